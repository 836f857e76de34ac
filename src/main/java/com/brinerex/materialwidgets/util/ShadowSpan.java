/*
 * A TypefaceSpan that sets the paint to a given typeface and color and adds a shadow layer with
 * the given radius, offset and color. It does this both when text is drawn and when it is
 * measured. Both hooks share one helper, so measured and drawn text use the same font.
 */
package com.brinerex.materialwidgets.util;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

import androidx.annotation.NonNull;

/**
 * ShadowSpan is a span that makes the text that it covers look as though it's
 * written with a shadow.
 *
 */
public class ShadowSpan extends TypefaceSpan {

    private final Typeface typeface;

    private final int textColor;

    private final int shadowColor;

    private final float shadowRadius;
    private final float shadowDx;
    private final float shadowDy;

    public ShadowSpan(Typeface typeface, int textColor, float shadowDx, float shadowDy, float shadowRadius, int shadowColor) {
        // The family name passed up is never used for styling, because both update hooks set the
        // stored typeface directly.
        super("");
        this.typeface = typeface;
        this.textColor = textColor;
        this.shadowDx = shadowDx;
        this.shadowDy = shadowDy;
        this.shadowRadius = shadowRadius;
        this.shadowColor = shadowColor;
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        applyShadowStyle(ds, typeface, textColor, shadowDx, shadowDy, shadowRadius, shadowColor);
    }

    @Override
    public void updateMeasureState(@NonNull TextPaint paint) {
        applyShadowStyle(paint, typeface, textColor, shadowDx, shadowDy, shadowRadius, shadowColor);
    }

    private static void applyShadowStyle(Paint paint, Typeface tf, int textColor, float dx, float dy, float radius, int shadowColor) {
        Typeface oldTypeface = paint.getTypeface();
        int oldStyle = oldTypeface == null ? 0 : oldTypeface.getStyle();
        // fakeStyle keeps the style bits the old typeface had that the new one lacks. For example,
        // old BOLD_ITALIC (3) with new BOLD (1) gives 3 & ~1 = 2, so only italic is faked.
        int fakeStyle = oldStyle & ~tf.getStyle();

        if ((fakeStyle & Typeface.BOLD) != 0) {
            paint.setFakeBoldText(true);
        }

        if ((fakeStyle & Typeface.ITALIC) != 0) {
            paint.setTextSkewX(-0.25f);
        }

        paint.setTypeface(tf);

        paint.setColor(textColor);
        paint.setShadowLayer(radius, dx, dy, shadowColor);
    }
}
