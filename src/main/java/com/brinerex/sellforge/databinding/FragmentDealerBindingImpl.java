/*
 * Binds one DealerEntry and an ImageResizer to a read-only dealer detail layout, filling text
 * views, switches and an image from the dealer's getters. Setters and dealer field-change
 * callbacks only record work as bits in the shared mDirtyFlags mask and ask for a rebind;
 * executeBindings later takes and clears that mask under the object's lock and updates just the
 * views whose bits are set. Bit 0x1 stands for the whole dealer, 0x2 for the image loader, 0x4
 * through 0x200000 for single dealer fields, and 0x400000 for a full refresh, so 0x1 and 0x400000
 * are part of every view's mask. The constructor captures every view first and ends with
 * invalidateAll, so the first pass writes every bound view.
 */
package com.brinerex.sellforge.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.brinerex.sellforge.R;

/**
 * Five switches and two note text views are held as private fields here; every other view reaches
 * this class through the base-class constructor.
 */
public class FragmentDealerBindingImpl extends FragmentDealerBinding  {

    /**
     * Null means the layout has no included sub-layouts for mapBindings to resolve.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps layout view ids to slots in the bindings array; each slot number here must match the
     * index the private constructor casts for that view, or a field gets the wrong view or the
     * cast fails.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // For example, R.id.banksSpinner lands in slot 63, which the private constructor casts to
        // ReadOnlySpinner; every slot from 20 to 65 is assigned by an id entry.
        sViewsWithIds.put(R.id.banksSpinner, 63);
        sViewsWithIds.put(R.id.headerGeneral, 21);
        sViewsWithIds.put(R.id.infoStatus, 22);
        sViewsWithIds.put(R.id.statusDivider, 23);
        sViewsWithIds.put(R.id.infoCode, 24);
        sViewsWithIds.put(R.id.headerContacts, 29);
        sViewsWithIds.put(R.id.filesSpinner, 65);
        sViewsWithIds.put(R.id.infoName, 28);
        sViewsWithIds.put(R.id.headerNotes, 48);
        sViewsWithIds.put(R.id.infoNotes, 49);
        sViewsWithIds.put(R.id.infoNif, 26);
        sViewsWithIds.put(R.id.headerFiles, 64);
        sViewsWithIds.put(R.id.dealerLayout, 20);
        sViewsWithIds.put(R.id.headerInfo, 31);
        sViewsWithIds.put(R.id.headerAux, 54);
        sViewsWithIds.put(R.id.headerBanks, 62);
        sViewsWithIds.put(R.id.contactsSpinner, 30);
        sViewsWithIds.put(R.id.codeDivider, 25);
        sViewsWithIds.put(R.id.nifDivider, 27);
        sViewsWithIds.put(R.id.infoSerie, 32);
        sViewsWithIds.put(R.id.infoUseStock, 33);
        sViewsWithIds.put(R.id.useStockSwitch, 34);
        sViewsWithIds.put(R.id.serieDivider, 35);
        sViewsWithIds.put(R.id.infoStockDown, 36);
        sViewsWithIds.put(R.id.stockDownSwitch, 37);
        sViewsWithIds.put(R.id.infoSizesColours, 38);
        sViewsWithIds.put(R.id.useSizesColoursSwitch, 39);
        sViewsWithIds.put(R.id.stockDownDivider, 40);
        sViewsWithIds.put(R.id.infoPartialBoxes, 41);
        sViewsWithIds.put(R.id.allowPartialBoxesSwitch, 42);
        sViewsWithIds.put(R.id.infoAllCustomers, 43);
        sViewsWithIds.put(R.id.allowAllCustomersSwitch, 44);
        sViewsWithIds.put(R.id.switchDivider, 45);
        sViewsWithIds.put(R.id.infoZone, 46);
        sViewsWithIds.put(R.id.infoCountry, 47);
        sViewsWithIds.put(R.id.valueNotes, 50);
        sViewsWithIds.put(R.id.infoDivider, 51);
        sViewsWithIds.put(R.id.infoOrderNotes, 52);
        sViewsWithIds.put(R.id.valueOrderNotes, 53);
        sViewsWithIds.put(R.id.infoAux1, 55);
        sViewsWithIds.put(R.id.aux1Divider, 56);
        sViewsWithIds.put(R.id.infoAux2, 57);
        sViewsWithIds.put(R.id.aux2Divider, 58);
        sViewsWithIds.put(R.id.infoAux3, 59);
        sViewsWithIds.put(R.id.aux3Divider, 60);
        sViewsWithIds.put(R.id.infoAux4, 61);
    }
    // views
    @NonNull
    private final androidx.appcompat.widget.SwitchCompat allowPartialBoxesToggle;
    /**
     * These switches and note views are written only from executeBindings and never replaced after
     * construction.
     */
    @NonNull
    private final androidx.appcompat.widget.SwitchCompat allowAllCustomersToggle;
    @NonNull
    private final com.brinerex.materialwidgets.widget.MaterialTextView notesText;
    @NonNull
    private final com.brinerex.materialwidgets.widget.MaterialTextView orderNotesText;
    @NonNull
    private final androidx.appcompat.widget.SwitchCompat useStockToggle;
    @NonNull
    private final androidx.appcompat.widget.SwitchCompat stockDownToggle;
    @NonNull
    private final androidx.appcompat.widget.SwitchCompat useSizesColoursToggle;

