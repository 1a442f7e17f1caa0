/*
 * Lists categories with their item counts. Rows are inflated from
 * ListItemFavoriteSiteCategoryBinding and diffed with FavoriteCategoryDiffCallback.
 * onBindViewHolder fills the category and count text views by looking them up by id on the row
 * view, then attaches a click handler reporting the row's current layout position when a listener
 * has been set.
 */
package app.favorites.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.alvinor.cyrivia.R;
import app.binding.ListItemFavoriteSiteCategoryBinding;
import app.binding.ListItemFavoriteSiteCategoryBindingImpl;
import app.data.favorite.FavCategoryCount;

public final class FavoriteCategoryAdapter
  extends ListAdapter<FavCategoryCount, RecyclerView.ViewHolder>
{
  /**
   * Read when a row is bound, so rows bound before it is assigned have no click handler until
   * rebound.
   */
  public FavoriteCategoryClickListener onItemClickListener;
  
  public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder,int position) {
    FavCategoryCount favCategory = this.getCurrentList().get(position);
            
    final FavoriteCategoryAdapter.FavoriteCategoryViewHolder holder = (FavoriteCategoryAdapter.FavoriteCategoryViewHolder) viewHolder;
    
    ViewDataBinding binding = holder.binding;
    // the binding is expected to be the generated implementation
    if ((ListItemFavoriteSiteCategoryBindingImpl) binding == null) {
      throw new NullPointerException();
    }
    // Flushes any pending bindings before the two text views are filled by hand below.
    binding.executePendingBindings();
    
    TextView tvCategory = viewHolder.itemView.findViewById(R.id.tv_category);
   
    tvCategory.setText(favCategory.name);
    TextView tvCount = viewHolder.itemView.findViewById(R.id.tv_count);
    
    // A count of 3 shows as "3". Passing the number itself would select the setText(int) overload,
    // which expects a resource id.
    tvCount.setText(String.valueOf(favCategory.count));
    
    if (this.onItemClickListener != null) {
      viewHolder.itemView.setOnClickListener(new View.OnClickListener()
      {
          public final void onClick(View view) {
            // Read at click time, so it reflects moves made since the bind.
            int layoutPosition = holder.getLayoutPosition();
            FavoriteCategoryAdapter.this.onItemClickListener.onItemClick(viewHolder.itemView, layoutPosition);
          }
      });

    }
  }


  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
  {
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    ListItemFavoriteSiteCategoryBinding binding = ListItemFavoriteSiteCategoryBinding.inflate(inflater, parent, false);
    return new FavoriteCategoryAdapter.FavoriteCategoryViewHolder(binding);
  }
  
  public FavoriteCategoryAdapter() { super(new FavoriteCategoryDiffCallback()); }
  
  
  public static final class FavoriteCategoryViewHolder extends RecyclerView.ViewHolder {
    public FavoriteCategoryViewHolder(ListItemFavoriteSiteCategoryBinding binding) { 
        super(binding.getRoot());
        this.binding = binding; 
    }
    
    public final ListItemFavoriteSiteCategoryBinding binding;
  }
  
  public interface FavoriteCategoryClickListener {
    void onItemClick(View view, int position);
  }
}
