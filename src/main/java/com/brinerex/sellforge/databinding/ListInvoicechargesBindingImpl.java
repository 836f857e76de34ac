/*
 * Keeps one invoice-charge list row in step with two observable models: an InvoiceChargeEntry held
 * as obj and an EntryUtils held as utils. Setters and property-change callbacks only OR bits into
 * mDirtyFlags and request a rebind. executeBindings later takes and clears those bits under the
 * instance lock, calls only the getters whose bit masks match, and writes the values into eight
 * views. Bit 0x1000 from invalidateAll is part of every mask, so it refreshes everything.
 * mDirtyFlags starts with all 64 bits set and is only touched inside synchronized(this); model
 * reads and view writes run outside the lock.
 */
package com.brinerex.sellforge.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brinerex.sellforge.R;
import com.brinerex.sellforge.utils.databinding.ConvertersHelper;

/**
 * The views check, dateCharge, dateDoc, image, notes, total and type are handed to the superclass
 * constructor. Only the root and the two badge image views are kept as fields here, and
 * executeBindings never writes to check.
 */
public class ListInvoicechargesBindingImpl extends ListInvoicechargesBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the check view is found by id, at index 9 of the ten-slot bindings array;
        // mapBindings fills the other slots from the layout.
        sViewsWithIds.put(R.id.check, 9);
    }
    // views
    @NonNull
    private final com.brinerex.materialwidgets.view.CheckableConstraintLayout root;
    /**
     * Bindings index 2; it shows obj.statusBadge under mask 0x1011, so it changes on a new obj, on
     * fieldId 203 or on a full refresh.
     */
    @NonNull
    private final android.widget.ImageView statusBadgeView;
    /**
     * Bindings index 3; it shows obj.hasImageDrawable under mask 0x1021, so it changes on a new
     * obj, on fieldId 173 or on a full refresh.
     */
    @NonNull
    private final android.widget.ImageView hasImageView;

    public ListInvoicechargesBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ListInvoicechargesBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observed model slots: slot 0 for obj and slot 1 for utils, as
        // used by updateRegistration. The casts must follow the superclass constructor's parameter
        // order.
        super(bindingComponent, root, 2
            , (android.widget.ImageView) bindings[9]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[5]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[6]
            , (android.widget.ImageView) bindings[1]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[8]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[7]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[4]
            );
        // Each located view has its tag reset to null once it is held by this binding.
        this.dateCharge.setTag(null);
        this.dateDoc.setTag(null);
        this.image.setTag(null);
        this.root = (com.brinerex.materialwidgets.view.CheckableConstraintLayout) bindings[0];
        this.root.setTag(null);
        this.statusBadgeView = (android.widget.ImageView) bindings[2];
        this.statusBadgeView.setTag(null);
        this.hasImageView = (android.widget.ImageView) bindings[3];
        this.hasImageView.setTag(null);
        this.notes.setTag(null);
        this.total.setTag(null);
        this.type.setTag(null);
        setRootTag(root);
        // Called last because the rebind it schedules writes to every view field assigned above.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment, not OR: it replaces the all-ones starting value and any
                // pending bits with 0x1000, which every mask in executeBindings contains.
                mDirtyFlags = 0x1000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit still set, including 0x1000 from invalidateAll, means executeBindings has
            // not yet consumed a change.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Known ids are cast to the model type, so a wrong object type throws ClassCastException;
        // any other id leaves state untouched and returns false.
        if (137 == variableId) {
            setObj((com.brinerex.sellforge.invoices.models.InvoiceChargeEntry) variable);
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
    public void setObj(@Nullable com.brinerex.sellforge.invoices.models.InvoiceChargeEntry Obj) {
        // Moves observer slot 0 onto the new entry, so its later property changes reach
        // onFieldChange with localFieldId 0.
        updateRegistration(0, Obj);
        this.mObj = Obj;
        synchronized(this) {
            // Bit 0x1 is in every obj mask in executeBindings, so a new entry rewrites all eight
            // views on the next pass.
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
            // Bit 0x2 appears only in mask 0x1a03, so replacing utils redraws just the total.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number passed to updateRegistration. Any other slot returns
        // false and leaves the flags unchanged.
        switch (localFieldId) {
            case 0 :
                return onChargeEntryChanged((com.brinerex.sellforge.invoices.models.InvoiceChargeEntry) object, fieldId);
            case 1 :
                return onUtilsChanged((com.brinerex.sellforge.base.models.EntryUtils) object, fieldId);
        }
        return false;
    }
    // marks the dirty bit of the changed entry property
    private boolean onChargeEntryChanged(com.brinerex.sellforge.invoices.models.InvoiceChargeEntry ChargeEntry, int fieldId) {
        // fieldId 0 sets the same bit as setObj, so it refreshes every obj-driven view; each other
        // id sets one bit of its own. For example, fieldId 73 sets 0x400, which only mask 0x1401
        // contains, so the next pass re-reads notes and rewrites only that view.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 54) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 93) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 203) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 173) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 149) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 12) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 143) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 241) {
            // fieldId 241 sets 0x200, which sits in the total mask 0x1a03 alongside the utils
            // bits.
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 73) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        // Unlisted ids set no bit and return false, which tells the caller nothing needs
        // rebinding.
        return false;
    }
    // marks the dirty bit of the changed utils property
    private boolean onUtilsChanged(com.brinerex.sellforge.base.models.EntryUtils Utils, int fieldId) {
        // Both recognised ids land in mask 0x1a03: fieldId 0 sets 0x2 like setUtils, and fieldId
        // 59 sets 0x800.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 59) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are taken and cleared in one locked step. A change that arrives mid-pass sets
        // fresh bits and schedules another pass instead of being wiped.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String objDateChargeText = null;
        // The models are copied to locals once, so a setter that runs during this pass takes
        // effect in the next one.
        com.brinerex.sellforge.base.models.EntryUtils utils = mUtils;
        java.lang.String objDateDocumentText = null;
        // This default is used when obj is null; it is still converted to a drawable and set as
        // the image background.
        int objBackgroundColor = 0;
        androidx.vectordrawable.graphics.drawable.VectorDrawableCompat objImage = null;
        java.lang.String objNotes = null;
        java.math.BigDecimal objTotal = null;
        com.brinerex.sellforge.invoices.models.InvoiceChargeEntry obj = mObj;
        java.lang.String objType = null;
        androidx.vectordrawable.graphics.drawable.VectorDrawableCompat objStatusBadge = null;
        androidx.vectordrawable.graphics.drawable.VectorDrawableCompat objHasImageDrawable = null;

        // 0x1fff is the union of all thirteen bits from 0x1 to 0x1000, so the reads are skipped
        // only when nothing is dirty.
        if ((dirtyFlags & 0x1fffL) != 0) {


            if ((dirtyFlags & 0x1081L) != 0) {
                    // When obj is null, every value below stays null or 0, and the matching views
                    // are written with those empty values.
                    if (obj != null) {
                        // read obj.dateChargeText
                        objDateChargeText = obj.getDateChargeText();
                    }
            }
            if ((dirtyFlags & 0x1101L) != 0) {
                    if (obj != null) {
                        // read obj.dateDocumentText
                        objDateDocumentText = obj.getDateDocumentText();
                    }
            }
            if ((dirtyFlags & 0x1005L) != 0) {
                    if (obj != null) {
                        // read obj.backgroundColor
                        objBackgroundColor = obj.getBackgroundColor();
                    }
            }
            // The drawable and the background color use separate masks, 0x1009 (fieldId 93) and
            // 0x1005 (fieldId 54). A color change therefore does not re-read the drawable, and the
            // reverse also holds.
            if ((dirtyFlags & 0x1009L) != 0) {
                    if (obj != null) {
                        // read obj.image
                        objImage = obj.getImage();
                    }
            }
            if ((dirtyFlags & 0x1401L) != 0) {
                    if (obj != null) {
                        // read obj.notes
                        objNotes = obj.getNotes();
                    }
            }
            // The total is re-read for 0x1 (new obj), 0x2 (new utils), 0x200 (fieldId 241), 0x800
            // (utils fieldId 59) or 0x1000, because it is shown together with the currency symbol.
            if ((dirtyFlags & 0x1a03L) != 0) {
                    if (obj != null) {
                        // read obj.total
                        objTotal = obj.getTotal();
                    }
            }
            if ((dirtyFlags & 0x1041L) != 0) {
                    if (obj != null) {
                        // read obj.type
                        objType = obj.getType();
                    }
            }
            if ((dirtyFlags & 0x1011L) != 0) {
                    if (obj != null) {
                        // read obj.statusBadge
                        objStatusBadge = obj.getStatusBadge();
                    }
            }
            if ((dirtyFlags & 0x1021L) != 0) {
                    if (obj != null) {
                        // read obj.hasImageDrawable
                        objHasImageDrawable = obj.getHasImageDrawable();
                    }
            }
        }
        java.lang.String utilsCurrencySymbol = null;
        // This uses the same mask as the total, so the symbol and the amount are always fetched in
        // the same pass.
        if ((dirtyFlags & 0x1a03L) != 0) {
                if (utils != null) {
                    // read utils.currencySymbol
                    utilsCurrencySymbol = utils.getCurrencySymbol();
                }
        }

        // Each view write uses the same mask as its read above, so a view is touched only when its
        // value was fetched in this pass.
        if ((dirtyFlags & 0x1081L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.dateCharge, objDateChargeText);
        }
        if ((dirtyFlags & 0x1101L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.dateDoc, objDateDocumentText);
        }
        if ((dirtyFlags & 0x1005L) != 0) {
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.image, androidx.databinding.adapters.Converters.convertColorToDrawable(objBackgroundColor));
        }
        if ((dirtyFlags & 0x1009L) != 0) {
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.image, objImage);
        }
        if ((dirtyFlags & 0x1011L) != 0) {
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.statusBadgeView, objStatusBadge);
        }
        if ((dirtyFlags & 0x1021L) != 0) {
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.hasImageView, objHasImageDrawable);
        }
        if ((dirtyFlags & 0x1401L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.notes, objNotes);
        }
        if ((dirtyFlags & 0x1a03L) != 0) {
            // ConvertersHelper turns the BigDecimal total into a string, which is passed together
            // with the currency symbol from the same pass.
            com.brinerex.sellforge.reports_ok.BindingHelper.setText(this.total,
                    null,
                    utilsCurrencySymbol,
                    null,
                    ConvertersHelper.convertBigDecimalToString(objTotal));
        }
        // type follows mask 0x1041, so it changes on a new obj, on fieldId 149 or on a full
        // refresh.
        if ((dirtyFlags & 0x1041L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.type, objType);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

}
