/*
 * Binds an invoice charge entry and an invoice header to a scrolling charge form and keeps the
 * views in step with them. Setters and property-change callbacks set bits in mDirtyFlags, one bit
 * per source value, and request a rebind. executeBindings then takes and clears those bits under
 * the lock and refreshes only the views whose mask overlaps them. The header is passed on to two
 * included bindings, which are invalidated, given the lifecycle owner and executed along with this
 * one. The charge-type spinner also writes its selection back into the charge through an inverse
 * listener that is attached on a full invalidation.
 */
package com.brinerex.sellforge.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class FragmentInvoiceChargeBindingImpl extends FragmentInvoiceChargeBinding  {

    /**
     * Describes the two included layouts placed inside view slot 1, whose bindings are stored in
     * slots 10 and 11 of the 21-slot array built by mapBindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids that have no binding expression to slots 12 to 20, so mapBindings still stores
     * them and the base class can receive them.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    @NonNull
    private final androidx.core.widget.NestedScrollView mboundView0;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView1;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener chargeTypeListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of charge.typeCharge
            //         is charge.setTypeCharge((long) selectedId)
            long selectedId = com.brinerex.sellforge.reports_ok.BindingHelper.getSelectedId(chargeTypeSpinner);
            // localize variables for thread safety
            // charge
            com.brinerex.sellforge.invoices.models.InvoiceChargeEntry charge = mCharge;
            // charge != null
            boolean chargeJavaLangObjectNull = false;

            chargeJavaLangObjectNull = (charge) != (null);
            if (chargeJavaLangObjectNull) {
                charge.setTypeCharge(((long) (selectedId)));
            }
        }
    };

    static {
        // 21 is the total slot count, and it matches the size passed to mapBindings in the public
        // constructor.
        sIncludes = new ViewDataBinding.IncludedLayouts(21);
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

    public FragmentInvoiceChargeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree once and fills a 21-entry array, indexed by the slots
        // declared in the static block, which the private constructor then casts to each view
        // type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private FragmentInvoiceChargeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the number of local field ids (0 header, 1 headerTotals, 2 headerInfo, 3
        // charge) that onFieldChange dispatches on; the null arguments leave those base-class
        // views unset.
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
        // Clears the layout tags that mapBindings used to find each bound view, now that the views
        // are held in fields.
        this.chargeImage.setTag(null);
        this.chargeTypeSpinner.setTag(null);
        this.deletePicture.setTag(null);
        this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.notEditable.setTag(null);
        this.valueChargeNotes.setTag(null);
        this.valueCharged.setTag(null);
        this.valueDateCharge.setTag(null);
        this.valueDateDoc.setTag(null);
        setRootTag(root);
        // Replaces the all-ones starting value with only the full-invalidation bit, so the first
        // pass refreshes every view and attaches the spinner listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment rather than OR: 0x4000 is in every mask used by
                // executeBindings, so it already covers any other pending bit.
                mDirtyFlags = 0x4000L;
        }
        // The included bindings keep their own dirty state, so they must be invalidated separately
        // to refresh their views.
        headerInfo.invalidateAll();
        headerTotals.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Own bits are checked under the lock first, then each included binding, so pending
            // work in any of the three counts.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (headerInfo.hasPendingBindings()) {
            return true;
        }
        if (headerTotals.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Dispatches on the same numeric ids each setter passes to notifyPropertyChanged; a value
        // of the wrong type fails the cast with ClassCastException, and an unknown id returns
        // false without touching any state.
        if (226 == variableId) {
            setHeader((com.brinerex.sellforge.invoices.models.InvoiceHeaderEntry) variable);
        }
        else if (18 == variableId) {
            setImageLoader((com.brinerex.sellforge.utils.bitmap.ImageResizer) variable);
        }
        else if (56 == variableId) {
            setCharge((com.brinerex.sellforge.invoices.models.InvoiceChargeEntry) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHeader(@Nullable com.brinerex.sellforge.invoices.models.InvoiceHeaderEntry Header) {
        // Registering under local field id 0 routes the header's property changes back through
        // onFieldChange to onChangeHeader.
        updateRegistration(0, Header);
        this.mHeader = Header;
        synchronized(this) {
            // Bit 0x1 selects only the block that passes the header to both included bindings.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(226);
        super.requestRebind();
    }
    @Override
    public void setImageLoader(@Nullable com.brinerex.sellforge.utils.bitmap.ImageResizer ImageLoader) {
        // No registration is made here, so only another call to this setter refreshes the image;
        // bit 0x10 appears only in the 0x5818 mask, so only the image reloads.
        this.mImageLoader = ImageLoader;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }
    @Override
    public void setCharge(@Nullable com.brinerex.sellforge.invoices.models.InvoiceChargeEntry Charge) {
        // Local field id 3 routes the charge's property changes to onChangeCharge.
        updateRegistration(3, Charge);
        this.mCharge = Charge;
        synchronized(this) {
            // 0x8 is part of every charge mask, so a new charge refreshes all charge-derived
            // views; for example 0x8 & 0x4088 is nonzero, so the document date is set again.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(56);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // The included bindings observe LiveData on their own, so they need the same owner as this
        // binding.
        super.setLifecycleOwner(lifecycleOwner);
        headerInfo.setLifecycleOwner(lifecycleOwner);
        headerTotals.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Maps the local field id given to updateRegistration back to its handler; true tells the
        // base class a rebind is needed, and an unhandled id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeHeader((com.brinerex.sellforge.invoices.models.InvoiceHeaderEntry) object, fieldId);
            case 1 :
                return onChangeHeaderTotals((com.brinerex.sellforge.databinding.FragmentInvoiceHeaderTotalsBinding) object, fieldId);
            case 2 :
                return onChangeHeaderInfo((com.brinerex.sellforge.databinding.FragmentInvoiceHeaderInfoBinding) object, fieldId);
            case 3 :
                return onChangeCharge((com.brinerex.sellforge.invoices.models.InvoiceChargeEntry) object, fieldId);
        }
        return false;
    }
    private boolean onChangeHeader(com.brinerex.sellforge.invoices.models.InvoiceHeaderEntry Header, int fieldId) {
        // fieldId 0 marks the whole header dirty; any other header property id is ignored, because
        // the header is only passed on as a whole.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeHeaderTotals(FragmentInvoiceHeaderTotalsBinding HeaderTotals, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeHeaderInfo(FragmentInvoiceHeaderInfoBinding HeaderInfo, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCharge(com.brinerex.sellforge.invoices.models.InvoiceChargeEntry Charge, int fieldId) {
        // fieldId 0 marks the whole charge dirty through 0x8; every other accepted id sets one
        // narrower bit, so fewer views update.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 206) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 12) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 143) {
            // Example: id 143 sets 0x80, which only the 0x4088 mask contains, so just the
            // document-date text is read and set again.
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 241) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 229) {
            // Bit 0x200 leads to the typeCharge read and to selecting that id in the spinner
            // again.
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
        else if (fieldId == 121) {
            // Ids 121 and 123 set 0x800 and 0x1000, both inside 0x5818, so either one reloads the
            // image with a fresh url and placeholder.
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == 123) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        else if (fieldId == 237) {
            // Bit 0x2000 falls in the 0x6008 mask, which only updates the delete-picture
            // visibility.
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        // Unknown property ids ask for no rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing in one locked step means a change arriving during this pass sets
        // new bits and schedules another pass rather than being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // charge
        com.brinerex.sellforge.invoices.models.InvoiceChargeEntry charge = mCharge;
        // header
        com.brinerex.sellforge.invoices.models.InvoiceHeaderEntry header = mHeader;
        // imageLoader
        com.brinerex.sellforge.utils.bitmap.ImageResizer imageLoader = mImageLoader;
        // charge.isEditable
        boolean chargeIsEditable = false;
        // charge.dateChargeText
        java.lang.String chargeDateChargeText = null;
        // charge.notes
        java.lang.String chargeNotes = null;
        // charge.typeCharge
        long chargeTypeCharge = 0L;
        // charge.hasImage
        boolean chargeHasImage = false;
        // charge.dateDocumentText
        java.lang.String chargeDateDocumentText = null;
        // charge.total
        java.math.BigDecimal chargeTotal = null;
        // charge.imageUrl
        java.lang.String chargeImageUrl = null;
        // charge.placeholder
        android.graphics.drawable.Drawable chargePlaceholder = null;
        // charge.isEditable ? View.GONE : View.VISIBLE
        int chargeIsEditableViewGoneViewVISIBLE = 0;
        // charge.hasImage ? View.VISIBLE : View.GONE
        int chargeHasImageViewVISIBLEViewGONE = 0;

        // 0x7ff8 covers bits 3 to 14: the charge bits, imageLoader and full invalidation. A
        // header-only change (0x1) skips all charge reads.
        if ((dirtyFlags & 0x7ff8L) != 0) {

            if ((dirtyFlags & 0x4088L) != 0) {
                // With a null charge every local keeps its default: null text, type 0 and false
                // flags.
                if (charge != null) {
                    // read charge.dateDocumentText
                    chargeDateDocumentText = charge.getDateDocumentText();
                }
            }
            if ((dirtyFlags & 0x4048L) != 0) {
                if (charge != null) {
                    // read charge.dateChargeText
                    chargeDateChargeText = charge.getDateChargeText();
                }
            }
            // The image is reloaded when the loader changes as well as the charge, url or
            // placeholder, so all four values go to loadImage together.
            if ((dirtyFlags & 0x5818L) != 0) {
                if (charge != null) {
                    // read charge.imageUrl
                    chargeImageUrl = charge.getImageUrl();
                    // read charge.placeholder
                    chargePlaceholder = charge.getPlaceholder();
                }
            }
            if ((dirtyFlags & 0x4408L) != 0) {
                if (charge != null) {
                    // read charge.notes
                    chargeNotes = charge.getNotes();
                }
            }
            if ((dirtyFlags & 0x4208L) != 0) {
                if (charge != null) {
                    // read charge.typeCharge
                    chargeTypeCharge = charge.getTypeCharge();
                }
            }
            if ((dirtyFlags & 0x4108L) != 0) {
                if (charge != null) {
                    // read charge.total
                    chargeTotal = charge.getTotal();
                }
            }
            // Editable hides the not-editable notice: 0x8 is View.GONE and 0x0 is View.VISIBLE. A
            // null charge counts as not editable, so the notice shows and the fields are disabled.
            if((dirtyFlags & 0x4028L) != 0) {
                if (charge != null) {
                    // read charge.isEditable
                    chargeIsEditable = charge.getIsEditable();
                }
                if(chargeIsEditable) {
                        dirtyFlags |= 0x40000L;
                    // read charge.isEditable ? View.GONE : View.VISIBLE
                    chargeIsEditableViewGoneViewVISIBLE = 0x8;
                }
                else {
                        dirtyFlags |= 0x20000L;
                    // read charge.isEditable ? View.GONE : View.VISIBLE
                    chargeIsEditableViewGoneViewVISIBLE = 0x0;
                }
            }
            if((dirtyFlags & 0x6008L) != 0) {
                if (charge != null) {
                    // read charge.hasImage
                    chargeHasImage = charge.getHasImage();
                }
                // A charge with an image shows the delete button (0x0, View.VISIBLE); without an
                // image, or with no charge, it gets View.GONE (0x8).
                if(chargeHasImage) {
                        dirtyFlags |= 0x10000L;
                    // read charge.hasImage ? View.VISIBLE : View.GONE
                    chargeHasImageViewVISIBLEViewGONE = 0x0;
                }
                else {
                        dirtyFlags |= 0x8000L;
                    // read charge.hasImage ? View.VISIBLE : View.GONE
                    chargeHasImageViewVISIBLEViewGONE = 0x8;
                }
            }
        }
        // The same editable value turns on or off every input, and the notice visibility is
        // derived from it, so all of them change together.
        if ((dirtyFlags & 0x4028L) != 0) {
            this.chargeImage.setEnabled(chargeIsEditable);
            this.chargeTypeSpinner.setEnabled(chargeIsEditable);
            this.notEditable.setVisibility(chargeIsEditableViewGoneViewVISIBLE);
            this.valueChargeNotes.setEnabled(chargeIsEditable);
            this.valueCharged.setEnabled(chargeIsEditable);
            this.valueDateCharge.setEnabled(chargeIsEditable);
            this.valueDateDoc.setEnabled(chargeIsEditable);
        }
        if ((dirtyFlags & 0x5818L) != 0) {
            // With a null charge both the url and the placeholder passed here are null.
            com.brinerex.sellforge.reports_ok.BindingHelper.loadImage(this.chargeImage, imageLoader, 0.0F, chargeImageUrl, false, chargePlaceholder, null);
        }
        if ((dirtyFlags & 0x4208L) != 0) {
            // Pushes the model's type into the spinner; the inverse listener carries user changes
            // the other way.
            com.brinerex.sellforge.reports_ok.BindingHelper.setSelectedId(this.chargeTypeSpinner, chargeTypeCharge);
        }
        if ((dirtyFlags & 0x4000L) != 0) {
            // Attached only when 0x4000 is set, that is on a full invalidation, so ordinary
            // property changes do not add the listener again.
            com.brinerex.sellforge.reports_ok.BindingHelper.setSpinnerListeners(this.chargeTypeSpinner, null, chargeTypeListener);
        }
        if ((dirtyFlags & 0x6008L) != 0) {
            this.deletePicture.setVisibility(chargeHasImageViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x4001L) != 0) {
            // Both header sections receive the same header object.
            this.headerInfo.setHeader(header);
            this.headerTotals.setHeader(header);
        }
        if ((dirtyFlags & 0x4408L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueChargeNotes, chargeNotes);
        }
        if ((dirtyFlags & 0x4108L) != 0) {
            // The total is shown as text through ConvertersHelper and is null when no charge is
            // set.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueCharged, com.brinerex.sellforge.utils.databinding.ConvertersHelper.convertBigDecimalToString(chargeTotal));
        }
        if ((dirtyFlags & 0x4048L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueDateCharge, chargeDateChargeText);
        }
        if ((dirtyFlags & 0x4088L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueDateDoc, chargeDateDocumentText);
        }
        // Runs the included bindings after this pass so a header set above reaches their views in
        // the same frame.
        executeBindingsOn(headerInfo);
        executeBindingsOn(headerTotals);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffff_ffff_ffff_ffffL;
    /* flag mapping
        flag 0 (0x1L): header
        flag 1 (0x2L): headerTotals
        flag 2 (0x4L): headerInfo
        flag 3 (0x8L): charge
        flag 4 (0x10L): imageLoader
        flag 5 (0x20L): charge.isEditable
        flag 6 (0x40L): charge.dateChargeText
        flag 7 (0x80L): charge.dateDocumentText
        flag 8 (0x100L): charge.total
        flag 9 (0x200L): charge.typeCharge
        flag 10 (0x400L): charge.notes
        flags 11, 12 (0x800L, 0x1000L): charge.imageUrl, charge.placeholder
        flag 13 (0x2000L): charge.hasImage
        flag 14 (0x4000L): invalidateAll
        flag 15 (0x8000L): charge.hasImage is false
        flag 16 (0x10000L): charge.hasImage is true
        flag 17 (0x20000L): charge.isEditable is false
        flag 18 (0x40000L): charge.isEditable is true
    flag mapping end*/
}
