/*
 * Abstract data-binding base for the dealer contact layout. It holds final references to the
 * layout's views, two bindable variables (a DealerContactEntry and an ImageResizer) and static
 * inflate helpers. Callers inflate through an inflate method, which passes the layout resource to
 * ViewDataBinding.inflateInternal and returns the result typed as this class. Data then arrives
 * through setContact and setState, whose bodies a concrete subclass must provide. The view fields
 * are assigned once in the constructor and stay tied to that inflated hierarchy for the life of
 * the binding.
 */
package com.brinerex.sellforge.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.brinerex.sellforge.R;
import com.brinerex.sellforge.maintenance.models.DealerContactEntry;

/**
 * Declared abstract because the two setters have no body here, so only a concrete subclass can be
 * instantiated; inflate hands one back typed as this class.
 */
public abstract class DealerContactBinding extends androidx.databinding.ViewDataBinding {
    /**
     * View references are public final, so callers read them directly but cannot reassign them
     * after construction.
     */
    public final android.view.View rowDivider1;
    public final android.view.View rowDivider2;
    public final android.view.View rowDivider3;
    public final android.view.View rowDivider4;
    /**
     * Guidelines are ConstraintLayout anchors that position other views and draw nothing
     * themselves.
     */
    public final androidx.constraintlayout.widget.Guideline guidelineStart;
    public final androidx.constraintlayout.widget.Guideline guidelineEnd;
    public final com.brinerex.materialwidgets.widget.MaterialTextView titleLabel;
    public final com.brinerex.materialwidgets.widget.MaterialTextView subtitleLabel;
    public final com.brinerex.materialwidgets.widget.MaterialTextView detailLabel;
    public final android.widget.ImageView iconImage;
    public final android.widget.ImageView avatarImage;
    public final com.brinerex.materialwidgets.widget.MaterialTextView infoLabel1;
    public final com.brinerex.materialwidgets.widget.MaterialTextView infoLabel2;
    public final com.brinerex.materialwidgets.widget.MaterialTextView infoLabel3;
    public final com.brinerex.materialwidgets.widget.MaterialTextView infoLabel4;
    public final com.brinerex.materialwidgets.widget.MaterialTextView infoLabel5;
    public final com.brinerex.materialwidgets.widget.MaterialTextView infoLabel6;
    public final com.brinerex.materialwidgets.widget.MaterialTextView infoLabel7;
    public final com.brinerex.materialwidgets.widget.MaterialTextView infoLabel8;
    public final com.brinerex.materialwidgets.widget.MaterialTextView infoLabel9;
    public final com.brinerex.materialwidgets.widget.MaterialTextView infoLabel10;
    public final com.brinerex.materialwidgets.widget.MaterialTextView infoLabel11;
    public final com.brinerex.materialwidgets.widget.MaterialTextView infoLabel12;
    public final com.brinerex.materialwidgets.widget.MaterialTextView infoLabel13;
    public final com.brinerex.materialwidgets.widget.MaterialTextView infoLabel14;
    public final com.brinerex.materialwidgets.widget.MaterialTextView infoLabel15;
    public final android.view.View rowDivider5;
    public final android.view.View rowDivider6;
    public final android.view.View rowDivider7;
    public final android.view.View rowDivider8;
    public final android.widget.Space spacer;
    public final android.view.View rowDivider9;
    public final android.view.View rowDivider10;
    public final com.brinerex.materialwidgets.widget.MaterialTextView valueLabel1;
    public final com.brinerex.materialwidgets.widget.MaterialTextView valueLabel2;
    public final com.brinerex.materialwidgets.widget.MaterialTextView valueLabel3;
    public final com.brinerex.materialwidgets.widget.MaterialTextView valueLabel4;
    public final com.brinerex.materialwidgets.widget.MaterialTextView valueLabel5;
    public final com.brinerex.materialwidgets.widget.MaterialTextView valueLabel6;
    public final com.brinerex.materialwidgets.widget.MaterialTextView valueLabel7;
    public final com.brinerex.materialwidgets.widget.MaterialTextView valueLabel8;
    public final com.brinerex.materialwidgets.widget.MaterialTextView valueLabel9;
    public final com.brinerex.materialwidgets.widget.MaterialTextView valueLabel10;
    public final com.brinerex.materialwidgets.widget.MaterialTextView valueLabel11;
    public final com.brinerex.materialwidgets.widget.MaterialTextView valueLabel12;
    public final com.brinerex.materialwidgets.widget.MaterialTextView valueLabel13;
    public final com.brinerex.materialwidgets.widget.MaterialTextView valueLabel14;
    public final com.brinerex.materialwidgets.widget.MaterialTextView valueLabel15;
  @Bindable
  protected DealerContactEntry mContact;
  /**
   * Backing field for the State variable, typed as ImageResizer; like mContact it starts null and
   * has no getter in this class.
   */
  @Bindable
  protected com.brinerex.sellforge.utils.bitmap.ImageResizer mState;

