/*
 * Declares the typed view holder for the list_orderheaders row layout, keeping final references to
 * its thirteen child views, four image views and nine text views. It also holds two bindable
 * variables: an order header entry and shared entry utilities. The factories pass this layout id
 * to the data binding runtime, using the default binding component unless one is given, and get
 * back the concrete subclass. The variable setters are abstract, so a subclass decides how values
 * are stored and how the row is marked for rebinding; the getters only read what it stored.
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
import com.brinerex.sellforge.base.models.OrderHeaderEntry;

public abstract class ListOrderheadersBinding extends ViewDataBinding {

    @NonNull
    public final ImageView check;

    @NonNull
    public final MaterialTextView city;

    @NonNull
    public final MaterialTextView code;

    @NonNull
    public final MaterialTextView customerCode;

    @NonNull
    public final MaterialTextView customerName;

    @NonNull
    public final MaterialTextView date;

    @NonNull
    public final MaterialTextView dealerName;

    @NonNull
    public final ImageView image;

    @NonNull
    public final MaterialTextView label;

    @NonNull
    public final ImageView sendedCustomer;

    @NonNull
    public final ImageView sendedDealer;

    @NonNull
    public final MaterialTextView subtotal;

    @NonNull
    public final MaterialTextView total;

    /**
     * Null until a subclass setter stores an entry; getObj returns it as stored.
     */
    @Bindable
    protected OrderHeaderEntry mObj;

    @Bindable
    protected EntryUtils mUtils;

    /**
     * Each view argument must be the view the runtime found for that field in the inflated layout;
     * _localFieldCount sizes the runtime's table of observed objects.
     */
    protected ListOrderheadersBinding(Object _bindingComponent, View _root,
            int _localFieldCount, ImageView check, MaterialTextView city, MaterialTextView code,
            MaterialTextView customerCode, MaterialTextView customerName, MaterialTextView date,
            MaterialTextView dealerName, ImageView image, MaterialTextView label,
            ImageView sendedCustomer, ImageView sendedDealer, MaterialTextView subtotal,
            MaterialTextView total) {
        super(_bindingComponent, _root, _localFieldCount);
        this.check = check;
        this.city = city;
        this.code = code;
        this.customerCode = customerCode;
        this.customerName = customerName;
        this.date = date;
        this.dealerName = dealerName;
        this.image = image;
        this.label = label;
        this.sendedCustomer = sendedCustomer;
        this.sendedDealer = sendedDealer;
        this.subtotal = subtotal;
        this.total = total;
    }

    public abstract void setObj(@Nullable OrderHeaderEntry obj);

    @Nullable
    public OrderHeaderEntry getObj() {
        return mObj;
    }

    public abstract void setUtils(@Nullable EntryUtils utils);

    @Nullable
    public EntryUtils getUtils() {
        return mUtils;
    }

    @NonNull
    public static ListOrderheadersBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Supplies the runtime's default component, so callers without a custom component reach
        // the same inflation path as the deprecated overload.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ListOrderheadersBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached from any parent, so the caller must attach the returned root, for
        // example when a list adapter places the row.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Expects a view already inflated from list_orderheaders and binds to that hierarchy instead
     * of inflating a new one.
     */
    public static ListOrderheadersBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ListOrderheadersBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot true the row is added to root at once; with false, root only supplies
        // layout parameters for the row's root view.
        return ViewDataBinding.<ListOrderheadersBinding>inflateInternal(inflater, R.layout.list_orderheaders, root, attachToRoot, component);
    }

    @NonNull
    @Deprecated
    public static ListOrderheadersBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // A null parent means layout parameters declared on the row's root element are not applied
        // at inflation time.
        return ViewDataBinding.<ListOrderheadersBinding>inflateInternal(inflater, R.layout.list_orderheaders, null, false, component);
    }

    @Deprecated
    public static ListOrderheadersBinding bind(@NonNull View view, @Nullable Object component) {
        // The generic bind call returns the base binding type, hence the cast.
        return (ListOrderheadersBinding)bind(component, view, R.layout.list_orderheaders);
    }
}
