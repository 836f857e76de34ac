/*
 * Keeps a compact contact row's views in step with a CustomerContactEntry and an EntryUtils,
 * through a long of dirty bits. setObj, setUtils and change events from either observable OR bits
 * in and request a rebind. executeBindings swaps the bits to zero under the object lock. It then
 * calls only the getters whose masks overlap and updates only the matching views. Since 0x800 is
 * part of every mask, invalidateAll refreshes the whole row. A null variable leaves its values
 * null, and the views bound to them are cleared.
 */
package com.brinerex.sellforge.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.brinerex.sellforge.R;

public class ListCustomerContactsCompactBindingImpl extends ListCustomerContactsCompactBinding {

    /**
     * Both tables are null because the layout has neither included layouts nor views kept only by
     * id.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final com.brinerex.materialwidgets.view.CheckableConstraintLayout mboundView0;
    /**
     * Extra image view that shows the entry's default drawable, not the image fetched by
     * loadImage.
     */
    @NonNull
    private final android.widget.ImageView mboundView2;

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the flags under the lock means a setter running mid-pass sets new
        // bits and schedules a further pass rather than being dropped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String objCity = null;
        java.lang.String objName = null;
        java.lang.String objState = null;
        // Variables are read into locals just once. If obj is null, all strings and drawables stay
        // null and the views receive null.
        com.brinerex.sellforge.base.models.EntryUtils utils = mUtils;
        android.graphics.drawable.Drawable objPlaceholder = null;
        java.lang.String objStreet = null;
        java.lang.String objImageUrl = null;
        java.lang.String objPhone1 = null;
        androidx.vectordrawable.graphics.drawable.VectorDrawableCompat objDefaultDrawable = null;
        com.brinerex.sellforge.maintenance.models.CustomerContactEntry obj = mObj;
        com.brinerex.sellforge.utils.bitmap.ImageResizer utilsImageLoader = null;

        // 0xfff spans every bit in the flag mapping, so this block runs whenever any bit is set.
        if ((dirtyFlags & 0xfffL) != 0) {


            // Example: 0x841 breaks down as 0x800 + 0x40 (street) + 0x1 (obj). Changing the city
            // alone, 0x100, skips this read.
            if (((dirtyFlags & 0x841L) != 0) && (obj != null)) {
                // read obj.street
                objStreet = obj.getStreet();
            }
            if (((dirtyFlags & 0x901L) != 0) && (obj != null)) {
                // read obj.city
                objCity = obj.getCity();
            }
            // 0xc0f combines 0x800, 0x400, 0x8, 0x4, 0x2 and 0x1. A new utils or loader also
            // rereads the URL and placeholder that loadImage needs.
            if (((dirtyFlags & 0xc0fL) != 0) && (obj != null)) {
                // read obj.placeholder
                objPlaceholder = obj.getPlaceholder();
                // read obj.imageUrl
                objImageUrl = obj.getImageUrl();
            }
            if (((dirtyFlags & 0x821L) != 0) && (obj != null)) {
                // read obj.nameOrTypeName
                objName = obj.getNameOrTypeName();
            }
            if (((dirtyFlags & 0x881L) != 0) && (obj != null)) {
                // read obj.phone1
                objPhone1 = obj.getPhone1();
            }
            if (((dirtyFlags & 0xa01L) != 0) && (obj != null)) {
                // read obj.state
                objState = obj.getState();
            }
            if (((dirtyFlags & 0x811L) != 0) && (obj != null)) {
                // read obj.defaultDrawable
                objDefaultDrawable = obj.getDefaultDrawable();
            }
        }
        // This depends only on utils, hence its place outside the obj block. A null utils hands
        // loadImage a null loader.
        if (((dirtyFlags & 0xc0fL) != 0) && (utils != null)) {
            // read utils.imageLoader
            utilsImageLoader = utils.getImageLoader();
        }

