/*
 * Gives typed access to the views of the list_charge_type row and to its single ChargeTypeEntry
 * variable, obj. Every inflate and bind overload ends in ViewDataBinding with
 * R.layout.list_charge_type, so the instance returned is the ListChargeTypeBindingImpl shown
 * alongside, which implements setObj and the rebinding. Callers inflate or bind first, then call
 * setObj to fill the row.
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
import com.brinerex.sellforge.invoices.models.ChargeTypeEntry;

@SuppressWarnings("unchecked")
public abstract class ListChargeTypeBinding extends ViewDataBinding {
  /**
   * Found by its view id, not through a binding expression; no binding code writes to it, so
   * callers drive it directly.
   */
  @NonNull
  public final ImageView check;

  @NonNull
  public final ImageView image;

  @NonNull
  public final MaterialTextView name;

  /**
   * Backing field for obj; only setObj in the subclass assigns it, and getObj returns it as is.
   */
  @Bindable
  protected ChargeTypeEntry mObj;

  protected ListChargeTypeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView check, ImageView image, MaterialTextView name) {
    super(_bindingComponent, _root, _localFieldCount);
    this.check = check;
    this.image = image;
    this.name = name;
  }

  /**
   * Implementations store the entry, observe it for property changes and schedule a rebind. Null
   * is accepted, and the views then get default values.
   */
  public abstract void setObj(@Nullable ChargeTypeEntry obj);

  @Nullable
  public ChargeTypeEntry getObj() {
    return mObj;
  }

  @NonNull
  public static ListChargeTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ListChargeTypeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the row is returned unattached and no parent layout params are
    // applied to it.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListChargeTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.<ListChargeTypeBinding>inflateInternal(inflater, R.layout.list_charge_type, root, attachToRoot, bindingComponent);
  }

  @NonNull
  @Deprecated
  public static ListChargeTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return ViewDataBinding.<ListChargeTypeBinding>inflateInternal(inflater, R.layout.list_charge_type, null, false, bindingComponent);
  }

  public static ListChargeTypeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListChargeTypeBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // Looks up the binding for R.layout.list_charge_type on this view and casts it, so the view is
    // expected to be the root of that layout.
    return (ListChargeTypeBinding) bind(bindingComponent, view, R.layout.list_charge_type);
  }
}
