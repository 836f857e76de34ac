package com.brinerex.materialwidgets.drawables;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.brinerex.materialwidgets.R;
import com.brinerex.materialwidgets.util.Colors;
import com.brinerex.materialwidgets.util.TypefaceManager;

/**
 * Builds the round letter tiles shown in place of a missing picture: a filled circle of the given
 * colour with the letter centred on it, in black or white, whichever contrasts with the colour.
 */
public class LetterDrawableBuilder {

    /**
     * Taken once per builder; TypefaceManager keeps each typeface for the life of the process, so
     * building many tiles does not load fonts again.
     */
    private final Typeface typeface;
    private final int size;

    private LetterDrawableBuilder(Context context) {
        this.typeface = TypefaceManager.obtaintTypeface(context, TypefaceManager.MEDIUM);
        this.size = context.getResources().getDimensionPixelSize(R.dimen.mw_letter_tile_size);
    }

    public static LetterDrawableBuilder with(Context context) {
        return new LetterDrawableBuilder(context);
    }

    /**
     * A null letter throws NullPointerException from toUpperCase; an empty one draws only the
     * circle.
     */
    public Drawable build(String letter, int colour) {
        return new LetterDrawable(letter.toUpperCase(), colour, typeface, size);
    }

    private static class LetterDrawable extends Drawable {
        private final String letter;
        private final int size;
        private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        LetterDrawable(String letter, int colour, Typeface typeface, int size) {
            this.letter = letter;
            this.size = size;
            circlePaint.setColor(colour);
            textPaint.setColor(Colors.getBaseColor(colour));
            textPaint.setTypeface(typeface);
            textPaint.setTextAlign(Paint.Align.CENTER);
        }

        @Override
        public void draw(@NonNull Canvas canvas) {
            Rect bounds = getBounds();
            // The shorter side sets the radius so the circle fits bounds that are not square: 48
            // by 40 bounds give a radius of 20.
            float radius = Math.min(bounds.width(), bounds.height()) / 2f;
            canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius, circlePaint);
            // The letter takes a little more than half the circle's height.
            textPaint.setTextSize(radius * 1.1f);
            // Ascent is negative and descent positive, so subtracting their mean centres the
            // glyphs on the circle: ascent -20 and descent 6 put the baseline 7px below the
            // centre.
            float baseline = bounds.exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2f;
            canvas.drawText(letter, bounds.exactCenterX(), baseline, textPaint);
        }

        /**
         * Only the preferred size; draw() scales the circle and letter to whatever bounds are set.
         */
        @Override
        public int getIntrinsicWidth() {
            return size;
        }

        @Override
        public int getIntrinsicHeight() {
            return size;
        }

        @Override
        public void setAlpha(int alpha) {
            circlePaint.setAlpha(alpha);
            textPaint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            circlePaint.setColorFilter(colorFilter);
            textPaint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // Translucent because the corners outside the circle stay transparent.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
