/*
 * Binds a SubcategoryEntry and an OrderRowLabels to a checkable row. The subcategory's code goes
 * to titleText, its name and availability go to subtitleText, and its image URL and placeholder,
 * with productInfo's source, go to thumbnail through BindingHelper.loadImage. Setting either
 * object, or a change to one of its properties, sets a bit in mDirtyFlags. executeBindings then
 * reads only the properties whose masks hit those bits and updates only the matching views. Bits
 * 0x1 and 0x2 mark a new subcategory and a new productInfo, 0x4 to 0x40 mark subcategory fields,
 * 0x80 marks a productInfo field, and 0x100 marks invalidateAll.
 */
package com.brinerex.sellforge.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brinerex.sellforge.R;
import com.brinerex.sellforge.maintenance.models.SubcategoryEntry;

public class SubcategoryItemBinding extends SubcategoryItemBindingBase {


    private static  final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final  android.util.SparseIntArray sViewsWithIds = null;

    // views
    private final com.brinerex.materialwidgets.view.CheckableConstraintLayout checkableLayout;

    // pending rebind bits
    private long mDirtyFlags = -1L;


    /**
     * mapBindings collects four views: [0] the root CheckableConstraintLayout, [1] the thumbnail,
     * [2] the title and [3] the subtitle. The superclass takes them in title, thumbnail, subtitle
     * order.
     */
    public SubcategoryItemBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private SubcategoryItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 2
                , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[2]
                , (android.widget.ImageView) bindings[1]
                , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[3]
        );
        //initializing views
        titleText.setTag(null);
        thumbnail.setTag(null);
        this.checkableLayout = (com.brinerex.materialwidgets.view.CheckableConstraintLayout) bindings[0];
        this.checkableLayout.setTag(null);
        subtitleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    /**
     * 0x100 is in every mask, so the next pass runs all four view updates.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x100L;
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
     * Id 161 takes a SubcategoryEntry and id 258 an OrderRowLabels. A value of the wrong type
     * fails the cast, and any other id returns false.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            if (161 == variableId) {
                setSubcategory((SubcategoryEntry) variable);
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
     * Moves slot 0's listener to the new subcategory. 0x1 is in every subcategory mask, so a null
     * subcategory passes null texts, a null URL and placeholder, and false availability.
     */
    public void setSubcategory(@Nullable SubcategoryEntry subcategory) {
        updateRegistration(0, subcategory);
        this.subcategory = subcategory;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(161);
        super.requestRebind();
    }
    /**
     * Uses slot 1 and bit 0x2, which only the image mask 0x18f contains, so a new productInfo
     * reloads the thumbnail and leaves both texts alone.
     */
    public void setProductInfo(@Nullable com.brinerex.sellforge.base.models.OrderRowLabels productInfo) {
        updateRegistration(1, productInfo);
        this.productInfo = productInfo;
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
                return onSubcategoryChanged((SubcategoryEntry) object, fieldId);
            case 1 :
                return onProductInfoChanged((com.brinerex.sellforge.base.models.OrderRowLabels) object, fieldId);
        }
        return false;
    }

    /**
     * Maps fields to bits and so to views: 34 to 0x10 (title code), 153 to 0x20 (subtitle name),
     * 11 to 0x40 (availability), and 126 and 179 to the image bits 0x4 and 0x8. Field 0 sets 0x1,
     * the same as a new subcategory.
     */
    private boolean onSubcategoryChanged(SubcategoryEntry Subcategory, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case 126: {
                synchronized (this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
            case 179: {
                synchronized (this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
            case 34: {
                synchronized (this) {
                        mDirtyFlags |= 0x10L;
                }
                return true;
            }
            case 153: {
                synchronized (this) {
                        mDirtyFlags |= 0x20L;
                }
                return true;
            }
            case 11: {
                synchronized (this) {
                        mDirtyFlags |= 0x40L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Field 124 sets 0x80, which only the image mask holds. Field 0 sets 0x2, the same as a new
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
            case 124: {
                synchronized (this) {
                        mDirtyFlags |= 0x80L;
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
        boolean subcategoryAvailable = false;
        com.brinerex.sellforge.utils.bitmap.ImageResizer productInfoSource = null;
        android.graphics.drawable.Drawable subcategoryPlaceholder = null;
        SubcategoryEntry subcategory = this.subcategory;
        java.lang.String subcategoryCode = null;
        com.brinerex.sellforge.base.models.OrderRowLabels productInfo = this.productInfo;
        java.lang.String subcategoryName = null;
        java.lang.String subcategoryImageUrl = null;

        // 0x1ff is every bit. Each inner mask is 0x101 plus the bits of the properties that feed
        // one view update.
        if ((dirtyFlags & 0x1ffL) != 0) {
            if ((dirtyFlags & 0x111L) != 0) {
                if (subcategory != null) {
                    // read subcategory.Code
                    subcategoryCode = subcategory.getCode();
                }
            }
            if ((dirtyFlags & 0x141L) != 0) {
                if (subcategory != null) {
                    // read subcategory.available
                    subcategoryAvailable = subcategory.getAvailable();
                }
            }
            // Placeholder and URL are read together under one mask. A change to either field 126
            // or field 179 re-reads both, so loadImage never gets one of them left at its null
            // default by a partial read.
            if ((dirtyFlags & 0x18fL) != 0) {
                if (subcategory != null) {
                    // read subcategory.placeholder
                    subcategoryPlaceholder = subcategory.getPlaceholder();
                    // read subcategory.imageUrl
                    subcategoryImageUrl = subcategory.getImageUrl();
                }
            }
            if ((dirtyFlags & 0x121L) != 0) {
                if (subcategory != null) {
                    // read subcategory.Name
                    subcategoryName = subcategory.getName();
                }
            }
        }
        // productInfo's source shares the image mask because it is one more argument to loadImage.
        // Example: flags 0x80 give a nonzero 0x80 & 0x18f, so placeholder, URL and source are read
        // and the image is reloaded, while 0x80 & 0x111, 0x121 and 0x141 are all zero.
        if ((dirtyFlags & 0x18fL) != 0) {
            if (productInfo != null) {
                // read productInfo.source
                productInfoSource = productInfo.getSource();
            }
        }
        if ((dirtyFlags & 0x111L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, subcategoryCode);
        }
        if ((dirtyFlags & 0x18fL) != 0) {
            // The dimension is read from R.dimen.listitem_image_size each time the image is
            // rebound.
            com.brinerex.sellforge.reports_ok.BindingHelper.loadImage(this.thumbnail, productInfoSource, this.thumbnail.getResources().getDimension(R.dimen.listitem_image_size), subcategoryImageUrl, false, subcategoryPlaceholder, null);
        }
        if ((dirtyFlags & 0x121L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, subcategoryName);
        }
        // Availability is applied to subtitleText, the same view that shows the name.
        if ((dirtyFlags & 0x141L) != 0) {
            this.subtitleText.setAvailable(subcategoryAvailable);
        }
    }
}
