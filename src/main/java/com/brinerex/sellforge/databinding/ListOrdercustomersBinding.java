/*
 * Declares the views and bindable variables of the order customer list row, plus the static entry
 * points that inflate or bind its layout. A subclass supplies the setters that store values and
 * track changes.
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
import com.brinerex.sellforge.base.models.OrderCustomerEntry;
import com.brinerex.sellforge.base.viewholders.RecyclerListViewHolder;

/**
 * The view fields are final and set once in the constructor, so view references never change for
 * the life of the binding.
 */
public abstract class ListOrdercustomersBinding extends ViewDataBinding {
  @NonNull
  public final ImageView addBox;

  @NonNull
  public final ImageView check;

  @NonNull
  public final MaterialTextView code;

  @NonNull
  public final ImageView image;

  @NonNull
  public final MaterialTextView name;

  @NonNull
  public final ImageView removeBox;

  @NonNull
  public final MaterialTextView units;

  /**
   * Only subclass setters assign these fields, so the getters return null until a value is set.
   */
  @Bindable
  protected EntryUtils mUtils;

  @Bindable
  protected OrderCustomerEntry mObj;

  @Bindable
  protected RecyclerListViewHolder.OnActionListener mCallbacks;

  /**
   * _localFieldCount sizes the base class's table of observed values; the subclass passes one slot
   * per variable it listens to.
   */
  protected ListOrdercustomersBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView addBox, ImageView check, MaterialTextView code, ImageView image,
      MaterialTextView name, ImageView removeBox, MaterialTextView units) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addBox = addBox;
    this.check = check;
    this.code = code;
    this.image = image;
    this.name = name;
    this.removeBox = removeBox;
    this.units = units;
  }

  /**
   * An implementation must store the value, mark it dirty and request a rebind.
   */
  public abstract void setUtils(@Nullable EntryUtils utils);

  @Nullable
  public EntryUtils getUtils() {
    return mUtils;
  }

  public abstract void setObj(@Nullable OrderCustomerEntry obj);

  @Nullable
  public OrderCustomerEntry getObj() {
    return mObj;
  }

  public abstract void setCallbacks(@Nullable RecyclerListViewHolder.OnActionListener callbacks);

  @Nullable
  public RecyclerListViewHolder.OnActionListener getCallbacks() {
    return mCallbacks;
  }

  /**
   * Uses the app-wide default binding component, which may be null if none was set.
   */
  @NonNull
  public static ListOrdercustomersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ListOrdercustomersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListOrdercustomersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the list_ordercustomers layout and returns its binding; with
    // attachToRoot false, the root only supplies layout parameters.
    return ViewDataBinding.<ListOrdercustomersBinding>inflateInternal(inflater, R.layout.list_ordercustomers, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ListOrdercustomersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ListOrdercustomersBinding>inflateInternal(inflater, R.layout.list_ordercustomers, null, false, component);
  }

  /**
   * Binds a view that was already inflated from list_ordercustomers; the layout id tells the
   * binding mapper which class to build for it.
   */
  public static ListOrdercustomersBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListOrdercustomersBinding bind(@NonNull View view, @Nullable Object component) {
    return (ListOrdercustomersBinding)bind(component, view, R.layout.list_ordercustomers);
  }
}
