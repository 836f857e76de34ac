/*
 * Binds one product record to a read-only detail screen: thirty text views, a thumbnail image and
 * the layout's other views are filled from a product object and an image helper. The constructor
 * finds every view, hands them to the parent class and triggers a full first bind. Setters and
 * property-change callbacks do not touch views; they only record which parts are stale as bits in
 * a shared dirty mask and schedule a rebind. executeBindings later takes and clears that mask,
 * reads only the product properties whose bits are set, and writes only the matching views. One
 * bit, set by invalidateAll, appears in every mask and so refreshes everything.
 */
package com.brinerex.sellforge.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.brinerex.sellforge.R;
import com.brinerex.sellforge.reports_ok.BindingHelper;
import com.brinerex.sellforge.utils.formatting.CurrencyFormatter;

/**
 * Layout-specific binding that fills the view fields declared in FragmentProductBinding and adds
 * this layout's dirty-flag bookkeeping and bind pass.
 */
public class ProductDetailBinding extends FragmentProductBinding {

    /**
     * There are no included sub-layouts, so mapBindings receives null for them.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps ids of views that carry no binding expression to fixed slots 32 to 86 in the bindings
     * array. Slots 0 to 31 hold the root scroll view, the thumbnail and the thirty text views,
     * which mapBindings locates by their binding tags instead.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        // Every slot here must be unique and below 87, the array size given to mapBindings. The
        // private constructor reads the views back by these same indices, so adding a view means
        // adding an entry here, raising that size and passing the new slot to the parent.
        sViewsWithIds = new SparseIntArray();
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
        sViewsWithIds.put(R.id.infoSubcategory, 43);
        sViewsWithIds.put(R.id.categoryDivider, 44);
        sViewsWithIds.put(R.id.infoCollection, 45);
        sViewsWithIds.put(R.id.infoBrand, 46);
        sViewsWithIds.put(R.id.collectionDivider, 47);
        sViewsWithIds.put(R.id.infoTax, 48);
        sViewsWithIds.put(R.id.infoLocation, 49);
        sViewsWithIds.put(R.id.headerNotes, 50);
        sViewsWithIds.put(R.id.infoNotes, 51);
        sViewsWithIds.put(R.id.infoDetails, 52);
        sViewsWithIds.put(R.id.headerRates, 53);
        sViewsWithIds.put(R.id.ratesList, 54);
        sViewsWithIds.put(R.id.headerBoxes, 55);
        sViewsWithIds.put(R.id.boxesList, 56);
        sViewsWithIds.put(R.id.headerUnits, 57);
        sViewsWithIds.put(R.id.infoStock, 58);
        sViewsWithIds.put(R.id.infoStockMin, 59);
        sViewsWithIds.put(R.id.infoWeight, 60);
        sViewsWithIds.put(R.id.stockDivider, 61);
        sViewsWithIds.put(R.id.infoPurchased, 62);
        sViewsWithIds.put(R.id.infoReserved, 63);
        sViewsWithIds.put(R.id.infoBulk, 64);
        sViewsWithIds.put(R.id.purchasedDivider, 65);
        sViewsWithIds.put(R.id.infoDateAvailable, 66);
        sViewsWithIds.put(R.id.infoTextAvailable, 67);
        sViewsWithIds.put(R.id.availableDivider, 68);
        sViewsWithIds.put(R.id.infoRetail, 69);
        sViewsWithIds.put(R.id.infoCost, 70);
        sViewsWithIds.put(R.id.headerAux, 71);
        sViewsWithIds.put(R.id.infoAux1, 72);
        sViewsWithIds.put(R.id.infoAux2, 73);
        sViewsWithIds.put(R.id.aux1Divider, 74);
        sViewsWithIds.put(R.id.infoAux3, 75);
        sViewsWithIds.put(R.id.infoAux4, 76);
        sViewsWithIds.put(R.id.aux3Divider, 77);
        sViewsWithIds.put(R.id.infoAux5, 78);
        sViewsWithIds.put(R.id.infoAux6, 79);
        sViewsWithIds.put(R.id.aux5Divider, 80);
        sViewsWithIds.put(R.id.infoAux7, 81);
        sViewsWithIds.put(R.id.infoAux8, 82);
        sViewsWithIds.put(R.id.headerBarcodes, 83);
        sViewsWithIds.put(R.id.barcodesSpinner, 84);
        sViewsWithIds.put(R.id.headerFiles, 85);
        sViewsWithIds.put(R.id.filesSpinner, 86);
    }

    /**
     * Bit set of stale parts: bit 0 is the product reference, bit 1 the image helper, bits 2 to 33
     * single product properties, and bit 34 a full refresh; zero means nothing is pending. It
     * starts as all ones, but invalidateAll in the constructor replaces that with bit 34 alone
     * before any bind runs.
     */
    private long mDirtyFlags = -1L;

