/*
 * Binds a customer bank entry and a shared EntryUtils to a compact list row: an image and a name
 * text inside a checkable root layout. Setting either variable, or a property change reported by
 * one of them, ORs a bit into mDirtyFlags and requests a rebind. executeBindings then takes and
 * clears those bits under the lock. It updates only the views whose mask overlaps them. The
 * constructor calls invalidateAll, so the first pass refreshes both views.
 */
package com.brinerex.sellforge.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ListCustomersBanksCompactBindingImpl extends ListCustomersBanksCompactBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    private final com.brinerex.materialwidgets.view.CheckableConstraintLayout root;

    /**
     * mapBindings fills three slots: index 0 is the root, 1 the image and 2 the name. No included
     * layouts or id-only views are declared.
     */
    public ListCustomersBanksCompactBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ListCustomersBanksCompactBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observable slots: slot 0 for Obj and slot 1 for Utils.
        super(bindingComponent, root, 2
            , (android.widget.ImageView) bindings[1]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[2]
            );
        // Resets the tag on each mapped view once the views have been located.
        this.image.setTag(null);
        this.root = (com.brinerex.materialwidgets.view.CheckableConstraintLayout) bindings[0];
        this.root.setTag(null);
        this.name.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is part of both masks that executeBindings tests (0x3b and 0x25), so a
                // single pass refreshes both the image and the name.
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
        // These ids match the ones the setters pass to notifyPropertyChanged. Any other id returns
        // false, so the caller can tell that the variable does not belong to this layout.
        if (137 == variableId) {
            setObj((com.brinerex.sellforge.maintenance.models.CustomerBankEntry) variable);
        }
        else if (11 == variableId) {
            setUtils((com.brinerex.sellforge.base.models.EntryUtils) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setObj(@Nullable com.brinerex.sellforge.maintenance.models.CustomerBankEntry Obj) {
        // Registers Obj under slot 0, so its property changes come back through onFieldChange case
        // 0. The field is then stored and bit 0x1 is set before the rebind request.
        updateRegistration(0, Obj);
        this.mObj = Obj;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(137);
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
        // Slot numbers here must match those the setters pass to updateRegistration. An unknown
        // slot reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeObj((com.brinerex.sellforge.maintenance.models.CustomerBankEntry) object, fieldId);
            case 1 :
                return onChangeUtils((com.brinerex.sellforge.base.models.EntryUtils) object, fieldId);
        }
        return false;
    }
    // field ids are the generated property ids; 0 means all properties changed
    private boolean onChangeObj(com.brinerex.sellforge.maintenance.models.CustomerBankEntry Obj, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 17) {
            // Field 17 sets bit 0x4, which only the image mask 0x25 contains, so it refreshes the
            // drawable alone. Field 104 sets 0x8, which only the name mask 0x3b contains.
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 104) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeUtils(com.brinerex.sellforge.base.models.EntryUtils Utils, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 174) {
            // Field 174 sets 0x10, which is part of the name mask, so the name text is redrawn
            // with the new search text.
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
        // Copying and zeroing the flags in one locked step means a change that arrives while views
        // are being set marks fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String objName = null;
        com.brinerex.sellforge.maintenance.models.CustomerBankEntry obj = mObj;
        java.lang.String utilsSearchText = null;
        com.brinerex.sellforge.base.models.EntryUtils utils = mUtils;
        android.graphics.drawable.Drawable objDrawable = null;

        // 0x3b is 0x20 | 0x10 | 0x8 | 0x2 | 0x1: a full rebind, either variable being replaced,
        // field 104 of Obj or field 174 of Utils. If Obj is null, objName stays null.
        if ((dirtyFlags & 0x3bL) != 0) {



                if (obj != null) {
                    // read obj.name
                    objName = obj.getName();
                }
        }
        // read utils.searchText
        if ((dirtyFlags & 0x3bL) != 0) {
            utilsSearchText = ((utils) != null) ? utils.getSearchText() : null;
        }
        // 0x25 covers a full rebind, a new Obj and field 17 of Obj. A null Obj passes a null
        // drawable to the image view.
        if ((dirtyFlags & 0x25L) != 0) {



                if (obj != null) {
                    // read obj.drawable
                    objDrawable = obj.getDrawable();
                }
        }
        if ((dirtyFlags & 0x25L) != 0) {
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.image, objDrawable);
        }
        if ((dirtyFlags & 0x3bL) != 0) {
            // The helper receives both the search text and the name, and either can be null here
            // when its source object is null.
            com.brinerex.sellforge.reports_ok.BindingHelper.setText(this.name, null, null, utilsSearchText, objName);
        }
    }
    // one bit per changed variable or property; 0x20 requests a full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
