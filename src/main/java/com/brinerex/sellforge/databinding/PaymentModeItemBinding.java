/*
 * Abstract base for a payment-mode row binding: it holds the icon and title views and the two
 * bindable variables that ListPaymentmodesCompactBinding sets and reads. The constructor stores
 * the views and passes the observed-field count to ViewDataBinding.
 */
package com.brinerex.sellforge.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.brinerex.materialwidgets.widget.MaterialTextView;
import com.brinerex.sellforge.base.models.OrderRowLabels;
import com.brinerex.sellforge.maintenance.models.PaymentmodeEntry;

public abstract class PaymentModeItemBinding extends ViewDataBinding {

    public final ImageView icon;

    public final MaterialTextView title;
    @Bindable
    protected OrderRowLabels mItemInfo;
    @Bindable
    protected PaymentmodeEntry mPaymentMode;

    protected PaymentModeItemBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView icon, MaterialTextView title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.title = title;
    }

}
