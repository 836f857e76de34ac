/*
 * Opens the camera that matches the builder's settings, streams NV21 preview frames into a small
 * pool of reused buffers and passes them to the detector on a worker thread. start opens and
 * configures the camera, sizes the buffers from the preview size it chose, then starts the preview
 * and the worker; stop undoes this in reverse, waiting for the worker before the camera is
 * released. The preview callback and the worker share one pending slot guarded by the processor's
 * lock. Every buffer taken from the camera is handed back to it after use or when it is replaced.
 */
package com.brinerex.sellforge.camera;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * Runs the camera and feeds its preview frames to a detector, on a thread of its own. Only the
 * newest frame waits for the detector: frames that come while it is busy are dropped.
 */
@SuppressWarnings("deprecation")
public class CameraSource {
    public static final int CAMERA_FACING_BACK = Camera.CameraInfo.CAMERA_FACING_BACK;
    public static final int CAMERA_FACING_FRONT = Camera.CameraInfo.CAMERA_FACING_FRONT;
    private static final String TAG = "CameraSource";

    /**
     * Guards start, stop and release, so the camera, the worker thread and the processor change
     * together.
     */
    private final Object cameraLock = new Object();
    private final Detector<?> detector;
    private int facing = CAMERA_FACING_BACK;
    /**
     * These are only requests: openCamera picks the nearest supported size and rate, and
     * previewWidth and previewHeight hold what was really set.
     */
    private int requestedPreviewWidth = 1024;
    private int requestedPreviewHeight = 768;
    private float requestedFps = 30.0f;
    private String focusMode;
    private String flashMode;

    private Camera camera;
    private int previewWidth;
    private int previewHeight;
    private Thread processingThread;
    private FrameProcessor frameProcessor;

    /**
     * Every setter writes straight into one CameraSource, so build returns that same instance each
     * time; the checks run when a value is set, not at build.
     */
    public static class Builder {
        private final CameraSource source;

        public Builder(Context context, Detector<?> detector) {
            // Both are required; a null for either fails at once.
            if (context == null || detector == null) {
                throw new IllegalArgumentException("No context or detector supplied.");
            }
            source = new CameraSource(detector);
        }

        public Builder setFacing(int facing) {
            if (facing != CAMERA_FACING_BACK && facing != CAMERA_FACING_FRONT) {
                throw new IllegalArgumentException("Invalid camera: " + facing);
            }
            source.facing = facing;
            return this;
        }

        public Builder setRequestedPreviewSize(int width, int height) {
            if (width <= 0 || height <= 0) {
                throw new IllegalArgumentException("Invalid preview size: " + width + "x" + height);
            }
            source.requestedPreviewWidth = width;
            source.requestedPreviewHeight = height;
            return this;
        }

        public Builder setRequestedFps(float fps) {
            if (fps <= 0) {
                throw new IllegalArgumentException("Invalid fps: " + fps);
            }
            source.requestedFps = fps;
            return this;
        }

        /**
         * No check here: a mode the camera does not list as supported is left unset in openCamera.
         */
        public Builder setFocusMode(String mode) {
            source.focusMode = mode;
            return this;
        }

        public Builder setFlashMode(String mode) {
            source.flashMode = mode;
            return this;
        }

        public CameraSource build() {
            return source;
        }
    }

    private CameraSource(Detector<?> detector) {
        this.detector = detector;
    }

    public int getCameraFacing() {
        return facing;
    }

    public int getPreviewWidth() {
        return previewWidth;
    }

    public int getPreviewHeight() {
        return previewHeight;
    }

    /** Stops the camera and frees the detector. */
    public void release() {
        // stop runs first, so the worker can no longer call the detector once the detector is
        // released.
        synchronized (cameraLock) {
            stop();
            detector.release();
        }
    }

    /** Opens the camera and starts the preview on the given surface and the detection. */
    public CameraSource start(SurfaceHolder surfaceHolder) throws IOException {
        synchronized (cameraLock) {
            // A second start while the camera is open does nothing and keeps the current session.
            if (camera != null) {
                return this;
            }
            // openCamera also sets previewWidth and previewHeight, which the buffer sizes below
            // depend on, so it must come first.
            camera = openCamera();
            camera.setPreviewDisplay(surfaceHolder);

            frameProcessor = new FrameProcessor();
            // Each filled buffer goes to the processor, which keeps only the newest.
            camera.setPreviewCallbackWithBuffer((data, cam) -> frameProcessor.setNextFrame(data));
            // NV21 takes 12 bits per pixel, so at 1024x768 each buffer is 1024*768*12/8 + 1 =
            // 1179649 bytes. With four buffers the camera can keep filling while one waits as
            // pending and one is in the detector.
            for (int i = 0; i < 4; i++) {
                camera.addCallbackBuffer(new byte[previewWidth * previewHeight
                        * ImageFormat.getBitsPerPixel(ImageFormat.NV21) / 8 + 1]);
            }
            camera.startPreview();

            processingThread = new Thread(frameProcessor, TAG);
            frameProcessor.setActive(true);
            processingThread.start();
        }
        return this;
    }

    /** Stops the preview and the detection and closes the camera. */
    public void stop() {
        synchronized (cameraLock) {
            // Clearing active wakes the worker, which returns from its loop. join then waits for
            // it, so it finishes any detector call and hands its buffer back while camera is still
            // set.
            if (frameProcessor != null) {
                frameProcessor.setActive(false);
            }
            if (processingThread != null) {
                try {
                    processingThread.join();
                } catch (InterruptedException e) {
                    Log.d(TAG, "Frame processing thread interrupted on stop.");
                }
                processingThread = null;
            }
            if (camera != null) {
                camera.stopPreview();
                // The callback is removed before release, so no more frames reach the processor.
                camera.setPreviewCallbackWithBuffer(null);
                try {
                    // A failure to detach the display is only logged, so the camera is still
                    // released.
                    camera.setPreviewDisplay(null);
                } catch (Exception e) {
                    Log.e(TAG, "Failed to clear camera preview: " + e);
                }
                camera.release();
                camera = null;
            }
        }
    }

