/*
 * Binds the split variant of ViewPagerBinding: it maps seven view slots by id and passes the
 * leftLayout and rightLayout FrameLayouts to the base constructor. It passes null where the base
 * takes the ImageView, SlidingTabLayout and ViewPager. It binds no variables, so the dirty flag is
 * only set by invalidateAll and cleared by executeBindings.
 */
package com.brinerex.sellforge.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.brinerex.sellforge.R;

public class SplitLayoutBinding extends ViewPagerBinding  {

    @Nullable
    private static final IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewIdToIndex;
    static {
        // Maps each view id to its slot in the bindings array; slot 0 has no id entry here, and
        // mapBindings is sized 7, so indices 0 to 6 are valid.
        viewIdToIndex = new SparseIntArray();
        viewIdToIndex.put(R.id.toolbar, 1);
        viewIdToIndex.put(R.id.rootCardView, 2);
        viewIdToIndex.put(R.id.leftLayout, 3);
        viewIdToIndex.put(R.id.rightLayout, 4);
        viewIdToIndex.put(R.id.sizesColoursLayout, 5);
        viewIdToIndex.put(R.id.space, 6);
    }
    /**
     * Starts non-zero, so hasPendingBindings reports true until executeBindings first clears it.
     */
    private long mDirtyFlags = -1L;

    public SplitLayoutBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, includes, viewIdToIndex));
    }
    private SplitLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments are positional: for example, R.id.leftLayout maps to 3, so bindings[3] is cast
        // to FrameLayout, and a view of another class there throws ClassCastException.
        super(bindingComponent, root, 0, null
            , (FrameLayout) bindings[3]
            , (FrameLayout) bindings[4]
            , (ConstraintLayout) bindings[0]
            , (CardView) bindings[2]
            , (FrameLayout) bindings[5]
            , null
            , (Space) bindings[6]
            , (Toolbar) bindings[1]
            , null
        );
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 1L;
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean setVariable(int variableId, Object variable) {
        // Every id is reported as handled, and the value is not stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
