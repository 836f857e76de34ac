/*
 * Binding for the fragment_order_line_sc variant that has left and right panes. It only locates
 * views and keeps a single dirty bit. There are no variables or observed objects, so setVariable,
 * onFieldChange and executeBindings change no views.
 */
package com.brinerex.sellforge.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brinerex.sellforge.R;

public class FragmentOrderLineScBindingImpl extends FragmentOrderLineScBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Maps view ids to slots 1 to 6. Slot 0 is the root, which is located through its tag and
        // then has that tag cleared.
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.rootCardView, 2);
        sViewsWithIds.put(R.id.leftLayout, 3);
        sViewsWithIds.put(R.id.rightLayout, 4);
        sViewsWithIds.put(R.id.sizesColoursLayout, 5);
        sViewsWithIds.put(R.id.space, 6);
    }

    public FragmentOrderLineScBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 is the bindings array size, slots 0 to 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentOrderLineScBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes null for hideDetails, slidingTab and viewPager because this variant maps none of
        // them.
        super(bindingComponent, root, 0
            , null
            , (android.widget.FrameLayout) bindings[3]
            , (android.widget.FrameLayout) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.cardview.widget.CardView) bindings[2]
            , (android.widget.FrameLayout) bindings[5]
            , null
            , (android.widget.Space) bindings[6]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            , null
            );
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag this binding uses.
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
        // Returns true for any variableId while storing nothing.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No objects are registered, so no property change ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only clears the flag, so after the first pass hasPendingBindings returns false until
        // invalidateAll runs again.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
