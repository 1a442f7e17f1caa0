/*
 * Concrete binding for the favorite-add layout. It finds every view, hands them to the base class,
 * and copies the title, address, person and telephone of the bound FavoriteSite into four edit
 * texts. Changes are tracked in mDirtyFlags under the instance lock: setFavoriteSite sets bit 1,
 * invalidateAll sets bit 2, and either path requests a rebind. When the runtime later calls
 * executeBindings, that method takes and clears the flags in one locked step and then updates the
 * views.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.data.favorite.FavoriteSite;

import com.alvinor.cyrivia.R;
import com.google.android.material.appbar.AppBarLayout;

public class FragmentFavAddBindingImpl extends FragmentFavAddBinding {

    /**
     * Maps each listed view id to its slot in the array filled by mapBindings. Slots 0 to 4 are
     * not listed here: they hold the root and the four bound edit texts, whose tags the
     * constructor clears after the array is filled.
     */
    @Nullable
    public static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        viewIdMap.put(R.id.appbar, 5);
        viewIdMap.put(R.id.tv_toolbar_title, 6);
        viewIdMap.put(R.id.toolbar, 7);
        viewIdMap.put(R.id.layout_title, 8);
        viewIdMap.put(R.id.tv_fav_site_title, 9);
        viewIdMap.put(R.id.layout_address, 10);
        viewIdMap.put(R.id.tv_fav_site_address, 11);
        viewIdMap.put(R.id.layout_people, 12);
        viewIdMap.put(R.id.btn_contacts, 13);
        viewIdMap.put(R.id.layout_tel, 14);
        viewIdMap.put(R.id.btn_dial, 15);
        viewIdMap.put(R.id.rv_fav_site_category, 16);
        viewIdMap.put(R.id.layout_fav_site_add_category, 17);
        viewIdMap.put(R.id.et_fav_site_add_category, 18);
        viewIdMap.put(R.id.btn_fav_site_add_category, 19);
        viewIdMap.put(R.id.layout_fav_site_add_to_database, 20);
        viewIdMap.put(R.id.btn_fav_site_delete_from_database, 21);
        viewIdMap.put(R.id.btn_fav_site_add_to_database, 22);
    }

    /**
     * Bit 1 means favoriteSite changed and bit 2 means a full refresh. The starting value of -1
     * has every bit set, so the binding counts as pending even before invalidateAll narrows it to
     * 2 in the constructor.
     */
    public long mDirtyFlags = -1L;
    @NonNull
    public final CoordinatorLayout mboundView0;

    public FragmentFavAddBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 23 is the size of the slot array, one past the highest slot used in viewIdMap, which is
        // 22.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 23, null, viewIdMap));
    }
    private FragmentFavAddBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (AppBarLayout) bindings[5]
            , (Button) bindings[13]
            , (Button) bindings[15]
            , (Button) bindings[19]
            , (Button) bindings[22]
            , (Button) bindings[21]
            , (EditText) bindings[18]
            , (EditText) bindings[2]
            , (EditText) bindings[3]
            , (EditText) bindings[4]
            , (EditText) bindings[1]
            , (LinearLayout) bindings[10]
            , (LinearLayout) bindings[17]
            , (LinearLayout) bindings[20]
            , (LinearLayout) bindings[12]
            , (LinearLayout) bindings[14]
            , (LinearLayout) bindings[8]
            , (RecyclerView) bindings[16]
            , (Toolbar) bindings[7]
            , (TextView) bindings[11]
            , (TextView) bindings[9]
            , (TextView) bindings[6]);

        this.etFavSiteAddress.setTag(null);
        this.etFavSitePerson.setTag(null);
        this.etFavSiteTel.setTag(null);
        this.etFavSiteTitle.setTag(null);
        this.mboundView0 = (CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view under the library's dataBinding key, where the
        // runtime looks it up for an already bound view. invalidateAll then schedules the first
        // pass, so the fields start in sync with favoriteSite even while it is still null.
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable is watched (the local field count is zero), so no field change ever
        // requires a rebind.
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // This overwrites the flags rather than ORing them, so a pending bit 1 is replaced by
            // bit 2. Both bits fall inside the mask 3 that executeBindings tests, so the result is
            // the same full refresh.
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;

        // 3 is the variable id this binding uses for favoriteSite, the same number it passes to
        // notifyPropertyChanged. Any other id leaves state untouched and returns false, telling
        // the caller the variable was not consumed.
        if (3 == variableId) {
            setFavoriteSite((FavoriteSite) variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        String favoriteSiteTel;
        String favoriteSiteTitle;
        String favoriteSiteAddress;
        String favoriteSitePerson;
        synchronized(this){
            // Reading and clearing in one locked step means a setFavoriteSite arriving after this
            // point sets a fresh bit and requests another pass instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        FavoriteSite site = this.favoriteSite;
        // With a null site the four strings stay null, so the fields are cleared rather than
        // keeping values from a previous site.
        if ((dirtyFlags & 3L) != 0L && site != null) {
            favoriteSiteTel = site.tel;
            favoriteSiteTitle = site.title;
            favoriteSiteAddress = site.address;
            favoriteSitePerson = site.person;
        } else {
            favoriteSiteTel = null;
            favoriteSiteTitle = null;
            favoriteSiteAddress = null;
            favoriteSitePerson = null;
        }

        // Example: after setFavoriteSite, dirty is 1 and 1 & 3 is 1, so all four fields are
        // written; a pass with dirty 0 touches no view. TextViewBindingAdapter.setText skips a
        // view whose text already matches.
        if ((dirtyFlags & 3L) != 0L) {
            TextViewBindingAdapter.setText(this.etFavSiteAddress, favoriteSiteAddress);
            TextViewBindingAdapter.setText(this.etFavSitePerson, favoriteSitePerson);
            TextViewBindingAdapter.setText(this.etFavSiteTel, favoriteSiteTel);
            TextViewBindingAdapter.setText(this.etFavSiteTitle, favoriteSiteTitle);
        }
    }

    @Override
    public void setFavoriteSite(@Nullable FavoriteSite _favoriteSite) {
        // The field is written before the flag is set, so the pass requested below reads the new
        // site.
        this.favoriteSite = _favoriteSite;
        synchronized(this) {
            this.mDirtyFlags |= 1L;
        }
        // Observers of property 3 are notified first; the view update itself happens later, when
        // the runtime runs executeBindings.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

}
