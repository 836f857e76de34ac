/*
 * Binds one catalogue list row. A CatalogueEntry and an EntryUtils feed the code and name text
 * views and the image view through BindingHelper, while the root CheckableConstraintLayout and the
 * check icon are only held. Setters and property callbacks only record what changed as bits in
 * mDirtyFlags and request a rebind. executeBindings later takes those bits under the lock and
 * refreshes just the views whose masks they hit. The two variables are observed under local field
 * ids 0 and 1, and the constructor ends with invalidateAll, so the first pass fills every view.
 */
package com.brinerex.sellforge.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brinerex.sellforge.R;

public class ListCataloguesBindingImpl extends com.brinerex.sellforge.databinding.ListCataloguesBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // R.id.check is found by id rather than by a binding tag and goes into slot 4 of the
        // bindings array, which is where the constructor reads the check ImageView from.
        sViewsWithIds.put(R.id.check, 4);
    }
    // views
    @NonNull
    private final com.brinerex.materialwidgets.view.CheckableConstraintLayout mboundView0;

    public ListCataloguesBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree once and returns a five-slot array, one slot per
        // view this binding keeps; the private constructor then casts each slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ListCataloguesBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observable local fields, matching ids 0 and 1 used by
        // updateRegistration in setObj and setUtils; the slot order of the casts fixes which view
        // lands in which field.
        super(bindingComponent, root, 2
            , (android.widget.ImageView) bindings[4]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[2]
            , (android.widget.ImageView) bindings[1]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[3]
            );
        // The tags on the mapped views are cleared once they are captured; the check view at slot
        // 4 was found by id, so it is left alone.
        this.code.setTag(null);
        this.image.setTag(null);
        this.mboundView0 = (com.brinerex.materialwidgets.view.CheckableConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.name.setTag(null);
        // Tags the root view with this binding so it can be looked up from the view later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment rather than an OR: bit 0x100 is in every view mask, so any
                // other bits add nothing until the next pass clears them.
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
        // 137 and 11 are the variable ids for obj and utils. Any other id changes nothing and
        // returns false, so the caller can tell that this layout has no such variable.
        if (137 == variableId) {
            setObj((com.brinerex.sellforge.catalogue.models.CatalogueEntry) variable);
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
    public void setObj(@Nullable com.brinerex.sellforge.catalogue.models.CatalogueEntry Obj) {
        // Moves the change listener to the new entry under local field 0, so later property
        // changes of this entry reach onFieldChange with localFieldId 0.
        updateRegistration(0, Obj);
        this.mObj = Obj;
        synchronized(this) {
            // Bit 0x1 is in all three view masks, so a new entry refreshes code, name and image.
            mDirtyFlags |= 0x1L;
        }
        // Observers of this binding learn that obj itself was replaced; requestRebind then
        // schedules executeBindings instead of running it here.
        notifyPropertyChanged(137);
        super.requestRebind();
    }
    @Override
    public void setUtils(@Nullable com.brinerex.sellforge.base.models.EntryUtils Utils) {
        updateRegistration(1, Utils);
        this.mUtils = Utils;
        synchronized(this) {
            // Bit 0x2 also hits all three masks, because the image needs utils' image loader and
            // both text views need its search text.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the entry registered in setObj and 1 is the utils registered in
        // setUtils; returning true marks the change as needing a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeObj((com.brinerex.sellforge.catalogue.models.CatalogueEntry) object, fieldId);
            case 1 :
                return onChangeUtils((com.brinerex.sellforge.base.models.EntryUtils) object, fieldId);
        }
        return false;
    }
    private boolean onChangeObj(com.brinerex.sellforge.catalogue.models.CatalogueEntry Obj, int fieldId) {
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
        return false;
    }
    /**
     * Property 18 sets bit 0x40, which only the image mask 0x14f contains, and 174 sets 0x80,
     * which the code and name masks share.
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
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 174) {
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
        // The copy and clear happen under the lock, so a change that arrives while the views are
        // being set raises fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The locals start as null, so a null obj or utils passes null values to the helpers.
        java.lang.String objCode = null;
        android.graphics.drawable.Drawable objPlaceholder = null;
        com.brinerex.sellforge.catalogue.models.CatalogueEntry obj = mObj;
        java.lang.String objImageUrl = null;
        com.brinerex.sellforge.base.models.EntryUtils utils = mUtils;
        java.lang.String objName = null;
        com.brinerex.sellforge.utils.bitmap.ImageResizer utilsImageLoader = null;
        java.lang.String utilsSearchText = null;

        // 0x1ff covers all nine bits; each inner mask gathers the bits of the inputs one view
        // needs.
        if ((dirtyFlags & 0x1ffL) != 0) {


            // Worked example: a change to utils property 18 gives 0x40. Since 0x40 & 0x193 is 0,
            // code is not re-read; only 0x14f contains 0x40, so only the image inputs are read and
            // only loadImage runs below.
            if (((dirtyFlags & 0x193L) != 0)) {

                    if (obj != null) {
                        // read obj.code
                        objCode = obj.getCode();
                    }
            }
            if (((dirtyFlags & 0x14fL) != 0)) {

                    if (obj != null) {
                        // read obj.placeholder
                        objPlaceholder = obj.getPlaceholder();
                        // read obj.imageUrl
                        objImageUrl = obj.getImageUrl();
                    }

                    if (utils != null) {
                        // read utils.imageLoader
                        utilsImageLoader = utils.getImageLoader();
                    }
            }
            if (((dirtyFlags & 0x1a3L) != 0)) {

                    if (obj != null) {
                        // read obj.name
                        objName = obj.getName();
                    }
            }
            // 0x1b3 is 0x193 | 0x1a3, the union of the code and name masks, because both text
            // views take the search text.
            if (((dirtyFlags & 0x1b3L) != 0)) {

                    if (utils != null) {
                        // read utils.searchText
                        utilsSearchText = utils.getSearchText();
                    }
            }
        }
        if ((dirtyFlags & 0x193L) != 0) {
            // utilsSearchText travels with objCode, and either one is null when its source object
            // is null.
            com.brinerex.sellforge.reports_ok.BindingHelper.setText(this.code, null, null, utilsSearchText, objCode);
        }
        if ((dirtyFlags & 0x14fL) != 0) {

            // The image size is the listitem_image_size dimension in pixels, read from the view's
            // resources on each pass; this row passes true in the fifth argument.
            com.brinerex.sellforge.reports_ok.BindingHelper.loadImage(this.image, utilsImageLoader, this.image.getResources().getDimension(R.dimen.listitem_image_size), objImageUrl, true, objPlaceholder, null);
        }
        if ((dirtyFlags & 0x1a3L) != 0) {
            com.brinerex.sellforge.reports_ok.BindingHelper.setText(this.name, null, null, utilsSearchText, objName);
        }
    }
    // dirty flag
    // bit 0: obj, bit 1: utils, then their observed properties; the highest bit marks a full rebind
    private long mDirtyFlags = 0xffffffffffffffffL;
}
