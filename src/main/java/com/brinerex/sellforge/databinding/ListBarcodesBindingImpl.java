/*
 * Fills a barcode list row from a BarcodeEntry and an EntryUtils. It sets barcode text, a box
 * label, a main image, and a second image in an unnamed ImageView. Each observed value or property
 * owns one bit of mDirtyFlags. These bits are set by the setters, by onObjChanged and
 * onUtilsChanged through onFieldChange, or by invalidateAll. executeBindings snapshots and clears
 * the bits under the lock, rereads only the getters whose mask hits, and writes only the matching
 * views. The box label is the one view that depends on both values, so a change to either
 * refreshes it.
 */
package com.brinerex.sellforge.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ListBarcodesBindingImpl extends ListBarcodesBinding  {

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
    @NonNull
    private final android.widget.ImageView mboundView2;

    public ListBarcodesBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Collects 5 tagged views: index 0 is the root layout, 1 is image, 2 is the unnamed
        // ImageView, 3 is barcode and 4 is boxName.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ListBarcodesBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local field slots are observed: 0 for obj and 1 for utils. These match the
        // updateRegistration calls and the onFieldChange switch.
        super(bindingComponent, root, 2
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[3]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[4]
            , (android.widget.ImageView) bindings[1]
            );
        this.barcode.setTag(null);
        this.boxName.setTag(null);
        this.image.setTag(null);
        this.mboundView0 = (com.brinerex.materialwidgets.view.CheckableConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.ImageView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x80 is the all bit, and every mask in executeBindings includes it, so each view
                // is rewritten.
                mDirtyFlags = 0x80L;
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
        // 137 selects obj and 11 selects utils. Any other id leaves both untouched and returns
        // false.
        if (137 == variableId) {
            setObj((com.brinerex.sellforge.maintenance.models.BarcodeEntry) variable);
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
    public void setObj(@Nullable com.brinerex.sellforge.maintenance.models.BarcodeEntry Obj) {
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
        // Registers the new utils in slot 1 so its property changes reach onUtilsChanged. The 0x2
        // bit then refreshes only boxName.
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
        switch (localFieldId) {
            case 0 :
                return onObjChanged((com.brinerex.sellforge.maintenance.models.BarcodeEntry) object, fieldId);
            case 1 :
                return onUtilsChanged((com.brinerex.sellforge.base.models.EntryUtils) object, fieldId);
        }
        return false;
    }
    private boolean onObjChanged(com.brinerex.sellforge.maintenance.models.BarcodeEntry Obj, int fieldId) {
        // Field ids map to bits: 0 (whole entry) to 0x1, 17 (drawable) to 0x4, 19
        // (defaultDrawable) to 0x8, 91 (barcode) to 0x10, and 129 (boxOrUnassigned) to 0x20.
        // Unknown ids return false and schedule nothing.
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
        else if (fieldId == 19) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 91) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 129) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onUtilsChanged(com.brinerex.sellforge.base.models.EntryUtils Utils, int fieldId) {
        // fieldId 0 marks the whole utils object with 0x2, and 199 marks boxesSymbol with 0x40.
        // Both refresh only the box label.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 199) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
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
        com.brinerex.sellforge.maintenance.models.BarcodeEntry obj = mObj;
        android.graphics.drawable.Drawable objDrawable = null;
        com.brinerex.sellforge.base.models.EntryUtils utils = mUtils;
        java.lang.String objBarcode = null;
        java.lang.String objBoxOrUnassigned = null;
        java.lang.String utilsBoxesSymbol = null;
        androidx.vectordrawable.graphics.drawable.VectorDrawableCompat objDefaultDrawable = null;

        // 0xff covers every flag, so this block is skipped only when nothing is dirty. Each inner
        // mask combines the all bit, the obj bit and the bit of one property.
        if ((dirtyFlags & 0xffL) != 0) {

            // 0xe3 combines all, boxesSymbol, boxOrUnassigned, utils and obj. So boxOrUnassigned
            // is reread even when only utils changed, because the label call takes both inputs
            // together.
            if (((dirtyFlags & 0xe3L) != 0)) {
                if (obj != null) {
                    // read obj.boxOrUnassigned
                    objBoxOrUnassigned = obj.getBoxOrUnassigned();
                }
            }
            if (((dirtyFlags & 0x85L) != 0)) {
                if (obj != null) {
                    // read obj.drawable
                    objDrawable = obj.getDrawable();
                }
            }
            if (((dirtyFlags & 0x89L) != 0)) {
                if (obj != null) {
                    // read obj.defaultDrawable
                    objDefaultDrawable = obj.getDefaultDrawable();
                }
            }
            if (((dirtyFlags & 0x91L) != 0)) {
                if (obj != null) {
                    // read obj.barcode
                    objBarcode = obj.getBarcode();
                }
            }
        }
        if ((dirtyFlags & 0xe3L) != 0) {

                if (utils != null) {
                    // read utils.boxesSymbol
                    utilsBoxesSymbol = utils.getBoxesSymbol();
                }
        }
        // Example: a barcode change alone sets 0x10. 0x91 & 0x10 is nonzero, so barcode is
        // rewritten. 0xe3, 0x85 and 0x89 each give zero with 0x10, so the other views are left
        // alone.
        if ((dirtyFlags & 0x91L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.barcode, objBarcode);
        }
        if ((dirtyFlags & 0xe3L) != 0) {
            // The utils symbol goes first and the entry's value last, with two null arguments
            // between. A null obj or utils passes null for its part.
            com.brinerex.sellforge.reports_ok.BindingHelper.setText(this.boxName, utilsBoxesSymbol, (java.lang.String) null, (java.lang.String) null, objBoxOrUnassigned);
        }
        if ((dirtyFlags & 0x85L) != 0) {
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.image, objDrawable);
        }
        if ((dirtyFlags & 0x89L) != 0) {
            // The unnamed ImageView gets defaultDrawable while image gets drawable. Each is
            // rewritten only when its own property, obj, or the all bit is dirty.
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.mboundView2, objDefaultDrawable);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): obj
        flag 1 (0x2L): utils
        flag 2 (0x4L): obj.drawable
        flag 3 (0x8L): obj.defaultDrawable
        flag 4 (0x10L): obj.barcode
        flag 5 (0x20L): obj.boxOrUnassigned
        flag 6 (0x40L): utils.boxesSymbol
        flag 7 (0x80L): all
    flag mapping end*/
}
