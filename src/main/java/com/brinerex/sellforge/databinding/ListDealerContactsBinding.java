/*
 * Declares the view handles and the two bindable variables for a dealer contact row, along with
 * static factories that inflate the list_dealer_contacts layout or bind an existing view to it.
 * The contact entry and the utilities object are held in protected fields that subclasses assign
 * through the abstract setters, and the getters read them back. Callers get an instance from
 * inflate or bind, then set the entry and the utilities object to fill the row.
 */
package com.brinerex.sellforge.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.models.EntryUtils;
import com.brinerex.sellforge.maintenance.models.DealerContactEntry;

public abstract class ListDealerContactsBinding extends androidx.databinding.ViewDataBinding {
    /**
     * The six view fields are final and are set once from the views the subclass mapped from the
     * layout.
     */
    @NonNull
    public final com.brinerex.materialwidgets.widget.MaterialTextView city;
    @NonNull
    public final ImageView image;
    @NonNull
    public final com.brinerex.materialwidgets.widget.MaterialTextView name;
    @NonNull
    public final com.brinerex.materialwidgets.widget.MaterialTextView phone;
    @NonNull
    public final com.brinerex.materialwidgets.widget.MaterialTextView state;
    @NonNull
    public final com.brinerex.materialwidgets.widget.MaterialTextView street;
    /**
     * This is the contact entry whose fields feed the text views and the image. It is assigned
     * through setObj so that change tracking is registered along with it.
     */
    @Bindable
    protected DealerContactEntry mObj;
    /**
     * This is the utilities object whose image loader the subclass uses for the row image.
     */
    @Bindable
    protected EntryUtils mUtils;

    /**
     * _localFieldCount tells the base class how many observable objects the subclass will
     * register.
     */
    protected ListDealerContactsBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.brinerex.materialwidgets.widget.MaterialTextView city
        , ImageView image
        , com.brinerex.materialwidgets.widget.MaterialTextView name
        , com.brinerex.materialwidgets.widget.MaterialTextView phone
        , com.brinerex.materialwidgets.widget.MaterialTextView state
        , com.brinerex.materialwidgets.widget.MaterialTextView street
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.city = city;
        this.image = image;
        this.name = name;
        this.phone = phone;
        this.state = state;
        this.street = street;
    }
    public abstract void setObj(@Nullable DealerContactEntry Obj);
    @Nullable
    public DealerContactEntry getObj() {
        return mObj;
    }
    public abstract void setUtils(@Nullable EntryUtils Utils);
    @Nullable
    public EntryUtils getUtils() {
        return mUtils;
    }

    @NonNull
    public static ListDealerContactsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // This overload uses the default component from DataBindingUtil for the deprecated
        // overload below.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ListDealerContactsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates list_dealer_contacts and returns its binding. The cast assumes
        // that layout maps to this type.
        return (ListDealerContactsBinding) ViewDataBinding.inflateInternal(inflater, R.layout.list_dealer_contacts, root, attachToRoot, component);
    }
    @NonNull
    public static ListDealerContactsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ListDealerContactsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With a null root and attachToRoot false, the inflated view is not attached, and no
        // parent layout params are generated for it.
        return (ListDealerContactsBinding) ViewDataBinding.inflateInternal(inflater, R.layout.list_dealer_contacts, null, false, component);
    }
    public static ListDealerContactsBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ListDealerContactsBinding bind(@NonNull View view, @Nullable Object component) {
        // This binds a view that is already inflated. The cast assumes the view came from
        // list_dealer_contacts.
        return (ListDealerContactsBinding)bind(component, view, R.layout.list_dealer_contacts);
    }
}
