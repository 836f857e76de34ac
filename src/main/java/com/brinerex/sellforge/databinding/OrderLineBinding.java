/*
 * Abstract holder for an order-line row: it stores eleven view references, among them a
 * ConstraintLayout Barrier, and three bindable values, the line entry, the row labels and an item
 * action listener, for a subclass to bind.
 */
package com.brinerex.sellforge.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.brinerex.materialwidgets.widget.MaterialTextView;
import com.brinerex.sellforge.base.holder.RecyclerItemHolder.ItemActionListener;
import com.brinerex.sellforge.base.models.OrderLineEntry;
import com.brinerex.sellforge.base.models.OrderRowLabels;

public abstract class OrderLineBinding extends ViewDataBinding {
    public final ImageView badgeIcon;
    public final Barrier barrier;
    public final ImageView actionIcon;
    public final ImageView statusIcon;
    public final ImageView thumbnail;
    public final MaterialTextView discountText;
    public final MaterialTextView nameText;
    public final MaterialTextView priceText;
    public final MaterialTextView quantityText;
    public final MaterialTextView skuText;
    public final MaterialTextView totalText;
    @Bindable
    protected OrderLineEntry line;
    @Bindable
    protected OrderRowLabels summary;
    @Bindable
    protected ItemActionListener actionListener;

    /**
     * The parameters come in a different order from the field declarations, so a subclass must
     * pass views in this parameter order; each field is assigned once here and is final.
     */
    protected OrderLineBinding(Object bindingComponent, View root, int localFieldCount,
                               ImageView thumbnail,
                               Barrier barrier, ImageView statusIcon,
                               MaterialTextView nameText, MaterialTextView skuText,
                               ImageView badgeIcon, MaterialTextView priceText, MaterialTextView quantityText, ImageView actionIcon, MaterialTextView totalText, MaterialTextView discountText
    ) {
        super(bindingComponent, root, localFieldCount);

        this.thumbnail = thumbnail;
        this.barrier = barrier;
        this.statusIcon = statusIcon;

        this.nameText = nameText;
        this.skuText = skuText;
        this.badgeIcon = badgeIcon;

        this.priceText = priceText;
        this.quantityText = quantityText;

        this.actionIcon = actionIcon;
        this.totalText = totalText;
        this.discountText = discountText;
    }

}
