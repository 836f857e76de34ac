/*
 * Binds one customer contact entry and an image loader to a scrolling detail screen. The screen
 * has text fields for the contact's details, a photo, a static map image and a default icon.
 * Setters and property-change callbacks only set bits in mDirtyFlags and request a rebind.
 * executeBindings later takes and clears those bits, calls only the getters whose masks match, and
 * writes the results to the views. mDirtyFlags is the only shared mutable state, and every read or
 * write of it happens under synchronized(this). The constructor must run mapBindings before any
 * field is used, and it ends by scheduling the first full bind.
 */
package com.brinerex.sellforge.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.brinerex.sellforge.R;

public class FragmentCustomerContactBindingImpl extends FragmentCustomerContactBinding {

    /**
     * Null because the layout has no included sub-layouts for mapBindings to bind.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps views that have an id but no bound expression to slots 19 to 46 of the bindings
        // array. Slots 0 to 18 hold the tagged views that receive data, which is why the
        // constructor asks mapBindings for 47 slots. These slot numbers, that size and the casts
        // in the private constructor must change together.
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
    /**
     * Held here instead of in the base class; filled from slot 2 and slot 0 of the bindings array.
     */
    @NonNull
    private final android.widget.ImageView defaultIcon;
    @NonNull
    private final android.widget.ScrollView scrollRoot;

