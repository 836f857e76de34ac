/*
 * Connects an invoice charge entry, an invoice header and an image resizer to the views of the
 * charge screen, and keeps them in step as the values change. Setters and property-change
 * callbacks only record what changed, as bits in mDirtyFlags, and then ask for a rebind.
 * executeBindings later takes and clears those bits and touches only the views whose masks overlap
 * them. The header is handed on to two included bindings, which are invalidated, given the
 * lifecycle owner and executed together with this one. The type spinner works both ways:
 * typeChargeListener writes a new selection back into the bound charge entry.
 */
package com.brinerex.sellforge.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brinerex.sellforge.invoices.models.InvoiceChargeEntry;
import com.brinerex.sellforge.invoices.models.InvoiceHeaderEntry;
import com.brinerex.sellforge.utils.bitmap.ImageResizer;

public class InvoiceChargeBinding extends FragmentInvoiceChargeBinding  {

    /**
     * Built once per class. 21 is the size of the array that mapBindings fills. The include entry
     * says the view at index 1 holds the two included layouts, which take slots 10 and 11.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Views that have ids but no bound expressions, mapped to slots 12 to 20 so the constructor
     * can pick them out of the bindings array by index.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(21);
        sIncludes.setIncludes(1, 
            new String[] {"fragment_invoice_header_info", "fragment_invoice_header_totals"},
            new int[] {10, 11},
            new int[] {com.brinerex.sellforge.R.layout.fragment_invoice_header_info,
                com.brinerex.sellforge.R.layout.fragment_invoice_header_totals});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.brinerex.sellforge.R.id.notEditableSubtitle, 12);
        sViewsWithIds.put(com.brinerex.sellforge.R.id.infoInvoice, 13);
        sViewsWithIds.put(com.brinerex.sellforge.R.id.infoCharge, 14);
        sViewsWithIds.put(com.brinerex.sellforge.R.id.headerDateCharge, 15);
        sViewsWithIds.put(com.brinerex.sellforge.R.id.headerDateDoc, 16);
        sViewsWithIds.put(com.brinerex.sellforge.R.id.headerCharged, 17);
        sViewsWithIds.put(com.brinerex.sellforge.R.id.headerChargeType, 18);
        sViewsWithIds.put(com.brinerex.sellforge.R.id.headerNotes, 19);
        sViewsWithIds.put(com.brinerex.sellforge.R.id.takePicture, 20);
    }
    // views
    @NonNull
    private final androidx.core.widget.NestedScrollView mboundView0;
    /**
     * Container at slot 1, the parent that sIncludes names for the two included layouts.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView1;
    /**
     * Inverse binding for the type spinner, installed only on a full rebind. It reads
     * mInvoiceCharge when the change happens, so the selection always goes to whichever entry is
     * bound at that moment.
     */
    private androidx.databinding.InverseBindingListener typeChargeListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of chargeEntry.typeCharge()
            //         is chargeEntry.setTypeCharge((long) selectedTypeCharge)
            long selectedTypeCharge = com.brinerex.sellforge.reports_ok.BindingHelper.getSelectedId(typeSpinner);
            boolean chargeEntryJavaLangObjectNull = false;
            InvoiceChargeEntry chargeEntry = mInvoiceCharge;