        if ((dirtyFlags & 0x901L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.city, objCity);
        }
        if ((dirtyFlags & 0xc0fL) != 0) {
            // The size is looked up again from listitem_image_size, in pixels, each time the image
            // branch runs. The remaining arguments go to BindingHelper unchanged.
            com.brinerex.sellforge.reports_ok.BindingHelper.loadImage(this.image, utilsImageLoader, this.image.getResources().getDimension(R.dimen.listitem_image_size), objImageUrl, true, objPlaceholder, null);
        }
        if ((dirtyFlags & 0x811L) != 0) {
            // Only bits 0x800, 0x10 and 0x1 reach this view, so an image URL change alone does not
            // affect it.
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.mboundView2, objDefaultDrawable);
        }
        if ((dirtyFlags & 0x821L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.name, objName);
        }
        if ((dirtyFlags & 0x881L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.phone, objPhone1);
        }
        if ((dirtyFlags & 0xa01L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.state, objState);
        }
        if ((dirtyFlags & 0x841L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.street, objStreet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        0x1L: obj
        0x2L: utils
        0x4L, 0x8L: obj image fields
        0x10L: obj.defaultDrawable
        0x20L: obj.nameOrTypeName
        0x40L: obj.street
        0x80L: obj.phone1
        0x100L: obj.city
        0x200L: obj.state
        0x400L: utils.imageLoader
        0x800L: invalidate all
    flag mapping end*/


    public ListCustomerContactsCompactBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings gathers 8 views. The private constructor relies on each view's index in that
        // array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ListCustomerContactsCompactBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observable slots: slot 0 holds obj and slot 1 holds utils, the same numbers used by
        // updateRegistration and onFieldChange.
        super(bindingComponent, root, 2
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[6]
            , (android.widget.ImageView) bindings[1]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[3]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[5]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[7]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[4]
            );
        // After mapping, every bound view has its tag cleared so no layout markers remain.
        this.city.setTag(null);
        this.image.setTag(null);
        this.mboundView0 = (com.brinerex.materialwidgets.view.CheckableConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.name.setTag(null);
        this.phone.setTag(null);
        this.state.setTag(null);
        this.street.setTag(null);
        // Associates this binding with the root view so a later bind call on it can find the
        // binding.
        setRootTag(root);
        // Replaces the all-ones initial value with 0x800 and queues the first complete pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment suffices because 0x800 alone overlaps every mask used in
                // executeBindings.
                mDirtyFlags = 0x800L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including field changes not yet applied.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Accepts only ids 137 and 11. Other ids return false and change nothing, which tells the
        // caller the variable is not part of this layout.
        if (137 == variableId) {
            setObj((com.brinerex.sellforge.maintenance.models.CustomerContactEntry) variable);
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
    public void setObj(@Nullable com.brinerex.sellforge.maintenance.models.CustomerContactEntry Obj) {
        // Points observable slot 0 at the new entry before storing it, so the old entry's field
        // changes stop marking this binding dirty.
        updateRegistration(0, Obj);
        this.mObj = Obj;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies this binding's listeners about variable 137, then requests a rebind rather than
        // touching views now.
        notifyPropertyChanged(137);
        super.requestRebind();
    }
    @Override
    public void setUtils(@Nullable com.brinerex.sellforge.base.models.EntryUtils Utils) {
        // Same steps as setObj, on slot 1 with bit 0x2. That bit is only in mask 0xc0f, so a new
        // utils reloads the image and nothing else.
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
        // The switch value is the slot number given to updateRegistration. A true result makes the
        // base class schedule a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeObj((com.brinerex.sellforge.maintenance.models.CustomerContactEntry) object, fieldId);
            case 1 :
                return onChangeUtils((com.brinerex.sellforge.base.models.EntryUtils) object, fieldId);
        }
        return false;
    }
    private boolean onChangeObj(com.brinerex.sellforge.maintenance.models.CustomerContactEntry Obj, int fieldId) {
        // Field id 0 marks the same bit as replacing obj, refreshing every view that reads the
        // entry.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 121) {
            // Bits 0x4 and 0x8 each feed only mask 0xc0f, so they reload just the image.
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
        else if (fieldId == 19) {
            // defaultDrawable
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 96) {
            // nameOrTypeName
            synchronized(this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 120) {
            // street
            synchronized(this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 202) {
            // phone1
            synchronized(this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 169) {
            // city
            synchronized(this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 14) {
            // state
            synchronized(this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        // Unrecognised field ids return false and request no rebind.
        return false;
    }
    private boolean onChangeUtils(com.brinerex.sellforge.base.models.EntryUtils Utils, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 18) {
            // imageLoader
            synchronized(this) {
                // 0x400 appears only in mask 0xc0f, so a changed loader reruns loadImage alone.
                mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

}
