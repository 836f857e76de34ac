/*
 * Binds a CustomerEntry and an ImageResizer onto a scrolling customer detail screen whose view
 * fields come from CustomerFragmentBinding. The constructor resolves 75 views from the root, hands
 * them to the superclass and schedules a first full bind. Setters and property changes on the
 * observed customer only set bits in mDirtyFlags and request a rebind. executeBindings later takes
 * and clears that mask under the object lock, reads only the customer properties whose bits are
 * set, and writes them into the matching views. Bit 0 (customer replaced) and bit 26 (invalidate
 * all) appear in every mask, so either one refreshes every bound view.
 */
package com.brinerex.sellforge.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.brinerex.sellforge.R;
import com.brinerex.sellforge.reports_ok.BindingHelper;

/**
 * The view fields and the customer and statusInfo variables used here are inherited. This class
 * adds only two note views, the dirty-bit bookkeeping and the mapping from customer properties to
 * views.
 */
public class CustomerDetailBinding2 extends CustomerFragmentBinding  {

    /**
     * Null means the layout has no included sub-layouts to map.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps layout ids to binding slots 23 through 74. mapBindings stores each view it finds at its
     * slot, and the private constructor casts bindings[n] by those slot numbers.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // For example, R.id.customerLayout lands in slot 23, which the constructor casts to
        // ConstraintLayout.
        sViewsWithIds.put(R.id.customerLayout, 23);
        sViewsWithIds.put(R.id.headerGeneral, 24);
        sViewsWithIds.put(R.id.infoStatus, 25);
        sViewsWithIds.put(R.id.statusDivider, 26);
        sViewsWithIds.put(R.id.infoCode, 27);
        sViewsWithIds.put(R.id.codeDivider, 28);
        sViewsWithIds.put(R.id.infoNif, 29);
        sViewsWithIds.put(R.id.nifDivider, 30);
        sViewsWithIds.put(R.id.infoName, 31);
        sViewsWithIds.put(R.id.headerContacts, 32);
        // Spinner ids land in slots 33, 35, 72 and 74, and each of those slots is cast to
        // ReadOnlySpinner.
        sViewsWithIds.put(R.id.contactsSpinner, 33);
        sViewsWithIds.put(R.id.headerDealers, 34);
        sViewsWithIds.put(R.id.dealersSpinner, 35);
        sViewsWithIds.put(R.id.headerInfo, 36);
        sViewsWithIds.put(R.id.infoZone, 37);
        sViewsWithIds.put(R.id.zoneDivider, 38);
        sViewsWithIds.put(R.id.infoCountry, 39);
        sViewsWithIds.put(R.id.countryDivider, 40);
        sViewsWithIds.put(R.id.infoTax, 41);
        sViewsWithIds.put(R.id.taxDivider, 42);
        sViewsWithIds.put(R.id.infoWebUser, 43);
        sViewsWithIds.put(R.id.webUserDivider, 44);
        sViewsWithIds.put(R.id.infoWebPassword, 45);
        sViewsWithIds.put(R.id.webPasswordDivider, 46);
        sViewsWithIds.put(R.id.infoDetails, 47);
        sViewsWithIds.put(R.id.headerNotes, 48);
        sViewsWithIds.put(R.id.infoNotes, 49);
        sViewsWithIds.put(R.id.infoNotesButton, 50);
        sViewsWithIds.put(R.id.valueNotes, 51);
        sViewsWithIds.put(R.id.infoDivider, 52);
        sViewsWithIds.put(R.id.infoOrderNotes, 53);
        sViewsWithIds.put(R.id.valueOrderNotes, 54);
        sViewsWithIds.put(R.id.headerAux, 55);
        sViewsWithIds.put(R.id.infoAux1, 56);
        sViewsWithIds.put(R.id.aux1Divider, 57);
        sViewsWithIds.put(R.id.infoAux2, 58);
        sViewsWithIds.put(R.id.aux2Divider, 59);
        sViewsWithIds.put(R.id.infoAux3, 60);
        sViewsWithIds.put(R.id.aux3Divider, 61);
        sViewsWithIds.put(R.id.infoAux4, 62);
        sViewsWithIds.put(R.id.aux4Divider, 63);
        sViewsWithIds.put(R.id.infoAux5, 64);
        sViewsWithIds.put(R.id.aux5Divider, 65);
        sViewsWithIds.put(R.id.infoAux6, 66);
        sViewsWithIds.put(R.id.aux6Divider, 67);
        sViewsWithIds.put(R.id.infoAux7, 68);
        sViewsWithIds.put(R.id.aux7Divider, 69);
        sViewsWithIds.put(R.id.infoAux8, 70);
        sViewsWithIds.put(R.id.headerBanks, 71);
        sViewsWithIds.put(R.id.banksSpinner, 72);
        sViewsWithIds.put(R.id.headerFiles, 73);
        sViewsWithIds.put(R.id.filesSpinner, 74);
    }
    // views
    private final com.brinerex.materialwidgets.widget.MaterialTextView mboundView13;
    /**
     * mboundView13 and mboundView14 are held only by this class. They receive the customer's notes
     * and order notes.
     */
    private final com.brinerex.materialwidgets.widget.MaterialTextView mboundView14;

