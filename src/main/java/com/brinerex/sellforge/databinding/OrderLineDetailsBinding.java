/*
 * Declares the public view fields and the observable order-line variable for the order line
 * details layout, leaving the binding logic to a concrete subclass. The static inflate methods
 * create an instance from R.layout.fragment_order_line_details. The subclass constructor fills
 * every final field once, in the parameter order of the protected constructor. setOrderLine in the
 * subclass stores the entry, which getOrderLine then returns.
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

public abstract class OrderLineDetailsBinding extends ViewDataBinding {
  /**
   * Shows the order line's box name followed by " [+1]"; the subclass refreshes it when the whole
   * entry or its box name changes.
   */
  @NonNull
  public final MaterialTextView plusOneLabel;

  /**
   * Shows the same box name with " [-1]" appended, refreshed together with plusOneLabel.
   */
  @NonNull
  public final MaterialTextView minusOneLabel;

  /**
   * Two-way bound to the order line's box id: the selection follows getBoxId, and a user pick is
   * written back through setBoxId.
   */
  @NonNull
  public final ReadOnlySpinner boxSpinner;

  @NonNull
  public final RelativeLayout acceptButton;

  @NonNull
  public final ConstraintLayout addButton;

  @NonNull
  public final RelativeLayout deleteButton;

  @NonNull
  public final ConstraintLayout subtractButton;

  @NonNull
  public final CardView buttonsCard;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ConstraintLayout detailsLayout;

  @NonNull
  public final ImageView editDescriptionIcon;

  @NonNull
  public final View emptyDetailsView;

  @NonNull
  public final ConstraintLayout headerLayout;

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

  /**
   * The custom info labels are not indexed like their names: customInfoLabel1 shows
   * getCustomInfoField(0), customInfoLabel2 field 1, customInfoLabel0 field 2 and customInfoLabel3
   * field 3.
   */
  @NonNull
  public final MaterialTextView customInfoLabel1;

  @NonNull
  public final MaterialTextView customInfoLabel2;

  @NonNull
  public final MaterialTextView customInfoLabel0;

  @NonNull
  public final MaterialTextView customInfoLabel3;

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
  public final ImageView imageSubtract;

  @NonNull
  public final RecyclerView imagesList;

  @NonNull
  public final RelativeLayout notEditableLayout;

  @NonNull
  public final MaterialTextView notEditableSubtitle;

  /**
   * Two-way bound to the rate id, the same way boxSpinner is bound to the box id, through
   * getRateId and setRateId.
   */
  @NonNull
  public final ReadOnlySpinner rateSpinner;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final CardView selectedLinesCard;

  @NonNull
  public final RecyclerView selectedLinesList;

  /**
   * Shows getField(20) of the order line. This field and the other label fields below take their
   * text from numbered getField or getCustomValueField calls, and they are refreshed only on a
   * full refresh of the entry.
   */
  @NonNull
  public final MaterialTextView ratesLabel;

  @NonNull
  public final TextView boxesLabel;

  @NonNull
  public final TextView discountLabel;

  @NonNull
  public final MaterialTextView priceLabel;

  /**
   * bulkLabel, weightLabel, unitsLabel and taxesLabel show getCustomValueField 0 to 3, in that
   * order.
   */
  @NonNull
  public final MaterialTextView bulkLabel;

  @NonNull
  public final MaterialTextView weightLabel;

  @NonNull
  public final MaterialTextView unitsLabel;

  @NonNull
  public final MaterialTextView taxesLabel;

  /**
   * The only text field refreshed on a price change alone; it shows getPrice.
   */
  @NonNull
  public final TextView priceValue;

  @NonNull
  public final MaterialTextView subtotalLabel;

  @NonNull
  public final MaterialTextView totalLabel;

  @NonNull
  public final MaterialTextView unitsPerBoxLabel;

  @NonNull
  public final MaterialTextView discountsLabel;

  @NonNull
  public final TextView boxNameLabel;

  @NonNull
  public final TextView rateNameLabel;

  /**
   * Shows getField(19), set together with the other label texts.
   */
  @NonNull
  public final MaterialTextView subtotalValue;

  /**
   * The current entry, possibly null. The subclass sets it in setOrderLine and also observes it,
   * so property changes on the entry trigger partial rebinds.
   */
  @Bindable
  protected OrderLineSizesColoursEntry mOrderLine;

  /**
   * Arguments are assigned positionally. The subclass passes views from its bindings array in this
   * exact order, so adding or reordering a parameter must be matched there.
   */
  protected OrderLineDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialTextView plusOneLabel, MaterialTextView minusOneLabel, ReadOnlySpinner boxSpinner,
      RelativeLayout acceptButton,
      ConstraintLayout addButton, RelativeLayout deleteButton, ConstraintLayout subtractButton,
      CardView buttonsCard, ConstraintLayout contentLayout, ConstraintLayout detailsLayout,
      ImageView editDescriptionIcon, View emptyDetailsView, ConstraintLayout headerLayout,
      MaterialTextView headerBoxes, MaterialTextView headerBulk, MaterialTextView headerDiscount1,
      MaterialTextView headerDiscount2, MaterialTextView headerDiscounts,
      MaterialTextView headerImagesAlt, MaterialTextView customInfoLabel1,
      MaterialTextView customInfoLabel2, MaterialTextView customInfoLabel0,
      MaterialTextView customInfoLabel3, MaterialTextView headerPrice, MaterialTextView headerRates,
      MaterialTextView headerSubtotal, MaterialTextView headerSubtotalDiscounts,
      MaterialTextView headerTaxes, MaterialTextView headerTotal, MaterialTextView headerUnits,
      MaterialTextView headerUnitsPerBox, MaterialTextView headerWeight, ImageView image,
      ImageView imageAccept, ImageView imageAdd, ImageView imageDelete, ImageView imageSubtract,
      RecyclerView imagesList, RelativeLayout notEditableLayout,
      MaterialTextView notEditableSubtitle, ReadOnlySpinner rateSpinner,
      ConstraintLayout rootLayout, CardView selectedLinesCard,
      RecyclerView selectedLinesList, MaterialTextView ratesLabel, TextView boxesLabel,
      TextView discountLabel, MaterialTextView priceLabel, MaterialTextView bulkLabel,
      MaterialTextView weightLabel, MaterialTextView unitsLabel, MaterialTextView taxesLabel,
      TextView priceValue, MaterialTextView subtotalLabel, MaterialTextView totalLabel,
      MaterialTextView unitsPerBoxLabel, MaterialTextView discountsLabel, TextView boxNameLabel,
      TextView rateNameLabel, MaterialTextView subtotalValue) {
    // _localFieldCount is the number of observable slots the binding tracks; the subclass passes
    // 1, for the order line.
    super(_bindingComponent, _root, _localFieldCount);
    this.plusOneLabel = plusOneLabel;
    this.minusOneLabel = minusOneLabel;
    this.boxSpinner = boxSpinner;
    this.acceptButton = acceptButton;
    this.addButton = addButton;
    this.deleteButton = deleteButton;
    this.subtractButton = subtractButton;
    this.buttonsCard = buttonsCard;
    this.contentLayout = contentLayout;
    this.detailsLayout = detailsLayout;
    this.editDescriptionIcon = editDescriptionIcon;
    this.emptyDetailsView = emptyDetailsView;
    this.headerLayout = headerLayout;
    this.headerBoxes = headerBoxes;
    this.headerBulk = headerBulk;
    this.headerDiscount1 = headerDiscount1;
    this.headerDiscount2 = headerDiscount2;
    this.headerDiscounts = headerDiscounts;
    this.headerImagesAlt = headerImagesAlt;
    this.customInfoLabel1 = customInfoLabel1;
    this.customInfoLabel2 = customInfoLabel2;
    this.customInfoLabel0 = customInfoLabel0;
    this.customInfoLabel3 = customInfoLabel3;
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
    this.imageSubtract = imageSubtract;
    this.imagesList = imagesList;
    this.notEditableLayout = notEditableLayout;
    this.notEditableSubtitle = notEditableSubtitle;
    this.rateSpinner = rateSpinner;
    this.rootLayout = rootLayout;
    this.selectedLinesCard = selectedLinesCard;
    this.selectedLinesList = selectedLinesList;
    this.ratesLabel = ratesLabel;
    this.boxesLabel = boxesLabel;
    this.discountLabel = discountLabel;
    this.priceLabel = priceLabel;
    this.bulkLabel = bulkLabel;
    this.weightLabel = weightLabel;
    this.unitsLabel = unitsLabel;
    this.taxesLabel = taxesLabel;
    this.priceValue = priceValue;
    this.subtotalLabel = subtotalLabel;
    this.totalLabel = totalLabel;
    this.unitsPerBoxLabel = unitsPerBoxLabel;
    this.discountsLabel = discountsLabel;
    this.boxNameLabel = boxNameLabel;
    this.rateNameLabel = rateNameLabel;
    this.subtotalValue = subtotalValue;
  }

  /**
   * Implementations store the entry, register it for change notifications and schedule a rebind.
   */
  public abstract void setOrderLine(@Nullable OrderLineSizesColoursEntry orderLine);

  @Nullable
  public OrderLineSizesColoursEntry getOrderLine() {
    return mOrderLine;
  }

  @NonNull
  public static OrderLineDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default binding component from DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static OrderLineDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the inflated view is added to root; the result is cast to this
    // abstract type.
    return (OrderLineDetailsBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_order_line_details, root, attachToRoot, component);
  }
}
