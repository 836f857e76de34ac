/*
 * Binds a customer record and an image loader to the customer detail layout, and uses a bitmask of
 * dirty flags to keep the views in step with the data. The constructor finds every view of the
 * inflated root, hands most of them to the base class, keeps two in local fields and schedules a
 * full bind. Setters and property-change callbacks from the observed customer set bits in
 * mDirtyFlags under a lock and ask for a rebind. executeBindings later takes and clears those
 * bits, then reads only the customer properties and updates only the views whose masks overlap
 * them. Flag 0x4000000 is part of every mask, so invalidateAll refreshes every bound view.
 */
package com.brinerex.sellforge.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brinerex.sellforge.R;

public class FragmentCustomerBindingImpl extends FragmentCustomerBinding { 

    /**
     * Null because the layout pulls in no included layouts, so mapBindings has no nested bindings
     * to resolve.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id that has no binding expression to its fixed slot in the bindings array.
     * The slots run from 23 to 74; mapBindings fills slots 0 to 22 from the layout's binding tags
     * instead.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The slot numbers are positional, and the private constructor reads them back by index,
        // so a slot changed here must also be changed in that constructor's casts.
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
        sViewsWithIds.put(R.id.headerContacts, 32);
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
    @NonNull
    private final com.brinerex.materialwidgets.widget.MaterialTextView notesValue;
    /**
     * notesValue (slot 13) and orderNotesValue (slot 14) are kept here rather than in the base
     * class, because only this class writes to them in executeBindings.
     */
    @NonNull
    private final com.brinerex.materialwidgets.widget.MaterialTextView orderNotesValue;

