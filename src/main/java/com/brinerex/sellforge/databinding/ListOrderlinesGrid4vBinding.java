/*
 * Binds an order line and its row labels onto a grid row that adds a guideline and a boxes text to
 * the image, code, discounts, price, subtotal, total and units views. setDetails and setOrderLine,
 * or setVariable, store the models in the base class fields, observe them in slots 0 and 1 and OR
 * a bit into dirtyFlags. onFieldChange turns each later property change into its own bit.
 * executeBindings takes and clears the bits under the lock, calls only the getters its masks hit
 * and writes only the matching views. The bits run from 0x1 to 0x8000, and 0x8000, set by
 * invalidateAll, is present in every mask.
 */
package com.brinerex.sellforge.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.brinerex.materialwidgets.view.CheckableConstraintLayout;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.models.OrderLineEntry;
import com.brinerex.sellforge.base.models.OrderRowLabels;

public class ListOrderlinesGrid4vBinding extends OrderLineGuidelineBindingBase  {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Two views are located by id: the guideline goes to slot 9 and the check view to slot 10,
        // after slots 0 to 8.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.guideline, 9);
        sViewsWithIds.put(R.id.check, 10);
    }
    // views
    @NonNull
    private final CheckableConstraintLayout checkLayout;

    // dirty flag
    private  long dirtyFlags = -1;
    /**
     * 11 slots: 0 is the root layout, 1 to 8 are the bound views, and 9 and 10 are the views
     * located by id.
     */
    public ListOrderlinesGrid4vBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ListOrderlinesGrid4vBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the base constructor's parameter order, not the array index. Boxes is
        // slot 3, code 2, discounts 7, guideline 9, image 1, price 5, subtotal 6, total 8 and
        // units 4. Any change to the layout's views must keep these indices and types in step.
        super(bindingComponent, root, 2
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[3]
            , (android.widget.ImageView) bindings[10]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[2]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[7]
            , (androidx.constraintlayout.widget.Guideline) bindings[9]
            , (android.widget.ImageView) bindings[1]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[5]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[6]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[8]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[4]
            );
        // Only views that receive bound values, plus the root layout, lose their tags. The
        // guideline and the check view keep theirs.
        this.boxesText.setTag(null);
        this.productCodeText.setTag(null);
        this.discountsText.setTag(null);
        this.productImage.setTag(null);
        this.checkLayout = (com.brinerex.materialwidgets.view.CheckableConstraintLayout) bindings[0];
        this.checkLayout.setTag(null);
        this.priceText.setTag(null);
        this.subtotalText.setTag(null);
        this.totalText.setTag(null);
        this.unitsText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Afterwards 0x8000 is the only bit set. Since it appears in every mask, the next pass
     * refreshes all eight bound views.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x8000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    // variable and field ids are generated BR constants
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Unknown ids return false, so a caller can tell the variable does not belong to this
        // layout. 161 and 258 select the order line and the labels.
        boolean variableSet = true;
        if (258 == variableId) {
            setDetails((OrderRowLabels) variable);
        }
        else if (161 == variableId) {
            setOrderLine((OrderLineEntry) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Writes the base class details field, which executeBindings reads. Bit 0x1 is in the boxes,
     * image, price, subtotal, total and units masks, but not in the product code mask 0x8102 or
     * the discounts mask 0xa002.
     */
    public void setDetails(@Nullable OrderRowLabels details) {
        updateRegistration(0, details);
        this.details = details;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(258);
        super.requestRebind();
    }
    /**
     * Bit 0x2 is in all eight write masks, so a new order line, including null, rewrites every
     * bound view.
     */
    public void setOrderLine(@Nullable OrderLineEntry orderLine) {
        updateRegistration(1, orderLine);
        this.orderLine = orderLine;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(161);
        super.requestRebind();
    }

    /**
     * Slot 0 holds the labels and slot 1 the order line, matching the updateRegistration calls in
     * the setters.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onDetailsChange((OrderRowLabels) object, fieldId);
            case 1 :
                return onOrderLineChange((OrderLineEntry) object, fieldId);
        }
        return false;
    }
    /**
     * Label ids map to bits: 124 to 0x4 (image), 23 to 0x8 (boxes), 251 to 0x10 (units) and 47 to
     * 0x20 (price, subtotal, total). The same ids take different bits than in
     * ListOrderlinesGrid4hBinding, so masks cannot be copied between the two classes.
     */
    private boolean onDetailsChange(OrderRowLabels details, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 124) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 23) {
            synchronized(this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 251) {
            synchronized(this) {
                    dirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 47) {
            synchronized(this) {
                    dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * 126 maps to 0x40 and 179 to 0x80 (image), 187 to 0x100 (code), 22 to 0x200 (boxes), 246 to
     * 0x400 (units), 48 to 0x800 (price), 227 to 0x1000 (subtotal), 96 to 0x2000 (discounts) and
     * 237 to 0x4000 (total). Unknown ids set nothing.
     */
    private boolean onOrderLineChange(OrderLineEntry orderLine, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 126) {
            synchronized(this) {
                    dirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 179) {
            synchronized(this) {
                    dirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 187) {
            synchronized(this) {
                    dirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 22) {
            synchronized(this) {
                    dirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 246) {
            synchronized(this) {
                    dirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == 48) {
            synchronized(this) {
                    dirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == 227) {
            synchronized(this) {
                    dirtyFlags |= 0x1000L;
            }
            return true;
        }
        else if (fieldId == 96) {
            synchronized(this) {
                    dirtyFlags |= 0x2000L;
            }
            return true;
        }
        else if (fieldId == 237) {
            synchronized(this) {
                    dirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and zeroed in one synchronized block, so bits set by a setter
        // during the pass remain for the next one.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String detailsUnitsAbbr = null;
        java.lang.String orderLineDiscounts = null;
        java.math.BigDecimal orderLineTotal = null;
        java.lang.String detailsCurrencySymbol = null;
        com.brinerex.sellforge.utils.bitmap.ImageResizer detailsSource = null;
        java.math.BigDecimal orderLineCurrentPrice = null;
        java.lang.String orderLineProductCode = null;
        java.lang.String orderLineImageUrl = null;
        java.math.BigDecimal orderLineSubtotal = null;
        // Each model is read into a local once, so the whole pass works from one pair even if a
        // setter replaces a model meanwhile.
        com.brinerex.sellforge.base.models.OrderRowLabels details = this.details;
        java.lang.String detailsBoxesAbbr = null;
        java.math.BigDecimal orderLineUnits = null;
        com.brinerex.sellforge.base.models.OrderLineEntry orderLine = this.orderLine;
        java.math.BigDecimal orderLineBoxes = null;
        android.graphics.drawable.Drawable orderLinePlaceholder = null;

        // 0xdeff leaves out only 0x100 and 0x2000. Those are the code and discounts changes, which
        // read no label.
        if ((dirtyFlags & 0xdeffL) != 0) {
            if ((dirtyFlags & 0x80c7L) != 0) {
                if (details != null) {
                    // read details.source
                    detailsSource = details.getSource();
                }
            }
            if ((dirtyFlags & 0x8413L) != 0) {
                if (details != null) {
                    // read details.unitsAbbr
                    detailsUnitsAbbr = details.getUnitsAbbr();
                }
            }
            // Example: order line property 227 sets 0x1000. 0x1000 & 0xd823 is nonzero, so the
            // currency symbol is read again, and 0x9023 then rereads the subtotal and rewrites its
            // text. The price mask 0x8823 and the total mask 0xc023 both miss it.
            if ((dirtyFlags & 0xd823L) != 0) {
                if (details != null) {
                    // read details.currencySymbol
                    detailsCurrencySymbol = details.getCurrencySymbol();
                }
            }
            // The boxes abbreviation shares mask 0x820b with getBoxes because the boxes text
            // combines both.
            if ((dirtyFlags & 0x820bL) != 0) {
                if (details != null) {
                    // read details.boxesAbbr
                    detailsBoxesAbbr = details.getBoxesAbbr();
                }
            }
        }
        // 0xffff covers every bit, so this block is entered on any change.
        if ((dirtyFlags & 0xffffL) != 0) {
            if ((dirtyFlags & 0x8823L) != 0) {
                if (orderLine != null) {
                    // read orderLine.currentPrice
                    orderLineCurrentPrice = orderLine.getCurrentPrice();
                }
            }
            if ((dirtyFlags & 0xc023L) != 0) {
                if (orderLine != null) {
                    // read orderLine.total
                    orderLineTotal = orderLine.getTotal();
                }
            }
            if ((dirtyFlags & 0x8102L) != 0) {
                if (orderLine != null) {
                    // read orderLine.productCode
                    orderLineProductCode = orderLine.getProductCode();
                }
            }
            if ((dirtyFlags & 0x8413L) != 0) {
                if (orderLine != null) {
                    // read orderLine.units
                    orderLineUnits = orderLine.getUnits();
                }
            }
            if ((dirtyFlags & 0x80c7L) != 0) {
                if (orderLine != null) {
                    // read orderLine.placeholder
                    orderLinePlaceholder = orderLine.getPlaceholder();
                    // read orderLine.imageUrl
                    orderLineImageUrl = orderLine.getImageUrl();
                }
            }
            if ((dirtyFlags & 0xa002L) != 0) {
                if (orderLine != null) {
                    // read orderLine.discounts
                    orderLineDiscounts = orderLine.getDiscounts();
                }
            }
            if ((dirtyFlags & 0x820bL) != 0) {
                if (orderLine != null) {
                    // read orderLine.boxes
                    orderLineBoxes = orderLine.getBoxes();
                }
            }
            if ((dirtyFlags & 0x9023L) != 0) {
                if (orderLine != null) {
                    // read orderLine.subtotal
                    orderLineSubtotal = orderLine.getSubtotal();
                }
            }
        }
        // If the order line is null, orderLineBoxes stays null and is still passed through
        // CurrencyFormatter.formatDecimal into setText.
        if ((dirtyFlags & 0x820bL) != 0) {
            com.brinerex.sellforge.reports_ok.BindingHelper.setText(this.boxesText, (java.lang.String)null, detailsBoxesAbbr, (java.lang.String)null, com.brinerex.sellforge.utils.formatting.CurrencyFormatter.formatDecimal(orderLineBoxes));
        }
        if ((dirtyFlags & 0x8102L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.productCodeText, orderLineProductCode);
        }
        if ((dirtyFlags & 0xa002L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.discountsText, orderLineDiscounts);
        }
        if ((dirtyFlags & 0x80c7L) != 0) {
            // Uses the same listitem_image_size_big dimension, read through getDimension, as the
            // other grid row.
            com.brinerex.sellforge.reports_ok.BindingHelper.loadImage(this.productImage, detailsSource, this.productImage.getResources().getDimension(R.dimen.listitem_image_size_big), orderLineImageUrl, false, orderLinePlaceholder, (android.graphics.drawable.Drawable)null);
        }
        if ((dirtyFlags & 0x8823L) != 0) {
            com.brinerex.sellforge.reports_ok.BindingHelper.setText(this.priceText, (java.lang.String)null, detailsCurrencySymbol, (java.lang.String)null, com.brinerex.sellforge.utils.formatting.CurrencyFormatter.formatDecimal(orderLineCurrentPrice));
        }
        if ((dirtyFlags & 0x9023L) != 0) {
            com.brinerex.sellforge.reports_ok.BindingHelper.setText(this.subtotalText, (java.lang.String)null, detailsCurrencySymbol, (java.lang.String)null, com.brinerex.sellforge.utils.formatting.CurrencyFormatter.formatDecimal(orderLineSubtotal));
        }
        if ((dirtyFlags & 0xc023L) != 0) {
            com.brinerex.sellforge.reports_ok.BindingHelper.setText(this.totalText, (java.lang.String)null, detailsCurrencySymbol, (java.lang.String)null, com.brinerex.sellforge.utils.formatting.CurrencyFormatter.formatDecimal(orderLineTotal));
        }
        // Units pass the units abbreviation in the position where the money texts pass the
        // currency symbol.
        if ((dirtyFlags & 0x8413L) != 0) {
            com.brinerex.sellforge.reports_ok.BindingHelper.setText(this.unitsText, (java.lang.String)null, detailsUnitsAbbr, (java.lang.String)null, com.brinerex.sellforge.utils.formatting.CurrencyFormatter.formatDecimal(orderLineUnits));
        }
    }
}
