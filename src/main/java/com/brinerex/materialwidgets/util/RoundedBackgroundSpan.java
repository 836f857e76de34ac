package com.brinerex.materialwidgets.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;
import android.text.style.ReplacementSpan;
import android.util.TypedValue;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

/**
 * Draws the covered text over a rounded rectangle of the span's width and full line height.
 */
public class RoundedBackgroundSpan extends ReplacementSpan {

    private final int backgroundColor;
    private final int textColor;
    private final float cornerRadius;

    /**
     * Both color arguments are resource ids, resolved once against the given context.
     */
    public RoundedBackgroundSpan(Context context, int backgroundColorRes, int textColorRes) {
        this.backgroundColor = ContextCompat.getColor(context, backgroundColorRes);
        this.textColor = ContextCompat.getColor(context, textColorRes);
        // Corner radius of 2dp in pixels; at density 3.0 that is 6px.
        this.cornerRadius = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                2,
                context.getResources().getDisplayMetrics());
    }

    // Takes already resolved color values instead of color resources; the flag is unused
    public RoundedBackgroundSpan(Context context, int backgroundColor, int textColor, boolean colorsResolved) {
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        this.cornerRadius = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                2,
                context.getResources().getDisplayMetrics());
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence charSequence, int start, int end, Paint.FontMetricsInt fontMetricsInt) {
        // Width is the unpadded measured text width, so the background is drawn with no horizontal
        // padding. The line takes the paint's height: a text that is all this span would else
        // measure 0 high.
        if (fontMetricsInt != null) {
            paint.getFontMetricsInt(fontMetricsInt);
        }
        return Math.round(paint.measureText(charSequence, start, end));
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence charSequence, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        // Draw the rounded rectangle background
        RectF rect = new RectF(x, top, x + paint.measureText(charSequence, start, end), bottom);
        // The passed paint is mutated; its color is left as textColor after drawing.
        paint.setColor(backgroundColor);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);

        // Draw the text
        paint.setColor(textColor);
        canvas.drawText(charSequence, start, end, x, y, paint);
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        super.updateDrawState(paint);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        super.updateMeasureState(paint);
    }

    @Override
    public MetricAffectingSpan getUnderlying() {
        return super.getUnderlying();
    }
}
