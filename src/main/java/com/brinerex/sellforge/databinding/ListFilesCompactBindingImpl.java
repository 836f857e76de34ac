/*
 * Binds a FileEntry and an EntryUtils to a checkable root layout and one image view. Each setter
 * registers its object in an observation slot (entry 0, utils 1) and sets a bit, and property
 * callbacks set finer bits. executeBindings clears the mask under the lock and updates only the
 * views whose inputs changed. The image view gets the entry's drawable and then a
 * BindingHelper.loadImage call with the utils' image loader and the entry's full name. The root
 * layout gets the entry's background colour.
 */
package com.brinerex.sellforge.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.brinerex.sellforge.R;

public class ListFilesCompactBindingImpl extends ListFilesCompactBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final com.brinerex.materialwidgets.view.CheckableConstraintLayout mboundView0;

    public ListFilesCompactBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Only two views are mapped: index 0 is the root layout and index 1 the image.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ListFilesCompactBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observable slots: 0 for the FileEntry and 1 for the EntryUtils.
        super(bindingComponent, root, 2
            , (android.widget.ImageView) bindings[1]
            );
        this.image.setTag(null);
        this.mboundView0 = (com.brinerex.materialwidgets.view.CheckableConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 is flag 6 and is part of every tested mask, so the next pass runs all three
                // view updates.
                mDirtyFlags = 0x40L;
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 137 routes to setObj and id 11 to setUtils; any other id returns false.
        if (137 == variableId) {
            setObj((com.brinerex.sellforge.base.models.FileEntry) variable);
        }
        else if (11 == variableId) {
            setUtils((com.brinerex.sellforge.base.models.EntryUtils) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setObj(@Nullable com.brinerex.sellforge.base.models.FileEntry Obj) {
        updateRegistration(0, Obj);
        this.mObj = Obj;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(137);
        super.requestRebind();
    }
    public void setUtils(@Nullable com.brinerex.sellforge.base.models.EntryUtils Utils) {
        // Observing the utils means a change to its imageLoader property (id 18) triggers a
        // rebind.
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
                return onObjFieldChanged((com.brinerex.sellforge.base.models.FileEntry) object, fieldId);
            case 1 :
                return onUtilsFieldChanged((com.brinerex.sellforge.base.models.EntryUtils) object, fieldId);
        }
        return false;
    }
    /**
     * Maps entry property ids to bits: 54 is backgroundColor (0x4), 93 is image (0x8) and 130 is
     * fullName (0x10). Id 0 sets 0x1, the whole-entry bit.
     */
    private boolean onObjFieldChanged(com.brinerex.sellforge.base.models.FileEntry Obj, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case 54: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
            case 93: {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
            case 130: {
                synchronized(this) {
                        mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Id 0 marks the whole utils object (0x2) and id 18 its imageLoader (0x20); any other id
     * returns false and causes no rebind.
     */
    private boolean onUtilsFieldChanged(com.brinerex.sellforge.base.models.EntryUtils Utils, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
            case 18: {
                synchronized(this) {
                        mDirtyFlags |= 0x20L;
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
            // Clearing inside the same lock keeps a change that arrives during the view writes for
            // the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int objBackgroundColor = 0;
        java.lang.String objFullName = null;
        android.graphics.drawable.Drawable objImage = null;
        com.brinerex.sellforge.base.models.FileEntry obj = mObj;
        com.brinerex.sellforge.utils.bitmap.ImageResizer utilsImageLoader = null;
        com.brinerex.sellforge.base.models.EntryUtils utils = mUtils;

        if ((dirtyFlags & 0x7fL) != 0) {

            // 0x73 is 0x40, 0x20, 0x10, 0x2 and 0x1, the inputs of loadImage. The full name is
            // read even when only the utils side changed, because loadImage needs both values.
            if ((dirtyFlags & 0x73L) != 0) {
                if (obj != null) {
                    // read obj.fullName
                    objFullName = obj.getFullName();
                }
            }
            if ((dirtyFlags & 0x45L) != 0) {
                if (obj != null) {
                    // read obj.backgroundColor
                    objBackgroundColor = obj.getBackgroundColor();
                }
            }
            if ((dirtyFlags & 0x49L) != 0) {
                if (obj != null) {
                    // read obj.image
                    objImage = obj.getImage();
                }
            }
        }
        // Worked case: if only imageLoader changed (0x20), then 0x20 & 0x73 is non-zero but 0x20 &
        // 0x49 and 0x20 & 0x45 are zero, so only the loadImage call below runs.
        if ((dirtyFlags & 0x73L) != 0) {
            if (utils != null) {
                // read utils.imageLoader
                utilsImageLoader = utils.getImageLoader();
            }
        }
        // When both groups are dirty, the drawable is set first and loadImage is called after it
        // in the same pass.
        if ((dirtyFlags & 0x49L) != 0) {

            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.image, objImage);
        }
        if ((dirtyFlags & 0x73L) != 0) {

            // getDimension returns cellSize in pixels as a float, and that value is what is passed
            // as the size argument.
            com.brinerex.sellforge.reports_ok.BindingHelper.loadImage(this.image, utilsImageLoader, image.getResources().getDimension(R.dimen.cellSize), objFullName, false, null, null);
        }
        if ((dirtyFlags & 0x45L) != 0) {

            // Unlike ListFilesBindingImpl, which colours the image view, this layout puts the
            // background colour on the root layout.
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.mboundView0, androidx.databinding.adapters.Converters.convertColorToDrawable(objBackgroundColor));
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): obj
        flag 1 (0x2L): utils
        flag 2 (0x4L): obj.backgroundColor
        flag 3 (0x8L): obj.image
        flag 4 (0x10L): obj.fullName
        flag 5 (0x20L): utils.imageLoader
        flag 6 (0x40L): null
    flag mapping end*/
}
