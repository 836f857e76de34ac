/*
 * Keeps one list_countries row in step with a CountryEntry and an EntryUtils. Both variables are
 * observed; setters and change callbacks only set bits in mDirtyFlags and request a rebind.
 * executeBindings reads only the getters whose masks match, then updates the code text, the flag
 * image and the name. Bit 0x1 is a new entry, 0x2 a new utils object, 0x4, 0x8 and 0x10 single
 * entry properties, 0x20 the utils search text, and 0x40 invalidateAll.
 */
package com.brinerex.sellforge.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ListCountriesBindingImpl extends ListCountriesBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // All four views are located through their binding tags, so no id lookup table is needed.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final com.brinerex.materialwidgets.view.CheckableConstraintLayout mboundView0;

    public ListCountriesBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ListCountriesBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observable slots: 0 holds obj and 1 holds utils, matching the updateRegistration
        // calls in the setters.
        super(bindingComponent, root, 2
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[2]
            , (android.widget.ImageView) bindings[1]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[3]
            );
        this.code.setTag(null);
        this.image.setTag(null);
        this.mboundView0 = (com.brinerex.materialwidgets.view.CheckableConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.name.setTag(null);
        setRootTag(root);
        // Forces a full first bind; until the setters run, both variables are null and the views
        // get default values.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 is part of every view mask, so this single bit redraws the whole row.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means executeBindings still has work to do; this layout has no nested
            // bindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 137 and 11 are the generated ids of the "obj" and "utils" variables
        if (137 == variableId) {
            // A value of the wrong type throws ClassCastException in either branch; null is
            // accepted.
            setObj((com.brinerex.sellforge.maintenance.models.CountryEntry) variable);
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
    public void setObj(@Nullable com.brinerex.sellforge.maintenance.models.CountryEntry Obj) {
        // Moves the change listener to the new entry, so its later changes arrive as slot 0.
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
        // Registers utils in slot 1; replacing it sets 0x2, which the code and name masks include
        // but the drawable mask 0x45 does not.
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
        // Any slot other than 0 or 1 returns false and triggers no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeObj((com.brinerex.sellforge.maintenance.models.CountryEntry) object, fieldId);
            case 1 :
                return onChangeUtils((com.brinerex.sellforge.base.models.EntryUtils) object, fieldId);
        }
        return false;
    }
    // fieldId values are generated property ids; 0 means all properties changed
    private boolean onChangeObj(com.brinerex.sellforge.maintenance.models.CountryEntry Obj, int fieldId) {
        // fieldId 17 sets 0x4, found only in the drawable mask 0x45; 232 sets 0x8 for the code
        // mask 0x6b; 104 sets 0x10 for the name mask 0x73.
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
    private boolean onChangeUtils(com.brinerex.sellforge.base.models.EntryUtils Utils, int fieldId) {
        // fieldId 174 sets 0x20, which both text masks share; other utils properties are ignored,
        // so they cause no rebind.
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
            // Copying and clearing under the lock keeps changes made during this pass for the next
            // one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.brinerex.sellforge.maintenance.models.CountryEntry Obj = mObj;
        com.brinerex.sellforge.base.models.EntryUtils Utils = mUtils;
        // Defaults for null Obj or Utils: null strings and a null drawable.
        java.lang.String objCode = null;
        java.lang.String objName = null;
        java.lang.String objSearchText = null;
        android.graphics.drawable.Drawable objDrawable = null;

        // Example: setUtils gives 0x2. It matches 0x6b and 0x73 but not 0x45, so code and name are
        // read, the search text is read below, both text views are rewritten, and the image is
        // left alone.
        if ((dirtyFlags & 0x7fL) != 0) {
                if ((dirtyFlags & 0x6bL) != 0) {
                        if (Obj != null) {
                            // read Obj.code
                            objCode = Obj.getCode();
                        }
                }
                if ((dirtyFlags & 0x45L) != 0) {
                        if (Obj != null) {
                            // read Obj.drawable
                            objDrawable = Obj.getDrawable();
                        }
                }
                if ((dirtyFlags & 0x73L) != 0) {
                        if (Obj != null) {
                            // read Obj.name
                            objName = Obj.getName();
                        }
                }
        }
        // 0x7b is the union of the code and name masks; it leaves out 0x4, so a drawable-only
        // change never reads from Utils.
        if ((dirtyFlags & 0x7bL) != 0) {


                if (Utils != null) {
                    // read Utils.searchText
                    objSearchText = Utils.getSearchText();
                }
        }
        if ((dirtyFlags & 0x6bL) != 0) {
            com.brinerex.sellforge.reports_ok.BindingHelper.setText(this.code, null, null, objSearchText, objCode);
        }
        if ((dirtyFlags & 0x45L) != 0) {
            // With a null entry the image content is set to null.
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.image, objDrawable);
        }
        if ((dirtyFlags & 0x73L) != 0) {
            // The name gets the same search text as the code, or null when Utils is null.
            com.brinerex.sellforge.reports_ok.BindingHelper.setText(this.name, null, null, objSearchText, objName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
