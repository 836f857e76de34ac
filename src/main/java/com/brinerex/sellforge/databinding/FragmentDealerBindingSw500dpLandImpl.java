/*
 * Binds one dealer record and an image loader to a landscape dealer-details layout, copying text
 * fields, switch states, a status label and an image into the views. The constructor fills a
 * 62-slot view array through mapBindings and passes most views to the base class. It keeps seven
 * switch and text views of its own, then calls invalidateAll. Setters and field-change callbacks
 * only set bits in mDirtyFlags and ask for a rebind. executeBindings later takes and clears those
 * bits under the object lock and updates only the views whose masks match. Every mask contains
 * both the dealer bit 0x1 and the all bit 0x400000, so replacing the dealer or invalidating
 * refreshes every view.
 */
package com.brinerex.sellforge.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brinerex.materialwidgets.widget.MaterialTextView;
import com.brinerex.sellforge.R;

/**
 * Subclass of FragmentDealerBinding for one layout variant; it adds the dirty bits and the views
 * in slots 7 to 11, 14 and 15, which the constructor does not pass to the base class.
 */
public class FragmentDealerBindingSw500dpLandImpl extends FragmentDealerBinding  {

    /**
     * Null means the layout has no included layouts for mapBindings to resolve.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view resource ids to slots 20 to 61 of the array built by mapBindings. Slot 0 holds
        // the root scroll view and slots 1 to 19 hold the views that executeBindings writes; none
        // of those appear in this table.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.dealerLayout, 20);
        sViewsWithIds.put(R.id.headerGeneral, 21);
        sViewsWithIds.put(R.id.infoStatus, 22);
        sViewsWithIds.put(R.id.statusDivider, 23);
        sViewsWithIds.put(R.id.infoCode, 24);
        sViewsWithIds.put(R.id.codeDivider, 25);
        sViewsWithIds.put(R.id.infoNif, 26);
        sViewsWithIds.put(R.id.nifDivider, 27);
        sViewsWithIds.put(R.id.infoName, 28);
        sViewsWithIds.put(R.id.headerInfo, 29);
        sViewsWithIds.put(R.id.infoSerie, 30);
        sViewsWithIds.put(R.id.infoUseStock, 31);
        sViewsWithIds.put(R.id.useStockSwitch, 32);
        sViewsWithIds.put(R.id.infoStockDown, 33);
        sViewsWithIds.put(R.id.stockDownSwitch, 34);
        sViewsWithIds.put(R.id.serieDivider, 35);
        sViewsWithIds.put(R.id.infoSizesColours, 36);
        sViewsWithIds.put(R.id.useSizesColoursSwitch, 37);
        sViewsWithIds.put(R.id.infoPartialBoxes, 38);
        sViewsWithIds.put(R.id.allowPartialBoxesSwitch, 39);
        sViewsWithIds.put(R.id.infoAllCustomers, 40);
        sViewsWithIds.put(R.id.allowAllCustomersSwitch, 41);
        sViewsWithIds.put(R.id.switchDivider, 42);
        sViewsWithIds.put(R.id.infoZone, 43);
        sViewsWithIds.put(R.id.infoCountry, 44);
        sViewsWithIds.put(R.id.headerNotes, 45);
        sViewsWithIds.put(R.id.infoNotes, 46);
        sViewsWithIds.put(R.id.valueNotes, 47);
        sViewsWithIds.put(R.id.infoOrderNotes, 48);
        sViewsWithIds.put(R.id.valueOrderNotes, 49);
        sViewsWithIds.put(R.id.headerContacts, 50);
        sViewsWithIds.put(R.id.contactsSpinner, 51);
        sViewsWithIds.put(R.id.headerAux, 52);
        sViewsWithIds.put(R.id.infoAux1, 53);
        sViewsWithIds.put(R.id.infoAux2, 54);
        sViewsWithIds.put(R.id.aux1Divider, 55);
        sViewsWithIds.put(R.id.infoAux3, 56);
        sViewsWithIds.put(R.id.infoAux4, 57);
        sViewsWithIds.put(R.id.headerBanks, 58);
        sViewsWithIds.put(R.id.banksSpinner, 59);
        sViewsWithIds.put(R.id.headerFiles, 60);
        sViewsWithIds.put(R.id.filesSpinner, 61);
    }
    // dirty flags: 0x1 dealer, 0x2 imageLoader, 0x4-0x200000 single dealer fields, 0x400000 everything
    private long mDirtyFlags = 0xffffffffffffffffL;
    // views
    @NonNull
    private final androidx.appcompat.widget.SwitchCompat mboundView21;
    /**
     * mboundView21 and mboundView22 are switches taken from bindings[10] and bindings[11]; they
     * show allowPartialBoxes and allowAllCustomers.
     */
    @NonNull
    private final androidx.appcompat.widget.SwitchCompat mboundView22;
    /**
     * mboundView16 and mboundView15 are text views from bindings[14] and bindings[15]; they show
     * notes and orderNotes.
     */
    @NonNull
    private final MaterialTextView mboundView16;
    @NonNull
    private final MaterialTextView mboundView15;
    /**
     * mboundView3, mboundView4 and mboundView5 are switches from bindings[7], [8] and [9]; they
     * show useStock, stockDown and useSizesColours.
     */
    @NonNull
    private final androidx.appcompat.widget.SwitchCompat mboundView3;
    @NonNull
    private final androidx.appcompat.widget.SwitchCompat mboundView4;
    @NonNull
    private final androidx.appcompat.widget.SwitchCompat mboundView5;

