/*
 * TextView that can paint a translucent filled circle, centred on the view, on top of its text.
 * The indicator color is read from a resource in the constructor and baked into a shared Paint,
 * and setShowIndicator only stores the flag that onDraw checks.
 */
package com.brinerex.materialwidgets.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.brinerex.materialwidgets.R;

public class TextViewWithCircularIndicator extends AppCompatTextView {
    private final int     indicatorColor;
    private       boolean             showIndicator;
    /**
     * Reused on every draw, so it is configured once in initPaint.
     */
    Paint paint = new Paint();

    public TextViewWithCircularIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        Context ctx = context;


        // Read once here, so a later change to the resource or theme does not reach an existing
        // view.
        indicatorColor = ContextCompat.getColor(ctx, R.color.indicator);

        initPaint();
    }

    private void initPaint(){
        paint.setFakeBoldText(true);
        paint.setAntiAlias(true);
        paint.setColor(indicatorColor);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStyle(Paint.Style.FILL);
        // This must follow setColor, since setColor replaces the alpha with the color's own and
        // would cancel this translucency.
        paint.setAlpha(60);
    }


    public void setShowIndicator(boolean showIndicator){
        // Only stores the flag; the circle shows or hides on the next draw.
        this.showIndicator = showIndicator;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Drawing the text first puts the circle over it.
        super.onDraw(canvas);
        if (showIndicator) {
            //get the center of the view
            float centerX = getWidth() / 2.0F;
            float centerY = getHeight() / 2.0F;

            //calculate the radius
            int radius = Math.min(getWidth(), getHeight()) / 2;

            canvas.drawCircle(centerX, centerY, radius, paint);
        }
    }


}
