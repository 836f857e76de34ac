/*
 * Abstract holder for a summary row of five text views (colour name, price, size name, total and
 * units) and one bindable size-colour entry. OrderLineSummaryBindingImpl fills these views from
 * the entry. Here the constructor only stores the views and passes localFieldCount to
 * ViewDataBinding.
 */
package com.brinerex.sellforge.databinding;

import android.view.View;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.brinerex.materialwidgets.widget.MaterialTextView;
import com.brinerex.sellforge.orders.models.OrderLineSizesColoursEntry;

public abstract class OrderLineSummaryBinding extends ViewDataBinding {

    // views
    public final MaterialTextView colourNameView;
    public final MaterialTextView priceView;
    public final MaterialTextView sizeNameView;
    public final MaterialTextView totalView;
    public final MaterialTextView unitsView;
    // variables
    @Bindable
    protected OrderLineSizesColoursEntry entry;

    protected OrderLineSummaryBinding(Object bindingComponent, View root, int localFieldCount, MaterialTextView colourNameView, MaterialTextView priceView, MaterialTextView sizeNameView, MaterialTextView totalView, MaterialTextView unitsView) {
        super(bindingComponent, root, localFieldCount);
        this.colourNameView = colourNameView;
        this.priceView = priceView;
        this.sizeNameView = sizeNameView;
        this.totalView = totalView;
        this.unitsView = unitsView;
    }
}
