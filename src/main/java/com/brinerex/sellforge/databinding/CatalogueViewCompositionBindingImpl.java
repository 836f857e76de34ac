/*
 * Binds a catalogue composition and a shared EntryUtils to a ConstraintLayout that holds an image
 * with a loading spinner, three text views and an order-all image. Setters and observable change
 * callbacks only set bits in mDirtyFlags under the instance lock and ask for a rebind.
 * executeBindings later takes and clears those bits and refreshes only the views whose mask
 * matches. The composition, its product and its config are each watched through a numbered
 * registration slot, so a property change on any of them marks just the bits of the views that
 * read it. invalidateAll sets a single bit that every view mask contains, which forces a full
 * refresh.
 */
package com.brinerex.sellforge.databinding;

import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.brinerex.sellforge.base.models.EntryUtils;
import com.brinerex.sellforge.catalogue.models.CatalogueComposition;
import com.brinerex.sellforge.catalogue.models.CatalogueConfigEntry;
import com.brinerex.sellforge.catalogue.models.CatalogueItem;
import com.brinerex.sellforge.reports_ok.BindingHelper;
import com.brinerex.sellforge.utils.bitmap.ImageResizer;

public class CatalogueViewCompositionBindingImpl extends CatalogueViewCompositionBinding  {

    /**
     * Both stay null, so mapBindings is told there are no included layouts and no extra id-only
     * views to collect.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    /**
     * mapBindings fills a seven-slot array. Index 0 is the root ConstraintLayout, and 1 to 6 are
     * the child views passed to the base constructor.
     */
    public CatalogueViewCompositionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private CatalogueViewCompositionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 reserves registration slots 0 to 3, used for the composition, its product, the
        // utils and the config.
        super(bindingComponent, root, 4
            , (android.widget.TextView) bindings[6]
            , (com.brinerex.sellforge.view.CompositionImageView) bindings[1]
            , (com.github.ybq.android.spinkit.SpinKitView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            );
        // The references are already held from the bindings array, so each view's mapping tag is
        // cleared and the tag is left free.
        this.bottomText.setTag(null);
        this.image.setTag(null);
        this.loadingProgress.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.orderAll.setTag(null);
        this.upperLeftText.setTag(null);
        this.upperRightText.setTag(null);
        setRootTag(root);
        // This runs last so that every field is assigned before the first rebind is queued.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1000L;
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (156 == variableId) {
            setItem((com.brinerex.sellforge.catalogue.models.CatalogueComposition) variable);
        }
        else if (11 == variableId) {
            setUtils((com.brinerex.sellforge.base.models.EntryUtils) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable com.brinerex.sellforge.catalogue.models.CatalogueComposition Item) {
        updateRegistration(0, Item);
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(156);
        super.requestRebind();
    }
    @Override
    public void setUtils(@Nullable com.brinerex.sellforge.base.models.EntryUtils Utils) {
        updateRegistration(2, Utils);
        this.mUtils = Utils;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeItem((com.brinerex.sellforge.catalogue.models.CatalogueComposition) object, fieldId);
            case 1 :
                return onChangeItemProduct((com.brinerex.sellforge.catalogue.models.CatalogueProduct) object, fieldId);
            case 2 :
                return onChangeUtils((com.brinerex.sellforge.base.models.EntryUtils) object, fieldId);
            case 3 :
                return onChangeItemConfig((com.brinerex.sellforge.catalogue.models.CatalogueConfigEntry) object, fieldId);
        }
        return false;
    }
    /**
     * Property 0 means the whole composition changed and sets 0x1. Property 66 sets 0x8, which
     * reaches the image and order-all masks. Property 121 sets 0x10, which reaches only the image.
     * Property 180 sets 0x2, which refreshes all three product texts.
     */
    private boolean onChangeItem(com.brinerex.sellforge.catalogue.models.CatalogueComposition Item, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 66) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 121) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 180) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * A product-wide change sets 0x2, so all three texts are read again. Properties 70, 82 and 219
     * touch only upper-left (0x20), upper-right (0x40) and bottom (0x80).
     */
    private boolean onChangeItemProduct(com.brinerex.sellforge.catalogue.models.CatalogueProduct ItemProduct, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 70) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 82) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 219) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Every utils bit, 0x4 and 0x100 to 0x400, lies only in the image mask 0x171d.
     */
    private boolean onChangeUtils(com.brinerex.sellforge.base.models.EntryUtils Utils, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 18) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 123) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 97) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    /**
     * A config-wide change shares 0x8 with composition property 66, so it refreshes both the image
     * and order-all. Property 197 sets 0x800, which only the order-all mask 0x1809 contains.
     */
    private boolean onChangeItemConfig(com.brinerex.sellforge.catalogue.models.CatalogueConfigEntry ItemConfig, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 197) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The snapshot and the clear happen together under the lock. A change that arrives during
        // the pass therefore sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CatalogueComposition item = mItem;
        EntryUtils utils = mUtils;
        ImageResizer utilsImageLoader = null;
        boolean itemNotNull;
        SpannableStringBuilder productBottom;
        SpannableStringBuilder productUpperRight;
        SpannableStringBuilder productUpperLeft;
        String imageUrl;
        CatalogueConfigEntry itemConfig;
        int loadingProgressVisibility;

        // 0x1fff covers every bit a setter, change handler or invalidateAll can set. When none is
        // set, all locals take their defaults and every view write below is skipped too.
        if ((dirtyFlags & 0x1fffL) != 0) {
            if ((dirtyFlags & 0x171dL) != 0) {
                if (item != null) {
                    imageUrl = item.getImageUrl();
                    itemConfig = item.getConfig();
                } else {
                    imageUrl = null;
                    itemConfig = null;
                }
                // Points slot 3 at the current config, or at null when there is no item, so that
                // later config changes reach onChangeItemConfig.
                updateRegistration(3, itemConfig);
            } else {
                imageUrl = null;
                itemConfig = null;
            }

            if ((dirtyFlags & 0x10e3L) != 0) {
                CatalogueItem itemProduct = null;
                if (item != null) {
                    itemProduct = item.getProduct();
                }
                // Slot 1 follows the current product the same way. Each text is then read only
                // when its own mask matched, and it is null when there is no product.
                updateRegistration(1, itemProduct);
                if ((dirtyFlags & 0x1043L) != 0 && itemProduct != null) {
                    productUpperRight = itemProduct.getUpperRight();
                } else {
                    productUpperRight = null;
                }
                if ((dirtyFlags & 0x1023L) != 0 && itemProduct != null) {
                    productUpperLeft = itemProduct.getUpperLeft();
                } else {
                    productUpperLeft = null;
                }
                productBottom = (dirtyFlags & 0x1083L) != 0 && itemProduct != null ? itemProduct.getBottom() : null;
            } else {
                productBottom = null;
                productUpperRight = null;
                productUpperLeft = null;
            }

            if ((dirtyFlags & 0x1001L) != 0) {
                boolean itemIsNull = item == null;
                dirtyFlags |= itemIsNull ? 0x10000L : 0x8000L;
                // the progress indicator shows while no item is bound
                loadingProgressVisibility = itemIsNull ? View.VISIBLE : View.INVISIBLE;
            } else {
                loadingProgressVisibility = 0;
            }

            // Order-all depends on whether an item is present and on its config, so this block
            // also runs for 0x8 and 0x800. 0x4000 records a present item for the block below.
            if ((dirtyFlags & 0x1809L) != 0) {
                itemNotNull = item != null;
                dirtyFlags |= itemNotNull ? 0x4000L : 0x2000L;
            } else {
                itemNotNull = false;
            }
        } else {
            itemConfig = null;
            productBottom = null;
            imageUrl = null;
            productUpperLeft = null;
            productUpperRight = null;
            loadingProgressVisibility = 0;
            itemNotNull = false;
        }

        // When there is no utils, the loader and placeholders stay null, but loadImage still runs
        // with the URL and the config.
        long imageDirtyFlags = dirtyFlags & 0x171dL;
        Drawable utilsPlaceholder;
        Drawable utilsPlaceholderBack;
        if (imageDirtyFlags != 0 && utils != null) {
            utilsImageLoader = utils.getImageLoader();
            utilsPlaceholder = utils.getPlaceholder();
            utilsPlaceholderBack = utils.getPlaceholderBack();
        } else {
            utilsPlaceholderBack = null;
            utilsPlaceholder = null;
        }

        int itemConfigOrderAllVisibility;
        // The config is fetched again because the first block leaves it null when 0x171d missed.
        // For example, a lone 0x800 change with an item present reaches this point with itemConfig
        // still null.
        if ((dirtyFlags & 0x4000L) != 0) {
            if (item != null) {
                itemConfig = item.getConfig();
            }
            updateRegistration(3, itemConfig);
            if (itemConfig != null) {
                itemConfigOrderAllVisibility = itemConfig.getOrderAllVisibility();
            } else {
                // A null config gives 0, which is View.VISIBLE.
                itemConfigOrderAllVisibility = 0;
            }
        } else {
            itemConfigOrderAllVisibility = 0;
        }

        long orderAllDirtyFlags = dirtyFlags & 0x1809L;
        // With no item, order-all is hidden with GONE; otherwise the config's value is used.
        // Outside the mask this 0 is never applied.
        int orderAllVisibility = orderAllDirtyFlags != 0 ? (itemNotNull ? itemConfigOrderAllVisibility : View.GONE) : 0;

        if ((dirtyFlags & 0x1083L) != 0) {
            TextViewBindingAdapter.setText(this.bottomText, productBottom);
        }
        if (imageDirtyFlags != 0) {
            // The composition goes in the last argument and null goes in the argument the product
            // binding fills.
            BindingHelper.loadImage(this.image, utilsImageLoader, imageUrl, utilsPlaceholder, utilsPlaceholderBack, itemConfig, null, item);
        }
        if ((dirtyFlags & 0x1001L) != 0) {
            this.loadingProgress.setVisibility(loadingProgressVisibility);
        }
        if (orderAllDirtyFlags != 0) {
            this.orderAll.setVisibility(orderAllVisibility);
            // The button's word shows and hides with it
            getRoot().findViewById(com.brinerex.sellforge.R.id.orderAllWord).setVisibility(orderAllVisibility);
        }
        if ((dirtyFlags & 0x1023L) != 0) {
            TextViewBindingAdapter.setText(this.upperLeftText, productUpperLeft);
        }
        if ((dirtyFlags & 0x1043L) != 0) {
            TextViewBindingAdapter.setText(this.upperRightText, productUpperRight);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
