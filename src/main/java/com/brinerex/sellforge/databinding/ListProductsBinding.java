/*
 * Binds one product list row: a ProductEntry supplies code, barcodes, name, availability,
 * category, subcategory, image URL and placeholder, and an OrderRowLabels supplies a title and an
 * ImageResizer source. Each observable field has its own bit in mDirtyFlags, set by the setters or
 * by onFieldChange; executeBindings takes the bits and runs each view step only when its mask
 * matches. Every text step also receives the item-info title, so a new itemInfo or a change of its
 * field 202 rewrites all five text views. Bit 4096 marks a full invalidate and belongs to every
 * mask.
 */
package com.brinerex.sellforge.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.brinerex.materialwidgets.view.CheckableConstraintLayout;
import com.brinerex.materialwidgets.widget.MaterialTextView;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.models.OrderRowLabels;
import com.brinerex.sellforge.maintenance.models.ProductEntry;
import com.brinerex.sellforge.reports_ok.BindingHelper;
import com.brinerex.sellforge.utils.bitmap.ImageResizer;

public class ListProductsBinding extends ProductItemBinding2 {

    // Included layouts
    private static final ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray viewsWithIds;

    private final CheckableConstraintLayout rootLayout;
    /**
     * Starts with every bit set; the constructor's invalidateAll narrows it to 4096, which every
     * mask in executeBindings includes.
     */
    private long mDirtyFlags = -1L;

    static {
        includes = null;
        viewsWithIds = new SparseIntArray();
        // The check view is located by its id rather than by a binding tag and lands at index 7.
        viewsWithIds.put(R.id.check, 7);
    }

