/*
 * Binds one customer contact entry and an image resizer to the views of a contact detail layout:
 * fifteen text fields, a photo, a static map image and a default drawable. The constructor finds
 * the 50 views once, resets their tags and marks everything dirty. Setters and the contact's
 * property-change callbacks then set bits in a shared dirty mask while holding this object's lock.
 * executeBindings takes and clears that mask, re-reads only the contact getters whose bits are
 * dirty, and writes those values to the matching views; with no contact set, every value stays
 * null and the views are bound with null.
 */
package com.brinerex.sellforge.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brinerex.sellforge.R;

public class FragmentCustomerContactBindingSw500dpImpl extends FragmentCustomerContactBinding  {

    /**
     * No included layouts, so mapBindings has no nested bindings to build for this layout.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the id of each view that receives no bound value to its slot in the bindings array.
     * Slots 19 to 49 come from here; slots 0 to 18 hold the root and the views written by
     * executeBindings.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Filled once when the class loads and only read afterwards, so every instance shares the
        // same table.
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
        // The guidelines and the space only shape the layout; they still get slots so they can be
        // passed to the superclass constructor, but nothing in this class writes to them.
        sViewsWithIds.put(R.id.guidelineLeft, 47);
        sViewsWithIds.put(R.id.guidelineRight, 48);
        sViewsWithIds.put(R.id.space, 49);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * The image view in slot 2 is not passed to the superclass, so this class keeps its own
     * reference; it receives the contact's default drawable.
     */
    @NonNull
    private final android.widget.ImageView mboundView2;

