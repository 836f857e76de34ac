/*
 * Fills a checkable dealer row from an OrderRowLabels model and a CustomerDealerEntry: a name
 * text, an image loaded through BindingHelper.loadImage, and four texts built by
 * BindingHelper.setText from a leading string and a value. The model is observed in local slot 0
 * and the entry in slot 1, the reverse of the contact row. Setters and change callbacks OR bits
 * into mDirtyFlags and request a rebind. executeBindings reads the model getters first, then the
 * entry getters, each gated by the mask of the view that needs it, and writes only the views whose
 * masks match.
 */
package com.brinerex.sellforge.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.brinerex.sellforge.R;

public class CustomerDealerBindingImpl extends CustomerDealerBinding2 {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final com.brinerex.materialwidgets.view.CheckableConstraintLayout rootLayout;

    // dirty flag
    private  long mDirtyFlags = -1L;


    public CustomerDealerBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: 0 is the root layout, 1 the image, 2 the name, 3 the rate, 4 the payment
        // mode, 5 the box and 6 the discount text.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private CustomerDealerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observer slots: slot 0 for the model and slot 1 for the dealer entry.
        super(bindingComponent, root, 2
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[5]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[6]
            , (ImageView) bindings[1]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[2]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[4]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[3]
            );
        this.boxText.setTag(null);
        this.discountText.setTag(null);
        this.imageView.setTag(null);
        this.rootLayout = (com.brinerex.materialwidgets.view.CheckableConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.nameText.setTag(null);
        this.paymentModeText.setTag(null);
        this.rateText.setTag(null);
        setRootTag(root);
        // Bit 0x4000 is in every mask below, so the first pass writes all six views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment: pending bits are replaced by the single bit that
                // refreshes everything.
                mDirtyFlags = 0x4000L;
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
        // 258 selects the model and 161 the entry; any other id returns false.
        if (258 == variableId) {
            setModel((com.brinerex.sellforge.base.models.OrderRowLabels) variable);
        }
        else if (161 == variableId) {
            setDealerEntry((com.brinerex.sellforge.maintenance.models.CustomerDealerEntry) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(@Nullable com.brinerex.sellforge.base.models.OrderRowLabels Model) {
        // Slot 0 holds the model in this binding, so the model's property changes reach
        // onChangeModel.
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized(this) {
            // Bit 0x1 is in masks 0x4067, 0x4813 and 0x410b, so a new model refreshes the image,
            // box and rate but not the name, payment mode or discount.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(258);
        super.requestRebind();
    }
    public void setDealerEntry(@Nullable com.brinerex.sellforge.maintenance.models.CustomerDealerEntry DealerEntry) {
        updateRegistration(1, DealerEntry);
        this.mDealerEntry = DealerEntry;
        synchronized(this) {
            // Bit 0x2 is in every entry mask, so a new entry refreshes all six views.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(161);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModel((com.brinerex.sellforge.base.models.OrderRowLabels) object, fieldId);
            case 1 :
                return onChangeDealerEntry((com.brinerex.sellforge.maintenance.models.CustomerDealerEntry) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModel(com.brinerex.sellforge.base.models.OrderRowLabels Model, int fieldId) {
        // Apart from 0 (all properties), 124 sets 0x4 (image only), 196 sets 0x8 (rate only) and
        // 23 sets 0x10 (box only); each bit belongs to one mask alone.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 124) { // image source
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 196) { // rate label
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 23) { // boxes label
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDealerEntry(com.brinerex.sellforge.maintenance.models.CustomerDealerEntry DealerEntry, int fieldId) {
        // Apart from 0, each id maps to one bit: 126 and 179 set 0x20 and 0x40 (image), 76 sets
        // 0x80 (name), 194 sets 0x100 (rate), 173 and 174 set 0x200 and 0x400 (payment mode), 20
        // sets 0x800 (box), and 96 and 98 set 0x1000 and 0x2000 (discount).
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 126) { // image
            synchronized(this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 179) { // image
            synchronized(this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 76) { // dealer name
            synchronized(this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 194) { // rate
            synchronized(this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 173) { // payment mode
            synchronized(this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 174) { // payment mode
            synchronized(this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == 20) { // boxes
            synchronized(this) {
                mDirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == 96) { // discounts
            synchronized(this) {
                mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        else if (fieldId == 98) { // discounts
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
            // The bits are taken and cleared in one locked step; a change made during this pass
            // sets bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // localize variables for thread safety
        com.brinerex.sellforge.base.models.OrderRowLabels model = mModel;
        java.lang.String boxesAbbrModel = null;
        com.brinerex.sellforge.utils.bitmap.ImageResizer sourceModel = null;
        android.graphics.drawable.Drawable placeholderDealerEntry = null;
        java.lang.String imageUrlDealerEntry = null;
        java.lang.String paymentmodePrefixDealerEntry = null;
        java.lang.String paymentmodeOrUnassignedDealerEntry = null;
        com.brinerex.sellforge.maintenance.models.CustomerDealerEntry dealerEntry = mDealerEntry;
        java.lang.String discountsPrefixDealerEntry = null;
        java.lang.String boxOrUnassignedDealerEntry = null;
        java.lang.String dealerNameDealerEntry = null;
        java.lang.String ratesAbbrModel = null;
        java.lang.String rateOrUnassignedDealerEntry = null;
        java.lang.String discountsDealerEntry = null;

        // 0x497f is the union of the three masks that read the model, so a pass that only touches
        // the name, payment mode or discount skips the model getters. Example: entry id 194 sets
        // 0x100, and 0x100 & 0x410b is non-zero, so ratesAbbr and rateOrUnassigned are both read
        // and rateText is rewritten with label and value together.
        if ((dirtyFlags & 0x497fL) != 0) {
            if ((dirtyFlags & 0x4067L) != 0) {
                if (model != null) {
                    // read model.source
                    sourceModel = model.getSource();
                }
            }
            if ((dirtyFlags & 0x4813L) != 0) {
                if (model != null) {
                    // read model.boxesAbbr
                    boxesAbbrModel = model.getBoxesAbbr();
                }
            }
            if ((dirtyFlags & 0x410bL) != 0) {
                if (model != null) {
                    // read model.ratesAbbr
                    ratesAbbrModel = model.getRatesAbbr();
                }
            }
        }
        // 0x7fff covers all fifteen bits; every view reads at least one entry getter.
        if ((dirtyFlags & 0x7fffL) != 0) {
            // 0x4602 lacks bit 0x1, so a model change leaves the payment mode text alone.
            if ((dirtyFlags & 0x4602L) != 0) {
                if (dealerEntry != null) {
                    // read dealerEntry.paymentmodeOrUnassigned
                    paymentmodeOrUnassignedDealerEntry = dealerEntry.getPaymentmodeOrUnassigned();
                    // read dealerEntry.paymentmodePrefix
                    paymentmodePrefixDealerEntry = dealerEntry.getPaymentmodePrefix();
                }
            }
            // 0x7002 also lacks bit 0x1: the discount text takes its leading string from the
            // entry, not from a model label.
            if ((dirtyFlags & 0x7002L) != 0) {
                if (dealerEntry != null) {
                    // read dealerEntry.discountsPrefix
                    discountsPrefixDealerEntry = dealerEntry.getDiscountsPrefix();
                    // read dealerEntry.discounts
                    discountsDealerEntry = dealerEntry.getDiscounts();
                }
            }
            if ((dirtyFlags & 0x4813L) != 0) {
                if (dealerEntry != null) {
                    // read dealerEntry.boxOrUnassigned
                    boxOrUnassignedDealerEntry = dealerEntry.getBoxOrUnassigned();
                }
            }
            if ((dirtyFlags & 0x410bL) != 0) {
                if (dealerEntry != null) {
                    // read dealerEntry.rateOrUnassigned
                    rateOrUnassignedDealerEntry = dealerEntry.getRateOrUnassigned();
                }
            }
            if ((dirtyFlags & 0x4067L) != 0) {
                if (dealerEntry != null) {
                    // read dealerEntry.placeholder
                    placeholderDealerEntry = dealerEntry.getPlaceholder();
                    // read dealerEntry.imageUrl
                    imageUrlDealerEntry = dealerEntry.getImageUrl();
                }
            }
            if ((dirtyFlags & 0x4082L) != 0) {
                if (dealerEntry != null) {
                    // read dealerEntry.dealerName
                    dealerNameDealerEntry = dealerEntry.getDealerName();
                }
            }
        }
        // Each setText call gets a leading string, two nulls and the entry value; for box and rate
        // the leading string is the model's abbreviation, which is why both objects' bits are in
        // those masks.
        if ((dirtyFlags & 0x4813L) != 0) {
            com.brinerex.sellforge.reports_ok.BindingHelper.setText(this.boxText, (java.lang.String)boxesAbbrModel, (java.lang.String)null, (java.lang.String)null, (java.lang.String)boxOrUnassignedDealerEntry);
        }
        if ((dirtyFlags & 0x7002L) != 0) {
            com.brinerex.sellforge.reports_ok.BindingHelper.setText(this.discountText, (java.lang.String)discountsPrefixDealerEntry, (java.lang.String)null, (java.lang.String)null, (java.lang.String)discountsDealerEntry);
        }
        if ((dirtyFlags & 0x4067L) != 0) {
            // A null model or entry sends nulls for the missing arguments; the call itself is
            // still made.
            com.brinerex.sellforge.reports_ok.BindingHelper.loadImage(this.imageView, sourceModel, this.imageView.getResources().getDimension(R.dimen.listitem_image_size), (java.lang.String)imageUrlDealerEntry, (boolean)true, (android.graphics.drawable.Drawable)placeholderDealerEntry, (android.graphics.drawable.Drawable)null);
        }
        if ((dirtyFlags & 0x4082L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, dealerNameDealerEntry);
        }
        if ((dirtyFlags & 0x4602L) != 0) {
            com.brinerex.sellforge.reports_ok.BindingHelper.setText(this.paymentModeText, (java.lang.String)paymentmodePrefixDealerEntry, (java.lang.String)null, (java.lang.String)null, (java.lang.String)paymentmodeOrUnassignedDealerEntry);
        }
        if ((dirtyFlags & 0x410bL) != 0) {
            com.brinerex.sellforge.reports_ok.BindingHelper.setText(this.rateText, (java.lang.String)ratesAbbrModel, (java.lang.String)null, (java.lang.String)null, (java.lang.String)rateOrUnassignedDealerEntry);
        }
    }
}
