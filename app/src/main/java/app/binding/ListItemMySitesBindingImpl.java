/*
 * Concrete binding for a MySite row: it wires five views and copies the item's title and address
 * into two text views. Slots 1 and 2 (subtitle and title) are found through their layout tags,
 * slots 3 and 4 through the id table, and slot 0 is the root. setItem sets dirty bit 0x2 and
 * invalidateAll sets bit 0x4. executeBindings snapshots and clears the bits under the lock and
 * rebinds both texts when either bit is set.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.mysite.MySite;

import com.alvinor.cyrivia.R;

public class ListItemMySitesBindingImpl extends ListItemMySitesBinding {
  @Nullable
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // The view with id tv_cloud lands in slot 3, which the constructor passes as ivIcon, an
    // ImageView; tv_my_site_order lands in slot 4 and becomes tvOrder.
    sViewsWithIds.put(R.id.tv_cloud, 3);
    sViewsWithIds.put(R.id.tv_my_site_order, 4);
  }
  // views
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

  public ListItemMySitesBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // Five slots, indices 0 to 4, so the count covers the largest id-table index, 4.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
  }
  private ListItemMySitesBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[3]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[1]
        );
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    // Tags are cleared on the root and on the two text views that receive data, the views
    // mapBindings found by tag.
    this.mboundView0.setTag(null);
    this.tvTitle.setTag(null);
    this.tvSubtitle.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Id 1 only casts its value, so a wrong type throws ClassCastException; id 5 goes to setItem,
    // and other ids return false.
    if (1 == variableId) {
      // the click listener is only type-checked, nothing binds it
      View.OnClickListener clickListener = (View.OnClickListener) variable;
    }
    else if (5 == variableId) {
      setItem((MySite) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  @Override
  public void setItem(@Nullable MySite Item) {
    this.mItem = Item;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    // Property id 5 equals the item's variable id in setVariable.
    notifyPropertyChanged(5);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
        java.lang.String itemTitle = null;
        java.lang.String itemAddress = null;
        app.mysite.MySite item = mItem;

        // 0x6 joins item-changed 0x2 and invalidate-all 0x4. After construction the flags hold
        // 0x4, and 0x4 & 0x6 is nonzero, so the first pass binds the texts even before any item is
        // set, giving null.
        if ((dirtyFlags & 0x6L) != 0) {

                if (item != null) {
                    // read item.title
                    itemTitle = item.title;
                    // read item.address
                    itemAddress = item.address;
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // Only title and address are bound; tvOrder and ivIcon are not touched here.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, itemTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvSubtitle, itemAddress);
        }
  }
  // dirty flag
  public long mDirtyFlags = 0xffffffffffffffffL;
}
