/*
 * Declares the binding API for the sizes-and-colours list row, whose root view is a CatalogueView;
 * no child views are exposed as fields. Its single bindable variable is an
 * OrderLineSizesColoursEntry, set through the abstract setObj and read back through getObj. Static
 * inflate and bind methods produce instances for the list_sizescolours layout, using
 * DataBindingUtil's default component unless one is given.
 */
package com.brinerex.sellforge.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

import com.brinerex.sellforge.orders.models.OrderLineSizesColoursEntry;

public abstract class ListSizescoloursBinding extends androidx.databinding.ViewDataBinding {

    /**
     * Stays null until setObj runs; getObj returns whatever was last set.
     */
    @Bindable
    protected OrderLineSizesColoursEntry mObj;

    /**
     * No view arguments are taken because every value is pushed onto the root view; the
     * implementation reserves 1 listener slot.
     */
    protected ListSizescoloursBinding(Object _bindingComponent, android.view.View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setObj(@Nullable OrderLineSizesColoursEntry Obj);

    @Nullable
    public OrderLineSizesColoursEntry getObj() {
        return mObj;
    }

    @NonNull
    public static ListSizescoloursBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Uses DataBindingUtil's default component; the overloads that accept a component are
        // deprecated.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ListSizescoloursBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ListSizescoloursBinding bind(@NonNull android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ListSizescoloursBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable java.lang.Object component) {
        // The cast depends on list_sizescolours being mapped to this binding type.
        return (ListSizescoloursBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, com.brinerex.sellforge.R.layout.list_sizescolours, root, attachToRoot, component);
    }
    @Deprecated
    @NonNull
    public static ListSizescoloursBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable java.lang.Object component) {
        return (ListSizescoloursBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, com.brinerex.sellforge.R.layout.list_sizescolours, null, false, component);
    }
    @Deprecated
    public static ListSizescoloursBinding bind(@NonNull android.view.View view, @Nullable java.lang.Object component) {
        // Attaches to a view already inflated from this layout instead of inflating a new one.
        return (ListSizescoloursBinding)bind(component, view, com.brinerex.sellforge.R.layout.list_sizescolours);
    }
}
