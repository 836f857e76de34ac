/*
 * Defines the abstract binding for the list_catalogues layout. It holds four view references and a
 * CatalogueEntry and an EntryUtils variable, whose setters a subclass implements. Every inflate
 * overload ends in inflateInternal with R.layout.list_catalogues, and the bind overloads wrap a
 * view that already exists. Overloads without a component use DataBindingUtil's default one.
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
import com.brinerex.sellforge.catalogue.models.CatalogueEntry;

public abstract class ListCataloguesBinding extends ViewDataBinding {
  @NonNull
  public final ImageView check;

  @NonNull
  public final MaterialTextView code;

  @NonNull
  public final ImageView image;

  @NonNull
  public final MaterialTextView name;

  @Bindable
  protected CatalogueEntry mObj;

  @Bindable
  protected EntryUtils mUtils;

  /**
   * The subclass passes views it has already located, plus the number of local fields it will
   * observe; this constructor only stores them.
   */
  protected ListCataloguesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView check, MaterialTextView code, ImageView image, MaterialTextView name) {
    super(_bindingComponent, _root, _localFieldCount);
    this.check = check;
    this.code = code;
    this.image = image;
    this.name = name;
  }

  public abstract void setObj(@Nullable CatalogueEntry obj);

  @Nullable
  public CatalogueEntry getObj() {
    return mObj;
  }

  public abstract void setUtils(@Nullable EntryUtils utils);

  @Nullable
  public EntryUtils getUtils() {
    return mUtils;
  }

  @NonNull
  public static ListCataloguesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root supplies the layout parameters, and when attachToRoot is true it also becomes the
    // parent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListCataloguesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ListCataloguesBinding>inflateInternal(inflater, R.layout.list_catalogues, root, attachToRoot, component);
  }

  @NonNull
  public static ListCataloguesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListCataloguesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, so the caller must add the returned root view
    // somewhere itself.
    return ViewDataBinding.<ListCataloguesBinding>inflateInternal(inflater, R.layout.list_catalogues, null, false, component);
  }

  public static ListCataloguesBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListCataloguesBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast expects the view to have been inflated from list_catalogues, the layout id passed
    // here.
    return (ListCataloguesBinding)bind(component, view, R.layout.list_catalogues);
  }
}
