/*
 * Holds the views and the bindable payment mode and labels models that ListPaymentmodesBinding
 * fills and binds. The constructor stores the views after passing the slot count to
 * ViewDataBinding.
 */
package com.brinerex.sellforge.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.brinerex.materialwidgets.widget.MaterialTextView;
import com.brinerex.sellforge.base.models.OrderRowLabels;
import com.brinerex.sellforge.maintenance.models.PaymentmodeEntry;

public abstract class PaymentModeBindingBase extends ViewDataBinding {
    @NonNull
    public final ImageView checkIcon;
    @NonNull
    public final MaterialTextView codeText;
    @NonNull
    public final ImageView productImage;
    @NonNull
    public final MaterialTextView nameText;
    /**
     * Assigned by setPaymentMode in the subclass, which also observes it in slot 0 and marks it
     * dirty. A direct write triggers no rebind.
     */
    @Bindable
    protected PaymentmodeEntry paymentMode;
    @Bindable
    protected OrderRowLabels details;

    protected PaymentModeBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
        ImageView checkIcon, MaterialTextView codeText, ImageView productImage,
        MaterialTextView nameText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.checkIcon = checkIcon;
        this.codeText = codeText;
        this.productImage = productImage;
        this.nameText = nameText;
    }
}
