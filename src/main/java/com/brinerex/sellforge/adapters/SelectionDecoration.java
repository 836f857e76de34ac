/*
 * Decorates a RecyclerView laid out in spanCount columns or rows. getItemOffsets adds spacing
 * after each item, and on edges only when includeEdges is set. When highlighting is on, onDrawOver
 * outlines every visible child: a thick accent frame for the one selected item and a thin black
 * frame otherwise. onDrawOver reads the selection from the adapter, which must be a
 * RecyclerListAdapter.
 */
package com.brinerex.sellforge.adapters;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.brinerex.materialwidgets.util.DisplayUtils;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.adapters.RecyclerListAdapter;

import java.util.List;

public class SelectionDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;
    private final int spanCount;
    private final boolean includeEdges;
    private final int orientation;
    private final Paint dividerPaint;
    private final boolean highlightSelected;
    private final Paint selectionPaint;

    public SelectionDecoration(Context context, int spacing, int spanCount, boolean highlightSelected, boolean includeEdges, int orientation) {
        this.spacing = spacing;
        this.spanCount = spanCount;
        this.highlightSelected = highlightSelected;
        this.includeEdges = includeEdges;
        this.orientation = orientation;

        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setColor(Color.BLACK);
        dividerPaint.setStyle(Paint.Style.STROKE);
        dividerPaint.setStrokeWidth(2);
        selectionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectionPaint.setColor(ContextCompat.getColor(context, R.color.material_colorAccent));
        selectionPaint.setStyle(Paint.Style.STROKE);
        selectionPaint.setStrokeWidth(DisplayUtils.dpToPx(context, 2.0F));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Items from the second span onward get a left gap only when edges are included.
        int position = parent.getChildAdapterPosition(view); // item position
        if (position >= spanCount) {
            if (includeEdges) {
                outRect.left = spacing;
            }
        }
        // With spanCount 3 and includeEdges true, positions 2, 5 and 8 end their span and get no
        // trailing gap; every other item gets spacing on the right when horizontal or at the
        // bottom when vertical. With includeEdges false, every item gets it.
        if ((position + 1) % spanCount != 0 || !includeEdges) {
            if (orientation == RecyclerView.HORIZONTAL) {
                outRect.right = spacing;
            } else {
                outRect.bottom = spacing;
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Without highlighting, no outlines are drawn at all.
        if (!highlightSelected) {
            return;
        }
        int childCount = parent.getChildCount();
        RecyclerListAdapter adapter = (RecyclerListAdapter) parent.getAdapter();
        if (adapter != null) {
            List<Integer> selectedPositions = adapter.getSelector().getSelectedPositions();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                // The accent frame appears only when exactly one position is selected; with none
                // or several, every child gets the black frame. Frames are inset by 1 px.
                if (selectedPositions.size() == 1 && selectedPositions.get(0) == parent.getChildAdapterPosition(child)) {
                    c.drawRect(child.getLeft() + 1, child.getTop() + 1, child.getRight() - 1, child.getBottom() - 1, selectionPaint);
                } else {
                    c.drawRect(child.getLeft() + 1, child.getTop() + 1, child.getRight() - 1, child.getBottom() - 1, dividerPaint);
                }
            }
        }
    }
}