    public ListProductsBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings collects 8 views: 0 root layout, 1 image, 2 productName, 3 code, 4 category,
        // 5 barcodes, 6 subcategory, 7 check.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, includes, viewsWithIds));
    }

    private ListProductsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observed slots: 0 for item info, 1 for the product; the views are passed in
        // ProductItemBinding2's parameter order, not in index order.
        super(bindingComponent, root, 2, (MaterialTextView) bindings[5], (ImageView) bindings[7], (MaterialTextView) bindings[3], (ImageView) bindings[1], (MaterialTextView) bindings[2], (MaterialTextView) bindings[4], (MaterialTextView) bindings[6]);
        this.barcodes.setTag(null);
        this.code.setTag(null);
        this.image.setTag(null);
        this.rootLayout = (CheckableConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.productName.setTag(null);
        this.category.setTag(null);
        this.subcategory.setTag(null);
        this.setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 4096L;
        }

        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Variable id 258 sets the item info and 161 the product; any other id returns false.
        if (258 == variableId) {
            setItemInfo((OrderRowLabels) variable);
        } else if (161 == variableId) {
            setProduct((ProductEntry) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setItemInfo(OrderRowLabels itemInfo) {
        // Moves the slot-0 change listener from the previous item info to this one.
        this.updateRegistration(0, itemInfo);
        this.mItemInfo = itemInfo;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        this.notifyPropertyChanged(258);
        super.requestRebind();
    }

    public void setProduct(ProductEntry product) {
        // Moves the slot-1 change listener from the previous product to this one.
        this.updateRegistration(1, product);
        this.mProduct = product;
        synchronized (this) {
            this.mDirtyFlags |= 2L;
        }
        this.notifyPropertyChanged(161);
        super.requestRebind();
    }

    private boolean onItemInfoChange(OrderRowLabels itemInfo, int fieldId) {
        // Field 0 means the whole object changed and is handled like a new item info (bit 1),
        // which every mask except the availability mask 4226 includes.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
            }
            return true;
        } else if (fieldId == 124) {
            synchronized (this) {
                this.mDirtyFlags |= 4L;
            }
            return true;
        } else if (fieldId == 202) {
            synchronized (this) {
                this.mDirtyFlags |= 8L;
            }
            return true;
        }

        return false;
    }

    private boolean onProductChange(ProductEntry product, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 2L;
            }
            return true;
        }
        // Each product field maps to one bit read by one view step: 126 and 179 feed the image,
        // 153 the name, 11 availability, 34 the code, 27 the category, 16 the barcodes and 226 the
        // subcategory.
        if (fieldId == 126) {
            synchronized (this) {
                this.mDirtyFlags |= 16L;
            }
            return true;
        }
        if (fieldId == 179) {
            synchronized (this) {
                this.mDirtyFlags |= 32L;
            }
            return true;
        }
        if (fieldId == 153) {
            synchronized (this) {
                this.mDirtyFlags |= 64L;
            }
            return true;
        }
        if (fieldId == 11) {
            synchronized (this) {
                this.mDirtyFlags |= 128L;
            }
            return true;
        }
        if (fieldId == 34) {
            synchronized (this) {
                this.mDirtyFlags |= 256L;
            }
            return true;
        }
        if (fieldId == 27) {
            synchronized (this) {
                this.mDirtyFlags |= 512L;
            }
            return true;
        }
        if (fieldId == 16) {
            synchronized (this) {
                this.mDirtyFlags |= 1024L;
            }
            return true;
        }
        if (fieldId == 226) {
            synchronized (this) {
                this.mDirtyFlags |= 2048L;
            }
            return true;
        }

        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onItemInfoChange((OrderRowLabels) object, fieldId);
            case 1:
                return onProductChange((ProductEntry) object, fieldId);
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        // Taking and zeroing the flags under the lock lets a change arriving mid-pass set fresh
        // bits for the next pass.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        boolean productAvailable = false;
        OrderRowLabels itemInfo = this.mItemInfo;
        ProductEntry product = this.mProduct;
        String itemInfoTitle;
        ImageResizer itemInfoImageSource;
        // Mask 8063 is every bit except 128, so an availability-only change skips reading the item
        // info.
        if ((dirtyFlags & 8063L) != 0L) {
            // The image source is read under the image mask 4151, the title under 8011, which is
            // the union of the five text masks.
            if ((dirtyFlags & 4151L) != 0L && itemInfo != null) {
                itemInfoImageSource = itemInfo.getSource();
            } else {
                itemInfoImageSource = null;
            }
            if ((dirtyFlags & 8011L) != 0L && itemInfo != null) {
                itemInfoTitle = itemInfo.getTitle();
            } else {
                itemInfoTitle = null;
            }
        } else {
            itemInfoTitle = null;
            itemInfoImageSource = null;
        }
        String productCode;
        String productBarcodes;
        Drawable productPlaceholder;
        String productImageUrl;
        String productName;
        String productSubcategoryName;
        String productCategoryName;
        // Example: product field 27 changes, giving dirtyFlags 512; only the title (8011) and the
        // category name (4619) are read, and only the category view is set.
        if ((dirtyFlags & 8191L) != 0L) {
            productCode = (dirtyFlags & 4363L) != 0L && product != null ? product.getCode() : null;
            if ((dirtyFlags & 4226L) != 0L && product != null) {
                // Availability stays false for a null product, and its mask has no item-info bit,
                // so a new itemInfo does not reapply it.
                productAvailable = product.getAvailable();
            }
            productBarcodes = (dirtyFlags & 5131L) != 0L && product != null ? product.getBarcodes() : null;
            if ((dirtyFlags & 4619L) != 0L && product != null) {
                productCategoryName = product.getCategoryName();
            } else {
                productCategoryName = null;
            }
            if ((dirtyFlags & 4151L) != 0L && product != null) {
                // Placeholder and image URL share mask 4151 with the item-info source, so all
                // three are re-read together for loadImage.
                productPlaceholder = product.getPlaceholder();
                productImageUrl = product.getImageUrl();
            } else {
                productPlaceholder = null;
                productImageUrl = null;
            }
            productSubcategoryName = (dirtyFlags & 6155L) != 0L && product != null ? product.getSubcategoryName() : null;
            productName = (dirtyFlags & 4171L) != 0L && product != null ? product.getName() : null;
        } else {
            productName = null;
            productCode = null;
            productBarcodes = null;
            productCategoryName = null;
            productPlaceholder = null;
            productImageUrl = null;
            productSubcategoryName = null;
        }
        if ((dirtyFlags & 5131L) != 0) {
            BindingHelper.setText(
                    this.barcodes,
                    (String) null,
                    (String) null,
                    itemInfoTitle,
                    productBarcodes
            );
        }
        if ((dirtyFlags & 4363L) != 0) {
            BindingHelper.setText(
                    this.code,
                    (String) null,
                    (String) null,
                    itemInfoTitle,
                    productCode
            );
        }
        if ((dirtyFlags & 4151L) != 0) {
            // The image size comes from the listitem_image_size dimension resource and is read
            // again on each image rebind.
            BindingHelper.loadImage(
                    this.image,
                    itemInfoImageSource,
                    this.image.getResources().getDimension(R.dimen.listitem_image_size),
                    productImageUrl,
                    false,
                    productPlaceholder,
                    (Drawable) null
            );
        }
        if ((dirtyFlags & 4226L) != 0) {
            // this.productName is the text view; the local productName is the product's name
            // string.
            this.productName.setAvailable(productAvailable);
        }
        if ((dirtyFlags & 4171L) != 0) {
            BindingHelper.setText(
                    this.productName,
                    (String) null,
                    (String) null,
                    itemInfoTitle,
                    productName
            );
        }
        if ((dirtyFlags & 4619L) != 0) {
            BindingHelper.setText(
                    this.category,
                    (String) null,
                    (String) null,
                    itemInfoTitle,
                    productCategoryName
            );
        }
        if ((dirtyFlags & 6155L) != 0) {
            BindingHelper.setText(
                    this.subcategory,
                    (String) null,
                    (String) null,
                    itemInfoTitle,
                    productSubcategoryName
            );
        }
    }

}
