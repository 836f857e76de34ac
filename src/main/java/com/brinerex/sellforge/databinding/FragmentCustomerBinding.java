/*
 * Declares the typed view holder for the fragment_customer layout, with one final field for each
 * view that has an id there: dividers, section headers, spinners, two image views, scroll
 * containers and paired info/value text views. It also carries two bindable variables, the
 * CustomerEntry being shown and an ImageResizer. The constructor only stores the views the
 * subclass hands in. setCustomer and setImageLoader are abstract, so a subclass decides how
 * mCustomer and mImageLoader are stored and how the views are refreshed. The static inflate and
 * bind methods tie the holder to R.layout.fragment_customer.
 */
package com.brinerex.sellforge.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.brinerex.materialwidgets.widget.MaterialTextView;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.maintenance.models.CustomerEntry;
import com.brinerex.sellforge.utils.bitmap.ImageResizer;
import com.brinerex.sellforge.widget.ReadOnlySpinner;

public abstract class FragmentCustomerBinding extends ViewDataBinding {
  /**
   * Seven auxN dividers exist for eight infoAux/valueAux pairs; aux1, aux3 and aux5 are non-null
   * while the others may be null.
   */
  @NonNull
  public final View aux1Divider;

  @Nullable
  public final View aux2Divider;

  @NonNull
  public final View aux3Divider;

  @Nullable
  public final View aux4Divider;

  @NonNull
  public final View aux5Divider;

  @Nullable
  public final View aux6Divider;

  @Nullable
  public final View aux7Divider;

  /**
   * One of four ReadOnlySpinner fields (banks, contacts, dealers, files), each with its own header
   * text view declared below.
   */
  @NonNull
  public final ReadOnlySpinner banksSpinner;

  /**
   * codeDivider, countryDivider, nifDivider, statusDivider, taxDivider, webUserDivider and
   * zoneDivider are all non-null plain View fields.
   */
  @NonNull
  public final View codeDivider;

  @NonNull
  public final ReadOnlySpinner contactsSpinner;

  @NonNull
  public final View countryDivider;

  /**
   * The only ConstraintLayout exposed; rootScrollView is a separate field.
   */
  @NonNull
  public final ConstraintLayout customerLayout;

  @NonNull
  public final ReadOnlySpinner dealersSpinner;

  @NonNull
  public final ReadOnlySpinner filesSpinner;

  /**
   * Eight section header text views, headerAux through headerNotes, are declared in this run.
   */
  @NonNull
  public final MaterialTextView headerAux;

  @NonNull
  public final MaterialTextView headerBanks;

  @NonNull
  public final MaterialTextView headerContacts;

  @NonNull
  public final MaterialTextView headerDealers;

  @NonNull
  public final MaterialTextView headerFiles;

  @NonNull
  public final MaterialTextView headerGeneral;

  @NonNull
  public final MaterialTextView headerInfo;

  @NonNull
  public final MaterialTextView headerNotes;

  /**
   * One of two ImageView fields; the other is qrcode.
   */
  @NonNull
  public final ImageView image;

  /**
   * infoAux1 through infoAux8 pair by number with valueAux1 through valueAux8.
   */
  @NonNull
  public final MaterialTextView infoAux1;

  @NonNull
  public final MaterialTextView infoAux2;

  @NonNull
  public final MaterialTextView infoAux3;

  @NonNull
  public final MaterialTextView infoAux4;

  @NonNull
  public final MaterialTextView infoAux5;

  @NonNull
  public final MaterialTextView infoAux6;

  @NonNull
  public final MaterialTextView infoAux7;

  @NonNull
  public final MaterialTextView infoAux8;

  @NonNull
  public final MaterialTextView infoCode;

  @NonNull
  public final MaterialTextView infoCountry;

  @NonNull
  public final MaterialTextView infoDetails;

  @Nullable
  public final View infoDivider;

  @NonNull
  public final MaterialTextView infoName;

  @NonNull
  public final MaterialTextView infoNif;

  @NonNull
  public final MaterialTextView infoNotes;

  /**
   * A plain TextView, unlike the other info text fields, which are MaterialTextView.
   */
  @NonNull
  public final TextView infoNotesButton;

  @NonNull
  public final MaterialTextView infoOrderNotes;

  @NonNull
  public final MaterialTextView infoStatus;

  @NonNull
  public final MaterialTextView infoTax;

  @NonNull
  public final MaterialTextView infoWebPassword;

  @NonNull
  public final MaterialTextView infoWebUser;

  @NonNull
  public final MaterialTextView infoZone;

  /**
   * Pairs with infoNif and valueNif, following the same divider, info and value pattern as code,
   * country, status, tax, zone and the web fields.
   */
  @NonNull
  public final View nifDivider;

