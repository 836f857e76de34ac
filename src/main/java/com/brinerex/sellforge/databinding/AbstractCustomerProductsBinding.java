/*
 * Holds the views of an expandable customer product row and the entry and row-state values bound
 * into them, as the base that CustomerProductsItemBindingImpl extends. The subclass finds the
 * views, passes them to this constructor, and later reads entry and itemState when it rebinds.
 */
package com.brinerex.sellforge.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class AbstractCustomerProductsBinding extends ViewDataBinding {

    @NonNull
    public final com.brinerex.materialwidgets.widget.MaterialTextView codeView;
    @NonNull
    public final ImageView expandIconView;
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final com.brinerex.materialwidgets.widget.MaterialTextView infoView;
    @NonNull
    public final com.brinerex.materialwidgets.widget.MaterialTextView nameView;
    @NonNull
    public final com.brinerex.materialwidgets.widget.MaterialTextView smallInfoView;
    /**
     * The subclass reads this entry's expanded flag to show or hide the details block, and calls
     * its expand handler when the icon is tapped.
     */
    @Bindable
    protected com.brinerex.sellforge.maintenance.models.CustomerProductsEntry entry;
    @Bindable
    protected com.brinerex.sellforge.base.models.OrderRowLabels itemState;

    protected AbstractCustomerProductsBinding(Object _bindingComponent, View _root, int _localFieldCount,
        com.brinerex.materialwidgets.widget.MaterialTextView codeView,
        ImageView expandIconView,
        ImageView imageView,
        com.brinerex.materialwidgets.widget.MaterialTextView infoView,
        com.brinerex.materialwidgets.widget.MaterialTextView nameView,
        com.brinerex.materialwidgets.widget.MaterialTextView smallInfoView) {
        // The view references are final, so they are fixed at construction and stay the same for
        // the binding's lifetime.
        super(_bindingComponent, _root, _localFieldCount);
        this.codeView = codeView;
        this.expandIconView = expandIconView;
        this.imageView = imageView;
        this.infoView = infoView;
        this.nameView = nameView;
        this.smallInfoView = smallInfoView;
    }

}
