/*
 * Draws grid cell dividers over the RecyclerView's visible children. For each child, onDrawOver
 * reuses the single drawable loaded in the constructor. It draws the drawable once as a strip
 * under the child and once as a strip to its right.
 */
package com.brinerex.sellforge.adapters;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private Drawable divider;

    public GridSpacingDecoration(Context context) {
        divider = ContextCompat.getDrawable(context, android.R.drawable.divider_horizontal_bright);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0, len = parent.getChildCount(); i < len; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + divider.getIntrinsicHeight();
            // The bottom strip spans only this child's own width, so each cell in a row gets its
            // own segment.
            divider.setBounds(child.getLeft(),
                    top,
                    child.getLeft() + child.getWidth(),
                    bottom);

            divider.draw(c);
            // The same drawable is then set to a vertical strip. The strip is as wide as the
            // drawable's intrinsic width, starts just past the child's right margin and is as tall
            // as the child.
            divider.setBounds(child.getRight() + params.rightMargin,
                    child.getTop(),
                    child.getRight() + params.rightMargin + divider.getIntrinsicWidth(),
                    child.getTop() + child.getHeight());

            divider.draw(c);
        }
    }
}