    public FragmentCustomerContactBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree once and fills a 47-slot array, indexed as described
        // for sViewsWithIds, that the private constructor unpacks.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 47, sIncludes, sViewsWithIds));
    }
    private FragmentCustomerContactBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable objects this binding can listen to; the contact uses
        // local field id 0. Each argument is cast from a fixed slot, so a slot that holds a
        // different view type fails here with ClassCastException. The null arguments leave those
        // base-class fields empty, so any code touching them must check for null.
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
        // Clearing the tags removes the layout markers that mapBindings used to find the bound
        // views, which leaves the views' tags free after setup.
        this.image.setTag(null);
        this.imageMap.setTag(null);
        this.scrollRoot = (android.widget.ScrollView) bindings[0];
        this.scrollRoot.setTag(null);
        this.defaultIcon = (android.widget.ImageView) bindings[2];
        this.defaultIcon.setTag(null);
        this.valueCity.setTag(null);
        this.valueCode.setTag(null);
        this.valueEmail1.setTag(null);
        this.valueEmail2.setTag(null);
        this.valueFax1.setTag(null);
        this.valueFax2.setTag(null);
        this.valueName.setTag(null);
        this.valuePOBox.setTag(null);
        this.valuePhone1.setTag(null);
        this.valuePhone2.setTag(null);
        this.valuePostalCode.setTag(null);
        this.valueState.setTag(null);
        this.valueStreet.setTag(null);
        this.valueTypeName.setTag(null);
        this.valueWeb.setTag(null);
        // setRootTag links the root view back to this binding. invalidateAll must come after every
        // field is assigned, because the bind it schedules reads all of them.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x400000 is a catch-all that appears in every mask in executeBindings, so
                // one full invalidation rewrites every view. Assigning instead of OR-ing drops any
                // finer bits, which is harmless because the catch-all covers them.
                mDirtyFlags = 0x400000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the all-ones initial value, counts as pending work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 87 and 18 are the binding ids of contact and imageLoader. A value of the wrong type
        // throws ClassCastException from the cast. Any other id changes nothing and returns false.
        if (87 == variableId) {
            setContact((com.brinerex.sellforge.maintenance.models.CustomerContactEntry) variable);
        }
        else if (18 == variableId) {
            setImageLoader((com.brinerex.sellforge.utils.bitmap.ImageResizer) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setContact(@Nullable com.brinerex.sellforge.maintenance.models.CustomerContactEntry Contact) {
        // updateRegistration moves the property-change listener from the previous contact to this
        // one, so its changes reach onFieldChange under local field id 0. It must run before
        // mContact is replaced.
        updateRegistration(0, Contact);
        this.mContact = Contact;
        synchronized(this) {
            // Bit 0x1 is in every mask, so swapping the contact re-reads every getter on the next
            // pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(87);
        super.requestRebind();
    }
    @Override
    public void setImageLoader(@Nullable com.brinerex.sellforge.utils.bitmap.ImageResizer ImageLoader) {
        // The loader is not observed, so this setter is the only thing that marks it dirty. Its
        // bit 0x2 appears only in masks 0x40000f and 0x418003, so a new loader reloads just the
        // photo and the map.
        this.mImageLoader = ImageLoader;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only the contact is registered, at local id 0; any other id is ignored and returns
        // false.
        switch (localFieldId) {
            case 0 :
                return onChangeContact((com.brinerex.sellforge.maintenance.models.CustomerContactEntry) object, fieldId);
        }
        return false;
    }
    // Maps a changed property id of the contact to its dirty flag; id 0 means all properties
    private boolean onChangeContact(com.brinerex.sellforge.maintenance.models.CustomerContactEntry Contact, int fieldId) {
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
        else if (fieldId == 83) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 19) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 171) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 232) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 104) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 202) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 196) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 90) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == 89) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == 85) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        else if (fieldId == 84) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        else if (fieldId == 175) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        else if (fieldId == 258) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        else if (fieldId == 178) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        else if (fieldId == 120) {
            synchronized(this) {
                    mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        else if (fieldId == 157) {
            synchronized(this) {
                    mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        else if (fieldId == 79) {
            synchronized(this) {
                    mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        else if (fieldId == 169) {
            synchronized(this) {
                    mDirtyFlags |= 0x100000L;
            }
            return true;
        }
        else if (fieldId == 14) {
            synchronized(this) {
                    mDirtyFlags |= 0x200000L;
            }
            return true;
        }
        // An unknown property id sets no bit, and the false result means no rebind is requested.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The bits are copied and cleared in one locked step. A change that arrives while the
        // views are being written therefore sets fresh bits and gets its own later pass instead of
        // being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Every local starts null. When contact is null, each matching text view gets null text
        // and each image call receives null inputs.
        java.lang.String contactPhone1 = null;
        java.lang.String contactPOBox = null;
        java.lang.String contactWeb = null;
        java.lang.String contactCode = null;
        VectorDrawableCompat contactDefaultDrawable = null;
        java.lang.String contactEmail1 = null;
        java.lang.String contactFax1 = null;
        java.lang.String contactState = null;
        java.lang.String contactEmail2 = null;
        com.mypopsy.maps.StaticMap contactMap = null;
        java.lang.String contactTypeName = null;
        java.lang.String contactImageMapUrl = null;
        java.lang.String contactCity = null;
        java.lang.String contactFax2 = null;
        android.graphics.drawable.Drawable contactPlaceholderBig = null;
        java.lang.String contactImageUrl = null;
        java.lang.String contactStreet = null;
        java.lang.String contactPhone2 = null;
        java.lang.String contactName = null;
        com.brinerex.sellforge.maintenance.models.CustomerContactEntry contact = mContact;
        java.lang.String contactPostalCode = null;
        com.brinerex.sellforge.utils.bitmap.ImageResizer imageLoader = mImageLoader;

        // Each read mask is the catch-all 0x400000, plus contact-swap bit 0x1, plus that
        // property's bit. For example, 0x400101 means phone1 is read on a full invalidation, a new
        // contact, or property id 202, which sets 0x100.
        if ((dirtyFlags & 0x400101L) != 0) {



                if (contact != null) {
                    // read contact.phone1
                    contactPhone1 = contact.getPhone1();
                }
        }
        if ((dirtyFlags & 0x440001L) != 0) {



                if (contact != null) {
                    // read contact.pOBox
                    contactPOBox = contact.getPOBox();
                }
        }
        if ((dirtyFlags & 0x404001L) != 0) {



                if (contact != null) {
                    // read contact.web
                    contactWeb = contact.getWeb();
                }
        }
        if ((dirtyFlags & 0x400041L) != 0) {



                if (contact != null) {
                    // read contact.code
                    contactCode = contact.getCode();
                }
        }
        if ((dirtyFlags & 0x400011L) != 0) {



                if (contact != null) {
                    // read contact.defaultDrawable
                    contactDefaultDrawable = contact.getDefaultDrawable();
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
        if ((dirtyFlags & 0x600001L) != 0) {



                if (contact != null) {
                    // read contact.state
                    contactState = contact.getState();
                }
        }
        if ((dirtyFlags & 0x402001L) != 0) {



                if (contact != null) {
                    // read contact.email2
                    contactEmail2 = contact.getEmail2();
                }
        }
        // This mask adds loader bit 0x2 to 0x8000 and 0x10000, because the map view also needs
        // imageLoader even when the contact is unchanged.
        if ((dirtyFlags & 0x418003L) != 0) {



                if (contact != null) {
                    // read contact.map
                    contactMap = contact.getMap();
                    // read contact.imageMapUrl
                    contactImageMapUrl = contact.getImageMapUrl();
                }
        }
        if ((dirtyFlags & 0x400021L) != 0) {



                if (contact != null) {
                    // read contact.typeName
                    contactTypeName = contact.getTypeName();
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
        // 0x40000f combines the catch-all, the contact bit, the loader bit and property bits 0x4
        // and 0x8. The placeholder and the url are read together because the photo call needs
        // both.
        if ((dirtyFlags & 0x40000fL) != 0) {



                if (contact != null) {
                    // read contact.placeholderBig
                    contactPlaceholderBig = contact.getPlaceholderBig();
                    // read contact.imageUrl
                    contactImageUrl = contact.getImageUrl();
                }
        }
        if ((dirtyFlags & 0x420001L) != 0) {



                if (contact != null) {
                    // read contact.street
                    contactStreet = contact.getStreet();
                }
        }
        if ((dirtyFlags & 0x400201L) != 0) {



                if (contact != null) {
                    // read contact.phone2
                    contactPhone2 = contact.getPhone2();
                }
        }
        if ((dirtyFlags & 0x400081L) != 0) {



                if (contact != null) {
                    // read contact.name
                    contactName = contact.getName();
                }
        }
        if ((dirtyFlags & 0x480001L) != 0) {



                if (contact != null) {
                    // read contact.postalCode
                    contactPostalCode = contact.getPostalCode();
                }
        }

        // Each write block repeats the mask of its read block, so a view is written only in a pass
        // where its value was just read. A local whose mask did not match stays null, but its view
        // is not touched.
        if ((dirtyFlags & 0x40000fL) != 0) {

            // Passes the loader, the photo url and the big placeholder drawable; with no contact,
            // both the url and the placeholder are null.
            com.brinerex.sellforge.reports_ok.BindingHelper.loadImage(this.image, imageLoader, 0.0F, contactImageUrl, true, contactPlaceholderBig, null);
        }
        if ((dirtyFlags & 0x418003L) != 0) {

            // Receives the loader together with both the map object and its url, so all three must
            // be current; that is why the map mask includes loader bit 0x2.
            com.brinerex.sellforge.reports_ok.BindingHelper.setStaticMap(this.imageMap, imageLoader, contactMap, contactImageMapUrl);
        }
        if ((dirtyFlags & 0x400011L) != 0) {

            // Refreshed only on a full invalidation, a new contact, or property id 19, which sets
            // 0x10.
            ImageViewBindingAdapter.setImageDrawable(this.defaultIcon, contactDefaultDrawable);
        }
        if ((dirtyFlags & 0x500001L) != 0) {

            // The text blocks from here on each push one string read above into its value view; a
            // null string is passed to TextViewBindingAdapter.setText unchanged.
            TextViewBindingAdapter.setText(this.valueCity, contactCity);
        }
        if ((dirtyFlags & 0x400041L) != 0) {

            TextViewBindingAdapter.setText(this.valueCode, contactCode);
        }
        if ((dirtyFlags & 0x401001L) != 0) {

            TextViewBindingAdapter.setText(this.valueEmail1, contactEmail1);
        }
        if ((dirtyFlags & 0x402001L) != 0) {

            TextViewBindingAdapter.setText(this.valueEmail2, contactEmail2);
        }
        if ((dirtyFlags & 0x400401L) != 0) {

            TextViewBindingAdapter.setText(this.valueFax1, contactFax1);
        }
        if ((dirtyFlags & 0x400801L) != 0) {

            TextViewBindingAdapter.setText(this.valueFax2, contactFax2);
        }
        if ((dirtyFlags & 0x400081L) != 0) {

            TextViewBindingAdapter.setText(this.valueName, contactName);
        }
        if ((dirtyFlags & 0x440001L) != 0) {

            TextViewBindingAdapter.setText(this.valuePOBox, contactPOBox);
        }
        if ((dirtyFlags & 0x400101L) != 0) {

            TextViewBindingAdapter.setText(this.valuePhone1, contactPhone1);
        }
        if ((dirtyFlags & 0x400201L) != 0) {

            TextViewBindingAdapter.setText(this.valuePhone2, contactPhone2);
        }
        if ((dirtyFlags & 0x480001L) != 0) {

            TextViewBindingAdapter.setText(this.valuePostalCode, contactPostalCode);
        }
        if ((dirtyFlags & 0x600001L) != 0) {

            TextViewBindingAdapter.setText(this.valueState, contactState);
        }
        if ((dirtyFlags & 0x420001L) != 0) {

            TextViewBindingAdapter.setText(this.valueStreet, contactStreet);
        }
        if ((dirtyFlags & 0x400021L) != 0) {

            TextViewBindingAdapter.setText(this.valueTypeName, contactTypeName);
        }
        if ((dirtyFlags & 0x404001L) != 0) {

            // This is the last write; its mask 0x404001 matches the web read above, so valueWeb
            // changes only on a full invalidation, a new contact, or property id 175.
            TextViewBindingAdapter.setText(this.valueWeb, contactWeb);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
