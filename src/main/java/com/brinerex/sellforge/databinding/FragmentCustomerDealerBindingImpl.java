/*
 * Shows the fields of a CustomerDealerEntry in a fixed scroll layout of text views and one image,
 * and reloads that image through an ImageResizer. The constructor finds every view once through
 * mapBindings, using the static table that maps view ids to slots. The setters and the property
 * callbacks from the registered relation only set bits in the shared mDirtyFlags mask, under the
 * object lock, and then request a rebind. executeBindings later takes that mask and clears it,
 * calls only the getters whose bits are set, and writes each value into its matching view. Bit 25,
 * set by invalidateAll, is part of every mask, so a full pass refreshes every view; the
 * constructor calls it so the first pass fills the whole layout.
 */
package com.brinerex.sellforge.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brinerex.sellforge.R;

/**
 * Each public setter stores its variable and then ORs in its bit. Views are written only inside
 * executeBindings, which the base class runs some time after requestRebind.
 */
public class FragmentCustomerDealerBindingImpl extends FragmentCustomerDealerBinding {

    /**
     * Stays null because no included layouts are mapped, so mapBindings gets nothing to handle
     * separately.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id to its slot in the bindings array. Slots 23 to 61 come from this table,
     * and slots 0 to 22 hold views that the constructor later untags.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The order of these puts does not matter; only the index decides which slot a view lands
        // in. The casts in the private constructor must agree with it, so headerGeneral at 23 is
        // read back as bindings[23], a MaterialTextView.
        sViewsWithIds.put(R.id.headerGeneral, 23);
        sViewsWithIds.put(R.id.infoCode, 24);
        sViewsWithIds.put(R.id.codeDivider, 25);
        sViewsWithIds.put(R.id.infoRelationCode, 26);
        sViewsWithIds.put(R.id.relationCodeDivider, 27);
        sViewsWithIds.put(R.id.infoName, 28);
        sViewsWithIds.put(R.id.headerInfo, 29);
        sViewsWithIds.put(R.id.infoRate, 30);
        sViewsWithIds.put(R.id.infoPaymentmode, 31);
        sViewsWithIds.put(R.id.rateDivider, 32);
        sViewsWithIds.put(R.id.infoBox, 33);
        sViewsWithIds.put(R.id.infoShipping, 34);
        sViewsWithIds.put(R.id.boxDivider, 35);
        sViewsWithIds.put(R.id.infoRisk, 36);
        sViewsWithIds.put(R.id.headerDiscounts, 37);
        sViewsWithIds.put(R.id.infoDiscount1, 38);
        sViewsWithIds.put(R.id.infoDiscount1Dep, 39);
        sViewsWithIds.put(R.id.discount1Divider, 40);
        sViewsWithIds.put(R.id.infoDiscount2, 41);
        sViewsWithIds.put(R.id.infoDiscount2Dep, 42);
        sViewsWithIds.put(R.id.discount2Divider, 43);
        sViewsWithIds.put(R.id.infoDiscountEarly, 44);
        sViewsWithIds.put(R.id.infoDiscountEarlyDep, 45);
        sViewsWithIds.put(R.id.discountEarlyDivider, 46);
        sViewsWithIds.put(R.id.infoDiscountLine, 47);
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
        // 61 is the highest slot, which is why the public constructor asks mapBindings for 62
        // slots.
        sViewsWithIds.put(R.id.infoAux4, 61);
    }
    // views
    @NonNull
    private final com.brinerex.materialwidgets.widget.MaterialTextView mboundView17;
    /**
     * These two text views are held only here and are not passed to the superclass.
     * executeBindings writes notes into mboundView17 and order notes into mboundView18.
     */
    @NonNull
    private final com.brinerex.materialwidgets.widget.MaterialTextView mboundView18;

