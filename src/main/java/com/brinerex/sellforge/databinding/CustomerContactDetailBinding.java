/*
 * Declares an abstract binding for a customer contact detail view. It holds six views (city,
 * state, street, name and phone text, plus an image) and two bindable variables, a contact and an
 * item model. A subclass supplies the views through the constructor and assigns the variables.
 */
package com.brinerex.sellforge.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class CustomerContactDetailBinding extends ViewDataBinding {

    // views
    @NonNull
    public final com.brinerex.materialwidgets.widget.MaterialTextView cityText;
    @NonNull
    public final android.widget.ImageView image;
    @NonNull
    public final com.brinerex.materialwidgets.widget.MaterialTextView nameText;
    @NonNull
    public final com.brinerex.materialwidgets.widget.MaterialTextView phoneText;
    @NonNull
    public final com.brinerex.materialwidgets.widget.MaterialTextView stateText;
    @NonNull
    public final com.brinerex.materialwidgets.widget.MaterialTextView streetText;
    // variables
    @Bindable
    protected com.brinerex.sellforge.base.models.OrderRowLabels itemModel;
    @Bindable
    protected com.brinerex.sellforge.maintenance.models.CustomerContactEntry contact;

    /**
     * Stores the six views in the order given. _localFieldCount tells ViewDataBinding how many
     * observable slots to keep.
     */
    protected CustomerContactDetailBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.brinerex.materialwidgets.widget.MaterialTextView cityText
        , android.widget.ImageView image
        , com.brinerex.materialwidgets.widget.MaterialTextView nameText
        , com.brinerex.materialwidgets.widget.MaterialTextView phoneText
        , com.brinerex.materialwidgets.widget.MaterialTextView stateText
        , com.brinerex.materialwidgets.widget.MaterialTextView streetText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cityText = cityText;
        this.image = image;
        this.nameText = nameText;
        this.phoneText = phoneText;
        this.stateText = stateText;
        this.streetText = streetText;
    }

}
