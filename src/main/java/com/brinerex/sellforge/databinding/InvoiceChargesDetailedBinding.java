/*
 * Binds an InvoiceHeaderEntry to the detailed variant of the invoice charges layout. Here the app
 * bar and content container are private fields, and the app bar is hidden while no header is set.
 * The header is passed to the two included header bindings, sets the app bar's visibility and
 * fills the charged and pending amount texts. Setters and change callbacks OR bits into
 * mDirtyFlags and request a rebind. executeBindings takes and clears those bits under the lock and
 * updates only the views they name, forwarding work to the included bindings.
 */
package com.brinerex.sellforge.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.material.appbar.AppBarLayout;
import com.brinerex.sellforge.R;

public class InvoiceChargesDetailedBinding extends InvoiceChargesBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Sixteen slots: the included layouts inside slot 2 fill slots 5 and 6. This variant maps no
    // emptyLayout.
    sIncludes = new ViewDataBinding.IncludedLayouts(16);
    sIncludes.setIncludes(2, 
        new String[] {"fragment_invoice_header_info", "fragment_invoice_header_totals"},
        new int[] {5, 6},
        new int[] {R.layout.fragment_invoice_header_info,
        R.layout.fragment_invoice_header_totals});
    // View ids map to slots 7 to 15; slots 0 to 4 hold the views whose tags the constructor
    // clears.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.headerInvoice, 7);
    sViewsWithIds.put(R.id.headerSummary, 8);
    sViewsWithIds.put(R.id.infoCharged, 9);
    sViewsWithIds.put(R.id.chargedDivider, 10);
    sViewsWithIds.put(R.id.infoPending, 11);
    sViewsWithIds.put(R.id.headerFiles, 12);
    sViewsWithIds.put(R.id.filesSpinner, 13);
    sViewsWithIds.put(R.id.chargesHeader, 14);
    sViewsWithIds.put(R.id.chargesList, 15);
  }
  /**
   * Same bit layout as the other variants: 0x1 header, 0x2 totals, 0x4 info, 0x8 charged, 0x10
   * currency, 0x20 pending, 0x40 full invalidation. It starts at -1 until the constructor's
   * invalidateAll sets 0x40.
   */
  private long mDirtyFlags = -1L;
  /**
   * Holds the app bar from slot 1. The base appBarLayout field is null here, so executeBindings
   * toggles visibility through this field.
   */
  @NonNull
  private final AppBarLayout appBarLayout2;
  /**
   * The content container from slot 2, the parent of the two included layouts.
   */
  @NonNull
  private final ConstraintLayout contentLayout2;

  public InvoiceChargesDetailedBinding(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
  }
  private InvoiceChargesDetailedBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Passes null for appBarLayout, emptyLayout and contentLayout. The app bar and content
    // container are reachable only through appBarLayout2 and contentLayout2 inside this class.
    super(bindingComponent, root, 3
      , null
      , (android.view.View) bindings[10]
      , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[14]
      , (androidx.recyclerview.widget.RecyclerView) bindings[15]
      , null
      , (com.brinerex.sellforge.widget.ReadOnlySpinner) bindings[13]
      , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[12]
      , (com.brinerex.sellforge.databinding.FragmentInvoiceHeaderInfoBinding) bindings[5]
      , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[7]
      , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[8]
      , (com.brinerex.sellforge.databinding.FragmentInvoiceHeaderTotalsBinding) bindings[6]
      , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[9]
      , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[11]
      , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
      , null
      , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[3]
      , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[4]
      );
    // Registers both included bindings as children of this binding.
    this.setContainedBinding(this.invoiceHeaderInfo);
    this.setContainedBinding(this.invoiceHeaderTotals);
    this.coordinatorRoot.setTag(null);
    // Assigned after super returns, because Java does not allow this class's final fields to be
    // set before the superclass constructor runs.
    this.appBarLayout2 = (com.google.android.material.appbar.AppBarLayout) bindings[1];
    this.appBarLayout2.setTag(null);
    this.contentLayout2 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[2];
    this.contentLayout2.setTag(null);
    this.chargedAmount.setTag(null);
    this.pendingAmount.setTag(null);
    setRootTag(root);
    // Example: mInvoiceHeader is still null here, so the first bind (0x40 hits 0x41) sets the app
    // bar to View.GONE.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
            // Assigns rather than ORs. 0x40 hits 0x79, 0x71, 0x59 and 0x41, so every view,
            // including the app bar visibility, is recomputed.
            mDirtyFlags = 0x40L;
    }
    invoiceHeaderInfo.invalidateAll();
    invoiceHeaderTotals.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // The lock only guards the read of mDirtyFlags; the child checks run outside it.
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
    // ClassCastException.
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
      // 0x1 hits all four masks, so a new header recomputes both texts, the app bar visibility and
      // the included headers.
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
    // Returning true marks the binding dirty and leads to a rebind; an unknown slot or fieldId
    // returns false and is ignored.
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
        // Example: a charged change sets 0x8. That hits 0x59 but not 0x71 or 0x41, so only
        // chargedAmount changes and visibility is kept.
        mDirtyFlags |= 0x8L;
      }
      return true;
    }
    // currency
    else if (fieldId == 46) {
      synchronized(this) {
        // 0x10 is in both 0x59 and 0x71, so both amount texts are reformatted with the new
        // currency.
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
    return false;
  }
  private boolean onInvoiceHeaderTotalsChanged(com.brinerex.sellforge.databinding.FragmentInvoiceHeaderTotalsBinding InvoiceHeaderTotals, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        // Any change of the totals binding records 0x2 and requests a rebind.
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onInvoiceHeaderInfoChanged(com.brinerex.sellforge.databinding.FragmentInvoiceHeaderInfoBinding InvoiceHeaderInfo, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        // Any change of the info binding records 0x4 and requests a rebind.
        mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    // Snapshot and clear under the lock, so changes made during the bind set fresh bits for the
    // next pass.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.math.BigDecimal pendingInvoiceHeader = null;
    java.math.BigDecimal chargedInvoiceHeader = null;
    com.brinerex.sellforge.invoices.models.InvoiceHeaderEntry invoiceHeader = mInvoiceHeader;
    java.lang.String stringValueOfChargedInvoiceHeaderAtResourcesGetStringComBrinerexSellforgeRImportCurrecyChargedAmountAndroidCurrency = null;
    boolean invoiceHeaderJavaLangObjectNull = false;
    int invoiceHeaderJavaLangObjectNullViewVISIBLEViewGONE = 0;
    java.lang.String stringValueOfPendingInvoiceHeaderAtResourcesGetStringComBrinerexSellforgeRImportCurrecyPendingAmountAndroidCurrency = null;
    java.lang.String invoiceHeaderCurrency = null;

    // 0x79 covers every bit that affects an amount text; currency is read once and shared by both
    // formats.
    if ((dirtyFlags & 0x79L) != 0) {



      // With a null header, currency and both amounts stay null and are still passed to
      // R.string.import_currency.
      if (invoiceHeader != null) {
        // read InvoiceHeader.currency
        invoiceHeaderCurrency = invoiceHeader.getCurrency();
      }

      // Pending text depends on 0x1, 0x10, 0x20 or 0x40, which gives the mask 0x71.
      if ((dirtyFlags & 0x71L) != 0) {

        if (invoiceHeader != null) {
          // read InvoiceHeader.pending
          pendingInvoiceHeader = invoiceHeader.getPending();
        }

        // read @string/import_currency
        stringValueOfPendingInvoiceHeaderAtResourcesGetStringComBrinerexSellforgeRImportCurrecyPendingAmountAndroidCurrency = pendingAmount.getResources().getString(R.string.import_currency, pendingInvoiceHeader, invoiceHeaderCurrency);
      }
      // Visibility depends only on whether a header is set, so it is recomputed only on header
      // replacement or full invalidation.
      if ((dirtyFlags & 0x41L) != 0) {

        // read InvoiceHeader != null
        invoiceHeaderJavaLangObjectNull = ((invoiceHeader) != (null)) ? true : false;
        if((dirtyFlags & 0x41L) != 0) {
          if(invoiceHeaderJavaLangObjectNull) {
                dirtyFlags |= 0x100L;
          }
          else {
                dirtyFlags |= 0x80L;
          }
        }
        // read InvoiceHeader != null ? View.VISIBLE : View.GONE
        invoiceHeaderJavaLangObjectNullViewVISIBLEViewGONE = ((invoiceHeader) != (null)) ? View.VISIBLE : View.GONE;
      }
      // Charged text depends on 0x1, 0x8, 0x10 or 0x40, which gives the mask 0x59.
      if ((dirtyFlags & 0x59L) != 0) {

        if (invoiceHeader != null) {
          // read InvoiceHeader.charged
          chargedInvoiceHeader = invoiceHeader.getCharged();
        }

        // read @string/import_currency
        stringValueOfChargedInvoiceHeaderAtResourcesGetStringComBrinerexSellforgeRImportCurrecyChargedAmountAndroidCurrency = chargedAmount.getResources().getString(R.string.import_currency, chargedInvoiceHeader, invoiceHeaderCurrency);
      }
    }
    // Example: setInvoiceHeader(null) sets 0x1, so both included bindings receive null and the app
    // bar becomes GONE. A later non-null header makes it VISIBLE again.
    if ((dirtyFlags & 0x41L) != 0) {

      this.invoiceHeaderInfo.setHeader(invoiceHeader);
      this.invoiceHeaderTotals.setHeader(invoiceHeader);
      this.appBarLayout2.setVisibility(invoiceHeaderJavaLangObjectNullViewVISIBLEViewGONE);
    }
    if ((dirtyFlags & 0x59L) != 0) {

      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.chargedAmount, stringValueOfChargedInvoiceHeaderAtResourcesGetStringComBrinerexSellforgeRImportCurrecyChargedAmountAndroidCurrency);
    }
    if ((dirtyFlags & 0x71L) != 0) {

      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.pendingAmount, stringValueOfPendingInvoiceHeaderAtResourcesGetStringComBrinerexSellforgeRImportCurrecyPendingAmountAndroidCurrency);
    }
    // Children run after receiving the header, so they render it in the same pass.
    executeBindingsOn(invoiceHeaderInfo);
    executeBindingsOn(invoiceHeaderTotals);
  }
}
