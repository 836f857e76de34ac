/*
 * Binds one size-colour entry to a summary row of five text views. setEntry and the entry's
 * property callbacks set bits in dirtyFlags and ask for a rebind. executeBindings takes and clears
 * the bits under the lock, then sets text only on the views whose masks overlap them. Bit 64
 * stands for a full refresh and is part of every mask, as is bit 1, which marks a new or wholly
 * changed entry.
 */
package com.brinerex.sellforge.databinding;

import android.text.SpannableString;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.brinerex.materialwidgets.view.CheckableConstraintLayout;
import com.brinerex.materialwidgets.widget.MaterialTextView;
import com.brinerex.sellforge.orders.models.OrderLineSizesColoursEntry;

public class OrderLineSummaryBindingImpl extends OrderLineSummaryBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    private final CheckableConstraintLayout selectableRoot;
    /**
     * The constructor's invalidateAll call replaces this -1L with 64.
     */
    private long dirtyFlags = -1L;

    public OrderLineSummaryBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Maps 6 tagged views: slot 0 is the root, 1 size name, 2 colour name, 3 units, 4 price
        // and 5 total, as the constructor below unpacks them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private OrderLineSummaryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field slot, used by setEntry's updateRegistration(0, ...).
        super(bindingComponent, root, 1, (MaterialTextView) bindings[2], (MaterialTextView) bindings[4], (MaterialTextView) bindings[1], (MaterialTextView) bindings[5], (MaterialTextView) bindings[3]);
        this.colourNameView.setTag((Object) null);
        this.selectableRoot = (CheckableConstraintLayout) bindings[0];
        this.selectableRoot.setTag((Object) null);
        this.priceView.setTag((Object) null);
        this.sizeNameView.setTag((Object) null);
        this.totalView.setTag((Object) null);
        this.unitsView.setTag((Object) null);

        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only bit 64 is set, and every executeBindings mask includes it, so all five views
            // are refreshed on the next pass.
            this.dirtyFlags = 64L;
        }

        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only variable id 161, the entry, is accepted; any other id changes nothing and returns
        // false.
        if (161 == variableId)
            this.setEntry((OrderLineSizesColoursEntry) variable);
        else variableSet = false;

        return variableSet;
    }

    public void setEntry(OrderLineSizesColoursEntry Entry) {
        // Points slot 0's listener at the new entry, so its property changes arrive in
        // onEntryChanged.
        this.updateRegistration(0, Entry);
        this.entry = Entry;
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }

        this.notifyPropertyChanged(161);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return this.onEntryChanged((OrderLineSizesColoursEntry) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onEntryChanged(OrderLineSizesColoursEntry Entry, int fieldId) {
        // Each property id maps to one bit and one view: 217 to bit 2 (size name), 39 to bit 4
        // (colour name), 248 to bit 8 (units), 183 to bit 16 (price) and 237 to bit 32 (total).
        // fieldId 0 sets bit 1, just as setEntry does.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1L;
            }

            return true;
        } else if (fieldId == 217) {
            synchronized (this) {
                this.dirtyFlags |= 2L;
            }
            return true;
        } else if (fieldId == 39) {
            synchronized (this) {
                this.dirtyFlags |= 4L;
            }
            return true;
        } else if (fieldId == 248) {
            synchronized (this) {
                this.dirtyFlags |= 8L;
            }
            return true;
        } else if (fieldId == 183) {
            synchronized (this) {
                this.dirtyFlags |= 16L;
            }
            return true;
        } else if (fieldId == 237) {
            synchronized (this) {
                this.dirtyFlags |= 32L;
            }
            return true;
        }
        // Other property ids return false and cause no rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Clearing under the lock keeps any bits raised during this pass for the next one.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        SpannableString sizeName = null;
        SpannableString total = null;
        String price = null;
        String units = null;
        SpannableString colourName = null;
        OrderLineSizesColoursEntry entry = this.entry;
        // 127 spans bits 0 to 6, every bit this class sets, so the getters are skipped only when
        // nothing is dirty.
        if ((127L & dirtyFlags) != 0L) {
            if ((dirtyFlags & 97L) != 0L && entry != null) {
                total = entry.getTotal();
            }

            if ((dirtyFlags & 69L) != 0L && entry != null) {
                colourName = entry.getColourName();
            }

            if ((dirtyFlags & 67L) != 0L && entry != null) {
                sizeName = entry.getSizeName();
            }

            // Example: entry property 183 sets bit 16. 16 & 81 (64|16|1) is non-zero, while 97,
            // 69, 67 and 73 all miss bit 16, so only price is read and only priceView is updated.
            if ((dirtyFlags & 81L) != 0L && entry != null) {
                price = entry.getPrice();
            }

            if ((dirtyFlags & 73L) != 0L && entry != null) {
                units = entry.getUnitsOrZero();
            }
        }

        if ((dirtyFlags & 69L) != 0L) {
            // With a null entry, each updated text view is given null text and shows nothing.
            TextViewBindingAdapter.setText(this.colourNameView, colourName);
        }

        if ((dirtyFlags & 81L) != 0L) {
            TextViewBindingAdapter.setText(this.priceView, price);
        }

        if ((dirtyFlags & 67L) != 0L) {
            TextViewBindingAdapter.setText(this.sizeNameView, sizeName);
        }

        if ((dirtyFlags & 97L) != 0L) {
            TextViewBindingAdapter.setText(this.totalView, total);
        }

        if ((dirtyFlags & 73L) != 0L) {
            TextViewBindingAdapter.setText(this.unitsView, units);
        }

    }
}