    public FragmentCustomerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 75 is the size of the bindings array, slots 0 to 74, which covers the largest index
        // placed in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 75, sIncludes, sViewsWithIds));
    }
    private FragmentCustomerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable local fields; only the customer, at local field id 0,
        // is ever registered through updateRegistration. Each cast must match the view type at
        // that slot, or construction fails with a ClassCastException.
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
        // Clears the binding tag that mapBindings used to find each bound view, so the view's tag
        // is free for other uses once the binding exists.
        this.image.setTag(null);
        // Slot 13 is not among the arguments passed to the base class, so it is cast and stored
        // here.
        this.notesValue = (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[13];
        this.notesValue.setTag(null);
        this.orderNotesValue = (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[14];
        this.orderNotesValue.setTag(null);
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
        // Links this binding to the root view so the binding can later be looked up from that
        // view.
        setRootTag(root);
        // Schedules the first full bind. Before that, no view shows customer data.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // mDirtyFlags is changed from setters and from observer callbacks, so every read and write
        // holds the lock on this object.
        synchronized(this) {
                // Replaces rather than ORs the flags: flag 26 alone is enough, because every mask
                // in executeBindings includes 0x4000000, so all views are rewritten on the next
                // pass.
                mDirtyFlags = 0x4000000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including those set by a setter or a property change not yet bound,
            // counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for a variable id this layout does not declare, so callers can tell the
        // value was ignored.
        boolean variableSet = true;
        // 18: imageLoader, 264: customer
        if (18 == variableId) {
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
        // The loader is not observed, so only flag 1 is set. Of all the masks, only 0x400000f
        // includes 0x2, so a new loader reloads the image and leaves the text views alone.
        this.mImageLoader = ImageLoader;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Tells anyone listening to this binding that its imageLoader variable changed, before the
        // rebind runs.
        notifyPropertyChanged(18);
        super.requestRebind();
    }
    @Override
    public void setCustomer(@Nullable com.brinerex.sellforge.maintenance.models.CustomerEntry Customer) {
        // Done before assigning mCustomer, so the listener moves from the previous customer to the
        // new one. Passing null only removes the old listener.
        updateRegistration(0, Customer);
        this.mCustomer = Customer;
        synchronized(this) {
            // Bit 0x1 is in every mask in executeBindings, so replacing the customer re-reads
            // every customer property and rewrites every bound view.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(264);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field id 0 is the only registration made in setCustomer. Any other id is ignored
        // and returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeCustomer((com.brinerex.sellforge.maintenance.models.CustomerEntry) object, fieldId);
        }
        return false;
    }
    // Maps the changed property id of the customer to its dirty flag (see flag mapping below)
    private boolean onChangeCustomer(com.brinerex.sellforge.maintenance.models.CustomerEntry CustomerEntry, int fieldId) {
        // A field id of 0 sets the same bit as setCustomer, so it is treated like a change of the
        // whole customer and triggers a full customer rebind.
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
        // An unknown field id returns false, so no rebind is requested for a property this layout
        // does not display.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes the flags and zeroes them in one locked step. Any change that comes in while the
        // views are being updated sets fresh bits and is bound on the next pass instead of being
        // lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Every local defaults to null, 0 or false. If the customer is null, the text views are
        // given null and the QR code view is given visibility 0, which is View.VISIBLE.
        android.graphics.drawable.BitmapDrawable customerQRCode = null;
        java.lang.String customerTaxName = null;
        java.lang.String customerAuxtext2 = null;
        int customerQRCodeVisibility = 0;
        android.graphics.drawable.Drawable customerPlaceholderBig = null;
        java.lang.String customerOrderNotes = null;
        com.brinerex.sellforge.utils.bitmap.ImageResizer imageLoader = mImageLoader;
        java.lang.String customerImageUrl = null;
        java.lang.String customerAuxtext6 = null;
        java.lang.String customerWebPassword = null;
        java.lang.String customerCode = null;
        boolean customerAvailable = false;
        java.lang.String customerNif = null;
        java.lang.String customerWebUser = null;
        java.lang.String customerAuxtext7 = null;
        com.brinerex.sellforge.maintenance.models.CustomerEntry customer = mCustomer;
        java.lang.String customerDetails = null;
        java.lang.String customerAuxtext8 = null;
        java.lang.String customerAuxtext5 = null;
        java.lang.String customerAuxtext4 = null;
        java.lang.String customerCountryName = null;
        java.lang.String customerAuxtext1 = null;
        java.lang.String customerAuxtext3 = null;
        java.lang.String customerName = null;
        java.lang.String customerZoneName = null;
        java.lang.String customerNotes = null;

        // 0x4000041 is flag 26, flag 6 (0x40) and flag 0 (0x1), so the available state is read
        // only on a full invalidate, a new customer or a change to that one property.
        if ((dirtyFlags & 0x4000041L) != 0) {
                    if (customer != null) {
                        // read customer.available
                        customerAvailable = customer.getAvailable();
                    }
        }
        // Each read below uses exactly the same mask as the view write that consumes it further
        // down, so a value is fetched only when its view will be updated.
        if ((dirtyFlags & 0x4000011L) != 0) {
                    if (customer != null) {
                        // read customer.QRCode
                        customerQRCode = customer.getQRCode();
                    }
        }
        if ((dirtyFlags & 0x4000201L) != 0) {
                    if (customer != null) {
                        // read customer.name
                        customerName = customer.getName();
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
                        customerCountryName = customer.getCountryName();
                    }
        }
        if ((dirtyFlags & 0x4000101L) != 0) {
                    if (customer != null) {
                        // read customer.nif
                        customerNif = customer.getNif();
                    }
        }
        if ((dirtyFlags & 0x4000081L) != 0) {
                    if (customer != null) {
                        // read customer.code
                        customerCode = customer.getCode();
                    }
        }
        if ((dirtyFlags & 0x4000021L) != 0) {
                    if (customer != null) {
                        // read customer.QRCodeVisibility
                        customerQRCodeVisibility = customer.getQRCodeVisibility();
                    }
        }
        if ((dirtyFlags & 0x4001001L) != 0) {
                    if (customer != null) {
                        // read customer.taxName
                        customerTaxName = customer.getTaxName();
                    }
        }
        // 0x400000f covers flags 0 to 3 and 26, so both image inputs are re-read when the
        // customer, the loader, the image url or the placeholder changes. The loader comes from
        // mImageLoader, not the customer.
        if ((dirtyFlags & 0x400000fL) != 0) {
                if (customer != null) {
                    // read customer.placeholderBig
                    customerPlaceholderBig = customer.getPlaceholderBig();
                    // read customer.imageUrl
                    customerImageUrl = customer.getImageUrl();
                }
        }
        if ((dirtyFlags & 0x4002001L) != 0) {
                    if (customer != null) {
                        // read customer.webUser
                        customerWebUser = customer.getWebUser();
                    }
        }
        if ((dirtyFlags & 0x4004001L) != 0) {
                    if (customer != null) {
                        // read customer.webPassword
                        customerWebPassword = customer.getWebPassword();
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
        // 0x5000001 is 0x4000000 plus 0x1000000 (flag 24) plus 0x1. Auxtext7 is tested before
        // auxtext6 here, but the order of reads does not matter because each fills its own local.
        if ((dirtyFlags & 0x5000001L) != 0) {
                    if (customer != null) {
                        // read customer.auxtext7
                        customerAuxtext7 = customer.getAuxtext7();
                    }
        }
        if ((dirtyFlags & 0x4800001L) != 0) {
                    if (customer != null) {
                        // read customer.auxtext6
                        customerAuxtext6 = customer.getAuxtext6();
                    }
        }
        if ((dirtyFlags & 0x4008001L) != 0) {
                    if (customer != null) {
                        // read customer.details
                        customerDetails = customer.getDetails();
                    }
        }
        // Worked trace: a notes change sets 0x10000 in onChangeCustomer, so dirtyFlags is 0x10000.
        // Of all the masks, only 0x4010001 overlaps it, so getNotes is the only read and
        // notesValue the only view written.
        if ((dirtyFlags & 0x4010001L) != 0) {
                    if (customer != null) {
                        // read customer.notes
                        customerNotes = customer.getNotes();
                    }
        }
        if ((dirtyFlags & 0x4040001L) != 0) {
                    if (customer != null) {
                        // read customer.auxtext1
                        customerAuxtext1 = customer.getAuxtext1();
                    }
        }
        if ((dirtyFlags & 0x4020001L) != 0) {
                    if (customer != null) {
                        // read customer.orderNotes
                        customerOrderNotes = customer.getOrderNotes();
                    }
        }
        // 0x6000001 is 0x2000000 (flag 25) plus 0x4000000 plus 0x1, so this is the auxtext8 mask
        // even though its leading digit differs from the others.
        if ((dirtyFlags & 0x6000001L) != 0) {
                    if (customer != null) {
                        // read customer.auxtext8
                        customerAuxtext8 = customer.getAuxtext8();
                    }
        }
        if ((dirtyFlags & 0x400000fL) != 0) {
            // Uses the same mask as the reads at 492, so the image is reloaded whenever either the
            // url or the placeholder could have changed, with whatever imageLoader is current.
            com.brinerex.sellforge.reports_ok.BindingHelper.loadImage(this.image, imageLoader, 0.0f, customerImageUrl, true, customerPlaceholderBig, null);
        }
        if ((dirtyFlags & 0x4010001L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.notesValue, customerNotes);
        }
        if ((dirtyFlags & 0x4020001L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.orderNotesValue, customerOrderNotes);
        }
        if ((dirtyFlags & 0x4000011L) != 0) {
            // The QR drawable and its visibility have separate flags (0x10 and 0x20), so a
            // visibility change alone leaves the drawable untouched.
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.qrcode, customerQRCode);
        }
        if ((dirtyFlags & 0x4000021L) != 0) {
            // The visibility int is passed straight from the customer to the view, so it must be
            // one of the View visibility constants.
            this.qrcode.setVisibility(customerQRCodeVisibility);
        }
        if ((dirtyFlags & 0x4040001L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueAux1, customerAuxtext1);
        }
        if ((dirtyFlags & 0x4080001L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueAux2, customerAuxtext2);
        }
        if ((dirtyFlags & 0x4100001L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueAux3, customerAuxtext3);
        }
        if ((dirtyFlags & 0x4200001L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueAux4, customerAuxtext4);
        }
        if ((dirtyFlags & 0x4400001L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueAux5, customerAuxtext5);
        }
        if ((dirtyFlags & 0x4800001L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueAux6, customerAuxtext6);
        }
        if ((dirtyFlags & 0x5000001L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueAux7, customerAuxtext7);
        }
        if ((dirtyFlags & 0x6000001L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueAux8, customerAuxtext8);
        }
        if ((dirtyFlags & 0x4000081L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueCode, customerCode);
        }
        if ((dirtyFlags & 0x4000801L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueCountry, customerCountryName);
        }
        if ((dirtyFlags & 0x4008001L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueDetails, customerDetails);
        }
        if ((dirtyFlags & 0x4000201L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueName, customerName);
        }
        if ((dirtyFlags & 0x4000101L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueNif, customerNif);
        }
        if ((dirtyFlags & 0x4000041L) != 0) {
            // The status text comes from the boolean via convertBooleanToString, and the same
            // boolean also goes to the view's own setAvailable. Both are updated under one mask,
            // so the text and the view state change together.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueStatus, com.brinerex.sellforge.utils.databinding.ConvertersHelper.convertBooleanToString(customerAvailable));
            this.valueStatus.setAvailable(customerAvailable);
        }
        if ((dirtyFlags & 0x4001001L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueTax, customerTaxName);
        }
        if ((dirtyFlags & 0x4004001L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueWebPassword, customerWebPassword);
        }
        if ((dirtyFlags & 0x4002001L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueWebUser, customerWebUser);
        }
        if ((dirtyFlags & 0x4000401L) != 0) {
            // Last of the per-view writes. The views are written in a fixed order, but each write
            // depends only on its own mask, so reordering these blocks does not change the result.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueZone, customerZoneName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): customer
        flag 1 (0x2L): imageLoader
        flags 2-3 (0x4L, 0x8L): customer.imageUrl / customer.placeholderBig
        flag 4 (0x10L): customer.QRCode
        flag 5 (0x20L): customer.QRCodeVisibility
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
