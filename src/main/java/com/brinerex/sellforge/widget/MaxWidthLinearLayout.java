/*
 * Limits how wide a LinearLayout measures itself and its children, using a maxWidth attribute from
 * XML. In onMeasure, a width spec larger than the cap is rebuilt at maxWidth with the same mode
 * before the standard LinearLayout measuring runs.
 */
package com.brinerex.sellforge.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.brinerex.sellforge.R;

/**
 * A LinearLayout, which can specify a maxWidth
 */
public class MaxWidthLinearLayout extends LinearLayout {

    private final int maxWidth;

    @SuppressWarnings("unused")
    public MaxWidthLinearLayout(Context context) {
        super(context);
        // A zero cap fails the positive check in onMeasure, so width is never limited for layouts
        // built in code.
        this.maxWidth = 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        // Only a cap strictly smaller than the offered size changes anything, so narrow parents
        // measure as usual.
        if (maxWidth > 0 && maxWidth < widthSize) {
            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            // Keeping the mode means AT_MOST 1200px becomes AT_MOST 600px, so wrap_content can
            // still end up narrower than the cap.
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidth, widthMode);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public MaxWidthLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.MaxWidthLinearLayout);
        // If unset, Integer.MAX_VALUE means no cap.
        maxWidth = a.getDimensionPixelSize(R.styleable.MaxWidthLinearLayout_maxWidth, Integer.MAX_VALUE);
        // Releases the TypedArray after the single value is read.
        a.recycle();
    }
}
