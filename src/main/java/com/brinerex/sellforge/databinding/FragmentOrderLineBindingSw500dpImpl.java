/*
 * Binds the sw500dp variant of fragment_order_line, which is chosen on screens whose smallest
 * width is at least 500dp. Its root holds a toolbar, a space, a not-editable notice with a
 * subtitle, a card view, and left and right frame layouts. Like the default variant, it declares
 * no variables and observes nothing, so its single dirty bit only records that an empty binding
 * pass is pending.
 */
package com.brinerex.sellforge.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.brinerex.materialwidgets.widget.MaterialTextView;
import com.brinerex.sellforge.R;

public class FragmentOrderLineBindingSw500dpImpl extends FragmentOrderLineBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 0 of the 8-entry bindings array is the root; these seven ids fill slots 1 to 7.
        sViewsWithIds.put(R.id.space, 1);
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.notEditable, 3);
        sViewsWithIds.put(R.id.notEditableSubtitle, 4);
        sViewsWithIds.put(R.id.rootCardView, 5);
        sViewsWithIds.put(R.id.leftLayout, 6);
        sViewsWithIds.put(R.id.rightLayout, 7);
    }

    // Control Flags
    private long mDirtyFlags = -1L;
    public FragmentOrderLineBindingSw500dpImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private FragmentOrderLineBindingSw500dpImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The sliding tab and view pager of the default variant do not exist in this layout and
        // are passed as null, so callers must check those fields before using them here.
        super(bindingComponent, root, 0
                , (FrameLayout) bindings[6]
                , (RelativeLayout) bindings[3]
                , (MaterialTextView) bindings[4]
                , (FrameLayout) bindings[7]
                , (ConstraintLayout) bindings[0]
                , (CardView) bindings[5]
                , null
                , (Space) bindings[1]
                , (Toolbar) bindings[2]
                , null
                );
        this.root.setTag(null);
        setRootTag(root);
        // Sets the only flag, which schedules one binding pass that does nothing beyond clearing
        // it.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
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
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only resets the flag, because this layout has no expressions to evaluate.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
