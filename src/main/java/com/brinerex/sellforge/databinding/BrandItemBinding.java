/*
 * Declares a brand row's title text, icon and subtitle text as final views set once by the
 * constructor, plus two bindable slots, an OrderRowLabels and a BrandEntry, for a subclass to
 * bind. _localFieldCount tells the base class how many observable objects the subclass will watch.
 */
package com.brinerex.sellforge.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.brinerex.materialwidgets.widget.MaterialTextView;
import com.brinerex.sellforge.base.models.OrderRowLabels;
import com.brinerex.sellforge.maintenance.models.BrandEntry;

public abstract class BrandItemBinding extends ViewDataBinding {

    public final MaterialTextView titleText;

    public final ImageView icon;

    public final MaterialTextView subtitleText;

    @Bindable
    protected OrderRowLabels itemInfo;

    @Bindable
    protected BrandEntry brandEntry;

    protected BrandItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
        MaterialTextView titleText, ImageView icon, MaterialTextView subtitleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.icon = icon;
        this.subtitleText = subtitleText;
    }
}
