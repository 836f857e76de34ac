/*
 * Binds a customer contact list row. Seven views follow an observable contact, and the main image
 * also depends on an observable item model's source. The setters and onFieldChange record changes
 * as bits in mDirtyFlags and request a rebind. executeBindings takes and clears the mask under the
 * lock, then calls only the getters and updates only the views whose masks overlap it. Text views
 * get plain values through TextViewBindingAdapter, the status icon gets the contact's default
 * drawable, and the main image is loaded through BindingHelper.
 */
package com.brinerex.sellforge.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.brinerex.sellforge.R;

public class CustomerContactItemBindingImpl extends CustomerContactItemBinding  {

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
    private final com.brinerex.materialwidgets.view.CheckableConstraintLayout rootLayout;
    @NonNull
    private final android.widget.ImageView statusIcon;

    public CustomerContactItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight views: 0 root, 1 image, 2 status icon, 3 name, 4 street, 5 phone, 6 city, 7 state.
        // The casts below depend on this order.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private CustomerContactItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's order (city, image, name, phone, state, street),
        // which is why the indexes are out of order.
        super(bindingComponent, root, 2
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[6]
            , (android.widget.ImageView) bindings[1]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[3]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[5]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[7]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[4]
            );
        this.cityText.setTag(null);
        this.image.setTag(null);
        this.rootLayout = (com.brinerex.materialwidgets.view.CheckableConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // The status icon is not a field of the base class, so it is cast and kept here.
        this.statusIcon = (android.widget.ImageView) bindings[2];
        this.statusIcon.setTag(null);
        this.nameText.setTag(null);
        this.phoneText.setTag(null);
        this.stateText.setTag(null);
        this.streetText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x800 is in all seven masks in executeBindings, so it alone drives a full
                // rebind.
                mDirtyFlags = 0x800L;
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
        // Unknown ids return false without touching either variable.
        boolean variableSet = true;
        if (161 == variableId) {
            setContact((com.brinerex.sellforge.maintenance.models.CustomerContactEntry) variable);
        }
        else if (258 == variableId) {
            setItemModel((com.brinerex.sellforge.base.models.OrderRowLabels) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setContact(@Nullable com.brinerex.sellforge.maintenance.models.CustomerContactEntry Contact) {
        // Moves the slot-0 listener from the old contact to this one; a null contact only drops
        // it.
        updateRegistration(0, Contact);
        this.contact = Contact;
        synchronized(this) {
            // 0x1 is in every contact mask, so a new contact rereads all of its getters.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(161);
        super.requestRebind();
    }
    public void setItemModel(@Nullable com.brinerex.sellforge.base.models.OrderRowLabels itemModel) {
        updateRegistration(1, itemModel);
        this.itemModel = itemModel;
        synchronized(this) {
            // 0x2 reaches only the image mask 0xc0f, so replacing the item model reloads the image
            // and leaves every text view as it is.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(258);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the contact and slot 1 is the item model; any other slot returns false.
        switch (localFieldId) {
            case 0 :
                return onContactChanged((com.brinerex.sellforge.maintenance.models.CustomerContactEntry) object, fieldId);
            case 1 :
                return onItemModelChanged((com.brinerex.sellforge.base.models.OrderRowLabels) object, fieldId);
        }
        return false;
    }
    private boolean onContactChanged(com.brinerex.sellforge.maintenance.models.CustomerContactEntry Contact, int fieldId) {
        // Field id 0 is the all-properties notification and is treated like a new contact.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 126) {
            // Field 126 (0x4) and field 179 (0x8) feed only the image mask 0xc0f.
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 179) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 77) {
            // Field 77 sets 0x10, used only by the status-icon mask 0x811.
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 154) {
            // Each of the following ids owns one text view: 154 name (0x821), 225 street (0x841),
            // 177 phone (0x881), 32 city (0x901), 219 state (0xa01).
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 225) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 177) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 32) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 219) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        // An unknown field id returns false and marks nothing.
        return false;
    }
    private boolean onItemModelChanged(com.brinerex.sellforge.base.models.OrderRowLabels itemModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 124) {
            // Field 124 sets 0x400, which is part of the image mask only.
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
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
            // Snapshot and clear happen together under the lock, so a bit set during the pass
            // waits for the next pass.
            mDirtyFlags = 0;
        }
        // Locals start as null, so a null contact or item model passes null to every matching view
        // update.
        java.lang.String contactCity = null;
        java.lang.String contactStreet = null;
        java.lang.String contactNameOrTypeName = null;
        java.lang.String contactState = null;
        android.graphics.drawable.Drawable contactPlaceholder = null;
        java.lang.String contactPhone1 = null;
        com.brinerex.sellforge.maintenance.models.CustomerContactEntry contact = this.contact;
        androidx.vectordrawable.graphics.drawable.VectorDrawableCompat contactDefaultDrawable = null;
        com.brinerex.sellforge.utils.bitmap.ImageResizer itemModelSource = null;
        com.brinerex.sellforge.base.models.OrderRowLabels itemModel = this.itemModel;
        java.lang.String contactImageUrl = null;