  /**
   * Receives every view already located by the subclass, plus the binding component, root view and
   * count of observed local fields, which go straight to ViewDataBinding. The view parameters are
   * positional and many share a type, so passing them in a different order would still compile but
   * store the wrong view in a field.
   */
  protected DealerContactBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.view.View rowDivider1, android.view.View rowDivider2, android.view.View rowDivider3,
      android.view.View rowDivider4, androidx.constraintlayout.widget.Guideline guidelineStart,
      androidx.constraintlayout.widget.Guideline guidelineEnd,
      com.brinerex.materialwidgets.widget.MaterialTextView titleLabel,
      com.brinerex.materialwidgets.widget.MaterialTextView subtitleLabel,
      com.brinerex.materialwidgets.widget.MaterialTextView detailLabel,
      android.widget.ImageView iconImage, android.widget.ImageView avatarImage,
      com.brinerex.materialwidgets.widget.MaterialTextView infoLabel1,
      com.brinerex.materialwidgets.widget.MaterialTextView infoLabel2,
      com.brinerex.materialwidgets.widget.MaterialTextView infoLabel3,
      com.brinerex.materialwidgets.widget.MaterialTextView infoLabel4,
      com.brinerex.materialwidgets.widget.MaterialTextView infoLabel5,
      com.brinerex.materialwidgets.widget.MaterialTextView infoLabel6,
      com.brinerex.materialwidgets.widget.MaterialTextView infoLabel7,
      com.brinerex.materialwidgets.widget.MaterialTextView infoLabel8,
      com.brinerex.materialwidgets.widget.MaterialTextView infoLabel9,
      com.brinerex.materialwidgets.widget.MaterialTextView infoLabel10,
      com.brinerex.materialwidgets.widget.MaterialTextView infoLabel11,
      com.brinerex.materialwidgets.widget.MaterialTextView infoLabel12,
      com.brinerex.materialwidgets.widget.MaterialTextView infoLabel13,
      com.brinerex.materialwidgets.widget.MaterialTextView infoLabel14,
      com.brinerex.materialwidgets.widget.MaterialTextView infoLabel15, android.view.View rowDivider5,
      android.view.View rowDivider6, android.view.View rowDivider7, android.view.View rowDivider8,
      android.widget.Space spacer, android.view.View rowDivider9, android.view.View rowDivider10,
      com.brinerex.materialwidgets.widget.MaterialTextView valueLabel1,
      com.brinerex.materialwidgets.widget.MaterialTextView valueLabel2,
      com.brinerex.materialwidgets.widget.MaterialTextView valueLabel3,
      com.brinerex.materialwidgets.widget.MaterialTextView valueLabel4,
      com.brinerex.materialwidgets.widget.MaterialTextView valueLabel5,
      com.brinerex.materialwidgets.widget.MaterialTextView valueLabel6,
      com.brinerex.materialwidgets.widget.MaterialTextView valueLabel7,
      com.brinerex.materialwidgets.widget.MaterialTextView valueLabel8,
      com.brinerex.materialwidgets.widget.MaterialTextView valueLabel9,
      com.brinerex.materialwidgets.widget.MaterialTextView valueLabel10,
      com.brinerex.materialwidgets.widget.MaterialTextView valueLabel11,
      com.brinerex.materialwidgets.widget.MaterialTextView valueLabel12,
      com.brinerex.materialwidgets.widget.MaterialTextView valueLabel13,
      com.brinerex.materialwidgets.widget.MaterialTextView valueLabel14,
      com.brinerex.materialwidgets.widget.MaterialTextView valueLabel15) {
    // Java requires the superclass call first; after it, each view argument is stored in its
    // same-named field.
    super(_bindingComponent, _root, _localFieldCount);
    this.rowDivider1 = rowDivider1;
    this.rowDivider2 = rowDivider2;
    this.rowDivider3 = rowDivider3;
    this.rowDivider4 = rowDivider4;
    this.guidelineStart = guidelineStart;
    this.guidelineEnd = guidelineEnd;
    this.titleLabel = titleLabel;
    this.subtitleLabel = subtitleLabel;
    this.detailLabel = detailLabel;
    this.iconImage = iconImage;
    this.avatarImage = avatarImage;
    this.infoLabel1 = infoLabel1;
    this.infoLabel2 = infoLabel2;
    this.infoLabel3 = infoLabel3;
    this.infoLabel4 = infoLabel4;
    this.infoLabel5 = infoLabel5;
    this.infoLabel6 = infoLabel6;
    this.infoLabel7 = infoLabel7;
    this.infoLabel8 = infoLabel8;
    this.infoLabel9 = infoLabel9;
    this.infoLabel10 = infoLabel10;
    this.infoLabel11 = infoLabel11;
    this.infoLabel12 = infoLabel12;
    this.infoLabel13 = infoLabel13;
    this.infoLabel14 = infoLabel14;
    this.infoLabel15 = infoLabel15;
    this.rowDivider5 = rowDivider5;
    this.rowDivider6 = rowDivider6;
    this.rowDivider7 = rowDivider7;
    this.rowDivider8 = rowDivider8;
    this.spacer = spacer;
    this.rowDivider9 = rowDivider9;
    this.rowDivider10 = rowDivider10;
    this.valueLabel1 = valueLabel1;
    this.valueLabel2 = valueLabel2;
    this.valueLabel3 = valueLabel3;
    this.valueLabel4 = valueLabel4;
    this.valueLabel5 = valueLabel5;
    this.valueLabel6 = valueLabel6;
    this.valueLabel7 = valueLabel7;
    this.valueLabel8 = valueLabel8;
    this.valueLabel9 = valueLabel9;
    this.valueLabel10 = valueLabel10;
    this.valueLabel11 = valueLabel11;
    this.valueLabel12 = valueLabel12;
    this.valueLabel13 = valueLabel13;
    this.valueLabel14 = valueLabel14;
    this.valueLabel15 = valueLabel15;
  }

  /**
   * No body here; the subclass decides how the contact is stored and when views refresh, so
   * getContact reflects only what that implementation writes into mContact.
   */
  public abstract void setContact(DealerContactEntry Contact);

  public DealerContactEntry getContact() {
    return mContact;
  }

  /**
   * Same pattern as setContact, for the ImageResizer variable.
   */
  public abstract void setState(com.brinerex.sellforge.utils.bitmap.ImageResizer State);

  /**
   * Convenience overload that delegates to the four-argument inflate with DataBindingUtil's
   * default binding component, the app-wide one set through DataBindingUtil.setDefaultComponent.
   */
  public static DealerContactBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated overload taking an explicit binding component; attachToRoot follows
   * LayoutInflater's rule, so with true the inflated layout is added to root as a child.
   */
  @Deprecated
  public static DealerContactBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // inflateInternal inflates R.layout.fragment_dealer_contact and returns the binding object the
    // framework creates for that layout, cast to DealerContactBinding.
    return ViewDataBinding.<DealerContactBinding>inflateInternal(inflater, R.layout.fragment_dealer_contact, root, attachToRoot, component);
  }
}