    private Camera openCamera() throws IOException {
        int cameraId = -1;
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Takes the first camera whose facing matches; if none matches, the IOException is passed
        // on through start.
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                cameraId = i;
                break;
            }
        }
        if (cameraId == -1) {
            throw new IOException("Could not find requested camera.");
        }
        Camera cam = Camera.open(cameraId);
        Camera.Parameters parameters = cam.getParameters();

        // The supported preview size nearest to the requested one
        Camera.Size best = null;
        // Closeness is the sum of the width and height differences. With 1024x768 requested,
        // 1280x720 scores 256+48=304 and beats 800x600 at 224+168=392. On a tie the earlier size
        // in the list is kept.
        int bestDiff = Integer.MAX_VALUE;
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes != null) {
            for (Camera.Size size : sizes) {
                int diff = Math.abs(size.width - requestedPreviewWidth) + Math.abs(size.height - requestedPreviewHeight);
                if (diff < bestDiff) {
                    best = size;
                    bestDiff = diff;
                }
            }
        }
        if (best != null) {
            parameters.setPreviewSize(best.width, best.height);
        }
        // Read back from the parameters, so the fields are right even when there was no size list
        // and the default size stays.
        Camera.Size previewSize = parameters.getPreviewSize();
        previewWidth = previewSize.width;
        previewHeight = previewSize.height;

        // The supported fps range nearest to the requested rate
        int target = (int) (requestedFps * 1000.0f);
        // The camera gives rates as frames per second times 1000, so 30 fps is a target of 30000.
        // Each range is scored by how far both ends are from the target: [30000,30000] scores 0
        // and beats [15000,30000] at 15000.
        List<int[]> ranges = parameters.getSupportedPreviewFpsRange();
        if (ranges != null) {
            int[] bestRange = null;
            int bestRangeDiff = Integer.MAX_VALUE;
            for (int[] range : ranges) {
                int diff = Math.abs(target - range[Camera.Parameters.PREVIEW_FPS_MIN_INDEX])
                        + Math.abs(target - range[Camera.Parameters.PREVIEW_FPS_MAX_INDEX]);
                if (diff < bestRangeDiff) {
                    bestRange = range;
                    bestRangeDiff = diff;
                }
            }
            if (bestRange != null) {
                parameters.setPreviewFpsRange(bestRange[Camera.Parameters.PREVIEW_FPS_MIN_INDEX],
                        bestRange[Camera.Parameters.PREVIEW_FPS_MAX_INDEX]);
            }
        }
        // Fixed to NV21, matching the bits per pixel used to size the buffers in start.
        parameters.setPreviewFormat(ImageFormat.NV21);

        // The mode is applied only when the camera lists it as supported; otherwise the camera's
        // default stays.
        if (focusMode != null && parameters.getSupportedFocusModes() != null
                && parameters.getSupportedFocusModes().contains(focusMode)) {
            parameters.setFocusMode(focusMode);
        }
        if (flashMode != null && parameters.getSupportedFlashModes() != null
                && parameters.getSupportedFlashModes().contains(flashMode)) {
            parameters.setFlashMode(flashMode);
        }
        cam.setParameters(parameters);
        return cam;
    }

    /** Hands the newest preview frame to the detector, one at a time. */
    private class FrameProcessor implements Runnable {
        /**
         * Guards active and pending between the camera callback and the worker thread.
         */
        private final Object lock = new Object();
        /**
         * Frame timestamps are milliseconds since this processor was made, so they restart from
         * zero with every start.
         */
        private final long start = System.currentTimeMillis();
        private boolean active = true;
        /**
         * The newest frame not yet taken by the worker, or null.
         */
        private byte[] pending;

        void setActive(boolean active) {
            synchronized (lock) {
                this.active = active;
                lock.notifyAll();
            }
        }

        void setNextFrame(byte[] data) {
            synchronized (lock) {
                // A frame that is still pending is replaced and its buffer goes back to the camera
                // unprocessed; this is how frames are dropped while the detector is busy.
                if (pending != null && camera != null) {
                    camera.addCallbackBuffer(pending);
                }
                pending = data;
                lock.notifyAll();
            }
        }

        @Override
        public void run() {
            while (true) {
                byte[] data;
                synchronized (lock) {
                    // Sleeps until a frame arrives or the processor is stopped; an interrupt ends
                    // the thread.
                    while (active && pending == null) {
                        try {
                            lock.wait();
                        } catch (InterruptedException e) {
                            return;
                        }
                    }
                    // Stopping ends the loop even when a frame is pending.
                    if (!active) {
                        return;
                    }
                    // The frame is taken and the slot cleared under the lock, but the detector
                    // runs outside it, so the callback can keep storing newer frames in the
                    // meantime.
                    data = pending;
                    pending = null;
                }
                try {
                    detector.receiveFrame(new Frame(ByteBuffer.wrap(data), previewWidth, previewHeight,
                            System.currentTimeMillis() - start));
                } catch (Exception e) {
                    // A detector failure is logged, and the loop goes on with the next frame.
                    Log.e(TAG, "Exception thrown from detector", e);
                } finally {
                    // The buffer goes back to the camera after every frame, also after a failure,
                    // so the pool of four is not used up.
                    synchronized (lock) {
                        if (camera != null) {
                            camera.addCallbackBuffer(data);
                        }
                    }
                }
            }
        }
    }
}
