/*
 * Abstract holder for a row binding with title and subtitle MaterialTextViews and a thumbnail
 * ImageView, plus the productInfo and subcategory variables that SubcategoryItemBinding writes and
 * reads. The constructor stores the views and passes localFieldCount on to ViewDataBinding.
 */
package com.brinerex.sellforge.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.brinerex.sellforge.maintenance.models.SubcategoryEntry;

public abstract class SubcategoryItemBindingBase extends ViewDataBinding {

    @NonNull
    public final com.brinerex.materialwidgets.widget.MaterialTextView titleText;
    @NonNull
    public final android.widget.ImageView thumbnail;
    @NonNull
    public final com.brinerex.materialwidgets.widget.MaterialTextView subtitleText;
    // variables
        @Bindable
    protected com.brinerex.sellforge.base.models.OrderRowLabels productInfo;
    @Bindable
    protected SubcategoryEntry subcategory;

    /**
     * titleText and subtitleText share a type, so a caller that swaps them still compiles but
     * shows each text in the other view.
     */
    protected SubcategoryItemBindingBase(Object bindingComponent, View root, int localFieldCount
            , com.brinerex.materialwidgets.widget.MaterialTextView titleText
            , android.widget.ImageView thumbnail
            , com.brinerex.materialwidgets.widget.MaterialTextView subtitleText
    ) {
        super(bindingComponent, root, localFieldCount);
        
        this.titleText = titleText;
        this.thumbnail = thumbnail;
        this.subtitleText = subtitleText;
    }

}
