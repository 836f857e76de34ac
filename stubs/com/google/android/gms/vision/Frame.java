package com.google.android.gms.vision;

import java.nio.ByteBuffer;

/**
 * Stands in for play-services-vision's Frame (the library is not served here): one camera
 * preview image, its grey (luminance) plane first, as NV21 and YV12 previews lay it out.
 */
public class Frame {
    private final ByteBuffer data;
    private final int width;
    private final int height;
    private final long timestampMillis;

    public Frame(ByteBuffer data, int width, int height, long timestampMillis) {
        this.data = data;
        this.width = width;
        this.height = height;
        this.timestampMillis = timestampMillis;
    }

    public ByteBuffer getGrayscaleImageData() {
        return data;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public long getTimestampMillis() {
        return timestampMillis;
    }
}
