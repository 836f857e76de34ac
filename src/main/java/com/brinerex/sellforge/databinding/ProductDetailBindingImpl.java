/*
 * Binds one product record and an image helper to a read-only product detail screen. setProduct
 * and setSizeColours store their inputs, set bits in mDirtyFlags and schedule a rebind.
 * Property-change notices from the registered product arrive through onFieldChange and
 * onChangeProduct, and each sets one bit per property. executeBindings later takes and clears the
 * flags under the object lock, calls only the getters whose bits are set, and writes the values
 * into the thumbnail and thirty text views. Bit 34 means rebind everything and bit 0 means the
 * product itself changed, so both bits appear in every per-view mask.
 */
package com.brinerex.sellforge.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.brinerex.sellforge.R;
import com.brinerex.sellforge.reports_ok.BindingHelper;

/**
 * Extends the layout's binding base class, which holds the view fields and the mProduct and
 * mSizeColours fields assigned below. This class supplies the index mapping, the dirty-bit
 * tracking and the bind step that fills those views.
 */
public class ProductDetailBindingImpl extends FragmentProductBinding  {

    /**
     * There are no included sub-layouts, so mapBindings gets null here and finds every view by tag
     * or id within this one layout.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view that has an id but no binding expression to its slot in the bindings array.
     * Slots 32 to 95 are filled from this table. Slots 0 to 31 hold the views that carry
     * expressions, which are found by their layout tags, and the constructor clears those tags
     * once the views are located.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // For example, R.id.infoStock lands in slot 62, and bindings[62] is then passed to the
        // superclass constructor as one of its text view arguments. The same slot number must
        // appear in both places.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.productLayout, 32);
        sViewsWithIds.put(R.id.headerGeneral, 33);
        sViewsWithIds.put(R.id.infoStatus, 34);
        sViewsWithIds.put(R.id.statusDivider, 35);
        sViewsWithIds.put(R.id.infoCode, 36);
        sViewsWithIds.put(R.id.codeDivider, 37);
        sViewsWithIds.put(R.id.infoViewOrder, 38);
        sViewsWithIds.put(R.id.viewOrderDivider, 39);
        sViewsWithIds.put(R.id.infoName, 40);
        sViewsWithIds.put(R.id.headerInfo, 41);
        sViewsWithIds.put(R.id.infoCategory, 42);
        sViewsWithIds.put(R.id.categoryDivider, 43);
        sViewsWithIds.put(R.id.infoSubcategory, 44);
        sViewsWithIds.put(R.id.subcategoryDivider, 45);
        sViewsWithIds.put(R.id.infoCollection, 46);
        sViewsWithIds.put(R.id.collectionDivider, 47);
        sViewsWithIds.put(R.id.infoBrand, 48);
        sViewsWithIds.put(R.id.brandDivider, 49);
        sViewsWithIds.put(R.id.infoTax, 50);
        sViewsWithIds.put(R.id.taxDivider, 51);
        sViewsWithIds.put(R.id.infoLocation, 52);
        sViewsWithIds.put(R.id.headerNotes, 53);
        sViewsWithIds.put(R.id.infoNotes, 54);
        sViewsWithIds.put(R.id.notesDivider, 55);
        sViewsWithIds.put(R.id.infoDetails, 56);
        sViewsWithIds.put(R.id.headerRates, 57);
        // ratesList and boxesList, in slots 58 and 60, are RecyclerViews. This class sets no data
        // on them; it only hands them to the superclass.
        sViewsWithIds.put(R.id.ratesList, 58);
        sViewsWithIds.put(R.id.headerBoxes, 59);
        sViewsWithIds.put(R.id.boxesList, 60);
        sViewsWithIds.put(R.id.headerUnits, 61);
        sViewsWithIds.put(R.id.infoStock, 62);
        sViewsWithIds.put(R.id.infoStockMin, 63);
        sViewsWithIds.put(R.id.stockDivider, 64);
        sViewsWithIds.put(R.id.infoWeight, 65);
        sViewsWithIds.put(R.id.infoBulk, 66);
        sViewsWithIds.put(R.id.weightDivider, 67);
        sViewsWithIds.put(R.id.infoPurchased, 68);
        sViewsWithIds.put(R.id.infoReserved, 69);
        sViewsWithIds.put(R.id.purchasedDivider, 70);
        sViewsWithIds.put(R.id.infoDateAvailable, 71);
        sViewsWithIds.put(R.id.infoTextAvailable, 72);
        sViewsWithIds.put(R.id.availableDivider, 73);
        sViewsWithIds.put(R.id.infoRetail, 74);
        sViewsWithIds.put(R.id.infoCost, 75);
        sViewsWithIds.put(R.id.headerAux, 76);
        sViewsWithIds.put(R.id.infoAux1, 77);
        sViewsWithIds.put(R.id.aux1Divider, 78);
        sViewsWithIds.put(R.id.infoAux2, 79);
        sViewsWithIds.put(R.id.aux2Divider, 80);
        sViewsWithIds.put(R.id.infoAux3, 81);
        sViewsWithIds.put(R.id.aux3Divider, 82);
        sViewsWithIds.put(R.id.infoAux4, 83);
        sViewsWithIds.put(R.id.aux4Divider, 84);
        sViewsWithIds.put(R.id.infoAux5, 85);
        sViewsWithIds.put(R.id.aux5Divider, 86);
        sViewsWithIds.put(R.id.infoAux6, 87);
        sViewsWithIds.put(R.id.aux6Divider, 88);
        sViewsWithIds.put(R.id.infoAux7, 89);
        sViewsWithIds.put(R.id.aux7Divider, 90);
        sViewsWithIds.put(R.id.infoAux8, 91);
        sViewsWithIds.put(R.id.headerBarcodes, 92);
        // barcodesSpinner and filesSpinner, in slots 93 and 95, are ReadOnlySpinner widgets that
        // are passed on to the superclass; nothing in this class binds data to them.
        sViewsWithIds.put(R.id.barcodesSpinner, 93);
        sViewsWithIds.put(R.id.headerFiles, 94);
        sViewsWithIds.put(R.id.filesSpinner, 95);
    }

    /**
     * Public entry point. mapBindings walks the tree under root once and returns an array of 96
     * slots, indices 0 to 95. That is one more than the highest slot, 95, in sViewsWithIds.
     */
    public ProductDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 96, sIncludes, sViewsWithIds));
    }
    private ProductDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Hands each view from the array to the superclass in its parameter order, cast to its
        // widget type. The 1 is the count of observable local fields, here only the product at
        // local field id 0. If an index here disagrees with sViewsWithIds or the layout tags, the
        // cast throws ClassCastException as soon as the binding is built.
        super(bindingComponent, root, 1
            , (android.view.View) bindings[78]
            , (android.view.View) bindings[80]
            , (android.view.View) bindings[82]
            , (android.view.View) bindings[84]
            , (android.view.View) bindings[86]
            , (android.view.View) bindings[88]
            , (android.view.View) bindings[90]
            , (android.view.View) bindings[73]
            , (com.brinerex.sellforge.widget.ReadOnlySpinner) bindings[93]
            , (androidx.recyclerview.widget.RecyclerView) bindings[60]
            , (android.view.View) bindings[49]
            , (android.view.View) bindings[43]
            , (android.view.View) bindings[37]
            , (android.view.View) bindings[47]
            , (com.brinerex.sellforge.widget.ReadOnlySpinner) bindings[95]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[76]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[92]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[59]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[94]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[33]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[41]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[53]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[57]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[61]
            , (android.widget.ImageView) bindings[1]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[77]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[79]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[81]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[83]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[85]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[87]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[89]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[91]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[48]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[66]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[42]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[36]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[46]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[75]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[71]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[56]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[52]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[40]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[54]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[68]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[69]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[74]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[34]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[62]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[63]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[44]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[50]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[72]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[38]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[65]
            , (android.view.View) bindings[55]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[32]
            , (android.view.View) bindings[70]
            , (androidx.recyclerview.widget.RecyclerView) bindings[58]
            , (androidx.core.widget.NestedScrollView) bindings[0]
            , (android.view.View) bindings[35]
            , (android.view.View) bindings[64]
            , (android.view.View) bindings[45]
            , (android.view.View) bindings[51]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[24]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[25]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[26]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[27]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[28]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[29]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[30]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[31]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[9]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[17]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[6]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[3]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[8]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[23]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[20]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[13]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[11]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[5]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[12]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[18]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[19]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[22]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[2]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[14]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[15]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[7]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[10]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[21]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[4]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[16]
            , (android.view.View) bindings[39]
            , (android.view.View) bindings[67]
            );
        // Clears the binding tags on the 32 views in slots 0 to 31: the scroll view root, the
        // thumbnail and the thirty attribute text views. The views were already found through
        // those tags, and clearing them frees the tag slot on each view.
        this.scrollView.setTag(null);
        this.thumbnailImage.setTag(null);
        this.attributeText1.setTag(null);
        this.attributeText10.setTag(null);
        this.attributeText11.setTag(null);
        this.attributeText12.setTag(null);
        this.attributeText13.setTag(null);
        this.attributeText14.setTag(null);
        this.attributeText15.setTag(null);
        this.attributeText16.setTag(null);
        this.attributeText17.setTag(null);
        this.attributeText18.setTag(null);
        this.attributeText19.setTag(null);
        this.attributeText2.setTag(null);
        this.attributeText20.setTag(null);
        this.attributeText21.setTag(null);
        this.attributeText22.setTag(null);
        this.attributeText23.setTag(null);
        this.attributeText24.setTag(null);
        this.attributeText25.setTag(null);
        this.attributeText26.setTag(null);
        this.attributeText27.setTag(null);
        this.attributeText28.setTag(null);
        this.attributeText29.setTag(null);
        this.attributeText3.setTag(null);
        this.attributeText30.setTag(null);
        this.attributeText4.setTag(null);
        this.attributeText5.setTag(null);
        this.attributeText6.setTag(null);
        this.attributeText7.setTag(null);
        this.attributeText8.setTag(null);
        this.attributeText9.setTag(null);
        // Marks root as belonging to this binding, so the binding can later be looked up again
        // from the view.
        setRootTag(root);
        // Forces the first pass. With only the invalidate bit set, every mask in executeBindings
        // matches, so each view receives a value even before any product is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags instead of ORing them. Bit 34 alone is enough, because every
                // per-view mask in executeBindings contains it.
                mDirtyFlags = 0x400000000L;
        }
        // requestRebind schedules executeBindings instead of running it here, so several setter
        // calls in a row can be handled by one pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any pending bit counts, whether it came from a setter, a property notice or
            // invalidateAll. The flags are read under the same lock that every writer uses.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Lets callers that know only numeric variable ids set product or sizeColours. A value of the
     * wrong type throws ClassCastException at the cast. Any other id returns false and changes
     * nothing.
     */
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // generated variable ids: 186 = product, 124 = sizeColours
        if (186 == variableId) {
            setProduct((com.brinerex.sellforge.maintenance.models.ProductEntry) variable);
        }
        else if (124 == variableId) {
            setSizeColours((com.brinerex.sellforge.utils.bitmap.ImageResizer) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setProduct(com.brinerex.sellforge.maintenance.models.ProductEntry Product) {
        // Registers a listener at local field 0, moving it off the previous product and onto the
        // new one, so later property notices from this product reach onFieldChange. Passing null
        // only removes the old listener.
        updateRegistration(0, Product);
        this.mProduct = Product;
        synchronized(this) {
            // Bit 0 is in every product mask in executeBindings, so swapping the product refreshes
            // all thirty text views and the thumbnail on the next pass.
            mDirtyFlags |= 0x1L;
        }
        // Notifies anyone observing this binding that its product variable changed, before the
        // rebind is scheduled.
        notifyPropertyChanged(186);
        super.requestRebind();
    }
    @Override
    public void setSizeColours(com.brinerex.sellforge.utils.bitmap.ImageResizer sizeColours) {
        // sizeColours is stored without a listener, so changes inside the ImageResizer are not
        // seen and only calling this setter again triggers a rebind. Its bit, 0x2, appears only in
        // the thumbnail mask 0x40000000f.
        this.mSizeColours = sizeColours;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(124);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the product registered in setProduct. Any other local id returns false,
        // which means no rebind is needed.
        switch (localFieldId) {
            case 0 :
                return onChangeProduct((com.brinerex.sellforge.maintenance.models.ProductEntry) object, fieldId);
        }
        return false;
    }
    // fieldId values are the generated property ids of the observed product
    private boolean onChangeProduct(com.brinerex.sellforge.maintenance.models.ProductEntry Product, int fieldId) {
        // Each recognised property sets its own bit, from 0x4 for imageUrl up to 0x200000000 for
        // auxtext8, which covers bits 2 to 33. fieldId 0 sets bit 0, the same bit used when the
        // product is replaced, because any field may have changed. Returning true asks the caller
        // to schedule a rebind.
        if (fieldId == 0) { // all properties
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 126) { // product.imageUrl
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 181) { // product.placeholderBig
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 11) { // product.available
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 34) { // product.code
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 261) { // product.viewOrder
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 153) { // product.name
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 27) { // product.categoryName
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 226) { // product.subcategoryName
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 36) { // product.collectionName
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == 24) { // product.brandName
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == 230) { // product.taxName
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        else if (fieldId == 147) { // product.location
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        else if (fieldId == 159) { // product.notes
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        else if (fieldId == 83) { // product.details
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        else if (fieldId == 222) { // product.stock
            // Example: a stock notice with id 222 sets 0x10000. In executeBindings only the stock
            // mask 0x400010001 then matches, so stock is the only getter called and
            // attributeText24 the only view rewritten.
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        else if (fieldId == 224) { // product.stockMin
            synchronized(this) {
                    mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        else if (fieldId == 265) { // product.weight
            synchronized(this) {
                    mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        else if (fieldId == 25) { // product.bulk
            synchronized(this) {
                    mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        else if (fieldId == 249) { // product.unitsPurchased
            synchronized(this) {
                    mDirtyFlags |= 0x100000L;
            }
            return true;
        }
        else if (fieldId == 250) { // product.unitsReserved
            synchronized(this) {
                    mDirtyFlags |= 0x200000L;
            }
            return true;
        }
        else if (fieldId == 61) { // product.dateAvailable
            synchronized(this) {
                    mDirtyFlags |= 0x400000L;
            }
            return true;
        }
        else if (fieldId == 233) { // product.textAvailable
            synchronized(this) {
                    mDirtyFlags |= 0x800000L;
            }
            return true;
        }
        else if (fieldId == 199) { // product.retailPrice
            synchronized(this) {
                    mDirtyFlags |= 0x1000000L;
            }
            return true;
        }
        else if (fieldId == 44) { // product.costPrice
            synchronized(this) {
                    mDirtyFlags |= 0x2000000L;
            }
            return true;
        }
        else if (fieldId == 3) { // product.auxtext1
            synchronized(this) {
                    mDirtyFlags |= 0x4000000L;
            }
            return true;
        }
        else if (fieldId == 4) { // product.auxtext2
            synchronized(this) {
                    mDirtyFlags |= 0x8000000L;
            }
            return true;
        }
        else if (fieldId == 5) { // product.auxtext3
            synchronized(this) {
                    mDirtyFlags |= 0x10000000L;
            }
            return true;
        }
        else if (fieldId == 6) { // product.auxtext4
            synchronized(this) {
                    mDirtyFlags |= 0x20000000L;
            }
            return true;
        }
        else if (fieldId == 7) { // product.auxtext5
            synchronized(this) {
                    mDirtyFlags |= 0x40000000L;
            }
            return true;
        }
        else if (fieldId == 8) { // product.auxtext6
            synchronized(this) {
                    mDirtyFlags |= 0x80000000L;
            }
            return true;
        }
        else if (fieldId == 9) { // product.auxtext7
            synchronized(this) {
                    mDirtyFlags |= 0x100000000L;
            }
            return true;
        }
        else if (fieldId == 10) { // product.auxtext8
            synchronized(this) {
                    mDirtyFlags |= 0x200000000L;
            }
            return true;
        }
        // Unknown property ids leave the flags unchanged and return false, so a change to a
        // property this layout does not display causes no rebind.
        return false;
    }

    /**
     * Runs when the rebind scheduled by a setter or notice comes due. It calls the product getters
     * whose bits are dirty, then writes those values into the views, touching each view only when
     * that view's own mask matches.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags under the lock. A notice that arrives while the views are
        // being written then sets fresh bits and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Copies both fields into locals once, so the whole pass uses one product and one resizer
        // even if a setter runs meanwhile.
        com.brinerex.sellforge.maintenance.models.ProductEntry product = mProduct;
        com.brinerex.sellforge.utils.bitmap.ImageResizer sizeColours = mSizeColours;
        // These defaults remain when the product is null or a bit is clear: null for objects, 0
        // for viewOrder and false for available. A default can reach only a view whose mask
        // matched, so an unchanged view is never overwritten.
        java.math.BigDecimal stock = null;
        java.math.BigDecimal costPrice = null;
        java.lang.String textAvailable = null;
        java.lang.String auxtext4 = null;
        java.math.BigDecimal weight = null;
        java.lang.String auxtext8 = null;
        java.lang.String auxtext1 = null;
        java.math.BigDecimal unitsPurchased = null;
        java.math.BigDecimal bulk = null;
        java.lang.String imageUrl = null;
        java.lang.String auxtext5 = null;
        int localViewOrder = 0;
        java.lang.String stringValueOfViewOrder = null;
        java.lang.String categoryName = null;
        java.math.BigDecimal unitsReserved = null;
        java.math.BigDecimal retailPrice = null;
        java.lang.String dateAvailable = null;
        java.lang.String auxtext2 = null;
        java.lang.String auxtext6 = null;
        java.lang.String subcategoryName = null;
        java.lang.String notes = null;
        java.lang.String brandName = null;
        android.graphics.drawable.Drawable placeholderBig = null;
        java.lang.String auxtext3 = null;
        java.lang.String taxName = null;
        java.lang.String code = null;
        java.math.BigDecimal stockMin = null;
        java.lang.String collectionName = null;
        java.lang.String auxtext7 = null;
        java.lang.String details = null;
        java.lang.String location = null;
        java.lang.String name = null;
        boolean available = false;

        // 0x7ffffffff covers bits 0 to 34, every bit that is ever set, so nothing below is read
        // when no bit is dirty. Each inner mask joins the property's own bit with bit 0 and bit
        // 34. For example, 0x400800001 is bit 0, bit 23 (textAvailable) and bit 34.
        if ((dirtyFlags & 0x7ffffffffL) != 0) {


            if ((dirtyFlags & 0x400800001L) != 0) {

                    if (product != null) {
                        // read product.textAvailable
                        textAvailable = product.getTextAvailable();
                    }
            }
            if ((dirtyFlags & 0x420000001L) != 0) {

                    if (product != null) {
                        // read product.auxtext4
                        auxtext4 = product.getAuxtext4();
                    }
            }
            if ((dirtyFlags & 0x402000001L) != 0) {

                    if (product != null) {
                        // read product.costPrice
                        costPrice = product.getCostPrice();
                    }
            }
            if ((dirtyFlags & 0x400002001L) != 0) {

                    if (product != null) {
                        // read product.location
                        location = product.getLocation();
                    }
            }
            if ((dirtyFlags & 0x600000001L) != 0) {

                    if (product != null) {
                        // read product.auxtext8
                        auxtext8 = product.getAuxtext8();
                    }
            }
            if ((dirtyFlags & 0x404000001L) != 0) {

                    if (product != null) {
                        // read product.auxtext1
                        auxtext1 = product.getAuxtext1();
                    }
            }
            if ((dirtyFlags & 0x400010001L) != 0) {

                    if (product != null) {
                        // read product.stock
                        stock = product.getStock();
                    }
            }
            if ((dirtyFlags & 0x400040001L) != 0) {

                    if (product != null) {
                        // read product.weight
                        weight = product.getWeight();
                    }
            }
            if ((dirtyFlags & 0x400100001L) != 0) {

                    if (product != null) {
                        // read product.unitsPurchased
                        unitsPurchased = product.getUnitsPurchased();
                    }
            }
            if ((dirtyFlags & 0x400080001L) != 0) {

                    if (product != null) {
                        // read product.bulk
                        bulk = product.getBulk();
                    }
            }
            // The image mask 0x40000000f also includes bit 1 (sizeColours) and bits 2 and 3
            // (imageUrl and placeholderBig). loadImage takes all of these values in one call, so
            // it must rerun when any of them changes.
            if ((dirtyFlags & 0x40000000fL) != 0) {

                    if (product != null) {
                        // read product.imageUrl
                        imageUrl = product.getImageUrl();
                    }
            }
            // String.valueOf runs outside the null check, so with a null product attributeText29
            // shows "0" instead of empty text. A viewOrder of 12 shows as "12".
            if ((dirtyFlags & 0x400000041L) != 0) {

                    if (product != null) {
                        // read product.viewOrder
                        localViewOrder = product.getViewOrder();
                    }


                    // read String.valueOf(product.viewOrder)
                    stringValueOfViewOrder = java.lang.String.valueOf(localViewOrder);
            }
            if ((dirtyFlags & 0x440000001L) != 0) {

                    if (product != null) {
                        // read product.auxtext5
                        auxtext5 = product.getAuxtext5();
                    }
            }
            if ((dirtyFlags & 0x400000101L) != 0) {

                    if (product != null) {
                        // read product.categoryName
                        categoryName = product.getCategoryName();
                    }
            }
            if ((dirtyFlags & 0x400200001L) != 0) {

                    if (product != null) {
                        // read product.unitsReserved
                        unitsReserved = product.getUnitsReserved();
                    }
            }
            if ((dirtyFlags & 0x401000001L) != 0) {

                    if (product != null) {
                        // read product.retailPrice
                        retailPrice = product.getRetailPrice();
                    }
            }
            if ((dirtyFlags & 0x400400001L) != 0) {

                    if (product != null) {
                        // read product.dateAvailable
                        dateAvailable = product.getDateAvailable();
                    }
            }
            if ((dirtyFlags & 0x408000001L) != 0) {

                    if (product != null) {
                        // read product.auxtext2
                        auxtext2 = product.getAuxtext2();
                    }
            }
            if ((dirtyFlags & 0x480000001L) != 0) {

                    if (product != null) {
                        // read product.auxtext6
                        auxtext6 = product.getAuxtext6();
                    }
            }
            if ((dirtyFlags & 0x400000201L) != 0) {

                    if (product != null) {
                        // read product.subcategoryName
                        subcategoryName = product.getSubcategoryName();
                    }
            }
            if ((dirtyFlags & 0x400004001L) != 0) {

                    if (product != null) {
                        // read product.notes
                        notes = product.getNotes();
                    }
            }
            if ((dirtyFlags & 0x400000801L) != 0) {

                    if (product != null) {
                        // read product.brandName
                        brandName = product.getBrandName();
                    }
            }
            // placeholderBig is read under the same mask as imageUrl, so a change to either
            // refreshes both arguments of the single loadImage call.
            if ((dirtyFlags & 0x40000000fL) != 0) {

                    if (product != null) {
                        // read product.placeholderBig
                        placeholderBig = product.getPlaceholderBig();
                    }
            }
            if ((dirtyFlags & 0x410000001L) != 0) {

                    if (product != null) {
                        // read product.auxtext3
                        auxtext3 = product.getAuxtext3();
                    }
            }
            if ((dirtyFlags & 0x400001001L) != 0) {

                    if (product != null) {
                        // read product.taxName
                        taxName = product.getTaxName();
                    }
            }
            if ((dirtyFlags & 0x400000021L) != 0) {

                    if (product != null) {
                        // read product.code
                        code = product.getCode();
                    }
            }
            if ((dirtyFlags & 0x400020001L) != 0) {

                    if (product != null) {
                        // read product.stockMin
                        stockMin = product.getStockMin();
                    }
            }
            if ((dirtyFlags & 0x400000401L) != 0) {

                    if (product != null) {
                        // read product.collectionName
                        collectionName = product.getCollectionName();
                    }
            }
            if ((dirtyFlags & 0x500000001L) != 0) {

                    if (product != null) {
                        // read product.auxtext7
                        auxtext7 = product.getAuxtext7();
                    }
            }
            if ((dirtyFlags & 0x400008001L) != 0) {

                    if (product != null) {
                        // read product.details
                        details = product.getDetails();
                    }
            }
            if ((dirtyFlags & 0x400000081L) != 0) {

                    if (product != null) {
                        // read product.name
                        name = product.getName();
                    }
            }
            // available stays false when the product is null, so the status row then shows the
            // label and state for false instead of being cleared.
            if ((dirtyFlags & 0x400000011L) != 0) {

                    if (product != null) {
                        // read product.available
                        available = product.getAvailable();
                    }
            }
        }
        // The view writes sit outside the outer check but use the same masks as the reads above,
        // so each view receives exactly the value read for it in this pass.
        if ((dirtyFlags & 0x40000000fL) != 0) {

            // Passes the thumbnail view, the resizer, the URL and the placeholder to
            // BindingHelper.loadImage. The other arguments are constants that are the same on
            // every pass.
            BindingHelper.loadImage(this.thumbnailImage, sizeColours, 0f, imageUrl, false, placeholderBig, (Drawable) null);
        }
        if ((dirtyFlags & 0x404000001L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.attributeText1, auxtext1);
        }
        // BigDecimal fields such as bulk, prices, stock and weight go through
        // CurrencyFormatter.formatDecimal before they are displayed. String fields are set
        // unchanged.
        if ((dirtyFlags & 0x400080001L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.attributeText10, com.brinerex.sellforge.utils.formatting.CurrencyFormatter.formatDecimal(bulk));
        }
        if ((dirtyFlags & 0x400000101L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.attributeText11, categoryName);
        }
        if ((dirtyFlags & 0x400000021L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.attributeText12, code);
        }
        if ((dirtyFlags & 0x400000401L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.attributeText13, collectionName);
        }
        if ((dirtyFlags & 0x402000001L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.attributeText14, com.brinerex.sellforge.utils.formatting.CurrencyFormatter.formatDecimal(costPrice));
        }
        if ((dirtyFlags & 0x400400001L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.attributeText15, dateAvailable);
        }
        if ((dirtyFlags & 0x400008001L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.attributeText16, details);
        }
        if ((dirtyFlags & 0x400002001L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.attributeText17, location);
        }
        if ((dirtyFlags & 0x400000081L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.attributeText18, name);
        }
        if ((dirtyFlags & 0x400004001L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.attributeText19, notes);
        }
        if ((dirtyFlags & 0x408000001L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.attributeText2, auxtext2);
        }
        if ((dirtyFlags & 0x400100001L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.attributeText20, com.brinerex.sellforge.utils.formatting.CurrencyFormatter.formatDecimal(unitsPurchased));
        }
        if ((dirtyFlags & 0x400200001L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.attributeText21, com.brinerex.sellforge.utils.formatting.CurrencyFormatter.formatDecimal(unitsReserved));
        }
        if ((dirtyFlags & 0x401000001L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.attributeText22, com.brinerex.sellforge.utils.formatting.CurrencyFormatter.formatDecimal(retailPrice));
        }
        // The status row gets both a label from statusLabel and the raw flag through setAvailable.
        // Both come from the same available value in the same pass, so the text and the state
        // always agree.
        if ((dirtyFlags & 0x400000011L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.attributeText23, com.brinerex.sellforge.utils.formatting.CurrencyFormatter.statusLabel(available));
            this.attributeText23.setAvailable(available);
        }
        if ((dirtyFlags & 0x400010001L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.attributeText24, com.brinerex.sellforge.utils.formatting.CurrencyFormatter.formatDecimal(stock));
        }
        if ((dirtyFlags & 0x400020001L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.attributeText25, com.brinerex.sellforge.utils.formatting.CurrencyFormatter.formatDecimal(stockMin));
        }
        if ((dirtyFlags & 0x400000201L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.attributeText26, subcategoryName);
        }
        if ((dirtyFlags & 0x400001001L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.attributeText27, taxName);
        }
        if ((dirtyFlags & 0x400800001L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.attributeText28, textAvailable);
        }
        // attributeText29 receives the view order string built in the read phase, including "0"
        // when the product is null.
        if ((dirtyFlags & 0x400000041L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.attributeText29, stringValueOfViewOrder);
        }
        if ((dirtyFlags & 0x410000001L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.attributeText3, auxtext3);
        }
        if ((dirtyFlags & 0x400040001L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.attributeText30, com.brinerex.sellforge.utils.formatting.CurrencyFormatter.formatDecimal(weight));
        }
        if ((dirtyFlags & 0x420000001L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.attributeText4, auxtext4);
        }
        if ((dirtyFlags & 0x440000001L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.attributeText5, auxtext5);
        }
        if ((dirtyFlags & 0x480000001L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.attributeText6, auxtext6);
        }
        if ((dirtyFlags & 0x500000001L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.attributeText7, auxtext7);
        }
        if ((dirtyFlags & 0x600000001L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.attributeText8, auxtext8);
        }
        if ((dirtyFlags & 0x400000801L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.attributeText9, brandName);
        }
    }
    /**
     * Starts with all 64 bits set, so hasPendingBindings reports true until the constructor's
     * invalidateAll replaces the value with bit 34 alone. Every read and write of this field in
     * this class happens inside synchronized(this).
     */
    private  long mDirtyFlags = -1L;
}
