/*
 * Declares the typed view holder for the dialog_changeterms_line layout. It exposes the two
 * ReadOnlySpinner views and the two header text views as final fields and keeps the bound
 * OrderLineEntry in mObj. Every inflate overload ends in ViewDataBinding.inflateInternal with
 * R.layout.dialog_changeterms_line, while bind attaches to a view that is already inflated. A
 * subclass implements setObj, which is the only writer of mObj shown here.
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
import com.brinerex.sellforge.orders.models.OrderLineEntry;
import com.brinerex.sellforge.widget.ReadOnlySpinner;

public abstract class DialogChangetermsLineBinding extends ViewDataBinding {
  @NonNull
  public final ReadOnlySpinner boxesSpinner;

  @NonNull
  public final MaterialTextView headerBoxes;

  @NonNull
  public final MaterialTextView headerRates;

  @NonNull
  public final ReadOnlySpinner ratesSpinner;

  /**
   * Holds the entry whose boxId and rateId the spinners show; getObj returns null until setObj has
   * been called.
   */
  @Bindable
  protected OrderLineEntry mObj;

  protected DialogChangetermsLineBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ReadOnlySpinner boxesSpinner, MaterialTextView headerBoxes, MaterialTextView headerRates,
      ReadOnlySpinner ratesSpinner) {
    super(_bindingComponent, _root, _localFieldCount);
    this.boxesSpinner = boxesSpinner;
    this.headerBoxes = headerBoxes;
    this.headerRates = headerRates;
    this.ratesSpinner = ratesSpinner;
  }

  /**
   * Accepts null, which leaves the spinners without a bound entry; the implementation stores the
   * value in mObj and schedules a rebind.
   */
  public abstract void setObj(@Nullable OrderLineEntry obj);

  @Nullable
  public OrderLineEntry getObj() {
    return mObj;
  }

  @NonNull
  public static DialogChangetermsLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument overload, with DataBindingUtil's default component filled in.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogChangetermsLineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogChangetermsLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogChangetermsLineBinding>inflateInternal(inflater, R.layout.dialog_changeterms_line, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static DialogChangetermsLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with attachToRoot false returns a detached view tree that the caller must add to
    // a parent.
    return ViewDataBinding.<DialogChangetermsLineBinding>inflateInternal(inflater, R.layout.dialog_changeterms_line, null, false, component);
  }

  public static DialogChangetermsLineBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogChangetermsLineBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind looks the view up by this layout id, so the cast holds only for a view
    // inflated from dialog_changeterms_line.
    return (DialogChangetermsLineBinding)bind(component, view, R.layout.dialog_changeterms_line);
  }
}
