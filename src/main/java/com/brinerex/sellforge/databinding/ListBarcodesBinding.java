/*
 * Declares the binding for the list_barcodes row. Three views are exposed as public final fields:
 * the barcode and boxName text views and an image. Two bound values are held, a BarcodeEntry in
 * mObj and an EntryUtils in mUtils. The inflate and bind overloads all resolve to the
 * list_barcodes layout and a binding component, and the short forms use DataBindingUtil's default
 * one. A subclass implements setObj and setUtils and decides which views each value refreshes.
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
import com.brinerex.sellforge.base.models.EntryUtils;
import com.brinerex.sellforge.maintenance.models.BarcodeEntry;

public abstract class ListBarcodesBinding extends ViewDataBinding {

    @NonNull
    public final MaterialTextView barcode;
    @NonNull
    public final MaterialTextView boxName;
    @NonNull
    public final ImageView image;

    @Bindable
    protected BarcodeEntry mObj;
    @Bindable
    protected EntryUtils mUtils;

    protected ListBarcodesBinding(Object _bindingComponent, View _root, int _localFieldCount
        , MaterialTextView barcode, MaterialTextView boxName, ImageView image
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.barcode = barcode;
        this.boxName = boxName;
        this.image = image;
    }

    public abstract void setObj(@Nullable BarcodeEntry obj);

    @Nullable
    public BarcodeEntry getObj() {
        return mObj;
    }

    public abstract void setUtils(@Nullable EntryUtils utils);

    @Nullable
    public EntryUtils getUtils() {
        return mUtils;
    }

    @NonNull
    public static ListBarcodesBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // attachToRoot decides whether the row is added to root or whether root only supplies
        // layout parameters.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ListBarcodesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ListBarcodesBinding bind(@NonNull android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ListBarcodesBinding inflate(@NonNull LayoutInflater inflater,
          @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return ViewDataBinding.<ListBarcodesBinding>inflateInternal(inflater, com.brinerex.sellforge.R.layout.list_barcodes, root, attachToRoot, bindingComponent);
    }
    @Deprecated
    @NonNull
    public static ListBarcodesBinding inflate(@NonNull LayoutInflater inflater,
          @Nullable Object bindingComponent) {
        // Inflates with no parent and no attachment, so the returned root view must be added to a
        // hierarchy by the caller.
        return ViewDataBinding.<ListBarcodesBinding>inflateInternal(inflater, com.brinerex.sellforge.R.layout.list_barcodes, null, false, bindingComponent);
    }
    @Deprecated
    public static ListBarcodesBinding bind(@NonNull android.view.View view,
          @Nullable Object bindingComponent) {
        // Casts the binding that the base class returns for this view and the list_barcodes layout
        // id.
        return (ListBarcodesBinding)bind(bindingComponent, view, com.brinerex.sellforge.R.layout.list_barcodes);
    }
}
