/*
 * Binds one order-line row of a catalogue list. It holds an EntryUtils (image loader, currency and
 * units symbols), an OrderLineEntry and an action listener, and writes their values into the row's
 * texts, image and visibilities. Setters and observable-change handlers only set bits in
 * mDirtyFlags and ask for a rebind. executeBindings later takes and clears those bits under a lock
 * and updates just the views whose masks intersect them. Bit 0x8000 marks a full refresh and is
 * the only bit that attaches the add and remove click listeners, which forward clicks to the
 * current listener as item actions.
 */
package com.brinerex.sellforge.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brinerex.sellforge.R;
import com.brinerex.sellforge.reports_ok.BindingHelper;
import com.brinerex.sellforge.utils.databinding.ConvertersHelper;

/**
 * Besides binding values, it receives clicks from its two callback objects and routes them by
 * source id in _internalCallbackOnClick.
 */
public class ListOrderlinesCatalogue3BindingImpl extends ListOrderlinesCatalogue3Binding implements com.brinerex.sellforge.generated.callback.OnClickListener.Listener {

    /**
     * There are no included layouts, so null is passed to mapBindings.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have an id but no binding expression, mapped to their slot in the bindings
        // array; check and barrier take the last two of the 12 slots.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.check, 10);
        sViewsWithIds.put(R.id.barrier, 11);
    }
    // views
    @NonNull
    private final com.brinerex.materialwidgets.view.CheckableConstraintLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    /**
     * mCallback1 (source id 1) goes on removeBox and mCallback2 (source id 2) on addBox; both are
     * built once in the constructor and reused on every rebind.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public ListOrderlinesCatalogue3BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 is the size of the bindings array: slot 0 is the root, slots 1 to 9 the bound views,
        // and 10 and 11 the id-only views check and barrier.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ListOrderlinesCatalogue3BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observed local fields, matching the updateRegistration slots 0
        // (utils) and 1 (obj).
        super(bindingComponent, root, 2
            , (android.widget.ImageView) bindings[9]
            , (androidx.constraintlayout.widget.Barrier) bindings[11]
            , (android.widget.ImageView) bindings[10]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[2]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[5]
            , (android.widget.ImageView) bindings[1]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[3]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[6]
            , (android.widget.ImageView) bindings[8]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[4]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[7]
            );
        // The tags are cleared once mapBindings has used them to locate each view.
        this.addBox.setTag(null);
        this.code.setTag(null);
        this.colour.setTag(null);
        this.image.setTag(null);
        this.mboundView0 = (com.brinerex.materialwidgets.view.CheckableConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.name.setTag(null);
        this.price.setTag(null);
        this.removeBox.setTag(null);
        this.size.setTag(null);
        this.units.setTag(null);
        // Stores this binding on the root view so it can be looked up again from that view.
        setRootTag(root);
        // listeners
        mCallback2 = new com.brinerex.sellforge.generated.callback.OnClickListener(this, 2);
        mCallback1 = new com.brinerex.sellforge.generated.callback.OnClickListener(this, 1);
        // Replaces the all-ones starting value of mDirtyFlags with 0x8000 and schedules the first
        // full pass.
        invalidateAll();
    }

    /**
     * Bit map used throughout: 0x1 utils, 0x2 obj, 0x4 callbacks, 0x8/0x10/0x20 the utils image
     * loader, currency and units symbols, 0x40 to 0x4000 single obj properties, 0x8000 full
     * refresh. Every view mask contains 0x8000, so setting only that bit still redraws all views
     * and reattaches the listeners.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the all-ones starting value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Dispatches by variable id: 11 is utils, 146 callbacks and 137 obj. Any other id returns
        // false so the caller knows this layout has no such variable. A value of the wrong type
        // fails its cast with ClassCastException.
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
        // Moves observation in slot 0 to the new utils, so its property changes reach
        // onChangeUtils.
        updateRegistration(0, Utils);
        this.mUtils = Utils;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of this binding itself that variable 11 changed.
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    @Override
    public void setCallbacks(@Nullable com.brinerex.sellforge.base.viewholders.RecyclerListViewHolder.OnActionListener Callbacks) {
        // Callbacks are neither observed nor read by any view mask, since bit 0x4 appears in none.
        // Clicks read mCallbacks when they happen, so a new listener takes effect without
        // redrawing anything.
        this.mCallbacks = Callbacks;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(146);
        super.requestRebind();
    }
    @Override
    public void setObj(@Nullable com.brinerex.sellforge.base.models.OrderLineEntry Obj) {
        // Moves observation in slot 1 to the new obj, so its property changes reach onChangeObj.
        updateRegistration(1, Obj);
        this.mObj = Obj;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(137);
        super.requestRebind();
    }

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
        // Field id 0 is a whole-object change, so it sets the same bit as replacing utils, and
        // every utils-dependent mask contains that bit.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 18) {
            // image loader
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 59) {
            // currency symbol
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 263) {
            // units symbol
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeObj(com.brinerex.sellforge.base.models.OrderLineEntry Obj, int fieldId) {
        // A whole-object change sets 0x2, which appears in every obj mask, so all obj-derived
        // views refresh.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 121) {
            // Ids 121 and 123 set bits that only the image mask 0x80cb contains, so they only redo
            // the image load.
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 123) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 63) {
            // product code
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 104) {
            // name
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 80) {
            // available
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == 45) {
            // size name
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == 67) {
            // colour name
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        else if (fieldId == 254) {
            // current price
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        else if (fieldId == 238) {
            // units
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared in one locked step, so a change arriving during
            // binding sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.math.BigDecimal objCurrentPrice = null;
        String utilsUnitsSymbol = null;
        boolean objAvailable = false;
        // Variables are read once into locals, so a setter running concurrently cannot swap them
        // partway through the pass.
        com.brinerex.sellforge.base.models.EntryUtils utils = mUtils;
        android.graphics.drawable.Drawable objPlaceholder = null;
        android.text.SpannableString objSizeName = null;
        android.text.SpannableString objColourName = null;
        java.math.BigDecimal objUnits = null;
        String utilsCurrencySymbol = null;
        com.brinerex.sellforge.base.models.OrderLineEntry obj = mObj;
        com.brinerex.sellforge.utils.bitmap.ImageResizer utilsImageLoader = null;
        String objImageUrl = null;
        String objProductCode = null;
        String objName = null;
        boolean hasColourName = false;
        int colourVisibility = 0;
        boolean hasSizeName = false;
        int sizeVisibility = 0;

        // 0xe0fb holds every bit that feeds a utils getter. Obj-only bits such as name (0x200) or
        // size (0x800) are absent, so those changes skip the utils reads.
        if ((dirtyFlags & 0xe0fbL) != 0) {

            // Example: an image loader change sets 0x8, and 0x8 & 0x80cb is non-zero, so the
            // loader is fetched again for the image load.
            if ((dirtyFlags & 0x80cbL) != 0) {

                    if (utils != null) {
                        utilsImageLoader = utils.getImageLoader();
                    }
            }
            if ((dirtyFlags & 0xc023L) != 0) {

                    if (utils != null) {
                        utilsUnitsSymbol = utils.getUnitsSymbol();
                    }
            }
            // Example: a currency symbol change sets only 0x10. 0x10 & 0xa013 is non-zero and no
            // other view mask has 0x10, so only the price is re-read and redrawn.
            if ((dirtyFlags & 0xa013L) != 0) {

                    if (utils != null) {
                        utilsCurrencySymbol = utils.getCurrencySymbol();
                    }
            }
        }
        // 0xfffb is every bit except 0x4, so a callbacks-only change skips all obj reads.
        if ((dirtyFlags & 0xfffbL) != 0) {

            if ((dirtyFlags & 0x8402L) != 0) {
                    if (obj != null) {
                        // With a null obj, objAvailable keeps its default of false.
                        objAvailable = obj.getAvailable();
                    }
            }
            if ((dirtyFlags & 0x9002L) != 0) {
                    if (obj != null) {
                        objColourName = obj.getColourName();
                    }
                // A null obj leaves objColourName null, so it is treated the same as having no
                // colour.
                hasColourName = objColourName != null;
                if((dirtyFlags & 0x9002L) != 0) {
                    if(hasColourName) {
                            dirtyFlags |= 0x80000L;
                    }
                    else {
                            dirtyFlags |= 0x40000L;
                    }
                }
                // the colour row is hidden when there is no colour
                colourVisibility = hasColourName ? View.VISIBLE : View.GONE;
            }
            // Price depends on both variables, so this mask includes the utils and currency bits
            // as well as obj and current price.
            if ((dirtyFlags & 0xa013L) != 0) {
                    if (obj != null) {
                        objCurrentPrice = obj.getCurrentPrice();
                    }
            }
            if ((dirtyFlags & 0x8102L) != 0) {

                    if (obj != null) {
                        objProductCode = obj.getProductCode();
                    }
            }
            if ((dirtyFlags & 0xc023L) != 0) {
                    if (obj != null) {
                        objUnits = obj.getUnits();
                    }
            }
            // Placeholder and URL are read together because the single image load takes both,
            // along with the loader from utils.
            if ((dirtyFlags & 0x80cbL) != 0) {

                    if (obj != null) {
                        objPlaceholder = obj.getPlaceholder();
                        objImageUrl = obj.getImageUrl();
                    }
            }
            if ((dirtyFlags & 0x8802L) != 0) {

                    if (obj != null) {
                        objSizeName = obj.getSizeName();
                    }
                hasSizeName = objSizeName != null;
                if((dirtyFlags & 0x8802L) != 0) {
                    if(hasSizeName) {
                            dirtyFlags |= 0x20000L;
                    }
                    else {
                            dirtyFlags |= 0x10000L;
                    }
                }
                // the size row is hidden when there is no size
                sizeVisibility = hasSizeName ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x8202L) != 0) {

                    if (obj != null) {
                        objName = obj.getName();
                    }
            }
        }

        // Only a full refresh attaches the listeners. They never need reattaching, because they
        // delegate to mCallbacks at click time.
        if ((dirtyFlags & 0x8000L) != 0) {

            this.addBox.setOnClickListener(mCallback2);
            this.removeBox.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x8102L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.code, objProductCode);
        }
        if ((dirtyFlags & 0x9002L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.colour, objColourName);
            this.colour.setVisibility(colourVisibility);
        }
        if ((dirtyFlags & 0x80cbL) != 0) {

            // Redone when utils, obj, the image loader or properties 121 and 123 change; the
            // target size comes from the extrabig list-image dimension.
            BindingHelper.loadImage(this.image, utilsImageLoader, this.image.getResources().getDimension(R.dimen.listitem_image_size_extrabig), objImageUrl, false, objPlaceholder, null);
        }
        if ((dirtyFlags & 0x8202L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.name, objName);
        }
        if ((dirtyFlags & 0x8402L) != 0) {

            // Written apart from the name text, so an availability change (0x400) leaves the text
            // untouched.
            this.name.setAvailable(objAvailable);
        }
        if ((dirtyFlags & 0xa013L) != 0) {

            // Combines the currency symbol from utils with the converted price from obj, so a
            // change on either side redraws it; a null utils or obj leaves its part null.
            BindingHelper.setText(this.price, null, utilsCurrencySymbol, null, ConvertersHelper.convertBigDecimalToString(objCurrentPrice));
        }
        if ((dirtyFlags & 0x8802L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.size, objSizeName);
            this.size.setVisibility(sizeVisibility);
        }
        if ((dirtyFlags & 0xc023L) != 0) {

            // Same shape as the price: the units symbol from utils plus the converted unit count
            // from obj, redrawn when either changes.
            BindingHelper.setText(this.units, null, utilsUnitsSymbol, null, ConvertersHelper.convertBigDecimalToString(objUnits));
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Source ids match those given to the callbacks in the constructor: 1 is removeBox and 2
        // is addBox.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // callbacks != null
                boolean callbacksJavaLangObjectNull = false;
                // callbacks
                com.brinerex.sellforge.base.viewholders.RecyclerListViewHolder.OnActionListener callbacks = mCallbacks;



                callbacksJavaLangObjectNull = (callbacks) != (null);
                if (callbacksJavaLangObjectNull) {


                    // removeBox reports action 2; with no listener set, the click is dropped.
                    callbacks.onItemAction(2);
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // callbacks != null
                boolean callbacksJavaLangObjectNull = false;
                // callbacks
                com.brinerex.sellforge.base.viewholders.RecyclerListViewHolder.OnActionListener callbacks = mCallbacks;



                callbacksJavaLangObjectNull = (callbacks) != (null);
                if (callbacksJavaLangObjectNull) {


                    // addBox reports action 1, so the action numbers are the reverse of the source
                    // ids.
                    callbacks.onItemAction(1);
                }
                break;
            }
        }
    }
    // dirty flags
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
