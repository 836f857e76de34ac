/*
 * Declares the six views and two bindable variables, a CatalogueComposition item and an
 * EntryUtils, for the catalogue_view_composition layout, plus static factories to inflate or bind
 * it. The views are set once in the constructor. mItem and mUtils change only through the abstract
 * setters, which a subclass implements, and the getters return whatever was stored last, null
 * before any set. All inflate and bind overloads lead to inflateInternal or the base bind with the
 * same layout id, falling back to the default component.
 */
package com.brinerex.sellforge.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.github.ybq.android.spinkit.SpinKitView;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.models.EntryUtils;
import com.brinerex.sellforge.catalogue.models.CatalogueComposition;
import com.brinerex.sellforge.view.CompositionImageView;

public abstract class CatalogueViewCompositionBinding extends ViewDataBinding {
  @NonNull
  public final TextView bottomText;

  @NonNull
  public final CompositionImageView image;

  @NonNull
  public final SpinKitView loadingProgress;

  @NonNull
  public final ImageView orderAll;

  @NonNull
  public final TextView upperLeftText;

  @NonNull
  public final TextView upperRightText;

  @Bindable
  protected CatalogueComposition mItem;

  @Bindable
  protected EntryUtils mUtils;

  /**
   * _localFieldCount tells the base class how many observable slots the subclass will use; the six
   * views are stored exactly as passed.
   */
  protected CatalogueViewCompositionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView bottomText, CompositionImageView image, SpinKitView loadingProgress, ImageView orderAll,
      TextView upperLeftText, TextView upperRightText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomText = bottomText;
    this.image = image;
    this.loadingProgress = loadingProgress;
    this.orderAll = orderAll;
    this.upperLeftText = upperLeftText;
    this.upperRightText = upperRightText;
  }

  public abstract void setItem(@Nullable CatalogueComposition item);

  @Nullable
  public CatalogueComposition getItem() {
    return mItem;
  }

  public abstract void setUtils(@Nullable EntryUtils utils);

  @Nullable
  public EntryUtils getUtils() {
    return mUtils;
  }

  @NonNull
  public static CatalogueViewCompositionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static CatalogueViewCompositionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // With attachToRoot true the inflated layout is added to root; with false, root only supplies
    // its layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CatalogueViewCompositionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return (CatalogueViewCompositionBinding)ViewDataBinding.inflateInternal(inflater, R.layout.catalogue_view_composition, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static CatalogueViewCompositionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent, so the root view gets no layout params from a parent.
    return (CatalogueViewCompositionBinding)ViewDataBinding.inflateInternal(inflater, R.layout.catalogue_view_composition, null, false, component);
  }

  public static CatalogueViewCompositionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CatalogueViewCompositionBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Binds a view already inflated from this layout rather than creating a new one.
    return (CatalogueViewCompositionBinding)bind(component, view, R.layout.catalogue_view_composition);
  }
}
