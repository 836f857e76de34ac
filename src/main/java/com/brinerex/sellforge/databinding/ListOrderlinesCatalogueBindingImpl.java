/*
 * Binds one order-line row in a catalogue list: an observable entry object and a helper object
 * supply text, amounts, an image and an availability flag, and a listener receives add and remove
 * clicks. Each setter or observed property change ORs a bit into a shared dirty mask and asks for
 * a rebind. executeBindings later takes and clears that mask under the instance lock, then updates
 * only the views whose masks overlap it. Bits 0x1 and 0x2 stand for replacing the helper or the
 * entry, 0x4 for the listener, 0x8 through 0x20000 for single properties, and 0x40000 for a full
 * refresh. Clicks on the two boxes pass through _internalCallbackOnClick, which reads the current
 * listener when the click happens.
 */
package com.brinerex.sellforge.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brinerex.materialwidgets.view.CheckableConstraintLayout;
import com.brinerex.sellforge.R;

public class ListOrderlinesCatalogueBindingImpl extends ListOrderlinesCatalogueBinding implements com.brinerex.sellforge.generated.callback.OnClickListener.Listener {

    /**
     * There are no included layouts, so null is passed to mapBindings.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;

        // Maps view ids that carry no binding tag to their slots in the bindings array: check goes
        // to slot 13 and barrier to slot 14, and no setter ever touches these two slots.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.check, 13);
        sViewsWithIds.put(R.id.barrier, 14);
    }
    // views
    @NonNull
    private final CheckableConstraintLayout mboundView0;
    // variables
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    // dirty flags
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * mapBindings fills a 15-slot array (slots 0 to 14) from the inflated root, placing tagged
     * views by their tag index and the two untagged views through sViewsWithIds.
     */
    public ListOrderlinesCatalogueBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private ListOrderlinesCatalogueBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 passed to super is the number of observed local fields, matching registration
        // slots 0 (helper) and 1 (entry) used by updateRegistration below. The array slots are
        // cast into the view fields in this fixed order.
        super(bindingComponent, root, 2
            , (android.widget.ImageView) bindings[12]
            , (androidx.constraintlayout.widget.Barrier) bindings[14]
            , (android.widget.ImageView) bindings[13]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[2]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[5]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[8]
            , (android.widget.ImageView) bindings[1]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[3]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[6]
            , (android.widget.ImageView) bindings[11]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[4]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[7]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[9]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[10]
            );
        // Once each view is held in a field, the tags that mapBindings used to find it are
        // cleared.
        this.addBox.setTag(null);
        this.code.setTag(null);
        this.colour.setTag(null);
        this.discounts.setTag(null);
        this.image.setTag(null);
        // Slot 0 is the root layout of the row.
        this.mboundView0 = (com.brinerex.materialwidgets.view.CheckableConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.name.setTag(null);
        this.price.setTag(null);
        this.removeBox.setTag(null);
        this.size.setTag(null);
        this.subtotal.setTag(null);
        this.total.setTag(null);
        this.units.setTag(null);
        // Ties this binding to the root view so that it can be looked up from that view later.
        setRootTag(root);
        // listeners
        mCallback3 = new com.brinerex.sellforge.generated.callback.OnClickListener(this, 2);
        // The integer is the source id handed back to _internalCallbackOnClick: 1 for mCallback2
        // on the remove box and 2 for mCallback3 on the add box.
        mCallback2 = new com.brinerex.sellforge.generated.callback.OnClickListener(this, 1);
        // Sets the full-refresh bit and schedules the first bind. Both listeners are created
        // before this call, so the first pass can attach them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Replaces the mask with the full-refresh bit 0x40000 rather than ORing into it. Every
        // view mask in executeBindings includes that bit, so the next pass rewrites every view and
        // attaches both click listeners.
        synchronized(this) {
                mDirtyFlags = 0x40000L;
        }
        requestRebind();
    }

