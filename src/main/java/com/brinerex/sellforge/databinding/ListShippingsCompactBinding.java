/*
 * Declares the binding API for the compact shipping list row: typed references to its image and
 * name views, two bindable variables (a ShippingEntry and an EntryUtils), and static factories
 * that either inflate the list_shippings_compact layout or attach to a view already inflated from
 * it. A caller gets an instance through inflate or bind, then calls setObj and setUtils. The
 * subclass implements those setters: it records the value in mObj or mUtils and schedules a
 * rebind. The getters here only read the stored fields.
 */
package com.brinerex.sellforge.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

import com.brinerex.sellforge.base.models.EntryUtils;
import com.brinerex.sellforge.maintenance.models.ShippingEntry;

public abstract class ListShippingsCompactBinding extends androidx.databinding.ViewDataBinding {

    /**
     * Both view fields are final and assigned once in the constructor, so they refer to the same
     * views for the whole life of the binding.
     */
    @NonNull
    public final android.widget.ImageView image;

    @NonNull
    public final com.brinerex.materialwidgets.widget.MaterialTextView name;

    /**
     * Hold the last values passed to setObj and setUtils; they stay null until a setter runs, and
     * the getters return them as they are.
     */
    @Bindable
    protected ShippingEntry mObj;

    @Bindable
    protected EntryUtils mUtils;

    /**
     * _localFieldCount tells the base class how many observable listener slots to reserve; the
     * implementation passes 2, one for each bindable variable.
     */
    protected ListShippingsCompactBinding(Object _bindingComponent, android.view.View _root, int _localFieldCount,
                                          android.widget.ImageView image, com.brinerex.materialwidgets.widget.MaterialTextView name) {
        super(_bindingComponent, _root, _localFieldCount);
        this.image = image;
        this.name = name;
    }

    public abstract void setObj(@Nullable ShippingEntry Obj);

    @Nullable
    public ShippingEntry getObj() {
        return mObj;
    }

    public abstract void setUtils(@Nullable EntryUtils Utils);

    @Nullable
    public EntryUtils getUtils() {
        return mUtils;
    }

    @NonNull
    public static ListShippingsCompactBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // These convenience overloads use DataBindingUtil's default component; the overloads that
        // take a component explicitly are deprecated.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ListShippingsCompactBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ListShippingsCompactBinding bind(@NonNull android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ListShippingsCompactBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable java.lang.Object component) {
        // The cast depends on the list_shippings_compact layout being mapped to this binding type,
        // so the returned object is the concrete implementation.
        return (ListShippingsCompactBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, com.brinerex.sellforge.R.layout.list_shippings_compact, root, attachToRoot, component);
    }
    @Deprecated
    @NonNull
    public static ListShippingsCompactBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable java.lang.Object component) {
        return (ListShippingsCompactBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, com.brinerex.sellforge.R.layout.list_shippings_compact, null, false, component);
    }
    @Deprecated
    public static ListShippingsCompactBinding bind(@NonNull android.view.View view, @Nullable java.lang.Object component) {
        // bind attaches to a view already inflated from this layout instead of inflating a new
        // one.
        return (ListShippingsCompactBinding)bind(component, view, com.brinerex.sellforge.R.layout.list_shippings_compact);
    }
}
