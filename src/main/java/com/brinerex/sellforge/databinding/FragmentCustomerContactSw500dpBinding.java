/*
 * Binds one CustomerContactEntry and one ImageResizer to the views of a contact layout, using a
 * 23-bit dirty mask so each pass touches only what changed. Construction locates views into a
 * 50-slot array, partly by resource id and partly by binding tags, and ends with a full
 * invalidation. setContact and setViewModel store a variable, set its bit and request a rebind.
 * Property notifications from the registered entry arrive through onFieldChange and set one bit
 * per property. executeBindings takes and clears the mask under the object lock, reads only the
 * entry properties whose bits are set, and pushes them into text views, one drawable view, an
 * image loader and a static-map helper.
 */
package com.brinerex.sellforge.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.brinerex.sellforge.BR;
import com.brinerex.sellforge.R;

/**
 * The contact and viewModel fields, and the view references such as iconLeft and detailLabel1
 * through detailLabel15, come from CustomerContactBinding. This class fills those views and keeps
 * them in sync.
 */
public class FragmentCustomerContactSw500dpBinding extends CustomerContactBinding {

    /**
     * No included layouts, so mapBindings resolves no nested bindings for this layout.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each resource id to its slot in the bindings array, covering slots 19 through 49. Slots
     * 0 through 18 have no entry here; mapBindings fills them from the views' binding tags.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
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
        sViewsWithIds.put(R.id.guidelineLeft, 47);
        sViewsWithIds.put(R.id.guidelineRight, 48);
        sViewsWithIds.put(R.id.space, 49);
    }
    /**
     * Bit mask of pending work, laid out as in the flag mapping at the end of the class. Every
     * read and write happens under synchronized(this). The initial -1 is replaced by the
     * constructor's call to invalidateAll.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    /**
     * rootLayout (slot 0) and mainImage (slot 2) are private because only this class binds them.
     * Their tags are cleared in the constructor like the other tagged views.
     */
    @NonNull
    private final android.widget.ImageView mainImage;

