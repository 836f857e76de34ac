/*
 * Keeps a catalogue root row's image and name in step with its CatalogueRoot item and EntryUtils
 * helper, using a bit set of dirty flags. Setters and property-change callbacks only set bits and
 * schedule a rebind. executeBindings later takes and clears the bits and refreshes just the views
 * whose inputs changed. Three observable slots are tracked: slot 0 holds the item, slot 1 the
 * utils and slot 2 the item's config.
 */
package com.brinerex.sellforge.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class CatalogueViewRootBindingImpl extends CatalogueViewRootBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // With no included layouts and no id-only views, mapBindings finds only the three views
        // that carry bindings: the root layout at index 0, the image at 1 and the name at 2.
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public CatalogueViewRootBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects the tagged views into an array of size 3, which the private
        // constructor unpacks by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private CatalogueViewRootBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 3
            , (android.widget.ImageView) bindings[1]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[2]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clearing the tags after mapping removes the binding markers from the views; setRootTag
        // then ties the root view to this binding.
        this.mboundView0.setTag(null);
        this.rootImage.setTag(null);
        this.rootName.setTag(null);
        setRootTag(root);
        // Forces a full first bind; invalidateAll replaces the all-ones starting value of
        // mDirtyFlags with the single bit 0x40.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x40 stands for a full refresh and is in both refresh masks, 0x6f and 0x51,
                // so the next pass rebinds both the image and the name.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from the moment a setter or change callback sets a bit until executeBindings
            // clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Routes by variable id: 156 goes to setItem and 11 goes to setUtils. Any other id leaves
        // the binding unchanged and returns false, telling the caller the variable is not part of
        // this layout. A known id given an object of the wrong type throws ClassCastException at
        // the cast.
        if (156 == variableId) {
            setItem((com.brinerex.sellforge.catalogue.models.CatalogueRoot) variable);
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
    public void setItem(@Nullable com.brinerex.sellforge.catalogue.models.CatalogueRoot Item) {
        // Moves the slot 0 listener from the previous item to the new one, or drops it when Item
        // is null, so later property changes on the item reach onFieldChange.
        updateRegistration(0, Item);
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Announces the new value to observers of this binding, then schedules executeBindings
        // instead of running it at once.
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
     * Called when an observed object in one of the slots fires a property change; returning true
     * makes the framework schedule a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onItemChanged((com.brinerex.sellforge.catalogue.models.CatalogueRoot) object, fieldId);
            case 1 :
                return onUtilsChanged((com.brinerex.sellforge.base.models.EntryUtils) object, fieldId);
            case 2 :
                return onConfigChanged((com.brinerex.sellforge.catalogue.models.CatalogueConfigEntry) object, fieldId);
        }
        return false;
    }
    private boolean onItemChanged(com.brinerex.sellforge.catalogue.models.CatalogueRoot Item, int fieldId) {
        // fieldId 0 means the whole item changed and sets the same bit as a new item, 0x1, which
        // refreshes both views. Id 66 sets 0x4 and id 121 sets 0x8, and both only reload the
        // image. Id 104 sets 0x10, which only resets the name. Unlisted ids return false and cause
        // no rebind.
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
        // A whole-utils change sets 0x2 and property 18 sets 0x20; both bits lie only in the image
        // mask 0x6f, so a utils change never rewrites the name.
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
        // A config change shares bit 0x4 with item property 66, so either one reloads the image.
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
        // The flags are copied and zeroed under the lock, so a change arriving mid-bind sets fresh
        // bits and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemName = null;
        com.brinerex.sellforge.base.models.EntryUtils utils = mUtils;
        com.brinerex.sellforge.catalogue.models.CatalogueRoot item = mItem;
        com.brinerex.sellforge.catalogue.models.CatalogueConfigEntry itemConfig = null;
        com.brinerex.sellforge.utils.bitmap.ImageResizer utilsImageLoader = null;
        java.lang.String itemImageUrl = null;

        if ((dirtyFlags & 0x7fL) != 0) {


            // 0x6f is 0x1|0x2|0x4|0x8|0x20|0x40, the inputs of the image. For example, setUtils
            // alone yields 0x2, which passes this check but fails the name mask 0x51.
            if ((dirtyFlags & 0x6fL) != 0) {

                    if (item != null) {
                        // read item.imageUrl
                        itemImageUrl = item.getImageUrl();
                        // read item.config
                        itemConfig = item.getConfig();
                    }
                    // Re-registering slot 2 on each image pass moves the config listener to the
                    // current item's config; with a null item, itemConfig stays null and the old
                    // listener is dropped.
                    updateRegistration(2, itemConfig);
            }
            // 0x51 is 0x1|0x10|0x40: a new item, item property 104 or a full refresh. Property 104
            // alone (0x10) skips the image block and only sets the text.
            if ((dirtyFlags & 0x51L) != 0) {

                    if (item != null) {
                        // read item.name
                        itemName = item.getName();
                    }
            }
        }
        if ((dirtyFlags & 0x6fL) != 0) {
            // With a null utils the loader stays null; with a null item the url and config stay
            // null, and both are passed to loadImage as they are.
            if (utils != null) {
                // read utils.imageLoader
                utilsImageLoader = utils.getImageLoader();
            }
            com.brinerex.sellforge.reports_ok.BindingHelper.loadImage(this.rootImage, utilsImageLoader, itemImageUrl, itemConfig);
        }
        if ((dirtyFlags & 0x51L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.rootName, itemName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
