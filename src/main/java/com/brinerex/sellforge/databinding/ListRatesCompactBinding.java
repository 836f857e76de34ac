/*
 * Declares the compact rate row's image and name views, plus the RateEntry and EntryUtils that the
 * subclass reads when binding. Every inflate and bind factory resolves the list_rates_compact
 * layout, supplies the default binding component when none is given, and casts the binding the
 * library creates for that layout to this type.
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
import com.brinerex.sellforge.maintenance.models.RateEntry;

public abstract class ListRatesCompactBinding extends ViewDataBinding {
    @NonNull
    public final ImageView image;
    @NonNull
    public final MaterialTextView name;

    /**
     * These bindable fields are written only by the subclass setters, so the getters return null
     * until something is set.
     */
    @Bindable
    protected RateEntry mObj;
    @Bindable
    protected EntryUtils mUtils;

    /**
     * _localFieldCount is the number of observer slots the subclass needs; it passes two, for obj
     * and utils.
     */
    protected ListRatesCompactBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView image
        , MaterialTextView name
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.image = image;
        this.name = name;
    }
    public abstract void setObj(@Nullable RateEntry obj);
    @Nullable
    public RateEntry getObj() {
        return mObj;
    }
    public abstract void setUtils(@Nullable EntryUtils utils);
    @Nullable
    public EntryUtils getUtils() {
        return mUtils;
    }
    @NonNull
    public static ListRatesCompactBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ListRatesCompactBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent and no attachment, the root's layout parameters are not taken from any
        // parent.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ListRatesCompactBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (ListRatesCompactBinding)inflateInternal(inflater, R.layout.list_rates_compact, null, false, bindingComponent);
    }
    @Deprecated
    @NonNull
    public static ListRatesCompactBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // Every inflate overload ends here or in the one above, and both name list_rates_compact,
        // so the cast matches this class.
        return (ListRatesCompactBinding)inflateInternal(inflater, R.layout.list_rates_compact, root, attachToRoot, bindingComponent);
    }
    public static ListRatesCompactBinding bind(@NonNull View view) {
        // The view must already have been inflated from list_rates_compact.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ListRatesCompactBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return (ListRatesCompactBinding)bind(bindingComponent, view, R.layout.list_rates_compact);
    }
}