  @NonNull
  public final ImageView qrcode;

  /**
   * The outer scroll container is a ScrollView, while valueNotes and valueOrderNotes are
   * NestedScrollView instances inside the layout.
   */
  @NonNull
  public final ScrollView rootScrollView;

  @NonNull
  public final View statusDivider;

  @NonNull
  public final View taxDivider;

  /**
   * The valueAux fields are all non-null MaterialTextView fields, unlike several of the auxN
   * dividers.
   */
  @NonNull
  public final MaterialTextView valueAux1;

  @NonNull
  public final MaterialTextView valueAux2;

  @NonNull
  public final MaterialTextView valueAux3;

  @NonNull
  public final MaterialTextView valueAux4;

  @NonNull
  public final MaterialTextView valueAux5;

  @NonNull
  public final MaterialTextView valueAux6;

  @NonNull
  public final MaterialTextView valueAux7;

  @NonNull
  public final MaterialTextView valueAux8;

  /**
   * Among the value fields, all are MaterialTextView except valueNotes and valueOrderNotes.
   */
  @NonNull
  public final MaterialTextView valueCode;

  @NonNull
  public final MaterialTextView valueCountry;

  @NonNull
  public final MaterialTextView valueDetails;

  @NonNull
  public final MaterialTextView valueName;

  @NonNull
  public final MaterialTextView valueNif;

  /**
   * A scroll container rather than a text view, so it has no setText; text for it has to go to a
   * child view.
   */
  @NonNull
  public final NestedScrollView valueNotes;

  @NonNull
  public final NestedScrollView valueOrderNotes;

  @NonNull
  public final MaterialTextView valueStatus;

  @NonNull
  public final MaterialTextView valueTax;

  @NonNull
  public final MaterialTextView valueWebPassword;

  @NonNull
  public final MaterialTextView valueWebUser;

  @NonNull
  public final MaterialTextView valueZone;

  @Nullable
  public final View webPasswordDivider;

  @NonNull
  public final View webUserDivider;

  @NonNull
  public final View zoneDivider;

  /**
   * Returned by getCustomer; null until setCustomer stores a value.
   */
  @Bindable
  protected CustomerEntry mCustomer;

  /**
   * Returned by getImageLoader; null until setImageLoader stores a value.
   */
  @Bindable
  protected ImageResizer mImageLoader;

