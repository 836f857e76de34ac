package com.brinerex.sellforge.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.brinerex.materialwidgets.widget.MaterialTextView;
import com.brinerex.sellforge.base.models.OrderRowLabels;
import com.brinerex.sellforge.invoices.models.InvoiceHeaderEntry;

/**
 * Abstract base for the invoice header row (list_invoiceheaders). It holds the views, in the
 * order its subclass passes them, and the two bindable variables that the subclass setters assign
 * and executeBindings reads.
 */
public abstract class InvoiceHeaderItemBaseBinding extends ViewDataBinding {
    public final ImageView badgeView;
    public final MaterialTextView chargedText;
    public final ImageView check;
    public final MaterialTextView codeText;
    public final MaterialTextView codeAuxText;
    public final MaterialTextView customerCodeText;
    public final MaterialTextView customerNameText;
    public final MaterialTextView dateText;
    public final MaterialTextView dealerNameText;
    public final ImageView thumbnailView;
    public final MaterialTextView pendingText;
    public final MaterialTextView grandTotalText;
    /**
     * Both variables may be null; the subclass guards every getter read.
     */
    @Bindable protected OrderRowLabels mSummary;
    @Bindable protected InvoiceHeaderEntry mInvoiceHeader;
    /**
     * The views are assigned once and stay final. Most parameters share a type (MaterialTextView,
     * or ImageView for badgeView, check and thumbnailView), so a swapped argument order still
     * compiles but binds text to the wrong view.
     */
    protected InvoiceHeaderItemBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ImageView badgeView, MaterialTextView chargedText, ImageView check, MaterialTextView codeText,
        MaterialTextView codeAuxText, MaterialTextView customerCodeText,
        MaterialTextView customerNameText, MaterialTextView dateText,
        MaterialTextView dealerNameText, ImageView thumbnailView, MaterialTextView pendingText,
        MaterialTextView grandTotalText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.badgeView = badgeView;
        this.chargedText = chargedText;
        this.check = check;
        this.codeText = codeText;
        this.codeAuxText = codeAuxText;
        this.customerCodeText = customerCodeText;
        this.customerNameText = customerNameText;
        this.dateText = dateText;
        this.dealerNameText = dealerNameText;
        this.thumbnailView = thumbnailView;
        this.pendingText = pendingText;
        this.grandTotalText = grandTotalText;
    }

    /**
     * Implementations assign mSummary for executeBindings to read. A null summary is allowed.
     */
    public abstract void setSummary(OrderRowLabels summary);

    /**
     * Implementations assign mInvoiceHeader. A null header is allowed, and its fields are then
     * left unbound.
     */
    public abstract void setInvoiceHeader(InvoiceHeaderEntry invoiceHeader);
}
