/*
 * Declares the two views of a compact discount row, an image and one text view, plus a bindable
 * view model and DiscountEntry that a subclass fills in and binds.
 */
package com.brinerex.sellforge.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.brinerex.sellforge.base.models.OrderRowLabels;
import com.brinerex.sellforge.maintenance.models.DiscountEntry;

public abstract class DiscountSummaryBinding extends ViewDataBinding {
    @NonNull
    public final ImageView image;
    @NonNull
    public final com.brinerex.materialwidgets.widget.MaterialTextView code;
    @Bindable
    protected OrderRowLabels mViewModel;
    @Bindable
    protected DiscountEntry mDiscount;

    /**
     * The subclass passes views it has already located and its observed-object count; this
     * constructor only stores them.
     */
    protected DiscountSummaryBinding(Object _bindingComponent, View _root,
                                     int _localFieldCount, ImageView image,
                                     com.brinerex.materialwidgets.widget.MaterialTextView code) {
        super(_bindingComponent, _root, _localFieldCount);
        this.image = image;
        this.code = code;
    }

}
