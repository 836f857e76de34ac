package com.brinerex.sellforge.utils.images;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * Loads an image file scaled to a target box (MaintenanceActionsTask builds its thumbnail grids
 * with it). The file is decoded with a power-of-two sample size no larger than the box needs, then
 * scaled to its final size.
 */
public class BitmapLoader {

    public enum ScaleMode {
        /**
         * The whole image inside the box, aspect ratio kept: one side equals the box, the other is
         * at most the box.
         */
        FIT
    }

    /**
     * @return the scaled bitmap, or null when the file cannot be decoded or a size is not positive
     */
    public static Bitmap load(File file, int width, int height, ScaleMode mode) {
        if (file == null || width <= 0 || height <= 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // A bounds-only decode returns no bitmap and only fills outWidth and outHeight. A
        // non-positive size means the file cannot be decoded.
        BitmapFactory.decodeFile(file.getPath(), options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }

        final int srcWidth = options.outWidth;
        final int srcHeight = options.outHeight;
        // FIT takes the smaller ratio. For example, 4000x3000 into a 200x200 box gives scale 0.05
        // and a target of 200x150.
        float scale = Math.min((float) width / srcWidth, (float) height / srcHeight);
        int sampleSize = 1;
        // The sample size doubles while the halved source still covers the target on both sides,
        // using integer division. 4000x3000 stops at 16 (250x187), since 32 would give 125 < 200.
        while (srcWidth / (sampleSize * 2) >= srcWidth * scale
                && srcHeight / (sampleSize * 2) >= srcHeight * scale) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap decoded = BitmapFactory.decodeFile(file.getPath(), options);
        if (decoded == null) {
            return null;
        }

        // Clamped to 1 so a tiny ratio never asks createScaledBitmap for a zero size.
        int dstWidth = Math.max(1, Math.round(srcWidth * scale));
        int dstHeight = Math.max(1, Math.round(srcHeight * scale));
        if (decoded.getWidth() == dstWidth && decoded.getHeight() == dstHeight) {
            return decoded;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(decoded, dstWidth, dstHeight, true);
        // createScaledBitmap can return its input, which must then not be recycled.
        if (scaled != decoded) {
            decoded.recycle();
        }
        return scaled;
    }
}
