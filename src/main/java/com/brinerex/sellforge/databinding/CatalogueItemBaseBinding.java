/*
 * Abstract holder for a selectable cell: a CatalogueView, an image view and a text view, plus two
 * bindable inputs, an order-row labels object and a size-colour entry. CatalogueItemBindingImpl
 * extends it, maps the cell's views into these fields and updates them from the two inputs.
 */
package com.brinerex.sellforge.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.brinerex.materialwidgets.widget.MaterialTextView;
import com.brinerex.sellforge.base.models.OrderRowLabels;
import com.brinerex.sellforge.orders.models.OrderLineSizesColoursEntry;
import com.brinerex.sellforge.view.CatalogueView;

public abstract class CatalogueItemBaseBinding extends ViewDataBinding {

    // views
    public final CatalogueView catalogueView;
    public final ImageView imageView;
    public final MaterialTextView textView;
    // variables
    @Bindable
    protected OrderRowLabels item;
    @Bindable
    protected OrderLineSizesColoursEntry entry;
    protected CatalogueItemBaseBinding(Object bindingComponent, View root, int localFieldCount, CatalogueView catalogueView, ImageView imageView, MaterialTextView textView) {
        super(bindingComponent, root, localFieldCount);
        this.catalogueView = catalogueView;
        this.imageView = imageView;
        this.textView = textView;
    }
}
