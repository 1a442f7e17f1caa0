/*
 * Concrete binding for a favorite site row: it wires eight views and copies a FavoriteSite's
 * title, person and address into three text views. setItem, reached directly or through
 * setVariable, stores the item and sets dirty bit 0x2; invalidateAll sets bit 0x4. Either bit
 * makes executeBindings rebind all three texts. The bits are read and cleared under the object's
 * lock, so a change made during a pass stays pending for the next one.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.data.favorite.FavoriteSite;

import com.alvinor.cyrivia.R;

public class ListItemFavoriteSiteBindingImpl extends ListItemFavoriteSiteBinding {
  /**
   * Only the image and checkbox views appear here. Slots 1 to 3 hold the text views, which
   * mapBindings finds through their layout tags rather than ids, and slot 0 is the root.
   */
  @Nullable
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.iv_edit, 4);
    sViewsWithIds.put(R.id.iv_call, 5);
    sViewsWithIds.put(R.id.iv_location, 6);
    sViewsWithIds.put(R.id.cb_share_or_delete, 7);
  }

  public ListItemFavoriteSiteBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // Eight slots, indices 0 to 7: the root, three tagged text views and four id-mapped views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
  }
  private ListItemFavoriteSiteBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.CheckBox) bindings[7]
        , (android.widget.ImageView) bindings[5]
        , (android.widget.ImageView) bindings[4]
        , (android.widget.ImageView) bindings[6]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[1]
        );
    // this.root is the field for slot 0, whereas the bare root passed to setRootTag is the
    // constructor parameter. Clearing the tags on the root and the three text views removes the
    // markers mapBindings used to find them.
    this.root.setTag(null);
    this.tvTitle.setTag(null);
    this.tvSubtitle.setTag(null);
    this.tvNote.setTag(null);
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
    // Variable id 1 is checked only by its cast, so a value of another type throws
    // ClassCastException; id 4 routes to setItem, and any other id reports false.
    if (1 == variableId) {
      // the click listener is only type-checked, nothing binds it
      View.OnClickListener clickListener = (View.OnClickListener) variable;
    }
    else if (4 == variableId) {
      setItem((FavoriteSite) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  @Override
  public void setItem(@Nullable FavoriteSite Item) {
    this.mItem = Item;
    synchronized(this) {
      // ORs in bit 0x2, so a pending 0x4 from invalidateAll survives if no pass has run yet.
      mDirtyFlags |= 0x2L;
    }
    // Property id 4 matches the id setVariable accepts for the item, so observers of this binding
    // learn of the change.
    notifyPropertyChanged(4);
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
      // Snapshot and clear under the lock; a setItem arriving after this point sets its bit again
      // and triggers another pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
        java.lang.String itemTitle = null;
        java.lang.String itemPerson = null;
        java.lang.String itemAddress = null;
        app.data.favorite.FavoriteSite item = mItem;

        // Mask 0x6 covers bit 0x2 (item changed) and bit 0x4 (full invalidation). For example,
        // after setItem alone, 0x2 & 0x6 = 0x2, so the strings are read. A null item leaves all
        // three strings null.
        if ((dirtyFlags & 0x6L) != 0) {

                if (item != null) {
                    // read item.title
                    itemTitle = item.title;
                    // read item.person
                    itemPerson = item.person;
                    // read item.address
                    itemAddress = item.address;
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // Title goes to tvTitle, person to tvSubtitle and address to tvNote, which the
            // constructor took from slots 3, 2 and 1.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, itemTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvSubtitle, itemPerson);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvNote, itemAddress);
        }
  }
  // dirty flag
  public long mDirtyFlags = 0xffffffffffffffffL;
}
