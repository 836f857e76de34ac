/*
 * Abstract holder for an order-label row: it keeps the image and title views and the two bindable
 * values, summary and label, that a subclass reads when it binds them.
 */
package com.brinerex.sellforge.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.brinerex.materialwidgets.widget.MaterialTextView;
import com.brinerex.sellforge.base.models.OrderRowLabels;
import com.brinerex.sellforge.orders.models.OrderLabelEntry;

public abstract class OrderLabelBinding extends ViewDataBinding {

    public final ImageView image;
    public final MaterialTextView title;

    @Bindable
    protected OrderRowLabels summary;
    @Bindable
    protected OrderLabelEntry label;

    /**
     * localFieldCount is passed straight to ViewDataBinding and sets how many observed objects a
     * subclass can register.
     */
    protected OrderLabelBinding(Object bindingComponent, View root, int localFieldCount,
            ImageView image, MaterialTextView title) {
        super(bindingComponent, root, localFieldCount);
        this.image = image;
        this.title = title;
    }

}