    public FragmentDealerBindingSw500dpLandImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Views are looked up once here into a 62-entry array; the private constructor then casts
        // each slot to its field type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 62, sIncludes, sViewsWithIds));
    }
    private FragmentDealerBindingSw500dpLandImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable local fields, matching the single registration slot 0
        // that setDealer uses. The null arguments leave those base-class fields null for this
        // binding, so any code reading them must handle null.
        super(bindingComponent, root, 1
            , (android.widget.FrameLayout) bindings[41]
            , (android.widget.FrameLayout) bindings[39]
            , (android.view.View) bindings[55]
            , null
            , null
            , (com.brinerex.sellforge.widget.ReadOnlySpinner) bindings[59]
            , (android.view.View) bindings[25]
            , (com.brinerex.sellforge.widget.ReadOnlySpinner) bindings[51]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[20]
            , (com.brinerex.sellforge.widget.ReadOnlySpinner) bindings[61]
            , (MaterialTextView) bindings[52]
            , (MaterialTextView) bindings[58]
            , (MaterialTextView) bindings[50]
            , (MaterialTextView) bindings[60]
            , (MaterialTextView) bindings[21]
            , (MaterialTextView) bindings[29]
            , (MaterialTextView) bindings[45]
            , (android.widget.ImageView) bindings[1]
            , (MaterialTextView) bindings[40]
            , (MaterialTextView) bindings[53]
            , (MaterialTextView) bindings[54]
            , (MaterialTextView) bindings[56]
            , (MaterialTextView) bindings[57]
            , (MaterialTextView) bindings[24]
            , (MaterialTextView) bindings[44]
            , null
            , (MaterialTextView) bindings[28]
            , (MaterialTextView) bindings[26]
            , (MaterialTextView) bindings[46]
            , (MaterialTextView) bindings[48]
            , (MaterialTextView) bindings[38]
            , (MaterialTextView) bindings[30]
            , (MaterialTextView) bindings[36]
            , (MaterialTextView) bindings[22]
            , (MaterialTextView) bindings[33]
            , (MaterialTextView) bindings[31]
            , (MaterialTextView) bindings[43]
            , (android.view.View) bindings[27]
            , (android.widget.ScrollView) bindings[0]
            , (android.view.View) bindings[35]
            , (android.view.View) bindings[23]
            , null
            , (android.widget.FrameLayout) bindings[34]
            , (android.view.View) bindings[42]
            , (android.widget.FrameLayout) bindings[37]
            , (android.widget.FrameLayout) bindings[32]
            , (MaterialTextView) bindings[16]
            , (MaterialTextView) bindings[17]
            , (MaterialTextView) bindings[18]
            , (MaterialTextView) bindings[19]
            , (MaterialTextView) bindings[3]
            , (MaterialTextView) bindings[13]
            , (MaterialTextView) bindings[5]
            , (MaterialTextView) bindings[4]
            , (androidx.core.widget.NestedScrollView) bindings[47]
            , (androidx.core.widget.NestedScrollView) bindings[49]
            , (MaterialTextView) bindings[6]
            , (MaterialTextView) bindings[2]
            , (MaterialTextView) bindings[12]
            );
        // Each view that executeBindings writes has its tag cleared once the array is filled,
        // because mapBindings used that tag only to place the view in its slot.
        this.image.setTag(null);
        this.mboundView21 = (androidx.appcompat.widget.SwitchCompat) bindings[10];
        this.mboundView21.setTag(null);
        this.mboundView22 = (androidx.appcompat.widget.SwitchCompat) bindings[11];
        this.mboundView22.setTag(null);
        this.mboundView16 = (MaterialTextView) bindings[14];
        this.mboundView16.setTag(null);
        this.mboundView15 = (MaterialTextView) bindings[15];
        this.mboundView15.setTag(null);
        this.mboundView3 = (androidx.appcompat.widget.SwitchCompat) bindings[7];
        this.mboundView3.setTag(null);
        this.mboundView4 = (androidx.appcompat.widget.SwitchCompat) bindings[8];
        this.mboundView4.setTag(null);
        this.mboundView5 = (androidx.appcompat.widget.SwitchCompat) bindings[9];
        this.mboundView5.setTag(null);
        this.rootScrollView.setTag(null);
        this.valueAux1.setTag(null);
        this.valueAux2.setTag(null);
        this.valueAux3.setTag(null);
        this.valueAux4.setTag(null);
        this.valueCode.setTag(null);
        this.valueCountry.setTag(null);
        this.valueName.setTag(null);
        this.valueNif.setTag(null);
        this.valueSerie.setTag(null);
        this.valueStatus.setTag(null);
        this.valueZone.setTag(null);
        // invalidateAll runs last so that the first pass writes every view. With no dealer set
        // yet, that pass writes null texts and unchecked switches.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assignment replaces the all-ones value the field starts with, and any other
                // pending bits. Nothing is lost because 0x400000 appears in every mask tested by
                // executeBindings.
                mDirtyFlags = 0x400000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reports true from the moment any setter or field change sets a bit until
            // executeBindings swaps the flags to zero.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only ids 18 and 65 are accepted; any other id leaves the binding untouched and returns
        // false. A value of the wrong type throws ClassCastException at the cast, while null is
        // passed through to the setter.
        if (18 == variableId) {
            setImageLoader((com.brinerex.sellforge.utils.bitmap.ImageResizer) variable);
        }
        else if (65 == variableId) {
            setDealer((com.brinerex.sellforge.maintenance.models.DealerEntry) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setImageLoader(@Nullable com.brinerex.sellforge.utils.bitmap.ImageResizer ImageLoader) {
        // The field is written before the bit is set. Bit 0x2 appears only in the image mask
        // 0x40000f, so a new loader reloads the image and leaves every other view alone.
        this.mImageLoader = ImageLoader;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }
    @Override
    public void setDealer(@Nullable com.brinerex.sellforge.maintenance.models.DealerEntry Dealer) {
        // This moves the change listener from the previous dealer to the new one under local id 0,
        // so later property changes on that object reach onFieldChange. Passing null removes the
        // listener.
        updateRegistration(0, Dealer);
        this.mDealer = Dealer;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(65);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local id 0 is ever registered, so any other id returns false and no rebind follows.
        switch (localFieldId) {
            case 0 :
                return updateDealerDirtyFlag((com.brinerex.sellforge.maintenance.models.DealerEntry) object, fieldId);
        }
        return false;
    }
    // Marks the dirty flag of the dealer property whose binding id changed
    private boolean updateDealerDirtyFlag(com.brinerex.sellforge.maintenance.models.DealerEntry Dealer, int fieldId) {
        // fieldId 0 sets the dealer bit, which appears in every mask and so re-reads the whole
        // record. Each other listed id sets one bit that selects a single property. Unlisted ids
        // return false. For example, fieldId 176 sets 0x400, which matches only mask 0x400401, so
        // only stockDown is re-read and only mboundView4 is set.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 121) {
            synchronized(this) {
                    // Bits 0x4 and 0x8, from fieldIds 121 and 83, both fall inside the image mask
                    // 0x40000f. Either one re-reads placeholderBig and imageUrl together and
                    // reloads the image.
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
        else if (fieldId == 80) {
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
        else if (fieldId == 5) {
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
        else if (fieldId == 249) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 225) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 176) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == 218) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == 194) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        else if (fieldId == 1) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        else if (fieldId == 124) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        else if (fieldId == 108) {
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
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Bits are copied and cleared under the lock, then the views are updated outside it. A
            // change that arrives during the pass sets fresh bits and triggers another pass
            // instead of being dropped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The locals start as null or false. When the dealer is null those defaults are written,
        // which blanks the texts and unchecks the switches.
        java.lang.String dealerAuxtext4 = null;
        java.lang.String dealerCode = null;
        java.lang.String dealerAuxtext1 = null;
        java.lang.String dealerOrderNotes = null;
        boolean dealerStockDown = false;
        boolean dealerAvailable = false;
        java.lang.String dealerAuxtext3 = null;
        // mDealer and mImageLoader are read once, so a setter running during the pass cannot mix
        // values from two different objects.
        com.brinerex.sellforge.maintenance.models.DealerEntry dealer = mDealer;
        java.lang.String dealerCountryName = null;
        java.lang.String dealerNotes = null;
        boolean dealerUseStock = false;
        boolean dealerAllowAllCustomers = false;
        java.lang.String dealerZoneName = null;
        android.graphics.drawable.Drawable dealerPlaceholderBig = null;
        boolean dealerAllowPartialBoxes = false;
        java.lang.String dealerName = null;
        java.lang.String dealerAuxtext2 = null;
        java.lang.String dealerNif = null;
        com.brinerex.sellforge.utils.bitmap.ImageResizer imageLoader = mImageLoader;
        java.lang.String dealerSerieName = null;
        java.lang.String dealerImageUrl = null;
        boolean dealerUseSizesColours = false;

        // Each getter is guarded by the same mask as the view write that uses its value. A value
        // is therefore read only when its view will be rewritten.
        if ((dirtyFlags & 0x402001L) != 0) {


                if (dealer != null) {
                    // read dealer.allowAllCustomers
                    dealerAllowAllCustomers = dealer.getAllowAllCustomers();
                }
        }
        if ((dirtyFlags & 0x400081L) != 0) {


                if (dealer != null) {
                    // read dealer.name
                    dealerName = dealer.getName();
                }
        }
        if ((dirtyFlags & 0x401001L) != 0) {


                if (dealer != null) {
                    // read dealer.allowPartialBoxes
                    dealerAllowPartialBoxes = dealer.getAllowPartialBoxes();
                }
        }
        if ((dirtyFlags & 0x420001L) != 0) {


                if (dealer != null) {
                    // read dealer.orderNotes
                    dealerOrderNotes = dealer.getOrderNotes();
                }
        }
        // Both getters share one mask because both values feed the single loadImage call further
        // down.
        if ((dirtyFlags & 0x40000fL) != 0) {


                if (dealer != null) {
                    // read dealer.placeholderBig
                    dealerPlaceholderBig = dealer.getPlaceholderBig();

                    // read dealer.imageUrl
                    dealerImageUrl = dealer.getImageUrl();
                }
        }
        // Example: fieldId 68 sets 0x200000. 0x200000 & 0x600001 is non-zero, so auxtext4 is read
        // here and valueAux4 is set below; every other mask misses that bit.
        if ((dirtyFlags & 0x600001L) != 0) {


                if (dealer != null) {
                    // read dealer.auxtext4
                    dealerAuxtext4 = dealer.getAuxtext4();
                }
        }
        if ((dirtyFlags & 0x400021L) != 0) {


                if (dealer != null) {
                    // read dealer.code
                    dealerCode = dealer.getCode();
                }
        }
        if ((dirtyFlags & 0x400801L) != 0) {


                if (dealer != null) {
                    // read dealer.useSizesColours
                    dealerUseSizesColours = dealer.getUseSizesColours();
                }
        }
        if ((dirtyFlags & 0x480001L) != 0) {


                if (dealer != null) {
                    // read dealer.auxtext2
                    dealerAuxtext2 = dealer.getAuxtext2();
                }
        }
        if ((dirtyFlags & 0x400401L) != 0) {


                if (dealer != null) {
                    // read dealer.stockDown
                    dealerStockDown = dealer.getStockDown();
                }
        }
        // Example: fieldId 80 sets 0x10. 0x10 & 0x400011 equals 0x10, so available is read and
        // valueStatus is updated, while the other masks, none of which include 0x10, are skipped.
        if ((dirtyFlags & 0x400011L) != 0) {


                if (dealer != null) {
                    // read dealer.available
                    dealerAvailable = dealer.getAvailable();
                }
        }
        if ((dirtyFlags & 0x400201L) != 0) {


                if (dealer != null) {
                    // read dealer.useStock
                    dealerUseStock = dealer.getUseStock();
                }
        }
        if ((dirtyFlags & 0x400101L) != 0) {


                if (dealer != null) {
                    // read dealer.serieName
                    dealerSerieName = dealer.getSerieName();
                }
        }
        if ((dirtyFlags & 0x500001L) != 0) {


                if (dealer != null) {
                    // read dealer.auxtext3
                    dealerAuxtext3 = dealer.getAuxtext3();
                }
        }
        if ((dirtyFlags & 0x440001L) != 0) {


                if (dealer != null) {
                    // read dealer.auxtext1
                    dealerAuxtext1 = dealer.getAuxtext1();
                }
        }
        if ((dirtyFlags & 0x408001L) != 0) {


                if (dealer != null) {
                    // read dealer.countryName
                    dealerCountryName = dealer.getCountryName();
                }
        }
        if ((dirtyFlags & 0x400041L) != 0) {


                if (dealer != null) {
                    // read dealer.nif
                    dealerNif = dealer.getNif();
                }
        }
        if ((dirtyFlags & 0x404001L) != 0) {


                if (dealer != null) {
                    // read dealer.zoneName
                    dealerZoneName = dealer.getZoneName();
                }
        }
        if ((dirtyFlags & 0x410001L) != 0) {


                if (dealer != null) {
                    // read dealer.notes
                    dealerNotes = dealer.getNotes();
                }
        }
        // The loader may be null here if setImageLoader was never called. The URL and placeholder
        // are null or default when no dealer is set.
        if ((dirtyFlags & 0x40000fL) != 0) {

            com.brinerex.sellforge.reports_ok.BindingHelper.loadImage(this.image, imageLoader, 0, dealerImageUrl, true, dealerPlaceholderBig, null);
        }
        if ((dirtyFlags & 0x401001L) != 0) {

            // The three setChecked calls below write the partial-boxes, all-customers, use-stock,
            // stock-down and sizes-colours switches from their booleans. Each call runs only when
            // its own bit, the dealer bit or the all bit is present.
            com.brinerex.sellforge.reports_ok.BindingHelper.setChecked(this.mboundView21, dealerAllowPartialBoxes);
        }
        if ((dirtyFlags & 0x402001L) != 0) {

            com.brinerex.sellforge.reports_ok.BindingHelper.setChecked(this.mboundView22, dealerAllowAllCustomers);
        }
        if ((dirtyFlags & 0x410001L) != 0) {

            // Notes and order notes go to the two text views this class holds itself, rather than
            // to base-class fields.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView16, dealerNotes);
        }
        if ((dirtyFlags & 0x420001L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView15, dealerOrderNotes);
        }
        if ((dirtyFlags & 0x400201L) != 0) {

            com.brinerex.sellforge.reports_ok.BindingHelper.setChecked(this.mboundView3, dealerUseStock);
        }
        if ((dirtyFlags & 0x400401L) != 0) {

            com.brinerex.sellforge.reports_ok.BindingHelper.setChecked(this.mboundView4, dealerStockDown);
        }
        if ((dirtyFlags & 0x400801L) != 0) {

            com.brinerex.sellforge.reports_ok.BindingHelper.setChecked(this.mboundView5, dealerUseSizesColours);
        }
        if ((dirtyFlags & 0x440001L) != 0) {

            // The four aux texts each have their own bit, 0x40000 to 0x200000, so a change to one
            // aux property rewrites only that one view.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueAux1, dealerAuxtext1);
        }
        if ((dirtyFlags & 0x480001L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueAux2, dealerAuxtext2);
        }
        if ((dirtyFlags & 0x500001L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueAux3, dealerAuxtext3);
        }
        if ((dirtyFlags & 0x600001L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueAux4, dealerAuxtext4);
        }
        if ((dirtyFlags & 0x400021L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueCode, dealerCode);
        }
        if ((dirtyFlags & 0x408001L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueCountry, dealerCountryName);
        }
        if ((dirtyFlags & 0x400081L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueName, dealerName);
        }
        if ((dirtyFlags & 0x400041L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueNif, dealerNif);
        }
        if ((dirtyFlags & 0x400101L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueSerie, dealerSerieName);
        }
        if ((dirtyFlags & 0x400011L) != 0) {

            // The boolean is turned into display text by convertBooleanToString. The status view
            // also receives the raw flag through setAvailable, so both calls must stay under the
            // same mask to keep them in step.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueStatus, com.brinerex.sellforge.utils.databinding.ConvertersHelper.convertBooleanToString(dealerAvailable));
            this.valueStatus.setAvailable(dealerAvailable);
        }
        if ((dirtyFlags & 0x404001L) != 0) {

            // Zone is the last view written; its bit 0x4000 comes from fieldId 124.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueZone, dealerZoneName);
        }
    }
}
