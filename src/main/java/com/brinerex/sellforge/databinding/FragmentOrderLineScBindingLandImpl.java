/*
 * Binding for the fragment_order_line_sc variant with a tab strip, a pager and a hide-details
 * image instead of left and right panes. It only locates views and tracks one dirty bit. It has no
 * variables or observed objects, so no method here writes to a view.
 */
package com.brinerex.sellforge.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brinerex.sellforge.R;

public class FragmentOrderLineScBindingLandImpl extends FragmentOrderLineScBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Maps view ids to slots 1 to 7. Slot 0 is the root, which is located through its tag and
        // then has that tag cleared.
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.rootCardView, 2);
        sViewsWithIds.put(R.id.slidingTab, 3);
        sViewsWithIds.put(R.id.hideDetails, 4);
        sViewsWithIds.put(R.id.viewPager, 5);
        sViewsWithIds.put(R.id.sizesColoursLayout, 6);
        sViewsWithIds.put(R.id.space, 7);
    }

    public FragmentOrderLineScBindingLandImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 is the bindings array size, slots 0 to 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentOrderLineScBindingLandImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes null for leftLayout and rightLayout because this variant maps neither. It
        // supplies hideDetails, slidingTab and viewPager, which FragmentOrderLineScBindingImpl
        // leaves null.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[4]
            , null
            , null
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.cardview.widget.CardView) bindings[2]
            , (android.widget.FrameLayout) bindings[6]
            , (com.brinerex.materialwidgets.view.SlidingTabLayout) bindings[3]
            , (android.widget.Space) bindings[7]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            , (androidx.viewpager.widget.ViewPager) bindings[5]
            );
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag; setting it marks a pending pass for hasPendingBindings.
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
        // Accepts any variableId and returns true without storing anything.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No objects are registered, so no property change ever asks for a rebind here.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only resets the flag, since there are no expressions to evaluate.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
