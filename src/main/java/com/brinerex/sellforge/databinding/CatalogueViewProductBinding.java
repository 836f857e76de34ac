/*
 * Declares the shared shape of the product tile binding: final references to its six child views,
 * the bindable product and utils, and factories that inflate or bind the catalogue_view_product
 * layout. The concrete subclass supplies setItem and setUtils, which store into mItem and mUtils,
 * and the getters here return those fields as they are.
 */
package com.brinerex.sellforge.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.github.ybq.android.spinkit.SpinKitView;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.models.EntryUtils;
import com.brinerex.sellforge.catalogue.models.CatalogueProduct;
import com.brinerex.sellforge.view.CompositionImageView;

/**
 * Callers work against this type. inflateInternal and bind return the concrete binding for the
 * layout, and the result is cast here.
 */
public abstract class CatalogueViewProductBinding extends ViewDataBinding {
    @NonNull
    public final TextView bottomText;
    @NonNull
    public final ImageView favorites;
    @NonNull
    public final CompositionImageView image;
    @NonNull
    public final SpinKitView loadingProgress;
    @NonNull
    public final TextView upperLeftText;
    @NonNull
    public final TextView upperRightText;
    @Bindable
    protected CatalogueProduct mItem;
    @Bindable
    protected EntryUtils mUtils;

    /**
     * _localFieldCount is the number of observed registration slots the subclass uses. The view
     * arguments are supplied in the subclass's own order.
     */
    protected CatalogueViewProductBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView bottomText,
                                          ImageView favorites, CompositionImageView image, SpinKitView loadingProgress, TextView upperLeftText,
                                          TextView upperRightText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bottomText = bottomText;
        this.favorites = favorites;
        this.image = image;
        this.loadingProgress = loadingProgress;
        this.upperLeftText = upperLeftText;
        this.upperRightText = upperRightText;
    }

    /**
     * Returns null until setItem is called, or after setItem is given null.
     */
    @Nullable
    public CatalogueProduct getItem() {
        return mItem;
    }

    public abstract void setItem(@Nullable CatalogueProduct Item);

    @Nullable
    public EntryUtils getUtils() {
        return mUtils;
    }

    public abstract void setUtils(@Nullable EntryUtils Utils);

    /**
     * The overloads without a component use DataBindingUtil's default component and end in the
     * deprecated variants.
     */
    @NonNull
    public static CatalogueViewProductBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static CatalogueViewProductBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static CatalogueViewProductBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot false, root only supplies layout params and the inflated view is not
        // added to it.
        return ViewDataBinding.<CatalogueViewProductBinding>inflateInternal(inflater, R.layout.catalogue_view_product, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static CatalogueViewProductBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With no parent, the view is inflated detached and gets no parent-derived layout params.
        return ViewDataBinding.<CatalogueViewProductBinding>inflateInternal(inflater, R.layout.catalogue_view_product, null, false, component);
    }

    /**
     * Binds a view already inflated from this layout instead of inflating a new one.
     */
    public static CatalogueViewProductBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static CatalogueViewProductBinding bind(@NonNull View view, @Nullable Object component) {
        return (CatalogueViewProductBinding)bind(component, view, R.layout.catalogue_view_product);
    }
}
