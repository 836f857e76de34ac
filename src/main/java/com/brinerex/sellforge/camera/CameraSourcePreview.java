package com.brinerex.sellforge.camera;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import java.io.IOException;

/**
 * Shows the camera preview: starts the camera source once its surface exists, and tells the
 * overlay the preview size so graphics line up with the picture.
 */
public class CameraSourcePreview extends ViewGroup {
    private static final String TAG = "CameraSourcePreview";

    private final SurfaceView surfaceView;
    /**
     * Set by start() and cleared only after the camera has started; the camera starts once both
     * this and surfaceAvailable hold, whichever becomes true last.
     */
    private boolean startRequested;
    private boolean surfaceAvailable;
    private CameraSource cameraSource;
    private GraphicOverlay<?> overlay;

    public CameraSourcePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // The surface can be created before or after start() is called, so a pending start
                // is tried here too.
                surfaceAvailable = true;
                try {
                    startIfReady();
                } catch (IOException | SecurityException e) {
                    Log.e(TAG, "Could not start camera source.", e);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Only the flag is cleared; the camera source is not stopped here.
                surfaceAvailable = false;
            }
        });
        addView(surfaceView);
    }

    public void start(CameraSource cameraSource, GraphicOverlay<?> overlay) throws IOException {
        this.overlay = overlay;
        // A null source stops the running one before the field is cleared, so no camera keeps
        // drawing into the surface.
        if (cameraSource == null) {
            stop();
        }
        this.cameraSource = cameraSource;
        if (this.cameraSource != null) {
            startRequested = true;
            startIfReady();
        }
    }

    public void stop() {
        if (cameraSource != null) {
            cameraSource.stop();
        }
    }

    public void release() {
        if (cameraSource != null) {
            cameraSource.release();
            cameraSource = null;
        }
    }

    /**
     * If cameraSource.start throws, startRequested stays set, so the next surface creation or
     * layout tries again.
     */
    private void startIfReady() throws IOException {
        if (startRequested && surfaceAvailable) {
            cameraSource.start(surfaceView.getHolder());
            if (overlay != null) {
                int w = cameraSource.getPreviewWidth();
                int h = cameraSource.getPreviewHeight();
                // The picture is turned with the screen in portrait
                if (isPortrait()) {
                    // In portrait the short side is the width: a 1280x720 preview gives the
                    // overlay 720 wide and 1280 high.
                    overlay.setCameraInfo(Math.min(w, h), Math.max(w, h), cameraSource.getCameraFacing());
                } else {
                    overlay.setCameraInfo(Math.max(w, h), Math.min(w, h), cameraSource.getCameraFacing());
                }
                overlay.clear();
            }
            startRequested = false;
        }
    }

    private boolean isPortrait() {
        return getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        int height = bottom - top;
        for (int i = 0; i < getChildCount(); ++i) {
            // Every child, the surface included, fills the whole view; the picture is not fitted
            // to its aspect ratio.
            getChildAt(i).layout(0, 0, width, height);
        }
        try {
            // A layout pass is one more point at which both flags may have become true.
            startIfReady();
        } catch (IOException | SecurityException e) {
            Log.e(TAG, "Could not start camera source.", e);
        }
    }
}
