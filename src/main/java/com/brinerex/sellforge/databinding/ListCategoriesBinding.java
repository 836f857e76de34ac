/*
 * Declares the binding contract for a category list row: the code, name and image views, the
 * CategoryEntry and EntryUtils variables, and static factories. inflate builds
 * R.layout.list_categories through ViewDataBinding.inflateInternal, and bind wraps a view that is
 * already inflated. The overloads without a component fall back to
 * DataBindingUtil.getDefaultComponent(). The setters are abstract, so the subclass holds the
 * update logic, while the getters here only return the stored fields.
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

public abstract class ListCategoriesBinding extends ViewDataBinding {
      // views
    @NonNull
    public final com.brinerex.materialwidgets.widget.MaterialTextView code;
    @NonNull
    public final android.widget.ImageView image;
    @NonNull
    public final com.brinerex.materialwidgets.widget.MaterialTextView name;
    // variables
    @Bindable
    protected com.brinerex.sellforge.maintenance.models.CategoryEntry mObj;
    @Bindable
    protected com.brinerex.sellforge.base.models.EntryUtils mUtils;

    /**
     * The subclass passes in the views already cast from its bindings array; _localFieldCount
     * sizes the slots for the observed variables.
     */
    protected ListCategoriesBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.brinerex.materialwidgets.widget.MaterialTextView code
        , android.widget.ImageView image
        , com.brinerex.materialwidgets.widget.MaterialTextView name
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.code = code;
        this.image = image;
        this.name = name;
    }



    /**
     * ListCategoriesBindingImpl stores the value in mObj, which getObj returns; until the first
     * set it is null.
     */
    public abstract void setObj(@Nullable com.brinerex.sellforge.maintenance.models.CategoryEntry Obj);
    @Nullable
    public com.brinerex.sellforge.maintenance.models.CategoryEntry getObj() {
        return mObj;
    }

    /**
     * Like setObj, this is implemented by the subclass, which fills mUtils for getUtils.
     */
    public abstract void setUtils(@Nullable com.brinerex.sellforge.base.models.EntryUtils Utils);
    @Nullable
    public com.brinerex.sellforge.base.models.EntryUtils getUtils() {
        return mUtils;
    }

    @NonNull
    public static ListCategoriesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ListCategoriesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ListCategoriesBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ListCategoriesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return androidx.databinding.ViewDataBinding.<ListCategoriesBinding>inflateInternal(inflater, com.brinerex.sellforge.R.layout.list_categories, root, attachToRoot, bindingComponent);
    }
    @Deprecated
    @NonNull
    public static ListCategoriesBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return androidx.databinding.ViewDataBinding.<ListCategoriesBinding>inflateInternal(inflater, com.brinerex.sellforge.R.layout.list_categories, null, false, bindingComponent);
    }
    @Deprecated
    public static ListCategoriesBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return (ListCategoriesBinding)bind(bindingComponent, view, com.brinerex.sellforge.R.layout.list_categories);
    }
}
