/*
 * Declares the binding for the catalogue_view_root layout. It exposes that layout's image and text
 * views as fields and keeps the CatalogueRoot item and EntryUtils helper that feed them. Static
 * factories either inflate the layout or wrap a view that is already inflated. Subclasses
 * implement the two setters and decide when the views are refreshed.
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
import com.brinerex.sellforge.catalogue.models.CatalogueRoot;

public abstract class CatalogueViewRootBinding extends ViewDataBinding {
  @NonNull
  public final ImageView rootImage;

  @NonNull
  public final MaterialTextView rootName;

  /**
   * Bound item, read by the getter; it is written only through the subclass setter, so change
   * tracking stays in step with it.
   */
  @Bindable
  protected CatalogueRoot mItem;

  @Bindable
  protected EntryUtils mUtils;

  /**
   * _localFieldCount is the number of observable slots the subclass tracks; the two views are
   * stored once here and never replaced.
   */
  protected CatalogueViewRootBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView rootImage, MaterialTextView rootName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootImage = rootImage;
    this.rootName = rootName;
  }

  public abstract void setItem(@Nullable CatalogueRoot item);

  @Nullable
  public CatalogueRoot getItem() {
    return mItem;
  }

  public abstract void setUtils(@Nullable EntryUtils utils);

  @Nullable
  public EntryUtils getUtils() {
    return mUtils;
  }

  /**
   * Uses the default binding component; root supplies layout parameters, and the view is added to
   * it only when attachToRoot is true.
   */
  @NonNull
  public static CatalogueViewRootBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CatalogueViewRootBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CatalogueViewRootBinding>inflateInternal(inflater, R.layout.catalogue_view_root, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent, so the returned root view is unattached and gets no parent layout
   * parameters.
   */
  @NonNull
  public static CatalogueViewRootBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CatalogueViewRootBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<CatalogueViewRootBinding>inflateInternal(inflater, R.layout.catalogue_view_root, null, false, component);
  }

  /**
   * Wraps a view already inflated from catalogue_view_root instead of inflating a new one.
   */
  public static CatalogueViewRootBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CatalogueViewRootBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only for a view whose layout is catalogue_view_root.
    return (CatalogueViewRootBinding)bind(component, view, R.layout.catalogue_view_root);
  }
}
