/*
 * Fills a compact series row. The SerieEntry's drawable goes to the image view, and its name goes,
 * together with the EntryUtils search text, through BindingHelper.setText to the name view.
 * Setters and observed property changes OR bits into mDirtyFlags under the object lock and request
 * a rebind. executeBindings later takes and clears the flags in one step and touches only the
 * views whose masks intersect them.
 */
package com.brinerex.sellforge.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;

import com.brinerex.materialwidgets.view.CheckableConstraintLayout;
import com.brinerex.materialwidgets.widget.MaterialTextView;
import com.brinerex.sellforge.base.models.EntryUtils;
import com.brinerex.sellforge.maintenance.models.SerieEntry;
import com.brinerex.sellforge.reports_ok.BindingHelper;

public class ListSeriesCompactBindingImpl extends ListSeriesCompactBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No id map is needed here: mapBindings fills three slots, root 0, image 1 and name 2,
     * matching the casts in the constructor.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final CheckableConstraintLayout rootLayout;

    public ListSeriesCompactBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ListSeriesCompactBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observed local fields: slot 0 holds the entry and slot 1 holds utils, as registered
        // by setObj and setUtils.
        super(bindingComponent, root, 2
            , (ImageView) bindings[1]
            , (MaterialTextView) bindings[2]
            );
        this.image.setTag(null);
        this.rootLayout = (CheckableConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.name.setTag(null);
        setRootTag(root);
        // Marks everything stale so the first pass fills both views even with no variables set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is the invalidate-all bit, and both view masks (0x25 for the image, 0x3b
                // for the name) contain it.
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
        // Variable id 137 routes to setObj and 11 to setUtils. Any other id returns false.
        if (137 == variableId) {
            setObj((SerieEntry) variable);
        }
        else if (11 == variableId) {
            setUtils((EntryUtils) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setObj(@Nullable SerieEntry Obj) {
        // Moves observation to the new entry in slot 0 and drops the old one, so the new entry's
        // property changes later reach onFieldChange.
        updateRegistration(0, Obj);
        this.mObj = Obj;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(137);
        super.requestRebind();
    }
    @Override
    public void setUtils(@Nullable EntryUtils Utils) {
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
                return markObjDirty((SerieEntry) object, fieldId);
            case 1 :
                return markUtilsDirty((EntryUtils) object, fieldId);
        }
        return false;
    }
    /**
     * fieldId 0 means all properties changed and sets 0x1. Only 17 (0x4) and 104 (0x8) are mapped
     * besides it, so any other property id returns false and triggers no rebind.
     */
    private boolean markObjDirty(SerieEntry Obj, int fieldId) {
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
    /**
     * A searchText change (174) sets 0x10, which is in the name mask 0x3b but not the image mask
     * 0x25, so only the name is redrawn.
     */
    private boolean markUtilsDirty(EntryUtils Utils, int fieldId) {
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
        // Snapshot and reset under the lock. A bit set after the reset survives for the next pass
        // instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SerieEntry obj = mObj;
        String objName = null;
        String utilsSearchText = null;
        Drawable objDrawable = null;
        EntryUtils utils = mUtils;

        // Example: replacing utils gives 0x2. Because 0x2 & 0x3b is nonzero, the name and search
        // text are read again. Because 0x2 & 0x25 is zero, the drawable is skipped.
        if ((dirtyFlags & 0x3fL) != 0) {
            if ((dirtyFlags & 0x3bL) != 0) {
                    // With a null entry the name stays null, and that null is still passed to the
                    // name view below.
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
        if ((dirtyFlags & 0x3bL) != 0) {
                if (utils != null) {
                    // read utils.searchText
                    utilsSearchText = utils.getSearchText();
                }
        }
        if ((dirtyFlags & 0x25L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.image, objDrawable);
        }
        if ((dirtyFlags & 0x3bL) != 0) {
            BindingHelper.setText(this.name, null, null, utilsSearchText, objName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        0x1L: obj
        0x2L: utils
        0x4L: obj field 17 (drawable)
        0x8L: obj field 104 (name)
        0x10L: utils field 174 (searchText)
        0x20L: invalidate all
    */
}
