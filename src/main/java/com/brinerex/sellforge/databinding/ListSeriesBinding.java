/*
 * Abstract binding for the list_series row layout. It keeps typed references to the row's check
 * and image views and its code and name text views, plus the SerieEntry and EntryUtils variables
 * that a concrete subclass renders through its abstract setters. Every static factory ends in
 * ViewDataBinding.inflateInternal or bind with R.layout.list_series, and uses the default binding
 * component when the caller gives none.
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
import com.brinerex.sellforge.maintenance.models.SerieEntry;

public abstract class ListSeriesBinding extends ViewDataBinding {
  @NonNull
  public final ImageView check;

  @NonNull
  public final MaterialTextView code;

  @NonNull
  public final ImageView image;

  @NonNull
  public final MaterialTextView name;

  /**
   * Backing values for the layout's two variables. The getters return whatever the subclass
   * setters last stored, or null before any set.
   */
  @Bindable
  protected SerieEntry mObj;

  @Bindable
  protected EntryUtils mUtils;

  /**
   * _localFieldCount tells the base class how many observable variables the subclass will
   * register. The four views arrive already located in the inflated tree.
   */
  protected ListSeriesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView check, MaterialTextView code, ImageView image, MaterialTextView name) {
    super(_bindingComponent, _root, _localFieldCount);
    this.check = check;
    this.code = code;
    this.image = image;
    this.name = name;
  }

  public abstract void setObj(@Nullable SerieEntry obj);

  @Nullable
  public SerieEntry getObj() {
    return mObj;
  }

  public abstract void setUtils(@Nullable EntryUtils utils);

  @Nullable
  public EntryUtils getUtils() {
    return mUtils;
  }

  /**
   * attachToRoot keeps LayoutInflater's meaning: true adds the row to root, and false uses root
   * only to supply layout params.
   */
  @NonNull
  public static ListSeriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ListSeriesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListSeriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ListSeriesBinding>inflateInternal(inflater, R.layout.list_series, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ListSeriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and no attach, the row has no parent layout params until a container adds it.
    return ViewDataBinding.<ListSeriesBinding>inflateInternal(inflater, R.layout.list_series, null, false, component);
  }

  /**
   * view must be the root of an inflated list_series layout for the cast in the overload below to
   * hold.
   */
  public static ListSeriesBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListSeriesBinding bind(@NonNull View view, @Nullable Object component) {
    return (ListSeriesBinding)bind(component, view, R.layout.list_series);
  }
}
