package com.google.android.gms.vision.barcode;

import android.content.Context;
import android.graphics.Point;
import android.util.SparseArray;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;
import com.google.zxing.MultiFormatReader;

import java.nio.ByteBuffer;

/**
 * Stands in for play-services-vision's BarcodeDetector (not served here); the decoding is done
 * by zxing on the frame's luminance plane. Each distinct value gets a stable id, so trackers
 * follow one code across frames.
 */
public class BarcodeDetector extends Detector<Barcode> {

    public static class Builder {
        public Builder(Context context) {
        }

        public BarcodeDetector build() {
            return new BarcodeDetector();
        }
    }

    private final GenericMultipleBarcodeReader reader = new GenericMultipleBarcodeReader(new MultiFormatReader());

    @Override
    public SparseArray<Barcode> detect(Frame frame) {
        SparseArray<Barcode> found = new SparseArray<>();
        ByteBuffer buffer = frame.getGrayscaleImageData();
        if (buffer == null)
            return found;
        byte[] data = new byte[buffer.remaining()];
        buffer.duplicate().get(data);
        int w = frame.getWidth();
        int h = frame.getHeight();
        if (data.length < w * h)
            return found;
        try {
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(
                    new PlanarYUVLuminanceSource(data, w, h, 0, 0, w, h, false)));
            for (Result result : reader.decodeMultiple(bitmap)) {
                ResultPoint[] rp = result.getResultPoints();
                Point[] corners = new Point[rp == null ? 0 : rp.length];
                for (int i = 0; i < corners.length; i++)
                    corners[i] = new Point((int) rp[i].getX(), (int) rp[i].getY());
                // format is zxing's BarcodeFormat ordinal, not the library's own format constants
                // such as QR_CODE.
                found.put(result.getText().hashCode(),
                        new Barcode(result.getBarcodeFormat().ordinal(), result.getText(), corners));
            }
        } catch (NotFoundException e) {
            // no code in this frame
        }
        return found;
    }
}
