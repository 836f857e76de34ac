/*
 * Keeps a product detail screen in step with a ProductEntry and an ImageResizer. The constructor
 * resolves 96 view slots, setProduct and setImageLoader store the two inputs, and executeBindings
 * copies product values into the text views and the image. Each change is recorded as a bit in
 * mDirtyFlags under a lock. Setters and property callbacks only set bits and call requestRebind,
 * while executeBindings later takes and clears all bits at once. Product property changes arrive
 * through the observer that setProduct registers and pass via onFieldChange to onChangeProduct,
 * one bit per property, so each view write is gated by a mask and a single change touches only the
 * views that depend on it.
 */
package com.brinerex.sellforge.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.brinerex.sellforge.R;
import com.brinerex.sellforge.maintenance.models.ProductEntry;
import com.brinerex.sellforge.reports_ok.BindingHelper;
import com.brinerex.sellforge.utils.bitmap.ImageResizer;
import com.brinerex.sellforge.utils.databinding.ConvertersHelper;

import java.math.BigDecimal;

public class FragmentProductBindingImpl extends FragmentProductBinding  {

    /**
     * There are no included sub-layouts, so mapBindings gets null here and resolves only the views
     * of this layout.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps layout view ids to their slot in the bindings array, covering slots 32 to 95; slots 0
     * to 31 hold the root, the image and the value views that executeBindings writes, and none of
     * them is listed here.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Each slot number here must match the index cast in the private constructor; for example
        // productLayout goes to slot 32 and is read back as bindings[32] for the ConstraintLayout
        // argument.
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
        sViewsWithIds.put(R.id.barcodesSpinner, 93);
        sViewsWithIds.put(R.id.headerFiles, 94);
        // filesSpinner takes slot 95, the highest, which is why mapBindings is asked for 96 slots.
        sViewsWithIds.put(R.id.filesSpinner, 95);
    }

    /**
     * Public entry point: resolves the views of root into an array and hands that array to the
     * private constructor.
     */
    public FragmentProductBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 96 is the array length, slots 0 through 95; adding a view means changing this count and
        // the slot table together.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 96, sIncludes, sViewsWithIds));
    }
    /**
     * Casts each array slot to its view type in the order the parent constructor expects, so a
     * wrong index or type fails with ClassCastException at inflation. The 1 passed to super is the
     * number of observed local fields, which is only the product at local id 0.
     */
    private FragmentProductBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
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
        // Clears the tags of the 32 bound views in slots 0 to 31 once mapBindings has placed them.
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
        // Marks root as belonging to this binding, so the binding can later be found from its root
        // view.
        setRootTag(root);
        // Forces a first full bind, replacing the all-ones starting value of mDirtyFlags with only
        // the rebind-everything bit.
        invalidateAll();
    }

    /**
     * Sets only bit 34, which is part of every read and write mask in executeBindings, so the next
     * pass rewrites each view; for example viewOrder's mask 0x400000041 matches through that bit
     * alone.
     */
    @Override
    public void invalidateAll() {
        // The lock guards mDirtyFlags, because setters and property callbacks can set bits while
        // executeBindings is taking them.
        synchronized(this) {
                mDirtyFlags = 0x400000000L;
        }
        // This only schedules a pass; no view changes until executeBindings runs.
        requestRebind();
    }

    /**
     * Reports true while any dirty bit is still waiting for executeBindings to take it.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any single bit counts, including bit 1 from a loader change alone.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Reached once executeBindings has cleared the flags and no new change has set a bit
        // since.
        return false;
    }

    /**
     * Dispatches a generic variable id to the typed setter: 180 goes to setProduct and 18 to
     * setImageLoader. A value of the wrong type for a known id throws ClassCastException at the
     * cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (180 == variableId) {
            setProduct((com.brinerex.sellforge.maintenance.models.ProductEntry) variable);
        }
        else if (18 == variableId) {
            setImageLoader((com.brinerex.sellforge.utils.bitmap.ImageResizer) variable);
        }
        else {
            // Any other id leaves this binding unchanged, and the false result tells the caller
            // this layout does not hold that variable.
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Replaces the bound product and schedules a full refresh of every product view.
     */
    @Override
    public void setProduct(@Nullable com.brinerex.sellforge.maintenance.models.ProductEntry Product) {
        // Moves the property-change listener for local field 0 to the new product before storing
        // it, so later edits on that object arrive in onFieldChange; a null product leaves nothing
        // to observe.
        updateRegistration(0, Product);
        // The field is only stored here; executeBindings reads it later, during the scheduled
        // pass.
        this.mProduct = Product;
        synchronized(this) {
            // Bit 0 is in every product-dependent mask, so each text view and the image are
            // re-read from the new product.
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that the variable with id 180 has changed; setVariable
        // maps the same id to this setter.
        notifyPropertyChanged(180);
        // The rebind is scheduled, not run here, so several setter calls in a row fold into one
        // pass over the combined bits.
        super.requestRebind();
    }
    /**
     * Supplies the ImageResizer that BindingHelper.loadImage receives for the product picture.
     */
    @Override
    public void setImageLoader(@Nullable com.brinerex.sellforge.utils.bitmap.ImageResizer ImageLoader) {
        // The loader is not registered for change events, so a rebind follows only when a new
        // loader is passed here, not when something inside the current loader changes.
        this.mImageLoader = ImageLoader;
        synchronized(this) {
            // Among the read and write masks, bit 1 appears only in the image mask 0x40000000f, so
            // swapping the loader reloads the picture and leaves the text views untouched.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(18);
        // Scheduled the same way as in setProduct; the image is redrawn on the next pass.
        super.requestRebind();
    }

    /**
     * Receives change events from registered observables, where localFieldId 0 is the product
     * registered in setProduct. Returning true means a dirty bit was set; false means the event
     * did not concern this binding.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // The cast relies on local field 0 holding a ProductEntry, which setProduct ensures.
            case 0 :
                return onChangeProduct((com.brinerex.sellforge.maintenance.models.ProductEntry) object, fieldId);
        }
        // No other local field is registered, so any other id is ignored.
        return false;
    }
    // Maps the id of a changed product property to its dirty flag.
    private boolean onChangeProduct(com.brinerex.sellforge.maintenance.models.ProductEntry Product, int fieldId) {
        // Field id 0 stands for a change of the whole object, so it sets the same bit as
        // setProduct and every product view is refreshed.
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
        else if (fieldId == 80) {
            synchronized(this) {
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
            // Id 141 sets 0x2000, and only location's mask 0x400002001 contains that bit.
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
        else if (fieldId == 165) {
            synchronized(this) {
                    mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        else if (fieldId == 155) {
            synchronized(this) {
                    mDirtyFlags |= 0x100000L;
            }
            return true;
        }
        else if (fieldId == 103) {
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
        // An unknown property id sets nothing and returns false, so that change does not trigger a
        // rebind.
        return false;
    }

    // Reads only the product properties whose dirty flags are set and pushes them into the views.
    @Override
    protected void executeBindings() {
        // Takes and clears all bits under the lock, so a change arriving during the pass sets
        // fresh bits and schedules another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reads the inputs once into locals, so the whole pass uses the same product and loader
        // even if a setter runs meanwhile.
        ProductEntry product = mProduct;
        ImageResizer imageLoader = mImageLoader;
        // A default is written to a view only when its mask matched; with a null product the text
        // views receive null and the status receives false.
        String viewOrder = null;
        String name = null;
        BigDecimal stock = null;
        String textAvailable = null;
        String auxtext4 = null;
        BigDecimal costPrice = null;
        String location = null;
        String details = null;
        BigDecimal weight = null;
        String auxtext8 = null;
        String auxtext1 = null;
        BigDecimal unitsPurchased = null;
        BigDecimal bulk = null;
        String imageUrl = null;
        Drawable placeholderBig = null;
        String auxtext5 = null;
        String categoryName = null;
        BigDecimal unitsReserved = null;
        BigDecimal retailPrice = null;
        String dateAvailable = null;
        String auxtext2 = null;
        String auxtext6 = null;
        String subcategoryName = null;
        String notes = null;
        String brandName = null;
        BigDecimal stockMin = null;
        String auxtext3 = null;
        String taxName = null;
        String code = null;
        String collectionName = null;
        String auxtext7 = null;
        boolean available = false;

        // 0x7ffffffff covers bits 0 to 34, which is every bit a setter, callback or invalidateAll
        // sets, so this block is skipped only when none of them is dirty.
        if ((dirtyFlags & 0x7ffffffffL) != 0) {
            if ((dirtyFlags & 0x400000041L) != 0) {
                // Unlike the other reads this one runs without checking for a product, so a null
                // product shows 0 instead of an empty view order.
                viewOrder = String.valueOf(product != null ? product.getViewOrder() : 0);
            }
            // Each read is gated by the shared bits 0x1 and 0x400000000 plus the property's own
            // bit. For example, a name change sets 0x80; 0x80 & 0x400000081 is non-zero, so
            // getName is called, while the other masks do not match.
            if ((dirtyFlags & 0x400000081L) != 0 && product != null) {
                name = product.getName();
            }
            if ((dirtyFlags & 0x400010001L) != 0 && product != null) {
                stock = product.getStock();
            }
            if ((dirtyFlags & 0x400800001L) != 0 && product != null) {
                textAvailable = product.getTextAvailable();
            }
            if ((dirtyFlags & 0x420000001L) != 0 && product != null) {
                auxtext4 = product.getAuxtext4();
            }
            if ((dirtyFlags & 0x402000001L) != 0 && product != null) {
                costPrice = product.getCostPrice();
            }
            if ((dirtyFlags & 0x400002001L) != 0 && product != null) {
                location = product.getLocation();
            }
            if ((dirtyFlags & 0x400008001L) != 0 && product != null) {
                details = product.getDetails();
            }
            if ((dirtyFlags & 0x400040001L) != 0 && product != null) {
                weight = product.getWeight();
            }
            // The eight aux fields use bits 26 to 33 in order, from auxtext1 at 0x4000000 up to
            // auxtext8 at 0x200000000, so their masks differ only in that bit.
            if ((dirtyFlags & 0x600000001L) != 0 && product != null) {
                auxtext8 = product.getAuxtext8();
            }
            if ((dirtyFlags & 0x404000001L) != 0 && product != null) {
                auxtext1 = product.getAuxtext1();
            }
            if ((dirtyFlags & 0x400100001L) != 0 && product != null) {
                unitsPurchased = product.getUnitsPurchased();
            }
            if ((dirtyFlags & 0x400080001L) != 0 && product != null) {
                bulk = product.getBulk();
            }
            // The URL and the placeholder are read together under one mask that also includes bit
            // 1, so a new loader re-reads both from the product.
            if ((dirtyFlags & 0x40000000fL) != 0 && product != null) {
                imageUrl = product.getImageUrl();
                placeholderBig = product.getPlaceholderBig();
            }
            if ((dirtyFlags & 0x440000001L) != 0 && product != null) {
                auxtext5 = product.getAuxtext5();
            }
            if ((dirtyFlags & 0x400000101L) != 0 && product != null) {
                categoryName = product.getCategoryName();
            }
            if ((dirtyFlags & 0x400200001L) != 0 && product != null) {
                unitsReserved = product.getUnitsReserved();
            }
            if ((dirtyFlags & 0x401000001L) != 0 && product != null) {
                retailPrice = product.getRetailPrice();
            }
            if ((dirtyFlags & 0x400400001L) != 0 && product != null) {
                dateAvailable = product.getDateAvailable();
            }
            if ((dirtyFlags & 0x408000001L) != 0 && product != null) {
                auxtext2 = product.getAuxtext2();
            }
            if ((dirtyFlags & 0x480000001L) != 0 && product != null) {
                auxtext6 = product.getAuxtext6();
            }
            if ((dirtyFlags & 0x400000201L) != 0 && product != null) {
                subcategoryName = product.getSubcategoryName();
            }
            if ((dirtyFlags & 0x400004001L) != 0 && product != null) {
                notes = product.getNotes();
            }
            if ((dirtyFlags & 0x400000801L) != 0 && product != null) {
                brandName = product.getBrandName();
            }
            if ((dirtyFlags & 0x400020001L) != 0 && product != null) {
                stockMin = product.getStockMin();
            }
            if ((dirtyFlags & 0x410000001L) != 0 && product != null) {
                auxtext3 = product.getAuxtext3();
            }
            if ((dirtyFlags & 0x400001001L) != 0 && product != null) {
                taxName = product.getTaxName();
            }
            if ((dirtyFlags & 0x400000021L) != 0 && product != null) {
                code = product.getCode();
            }
            if ((dirtyFlags & 0x400000401L) != 0 && product != null) {
                collectionName = product.getCollectionName();
            }
            if ((dirtyFlags & 0x500000001L) != 0 && product != null) {
                auxtext7 = product.getAuxtext7();
            }
            // available stays false when product is null, so the status view then shows the false
            // state.
            if ((dirtyFlags & 0x400000011L) != 0 && product != null) {
                available = product.getAvailable();
            }
        }
        // Writes happen even when product is null, so each dirty view is reset instead of keeping
        // the values of the previous product.
        if ((dirtyFlags & 0x40000000fL) != 0) {
            // Hands the image view, the loader, the URL and the placeholder to BindingHelper in a
            // single call.
            BindingHelper.loadImage(this.image, imageLoader, 0.0F, imageUrl, false, placeholderBig, null);
        }
        // Each write uses exactly the mask of its read above; changing one without the other
        // leaves a view showing a stale or default value.
        if ((dirtyFlags & 0x404000001L) != 0) {
            TextViewBindingAdapter.setText(this.valueAux1, auxtext1);
        }
        if ((dirtyFlags & 0x408000001L) != 0) {
            TextViewBindingAdapter.setText(this.valueAux2, auxtext2);
        }
        if ((dirtyFlags & 0x410000001L) != 0) {
            TextViewBindingAdapter.setText(this.valueAux3, auxtext3);
        }
        if ((dirtyFlags & 0x420000001L) != 0) {
            TextViewBindingAdapter.setText(this.valueAux4, auxtext4);
        }
        if ((dirtyFlags & 0x440000001L) != 0) {
            TextViewBindingAdapter.setText(this.valueAux5, auxtext5);
        }
        if ((dirtyFlags & 0x480000001L) != 0) {
            TextViewBindingAdapter.setText(this.valueAux6, auxtext6);
        }
        if ((dirtyFlags & 0x500000001L) != 0) {
            TextViewBindingAdapter.setText(this.valueAux7, auxtext7);
        }
        // valueAux8 is refreshed by bit 33, set in onChangeProduct for id 75, besides the shared
        // bits 0 and 34.
        if ((dirtyFlags & 0x600000001L) != 0) {
            TextViewBindingAdapter.setText(this.valueAux8, auxtext8);
        }
        if ((dirtyFlags & 0x400000801L) != 0) {
            TextViewBindingAdapter.setText(this.valueBrand, brandName);
        }
        if ((dirtyFlags & 0x400080001L) != 0) {
            // Numeric fields go through ConvertersHelper.convertBigDecimalToString, which is
            // passed a null BigDecimal when the product is null.
            TextViewBindingAdapter.setText(this.valueBulk, ConvertersHelper.convertBigDecimalToString(bulk));
        }
        if ((dirtyFlags & 0x400000101L) != 0) {
            TextViewBindingAdapter.setText(this.valueCategory, categoryName);
        }
        if ((dirtyFlags & 0x400000021L) != 0) {
            TextViewBindingAdapter.setText(this.valueCode, code);
        }
        if ((dirtyFlags & 0x400000401L) != 0) {
            TextViewBindingAdapter.setText(this.valueCollection, collectionName);
        }
        if ((dirtyFlags & 0x402000001L) != 0) {
            TextViewBindingAdapter.setText(this.valueCost, ConvertersHelper.convertBigDecimalToString(costPrice));
        }
        if ((dirtyFlags & 0x400400001L) != 0) {
            TextViewBindingAdapter.setText(this.valueDateAvailable, dateAvailable);
        }
        if ((dirtyFlags & 0x400008001L) != 0) {
            TextViewBindingAdapter.setText(this.valueDetails, details);
        }
        if ((dirtyFlags & 0x400002001L) != 0) {
            TextViewBindingAdapter.setText(this.valueLocation, location);
        }
        if ((dirtyFlags & 0x400000081L) != 0) {
            TextViewBindingAdapter.setText(this.valueName, name);
        }
        if ((dirtyFlags & 0x400004001L) != 0) {
            TextViewBindingAdapter.setText(this.valueNotes, notes);
        }
        if ((dirtyFlags & 0x400100001L) != 0) {
            TextViewBindingAdapter.setText(this.valuePurchased, ConvertersHelper.convertBigDecimalToString(unitsPurchased));
        }
        if ((dirtyFlags & 0x400200001L) != 0) {
            TextViewBindingAdapter.setText(this.valueReserved, ConvertersHelper.convertBigDecimalToString(unitsReserved));
        }
        // Retail uses bit 0x1000000 (id 191) and cost uses 0x2000000 (id 58), so a change to one
        // price never rewrites the other.
        if ((dirtyFlags & 0x401000001L) != 0) {
            TextViewBindingAdapter.setText(this.valueRetail, ConvertersHelper.convertBigDecimalToString(retailPrice));
        }
        // The status view gets its text from convertBooleanToString and its available state from
        // the same flag, so text and state stay in agreement.
        if ((dirtyFlags & 0x400000011L) != 0) {
            TextViewBindingAdapter.setText(this.valueStatus, ConvertersHelper.convertBooleanToString(available));
            this.valueStatus.setAvailable(available);
        }
        if ((dirtyFlags & 0x400010001L) != 0) {
            TextViewBindingAdapter.setText(this.valueStock, ConvertersHelper.convertBigDecimalToString(stock));
        }
        if ((dirtyFlags & 0x400020001L) != 0) {
            TextViewBindingAdapter.setText(this.valueStockMin, ConvertersHelper.convertBigDecimalToString(stockMin));
        }
        if ((dirtyFlags & 0x400000201L) != 0) {
            TextViewBindingAdapter.setText(this.valueSubcategory, subcategoryName);
        }
        if ((dirtyFlags & 0x400001001L) != 0) {
            TextViewBindingAdapter.setText(this.valueTax, taxName);
        }
        if ((dirtyFlags & 0x400800001L) != 0) {
            TextViewBindingAdapter.setText(this.valueTextAvailable, textAvailable);
        }
        // viewOrder was already turned into a String above, so it is set directly without a
        // converter.
        if ((dirtyFlags & 0x400000041L) != 0) {
            TextViewBindingAdapter.setText(this.valueViewOrder, viewOrder);
        }
        if ((dirtyFlags & 0x400040001L) != 0) {
            // This is the last write in the pass; after it, hasPendingBindings reports false
            // unless a change arrived during the pass.
            TextViewBindingAdapter.setText(this.valueWeight, ConvertersHelper.convertBigDecimalToString(weight));
        }
    }
    // Bit 0: product, bit 1: imageLoader, bits 2-33: single product properties, bit 34: rebind everything.
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
