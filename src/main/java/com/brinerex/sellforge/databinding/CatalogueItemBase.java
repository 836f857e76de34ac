/*
 * Holds four view references and two bindable variables for a catalogue row: an image, a name, a
 * badge image and a detail text. A subclass supplies the views from its inflated layout. The
 * bindable fields start null until its setters assign them.
 */
package com.brinerex.sellforge.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.brinerex.materialwidgets.widget.MaterialTextView;
import com.brinerex.sellforge.base.models.OrderRowLabels;
import com.brinerex.sellforge.catalogue.models.CatalogueEntry;

/**
 * Abstract with a protected constructor, so only a subclass that maps its own layout can create
 * it.
 */
public abstract class CatalogueItemBase extends ViewDataBinding {

    @NonNull
    public final ImageView imageView;
    @NonNull
    public final MaterialTextView nameView;
    @NonNull
    public final ImageView badgeView;
    @NonNull
    public final MaterialTextView detailView;
    @Nullable
    @Bindable
    protected OrderRowLabels itemModel;
    @Nullable
    @Bindable
    protected CatalogueEntry catalogue;

    protected CatalogueItemBase(
            @NonNull Object _bindingComponent,
            @NonNull View _root,
            int _localFieldCount,
            @NonNull ImageView imageView,
            @NonNull MaterialTextView nameView,
            @NonNull ImageView badgeView,
            @NonNull MaterialTextView detailView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = imageView;
        this.nameView = nameView;
        this.badgeView = badgeView;
        this.detailView = detailView;
    }
}
