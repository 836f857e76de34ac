/*
 * Binds a customer entry and an ImageResizer to the customer detail screen, and keeps a long bit
 * mask so each change repaints only the views that depend on it. setCustomer and setStatusInfo
 * store their value, set a bit and request a rebind. Property changes raised by the observed
 * customer arrive through onFieldChange and onCustomerChanged, which map each property id to its
 * own bit. executeBindings later swaps the mask to zero under the lock, calls only the customer
 * getters whose bits are set, and writes the results into the views. The state shared by these
 * steps is mDirtyFlags, guarded by synchronizing on the binding, plus the inherited customer and
 * statusInfo fields.
 */
package com.brinerex.sellforge.databinding;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.brinerex.materialwidgets.widget.MaterialTextView;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.maintenance.models.CustomerEntry;
import com.brinerex.sellforge.reports_ok.BindingHelper;
import com.brinerex.sellforge.utils.formatting.CurrencyFormatter;
import com.brinerex.sellforge.utils.bitmap.ImageResizer;

public class CustomerDetailBinding extends CustomerFragmentBinding {

    /**
     * There are no included layouts, so mapBindings has no nested bindings to build.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array and fills slots 23 to 68. Slots 0 to 22
     * are found through the tags the layout puts on bound views, which the constructor later
     * clears.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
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
        sViewsWithIds.put(R.id.filesSpinner, 68);
    }
    /**
     * The notes and order-notes text views sit in slots 13 and 14. They are passed to no
     * superclass parameter and are kept only here, where executeBindings writes them.
     */
    private final MaterialTextView notesValueView;
    private final MaterialTextView orderNotesValueView;

