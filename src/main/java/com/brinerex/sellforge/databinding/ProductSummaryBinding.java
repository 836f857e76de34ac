/*
 * Holds six views of a product row, three text views, a composition image, a thumbnail image and a
 * loading spinner, plus the bindable product and item models that ProductCardBindingImpl sets and
 * reads. The constructor hands the binding component, root and slot count to ViewDataBinding and
 * stores each view in its field.
 */
package com.brinerex.sellforge.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.github.ybq.android.spinkit.SpinKitView;
import com.brinerex.sellforge.base.models.OrderRowLabels;
import com.brinerex.sellforge.catalogue.models.OrderLineViewModel;
import com.brinerex.sellforge.view.CompositionImageView;

public abstract class ProductSummaryBinding extends ViewDataBinding {
    @NonNull
    public final TextView nameText;
    @NonNull
    public final CompositionImageView compositionImage;
    @NonNull
    public final SpinKitView loadingView;
    @NonNull
    public final ImageView thumbnailImage;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final TextView statusText;
    @Bindable
    protected OrderLineViewModel product;
    @Bindable
    protected OrderRowLabels item;

    /**
     * thumbnailImage arrives second, before compositionImage and loadingView, unlike the field
     * order; ProductCardBindingImpl passes views in this parameter order.
     */
    protected ProductSummaryBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView nameText
        , ImageView thumbnailImage
        , CompositionImageView compositionImage
        , SpinKitView loadingView
        , TextView subtitleText
        , TextView statusText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.nameText = nameText;
        this.compositionImage = compositionImage;
        this.loadingView = loadingView;
        this.thumbnailImage = thumbnailImage;
        this.subtitleText = subtitleText;
        this.statusText = statusText;
    }
}
