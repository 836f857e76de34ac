/*
 * Fills a box list row from a BoxEntry and an EntryUtils. It sets the code and name text, which
 * both also take the utils search text, and an image. Bits of mDirtyFlags record which observed
 * value or property changed. Setters, onFieldChange callbacks and invalidateAll set them, and
 * requestRebind schedules executeBindings. executeBindings snapshots and clears them under the
 * lock and rewrites only the views whose masks hit. The check view is located by id and never
 * written here.
 */
package com.brinerex.sellforge.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brinerex.sellforge.R;

public class ListBoxesBindingImpl extends ListBoxesBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // check has an id but no tagged binding, so this table lets mapBindings place it at index
        // 4 of the bindings array.
        sViewsWithIds.put(R.id.check, 4);
    }
    // views
    @NonNull
    private final com.brinerex.materialwidgets.view.CheckableConstraintLayout mboundView0;

    public ListBoxesBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    /**
     * Array order is 0 root layout, 1 image, 2 code, 3 name, 4 check. Slot 0 is observed for obj
     * and slot 1 for utils.
     */
    private ListBoxesBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 2
            , (android.widget.ImageView) bindings[4]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[2]
            , (android.widget.ImageView) bindings[1]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[3]
            );
        // Only views found by tag have their tags cleared. check, found by id, is left as is.
        this.code.setTag(null);
        this.image.setTag(null);
        this.mboundView0 = (com.brinerex.materialwidgets.view.CheckableConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.name.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 is the all bit, and every mask in executeBindings contains it, so all three
                // views are rewritten.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (137 == variableId) {
            setObj((com.brinerex.sellforge.maintenance.models.BoxEntry) variable);
        }
        else if (11 == variableId) {
            setUtils((com.brinerex.sellforge.base.models.EntryUtils) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setObj(@Nullable com.brinerex.sellforge.maintenance.models.BoxEntry Obj) {
        updateRegistration(0, Obj);
        this.mObj = Obj;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(137);
        super.requestRebind();
    }
    @Override
    public void setUtils(@Nullable com.brinerex.sellforge.base.models.EntryUtils Utils) {
        updateRegistration(1, Utils);
        this.mUtils = Utils;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onObjChanged((com.brinerex.sellforge.maintenance.models.BoxEntry) object, fieldId);
            case 1 :
                return onUtilsChanged((com.brinerex.sellforge.base.models.EntryUtils) object, fieldId);
        }
        return false;
    }
    private boolean onObjChanged(com.brinerex.sellforge.maintenance.models.BoxEntry Obj, int fieldId) {
        // Field ids map to bits: 0 (whole entry) to 0x1, 17 (drawable) to 0x4, 232 (code) to 0x8,
        // and 104 (name) to 0x10. Unknown ids return false and schedule nothing.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 17) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 232) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 104) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onUtilsChanged(com.brinerex.sellforge.base.models.EntryUtils Utils, int fieldId) {
        // fieldId 0 marks the whole utils object with 0x2, and 174 marks searchText with 0x20.
        // Both reach code and name but not image.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 174) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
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
            mDirtyFlags = 0;
        }
        com.brinerex.sellforge.maintenance.models.BoxEntry obj = mObj;
        java.lang.String objCode = null;
        android.graphics.drawable.Drawable objDrawable = null;
        com.brinerex.sellforge.base.models.EntryUtils utils = mUtils;
        java.lang.String objName = null;
        java.lang.String utilsSearchText = null;

        if ((dirtyFlags & 0x7fL) != 0) {


            // 0x6b is all, searchText, code, utils and obj. So code is reread when the search text
            // changes even if the entry did not.
            if ((dirtyFlags & 0x6bL) != 0) {

                    if (obj != null) {
                        // read obj.code
                        objCode = obj.getCode();
                    }
            }
            if ((dirtyFlags & 0x45L) != 0) {

                    if (obj != null) {
                        // read obj.drawable
                        objDrawable = obj.getDrawable();
                    }
            }
            if ((dirtyFlags & 0x73L) != 0) {

                    if (obj != null) {
                        // read obj.name
                        objName = obj.getName();
                    }
            }
        }
        // 0x7b is the union of the code mask 0x6b and the name mask 0x73. So the search text is
        // read whenever either text view will be written.
        if ((dirtyFlags & 0x7bL) != 0) {

                if (utils != null) {
                    // read utils.searchText
                    utilsSearchText = utils.getSearchText();
                }
        }
        if ((dirtyFlags & 0x6bL) != 0) {
            // Example: a searchText change alone sets 0x20. 0x6b & 0x20 and 0x73 & 0x20 are both
            // nonzero, so code and name are rewritten. 0x45 & 0x20 is zero, so image keeps its
            // drawable.
            com.brinerex.sellforge.reports_ok.BindingHelper.setText(this.code, (java.lang.String) null, (java.lang.String) null, utilsSearchText, objCode);
        }
        if ((dirtyFlags & 0x45L) != 0) {
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.image, objDrawable);
        }
        if ((dirtyFlags & 0x73L) != 0) {
            // Uses the same argument layout as code: two nulls, the utils search text, then the
            // entry's name. A null obj or utils passes null for its part.
            com.brinerex.sellforge.reports_ok.BindingHelper.setText(this.name, (java.lang.String) null, (java.lang.String) null, utilsSearchText, objName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): obj
        flag 1 (0x2L): utils
        flag 2 (0x4L): obj.drawable
        flag 3 (0x8L): obj.code
        flag 4 (0x10L): obj.name
        flag 5 (0x20L): utils.searchText
        flag 6 (0x40L): all
    flag mapping end*/
}
