/*
 * Abstract binding for the datasource list row layout. It holds the row's eight views as final
 * public fields and two bindable variables, obj (a DatasourceEntry) and utils (an EntryUtils),
 * whose setters a subclass implements. The static inflate and bind helpers pass
 * R.layout.list_datasources to ViewDataBinding, which supplies the concrete instance. Overloads
 * without a component use DataBindingUtil's default component.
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

public abstract class ListDatasourcesBinding extends androidx.databinding.ViewDataBinding {

    @NonNull
    public final android.widget.ImageView image;
    @NonNull
    public final com.brinerex.materialwidgets.widget.MaterialTextView lastDownload;
    @NonNull
    public final com.brinerex.materialwidgets.widget.MaterialTextView name;
    @NonNull
    public final com.brinerex.materialwidgets.widget.MaterialTextView opened;
    @NonNull
    public final android.widget.ImageView options;
    @NonNull
    public final com.brinerex.materialwidgets.widget.MaterialTextView pending;
    @NonNull
    public final android.widget.ImageView synchronize;
    @NonNull
    public final com.brinerex.materialwidgets.widget.MaterialTextView user;
    /**
     * Protected so the subclass setter can store the value; the getter returns whatever was last
     * set, or null before any set.
     */
    @Bindable
    protected com.brinerex.sellforge.main.models.DatasourceEntry mObj;
    @Bindable
    protected com.brinerex.sellforge.base.models.EntryUtils mUtils;
    /**
     * _localFieldCount is the number of observer slots the subclass registers; each view argument
     * is stored unchanged in its field.
     */
    protected ListDatasourcesBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView image
        , com.brinerex.materialwidgets.widget.MaterialTextView lastDownload
        , com.brinerex.materialwidgets.widget.MaterialTextView name
        , com.brinerex.materialwidgets.widget.MaterialTextView opened
        , android.widget.ImageView options
        , com.brinerex.materialwidgets.widget.MaterialTextView pending
        , android.widget.ImageView synchronize
        , com.brinerex.materialwidgets.widget.MaterialTextView user
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.image = image;
        this.lastDownload = lastDownload;
        this.name = name;
        this.opened = opened;
        this.options = options;
        this.pending = pending;
        this.synchronize = synchronize;
        this.user = user;
    }
    public abstract void setObj(@Nullable com.brinerex.sellforge.main.models.DatasourceEntry Obj);
    @Nullable
    public com.brinerex.sellforge.main.models.DatasourceEntry getObj() {
        return mObj;
    }
    public abstract void setUtils(@Nullable com.brinerex.sellforge.base.models.EntryUtils Utils);
    @Nullable
    public com.brinerex.sellforge.base.models.EntryUtils getUtils() {
        return mUtils;
    }

    @NonNull
    public static ListDatasourcesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates to the four-argument form with the default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ListDatasourcesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast holds only because this layout resolves to a subclass of this type. With
        // attachToRoot false, a non-null root still supplies layout parameters to the inflated
        // row.
        return (ListDatasourcesBinding)ViewDataBinding.inflateInternal(inflater, R.layout.list_datasources, root, attachToRoot, component);
    }
    @NonNull
    public static ListDatasourcesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ListDatasourcesBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent, so the row is neither attached nor given parent layout
        // parameters.
        return (ListDatasourcesBinding)ViewDataBinding.inflateInternal(inflater, R.layout.list_datasources, null, false, component);
    }
    public static ListDatasourcesBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ListDatasourcesBinding bind(@NonNull View view, @Nullable Object component) {
        // For a view already inflated from list_datasources; the result is cast to this type.
        return (ListDatasourcesBinding)ViewDataBinding.bind(component, view, R.layout.list_datasources);
    }
}
