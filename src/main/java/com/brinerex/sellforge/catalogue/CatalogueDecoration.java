/*
 * Draws a rectangle over every visible catalogue item after the items are painted, picking one of
 * three paints for each item, and reserves an equal margin around each item. The margin and the
 * optional third paint come only from bindConfig, so until it runs the inset is zero and items get
 * either the selected paint or the border paint. The selected adapter position is read from the
 * CatalogueRecyclerView on every draw pass.
 */
package com.brinerex.sellforge.catalogue;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.brinerex.sellforge.AppGlobal;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.catalogue.adapters.holders.CompositionViewHolder;
import com.brinerex.sellforge.catalogue.models.CatalogueModel;

/**
 * RecyclerView decoration for the catalogue component. Control the grafics for the selected item
 * when the selection state is changed. Handle the disabled and also how a normal item is painted
 * to delimit each item
 */
public class CatalogueDecoration extends RecyclerView.ItemDecoration {

    /**
     * Pixel margin that getItemOffsets adds on all four sides and onDrawOver subtracts again, so
     * the drawn rectangle sits inside the decorated bounds.
     */
    private int inset = 0;
    private Paint borderPaint;
    private Paint disabledPaint;
    private Paint selectedPaint;

    public CatalogueDecoration() {
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setColor(Color.BLACK);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(1f);

        selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The accent colour is resolved through AppGlobal's application context when the
        // decoration is constructed.
        selectedPaint.setColor(ContextCompat.getColor(AppGlobal.getAppContext(), R.color.material_colorAccent));
        selectedPaint.setStyle(Paint.Style.STROKE);
        selectedPaint.setStrokeWidth(6f);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(inset, inset, inset, inset);
    }

    /**
     * Draw a rectangle delimiting each row, it also handle the disabled and the selected state
     */
    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        final int childCount = parent.getChildCount();
        // The cast ties this decoration to CatalogueRecyclerView; on any other RecyclerView it
        // throws ClassCastException.
        final int selectPosition = ((CatalogueRecyclerView) parent).getSelectedPosition();

        if (lm != null) {
            for (int i = 0; i < childCount; i++) {
                View item = parent.getChildAt(i);
                // This cast assumes every child's holder is a CompositionViewHolder.
                CompositionViewHolder vh = (CompositionViewHolder) parent.getChildViewHolder(item);
                // Example: with inset 8 and decorated bounds 0..200 horizontally, the rectangle
                // spans 8..192. When this is the only decoration, that is the item view's own
                // edge.
                if (vh.getAdapterPosition() == selectPosition) {
                    c.drawRect(lm.getDecoratedLeft(item) + inset, lm.getDecoratedTop(item) + inset,
                            lm.getDecoratedRight(item) - inset, lm.getDecoratedBottom(item) - inset, selectedPaint);
                } else if (vh.isSelectable() && disabledPaint != null) {
                    // Taken for items whose holder reports isSelectable() once bindConfig has
                    // supplied a non-null paint. Without that paint they fall through to the thin
                    // black border.
                    c.drawRect(lm.getDecoratedLeft(item) + inset, lm.getDecoratedTop(item) + inset,
                            lm.getDecoratedRight(item) - inset, lm.getDecoratedBottom(item) - inset, disabledPaint);
                } else {
                    c.drawRect(lm.getDecoratedLeft(item) + inset, lm.getDecoratedTop(item) + inset,
                            lm.getDecoratedRight(item) - inset, lm.getDecoratedBottom(item) - inset, borderPaint);
                }
            }
        }
    }

    /**
     * The next draw pass uses the new paint, while the new inset reaches getItemOffsets when items
     * are next measured.
     */
    public void bindConfig(CatalogueModel config) {
        inset = config.getMargin();
        disabledPaint = config.getPaint(0);
    }
}
