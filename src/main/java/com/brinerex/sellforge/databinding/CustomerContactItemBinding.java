/*
 * Declares the abstract binding for a customer contact list row: six public views and two bindable
 * variables. CustomerContactItemBindingImpl assigns the variables in setContact and setItemModel
 * and reads them in executeBindings.
 */
package com.brinerex.sellforge.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class CustomerContactItemBinding extends ViewDataBinding {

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
    /**
     * The subclass setters replace both variables and move the change listener to the new object.
     */
    @Bindable
    protected com.brinerex.sellforge.maintenance.models.CustomerContactEntry contact;

    /**
     * Parameters follow the field order, not the view indexes. The subclass passes bindings 6, 1,
     * 3, 5, 7 and 4 for city, image, name, phone, state and street, with _localFieldCount 2.
     */
    protected CustomerContactItemBinding(Object _bindingComponent, View _root, int _localFieldCount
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
