/*
 * Limits how wide a CoordinatorLayout measures itself and its children, using a maxWidth read from
 * XML attributes. onMeasure shrinks the incoming width spec to maxWidth only when the parent
 * offers more, keeps the original measure mode, and then leaves all measuring to the superclass.
 */
package com.brinerex.sellforge.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.brinerex.sellforge.R;

/**
 * A CoordinatorLayout, which can specify a maxWidth
 */
public class MaxWidthCoordinatorLayout extends CoordinatorLayout {

    private final int maxWidth;

    @SuppressWarnings("unused")
    public MaxWidthCoordinatorLayout(Context context) {
        super(context);
        // Zero disables the cap, because onMeasure only applies a positive maxWidth.
        this.maxWidth = 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        // Example: the parent offers EXACTLY 1200px and maxWidth is 600px, so the spec becomes
        // EXACTLY 600px; with maxWidth 1500px the spec passes through unchanged.
        if (maxWidth > 0 && maxWidth < widthSize) {
            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidth, widthMode);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public MaxWidthCoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.MaxWidthCoordinatorLayout);
        // Integer.MAX_VALUE is never below a spec size, so leaving the attribute unset means no
        // cap.
        maxWidth = a.getDimensionPixelSize(R.styleable.MaxWidthCoordinatorLayout_maxWidth, Integer.MAX_VALUE);
        // The TypedArray must be recycled once its values are read.
        a.recycle();
    }
}
