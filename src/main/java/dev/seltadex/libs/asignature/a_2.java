package dev.seltadex.libs.asignature;

import android.graphics.Canvas;
import android.graphics.Paint;

public class a_2
{

    private b_2 d;
    private b_2 a;
    private b_2 b;
    private b_2 c;
    private int e;
    private int f;

    public a_2()
    {

    }

    public a_2(b_2 start, b_2 control1, b_2 control2, b_2 end)
    {
        d = start;
        a = control1;
        b = control2;
        c = end;
        // This is the control-polygon length, truncated, used as the number of dots. A curve
        // shorter than 1 draws nothing.
        e = (int) (start.a(control1) + control1.a(control2) + control2.a(end));
    }

    public void a(Canvas canvas, Paint paint, float startWidth, float endWidth) 
    {
    	final float originalWidth = paint.getStrokeWidth();
        final float widthDelta = endWidth - startWidth;
        for (int i = 0; i < e; i++)
        {
            // t runs from 0 to (e-1)/e, so the end point itself is never drawn.
            float t = (float) i / e;
            float t2 = t * t;
            float t3 = t2 * t;
            float u = 1.0f - t;
            float u2 = u * u;
            float u3 = u2 * u;
            float x = u3 * d.b;
            float y = u3 * d.c;
            x += 3 * u2 * t * b().b;
            y += 3 * u2 * t * b().c;
            x += 3 * u * t2 * c().b;
            y += 3 * u * t2 * c().c;
            x += t3 * c.b;
            y += t3 * c.c;
            paint.setColor(a());
            // Width follows t cubed, so it stays near startWidth and changes mostly near the end.
            paint.setStrokeWidth(startWidth + t3 * widthDelta);
            canvas.drawPoint(x, y, paint);
        }
        // Only the stroke width is restored. The colour set above remains on the paint.
        paint.setStrokeWidth(originalWidth);
    }

    public int a() {
        return f;
    }

    public void a(int a) {
        this.f = a;
    }

    public b_2 b() {
        return a;
    }

    public b_2 c() {
        return b;
    }
}