    /**
     * Asks mapBindings for 75 slots, numbered 0 to 74, which covers the highest slot in
     * sViewsWithIds.
     */
    public CustomerDetailBinding2(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 75, sIncludes, sViewsWithIds));
    }
    /**
     * Receives the slot array filled by the public constructor and hands each view to the
     * superclass in that constructor's parameter order.
     */
    private CustomerDetailBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The third argument of 1 is the number of observable slots, matching the single slot 0
        // that setCustomer registers.
        super(bindingComponent, root, 1
            , (android.view.View) bindings[57]
            , (android.view.View) bindings[59]
            , (android.view.View) bindings[61]
            , (android.view.View) bindings[63]
            , (android.view.View) bindings[65]
            , (android.view.View) bindings[67]
            , (android.view.View) bindings[69]
            , (com.brinerex.sellforge.widget.ReadOnlySpinner) bindings[72]
            , (android.view.View) bindings[28]
            , (com.brinerex.sellforge.widget.ReadOnlySpinner) bindings[33]
            , (android.view.View) bindings[40]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[23]
            , (com.brinerex.sellforge.widget.ReadOnlySpinner) bindings[35]
            , (com.brinerex.sellforge.widget.ReadOnlySpinner) bindings[74]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[55]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[71]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[32]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[34]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[73]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[24]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[36]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[48]
            , (android.widget.ImageView) bindings[1]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[56]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[58]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[60]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[62]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[64]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[66]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[68]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[70]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[27]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[39]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[47]
            , (android.view.View) bindings[52]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[31]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[29]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[49]
            , (android.widget.TextView) bindings[50]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[53]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[25]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[41]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[45]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[43]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[37]
            , (android.view.View) bindings[30]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ScrollView) bindings[0]
            , (android.view.View) bindings[26]
            , (android.view.View) bindings[42]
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
            , (androidx.core.widget.NestedScrollView) bindings[51]
            , (androidx.core.widget.NestedScrollView) bindings[54]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[3]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[9]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[11]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[10]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[7]
            , (android.view.View) bindings[46]
            , (android.view.View) bindings[44]
            , (android.view.View) bindings[38]
            );
        // Once each view is held in a field, its tag is reset to null so the tag no longer carries
        // a value used by the view lookup.
        this.avatarImage.setTag(null);
        this.mboundView13 = (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView14 = (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[14];
        this.mboundView14.setTag(null);
        this.qrImage.setTag(null);
        this.contentScroll.setTag(null);
        this.saveText.setTag(null);
        this.cancelText.setTag(null);
        this.deleteText.setTag(null);
        this.editText.setTag(null);
        this.shareText.setTag(null);
        this.printText.setTag(null);
        this.exportText.setTag(null);
        this.importText.setTag(null);
        this.syncText.setTag(null);
        this.historyText.setTag(null);
        this.notificationText.setTag(null);
        this.reminderText.setTag(null);
        this.helpText.setTag(null);
        this.headerTitle.setTag(null);
        this.headerSubtitle.setTag(null);
        this.sectionTitle.setTag(null);
        this.sectionSubtitle.setTag(null);
        this.footnoteText.setTag(null);
        // Attaches this binding to the root view.
        setRootTag(root);
        // Schedules the first executeBindings pass with a full refresh.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so any other pending bits are dropped. This is safe
                // because bit 26 alone satisfies every mask in executeBindings.
                mDirtyFlags = 0x4000000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reports true while any bit is set, including right after construction, and false
            // once executeBindings has cleared the mask.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Routes a variable by id. Id 124 goes to setStatusInfo and id 49 goes to setCustomer. Any
        // other id returns false, so the caller can tell the variable was not handled. A value of
        // the wrong type fails with ClassCastException at the cast.
        boolean variableSet = true;
        if (124 == variableId) {
            setStatusInfo((com.brinerex.sellforge.utils.bitmap.ImageResizer) variable);
        }
        else if (49 == variableId) {
            // The value is cast to CustomerEntry before setCustomer registers it for change
            // tracking.
            setCustomer((com.brinerex.sellforge.maintenance.models.CustomerEntry) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setStatusInfo(@Nullable com.brinerex.sellforge.utils.bitmap.ImageResizer StatusInfo) {
        // No updateRegistration call is made here, so changes inside the ImageResizer do not
        // trigger rebinds. Only assigning a new one sets bit 1, and bit 1 appears only in the
        // avatar mask 0x400000f.
        this.statusInfo = StatusInfo;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Notifies listeners on this binding under the same id that setVariable accepts, and then
        // schedules a rebind.
        notifyPropertyChanged(124);
        super.requestRebind();
    }
    @Override
    public void setCustomer(@Nullable com.brinerex.sellforge.maintenance.models.CustomerEntry Customer) {
        // Puts the new customer in observable slot 0, so its later property changes arrive in
        // onFieldChange with localFieldId 0.
        updateRegistration(0, Customer);
        this.customer = Customer;
        synchronized(this) {
            // Bit 0 appears in every mask in executeBindings, so replacing the customer refreshes
            // every bound view.
            mDirtyFlags |= 0x1L;
        }
        // Notifies under id 49, the same id setVariable maps to setCustomer.
        notifyPropertyChanged(49);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is registered. Any other localFieldId returns false and marks nothing dirty.
        switch (localFieldId) {
            case 0 :
                return onChangeCustomer((com.brinerex.sellforge.maintenance.models.CustomerEntry) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCustomer(com.brinerex.sellforge.maintenance.models.CustomerEntry CustomerObj, int fieldId) {
        // A change with fieldId 0 sets the same bit as replacing the customer, so every
        // customer-backed view is rebound.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 126) {
            // For example, fieldId 126 sets 0x4, which only the mask 0x400000f contains, so only
            // the avatar image reloads. fieldId 181 sets 0x8 with the same effect.
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 181) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 190) {
            // fieldId 190 sets the QR drawable bit. fieldId 191 sets the separate visibility bit,
            // so the image and its visibility update independently.
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 191) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 11) {
            // fieldId 11 sets 0x40, which drives both the status label text and setAvailable on
            // headerTitle.
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 34) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 156) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 153) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 266) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == 45) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == 230) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        else if (fieldId == 264) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        else if (fieldId == 263) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        else if (fieldId == 83) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        else if (fieldId == 159) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        else if (fieldId == 168) {
            synchronized(this) {
                    mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        else if (fieldId == 3) {
            // fieldIds 3 through 10 set bits 0x40000 through 0x2000000 in order, one for each of
            // auxtext1 to auxtext8. Each bit refreshes a single text view.
            synchronized(this) {
                    mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        else if (fieldId == 4) {
            synchronized(this) {
                    mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        else if (fieldId == 5) {
            synchronized(this) {
                    mDirtyFlags |= 0x100000L;
            }
            return true;
        }
        else if (fieldId == 6) {
            synchronized(this) {
                    mDirtyFlags |= 0x200000L;
            }
            return true;
        }
        else if (fieldId == 7) {
            synchronized(this) {
                    mDirtyFlags |= 0x400000L;
            }
            return true;
        }
        else if (fieldId == 8) {
            synchronized(this) {
                    mDirtyFlags |= 0x800000L;
            }
            return true;
        }
        else if (fieldId == 9) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000000L;
            }
            return true;
        }
        else if (fieldId == 10) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000000L;
            }
            return true;
        }
        // An unrecognised fieldId changes no bits and returns false, so no rebind is signalled.
        return false;
    }

    @Override
    protected void executeBindings() {
                long dirtyFlags = 0;
        // Takes the mask and zeroes it inside one lock. A setter or change that arrives during the
        // pass sets fresh bits and is applied on the next pass, not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
                // The variables are copied to locals so the whole pass works from one customer and
                // one statusInfo, even if a setter runs meanwhile.
                com.brinerex.sellforge.utils.bitmap.ImageResizer statusInfo = this.statusInfo;
        com.brinerex.sellforge.maintenance.models.CustomerEntry customer = this.customer;
        // These defaults are what the views receive when the customer is null: null texts,
        // available false, visibility 0 (View.VISIBLE) and no QR drawable.
        boolean customerAvailable = false;
        java.lang.String tax = null;
        java.lang.String details = null;
        java.lang.String customerOrderNotes = null;
        java.lang.String customerNotes = null;
        java.lang.String customerName = null;
        java.lang.String nif = null;
        java.lang.String code = null;
        int customerQRCodeVisibility = 0;
        android.graphics.drawable.BitmapDrawable customerQRCode = null;
        android.graphics.drawable.Drawable customerPlaceholderBig = null;
        java.lang.String customerImageUrl = null;
        java.lang.String customerWebPassword = null;
        java.lang.String customerWebUser = null;
        java.lang.String customerZoneName = null;
        java.lang.String countryNameCustomerCountryName = null;
        java.lang.String customerAuxtext1 = null;
        java.lang.String customerAuxtext2 = null;
        java.lang.String customerAuxtext3 = null;
        java.lang.String customerAuxtext4 = null;
        java.lang.String customerAuxtext5 = null;
        java.lang.String customerAuxtext6 = null;
        java.lang.String customerAuxtext7 = null;
        java.lang.String customerAuxtext8 = null;

        // Every defined bit lies within 0x7ffffff (bits 0 to 26), so this skips the reads only
        // when the snapshot is zero.
        if ((dirtyFlags & 0x7ffffffL) != 0) {

            // Each read is guarded by its own property bit plus bit 0 and bit 26. Here 0x4000041
            // combines bit 6 (available) with those two.
            if ((dirtyFlags & 0x4000041L) != 0) {
                if (customer != null) {
                    // read customer.available
                    customerAvailable = customer.getAvailable();
                }
            }
            // Mask 0x4001001 is bit 12 plus bits 0 and 26, so a taxName change alone rereads only
            // the tax name.
            if ((dirtyFlags & 0x4001001L) != 0) {
                if (customer != null) {
                    // read customer.taxName
                    tax = customer.getTaxName();
                }
            }
            if ((dirtyFlags & 0x4008001L) != 0) {
                if (customer != null) {
                    // read customer.details
                    details = customer.getDetails();
                }
            }
            if ((dirtyFlags & 0x4020001L) != 0) {
                if (customer != null) {
                    // read customer.orderNotes
                    customerOrderNotes = customer.getOrderNotes();
                }
            }
            if ((dirtyFlags & 0x4010001L) != 0) {
                if (customer != null) {
                    // read customer.notes
                    customerNotes = customer.getNotes();
                }
            }
            if ((dirtyFlags & 0x4000201L) != 0) {
                if (customer != null) {
                    // read customer.name
                    customerName = customer.getName();
                }
            }
            if ((dirtyFlags & 0x4000101L) != 0) {
                if (customer != null) {
                    // read customer.nif
                    nif = customer.getNif();
                }
            }
            if ((dirtyFlags & 0x4000081L) != 0) {
                if (customer != null) {
                    // read customer.code
                    code = customer.getCode();
                }
            }
            if ((dirtyFlags & 0x4000011L) != 0) {
                if (customer != null) {
                    // read customer.qRCode
                    customerQRCode = customer.getQRCode();
                }
            }
            // The placeholder and the image URL are read together under 0x400000f, which also
            // holds the statusInfo bit. A new statusInfo therefore rereads both values before the
            // avatar loads again.
            if ((dirtyFlags & 0x400000fL) != 0) {
                if (customer != null) {
                    // read customer.placeholderBig
                    customerPlaceholderBig = customer.getPlaceholderBig();
                    // read customer.imageUrl
                    customerImageUrl = customer.getImageUrl();
                }
            }
            if ((dirtyFlags & 0x4004001L) != 0) {
                if (customer != null) {
                    // read customer.webPassword
                    customerWebPassword = customer.getWebPassword();
                }
            }
            // For example, fieldId 264 sets 0x2000. Of all the masks, only 0x4002001 matches it,
            // so only webUser is read and only sectionSubtitle is written.
            if ((dirtyFlags & 0x4002001L) != 0) {
                if (customer != null) {
                    // read customer.webUser
                    customerWebUser = customer.getWebUser();
                }
            }
            if ((dirtyFlags & 0x4000401L) != 0) {
                if (customer != null) {
                    // read customer.zoneName
                    customerZoneName = customer.getZoneName();
                }
            }
            if ((dirtyFlags & 0x4000801L) != 0) {
                if (customer != null) {
                    // read customer.countryName
                    countryNameCustomerCountryName = customer.getCountryName();
                }
            }
            if ((dirtyFlags & 0x4040001L) != 0) {
                if (customer != null) {
                    // read customer.auxtext1
                    customerAuxtext1 = customer.getAuxtext1();
                }
            }
            if ((dirtyFlags & 0x4080001L) != 0) {
                if (customer != null) {
                    // read customer.auxtext2
                    customerAuxtext2 = customer.getAuxtext2();
                }
            }
            if ((dirtyFlags & 0x4100001L) != 0) {
                if (customer != null) {
                    // read customer.auxtext3
                    customerAuxtext3 = customer.getAuxtext3();
                }
            }
            if ((dirtyFlags & 0x4200001L) != 0) {
                if (customer != null) {
                    // read customer.auxtext4
                    customerAuxtext4 = customer.getAuxtext4();
                }
            }
            if ((dirtyFlags & 0x4400001L) != 0) {
                if (customer != null) {
                    // read customer.auxtext5
                    customerAuxtext5 = customer.getAuxtext5();
                }
            }
            if ((dirtyFlags & 0x4800001L) != 0) {
                if (customer != null) {
                    // read customer.auxtext6
                    customerAuxtext6 = customer.getAuxtext6();
                }
            }
            if ((dirtyFlags & 0x5000001L) != 0) {
                if (customer != null) {
                    // read customer.auxtext7
                    customerAuxtext7 = customer.getAuxtext7();
                }
            }
            if ((dirtyFlags & 0x6000001L) != 0) {
                if (customer != null) {
                    // read customer.auxtext8
                    customerAuxtext8 = customer.getAuxtext8();
                }
            }
            // Mask 0x4000021 uses bit 5, separate from the drawable's bit 4.
            if ((dirtyFlags & 0x4000021L) != 0) {
                if (customer != null) {
                    // read customer.qRCodeVisibility
                    customerQRCodeVisibility = customer.getQRCodeVisibility();
                }
            }
        }
        // The avatar reload runs whenever the customer, statusInfo, or either image bit changes,
        // or on invalidateAll.
        if ((dirtyFlags & 0x400000fL) != 0) {

            // Passes the ImageResizer, the URL and the large placeholder from the same pass to
            // BindingHelper.loadImage. With a null customer, the URL and placeholder are both
            // null.
            BindingHelper.loadImage(this.avatarImage, statusInfo, 0.0f, customerImageUrl, true, customerPlaceholderBig, (android.graphics.drawable.Drawable) null);
        }
        if ((dirtyFlags & 0x4000021L) != 0) {

            // The customer's integer is passed straight to setVisibility. A null customer yields
            // 0, so the view stays visible.
            this.qrImage.setVisibility(customerQRCodeVisibility);
        }
        if ((dirtyFlags & 0x4000011L) != 0) {

            // Sets the customer's BitmapDrawable on qrImage, or null when there is no customer.
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.qrImage, customerQRCode);
        }
        if ((dirtyFlags & 0x4040001L) != 0) {

            // auxtext1 through auxtext8 go to saveText, cancelText, deleteText, editText,
            // shareText, printText, exportText and importText in that order, each under its own
            // bit.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.saveText, customerAuxtext1);
        }
        if ((dirtyFlags & 0x4080001L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.cancelText, customerAuxtext2);
        }
        if ((dirtyFlags & 0x4100001L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.deleteText, customerAuxtext3);
        }
        if ((dirtyFlags & 0x4200001L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.editText, customerAuxtext4);
        }
        if ((dirtyFlags & 0x4400001L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.shareText, customerAuxtext5);
        }
        if ((dirtyFlags & 0x4800001L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.printText, customerAuxtext6);
        }
        if ((dirtyFlags & 0x5000001L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.exportText, customerAuxtext7);
        }
        if ((dirtyFlags & 0x6000001L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.importText, customerAuxtext8);
        }
        if ((dirtyFlags & 0x4000081L) != 0) {

            // The customer code is written to syncText.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.syncText, code);
        }
        if ((dirtyFlags & 0x4000801L) != 0) {

            // The country name is written to historyText.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.historyText, countryNameCustomerCountryName);
        }
        if ((dirtyFlags & 0x4008001L) != 0) {

            // The details text is written to notificationText.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.notificationText, details);
        }
        if ((dirtyFlags & 0x4000201L) != 0) {

            // The customer name is written to reminderText.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.reminderText, customerName);
        }
        if ((dirtyFlags & 0x4000101L) != 0) {

            // The nif value is written to helpText.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.helpText, nif);
        }
        if ((dirtyFlags & 0x4000041L) != 0) {

            // The text comes from CurrencyFormatter.statusLabel(customerAvailable), and the same
            // flag is passed to setAvailable, so label and state always change together under bit
            // 6.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.headerTitle, com.brinerex.sellforge.utils.formatting.CurrencyFormatter.statusLabel(customerAvailable));
            this.headerTitle.setAvailable(customerAvailable);
        }
        if ((dirtyFlags & 0x4001001L) != 0) {

            // The tax name is written to headerSubtitle.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.headerSubtitle, tax);
        }
        if ((dirtyFlags & 0x4004001L) != 0) {

            // The web password is written to sectionTitle, and the web user to sectionSubtitle
            // below, each under its own bit.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.sectionTitle, customerWebPassword);
        }
        if ((dirtyFlags & 0x4002001L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.sectionSubtitle, customerWebUser);
        }
        if ((dirtyFlags & 0x4000401L) != 0) {

            // The zone name is written to footnoteText.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.footnoteText, customerZoneName);
        }
        if ((dirtyFlags & 0x4010001L) != 0) {

            // The notes are written to the privately held mboundView13 under bit 16.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView13, customerNotes);
        }
        if ((dirtyFlags & 0x4020001L) != 0) {

            // The order notes are written to mboundView14 under bit 17.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView14, customerOrderNotes);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): customer
        flag 1 (0x2L): statusInfo
        flag 2 (0x4L), flag 3 (0x8L): customer image url and placeholder
        flag 4 (0x10L): customer.qRCode
        flag 5 (0x20L): customer.qRCodeVisibility
        flag 6 (0x40L): customer.available
        flag 7 (0x80L): customer.code
        flag 8 (0x100L): customer.nif
        flag 9 (0x200L): customer.name
        flag 10 (0x400L): customer.zoneName
        flag 11 (0x800L): customer.countryName
        flag 12 (0x1000L): customer.taxName
        flag 13 (0x2000L): customer.webUser
        flag 14 (0x4000L): customer.webPassword
        flag 15 (0x8000L): customer.details
        flag 16 (0x10000L): customer.notes
        flag 17 (0x20000L): customer.orderNotes
        flag 18 (0x40000L): customer.auxtext1
        flag 19 (0x80000L): customer.auxtext2
        flag 20 (0x100000L): customer.auxtext3
        flag 21 (0x200000L): customer.auxtext4
        flag 22 (0x400000L): customer.auxtext5
        flag 23 (0x800000L): customer.auxtext6
        flag 24 (0x1000000L): customer.auxtext7
        flag 25 (0x2000000L): customer.auxtext8
        flag 26 (0x4000000L): invalidate all
      flag mapping end*/
}
