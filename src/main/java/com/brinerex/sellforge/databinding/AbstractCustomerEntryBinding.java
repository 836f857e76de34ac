/*
 * Holds the row views of a customer list entry and the two observable values they display, as the
 * base that a concrete binding fills in. A subclass constructor locates the views in the inflated
 * layout and passes them up here. Its setters then write entry and itemState, which its bind pass
 * reads to refresh the text and image views.
 */
package com.brinerex.sellforge.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class AbstractCustomerEntryBinding extends ViewDataBinding {

    @NonNull
    public final ImageView checkView;
    @NonNull
    public final com.brinerex.materialwidgets.widget.MaterialTextView cityView;
    @NonNull
    public final com.brinerex.materialwidgets.widget.MaterialTextView codeView;
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final com.brinerex.materialwidgets.widget.MaterialTextView nameView;
    @NonNull
    public final com.brinerex.materialwidgets.widget.MaterialTextView phoneView;
    @NonNull
    public final com.brinerex.materialwidgets.widget.MaterialTextView stateView;
    @NonNull
    public final com.brinerex.materialwidgets.widget.MaterialTextView streetView;
    @NonNull
    public final com.brinerex.materialwidgets.widget.MaterialTextView tradenameView;
    /**
     * Written by the subclass setter, which also moves change tracking from the old object to the
     * new one.
     */
    @Bindable
    protected com.brinerex.sellforge.maintenance.models.CustomerEntry entry;
    /**
     * Row state bound alongside entry. In CustomerEntryItemBindingImpl its title goes to every
     * text setter and its source goes to the image loader.
     */
    @Bindable
    protected com.brinerex.sellforge.base.models.OrderRowLabels itemState;

    protected AbstractCustomerEntryBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ImageView checkView,
        com.brinerex.materialwidgets.widget.MaterialTextView cityView,
        com.brinerex.materialwidgets.widget.MaterialTextView codeView,
        ImageView imageView,
        com.brinerex.materialwidgets.widget.MaterialTextView nameView,
        com.brinerex.materialwidgets.widget.MaterialTextView phoneView,
        com.brinerex.materialwidgets.widget.MaterialTextView stateView,
        com.brinerex.materialwidgets.widget.MaterialTextView streetView,
        com.brinerex.materialwidgets.widget.MaterialTextView tradenameView) {
        // _localFieldCount tells the base class how many observables this binding tracks. The
        // subclass passes 2, one slot for itemState and one for entry.
        super(_bindingComponent, _root, _localFieldCount);
        this.checkView = checkView;
        this.cityView = cityView;
        this.codeView = codeView;
        this.imageView = imageView;
        this.nameView = nameView;
        this.phoneView = phoneView;
        this.stateView = stateView;
        this.streetView = streetView;
        this.tradenameView = tradenameView;
    }

}
