/*
 * Abstract binding for the list_invoicecharges layout. It exposes two image views (check and
 * image) and five text views (two dates, notes, total and type), and holds an InvoiceChargeEntry
 * and an EntryUtils as bindable variables. Subclasses supply the setters, and the getters return
 * the stored fields. The static inflate and bind methods build or attach an instance for that
 * layout, and the shorter overloads use DataBindingUtil's default component.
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
import com.brinerex.sellforge.invoices.models.InvoiceChargeEntry;

public abstract class ListInvoicechargesBinding extends ViewDataBinding {
  @NonNull
  public final ImageView check;

  @NonNull
  public final MaterialTextView dateCharge;

  @NonNull
  public final MaterialTextView dateDoc;

  @NonNull
  public final ImageView image;

  @NonNull
  public final MaterialTextView notes;

  @NonNull
  public final MaterialTextView total;

  @NonNull
  public final MaterialTextView type;

  /**
   * Protected so that a subclass setter can store the entry here, which getObj then returns.
   */
  @Bindable
  protected InvoiceChargeEntry mObj;

  @Bindable
  protected EntryUtils mUtils;

  /**
   * The view parameters come in alphabetical order of their names, not in layout order, so a
   * subclass must pass them in that order or a view of the same type ends up in the wrong field.
   */
  protected ListInvoicechargesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView check, MaterialTextView dateCharge, MaterialTextView dateDoc, ImageView image,
      MaterialTextView notes, MaterialTextView total, MaterialTextView type) {
    // _localFieldCount is handed to the base class as the number of observable slots this binding
    // reserves.
    super(_bindingComponent, _root, _localFieldCount);
    this.check = check;
    this.dateCharge = dateCharge;
    this.dateDoc = dateDoc;
    this.image = image;
    this.notes = notes;
    this.total = total;
    this.type = type;
  }

  public abstract void setObj(@Nullable InvoiceChargeEntry obj);

  @Nullable
  public InvoiceChargeEntry getObj() {
    return mObj;
  }

  public abstract void setUtils(@Nullable EntryUtils utils);

  @Nullable
  public EntryUtils getUtils() {
    return mUtils;
  }

  @NonNull
  public static ListInvoicechargesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ListInvoicechargesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate overload ends in inflateInternal with the same list_invoicecharges layout id,
    // so all of them produce this binding type.
    return ViewDataBinding.<ListInvoicechargesBinding>inflateInternal(inflater, R.layout.list_invoicecharges, root, attachToRoot, component);
  }

  @NonNull
  public static ListInvoicechargesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ListInvoicechargesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // root is null and attachToRoot is false, so the row is returned unattached.
    return ViewDataBinding.<ListInvoicechargesBinding>inflateInternal(inflater, R.layout.list_invoicecharges, null, false, component);
  }

  public static ListInvoicechargesBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListInvoicechargesBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the view was inflated from list_invoicecharges.
    return (ListInvoicechargesBinding)bind(component, view, R.layout.list_invoicecharges);
  }
}
