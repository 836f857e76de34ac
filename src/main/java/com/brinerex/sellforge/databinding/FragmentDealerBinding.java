/*
 * Binds one dealer record and an image-resizer setting onto a dealer detail screen, whose views
 * are held by the superclass and by the switch and text fields declared here. A long bit set
 * records what is stale, and all access to it is under the instance lock: the setters mark bits
 * when a new object is assigned, and observed dealer properties mark bits through onChangeDealer.
 * Each setter and dealer change asks for a rebind. executeBindings then takes and clears the bits,
 * reads only the getters whose bits are set, and writes only the views those bits cover. The
 * constructor calls invalidateAll, so the first pass refreshes every view.
 */
package com.brinerex.sellforge.databinding;

import android.util.SparseIntArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.brinerex.sellforge.R;

/**
 * Extends FragmentDealerBinding2, which takes the views and the mSettings and mDealer fields used
 * below. This class adds the observation and the dirty-bit bookkeeping on top of them.
 */
public class FragmentDealerBinding extends FragmentDealerBinding2  {

    /**
     * Stays null because the layout pulls in no included layouts. mapBindings accepts null here.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots 20 through 65 of the 66-entry bindings array. Slots 0 through 19
        // are filled from the views' tags instead. Those are the views the constructor later
        // clears the tag on.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.dealerLayout, 20);
        sViewsWithIds.put(R.id.headerGeneral, 21);
        sViewsWithIds.put(R.id.infoStatus, 22);
        sViewsWithIds.put(R.id.statusDivider, 23);
        sViewsWithIds.put(R.id.infoCode, 24);
        sViewsWithIds.put(R.id.codeDivider, 25);
        sViewsWithIds.put(R.id.infoNif, 26);
        sViewsWithIds.put(R.id.nifDivider, 27);
        sViewsWithIds.put(R.id.infoName, 28);
        sViewsWithIds.put(R.id.headerContacts, 29);
        sViewsWithIds.put(R.id.contactsSpinner, 30);
        sViewsWithIds.put(R.id.headerInfo, 31);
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
        sViewsWithIds.put(R.id.headerNotes, 48);
        sViewsWithIds.put(R.id.infoNotes, 49);
        sViewsWithIds.put(R.id.valueNotes, 50);
        sViewsWithIds.put(R.id.infoDivider, 51);
        sViewsWithIds.put(R.id.infoOrderNotes, 52);
        sViewsWithIds.put(R.id.valueOrderNotes, 53);
        sViewsWithIds.put(R.id.headerAux, 54);
        sViewsWithIds.put(R.id.infoAux1, 55);
        sViewsWithIds.put(R.id.aux1Divider, 56);
        sViewsWithIds.put(R.id.infoAux2, 57);
        sViewsWithIds.put(R.id.aux2Divider, 58);
        sViewsWithIds.put(R.id.infoAux3, 59);
        sViewsWithIds.put(R.id.aux3Divider, 60);
        sViewsWithIds.put(R.id.infoAux4, 61);
        sViewsWithIds.put(R.id.headerBanks, 62);
        sViewsWithIds.put(R.id.banksSpinner, 63);
        sViewsWithIds.put(R.id.headerFiles, 64);
        sViewsWithIds.put(R.id.filesSpinner, 65);
    }
    // views
    @NonNull
    private final androidx.appcompat.widget.SwitchCompat allowPartialBoxesSwitch;
    /**
     * This field and the ones that follow are only assigned in the private constructor and are
     * only written in executeBindings. None of them is exposed through the superclass.
     */
    @NonNull
    private final androidx.appcompat.widget.SwitchCompat allowAllCustomersSwitch;
    @NonNull
    private final com.brinerex.materialwidgets.widget.MaterialTextView notesText;
    @NonNull
    private final com.brinerex.materialwidgets.widget.MaterialTextView orderNotesText;
    @NonNull
    private final androidx.appcompat.widget.SwitchCompat useStockSwitch;
    @NonNull
    private final androidx.appcompat.widget.SwitchCompat stockDownSwitch;
    @NonNull
    private final androidx.appcompat.widget.SwitchCompat useSizesColoursSwitch;
    // Dirty flag
    private long mDirtyFlags = -1L;

