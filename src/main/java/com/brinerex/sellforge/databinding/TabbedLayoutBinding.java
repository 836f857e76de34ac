/*
 * Binds the tabbed variant of ViewPagerBinding: eight slots are mapped by id, and the base
 * constructor receives the hideDetails ImageView, the SlidingTabLayout and the ViewPager. It gets
 * null for the two FrameLayouts that the split variant fills. Like that variant, it binds no
 * variables, so its dirty flag is set by invalidateAll and cleared by executeBindings.
 */
package com.brinerex.sellforge.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.viewpager.widget.ViewPager;

import com.brinerex.materialwidgets.view.SlidingTabLayout;
import com.brinerex.sellforge.R;

public class TabbedLayoutBinding extends ViewPagerBinding  {

    @Nullable
    private static final IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewIdToIndex;
    static {
        // Slots 1 to 7 come from ids, for example R.id.viewPager maps to 5, which the constructor
        // casts to ViewPager; slot 0 has no id entry, and mapBindings is told to size the array at
        // 8.
        viewIdToIndex = new SparseIntArray();
        viewIdToIndex.put(R.id.toolbar, 1);
        viewIdToIndex.put(R.id.rootCardView, 2);
        viewIdToIndex.put(R.id.slidingTab, 3);
        viewIdToIndex.put(R.id.hideDetails, 4);
        viewIdToIndex.put(R.id.viewPager, 5);
        viewIdToIndex.put(R.id.sizesColoursLayout, 6);
        viewIdToIndex.put(R.id.space, 7);
    }
    private long mDirtyFlags = -1L;

    public TabbedLayoutBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, includes, viewIdToIndex));
    }
    private TabbedLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The two nulls fill the base's FrameLayout positions; bindings[4] comes first because the
        // base takes the ImageView ahead of the other views.
        super(bindingComponent, root, 0, (ImageView) bindings[4]
            , null
            , null
            , (ConstraintLayout) bindings[0]
            , (CardView) bindings[2]
            , (FrameLayout) bindings[6]
            , (SlidingTabLayout) bindings[3]
            , (Space) bindings[7]
            , (Toolbar) bindings[1]
            , (ViewPager) bindings[5]
        );
        // Clears container's plain tag, then setRootTag records this binding on root, and
        // invalidateAll schedules the first executeBindings through requestRebind.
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
        // The lock is the one that invalidateAll and executeBindings hold when they write the
        // flag, so this read sees their latest value.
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
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        // Nothing is bound, so the only work is resetting the flag under the same lock that
        // hasPendingBindings uses.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
