/*
 * Binds one category list row. A CategoryEntry and an EntryUtils feed the code and name text views
 * and the image view through BindingHelper, and obj.getAvailable() is also pushed to the name view
 * through setAvailable. As in the other row bindings, setters and property callbacks only set bits
 * in mDirtyFlags and request a rebind, and executeBindings refreshes the views whose masks those
 * bits hit. Here there are ten bits, and the reads from utils sit in a block of their own that
 * skips the availability-only bit.
 */
package com.brinerex.sellforge.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brinerex.sellforge.R;

public class ListCategoriesBindingImpl extends com.brinerex.sellforge.databinding.ListCategoriesBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No views are looked up by id here, so all four slots are filled from the layout's
        // binding tags.
        sViewsWithIds = null;

    }
    // views
    @NonNull
    private final com.brinerex.materialwidgets.view.CheckableConstraintLayout mboundView0;

    public ListCategoriesBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the root row at 0, image at 1, code at 2 and name at 3, as the constructor
        // casts them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ListCategoriesBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 observable local fields match updateRegistration ids 0 and 1.
        super(bindingComponent, root, 2
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[2]
            , (android.widget.ImageView) bindings[1]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[3]
            );
        this.code.setTag(null);
        this.image.setTag(null);
        this.mboundView0 = (com.brinerex.materialwidgets.view.CheckableConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.name.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x200 is the highest of the ten bits and is in every view mask, so setting
                // it alone refreshes code, image, availability and name.
                mDirtyFlags = 0x200L;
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
        // 137 selects obj and 11 selects utils; other ids return false and change nothing.
        if (137 == variableId) {
            setObj((com.brinerex.sellforge.maintenance.models.CategoryEntry) variable);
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
    public void setObj(@Nullable com.brinerex.sellforge.maintenance.models.CategoryEntry Obj) {
        // Moves the listener to the new entry under local field 0, so its property changes come
        // back through onFieldChange.
        updateRegistration(0, Obj);
        this.mObj = Obj;
        synchronized(this) {
            // Bit 0x1 is in every view mask, including 0x241 for availability, so a new entry
            // refreshes all four bindings.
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
            // Bit 0x2 is absent from 0x241: a new utils refreshes code, image and name but leaves
            // availability untouched.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeObj((com.brinerex.sellforge.maintenance.models.CategoryEntry) object, fieldId);
            case 1 :
                return onChangeUtils((com.brinerex.sellforge.base.models.EntryUtils) object, fieldId);
        }
        return false;
    }
    private boolean onChangeObj(com.brinerex.sellforge.maintenance.models.CategoryEntry Obj, int fieldId) {
        // fieldId is the BR id of the changed property, 0 meaning all of them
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
    /**
     * 18 sets 0x80, which is only in the image mask 0x28f, and 174 sets 0x100, which the code and
     * name masks share.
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
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 174) {
            synchronized(this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock keeps any change that arrives during the pass
            // for a later rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String objCode = null;
        // objAvailable defaults to false, so a null entry passes false to setAvailable.
        boolean objAvailable = false;
        android.graphics.drawable.Drawable objPlaceholder = null;
        java.lang.String objImageUrl = null;
        com.brinerex.sellforge.maintenance.models.CategoryEntry obj = mObj;
        java.lang.String objName = null;
        com.brinerex.sellforge.base.models.EntryUtils utils = mUtils;
        com.brinerex.sellforge.utils.bitmap.ImageResizer utilsImageLoader = null;
        java.lang.String utilsSearchText = null;

        // 0x3ff covers all ten bits for the reads from obj. The reads from utils sit in a second
        // block under 0x3bf, which leaves out only 0x40, because availability needs nothing from
        // utils.
        if ((dirtyFlags & 0x3ffL) != 0) {


            if (((dirtyFlags & 0x313L) != 0)) {

                    if (obj != null) {
                        // read obj.code
                        objCode = obj.getCode();
                    }
            }
            // Worked example: a change to property 80 gives 0x40. 0x40 & 0x241 is nonzero, but
            // 0x313, 0x28f and 0x323 all lack 0x40, so only setAvailable runs.
            if (((dirtyFlags & 0x241L) != 0)) {

                    if (obj != null) {
                        // read obj.available
                        objAvailable = obj.getAvailable();
                    }
            }
            if (((dirtyFlags & 0x28fL) != 0)) {

                    if (obj != null) {
                        // read obj.placeholder
                        objPlaceholder = obj.getPlaceholder();
                        // read obj.imageUrl
                        objImageUrl = obj.getImageUrl();
                    }
            }
            if (((dirtyFlags & 0x323L) != 0)) {

                    if (obj != null) {
                        // read obj.name
                        objName = obj.getName();
                    }
            }
        }
        if ((dirtyFlags & 0x3bfL) != 0) {


            if (((dirtyFlags & 0x28fL) != 0)) {

                    if (utils != null) {
                        // read utils.imageLoader
                        utilsImageLoader = utils.getImageLoader();
                    }
            }
            // 0x333 is 0x313 | 0x323, the code and name masks together, since both text views use
            // the search text.
            if (((dirtyFlags & 0x333L) != 0)) {

                    if (utils != null) {
                        // read utils.searchText
                        utilsSearchText = utils.getSearchText();
                    }
            }
        }
        if ((dirtyFlags & 0x313L) != 0) {
            com.brinerex.sellforge.reports_ok.BindingHelper.setText(this.code, null, null, utilsSearchText, objCode);
        }
        if ((dirtyFlags & 0x28fL) != 0) {

            // The size is listitem_image_size in pixels, and this row passes false in the fifth
            // argument where the catalogue row passes true.
            com.brinerex.sellforge.reports_ok.BindingHelper.loadImage(this.image, utilsImageLoader, this.image.getResources().getDimension(R.dimen.listitem_image_size), objImageUrl, false, objPlaceholder, null);
        }
        if ((dirtyFlags & 0x241L) != 0) {
            // On 0x1 or 0x200 both the availability and the name-text masks match, so setAvailable
            // runs before setText in the same pass.
            this.name.setAvailable(objAvailable);
        }
        if ((dirtyFlags & 0x323L) != 0) {
            com.brinerex.sellforge.reports_ok.BindingHelper.setText(this.name, null, null, utilsSearchText, objName);
        }
    }
    // dirty flag
    // bit 0: obj, bit 1: utils, then their observed properties; the highest bit marks a full rebind
    private long mDirtyFlags = 0xffffffffffffffffL;
}
