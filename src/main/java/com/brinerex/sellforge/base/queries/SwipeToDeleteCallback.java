/*
 * ItemTouchHelper callback for swipe-to-delete in a RecyclerView. While a row slides toward the
 * start edge, it paints a delete background in the revealed strip with a trash icon. Once the
 * swipe passes the swipe threshold, a circle grows behind the icon and the icon turns white. A
 * finished swipe is reported to a SwipeListener with the row's adapter position. Dragging by long
 * press is disabled.
 */
package com.brinerex.sellforge.base.queries;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.brinerex.materialwidgets.util.DisplayUtils;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.utils.AppUtils;

public class SwipeToDeleteCallback extends ItemTouchHelper.SimpleCallback {

    private Context context;
    private SwipeListener listener;
    private int backgroundColor;
    private Drawable icon;
    private int iconMargin;
    private Paint paint;

    public SwipeToDeleteCallback(int dragDirs, int swipeDirs, Context context, SwipeListener listener) {
        super(dragDirs, swipeDirs);
        this.context  = context;
        this.listener = listener;

        // Colours, the 16dp icon margin and the grey-tinted icon are resolved once here and reused
        // on every frame.
        backgroundColor = ContextCompat.getColor(context, R.color.background_deletion);
        iconMargin = DisplayUtils.dpToPx(context, 16.0F);
        icon = AppUtils.getTintedDrawable(context, R.drawable.ic_menu_delete_black_24dp, R.color.grey);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(ContextCompat.getColor(context, R.color.background_deletion_swipe));
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // The adapter position is read at swipe time and may be RecyclerView.NO_POSITION if the
        // row was already removed.
        listener.onSwiped(viewHolder, viewHolder.getAdapterPosition());
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Returns true for any move, though the position change is left to the listener and
        // adapter.
        return true;
    }

    @Override
    public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return makeMovementFlags(0, ItemTouchHelper.START);
    }

    @Override
    public void onChildDraw(Canvas canvas, RecyclerView rv, RecyclerView.ViewHolder
            vh, float dx, float dy, int state, boolean active) {
        // With no horizontal offset there is nothing to reveal, so only the default drawing is
        // done.
        if(dx == 0) {
            super.onChildDraw(canvas, rv, vh, dx, dy, state, active);
            return;
        }

        float left = vh.itemView.getLeft();
        float top  = vh.itemView.getTop();
        float right = vh.itemView.getRight();
        float bottom = vh.itemView.getBottom();
        float vw = right - left;
        float vh2 = bottom - top;

        int savedCount = canvas.save();
        // dx is negative for a swipe toward the left, so the clip covers only the strip from right
        // + dx to the right edge. For example, right 1000 and dx -300 gives 700 to 1000.
        canvas.clipRect(right + dx, top, right, bottom);
        canvas.drawColor(backgroundColor);

        // The radius grows with how far the swipe is past the threshold. For example, width 1000,
        // threshold 0.5 and dx -600 give (0.6 - 0.5) × 1000 × 3 = 300. Before the threshold, the
        // value is negative and no circle is drawn.
        float radius = ((-dx / vw) - getSwipeThreshold(vh)) * vw * 3;

        if(this.icon != null) {
            // The icon's centre sits iconMargin plus half its width in from the right edge,
            // centred vertically on the row.
            float midW = right - iconMargin - icon.getIntrinsicWidth() / 2f;
            float midH = top + vh2 / 2f;
            float offset = this.icon.getIntrinsicWidth() * 0.50f;

            this.icon.setBounds(
                    (int) (midW - offset),
                    (int) (midH - offset),
                    (int) (midW + offset),
                    (int) (midH + offset)
            );
            icon.setAlpha(Math.round(255));
            // The grey filter is reset on every frame, so the icon returns to grey when the swipe
            // falls back below the threshold.
            icon.setColorFilter(new PorterDuffColorFilter(
                    ContextCompat.getColor(context, R.color.grey), PorterDuff.Mode.SRC_IN
            ));

            if(radius > 0.0f) {
                canvas.drawCircle(midW, midH, radius, paint);
                icon.setColorFilter(new PorterDuffColorFilter(
                        ContextCompat.getColor(context, R.color.white), PorterDuff.Mode.SRC_ATOP
                ));
            }
            icon.draw(canvas);
        }
        // Restores the canvas to its state before the clip, so the row and later items draw
        // without it.
        canvas.restoreToCount(Math.round(savedCount));
        super.onChildDraw(canvas, rv, vh, dx, dy, state, active);
    }

    @Override
    public float getSwipeEscapeVelocity(float defaultValue) {
        // Requires five times the default fling speed before a quick fling counts as a swipe.
        return defaultValue * 5;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    public interface SwipeListener {
        void onSwiped(RecyclerView.ViewHolder viewHolder, int position);
    }
}
