/*
 * Declares the views of the list_products_boxes row (check, image, name, units) and its one
 * bindable ProductBoxEntry, plus static factories that inflate or attach that layout. Every
 * inflate overload ends in ViewDataBinding.inflateInternal with R.layout.list_products_boxes, and
 * every bind overload ends in the library's bind with the same layout. Each factory casts its
 * result to this type, while subclasses implement setObj.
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
import com.brinerex.sellforge.maintenance.models.ProductBoxEntry;

public abstract class ListProductsBoxesBinding extends ViewDataBinding {
  @NonNull
  public final ImageView check;

  @NonNull
  public final ImageView image;

  @NonNull
  public final MaterialTextView name;

  @NonNull
  public final MaterialTextView units;

  /**
   * Written by setObj implementations and read by getObj. It is null until an entry is set.
   */
  @Bindable
  protected ProductBoxEntry mObj;

  /**
   * Each view is stored once and never reassigned. The caller supplies how many local fields it
   * observes.
   */
  protected ListProductsBoxesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView check, ImageView image, MaterialTextView name, MaterialTextView units) {
    super(_bindingComponent, _root, _localFieldCount);
    this.check = check;
    this.image = image;
    this.name = name;
    this.units = units;
  }

  @Nullable
  public ProductBoxEntry getObj() {
    return mObj;
  }

  public abstract void setObj(@Nullable ProductBoxEntry obj);

  @NonNull
  public static ListProductsBoxesBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default component and no parent, so the inflated view is not attached anywhere.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ListProductsBoxesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ListProductsBoxesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The component is passed through unchanged and may be null.
    return (ListProductsBoxesBinding)ViewDataBinding.inflateInternal(inflater, R.layout.list_products_boxes, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ListProductsBoxesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ListProductsBoxesBinding)ViewDataBinding.inflateInternal(inflater, R.layout.list_products_boxes, null, false, component);
  }

  /**
   * Wraps a view that is already inflated from this layout instead of inflating a new one.
   */
  public static ListProductsBoxesBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListProductsBoxesBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ListProductsBoxesBinding)bind(component, view, R.layout.list_products_boxes);
  }
}
