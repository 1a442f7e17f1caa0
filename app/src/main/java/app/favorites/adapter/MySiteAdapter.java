/*
 * Lists MySite entries, each row bound through ListItemMySitesBinding and diffed with
 * MySiteDiffCallback. Binding a row sets its item, flushes the bindings, writes a one-based order
 * number, and shows or hides the icon according to showCloudIcon. A click handler reporting the
 * current position is attached only if a listener is set.
 */
package app.favorites.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.ListItemMySitesBinding;
import app.mysite.MySite;

public final class MySiteAdapter
  extends ListAdapter<MySite, RecyclerView.ViewHolder>
{
  public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position)
  {
    MySite mySite = this.getCurrentList().get(position);
    
    final MySiteAdapter.MySiteViewHolder viewHolder = (MySiteAdapter.MySiteViewHolder)holder;
       
    ListItemMySitesBinding binding = viewHolder.binding;

    binding.setItem(mySite);
    binding.executePendingBindings();
    // Set by hand after the binding pass; position 0 shows "1".
    binding.tvOrder.setText(String.valueOf(position + 1));
    ImageView cloudIcon = binding.ivIcon;
    if (this.showCloudIcon) {
      cloudIcon.setVisibility(View.VISIBLE);
    } else {
      // INVISIBLE rather than GONE keeps the icon's space, so rows line up whether or not the icon
      // is shown.
      cloudIcon.setVisibility(View.INVISIBLE);
    }   
      
    if (this.onItemClickListener != null) {
      holder.itemView.setOnClickListener(new View.OnClickListener()
      {
        public final void onClick(View view) {
            int layoutPosition = viewHolder.getLayoutPosition();
            MySiteAdapter.this.onItemClickListener.onItemClick(holder.itemView, layoutPosition);
          }
      });

    }
  }
  
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
  {
    ListItemMySitesBinding binding = ListItemMySitesBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
    return new MySiteAdapter.MySiteViewHolder(binding);
  }
  
    public MySiteAdapter(boolean showCloudIcon) {
      super(new MySiteDiffCallback());
      this.showCloudIcon = showCloudIcon;
    }
    
    /**
     * Read on every bind, so a change affects only rows bound afterwards.
     */
    public boolean showCloudIcon;
    public MySiteAdapter.MySiteClickListener onItemClickListener;
  
  public static final class MySiteViewHolder extends RecyclerView.ViewHolder {
    public MySiteViewHolder(ListItemMySitesBinding binding) {
        super(binding.getRoot());
        this.binding = binding; 
    }

    public final ListItemMySitesBinding binding;
  }
  
  public interface MySiteClickListener {
    void onItemClick(View view, int position);
  }
}
