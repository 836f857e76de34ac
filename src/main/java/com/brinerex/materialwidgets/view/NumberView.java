/*
 * Compound layout that shows a value through up to four child text views looked up by id once
 * inflation finishes: primary, secondary, tertiary and footer. bind fills them from two strings
 * and two flags, choosing text, typeface, enabled state and visibility. One ColorStateList is
 * shared by all children; it starts from a library colour resource, setTheme may replace it, and
 * applyTextColors pushes it to whichever children exist. Calling setTheme before inflation only
 * stores the colours, and onFinishInflate applies them later.
 */
package com.brinerex.materialwidgets.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.brinerex.materialwidgets.R;
import com.brinerex.materialwidgets.util.TypefaceManager;
import com.brinerex.materialwidgets.widget.MaterialTextView;

public class NumberView extends LinearLayout {
	private MaterialTextView primaryText;
	private MaterialTextView secondaryText;
	private MaterialTextView tertiaryText;
	private MaterialTextView footerText;
	private Typeface regularTypeface, highlightTypeface;

	private ColorStateList textColors;

	public NumberView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// In the layout editor the typefaces are not loaded and stay null.
		if (!isInEditMode()) {
			regularTypeface = TypefaceManager.obtaintTypeface(context, 0);
			highlightTypeface = TypefaceManager.obtaintTypeface(context, 8);
		}

		// Default colours for every child; setTheme overrides them only when the theme supplies a
		// text colour.
		textColors = ContextCompat.getColorStateList(context, R.color.mw_number_view_text);
	}

	/**
	 * View.NO_ID skips the theme lookup but still re-applies the current colours.
	 */
	public void setTheme(int themeResId) {
		if (themeResId != View.NO_ID) {
			TypedArray a = getContext().obtainStyledAttributes(themeResId, R.styleable.NumberView);
			// If the theme does not define this attribute, the current colours are kept.
			ColorStateList themeColors = a.getColorStateList(R.styleable.NumberView_android_textColor);
			if (themeColors != null) {
				textColors = themeColors;
			}
			a.recycle();
		}

		applyTextColors();
	}

	/**
	 * Each child is null-checked because the layout may omit any of the four ids, or inflation may
	 * not have finished yet.
	 */
	private void applyTextColors() {
		if (primaryText != null) {
			primaryText.setTextColor(textColors);
		}

		if (secondaryText != null) {
			secondaryText.setTextColor(textColors);
		}

		if (tertiaryText != null) {
			tertiaryText.setTextColor(textColors);
		}

		if (footerText != null) {
			footerText.setTextColor(textColors);
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The children exist only after inflation, so the lookups and the first colour pass happen
		// here rather than in the constructor.
		primaryText = this.findViewById(R.id.numberPrimary);
		secondaryText = this.findViewById(R.id.numberSecondary);
		tertiaryText = this.findViewById(R.id.numberTertiary);
		footerText = this.findViewById(R.id.numberFooter);

		if (primaryText != null) {
			primaryText.setTypeface(regularTypeface);
		}

		applyTextColors();
	}

	/**
	 * For example, bind("", "12", true, false) shows a disabled "-" in the regular typeface, shows
	 * "12", shows the tertiary view and hides the footer.
	 */
	public void bind(String primary, String secondary, boolean showTertiaryText,
			boolean showFooter) {
		footerText.setVisibility(showFooter ? View.VISIBLE : View.GONE);
		if (primaryText != null) {
			// An empty primary value shows a disabled "-", so the colour list's disabled state
			// applies.
			if (primary.equals("")) {
				primaryText.setText("-");
				primaryText.setTypeface(regularTypeface);
				primaryText.setEnabled(false);
				primaryText.setVisibility(View.VISIBLE);
			} else {
				// The tertiary flag also picks the highlight typeface for the primary value.
				if (showTertiaryText) {
					primaryText.setText(primary);
					primaryText.setTypeface(highlightTypeface);
					primaryText.setEnabled(true);
					primaryText.setVisibility(View.VISIBLE);
				} else {
					primaryText.setText(primary);
					primaryText.setTypeface(regularTypeface);
					primaryText.setEnabled(true);
					primaryText.setVisibility(View.VISIBLE);
				}
			}
		}

		if (secondaryText != null) {
			// An empty secondary string hides the view rather than leaving an empty line.
			if (secondary.equals("")) {
				secondaryText.setVisibility(View.GONE);
			} else {
				secondaryText.setText(secondary);
				secondaryText.setEnabled(true);
				secondaryText.setVisibility(View.VISIBLE);
			}
		}

		if (tertiaryText != null) {
			tertiaryText.setVisibility(showTertiaryText ? View.VISIBLE : View.GONE);
		}
	}
}
