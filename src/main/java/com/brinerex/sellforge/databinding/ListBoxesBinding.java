/*
 * Declares the binding for the list_boxes row. Four views are exposed as public final fields: the
 * check and image ImageViews and the code and name text views. Two bound values are held, a
 * BoxEntry in mObj and an EntryUtils in mUtils. The inflate and bind overloads all resolve to
 * R.layout.list_boxes and a binding component, defaulting to DataBindingUtil's. A subclass
 * implements setObj and setUtils and maps them onto the views.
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
import com.brinerex.sellforge.maintenance.models.BoxEntry;

public abstract class ListBoxesBinding extends ViewDataBinding {

    /**
     * No bound value in this binding writes to check; it is exposed for callers to use directly.
     */
    @NonNull
    public final ImageView check;
    @NonNull
    public final MaterialTextView code;
    @NonNull
    public final ImageView image;
    @NonNull
    public final MaterialTextView name;

    @Bindable
    protected BoxEntry mObj;
    @Bindable
    protected EntryUtils mUtils;

    protected ListBoxesBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView check, MaterialTextView code, ImageView image, MaterialTextView name
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.check = check;
        this.code = code;
        this.image = image;
        this.name = name;
    }

    public abstract void setObj(@Nullable BoxEntry obj);

    @Nullable
    public BoxEntry getObj() {
        return mObj;
    }

    public abstract void setUtils(@Nullable EntryUtils utils);

    @Nullable
    public EntryUtils getUtils() {
        return mUtils;
    }

    @NonNull
    public static ListBoxesBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // attachToRoot decides whether the row is added to root or whether root only supplies
        // layout parameters.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ListBoxesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ListBoxesBinding bind(@NonNull android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ListBoxesBinding inflate(@NonNull LayoutInflater inflater,
          @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return ViewDataBinding.<ListBoxesBinding>inflateInternal(inflater, R.layout.list_boxes, root, attachToRoot, bindingComponent);
    }
    @Deprecated
    @NonNull
    public static ListBoxesBinding inflate(@NonNull LayoutInflater inflater,
          @Nullable Object bindingComponent) {
        // Inflates with no parent and no attachment, so the caller must add the returned root view
        // to a hierarchy.
        return ViewDataBinding.<ListBoxesBinding>inflateInternal(inflater, R.layout.list_boxes, null, false, bindingComponent);
    }
    @Deprecated
    public static ListBoxesBinding bind(@NonNull android.view.View view,
          @Nullable Object bindingComponent) {
        // Casts the binding that the base class returns for this view and the list_boxes layout
        // id.
        return (ListBoxesBinding)bind(bindingComponent, view, R.layout.list_boxes);
    }
}
