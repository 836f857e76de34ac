/*
 * Binds a scroll-view contact screen to a DealerContactEntry and an ImageResizer. It looks up 46
 * views once, then copies the contact's text properties into the value views and hands the image
 * and map data to BindingHelper. Setting either variable, or a property change reported by the
 * observed contact, sets bits in mDirtyFlags and requests a rebind. executeBindings later takes
 * and clears those bits, rereads only the contact properties whose masks match, and updates only
 * the matching views. Each property bit appears only in the masks of the views that show it, and
 * bits 0 and 21 appear in every mask.
 */
package com.brinerex.sellforge.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.brinerex.sellforge.R;

/**
 * The views are held as fields of FragmentDealerContactBinding, filled by the super call below.
 * This class adds only the root ScrollView and the dirty-flag logic that decides which views to
 * refresh.
 */
public class FragmentDealerContactBindingImpl extends FragmentDealerContactBinding {

    /**
     * Stays null because this layout has no included layouts for mapBindings to resolve.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps a view id to its slot in the bindings array, so mapBindings can find these views by id.
     * The views that are only displayed and never bound by expression use slots 18 to 45.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 0 to 17 are left to mapBindings for the views that take binding expressions, such
        // as the root at 0, image at 1, imageMap at 12 and the value text views. That is why the
        // ids here start at 18.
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
    // views
    @NonNull
    private final ScrollView rootScrollView;

    /**
     * Public entry point that takes an inflated root view and first resolves all views into an
     * array before delegating.
     */
    public FragmentDealerContactBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 46 is the array length, covering slots 0 through 45; it must exceed the highest slot
        // used in sViewsWithIds (45) and in the constructor casts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 46, sIncludes, sViewsWithIds));
    }
    /**
     * Receives the resolved views and passes them to the base constructor in the order its
     * parameter list expects. The casts must match each view's real class, or construction fails
     * with a ClassCastException.
     */
    private FragmentDealerContactBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 passed here matches the single observed local field, slot 0, which setContact
        // registers the contact in. guidelineLeft, guidelineRight and space are passed as null, so
        // those base fields stay null with this layout.
        super(bindingComponent, root, 1
            , (android.view.View) bindings[44]
            , (android.view.View) bindings[22]
            , (android.view.View) bindings[34]
            , (android.view.View) bindings[31]
            , (androidx.constraintlayout.widget.Guideline) null // guidelineLeft
            , (androidx.constraintlayout.widget.Guideline) null // guidelineRight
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
            , (android.widget.Space) null // space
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
        // Clears the tags that mapBindings used to locate the bound views, so that later tag
        // lookups on these views see nothing left over from the lookup.
        this.image.setTag(null);
        this.imageMap.setTag(null);
        // The root ScrollView is not a base-class field, so it is kept here from slot 0.
        this.rootScrollView = (android.widget.ScrollView) bindings[0];
        this.rootScrollView.setTag(null);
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
        // Attaches this binding to the root view so the binding can be found from the view later.
        setRootTag(root);
        // Forces the first bind: invalidateAll sets bit 21, which every mask in executeBindings
        // includes, so all views get filled on the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Overwrites rather than ORs, since bit 21 alone already selects every read and every view
        // update in executeBindings.
        synchronized(this) {
                mDirtyFlags = 0x200000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit, including one set by a contact change that has not yet been bound, counts
        // as pending until executeBindings clears the flags.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Generic setter used when a variable is set by id. It returns false for ids this layout does
     * not declare, so the caller can tell the variable was ignored.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 87 is the id setContact also passes to notifyPropertyChanged, and 18 the one
        // setImageLoader passes; both ids must stay paired with their setters.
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

    /**
     * Replacing the contact marks bit 0, which every read mask includes, so every contact property
     * is reread on the next bind.
     */
    @Override
    public void setContact(@Nullable com.brinerex.sellforge.maintenance.models.DealerContactEntry Contact) {
        // Registering first moves the property-change listener from any previous contact to this
        // one at local field 0. Without this, onFieldChange would never see changes made inside
        // the contact.
        updateRegistration(0, Contact);
        this.mContact = Contact;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(87);
        super.requestRebind();
    }
    /**
     * The loader is not registered for changes, so only setting a new loader triggers a rebind.
     * Bit 0x2 appears only in the image and map masks, so no text view is reread.
     */
    @Override
    public void setImageLoader(@Nullable com.brinerex.sellforge.utils.bitmap.ImageResizer ImageLoader) {
        this.mImageLoader = ImageLoader;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    /**
     * Called when an observed object reports a change; the return value tells the binding whether
     * a rebind is needed. Only local field 0, the contact, is observed, so every other id returns
     * false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onContactChanged((com.brinerex.sellforge.maintenance.models.DealerContactEntry) object, fieldId);
        }
        return false;
    }
    // fieldId is the binding id of the changed contact property
    private boolean onContactChanged(com.brinerex.sellforge.maintenance.models.DealerContactEntry Contact, int fieldId) {
        // fieldId 0 means the whole contact changed, so it sets the same bit as setContact and all
        // properties are reread.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 121) {
            synchronized(this) {
                    // Bit 0x4, like bit 0x8 set below, appears only in mask 0x20000f, so a change
                    // here only reloads the large image.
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
            // Example: a change with fieldId 104 sets 0x40; in executeBindings, 0x40 & 0x200041 is
            // nonzero, so only the name is read and valueName is set, while all other masks give
            // zero.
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
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        else if (fieldId == 258) {
            // Bits 0x4000 and 0x8000 both feed mask 0x20c003, so either change reruns setStaticMap
            // with a fresh map and map URL.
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
            synchronized(this) {
                    mDirtyFlags |= 0x100000L;
            }
            return true;
        }
        // Unknown property ids are ignored and return false, so no rebind is requested for
        // properties this layout does not show.
        return false;
    }

    /**
     * Applies pending changes to the views. Only views whose mask overlaps the dirty bits are
     * touched, so a single property change costs one getter call and one view update.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and cleared under the lock, so any change arriving during this pass
        // sets new bits and schedules another bind instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String contactFax2 = null;
        // Fields are read once into locals so the whole pass uses one contact and loader, even if
        // a setter runs meanwhile.
        com.brinerex.sellforge.maintenance.models.DealerContactEntry contact = mContact;
        java.lang.String contactFax1 = null;
        com.mypopsy.maps.StaticMap contactMap = null;
        java.lang.String contactPhone2 = null;
        java.lang.String contactStreet = null;
        java.lang.String contactEmail2 = null;
        java.lang.String contactTypeName = null;
        java.lang.String contactPhone1 = null;
        java.lang.String contactEmail1 = null;
        java.lang.String contactImageMapUrl = null;
        com.brinerex.sellforge.utils.bitmap.ImageResizer imageLoader = mImageLoader;
        java.lang.String contactCity = null;
        android.graphics.drawable.Drawable contactPlaceholderBig = null;
        java.lang.String contactWeb = null;
        java.lang.String contactState = null;
        java.lang.String contactPOBox = null;
        java.lang.String contactImageUrl = null;
        java.lang.String contactPostalCode = null;
        java.lang.String contactName = null;
        java.lang.String contactCode = null;

        // 0x3fffff covers bits 0 through 21, every flag in use, so this skips all contact reads
        // when nothing is dirty.
        if ((dirtyFlags & 0x3fffffL) != 0) {
            if ((dirtyFlags & 0x200041L) != 0) {
                // A null contact leaves every local at null, so each selected view is bound with
                // null instead of a value.
                if (contact != null) {
                    // read Contact.name
                    contactName = contact.getName();
                }
            }
            if ((dirtyFlags & 0x200081L) != 0) {
                if (contact != null) {
                    // read Contact.phone1
                    contactPhone1 = contact.getPhone1();
                }
            }
            if ((dirtyFlags & 0x220001L) != 0) {
                if (contact != null) {
                    // read Contact.pOBox
                    contactPOBox = contact.getPOBox();
                }
            }
            if ((dirtyFlags & 0x202001L) != 0) {
                if (contact != null) {
                    // read Contact.web
                    contactWeb = contact.getWeb();
                }
            }
            if ((dirtyFlags & 0x200011L) != 0) {
                if (contact != null) {
                    // read Contact.typeName
                    contactTypeName = contact.getTypeName();
                }
            }
            if ((dirtyFlags & 0x200021L) != 0) {
                if (contact != null) {
                    // read Contact.code
                    contactCode = contact.getCode();
                }
            }
            if ((dirtyFlags & 0x200801L) != 0) {
                if (contact != null) {
                    // read Contact.email1
                    contactEmail1 = contact.getEmail1();
                }
            }
            if ((dirtyFlags & 0x200201L) != 0) {
                if (contact != null) {
                    // read Contact.fax1
                    contactFax1 = contact.getFax1();
                }
            }
            // The image URL and placeholder are read together because loadImage needs both, and a
            // change to either bit 0x4 or bit 0x8 rereads both.
            if ((dirtyFlags & 0x20000fL) != 0) {
                if (contact != null) {
                    // read Contact.placeholderBig
                    contactPlaceholderBig = contact.getPlaceholderBig();
                    // read Contact.imageUrl
                    contactImageUrl = contact.getImageUrl();
                }
            }
            if ((dirtyFlags & 0x200101L) != 0) {
                if (contact != null) {
                    // read Contact.phone2
                    contactPhone2 = contact.getPhone2();
                }
            }
            if ((dirtyFlags & 0x300001L) != 0) {
                if (contact != null) {
                    // read Contact.state
                    contactState = contact.getState();
                }
            }
            // The map and its URL are likewise read as a pair, and bit 0x2 is included so a new
            // image loader also redraws the map.
            if ((dirtyFlags & 0x20c003L) != 0) {
                if (contact != null) {
                    // read Contact.map
                    contactMap = contact.getMap();
                    // read Contact.imageMapUrl
                    contactImageMapUrl = contact.getImageMapUrl();
                }
            }
            if ((dirtyFlags & 0x201001L) != 0) {
                if (contact != null) {
                    // read Contact.email2
                    contactEmail2 = contact.getEmail2();
                }
            }
            if ((dirtyFlags & 0x240001L) != 0) {
                if (contact != null) {
                    // read Contact.postalCode
                    contactPostalCode = contact.getPostalCode();
                }
            }
            if ((dirtyFlags & 0x280001L) != 0) {
                if (contact != null) {
                    // read Contact.city
                    contactCity = contact.getCity();
                }
            }
            if ((dirtyFlags & 0x200401L) != 0) {
                if (contact != null) {
                    // read Contact.fax2
                    contactFax2 = contact.getFax2();
                }
            }
            if ((dirtyFlags & 0x210001L) != 0) {
                if (contact != null) {
                    // read Contact.street
                    contactStreet = contact.getStreet();
                }
            }
        }
        // Runs outside the outer check, but the mask 0x20000f is a subset of 0x3fffff, so the
        // locals it uses were read in the same pass. It passes 0 as the third argument and null as
        // the last.
        if ((dirtyFlags & 0x20000fL) != 0) {
            // read BindingHelper.loadImage(image, imageLoader, 0, Contact.imageUrl, true, Contact.placeholderBig, null)
            com.brinerex.sellforge.reports_ok.BindingHelper.loadImage(this.image, imageLoader, 0.0F, contactImageUrl, true, contactPlaceholderBig,  null);
        }
        // Example: setImageLoader sets 0x2; 0x2 & 0x20c003 and 0x2 & 0x20000f are both nonzero, so
        // the map and the image reload while every text view keeps its text.
        if ((dirtyFlags & 0x20c003L) != 0) {
            // read BindingHelper.setStaticMap(imageMap, imageLoader, Contact.map, Contact.imageMapUrl)
            com.brinerex.sellforge.reports_ok.BindingHelper.setStaticMap(this.imageMap, imageLoader, contactMap, contactImageMapUrl);
        }
        // Each text update reuses the exact mask of its read above. If a mask is changed in one
        // place but not the other, the view would show a stale or null value.
        if ((dirtyFlags & 0x280001L) != 0) {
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
        // Example: web change with fieldId 175 sets 0x2000; 0x2000 & 0x202001 is nonzero, so
        // valueWeb updates, and 0x2000 & 0x20c003 is zero, so the map is not redrawn.
        if ((dirtyFlags & 0x202001L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueWeb, contactWeb);
        }
    }
    // dirty flag: bit 0 contact, bit 1 imageLoader, bits 2-20 contact properties, bit 21 rebind all
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
