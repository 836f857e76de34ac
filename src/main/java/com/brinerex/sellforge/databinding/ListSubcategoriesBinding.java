/*
 * Declares the binding API for the subcategory list row: the code, image and name views as public
 * final fields, plus two bindable variables, a SubcategoryEntry and an EntryUtils. The setters are
 * abstract; the subclass stores the value into mObj or mUtils and schedules a rebind, and the
 * getters here just return what is stored. Static inflate and bind methods create instances for
 * the list_subcategories layout, defaulting to DataBindingUtil's default component.
 */
package com.brinerex.sellforge.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

import com.brinerex.sellforge.base.models.EntryUtils;
import com.brinerex.sellforge.maintenance.models.SubcategoryEntry;

public abstract class ListSubcategoriesBinding extends androidx.databinding.ViewDataBinding {

    /**
     * Assigned once in the constructor. The name view is a MaterialTextView because binding also
     * passes it an availability flag.
     */
    @NonNull
    public final com.brinerex.materialwidgets.widget.MaterialTextView code;

    @NonNull
    public final android.widget.ImageView image;

    @NonNull
    public final com.brinerex.materialwidgets.widget.MaterialTextView name;

    /**
     * Stay null until setObj or setUtils runs.
     */
    @Bindable
    protected SubcategoryEntry mObj;

    @Bindable
    protected EntryUtils mUtils;

    /**
     * The parameter order is code, image, name, which differs from the order of the layout's
     * binding array (image 1, code 2, name 3); the subclass reorders the views when it passes
     * them.
     */
    protected ListSubcategoriesBinding(Object _bindingComponent, android.view.View _root, int _localFieldCount,
                                       com.brinerex.materialwidgets.widget.MaterialTextView code, android.widget.ImageView image, com.brinerex.materialwidgets.widget.MaterialTextView name) {
        super(_bindingComponent, _root, _localFieldCount);
        this.code = code;
        this.image = image;
        this.name = name;
    }

    public abstract void setObj(@Nullable SubcategoryEntry Obj);

    @Nullable
    public SubcategoryEntry getObj() {
        return mObj;
    }

    public abstract void setUtils(@Nullable EntryUtils Utils);

    @Nullable
    public EntryUtils getUtils() {
        return mUtils;
    }

    @NonNull
    public static ListSubcategoriesBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Uses DataBindingUtil's default component; the overloads that accept a component are
        // deprecated.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ListSubcategoriesBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ListSubcategoriesBinding bind(@NonNull android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ListSubcategoriesBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable java.lang.Object component) {
        // The cast depends on list_subcategories being mapped to this binding type.
        return (ListSubcategoriesBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, com.brinerex.sellforge.R.layout.list_subcategories, root, attachToRoot, component);
    }
    @Deprecated
    @NonNull
    public static ListSubcategoriesBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable java.lang.Object component) {
        return (ListSubcategoriesBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, com.brinerex.sellforge.R.layout.list_subcategories, null, false, component);
    }
    @Deprecated
    public static ListSubcategoriesBinding bind(@NonNull android.view.View view, @Nullable java.lang.Object component) {
        // Attaches to a view already inflated from this layout instead of inflating a new one.
        return (ListSubcategoriesBinding)bind(component, view, com.brinerex.sellforge.R.layout.list_subcategories);
    }
}
