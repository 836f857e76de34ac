/*
 * Keeps a barcode row's views in step with a BarcodeEntry and an OrderRowLabels by recording
 * pending work as bits in mDirtyFlags. Setters and the observer callbacks only set bits and
 * request a rebind. executeBindings then takes the mask, clears it, and reads and writes only what
 * the set bits touch. Both models are registered as observed fields 0 and 1, so their property
 * changes arrive through onFieldChange and are routed by field id to one bit. Every access to
 * mDirtyFlags is locked on the instance, so a change can arrive while a pass is running.
 */
package com.brinerex.sellforge.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.brinerex.sellforge.base.models.OrderRowLabels;
import com.brinerex.sellforge.maintenance.models.BarcodeEntry;

public class BarcodeItemBindingImpl extends BarcodeItemBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private final com.brinerex.materialwidgets.view.CheckableConstraintLayout rootLayout;
    private final android.widget.ImageView defaultIcon;

    public BarcodeItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the inflated tree and returns the 5 bound views, indexed 0 to 4. No
        // included layouts or id-only views are used here.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private BarcodeItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the count of observed objects, matching registration slots 0 and 1 used by the two
        // setters. Index 3 is the barcode text, 4 the box text and 1 the drawable icon.
        super(bindingComponent, root, 2
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[3]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[4]
            , (android.widget.ImageView) bindings[1]
            );
        // The tags held the keys mapBindings used to find these views, so they are cleared once
        // the views are resolved.
        this.barcodeText.setTag(null);
        this.boxText.setTag(null);
        this.drawableIcon.setTag(null);
        this.rootLayout = (com.brinerex.materialwidgets.view.CheckableConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.defaultIcon = (android.widget.ImageView) bindings[2];
        this.defaultIcon.setTag(null);
        setRootTag(root);
        // The constructor sets the full-rebind bit, so the first pass writes every view even
        // before any model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x80 is in every mask in executeBindings, so this one bit refreshes all four
                // views.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts, including one left by a change that arrived after the last pass.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // An unknown id returns false, so the caller can tell this layout has no such variable. A
        // value of the wrong type for a known id fails the cast.
        if (161 == variableId) {
            setBarcodeEntry((BarcodeEntry) variable);
        }
        else if (258 == variableId) {
            setItemInfo((OrderRowLabels) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setBarcodeEntry(BarcodeEntry BarcodeEntry) {
        // Registration comes first, so changes to the new object, rather than the old one, reach
        // onFieldChange under local field id 0.
        updateRegistration(0, BarcodeEntry);
        this.barcodeEntry = BarcodeEntry;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Bit 0x1 is in every view mask, so replacing the entry refreshes the barcode, both icons
        // and the box text.
        notifyPropertyChanged(161);
        super.requestRebind();
    }
    public void setItemInfo(OrderRowLabels ItemInfo) {
        updateRegistration(1, ItemInfo);
        this.itemInfo = ItemInfo;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Bit 0x2 is only in mask 0xe3, so a new labels object refreshes just the box text.
        notifyPropertyChanged(258);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns true only when the change maps to a dirty bit, which tells the base class to
        // schedule a pass. Unlisted field ids are ignored.
        switch (localFieldId) {
            case 0 :
                return onBarcodeEntryChanged((BarcodeEntry) object, fieldId);
            case 1 :
                return onItemInfoChanged((OrderRowLabels) object, fieldId);
        }
        return false;
    }
    private boolean onBarcodeEntryChanged(BarcodeEntry BarcodeEntry, int fieldId) {
        switch (fieldId) {
            // Field id 0 means a change to all properties of the object, so it is handled like
            // assigning a new entry.
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case 99: {
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
            case 77: {
                synchronized(this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
            case 15: {
                synchronized(this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
            }
            // For example, a change to field 20 sets 0x20, which is only in 0xe3, so only the box
            // text is recomputed.
            case 20: {
                synchronized(this) {
                    mDirtyFlags |= 0x20L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onItemInfoChanged(OrderRowLabels ItemInfo, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
            case 23: {
                synchronized(this) {
                    mDirtyFlags |= 0x40L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a change arriving during this pass sets a
            // fresh bit for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String barcodeEntryBoxesCode = null;
        java.lang.String itemInfoBoxesAbbr = null;
        java.lang.String barcodeEntryBarcode = null;
        Drawable barcodeEntryDrawable = null;
        VectorDrawableCompat barcodeEntryDefaultDrawable = null;
        com.brinerex.sellforge.maintenance.models.BarcodeEntry barcodeEntry = this.barcodeEntry;
        com.brinerex.sellforge.base.models.OrderRowLabels itemInfo = this.itemInfo;

        // When a model is null its getters are skipped and the locals stay null, so the matching
        // views receive null and lose what the previous model showed.
        if ((dirtyFlags & 0xffL) != 0) {
            // 0xe3 is full rebind, the labels field, the box field, new labels and a new entry,
            // because the box text depends on values from both objects.
            if ((dirtyFlags & 0xe3L) != 0) {
                if (barcodeEntry != null) {
                    // read barcodeEntry.boxOrUnassigned
                    barcodeEntryBoxesCode = barcodeEntry.getBoxOrUnassigned();
                }
            }
            if ((dirtyFlags & 0x91L) != 0) {
                if (barcodeEntry != null) {
                    // read barcodeEntry.barcode
                    barcodeEntryBarcode = barcodeEntry.getBarcode();
                }
            }
            if ((dirtyFlags & 0x85L) != 0) {
                if (barcodeEntry != null) {
                    // read barcodeEntry.drawable
                    barcodeEntryDrawable = barcodeEntry.getDrawable();
                }
            }
            if ((dirtyFlags & 0x89L) != 0) {
                if (barcodeEntry != null) {
                    // read barcodeEntry.defaultDrawable
                    barcodeEntryDefaultDrawable = barcodeEntry.getDefaultDrawable();
                }
            }
        }
        // The labels are read outside the 0xff block because only the box text uses them.
        if ((dirtyFlags & 0xe3L) != 0) {
                if (itemInfo != null) {
                    // read itemInfo.boxesAbbr
                    itemInfoBoxesAbbr = itemInfo.getBoxesAbbr();
                }
        }
        if ((dirtyFlags & 0xe3L) != 0) {
            // The box text gets the labels abbreviation and the entry's box code; the two middle
            // arguments are always null.
            com.brinerex.sellforge.reports_ok.BindingHelper.setText(this.boxText, itemInfoBoxesAbbr, (java.lang.String) null, (java.lang.String) null, barcodeEntryBoxesCode);
        }
        if ((dirtyFlags & 0x85L) != 0) {
            // 0x85 is full rebind, field 99 and a new entry, so a barcode text change alone leaves
            // both icons untouched.
            ImageViewBindingAdapter.setImageDrawable(this.drawableIcon, barcodeEntryDrawable);
        }
        if ((dirtyFlags & 0x89L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.defaultIcon, barcodeEntryDefaultDrawable);
        }
        if ((dirtyFlags & 0x91L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.barcodeText, barcodeEntryBarcode);
        }
    }
    /**
     * The constructor's call to invalidateAll replaces this starting value.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* dirty flags
        0x1L: barcodeEntry
        0x2L: itemInfo
        0x4L: barcodeEntry field 99 (drawable)
        0x8L: barcodeEntry field 77 (defaultDrawable)
        0x10L: barcodeEntry field 15 (barcode)
        0x20L: barcodeEntry field 20 (boxOrUnassigned)
        0x40L: itemInfo field 23 (boxesAbbr)
        0x80L: full rebind
    */
}
