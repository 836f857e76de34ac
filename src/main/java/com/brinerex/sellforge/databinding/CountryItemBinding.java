/*
 * Abstract base for a country list row that holds its three views and two bindable variables;
 * CountryItemBindingImpl supplies the views and does the binding.
 */
package com.brinerex.sellforge.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class CountryItemBinding extends ViewDataBinding {

    // views
    @NonNull
    public final com.brinerex.materialwidgets.widget.MaterialTextView codeText;
    @NonNull
    public final android.widget.ImageView image;
    @NonNull
    public final com.brinerex.materialwidgets.widget.MaterialTextView nameText;
    // variables
    @Bindable
    protected com.brinerex.sellforge.base.models.OrderRowLabels itemModel;
    /**
     * Both variables are protected so the subclass setters can assign them and executeBindings can
     * read them.
     */
    @Bindable
    protected com.brinerex.sellforge.maintenance.models.CountryEntry country;

    /**
     * Stores the views passed in by the subclass. _localFieldCount goes to ViewDataBinding to size
     * its observer slots.
     */
    protected CountryItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.brinerex.materialwidgets.widget.MaterialTextView codeText
        , android.widget.ImageView image
        , com.brinerex.materialwidgets.widget.MaterialTextView nameText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.codeText = codeText;
        this.image = image;
        this.nameText = nameText;
    }

}
