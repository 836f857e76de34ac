/*
 * Binds an InvoiceHeaderEntry to a seventeen-slot form of the invoice charges screen. It writes
 * the charged and pending amounts as currency text and passes the header to the two included
 * header layouts; no visibility is bound here. Setters and change callbacks only set bits in
 * mDirtyFlags under the object lock and request a rebind. executeBindings snapshots and clears
 * those bits and recomputes just the values whose masks match. The includes keep their own state,
 * so invalidation, pending checks, the lifecycle owner and execution are forwarded to them.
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

public class FragmentInvoiceChargesBindingSw500dpLandImpl extends FragmentInvoiceChargesBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Seventeen binding slots. The includes sit inside the view in slot 1 (the header layout)
        // and take slots 5 and 6, read in the constructor as headerInfo and headerTotals.
        sIncludes = new ViewDataBinding.IncludedLayouts(17);
        sIncludes.setIncludes(1
            , new String[] {"fragment_invoice_header_info", "fragment_invoice_header_totals"}
            , new int[] {5, 6}
            , new int[] {R.layout.fragment_invoice_header_info,
                R.layout.fragment_invoice_header_totals});
        // Views with an id but no expression map to slots 4 and 7 to 16. The app bar is among them
        // (slot 7), so nothing in executeBindings touches it.
        sViewsWithIds = new android.util.SparseIntArray();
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
     * mapBindings fills a 17-entry array from one walk of the tree. The count must cover the
     * highest slot in the static tables.
     */
    public FragmentInvoiceChargesBindingSw500dpLandImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private FragmentInvoiceChargesBindingSw500dpLandImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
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
        // Clears the tags mapBindings used to find the views that carry expressions or host
        // includes; the root keeps its binding tag via setRootTag.
        this.invoiceChargesRoot.setTag(null);
        this.invoiceHeaderLayout.setTag(null);
        this.valueCharged.setTag(null);
        this.valuePending.setTag(null);
        setRootTag(root);
        // Replaces the all-ones starting value of mDirtyFlags with 0x40 and schedules the first
        // full bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 falls inside every mask in executeBindings, so the next pass rebuilds both
                // amounts and resends the header to the includes.
                mDirtyFlags = 0x40L;
        }
        // The includes are invalidated on their own because their dirty state is separate from
        // mDirtyFlags.
        headerInfo.invalidateAll();
        headerTotals.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // This binding's own flags are checked under the lock first; the includes are
            // consulted only when those are clear.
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
        // Only the header variable id is handled, and any other id returns false. A value that is
        // not an InvoiceHeaderEntry fails at the cast.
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
        // Slot 0 registration makes this header's change callbacks reach onFieldChange as local
        // field 0. The registration happens before mHeader is replaced.
        updateRegistration(0, Header);
        this.mHeader = Header;
        synchronized(this) {
            // 0x1 is inside all three masks used in executeBindings, so a new header redoes every
            // bound value.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(226);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // The lifecycle owner is passed on so the includes observe with the same owner.
        super.setLifecycleOwner(lifecycleOwner);
        headerInfo.setLifecycleOwner(lifecycleOwner);
        headerTotals.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers 0 to 2 pick the handler. True asks for a rebind; an unknown slot returns
        // false.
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
        // Id 0 is a whole-object change and marks the same bit as setHeader. The other ids each
        // mark one property bit so that only the dependent text is redone.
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
        // Only a whole-object change counts. 0x2 matches no mask in executeBindings, so it just
        // keeps a rebind pending while the include binds itself via executeBindingsOn.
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
        // The flags are snapshotted and cleared under the lock so that bits set during binding
        // survive for the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.brinerex.sellforge.invoices.models.InvoiceHeaderEntry header = mHeader;
        java.lang.String valuePendingHeader = null;
        java.lang.String valueChargedHeader = null;

        // 0x79 = 0x40 | 0x20 | 0x10 | 0x8 | 0x1. A pass caused only by include bits 0x2 or 0x4
        // reads nothing from the header.
        if ((dirtyFlags & 0x79L) != 0) {
            // Currency feeds both amount strings and is read once for both. A null header yields
            // null for every format argument.
            java.lang.String currency = (header != null) ? header.getCurrency() : null;

            // 0x71 = header, currency, pending and invalidate all. A charged-only change sets 0x8,
            // and 0x8 & 0x71 = 0, so the pending text stays.
            if ((dirtyFlags & 0x71L) != 0) {
                BigDecimal pending = (header != null) ? header.getPending() : null;
                valuePendingHeader = valuePending.getResources().getString(R.string.import_currency, pending, currency);
            }
            // 0x59 = header, charged, currency and invalidate all. A pending-only change (0x20)
            // skips this.
            if ((dirtyFlags & 0x59L) != 0) {
                BigDecimal charged = (header != null) ? header.getCharged() : null;
                valueChargedHeader = valueCharged.getResources().getString(R.string.import_currency, charged, currency);
            }
        }
        // Only a new header or a full invalidate (0x41) resends the header to the includes;
        // property-only changes do not.
        if ((dirtyFlags & 0x41L) != 0) {
            this.headerInfo.setHeader(header);
            this.headerTotals.setHeader(header);
        }
        if ((dirtyFlags & 0x59L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueCharged, valueChargedHeader);
        }
        if ((dirtyFlags & 0x71L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valuePending, valuePendingHeader);
        }
        // The includes execute after receiving the header, so they bind it in this same pass.
        executeBindingsOn(headerInfo);
        executeBindingsOn(headerTotals);
    }
}
