/*
 * Sets spacing offsets around grid items in a RecyclerView and, when asked, draws an outline over
 * each visible item. The outline is drawn with an accent paint only when the adapter's selector
 * reports exactly one selected position matching that item. Offsets depend on the item's adapter
 * position, the span count, includeEdge and the orientation. Drawing requires the RecyclerView's
 * adapter to be a RecyclerListAdapter.
 */
package com.brinerex.sellforge.adapters;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brinerex.materialwidgets.util.DisplayUtils;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.adapters.RecyclerListAdapter;

import java.util.List;

public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;
    private final int spanCount;
    private final boolean highlightSelection;
    private final boolean includeEdge;
    private final int orientation;
    /**
     * normalPaint is a 2 px black stroke; selectedPaint is a 2 dp accent-colored stroke, converted
     * to pixels once here.
     */
    private final Paint normalPaint;
    private final Paint selectedPaint;

    public GridSpaceItemDecoration(Context context, int spacing, int spanCount, boolean highlightSelection, boolean includeEdge, int orientation) {
        super();
        this.spacing = spacing;
        this.spanCount = spanCount;
        this.highlightSelection = highlightSelection;
        this.includeEdge = includeEdge;
        this.orientation = orientation;

        normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        normalPaint.setColor(Color.BLACK);
        normalPaint.setStyle(Paint.Style.STROKE);
        normalPaint.setStrokeWidth(2);

        selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectedPaint.setColor(ContextCompat.getColor(context, R.color.material_colorAccent));
        selectedPaint.setStyle(Paint.Style.STROKE);
        selectedPaint.setStrokeWidth(DisplayUtils.dpToPx(context, 2));
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                               @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        int position = parent.getChildAdapterPosition(view); // item position

        // With includeEdge, only positions from spanCount on get a left gap. With spanCount 3,
        // positions 0 to 2 get none and 3 onward get spacing.
        if (position >= this.spanCount && includeEdge) {
            outRect.left = spacing;
        }

        // With includeEdge, every position whose (position + 1) is a multiple of spanCount gets no
        // right or bottom gap. With spanCount 3, positions 2 and 5 get none. Without includeEdge,
        // every item gets one on the right when horizontal or on the bottom otherwise.
        if ((position + 1) % this.spanCount != 0 || !includeEdge) {
            if (orientation == GridLayoutManager.HORIZONTAL) {
                outRect.right = spacing;
            } else {
                outRect.bottom = spacing;
            }
        }
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent,
                           @NonNull RecyclerView.State state) {
        if (!highlightSelection) return;

        int childCount = parent.getChildCount();
        // The cast fails with ClassCastException if another adapter type is attached; a null
        // adapter just skips drawing.
        RecyclerListAdapter adapter = (RecyclerListAdapter) parent.getAdapter();
        if (adapter == null)
            return;

        List<Integer> selectedPositions = adapter.getSelector().getSelectedPositions();

        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            // The accent outline is used only when exactly one position is selected. It is
            // compared with the child's adapter position.
            if (selectedPositions.size() == 1 && selectedPositions.get(0) == parent.getChildAdapterPosition(child))
                c.drawRect(child.getLeft() + 1, child.getTop() + 1, child.getRight() - 1, child.getBottom() - 1, selectedPaint);
            else
                c.drawRect(child.getLeft() + 1, child.getTop() + 1, child.getRight() - 1, child.getBottom() - 1, normalPaint);
        }
    }
}
