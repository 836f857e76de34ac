/*
 * Fills a set of customer detail views from a CustomerEntry and loads the customer's image through
 * an ImageResizer. The constructor resolves the inflated views into a 69-slot array with
 * mapBindings and hands most of them to the FragmentCustomerBinding superclass, then forces a
 * first full bind. Setters and property-change callbacks only set bits in mDirtyFlags and ask for
 * a rebind; executeBindings later takes and clears those bits under the lock and updates only the
 * views whose masks match. The customer is observed through local field id 0, so each change to
 * one of its properties marks a single bit, while the image loader is a plain reference that is
 * not observed.
 */
package com.brinerex.sellforge.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.brinerex.sellforge.R;

/**
 * The dirty bits fit in one long: bit 0 is the customer, bit 1 the image loader, bits 2 to 25 the
 * individual customer properties, and bit 26 invalidateAll.
 */
public class FragmentCustomerBindingSw500dpLandImpl extends FragmentCustomerBinding  {

    /**
     * There are no included layouts, so mapBindings creates no nested bindings and
     * hasPendingBindings only needs to check this object's own flags.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps views that have no binding expression to fixed slots 23 to 68 of the bindings array.
     * Slots 0 to 22 are filled from the views' binding tags, which is why the array length passed
     * to mapBindings is 69 (highest slot 68 plus one).
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.customerLayout, 23);
        sViewsWithIds.put(R.id.headerGeneral, 24);
        sViewsWithIds.put(R.id.infoStatus, 25);
        sViewsWithIds.put(R.id.statusDivider, 26);
        sViewsWithIds.put(R.id.infoCode, 27);
        sViewsWithIds.put(R.id.codeDivider, 28);
        sViewsWithIds.put(R.id.infoNif, 29);
        sViewsWithIds.put(R.id.nifDivider, 30);
        sViewsWithIds.put(R.id.infoName, 31);
        sViewsWithIds.put(R.id.headerInfo, 32);
        sViewsWithIds.put(R.id.infoZone, 33);
        sViewsWithIds.put(R.id.zoneDivider, 34);
        sViewsWithIds.put(R.id.infoCountry, 35);
        sViewsWithIds.put(R.id.countryDivider, 36);
        sViewsWithIds.put(R.id.infoTax, 37);
        sViewsWithIds.put(R.id.taxDivider, 38);
        sViewsWithIds.put(R.id.infoWebUser, 39);
        sViewsWithIds.put(R.id.webUserDivider, 40);
        sViewsWithIds.put(R.id.infoWebPassword, 41);
        sViewsWithIds.put(R.id.infoDetails, 42);
        sViewsWithIds.put(R.id.headerNotes, 43);
        sViewsWithIds.put(R.id.infoNotes, 44);
        sViewsWithIds.put(R.id.infoNotesButton, 45);
        sViewsWithIds.put(R.id.valueNotes, 46);
        sViewsWithIds.put(R.id.infoOrderNotes, 47);
        sViewsWithIds.put(R.id.valueOrderNotes, 48);
        sViewsWithIds.put(R.id.headerContacts, 49);
        sViewsWithIds.put(R.id.contactsSpinner, 50);
        sViewsWithIds.put(R.id.headerDealers, 51);
        sViewsWithIds.put(R.id.dealersSpinner, 52);
        sViewsWithIds.put(R.id.headerAux, 53);
        sViewsWithIds.put(R.id.infoAux1, 54);
        sViewsWithIds.put(R.id.infoAux2, 55);
        sViewsWithIds.put(R.id.aux1Divider, 56);
        sViewsWithIds.put(R.id.infoAux3, 57);
        sViewsWithIds.put(R.id.infoAux4, 58);
        sViewsWithIds.put(R.id.aux3Divider, 59);
        sViewsWithIds.put(R.id.infoAux5, 60);
        sViewsWithIds.put(R.id.infoAux6, 61);
        sViewsWithIds.put(R.id.aux5Divider, 62);
        sViewsWithIds.put(R.id.infoAux7, 63);
        sViewsWithIds.put(R.id.infoAux8, 64);
        sViewsWithIds.put(R.id.headerBanks, 65);
        sViewsWithIds.put(R.id.banksSpinner, 66);
        sViewsWithIds.put(R.id.headerFiles, 67);
        // This entry takes slot 68, the highest, so the 69 in the public constructor must be
        // raised if an id is ever given a higher slot.
        sViewsWithIds.put(R.id.filesSpinner, 68);
    }
    // views
    @NonNull
    private final com.brinerex.materialwidgets.widget.MaterialTextView notesText;
    /**
     * notesText (slot 13) and orderNotesText (slot 14) are kept in this class instead of the
     * superclass; executeBindings writes the customer's notes into them, so both must be non-null
     * after construction.
     */
    @NonNull
    private final com.brinerex.materialwidgets.widget.MaterialTextView orderNotesText;

