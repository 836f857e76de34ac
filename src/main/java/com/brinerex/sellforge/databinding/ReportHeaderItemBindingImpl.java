/*
 * Shows the title of a report header entry in a single text view and redraws it when the entry is
 * replaced or reports property id 0. The entry is watched in observable slot 0 and kept in the
 * inherited header field. executeBindings copies and clears the dirty mask under the lock, then
 * reads getTitle only when bit 1 (entry changed) or bit 2 (full refresh) is set.
 */
package com.brinerex.sellforge.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.brinerex.materialwidgets.widget.MaterialTextView;
import com.brinerex.sellforge.reports_ok.models.ReportHeaderEntry;

public class ReportHeaderItemBindingImpl extends ReportHeaderBase {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    /**
     * The root view is itself the title text, which is why mapBindings is told there is 1 view.
     */
    private final MaterialTextView titleText;
    private long dirtyFlags = -1;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public ReportHeaderItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private ReportHeaderItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1);
        this.titleText = (MaterialTextView) bindings[0];
        this.titleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 2 is the full-refresh bit; with bit 1 it makes up the mask 3 tested in
            // executeBindings.
            this.dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Any other id returns false and leaves the binding unchanged.
        if (161 == variableId) {
            setReportHeader((ReportHeaderEntry) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setReportHeader(ReportHeaderEntry ReportHeader) {
        updateRegistration(0, ReportHeader);
        // Stored in the inherited header field, which executeBindings reads back; null clears the
        // title to null on the next pass.
        this.header = ReportHeader;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(161);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onReportHeaderChanged((ReportHeaderEntry) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onReportHeaderChanged(ReportHeaderEntry ReportHeader, int fieldId) {
        // Only property id 0 sets bit 1; any other id returns false and causes no rebind.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags2;
        String androidDatabindingCollectionsDynamicReportHeadergetTitle;
        synchronized (this) {
            dirtyFlags2 = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ReportHeaderEntry ReportHeader = this.header;
        // Example: after invalidateAll the mask is 2, so 2 & 3 is nonzero, getTitle is called if a
        // header is set, and titleText gets its result, or null with no header.
        if ((dirtyFlags2 & 3) == 0 || ReportHeader == null) {
            androidDatabindingCollectionsDynamicReportHeadergetTitle = null;
        } else {
            androidDatabindingCollectionsDynamicReportHeadergetTitle = ReportHeader.getTitle();
        }
        if ((dirtyFlags2 & 3) != 0) {
            TextViewBindingAdapter.setText(this.titleText, androidDatabindingCollectionsDynamicReportHeadergetTitle);
        }
    }
}
