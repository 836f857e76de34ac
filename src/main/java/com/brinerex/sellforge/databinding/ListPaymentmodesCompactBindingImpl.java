/*
 * Binds a PaymentmodeEntry and an EntryUtils to a list row that holds an image and a text view.
 * setObj and setUtils store each variable, register it for property callbacks in slot 0 or 1, set
 * a dirty bit and request a rebind. Property callbacks reach onFieldChange and set finer bits.
 * executeBindings later takes and clears all bits under the lock and writes only the views whose
 * inputs changed, so many setter calls and callbacks can collapse into one pass.
 */
package com.brinerex.sellforge.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ListPaymentmodesCompactBindingImpl extends ListPaymentmodesCompactBinding {

    /**
     * Null because this row includes no other layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final com.brinerex.materialwidgets.view.CheckableConstraintLayout mboundView0;

    public ListPaymentmodesCompactBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a three-slot array: index 0 is the root layout, 1 the image and 2 the
        // name text, and the private constructor casts them in that order.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ListPaymentmodesCompactBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observable slots, matching registration indices 0 for obj and 1
        // for utils.
        super(bindingComponent, root, 2
            , (android.widget.ImageView) bindings[1]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[2]
            );
        // Each mapped view has its tag cleared once it has been located.
        this.image.setTag(null);
        this.mboundView0 = (com.brinerex.materialwidgets.view.CheckableConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.name.setTag(null);
        setRootTag(root);
        // Sets the full-rebind bit so the first pass writes every view even before any variable is
        // set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x20 alone is in both view masks 0x25 and 0x3b,
                // so every view update runs on the next pass.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit, even just the full-rebind bit, counts as pending until
            // executeBindings clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Any id other than the two handled returns false, telling the caller the variable does
        // not belong to this layout.
        boolean variableSet = true;
        // 137: obj
        if (137 == variableId) {
            setObj((com.brinerex.sellforge.maintenance.models.PaymentmodeEntry) variable);
        }
        // 11: utils
        else if (11 == variableId) {
            setUtils((com.brinerex.sellforge.base.models.EntryUtils) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setObj(@Nullable com.brinerex.sellforge.maintenance.models.PaymentmodeEntry Obj) {
        // Moves observation in slot 0 to the new entry so its later property changes reach
        // onFieldChange.
        updateRegistration(0, Obj);
        this.mObj = Obj;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(137);
        // Bit 0x1 lies in both 0x25 and 0x3b, so replacing obj refreshes both the image and the
        // text.
        super.requestRebind();
    }
    @Override
    public void setUtils(@Nullable com.brinerex.sellforge.base.models.EntryUtils Utils) {
        updateRegistration(1, Utils);
        this.mUtils = Utils;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers match the updateRegistration calls, 0 for obj and 1 for utils, and any
        // other slot reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeObj((com.brinerex.sellforge.maintenance.models.PaymentmodeEntry) object, fieldId);
            case 1 :
                return onChangeUtils((com.brinerex.sellforge.base.models.EntryUtils) object, fieldId);
        }
        return false;
    }
    private boolean onChangeObj(com.brinerex.sellforge.maintenance.models.PaymentmodeEntry Obj, int fieldId) {
        // Field id 0 is treated like a new obj and sets the same bit as setObj. Returning true
        // reports a change, while unlisted ids return false and leave the views alone.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // obj.drawable
        else if (fieldId == 17) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        // obj.name
        else if (fieldId == 104) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeUtils(com.brinerex.sellforge.base.models.EntryUtils Utils, int fieldId) {
        // A change to searchText sets 0x10, which only the text mask 0x3b contains, so the image
        // is not rewritten.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        // utils.searchText
        else if (fieldId == 174) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so bits set by another thread after this point are
        // kept for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // obj
        com.brinerex.sellforge.maintenance.models.PaymentmodeEntry obj = mObj;
        // obj.drawable
        android.graphics.drawable.Drawable objDrawable = null;
        // obj.name
        java.lang.String objName = null;
        // utils
        com.brinerex.sellforge.base.models.EntryUtils utils = mUtils;
        // utils.searchText
        java.lang.String utilsSearchText = null;

        // 0x3f covers all six bits. Each value stays null when its owning variable is null.
        if ((dirtyFlags & 0x3fL) != 0) {


            // 0x3b is obj, utils, obj.name, utils.searchText and full rebind. Example: a
            // searchText change alone gives 0x10, and 0x10 & 0x3b is nonzero, so the name and the
            // search text are both read again because setText takes them together.
            if (((dirtyFlags & 0x3bL) != 0)) {


                    if (obj != null) {
                        // read obj.name
                        objName = obj.getName();
                    }
            }

            if (((dirtyFlags & 0x3bL) != 0)) {


                    if (utils != null) {
                        // read utils.searchText
                        utilsSearchText = utils.getSearchText();
                    }
            }

            // 0x25 is obj, obj.drawable and full rebind, so a utils change (0x2) skips this read.
            if (((dirtyFlags & 0x25L) != 0)) {


                    if (obj != null) {
                        // read obj.drawable
                        objDrawable = obj.getDrawable();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x25L) != 0) {

            // A missing obj leaves objDrawable null, and null is what gets written.
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.image, objDrawable);
        }
        if ((dirtyFlags & 0x3bL) != 0) {

            // Receives two null arguments followed by the search text and the name. It runs
            // whenever either variable or either of those two properties changed.
            com.brinerex.sellforge.reports_ok.BindingHelper.setText(this.name, (java.lang.String) null, (java.lang.String) null, utilsSearchText, objName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): obj
        flag 1 (0x2L): utils
        flag 2 (0x4L): obj.drawable
        flag 3 (0x8L): obj.name
        flag 4 (0x10L): utils.searchText
        flag 5 (0x20L): null
    flag mapping end*/
}
