/*
 * Abstract binding for the dealer-bank list row layout, holding the iban, image and name views and
 * a single bindable obj of type DealerBankEntry, whose setter a subclass supplies. The static
 * inflate and bind helpers resolve the concrete binding through ViewDataBinding for
 * R.layout.list_dealer_banks, using DataBindingUtil's default component when none is given.
 */
package com.brinerex.sellforge.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.brinerex.sellforge.R;

public abstract class ListDealerBanksBinding extends androidx.databinding.ViewDataBinding {

    @NonNull
    public final com.brinerex.materialwidgets.widget.MaterialTextView iban;
    @NonNull
    public final android.widget.ImageView image;
    @NonNull
    public final com.brinerex.materialwidgets.widget.MaterialTextView name;
    /**
     * Protected so the subclass setter can store it; getObj returns the last value set, or null
     * before any set.
     */
    @Bindable
    protected com.brinerex.sellforge.maintenance.models.DealerBankEntry mObj;
    /**
     * _localFieldCount tells the base class how many observer slots the subclass will register;
     * each view argument is stored unchanged.
     */
    protected ListDealerBanksBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.brinerex.materialwidgets.widget.MaterialTextView iban
        , android.widget.ImageView image
        , com.brinerex.materialwidgets.widget.MaterialTextView name
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iban = iban;
        this.image = image;
        this.name = name;
    }
    public abstract void setObj(@Nullable com.brinerex.sellforge.maintenance.models.DealerBankEntry Obj);
    @Nullable
    public com.brinerex.sellforge.maintenance.models.DealerBankEntry getObj() {
        return mObj;
    }

    @NonNull
    public static ListDealerBanksBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ListDealerBanksBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast relies on this layout resolving to a subclass of this type; attachToRoot
        // decides whether the row is added to root.
        return (ListDealerBanksBinding)ViewDataBinding.inflateInternal(inflater, R.layout.list_dealer_banks, root, attachToRoot, component);
    }
    @NonNull
    public static ListDealerBanksBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ListDealerBanksBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates without a parent, so the row is neither attached nor given parent layout
        // parameters.
        return (ListDealerBanksBinding)ViewDataBinding.inflateInternal(inflater, R.layout.list_dealer_banks, null, false, component);
    }
    public static ListDealerBanksBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ListDealerBanksBinding bind(@NonNull View view, @Nullable Object component) {
        // Binds a view already inflated from list_dealer_banks and casts the result to this type.
        return (ListDealerBanksBinding)ViewDataBinding.bind(component, view, R.layout.list_dealer_banks);
    }
}
