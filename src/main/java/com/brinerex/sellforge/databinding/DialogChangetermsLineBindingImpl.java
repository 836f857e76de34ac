/*
 * Keeps the two spinners and the bound OrderLineEntry in step in both directions: boxesSpinner
 * with boxId and ratesSpinner with rateId. setObj, or a property change reported by the observed
 * entry, sets bits in mDirtyFlags and requests a rebind. executeBindings then takes and clears
 * those bits under the lock and pushes only the affected ids into the spinners through
 * BindingHelper.setSelectedId. Changes made by the user come back through the two
 * InverseBindingListener instances. BindingHelper.setSpinnerListeners installs them during the
 * first pass, and they write the selected id back into the entry.
 */
package com.brinerex.sellforge.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import com.brinerex.sellforge.R;
import com.brinerex.sellforge.orders.models.OrderLineEntry;
import com.brinerex.sellforge.reports_ok.BindingHelper;

public class DialogChangetermsLineBindingImpl extends DialogChangetermsLineBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The headers land in slots 3 and 4 of the bindings array only so the base class can hold
        // references to them; no data is bound to them.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.headerRates, 3);
        sViewsWithIds.put(R.id.headerBoxes, 4);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    private InverseBindingListener boxesSpinnerListener =  new InverseBindingListener() {
        // Copies the boxes spinner's selected id into obj.boxId. When no entry is bound the
        // selection is dropped, and the spinner then holds a value the model never receives.
        @Override
        public void onChange() {
            // Inverse Binding Event Handlers
            long callbackArg_0 = BindingHelper.getSelectedId(boxesSpinner);
            OrderLineEntry obj = mObj;
            // obj != null
            boolean objJavaLangObjectNull = false;

            // Required because the listener can fire before setObj or after setObj(null).
            objJavaLangObjectNull = ((obj) != (null));
            if (objJavaLangObjectNull) {

                obj.setBoxId((callbackArg_0));
            }
        }
    };
    private InverseBindingListener ratesSpinnerListener =  new InverseBindingListener() {
        // Mirrors the boxes listener: writes the rates spinner's selected id into obj.rateId, and
        // only when an entry is bound.
        @Override
        public void onChange() {
            // Inverse Binding Event Handlers
            long callbackArg_0 = BindingHelper.getSelectedId(ratesSpinner);
            OrderLineEntry obj = mObj;
            // obj != null
            boolean objJavaLangObjectNull = false;

            objJavaLangObjectNull = ((obj) != (null));
            if (objJavaLangObjectNull) {

                obj.setRateId((callbackArg_0));
            }
        }
    };

    public DialogChangetermsLineBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings scans the root for 5 views: slots 0 to 2 come from views tagged for binding,
        // and slots 3 and 4 come from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private DialogChangetermsLineBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order matters: bindings[2] is the boxes spinner and bindings[1] is the rates
        // spinner. A localFieldCount of 1 gives the single observed slot, 0, that mObj uses.
        super(bindingComponent, root, 1
            , (com.brinerex.sellforge.widget.ReadOnlySpinner) bindings[2]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[4]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[3]
            , (com.brinerex.sellforge.widget.ReadOnlySpinner) bindings[1]
            );
        // Clears the tags used to locate these views during mapping; setRootTag then links the
        // root to this binding so a later bind on the same view can find it.
        this.boxesSpinner.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.ratesSpinner.setTag(null);
        setRootTag(root);
        // Sets only flag 0x8, but masks 0xd and 0xb both include that bit, so the first pass
        // installs the listeners and also pushes both ids (0 when no entry is set).
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment rather than OR, which replaces the all-ones starting value with
                // just the initial-pass bit.
                mDirtyFlags = 0x8L;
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
        // 137 is the same property id that setObj notifies; any other id returns false so the
        // caller knows it does not belong to this layout.
        if (137 == variableId) {
            setObj((com.brinerex.sellforge.orders.models.OrderLineEntry) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setObj(@Nullable com.brinerex.sellforge.orders.models.OrderLineEntry Obj) {
        // Moves observation in slot 0 from the old entry to the new one, so that entry's property
        // changes reach onFieldChange.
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
                return markObjDirty((com.brinerex.sellforge.orders.models.OrderLineEntry) object, fieldId);
        }
        return false;
    }
    /**
     * fieldId 0 means every property changed and marks the whole entry dirty; 9 and 251 set the
     * rateId and boxId bits. For example, 9 sets 0x2: 0x2 & 0xb is nonzero, so the rates spinner
     * refreshes, while 0x2 & 0xd is 0, so the boxes spinner is left alone.
     */
    private boolean markObjDirty(OrderLineEntry Obj, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 9) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 251) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        // Other properties of the entry do not affect this layout, so they neither mark anything
        // dirty nor trigger a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags in one locked step means a change that arrives during
            // this pass sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.brinerex.sellforge.orders.models.OrderLineEntry obj = mObj;
        // These stay 0 when obj is null, so the spinners are then asked to select id 0.
        long objRateId = 0;
        long objBoxId = 0;

        if ((dirtyFlags & 0xfL) != 0) {


            if (((dirtyFlags & 0xdL) != 0)) {

                    if (obj != null) {
                        // read obj.boxId
                        objBoxId = obj.getBoxId();
                    }
            }
            if (((dirtyFlags & 0xbL) != 0)) {

                    if (obj != null) {
                        // read obj.rateId
                        objRateId = obj.getRateId();
                    }
            }
        }
        // 0xd covers the obj, boxId and initial-pass bits, so a rateId-only change skips this
        // call.
        if ((dirtyFlags & 0xdL) != 0) {

            com.brinerex.sellforge.reports_ok.BindingHelper.setSelectedId(this.boxesSpinner, objBoxId);
        }
        // Only the invalidateAll pass sets 0x8, so the listeners are installed once rather than on
        // every rebind.
        if ((dirtyFlags & 0x8L) != 0) {

            com.brinerex.sellforge.reports_ok.BindingHelper.setSpinnerListeners(this.boxesSpinner, null, boxesSpinnerListener);
            com.brinerex.sellforge.reports_ok.BindingHelper.setSpinnerListeners(this.ratesSpinner, null, ratesSpinnerListener);
        }
        // 0xb covers the obj, rateId and initial-pass bits; until invalidateAll runs, mDirtyFlags
        // starts with every bit set.
        if ((dirtyFlags & 0xbL) != 0) {

            com.brinerex.sellforge.reports_ok.BindingHelper.setSelectedId(this.ratesSpinner, objRateId);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): obj
        flag 1 (0x2L): rateId
        flag 2 (0x4L): boxId
        flag 3 (0x8L): null
    flag mapping end*/
}
