/*
 * Holds the two views of a banner row, an icon image and a text label, and two bindable models,
 * summary and banner, which BannerItemBindingImpl sets and reads during binding. The constructor
 * passes the binding component, root view and observed-slot count to ViewDataBinding and keeps the
 * views it is given.
 */
package com.brinerex.sellforge.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.brinerex.materialwidgets.widget.MaterialTextView;
import com.brinerex.sellforge.base.models.OrderRowLabels;
import com.brinerex.sellforge.catalogue.models.SwatchEntry;

public abstract class BannerItemBinding extends ViewDataBinding {
    @NonNull
    public final ImageView iconView;
    @NonNull
    public final com.brinerex.materialwidgets.widget.MaterialTextView labelView;
    @Bindable
    protected OrderRowLabels summary;
    @Bindable
    protected SwatchEntry banner;

    protected BannerItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView iconView
        , MaterialTextView labelView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconView = iconView;
        this.labelView = labelView;
    }
}
