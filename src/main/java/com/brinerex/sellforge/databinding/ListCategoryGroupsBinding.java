/*
 * Declares the binding contract for a category-group list row: the code, name and image views, the
 * CategoryGroupEntry and EntryUtils variables, and static factories. inflate builds
 * R.layout.list_category_groups through ViewDataBinding.inflateInternal, and bind wraps a view
 * that is already inflated. The overloads without a component fall back to
 * DataBindingUtil.getDefaultComponent(). The setters are abstract and implemented by the subclass,
 * which fills the fields that the getters return.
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

public abstract class ListCategoryGroupsBinding extends ViewDataBinding {
      // views
    @NonNull
    public final com.brinerex.materialwidgets.widget.MaterialTextView code;
    @NonNull
    public final android.widget.ImageView image;
    @NonNull
    public final com.brinerex.materialwidgets.widget.MaterialTextView name;
    // variables
    @Bindable
    protected com.brinerex.sellforge.maintenance.models.CategoryGroupEntry mObj;
    @Bindable
    protected com.brinerex.sellforge.base.models.EntryUtils mUtils;

    /**
     * The views arrive from the subclass already cast from its bindings array; _localFieldCount is
     * the number of observed variable slots.
     */
    protected ListCategoryGroupsBinding(Object _bindingComponent, View _root, int _localFieldCount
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
     * ListCategoryGroupsBindingImpl stores the value in mObj, so getObj returns null until the
     * first set.
     */
    public abstract void setObj(@Nullable com.brinerex.sellforge.maintenance.models.CategoryGroupEntry Obj);
    @Nullable
    public com.brinerex.sellforge.maintenance.models.CategoryGroupEntry getObj() {
        return mObj;
    }

    public abstract void setUtils(@Nullable com.brinerex.sellforge.base.models.EntryUtils Utils);
    @Nullable
    public com.brinerex.sellforge.base.models.EntryUtils getUtils() {
        return mUtils;
    }

    @NonNull
    public static ListCategoryGroupsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ListCategoryGroupsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ListCategoryGroupsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ListCategoryGroupsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return androidx.databinding.ViewDataBinding.<ListCategoryGroupsBinding>inflateInternal(inflater, com.brinerex.sellforge.R.layout.list_category_groups, root, attachToRoot, bindingComponent);
    }
    @Deprecated
    @NonNull
    public static ListCategoryGroupsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return androidx.databinding.ViewDataBinding.<ListCategoryGroupsBinding>inflateInternal(inflater, com.brinerex.sellforge.R.layout.list_category_groups, null, false, bindingComponent);
    }
    @Deprecated
    public static ListCategoryGroupsBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return (ListCategoryGroupsBinding)bind(bindingComponent, view, com.brinerex.sellforge.R.layout.list_category_groups);
    }
}
