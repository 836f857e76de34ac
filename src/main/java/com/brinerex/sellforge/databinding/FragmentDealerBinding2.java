/*
 * Declares an abstract binding for the fragment_dealer layout. It holds public references to the
 * layout's views, the two bindable variables mDealer and mSettings, and static inflate helpers.
 * The constructor only stores the views it is handed; a subclass must locate them and implement
 * setDealer and setSettings. inflate goes through DataBindingUtil, which creates the binding
 * registered for the layout resource and returns it typed as this class.
 */
package com.brinerex.sellforge.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.brinerex.materialwidgets.widget.MaterialTextView;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.maintenance.models.DealerEntry;
import com.brinerex.sellforge.utils.bitmap.ImageResizer;
import com.brinerex.sellforge.widget.ReadOnlySpinner;

/**
 * Every view field is final and set once in the constructor, so an instance stays tied to the
 * views it was created with.
 */
public abstract class FragmentDealerBinding2 extends ViewDataBinding {

  @NonNull
  public final FrameLayout aux1Divider;

  @NonNull
  public final FrameLayout spareFrame;

  @NonNull
  public final View spareView;

  @NonNull
  public final View boxDivider;

  @NonNull
  public final View codeDivider;

  @NonNull
  public final ReadOnlySpinner discount1Divider;

  @NonNull
  public final View discount2Divider;

  @NonNull
  public final ReadOnlySpinner discountEarlyDivider;

  /**
   * guidelineLeft is declared as a ConstraintLayout and guidelineRight as a ReadOnlySpinner. Code
   * using these fields gets those declared types.
   */
  @NonNull
  public final ConstraintLayout guidelineLeft;

  @NonNull
  public final ReadOnlySpinner guidelineRight;

  @NonNull
  public final MaterialTextView headerAux;

  @NonNull
  public final MaterialTextView headerDiscounts;

  @NonNull
  public final MaterialTextView headerGeneral;

  @NonNull
  public final MaterialTextView headerInfo;

  @NonNull
  public final MaterialTextView headerNotes;

  /**
   * imageView is declared as a MaterialTextView while infoAux2 is an ImageView; calls on them are
   * limited to those classes.
   */
  @NonNull
  public final MaterialTextView imageView;

  @NonNull
  public final MaterialTextView infoAux1;

  @NonNull
  public final ImageView infoAux2;

  @NonNull
  public final MaterialTextView infoAux3;

  @NonNull
  public final MaterialTextView infoAux4;

  @NonNull
  public final MaterialTextView infoBox;

  @NonNull
  public final MaterialTextView infoCode;

  @NonNull
  public final MaterialTextView infoDiscount1;

  @NonNull
  public final MaterialTextView infoDiscount1Dep;

  @NonNull
  public final MaterialTextView infoDiscount2;

  @NonNull
  public final View infoDiscount2Dep;

  @NonNull
  public final MaterialTextView infoDiscountEarly;

  @NonNull
  public final MaterialTextView infoDiscountEarlyDep;

  @NonNull
  public final MaterialTextView infoDiscountLine;

  @NonNull
  public final MaterialTextView spareText;

  @NonNull
  public final MaterialTextView infoName;

  @NonNull
  public final MaterialTextView infoNotes;

  @NonNull
  public final MaterialTextView infoOrderNotes;

  @NonNull
  public final MaterialTextView infoPaymentmode;

  @NonNull
  public final MaterialTextView infoRate;

  @NonNull
  public final MaterialTextView infoRelationCode;

  @NonNull
  public final MaterialTextView infoRisk;

  @NonNull
  public final View infoShipping;

  @NonNull
  public final ScrollView rateDivider;

  @NonNull
  public final View relationCodeDivider;

  @NonNull
  public final View rootScrollView;

  @NonNull
  public final View space;

  @NonNull
  public final FrameLayout valueAux1;

  @NonNull
  public final View valueAux2;

  @NonNull
  public final FrameLayout valueAux3;

  @NonNull
  public final FrameLayout valueAux4;

  @NonNull
  public final MaterialTextView valueBoxName;

  @NonNull
  public final MaterialTextView valueCode;

  @NonNull
  public final MaterialTextView valueDiscount1;

  @NonNull
  public final MaterialTextView valueDiscount1Dep;

  @NonNull
  public final MaterialTextView valueDiscount2;

  @NonNull
  public final MaterialTextView valueDiscount2Dep;

  @NonNull
  public final MaterialTextView valueDiscountEarly;

  @NonNull
  public final MaterialTextView valueDiscountEarlyDep;

  @NonNull
  public final NestedScrollView scrollNotes;

  @NonNull
  public final NestedScrollView scrollOrderNotes;

  @NonNull
  public final MaterialTextView valueNotes;

  @NonNull
  public final MaterialTextView valueOrderNotes;

  @NonNull
  public final MaterialTextView valueRisk;

  @Bindable
  protected DealerEntry mDealer;

  /**
   * Stored by a subclass's setSettings; no getter is declared here, so outside code cannot read it
   * back through this class.
   */
  @Bindable
  protected ImageResizer mSettings;

