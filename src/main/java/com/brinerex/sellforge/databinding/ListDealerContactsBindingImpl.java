/*
 * Binds one dealer contact entry and a utilities object to a list row. Name, street, phone, city
 * and state go to text views, and an image is loaded through the utilities object's image loader
 * using the entry's URL and placeholder. setObj and setUtils store their objects and subscribe to
 * property changes under local ids 0 and 1. onFieldChange maps each reported field to a bit in
 * mDirtyFlags, and executeBindings uses per-view masks so that only views whose inputs changed are
 * touched. Every access to mDirtyFlags takes the instance lock.
 */
package com.brinerex.sellforge.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.brinerex.sellforge.R;

public class ListDealerContactsBindingImpl extends ListDealerContactsBinding {

    /**
     * Both are null because the row has no included layouts and no id-only views to collect.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final com.brinerex.materialwidgets.view.CheckableConstraintLayout mboundView0;

    public ListDealerContactsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 7 slots are index 0 for the root, 1 image, 2 name, 3 street, 4 phone, 5 city and 6
        // state, matching the casts passed to super.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ListDealerContactsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 2 covers obj under local id 0 and utils under local id 1.
        super(bindingComponent, root, 2
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[5]
            , (android.widget.ImageView) bindings[1]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[2]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[4]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[6]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[3]
            );
        this.city.setTag(null);
        this.image.setTag(null);
        this.mboundView0 = (com.brinerex.materialwidgets.view.CheckableConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.name.setTag(null);
        this.phone.setTag(null);
        this.state.setTag(null);
        this.street.setTag(null);
        setRootTag(root);
        // Invalidating here makes the first pass fill every view, even before either variable is
        // set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag 0x400 is in every mask (0x421, 0x481, 0x60f, 0x411, 0x441 and 0x501), so a
                // full invalidation refreshes all six views.
                mDirtyFlags = 0x400L;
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
        // Variable id 137 routes to setObj and id 11 routes to setUtils. Any other id returns
        // false.
        if (137 == variableId) {
            setObj((com.brinerex.sellforge.maintenance.models.DealerContactEntry) variable);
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
    public void setObj(@Nullable com.brinerex.sellforge.maintenance.models.DealerContactEntry Obj) {
        // This moves the change listener from the old entry to the new one, so entry edits arrive
        // through onFieldChange with local id 0.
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
        // This registers utils under local id 1. Its changes are routed to onChangeUtils, and
        // through that only to the image.
        updateRegistration(1, Utils);
        this.mUtils = Utils;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Observers of this binding are told that the utils variable changed.
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local id chooses the handler: 0 is the entry and 1 is utils. Any other id is
        // ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeObj((com.brinerex.sellforge.maintenance.models.DealerContactEntry) object, fieldId);
            case 1 :
                return onChangeUtils((com.brinerex.sellforge.base.models.EntryUtils) object, fieldId);
        }
        return false;
    }
    private boolean onChangeObj(com.brinerex.sellforge.maintenance.models.DealerContactEntry Obj, int fieldId) {
        // Field id 0 is a whole-object change and sets 0x1, which every mask contains, so all
        // views refresh.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 121) {
            // Fields 121 and 123 set 0x4 and 0x8. Both bits fall only in the image mask 0x60f, so
            // either one reloads only the image.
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
        else if (fieldId == 96) {
            // Field 96 sets 0x10, which only the name mask 0x411 includes.
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 120) {
            // Field 120 sets 0x20, which only the street mask 0x421 includes.
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 202) {
            // Field 202 sets 0x40, which only the phone mask 0x441 includes.
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 169) {
            // Field 169 sets 0x80, which only the city mask 0x481 includes.
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 14) {
            // Field 14 sets 0x100, which only the state mask 0x501 includes.
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeUtils(com.brinerex.sellforge.base.models.EntryUtils Utils, int fieldId) {
        // A whole-object change on utils sets 0x2, which appears only in the image mask, so text
        // views are left alone.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 18) {
            // Field 18 sets 0x200, which is also part of only the image mask.
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock, so changes reported mid-pass set fresh
        // bits for the next rebind.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.brinerex.sellforge.maintenance.models.DealerContactEntry obj = mObj;
        com.brinerex.sellforge.base.models.EntryUtils utils = mUtils;
        java.lang.String objNameOrTypeName = null;
        java.lang.String objState = null;
        java.lang.String objImageUrl = null;
        android.graphics.drawable.Drawable objPlaceholder = null;
        java.lang.String objStreet = null;
        java.lang.String objCity = null;
        java.lang.String objPhone1 = null;
        com.brinerex.sellforge.utils.bitmap.ImageResizer utilsImageLoader = null;

        // 0x7ff covers all eleven flags.
        if ((dirtyFlags & 0x7ffL) != 0) {


            // A null obj leaves every entry value null, so the matching views are cleared.
            if (((dirtyFlags & 0x421L) != 0)) {
                    if (obj != null) {
                        // read obj.street
                        objStreet = obj.getStreet();
                    }
            }
            if (((dirtyFlags & 0x481L) != 0)) {
                    if (obj != null) {
                        // read obj.city
                        objCity = obj.getCity();
                    }
            }
            // The placeholder and the URL are read together because both feed the single loadImage
            // call.
            if (((dirtyFlags & 0x60fL) != 0)) {
                    if (obj != null) {
                        // read obj.placeholder
                        objPlaceholder = obj.getPlaceholder();
                        // read obj.imageUrl
                        objImageUrl = obj.getImageUrl();
                    }
            }
            if (((dirtyFlags & 0x411L) != 0)) {
                    if (obj != null) {
                        // read obj.nameOrTypeName
                        objNameOrTypeName = obj.getNameOrTypeName();
                    }
            }
            if (((dirtyFlags & 0x441L) != 0)) {
                    if (obj != null) {
                        // read obj.phone1
                        objPhone1 = obj.getPhone1();
                    }
            }
            if (((dirtyFlags & 0x501L) != 0)) {
                    if (obj != null) {
                        // read obj.state
                        objState = obj.getState();
                    }
            }
        }

        // The utils read sits outside the obj block. If utils is null, the loader stays null and
        // loadImage is still called with it.
        if (((dirtyFlags & 0x60fL) != 0) && (utils) != null) {
                // read utils.imageLoader
                utilsImageLoader = utils.getImageLoader();
        }

        // For example, a field-169 change sets only 0x80, which matches 0x481 alone, so only the
        // city text is set.
        if ((dirtyFlags & 0x481L) != 0) {

                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.city, objCity);
        }
        if ((dirtyFlags & 0x60fL) != 0) {

                // The target size is the listitem_image_size dimension in pixels. The image
                // reloads when obj, utils, the placeholder or URL bits, or the loader bit is set.
                com.brinerex.sellforge.reports_ok.BindingHelper.loadImage(this.image, utilsImageLoader, this.image.getResources().getDimension(R.dimen.listitem_image_size), objImageUrl,true,objPlaceholder,null);
        }
        if ((dirtyFlags & 0x411L) != 0) {

                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.name, objNameOrTypeName);
        }
        if ((dirtyFlags & 0x441L) != 0) {

                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.phone, objPhone1);
        }
        if ((dirtyFlags & 0x501L) != 0) {

                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.state, objState);
        }
        if ((dirtyFlags & 0x421L) != 0) {

                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.street, objStreet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): obj
        flag 1 (0x2L): utils
        flag 2 (0x4L): placeholder or imageUrl
        flag 3 (0x8L): placeholder or imageUrl
        flag 4 (0x10L): nameOrTypeName
        flag 5 (0x20L): street
        flag 6 (0x40L): phone1
        flag 7 (0x80L): city
        flag 8 (0x100L): state
        flag 9 (0x200L): imageLoader
        flag 10 (0x400L): null
    flag mapping end*/
}
