/*
 * Holds typed references to every view of the fragment_order_line_details layout, plus the order
 * line entry that layout displays. Callers get an instance either from an inflate overload, which
 * builds a new view tree from the layout, or from a bind overload, which wraps a view tree that
 * already exists. The overloads without a component pass DataBindingUtil.getDefaultComponent() to
 * the deprecated overloads that take one. The constructor stores each view reference it is handed,
 * and the displayed line lives in mLine, written through the abstract setLine and read through
 * getLine.
 */
package com.brinerex.sellforge.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.brinerex.materialwidgets.widget.MaterialTextView;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.orders.models.OrderLineSizesColoursEntry;
import com.brinerex.sellforge.widget.ReadOnlySpinner;

/**
 * Abstract because setLine has no body here, so any instance returned by inflate or bind is a
 * concrete subclass that pushes the line into these views.
 */
public abstract class FragmentOrderLineDetailsBinding extends ViewDataBinding {
  /**
   * Each view field is final and marked non-null, so it is filled once in the constructor and must
   * name a view that the layout really contains.
   */
  @NonNull
  public final MaterialTextView bottomAdd;

  @NonNull
  public final MaterialTextView bottomSubstract;

  @NonNull
  public final ReadOnlySpinner boxesSpinner;

  @NonNull
  public final RelativeLayout buttonAccept;

  @NonNull
  public final ConstraintLayout buttonAdd;

  @NonNull
  public final RelativeLayout buttonDelete;

  @NonNull
  public final ConstraintLayout buttonSubstract;

  @NonNull
  public final CardView buttonsLayout;

  @NonNull
  public final ConstraintLayout detail;

  @NonNull
  public final ConstraintLayout detailsLayout;

  @NonNull
  public final ImageView editDescription;

  @NonNull
  public final View emptyDetails;

  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final MaterialTextView headerBoxes;

  @NonNull
  public final MaterialTextView headerBulk;

  @NonNull
  public final MaterialTextView headerDiscount1;

  @NonNull
  public final MaterialTextView headerDiscount2;

  @NonNull
  public final MaterialTextView headerDiscounts;

  @NonNull
  public final MaterialTextView headerImagesAlt;

  @NonNull
  public final MaterialTextView headerInfo1;

  @NonNull
  public final MaterialTextView headerInfo2;

  @NonNull
  public final MaterialTextView headerInfo3;

  @NonNull
  public final MaterialTextView headerInfo4;

  @NonNull
  public final MaterialTextView headerPrice;

  @NonNull
  public final MaterialTextView headerRates;

  @NonNull
  public final MaterialTextView headerSubtotal;

  @NonNull
  public final MaterialTextView headerSubtotalDiscounts;

  @NonNull
  public final MaterialTextView headerTaxes;

  @NonNull
  public final MaterialTextView headerTotal;

  @NonNull
  public final MaterialTextView headerUnits;

  @NonNull
  public final MaterialTextView headerUnitsPerBox;

  @NonNull
  public final MaterialTextView headerWeight;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView imageAccept;

  @NonNull
  public final ImageView imageAdd;

  @NonNull
  public final ImageView imageDelete;

  @NonNull
  public final ImageView imageSubstract;

  @NonNull
  public final RecyclerView imagesAlt;

  @NonNull
  public final RelativeLayout notEditable;

  @NonNull
  public final MaterialTextView notEditableSubtitle;

  @NonNull
  public final ReadOnlySpinner ratesSpinner;

  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final CardView selectedLinesLayout;

  @NonNull
  public final RecyclerView selectedLinesList;

  @NonNull
  public final MaterialTextView valueBulk;

  /**
   * Several value fields, such as the discounts, price, units and units per box, are typed as
   * plain TextView rather than MaterialTextView, so only TextView methods can be called on them
   * without a cast.
   */
  @NonNull
  public final TextView valueDiscount1;

  @NonNull
  public final TextView valueDiscount2;