    /**
     * Resolves every view once through mapBindings and delegates to the private constructor, so
     * view lookup happens only while the binding is built.
     */
    public FragmentCustomerBindingSw500dpLandImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 69, sIncludes, sViewsWithIds));
    }
    /**
     * Each cast below must match the real view type at that slot, or construction fails with
     * ClassCastException.
     */
    private FragmentCustomerBindingSw500dpLandImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable local fields this binding registers; only local id 0,
        // the customer, is used by updateRegistration and onFieldChange. Each null argument leaves
        // that superclass view field null for this layout, so code using the binding must check
        // those fields before use.
        super(bindingComponent, root, 1
            , (android.view.View) bindings[56]
            , null
            , (android.view.View) bindings[59]
            , null
            , (android.view.View) bindings[62]
            , null
            , null
            , (com.brinerex.sellforge.widget.ReadOnlySpinner) bindings[66]
            , (android.view.View) bindings[28]
            , (com.brinerex.sellforge.widget.ReadOnlySpinner) bindings[50]
            , (android.view.View) bindings[36]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[23]
            , (com.brinerex.sellforge.widget.ReadOnlySpinner) bindings[52]
            , (com.brinerex.sellforge.widget.ReadOnlySpinner) bindings[68]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[53]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[65]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[49]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[51]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[67]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[24]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[32]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[43]
            , (android.widget.ImageView) bindings[1]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[54]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[55]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[57]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[58]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[60]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[61]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[63]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[64]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[27]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[35]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[42]
            , null
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[31]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[29]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[44]
            , (android.widget.TextView) bindings[45]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[47]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[25]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[37]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[41]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[39]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[33]
            , (android.view.View) bindings[30]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ScrollView) bindings[0]
            , (android.view.View) bindings[26]
            , (android.view.View) bindings[38]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[15]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[16]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[17]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[18]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[19]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[20]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[21]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[22]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[4]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[8]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[12]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[6]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[5]
            , (androidx.core.widget.NestedScrollView) bindings[46]
            , (androidx.core.widget.NestedScrollView) bindings[48]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[3]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[9]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[11]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[10]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[7]
            , null
            , (android.view.View) bindings[40]
            , (android.view.View) bindings[34]
            );
        // Clears the tag markers that mapBindings read to find the views carrying bound
        // expressions.
        this.image.setTag(null);
        // Slots 13 and 14 are read after super() returns because these two fields are declared
        // here, not in the superclass.
        this.notesText = (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[13];
        this.notesText.setTag(null);
        this.orderNotesText = (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[14];
        this.orderNotesText.setTag(null);
        this.qrcode.setTag(null);
        this.rootScrollView.setTag(null);
        this.valueAux1.setTag(null);
        this.valueAux2.setTag(null);
        this.valueAux3.setTag(null);
        this.valueAux4.setTag(null);
        this.valueAux5.setTag(null);
        this.valueAux6.setTag(null);
        this.valueAux7.setTag(null);
        this.valueAux8.setTag(null);
        this.valueCode.setTag(null);
        this.valueCountry.setTag(null);
        this.valueDetails.setTag(null);
        this.valueName.setTag(null);
        this.valueNif.setTag(null);
        this.valueStatus.setTag(null);
        this.valueTax.setTag(null);
        this.valueWebPassword.setTag(null);
        this.valueWebUser.setTag(null);
        this.valueZone.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // Sets only the invalidateAll bit, which is part of every mask in executeBindings, so the
        // first pass writes every bound view even before any variable is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning instead of OR-ing is enough, because bit 0x4000000 already selects
                // every block in executeBindings and makes any earlier bits redundant.
                mDirtyFlags = 0x4000000L;
        }
        // Schedules executeBindings instead of running it here, so several invalidations before
        // the next pass collapse into one.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit, including invalidateAll, means work is left; executeBindings resets
            // the flags to 0, which makes this return false again.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Unknown ids return false so the caller can tell the variable was not handled; 18 and 264
        // are the same ids the two setters pass to notifyPropertyChanged.
        boolean variableSet = true;
        if (18 == variableId) {
            // The cast throws ClassCastException if variable is not an ImageResizer; a null value
            // passes through.
            setImageLoader((com.brinerex.sellforge.utils.bitmap.ImageResizer) variable);
        }
        else if (264 == variableId) {
            setCustomer((com.brinerex.sellforge.maintenance.models.CustomerEntry) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setImageLoader(@Nullable com.brinerex.sellforge.utils.bitmap.ImageResizer ImageLoader) {
        // The loader is stored without updateRegistration, so changes inside the loader object do
        // not trigger a rebind; only calling this setter again does.
        this.mImageLoader = ImageLoader;
        synchronized(this) {
            // Bit 0x2 appears only in mask 0x400000f, so a new loader reruns the image load but
            // leaves every text view untouched.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }
    @Override
    public void setCustomer(@Nullable com.brinerex.sellforge.maintenance.models.CustomerEntry Customer) {
        // Registering before storing moves the listener from the previous customer to the new one
        // under local id 0; passing null only removes the old listener.
        updateRegistration(0, Customer);
        this.mCustomer = Customer;
        synchronized(this) {
            // Bit 0x1 is in every per-view mask, so replacing the customer refreshes all bound
            // views; for example, valueCode's mask 0x4000081 matches 0x1.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(264);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local id 0 is ever registered, so any other id returns false and requests no
        // rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeCustomer((com.brinerex.sellforge.maintenance.models.CustomerEntry) object, fieldId);
        }
        return false;
    }
    /**
     * Maps each changed property id to its own dirty bit so executeBindings touches only the
     * matching views. Returning true tells the base class to schedule a rebind; false means the
     * property is not shown here.
     */
    private boolean onChangeCustomer(com.brinerex.sellforge.maintenance.models.CustomerEntry Customer, int fieldId) {
        // Field id 0 signals that all properties changed at once, and it sets bit 0x1, the same
        // bit as replacing the customer.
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
        else if (fieldId == 139) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 132) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 80) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 232) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 5) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 104) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 124) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == 108) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == 43) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        else if (fieldId == 245) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        else if (fieldId == 240) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        else if (fieldId == 88) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        else if (fieldId == 73) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        else if (fieldId == 27) {
            synchronized(this) {
                    mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        else if (fieldId == 74) {
            synchronized(this) {
                    mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        else if (fieldId == 72) {
            synchronized(this) {
                    mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        else if (fieldId == 71) {
            synchronized(this) {
                    mDirtyFlags |= 0x100000L;
            }
            return true;
        }
        else if (fieldId == 68) {
            synchronized(this) {
                    mDirtyFlags |= 0x200000L;
            }
            return true;
        }
        else if (fieldId == 78) {
            synchronized(this) {
                    mDirtyFlags |= 0x400000L;
            }
            return true;
        }
        else if (fieldId == 77) {
            synchronized(this) {
                    mDirtyFlags |= 0x800000L;
            }
            return true;
        }
        else if (fieldId == 76) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000000L;
            }
            return true;
        }
        else if (fieldId == 75) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000000L;
            }
            return true;
        }
        // Unknown property ids return false, so changes to customer properties not shown here
        // cause no rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and zeroing the flags under the lock, then working outside it, means a setter
        // called during this pass sets fresh bits for a later pass instead of having them wiped.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The variables are read once into locals so the whole pass uses one customer and one
        // loader even if a setter runs meanwhile.
        com.brinerex.sellforge.utils.bitmap.ImageResizer imageLoader = mImageLoader;
        android.graphics.drawable.BitmapDrawable qrCode = null;
        com.brinerex.sellforge.maintenance.models.CustomerEntry customer = mCustomer;
        java.lang.String auxtext7 = null;
        java.lang.String auxtext5 = null;
        // With a null customer every value keeps these defaults: texts become null, available is
        // false, and qrCodeVisibility 0 equals View.VISIBLE, so the QR view is shown rather than
        // hidden.
        int qrCodeVisibility = 0;
        java.lang.String webUser = null;
        java.lang.String auxtext4 = null;
        java.lang.String name = null;
        java.lang.String webPassword = null;
        java.lang.String taxName = null;
        java.lang.String auxtext8 = null;
        java.lang.String notes = null;
        java.lang.String code = null;
        android.graphics.drawable.Drawable placeholderBig = null;
        java.lang.String auxtext3 = null;
        java.lang.String orderNotes = null;
        boolean available = false;
        java.lang.String auxtext2 = null;
        java.lang.String nif = null;
        java.lang.String countryName = null;
        java.lang.String details = null;
        java.lang.String auxtext1 = null;
        java.lang.String auxtext6 = null;
        java.lang.String zoneName = null;
        java.lang.String imageUrl = null;

        // 0x7ffffff covers bits 0 to 26, every bit this class sets, so the getter reads run
        // whenever anything at all is dirty.
        if ((dirtyFlags & 0x7ffffffL) != 0) {


            // Each mask combines bit 26 (invalidateAll), bit 0 (customer replaced) and the
            // property's own bit; for example, 0x4000041 is 0x4000000 + 0x40 + 0x1 for available.
            if ((dirtyFlags & 0x4000041L) != 0) {

                    if (customer != null) {
                        // read customer.available
                        available = customer.getAvailable();
                    }
            }
            if ((dirtyFlags & 0x4000021L) != 0) {

                    if (customer != null) {
                        // read customer.qrCodeVisibility
                        qrCodeVisibility = customer.getQRCodeVisibility();
                    }
            }
            if ((dirtyFlags & 0x4000081L) != 0) {

                    if (customer != null) {
                        // read customer.code
                        code = customer.getCode();
                    }
            }
            if ((dirtyFlags & 0x4000101L) != 0) {

                    if (customer != null) {
                        // read customer.nif
                        nif = customer.getNif();
                    }
            }
            if ((dirtyFlags & 0x4000201L) != 0) {

                    if (customer != null) {
                        // read customer.name
                        name = customer.getName();
                    }
            }
            if ((dirtyFlags & 0x4000401L) != 0) {

                    if (customer != null) {
                        // read customer.zoneName
                        zoneName = customer.getZoneName();
                    }
            }
            if ((dirtyFlags & 0x4000801L) != 0) {

                    if (customer != null) {
                        // read customer.countryName
                        countryName = customer.getCountryName();
                    }
            }
            if ((dirtyFlags & 0x4001001L) != 0) {

                    if (customer != null) {
                        // read customer.taxName
                        taxName = customer.getTaxName();
                    }
            }
            if ((dirtyFlags & 0x4002001L) != 0) {

                    if (customer != null) {
                        // read customer.webUser
                        webUser = customer.getWebUser();
                    }
            }
            if ((dirtyFlags & 0x4004001L) != 0) {

                    if (customer != null) {
                        // read customer.webPassword
                        webPassword = customer.getWebPassword();
                    }
            }
            if ((dirtyFlags & 0x4008001L) != 0) {

                    if (customer != null) {
                        // read customer.details
                        details = customer.getDetails();
                    }
            }
            if ((dirtyFlags & 0x4010001L) != 0) {

                    if (customer != null) {
                        // read customer.notes
                        notes = customer.getNotes();
                    }
            }
            if ((dirtyFlags & 0x4020001L) != 0) {

                    if (customer != null) {
                        // read customer.orderNotes
                        orderNotes = customer.getOrderNotes();
                    }
            }
            if ((dirtyFlags & 0x4040001L) != 0) {

                    if (customer != null) {
                        // read customer.auxtext1
                        auxtext1 = customer.getAuxtext1();
                    }
            }
            if ((dirtyFlags & 0x4080001L) != 0) {

                    if (customer != null) {
                        // read customer.auxtext2
                        auxtext2 = customer.getAuxtext2();
                    }
            }
            if ((dirtyFlags & 0x4100001L) != 0) {

                    if (customer != null) {
                        // read customer.auxtext3
                        auxtext3 = customer.getAuxtext3();
                    }
            }
            if ((dirtyFlags & 0x4200001L) != 0) {

                    if (customer != null) {
                        // read customer.auxtext4
                        auxtext4 = customer.getAuxtext4();
                    }
            }
            if ((dirtyFlags & 0x4400001L) != 0) {

                    if (customer != null) {
                        // read customer.auxtext5
                        auxtext5 = customer.getAuxtext5();
                    }
            }
            if ((dirtyFlags & 0x4800001L) != 0) {

                    if (customer != null) {
                        // read customer.auxtext6
                        auxtext6 = customer.getAuxtext6();
                    }
            }
            if ((dirtyFlags & 0x5000001L) != 0) {

                    if (customer != null) {
                        // read customer.auxtext7
                        auxtext7 = customer.getAuxtext7();
                    }
            }
            if ((dirtyFlags & 0x6000001L) != 0) {

                    if (customer != null) {
                        // read customer.auxtext8
                        auxtext8 = customer.getAuxtext8();
                    }
            }
            if ((dirtyFlags & 0x4000011L) != 0) {

                    if (customer != null) {
                        // read customer.QRCode
                        qrCode = customer.getQRCode();
                    }
            }
            // 0x400000f adds bits 0 to 3, so a new loader (0x2) or either image property (0x4 or
            // 0x8) re-reads both values together.
            if ((dirtyFlags & 0x400000fL) != 0) {

                    if (customer != null) {
                        // read customer.placeholderBig
                        placeholderBig = customer.getPlaceholderBig();
                        // read customer.imageUrl
                        imageUrl = customer.getImageUrl();
                    }
            }
        }
        // This block sits outside the read checks so that a loader change alone still reloads the
        // image, using the imageUrl and placeholderBig read above.
        if ((dirtyFlags & 0x400000fL) != 0) {

                com.brinerex.sellforge.reports_ok.BindingHelper.loadImage(this.image, imageLoader, 0.0f, imageUrl, true, placeholderBig, null);
        }
        if ((dirtyFlags & 0x4000041L) != 0) {

                // One boolean feeds both the converted text and valueStatus.setAvailable, so the
                // two stay in step under bit 0x40.
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueStatus, com.brinerex.sellforge.utils.databinding.ConvertersHelper.convertBooleanToString(available));
            this.valueStatus.setAvailable(available);
        }
        if ((dirtyFlags & 0x4010001L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.notesText, notes);
        }
        if ((dirtyFlags & 0x4020001L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.orderNotesText, orderNotes);
        }
        if ((dirtyFlags & 0x4000011L) != 0) {

            // With a null customer the drawable passed is null, which clears any previous QR
            // image.
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.qrcode, qrCode);
        }
        if ((dirtyFlags & 0x4000021L) != 0) {

            // Visibility is written under bit 0x20, separately from the drawable under 0x10, so
            // changing one does not rewrite the other.
            this.qrcode.setVisibility(qrCodeVisibility);
        }
        if ((dirtyFlags & 0x4040001L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueAux1, auxtext1);
        }
        if ((dirtyFlags & 0x4080001L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueAux2, auxtext2);
        }
        if ((dirtyFlags & 0x4100001L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueAux3, auxtext3);
        }
        if ((dirtyFlags & 0x4200001L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueAux4, auxtext4);
        }
        if ((dirtyFlags & 0x4400001L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueAux5, auxtext5);
        }
        if ((dirtyFlags & 0x4800001L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueAux6, auxtext6);
        }
        if ((dirtyFlags & 0x5000001L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueAux7, auxtext7);
        }
        if ((dirtyFlags & 0x6000001L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueAux8, auxtext8);
        }
        // The text views are written in a different order from the reads above; order does not
        // matter, because each write depends only on its own local.
        if ((dirtyFlags & 0x4000201L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueName, name);
        }
        if ((dirtyFlags & 0x4000101L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueNif, nif);
        }
        if ((dirtyFlags & 0x4000081L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueCode, code);
        }
        if ((dirtyFlags & 0x4000801L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueCountry, countryName);
        }
        if ((dirtyFlags & 0x4001001L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueTax, taxName);
        }
        if ((dirtyFlags & 0x4002001L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueWebUser, webUser);
        }
        if ((dirtyFlags & 0x4004001L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueWebPassword, webPassword);
        }
        if ((dirtyFlags & 0x4008001L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueDetails, details);
        }
        if ((dirtyFlags & 0x4000401L) != 0) {

            // valueZone's mask 0x4000401 must stay equal to the mask of the block that reads
            // zoneName, or the view could be written with a value that was never read.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueZone, zoneName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): customer
        flag 1 (0x2L): imageLoader
        flag 26 (0x4000000L): invalidateAll
    flag mapping end*/
}
