/*
 * Gives callers typed access to the six views of a customer contact row built from
 * R.layout.list_customer_contacts, and to its two bindable variables, a CustomerContactEntry and
 * an EntryUtils. An instance comes from an inflate overload or from bind on an existing view. Each
 * overload reaches ViewDataBinding with this layout id. The getters read the protected fields,
 * while the concrete subclass provides the abstract setters that push the values into the views.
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
import com.brinerex.sellforge.maintenance.models.CustomerContactEntry;

public abstract class ListCustomerContactsBinding extends ViewDataBinding {
  @NonNull
  public final MaterialTextView city;

  @NonNull
  public final ImageView image;

  @NonNull
  public final MaterialTextView name;

  @NonNull
  public final MaterialTextView phone;

  @NonNull
  public final MaterialTextView state;

  @NonNull
  public final MaterialTextView street;

  /**
   * Holds the last entry given to setObj, which can be null. getObj returns it unchanged.
   */
  @Bindable
  protected CustomerContactEntry mObj;

  @Bindable
  protected EntryUtils mUtils;

  /**
   * Takes the views already located by the subclass and keeps them in public final fields.
   * _localFieldCount is how many observable variables the subclass tracks.
   */
  protected ListCustomerContactsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialTextView city, ImageView image, MaterialTextView name, MaterialTextView phone,
      MaterialTextView state, MaterialTextView street) {
    super(_bindingComponent, _root, _localFieldCount);
    this.city = city;
    this.image = image;
    this.name = name;
    this.phone = phone;
    this.state = state;
    this.street = street;
  }

  public abstract void setObj(@Nullable CustomerContactEntry obj);

  @Nullable
  public CustomerContactEntry getObj() {
    return mObj;
  }

  public abstract void setUtils(@Nullable EntryUtils utils);

  @Nullable
  public EntryUtils getUtils() {
    return mUtils;
  }

  @NonNull
  public static ListCustomerContactsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in DataBindingUtil's default component, so this call behaves like the four-argument
    // overload given that default.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ListCustomerContactsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root can be null. attachToRoot decides whether the inflated row is added to root straight
    // away, following LayoutInflater's rules.
    return ViewDataBinding.<ListCustomerContactsBinding>inflateInternal(inflater, R.layout.list_customer_contacts, root, attachToRoot, component);
  }

  @NonNull
  public static ListCustomerContactsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ListCustomerContactsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add the returned root view
    // itself.
    return ViewDataBinding.<ListCustomerContactsBinding>inflateInternal(inflater, R.layout.list_customer_contacts, null, false, component);
  }

  public static ListCustomerContactsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListCustomerContactsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Looks up the binding registered for list_customer_contacts on this view. The cast assumes
    // the view was inflated from that layout.
    return (ListCustomerContactsBinding)bind(component, view, R.layout.list_customer_contacts);
  }
}
