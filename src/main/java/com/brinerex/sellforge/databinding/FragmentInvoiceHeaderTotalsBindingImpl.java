/*
 * Binds an InvoiceHeaderEntry to seven text views of an invoice totals layout, formatting each
 * amount with its currency through the import_currency string. setHeader registers the header as
 * the only observed object. Property changes reach onFieldChange and onChangeHeader, which set one
 * bit per property in mDirtyFlags. executeBindings later reads and clears those bits and refreshes
 * only the views whose inputs changed. invalidateAll sets a separate bit that every view mask
 * includes, which forces a full refresh, and every access to mDirtyFlags synchronizes on this.
 */
package com.brinerex.sellforge.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.brinerex.sellforge.R;
import com.brinerex.sellforge.invoices.models.InvoiceHeaderEntry;

import java.math.BigDecimal;

public class FragmentInvoiceHeaderTotalsBindingImpl extends FragmentInvoiceHeaderTotalsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Maps the ids of views without binding expressions to their slots in the 22-entry
        // bindings array; slots 0 to 7 hold the root and the seven value views, which mapBindings
        // finds through their binding tags instead.
        sViewsWithIds = new SparseIntArray();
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
    @NonNull
    private final ConstraintLayout mboundView0;

    // Control Flags
    private long mDirtyFlags = -1L;
    /**
     * Walks the inflated hierarchy once with mapBindings to fill the bindings array, then hands
     * that array to the private constructor.
     */
    public FragmentInvoiceHeaderTotalsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }

    private FragmentInvoiceHeaderTotalsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 1 because the header, registered at local field 0, is the only
        // observable watched; each view argument is cast from the slot that sViewsWithIds or the
        // layout tag assigned to it.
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
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // The binding tags on the root and value views are only needed while mapping, so they are
        // cleared here; setRootTag then links the root view back to this binding.
        this.mboundView0.setTag(null);
        this.valueDiscounts.setTag(null);
        this.valueShippingCost.setTag(null);
        this.valueSubtotal.setTag(null);
        this.valueSubtotalDiscounts.setTag(null);
        this.valueSubtotalTaxes.setTag(null);
        this.valueTaxes.setTag(null);
        this.valueTotal.setTag(null);
        setRootTag(root);
        // Starts with the full-refresh bit, so the first executeBindings writes every value view
        // even before any header is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x200 lies above the per-property bits 0x1 to 0x100 and is part of every view
                // mask, so all texts are recomputed; plain assignment also replaces the initial -1
                // value.
                mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the full-refresh bit, means executeBindings still has work to
            // do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for any id other than the header variable, which tells the caller that
        // this binding does not hold that variable.
        boolean variableSet = true;
        // 226: header
        if (226 == variableId) {
            setHeader((com.brinerex.sellforge.invoices.models.InvoiceHeaderEntry) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the header registered by setHeader; nothing else is registered, so
        // other local ids are ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeHeader((com.brinerex.sellforge.invoices.models.InvoiceHeaderEntry) object, fieldId);
        }
        return false;
    }
    /**
     * Maps a header property id to one dirty bit: 0x1 for the whole object, then 0x2 subtotal, 0x4
     * currency, 0x8 discountsAmount, 0x10 subtotalDiscount, 0x20 taxesAmount, 0x40 total, 0x80
     * shippingAmount and 0x100 grandtotal. Returning true asks for a rebind, while an unknown id
     * returns false and leaves the flags unchanged.
     */
    private boolean onChangeHeader(InvoiceHeaderEntry Header, int fieldId) {
        // whole header
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // subtotal
        else if (fieldId == 25) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        // currency
        else if (fieldId == 50) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        // discountsAmount
        else if (fieldId == 105) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        // subtotalDiscount
        else if (fieldId == 135) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        // taxesAmount
        else if (fieldId == 107) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        // total
        else if (fieldId == 241) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        // shippingAmount
        else if (fieldId == 248) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        // grandtotal
        else if (fieldId == 163) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setHeader(@Nullable com.brinerex.sellforge.invoices.models.InvoiceHeaderEntry Header) {
        // Moves the property listener from the previous header to the new one before storing it;
        // with a null header the old registration is simply dropped.
        updateRegistration(0, Header);
        this.mHeader = Header;
        synchronized(this) {
            // Bit 0x1 is in every view mask, so replacing the header refreshes all seven texts.
            mDirtyFlags |= 0x1L;
        }
        // Reports that variable 226 changed to anyone observing this binding, then schedules
        // executeBindings.
        notifyPropertyChanged(226);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags under the lock, so a change that arrives while views are
        // being written sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        InvoiceHeaderEntry Header = mHeader;
        String headerCurrency = null;
        BigDecimal headerShippingAmount = null;
        BigDecimal headerGrandtotal = null;
        BigDecimal headerDiscountsAmount = null;
        BigDecimal headerSubtotalDiscount = null;
        BigDecimal headerTotal = null;
        BigDecimal headerSubtotal = null;
        Object headerTaxesAmount = null;
        String discountsText = null;
        String shippingCostText = null;
        String totalText = null;
        String subtotalDiscountsText = null;
        String subtotalTaxesText = null;
        String subtotalText = null;
        String taxesText = null;

        // 0x3ff covers all ten bits. Each inner mask is one view's property bit plus 0x1 (header
        // replaced), 0x4 (currency) and 0x200 (full refresh). For example, a taxesAmount change
        // sets 0x20, which only 0x225 contains, so only valueTaxes is reformatted. A currency
        // change sets 0x4, which matches all seven masks.
        if ((dirtyFlags & 0x3ffL) != 0) {
            if (((dirtyFlags & 0x285L) != 0) && Header != null) {
                headerShippingAmount = Header.getShippingAmount();
            }
            if (((dirtyFlags & 0x305L) != 0) && Header != null) {
                headerGrandtotal = Header.getGrandtotal();
            }
            if (((dirtyFlags & 0x20dL) != 0) && Header != null) {
                headerDiscountsAmount = Header.getDiscountsAmount();
            }
            if (((dirtyFlags & 0x215L) != 0) && Header != null) {
                headerSubtotalDiscount = Header.getSubtotalDiscount();
            }
            // Currency is read on every pass that has a header, because every view mask contains
            // the currency bit.
            if (Header != null) {
                headerCurrency = Header.getCurrency();
            }
            // With a null header the amount and the currency both stay null and are still passed
            // into the format string.
            if ((dirtyFlags & 0x20dL) != 0) {
                discountsText = this.valueDiscounts.getResources().getString(R.string.import_currency, headerDiscountsAmount, headerCurrency);
            }
            if ((dirtyFlags & 0x285L) != 0) {
                shippingCostText = this.valueShippingCost.getResources().getString(R.string.import_currency, headerShippingAmount, headerCurrency);
            }
            if ((dirtyFlags & 0x305L) != 0) {
                totalText = this.valueTotal.getResources().getString(R.string.import_currency, headerGrandtotal, headerCurrency);
            }
            if ((dirtyFlags & 0x215L) != 0) {
                subtotalDiscountsText = this.valueSubtotalDiscounts.getResources().getString(R.string.import_currency, headerSubtotalDiscount, headerCurrency);
            }
            // The header's total property feeds valueSubtotalTaxes, while grandtotal (mask 0x305)
            // feeds valueTotal.
            if ((dirtyFlags & 0x245L) != 0) {
                if (Header != null) {
                    headerTotal = Header.getTotal();
                }
                subtotalTaxesText = this.valueSubtotalTaxes.getResources().getString(R.string.import_currency, headerTotal, headerCurrency);
            }
            if ((dirtyFlags & 0x207L) != 0) {
                if (Header != null) {
                    headerSubtotal = Header.getSubtotal();
                }
                subtotalText = this.valueSubtotal.getResources().getString(R.string.import_currency, headerSubtotal, headerCurrency);
            }
            if ((dirtyFlags & 0x225L) != 0) {
                if (Header != null) {
                    headerTaxesAmount = Header.getTaxesAmount();
                }
                taxesText = this.valueTaxes.getResources().getString(R.string.import_currency, headerTaxesAmount, headerCurrency);
            }
        }
        // Each setText uses the same mask as the computation above it, so a view is written only
        // in a pass that just recomputed its text.
        if ((dirtyFlags & 0x20dL) != 0) {
            TextViewBindingAdapter.setText(this.valueDiscounts, discountsText);
        }
        if ((dirtyFlags & 0x285L) != 0) {
            TextViewBindingAdapter.setText(this.valueShippingCost, shippingCostText);
        }
        if ((dirtyFlags & 0x207L) != 0) {
            TextViewBindingAdapter.setText(this.valueSubtotal, subtotalText);
        }
        if ((dirtyFlags & 0x215L) != 0) {
            TextViewBindingAdapter.setText(this.valueSubtotalDiscounts, subtotalDiscountsText);
        }
        if ((dirtyFlags & 0x245L) != 0) {
            TextViewBindingAdapter.setText(this.valueSubtotalTaxes, subtotalTaxesText);
        }
        if ((dirtyFlags & 0x225L) != 0) {
            TextViewBindingAdapter.setText(this.valueTaxes, taxesText);
        }
        if ((dirtyFlags & 0x305L) != 0) {
            TextViewBindingAdapter.setText(this.valueTotal, totalText);
        }
    }
}
