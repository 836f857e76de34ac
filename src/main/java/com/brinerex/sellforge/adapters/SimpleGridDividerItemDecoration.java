/*
 * Draws separator lines below and to the right of each visible child of a RecyclerView, forming a
 * grid. It draws in onDrawOver, after the children, and reserves no item offsets, so lines paint
 * over whatever lies there.
 */
package com.brinerex.sellforge.adapters;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Divider decorate for adapters.
 */

public class SimpleGridDividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * The same drawable is re-bounded before every draw call and serves for both lines.
     */
    private Drawable divider;

    public SimpleGridDividerItemDecoration(Context context) {
        divider = ContextCompat.getDrawable(context, android.R.drawable.divider_horizontal_bright);
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int dividerLeft = child.getLeft();
            int dividerRight = child.getLeft() + child.getWidth();
            // The horizontal line starts just past the bottom margin and is as tall as the
            // drawable's intrinsic height.
            int dividerTop = child.getBottom() + params.bottomMargin;
            int dividerBottom = dividerTop + divider.getIntrinsicHeight();
            divider.setBounds(dividerLeft, dividerTop, dividerRight, dividerBottom);
            divider.draw(c);
            // The vertical line spans the child's height and sits past the right margin, for
            // example right 200, margin 4, intrinsic width 2 gives 204 to 206.
            int dividerRightY = child.getRight() + params.rightMargin;
            int dividerRightX = dividerRightY + divider.getIntrinsicWidth();
            int dividerRightTop = child.getTop();
            int dividerRightBottom = child.getTop() + child.getHeight();
            divider.setBounds(dividerRightY, dividerRightTop, dividerRightX, dividerRightBottom);
            divider.draw(c);
        }
    }
}
