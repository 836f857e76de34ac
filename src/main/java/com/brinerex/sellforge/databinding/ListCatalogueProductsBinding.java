/*
 * Binds one product row. A labels object and a product entry come in through setVariable or the
 * two setters and are registered as observables in slots 0 and 1. Each replacement or known
 * property change ORs one bit into mDirtyFlags. executeBindings takes and clears those bits, calls
 * only the getters a hit mask needs, then redraws barcodes, code, image, availability, name,
 * category and subcategory as their masks allow. Bit 4096 marks a full rebind and is in every
 * mask.
 */
package com.brinerex.sellforge.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.brinerex.materialwidgets.view.CheckableConstraintLayout;
import com.brinerex.materialwidgets.widget.MaterialTextView;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.models.OrderRowLabels;
import com.brinerex.sellforge.maintenance.models.ProductEntry;
import com.brinerex.sellforge.reports_ok.BindingHelper;
import com.brinerex.sellforge.utils.bitmap.ImageResizer;

public class ListCatalogueProductsBinding extends AbstractProductItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final CheckableConstraintLayout rootLayout;
    /**
     * Bits: 1 labels replaced, 2 product replaced, 4 and 8 labels fields, 16 to 2048 one product
     * field each, 4096 full rebind. The constructor's invalidateAll replaces the initial -1.
     */
    private long mDirtyFlags = -1L;

    public ListCatalogueProductsBinding(
            @NonNull DataBindingComponent bindingComponent,
            @NonNull View root
    ) {

        // Seven views: 0 root layout, 1 image, 2 name, 3 code, 4 category, 5 barcodes, 6
        // subcategory.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));

    }

    private ListCatalogueProductsBinding(
            @NonNull DataBindingComponent bindingComponent,
            @NonNull View root,
            Object[] bindings
    ) {
        // Two observable slots: 0 for the labels, 1 for the product.
        super(bindingComponent, root, 2, (MaterialTextView) bindings[5], (MaterialTextView) bindings[3], (ImageView) bindings[1], (MaterialTextView) bindings[2], (MaterialTextView) bindings[4], (MaterialTextView) bindings[6]);
        this.barcodesView.setTag(null);
        this.codeView.setTag(null);
        this.imageView.setTag(null);
        this.rootLayout = (CheckableConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.nameView.setTag(null);
        this.categoryView.setTag(null);
        this.subcategoryView.setTag(null);
        this.setRootTag(root);

        // Queues a full pass so every view is filled before either variable is set.
        this.invalidateAll();

    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 4096L;
        }

        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Id 258 selects the labels and 161 the product; any other id returns false without
        // rebinding.
        if (258 == variableId) {
            this.setItemModel((OrderRowLabels) variable);
        } else {
            if (161 != variableId) {
                variableSet = false;
                return variableSet;
            }
            this.setProduct((ProductEntry) variable);
        }
        return variableSet;
    }

    public void setItemModel(@Nullable OrderRowLabels itemModel) {
        this.updateRegistration(0, itemModel);
        this.itemModel = itemModel;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }

        this.notifyPropertyChanged(258);
        super.requestRebind();
    }

    public void setProduct(@Nullable ProductEntry product) {
        // Moves slot 1 to the new product so its property changes reach onProductChanged.
        this.updateRegistration(1, product);
        this.product = product;
        synchronized (this) {
            this.mDirtyFlags |= 2L;
        }

        this.notifyPropertyChanged(161);
        super.requestRebind();
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onItemModelChanged((OrderRowLabels) object, fieldId);
            case 1:
                return onProductChanged((ProductEntry) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * Field 0 is a whole-object change and sets the replacement bit; 124 maps to 4 and 202 to 8;
     * others return false and queue nothing.
     */
    private boolean onItemModelChanged(OrderRowLabels itemModel, int fieldId) {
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
        } else {
            return false;
        }
    }

    /**
     * Nine cases: 0 for the whole product, then fields 126, 179, 153, 11, 34, 27, 16 and 226 map
     * to bits 16 through 2048 in that order.
     */
    private boolean onProductChanged(ProductEntry product1, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 2L;
            }

            return true;
        } else if (fieldId == 126) {
            synchronized (this) {
                this.mDirtyFlags |= 16L;
            }

            return true;
        } else if (fieldId == 179) {
            synchronized (this) {
                this.mDirtyFlags |= 32L;
            }

            return true;
        } else if (fieldId == 153) {
            synchronized (this) {
                this.mDirtyFlags |= 64L;
            }

            return true;
        } else if (fieldId == 11) {
            synchronized (this) {
                this.mDirtyFlags |= 128L;
            }

            return true;
        } else if (fieldId == 34) {
            synchronized (this) {
                this.mDirtyFlags |= 256L;
            }

            return true;
        } else if (fieldId == 27) {
            synchronized (this) {
                this.mDirtyFlags |= 512L;
            }

            return true;
        } else if (fieldId == 16) {
            synchronized (this) {
                this.mDirtyFlags |= 1024L;
            }

            return true;
        } else if (fieldId == 226) {
            synchronized (this) {
                this.mDirtyFlags |= 2048L;
            }

            return true;
        } else {
            return false;
        }
    }

    protected void executeBindings() {
        long dirtyFlags = 0L;
        synchronized (this) {
            // Flags are cleared under the lock before values are read, so a change during this
            // pass sets fresh bits for the next one.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        String categoryName = null;
        boolean available = false;
        String subcategoryName = null;
        String barcodes = null;
        String title1 = null;
        ImageResizer source = null;
        String code = null;
        String imageUrl = null;
        OrderRowLabels itemModel = this.itemModel;
        ProductEntry product = this.product;
        Drawable placeholder = null;
        String title = null;
        // 8063 is every bit except 128, which only availability uses, and availability needs no
        // labels.
        if ((dirtyFlags & 8063L) != 0L) {
            // 4151 is 4096 + 32 + 16 + 4 + 2 + 1, the image mask; it also gates the product's
            // placeholder and URL.
            if ((dirtyFlags & 4151L) != 0L && itemModel != null) {
                source = itemModel.getSource();
            }

            // 8011 is the union of the five text masks, so the labels title is fetched whenever
            // any text view will be redrawn.
            if ((dirtyFlags & 8011L) != 0L && itemModel != null) {
                title1 = itemModel.getTitle();
            }
        }

        // 8191 is all thirteen bits, so any pending bit enters this block. A null product leaves
        // every product value null or false.
        if ((dirtyFlags & 8191L) != 0L) {
            if ((dirtyFlags & 4363L) != 0L && product != null) {
                code = product.getCode();
            }

            // 4226 is 4096 + 128 + 2: availability depends only on the product and its field 11.
            if ((dirtyFlags & 4226L) != 0L && product != null) {
                available = product.getAvailable();
            }

            // 5131 is 4096 + 1024 + 8 + 2 + 1; for example, a change to product field 16 alone
            // sets 1024 and redraws only the barcodes.
            if ((dirtyFlags & 5131L) != 0L && product != null) {
                barcodes = product.getBarcodes();
            }

            if ((dirtyFlags & 4619L) != 0L && product != null) {
                categoryName = product.getCategoryName();
            }

            if ((dirtyFlags & 4151L) != 0L && product != null) {
                placeholder = product.getPlaceholder();
                imageUrl = product.getImageUrl();
            }

            if ((dirtyFlags & 6155L) != 0L && product != null) {
                subcategoryName = product.getSubcategoryName();
            }

            if ((dirtyFlags & 4171L) != 0L && product != null) {
                title = product.getName();
            }
        }

        if ((dirtyFlags & 5131L) != 0L) {
            // Each text view gets the labels title and its product value. The masks share bits 1,
            // 2, 8 and 4096, so replacing either object redraws all text.
            BindingHelper.setText(this.barcodesView, null, null, title1, barcodes);
        }

        if ((dirtyFlags & 4363L) != 0L) {
            BindingHelper.setText(this.codeView, null, null, title1, code);
        }

        if ((dirtyFlags & 4151L) != 0L) {
            // The target size comes from the listitem_image_size dimension.
            BindingHelper.loadImage(this.imageView, source, this.imageView.getResources().getDimension(R.dimen.listitem_image_size), imageUrl, false, placeholder, null);
        }

        if ((dirtyFlags & 4226L) != 0L) {
            // Availability is applied to the name view.
            this.nameView.setAvailable(available);
        }

        if ((dirtyFlags & 4171L) != 0L) {
            BindingHelper.setText(this.nameView, null, null, title1, title);
        }

        if ((dirtyFlags & 4619L) != 0L) {
            BindingHelper.setText(this.categoryView, null, null, title1, categoryName);
        }

        if ((dirtyFlags & 6155L) != 0L) {
            // 6155 is 4096 + 2048 + 8 + 2 + 1: product field 226 drives the subcategory text.
            BindingHelper.setText(this.subcategoryView, null, null, title1, subcategoryName);
        }

    }
}
