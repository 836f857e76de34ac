/*
 * Lets list rows be swiped toward the start edge to delete them, and reports each finished swipe
 * to an OnSwipeListener with the row's adapter position. While a row moves, onChildDraw paints a
 * deletion colour and a grey delete icon in the strip the row has uncovered. Once the swipe passes
 * the swipe threshold, a circle in a second colour grows from the icon's centre and the icon turns
 * white. Long-press dragging is turned off.
 */
package com.brinerex.sellforge.base.helpers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.brinerex.materialwidgets.util.DisplayUtils;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.utils.AppUtils;

public class DeletionSwipeHelper extends ItemTouchHelper.SimpleCallback
{
	private Context context;
	private Drawable deleteIcon;
	private OnSwipeListener swipeListener;
	private Paint swipePaint;
	private int backgroundColor;
	private int iconMargin;

	@SuppressWarnings("SameParameterValue")
	public DeletionSwipeHelper(int dragDirs, int swipeDirs, Context context, OnSwipeListener swipeListener)
	{
		super(dragDirs, swipeDirs);
		this.context = context;
		this.swipeListener = swipeListener;
		// Colours, margin, icon and paint are set up once here, so onChildDraw, which runs on
		// every frame of a swipe, only reads fields.
		backgroundColor = ContextCompat.getColor(context, R.color.background_deletion);
		// The icon sits 16dp in from the row's right edge, converted to pixels for the screen
		// density.
		iconMargin = DisplayUtils.dpToPx(context, 16);
		deleteIcon = AppUtils.getTintedDrawable(context, R.drawable.ic_menu_delete_black_24dp, R.color.grey);
		swipePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		swipePaint.setColor(ContextCompat.getColor(context, R.color.background_deletion_swipe));
	}

	@Override
	public boolean isLongPressDragEnabled()
	{
		return false;
	}

	@Override
	public int getSwipeDirs(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder)
	{
		// The swipe direction is fixed here for every holder, whatever swipeDirs the constructor
		// was given.
		return makeMovementFlags(0, ItemTouchHelper.START);
	}

	@Override
	public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target)
	{
		return true;
	}

	@Override
	public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive)
	{
		// dX is zero when the row rests, so no background is drawn then; super still runs to
		// position the row.
		if (dX != 0)
		{
			float left = viewHolder.itemView.getLeft();
			float top = viewHolder.itemView.getTop();
			float right = viewHolder.itemView.getRight();
			float bottom = viewHolder.itemView.getBottom();
			float itemWidth = right - left;
			float itemHeight = bottom - top;

			// The saved count lets restoreToCount undo the clip below, so the clip cannot limit
			// drawing that happens later on this canvas.
			int count = c.save();
			// A leftward swipe gives a negative dX, so right + dX is the left edge of the
			// uncovered strip; for example, right 1080 and dX -200 clip to 880..1080.
			c.clipRect(right + dX, top, right, bottom);
			c.drawColor(backgroundColor);

			float distancePercent = (-dX / itemWidth);
			// This gives how far the swipe is past the threshold, scaled up three times, and it
			// becomes the circle radius. With width 1000, dX -700 and the default threshold of
			// 0.5, it is (0.7 - 0.5) * 1000 * 3 = 600px. Before the threshold it is negative, so
			// no circle is drawn.
			float distance = (distancePercent - getSwipeThreshold(viewHolder)) * itemWidth;
			distance *= 3f;

			if (deleteIcon != null)
			{
				// The icon is centred vertically, with its right edge iconMargin in from the row's
				// right edge.
				float iconCenterX = right - iconMargin - deleteIcon.getIntrinsicWidth() / 2f;
				float iconCenterY = top + itemHeight / 2f;
				float multiplier = 1f;
				float halfWidth = deleteIcon.getIntrinsicWidth() * multiplier / 2f;
				float halfHeight = deleteIcon.getIntrinsicWidth() * multiplier / 2f;
				deleteIcon.setBounds((int) (iconCenterX - halfWidth), (int) (iconCenterY - halfHeight), (int) (iconCenterX + halfWidth), (int) (iconCenterY + halfHeight));
				deleteIcon.setAlpha(Math.round(255f));
				// The grey filter is set again on every frame because the same drawable may still
				// carry the white filter from an earlier frame past the threshold.
				deleteIcon.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(context, R.color.grey), PorterDuff.Mode.SRC_IN));
				if (distance > 0)
				{
					c.drawCircle(iconCenterX, iconCenterY, distance, swipePaint);
					deleteIcon.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(context, R.color.white), PorterDuff.Mode.SRC_ATOP));
				}
				deleteIcon.draw(c);
			}

			c.restoreToCount(Math.round(count));
		}

		super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
	}

	@Override
	public float getSwipeEscapeVelocity(float defaultValue)
	{
		// A fling must be five times faster than the default before velocity alone dismisses a
		// row.
		return defaultValue * 5;
	}

	@Override
	public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction)
	{
		// RecyclerView reports NO_POSITION as the adapter position while adapter changes are still
		// pending layout.
		swipeListener.onSwiped(viewHolder, viewHolder.getAdapterPosition());
	}

	/**
	 * Receives each completed swipe, with the holder and its adapter position.
	 */
	public interface OnSwipeListener
	{
		void onSwiped(RecyclerView.ViewHolder viewHolder, int position);
	}
}
