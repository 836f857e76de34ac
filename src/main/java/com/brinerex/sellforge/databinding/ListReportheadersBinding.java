/*
 * Declares the report header row's description and name views, plus the ReportEntry bound to them.
 * Every inflate and bind factory resolves the list_reportheaders layout, supplies the default
 * binding component when none is given, and casts the binding the library creates to this type.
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
import com.brinerex.sellforge.reports_ok.models.ReportEntry;

public abstract class ListReportheadersBinding extends ViewDataBinding {
    @NonNull
    public final MaterialTextView description;
    @NonNull
    public final MaterialTextView name;

    /**
     * Written only by the subclass setter, so getObj returns null until an entry is set.
     */
    @Bindable
    protected ReportEntry mObj;

    /**
     * The subclass has already found the views; this constructor only keeps them and passes on
     * _localFieldCount, the number of observer slots (one, for obj).
     */
    protected ListReportheadersBinding(Object _bindingComponent, View _root, int _localFieldCount
        , MaterialTextView description
        , MaterialTextView name
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.description = description;
        this.name = name;
    }
    public abstract void setObj(@Nullable ReportEntry obj);
    @Nullable
    public ReportEntry getObj() {
        return mObj;
    }
    @NonNull
    public static ListReportheadersBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ListReportheadersBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent and without attaching, so the root's layout parameters come
        // from no parent.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ListReportheadersBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (ListReportheadersBinding)inflateInternal(inflater, R.layout.list_reportheaders, null, false, bindingComponent);
    }
    @Deprecated
    @NonNull
    public static ListReportheadersBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // Every inflate overload ends here or in the one above, and both name list_reportheaders,
        // so the cast matches this class.
        return (ListReportheadersBinding)inflateInternal(inflater, R.layout.list_reportheaders, root, attachToRoot, bindingComponent);
    }
    public static ListReportheadersBinding bind(@NonNull View view) {
        // The view must already have been inflated from list_reportheaders for the cast to this
        // class to hold.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ListReportheadersBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return (ListReportheadersBinding)bind(bindingComponent, view, R.layout.list_reportheaders);
    }
}
