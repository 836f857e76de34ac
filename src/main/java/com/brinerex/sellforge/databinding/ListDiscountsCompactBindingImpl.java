/*
 * Binds a compact discount row in which a `DiscountEntry` and an `EntryUtils` feed only an image
 * and a name text inside a `CheckableConstraintLayout`. Setters and observed property changes mark
 * bits in `mDirtyFlags` and request a rebind. `executeBindings` takes and clears the bits, reads
 * the needed values and updates only the matching views. Bit 0x20 from `invalidateAll` is in every
 * mask, so it refreshes both views.
 */
package com.brinerex.sellforge.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ListDiscountsCompactBindingImpl extends ListDiscountsCompactBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final com.brinerex.materialwidgets.view.CheckableConstraintLayout mboundView0;

    public ListDiscountsCompactBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: the root at 0, the image at 1 and the name at 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ListDiscountsCompactBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local slot 0 observes obj and slot 1 observes utils, matching bits 0x1 and 0x2.
        super(bindingComponent, root, 2
            , (android.widget.ImageView) bindings[1]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[2]
            );
        this.image.setTag(null);
        this.mboundView0 = (com.brinerex.materialwidgets.view.CheckableConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.name.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The one bit included by both the drawable mask (0x25) and the name mask (0x3b).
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
        if (11 == variableId) {
            setUtils((com.brinerex.sellforge.base.models.EntryUtils) variable);
        }
        else if (137 == variableId) {
            setObj((com.brinerex.sellforge.maintenance.models.DiscountEntry) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setUtils(@Nullable com.brinerex.sellforge.base.models.EntryUtils Utils) {
        // Registers utils under local id 1. Its bit 0x2 refreshes only the name, because the
        // drawable mask 0x25 excludes it.
        updateRegistration(1, Utils);
        this.mUtils = Utils;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    @Override
    public void setObj(@Nullable com.brinerex.sellforge.maintenance.models.DiscountEntry Obj) {
        // Registers obj under local id 0. Bit 0x1 is in both masks, so both views refresh.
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
                return onChangeObj((com.brinerex.sellforge.maintenance.models.DiscountEntry) object, fieldId);
            case 1 :
                return onChangeUtils((com.brinerex.sellforge.base.models.EntryUtils) object, fieldId);
        }
        return false;
    }
    /**
     * Property bits: 17→0x4 (drawable) and 104→0x8 (name). Property id 0 sets 0x1, the same as
     * replacing the entry.
     */
    private boolean onChangeObj(com.brinerex.sellforge.maintenance.models.DiscountEntry Obj, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 17) {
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
            // The search-text property sets 0x10, which only the name mask includes, so the image
            // is left alone.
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
        // Clears the flags in the same locked step that copies them, so concurrent changes are
        // never lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String objName = null;
        android.graphics.drawable.Drawable ObjDrawable = null;
        com.brinerex.sellforge.base.models.EntryUtils Utils = mUtils;
        com.brinerex.sellforge.maintenance.models.DiscountEntry Obj = mObj;
        java.lang.String androidxDatabindingViewDataBindingSafeUnboxUtilsSearchText = null;

        // With a null entry, the name and drawable stay null and are applied as null.
        if ((dirtyFlags & 0x3fL) != 0) {
            if ((dirtyFlags & 0x3bL) != 0) {
                if (Obj != null) {
                    // read obj.name
                    objName = Obj.getName();
                }
            }
            if ((dirtyFlags & 0x25L) != 0) {
                if (Obj != null) {
                    // read obj.drawable
                    ObjDrawable = Obj.getDrawable();
                }
            }
        }
        // Shares the name mask 0x3b, since the search text is only consumed by the name's
        // `setText` call. Example: bit 0x4 alone skips both the read and the name update.
        if ((dirtyFlags & 0x3bL) != 0) {
                if (Utils != null) {
                    // read utils.searchText
                    androidxDatabindingViewDataBindingSafeUnboxUtilsSearchText = Utils.getSearchText();
                }
        }
        if ((dirtyFlags & 0x25L) != 0) {
            // The drawable goes straight onto the image view and takes no utils value.
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.image, ObjDrawable);
        }
        if ((dirtyFlags & 0x3bL) != 0) {
            com.brinerex.sellforge.reports_ok.BindingHelper.setText(this.name, null, null, androidxDatabindingViewDataBindingSafeUnboxUtilsSearchText, objName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
