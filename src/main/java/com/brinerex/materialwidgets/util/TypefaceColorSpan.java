/*
 * A TypefaceSpan that applies a given typeface and text color to the paint both when text is drawn
 * and when it is measured. It fakes bold or italic for any style the previous paint typeface had
 * that the new one lacks.
 */
package com.brinerex.materialwidgets.util;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

import androidx.annotation.NonNull;

/**
 * TypefaceColorSpan is a span that draws the text that it covers with the
 * given typeface and color.
 *
 */
public class TypefaceColorSpan extends TypefaceSpan {

    private final Typeface typeface;

    private final int textColor;

    public TypefaceColorSpan(Typeface typeface, int textColor) {
        super("");
        this.typeface = typeface;
        this.textColor = textColor;
    }

    public TypefaceColorSpan(Context context, int typefaceRes, int textColor) {
        super("");
        // Looks up the typeface from a resource id through TypefaceManager. The color must be an
        // already resolved value, not a resource id.
        this.typeface = TypefaceManager.obtaintTypeface(context, typefaceRes);
        this.textColor = textColor;
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        applyColorStyle(ds, typeface, textColor);
    }

    @Override
    public void updateMeasureState(@NonNull TextPaint paint) {
        applyColorStyle(paint, typeface, textColor);
    }

    private static void applyColorStyle(Paint paint, Typeface tf, int textColor) {
        Typeface oldTypeface = paint.getTypeface();
        int oldStyle = oldTypeface == null ? 0 : oldTypeface.getStyle();
        int fakeStyle = oldStyle & ~tf.getStyle();

        if ((fakeStyle & Typeface.BOLD) != 0) {
            paint.setFakeBoldText(true);
        }

        if ((fakeStyle & Typeface.ITALIC) != 0) {
            // Italic is faked with a horizontal skew of -0.25, which slants the glyphs to the
            // right.
            paint.setTextSkewX(-0.25f);
        }

        paint.setTypeface(tf);

        paint.setColor(textColor);
    }
}
