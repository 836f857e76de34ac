/*
 * Declares the row binding for the list_orderlabels layout: it holds that layout's image and name
 * views plus the bindable entry and utils, and leaves setObj and setUtils to a subclass that
 * registers them and writes the views. The static inflate and bind methods create or attach a
 * binding through ViewDataBinding, and the default DataBindingUtil component is used when none is
 * given.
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
import com.brinerex.sellforge.orders.models.OrderLabelEntry;

public abstract class ListOrderlabelsBinding extends ViewDataBinding {
    @NonNull
    public final ImageView image;
    @NonNull
    public final MaterialTextView name;

    /**
     * Set through setObj, which registers, stores and marks it dirty; writing the field directly
     * skips all three steps.
     */
    @Bindable
    protected OrderLabelEntry mObj;
    @Bindable
    protected EntryUtils mUtils;

    protected ListOrderlabelsBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView image, MaterialTextView name) {
        // _localFieldCount is how many observable slots the subclass registers through
        // updateRegistration.
        super(_bindingComponent, _root, _localFieldCount);
        this.image = image;
        this.name = name;
    }

    public abstract void setObj(@Nullable OrderLabelEntry obj);

    @Nullable
    public OrderLabelEntry getObj() {
        return mObj;
    }

    public abstract void setUtils(@Nullable EntryUtils utils);

    @Nullable
    public EntryUtils getUtils() {
        return mUtils;
    }

    @NonNull
    public static ListOrderlabelsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        // Uses the default component held by DataBindingUtil, which may be null.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ListOrderlabelsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ListOrderlabelsBinding>inflateInternal(inflater, R.layout.list_orderlabels, root, attachToRoot, component);
    }

    @NonNull
    public static ListOrderlabelsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ListOrderlabelsBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // With no parent the new row is not attached and takes no layout params from a container.
        return ViewDataBinding.<ListOrderlabelsBinding>inflateInternal(inflater, R.layout.list_orderlabels, null, false, component);
    }

    public static ListOrderlabelsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ListOrderlabelsBinding bind(@NonNull View view, @Nullable Object component) {
        // The view is expected to be the root of a list_orderlabels layout, the layout id passed
        // here, and the result is cast to this type.
        return (ListOrderlabelsBinding)bind(component, view, R.layout.list_orderlabels);
    }
}
