/*
 * Binds one order header list row: a shared EntryUtils and an OrderHeaderEntry are pushed into the
 * row's text, image and icon views. Setters and property callbacks only set bits in mDirtyFlags
 * and request a rebind. executeBindings later takes and clears those bits under the lock, calls
 * only the getters whose masks overlap them, and writes only the views that depend on those
 * values. Bits 0x1 and 0x2 mean the utils or the entry was replaced or fully changed, 0x4 to
 * 0x80000 each mean one watched property changed, and 0x100000 means a full rebind. Text cells go
 * through BindingHelper.setText with the utils search text or currency symbol, and the image goes
 * through BindingHelper.loadImage with the utils image loader.
 */
package com.brinerex.sellforge.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.models.EntryUtils;
import com.brinerex.sellforge.base.models.OrderHeaderEntry;
import com.brinerex.sellforge.reports_ok.BindingHelper;
import com.brinerex.sellforge.utils.databinding.ConvertersHelper;

public class ListOrderheadersBindingImpl extends ListOrderheadersBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the view with id check is located by its id rather than by a binding tag. It lands
        // in slot 14 of the 15-slot bindings array, which the private constructor hands to the
        // base class as its first ImageView.
        sViewsWithIds.put(R.id.check, 14);
    }
    // views
    @NonNull
    private final com.brinerex.materialwidgets.view.CheckableConstraintLayout mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView13;

    public ListOrderheadersBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree into a 15-element array indexed by binding tag, with
        // slot 14 filled through sViewsWithIds. The array is used only while constructing.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }

    private ListOrderheadersBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observable slots: slot 0 watches utils and slot 1 the entry,
        // matching the ids given to updateRegistration and switched on in onFieldChange. Array
        // indices map to base-class view parameters by position, so the indices and the casts must
        // stay in step.
        super(bindingComponent, root, 2
            , (android.widget.ImageView) bindings[14]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[11]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[4]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[7]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[8]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[5]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[10]
            , (android.widget.ImageView) bindings[1]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[12]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[6]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[9]
            );
        // Clears the tags that mapBindings used to find each view. The check view in slot 14 was
        // found by id and is not touched here.
        this.city.setTag(null);
        this.code.setTag(null);
        this.customerCode.setTag(null);
        this.customerName.setTag(null);
        this.date.setTag(null);
        this.dealerName.setTag(null);
        this.image.setTag(null);
        this.label.setTag(null);
        // The root layout and the multiorder icon in slot 13 have no base-class field, so they are
        // held here.
        this.mboundView0 = (com.brinerex.materialwidgets.view.CheckableConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView13 = (android.widget.ImageView) bindings[13];
        this.mboundView13.setTag(null);
        this.sendedCustomer.setTag(null);
        this.sendedDealer.setTag(null);
        this.subtotal.setTag(null);
        this.total.setTag(null);
        setRootTag(root);
        // Schedules the first full bind once every view field is assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Every mask in executeBindings includes 0x100000, so one pass with this bit calls
                // all getters and rewrites all views. Assigning instead of OR-ing is enough
                // because this bit already covers any pending bits.
                mDirtyFlags = 0x100000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means executeBindings still has work, including the all-ones value the
            // field starts with.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    // variable and field ids are the app's generated BR constants
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Unknown ids return false so the caller can tell the variable was not taken. A value of
        // the wrong type for 11 or 137 fails the cast with ClassCastException.
        if (11 == variableId) {
            setUtils((EntryUtils) variable);
        }
        else if (137 == variableId) {
            setObj((OrderHeaderEntry) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setUtils(@Nullable EntryUtils Utils) {
        // Registering first routes later property changes of the new utils into onFieldChange as
        // local field 0. Bit 0x1 then redoes every getter and view that depends on utils. A null
        // utils is stored as given, and executeBindings skips its getters, leaving the search
        // text, currency symbol and image loader null.
        updateRegistration(0, Utils);
        this.mUtils = Utils;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    @Override
    public void setObj(@Nullable OrderHeaderEntry Obj) {
        // Same sequence as setUtils, on slot 1 and bit 0x2. With a null entry every entry value
        // keeps its default: null text, drawables and amounts, and GONE for the three toggled
        // icons.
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
        // localFieldId is the slot passed to updateRegistration, so 0 is utils and 1 the entry.
        // Other ids are not watched and report no change.
        switch (localFieldId) {
            case 0 :
                return onUtilsChanged((EntryUtils) object, fieldId);
            case 1 :
                return onObjChanged((OrderHeaderEntry) object, fieldId);
        }
        return false;
    }
    private boolean onUtilsChanged(EntryUtils Utils, int fieldId) {
        // fieldId 0 means the whole object changed, so it takes the same bit as replacing it. Each
        // other watched property gets its own bit, so only the views that read it are redone.
        // Unlisted properties return false and leave mDirtyFlags untouched.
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
        else if (fieldId == 174) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 59) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onObjChanged(OrderHeaderEntry Obj, int fieldId) {
        // Whole-object notification maps to 0x2, which every entry mask contains, so all
        // entry-bound views are redone. Each entry property takes one bit from 0x20 to 0x80000.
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
        else if (fieldId == 221) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 81) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 262) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 232) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == 192) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == 135) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        else if (fieldId == 172) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        else if (fieldId == 21) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        else if (fieldId == 159) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        else if (fieldId == 215) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        else if (fieldId == 169) {
            synchronized(this) {
                    mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        else if (fieldId == 51) {
            synchronized(this) {
                    mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        else if (fieldId == 128) {
            synchronized(this) {
                    mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the bits under the lock means a change that arrives while the
            // views are being written sets fresh bits and triggers another pass instead of being
            // lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
                // Reading each field once keeps one consistent pair of inputs for the whole pass,
                // even if a setter runs meanwhile.
                EntryUtils utils = mUtils;
                OrderHeaderEntry obj = mObj;
                com.brinerex.sellforge.utils.bitmap.ImageResizer imageLoaderValue = null;
                java.lang.String searchTextValue = null;
                java.lang.String obj5Code = null;
                java.lang.String obj6CustomerName = null;
                java.lang.String obj7Date = null;
                java.lang.String currencySymbolValue = null;
                android.graphics.drawable.Drawable obj10Placeholder = null;
                java.lang.String obj11ImageUrl = null;
                java.lang.String obj12CustomerCode = null;
                int obj13SendedCustomerViewVISIBLEViewGONE = 0;
                int obj14SendedDealerViewVISIBLEViewGONE = 0;
                android.text.SpannableString obj17LabelName = null;
                android.graphics.drawable.Drawable obj18SendedDrawable = null;
                java.math.BigDecimal obj19TotalDiscount = null;
                java.math.BigDecimal obj20GrandTotal = null;
                java.lang.String obj21City = null;
                java.lang.String obj22DealerName = null;
                int obj24MultiorderViewVISIBLEViewGONE = 0;
                boolean obj25SendedCustomer = false;
                boolean obj25Multiorder = false;
                boolean objSendedDealer = false;

        // 0x13f47f holds every bit whose views need a utils value, so a change that touches only
        // entry values such as the date (0x800) skips all utils getters.
        if ((dirtyFlags & 0x13f47fL) != 0) {

            // Matches the image write mask: the image loader is read when utils or the entry is
            // replaced, on utils property 18, or on entry property 121 or 123.
            if ((dirtyFlags & 0x100067L) != 0) {

                if (utils != null) {
                    // read utils.imageLoader
                    imageLoaderValue = utils.getImageLoader();
                }
            }
            // All five highlighted text views need the search text, so 0x13640b is exactly the
            // union of their five masks.
            if ((dirtyFlags & 0x13640bL) != 0) {

                if (utils != null) {
                    // read utils.searchText
                    searchTextValue = utils.getSearchText();
                }
            }
            // The currency symbol serves subtotal and total, so 0x109013 is the union of their
            // masks 0x101013 and 0x108013.
            if ((dirtyFlags & 0x109013L) != 0) {

                if (utils != null) {
                    // read utils.currencySymbol
                    currencySymbolValue = utils.getCurrencySymbol();
                }
            }
        }
        // 0x1fffff contains every bit from 0x1 through 0x100000, so this block runs whenever
        // anything is dirty, and the inner masks choose which entry getters to call.
        if ((dirtyFlags & 0x1fffffL) != 0) {

            // Highlighted text masks include utils bits 0x1 and 0x8. A search-text change
            // therefore also rereads the value it is combined with, because setText below needs
            // both in the same call.
            if ((dirtyFlags & 0x10040bL) != 0) {

                if (obj != null) {
                    // read obj.code
                    obj5Code = obj.getCode();
                }
            }
            if ((dirtyFlags & 0x101013L) != 0) {

                // The subtotal mask adds utils bits 0x1 and 0x10 because the currency symbol is
                // written together with this amount.
                if (obj != null) {
                    // read obj.subtotalDiscount
                    obj19TotalDiscount = obj.getSubtotalDiscount();
                }
            }
            if ((dirtyFlags & 0x140002L) != 0) {

                if (obj != null) {
                    // read obj.labelName
                    obj17LabelName = obj.getLabelName();
                }
            }
            if ((dirtyFlags & 0x100802L) != 0) {

                if (obj != null) {
                    // read obj.date
                    obj7Date = obj.getDate();
                }
            }
            // The null check does not cover the visibility line below, so with a null entry the
            // flag stays false and the icon becomes GONE.
            if ((dirtyFlags & 0x100102L) != 0) {

                if (obj != null) {
                    // read obj.sendedCustomer
                    obj25SendedCustomer = obj.isSendedCustomer();
                }
                if((dirtyFlags & 0x100102L) != 0) {
                    if(obj25SendedCustomer) {
                            dirtyFlags |= 0x400000L;
                    }
                    else {
                            dirtyFlags |= 0x200000L;
                    }
                }

                // read obj.sendedCustomer ? View.VISIBLE : View.GONE
                obj13SendedCustomerViewVISIBLEViewGONE = ((obj25SendedCustomer) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x10400bL) != 0) {

                if (obj != null) {
                    // read obj.customerName
                    obj6CustomerName = obj.getCustomerName();
                }
            }
            if ((dirtyFlags & 0x12000bL) != 0) {

                if (obj != null) {
                    // read obj.city
                    obj21City = obj.getCity();
                }
            }
            // Drives the visibility of the unnamed icon in slot 13. A null entry leaves it GONE.
            if ((dirtyFlags & 0x180002L) != 0) {

                if (obj != null) {
                    // read obj.multiorder
                    obj25Multiorder = obj.isMultiorder();
                }
                if((dirtyFlags & 0x180002L) != 0) {
                    if(obj25Multiorder) {
                            dirtyFlags |= 0x1000000L;
                    }
                    else {
                            dirtyFlags |= 0x800000L;
                    }
                }

                // read obj.multiorder ? View.VISIBLE : View.GONE
                obj24MultiorderViewVISIBLEViewGONE = ((obj25Multiorder) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x10200bL) != 0) {

                if (obj != null) {
                    // read obj.customerCode
                    obj12CustomerCode = obj.getCustomerCode();
                }
            }
            // A single drawable is read here and later shown in both send-status icons.
            if ((dirtyFlags & 0x100082L) != 0) {

                if (obj != null) {
                    // read obj.sendedDrawable
                    obj18SendedDrawable = obj.getSendedDrawable();
                }
            }
            if ((dirtyFlags & 0x100202L) != 0) {

                if (obj != null) {
                    // read obj.sendedDealer
                    objSendedDealer = obj.isSendedDealer();
                }
                if((dirtyFlags & 0x100202L) != 0) {
                    if(objSendedDealer) {
                            dirtyFlags |= 0x4000000L;
                    }
                    else {
                            dirtyFlags |= 0x2000000L;
                    }
                }

                // read obj.sendedDealer ? View.VISIBLE : View.GONE
                obj14SendedDealerViewVISIBLEViewGONE = ((objSendedDealer) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // Placeholder and URL share the image loader's mask, because loadImage takes all three
            // in one call.
            if ((dirtyFlags & 0x100067L) != 0) {

                if (obj != null) {
                    // read obj.placeholder
                    obj10Placeholder = obj.getPlaceholder();
                    // read obj.imageUrl
                    obj11ImageUrl = obj.getImageUrl();
                }
            }
            if ((dirtyFlags & 0x108013L) != 0) {

                if (obj != null) {
                    // read obj.grandTotal
                    obj20GrandTotal = obj.getGrandTotal();
                }
            }
            if ((dirtyFlags & 0x11000bL) != 0) {

                if (obj != null) {
                    // read obj.dealerName
                    obj22DealerName = obj.getDealerName();
                }
            }
        }
        // Each write uses the same mask as the reads that feed it, so a value left null because
        // its getter was skipped is never written to a view.
        if ((dirtyFlags & 0x12000bL) != 0) {
            // BindingHelper.setText receives the search text for the highlighted columns, and the
            // currency symbol for the two money columns, with the other argument slots null.
            BindingHelper.setText(this.city, null, null, searchTextValue, obj21City);
        }
        if ((dirtyFlags & 0x10040bL) != 0) {
            BindingHelper.setText(this.code, null, null, searchTextValue, obj5Code);
        }
        if ((dirtyFlags & 0x10200bL) != 0) {
            BindingHelper.setText(this.customerCode, null, null, searchTextValue, obj12CustomerCode);
        }
        if ((dirtyFlags & 0x10400bL) != 0) {
            BindingHelper.setText(this.customerName, null, null, searchTextValue, obj6CustomerName);
        }
        if ((dirtyFlags & 0x100802L) != 0) {
            // Date and label use the stock TextView adapter, with no search text or currency.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.date, obj7Date);
        }
        if ((dirtyFlags & 0x11000bL) != 0) {
            BindingHelper.setText(this.dealerName, null, null, searchTextValue, obj22DealerName);
        }
        if ((dirtyFlags & 0x100067L) != 0) {
            // The target size comes from the listitem_image_size dimension, read from the view's
            // resources on each image rebind.
            BindingHelper.loadImage(this.image, imageLoaderValue, this.image.getResources().getDimension(R.dimen.listitem_image_size), obj11ImageUrl, true, obj10Placeholder, null);
        }
        if ((dirtyFlags & 0x140002L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.label, obj17LabelName);
        }
        if ((dirtyFlags & 0x180002L) != 0) {
            this.mboundView13.setVisibility(obj24MultiorderViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x100082L) != 0) {
            // Both icons share one drawable; only their visibility differs, driven by
            // sendedCustomer and sendedDealer.
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.sendedCustomer, obj18SendedDrawable);
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.sendedDealer, obj18SendedDrawable);
        }
        if ((dirtyFlags & 0x100102L) != 0) {
            this.sendedCustomer.setVisibility(obj13SendedCustomerViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x100202L) != 0) {
            this.sendedDealer.setVisibility(obj14SendedDealerViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x101013L) != 0) {
            // Subtotal is filled from getSubtotalDiscount, turned into text by ConvertersHelper
            // and written with the currency symbol.
            BindingHelper.setText(this.subtotal, null, currencySymbolValue, null, ConvertersHelper.convertBigDecimalToString(obj19TotalDiscount));
        }
        if ((dirtyFlags & 0x108013L) != 0) {
            BindingHelper.setText(this.total, null, currencySymbolValue, null, ConvertersHelper.convertBigDecimalToString(obj20GrandTotal));
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
