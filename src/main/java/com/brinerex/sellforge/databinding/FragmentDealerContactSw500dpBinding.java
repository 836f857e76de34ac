/*
 * Binds a DealerContactEntry to the text views and two images of a contact layout, and uses an
 * ImageResizer set as state for loading those images. setContact, setState and property-change
 * callbacks from the contact only set bits in mDirtyFlags and request a rebind. executeBindings
 * later takes those bits, reads only the getters whose masks match, and writes the values to views
 * through TextViewBindingAdapter and BindingHelper. mDirtyFlags is the only shared mutable state,
 * and every access to it is guarded by synchronized(this). The constructor must end with
 * invalidateAll so that the first pass fills every view.
 */
package com.brinerex.sellforge.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.brinerex.sellforge.R;
import com.brinerex.sellforge.reports_ok.BindingHelper;
import com.brinerex.sellforge.utils.bitmap.ImageResizer;

public class FragmentDealerContactSw500dpBinding extends DealerContactBinding  {

    /**
     * Null means the layout has no included sub-layouts for mapBindings to resolve.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * These views are found by resource id alone and carry no expressions. Each one gets a fixed
     * slot from 18 to 48 in the bindings array, while slot 0 is the root and slots 1 to 17 are the
     * tagged views that carry expressions.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The slot numbers put here are the same indexes the private constructor casts out of the
        // bindings array, for example guidelineLeft at 46 and space at 48, so the two lists must
        // stay in step.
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
        sViewsWithIds.put(R.id.guidelineLeft, 46);
        sViewsWithIds.put(R.id.guidelineRight, 47);
        sViewsWithIds.put(R.id.space, 48);
    }
    /**
     * The root ConstraintLayout sits at slot 0 and is held only so its tag can be cleared.
     */
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Starts with every bit set, but the constructor's invalidateAll overwrites it with the single
     * full-rebind bit 0x200000.
     */
    private long mDirtyFlags = -1L;

