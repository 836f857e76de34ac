/*
 * Implements the shipping row binding by keeping a set of dirty bits and copying data into the
 * row's views. Each bit is marked when a variable is replaced or one of its observed properties
 * changes; on the next binding pass, ShippingEntry's name and drawable and EntryUtils' search text
 * are copied into the views. Setters and change callbacks only set bits and request a rebind.
 * executeBindings takes a snapshot of the bits and clears them under the object lock, then updates
 * only the views whose inputs are marked. Bit layout: 0x1 obj replaced, 0x2 utils replaced, 0x4
 * and 0x8 two obj properties, 0x10 one utils property, 0x20 full invalidate.
 */
package com.brinerex.sellforge.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ListShippingsCompactBindingImpl extends ListShippingsCompactBinding {

    /**
     * Both are passed to mapBindings as null because the layout declares no included layouts and
     * no extra id-only views.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final com.brinerex.materialwidgets.view.CheckableConstraintLayout root;

    public ListShippingsCompactBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills an array of 3 views: index 0 is the root layout, 1 the image and 2 the
        // name, matching the casts in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ListShippingsCompactBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 reserves listener slots 0 (obj) and 1 (utils), the same indices used by
        // updateRegistration and onFieldChange.
        super(bindingComponent, root, 2
            , (android.widget.ImageView) bindings[1]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[2]
            );
        // The tags used to locate bound views during mapBindings are cleared once the views are
        // captured.
        this.image.setTag(null);
        this.root = (com.brinerex.materialwidgets.view.CheckableConstraintLayout) bindings[0];
        this.root.setTag(null);
        this.name.setTag(null);
        // Stores this binding on the root view so that a later bind(view) or
        // DataBindingUtil.getBinding can find it.
        setRootTag(root);
        // Marks everything dirty so the first pass writes all views even if no variable is ever
        // set; in that case the image gets a null drawable and the name update receives nulls.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assigns rather than ORs. Bit 0x20 is contained in every mask in executeBindings (0x3f,
        // 0x3b, 0x25), so it alone forces every view to refresh.
        synchronized(this) {
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Returns true from construction until the first executeBindings, because invalidateAll
        // leaves 0x20 set.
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
        // 137 and 11 are the ids this layout uses for obj and utils. Any other id returns false,
        // so a caller can tell the variable does not belong here; a value of the wrong type fails
        // with ClassCastException.
        if (137 == variableId) {
            setObj((com.brinerex.sellforge.maintenance.models.ShippingEntry) variable);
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
    public void setObj(@Nullable com.brinerex.sellforge.maintenance.models.ShippingEntry Obj) {
        // Moves the slot 0 listener to the new entry, so property changes on the old entry no
        // longer mark this row dirty.
        updateRegistration(0, Obj);
        this.mObj = Obj;
        synchronized(this) {
            // Bit 0x1 is in both the image mask and the name mask, so replacing obj refreshes both
            // views.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(137);
        super.requestRebind();
    }
    @Override
    public void setUtils(@Nullable com.brinerex.sellforge.base.models.EntryUtils Utils) {
        // Bit 0x2 is only in mask 0x3b, so replacing utils refreshes the name text but not the
        // image.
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
        // localFieldId is the slot given to updateRegistration. Returning true marks the binding
        // dirty and schedules a rebind; returning false ignores the event.
        switch (localFieldId) {
            case 0 :
                return onChangeObj((com.brinerex.sellforge.maintenance.models.ShippingEntry) object, fieldId);
            case 1 :
                return onChangeUtils((com.brinerex.sellforge.base.models.EntryUtils) object, fieldId);
        }
        return false;
    }
    // field ids are generated BR constants; 0 means all properties changed
    private boolean onChangeObj(com.brinerex.sellforge.maintenance.models.ShippingEntry Obj, int fieldId) {
        // fieldId 0 is treated like replacing obj. Id 17 maps to 0x4, which is only in the image
        // mask 0x25; id 104 maps to 0x8, which is only in the name mask 0x3b. Unknown ids return
        // false and trigger nothing.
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
        // A 174 change on utils sets 0x10, which is only in mask 0x3b, so it reruns the name
        // update with a freshly read search text and name.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 174) {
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
        synchronized(this) {
            // Reading and clearing happen together under the lock, so a setter that runs during
            // the pass sets fresh bits and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.brinerex.sellforge.maintenance.models.ShippingEntry Obj = mObj;
        java.lang.String objName = null;
        android.graphics.drawable.Drawable objDrawable = null;
        com.brinerex.sellforge.base.models.EntryUtils Utils = mUtils;
        java.lang.String utilsSearchText = null;

        if ((dirtyFlags & 0x3fL) != 0) {


            // The name is reread for the utils bits too (0x2, 0x10) because the name update takes
            // search text and name together. Example: a 174 change sets 0x10; 0x10 & 0x3b is
            // nonzero, so both values are read again.
            if (((dirtyFlags & 0x3bL) != 0)) {
                    // With obj null, objName and objDrawable keep their null defaults, so the
                    // views are cleared rather than left showing a previous entry.
                    if (Obj != null) {
                        // read Obj.name
                        objName = Obj.getName();
                    }
            }
            if (((dirtyFlags & 0x25L) != 0)) {
                    if (Obj != null) {
                        // read Obj.drawable
                        objDrawable = Obj.getDrawable();
                    }
            }
        }
        if ((dirtyFlags & 0x3bL) != 0) {
                // This is read outside the 0x3f block but under the same mask as the name; a null
                // utils passes null search text.
                if (Utils != null) {
                    // read Utils.searchText
                    utilsSearchText = Utils.getSearchText();
                }
        }
        if ((dirtyFlags & 0x25L) != 0) {

            // A null drawable from a missing obj clears the image.
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.image, objDrawable);
        }
        if ((dirtyFlags & 0x3bL) != 0) {

            // The two nulls and the order of search text before name follow
            // BindingHelper.setText's parameter list.
            com.brinerex.sellforge.reports_ok.BindingHelper.setText(this.name, null, null, utilsSearchText, objName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
