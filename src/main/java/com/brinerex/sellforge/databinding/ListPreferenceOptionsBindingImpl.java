/*
 * Binds a PreferenceOptionEntry to a row with a name text and a switch, with the checked state
 * bound in both directions. setObj and property callbacks through onFieldChange set dirty bits and
 * request a rebind. executeBindings takes and clears the bits under the lock and updates only the
 * views whose inputs changed. In the other direction, toggleListener copies the switch state back
 * into the current entry, and it is attached to the switch only on a full rebind such as the one
 * the constructor starts.
 */
package com.brinerex.sellforge.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ListPreferenceOptionsBindingImpl extends ListPreferenceOptionsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final com.brinerex.materialwidgets.view.CheckableConstraintLayout mboundView0;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener toggleListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Reads mObj at the moment the listener fires, so after setObj the switch writes into
            // the new entry without the listener being attached again. With no entry set, the read
            // switch state is dropped.
            boolean objChecked = com.brinerex.sellforge.reports_ok.BindingHelper.getChecked(toggle);
            boolean objObjNull = false;

            com.brinerex.sellforge.main.models.PreferenceOptionEntry objInstanceFlag = mObj;
            objObjNull = (objInstanceFlag != (null));
            if (objObjNull) {

                objInstanceFlag.setChecked(objChecked);
            }
        }
    };

    public ListPreferenceOptionsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: 0 is the root layout, 1 the name text and 2 the switch.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ListPreferenceOptionsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot, index 0, used for obj.
        super(bindingComponent, root, 1
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[1]
            , (androidx.appcompat.widget.SwitchCompat) bindings[2]
            );
        this.mboundView0 = (com.brinerex.materialwidgets.view.CheckableConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.name.setTag(null);
        this.toggle.setTag(null);
        setRootTag(root);
        // Sets the full-rebind bit 0x10, the only bit that attaches the switch listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x10 runs every view update, since the masks 0x19, 0x15 and 0x13 and
                // the listener check all contain it.
                mDirtyFlags = 0x10L;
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
        // Only the obj id is accepted, and any other id returns false.
        boolean variableSet = true;
        // 137: obj
        if (137 == variableId) {
            setObj((com.brinerex.sellforge.main.models.PreferenceOptionEntry) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setObj(@Nullable com.brinerex.sellforge.main.models.PreferenceOptionEntry Obj) {
        // Registers the new entry in slot 0 so its property changes reach onFieldChange.
        updateRegistration(0, Obj);
        this.mObj = Obj;
        synchronized(this) {
            // Bit 0x1 is in all three view masks, so a new entry refreshes visibility, checked
            // state and name, but does not attach the listeners again.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(137);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeObj((com.brinerex.sellforge.main.models.PreferenceOptionEntry) object, fieldId);
        }
        return false;
    }
    private boolean onChangeObj(com.brinerex.sellforge.main.models.PreferenceOptionEntry Obj, int fieldId) {
        // Field id 0 sets the same bit as replacing obj, and each listed property sets its own bit
        // and returns true. Any other id returns false, so no rebind follows.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // obj.name
        else if (fieldId == 104) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        // obj.checked
        else if (fieldId == 207) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        // obj.isToggle
        else if (fieldId == 188) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so bits set while this pass runs are kept for the
        // next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // obj
        com.brinerex.sellforge.main.models.PreferenceOptionEntry obj = mObj;
        // obj.checked
        boolean objChecked = false;
        // obj.isToggle
        boolean objIsToggle = false;
        // obj.name
        java.lang.String objName = null;
        // obj != null
        boolean objObjNull = false;
        // obj.isToggle ? View.VISIBLE : View.GONE
        int objIsToggleViewVISIBLEViewGONE = 0;

        // 0x1f covers the five input bits. With obj null every local keeps its default: switch
        // GONE, unchecked and a null name.
        if ((dirtyFlags & 0x1fL) != 0) {


            // 0x19 is obj, obj.isToggle and full rebind. Example: a checked change alone gives
            // 0x4, and 0x4 & 0x19 is 0, so visibility is neither recomputed nor set.
            if (((dirtyFlags & 0x19L) != 0)) {

                    // read obj != null
                    objObjNull = (obj) != (null);
                    if(objObjNull) {
                            // read obj.isToggle
                            objIsToggle = obj.getIsToggle();
                    }
                if((dirtyFlags & 0x19L) != 0) {
                    if(objIsToggle) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }

                    // read obj.isToggle ? View.VISIBLE : View.GONE
                    objIsToggleViewVISIBLEViewGONE = ((objIsToggle) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }

            // 0x15 is obj, obj.checked and full rebind.
            if (((dirtyFlags & 0x15L) != 0)) {


                    if (obj != null) {
                        // read obj.checked
                        objChecked = obj.getChecked();
                    }
            }

            // 0x13 is obj, obj.name and full rebind.
            if (((dirtyFlags & 0x13L) != 0)) {


                    if (obj != null) {
                        // read obj.name
                        objName = obj.getName();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x19L) != 0) {

            // isToggle true shows the switch. False or a missing entry removes it from the layout
            // with GONE rather than leaving empty space.
            this.toggle.setVisibility(objIsToggleViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x13L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.name, objName);
        }
        if ((dirtyFlags & 0x15L) != 0) {

            // Pushes the entry's checked value onto the switch, from which toggleListener reads it
            // back when the user flips it.
            com.brinerex.sellforge.reports_ok.BindingHelper.setChecked(this.toggle, objChecked);
        }
        // 0x10 is set only through invalidateAll, so the listeners are attached at construction
        // and on a full invalidate, not on each data change. No OnCheckedChangeListener is passed,
        // only toggleListener.
        if ((dirtyFlags & 0x10L) != 0) {

            com.brinerex.sellforge.reports_ok.BindingHelper.setSwitchListeners(this.toggle, (android.widget.CompoundButton.OnCheckedChangeListener)null, toggleListener);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): obj
        flag 1 (0x2L): obj.name
        flag 2 (0x4L): obj.checked
        flag 3 (0x8L): obj.isToggle
        flag 4 (0x10L): null
        flag 5 (0x20L): obj.isToggle ? View.VISIBLE : View.GONE
        flag 6 (0x40L): obj.isToggle ? View.VISIBLE : View.GONE
    flag mapping end*/
}
