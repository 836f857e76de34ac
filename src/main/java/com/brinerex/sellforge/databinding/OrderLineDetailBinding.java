package com.brinerex.sellforge.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.brinerex.materialwidgets.widget.MaterialTextView;
import com.brinerex.sellforge.base.models.OrderLineEntry;
import com.brinerex.sellforge.base.models.OrderRowLabels;

/**
 * Abstract base for the default order line row (list_orderlines_default). It holds the views, in
 * the order its subclass passes them, and the two bindable variables that the subclass setters
 * assign and executeBindings reads.
 */
public abstract class OrderLineDetailBinding extends ViewDataBinding {
    public final MaterialTextView boxesText;
    public final ImageView check;
    public final MaterialTextView productCodeText;
    public final MaterialTextView colourNameText;
    public final MaterialTextView discountText;
    public final ImageView productImage;
    public final LinearLayout layout01;
    public final LinearLayout layout02;
    public final LinearLayout layoutSizesColours;
    public final MaterialTextView nameText;
    public final MaterialTextView priceText;
    public final MaterialTextView pricemodText;
    public final MaterialTextView sizeNameText;
    public final MaterialTextView subtotalText;
    public final MaterialTextView totalText;
    public final MaterialTextView unitsText;
    /**
     * Both variables may be null; the subclass guards every getter read.
     */
    @Bindable protected OrderRowLabels mProductInfo;
    @Bindable protected OrderLineEntry mOrderLine;
    /**
     * The argument order must match the parameter list. Swapping two MaterialTextViews, or
     * layout01 with layout02, still compiles but fills the wrong view.
     */
    protected OrderLineDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
        MaterialTextView boxesText, ImageView check, MaterialTextView productCodeText,
        MaterialTextView colourNameText, MaterialTextView discountText, ImageView productImage,
        LinearLayout layout01, LinearLayout layout02, LinearLayout layoutSizesColours,
        MaterialTextView nameText, MaterialTextView priceText, MaterialTextView pricemodText,
        MaterialTextView sizeNameText, MaterialTextView subtotalText, MaterialTextView totalText,
        MaterialTextView unitsText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.boxesText = boxesText;
        this.check = check;
        this.productCodeText = productCodeText;
        this.colourNameText = colourNameText;
        this.discountText = discountText;
        this.productImage = productImage;
        this.layout01 = layout01;
        this.layout02 = layout02;
        this.layoutSizesColours = layoutSizesColours;
        this.nameText = nameText;
        this.priceText = priceText;
        this.pricemodText = pricemodText;
        this.sizeNameText = sizeNameText;
        this.subtotalText = subtotalText;
        this.totalText = totalText;
        this.unitsText = unitsText;
    }

    /**
     * Implementations assign mProductInfo. Null is allowed because every read is guarded.
     */
    public abstract void setProductInfo(OrderRowLabels productInfo);

    /**
     * Implementations assign mOrderLine for executeBindings. Null is allowed.
     */
    public abstract void setOrderLine(OrderLineEntry orderLine);
}
