/*
 * Binds one order-header row: an OrderRowLabels summary supplies title prefixes, a currency symbol
 * and an image source, while an OrderHeaderEntry supplies the order's own fields, and together
 * they fill fifteen mapped views. Setters and change callbacks only OR bits into mDirtyFlags under
 * the object's lock and then ask for a rebind. executeBindings later takes and clears those bits,
 * calls only the getters whose bits are set, and writes only the views whose masks match. Bits 0x1
 * and 0x2 stand for the whole summary and the whole header, 0x4 to 0x80000 for single fields, and
 * 0x100000 for a full refresh.
 */
package com.brinerex.sellforge.databinding;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.brinerex.materialwidgets.view.CheckableConstraintLayout;
import com.brinerex.materialwidgets.widget.MaterialTextView;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.models.OrderHeaderEntry;
import com.brinerex.sellforge.base.models.OrderRowLabels;
import com.brinerex.sellforge.reports_ok.BindingHelper;
import com.brinerex.sellforge.utils.formatting.CurrencyFormatter;
import com.brinerex.sellforge.utils.bitmap.ImageResizer;

import java.math.BigDecimal;

/**
 * The view references live in OrderHeaderBinding; this class adds the dirty-bit bookkeeping and
 * the binding pass that fills those views.
 */
