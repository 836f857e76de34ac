/*
 * Holds the observed RateEntry and OrderRowLabels and final references to the image and text views
 * of the rate preview. The constructor forwards the local field count to ViewDataBinding, which
 * sizes the observer slots, and then stores both views.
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
import com.brinerex.sellforge.maintenance.models.RateEntry;

public abstract class RatePreviewBindingBase extends ViewDataBinding {
    /**
     * Set by RatePreviewBinding.setRate and observed in slot 0.
     */
    @Bindable protected RateEntry mRate;
    /**
     * Set by RatePreviewBinding.setLabel and observed in slot 1.
     */
    @Bindable protected OrderRowLabels mLabel;
    @NonNull
    public final ImageView image;
    @NonNull
    public final MaterialTextView text;

    protected RatePreviewBindingBase(@Nullable Object _bindingComponent, @NonNull View _root
      , int _localFieldCount
      , @NonNull android.widget.ImageView image
      , @NonNull com.brinerex.materialwidgets.widget.MaterialTextView text
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.image = image;
        this.text = text;
    }
}
