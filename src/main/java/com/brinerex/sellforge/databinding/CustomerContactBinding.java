/*
 * Declares the holder for a customer contact layout. Public final fields keep direct references to
 * its child views, and two bindable properties, the contact entry and an ImageResizer named
 * viewModel, feed the layout's expressions. A concrete subclass passes the views in through the
 * protected constructor and implements the two setters. Callers get an instance through the static
 * inflate methods, which inflate fragment_customer_contact and return the binding tied to it.
 * Views are assigned once in the constructor and never replaced, so a reference read from a field
 * stays valid for the binding's lifetime.
 */
package com.brinerex.sellforge.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;

import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.brinerex.materialwidgets.widget.MaterialTextView;
import com.brinerex.sellforge.maintenance.models.CustomerContactEntry;
import com.brinerex.sellforge.utils.bitmap.ImageResizer;

/** Diseño de un contacto de cliente. */
public abstract class CustomerContactBinding extends ViewDataBinding {
  /**
   * Ten divider views are declared in two runs: dividerFirst to dividerFourth here, and
   * dividerFifth to dividerTenth after the value fields. All are plain View references.
   */
  public final View dividerFirst;

  public final View dividerSecond;

  public final View dividerThird;

  public final View dividerFourth;

  /**
   * Guidelines are ConstraintLayout helpers that position other views and draw nothing themselves.
   */
  public final Guideline startGuideline;

  public final Guideline endGuideline;

  public final MaterialTextView titleText;

  public final MaterialTextView subtitleText;

  public final MaterialTextView captionText;

  public final ImageView iconLeft;

  public final ImageView iconRight;

  /**
   * Fifteen value text views, valueOne to valueFifteen, are separate final fields rather than an
   * array, so code that picks one by position must name it directly.
   */
  public final MaterialTextView valueOne;

  public final MaterialTextView valueTwo;

  public final MaterialTextView valueThree;

  public final MaterialTextView valueFour;

  public final MaterialTextView valueFive;

  public final MaterialTextView valueSix;

  public final MaterialTextView valueSeven;

  public final MaterialTextView valueEight;

  public final MaterialTextView valueNine;

  public final MaterialTextView valueTen;

  public final MaterialTextView valueEleven;

  public final MaterialTextView valueTwelve;

  public final MaterialTextView valueThirteen;

  public final MaterialTextView valueFourteen;

  public final MaterialTextView valueFifteen;

  public final View dividerFifth;

  public final View dividerSixth;

  public final View dividerSeventh;

  public final View dividerEighth;

  public final Space spacer;

  public final View dividerNinth;

  public final View dividerTenth;

  /**
   * Fifteen label text views, detailLabel1 to detailLabel15. This class does not link any label to
   * a value view.
   */
  public final MaterialTextView detailLabel1;

  public final MaterialTextView detailLabel2;

  public final MaterialTextView detailLabel3;

  public final MaterialTextView detailLabel4;

  public final MaterialTextView detailLabel5;

  public final MaterialTextView detailLabel6;

  public final MaterialTextView detailLabel7;

  public final MaterialTextView detailLabel8;

  public final MaterialTextView detailLabel9;

  public final MaterialTextView detailLabel10;

  public final MaterialTextView detailLabel11;

  public final MaterialTextView detailLabel12;

  public final MaterialTextView detailLabel13;

  public final MaterialTextView detailLabel14;

  public final MaterialTextView detailLabel15;

  @Bindable
  protected CustomerContactEntry contact;

  /**
   * This helper has an abstract setter but no getter in this class.
   */
  @Bindable
  protected ImageResizer viewModel;

