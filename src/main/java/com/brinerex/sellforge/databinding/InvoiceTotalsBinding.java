/*
 * Keeps seven amount views of an invoice totals screen in step with one observable
 * InvoiceHeaderEntry. Each view shows one amount getter's value, together with the currency,
 * through the R.string.import_currency format. The flow matches InvoiceHeaderBinding: setHeader
 * registers slot 0, onChangeInvoiceHeader turns property ids into dirty bits, and executeBindings
 * takes the bits, reads and formats only the matched amounts, then writes those views. Nothing is
 * computed here; every figure comes straight from a getter. The currency is read on every pass
 * that has any bit set, and bit 0x4 is part of all seven masks.
 */
package com.brinerex.sellforge.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.brinerex.sellforge.R;

public class InvoiceTotalsBinding extends FragmentInvoiceHeaderTotalsBinding {

    /**
     * Null because this layout pulls in no other binding layouts.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots 8 to 21 hold labels and dividers reached by id. Slot 0 is the root and slots 1 to
        // 7 are the amount views, which are filled without this table.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.totalsHeader, 8);
        sViewsWithIds.put(R.id.infoSubtotal, 9);
        sViewsWithIds.put(R.id.subtotalDivider, 10);
        sViewsWithIds.put(R.id.infoDiscounts, 11);
        sViewsWithIds.put(R.id.discountsDivider, 12);
        sViewsWithIds.put(R.id.infoSubtotalDiscounts, 13);
        sViewsWithIds.put(R.id.subtotalDiscountsDivider, 14);
        sViewsWithIds.put(R.id.infoTaxes, 15);
        sViewsWithIds.put(R.id.taxesDivider, 16);
        sViewsWithIds.put(R.id.infoSubtotalTaxes, 17);
        sViewsWithIds.put(R.id.subtotalTaxesDivider, 18);
        sViewsWithIds.put(R.id.infoShippingCost, 19);
        sViewsWithIds.put(R.id.shippingCostDivider, 20);
        sViewsWithIds.put(R.id.infoTotal, 21);
    }
    // views
    private final ConstraintLayout rootLayout;
    // one bit per binding expression that needs to be re-evaluated
    private long mDirtyFlags = -1L;

    public InvoiceTotalsBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Fills a 22-element array in one walk of the view tree; the private constructor then
        // casts each slot to its view type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private InvoiceTotalsBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observable local fields, matching slot 0 for the header entry. The
        // views follow the superclass's parameter order, not index order.
        super(bindingComponent, root, 1
            , (android.view.View) bindings[12]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[11]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[19]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[9]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[13]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[17]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[15]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[21]
            , (android.view.View) bindings[20]
            , (android.view.View) bindings[14]
            , (android.view.View) bindings[10]
            , (android.view.View) bindings[18]
            , (android.view.View) bindings[16]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[8]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[2]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[6]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[1]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[3]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[5]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[4]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[7]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Once the views are mapped, the tags that marked them for lookup are cleared.
        this.rootLayout.setTag(null);
        this.valueDiscounts.setTag(null);
        this.valueShippingCost.setTag(null);
        this.valueSubtotal.setTag(null);
        this.valueSubtotalDiscounts.setTag(null);
        this.valueSubtotalTaxes.setTag(null);
        this.valueTaxes.setTag(null);
        this.valueTotal.setTag(null);
        setRootTag(root);
        // Runs only after every view field is set, because the scheduled pass writes to them. It
        // also replaces the -1L starting value with 0x200.
        invalidateAll();
    }

    /**
     * Sets only bit 0x200, which every mask below contains, so one pass reformats all seven
     * amounts.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    /**
     * True from any change until the executeBindings pass that clears the bits.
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
     * Only variable id 120 is accepted. Other ids return false, and a value of another type makes
     * the cast throw ClassCastException.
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
        // Slot 0 registration routes the entry's notifications to onFieldChange.
        updateRegistration(0, InvoiceHeader);
        this.mHeader = InvoiceHeader;
        synchronized(this) {
            // Bit 0x1 is in every mask, so a new entry refreshes all seven texts.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(120);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is registered, so any other localFieldId returns false.
        switch (localFieldId) {
        case 0 :
            return onChangeInvoiceHeader((com.brinerex.sellforge.invoices.models.InvoiceHeaderEntry) object, fieldId);
        }
        return false;
    }
    // fieldId is a generated property id of the bound entry
    private boolean onChangeInvoiceHeader(com.brinerex.sellforge.invoices.models.InvoiceHeaderEntry InvoiceHeader, int fieldId) {
        // Each known id sets one bit and returns true. For example, 209 sets 0x80; only the
        // shipping mask 0x285 contains 0x80, so only valueShippingCost is reformatted. By
        // contrast, 46 sets 0x4, which is in all seven masks, so that single notification
        // reformats every text. fieldId 0 sets 0x1 and does the same. Unknown ids return false and
        // cause no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 227) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 46) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 97) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 228) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 231) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 237) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 209) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 116) {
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
        // Copies and clears the flags under the lock, so a change that arrives mid-pass sets new
        // bits and schedules another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // With a null header every amount and the currency stay null. Format calls whose mask
        // matched still run, and each of those views is given the format result built from null
        // arguments.
        com.brinerex.sellforge.invoices.models.InvoiceHeaderEntry invoiceHeader = mHeader;
        java.lang.String currencyMInvoiceHeaderGetCurrency = null;
        java.math.BigDecimal shippingAmountMInvoiceHeaderGetShippingAmount = null;
        java.math.BigDecimal grandtotalMInvoiceHeaderGetGrandtotal = null;
        java.math.BigDecimal discountsAmountMInvoiceHeaderGetDiscountsAmount = null;
        java.math.BigDecimal subtotalDiscountsMInvoiceHeaderGetSubtotalDiscount = null;
        java.math.BigDecimal totalMInvoiceHeaderGetTotal = null;
        java.math.BigDecimal subtotalMInvoiceHeaderGetSubtotal = null;
        java.lang.Object taxesAmountMInvoiceHeaderGetTaxesAmount = null;
        java.lang.String discountsTextAndroidContextGetResourcesResourcesGetStringDiscountsCurrencyAmount = null;
        java.lang.String shippingCostTextAndroidContextGetResourcesResourcesGetStringShippingAmountCurrencyAmount = null;
        java.lang.String grandTotalTextAndroidContextGetResourcesResourcesGetStringGrandTotalCurrencyGrandtotal = null;
        java.lang.String subtotalDiscountsTextAndroidContextGetResourcesResourcesGetStringSubtotalDiscountsCurrencyAmount = null;
        java.lang.String totalTextAndroidContextGetResourcesResourcesGetStringTotalCurrencyAmount = null;
        java.lang.String subtotalTextAndroidContextGetResourcesResourcesGetStringSubtotalCurrencyAmount = null;
        java.lang.String taxesAmountCurrencyAmount = null;

        // 0x3ff covers all ten bits. Every bit appears in at least one mask, so when this block
        // runs at least one text is formatted.
        if ((dirtyFlags & 0x3ffL) != 0) {


            if (((dirtyFlags & 0x285L) != 0)) {
                    if (invoiceHeader != null) {
                        // read InvoiceHeader.shippingAmount
                        shippingAmountMInvoiceHeaderGetShippingAmount = invoiceHeader.getShippingAmount();
                    }
            }
            if (((dirtyFlags & 0x305L) != 0)) {
                    if (invoiceHeader != null) {
                        // read InvoiceHeader.grandtotal
                        grandtotalMInvoiceHeaderGetGrandtotal = invoiceHeader.getGrandtotal();
                    }
            }
            if (((dirtyFlags & 0x20dL) != 0)) {
                    if (invoiceHeader != null) {
                        // read InvoiceHeader.discountsAmount
                        discountsAmountMInvoiceHeaderGetDiscountsAmount = invoiceHeader.getDiscountsAmount();
                    }
            }
            if (((dirtyFlags & 0x215L) != 0)) {
                    if (invoiceHeader != null) {
                        // read InvoiceHeader.subtotalDiscount
                        subtotalDiscountsMInvoiceHeaderGetSubtotalDiscount = invoiceHeader.getSubtotalDiscount();
                    }
            }
            // Read without a mask check because every format call below uses the currency, and at
            // least one of them runs whenever this block is entered.
            if (invoiceHeader != null) {
                // read InvoiceHeader.currency
                currencyMInvoiceHeaderGetCurrency = invoiceHeader.getCurrency();
            }
            // These four amounts were read above and are formatted only here, after the currency
            // is known. The last three blocks read and format in one step because they come after
            // the currency read.
            if (((dirtyFlags & 0x20dL) != 0)) {
                    // import_currency is given the amount as its first argument and the currency
                    // as its second. The resources come from the view that will show the text.
                    discountsTextAndroidContextGetResourcesResourcesGetStringDiscountsCurrencyAmount = this.valueDiscounts.getResources().getString(R.string.import_currency, discountsAmountMInvoiceHeaderGetDiscountsAmount, currencyMInvoiceHeaderGetCurrency);
            }
            if (((dirtyFlags & 0x285L) != 0)) {
                    shippingCostTextAndroidContextGetResourcesResourcesGetStringShippingAmountCurrencyAmount = this.valueShippingCost.getResources().getString(R.string.import_currency, shippingAmountMInvoiceHeaderGetShippingAmount, currencyMInvoiceHeaderGetCurrency);
            }
            if (((dirtyFlags & 0x305L) != 0)) {
                    grandTotalTextAndroidContextGetResourcesResourcesGetStringGrandTotalCurrencyGrandtotal = this.valueTotal.getResources().getString(R.string.import_currency, grandtotalMInvoiceHeaderGetGrandtotal, currencyMInvoiceHeaderGetCurrency);
            }
            if (((dirtyFlags & 0x215L) != 0)) {
                    subtotalDiscountsTextAndroidContextGetResourcesResourcesGetStringSubtotalDiscountsCurrencyAmount = this.valueSubtotalDiscounts.getResources().getString(R.string.import_currency, subtotalDiscountsMInvoiceHeaderGetSubtotalDiscount, currencyMInvoiceHeaderGetCurrency);
            }
            if (((dirtyFlags & 0x245L) != 0)) {
                    if (invoiceHeader != null) {
                        // read InvoiceHeader.total
                        totalMInvoiceHeaderGetTotal = invoiceHeader.getTotal();
                    }
                    // The getTotal text goes to valueSubtotalTaxes, while valueTotal gets the
                    // getGrandtotal text.
                    totalTextAndroidContextGetResourcesResourcesGetStringTotalCurrencyAmount = this.valueSubtotalTaxes.getResources().getString(R.string.import_currency, totalMInvoiceHeaderGetTotal, currencyMInvoiceHeaderGetCurrency);
            }
            if (((dirtyFlags & 0x207L) != 0)) {
                    if (invoiceHeader != null) {
                        // read InvoiceHeader.subtotal
                        subtotalMInvoiceHeaderGetSubtotal = invoiceHeader.getSubtotal();
                    }
                    subtotalTextAndroidContextGetResourcesResourcesGetStringSubtotalCurrencyAmount = this.valueSubtotal.getResources().getString(R.string.import_currency, subtotalMInvoiceHeaderGetSubtotal, currencyMInvoiceHeaderGetCurrency);
            }
            if (((dirtyFlags & 0x225L) != 0)) {
                    if (invoiceHeader != null) {
                        // read InvoiceHeader.taxesAmount
                        taxesAmountMInvoiceHeaderGetTaxesAmount = invoiceHeader.getTaxesAmount();
                    }
                    // The taxes amount is held as Object and passed to the format unchanged.
                    taxesAmountCurrencyAmount = this.valueTaxes.getResources().getString(R.string.import_currency, taxesAmountMInvoiceHeaderGetTaxesAmount, currencyMInvoiceHeaderGetCurrency);
            }
        }
        // Writes reuse the read masks. A pass with dirtyFlags 0x8 sets only valueDiscounts, and
        // one with 0x4 sets all seven.
        if ((dirtyFlags & 0x20dL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueDiscounts, discountsTextAndroidContextGetResourcesResourcesGetStringDiscountsCurrencyAmount);
        }
        if ((dirtyFlags & 0x285L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueShippingCost, shippingCostTextAndroidContextGetResourcesResourcesGetStringShippingAmountCurrencyAmount);
        }
        if ((dirtyFlags & 0x207L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueSubtotal, subtotalTextAndroidContextGetResourcesResourcesGetStringSubtotalCurrencyAmount);
        }
        if ((dirtyFlags & 0x215L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueSubtotalDiscounts, subtotalDiscountsTextAndroidContextGetResourcesResourcesGetStringSubtotalDiscountsCurrencyAmount);
        }
        if ((dirtyFlags & 0x245L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueSubtotalTaxes, totalTextAndroidContextGetResourcesResourcesGetStringTotalCurrencyAmount);
        }
        if ((dirtyFlags & 0x225L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueTaxes, taxesAmountCurrencyAmount);
        }
        if ((dirtyFlags & 0x305L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueTotal, grandTotalTextAndroidContextGetResourcesResourcesGetStringGrandTotalCurrencyGrandtotal);
        }
    }
}
