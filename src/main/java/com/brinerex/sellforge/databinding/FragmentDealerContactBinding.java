/*
 * Binds a dealer contact record and an image-resizing helper onto a scrolling detail screen with
 * fifteen text labels and two images. The constructor resolves every view of the inflated layout
 * into a 46-slot array, passes the views to the base class and requests a full first bind. Setting
 * the contact registers it for property-change callbacks. Each callback or setter ORs a bit into a
 * shared dirty mask guarded by the object's lock. On the next bind pass executeBindings takes and
 * clears that mask, calls only the getters whose bits are set, and pushes the results into the
 * matching labels, the image loader and the static map helper.
 */
package com.brinerex.sellforge.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.brinerex.sellforge.R;
import com.brinerex.sellforge.maintenance.models.DealerContactEntry;
import com.brinerex.sellforge.utils.bitmap.ImageResizer;

/**
 * The view fields (valueLabel1 to valueLabel15, iconImage, avatarImage) and mContact/mState are
 * used here without being declared, so they live in DealerContactBinding; this class fills them
 * and decides when each is refreshed.
 */
public class FragmentDealerContactBinding extends DealerContactBinding   {

    /**
     * The layout has no included layouts, so mapBindings receives null for the include table.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps ids of views that carry no binding expression to slots 18 to 45 of the bindings array;
     * slots 0 to 17 are found through view tags instead, which is why those views get setTag(null)
     * in the constructor.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.headerGeneral, 18);
        sViewsWithIds.put(R.id.infoTypeName, 19);
        sViewsWithIds.put(R.id.typeNameDivider, 20);
        sViewsWithIds.put(R.id.infoCode, 21);
        sViewsWithIds.put(R.id.codeDivider, 22);
        sViewsWithIds.put(R.id.infoName, 23);
        sViewsWithIds.put(R.id.nameDivider, 24);
        sViewsWithIds.put(R.id.headerContact, 25);
        sViewsWithIds.put(R.id.infoPhone1, 26);
        sViewsWithIds.put(R.id.infoPhone2, 27);
        sViewsWithIds.put(R.id.phoneDivider, 28);
        sViewsWithIds.put(R.id.infoFax1, 29);
        sViewsWithIds.put(R.id.infoFax2, 30);
        sViewsWithIds.put(R.id.faxDivider, 31);
        sViewsWithIds.put(R.id.infoEmail1, 32);
        sViewsWithIds.put(R.id.infoEmail2, 33);
        sViewsWithIds.put(R.id.emailDivider, 34);
        sViewsWithIds.put(R.id.infoWeb, 35);
        sViewsWithIds.put(R.id.headerAddress, 36);
        sViewsWithIds.put(R.id.infoStreet, 37);
        sViewsWithIds.put(R.id.streetDivider, 38);
        sViewsWithIds.put(R.id.infoPOBox, 39);
        sViewsWithIds.put(R.id.poboxDivider, 40);
        sViewsWithIds.put(R.id.infoPostalCode, 41);
        sViewsWithIds.put(R.id.postalCodeDivider, 42);
        sViewsWithIds.put(R.id.infoCity, 43);
        sViewsWithIds.put(R.id.cityDivider, 44);
        sViewsWithIds.put(R.id.infoState, 45);
    }
    /**
     * The root ScrollView comes from slot 0; it is kept here because it is not passed to the base
     * constructor.
     */
    private final android.widget.ScrollView rootScroll;
    /**
     * 46 is the slot count, one more than the highest index (45) registered in sViewsWithIds.
     */
    public FragmentDealerContactBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 46, sIncludes, sViewsWithIds));
    }
    /**
     * The 1 is the number of observed fields and matches the single registration slot 0 that
     * setContact uses; each array slot is cast to the view type at its position in the base
     * constructor's parameter list.
     */
    private FragmentDealerContactBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.view.View) bindings[44]
            , (android.view.View) bindings[22]
            , (android.view.View) bindings[34]
            , (android.view.View) bindings[31]
            , null
            , null
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[36]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[25]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[18]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[12]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[43]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[21]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[32]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[33]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[29]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[30]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[23]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[39]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[26]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[27]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[41]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[45]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[37]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[19]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[35]
            , (android.view.View) bindings[24]
            , (android.view.View) bindings[28]
            , (android.view.View) bindings[40]
            , (android.view.View) bindings[42]
            , null
            , (android.view.View) bindings[38]
            , (android.view.View) bindings[20]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[16]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[3]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[9]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[10]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[7]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[8]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[4]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[14]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[5]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[6]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[15]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[17]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[13]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[2]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[11]
            );
        // Clears the tags that mapBindings used to locate bound views.
        this.iconImage.setTag(null);
        this.avatarImage.setTag(null);
        this.rootScroll = (android.widget.ScrollView) bindings[0];
        this.rootScroll.setTag(null);
        this.valueLabel1.setTag(null);
        this.valueLabel2.setTag(null);
        this.valueLabel3.setTag(null);
        this.valueLabel4.setTag(null);
        this.valueLabel5.setTag(null);
        this.valueLabel6.setTag(null);
        this.valueLabel7.setTag(null);
        this.valueLabel8.setTag(null);
        this.valueLabel9.setTag(null);
        this.valueLabel10.setTag(null);
        this.valueLabel11.setTag(null);
        this.valueLabel12.setTag(null);
        this.valueLabel13.setTag(null);
        this.valueLabel14.setTag(null);
        this.valueLabel15.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // Forces a first pass even before a contact is set; with no contact every getter is
        // skipped and each label receives null text.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of ORing: bit 21 alone is enough to select every branch in
                // executeBindings, because each mask there includes 0x200000.
                mDirtyFlags = 0x200000L;
        }
        // Schedules executeBindings; the actual view updates happen there, not here.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit not yet consumed counts as pending; the mask is zeroed only at the start of
            // executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for ids it doesn't handle so callers can tell the variable is not part of
        // this layout; 42 and 124 are the same ids the two setters report through
        // notifyPropertyChanged, and a value of the wrong type fails the cast.
        boolean variableSet = true;
            if (42 == variableId) {
                setContact((DealerContactEntry) variable);
            }
            else if (124 == variableId) {
                setState((ImageResizer) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void setContact(DealerContactEntry contact) {
        // Moves the change listener to the new contact as local field 0, so its property
        // notifications come back through onFieldChange.
        updateRegistration(0, contact);
        this.mContact = contact;
        synchronized(this) {
            // Bit 0 alone makes every getter run again, since every mask in executeBindings
            // includes 0x1.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(42);
        super.requestRebind();
    }
    @Override
    public void setState(ImageResizer state) {
        // The state is not registered for callbacks, so it is marked dirty only when setState is
        // called; bit 1 reaches just the icon and map branches (masks 0x20000f and 0x20c003).
        this.mState = state;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(124);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the contact, is observed; any other id returns false and no rebind
        // is requested.
        switch (localFieldId) {
            case 0 :
                return onEntryFieldChanged((DealerContactEntry) object, fieldId);
        }
        return false;
    }
    /**
     * Turns a contact property id into that property's dirty bit; id 0 means all properties
     * changed and reuses bit 0, which refreshes everything. Returning true tells the base class to
     * schedule a rebind.
     */
    private boolean onEntryFieldChanged(DealerContactEntry Entry, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
            // Ids 126 and 181 set bits 2 and 3, which appear only in mask 0x20000f, so they
            // refresh the icon image and no label.
            case 126: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
            case 181: {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
            case 245: {
                synchronized(this) {
                        mDirtyFlags |= 0x10L;
                }
                return true;
            }
            case 34: {
                synchronized(this) {
                        mDirtyFlags |= 0x20L;
                }
                return true;
            }
            case 153: {
                synchronized(this) {
                        mDirtyFlags |= 0x40L;
                }
                return true;
            }
            case 177: {
                synchronized(this) {
                        mDirtyFlags |= 0x80L;
                }
                return true;
            }
            case 178: {
                synchronized(this) {
                        mDirtyFlags |= 0x100L;
                }
                return true;
            }
            case 110: {
                synchronized(this) {
                        mDirtyFlags |= 0x200L;
                }
                return true;
            }
            case 111: {
                synchronized(this) {
                        mDirtyFlags |= 0x400L;
                }
                return true;
            }
            case 101: {
                synchronized(this) {
                        mDirtyFlags |= 0x800L;
                }
                return true;
            }
            case 102: {
                synchronized(this) {
                        mDirtyFlags |= 0x1000L;
                }
                return true;
            }
            case 262: {
                synchronized(this) {
                        mDirtyFlags |= 0x2000L;
                }
                return true;
            }
            // Ids 125 and 149 set bits 14 and 15, which appear only in mask 0x20c003 and so
            // refresh only the static map.
            case 125: {
                synchronized(this) {
                        mDirtyFlags |= 0x4000L;
                }
                return true;
            }
            case 149: {
                synchronized(this) {
                        mDirtyFlags |= 0x8000L;
                }
                return true;
            }
            case 225: {
                synchronized(this) {
                        mDirtyFlags |= 0x10000L;
                }
                return true;
            }
            case 170: {
                synchronized(this) {
                        mDirtyFlags |= 0x20000L;
                }
                return true;
            }
            case 182: {
                synchronized(this) {
                        mDirtyFlags |= 0x40000L;
                }
                return true;
            }
            // Example: a city change arrives as id 32 and sets 0x80000; in executeBindings only
            // mask 0x280001 contains that bit, so getCity alone is called and valueLabel1 alone is
            // rewritten.
            case 32: {
                synchronized(this) {
                        mDirtyFlags |= 0x80000L;
                }
                return true;
            }
            case 219: {
                synchronized(this) {
                        mDirtyFlags |= 0x100000L;
                }
                return true;
            }
        }
        // Unknown property ids leave the mask untouched.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and reset happen under the lock together, so a change reported while views are
        // being updated sets a fresh bit and causes another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reading the fields once means the whole pass works on the same contact and state
        // references even if a setter runs meanwhile.
        com.brinerex.sellforge.maintenance.models.DealerContactEntry contact = this.mContact;
        com.brinerex.sellforge.utils.bitmap.ImageResizer state = this.mState;
        // Values start as null; with a null contact they stay null, and the labels whose bits are
        // set then get null text.
        java.lang.String contactWeb = null;
        java.lang.String contactTypeName = null;
        android.graphics.drawable.Drawable contactPlaceholderBig = null;
        com.mypopsy.maps.StaticMap contactMap = null;
        java.lang.String contactPhone1 = null;
        java.lang.String contactPhone2 = null;
        java.lang.String contactImageMapUrl = null;
        java.lang.String contactFax1 = null;
        java.lang.String contactFax2 = null;
        java.lang.String contactEmail1 = null;
        java.lang.String contactEmail2 = null;
        java.lang.String contactName = null;
        java.lang.String contactImageUrl = null;
        java.lang.String contactState = null;
        java.lang.String contactCity = null;
        java.lang.String contactStreet = null;
        java.lang.String contactPOBox = null;
        java.lang.String contactCode = null;
        java.lang.String contactPostalCode = null;

        // 0x3fffff covers bits 0 to 21, every bit this class sets, so an empty snapshot skips all
        // getters.
        if ((dirtyFlags & 0x3fffffL) != 0) {
                // each property is only read when its own flag or the contact itself changed
                if ((dirtyFlags & 0x200041L) != 0 && contact != null) {
                    contactName = contact.getName();
                }
                if ((dirtyFlags & 0x200081L) != 0 && contact != null) {
                    contactPhone1 = contact.getPhone1();
                }
                if ((dirtyFlags & 0x220001L) != 0 && contact != null) {
                    contactPOBox = contact.getPOBox();
                }
                if ((dirtyFlags & 0x202001L) != 0 && contact != null) {
                    contactWeb = contact.getWeb();
                }
                if ((dirtyFlags & 0x200011L) != 0 && contact != null) {
                    contactTypeName = contact.getTypeName();
                }
                if ((dirtyFlags & 0x200021L) != 0 && contact != null) {
                    contactCode = contact.getCode();
                }
                if ((dirtyFlags & 0x200801L) != 0 && contact != null) {
                    contactEmail1 = contact.getEmail1();
                }
                if ((dirtyFlags & 0x200201L) != 0 && contact != null) {
                    contactFax1 = contact.getFax1();
                }
                // Icon inputs are also read again when only bit 1 (state) changed, because the
                // loader below needs the current URL and placeholder along with the new state.
                if ((dirtyFlags & 0x20000fL) != 0 && contact != null) {
                    contactPlaceholderBig = contact.getPlaceholderBig();
                    contactImageUrl = contact.getImageUrl();
                }
                if ((dirtyFlags & 0x200101L) != 0 && contact != null) {
                    contactPhone2 = contact.getPhone2();
                }
                if ((dirtyFlags & 0x300001L) != 0 && contact != null) {
                    contactState = contact.getState();
                }
                // Mask 0x20c003 is full rebind, contact, state and bits 14 and 15; the map and its
                // URL are read together because the map helper takes both.
                if ((dirtyFlags & 0x20c003L) != 0 && contact != null) {
                    contactMap = contact.getMap();
                    contactImageMapUrl = contact.getImageMapUrl();
                }
                if ((dirtyFlags & 0x201001L) != 0 && contact != null) {
                    contactEmail2 = contact.getEmail2();
                }
                if ((dirtyFlags & 0x240001L) != 0 && contact != null) {
                    contactPostalCode = contact.getPostalCode();
                }
                if ((dirtyFlags & 0x280001L) != 0 && contact != null) {
                    contactCity = contact.getCity();
                }
                if ((dirtyFlags & 0x200401L) != 0 && contact != null) {
                    contactFax2 = contact.getFax2();
                }
                if ((dirtyFlags & 0x210001L) != 0 && contact != null) {
                    contactStreet = contact.getStreet();
                }
        }
        long imageFlags = dirtyFlags & 0x20c00fL;
        int imageFlagsSign = imageFlags < 0L ? -1 : imageFlags == 0L ? 0 : 1;
        if ((dirtyFlags & 0x20000fL) != 0) {

                // Uses the same mask as the read above, so the loader receives values fetched in
                // this pass rather than the null defaults.
                com.brinerex.sellforge.reports_ok.BindingHelper.loadImage(this.iconImage, state, 0f, contactImageUrl, true, contactPlaceholderBig, null);
        }
        if ((dirtyFlags & 0x20c003L) != 0) {

                // avatarImage is the target of the static map; it is redrawn when the state, the
                // contact or either map bit changes.
                com.brinerex.sellforge.reports_ok.BindingHelper.setStaticMap(this.avatarImage, state, contactMap, contactImageMapUrl);
        }
        // Each label write uses exactly the mask of its matching read; if the two drifted apart, a
        // label could be written with a null left over from a skipped getter.
        if ((dirtyFlags & 0x280001L) != 0) {

                TextViewBindingAdapter.setText(this.valueLabel1, contactCity);
        }
        if ((dirtyFlags & 0x200021L) != 0) {

                TextViewBindingAdapter.setText(this.valueLabel2, contactCode);
        }
        if ((dirtyFlags & 0x200801L) != 0) {

                TextViewBindingAdapter.setText(this.valueLabel3, contactEmail1);
        }
        if ((dirtyFlags & 0x201001L) != 0) {

                TextViewBindingAdapter.setText(this.valueLabel4, contactEmail2);
        }
        if ((dirtyFlags & 0x200201L) != 0) {

                TextViewBindingAdapter.setText(this.valueLabel5, contactFax1);
        }
        if ((dirtyFlags & 0x200401L) != 0) {

                TextViewBindingAdapter.setText(this.valueLabel6, contactFax2);
        }
        if ((dirtyFlags & 0x200041L) != 0) {

                // valueLabel7 shows the name, driven by bit 6 (id 153), so label numbers don't
                // follow bit order and a change must match label, local and mask together.
                TextViewBindingAdapter.setText(this.valueLabel7, contactName);
        }
        if ((dirtyFlags & 0x220001L) != 0) {

                TextViewBindingAdapter.setText(this.valueLabel8, contactPOBox);
        }
        if ((dirtyFlags & 0x200081L) != 0) {

                // Phone 1 and phone 2 use separate bits (0x80 and 0x100), so one number can update
                // without touching the other label.
                TextViewBindingAdapter.setText(this.valueLabel9, contactPhone1);
        }
        if ((dirtyFlags & 0x200101L) != 0) {

                TextViewBindingAdapter.setText(this.valueLabel10, contactPhone2);
        }
        if ((dirtyFlags & 0x240001L) != 0) {

                TextViewBindingAdapter.setText(this.valueLabel11, contactPostalCode);
        }
        if ((dirtyFlags & 0x300001L) != 0) {

                // The state label uses bit 20 (id 219); this is the contact's state property,
                // unrelated to the ImageResizer held in mState.
                TextViewBindingAdapter.setText(this.valueLabel12, contactState);
        }
        if ((dirtyFlags & 0x210001L) != 0) {

                TextViewBindingAdapter.setText(this.valueLabel13, contactStreet);
        }
        if ((dirtyFlags & 0x200011L) != 0) {

                TextViewBindingAdapter.setText(this.valueLabel14, contactTypeName);
        }
        if ((dirtyFlags & 0x202001L) != 0) {

                // Web is the last label and is driven by bit 13 (id 262).
                TextViewBindingAdapter.setText(this.valueLabel15, contactWeb);
        }
    }
    /**
     * Starts with every bit set, so hasPendingBindings reports true until the constructor's
     * invalidateAll narrows the mask to bit 21; every later read and write happens inside
     * synchronized(this).
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): contact
        flag 1 (0x2L): state
        flag 2 (0x4L), flag 3 (0x8L): contact.imageUrl, contact.placeholderBig
        flag 4 (0x10L): contact.typeName
        flag 5 (0x20L): contact.code
        flag 6 (0x40L): contact.name
        flag 7 (0x80L): contact.phone1
        flag 8 (0x100L): contact.phone2
        flag 9 (0x200L): contact.fax1
        flag 10 (0x400L): contact.fax2
        flag 11 (0x800L): contact.email1
        flag 12 (0x1000L): contact.email2
        flag 13 (0x2000L): contact.web
        flag 14 (0x4000L), flag 15 (0x8000L): contact.map, contact.imageMapUrl
        flag 16 (0x10000L): contact.street
        flag 17 (0x20000L): contact.POBox
        flag 18 (0x40000L): contact.postalCode
        flag 19 (0x80000L): contact.city
        flag 20 (0x100000L): contact.state
        flag 21 (0x200000L): full rebind
    */
}
