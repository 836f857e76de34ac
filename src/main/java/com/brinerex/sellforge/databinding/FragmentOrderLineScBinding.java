/*
 * Base binding for the fragment_order_line_sc layout, holding one reference per view used across
 * its layout variants. Fields marked @Nullable hold null in one subclass or the other:
 * FragmentOrderLineScBindingImpl passes null for hideDetails, slidingTab and viewPager, and
 * FragmentOrderLineScBindingLandImpl passes null for leftLayout and rightLayout. The static bind
 * and inflate methods ask ViewDataBinding for the binding of the inflated variant and cast it to
 * this type, so callers must null-check the nullable views.
 */
package com.brinerex.sellforge.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.brinerex.materialwidgets.view.SlidingTabLayout;
import com.brinerex.sellforge.R;

public abstract class FragmentOrderLineScBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout root;
    @NonNull
    public final CardView rootCardView;
    @NonNull
    public final Space space;
    @NonNull
    public final Toolbar toolbar;
    /**
     * Null when FragmentOrderLineScBindingLandImpl is the binding in use.
     */
    @Nullable
    public final FrameLayout leftLayout;
    @Nullable
    public final FrameLayout rightLayout;
    @NonNull
    public final FrameLayout sizesColoursLayout;
    /**
     * Null when FragmentOrderLineScBindingImpl is the binding in use; the same holds for
     * slidingTab and viewPager.
     */
    @Nullable
    public final ImageView hideDetails;
    @Nullable
    public final SlidingTabLayout slidingTab;
    @Nullable
    public final ViewPager viewPager;
    /**
     * Parameters are in alphabetical order, not field order, so subclasses must pass their views
     * in exactly this sequence.
     */
    protected FragmentOrderLineScBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView hideDetails
        , FrameLayout leftLayout
        , FrameLayout rightLayout
        , ConstraintLayout root
        , CardView rootCardView
        , FrameLayout sizesColoursLayout
        , SlidingTabLayout slidingTab
        , Space space
        , Toolbar toolbar
        , ViewPager viewPager
    ) {
        // Both subclasses pass 0 as the local field count because neither observes any object.
        super(_bindingComponent, _root, _localFieldCount);
        this.hideDetails = hideDetails;
        this.leftLayout = leftLayout;
        this.rightLayout = rightLayout;
        this.root = root;
        this.rootCardView = rootCardView;
        this.sizesColoursLayout = sizesColoursLayout;
        this.slidingTab = slidingTab;
        this.space = space;
        this.toolbar = toolbar;
        this.viewPager = viewPager;
    }
    /**
     * Uses the default binding component; the same holds for the two non-deprecated inflate
     * overloads.
     */
    public static FragmentOrderLineScBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentOrderLineScBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentOrderLineScBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflated layout is not attached to any ViewGroup (null root,
        // attachToRoot false).
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static FragmentOrderLineScBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (FragmentOrderLineScBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_order_line_sc, null, false, bindingComponent);
    }
    @Deprecated
    @NonNull
    public static FragmentOrderLineScBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The result is cast to this base type, whichever variant of the layout was inflated.
        return (FragmentOrderLineScBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_order_line_sc, root, attachToRoot, bindingComponent);
    }
    @Deprecated
    public static FragmentOrderLineScBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return (FragmentOrderLineScBinding)ViewDataBinding.bind(bindingComponent, view, R.layout.fragment_order_line_sc);
    }
}