    /**
     * mapBindings walks the root view and fills an array of 50 slots, which is the highest mapped
     * slot, 49, plus one.
     */
    public FragmentCustomerContactSw500dpBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 50, sIncludes, sViewsWithIds));
    }
    /**
     * Passes slots to the superclass strictly by position, so the order must match
     * CustomerContactBinding's constructor. The count 1 reserves a single observable slot, slot 0,
     * which setContact registers the entry into.
     */
    private FragmentCustomerContactSw500dpBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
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
        // Clears the binding tags on the tagged views once they are mapped. setRootTag then
        // associates root with this binding.
        this.iconLeft.setTag(null);
        this.iconRight.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.mainImage = (android.widget.ImageView) bindings[2];
        this.mainImage.setTag(null);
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
        setRootTag(root);
        // Queues the first full bind, so every view is written once before any setter is called.
        invalidateAll();
    }



    /**
     * Assigns rather than ORs bit 22, the invalidateAll bit. Every mask in executeBindings
     * contains bit 22, so the next pass re-reads and rewrites every view. requestRebind runs
     * outside the lock.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x400000L;
        }
        requestRebind();
    }

    /**
     * Any nonzero bit means a pass is still due. With no included layouts there are no child
     * bindings to check.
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
     * Dispatches on the hard-coded ids and casts the value. A value of the wrong type throws
     * ClassCastException, and any other id leaves all state unchanged and returns false.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 42: contact variable id, 124: viewModel variable id
        if (42 == variableId) {
            setContact((com.brinerex.sellforge.maintenance.models.CustomerContactEntry) variable);
        }
        else if (124 == variableId) {
            setViewModel((com.brinerex.sellforge.utils.bitmap.ImageResizer) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * updateRegistration moves slot 0's listener from the previous entry to this one, or removes
     * it for null. That is how later property changes on the entry reach onFieldChange. Bit 0
     * appears in every text and drawable mask, so replacing the entry refreshes all
     * contact-derived views.
     */
    @Override
    public void setContact(@Nullable com.brinerex.sellforge.maintenance.models.CustomerContactEntry Contact) {
        updateRegistration(0, Contact);
        this.contact = Contact;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(42);
        super.requestRebind();
    }
    /**
     * Unlike setContact, this does not register the ImageResizer, so only replacing it triggers
     * work. Bit 1 appears only in the image-load mask 0x40000f and the static-map mask 0x418003,
     * so text views are not rewritten for it.
     */
    @Override
    public void setViewModel(@Nullable com.brinerex.sellforge.utils.bitmap.ImageResizer ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(124);
        super.requestRebind();
    }

    /**
     * Only slot 0 is ever registered, so only the entry's changes are handled. Returning true
     * reports a change that needs a rebind; any other slot returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onEntryChanged((com.brinerex.sellforge.maintenance.models.CustomerContactEntry) object, fieldId);
        }
        return false;
    }
    /**
     * Turns one property id into one dirty bit. For example, BR.city sets 0x100000, and the next
     * pass then reads only the city and writes only detailLabel1. BR._all sets bit 0, which
     * refreshes every entry-driven view. An id not listed here returns false and marks nothing.
     */
    private boolean onEntryChanged(com.brinerex.sellforge.maintenance.models.CustomerContactEntry Entry, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.imageUrl) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.placeholderBig) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.defaultDrawable) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == BR.typeName) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == BR.code) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == BR.name) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == BR.phone1) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == BR.phone2) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == BR.fax1) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == BR.fax2) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == BR.email1) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        else if (fieldId == BR.email2) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        else if (fieldId == BR.web) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        else if (fieldId == BR.imageMapUrl) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        else if (fieldId == BR.map) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        else if (fieldId == BR.street) {
            synchronized(this) {
                    mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        else if (fieldId == BR.pOBox) {
            synchronized(this) {
                    mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        else if (fieldId == BR.postalCode) {
            synchronized(this) {
                    mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        else if (fieldId == BR.city) {
            synchronized(this) {
                    mDirtyFlags |= 0x100000L;
            }
            return true;
        }
        else if (fieldId == BR.state) {
            synchronized(this) {
                    mDirtyFlags |= 0x200000L;
            }
            return true;
        }
        return false;
    }

    /**
     * The mask is copied and zeroed inside the lock, so a change that arrives while views are
     * being written sets fresh bits for the next pass instead of being lost.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reads each variable once, so the whole pass uses the same entry and resizer even if a
        // setter runs meanwhile.
        com.brinerex.sellforge.maintenance.models.CustomerContactEntry contactEntry = contact;
        com.brinerex.sellforge.utils.bitmap.ImageResizer _viewModel = viewModel;
        // Every value starts as null. When contactEntry is null none of the getters run, and the
        // views are handed null.
        java.lang.String contactEntryCity = null;
        java.lang.String contactEntryCode = null;
        java.lang.String contactEntryEmail1 = null;
        java.lang.String contactEntryEmail2 = null;
        java.lang.String contactEntryFax1 = null;
        android.graphics.drawable.Drawable contactEntryPlaceholderBig = null;
        java.lang.String contactEntryFax2 = null;
        java.lang.String contactEntryName = null;
        com.mypopsy.maps.StaticMap contactEntryMap = null;
        androidx.vectordrawable.graphics.drawable.VectorDrawableCompat contactEntryDefaultDrawable = null;
        java.lang.String contactEntryPOBox = null;
        java.lang.String contactEntryPhone1 = null;
        java.lang.String contactEntryPhone2 = null;
        java.lang.String contactEntryImageMapUrl = null;
        java.lang.String contactEntryPostalCode = null;
        java.lang.String contactEntryState = null;
        java.lang.String contactEntryStreet = null;
        java.lang.String contactEntryTypeName = null;
        java.lang.String contactEntryImageUrl = null;
        java.lang.String contactEntryWeb = null;

        // 0x7fffff covers bits 0 through 22, so any pending flag enters this block.
        if ((dirtyFlags & 0x7fffffL) != 0) {


            // Each mask is the invalidateAll bit, the entry bit and the property's own bit. For
            // example, 0x500001 is 0x400000 | 0x100000 | 0x1.
            if ((dirtyFlags & 0x500001L) != 0) {
                    if (contactEntry != null) {
                        // read contact.city
                        contactEntryCity = contactEntry.getCity();
                    }
            }
            if ((dirtyFlags & 0x400041L) != 0) {
                    if (contactEntry != null) {
                        // read contact.code
                        contactEntryCode = contactEntry.getCode();
                    }
            }
            if ((dirtyFlags & 0x401001L) != 0) {
                    if (contactEntry != null) {
                        // read contact.email1
                        contactEntryEmail1 = contactEntry.getEmail1();
                    }
            }
            if ((dirtyFlags & 0x400011L) != 0) {
                    if (contactEntry != null) {
                        // read contact.defaultDrawable
                        contactEntryDefaultDrawable = contactEntry.getDefaultDrawable();
                    }
            }
            if ((dirtyFlags & 0x402001L) != 0) {
                    if (contactEntry != null) {
                        // read contact.email2
                        contactEntryEmail2 = contactEntry.getEmail2();
                    }
            }
            if ((dirtyFlags & 0x400401L) != 0) {
                    if (contactEntry != null) {
                        // read contact.fax1
                        contactEntryFax1 = contactEntry.getFax1();
                    }
            }
            if ((dirtyFlags & 0x400801L) != 0) {
                    if (contactEntry != null) {
                        // read contact.fax2
                        contactEntryFax2 = contactEntry.getFax2();
                    }
            }
            // imageUrl and placeholderBig share the mask 0x40000f, which also includes bit 1 for
            // the viewModel. A change to either property, or to the resizer, re-reads both,
            // because loadImage needs both values together.
            if ((dirtyFlags & 0x40000fL) != 0) {
                    if (contactEntry != null) {
                        // read contact.imageUrl
                        contactEntryImageUrl = contactEntry.getImageUrl();
                    }
            }
            if ((dirtyFlags & 0x40000fL) != 0) {
                    if (contactEntry != null) {
                        // read contact.placeholderBig
                        contactEntryPlaceholderBig = contactEntry.getPlaceholderBig();
                    }
            }
            if ((dirtyFlags & 0x400081L) != 0) {
                    if (contactEntry != null) {
                        // read contact.name
                        contactEntryName = contactEntry.getName();
                    }
            }
            // 0x418003 combines the map bit 0x10000, the imageMapUrl bit 0x8000, the viewModel bit
            // 0x2, the entry bit and the invalidateAll bit. Both values are read together for
            // setStaticMap.
            if ((dirtyFlags & 0x418003L) != 0) {
                    if (contactEntry != null) {
                        // read contact.map
                        contactEntryMap = contactEntry.getMap();
                        // read contact.imageMapUrl
                        contactEntryImageMapUrl = contactEntry.getImageMapUrl();
                    }
            }
            if ((dirtyFlags & 0x440001L) != 0) {
                    if (contactEntry != null) {
                        // read contact.pOBox
                        contactEntryPOBox = contactEntry.getPOBox();
                    }
            }
            if ((dirtyFlags & 0x400101L) != 0) {
                    if (contactEntry != null) {
                        // read contact.phone1
                        contactEntryPhone1 = contactEntry.getPhone1();
                    }
            }
            if ((dirtyFlags & 0x400201L) != 0) {
                    if (contactEntry != null) {
                        // read contact.phone2
                        contactEntryPhone2 = contactEntry.getPhone2();
                    }
            }
            if ((dirtyFlags & 0x480001L) != 0) {
                    if (contactEntry != null) {
                        // read contact.postalCode
                        contactEntryPostalCode = contactEntry.getPostalCode();
                    }
            }
            if ((dirtyFlags & 0x600001L) != 0) {
                    if (contactEntry != null) {
                        // read contact.state
                        contactEntryState = contactEntry.getState();
                    }
            }
            if ((dirtyFlags & 0x420001L) != 0) {
                    if (contactEntry != null) {
                        // read contact.street
                        contactEntryStreet = contactEntry.getStreet();
                    }
            }
            if ((dirtyFlags & 0x400021L) != 0) {
                    if (contactEntry != null) {
                        // read contact.typeName
                        contactEntryTypeName = contactEntry.getTypeName();
                    }
            }
            if ((dirtyFlags & 0x404001L) != 0) {
                    if (contactEntry != null) {
                        // read contact.web
                        contactEntryWeb = contactEntry.getWeb();
                    }
            }
        }
        // iconLeft is reloaded with the current resizer, imageUrl and placeholderBig whenever any
        // of them, the entry or invalidateAll is flagged. The resizer is passed without a null
        // check.
        if ((dirtyFlags & 0x40000fL) != 0) {
            com.brinerex.sellforge.reports_ok.BindingHelper.loadImage(this.iconLeft, _viewModel, 0f, contactEntryImageUrl, true, contactEntryPlaceholderBig, null);
        }
        if ((dirtyFlags & 0x418003L) != 0) {
            // iconRight gets the map and imageMapUrl under the same mask used to read them, so the
            // helper always sees the pair from one entry.
            com.brinerex.sellforge.reports_ok.BindingHelper.setStaticMap(this.iconRight, _viewModel, contactEntryMap, contactEntryImageMapUrl);
        }
        // mainImage depends only on defaultDrawable, the entry and invalidateAll. Replacing the
        // viewModel leaves it untouched.
        if ((dirtyFlags & 0x400011L) != 0) {
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.mainImage, contactEntryDefaultDrawable);
        }
        // Label numbers follow no field order: 1 city, 2 code, 3 email1, 4 email2, 5 fax1, 6 fax2,
        // 7 name, 8 pOBox, 9 phone1, 10 phone2, 11 postalCode, 12 state, 13 street, 14 typeName,
        // 15 web. Each label's mask matches the mask used to read its value.
        if ((dirtyFlags & 0x500001L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.detailLabel1, contactEntryCity);
        }
        if ((dirtyFlags & 0x400041L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.detailLabel2, contactEntryCode);
        }
        if ((dirtyFlags & 0x401001L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.detailLabel3, contactEntryEmail1);
        }
        if ((dirtyFlags & 0x402001L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.detailLabel4, contactEntryEmail2);
        }
        if ((dirtyFlags & 0x400401L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.detailLabel5, contactEntryFax1);
        }
        if ((dirtyFlags & 0x400801L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.detailLabel6, contactEntryFax2);
        }
        if ((dirtyFlags & 0x400081L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.detailLabel7, contactEntryName);
        }
        if ((dirtyFlags & 0x440001L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.detailLabel8, contactEntryPOBox);
        }
        if ((dirtyFlags & 0x400101L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.detailLabel9, contactEntryPhone1);
        }
        if ((dirtyFlags & 0x400201L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.detailLabel10, contactEntryPhone2);
        }
        if ((dirtyFlags & 0x480001L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.detailLabel11, contactEntryPostalCode);
        }
        if ((dirtyFlags & 0x600001L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.detailLabel12, contactEntryState);
        }
        if ((dirtyFlags & 0x420001L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.detailLabel13, contactEntryStreet);
        }
        if ((dirtyFlags & 0x400021L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.detailLabel14, contactEntryTypeName);
        }
        // detailLabel15 takes the web value under 0x404001. This is the last write of the pass;
        // the cleared mask stays zero unless a setter or notification arrived meanwhile.
        if ((dirtyFlags & 0x404001L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.detailLabel15, contactEntryWeb);
        }
    }
    /* flag mapping
        flag 0 (0x1L): contact
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): contact.imageUrl
        flag 3 (0x8L): contact.placeholderBig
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
        flag 15 (0x8000L): contact.imageMapUrl
        flag 16 (0x10000L): contact.map
        flag 17 (0x20000L): contact.street
        flag 18 (0x40000L): contact.pOBox
        flag 19 (0x80000L): contact.postalCode
        flag 20 (0x100000L): contact.city
        flag 21 (0x200000L): contact.state
        flag 22 (0x400000L): invalidateAll
    flag mapping end*/
}
