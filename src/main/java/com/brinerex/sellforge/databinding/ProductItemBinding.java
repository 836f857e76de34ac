/*
 * Holds the product row's icon ImageView, its title MaterialTextView and two bindable variables, a
 * NamedSwatchEntry product and OrderRowLabels catalogueSettings. ProductItemBindingImpl turns
 * changes in them into an icon load, title text and text colour.
 */
package com.brinerex.sellforge.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.brinerex.materialwidgets.widget.MaterialTextView;
import com.brinerex.sellforge.base.models.OrderRowLabels;
import com.brinerex.sellforge.catalogue.models.NamedSwatchEntry;

public abstract class ProductItemBinding extends ViewDataBinding {

    public final ImageView iconImage;

    public final MaterialTextView titleText;
    @Bindable
    protected NamedSwatchEntry product;

    @Bindable
    protected OrderRowLabels catalogueSettings;

    protected ProductItemBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView iconImage, MaterialTextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconImage = iconImage;
        this.titleText = titleText;
    }
}
