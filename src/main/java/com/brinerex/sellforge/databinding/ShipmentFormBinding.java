/*
 * Holds the shipment form's carrier and service ReadOnlySpinners, two MaterialTextViews and the
 * bindable OrderLine2 shipment. ShipmentFormBindingImpl keeps the spinner selections and the
 * shipment in step in both directions.
 */
package com.brinerex.sellforge.databinding;

import android.view.View;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.brinerex.materialwidgets.widget.MaterialTextView;
import com.brinerex.sellforge.orders.models.OrderLine2;
import com.brinerex.sellforge.widget.ReadOnlySpinner;

public abstract class ShipmentFormBinding extends ViewDataBinding {

    public final ReadOnlySpinner carrierSpinner;

    public final MaterialTextView weightText;

    public final MaterialTextView priceText;

    public final ReadOnlySpinner serviceSpinner;
    /**
     * The base declares no setter; setShipment in the subclass assigns it.
     */
    @Bindable
    protected OrderLine2 shipment;

    protected ShipmentFormBinding(Object _bindingComponent, View _root, int _localFieldCount, ReadOnlySpinner carrierSpinner, MaterialTextView weightText, MaterialTextView priceText, ReadOnlySpinner serviceSpinner) {
        super(_bindingComponent, _root, _localFieldCount);
        this.carrierSpinner = carrierSpinner;
        this.weightText = weightText;
        this.priceText = priceText;
        this.serviceSpinner = serviceSpinner;
    }
}
