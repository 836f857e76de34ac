/*
 * Holds public final references to the views of a toolbar-and-pager layout, which a concrete
 * binding fills in through the constructor. Any reference may be null when the concrete layout
 * lacks that view, as ToolbarPagerBinding does for six of them. localFieldCount goes straight to
 * ViewDataBinding and sets how many observable fields the subclass can register.
 */
package com.brinerex.sellforge.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class ToolbarPagerBindingBase extends ViewDataBinding {

    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    public final com.brinerex.materialwidgets.view.SlidingTabLayout slidingTab;
    public final androidx.appcompat.widget.Toolbar toolbar;
    public final androidx.viewpager.widget.ViewPager viewPager;
    public final android.widget.FrameLayout mainFrame;
    public final android.widget.FrameLayout secondaryFrame;
    public final android.widget.RelativeLayout tabBar;
    public final androidx.cardview.widget.CardView cardContainer;
    public final com.brinerex.materialwidgets.widget.MaterialTextView titleView;
    public final android.widget.Space spacer;

    /**
     * Views must be passed in this positional order, which differs from the field order. mainFrame
     * and secondaryFrame share the FrameLayout type, so swapping them still compiles.
     */
    protected ToolbarPagerBindingBase(Object bindingComponent, View root, int localFieldCount
        , android.widget.FrameLayout mainFrame
        , android.widget.RelativeLayout tabBar
        , com.brinerex.materialwidgets.widget.MaterialTextView titleView
        , android.widget.FrameLayout secondaryFrame
        , androidx.constraintlayout.widget.ConstraintLayout rootLayout
        , androidx.cardview.widget.CardView cardContainer
        , com.brinerex.materialwidgets.view.SlidingTabLayout slidingTab
        , android.widget.Space spacer
        , androidx.appcompat.widget.Toolbar toolbar
        , androidx.viewpager.widget.ViewPager viewPager
        ) {
        super(bindingComponent, root, localFieldCount);
        this.mainFrame = mainFrame;
        this.tabBar = tabBar;
        this.titleView = titleView;
        this.secondaryFrame = secondaryFrame;
        this.rootLayout = rootLayout;
        this.cardContainer = cardContainer;
        this.slidingTab = slidingTab;
        this.spacer = spacer;
        this.toolbar = toolbar;
        this.viewPager = viewPager;
    }

}
