/*
 * Keeps a product-rate row's image, name and price views in step with one ProductRateEntry. setObj
 * and the entry's property callbacks OR bits into mDirtyFlags under this object's lock and request
 * a rebind. executeBindings snapshots and clears the bits, calls only the getters whose masks
 * match, and writes the values through the standard ImageView and TextView binding adapters.
 * invalidateAll sets bit 0x10 for a full rebind, starting from the constructor.
 */
package com.brinerex.sellforge.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.brinerex.sellforge.R;

public class ListProductsRatesBindingImpl extends ListProductsRatesBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Check alone is located by id, at index 4. Index 0 is the root, and 1 to 3 are image,
        // name and price.
        sViewsWithIds.put(R.id.check, 4);
    }
    @NonNull
    private final com.brinerex.materialwidgets.view.CheckableConstraintLayout mboundView0;

    public ListProductsRatesBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 slots: the root plus four views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ListProductsRatesBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A single observed local field, slot 0, holds the entry.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[1]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[2]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[3]
            );
        // Bound views' tags are reset after mapping; check, found by id, is left alone.
        this.image.setTag(null);
        this.mboundView0 = (com.brinerex.materialwidgets.view.CheckableConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.name.setTag(null);
        this.price.setTag(null);
        setRootTag(root);
        // The first pass then writes every view, with null values until an entry is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Pending bits are replaced by 0x10, which masks 0x13, 0x15 and 0x19 all contain,
                // so nothing is skipped.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true while any bit is still waiting for executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 137 routes to setObj. Other ids return false, and a value of another type fails the
        // cast.
        if (137 == variableId) {
            setObj((com.brinerex.sellforge.maintenance.models.ProductRateEntry) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setObj(@Nullable com.brinerex.sellforge.maintenance.models.ProductRateEntry Obj) {
        // Moves the slot-0 listener to the new entry before storing it.
        updateRegistration(0, Obj);
        this.mObj = Obj;
        synchronized(this) {
            // Bit 0x1 belongs to every mask, so a new entry rewrites image, name and price.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(137);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onEntryChanged((com.brinerex.sellforge.maintenance.models.ProductRateEntry) object, fieldId);
        }
        return false;
    }
    private boolean onEntryChanged(com.brinerex.sellforge.maintenance.models.ProductRateEntry Entry, int fieldId) {
        // fieldId 0 acts like setObj. 123, 104 and 153 set the placeholder, name and price bits
        // from the flag table, and other ids are ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 123) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 104) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 153) {
            // Example: a price change sets 0x8; only mask 0x19 contains it, so just getPrice is
            // called and only the price view is rewritten.
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the bits together under the lock keeps changes that arrive mid-pass
        // for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String objPrice = null;
        android.graphics.drawable.Drawable objPlaceholder = null;
        java.lang.String objName = null;
        com.brinerex.sellforge.maintenance.models.ProductRateEntry obj = mObj;

        // With a null entry every local stays null, and each view receives null.
        if ((dirtyFlags & 0x1fL) != 0) {

                if ((dirtyFlags & 0x19L) != 0) {
                    if (obj != null) {
                        // read obj.price
                        objPrice = obj.getPrice();
                    }
                }
                if ((dirtyFlags & 0x15L) != 0) {
                    if (obj != null) {
                        // read obj.name
                        objName = obj.getName();
                    }
                }
                if ((dirtyFlags & 0x13L) != 0) {
                    if (obj != null) {
                        // read obj.placeholder
                        objPlaceholder = obj.getPlaceholder();
                    }
                }
        }
        if ((dirtyFlags & 0x13L) != 0) {

            // The image gets only the placeholder drawable; no URL is involved.
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.image, objPlaceholder);
        }
        if ((dirtyFlags & 0x15L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.name, objName);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.price, objPrice);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): obj
        flag 1 (0x2L): obj.placeholder
        flag 2 (0x4L): obj.name
        flag 3 (0x8L): obj.price
        flag 4 (0x10L): full rebind
    flag mapping end*/
}
