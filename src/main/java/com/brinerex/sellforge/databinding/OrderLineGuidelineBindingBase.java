/*
 * Holds the view references and the two bindable models used by ListOrderlinesGrid4vBinding, which
 * extends this class. The constructor forwards the observed slot count to ViewDataBinding and
 * stores each view it is given.
 */
package com.brinerex.sellforge.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.brinerex.materialwidgets.widget.MaterialTextView;
import com.brinerex.sellforge.base.models.OrderLineEntry;
import com.brinerex.sellforge.base.models.OrderRowLabels;

public abstract class OrderLineGuidelineBindingBase extends ViewDataBinding {
    @NonNull
    public final MaterialTextView boxesText;
    @NonNull
    public final ImageView checkIcon;
    @NonNull
    public final MaterialTextView productCodeText;
    @NonNull
    public final MaterialTextView discountsText;
    @NonNull
    public final Guideline guideline;
    @NonNull
    public final ImageView productImage;
    @NonNull
    public final MaterialTextView priceText;
    @NonNull
    public final MaterialTextView subtotalText;
    @NonNull
    public final MaterialTextView totalText;
    @NonNull
    public final MaterialTextView unitsText;
    /**
     * The subclass setters assign this field together with registering it and setting a dirty bit.
     * A direct write does neither, so no views would refresh.
     */
    @Bindable
    protected OrderRowLabels details;
    @Bindable
    protected OrderLineEntry orderLine;

    /**
     * _localFieldCount is the number of observed model slots, and the subclass passes 2 for
     * details and orderLine.
     */
    protected OrderLineGuidelineBindingBase(Object _bindingComponent, View _root,
        int _localFieldCount, MaterialTextView boxesText, ImageView checkIcon,
        MaterialTextView productCodeText, MaterialTextView discountsText, Guideline guideline,
        ImageView productImage, MaterialTextView priceText, MaterialTextView subtotalText,
        MaterialTextView totalText, MaterialTextView unitsText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.boxesText = boxesText;
        this.checkIcon = checkIcon;
        this.productCodeText = productCodeText;
        this.discountsText = discountsText;
        this.guideline = guideline;
        this.productImage = productImage;
        this.priceText = priceText;
        this.subtotalText = subtotalText;
        this.totalText = totalText;
        this.unitsText = unitsText;
    }
}
