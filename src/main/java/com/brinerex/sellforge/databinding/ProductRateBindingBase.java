/*
 * Holds the observed ProductRateEntry and final references to the four row views that
 * ProductRateBinding reads and writes. The constructor passes the local field count to
 * ViewDataBinding, which uses it to size the observer slots that updateRegistration fills, and
 * then stores each view.
 */
package com.brinerex.sellforge.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.brinerex.materialwidgets.widget.MaterialTextView;
import com.brinerex.sellforge.maintenance.models.ProductRateEntry;

public abstract class ProductRateBindingBase extends ViewDataBinding {
    /**
     * Assigned by ProductRateBinding.setProductRate and copied into a local once at the start of
     * each executeBindings pass.
     */
    @Bindable protected ProductRateEntry mProductRate;
    @NonNull
    public final ImageView checkIcon;
    @NonNull
    public final ImageView image;
    @NonNull
    public final MaterialTextView primaryText;
    @NonNull
    public final MaterialTextView secondaryText;

    protected ProductRateBindingBase(@Nullable Object _bindingComponent, @NonNull View _root
      , int _localFieldCount
      , @NonNull android.widget.ImageView checkIcon
      , @NonNull android.widget.ImageView image
      , @NonNull com.brinerex.materialwidgets.widget.MaterialTextView primaryText
      , @NonNull com.brinerex.materialwidgets.widget.MaterialTextView secondaryText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.checkIcon = checkIcon;
        this.image = image;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
    }
}
