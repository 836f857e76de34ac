/*
 * Spaces and outlines the cells of a RecyclerView grid of catalogue items. getItemOffsets adds
 * gaps from each item's adapter position and the column count, and onDrawOver then strokes a
 * rectangle over every visible child, in the highlight colour when its CatalogueView reports being
 * highlighted. With hasWrapper set each child must be a ConstraintLayout whose first child is the
 * CatalogueView; otherwise each child must itself be a CatalogueView.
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

public class GridItemDecoration extends RecyclerView.ItemDecoration
{
	private final int columns;
	private final int spacing;
	private final Paint borderPaint;
	private final Paint highlightPaint;
	private final boolean hasWrapper;

	public GridItemDecoration(int spacing, int columns, int borderHighlightColor, boolean hasWrapper)
	{
		this.spacing = spacing;
		this.columns = columns;
		this.hasWrapper = hasWrapper; // The CatalogueView is wrapped by a ConstraintLayout
		borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		borderPaint.setColor(Color.BLACK);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(2f);

		highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// -1 selects the default red.
		highlightPaint.setColor(borderHighlightColor == -1 ? Color.RED : borderHighlightColor);
		highlightPaint.setStyle(Paint.Style.STROKE);
		highlightPaint.setStrokeWidth(2f);
	}

	@Override
	public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state)
	{
		super.getItemOffsets(outRect, view, parent, state);

		// With columns 3: position 0 gets only bottom space, 2 gets none, 4 gets left and bottom,
		// 5 only left. A view with no adapter position (-1) gets no offset, since -1 is below
		// columns and 0 % columns is 0.
		int pos = parent.getChildAdapterPosition(view);
		if (pos >= columns)
		{
			outRect.left = spacing;
		}
		if ((pos + 1) % columns != 0)
		{
			outRect.bottom = spacing;
		}
	}

	@Override
	public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state)
	{
		int childCount = parent.getChildCount();
		for (int i = 0; i < childCount; i++)
		{
			// onDrawOver runs after the children draw, so the outline sits on top of them.
			// Insetting by 1 pixel keeps the 2-pixel stroke, which is centred on the rectangle's
			// edges, inside the child's bounds.
			View child = parent.getChildAt(i);

			// Drawing border around Views
			if (hasWrapper)
			{
				ConstraintLayout layout = (ConstraintLayout) child;
				CatalogueView catalogueView = (CatalogueView) layout.getChildAt(0);
				if (catalogueView.isHighlighted())
				{
					c.drawRect(child.getLeft() + 1, child.getTop() + 1, child.getRight() - 1, child.getBottom() - 1, this.highlightPaint);
				}
				else
				{
					c.drawRect(child.getLeft() + 1, child.getTop() + 1, child.getRight() - 1, child.getBottom() - 1, this.borderPaint);
				}
			}
			else
			{
				CatalogueView catalogueView = (CatalogueView) parent.getChildAt(i);
				if (catalogueView.isHighlighted())
				{
					c.drawRect(child.getLeft() + 1, child.getTop() + 1, child.getRight() - 1, child.getBottom() - 1, this.highlightPaint);
				}
				else
				{
					c.drawRect(child.getLeft() + 1, child.getTop() + 1, child.getRight() - 1, child.getBottom() - 1, this.borderPaint);
				}
			}
		}
	}
}
