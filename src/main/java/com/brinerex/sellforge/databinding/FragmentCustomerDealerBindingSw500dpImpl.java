/*
 * Binds one CustomerDealerEntry and one ImageResizer to a layout's views: an image plus text views
 * for codes, names, rate, payment mode, box, shipping, risk, six discount values, a discount line,
 * notes, order notes and four aux texts. The constructors locate the views through a fixed
 * id-to-slot table and pass most of them to the FragmentCustomerDealerBinding parent. The two
 * setters and every observed property change of the entry set bits in mDirtyFlags and request a
 * rebind. executeBindings then reads and clears those bits under a lock and refreshes only the
 * views whose masks meet them. Bit 0x2000000 forces every view to refresh.
 */
package com.brinerex.sellforge.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.brinerex.sellforge.R;
import com.brinerex.sellforge.maintenance.models.CustomerDealerEntry;
import com.brinerex.sellforge.utils.bitmap.ImageResizer;

/**
 * Holds the dirty-bit bookkeeping and the rootLayout, notesText and orderNotesText views itself,
 * while image and the value* views are inherited fields that the parent constructor fills.
 */
public class FragmentCustomerDealerBindingSw500dpImpl extends FragmentCustomerDealerBinding  {

    /**
     * There are no included sub-layouts, so mapBindings receives null here and finds no nested
     * bindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps a view id to its slot in the bindings array for views that have ids but no binding
     * expressions; slots 0 to 22 hold the expression-bound views, which mapBindings finds by their
     * tags instead.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The entries below fill slots 23 to 62, which is why the bindings array needs the 63
        // entries requested in the public constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.rootScrollView, 23);
        sViewsWithIds.put(R.id.headerGeneral, 24);
        sViewsWithIds.put(R.id.infoCode, 25);
        sViewsWithIds.put(R.id.codeDivider, 26);
        sViewsWithIds.put(R.id.infoRelationCode, 27);
        sViewsWithIds.put(R.id.relationCodeDivider, 28);
        sViewsWithIds.put(R.id.infoName, 29);
        sViewsWithIds.put(R.id.headerInfo, 30);
        sViewsWithIds.put(R.id.infoRate, 31);
        sViewsWithIds.put(R.id.infoPaymentmode, 32);
        sViewsWithIds.put(R.id.rateDivider, 33);
        sViewsWithIds.put(R.id.infoBox, 34);
        sViewsWithIds.put(R.id.infoShipping, 35);
        sViewsWithIds.put(R.id.boxDivider, 36);
        sViewsWithIds.put(R.id.infoRisk, 37);
        sViewsWithIds.put(R.id.headerDiscounts, 38);
        sViewsWithIds.put(R.id.infoDiscount1, 39);
        sViewsWithIds.put(R.id.infoDiscount1Dep, 40);
        sViewsWithIds.put(R.id.discount1Divider, 41);
        sViewsWithIds.put(R.id.infoDiscount2, 42);
        sViewsWithIds.put(R.id.infoDiscount2Dep, 43);
        sViewsWithIds.put(R.id.discount2Divider, 44);
        sViewsWithIds.put(R.id.infoDiscountEarly, 45);
        sViewsWithIds.put(R.id.infoDiscountEarlyDep, 46);
        sViewsWithIds.put(R.id.discountEarlyDivider, 47);
        sViewsWithIds.put(R.id.infoDiscountLine, 48);
        sViewsWithIds.put(R.id.headerNotes, 49);
        sViewsWithIds.put(R.id.infoNotes, 50);
        sViewsWithIds.put(R.id.valueNotes, 51);
        sViewsWithIds.put(R.id.infoOrderNotes, 52);
        sViewsWithIds.put(R.id.valueOrderNotes, 53);
        sViewsWithIds.put(R.id.headerAux, 54);
        sViewsWithIds.put(R.id.infoAux1, 55);
        sViewsWithIds.put(R.id.infoAux2, 56);
        sViewsWithIds.put(R.id.aux1Divider, 57);
        sViewsWithIds.put(R.id.infoAux3, 58);
        sViewsWithIds.put(R.id.infoAux4, 59);
        // The guidelines and the space take the last slots; like most views in this table, they
        // only get a reference and are never written in executeBindings.
        sViewsWithIds.put(R.id.guidelineLeft, 60);
        sViewsWithIds.put(R.id.guidelineRight, 61);
        sViewsWithIds.put(R.id.space, 62);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    /**
     * Notes text view from bindings slot 17, kept in this class and filled with the entry's notes
     * whenever the mask 0x2080001 meets the dirty bits.
     */
    @NonNull
    private final com.brinerex.materialwidgets.widget.MaterialTextView notesText;
    /**
     * Order-notes text view from bindings slot 18, filled with the entry's orderNotes under mask
     * 0x2100001.
     */
    @NonNull
    private final com.brinerex.materialwidgets.widget.MaterialTextView orderNotesText;