    /**
     * Public entry point: mapBindings walks the inflated root once and fills a 50-slot array,
     * which the private constructor then unpacks into typed fields.
     */
    public FragmentCustomerContactBindingSw500dpImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 50 has to be the highest slot used plus one; slot 49 holds the space view, so
        // a smaller count would leave that view unfound.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 50, sIncludes, sViewsWithIds));
    }
    /**
     * Precondition: bindings already holds each view at the slot this constructor reads; a slot
     * holding a view of another type makes its cast throw ClassCastException.
     */
    private FragmentCustomerContactBindingSw500dpImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The value 1 is the number of observed objects. Only the contact, at local field id 0, is
        // registered for property changes, which matches the single case in onFieldChange.
        super(bindingComponent, root, 1
            , (android.view.View) bindings[45]
            , (android.view.View) bindings[23]
            , (android.view.View) bindings[35]
            , (android.view.View) bindings[32]
            , (androidx.constraintlayout.widget.Guideline) bindings[47]
            , (androidx.constraintlayout.widget.Guideline) bindings[48]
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
            , (android.widget.Space) bindings[49]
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
        // The tags that let mapBindings find the bound views are not needed once the fields are
        // assigned, so each bound view's tag, including the root's and slot 2's, is reset to null.
        this.image.setTag(null);
        this.imageMap.setTag(null);
        // The root container sits in slot 0 and is kept here because the superclass constructor
        // does not receive it.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.ImageView) bindings[2];
        this.mboundView2.setTag(null);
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
        // Stores this binding on the root view so the binding can later be looked up from that
        // view.
        setRootTag(root);
        // Forces a full first pass: the 0x400000 bit is part of every mask in executeBindings, so
        // all views are bound once even before any variable is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment instead of OR replaces any pending bits; nothing is lost,
                // because 0x400000 on its own already selects every update.
                mDirtyFlags = 0x400000L;
        }
        // Schedules executeBindings; without this call the full-refresh bit would stay pending
        // until some other rebind request.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Work is pending while any dirty bit is set; executeBindings resets the mask to 0,
            // and this returns false until a setter or contact callback sets a bit again.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Routes a variable by numeric id: 87 goes to setContact and 18 to setImageLoader. Any other
     * id is ignored and false is returned, telling the caller this layout has no such variable. A
     * value of the wrong type for 87 or 18 throws ClassCastException at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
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
        // Registration comes before the field is stored: it moves the property listener from the
        // previous contact to the new one at local slot 0, so later property changes arrive
        // through onFieldChange.
        updateRegistration(0, Contact);
        this.mContact = Contact;
        synchronized(this) {
            // Bit 0x1 is part of every mask that reads from the contact, so a new contact re-reads
            // all of its getters.
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of this binding with id 87, the same id setVariable routes to
        // setContact.
        notifyPropertyChanged(87);
        super.requestRebind();
    }
    @Override
    public void setImageLoader(@Nullable com.brinerex.sellforge.utils.bitmap.ImageResizer ImageLoader) {
        // The loader is not registered for change callbacks, so only replacing it through this
        // setter causes a rebind.
        this.mImageLoader = ImageLoader;
        synchronized(this) {
            // Bit 0x2 appears in just two masks, 0x40000f and 0x418003, so a new loader re-runs
            // only the photo load and the static map, re-reading their contact values, and leaves
            // the text views untouched.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the only observed object; a callback for any other slot returns false,
        // so no rebind is requested.
        switch (localFieldId) {
            case 0 :
                return onContactChanged((com.brinerex.sellforge.maintenance.models.CustomerContactEntry) object, fieldId);
        }
        return false;
    }
    // Marks the bindings that depend on the changed contact property as dirty.
    private boolean onContactChanged(com.brinerex.sellforge.maintenance.models.CustomerContactEntry Contact, int fieldId) {
        // Each property id sets one bit, and each bit belongs to one mask in executeBindings.
        // Example: id 104 sets 0x80; 0x80 & 0x400081 is nonzero, so only the name is re-read and
        // written, while 0x80 & 0x400101 is zero and phone1 is skipped. Id 0 is the whole-object
        // change and sets 0x1, which re-reads everything.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            // Returning true tells the caller a bit was set and a rebind is needed.
            return true;
        }
        else if (fieldId == 121) {
            // Ids 121 and 83 set 0x4 and 0x8, both inside mask 0x40000f, so either one reloads the
            // photo with the current URL and placeholder.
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
            // Bits 0x8000 and 0x10000 both fall inside mask 0x418003, so ids 258 and 178 each
            // re-read the map and the map URL together and redraw the static map.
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
            // 0x200000 is the highest property bit and 0x400000 belongs to invalidateAll, so all
            // 23 bits covered by 0x7fffff are in use.
            synchronized(this) {
                    mDirtyFlags |= 0x200000L;
            }
            return true;
        }
        // Property ids not listed here leave the mask unchanged and return false, so no rebind
        // follows.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The mask is copied and cleared in one locked step, so a bit set by another thread after
        // the copy survives for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Both variables are read into locals once, so a setter running during this pass cannot
        // change the contact between two getter calls; that setter sets a new bit and causes
        // another pass.
        com.brinerex.sellforge.maintenance.models.CustomerContactEntry contact = mContact;
        java.lang.String valueTypeName = null;
        java.lang.String valuePOBox = null;
        java.lang.String imageUrl = null;
        com.brinerex.sellforge.utils.bitmap.ImageResizer imageLoader = mImageLoader;
        java.lang.String valueCity = null;
        java.lang.String valueFax1 = null;
        java.lang.String valueCode = null;
        java.lang.String valuePhone2 = null;
        java.lang.String valueWeb = null;
        java.lang.String valueStreet = null;
        androidx.vectordrawable.graphics.drawable.VectorDrawableCompat valueDefaultDrawable = null;
        java.lang.String valuePostalCode = null;
        java.lang.String valueName = null;
        java.lang.String valueFax2 = null;
        com.mypopsy.maps.StaticMap map = null;
        java.lang.String valueEmail2 = null;
        java.lang.String imageMapUrl = null;
        java.lang.String valuePhone1 = null;
        android.graphics.drawable.Drawable placeholderBig = null;
        java.lang.String valueState = null;
        java.lang.String valueEmail1 = null;

        // When no bit is set, no getter runs, and every view update below is skipped as well,
        // because each one needs a bit in its own mask.
        if ((dirtyFlags & 0x7fffffL) != 0) {

                // Each mask is one property bit plus 0x1 for a new contact and 0x400000 for
                // invalidateAll. The same mask guards the matching view update below, so a getter
                // runs only when its view will be written.
                if ((dirtyFlags & 0x400081L) != 0) {
                    // With a null contact the local stays null and the view below is bound with
                    // null.
                    if (contact != null) {
                        // read contact.name
                        valueName = contact.getName();
                    }
                }
                if ((dirtyFlags & 0x400101L) != 0) {
                    if (contact != null) {
                        // read contact.phone1
                        valuePhone1 = contact.getPhone1();
                    }
                }
                if ((dirtyFlags & 0x440001L) != 0) {
                    if (contact != null) {
                        // read contact.POBox
                        valuePOBox = contact.getPOBox();
                    }
                }
                if ((dirtyFlags & 0x404001L) != 0) {
                    if (contact != null) {
                        // read contact.web
                        valueWeb = contact.getWeb();
                    }
                }
                if ((dirtyFlags & 0x400021L) != 0) {
                    if (contact != null) {
                        // read contact.typeName
                        valueTypeName = contact.getTypeName();
                    }
                }
                if ((dirtyFlags & 0x400041L) != 0) {
                    if (contact != null) {
                        // read contact.code
                        valueCode = contact.getCode();
                    }
                }
                if ((dirtyFlags & 0x401001L) != 0) {
                    if (contact != null) {
                        // read contact.email1
                        valueEmail1 = contact.getEmail1();
                    }
                }
                if ((dirtyFlags & 0x400401L) != 0) {
                    if (contact != null) {
                        // read contact.fax1
                        valueFax1 = contact.getFax1();
                    }
                }
                // Placeholder and URL are read together because the photo load needs both; the
                // mask also holds 0x2, so replacing the loader re-reads them as well.
                if ((dirtyFlags & 0x40000fL) != 0) {
                    if (contact != null) {
                        // read contact.placeholderBig
                        placeholderBig = contact.getPlaceholderBig();
                        // read contact.imageUrl
                        imageUrl = contact.getImageUrl();
                    }
                }
                if ((dirtyFlags & 0x400201L) != 0) {
                    if (contact != null) {
                        // read contact.phone2
                        valuePhone2 = contact.getPhone2();
                    }
                }
                if ((dirtyFlags & 0x600001L) != 0) {
                    if (contact != null) {
                        // read contact.state
                        valueState = contact.getState();
                    }
                }
                // The map and the map URL share one mask that also holds 0x2, because setStaticMap
                // takes both of them along with the loader.
                if ((dirtyFlags & 0x418003L) != 0) {
                    if (contact != null) {
                        // read contact.map
                        map = contact.getMap();
                        // read contact.imageMapUrl
                        imageMapUrl = contact.getImageMapUrl();
                    }
                }
                // Mask 0x400011: the default drawable is refreshed only for a new contact, for
                // invalidateAll, or for property id 19, which sets 0x10.
                if ((dirtyFlags & 0x400011L) != 0) {
                    if (contact != null) {
                        // read contact.defaultDrawable
                        valueDefaultDrawable = contact.getDefaultDrawable();
                    }
                }
                if ((dirtyFlags & 0x402001L) != 0) {
                    if (contact != null) {
                        // read contact.email2
                        valueEmail2 = contact.getEmail2();
                    }
                }
                if ((dirtyFlags & 0x480001L) != 0) {
                    if (contact != null) {
                        // read contact.postalCode
                        valuePostalCode = contact.getPostalCode();
                    }
                }
                if ((dirtyFlags & 0x500001L) != 0) {
                    if (contact != null) {
                        // read contact.city
                        valueCity = contact.getCity();
                    }
                }
                if ((dirtyFlags & 0x400801L) != 0) {
                    if (contact != null) {
                        // read contact.fax2
                        valueFax2 = contact.getFax2();
                    }
                }
                if ((dirtyFlags & 0x420001L) != 0) {
                    if (contact != null) {
                        // read contact.street
                        valueStreet = contact.getStreet();
                    }
                }
        }
        if ((dirtyFlags & 0x40000fL) != 0) {

            // Loads the photo through the current loader using the contact's URL and placeholder;
            // when the contact or the loader is missing, the null values are passed on unchanged.
            com.brinerex.sellforge.reports_ok.BindingHelper.loadImage(this.image, imageLoader, 0.0f, imageUrl, true, placeholderBig, null);
        }
        if ((dirtyFlags & 0x418003L) != 0) {

            // Redraws the map view only when the loader, the contact or one of the two map
            // properties changed, as selected by mask 0x418003.
            com.brinerex.sellforge.reports_ok.BindingHelper.setStaticMap(this.imageMap, imageLoader, map, imageMapUrl);
        }
        if ((dirtyFlags & 0x400011L) != 0) {

            // The slot-2 image view gets the contact's default drawable, or null when no contact
            // is set.
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.mboundView2, valueDefaultDrawable);
        }
        // Each text view is written through TextViewBindingAdapter.setText under the same mask as
        // its getter above, so a single changed property touches only its own view.
        if ((dirtyFlags & 0x500001L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueCity, valueCity);
        }
        if ((dirtyFlags & 0x400041L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueCode, valueCode);
        }
        if ((dirtyFlags & 0x401001L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueEmail1, valueEmail1);
        }
        if ((dirtyFlags & 0x402001L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueEmail2, valueEmail2);
        }
        if ((dirtyFlags & 0x400401L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueFax1, valueFax1);
        }
        if ((dirtyFlags & 0x400801L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueFax2, valueFax2);
        }
        if ((dirtyFlags & 0x400081L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueName, valueName);
        }
        if ((dirtyFlags & 0x440001L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valuePOBox, valuePOBox);
        }
        if ((dirtyFlags & 0x400101L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valuePhone1, valuePhone1);
        }
        if ((dirtyFlags & 0x400201L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valuePhone2, valuePhone2);
        }
        if ((dirtyFlags & 0x480001L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valuePostalCode, valuePostalCode);
        }
        // Mask 0x600001 joins the state bit 0x200000, set by property id 14, with 0x1 and
        // 0x400000. Example: id 14 arrives, 0x200000 & 0x600001 is nonzero, so state is read and
        // written; no other text mask contains 0x200000.
        if ((dirtyFlags & 0x600001L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueState, valueState);
        }
        if ((dirtyFlags & 0x420001L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueStreet, valueStreet);
        }
        if ((dirtyFlags & 0x400021L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueTypeName, valueTypeName);
        }
        // Last write of the pass; the view writes can run in any order, because each one uses only
        // its own local value.
        if ((dirtyFlags & 0x404001L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueWeb, valueWeb);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): contact
        flag 1 (0x2L): imageLoader
    flag mapping end*/
}
