/*
 * Holds a collection row's three views and two bindable models, a collection and a price-info
 * object, for a subclass to fill. The constructor passes the root and the local-field count up,
 * then stores the views it is given. Both model fields stay null until something assigns them.
 */
package com.brinerex.sellforge.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

//CHECKSTYLE:OFF
public abstract class CollectionItemBase extends ViewDataBinding {
    @NonNull
    public final com.brinerex.materialwidgets.widget.MaterialTextView detailText;
    @NonNull
    public final android.widget.ImageView imageView;
    @NonNull
    public final com.brinerex.materialwidgets.widget.MaterialTextView nameText;
    /**
     * Protected and null until assigned; the base itself never reads it.
     */
    @Bindable
    protected com.brinerex.sellforge.base.models.OrderRowLabels priceInfo;
    @Bindable
    protected com.brinerex.sellforge.maintenance.models.CollectionEntry collection;

    protected CollectionItemBase(Object _bindingComponent, View _root, int _localFieldCount
        , com.brinerex.materialwidgets.widget.MaterialTextView detailText
        , android.widget.ImageView imageView
        , com.brinerex.materialwidgets.widget.MaterialTextView nameText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.detailText = detailText;
        this.imageView = imageView;
        this.nameText = nameText;
    }
}
//CHECKSTYLE:ON
