/*
 * Abstract holder for a row binding with title and subtitle MaterialTextViews and a thumbnail
 * ImageView, plus the productInfo and zone variables that ZoneItemBinding writes and reads. The
 * constructor only stores the views and passes localFieldCount on to ViewDataBinding.
 */
package com.brinerex.sellforge.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.brinerex.sellforge.maintenance.models.ZoneEntry;

public abstract class ZoneItemBindingBase extends ViewDataBinding {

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
    protected ZoneEntry zone;

    /**
     * titleText and subtitleText share a type, so swapping them at the call site compiles but
     * swaps what the two views show.
     */
    protected ZoneItemBindingBase(Object bindingComponent, View root, int localFieldCount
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
