/*
 * Holds the views of a header layout and two bindable inputs: name, price and subtitle text views,
 * a composition image, a loading spinner and a badge image, plus an order-row labels object and a
 * composition page. The class is abstract, so a concrete subclass must supply the binding work
 * ViewDataBinding requires. The constructor only stores the view references it is given.
 */
package com.brinerex.sellforge.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.github.ybq.android.spinkit.SpinKitView;
import com.brinerex.sellforge.base.models.OrderRowLabels;
import com.brinerex.sellforge.catalogue.models.CompositionPage;
import com.brinerex.sellforge.view.CompositionImageView;

public abstract class CatalogueHeaderBinding extends ViewDataBinding {

    // views
    public final TextView nameView;
    public final CompositionImageView compositionImage;
    public final SpinKitView loadingView;
    public final ImageView badgeImage;
    public final TextView priceView;
    public final TextView subtitleView;
    // variables
    @Bindable
    protected OrderRowLabels item;
    @Bindable
    protected CompositionPage catalogueProduct;

    /**
     * The view fields are final, so each binding keeps the same views for its lifetime.
     * localFieldCount goes to ViewDataBinding as the number of observable slots it tracks.
     */
    protected CatalogueHeaderBinding(Object bindingComponent, View root, int localFieldCount, TextView nameView, CompositionImageView compositionImage, SpinKitView loadingView, ImageView badgeImage, TextView priceView, TextView subtitleView) {
        super(bindingComponent, root, localFieldCount);
        this.nameView = nameView;
        this.compositionImage = compositionImage;
        this.loadingView = loadingView;
        this.badgeImage = badgeImage;
        this.priceView = priceView;
        this.subtitleView = subtitleView;
    }
}
