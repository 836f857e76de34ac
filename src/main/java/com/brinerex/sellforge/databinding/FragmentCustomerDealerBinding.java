/*
 * Binds a customer or dealer record and an image settings object to the views of a scrolling
 * detail screen. The constructor resolves every view once from a 62-slot array. After that, each
 * change is recorded as a bit in the shared dirtyFlags mask: replacing the entry sets 0x1,
 * replacing the settings sets 0x2, and each observed property of the entry sets its own bit
 * through onFieldChange. executeBindings takes and clears that mask under the object lock, calls
 * only the entry getters whose bits are set, and pushes the results into text views or the photo
 * loader. Bit 0x2000000, set by invalidateAll, is part of every mask, so it forces a complete
 * refresh.
 */
package com.brinerex.sellforge.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.brinerex.materialwidgets.widget.MaterialTextView;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.maintenance.models.CustomerDealerEntry;
import com.brinerex.sellforge.utils.bitmap.ImageResizer;

/**
 * The view fields used below, and the dealerEntry and settings fields, are not declared here, so
 * they are inherited from CustomerDealerBinding; this class fills them and reads them.
 */
public class FragmentCustomerDealerBinding extends CustomerDealerBinding  {

    /**
     * Null means the layout has no nested included bindings for mapBindings to create.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slot indexes in the bindings array that mapBindings fills; the casts in the
     * private constructor read these same indexes, so changing a number here means changing the
     * matching bindings[] index there too.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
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
        // The highest slot used is 61, which fits inside the array size of 62 passed to
        // mapBindings in the public constructor.
        sViewsWithIds.put(R.id.infoAux4, 61);
    }

    /**
     * Slot 17 of the bindings array; it receives the entry's notes text in executeBindings.
     */
    @NonNull
    private final MaterialTextView notesText;
    /**
     * Slot 18 of the bindings array; it receives the entry's order notes text in executeBindings.
     */
    @NonNull
    private final MaterialTextView orderNotesText;
    /**
     * One bit per dependency: bit 0 is the entry itself, bit 1 is the settings, bits 2 to 24 are
     * the 23 observed entry properties, and bit 25 (0x2000000) is a full refresh. It starts at -1
     * so every bit is set until the constructor's invalidateAll replaces it.
     */
    private long dirtyFlags = -1L;

    public FragmentCustomerDealerBinding(
            @NonNull androidx.databinding.DataBindingComponent bindingComponent,
            @NonNull View root
    ) {
        // Scans the inflated root into 62 slots, using sViewsWithIds for the id-based slots; the
        // private constructor then casts each slot to its view type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 62, sIncludes, sViewsWithIds));
    }

