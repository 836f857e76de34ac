/*
 * Turns image files into bitmaps sized for a target box. processBitmap reads the bounds and picks
 * a power-of-two sample size. It then decodes with up to four attempts, doubling the sample size
 * after each OutOfMemoryError, and crops and scales the result into a fitted rectangle or a
 * circle. decodeSampledFileDescriptor runs the same retry loop from full resolution and is what
 * ImageCache calls to read disk entries. The static rectangle and sample-size helpers hold the
 * geometry and need no instance.
 */
package com.brinerex.sellforge.utils.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.media.ThumbnailUtils;
import android.os.SystemClock;

import java.io.File;
import java.io.FileDescriptor;

public class ImageResizer extends ImageWorker {

    /**
     * Filtering smooths the scaled drawBitmap path, and the anti-aliased circle paint keeps the
     * round edge smooth.
     */
    private Paint bitmapPaint;
    private Paint circlePaint;

    public void setImageSize(int imageSize) {
        setDimensions(imageSize, imageSize);
    }

    public ImageResizer(Context context, int imageSize) {
        super(context);
        setImageSize(imageSize);
        this.bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    public ImageResizer(Context context, int width, int height) {
        super(context);
        setDimensions(width, height);
        this.bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    private void setDimensions(int dstWidth, int dstHeight) {

    }

    /**
     * The bounds pass only reads the size, and the sample size then starts at 1. Attempts run at
     * samples 1, 2, 4 and 8, with pauses of 100, 200, 300 and 400 ms after each failure, so there
     * are at most four decodes. decodeFlags needs at least two elements; decodeFlags[1] is true
     * only when the last attempt also ran out of memory, and the bitmap is then null.
     */
    static Bitmap decodeSampledFileDescriptor(
            FileDescriptor fileDescriptor, ImageCache cache, boolean[] decodeFlags) {

        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
        options.inSampleSize = 1;
        options.inJustDecodeBounds = false;

        final boolean usesInBitmap = options.inBitmap != null;

        Bitmap bitmap = null;

        int count = 1;
        boolean retry = false;

        do {
            try {
                bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
                retry = false;
            } catch (final OutOfMemoryError e) {
                retry = true;
                System.gc();
                e.printStackTrace();

                count++;

                SystemClock.sleep((count - 1) * 100);

                options.inSampleSize *= 2;
            }

        } while (retry && count < 5);
        decodeFlags[0] = usesInBitmap;
        decodeFlags[1] = retry;
        return bitmap;
    }

    /**
     * Draws onto a new ARGB_8888 bitmap the size of dst. The circle path center-crops and scales
     * the source with extractThumbnail, then paints a circle whose radius is half the shorter
     * side, touching the top-left corner. The plain path draws the src rectangle scaled into dst.
     */
    private Bitmap resizeBitmap(Bitmap bitmap, int dstWidth, int dstHeight, boolean isCircle) {
        final Rect src = calculateSrcRect(bitmap.getWidth(), bitmap.getHeight(), dstWidth, dstHeight, isCircle);
        final Rect dst = calculateDstRect(bitmap.getWidth(), bitmap.getHeight(), dstWidth, dstHeight, isCircle);

        final Bitmap output = Bitmap.createBitmap(dst.width(), dst.height(), Bitmap.Config.ARGB_8888);

        final Canvas canvas = new Canvas(output);
        if (isCircle) {
            final BitmapShader bitmapShader = new BitmapShader(ThumbnailUtils
                    .extractThumbnail(bitmap, dst.width(), dst.height()), Shader.TileMode.CLAMP,
                    Shader.TileMode.CLAMP);

            // For a non-square box the shader is shifted so the thumbnail's center lies under the
            // circle: for 200x100, radius 50 and center (100, 50) give a translation of (-50, 0).
            if (dst.width() != dst.height()) {
                Matrix matrix = new Matrix();
                float circleRadius = Math.min(dst.width(), dst.height()) / 2F;
                matrix.setTranslate(circleRadius - dst.centerX(), circleRadius - dst.centerY());
                bitmapShader.setLocalMatrix(matrix);
            }
            circlePaint.setShader(bitmapShader);
            float radius = Math.min(dst.width(), dst.height()) / 2F;
            canvas.drawCircle(radius, radius, radius, circlePaint);
        } else {
            canvas.drawBitmap(bitmap, src, dst, bitmapPaint);
        }

        return output;
    }

    @Override
    protected Bitmap processBitmap(File file, int dstWidth, int dstHeight, boolean isCircle) {
        Bitmap bitmap = null;

        final BitmapFactory.Options options = new BitmapFactory.Options();
        if (file.exists()) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getPath(), options);
            options.inJustDecodeBounds = false;
            options.inSampleSize = calculateInSampleSize(options.outWidth, options.outHeight, dstWidth, dstHeight, isCircle);

            // Same retry scheme as decodeSampledFileDescriptor, but it starts from the computed
            // sample size, so a start of 4 goes on to 8, 16 and 32.
            int count = 1;
            boolean retry;

            Bitmap bitmapFile = null;

            do {
                try {
                    bitmapFile = BitmapFactory.decodeFile(file.getPath(), options);
                    retry = false;
                } catch (final OutOfMemoryError e) {
                    retry = true;

                    System.gc();

                    e.printStackTrace();

                    count++;

                    SystemClock.sleep((count - 1) * 100);

                    options.inSampleSize *= 2;
                }

            } while (retry && count < 5);

            if (bitmapFile != null) {
                try {
                    bitmap = resizeBitmap(bitmapFile, dstWidth, dstHeight, isCircle);
                    bitmapFile.recycle();
                } catch (OutOfMemoryError e) {
                    System.gc();
                    e.printStackTrace();
                }
            }
        }

        return bitmap;
    }

