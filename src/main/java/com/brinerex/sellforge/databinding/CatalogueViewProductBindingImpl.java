/*
 * Binds one catalogue product and a shared EntryUtils to a tile with an image and spinner, three
 * text views and a favorites icon whose visibility and tint both follow the product. Setters and
 * change callbacks only set bits in mDirtyFlags and request a rebind. executeBindings takes and
 * clears those bits and refreshes each view whose mask matches. The product itself is watched in
 * slot 0, the utils in slot 1 and the product's config in slot 2, so most product properties map
 * to a single view.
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
import com.brinerex.sellforge.catalogue.models.CatalogueConfigEntry;
import com.brinerex.sellforge.catalogue.models.CatalogueProduct;
import com.brinerex.sellforge.reports_ok.BindingHelper;
import com.brinerex.sellforge.utils.bitmap.ImageResizer;

public class CatalogueViewProductBindingImpl extends CatalogueViewProductBinding  {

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

    public CatalogueViewProductBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects seven views: index 0 is the root, 1 the image, 2 the spinner and 3
        // the favorites icon. Indexes 4 to 6 are the upper-left, upper-right and bottom texts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private CatalogueViewProductBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 reserves registration slots for the product, the utils and the product's config.
        super(bindingComponent, root, 3
            , (android.widget.TextView) bindings[6]
            , (android.widget.ImageView) bindings[3]
            , (com.brinerex.sellforge.view.CompositionImageView) bindings[1]
            , (com.github.ybq.android.spinkit.SpinKitView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            );
        // The views are held through the bindings array, so their mapping tags are cleared and
        // left free.
        this.bottomText.setTag(null);
        this.favorites.setTag(null);
        this.image.setTag(null);
        this.loadingProgress.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.upperLeftText.setTag(null);
        this.upperRightText.setTag(null);
        setRootTag(root);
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
            setItem((com.brinerex.sellforge.catalogue.models.CatalogueProduct) variable);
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
    public void setItem(@Nullable com.brinerex.sellforge.catalogue.models.CatalogueProduct Item) {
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
        updateRegistration(1, Utils);
        this.mUtils = Utils;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeItem((com.brinerex.sellforge.catalogue.models.CatalogueProduct) object, fieldId);
            case 1 :
                return onChangeUtils((com.brinerex.sellforge.base.models.EntryUtils) object, fieldId);
            case 2 :
                return onChangeItemConfig((com.brinerex.sellforge.catalogue.models.CatalogueConfigEntry) object, fieldId);
        }
        return false;
    }
    /**
     * Property 66 sets 0x4, shared with a config-wide change, so it reloads the image and
     * recomputes favorites visibility. Property 121 reloads only the image and 148 only retints
     * favorites. Properties 70, 82 and 219 each refresh one text.
     */
    private boolean onChangeItem(com.brinerex.sellforge.catalogue.models.CatalogueProduct Item, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 66) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 121) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 148) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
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
     * Any utils change, 0x2 or 0x100 to 0x400, reloads only the image.
     */
    private boolean onChangeUtils(com.brinerex.sellforge.base.models.EntryUtils Utils, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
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
     * Property 242 sets 0x800, which only the favorites-visibility mask 0x1805 contains.
     */
    private boolean onChangeItemConfig(com.brinerex.sellforge.catalogue.models.CatalogueConfigEntry ItemConfig, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 242) {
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
        // Taken and cleared together under the lock, so a change made during this pass is kept for
        // the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CatalogueProduct item = mItem;
        EntryUtils utils = mUtils;
        ImageResizer utilsImageLoader = null;
        boolean itemNotNull;
        SpannableStringBuilder itemUpperLeft;
        SpannableStringBuilder itemUpperRight;
        int loadingProgressVisibility;
        int itemFavoriteColor;
        String imageUrl;
        SpannableStringBuilder itemBottom;
        CatalogueConfigEntry itemConfig;

        if ((dirtyFlags & 0x1fffL) != 0) {
            if ((dirtyFlags & 0x170fL) != 0) {
                if (item != null) {
                    imageUrl = item.getImageUrl();
                    itemConfig = item.getConfig();
                } else {
                    imageUrl = null;
                    itemConfig = null;
                }
                // Slot 2 follows the product's current config, or null when there is no product,
                // so config changes reach onChangeItemConfig.
                updateRegistration(2, itemConfig);
            } else {
                imageUrl = null;
                itemConfig = null;
            }

            if ((dirtyFlags & 0x1021L) != 0 && item != null) {
                itemUpperLeft = item.getUpperLeft();
            } else {
                itemUpperLeft = null;
            }
            itemBottom = (dirtyFlags & 0x1081L) != 0 && item != null ? item.getBottom() : null;
            if ((dirtyFlags & 0x1041L) != 0 && item != null) {
                itemUpperRight = item.getUpperRight();
            } else {
                itemUpperRight = null;
            }

            if ((dirtyFlags & 0x1001L) != 0) {
                boolean itemIsNull = item == null;
                dirtyFlags |= itemIsNull ? 0x10000L : 0x8000L;
                // the progress indicator shows while no item is bound
                loadingProgressVisibility = itemIsNull ? View.VISIBLE : View.INVISIBLE;
            } else {
                loadingProgressVisibility = 0;
            }

            // Favorites visibility depends on whether a product is present and on its config, so
            // bits 0x4 and 0x800 trigger it too. 0x4000 marks a present product.
            if ((dirtyFlags & 0x1805L) != 0) {
                itemNotNull = item != null;
                dirtyFlags |= itemNotNull ? 0x4000L : 0x2000L;
            } else {
                itemNotNull = false;
            }

            // With no product, the tint color is 0.
            if ((dirtyFlags & 0x1011L) != 0 && item != null) {
                itemFavoriteColor = item.getFavoriteColor();
            } else {
                itemFavoriteColor = 0;
            }
        } else {
            itemBottom = null;
            itemConfig = null;
            imageUrl = null;
            itemUpperLeft = null;
            itemUpperRight = null;
            itemFavoriteColor = 0;
            itemNotNull = false;
            loadingProgressVisibility = 0;
        }

        long imageDirtyFlags = dirtyFlags & 0x170fL;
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

        int itemConfigFavoritesVisibility;
        // The config is fetched again because the first block leaves it null when 0x170f missed,
        // as with a lone 0x800 change. A null config gives 0, which is View.VISIBLE.
        if ((dirtyFlags & 0x4000L) != 0) {
            if (item != null) {
                itemConfig = item.getConfig();
            }
            updateRegistration(2, itemConfig);
            if (itemConfig != null) {
                itemConfigFavoritesVisibility = itemConfig.getFavoritesVisibility();
            } else {
                itemConfigFavoritesVisibility = 0;
            }
        } else {
            itemConfigFavoritesVisibility = 0;
        }

        long favoritesDirtyFlags = dirtyFlags & 0x1805L;
        // With no product, favorites is hidden with GONE; otherwise the config's value applies.
        // Outside the mask the 0 is never used.
        int favoritesVisibility = favoritesDirtyFlags != 0 ? (itemNotNull ? itemConfigFavoritesVisibility : View.GONE) : 0;

        if ((dirtyFlags & 0x1081L) != 0) {
                TextViewBindingAdapter.setText(this.bottomText, itemBottom);
        }
        if (favoritesDirtyFlags != 0) {
                this.favorites.setVisibility(favoritesVisibility);
                // The button's word shows and hides with it
                getRoot().findViewById(com.brinerex.sellforge.R.id.favoritesWord).setVisibility(favoritesVisibility);
        }
        if ((dirtyFlags & 0x1011L) != 0) {
                BindingHelper.setImageTint(this.favorites, itemFavoriteColor);
        }
        if (imageDirtyFlags != 0) {
                // Here the product fills the argument the composition binding leaves null, and the
                // last argument is null.
                BindingHelper.loadImage(this.image, utilsImageLoader, imageUrl, utilsPlaceholder, utilsPlaceholderBack, itemConfig, item, null);
        }
        if ((dirtyFlags & 0x1001L) != 0) {
            this.loadingProgress.setVisibility(loadingProgressVisibility);
        }
        if ((dirtyFlags & 0x1021L) != 0) {
            TextViewBindingAdapter.setText(this.upperLeftText, itemUpperLeft);
        }
        if ((dirtyFlags & 0x1041L) != 0) {
            TextViewBindingAdapter.setText(this.upperRightText, itemUpperRight);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
