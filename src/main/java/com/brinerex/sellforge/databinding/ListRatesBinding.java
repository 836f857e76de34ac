/*
 * Declares the views of the list_rates row (check, code, image, name) and two bindable variables,
 * a RateEntry (obj) and an EntryUtils (utils), each with a getter and an abstract setter. Static
 * factories inflate R.layout.list_rates through ViewDataBinding.inflateInternal or attach an
 * existing view through the library's bind, casting the result to this type. Subclasses own the
 * setters, which must store the value in mObj or mUtils for the getters to return it.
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
import com.brinerex.sellforge.maintenance.models.RateEntry;

public abstract class ListRatesBinding extends ViewDataBinding {
  @NonNull
  public final ImageView check;

  @NonNull
  public final MaterialTextView code;

  @NonNull
  public final ImageView image;

  @NonNull
  public final MaterialTextView name;

  /**
   * Returned by getObj; null until a subclass setter stores an entry.
   */
  @Bindable
  protected RateEntry mObj;

  /**
   * Returned by getUtils; null until a subclass setter stores one.
   */
  @Bindable
  protected EntryUtils mUtils;

  /**
   * The four views are fixed at construction. The subclass passes the number of local fields it
   * observes.
   */
  protected ListRatesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView check, MaterialTextView code, ImageView image, MaterialTextView name) {
    super(_bindingComponent, _root, _localFieldCount);
    this.check = check;
    this.code = code;
    this.image = image;
    this.name = name;
  }

  @Nullable
  public RateEntry getObj() {
    return mObj;
  }

  public abstract void setObj(@Nullable RateEntry obj);

  @Nullable
  public EntryUtils getUtils() {
    return mUtils;
  }

  public abstract void setUtils(@Nullable EntryUtils utils);

  @NonNull
  public static ListRatesBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default component with a null parent and attachToRoot false, so the view is not
    // attached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ListRatesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ListRatesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // The component is passed through unchanged and may be null.
    return (ListRatesBinding)ViewDataBinding.inflateInternal(inflater, R.layout.list_rates, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ListRatesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ListRatesBinding)ViewDataBinding.inflateInternal(inflater, R.layout.list_rates, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout instead of inflating a new one.
   */
  public static ListRatesBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListRatesBinding bind(@NonNull View view, @Nullable Object component) {
    return (ListRatesBinding)bind(component, view, R.layout.list_rates);
  }
}
