/*
 * Keeps a report row's name and description views in step with a ReportEntry. setReport stores the
 * entry, watches it and sets a dirty bit, and property changes that arrive through onFieldChange
 * set narrower bits. executeBindings then rewrites only the views whose mask overlaps the pending
 * bits.
 */
package com.brinerex.sellforge.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ReportEntryBindingImpl extends ReportEntryBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    private final com.brinerex.materialwidgets.view.CheckableConstraintLayout mboundView0;

    public ReportEntryBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Index 0 is the root layout, 1 is nameView and 2 is descriptionView; sViewsWithIds is
        // null, so no view is looked up by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ReportEntryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed object, the report, held in local field slot 0.
        super(bindingComponent, root, 1
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[2]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[1]
            );
        this.descriptionView.setTag(null);
        this.mboundView0 = (com.brinerex.materialwidgets.view.CheckableConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.nameView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment drops any pending bits in favour of 0x8, which both masks 0xd and 0xb
                // include, so both views are redrawn.
                mDirtyFlags = 0x8L;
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
        // 161 is the generated id of the bound entry variable
        if (161 == variableId) {
            setReport((com.brinerex.sellforge.reports_ok.models.ReportEntry) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setReport(com.brinerex.sellforge.reports_ok.models.ReportEntry Report) {
        // Moves the change listener in slot 0 to this report before the field is replaced.
        updateRegistration(0, Report);
        this.mReport = Report;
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
                return onChangeReport((com.brinerex.sellforge.reports_ok.models.ReportEntry) object, fieldId);
        }
        return false;
    }
    private boolean onChangeReport(com.brinerex.sellforge.reports_ok.models.ReportEntry Report, int fieldId) {
        // field id 0 stands for a change of the whole object
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 153) {
            synchronized(this) {
                    // Bit 0x2 is in the name mask 0xb but not in the description mask 0xd, so only
                    // nameView is redrawn.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 82) {
            synchronized(this) {
                    // Bit 0x4 is only in mask 0xd, so a change with id 82 makes executeBindings
                    // call getDescription but not getName.
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        // Other field ids return false, so no rebind is requested for them.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Bits are taken and cleared under the lock, so a change that arrives during this pass
            // sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String reportDescription = null;
        // Read outside the lock. With a null report both strings stay null, and each view whose
        // mask matches is given null text.
        com.brinerex.sellforge.reports_ok.models.ReportEntry report = mReport;
        java.lang.String reportName = null;

        if ((dirtyFlags & 0xfL) != 0) {

            if ((dirtyFlags & 0xdL) != 0) {
                if (report != null) {
                    // read report.description
                    reportDescription = report.getDescription();
                }
            }
            if ((dirtyFlags & 0xbL) != 0) {
                if (report != null) {
                    // read report.name
                    reportName = report.getName();
                }
            }
        }
        if ((dirtyFlags & 0xdL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.descriptionView, reportDescription);
        }
        if ((dirtyFlags & 0xbL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameView, reportName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): report
        flag 1 (0x2L): report.name
        flag 2 (0x4L): report.description
        flag 3 (0x8L): invalidate all
    flag mapping end*/
}
