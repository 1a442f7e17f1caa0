/*
 * Exposes the single text view of the favorite category list row and inflates that layout through
 * ViewDataBinding, whose concrete binding fills the field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alvinor.cyrivia.R;

public abstract class ListItemFavoriteCategoryBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvFavSiteCategory;

  public ListItemFavoriteCategoryBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView tvFavSiteCategory) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvFavSiteCategory = tvFavSiteCategory;
  }

  @NonNull
  public static ListItemFavoriteCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Returns the implementation registered for list_item_favorite_category, already holding the
    // text view.
    return ViewDataBinding.inflateInternal(inflater, R.layout.list_item_favorite_category, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }
}
