/*
 * Declares the sort-field row binding, whose subclass supplies setObj and the binding pass. Every
 * inflate and bind factory resolves list_reportsort_field, supplies the default binding component
 * when none is given, and casts the binding the library creates to this type.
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

import com.brinerex.materialwidgets.widget.MaterialTextView;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.orders.models.OrderFieldSortEntry;

/**
 * Holds the single name view of R.layout.list_reportsort_field and the OrderFieldSortEntry bound
 * to it.
 */
public abstract class ListReportsortFieldBinding extends ViewDataBinding {
    @NonNull
    public final MaterialTextView name;

    /**
     * Set only by the subclass setter, so getObj returns null before setObj is called.
     */
    @Bindable
    protected OrderFieldSortEntry mObj;

    /**
     * _localFieldCount sets the number of observer slots; the subclass passes one, for obj.
     */
    protected ListReportsortFieldBinding(Object _bindingComponent, View _root, int _localFieldCount
        , MaterialTextView name
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.name = name;
    }
    public abstract void setObj(@Nullable OrderFieldSortEntry obj);
    @Nullable
    public OrderFieldSortEntry getObj() {
        return mObj;
    }
    @NonNull
    public static ListReportsortFieldBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Adds the default binding component, then the four-argument overload inflates with the
        // given parent and attach choice.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ListReportsortFieldBinding inflate(@NonNull LayoutInflater inflater) {
        // The parent is null and the row is not attached, so the root's layout parameters are not
        // taken from a parent.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ListReportsortFieldBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (ListReportsortFieldBinding)inflateInternal(inflater, R.layout.list_reportsort_field, null, false, bindingComponent);
    }
    @Deprecated
    @NonNull
    public static ListReportsortFieldBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (ListReportsortFieldBinding)inflateInternal(inflater, R.layout.list_reportsort_field, root, attachToRoot, bindingComponent);
    }
    public static ListReportsortFieldBinding bind(@NonNull View view) {
        // The view must already have been inflated from list_reportsort_field.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ListReportsortFieldBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return (ListReportsortFieldBinding)bind(bindingComponent, view, R.layout.list_reportsort_field);
    }
}
