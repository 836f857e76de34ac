/*
 * Binds a sort-field row: the name of an OrderFieldSortEntry is set as the text of one view.
 * setObj and observable changes only set bits in mDirtyFlags and request a rebind. executeBindings
 * takes and clears the bits under the lock and, if any bit is set, reads getName and writes the
 * text. With a single output view, every bit leads to the same work.
 */
package com.brinerex.sellforge.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ListReportsortFieldBindingImpl extends ListReportsortFieldBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final com.brinerex.materialwidgets.view.CheckableConstraintLayout mboundView0;

    public ListReportsortFieldBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: the root at 0 and the name view at 1, both found by binding tags.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ListReportsortFieldBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[1]
            );
        this.mboundView0 = (com.brinerex.materialwidgets.view.CheckableConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.name.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 lies within the 0x7 mask, so the first pass writes the name even before any
                // entry is given, leaving the text null.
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
        // Only id 137 is accepted. Other ids return false, and a value of another type fails the
        // cast.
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
        // Observer slot 0 follows the new entry, so its name changes come back through
        // onFieldChange case 0.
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
                return onChangeObj((com.brinerex.sellforge.orders.models.OrderFieldSortEntry) object, fieldId);
        }
        return false;
    }
    private boolean onChangeObj(com.brinerex.sellforge.orders.models.OrderFieldSortEntry Obj, int fieldId) {
        // Field 0 and field 104 both lead to the same name refresh. Other fields return false and
        // schedule nothing.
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
        // Reading and clearing under one lock keeps changes that arrive mid-pass for the next
        // pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.brinerex.sellforge.orders.models.OrderFieldSortEntry obj = mObj;
        java.lang.String objName = null;

        // 0x7 covers every bit (the entry, its name and the forced refresh), so one test decides
        // both the read and the write. For example, a name change sets 0x2, and 0x2 & 0x7 is
        // nonzero.
        if ((dirtyFlags & 0x7L) != 0) {


                if (obj != null) {
                    // read obj.name
                    objName = obj.getName();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x7L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.name, objName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): obj
        flag 1 (0x2L): obj.name
        flag 2 (0x4L): null
    flag mapping end*/
}