    /**
     * Non-circle output keeps the source aspect and fits inside the target: 4000x3000 into 500x500
     * has a ratio of 1.33, above 1, giving 500x375. Circle output always fills the whole target.
     */
    public static Rect calculateDstRect(int width, int height, int dstWidth, int dstHeight, boolean isCircle) {

        final Rect rect;
        if (!isCircle) {
            final float whRatio = (float) width / height;
            final float targetRatio = (float) dstWidth / dstHeight;
            if (whRatio > targetRatio) {
                rect = new Rect(0, 0, dstWidth, (int) (dstWidth / whRatio));
            } else {
                rect = new Rect(0, 0, (int) (dstHeight * whRatio), dstHeight);
            }
        } else {
            rect = new Rect(0, 0, dstWidth, dstHeight);
        }

        return rect;
    }

    /**
     * Returns the largest power of two not above the scale factor. A fit is limited by the
     * relatively wider side, while a circle, which crops, uses the other side. For 4000x3000 to
     * 500x500 a fit gives 4000/500 = 8, so 8, and a circle gives 3000/500 = 6, so 4; a factor of 3
     * gives 2. When the source is smaller than the target the factor is 0, the log is negative
     * infinity and the result is 0, which BitmapFactory treats as 1.
     */
    public static int calculateInSampleSize(int width, int height, int dstWidth, int dstHeight, boolean isCircle) {
        final float whRatio = (float) width / height;
        final float targetRatio = (float) dstWidth / dstHeight;
        // integer scale factor along the side that limits the fit
        final int inSampleRatio;
        if (!isCircle) {
            inSampleRatio = whRatio > targetRatio ? width / dstWidth : height / dstHeight;
        } else {
            inSampleRatio = whRatio > targetRatio ? height / dstHeight : width / dstWidth;
        }
        return (int) Math.pow(2d, Math.floor(Math.log(inSampleRatio) / Math.log(2)));
    }

    /**
     * For a circle, center-crops the source to the target aspect: 1000x500 into 200x200 gives a
     * crop width of 500 and an offset of 250, so the rectangle is (250, 0, 750, 500). Otherwise
     * the whole bitmap is the source.
     */
    private Rect calculateSrcRect(int width, int height, int dstWidth, int dstHeight, boolean isCircle) {
        Rect rect;
        if (isCircle) {
            final float whRatio = (float) width / height;
            final float targetRatio = (float) dstWidth / dstHeight;
            if (whRatio > targetRatio) {
                int cropWidth = (int) (height * targetRatio);
                int offset = (width - cropWidth) / 2;
                rect = new Rect(offset, 0, cropWidth + offset, height);
            } else {
                int cropHeight = (int) (width / targetRatio);
                int offset = (height - cropHeight) / 2;
                rect = new Rect(0, offset, width, cropHeight + offset);
            }
        } else {
            rect = new Rect(0, 0, width, height);
        }
        return rect;
    }
}
