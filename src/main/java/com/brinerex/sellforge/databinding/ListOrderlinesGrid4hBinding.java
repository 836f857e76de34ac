/*
 * Binds one order line and its shared row labels onto a grid row with an image, product code,
 * discount, price, subtotal, total and units texts. setDetails and setOrderLine, or the generic
 * setVariable, store the two models, observe them in slots 0 and 1 and set a bit in dirtyFlags.
 * Later property changes on either model set finer bits through onFieldChange. executeBindings
 * takes and clears the collected bits under the object lock, then calls only the getters and
 * updates only the views whose masks overlap those bits. invalidateAll sets bit 0x2000, which
 * every mask contains, so the next pass rebinds everything.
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

public class ListOrderlinesGrid4hBinding extends OrderLineCompactBinding  {

    /**
     * No included layouts are mapped, so mapBindings receives null for them.
     */
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The check view is found by its id rather than by a tag, and it lands in slot 8 of the
        // bindings array, after slots 0 to 7.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.check, 8);
    }
    // views
    @NonNull
    private final CheckableConstraintLayout checkLayout;

    // dirty flag
    private  long dirtyFlags = -1;
    /**
     * Maps the root into a 9-slot array: index 0 is the root layout, 1 to 7 are the bound views
     * and 8 is the check view. The array is then handed to the private constructor.
     */
    public ListOrderlinesGrid4hBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ListOrderlinesGrid4hBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 2 as the count of observed slots, which matches the two registrations (slot 0 for
        // labels, slot 1 for the order line). Each cast must match the view type at that index, or
        // construction throws ClassCastException.
        super(bindingComponent, root, 2
            , (android.widget.ImageView) bindings[8]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[2]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[5]
            , (android.widget.ImageView) bindings[1]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[6]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[3]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[7]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[4]
            );
        // Clears the tag on every view that receives a bound value, including the root layout. The
        // check view at index 8 keeps its tag.
        this.productCodeText.setTag(null);
        this.discountText.setTag(null);
        this.productImage.setTag(null);
        this.checkLayout = (com.brinerex.materialwidgets.view.CheckableConstraintLayout) bindings[0];
        this.checkLayout.setTag(null);
        this.currentPriceText.setTag(null);
        this.subtotalText.setTag(null);
        this.totalText.setTag(null);
        this.unitsText.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // Schedules the first full pass, and hasPendingBindings reports true until that pass runs.
        invalidateAll();
    }

    /**
     * Assigns the flags rather than OR-ing into them, so 0x2000 is the only bit left set. Because
     * every read and write mask in executeBindings includes it, the next pass refreshes all seven
     * views from the current models.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x2000L;
        }
        requestRebind();
    }

    /**
     * Reads the flags under the same lock that the setters and executeBindings use. It turns false
     * once a pass has zeroed the flags and no setter or property change has set a bit since.
     */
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
        // Routes a variable by id: 258 goes to setDetails and 161 to setOrderLine. Any other id
        // returns false and changes nothing, and a value of the wrong type throws
        // ClassCastException at the cast.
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
     * Swaps the observed object in slot 0 and stores it in mProductInfo, which executeBindings
     * reads as details. Bit 0x1 is in the image, price, subtotal, total and units masks, but not
     * in the product code mask (0x2082) or the discount mask (0x2402), so those two texts are not
     * rewritten.
     */
    public void setDetails(@Nullable OrderRowLabels Details) {
        updateRegistration(0, Details);
        this.mProductInfo = Details;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that variable 258 changed, then asks for a rebind.
        notifyPropertyChanged(258);
        super.requestRebind();
    }
    /**
     * Observes the order line in slot 1 and sets bit 0x2. This bit appears in all seven write
     * masks, so a new order line rewrites every bound view.
     */
    public void setOrderLine(@Nullable OrderLineEntry OrderLine) {
        updateRegistration(1, OrderLine);
        this.mOrderLine = OrderLine;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(161);
        super.requestRebind();
    }

    /**
     * The slot number picks the handler for a property change on an observed model. A true result
     * marks the change as relevant so a rebind follows, and unknown slots return false.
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
     * Maps label property ids to bits: 0 (the whole object) to 0x1, 124 to 0x4, 47 to 0x8 and 251
     * to 0x10. By the masks below, 0x4 reaches only the image, 0x8 reaches the price, subtotal and
     * total texts, and 0x10 reaches only the units text.
     */
    private boolean onDetailsChange(OrderRowLabels Details, int fieldId) {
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
        else if (fieldId == 47) {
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
        return false;
    }
    /**
     * Maps order line ids to bits: 126 (0x20) and 179 (0x40) feed the image, 187 (0x80) the
     * product code, 227 (0x100) the subtotal, 246 (0x200) the units, 96 (0x400) the discount, 48
     * (0x800) the price and 237 (0x1000) the total. Other ids return false.
     */
    private boolean onOrderLineChange(OrderLineEntry OrderLine, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 126) {
            synchronized(this) {
                    dirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 179) {
            synchronized(this) {
                    dirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 187) {
            synchronized(this) {
                    dirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 227) {
            synchronized(this) {
                    dirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 246) {
            synchronized(this) {
                    dirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 96) {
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
        else if (fieldId == 237) {
            synchronized(this) {
                    dirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The local copy shadows the field. Zeroing the field in the same block the setters lock
        // means a change arriving during the pass sets a fresh bit that survives for the next
        // pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // A local stays null when its mask misses or its model is null, and in that case the view
        // is still written with the null value.
        java.lang.String detailsUnitsAbbr = null;
        com.brinerex.sellforge.utils.bitmap.ImageResizer detailsSource = null;
        java.math.BigDecimal orderLineCurrentPrice = null;
        java.lang.String detailsCurrencySymbol = null;
        java.math.BigDecimal orderLineTotal = null;
        java.lang.String orderLineProductCode = null;
        java.math.BigDecimal orderLineUnits = null;
        android.graphics.drawable.Drawable orderLinePlaceholder = null;
        java.lang.String orderLineImageUrl = null;
        com.brinerex.sellforge.base.models.OrderRowLabels details = this.mProductInfo;
        java.lang.String orderLineDiscounts = null;
        java.math.BigDecimal orderLineSubtotal = null;
        com.brinerex.sellforge.base.models.OrderLineEntry orderLine = this.mOrderLine;

        // 0x3b7f covers every bit except 0x80 and 0x400. Those two changes only touch the product
        // code and discount texts, which use no label.
        if ((dirtyFlags & 0x3b7fL) != 0) {
            // Example: label property 124 sets 0x4, and 0x4 & 0x2067 is nonzero, so source is read
            // again. The units mask 0x2213 and the currency mask 0x390b both miss it.
            if ((dirtyFlags & 0x2067L) != 0) {
                if (details != null) {
                    // read details.source
                    detailsSource = details.getSource();
                }
            }
            if ((dirtyFlags & 0x2213L) != 0) {
                if (details != null) {
                    // read details.unitsAbbr
                    detailsUnitsAbbr = details.getUnitsAbbr();
                }
            }
            // The currency symbol is also read again on order line price, subtotal and total
            // changes (0x800, 0x100, 0x1000), because each of those texts is rewritten with both
            // values.
            if ((dirtyFlags & 0x390bL) != 0) {
                if (details != null) {
                    // read details.currencySymbol
                    detailsCurrencySymbol = details.getCurrencySymbol();
                }
            }
        }
        // 0x3fff covers all fourteen bits. Each inner mask equals the guard on the view write that
        // consumes its value.
        if ((dirtyFlags & 0x3fffL) != 0) {
            if ((dirtyFlags & 0x280bL) != 0) {
                if (orderLine != null) {
                    // read orderLine.currentPrice
                    orderLineCurrentPrice = orderLine.getCurrentPrice();
                }
            }
            if ((dirtyFlags & 0x300bL) != 0) {
                if (orderLine != null) {
                    // read orderLine.total
                    orderLineTotal = orderLine.getTotal();
                }
            }
            if ((dirtyFlags & 0x2082L) != 0) {
                if (orderLine != null) {
                    // read orderLine.productCode
                    orderLineProductCode = orderLine.getProductCode();
                }
            }
            if ((dirtyFlags & 0x2213L) != 0) {
                if (orderLine != null) {
                    // read orderLine.units
                    orderLineUnits = orderLine.getUnits();
                }
            }
            // Placeholder and imageUrl share one mask because both go into the same image load.
            if ((dirtyFlags & 0x2067L) != 0) {
                if (orderLine != null) {
                    // read orderLine.placeholder
                    orderLinePlaceholder = orderLine.getPlaceholder();
                    // read orderLine.imageUrl
                    orderLineImageUrl = orderLine.getImageUrl();
                }
            }
            if ((dirtyFlags & 0x2402L) != 0) {
                if (orderLine != null) {
                    // read orderLine.discounts
                    orderLineDiscounts = orderLine.getDiscounts();
                }
            }
            if ((dirtyFlags & 0x210bL) != 0) {
                if (orderLine != null) {
                    // read orderLine.subtotal
                    orderLineSubtotal = orderLine.getSubtotal();
                }
            }
        }
        // Each write guard reuses its read mask, so a view is set only when one of its inputs
        // changed or everything was invalidated.
        if ((dirtyFlags & 0x2082L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.productCodeText, orderLineProductCode);
        }
        if ((dirtyFlags & 0x2402L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.discountText, orderLineDiscounts);
        }
        if ((dirtyFlags & 0x2067L) != 0) {
            // The image load takes the label source, a size read from
            // R.dimen.listitem_image_size_big through getDimension, the URL and the placeholder.
            // The remaining false and null arguments are the same on every call.
            com.brinerex.sellforge.reports_ok.BindingHelper.loadImage(this.productImage, detailsSource, this.productImage.getResources().getDimension(R.dimen.listitem_image_size_big), orderLineImageUrl, false, orderLinePlaceholder, (android.graphics.drawable.Drawable)null);
        }
        if ((dirtyFlags & 0x280bL) != 0) {
            // Price, subtotal and total all pass the currency symbol plus the amount formatted by
            // CurrencyFormatter.formatDecimal. The units text below passes the units abbreviation
            // in that position instead.
            com.brinerex.sellforge.reports_ok.BindingHelper.setText(this.currentPriceText, (java.lang.String)null, detailsCurrencySymbol, (java.lang.String)null, com.brinerex.sellforge.utils.formatting.CurrencyFormatter.formatDecimal(orderLineCurrentPrice));
        }
        if ((dirtyFlags & 0x210bL) != 0) {
            com.brinerex.sellforge.reports_ok.BindingHelper.setText(this.subtotalText, (java.lang.String)null, detailsCurrencySymbol, (java.lang.String)null, com.brinerex.sellforge.utils.formatting.CurrencyFormatter.formatDecimal(orderLineSubtotal));
        }
        if ((dirtyFlags & 0x300bL) != 0) {
            com.brinerex.sellforge.reports_ok.BindingHelper.setText(this.totalText, (java.lang.String)null, detailsCurrencySymbol, (java.lang.String)null, com.brinerex.sellforge.utils.formatting.CurrencyFormatter.formatDecimal(orderLineTotal));
        }
        if ((dirtyFlags & 0x2213L) != 0) {
            com.brinerex.sellforge.reports_ok.BindingHelper.setText(this.unitsText, (java.lang.String)null, detailsUnitsAbbr, (java.lang.String)null, com.brinerex.sellforge.utils.formatting.CurrencyFormatter.formatDecimal(orderLineUnits));
        }
    }
}
