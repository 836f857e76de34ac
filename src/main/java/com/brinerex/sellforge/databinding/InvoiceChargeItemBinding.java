/*
 * Declares the binding for a checkable invoice charge row. It fixes seven views as public fields:
 * a check icon, the charge and document date texts, a thumbnail, and the notes, total and type
 * texts. It also holds the bindable chargeEntry and itemModel values that the concrete subclass
 * writes into those views.
 */
package com.brinerex.sellforge.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.brinerex.materialwidgets.widget.MaterialTextView;
import com.brinerex.sellforge.base.models.OrderRowLabels;
import com.brinerex.sellforge.invoices.models.InvoiceChargeEntry;

public abstract class InvoiceChargeItemBinding extends ViewDataBinding {
    /**
     * Located by its view id rather than a tag. No binding expression writes to it, so callers set
     * its state directly.
     */
    public final ImageView checkIcon;
    public final MaterialTextView chargeDateView;
    public final MaterialTextView documentDateView;
    public final ImageView thumbnail;
    public final MaterialTextView notesView;
    public final MaterialTextView totalView;
    public final MaterialTextView typeView;
    @Bindable
    protected InvoiceChargeEntry chargeEntry;
    @Bindable
    protected OrderRowLabels itemModel;

    protected InvoiceChargeItemBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView checkIcon,
                                       MaterialTextView chargeDateView, MaterialTextView documentDateView, ImageView thumbnail,
                                       MaterialTextView notesView, MaterialTextView totalView, MaterialTextView typeView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.checkIcon = checkIcon;
        this.chargeDateView = chargeDateView;
        this.documentDateView = documentDateView;
        this.thumbnail = thumbnail;
        this.notesView = notesView;
        this.totalView = totalView;
        this.typeView = typeView;
    }
}
