/*
 * Fills a checkable contact row from a CustomerContactEntry and an OrderRowLabels model: five text
 * views, a default-drawable image and an image loaded through BindingHelper.loadImage. The entry
 * is observed in local slot 0 and the model in slot 1; their setters and change callbacks only OR
 * bits into mDirtyFlags and request a rebind. executeBindings then takes and clears the bits,
 * re-reads the getters whose masks match and writes only those views. The loaded image is the only
 * view that depends on both objects.
 */
package com.brinerex.sellforge.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.brinerex.sellforge.R;

public class CustomerContactBindingImpl extends CustomerContactDetailBinding {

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
    private final com.brinerex.materialwidgets.view.CheckableConstraintLayout rootLayout;
    @NonNull
    private final ImageView imageView;

    // dirty flag
    private  long mDirtyFlags = -1L;


    public CustomerContactBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots: index 0 is the root layout and 2 is the default-drawable image kept in this
        // class; the other six go to the inherited views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private CustomerContactBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observer slots: slot 0 for the contact entry and slot 1 for the model.
        super(bindingComponent, root, 2
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[6]
            , (ImageView) bindings[1]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[3]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[5]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[7]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[4]
            );
        this.cityText.setTag(null);
        this.image.setTag(null);
        this.rootLayout = (com.brinerex.materialwidgets.view.CheckableConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.imageView = (ImageView) bindings[2];
        this.imageView.setTag(null);
        this.nameText.setTag(null);
        this.phoneText.setTag(null);
        this.stateText.setTag(null);
        this.streetText.setTag(null);
        setRootTag(root);
        // Bit 0x800 is in every mask below, so the first pass writes all seven views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment: pending bits are replaced by the one bit that refreshes
                // everything.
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
        boolean variableSet = true;
        // Accepts 161 for the entry and 258 for the model; any other id returns false.
        if (161 == variableId) {
            setContactEntry((com.brinerex.sellforge.maintenance.models.CustomerContactEntry) variable);
        }
        else if (258 == variableId) {
            setModel((com.brinerex.sellforge.base.models.OrderRowLabels) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setContactEntry(@Nullable com.brinerex.sellforge.maintenance.models.CustomerContactEntry Contact) {
        // Moves the slot-0 listener to the new entry, then stores it in the inherited contact
        // field.
        updateRegistration(0, Contact);
        this.contact = Contact;
        synchronized(this) {
            // Bit 0x1 is in every entry read mask and in 0xc0f, so a new entry refreshes all
            // views.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(161);
        super.requestRebind();
    }
    public void setModel(@Nullable com.brinerex.sellforge.base.models.OrderRowLabels Model) {
        updateRegistration(1, Model);
        this.itemModel = Model;
        synchronized(this) {
            // Bit 0x2 appears only in mask 0xc0f, so a new model reloads the image and touches no
            // text view.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(258);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeContact((com.brinerex.sellforge.maintenance.models.CustomerContactEntry) object, fieldId);
            case 1 :
                return onChangeModel((com.brinerex.sellforge.base.models.OrderRowLabels) object, fieldId);
        }
        return false;
    }
    private boolean onChangeContact(com.brinerex.sellforge.maintenance.models.CustomerContactEntry Contact, int fieldId) {
        // Apart from fieldId 0 (all properties), each id sets one bit: 126 and 179 set 0x4 and
        // 0x8, both found only in 0xc0f, so either one reloads the image; 77 sets 0x10 (default
        // drawable), 154 sets 0x20 (name), 225 sets 0x40 (street), 177 sets 0x80 (phone), 32 sets
        // 0x100 (city) and 219 sets 0x200 (state).
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 126) { // image
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 179) { // image
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 77) { // default drawable
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 154) { // name
            synchronized(this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 225) { // street
            synchronized(this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 177) { // phone
            synchronized(this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 32) { // city
            synchronized(this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 219) { // state
            synchronized(this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModel(com.brinerex.sellforge.base.models.OrderRowLabels Model, int fieldId) {
        // fieldId 124 sets 0x400, which only mask 0xc0f contains, so it reloads the image and
        // nothing else.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 124) { // image source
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
        // The bits are taken and cleared in one locked step; a change made during this pass sets
        // bits for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // localize variables for thread safety
        com.brinerex.sellforge.maintenance.models.CustomerContactEntry contact = this.contact;
        VectorDrawableCompat defaultDrawableContact = null;
        java.lang.String cityContact = null;
        android.graphics.drawable.Drawable placeholderContact = null;
        java.lang.String imageUrlContact = null;
        com.brinerex.sellforge.base.models.OrderRowLabels model = itemModel;
        com.brinerex.sellforge.utils.bitmap.ImageResizer sourceModel = null;
        java.lang.String nameOrTypeNameContact = null;
        java.lang.String streetContact = null;
        java.lang.String state = null;
        java.lang.String phone1Contact = null;

        // 0xfff is the union of all twelve bits. Example: a phone change leaves dirtyFlags at
        // 0x80, and only mask 0x881 matches, so getPhone1 is read and phoneText is written while
        // the other six views keep their content.
        if ((dirtyFlags & 0xfffL) != 0) {
            if ((dirtyFlags & 0x841L) != 0) {
                if (contact != null) {
                    // read contact.street
                    streetContact = contact.getStreet();
                }
            }
            if ((dirtyFlags & 0x901L) != 0) {
                if (contact != null) {
                    // read contact.city
                    cityContact = contact.getCity();
                }
            }
            // 0xc0f is bits 0 to 3, 10 and 11: either object replaced, entry id 126 or 179, model
            // id 124, or a full invalidate.
            if ((dirtyFlags & 0xc0fL) != 0) {
                if (contact != null) {
                    // read contact.placeholder
                    placeholderContact = contact.getPlaceholder();
                    // read contact.imageUrl
                    imageUrlContact = contact.getImageUrl();
                }
            }
            if ((dirtyFlags & 0x821L) != 0) {
                if (contact != null) {
                    // read contact.nameOrTypeName
                    nameOrTypeNameContact = contact.getNameOrTypeName();
                }
            }
            if ((dirtyFlags & 0x881L) != 0) {
                if (contact != null) {
                    // read contact.phone1
                    phone1Contact = contact.getPhone1();
                }
            }
            if ((dirtyFlags & 0xa01L) != 0) {
                if (contact != null) {
                    // read contact.state
                    state = contact.getState();
                }
            }
            if ((dirtyFlags & 0x811L) != 0) {
                if (contact != null) {
                    // read contact.defaultDrawable
                    defaultDrawableContact = contact.getDefaultDrawable();
                }
            }
        }
        // The model's source is read under the same 0xc0f mask as the entry's placeholder and URL,
        // so all loadImage arguments are fresh whenever loadImage is called; a null model passes a
        // null source.
        if ((dirtyFlags & 0xc0fL) != 0) {



                if (model != null) {
                    // read model.source
                    sourceModel = model.getSource();
                }
        }
        if ((dirtyFlags & 0x901L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.cityText, cityContact);
        }
        if ((dirtyFlags & 0xc0fL) != 0) {
            // Passes the source, the listitem_image_size dimension in pixels, the URL, true, the
            // placeholder and null as the last drawable.
            com.brinerex.sellforge.reports_ok.BindingHelper.loadImage(this.image, sourceModel, this.image.getResources().getDimension(R.dimen.listitem_image_size), (java.lang.String)imageUrlContact, (boolean)true, (android.graphics.drawable.Drawable)placeholderContact, (android.graphics.drawable.Drawable)null);
        }
        if ((dirtyFlags & 0x811L) != 0) {
            // A null entry or a null default drawable leaves this image view with no drawable.
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.imageView, defaultDrawableContact);
        }
        if ((dirtyFlags & 0x821L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, nameOrTypeNameContact);
        }
        if ((dirtyFlags & 0x881L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.phoneText, phone1Contact);
        }
        if ((dirtyFlags & 0xa01L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.stateText, state);
        }
        if ((dirtyFlags & 0x841L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.streetText, streetContact);
        }
    }
}
