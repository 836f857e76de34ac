/*
 * Declares the dealer row's view holder: six views from the inflated layout (five text views and
 * one image) plus two bindable values, an OrderRowLabels model and a CustomerDealerEntry. A
 * subclass assigns those values and writes them, together with labels taken from the model, into
 * the views. The view references are final and are set once in the constructor.
 */
package com.brinerex.sellforge.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.brinerex.sellforge.base.models.OrderRowLabels;
import com.brinerex.sellforge.maintenance.models.CustomerDealerEntry;

public abstract class CustomerDealerBinding2 extends ViewDataBinding {

    @NonNull
    public final com.brinerex.materialwidgets.widget.MaterialTextView boxText;
    @NonNull
    public final com.brinerex.materialwidgets.widget.MaterialTextView discountText;
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final com.brinerex.materialwidgets.widget.MaterialTextView nameText;
    @NonNull
    public final com.brinerex.materialwidgets.widget.MaterialTextView paymentModeText;
    @NonNull
    public final com.brinerex.materialwidgets.widget.MaterialTextView rateText;

    /**
     * Assigned by the subclass's setModel; it supplies the label strings and the image source that
     * go with the dealer's values.
     */
    @Bindable
    protected OrderRowLabels mModel;
    @Bindable
    protected CustomerDealerEntry mDealerEntry;

    /**
     * The view arguments come in alphabetical order of view name, and this order must match the
     * casts in the subclass constructor.
     */
    protected CustomerDealerBinding2(Object _bindingComponent, View _root, int _localFieldCount
        , com.brinerex.materialwidgets.widget.MaterialTextView boxText
        , com.brinerex.materialwidgets.widget.MaterialTextView discountText
        , ImageView imageView
        , com.brinerex.materialwidgets.widget.MaterialTextView nameText
        , com.brinerex.materialwidgets.widget.MaterialTextView paymentModeText
        , com.brinerex.materialwidgets.widget.MaterialTextView rateText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.boxText = boxText;
        this.discountText = discountText;
        this.imageView = imageView;
        this.nameText = nameText;
        this.paymentModeText = paymentModeText;
        this.rateText = rateText;
    }
}