  /**
   * Parameters follow the fields in alphabetical order. Many share the type View or
   * MaterialTextView, so passing two of them in swapped order still compiles but assigns the wrong
   * views to those fields.
   */
  protected FragmentCustomerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View aux1Divider, View aux2Divider, View aux3Divider, View aux4Divider, View aux5Divider,
      View aux6Divider, View aux7Divider, ReadOnlySpinner banksSpinner, View codeDivider,
      ReadOnlySpinner contactsSpinner, View countryDivider, ConstraintLayout customerLayout,
      ReadOnlySpinner dealersSpinner, ReadOnlySpinner filesSpinner, MaterialTextView headerAux,
      MaterialTextView headerBanks, MaterialTextView headerContacts, MaterialTextView headerDealers,
      MaterialTextView headerFiles, MaterialTextView headerGeneral, MaterialTextView headerInfo,
      MaterialTextView headerNotes, ImageView image, MaterialTextView infoAux1,
      MaterialTextView infoAux2, MaterialTextView infoAux3, MaterialTextView infoAux4,
      MaterialTextView infoAux5, MaterialTextView infoAux6, MaterialTextView infoAux7,
      MaterialTextView infoAux8, MaterialTextView infoCode, MaterialTextView infoCountry,
      MaterialTextView infoDetails, View infoDivider, MaterialTextView infoName,
      MaterialTextView infoNif, MaterialTextView infoNotes, TextView infoNotesButton,
      MaterialTextView infoOrderNotes, MaterialTextView infoStatus, MaterialTextView infoTax,
      MaterialTextView infoWebPassword, MaterialTextView infoWebUser, MaterialTextView infoZone,
      View nifDivider, ImageView qrcode, ScrollView rootScrollView, View statusDivider,
      View taxDivider, MaterialTextView valueAux1, MaterialTextView valueAux2,
      MaterialTextView valueAux3, MaterialTextView valueAux4, MaterialTextView valueAux5,
      MaterialTextView valueAux6, MaterialTextView valueAux7, MaterialTextView valueAux8,
      MaterialTextView valueCode, MaterialTextView valueCountry, MaterialTextView valueDetails,
      MaterialTextView valueName, MaterialTextView valueNif, NestedScrollView valueNotes,
      NestedScrollView valueOrderNotes, MaterialTextView valueStatus, MaterialTextView valueTax,
      MaterialTextView valueWebPassword, MaterialTextView valueWebUser, MaterialTextView valueZone,
      View webPasswordDivider, View webUserDivider, View zoneDivider) {
    // _localFieldCount is passed through unchanged for the subclass's own observed fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.aux1Divider = aux1Divider;
    this.aux2Divider = aux2Divider;
    this.aux3Divider = aux3Divider;
    this.aux4Divider = aux4Divider;
    this.aux5Divider = aux5Divider;
    this.aux6Divider = aux6Divider;
    this.aux7Divider = aux7Divider;
    this.banksSpinner = banksSpinner;
    this.codeDivider = codeDivider;
    this.contactsSpinner = contactsSpinner;
    this.countryDivider = countryDivider;
    this.customerLayout = customerLayout;
    this.dealersSpinner = dealersSpinner;
    this.filesSpinner = filesSpinner;
    this.headerAux = headerAux;
    this.headerBanks = headerBanks;
    this.headerContacts = headerContacts;
    this.headerDealers = headerDealers;
    this.headerFiles = headerFiles;
    this.headerGeneral = headerGeneral;
    this.headerInfo = headerInfo;
    this.headerNotes = headerNotes;
    this.image = image;
    this.infoAux1 = infoAux1;
    this.infoAux2 = infoAux2;
    this.infoAux3 = infoAux3;
    this.infoAux4 = infoAux4;
    this.infoAux5 = infoAux5;
    this.infoAux6 = infoAux6;
    this.infoAux7 = infoAux7;
    this.infoAux8 = infoAux8;
    this.infoCode = infoCode;
    this.infoCountry = infoCountry;
    this.infoDetails = infoDetails;
    this.infoDivider = infoDivider;
    this.infoName = infoName;
    this.infoNif = infoNif;
    this.infoNotes = infoNotes;
    this.infoNotesButton = infoNotesButton;
    this.infoOrderNotes = infoOrderNotes;
    this.infoStatus = infoStatus;
    this.infoTax = infoTax;
    this.infoWebPassword = infoWebPassword;
    this.infoWebUser = infoWebUser;
    this.infoZone = infoZone;
    this.nifDivider = nifDivider;
    this.qrcode = qrcode;
    this.rootScrollView = rootScrollView;
    this.statusDivider = statusDivider;
    this.taxDivider = taxDivider;
    this.valueAux1 = valueAux1;
    this.valueAux2 = valueAux2;
    this.valueAux3 = valueAux3;
    this.valueAux4 = valueAux4;
    this.valueAux5 = valueAux5;
    this.valueAux6 = valueAux6;
    this.valueAux7 = valueAux7;
    this.valueAux8 = valueAux8;
    this.valueCode = valueCode;
    this.valueCountry = valueCountry;
    this.valueDetails = valueDetails;
    this.valueName = valueName;
    this.valueNif = valueNif;
    this.valueNotes = valueNotes;
    this.valueOrderNotes = valueOrderNotes;
    this.valueStatus = valueStatus;
    this.valueTax = valueTax;
    this.valueWebPassword = valueWebPassword;
    this.valueWebUser = valueWebUser;
    this.valueZone = valueZone;
    this.webPasswordDivider = webPasswordDivider;
    this.webUserDivider = webUserDivider;
    this.zoneDivider = zoneDivider;
  }

  /**
   * Accepts null; how the views react is left to the implementing subclass.
   */
  public abstract void setCustomer(@Nullable CustomerEntry customer);

  @Nullable
  public CustomerEntry getCustomer() {
    return mCustomer;
  }

  /**
   * Accepts null, like setCustomer; the implementing subclass decides what the loader is used for.
   */
  public abstract void setImageLoader(@Nullable ImageResizer imageLoader);

  @Nullable
  public ImageResizer getImageLoader() {
    return mImageLoader;
  }

  @NonNull
  public static FragmentCustomerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument overload, with DataBindingUtil's default component filled in.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentCustomerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCustomerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate overload ends here or in the two-argument variant, which always uses
    // R.layout.fragment_customer.
    return ViewDataBinding.<FragmentCustomerBinding>inflateInternal(inflater, R.layout.fragment_customer, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentCustomerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with attachToRoot false yields a detached tree that the caller must attach to a
    // parent.
    return ViewDataBinding.<FragmentCustomerBinding>inflateInternal(inflater, R.layout.fragment_customer, null, false, component);
  }

  public static FragmentCustomerBinding bind(@NonNull View view) {
    // Uses the default component, so it behaves like the deprecated two-argument bind with that
    // component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCustomerBinding bind(@NonNull View view, @Nullable Object component) {
    // The lookup is keyed by R.layout.fragment_customer, so the cast holds only for a view
    // inflated from that layout.
    return (FragmentCustomerBinding)bind(component, view, R.layout.fragment_customer);
  }
}
