/*
 * Binds one dealer bank entry to a list row: the entry's name and iban go to two text views, and
 * its image and the drawable from getIsDefaultDrawable go to two image views. setObj, directly or
 * through setVariable, stores the entry and subscribes to its property changes. onFieldChange
 * turns each change into a bit in mDirtyFlags, and executeBindings later reads those bits so it
 * only pushes the affected values into views. Every read or write of mDirtyFlags happens under the
 * instance lock, because changes can be reported while a rebind is being prepared.
 */
package com.brinerex.sellforge.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ListDealerBanksBindingImpl extends ListDealerBanksBinding {

    /**
     * Both are null because the row has no included layouts and no id-only views for mapBindings
     * to collect.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final com.brinerex.materialwidgets.view.CheckableConstraintLayout mboundView0;
    /**
     * This is the second image view, at bindings index 2. It is held here because it is not one of
     * the views passed to the superclass constructor.
     */
    @NonNull
    private final android.widget.ImageView mboundView2;

    public ListDealerBanksBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree and fills a 5-slot array with one slot per bound
        // view. Index 0 is the root layout, 1 is image, 2 is mboundView2, 3 is name and 4 is iban.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ListDealerBanksBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 means only obj is observed, under local id 0, which matches
        // updateRegistration(0, ...) in setObj.
        super(bindingComponent, root, 1
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[4]
            , (android.widget.ImageView) bindings[1]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[3]
            );
        // Each mapped view has its tag cleared once mapBindings has found it.
        this.iban.setTag(null);
        this.image.setTag(null);
        this.mboundView0 = (com.brinerex.materialwidgets.view.CheckableConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.name.setTag(null);
        // This ties the root view to this binding so a later bind on the same view can find it.
        setRootTag(root);
        // Invalidating here makes the first executeBindings fill every view, even before setObj is
        // called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag 0x20 is part of every mask in executeBindings (0x23, 0x25, 0x29 and 0x31),
                // so a full invalidation rebinds all four views. Assigning the value instead of
                // OR-ing it also replaces the all-ones starting value.
                mDirtyFlags = 0x20L;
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
        // Only variable id 137 is accepted here. For any other id the method returns false, so the
        // caller knows the variable was not taken.
        if (137 == variableId) {
            setObj((com.brinerex.sellforge.maintenance.models.DealerBankEntry) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setObj(@Nullable com.brinerex.sellforge.maintenance.models.DealerBankEntry Obj) {
        // Registering under local id 0 moves the change listener from the previous entry, if any,
        // to the new one, so later edits on the entry arrive in onFieldChange.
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
                return onChangeObj((com.brinerex.sellforge.maintenance.models.DealerBankEntry) object, fieldId);
        }
        return false;
    }
    private boolean onChangeObj(com.brinerex.sellforge.maintenance.models.DealerBankEntry Obj, int fieldId) {
        // Field id 0 marks the whole object as changed and sets 0x1, which every mask contains, so
        // all four views refresh.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 93) {
            // Field 93 sets 0x2, which only the image mask 0x23 includes, so only the image view
            // is reloaded.
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 256) {
            // Field 256 sets 0x4, which only mask 0x25 includes, so only mboundView2 is updated.
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 104) {
            // Field 104 sets 0x8, which only the name mask 0x29 includes.
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 162) {
            // Field 162 sets 0x10, which only the iban mask 0x31 includes.
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        // Unknown field ids leave the flags as they are and return false, so no rebind is
        // requested.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock. A change reported during this pass sets
        // new bits and gets its own rebind instead of being wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.brinerex.sellforge.maintenance.models.DealerBankEntry obj = mObj;
        java.lang.String objIban = null;
        java.lang.String objName = null;
        android.graphics.drawable.Drawable objImage = null;
        android.graphics.drawable.Drawable objIsDefaultDrawable = null;

        // 0x3f covers all six flags, so any pending bit enters the read phase.
        if ((dirtyFlags & 0x3fL) != 0) {


            if (((dirtyFlags & 0x23L) != 0)) {
                    // When obj is null every local value stays null, and the views below are
                    // cleared instead of keeping old content.
                    if (obj != null) {
                        // read obj.image
                        objImage = obj.getImage();
                    }
            }
            if (((dirtyFlags & 0x25L) != 0)) {
                    if (obj != null) {
                        // read obj.isDefaultDrawable
                        objIsDefaultDrawable = obj.getIsDefaultDrawable();
                    }
            }
            if (((dirtyFlags & 0x29L) != 0)) {
                    if (obj != null) {
                        // read obj.name
                        objName = obj.getName();
                    }
            }
            if (((dirtyFlags & 0x31L) != 0)) {
                    if (obj != null) {
                        // read obj.iban
                        objIban = obj.getIban();
                    }
            }
        }
        // For example, setObj sets 0x1, which matches all four masks below, while a lone field-93
        // change sets 0x2 and only the image setter at 176 runs.
        if ((dirtyFlags & 0x31L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.iban, objIban);
        }
        if ((dirtyFlags & 0x23L) != 0) {

            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.image, objImage);
        }
        if ((dirtyFlags & 0x25L) != 0) {

            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.mboundView2, objIsDefaultDrawable);
        }
        if ((dirtyFlags & 0x29L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.name, objName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): obj
        flag 1 (0x2L): image
        flag 2 (0x4L): isDefaultDrawable
        flag 3 (0x8L): name
        flag 4 (0x10L): iban
        flag 5 (0x20L): null
    flag mapping end*/
}