  /**
   * Receives every child view, already located by the subclass, and stores each one in its final
   * field. _localFieldCount tells ViewDataBinding how many observable objects the subclass will
   * register.
   */
  protected CustomerContactBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View dividerFirst, View dividerSecond, View dividerThird, View dividerFourth,
      Guideline startGuideline, Guideline endGuideline, MaterialTextView titleText,
      MaterialTextView subtitleText, MaterialTextView captionText, ImageView iconLeft,
      ImageView iconRight, MaterialTextView valueOne, MaterialTextView valueTwo,
      MaterialTextView valueThree, MaterialTextView valueFour, MaterialTextView valueFive,
      MaterialTextView valueSix, MaterialTextView valueSeven, MaterialTextView valueEight,
      MaterialTextView valueNine, MaterialTextView valueTen, MaterialTextView valueEleven,
      MaterialTextView valueTwelve, MaterialTextView valueThirteen,
      MaterialTextView valueFourteen, MaterialTextView valueFifteen, View dividerFifth,
      View dividerSixth, View dividerSeventh, View dividerEighth, Space spacer,
      View dividerNinth, View dividerTenth, MaterialTextView detailLabel1,
      MaterialTextView detailLabel2, MaterialTextView detailLabel3,
      MaterialTextView detailLabel4, MaterialTextView detailLabel5,
      MaterialTextView detailLabel6, MaterialTextView detailLabel7,
      MaterialTextView detailLabel8, MaterialTextView detailLabel9,
      MaterialTextView detailLabel10, MaterialTextView detailLabel11,
      MaterialTextView detailLabel12, MaterialTextView detailLabel13,
      MaterialTextView detailLabel14, MaterialTextView detailLabel15) {
    // The base constructor must run first, so the view fields are set only after the binding is
    // tied to _root.
    super(_bindingComponent, _root, _localFieldCount);
    this.dividerFirst = dividerFirst;
    this.dividerSecond = dividerSecond;
    this.dividerThird = dividerThird;
    this.dividerFourth = dividerFourth;
    this.startGuideline = startGuideline;
    this.endGuideline = endGuideline;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.captionText = captionText;
    this.iconLeft = iconLeft;
    this.iconRight = iconRight;
    this.valueOne = valueOne;
    this.valueTwo = valueTwo;
    this.valueThree = valueThree;
    this.valueFour = valueFour;
    this.valueFive = valueFive;
    this.valueSix = valueSix;
    this.valueSeven = valueSeven;
    this.valueEight = valueEight;
    this.valueNine = valueNine;
    this.valueTen = valueTen;
    this.valueEleven = valueEleven;
    this.valueTwelve = valueTwelve;
    this.valueThirteen = valueThirteen;
    this.valueFourteen = valueFourteen;
    this.valueFifteen = valueFifteen;
    this.dividerFifth = dividerFifth;
    this.dividerSixth = dividerSixth;
    this.dividerSeventh = dividerSeventh;
    this.dividerEighth = dividerEighth;
    this.spacer = spacer;
    this.dividerNinth = dividerNinth;
    this.dividerTenth = dividerTenth;
    this.detailLabel1 = detailLabel1;
    this.detailLabel2 = detailLabel2;
    this.detailLabel3 = detailLabel3;
    this.detailLabel4 = detailLabel4;
    this.detailLabel5 = detailLabel5;
    this.detailLabel6 = detailLabel6;
    this.detailLabel7 = detailLabel7;
    this.detailLabel8 = detailLabel8;
    this.detailLabel9 = detailLabel9;
    this.detailLabel10 = detailLabel10;
    this.detailLabel11 = detailLabel11;
    this.detailLabel12 = detailLabel12;
    this.detailLabel13 = detailLabel13;
    this.detailLabel14 = detailLabel14;
    this.detailLabel15 = detailLabel15;
  }

  /**
   * Left to the concrete subclass, which decides how storing a contact leads to a refresh of the
   * views.
   */
  public abstract void setContact(CustomerContactEntry contact);

  public CustomerContactEntry getContact() {
    return contact;
  }

  public abstract void setViewModel(ImageResizer viewModel);

  /**
   * Uses whatever default component DataBindingUtil currently holds, then delegates to the
   * four-argument overload.
   */
  public static CustomerContactBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CustomerContactBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    // inflateInternal inflates fragment_customer_contact, adds it to root when attachToRoot is
    // true, and returns the binding bound to the new view. Naming a different layout here would
    // produce a binding whose fields do not match its views.
    return ViewDataBinding.<CustomerContactBinding>inflateInternal(inflater, com.brinerex.sellforge.R.layout.fragment_customer_contact, root, attachToRoot, component);
  }
}
