/*
 * Binds a dealer contact model and an image loader to the views of a contact detail layout. The
 * constructor resolves the layout's views into a 49-slot array, hands them to the parent binding,
 * clears their binding tags and invalidates everything. setContact and setImageLoader store a
 * value, set a dirty bit and request a rebind. Property changes of the registered contact arrive
 * through onFieldChange, and markContactChanged turns each one into its own dirty bit.
 * executeBindings takes and clears those bits under the object's lock, then reads only the getters
 * and updates only the views whose masks overlap them. mDirtyFlags is the state all these paths
 * share.
 */
package com.brinerex.sellforge.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brinerex.sellforge.R;

public class FragmentDealerContactBindingSw500dpImpl extends FragmentDealerContactBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewIds;
    static {
        // No other layouts are included, so mapBindings has no included bindings to build.
        sIncludes = null;
        // Maps ids of views that carry no binding expression to array slots 18 to 48. Slots 0 to
        // 17 hold the root and the bound views, which mapBindings finds by their binding tags
        // instead.
        sViewIds = new android.util.SparseIntArray();
        sViewIds.put(R.id.headerGeneral, 18);
        sViewIds.put(R.id.infoTypeName, 19);
        sViewIds.put(R.id.typeNameDivider, 20);
        sViewIds.put(R.id.infoCode, 21);
        sViewIds.put(R.id.codeDivider, 22);
        sViewIds.put(R.id.infoName, 23);
        sViewIds.put(R.id.nameDivider, 24);
        sViewIds.put(R.id.headerContact, 25);
        sViewIds.put(R.id.infoPhone1, 26);
        sViewIds.put(R.id.infoPhone2, 27);
        sViewIds.put(R.id.phoneDivider, 28);
        sViewIds.put(R.id.infoFax1, 29);
        sViewIds.put(R.id.infoFax2, 30);
        sViewIds.put(R.id.faxDivider, 31);
        sViewIds.put(R.id.infoEmail1, 32);
        sViewIds.put(R.id.infoEmail2, 33);
        sViewIds.put(R.id.emailDivider, 34);
        sViewIds.put(R.id.infoWeb, 35);
        sViewIds.put(R.id.headerAddress, 36);
        sViewIds.put(R.id.infoStreet, 37);
        sViewIds.put(R.id.streetDivider, 38);
        sViewIds.put(R.id.infoPOBox, 39);
        sViewIds.put(R.id.poboxDivider, 40);
        sViewIds.put(R.id.infoPostalCode, 41);
        sViewIds.put(R.id.postalCodeDivider, 42);
        sViewIds.put(R.id.infoCity, 43);
        sViewIds.put(R.id.cityDivider, 44);
        sViewIds.put(R.id.infoState, 45);
        sViewIds.put(R.id.guidelineLeft, 46);
        sViewIds.put(R.id.guidelineRight, 47);
        sViewIds.put(R.id.space, 48);
    }
    /**
     * Slot 0 of the mapped array, kept here because the parent constructor takes no root layout
     * parameter.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public FragmentDealerContactBindingSw500dpImpl(@Nullable androidx.databinding.DataBindingComponent bindings, @NonNull View root) {
        // 49 is the array size, one slot for each index 0 to 48 used by sViewIds and by the casts
        // in the private constructor.
        this(bindings, root, mapBindings(bindings, root, 49, sIncludes, sViewIds));
    }
    private FragmentDealerContactBindingSw500dpImpl(androidx.databinding.DataBindingComponent bindings, View root, Object[] bindingComponents) {
        // The 1 is the number of observed local fields. Only the contact is registered, at local
        // id 0. The casts must follow the parent constructor's parameter order; a slot pointing at
        // a view of another type fails with ClassCastException here.
        super(bindings, root, 1
            , (android.view.View) bindingComponents[44]
            , (android.view.View) bindingComponents[22]
            , (android.view.View) bindingComponents[34]
            , (android.view.View) bindingComponents[31]
            , (androidx.constraintlayout.widget.Guideline) bindingComponents[46]
            , (androidx.constraintlayout.widget.Guideline) bindingComponents[47]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindingComponents[36]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindingComponents[25]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindingComponents[18]
            , (android.widget.ImageView) bindingComponents[1]
            , (android.widget.ImageView) bindingComponents[12]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindingComponents[43]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindingComponents[21]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindingComponents[32]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindingComponents[33]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindingComponents[29]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindingComponents[30]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindingComponents[23]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindingComponents[39]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindingComponents[26]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindingComponents[27]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindingComponents[41]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindingComponents[45]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindingComponents[37]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindingComponents[19]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindingComponents[35]
            , (android.view.View) bindingComponents[24]
            , (android.view.View) bindingComponents[28]
            , (android.view.View) bindingComponents[40]
            , (android.view.View) bindingComponents[42]
            , (android.widget.Space) bindingComponents[48]
            , (android.view.View) bindingComponents[38]
            , (android.view.View) bindingComponents[20]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindingComponents[16]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindingComponents[3]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindingComponents[9]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindingComponents[10]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindingComponents[7]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindingComponents[8]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindingComponents[4]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindingComponents[14]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindingComponents[5]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindingComponents[6]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindingComponents[15]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindingComponents[17]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindingComponents[13]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindingComponents[2]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindingComponents[11]
            );
        // Clearing the binding tags set on the bound views leaves the views' tag free for other
        // use once they have been mapped.
        this.image.setTag(null);
        this.imageMap.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindingComponents[0];
        this.rootLayout.setTag(null);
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
        // Attaching this binding to the root view lets the binding be looked up from that view
        // later.
        setRootTag(root);
        // Sets the full-invalidation bit so the first executeBindings writes every view even if no
        // variable is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x200000 is a bit no setter or property handler sets, and every mask in
                // executeBindings includes it, so all reads and view writes run. Assigning rather
                // than OR-ing loses no work, because this bit already covers every other bit.
                mDirtyFlags = 0x200000L;
        }
        // Schedules executeBindings to run later instead of binding synchronously.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the all-ones start value of the field, means views still
            // differ from the variables.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 87 and 18 route to the two variables. A value of the wrong type throws
        // ClassCastException on the cast. Any other id returns false so the caller knows this
        // layout has no such variable.
        if (87 == variableId) {
            setContact((com.brinerex.sellforge.maintenance.models.DealerContactEntry) variable);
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
    public void setContact(@Nullable com.brinerex.sellforge.maintenance.models.DealerContactEntry Contact) {
        // Moves the property listener from the old contact to the new one, so later changes to the
        // new contact reach onFieldChange with local id 0. This happens before the field is
        // replaced.
        updateRegistration(0, Contact);
        this.mContact = Contact;
        synchronized(this) {
            // Bit 0x1 is part of every contact mask, so replacing the contact rereads every
            // property, even one that is null.
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of this binding object itself, which is separate from scheduling the
        // rebind below.
        notifyPropertyChanged(87);
        super.requestRebind();
    }
    @Override
    public void setImageLoader(@Nullable com.brinerex.sellforge.utils.bitmap.ImageResizer ImageLoader) {
        // The loader is not registered as an observable, so changes inside it never trigger a
        // rebind; only calling this setter again does.
        this.mImageLoader = ImageLoader;
        synchronized(this) {
            // Bit 0x2 appears only in the image and map masks, so a new loader reloads those two
            // images and leaves the text views untouched.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local id 0, the contact, is ever registered. Returning false for anything else
        // means no rebind is requested.
        switch (localFieldId) {
            case 0 :
                return markContactChanged((com.brinerex.sellforge.maintenance.models.DealerContactEntry) object, fieldId);
        }
        return false;
    }
    // Maps a changed property id of the contact to the dirty bit of the bindings reading it.
    private boolean markContactChanged(com.brinerex.sellforge.maintenance.models.DealerContactEntry Contact, int fieldId) {
        // Property id 0 signals that all properties changed. It sets the same bit as replacing the
        // contact, so every contact read and view write reruns.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 121) {
            // Each branch below sets exactly one bit, and that bit appears in exactly one mask in
            // executeBindings. For example, 121 sets 0x4, which only the image mask 0x20000f
            // tests.
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 83) {
            // Property ids 83 and 121 both feed the main image mask, so a change to either the
            // placeholder or the URL path reloads the image.
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 171) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 232) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 104) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 202) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 196) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 90) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 89) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == 85) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == 84) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        else if (fieldId == 175) {
            // 175 sets 0x2000, which only the web mask 0x202001 tests.
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        else if (fieldId == 258) {
            // Ids 258 and 178 set 0x4000 and 0x8000, which only the map mask 0x20c003 tests, so
            // the static map rebinds alone.
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        else if (fieldId == 178) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        else if (fieldId == 120) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        else if (fieldId == 157) {
            synchronized(this) {
                    mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        else if (fieldId == 79) {
            synchronized(this) {
                    mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        else if (fieldId == 169) {
            synchronized(this) {
                    mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        else if (fieldId == 14) {
            // 14 sets 0x100000, the highest per-property bit, which appears only in the state mask
            // 0x300001.
            synchronized(this) {
                    mDirtyFlags |= 0x100000L;
            }
            return true;
        }
        // Returning true makes the framework request a rebind. An unknown property id returns
        // false and changes nothing.
        return false;
    }

    @Override
    protected void executeBindings() {
        // The bits are copied and zeroed in one locked step. A change that arrives during binding
        // sets fresh bits and triggers another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String contactName = null;
        java.lang.String contactPhone1 = null;
        java.lang.String contactPOBox = null;
        java.lang.String contactWeb = null;
        java.lang.String contactTypeName = null;
        android.graphics.drawable.Drawable contactPlaceholderBig = null;
        // Reading the field once keeps every getter call in this pass on the same contact object,
        // even if setContact runs meanwhile.
        com.brinerex.sellforge.maintenance.models.DealerContactEntry contact = mContact;
        java.lang.String contactEmail1 = null;
        java.lang.String contactCode = null;
        com.brinerex.sellforge.utils.bitmap.ImageResizer imageLoader = mImageLoader;
        java.lang.String contactEmail2 = null;
        java.lang.String contactFax1 = null;
        java.lang.String contactImageUrl = null;
        java.lang.String contactFax2 = null;
        java.lang.String contactPhone2 = null;
        java.lang.String contactPostalCode = null;
        java.lang.String contactState = null;
        com.mypopsy.maps.StaticMap contactMap = null;
        java.lang.String contactImageMapUrl = null;
        java.lang.String contactCity = null;
        java.lang.String contactStreet = null;

        // Each read is guarded by a mask that combines the full-invalidation bit, the contact bit
        // and one property bit. Example: property 104 sets 0x40, and 0x40 & 0x200041 is nonzero,
        // so the name is reread. A city change sets 0x80000, which this mask lacks.
        if ((dirtyFlags & 0x200041L) != 0) {
            // With a null contact every local stays null, so the matching views are later given
            // null text or a null image URL.
            if (contact != null) {
                // read Contact.Name
                contactName = contact.getName();
            }
        }
        if ((dirtyFlags & 0x200081L) != 0) {
            if (contact != null) {
                // read Contact.Phone1
                contactPhone1 = contact.getPhone1();
            }
        }
        if ((dirtyFlags & 0x220001L) != 0) {
            if (contact != null) {
                // read Contact.POBox
                contactPOBox = contact.getPOBox();
            }
        }
        if ((dirtyFlags & 0x202001L) != 0) {
            if (contact != null) {
                // read Contact.Web
                contactWeb = contact.getWeb();
            }
        }
        if ((dirtyFlags & 0x200011L) != 0) {
            if (contact != null) {
                // read Contact.TypeName
                contactTypeName = contact.getTypeName();
            }
        }
        // The placeholder and URL share one mask because one loadImage call uses both values.
        if ((dirtyFlags & 0x20000fL) != 0) {
            if (contact != null) {
                // read Contact.placeholderBig
                contactPlaceholderBig = contact.getPlaceholderBig();
                // read Contact.imageUrl
                contactImageUrl = contact.getImageUrl();
            }
        }
        if ((dirtyFlags & 0x200801L) != 0) {
            if (contact != null) {
                // read Contact.Email1
                contactEmail1 = contact.getEmail1();
            }
        }
        if ((dirtyFlags & 0x200021L) != 0) {
            if (contact != null) {
                // read Contact.Code
                contactCode = contact.getCode();
            }
        }
        if ((dirtyFlags & 0x201001L) != 0) {
            if (contact != null) {
                // read Contact.Email2
                contactEmail2 = contact.getEmail2();
            }
        }
        // Example: with dirtyFlags 0x100000, only this mask and the state write below match, so a
        // single view updates.
        if ((dirtyFlags & 0x300001L) != 0) {
            if (contact != null) {
                // read Contact.State
                contactState = contact.getState();
            }
        }
        if ((dirtyFlags & 0x200201L) != 0) {
            if (contact != null) {
                // read Contact.Fax1
                contactFax1 = contact.getFax1();
            }
        }
        if ((dirtyFlags & 0x200401L) != 0) {
            if (contact != null) {
                // read Contact.Fax2
                contactFax2 = contact.getFax2();
            }
        }
        if ((dirtyFlags & 0x200101L) != 0) {
            if (contact != null) {
                // read Contact.Phone2
                contactPhone2 = contact.getPhone2();
            }
        }
        if ((dirtyFlags & 0x240001L) != 0) {
            if (contact != null) {
                // read Contact.PostalCode
                contactPostalCode = contact.getPostalCode();
            }
        }
        // The map and its URL are read together because setStaticMap takes both.
        if ((dirtyFlags & 0x20c003L) != 0) {
            if (contact != null) {
                // read Contact.Map
                contactMap = contact.getMap();
                // read Contact.imageMapUrl
                contactImageMapUrl = contact.getImageMapUrl();
            }
        }
        if ((dirtyFlags & 0x280001L) != 0) {
            if (contact != null) {
                // read Contact.City
                contactCity = contact.getCity();
            }
        }
        if ((dirtyFlags & 0x210001L) != 0) {
            if (contact != null) {
                // read Contact.Street
                contactStreet = contact.getStreet();
            }
        }

        // The same mask as the read above keeps each write paired with a fresh read. A write with
        // a stale null local would clear the view.
        if ((dirtyFlags & 0x20000fL) != 0) {
            com.brinerex.sellforge.reports_ok.BindingHelper.loadImage(this.image, imageLoader, 0f, contactImageUrl, true, contactPlaceholderBig, null);
        }
        if ((dirtyFlags & 0x20c003L) != 0) {
            // The loader is passed even when only a contact property changed, because the map
            // image is reloaded through it.
            com.brinerex.sellforge.reports_ok.BindingHelper.setStaticMap(this.imageMap, imageLoader, contactMap, contactImageMapUrl);
        }
        if ((dirtyFlags & 0x280001L) != 0) {
            // The text adapter skips the call when the new text equals what the view already
            // shows, so rebinding an unchanged value does not reset the view.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueCity, contactCity);
        }
        if ((dirtyFlags & 0x200021L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueCode, contactCode);
        }
        if ((dirtyFlags & 0x200801L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueEmail1, contactEmail1);
        }
        if ((dirtyFlags & 0x201001L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueEmail2, contactEmail2);
        }
        if ((dirtyFlags & 0x200201L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueFax1, contactFax1);
        }
        if ((dirtyFlags & 0x200401L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueFax2, contactFax2);
        }
        if ((dirtyFlags & 0x200041L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueName, contactName);
        }
        if ((dirtyFlags & 0x220001L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valuePOBox, contactPOBox);
        }
        if ((dirtyFlags & 0x200081L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valuePhone1, contactPhone1);
        }
        if ((dirtyFlags & 0x200101L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valuePhone2, contactPhone2);
        }
        if ((dirtyFlags & 0x240001L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valuePostalCode, contactPostalCode);
        }
        if ((dirtyFlags & 0x300001L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueState, contactState);
        }
        if ((dirtyFlags & 0x210001L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueStreet, contactStreet);
        }
        if ((dirtyFlags & 0x200011L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueTypeName, contactTypeName);
        }
        if ((dirtyFlags & 0x202001L) != 0) {
            // The web text view is the last write. Any bit left unset in this pass leaves its view
            // exactly as the previous pass wrote it.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueWeb, contactWeb);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): Contact
        flag 1 (0x2L): ImageLoader
    flag mapping end*/
}
