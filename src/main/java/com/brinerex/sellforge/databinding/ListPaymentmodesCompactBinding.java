/*
 * Binds one payment-mode list row: a PaymentmodeEntry supplies the icon drawable and the name, and
 * an OrderRowLabels supplies a title, both shown through the icon and title views. The setters and
 * the observable-change callbacks record each change as a bit in mDirtyFlags and request a rebind.
 * executeBindings later takes and clears those bits and updates only the views whose masks match.
 * Bits 1 and 2 mark a new paymentMode or itemInfo, bits 4 and 8 mark payment-mode fields 99 and
 * 153, bit 16 marks item-info field 202, and bit 32 marks a full invalidate. All flag access goes
 * through synchronized(this).
 */
package com.brinerex.sellforge.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;

import com.brinerex.materialwidgets.view.CheckableConstraintLayout;
import com.brinerex.materialwidgets.widget.MaterialTextView;
import com.brinerex.sellforge.base.models.OrderRowLabels;
import com.brinerex.sellforge.maintenance.models.PaymentmodeEntry;
import com.brinerex.sellforge.reports_ok.BindingHelper;

public class ListPaymentmodesCompactBinding extends PaymentModeItemBinding {

    // Included layouts
    private static final ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray viewsWithIds;

    private final CheckableConstraintLayout rootLayout;
    /**
     * Starts with every bit set; the constructor's invalidateAll then narrows it to 32, which
     * every mask in executeBindings includes, so the first pass updates all views.
     */
    private long mDirtyFlags = -1L;

    static {
        includes = null;
        viewsWithIds = null;
    }

    public ListPaymentmodesCompactBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings collects 3 views into an array: index 0 is the root layout, 1 the icon and 2
        // the title, as the private constructor unpacks them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includes, viewsWithIds));
    }

    private ListPaymentmodesCompactBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the number of observed local fields: slot 0 for the payment mode and slot 1 for the
        // item info, matching updateRegistration and onFieldChange.
        super(bindingComponent, root, 2, (ImageView) bindings[1], (MaterialTextView) bindings[2]);
        this.icon.setTag(null);
        this.rootLayout = (CheckableConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.title.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
        this.setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 32L;
        }

        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // 161 and 258 are variable ids; any other id returns false, so the caller learns this
        // layout has no such variable.
        if (161 == variableId) {
            setPaymentMode((PaymentmodeEntry) variable);
        } else if (258 == variableId) {
            setItemInfo((OrderRowLabels) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setPaymentMode(PaymentmodeEntry paymentMode) {
        // Moves the slot-0 change listener to the new entry, so changes on the previous entry no
        // longer mark this row dirty.
        this.updateRegistration(0, paymentMode);
        this.mPaymentMode = paymentMode;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        this.notifyPropertyChanged(161);
        super.requestRebind();
    }

    public void setItemInfo(OrderRowLabels itemInfo) {
        this.updateRegistration(1, itemInfo);
        this.mItemInfo = itemInfo;
        synchronized (this) {
            this.mDirtyFlags |= 2L;
        }
        this.notifyPropertyChanged(258);
        super.requestRebind();
    }

    private boolean onPaymentModeChange(PaymentmodeEntry paymentMode, int fieldId) {
        // Field 0 means the whole object changed; it is handled like a new entry by setting bit 1,
        // which every mask in executeBindings includes.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
            }
            return true;
        }
        // Bit 4 is read only by the icon mask 37, so this change redraws the icon but not the
        // title.
        if (fieldId == 99) {
            synchronized (this) {
                this.mDirtyFlags |= 4L;
            }
            return true;
        }
        // Bit 8 is read only through mask 59, so this change rewrites the title text and leaves
        // the icon alone.
        if (fieldId == 153) {
            synchronized (this) {
                this.mDirtyFlags |= 8L;
            }
            return true;
        }

        // Other field ids return false, so no rebind is requested for them.
        return false;
    }

    private boolean onItemInfoChange(OrderRowLabels itemInfo, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 2L;
            }
            return true;
        } else if (fieldId == 202) {
            synchronized (this) {
                this.mDirtyFlags |= 16L;
            }
            return true;
        }

        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration; fieldId is the property id the
        // observed object reported.
        switch (localFieldId) {
            case 0:
                return onPaymentModeChange((PaymentmodeEntry) object, fieldId);
            case 1:
                return onItemInfoChange((OrderRowLabels) object, fieldId);
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        // Copying and zeroing the flags under the lock means a change arriving during this pass
        // sets fresh bits and schedules another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        PaymentmodeEntry paymentMode = this.mPaymentMode;
        OrderRowLabels itemInfo = this.mItemInfo;
        Drawable drawableIconDrawable = null;
        String paymentModeName = null;
        String itemInfoTitle = null;

        // Example: with dirtyFlags 4 the name test (4 & 59) is 0, so the name stays null, while (4
        // & 37) is nonzero, so only getDrawable runs; the title step below is skipped and the
        // title keeps its text.
        if ((dirtyFlags & 63L) != 0L) {
            // A null paymentMode yields a null name here and a null drawable below, which clears
            // the icon.
            paymentModeName = ((dirtyFlags & 59L) == 0 || paymentMode == null) ? null : paymentMode.getName();
            drawableIconDrawable = ((dirtyFlags & 37L) == 0 || paymentMode == null) ? null : paymentMode.getDrawable();
        }
        if ((dirtyFlags & 59L) != 0) {
            itemInfoTitle = ((dirtyFlags & 59L) == 0 || itemInfo == null) ? null : itemInfo.getTitle();
        }
        if ((dirtyFlags & 37L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.icon, drawableIconDrawable);
        }
        // The title receives both the item-info title and the payment-mode name; how they combine
        // is left to BindingHelper.setText.
        if ((dirtyFlags & 59L) != 0) {
            BindingHelper.setText(
                    this.title,
                    (String) null,
                    (String) null,
                    itemInfoTitle,
                    paymentModeName
            );
        }
    }

}
