/*
 * Holds the views of an order customer row and three bindable inputs: an ItemActionListener, an
 * OrderRowLabels summary and an OrderCustomerEntry. Subclasses supply the views in a fixed
 * constructor order and then set and bind the inputs. The view fields are final, so the references
 * never change after construction.
 */
package com.brinerex.sellforge.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.brinerex.materialwidgets.widget.MaterialTextView;
import com.brinerex.sellforge.base.holder.RecyclerItemHolder;

public abstract class OrderCustomerItemBindingBase extends ViewDataBinding {
    public final ImageView avatarView;
    public final ImageView statusView;
    public final MaterialTextView nameText;
    public final ImageView iconView;
    public final MaterialTextView subtitleText;
    public final ImageView chevronView;
    public final MaterialTextView amountText;
    /**
     * Unlike the two model inputs, this one has the listener type from RecyclerItemHolder rather
     * than a data entry.
     */
    @Bindable protected RecyclerItemHolder.ItemActionListener mCustomerProfile;
    @Bindable
    protected com.brinerex.sellforge.base.models.OrderRowLabels mOrderSummary;
    @Bindable
    protected com.brinerex.sellforge.base.models.OrderCustomerEntry mOrderCustomer;
    /**
     * The parameters are positional, and four ImageView parameters are mixed among the text views.
     * Swapping two parameters of the same type still compiles but stores the wrong view in a
     * field.
     */
    protected OrderCustomerItemBindingBase(Object _bindingComponent, View _root,
        int _localFieldCount, ImageView avatarView, ImageView statusView,
        MaterialTextView nameText, ImageView iconView, MaterialTextView subtitleText,
        ImageView chevronView, MaterialTextView amountText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatarView = avatarView;
        this.statusView = statusView;
        this.nameText = nameText;
        this.iconView = iconView;
        this.subtitleText = subtitleText;
        this.chevronView = chevronView;
        this.amountText = amountText;
    }
}
