/*
 * Called by the vision multiprocessor once for each newly seen barcode. Every tracker it returns
 * shares the one overlay and listener, but draws through a fresh graphic attached to that overlay.
 */
package com.brinerex.sellforge.camera;

import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.barcode.Barcode;

/**
 * Makes a tracker, with its own graphic, for each barcode the detector finds.
 */
public class BarcodeTrackerFactory implements MultiProcessor.Factory<Barcode> {
    private final GraphicOverlay<BarcodeGraphic> overlay;
    private final BarcodeDetection.Listener listener;

    public BarcodeTrackerFactory(GraphicOverlay<BarcodeGraphic> overlay, BarcodeDetection.Listener listener) {
        this.overlay = overlay;
        this.listener = listener;
    }

    @Override
    public Tracker<Barcode> create(Barcode barcode) {
        // A new graphic for each barcode, so two codes in view are drawn apart.
        return new BarcodeDetection(overlay, new BarcodeGraphic(overlay), listener);
    }
}
