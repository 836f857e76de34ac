/*
 * Binds one multi-order header row. An OrderRowLabels summary and a MultiOrderHeaderEntry are
 * observed in slots 0 and 1, and their changes set bits in a dirty mask. executeBindings consumes
 * that mask to refresh the text views, the date, the line count and the thumbnail. Setters and
 * change callbacks only set bits under the lock and request a rebind; executeBindings takes and
 * clears the mask, calls only the getters whose bits are set, and writes through BindingHelper or
 * TextViewBindingAdapter. No amounts are bound here, so the only summary values read are its
 * source and title.
 */
package com.brinerex.sellforge.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.models.OrderRowLabels;
import com.brinerex.sellforge.reports_ok.BindingHelper;

public class ListMultiorderheadersBinding extends MultiOrderHeaderBaseBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The view with R.id.check sits at slot 8. It is passed to the base as badgeView, and it
        // is neither tag-cleared nor written by any binding below.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.check, 8);
    }
    @NonNull
    private final com.brinerex.materialwidgets.view.CheckableConstraintLayout mRoot;

    // One bit per observed property; the bit set by invalidateAll() rebinds every view.
    private long mDirtyFlags = -1L;

    /**
     * mapBindings fills a 9-slot array: slot 0 is the root, slots 1 to 7 are the bound views, and
     * slot 8 is the view found by R.id.check.
     */
    public ListMultiorderheadersBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private ListMultiorderheadersBinding(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // The arguments are positional and follow the base constructor order: badgeView, codeText,
        // customerCodeText, customerNameText, dateText, dealerNameText, thumbnailView,
        // numLinesText. The 2 matches the two registration slots.
        super(bindingComponent, root, 2
            , (android.widget.ImageView) bindings[8]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[2]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[5]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[6]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[3]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[7]
            , (android.widget.ImageView) bindings[1]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[4]
            );
        this.codeText.setTag(null);
        this.customerCodeText.setTag(null);
        this.customerNameText.setTag(null);
        this.dateText.setTag(null);
        this.dealerNameText.setTag(null);
        this.thumbnailView.setTag(null);
        this.mRoot = (com.brinerex.materialwidgets.view.CheckableConstraintLayout) bindings[0];
        this.mRoot.setTag(null);
        this.numLinesText.setTag(null);
        // invalidateAll swaps the initial -1 mask for the single bit 0x1000, so the first pass
        // rebinds every view.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * 0x1000 appears in every mask executeBindings tests, so this one bit forces all reads and
     * writes. Assigning rather than ORing drops bits that would add nothing to it.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1000L;
        }
        requestRebind();
    }

    /**
     * Returns true while any bit is set; executeBindings clears the mask at its start.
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
     * Same ids as the invoice row: 258 goes to setSummary and 161 to setMultiOrderHeader. Other
     * ids return false, and a value of the wrong class fails at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (258 == variableId) {
            setSummary((OrderRowLabels) variable);
        }        else if (161 == variableId) {
            setMultiOrderHeader((com.brinerex.sellforge.base.models.MultiOrderHeaderEntry) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Moves slot 0's listener to the new summary so its property changes reach onFieldChange. It
     * then sets 0x1, which appears in every view mask except the date and line-count masks.
     */
    public void setSummary(@Nullable OrderRowLabels Summary) {
        updateRegistration(0, Summary);
        this.mSummary = Summary;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(258);
        super.requestRebind();
    }
    /**
     * Uses slot 1 and bit 0x2, which is in every view mask, so a new header refreshes the whole
     * row, including the reads based on the summary.
     */
    public void setMultiOrderHeader(@Nullable com.brinerex.sellforge.base.models.MultiOrderHeaderEntry MultiOrderHeader) {
        updateRegistration(1, MultiOrderHeader);
        this.mMultiOrderHeader = MultiOrderHeader;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(161);
        super.requestRebind();
    }

    /**
     * Dispatches by registration slot; anything outside slots 0 and 1 reports no change.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return markSummaryChanged((OrderRowLabels) object, fieldId);
            case 1 :
                return markMultiOrderHeaderChanged((com.brinerex.sellforge.base.models.MultiOrderHeaderEntry) object, fieldId);
        }
        return false;
    }
    /**
     * Only three ids matter here. 0 sets the same bit as setSummary; 124 sets 0x4, which reaches
     * only the thumbnail mask 0x1037; 202 sets 0x8, which re-reads the title. Any other summary id
     * returns false, including 47, which the invoice row reacts to.
     */
    private boolean markSummaryChanged(OrderRowLabels SummaryObj, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
                return true;
            }
        }
        if (fieldId == 124) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
                return true;
            }
        }
        if (fieldId == 202) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
                return true;
            }
        }
        return false;
    }
    /**
     * One bit per header property id, from 0x10 up to 0x800. Trace for id 160: it sets 0x100,
     * which misses the summary guard 0x1e7f, passes 0x1fff and matches only 0x1102. So only
     * getNumLines is called, and only numLinesText is written.
     */
    private boolean markMultiOrderHeaderChanged(com.brinerex.sellforge.base.models.MultiOrderHeaderEntry MultiOrderHeaderObj, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
                return true;
            }
        }
        if (fieldId == 126) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
                return true;
            }
        }
        if (fieldId == 179) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
                return true;
            }
        }
        if (fieldId == 34) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
                return true;
            }
        }
        if (fieldId == 60) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
                return true;
            }
        }
        if (fieldId == 160) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
                return true;
            }
        }
        if (fieldId == 53) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
                return true;
            }
        }
        if (fieldId == 57) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
                return true;
            }
        }
        if (fieldId == 76) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
                return true;
            }
        }
        return false;
    }

    /**
     * Snapshots and zeroes the mask under the lock, so a change made during the pass starts
     * another one. With a null summary or header the locals stay null and the helpers receive
     * null.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String multiOrderHeaderCustomerCode = null;
        java.lang.String summaryTitle = null;
        com.brinerex.sellforge.utils.bitmap.ImageResizer summarySource = null;
        java.lang.String multiOrderHeaderImageUrl = null;
        android.graphics.drawable.Drawable multiOrderHeaderPlaceholder = null;
        com.brinerex.sellforge.base.models.OrderRowLabels summary = mSummary;
        java.lang.String multiOrderHeaderCustomerName = null;
        com.brinerex.sellforge.base.models.MultiOrderHeaderEntry multiOrderHeader = mMultiOrderHeader;
        java.lang.String multiOrderHeaderNumLines = null;
        java.lang.String multiOrderHeaderCode = null;
        java.lang.String multiOrderHeaderDealerName = null;
        java.lang.String multiOrderHeaderDate = null;

        // 0x1e7f leaves out 0x80 and 0x100, the date and line-count bits, because those views need
        // no summary value.
        if ((dirtyFlags & 0x1e7fL) != 0) {
            if ((dirtyFlags & 0x1037L) != 0) {
                if (summary != null) {
                    // read summary.source
                    summarySource = summary.getSource();
                }
            }
            if ((dirtyFlags & 0x1e4bL) != 0) {
                if (summary != null) {
                    // read summary.title
                    summaryTitle = summary.getTitle();
                }
            }
        }
        if ((dirtyFlags & 0x1fffL) != 0) {
            if ((dirtyFlags & 0x104bL) != 0) {
                if (multiOrderHeader != null) {
                    // read multiOrderHeader.code
                    multiOrderHeaderCode = multiOrderHeader.getCode();
                }
            }
            if ((dirtyFlags & 0x1082L) != 0) {
                if (multiOrderHeader != null) {
                    // read multiOrderHeader.date
                    multiOrderHeaderDate = multiOrderHeader.getDate();
                }
            }
            if ((dirtyFlags & 0x120bL) != 0) {
                if (multiOrderHeader != null) {
                    // read multiOrderHeader.customerCode
                    multiOrderHeaderCustomerCode = multiOrderHeader.getCustomerCode();
                }
            }
            if ((dirtyFlags & 0x1037L) != 0) {
                if (multiOrderHeader != null) {
                    // read multiOrderHeader.placeholder
                    multiOrderHeaderPlaceholder = multiOrderHeader.getPlaceholder();
                    // read multiOrderHeader.imageUrl
                    multiOrderHeaderImageUrl = multiOrderHeader.getImageUrl();
                }
            }
            if ((dirtyFlags & 0x140bL) != 0) {
                if (multiOrderHeader != null) {
                    // read multiOrderHeader.customerName
                    multiOrderHeaderCustomerName = multiOrderHeader.getCustomerName();
                }
            }
            if ((dirtyFlags & 0x1102L) != 0) {
                if (multiOrderHeader != null) {
                    // read multiOrderHeader.numLines
                    multiOrderHeaderNumLines = multiOrderHeader.getNumLines();
                }
            }
            if ((dirtyFlags & 0x180bL) != 0) {
                if (multiOrderHeader != null) {
                    // read multiOrderHeader.dealerName
                    multiOrderHeaderDealerName = multiOrderHeader.getDealerName();
                }
            }
        }

        // Trace for summary property 202 (0x8): code, customer code, customer name and dealer name
        // are rewritten, the four masks ending in 0b, each with the re-read title.
        if ((dirtyFlags & 0x104bL) != 0) {
            BindingHelper.setText(this.codeText, null, null, summaryTitle, multiOrderHeaderCode);
        }
        if ((dirtyFlags & 0x120bL) != 0) {
            BindingHelper.setText(this.customerCodeText, null, null, summaryTitle, multiOrderHeaderCustomerCode);
        }
        if ((dirtyFlags & 0x140bL) != 0) {
            BindingHelper.setText(this.customerNameText, null, null, summaryTitle, multiOrderHeaderCustomerName);
        }
        // Date and line count go through the plain text adapter rather than BindingHelper, so they
        // get no title.
        if ((dirtyFlags & 0x1082L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.dateText, multiOrderHeaderDate);
        }
        if ((dirtyFlags & 0x180bL) != 0) {
            BindingHelper.setText(this.dealerNameText, null, null, summaryTitle, multiOrderHeaderDealerName);
        }
        // The size dimension is fetched from resources each time the thumbnail rebinds; bits 0x1,
        // 0x2, 0x4, 0x10 and 0x20 trigger this.
        if ((dirtyFlags & 0x1037L) != 0) {
            BindingHelper.loadImage(this.thumbnailView, summarySource, this.thumbnailView.getResources().getDimension(R.dimen.listitem_image_size), multiOrderHeaderImageUrl, true, multiOrderHeaderPlaceholder, null);
        }
        if ((dirtyFlags & 0x1102L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.numLinesText, multiOrderHeaderNumLines);
        }
    }
}
