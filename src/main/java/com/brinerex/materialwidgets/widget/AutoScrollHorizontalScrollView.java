/*
 * Keeps the rightmost content in view by scrolling to the right edge after every layout pass, so
 * added or resized children never push that end off screen.
 */
package com.brinerex.materialwidgets.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class AutoScrollHorizontalScrollView extends HorizontalScrollView {

    public AutoScrollHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        fullScroll(FOCUS_RIGHT);
    }
}
