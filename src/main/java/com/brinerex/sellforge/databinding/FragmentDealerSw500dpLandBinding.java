/*
 * Concrete data binding for the landscape dealer detail layout, connecting one observable
 * DealerEntry and one ImageResizer to the layout's views. The constructor locates 62 views through
 * mapBindings, passes most of them to FragmentDealerBinding2, keeps seven itself, and then calls
 * invalidateAll so the first pass writes every bound view. Setters and property-change callbacks
 * do not touch views; they OR bits into dirtyFlags and request a rebind. executeBindings later
 * takes and clears those bits under the object lock, reads only the dealer properties whose bits
 * are set, and writes just the matching views, with a null dealer giving null text and unchecked
 * switches.
 */
package com.brinerex.sellforge.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.brinerex.sellforge.R;
import com.brinerex.sellforge.maintenance.models.DealerEntry;
import com.brinerex.sellforge.reports_ok.BindingHelper;
import com.brinerex.sellforge.utils.formatting.CurrencyFormatter;

/**
 * Data-binding implementation for the dealer detail layout in its landscape
 * two-column arrangement.
 */
public class FragmentDealerSw500dpLandBinding extends FragmentDealerBinding2  {

    /**
     * This layout variant has no included sub-layouts, so mapBindings gets null for includes.
     */
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Maps view ids to fixed slots in the array that mapBindings fills; the constructor reads
     * views back by these slot numbers, so the two must stay in step.
     */
    private static final android.util.SparseIntArray viewIdIndexes = new android.util.SparseIntArray();
    static {
        // Slots 20 to 61 are located by view id. Slots below 20 have no entry here; they include
        // the root ScrollView at slot 0 and the seven switches and text views this class keeps.
        viewIdIndexes.put(R.id.dealerLayout, 20);
        viewIdIndexes.put(R.id.headerGeneral, 21);
        viewIdIndexes.put(R.id.infoStatus, 22);
        viewIdIndexes.put(R.id.statusDivider, 23);
        viewIdIndexes.put(R.id.infoCode, 24);
        viewIdIndexes.put(R.id.codeDivider, 25);
        viewIdIndexes.put(R.id.infoNif, 26);
        viewIdIndexes.put(R.id.nifDivider, 27);
        viewIdIndexes.put(R.id.infoName, 28);
        viewIdIndexes.put(R.id.headerInfo, 29);
        viewIdIndexes.put(R.id.infoSerie, 30);
        viewIdIndexes.put(R.id.infoUseStock, 31);
        viewIdIndexes.put(R.id.useStockSwitch, 32);
        viewIdIndexes.put(R.id.infoStockDown, 33);
        viewIdIndexes.put(R.id.stockDownSwitch, 34);
        viewIdIndexes.put(R.id.serieDivider, 35);
        viewIdIndexes.put(R.id.infoSizesColours, 36);
        viewIdIndexes.put(R.id.useSizesColoursSwitch, 37);
        viewIdIndexes.put(R.id.infoPartialBoxes, 38);
        viewIdIndexes.put(R.id.allowPartialBoxesSwitch, 39);
        viewIdIndexes.put(R.id.infoAllCustomers, 40);
        viewIdIndexes.put(R.id.allowAllCustomersSwitch, 41);
        viewIdIndexes.put(R.id.switchDivider, 42);
        viewIdIndexes.put(R.id.infoZone, 43);
        viewIdIndexes.put(R.id.infoCountry, 44);
        viewIdIndexes.put(R.id.headerNotes, 45);
        viewIdIndexes.put(R.id.infoNotes, 46);
        viewIdIndexes.put(R.id.valueNotes, 47);
        viewIdIndexes.put(R.id.infoOrderNotes, 48);
        viewIdIndexes.put(R.id.valueOrderNotes, 49);
        viewIdIndexes.put(R.id.headerContacts, 50);
        viewIdIndexes.put(R.id.contactsSpinner, 51);
        viewIdIndexes.put(R.id.headerAux, 52);
        viewIdIndexes.put(R.id.infoAux1, 53);
        viewIdIndexes.put(R.id.infoAux2, 54);
        viewIdIndexes.put(R.id.aux1Divider, 55);
        viewIdIndexes.put(R.id.infoAux3, 56);
        viewIdIndexes.put(R.id.infoAux4, 57);
        viewIdIndexes.put(R.id.headerBanks, 58);
        viewIdIndexes.put(R.id.banksSpinner, 59);
        viewIdIndexes.put(R.id.headerFiles, 60);
        viewIdIndexes.put(R.id.filesSpinner, 61);
    }
    // views
    private final com.brinerex.materialwidgets.widget.MaterialTextView notesValue;
    /**
     * These seven views are held in this class rather than the superclass. They are final and set
     * once in the constructor from slots 7 to 11, 14 and 15.
     */
    private final com.brinerex.materialwidgets.widget.MaterialTextView orderNotesValue;
    private final androidx.appcompat.widget.SwitchCompat allowAllCustomersValue;
    private final androidx.appcompat.widget.SwitchCompat allowPartialBoxesValue;
    /**
     * Pending-change bits, guarded by synchronized(this). The field starts as -1 (all bits set),
     * but the constructor's invalidateAll replaces it with 0x400000. Bit 0x1 means the dealer
     * reference or its whole state changed, 0x2 the settings, 0x4 to 0x200000 one dealer property
     * each, and 0x400000 a full rebind.
     */
    private long dirtyFlags = -1;
    private final androidx.appcompat.widget.SwitchCompat stockDownValue;
    private final androidx.appcompat.widget.SwitchCompat useSizesColoursValue;
    private final androidx.appcompat.widget.SwitchCompat useStockValue;