  @NonNull
  public final MaterialTextView valueDiscounts;

  @NonNull
  public final MaterialTextView valueInfo1;

  @NonNull
  public final MaterialTextView valueInfo2;

  @NonNull
  public final MaterialTextView valueInfo3;

  @NonNull
  public final MaterialTextView valueInfo4;

  @NonNull
  public final TextView valuePrice;

  @NonNull
  public final MaterialTextView valueSubtotal;

  @NonNull
  public final MaterialTextView valueSubtotalDiscounts;

  @NonNull
  public final MaterialTextView valueTaxes;

  @NonNull
  public final MaterialTextView valueTotal;

  @NonNull
  public final TextView valueUnits;

  @NonNull
  public final TextView valueUnitsPerBox;

  @NonNull
  public final MaterialTextView valueWeight;

  @Bindable
  protected OrderLineSizesColoursEntry mLine;

  /**
   * The parameter order must match the fields one for one, because each argument is copied
   * straight into the field of the same name; swapping two views of the same type would still
   * compile but wire the wrong widget.
   */
  protected FragmentOrderLineDetailsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MaterialTextView bottomAdd, MaterialTextView bottomSubstract,
      ReadOnlySpinner boxesSpinner, RelativeLayout buttonAccept, ConstraintLayout buttonAdd,
      RelativeLayout buttonDelete, ConstraintLayout buttonSubstract, CardView buttonsLayout,
      ConstraintLayout detail, ConstraintLayout detailsLayout, ImageView editDescription,
      View emptyDetails, ConstraintLayout header, MaterialTextView headerBoxes,
      MaterialTextView headerBulk, MaterialTextView headerDiscount1, MaterialTextView headerDiscount2,
      MaterialTextView headerDiscounts, MaterialTextView headerImagesAlt,
      MaterialTextView headerInfo1, MaterialTextView headerInfo2, MaterialTextView headerInfo3,
      MaterialTextView headerInfo4, MaterialTextView headerPrice, MaterialTextView headerRates,
      MaterialTextView headerSubtotal, MaterialTextView headerSubtotalDiscounts,
      MaterialTextView headerTaxes, MaterialTextView headerTotal, MaterialTextView headerUnits,
      MaterialTextView headerUnitsPerBox, MaterialTextView headerWeight, ImageView image,
      ImageView imageAccept, ImageView imageAdd, ImageView imageDelete, ImageView imageSubstract,
      RecyclerView imagesAlt, RelativeLayout notEditable, MaterialTextView notEditableSubtitle,
      ReadOnlySpinner ratesSpinner, ConstraintLayout root, CardView selectedLinesLayout,
      RecyclerView selectedLinesList, MaterialTextView valueBulk, TextView valueDiscount1,
      TextView valueDiscount2, MaterialTextView valueDiscounts, MaterialTextView valueInfo1,
      MaterialTextView valueInfo2, MaterialTextView valueInfo3, MaterialTextView valueInfo4,
      TextView valuePrice, MaterialTextView valueSubtotal, MaterialTextView valueSubtotalDiscounts,
      MaterialTextView valueTaxes, MaterialTextView valueTotal, TextView valueUnits,
      TextView valueUnitsPerBox, MaterialTextView valueWeight) {
    // The binding component, root view and local field count go to ViewDataBinding first, since
    // Java requires the superclass constructor call before any field assignment.
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomAdd = bottomAdd;
    this.bottomSubstract = bottomSubstract;
    this.boxesSpinner = boxesSpinner;
    this.buttonAccept = buttonAccept;
    this.buttonAdd = buttonAdd;
    this.buttonDelete = buttonDelete;
    this.buttonSubstract = buttonSubstract;
    this.buttonsLayout = buttonsLayout;
    this.detail = detail;
    this.detailsLayout = detailsLayout;
    this.editDescription = editDescription;
    this.emptyDetails = emptyDetails;
    this.header = header;
    this.headerBoxes = headerBoxes;
    this.headerBulk = headerBulk;
    this.headerDiscount1 = headerDiscount1;
    this.headerDiscount2 = headerDiscount2;
    this.headerDiscounts = headerDiscounts;
    this.headerImagesAlt = headerImagesAlt;
    this.headerInfo1 = headerInfo1;
    this.headerInfo2 = headerInfo2;
    this.headerInfo3 = headerInfo3;
    this.headerInfo4 = headerInfo4;
    this.headerPrice = headerPrice;
    this.headerRates = headerRates;
    this.headerSubtotal = headerSubtotal;
    this.headerSubtotalDiscounts = headerSubtotalDiscounts;
    this.headerTaxes = headerTaxes;
    this.headerTotal = headerTotal;
    this.headerUnits = headerUnits;
    this.headerUnitsPerBox = headerUnitsPerBox;
    this.headerWeight = headerWeight;
    this.image = image;
    this.imageAccept = imageAccept;
    this.imageAdd = imageAdd;
    this.imageDelete = imageDelete;
    this.imageSubstract = imageSubstract;
    this.imagesAlt = imagesAlt;
    this.notEditable = notEditable;
    this.notEditableSubtitle = notEditableSubtitle;
    this.ratesSpinner = ratesSpinner;
    this.root = root;
    this.selectedLinesLayout = selectedLinesLayout;
    this.selectedLinesList = selectedLinesList;
    this.valueBulk = valueBulk;
    this.valueDiscount1 = valueDiscount1;
    this.valueDiscount2 = valueDiscount2;
    this.valueDiscounts = valueDiscounts;
    this.valueInfo1 = valueInfo1;
    this.valueInfo2 = valueInfo2;
    this.valueInfo3 = valueInfo3;
    this.valueInfo4 = valueInfo4;
    this.valuePrice = valuePrice;
    this.valueSubtotal = valueSubtotal;
    this.valueSubtotalDiscounts = valueSubtotalDiscounts;
    this.valueTaxes = valueTaxes;
    this.valueTotal = valueTotal;
    this.valueUnits = valueUnits;
    this.valueUnitsPerBox = valueUnitsPerBox;
    this.valueWeight = valueWeight;
  }

  /**
   * Accepts null, so callers may clear the displayed line; the concrete subclass decides how the
   * views react to that.
   */
  public abstract void setLine(@Nullable OrderLineSizesColoursEntry line);

  @Nullable
  public OrderLineSizesColoursEntry getLine() {
    // Returns whatever the subclass last stored, or null if setLine was never called or was called
    // with null.
    return mLine;
  }

  @NonNull
  public static FragmentOrderLineDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component registered with DataBindingUtil, so most callers never handle a
    // component object themselves.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentOrderLineDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.fragment_order_line_details through inflateInternal; with attachToRoot
    // true the new view is added to root, and with false root only supplies layout parameters and
    // may be null.
    return ViewDataBinding.<FragmentOrderLineDetailsBinding>inflateInternal(inflater, R.layout.fragment_order_line_details, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentOrderLineDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // A convenience form for when no parent is known, again using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentOrderLineDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false for attaching, so the returned root view is detached and has
    // no parent layout parameters; the caller must add it to a hierarchy.
    return ViewDataBinding.<FragmentOrderLineDetailsBinding>inflateInternal(inflater, R.layout.fragment_order_line_details, null, false, component);
  }

  public static FragmentOrderLineDetailsBinding bind(@NonNull View view) {
    // Used when the layout is already inflated, for example by a fragment's own inflation, and
    // only the binding object is still needed.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentOrderLineDetailsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast is needed because ViewDataBinding.bind returns the base binding type; the layout id
    // tells it which binding class to create for the view.
    return (FragmentOrderLineDetailsBinding)bind(component, view, R.layout.fragment_order_line_details);
  }
}
