/*
 * Binds a ShippingEntry and an OrderRowLabels to a checkable row. The shipping entry's drawable
 * goes to iconView, and the row labels' title together with the entry's name go to codeView
 * through BindingHelper.setText. Setters and property changes on either object set bits in
 * mDirtyFlags, and executeBindings reads and applies only what those bits select. Bits are 0x1 for
 * a new shipping entry, 0x2 for a new productInfo, 0x4 and 0x8 for shipping fields 99 and 153,
 * 0x10 for productInfo field 202, and 0x20 for invalidateAll.
 */
package com.brinerex.sellforge.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brinerex.sellforge.maintenance.models.ShippingEntry;

public class ShippingEntryItemBinding  extends ShippingSummaryBinding {


    private static  final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final  android.util.SparseIntArray sViewsWithIds = null;

    // views
    private final com.brinerex.materialwidgets.view.CheckableConstraintLayout checkableLayout;

    // pending rebind bits
    private long mDirtyFlags = -1L;


    /**
     * mapBindings collects three views: bindings[0] is the root CheckableConstraintLayout, and [1]
     * the ImageView and [2] the MaterialTextView are handed to the superclass constructor.
     */
    public ShippingEntryItemBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ShippingEntryItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the number of observed variables, matching registration slot 0 (shipping entry) and
        // slot 1 (productInfo).
        super(bindingComponent, root, 2
                , (android.widget.ImageView) bindings[1]
                , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[2]
        );
        //initializing views
        iconView.setTag(null);
        this.checkableLayout = (com.brinerex.materialwidgets.view.CheckableConstraintLayout) bindings[0];
        this.checkableLayout.setTag(null);
        codeView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x20L;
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

    /**
     * Id 161 takes a ShippingEntry and id 258 an OrderRowLabels. A value of the wrong type makes
     * the cast throw, and any other id returns false.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
             if (161 == variableId) {
                setShippingEntry((ShippingEntry) variable);
            }
        else if (258 == variableId) {
                setProductInfo((com.brinerex.sellforge.base.models.OrderRowLabels) variable);
            }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Moves slot 0's listener to the new entry and sets 0x1, which both masks contain, so icon and
     * text are both refreshed; a null entry yields a null drawable and a null name.
     */
    public void setShippingEntry(@Nullable ShippingEntry shipping) {
        updateRegistration(0, shipping);
        this.mShipping = shipping;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(161);
        super.requestRebind();
    }
    /**
     * Uses slot 1 and bit 0x2. 0x2 is only in the text mask 0x3b, so a new productInfo rebinds
     * codeView and leaves the icon alone.
     */
    public void setProductInfo(@Nullable com.brinerex.sellforge.base.models.OrderRowLabels productInfo) {
        updateRegistration(1, productInfo);
        this.mDetail = productInfo;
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
                return onShippingEntryChanged((ShippingEntry) object, fieldId);
            case 1 :
                return onProductInfoChanged((com.brinerex.sellforge.base.models.OrderRowLabels) object, fieldId);
        }
        return false;
    }

    /**
     * Field 99 maps to 0x4, which only the drawable mask 0x25 holds, and field 153 maps to 0x8,
     * which only the text mask 0x3b holds. Field 0 sets 0x1, the same as a new entry.
     */
    private boolean onShippingEntryChanged(ShippingEntry ShippingEntry, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case 99: {
                synchronized (this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
            case 153: {
                synchronized (this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Field 202 maps to 0x10, which is in the text mask only. Field 0 sets 0x2, the same as a new
     * productInfo.
     */
    private boolean onProductInfoChanged(com.brinerex.sellforge.base.models.OrderRowLabels ProductInfo, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
            case 202: {
                synchronized (this) {
                        mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ShippingEntry shipping = mShipping;
        com.brinerex.sellforge.base.models.OrderRowLabels detail = mDetail;

        java.lang.String shippingName = null;
        java.lang.String detailTitle = null;
        android.graphics.drawable.Drawable shippingDrawable = null;

        if ((dirtyFlags & 0x3fL) != 0) {
            // Name and title share mask 0x3b because both feed one setText call. If a title change
            // re-read only the title, the name would stay at its null default and be passed as
            // null. Example: flags 0x10 give a nonzero 0x10 & 0x3b, so both values are read and
            // codeView is set, while 0x10 & 0x25 is zero and the icon is skipped.
            if ((dirtyFlags & 0x3bL) != 0) {
                if (shipping != null) {
                    // read shipping.name
                    shippingName = shipping.getName();
                }
            }
            if ((dirtyFlags & 0x25L) != 0) {
                if (shipping != null) {
                    // read shipping.Drawable
                    shippingDrawable = shipping.getDrawable();
                }
            }
        }
        if ((dirtyFlags & 0x3bL) != 0) {
            if (detail != null) {
                // read detail.title
                detailTitle = detail.getTitle();
            }
        }
        if ((dirtyFlags & 0x25L) != 0) {
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.iconView, shippingDrawable);
        }
        if ((dirtyFlags & 0x3bL) != 0) {
            com.brinerex.sellforge.reports_ok.BindingHelper.setText(this.codeView, null, null, detailTitle, shippingName);
        }
    }
}
