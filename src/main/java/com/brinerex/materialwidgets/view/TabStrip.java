package com.brinerex.materialwidgets.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.brinerex.materialwidgets.R;

/**
 * The row of tab views inside SlidingTabLayout. It draws the selected tab's indicator along its
 * bottom edge and a short divider between tabs; while the pager scrolls, the indicator slides and
 * blends its colour toward the next tab.
 */
class TabStrip extends LinearLayout {

    private final Paint indicatorPaint = new Paint();
    private final Paint dividerPaint = new Paint();
    private final int indicatorThickness;
    /**
     * The divider's length as a fraction of the strip height.
     */
    private final float dividerHeight = 0.5f;

    private int selectedPosition;
    private float selectionOffset;

    private SlidingTabLayout.TabColorizer customTabColorizer;
    private final SimpleTabColorizer defaultTabColorizer = new SimpleTabColorizer();

    TabStrip(Context context) {
        super(context);
        // A LinearLayout with no background skips onDraw; without this, no indicator or dividers
        // would appear.
        setWillNotDraw(false);
        setOrientation(HORIZONTAL);
        indicatorThickness = getResources().getDimensionPixelSize(R.dimen.mw_tab_indicator_height);
        // One dp wide.
        dividerPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        defaultTabColorizer.setIndicatorColors(ContextCompat.getColor(context, R.color.mw_tab_indicator));
        // Black at low alpha, for a faint line.
        defaultTabColorizer.setDividerColors(Color.argb(0x20, 0, 0, 0));
    }

    void setCustomTabColorizer(SlidingTabLayout.TabColorizer customTabColorizer) {
        this.customTabColorizer = customTabColorizer;
        invalidate();
    }

    /** Clears any custom colorizer; colours are used by tab position, repeating. */
    void setSelectedIndicatorColors(int... colors) {
        customTabColorizer = null;
        defaultTabColorizer.setIndicatorColors(colors);
        invalidate();
    }

    /** offset runs from 0 (on position) to 1 (on the next tab). */
    void setIndicatorPosition(int position, float offset) {
        selectedPosition = position;
        selectionOffset = offset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final int height = getHeight();
        final int childCount = getChildCount();
        final SlidingTabLayout.TabColorizer colorizer = customTabColorizer != null ? customTabColorizer : defaultTabColorizer;

        // A position past the last tab draws no indicator, though the dividers are still drawn.
        if (childCount > 0 && selectedPosition < childCount) {
            View selected = getChildAt(selectedPosition);
            int left = selected.getLeft();
            int right = selected.getRight();
            int color = colorizer.getIndicatorColor(selectedPosition);

            // The last tab has no next one, so any offset on it is ignored.
            if (selectionOffset > 0f && selectedPosition < childCount - 1) {
                int nextColor = colorizer.getIndicatorColor(selectedPosition + 1);
                if (color != nextColor) {
                    // The next tab's colour weighs by the offset: at 0.25 the result is a quarter
                    // next colour and three quarters current.
                    color = blendColors(nextColor, color, selectionOffset);
                }
                View next = getChildAt(selectedPosition + 1);
                // Each edge moves linearly toward the next tab: a left of 0, a next left of 100
                // and an offset of 0.3 give 30.
                left = (int) (selectionOffset * next.getLeft() + (1f - selectionOffset) * left);
                right = (int) (selectionOffset * next.getRight() + (1f - selectionOffset) * right);
            }

            indicatorPaint.setColor(color);
            canvas.drawRect(left, height - indicatorThickness, right, height, indicatorPaint);
        }

        // Centres the divider: height 48 gives a line from 12 to 36.
        final int separatorTop = (int) ((height - dividerHeight * height) / 2);
        for (int i = 0; i < childCount - 1; i++) {
            View child = getChildAt(i);
            // The divider after tab i takes colour i.
            dividerPaint.setColor(colorizer.getDividerColor(i));
            canvas.drawLine(child.getRight(), separatorTop, child.getRight(), separatorTop + dividerHeight * height, dividerPaint);
        }
    }

    /** ratio 1 gives color1, 0 gives color2. */
    private static int blendColors(int color1, int color2, float ratio) {
        final float inverse = 1f - ratio;
        float r = Color.red(color1) * ratio + Color.red(color2) * inverse;
        float g = Color.green(color1) * ratio + Color.green(color2) * inverse;
        float b = Color.blue(color1) * ratio + Color.blue(color2) * inverse;
        // Alpha is dropped; the result is always opaque.
        return Color.rgb((int) r, (int) g, (int) b);
    }

    private static class SimpleTabColorizer implements SlidingTabLayout.TabColorizer {
        private int[] indicatorColors;
        private int[] dividerColors;

        @Override
        public int getIndicatorColor(int position) {
            // Colours repeat by position: with 3 colours, position 4 takes index 1. At least one
            // colour must be set, since an empty array makes the modulo throw ArithmeticException.
            return indicatorColors[position % indicatorColors.length];
        }

        @Override
        public int getDividerColor(int position) {
            return dividerColors[position % dividerColors.length];
        }

        void setIndicatorColors(int... colors) {
            // The caller's array is stored as is, so later changes to it show on the next draw.
            indicatorColors = colors;
        }

        void setDividerColors(int... colors) {
            dividerColors = colors;
        }
    }
}