    /**
     * Returns true while any dirty bit is set; there are no nested bindings to query.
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
     * Dispatches by variable id: 11 is the helper, 146 the listener and 137 the entry. Any other
     * id returns false and changes nothing. A value of the wrong type throws ClassCastException at
     * the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (11 == variableId) {
            setUtils((com.brinerex.sellforge.base.models.EntryUtils) variable);
        }
        else if (146 == variableId) {
            setCallbacks((com.brinerex.sellforge.base.viewholders.RecyclerListViewHolder.OnActionListener) variable);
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
        // Registers the new helper as observable slot 0, so that its property changes reach
        // onFieldChange with localFieldId 0.
        updateRegistration(0, Utils);
        this.mUtils = Utils;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    @Override
    public void setCallbacks(@Nullable com.brinerex.sellforge.base.viewholders.RecyclerListViewHolder.OnActionListener Callbacks) {
        // The listener is not registered for change events, and bit 0x4 appears in no mask of
        // executeBindings, so setting it alone updates no view. Clicks read mCallbacks at the
        // moment they happen.
        this.mCallbacks = Callbacks;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(146);
        super.requestRebind();
    }
    @Override
    public void setObj(@Nullable com.brinerex.sellforge.base.models.OrderLineEntry Obj) {
        // Registers the entry as observable slot 1, which routes its property changes to
        // onChangeObj.
        updateRegistration(1, Obj);
        this.mObj = Obj;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(137);
        super.requestRebind();
    }

    /**
     * Called when an observed object reports a change. localFieldId is the slot given to
     * updateRegistration, and returning true tells the caller that a rebind is needed. Unknown
     * slots return false.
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
    /**
     * Maps helper property ids to bits: 0 (the whole object) to 0x1, 18 to 0x8 (image loader), 59
     * to 0x10 (currency symbol) and 263 to 0x20 (units symbol). Unknown ids return false and leave
     * the mask unchanged.
     */
    private boolean onChangeUtils(com.brinerex.sellforge.base.models.EntryUtils Utils, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            case 18 :
                synchronized(this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            case 59 :
                synchronized(this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
            case 263 :
                synchronized(this) {
                    mDirtyFlags |= 0x20L;
                }
                return true;
        }
        return false;
    }
    /**
     * Maps each entry property id to one bit, from 0x40 for id 121 up to 0x20000 for id 238. Id 0
     * sets 0x2, the same bit as replacing the entry, and 0x2 lies in every entry-driven mask, so
     * all entry views refresh. Unknown ids return false.
     */
    private boolean onChangeObj(com.brinerex.sellforge.base.models.OrderLineEntry Obj, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            case 121 :
                synchronized(this) {
                    mDirtyFlags |= 0x40L;
                }
                return true;
            case 123 :
                synchronized(this) {
                    mDirtyFlags |= 0x80L;
                }
                return true;
            case 63 :
                synchronized(this) {
                    mDirtyFlags |= 0x100L;
                }
                return true;
            case 104 :
                synchronized(this) {
                    mDirtyFlags |= 0x200L;
                }
                return true;
            case 80 :
                synchronized(this) {
                    mDirtyFlags |= 0x400L;
                }
                return true;
            case 45 :
                synchronized(this) {
                    mDirtyFlags |= 0x800L;
                }
                return true;
            case 67 :
                synchronized(this) {
                    mDirtyFlags |= 0x1000L;
                }
                return true;
            case 254 :
                synchronized(this) {
                    mDirtyFlags |= 0x2000L;
                }
                return true;
            case 25 :
                synchronized(this) {
                    mDirtyFlags |= 0x4000L;
                }
                return true;
            // For example, id 4 sets 0x8000. Among the view masks, that bit lies only in the
            // discount mask 0x48013, so a discount change rewrites just the discounts view.
            case 4 :
                synchronized(this) {
                    mDirtyFlags |= 0x8000L;
                }
                return true;
            case 241 :
                synchronized(this) {
                    mDirtyFlags |= 0x10000L;
                }
                return true;
            case 238 :
                synchronized(this) {
                    mDirtyFlags |= 0x20000L;
                }
                return true;
        }
        return false;
    }

