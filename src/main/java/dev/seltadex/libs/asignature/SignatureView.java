/*
 * Captures a handwritten signature: touch events feed a window of four points, each full window
 * yields one curve segment drawn straight into an offscreen bitmap, and onDraw only copies that
 * bitmap to the screen. Width state (lastVelocity, lastWidth) carries from segment to segment
 * within a stroke and resets on each touch down and on clear. A saved signature given before
 * layout waits in pendingBitmap until onSizeChanged creates the bitmap.
 */
package dev.seltadex.libs.asignature;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The signature pad view of this vendored library (its curve Bezier and its point TimedPoint stand
 * beside it). Strokes are drawn as cubic Bezier curves through the
 * touched points, with a width that narrows as the finger moves faster, into a bitmap that
 * holds the signature.
 */
public class SignatureView extends View
{
    /**
     * Weight of the newest velocity in the smoothing; the remaining 0.1 goes to the previous
     * value, which damps sudden width jumps.
     */
    private static final float VELOCITY_FILTER_WEIGHT = 0.9f;

    /**
     * Window of recent points; once four are held and the bitmap exists, addPoint draws a segment
     * and drops the oldest.
     */
    private final List<TimedPoint> points = new ArrayList<>();
    private final Paint paint = new Paint();
    private final float minWidth;
    private final float maxWidth;
    private float lastVelocity;
    private float lastWidth;
    /**
     * Turns false on the first dot, segment or saved signature and becomes true again only in
     * clear.
     */
    private boolean empty = true;
    private Bitmap bitmap;
    private Canvas bitmapCanvas;
    /**
     * A saved signature set before the bitmap exists; onSizeChanged draws it on the first nonzero
     * size and drops it.
     */
    private Bitmap pendingBitmap;

    public SignatureView(Context context)
    {
        this(context, null);
    }

