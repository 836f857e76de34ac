/*
 * Keeps one list_collections row in step with a CollectionEntry and an EntryUtils. Both variables
 * are observed; setters and change callbacks only set bits in mDirtyFlags and request a rebind.
 * executeBindings then reads just the getters whose masks match and updates the code text, image,
 * availability and name. Bit 0x1 is a new entry, 0x2 a new utils object, 0x4 to 0x40 single entry
 * properties, 0x80 and 0x100 single utils properties, and 0x200 invalidateAll.
 */
package com.brinerex.sellforge.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.brinerex.sellforge.R;

public class ListCollectionsBindingImpl extends ListCollectionsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // All four views are located through their binding tags, so no id lookup table is needed.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final com.brinerex.materialwidgets.view.CheckableConstraintLayout mboundView0;

    public ListCollectionsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ListCollectionsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observable slots: 0 holds obj and 1 holds utils, matching the updateRegistration
        // calls in the setters.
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
        // Forces a full first bind; until the setters run, Obj and Utils are null and the views
        // get default values.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x200 is part of every view mask, so this single bit redraws the whole row.
                mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means executeBindings still has work to do; this layout has no nested
            // bindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 137 and 11 are the generated ids of the "obj" and "utils" variables
        if (137 == variableId) {
            // A value of the wrong type throws ClassCastException in either branch; null is
            // accepted.
            setObj((com.brinerex.sellforge.maintenance.models.CollectionEntry) variable);
        }
        else if (11 == variableId) {
            setUtils((com.brinerex.sellforge.base.models.EntryUtils) variable);
        }
        else {
            // Unknown ids return false, so the caller can tell this layout has no such variable.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setObj(@Nullable com.brinerex.sellforge.maintenance.models.CollectionEntry Obj) {
        // Moves the change listener to the new entry, so its later changes arrive as slot 0.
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
        // Registers utils in slot 1; replacing it sets 0x2, which the code, image and name masks
        // all include.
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
        // Any slot other than 0 or 1 returns false and triggers no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeObj((com.brinerex.sellforge.maintenance.models.CollectionEntry) object, fieldId);
            case 1 :
                return onChangeUtils((com.brinerex.sellforge.base.models.EntryUtils) object, fieldId);
        }
        return false;
    }
    // fieldId values are generated property ids; 0 means all properties changed
    private boolean onChangeObj(com.brinerex.sellforge.maintenance.models.CollectionEntry Obj, int fieldId) {
        // fieldId 121 and 123 set 0x4 and 0x8, which are in the image mask 0x28f; 232 sets 0x10
        // for the code mask 0x313; 104 sets 0x20 for the name mask 0x323; 80 sets 0x40 for the
        // availability mask 0x241.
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
        // fieldId 18 sets 0x80, which is only in the image mask 0x28f; 174 sets 0x100, which the
        // code mask 0x313 and the name mask 0x323 share.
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
            // Copying and clearing under the lock keeps changes made during this pass for the next
            // one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.brinerex.sellforge.maintenance.models.CollectionEntry Obj = mObj;
        com.brinerex.sellforge.base.models.EntryUtils Utils = mUtils;
        // Defaults for null Obj or Utils: null strings, a null placeholder and loader, and false
        // for availability.
        java.lang.String objCode = null;
        android.graphics.drawable.Drawable objPlaceholder = null;
        boolean objAvailable = false;
        java.lang.String objName = null;
        java.lang.String objImageUrl = null;
        java.lang.String objSearchText = null;
        com.brinerex.sellforge.utils.bitmap.ImageResizer objImageLoader = null;

        // Example: a utils change with fieldId 174 gives 0x100. It matches 0x313 and 0x323 but not
        // 0x241 or 0x28f, so code and name are read here, the search text is read below, and only
        // the two text views are rewritten.
        if ((dirtyFlags & 0x3ffL) != 0) {
                if ((dirtyFlags & 0x313L) != 0) {
                        if (Obj != null) {
                            // read Obj.code
                            objCode = Obj.getCode();
                        }
                }
                if ((dirtyFlags & 0x241L) != 0) {
                        if (Obj != null) {
                            // read Obj.available
                            objAvailable = Obj.getAvailable();
                        }
                }
                // Placeholder and URL share the image mask, so a change to either one, or to the
                // loader, reloads the image.
                if ((dirtyFlags & 0x28fL) != 0) {
                        if (Obj != null) {
                            // read Obj.placeholder
                            objPlaceholder = Obj.getPlaceholder();
                            // read Obj.imageUrl
                            objImageUrl = Obj.getImageUrl();
                        }
                }
                if ((dirtyFlags & 0x323L) != 0) {
                        if (Obj != null) {
                            // read Obj.name
                            objName = Obj.getName();
                        }
                }
        }
        // 0x3bf leaves out only 0x40, so a change to availability alone never reads from Utils.
        if ((dirtyFlags & 0x3bfL) != 0) {
                if ((dirtyFlags & 0x28fL) != 0) {
                        if (Utils != null) {
                            // read Utils.imageLoader
                            objImageLoader = Utils.getImageLoader();
                        }
                }
                // 0x333 is the union of the code and name masks, since both text views take the
                // search text.
                if ((dirtyFlags & 0x333L) != 0) {

                        if (Utils != null) {
                            // read Utils.searchText
                            objSearchText = Utils.getSearchText();
                        }
                }
        }
        if ((dirtyFlags & 0x313L) != 0) {
            // With null Utils the search text passed is null.
            com.brinerex.sellforge.reports_ok.BindingHelper.setText(this.code, null, null, objSearchText, objCode);
        }
        if ((dirtyFlags & 0x28fL) != 0) {
            // getDimension returns the size in pixels as a float, already scaled for the screen
            // density.
            com.brinerex.sellforge.reports_ok.BindingHelper.loadImage(this.image, objImageLoader, this.image.getResources().getDimension(R.dimen.listitem_image_size),objImageUrl, false, objPlaceholder, null);
        }
        if ((dirtyFlags & 0x241L) != 0) {
            // With a null entry this receives false.
            this.name.setAvailable(objAvailable);
        }
        if ((dirtyFlags & 0x323L) != 0) {
            com.brinerex.sellforge.reports_ok.BindingHelper.setText(this.name, null, null, objSearchText, objName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
