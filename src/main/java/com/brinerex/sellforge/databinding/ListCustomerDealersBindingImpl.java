/*
 * Concrete binding for the dealer row. It keeps a bit set recording which inputs changed and, on
 * each pass, copies only the affected EntryUtils and CustomerDealerEntry values into the six
 * views. Setters and observable callbacks set bits under the instance lock and ask for a rebind.
 * executeBindings later takes the bits, clears them, calls only the needed getters and updates
 * only the views whose mask intersects the bits. Bit 0x1 means utils was replaced and 0x2 means
 * obj was replaced. Bits 0x4 to 0x10 are single utils properties, 0x20 to 0x2000 are single obj
 * properties, and 0x4000 is a full refresh.
 */
package com.brinerex.sellforge.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.brinerex.materialwidgets.view.CheckableConstraintLayout;
import com.brinerex.materialwidgets.widget.MaterialTextView;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.models.EntryUtils;
import com.brinerex.sellforge.maintenance.models.CustomerDealerEntry;
import com.brinerex.sellforge.reports_ok.BindingHelper;
import com.brinerex.sellforge.utils.bitmap.ImageResizer;

public class ListCustomerDealersBindingImpl extends ListCustomerDealersBinding {

    /**
     * Both tables are null, which tells mapBindings there are no included layouts and no id-only
     * views to collect.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    /**
     * Root CheckableConstraintLayout from slot 0. It has no bound content and is held only so its
     * tag can be cleared.
     */
    @NonNull
    private final CheckableConstraintLayout rootLayout;

