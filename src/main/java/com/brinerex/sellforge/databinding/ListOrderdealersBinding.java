/*
 * Declares the typed view holder for the list_orderdealers row layout. It keeps final references
 * to six child views and two bindable variables: an order dealer entry and shared entry utilities.
 * Callers get an instance from the inflate or bind factories, which pass this layout id to the
 * data binding runtime, using the default binding component when none is given, and receive the
 * concrete subclass. The variable setters are abstract, so a subclass decides how setting them
 * marks the row for rebinding.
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
import com.brinerex.sellforge.base.models.OrderDealerEntry;

public abstract class ListOrderdealersBinding extends ViewDataBinding {

    @NonNull
    public final ImageView check;

    @NonNull
    public final MaterialTextView date;

    @NonNull
    public final ImageView image;

    @NonNull
    public final MaterialTextView name;

    @NonNull
    public final ImageView orderOpened;

    @NonNull
    public final MaterialTextView total;

    /**
     * Holds the entry last stored by a subclass setter; getObj only reads it, so it stays null
     * until a setter runs.
     */
    @Bindable
    protected OrderDealerEntry mObj;

    @Bindable
    protected EntryUtils mUtils;

    /**
     * _localFieldCount tells the runtime how many observed objects the subclass will register
     * listeners on; each view argument must be the matching view found in the inflated layout.
     */
    protected ListOrderdealersBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView check, MaterialTextView date, ImageView image, MaterialTextView name,
            ImageView orderOpened, MaterialTextView total) {
        super(_bindingComponent, _root, _localFieldCount);
        this.check = check;
        this.date = date;
        this.image = image;
        this.name = name;
        this.orderOpened = orderOpened;
        this.total = total;
    }

    public abstract void setObj(@Nullable OrderDealerEntry obj);

    @Nullable
    public OrderDealerEntry getObj() {
        return mObj;
    }

    public abstract void setUtils(@Nullable EntryUtils utils);

    @Nullable
    public EntryUtils getUtils() {
        return mUtils;
    }

    @NonNull
    public static ListOrderdealersBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Supplies the runtime's default component, so callers without a custom component take the
        // same path as the deprecated overload.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ListOrderdealersBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attachment, so the row root comes back detached and the
        // caller must add it to a container itself.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Expects a view already inflated from list_orderdealers and binds to that hierarchy instead
     * of inflating a new one.
     */
    public static ListOrderdealersBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ListOrderdealersBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot true the row is added to root at once; with false, root only supplies
        // layout parameters.
        return ViewDataBinding.<ListOrderdealersBinding>inflateInternal(inflater, R.layout.list_orderdealers, root, attachToRoot, component);
    }

    @NonNull
    @Deprecated
    public static ListOrderdealersBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ListOrderdealersBinding>inflateInternal(inflater, R.layout.list_orderdealers, null, false, component);
    }

    @Deprecated
    public static ListOrderdealersBinding bind(@NonNull View view, @Nullable Object component) {
        // The generic bind call returns the base binding type, hence the cast.
        return (ListOrderdealersBinding)bind(component, view, R.layout.list_orderdealers);
    }
}
