/*
 * Binds one CustomerBankEntry to a checkable row of two image views and two text views. Setters
 * and property-change callbacks only set bits in mDirtyFlags and ask for a rebind. executeBindings
 * later takes and clears those bits under the lock, re-reads only the getters whose bits are set,
 * and pushes those values into the views. The entry is observed through local slot 0, so its own
 * property changes come back in through onFieldChange.
 */
package com.brinerex.sellforge.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class CustomerBankBindingImpl extends CustomerBankBinding {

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
    @NonNull
    private final ImageView defaultImageView;

    // dirty flag
    private  long mDirtyFlags = -1L;


    public CustomerBankBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots, matching the casts below: index 0 is the root layout, 1 the image, 2 the
        // default image, 3 the name text and 4 the IBAN text.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private CustomerBankBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves the single observer slot that setBankEntry uses.
        super(bindingComponent, root, 1
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[4]
            , (ImageView) bindings[1]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[3]
            );
        // Each mapped view has its tag cleared here; the root instead gets the binding itself
        // through setRootTag.
        this.ibanText.setTag(null);
        this.imageView.setTag(null);
        this.rootLayout = (com.brinerex.materialwidgets.view.CheckableConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.defaultImageView = (ImageView) bindings[2];
        this.defaultImageView.setTag(null);
        this.nameText.setTag(null);
        setRootTag(root);
        // This sets only bit 0x20, which every mask in executeBindings includes, so the first pass
        // writes all four views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment, not an OR: any pending bits are replaced by the one bit
                // that refreshes every view.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The flags start at -1L (all bits set) and only executeBindings zeroes them, so any
            // set bit means some view is stale.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 161 is the only variable id accepted; any other id returns false and leaves the binding
        // unchanged.
        if (161 == variableId) {
            setBankEntry((com.brinerex.sellforge.maintenance.models.CustomerBankEntry) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setBankEntry(@Nullable com.brinerex.sellforge.maintenance.models.CustomerBankEntry BankEntry) {
        // Moves the slot-0 listener from the previous entry to this one, or drops it for null, so
        // later property changes of the new entry reach onFieldChange.
        updateRegistration(0, BankEntry);
        this.mBankEntry = BankEntry;
        synchronized(this) {
            // Bit 0x1 is in all four read masks, so a new entry refreshes every view.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(161);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registered slot; a change reported for any other slot returns false
        // and requests nothing.
        switch (localFieldId) {
            case 0 :
                return onChangeBankEntry((com.brinerex.sellforge.maintenance.models.CustomerBankEntry) object, fieldId);
        }
        return false;
    }
    private boolean onChangeBankEntry(com.brinerex.sellforge.maintenance.models.CustomerBankEntry BankEntry, int fieldId) {
        // fieldId 0 is the all-properties id and is handled like a new entry. Every other id sets
        // one bit that executeBindings tests for exactly one view: 123 sets 0x2 (mask 0x23,
        // image), 131 sets 0x4 (mask 0x25, default drawable), 153 sets 0x8 (mask 0x29, name) and
        // 121 sets 0x10 (mask 0x31, IBAN).
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 123) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 131) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 153) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 121) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        // Unknown ids return false, so no rebind follows.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The bits are taken and cleared in one locked step, so a change that arrives during this
        // pass sets a fresh bit and gets a pass of its own.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // localize variables for thread safety
        com.brinerex.sellforge.maintenance.models.CustomerBankEntry bankEntry = mBankEntry;
        android.graphics.drawable.Drawable imageBankEntry = null;
        java.lang.String nameBankEntry = null;
        android.graphics.drawable.Drawable isDefaultDrawableBankEntry = null;
        java.lang.String ibanBankEntry = null;

        // 0x3f covers all six bits. Example: after only the name changes, dirtyFlags is 0x8, and
        // 0x8 & 0x29 is non-zero, so getName is read and nameText is set; masks 0x23, 0x25 and
        // 0x31 give zero, so the other views are left alone.
        if ((dirtyFlags & 0x3fL) != 0) {
            if ((dirtyFlags & 0x23L) != 0) {
                // With a null entry the local stays null, and the matching view below is handed
                // null instead of being skipped.
                if (bankEntry != null) {
                    // read bankEntry.image
                    imageBankEntry = bankEntry.getImage();
                }
            }
            if ((dirtyFlags & 0x25L) != 0) {
                if (bankEntry != null) {
                    // read bankEntry.isDefaultDrawable
                    isDefaultDrawableBankEntry = bankEntry.getIsDefaultDrawable();
                }
            }
            if ((dirtyFlags & 0x29L) != 0) {
                if (bankEntry != null) {
                    // read bankEntry.name
                    nameBankEntry = bankEntry.getName();
                }
            }
            if ((dirtyFlags & 0x31L) != 0) {
                if (bankEntry != null) {
                    // read bankEntry.iban
                    ibanBankEntry = bankEntry.getIban();
                }
            }
        }
        // Each write uses the same mask as its read, so a view is written only when its value has
        // just been re-read.
        if ((dirtyFlags & 0x31L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.ibanText, ibanBankEntry);
        }
        if ((dirtyFlags & 0x23L) != 0) {
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.imageView, imageBankEntry);
        }
        if ((dirtyFlags & 0x25L) != 0) {
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.defaultImageView, isDefaultDrawableBankEntry);
        }
        if ((dirtyFlags & 0x29L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, nameBankEntry);
        }
    }
    // dirty flag
    /* flag mapping
        flag 0 (0x1L): bankEntry
        flag 1 (0x2L): bankEntry.image
        flag 2 (0x4L): bankEntry.isDefaultDrawable
        flag 3 (0x8L): bankEntry.name
        flag 4 (0x10L): bankEntry.iban
        flag 5 (0x20L): null
    flag mapping end*/
}
