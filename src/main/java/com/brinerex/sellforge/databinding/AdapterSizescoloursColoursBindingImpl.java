/*
 * Binds one OrderLineSizesColoursEntry and one EntryUtils object to a row made of a CatalogueView,
 * an image and a name label. The two variables occupy observable slots 0 and 1, and their setters
 * and property callbacks only set bits in mDirtyFlags and request a rebind. Bits 0x1 and 0x2 mean
 * the whole entry or the whole utils object changed, 0x4 through 0x400 each track one entry
 * property, 0x800 tracks the utils image loader and 0x1000 is a full invalidation. executeBindings
 * takes and clears the bits under the lock, rereads only the getters whose masks are hit and
 * pushes those values into the matching views.
 */
package com.brinerex.sellforge.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class AdapterSizescoloursColoursBindingImpl extends AdapterSizescoloursColoursBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final com.brinerex.materialwidgets.view.CheckableConstraintLayout mboundView0;

    public AdapterSizescoloursColoursBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a four-slot array. Slot 0 is the root layout, and slots 1 to 3 are
        // cast below in the order the base constructor expects.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private AdapterSizescoloursColoursBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The count 2 matches the two observable slots: 0 for the entry and 1 for utils.
        super(bindingComponent, root, 2
            , (com.brinerex.sellforge.view.CatalogueView) bindings[1]
            , (ImageView) bindings[3]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[2]
            );
        this.catalogueView.setTag(null);
        this.image.setTag(null);
        this.mboundView0 = (com.brinerex.materialwidgets.view.CheckableConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.name.setTag(null);
        setRootTag(root);
        // Leaves only bit 0x1000, which every mask contains, so the first pass refreshes every
        // view.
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
        // Two ids are accepted: 137 sets the entry and 11 sets the utils object. Anything else
        // returns false.
        if (137 == variableId) {
            setObj((com.brinerex.sellforge.orders.models.OrderLineSizesColoursEntry) variable);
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
    public void setObj(@Nullable com.brinerex.sellforge.orders.models.OrderLineSizesColoursEntry Obj) {
        // Slot 0 now observes the new entry, so its property changes arrive in onFieldChange with
        // localFieldId 0.
        updateRegistration(0, Obj);
        this.mObj = Obj;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(137);
        super.requestRebind();
    }
    @Override
    public void setUtils(@Nullable com.brinerex.sellforge.base.models.EntryUtils Utils) {
        // Bit 0x2 appears only in mask 0x1c03, so a new utils object reloads the image but leaves
        // the CatalogueView and the name untouched.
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
                return onChangeObj((com.brinerex.sellforge.orders.models.OrderLineSizesColoursEntry) object, fieldId);
            case 1 :
                return onChangeUtils((com.brinerex.sellforge.base.models.EntryUtils) object, fieldId);
        }
        return false;
    }
    private boolean onChangeObj(com.brinerex.sellforge.orders.models.OrderLineSizesColoursEntry Obj, int fieldId) {
        // Each recognised field id maps to one bit, and executeBindings tests that bit through its
        // own mask. For instance, field id 80 sets 0x4, which only 0x1005 matches, so only the
        // availability state is reread and pushed.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 80) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 53) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 238) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 235) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 20) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 259) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 126) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 193) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 121) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeUtils(com.brinerex.sellforge.base.models.EntryUtils Utils, int fieldId) {
        // Field id 0 marks the whole utils object. Field id 18 sets 0x800, which only the
        // image-loading mask 0x1c03 contains.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 18) {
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
        synchronized(this) {
            // Copying and zeroing under one lock means changes that arrive while views are being
            // updated set new bits and cause another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.brinerex.sellforge.orders.models.OrderLineSizesColoursEntry obj = mObj;
        java.lang.String objDimenName = null;
        int objImageVisibility = 0;
        int objDimenTextColor = 0;
        boolean objAvailable = false;
        boolean objOrdered = false;
        com.brinerex.sellforge.base.models.EntryUtils utils = mUtils;
        com.brinerex.sellforge.view.CatalogueView.Value[] objValues = null;
        java.lang.String objUnits = null;
        int objTextBackgroundColor = 0;
        java.lang.String objImageUrl = null;
        com.brinerex.sellforge.utils.bitmap.ImageResizer utilsImageLoader = null;

        // 0x1fff is the union of all bits. With a null entry, each local keeps its default of
        // null, 0 or false, and those defaults are what the views receive.
        if ((dirtyFlags & 0x1fffL) != 0) {
            if ((dirtyFlags & 0x1081L) != 0) {
                    if (obj != null) {
                        // read obj.dimenName
                        objDimenName = obj.getDimenName();
                    }
            }
            if ((dirtyFlags & 0x1201L) != 0) {
                    if (obj != null) {
                        // read obj.imageVisibility
                        objImageVisibility = obj.getImageVisibility();
                    }
            }
            if ((dirtyFlags & 0x1101L) != 0) {
                    if (obj != null) {
                        // read obj.dimenTextColor
                        objDimenTextColor = obj.getDimenTextColor();
                    }
            }
            if ((dirtyFlags & 0x1005L) != 0) {
                    if (obj != null) {
                        // read obj.available
                        objAvailable = obj.getAvailable();
                    }
            }
            if ((dirtyFlags & 0x1009L) != 0) {
                    if (obj != null) {
                        // read obj.ordered
                        objOrdered = obj.getOrdered();
                    }
            }
            if ((dirtyFlags & 0x1021L) != 0) {
                    if (obj != null) {
                        // read obj.values
                        objValues = obj.getValues();
                    }
            }
            if ((dirtyFlags & 0x1011L) != 0) {
                    if (obj != null) {
                        // read obj.units
                        objUnits = obj.getUnits();
                    }
            }
            if ((dirtyFlags & 0x1041L) != 0) {
                    if (obj != null) {
                        // read obj.textBackgroundColor
                        objTextBackgroundColor = obj.getTextBackgroundColor();
                    }
            }
            // 0x1c03 joins 0x1000, 0x800, 0x400, 0x2 and 0x1. The URL is therefore reread whenever
            // the entry, the URL, the utils object or its loader changes, keeping URL and loader
            // paired for loadImage.
            if ((dirtyFlags & 0x1c03L) != 0) {
                    if (obj != null) {
                        // read obj.imageUrl
                        objImageUrl = obj.getImageUrl();
                    }
            }
        }
        // Read outside the entry block because it depends on utils, not obj. With a null utils,
        // the loader passed on stays null.
        if ((dirtyFlags & 0x1c03L) != 0) {
                if (utils != null) {
                    // read utils.imageLoader
                    utilsImageLoader = utils.getImageLoader();
                }
        }
        if ((dirtyFlags & 0x1005L) != 0) {

            // Each CatalogueView setter has its own mask, so a change to one entry property pushes
            // only that property. For example, field id 53 sets 0x8, which reaches setOrdered
            // alone.
            this.catalogueView.setAvailable(objAvailable);
        }
        if ((dirtyFlags & 0x1009L) != 0) {

            this.catalogueView.setOrdered(objOrdered);
        }
        if ((dirtyFlags & 0x1011L) != 0) {

            this.catalogueView.setUnits(objUnits);
        }
        if ((dirtyFlags & 0x1021L) != 0) {

            this.catalogueView.setValues(objValues);
        }
        if ((dirtyFlags & 0x1201L) != 0) {

            this.image.setVisibility(objImageVisibility);
        }
        if ((dirtyFlags & 0x1c03L) != 0) {

            // Gets a freshly read URL and loader together on every trigger; the remaining
            // arguments are fixed constants for this layout.
            com.brinerex.sellforge.reports_ok.BindingHelper.loadImage(this.image, utilsImageLoader, 0.0f, objImageUrl, false, null, null);
        }
        if ((dirtyFlags & 0x1041L) != 0) {

            // The color int is wrapped as a drawable before being set as the background. With a
            // null entry the color stays 0.
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.name, androidx.databinding.adapters.Converters.convertColorToDrawable(objTextBackgroundColor));
        }
        if ((dirtyFlags & 0x1081L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.name, objDimenName);
        }
        if ((dirtyFlags & 0x1101L) != 0) {

            // With a null entry, the text color passed here is 0.
            this.name.setTextColor(objDimenTextColor);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
