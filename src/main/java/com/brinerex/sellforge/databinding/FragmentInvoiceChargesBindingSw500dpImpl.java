/*
 * Binds an InvoiceHeaderEntry to a seventeen-slot form of the invoice charges screen. It formats
 * charged and pending amounts as currency text, shows or hides the app bar depending on whether a
 * header is set, and hands the header to the two included header layouts. Setters and change
 * callbacks only mark bits in mDirtyFlags under the object lock and request a rebind.
 * executeBindings then snapshots and clears the bits and redoes just the values whose masks match.
 * Invalidation, pending checks, the lifecycle owner and execution are forwarded to the includes,
 * which track their own state.
 */
package com.brinerex.sellforge.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.brinerex.sellforge.R;
import com.brinerex.sellforge.invoices.models.InvoiceHeaderEntry;

import java.math.BigDecimal;

public class FragmentInvoiceChargesBindingSw500dpImpl extends FragmentInvoiceChargesBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Seventeen binding slots. The includes live inside the view in slot 2 (the header layout)
        // and take slots 5 and 6, which the constructor reads as headerInfo and headerTotals.
        sIncludes = new ViewDataBinding.IncludedLayouts(17);
        sIncludes.setIncludes(2
            , new String[] {"fragment_invoice_header_info", "fragment_invoice_header_totals"}
            , new int[] {6, 7}
            , new int[] {R.layout.fragment_invoice_header_info,
                R.layout.fragment_invoice_header_totals});
        // Views with an id but no binding expression map to slots 5 and 8 to 16. Slot 5 is the
        // empty layout passed to the base as a plain View.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.emptyLayout, 5);
        sViewsWithIds.put(R.id.chargesList, 8);
        sViewsWithIds.put(R.id.chargedDivider, 9);
        sViewsWithIds.put(R.id.headerInvoice, 10);
        sViewsWithIds.put(R.id.headerSummary, 11);
        sViewsWithIds.put(R.id.infoCharged, 12);
        sViewsWithIds.put(R.id.infoPending, 13);
        sViewsWithIds.put(R.id.headerFiles, 14);
        sViewsWithIds.put(R.id.filesSpinner, 15);
        sViewsWithIds.put(R.id.chargesHeader, 16);
    }

    /* flag mapping
        flag 0 (0x1L): header
        flag 1 (0x2L): headerTotals
        flag 2 (0x4L): headerInfo
        flag 3 (0x8L): header.charged
        flag 4 (0x10L): header.currency
        flag 5 (0x20L): header.pending
        flag 6 (0x40L): invalidate all
    */
    private long mDirtyFlags = -1L;

    /**
     * mapBindings fills a 17-entry array in one pass over the tree. The count must reach the
     * highest slot used in the static tables.
     */
    public FragmentInvoiceChargesBindingSw500dpImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private FragmentInvoiceChargesBindingSw500dpImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 3
            , (com.google.android.material.appbar.AppBarLayout) bindings[1]
            , (android.view.View) bindings[9]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[16]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (android.view.View) bindings[5]
            , (com.brinerex.sellforge.widget.ReadOnlySpinner) bindings[15]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[14]
            , (com.brinerex.sellforge.databinding.FragmentInvoiceHeaderInfoBinding) bindings[6]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[10]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[11]
            , (com.brinerex.sellforge.databinding.FragmentInvoiceHeaderTotalsBinding) bindings[7]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[12]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[13]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[3]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[4]
            );
        // Clears the tags mapBindings used to locate the views that carry expressions or hold
        // includes; setRootTag keeps the root's own binding tag.
        this.appBarLayout.setTag(null);
        this.invoiceChargesRoot.setTag(null);
        this.invoiceHeaderLayout.setTag(null);
        this.valueCharged.setTag(null);
        this.valuePending.setTag(null);
        setRootTag(root);
        // Swaps the all-ones starting value of mDirtyFlags for 0x40 and schedules the first full
        // bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 is part of every mask in executeBindings, so the next pass rebuilds both
                // amounts, the app bar visibility and the includes' header.
                mDirtyFlags = 0x40L;
        }
        // The includes have their own flags, so without these calls their views would not be
        // rebuilt on a full invalidate.
        headerInfo.invalidateAll();
        headerTotals.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Own flags are checked under the lock before the includes are asked.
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
        // Accepts only the header variable id and returns false for any other, so the caller can
        // tell the variable was not used. A wrong type fails at the cast.
        if (226 == variableId) {
            setHeader((com.brinerex.sellforge.invoices.models.InvoiceHeaderEntry) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHeader(@Nullable InvoiceHeaderEntry Header) {
        // Registration slot 0 makes later callbacks from this header arrive at onFieldChange as
        // local field 0, and so at onHeaderChanged.
        updateRegistration(0, Header);
        this.mHeader = Header;
        synchronized(this) {
            // 0x1 is in all four masks, so replacing the header redoes every bound value.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(226);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // Both includes get the same lifecycle owner as this binding.
        super.setLifecycleOwner(lifecycleOwner);
        headerInfo.setLifecycleOwner(lifecycleOwner);
        headerTotals.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Dispatches by registration slot. Returning true asks for a rebind; an unknown slot
        // returns false.
        switch (localFieldId) {
            case 0 :
                return onHeaderChanged((com.brinerex.sellforge.invoices.models.InvoiceHeaderEntry) object, fieldId);
            case 1 :
                return onHeaderTotalsChanged((com.brinerex.sellforge.databinding.FragmentInvoiceHeaderTotalsBinding) object, fieldId);
            case 2 :
                return onHeaderInfoChanged((com.brinerex.sellforge.databinding.FragmentInvoiceHeaderInfoBinding) object, fieldId);
        }
        return false;
    }
    private boolean onHeaderChanged(com.brinerex.sellforge.invoices.models.InvoiceHeaderEntry Header, int fieldId) {
        // Id 0 means the whole header changed and sets the same bit as setHeader. The property ids
        // each set one bit, letting executeBindings redo only the text that depends on it.
        if (fieldId == 0) {
            // whole object changed
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 31) {
            // charged
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 50) {
            // currency
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 113) {
            // pending
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onHeaderTotalsChanged(com.brinerex.sellforge.databinding.FragmentInvoiceHeaderTotalsBinding HeaderTotals, int fieldId) {
        // Only a whole-object change counts here. Bit 0x2 is in no mask in executeBindings, so it
        // only leaves a rebind pending; the include updates through executeBindingsOn.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onHeaderInfoChanged(com.brinerex.sellforge.databinding.FragmentInvoiceHeaderInfoBinding HeaderInfo, int fieldId) {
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
        // Taking and zeroing the flags inside the lock means bits set by a callback during this
        // pass stay for the next one.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.brinerex.sellforge.invoices.models.InvoiceHeaderEntry header = mHeader;
        java.lang.String valuePendingHeader = null;
        int headerVisibility = 0;
        java.lang.String valueChargedHeader = null;

        // 0x79 = 0x40 | 0x20 | 0x10 | 0x8 | 0x1. A change limited to the include bits 0x2 or 0x4
        // never reads the header.
        if ((dirtyFlags & 0x79L) != 0) {
            // A currency change (0x10) must refresh both amounts, so currency is read once here
            // for both. With a null header all format arguments are null.
            java.lang.String currency = (header != null) ? header.getCurrency() : null;

            // 0x71 = header, currency, pending and invalidate all. For example, a charged-only
            // change (0x8) gives 0x8 & 0x71 = 0 and leaves the pending text as it was.
            if ((dirtyFlags & 0x71L) != 0) {
                BigDecimal pending = (header != null) ? header.getPending() : null;
                valuePendingHeader = valuePending.getResources().getString(R.string.import_currency, pending, currency);
            }
            long headerDirty = dirtyFlags & 0x41L;
            if (headerDirty != 0) {
                boolean hasHeader = header != null;
                if (headerDirty != 0) {
                    // flags 0x80/0x100 record which visibility branch was taken
                    dirtyFlags |= hasHeader ? 0x100L : 0x80L;
                }
                // No header makes the app bar GONE; any header makes it VISIBLE.
                headerVisibility = hasHeader ? View.VISIBLE : View.GONE;
            }
            // 0x59 = header, charged, currency and invalidate all, so a pending-only change (0x20)
            // skips recomputing the charged text.
            if ((dirtyFlags & 0x59L) != 0) {
                BigDecimal charged = (header != null) ? header.getCharged() : null;
                valueChargedHeader = valueCharged.getResources().getString(R.string.import_currency, charged, currency);
            }
        }
        // Only a new header or a full invalidate (0x41) updates the app bar and resends the header
        // to the includes. Property-only changes leave both as they are.
        if ((dirtyFlags & 0x41L) != 0) {
            this.appBarLayout.setVisibility(headerVisibility);
            this.headerInfo.setHeader(header);
            this.headerTotals.setHeader(header);
        }
        if ((dirtyFlags & 0x59L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueCharged, valueChargedHeader);
        }
        if ((dirtyFlags & 0x71L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valuePending, valuePendingHeader);
        }
        // The includes execute after receiving the header above, so they show the current header
        // in this pass.
        executeBindingsOn(headerInfo);
        executeBindingsOn(headerTotals);
    }
}
