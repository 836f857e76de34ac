/*
 * Binds one order line and its shared label data to the text views and product image of a list
 * row, rewriting only the views whose inputs changed. setProductInfo and setOrderLine store the
 * models, register them for change callbacks under local ids 0 and 1, and raise bits in
 * mDirtyFlags. onFieldChange turns each observed property id of those models into its own bit.
 * executeBindings takes and clears the bits under the lock, calls only the getters whose masks
 * meet them, and writes only the matching views. invalidateAll sets bit 0x40000, which every mask
 * contains, so it forces a full pass.
 */
package com.brinerex.sellforge.databinding;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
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

public class ListOrderlinesDefaultBinding extends OrderLineDetailBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // These ids are mapped to fixed slots 13 to 16 of the array that mapBindings fills. The
        // constructor reads those exact slots, so these indices and the array size 17 must change
        // together.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.check, 13);
        sViewsWithIds.put(R.id.layoutSizesColours, 14);
        sViewsWithIds.put(R.id.layout01, 15);
        sViewsWithIds.put(R.id.layout02, 16);
    }
    // views
    @NonNull
    private final com.brinerex.materialwidgets.view.CheckableConstraintLayout mboundView0;
    // dirty flags, all set until the first binding pass
    private long mDirtyFlags = -1L;

    /**
     * mapBindings walks the inflated root and fills a 17-slot array. The private constructor casts
     * slot 0 as the checkable root layout and slots 1 to 12 as the views bound in executeBindings.
     */
    public ListOrderlinesDefaultBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private ListOrderlinesDefaultBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observed objects and matches local ids 0 and 1 used by
        // updateRegistration and onFieldChange. The casts must follow the order of the superclass
        // constructor's parameters.
        super(bindingComponent, root, 2
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[6]
            , (android.widget.ImageView) bindings[13]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[5]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[4]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[11]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.LinearLayout) bindings[14]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[2]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[7]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[8]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[3]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[9]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[12]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[10]
            );
        // Clearing the tags that mapBindings used to locate each view frees them. Only the root
        // keeps a binding tag, set through setRootTag.
        this.boxesText.setTag(null);
        this.productCodeText.setTag(null);
        this.colourNameText.setTag(null);
        this.discountText.setTag(null);
        this.productImage.setTag(null);
        this.mboundView0 = (com.brinerex.materialwidgets.view.CheckableConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.nameText.setTag(null);
        this.priceText.setTag(null);
        this.pricemodText.setTag(null);
        this.sizeNameText.setTag(null);
        this.subtotalText.setTag(null);
        this.totalText.setTag(null);
        this.unitsText.setTag(null);
        setRootTag(root);
        // Schedules the first pass. invalidateAll replaces the field's initial -1 with the single
        // bit 0x40000 before any binding runs.
        invalidateAll();
    }

    /**
     * This assigns rather than ORs the flags. 0x40000 is part of every read and write mask in
     * executeBindings, so that one bit makes the next pass refresh every view, and keeping lower
     * bits would add nothing.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x40000L;
        }
        requestRebind();
    }

    /**
     * Any nonzero bit counts as pending, including one raised by a property change that has not
     * been bound yet.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Variable id 258 goes to setProductInfo and 161 to setOrderLine. Any other id is ignored and
     * reported with false. A value of the wrong type fails the cast with ClassCastException.
     */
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
     * Registering under local id 0 before storing makes this object's later property changes
     * arrive in onFieldChange case 0. Bit 0x1 then makes the next pass re-read everything that
     * depends on productInfo: the image source and the currency symbol used by the four amount
     * texts. A null productInfo leaves both null.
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
     * Same sequence under local id 1 and bit 0x2. Every orderLine read mask contains 0x2, so
     * replacing the line refreshes every view written in executeBindings.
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

    /**
     * Routes a change callback by the local id given at registration. A true result reports the
     * change as relevant so the base class schedules a rebind; an unknown local id returns false.
     */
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
     * fieldId 0 sets the same bit as a new productInfo, so the whole object is re-read. 124 sets
     * 0x4, which only the image mask 0x40037 holds. 47 sets 0x8, which only the four currency
     * masks hold. Any other id returns false and marks nothing.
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
        return false;
    }
    /**
     * Each observed orderLine property gets its own bit, from 0x10 up to 0x20000, so one change
     * refreshes only the views that read it. Example: fieldId 227 sets 0x4000. Of the view masks
     * only 0x4400b contains it, so the next pass re-reads the subtotal and the currency symbol and
     * rewrites subtotalText alone.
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
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 179) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 153) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 11) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 217) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 39) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 187) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == 22) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == 183) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        else if (fieldId == 185) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        else if (fieldId == 227) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        else if (fieldId == 246) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        else if (fieldId == 96) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        else if (fieldId == 237) {
            synchronized(this) {
                    mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Copying and zeroing the flags inside the lock means a change arriving while views are
     * written sets fresh bits and causes another pass instead of being lost. Models are read once
     * into locals. When a model is null, its locals stay null or false, and those are the values
     * the views receive.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean orderLineAvailable = false;
        OrderRowLabels productInfo = this.mProductInfo;
        OrderLineEntry orderLine = this.mOrderLine;
        String productInfoCurrencySymbol = null;
        ImageResizer productInfo_source = null;

        // 0x6703f is the union of the image mask 0x40037 and the currency mask 0x6700b.
        // productInfo getters therefore run only when some view that uses them will be rewritten.
        if ((dirtyFlags & 0x6703fL) != 0) {
            if ((dirtyFlags & 0x40037L) != 0 && productInfo != null) {
                // read productInfo.source
                productInfo_source = productInfo.getSource();
            }
            // 0x6700b joins the masks of priceText, pricemodText, subtotalText and totalText
            // (0x4100b | 0x4200b | 0x4400b | 0x6000b), the four views that show the currency
            // symbol.
            if ((dirtyFlags & 0x6700bL) != 0 && productInfo != null) {
                // read productInfo.currencySymbol
                productInfoCurrencySymbol = productInfo.getCurrencySymbol();
            }
        }
        SpannableString orderLineColourName = null;
        BigDecimal orderLinePricemod = null;
        BigDecimal orderLineTotal = null;
        String orderLineProductCode = null;
        BigDecimal orderLineUnits = null;
        Drawable orderLine_placeholder = null;
        String orderLine_imageUrl = null;
        String orderLineDiscounts = null;
        BigDecimal orderLineBoxes = null;
        SpannableString orderLineSizeName = null;
        BigDecimal orderLinePrice = null;
        String orderLineName = null;
        BigDecimal orderLineSubtotal = null;

        // 0x7ffff covers all nineteen bits, so this gate passes whenever anything is dirty. Each
        // read below uses exactly the mask of the view it feeds, so no getter runs for a view that
        // is not rewritten.
        if ((dirtyFlags & 0x7ffffL) != 0) {
            if ((dirtyFlags & 0x40082L) != 0 && orderLine != null) {
                orderLineAvailable = orderLine.getAvailable();
            }
            if ((dirtyFlags & 0x40202L) != 0 && orderLine != null) {
                orderLineColourName = orderLine.getColourName();
            }
            if ((dirtyFlags & 0x4200bL) != 0 && orderLine != null) {
                orderLinePricemod = orderLine.getPricemod();
            }
            if ((dirtyFlags & 0x6000bL) != 0 && orderLine != null) {
                orderLineTotal = orderLine.getTotal();
            }
            if ((dirtyFlags & 0x40402L) != 0 && orderLine != null) {
                orderLineProductCode = orderLine.getProductCode();
            }
            if ((dirtyFlags & 0x48002L) != 0 && orderLine != null) {
                orderLineUnits = orderLine.getUnits();
            }
            // Placeholder and image URL share one read because both feed the single loadImage call
            // under mask 0x40037.
            if ((dirtyFlags & 0x40037L) != 0 && orderLine != null) {
                // read orderLine.placeholder
                orderLine_placeholder = orderLine.getPlaceholder();
                // read orderLine.imageUrl
                orderLine_imageUrl = orderLine.getImageUrl();
            }
            if ((dirtyFlags & 0x50002L) != 0 && orderLine != null) {
                orderLineDiscounts = orderLine.getDiscounts();
            }
            if ((dirtyFlags & 0x40802L) != 0 && orderLine != null) {
                orderLineBoxes = orderLine.getBoxes();
            }
            if ((dirtyFlags & 0x40102L) != 0 && orderLine != null) {
                orderLineSizeName = orderLine.getSizeName();
            }
            if ((dirtyFlags & 0x4100bL) != 0 && orderLine != null) {
                orderLinePrice = orderLine.getPrice();
            }
            if ((dirtyFlags & 0x40042L) != 0 && orderLine != null) {
                orderLineName = orderLine.getName();
            }
            if ((dirtyFlags & 0x4400bL) != 0 && orderLine != null) {
                orderLineSubtotal = orderLine.getSubtotal();
            }
        }
        if ((dirtyFlags & 0x40802L) != 0) {
            // Boxes and units are BigDecimal amounts formatted through
            // CurrencyFormatter.formatDecimal with no currency symbol, unlike the four amount
            // texts below.
            TextViewBindingAdapter.setText(boxesText, CurrencyFormatter.formatDecimal(orderLineBoxes));
        }
        if ((dirtyFlags & 0x40402L) != 0) {
            TextViewBindingAdapter.setText(productCodeText, orderLineProductCode);
        }
        if ((dirtyFlags & 0x40202L) != 0) {
            TextViewBindingAdapter.setText(colourNameText, orderLineColourName);
        }
        if ((dirtyFlags & 0x50002L) != 0) {
            TextViewBindingAdapter.setText(discountText, orderLineDiscounts);
        }
        if ((dirtyFlags & 0x40037L) != 0) {
            // Passes the source from productInfo, the listitem_image_size_big dimension read from
            // resources on each pass, and the line's URL and placeholder. Each model value is null
            // when its model is null.
            BindingHelper.loadImage(productImage, productInfo_source, productImage.getResources().getDimension(R.dimen.listitem_image_size_big), orderLine_imageUrl, false, orderLine_placeholder, (Drawable) null);
        }
        if ((dirtyFlags & 0x40042L) != 0) {
            TextViewBindingAdapter.setText(nameText, orderLineName);
        }
        if ((dirtyFlags & 0x40082L) != 0) {
            // Sets the name view's available state from the line. With no orderLine it receives
            // the default false.
            nameText.setAvailable(orderLineAvailable);
        }
        if ((dirtyFlags & 0x4100bL) != 0) {
            // The currency symbol goes in the third argument and the formatted amount in the
            // fifth. The same call repeats for pricemod, subtotal and total, each under its own
            // mask.
            BindingHelper.setText(priceText, (String) null, productInfoCurrencySymbol, (String) null, CurrencyFormatter.formatDecimal(orderLinePrice));
        }
        if ((dirtyFlags & 0x4200bL) != 0) {
            BindingHelper.setText(pricemodText, (String) null, productInfoCurrencySymbol, (String) null, CurrencyFormatter.formatDecimal(orderLinePricemod));
        }
        if ((dirtyFlags & 0x40102L) != 0) {
            TextViewBindingAdapter.setText(sizeNameText, orderLineSizeName);
        }
        if ((dirtyFlags & 0x4400bL) != 0) {
            BindingHelper.setText(subtotalText, (String) null, productInfoCurrencySymbol, (String) null, CurrencyFormatter.formatDecimal(orderLineSubtotal));
        }
        if ((dirtyFlags & 0x6000bL) != 0) {
            BindingHelper.setText(totalText, (String) null, productInfoCurrencySymbol, (String) null, CurrencyFormatter.formatDecimal(orderLineTotal));
        }
        if ((dirtyFlags & 0x48002L) != 0) {
            TextViewBindingAdapter.setText(unitsText, CurrencyFormatter.formatDecimal(orderLineUnits));
        }
    }
}
