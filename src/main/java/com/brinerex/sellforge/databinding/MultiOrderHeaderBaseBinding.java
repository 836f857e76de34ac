/*
 * Holds the views of a multi-order header row and its two bindable inputs, an OrderRowLabels
 * summary and a MultiOrderHeaderEntry, for subclasses to bind. Subclasses pass the views in
 * constructor order and store the inputs from their setters. The view fields are final, so each
 * reference stays fixed for the life of the binding.
 */
package com.brinerex.sellforge.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.brinerex.materialwidgets.widget.MaterialTextView;
import com.brinerex.sellforge.base.models.OrderRowLabels;

public abstract class MultiOrderHeaderBaseBinding extends ViewDataBinding {
    public final ImageView badgeView;
    public final MaterialTextView codeText;
    public final MaterialTextView customerCodeText;
    public final MaterialTextView customerNameText;
    public final MaterialTextView dateText;
    public final MaterialTextView dealerNameText;
    public final ImageView thumbnailView;
    public final MaterialTextView numLinesText;
    /**
     * Written by subclass setters and read back as a local at the start of each binding pass.
     */
    @Bindable protected OrderRowLabels mSummary;
    @Bindable
    protected com.brinerex.sellforge.base.models.MultiOrderHeaderEntry mMultiOrderHeader;
    /**
     * _localFieldCount goes to ViewDataBinding as the number of observed-object slots;
     * ListMultiorderheadersBinding passes 2, one for each bindable input.
     */
    protected MultiOrderHeaderBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ImageView badgeView, MaterialTextView codeText, MaterialTextView customerCodeText,
        MaterialTextView customerNameText, MaterialTextView dateText,
        MaterialTextView dealerNameText, ImageView thumbnailView, MaterialTextView numLinesText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.badgeView = badgeView;
        this.codeText = codeText;
        this.customerCodeText = customerCodeText;
        this.customerNameText = customerNameText;
        this.dateText = dateText;
        this.dealerNameText = dealerNameText;
        this.thumbnailView = thumbnailView;
        this.numLinesText = numLinesText;
    }
}
