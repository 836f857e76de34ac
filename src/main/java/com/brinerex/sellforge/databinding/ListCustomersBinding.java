/*
 * Declares the typed view fields and the two bindable variables for the list_customers row, plus
 * static entry points that inflate or bind that layout. inflate and bind go through
 * ViewDataBinding, which creates the subclass that implements setObj and setUtils. The getters
 * here only return the last stored variable.
 */
package com.brinerex.sellforge.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Callers hold this abstract type. The view fields are fixed at construction, and the variables
 * change only through the setters.
 */
public abstract class ListCustomersBinding extends ViewDataBinding {

    /**
     * In the subclass, check is found by its view id and no expression writes to it. The other
     * views are updated from Obj and Utils.
     */
    @NonNull
    public final android.widget.ImageView check;
    @NonNull
    public final com.brinerex.materialwidgets.widget.MaterialTextView city;
    @NonNull
    public final com.brinerex.materialwidgets.widget.MaterialTextView code;
    @NonNull
    public final android.widget.ImageView image;
    @NonNull
    public final com.brinerex.materialwidgets.widget.MaterialTextView name;
    @NonNull
    public final com.brinerex.materialwidgets.widget.MaterialTextView phone;
    @NonNull
    public final com.brinerex.materialwidgets.widget.MaterialTextView state;
    @NonNull
    public final com.brinerex.materialwidgets.widget.MaterialTextView street;
    @NonNull
    public final com.brinerex.materialwidgets.widget.MaterialTextView tradename;
    /**
     * These fields hold the last values passed to setObj and setUtils. The subclass writes them
     * before asking for a rebind.
     */
    @Bindable
    protected com.brinerex.sellforge.maintenance.models.CustomerEntry mObj;
    @Bindable
    protected com.brinerex.sellforge.base.models.EntryUtils mUtils;

    /**
     * _localFieldCount tells the base class how many observable objects this binding can listen to
     * at the same time.
     */
    protected ListCustomersBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView check
        , com.brinerex.materialwidgets.widget.MaterialTextView city
        , com.brinerex.materialwidgets.widget.MaterialTextView code
        , android.widget.ImageView image
        , com.brinerex.materialwidgets.widget.MaterialTextView name
        , com.brinerex.materialwidgets.widget.MaterialTextView phone
        , com.brinerex.materialwidgets.widget.MaterialTextView state
        , com.brinerex.materialwidgets.widget.MaterialTextView street
        , com.brinerex.materialwidgets.widget.MaterialTextView tradename
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.check = check;
        this.city = city;
        this.code = code;
        this.image = image;
        this.name = name;
        this.phone = phone;
        this.state = state;
        this.street = street;
        this.tradename = tradename;
    }
    public abstract void setObj(@Nullable com.brinerex.sellforge.maintenance.models.CustomerEntry Obj);
    @Nullable
    public com.brinerex.sellforge.maintenance.models.CustomerEntry getObj() {
        return mObj;
    }
    public abstract void setUtils(@Nullable com.brinerex.sellforge.base.models.EntryUtils Utils);
    @Nullable
    public com.brinerex.sellforge.base.models.EntryUtils getUtils() {
        return mUtils;
    }
    @NonNull
    public static ListCustomersBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ListCustomersBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The cast holds because the layout passed is list_customers. bindingComponent may be
        // null.
        return (ListCustomersBinding) ViewDataBinding.inflateInternal(inflater, com.brinerex.sellforge.R.layout.list_customers, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ListCustomersBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ListCustomersBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // With no parent given, the row gets no layout parameters from a parent and is not
        // attached to anything.
        return (ListCustomersBinding) ViewDataBinding.inflateInternal(inflater, com.brinerex.sellforge.R.layout.list_customers, null, false, bindingComponent);
    }
    public static ListCustomersBinding bind(@NonNull android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ListCustomersBinding bind(@NonNull android.view.View view, @Nullable Object bindingComponent) {
        // Binds a view that is already inflated. The layout id tells ViewDataBinding which binding
        // to create for that view.
        return (ListCustomersBinding)bind(bindingComponent, view, com.brinerex.sellforge.R.layout.list_customers);
    }
}
