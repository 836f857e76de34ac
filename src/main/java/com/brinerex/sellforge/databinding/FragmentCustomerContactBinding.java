/*
 * Binds a customer contact entry and an image-resizing helper to a scrolling contact detail
 * layout: fifteen text labels receive contact strings, one image view gets the contact's default
 * drawable, and two more are filled through BindingHelper with a remote image and a static map.
 * Setters and observed property changes only set bits in mDirtyFlags and request a rebind.
 * executeBindings later takes and clears those bits under the object lock and updates just the
 * views whose mask overlaps them. The contact is registered as the single observed object in slot
 * 0, so its property notifications arrive through onFieldChange, while the view model is stored
 * without being observed.
 */
package com.brinerex.sellforge.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brinerex.sellforge.R;

/**
 * Most view fields and the contact and viewModel fields are inherited from CustomerContactBinding.
 * This class adds the view lookup table, the root scroll view and photo view, the dirty-bit
 * bookkeeping and the bind pass.
 */
public class FragmentCustomerContactBinding extends CustomerContactBinding {

    /**
     * Null tells mapBindings that this layout hands it no included sub-layouts to bind.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps resource ids of views that carry no binding expression to fixed slots 19 through 46 of
     * the bindings array; slots 0 to 18 hold the root, the image views and the labels.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Example: R.id.headerGeneral is stored in slot 19, and the private constructor passes it
        // on as bindings[19]; a new entry needs a free slot below the array size given in the
        // public constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.headerGeneral, 19);
        sViewsWithIds.put(R.id.infoTypeName, 20);
        sViewsWithIds.put(R.id.typeNameDivider, 21);
        sViewsWithIds.put(R.id.infoCode, 22);
        sViewsWithIds.put(R.id.codeDivider, 23);
        sViewsWithIds.put(R.id.infoName, 24);
        sViewsWithIds.put(R.id.nameDivider, 25);
        sViewsWithIds.put(R.id.headerContact, 26);
        sViewsWithIds.put(R.id.infoPhone1, 27);
        sViewsWithIds.put(R.id.infoPhone2, 28);
        sViewsWithIds.put(R.id.phoneDivider, 29);
        sViewsWithIds.put(R.id.infoFax1, 30);
        sViewsWithIds.put(R.id.infoFax2, 31);
        sViewsWithIds.put(R.id.faxDivider, 32);
        sViewsWithIds.put(R.id.infoEmail1, 33);
        sViewsWithIds.put(R.id.infoEmail2, 34);
        sViewsWithIds.put(R.id.emailDivider, 35);
        sViewsWithIds.put(R.id.infoWeb, 36);
        sViewsWithIds.put(R.id.headerAddress, 37);
        sViewsWithIds.put(R.id.infoStreet, 38);
        sViewsWithIds.put(R.id.streetDivider, 39);
        sViewsWithIds.put(R.id.infoPOBox, 40);
        sViewsWithIds.put(R.id.poboxDivider, 41);
        sViewsWithIds.put(R.id.infoPostalCode, 42);
        sViewsWithIds.put(R.id.postalCodeDivider, 43);
        sViewsWithIds.put(R.id.infoCity, 44);
        sViewsWithIds.put(R.id.cityDivider, 45);
        sViewsWithIds.put(R.id.infoState, 46);
    }
    // views
    @NonNull
    private final android.widget.ScrollView scrollRoot;
    @NonNull
    private final android.widget.ImageView photoView;

    /**
     * mapBindings walks the view tree under root and fills a 47-element array, one element per
     * slot; 47 is the highest used slot, 46, plus one, so adding a slot means raising this size.
     */
    public FragmentCustomerContactBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 47, sIncludes, sViewsWithIds));
    }
    /**
     * Receives the filled slot array and hands each view to the superclass, then keeps the two
     * views held only here and prepares the first bind.
     */
    private FragmentCustomerContactBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 tells the base binding there is one observed-object slot, the one setContact
        // registers as slot 0. Each later argument casts one slot; a view of another type in that
        // slot fails here with a ClassCastException, and the argument order must match the
        // superclass constructor's parameters, with null where no view from this layout is
        // supplied.
        super(bindingComponent, root, 1
            , (android.view.View) bindings[45]
            , (android.view.View) bindings[23]
            , (android.view.View) bindings[35]
            , (android.view.View) bindings[32]
            , null
            , null
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[37]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[26]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[19]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[13]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[44]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[22]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[33]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[34]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[30]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[31]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[24]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[40]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[27]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[28]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[42]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[46]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[38]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[20]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[36]
            , (android.view.View) bindings[25]
            , (android.view.View) bindings[29]
            , (android.view.View) bindings[41]
            , (android.view.View) bindings[43]
            , null
            , (android.view.View) bindings[39]
            , (android.view.View) bindings[21]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[17]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[4]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[10]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[11]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[8]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[9]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[5]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[15]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[6]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[7]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[16]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[18]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[14]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[3]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[12]
            );
        // The tags that mapBindings used to locate these views are cleared, so the views hold no
        // binding tag once they are stored in fields.
        this.iconLeft.setTag(null);
        this.iconRight.setTag(null);
        // Slot 0 is the layout's root scroll view; the photo view in slot 2 is likewise held only
        // by this class.
        this.scrollRoot = (android.widget.ScrollView) bindings[0];
        this.scrollRoot.setTag(null);
        this.photoView = (android.widget.ImageView) bindings[2];
        this.photoView.setTag(null);
        this.detailLabel1.setTag(null);
        this.detailLabel2.setTag(null);
        this.detailLabel3.setTag(null);
        this.detailLabel4.setTag(null);
        this.detailLabel5.setTag(null);
        this.detailLabel6.setTag(null);
        this.detailLabel7.setTag(null);
        this.detailLabel8.setTag(null);
        this.detailLabel9.setTag(null);
        this.detailLabel10.setTag(null);
        this.detailLabel11.setTag(null);
        this.detailLabel12.setTag(null);
        this.detailLabel13.setTag(null);
        this.detailLabel14.setTag(null);
        this.detailLabel15.setTag(null);
        // Links this binding to the root view so it can later be looked up from that view.
        setRootTag(root);
        // Sets the catch-all dirty bit so the first bind pass fills every view.
        invalidateAll();
    }

    /**
     * Assigns rather than ORs flag 22 (0x400000); every mask tested in executeBindings includes
     * that bit, so bits replaced here are still covered and the next pass rebinds all views.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x400000L;
        }
        requestRebind();
    }

    /**
     * Read under the lock shared with the setters. The field starts as all ones, so this reports
     * true even before the constructor's invalidateAll runs.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Routes a variable by id to its typed setter; each id equals the one that setter passes to
     * notifyPropertyChanged. A value of the wrong type throws ClassCastException at the cast,
     * while null passes through to the setter.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (42 == variableId) {
            setContact((com.brinerex.sellforge.maintenance.models.CustomerContactEntry) variable);
        }
        else if (124 == variableId) {
            setViewModel((com.brinerex.sellforge.utils.bitmap.ImageResizer) variable);
        }
        else {
            // Unknown ids change nothing and report false to the caller.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setContact(@Nullable com.brinerex.sellforge.maintenance.models.CustomerContactEntry Contact) {
        // Observes the new contact in slot 0, so its property notifications come back through
        // onFieldChange with localFieldId 0.
        updateRegistration(0, Contact);
        this.contact = Contact;
        synchronized(this) {
            // Bit 0x1 is part of every mask that reads the contact, so all eighteen contact-driven
            // views rebind on the next pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(42);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.brinerex.sellforge.utils.bitmap.ImageResizer ViewModel) {
        // The view model is stored but not registered, so changes inside it trigger no rebind by
        // themselves.
        this.viewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 appears only in the masks 0x40000f and 0x418003, so a new view model rebinds
            // just iconLeft and iconRight.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(124);
        super.requestRebind();
    }

    /**
     * Only slot 0 is registered, so notifications for any other slot return false and schedule
     * nothing.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeContact((com.brinerex.sellforge.maintenance.models.CustomerContactEntry) object, fieldId);
        }
        return false;
    }
    /**
     * Turns a contact property notification into its dirty bit as listed in the flag mapping
     * below; returning true lets the base binding request a rebind. fieldId 0 marks the whole
     * contact dirty through bit 0x1.
     */
    private boolean onChangeContact(com.brinerex.sellforge.maintenance.models.CustomerContactEntry Contact, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // Example: fieldId 126 sets 0x4, which only the mask 0x40000f contains, so only the image
        // load into iconLeft runs again.
        if (fieldId == 126) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        if (fieldId == 181) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        if (fieldId == 77) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        if (fieldId == 245) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        if (fieldId == 34) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        if (fieldId == 153) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        if (fieldId == 177) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        if (fieldId == 178) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        if (fieldId == 110) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        if (fieldId == 111) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        // Example: fieldId 101 sets 0x1000; only mask 0x401001 contains it, so the next pass reads
        // email1 and updates detailLabel3 alone.
        if (fieldId == 101) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        if (fieldId == 102) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        if (fieldId == 262) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        if (fieldId == 125) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        if (fieldId == 149) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        if (fieldId == 225) {
            synchronized(this) {
                    mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        if (fieldId == 170) {
            synchronized(this) {
                    mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        if (fieldId == 182) {
            synchronized(this) {
                    mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        if (fieldId == 32) {
            synchronized(this) {
                    mDirtyFlags |= 0x100000L;
            }
            return true;
        }
        if (fieldId == 219) {
            synchronized(this) {
                    mDirtyFlags |= 0x200000L;
            }
            return true;
        }
        // Unlisted property ids set no bit and return false, so they never cause a rebind.
        return false;
    }

    /**
     * Applies pending changes to the views. Each block reads a contact value only when its mask
     * overlaps the taken bits, and a view is updated under exactly the same mask, so no view is
     * ever set from a local that was left null because it was not read.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the bits in one locked step means bits set by another thread
            // during this pass are kept for the next pass rather than lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String contactName = null;
        // Copying the fields into locals makes this pass use one contact and one view model even
        // if a setter runs while it executes.
        com.brinerex.sellforge.maintenance.models.CustomerContactEntry contact = this.contact;
        com.brinerex.sellforge.utils.bitmap.ImageResizer viewModel = this.viewModel;
        java.lang.String contactPhone1 = null;
        android.graphics.drawable.Drawable contactPlaceholderBig = null;
        java.lang.String contactPOBox = null;
        java.lang.String contactWeb = null;
        java.lang.String contactTypeName = null;
        java.lang.String contactCode = null;
        java.lang.String contactEmail1 = null;
        java.lang.String contactFax1 = null;
        java.lang.String contactImageUrl = null;
        java.lang.String contactPhone2 = null;
        java.lang.String contactState = null;
        java.lang.String contactImageMapUrl = null;
        java.lang.String contactEmail2 = null;
        java.lang.String contactPostalCode = null;
        java.lang.String contactCity = null;
        java.lang.String contactFax2 = null;
        com.mypopsy.maps.StaticMap contactMap = null;
        java.lang.String contactStreet = null;
        androidx.vectordrawable.graphics.drawable.VectorDrawableCompat contactDefaultDrawable = null;

        // Each mask combines flag 22, the property's own flag and flag 0: here 0x400000 | 0x80
        // (name) | 0x1 (contact) = 0x400081. With a null contact the value stays null and the
        // label is set to null.
        if ((dirtyFlags & 0x400081L) != 0) {



                if (contact != null) {
                    // read contact.name
                    contactName = contact.getName();
                }
        }
        if ((dirtyFlags & 0x400101L) != 0) {



                if (contact != null) {
                    // read contact.phone1
                    contactPhone1 = contact.getPhone1();
                }
        }
        if ((dirtyFlags & 0x440001L) != 0) {



                if (contact != null) {
                    // read contact.POBox
                    contactPOBox = contact.getPOBox();
                }
        }
        if ((dirtyFlags & 0x404001L) != 0) {



                if (contact != null) {
                    // read contact.web
                    contactWeb = contact.getWeb();
                }
        }
        if ((dirtyFlags & 0x400021L) != 0) {



                if (contact != null) {
                    // read contact.typeName
                    contactTypeName = contact.getTypeName();
                }
        }
        if ((dirtyFlags & 0x400041L) != 0) {



                if (contact != null) {
                    // read contact.code
                    contactCode = contact.getCode();
                }
        }
        if ((dirtyFlags & 0x401001L) != 0) {



                if (contact != null) {
                    // read contact.email1
                    contactEmail1 = contact.getEmail1();
                }
        }
        if ((dirtyFlags & 0x400401L) != 0) {



                if (contact != null) {
                    // read contact.fax1
                    contactFax1 = contact.getFax1();
                }
        }
        // imageUrl and placeholderBig share mask 0x40000f, which also holds the view-model bit, so
        // a change to either value or to the view model rereads both.
        if ((dirtyFlags & 0x40000fL) != 0) {



                if (contact != null) {
                    // read contact.placeholderBig
                    contactPlaceholderBig = contact.getPlaceholderBig();
                }
        }
        // Same mask as the block above, so a single loadImage call below always gets both values
        // from the same pass.
        if ((dirtyFlags & 0x40000fL) != 0) {



                if (contact != null) {
                    // read contact.imageUrl
                    contactImageUrl = contact.getImageUrl();
                }
        }
        if ((dirtyFlags & 0x400201L) != 0) {



                if (contact != null) {
                    // read contact.phone2
                    contactPhone2 = contact.getPhone2();
                }
        }
        if ((dirtyFlags & 0x600001L) != 0) {



                if (contact != null) {
                    // read contact.state
                    contactState = contact.getState();
                }
        }
        // map and imageMapUrl are read together under flags 15 and 16 plus the contact and
        // view-model bits, feeding the one static-map call on iconRight.
        if ((dirtyFlags & 0x418003L) != 0) {



                if (contact != null) {
                    // read contact.map
                    contactMap = contact.getMap();
                    // read contact.imageMapUrl
                    contactImageMapUrl = contact.getImageMapUrl();
                }
        }
        // Only flag 4 and the contact bit select this read, so the photo view ignores view-model
        // changes.
        if ((dirtyFlags & 0x400011L) != 0) {



                if (contact != null) {
                    // read contact.defaultDrawable
                    contactDefaultDrawable = contact.getDefaultDrawable();
                }
        }
        if ((dirtyFlags & 0x402001L) != 0) {



                if (contact != null) {
                    // read contact.email2
                    contactEmail2 = contact.getEmail2();
                }
        }
        if ((dirtyFlags & 0x480001L) != 0) {



                if (contact != null) {
                    // read contact.postalCode
                    contactPostalCode = contact.getPostalCode();
                }
        }
        if ((dirtyFlags & 0x500001L) != 0) {



                if (contact != null) {
                    // read contact.city
                    contactCity = contact.getCity();
                }
        }
        if ((dirtyFlags & 0x400801L) != 0) {



                if (contact != null) {
                    // read contact.fax2
                    contactFax2 = contact.getFax2();
                }
        }
        if ((dirtyFlags & 0x420001L) != 0) {



                if (contact != null) {
                    // read contact.street
                    contactStreet = contact.getStreet();
                }
        }
        if ((dirtyFlags & 0x40000fL) != 0) {

            // Loads the contact image into iconLeft through the view model, with placeholderBig as
            // the fallback drawable; the 0.0f, true and null arguments are passed unchanged on
            // every call.
            com.brinerex.sellforge.reports_ok.BindingHelper.loadImage(this.iconLeft, viewModel, 0.0f, contactImageUrl, true, contactPlaceholderBig, (android.graphics.drawable.Drawable) null);
        }
        if ((dirtyFlags & 0x418003L) != 0) {

                // Draws the contact's static map into iconRight, given both the map object and its
                // image URL.
                com.brinerex.sellforge.reports_ok.BindingHelper.setStaticMap(this.iconRight, viewModel, contactMap, contactImageMapUrl);
        }
        if ((dirtyFlags & 0x400011L) != 0) {

            // Sets the contact's default drawable on the photo view; a null contact gives a null
            // drawable.
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.photoView, contactDefaultDrawable);
        }
        if ((dirtyFlags & 0x500001L) != 0) {

            // The text labels are not in field order: detailLabel1 shows city, and from here on
            // each label uses the same mask as the block above that read its value.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.detailLabel1, contactCity);
        }
        if ((dirtyFlags & 0x400041L) != 0) {

            // detailLabel2 shows the code.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.detailLabel2, contactCode);
        }
        if ((dirtyFlags & 0x401001L) != 0) {

            // detailLabel3 and detailLabel4 show the two email addresses.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.detailLabel3, contactEmail1);
        }
        if ((dirtyFlags & 0x402001L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.detailLabel4, contactEmail2);
        }
        if ((dirtyFlags & 0x400401L) != 0) {

            // detailLabel5 and detailLabel6 show the two fax numbers.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.detailLabel5, contactFax1);
        }
        if ((dirtyFlags & 0x400801L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.detailLabel6, contactFax2);
        }
        if ((dirtyFlags & 0x400081L) != 0) {

            // detailLabel7 shows the contact name, under mask 0x400081 from the example above.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.detailLabel7, contactName);
        }
        if ((dirtyFlags & 0x440001L) != 0) {

            // detailLabel8 shows the PO box.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.detailLabel8, contactPOBox);
        }
        if ((dirtyFlags & 0x400101L) != 0) {

            // detailLabel9 and detailLabel10 show the two phone numbers.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.detailLabel9, contactPhone1);
        }
        if ((dirtyFlags & 0x400201L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.detailLabel10, contactPhone2);
        }
        if ((dirtyFlags & 0x480001L) != 0) {

            // detailLabel11 shows the postal code and detailLabel12 the state.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.detailLabel11, contactPostalCode);
        }
        if ((dirtyFlags & 0x600001L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.detailLabel12, contactState);
        }
        if ((dirtyFlags & 0x420001L) != 0) {

            // detailLabel13 shows the street.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.detailLabel13, contactStreet);
        }
        if ((dirtyFlags & 0x400021L) != 0) {

            // detailLabel14 shows the type name.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.detailLabel14, contactTypeName);
        }
        if ((dirtyFlags & 0x404001L) != 0) {

            // detailLabel15 shows the web address, under the flag 14 mask 0x404001.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.detailLabel15, contactWeb);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): contact
        flag 1 (0x2L): viewModel
        flags 2, 3 (0x4L, 0x8L): contact.imageUrl, contact.placeholderBig
        flag 4 (0x10L): contact.defaultDrawable
        flag 5 (0x20L): contact.typeName
        flag 6 (0x40L): contact.code
        flag 7 (0x80L): contact.name
        flag 8 (0x100L): contact.phone1
        flag 9 (0x200L): contact.phone2
        flag 10 (0x400L): contact.fax1
        flag 11 (0x800L): contact.fax2
        flag 12 (0x1000L): contact.email1
        flag 13 (0x2000L): contact.email2
        flag 14 (0x4000L): contact.web
        flags 15, 16 (0x8000L, 0x10000L): contact.imageMapUrl, contact.map
        flag 17 (0x20000L): contact.street
        flag 18 (0x40000L): contact.POBox
        flag 19 (0x80000L): contact.postalCode
        flag 20 (0x100000L): contact.city
        flag 21 (0x200000L): contact.state
        flag 22 (0x400000L): null
    flag mapping end*/
}
