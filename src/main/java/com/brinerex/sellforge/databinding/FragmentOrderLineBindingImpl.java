/*
 * Binds the default fragment_order_line variant: a ConstraintLayout root holding a toolbar, a
 * sliding tab strip and a view pager. It has no variables and watches no observables. Its
 * dirty-flag cycle therefore only tracks whether a pass is pending: invalidateAll sets the single
 * bit, and executeBindings clears it without touching any view.
 */
package com.brinerex.sellforge.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.brinerex.materialwidgets.view.SlidingTabLayout;
import com.brinerex.sellforge.R;

public class FragmentOrderLineBindingImpl extends FragmentOrderLineBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 0 of the 4-entry bindings array is the root; these three ids fill slots 1 to 3.
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.slidingTab, 2);
        sViewsWithIds.put(R.id.viewPager, 3);
    }

    // Control Flags
    private long mDirtyFlags = -1L;
    public FragmentOrderLineBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private FragmentOrderLineBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 0, and the wide-screen views (side layouts, card, space,
        // not-editable notice) are passed as null.
        super(bindingComponent, root, 0
                , null
                , null
                , null
                , null
                , (ConstraintLayout) bindings[0]
                , null
                , (SlidingTabLayout) bindings[2]
                , null
                , (Toolbar) bindings[1]
                , (ViewPager) bindings[3]
                );
        // Clears the root's binding tag and links the root view to this binding.
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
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
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
