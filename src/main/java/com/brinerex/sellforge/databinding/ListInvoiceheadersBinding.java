/*
 * Binds one invoice header row. Two observed objects, an OrderRowLabels summary and an
 * InvoiceHeaderEntry, feed a dirty mask that decides which views a pass refreshes: the text views,
 * the badge, the visibility of the auxiliary code and the thumbnail. Setters and change callbacks
 * only set bits under the object lock and request a rebind. executeBindings then takes and clears
 * the mask, calls only the getters whose bits are set, and writes the values through
 * BindingHelper, CurrencyFormatter or the standard adapters. The constructor ends with
 * invalidateAll, so the first pass fills every view.
 */
package com.brinerex.sellforge.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.models.OrderRowLabels;
import com.brinerex.sellforge.reports_ok.BindingHelper;
import com.brinerex.sellforge.utils.formatting.CurrencyFormatter;

public class ListInvoiceheadersBinding extends InvoiceHeaderItemBaseBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The view with R.id.check is found by id and lands at slot 12 of the bindings array; it
        // is the only slot whose tag the constructor leaves alone.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.check, 12);
    }
    /**
     * Root layout of the row, read from slot 0 of the bindings array.
     */
    @NonNull
    private final com.brinerex.materialwidgets.view.CheckableConstraintLayout mRoot;

    // One bit per observed property; the bit set by invalidateAll() rebinds every view.
    private long mDirtyFlags = -1L;

    /**
     * mapBindings walks the root into a 13-slot array, indices 0 to 12, which the private
     * constructor then unpacks by index.
     */
    public ListInvoiceheadersBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private ListInvoiceheadersBinding(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // The 2 is the number of observed-object slots and matches slots 0 and 1 used by
        // setSummary and setInvoiceHeader. The view arguments are positional, so their order must
        // line up with the base constructor's parameters.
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
        // Each bound view's tag is reset to null; the view at slot 12, found by id, is passed on
        // with its tag untouched.
        this.badgeView.setTag(null);
        this.chargedText.setTag(null);
        this.codeText.setTag(null);
        this.codeAuxText.setTag(null);
        this.customerCodeText.setTag(null);
        this.customerNameText.setTag(null);
        this.dateText.setTag(null);
        this.dealerNameText.setTag(null);
        this.thumbnailView.setTag(null);
        this.mRoot = (com.brinerex.materialwidgets.view.CheckableConstraintLayout) bindings[0];
        this.mRoot.setTag(null);
        this.pendingText.setTag(null);
        this.grandTotalText.setTag(null);
        // setRootTag records this binding on the root. invalidateAll then replaces the initial -1
        // mask with the single full-rebind bit and schedules the first pass.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * The mask is assigned rather than ORed. 0x20000 is part of every mask executeBindings tests,
     * so this one bit alone forces every read and every view write, and any bits already pending
     * would add nothing.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x20000L;
        }
        requestRebind();
    }

    /**
     * Returns true while any bit is set. executeBindings zeroes the mask at its start, so this
     * returns false once a pass has taken the bits.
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
     * Routes a variable id to its typed setter: 258 goes to setSummary and 161 to
     * setInvoiceHeader. Any other id returns false and changes no state. A value of the wrong
     * class throws ClassCastException at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (258 == variableId) {
            setSummary((OrderRowLabels) variable);
        }        else if (161 == variableId) {
            setInvoiceHeader((com.brinerex.sellforge.invoices.models.InvoiceHeaderEntry) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * updateRegistration moves the listener in slot 0 to the new object, so later property changes
     * inside it arrive in onFieldChange with localFieldId 0. Bit 0x1 sits in every view mask
     * except those of the date, the badge and the code-aux visibility.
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
     * Same pattern on slot 1 with bit 0x2, which appears in every view mask, so replacing the
     * header refreshes the whole row. Because 0x2 also falls inside 0x3fb7f, the summary values
     * are re-read as well, since the helpers take both.
     */
    public void setInvoiceHeader(@Nullable com.brinerex.sellforge.invoices.models.InvoiceHeaderEntry InvoiceHeader) {
        updateRegistration(1, InvoiceHeader);
        this.mInvoiceHeader = InvoiceHeader;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(161);
        super.requestRebind();
    }

    /**
     * localFieldId is the slot passed to updateRegistration. The returned flag tells the caller
     * whether anything was marked dirty, and slots other than 0 and 1 report false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return markSummaryChanged((OrderRowLabels) object, fieldId);
            case 1 :
                return markInvoiceHeaderChanged((com.brinerex.sellforge.invoices.models.InvoiceHeaderEntry) object, fieldId);
        }
        return false;
    }
    /**
     * Maps a summary property id to one dirty bit: 0 sets the same bit as setSummary, 124 sets
     * 0x4, 202 sets 0x8 and 47 sets 0x10. Unknown ids return false. Each bit makes executeBindings
     * redo only the reads that use it; for example, 0x4 occurs only in 0x20067 and so reloads just
     * the thumbnail.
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
        if (fieldId == 47) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
                return true;
            }
        }
        return false;
    }
    /**
     * Same mapping for the invoice header, one bit per property id from 0x20 up to 0x10000. Trace
     * for id 29: it sets 0x4000, which passes both outer guards and matches 0x34813 and 0x24013.
     * So the currency symbol and the charged amount are re-read, and only chargedText is
     * rewritten.
     */
    private boolean markInvoiceHeaderChanged(com.brinerex.sellforge.invoices.models.InvoiceHeaderEntry InvoiceHeaderObj, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
                return true;
            }
        }
        if (fieldId == 126) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
                return true;
            }
        }
        if (fieldId == 179) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
                return true;
            }
        }
        if (fieldId == 14) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
                return true;
            }
        }
        if (fieldId == 34) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
                return true;
            }
        }
        if (fieldId == 35) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
                return true;
            }
        }
        if (fieldId == 60) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
                return true;
            }
        }
        if (fieldId == 116) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
                return true;
            }
        }
        if (fieldId == 53) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
                return true;
            }
        }
        if (fieldId == 57) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
                return true;
            }
        }
        if (fieldId == 29) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
                return true;
            }
        }
        if (fieldId == 76) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
                return true;
            }
        }
        if (fieldId == 175) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
                return true;
            }
        }
        return false;
    }

    /**
     * Snapshots and zeroes the mask under the lock, so a change that arrives while views are being
     * written sets fresh bits and leads to another pass. All locals start as null, so a null
     * summary or header passes null to every helper.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.math.BigDecimal invoiceHeaderCharged = null;
        java.lang.String invoiceHeaderCode = null;
        VectorDrawableCompat invoiceHeaderBadge = null;
        java.math.BigDecimal invoiceHeaderPending = null;
        java.lang.String invoiceHeaderCodeAux = null;
        int codeAuxTextVisibility = 0;
        java.lang.String invoiceHeaderCustomerName = null;
        java.lang.String summaryTitle = null;
        com.brinerex.sellforge.utils.bitmap.ImageResizer summarySource = null;
        java.lang.String invoiceHeaderImageUrl = null;
        java.lang.String summaryCurrencySymbol = null;
        java.lang.String invoiceHeaderCustomerCode = null;
        java.lang.String invoiceHeaderDate = null;
        android.graphics.drawable.Drawable invoiceHeaderPlaceholder = null;
        java.lang.String invoiceHeaderDealerName = null;
        // The two fields are read once into locals, so every view in this pass uses the same pair
        // of objects.
        com.brinerex.sellforge.base.models.OrderRowLabels summary = mSummary;
        java.math.BigDecimal invoiceHeaderGrandtotal = null;
        com.brinerex.sellforge.invoices.models.InvoiceHeaderEntry invoiceHeader = mInvoiceHeader;

        // 0x3fb7f is every bit except 0x80 and 0x400. Those two drive only the badge and the date,
        // which need no summary value, so a change to either skips the summary getters.
        if ((dirtyFlags & 0x3fb7fL) != 0) {
            if ((dirtyFlags & 0x20067L) != 0) {
                if (summary != null) {
                    // read summary.source
                    summarySource = summary.getSource();
                }
            }
            if ((dirtyFlags & 0x2b30bL) != 0) {
                if (summary != null) {
                    // read summary.title
                    summaryTitle = summary.getTitle();
                }
            }
            if ((dirtyFlags & 0x34813L) != 0) {
                if (summary != null) {
                    // read summary.currencySymbol
                    summaryCurrencySymbol = summary.getCurrencySymbol();
                }
            }
        }
        // 0x3ffff covers all 18 bits that the setters, callbacks and invalidateAll can set, so
        // this block runs whenever anything is dirty; each inner mask then picks the getters its
        // views need.
        if ((dirtyFlags & 0x3ffffL) != 0) {
            if ((dirtyFlags & 0x2010bL) != 0) {
                if (invoiceHeader != null) {
                    // read invoiceHeader.code
                    invoiceHeaderCode = invoiceHeader.getCode();
                }
            }
            if ((dirtyFlags & 0x20813L) != 0) {
                if (invoiceHeader != null) {
                    // read invoiceHeader.grandtotal
                    invoiceHeaderGrandtotal = invoiceHeader.getGrandtotal();
                }
            }
            if ((dirtyFlags & 0x20402L) != 0) {
                if (invoiceHeader != null) {
                    // read invoiceHeader.date
                    invoiceHeaderDate = invoiceHeader.getDate();
                }
            }
            if ((dirtyFlags & 0x2100bL) != 0) {
                if (invoiceHeader != null) {
                    // read invoiceHeader.customerCode
                    invoiceHeaderCustomerCode = invoiceHeader.getCustomerCode();
                }
            }
            if ((dirtyFlags & 0x30013L) != 0) {
                if (invoiceHeader != null) {
                    // read invoiceHeader.pending
                    invoiceHeaderPending = invoiceHeader.getPending();
                }
            }
            if ((dirtyFlags & 0x20067L) != 0) {
                if (invoiceHeader != null) {
                    // read invoiceHeader.placeholder
                    invoiceHeaderPlaceholder = invoiceHeader.getPlaceholder();
                    // read invoiceHeader.imageUrl
                    invoiceHeaderImageUrl = invoiceHeader.getImageUrl();
                }
            }
            if ((dirtyFlags & 0x20082L) != 0) {
                if (invoiceHeader != null) {
                    // read invoiceHeader.badge
                    invoiceHeaderBadge = invoiceHeader.getBadge();
                }
            }
            if ((dirtyFlags & 0x2020bL) != 0) {
                if (invoiceHeader != null) {
                    // read invoiceHeader.codeAux
                    invoiceHeaderCodeAux = invoiceHeader.getCodeAux();
                }
                // Visibility is recomputed only for a new header (0x2), header property 35 (0x200)
                // or a full rebind. A summary change re-renders the text with the new title but
                // leaves visibility alone, since only the header value decides it. A null code
                // gives GONE, including when the header itself is null; any other value keeps the
                // default 0, which is View.VISIBLE.
                if ((dirtyFlags & 0x20202L) != 0) {
                    boolean codeAuxIsNull = invoiceHeaderCodeAux == null;
                    // extra bits record which branch of the null check was taken
                    dirtyFlags |= codeAuxIsNull ? 0x80000L : 0x40000L;
                    if (codeAuxIsNull) {
                        codeAuxTextVisibility = View.GONE;
                    }
                }
            }
            if ((dirtyFlags & 0x2200bL) != 0) {
                if (invoiceHeader != null) {
                    // read invoiceHeader.customerName
                    invoiceHeaderCustomerName = invoiceHeader.getCustomerName();
                }
            }
            if ((dirtyFlags & 0x24013L) != 0) {
                if (invoiceHeader != null) {
                    // read invoiceHeader.charged
                    invoiceHeaderCharged = invoiceHeader.getCharged();
                }
            }
            if ((dirtyFlags & 0x2800bL) != 0) {
                if (invoiceHeader != null) {
                    // read invoiceHeader.dealerName
                    invoiceHeaderDealerName = invoiceHeader.getDealerName();
                }
            }
        }

        // Badge and date use only header values, so their masks hold no summary bits.
        if ((dirtyFlags & 0x20082L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.badgeView, invoiceHeaderBadge);
        }
        // Amounts are formatted before BindingHelper sees them, and the currency symbol goes in
        // the third argument. These masks include 0x1 and 0x10, the summary bits that refresh the
        // symbol; the code-like texts instead react to the title.
        if ((dirtyFlags & 0x24013L) != 0) {
            BindingHelper.setText(this.chargedText, null, summaryCurrencySymbol, null, CurrencyFormatter.formatDecimal(invoiceHeaderCharged));
        }
        // Trace for summary property 202 (0x8): the title is re-read, and code, codeAux, customer
        // code, customer name and dealer name are rewritten, the five views whose masks end in 0b.
        if ((dirtyFlags & 0x2010bL) != 0) {
            BindingHelper.setText(this.codeText, null, null, summaryTitle, invoiceHeaderCode);
        }
        if ((dirtyFlags & 0x20202L) != 0) {
            this.codeAuxText.setVisibility(codeAuxTextVisibility);
        }
        if ((dirtyFlags & 0x2020bL) != 0) {
            BindingHelper.setText(this.codeAuxText, null, null, summaryTitle, invoiceHeaderCodeAux);
        }
        if ((dirtyFlags & 0x2100bL) != 0) {
            BindingHelper.setText(this.customerCodeText, null, null, summaryTitle, invoiceHeaderCustomerCode);
        }
        if ((dirtyFlags & 0x2200bL) != 0) {
            BindingHelper.setText(this.customerNameText, null, null, summaryTitle, invoiceHeaderCustomerName);
        }
        if ((dirtyFlags & 0x20402L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.dateText, invoiceHeaderDate);
        }
        if ((dirtyFlags & 0x2800bL) != 0) {
            BindingHelper.setText(this.dealerNameText, null, null, summaryTitle, invoiceHeaderDealerName);
        }
        // The target size is looked up from resources on every thumbnail pass. The summary's
        // source, the header's URL and its placeholder feed one call, so any of bits 0x1, 0x2,
        // 0x4, 0x20 or 0x40 reloads the image.
        if ((dirtyFlags & 0x20067L) != 0) {
            BindingHelper.loadImage(this.thumbnailView, summarySource, this.thumbnailView.getResources().getDimension(R.dimen.listitem_image_size), invoiceHeaderImageUrl, true, invoiceHeaderPlaceholder, null);
        }
        if ((dirtyFlags & 0x30013L) != 0) {
            BindingHelper.setText(this.pendingText, null, summaryCurrencySymbol, null, CurrencyFormatter.formatDecimal(invoiceHeaderPending));
        }
        if ((dirtyFlags & 0x20813L) != 0) {
            BindingHelper.setText(this.grandTotalText, null, summaryCurrencySymbol, null, CurrencyFormatter.formatDecimal(invoiceHeaderGrandtotal));
        }
    }
}
