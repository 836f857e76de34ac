/*
 * Binds a layout holding a toolbar, a sliding tab strip and a view pager; the layout has no
 * variables and no binding expressions. The binding only hands the four views found in the layout
 * to ToolbarPagerBindingBase, passing null for the other six fields. Its single dirty bit 0x1 is
 * set by invalidateAll and cleared by executeBindings, which writes nothing.
 */
package com.brinerex.sellforge.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.brinerex.sellforge.R;

public class ToolbarPagerBinding extends ToolbarPagerBindingBase {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots 1 to 3 are found by id; slot 0 is the root.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.slidingTab, 2);
        sViewsWithIds.put(R.id.viewPager, 3);
    }
    // one bit per binding expression that needs to be re-evaluated
    private long mDirtyFlags = -1L;

    public ToolbarPagerBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ToolbarPagerBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 0 because nothing is observed. The nulls fill base-class
        // parameters for views this layout lacks, so mainFrame, tabBar, titleView, secondaryFrame,
        // cardContainer and spacer are null in this binding.
        super(bindingComponent, root, 0
            , null
            , null
            , null
            , null
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , null
            , (com.brinerex.materialwidgets.view.SlidingTabLayout) bindings[2]
            , null
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            , (androidx.viewpager.widget.ViewPager) bindings[3]
            );
        this.rootLayout.setTag(null);
        setRootTag(root);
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

    /**
     * There are no variables to store; the method returns true whatever id is passed.
     */
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    /**
     * Only clears the bit, so hasPendingBindings reports false afterwards.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
