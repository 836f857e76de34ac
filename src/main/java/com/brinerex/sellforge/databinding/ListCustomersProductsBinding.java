/*
 * Declares the view fields and bindable variables for the list_customers_products row, plus static
 * methods that inflate that layout or bind an existing view to it. The subclass created through
 * ViewDataBinding implements setObj and setUtils and updates the views. This type stores the
 * current values and returns them from its getters.
 */
package com.brinerex.sellforge.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Holders of this type can read the six views directly and swap the row's CustomerProductsEntry
 * and EntryUtils through the setters.
 */
public abstract class ListCustomersProductsBinding extends ViewDataBinding {

    @NonNull
    public final com.brinerex.materialwidgets.widget.MaterialTextView code;
    @NonNull
    public final android.widget.ImageView expandInfoButton;
    @NonNull
    public final android.widget.ImageView image;
    @NonNull
    public final com.brinerex.materialwidgets.widget.MaterialTextView info;
    @NonNull
    public final com.brinerex.materialwidgets.widget.MaterialTextView name;
    @NonNull
    public final com.brinerex.materialwidgets.widget.MaterialTextView smallInfo;
    /**
     * The subclass setters write these fields before a rebind is requested. Both are null until
     * first set.
     */
    @Bindable
    protected com.brinerex.sellforge.maintenance.models.CustomerProductsEntry mObj;
    @Bindable
    protected com.brinerex.sellforge.base.models.EntryUtils mUtils;

    /**
     * The view parameters come in alphabetical order of the field names, and each is stored in the
     * field of the same name.
     */
    protected ListCustomersProductsBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.brinerex.materialwidgets.widget.MaterialTextView code
        , android.widget.ImageView expandInfoButton
        , android.widget.ImageView image
        , com.brinerex.materialwidgets.widget.MaterialTextView info
        , com.brinerex.materialwidgets.widget.MaterialTextView name
        , com.brinerex.materialwidgets.widget.MaterialTextView smallInfo
    ) {
        // _localFieldCount is the number of observable objects the base class can track for this
        // binding.
        super(_bindingComponent, _root, _localFieldCount);
        this.code = code;
        this.expandInfoButton = expandInfoButton;
        this.image = image;
        this.info = info;
        this.name = name;
        this.smallInfo = smallInfo;
    }
    public abstract void setObj(@Nullable com.brinerex.sellforge.maintenance.models.CustomerProductsEntry Obj);
    @Nullable
    public com.brinerex.sellforge.maintenance.models.CustomerProductsEntry getObj() {
        return mObj;
    }
    public abstract void setUtils(@Nullable com.brinerex.sellforge.base.models.EntryUtils Utils);
    @Nullable
    public com.brinerex.sellforge.base.models.EntryUtils getUtils() {
        return mUtils;
    }
    @NonNull
    public static ListCustomersProductsBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ListCustomersProductsBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // inflateInternal inflates list_customers_products and returns its binding, cast to this
        // type.
        return (ListCustomersProductsBinding) ViewDataBinding.inflateInternal(inflater, com.brinerex.sellforge.R.layout.list_customers_products, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ListCustomersProductsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ListCustomersProductsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Inflates with no parent and does not attach the view to anything.
        return (ListCustomersProductsBinding) ViewDataBinding.inflateInternal(inflater, com.brinerex.sellforge.R.layout.list_customers_products, null, false, bindingComponent);
    }
    public static ListCustomersProductsBinding bind(@NonNull android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ListCustomersProductsBinding bind(@NonNull android.view.View view, @Nullable Object bindingComponent) {
        // The layout id tells ViewDataBinding which binding to create for the view it is given.
        return (ListCustomersProductsBinding)bind(bindingComponent, view, com.brinerex.sellforge.R.layout.list_customers_products);
    }
}
