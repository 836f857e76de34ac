/*
 * Binds the compact rate row. A RateEntry supplies a drawable for the image, and a name that goes
 * to BindingHelper.setText together with the EntryUtils search text. Setters and observable
 * callbacks only set bits in mDirtyFlags and request a rebind. executeBindings takes the bits and
 * clears them under the lock, calls only the getters whose masks match, and writes the two views.
 * The bit layout differs from the full rate row: the name is 0x8, the search text is 0x10 and the
 * forced-refresh bit is 0x20.
 */
package com.brinerex.sellforge.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ListRatesCompactBindingImpl extends ListRatesCompactBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final com.brinerex.materialwidgets.view.CheckableConstraintLayout mboundView0;

    public ListRatesCompactBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ListRatesCompactBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observer slots, 0 for obj and 1 for utils, matching the updateRegistration calls and
        // the onFieldChange cases.
        super(bindingComponent, root, 2
            , (android.widget.ImageView) bindings[1]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[2]
            );
        // Clears the tags that mapBindings used to find these views.
        this.image.setTag(null);
        this.mboundView0 = (com.brinerex.materialwidgets.view.CheckableConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.name.setTag(null);
        setRootTag(root);
        // Forces a first full pass, so the views show null text and no drawable until obj is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is in both the image mask 0x25 and the name mask 0x3b, so it refreshes both
                // views.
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
        // An unknown id returns false. A known id given a value of the wrong type fails the cast.
        if (137 == variableId) {
            setObj((com.brinerex.sellforge.maintenance.models.RateEntry) variable);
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
    public void setObj(@Nullable com.brinerex.sellforge.maintenance.models.RateEntry Obj) {
        // Moves the slot-0 observer to the new entry, so its later property changes come back
        // through onFieldChange case 0.
        updateRegistration(0, Obj);
        this.mObj = Obj;
        synchronized(this) {
            // 0x1 is in both 0x25 and 0x3b, so a new entry re-reads the drawable and the name.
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
            // 0x2 is only in 0x3b, so a new utils refreshes the name but not the image.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeObj((com.brinerex.sellforge.maintenance.models.RateEntry) object, fieldId);
            case 1 :
                return onChangeUtils((com.brinerex.sellforge.base.models.EntryUtils) object, fieldId);
        }
        return false;
    }
    private boolean onChangeObj(com.brinerex.sellforge.maintenance.models.RateEntry Obj, int fieldId) {
        // Field id 0 marks the whole entry, field 17 sets the drawable bit and field 104 sets the
        // name bit. Any other field returns false and schedules nothing.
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
        else if (fieldId == 104) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeUtils(com.brinerex.sellforge.base.models.EntryUtils Utils, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 174) {
            // Field 174 sets 0x10, the search-text bit, which only the name mask includes.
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
        // Taking and clearing the bits under the lock keeps a change made during binding set for
        // the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.brinerex.sellforge.maintenance.models.RateEntry obj = mObj;
        java.lang.String objName = null;
        java.lang.String searching = null;
        android.graphics.drawable.Drawable objDrawable = null;
        com.brinerex.sellforge.base.models.EntryUtils utils = mUtils;

        if ((dirtyFlags & 0x3fL) != 0) {


                // For example, a name change gives 0x8. 0x8 & 0x3b is 0x8, so getName runs; 0x8 &
                // 0x25 is 0, so the drawable is neither read nor set.
                if ((dirtyFlags & 0x3bL) != 0) {
                        if (obj != null) {
                            // read obj.name
                            objName = obj.getName();
                        }
                }
                if ((dirtyFlags & 0x25L) != 0) {
                        if (obj != null) {
                            // read obj.drawable
                            objDrawable = obj.getDrawable();
                        }
                }
        }
        // The search text is read with the same mask as the name write, because only that one view
        // uses it.
        if ((dirtyFlags & 0x3bL) != 0) {


                if (utils != null) {
                    // read utils.searchText
                    searching = utils.getSearchText();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x25L) != 0) {

            // Write masks equal read masks, so a view is never written with a value that was
            // skipped and left null.
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.image, objDrawable);
        }
        if ((dirtyFlags & 0x3bL) != 0) {

            com.brinerex.sellforge.reports_ok.BindingHelper.setText(this.name, null, null, searching, objName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): obj
        flag 1 (0x2L): utils
        flag 2 (0x4L): obj.drawable
        flag 3 (0x8L): obj.name
        flag 4 (0x10L): utils.searchText
        flag 5 (0x20L): null
    flag mapping end*/
}
