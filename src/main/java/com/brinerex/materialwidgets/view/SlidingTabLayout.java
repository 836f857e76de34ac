/*
 * Horizontally scrolling row of tabs, one per ViewPager page, kept in step with the pager.
 * setViewPager clears the strip, adds a page listener and builds tabs from the adapter's page
 * titles, either by inflating a custom layout or by creating styled TextViews. Page scrolling
 * moves the strip's indicator and scrolls the row so the current tab stays near the left edge, and
 * tapping a tab selects its page. The layout and title ids set by setScrollPosition, and the
 * typeface, size and colour attributes read in the constructor, only affect tabs built after they
 * are set.
 */
package com.brinerex.materialwidgets.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.brinerex.materialwidgets.R;
import com.brinerex.materialwidgets.util.RoundedBackgroundSpan;
import com.brinerex.materialwidgets.util.TypefaceManager;

public class SlidingTabLayout extends HorizontalScrollView {
	
	private final TabStrip tabStrip;
    /**
     * Pixel margin left of the selected tab when scrolling; 24dp, e.g. 48px at density 2.
     */
    private int tabScrollOffset;
    private ViewPager viewPager;
    /**
     * Zero means no typeface is set and the platform default is kept.
     */
    private int tabTypefaceResId;
    /**
     * Pixel size from attributes; zero keeps the 12sp default.
     */
    private float tabTextSize;
    private ColorStateList tabTextColors;
    private int tabLayoutResId;
    private int tabTitleViewId;
    
    public interface TabColorizer {
        int getIndicatorColor(int position);
        int getDividerColor(int position);
    }

