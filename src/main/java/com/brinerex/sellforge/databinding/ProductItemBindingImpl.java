/*
 * Renders one product row from a NamedSwatchEntry and an OrderRowLabels. The setters and the
 * observable callbacks only set bits in pendingFlags; executeBindings later reads the flags once
 * and updates just the views whose inputs changed. The icon goes through BindingHelper.loadImage,
 * the title text comes from getPreviewUrl and the colour from getTextColor. A third observer slot
 * follows the product's current details object, which executeBindings re-registers on every pass
 * that reads the product.
 */
package com.brinerex.sellforge.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.brinerex.materialwidgets.widget.MaterialTextView;
import com.brinerex.sellforge.base.models.OrderRowLabels;
import com.brinerex.sellforge.catalogue.models.CatalogueModel;
import com.brinerex.sellforge.catalogue.models.NamedSwatchEntry;
import com.brinerex.sellforge.reports_ok.BindingHelper;

public class ProductItemBindingImpl extends ProductItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray viewIdMap;

    static {
        includedLayouts = null;
        // With no id map, every view is found through binding tags: slot 0 is the root
        // RelativeLayout, 1 is iconImage and 2 is titleText.
        viewIdMap = null;
    }

    private final RelativeLayout rootLayout;
    // bit array for pending updates to views
    private long pendingFlags = -1;

    public ProductItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 3, includedLayouts, viewIdMap));
    }

    private ProductItemBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Three observer slots: 0 for product, 1 for catalogueSettings and 2 for the product's
        // details object.
        super(bindingComponent, view, 3, (ImageView) bindings[1], (MaterialTextView) bindings[2]);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.iconImage.setTag(null);
        this.titleText.setTag(null);

        setRootTag(view);
        // invalidate flag values
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 256 is 0x100, the full-invalidate bit. It lies in all three view masks, so the first
            // pass sets the icon, the text and the colour.
            pendingFlags = 256L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (pendingFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        boolean variableSet = true;
        // 137 is the product variable, 258 the catalogue settings
        if (137 == variableId) {
            setProduct((NamedSwatchEntry) value);
        } else if (258 == variableId) {
            setCatalogueSettings((OrderRowLabels) value);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setProduct(@Nullable NamedSwatchEntry Product) {
        updateRegistration(0, Product);
        this.product = Product;
        synchronized (this) {
            pendingFlags |= 0x1L;
        }
        notifyPropertyChanged(137);
        super.requestRebind();
    }

    public void setCatalogueSettings(@Nullable OrderRowLabels CatalogueSettings) {
        // Replacing the settings sets 0x2, which appears only in the 0x19f mask. The icon is
        // reloaded, but the title text and colour are left alone.
        updateRegistration(1, CatalogueSettings);
        this.catalogueSettings = CatalogueSettings;
        synchronized (this) {
            pendingFlags |= 0x2L;
        }
        notifyPropertyChanged(258);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onProductChanged((NamedSwatchEntry) object, fieldId);
            case 1:
                return onCatalogueSettingsChanged((OrderRowLabels) object, fieldId);
            case 2:
                // Slot 2 is not a variable. It is the details object that executeBindings
                // registered, so its changes arrive here.
                return onOptionChanged((CatalogueModel) object, fieldId);
        }
        return false;
    }

    // maps the product's changed property ids to dirty flags
    private boolean onProductChanged(NamedSwatchEntry product, int fieldId) {
        // Bit layout: 0x1 means the product was replaced, and 0x4, 0x8, 0x10, 0x20 and 0x40 stand
        // for property ids 41, 126, 37, 153 and 235. Any other id returns false and causes no
        // rebind.
        if (fieldId == 0) {
            synchronized (this) {
                pendingFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 41) {
            synchronized (this) {
                pendingFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == 126) {
            synchronized (this) {
                pendingFlags |= 0x8L;
            }
            return true;
        } else if (fieldId == 37) {
            synchronized (this) {
                pendingFlags |= 0x10L;
            }
            return true;
        } else if (fieldId == 153) {
            synchronized (this) {
                pendingFlags |= 0x20L;
            }
            return true;
        } else if (fieldId == 235) {
            synchronized (this) {
                pendingFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    private boolean onCatalogueSettingsChanged(OrderRowLabels catalogueSettings, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                pendingFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == 124) {
            // Settings property 124 maps to 0x80, which only the icon mask contains.
            synchronized (this) {
                pendingFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    private boolean onOptionChanged(CatalogueModel option, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                // A whole-object change of the details object shares 0x4 with product property 41,
                // so both only reload the icon.
                pendingFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = pendingFlags;
            pendingFlags = 0;
        }
        NamedSwatchEntry product = this.product;
        OrderRowLabels catalogueSettings = this.catalogueSettings;

        java.lang.String productImageUrl = null;
        CatalogueModel productDetails = null;
        java.lang.String productName = null;
        int productTextColor = 0;
        com.brinerex.sellforge.utils.bitmap.ImageResizer catalogueSettingsSource = null;
        java.lang.String productPreviewUrl = null;

        // 0x1ff covers every defined bit, and the inner masks choose which values to read.
        if ((dirtyFlags & 0x1ffL) != 0) {


            // 0x19f combines 0x1, 0x2, 0x4, 0x8, 0x10, 0x80 and 0x100, the triggers for loadImage.
            // Example: settings property 124 changes, so 0x80 is set, and the image URL, details
            // and name are re-read even though the product did not change, because loadImage takes
            // them all together.
            if (((dirtyFlags & 0x19fL) != 0)) {

                if (product != null) {
                    // read Product.imageUrl
                    productImageUrl = product.getImageUrl();
                    // read Product.details
                    productDetails = product.getDetails();
                    // read Product.name
                    productName = product.getName();
                }
                // Re-registering slot 2 on each such pass makes the observer follow the product to
                // its current details object. When product is null, null is passed here and to
                // loadImage.
                updateRegistration(2, productDetails);
            }
            // 0x121 means the product was replaced, property 153 changed or a full invalidate
            // happened. Example: only property 153 changes, giving flags 0x20, so only previewUrl
            // is read and only titleText's text is set; loadImage and setTextColor are skipped.
            if (((dirtyFlags & 0x121L) != 0)) {

                if (product != null) {
                    // read Product.previewUrl
                    productPreviewUrl = product.getPreviewUrl();
                }
            }
            // 0x141 means the product was replaced, property 235 changed or a full invalidate
            // happened. With a null product the colour value 0 is applied.
            if (((dirtyFlags & 0x141L) != 0)) {

                if (product != null) {
                    // read Product.textColor
                    productTextColor = product.getTextColor();
                }
            }
        }
        // The settings source only feeds loadImage, so it is read under the same 0x19f mask.
        if (((dirtyFlags & 0x19fL) != 0)) {

            if (catalogueSettings != null) {
                // read catalogueSettings.source
                catalogueSettingsSource = catalogueSettings.getSource();
            }
        }
        if ((dirtyFlags & 0x19fL) != 0) {

            BindingHelper.loadImage(this.iconImage, catalogueSettingsSource, productImageUrl, productDetails, productName);
        }
        if ((dirtyFlags & 0x121L) != 0) {

            TextViewBindingAdapter.setText(this.titleText, productPreviewUrl);
        }
        if ((dirtyFlags & 0x141L) != 0) {

            this.titleText.setTextColor(productTextColor);
        }
    }
}
