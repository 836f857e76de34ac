/*
 * Declares the view fields and the bound header variable shared by the invoice charges layout
 * variants, plus the inflate entry points. Subclasses fill these fields from their own binding
 * arrays and implement setInvoiceHeader, so callers can work through this type alone.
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

public abstract class InvoiceChargesBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final View chargedDivider;

  @NonNull
  public final MaterialTextView chargesHeader;

  @NonNull
  public final RecyclerView chargesList;

  @NonNull
  public final View emptyLayout;

  @NonNull
  public final ReadOnlySpinner filesSpinner;

  @NonNull
  public final MaterialTextView headerFiles;

  /**
   * This is the binding of the included header info layout, not a View; use its methods, such as
   * setHeader, rather than view calls.
   */
  @NonNull
  public final FragmentInvoiceHeaderInfoBinding invoiceHeaderInfo;

  @NonNull
  public final MaterialTextView headerInvoice;

  @NonNull
  public final MaterialTextView headerSummary;

  /**
   * This is the binding of the included header totals layout; subclasses pass it the same header
   * as invoiceHeaderInfo.
   */
  @NonNull
  public final FragmentInvoiceHeaderTotalsBinding invoiceHeaderTotals;

  @NonNull
  public final MaterialTextView infoCharged;

  @NonNull
  public final MaterialTextView infoPending;

  @NonNull
  public final CoordinatorLayout coordinatorRoot;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final MaterialTextView chargedAmount;

  @NonNull
  public final MaterialTextView pendingAmount;

  /**
   * Subclasses write this field in setInvoiceHeader and read it in executeBindings, so views
   * reflect it only after the next bind.
   */
  @Bindable
  protected InvoiceHeaderEntry mInvoiceHeader;

  /**
   * _localFieldCount sizes the observer slots in ViewDataBinding; the subclasses pass 3. The
   * detailed variant passes null for appBarLayout, emptyLayout and contentLayout, so those fields
   * are null on that variant.
   */
  protected InvoiceChargesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBarLayout, View chargedDivider, MaterialTextView chargesHeader,
      RecyclerView chargesList, View emptyLayout, ReadOnlySpinner filesSpinner,
      MaterialTextView headerFiles, FragmentInvoiceHeaderInfoBinding invoiceHeaderInfo,
      MaterialTextView headerInvoice, MaterialTextView headerSummary,
      FragmentInvoiceHeaderTotalsBinding invoiceHeaderTotals, MaterialTextView infoCharged,
      MaterialTextView infoPending, CoordinatorLayout coordinatorRoot,
      ConstraintLayout contentLayout, MaterialTextView chargedAmount, MaterialTextView pendingAmount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarLayout = appBarLayout;
    this.chargedDivider = chargedDivider;
    this.chargesHeader = chargesHeader;
    this.chargesList = chargesList;
    this.emptyLayout = emptyLayout;
    this.filesSpinner = filesSpinner;
    this.headerFiles = headerFiles;
    this.invoiceHeaderInfo = invoiceHeaderInfo;
    this.headerInvoice = headerInvoice;
    this.headerSummary = headerSummary;
    this.invoiceHeaderTotals = invoiceHeaderTotals;
    this.infoCharged = infoCharged;
    this.infoPending = infoPending;
    this.coordinatorRoot = coordinatorRoot;
    this.contentLayout = contentLayout;
    this.chargedAmount = chargedAmount;
    this.pendingAmount = pendingAmount;
  }

  /**
   * Implementations register the header for change events, store it in mInvoiceHeader, mark it
   * dirty and request a rebind.
   */
  public abstract void setInvoiceHeader(@Nullable InvoiceHeaderEntry invoiceHeader);

  @Nullable
  public InvoiceHeaderEntry getInvoiceHeader() {
    // Returns the last value set, null included, even if it has not been bound yet.
    return mInvoiceHeader;
  }

  @NonNull
  public static InvoiceChargesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default DataBindingComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static InvoiceChargesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates fragment_invoice_charges and returns the binding the data binding library
    // associates with the inflated layout, typed as this base class.
    return ViewDataBinding.<InvoiceChargesBinding>inflateInternal(inflater, R.layout.fragment_invoice_charges, root, attachToRoot, component);
  }
}
