/*
 * Binds an invoice charge entry, an invoice header and an image resizer to a second, wider
 * arrangement of the charge screen, through the same superclass fields as the phone form. Setters
 * and change callbacks record changes as bits in mDirtyFlags and request a rebind. executeBindings
 * then applies only the view updates whose masks overlap those bits, before running the two
 * included header bindings. The bit positions for the entry's properties differ from the phone
 * class, and editability here also controls an extra status image. The type spinner writes its
 * selection back through typeChargeListener.
 */
package com.brinerex.sellforge.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brinerex.sellforge.invoices.models.InvoiceChargeEntry;
import com.brinerex.sellforge.invoices.models.InvoiceHeaderEntry;
import com.brinerex.sellforge.utils.bitmap.ImageResizer;

public class InvoiceChargeTabletBinding extends FragmentInvoiceChargeBinding  {

    /**
     * Size 24 matches the bindings array. The include entry places the two included layouts inside
     * the view at index 2, in slots 11 and 12.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Views that have ids but no bound expressions take slots 13 to 23. These include the two
     * guidelines and the space that this layout passes to the superclass.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(24);
        sIncludes.setIncludes(2, 
            new String[] {"fragment_invoice_header_info", "fragment_invoice_header_totals"},
            new int[] {11, 12},
            new int[] {com.brinerex.sellforge.R.layout.fragment_invoice_header_info,
                com.brinerex.sellforge.R.layout.fragment_invoice_header_totals});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.brinerex.sellforge.R.id.notEditableSubtitle, 13);
        sViewsWithIds.put(com.brinerex.sellforge.R.id.infoInvoice, 14);
        sViewsWithIds.put(com.brinerex.sellforge.R.id.infoCharge, 15);
        sViewsWithIds.put(com.brinerex.sellforge.R.id.headerDateCharge, 16);
        sViewsWithIds.put(com.brinerex.sellforge.R.id.headerDateDoc, 17);
        sViewsWithIds.put(com.brinerex.sellforge.R.id.headerCharged, 18);
        sViewsWithIds.put(com.brinerex.sellforge.R.id.headerChargeType, 19);
        sViewsWithIds.put(com.brinerex.sellforge.R.id.headerNotes, 20);
        sViewsWithIds.put(com.brinerex.sellforge.R.id.guidelineLeft, 21);
        sViewsWithIds.put(com.brinerex.sellforge.R.id.guidelineRight, 22);
        sViewsWithIds.put(com.brinerex.sellforge.R.id.space, 23);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Container at slot 2, the parent of the included layouts named in sIncludes.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView2;
    /**
     * Inverse binding for the spinner, installed only on a full rebind. It reads mInvoiceCharge
     * when a selection is made, so the id lands in the entry bound at that moment.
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
            // With no entry bound, the selected id is discarded.
            if (chargeEntryJavaLangObjectNull) {
                chargeEntry.setTypeCharge(((long) (selectedTypeCharge)));
            }
        }
    };

    /**
     * mapBindings fills 24 slots from the tags and the id table, and the private constructor
     * unpacks them.
     */
    public InvoiceChargeTabletBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    private InvoiceChargeTabletBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The count of observable slots is again 4. Every superclass slot gets a view here, and
        // the slot numbers differ from the phone form: for example, rowLayout is slot 1, imageIcon
        // slot 3 and typeSpinner slot 9.
        super(bindingComponent, root, 4
            , (android.widget.ImageView) bindings[3]
            , (com.brinerex.sellforge.widget.ReadOnlySpinner) bindings[9]
            , (android.widget.ImageView) bindings[5]
            , (androidx.constraintlayout.widget.Guideline) bindings[21]
            , (androidx.constraintlayout.widget.Guideline) bindings[22]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[19]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[18]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[16]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[17]
            , (com.brinerex.sellforge.databinding.FragmentInvoiceHeaderInfoBinding) bindings[11]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[20]
            , (com.brinerex.sellforge.databinding.FragmentInvoiceHeaderTotalsBinding) bindings[12]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[15]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[14]
            , (android.widget.RelativeLayout) bindings[1]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[13]
            , (android.widget.Space) bindings[23]
            , (android.widget.ImageView) bindings[4]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[10]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[8]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[6]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[7]
            );
        // Clears the tags that mapBindings used, now that each bound view is held in a field.
        this.imageIcon.setTag(null);
        this.typeSpinner.setTag(null);
        this.imageSecondary.setTag(null);
        // Makes this binding the container of both included bindings.
        setContainedBinding(this.includedHeader);
        setContainedBinding(this.includedTotals);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.rowLayout.setTag(null);
        // imageStatus is among the bound views because executeBindings sets its visibility.
        this.imageStatus.setTag(null);
        this.labelSubtotal.setTag(null);
        this.labelTaxAmount.setTag(null);
        this.labelShipping.setTag(null);
        this.labelNote.setTag(null);
        // Stores this binding on the root view so it can be found from the view later.
        setRootTag(root);
        // Called last, once every field that it and the later passes reach has been assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only the full-rebind bit 0x4000 is set, and it is part of every mask used in
                // executeBindings, so the next pass refreshes all views and reinstalls the spinner
                // listener.
                mDirtyFlags = 0x4000L;
        }
        includedHeader.invalidateAll();
        includedTotals.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Holds the lock shared with the setters, then defers to the included bindings, whose
        // pending work executeBindings also performs.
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
        // Three variable ids map to setters, and anything else returns false. A value of the wrong
        // type fails the cast.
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
        // Observes the header in slot 0, so its whole-object changes reach onHeaderEntryChanged.
        // Bit 0x1 is read only by mask 0x4001.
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
        // The resizer is stored without observation, so only assigning a new one sets 0x10 and
        // reloads the image.
        this.mSettings = Attachment;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(124);
        super.requestRebind();
    }
    @Override
    public void setInvoiceCharge(@Nullable InvoiceChargeEntry ChargeEntry) {
        // Slot 3 observes the entry. Bit 0x8 is in every charge-entry mask, so a new entry rereads
        // every property it exposes.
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
        // Keeps the included bindings on the same lifecycle owner as this one.
        super.setLifecycleOwner(lifecycleOwner);
        includedHeader.setLifecycleOwner(lifecycleOwner);
        includedTotals.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Dispatches by the slot used in updateRegistration: 0 header, 1 and 2 the included
        // bindings, 3 the entry. A true result asks for a rebind.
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
    /**
     * Only a whole-object change (field id 0) is tracked for the header.
     */
    private boolean onHeaderEntryChanged(InvoiceHeaderEntry HeaderEntry, int fieldId) {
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
     * Counts only whole-object notifications from the included binding.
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
     * Uses the same property ids as the phone form, but the bit positions differ. Here typeCharge
     * (244) is 0x1000 and notes (159) is 0x2000, so masks cannot be copied between the two
     * classes. Ids not listed return false.
     */
    private boolean onChargeEntryChanged(InvoiceChargeEntry ChargeEntry, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
            // Example: id 133 sets 0x20. This misses every getter mask inside the 0x7ff8 block and
            // matches only 0x4028, so the enabled states and the visibilities of rowLayout and
            // imageStatus are refreshed.
            case 133: {
                synchronized(this) {
                        mDirtyFlags |= 0x20L;
                }
                return true;
            }
            // Ids 126 and 179 share the image role, as bits 0x40 and 0x80. Both fall inside mask
            // 0x40d8.
            case 126: {
                synchronized(this) {
                        mDirtyFlags |= 0x40L;
                }
                return true;
            }
            case 179: {
                synchronized(this) {
                        mDirtyFlags |= 0x80L;
                }
                return true;
            }
            case 117: {
                synchronized(this) {
                        mDirtyFlags |= 0x100L;
                }
                return true;
            }
            case 63: {
                synchronized(this) {
                        mDirtyFlags |= 0x200L;
                }
                return true;
            }
            case 66: {
                synchronized(this) {
                        mDirtyFlags |= 0x400L;
                }
                return true;
            }
            case 237: {
                synchronized(this) {
                        mDirtyFlags |= 0x800L;
                }
                return true;
            }
            // Example: a type change arrives as id 244 and sets 0x1000. Mask 0x5008 matches, so
            // only getTypeCharge and setSelectedId run.
            case 244: {
                synchronized(this) {
                        mDirtyFlags |= 0x1000L;
                }
                return true;
            }
            case 159: {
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
        // Copying and zeroing the flags under one lock keeps any bit set during this pass for the
        // next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        InvoiceHeaderEntry headerEntry = mInvoiceHeader;
        ImageResizer attachment = mSettings;
        InvoiceChargeEntry chargeEntry = mInvoiceCharge;
        // These defaults are what views receive when no entry is bound: null texts and image, type
        // 0, not editable, no secondary image.
        Drawable chargeEntryPlaceholder = null;
        int chargeEntryIsEditableViewINVISIBLEViewVISIBLE = 0;
        java.lang.String chargeEntryImageUrl = null;
        java.lang.String chargeEntryDateDocumentText = null;
        long chargeEntryTypeCharge = 0;
        int chargeEntryIsEditableViewVISIBLEViewGONE = 0;
        java.lang.String chargeEntryNotes = null;
        boolean chargeEntryIsEditable = false;
        boolean chargeEntryHasImage = false;
        java.math.BigDecimal chargeEntryTotal = null;
        java.lang.String chargeEntryDateChargeText = null;
        int chargeEntryHasImageViewVISIBLEViewGONE = 0;

        // 0x7ff8 spans bits 0x8 through 0x4000. Each getter inside is called only for its own mask
        // and a non-null entry.
        if ((dirtyFlags & 0x7ff8L) != 0) {

                if ((dirtyFlags & 0x4408L) != 0 && chargeEntry != null) {
                    // read chargeEntry.dateDocumentText()
                    chargeEntryDateDocumentText = chargeEntry.getDateDocumentText();
                }
                if ((dirtyFlags & 0x4208L) != 0 && chargeEntry != null) {
                    // read chargeEntry.dateChargeText()
                    chargeEntryDateChargeText = chargeEntry.getDateChargeText();
                }
                // 0x40d8 is the entry, the resizer, the two image bits and the full rebind. The
                // url and placeholder are read together.
                if ((dirtyFlags & 0x40d8L) != 0 && chargeEntry != null) {
                    // read chargeEntry.imageUrl()
                    chargeEntryImageUrl = chargeEntry.getImageUrl();
                    // read chargeEntry.placeholder()
                    chargeEntryPlaceholder = chargeEntry.getPlaceholder();
                }
                if ((dirtyFlags & 0x6008L) != 0 && chargeEntry != null) {
                    // read chargeEntry.notes()
                    chargeEntryNotes = chargeEntry.getNotes();
                }
                if ((dirtyFlags & 0x5008L) != 0 && chargeEntry != null) {
                    // read chargeEntry.typeCharge()
                    chargeEntryTypeCharge = chargeEntry.getTypeCharge();
                }
                if ((dirtyFlags & 0x4808L) != 0 && chargeEntry != null) {
                    // read chargeEntry.total()
                    chargeEntryTotal = chargeEntry.getTotal();
                }
        }


        // Two visibilities come from isEditable. rowLayout becomes INVISIBLE when the entry is
        // editable, so it keeps its space in the layout, while imageStatus is VISIBLE when
        // editable and GONE otherwise.
        if ((dirtyFlags & 0x4028L) != 0) {

                if (chargeEntry != null) {
                    // read chargeEntry.isEditable()
                    chargeEntryIsEditable = chargeEntry.getIsEditable();
                }
                if((dirtyFlags & 0x4028L) != 0) {
                    if(chargeEntryIsEditable) {
                            dirtyFlags |= 0x10000L;
                            dirtyFlags |= 0x40000L;
                    }
                    else {
                            dirtyFlags |= 0x8000L;
                            dirtyFlags |= 0x20000L;
                    }
                }


                // read chargeEntry.isEditable() ? View.INVISIBLE : View.VISIBLE
                chargeEntryIsEditableViewINVISIBLEViewVISIBLE = ((chargeEntryIsEditable) ? (android.view.View.INVISIBLE) : (android.view.View.VISIBLE));
                // read chargeEntry.isEditable() ? View.VISIBLE : View.GONE
                chargeEntryIsEditableViewVISIBLEViewGONE = ((chargeEntryIsEditable) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }

        // hasImage uses bit 0x100 here, not 0x2000 as in the phone form. Its mask is 0x4108.
        if ((dirtyFlags & 0x4108L) != 0) {

                if (chargeEntry != null) {
                    // read chargeEntry.hasImage()
                    chargeEntryHasImage = chargeEntry.getHasImage();
                }
                if((dirtyFlags & 0x4108L) != 0) {
                    if(chargeEntryHasImage) {
                            dirtyFlags |= 0x100000L;
                    }
                    else {
                            dirtyFlags |= 0x80000L;
                    }
                }


                // read chargeEntry.hasImage() ? View.VISIBLE : View.GONE
                chargeEntryHasImageViewVISIBLEViewGONE = ((chargeEntryHasImage) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // With no entry bound, isEditable stays false, so the editing views are disabled,
        // rowLayout is VISIBLE and imageStatus is GONE.
        if ((dirtyFlags & 0x4028L) != 0) {

            this.imageIcon.setEnabled(chargeEntryIsEditable);
            this.typeSpinner.setEnabled(chargeEntryIsEditable);
            this.rowLayout.setVisibility(chargeEntryIsEditableViewINVISIBLEViewVISIBLE);
            this.imageStatus.setVisibility(chargeEntryIsEditableViewVISIBLEViewGONE);
            this.labelSubtotal.setEnabled(chargeEntryIsEditable);
            this.labelTaxAmount.setEnabled(chargeEntryIsEditable);
            this.labelShipping.setEnabled(chargeEntryIsEditable);
            this.labelNote.setEnabled(chargeEntryIsEditable);
        }
        if ((dirtyFlags & 0x40d8L) != 0) {

            // Runs for any bit in 0x40d8. A new resizer on its own therefore reloads the image
            // with the current url and placeholder.
            com.brinerex.sellforge.reports_ok.BindingHelper.loadImage(this.imageIcon, attachment, 0.0f, chargeEntryImageUrl, false, chargeEntryPlaceholder, (android.graphics.drawable.Drawable)null);
        }
        if ((dirtyFlags & 0x5008L) != 0) {

            // Sends the stored type id to the spinner. The reverse path is typeChargeListener.
            com.brinerex.sellforge.reports_ok.BindingHelper.setSelectedId(this.typeSpinner, chargeEntryTypeCharge);
        }
        if ((dirtyFlags & 0x4000L) != 0) {

            // Installed only on the full-rebind bit, meaning on the first bind and after each
            // invalidateAll.
            com.brinerex.sellforge.reports_ok.BindingHelper.setSpinnerListeners(this.typeSpinner, (android.widget.AdapterView.OnItemClickListener)null, typeChargeListener);
        }
        if ((dirtyFlags & 0x4108L) != 0) {

            this.imageSecondary.setVisibility(chargeEntryHasImageViewVISIBLEViewGONE);
        }
        // Both includes receive the same header, either after a new header is set or on a full
        // rebind.
        if ((dirtyFlags & 0x4001L) != 0) {

            this.includedHeader.setHeader(headerEntry);
            this.includedTotals.setHeader(headerEntry);
        }
        if ((dirtyFlags & 0x6008L) != 0) {

            // labelSubtotal receives the notes, labelTaxAmount the total formatted by
            // CurrencyFormatter, labelShipping the charge date and labelNote the document date.
            // Each one refreshes on its own bit.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.labelSubtotal, chargeEntryNotes);
        }
        if ((dirtyFlags & 0x4808L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.labelTaxAmount, com.brinerex.sellforge.utils.formatting.CurrencyFormatter.formatDecimal(chargeEntryTotal));
        }
        if ((dirtyFlags & 0x4208L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.labelShipping, chargeEntryDateChargeText);
        }
        if ((dirtyFlags & 0x4408L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.labelNote, chargeEntryDateDocumentText);
        }
        // Runs after setHeader, so the included bindings show the new header within this same
        // pass.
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
        flag 6 (0x40L): chargeEntry image properties
        flag 7 (0x80L): chargeEntry image properties
        flag 8 (0x100L): chargeEntry.hasImage()
        flag 9 (0x200L): chargeEntry.dateChargeText()
        flag 10 (0x400L): chargeEntry.dateDocumentText()
        flag 11 (0x800L): chargeEntry.total()
        flag 12 (0x1000L): chargeEntry.typeCharge()
        flag 13 (0x2000L): chargeEntry.notes()
        flag 14 (0x4000L): full rebind
        flag 15 (0x8000L), flag 17 (0x20000L): chargeEntry.isEditable() false
        flag 16 (0x10000L), flag 18 (0x40000L): chargeEntry.isEditable() true
        flag 19 (0x80000L): chargeEntry.hasImage() false
        flag 20 (0x100000L): chargeEntry.hasImage() true
    flag mapping end*/
}