public class OrderHeaderItemBinding extends OrderHeaderBinding {

    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps the one view that is found by id to its slot in the bindings array; slot 14 is the
     * check view handed to the superclass first, which is why it is not re-tagged below.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.check, 14);
    }

    /**
     * Starts with every bit set, and the constructor then narrows it to the full-refresh bit
     * through invalidateAll.
     */
    private long mDirtyFlags = -1L;

    // views
    private final CheckableConstraintLayout rootLayout;
    private final ImageView badgeImage;

    public OrderHeaderItemBinding(DataBindingComponent bindingComponent, View root) {
        // Collects the layout's views into an array of 15 slots, indexed by the numbers used in
        // the private constructor below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }

    private OrderHeaderItemBinding(DataBindingComponent bindingComponent, View root, final Object[] bindings) {
        // The 2 is the number of observed objects: slot 0 holds the summary and slot 1 the header,
        // matching the updateRegistration calls in the setters.
        super(bindingComponent, root, 2,
                (ImageView) bindings[14],
                (MaterialTextView) bindings[11],
                (MaterialTextView) bindings[4],
                (MaterialTextView) bindings[7],
                (MaterialTextView) bindings[8],
                (MaterialTextView) bindings[5],
                (MaterialTextView) bindings[10],
                (ImageView) bindings[1],
                (MaterialTextView) bindings[12],
                (ImageView) bindings[2],
                (ImageView) bindings[3],
                (MaterialTextView) bindings[6],
                (MaterialTextView) bindings[9]
        );

        this.firstText.setTag(null);
        this.secondText.setTag(null);
        this.thirdText.setTag(null);
        this.fourthText.setTag(null);
        this.fifthText.setTag(null);
        this.sixthText.setTag(null);
        this.secondIcon.setTag(null);
        this.seventhText.setTag(null);

        this.rootLayout = (CheckableConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);

        this.badgeImage = (ImageView) bindings[13];
        this.badgeImage.setTag(null);

        this.thirdIcon.setTag(null);
        this.fourthIcon.setTag(null);
        this.eighthText.setTag(null);
        this.ninthText.setTag(null);

        this.setRootTag(root);

        // Schedules the first full bind, so every view gets a value even before any variable is
        // set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so pending single-field bits are dropped; 0x100000 is in
            // every view mask in executeBindings, so the next pass rewrites all views.
            mDirtyFlags = 0x100000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {

        // Unknown ids return false, so the caller can tell that the variable is not held here; a
        // value of the wrong type for a known id throws ClassCastException at the cast.
        if (258 == variableId) {
            setSummary((OrderRowLabels) variable);
        } else if (161 == variableId) {
            setOrderHeader((OrderHeaderEntry) variable);
        } else {
            return false;
        }

        return true;
    }

    public void setSummary(OrderRowLabels summary) {
        // Slot 0 moves observation to the new summary, so later field changes on it reach
        // onFieldChange with localFieldId 0.
        updateRegistration(0, summary);
        this.item = summary;

        synchronized (this) {
            // Bit 0x1 is in every mask that reads the summary, so all summary-based views refresh.
            mDirtyFlags |= 0b1L;
        }
        notifyPropertyChanged(258);
        super.requestRebind();
    }

    public void setOrderHeader(OrderHeaderEntry header) {
        updateRegistration(1, header);

        this.header = header;

        synchronized (this) {
            // Bit 0x2 is in every header-based mask, so one call refreshes every header view,
            // including the badge and both sent-status icons.
            mDirtyFlags |= 0b10L;
        }

        notifyPropertyChanged(161);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {

        // localFieldId is the slot given to updateRegistration; when this returns true the base
        // class requests a rebind, and false leaves the binding untouched.
        switch (localFieldId) {
            case 0:
                return onSummaryChanged((OrderRowLabels) object, fieldId);

            case 1:
                return onOrderHeaderChanged((OrderHeaderEntry) object, fieldId);

        }

        return false;
    }

    private boolean onSummaryChanged(OrderRowLabels object, int fieldId) {

        // Field id 0 means the whole summary changed, so it sets the same bit as setSummary; each
        // other known id sets one bit that only the views depending on that field test.
        if (0 == fieldId) {
            synchronized (this) {
                mDirtyFlags |= 0b1L;
            }
            return true;
        }

        if (124 == fieldId) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }

        if (202 == fieldId) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }

        if (47 == fieldId) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onOrderHeaderChanged(OrderHeaderEntry object, int fieldId) {

        // Same scheme as the summary: id 0 marks the whole header, and each known field id gets
        // its own bit, from 0x20 up to 0x80000.
        if (0 == fieldId) {
            synchronized (this) {
                mDirtyFlags |= 0b10L;
            }
            return true;
        }

        if (126 == fieldId) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }

        if (179 == fieldId) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }

        if (206 == fieldId) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }

        if (204 == fieldId) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }

        if (205 == fieldId) {
            synchronized (this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }

        if (34 == fieldId) {
            synchronized (this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        }

        if (60 == fieldId) {
            synchronized (this) {
                mDirtyFlags |= 0x800L;
            }
            return true;
        }

        if (228 == fieldId) {
            synchronized (this) {
                mDirtyFlags |= 0x1000L;
            }
            return true;
        }

        if (53 == fieldId) {
            synchronized (this) {
                mDirtyFlags |= 0x2000L;
            }
            return true;
        }

        if (57 == fieldId) {
            synchronized (this) {
                mDirtyFlags |= 0x4000L;
            }
            return true;
        }

        if (115 == fieldId) {
            synchronized (this) {
                mDirtyFlags |= 0x8000L;
            }
            return true;
        }

        if (76 == fieldId) {
            synchronized (this) {
                mDirtyFlags |= 0x10000L;
            }
            return true;
        }

        if (32 == fieldId) {
            synchronized (this) {
                mDirtyFlags |= 0x20000L;
            }
            return true;
        }

        if (142 == fieldId) {
            synchronized (this) {
                mDirtyFlags |= 0x40000L;
            }
            return true;
        }

        if (152 == fieldId) {
            synchronized (this) {
                mDirtyFlags |= 0x80000L;
            }
            return true;
        }

        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;

        // Taking and zeroing the flags under the lock means a change that arrives while views are
        // being written sets a fresh bit and gets its own later pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        final OrderRowLabels summary = this.item;
        final OrderHeaderEntry header = this.header;

        ImageResizer source;
        String summaryTitle;
        String currencySymbol;

        // 0x13f47f is the union of the three summary masks below, so the summary is not read at
        // all when no view that uses it is dirty.
        if ((dirtyFlags & 0x13f47fL) != 0) {
            // Example: a change to summary field 124 sets 0x4, which is in 0x100067 and so reloads
            // source, but not in 0x13640b, so the title is not read; a null summary leaves all
            // three values null.
            if ((dirtyFlags & 0x100067L) != 0 && summary != null) {
                source = summary.getSource();
            } else {
                source = null;
            }

            if ((dirtyFlags & 0x13640bL) != 0 && summary != null) {
                summaryTitle = summary.getTitle();
            } else {
                summaryTitle = null;
            }

            if ((dirtyFlags & 0x109013L) != 0 && summary != null) {
                currencySymbol = summary.getCurrencySymbol();
            } else {
                currencySymbol = null;
            }
        } else {
            currencySymbol = null;
            summaryTitle = null;
            source = null;
        }

        String orderCode;
        BigDecimal subtotalDiscount;
        SpannableString labelName;
        String orderDate;
        String customerName;
        String city;
        String customerCode;
        Drawable sendedDrawable;
        Drawable placeholder;
        String imageUrl;
        BigDecimal total;
        String dealerName;

        int sendedCustomerVisibility;
        int sendedDealerVisibility;
        int multiorderVisibility;

        // 0x1fffff covers every bit up to the full-refresh bit, so this branch runs whenever
        // anything is dirty; each getter inside is still guarded by its own mask.
        if ((dirtyFlags & 0x1fffffL) != 0) {
            orderCode = (dirtyFlags & 0x10040bL) != 0 && header != null ? header.getCode() : null;
            subtotalDiscount = (dirtyFlags & 0x101013L) != 0 && header != null ? header.getSubtotalDiscount() : null;
            labelName = (dirtyFlags & 0x140002L) != 0 && header != null ? header.getLabelName() : null;
            orderDate = (dirtyFlags & 0x100802L) != 0 && header != null ? header.getDate() : null;

            // A null header counts as not sent, so the icon gets View.GONE; 0 is View.VISIBLE.
            long sendedCustomerFlags = dirtyFlags & 0x100102L;
            if (sendedCustomerFlags != 0) {
                boolean sendedCustomer = header != null && header.isSendedCustomer();
                if (sendedCustomerFlags != 0) {
                    // records which branch of the condition was taken
                    dirtyFlags |= sendedCustomer ? 0x400000L : 0x200000L;
                }
                sendedCustomerVisibility = sendedCustomer ? 0 : View.GONE;
            } else {
                sendedCustomerVisibility = 0;
            }

            customerName = (dirtyFlags & 0x10400bL) != 0 && header != null ? header.getCustomerName() : null;
            city = (dirtyFlags & 0x12000bL) != 0 && header != null ? header.getCity() : null;

            // The multi-order badge follows the same rule: shown only for a non-null header whose
            // isMultiorder is true, otherwise GONE.
            long multiorderFlags = dirtyFlags & 0x180002L;
            if (multiorderFlags != 0) {
                boolean multiorder = header != null && header.isMultiorder();
                if (multiorderFlags != 0) {
                    dirtyFlags |= multiorder ? 0x1000000L : 0x800000L;
                }
                multiorderVisibility = multiorder ? 0 : View.GONE;
            } else {
                multiorderVisibility = 0;
            }

            customerCode = (dirtyFlags & 0x10200bL) != 0 && header != null ? header.getCustomerCode() : null;
            sendedDrawable = (dirtyFlags & 0x100082L) != 0 && header != null ? header.getSendedDrawable() : null;

            long sendedDealerFlags = dirtyFlags & 0x100202L;
            if (sendedDealerFlags != 0) {
                boolean sendedDealer = header != null && header.isSendedDealer();
                if (sendedDealerFlags != 0) {
                    dirtyFlags |= sendedDealer ? 0x4000000L : 0x2000000L;
                }
                sendedDealerVisibility = sendedDealer ? 0 : View.GONE;
            } else {
                sendedDealerVisibility = 0;
            }

            // Placeholder and image URL share the image mask 0x100067 with the summary's source,
            // since all three feed the same loadImage call.
            if ((dirtyFlags & 0x100067L) != 0 && header != null) {
                placeholder = header.getPlaceholder();
                imageUrl = header.getImageUrl();
            } else {
                placeholder = null;
                imageUrl = null;
            }

            total = (dirtyFlags & 0x108013L) != 0 && header != null ? header.getGrandTotal() : null;
            dealerName = (dirtyFlags & 0x11000bL) != 0 && header != null ? header.getDealerName() : null;
        } else {
            dealerName = null;
            orderDate = null;
            customerName = null;
            orderCode = null;
            subtotalDiscount = null;
            placeholder = null;
            imageUrl = null;
            total = null;
            labelName = null;
            city = null;
            customerCode = null;
            sendedDrawable = null;
            sendedDealerVisibility = 0;
            sendedCustomerVisibility = 0;
            multiorderVisibility = 0;
        }

        // Worked mask: 0x12000b = 0x100000 | 0x20000 | 0x8 | 0x2 | 0x1, so firstText is rewritten
        // on a full refresh, a change to header field 32 or summary field 202, or either setter;
        // it pairs the summary title with the city.
        if ((dirtyFlags & 0x12000bL) != 0) {
            BindingHelper.setText(this.firstText, null, null, summaryTitle, city);
        }
        if ((dirtyFlags & 0x10040bL) != 0) {
            BindingHelper.setText(this.secondText, null, null, summaryTitle, orderCode);
        }
        if ((dirtyFlags & 0x10200bL) != 0) {
            BindingHelper.setText(this.thirdText, null, null, summaryTitle, customerCode);
        }
        if ((dirtyFlags & 0x10400bL) != 0) {
            BindingHelper.setText(this.fourthText, null, null, summaryTitle, customerName);
        }
        // Date and label name are written as they are, without the summary title, so their masks
        // hold no summary bits.
        if ((dirtyFlags & 0x100802L) != 0) {
            TextViewBindingAdapter.setText(this.fifthText, orderDate);
        }
        if ((dirtyFlags & 0x11000bL) != 0) {
            BindingHelper.setText(this.sixthText, null, null, summaryTitle, dealerName);
        }
        // The image is sized to the listitem_image_size dimension and loaded from the summary's
        // source together with the header's URL and placeholder.
        if ((dirtyFlags & 0x100067L) != 0) {
            BindingHelper.loadImage(this.secondIcon, source,
                    this.secondIcon.getResources().getDimension(R.dimen.listitem_image_size),
                    imageUrl, true, placeholder, null);
        }
        if ((dirtyFlags & 0x140002L) != 0) {
            TextViewBindingAdapter.setText(this.seventhText, labelName);
        }
        if ((dirtyFlags & 0x180002L) != 0) {
            this.badgeImage.setVisibility(multiorderVisibility);
        }
        // Both sent-status icons show the same drawable; their visibility is set separately below
        // from the customer and dealer flags.
        if ((dirtyFlags & 0x100082L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.thirdIcon, sendedDrawable);
            ImageViewBindingAdapter.setImageDrawable(this.fourthIcon, sendedDrawable);
        }
        if ((dirtyFlags & 0x100102L) != 0) {
            this.thirdIcon.setVisibility(sendedCustomerVisibility);
        }
        if ((dirtyFlags & 0x100202L) != 0) {
            this.fourthIcon.setVisibility(sendedDealerVisibility);
        }
        // Both amount views depend on both objects: 0x101013 holds summary bits 0x1 and 0x10 for
        // the currency symbol and header bits 0x2 and 0x1000 for the subtotal discount.
        if ((dirtyFlags & 0x101013L) != 0) {
            BindingHelper.setText(this.eighthText, null, currencySymbol, null,
                    CurrencyFormatter.formatDecimal(subtotalDiscount));
        }
        // Same pattern for the grand total, whose header field bit is 0x8000.
        if ((dirtyFlags & 0x108013L) != 0) {
            BindingHelper.setText(this.ninthText, null, currencySymbol, null,
                    CurrencyFormatter.formatDecimal(total));
        }
    }

}