    /**
     * mapBindings walks the inflated root once and fills a 62-slot array, using the table above
     * for views that have ids. The private constructor then takes typed references from that
     * array.
     */
    public FragmentCustomerDealerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 62, sIncludes, sViewsWithIds));
    }
    private FragmentCustomerDealerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The literal 1 is the number of observable fields this binding tracks, which matches the
        // single registration slot 0 used for the relation. The arguments after it must follow the
        // superclass parameter order; swapping two indexes of the same type compiles but binds the
        // wrong view.
        super(bindingComponent, root, 1
            , (android.view.View) bindings[56]
            , (android.view.View) bindings[58]
            , (android.view.View) bindings[60]
            , (android.view.View) bindings[35]
            , (android.view.View) bindings[25]
            , (android.view.View) bindings[40]
            , (android.view.View) bindings[43]
            , (android.view.View) bindings[46]
            , null
            , null
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[54]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[37]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[23]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[29]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[48]
            , (android.widget.ImageView) bindings[1]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[55]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[57]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[59]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[61]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[33]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[24]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[38]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[39]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[41]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[42]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[44]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[45]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[47]
            , (android.view.View) bindings[51]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[28]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[49]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[52]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[31]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[30]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[26]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[36]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[34]
            , (android.view.View) bindings[32]
            , (android.view.View) bindings[27]
            , (android.widget.ScrollView) bindings[0]
            , null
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
            , (androidx.core.widget.NestedScrollView) bindings[50]
            , (androidx.core.widget.NestedScrollView) bindings[53]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[6]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[5]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[3]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[9]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[8]
            );
        // mapBindings has already used these tags to place the views at slots 0 to 22, so they are
        // reset to null here. Views found by id are not touched.
        this.image.setTag(null);
        this.rootScrollView.setTag(null);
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
        // Slots 17 and 18 are not handed to super, so they are cast and untagged here like the
        // others.
        this.mboundView17 = (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[17];
        this.mboundView17.setTag(null);
        this.mboundView18 = (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[18];
        this.mboundView18.setTag(null);
        // Links the root view to this binding so the binding can be looked up from the view later.
        setRootTag(root);
        // Replaces the all-ones starting mask with bit 25 alone and schedules the first pass. Bit
        // 25 is in every mask in executeBindings, so that pass reads every getter and sets every
        // view; while no relation is set, the values are null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock guards mDirtyFlags against setters and change callbacks on other threads.
        // Assigning instead of ORing drops any pending bits, which does no harm because bit 25
        // alone matches every mask.
        synchronized(this) {
                mDirtyFlags = 0x2000000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit counts as pending, including bit 25 from invalidateAll. The mask only
        // returns to zero when executeBindings takes it.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Generic setter by variable id: 151 goes to setRelation and 18 to setImageLoader. The cast
     * throws ClassCastException if the object has another type, and any other id returns false and
     * changes nothing.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (151 == variableId) {
            setRelation((com.brinerex.sellforge.maintenance.models.CustomerDealerEntry) variable);
        }
        else if (18 == variableId) {
            setImageLoader((com.brinerex.sellforge.utils.bitmap.ImageResizer) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setRelation(@Nullable com.brinerex.sellforge.maintenance.models.CustomerDealerEntry Relation) {
        // Must come before the field is stored. It moves the observer in slot 0 from the previous
        // relation to the new one, or drops it for null, so later property changes on the entry
        // reach onFieldChange with localFieldId 0.
        updateRegistration(0, Relation);
        this.mRelation = Relation;
        synchronized(this) {
            // Bit 0 is in every read mask, so replacing the relation calls all of its getters
            // again, not just one.
            mDirtyFlags |= 0x1L;
        }
        // Tells listeners on this binding that its own variable 151 changed; the rebind request
        // follows.
        notifyPropertyChanged(151);
        super.requestRebind();
    }
    @Override
    public void setImageLoader(@Nullable com.brinerex.sellforge.utils.bitmap.ImageResizer imageLoader) {
        // No observer is registered for the loader, so changes inside it never mark anything. Only
        // calling this setter sets bit 1, and bit 1 appears only in the image mask 0x200000f, so
        // only the image is reloaded.
        this.mImageLoader = imageLoader;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registered slot, so any other localFieldId returns false. A true
        // result tells the base class to schedule a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeRelation((com.brinerex.sellforge.maintenance.models.CustomerDealerEntry) object, fieldId);
        }
        return false;
    }
    /**
     * Turns a property id from the relation into its bit. fieldId 0 sets bit 0, the same bit as
     * replacing the relation, so every view is refreshed. Example: the entry reports id 232, bit
     * 0x10 is set, and in executeBindings only mask 0x2000011 matches, so only getCode is called
     * and only valueCode is written.
     */
    private boolean onChangeRelation(com.brinerex.sellforge.maintenance.models.CustomerDealerEntry Relation, int fieldId) {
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
            synchronized(this) {
                    mDirtyFlags |= 0x1000000L;
            }
            return true;
        }
        // Reached for property ids that no view here uses. No bit is set, so this change requests
        // no rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing under the lock means a change that arrives while views are being
        // written sets fresh bits and its own rebind, so it is neither lost nor cleared.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The fields are read after the lock is released. Each local starts as null and stays null
        // when relation is null, so with no relation every text view and the image receive null
        // values.
        com.brinerex.sellforge.maintenance.models.CustomerDealerEntry relation = mRelation;
        java.lang.String auxtext1 = null;
        java.lang.String relationImageUrl = null;
        android.graphics.drawable.Drawable placeholderBig = null;
        java.lang.String auxtext2 = null;
        java.lang.String relationOrderNotes = null;
        java.math.BigDecimal relationDiscountEarly_dep = null;
        java.lang.String relationDealerName = null;
        java.math.BigDecimal relationRisk = null;
        java.math.BigDecimal relationDiscount1 = null;
        java.math.BigDecimal relationDiscount2 = null;
        // Read once here so the image call uses one loader for the whole pass, even if
        // setImageLoader runs at the same time.
        com.brinerex.sellforge.utils.bitmap.ImageResizer imageLoader = mImageLoader;
        java.lang.String auxtext4 = null;
        java.math.BigDecimal relationDiscountEarly = null;
        java.lang.String relationDiscountName = null;
        java.lang.String relationPaymentmodeName = null;
        java.lang.String relationNotes = null;
        java.lang.String relationRateName = null;
        java.lang.String relationBoxName = null;
        java.math.BigDecimal relationDiscount1_dep = null;
        java.math.BigDecimal relationDiscount2_dep = null;
        java.lang.String auxtext3 = null;
        java.lang.String relationCode = null;
        java.lang.String relationRelationCode = null;
        java.lang.String relationShippingName = null;

        // 0x3ffffff is bits 0 to 25 together, so this block runs on any known change. The lone bit
        // 1 from setImageLoader also enters it, but only the image read below tests that bit.
        if ((dirtyFlags & 0x3ffffffL) != 0) {


            // Each mask ORs bit 0 (new relation), bit 25 (invalidateAll) and one field bit. Here
            // 0x2000101 = 0x2000000 | 0x100 | 0x1, so only a paymentmodeName change, a new
            // relation or a full refresh calls this getter again.
            if ((dirtyFlags & 0x2000101L) != 0) {

                    // When relation is null the getter is skipped and the local stays null, and
                    // the matching write below still applies that null to its view.
                    if (relation != null) {
                        // read relation.paymentmodeName
                        relationPaymentmodeName = relation.getPaymentmodeName();
                    }
            }
            if ((dirtyFlags & 0x2001001L) != 0) {

                    if (relation != null) {
                        // read relation.discount1
                        relationDiscount1 = relation.getDiscount1();
                    }
            }
            if ((dirtyFlags & 0x2000801L) != 0) {

                    if (relation != null) {
                        // read relation.risk
                        relationRisk = relation.getRisk();
                    }
            }
            if ((dirtyFlags & 0x2200001L) != 0) {

                    if (relation != null) {
                        // read relation.auxtext1
                        auxtext1 = relation.getAuxtext1();
                    }
            }
            if ((dirtyFlags & 0x2800001L) != 0) {

                    if (relation != null) {
                        // read relation.auxtext3
                        auxtext3 = relation.getAuxtext3();
                    }
            }
            // 0x200000f covers bits 0 to 3 plus bit 25, so the url and the placeholder are always
            // read together. loadImage never gets a fresh url next to a stale placeholder.
            if ((dirtyFlags & 0x200000fL) != 0) {

                    if (relation != null) {
                        // read relation.imageUrl
                        relationImageUrl = relation.getImageUrl();
                        // read relation.placeholderBig
                        placeholderBig = relation.getPlaceholderBig();
                    }
            }
            if ((dirtyFlags & 0x2000081L) != 0) {

                    if (relation != null) {
                        // read relation.rateName
                        relationRateName = relation.getRateName();
                    }
            }
            if ((dirtyFlags & 0x2040001L) != 0) {

                    if (relation != null) {
                        // read relation.discountName
                        relationDiscountName = relation.getDiscountName();
                    }
            }
            if ((dirtyFlags & 0x2010001L) != 0) {

                    if (relation != null) {
                        // read relation.discountEarly
                        relationDiscountEarly = relation.getDiscountEarly();
                    }
            }
            if ((dirtyFlags & 0x2000021L) != 0) {

                    if (relation != null) {
                        // read relation.relationCode
                        relationRelationCode = relation.getRelationCode();
                    }
            }
            if ((dirtyFlags & 0x2000041L) != 0) {

                    if (relation != null) {
                        // read relation.dealerName
                        relationDealerName = relation.getDealerName();
                    }
            }
            if ((dirtyFlags & 0x2008001L) != 0) {

                    if (relation != null) {
                        // read relation.discount2Dep
                        relationDiscount2_dep = relation.getDiscount2Dep();
                    }
            }
            if ((dirtyFlags & 0x2020001L) != 0) {

                    if (relation != null) {
                        // read relation.discountEarlyDep
                        relationDiscountEarly_dep = relation.getDiscountEarlyDep();
                    }
            }
            if ((dirtyFlags & 0x2004001L) != 0) {

                    if (relation != null) {
                        // read relation.discount2
                        relationDiscount2 = relation.getDiscount2();
                    }
            }
            if ((dirtyFlags & 0x2002001L) != 0) {

                    if (relation != null) {
                        // read relation.discount1Dep
                        relationDiscount1_dep = relation.getDiscount1Dep();
                    }
            }
            if ((dirtyFlags & 0x2400001L) != 0) {

                    if (relation != null) {
                        // read relation.auxtext2
                        auxtext2 = relation.getAuxtext2();
                    }
            }
            // 0x3000001 is 0x2000000 | 0x1000000 | 0x1, with bit 24 the highest field bit. A
            // further property would take bit 26 or above, and 0x3ffffff plus the full-refresh bit
            // in each mask would have to cover it.
            if ((dirtyFlags & 0x3000001L) != 0) {

                    if (relation != null) {
                        // read relation.auxtext4
                        auxtext4 = relation.getAuxtext4();
                    }
            }
            if ((dirtyFlags & 0x2000011L) != 0) {

                    if (relation != null) {
                        // read relation.code
                        relationCode = relation.getCode();
                    }
            }
            if ((dirtyFlags & 0x2100001L) != 0) {

                    if (relation != null) {
                        // read relation.orderNotes
                        relationOrderNotes = relation.getOrderNotes();
                    }
            }
            if ((dirtyFlags & 0x2000201L) != 0) {

                    if (relation != null) {
                        // read relation.boxName
                        relationBoxName = relation.getBoxName();
                    }
            }
            if ((dirtyFlags & 0x2000401L) != 0) {

                    if (relation != null) {
                        // read relation.shippingName
                        relationShippingName = relation.getShippingName();
                    }
            }
            if ((dirtyFlags & 0x2080001L) != 0) {

                    if (relation != null) {
                        // read relation.notes
                        relationNotes = relation.getNotes();
                    }
            }
        }
        // Each write below uses the same mask as its read, so a view is touched only when its
        // value was just read. Otherwise its local is still null, and writing it would blank the
        // view.
        if ((dirtyFlags & 0x200000fL) != 0) {

            // imageLoader may be null because setImageLoader accepts null; the literal arguments
            // are the same on every call.
            com.brinerex.sellforge.reports_ok.BindingHelper.loadImage(this.image, imageLoader, 0.0f, relationImageUrl, true, placeholderBig, null);
        }
        if ((dirtyFlags & 0x2080001L) != 0) {

            // Notes and order notes go into the two private text views at slots 17 and 18, not
            // into fields of the superclass.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView17, relationNotes);
        }
        if ((dirtyFlags & 0x2100001L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView18, relationOrderNotes);
        }
        if ((dirtyFlags & 0x2200001L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueAux1, auxtext1);
        }
        if ((dirtyFlags & 0x2400001L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueAux2, auxtext2);
        }
        if ((dirtyFlags & 0x2800001L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueAux3, auxtext3);
        }
        if ((dirtyFlags & 0x3000001L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueAux4, auxtext4);
        }
        if ((dirtyFlags & 0x2000201L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueBox, relationBoxName);
        }
        if ((dirtyFlags & 0x2000011L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueCode, relationCode);
        }
        if ((dirtyFlags & 0x2001001L) != 0) {

            // BigDecimal values are turned into text by ConvertersHelper.convertBigDecimalToString
            // before they are set. The six discount values and risk all go through it, while
            // names, codes and aux texts are set as they are.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueDiscount1, com.brinerex.sellforge.utils.databinding.ConvertersHelper.convertBigDecimalToString(relationDiscount1));
        }
        if ((dirtyFlags & 0x2002001L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueDiscount1Dep, com.brinerex.sellforge.utils.databinding.ConvertersHelper.convertBigDecimalToString(relationDiscount1_dep));
        }
        if ((dirtyFlags & 0x2004001L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueDiscount2, com.brinerex.sellforge.utils.databinding.ConvertersHelper.convertBigDecimalToString(relationDiscount2));
        }
        if ((dirtyFlags & 0x2008001L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueDiscount2Dep, com.brinerex.sellforge.utils.databinding.ConvertersHelper.convertBigDecimalToString(relationDiscount2_dep));
        }
        if ((dirtyFlags & 0x2010001L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueDiscountEarly, com.brinerex.sellforge.utils.databinding.ConvertersHelper.convertBigDecimalToString(relationDiscountEarly));
        }
        if ((dirtyFlags & 0x2020001L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueDiscountEarlyDep, com.brinerex.sellforge.utils.databinding.ConvertersHelper.convertBigDecimalToString(relationDiscountEarly_dep));
        }
        if ((dirtyFlags & 0x2040001L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueDiscountLine, relationDiscountName);
        }
        if ((dirtyFlags & 0x2000041L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueName, relationDealerName);
        }
        if ((dirtyFlags & 0x2000101L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valuePaymentmode, relationPaymentmodeName);
        }
        if ((dirtyFlags & 0x2000081L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueRate, relationRateName);
        }
        if ((dirtyFlags & 0x2000021L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueRelationCode, relationRelationCode);
        }
        if ((dirtyFlags & 0x2000801L) != 0) {

            // Risk is the only BigDecimal outside the discounts and uses the same converter.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueRisk, com.brinerex.sellforge.utils.databinding.ConvertersHelper.convertBigDecimalToString(relationRisk));
        }
        if ((dirtyFlags & 0x2000401L) != 0) {

            // Last write of the pass. The snapshot was cleared at the start, so any bit set during
            // these writes leads to another executeBindings run instead of being lost.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueShipping, relationShippingName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): relation
        flag 1 (0x2L): imageLoader
        flags 2-3 (0x4L, 0x8L): relation.imageUrl, relation.placeholderBig
        flag 4 (0x10L): relation.code
        flag 5 (0x20L): relation.relationCode
        flag 6 (0x40L): relation.dealerName
        flag 7 (0x80L): relation.rateName
        flag 8 (0x100L): relation.paymentmodeName
        flag 9 (0x200L): relation.boxName
        flag 10 (0x400L): relation.shippingName
        flag 11 (0x800L): relation.risk
        flag 12 (0x1000L): relation.discount1
        flag 13 (0x2000L): relation.discount1Dep
        flag 14 (0x4000L): relation.discount2
        flag 15 (0x8000L): relation.discount2Dep
        flag 16 (0x10000L): relation.discountEarly
        flag 17 (0x20000L): relation.discountEarlyDep
        flag 18 (0x40000L): relation.discountName
        flag 19 (0x80000L): relation.notes
        flag 20 (0x100000L): relation.orderNotes
        flag 21 (0x200000L): relation.auxtext1
        flag 22 (0x400000L): relation.auxtext2
        flag 23 (0x800000L): relation.auxtext3
        flag 24 (0x1000000L): relation.auxtext4
        flag 25 (0x2000000L): null
    flag mapping end*/
}
