/*
 * Binds a report sort row to a ReportSortEntry. thumbnail shows the entry's drawable, titleText
 * and subtitleText show its title and value, and icon shows its clear drawable while isSorted is
 * true and is hidden otherwise. setReportSortEntry and onFieldChange mark bits in mDirtyFlags
 * under the lock and request a rebind, and executeBindings drains those bits to update the
 * matching views. mCallback0 is attached to icon only on the invalidate-all pass. Because the
 * callback reads the current entry at click time, it does not need to be reattached when the entry
 * changes.
 */
package com.brinerex.sellforge.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binds a report sort row and handles the clear button click itself through OnClickListener.
 */
public class ReportSortBinding2 extends ReportSortBinding implements com.brinerex.sellforge.generated.callback.OnClickListener.Listener {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No views are mapped by id, so all 5 slots come from binding tags.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final com.brinerex.materialwidgets.view.CheckableRelativeLayout mboundView0;
    /**
     * Created once in the constructor and attached to icon by executeBindings.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback0;

    public ReportSortBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ReportSortBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A count of 1 gives the single observer slot, slot 0, which holds the sort entry.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[4]
            , (com.brinerex.materialwidgets.widget.AvailableImageView) bindings[1]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[2]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[3]
            );
        this.icon.setTag(null);
        this.mboundView0 = (com.brinerex.materialwidgets.view.CheckableRelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.thumbnail.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        setRootTag(root);
        // Position 1 is passed to _internalCallbackOnClick, which ignores it.
        mCallback0 = new com.brinerex.sellforge.generated.callback.OnClickListener(this, 1);
        // This runs after mCallback0 is assigned, so the pass it schedules has a listener to
        // attach.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 appears in every mask (0x19, 0x15, 0x13, 0x11), and it is also the only bit
                // that attaches the click listener.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until the first pass has drained 0x10.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 161 is the only accepted variable; any other id returns false.
        if (161 == variableId) {
            setReportSortEntry((com.brinerex.sellforge.reports_ok.models.ReportSortEntry) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setReportSortEntry(@Nullable com.brinerex.sellforge.reports_ok.models.ReportSortEntry ReportSortEntry) {
        // The slot 0 listener is moved to the new entry before the entry is stored. Bit 0x1 is in
        // all data masks, so a new or null entry rewrites every view except the click listener.
        updateRegistration(0, ReportSortEntry);
        this.sort = ReportSortEntry;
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
                return onChangeReportSortEntry((com.brinerex.sellforge.reports_ok.models.ReportSortEntry) object, fieldId);
        }
        return false;
    }
    private boolean onChangeReportSortEntry(com.brinerex.sellforge.reports_ok.models.ReportSortEntry ReportSortEntry, int fieldId) {
        // Ids 0, 99, 135 and 33 set 0x1, 0x2, 0x4 and 0x8, that is, the whole entry, drawable,
        // isSorted and clearDrawable. No id maps to the title or value, so those refresh only
        // through 0x1 or 0x10.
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
        else if (fieldId == 135) {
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
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Zeroing under the lock keeps any bits set during the pass for the next one.
            mDirtyFlags = 0;
        }
        java.lang.String androidxDatabindingViewDataBindingSafeUnboxReportSortEntryTitle = null;
        android.graphics.drawable.Drawable androidxDatabindingViewDataBindingSafeUnboxReportSortEntryClearDrawable = null;
        int viewIsSortedViewGoneViewVisible = 0;
        android.graphics.drawable.Drawable androidxDatabindingViewDataBindingSafeUnboxReportSortEntryDrawable = null;
        com.brinerex.sellforge.reports_ok.models.ReportSortEntry sort = this.sort;
        java.lang.String androidxDatabindingViewDataBindingSafeUnboxReportSortEntryValue = null;
        // Defaults to false, so a null entry hides icon and clears the available state on
        // thumbnail and titleText.
        boolean viewIsSorted = false;

        if ((dirtyFlags & 0x1fL) != 0) {


            // 0x13 is invalidate-all, drawable or a new entry.
            if (((dirtyFlags & 0x13L) != 0)) {
                    if (sort != null) {
                        // read sort.drawable
                        androidxDatabindingViewDataBindingSafeUnboxReportSortEntryDrawable = sort.getDrawable();
                    }
            }
            // 0x15 is invalidate-all, isSorted or a new entry. For example, an isSorted event sets
            // 0x4, and 0x4 & 0x15 is nonzero, so visibility and available state are recomputed
            // together.
            if ((dirtyFlags & 0x15L) != 0) {
                if (sort != null) {
                    // read sort.isSorted
                    viewIsSorted = sort.getIsSorted();
                }
                if(viewIsSorted) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }


                // read sort.isSorted ? View.VISIBLE : View.GONE
                viewIsSortedViewGoneViewVisible = ((viewIsSorted) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }


            // Title and value share the 0x11 mask, so both are read together, only for a new entry
            // or invalidate-all.
            if (((dirtyFlags & 0x11L) != 0)) {
                    if (sort != null) {
                        // read sort.title
                        androidxDatabindingViewDataBindingSafeUnboxReportSortEntryTitle = sort.getTitle();
                        // read sort.value
                        androidxDatabindingViewDataBindingSafeUnboxReportSortEntryValue = sort.getValue();
                    }
            }

            // 0x19 is invalidate-all, clearDrawable or a new entry.
            if (((dirtyFlags & 0x19L) != 0)) {
                    if (sort != null) {
                        // read sort.clearDrawable
                        androidxDatabindingViewDataBindingSafeUnboxReportSortEntryClearDrawable = sort.getClearDrawable();
                    }
            }
        }
        if ((dirtyFlags & 0x19L) != 0) {
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.icon, androidxDatabindingViewDataBindingSafeUnboxReportSortEntryClearDrawable);
        }
        if ((dirtyFlags & 0x15L) != 0) {
            // Visibility and both setMw_state_available calls use the same isSorted value from
            // this pass.
            this.icon.setVisibility(viewIsSortedViewGoneViewVisible);
            this.thumbnail.setMw_state_available(viewIsSorted);
            this.titleText.setMw_state_available(viewIsSorted);
        }
        if ((dirtyFlags & 0x10L) != 0) {
            // This runs only on invalidate-all, so the listener is set once and is not reapplied
            // when the entry or its fields change.
            this.icon.setOnClickListener(mCallback0);
        }
        if ((dirtyFlags & 0x13L) != 0) {
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.thumbnail, androidxDatabindingViewDataBindingSafeUnboxReportSortEntryDrawable);
        }
        if ((dirtyFlags & 0x11L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, androidxDatabindingViewDataBindingSafeUnboxReportSortEntryTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, androidxDatabindingViewDataBindingSafeUnboxReportSortEntryValue);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int position, View view) {
        // The entry is read at click time rather than when the listener is attached, so a click
        // always acts on the entry bound now.
        com.brinerex.sellforge.reports_ok.models.ReportSortEntry sort = this.sort;
        // sort != null
        boolean sortJavaLangObjectNull = false;



        sortJavaLangObjectNull = (sort) != (null);
        // When no entry is bound, a click does nothing.
        if (sortJavaLangObjectNull) {


            sort.onClearClick();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): sort
        flag 1 (0x2L): sort.drawable
        flag 2 (0x4L): sort.isSorted
        flag 3 (0x8L): sort.clearDrawable
        flag 4 (0x10L): invalidate all
        flag 5 (0x20L): sort.isSorted ? View.VISIBLE : View.GONE == View.GONE
        flag 6 (0x40L): sort.isSorted ? View.VISIBLE : View.GONE == View.VISIBLE
    flag mapping end*/
}