    /**
     * mapBindings walks root once and returns 69 views, indexed by the slots above and by the
     * layout tags. The count must cover the highest slot, 68.
     */
    public CustomerDetailBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 69, sIncludes, sViewsWithIds));
    }
    /**
     * Each superclass parameter is filled from a fixed slot, and several receive null, so the
     * matching superclass fields are null in this binding. Moving any argument would put a view in
     * the wrong field or fail its cast at runtime.
     */
    private CustomerDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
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
        // Clears the tag mapBindings used to find each bound view, so the tag is free for other
        // use. The views are read from the superclass fields, so this must follow the super call.
        this.avatarImage.setTag(null);
        this.notesValueView = (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[13];
        this.notesValueView.setTag(null);
        this.orderNotesValueView = (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[14];
        this.orderNotesValueView.setTag(null);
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
        // Tags root with this binding so it can be found again from the view. invalidateAll then
        // schedules the first full pass.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assigns rather than ORs, so earlier bits are dropped. Nothing is lost, because bit
        // 0x4000000 is part of every mask that executeBindings tests.
        synchronized(this) {
                mDirtyFlags = 0x4000000L;
        }
        // Only schedules executeBindings; the views are not updated inside this call.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit means executeBindings still has work. The lock keeps this read consistent
        // with setters on other threads.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Routes a variable by its property id: 124 for statusInfo and 49 for customer, the same
        // ids the setters notify. Any other id returns false, so the caller can tell that this
        // layout does not use it.
        boolean variableSet = true;
        if (124 == variableId) {
            setStatusInfo((com.brinerex.sellforge.utils.bitmap.ImageResizer) variable);
        }
        else if (49 == variableId) {
            setCustomer((com.brinerex.sellforge.maintenance.models.CustomerEntry) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setStatusInfo(com.brinerex.sellforge.utils.bitmap.ImageResizer StatusInfo) {
        // Sets only bit 0x2, and only the avatar mask 0x400000f contains it. A new statusInfo
        // therefore reloads the image and leaves every text view untouched.
        this.statusInfo = StatusInfo;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(124);
        super.requestRebind();
    }
    @Override
    public void setCustomer(com.brinerex.sellforge.maintenance.models.CustomerEntry Customer) {
        // Registers the new customer as local field 0, which replaces the listener on the previous
        // object, so its property changes reach onFieldChange. The slot must stay below the local
        // field count of 1 passed to super.
        updateRegistration(0, Customer);
        this.customer = Customer;
        synchronized(this) {
            // Bit 0x1 is in every view's mask, so replacing the customer refreshes every bound
            // view.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(49);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the customer, is registered. Any other id returns false and marks
        // nothing.
        switch (localFieldId) {
            case 0 :
                return onCustomerChanged((com.brinerex.sellforge.maintenance.models.CustomerEntry) object, fieldId);
        }
        return false;
    }
    // Maps a changed property id of the customer to its dirty flag.
    private boolean onCustomerChanged(com.brinerex.sellforge.maintenance.models.CustomerEntry Customer, int fieldId) {
        // Property id 0 signals that all of the customer's properties changed, so it sets the same
        // bit as replacing the customer. Each later id sets exactly one bit, from 0x4 up to
        // 0x2000000.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 126) {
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
            // Example: a change with id 159 sets 0x10000. In executeBindings, 0x10000 & 0x4010001
            // is non-zero, so only getNotes runs and only notesValueView is rewritten.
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
        // An unknown id returns false, so the base class schedules no rebind for it.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Copying and resetting in one locked step keeps any bit set by another thread during
            // this pass for the next pass, instead of erasing it.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // Local copies hold both values fixed for the whole pass, even if a setter replaces them
        // meanwhile.
        ImageResizer statusInfo = this.statusInfo;
        CustomerEntry customer = this.customer;
        // Flags that affect the avatar image
        long imageFlags = 0x400000fL & dirtyFlags;
        // The default 0 equals View.VISIBLE. With a null customer and the visibility bit set, the
        // QR image is therefore shown.
        int qRCodeVisibility = 0;
        Drawable placeholderBig;
        String imageUrl;
        String auxtext1;
        String webPassword;
        String orderNotes;
        String auxtext4;
        String auxtext8;
        String countryName;
        String auxtext3;
        String auxtext7;
        String name;
        String taxName;
        String notes;
        String auxtext2;
        String auxtext6;
        String details;
        BitmapDrawable qRCode;
        String nif;
        String code;
        String zoneName;
        String auxtext5;
        String webUser;
        boolean available;
        // 0x7ffffff covers bits 0 to 26, every bit this class sets. When none is set, the else
        // branch nulls the locals, and no view is written because each write below tests a subset
        // of these bits.
        if ((0x7ffffffL & dirtyFlags) != 0L) {
            // Each getter runs only when the customer is non-null and its own bit, bit 0x1 or bit
            // 0x4000000 is set. Otherwise the value is null, false or 0, and the view is cleared
            // if its write runs. For available the mask 0x4000041 is the id-11 bit 0x40 plus those
            // two.
            if ((dirtyFlags & 0x4000041L) != 0L && customer != null) {
                available = customer.getAvailable();
            } else {
                available = false;
            }
            // Every mask that follows pairs one property bit with 0x1 and 0x4000000. For example,
            // 0x4002001 adds the id-264 bit 0x2000 for the web user.
            webUser = (dirtyFlags & 0x4002001L) != 0L && customer != null ? customer.getWebUser() : null;
            webPassword = (dirtyFlags & 0x4004001L) != 0L && customer != null ? customer.getWebPassword() : null;
            orderNotes = (dirtyFlags & 0x4020001L) != 0L && customer != null ? customer.getOrderNotes() : null;
            if ((dirtyFlags & 0x4000021L) != 0L && customer != null) {
                qRCodeVisibility = customer.getQRCodeVisibility();
            }
            auxtext4 = (dirtyFlags & 0x4200001L) != 0L && customer != null ? customer.getAuxtext4() : null;
            auxtext8 = (dirtyFlags & 0x6000001L) != 0L && customer != null ? customer.getAuxtext8() : null;
            // The placeholder and URL are read together under imageFlags. That mask adds 0x2, 0x4
            // and 0x8 (statusInfo and ids 126 and 181) to the two common bits.
            if (imageFlags != 0L && customer != null) {
                placeholderBig = customer.getPlaceholderBig();
                imageUrl = customer.getImageUrl();
            } else {
                placeholderBig = null;
                imageUrl = null;
            }
            countryName = (dirtyFlags & 0x4000801L) != 0L && customer != null ? customer.getCountryName() : null;
            auxtext3 = (dirtyFlags & 0x4100001L) != 0L && customer != null ? customer.getAuxtext3() : null;
            auxtext7 = (dirtyFlags & 0x5000001L) != 0L && customer != null ? customer.getAuxtext7() : null;
            name = (dirtyFlags & 0x4000201L) != 0L && customer != null ? customer.getName() : null;
            taxName = (dirtyFlags & 0x4001001L) != 0L && customer != null ? customer.getTaxName() : null;
            notes = (dirtyFlags & 0x4010001L) != 0L && customer != null ? customer.getNotes() : null;
            auxtext2 = (dirtyFlags & 0x4080001L) != 0L && customer != null ? customer.getAuxtext2() : null;
            auxtext6 = (dirtyFlags & 0x4800001L) != 0L && customer != null ? customer.getAuxtext6() : null;
            details = (dirtyFlags & 0x4008001L) != 0L && customer != null ? customer.getDetails() : null;
            // The QR drawable (id 190, bit 0x10) and its visibility (id 191, bit 0x20) have
            // separate bits, so either can change without touching the other.
            qRCode = (dirtyFlags & 0x4000011L) != 0L && customer != null ? customer.getQRCode() : null;
            nif = (dirtyFlags & 0x4000101L) != 0L && customer != null ? customer.getNif() : null;
            code = (dirtyFlags & 0x4000081L) != 0L && customer != null ? customer.getCode() : null;
            zoneName = (dirtyFlags & 0x4000401L) != 0L && customer != null ? customer.getZoneName() : null;
            auxtext5 = (dirtyFlags & 0x4400001L) != 0L && customer != null ? customer.getAuxtext5() : null;
            auxtext1 = (dirtyFlags & 0x4040001L) != 0L && customer != null ? customer.getAuxtext1() : null;
        } else {
            auxtext1 = null;
            webUser = null;
            auxtext4 = null;
            auxtext8 = null;
            orderNotes = null;
            placeholderBig = null;
            imageUrl = null;
            webPassword = null;
            countryName = null;
            auxtext3 = null;
            auxtext7 = null;
            name = null;
            taxName = null;
            notes = null;
            auxtext2 = null;
            auxtext6 = null;
            details = null;
            qRCode = null;
            nif = null;
            code = null;
            zoneName = null;
            auxtext5 = null;
            available = false;
            qRCodeVisibility = 0;
        }
        // loadImage takes statusInfo as its second argument, which is why a new statusInfo alone
        // is enough to trigger this call.
        if (imageFlags != 0L) {
            BindingHelper.loadImage(this.avatarImage, statusInfo, 0.0f, imageUrl, true, placeholderBig, (Drawable) null);
        }
        // Each view is written under the same mask used to read its value. A value left null
        // because its bit was clear is therefore never written.
        if ((dirtyFlags & 0x4010001L) != 0) {
            TextViewBindingAdapter.setText(this.notesValueView, notes);
        }
        if ((dirtyFlags & 0x4020001L) != 0) {
            TextViewBindingAdapter.setText(this.orderNotesValueView, orderNotes);
        }
        if ((dirtyFlags & 0x4000011L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.qrImage, qRCode);
        }
        if ((dirtyFlags & 0x4000021L) != 0) {
            // setVisibility expects one of View's visibility constants, so getQRCodeVisibility
            // must return one of them.
            this.qrImage.setVisibility(qRCodeVisibility);
        }
        // saveText through importText show auxtext1 through auxtext8 in order. Each has its own
        // bit, from 0x40000 (id 3) to 0x2000000 (id 10).
        if ((dirtyFlags & 0x4040001L) != 0) {
            TextViewBindingAdapter.setText(this.saveText, auxtext1);
        }
        if ((dirtyFlags & 0x4080001L) != 0) {
            TextViewBindingAdapter.setText(this.cancelText, auxtext2);
        }
        if ((dirtyFlags & 0x4100001L) != 0) {
            TextViewBindingAdapter.setText(this.deleteText, auxtext3);
        }
        if ((dirtyFlags & 0x4200001L) != 0) {
            TextViewBindingAdapter.setText(this.editText, auxtext4);
        }
        if ((dirtyFlags & 0x4400001L) != 0) {
            TextViewBindingAdapter.setText(this.shareText, auxtext5);
        }
        if ((dirtyFlags & 0x4800001L) != 0) {
            TextViewBindingAdapter.setText(this.printText, auxtext6);
        }
        if ((dirtyFlags & 0x5000001L) != 0) {
            TextViewBindingAdapter.setText(this.exportText, auxtext7);
        }
        if ((dirtyFlags & 0x6000001L) != 0) {
            TextViewBindingAdapter.setText(this.importText, auxtext8);
        }
        if ((dirtyFlags & 0x4000081L) != 0) {
            TextViewBindingAdapter.setText(this.syncText, code);
        }
        if ((dirtyFlags & 0x4000801L) != 0) {
            TextViewBindingAdapter.setText(this.historyText, countryName);
        }
        if ((dirtyFlags & 0x4008001L) != 0) {
            TextViewBindingAdapter.setText(this.notificationText, details);
        }
        if ((dirtyFlags & 0x4000201L) != 0) {
            TextViewBindingAdapter.setText(this.reminderText, name);
        }
        if ((dirtyFlags & 0x4000101L) != 0) {
            TextViewBindingAdapter.setText(this.helpText, nif);
        }
        // headerTitle gets both the label CurrencyFormatter.statusLabel builds from available and
        // the flag itself through setAvailable. Both depend on bit 0x40.
        if ((dirtyFlags & 0x4000041L) != 0) {
            TextViewBindingAdapter.setText(this.headerTitle, CurrencyFormatter.statusLabel(available));
            this.headerTitle.setAvailable(available);
        }
        if ((dirtyFlags & 0x4001001L) != 0) {
            TextViewBindingAdapter.setText(this.headerSubtitle, taxName);
        }
        if ((dirtyFlags & 0x4004001L) != 0) {
            TextViewBindingAdapter.setText(this.sectionTitle, webPassword);
        }
        if ((dirtyFlags & 0x4002001L) != 0) {
            TextViewBindingAdapter.setText(this.sectionSubtitle, webUser);
        }
        if ((dirtyFlags & 0x4000401L) != 0) {
            TextViewBindingAdapter.setText(this.footnoteText, zoneName);
        }
    }
    /**
     * Declared with every bit set. The field initializer runs after super returns, and the
     * constructor's invalidateAll then replaces the value with 0x4000000.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
