/*
 * Draws one cubic Bezier segment as a run of dots whose stroke width moves from a start width to
 * an end width. SignatureView builds one per new segment and calls draw once on the pad's bitmap
 * canvas. The number of dots is fixed by the four points at construction, so longer segments get
 * more dots and stay continuous.
 */
package dev.seltadex.libs.asignature;

import android.graphics.Canvas;
import android.graphics.Paint;

public class Bezier
{

    private TimedPoint startPoint;
    private TimedPoint control1;
    private TimedPoint control2;
    private TimedPoint endPoint;
    private int dotCount;
    private int color;

    /**
     * Leaves dotCount at 0 and the points null, so draw on such an instance draws nothing and
     * reads no point.
     */
    public Bezier()
    {

    }

    public Bezier(TimedPoint start, TimedPoint control1, TimedPoint control2, TimedPoint end)
    {
        startPoint = start;
        this.control1 = control1;
        this.control2 = control2;
        endPoint = end;
        // This is the control-polygon length, truncated, used as the number of dots. A curve
        // shorter than 1 draws nothing.
        dotCount = (int) (start.distanceTo(control1) + control1.distanceTo(control2) + control2.distanceTo(end));
    }

    public void draw(Canvas canvas, Paint paint, float startWidth, float endWidth) 
    {
    	final float originalWidth = paint.getStrokeWidth();
        // Example: a control polygon of length 12 gives t = 0, 1/12, ..., 11/12; with widths 2 and
        // 5, the dot at t = 0.5 is 2 + 0.125 × 3 = 2.375 wide.
        final float widthDelta = endWidth - startWidth;
        for (int i = 0; i < dotCount; i++)
        {
            // t runs from 0 to (dotCount-1)/dotCount, so the end point itself is never drawn.
            float t = (float) i / dotCount;
            float t2 = t * t;
            float t3 = t2 * t;
            float u = 1.0f - t;
            float u2 = u * u;
            float u3 = u2 * u;
            // Bernstein form: each coordinate is u³·P0 + 3u²t·P1 + 3ut²·P2 + t³·P3, with weights
            // summing to 1, so every dot lies within the hull of the four points.
            float x = u3 * startPoint.x;
            float y = u3 * startPoint.y;
            x += 3 * u2 * t * getControl1().x;
            y += 3 * u2 * t * getControl1().y;
            x += 3 * u * t2 * getControl2().x;
            y += 3 * u * t2 * getControl2().y;
            x += t3 * endPoint.x;
            y += t3 * endPoint.y;
            // The colour is 0, fully transparent, until setColor is called, so callers must set it
            // before drawing.
            paint.setColor(getColor());
            // Width follows t cubed, so it stays near startWidth and changes mostly near the end.
            paint.setStrokeWidth(startWidth + t3 * widthDelta);
            canvas.drawPoint(x, y, paint);
        }
        // Only the stroke width is restored. The colour set above remains on the paint.
        paint.setStrokeWidth(originalWidth);
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public TimedPoint getControl1() {
        return control1;
    }

    public TimedPoint getControl2() {
        return control2;
    }
}
