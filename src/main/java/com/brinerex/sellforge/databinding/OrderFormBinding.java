/*
 * Holds the order form's carrier and service ReadOnlySpinners, two MaterialTextViews and the
 * bindable OrderHeader2 order. OrderFormBindingImpl fills these fields and drives the spinner
 * selections from the order.
 */
package com.brinerex.sellforge.databinding;

import android.view.View;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.brinerex.materialwidgets.widget.MaterialTextView;
import com.brinerex.sellforge.orders.models.OrderHeader2;
import com.brinerex.sellforge.widget.ReadOnlySpinner;

public abstract class OrderFormBinding extends ViewDataBinding {

    public final ReadOnlySpinner carrierSpinner;

    public final MaterialTextView weightText;

    public final MaterialTextView priceText;

    public final ReadOnlySpinner serviceSpinner;
    /**
     * The base declares no setter, so the order is assigned through OrderFormBindingImpl.setOrder
     * or setVariable with id 161.
     */
    @Bindable
    protected OrderHeader2 order;

    protected OrderFormBinding(Object _bindingComponent, View _root, int _localFieldCount, ReadOnlySpinner carrierSpinner, MaterialTextView weightText, MaterialTextView priceText, ReadOnlySpinner serviceSpinner) {
        super(_bindingComponent, _root, _localFieldCount);
        this.carrierSpinner = carrierSpinner;
        this.weightText = weightText;
        this.priceText = priceText;
        this.serviceSpinner = serviceSpinner;
    }
}
