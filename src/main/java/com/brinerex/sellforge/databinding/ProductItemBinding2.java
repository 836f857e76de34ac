/*
 * Abstract base for a product row binding, holding seven views and two bindable variables,
 * mItemInfo and mProduct. ListProductsBinding fills the views from its bindings array in this
 * constructor's parameter order, which differs from their index order, and writes both variables
 * from its setters.
 */
package com.brinerex.sellforge.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.brinerex.materialwidgets.widget.MaterialTextView;
import com.brinerex.sellforge.base.models.OrderRowLabels;
import com.brinerex.sellforge.maintenance.models.ProductEntry;

public abstract class ProductItemBinding2 extends ViewDataBinding {

    public final MaterialTextView barcodes;

    /**
     * In ListProductsBinding this view is located by its id and no value is bound to it.
     */
    public final ImageView check;

    public final MaterialTextView code;

    public final ImageView image;

    public final MaterialTextView productName;

    public final MaterialTextView category;

    public final MaterialTextView subcategory;
    @Bindable
    protected OrderRowLabels mItemInfo;
    @Bindable
    protected ProductEntry mProduct;

    protected ProductItemBinding2(Object _bindingComponent, View _root, int _localFieldCount, MaterialTextView barcodes, ImageView check, MaterialTextView code, ImageView image, MaterialTextView productName, MaterialTextView category, MaterialTextView subcategory) {
        super(_bindingComponent, _root, _localFieldCount);
        this.barcodes = barcodes;
        this.check = check;
        this.code = code;
        this.image = image;
        this.productName = productName;
        this.category = category;
        this.subcategory = subcategory;
    }

}
