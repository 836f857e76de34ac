/*
 * Binds an order line and a shared utils object to a checkable grid list item that shows an image,
 * product code, discounts, price, units, subtotal and total. Each setter registers its object as
 * an observed local field, sets a bit in mDirtyFlags and requests a rebind. onFieldChange turns
 * later property changes of either object into further bits. executeBindings takes the flags under
 * the instance lock, calls only the getters whose mask intersects them, and updates only the
 * matching views.
 */
package com.brinerex.sellforge.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.brinerex.sellforge.R;

public class ListOrderlinesGrid4hBindingImpl extends ListOrderlinesGrid4hBinding {

    /**
     * No included layouts, so mapBindings receives null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Lists views that have an id but no binding expression; R.id.check lands at index 8 of
        // the bindings array so it can be handed to the superclass without being bound.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.check, 8);
    }

    /**
     * Root layout of the item, kept here so its tag can be cleared in the constructor.
     */
    @NonNull
    private final com.brinerex.materialwidgets.view.CheckableConstraintLayout mboundView0;

    public ListOrderlinesGrid4hBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 is the size of the bindings array: index 0 is the root, 1 to 7 are the bound views and
        // 8 is the check view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ListOrderlinesGrid4hBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the count of observed local fields: utils uses id 0 and obj uses id 1 in
        // updateRegistration and onFieldChange.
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
        // Clears the layout tags that mapBindings used to locate each bound view.
        this.code.setTag(null);
        this.discounts.setTag(null);
        this.image.setTag(null);
        this.mboundView0 = (com.brinerex.materialwidgets.view.CheckableConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.priceAbb.setTag(null);
        this.subtotal.setTag(null);
        this.total.setTag(null);
        this.unitsAbb.setTag(null);
        setRootTag(root);
        // Flags everything dirty, so the first executeBindings fills every view even before any
        // variable is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x2000 is in every mask in executeBindings, so this one
                // bit makes every getter run and every view update.
                mDirtyFlags = 0x2000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // A nonzero value means a setter or field change has not yet been applied by
            // executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    // variable ids are the generated BR ids of "utils" (11) and "obj" (137)
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for an unknown id, so the caller can tell this layout does not declare
        // that variable.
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
        // Moves the change listener to the new utils object under local field 0, so its later
        // property changes reach onFieldChange.
        updateRegistration(0, Utils);
        this.mUtils = Utils;
        synchronized(this) {
            // 0x1 is in the mask of every view that reads utils, so the currency, units and image
            // views all refresh on the next pass.
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of this binding under the utils id, then schedules executeBindings.
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    @Override
    public void setObj(@Nullable com.brinerex.sellforge.base.models.OrderLineEntry Obj) {
        // Works like setUtils but on local field 1; 0x2 is in every mask, so all views refresh.
        updateRegistration(1, Obj);
        this.mObj = Obj;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(137);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the index given to updateRegistration; returning true tells the
        // framework a rebind is needed.
        switch (localFieldId) {
            case 0 :
                return onChangeUtils((com.brinerex.sellforge.base.models.EntryUtils) object, fieldId);
            case 1 :
                return onChangeObj((com.brinerex.sellforge.base.models.OrderLineEntry) object, fieldId);
        }
        return false;
    }
    // maps a changed BR field id of the utils object to its dirty flag
    private boolean onChangeUtils(com.brinerex.sellforge.base.models.EntryUtils Utils, int fieldId) {
        // Field id 0 means the whole object changed, which is treated like setting it again.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // Each known field id gets its own bit; for example, id 18 sets 0x4, which appears only in
        // mask 0x2067, so a change there reruns just the image load.
        if (fieldId == 18) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        if (fieldId == 59) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        if (fieldId == 263) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        // Unknown field ids return false and cause no rebind.
        return false;
    }
    // maps a changed BR field id of the order line to its dirty flag
    private boolean onChangeObj(com.brinerex.sellforge.base.models.OrderLineEntry Obj, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        // Example: id 254 sets 0x800, which is in masks 0x280b and 0x390b, so the currency symbol
        // and the price are re-read and only the price text is rewritten.
        if (fieldId == 121) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        if (fieldId == 123) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        if (fieldId == 63) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        if (fieldId == 25) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        if (fieldId == 238) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        if (fieldId == 205) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        if (fieldId == 254) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        if (fieldId == 241) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the flags in one locked step means a change that arrives during this
        // pass sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // A value stays null when its owner object is null; the same mask gates both the read and
        // the view update, so that null is written to the view rather than skipped.
        java.math.BigDecimal objCurrentPrice = null;
        com.brinerex.sellforge.utils.bitmap.ImageResizer utilsImageLoader = null;
        java.lang.String utilsCurrencySymbol = null;
        java.math.BigDecimal objTotal = null;
        java.math.BigDecimal objSubtotal = null;
        java.lang.String objImageUrl = null;
        java.lang.String objProductCode = null;
        java.lang.String utilsUnitsSymbol = null;
        android.graphics.drawable.Drawable objPlaceholder = null;
        com.brinerex.sellforge.base.models.EntryUtils utils = mUtils;
        java.lang.String objDiscounts = null;
        com.brinerex.sellforge.base.models.OrderLineEntry obj = mObj;
        java.math.BigDecimal objUnits = null;

        // 0x3b7f is the union of the three utils masks below and lacks 0x80 and 0x400, so product
        // code or discount changes skip the utils reads.
        if ((dirtyFlags & 0x3b7fL) != 0) {
            if ((dirtyFlags & 0x2067L) != 0) {
                if (utils != null) {
                    // read utils.imageLoader
                    utilsImageLoader = utils.getImageLoader();
                }
            }
            if ((dirtyFlags & 0x2213L) != 0) {
                if (utils != null) {
                    // read utils.unitsSymbol
                    utilsUnitsSymbol = utils.getUnitsSymbol();
                }
            }
            // The currency symbol serves price, subtotal and total, so its mask is the union of
            // theirs: 0x280b | 0x210b | 0x300b = 0x390b.
            if ((dirtyFlags & 0x390bL) != 0) {
                if (utils != null) {
                    // read utils.currencySymbol
                    utilsCurrencySymbol = utils.getCurrencySymbol();
                }
            }
        }
        // 0x3fff covers all fourteen flag bits, so this block runs whenever anything is dirty.
        if ((dirtyFlags & 0x3fffL) != 0) {
            if ((dirtyFlags & 0x280bL) != 0) {
                if (obj != null) {
                    // read obj.currentPrice
                    objCurrentPrice = obj.getCurrentPrice();
                }
            }
            if ((dirtyFlags & 0x300bL) != 0) {
                if (obj != null) {
                    // read obj.total
                    objTotal = obj.getTotal();
                }
            }
            if ((dirtyFlags & 0x2082L) != 0) {
                if (obj != null) {
                    // read obj.productCode
                    objProductCode = obj.getProductCode();
                }
            }
            if ((dirtyFlags & 0x2213L) != 0) {
                if (obj != null) {
                    // read obj.units
                    objUnits = obj.getUnits();
                }
            }
            // Placeholder and image URL share the image mask, so both are re-read together.
            if ((dirtyFlags & 0x2067L) != 0) {
                if (obj != null) {
                    // read obj.placeholder
                    objPlaceholder = obj.getPlaceholder();
                    // read obj.imageUrl
                    objImageUrl = obj.getImageUrl();
                }
            }
            if ((dirtyFlags & 0x2402L) != 0) {
                if (obj != null) {
                    // read obj.discounts
                    objDiscounts = obj.getDiscounts();
                }
            }
            if ((dirtyFlags & 0x210bL) != 0) {
                if (obj != null) {
                    // read obj.subtotal
                    objSubtotal = obj.getSubtotal();
                }
            }
        }

        // Each view update uses exactly the mask of the getters it depends on, so every value it
        // passes was read in this same pass.
        if ((dirtyFlags & 0x2082L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.code, objProductCode);
        }
        if ((dirtyFlags & 0x2402L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.discounts, objDiscounts);
        }
        if ((dirtyFlags & 0x2067L) != 0) {
            // The image call gets the loader, the big list-item image size read from dimension
            // resources in pixels, the URL and the placeholder.
            com.brinerex.sellforge.reports_ok.BindingHelper.loadImage(this.image, utilsImageLoader, this.image.getResources().getDimension(R.dimen.listitem_image_size_big), objImageUrl, false, objPlaceholder, null);
        }
        if ((dirtyFlags & 0x280bL) != 0) {
            // Price, subtotal and total go through the same helper with the currency symbol and
            // the amount turned into a string by ConvertersHelper; units do the same with the
            // units symbol.
            com.brinerex.sellforge.reports_ok.BindingHelper.setText(this.priceAbb, null, utilsCurrencySymbol, null, com.brinerex.sellforge.utils.databinding.ConvertersHelper.convertBigDecimalToString(objCurrentPrice));
        }
        if ((dirtyFlags & 0x210bL) != 0) {
            com.brinerex.sellforge.reports_ok.BindingHelper.setText(this.subtotal, null, utilsCurrencySymbol, null, com.brinerex.sellforge.utils.databinding.ConvertersHelper.convertBigDecimalToString(objSubtotal));
        }
        if ((dirtyFlags & 0x300bL) != 0) {
            com.brinerex.sellforge.reports_ok.BindingHelper.setText(this.total, null, utilsCurrencySymbol, null, com.brinerex.sellforge.utils.databinding.ConvertersHelper.convertBigDecimalToString(objTotal));
        }
        if ((dirtyFlags & 0x2213L) != 0) {
            com.brinerex.sellforge.reports_ok.BindingHelper.setText(this.unitsAbb, null, utilsUnitsSymbol, null, com.brinerex.sellforge.utils.databinding.ConvertersHelper.convertBigDecimalToString(objUnits));
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
