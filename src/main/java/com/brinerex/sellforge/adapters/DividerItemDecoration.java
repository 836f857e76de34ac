/*
 * Draws a horizontal divider line under each visible RecyclerView child, over the already painted
 * children. The constructor loads one framework drawable, and onDrawOver reuses it for every child
 * by resetting its bounds before each draw.
 */
package com.brinerex.sellforge.adapters;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private Drawable divider;

    public DividerItemDecoration(Context context) {
        divider = ContextCompat.getDrawable(context, android.R.drawable.divider_horizontal_bright);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0, len = parent.getChildCount(); i < len; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // The divider begins just below the child's bottom margin and is as tall as the
            // drawable's intrinsic height. It spans the parent's full width inside its left and
            // right padding.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(parent.getPaddingLeft(),
                              top,
                              parent.getWidth() - parent.getPaddingRight(),
                              bottom);

            divider.draw(c);
        }
    }
}
