/*
 * Keeps the box and rate spinners of the change-terms header selected according to the bound
 * OrderHeaderEntry. setObj and whole-object change notices set bit 0x1, invalidateAll sets 0x2,
 * and executeBindings pushes both ids to the spinners when either bit is set.
 */
package com.brinerex.sellforge.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.brinerex.sellforge.R;

public class DialogChangetermsHeaderBindingImpl extends DialogChangetermsHeaderBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The two header text views carry ids but no bindings, so they are mapped by id to indexes
        // 3 and 4; this is why mapBindings is asked for 5 entries.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.headerRates, 3);
        sViewsWithIds.put(R.id.headerBoxes, 4);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public DialogChangetermsHeaderBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private DialogChangetermsHeaderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Only one observable slot is used, for obj. Index 1 is the rates spinner, index 2 the
        // boxes spinner, and indexes 3 and 4 the rates and boxes headers.
        super(bindingComponent, root, 1
            , (com.brinerex.sellforge.widget.ReadOnlySpinner) bindings[2]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[4]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[3]
            , (com.brinerex.sellforge.widget.ReadOnlySpinner) bindings[1]
            );
        // Only the views mapped through binding tags have them cleared; the headers were found by
        // id and carry none.
        this.boxesSpinner.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.ratesSpinner.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 marks a full refresh and is covered by the 0x3 mask in executeBindings.
                mDirtyFlags = 0x2L;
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
        // Only variable id 137 is accepted; anything else returns false without touching the
        // binding.
        if (137 == variableId) {
            setObj((com.brinerex.sellforge.orders.models.OrderHeaderEntry) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setObj(@Nullable com.brinerex.sellforge.orders.models.OrderHeaderEntry Obj) {
        // Moves the slot 0 observer to the new entry, or drops it for null, before storing the
        // entry and scheduling a rebind.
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
                return onObjChanged((com.brinerex.sellforge.orders.models.OrderHeaderEntry) object, fieldId);
        }
        return false;
    }
    private boolean onObjChanged(com.brinerex.sellforge.orders.models.OrderHeaderEntry Obj, int fieldId) {
        // Only fieldId 0, a whole-object change, marks the binding dirty; a change to any single
        // property returns false, so the spinners are not updated by it.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are read and cleared under the lock so updates arriving during binding trigger
        // another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        long objBoxId = 0;
        long objRateId = 0;
        com.brinerex.sellforge.orders.models.OrderHeaderEntry obj = mObj;

        // 0x3 combines the new-object bit 0x1 and the full-refresh bit 0x2.
        if ((dirtyFlags & 0x3L) != 0) {


            // With a null obj both ids stay 0, and 0 is what each spinner is asked to select.
            if (obj != null) {
                // read obj.boxId
                objBoxId = obj.getBoxId();
                // read obj.rateId
                objRateId = obj.getRateId();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Both spinners are updated together because they share the same flag bits.
            com.brinerex.sellforge.reports_ok.BindingHelper.setSelectedId(this.boxesSpinner, objBoxId);
            com.brinerex.sellforge.reports_ok.BindingHelper.setSelectedId(this.ratesSpinner, objRateId);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
