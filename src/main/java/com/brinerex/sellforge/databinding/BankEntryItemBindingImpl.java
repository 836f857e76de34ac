/*
 * Binds a customer bank row: an image taken from the entry's drawable, and a title text built from
 * the entry name and the row state's title. Setters and change callbacks only set bits in
 * mDirtyFlags and request a rebind. executeBindings later takes a snapshot of the bits, calls only
 * the getters whose mask matches, and pushes the values into the views. Bit 0x1 marks a new entry,
 * 0x2 a new item state, 0x4 and 0x8 entry property changes, 0x10 an item state property change,
 * and 0x20 a full refresh.
 */
package com.brinerex.sellforge.databinding;

import android.annotation.SuppressLint;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.brinerex.materialwidgets.view.CheckableConstraintLayout;
import com.brinerex.sellforge.reports_ok.BindingHelper;

public class BankEntryItemBindingImpl extends CustomerBankDetailBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No view is looked up by id and nothing is included, so mapBindings finds all three views
        // by their tags alone.
        sViewsWithIds = null;
    }

    // views
    @NonNull
    private final CheckableConstraintLayout container;

    /**
     * Starts with every bit set. The constructor's invalidateAll then narrows it to the
     * full-refresh bit 0x20, and executeBindings clears it to 0 after each pass.
     */
    private long mDirtyFlags = -1L;

    public BankEntryItemBindingImpl(@Nullable DataBindingComponent bindings, @NonNull View root) {
        // mapBindings fills a 3-slot array: index 0 holds the root container, 1 the image view and
        // 2 the title text.
        this(bindings, root, mapBindings(bindings, root, 3, sIncludes, sViewsWithIds));
    }
    @SuppressLint("RestrictedApi")
    private BankEntryItemBindingImpl(DataBindingComponent bindings, View root, Object[] bindingComponent) {
        super(bindings, root, 2
            , (android.widget.ImageView) bindingComponent[1]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindingComponent[2]
            );
        this.imageView.setTag(null);
        this.container = (com.brinerex.materialwidgets.view.CheckableConstraintLayout) bindingComponent[0];
        this.container.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only 0x20 is set, but both view masks (0x25 and 0x3b) include it, so both views
                // are refreshed.
                mDirtyFlags = 0x20L;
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
        // 161: entry variable id, 258: item state variable id
        if (161 == variableId) {
            setEntry((com.brinerex.sellforge.maintenance.models.CustomerBankEntry) variable);
        }
        else if (258 == variableId) {
            setItemState((com.brinerex.sellforge.base.models.OrderRowLabels) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setEntry(@Nullable com.brinerex.sellforge.maintenance.models.CustomerBankEntry Entry) {
        // Moves the change listener from the old entry to this one at local field 0. Passing null
        // only unregisters; the next pass then hands a null drawable and a null name to the view
        // setters.
        updateRegistration(0, Entry);
        this.mBankEntry = Entry;
        synchronized(this) {
            // Bit 0x1 falls in both the image mask 0x25 and the text mask 0x3b, so a new entry
            // refreshes both views.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(161);
        super.requestRebind();
    }
    public void setItemState(@Nullable com.brinerex.sellforge.base.models.OrderRowLabels ItemState) {
        updateRegistration(1, ItemState);
        this.mModel = ItemState;
        synchronized(this) {
            // Bit 0x2 is only in the text mask 0x3b, so a new item state re-reads the title but
            // leaves the image untouched.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(258);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeEntry((com.brinerex.sellforge.maintenance.models.CustomerBankEntry) object, fieldId);
            case 1 :
                return onChangeItemState((com.brinerex.sellforge.base.models.OrderRowLabels) object, fieldId);
        }
        return false;
    }
    /**
     * Maps a property change on the observed entry to a dirty bit; returning true makes the base
     * class schedule a rebind. Field id 0 is the catch-all id and reuses the same bit as replacing
     * the entry.
     */
    private boolean onChangeEntry(com.brinerex.sellforge.maintenance.models.CustomerBankEntry object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 99) {
            synchronized(this) {
                // Example: a change reported with id 99 sets 0x4, which only mask 0x25 contains,
                // so the next pass reloads just the drawable.
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 153) {
            synchronized(this) {
                // 0x8 belongs only to mask 0x3b, so this change re-reads the name and rewrites the
                // title text without touching the image.
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemState(com.brinerex.sellforge.base.models.OrderRowLabels object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 202) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The snapshot and the clear happen under the lock, so any bit another thread sets
            // while the views are being updated survives for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.brinerex.sellforge.maintenance.models.CustomerBankEntry Entry = this.mBankEntry;
        java.lang.String entryName = null;
        com.brinerex.sellforge.base.models.OrderRowLabels ItemState = this.mModel;
        java.lang.String itemStateTitle = null;
        android.graphics.drawable.Drawable entryDrawable = null;

        if ((dirtyFlags & 0x3fL) != 0) {


            if (((dirtyFlags & 0x3bL) != 0)) {

                    if (Entry != null) {
                        // read entry.name
                        entryName = Entry.getName();
                    }
            }
            if (((dirtyFlags & 0x25L) != 0)) {

                    if (Entry != null) {
                        // read entry.drawable
                        entryDrawable = Entry.getDrawable();
                    }
            }
        }
        if ((dirtyFlags & 0x3bL) != 0) {

                if (ItemState != null) {
                    // read itemState.title
                    itemStateTitle = ItemState.getTitle();
                }
        }
        if ((dirtyFlags & 0x25L) != 0) {

            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.imageView, entryDrawable);
        }
        if ((dirtyFlags & 0x3bL) != 0) {

            BindingHelper.setText(this.titleText, (java.lang.String) null, (java.lang.String) null, itemStateTitle, entryName);
        }
    }
}
