/*
 * Binds a CustomerDealerEntry and an ImageResizer to the views of one customer/dealer detail
 * layout, and records which entry properties changed as bits in a dirty-flag set. Callers set the
 * entry and the settings through setVariable or the typed setters; each setter sets a bit and
 * requests a rebind. When the observed entry reports a property change, onFieldChange and
 * markDirty turn the property id into its bit. executeBindings later snapshots and clears the
 * flags, reads only the properties whose bits (or the whole-entry or invalidate-all bits) are set,
 * and writes those values to the text views and the photo image.
 */
package com.brinerex.sellforge.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.brinerex.sellforge.R;

/**
 * Views are located once in the constructor and then changed only by executeBindings, which the
 * base class runs after requestRebind. Every read and write of mDirtyFlags happens inside
 * synchronized(this), so a setter on one thread and a binding pass on another always see the same
 * flag set.
 */
public class FragmentCustomerDealerSw500dpBinding extends CustomerDealerBinding {

    /**
     * No include tags are mapped, so mapBindings gets null for the included-layout table.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * These views are found by resource id instead of by binding tag; each id maps to its slot in
     * the array that mapBindings builds.
     */
    @Nullable
    private static final SparseIntArray sViewIds;
    static {
        // Slots 23 to 62 are filled from these ids and slots 0 to 22 from tagged views, so the two
        // ranges must not overlap. The highest slot, 62, must also stay below the count of 63
        // passed to mapBindings.
        sViewIds = new SparseIntArray();
        sViewIds.put(R.id.rootScrollView, 23);
        sViewIds.put(R.id.headerGeneral, 24);
        sViewIds.put(R.id.infoCode, 25);
        sViewIds.put(R.id.codeDivider, 26);
        sViewIds.put(R.id.infoRelationCode, 27);
        sViewIds.put(R.id.relationCodeDivider, 28);
        sViewIds.put(R.id.infoName, 29);
        sViewIds.put(R.id.headerInfo, 30);
        sViewIds.put(R.id.infoRate, 31);
        sViewIds.put(R.id.infoPaymentmode, 32);
        sViewIds.put(R.id.rateDivider, 33);
        sViewIds.put(R.id.infoBox, 34);
        sViewIds.put(R.id.infoShipping, 35);
        sViewIds.put(R.id.boxDivider, 36);
        sViewIds.put(R.id.infoRisk, 37);
        sViewIds.put(R.id.headerDiscounts, 38);
        sViewIds.put(R.id.infoDiscount1, 39);
        sViewIds.put(R.id.infoDiscount1Dep, 40);
        sViewIds.put(R.id.discount1Divider, 41);
        sViewIds.put(R.id.infoDiscount2, 42);
        sViewIds.put(R.id.infoDiscount2Dep, 43);
        sViewIds.put(R.id.discount2Divider, 44);
        sViewIds.put(R.id.infoDiscountEarly, 45);
        sViewIds.put(R.id.infoDiscountEarlyDep, 46);
        sViewIds.put(R.id.discountEarlyDivider, 47);
        sViewIds.put(R.id.infoDiscountLine, 48);
        sViewIds.put(R.id.headerNotes, 49);
        sViewIds.put(R.id.infoNotes, 50);
        sViewIds.put(R.id.valueNotes, 51);
        sViewIds.put(R.id.infoOrderNotes, 52);
        sViewIds.put(R.id.valueOrderNotes, 53);
        sViewIds.put(R.id.headerAux, 54);
        sViewIds.put(R.id.infoAux1, 55);
        sViewIds.put(R.id.infoAux2, 56);
        sViewIds.put(R.id.aux1Divider, 57);
        sViewIds.put(R.id.infoAux3, 58);
        sViewIds.put(R.id.infoAux4, 59);
        sViewIds.put(R.id.guidelineLeft, 60);
        sViewIds.put(R.id.guidelineRight, 61);
        sViewIds.put(R.id.space, 62);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    /**
     * Held here and not passed to the superclass (slot 17); it shows entry.notes.
     */
    @NonNull
    private final com.brinerex.materialwidgets.widget.MaterialTextView notesView;
    /**
     * Slot 18, also kept out of the superclass arguments; it shows entry.orderNotes.
     */
    @NonNull
    private final com.brinerex.materialwidgets.widget.MaterialTextView orderNotesView;

    /**
     * Used once the layout is inflated. mapBindings walks root a single time and returns 63 view
     * slots, indexed by binding tag or by the sViewIds table, and the private constructor hands
     * them out.
     */
    public FragmentCustomerDealerSw500dpBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // sIncludes is null because no included layouts are mapped.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 63, sIncludes, sViewIds));
    }
    /**
     * Takes the mapped array, so no view is searched for twice. Each cast must match the view
     * class actually in the layout, or a ClassCastException is thrown during construction.
     */
    private FragmentCustomerDealerSw500dpBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable local fields, which gives room for the single
        // registration that setEntry makes at local id 0. The remaining arguments follow the
        // superclass parameter order, with null in the three slots that get no view from this
        // array.
        super(bindingComponent, root, 1
            , (android.view.View) bindings[57]
            , null
            , null
            , (android.view.View) bindings[36]
            , (android.view.View) bindings[26]
            , (android.view.View) bindings[41]
            , (android.view.View) bindings[44]
            , (android.view.View) bindings[47]
            , (androidx.constraintlayout.widget.Guideline) bindings[60]
            , (androidx.constraintlayout.widget.Guideline) bindings[61]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[54]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[38]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[24]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[30]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[49]
            , (android.widget.ImageView) bindings[1]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[55]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[56]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[58]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[59]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[34]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[25]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[39]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[40]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[42]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[43]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[45]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[46]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[48]
            , null
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[29]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[50]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[52]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[32]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[31]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[27]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[37]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[35]
            , (android.view.View) bindings[33]
            , (android.view.View) bindings[28]
            , (android.widget.ScrollView) bindings[23]
            , (android.widget.Space) bindings[62]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[19]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[20]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[21]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[22]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[7]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[2]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[10]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[11]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[12]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[13]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[14]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[15]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[16]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[4]
            , (androidx.core.widget.NestedScrollView) bindings[51]
            , (androidx.core.widget.NestedScrollView) bindings[53]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[6]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[5]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[3]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[9]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[8]
            );
        // Clearing the tag removes the binding marker that mapBindings used to find the view, so
        // the tag is free again; each tagged view below is cleared the same way.
        this.photoImage.setTag(null);
        // Slot 0 is kept as rootLayout; executeBindings binds nothing to it.
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Notes and order-notes views come from slots 17 and 18, between the tagged slots handed
        // to the superclass.
        this.notesView = (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[17];
        this.notesView.setTag(null);
        this.orderNotesView = (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[18];
        this.orderNotesView.setTag(null);
        this.labelCity.setTag(null);
        this.labelCode.setTag(null);
        this.labelEmail1.setTag(null);
        this.labelEmail2.setTag(null);
        this.labelFax1.setTag(null);
        this.labelFax2.setTag(null);
        this.labelName.setTag(null);
        this.labelPOBox.setTag(null);
        this.labelPhone1.setTag(null);
        this.labelPhone2.setTag(null);
        this.labelPostalCode.setTag(null);
        this.labelState.setTag(null);
        this.labelStreet.setTag(null);
        this.labelTypeName.setTag(null);
        this.valueCity.setTag(null);
        this.valueCode.setTag(null);
        this.valueName.setTag(null);
        this.valueWeb.setTag(null);
        this.valueTypeName.setTag(null);
        // Stores this binding as the tag of the root view so the binding can be found again from
        // that view.
        setRootTag(root);
        // Marks everything dirty so the first pass fills every bound view, even before setEntry or
        // setSettings is called. With no entry set yet, each value read stays null.
        invalidateAll();
    }

    /**
     * Replaces the flags instead of OR-ing into them. The invalidate-all bit 0x2000000 is part of
     * every mask tested in executeBindings, so each block runs on the next pass.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2000000L;
        }
        // Called after the flag is written, so the scheduled pass sees it.
        requestRebind();
    }

    /**
     * True while any bit is set. After construction this holds until the first executeBindings
     * clears the flags.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Only the read happens under the lock; the result is returned after the lock is
            // released.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Dispatches on the variable id: 197 sets the entry and 124 sets the settings. Any other id
     * leaves the binding unchanged and returns false, so generic callers can tell that this layout
     * has no such variable.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (197 == variableId) {
            setEntry((com.brinerex.sellforge.maintenance.models.CustomerDealerEntry) variable);
        }
        else if (124 == variableId) {
            setSettings((com.brinerex.sellforge.utils.bitmap.ImageResizer) variable);
        }
        else {
            variableSet = false;
        }
            // True only when one of the two ids above matched.
            return variableSet;
    }

    /**
     * Order matters here. updateRegistration moves the change listener at local id 0 from the old
     * entry to the new one, or detaches it when the entry is null. Then the field is stored, bit
     * 0x1 forces every entry-derived block to rerun, and a rebind is requested.
     */
    @Override
    public void setEntry(@Nullable com.brinerex.sellforge.maintenance.models.CustomerDealerEntry Entry) {
        // Without this registration, later property changes on the entry would never reach
        // onFieldChange.
        updateRegistration(0, Entry);
        this.dealerEntry = Entry;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Uses the same id 197 that setVariable accepts for the entry, so observers of this
        // binding are told about the new value.
        notifyPropertyChanged(197);
        super.requestRebind();
    }
    /**
     * Settings are stored but not registered, so changes made inside the ImageResizer do not cause
     * a rebind; only calling this setter again does. Bit 0x2 appears only in the image mask
     * 0x200000f, so only the photo is reloaded.
     */
    @Override
    public void setSettings(@Nullable com.brinerex.sellforge.utils.bitmap.ImageResizer Settings) {
        this.settings = Settings;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(124);
        super.requestRebind();
    }

    /**
     * Called when the registered entry reports a property change. Returning true tells the base
     * class that a rebind is needed.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local id 0 is the entry registered in setEntry; any other local id falls through
                // to return false.
                return markDirty((com.brinerex.sellforge.maintenance.models.CustomerDealerEntry) object, fieldId);
        }
        return false;
    }

    // maps a changed property id of the entry to its dirty flag (see flag mapping below)
    private boolean markDirty(com.brinerex.sellforge.maintenance.models.CustomerDealerEntry object, int fieldId) {
        // Field id 0 is the data binding id for a change to all properties, so it sets the
        // whole-entry bit 0x1, which every read block tests. For example, an id of 181 sets 0x8;
        // the image mask 0x200000f includes 0x8, so only the photo is reloaded.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 126) {
            // Each remaining branch sets one bit from the flag mapping. The id values must match
            // the ids the entry notifies with, or the change reaches return false and no view
            // updates.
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
        else if (fieldId == 34) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 198) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 76) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 193) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 172) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 19) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 213) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == 200) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == 86) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        else if (fieldId == 87) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        else if (fieldId == 88) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        else if (fieldId == 89) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        else if (fieldId == 91) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        else if (fieldId == 92) {
            synchronized(this) {
                    mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        else if (fieldId == 95) {
            synchronized(this) {
                    mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        else if (fieldId == 159) {
            synchronized(this) {
                    mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        else if (fieldId == 168) {
            synchronized(this) {
                    mDirtyFlags |= 0x100000L;
            }
            return true;
        }
        else if (fieldId == 3) {
            synchronized(this) {
                    mDirtyFlags |= 0x200000L;
            }
            return true;
        }
        else if (fieldId == 4) {
            synchronized(this) {
                    mDirtyFlags |= 0x400000L;
            }
            return true;
        }
        else if (fieldId == 5) {
            synchronized(this) {
                    mDirtyFlags |= 0x800000L;
            }
            return true;
        }
        else if (fieldId == 6) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000000L;
            }
            return true;
        }
        // Ids not listed return false, so properties this layout does not show never schedule a
        // rebind.
        return false;
    }

    /**
     * Reads each entry property only when its own bit, the whole-entry bit 0x1 or the
     * invalidate-all bit 0x2000000 is set. The value is then written to its view under the same
     * mask, so a view whose property did not change is left alone.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock. A setter or notification that arrives after this
        // point sets fresh bits and schedules another pass instead of being wiped by a later
        // clear.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String paymentmodeNameEntry = null;
        // The fields are copied to locals once, so the whole pass uses one entry and one settings
        // object even if a setter runs meanwhile.
        com.brinerex.sellforge.maintenance.models.CustomerDealerEntry entry = dealerEntry;
        java.lang.String notesEntry = null;
        java.math.BigDecimal discount2DepEntry = null;
        java.lang.String codeEntry = null;
        // Settings feed only the image call; none of the text views use them.
        com.brinerex.sellforge.utils.bitmap.ImageResizer settings = this.settings;
        java.math.BigDecimal riskEntry = null;
        java.math.BigDecimal discount1Entry = null;
        java.lang.String discountNameEntry = null;
        java.math.BigDecimal discountEarlyEntry = null;
        java.lang.String dealerNameEntry = null;
        java.lang.String shippingNameEntry = null;
        java.lang.String imageUrlEntry = null;
        java.lang.String relationCodeEntry = null;
        java.math.BigDecimal discount1DepEntry = null;
        android.graphics.drawable.Drawable placeholderBigEntry = null;
        java.lang.String orderNotesEntry = null;
        java.lang.String auxtext1Entry = null;
        java.lang.String rateNameEntry = null;
        java.lang.String auxtext3Entry = null;
        java.math.BigDecimal discount2Entry = null;
        java.math.BigDecimal discountEarlyDepEntry = null;
        java.lang.String auxtext2Entry = null;
        java.lang.String auxtext4Entry = null;
        java.lang.String boxNameEntry = null;

        // Mask 0x2000101 is invalidate-all 0x2000000 plus paymentmodeName 0x100 plus entry 0x1.
        // Every read block below has this shape with its own property bit.
        if ((dirtyFlags & 0x2000101L) != 0) {


                // With a null entry the local stays null and the view is still written with null,
                // so setting the entry to null blanks the shown values.
                if (entry != null) {
                    // read entry.paymentmodeName
                    paymentmodeNameEntry = entry.getPaymentmodeName();
                }
        }
        if ((dirtyFlags & 0x2000041L) != 0) {


                if (entry != null) {
                    // read entry.dealerName
                    dealerNameEntry = entry.getDealerName();
                }
        }
        if ((dirtyFlags & 0x2000081L) != 0) {


                if (entry != null) {
                    // read entry.rateName
                    rateNameEntry = entry.getRateName();
                }
        }
        if ((dirtyFlags & 0x2001001L) != 0) {


                if (entry != null) {
                    // read entry.discount1
                    discount1Entry = entry.getDiscount1();
                }
        }
        if ((dirtyFlags & 0x2000201L) != 0) {


                if (entry != null) {
                    // read entry.boxName
                    boxNameEntry = entry.getBoxName();
                }
        }
        if ((dirtyFlags & 0x2000011L) != 0) {


                if (entry != null) {
                    // read entry.code
                    codeEntry = entry.getCode();
                }
        }
        if ((dirtyFlags & 0x2000801L) != 0) {


                if (entry != null) {
                    // read entry.risk
                    riskEntry = entry.getRisk();
                }
        }
        if ((dirtyFlags & 0x2200001L) != 0) {


                if (entry != null) {
                    // read entry.auxtext1
                    auxtext1Entry = entry.getAuxtext1();
                }
        }
        if ((dirtyFlags & 0x2400001L) != 0) {


                if (entry != null) {
                    // read entry.auxtext2
                    auxtext2Entry = entry.getAuxtext2();
                }
        }
        if ((dirtyFlags & 0x2800001L) != 0) {


                if (entry != null) {
                    // read entry.auxtext3
                    auxtext3Entry = entry.getAuxtext3();
                }
        }
        if ((dirtyFlags & 0x3000001L) != 0) {


                if (entry != null) {
                    // read entry.auxtext4
                    auxtext4Entry = entry.getAuxtext4();
                }
        }
        if ((dirtyFlags & 0x2040001L) != 0) {


                if (entry != null) {
                    // read entry.discountName
                    discountNameEntry = entry.getDiscountName();
                }
        }
        if ((dirtyFlags & 0x2100001L) != 0) {


                if (entry != null) {
                    // read entry.orderNotes
                    orderNotesEntry = entry.getOrderNotes();
                }
        }
        if ((dirtyFlags & 0x2000401L) != 0) {


                if (entry != null) {
                    // read entry.shippingName
                    shippingNameEntry = entry.getShippingName();
                }
        }
        if ((dirtyFlags & 0x2008001L) != 0) {


                if (entry != null) {
                    // read entry.discount2Dep
                    discount2DepEntry = entry.getDiscount2Dep();
                }
        }
        if ((dirtyFlags & 0x2080001L) != 0) {


                if (entry != null) {
                    // read entry.notes
                    notesEntry = entry.getNotes();
                }
        }
        if ((dirtyFlags & 0x2000021L) != 0) {


                if (entry != null) {
                    // read entry.relationCode
                    relationCodeEntry = entry.getRelationCode();
                }
        }
        if ((dirtyFlags & 0x2002001L) != 0) {


                if (entry != null) {
                    // read entry.discount1Dep
                    discount1DepEntry = entry.getDiscount1Dep();
                }
        }
        // URL and placeholder share one block. Its mask 0x200000f also includes the settings bit
        // 0x2, so a change to the settings alone rereads both for the image call.
        if ((dirtyFlags & 0x200000fL) != 0) {


                if (entry != null) {
                    // read entry.imageUrl
                    imageUrlEntry = entry.getImageUrl();
                    // read entry.placeholderBig
                    placeholderBigEntry = entry.getPlaceholderBig();
                }
        }
        if ((dirtyFlags & 0x2020001L) != 0) {


                if (entry != null) {
                    // read entry.discountEarlyDep
                    discountEarlyDepEntry = entry.getDiscountEarlyDep();
                }
        }
        if ((dirtyFlags & 0x2010001L) != 0) {


                if (entry != null) {
                    // read entry.discountEarly
                    discountEarlyEntry = entry.getDiscountEarly();
                }
        }
        if ((dirtyFlags & 0x2004001L) != 0) {


                if (entry != null) {
                    // read entry.discount2
                    discount2Entry = entry.getDiscount2();
                }
        }

        // Same mask as the read block, so the photo is reloaded whenever the URL, the placeholder,
        // the settings or the entry changes.
        if ((dirtyFlags & 0x200000fL) != 0) {

            // Passes the photo view, the current settings, 0f, the URL, true, the placeholder and
            // a null drawable. With a null entry both the URL and the placeholder are null.
            com.brinerex.sellforge.reports_ok.BindingHelper.loadImage(this.photoImage, settings, 0f, imageUrlEntry, true, placeholderBigEntry, (android.graphics.drawable.Drawable) null);
        }
        // Each text view is written only under its own mask. For example, a notes change sets
        // 0x80000, which matches 0x2080001 here and no other mask, so only notesView is updated.
        if ((dirtyFlags & 0x2080001L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.notesView, notesEntry);
        }
        if ((dirtyFlags & 0x2100001L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.orderNotesView, orderNotesEntry);
        }
        // The auxiliary texts go to the label views in order: auxtext1 to labelCity, auxtext2 to
        // labelCode, auxtext3 to labelEmail1 and auxtext4 to labelEmail2.
        if ((dirtyFlags & 0x2200001L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.labelCity, auxtext1Entry);
        }
        if ((dirtyFlags & 0x2400001L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.labelCode, auxtext2Entry);
        }
        if ((dirtyFlags & 0x2800001L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.labelEmail1, auxtext3Entry);
        }
        // Mask 0x3000001 is 0x2000000 plus auxtext4 0x1000000 plus 0x1; the two high bits add into
        // the leading 3.
        if ((dirtyFlags & 0x3000001L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.labelEmail2, auxtext4Entry);
        }
        if ((dirtyFlags & 0x2000201L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.labelFax1, boxNameEntry);
        }
        if ((dirtyFlags & 0x2000011L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.labelFax2, codeEntry);
        }
        // BigDecimal values go through CurrencyFormatter.formatDecimal before display. The two
        // discount1 values land in labelName and labelPOBox, the discount2 pair in labelPhone1 and
        // labelPhone2, and the early-discount pair in labelPostalCode and labelState.
        if ((dirtyFlags & 0x2001001L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.labelName, com.brinerex.sellforge.utils.formatting.CurrencyFormatter.formatDecimal(discount1Entry));
        }
        if ((dirtyFlags & 0x2002001L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.labelPOBox, com.brinerex.sellforge.utils.formatting.CurrencyFormatter.formatDecimal(discount1DepEntry));
        }
        if ((dirtyFlags & 0x2004001L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.labelPhone1, com.brinerex.sellforge.utils.formatting.CurrencyFormatter.formatDecimal(discount2Entry));
        }
        if ((dirtyFlags & 0x2008001L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.labelPhone2, com.brinerex.sellforge.utils.formatting.CurrencyFormatter.formatDecimal(discount2DepEntry));
        }
        if ((dirtyFlags & 0x2010001L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.labelPostalCode, com.brinerex.sellforge.utils.formatting.CurrencyFormatter.formatDecimal(discountEarlyEntry));
        }
        if ((dirtyFlags & 0x2020001L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.labelState, com.brinerex.sellforge.utils.formatting.CurrencyFormatter.formatDecimal(discountEarlyDepEntry));
        }
        if ((dirtyFlags & 0x2040001L) != 0) {

            // String properties are shown as they are, without formatting; discountName goes to
            // labelStreet and dealerName to labelTypeName.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.labelStreet, discountNameEntry);
        }
        if ((dirtyFlags & 0x2000041L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.labelTypeName, dealerNameEntry);
        }
        if ((dirtyFlags & 0x2000101L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueCity, paymentmodeNameEntry);
        }
        if ((dirtyFlags & 0x2000081L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueCode, rateNameEntry);
        }
        if ((dirtyFlags & 0x2000021L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueName, relationCodeEntry);
        }
        // risk is the only BigDecimal among the value views and is formatted the same way as the
        // discounts.
        if ((dirtyFlags & 0x2000801L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueWeb, com.brinerex.sellforge.utils.formatting.CurrencyFormatter.formatDecimal(riskEntry));
        }
        if ((dirtyFlags & 0x2000401L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueTypeName, shippingNameEntry);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): entry
        flag 1 (0x2L): settings
        flag 2 (0x4L): entry.imageUrl
        flag 3 (0x8L): entry.placeholderBig
        flag 4 (0x10L): entry.code
        flag 5 (0x20L): entry.relationCode
        flag 6 (0x40L): entry.dealerName
        flag 7 (0x80L): entry.rateName
        flag 8 (0x100L): entry.paymentmodeName
        flag 9 (0x200L): entry.boxName
        flag 10 (0x400L): entry.shippingName
        flag 11 (0x800L): entry.risk
        flag 12 (0x1000L): entry.discount1
        flag 13 (0x2000L): entry.discount1Dep
        flag 14 (0x4000L): entry.discount2
        flag 15 (0x8000L): entry.discount2Dep
        flag 16 (0x10000L): entry.discountEarly
        flag 17 (0x20000L): entry.discountEarlyDep
        flag 18 (0x40000L): entry.discountName
        flag 19 (0x80000L): entry.notes
        flag 20 (0x100000L): entry.orderNotes
        flag 21 (0x200000L): entry.auxtext1
        flag 22 (0x400000L): entry.auxtext2
        flag 23 (0x800000L): entry.auxtext3
        flag 24 (0x1000000L): entry.auxtext4
        flag 25 (0x2000000L): invalidate all
    flag mapping end*/
}