            chargeEntryJavaLangObjectNull = (chargeEntry) != (null);
            // With no entry bound, the selected id is dropped and nothing is stored.
            if (chargeEntryJavaLangObjectNull) {
                chargeEntry.setTypeCharge(((long) (selectedTypeCharge)));
            }
        }
    };

    /**
     * mapBindings walks the inflated root once and fills a 21-slot array, using the tags and the
     * id table above; the private constructor then unpacks that array.
     */
    public InvoiceChargeBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private InvoiceChargeBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the count of observable slots and matches localFieldId 0 to 3 in onFieldChange.
        // Arguments follow the superclass field order. Three slots receive null, so those
        // superclass fields stay null for this layout.
        super(bindingComponent, root, 4
            , (android.widget.ImageView) bindings[8]
            , (com.brinerex.sellforge.widget.ReadOnlySpinner) bindings[6]
            , (android.widget.ImageView) bindings[9]
            , null
            , null
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[18]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[17]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[15]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[16]
            , (com.brinerex.sellforge.databinding.FragmentInvoiceHeaderInfoBinding) bindings[10]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[19]
            , (com.brinerex.sellforge.databinding.FragmentInvoiceHeaderTotalsBinding) bindings[11]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[14]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[13]
            , (android.widget.RelativeLayout) bindings[2]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[12]
            , null
            , (android.widget.ImageView) bindings[20]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[7]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[5]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[3]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[4]
            );
        // Clears the tags that mapBindings used to find the bound views, now that each view is
        // held in a field.
        this.imageIcon.setTag(null);
        this.typeSpinner.setTag(null);
        this.imageSecondary.setTag(null);
        // Links the included bindings to this one as their container.
        setContainedBinding(this.includedHeader);
        setContainedBinding(this.includedTotals);
        this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.rowLayout.setTag(null);
        this.labelSubtotal.setTag(null);
        this.labelTaxAmount.setTag(null);
        this.labelShipping.setTag(null);
        this.labelNote.setTag(null);
        // Stores this binding on the root view so it can be found from the view later.
        setRootTag(root);
        // Must come after every view field is assigned, because it reaches includedHeader and
        // includedTotals and schedules the first full bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. 0x4000 is the full-rebind bit and is part of every mask
                // in executeBindings, so this one bit refreshes every view and reinstalls the
                // spinner listener.
                mDirtyFlags = 0x4000L;
        }
        includedHeader.invalidateAll();
        includedTotals.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Takes the same lock as the setters and executeBindings. Pending work in either included
        // binding also counts, because executeBindings runs them.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (includedHeader.hasPendingBindings()) {
            return true;
        }
        if (includedTotals.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Routes three variable ids to their setters. Any other id returns false, so the caller
        // learns that this binding does not hold that variable. A value of the wrong type fails
        // the cast with a ClassCastException.
        if (120 == variableId) {
            setInvoiceHeader((InvoiceHeaderEntry) variable);
        }
        else if (124 == variableId) {
            setSettings((ImageResizer) variable);
        }
        else if (28 == variableId) {
            setInvoiceCharge((InvoiceChargeEntry) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setInvoiceHeader(@Nullable InvoiceHeaderEntry HeaderEntry) {
        // Observes the new header under local field id 0 and replaces any earlier registration in
        // that slot, so later changes arrive in onFieldChange case 0. Bit 0x1 is read only by mask
        // 0x4001, which hands the header to the includes again.
        updateRegistration(0, HeaderEntry);
        this.mInvoiceHeader = HeaderEntry;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(120);
        super.requestRebind();
    }
    @Override
    public void setSettings(@Nullable ImageResizer Attachment) {
        // Nothing is registered here, so changes inside the ImageResizer are not observed. Only
        // setting a new one sets bit 0x10, and that reloads the image.
        this.mSettings = Attachment;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(124);
        super.requestRebind();
    }
    @Override
    public void setInvoiceCharge(@Nullable InvoiceChargeEntry ChargeEntry) {
        // Slot 3 observes the entry. Bit 0x8 is part of every charge-entry mask, so replacing the
        // entry rereads all of its properties on the next pass. The header is not reread, because
        // 0x4001 & 0x8 is 0.
        updateRegistration(3, ChargeEntry);
        this.mInvoiceCharge = ChargeEntry;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Passed on so the included bindings follow the same lifecycle as this one.
        super.setLifecycleOwner(lifecycleOwner);
        includedHeader.setLifecycleOwner(lifecycleOwner);
        includedTotals.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration: 0 is the header, 3 is the entry,
        // and 1 and 2 are the included bindings. Returning true tells the framework that a rebind
        // is needed.
        switch (localFieldId) {
            case 0 :
                return onHeaderEntryChanged((InvoiceHeaderEntry) object, fieldId);
            case 1 :
                return onHeaderTotalsChanged((com.brinerex.sellforge.databinding.FragmentInvoiceHeaderTotalsBinding) object, fieldId);
            case 2 :
                return onHeaderInfoChanged((com.brinerex.sellforge.databinding.FragmentInvoiceHeaderInfoBinding) object, fieldId);
            case 3 :
                return onChargeEntryChanged((InvoiceChargeEntry) object, fieldId);
        }
        return false;
    }
    private boolean onHeaderEntryChanged(InvoiceHeaderEntry HeaderEntry, int fieldId) {
        // Field id 0 means the whole object changed. No single header property is tracked, so any
        // other id returns false.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Only whole-object notifications from the included binding are counted. Other ids cause no
     * rebind.
     */
    private boolean onHeaderTotalsChanged(com.brinerex.sellforge.databinding.FragmentInvoiceHeaderTotalsBinding HeaderTotals, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onHeaderInfoChanged(com.brinerex.sellforge.databinding.FragmentInvoiceHeaderInfoBinding HeaderInfo, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Maps each observed property id to its own dirty bit, so that executeBindings refreshes only
     * the views that depend on that property. The flag mapping at the end of the class names each
     * bit. Unknown ids return false.
     */
    private boolean onChargeEntryChanged(InvoiceChargeEntry ChargeEntry, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
            // Example: an isEditable change sets 0x20. In executeBindings this passes the outer
            // 0x7ff8 test but misses every getter mask inside it. It then matches 0x4028, so only
            // the enabled states and the visibility of rowLayout are refreshed.
            case 133: {
                synchronized(this) {
                        mDirtyFlags |= 0x20L;
                }
                return true;
            }
            case 63: {
                synchronized(this) {
                        mDirtyFlags |= 0x40L;
                }
                return true;
            }
            case 66: {
                synchronized(this) {
                        mDirtyFlags |= 0x80L;
                }
                return true;
            }
            case 237: {
                synchronized(this) {
                        mDirtyFlags |= 0x100L;
                }
                return true;
            }
            case 244: {
                synchronized(this) {
                        mDirtyFlags |= 0x200L;
                }
                return true;
            }
            case 159: {
                synchronized(this) {
                        mDirtyFlags |= 0x400L;
                }
                return true;
            }
            // Two property ids share the image role, as 0x800 and 0x1000. Either one reloads the
            // image through mask 0x5818.
            case 126: {
                synchronized(this) {
                        mDirtyFlags |= 0x800L;
                }
                return true;
            }
            case 179: {
                synchronized(this) {
                        mDirtyFlags |= 0x1000L;
                }
                return true;
            }
            case 117: {
                synchronized(this) {
                        mDirtyFlags |= 0x2000L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing the flags in one locked step means a change that arrives while
        // views are being updated sets fresh bits for the next pass instead of being wiped out.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        InvoiceHeaderEntry headerEntry = mInvoiceHeader;
        ImageResizer attachment = mSettings;
        InvoiceChargeEntry chargeEntry = mInvoiceCharge;
        // These defaults reach the views when no entry is bound: null texts and image, type 0,
        // disabled state and no secondary image.
        boolean chargeEntryIsEditable = false;
        Drawable chargeEntryPlaceholder = null;
        boolean chargeEntryHasImage = false;
        java.lang.String chargeEntryDateDocumentText = null;
        java.lang.String chargeEntryDateChargeText = null;
        int chargeEntryIsEditableViewGONEViewVISIBLE = 0;
        long chargeEntryTypeCharge = 0;
        java.math.BigDecimal chargeEntryTotal = null;
        java.lang.String chargeEntryNotes = null;
        java.lang.String chargeEntryImageUrl = null;
        int chargeEntryHasImageViewVISIBLEViewGONE = 0;

        // 0x7ff8 covers every bit from the entry (0x8) up to the full rebind (0x4000). Each getter
        // below runs only when its mask overlaps the dirty bits, and only for a non-null entry.
        if ((dirtyFlags & 0x7ff8L) != 0) {

                if ((dirtyFlags & 0x4088L) != 0 && chargeEntry != null) {
                    // read chargeEntry.dateDocumentText()
                    chargeEntryDateDocumentText = chargeEntry.getDateDocumentText();
                }
                if ((dirtyFlags & 0x4048L) != 0 && chargeEntry != null) {
                    // read chargeEntry.dateChargeText()
                    chargeEntryDateChargeText = chargeEntry.getDateChargeText();
                }
                // imageUrl and placeholder are read together. They refresh for the entry bit, the
                // resizer bit 0x10, either image bit or a full rebind.
                if ((dirtyFlags & 0x5818L) != 0 && chargeEntry != null) {
                    // read chargeEntry.imageUrl()
                    chargeEntryImageUrl = chargeEntry.getImageUrl();
                    // read chargeEntry.placeholder()
                    chargeEntryPlaceholder = chargeEntry.getPlaceholder();
                }
                if ((dirtyFlags & 0x4408L) != 0 && chargeEntry != null) {
                    // read chargeEntry.notes()
                    chargeEntryNotes = chargeEntry.getNotes();
                }
                if ((dirtyFlags & 0x4208L) != 0 && chargeEntry != null) {
                    // read chargeEntry.typeCharge()
                    chargeEntryTypeCharge = chargeEntry.getTypeCharge();
                }
                if ((dirtyFlags & 0x4108L) != 0 && chargeEntry != null) {
                    // read chargeEntry.total()
                    chargeEntryTotal = chargeEntry.getTotal();
                }
        }


        // isEditable drives the enabled state of the editing views. It also sets rowLayout to GONE
        // while the entry is editable and to VISIBLE otherwise.
        if ((dirtyFlags & 0x4028L) != 0) {

                if (chargeEntry != null) {
                    // read chargeEntry.isEditable()
                    chargeEntryIsEditable = chargeEntry.getIsEditable();
                }
                if((dirtyFlags & 0x4028L) != 0) {
                    if(chargeEntryIsEditable) {
                            dirtyFlags |= 0x40000L;
                    }
                    else {
                            dirtyFlags |= 0x20000L;
                    }
                }


                // read chargeEntry.isEditable() ? View.GONE : View.VISIBLE
                chargeEntryIsEditableViewGONEViewVISIBLE = ((chargeEntryIsEditable) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }

        // hasImage drives imageSecondary: VISIBLE when true, and GONE when false or when no entry
        // is bound.
        if ((dirtyFlags & 0x6008L) != 0) {

                if (chargeEntry != null) {
                    // read chargeEntry.hasImage()
                    chargeEntryHasImage = chargeEntry.getHasImage();
                }
                if((dirtyFlags & 0x6008L) != 0) {
                    if(chargeEntryHasImage) {
                            dirtyFlags |= 0x10000L;
                    }
                    else {
                            dirtyFlags |= 0x8000L;
                    }
                }


                // read chargeEntry.hasImage() ? View.VISIBLE : View.GONE
                chargeEntryHasImageViewVISIBLEViewGONE = ((chargeEntryHasImage) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x4028L) != 0) {

            this.imageIcon.setEnabled(chargeEntryIsEditable);
            this.typeSpinner.setEnabled(chargeEntryIsEditable);
            this.rowLayout.setVisibility(chargeEntryIsEditableViewGONEViewVISIBLE);
            this.labelSubtotal.setEnabled(chargeEntryIsEditable);
            this.labelTaxAmount.setEnabled(chargeEntryIsEditable);
            this.labelShipping.setEnabled(chargeEntryIsEditable);
            this.labelNote.setEnabled(chargeEntryIsEditable);
        }
        if ((dirtyFlags & 0x5818L) != 0) {

            // The resizer from setSettings goes in together with the url and placeholder. Because
            // 0x5818 includes 0x10, a new resizer on its own is enough to reload the image.
            com.brinerex.sellforge.reports_ok.BindingHelper.loadImage(this.imageIcon, attachment, 0.0f, chargeEntryImageUrl, false, chargeEntryPlaceholder, (android.graphics.drawable.Drawable)null);
        }
        if ((dirtyFlags & 0x4208L) != 0) {

            // Pushes the stored type id into the spinner. typeChargeListener handles the opposite
            // direction.
            com.brinerex.sellforge.reports_ok.BindingHelper.setSelectedId(this.typeSpinner, chargeEntryTypeCharge);
        }
        if ((dirtyFlags & 0x4000L) != 0) {

            // Tied only to the full-rebind bit, so the listener is installed on the first bind and
            // after invalidateAll, not on each property change.
            com.brinerex.sellforge.reports_ok.BindingHelper.setSpinnerListeners(this.typeSpinner, (android.widget.AdapterView.OnItemClickListener)null, typeChargeListener);
        }
        if ((dirtyFlags & 0x6008L) != 0) {

            this.imageSecondary.setVisibility(chargeEntryHasImageViewVISIBLEViewGONE);
        }
        // Both includes receive the same header object, and only a new header or a full rebind
        // triggers this.
        if ((dirtyFlags & 0x4001L) != 0) {

            this.includedHeader.setHeader(headerEntry);
            this.includedTotals.setHeader(headerEntry);
        }
        if ((dirtyFlags & 0x4408L) != 0) {

            // labelSubtotal shows the notes text, labelTaxAmount shows the total formatted by
            // CurrencyFormatter, labelShipping shows the charge date and labelNote shows the
            // document date. Each label refreshes on its own bit.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.labelSubtotal, chargeEntryNotes);
        }
        if ((dirtyFlags & 0x4108L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.labelTaxAmount, com.brinerex.sellforge.utils.formatting.CurrencyFormatter.formatDecimal(chargeEntryTotal));
        }
        if ((dirtyFlags & 0x4048L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.labelShipping, chargeEntryDateChargeText);
        }
        if ((dirtyFlags & 0x4088L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.labelNote, chargeEntryDateDocumentText);
        }
        // Runs after setHeader, so the included bindings bind the new header in this same pass.
        executeBindingsOn(includedHeader);
        executeBindingsOn(includedTotals);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): headerEntry
        flag 1 (0x2L): includedTotals
        flag 2 (0x4L): includedHeader
        flag 3 (0x8L): chargeEntry
        flag 4 (0x10L): attachment
        flag 5 (0x20L): chargeEntry.isEditable()
        flag 6 (0x40L): chargeEntry.dateChargeText()
        flag 7 (0x80L): chargeEntry.dateDocumentText()
        flag 8 (0x100L): chargeEntry.total()
        flag 9 (0x200L): chargeEntry.typeCharge()
        flag 10 (0x400L): chargeEntry.notes()
        flag 11 (0x800L): chargeEntry image properties
        flag 12 (0x1000L): chargeEntry image properties
        flag 13 (0x2000L): chargeEntry.hasImage()
        flag 14 (0x4000L): full rebind
        flag 15 (0x8000L): chargeEntry.hasImage() false
        flag 16 (0x10000L): chargeEntry.hasImage() true
        flag 17 (0x20000L): chargeEntry.isEditable() false
        flag 18 (0x40000L): chargeEntry.isEditable() true
    flag mapping end*/
}
