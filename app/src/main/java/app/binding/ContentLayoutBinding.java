/*
 * Data-binding class for a layout whose root is a ConstraintLayout and which declares no
 * variables. The constructor marks a full rebind as pending and requests it. executeBindings only
 * clears the pending flag, because there are no bound expressions to apply. hasPendingBindings
 * reports that flag, and invalidateAll sets it again.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.R;

public class ContentLayoutBinding extends ViewDataBinding
{
    /**
     * Bit mask of pending work. It starts at -1 (all bits set), is set to 1 when a full rebind is
     * requested and is cleared to 0 once bindings run. It is always read and written under this
     * object's lock.
     */
    public long mDirtyFlags = -1L;
    @NonNull
    public final ConstraintLayout mboundView0;

    public ContentLayoutBinding(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view)
    {
        super(dataBindingComponent, view, 0);
        // Maps the view tree into one slot. Slot 0 is the root view, which the next line casts to
        // ConstraintLayout.
        Object[] bindings = ViewDataBinding.mapBindings(dataBindingComponent, view, 1, null, null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Tagging the root with this binding under the library's dataBinding id lets the library
        // find this instance again from the view.
        view.setTag(R.id.dataBinding, this);
        synchronized (this)
        {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings()
    {
        synchronized (this)
        {
            if (mDirtyFlags != 0L)
            {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll()
    {
        synchronized (this)
        {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public void executeBindings()
    {
        synchronized (this)
        {
            mDirtyFlags = 0L;
            return;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)
    {
        // Returns true for every variable id without storing the value, since the layout has
        // nothing to bind it to.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId)
    {
        // No observable fields are tracked, so a field change never marks anything dirty.
        return false;
    }
}
