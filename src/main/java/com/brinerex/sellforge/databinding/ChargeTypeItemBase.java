/*
 * Holds a charge-type row's two image views and its label, together with the one bindable charge
 * type, for a subclass to fill. The constructor passes the root and the local-field count up, then
 * stores the views it is given.
 */
package com.brinerex.sellforge.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

//CHECKSTYLE:OFF
public abstract class ChargeTypeItemBase extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView badgeView;
    @NonNull
    public final android.widget.ImageView iconView;
    @NonNull
    public final com.brinerex.materialwidgets.widget.MaterialTextView labelText;
    /**
     * Assigned and registered as local field 0 by the subclass's setChargeType; null until then.
     */
    @Bindable
    protected com.brinerex.sellforge.invoices.models.ChargeTypeEntry chargeType;

    protected ChargeTypeItemBase(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView badgeView
        , android.widget.ImageView iconView
        , com.brinerex.materialwidgets.widget.MaterialTextView labelText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.badgeView = badgeView;
        this.iconView = iconView;
        this.labelText = labelText;
    }
}
//CHECKSTYLE:ON
