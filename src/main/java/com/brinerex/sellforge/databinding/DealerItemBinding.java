/*
 * Declares the eight child views of a dealer list row and the two values bound into it: an
 * OrderRowLabels view model and a DealerEntry. All binding work is left to a subclass. The
 * subclass passes views it has already located into the protected constructor, which stores them
 * in public final fields for direct access. The subclass also writes mViewModel and mDealer from
 * its own setters before it schedules a rebind.
 */
package com.brinerex.sellforge.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.brinerex.sellforge.base.models.OrderRowLabels;
import com.brinerex.sellforge.maintenance.models.DealerEntry;

public abstract class DealerItemBinding extends ViewDataBinding {
    @NonNull
    public final ImageView check;
    @NonNull
    public final com.brinerex.materialwidgets.widget.MaterialTextView city;
    @NonNull
    public final com.brinerex.materialwidgets.widget.MaterialTextView code;
    @NonNull
    public final ImageView image;
    @NonNull
    public final com.brinerex.materialwidgets.widget.MaterialTextView name;
    @NonNull
    public final com.brinerex.materialwidgets.widget.MaterialTextView phone;
    @NonNull
    public final com.brinerex.materialwidgets.widget.MaterialTextView state;
    @NonNull
    public final com.brinerex.materialwidgets.widget.MaterialTextView street;
    @Bindable
    protected OrderRowLabels mViewModel;
    @Bindable
    protected DealerEntry mDealer;

    /**
     * Arguments are matched by position, so a subclass must pass the views in exactly this order.
     * _localFieldCount goes straight to ViewDataBinding as the number of objects the binding will
     * observe.
     */
    protected DealerItemBinding(Object _bindingComponent, View _root,
                                int _localFieldCount, ImageView check,
                                com.brinerex.materialwidgets.widget.MaterialTextView city,
                                com.brinerex.materialwidgets.widget.MaterialTextView code,
                                ImageView image,
                                com.brinerex.materialwidgets.widget.MaterialTextView name,
                                com.brinerex.materialwidgets.widget.MaterialTextView phone,
                                com.brinerex.materialwidgets.widget.MaterialTextView state,
                                com.brinerex.materialwidgets.widget.MaterialTextView street) {
        super(_bindingComponent, _root, _localFieldCount);
        this.check = check;
        this.city = city;
        this.code = code;
        this.image = image;
        this.name = name;
        this.phone = phone;
        this.state = state;
        this.street = street;
    }

}
