/*
 * A concrete binding that writes a ReportHeaderEntry's title into the header text view. Two dirty
 * bits drive it: 0x1 for a new entry or a whole-entry change notice, and 0x2 for a full refresh
 * set by invalidateAll. Either bit makes executeBindings read the title again. The bits are read
 * and cleared under the instance lock, so updates made during binding lead to another pass.
 */
package com.brinerex.sellforge.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.brinerex.materialwidgets.widget.MaterialTextView;
import com.brinerex.sellforge.reports_ok.models.ReportHeaderEntry;

public class AdapterReportdetailsHeaderBindingImpl extends AdapterReportdetailsHeaderBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final MaterialTextView mboundView0;
    /**
     * Starts with every bit set; the constructor's invalidateAll then narrows it to 0x2.
     */
    private long mDirtyFlags = -1L;

    public AdapterReportdetailsHeaderBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Only one view, the root at index 0, is mapped.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private AdapterReportdetailsHeaderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1);
        this.mboundView0 = (MaterialTextView) bindings[0];
        // The tag is cleared after mapBindings has used it to find the view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 137 is the generated id of the "obj" variable
        if (137 == variableId) {
            setObj((ReportHeaderEntry) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setObj(@Nullable ReportHeaderEntry Obj) {
        // Registers a listener on the entry as local field 0 so that its change notices arrive at
        // onFieldChange.
        updateRegistration(0, Obj);
        this.mObj = Obj;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(137);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeObj((ReportHeaderEntry) object, fieldId);
        }
        return false;
    }
    private boolean onChangeObj(ReportHeaderEntry Obj, int fieldId) {
        // Only property id 0, a notice that the whole entry changed, marks the row dirty. A notice
        // for any single property returns false and leaves the shown title unchanged.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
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
            // Clearing the bits inside the lock lets a change arriving mid-bind set them again for
            // a later pass.
            mDirtyFlags = 0;
        }
        // field currently used value
         ReportHeaderEntry obj = mObj;
        // field currently used value
        String objTitle = null;



        // 0x3 covers both bits, so the title is recomputed on any pending change. A null entry
        // produces null text.
        if ((dirtyFlags & 0x3L) != 0) {



                // read obj.title
                objTitle = (obj != null) ? obj.getTitle() : null;
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView0, objTitle);
        }
    }
}
