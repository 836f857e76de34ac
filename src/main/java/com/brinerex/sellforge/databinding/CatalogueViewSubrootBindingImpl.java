/*
 * Refreshes a catalogue subroot row's image and name from its CatalogueSubroot and EntryUtils,
 * tracking pending work as bits in mDirtyFlags. Setters and observable callbacks OR in bits and
 * request a rebind. executeBindings swaps the bits out under a lock and touches only the views
 * those bits cover. Slots 0, 1 and 2 observe the item, the utils and the item's config.
 */
package com.brinerex.sellforge.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class CatalogueViewSubrootBindingImpl extends CatalogueViewSubrootBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Nothing is included and no views are looked up by id alone, so mapping yields three
        // entries: the root layout (0), the image (1) and the name (2).
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public CatalogueViewSubrootBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array of size 3 from mapBindings is handed to the private constructor, which casts
        // each index to its view type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private CatalogueViewSubrootBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 3
            , (android.widget.ImageView) bindings[1]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[2]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Binding tags are removed from the mapped views; setRootTag then links the root view back
        // to this binding.
        this.mboundView0.setTag(null);
        this.subrootImage.setTag(null);
        this.subrootName.setTag(null);
        setRootTag(root);
        // Schedules the first full bind; it overwrites the all-ones initial flag value with just
        // 0x40.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x40 appears in both the image mask 0x6f and the name mask 0x51, so a full
                // invalidation redraws both views.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reports work as pending while any bit is set, until executeBindings resets the flags
            // to zero.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 156 sets the item and id 11 sets the utils; other ids return false and change
        // nothing. An object of the wrong type for a known id fails at the cast.
        if (156 == variableId) {
            setItem((com.brinerex.sellforge.catalogue.models.CatalogueSubroot) variable);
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
    public void setItem(@Nullable com.brinerex.sellforge.catalogue.models.CatalogueSubroot Item) {
        // Shifts the slot 0 observer onto the new subroot, or removes it for null, so its later
        // property changes raise onFieldChange.
        updateRegistration(0, Item);
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of this binding, then defers view updates to a scheduled
        // executeBindings.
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

    /**
     * Dispatches an observer callback by slot; a true result schedules a rebind and false ignores
     * the change.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onItemChanged((com.brinerex.sellforge.catalogue.models.CatalogueSubroot) object, fieldId);
            case 1 :
                return onUtilsChanged((com.brinerex.sellforge.base.models.EntryUtils) object, fieldId);
            case 2 :
                return onConfigChanged((com.brinerex.sellforge.catalogue.models.CatalogueConfigEntry) object, fieldId);
        }
        return false;
    }
    private boolean onItemChanged(com.brinerex.sellforge.catalogue.models.CatalogueSubroot Item, int fieldId) {
        // fieldId 0, a whole-object change, is treated like setItem (bit 0x1). Ids 66 (0x4) and
        // 121 (0x8) affect only the image, and 104 (0x10) affects only the name. Other ids return
        // false.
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
        else if (fieldId == 104) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onUtilsChanged(com.brinerex.sellforge.base.models.EntryUtils Utils, int fieldId) {
        // Whole-utils changes set 0x2 and property 18 sets 0x20; neither is in 0x51, so only the
        // image is reloaded.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 18) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onConfigChanged(com.brinerex.sellforge.catalogue.models.CatalogueConfigEntry Config, int fieldId) {
        // Uses bit 0x4 like item property 66, so a config change reloads the image.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags atomically means changes made while binding runs are kept
        // for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemName = null;
        com.brinerex.sellforge.base.models.EntryUtils utils = mUtils;
        com.brinerex.sellforge.catalogue.models.CatalogueSubroot item = mItem;
        com.brinerex.sellforge.catalogue.models.CatalogueConfigEntry itemConfig = null;
        com.brinerex.sellforge.utils.bitmap.ImageResizer utilsImageLoader = null;
        java.lang.String itemImageUrl = null;

        if ((dirtyFlags & 0x7fL) != 0) {


            // Image inputs are bits 0x1, 0x2, 0x4, 0x8, 0x20 and 0x40, which OR to 0x6f; property
            // 121 alone (0x8) reloads the image and leaves the name untouched.
            if ((dirtyFlags & 0x6fL) != 0) {

                    if (item != null) {
                        // read item.imageUrl
                        itemImageUrl = item.getImageUrl();
                        // read item.config
                        itemConfig = item.getConfig();
                    }
                    // Each image pass points the slot 2 observer at the current config; a null
                    // item leaves itemConfig null, and the previous observer is removed.
                    updateRegistration(2, itemConfig);
            }
            // Name inputs are 0x1, 0x10 and 0x40, which OR to 0x51.
            if ((dirtyFlags & 0x51L) != 0) {

                    if (item != null) {
                        // read item.name
                        itemName = item.getName();
                    }
            }
        }
        if ((dirtyFlags & 0x6fL) != 0) {
            // A null utils leaves the loader null, and a null item leaves url and config null;
            // loadImage receives these values unchanged.
            if (utils != null) {
                // read utils.imageLoader
                utilsImageLoader = utils.getImageLoader();
            }
            com.brinerex.sellforge.reports_ok.BindingHelper.loadImage(this.subrootImage, utilsImageLoader, itemImageUrl, itemConfig);
        }
        if ((dirtyFlags & 0x51L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subrootName, itemName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
