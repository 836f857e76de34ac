/*
 * Binds one order dealer entry and the shared entry utilities onto a list row: name, date, image,
 * total text, and the visibility of the order icon and total. Setting either variable, or a change
 * notification from either observed object, sets bits in mDirtyFlags and requests a rebind.
 * executeBindings later takes and clears those bits and refreshes only the views whose mask
 * intersects them. Utils is observed in local slot 0 and obj in slot 1, and onFieldChange maps
 * each property id of those objects to its own bit. The methods read and update mDirtyFlags only
 * under the instance lock.
 */
package com.brinerex.sellforge.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.models.EntryUtils;
import com.brinerex.sellforge.base.models.OrderDealerEntry;

public class ListOrderdealersBindingImpl extends ListOrderdealersBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.check, 6);
    }
    @NonNull
    private final com.brinerex.materialwidgets.view.CheckableConstraintLayout rootLayout;

    public ListOrderdealersBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root and fills a seven-slot array: slot 0 is the root layout, slots 1
        // to 5 are the tagged views, and slot 6 is check.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ListOrderdealersBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The count 2 gives one observed slot each to utils and obj; the casts must follow the
        // slot numbers, e.g. image is slot 1 and total is slot 5.
        super(bindingComponent, root, 2
            , (android.widget.ImageView) bindings[6]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[4]
            , (android.widget.ImageView) bindings[1]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[3]
            , (android.widget.ImageView) bindings[2]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[5]
            );
        // Clears the tags mapBindings used to locate these views.
        this.date.setTag(null);
        this.image.setTag(null);
        this.rootLayout = (com.brinerex.materialwidgets.view.CheckableConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.name.setTag(null);
        this.orderOpened.setTag(null);
        this.total.setTag(null);
        // Stores this binding on the root view so a later lookup from that view can find it.
        setRootTag(root);
        // Forces a first pass that writes every view, even before any variable is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces rather than ORs the flags; 0x400 lies inside every mask in
                // executeBindings, so each view is rewritten from current values.
                mDirtyFlags = 0x400L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 11 and 137 are the variable ids this layout uses; any other id returns false so the
        // caller knows the variable does not belong here.
        if (11 == variableId) {
            setUtils((com.brinerex.sellforge.base.models.EntryUtils) variable);
        }
        else if (137 == variableId) {
            setObj((com.brinerex.sellforge.base.models.OrderDealerEntry) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setUtils(@Nullable com.brinerex.sellforge.base.models.EntryUtils Utils) {
        // Moves the slot 0 listener from the previous utils object to the new one, so its later
        // property changes reach onFieldChange.
        updateRegistration(0, Utils);
        this.mUtils = Utils;
        synchronized(this) {
            // Bit 0x1 lies in the image and total masks, so a new utils rewrites only those views.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    @Override
    public void setObj(@Nullable com.brinerex.sellforge.base.models.OrderDealerEntry Obj) {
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
        // Local id 0 is utils and 1 is obj, matching the slots registered in the setters;
        // returning true tells the runtime a rebind is needed.
        switch (localFieldId) {
            case 0 :
                return onChangeUtils((com.brinerex.sellforge.base.models.EntryUtils) object, fieldId);
            case 1 :
                return onChangeObj((com.brinerex.sellforge.base.models.OrderDealerEntry) object, fieldId);
        }
        return false;
    }
    private boolean onChangeUtils(EntryUtils Utils, int fieldId) {
        // Field id 0 means the whole object changed and sets the same bit as replacing the
        // variable; id 18 sets a bit read only by the image mask, id 59 one read only by the total
        // mask.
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
        return false;
    }
    private boolean onChangeObj(OrderDealerEntry Obj, int fieldId) {
        // Field id 0 sets 0x2, which lies in every view mask; each other id sets one bit found in
        // a single view mask, e.g. 177 sets 0x40, which appears only in 0x442, the visibility
        // mask.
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
        else if (fieldId == 177) {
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
        else if (fieldId == 192) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 241) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshots and clears under the lock, so a change arriving while views are written sets
        // fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.brinerex.sellforge.base.models.EntryUtils Utils = mUtils;
        com.brinerex.sellforge.utils.bitmap.ImageResizer UtilsImageLoader = null;
        com.brinerex.sellforge.base.models.OrderDealerEntry Obj = mObj;
        android.graphics.drawable.Drawable ObjPlaceholder = null;
        java.lang.String ObjDate = null;
        java.math.BigDecimal ObjTotal = null;
        java.lang.String ObjName = null;
        java.lang.String UtilsCurrencySymbol = null;
        java.lang.String ObjImageUrl = null;
        boolean ObjHasOrder = false;
        // visibility of the order icon and total, depending on obj.hasOrder
        int orderVisibility = View.VISIBLE;

        // 0x63f holds every bit that can affect the image or total, the only views reading utils;
        // a lone 0x40 change fails this test, so no utils getter runs.
        if ((dirtyFlags & 0x63fL) != 0) {
            if ((dirtyFlags & 0x437L) != 0) {
                // With null utils the image loader and currency symbol stay null and are passed on
                // as null.
                if (Utils != null) {
                    UtilsImageLoader = Utils.getImageLoader();
                }
            }
            if ((dirtyFlags & 0x60bL) != 0) {
                if (Utils != null) {
                    UtilsCurrencySymbol = Utils.getCurrencySymbol();
                }
            }
        }
        // 0x7ff is every variable and property bit plus the full rebind bit.
        if ((dirtyFlags & 0x7ffL) != 0) {
            if ((dirtyFlags & 0x502L) != 0) {
                if (Obj != null) {
                    ObjDate = Obj.getDate();
                }
            }
            if ((dirtyFlags & 0x60bL) != 0) {
                if (Obj != null) {
                    ObjTotal = Obj.getTotal();
                }
            }
            if ((dirtyFlags & 0x437L) != 0) {
                if (Obj != null) {
                    ObjPlaceholder = Obj.getPlaceholder();
                    ObjImageUrl = Obj.getImageUrl();
                }
            }
            if ((dirtyFlags & 0x442L) != 0) {
                if (Obj != null) {
                    // With null obj hasOrder stays false, so the branch below sets GONE.
                    ObjHasOrder = Obj.getHasOrder();
                }
                if(ObjHasOrder) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
                if (!ObjHasOrder) {
                    // orderOpened and total are visible only when the entry reports an order;
                    // otherwise GONE also frees their space in the row.
                    orderVisibility = View.GONE;
                }
            }
            if ((dirtyFlags & 0x482L) != 0) {
                if (Obj != null) {
                    ObjName = Obj.getName();
                }
            }
        }
        if ((dirtyFlags & 0x502L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.date, ObjDate);
        }
        if ((dirtyFlags & 0x437L) != 0) {
            // getDimension returns listitem_image_size in pixels as a float, passed as the size
            // for the loaded image.
            com.brinerex.sellforge.reports_ok.BindingHelper.loadImage(this.image, UtilsImageLoader, this.image.getResources().getDimension(R.dimen.listitem_image_size), ObjImageUrl, true, ObjPlaceholder, null);
        }
        if ((dirtyFlags & 0x482L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.name, ObjName);
        }
        if ((dirtyFlags & 0x442L) != 0) {
            this.orderOpened.setVisibility(orderVisibility);
            this.total.setVisibility(orderVisibility);
        }
        if ((dirtyFlags & 0x60bL) != 0) {
            // The BigDecimal total is converted to a string and passed with the currency symbol;
            // because the symbol comes from utils, a utils change also rewrites this text.
            com.brinerex.sellforge.reports_ok.BindingHelper.setText(this.total, null, UtilsCurrencySymbol, null, com.brinerex.sellforge.utils.databinding.ConvertersHelper.convertBigDecimalToString(ObjTotal));
        }
    }
    // one bit per variable and observed property; 0x400 forces a full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
