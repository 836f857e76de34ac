/*
 * Binds an InvoiceHeaderEntry to the invoice charges screen. It formats the charged and pending
 * amounts as currency text, hides the app bar when there is no header, and passes the header to
 * the two included header layouts. Setters and change callbacks only set bits in mDirtyFlags under
 * the object lock and request a rebind. executeBindings later takes and clears those bits and
 * recomputes only the values whose mask they hit. The two includes keep their own dirty state, so
 * invalidation, pending checks, the lifecycle owner and execution are all forwarded to them.
 */
package com.brinerex.sellforge.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.material.appbar.AppBarLayout;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.invoices.models.InvoiceHeaderEntry;

import java.math.BigDecimal;

public class FragmentInvoiceChargesBindingImpl extends FragmentInvoiceChargesBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The layout has sixteen binding slots. The two include entries sit inside the view in
        // slot 2 and take slots 5 and 6, which is why the constructor reads headerInfo and
        // headerTotals from bindings[5] and bindings[6].
        sIncludes = new ViewDataBinding.IncludedLayouts(16);
        sIncludes.setIncludes(2
            , new String[] {"fragment_invoice_header_info", "fragment_invoice_header_totals"}
            , new int[] {5, 6}
            , new int[] {R.layout.fragment_invoice_header_info,
                R.layout.fragment_invoice_header_totals});
        // Views that have an id but no binding expression are mapped to slots 7 to 15 here, which
        // is where the constructor reads chargedDivider, chargesList, filesSpinner and the other
        // labels.
        sViewsWithIds = new android.util.SparseIntArray();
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
    // views that this layout does not expose through the base binding
    @NonNull
    private final AppBarLayout appBarView;
    @NonNull
    private final ConstraintLayout headerLayoutView;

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
     * mapBindings walks the inflated tree once into a 16-entry array and hands it to the private
     * constructor. The count must cover every slot number used in the static tables.
     */
    public FragmentInvoiceChargesBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private FragmentInvoiceChargesBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The three null arguments fill base slots that this layout does not provide, so the base
        // fields for the app bar, the empty view and the header layout stay null here. The app bar
        // and the header layout are kept in the private fields assigned below instead.
        super(bindingComponent, root, 3
            , (com.google.android.material.appbar.AppBarLayout) null
            , (android.view.View) bindings[10]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[14]
            , (androidx.recyclerview.widget.RecyclerView) bindings[15]
            , (android.view.View) null
            , (com.brinerex.sellforge.widget.ReadOnlySpinner) bindings[13]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[12]
            , (com.brinerex.sellforge.databinding.FragmentInvoiceHeaderInfoBinding) bindings[5]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[7]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[8]
            , (com.brinerex.sellforge.databinding.FragmentInvoiceHeaderTotalsBinding) bindings[6]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[9]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[11]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (androidx.constraintlayout.widget.ConstraintLayout) null
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[3]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[4]
            );
        // Clears the tags that mapBindings used to find these views. The root keeps its binding
        // tag through setRootTag.
        this.invoiceChargesRoot.setTag(null);
        this.appBarView = (AppBarLayout) bindings[1];
        this.appBarView.setTag(null);
        this.headerLayoutView = (ConstraintLayout) bindings[2];
        this.headerLayoutView.setTag(null);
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
                // 0x40 falls inside every mask used in executeBindings (0x79, 0x71, 0x59, 0x41),
                // so the next pass recomputes both amounts, the app bar visibility and the header
                // handed to the includes.
                mDirtyFlags = 0x40L;
        }
        // The includes track their own dirty state, so they must be invalidated separately;
        // invalidating only this binding would leave their views stale.
        headerInfo.invalidateAll();
        headerTotals.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Own flags are checked first under the lock, and the includes are asked only when
            // this binding has nothing pending.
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
        // Only the header variable id is accepted. Any other id returns false, so the caller knows
        // the variable is not handled here. A value of the wrong type fails at the cast.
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
        // Registering under local field 0 is what routes later change callbacks from this header
        // to onHeaderChanged through onFieldChange. This happens before mHeader is replaced.
        updateRegistration(0, Header);
        this.mHeader = Header;
        synchronized(this) {
            // 0x1 lies inside all four masks in executeBindings, so a new header recomputes every
            // bound value.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(226);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // Forwarded to both includes so they observe with the same owner as this binding.
        super.setLifecycleOwner(lifecycleOwner);
        headerInfo.setLifecycleOwner(lifecycleOwner);
        headerTotals.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids 0 to 2 are the registration slots. A true result means a rebind is
        // needed; an unknown slot returns false and the change is ignored.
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
        // Field id 0 means the whole object changed and sets the same bit as setHeader. The other
        // ids set only one property's bit, so executeBindings can skip the text that property does
        // not affect.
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
        // Only a whole-object change of the include counts. Its 0x2 bit is in none of the masks in
        // executeBindings, so it just keeps a rebind pending; the include binds itself through
        // executeBindingsOn.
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
        // The flags are copied and cleared under the lock. A change that arrives during binding
        // then sets fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.brinerex.sellforge.invoices.models.InvoiceHeaderEntry header = mHeader;
        java.lang.String valuePendingHeader = null;
        int headerVisibility = 0;
        java.lang.String valueChargedHeader = null;

        // 0x79 is 0x40 | 0x20 | 0x10 | 0x8 | 0x1. A pass triggered only by the include bits 0x2 or
        // 0x4 reads nothing from the header.
        if ((dirtyFlags & 0x79L) != 0) {
            // Currency is read once and shared because it feeds both amount strings. With a null
            // header every format argument is null.
            java.lang.String currency = (header != null) ? header.getCurrency() : null;

            // 0x71 covers header, currency, pending and invalidate all. For example, a
            // charged-only change sets 0x8, and 0x8 & 0x71 is 0, so the pending text is left
            // untouched.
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
                // A null header gives GONE and hides the app bar; any header makes it VISIBLE.
                headerVisibility = hasHeader ? View.VISIBLE : View.GONE;
            }
            // 0x59 covers header, charged, currency and invalidate all. A pending-only change
            // (0x20) gives 0x20 & 0x59 = 0 and skips this.
            if ((dirtyFlags & 0x59L) != 0) {
                BigDecimal charged = (header != null) ? header.getCharged() : null;
                valueChargedHeader = valueCharged.getResources().getString(R.string.import_currency, charged, currency);
            }
        }
        // Only a new header or a full invalidate (0x41) passes the header to the includes and sets
        // the app bar visibility. Property-only changes (0x8, 0x10, 0x20) do not resend it.
        if ((dirtyFlags & 0x41L) != 0) {
            this.headerInfo.setHeader(header);
            this.headerTotals.setHeader(header);
            this.appBarView.setVisibility(headerVisibility);
        }
        if ((dirtyFlags & 0x59L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueCharged, valueChargedHeader);
        }
        if ((dirtyFlags & 0x71L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valuePending, valuePendingHeader);
        }
        // The includes run last, after receiving the header above, so they bind the current value
        // in this same pass.
        executeBindingsOn(headerInfo);
        executeBindingsOn(headerTotals);
    }
}
