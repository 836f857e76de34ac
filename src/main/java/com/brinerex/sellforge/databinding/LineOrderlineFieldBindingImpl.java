/*
 * Fills the order-line field row by capturing the root layout and the name text view, then showing
 * the bound entry's name. All refresh work goes through mDirtyFlags. setObj, change callbacks
 * routed by onFieldChange, and invalidateAll set bits, and requestRebind schedules a pass.
 * executeBindings then takes and clears the bits under the instance lock before writing
 * obj.getName() into name.
 */
package com.brinerex.sellforge.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class LineOrderlineFieldBindingImpl extends LineOrderlineFieldBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final com.brinerex.materialwidgets.view.CheckableConstraintLayout mboundView0;

    public LineOrderlineFieldBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings scans root for the 2 tagged views and returns them in an array: index 0 is
        // the root layout and index 1 is name. Both the include table and the id table are null.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private LineOrderlineFieldBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[1]
            );
        this.mboundView0 = (com.brinerex.materialwidgets.view.CheckableConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.name.setTag(null);
        setRootTag(root);
        // Forces a first pass, so the text is written even if setObj is never called. With no
        // entry, name is given null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. 0x4 is the all bit, and executeBindings masks with 0x7,
                // so this bit alone causes a full refresh.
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
        // 137 is the id this binding maps to obj. Any other id returns false, so the caller knows
        // the variable was not taken.
        if (137 == variableId) {
            setObj((com.brinerex.sellforge.orders.models.OrderFieldSortEntry) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setObj(@Nullable com.brinerex.sellforge.orders.models.OrderFieldSortEntry Obj) {
        // Slot 0 moves the change listener from the previous entry to the new one, so later
        // changes on the old entry no longer dirty this row.
        updateRegistration(0, Obj);
        this.mObj = Obj;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(137);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onObjChanged((com.brinerex.sellforge.orders.models.OrderFieldSortEntry) object, fieldId);
        }
        return false;
    }
    private boolean onObjChanged(com.brinerex.sellforge.orders.models.OrderFieldSortEntry Obj, int fieldId) {
        // fieldId 0 reports a change to the whole entry and maps to the 0x1 bit, while 104 maps to
        // the obj.name bit 0x2. Returning true asks for a rebind; other ids are ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 104) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String objName = null;
        com.brinerex.sellforge.orders.models.OrderFieldSortEntry obj = mObj;

        // Any of the obj, obj.name or all bits rereads the name. With a null entry, objName stays
        // null and the text view is given null.
        if ((dirtyFlags & 0x7L) != 0) {
                if (obj != null) {
                    // read obj.name
                    objName = obj.getName();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.name, objName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): obj
        flag 1 (0x2L): obj.name
        flag 2 (0x4L): all
    flag mapping end*/
}
