/*
 * Renders a list_shippings row from a ShippingEntry and an EntryUtils. The drawable goes to the
 * image view, while code and name each pass through BindingHelper.setText along with the search
 * text. Every setter and observed property change ORs a bit into mDirtyFlags under the object lock
 * and asks for a rebind. executeBindings then atomically takes and clears the flags, calls only
 * the getters behind set bits, and updates only the views whose masks those bits hit.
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
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.models.EntryUtils;
import com.brinerex.sellforge.maintenance.models.ShippingEntry;
import com.brinerex.sellforge.reports_ok.BindingHelper;

public class ListShippingsBindingImpl extends ListShippingsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps the check view's id to slot 4, after root 0, image 1, code 2 and name 3 in the
        // bindings array.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.check, 4);
    }
    // views
    @NonNull
    private final CheckableConstraintLayout rootLayout;

    public ListShippingsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ListShippingsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observed local fields, slot 0 for the entry and slot 1 for utils, as used by
        // updateRegistration in the setters.
        super(bindingComponent, root, 2
            , (ImageView) bindings[4]
            , (MaterialTextView) bindings[2]
            , (ImageView) bindings[1]
            , (MaterialTextView) bindings[3]
            );
        this.code.setTag(null);
        this.image.setTag(null);
        this.rootLayout = (CheckableConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.name.setTag(null);
        setRootTag(root);
        // Every view starts stale, so the first pass fills image, code and name even with no
        // variables set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 means invalidate all. It is part of each view mask (0x6b, 0x45, 0x73), so
                // it alone refreshes every view.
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
        // 137 routes to setObj and 11 to setUtils. Other ids return false, so the caller can tell
        // this layout has no such variable.
        if (137 == variableId) {
            setObj((ShippingEntry) variable);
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
    public void setObj(@Nullable ShippingEntry Obj) {
        // Switches slot 0 observation to the new entry and releases the previous one, so only the
        // current entry's property changes reach onFieldChange.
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

    /**
     * Returning true tells the base class this change needs a rebind; an unknown slot returns
     * false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return markObjDirty((ShippingEntry) object, fieldId);
            case 1 :
                return markUtilsDirty((EntryUtils) object, fieldId);
        }
        return false;
    }
    /**
     * fieldId 0 means every property changed and sets 0x1. Ids 17, 232 and 104 set 0x4, 0x8 and
     * 0x10. Any other id returns false and schedules nothing.
     */
    private boolean markObjDirty(ShippingEntry Obj, int fieldId) {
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
    /**
     * fieldId 0 marks utils as a whole (0x2). 174 sets 0x20, which is in the code and name masks
     * but not the image mask 0x45.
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
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Read and reset in one locked step. A bit raised after the reset is kept for the next
        // pass rather than dropped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ShippingEntry obj = mObj;
        String objName = null;
        String utilsSearchText = null;
        String objCode = null;
        Drawable objDrawable = null;
        EntryUtils utils = mUtils;

        // Example: a code change alone gives 0x8. Because 0x8 & 0x6b is nonzero, the code is read
        // and set. Because 0x8 & 0x45 and 0x8 & 0x73 are zero, drawable and name are left
        // untouched.
        if ((dirtyFlags & 0x7fL) != 0) {
            if ((dirtyFlags & 0x73L) != 0) {
                    // A null entry keeps the value null, and that null is still passed on to the
                    // view below.
                    if (obj != null) {
                        // read obj.name
                        objName = obj.getName();
                    }
            }
            if ((dirtyFlags & 0x45L) != 0) {
                    if (obj != null) {
                        // read obj.drawable
                        objDrawable = obj.getDrawable();
                    }
            }
            if ((dirtyFlags & 0x6bL) != 0) {
                    if (obj != null) {
                        // read obj.code
                        objCode = obj.getCode();
                    }
            }
        }
        // 0x7b is the union of the code mask 0x6b and the name mask 0x73, so search text is read
        // whenever either text view updates.
        if ((dirtyFlags & 0x7bL) != 0) {
                if (utils != null) {
                    // read utils.searchText
                    utilsSearchText = utils.getSearchText();
                }
        }
        if ((dirtyFlags & 0x6bL) != 0) {
            BindingHelper.setText(this.code, null, null, utilsSearchText, objCode);
        }
        if ((dirtyFlags & 0x45L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.image, objDrawable);
        }
        if ((dirtyFlags & 0x73L) != 0) {
            BindingHelper.setText(this.name, null, null, utilsSearchText, objName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        0x1L: obj
        0x2L: utils
        0x4L: obj field 17 (drawable)
        0x8L: obj field 232 (code)
        0x10L: obj field 104 (name)
        0x20L: utils field 174 (searchText)
        0x40L: invalidate all
    */
}
