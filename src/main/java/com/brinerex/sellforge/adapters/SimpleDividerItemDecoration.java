/*
 * Draws a horizontal divider under each visible RecyclerView item, spanning the list's width
 * inside its padding. The divider uses the platform's divider_horizontal_bright drawable and is
 * drawn over the children.
 */
package com.brinerex.sellforge.adapters;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

public class SimpleDividerItemDecoration extends RecyclerView.ItemDecoration {

    private Drawable divider;

    public SimpleDividerItemDecoration(Context context) {
        divider = ContextCompat.getDrawable(context, android.R.drawable.divider_horizontal_bright);
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // Horizontal bounds come from the parent's padding, not from the child, so every
            // divider spans the same width.
            final int left = parent.getPaddingLeft();
            final int right = parent.getWidth() - parent.getPaddingRight();

            // The divider starts below the child's bottom margin; the variable named top is its
            // lower edge, bottom plus the drawable's intrinsic height.
            final int bottom = child.getBottom() + params.bottomMargin;
            final int top = bottom + divider.getIntrinsicHeight();

            divider.setBounds(left, bottom, right, top);
            divider.draw(c);
        }
    }
}
