/*
 * Binds a product rate row to a ProductRateEntry: the placeholder drawable goes to image, the name
 * to primaryText and the price to secondaryText. The entry is observed in slot 0. Its replacement
 * or property changes become bits in mDirtyFlags, guarded by the object lock, and each one
 * requests a rebind. executeBindings consumes the bits in one locked step and refreshes only the
 * views whose masks they hit. invalidateAll at the end of construction makes the first pass write
 * all three views.
 */
package com.brinerex.sellforge.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.brinerex.sellforge.R;

public class ProductRateBinding extends ProductRateBindingBase {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slot 4 is located by the R.id.check id instead of a tag, and it becomes checkIcon in the
        // base class.
        sViewsWithIds.put(R.id.check, 4);
    }
    @NonNull
    private final com.brinerex.materialwidgets.view.CheckableConstraintLayout mboundView0;

    public ProductRateBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ProductRateBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // bindings[4], the id-mapped check view, is passed as checkIcon and bindings[1] as image;
        // a count of 1 gives one observer slot.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[1]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[2]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[3]
            );
        // Only tagged views have their tags cleared; checkIcon was mapped by id and keeps its
        // state.
        this.image.setTag(null);
        this.mboundView0 = (com.brinerex.materialwidgets.view.CheckableConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.primaryText.setTag(null);
        this.secondaryText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is part of 0x13, 0x15 and 0x19, so this single bit makes the next pass
                // rewrite image, primaryText and secondaryText.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from construction until executeBindings zeroes the flags, because
            // invalidateAll leaves 0x10 set.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 161 is the only variable this binding accepts; other ids return false.
        if (161 == variableId) {
            setProductRate((com.brinerex.sellforge.maintenance.models.ProductRateEntry) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setProductRate(@Nullable com.brinerex.sellforge.maintenance.models.ProductRateEntry productRate) {
        // updateRegistration swaps the slot 0 listener to the new entry before it is stored. Bit
        // 0x1 is in every mask, so a new or null entry refreshes all views, and a null entry
        // writes null to each of them.
        updateRegistration(0, productRate);
        this.mProductRate = productRate;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(161);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeProductRate((com.brinerex.sellforge.maintenance.models.ProductRateEntry) object, fieldId);
        }
        return false;
    }
    private boolean onChangeProductRate(com.brinerex.sellforge.maintenance.models.ProductRateEntry productRate, int fieldId) {
        // Ids 0, 179, 153 and 183 map to 0x1, 0x2, 0x4 and 0x8, that is, the whole entry,
        // placeholder, name and price. An unknown id returns false and triggers no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 179) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 153) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 183) {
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
        synchronized(this) {
            // The swap happens under the lock, so bits set by a concurrent change after this point
            // survive for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String androidxDatabindingViewDataBindingSafeUnboxProductRatePrice = null;
        java.lang.String androidxDatabindingViewDataBindingSafeUnboxProductRateName = null;
        com.brinerex.sellforge.maintenance.models.ProductRateEntry productRate = mProductRate;
        android.graphics.drawable.Drawable androidxDatabindingViewDataBindingSafeUnboxProductRatePlaceholder = null;

        if ((dirtyFlags & 0x1fL) != 0) {


            // For example, a price change sets 0x8. Then 0x8 & 0x19 is nonzero, so price is read
            // and secondaryText is rewritten, while 0x8 & 0x15 and 0x8 & 0x13 are 0, so name and
            // placeholder are neither read nor written.
            if (((dirtyFlags & 0x19L) != 0)) {
                    if (productRate != null) {
                        // read productRate.price
                        androidxDatabindingViewDataBindingSafeUnboxProductRatePrice = productRate.getPrice();
                    }
            }
            if (((dirtyFlags & 0x15L) != 0)) {
                    // A null entry leaves the local null, and the matching view is then set to
                    // null.
                    if (productRate != null) {
                        // read productRate.name
                        androidxDatabindingViewDataBindingSafeUnboxProductRateName = productRate.getName();
                    }
            }
            if (((dirtyFlags & 0x13L) != 0)) {
                    if (productRate != null) {
                        // read productRate.placeholder
                        androidxDatabindingViewDataBindingSafeUnboxProductRatePlaceholder = productRate.getPlaceholder();
                    }
            }
        }
        // The write masks repeat the read masks, so a view is only written when its value was just
        // read.
        if ((dirtyFlags & 0x13L) != 0) {
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.image, androidxDatabindingViewDataBindingSafeUnboxProductRatePlaceholder);
        }
        if ((dirtyFlags & 0x15L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.primaryText, androidxDatabindingViewDataBindingSafeUnboxProductRateName);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.secondaryText, androidxDatabindingViewDataBindingSafeUnboxProductRatePrice);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): productRate
        flag 1 (0x2L): productRate.placeholder
        flag 2 (0x4L): productRate.name
        flag 3 (0x8L): productRate.price
        flag 4 (0x10L): invalidate all
    flag mapping end*/
}
