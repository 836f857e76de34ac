/*
 * Binds a ProductEntry and an ImageResizer to the views of a product layout, tracking what needs
 * redrawing in a 64-bit dirty mask. setProduct and setImageLoader store their value, raise a bit
 * and ask for a rebind. While a product is registered, its property changes arrive through
 * onFieldChange and onChangeProduct, which map each property id to its own bit. executeBindings
 * later takes and clears the mask under the object lock, reads only the product fields whose bit,
 * the product bit or the invalidate-all bit is set, and writes them into the text views and the
 * image. The mask is the state that the setters, the change callbacks and the binding pass share.
 */
package com.brinerex.sellforge.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.brinerex.sellforge.R;
import com.brinerex.sellforge.reports_ok.BindingHelper;

/**
 * Fills the superclass's view fields from one mapped array of 87 views and owns the dirty mask
 * that the setters, the change callbacks and executeBindings share.
 */
public class FragmentProductBindingSw500dpLandImpl extends FragmentProductBinding  {

    /**
     * Null, so mapBindings has no included layouts to map for this layout.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each listed view id to its slot in the bindings array; these ids take slots 32 to
        // 86, after slots 0 to 31, which hold the root, the image and the thirty value views.
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot 32 is later cast to the ConstraintLayout argument of the superclass constructor, so
        // the slot numbers here and the casts below must stay in step.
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
        // The two ReadOnlySpinner fields come from slots 84 and 86; executeBindings never writes
        // to them.
        sViewsWithIds.put(R.id.barcodesSpinner, 84);
        sViewsWithIds.put(R.id.headerFiles, 85);
        sViewsWithIds.put(R.id.filesSpinner, 86);
    }

    // bit 0: product, bit 1: image loader, bits 2-33: product fields, bit 34: invalidate all
    private long mDirtyFlags = -1L;

    /**
     * Public entry point that inflation code uses with an already inflated root view.
     */
    public FragmentProductBindingSw500dpLandImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree from root into an array of 87 slots, 0 to 86, putting
        // id-keyed views where sViewsWithIds says; the private constructor then casts each slot to
        // its field type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 87, sIncludes, sViewsWithIds));
    }
    /**
     * Passes 1 as the number of observed local fields, matching the single registration slot 0
     * used by setProduct, followed by the views in the superclass's field order.
     */
    private FragmentProductBindingSw500dpLandImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each null stands for a superclass field that has no view in this layout, so that field
        // stays null for this variant.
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
        // The root, the image and the thirty value views are slots 0 to 31, which sViewsWithIds
        // does not list, so mapBindings found them by tag; their tags are cleared once they have
        // been mapped.
        this.image.setTag(null);
        this.rootScrollView.setTag(null);
        this.valueAux1.setTag(null);
        this.valueAux2.setTag(null);
        this.valueAux3.setTag(null);
        this.valueAux4.setTag(null);
        this.valueAux5.setTag(null);
        this.valueAux6.setTag(null);
        this.valueAux7.setTag(null);
        this.valueAux8.setTag(null);
        this.valueBrand.setTag(null);
        this.valueBulk.setTag(null);
        this.valueCategory.setTag(null);
        this.valueCode.setTag(null);
        this.valueCollection.setTag(null);
        this.valueCost.setTag(null);
        this.valueDateAvailable.setTag(null);
        this.valueDetails.setTag(null);
        this.valueLocation.setTag(null);
        this.valueName.setTag(null);
        this.valueNotes.setTag(null);
        this.valuePurchased.setTag(null);
        this.valueReserved.setTag(null);
        this.valueRetail.setTag(null);
        this.valueStatus.setTag(null);
        this.valueStock.setTag(null);
        this.valueStockMin.setTag(null);
        this.valueSubcategory.setTag(null);
        this.valueTax.setTag(null);
        this.valueTextAvailable.setTag(null);
        this.valueViewOrder.setTag(null);
        this.valueWeight.setTag(null);
        // Attaches this binding to the root view so the library can find the binding again from
        // that view.
        setRootTag(root);
        // Replaces the initial -1 mask with only the invalidate-all bit and schedules the first
        // pass, so every view is filled once even before any variable is set.
        invalidateAll();
    }

    /**
     * Replaces the mask rather than ORing into it: bit 34 is part of every mask that
     * executeBindings tests, so that bit alone makes every view rebind and any finer bits set
     * earlier add nothing.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x400000000L;
        }
        requestRebind();
    }

    /**
     * Reports whether any dirty bit is still waiting; executeBindings zeroes the mask as its first
     * step, so this reads false during and after a pass unless a new change arrives.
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
     * Routes a variable by numeric id: 180 goes to setProduct and 18 to setImageLoader, the same
     * ids those setters pass to notifyPropertyChanged.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            if (180 == variableId) {
                // A value that is not a ProductEntry fails this cast with ClassCastException.
                setProduct((com.brinerex.sellforge.maintenance.models.ProductEntry) variable);
            }
            else if (18 == variableId) {
                setImageLoader((com.brinerex.sellforge.utils.bitmap.ImageResizer) variable);
            }
            else {
                // Any other id changes nothing and reports false, so the caller knows the variable
                // does not belong to this layout.
                variableSet = false;
            }
            return variableSet;
    }

    /**
     * Raises only bit 1, which appears in the image mask alone, so a new loader reloads the image
     * without rewriting any text view.
     */
    @Override
    public void setImageLoader(@Nullable com.brinerex.sellforge.utils.bitmap.ImageResizer ImageLoader) {
        // Written before the bit is raised under the lock, so a pass that sees bit 1 also reads
        // this loader. The loader is not registered for change events, so changes inside it do not
        // trigger a rebind.
        this.mImageLoader = ImageLoader;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Announces variable 18 to listeners on this binding; this is separate from the dirty bit
        // that drives the redraw.
        notifyPropertyChanged(18);
        // Schedules the pass instead of running it, so several setters called in a row merge their
        // bits into one executeBindings.
        super.requestRebind();
    }
    /**
     * Raising bit 0 selects every mask in executeBindings, so a new product, or null, refreshes
     * the image and all thirty value views.
     */
    @Override
    public void setProduct(@Nullable com.brinerex.sellforge.maintenance.models.ProductEntry Product) {
        // Moves the slot-0 listener from the previous product to this one, so later property
        // changes reach onFieldChange with localFieldId 0; with null, no product stays registered.
        updateRegistration(0, Product);
        this.mProduct = Product;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(180);
        super.requestRebind();
    }

    /**
     * Only local field 0, the product registered by setProduct, is observed. Its changes go to
     * onChangeProduct, whose result tells the library whether to schedule a rebind; any other
     * local id returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeProduct((com.brinerex.sellforge.maintenance.models.ProductEntry) object, fieldId);
        }
        return false;
    }
    /**
     * Turns a product property id into exactly one dirty bit, from 0x1 for id 0 up to 0x200000000
     * for id 75, and only raises it; the redraw happens later in executeBindings. Example: id 209
     * sets 0x10000, and among all the masks only 0x400010001 contains it, so only the stock text
     * is rewritten.
     */
    private boolean onChangeProduct(com.brinerex.sellforge.maintenance.models.ProductEntry Product, int fieldId) {
        // Id 0 raises the same bit as replacing the product, so every view is refreshed from the
        // current product.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 121) {
            // Ids 121 and 83 (bits 0x4 and 0x8) appear only in the image mask 0x40000000f, so
            // either one reloads the image with a fresh imageUrl and placeholderBig.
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
        else if (fieldId == 80) {
            synchronized(this) {
                    // Bit 0x10 drives the status view, both its text and its setAvailable state.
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
        else if (fieldId == 134) {
            synchronized(this) {
                    // Bit 0x40 selects only the view-order mask 0x400000041.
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
        else if (fieldId == 239) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 204) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 117) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == 214) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == 43) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        else if (fieldId == 141) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        else if (fieldId == 73) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        else if (fieldId == 88) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        else if (fieldId == 209) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        else if (fieldId == 119) {
            synchronized(this) {
                    mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        else if (fieldId == 98) {
            synchronized(this) {
                    mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        else if (fieldId == 155) {
            synchronized(this) {
                    mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        else if (fieldId == 103) {
            synchronized(this) {
                    mDirtyFlags |= 0x100000L;
            }
            return true;
        }
        else if (fieldId == 165) {
            synchronized(this) {
                    mDirtyFlags |= 0x200000L;
            }
            return true;
        }
        else if (fieldId == 189) {
            synchronized(this) {
                    mDirtyFlags |= 0x400000L;
            }
            return true;
        }
        else if (fieldId == 110) {
            synchronized(this) {
                    mDirtyFlags |= 0x800000L;
            }
            return true;
        }
        else if (fieldId == 191) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000000L;
            }
            return true;
        }
        else if (fieldId == 58) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000000L;
            }
            return true;
        }
        else if (fieldId == 74) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000000L;
            }
            return true;
        }
        else if (fieldId == 72) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000000L;
            }
            return true;
        }
        else if (fieldId == 71) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000000L;
            }
            return true;
        }
        else if (fieldId == 68) {
            synchronized(this) {
                    mDirtyFlags |= 0x20000000L;
            }
            return true;
        }
        else if (fieldId == 78) {
            synchronized(this) {
                    mDirtyFlags |= 0x40000000L;
            }
            return true;
        }
        else if (fieldId == 77) {
            synchronized(this) {
                    mDirtyFlags |= 0x80000000L;
            }
            return true;
        }
        else if (fieldId == 76) {
            synchronized(this) {
                    // Bits 0x100000000 and 0x200000000 lie beyond 32 bits, which is why the mask
                    // is a long; with bit 34 for invalidate-all, bits 0 to 34 are in use.
                    mDirtyFlags |= 0x100000000L;
            }
            return true;
        }
        else if (fieldId == 75) {
            synchronized(this) {
                    mDirtyFlags |= 0x200000000L;
            }
            return true;
        }
        // An unlisted id leaves the mask unchanged and returns false, so that change redraws
        // nothing.
        return false;
    }

    /**
     * Snapshots and clears the mask, reads each product field whose mask matches, then writes each
     * view whose mask matches. Each mask is bit 34 ORed with bit 0 and that field's own bit, so a
     * full invalidate, a new product or that one property changing each select it.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and zeroing the mask in one locked step means a change that lands while views
            // are being written raises a fresh bit for a later pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Locals start as null, false or 0, so with no product every selected view is set from
        // these defaults.
        java.lang.String productViewOrder = null;
        java.lang.String productName = null;
        java.math.BigDecimal productStock = null;
        java.lang.String productTextAvailable = null;
        java.lang.String productAuxtext4 = null;
        java.math.BigDecimal productCostPrice = null;
        java.lang.String productLocation = null;
        java.lang.String productDetails = null;
        java.math.BigDecimal productWeight = null;
        java.lang.String productAuxtext8 = null;
        java.lang.String productAuxtext1 = null;
        java.math.BigDecimal productUnitsPurchased = null;
        // The product and the loader are each read once into locals, so one pass works with the
        // same pair even if a setter replaces them meanwhile.
        com.brinerex.sellforge.maintenance.models.ProductEntry product = mProduct;
        android.graphics.drawable.Drawable productPlaceholderBig = null;
        java.math.BigDecimal productBulk = null;
        java.lang.String productImageUrl = null;
        java.lang.String productAuxtext5 = null;
        java.lang.String productCategoryName = null;
        java.math.BigDecimal productUnitsReserved = null;
        java.math.BigDecimal productRetailPrice = null;
        java.lang.String productDateAvailable = null;
        java.lang.String productAuxtext2 = null;
        java.lang.String productAuxtext6 = null;
        java.lang.String productSubcategoryName = null;
        java.lang.String productNotes = null;
        java.lang.String productBrandName = null;
        java.math.BigDecimal productStockMin = null;
        java.lang.String productAuxtext3 = null;
        java.lang.String productTaxName = null;
        java.lang.String productCode = null;
        java.lang.String productCollectionName = null;
        java.lang.String productAuxtext7 = null;
        boolean productAvailable = false;
        int productViewOrderInt = 0;
        com.brinerex.sellforge.utils.bitmap.ImageResizer imageLoader = mImageLoader;

        // Example: with only bit 0x40 set by id 134, 0x40 & 0x400000041 is nonzero, so viewOrder
        // is read; the int defaults to 0, so a null product shows "0" rather than empty text.
        if ((dirtyFlags & 0x400000041L) != 0) {



                if (product != null) {
                    // read product.viewOrder
                    productViewOrderInt = product.getViewOrder();
                }


                // read String.valueOf(product.viewOrder)
                productViewOrder = java.lang.String.valueOf(productViewOrderInt);
        }
        if ((dirtyFlags & 0x400000081L) != 0) {



                // With a null product the name stays null, which clears the name text when it is
                // written below.
                if (product != null) {
                    // read product.name
                    productName = product.getName();
                }
        }
        if ((dirtyFlags & 0x400010001L) != 0) {



                if (product != null) {
                    // read product.stock
                    productStock = product.getStock();
                }
        }
        if ((dirtyFlags & 0x400800001L) != 0) {



                if (product != null) {
                    // read product.textAvailable
                    productTextAvailable = product.getTextAvailable();
                }
        }
        if ((dirtyFlags & 0x420000001L) != 0) {



                if (product != null) {
                    // read product.auxtext4
                    productAuxtext4 = product.getAuxtext4();
                }
        }
        if ((dirtyFlags & 0x402000001L) != 0) {



                if (product != null) {
                    // read product.costPrice
                    productCostPrice = product.getCostPrice();
                }
        }
        if ((dirtyFlags & 0x400002001L) != 0) {



                if (product != null) {
                    // read product.location
                    productLocation = product.getLocation();
                }
        }
        if ((dirtyFlags & 0x400008001L) != 0) {



                if (product != null) {
                    // read product.details
                    productDetails = product.getDetails();
                }
        }
        if ((dirtyFlags & 0x400040001L) != 0) {



                if (product != null) {
                    // read product.weight
                    productWeight = product.getWeight();
                }
        }
        // auxtext8 uses bit 0x200000000 from id 75; 0x600000001 is that bit plus bits 34 and 0.
        if ((dirtyFlags & 0x600000001L) != 0) {



                if (product != null) {
                    // read product.auxtext8
                    productAuxtext8 = product.getAuxtext8();
                }
        }
        if ((dirtyFlags & 0x404000001L) != 0) {



                if (product != null) {
                    // read product.auxtext1
                    productAuxtext1 = product.getAuxtext1();
                }
        }
        if ((dirtyFlags & 0x400080001L) != 0) {



                if (product != null) {
                    // read product.unitsPurchased
                    productUnitsPurchased = product.getUnitsPurchased();
                }
        }
        if ((dirtyFlags & 0x400200001L) != 0) {



                if (product != null) {
                    // read product.bulk
                    productBulk = product.getBulk();
                }
        }
        // The only mask that also contains bit 1 (the loader) and bits 0x4 and 0x8; imageUrl and
        // placeholderBig are read together because one loadImage call takes both.
        if ((dirtyFlags & 0x40000000fL) != 0) {



                if (product != null) {
                    // read product.imageUrl
                    productImageUrl = product.getImageUrl();
                    // read product.placeholderBig
                    productPlaceholderBig = product.getPlaceholderBig();
                }
        }
        if ((dirtyFlags & 0x440000001L) != 0) {



                if (product != null) {
                    // read product.auxtext5
                    productAuxtext5 = product.getAuxtext5();
                }
        }
        if ((dirtyFlags & 0x400000101L) != 0) {



                if (product != null) {
                    // read product.categoryName
                    productCategoryName = product.getCategoryName();
                }
        }
        if ((dirtyFlags & 0x400100001L) != 0) {



                if (product != null) {
                    // read product.unitsReserved
                    productUnitsReserved = product.getUnitsReserved();
                }
        }
        if ((dirtyFlags & 0x401000001L) != 0) {



                if (product != null) {
                    // read product.retailPrice
                    productRetailPrice = product.getRetailPrice();
                }
        }
        if ((dirtyFlags & 0x400400001L) != 0) {



                if (product != null) {
                    // read product.dateAvailable
                    productDateAvailable = product.getDateAvailable();
                }
        }
        if ((dirtyFlags & 0x408000001L) != 0) {



                if (product != null) {
                    // read product.auxtext2
                    productAuxtext2 = product.getAuxtext2();
                }
        }
        if ((dirtyFlags & 0x480000001L) != 0) {



                if (product != null) {
                    // read product.auxtext6
                    productAuxtext6 = product.getAuxtext6();
                }
        }
        if ((dirtyFlags & 0x400000201L) != 0) {



                if (product != null) {
                    // read product.subcategoryName
                    productSubcategoryName = product.getSubcategoryName();
                }
        }
        if ((dirtyFlags & 0x400004001L) != 0) {



                if (product != null) {
                    // read product.notes
                    productNotes = product.getNotes();
                }
        }
        if ((dirtyFlags & 0x400000801L) != 0) {



                if (product != null) {
                    // read product.brandName
                    productBrandName = product.getBrandName();
                }
        }
        if ((dirtyFlags & 0x400020001L) != 0) {



                if (product != null) {
                    // read product.stockMin
                    productStockMin = product.getStockMin();
                }
        }
        if ((dirtyFlags & 0x410000001L) != 0) {



                if (product != null) {
                    // read product.auxtext3
                    productAuxtext3 = product.getAuxtext3();
                }
        }
        if ((dirtyFlags & 0x400001001L) != 0) {



                if (product != null) {
                    // read product.taxName
                    productTaxName = product.getTaxName();
                }
        }
        if ((dirtyFlags & 0x400000021L) != 0) {



                if (product != null) {
                    // read product.code
                    productCode = product.getCode();
                }
        }
        if ((dirtyFlags & 0x400000401L) != 0) {



                if (product != null) {
                    // read product.collectionName
                    productCollectionName = product.getCollectionName();
                }
        }
        // auxtext7 uses bit 0x100000000 from id 76, so 0x500000001 is that bit plus bits 34 and 0.
        if ((dirtyFlags & 0x500000001L) != 0) {



                if (product != null) {
                    // read product.auxtext7
                    productAuxtext7 = product.getAuxtext7();
                }
        }
        if ((dirtyFlags & 0x400000011L) != 0) {



                // available is a primitive boolean, so a null product leaves it false.
                if (product != null) {
                    // read product.available
                    productAvailable = product.getAvailable();
                }
        }
        if ((dirtyFlags & 0x40000000fL) != 0) {

            // Called even when the product or the loader is null, with null URL, placeholder or
            // loader passed through as they are.
            BindingHelper.loadImage(this.image, imageLoader, 0.0f, productImageUrl, false, productPlaceholderBig, null);
        }
        // Each write re-tests the same mask as its read above, so a view is set only in a pass
        // that read its value; otherwise the default local would overwrite the text already shown.
        if ((dirtyFlags & 0x404000001L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueAux1, productAuxtext1);
        }
        if ((dirtyFlags & 0x408000001L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueAux2, productAuxtext2);
        }
        if ((dirtyFlags & 0x410000001L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueAux3, productAuxtext3);
        }
        if ((dirtyFlags & 0x420000001L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueAux4, productAuxtext4);
        }
        if ((dirtyFlags & 0x440000001L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueAux5, productAuxtext5);
        }
        if ((dirtyFlags & 0x480000001L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueAux6, productAuxtext6);
        }
        if ((dirtyFlags & 0x500000001L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueAux7, productAuxtext7);
        }
        if ((dirtyFlags & 0x600000001L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueAux8, productAuxtext8);
        }
        if ((dirtyFlags & 0x400000801L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueBrand, productBrandName);
        }
        if ((dirtyFlags & 0x400200001L) != 0) {

            // Eight BigDecimal fields, namely bulk, cost, purchased, reserved, retail, stock,
            // stockMin and weight, pass through ConvertersHelper.convertBigDecimalToString before
            // setText.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueBulk, com.brinerex.sellforge.utils.databinding.ConvertersHelper.convertBigDecimalToString(productBulk));
        }
        if ((dirtyFlags & 0x400000101L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueCategory, productCategoryName);
        }
        if ((dirtyFlags & 0x400000021L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueCode, productCode);
        }
        if ((dirtyFlags & 0x400000401L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueCollection, productCollectionName);
        }
        if ((dirtyFlags & 0x402000001L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueCost, com.brinerex.sellforge.utils.databinding.ConvertersHelper.convertBigDecimalToString(productCostPrice));
        }
        if ((dirtyFlags & 0x400400001L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueDateAvailable, productDateAvailable);
        }
        if ((dirtyFlags & 0x400008001L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueDetails, productDetails);
        }
        if ((dirtyFlags & 0x400002001L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueLocation, productLocation);
        }
        if ((dirtyFlags & 0x400000081L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueName, productName);
        }
        if ((dirtyFlags & 0x400004001L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueNotes, productNotes);
        }
        if ((dirtyFlags & 0x400080001L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valuePurchased, com.brinerex.sellforge.utils.databinding.ConvertersHelper.convertBigDecimalToString(productUnitsPurchased));
        }
        if ((dirtyFlags & 0x400100001L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueReserved, com.brinerex.sellforge.utils.databinding.ConvertersHelper.convertBigDecimalToString(productUnitsReserved));
        }
        if ((dirtyFlags & 0x401000001L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueRetail, com.brinerex.sellforge.utils.databinding.ConvertersHelper.convertBigDecimalToString(productRetailPrice));
        }
        if ((dirtyFlags & 0x400000011L) != 0) {

            // Text and availability state come from the same boolean under the one bit 0x10, so
            // they always change together.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueStatus, com.brinerex.sellforge.utils.databinding.ConvertersHelper.convertBooleanToString(productAvailable));
            this.valueStatus.setAvailable(productAvailable);
        }
        if ((dirtyFlags & 0x400010001L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueStock, com.brinerex.sellforge.utils.databinding.ConvertersHelper.convertBigDecimalToString(productStock));
        }
        if ((dirtyFlags & 0x400020001L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueStockMin, com.brinerex.sellforge.utils.databinding.ConvertersHelper.convertBigDecimalToString(productStockMin));
        }
        if ((dirtyFlags & 0x400000201L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueSubcategory, productSubcategoryName);
        }
        if ((dirtyFlags & 0x400001001L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueTax, productTaxName);
        }
        if ((dirtyFlags & 0x400800001L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueTextAvailable, productTextAvailable);
        }
        // viewOrder is the only int field; String.valueOf turns it into text, so this view never
        // receives null.
        if ((dirtyFlags & 0x400000041L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueViewOrder, productViewOrder);
        }
        if ((dirtyFlags & 0x400040001L) != 0) {

            // Weight is the last write; this method never sets the spinners, lists, headers or
            // dividers, only the image and the thirty value views.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueWeight, com.brinerex.sellforge.utils.databinding.ConvertersHelper.convertBigDecimalToString(productWeight));
        }
    }
}
