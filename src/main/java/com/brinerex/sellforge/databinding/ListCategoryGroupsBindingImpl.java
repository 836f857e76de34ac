/*
 * Binds one category-group list row. A CategoryGroupEntry supplies code, name, availability and
 * image inputs, and EntryUtils supplies only the image loader. Code and name go through the plain
 * TextViewBindingAdapter.setText, with no search text. Setters and property callbacks set bits in
 * mDirtyFlags and request a rebind, and executeBindings applies only the views whose masks those
 * bits hit. Nine bits are used, with 0x100 as the full-rebind bit.
 */
package com.brinerex.sellforge.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brinerex.sellforge.R;

public class ListCategoryGroupsBindingImpl extends com.brinerex.sellforge.databinding.ListCategoryGroupsBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // With no id lookups, all four slots come from the layout's binding tags.
        sViewsWithIds = null;

    }
    // views
    @NonNull
    private final com.brinerex.materialwidgets.view.CheckableConstraintLayout mboundView0;

    public ListCategoryGroupsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The four slots are the root row at 0, image at 1, code at 2 and name at 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ListCategoryGroupsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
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
                // 0x100 is in every view mask, so this alone makes the next pass refresh all four
                // bindings.
                mDirtyFlags = 0x100L;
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
        // 137 selects obj and 11 selects utils; any other id returns false.
        if (137 == variableId) {
            setObj((com.brinerex.sellforge.maintenance.models.CategoryGroupEntry) variable);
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
    public void setObj(@Nullable com.brinerex.sellforge.maintenance.models.CategoryGroupEntry Obj) {
        // The new entry is observed under local field 0, so its property changes arrive in
        // onFieldChange.
        updateRegistration(0, Obj);
        this.mObj = Obj;
        synchronized(this) {
            // 0x1 is in every mask, so a new entry refreshes code, name, availability and image.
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
            // 0x2 is only in the image mask 0x18f, so a new utils reloads the image and leaves
            // code, name and availability as they were.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeObj((com.brinerex.sellforge.maintenance.models.CategoryGroupEntry) object, fieldId);
            case 1 :
                return onChangeUtils((com.brinerex.sellforge.base.models.EntryUtils) object, fieldId);
        }
        return false;
    }
    private boolean onChangeObj(com.brinerex.sellforge.maintenance.models.CategoryGroupEntry Obj, int fieldId) {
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
     * Only fieldId 0 and 18 are handled; any other utils property returns false, so it never
     * rebinds this row.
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
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The bits are taken and cleared under the lock, so a change made during the pass
            // raises new bits and triggers another rebind.
            mDirtyFlags = 0;
        }
        java.lang.String objCode = null;
        boolean objAvailable = false;
        android.graphics.drawable.Drawable objPlaceholder = null;
        java.lang.String objImageUrl = null;
        com.brinerex.sellforge.maintenance.models.CategoryGroupEntry obj = mObj;
        java.lang.String objName = null;
        com.brinerex.sellforge.utils.bitmap.ImageResizer utilsImageLoader = null;
        com.brinerex.sellforge.base.models.EntryUtils utils = mUtils;

        // 0x1ff covers all bits for the reads from obj; the read from utils sits outside it under
        // 0x18f, the only mask that uses utils.
        if ((dirtyFlags & 0x1ffL) != 0) {


            if (((dirtyFlags & 0x111L) != 0)) {

                    if (obj != null) {
                        // read obj.code
                        objCode = obj.getCode();
                    }
            }
            if (((dirtyFlags & 0x141L) != 0)) {

                    if (obj != null) {
                        // read obj.available
                        objAvailable = obj.getAvailable();
                    }
            }
            // Worked example: setObj followed by a change to utils property 18 gives 0x81. That
            // value hits every mask through 0x1, so all reads and all four view updates run.
            if (((dirtyFlags & 0x18fL) != 0)) {

                    if (obj != null) {
                        // read obj.placeholder
                        objPlaceholder = obj.getPlaceholder();
                        // read obj.imageUrl
                        objImageUrl = obj.getImageUrl();
                    }
            }
            if (((dirtyFlags & 0x121L) != 0)) {

                    if (obj != null) {
                        // read obj.name
                        objName = obj.getName();
                    }
            }
        }
        if ((dirtyFlags & 0x18fL) != 0) {

                    if (utils != null) {
                        // read utils.imageLoader
                        utilsImageLoader = utils.getImageLoader();
                    }
        }
        if ((dirtyFlags & 0x111L) != 0) {
            // The plain adapter is used because code and name take no input from utils here;
            // objCode is null when obj is null.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.code, objCode);
        }
        if ((dirtyFlags & 0x18fL) != 0) {

            com.brinerex.sellforge.reports_ok.BindingHelper.loadImage(this.image, utilsImageLoader, this.image.getResources().getDimension(R.dimen.listitem_image_size), objImageUrl, false, objPlaceholder, null);
        }
        if ((dirtyFlags & 0x121L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.name, objName);
        }
        if ((dirtyFlags & 0x141L) != 0) {
            // setAvailable runs after the name text is set, and it receives false whenever obj is
            // null.
            this.name.setAvailable(objAvailable);
        }
    }
    // dirty flag
    // bit 0: obj, bit 1: utils, then their observed properties; the highest bit marks a full rebind
    private long mDirtyFlags = 0xffffffffffffffffL;
}
