/*
 * Declares the five text views and the single bindable entry for the selected sizes-and-colours
 * row, plus the static factories that inflate or bind R.layout.adapter_sizescolours_selected.
 * Every inflate path ends in inflateInternal with that layout. Both bind overloads bind an
 * existing view against it and cast the result. setObj is abstract, so the concrete subclass
 * controls how assigning an entry schedules a rebind; getObj only returns the stored field.
 */
package com.brinerex.sellforge.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.brinerex.materialwidgets.widget.MaterialTextView;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.orders.models.OrderLineSizesColoursEntry;

public abstract class AdapterSizescoloursSelectedBinding extends ViewDataBinding {
  @NonNull
  public final MaterialTextView colour;

  @NonNull
  public final MaterialTextView price;

  @NonNull
  public final MaterialTextView size;

  @NonNull
  public final MaterialTextView total;

  @NonNull
  public final MaterialTextView units;

  /**
   * Holds whatever setObj last assigned, so getObj can return null.
   */
  @Bindable
  protected OrderLineSizesColoursEntry mObj;

  /**
   * All five views share one type, so passing them out of order would compile yet show values in
   * the wrong labels. The order must stay colour, price, size, total, units.
   */
  protected AdapterSizescoloursSelectedBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MaterialTextView colour, MaterialTextView price,
      MaterialTextView size, MaterialTextView total, MaterialTextView units) {
    super(_bindingComponent, _root, _localFieldCount);
    this.colour = colour;
    this.price = price;
    this.size = size;
    this.total = total;
    this.units = units;
  }

  public abstract void setObj(@Nullable OrderLineSizesColoursEntry obj);

  @Nullable
  public OrderLineSizesColoursEntry getObj() {
    return mObj;
  }

  @NonNull
  public static AdapterSizescoloursSelectedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default binding component; the deprecated overloads accept an explicit
    // one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static AdapterSizescoloursSelectedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AdapterSizescoloursSelectedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AdapterSizescoloursSelectedBinding>inflateInternal(inflater, R.layout.adapter_sizescolours_selected, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static AdapterSizescoloursSelectedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The new row has no parent and is not attached, so the caller must add it to a view group.
    return ViewDataBinding.<AdapterSizescoloursSelectedBinding>inflateInternal(inflater, R.layout.adapter_sizescolours_selected, null, false, component);
  }

  public static AdapterSizescoloursSelectedBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AdapterSizescoloursSelectedBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (AdapterSizescoloursSelectedBinding)bind(component, view, R.layout.adapter_sizescolours_selected);
  }
}
