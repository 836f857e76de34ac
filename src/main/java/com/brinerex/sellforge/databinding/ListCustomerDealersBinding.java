/*
 * Declares the binding for the list_customer_dealers row. It holds six typed view references that
 * a concrete subclass fills in, and two bindable variables, a CustomerDealerEntry and an
 * EntryUtils, which the subclass setters store and push into those views. Static factories inflate
 * the layout or wrap an already inflated view through ViewDataBinding. Callers inflate or bind
 * first, then call setObj and setUtils, and the view contents follow from those two values.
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
import com.brinerex.sellforge.maintenance.models.CustomerDealerEntry;

public abstract class ListCustomerDealersBinding extends ViewDataBinding {
    @NonNull
    public final MaterialTextView box;

    @NonNull
    public final MaterialTextView discounts;

    @NonNull
    public final ImageView image;

    @NonNull
    public final MaterialTextView name;

    @NonNull
    public final MaterialTextView paymentmode;

    @NonNull
    public final MaterialTextView rate;

    /**
     * Current row entry. Only the subclass's setObj writes it, getObj reads it back, and it stays
     * null until set.
     */
    @Bindable
    protected CustomerDealerEntry mObj;

    /**
     * Helper that supplies the symbols and the image loader. Like mObj, the subclass setter stores
     * it and it may stay null.
     */
    @Bindable
    protected EntryUtils mUtils;

    /**
     * Receives the views the subclass has already located. _localFieldCount tells ViewDataBinding
     * how many observable variables it will track with change listeners.
     */
    protected ListCustomerDealersBinding(Object _bindingComponent, View _root, int _localFieldCount,
        MaterialTextView box, MaterialTextView discounts, ImageView image, MaterialTextView name,
        MaterialTextView paymentmode, MaterialTextView rate) {
        super(_bindingComponent, _root, _localFieldCount);
        this.box = box;
        this.discounts = discounts;
        this.image = image;
        this.name = name;
        this.paymentmode = paymentmode;
        this.rate = rate;
    }

    public abstract void setObj(@Nullable CustomerDealerEntry obj);

    @Nullable
    public CustomerDealerEntry getObj() {
        return mObj;
    }

    public abstract void setUtils(@Nullable EntryUtils utils);

    @Nullable
    public EntryUtils getUtils() {
        return mUtils;
    }

    @NonNull
    public static ListCustomerDealersBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent, so binding adapters come from whatever component
        // DataBindingUtil currently holds, or none.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ListCustomerDealersBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ListCustomerDealersBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ListCustomerDealersBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates R.layout.list_customer_dealers and returns its binding. The type parameter only
        // casts the result, so the layout's binding must be this class.
        return ViewDataBinding.<ListCustomerDealersBinding>inflateInternal(inflater, R.layout.list_customer_dealers, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static ListCustomerDealersBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        return ViewDataBinding.<ListCustomerDealersBinding>inflateInternal(inflater, R.layout.list_customer_dealers, null, false, component);
    }

    @Deprecated
    public static ListCustomerDealersBinding bind(@NonNull View view, @Nullable Object component) {
        // Wraps a view already inflated from list_customer_dealers. The view must come from that
        // layout for the cast to hold.
        return (ListCustomerDealersBinding)bind(component, view, R.layout.list_customer_dealers);
    }
}
