/*
 * Shows category names as rows bound through ListItemFavoriteCategoryBinding; ListAdapter diffs
 * each submitted list with CategoryNameDiffCallback. onCreateViewHolder inflates a row and wraps
 * its binding in a holder. onBindViewHolder writes the name and, when a listener is set, attaches
 * a click handler that reports the row's current position.
 */
package app.favorites.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.ListItemFavoriteCategoryBinding;

public final class CategoryNameAdapter
  extends ListAdapter<String, RecyclerView.ViewHolder>
{
  /**
   * Checked at bind time, so assign it before rows are bound. Rows bound while it is null get no
   * click handler until they are bound again.
   */
  public CategoryNameAdapter.CategoryNameClickListener onItemClickListener;
  
  public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position)
  {
    String category = this.getCurrentList().get(position);
    final CategoryNameAdapter.CategoryNameViewHolder viewHolder = (CategoryNameAdapter.CategoryNameViewHolder)holder;
    
    ListItemFavoriteCategoryBinding binding = viewHolder.binding;
    binding.tvFavSiteCategory.setText(category);
    // Flushes pending bindings now, so the row is complete before it is measured instead of
    // waiting for the next frame.
    binding.executePendingBindings();
    if (this.onItemClickListener != null) {
      holder.itemView.setOnClickListener(new View.OnClickListener()
      {       
        public final void onClick(View view) {
            // Read at click time, so if items moved since the bind, the listener receives where
            // the row is now.
            int layoutPosition = viewHolder.getLayoutPosition();
            CategoryNameAdapter.this.onItemClickListener.onItemClick(holder.itemView, layoutPosition);
          }
      });
    }
  }
  
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
  {
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    ListItemFavoriteCategoryBinding binding = ListItemFavoriteCategoryBinding.inflate(inflater, parent, false); 
    return new CategoryNameAdapter.CategoryNameViewHolder(binding);
  }
  
  public CategoryNameAdapter() { super(new CategoryNameDiffCallback()); }
  
  
  public static final class CategoryNameViewHolder extends RecyclerView.ViewHolder {
    public CategoryNameViewHolder(ListItemFavoriteCategoryBinding binding) { 
        super(binding.getRoot());
        this.binding = binding; 
    }
    
    public final ListItemFavoriteCategoryBinding binding;
  }
  
  public interface CategoryNameClickListener {
    void onItemClick(View view, int position);
  }
}
