/*
 * Binds one order line to a compact, checkable grid cell. It shows product code, discounts, image,
 * current price, subtotal, total, and units with a units symbol. Utils in slot 0 supplies the
 * image loader, currency symbol and units symbol, and Obj in slot 1 is the line entry. Setters and
 * change callbacks only set bits in mDirtyFlags; executeBindings takes and clears them, reads what
 * the bits require and updates the matching views. The full-refresh bit here is 0x2000, and every
 * mask includes it.
 */
package com.brinerex.sellforge.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.brinerex.sellforge.R;

/**
 * Each bit here has its own meaning in this layout: the same property id can map to a different
 * bit than in the list row.
 */
public class ListOrderlinesGrid3BindingImpl extends ListOrderlinesGrid3Binding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // check is the only view kept purely by reference, at slot 8; slots 0 to 7 are the root
        // and the bound views.
        sViewsWithIds.put(com.brinerex.sellforge.R.id.check, 8);
    }
    // views
    @NonNull
    private final com.brinerex.materialwidgets.view.CheckableConstraintLayout mboundView0;

    public ListOrderlinesGrid3BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 9-element array (slots 0 to 8) for the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ListOrderlinesGrid3BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 matches the observer slots 0 and 1. The array slots must be passed in the
        // superclass field order, or views get cast or bound wrongly.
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
        // Clears the tags that mapBindings used to locate the bound views.
        this.code.setTag(null);
        this.discounts.setTag(null);
        this.image.setTag(null);
        // Slot 0 is the root grid cell, a CheckableConstraintLayout.
        this.mboundView0 = (com.brinerex.materialwidgets.view.CheckableConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.priceAbb.setTag(null);
        this.subtotal.setTag(null);
        this.total.setTag(null);
        this.unitsAbb.setTag(null);
        setRootTag(root);
        // Queues the first pass, which binds nulls until Utils and Obj are set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns only 0x2000, which is in every mask, so the next pass reads and writes
                // everything.
                mDirtyFlags = 0x2000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True while any change has not yet been applied by executeBindings.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Uses the same variable ids as the list row: 11 for Utils and 137 for Obj. Unknown ids return
     * false.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (11 == variableId) {
            setUtils((com.brinerex.sellforge.base.models.EntryUtils) variable);
        }
        else if (137 == variableId) {
            setObj((com.brinerex.sellforge.base.models.OrderLineEntry) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setUtils(@Nullable com.brinerex.sellforge.base.models.EntryUtils Utils) {
        // Registers Utils in observer slot 0. Bit 0x1 is in the image, units and money masks, so a
        // new Utils refreshes all of them.
        updateRegistration(0, Utils);
        this.mUtils = Utils;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    @Override
    public void setObj(@Nullable com.brinerex.sellforge.base.models.OrderLineEntry Obj) {
        // Registers Obj in slot 1. Bit 0x2 is in every Obj-based mask, so a new entry refreshes
        // every field.
        updateRegistration(1, Obj);
        this.mObj = Obj;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(137);
        super.requestRebind();
    }

    /**
     * Dispatches by observer slot: 0 for Utils and 1 for Obj. True means a bound value was
     * affected.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeUtils((com.brinerex.sellforge.base.models.EntryUtils) object, fieldId);
            case 1 :
                return onChangeObj((com.brinerex.sellforge.base.models.OrderLineEntry) object, fieldId);
        }
        return false;
    }
    private boolean onChangeUtils(com.brinerex.sellforge.base.models.EntryUtils Utils, int fieldId) {
        // Besides id 0 (whole object), ids 18 and 59 set 0x4 and 0x8, and id 263 sets 0x10. That
        // bit is tested only by the units mask 0x2213 and the outer checks, so a units symbol
        // change redraws unitsAbb alone.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 18) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 59) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 263) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeObj(com.brinerex.sellforge.base.models.OrderLineEntry Obj, int fieldId) {
        // id 63 sets 0x80 here for productCode, while the list row uses 0x400 for the same id. Id
        // 254 sets 0x800, which drives only currentPrice and priceAbb through mask 0x280b.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 121) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 123) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 63) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 25) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 238) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 205) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == 254) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == 241) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        // Property ids not listed are ignored.
        return false;
    }

    /**
     * Same two-phase pass as the list row. For example, unitsAbb uses 0x2213 = 0x2000 full refresh
     * + 0x200 obj.units + 0x10 unitsSymbol + 0x2 Obj + 0x1 Utils.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the bits under one lock keeps changes made during this pass for the
        // next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // A null Utils or Obj leaves the matching locals null, so those views get null values.
        com.brinerex.sellforge.base.models.EntryUtils Utils = mUtils;
        java.math.BigDecimal currentPrice = null;
        java.math.BigDecimal total = null;
        com.brinerex.sellforge.utils.bitmap.ImageResizer imageLoader = null;
        java.lang.String unitsSymbol = null;
        java.math.BigDecimal units = null;
        java.lang.String imageUrl = null;
        android.graphics.drawable.Drawable placeholder = null;
        java.lang.String productCode = null;
        java.lang.String currencySymbol = null;
        com.brinerex.sellforge.base.models.OrderLineEntry Obj = mObj;
        java.math.BigDecimal subtotal = null;
        java.lang.String discounts = null;

        // 0x3b7f is the union of the three Utils masks (0x2067 | 0x2213 | 0x390b), so Utils is
        // skipped when none of them is dirty.
        if ((dirtyFlags & 0x3b7fL) != 0) {

                if ((dirtyFlags & 0x2067L) != 0) {
                    if (Utils != null) {
                        // read Utils.imageLoader
                        imageLoader = Utils.getImageLoader();
                    }
                }
                if ((dirtyFlags & 0x2213L) != 0) {
                    if (Utils != null) {
                        // read Utils.unitsSymbol
                        unitsSymbol = Utils.getUnitsSymbol();
                    }
                }
                // The currency symbol mask covers currentPrice 0x800, total 0x1000 and subtotal
                // 0x100, so a change to any of them reads the symbol again.
                if ((dirtyFlags & 0x390bL) != 0) {
                    if (Utils != null) {
                        // read Utils.currencySymbol
                        currencySymbol = Utils.getCurrencySymbol();
                    }
                }
        }
        // 0x3fff covers all 14 flag bits, so every non-empty snapshot enters the Obj block.
        if ((dirtyFlags & 0x3fffL) != 0) {

                // The price shown in this cell comes from getCurrentPrice, not from a plain price
                // getter.
                if ((dirtyFlags & 0x280bL) != 0) {
                    if (Obj != null) {
                        // read Obj.currentPrice
                        currentPrice = Obj.getCurrentPrice();
                    }
                }
                if ((dirtyFlags & 0x300bL) != 0) {
                    if (Obj != null) {
                        // read Obj.total
                        total = Obj.getTotal();
                    }
                }
                if ((dirtyFlags & 0x2082L) != 0) {
                    if (Obj != null) {
                        // read Obj.productCode
                        productCode = Obj.getProductCode();
                    }
                }
                if ((dirtyFlags & 0x2213L) != 0) {
                    if (Obj != null) {
                        // read Obj.units
                        units = Obj.getUnits();
                    }
                }
                // The placeholder and URL share the image loader's mask, so a change to any of the
                // three reloads the image with all current values.
                if ((dirtyFlags & 0x2067L) != 0) {
                    if (Obj != null) {
                        // read Obj.placeholder
                        placeholder = Obj.getPlaceholder();
                        // read Obj.imageUrl
                        imageUrl = Obj.getImageUrl();
                    }
                }
                if ((dirtyFlags & 0x2402L) != 0) {
                    if (Obj != null) {
                        // read Obj.discounts
                        discounts = Obj.getDiscounts();
                    }
                }
                if ((dirtyFlags & 0x210bL) != 0) {
                    if (Obj != null) {
                        // read Obj.subtotal
                        subtotal = Obj.getSubtotal();
                    }
                }
        }
        // Writes begin here, each gated by the same mask used to read its values.
        if ((dirtyFlags & 0x2082L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.code, productCode);
        }
        if ((dirtyFlags & 0x2402L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.discounts, discounts);
        }
        if ((dirtyFlags & 0x2067L) != 0) {

            // The size argument is the listitem_image_size_big dimension from the image view's
            // Resources.
            com.brinerex.sellforge.reports_ok.BindingHelper.loadImage(this.image, imageLoader, this.image.getResources().getDimension(R.dimen.listitem_image_size_big), imageUrl, false, placeholder, null);
        }
        if ((dirtyFlags & 0x280bL) != 0) {

            // priceAbb combines the currency symbol with currentPrice converted to a string.
            com.brinerex.sellforge.reports_ok.BindingHelper.setText(this.priceAbb, null, currencySymbol, null, com.brinerex.sellforge.utils.databinding.ConvertersHelper.convertBigDecimalToString(currentPrice));
        }
        if ((dirtyFlags & 0x210bL) != 0) {

            com.brinerex.sellforge.reports_ok.BindingHelper.setText(this.subtotal, null, currencySymbol, null, com.brinerex.sellforge.utils.databinding.ConvertersHelper.convertBigDecimalToString(subtotal));
        }
        if ((dirtyFlags & 0x300bL) != 0) {

            com.brinerex.sellforge.reports_ok.BindingHelper.setText(this.total, null, currencySymbol, null, com.brinerex.sellforge.utils.databinding.ConvertersHelper.convertBigDecimalToString(total));
        }
        if ((dirtyFlags & 0x2213L) != 0) {

            // unitsAbb combines unitsSymbol from Utils with the converted units, which is why it
            // is the only view that depends on bit 0x10.
            com.brinerex.sellforge.reports_ok.BindingHelper.setText(this.unitsAbb, null, unitsSymbol, null, com.brinerex.sellforge.utils.databinding.ConvertersHelper.convertBigDecimalToString(units));
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): utils
        flag 1 (0x2L): obj
        flag 2 (0x4L): utils.imageLoader
        flag 3 (0x8L): utils.currencySymbol
        flag 4 (0x10L): utils.unitsSymbol
        flag 5 (0x20L): obj.imageUrl / obj.placeholder
        flag 6 (0x40L): obj.imageUrl / obj.placeholder
        flag 7 (0x80L): obj.productCode
        flag 8 (0x100L): obj.subtotal
        flag 9 (0x200L): obj.units
        flag 10 (0x400L): obj.discounts
        flag 11 (0x800L): obj.currentPrice
        flag 12 (0x1000L): obj.total
        flag 13 (0x2000L): invalidateAll
    flag mapping end*/
}
