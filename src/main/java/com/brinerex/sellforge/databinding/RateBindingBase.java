/*
 * Holds the observed RateEntry and OrderRowLabels together with final references to the four rate
 * row views. The subclass calls this constructor with a local field count of 2, one slot for each
 * object. ViewDataBinding uses that count to size its observer slots, and then the views are
 * stored.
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

public abstract class RateBindingBase extends ViewDataBinding {
    /**
     * Set by RateBinding.setRate and observed in slot 0.
     */
    @Bindable protected RateEntry mRate;
    /**
     * Set by RateBinding.setLabel and observed in slot 1; its title feeds both text views.
     */
    @Bindable protected OrderRowLabels mLabel;
    @NonNull
    public final ImageView checkIcon;
    @NonNull
    public final MaterialTextView codeText;
    @NonNull
    public final ImageView image;
    @NonNull
    public final MaterialTextView nameText;

    protected RateBindingBase(@Nullable Object _bindingComponent, @NonNull View _root
      , int _localFieldCount
      , @NonNull android.widget.ImageView checkIcon
      , @NonNull com.brinerex.materialwidgets.widget.MaterialTextView codeText
      , @NonNull android.widget.ImageView image
      , @NonNull com.brinerex.materialwidgets.widget.MaterialTextView nameText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.checkIcon = checkIcon;
        this.codeText = codeText;
        this.image = image;
        this.nameText = nameText;
    }
}
