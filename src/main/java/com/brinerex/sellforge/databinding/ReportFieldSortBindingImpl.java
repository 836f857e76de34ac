/*
 * Keeps a sort-field row's nameView showing the name of an OrderFieldSortEntry. setSortEntry
 * stores and watches the entry, onFieldChange turns its property changes into dirty bits, and
 * executeBindings consumes those bits. All three bits share the single mask 0x7, so any change
 * rereads the name and rewrites the one view.
 */
package com.brinerex.sellforge.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ReportFieldSortBindingImpl extends ReportFieldSortBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    private final com.brinerex.materialwidgets.view.CheckableConstraintLayout mboundView0;

    public ReportFieldSortBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Two slots: the root layout at index 0 and nameView at index 1. sViewsWithIds is null, so
        // no view is found by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ReportFieldSortBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed object, the sort entry, held in local field slot 0.
        super(bindingComponent, root, 1
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[1]
            );
        this.mboundView0 = (com.brinerex.materialwidgets.view.CheckableConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.nameView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the pending bits with 0x4, which mask 0x7 covers, so the name is
                // redrawn on the next pass.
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // 161 is the generated id of the bound entry variable
        if (161 == variableId) {
            setSortEntry((com.brinerex.sellforge.orders.models.OrderFieldSortEntry) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setSortEntry(com.brinerex.sellforge.orders.models.OrderFieldSortEntry SortEntry) {
        // Moves slot 0's change listener to the new entry before the field is replaced.
        updateRegistration(0, SortEntry);
        this.mSortEntry = SortEntry;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that variable 161 changed; requestRebind then schedules
        // executeBindings.
        notifyPropertyChanged(161);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeSortEntry((com.brinerex.sellforge.orders.models.OrderFieldSortEntry) object, fieldId);
        }
        return false;
    }
    private boolean onChangeSortEntry(com.brinerex.sellforge.orders.models.OrderFieldSortEntry SortEntry, int fieldId) {
        // field id 0 stands for a change of the whole object
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 153) {
            synchronized(this) {
                    // Field id 153 sets bit 0x2. Because all bits fall in one mask, this redraws
                    // the same view that a whole-object change would.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        // Other field ids return false and request no rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taken and cleared under the lock, so a change during this pass sets bits for the
            // next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.brinerex.sellforge.orders.models.OrderFieldSortEntry sortEntry = mSortEntry;
        java.lang.String sortEntryName = null;

        if ((dirtyFlags & 0x7L) != 0) {



                // A null entry leaves the name null, and nameView is given null text.
                if (sortEntry != null) {
                    // read sortEntry.name
                    sortEntryName = sortEntry.getName();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameView, sortEntryName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): sortEntry
        flag 1 (0x2L): sortEntry.name
        flag 2 (0x4L): invalidate all
    flag mapping end*/
}
