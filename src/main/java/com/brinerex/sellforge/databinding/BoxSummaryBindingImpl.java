/*
 * Binds a box summary row's icon and name text to a BoxEntry and an OrderRowLabels. Setters and
 * observer callbacks only record changes as bits in mDirtyFlags and request a rebind.
 * executeBindings then clears the mask and updates only the views whose mask overlaps what was
 * recorded. Access to the mask is locked on the instance, so changes recorded during a pass are
 * kept for the next one.
 */
package com.brinerex.sellforge.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;

import com.brinerex.sellforge.base.models.OrderRowLabels;
import com.brinerex.sellforge.maintenance.models.BoxEntry;

public class BoxSummaryBindingImpl extends BoxSummaryBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private final com.brinerex.materialwidgets.view.CheckableConstraintLayout rootLayout;

    public BoxSummaryBindingImpl(DataBindingComponent bindingComponent, View root) {
        // There are 3 slots: the root at 0, the icon at 1 and the name text at 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private BoxSummaryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the count of observed objects, matching registration slots 0 and 1.
        super(bindingComponent, root, 2
            , (android.widget.ImageView) bindings[1]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[2]
            );
        this.icon.setTag(null);
        this.rootLayout = (com.brinerex.materialwidgets.view.CheckableConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.nameText.setTag(null);
        setRootTag(root);
        // The first pass uses the full-rebind bit, so both views are written even before any model
        // is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is in both view masks, 0x25 and 0x3b, so this one bit refreshes both views.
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Any id other than 161 or 258 returns false.
        if (161 == variableId) {
            setBoxEntry((BoxEntry) variable);
        }
        else if (258 == variableId) {
            setItemInfo((OrderRowLabels) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setBoxEntry(BoxEntry BoxEntry) {
        // Registering before storing routes property changes of the new entry to onFieldChange as
        // local field 0, instead of those of the entry it replaces.
        updateRegistration(0, BoxEntry);
        this.boxEntry = BoxEntry;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(161);
        super.requestRebind();
    }
    public void setItemInfo(OrderRowLabels ItemInfo) {
        updateRegistration(1, ItemInfo);
        // Bit 0x2 is only in 0x3b, so new labels refresh the name text and not the icon.
        this.itemInfo = ItemInfo;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(258);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns true only for listed field ids, which makes the base class schedule a pass.
        switch (localFieldId) {
            case 0 :
                return onBoxEntryChanged((BoxEntry) object, fieldId);
            case 1 :
                return onItemInfoChanged((OrderRowLabels) object, fieldId);
        }
        return false;
    }
    private boolean onBoxEntryChanged(BoxEntry BoxEntry, int fieldId) {
        switch (fieldId) {
            // Field id 0 means all properties changed, so it counts as a new entry.
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case 99: {
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
            // Field 153 sets 0x8, which is only in 0x3b, so a name change leaves the icon alone.
            case 153: {
                synchronized(this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onItemInfoChanged(OrderRowLabels ItemInfo, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
            case 202: {
                synchronized(this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and then clearing under the lock keeps a change made during this pass for
            // the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String boxEntryName = null;
        java.lang.String itemInfoSubTitle = null;
        com.brinerex.sellforge.maintenance.models.BoxEntry boxEntry = this.boxEntry;
        Drawable boxEntryDrawable = null;
        com.brinerex.sellforge.base.models.OrderRowLabels itemInfo = this.itemInfo;

        // A null model skips its getters, so null is sent to the views and the previous content is
        // cleared.
        if ((dirtyFlags & 0x3fL) != 0) {
            // 0x3b is full rebind, title, the name field, new labels and a new entry, because the
            // name text uses both objects.
            if ((dirtyFlags & 0x3bL) != 0) {
                if (boxEntry != null) {
                    // read boxEntry.name
                    boxEntryName = boxEntry.getName();
                }
            }
            if ((dirtyFlags & 0x25L) != 0) {
                if (boxEntry != null) {
                    // read boxEntry.drawable
                    boxEntryDrawable = boxEntry.getDrawable();
                }
            }
        }
        // The title is read outside the entry block because it depends on the labels, not the
        // entry.
        if ((dirtyFlags & 0x3bL) != 0) {
                if (itemInfo != null) {
                    // read itemInfo.title
                    itemInfoSubTitle = itemInfo.getTitle();
                }
        }
        if ((dirtyFlags & 0x25L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.icon, boxEntryDrawable);
        }
        if ((dirtyFlags & 0x3bL) != 0) {
            // The labels title goes in the third argument and the entry name in the fourth; the
            // first two are always null.
            com.brinerex.sellforge.reports_ok.BindingHelper.setText(this.nameText, (java.lang.String) null, (java.lang.String) null, itemInfoSubTitle, boxEntryName);
        }
    }
    /**
     * The constructor's call to invalidateAll replaces this starting value.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* dirty flags
        0x1L: boxEntry
        0x2L: itemInfo
        0x4L: boxEntry field 99 (drawable)
        0x8L: boxEntry field 153 (name)
        0x10L: itemInfo field 202 (title)
        0x20L: full rebind
    */
}
