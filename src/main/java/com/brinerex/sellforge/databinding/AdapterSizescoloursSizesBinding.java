/*
 * Declares the views and bindable variables for the sizes row and offers static ways to create the
 * binding from the adapter_sizescolours_sizes layout. The view fields are filled once in the
 * constructor. mObj and mUtils change only through the abstract setters, which a subclass
 * implements to register for changes and schedule a rebind; the getters return the last stored
 * value, null before any set. Every inflate and bind overload ends in inflateInternal or the base
 * bind with the same layout id, using the default component when none is given.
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
import com.brinerex.sellforge.orders.models.OrderLineSizesColoursEntry;
import com.brinerex.sellforge.view.CatalogueView;

public abstract class AdapterSizescoloursSizesBinding extends ViewDataBinding {
  @NonNull
  public final CatalogueView catalogueView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final MaterialTextView name;

  @Bindable
  protected OrderLineSizesColoursEntry mObj;

  @Bindable
  protected EntryUtils mUtils;

  /**
   * _localFieldCount is the number of observable slots the subclass will register; the three views
   * are stored as given and never reassigned.
   */
  protected AdapterSizescoloursSizesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CatalogueView catalogueView, ImageView image, MaterialTextView name) {
    super(_bindingComponent, _root, _localFieldCount);
    this.catalogueView = catalogueView;
    this.image = image;
    this.name = name;
  }

  public abstract void setObj(@Nullable OrderLineSizesColoursEntry obj);

  @Nullable
  public OrderLineSizesColoursEntry getObj() {
    return mObj;
  }

  public abstract void setUtils(@Nullable EntryUtils utils);

  @Nullable
  public EntryUtils getUtils() {
    return mUtils;
  }

  @NonNull
  public static AdapterSizescoloursSizesBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and attachToRoot false, so the returned root is not attached to any
    // view group.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static AdapterSizescoloursSizesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AdapterSizescoloursSizesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return (AdapterSizescoloursSizesBinding)ViewDataBinding.inflateInternal(inflater, R.layout.adapter_sizescolours_sizes, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static AdapterSizescoloursSizesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (AdapterSizescoloursSizesBinding)ViewDataBinding.inflateInternal(inflater, R.layout.adapter_sizescolours_sizes, null, false, component);
  }

  public static AdapterSizescoloursSizesBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AdapterSizescoloursSizesBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Wraps a view already inflated from this layout instead of inflating a new one.
    return (AdapterSizescoloursSizesBinding)bind(component, view, R.layout.adapter_sizescolours_sizes);
  }
}
