/*
 * Gives typed access to the views of the list_countries row and to its two variables: obj, a
 * CountryEntry, and utils, an EntryUtils. Every inflate and bind overload ends in ViewDataBinding
 * with R.layout.list_countries and returns the ListCountriesBindingImpl shown alongside. Callers
 * set both variables after inflating; until utils is set, the text views receive no search text.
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
import com.brinerex.sellforge.maintenance.models.CountryEntry;

@SuppressWarnings("unchecked")
public abstract class ListCountriesBinding extends ViewDataBinding {
  /**
   * Shows the country code; the subclass passes the utils search text along with it to
   * BindingHelper.setText.
   */
  @NonNull
  public final MaterialTextView code;

  @NonNull
  public final ImageView image;

  @NonNull
  public final MaterialTextView name;

  /**
   * Backing field for obj; only setObj in the subclass assigns it.
   */
  @Bindable
  protected CountryEntry mObj;

  /**
   * Backing field for utils; only its search text is read, and null is passed on while it is null.
   */
  @Bindable
  protected EntryUtils mUtils;

  protected ListCountriesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialTextView code, ImageView image, MaterialTextView name) {
    super(_bindingComponent, _root, _localFieldCount);
    this.code = code;
    this.image = image;
    this.name = name;
  }

  /**
   * Implementations observe the entry, so its later property changes refresh only the views that
   * depend on them.
   */
  public abstract void setObj(@Nullable CountryEntry obj);

  @Nullable
  public CountryEntry getObj() {
    return mObj;
  }

  /**
   * Implementations observe this object too, so a change to its search text rewrites both text
   * views.
   */
  public abstract void setUtils(@Nullable EntryUtils utils);

  @Nullable
  public EntryUtils getUtils() {
    return mUtils;
  }

  @NonNull
  public static ListCountriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ListCountriesBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the row is returned unattached and no parent layout params are
    // applied to it.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListCountriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.<ListCountriesBinding>inflateInternal(inflater, R.layout.list_countries, root, attachToRoot, bindingComponent);
  }

  @NonNull
  @Deprecated
  public static ListCountriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return ViewDataBinding.<ListCountriesBinding>inflateInternal(inflater, R.layout.list_countries, null, false, bindingComponent);
  }

  public static ListCountriesBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListCountriesBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // Looks up the binding for R.layout.list_countries on this view and casts it, so the view is
    // expected to be the root of that layout.
    return (ListCountriesBinding) bind(bindingComponent, view, R.layout.list_countries);
  }
}
