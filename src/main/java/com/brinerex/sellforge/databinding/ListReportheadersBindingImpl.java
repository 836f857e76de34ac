/*
 * Binds a report header row: a ReportEntry's name and description go into two text views through
 * the library TextView adapter. Setting obj, or an observable change on it, only sets bits in
 * mDirtyFlags and requests a rebind. executeBindings takes and clears the bits under the lock,
 * reads only the getters whose masks match, and sets the matching text. Bit 0x1 is the entry
 * itself, 0x2 its name, 0x4 its description and 0x8 a forced refresh.
 */
package com.brinerex.sellforge.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ListReportheadersBindingImpl extends ListReportheadersBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final com.brinerex.materialwidgets.view.CheckableConstraintLayout mboundView0;

    public ListReportheadersBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: the root at 0 and the two text views, all found by binding tags, since
        // sViewsWithIds is null.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ListReportheadersBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Only one observer slot, for obj, because this layout has no second variable.
        super(bindingComponent, root, 1
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[2]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[1]
            );
        this.description.setTag(null);
        this.mboundView0 = (com.brinerex.materialwidgets.view.CheckableConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.name.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is part of both masks, 0xd and 0xb, so both texts are set on the next pass.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 137 is known here. Any other id returns false, and a value that is not a
        // ReportEntry fails the cast.
        if (137 == variableId) {
            setObj((com.brinerex.sellforge.reports_ok.models.ReportEntry) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setObj(@Nullable com.brinerex.sellforge.reports_ok.models.ReportEntry Obj) {
        // Observer slot 0 follows the new entry, so its changes reach onFieldChange case 0.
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
                return onChangeObj((com.brinerex.sellforge.reports_ok.models.ReportEntry) object, fieldId);
        }
        return false;
    }
    private boolean onChangeObj(com.brinerex.sellforge.reports_ok.models.ReportEntry Obj, int fieldId) {
        // Field 0 marks the whole entry, field 104 sets the name bit 0x2 and field 114 sets the
        // description bit 0x4. Any other field returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 104) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 114) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the bits under the lock keeps a change that arrives meanwhile set
        // for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.brinerex.sellforge.reports_ok.models.ReportEntry obj = mObj;
        java.lang.String objDescription = null;
        java.lang.String objName = null;

        if ((dirtyFlags & 0xfL) != 0) {


                // For example, a description change gives 0x4. 0x4 & 0xd is 0x4, so getDescription
                // runs; 0x4 & 0xb is 0, so the name is neither read nor set.
                if ((dirtyFlags & 0xdL) != 0) {
                        if (obj != null) {
                            // read obj.description
                            objDescription = obj.getDescription();
                        }
                }
                if ((dirtyFlags & 0xbL) != 0) {
                        if (obj != null) {
                            // read obj.name
                            objName = obj.getName();
                        }
                }
        }
        // batch finished
        if ((dirtyFlags & 0xdL) != 0) {

            // With obj null, objDescription stays null and is written as the text, so a forced
            // refresh with no entry clears the view.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.description, objDescription);
        }
        if ((dirtyFlags & 0xbL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.name, objName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): obj
        flag 1 (0x2L): obj.name
        flag 2 (0x4L): obj.description
        flag 3 (0x8L): null
    flag mapping end*/
}