    /**
     * Public entry for an inflated root view: mapBindings walks the hierarchy into a 62-slot array
     * (indices 0 to 61) using viewIdIndexes, and the private constructor then does the casts.
     */
    public FragmentDealerSw500dpLandBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 62, includes, viewIdIndexes));
    }
    /**
     * Takes the mapped array; every cast happens here, before any binding pass runs, so a view of
     * an unexpected type fails at construction with ClassCastException.
     */
    private FragmentDealerSw500dpLandBinding(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // Local field count 1: only the dealer is observed, under local field id 0 (see setDealer
        // and onFieldChange). The arguments are positional and must follow
        // FragmentDealerBinding2's parameter order. Each null argument is a view this layout
        // variant lacks, so the matching superclass field is null for this variant.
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
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[52]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[58]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[50]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[60]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[21]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[29]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[45]
            , (android.widget.ImageView) bindings[1]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[40]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[53]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[54]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[56]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[57]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[24]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[44]
            , null
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[28]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[26]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[46]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[48]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[38]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[30]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[36]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[22]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[33]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[31]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[43]
            , (android.view.View) bindings[27]
            , (android.widget.ScrollView) bindings[0]
            , (android.view.View) bindings[35]
            , (android.view.View) bindings[23]
            , null
            , (android.widget.FrameLayout) bindings[34]
            , (android.view.View) bindings[42]
            , (android.widget.FrameLayout) bindings[37]
            , (android.widget.FrameLayout) bindings[32]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[16]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[17]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[18]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[19]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[3]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[13]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[5]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[4]
            , (androidx.core.widget.NestedScrollView) bindings[47]
            , (androidx.core.widget.NestedScrollView) bindings[49]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[6]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[2]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[12]
            );
        // Views that receive bound values have their tags reset to null after mapping; this
        // applies to the superclass fields and to the seven kept here.
        this.infoAux2.setTag(null);
        this.allowPartialBoxesValue = (androidx.appcompat.widget.SwitchCompat) bindings[10];
        this.allowPartialBoxesValue.setTag(null);
        this.allowAllCustomersValue = (androidx.appcompat.widget.SwitchCompat) bindings[11];
        this.allowAllCustomersValue.setTag(null);
        this.notesValue = (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[14];
        this.notesValue.setTag(null);
        this.orderNotesValue = (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[15];
        this.orderNotesValue.setTag(null);
        this.useStockValue = (androidx.appcompat.widget.SwitchCompat) bindings[7];
        this.useStockValue.setTag(null);
        this.stockDownValue = (androidx.appcompat.widget.SwitchCompat) bindings[8];
        this.stockDownValue.setTag(null);
        this.useSizesColoursValue = (androidx.appcompat.widget.SwitchCompat) bindings[9];
        this.useSizesColoursValue.setTag(null);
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
        // Records this binding on the root view so it can later be looked up from that view.
        setRootTag(root);
        // Must come last, after every view field is assigned, because it schedules the first
        // executeBindings, which writes to those views.
        invalidateAll();
    }

    /**
     * Assigns 0x400000 instead of ORing it. No pending bit is lost, because every mask in
     * executeBindings includes 0x400000, so all bound views are rewritten anyway.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x400000L;
        }
        requestRebind();
    }

    /**
     * True while any change bit is pending. It reads under the same lock the writers use, so it
     * sees their latest bits.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Generic setter the framework calls with generated variable ids: 124 routes to setSettings
     * and 74 to setDealer. Each value is cast first, so a value of the wrong type throws
     * ClassCastException. Any other id returns false and changes nothing.
     */
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (124 == variableId) {
            setSettings((com.brinerex.sellforge.utils.bitmap.ImageResizer) variable);
        }
        else if (74 == variableId) {
            setDealer((DealerEntry) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Settings is not registered for observation, unlike the dealer in setDealer. Changes inside
     * the ImageResizer therefore schedule no rebind; only calling this setter again does.
     */
    @Override
    public void setSettings(com.brinerex.sellforge.utils.bitmap.ImageResizer Settings) {
        this.mSettings = Settings;
        synchronized(this) {
            // Bit 0x2 appears only in the image mask 0x40000f, so a new settings object reloads
            // the image and leaves every text and switch as it is.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(124);
        super.requestRebind();
    }
    @Override
    public void setDealer(DealerEntry Dealer) {
        // Moves the change listener from the previous dealer to this one under local field 0; with
        // null, the old listener is removed and nothing new is observed.
        updateRegistration(0, Dealer);
        this.mDealer = Dealer;
        synchronized(this) {
            // Bit 0x1 is in every mask in executeBindings, so replacing the dealer rewrites every
            // bound view.
            dirtyFlags |= 0x1L;
        }
        // The flag is set before requestRebind, so the scheduled pass is sure to see it;
        // notifyPropertyChanged first tells this binding's own listeners that variable 74 changed.
        notifyPropertyChanged(74);
        super.requestRebind();
    }

    /**
     * The framework calls this when an observed object reports a change. Only local field 0 (the
     * dealer) is registered, so any other id returns false and causes no rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onDealerFieldChanged((DealerEntry) object, fieldId);
        }
        return false;
    }
    /**
     * Translates a dealer property id into a single dirty bit and returns true, so a rebind
     * follows. Field id 0 means the whole object changed and sets 0x1, which every view depends
     * on.
     */
    private boolean onDealerFieldChanged(DealerEntry dealer, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 126) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 181) {
            synchronized(this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 11) {
            synchronized(this) {
                    dirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 34) {
            synchronized(this) {
                    dirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 156) {
            synchronized(this) {
                    dirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 153) {
            synchronized(this) {
                    dirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 208) {
            synchronized(this) {
                    dirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 256) {
            synchronized(this) {
                    dirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 223) {
            synchronized(this) {
                    dirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == 254) {
            synchronized(this) {
                    dirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == 2) {
            synchronized(this) {
                    dirtyFlags |= 0x1000L;
            }
            return true;
        }
        else if (fieldId == 1) {
            synchronized(this) {
                    dirtyFlags |= 0x2000L;
            }
            return true;
        }
        else if (fieldId == 266) {
            synchronized(this) {
                    dirtyFlags |= 0x4000L;
            }
            return true;
        }
        else if (fieldId == 45) {
            synchronized(this) {
                    dirtyFlags |= 0x8000L;
            }
            return true;
        }
        else if (fieldId == 159) {
            synchronized(this) {
                    dirtyFlags |= 0x10000L;
            }
            return true;
        }
        else if (fieldId == 168) {
            synchronized(this) {
                    dirtyFlags |= 0x20000L;
            }
            return true;
        }
        else if (fieldId == 3) {
            synchronized(this) {
                    dirtyFlags |= 0x40000L;
            }
            return true;
        }
        else if (fieldId == 4) {
            synchronized(this) {
                    dirtyFlags |= 0x80000L;
            }
            return true;
        }
        else if (fieldId == 5) {
            synchronized(this) {
                    dirtyFlags |= 0x100000L;
            }
            return true;
        }
        else if (fieldId == 6) {
            synchronized(this) {
                    dirtyFlags |= 0x200000L;
            }
            return true;
        }
        // Any property id not listed above leaves the flags untouched and returns false, so no
        // rebind is scheduled.
        return false;
    }

    /**
     * Runs when the framework performs a scheduled rebind. It copies and zeroes dirtyFlags inside
     * the lock, so a change arriving during the pass sets fresh bits and gets its own pass rather
     * than being wiped. Each dealer value is read only when its mask hits, and every mask includes
     * 0x1 and 0x400000. Example: a change with field id 208 sets 0x100; only mask 0x400101
     * matches, so serieName alone is read and valueNotes alone is rewritten.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Both variables are read once into locals, so the whole pass uses one consistent
        // reference even if a setter runs meanwhile.
        com.brinerex.sellforge.utils.bitmap.ImageResizer settings = this.mSettings;
        DealerEntry dealer = this.mDealer;
        java.lang.String notes = null;
        java.lang.String dealerZoneName = null;
        java.lang.String orderNotes = null;
        boolean dealerAllowAllCustomers = false;
        java.lang.String countryName = null;
        boolean dealerStockDown = false;
        Drawable dealerPlaceholderBig = null;
        java.lang.String dealerImageUrl = null;
        boolean dealerUseStock = false;
        java.lang.String dealerName = null;
        java.lang.String serieName = null;
        boolean dealerUseSizesColours = false;
        boolean dealerAllowPartialBoxes = false;
        boolean dealerAvailable = false;
        java.lang.String nif = null;
        java.lang.String code = null;
        java.lang.String auxtext1 = null;
        java.lang.String auxtext2 = null;
        java.lang.String auxtext3 = null;
        java.lang.String auxtext4 = null;

        // 0x7fffff covers all 23 flag bits, so this block runs whenever anything is dirty. A value
        // whose mask misses keeps its null or false default and is not written below, because each
        // write uses the same mask as its read. With a null dealer, strings are null and booleans
        // false, which blanks the texts and unchecks the switches.
        if ((dirtyFlags & 0x7fffffL) != 0) {
                // read dealer != null ? dealer.allowAllCustomers : false
                dealerAllowAllCustomers = (((dirtyFlags & 0x402001L) != 0)) ? ((dealer) != (null)) ? dealer.getAllowAllCustomers() : false : false;
                // read dealer != null ? dealer.name : null
                dealerName = (((dirtyFlags & 0x400081L) != 0)) ? ((dealer) != (null)) ? dealer.getName() : null : null;
                // read dealer != null ? dealer.allowPartialBoxes : false
                dealerAllowPartialBoxes = (((dirtyFlags & 0x401001L) != 0)) ? ((dealer) != (null)) ? dealer.getAllowPartialBoxes() : false : false;
                // read dealer != null ? dealer.orderNotes : null
                orderNotes = (((dirtyFlags & 0x420001L) != 0)) ? ((dealer) != (null)) ? dealer.getOrderNotes() : null : null;
                // read dealer != null ? dealer.placeholderBig : null
                dealerPlaceholderBig = (((dirtyFlags & 0x40000fL) != 0)) ? ((dealer) != (null)) ? dealer.getPlaceholderBig() : null : null;
                // read dealer != null ? dealer.imageUrl : null
                dealerImageUrl = (((dirtyFlags & 0x40000fL) != 0)) ? ((dealer) != (null)) ? dealer.getImageUrl() : null : null;
                // read dealer != null ? dealer.auxtext4 : null
                auxtext4 = (((dirtyFlags & 0x600001L) != 0)) ? ((dealer) != (null)) ? dealer.getAuxtext4() : null : null;
                // read dealer != null ? dealer.code : null
                code = (((dirtyFlags & 0x400021L) != 0)) ? ((dealer) != (null)) ? dealer.getCode() : null : null;
                // read dealer != null ? dealer.useSizesColours : false
                dealerUseSizesColours = (((dirtyFlags & 0x400801L) != 0)) ? ((dealer) != (null)) ? dealer.getUseSizesColours() : false : false;
                // read dealer != null ? dealer.auxtext2 : null
                auxtext2 = (((dirtyFlags & 0x480001L) != 0)) ? ((dealer) != (null)) ? dealer.getAuxtext2() : null : null;
                // read dealer != null ? dealer.stockDown : false
                dealerStockDown = (((dirtyFlags & 0x400401L) != 0)) ? ((dealer) != (null)) ? dealer.getStockDown() : false : false;
                // read dealer != null ? dealer.available : false
                dealerAvailable = (((dirtyFlags & 0x400011L) != 0)) ? ((dealer) != (null)) ? dealer.getAvailable() : false : false;
                // read dealer != null ? dealer.useStock : false
                dealerUseStock = (((dirtyFlags & 0x400201L) != 0)) ? ((dealer) != (null)) ? dealer.getUseStock() : false : false;
                // read dealer != null ? dealer.serieName : null
                serieName = (((dirtyFlags & 0x400101L) != 0)) ? ((dealer) != (null)) ? dealer.getSerieName() : null : null;
                // read dealer != null ? dealer.auxtext3 : null
                auxtext3 = (((dirtyFlags & 0x500001L) != 0)) ? ((dealer) != (null)) ? dealer.getAuxtext3() : null : null;
                // read dealer != null ? dealer.auxtext1 : null
                auxtext1 = (((dirtyFlags & 0x440001L) != 0)) ? ((dealer) != (null)) ? dealer.getAuxtext1() : null : null;
                // read dealer != null ? dealer.countryName : null
                countryName = (((dirtyFlags & 0x408001L) != 0)) ? ((dealer) != (null)) ? dealer.getCountryName() : null : null;
                // read dealer != null ? dealer.nif : null
                nif = (((dirtyFlags & 0x400041L) != 0)) ? ((dealer) != (null)) ? dealer.getNif() : null : null;
                // read dealer != null ? dealer.zoneName : null
                dealerZoneName = (((dirtyFlags & 0x404001L) != 0)) ? ((dealer) != (null)) ? dealer.getZoneName() : null : null;
                // read dealer != null ? dealer.notes : null
                notes = (((dirtyFlags & 0x410001L) != 0)) ? ((dealer) != (null)) ? dealer.getNotes() : null : null;
        }
        // batch finished
        if ((dirtyFlags & 0x40000fL) != 0) {
            // Reloads the image when the dealer (0x1), settings (0x2), ids 126 or 181 (0x4, 0x8)
            // or a full rebind changes. The URL and the placeholder are both reread under this one
            // mask and passed along with settings, which may be null.
            BindingHelper.loadImage(this.infoAux2, settings, 0.0F, dealerImageUrl, true, dealerPlaceholderBig, (Drawable) null);
        }
        // Each switch is set through BindingHelper.setChecked with its dealer boolean, which is
        // false when there is no dealer.
        if ((dirtyFlags & 0x401001L) != 0) {
            BindingHelper.setChecked(this.allowPartialBoxesValue, dealerAllowPartialBoxes);
        }
        if ((dirtyFlags & 0x402001L) != 0) {
            BindingHelper.setChecked(this.allowAllCustomersValue, dealerAllowAllCustomers);
        }
        // TextViewBindingAdapter.setText skips the write when the new text equals the current one,
        // so an unchanged value causes no relayout.
        if ((dirtyFlags & 0x410001L) != 0) {
            TextViewBindingAdapter.setText(this.notesValue, notes);
        }
        if ((dirtyFlags & 0x420001L) != 0) {
            TextViewBindingAdapter.setText(this.orderNotesValue, orderNotes);
        }
        if ((dirtyFlags & 0x400201L) != 0) {
            BindingHelper.setChecked(this.useStockValue, dealerUseStock);
        }
        if ((dirtyFlags & 0x400401L) != 0) {
            BindingHelper.setChecked(this.stockDownValue, dealerStockDown);
        }
        if ((dirtyFlags & 0x400801L) != 0) {
            BindingHelper.setChecked(this.useSizesColoursValue, dealerUseSizesColours);
        }
        // The four auxtext values go to valueBoxName, valueCode, valueDiscount1 and
        // valueDiscount1Dep in that order. Each has its own bit, 0x40000 to 0x200000, set by field
        // ids 3 to 6.
        if ((dirtyFlags & 0x440001L) != 0) {
            TextViewBindingAdapter.setText(this.valueBoxName, auxtext1);
        }
        if ((dirtyFlags & 0x480001L) != 0) {
            TextViewBindingAdapter.setText(this.valueCode, auxtext2);
        }
        if ((dirtyFlags & 0x500001L) != 0) {
            TextViewBindingAdapter.setText(this.valueDiscount1, auxtext3);
        }
        if ((dirtyFlags & 0x600001L) != 0) {
            TextViewBindingAdapter.setText(this.valueDiscount1Dep, auxtext4);
        }
        // code goes to valueDiscount2 when field id 34 (bit 0x20) changes; the remaining text
        // writes follow the same one-bit-per-value pattern.
        if ((dirtyFlags & 0x400021L) != 0) {
            TextViewBindingAdapter.setText(this.valueDiscount2, code);
        }
        if ((dirtyFlags & 0x408001L) != 0) {
            TextViewBindingAdapter.setText(this.valueDiscount2Dep, countryName);
        }
        if ((dirtyFlags & 0x400081L) != 0) {
            TextViewBindingAdapter.setText(this.valueDiscountEarly, dealerName);
        }
        if ((dirtyFlags & 0x400041L) != 0) {
            TextViewBindingAdapter.setText(this.valueDiscountEarlyDep, nif);
        }
        if ((dirtyFlags & 0x400101L) != 0) {
            TextViewBindingAdapter.setText(this.valueNotes, serieName);
        }
        // Status uses field id 11 (bit 0x10). The boolean becomes a label through
        // CurrencyFormatter.statusLabel and is also passed to setAvailable on the same view, so
        // both change in the same pass.
        if ((dirtyFlags & 0x400011L) != 0) {
            TextViewBindingAdapter.setText(this.valueOrderNotes, CurrencyFormatter.statusLabel(dealerAvailable));
            this.valueOrderNotes.setAvailable(dealerAvailable);
        }
        // The zone name uses bit 0x4000, set by field id 266; like every view in this method,
        // valueRisk is written at most once per pass.
        if ((dirtyFlags & 0x404001L) != 0) {
            TextViewBindingAdapter.setText(this.valueRisk, dealerZoneName);
        }
    }

}
