/*
 * Declares the binding for the compact bank row, list_customers_banks_compact. It exposes only an
 * image and a name view but carries two bindable variables, a CustomerBankEntry and an EntryUtils.
 * Concrete subclasses implement setObj and setUtils to store the values and refresh the views, and
 * the getters return whatever was last stored. Static factories inflate the layout or wrap an
 * already inflated view, with or without an explicit DataBindingComponent.
 */
package com.brinerex.sellforge.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.brinerex.materialwidgets.widget.MaterialTextView;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.models.EntryUtils;
import com.brinerex.sellforge.maintenance.models.CustomerBankEntry;

public abstract class ListCustomersBanksCompactBinding extends ViewDataBinding {
    @NonNull
    public final ImageView image;

    @NonNull
    public final MaterialTextView name;

    /**
     * Entry for this row, null until setObj is called.
     */
    @Bindable
    protected CustomerBankEntry mObj;

    /**
     * Helper passed alongside the entry. It is kept the same way and is also null until set.
     */
    @Bindable
    protected EntryUtils mUtils;

    /**
     * The subclass passes the located views and the number of variables it observes.
     */
    protected ListCustomersBanksCompactBinding(Object _bindingComponent, View _root,
        int _localFieldCount, ImageView image, MaterialTextView name) {
        super(_bindingComponent, _root, _localFieldCount);
        this.image = image;
        this.name = name;
    }

    public abstract void setObj(@Nullable CustomerBankEntry obj);

    @Nullable
    public CustomerBankEntry getObj() {
        return mObj;
    }

    public abstract void setUtils(@Nullable EntryUtils utils);

    @Nullable
    public EntryUtils getUtils() {
        return mUtils;
    }

    @NonNull
    public static ListCustomersBanksCompactBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent from DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ListCustomersBanksCompactBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ListCustomersBanksCompactBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ListCustomersBanksCompactBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates R.layout.list_customers_banks_compact and returns its binding, optionally
        // attaching it to root.
        return ViewDataBinding.<ListCustomersBanksCompactBinding>inflateInternal(inflater, R.layout.list_customers_banks_compact, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static ListCustomersBanksCompactBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        return ViewDataBinding.<ListCustomersBanksCompactBinding>inflateInternal(inflater, R.layout.list_customers_banks_compact, null, false, component);
    }

    @Deprecated
    public static ListCustomersBanksCompactBinding bind(@NonNull View view,
        @Nullable Object component) {
        // Wraps a view inflated from list_customers_banks_compact. The view must come from that
        // layout for the cast to hold.
        return (ListCustomersBanksCompactBinding)bind(component, view, R.layout.list_customers_banks_compact);
    }
}
