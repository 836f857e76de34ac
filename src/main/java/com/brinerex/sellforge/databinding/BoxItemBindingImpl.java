/*
 * Binds a box row's code text, name text and box icon to a BoxEntry and an OrderRowLabels through
 * a mask of pending changes. Setters and the observer callbacks set bits in mDirtyFlags and
 * request a rebind. executeBindings takes and clears the mask and updates only the views whose
 * mask overlaps it. The thumbnail is looked up by id and is never bound from the models. Every
 * read or write of mDirtyFlags happens inside a lock on the instance.
 */
package com.brinerex.sellforge.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;

import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.models.OrderRowLabels;
import com.brinerex.sellforge.maintenance.models.BoxEntry;

public class BoxItemBindingImpl extends BoxItemBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // R.id.check maps to slot 4, so that view is found by its id rather than by a binding tag.
        // It is passed on as the thumbnail and, unlike the other views, its tag is not cleared.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.check, 4);
    }
    private final com.brinerex.materialwidgets.view.CheckableConstraintLayout rootLayout;

    public BoxItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // There are 5 slots: the root at 0, the box icon at 1, the code text at 2, the name text
        // at 3 and the id-found view at 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private BoxItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 2
            , (android.widget.ImageView) bindings[4]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[2]
            , (android.widget.ImageView) bindings[1]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[3]
            );
        this.codeText.setTag(null);
        this.boxIcon.setTag(null);
        this.rootLayout = (com.brinerex.materialwidgets.view.CheckableConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.nameText.setTag(null);
        setRootTag(root);
        // The first pass runs with the full-rebind bit, so all three bound views are written even
        // when no model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 is in every view mask, so this one bit refreshes the code text, name text
                // and icon.
                mDirtyFlags = 0x40L;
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
        // Here variable id 161 selects the box entry. Other ids return false, so callers know this
        // layout lacks them.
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
        // This must come before the field assignment and the dirty bit, so later property changes
        // of this object reach onFieldChange as local field 0.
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
        this.itemInfo = ItemInfo;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Bit 0x2 is in 0x6b and 0x73 but not in 0x45, so new labels rewrite both texts and leave
        // the icon alone.
        notifyPropertyChanged(258);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // A true return marks the binding dirty and has the base class schedule a pass. False
        // means the change does not affect this row.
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
            // Field id 0 stands for a change to all properties, so it is handled like a new entry.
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
            case 34: {
                synchronized(this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
            case 153: {
                synchronized(this) {
                    mDirtyFlags |= 0x10L;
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
            // Both texts use the title, so this bit sits in both text masks.
            case 202: {
                synchronized(this) {
                    mDirtyFlags |= 0x20L;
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
            // Taking a snapshot and then clearing keeps any change that arrives mid-pass for the
            // next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String boxEntryCode = null;
        java.lang.String itemInfoSubTitle = null;
        com.brinerex.sellforge.maintenance.models.BoxEntry boxEntry = this.boxEntry;
        java.lang.String boxEntryName = null;
        Drawable boxEntryDrawable = null;
        com.brinerex.sellforge.base.models.OrderRowLabels itemInfo = this.itemInfo;

        // With a null entry or null labels the getters are skipped and null reaches the views,
        // which clears the previous row's content.
        if ((dirtyFlags & 0x7fL) != 0) {
            // 0x6b is full rebind, title, the code field, new labels and a new entry. For example,
            // a name change alone sets 0x10, which misses this mask, so the code is not read.
            if ((dirtyFlags & 0x6bL) != 0) {
                if (boxEntry != null) {
                    // read boxEntry.code
                    boxEntryCode = boxEntry.getCode();
                }
            }
            if ((dirtyFlags & 0x45L) != 0) {
                if (boxEntry != null) {
                    // read boxEntry.drawable
                    boxEntryDrawable = boxEntry.getDrawable();
                }
            }
            if ((dirtyFlags & 0x73L) != 0) {
                if (boxEntry != null) {
                    // read boxEntry.name
                    boxEntryName = boxEntry.getName();
                }
            }
        }
        // 0x7b is the union of the two text masks, since each text uses the title.
        if ((dirtyFlags & 0x7bL) != 0) {
                if (itemInfo != null) {
                    // read itemInfo.title
                    itemInfoSubTitle = itemInfo.getTitle();
                }
        }
        if ((dirtyFlags & 0x6bL) != 0) {
            // Both texts pass the labels title as the third argument and the entry value as the
            // fourth, with the first two always null.
            com.brinerex.sellforge.reports_ok.BindingHelper.setText(this.codeText, (java.lang.String) null, (java.lang.String) null, itemInfoSubTitle, boxEntryCode);
        }
        if ((dirtyFlags & 0x45L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.boxIcon, boxEntryDrawable);
        }
        if ((dirtyFlags & 0x73L) != 0) {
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
        0x8L: boxEntry field 34 (code)
        0x10L: boxEntry field 153 (name)
        0x20L: itemInfo field 202 (title)
        0x40L: full rebind
    */
}
