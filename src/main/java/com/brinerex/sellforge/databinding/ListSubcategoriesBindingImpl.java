/*
 * Implements the subcategory row binding by copying a SubcategoryEntry's code, name, availability,
 * image URL and placeholder, plus the EntryUtils image loader, into the row's views. Setters and
 * change callbacks only set bits in mDirtyFlags and request a rebind. executeBindings takes a
 * snapshot of the bits and clears them, reads only the properties whose bits are set, and updates
 * only the affected views. Bit layout: 0x1 obj replaced, 0x2 utils replaced, 0x4 through 0x40 five
 * obj properties, 0x80 one utils property, 0x100 full invalidate, so the widest mask is 0x1ff.
 */
package com.brinerex.sellforge.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ListSubcategoriesBindingImpl extends ListSubcategoriesBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final com.brinerex.materialwidgets.view.CheckableConstraintLayout root;

    public ListSubcategoriesBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // There are 4 mapped views: index 0 is the root, 1 the image, 2 the code and 3 the name.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ListSubcategoriesBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Reserves 2 listener slots, 0 for obj and 1 for utils; the views are passed in the
        // superclass order code, image, name.
        super(bindingComponent, root, 2
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[2]
            , (android.widget.ImageView) bindings[1]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[3]
            );
        this.code.setTag(null);
        this.image.setTag(null);
        this.root = (com.brinerex.materialwidgets.view.CheckableConstraintLayout) bindings[0];
        this.root.setTag(null);
        this.name.setTag(null);
        setRootTag(root);
        // With no variables set, the first pass leaves code and name null and availability false,
        // and calls loadImage with a null loader, URL and placeholder.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x100 is in every mask (0x111, 0x141, 0x18f, 0x121), so every view refreshes.
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Returns true from construction until the first pass, because 0x100 is set.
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
        // Uses the same ids as the shipping row: 137 for obj and 11 for utils. Other ids return
        // false.
        if (137 == variableId) {
            setObj((com.brinerex.sellforge.maintenance.models.SubcategoryEntry) variable);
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
    public void setObj(@Nullable com.brinerex.sellforge.maintenance.models.SubcategoryEntry Obj) {
        // Moves the slot 0 listener to the new entry, so the old entry's notifications are no
        // longer observed.
        updateRegistration(0, Obj);
        this.mObj = Obj;
        synchronized(this) {
            // 0x1 appears in all four masks, so replacing obj refreshes every view.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(137);
        super.requestRebind();
    }
    @Override
    public void setUtils(@Nullable com.brinerex.sellforge.base.models.EntryUtils Utils) {
        updateRegistration(1, Utils);
        this.mUtils = Utils;
        synchronized(this) {
            // 0x2 is only in the image mask 0x18f, because only the image uses utils (its loader);
            // replacing utils reruns just the image load.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId matches the updateRegistration slot; a true return schedules a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeObj((com.brinerex.sellforge.maintenance.models.SubcategoryEntry) object, fieldId);
            case 1 :
                return onChangeUtils((com.brinerex.sellforge.base.models.EntryUtils) object, fieldId);
        }
        return false;
    }
    // field ids are generated BR constants; 0 means all properties changed
    private boolean onChangeObj(com.brinerex.sellforge.maintenance.models.SubcategoryEntry Obj, int fieldId) {
        // Property ids map to bits, and bits to views: 121 (0x4) and 123 (0x8) go to the image,
        // 232 (0x10) to code, 104 (0x20) to the name text and 80 (0x40) to the name's
        // availability. Example: an 80 notification sets 0x40; 0x40 & 0x141 is nonzero while the
        // other masks miss it, so only setAvailable runs.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 121) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 123) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 232) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 104) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 80) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeUtils(com.brinerex.sellforge.base.models.EntryUtils Utils, int fieldId) {
        // An id 18 change sets 0x80, which is only in mask 0x18f, so it reloads the image with a
        // freshly read loader.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 18) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The snapshot and the clear happen under the lock, so bits set by a concurrent setter
            // trigger another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.brinerex.sellforge.maintenance.models.SubcategoryEntry Obj = mObj;
        com.brinerex.sellforge.base.models.EntryUtils Utils = mUtils;
        java.lang.String objCode = null;
        boolean objAvailable = false;
        android.graphics.drawable.Drawable objPlaceholder = null;
        java.lang.String objImageUrl = null;
        java.lang.String objName = null;
        com.brinerex.sellforge.utils.bitmap.ImageResizer utilsImageLoader = null;

        if ((dirtyFlags & 0x1ffL) != 0) {


            if (((dirtyFlags & 0x111L) != 0)) {
                    // A null obj leaves every local read from obj at null or false, so the views
                    // are cleared rather than keeping stale values.
                    if (Obj != null) {
                        // read Obj.code
                        objCode = Obj.getCode();
                    }
            }
            if (((dirtyFlags & 0x141L) != 0)) {
                    if (Obj != null) {
                        // read Obj.available
                        objAvailable = Obj.getAvailable();
                    }
            }
            // Placeholder and URL are read together because loadImage takes both, so a change to
            // either property rereads both.
            if (((dirtyFlags & 0x18fL) != 0)) {
                    if (Obj != null) {
                        // read Obj.placeholder
                        objPlaceholder = Obj.getPlaceholder();
                        // read Obj.imageUrl
                        objImageUrl = Obj.getImageUrl();
                    }
            }
            if (((dirtyFlags & 0x121L) != 0)) {
                    if (Obj != null) {
                        // read Obj.name
                        objName = Obj.getName();
                    }
            }
        }
        if ((dirtyFlags & 0x18fL) != 0) {
                // This is read outside the 0x1ff block but under the image mask; a null utils
                // gives a null loader.
                if (Utils != null) {
                    // read Utils.imageLoader
                    utilsImageLoader = Utils.getImageLoader();
                }
        }
        if ((dirtyFlags & 0x111L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.code, objCode);
        }
        if ((dirtyFlags & 0x18fL) != 0) {

            // The target size comes from the listitem_image_size dimension, resolved through the
            // image view's resources on every call; the false and the trailing null are the same
            // on every call here.
            com.brinerex.sellforge.reports_ok.BindingHelper.loadImage(this.image, utilsImageLoader, this.image.getResources().getDimension(com.brinerex.sellforge.R.dimen.listitem_image_size), objImageUrl, false, objPlaceholder, null);
        }
        if ((dirtyFlags & 0x121L) != 0) {

            // A null name from a missing obj clears the text.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.name, objName);
        }
        if ((dirtyFlags & 0x141L) != 0) {

            // Availability is applied to the name view rather than the root; a null obj passes
            // false.
            this.name.setAvailable(objAvailable);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
