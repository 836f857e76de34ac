package com.brinerex.sellforge.camera;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.google.android.gms.vision.barcode.Barcode;

/**
 * Draws a detected barcode on the overlay: a frame around it and its value below.
 */
public class BarcodeGraphic extends GraphicOverlay.Graphic {
    /**
     * Shared by all graphics, so successive graphics take turns through these colors.
     */
    private static final int[] COLOR_CHOICES = {Color.BLUE, Color.CYAN, Color.GREEN};
    /**
     * Advanced before use, so the first graphic is cyan, the second green, the third blue, then
     * cyan again.
     */
    private static int currentColorIndex = 0;

    private final Paint rectPaint;
    private final Paint textPaint;
    private int id;
    /**
     * Written by the detection callbacks and read in draw. draw copies it once, so one frame never
     * mixes two barcodes.
     */
    private volatile Barcode barcode;

    public BarcodeGraphic(GraphicOverlay<?> overlay) {
        super(overlay);
        currentColorIndex = (currentColorIndex + 1) % COLOR_CHOICES.length;
        final int selectedColor = COLOR_CHOICES[currentColorIndex];

        rectPaint = new Paint();
        rectPaint.setColor(selectedColor);
        rectPaint.setStyle(Paint.Style.STROKE);
        rectPaint.setStrokeWidth(4.0f);

        textPaint = new Paint();
        textPaint.setColor(selectedColor);
        textPaint.setTextSize(36.0f);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Barcode getBarcode() {
        return barcode;
    }

    /** Shows the latest position and value of the barcode. */
    public void updateItem(Barcode barcode) {
        this.barcode = barcode;
        postInvalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        Barcode current = barcode;
        // Nothing is drawn before the first update.
        if (current == null) {
            return;
        }
        RectF rect = new RectF(current.getBoundingBox());
        rect.left = translateX(rect.left);
        rect.top = translateY(rect.top);
        rect.right = translateX(rect.right);
        rect.bottom = translateY(rect.bottom);
        canvas.drawRect(rect, rectPaint);
        // drawText places its baseline at y, so the value rests on the frame's bottom edge.
        canvas.drawText(current.rawValue, rect.left, rect.bottom, textPaint);
    }
}
