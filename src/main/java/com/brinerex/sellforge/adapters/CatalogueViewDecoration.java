/*
 * Decorates a RecyclerView grid of catalogue cells by adding spacing offsets between cells and
 * outlining each visible cell with a 2-pixel stroke. The outline is black by default, or the
 * highlight colour when the cell's CatalogueView reports isOrdered. Each item view is either a
 * CatalogueView itself or, when wrappedInLayout is true, a ConstraintLayout whose first child is
 * the CatalogueView. Offsets depend only on the adapter position and spanCount, which must be
 * non-zero because it is used as a divisor.
 */
package com.brinerex.sellforge.adapters;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.brinerex.sellforge.view.CatalogueView;

public class CatalogueViewDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;
    private final Paint defaultPaint;
    private final Paint orderedPaint;
    private final int spanCount;
    /**
     * Must match how the adapter builds item views, since onDrawOver casts on that assumption.
     */
    private final boolean wrappedInLayout;

    public CatalogueViewDecoration(int spacing, int spanCount, int highlightOnOrder, boolean wrappedInLayout) {
        this.spacing = spacing;
        this.spanCount = spanCount;
        this.wrappedInLayout = wrappedInLayout;
        this.defaultPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.defaultPaint.setColor(Color.BLACK);
        this.defaultPaint.setStyle(Paint.Style.STROKE);
        this.defaultPaint.setStrokeWidth(2);

        // highlightOnOrder: -1 - ordered color is Red
        //                   else - used as the color value
        int highlight = highlightOnOrder;
        // Because -1 is the sentinel, a colour whose int value is -1 (opaque white, 0xFFFFFFFF)
        // cannot be chosen and becomes red instead.
        if (highlightOnOrder == -1) {
            highlight = Color.RED;
        }

        this.orderedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.orderedPaint.setColor(highlight);
        this.orderedPaint.setStyle(Paint.Style.STROKE);
        this.orderedPaint.setStrokeWidth(2);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // A view being removed can report NO_POSITION (-1). That is below spanCount, and (-1 + 1)
        // % spanCount is 0, so it gets no offsets.
        int position = parent.getChildAdapterPosition(view);
        // Positions before spanCount get no left spacing, and every position whose next index is a
        // multiple of spanCount gets no bottom spacing. With spanCount 3, position 4 gets left (4
        // >= 3) and bottom (5 % 3 = 2) spacing, while position 5 gets only left spacing (6 % 3 =
        // 0).
        if (position >= spanCount) {
            outRect.left = spacing;
        }
        if ((position + 1) % spanCount != 0) {
            outRect.bottom = spacing;
        }
    }

    /**
     * Runs after the children draw, so the outline lies on top of cell content.
     */
    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int count = parent.getChildCount();
        for (int index = 0; index < count; index++) {
            View view = parent.getChildAt(index);

            boolean isOrdered = false;
            if (wrappedInLayout) {
                ConstraintLayout layout = (ConstraintLayout) view;
                CatalogueView catalogueView = (CatalogueView) layout.getChildAt(0);
                isOrdered = catalogueView.isOrdered();
            } else {
                // parent.getChildAt(index) is the same view as view here.
                CatalogueView catalogueView = (CatalogueView) parent.getChildAt(index);
                isOrdered = catalogueView.isOrdered();
            }

            if (isOrdered) {
                // The rectangle is inset by 1 pixel on each side, so the 2-pixel stroke centred on
                // it stays inside the view's bounds.
                c.drawRect(
                        view.getLeft() + 1,
                        view.getTop() + 1,
                        view.getRight() - 1,
                        view.getBottom() - 1,
                        orderedPaint);
            } else {
                c.drawRect(
                        view.getLeft() + 1,
                        view.getTop() + 1,
                        view.getRight() - 1,
                        view.getBottom() - 1,
                        defaultPaint);
            }
        }
    }
}
