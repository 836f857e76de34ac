/*
 * Declares the typed view binding for the list_zones layout. It exposes three child views as final
 * fields and two bindable variables, a ZoneEntry and an EntryUtils, whose abstract setters a
 * subclass implements. Every static inflate and bind helper ends in
 * ViewDataBinding.inflateInternal or bind with R.layout.list_zones. When no component is given
 * they use DataBindingUtil's default one, so callers get the concrete binding without naming it.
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
import com.brinerex.sellforge.maintenance.models.ZoneEntry;

public abstract class ListZonesBinding extends ViewDataBinding {
  @NonNull
  public final MaterialTextView code;

  @NonNull
  public final ImageView image;

  @NonNull
  public final MaterialTextView name;

  /**
   * Current bound entry, returned by getObj and assigned by the setObj implementation together
   * with its change registration.
   */
  @Bindable
  protected ZoneEntry mObj;

  /**
   * Shared helper whose search text the implementation passes to both text views.
   */
  @Bindable
  protected EntryUtils mUtils;

  protected ListZonesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialTextView code, ImageView image, MaterialTextView name) {
    super(_bindingComponent, _root, _localFieldCount);
    this.code = code;
    this.image = image;
    this.name = name;
  }

  public abstract void setObj(@Nullable ZoneEntry obj);

  @Nullable
  public ZoneEntry getObj() {
    return mObj;
  }

  public abstract void setUtils(@Nullable EntryUtils utils);

  @Nullable
  public EntryUtils getUtils() {
    return mUtils;
  }

  @NonNull
  public static ListZonesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument overload with the default component; attachToRoot decides
    // whether the inflated root is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ListZonesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListZonesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ListZonesBinding>inflateInternal(inflater, R.layout.list_zones, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ListZonesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, so the caller must add getRoot() to a view
    // hierarchy itself.
    return ViewDataBinding.<ListZonesBinding>inflateInternal(inflater, R.layout.list_zones, null, false, component);
  }

  public static ListZonesBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListZonesBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps an already inflated view; the cast assumes the view was inflated from list_zones.
    return (ListZonesBinding)bind(component, view, R.layout.list_zones);
  }
}
