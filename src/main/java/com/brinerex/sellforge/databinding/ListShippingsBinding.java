/*
 * Abstract binding for the list_shippings row layout, exposing its check, code, image and name
 * views and holding a ShippingEntry and an EntryUtils for a concrete subclass to render via the
 * abstract setters. All static factories resolve to ViewDataBinding.inflateInternal or bind with
 * R.layout.list_shippings, using the default binding component when none is passed.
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
import com.brinerex.sellforge.maintenance.models.ShippingEntry;

public abstract class ListShippingsBinding extends ViewDataBinding {
  @NonNull
  public final ImageView check;

  @NonNull
  public final MaterialTextView code;

  @NonNull
  public final ImageView image;

  @NonNull
  public final MaterialTextView name;

  /**
   * Last values stored by the subclass setters; getObj and getUtils return them as is, null before
   * any set.
   */
  @Bindable
  protected ShippingEntry mObj;

  @Bindable
  protected EntryUtils mUtils;

  /**
   * The four views come in already resolved from the inflated layout. _localFieldCount is the
   * number of observable variables the subclass will register.
   */
  protected ListShippingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView check, MaterialTextView code, ImageView image, MaterialTextView name) {
    super(_bindingComponent, _root, _localFieldCount);
    this.check = check;
    this.code = code;
    this.image = image;
    this.name = name;
  }

  public abstract void setObj(@Nullable ShippingEntry obj);

  @Nullable
  public ShippingEntry getObj() {
    return mObj;
  }

  public abstract void setUtils(@Nullable EntryUtils utils);

  @Nullable
  public EntryUtils getUtils() {
    return mUtils;
  }

  /**
   * true for attachToRoot adds the row to root. With false, root only provides layout params.
   */
  @NonNull
  public static ListShippingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ListShippingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListShippingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ListShippingsBinding>inflateInternal(inflater, R.layout.list_shippings, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ListShippingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflated with no parent and not attached, so no parent layout params apply until a container
    // adds the row.
    return ViewDataBinding.<ListShippingsBinding>inflateInternal(inflater, R.layout.list_shippings, null, false, component);
  }

  /**
   * view must be the root of an inflated list_shippings layout, or the cast in the overload below
   * does not hold.
   */
  public static ListShippingsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListShippingsBinding bind(@NonNull View view, @Nullable Object component) {
    return (ListShippingsBinding)bind(component, view, R.layout.list_shippings);
  }
}