	public SlidingTabLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setHorizontalScrollBarEnabled(false);
		setFillViewport(true);
		// Fill-viewport stretches the strip to the full width when the tabs are narrower than the
		// view.
		tabScrollOffset = (int) (24 * getResources().getDisplayMetrics().density);

		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SlidingTabLayout, defStyle, 0);
			tabTypefaceResId = a.getInt(R.styleable.SlidingTabLayout_mw_typeface, 0);
			tabTextSize = a.getDimensionPixelSize(R.styleable.SlidingTabLayout_android_textSize, 0);
			tabTextColors = a.getColorStateList(R.styleable.SlidingTabLayout_android_textColor);
			a.recycle();
		}

		tabStrip = new TabStrip(context);
		addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

	public void setCustomTabColorizer(TabColorizer tabColorizer) {
		tabStrip.setCustomTabColorizer(tabColorizer);
	}

	public void setSelectedIndicatorColors(int... colors) {
		tabStrip.setSelectedIndicatorColors(colors);
	}

	/**
	 * Stores the custom tab layout and its title view id; setViewPager must run afterwards for the
	 * tabs to use them.
	 */
	public void setScrollPosition(int tabLayoutResId, int tabTitleViewId) {
		this.tabLayoutResId = tabLayoutResId;
		this.tabTitleViewId = tabTitleViewId;
	}

	/**
	 * Existing tabs are removed first, so calling this again rebuilds the row from the new
	 * adapter.
	 */
	public void setViewPager(ViewPager viewPager) {
		tabStrip.removeAllViews();

		this.viewPager = viewPager;
		if (viewPager != null) {
			viewPager.addOnPageChangeListener(new InternalPageListener());
			populateTabStrip();
		}
	}
	
	/**
	 * Only tabs that are themselves TextViews change; tabs inflated from a custom layout are left
	 * as they are.
	 */
	public void setTabTitle(int position, String title) {
		CharSequence tabTitle = viewPager.getAdapter().getPageTitle(position);
		if (tabStrip.getChildAt(position) instanceof TextView) {
			TextView tabView = (TextView) tabStrip.getChildAt(position);

			if (!TextUtils.isEmpty(title)) {
				SpannableString spanString = new SpannableString(tabTitle + "  " + title + " ");
				// The span covers the second separator space, the badge text and the trailing
				// space; for "Inbox" and "3" the text is "Inbox  3 " and the span runs from index
				// 6 to 9, that is " 3 ".
				spanString.setSpan(new RoundedBackgroundSpan(getContext(), R.color.tab_badge_background,
						android.R.color.white), tabTitle.length() + 1,
						tabTitle.length() + 3 + title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				tabView.setText(spanString);
			} else {
				tabView.setText(tabTitle);
			}
		}
	}

	protected TextView createTabView(Context context) {
		TextView textView = new TextView(context);
		textView.setGravity(Gravity.CENTER);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		textView.setAllCaps(true);

		TypedValue outValue = new TypedValue();
		getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue,
				true);
		textView.setBackgroundResource(outValue.resourceId);

		// 16dp on every side, e.g. 32px at density 2.
		int allPadding = (int) (16 * getResources().getDisplayMetrics().density);
		textView.setPadding(allPadding, allPadding, allPadding, allPadding);

		// Attribute values are applied after the defaults, so they override the 12sp size and any
		// theme colours.
		if (tabTypefaceResId != 0) {
			textView.setTypeface(TypefaceManager.obtaintTypeface(context, tabTypefaceResId));
		}

		if (tabTextSize != 0) {
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
		}

		if (tabTextColors != null) {
			textView.setTextColor(tabTextColors);
		}

		return textView;
	}

	private void populateTabStrip() {
		final PagerAdapter adapter = viewPager.getAdapter();
		final OnClickListener tabClickListener = new TabClickListener();

		for (int i = 0; i < adapter.getCount(); i++) {
			View tabView = null;
			TextView textView = null;

			if (tabLayoutResId != 0) {
				// The view is not attached on inflation because it is added to the strip
				// explicitly below.
				tabView = LayoutInflater.from(getContext()).inflate(tabLayoutResId, tabStrip,
						false);
				textView = tabView.findViewById(tabTitleViewId);
			}

			// If no custom layout is set, or its title id is not found, a plain styled TextView
			// becomes the whole tab.
			if (textView == null) {
				textView = createTabView(getContext());
				tabView = textView;
			}

			textView.setText(adapter.getPageTitle(i));
			tabView.setOnClickListener(tabClickListener);

			tabStrip.addView(tabView);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (viewPager != null) {
			// On attach the row scrolls to the pager's current page with no offset.
			scrollToTab(viewPager.getCurrentItem(), 0);
		}
	}

	private void scrollToTab(int tabIndex, int positionOffset) {
		final int tabStripChildCount = tabStrip.getChildCount();
		if (tabStripChildCount == 0 || tabIndex < 0 || tabIndex >= tabStripChildCount)
			return;

		View selectedChild = tabStrip.getChildAt(tabIndex);
		if (selectedChild != null) {
			int targetScrollX;
			targetScrollX = selectedChild.getLeft() + positionOffset;
			// Only the first tab at rest sits flush left; otherwise the margin is subtracted, so a
			// tab at left 300 with offset 0 and a 48px margin scrolls to 252.
			if (tabIndex > 0 || positionOffset > 0)
				targetScrollX -= tabScrollOffset;
			scrollTo(targetScrollX, 0);
		}
	}

	private class TabClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// The clicked view is matched to its index by identity.
			for (int i = 0; i < tabStrip.getChildCount(); i++) {
				if (v == tabStrip.getChildAt(i)) {
					viewPager.setCurrentItem(i);
					return;
				}
			}
		}
	}

	private class InternalPageListener implements ViewPager.OnPageChangeListener {
		private int lastScrollState;

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			int tabStripChildCount = tabStrip.getChildCount();
			if ((tabStripChildCount == 0) || (position < 0) || (position >= tabStripChildCount)) {
				return;
			}
			tabStrip.setIndicatorPosition(position, positionOffset);
			View selectedTitle = tabStrip.getChildAt(position);
			// The offset is the scrolled fraction of the current tab's width, e.g. 0.5 of a 200px
			// tab gives 100px.
			int extraOffset = (selectedTitle != null) ? (int) (positionOffset * selectedTitle
					.getWidth()) : 0;
			scrollToTab(position, extraOffset);
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			lastScrollState = state;
		}

		@Override
		public void onPageSelected(int position) {
			// During a drag or settle, onPageScrolled keeps the indicator and scroll in step, so
			// only a selection made while the pager is idle moves them here.
			if (lastScrollState == ViewPager.SCROLL_STATE_IDLE) {
				tabStrip.setIndicatorPosition(position, 0f);
				scrollToTab(position, 0);
			}
		}
	}
}
