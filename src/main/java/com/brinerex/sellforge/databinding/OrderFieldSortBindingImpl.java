/*
 * Shows an OrderFieldSortEntry's name in a single text view, tracking pending work as bits in
 * mDirtyFlags. Setting the entry, or a property change on it, sets a bit and requests a rebind.
 * executeBindings clears the mask and writes the name. The only mask, 0x7, covers all three bits,
 * so any recorded change rewrites the text.
 */
package com.brinerex.sellforge.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.brinerex.sellforge.orders.models.OrderFieldSortEntry;

public class OrderFieldSortBindingImpl extends OrderFieldSortBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private final com.brinerex.materialwidgets.view.CheckableConstraintLayout rootLayout;

    public OrderFieldSortBindingImpl(DataBindingComponent bindingComponent, View root) {
        // There are 2 slots: the root at 0 and the name text at 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private OrderFieldSortBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed object: the sort entry, in registration slot 0.
        super(bindingComponent, root, 1
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[1]
            );
        this.rootLayout = (com.brinerex.materialwidgets.view.CheckableConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.nameText.setTag(null);
        setRootTag(root);
        // Sets the full-rebind bit, so the name text is written once even before an entry is set.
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only id 161 is accepted; any other id returns false.
        if (161 == variableId) {
            setSortEntry((OrderFieldSortEntry) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setSortEntry(OrderFieldSortEntry SortEntry) {
        // Registering first makes later property changes of this entry reach onFieldChange as
        // local field 0.
        updateRegistration(0, SortEntry);
        this.sortEntry = SortEntry;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(161);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onSortEntryChanged((OrderFieldSortEntry) object, fieldId);
        }
        return false;
    }
    private boolean onSortEntryChanged(OrderFieldSortEntry SortEntry, int fieldId) {
        switch (fieldId) {
            // Field id 0 means all properties changed, so it is treated as a new entry.
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case 153: {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing under the lock keeps a change that arrives mid-pass for the next pass.
            mDirtyFlags = 0;
        }
        java.lang.String nameSortEntry = null;
        com.brinerex.sellforge.orders.models.OrderFieldSortEntry sortEntry = this.sortEntry;

        if ((dirtyFlags & 0x7L) != 0) {
                // With no entry the name stays null, and the text view is cleared.
                if (sortEntry != null) {
                    // read sortEntry.name
                    nameSortEntry = sortEntry.getName();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, nameSortEntry);
        }
    }
    /**
     * The constructor's call to invalidateAll replaces this starting value.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* dirty flags
        0x1L: sortEntry
        0x2L: sortEntry field 153 (name)
        0x4L: full rebind
    */
}
