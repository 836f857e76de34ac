/*
 * Typed view handle for the invoice header info layout. It holds one final reference per named
 * view in that layout, plus the bound InvoiceHeaderEntry, and offers static inflate and bind
 * factories. Each factory ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * R.layout.fragment_invoice_header_info, and these return the concrete subclass. The Impl in this
 * document fills the view fields through the protected constructor and writes the header into the
 * value texts after each setHeader.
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

public abstract class FragmentInvoiceHeaderInfoBinding extends ViewDataBinding {
  /**
   * Each view field is final and assigned once, in the constructor. The subclass passes the views
   * by position, so the constructor's parameter order must stay in step with the casts in
   * FragmentInvoiceHeaderInfoBindingImpl.
   */
  @NonNull
  public final View bankDivider;

  @NonNull
  public final View contactDivider;

  @NonNull
  public final View dateDivider;

  /**
   * The info texts, the dividers and infoHeader are only stored here. The Impl never writes to
   * them; it only writes the value texts.
   */
  @NonNull
  public final MaterialTextView infoBank;

  @NonNull
  public final MaterialTextView infoContact;

  @NonNull
  public final MaterialTextView infoDate;

  @NonNull
  public final MaterialTextView infoHeader;

  @NonNull
  public final MaterialTextView infoNotes;

  @NonNull
  public final MaterialTextView infoPaymentmode;

  @NonNull
  public final MaterialTextView infoSerie;

  @NonNull
  public final MaterialTextView infoShipping;

  @NonNull
  public final View paymentmodeDivider;

  @NonNull
  public final View serieDivider;

  @NonNull
  public final View shippingDivider;

  /**
   * valueBank through valueShipping are the seven texts the Impl sets in executeBindings, each
   * from header getters. valueSerie gets the serie name and the code joined by a slash.
   */
  @NonNull
  public final MaterialTextView valueBank;

  @NonNull
  public final MaterialTextView valueContact;

  @NonNull
  public final MaterialTextView valueDate;

  @NonNull
  public final MaterialTextView valueNotes;

  @NonNull
  public final MaterialTextView valuePaymentmode;

  @NonNull
  public final MaterialTextView valueSerie;

  @NonNull
  public final MaterialTextView valueShipping;

  /**
   * Written only by the subclass's setHeader, which then marks the binding dirty. It may be null,
   * and getHeader returns it unchanged.
   */
  @Bindable
  protected InvoiceHeaderEntry mHeader;

  protected FragmentInvoiceHeaderInfoBinding(Object _bindingComponent, View _root,
      int _localFieldCount, View bankDivider, View contactDivider, View dateDivider,
      MaterialTextView infoBank, MaterialTextView infoContact, MaterialTextView infoDate,
      MaterialTextView infoHeader, MaterialTextView infoNotes, MaterialTextView infoPaymentmode,
      MaterialTextView infoSerie, MaterialTextView infoShipping, View paymentmodeDivider,
      View serieDivider, View shippingDivider, MaterialTextView valueBank,
      MaterialTextView valueContact, MaterialTextView valueDate, MaterialTextView valueNotes,
      MaterialTextView valuePaymentmode, MaterialTextView valueSerie,
      MaterialTextView valueShipping) {
    // _localFieldCount is the number of observable objects the binding tracks. The Impl passes 1,
    // for the header alone.
    super(_bindingComponent, _root, _localFieldCount);
    this.bankDivider = bankDivider;
    this.contactDivider = contactDivider;
    this.dateDivider = dateDivider;
    this.infoBank = infoBank;
    this.infoContact = infoContact;
    this.infoDate = infoDate;
    this.infoHeader = infoHeader;
    this.infoNotes = infoNotes;
    this.infoPaymentmode = infoPaymentmode;
    this.infoSerie = infoSerie;
    this.infoShipping = infoShipping;
    this.paymentmodeDivider = paymentmodeDivider;
    this.serieDivider = serieDivider;
    this.shippingDivider = shippingDivider;
    this.valueBank = valueBank;
    this.valueContact = valueContact;
    this.valueDate = valueDate;
    this.valueNotes = valueNotes;
    this.valuePaymentmode = valuePaymentmode;
    this.valueSerie = valueSerie;
    this.valueShipping = valueShipping;
  }

  /**
   * The Impl registers the entry for change callbacks, stores it in mHeader, and requests a
   * rebind.
   */
  public abstract void setHeader(@Nullable InvoiceHeaderEntry header);

  @Nullable
  public InvoiceHeaderEntry getHeader() {
    return mHeader;
  }

  @NonNull
  public static FragmentInvoiceHeaderInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component, then goes through the deprecated overload that carries
    // the layout id.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentInvoiceHeaderInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Has no parent, so it delegates to the two-argument form, which inflates detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentInvoiceHeaderInfoBinding bind(@NonNull View view) {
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
  public static FragmentInvoiceHeaderInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates this layout under root, honouring attachToRoot, and returns the
    // binding created for it.
    return ViewDataBinding.<FragmentInvoiceHeaderInfoBinding>inflateInternal(inflater, R.layout.fragment_invoice_header_info, root, attachToRoot, component);
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static FragmentInvoiceHeaderInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with attachToRoot false yields a detached view tree that has no parent layout
    // params.
    return ViewDataBinding.<FragmentInvoiceHeaderInfoBinding>inflateInternal(inflater, R.layout.fragment_invoice_header_info, null, false, component);
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static FragmentInvoiceHeaderInfoBinding bind(@NonNull View view,
      @Nullable Object component) {
    // ViewDataBinding.bind returns the base type, so the result is cast to this binding.
    return (FragmentInvoiceHeaderInfoBinding)bind(component, view, R.layout.fragment_invoice_header_info);
  }
}