    public ListCustomerDealersBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree into a 7-slot array ordered by binding tag: 0 root,
        // 1 image, 2 name, 3 rate, 4 paymentmode, 5 box, 6 discounts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ListCustomerDealersBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observable locals: slot 0 is utils and slot 1 is obj. These match the
        // updateRegistration calls and the onFieldChange switch.
        super(bindingComponent, root, 2
            , (MaterialTextView) bindings[5]
            , (MaterialTextView) bindings[6]
            , (ImageView) bindings[1]
            , (MaterialTextView) bindings[2]
            , (MaterialTextView) bindings[4]
            , (MaterialTextView) bindings[3]
            );
        // Once mapBindings has located each view, the binding tags it relied on are cleared.
        this.box.setTag(null);
        this.discounts.setTag(null);
        this.image.setTag(null);
        this.rootLayout = (CheckableConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.name.setTag(null);
        this.paymentmode.setTag(null);
        this.rate.setTag(null);
        // Stores this binding on the root view so that DataBindingUtil can look it up from the
        // view later.
        setRootTag(root);
        // Makes the first pass bind every view, even before any variable is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs the flags. 0x4000 is part of every per-view mask, so
                // this bit alone refreshes all six views.
                mDirtyFlags = 0x4000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means executeBindings still has views to update.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 11 and 137 are the variable ids for utils and obj. Any other id returns false, so the
        // caller knows this layout lacks that variable. A value of the wrong type throws
        // ClassCastException at the cast.
        if (11 == variableId) {
            setUtils((EntryUtils) variable);
        }
        else if (137 == variableId) {
            setObj((CustomerDealerEntry) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setUtils(@Nullable EntryUtils Utils) {
        // Moves the property listener from the old utils to the new one under local slot 0, so
        // later property changes arrive at onFieldChange with localFieldId 0.
        updateRegistration(0, Utils);
        this.mUtils = Utils;
        synchronized(this) {
            // Bit 0x1 appears in the image, box and rate masks, which are the three views that
            // read utils.
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of this binding itself, then schedules executeBindings instead of
        // running it immediately.
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    @Override
    public void setObj(@Nullable CustomerDealerEntry Obj) {
        // Listener slot 1 routes obj's property changes to onChangeObj.
        updateRegistration(1, Obj);
        this.mObj = Obj;
        synchronized(this) {
            // Bit 0x2 appears in every view mask, so a new entry refreshes all six views.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(137);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning true tells ViewDataBinding that a view depends on the change, so it requests a
        // rebind. Returning false leaves the binding idle.
        switch (localFieldId) {
            case 0 :
                return onChangeUtils((EntryUtils) object, fieldId);
            case 1 :
                return onChangeObj((CustomerDealerEntry) object, fieldId);
        }
        return false;
    }
    private boolean onChangeUtils(EntryUtils Utils, int fieldId) {
        // Field id 0 means every property may have changed, so it is handled like a new utils and
        // marks 0x1.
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
        else if (fieldId == 184) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 199) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeObj(CustomerDealerEntry Obj, int fieldId) {
        // Field id 0 marks the whole entry as replaced, the same as setObj.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 121) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 123) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 215) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 13) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 210) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 200) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == 129) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == 205) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        else if (fieldId == 38) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and zeroing the flags under the lock means a change that arrives during this
            // pass sets fresh bits and schedules another pass, so it is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Values start as null. A null utils or obj leaves them null, so the views receive null
        // rather than keeping their old content.
        String utilsRatesSymbol = null;
        EntryUtils utils = mUtils;
        String objDiscountsPrefix = null;
        String objDiscounts = null;
        Drawable objPlaceholder = null;
        String objImageUrl = null;
        String objPaymentmodePrefix = null;
        String objPaymentmodeOrUnassigned = null;
        CustomerDealerEntry obj = mObj;
        String objDealerName = null;
        String utilsBoxesSymbol = null;
        String objRateOrUnassigned = null;
        String objBoxOrUnassigned = null;
        ImageResizer utilsImageLoader = null;

        // 0x497f is the union of the three utils-reading masks (0x4067 | 0x4813 | 0x410b). Utils
        // getters therefore run only when image, box or rate will be updated.
        if ((dirtyFlags & 0x497fL) != 0) {
            // Each inner mask equals the mask of the view that uses the value. Any new view mask
            // must also be added to the outer union, or its reads are skipped.
            if ((dirtyFlags & 0x4067L) != 0) {
                if (utils != null) {
                    // read utils.imageLoader
                    utilsImageLoader = utils.getImageLoader();
                }
            }
            if ((dirtyFlags & 0x4813L) != 0) {
                if (utils != null) {
                    // read utils.boxesSymbol
                    utilsBoxesSymbol = utils.getBoxesSymbol();
                }
            }
            if ((dirtyFlags & 0x410bL) != 0) {
                if (utils != null) {
                    // read utils.ratesSymbol
                    utilsRatesSymbol = utils.getRatesSymbol();
                }
            }
        }
        // 0x7fff covers all fifteen bits, so this block runs on any change. The inner masks limit
        // which obj getters are called.
        if ((dirtyFlags & 0x7fffL) != 0) {
            if ((dirtyFlags & 0x4602L) != 0) {
                if (obj != null) {
                    // read obj.paymentmodeOrUnassigned
                    objPaymentmodeOrUnassigned = obj.getPaymentmodeOrUnassigned();
                    // read obj.paymentmodePrefix
                    objPaymentmodePrefix = obj.getPaymentmodePrefix();
                }
            }
            if ((dirtyFlags & 0x7002L) != 0) {
                if (obj != null) {
                    // read obj.discountsPrefix
                    objDiscountsPrefix = obj.getDiscountsPrefix();
                    // read obj.discounts
                    objDiscounts = obj.getDiscounts();
                }
            }
            if ((dirtyFlags & 0x4813L) != 0) {
                if (obj != null) {
                    // read obj.boxOrUnassigned
                    objBoxOrUnassigned = obj.getBoxOrUnassigned();
                }
            }
            if ((dirtyFlags & 0x410bL) != 0) {
                if (obj != null) {
                    // read obj.rateOrUnassigned
                    objRateOrUnassigned = obj.getRateOrUnassigned();
                }
            }
            if ((dirtyFlags & 0x4067L) != 0) {
                if (obj != null) {
                    // read obj.placeholder
                    objPlaceholder = obj.getPlaceholder();
                    // read obj.imageUrl
                    objImageUrl = obj.getImageUrl();
                }
            }
            if ((dirtyFlags & 0x4082L) != 0) {
                if (obj != null) {
                    // read obj.dealerName
                    objDealerName = obj.getDealerName();
                }
            }
        }
        if ((dirtyFlags & 0x4813L) != 0) {
            // Box combines the utils box symbol with the entry's box value. Bits 0x10 and 0x800
            // are the single properties that reach only this view.
            BindingHelper.setText(this.box, utilsBoxesSymbol, null, null, objBoxOrUnassigned);
        }
        if ((dirtyFlags & 0x7002L) != 0) {
            // Discounts reads only the entry. Its own bits are 0x1000 and 0x2000, and a new obj or
            // a full refresh also reaches it.
            BindingHelper.setText(this.discounts, objDiscountsPrefix, null, null, objDiscounts);
        }
        if ((dirtyFlags & 0x4067L) != 0) {
            // The target size is read from R.dimen.listitem_image_size in pixels on every image
            // pass. The image reloads when utils, obj or bits 0x4, 0x20 or 0x40 change.
            BindingHelper.loadImage(this.image, utilsImageLoader, this.image.getResources().getDimension(R.dimen.listitem_image_size), objImageUrl, true, objPlaceholder, null);
        }
        if ((dirtyFlags & 0x4082L) != 0) {
            // Name depends only on the entry, so only 0x2, 0x80 or a full refresh reach it.
            TextViewBindingAdapter.setText(this.name, objDealerName);
        }
        if ((dirtyFlags & 0x4602L) != 0) {
            // Payment mode reads only the entry. Its own bits are 0x200 and 0x400.
            BindingHelper.setText(this.paymentmode, objPaymentmodePrefix, null, null, objPaymentmodeOrUnassigned);
        }
        if ((dirtyFlags & 0x410bL) != 0) {
            // Rate pairs the utils rate symbol (bit 0x8) with the entry's rate value (bit 0x100).
            BindingHelper.setText(this.rate, utilsRatesSymbol, null, null, objRateOrUnassigned);
        }
    }
    // dirty flag
    private  long mDirtyFlags = -1L;
}