    private FragmentCustomerDealerBinding(
            androidx.databinding.DataBindingComponent bindingComponent,
            @NonNull View root,
            @NonNull Object[] bindings
    ) {

        // The 1 tells the base class there is one observable slot, which setEntry uses as local
        // field 0 for the entry. The argument order must match the superclass constructor's
        // parameters, and the three null arguments leave those superclass fields null for this
        // layout.
        super(bindingComponent, root, 1,
                (android.view.View) bindings[56],
                (android.view.View) bindings[58],
                (android.view.View) bindings[60],
                (android.view.View) bindings[35],
                (android.view.View) bindings[25],
                (android.view.View) bindings[40],
                (android.view.View) bindings[43],
                (android.view.View) bindings[46],
                null,
                null,
                (MaterialTextView) bindings[54],
                (MaterialTextView) bindings[37],
                (MaterialTextView) bindings[23],
                (MaterialTextView) bindings[29],
                (MaterialTextView) bindings[48],
                (ImageView) bindings[1],
                (MaterialTextView) bindings[55],
                (MaterialTextView) bindings[57],
                (MaterialTextView) bindings[59],
                (MaterialTextView) bindings[61],
                (MaterialTextView) bindings[33],
                (MaterialTextView) bindings[24],
                (MaterialTextView) bindings[38],
                (MaterialTextView) bindings[39],
                (MaterialTextView) bindings[41],
                (MaterialTextView) bindings[42],
                (MaterialTextView) bindings[44],
                (MaterialTextView) bindings[45],
                (MaterialTextView) bindings[47],
                (android.view.View) bindings[51],
                (MaterialTextView) bindings[28],
                (MaterialTextView) bindings[49],
                (MaterialTextView) bindings[52],
                (MaterialTextView) bindings[31],
                (MaterialTextView) bindings[30],
                (MaterialTextView) bindings[26],
                (MaterialTextView) bindings[36],
                (MaterialTextView) bindings[34],
                (android.view.View) bindings[32],
                (android.view.View) bindings[27],
                (ScrollView) bindings[0],
                null,
                (MaterialTextView) bindings[19],
                (MaterialTextView) bindings[20],
                (MaterialTextView) bindings[21],
                (MaterialTextView) bindings[22],
                (MaterialTextView) bindings[7],
                (MaterialTextView) bindings[2],
                (MaterialTextView) bindings[10],
                (MaterialTextView) bindings[11],
                (MaterialTextView) bindings[12],
                (MaterialTextView) bindings[13],
                (MaterialTextView) bindings[14],
                (MaterialTextView) bindings[15],
                (MaterialTextView) bindings[16],
                (MaterialTextView) bindings[4],
                (NestedScrollView) bindings[50],
                (NestedScrollView) bindings[53],
                (MaterialTextView) bindings[6],
                (MaterialTextView) bindings[5],
                (MaterialTextView) bindings[3],
                (MaterialTextView) bindings[9],
                (MaterialTextView) bindings[8]);
        // Resets the tag on each view this binding writes to, after mapBindings has already found
        // the views.
        this.photoImage.setTag(null);
        this.notesText = (MaterialTextView) bindings[17];
        this.notesText.setTag(null);
        this.orderNotesText = (MaterialTextView) bindings[18];
        this.orderNotesText.setTag(null);
        this.dealerScroll.setTag(null);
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
        // Links this binding to the root view so it can be retrieved from that view later.
        setRootTag(root);
        // Schedules a first full pass, so every bound view is filled even if no variable is ever
        // set; with no entry, the text views get null text.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Flags are only touched under the instance lock, so a setter or property callback cannot
        // lose its bit between executeBindings' read and its reset.
        synchronized(this) {
                // Assigned rather than OR-ed: 0x2000000 is in every mask tested in
                // executeBindings, so any bits this overwrites would be covered anyway.
                dirtyFlags = 0x2000000L;
        }
        // Asks the base class to schedule executeBindings instead of binding immediately.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the settings bit on its own.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 197: dealer, 124: settings
        if (197 == variableId) {
            // An object of the wrong type for id 197 or 124 throws ClassCastException from the
            // cast; it does not return false.
            setEntry((CustomerDealerEntry) variable);
        }
        else if (124 == variableId) {
            setSettings((ImageResizer) variable);
        }
        else {
            // Ids other than 197 and 124 change nothing and report false.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setEntry(@Nullable CustomerDealerEntry dealer) {
        // Registers the new entry as observable slot 0, replacing any earlier registration, so its
        // property notifications reach onFieldChange with localFieldId 0; a null entry just leaves
        // the slot empty.
        updateRegistration(0, dealer);
        this.dealerEntry = dealer;
        synchronized(this) {
            // Bit 0x1 is in every mask, so replacing the entry re-reads all its getters and
            // rewrites every bound view.
            dirtyFlags |= 0x1L;
        }
        // Tells listeners on this binding that variable 197 changed, before the rebind is
        // requested.
        notifyPropertyChanged(197);
        super.requestRebind();
    }
    @Override
    public void setSettings(@Nullable ImageResizer settings) {
        // The settings object is not registered through updateRegistration, so only replacing it
        // triggers a rebind; changes inside it do not.
        this.settings = settings;
        synchronized(this) {
            // Bit 0x2 appears only in mask 0x200000f, so new settings re-run only the photo load
            // and no text view.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(124);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0, registered by setEntry, exists here; any other slot returns false, meaning
        // no rebind.
        switch (localFieldId) {
            case 0 :
                return onDealerFieldChanged((CustomerDealerEntry) object, fieldId);
        }
        return false;
    }
    // Marks the views bound to the changed property of the dealer as dirty.
    private boolean onDealerFieldChanged(CustomerDealerEntry Dealer, int fieldId) {
        // Field id 0 sets the same bit as replacing the entry, so every getter is read again and
        // every view is rewritten.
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
        else if (fieldId == 34) {
            synchronized(this) {
                    dirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 198) {
            synchronized(this) {
                    dirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 76) {
            synchronized(this) {
                    dirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 193) {
            synchronized(this) {
                    dirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 172) {
            synchronized(this) {
                    dirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 19) {
            synchronized(this) {
                    dirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 213) {
            synchronized(this) {
                    dirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == 200) {
            synchronized(this) {
                    dirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == 86) {
            synchronized(this) {
                    dirtyFlags |= 0x1000L;
            }
            return true;
        }
        else if (fieldId == 87) {
            // Each id here sets exactly one bit that one mask in executeBindings tests. For
            // example, 87 sets 0x2000; 0x2002001 & 0x2000 is non-zero, so discount1Dep is read
            // again, formatted and written to labelPOBox, and no other view changes.
            synchronized(this) {
                    dirtyFlags |= 0x2000L;
            }
            return true;
        }
        else if (fieldId == 88) {
            synchronized(this) {
                    dirtyFlags |= 0x4000L;
            }
            return true;
        }
        else if (fieldId == 89) {
            synchronized(this) {
                    dirtyFlags |= 0x8000L;
            }
            return true;
        }
        else if (fieldId == 91) {
            synchronized(this) {
                    dirtyFlags |= 0x10000L;
            }
            return true;
        }
        else if (fieldId == 92) {
            synchronized(this) {
                    dirtyFlags |= 0x20000L;
            }
            return true;
        }
        else if (fieldId == 95) {
            synchronized(this) {
                    dirtyFlags |= 0x40000L;
            }
            return true;
        }
        else if (fieldId == 159) {
            synchronized(this) {
                    dirtyFlags |= 0x80000L;
            }
            return true;
        }
        else if (fieldId == 168) {
            synchronized(this) {
                    dirtyFlags |= 0x100000L;
            }
            return true;
        }
        else if (fieldId == 3) {
            synchronized(this) {
                    dirtyFlags |= 0x200000L;
            }
            return true;
        }
        else if (fieldId == 4) {
            synchronized(this) {
                    dirtyFlags |= 0x400000L;
            }
            return true;
        }
        else if (fieldId == 5) {
            synchronized(this) {
                    dirtyFlags |= 0x800000L;
            }
            return true;
        }
        else if (fieldId == 6) {
            synchronized(this) {
                    dirtyFlags |= 0x1000000L;
            }
            return true;
        }
        // Property ids not listed above set no bit and return false, so changes to fields this
        // screen does not show cause no rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying the flags and then zeroing them inside one lock means a change that arrives
        // while views are being updated sets fresh bits and leads to another pass rather than
        // being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String AUTO__TRANSLATABLE_imageUrl = null;
        java.math.BigDecimal dealerDiscountEarlyDep = null;
        java.lang.String dealer000Rate = null;
        android.graphics.drawable.Drawable AUTO__TRANSLATABLE_placeholder = null;
        // The entry and settings fields are read once into locals, so the whole pass uses one pair
        // even if a setter replaces them meanwhile.
        com.brinerex.sellforge.maintenance.models.CustomerDealerEntry dealer = this.dealerEntry;
        java.math.BigDecimal dealerDiscount1Dep = null;
        java.lang.String dealerCode = null;
        java.math.BigDecimal dealerDiscount2Dep = null;
        java.lang.String dealer000PaymentmodeName = null;
        java.lang.String dealerNotes = null;
        java.math.BigDecimal dealerDiscount2 = null;
        java.lang.String dealerRelationCode = null;
        java.math.BigDecimal dealerDiscount1 = null;
        java.lang.String dealer000ShippingName = null;
        java.math.BigDecimal dealerDiscountEarly = null;
        java.lang.String dealerOrderNotes = null;
        java.lang.String dealer000DiscountName = null;
        java.math.BigDecimal dealerRisk = null;
        java.lang.String dealerDealerTypeName = null;
        java.lang.String dealerAuxText1 = null;
        java.lang.String dealer000BoxName = null;
        java.lang.String dealerAuxText2 = null;
        java.lang.String dealerAuxText3 = null;
        java.lang.String dealerAuxText4 = null;
        // This settings local is used only by the photo loader call.
        com.brinerex.sellforge.utils.bitmap.ImageResizer dealerViewState = this.settings;

        // 0x3ffffff covers bits 0 to 25, which are all the bits this class ever sets.
        if ((dirtyFlags & 0x3ffffffL) != 0) {

                if ((dirtyFlags & 0x2000101L) != 0) {
                        // When the entry is null, each read is skipped and its local stays null,
                        // so the matching view later receives null.
                        if (dealer != null) {
                            // read Dealer.paymentmodeName
                            dealer000PaymentmodeName = dealer.getPaymentmodeName();
                        }
                }
                if ((dirtyFlags & 0x2001001L) != 0) {
                        if (dealer != null) {
                            // read Dealer.discount1
                            dealerDiscount1 = dealer.getDiscount1();
                        }
                }
                if ((dirtyFlags & 0x2000801L) != 0) {
                        if (dealer != null) {
                            // read Dealer.risk
                            dealerRisk = dealer.getRisk();
                        }
                }
                if ((dirtyFlags & 0x2200001L) != 0) {
                        if (dealer != null) {
                            // read Dealer.auxtext1
                            dealerAuxText1 = dealer.getAuxtext1();
                        }
                }
                if ((dirtyFlags & 0x2800001L) != 0) {
                        if (dealer != null) {
                            // read Dealer.auxtext3
                            dealerAuxText3 = dealer.getAuxtext3();
                        }
                }
                // This mask joins the entry bit, the settings bit, the two image property bits and
                // the refresh bit. The URL and the placeholder are therefore always read together,
                // whichever of those changed.
                if ((dirtyFlags & 0x200000fL) != 0) {
                        if (dealer != null) {
                            // read Dealer.imageUrl
                            AUTO__TRANSLATABLE_imageUrl = dealer.getImageUrl();
                            // read Dealer.placeholderBig
                            AUTO__TRANSLATABLE_placeholder = dealer.getPlaceholderBig();
                        }
                }
                if ((dirtyFlags & 0x2000081L) != 0) {
                        if (dealer != null) {
                            // read Dealer.rateName
                            dealer000Rate = dealer.getRateName();
                        }
                }
                if ((dirtyFlags & 0x2040001L) != 0) {
                        if (dealer != null) {
                            // read Dealer.discountName
                            dealer000DiscountName = dealer.getDiscountName();
                        }
                }
                if ((dirtyFlags & 0x2010001L) != 0) {
                        if (dealer != null) {
                            // read Dealer.discountEarly
                            dealerDiscountEarly = dealer.getDiscountEarly();
                        }
                }
                if ((dirtyFlags & 0x2000021L) != 0) {
                        if (dealer != null) {
                            // read Dealer.relationCode
                            dealerRelationCode = dealer.getRelationCode();
                        }
                }
                if ((dirtyFlags & 0x2000041L) != 0) {
                        // getDealerName is read into this local, which is later written to
                        // labelTypeName.
                        if (dealer != null) {
                            // read Dealer.dealerName
                            dealerDealerTypeName = dealer.getDealerName();
                        }
                }
                if ((dirtyFlags & 0x2008001L) != 0) {
                        if (dealer != null) {
                            // read Dealer.discount2Dep
                            dealerDiscount2Dep = dealer.getDiscount2Dep();
                        }
                }
                if ((dirtyFlags & 0x2020001L) != 0) {
                        if (dealer != null) {
                            // read Dealer.discountEarlyDep
                            dealerDiscountEarlyDep = dealer.getDiscountEarlyDep();
                        }
                }
                if ((dirtyFlags & 0x2004001L) != 0) {
                        if (dealer != null) {
                            // read Dealer.discount2
                            dealerDiscount2 = dealer.getDiscount2();
                        }
                }
                if ((dirtyFlags & 0x2002001L) != 0) {
                        if (dealer != null) {
                            // read Dealer.discount1Dep
                            dealerDiscount1Dep = dealer.getDiscount1Dep();
                        }
                }
                if ((dirtyFlags & 0x2400001L) != 0) {
                        if (dealer != null) {
                            // read Dealer.auxtext2
                            dealerAuxText2 = dealer.getAuxtext2();
                        }
                }
                if ((dirtyFlags & 0x3000001L) != 0) {
                        if (dealer != null) {
                            // read Dealer.auxtext4
                            dealerAuxText4 = dealer.getAuxtext4();
                        }
                }
                if ((dirtyFlags & 0x2000011L) != 0) {
                        if (dealer != null) {
                            // read Dealer.code
                            dealerCode = dealer.getCode();
                        }
                }
                if ((dirtyFlags & 0x2100001L) != 0) {
                        if (dealer != null) {
                            // read Dealer.orderNotes
                            dealerOrderNotes = dealer.getOrderNotes();
                        }
                }
                if ((dirtyFlags & 0x2000201L) != 0) {
                        if (dealer != null) {
                            // read Dealer.boxName
                            dealer000BoxName = dealer.getBoxName();
                        }
                }
                if ((dirtyFlags & 0x2000401L) != 0) {
                        if (dealer != null) {
                            // read Dealer.shippingName
                            dealer000ShippingName = dealer.getShippingName();
                        }
                }
                if ((dirtyFlags & 0x2080001L) != 0) {
                        if (dealer != null) {
                            // read Dealer.notes
                            dealerNotes = dealer.getNotes();
                        }
                }
        }
        // Uses the same mask as the reads above, so the photo always loads with freshly read URL
        // and placeholder; with no entry, both are passed as null along with the current settings.
        if ((dirtyFlags & 0x200000fL) != 0) {

            com.brinerex.sellforge.reports_ok.BindingHelper.loadImage(this.photoImage, dealerViewState, 0.0f, AUTO__TRANSLATABLE_imageUrl, true, AUTO__TRANSLATABLE_placeholder, (android.graphics.drawable.Drawable) null);
        }
        if ((dirtyFlags & 0x2080001L) != 0) {

            // Each text write below is guarded by the same mask as the read that fills its local,
            // so a view is only written when its value was read again in this pass.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.notesText, dealerNotes);
        }
        if ((dirtyFlags & 0x2100001L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.orderNotesText, dealerOrderNotes);
        }
        if ((dirtyFlags & 0x2200001L) != 0) {

            // The four aux texts go, in order, to labelCity, labelCode, labelEmail1 and
            // labelEmail2.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.labelCity, dealerAuxText1);
        }
        if ((dirtyFlags & 0x2400001L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.labelCode, dealerAuxText2);
        }
        if ((dirtyFlags & 0x2800001L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.labelEmail1, dealerAuxText3);
        }
        if ((dirtyFlags & 0x3000001L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.labelEmail2, dealerAuxText4);
        }
        if ((dirtyFlags & 0x2000201L) != 0) {

            // Box name and code are written as plain strings to labelFax1 and labelFax2.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.labelFax1, dealer000BoxName);
        }
        if ((dirtyFlags & 0x2000011L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.labelFax2, dealerCode);
        }
        if ((dirtyFlags & 0x2001001L) != 0) {

            // The BigDecimal discount values are converted to text by
            // CurrencyFormatter.formatDecimal before display; when the entry is null, that call
            // receives null.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.labelName, com.brinerex.sellforge.utils.formatting.CurrencyFormatter.formatDecimal(dealerDiscount1));
        }
        if ((dirtyFlags & 0x2002001L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.labelPOBox, com.brinerex.sellforge.utils.formatting.CurrencyFormatter.formatDecimal(dealerDiscount1Dep));
        }
        if ((dirtyFlags & 0x2004001L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.labelPhone1, com.brinerex.sellforge.utils.formatting.CurrencyFormatter.formatDecimal(dealerDiscount2));
        }
        if ((dirtyFlags & 0x2008001L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.labelPhone2, com.brinerex.sellforge.utils.formatting.CurrencyFormatter.formatDecimal(dealerDiscount2Dep));
        }
        if ((dirtyFlags & 0x2010001L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.labelPostalCode, com.brinerex.sellforge.utils.formatting.CurrencyFormatter.formatDecimal(dealerDiscountEarly));
        }
        if ((dirtyFlags & 0x2020001L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.labelState, com.brinerex.sellforge.utils.formatting.CurrencyFormatter.formatDecimal(dealerDiscountEarlyDep));
        }
        if ((dirtyFlags & 0x2040001L) != 0) {

            // The discount name goes to labelStreet and the dealer name to labelTypeName, both
            // without formatting.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.labelStreet, dealer000DiscountName);
        }
        if ((dirtyFlags & 0x2000041L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.labelTypeName, dealerDealerTypeName);
        }
        if ((dirtyFlags & 0x2000101L) != 0) {

            // The payment mode name, rate name and relation code fill valueCity, valueCode and
            // valueName respectively.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueCity, dealer000PaymentmodeName);
        }
        if ((dirtyFlags & 0x2000081L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueCode, dealer000Rate);
        }
        if ((dirtyFlags & 0x2000021L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueName, dealerRelationCode);
        }
        if ((dirtyFlags & 0x2000801L) != 0) {

            // Risk is the only value-prefixed view that goes through formatDecimal; it is shown in
            // valueWeb.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueWeb, com.brinerex.sellforge.utils.formatting.CurrencyFormatter.formatDecimal(dealerRisk));
        }
        if ((dirtyFlags & 0x2000401L) != 0) {

            // The shipping name is the last write of the pass; after it returns, the flags
            // consumed at the start stay cleared unless new changes arrived.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueTypeName, dealer000ShippingName);
        }
    }
}
