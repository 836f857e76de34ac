/*
 * Typed view handle for the invoice header totals layout. It holds one final reference per named
 * view in that layout, plus the bound InvoiceHeaderEntry, and offers static inflate and bind
 * factories. Each factory passes R.layout.fragment_invoice_header_totals to
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind, and these return the concrete subclass.
 * A subclass supplies the views to the protected constructor in its fixed order and implements
 * setHeader to store the entry in mHeader.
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
import com.brinerex.sellforge.invoices.models.InvoiceHeaderEntry;

public abstract class FragmentInvoiceHeaderTotalsBinding extends ViewDataBinding {
  /**
   * Each view field is final and assigned once, in the constructor. Because a subclass passes the
   * views by position, the parameter order defines which view lands in which field.
   */
  @NonNull
  public final View discountsDivider;

  @NonNull
  public final MaterialTextView infoDiscounts;

  @NonNull
  public final MaterialTextView infoShippingCost;

  @NonNull
  public final MaterialTextView infoSubtotal;

  @NonNull
  public final MaterialTextView infoSubtotalDiscounts;

  @NonNull
  public final MaterialTextView infoSubtotalTaxes;

  @NonNull
  public final MaterialTextView infoTaxes;

  @NonNull
  public final MaterialTextView infoTotal;

  @NonNull
  public final View shippingCostDivider;

  @NonNull
  public final View subtotalDiscountsDivider;

  @NonNull
  public final View subtotalDivider;

  @NonNull
  public final View subtotalTaxesDivider;

  @NonNull
  public final View taxesDivider;

  /**
   * totalsHeader sits apart from the info, value and divider groups. The constructor stores it the
   * same way as the rest.
   */
  @NonNull
  public final MaterialTextView totalsHeader;

  /**
   * The value fields pair with the info fields by suffix, running from Discounts to Total.
   */
  @NonNull
  public final MaterialTextView valueDiscounts;

  @NonNull
  public final MaterialTextView valueShippingCost;

  @NonNull
  public final MaterialTextView valueSubtotal;

  @NonNull
  public final MaterialTextView valueSubtotalDiscounts;

  @NonNull
  public final MaterialTextView valueSubtotalTaxes;

  @NonNull
  public final MaterialTextView valueTaxes;

  @NonNull
  public final MaterialTextView valueTotal;

  /**
   * Set through the abstract setHeader and read back by getHeader unchanged. It may be null.
   */
  @Bindable
  protected InvoiceHeaderEntry mHeader;

  protected FragmentInvoiceHeaderTotalsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, View discountsDivider, MaterialTextView infoDiscounts,
      MaterialTextView infoShippingCost, MaterialTextView infoSubtotal,
      MaterialTextView infoSubtotalDiscounts, MaterialTextView infoSubtotalTaxes,
      MaterialTextView infoTaxes, MaterialTextView infoTotal, View shippingCostDivider,
      View subtotalDiscountsDivider, View subtotalDivider, View subtotalTaxesDivider,
      View taxesDivider, MaterialTextView totalsHeader, MaterialTextView valueDiscounts,
      MaterialTextView valueShippingCost, MaterialTextView valueSubtotal,
      MaterialTextView valueSubtotalDiscounts, MaterialTextView valueSubtotalTaxes,
      MaterialTextView valueTaxes, MaterialTextView valueTotal) {
    // _localFieldCount tells the base class how many observable objects the subclass will
    // register.
    super(_bindingComponent, _root, _localFieldCount);
    this.discountsDivider = discountsDivider;
    this.infoDiscounts = infoDiscounts;
    this.infoShippingCost = infoShippingCost;
    this.infoSubtotal = infoSubtotal;
    this.infoSubtotalDiscounts = infoSubtotalDiscounts;
    this.infoSubtotalTaxes = infoSubtotalTaxes;
    this.infoTaxes = infoTaxes;
    this.infoTotal = infoTotal;
    this.shippingCostDivider = shippingCostDivider;
    this.subtotalDiscountsDivider = subtotalDiscountsDivider;
    this.subtotalDivider = subtotalDivider;
    this.subtotalTaxesDivider = subtotalTaxesDivider;
    this.taxesDivider = taxesDivider;
    this.totalsHeader = totalsHeader;
    this.valueDiscounts = valueDiscounts;
    this.valueShippingCost = valueShippingCost;
    this.valueSubtotal = valueSubtotal;
    this.valueSubtotalDiscounts = valueSubtotalDiscounts;
    this.valueSubtotalTaxes = valueSubtotalTaxes;
    this.valueTaxes = valueTaxes;
    this.valueTotal = valueTotal;
  }

  /**
   * Implemented by the subclass, which decides how the entry reaches the views.
   */
  public abstract void setHeader(@Nullable InvoiceHeaderEntry header);

  @Nullable
  public InvoiceHeaderEntry getHeader() {
    return mHeader;
  }

  @NonNull
  public static FragmentInvoiceHeaderTotalsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component, then goes through the deprecated overload that carries
    // the layout id.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentInvoiceHeaderTotalsBinding inflate(@NonNull LayoutInflater inflater) {
    // Has no parent, so it delegates to the two-argument form, which inflates detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentInvoiceHeaderTotalsBinding bind(@NonNull View view) {
    // Attaches a binding to a view already inflated from this layout instead of inflating a new
    // one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static FragmentInvoiceHeaderTotalsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates this layout under root, honouring attachToRoot, and returns the
    // binding created for it.
    return ViewDataBinding.<FragmentInvoiceHeaderTotalsBinding>inflateInternal(inflater, R.layout.fragment_invoice_header_totals, root, attachToRoot, component);
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static FragmentInvoiceHeaderTotalsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with attachToRoot false yields a detached view tree that has no parent layout
    // params.
    return ViewDataBinding.<FragmentInvoiceHeaderTotalsBinding>inflateInternal(inflater, R.layout.fragment_invoice_header_totals, null, false, component);
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static FragmentInvoiceHeaderTotalsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // ViewDataBinding.bind returns the base type, so the result is cast to this binding.
    return (FragmentInvoiceHeaderTotalsBinding)bind(component, view, R.layout.fragment_invoice_header_totals);
  }
}