    public FragmentDealerContactSw500dpBinding(DataBindingComponent bindingComponent, View root) {
        // The 49 is the length of the bindings array, one more than the highest slot, 48.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 49, sIncludes, sViewsWithIds));
    }
    private FragmentDealerContactSw500dpBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable local fields; only the contact is observed, at index
        // 0, matching updateRegistration in setContact and the case in onFieldChange. Each slot is
        // cast to the type the base constructor expects, so a slot number that disagreed with the
        // map above or with the layout would throw ClassCastException or hand the wrong view to a
        // field.
        super(bindingComponent, root, 1
            , (android.view.View) bindings[44]
            , (android.view.View) bindings[22]
            , (android.view.View) bindings[34]
            , (android.view.View) bindings[31]
            , (androidx.constraintlayout.widget.Guideline) bindings[46]
            , (androidx.constraintlayout.widget.Guideline) bindings[47]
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
            , (android.widget.Space) bindings[48]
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
        // Clears the tags that mapBindings used to locate the expression-bearing views, slots 0 to
        // 17.
        this.iconImage.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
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
        this.avatarImage.setTag(null);
        // Associates this binding with the root view so the binding can later be looked up from
        // that view.
        setRootTag(root);
        // Must run after all fields are assigned, because it marks everything dirty and schedules
        // the first pass that fills every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // This is an assignment, not an OR: bit 0x200000 is part of every mask in executeBindings,
        // so this one bit alone makes every view refresh, and any finer bits already set add
        // nothing.
        synchronized(this) {
                mDirtyFlags = 0x200000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Returns true from construction until the first executeBindings clears the flags, and
        // again after any setter call or observed property change until the next pass.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // 42 and 124 are the variable ids this binding accepts, the same ids the two setters pass
        // to notifyPropertyChanged. The value is cast without a check, so an object of the wrong
        // type throws ClassCastException.
        if (42 == variableId) {
            setContact((com.brinerex.sellforge.maintenance.models.DealerContactEntry) variable);
        }
        else if (124 == variableId) {
            setState((com.brinerex.sellforge.utils.bitmap.ImageResizer) variable);
        }
        else {
            // Unknown ids store nothing and report false.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setContact(com.brinerex.sellforge.maintenance.models.DealerContactEntry Contact) {
        // Registers this binding on the new contact as local field 0, so later property changes
        // inside the contact arrive through onFieldChange.
        updateRegistration(0, Contact);
        this.mContact = Contact;
        synchronized(this) {
            // Bit 0x1 is in every contact-related mask, so a new contact, or null, refreshes all
            // fifteen text views and both images in the next pass.
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of this binding itself that variable 42 changed; this is separate
        // from the contact's own notifications.
        notifyPropertyChanged(42);
        super.requestRebind();
    }
    @Override
    public void setState(com.brinerex.sellforge.utils.bitmap.ImageResizer State) {
        // State is not registered for changes, so only replacing it sets bit 0x2; changes inside
        // the ImageResizer cause no rebind.
        this.mState = State;
        synchronized(this) {
            // Bit 0x2 appears only in the masks 0x20c003 and 0x20000f, so a new state reloads
            // avatarImage and iconImage but leaves every text view untouched.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(124);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the contact, is ever registered, so any other id falls through,
        // returns false and schedules no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeContact((com.brinerex.sellforge.maintenance.models.DealerContactEntry) object, fieldId);
        }
        return false;
    }
    // maps a changed property of the contact to its dirty flag
    private boolean onChangeContact(com.brinerex.sellforge.maintenance.models.DealerContactEntry Contact, int fieldId) {
        // Field id 0 arrives when the contact reports that all of its properties changed. It sets
        // the same bit as replacing the contact, which refreshes every contact-bound view.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 126) {
            // image url / placeholder
            synchronized(this) {
                    // Bits 0x4 and 0x8 feed only the mask 0x20000f, which re-reads placeholderBig
                    // and imageUrl together and reloads iconImage.
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 181) {
            // image url / placeholder
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 245) {
            // typeName
            synchronized(this) {
                    // Each text property sets its own bit, so a change to one field rewrites only
                    // the view bound to that field.
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 34) {
            // code
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 153) {
            // name
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 177) {
            // phone1
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 178) {
            // phone2
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 110) {
            // fax1
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 111) {
            // fax2
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == 101) {
            // email1
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == 102) {
            // email2
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        else if (fieldId == 262) {
            // web
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        else if (fieldId == 125) {
            // map / map image url
            synchronized(this) {
                    // Bits 0x4000 and 0x8000 feed only the mask 0x20c003, which re-reads map and
                    // imageMapUrl together and redraws avatarImage.
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        else if (fieldId == 149) {
            // map / map image url
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        else if (fieldId == 225) {
            // street
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        else if (fieldId == 170) {
            // pOBox
            synchronized(this) {
                    mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        else if (fieldId == 182) {
            // postalCode
            synchronized(this) {
                    mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        else if (fieldId == 32) {
            // city
            synchronized(this) {
                    mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        else if (fieldId == 219) {
            // state
            synchronized(this) {
                    // Returning true tells the observing code that a flag was set and a rebind is
                    // wanted.
                    mDirtyFlags |= 0x100000L;
            }
            return true;
        }
        // Any field id not listed above leaves the flags unchanged and returns false, so no rebind
        // is scheduled for it.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags in one locked step, so a change that arrives while views are
        // being written sets fresh bits and is picked up by a later pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The variables are read once into locals. A null contact leaves every value below null,
        // so the text views are cleared and both image helpers receive null map and URL values.
        com.brinerex.sellforge.maintenance.models.DealerContactEntry contact = mContact;
        ImageResizer state = mState;
        java.lang.String contactState = null;
        com.mypopsy.maps.StaticMap contactMap = null;
        java.lang.String contactWeb = null;
        java.lang.String contactTypeName = null;
        java.lang.String contactCode = null;
        java.lang.String contactName = null;
        java.lang.String contactPOBox = null;
        java.lang.String contactPhone1 = null;
        android.graphics.drawable.Drawable contactPlaceholderBig = null;
        java.lang.String contactImageUrl = null;
        java.lang.String contactImageMapUrl = null;
        java.lang.String contactPhone2 = null;
        java.lang.String contactFax1 = null;
        java.lang.String contactFax2 = null;
        java.lang.String contactEmail1 = null;
        java.lang.String contactEmail2 = null;
        java.lang.String contactStreet = null;
        java.lang.String contactPostalCode = null;
        java.lang.String contactCity = null;

        // Each mask combines the full-rebind bit 0x200000, the contact bit 0x1 and the property's
        // own bit. For example, a city change sets 0x80000: 0x80000 & 0x280001 is nonzero, so
        // getCity is read, while 0x80000 & 0x300001 is 0, so the state text is skipped.
        if ((dirtyFlags & 0x300001L) != 0) {
                if (contact != null) {
                    // read contact.state
                    contactState = contact.getState();
                }
        }
        // This mask also includes 0x2, so replacing the state re-reads map and imageMapUrl even
        // though both come from the contact.
        if ((dirtyFlags & 0x20c003L) != 0) {
                if (contact != null) {
                    // read contact.map
                    contactMap = contact.getMap();
                    // read contact.imageMapUrl
                    contactImageMapUrl = contact.getImageMapUrl();
                }
        }
        if ((dirtyFlags & 0x202001L) != 0) {
                if (contact != null) {
                    // read contact.web
                    contactWeb = contact.getWeb();
                }
        }
        if ((dirtyFlags & 0x200011L) != 0) {
                if (contact != null) {
                    // read contact.typeName
                    contactTypeName = contact.getTypeName();
                }
        }
        if ((dirtyFlags & 0x200021L) != 0) {
                if (contact != null) {
                    // read contact.code
                    contactCode = contact.getCode();
                }
        }
        if ((dirtyFlags & 0x200041L) != 0) {
                if (contact != null) {
                    // read contact.name
                    contactName = contact.getName();
                }
        }
        if ((dirtyFlags & 0x220001L) != 0) {
                if (contact != null) {
                    // read contact.pOBox
                    contactPOBox = contact.getPOBox();
                }
        }
        if ((dirtyFlags & 0x200081L) != 0) {
                if (contact != null) {
                    // read contact.phone1
                    contactPhone1 = contact.getPhone1();
                }
        }
        // Again 0x2 is included, so a new state also re-reads placeholderBig and imageUrl for
        // iconImage.
        if ((dirtyFlags & 0x20000fL) != 0) {
                if (contact != null) {
                    // read contact.placeholderBig
                    contactPlaceholderBig = contact.getPlaceholderBig();
                    // read contact.imageUrl
                    contactImageUrl = contact.getImageUrl();
                }
        }
        if ((dirtyFlags & 0x200101L) != 0) {
                if (contact != null) {
                    // read contact.phone2
                    contactPhone2 = contact.getPhone2();
                }
        }
        if ((dirtyFlags & 0x200201L) != 0) {
                if (contact != null) {
                    // read contact.fax1
                    contactFax1 = contact.getFax1();
                }
        }
        if ((dirtyFlags & 0x200401L) != 0) {
                if (contact != null) {
                    // read contact.fax2
                    contactFax2 = contact.getFax2();
                }
        }
        if ((dirtyFlags & 0x200801L) != 0) {
                if (contact != null) {
                    // read contact.email1
                    contactEmail1 = contact.getEmail1();
                }
        }
        if ((dirtyFlags & 0x201001L) != 0) {
                if (contact != null) {
                    // read contact.email2
                    contactEmail2 = contact.getEmail2();
                }
        }
        if ((dirtyFlags & 0x210001L) != 0) {
                if (contact != null) {
                    // read contact.street
                    contactStreet = contact.getStreet();
                }
        }
        if ((dirtyFlags & 0x240001L) != 0) {
                if (contact != null) {
                    // read contact.postalCode
                    contactPostalCode = contact.getPostalCode();
                }
        }
        if ((dirtyFlags & 0x280001L) != 0) {
                if (contact != null) {
                    // read contact.city
                    contactCity = contact.getCity();
                }
        }

        // All values are read before any view is written. Each write uses exactly the mask of its
        // read, so a view is only ever set from a value fetched in this same pass.
        if ((dirtyFlags & 0x20c003L) != 0) {
                // avatarImage receives the map data from the contact together with the state, not
                // the contact's imageUrl.
                BindingHelper.setStaticMap(this.avatarImage, state, contactMap, contactImageMapUrl);
        }
        if ((dirtyFlags & 0x20000fL) != 0) {
                // iconImage gets imageUrl with placeholderBig; the 0.0f, true and trailing null
                // arguments are fixed for this layout.
                BindingHelper.loadImage(this.iconImage, state, 0.0f, contactImageUrl, true, contactPlaceholderBig, (android.graphics.drawable.Drawable) null);
        }
        if ((dirtyFlags & 0x200011L) != 0) {
            // The label numbers do not follow field order: typeName goes to valueLabel14, code to
            // valueLabel2, city to valueLabel1 and state to valueLabel12. Check this mapping
            // before moving or renaming a view.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueLabel14, contactTypeName);
        }
        if ((dirtyFlags & 0x200021L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueLabel2, contactCode);
        }
        if ((dirtyFlags & 0x200041L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueLabel7, contactName);
        }
        if ((dirtyFlags & 0x200081L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueLabel9, contactPhone1);
        }
        if ((dirtyFlags & 0x200101L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueLabel10, contactPhone2);
        }
        if ((dirtyFlags & 0x200201L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueLabel5, contactFax1);
        }
        if ((dirtyFlags & 0x200401L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueLabel6, contactFax2);
        }
        if ((dirtyFlags & 0x200801L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueLabel3, contactEmail1);
        }
        if ((dirtyFlags & 0x201001L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueLabel4, contactEmail2);
        }
        if ((dirtyFlags & 0x202001L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueLabel15, contactWeb);
        }
        if ((dirtyFlags & 0x210001L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueLabel13, contactStreet);
        }
        if ((dirtyFlags & 0x220001L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueLabel8, contactPOBox);
        }
        if ((dirtyFlags & 0x240001L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueLabel11, contactPostalCode);
        }
        if ((dirtyFlags & 0x280001L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueLabel1, contactCity);
        }
        if ((dirtyFlags & 0x300001L) != 0) {
            // Each setText is independent of the others, so the order of these blocks carries no
            // meaning.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueLabel12, contactState);
        }
    }
}
