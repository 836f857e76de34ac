/*
 * Declares the binding for the list_customers_banks row. It exposes the iban, image and name
 * views, holds one bindable CustomerBankEntry, and offers static factories that inflate the layout
 * or wrap an existing view. A concrete subclass supplies setObj, which stores the entry and
 * updates the views. getObj returns the last stored value, or null until one is set.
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
import com.brinerex.sellforge.maintenance.models.CustomerBankEntry;

public abstract class ListCustomersBanksBinding extends ViewDataBinding {
    @NonNull
    public final MaterialTextView iban;

    @NonNull
    public final ImageView image;

    @NonNull
    public final MaterialTextView name;

    /**
     * The row's only variable, written by the subclass's setObj.
     */
    @Bindable
    protected CustomerBankEntry mObj;

    /**
     * Only three views are public here. Any other views the subclass locates stay private to it.
     */
    protected ListCustomersBanksBinding(Object _bindingComponent, View _root, int _localFieldCount,
        MaterialTextView iban, ImageView image, MaterialTextView name) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iban = iban;
        this.image = image;
        this.name = name;
    }

    public abstract void setObj(@Nullable CustomerBankEntry obj);

    @Nullable
    public CustomerBankEntry getObj() {
        return mObj;
    }

    @NonNull
    public static ListCustomersBanksBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Falls back to the default DataBindingComponent held by DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ListCustomersBanksBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ListCustomersBanksBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ListCustomersBanksBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates R.layout.list_customers_banks. Passing a parent with attachToRoot false still
        // lets the inflater apply the parent's layout params without attaching the view.
        return ViewDataBinding.<ListCustomersBanksBinding>inflateInternal(inflater, R.layout.list_customers_banks, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static ListCustomersBanksBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        return ViewDataBinding.<ListCustomersBanksBinding>inflateInternal(inflater, R.layout.list_customers_banks, null, false, component);
    }

    @Deprecated
    public static ListCustomersBanksBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must come from list_customers_banks for the cast to hold.
        return (ListCustomersBanksBinding)bind(component, view, R.layout.list_customers_banks);
    }
}