  /**
   * The arguments must arrive in this exact order and are copied to the fields one to one, so a
   * caller that swaps two views of the same type gets no compile error. _localFieldCount sizes the
   * base class table of observed objects.
   */
  protected FragmentDealerBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout aux1Divider, FrameLayout spareFrame, View spareView, View boxDivider, View codeDivider,
      ReadOnlySpinner discount1Divider, View discount2Divider, ReadOnlySpinner discountEarlyDivider,
      ConstraintLayout guidelineLeft, ReadOnlySpinner guidelineRight, MaterialTextView headerAux,
      MaterialTextView headerDiscounts, MaterialTextView headerGeneral, MaterialTextView headerInfo,
      MaterialTextView headerNotes, MaterialTextView imageView, MaterialTextView infoAux1, ImageView infoAux2,
      MaterialTextView infoAux3, MaterialTextView infoAux4, MaterialTextView infoBox, MaterialTextView infoCode,
      MaterialTextView infoDiscount1, MaterialTextView infoDiscount1Dep, MaterialTextView infoDiscount2,
      View infoDiscount2Dep, MaterialTextView infoDiscountEarly, MaterialTextView infoDiscountEarlyDep,
      MaterialTextView infoDiscountLine, MaterialTextView spareText, MaterialTextView infoName,
      MaterialTextView infoNotes, MaterialTextView infoOrderNotes, MaterialTextView infoPaymentmode,
      MaterialTextView infoRate, MaterialTextView infoRelationCode, MaterialTextView infoRisk,
      View infoShipping, ScrollView rateDivider, View relationCodeDivider, View rootScrollView,
      View space, FrameLayout valueAux1, View valueAux2, FrameLayout valueAux3, FrameLayout valueAux4,
      MaterialTextView valueBoxName, MaterialTextView valueCode, MaterialTextView valueDiscount1,
      MaterialTextView valueDiscount1Dep, MaterialTextView valueDiscount2, MaterialTextView valueDiscount2Dep,
      MaterialTextView valueDiscountEarly, MaterialTextView valueDiscountEarlyDep, NestedScrollView scrollNotes,
      NestedScrollView scrollOrderNotes, MaterialTextView valueNotes, MaterialTextView valueOrderNotes,
      MaterialTextView valueRisk) {
    // The base ViewDataBinding is set up first with the component, the root view and the
    // observed-field count, before any view field is assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.aux1Divider = aux1Divider;
    this.spareFrame = spareFrame;
    this.spareView = spareView;
    this.boxDivider = boxDivider;
    this.codeDivider = codeDivider;
    this.discount1Divider = discount1Divider;
    this.discount2Divider = discount2Divider;
    this.discountEarlyDivider = discountEarlyDivider;
    this.guidelineLeft = guidelineLeft;
    this.guidelineRight = guidelineRight;
    this.headerAux = headerAux;
    this.headerDiscounts = headerDiscounts;
    this.headerGeneral = headerGeneral;
    this.headerInfo = headerInfo;
    this.headerNotes = headerNotes;
    this.imageView = imageView;
    this.infoAux1 = infoAux1;
    this.infoAux2 = infoAux2;
    this.infoAux3 = infoAux3;
    this.infoAux4 = infoAux4;
    this.infoBox = infoBox;
    this.infoCode = infoCode;
    this.infoDiscount1 = infoDiscount1;
    this.infoDiscount1Dep = infoDiscount1Dep;
    this.infoDiscount2 = infoDiscount2;
    this.infoDiscount2Dep = infoDiscount2Dep;
    this.infoDiscountEarly = infoDiscountEarly;
    this.infoDiscountEarlyDep = infoDiscountEarlyDep;
    this.infoDiscountLine = infoDiscountLine;
    this.spareText = spareText;
    this.infoName = infoName;
    this.infoNotes = infoNotes;
    this.infoOrderNotes = infoOrderNotes;
    this.infoPaymentmode = infoPaymentmode;
    this.infoRate = infoRate;
    this.infoRelationCode = infoRelationCode;
    this.infoRisk = infoRisk;
    this.infoShipping = infoShipping;
    this.rateDivider = rateDivider;
    this.relationCodeDivider = relationCodeDivider;
    this.rootScrollView = rootScrollView;
    this.space = space;
    this.valueAux1 = valueAux1;
    this.valueAux2 = valueAux2;
    this.valueAux3 = valueAux3;
    this.valueAux4 = valueAux4;
    this.valueBoxName = valueBoxName;
    this.valueCode = valueCode;
    this.valueDiscount1 = valueDiscount1;
    this.valueDiscount1Dep = valueDiscount1Dep;
    this.valueDiscount2 = valueDiscount2;
    this.valueDiscount2Dep = valueDiscount2Dep;
    this.valueDiscountEarly = valueDiscountEarly;
    this.valueDiscountEarlyDep = valueDiscountEarlyDep;
    this.scrollNotes = scrollNotes;
    this.scrollOrderNotes = scrollOrderNotes;
    this.valueNotes = valueNotes;
    this.valueOrderNotes = valueOrderNotes;
    this.valueRisk = valueRisk;
  }

  /**
   * Abstract here; the subclass stores the dealer and schedules a rebind.
   */
  public abstract void setDealer(@Nullable DealerEntry dealer);

  /**
   * Returns the stored field without triggering any binding, so it is null until setDealer has
   * stored a dealer.
   */
  @Nullable
  public DealerEntry getDealer() {
    return mDealer;
  }

  /**
   * Abstract here, like setDealer.
   */
  public abstract void setSettings(@Nullable ImageResizer settings);

  /**
   * Passes the default component from DataBindingUtil, which is null unless a default component
   * was installed. attachToRoot has its usual LayoutInflater meaning.
   */
  @NonNull
  public static FragmentDealerBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the overload below, so both inflate paths end in the same inflateInternal call.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated overload that takes the component as a plain Object.
   */
  @NonNull
  @Deprecated
  public static FragmentDealerBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.fragment_dealer and returns the binding created for it,
    // cast to this class. The cast fails at runtime if that layout's binding does not extend
    // FragmentDealerBinding2.
    return ViewDataBinding.<FragmentDealerBinding2>inflateInternal(inflater, R.layout.fragment_dealer, root, attachToRoot, component);
  }
}
