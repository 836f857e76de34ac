/*
 * Abstract base that gives a binding one bindable entry field, which CatalogueBinding writes in
 * setEntry and reads in executeBindings.
 */
package com.brinerex.sellforge.databinding;

import android.view.View;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.brinerex.sellforge.orders.models.OrderLineSizesColoursEntry;

public abstract class OrderLineSizesColoursBindingBase extends ViewDataBinding {

    @Bindable
    protected OrderLineSizesColoursEntry entry;

    protected OrderLineSizesColoursBindingBase(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

}
