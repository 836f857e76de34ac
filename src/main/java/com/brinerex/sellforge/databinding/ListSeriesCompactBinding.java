/*
 * Abstract binding for the list_series_compact row, holding only an image view and a name text
 * view plus the SerieEntry and EntryUtils variables that a concrete subclass renders. The static
 * factories all end in ViewDataBinding.inflateInternal or bind with R.layout.list_series_compact,
 * falling back to the default binding component when none is supplied.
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

public abstract class ListSeriesCompactBinding extends ViewDataBinding {
  @NonNull
  public final ImageView image;

  @NonNull
  public final MaterialTextView name;

  /**
   * Stored by the subclass setters and returned unchanged by getObj and getUtils; both are null
   * until a value is set.
   */
  @Bindable
  protected SerieEntry mObj;

  @Bindable
  protected EntryUtils mUtils;

  /**
   * The image and name views arrive already found in the inflated tree. The subclass passes 2 as
   * _localFieldCount for its two observed variables.
   */
  protected ListSeriesCompactBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView image, MaterialTextView name) {
    super(_bindingComponent, _root, _localFieldCount);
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
   * With attachToRoot true the row is added to root; with false, root only supplies layout params.
   */
  @NonNull
  public static ListSeriesCompactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ListSeriesCompactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListSeriesCompactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ListSeriesCompactBinding>inflateInternal(inflater, R.layout.list_series_compact, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ListSeriesCompactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ListSeriesCompactBinding>inflateInternal(inflater, R.layout.list_series_compact, null, false, component);
  }

  /**
   * view must be the root of a list_series_compact layout for the cast in the overload below to
   * hold.
   */
  public static ListSeriesCompactBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListSeriesCompactBinding bind(@NonNull View view, @Nullable Object component) {
    return (ListSeriesCompactBinding)bind(component, view, R.layout.list_series_compact);
  }
}
