/*
 * Declares the views of a MySite list row (an icon, a title, an order label and a subtitle), plus
 * a bindable MySite item that supplies the texts. The constructor stores each view once. setItem
 * is implemented by the subclass, which records the item and schedules a rebind. inflate creates
 * the row from its layout through ViewDataBinding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.mysite.MySite;

import com.alvinor.cyrivia.R;

public abstract class ListItemMySitesBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvOrder;

  @NonNull
  public final TextView tvSubtitle;

  /**
   * Item last given to setItem; null is allowed and binds null texts.
   */
  @Bindable
  public MySite mItem;

  /**
   * Three TextViews follow ivIcon in name order, so a swapped argument would compile yet bind the
   * wrong view.
   */
  public ListItemMySitesBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivIcon, TextView tvTitle, TextView tvOrder,
      TextView tvSubtitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivIcon = ivIcon;
    this.tvTitle = tvTitle;
    this.tvOrder = tvOrder;
    this.tvSubtitle = tvSubtitle;
  }

  @NonNull
  public static ListItemMySitesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.list_item_my_sites, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }

  public abstract void setItem(@Nullable MySite item);
}
