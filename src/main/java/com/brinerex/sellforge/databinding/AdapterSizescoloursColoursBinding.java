/*
 * Declares the view fields and bindable variables for the sizes-and-colours row layout, plus the
 * static factories that create a binding for it. Every inflate overload ends in inflateInternal
 * with R.layout.adapter_sizescolours_colours. Both bind overloads bind an existing view against
 * that same layout and cast the result. The setters for the entry and the utils object are
 * abstract, so the concrete subclass decides how an assignment triggers a rebind; the getters only
 * return the stored fields.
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

public abstract class AdapterSizescoloursColoursBinding extends ViewDataBinding {
  /**
   * The subclass constructor passes these views in after the layout is mapped. They are final, so
   * one binding always refers to the same view instances.
   */
  @NonNull
  public final CatalogueView catalogueView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final MaterialTextView name;

  /**
   * Written by the subclass setter; getObj returns whatever was last assigned, which may be null.
   */
  @Bindable
  protected OrderLineSizesColoursEntry mObj;

  @Bindable
  protected EntryUtils mUtils;

  /**
   * The subclass passes catalogueView, image and name in this order. The last two have different
   * types, so a swap would not compile, but the layout mapping must still match.
   */
  protected AdapterSizescoloursColoursBinding(Object _bindingComponent, View _root, int _localFieldCount,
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
  public static AdapterSizescoloursColoursBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default binding component; the deprecated overload below lets a caller
    // pass a different one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static AdapterSizescoloursColoursBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AdapterSizescoloursColoursBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AdapterSizescoloursColoursBinding>inflateInternal(inflater, R.layout.adapter_sizescolours_colours, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static AdapterSizescoloursColoursBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the inflated row is not added to any view group,
    // so the caller must attach it.
    return ViewDataBinding.<AdapterSizescoloursColoursBinding>inflateInternal(inflater, R.layout.adapter_sizescolours_colours, null, false, component);
  }

  public static AdapterSizescoloursColoursBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AdapterSizescoloursColoursBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (AdapterSizescoloursColoursBinding)bind(component, view, R.layout.adapter_sizescolours_colours);
  }
}
