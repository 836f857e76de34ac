/*
 * Binds one order line to a checkable list row. It fills texts for code, name, size, colour,
 * boxes, units, prices, discounts and total, and loads the product image. Two observable inputs
 * are registered as local fields: Utils in slot 0 supplies the image loader and currency symbol,
 * and Obj in slot 1 is the line entry. Their setters and change callbacks only set bits in
 * mDirtyFlags and request a rebind. executeBindings later takes and clears those bits, calls only
 * the getters whose masks meet them, and updates only the matching views. Bit 0x40000 means a full
 * refresh and is part of every mask, so invalidateAll repaints everything.
 */
package com.brinerex.sellforge.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.brinerex.sellforge.R;

/**
 * Keeps the views of one row in step with the inherited mUtils and mObj values, one dirty bit per
 * input or input property.
 */
public class ListOrderlinesDefaultBindingImpl extends ListOrderlinesDefaultBinding  {

    /**
     * There are no included layouts, so mapBindings gets null for the include table.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps the ids of views that only need a reference to fixed slots in the bindings array:
        // check 13, layoutSizesColours 14, layout01 15 and layout02 16. Slots 0 to 12 hold the
        // root row and the views the bindings update.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.brinerex.sellforge.R.id.check, 13);
        sViewsWithIds.put(com.brinerex.sellforge.R.id.layoutSizesColours, 14);
        sViewsWithIds.put(com.brinerex.sellforge.R.id.layout01, 15);
        sViewsWithIds.put(com.brinerex.sellforge.R.id.layout02, 16);
    }
    // views
    @NonNull
    private final com.brinerex.materialwidgets.view.CheckableConstraintLayout mboundView0;

    public ListOrderlinesDefaultBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree under root into a 17-element array (slots 0 to 16), and
        // the private constructor then unpacks it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private ListOrderlinesDefaultBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observable locals, which matches slots 0 (Utils) and 1 (Obj) used
        // by updateRegistration. Each array slot is cast into the superclass view fields in their
        // declared order, so a wrong index would bind or cast the wrong view.
        super(bindingComponent, root, 2
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[6]
            , (android.widget.ImageView) bindings[13]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[5]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[4]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[11]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.LinearLayout) bindings[14]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[2]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[7]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[8]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[3]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[9]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[12]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[10]
            );
        // Clears the tags that mapBindings used to find each bound view.
        this.boxes.setTag(null);
        this.code.setTag(null);
        this.colour.setTag(null);
        this.discounts.setTag(null);
        this.image.setTag(null);
        // Slot 0 is the root row, a CheckableConstraintLayout, kept here because no superclass
        // field holds it.
        this.mboundView0 = (com.brinerex.materialwidgets.view.CheckableConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.name.setTag(null);
        this.price.setTag(null);
        this.pricemod.setTag(null);
        this.size.setTag(null);
        this.subtotal.setTag(null);
        this.total.setTag(null);
        this.units.setTag(null);
        // Stores this binding on the root so it can be looked up from the view again.
        setRootTag(root);
        // Schedules the first pass even before setUtils or setObj is called; until then every
        // value binds as null or false.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, leaving only the full-refresh bit 0x40000. Every mask
                // in executeBindings contains that bit, so the next pass calls every getter and
                // updates every view.
                mDirtyFlags = 0x40000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reports true while any dirty bit is set, which means executeBindings has changes not yet
        // applied. It reads under the same lock that the setters and callbacks write under.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Routes a variable by id: 11 goes to setUtils and 137 to setObj. Any other id returns false,
     * so the caller can tell this layout does not use it. A value of the wrong type for a known id
     * fails at the cast with ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (11 == variableId) {
            setUtils((com.brinerex.sellforge.base.models.EntryUtils) variable);
        }
        else if (137 == variableId) {
            setObj((com.brinerex.sellforge.base.models.OrderLineEntry) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setUtils(@Nullable com.brinerex.sellforge.base.models.EntryUtils Utils) {
        // Registers Utils in observer slot 0 so that its property changes reach onFieldChange;
        // passing null is accepted and makes every value from Utils null on the next pass.
        updateRegistration(0, Utils);
        this.mUtils = Utils;
        synchronized(this) {
            // Bit 0x1 is in every mask that uses Utils, so a new Utils refreshes the image and all
            // four money texts.
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that variable 11 changed.
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    @Override
    public void setObj(@Nullable com.brinerex.sellforge.base.models.OrderLineEntry Obj) {
        // Obj follows the same pattern in slot 1 with bit 0x2. Every view that uses Obj has 0x2 in
        // its mask, so replacing the line entry repaints all of its fields.
        updateRegistration(1, Obj);
        this.mObj = Obj;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(137);
        super.requestRebind();
    }

    /**
     * Called when a registered object reports a change. localFieldId is the slot given to
     * updateRegistration, 0 for Utils and 1 for Obj. True means a bound value is affected; any
     * other slot returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeUtils((com.brinerex.sellforge.base.models.EntryUtils) object, fieldId);
            case 1 :
                return onChangeObj((com.brinerex.sellforge.base.models.OrderLineEntry) object, fieldId);
        }
        return false;
    }
    private boolean onChangeUtils(com.brinerex.sellforge.base.models.EntryUtils Utils, int fieldId) {
        // Field id 0 stands for the whole object and sets the same bit as setUtils. Ids 18 and 59
        // set single bits 0x4 and 0x8, which gate the image load and the currency-prefixed texts.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 18) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 59) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        // Other Utils property ids leave the flags alone and return false.
        return false;
    }
    private boolean onChangeObj(com.brinerex.sellforge.base.models.OrderLineEntry Obj, int fieldId) {
        // Gives each property id of the line entry its own bit, so only the views that use it are
        // redone. For example, id 80 sets 0x80; apart from the outer 0x7ffff check, only mask
        // 0x40082 tests it, so only available is read again and only setAvailable is called on
        // name.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 121) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 123) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 104) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 80) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 45) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 67) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 63) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == 15) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == 153) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        else if (fieldId == 111) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        else if (fieldId == 25) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        else if (fieldId == 238) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        else if (fieldId == 205) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        else if (fieldId == 241) {
            synchronized(this) {
                    mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        // Unknown property ids of the entry are ignored and cause no rebind.
        return false;
    }

    /**
     * Runs in two phases: it first reads from Utils and Obj the values whose masks meet the
     * snapshot, then writes only the views whose masks meet it. A view's mask is the union of the
     * bits it depends on. For example, price uses 0x4100b = 0x40000 full refresh + 0x1000
     * obj.price + 0x8 currency symbol + 0x2 Obj + 0x1 Utils.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes the bits and clears them inside one lock. A change that arrives while this pass
        // runs sets fresh bits for a later pass instead of being wiped out.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each local keeps its null or false start value when the source object is null, so a null
        // Utils or Obj binds nulls, no loader, and available false.
        com.brinerex.sellforge.base.models.EntryUtils Utils = mUtils;
        com.brinerex.sellforge.utils.bitmap.ImageResizer imageLoader = null;
        java.math.BigDecimal total = null;
        java.math.BigDecimal units = null;
        java.lang.String currencySymbol = null;
        java.lang.String imageUrl = null;
        android.graphics.drawable.Drawable placeholder = null;
        java.lang.String discounts = null;
        java.lang.String productCode = null;
        com.brinerex.sellforge.base.models.OrderLineEntry Obj = mObj;
        android.text.SpannableString colourName = null;
        java.lang.String name = null;
        boolean available = false;
        java.math.BigDecimal boxes = null;
        java.math.BigDecimal price = null;
        java.math.BigDecimal pricemod = null;
        java.math.BigDecimal subtotal = null;
        android.text.SpannableString sizeName = null;

        // 0x6703f is the union of the two Utils masks below (0x40037 | 0x6700b), so Utils is not
        // read at all when neither the image nor any money text needs redoing.
        if ((dirtyFlags & 0x6703fL) != 0) {

                if ((dirtyFlags & 0x40037L) != 0) {
                    if (Utils != null) {
                        // read Utils.imageLoader
                        imageLoader = Utils.getImageLoader();
                    }
                }
                // The money texts all need the symbol, so this mask joins their bits 0x1000,
                // 0x2000, 0x4000 and 0x20000 with 0x8, Obj, Utils and full refresh. A change to
                // any one amount therefore reads the symbol again as well.
                if ((dirtyFlags & 0x6700bL) != 0) {
                    if (Utils != null) {
                        // read Utils.currencySymbol
                        currencySymbol = Utils.getCurrencySymbol();
                    }
                }
        }
        // 0x7ffff covers all 19 flag bits, so any pending change enters this block; each getter
        // below is still gated by its own mask.
        if ((dirtyFlags & 0x7ffffL) != 0) {

                if ((dirtyFlags & 0x40082L) != 0) {
                    if (Obj != null) {
                        // read Obj.available
                        available = Obj.getAvailable();
                    }
                }
                if ((dirtyFlags & 0x40202L) != 0) {
                    if (Obj != null) {
                        // read Obj.colourName
                        colourName = Obj.getColourName();
                    }
                }
                if ((dirtyFlags & 0x4200bL) != 0) {
                    if (Obj != null) {
                        // read Obj.pricemod
                        pricemod = Obj.getPricemod();
                    }
                }
                if ((dirtyFlags & 0x6000bL) != 0) {
                    if (Obj != null) {
                        // read Obj.total
                        total = Obj.getTotal();
                    }
                }
                if ((dirtyFlags & 0x40402L) != 0) {
                    if (Obj != null) {
                        // read Obj.productCode
                        productCode = Obj.getProductCode();
                    }
                }
                if ((dirtyFlags & 0x48002L) != 0) {
                    if (Obj != null) {
                        // read Obj.units
                        units = Obj.getUnits();
                    }
                }
                // The placeholder and URL share mask 0x40037 with the image loader, so a change to
                // any of the three reloads the image with all current values.
                if ((dirtyFlags & 0x40037L) != 0) {
                    if (Obj != null) {
                        // read Obj.placeholder
                        placeholder = Obj.getPlaceholder();
                        // read Obj.imageUrl
                        imageUrl = Obj.getImageUrl();
                    }
                }
                if ((dirtyFlags & 0x50002L) != 0) {
                    if (Obj != null) {
                        // read Obj.discounts
                        discounts = Obj.getDiscounts();
                    }
                }
                if ((dirtyFlags & 0x40802L) != 0) {
                    if (Obj != null) {
                        // read Obj.boxes
                        boxes = Obj.getBoxes();
                    }
                }
                if ((dirtyFlags & 0x40102L) != 0) {
                    if (Obj != null) {
                        // read Obj.sizeName
                        sizeName = Obj.getSizeName();
                    }
                }
                if ((dirtyFlags & 0x4100bL) != 0) {
                    if (Obj != null) {
                        // read Obj.price
                        price = Obj.getPrice();
                    }
                }
                if ((dirtyFlags & 0x40042L) != 0) {
                    if (Obj != null) {
                        // read Obj.name
                        name = Obj.getName();
                    }
                }
                if ((dirtyFlags & 0x4400bL) != 0) {
                    if (Obj != null) {
                        // read Obj.subtotal
                        subtotal = Obj.getSubtotal();
                    }
                }
        }
        // Writes start here. Each condition repeats the mask used to read its value, so a view is
        // only touched when its inputs were read in this pass. BigDecimal quantities go through
        // convertBigDecimalToString before they are set.
        if ((dirtyFlags & 0x40802L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.boxes, com.brinerex.sellforge.utils.databinding.ConvertersHelper.convertBigDecimalToString(boxes));
        }
        if ((dirtyFlags & 0x40402L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.code, productCode);
        }
        if ((dirtyFlags & 0x40202L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.colour, colourName);
        }
        if ((dirtyFlags & 0x50002L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.discounts, discounts);
        }
        if ((dirtyFlags & 0x40037L) != 0) {

            // The image size passed in comes from the R.dimen.listitem_image_size_big resource of
            // the view's own Resources.
            com.brinerex.sellforge.reports_ok.BindingHelper.loadImage(this.image, imageLoader, this.image.getResources().getDimension(R.dimen.listitem_image_size_big), imageUrl, false, placeholder, null);
        }
        if ((dirtyFlags & 0x40042L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.name, name);
        }
        if ((dirtyFlags & 0x40082L) != 0) {

            // The availability flag of name sits on its own bit, separate from the text, so
            // toggling available does not set the name text again.
            this.name.setAvailable(available);
        }
        if ((dirtyFlags & 0x4100bL) != 0) {

            // Each money text combines currencySymbol from Utils with the converted amount, which
            // is why bits 0x1 and 0x8 sit in the price, pricemod, subtotal and total masks.
            com.brinerex.sellforge.reports_ok.BindingHelper.setText(this.price, null, currencySymbol, null, com.brinerex.sellforge.utils.databinding.ConvertersHelper.convertBigDecimalToString(price));
        }
        if ((dirtyFlags & 0x4200bL) != 0) {

            com.brinerex.sellforge.reports_ok.BindingHelper.setText(this.pricemod, null, currencySymbol, null, com.brinerex.sellforge.utils.databinding.ConvertersHelper.convertBigDecimalToString(pricemod));
        }
        if ((dirtyFlags & 0x40102L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.size, sizeName);
        }
        if ((dirtyFlags & 0x4400bL) != 0) {

            com.brinerex.sellforge.reports_ok.BindingHelper.setText(this.subtotal, null, currencySymbol, null, com.brinerex.sellforge.utils.databinding.ConvertersHelper.convertBigDecimalToString(subtotal));
        }
        if ((dirtyFlags & 0x6000bL) != 0) {

            com.brinerex.sellforge.reports_ok.BindingHelper.setText(this.total, null, currencySymbol, null, com.brinerex.sellforge.utils.databinding.ConvertersHelper.convertBigDecimalToString(total));
        }
        if ((dirtyFlags & 0x48002L) != 0) {

            // Unlike the money texts, units takes no symbol, and its mask 0x48002 depends on Obj
            // alone.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.units, com.brinerex.sellforge.utils.databinding.ConvertersHelper.convertBigDecimalToString(units));
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): utils
        flag 1 (0x2L): obj
        flag 2 (0x4L): utils.imageLoader
        flag 3 (0x8L): utils.currencySymbol
        flag 4 (0x10L): obj.imageUrl / obj.placeholder
        flag 5 (0x20L): obj.imageUrl / obj.placeholder
        flag 6 (0x40L): obj.name
        flag 7 (0x80L): obj.available
        flag 8 (0x100L): obj.sizeName
        flag 9 (0x200L): obj.colourName
        flag 10 (0x400L): obj.productCode
        flag 11 (0x800L): obj.boxes
        flag 12 (0x1000L): obj.price
        flag 13 (0x2000L): obj.pricemod
        flag 14 (0x4000L): obj.subtotal
        flag 15 (0x8000L): obj.units
        flag 16 (0x10000L): obj.discounts
        flag 17 (0x20000L): obj.total
        flag 18 (0x40000L): invalidateAll
    flag mapping end*/
}
