/*
 * Holds the views of a pager layout, with a toolbar, sliding tabs and left, right and header
 * containers, as public final fields. A concrete subclass supplies each view once through the
 * protected constructor and provides any binding logic.
 */
package com.brinerex.sellforge.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.brinerex.materialwidgets.view.SlidingTabLayout;

public abstract class ViewPagerBinding extends ViewDataBinding {
  @NonNull
  public final ImageView icon;

  @NonNull
  public final FrameLayout leftContainer;

  @NonNull
  public final FrameLayout rightContainer;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final CardView rootCard;

  @NonNull
  public final FrameLayout headerContainer;

  @NonNull
  public final SlidingTabLayout tabs;

  @NonNull
  public final Space spacer;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ViewPager pager;

  /**
   * Views are assigned in parameter order, so a subclass must pass them in exactly this sequence;
   * _localFieldCount goes to ViewDataBinding as the number of observed slots.
   */
  protected ViewPagerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView icon, FrameLayout leftContainer, FrameLayout rightContainer,
      ConstraintLayout container, CardView rootCard, FrameLayout headerContainer,
      SlidingTabLayout tabs, Space spacer, Toolbar toolbar, ViewPager pager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.leftContainer = leftContainer;
    this.rightContainer = rightContainer;
    this.container = container;
    this.rootCard = rootCard;
    this.headerContainer = headerContainer;
    this.tabs = tabs;
    this.spacer = spacer;
    this.toolbar = toolbar;
    this.pager = pager;
  }
}
