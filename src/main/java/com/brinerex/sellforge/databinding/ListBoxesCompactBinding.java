/*
 * Declares the typed binding for the list_boxes_compact row, exposing its image and name views and
 * holding the box entry and utilities variables. A concrete subclass supplies the two setters and
 * the view updates. Every inflate and bind entry point passes this layout resource to
 * ViewDataBinding, and the short forms fill in the default binding component from DataBindingUtil.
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

public abstract class ListBoxesCompactBinding extends ViewDataBinding {
  @NonNull
  public final ImageView image;

  @NonNull
  public final MaterialTextView name;

  /**
   * Holds the last entry handed to setObj; getObj returns it as stored, and it may be null.
   */
  @Bindable
  protected BoxEntry mObj;

  @Bindable
  protected EntryUtils mUtils;

  /**
   * _localFieldCount is how many observable variables the subclass watches; the two views arrive
   * already located in the inflated tree.
   */
  protected ListBoxesCompactBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView image, MaterialTextView name) {
    super(_bindingComponent, _root, _localFieldCount);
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
  public static ListBoxesCompactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ListBoxesCompactBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the row is not attached and gets no parent layout parameters.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Uses whatever default component DataBindingUtil currently holds, which may be null.
   */
  public static ListBoxesCompactBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ListBoxesCompactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ListBoxesCompactBinding>inflateInternal(inflater, R.layout.list_boxes_compact, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ListBoxesCompactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ListBoxesCompactBinding>inflateInternal(inflater, R.layout.list_boxes_compact, null, false, component);
  }

  @Deprecated
  public static ListBoxesCompactBinding bind(@NonNull View view, @Nullable Object component) {
    // The result is cast to this type, so the view passed in must have been inflated from
    // list_boxes_compact.
    return (ListBoxesCompactBinding)bind(component, view, R.layout.list_boxes_compact);
  }
}
