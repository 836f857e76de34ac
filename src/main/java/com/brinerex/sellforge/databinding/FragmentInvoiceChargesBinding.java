/*
 * Abstract base binding for the fragment_invoice_charges layout. It holds the layout's views as
 * public final fields, keeps the bindable header variable, and offers static factories that
 * inflate or bind the layout. A concrete subclass supplies setHeader and the binding logic, and
 * the factories return that instance cast to this type. The two included header layouts appear as
 * their own bindings and are registered as contained bindings of this one.
 */
package com.brinerex.sellforge.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.brinerex.materialwidgets.widget.MaterialTextView;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.invoices.models.InvoiceHeaderEntry;
import com.brinerex.sellforge.widget.ReadOnlySpinner;

abstract public class FragmentInvoiceChargesBinding extends ViewDataBinding {
    @Nullable
    public final AppBarLayout appBarLayout;
    @NonNull
    public final View chargedDivider;
    @NonNull
    public final MaterialTextView chargesHeader;
    @NonNull
    public final RecyclerView chargesList;
    @Nullable
    public final View emptyLayout;
    @NonNull
    public final ReadOnlySpinner filesSpinner;
    @NonNull
    public final MaterialTextView headerFiles;
    @NonNull
    public final FragmentInvoiceHeaderInfoBinding headerInfo;
    @NonNull
    public final MaterialTextView headerInvoice;
    @NonNull
    public final MaterialTextView headerSummary;
    @NonNull
    public final FragmentInvoiceHeaderTotalsBinding headerTotals;
    @NonNull
    public final MaterialTextView infoCharged;
    @NonNull
    public final MaterialTextView infoPending;
    @NonNull
    public final CoordinatorLayout invoiceChargesRoot;
    @Nullable
    public final ConstraintLayout invoiceHeaderLayout;
    @NonNull
    public final MaterialTextView valueCharged;
    @NonNull
    public final MaterialTextView valuePending;
    /**
     * This is the bindable backing field returned by getHeader; it is assigned through the
     * subclass's setHeader.
     */
    @Bindable
    protected InvoiceHeaderEntry mHeader;

    /**
     * Receives views already mapped by the subclass, in parameter order; _localFieldCount sets how
     * many observable slots the base class allocates.
     */
    protected FragmentInvoiceChargesBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AppBarLayout appBarLayout, View chargedDivider, MaterialTextView chargesHeader, RecyclerView chargesList, View emptyLayout, ReadOnlySpinner filesSpinner, MaterialTextView headerFiles, FragmentInvoiceHeaderInfoBinding headerInfo, MaterialTextView headerInvoice, MaterialTextView headerSummary, FragmentInvoiceHeaderTotalsBinding headerTotals, MaterialTextView infoCharged, MaterialTextView infoPending, CoordinatorLayout invoiceChargesRoot, ConstraintLayout invoiceHeaderLayout, MaterialTextView valueCharged, MaterialTextView valuePending) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appBarLayout = appBarLayout;
        this.chargedDivider = chargedDivider;
        this.chargesHeader = chargesHeader;
        this.chargesList = chargesList;
        this.emptyLayout = emptyLayout;
        this.filesSpinner = filesSpinner;
        this.headerFiles = headerFiles;
        this.headerInfo = headerInfo;
        // setContainedBinding links each included binding to this one as its container.
        setContainedBinding(this.headerInfo);
        this.headerInvoice = headerInvoice;
        this.headerSummary = headerSummary;
        this.headerTotals = headerTotals;
        setContainedBinding(this.headerTotals);
        this.infoCharged = infoCharged;
        this.infoPending = infoPending;
        this.invoiceChargesRoot = invoiceChargesRoot;
        this.invoiceHeaderLayout = invoiceHeaderLayout;
        this.valueCharged = valueCharged;
        this.valuePending = valuePending;
    }
    /**
     * Abstract here; the concrete binding decides how a new header is stored and pushed to the
     * views.
     */
    public abstract void setHeader(@Nullable com.brinerex.sellforge.invoices.models.InvoiceHeaderEntry Header);
    @Nullable
    public com.brinerex.sellforge.invoices.models.InvoiceHeaderEntry getHeader() {
        return mHeader;
    }
    @NonNull
    public static FragmentInvoiceChargesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The convenience overloads use the default DataBindingComponent held by DataBindingUtil
        // and delegate to the variants that take a component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentInvoiceChargesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static FragmentInvoiceChargesBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Inflates with no parent and never attaches, using the given binding component; the
        // result is cast to this base type.
        return (FragmentInvoiceChargesBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_invoice_charges, null, false, bindingComponent);
    }
    @Deprecated
    @NonNull
    public static FragmentInvoiceChargesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // Same as above, but honours the caller's parent and attach choice.
        return (FragmentInvoiceChargesBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_invoice_charges, root, attachToRoot, bindingComponent);
    }
    public static FragmentInvoiceChargesBinding bind(@NonNull View view) {
        // Attaches a binding to a view already inflated from this layout instead of inflating a
        // new one.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentInvoiceChargesBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The cast assumes the view was inflated from fragment_invoice_charges.
        return (FragmentInvoiceChargesBinding)bind(bindingComponent, view, R.layout.fragment_invoice_charges);
    }
}