    /**
     * Maps the view tree once into a 63-slot array and then delegates, so the one array serves
     * both the super call and the field assignments that follow.
     */
    public FragmentCustomerDealerBindingSw500dpImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 63, sIncludes, sViewsWithIds));
    }
    /**
     * Every cast below must match the type of the view found at that slot, or inflation fails with
     * a ClassCastException.
     */
    private FragmentCustomerDealerBindingSw500dpImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields, only the relation in slot 0. Three parent
        // view arguments receive null, so those parent fields stay null when reached through this
        // class.
        super(bindingComponent, root, 1
            , (android.view.View) bindings[57]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) null
            , (com.brinerex.materialwidgets.widget.MaterialTextView) null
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
            , (com.brinerex.materialwidgets.widget.MaterialTextView) null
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
        // Clears the tag that mapBindings used to find each bound view. The root gets its binding
        // tag from setRootTag further down.
        this.image.setTag(null);
        // Slot 0 always holds the layout's root view.
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.notesText = (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[17];
        this.notesText.setTag(null);
        this.orderNotesText = (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[18];
        this.orderNotesText.setTag(null);
        // The value* views are parent fields the super call has already set, so their tags can be
        // cleared here as well.
        this.valueAux1.setTag(null);
        this.valueAux2.setTag(null);
        this.valueAux3.setTag(null);
        this.valueAux4.setTag(null);
        this.valueBox.setTag(null);
        this.valueCode.setTag(null);
        this.valueDiscount1.setTag(null);
        this.valueDiscount1Dep.setTag(null);
        this.valueDiscount2.setTag(null);
        this.valueDiscount2Dep.setTag(null);
        this.valueDiscountEarly.setTag(null);
        this.valueDiscountEarlyDep.setTag(null);
        this.valueDiscountLine.setTag(null);
        this.valueName.setTag(null);
        this.valuePaymentmode.setTag(null);
        this.valueRate.setTag(null);
        this.valueRelationCode.setTag(null);
        this.valueRisk.setTag(null);
        this.valueShipping.setTag(null);
        // Links this binding to root so it can be looked up again from that view.
        setRootTag(root);
        // Marks everything dirty so the first executeBindings fills every view. It also replaces
        // the all-ones initial value of mDirtyFlags with the single invalidate bit.
        invalidateAll();
    }

    /**
     * Bit 0x2000000 is part of every mask in executeBindings, so setting it alone refreshes every
     * bound view whatever the per-field bits hold.
     */
    @Override
    public void invalidateAll() {
        // Locked because executeBindings reads and zeroes the same flags under this monitor.
        synchronized(this) {
                // Plain assignment rather than OR, because the full refresh already covers any
                // pending field bits.
                mDirtyFlags = 0x2000000L;
        }
        // Schedules executeBindings instead of running it right away.
        requestRebind();
    }

    /**
     * Returns true while any dirty bit is waiting; executeBindings zeroes the flags when it
     * starts.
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
     * Dispatches on the variable id. 151 is the id that setRelation also passes to
     * notifyPropertyChanged, and 18 is the one setImageLoader passes. A value of the wrong type
     * throws ClassCastException, and any other id leaves the binding unchanged.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (151 == variableId) {
            setRelation((CustomerDealerEntry) variable);
        }
        else if (18 == variableId) {
            setImageLoader((ImageResizer) variable);
        }
        else {
            variableSet = false;
        }
            // True only when the id matched one of the two variables.
            return variableSet;
    }

    /**
     * Registers the new entry in observed slot 0 in place of any earlier one, so its property
     * changes reach onFieldChange. Bit 0x1 is in every relation mask, so all entry-derived views
     * refresh; with a null entry each of them is later bound to null.
     */
    @Override
    public void setRelation(@Nullable CustomerDealerEntry Relation) {
        updateRegistration(0, Relation);
        this.mRelation = Relation;
        synchronized(this) {
            // OR keeps any bits that earlier changes set and that executeBindings has not yet
            // consumed.
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that its relation variable changed.
        notifyPropertyChanged(151);
        super.requestRebind();
    }
    /**
     * The loader is not observed, so only this setter marks it dirty. Bit 0x2 appears only in the
     * image mask 0x200000f, so a new loader reloads the image and leaves the text views alone.
     */
    @Override
    public void setImageLoader(@Nullable ImageResizer ImageLoader) {
        this.mImageLoader = ImageLoader;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    /**
     * Slot 0 is the only observed slot, registered by setRelation. Any other slot returns false
     * and triggers no rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration, and fieldId is the property id
        // the entry reported.
        switch (localFieldId) {
            case 0 :
                return onChangeRelation((com.brinerex.sellforge.maintenance.models.CustomerDealerEntry) object, fieldId);
        }
        return false;
    }
    // Sets the dirty flag belonging to the changed property of the relation
    private boolean onChangeRelation(CustomerDealerEntry Relation, int fieldId) {
        // Field id 0 means the whole entry changed, so it sets bit 0x1 just as setRelation does.
        // Each other listed id sets one bit that lands in exactly one view's mask, apart from the
        // two image-related bits.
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
        else if (fieldId == 232) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 36) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 215) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 94) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 217) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 106) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 183) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == 140) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == 246) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        else if (fieldId == 62) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        else if (fieldId == 247) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        else if (fieldId == 201) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        else if (fieldId == 32) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        else if (fieldId == 8) {
            synchronized(this) {
                    mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        else if (fieldId == 243) {
            synchronized(this) {
                    mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        else if (fieldId == 73) {
            synchronized(this) {
                    mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        else if (fieldId == 27) {
            synchronized(this) {
                    mDirtyFlags |= 0x100000L;
            }
            return true;
        }
        else if (fieldId == 74) {
            synchronized(this) {
                    mDirtyFlags |= 0x200000L;
            }
            return true;
        }
        else if (fieldId == 72) {
            synchronized(this) {
                    mDirtyFlags |= 0x400000L;
            }
            return true;
        }
        else if (fieldId == 71) {
            synchronized(this) {
                    mDirtyFlags |= 0x800000L;
            }
            return true;
        }
        else if (fieldId == 68) {
            // 0x1000000 is the highest per-field bit, and 0x2000000 is reserved for invalidateAll.
            // A new observed property therefore needs a bit that none of the existing masks
            // already uses.
            synchronized(this) {
                    mDirtyFlags |= 0x1000000L;
            }
            return true;
        }
        // An unlisted field id sets no bit and returns false, so it causes no rebind.
        return false;
    }

    /**
     * Applies pending changes. It reads each needed entry property once and writes only the views
     * whose mask meets the snapshot. Each mask is the property's own bit plus 0x1 (entry replaced
     * or fully changed) and 0x2000000 (invalidate all).
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking the snapshot and clearing it under the lock means a change that arrives while the
        // views are being written sets a fresh bit and gets its own pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Copies both fields to locals once, so the whole pass uses one entry and one loader.
        com.brinerex.sellforge.maintenance.models.CustomerDealerEntry relation = mRelation;
        com.brinerex.sellforge.utils.bitmap.ImageResizer imageLoader = mImageLoader;
        // Every value starts null, so with a null relation each text view receives null and the
        // image call gets a null URL and a null placeholder.
        java.lang.String relationCodeRelationCode = null;
        java.math.BigDecimal discount1Discount1 = null;
        java.math.BigDecimal riskRisk = null;
        android.graphics.drawable.Drawable placeholderBigPlaceholderBig = null;
        java.lang.String discountNameDiscountName = null;
        java.math.BigDecimal discount2Discount2 = null;
        java.lang.String auxtext4Auxtext4 = null;
        java.math.BigDecimal discountEarlyDiscountEarly = null;
        java.lang.String orderNotesOrderNotes = null;
        java.lang.String auxtext1Auxtext1 = null;
        java.lang.String imageUrlImageUrl = null;
        java.lang.String auxtext3Auxtext3 = null;
        java.lang.String auxtext2Auxtext2 = null;
        java.lang.String notesNotes = null;
        java.lang.String paymentmodeNamePaymentmodeName = null;
        java.math.BigDecimal discount2DepDiscount2Dep = null;
        java.math.BigDecimal discount1DepDiscount1Dep = null;
        java.math.BigDecimal discountEarlyDepDiscountEarlyDep = null;
        java.lang.String rateNameRateName = null;
        java.lang.String dealerNameDealerName = null;
        java.lang.String shippingNameShippingName = null;
        java.lang.String codeCode = null;
        java.lang.String boxNameBoxName = null;

        // 0x3ffffff covers all 26 bits in use, from 0x1 through 0x2000000.
        if ((dirtyFlags & 0x3ffffffL) != 0) {


            // Each read sits behind the same mask as the write that uses it, so a property is
            // fetched only when its view will be refreshed.
            if ((dirtyFlags & 0x2000101L) != 0) {
                    // read relation.paymentmodeName
                    if (relation != null) {
                        paymentmodeNamePaymentmodeName = relation.getPaymentmodeName();
                    }
            }
            if ((dirtyFlags & 0x2001001L) != 0) {
                    // read relation.discount1
                    if (relation != null) {
                        discount1Discount1 = relation.getDiscount1();
                    }
            }
            if ((dirtyFlags & 0x2000801L) != 0) {
                    // read relation.risk
                    if (relation != null) {
                        riskRisk = relation.getRisk();
                    }
            }
            if ((dirtyFlags & 0x2200001L) != 0) {
                    // read relation.auxtext1
                    if (relation != null) {
                        auxtext1Auxtext1 = relation.getAuxtext1();
                    }
            }
            if ((dirtyFlags & 0x2800001L) != 0) {
                    // read relation.auxtext3
                    if (relation != null) {
                        auxtext3Auxtext3 = relation.getAuxtext3();
                    }
            }
            // The image URL and the placeholder share one mask, which bits 0x1, 0x2, 0x4, 0x8 and
            // 0x2000000 all reach.
            if ((dirtyFlags & 0x200000fL) != 0) {
                    // read relation.imageUrl
                    if (relation != null) {
                        imageUrlImageUrl = relation.getImageUrl();
                    }
                    // read relation.placeholderBig
                    if (relation != null) {
                        placeholderBigPlaceholderBig = relation.getPlaceholderBig();
                    }
            }
            if ((dirtyFlags & 0x2000081L) != 0) {
                    // read relation.rateName
                    if (relation != null) {
                        rateNameRateName = relation.getRateName();
                    }
            }
            if ((dirtyFlags & 0x2040001L) != 0) {
                    // read relation.discountName
                    if (relation != null) {
                        discountNameDiscountName = relation.getDiscountName();
                    }
            }
            if ((dirtyFlags & 0x2010001L) != 0) {
                    // read relation.discountEarly
                    if (relation != null) {
                        discountEarlyDiscountEarly = relation.getDiscountEarly();
                    }
            }
            if ((dirtyFlags & 0x2000021L) != 0) {
                    // read relation.relationCode
                    if (relation != null) {
                        relationCodeRelationCode = relation.getRelationCode();
                    }
            }
            if ((dirtyFlags & 0x2000041L) != 0) {
                    // read relation.dealerName
                    if (relation != null) {
                        dealerNameDealerName = relation.getDealerName();
                    }
            }
            if ((dirtyFlags & 0x2008001L) != 0) {
                    // read relation.discount2Dep
                    if (relation != null) {
                        discount2DepDiscount2Dep = relation.getDiscount2Dep();
                    }
            }
            if ((dirtyFlags & 0x2020001L) != 0) {
                    // read relation.discountEarlyDep
                    if (relation != null) {
                        discountEarlyDepDiscountEarlyDep = relation.getDiscountEarlyDep();
                    }
            }
            if ((dirtyFlags & 0x2004001L) != 0) {
                    // read relation.discount2
                    if (relation != null) {
                        discount2Discount2 = relation.getDiscount2();
                    }
            }
            if ((dirtyFlags & 0x2002001L) != 0) {
                    // read relation.discount1Dep
                    if (relation != null) {
                        discount1DepDiscount1Dep = relation.getDiscount1Dep();
                    }
            }
            if ((dirtyFlags & 0x2400001L) != 0) {
                    // read relation.auxtext2
                    if (relation != null) {
                        auxtext2Auxtext2 = relation.getAuxtext2();
                    }
            }
            if ((dirtyFlags & 0x3000001L) != 0) {
                    // read relation.auxtext4
                    if (relation != null) {
                        auxtext4Auxtext4 = relation.getAuxtext4();
                    }
            }
            if ((dirtyFlags & 0x2000011L) != 0) {
                    // read relation.code
                    if (relation != null) {
                        codeCode = relation.getCode();
                    }
            }
            if ((dirtyFlags & 0x2100001L) != 0) {
                    // read relation.orderNotes
                    if (relation != null) {
                        orderNotesOrderNotes = relation.getOrderNotes();
                    }
            }
            if ((dirtyFlags & 0x2000201L) != 0) {
                    // read relation.boxName
                    if (relation != null) {
                        boxNameBoxName = relation.getBoxName();
                    }
            }
            if ((dirtyFlags & 0x2000401L) != 0) {
                    // read relation.shippingName
                    if (relation != null) {
                        shippingNameShippingName = relation.getShippingName();
                    }
            }
            if ((dirtyFlags & 0x2080001L) != 0) {
                    // read relation.notes
                    if (relation != null) {
                        notesNotes = relation.getNotes();
                    }
            }
        }
        // Uses the same mask as the reads above, so the image is loaded with a URL and placeholder
        // from this pass and the loader from the snapshot.
        if ((dirtyFlags & 0x200000fL) != 0) {

            com.brinerex.sellforge.reports_ok.BindingHelper.loadImage(this.image, imageLoader, 0.0f, imageUrlImageUrl, true, placeholderBigPlaceholderBig, null);
        }
        // Notes are written to notesText, the view this class holds itself; orderNotesText below
        // works the same way.
        if ((dirtyFlags & 0x2080001L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.notesText, notesNotes);
        }
        if ((dirtyFlags & 0x2100001L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.orderNotesText, orderNotesOrderNotes);
        }
        // The four aux texts each have their own bit, from 0x200000 to 0x1000000, so one aux
        // change rewrites only its own view.
        if ((dirtyFlags & 0x2200001L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueAux1, auxtext1Auxtext1);
        }
        if ((dirtyFlags & 0x2400001L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueAux2, auxtext2Auxtext2);
        }
        if ((dirtyFlags & 0x2800001L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueAux3, auxtext3Auxtext3);
        }
        if ((dirtyFlags & 0x3000001L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueAux4, auxtext4Auxtext4);
        }
        if ((dirtyFlags & 0x2000201L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueBox, boxNameBoxName);
        }
        if ((dirtyFlags & 0x2000011L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueCode, codeCode);
        }
        // Each BigDecimal goes through ConvertersHelper.convertBigDecimalToString before it is
        // displayed. The six discount values and risk take this route, and the other fields are
        // passed as plain strings.
        if ((dirtyFlags & 0x2001001L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueDiscount1, com.brinerex.sellforge.utils.databinding.ConvertersHelper.convertBigDecimalToString(discount1Discount1));
        }
        if ((dirtyFlags & 0x2002001L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueDiscount1Dep, com.brinerex.sellforge.utils.databinding.ConvertersHelper.convertBigDecimalToString(discount1DepDiscount1Dep));
        }
        if ((dirtyFlags & 0x2004001L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueDiscount2, com.brinerex.sellforge.utils.databinding.ConvertersHelper.convertBigDecimalToString(discount2Discount2));
        }
        if ((dirtyFlags & 0x2008001L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueDiscount2Dep, com.brinerex.sellforge.utils.databinding.ConvertersHelper.convertBigDecimalToString(discount2DepDiscount2Dep));
        }
        if ((dirtyFlags & 0x2010001L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueDiscountEarly, com.brinerex.sellforge.utils.databinding.ConvertersHelper.convertBigDecimalToString(discountEarlyDiscountEarly));
        }
        if ((dirtyFlags & 0x2020001L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueDiscountEarlyDep, com.brinerex.sellforge.utils.databinding.ConvertersHelper.convertBigDecimalToString(discountEarlyDepDiscountEarlyDep));
        }
        // valueDiscountLine shows the discountName string under bit 0x40000 and needs no
        // conversion.
        if ((dirtyFlags & 0x2040001L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueDiscountLine, discountNameDiscountName);
        }
        // valueName is filled from dealerName under bit 0x40.
        if ((dirtyFlags & 0x2000041L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueName, dealerNameDealerName);
        }
        if ((dirtyFlags & 0x2000101L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valuePaymentmode, paymentmodeNamePaymentmodeName);
        }
        if ((dirtyFlags & 0x2000081L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueRate, rateNameRateName);
        }
        if ((dirtyFlags & 0x2000021L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueRelationCode, relationCodeRelationCode);
        }
        // Risk is converted the same way as the discounts, under bit 0x800.
        if ((dirtyFlags & 0x2000801L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueRisk, com.brinerex.sellforge.utils.databinding.ConvertersHelper.convertBigDecimalToString(riskRisk));
        }
        if ((dirtyFlags & 0x2000401L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueShipping, shippingNameShippingName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
