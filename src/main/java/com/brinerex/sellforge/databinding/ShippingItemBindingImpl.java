/*
 * Binds a shipping row's icon, code and name views to a ShippingEntry and an OrderRowLabels.
 * setShipping and setDetail store each object and watch it in local field slot 0 or 1, and
 * onFieldChange maps each reported property to its own dirty bit. A later executeBindings takes
 * the bits, then rereads and rewrites only the views whose masks they touch. Both text views get
 * the labels' title through BindingHelper.setText, so a title change reaches codeView and nameView
 * but not the icon. The invalidate-all bit 0x40 is in every mask and refreshes all three views.
 */
package com.brinerex.sellforge.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.brinerex.sellforge.R;

public class ShippingItemBindingImpl extends ShippingItemBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The check icon is found by its view id R.id.check and lands at index 4 of the bindings
        // array.
        sViewsWithIds.put(R.id.check, 4);
    }
    // views
    private final com.brinerex.materialwidgets.view.CheckableConstraintLayout mboundView0;

    public ShippingItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Five slots: root layout at 0, iconView at 1, codeView at 2, nameView at 3 and the check
        // icon at 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ShippingItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observed objects: shipping in local field slot 0 and detail in slot 1.
        super(bindingComponent, root, 2
            , (android.widget.ImageView) bindings[4]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[2]
            , (android.widget.ImageView) bindings[1]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[3]
            );
        // Tags on the bound views are cleared after mapping; checkIcon, found by id, is not
        // touched.
        this.codeView.setTag(null);
        this.iconView.setTag(null);
        this.mboundView0 = (com.brinerex.materialwidgets.view.CheckableConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.nameView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment, not OR: any pending bits give way to 0x40 alone.
                mDirtyFlags = 0x40L;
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // 161 and 258 are the generated ids of the bound variables
        if (161 == variableId) {
            setShipping((com.brinerex.sellforge.maintenance.models.ShippingEntry) variable);
        }
        else if (258 == variableId) {
            setDetail((com.brinerex.sellforge.base.models.OrderRowLabels) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setShipping(com.brinerex.sellforge.maintenance.models.ShippingEntry Shipping) {
        // Moves slot 0's change listener to the new shipping entry before the field is replaced.
        updateRegistration(0, Shipping);
        this.mShipping = Shipping;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(161);
        super.requestRebind();
    }
    public void setDetail(com.brinerex.sellforge.base.models.OrderRowLabels Detail) {
        // Slot 1 follows the labels object in the same way.
        updateRegistration(1, Detail);
        this.mDetail = Detail;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(258);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeShipping((com.brinerex.sellforge.maintenance.models.ShippingEntry) object, fieldId);
            case 1 :
                return onChangeDetail((com.brinerex.sellforge.base.models.OrderRowLabels) object, fieldId);
        }
        return false;
    }
    private boolean onChangeShipping(com.brinerex.sellforge.maintenance.models.ShippingEntry Shipping, int fieldId) {
        // field id 0 stands for a change of the whole object
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 99) {
            synchronized(this) {
                    // Among the view masks, bit 0x4 sits only in the icon mask 0x45, so field id
                    // 99 redraws just iconView.
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 34) {
            synchronized(this) {
                    // Bit 0x8 falls in the code mask 0x6b and the title mask 0x7b, not the name
                    // mask 0x73, so id 34 rewrites only codeView.
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 153) {
            synchronized(this) {
                    // Bit 0x10 falls in masks 0x73 and 0x7b but not in 0x6b, so id 153 rewrites
                    // only nameView.
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDetail(com.brinerex.sellforge.base.models.OrderRowLabels Detail, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // A new detail object sets 0x2, which is present in both text masks but not in
                    // 0x45, so the icon is left alone.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 202) {
            synchronized(this) {
                    // Worked case for id 202: 0x20 & 0x6b and 0x20 & 0x73 are both 0x20, so the
                    // code, name and title are reread and both text views are rewritten, while
                    // 0x20 & 0x45 is 0.
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Bits are taken and cleared under the lock; a change during this pass sets new bits,
            // and a later pass picks them up.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.brinerex.sellforge.maintenance.models.ShippingEntry shipping = mShipping;
        com.brinerex.sellforge.base.models.OrderRowLabels detail = mDetail;
        java.lang.String shippingCode = null;
        java.lang.String detailTitle = null;
        android.graphics.drawable.Drawable shippingDrawable = null;
        java.lang.String shippingName = null;

        if ((dirtyFlags & 0x7fL) != 0) {

            if ((dirtyFlags & 0x6bL) != 0) {
                // A null shipping entry leaves the code, drawable and name null, and the views get
                // null.
                if (shipping != null) {
                    // read shipping.code
                    shippingCode = shipping.getCode();
                }
            }
            if ((dirtyFlags & 0x45L) != 0) {
                if (shipping != null) {
                    // read shipping.drawable
                    shippingDrawable = shipping.getDrawable();
                }
            }
            if ((dirtyFlags & 0x73L) != 0) {
                if (shipping != null) {
                    // read shipping.name
                    shippingName = shipping.getName();
                }
            }
        }
        if ((dirtyFlags & 0x7bL) != 0) {
                // Read for the mask of either text view; a null detail passes a null title.
                if (detail != null) {
                    // read detail.title
                    detailTitle = detail.getTitle();
                }
        }
        if ((dirtyFlags & 0x6bL) != 0) {

            com.brinerex.sellforge.reports_ok.BindingHelper.setText(this.codeView, (java.lang.String)null, (java.lang.String)null, detailTitle, shippingCode);
        }
        if ((dirtyFlags & 0x45L) != 0) {

            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.iconView, shippingDrawable);
        }
        if ((dirtyFlags & 0x73L) != 0) {

            com.brinerex.sellforge.reports_ok.BindingHelper.setText(this.nameView, (java.lang.String)null, (java.lang.String)null, detailTitle, shippingName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): shipping
        flag 1 (0x2L): detail
        flag 2 (0x4L): shipping.drawable
        flag 3 (0x8L): shipping.code
        flag 4 (0x10L): shipping.name
        flag 5 (0x20L): detail.title
        flag 6 (0x40L): invalidate all
    flag mapping end*/
}