    public SignatureView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // Widths scale with screen density; at density 2 they are 4 and 10 pixels.
        minWidth = 2f * density;
        maxWidth = 5f * density;
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        // Strokes start at the mid width, 3.5 × density.
        lastWidth = (minWidth + maxWidth) / 2;
    }

    public boolean isEmpty()
    {
        return empty;
    }

    /** The signature as drawn, the size of the view (null before the view is laid out). */
    public Bitmap getBitmap()
    {
        // Before layout this returns the queued saved signature itself, unscaled, or null if there
        // is none.
        if (bitmap == null)
            return pendingBitmap;
        return Bitmap.createBitmap(bitmap);
    }

    /** Shows a saved signature, scaled to the pad; null leaves the pad as it is. */
    public void drawBitmap(Bitmap signature)
    {
        if (signature == null)
            return;
        if (bitmapCanvas == null) {
            pendingBitmap = signature;
            // Marked non-empty at once so isEmpty is right even before the view is laid out.
            empty = false;
            return;
        }
        // The saved image replaces whatever was drawn and is stretched to the whole pad, so its
        // aspect ratio is not kept.
        bitmap.eraseColor(Color.TRANSPARENT);
        bitmapCanvas.drawBitmap(signature, null, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), null);
        empty = false;
        invalidate();
    }

    public void clear()
    {
        points.clear();
        // Dropping the queued signature stops onSizeChanged from bringing it back after clear.
        pendingBitmap = null;
        lastVelocity = 0;
        lastWidth = (minWidth + maxWidth) / 2;
        if (bitmap != null)
            bitmap.eraseColor(Color.TRANSPARENT);
        empty = true;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        // A zero size keeps the current bitmap and canvas.
        if (w <= 0 || h <= 0)
            return;
        Bitmap old = bitmap;
        bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmapCanvas = new Canvas(bitmap);
        if (old != null) {
            // On a resize the old drawing is copied to the top-left without scaling, so a smaller
            // pad crops it.
            bitmapCanvas.drawBitmap(old, 0, 0, null);
        } else if (pendingBitmap != null) {
            // Cleared first so the queued image is used once; bitmapCanvas now exists, so
            // drawBitmap draws it instead of queuing it again.
            Bitmap saved = pendingBitmap;
            pendingBitmap = null;
            drawBitmap(saved);
        }
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        if (bitmap != null)
            canvas.drawBitmap(bitmap, 0, 0, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // A disabled pad does not consume touches, so they go on to other views.
        if (!isEnabled())
            return false;
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking over the gesture in the middle of a stroke.
                getParent().requestDisallowInterceptTouchEvent(true);
                points.clear();
                lastVelocity = 0;
                // Each stroke restarts the velocity smoothing and width, so it never inherits
                // speed from the previous stroke.
                lastWidth = (minWidth + maxWidth) / 2;
                addPoint(new TimedPoint(x, y, System.currentTimeMillis()));
                // A tap leaves a dot
                if (bitmapCanvas != null) {
                    paint.setStrokeWidth(lastWidth);
                    bitmapCanvas.drawPoint(x, y, paint);
                    empty = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // Move and up only add points; drawing happens inside addPoint once four points
                // are held.
                addPoint(new TimedPoint(x, y, System.currentTimeMillis()));
                break;
            default:
                // Other actions, cancel included, are not consumed and cause no redraw.
                return false;
        }
        invalidate();
        return true;
    }

    private void addPoint(TimedPoint point)
    {
        points.add(point);
        // Below four points no segment is drawn; before layout the points are only collected.
        if (points.size() < 4 || bitmapCanvas == null)
            return;

        // Control points of the curve through points 1 and 2, from their neighbours 0 and 3
        TimedPoint c2 = controlPoints(points.get(0), points.get(1), points.get(2))[1];
        TimedPoint c3 = controlPoints(points.get(1), points.get(2), points.get(3))[0];
        TimedPoint start = points.get(1);
        TimedPoint end = points.get(2);
        // c2 is the control after point 1 and c3 the one before point 2, so the curve leaves and
        // enters each point along the direction its neighbours give.
        Bezier curve = new Bezier(start, c2, c3, end);

        // Equal timestamps would mean zero elapsed time, so the last smoothed velocity is reused
        // instead.
        float velocity = end.timestamp == start.timestamp ? lastVelocity : end.velocityFrom(start);
        // Example: a new velocity of 3 after a last one of 1 gives 0.9 × 3 + 0.1 × 1 = 2.8.
        velocity = VELOCITY_FILTER_WEIGHT * velocity + (1 - VELOCITY_FILTER_WEIGHT) * lastVelocity;
        // Width falls from maxWidth at rest toward minWidth; since maxWidth is 2.5 × minWidth, any
        // smoothed velocity of 1.5 or more gives minWidth, e.g. 2.8 at density 1 gives 5 / 3.8 ≈
        // 1.3, raised to 2.
        float newWidth = Math.max(maxWidth / (velocity + 1), minWidth);

        // The curve takes the pad colour because Bezier.draw sets its own colour on the shared
        // paint for every dot.
        curve.setColor(paint.getColor());
        // The width ramps from the previous segment's end width, so consecutive segments join
        // without a step.
        curve.draw(bitmapCanvas, paint, lastWidth, newWidth);
        empty = false;

        lastVelocity = velocity;
        lastWidth = newWidth;
        // Shifts the window so the next point forms the next segment with the three kept ones.
        points.remove(0);
    }

    /** The two control points around s2 on the line parallel to s1-s3. */
    private static TimedPoint[] controlPoints(TimedPoint s1, TimedPoint s2, TimedPoint s3)
    {
        // Example: s1 (0,0), s2 (2,0), s3 (2,2) give midpoints (1,0) and (2,1), k 0.5, split point
        // (1.5,0.5), shift (0.5,-0.5), and controls (1.5,-0.5) and (2.5,0.5).
        float dx1 = s1.x - s2.x;
        float dy1 = s1.y - s2.y;
        float dx2 = s2.x - s3.x;
        float dy2 = s2.y - s3.y;

        float m1x = (s1.x + s2.x) / 2f;
        float m1y = (s1.y + s2.y) / 2f;
        float m2x = (s2.x + s3.x) / 2f;
        float m2y = (s2.y + s3.y) / 2f;

        float l1 = (float) Math.sqrt(dx1 * dx1 + dy1 * dy1);
        float l2 = (float) Math.sqrt(dx2 * dx2 + dy2 * dy2);
        // k is the second side's share of the total length; when all three points coincide it is 0
        // rather than a division by zero.
        float k = (l1 + l2) == 0 ? 0 : l2 / (l1 + l2);

        float cmx = m2x + (m1x - m2x) * k;
        float cmy = m2y + (m1y - m2y) * k;
        // Moving both midpoints by s2 minus the split point shifts the line through them so it
        // passes through s2.
        float tx = s2.x - cmx;
        float ty = s2.y - cmy;

        return new TimedPoint[] { new TimedPoint(m1x + tx, m1y + ty), new TimedPoint(m2x + tx, m2y + ty) };
    }
}
