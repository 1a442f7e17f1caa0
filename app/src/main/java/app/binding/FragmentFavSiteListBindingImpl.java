/*
 * Concrete binding for the favorite-site list layout, filling the base class's nine view
 * references from one mapBindings pass. The layout has no binding expressions, so mDirtyFlags only
 * records that a pass is pending. The constructor and invalidateAll set it to 1, requestRebind
 * schedules a pass, and executeBindings just clears it without touching any view.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.alvinor.cyrivia.R;
import com.google.android.material.appbar.AppBarLayout;

public class FragmentFavSiteListBindingImpl
        extends FragmentFavSiteListBinding {

    /**
     * Slots 1 to 8 cover every view except the root, which mapBindings places in slot 0. The array
     * size of 9 passed below is one past slot 8.
     */
    @Nullable
    public static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        viewIdMap.put(R.id.appbar, 1);
        viewIdMap.put(R.id.tv_toolbar_title, 2);
        viewIdMap.put(R.id.toolbar, 3);
        viewIdMap.put(R.id.sv_search_fav, 4);
        viewIdMap.put(R.id.layout_info, 5);
        viewIdMap.put(R.id.tv_fav_site_category_info, 6);
        viewIdMap.put(R.id.tv_fav_site_checked_info, 7);
        viewIdMap.put(R.id.favorite_site_list, 8);
    }

    public long mDirtyFlags;

    public FragmentFavSiteListBindingImpl(@Nullable DataBindingComponent bindingComponent,
                                          @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, null, viewIdMap));
    }
    private FragmentFavSiteListBindingImpl(DataBindingComponent bindingComponent, View root,
                                           Object[] bindings) {
        super(bindingComponent, root, 0
                , (AppBarLayout) bindings[1]
                , (RecyclerView) bindings[8]
                , (LinearLayout) bindings[5]
                , (CoordinatorLayout) bindings[0]
                , (SearchView) bindings[4]
                , (Toolbar) bindings[3]
                , (TextView) bindings[6]
                , (TextView) bindings[7]
                , (TextView) bindings[2]
        );
        // this.root is the field holding the CoordinatorLayout from slot 0, whose tag is cleared.
        // The bare root is the constructor's View parameter, which receives the binding under the
        // library's dataBinding key for later lookup.
        this.mDirtyFlags = -1L;
        this.root.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        // The -1 written above is replaced by 1, which keeps hasPendingBindings true until the
        // first scheduled pass clears it.
        synchronized(this) {
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so there is never a field change to react to.
        return false;
    }

    @Override
    public void executeBindings() {
        // There is nothing to copy into views, so a pass only marks the binding as no longer
        // pending.
        synchronized(this) {
            this.mDirtyFlags = 0L;
        }
    }
}
