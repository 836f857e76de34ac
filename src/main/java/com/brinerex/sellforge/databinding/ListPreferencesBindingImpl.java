/*
 * Binds a PreferenceEntry to a row with an image and a name text, and the image takes both its
 * content drawable and its background from the entry. setObj and property callbacks through
 * onFieldChange set dirty bits and request a rebind. executeBindings takes and clears the bits
 * under the lock and applies only the outputs whose inputs changed. A fourth view, the one with id
 * check, is located by id and handed to the base class, but it is never written here.
 */
package com.brinerex.sellforge.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.brinerex.sellforge.R;

public class ListPreferencesBindingImpl extends ListPreferencesBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps the view with id check to slot 3, so mapBindings finds it by its id rather than by
        // a binding tag, which is why the array has four slots.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.check, 3);
    }
    // views
    @NonNull
    private final com.brinerex.materialwidgets.view.CheckableConstraintLayout mboundView0;

    public ListPreferencesBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: 0 is the root layout, 1 the image, 2 the name text and 3 the check view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ListPreferencesBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot, index 0, for obj. The check view from slot 3 is passed first, and
        // its tag is not cleared below.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[1]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[2]
            );
        this.image.setTag(null);
        this.mboundView0 = (com.brinerex.materialwidgets.view.CheckableConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.name.setTag(null);
        setRootTag(root);
        // Starts with the full-rebind bit 0x10, which all three output masks contain, so every
        // output is written on the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10L;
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
        // Only the obj id is handled, and any other id returns false.
        boolean variableSet = true;
        // 137: obj
        if (137 == variableId) {
            setObj((com.brinerex.sellforge.main.models.PreferenceEntry) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setObj(@Nullable com.brinerex.sellforge.main.models.PreferenceEntry Obj) {
        // Registers the new entry in slot 0 so its property changes arrive at onFieldChange. The
        // 0x1 bit then refreshes all three outputs.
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
                return onChangeObj((com.brinerex.sellforge.main.models.PreferenceEntry) object, fieldId);
        }
        return false;
    }
    private boolean onChangeObj(com.brinerex.sellforge.main.models.PreferenceEntry Obj, int fieldId) {
        // Field id 0 acts like a new obj, and each listed property sets its own bit. Any other id
        // returns false, so no rebind follows.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // obj.drawable
        else if (fieldId == 17) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        // obj.backgroundDrawable
        else if (fieldId == 227) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        // obj.name
        else if (fieldId == 104) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Take and clear the bits under the lock, so a change made during this pass is kept for
        // the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // obj
        com.brinerex.sellforge.main.models.PreferenceEntry obj = mObj;
        // obj.backgroundDrawable
        android.graphics.drawable.Drawable objBackgroundDrawable = null;
        // obj.name
        java.lang.String objName = null;
        // obj.drawable
        android.graphics.drawable.Drawable objDrawable = null;

        // With obj null, both drawables and the name stay null and are written as null.
        if ((dirtyFlags & 0x1fL) != 0) {


            // 0x15 is obj, obj.backgroundDrawable and full rebind. Example: a backgroundDrawable
            // change alone gives 0x4, which passes here but fails 0x19 and 0x13, so only the
            // background is set.
            if (((dirtyFlags & 0x15L) != 0)) {


                    if (obj != null) {
                        // read obj.backgroundDrawable
                        objBackgroundDrawable = obj.getBackgroundDrawable();
                    }
            }

            // 0x19 is obj, obj.name and full rebind.
            if (((dirtyFlags & 0x19L) != 0)) {


                    if (obj != null) {
                        // read obj.name
                        objName = obj.getName();
                    }
            }

            // 0x13 is obj, obj.drawable and full rebind.
            if (((dirtyFlags & 0x13L) != 0)) {


                    if (obj != null) {
                        // read obj.drawable
                        objDrawable = obj.getDrawable();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x13L) != 0) {

            // The content drawable here and the background below go to the same image view, and
            // each is updated on its own bits.
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.image, objDrawable);
        }
        if ((dirtyFlags & 0x15L) != 0) {

            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.image, objBackgroundDrawable);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            // A null name from a missing entry is written as null text.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.name, objName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): obj
        flag 1 (0x2L): obj.drawable
        flag 2 (0x4L): obj.backgroundDrawable
        flag 3 (0x8L): obj.name
        flag 4 (0x10L): null
    flag mapping end*/
}
