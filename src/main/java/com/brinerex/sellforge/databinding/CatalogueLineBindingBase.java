/*
 * Abstract holder for a row binding with a CatalogueView, a thumbnail ImageView and a title
 * MaterialTextView, plus the entry and productInfo variables that a concrete binding writes
 * through its setters. The constructor only stores the views it is given and passes
 * localFieldCount, the number of observed variables, on to ViewDataBinding.
 */
package com.brinerex.sellforge.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.brinerex.sellforge.orders.models.OrderLineSizesColoursEntry;

public abstract class CatalogueLineBindingBase extends ViewDataBinding {

    @NonNull
    public final com.brinerex.sellforge.view.CatalogueView catalogueView;
    @NonNull
    public final android.widget.ImageView thumbnail;
    @NonNull
    public final com.brinerex.materialwidgets.widget.MaterialTextView titleText;
    // variables
        @Bindable
    protected OrderLineSizesColoursEntry entry;
@Bindable
    protected com.brinerex.sellforge.base.models.OrderRowLabels productInfo;

    protected CatalogueLineBindingBase(Object bindingComponent, View root, int localFieldCount
            , com.brinerex.sellforge.view.CatalogueView catalogueView
            , android.widget.ImageView thumbnail
            , com.brinerex.materialwidgets.widget.MaterialTextView titleText
    ) {
        super(bindingComponent, root, localFieldCount);
        
        this.catalogueView = catalogueView;
        this.thumbnail = thumbnail;
        this.titleText = titleText;
    }

}
