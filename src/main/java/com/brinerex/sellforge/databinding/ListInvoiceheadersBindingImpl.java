/*
 * Binds one invoice-header list row to an EntryUtils held as utils in observer slot 0 and an
 * InvoiceHeaderEntry held as obj in slot 1. Setters and property callbacks only OR bits into
 * mDirtyFlags. executeBindings takes and clears them under the lock, calls only the getters whose
 * masks match, and updates eleven views: most text goes through BindingHelper.setText and the
 * picture through BindingHelper.loadImage. utils feeds three values (the image loader, the search
 * text and the currency symbol), so a utils change reaches most of the row. Bit 0x20000 from
 * invalidateAll is in every mask, and the auxiliary code view is hidden when its value is null.
 */
package com.brinerex.sellforge.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brinerex.sellforge.R;
import com.brinerex.sellforge.utils.databinding.ConvertersHelper;

/**
 * Eleven bound views plus check are handed to the superclass constructor; only the root layout is
 * kept as a field here.
 */
public class ListInvoiceheadersBindingImpl extends ListInvoiceheadersBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The check view is found by id at index 12, the last of the thirteen bindings slots;
        // mapBindings fills the rest from the layout.
        sViewsWithIds.put(R.id.check, 12);
    }
    // views
    @NonNull
    private final com.brinerex.materialwidgets.view.CheckableConstraintLayout root;

    public ListInvoiceheadersBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Thirteen slots cover indices 0 to 12, with index 0 as the root layout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ListInvoiceheadersBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are two observed slots, in the reverse order from the charge row: slot 0 is utils
        // and slot 1 is obj. The casts must follow the superclass constructor's parameter order.
        super(bindingComponent, root, 2
            , (android.widget.ImageView) bindings[2]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[9]
            , (android.widget.ImageView) bindings[12]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[3]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[4]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[7]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[8]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[5]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[10]
            , (android.widget.ImageView) bindings[1]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[11]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[6]
            );
        // Every located view has its tag reset to null once the view is held.
        this.badge.setTag(null);
        this.charged.setTag(null);
        this.code.setTag(null);
        this.codeAux.setTag(null);
        this.customerCode.setTag(null);
        this.customerName.setTag(null);
        this.date.setTag(null);
        this.dealerName.setTag(null);
        this.image.setTag(null);
        this.root = (com.brinerex.materialwidgets.view.CheckableConstraintLayout) bindings[0];
        this.root.setTag(null);
        this.pending.setTag(null);
        this.total.setTag(null);
        setRootTag(root);
        // Called last, since the scheduled rebind writes to all the fields assigned above.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment replaces the all-ones starting value with the single bit 0x20000,
                // which every read and write mask below contains.
                mDirtyFlags = 0x20000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Non-zero flags mean some change has not yet been consumed by executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Known ids are cast to their model types, so a wrong object type throws
        // ClassCastException; unknown ids return false and change nothing.
        if (11 == variableId) {
            setUtils((com.brinerex.sellforge.base.models.EntryUtils) variable);
        }
        else if (137 == variableId) {
            setObj((com.brinerex.sellforge.invoices.models.InvoiceHeaderEntry) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setUtils(@Nullable com.brinerex.sellforge.base.models.EntryUtils Utils) {
        // Observer slot 0 follows the new utils object, so its property changes reach
        // onUtilsChanged.
        updateRegistration(0, Utils);
        this.mUtils = Utils;
        synchronized(this) {
            // Bit 0x1 is in every mask except the badge (0x20082), date (0x20402) and codeAux
            // visibility (0x20202) masks, so a new utils redraws the other nine views.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    @Override
    public void setObj(@Nullable com.brinerex.sellforge.invoices.models.InvoiceHeaderEntry Obj) {
        // Slot 1 follows the header entry, so its property changes reach onHeaderEntryChanged.
        updateRegistration(1, Obj);
        this.mObj = Obj;
        synchronized(this) {
            // Bit 0x2 is in every mask in executeBindings, so a new entry rewrites all eleven
            // views and recomputes the codeAux visibility.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(137);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The slot numbers match the updateRegistration calls in the setters; any other slot
        // returns false.
        switch (localFieldId) {
            case 0 :
                return onUtilsChanged((com.brinerex.sellforge.base.models.EntryUtils) object, fieldId);
            case 1 :
                return onHeaderEntryChanged((com.brinerex.sellforge.invoices.models.InvoiceHeaderEntry) object, fieldId);
        }
        return false;
    }
    // marks the dirty bit of the changed utils property
    private boolean onUtilsChanged(com.brinerex.sellforge.base.models.EntryUtils Utils, int fieldId) {
        // fieldId 0 sets 0x1 like setUtils, and each other id feeds one value. fieldId 18 sets
        // 0x4, found only in the image mask 0x20067. fieldId 174 sets 0x8, found in the
        // search-text union 0x2b30b. fieldId 59 sets 0x10, found in the currency union 0x34813.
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
        // Unlisted ids set no bit and return false, so no rebind follows.
        return false;
    }
    // marks the dirty bit of the changed entry property
    private boolean onHeaderEntryChanged(com.brinerex.sellforge.invoices.models.InvoiceHeaderEntry HeaderEntry, int fieldId) {
        // fieldId 0 sets 0x2 like setObj; each other id sets one bit. fieldId 121 (0x20) and
        // fieldId 123 (0x40) both sit in the image mask, so either one re-reads both placeholder
        // and imageUrl.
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
        else if (fieldId == 22) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 232) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 224) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 192) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == 163) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == 172) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        else if (fieldId == 21) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        else if (fieldId == 31) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        else if (fieldId == 215) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        else if (fieldId == 113) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared in one locked step, so a change arriving mid-pass
        // schedules another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The models are read once into locals; a setter running during this pass takes effect in
        // the next one.
        com.brinerex.sellforge.base.models.EntryUtils utils = mUtils;
        com.brinerex.sellforge.invoices.models.InvoiceHeaderEntry obj = mObj;
        com.brinerex.sellforge.utils.bitmap.ImageResizer utilsImageLoader = null;
        java.math.BigDecimal objGrandtotal = null;
        java.lang.String utilsCurrencySymbol = null;
        java.lang.String objCode = null;
        android.graphics.drawable.Drawable objPlaceholder = null;
        java.lang.String utilsSearchText = null;
        java.math.BigDecimal objPending = null;
        java.math.BigDecimal objCharged = null;
        // 0 equals View.VISIBLE, which is kept whenever codeAux is non-null.
        int codeAuxVisibility = 0;
        java.lang.String objDate = null;
        java.lang.String objCustomerCode = null;
        java.lang.String objCodeAux = null;
        androidx.vectordrawable.graphics.drawable.VectorDrawableCompat objBadge = null;
        java.lang.String objDealerName = null;
        java.lang.String objImageUrl = null;
        java.lang.String objCustomerName = null;

        // 0x3fb7f is the union of the three utils masks below (0x20067 | 0x2b30b | 0x34813), so
        // utils is read only when a view that uses it will be rewritten.
        if ((dirtyFlags & 0x3fb7fL) != 0) {
            if ((dirtyFlags & 0x20067L) != 0) {
                    // When utils is null, the loader, search text and currency symbol all stay
                    // null and are passed on as null.
                    if (utils != null) {
                        // read utils.imageLoader
                        utilsImageLoader = utils.getImageLoader();
                    }
            }
            // 0x2b30b is the union of the masks of the five views that take the search text: code,
            // codeAux, customerCode, customerName and dealerName.
            if ((dirtyFlags & 0x2b30bL) != 0) {
                    if (utils != null) {
                        // read utils.searchText
                        utilsSearchText = utils.getSearchText();
                    }
            }
            // 0x34813 is the union of the charged, pending and total masks, which are the three
            // amount views.
            if ((dirtyFlags & 0x34813L) != 0) {
                    if (utils != null) {
                        // read utils.currencySymbol
                        utilsCurrencySymbol = utils.getCurrencySymbol();
                    }
            }
        }
        // 0x3ffff covers all eighteen bits from 0x1 to 0x20000.
        if ((dirtyFlags & 0x3ffffL) != 0) {
            if ((dirtyFlags & 0x2010bL) != 0) {
                    if (obj != null) {
                        // read obj.code
                        objCode = obj.getCode();
                    }
            }
            if ((dirtyFlags & 0x20813L) != 0) {
                    if (obj != null) {
                        // read obj.grandtotal
                        objGrandtotal = obj.getGrandtotal();
                    }
            }
            if ((dirtyFlags & 0x20402L) != 0) {
                    if (obj != null) {
                        // read obj.date
                        objDate = obj.getDate();
                    }
            }
            if ((dirtyFlags & 0x2100bL) != 0) {
                    if (obj != null) {
                        // read obj.customerCode
                        objCustomerCode = obj.getCustomerCode();
                    }
            }
            if ((dirtyFlags & 0x30013L) != 0) {
                    if (obj != null) {
                        // read obj.pending
                        objPending = obj.getPending();
                    }
            }
            // Placeholder and imageUrl share mask 0x20067 with the image loader because loadImage
            // receives all three together.
            if ((dirtyFlags & 0x20067L) != 0) {
                    if (obj != null) {
                        // read obj.placeholder
                        objPlaceholder = obj.getPlaceholder();
                        // read obj.imageUrl
                        objImageUrl = obj.getImageUrl();
                    }
            }
            if ((dirtyFlags & 0x20082L) != 0) {
                    if (obj != null) {
                        // read obj.badge
                        objBadge = obj.getBadge();
                    }
            }
            if ((dirtyFlags & 0x2020bL) != 0) {
                    if (obj != null) {
                        // read obj.codeAux
                        objCodeAux = obj.getCodeAux();
                    }
                    // Visibility is recomputed only under 0x20202 (new obj, fieldId 224 or a full
                    // refresh). A search-text change alone rewrites the codeAux text but leaves
                    // its visibility as it was. A null codeAux, including the case of a null obj,
                    // gives GONE.
                    if ((dirtyFlags & 0x20202L) != 0) {
                        // hide the auxiliary code when there is none
                        if (objCodeAux == null) {
                            dirtyFlags |= 0x80000L;
                            codeAuxVisibility = android.view.View.GONE;
                        } else {
                            dirtyFlags |= 0x40000L;
                        }
                    }
            }
            if ((dirtyFlags & 0x2200bL) != 0) {
                    if (obj != null) {
                        // read obj.customerName
                        objCustomerName = obj.getCustomerName();
                    }
            }
            if ((dirtyFlags & 0x24013L) != 0) {
                    if (obj != null) {
                        // read obj.charged
                        objCharged = obj.getCharged();
                    }
            }
            if ((dirtyFlags & 0x2800bL) != 0) {
                    if (obj != null) {
                        // read obj.dealerName
                        objDealerName = obj.getDealerName();
                    }
            }
        }

        // The badge follows mask 0x20082, so it changes on a new obj, on fieldId 22 or on a full
        // refresh; utils plays no part.
        if ((dirtyFlags & 0x20082L) != 0) {
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.badge, objBadge);
        }
        if ((dirtyFlags & 0x24013L) != 0) {
            com.brinerex.sellforge.reports_ok.BindingHelper.setText(this.charged,
                    null,
                    utilsCurrencySymbol,
                    null,
                    ConvertersHelper.convertBigDecimalToString(objCharged));
        }
        if ((dirtyFlags & 0x2010bL) != 0) {
            // The searchable text fields pass utilsSearchText with their value and null in the
            // currency position.
            com.brinerex.sellforge.reports_ok.BindingHelper.setText(this.code,
                    null,
                    null,
                    utilsSearchText,
                    objCode);
        }
        // This is applied under the same narrower mask that computed codeAuxVisibility, so the
        // default 0 is never applied on a pass that skipped the null check.
        if ((dirtyFlags & 0x20202L) != 0) {
            this.codeAux.setVisibility(codeAuxVisibility);
        }
        if ((dirtyFlags & 0x2020bL) != 0) {
            com.brinerex.sellforge.reports_ok.BindingHelper.setText(this.codeAux,
                    null,
                    null,
                    utilsSearchText,
                    objCodeAux);
        }
        if ((dirtyFlags & 0x2100bL) != 0) {
            com.brinerex.sellforge.reports_ok.BindingHelper.setText(this.customerCode,
                    null,
                    null,
                    utilsSearchText,
                    objCustomerCode);
        }
        if ((dirtyFlags & 0x2200bL) != 0) {
            com.brinerex.sellforge.reports_ok.BindingHelper.setText(this.customerName,
                    null,
                    null,
                    utilsSearchText,
                    objCustomerName);
        }
        if ((dirtyFlags & 0x20402L) != 0) {
            // The date needs no utils; mask 0x20402 means a new obj, fieldId 192 or a full
            // refresh.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.date, objDate);
        }
        if ((dirtyFlags & 0x2800bL) != 0) {
            com.brinerex.sellforge.reports_ok.BindingHelper.setText(this.dealerName,
                    null,
                    null,
                    utilsSearchText,
                    objDealerName);
        }
        if ((dirtyFlags & 0x20067L) != 0) {
            // The target size is the listitem_image_size dimension, read in pixels from the image
            // view's resources and passed with the loader, URL and placeholder from the same pass.
            com.brinerex.sellforge.reports_ok.BindingHelper.loadImage(this.image,
                    utilsImageLoader,
                    this.image.getResources().getDimension(R.dimen.listitem_image_size),
                    objImageUrl,
                    true,
                    objPlaceholder,
                    null);
        }
        // pending follows mask 0x30013, so it changes on a new utils or obj, on utils fieldId 59,
        // on fieldId 113 or on a full refresh.
        if ((dirtyFlags & 0x30013L) != 0) {
            com.brinerex.sellforge.reports_ok.BindingHelper.setText(this.pending,
                    null,
                    utilsCurrencySymbol,
                    null,
                    ConvertersHelper.convertBigDecimalToString(objPending));
        }
        // The total view shows obj.grandtotal, and fieldId 163 (0x800) triggers its refresh.
        if ((dirtyFlags & 0x20813L) != 0) {
            com.brinerex.sellforge.reports_ok.BindingHelper.setText(this.total,
                    null,
                    utilsCurrencySymbol,
                    null,
                    ConvertersHelper.convertBigDecimalToString(objGrandtotal));
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

}