    /**
     * Locals start as null or false. When the helper or the entry is null, they stay that way, and
     * the views are then set from those empty values.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes and clears the mask in one locked step. A change raised during this pass sets
            // fresh bits and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String totalString = null;
        com.brinerex.sellforge.base.models.EntryUtils Utils = mUtils;
        java.lang.String subtotalString = null;
        java.lang.String productCode = null;
        android.text.SpannableString colourName = null;
        com.brinerex.sellforge.base.models.OrderLineEntry Obj = mObj;
        java.math.BigDecimal units = null;
        java.math.BigDecimal subtotal = null;
        java.math.BigDecimal currentPrice = null;
        android.text.SpannableString sizeName = null;
        java.math.BigDecimal total = null;
        com.brinerex.sellforge.utils.bitmap.ImageResizer imageLoader = null;
        boolean available = false;
        java.math.BigDecimal discountAmount = null;
        java.lang.String name = null;
        java.lang.String currentPriceString = null;
        java.lang.String unitsString = null;
        java.lang.String discountAmountString = null;
        java.lang.String unitsSymbol = null;
        java.lang.String currencySymbol = null;
        java.lang.String imageUrl = null;
        android.graphics.drawable.Drawable placeholder = null;

        // The outer mask 0x7e0fb is the union of the three helper read masks below (0x400cb,
        // 0x60023 and 0x5e013), so helper getters run only when some view that needs them is
        // dirty.
        if ((dirtyFlags & 0x7e0fbL) != 0) {


            // The image loader is needed only for the image, which is rebound when the helper, the
            // entry, the loader property or either of the entry's image properties (bits 0x40 and
            // 0x80) change.
            if ((dirtyFlags & 0x400cbL) != 0) {

                    if (Utils != null) {
                        // read utils.imageLoader
                        imageLoader = Utils.getImageLoader();
                    }
            }
            if ((dirtyFlags & 0x60023L) != 0) {

                    if (Utils != null) {
                        // read utils.unitsSymbol
                        unitsSymbol = Utils.getUnitsSymbol();
                    }
            }
            // The currency-symbol mask 0x5e013 covers every amount property of the entry, so each
            // currency-formatted view has a symbol whenever any of them is rebound.
            if ((dirtyFlags & 0x5e013L) != 0) {

                    if (Utils != null) {
                        // read utils.currencySymbol
                        currencySymbol = Utils.getCurrencySymbol();
                    }
            }
        }
        // 0x7fffb holds every bit except the listener bit 0x4.
        if ((dirtyFlags & 0x7fffbL) != 0) {


            if ((dirtyFlags & 0x40402L) != 0) {

                    if (Obj != null) {
                        // read obj.available
                        available = Obj.getAvailable();
                    }
            }
            if ((dirtyFlags & 0x41002L) != 0) {

                    if (Obj != null) {
                        // read obj.colourName
                        colourName = Obj.getColourName();
                    }
            }
            // Each amount is converted to a string inside the same block whether or not Obj is
            // null, so the converter is called with null when there is no entry.
            if ((dirtyFlags & 0x42013L) != 0) {

                    if (Obj != null) {
                        // read obj.currentPrice
                        currentPrice = Obj.getCurrentPrice();
                    }


                    // read com.brinerex.sellforge.utils.databinding.ConvertersHelper.convertBigDecimalToString(obj.currentPrice)
                    currentPriceString = com.brinerex.sellforge.utils.databinding.ConvertersHelper.convertBigDecimalToString(currentPrice);
            }
            if ((dirtyFlags & 0x50013L) != 0) {

                    if (Obj != null) {
                        // read obj.total
                        total = Obj.getTotal();
                    }


                    // read com.brinerex.sellforge.utils.databinding.ConvertersHelper.convertBigDecimalToString(obj.total)
                    totalString = com.brinerex.sellforge.utils.databinding.ConvertersHelper.convertBigDecimalToString(total);
            }
            if ((dirtyFlags & 0x40102L) != 0) {

                    if (Obj != null) {
                        // read obj.productCode
                        productCode = Obj.getProductCode();
                    }
            }
            if ((dirtyFlags & 0x60023L) != 0) {

                    if (Obj != null) {
                        // read obj.units
                        units = Obj.getUnits();
                    }


                    // read com.brinerex.sellforge.utils.databinding.ConvertersHelper.convertBigDecimalToString(obj.units)
                    unitsString = com.brinerex.sellforge.utils.databinding.ConvertersHelper.convertBigDecimalToString(units);
            }
            // The placeholder and the image URL are read together because the image view needs
            // both.
            if ((dirtyFlags & 0x400cbL) != 0) {

                    if (Obj != null) {
                        // read obj.placeholder
                        placeholder = Obj.getPlaceholder();
                        // read obj.imageUrl
                        imageUrl = Obj.getImageUrl();
                    }
            }
            if ((dirtyFlags & 0x40802L) != 0) {

                    if (Obj != null) {
                        // read obj.sizeName
                        sizeName = Obj.getSizeName();
                    }
            }
            if ((dirtyFlags & 0x40202L) != 0) {

                    if (Obj != null) {
                        // read obj.name
                        name = Obj.getName();
                    }
            }
            if ((dirtyFlags & 0x48013L) != 0) {

                    if (Obj != null) {
                        // read obj.discountAmount
                        discountAmount = Obj.getDiscountAmount();
                    }


                    // read com.brinerex.sellforge.utils.databinding.ConvertersHelper.convertBigDecimalToString(obj.discountAmount)
                    discountAmountString = com.brinerex.sellforge.utils.databinding.ConvertersHelper.convertBigDecimalToString(discountAmount);
            }
            if ((dirtyFlags & 0x44013L) != 0) {

                    if (Obj != null) {
                        // read obj.subtotal
                        subtotal = Obj.getSubtotal();
                    }


                    // read com.brinerex.sellforge.utils.databinding.ConvertersHelper.convertBigDecimalToString(obj.subtotal)
                    subtotalString = com.brinerex.sellforge.utils.databinding.ConvertersHelper.convertBigDecimalToString(subtotal);
            }
        }
        // batch finished
        if ((dirtyFlags & 0x40000L) != 0) {

            // Listeners are attached only on a full refresh, and the constructor always requests
            // one.
            this.addBox.setOnClickListener(mCallback3);
            this.removeBox.setOnClickListener(mCallback2);
        }
        // Each view updates only when its own mask overlaps the snapshot. For example, entry
        // property 241 sets 0x10000, which among the view masks matches only 0x50013, so only the
        // total text is rewritten.
        if ((dirtyFlags & 0x40102L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.code, productCode);
        }
        if ((dirtyFlags & 0x41002L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.colour, colourName);
        }
        if ((dirtyFlags & 0x48013L) != 0) {

            // Discounts, price, subtotal and total each pair the currency symbol with a converted
            // amount. Each of their masks includes 0x10, so a currency-symbol change (helper
            // property 59) rewrites all four views but not units.
            com.brinerex.sellforge.reports_ok.BindingHelper.setText(this.discounts, null, currencySymbol, null, discountAmountString);
        }
        if ((dirtyFlags & 0x400cbL) != 0) {

            // The target image size comes from a dimension resource, which is read again each time
            // this view is rebound.
            com.brinerex.sellforge.reports_ok.BindingHelper.loadImage(this.image, imageLoader, this.image.getResources().getDimension(R.dimen.listitem_image_size_big), imageUrl, false, placeholder, null);
        }
        if ((dirtyFlags & 0x40202L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.name, name);
        }
        if ((dirtyFlags & 0x40402L) != 0) {

            // The name view also receives the availability flag, under its own mask 0x40402, so
            // the flag updates separately from the name text.
            this.name.setAvailable(available);
        }
        if ((dirtyFlags & 0x42013L) != 0) {

            com.brinerex.sellforge.reports_ok.BindingHelper.setText(this.price, null, currencySymbol, null, currentPriceString);
        }
        if ((dirtyFlags & 0x40802L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.size, sizeName);
        }
        if ((dirtyFlags & 0x44013L) != 0) {

            com.brinerex.sellforge.reports_ok.BindingHelper.setText(this.subtotal, null, currencySymbol, null, subtotalString);
        }
        if ((dirtyFlags & 0x50013L) != 0) {

            com.brinerex.sellforge.reports_ok.BindingHelper.setText(this.total, null, currencySymbol, null, totalString);
        }
        if ((dirtyFlags & 0x60023L) != 0) {

            // Units use the helper's units symbol. Its mask 0x60023 is the only view mask
            // containing bit 0x20, so a units-symbol change rewrites this view alone.
            com.brinerex.sellforge.reports_ok.BindingHelper.setText(this.units, null, unitsSymbol, null, unitsString);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // callbacks != null
        boolean callbacksJavaLangObjectNull = false;
        // callbacks
        com.brinerex.sellforge.base.viewholders.RecyclerListViewHolder.OnActionListener callbacks = mCallbacks;

        // Nothing happens when no listener is set or when the source id is neither 1 nor 2.
        switch(sourceId) {
            // Source id 1 comes from mCallback2 on the remove box and reports action 2.
            case 1: {
                // callbacks != null
                callbacksJavaLangObjectNull = (callbacks) != (null);
                if (callbacksJavaLangObjectNull) {

                    callbacks.onItemAction(2);
                }
                break;
            }
            // Source id 2 comes from mCallback3 on the add box and reports action 1.
            case 2: {
                // callbacks != null
                callbacksJavaLangObjectNull = (callbacks) != (null);
                if (callbacksJavaLangObjectNull) {

                    callbacks.onItemAction(1);
                }
                break;
            }
        }
    }
}