    /**
     * Public entry point. mapBindings walks the view tree under root and fills an array of 87
     * slots, which the private constructor then unpacks into fields.
     */
    public ProductDetailBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 87, sIncludes, sViewsWithIds));
    }

    private ProductDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves one observed-object slot, which setProduct uses as slot 0. Each other
        // argument is one array slot cast to the type of the matching parent field. A null goes to
        // a parent field that this layout has no view for, so that field stays null in this
        // binding.
        super(bindingComponent, root, 1
                , (android.view.View) bindings[74]
                , null
                , (android.view.View) bindings[77]
                , null
                , (android.view.View) bindings[80]
                , null
                , null
                , (android.view.View) bindings[68]
                , (com.brinerex.sellforge.widget.ReadOnlySpinner) bindings[84]
                , (androidx.recyclerview.widget.RecyclerView) bindings[56]
                , null
                , (android.view.View) bindings[44]
                , (android.view.View) bindings[37]
                , (android.view.View) bindings[47]
                , (com.brinerex.sellforge.widget.ReadOnlySpinner) bindings[86]
                , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[71]
                , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[83]
                , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[55]
                , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[85]
                , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[33]
                , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[41]
                , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[50]
                , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[53]
                , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[57]
                , (android.widget.ImageView) bindings[1]
                , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[72]
                , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[73]
                , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[75]
                , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[76]
                , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[78]
                , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[79]
                , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[81]
                , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[82]
                , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[46]
                , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[64]
                , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[42]
                , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[36]
                , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[45]
                , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[70]
                , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[66]
                , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[52]
                , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[49]
                , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[40]
                , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[51]
                , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[62]
                , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[63]
                , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[69]
                , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[34]
                , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[58]
                , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[59]
                , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[43]
                , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[48]
                , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[67]
                , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[38]
                , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[60]
                , null
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[32]
                , (android.view.View) bindings[65]
                , (androidx.recyclerview.widget.RecyclerView) bindings[54]
                , (androidx.core.widget.NestedScrollView) bindings[0]
                , (android.view.View) bindings[35]
                , (android.view.View) bindings[61]
                , null
                , null
                , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[24]
                , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[25]
                , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[26]
                , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[27]
                , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[28]
                , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[29]
                , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[30]
                , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[31]
                , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[9]
                , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[19]
                , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[6]
                , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[3]
                , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[8]
                , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[23]
                , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[20]
                , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[13]
                , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[11]
                , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[5]
                , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[12]
                , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[17]
                , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[18]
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
                , null
        );
        // Clears the binding tags that mapBindings used to find these 32 views, so they carry no
        // tag once setup is done.
        this.thumbnailImage.setTag(null);
        this.scrollView.setTag(null);
        this.attributeText1.setTag(null);
        this.attributeText2.setTag(null);
        this.attributeText3.setTag(null);
        this.attributeText4.setTag(null);
        this.attributeText5.setTag(null);
        this.attributeText6.setTag(null);
        this.attributeText7.setTag(null);
        this.attributeText8.setTag(null);
        this.attributeText9.setTag(null);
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
        this.attributeText30.setTag(null);
        // Links this binding to the root view so that it can later be looked up from that view.
        setRootTag(root);
        // Marks everything stale so the first bind fills every view before any variable is set.
        // With no product yet, the text views get null text, the view-order field gets "0" and the
        // image loader gets no URL.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Overwrites rather than ORs. Bit 34 is part of every read and write mask, so on its own
        // it forces a full pass and covers any finer bits set earlier. requestRebind then
        // schedules executeBindings.
        synchronized(this) {
                mDirtyFlags = 0x400000000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Returns true while any bit, fine or full, is still waiting for executeBindings to clear
        // it. The check takes the same lock that the setters use.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Routes a variable by its id: 186 goes to setProduct and 124 goes to setSizeColours, each
        // through an unchecked cast, so a value of the wrong type throws ClassCastException. Any
        // other id changes nothing and returns false.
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
        // Registers the new product in observed slot 0, so its property notifications reach
        // onFieldChange with localFieldId 0. Registering also removes the listener from the
        // previous product, so old objects no longer trigger rebinds.
        updateRegistration(0, Product);
        this.mProduct = Product;
        synchronized(this) {
            // Bit 0 is part of every product-derived mask, so replacing the product marks all of
            // those views stale at once. The lock keeps this OR from racing with the
            // read-and-clear in executeBindings.
            mDirtyFlags |= 0x1L;
        }
        // Tells listeners on this binding that variable 186 changed, before the rebind is
        // scheduled.
        notifyPropertyChanged(186);
        // Bits from several setter calls accumulate in mDirtyFlags until the pass runs, so that
        // pass handles all of them together.
        super.requestRebind();
    }

    @Override
    public void setSizeColours(com.brinerex.sellforge.utils.bitmap.ImageResizer SizeColours) {
        // Unlike the product, the helper is not registered for change events, so only assigning a
        // new helper triggers a refresh. Its bit 1 is in the image mask alone: 0x2 & 0x40000000f
        // is nonzero while 0x2 & 0x404000001 is zero, so the thumbnail reloads and no text view is
        // written.
        this.mSizeColours = SizeColours;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(124);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Called when an observed object reports a property change. Only slot 0, the product, is
        // ever registered, so any other slot returns false and causes no rebind. A true result
        // makes the framework schedule a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeProduct((com.brinerex.sellforge.maintenance.models.ProductEntry) object, fieldId);
        }
        return false;
    }

    // Marks the dirty flag that belongs to the changed property of the product.
    private boolean onChangeProduct(com.brinerex.sellforge.maintenance.models.ProductEntry Product, int fieldId) {
        // Field id 0 means the whole object changed. It sets bit 0 just as a new product would, so
        // every product view is refreshed.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 126) {
            // Ids 126 and 181 set bits 2 and 3. Those bits appear only in the image mask
            // 0x40000000f, so they re-read the image URL and placeholder and reload the thumbnail
            // without touching any text view.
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
            // From here on, each id sets one bit that belongs to exactly one view's mask. For
            // example, id 11 sets 0x10; only mask 0x400000011 contains that bit, so only the
            // availability label and its flag update.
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
        else if (fieldId == 261) {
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
        else if (fieldId == 27) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 226) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 36) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == 24) {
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
        else if (fieldId == 147) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        else if (fieldId == 159) {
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
        else if (fieldId == 222) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        else if (fieldId == 224) {
            synchronized(this) {
                    mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        else if (fieldId == 265) {
            synchronized(this) {
                    mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        else if (fieldId == 249) {
            synchronized(this) {
                    mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        else if (fieldId == 250) {
            synchronized(this) {
                    mDirtyFlags |= 0x100000L;
            }
            return true;
        }
        else if (fieldId == 25) {
            synchronized(this) {
                    mDirtyFlags |= 0x200000L;
            }
            return true;
        }
        else if (fieldId == 61) {
            synchronized(this) {
                    mDirtyFlags |= 0x400000L;
            }
            return true;
        }
        else if (fieldId == 233) {
            synchronized(this) {
                    mDirtyFlags |= 0x800000L;
            }
            return true;
        }
        else if (fieldId == 199) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000000L;
            }
            return true;
        }
        else if (fieldId == 44) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000000L;
            }
            return true;
        }
        else if (fieldId == 3) {
            // Ids 3 to 10 map in order to bits 26 to 33, the eight aux texts shown in
            // attributeText1 to attributeText8. For example, id 3 sets 0x4000000, the property bit
            // in mask 0x404000001 that guards auxtext1.
            synchronized(this) {
                    mDirtyFlags |= 0x4000000L;
            }
            return true;
        }
        else if (fieldId == 4) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000000L;
            }
            return true;
        }
        else if (fieldId == 5) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000000L;
            }
            return true;
        }
        else if (fieldId == 6) {
            synchronized(this) {
                    mDirtyFlags |= 0x20000000L;
            }
            return true;
        }
        else if (fieldId == 7) {
            synchronized(this) {
                    mDirtyFlags |= 0x40000000L;
            }
            return true;
        }
        else if (fieldId == 8) {
            synchronized(this) {
                    mDirtyFlags |= 0x80000000L;
            }
            return true;
        }
        else if (fieldId == 9) {
            synchronized(this) {
                    mDirtyFlags |= 0x100000000L;
            }
            return true;
        }
        else if (fieldId == 10) {
            synchronized(this) {
                    mDirtyFlags |= 0x200000000L;
            }
            return true;
        }
        // Any other id returns false and marks nothing, so properties this screen does not show
        // never cause a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Each view has a single mask made of its property's own bit, bit 0 and bit 34. The same
        // mask guards both reading the value and writing the view, so a local left at its null or
        // false default is never written by accident. If a mask changes, both of its uses must
        // change together.
        long dirtyFlags = 0;
        // Takes and clears the flags in one locked step. A change that arrives during the pass
        // then sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults are what views receive when their mask is set but the product is null.
        java.lang.String productSubcategoryName = null;
        java.math.BigDecimal productCostPrice = null;
        // Copies both variables into locals once, so the whole pass works from the same pair of
        // references.
        com.brinerex.sellforge.utils.bitmap.ImageResizer sizeColours = mSizeColours;
        com.brinerex.sellforge.maintenance.models.ProductEntry product = mProduct;
        java.lang.String productAuxtext6 = null;
        java.lang.String productBrandName = null;
        java.lang.String productAuxtext2 = null;
        boolean productAvailable = false;
        java.math.BigDecimal productWeight = null;
        java.math.BigDecimal productBulk = null;
        java.lang.String productTaxName = null;
        java.math.BigDecimal productRetailPrice = null;
        java.lang.String productImageUrl = null;
        java.math.BigDecimal productUnitsPurchased = null;
        java.lang.String productLocation = null;
        java.math.BigDecimal productStockMin = null;
        java.lang.String productAuxtext7 = null;
        java.lang.String productNotes = null;
        android.graphics.drawable.Drawable productPlaceholderBig = null;
        java.lang.String productAuxtext8 = null;
        java.lang.String productCode = null;
        java.lang.String productDetails = null;
        java.math.BigDecimal productUnitsReserved = null;
        java.lang.String productName = null;
        java.lang.String productTextAvailable = null;
        java.math.BigDecimal productStock = null;
        java.lang.String productAuxtext4 = null;
        java.lang.String productCollectionName = null;
        java.lang.String productAuxtext1 = null;
        java.lang.String productDateAvailable = null;
        java.lang.String productAuxtext5 = null;
        java.lang.String productAuxtext3 = null;
        java.lang.String productViewOrder = null;
        java.lang.String productCategoryName = null;

        // Each value is read only when one of its dirty flags is set.
        if ((dirtyFlags & 0x7ffffffffL) != 0) {
            // View order is read outside the null check. With no product it becomes "0" instead of
            // staying null: after setProduct(null), bit 0 is set and attributeText29 shows 0.
            if ((dirtyFlags & 0x400000041L) != 0) {
                // read product->viewOrder
                productViewOrder = java.lang.String.valueOf(product != null ? product.getViewOrder() : 0);
            }
            // With a null product every other value keeps its default, so each stale text view is
            // set to null text and the availability label is given false.
            if (product != null) {
                if ((dirtyFlags & 0x400000081L) != 0) {
                    // read product->name
                    productName = product.getName();
                }
                if ((dirtyFlags & 0x400010001L) != 0) {
                    // read product->stock
                    productStock = product.getStock();
                }
                if ((dirtyFlags & 0x400800001L) != 0) {
                    // read product->textAvailable
                    productTextAvailable = product.getTextAvailable();
                }
                if ((dirtyFlags & 0x420000001L) != 0) {
                    // read product->auxtext4
                    productAuxtext4 = product.getAuxtext4();
                }
                if ((dirtyFlags & 0x402000001L) != 0) {
                    // read product->costPrice
                    productCostPrice = product.getCostPrice();
                }
                if ((dirtyFlags & 0x400002001L) != 0) {
                    // read product->location
                    productLocation = product.getLocation();
                }
                if ((dirtyFlags & 0x400008001L) != 0) {
                    // read product->details
                    productDetails = product.getDetails();
                }
                if ((dirtyFlags & 0x400040001L) != 0) {
                    // read product->weight
                    productWeight = product.getWeight();
                }
                // The mask for auxtext8, 0x600000001, is bit 33 plus bit 34 plus bit 0; the other
                // aux masks follow the same pattern on bits 26 to 32.
                if ((dirtyFlags & 0x600000001L) != 0) {
                    // read product->auxtext8
                    productAuxtext8 = product.getAuxtext8();
                }
                if ((dirtyFlags & 0x404000001L) != 0) {
                    // read product->auxtext1
                    productAuxtext1 = product.getAuxtext1();
                }
                if ((dirtyFlags & 0x400080001L) != 0) {
                    // read product->unitsPurchased
                    productUnitsPurchased = product.getUnitsPurchased();
                }
                if ((dirtyFlags & 0x400200001L) != 0) {
                    // read product->bulk
                    productBulk = product.getBulk();
                }
                // A new helper, either image bit, bit 0 or bit 34 re-reads the URL and the
                // placeholder together, because the one loadImage call below needs both.
                if ((dirtyFlags & 0x40000000fL) != 0) {
                    // read product->imageUrl
                    productImageUrl = product.getImageUrl();
                    // read product->placeholderBig
                    productPlaceholderBig = product.getPlaceholderBig();
                }
                if ((dirtyFlags & 0x440000001L) != 0) {
                    // read product->auxtext5
                    productAuxtext5 = product.getAuxtext5();
                }
                if ((dirtyFlags & 0x400000101L) != 0) {
                    // read product->categoryName
                    productCategoryName = product.getCategoryName();
                }
                if ((dirtyFlags & 0x400100001L) != 0) {
                    // read product->unitsReserved
                    productUnitsReserved = product.getUnitsReserved();
                }
                if ((dirtyFlags & 0x401000001L) != 0) {
                    // read product->retailPrice
                    productRetailPrice = product.getRetailPrice();
                }
                if ((dirtyFlags & 0x400400001L) != 0) {
                    // read product->dateAvailable
                    productDateAvailable = product.getDateAvailable();
                }
                if ((dirtyFlags & 0x408000001L) != 0) {
                    // read product->auxtext2
                    productAuxtext2 = product.getAuxtext2();
                }
                if ((dirtyFlags & 0x480000001L) != 0) {
                    // read product->auxtext6
                    productAuxtext6 = product.getAuxtext6();
                }
                if ((dirtyFlags & 0x400000201L) != 0) {
                    // read product->subcategoryName
                    productSubcategoryName = product.getSubcategoryName();
                }
                if ((dirtyFlags & 0x400004001L) != 0) {
                    // read product->notes
                    productNotes = product.getNotes();
                }
                if ((dirtyFlags & 0x400000801L) != 0) {
                    // read product->brandName
                    productBrandName = product.getBrandName();
                }
                if ((dirtyFlags & 0x400020001L) != 0) {
                    // read product->stockMin
                    productStockMin = product.getStockMin();
                }
                if ((dirtyFlags & 0x410000001L) != 0) {
                    // read product->auxtext3
                    productAuxtext3 = product.getAuxtext3();
                }
                if ((dirtyFlags & 0x400001001L) != 0) {
                    // read product->taxName
                    productTaxName = product.getTaxName();
                }
                if ((dirtyFlags & 0x400000021L) != 0) {
                    // read product->code
                    productCode = product.getCode();
                }
                if ((dirtyFlags & 0x400000401L) != 0) {
                    // read product->collectionName
                    productCollectionName = product.getCollectionName();
                }
                if ((dirtyFlags & 0x500000001L) != 0) {
                    // read product->auxtext7
                    productAuxtext7 = product.getAuxtext7();
                }
                // The availability boolean keeps its default of false unless a product is present
                // and its mask matches.
                if ((dirtyFlags & 0x400000011L) != 0) {
                    // read product->available
                    productAvailable = product.getAvailable();
                }
            }
        }
        // This write sits outside the product check, so a new helper reloads the thumbnail even
        // when there is no product, passing a null URL and a null placeholder.
        if ((dirtyFlags & 0x40000000fL) != 0) {
            // The helper, URL and placeholder are passed through; every other argument is fixed
            // and the same on every call.
            BindingHelper.loadImage(this.thumbnailImage, sizeColours, 0.0F, productImageUrl, false, productPlaceholderBig, (Drawable) null);
        }
        if ((dirtyFlags & 0x404000001L) != 0) {
            TextViewBindingAdapter.setText(this.attributeText1, productAuxtext1);
        }
        if ((dirtyFlags & 0x408000001L) != 0) {
            TextViewBindingAdapter.setText(this.attributeText2, productAuxtext2);
        }
        if ((dirtyFlags & 0x410000001L) != 0) {
            TextViewBindingAdapter.setText(this.attributeText3, productAuxtext3);
        }
        if ((dirtyFlags & 0x420000001L) != 0) {
            TextViewBindingAdapter.setText(this.attributeText4, productAuxtext4);
        }
        if ((dirtyFlags & 0x440000001L) != 0) {
            TextViewBindingAdapter.setText(this.attributeText5, productAuxtext5);
        }
        if ((dirtyFlags & 0x480000001L) != 0) {
            TextViewBindingAdapter.setText(this.attributeText6, productAuxtext6);
        }
        if ((dirtyFlags & 0x500000001L) != 0) {
            TextViewBindingAdapter.setText(this.attributeText7, productAuxtext7);
        }
        if ((dirtyFlags & 0x600000001L) != 0) {
            TextViewBindingAdapter.setText(this.attributeText8, productAuxtext8);
        }
        if ((dirtyFlags & 0x400000801L) != 0) {
            TextViewBindingAdapter.setText(this.attributeText9, productBrandName);
        }
        if ((dirtyFlags & 0x400200001L) != 0) {
            // Decimal quantities and prices go through CurrencyFormatter.formatDecimal. Names,
            // codes and free text are set as they are.
            TextViewBindingAdapter.setText(this.attributeText10, CurrencyFormatter.formatDecimal(productBulk));
        }
        if ((dirtyFlags & 0x400000101L) != 0) {
            TextViewBindingAdapter.setText(this.attributeText11, productCategoryName);
        }
        if ((dirtyFlags & 0x400000021L) != 0) {
            TextViewBindingAdapter.setText(this.attributeText12, productCode);
        }
        if ((dirtyFlags & 0x400000401L) != 0) {
            TextViewBindingAdapter.setText(this.attributeText13, productCollectionName);
        }
        if ((dirtyFlags & 0x402000001L) != 0) {
            TextViewBindingAdapter.setText(this.attributeText14, CurrencyFormatter.formatDecimal(productCostPrice));
        }
        if ((dirtyFlags & 0x400400001L) != 0) {
            TextViewBindingAdapter.setText(this.attributeText15, productDateAvailable);
        }
        if ((dirtyFlags & 0x400008001L) != 0) {
            TextViewBindingAdapter.setText(this.attributeText16, productDetails);
        }
        if ((dirtyFlags & 0x400002001L) != 0) {
            TextViewBindingAdapter.setText(this.attributeText17, productLocation);
        }
        if ((dirtyFlags & 0x400000081L) != 0) {
            TextViewBindingAdapter.setText(this.attributeText18, productName);
        }
        if ((dirtyFlags & 0x400004001L) != 0) {
            TextViewBindingAdapter.setText(this.attributeText19, productNotes);
        }
        if ((dirtyFlags & 0x400080001L) != 0) {
            TextViewBindingAdapter.setText(this.attributeText20, CurrencyFormatter.formatDecimal(productUnitsPurchased));
        }
        if ((dirtyFlags & 0x400100001L) != 0) {
            TextViewBindingAdapter.setText(this.attributeText21, CurrencyFormatter.formatDecimal(productUnitsReserved));
        }
        if ((dirtyFlags & 0x401000001L) != 0) {
            TextViewBindingAdapter.setText(this.attributeText22, CurrencyFormatter.formatDecimal(productRetailPrice));
        }
        if ((dirtyFlags & 0x400000011L) != 0) {
            // This is the only view written twice: its label text comes from statusLabel, and the
            // same boolean goes to the widget's setAvailable. Both sit under one mask, so the text
            // and the flag never fall out of step.
            TextViewBindingAdapter.setText(this.attributeText23, CurrencyFormatter.statusLabel(productAvailable));
            this.attributeText23.setAvailable(productAvailable);
        }
        if ((dirtyFlags & 0x400010001L) != 0) {
            TextViewBindingAdapter.setText(this.attributeText24, CurrencyFormatter.formatDecimal(productStock));
        }
        if ((dirtyFlags & 0x400020001L) != 0) {
            TextViewBindingAdapter.setText(this.attributeText25, CurrencyFormatter.formatDecimal(productStockMin));
        }
        if ((dirtyFlags & 0x400000201L) != 0) {
            TextViewBindingAdapter.setText(this.attributeText26, productSubcategoryName);
        }
        if ((dirtyFlags & 0x400001001L) != 0) {
            TextViewBindingAdapter.setText(this.attributeText27, productTaxName);
        }
        if ((dirtyFlags & 0x400800001L) != 0) {
            TextViewBindingAdapter.setText(this.attributeText28, productTextAvailable);
        }
        if ((dirtyFlags & 0x400000041L) != 0) {
            // Receives the string built from getViewOrder, so a view order of 12 is shown as "12".
            TextViewBindingAdapter.setText(this.attributeText29, productViewOrder);
        }
        if ((dirtyFlags & 0x400040001L) != 0) {
            // Weight is the last view in the pass. Views are written in a fixed order, but each
            // write depends only on its own mask, so their order does not change the result.
            TextViewBindingAdapter.setText(this.attributeText30, CurrencyFormatter.formatDecimal(productWeight));
        }
    }
}