        // Example: contact field 225 gives 0x40. Only the 0x841 tests match, so getStreet is read
        // and only streetText changes. Because 0x40 is not in 0xc0f, the item model is not read.
        if ((dirtyFlags & 0xfffL) != 0) {


            if (((dirtyFlags & 0xc0fL) != 0)) {

                    if (contact != null) {
                        // read contact.placeholder
                        contactPlaceholder = contact.getPlaceholder();
                        // read contact.imageUrl
                        contactImageUrl = contact.getImageUrl();
                    }
            }
            if (((dirtyFlags & 0x901L) != 0)) {

                    if (contact != null) {
                        // read contact.city
                        contactCity = contact.getCity();
                    }
            }
            if (((dirtyFlags & 0x821L) != 0)) {

                    if (contact != null) {
                        // read contact.nameOrTypeName
                        contactNameOrTypeName = contact.getNameOrTypeName();
                    }
            }
            if (((dirtyFlags & 0x881L) != 0)) {

                    if (contact != null) {
                        // read contact.phone1
                        contactPhone1 = contact.getPhone1();
                    }
            }
            if (((dirtyFlags & 0x841L) != 0)) {

                    if (contact != null) {
                        // read contact.street
                        contactStreet = contact.getStreet();
                    }
            }
            if (((dirtyFlags & 0xa01L) != 0)) {

                    if (contact != null) {
                        // read contact.state
                        contactState = contact.getState();
                    }
            }
            if (((dirtyFlags & 0x811L) != 0)) {

                    if (contact != null) {
                        // read contact.defaultDrawable
                        contactDefaultDrawable = contact.getDefaultDrawable();
                    }
            }
        }
        // The item model is read only for the image, so this test uses the image mask itself.
        if ((dirtyFlags & 0xc0fL) != 0) {


                if (itemModel != null) {
                    // read itemModel.source
                    itemModelSource = itemModel.getSource();
                }
        }
        if ((dirtyFlags & 0x901L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.cityText, contactCity);
        }
        if ((dirtyFlags & 0xc0fL) != 0) {

            // The image size comes from the listitem_image_size dimension each time the image is
            // reloaded.
            com.brinerex.sellforge.reports_ok.BindingHelper.loadImage(this.image, itemModelSource, this.image.getResources().getDimension(R.dimen.listitem_image_size), contactImageUrl, true, contactPlaceholder, null);
        }
        if ((dirtyFlags & 0x811L) != 0) {

            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.statusIcon, contactDefaultDrawable);
        }
        if ((dirtyFlags & 0x821L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, contactNameOrTypeName);
        }
        if ((dirtyFlags & 0x881L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.phoneText, contactPhone1);
        }
        if ((dirtyFlags & 0xa01L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.stateText, contactState);
        }
        if ((dirtyFlags & 0x841L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.streetText, contactStreet);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
