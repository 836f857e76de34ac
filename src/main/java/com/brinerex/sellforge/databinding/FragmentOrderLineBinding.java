/*
 * Holds the typed view fields shared by the layout variants of fragment_order_line, together with
 * the static entry points that inflate or bind that layout. Subclasses pass in whichever views
 * their variant contains, and fields a variant lacks stay null, which is why most are @Nullable.
 * Every inflate and bind overload ends at inflateInternal or bind with
 * R.layout.fragment_order_line. The concrete binding returned therefore follows the layout
 * resource variant that was loaded.
 */
package com.brinerex.sellforge.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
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
import com.brinerex.materialwidgets.widget.MaterialTextView;
import com.brinerex.sellforge.R;

public abstract class FragmentOrderLineBinding extends ViewDataBinding {
  /**
   * toolbar and root are supplied by both implementations in this package.
   * FragmentOrderLineBindingImpl alone supplies slidingTab and viewPager, while
   * FragmentOrderLineBindingSw500dpImpl alone supplies the side layouts, card, space and
   * not-editable views.
   */
  @NonNull
  public final Toolbar toolbar;

  @Nullable
  public final FrameLayout leftLayout;

  @Nullable
  public final RelativeLayout notEditable;

  @Nullable
  public final MaterialTextView notEditableSubtitle;

  @Nullable
  public final FrameLayout rightLayout;

  @NonNull
  public final ConstraintLayout root;

  @Nullable
  public final CardView rootCardView;

  @Nullable
  public final SlidingTabLayout slidingTab;

  @Nullable
  public final Space space;

  @Nullable
  public final ViewPager viewPager;

  /**
   * Receives views already mapped by the subclass; _localFieldCount is the number of observables
   * that subclass watches.
   */
  protected FragmentOrderLineBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout leftLayout, RelativeLayout notEditable, MaterialTextView notEditableSubtitle,
      FrameLayout rightLayout, ConstraintLayout root, CardView rootCardView,
      SlidingTabLayout slidingTab, Space space, Toolbar toolbar, ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.leftLayout = leftLayout;
    this.notEditable = notEditable;
    this.notEditableSubtitle = notEditableSubtitle;
    this.rightLayout = rightLayout;
    this.root = root;
    this.rootCardView = rootCardView;
    this.slidingTab = slidingTab;
    this.space = space;
    this.toolbar = toolbar;
    this.viewPager = viewPager;
  }

  @NonNull
  public static FragmentOrderLineBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the app-wide default DataBindingComponent, if one has been set.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentOrderLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentOrderLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot follows LayoutInflater rules: when it is false, root only provides layout
    // parameters and the new view is not added to it.
    return ViewDataBinding.<FragmentOrderLineBinding>inflateInternal(inflater, R.layout.fragment_order_line, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentOrderLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentOrderLineBinding>inflateInternal(inflater, R.layout.fragment_order_line, null, false, component);
  }

  /**
   * Wraps an already inflated fragment_order_line view instead of inflating a new one.
   */
  public static FragmentOrderLineBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentOrderLineBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentOrderLineBinding)bind(component, view, R.layout.fragment_order_line);
  }
}
