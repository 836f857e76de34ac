/*
 * Declares the view fields and bindable variables for the fragment_invoice_charge layout, leaving
 * the setters abstract for a subclass to implement. The inflate methods build the layout through
 * ViewDataBinding.inflateInternal and cast the result to this type. Callers then supply an
 * InvoiceChargeEntry, an InvoiceHeaderEntry and an ImageResizer through the setters.
 */
package com.brinerex.sellforge.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.brinerex.sellforge.R;

public abstract class FragmentInvoiceChargeBinding extends ViewDataBinding  {

    public final android.widget.ImageView imageIcon;
    public final com.brinerex.sellforge.widget.ReadOnlySpinner typeSpinner;
    public final android.widget.ImageView imageSecondary;
    public final androidx.constraintlayout.widget.Guideline guidelineStart;
    public final androidx.constraintlayout.widget.Guideline guidelineEnd;
    public final com.brinerex.materialwidgets.widget.MaterialTextView labelAmount;
    public final com.brinerex.materialwidgets.widget.MaterialTextView labelTax;
    public final com.brinerex.materialwidgets.widget.MaterialTextView labelTotal;
    public final com.brinerex.materialwidgets.widget.MaterialTextView labelDate;
    /**
     * This is a nested binding for an included layout rather than a plain view, so its own
     * variables are set through this object.
     */
    public final com.brinerex.sellforge.databinding.FragmentInvoiceHeaderInfoBinding includedHeader;
    public final com.brinerex.materialwidgets.widget.MaterialTextView labelDescription;
    /**
     * Also a nested binding for an included layout; it is a different binding class from
     * includedHeader.
     */
    public final com.brinerex.sellforge.databinding.FragmentInvoiceHeaderTotalsBinding includedTotals;
    public final com.brinerex.materialwidgets.widget.MaterialTextView labelQuantity;
    public final com.brinerex.materialwidgets.widget.MaterialTextView labelPrice;
    public final android.widget.RelativeLayout rowLayout;
    public final com.brinerex.materialwidgets.widget.MaterialTextView labelDiscount;
    public final android.widget.Space spacer;
    public final android.widget.ImageView imageStatus;
    public final com.brinerex.materialwidgets.widget.MaterialTextView labelSubtotal;
    public final com.brinerex.materialwidgets.widget.MaterialTextView labelTaxAmount;
    public final com.brinerex.materialwidgets.widget.MaterialTextView labelShipping;
    public final com.brinerex.materialwidgets.widget.MaterialTextView labelNote;
    @Bindable
    protected com.brinerex.sellforge.invoices.models.InvoiceChargeEntry mInvoiceCharge;
    @Bindable
    protected com.brinerex.sellforge.invoices.models.InvoiceHeaderEntry mInvoiceHeader;
    /**
     * An ImageResizer is held under the name settings, following the same type used as state in
     * the dealer contact binding.
     */
    @Bindable
    protected com.brinerex.sellforge.utils.bitmap.ImageResizer mSettings;

    protected FragmentInvoiceChargeBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView imageIcon
        , com.brinerex.sellforge.widget.ReadOnlySpinner typeSpinner
        , android.widget.ImageView imageSecondary
        , androidx.constraintlayout.widget.Guideline guidelineStart
        , androidx.constraintlayout.widget.Guideline guidelineEnd
        , com.brinerex.materialwidgets.widget.MaterialTextView labelAmount
        , com.brinerex.materialwidgets.widget.MaterialTextView labelTax
        , com.brinerex.materialwidgets.widget.MaterialTextView labelTotal
        , com.brinerex.materialwidgets.widget.MaterialTextView labelDate
        , com.brinerex.sellforge.databinding.FragmentInvoiceHeaderInfoBinding includedHeader
        , com.brinerex.materialwidgets.widget.MaterialTextView labelDescription
        , com.brinerex.sellforge.databinding.FragmentInvoiceHeaderTotalsBinding includedTotals
        , com.brinerex.materialwidgets.widget.MaterialTextView labelQuantity
        , com.brinerex.materialwidgets.widget.MaterialTextView labelPrice
        , android.widget.RelativeLayout rowLayout
        , com.brinerex.materialwidgets.widget.MaterialTextView labelDiscount
        , android.widget.Space spacer
        , android.widget.ImageView imageStatus
        , com.brinerex.materialwidgets.widget.MaterialTextView labelSubtotal
        , com.brinerex.materialwidgets.widget.MaterialTextView labelTaxAmount
        , com.brinerex.materialwidgets.widget.MaterialTextView labelShipping
        , com.brinerex.materialwidgets.widget.MaterialTextView labelNote
    ) {
        // _localFieldCount tells ViewDataBinding how many observable objects the subclass may
        // register. Every view reference below is stored once and never reassigned.
        super(_bindingComponent, _root, _localFieldCount);
        this.imageIcon = imageIcon;
        this.typeSpinner = typeSpinner;
        this.imageSecondary = imageSecondary;
        this.guidelineStart = guidelineStart;
        this.guidelineEnd = guidelineEnd;
        this.labelAmount = labelAmount;
        this.labelTax = labelTax;
        this.labelTotal = labelTotal;
        this.labelDate = labelDate;
        this.includedHeader = includedHeader;
        this.labelDescription = labelDescription;
        this.includedTotals = includedTotals;
        this.labelQuantity = labelQuantity;
        this.labelPrice = labelPrice;
        this.rowLayout = rowLayout;
        this.labelDiscount = labelDiscount;
        this.spacer = spacer;
        this.imageStatus = imageStatus;
        this.labelSubtotal = labelSubtotal;
        this.labelTaxAmount = labelTaxAmount;
        this.labelShipping = labelShipping;
        this.labelNote = labelNote;
    }
    /**
     * Abstract, so the concrete binding decides which views to mark dirty and refresh when the
     * charge changes.
     */
    public abstract void setInvoiceCharge(com.brinerex.sellforge.invoices.models.InvoiceChargeEntry InvoiceCharge);
    public com.brinerex.sellforge.invoices.models.InvoiceChargeEntry getInvoiceCharge() {
        return mInvoiceCharge;
    }
    public abstract void setInvoiceHeader(com.brinerex.sellforge.invoices.models.InvoiceHeaderEntry InvoiceHeader);
    /**
     * No getters exist for the header or the settings, so callers cannot read back what they
     * passed in through this type.
     */
    public abstract void setSettings(com.brinerex.sellforge.utils.bitmap.ImageResizer Settings);
    public static FragmentInvoiceChargeBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default binding component, so most callers need only this overload.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentInvoiceChargeBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        // inflateInternal looks up the binding registered for R.layout.fragment_invoice_charge.
        // The cast holds only while that layout maps to a subclass of this type, and attachToRoot
        // decides whether the inflated view is added to root.
        return (FragmentInvoiceChargeBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_invoice_charge, root, attachToRoot, bindingComponent);
    }
}
