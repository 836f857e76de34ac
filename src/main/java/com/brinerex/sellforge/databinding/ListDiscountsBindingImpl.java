/*
 * Binds one discount list row: a `DiscountEntry` and an `EntryUtils` object feed a name text, a
 * code text and an image inside a `CheckableConstraintLayout`. Setters and observed property
 * changes only set bits in `mDirtyFlags` and request a rebind. `executeBindings` then takes and
 * clears the bits and refreshes just the views whose masks match. The texts go through
 * `BindingHelper.setText` with the utils search text, and the image gets the entry's drawable
 * directly. Bit 0x40 is set by `invalidateAll` and is in every mask.
 */
package com.brinerex.sellforge.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.brinerex.sellforge.R;

public class ListDiscountsBindingImpl extends ListDiscountsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The `check` view has no binding expression, so it is located by id and lands in slot 4
        // of the bindings array.
        sViewsWithIds.put(R.id.check, 4);
    }
    // views
    @NonNull
    private final com.brinerex.materialwidgets.view.CheckableConstraintLayout mboundView0;

    public ListDiscountsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Fills 5 slots: the root at 0, the image at 1, the code at 2, the name at 3 and `check`
        // at 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ListDiscountsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local slots are 0 for obj and 1 for utils, which is the reverse of the dealer row,
        // so the dirty bits 0x1 and 0x2 swap meaning as well.
        super(bindingComponent, root, 2
            , (android.widget.ImageView) bindings[4]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[2]
            , (android.widget.ImageView) bindings[1]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[3]
            );
        this.code.setTag(null);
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
                // One bit that every mask in `executeBindings` includes, so this forces a full
                // rebind on the next pass.
                mDirtyFlags = 0x40L;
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
        // Unknown variable ids return false and leave both variables unchanged.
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
        // Registers utils under local id 1, so its property changes reach `onChangeUtils`.
        updateRegistration(1, Utils);
        this.mUtils = Utils;
        synchronized(this) {
            // Bit 0x2 rebinds both texts, but not the image, whose mask 0x45 excludes it.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    @Override
    public void setObj(@Nullable com.brinerex.sellforge.maintenance.models.DiscountEntry Obj) {
        updateRegistration(0, Obj);
        this.mObj = Obj;
        synchronized(this) {
            // Bit 0x1 is in every mask, so a new entry refreshes the drawable and both texts.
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
     * Property bits: 17→0x4 (drawable), 232→0x8 (code), 104→0x10 (name); property id 0 sets 0x1
     * like `setObj`.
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
        else if (fieldId == 232) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 104) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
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
            // Bit 0x20 is in both text masks (0x6b and 0x73) but not the drawable mask.
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags atomically, so a change during the pass starts a fresh pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.graphics.drawable.Drawable ObjDrawable = null;
        com.brinerex.sellforge.base.models.EntryUtils Utils = mUtils;
        java.lang.String objName = null;
        com.brinerex.sellforge.maintenance.models.DiscountEntry Obj = mObj;
        java.lang.String objCode = null;
        java.lang.String androidxDatabindingViewDataBindingSafeUnboxUtilsSearchText = null;

        // With a null entry, the name, code and drawable stay null and are passed on as null.
        if ((dirtyFlags & 0x7fL) != 0) {
            if ((dirtyFlags & 0x6bL) != 0) {
                if (Obj != null) {
                    // read obj.code
                    objCode = Obj.getCode();
                }
            }
            if ((dirtyFlags & 0x45L) != 0) {
                if (Obj != null) {
                    // read obj.drawable
                    ObjDrawable = Obj.getDrawable();
                }
            }
            if ((dirtyFlags & 0x73L) != 0) {
                if (Obj != null) {
                    // read obj.name
                    objName = Obj.getName();
                }
            }
        }
        // 0x7b excludes 0x4. Example: a drawable-only change (property 17, bit 0x4) skips this
        // read, and that is fine because neither text setter's mask (0x6b, 0x73) includes 0x4
        // either.
        if ((dirtyFlags & 0x7bL) != 0) {
                if (Utils != null) {
                    // read utils.searchText
                    androidxDatabindingViewDataBindingSafeUnboxUtilsSearchText = Utils.getSearchText();
                }
        }
        if ((dirtyFlags & 0x6bL) != 0) {
            com.brinerex.sellforge.reports_ok.BindingHelper.setText(this.code, null, null, androidxDatabindingViewDataBindingSafeUnboxUtilsSearchText, objCode);
        }
        if ((dirtyFlags & 0x45L) != 0) {
            // Sets the drawable straight onto the image view with no loader, so no utils value is
            // needed here.
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.image, ObjDrawable);
        }
        if ((dirtyFlags & 0x73L) != 0) {
            com.brinerex.sellforge.reports_ok.BindingHelper.setText(this.name, null, null, androidxDatabindingViewDataBindingSafeUnboxUtilsSearchText, objName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