    public FragmentDealerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size of 66 gives one slot for each index from 0 to 65, the highest slot used
        // by the id table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 66, sIncludes, sViewsWithIds));
    }
    private FragmentDealerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable local fields, matching the single registration at slot
        // 0 made in setDealer; the view arguments must stay in the order the base-class
        // constructor declares them.
        super(bindingComponent, root, 1
            , (android.widget.FrameLayout) bindings[44]
            , (android.widget.FrameLayout) bindings[42]
            , (android.view.View) bindings[56]
            , (android.view.View) bindings[58]
            , (android.view.View) bindings[60]
            , (com.brinerex.sellforge.widget.ReadOnlySpinner) bindings[63]
            , (android.view.View) bindings[25]
            , (com.brinerex.sellforge.widget.ReadOnlySpinner) bindings[30]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[20]
            , (com.brinerex.sellforge.widget.ReadOnlySpinner) bindings[65]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[54]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[62]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[29]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[64]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[21]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[31]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[48]
            , (android.widget.ImageView) bindings[1]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[43]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[55]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[57]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[59]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[61]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[24]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[47]
            , (android.view.View) bindings[51]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[28]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[26]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[49]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[52]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[41]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[32]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[38]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[22]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[36]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[33]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[46]
            , (android.view.View) bindings[27]
            , (android.widget.ScrollView) bindings[0]
            , (android.view.View) bindings[35]
            , (android.view.View) bindings[23]
            , (android.view.View) bindings[40]
            , (android.widget.FrameLayout) bindings[37]
            , (android.view.View) bindings[45]
            , (android.widget.FrameLayout) bindings[39]
            , (android.widget.FrameLayout) bindings[34]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[16]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[17]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[18]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[19]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[3]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[13]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[5]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[4]
            , (androidx.core.widget.NestedScrollView) bindings[50]
            , (androidx.core.widget.NestedScrollView) bindings[53]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[6]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[2]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[12]
            );
        // Slots 0 to 19 hold the root scroll view and the views that receive bound values; each
        // has its tag reset to null once it is captured.
        this.image.setTag(null);
        this.allowPartialBoxesToggle = (androidx.appcompat.widget.SwitchCompat) bindings[10];
        this.allowPartialBoxesToggle.setTag(null);
        this.allowAllCustomersToggle = (androidx.appcompat.widget.SwitchCompat) bindings[11];
        this.allowAllCustomersToggle.setTag(null);
        this.notesText = (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[14];
        this.notesText.setTag(null);
        this.orderNotesText = (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[15];
        this.orderNotesText.setTag(null);
        this.useStockToggle = (androidx.appcompat.widget.SwitchCompat) bindings[7];
        this.useStockToggle.setTag(null);
        this.stockDownToggle = (androidx.appcompat.widget.SwitchCompat) bindings[8];
        this.stockDownToggle.setTag(null);
        this.useSizesColoursToggle = (androidx.appcompat.widget.SwitchCompat) bindings[9];
        this.useSizesColoursToggle.setTag(null);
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
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // Replaces the all-ones start value with the full-refresh bit and schedules the first
        // binding pass.
        invalidateAll();
    }

    /**
     * Overwrites rather than ORs the mask; this loses nothing because 0x400000 is in every view
     * mask, e.g. 0x400000 & 0x400021 is nonzero, so valueCode and every other view are rewritten.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x400000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads under the same lock the setters and change callbacks use, so a bit set on another
        // thread is seen; any nonzero value, including the all-ones start value, counts as
        // pending.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Id 18 routes to the image loader and 65 to the dealer, the same ids those setters report
     * through notifyPropertyChanged; a value of the wrong type throws ClassCastException, and any
     * other id leaves state untouched and returns false.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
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

    /**
     * The loader is not observed, so no registration is made; bit 0x2 appears only in the image
     * mask 0x40000f, so a new loader reloads the image and rewrites no text or switch.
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
    @Override
    public void setDealer(@Nullable com.brinerex.sellforge.maintenance.models.DealerEntry Dealer) {
        // Moves the observation at local slot 0 to the new dealer, so later field changes on the
        // previous dealer no longer mark this binding dirty.
        updateRegistration(0, Dealer);
        this.mDealer = Dealer;
        synchronized(this) {
            // With a null dealer the next pass writes null texts, unchecked switches and a null
            // image url and placeholder, since every read is guarded by a null check.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(65);
        super.requestRebind();
    }

    /**
     * Local field id 0 is the only one registered, by setDealer; a true result makes the base
     * class schedule a rebind, false leaves the views alone.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeDealer((com.brinerex.sellforge.maintenance.models.DealerEntry) object, fieldId);
        }
        return false;
    }
    /**
     * Each known field id sets exactly one bit and returns true; for example id 232 sets 0x20,
     * which executeBindings matches only against 0x400021, so just getCode is read and just
     * valueCode is written. An unknown id returns false and schedules nothing.
     */
    private boolean onChangeDealer(com.brinerex.sellforge.maintenance.models.DealerEntry Dealer, int fieldId) {
        // whole dealer
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // dealer image
        else if (fieldId == 121) {
            // Bits 0x4 and 0x8 both feed only the image mask 0x40000f, so a change to either of
            // these two fields reloads the image with both the url and the placeholder.
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        // dealer image
        else if (fieldId == 83) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        // dealer.available
        else if (fieldId == 80) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        // dealer.code
        else if (fieldId == 232) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        // dealer.nif
        else if (fieldId == 5) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        // dealer.name
        else if (fieldId == 104) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        // dealer.serieName
        else if (fieldId == 249) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        // dealer.useStock
        else if (fieldId == 225) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        // dealer.stockDown
        else if (fieldId == 176) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        // dealer.useSizesColours
        else if (fieldId == 218) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        // dealer.allowPartialBoxes
        else if (fieldId == 194) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        // dealer.allowAllCustomers
        else if (fieldId == 1) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        // dealer.zoneName
        else if (fieldId == 124) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        // dealer.countryName
        else if (fieldId == 108) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        // dealer.notes
        else if (fieldId == 73) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        // dealer.orderNotes
        else if (fieldId == 27) {
            synchronized(this) {
                    mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        // dealer.auxtext1
        else if (fieldId == 74) {
            synchronized(this) {
                    mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        // dealer.auxtext2
        else if (fieldId == 72) {
            synchronized(this) {
                    mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        // dealer.auxtext3
        else if (fieldId == 71) {
            synchronized(this) {
                    mDirtyFlags |= 0x100000L;
            }
            return true;
        }
        // dealer.auxtext4
        else if (fieldId == 68) {
            synchronized(this) {
                    mDirtyFlags |= 0x200000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Reads only the dealer values whose bits are pending and then writes only the matching views,
     * keeping untouched views as they are.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the mask in one locked step means a change arriving while this pass
        // runs sets fresh bits and triggers a later pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The loader is read into a local once so this whole pass uses a single instance.
        final com.brinerex.sellforge.utils.bitmap.ImageResizer imageLoader = mImageLoader;
        // These defaults reach a view only when the dealer is null, because each getter's guard
        // mask equals the mask of the view it is written to below.
        java.lang.String dealerOrderNotes = null;
        boolean dealerAllowPartialBoxes = false;
        java.lang.String dealerAuxtext4 = null;
        java.lang.String dealerNotes = null;
        java.lang.String dealerAuxtext2 = null;
        boolean dealerUseSizesColours = false;
        java.lang.String dealerAuxtext1 = null;
        java.lang.String dealerCode = null;
        boolean dealerAvailable = false;
        com.brinerex.sellforge.maintenance.models.DealerEntry dealer = mDealer;
        java.lang.String dealerName = null;
        java.lang.String dealerZoneName = null;
        Drawable dealerPlaceholderBig = null;
        java.lang.String dealerNif = null;
        java.lang.String dealerAuxtext3 = null;
        boolean dealerAllowAllCustomers = false;
        boolean dealerStockDown = false;
        java.lang.String dealerSerieName = null;
        java.lang.String dealerCountryName = null;
        boolean dealerUseStock = false;
        java.lang.String dealerImageUrl = null;

        // 0x7fffff covers bits 0 through 22, every bit any setter or callback can set, so this
        // guard skips all reads when nothing is pending.
        if ((dirtyFlags & 0x7fffffL) != 0) {


            // Each read block uses the same mask as the matching write block below, so a getter
            // runs only when its view will actually be updated.
            if ((dirtyFlags & 0x420001L) != 0) {
                    if (dealer != null) {
                        // read dealer.orderNotes
                        dealerOrderNotes = dealer.getOrderNotes();
                    }
            }
            if ((dirtyFlags & 0x401001L) != 0) {
                    if (dealer != null) {
                        // read dealer.allowPartialBoxes
                        dealerAllowPartialBoxes = dealer.getAllowPartialBoxes();
                    }
            }
            if ((dirtyFlags & 0x600001L) != 0) {
                    if (dealer != null) {
                        // read dealer.auxtext4
                        dealerAuxtext4 = dealer.getAuxtext4();
                    }
            }
            if ((dirtyFlags & 0x410001L) != 0) {
                    if (dealer != null) {
                        // read dealer.notes
                        dealerNotes = dealer.getNotes();
                    }
            }
            // The placeholder and the url are read together because the single loadImage call
            // takes both; the mask joins the whole-dealer bit, the loader bit, both image field
            // bits and the full-refresh bit.
            if ((dirtyFlags & 0x40000fL) != 0) {
                    if (dealer != null) {
                        // read dealer.placeholderBig
                        dealerPlaceholderBig = dealer.getPlaceholderBig();
                        // read dealer.imageUrl
                        dealerImageUrl = dealer.getImageUrl();
                    }
            }
            if ((dirtyFlags & 0x480001L) != 0) {
                    if (dealer != null) {
                        // read dealer.auxtext2
                        dealerAuxtext2 = dealer.getAuxtext2();
                    }
            }
            if ((dirtyFlags & 0x400801L) != 0) {
                    if (dealer != null) {
                        // read dealer.useSizesColours
                        dealerUseSizesColours = dealer.getUseSizesColours();
                    }
            }
            if ((dirtyFlags & 0x440001L) != 0) {
                    if (dealer != null) {
                        // read dealer.auxtext1
                        dealerAuxtext1 = dealer.getAuxtext1();
                    }
            }
            if ((dirtyFlags & 0x400021L) != 0) {
                    if (dealer != null) {
                        // read dealer.code
                        dealerCode = dealer.getCode();
                    }
            }
            if ((dirtyFlags & 0x400011L) != 0) {
                    if (dealer != null) {
                        // read dealer.available
                        dealerAvailable = dealer.getAvailable();
                    }
            }
            if ((dirtyFlags & 0x400081L) != 0) {
                    if (dealer != null) {
                        // read dealer.name
                        dealerName = dealer.getName();
                    }
            }
            if ((dirtyFlags & 0x404001L) != 0) {
                    if (dealer != null) {
                        // read dealer.zoneName
                        dealerZoneName = dealer.getZoneName();
                    }
            }
            if ((dirtyFlags & 0x400041L) != 0) {
                    if (dealer != null) {
                        // read dealer.nif
                        dealerNif = dealer.getNif();
                    }
            }
            if ((dirtyFlags & 0x500001L) != 0) {
                    if (dealer != null) {
                        // read dealer.auxtext3
                        dealerAuxtext3 = dealer.getAuxtext3();
                    }
            }
            if ((dirtyFlags & 0x402001L) != 0) {
                    if (dealer != null) {
                        // read dealer.allowAllCustomers
                        dealerAllowAllCustomers = dealer.getAllowAllCustomers();
                    }
            }
            if ((dirtyFlags & 0x400401L) != 0) {
                    if (dealer != null) {
                        // read dealer.stockDown
                        dealerStockDown = dealer.getStockDown();
                    }
            }
            if ((dirtyFlags & 0x400101L) != 0) {
                    if (dealer != null) {
                        // read dealer.serieName
                        dealerSerieName = dealer.getSerieName();
                    }
            }
            if ((dirtyFlags & 0x408001L) != 0) {
                    if (dealer != null) {
                        // read dealer.countryName
                        dealerCountryName = dealer.getCountryName();
                    }
            }
            if ((dirtyFlags & 0x400201L) != 0) {
                    if (dealer != null) {
                        // read dealer.useStock
                        dealerUseStock = dealer.getUseStock();
                    }
            }
        }
        // Runs when the loader, either image field, the dealer or a full refresh is pending; with
        // no dealer the url and the placeholder are both null.
        if ((dirtyFlags & 0x40000fL) != 0) {

            com.brinerex.sellforge.reports_ok.BindingHelper.loadImage(this.image, imageLoader, 0f, dealerImageUrl, true, dealerPlaceholderBig, null);
        }
        // The switch states go through BindingHelper.setChecked, one per boolean getter, each
        // guarded by that field's bit plus 0x1 and 0x400000.
        if ((dirtyFlags & 0x401001L) != 0) {

            com.brinerex.sellforge.reports_ok.BindingHelper.setChecked(this.allowPartialBoxesToggle, dealerAllowPartialBoxes);
        }
        if ((dirtyFlags & 0x402001L) != 0) {

            com.brinerex.sellforge.reports_ok.BindingHelper.setChecked(this.allowAllCustomersToggle, dealerAllowAllCustomers);
        }
        // TextViewBindingAdapter.setText skips the update when the new text equals what is shown,
        // so rewriting the same value does not disturb the view.
        if ((dirtyFlags & 0x410001L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.notesText, dealerNotes);
        }
        if ((dirtyFlags & 0x420001L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.orderNotesText, dealerOrderNotes);
        }
        if ((dirtyFlags & 0x400201L) != 0) {

            com.brinerex.sellforge.reports_ok.BindingHelper.setChecked(this.useStockToggle, dealerUseStock);
        }
        if ((dirtyFlags & 0x400401L) != 0) {

            com.brinerex.sellforge.reports_ok.BindingHelper.setChecked(this.stockDownToggle, dealerStockDown);
        }
        if ((dirtyFlags & 0x400801L) != 0) {

            com.brinerex.sellforge.reports_ok.BindingHelper.setChecked(this.useSizesColoursToggle, dealerUseSizesColours);
        }
        // The four aux text views follow bits 0x40000 to 0x200000 in order; 0x600001 combines the
        // full-refresh bit with 0x200000 for the fourth.
        if ((dirtyFlags & 0x440001L) != 0) {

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
        // The status text and the view's available state are set from the same boolean under the
        // one mask 0x400011, so the two never differ after a pass.
        if ((dirtyFlags & 0x400011L) != 0) {

            // The displayed text comes from ConvertersHelper.convertBooleanToString; a null dealer
            // passes false here, not an empty value.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueStatus, com.brinerex.sellforge.utils.databinding.ConvertersHelper.convertBooleanToString(dealerAvailable));
            this.valueStatus.setAvailable(dealerAvailable);
        }
        // This is the last write of the pass; the zone text follows bit 0x4000, set by field id
        // 124.
        if ((dirtyFlags & 0x404001L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueZone, dealerZoneName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