    /**
     * Resolves every view into a 66-slot array in one pass, then hands off to the private
     * constructor. The slot count must cover the highest index used, which is 65.
     */
    public FragmentDealerBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 66, sIncludes, sViewsWithIds));
    }
    /**
     * Casts each slot to its view type. The casts only hold while the layout keeps the same view
     * types at the same ids and tags.
     */
    private FragmentDealerBinding(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // The 1 is the number of observable local fields. Only the dealer is observed, in slot 0,
        // which is the slot updateRegistration and onFieldChange use.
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
        // Clears the tag that was used to locate this view, so the tag is not left on the view
        // after binding.
        this.infoAux2.setTag(null);
        // Slots 7 to 11 hold the switches and slots 14 and 15 the two notes texts. These are read
        // straight from the array because the superclass takes no parameter for them.
        this.allowPartialBoxesSwitch = (androidx.appcompat.widget.SwitchCompat) bindings[10];
        this.allowPartialBoxesSwitch.setTag(null);
        this.allowAllCustomersSwitch = (androidx.appcompat.widget.SwitchCompat) bindings[11];
        this.allowAllCustomersSwitch.setTag(null);
        this.notesText = (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[14];
        this.notesText.setTag(null);
        this.orderNotesText = (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[15];
        this.orderNotesText.setTag(null);
        this.useStockSwitch = (androidx.appcompat.widget.SwitchCompat) bindings[7];
        this.useStockSwitch.setTag(null);
        this.stockDownSwitch = (androidx.appcompat.widget.SwitchCompat) bindings[8];
        this.stockDownSwitch.setTag(null);
        this.useSizesColoursSwitch = (androidx.appcompat.widget.SwitchCompat) bindings[9];
        this.useSizesColoursSwitch.setTag(null);
        this.rateDivider.setTag(null);
        this.valueBoxName.setTag(null);
        this.valueCode.setTag(null);
        this.valueDiscount1.setTag(null);
        this.valueDiscount1Dep.setTag(null);
        this.valueDiscount2.setTag(null);
        this.valueDiscount2Dep.setTag(null);
        this.valueDiscountEarly.setTag(null);
        this.valueDiscountEarlyDep.setTag(null);
        this.valueNotes.setTag(null);
        this.valueOrderNotes.setTag(null);
        this.valueRisk.setTag(null);
        // Tags the root view with this binding, so the binding can later be found from the view.
        setRootTag(root);
        // Must run last, after every view field is assigned. It marks all bindings stale and
        // schedules the first executeBindings.
        invalidateAll();
    }

    /**
     * Assigns rather than ORs 0x400000. Losing the other bits does no harm, because every mask
     * tested in executeBindings includes 0x400000, so the next pass rewrites every view.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x400000L;
        }
        // Only schedules the pass; views are not updated until executeBindings runs.
        requestRebind();
    }

    /**
     * Any nonzero bit counts as pending. Both the initial -1L and the value set by invalidateAll
     * report true until a pass clears the flags.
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
     * Returns false for any id other than 124 or 74 and stores nothing, so callers can tell the
     * variable does not belong to this layout. A null variable is still accepted for either known
     * id.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (124 == variableId) {
            setSettings((com.brinerex.sellforge.utils.bitmap.ImageResizer) variable);
        }
        else if (74 == variableId) {
            setDealer((com.brinerex.sellforge.maintenance.models.DealerEntry) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Unlike setDealer, this registers no observer, so changes made inside the settings object
     * never trigger a rebind. Only assigning a new object does.
     */
    @Override
    public void setSettings(@Nullable com.brinerex.sellforge.utils.bitmap.ImageResizer settings) {
        this.mSettings = settings;
        synchronized(this) {
            // Bit 0x2 is tested only inside the image mask 0x40000f. Changing the settings
            // therefore reloads the image and touches no other view.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(124);
        super.requestRebind();
    }
    @Override
    public void setDealer(@Nullable com.brinerex.sellforge.maintenance.models.DealerEntry dealer) {
        // Registers the new dealer under local field 0, which replaces the previous dealer's
        // registration. Property changes on the dealer then arrive through onFieldChange with
        // localFieldId 0. A null dealer simply leaves nothing observed.
        updateRegistration(0, dealer);
        this.mDealer = dealer;
        synchronized(this) {
            // Bit 0x1 appears in every dealer mask in executeBindings. Assigning a new dealer,
            // null included, therefore rewrites all dealer-driven views. With null, every text
            // becomes null and every switch is unchecked.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(74);
        super.requestRebind();
    }

    /**
     * Slot 0 is the only registered field. Any other slot returns false, which requests no rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeDealer((com.brinerex.sellforge.maintenance.models.DealerEntry) object, fieldId);
        }
        return false;
    }
    // Each observable property id of the dealer marks its own dirty bit
    private boolean onChangeDealer(com.brinerex.sellforge.maintenance.models.DealerEntry Dealer, int fieldId) {
        // Field id 0 is handled like a new dealer: it sets 0x1, which refreshes every
        // dealer-driven view. Each other id sets one distinct bit, from 0x4 up to 0x200000, so
        // only its own view updates. For example, field id 1 sets 0x2000, which only the mask
        // 0x402001 contains, so just the allow-all-customers switch is rewritten. Unknown ids
        // return false and mark nothing.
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
        else if (fieldId == 11) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 34) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 156) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 153) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 208) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 256) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 223) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == 254) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == 2) {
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
        else if (fieldId == 266) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        else if (fieldId == 45) {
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
        return false;
    }

    /**
     * Copies and zeroes the flags under the lock before doing any work. A change that arrives
     * mid-pass then sets fresh bits for the next pass instead of being wiped out by a reset at the
     * end.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reads each variable once, so a setter that runs during the pass cannot mix two different
        // objects in one update. Its own dirty bit schedules another pass.
        com.brinerex.sellforge.utils.bitmap.ImageResizer settings = mSettings;
        com.brinerex.sellforge.maintenance.models.DealerEntry dealer = mDealer;
        // Combines 0x400000 (all), 0x1 (dealer reference), 0x2 (settings), 0x4 and 0x8 (the two
        // image properties). The image is therefore redrawn when any of these is set.
        long imageDirtyFlags = 0x40000fL & dirtyFlags;
        boolean useStockDealer = false;
        java.lang.String dealerImageUrl;
        java.lang.String dealerNotes;
        java.lang.String nameDealer;
        java.lang.String dealerOrderNotes;
        java.lang.String dealerAuxtext4;
        java.lang.String codeDealer;
        boolean useSizesColoursDealer;
        java.lang.String auxtext2Dealer;
        boolean stockDownDealer;
        java.lang.String serieNameDealer;
        java.lang.String auxtext3Dealer;
        java.lang.String auxtext1Dealer;
        java.lang.String countryNameDealer;
        java.lang.String nifDealer;
        java.lang.String zoneNameDealer;
        android.graphics.drawable.Drawable dealerPlaceholderBig;
        boolean availableDealer;
        boolean allowAllCustomersDealer;
        boolean allowPartialBoxesDealer;

        // 0x7fffff covers bits 0 through 22, every bit this class sets. When none of them is set,
        // no getter is called.
        if ((dirtyFlags & 0x7fffffL) != 0) {
            // Each read pairs its mask with a null check. A set bit with a null dealer yields
            // false or null, which clears the matching view rather than leaving stale data.
            if ((dirtyFlags & 0x402001L) != 0 && dealer != null) {
                // read dealer.allowAllCustomers
                allowAllCustomersDealer = dealer.getAllowAllCustomers();
            } else {
                allowAllCustomersDealer = false;
            }
            if ((dirtyFlags & 0x400081L) != 0 && dealer != null) {
                // read dealer.name
                nameDealer = dealer.getName();
            } else {
                nameDealer = null;
            }
            // Mask 0x401001 is all + dealer + 0x1000, the bit set for field id 2.
            allowPartialBoxesDealer = (dirtyFlags & 0x401001L) != 0 && dealer != null ? dealer.getAllowPartialBoxes() : false;
            dealerOrderNotes = (dirtyFlags & 0x420001L) != 0 && dealer != null ? dealer.getOrderNotes() : null;
            // The placeholder and the URL are read together because both feed the single loadImage
            // call. A change to either one refreshes both.
            if (imageDirtyFlags != 0 && dealer != null) {
                // read dealer.placeholderBig
                dealerPlaceholderBig = dealer.getPlaceholderBig();
                // read dealer.imageUrl
                dealerImageUrl = dealer.getImageUrl();
            } else {
                dealerPlaceholderBig = null;
                dealerImageUrl = null;
            }
            // Each text value follows the same rule: all (0x400000), plus dealer reference (0x1),
            // plus one property bit. For example, 0x600001 adds 0x200000, which is set for field
            // id 6.
            dealerAuxtext4 = (dirtyFlags & 0x600001L) != 0 && dealer != null ? dealer.getAuxtext4() : null;
            codeDealer = (dirtyFlags & 0x400021L) != 0 && dealer != null ? dealer.getCode() : null;
            useSizesColoursDealer = (dirtyFlags & 0x400801L) != 0 && dealer != null ? dealer.getUseSizesColours() : false;
            auxtext2Dealer = (dirtyFlags & 0x480001L) != 0 && dealer != null ? dealer.getAuxtext2() : null;
            stockDownDealer = (dirtyFlags & 0x400401L) != 0 && dealer != null ? dealer.getStockDown() : false;
            // Availability uses bit 0x10, set for field id 11. It drives both the label text and
            // the state set on the same view further down.
            availableDealer = (dirtyFlags & 0x400011L) != 0 && dealer != null ? dealer.getAvailable() : false;
            // When this branch is skipped, useStockDealer keeps its false default. That value is
            // only used under the same mask, so it is never written stale.
            if ((dirtyFlags & 0x400201L) != 0 && dealer != null) {
                // read dealer.useStock
                useStockDealer = dealer.getUseStock();
            }
            serieNameDealer = (dirtyFlags & 0x400101L) != 0 && dealer != null ? dealer.getSerieName() : null;
            auxtext3Dealer = (dirtyFlags & 0x500001L) != 0 && dealer != null ? dealer.getAuxtext3() : null;
            auxtext1Dealer = (dirtyFlags & 0x440001L) != 0 && dealer != null ? dealer.getAuxtext1() : null;
            countryNameDealer = (dirtyFlags & 0x408001L) != 0 && dealer != null ? dealer.getCountryName() : null;
            nifDealer = (dirtyFlags & 0x400041L) != 0 && dealer != null ? dealer.getNif() : null;
            zoneNameDealer = (dirtyFlags & 0x404001L) != 0 && dealer != null ? dealer.getZoneName() : null;
            if ((dirtyFlags & 0x410001L) != 0 && dealer != null) {
                // read dealer.notes
                dealerNotes = dealer.getNotes();
            } else {
                dealerNotes = null;
            }
        } else {
            // All flags were zero here, so no view block below will run. These defaults exist only
            // to give every local a value.
            dealerNotes = null;
            nameDealer = null;
            dealerImageUrl = null;
            dealerPlaceholderBig = null;
            dealerOrderNotes = null;
            dealerAuxtext4 = null;
            codeDealer = null;
            auxtext2Dealer = null;
            serieNameDealer = null;
            auxtext3Dealer = null;
            auxtext1Dealer = null;
            countryNameDealer = null;
            nifDealer = null;
            zoneNameDealer = null;
            allowAllCustomersDealer = false;
            allowPartialBoxesDealer = false;
            stockDownDealer = false;
            useSizesColoursDealer = false;
            availableDealer = false;
        }
        // batch finished

        if (imageDirtyFlags != 0) {
            // Runs whenever the image mask matches, even with a null dealer. In that case both the
            // URL and the placeholder are passed as null. The settings object is passed through
            // unchanged and may also be null.
            com.brinerex.sellforge.reports_ok.BindingHelper.loadImage(this.infoAux2, settings, 0f, dealerImageUrl, true, dealerPlaceholderBig, null);
        }
        if ((dirtyFlags & 0x401001L) != 0) {
            // Each switch is written through the same helper, under the same mask used to read its
            // value. A change to one dealer flag leaves the other switches alone.
            com.brinerex.sellforge.reports_ok.BindingHelper.setChecked(this.allowPartialBoxesSwitch, allowPartialBoxesDealer);
        }
        if ((dirtyFlags & 0x402001L) != 0) {
            com.brinerex.sellforge.reports_ok.BindingHelper.setChecked(this.allowAllCustomersSwitch, allowAllCustomersDealer);
        }
        if ((dirtyFlags & 0x410001L) != 0) {
            // The two notes texts use bits 0x10000 and 0x20000, set for field ids 159 and 168.
            // They go to views held only by this class.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.notesText, dealerNotes);
        }
        if ((dirtyFlags & 0x420001L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.orderNotesText, dealerOrderNotes);
        }
        if ((dirtyFlags & 0x400201L) != 0) {
            com.brinerex.sellforge.reports_ok.BindingHelper.setChecked(this.useStockSwitch, useStockDealer);
        }
        if ((dirtyFlags & 0x400401L) != 0) {
            com.brinerex.sellforge.reports_ok.BindingHelper.setChecked(this.stockDownSwitch, stockDownDealer);
        }
        if ((dirtyFlags & 0x400801L) != 0) {
            com.brinerex.sellforge.reports_ok.BindingHelper.setChecked(this.useSizesColoursSwitch, useSizesColoursDealer);
        }
        if ((dirtyFlags & 0x440001L) != 0) {
            // The four aux texts map in order to bits 0x40000, 0x80000, 0x100000 and 0x200000, set
            // for field ids 3 to 6. Each fills the superclass view named in its call.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueBoxName, auxtext1Dealer);
        }
        if ((dirtyFlags & 0x480001L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueCode, auxtext2Dealer);
        }
        if ((dirtyFlags & 0x500001L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueDiscount1, auxtext3Dealer);
        }
        if ((dirtyFlags & 0x600001L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueDiscount1Dep, dealerAuxtext4);
        }
        if ((dirtyFlags & 0x400021L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueDiscount2, codeDealer);
        }
        if ((dirtyFlags & 0x408001L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueDiscount2Dep, countryNameDealer);
        }
        if ((dirtyFlags & 0x400081L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueDiscountEarly, nameDealer);
        }
        if ((dirtyFlags & 0x400041L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueDiscountEarlyDep, nifDealer);
        }
        if ((dirtyFlags & 0x400101L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueNotes, serieNameDealer);
        }
        if ((dirtyFlags & 0x400011L) != 0) {
            // The text comes from the formatter's label for the availability flag, and the same
            // flag is then set on the view itself. The label and the view state therefore always
            // change together. A null dealer passes false to both.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueOrderNotes, com.brinerex.sellforge.utils.formatting.CurrencyFormatter.statusLabel(availableDealer));
            this.valueOrderNotes.setAvailable(availableDealer);
        }
        if ((dirtyFlags & 0x404001L) != 0) {
            // The zone name uses bit 0x4000, set for field id 266. Like every text above, it is
            // null when no dealer is bound.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueRisk, zoneNameDealer);
        }
    }
}
