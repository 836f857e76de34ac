/*
 * Keeps one list_charge_type row in step with a ChargeTypeEntry. setObj and change callbacks from
 * the observed entry only set bits in mDirtyFlags and request a rebind. executeBindings later
 * takes and clears those bits under the lock and updates only the views whose mask matches. Bit
 * 0x1 marks a new or wholly changed entry, 0x2, 0x4 and 0x8 mark single properties, and 0x10 marks
 * invalidateAll, so every view mask contains both 0x1 and 0x10.
 */
package com.brinerex.sellforge.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.brinerex.sellforge.R;

public class ListChargeTypeBindingImpl extends ListChargeTypeBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only check needs an id lookup, at slot 3 of the four mapped views; the other three are
        // located through their binding tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.check, 3);
    }
    // views
    @NonNull
    private final com.brinerex.materialwidgets.view.CheckableConstraintLayout mboundView0;

    public ListChargeTypeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ListChargeTypeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot, 0, which setObj fills with the entry; the array indexes must match
        // the layout's tag numbering.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[1]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[2]
            );
        // These tags only served to locate the views, so they are cleared once mapping is done.
        this.image.setTag(null);
        this.mboundView0 = (com.brinerex.materialwidgets.view.CheckableConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.name.setTag(null);
        // Stores this binding on the root, so a later bind on the same view returns it.
        setRootTag(root);
        // Forces a full first bind even if setObj is never called; with a null entry the views get
        // the defaults from executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment rather than OR is enough, because 0x10 is part of every update
                // mask.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means executeBindings still has work to do; this layout has no nested
            // bindings to consult.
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
            // A value of another type throws ClassCastException here; null is accepted.
            setObj((com.brinerex.sellforge.invoices.models.ChargeTypeEntry) variable);
        }
        else {
            // Unknown ids return false, so the caller can tell this layout has no such variable.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setObj(@Nullable com.brinerex.sellforge.invoices.models.ChargeTypeEntry Obj) {
        // Moves the change listener from the previous entry to this one, so later changes on the
        // new entry reach onFieldChange as slot 0.
        updateRegistration(0, Obj);
        this.mObj = Obj;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Listeners observing this binding itself are told that obj changed.
        notifyPropertyChanged(137);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only slot; any other id returns false and triggers no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeObj((com.brinerex.sellforge.invoices.models.ChargeTypeEntry) object, fieldId);
        }
        return false;
    }
    // fieldId values are generated property ids; 0 means all properties changed
    private boolean onChangeObj(com.brinerex.sellforge.invoices.models.ChargeTypeEntry Obj, int fieldId) {
        // Returning true asks for a rebind. fieldId 54 sets 0x2, which only the background-color
        // mask 0x13 contains; 17 sets 0x4 for the drawable mask 0x15; 104 sets 0x8 for the name
        // mask 0x19. Any other id returns false and leaves the flags untouched.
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
        else if (fieldId == 54) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means changes that arrive during this pass set
            // fresh bits and cause another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Defaults used when Obj is null: color 0, null text and a null drawable.
        int objBackgroundColor = 0;
        java.lang.String objName = null;
        VectorDrawableCompat objDrawable = null;
        com.brinerex.sellforge.invoices.models.ChargeTypeEntry Obj = mObj;

        // Example: a change with fieldId 104 leaves dirtyFlags at 0x8. Then 0x8 & 0x13 and 0x8 &
        // 0x15 are both 0 while 0x8 & 0x19 is 0x8, so only getName runs and only the name text is
        // set.
        if ((dirtyFlags & 0x1fL) != 0) {
                if ((dirtyFlags & 0x13L) != 0) {
                        if (Obj != null) {
                            // read Obj.backgroundColor
                            objBackgroundColor = Obj.getBackgroundColor();
                        }
                }
                if ((dirtyFlags & 0x19L) != 0) {
                        if (Obj != null) {
                            // read Obj.name
                            objName = Obj.getName();
                        }
                }
                if ((dirtyFlags & 0x15L) != 0) {
                        if (Obj != null) {
                            // read Obj.drawable
                            objDrawable = Obj.getDrawable();
                        }
                }
        }
        if ((dirtyFlags & 0x13L) != 0) {
            // The color int is wrapped in a ColorDrawable and set as the image view's background;
            // with a null entry that color is 0.
            ViewBindingAdapter.setBackground(this.image, Converters.convertColorToDrawable(objBackgroundColor));
        }
        if ((dirtyFlags & 0x15L) != 0) {
            // Background and image content use separate masks, so a change to one property leaves
            // the other as it is.
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.image, objDrawable);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.name, objName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
