/*
 * Binds an order line and its label data to a grid cell of seven views declared in
 * OrderLineItemBinding: product code, discount, image, current price, subtotal, total and units.
 * setProductInfo and setOrderLine register the models under local ids 0 and 1 and raise bits in
 * mDirtyFlags. onFieldChange turns each observed property id into its own bit, and executeBindings
 * consumes the bits to call only the affected getters and rewrite only the matching views. Bit
 * 0x2000, set by invalidateAll, appears in every mask and forces a full refresh. Units are shown
 * with the unit abbreviation from productInfo, and the amounts with its currency symbol.
 */
package com.brinerex.sellforge.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.models.OrderLineEntry;
import com.brinerex.sellforge.base.models.OrderRowLabels;
import com.brinerex.sellforge.reports_ok.BindingHelper;
import com.brinerex.sellforge.utils.formatting.CurrencyFormatter;
import com.brinerex.sellforge.utils.bitmap.ImageResizer;

import java.math.BigDecimal;

public class ListOrderlinesGrid3Binding extends OrderLineItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the check image is located by id. It takes slot 8 of the nine-slot array and is
        // passed to the superclass as checkImage.
        sViewsWithIds.put(R.id.check, 8);
    }
    // views
    @NonNull
    private final com.brinerex.materialwidgets.view.CheckableConstraintLayout mboundView0;
    // dirty flags, all set until the first binding pass
    private long mDirtyFlags = -1L;

    public ListOrderlinesGrid3Binding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Slot 0 is the checkable root layout, and slots 1 to 7 are the views bound in
        // executeBindings.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ListOrderlinesGrid3Binding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 matches the two local ids used by updateRegistration. The casts follow
        // OrderLineItemBinding's constructor order: check image, product code, discount, product
        // image, current price, subtotal, total, units.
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
        // Drops the tags used to locate the views; only the root keeps a binding tag, through
        // setRootTag.
        this.productCodeText.setTag(null);
        this.discountText.setTag(null);
        this.productImage.setTag(null);
        this.mboundView0 = (com.brinerex.materialwidgets.view.CheckableConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.currentPriceText.setTag(null);
        this.subtotalText.setTag(null);
        this.totalText.setTag(null);
        this.unitsText.setTag(null);
        setRootTag(root);
        // Schedules the first pass; invalidateAll replaces the initial -1 with 0x2000.
        invalidateAll();
    }

    /**
     * 0x2000 alone is enough for a full pass because every read and write mask in executeBindings
     * contains it.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2000L;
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
        switch (variableId) {
            case 258 :
                setProductInfo((com.brinerex.sellforge.base.models.OrderRowLabels) variable);
                break;
            case 161 :
                setOrderLine((com.brinerex.sellforge.base.models.OrderLineEntry) variable);
                break;
            default:
                variableSet = false;
                break;
        }
            return variableSet;
    }

    /**
     * Registration under local id 0 comes first, so later changes from this object reach
     * onChangeProductInfo. Bit 0x1 refreshes the image, the units text and the three amount texts,
     * which are all the views that use productInfo.
     */
    public void setProductInfo(@Nullable com.brinerex.sellforge.base.models.OrderRowLabels productInfo) {
        updateRegistration(0, productInfo);
        this.mProductInfo = productInfo;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(258);
        super.requestRebind();
    }
    /**
     * Uses local id 1 and bit 0x2. All seven view masks contain 0x2, so a new line refreshes every
     * bound view.
     */
    public void setOrderLine(@Nullable com.brinerex.sellforge.base.models.OrderLineEntry orderLine) {
        updateRegistration(1, orderLine);
        this.mOrderLine = orderLine;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(161);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeProductInfo((com.brinerex.sellforge.base.models.OrderRowLabels) object, fieldId);
            case 1 :
                return onChangeOrderLine((com.brinerex.sellforge.base.models.OrderLineEntry) object, fieldId);
        }
        return false;
    }
    /**
     * fieldId 0 re-reads the whole object. 124 sets 0x4 (image mask only), 47 sets 0x8 (the three
     * currency masks only), and 251 sets 0x10, found only in the units mask 0x2213. Each such
     * change therefore rewrites just those views.
     */
    private boolean onChangeProductInfo(com.brinerex.sellforge.base.models.OrderRowLabels ProductInfo, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 124) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 47) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 251) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Example: fieldId 246 sets 0x200. Of the view masks only 0x2213 holds it, so the next pass
     * re-reads the units and the unit abbreviation and rewrites unitsText alone. Likewise 48 sets
     * 0x800, which only the current price mask 0x280b contains.
     */
    private boolean onChangeOrderLine(com.brinerex.sellforge.base.models.OrderLineEntry OrderLine, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 126) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 179) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 187) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 227) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 246) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 96) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == 48) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == 237) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Flags are copied and cleared under the lock, so changes made during the pass set new bits
     * for a later pass instead of being dropped. Null models leave their locals null.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        OrderRowLabels productInfo = mProductInfo;
        OrderLineEntry orderLine = mOrderLine;
        String productInfoUnitsAbbr = null;
        String productInfoCurrencySymbol = null;
        ImageResizer productInfo_source = null;

        // 0x3b7f is the union of the image, units and currency masks (0x2067 | 0x2213 | 0x390b),
        // the only views that read productInfo.
        if ((dirtyFlags & 0x3b7fL) != 0) {
            if ((dirtyFlags & 0x2067L) != 0 && productInfo != null) {
                // read productInfo.source
                productInfo_source = productInfo.getSource();
            }
            if ((dirtyFlags & 0x2213L) != 0 && productInfo != null) {
                // read productInfo.unitsAbbr
                productInfoUnitsAbbr = productInfo.getUnitsAbbr();
            }
            // 0x390b combines the masks of currentPriceText, subtotalText and totalText (0x280b |
            // 0x210b | 0x300b).
            if ((dirtyFlags & 0x390bL) != 0 && productInfo != null) {
                // read productInfo.currencySymbol
                productInfoCurrencySymbol = productInfo.getCurrencySymbol();
            }
        }
        BigDecimal orderLineCurrentPrice = null;
        BigDecimal orderLineTotal = null;
        String orderLineProductCode = null;
        BigDecimal orderLineUnits = null;
        Drawable orderLine_placeholder = null;
        String orderLine_imageUrl = null;
        String orderLineDiscounts = null;
        BigDecimal orderLineSubtotal = null;

        // 0x3fff covers all fourteen bits. Each getter below uses the same mask as the view it
        // feeds.
        if ((dirtyFlags & 0x3fffL) != 0) {
            if ((dirtyFlags & 0x280bL) != 0 && orderLine != null) {
                orderLineCurrentPrice = orderLine.getCurrentPrice();
            }
            if ((dirtyFlags & 0x300bL) != 0 && orderLine != null) {
                orderLineTotal = orderLine.getTotal();
            }
            if ((dirtyFlags & 0x2082L) != 0 && orderLine != null) {
                orderLineProductCode = orderLine.getProductCode();
            }
            if ((dirtyFlags & 0x2213L) != 0 && orderLine != null) {
                orderLineUnits = orderLine.getUnits();
            }
            if ((dirtyFlags & 0x2067L) != 0 && orderLine != null) {
                // read orderLine.placeholder
                orderLine_placeholder = orderLine.getPlaceholder();
                // read orderLine.imageUrl
                orderLine_imageUrl = orderLine.getImageUrl();
            }
            if ((dirtyFlags & 0x2402L) != 0 && orderLine != null) {
                orderLineDiscounts = orderLine.getDiscounts();
            }
            if ((dirtyFlags & 0x210bL) != 0 && orderLine != null) {
                orderLineSubtotal = orderLine.getSubtotal();
            }
        }
        if ((dirtyFlags & 0x2082L) != 0) {
            TextViewBindingAdapter.setText(productCodeText, orderLineProductCode);
        }
        if ((dirtyFlags & 0x2402L) != 0) {
            TextViewBindingAdapter.setText(discountText, orderLineDiscounts);
        }
        if ((dirtyFlags & 0x2067L) != 0) {
            // Source comes from productInfo and size from listitem_image_size_big. URL and
            // placeholder come from the line; any of them is null when its model is null.
            BindingHelper.loadImage(productImage, productInfo_source, productImage.getResources().getDimension(R.dimen.listitem_image_size_big), orderLine_imageUrl, false, orderLine_placeholder, (Drawable) null);
        }
        if ((dirtyFlags & 0x280bL) != 0) {
            BindingHelper.setText(currentPriceText, (String) null, productInfoCurrencySymbol, (String) null, CurrencyFormatter.formatDecimal(orderLineCurrentPrice));
        }
        if ((dirtyFlags & 0x210bL) != 0) {
            BindingHelper.setText(subtotalText, (String) null, productInfoCurrencySymbol, (String) null, CurrencyFormatter.formatDecimal(orderLineSubtotal));
        }
        if ((dirtyFlags & 0x300bL) != 0) {
            BindingHelper.setText(totalText, (String) null, productInfoCurrencySymbol, (String) null, CurrencyFormatter.formatDecimal(orderLineTotal));
        }
        if ((dirtyFlags & 0x2213L) != 0) {
            // The units amount takes the unit abbreviation in the slot where the amount texts take
            // the currency symbol.
            BindingHelper.setText(unitsText, (String) null, productInfoUnitsAbbr, (String) null, CurrencyFormatter.formatDecimal(orderLineUnits));
        }
    }
}
