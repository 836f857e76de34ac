/*
 * Declares the binding for the line_orderline_field layout. The inflated MaterialTextView is
 * exposed as the public name field, and the bound OrderFieldSortEntry is held in mObj. Every
 * inflate and bind overload ends in the deprecated variants, which pass the layout resource and a
 * binding component to ViewDataBinding. The short forms supply DataBindingUtil's default
 * component. A subclass implements setObj and turns the stored entry into the shown text.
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
import com.brinerex.sellforge.orders.models.OrderFieldSortEntry;

public abstract class LineOrderlineFieldBinding extends ViewDataBinding {

    @NonNull
    public final MaterialTextView name;

    @Bindable
    protected OrderFieldSortEntry mObj;

    protected LineOrderlineFieldBinding(Object _bindingComponent, View _root, int _localFieldCount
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
    public static LineOrderlineFieldBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true the inflated row is added to root. With false, root only supplies
        // layout parameters.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LineOrderlineFieldBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static LineOrderlineFieldBinding bind(@NonNull android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static LineOrderlineFieldBinding inflate(@NonNull LayoutInflater inflater,
          @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return ViewDataBinding.<LineOrderlineFieldBinding>inflateInternal(inflater, com.brinerex.sellforge.R.layout.line_orderline_field, root, attachToRoot, bindingComponent);
    }
    @Deprecated
    @NonNull
    public static LineOrderlineFieldBinding inflate(@NonNull LayoutInflater inflater,
          @Nullable Object bindingComponent) {
        // Inflates with no parent and no attachment, so the caller must add the returned root view
        // to a hierarchy itself.
        return ViewDataBinding.<LineOrderlineFieldBinding>inflateInternal(inflater, com.brinerex.sellforge.R.layout.line_orderline_field, null, false, bindingComponent);
    }
    @Deprecated
    public static LineOrderlineFieldBinding bind(@NonNull android.view.View view,
          @Nullable Object bindingComponent) {
        return (LineOrderlineFieldBinding)bind(bindingComponent, view, com.brinerex.sellforge.R.layout.line_orderline_field);
    }
}
