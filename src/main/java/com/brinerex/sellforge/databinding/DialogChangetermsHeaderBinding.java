/*
 * Declares the binding for the dialog_changeterms_header layout. It exposes two ReadOnlySpinner
 * views and their two header text views, and holds the OrderHeaderEntry whose box and rate ids the
 * spinners show. Static factories inflate the layout or bind to an existing view. Subclasses
 * implement setObj and the refresh of the spinners.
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
import com.brinerex.sellforge.orders.models.OrderHeaderEntry;
import com.brinerex.sellforge.widget.ReadOnlySpinner;

public abstract class DialogChangetermsHeaderBinding extends ViewDataBinding {
  @NonNull
  public final ReadOnlySpinner boxesSpinner;

  @NonNull
  public final MaterialTextView headerBoxes;

  @NonNull
  public final MaterialTextView headerRates;

  @NonNull
  public final ReadOnlySpinner ratesSpinner;

  /**
   * Bound order header entry; getObj returns it, and only the subclass setter changes it.
   */
  @Bindable
  protected OrderHeaderEntry mObj;

  /**
   * The four views are passed in after mapping and stay fixed; _localFieldCount sets how many
   * observable slots the base class keeps.
   */
  protected DialogChangetermsHeaderBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ReadOnlySpinner boxesSpinner, MaterialTextView headerBoxes,
      MaterialTextView headerRates, ReadOnlySpinner ratesSpinner) {
    super(_bindingComponent, _root, _localFieldCount);
    this.boxesSpinner = boxesSpinner;
    this.headerBoxes = headerBoxes;
    this.headerRates = headerRates;
    this.ratesSpinner = ratesSpinner;
  }

  public abstract void setObj(@Nullable OrderHeaderEntry obj);

  @Nullable
  public OrderHeaderEntry getObj() {
    return mObj;
  }

  /**
   * Uses the default binding component; root provides layout parameters and receives the view only
   * when attachToRoot is true.
   */
  @NonNull
  public static DialogChangetermsHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogChangetermsHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogChangetermsHeaderBinding>inflateInternal(inflater, R.layout.dialog_changeterms_header, root, attachToRoot, component);
  }

  /**
   * Parentless inflation: the returned root view has no parent layout parameters and is not
   * attached anywhere.
   */
  @NonNull
  public static DialogChangetermsHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogChangetermsHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogChangetermsHeaderBinding>inflateInternal(inflater, R.layout.dialog_changeterms_header, null, false, component);
  }

  /**
   * Attaches a binding to a view already inflated from this layout rather than inflating anew.
   */
  public static DialogChangetermsHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogChangetermsHeaderBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast requires that the view came from dialog_changeterms_header.
    return (DialogChangetermsHeaderBinding)bind(component, view, R.layout.dialog_changeterms_header);
  }
}
