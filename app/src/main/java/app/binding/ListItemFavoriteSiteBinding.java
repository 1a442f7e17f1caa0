/*
 * Declares the views of a favorite site list row and a bindable FavoriteSite item whose fields
 * feed the row's texts. The constructor sets each view field once. setItem is left to the
 * implementation, which stores the item and schedules a rebind. inflate creates the row from its
 * layout through ViewDataBinding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.data.favorite.FavoriteSite;

import com.alvinor.cyrivia.R;

public abstract class ListItemFavoriteSiteBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox cbShareOrDelete;

  @NonNull
  public final ImageView ivCall;

  @NonNull
  public final ImageView ivEdit;

  @NonNull
  public final ImageView ivLocation;

  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvNote;

  /**
   * Last item passed to setItem and read by executeBindings; when it is null, the bound texts
   * receive null.
   */
  @Bindable
  public FavoriteSite mItem;

  /**
   * Parameters run in field name order; tvTitle, tvSubtitle and tvNote are all TextViews, so
   * swapping them would compile but show data in the wrong places.
   */
  public ListItemFavoriteSiteBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CheckBox cbShareOrDelete, ImageView ivCall, ImageView ivEdit,
      ImageView ivLocation, ConstraintLayout root, TextView tvTitle, TextView tvSubtitle,
      TextView tvNote) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cbShareOrDelete = cbShareOrDelete;
    this.ivCall = ivCall;
    this.ivEdit = ivEdit;
    this.ivLocation = ivLocation;
    this.root = root;
    this.tvTitle = tvTitle;
    this.tvSubtitle = tvSubtitle;
    this.tvNote = tvNote;
  }

  @NonNull
  public static ListItemFavoriteSiteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.list_item_favorite_site, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }

  /**
   * The implementation stores the item, flags it dirty and requests a rebind, so the texts update
   * on the next pass.
   */
  public abstract void setItem(@Nullable FavoriteSite item);
}
