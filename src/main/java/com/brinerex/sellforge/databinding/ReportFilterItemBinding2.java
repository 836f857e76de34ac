/*
 * Shows one ReportFilterEntry as a row: a thumbnail drawable, title and value texts, and a clear
 * icon that is visible only while the entry's isFiltered is true. The entry is registered in slot
 * 0, and onChangeFilterEntry maps its notifications to four bits. executeBindings reads and writes
 * only what those bits select. A click on the icon calls onClearClick on whatever entry is bound
 * at that moment. Bit 0x10 is the full-invalidate bit and the only one that attaches the click
 * listener.
 */
package com.brinerex.sellforge.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Binds a ReportFilterEntry to a checkable row; clicks on the icon reach _internalCallbackOnClick with
 * source id 1.
 */
public class ReportFilterItemBinding2 extends ReportFilterItemBinding implements com.brinerex.sellforge.generated.callback.OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No views are found by id; all five slots, the root plus four children, are located
        // through their binding tags.
        sViewsWithIds = null;
    }
    // views
    private final com.brinerex.materialwidgets.view.CheckableRelativeLayout rootLayout;
    // listeners
    private final android.view.View.OnClickListener mCallback1;
    // one bit per binding expression that needs to be re-evaluated
    private long mDirtyFlags = -1L;

    public ReportFilterItemBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Five slots. Slot 0 is the root, and slots 1 to 4 are passed to the superclass in its
        // parameter order.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ReportFilterItemBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[4]
            , (com.brinerex.materialwidgets.widget.AvailableImageView) bindings[1]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[2]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[3]
            );
        this.icon.setTag(null);
        this.thumbnail.setTag(null);
        this.rootLayout = (com.brinerex.materialwidgets.view.CheckableRelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.brinerex.sellforge.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is part of every mask and is the only bit that attaches the click listener.
                // The listener is therefore set on the first pass, and again only after another
                // invalidateAll.
                mDirtyFlags = 0x10L;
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
        // Only variable id 161 is accepted. Other ids return false, and a value of another type
        // makes the cast throw ClassCastException.
        if (161 == variableId) {
            setFilterEntry((com.brinerex.sellforge.reports_ok.models.ReportFilterEntry) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setFilterEntry(com.brinerex.sellforge.reports_ok.models.ReportFilterEntry FilterEntry) {
        // Slot 0 registration routes the entry's notifications here. Bit 0x1 refreshes every view,
        // but not the click listener, which stays attached from the full pass.
        updateRegistration(0, FilterEntry);
        this.filterEntry = FilterEntry;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(161);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        case 0 :
            return onChangeFilterEntry((com.brinerex.sellforge.reports_ok.models.ReportFilterEntry) object, fieldId);
        }
        return false;
    }
    // fieldId is a generated property id of the bound entry
    private boolean onChangeFilterEntry(com.brinerex.sellforge.reports_ok.models.ReportFilterEntry FilterEntry, int fieldId) {
        // fieldId 0 marks the whole entry (0x1). Id 134 sets 0x4, which only mask 0x15 contains,
        // so icon visibility and the available state change. Id 99 sets 0x2 for the thumbnail, and
        // 33 sets 0x8 for the clear drawable. Title and value use mask 0x11, which no single
        // property id reaches, so they refresh only when the entry is replaced, when fieldId 0
        // arrives, or after invalidateAll.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 99) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 134) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 33) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags under the lock, so a change during the pass schedules a new
        // one instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.brinerex.sellforge.reports_ok.models.ReportFilterEntry filterEntry = this.filterEntry;
        java.lang.String titleFilterEntryTitle = null;
        android.graphics.drawable.Drawable filterEntryClearDrawable = null;
        int iconVISIBLEIconGONE = 0;
        android.graphics.drawable.Drawable filterEntryDrawable = null;
        boolean iconSetActiveIsFiltered = false;
        java.lang.String valueFilterEntryValue = null;

        if ((dirtyFlags & 0x1fL) != 0) {
            if ((dirtyFlags & 0x15L) != 0) {
                    // A null entry leaves isFiltered false. The icon then becomes GONE, and the
                    // thumbnail and title are set not available.
                    if (filterEntry != null) {
                        // read filterEntry.isFiltered
                        iconSetActiveIsFiltered = filterEntry.getIsFiltered();
                    }
                if ((dirtyFlags & 0x15L) != 0) {
                    if (iconSetActiveIsFiltered) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }

                    // read (filterEntry.isFiltered) ? (VISIBLE) : (GONE)
                    iconVISIBLEIconGONE = ((iconSetActiveIsFiltered) ? (View.VISIBLE) : (View.GONE));
            }
            if ((dirtyFlags & 0x13L) != 0) {
                    if (filterEntry != null) {
                        // read filterEntry.drawable
                        filterEntryDrawable = filterEntry.getDrawable();
                    }
            }
            if ((dirtyFlags & 0x11L) != 0) {
                    if (filterEntry != null) {
                        // read filterEntry.title
                        titleFilterEntryTitle = filterEntry.getTitle();
                        // read filterEntry.value
                        valueFilterEntryValue = filterEntry.getValue();
                    }
            }
            if ((dirtyFlags & 0x19L) != 0) {
                    if (filterEntry != null) {
                        // read filterEntry.clearDrawable
                        filterEntryClearDrawable = filterEntry.getClearDrawable();
                    }
            }
        }
        // Only a full invalidate (0x10) sets the listener.
        if ((dirtyFlags & 0x10L) != 0) {

            this.icon.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.icon, filterEntryClearDrawable);
        }
        // One flag drives three views so they always agree. When filtered, the icon is VISIBLE and
        // the thumbnail and title are available; otherwise the icon is GONE and both are
        // unavailable.
        if ((dirtyFlags & 0x15L) != 0) {

            this.icon.setVisibility(iconVISIBLEIconGONE);
            this.thumbnail.setMw_state_available(iconSetActiveIsFiltered);
            this.titleText.setMw_state_available(iconSetActiveIsFiltered);
        }
        if ((dirtyFlags & 0x13L) != 0) {

            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.thumbnail, filterEntryDrawable);
        }
        if ((dirtyFlags & 0x11L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, titleFilterEntryTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, valueFilterEntryValue);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View view) {
        // Reads the entry at click time, not at bind time, so a row rebound to another entry
        // clears the entry it now shows. sourceId is not checked because only one callback exists.
        // With no entry bound, the click does nothing.
        com.brinerex.sellforge.reports_ok.models.ReportFilterEntry filterEntry = this.filterEntry;
        boolean filterEntryJavaLangObjectNull = false;
        filterEntryJavaLangObjectNull = (filterEntry) != (null);
        if (filterEntryJavaLangObjectNull) {



            filterEntry.onClearClick();
        }
    }
}
