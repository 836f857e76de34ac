/*
 * Binds an order-line grid item. An OrderLineEntry supplies the quantities, amounts, product code,
 * discounts and image, and an EntryUtils supplies the unit, box and currency symbols and the image
 * loader. Both objects are observed through registration slots 0 (utils) and 1 (obj). The setters
 * and property-change callbacks only OR bits into mDirtyFlags and request a rebind.
 * executeBindings later consumes those bits: it reads a value only when a bit in that value's mask
 * is set, and it updates only the views whose masks match. Bit 0x8000 is the full-refresh bit and
 * is part of every mask, so the first pass fills every view.
 */
package com.brinerex.sellforge.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brinerex.sellforge.R;

/**
 * Flag layout: 0x1 and 0x2 mean utils or obj was replaced. 0x4, 0x8, 0x10 and 0x20 are utils
 * properties 18, 199, 263 and 59. 0x40 through 0x4000 are obj properties 121, 123, 63, 15, 238,
 * 254, 25, 205 and 241. 0x8000 is the full refresh.
 */
public class ListOrderlinesGrid4vBindingImpl extends ListOrderlinesGrid4vBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // These views have an id but no binding expression; they are placed at slots 9 and 10 of
        // the bindings array so the constructor can pass them to the base class.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.guideline, 9);
        sViewsWithIds.put(R.id.check, 10);
    }
    // views
    @NonNull
    private final com.brinerex.materialwidgets.view.CheckableConstraintLayout mboundView0;

    public ListOrderlinesGrid4vBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 is the size of the bindings array: slots 0 to 8 hold the root and the bound views,
        // and slots 9 and 10 hold the id-only views listed above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ListOrderlinesGrid4vBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the number of observable registration slots, matching local field ids 0 (utils) and
        // 1 (obj) used by updateRegistration and onFieldChange; the array indices decide which
        // view each field receives.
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
        // Clears the layout's binding tags from the views that mapBindings located through them.
        this.boxesAbb.setTag(null);
        this.code.setTag(null);
        this.discounts.setTag(null);
        this.image.setTag(null);
        this.mboundView0 = (com.brinerex.materialwidgets.view.CheckableConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.priceAbb.setTag(null);
        this.subtotal.setTag(null);
        this.total.setTag(null);
        this.unitsAbb.setTag(null);
        // setRootTag records this binding on the root view; invalidateAll then schedules the first
        // full bind.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, so any per-field bits are dropped; nothing is lost
                // because 0x8000 appears in every mask that executeBindings tests.
                mDirtyFlags = 0x8000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit is set, whether it came from a setter, a property change or
            // invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // An unknown id returns false and leaves both variables untouched; a matching id with an
        // object of the wrong type fails at the cast.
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
        // Moves the observer in slot 0 from the old utils object to the new one, so later property
        // changes on it reach onFieldChange with localFieldId 0.
        updateRegistration(0, Utils);
        this.mUtils = Utils;
        synchronized(this) {
            // 0x1 is in every mask except those of the code text (0x8102) and the discounts text
            // (0xa002), so a new utils rebinds all other views.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    @Override
    public void setObj(@Nullable com.brinerex.sellforge.base.models.OrderLineEntry Obj) {
        updateRegistration(1, Obj);
        this.mObj = Obj;
        synchronized(this) {
            // 0x2 is in every mask, so a new obj rebinds every view.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(137);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration. A false result, from an unknown
        // slot or property id, sets no bit.
        switch (localFieldId) {
            case 0 :
                return onChangeUtils((com.brinerex.sellforge.base.models.EntryUtils) object, fieldId);
            case 1 :
                return onChangeObj((com.brinerex.sellforge.base.models.OrderLineEntry) object, fieldId);
        }
        return false;
    }
    // Marks the dirty flag of the changed property; field id 0 means the whole object changed.
    private boolean onChangeUtils(com.brinerex.sellforge.base.models.EntryUtils Utils, int fieldId) {
        // Example: utils property 59 sets 0x20. That bit lies in the price, subtotal and total
        // masks (0x8823, 0x9023, 0xc023) and in 0xd823, so those three texts are redrawn with a
        // freshly read currency symbol.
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
        else if (fieldId == 199) {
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
        else if (fieldId == 59) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    // Marks the dirty flag of the changed property; field id 0 means the whole object changed.
    private boolean onChangeObj(com.brinerex.sellforge.base.models.OrderLineEntry Obj, int fieldId) {
        // Example: obj property 254 sets 0x800. Only 0x8823 (the price text) and 0xd823 contain
        // it, so the price is redrawn along with the currency symbol it needs.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 121) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 123) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 63) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 15) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 238) {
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
        else if (fieldId == 25) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        else if (fieldId == 205) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        else if (fieldId == 241) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and clearing under the lock means a change that arrives mid-bind sets new bits
        // and triggers another pass instead of being wiped out.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.math.BigDecimal objUnits = null;
        java.lang.String objProductCode = null;
        java.lang.String utilsUnitsSymbol = null;
        java.lang.String utilsCurrencySymbol = null;
        java.lang.String objDiscounts = null;
        java.lang.String utilsBoxesSymbol = null;
        java.math.BigDecimal objCurrentPrice = null;
        java.math.BigDecimal objBoxes = null;
        com.brinerex.sellforge.utils.bitmap.ImageResizer utilsImageLoader = null;
        android.graphics.drawable.Drawable objPlaceholder = null;
        java.lang.String objImageUrl = null;
        java.math.BigDecimal objSubtotal = null;
        java.math.BigDecimal objTotal = null;
        // Both variables are snapshotted so a setter cannot swap them partway through this pass.
        // If one is null its values stay null, and those nulls are still passed to the view
        // setters below.
        com.brinerex.sellforge.base.models.EntryUtils utils = mUtils;
        com.brinerex.sellforge.base.models.OrderLineEntry obj = mObj;

        // 0xffff is the union of all sixteen flags. Each read is further gated by its view's own
        // mask, so a single obj property change calls only the getters that view needs.
        if ((dirtyFlags & 0xffffL) != 0) {


            if ((dirtyFlags & 0x8413L) != 0) {
                    if (obj != null) {
                        // read obj.units
                        objUnits = obj.getUnits();
                    }
            }
            if ((dirtyFlags & 0x8102L) != 0) {
                    if (obj != null) {
                        // read obj.productCode
                        objProductCode = obj.getProductCode();
                    }
            }
            // The units symbol shares the units mask, so a change to utils property 263 (0x10)
            // rereads units as well and redraws the units text with both values.
            if ((dirtyFlags & 0x8413L) != 0) {



                    if (utils != null) {
                        // read utils.unitsSymbol
                        utilsUnitsSymbol = utils.getUnitsSymbol();
                    }
            }
            // 0xd823 is the union of the price, subtotal and total masks, so the currency symbol
            // is read whenever any of those three texts will be redrawn.
            if ((dirtyFlags & 0xd823L) != 0) {



                    if (utils != null) {
                        // read utils.currencySymbol
                        utilsCurrencySymbol = utils.getCurrencySymbol();
                    }
            }
            if ((dirtyFlags & 0xa002L) != 0) {
                    if (obj != null) {
                        // read obj.discounts
                        objDiscounts = obj.getDiscounts();
                    }
            }
            if ((dirtyFlags & 0x820bL) != 0) {



                    if (utils != null) {
                        // read utils.boxesSymbol
                        utilsBoxesSymbol = utils.getBoxesSymbol();
                    }
            }
            if ((dirtyFlags & 0x8823L) != 0) {



                    if (obj != null) {
                        // read obj.currentPrice
                        objCurrentPrice = obj.getCurrentPrice();
                    }
            }
            if ((dirtyFlags & 0x820bL) != 0) {



                    if (obj != null) {
                        // read obj.boxes
                        objBoxes = obj.getBoxes();
                    }
            }
            // The loader, placeholder and URL are read together for the single loadImage call. A
            // change to utils property 18 or to obj property 121 or 123 reloads the image.
            if ((dirtyFlags & 0x80c7L) != 0) {



                    if (utils != null) {
                        // read utils.imageLoader
                        utilsImageLoader = utils.getImageLoader();
                    }
                    if (obj != null) {
                        // read obj.placeholder
                        objPlaceholder = obj.getPlaceholder();
                        // read obj.imageUrl
                        objImageUrl = obj.getImageUrl();
                    }
            }
            if ((dirtyFlags & 0x9023L) != 0) {
                    if (obj != null) {
                        // read obj.subtotal
                        objSubtotal = obj.getSubtotal();
                    }
            }
            if ((dirtyFlags & 0xc023L) != 0) {
                    if (obj != null) {
                        // read obj.total
                        objTotal = obj.getTotal();
                    }
            }
        }
        // Each view update is guarded by the same mask as its reads, or by a subset of the
        // currency read's union mask, so every value passed below was read in this pass.
        if ((dirtyFlags & 0x820bL) != 0) {

            // The amount is first converted to a string by ConvertersHelper, and the symbol goes
            // to BindingHelper.setText as a separate argument.
            com.brinerex.sellforge.reports_ok.BindingHelper.setText(this.boxesAbb, null, utilsBoxesSymbol, null, com.brinerex.sellforge.utils.databinding.ConvertersHelper.convertBigDecimalToString(objBoxes));
        }
        if ((dirtyFlags & 0x8102L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.code, objProductCode);
        }
        if ((dirtyFlags & 0xa002L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.discounts, objDiscounts);
        }
        if ((dirtyFlags & 0x80c7L) != 0) {

            // The target size is resolved from the listitem_image_size_big dimension through the
            // view's resources each time the image reloads.
            com.brinerex.sellforge.reports_ok.BindingHelper.loadImage(this.image, utilsImageLoader, this.image.getResources().getDimension(R.dimen.listitem_image_size_big), objImageUrl, false, objPlaceholder, null);
        }
        if ((dirtyFlags & 0x8823L) != 0) {

            com.brinerex.sellforge.reports_ok.BindingHelper.setText(this.priceAbb, null, utilsCurrencySymbol, null, com.brinerex.sellforge.utils.databinding.ConvertersHelper.convertBigDecimalToString(objCurrentPrice));
        }
        if ((dirtyFlags & 0x9023L) != 0) {

            com.brinerex.sellforge.reports_ok.BindingHelper.setText(this.subtotal, null, utilsCurrencySymbol, null, com.brinerex.sellforge.utils.databinding.ConvertersHelper.convertBigDecimalToString(objSubtotal));
        }
        if ((dirtyFlags & 0xc023L) != 0) {

            com.brinerex.sellforge.reports_ok.BindingHelper.setText(this.total, null, utilsCurrencySymbol, null, com.brinerex.sellforge.utils.databinding.ConvertersHelper.convertBigDecimalToString(objTotal));
        }
        if ((dirtyFlags & 0x8413L) != 0) {

            com.brinerex.sellforge.reports_ok.BindingHelper.setText(this.unitsAbb, null, utilsUnitsSymbol, null, com.brinerex.sellforge.utils.databinding.ConvertersHelper.convertBigDecimalToString(objUnits));
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
