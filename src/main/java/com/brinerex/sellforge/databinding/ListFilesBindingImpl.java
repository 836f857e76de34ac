/*
 * Binds a FileEntry to a row made of a checkable root layout, an image view and two text views,
 * and tracks changed entry properties in a bit mask so that each rebind writes only the views that
 * depend on them. setObj, or setVariable with id 137, stores the entry, registers it as observed
 * field 0 and sets the entry bit. Property callbacks from that entry set finer bits through
 * onFieldChange. executeBindings then takes the mask, clears it and sends the background colour
 * and drawable to the image view and the name and size to the text views. Every read or write of
 * the mask is inside synchronized(this).
 */
package com.brinerex.sellforge.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.brinerex.materialwidgets.view.CheckableConstraintLayout;

public class ListFilesBindingImpl extends FileItemBinding2 {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final CheckableConstraintLayout mboundView0;

    public ListFilesBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects four views into the array the private constructor reads: index 0 is
        // the root layout, 1 the image, 2 the name and 3 the size.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ListFilesBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable slots, and only the entry uses one (slot 0).
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[1]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[2]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[3]
            );
        this.image.setTag(null);
        this.mboundView0 = (com.brinerex.materialwidgets.view.CheckableConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.name.setTag(null);
        this.size.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first executeBindings fills all four view properties, even
        // before an entry is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is flag 5, and every mask tested in executeBindings contains it. For
                // example, 0x20 & 0x23, 0x20 & 0x25, 0x20 & 0x29 and 0x20 & 0x31 are all non-zero,
                // so every view is rewritten.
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

    /**
     * Returns false for any id other than 137, which tells the caller this layout has no such
     * variable.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (137 == variableId) {
            setObj((com.brinerex.sellforge.base.models.FileEntry) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setObj(@Nullable com.brinerex.sellforge.base.models.FileEntry Obj) {
        // Moves observation slot 0 to the new entry, so its property changes now arrive at
        // onFieldChange with localFieldId 0.
        updateRegistration(0, Obj);
        this.mFile = Obj;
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
                return onObjFieldChanged((com.brinerex.sellforge.base.models.FileEntry) object, fieldId);
        }
        return false;
    }
    /**
     * Turns a property id into a mask bit: 54 is backgroundColor (0x2), 93 is image (0x4), 104 is
     * name (0x8) and 24 is size (0x10). Id 0 means the whole object changed and sets 0x1, which
     * every mask contains. Returning true asks for a rebind; other ids return false and cause
     * none.
     */
    private boolean onObjFieldChanged(com.brinerex.sellforge.base.models.FileEntry Obj, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case 54: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
            case 93: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
            case 104: {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
            case 24: {
                synchronized(this) {
                        mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The mask is copied and cleared in one locked step, so a change that arrives while
            // the views are being written sets new bits for the next pass and is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int objBackgroundColor = 0;
        java.lang.String objName = null;
        java.lang.String objSize = null;
        com.brinerex.sellforge.base.models.FileEntry obj = mFile;
        android.graphics.drawable.Drawable objImage = null;

        if ((dirtyFlags & 0x3fL) != 0) {

            if ((dirtyFlags & 0x23L) != 0) {
                // With a null entry the defaults stay in place (colour 0, null drawable, null
                // text), so the row is cleared rather than left stale.
                if (obj != null) {
                    // read obj.backgroundColor
                    objBackgroundColor = obj.getBackgroundColor();
                }
            }
            if ((dirtyFlags & 0x25L) != 0) {
                if (obj != null) {
                    // read obj.image
                    objImage = obj.getImage();
                }
            }
            if ((dirtyFlags & 0x31L) != 0) {
                if (obj != null) {
                    // read obj.size
                    objSize = obj.getSize();
                }
            }
            if ((dirtyFlags & 0x29L) != 0) {
                if (obj != null) {
                    // read obj.name
                    objName = obj.getName();
                }
            }
        }
        if ((dirtyFlags & 0x23L) != 0) {

            // Runs only when this bit group is set. If only backgroundColor changed (0x2), then
            // 0x2 & 0x23 is non-zero while 0x2 & 0x25, 0x2 & 0x29 and 0x2 & 0x31 are zero, so this
            // is the only view write.
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.image, androidx.databinding.adapters.Converters.convertColorToDrawable(objBackgroundColor));
        }
        if ((dirtyFlags & 0x25L) != 0) {

            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.image, objImage);
        }
        if ((dirtyFlags & 0x29L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.name, objName);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.size, objSize);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): obj
        flag 1 (0x2L): obj.backgroundColor
        flag 2 (0x4L): obj.image
        flag 3 (0x8L): obj.name
        flag 4 (0x10L): obj.size
        flag 5 (0x20L): null
    flag mapping end*/
}
