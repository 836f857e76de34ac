/*
 * Implements the order line details binding: it pulls text and ids from an
 * OrderLineSizesColoursEntry into the views and pushes spinner selections back into that entry.
 * setOrderLine stores the entry and registers it as local field 0, so property changes arrive in
 * onFieldChange, which turns each known property id into a bit in mDirtyFlags. executeBindings
 * snapshots and clears those bits, reads only the getters whose masks match, then writes to the
 * views under the same masks. The two inverse listeners are attached on a full invalidation and
 * write box and rate ids back while an entry is set.
 */
package com.brinerex.sellforge.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.brinerex.sellforge.R;
import com.brinerex.sellforge.orders.models.OrderLineSizesColoursEntry;

public class OrderLineDetailsBindingImpl extends OrderLineDetailsBinding {

  /**
   * No included layouts, so mapBindings resolves every view of this layout itself.
   */
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Views reached by id occupy slots 26 to 59; slots 0 to 25 are found through binding tags, which
   * the constructor then clears.
   */
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.emptyDetails, 26);
    sViewsWithIds.put(R.id.notEditable, 27);
    sViewsWithIds.put(R.id.notEditableSubtitle, 28);
    sViewsWithIds.put(R.id.header, 29);
    sViewsWithIds.put(R.id.headerImagesAlt, 30);
    sViewsWithIds.put(R.id.imagesAlt, 31);
    sViewsWithIds.put(R.id.image, 32);
    sViewsWithIds.put(R.id.editDescription, 33);
    sViewsWithIds.put(R.id.buttonsLayout, 34);
    sViewsWithIds.put(R.id.buttonDelete, 35);
    sViewsWithIds.put(R.id.imageDelete, 36);
    sViewsWithIds.put(R.id.buttonSubstract, 37);
    sViewsWithIds.put(R.id.imageSubstract, 38);
    sViewsWithIds.put(R.id.buttonAdd, 39);
    sViewsWithIds.put(R.id.imageAdd, 40);
    sViewsWithIds.put(R.id.buttonAccept, 41);
    sViewsWithIds.put(R.id.imageAccept, 42);
    sViewsWithIds.put(R.id.selectedLinesLayout, 43);
    sViewsWithIds.put(R.id.selectedLinesList, 44);
    sViewsWithIds.put(R.id.detailsLayout, 45);
    sViewsWithIds.put(R.id.headerRates, 46);
    sViewsWithIds.put(R.id.headerBoxes, 47);
    sViewsWithIds.put(R.id.headerDiscount1, 48);
    sViewsWithIds.put(R.id.headerWeight, 49);
    sViewsWithIds.put(R.id.headerBulk, 50);
    sViewsWithIds.put(R.id.headerPrice, 51);
    sViewsWithIds.put(R.id.headerUnitsPerBox, 52);
    sViewsWithIds.put(R.id.headerSubtotalDiscounts, 53);
    sViewsWithIds.put(R.id.headerTaxes, 54);
    sViewsWithIds.put(R.id.headerTotal, 55);
    sViewsWithIds.put(R.id.headerDiscount2, 56);
    sViewsWithIds.put(R.id.headerUnits, 57);
    sViewsWithIds.put(R.id.headerSubtotal, 58);
    sViewsWithIds.put(R.id.headerDiscounts, 59);
  }

  private OrderLineDetailsBindingImpl(DataBindingComponent bindingComponent, @NonNull View root,
      Object[] bindings) {
    // One local field, slot 0, for the observed order line. Each argument is the view at its slot;
    // for example boxSpinner is slot 5 and rateSpinner slot 4.
    super(bindingComponent, root, 1
        , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[3]
        , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[2]
        , (com.brinerex.sellforge.widget.ReadOnlySpinner) bindings[5]
        , (android.widget.RelativeLayout) bindings[41]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[39]
        , (android.widget.RelativeLayout) bindings[35]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[37]
        , (androidx.cardview.widget.CardView) bindings[34]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[45]
        , (android.widget.ImageView) bindings[33]
        , (android.view.View) bindings[26]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[29]
        , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[47]
        , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[50]
        , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[48]
        , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[56]
        , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[59]
        , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[30]
        , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[18]
        , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[20]
        , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[22]
        , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[24]
        , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[51]
        , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[46]
        , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[58]
        , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[53]
        , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[54]
        , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[55]
        , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[57]
        , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[52]
        , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[49]
        , (android.widget.ImageView) bindings[32]
        , (android.widget.ImageView) bindings[42]
        , (android.widget.ImageView) bindings[40]
        , (android.widget.ImageView) bindings[36]
        , (android.widget.ImageView) bindings[38]
        , (androidx.recyclerview.widget.RecyclerView) bindings[31]
        , (android.widget.RelativeLayout) bindings[27]
        , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[28]
        , (com.brinerex.sellforge.widget.ReadOnlySpinner) bindings[4]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        , (androidx.cardview.widget.CardView) bindings[43]
        , (androidx.recyclerview.widget.RecyclerView) bindings[44]
        , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[8]
        , (android.widget.TextView) bindings[6]
        , (android.widget.TextView) bindings[14]
        , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[17]
        , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[19]
        , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[21]
        , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[23]
        , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[25]
        , (android.widget.TextView) bindings[9]
        , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[16]
        , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[11]
        , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[12]
        , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[13]
        , (android.widget.TextView) bindings[15]
        , (android.widget.TextView) bindings[10]
        , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[7]
        );
    // Clears the binding tags that mapBindings used to locate slots 0 to 25, so the tags do not
    // stay on the views.
    this.plusOneLabel.setTag(null);
    this.minusOneLabel.setTag(null);
    this.boxSpinner.setTag(null);
    this.contentLayout.setTag(null);
    this.customInfoLabel1.setTag(null);
    this.customInfoLabel2.setTag(null);
    this.customInfoLabel0.setTag(null);
    this.customInfoLabel3.setTag(null);
    this.rateSpinner.setTag(null);
    this.rootLayout.setTag(null);
    this.ratesLabel.setTag(null);
    this.boxesLabel.setTag(null);
    this.discountLabel.setTag(null);
    this.priceLabel.setTag(null);
    this.bulkLabel.setTag(null);
    this.weightLabel.setTag(null);
    this.unitsLabel.setTag(null);
    this.taxesLabel.setTag(null);
    this.priceValue.setTag(null);
    this.subtotalLabel.setTag(null);
    this.totalLabel.setTag(null);
    this.unitsPerBoxLabel.setTag(null);
    this.discountsLabel.setTag(null);
    this.boxNameLabel.setTag(null);
    this.rateNameLabel.setTag(null);
    this.subtotalValue.setTag(null);
    setRootTag(root);
    // Schedules the first full bind.
    invalidateAll();
  }

  public OrderLineDetailsBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
    // Sixty slots give indices 0 to 59, matching the highest slot mapped above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 60, sIncludes, sViewsWithIds));
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Sets only flag 5 (0x20), but every mask tested in executeBindings includes 0x20. This
        // forces every getter read and view write, and it is the only path in this class that
        // installs the spinner listeners.
        mDirtyFlags = 0x20L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // 146 is the same variable id this class passes to notifyPropertyChanged for orderLine. Any
    // other id is rejected with false, and a value for 146 that is not an entry fails the cast.
    if (146 == variableId) {
      setOrderLine((OrderLineSizesColoursEntry) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setOrderLine(@Nullable OrderLineSizesColoursEntry OrderLine) {
    // Moves observation slot 0 to the new entry, so changes on a previously set entry no longer
    // mark this binding dirty; a null entry just drops the registration.
    updateRegistration(0, OrderLine);
    this.mOrderLine = OrderLine;
    synchronized(this) {
      // Flag 0 marks the whole entry as changed. It matches masks 0x21, 0x23, 0x25, 0x29 and 0x31,
      // so it refreshes every entry-driven view, but not the listener setup under 0x20.
      mDirtyFlags |= 0x1L;
    }
    // Tells observers of this binding that the orderLine property changed, before the rebind is
    // queued.
    notifyPropertyChanged(146);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Slot 0 is the only observed field, registered in setOrderLine.
    switch (localFieldId) {
      case 0 :
        return onOrderLineFieldChange((OrderLineSizesColoursEntry) object, fieldId);
    }
    return false;
  }
  /**
   * Maps entry property ids to dirty bits as the flag mapping below lists: 0 is the whole entry,
   * 19 the box name, 192 the rate id, 18 the box id and 183 the price. Returning true asks for a
   * rebind; unknown ids return false and cause none. For example, a change with id 192 sets 0x4,
   * and in executeBindings only mask 0x25 contains 0x4, so only the rate spinner selection is
   * refreshed.
   */
  private boolean onOrderLineFieldChange(OrderLineSizesColoursEntry ObservableField, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    if (fieldId == 19) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    if (fieldId == 192) {
      synchronized(this) {
        mDirtyFlags |= 0x4L;
      }
      return true;
    }
    if (fieldId == 18) {
      synchronized(this) {
        mDirtyFlags |= 0x8L;
      }
      return true;
    }
    else if (fieldId == 183) {
      synchronized(this) {
        mDirtyFlags |= 0x10L;
      }
      return true;
    }
    return false;
  }

  /**
   * Runs when the box spinner selection changes: it reads the selected id through BindingHelper
   * and stores it with setBoxId, and does nothing while no entry is set. The entry is read once
   * into a local, so the null check and the write apply to the same object.
   */
  private androidx.databinding.InverseBindingListener boxIdListener = new androidx.databinding.InverseBindingListener() {
    @Override
    public void onChange() {
      long boxId = com.brinerex.sellforge.reports_ok.BindingHelper.getSelectedId(boxSpinner);
      // Inverse of orderLine.getBoxId()
      com.brinerex.sellforge.orders.models.OrderLineSizesColoursEntry orderLine1 = mOrderLine;
      // orderLine != null
      boolean orderLineJavaLangObjectNull2 = (orderLine1) != (null);
      if (orderLineJavaLangObjectNull2) {
        orderLine1.setBoxId(((long) boxId));
      }
    }
  };
  /**
   * Does the same write-back for the rate spinner, through setRateId.
   */
  private androidx.databinding.InverseBindingListener rateIdListener = new androidx.databinding.InverseBindingListener() {
    @Override
    public void onChange() {
      long rateId = com.brinerex.sellforge.reports_ok.BindingHelper.getSelectedId(rateSpinner);
      // Inverse of orderLine.getRateId()
      com.brinerex.sellforge.orders.models.OrderLineSizesColoursEntry orderLine1 = mOrderLine;
      // orderLine != null
      boolean orderLineJavaLangObjectNull2 = (orderLine1) != (null);
      if (orderLineJavaLangObjectNull2) {
        orderLine1.setRateId(rateId);
      }
    }
  };

  @Override
  protected void executeBindings() {
    // Copies and clears the flags under the lock, so a change that arrives while views are being
    // written sets fresh bits for a later pass instead of being lost.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String orderLineGetField18 = null;
    java.lang.String orderLineBoxNameGlobalStringX1 = null;
    long orderLineGetRateId = 0;
    long orderLineGetBoxId = 0;
    java.lang.String orderLineGetField15 = null;
    java.lang.String orderLineGetCustomInfoField0 = null;
    java.lang.String orderLineGetField20 = null;
    java.lang.String orderLineGetField16 = null;
    java.lang.String orderLineGetField8 = null;
    com.brinerex.sellforge.orders.models.OrderLineSizesColoursEntry orderLine = mOrderLine;
    java.lang.String orderLineGetCustomValueField0 = null;
    java.lang.String orderLineGetCustomValueField2 = null;
    java.lang.String orderLineGetField6 = null;
    java.lang.String orderLineGetPrice = null;
    java.lang.String orderLineGetField17 = null;
    java.lang.String orderLineGetCustomInfoField1 = null;
    java.lang.String orderLineGetCustomInfoField2 = null;
    java.lang.String orderLineGetCustomInfoField3 = null;
    java.lang.String orderLineGetField14 = null;
    java.lang.String orderLineGetField9 = null;
    java.lang.String orderLineBoxNameGlobalStringX1X2 = null;
    java.lang.String orderLineGetField7 = null;
    java.lang.String orderLineGetField19 = null;
    java.lang.String orderLineGetCustomValueField3 = null;
    java.lang.String orderLineGetCustomValueField1 = null;

    // 0x3f covers all six flags; with none set, no getter is called.
    if ((dirtyFlags & 0x3fL) != 0) {

        // The label texts are read only for flag 0 or 5; with a null entry they stay null and the
        // text views are given null.
        if ((dirtyFlags & 0x21L) != 0) {
          if (orderLine != null) {
            // read orderLine.getField(18)
            orderLineGetField18 = orderLine.getField(18);
            // read orderLine.getCustomInfoField(2)
            orderLineGetCustomInfoField2 = orderLine.getCustomInfoField(2);
            // read orderLine.getField(15)
            orderLineGetField15 = orderLine.getField(15);
            // read orderLine.getCustomInfoField(0)
            orderLineGetCustomInfoField0 = orderLine.getCustomInfoField(0);
            // read orderLine.getField(20)
            orderLineGetField20 = orderLine.getField(20);
            // read orderLine.getField(16)
            orderLineGetField16 = orderLine.getField(16);
            // read orderLine.getField(8)
            orderLineGetField8 = orderLine.getField(8);
            // read orderLine.getCustomValueField(0)
            orderLineGetCustomValueField0 = orderLine.getCustomValueField(0);
            // read orderLine.getCustomValueField(2)
            orderLineGetCustomValueField2 = orderLine.getCustomValueField(2);
            // read orderLine.getField(6)
            orderLineGetField6 = orderLine.getField(6);
            // read orderLine.getField(17)
            orderLineGetField17 = orderLine.getField(17);
            // read orderLine.getCustomInfoField(1)
            orderLineGetCustomInfoField1 = orderLine.getCustomInfoField(1);
            // read orderLine.getCustomInfoField(3)
            orderLineGetCustomInfoField3 = orderLine.getCustomInfoField(3);
            // read orderLine.getField(14)
            orderLineGetField14 = orderLine.getField(14);
            // read orderLine.getField(9)
            orderLineGetField9 = orderLine.getField(9);
            // read orderLine.getField(7)
            orderLineGetField7 = orderLine.getField(7);
            // read orderLine.getField(19)
            orderLineGetField19 = orderLine.getField(19);
            // read orderLine.getCustomValueField(3)
            orderLineGetCustomValueField3 = orderLine.getCustomValueField(3);
            // read orderLine.getCustomValueField(1)
            orderLineGetCustomValueField1 = orderLine.getCustomValueField(1);
          }
        }
        // The rate id is re-read for flag 2 as well as on a full refresh; it stays 0 when there is
        // no entry.
        if ((dirtyFlags & 0x25L) != 0) {

          if (orderLine != null) {
            // read orderLine.getRateId()
            orderLineGetRateId = orderLine.getRateId();
          }
        }
        // The box id follows flag 3 and defaults to 0 when there is no entry.
        if ((dirtyFlags & 0x29L) != 0) {

          if (orderLine != null) {
            // read orderLine.getBoxId()
            orderLineGetBoxId = orderLine.getBoxId();
          }
        }
        // The price follows flag 4.
        if ((dirtyFlags & 0x31L) != 0) {

          if (orderLine != null) {
            // read orderLine.getPrice()
            orderLineGetPrice = orderLine.getPrice();
          }
        }
        // The box name follows flag 1. One variable holds the raw name and is then overwritten
        // with the minus text, so the plus text must be built first: a name of "Box 6" gives "Box
        // 6 [+1]" and then "Box 6 [-1]".
        if ((dirtyFlags & 0x23L) != 0) {

        if (orderLine != null) {
          // read orderLine.getBoxName()
          orderLineBoxNameGlobalStringX1 = orderLine.getBoxName();
        }

        // read (orderLine.getBoxName()) + (" [+1]")
        orderLineBoxNameGlobalStringX1X2 = (orderLineBoxNameGlobalStringX1) + (" [+1]");

        // read (orderLine.getBoxName()) + (" [-1]")
        orderLineBoxNameGlobalStringX1 = (orderLineBoxNameGlobalStringX1) + (" [-1]");
      }
    }
    // Uses the same mask as the reads above, so both strings are computed in the same pass that
    // uses them.
    if ((dirtyFlags & 0x23L) != 0) {
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.plusOneLabel, orderLineBoxNameGlobalStringX1X2);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.minusOneLabel, orderLineBoxNameGlobalStringX1);
    }
    if ((dirtyFlags & 0x29L) != 0) {
      // Selects the box id in the spinner; when there is no entry this passes 0.
      com.brinerex.sellforge.reports_ok.BindingHelper.setSelectedId(this.boxSpinner, orderLineGetBoxId);
    }
    // Only a full invalidation attaches the listeners; a null item-click listener is passed along
    // with each inverse listener.
    if ((dirtyFlags & 0x20L) != 0) {
      com.brinerex.sellforge.reports_ok.BindingHelper.setSpinnerListeners(this.boxSpinner, (android.widget.AdapterView.OnItemClickListener)null, boxIdListener);
      com.brinerex.sellforge.reports_ok.BindingHelper.setSpinnerListeners(this.rateSpinner, (android.widget.AdapterView.OnItemClickListener)null, rateIdListener);
    }
    // Every text set here comes from the values read under the same 0x21 mask.
    if ((dirtyFlags & 0x21L) != 0) {
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.customInfoLabel1, orderLineGetCustomInfoField0);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.customInfoLabel2, orderLineGetCustomInfoField1);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.customInfoLabel0, orderLineGetCustomInfoField2);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.customInfoLabel3, orderLineGetCustomInfoField3);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.ratesLabel, orderLineGetField20);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.boxesLabel, orderLineGetField6);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.discountLabel, orderLineGetField7);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.priceLabel, orderLineGetField15);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.bulkLabel, orderLineGetCustomValueField0);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.weightLabel, orderLineGetCustomValueField1);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.unitsLabel, orderLineGetCustomValueField2);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.taxesLabel, orderLineGetCustomValueField3);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtotalLabel, orderLineGetField14);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.totalLabel, orderLineGetField16);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.unitsPerBoxLabel, orderLineGetField17);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.discountsLabel, orderLineGetField18);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.boxNameLabel, orderLineGetField9);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.rateNameLabel, orderLineGetField8);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtotalValue, orderLineGetField19);
    }
    if ((dirtyFlags & 0x25L) != 0) {
      // Updates the rate spinner under the rate mask, after the box spinner update.
      com.brinerex.sellforge.reports_ok.BindingHelper.setSelectedId(this.rateSpinner, orderLineGetRateId);
    }
    if ((dirtyFlags & 0x31L) != 0) {
      // The only view refreshed on a price change alone.
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.priceValue, orderLineGetPrice);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): orderLine._all
      flag 1 (0x2L): orderLine.boxName
      flag 2 (0x4L): orderLine.rateId
      flag 3 (0x8L): orderLine.boxId
      flag 4 (0x10L): orderLine.price
      flag 5 (0x20L): null
  flag mapping end*/
}
