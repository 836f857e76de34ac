/*
 * Keeps seven text views of an invoice header screen in step with one observable
 * InvoiceHeaderEntry. setHeader stores the entry and registers it in local field slot 0, so the
 * entry's property notifications come back through onFieldChange to onChangeInvoiceHeader, which
 * turns each known property id into one bit of mDirtyFlags. requestRebind later runs
 * executeBindings, which takes and clears the bits under the object's lock, calls only the getters
 * whose masks meet those bits, and writes only the matching views. Bit 0x1 means the whole entry
 * changed and bit 0x200 means a full invalidate; both are in every mask, so either one refreshes
 * all seven texts.
 */
package com.brinerex.sellforge.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.brinerex.sellforge.R;

public class InvoiceHeaderBinding extends FragmentInvoiceHeaderInfoBinding {

    /**
     * Null because this layout pulls in no other binding layouts.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps view ids to slots in the bindings array. Slots 8 to 21 hold the label and divider
        // views reached by id. Slot 0 is the root and slots 1 to 7 are the text views the
        // expressions write to; those are filled without this table.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.infoHeader, 8);
        sViewsWithIds.put(R.id.infoSerie, 9);
        sViewsWithIds.put(R.id.serieDivider, 10);
        sViewsWithIds.put(R.id.infoDate, 11);
        sViewsWithIds.put(R.id.dateDivider, 12);
        sViewsWithIds.put(R.id.infoContact, 13);
        sViewsWithIds.put(R.id.contactDivider, 14);
        sViewsWithIds.put(R.id.infoPaymentmode, 15);
        sViewsWithIds.put(R.id.paymentmodeDivider, 16);
        sViewsWithIds.put(R.id.infoBank, 17);
        sViewsWithIds.put(R.id.bankDivider, 18);
        sViewsWithIds.put(R.id.infoShipping, 19);
        sViewsWithIds.put(R.id.shippingDivider, 20);
        sViewsWithIds.put(R.id.infoNotes, 21);
    }
    // views
    private final ConstraintLayout rootLayout;
    // one bit per binding expression that needs to be re-evaluated
    private long mDirtyFlags = -1L;

    public InvoiceHeaderBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the view tree once and fills a 22-element array, which the private
        // constructor then casts slot by slot to each view's declared type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private InvoiceHeaderBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observable local fields, matching the single slot 0 used for the
        // header entry. The views are passed in the superclass's parameter order, which is why the
        // indices are not sequential.
        super(bindingComponent, root, 1
            , (android.view.View) bindings[18]
            , (android.view.View) bindings[14]
            , (android.view.View) bindings[12]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[17]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[13]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[11]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[8]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[21]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[15]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[9]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[19]
            , (android.view.View) bindings[16]
            , (android.view.View) bindings[10]
            , (android.view.View) bindings[20]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[5]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[3]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[2]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[7]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[4]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[1]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[6]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Once mapBindings has located the views, the tags that marked them for lookup are
        // cleared.
        this.rootLayout.setTag(null);
        this.valueBank.setTag(null);
        this.valueContact.setTag(null);
        this.valueDate.setTag(null);
        this.valueNotes.setTag(null);
        this.valuePaymentmode.setTag(null);
        this.valueSerie.setTag(null);
        this.valueShipping.setTag(null);
        // Links this binding to the root view so the binding can later be found from that view.
        setRootTag(root);
        // Must come after every view field is assigned, because the rebind it schedules writes to
        // those views. It also replaces the -1L starting value of mDirtyFlags with 0x200 before
        // any binding pass runs.
        invalidateAll();
    }

    /**
     * Marks everything stale with the single bit 0x200, then schedules a rebind. The assignment
     * replaces any pending bits instead of adding to them, and nothing is lost because every mask
     * in executeBindings contains 0x200.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    /**
     * True while any dirty bit is set, that is, from a change until the executeBindings pass that
     * consumes it.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only variable id 120 is accepted and passed to setHeader. Any other id returns false, so the
     * caller can tell this layout has no such variable. A value of the wrong type makes the cast
     * throw ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (120 == variableId) {
            setHeader((com.brinerex.sellforge.invoices.models.InvoiceHeaderEntry) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHeader(com.brinerex.sellforge.invoices.models.InvoiceHeaderEntry InvoiceHeader) {
        // Registering in slot 0 is what makes the new entry's notifications reach onFieldChange
        // with localFieldId 0.
        updateRegistration(0, InvoiceHeader);
        this.mHeader = InvoiceHeader;
        synchronized(this) {
            // Bit 0x1 is in every mask, so the next pass calls every getter again. With a null
            // entry all value locals stay null, and every view is written with that state.
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that its variable changed, before the rebind is
        // requested.
        notifyPropertyChanged(120);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registered field. Any other localFieldId is ignored and returns
        // false, so no rebind follows.
        switch (localFieldId) {
        case 0 :
            return onChangeInvoiceHeader((com.brinerex.sellforge.invoices.models.InvoiceHeaderEntry) object, fieldId);
        }
        return false;
    }
    // fieldId is a generated property id of the bound entry
    private boolean onChangeInvoiceHeader(com.brinerex.sellforge.invoices.models.InvoiceHeaderEntry InvoiceHeader, int fieldId) {
        // fieldId 0 sets 0x1, the same bit as replacing the entry, so every text is refreshed.
        // Each other known id sets its own bit and returns true so a rebind follows. For example,
        // 55 sets 0x10; in executeBindings only the contact mask 0x211 meets 0x10, so only
        // valueContact is rewritten. Ids 208 and 34 set 0x2 and 0x4, and both bits sit in the
        // serie mask 0x207 because that text combines two getters. Unknown ids return false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 208) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 34) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 68) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 55) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 172) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 52) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 213) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 159) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags in one locked step. A notification that arrives during the
        // pass then sets fresh bits and schedules another rebind, instead of being wiped out by a
        // later reset.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Every value starts as null and is assigned only when its mask matches. The write section
        // uses the same masks, so a value that was skipped is never written to a view.
        java.lang.String shippingNameMInvoiceHeaderGetShippingName = null;
        java.lang.String notesNotesMInvoiceHeaderGetNotes = null;
        com.brinerex.sellforge.invoices.models.InvoiceHeaderEntry invoiceHeader = mHeader;
        java.lang.String paymentmodeNameMInvoiceHeaderGetPaymentmodeName = null;
        java.lang.String customerContactNameMInvoiceHeaderGetCustomerContactName = null;
        java.lang.String serieNameMInvoiceHeaderSerieNameCode = null;
        java.lang.String dateInvoiceMInvoiceHeaderGetDateInvoiceText = null;
        java.lang.String customerBankNameMInvoiceHeaderGetCustomerBankName = null;

        // 0x3ff is the union of all ten bits, so this one test guards the whole read phase.
        if ((dirtyFlags & 0x3ffL) != 0) {


            if (((dirtyFlags & 0x281L) != 0)) {
                    if (invoiceHeader != null) {
                        // read InvoiceHeader.shippingName
                        shippingNameMInvoiceHeaderGetShippingName = invoiceHeader.getShippingName();
                    }
            }
            if (((dirtyFlags & 0x301L) != 0)) {
                    if (invoiceHeader != null) {
                        // read InvoiceHeader.notes
                        notesNotesMInvoiceHeaderGetNotes = invoiceHeader.getNotes();
                    }
            }
            if (((dirtyFlags & 0x211L) != 0)) {
                    if (invoiceHeader != null) {
                        // read InvoiceHeader.customerContactName
                        customerContactNameMInvoiceHeaderGetCustomerContactName = invoiceHeader.getCustomerContactName();
                    }
            }
            if (((dirtyFlags & 0x221L) != 0)) {
                    if (invoiceHeader != null) {
                        // read InvoiceHeader.paymentmodeName
                        paymentmodeNameMInvoiceHeaderGetPaymentmodeName = invoiceHeader.getPaymentmodeName();
                    }
            }
            if (((dirtyFlags & 0x209L) != 0)) {
                    if (invoiceHeader != null) {
                        // read InvoiceHeader.dateInvoiceText
                        dateInvoiceMInvoiceHeaderGetDateInvoiceText = invoiceHeader.getDateInvoiceText();
                    }
            }
            // Both getters are read together, because a change to either part (bit 0x2 or 0x4)
            // alters the combined text.
            if (((dirtyFlags & 0x207L) != 0)) {
                    java.lang.String serieName = null;
                    java.lang.String code = null;
                    if (invoiceHeader != null) {
                        serieName = invoiceHeader.getSerieName();
                        code = invoiceHeader.getCode();
                    }
                    // read InvoiceHeader.serieName + "/" + InvoiceHeader.code
                    serieNameMInvoiceHeaderSerieNameCode = ((serieName + ("/")) + (code));
            }
            if (((dirtyFlags & 0x241L) != 0)) {
                    if (invoiceHeader != null) {
                        // read InvoiceHeader.customerBankName
                        customerBankNameMInvoiceHeaderGetCustomerBankName = invoiceHeader.getCustomerBankName();
                    }
            }
        }
        // All writes run after all reads, and each write is gated by the same mask as its read. A
        // pass with dirtyFlags 0x40 therefore touches only valueBank.
        if ((dirtyFlags & 0x241L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueBank, customerBankNameMInvoiceHeaderGetCustomerBankName);
        }
        if ((dirtyFlags & 0x211L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueContact, customerContactNameMInvoiceHeaderGetCustomerContactName);
        }
        if ((dirtyFlags & 0x209L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueDate, dateInvoiceMInvoiceHeaderGetDateInvoiceText);
        }
        if ((dirtyFlags & 0x301L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueNotes, notesNotesMInvoiceHeaderGetNotes);
        }
        if ((dirtyFlags & 0x221L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valuePaymentmode, paymentmodeNameMInvoiceHeaderGetPaymentmodeName);
        }
        if ((dirtyFlags & 0x207L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueSerie, serieNameMInvoiceHeaderSerieNameCode);
        }
        if ((dirtyFlags & 0x281L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueShipping, shippingNameMInvoiceHeaderGetShippingName);
        }
    }
}
