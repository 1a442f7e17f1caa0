/*
 * Holds the arrow image and the category and count texts of a favorite site category row. No
 * bindable variable is declared, so nothing here sets their content. inflate builds the row
 * through ViewDataBinding, which returns the implementation registered for that layout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alvinor.cyrivia.R;

public abstract class ListItemFavoriteSiteCategoryBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final TextView tvCategory;

  @NonNull
  public final TextView tvCount;

  /**
   * Views arrive in field name order: arrow, category, count. The two TextViews share a type, so
   * the subclass has to keep that order.
   */
  public ListItemFavoriteSiteCategoryBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivArrow, TextView tvCategory, TextView tvCount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivArrow = ivArrow;
    this.tvCategory = tvCategory;
    this.tvCount = tvCount;
  }

  @NonNull
  public static ListItemFavoriteSiteCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.list_item_favorite_site_category, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }
}
