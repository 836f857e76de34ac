/*
 * Binds an InvoiceHeaderEntry to the app bar variant of the invoice charges layout. The header is
 * passed to two included header bindings and formatted into the charged and pending amount texts.
 * Setters and change callbacks only OR bits into mDirtyFlags and request a rebind. executeBindings
 * later takes and clears those bits under the lock and updates only the views whose bits are set.
 * Invalidation, pending checks, the lifecycle owner and binding execution are each forwarded to
 * the included bindings so they stay in step.
 */
package com.brinerex.sellforge.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.brinerex.sellforge.R;

public class InvoiceChargesAppBarBinding extends InvoiceChargesBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Seventeen slots for mapBindings; the two included layouts sit inside the view at slot 1 and
    // fill slots 5 and 6, which the constructor casts to the header info and totals bindings.
    sIncludes = new ViewDataBinding.IncludedLayouts(17);
    sIncludes.setIncludes(1, 
        new String[] {"fragment_invoice_header_info", "fragment_invoice_header_totals"},
        new int[] {5, 6},
        new int[] {R.layout.fragment_invoice_header_info,
        R.layout.fragment_invoice_header_totals});
    // View ids map to slots 4 and 7 to 16; slots 0 to 3 hold the views whose tags the constructor
    // clears.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.emptyLayout, 4);
    sViewsWithIds.put(R.id.appBarLayout, 7);
    sViewsWithIds.put(R.id.headerInvoice, 8);
    sViewsWithIds.put(R.id.headerSummary, 9);
    sViewsWithIds.put(R.id.infoCharged, 10);
    sViewsWithIds.put(R.id.chargedDivider, 11);
    sViewsWithIds.put(R.id.infoPending, 12);
    sViewsWithIds.put(R.id.headerFiles, 13);
    sViewsWithIds.put(R.id.filesSpinner, 14);
    sViewsWithIds.put(R.id.chargesHeader, 15);
    sViewsWithIds.put(R.id.chargesList, 16);
  }
  /**
   * Bits of pending work: 0x1 header replaced or wholly changed, 0x2 totals binding changed, 0x4
   * info binding changed, 0x8 charged, 0x10 currency, 0x20 pending, 0x40 full invalidation. It
   * starts at -1 (every bit) until the constructor's invalidateAll narrows it to 0x40.
   */
  private long mDirtyFlags = -1L;

  public InvoiceChargesAppBarBinding(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // mapBindings walks the inflated tree once and returns the 17-slot array that the private
    // constructor casts from.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
  }
  private InvoiceChargesAppBarBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // 3 is the number of observed local fields: 0 the header, 1 the totals binding, 2 the info
    // binding, matching the cases in onFieldChange. The argument order must match the base
    // constructor; a wrong slot fails with ClassCastException at inflation.
    super(bindingComponent, root, 3
      , (com.google.android.material.appbar.AppBarLayout) bindings[7]
      , (android.view.View) bindings[11]
      , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[15]
      , (androidx.recyclerview.widget.RecyclerView) bindings[16]
      , (android.view.View) bindings[4]
      , (com.brinerex.sellforge.widget.ReadOnlySpinner) bindings[14]
      , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[13]
      , (com.brinerex.sellforge.databinding.FragmentInvoiceHeaderInfoBinding) bindings[5]
      , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[8]
      , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[9]
      , (com.brinerex.sellforge.databinding.FragmentInvoiceHeaderTotalsBinding) bindings[6]
      , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[10]
      , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[12]
      , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
      , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
      , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[2]
      , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[3]
      );
    // Registers both included bindings as children of this binding.
    this.setContainedBinding(this.invoiceHeaderInfo);
    this.setContainedBinding(this.invoiceHeaderTotals);
    // Clears the binding tags on the views taken from slots 0 to 3, now that they are mapped.
    this.coordinatorRoot.setTag(null);
    this.contentLayout.setTag(null);
    this.chargedAmount.setTag(null);
    this.pendingAmount.setTag(null);
    setRootTag(root);
    // Schedules a first full bind, so the amount texts are filled even before a header is set.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
            // This assigns rather than ORs. 0x40 alone hits every mask in executeBindings (0x79,
            // 0x71, 0x59, 0x41), so every view refreshes.
            mDirtyFlags = 0x40L;
    }
    invoiceHeaderInfo.invalidateAll();
    invoiceHeaderTotals.invalidateAll();
    // requestRebind schedules executeBindings rather than running it inline.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    // The lock only guards the read of mDirtyFlags; the child checks run outside it.
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    if (invoiceHeaderInfo.hasPendingBindings()) {
      return true;
    }
    if (invoiceHeaderTotals.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Returns false for any id other than 120. A value of the wrong type under 120 throws
    // ClassCastException at the cast.
    boolean variableSet = true;
    // 120: the invoice header variable
    if (120 == variableId) {
      setInvoiceHeader((com.brinerex.sellforge.invoices.models.InvoiceHeaderEntry) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setInvoiceHeader(@Nullable com.brinerex.sellforge.invoices.models.InvoiceHeaderEntry InvoiceHeader) {
    // Ties observer slot 0 to the new header, so its property changes arrive through onFieldChange
    // case 0.
    updateRegistration(0, InvoiceHeader);
    this.mInvoiceHeader = InvoiceHeader;
    synchronized(this) {
      // 0x1 is in all four masks, so a new header rebuilds both texts and is passed again to the
      // included bindings.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(120);
    super.requestRebind();
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    this.invoiceHeaderInfo.setLifecycleOwner(lifecycleOwner);
    this.invoiceHeaderTotals.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId is the slot given to updateRegistration. Returning true marks the binding dirty
    // and leads to a rebind; false ignores the event.
    switch (localFieldId) {
      case 0 :
        return onInvoiceHeaderChanged((com.brinerex.sellforge.invoices.models.InvoiceHeaderEntry) object, fieldId);
      case 1 :
        return onInvoiceHeaderTotalsChanged((com.brinerex.sellforge.databinding.FragmentInvoiceHeaderTotalsBinding) object, fieldId);
      case 2 :
        return onInvoiceHeaderInfoChanged((com.brinerex.sellforge.databinding.FragmentInvoiceHeaderInfoBinding) object, fieldId);
    }
    return false;
  }
  private boolean onInvoiceHeaderChanged(com.brinerex.sellforge.invoices.models.InvoiceHeaderEntry InvoiceHeader, int fieldId) {
    // 0: any property
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    // charged
    else if (fieldId == 29) {
      synchronized(this) {
        // Example: a charged change sets 0x8. That hits 0x59 but not 0x71, so only chargedAmount
        // is reformatted.
        mDirtyFlags |= 0x8L;
      }
      return true;
    }
    // currency
    else if (fieldId == 46) {
      synchronized(this) {
        // Currency feeds both amounts: 0x10 is in both 0x59 and 0x71.
        mDirtyFlags |= 0x10L;
      }
      return true;
    }
    // pending
    else if (fieldId == 175) {
      synchronized(this) {
        // 0x20 is in 0x71 only, so only pendingAmount updates.
        mDirtyFlags |= 0x20L;
      }
      return true;
    }
    // Other header properties leave the views untouched.
    return false;
  }
  private boolean onInvoiceHeaderTotalsChanged(com.brinerex.sellforge.databinding.FragmentInvoiceHeaderTotalsBinding InvoiceHeaderTotals, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        // Any change of the totals binding records 0x2 and returns true, so a rebind is requested.
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onInvoiceHeaderInfoChanged(com.brinerex.sellforge.databinding.FragmentInvoiceHeaderInfoBinding InvoiceHeaderInfo, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    // Snapshot and clear under the lock. A change arriving during the bind sets fresh bits for the
    // next pass instead of being lost.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    com.brinerex.sellforge.invoices.models.InvoiceHeaderEntry invoiceHeader = mInvoiceHeader;
    java.lang.String stringValueOfChargedInvoiceHeaderAtResourcesGetStringComBrinerexSellforgeRImportCurrecyChargedAmountAndroidCurrency = null;
    java.math.BigDecimal chargedInvoiceHeader = null;
    java.lang.String stringValueOfPendingInvoiceHeaderAtResourcesGetStringComBrinerexSellforgeRImportCurrecyPendingAmountAndroidCurrency = null;
    java.lang.String invoiceHeaderCurrency = null;
    java.math.BigDecimal pendingInvoiceHeader = null;

    // 0x79 covers every bit that affects an amount text. Currency is read once here and shared by
    // both formats.
    if ((dirtyFlags & 0x79L) != 0) {



      // With a null header, currency and both amounts stay null and are still passed to the
      // format.
      if (invoiceHeader != null) {
        // read InvoiceHeader.currency
        invoiceHeaderCurrency = invoiceHeader.getCurrency();
      }

      // Pending text needs header, currency, pending or full invalidation: 0x1|0x10|0x20|0x40 =
      // 0x71.
      if ((dirtyFlags & 0x71L) != 0) {

        if (invoiceHeader != null) {
          // read InvoiceHeader.pending
          pendingInvoiceHeader = invoiceHeader.getPending();
        }

        // read @string/import_currency
        stringValueOfPendingInvoiceHeaderAtResourcesGetStringComBrinerexSellforgeRImportCurrecyPendingAmountAndroidCurrency = pendingAmount.getResources().getString(R.string.import_currency, pendingInvoiceHeader, invoiceHeaderCurrency);
      }
      // Charged text needs header, currency, charged or full invalidation: 0x1|0x8|0x10|0x40 =
      // 0x59.
      if ((dirtyFlags & 0x59L) != 0) {

        if (invoiceHeader != null) {
          // read InvoiceHeader.charged
          chargedInvoiceHeader = invoiceHeader.getCharged();
        }

        // read @string/import_currency
        stringValueOfChargedInvoiceHeaderAtResourcesGetStringComBrinerexSellforgeRImportCurrecyChargedAmountAndroidCurrency = chargedAmount.getResources().getString(R.string.import_currency, chargedInvoiceHeader, invoiceHeaderCurrency);
      }
    }
    // Only header replacement (0x1) or full invalidation (0x40) passes the header on to the
    // included bindings; single-property bits leave them as they are.
    if ((dirtyFlags & 0x41L) != 0) {

      this.invoiceHeaderInfo.setHeader(invoiceHeader);
      this.invoiceHeaderTotals.setHeader(invoiceHeader);
    }
    if ((dirtyFlags & 0x59L) != 0) {

      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.chargedAmount, stringValueOfChargedInvoiceHeaderAtResourcesGetStringComBrinerexSellforgeRImportCurrecyChargedAmountAndroidCurrency);
    }
    if ((dirtyFlags & 0x71L) != 0) {

      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.pendingAmount, stringValueOfPendingInvoiceHeaderAtResourcesGetStringComBrinerexSellforgeRImportCurrecyPendingAmountAndroidCurrency);
    }
    // Children run after the header has been pushed into them, so they render it in the same pass.
    executeBindingsOn(invoiceHeaderInfo);
    executeBindingsOn(invoiceHeaderTotals);
  }
}
