/*
 * Declares the four child views of a discount list row and its two bindable values, an
 * OrderRowLabels view model and a DiscountEntry. A subclass locates the views, hands them to the
 * protected constructor and does all of the binding.
 */
package com.brinerex.sellforge.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.brinerex.sellforge.base.models.OrderRowLabels;
import com.brinerex.sellforge.maintenance.models.DiscountEntry;

public abstract class DiscountItemBinding extends ViewDataBinding {
    @NonNull
    public final ImageView check;
    @NonNull
    public final com.brinerex.materialwidgets.widget.MaterialTextView code;
    @NonNull
    public final ImageView image;
    @NonNull
    public final com.brinerex.materialwidgets.widget.MaterialTextView name;
    @Bindable
    protected OrderRowLabels mViewModel;
    @Bindable
    protected DiscountEntry mDiscount;

    /**
     * Views are matched by position: check, code, image, name. The count argument is passed on to
     * ViewDataBinding unchanged.
     */
    protected DiscountItemBinding(Object _bindingComponent, View _root,
                                  int _localFieldCount, ImageView check,
                                  com.brinerex.materialwidgets.widget.MaterialTextView code,
                                  ImageView image,
                                  com.brinerex.materialwidgets.widget.MaterialTextView name) {
        super(_bindingComponent, _root, _localFieldCount);
        this.check = check;
        this.code = code;
        this.image = image;
        this.name = name;
    }

}
