/*
 * Declares the typed view references and the three bindable model slots for a detailed order-line
 * list item. A concrete subclass maps the inflated layout into an array and passes the views to
 * the constructor here in its parameter order. Its setters then write actionListener, orderLine
 * and productModel, and its executeBindings reads them back to fill the views.
 */
package com.brinerex.sellforge.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.brinerex.materialwidgets.widget.MaterialTextView;
import com.brinerex.sellforge.base.holder.RecyclerItemHolder.ItemActionListener;
import com.brinerex.sellforge.base.models.OrderLineEntry;
import com.brinerex.sellforge.base.models.OrderRowLabels;

/**
 * Holds only view references and model slots; dirty tracking, view updates and click handling are
 * all done by a subclass.
 */
public abstract class AbstractOrderLineDetailBinding extends ViewDataBinding {
    @NonNull
    public final ImageView firstActionView;
    @NonNull
    public final Barrier barrier;
    @NonNull
    public final ImageView checkIcon;
    @NonNull
    public final MaterialTextView colourView;
    @NonNull
    public final MaterialTextView discountView;
    @NonNull
    public final MaterialTextView nameView;
    @NonNull
    public final MaterialTextView priceView;
    @NonNull
    public final MaterialTextView productCodeView;
    @NonNull
    public final ImageView productImage;
    @NonNull
    public final ImageView secondaryActionView;
    @NonNull
    public final MaterialTextView sizeView;
    @NonNull
    public final MaterialTextView subtotalView;
    @NonNull
    public final MaterialTextView totalView;
    @NonNull
    public final MaterialTextView unitsView;
    /**
     * Written by the subclass setters and read by its executeBindings and click callback; the
     * listener is read at click time, so no view depends on it directly.
     */
    @Bindable
    protected ItemActionListener actionListener;
    @Bindable
    protected OrderLineEntry orderLine;
    @Bindable
    protected OrderRowLabels productModel;

    /**
     * The parameter order differs from the field order, with productCodeView fourth, ahead of
     * colourView. A subclass must pass its views in exactly this order, since a swap between two
     * views of the same type compiles and silently binds the wrong view. _localFieldCount is the
     * number of observable registration slots the subclass uses.
     */
    protected AbstractOrderLineDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                             ImageView firstActionView,
                                             Barrier barrier, ImageView checkIcon,
                                             MaterialTextView productCodeView,
                                             MaterialTextView colourView,
                                             MaterialTextView discountView, ImageView productImage,
                                             MaterialTextView nameView, MaterialTextView priceView,
                                             ImageView secondaryActionView,
                                             MaterialTextView sizeView, MaterialTextView subtotalView,
                                             MaterialTextView totalView, MaterialTextView unitsView) {
        super(_bindingComponent, _root, _localFieldCount);
        // Every view field is final and assigned exactly once here, so a binding never changes
        // which view it drives.
        this.firstActionView = firstActionView;
        this.barrier = barrier;
        this.checkIcon = checkIcon;
        this.colourView = colourView;
        this.discountView = discountView;
        this.nameView = nameView;
        this.priceView = priceView;
        this.productCodeView = productCodeView;
        this.productImage = productImage;
        this.secondaryActionView = secondaryActionView;
        this.sizeView = sizeView;
        this.subtotalView = subtotalView;
        this.totalView = totalView;
        this.unitsView = unitsView;
    }
}
