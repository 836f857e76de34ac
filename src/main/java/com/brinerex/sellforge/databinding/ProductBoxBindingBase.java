/*
 * Abstract base for a binding over a ProductBoxEntry, keeping two image views (image, badge), two
 * text views (title, subtitle) and the bound entry in mProductBox. The constructor stores the
 * views as given and hands the observed-field count to ViewDataBinding; a subclass must supply the
 * views and set the entry.
 */
package com.brinerex.sellforge.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.brinerex.materialwidgets.widget.MaterialTextView;
import com.brinerex.sellforge.maintenance.models.ProductBoxEntry;

public abstract class ProductBoxBindingBase extends ViewDataBinding {

    public final ImageView image;

    public final ImageView badge;

    public final MaterialTextView title;

    public final MaterialTextView subtitle;
    @Bindable
    protected ProductBoxEntry mProductBox;

    protected ProductBoxBindingBase(Object _bindingComponent, View _root, int _localFieldCount, ImageView image, ImageView badge, MaterialTextView title, MaterialTextView subtitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.image = image;
        this.badge = badge;
        this.title = title;
        this.subtitle = subtitle;
    }

}
