package com.brinerex.sellforge.camera;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.barcode.Barcode;

/**
 * Follows one detected barcode: tells the listener when it first shows, and keeps its graphic on
 * the overlay while it stays in view.
 */
public class BarcodeDetection extends Tracker<Barcode> {

    /** Receives each newly detected barcode. */
    public interface Listener {
        /**
         * Called once per barcode when tracking starts, not on every update.
         */
        void onBarcodeDetected(Barcode barcode);
    }

    private final GraphicOverlay<BarcodeGraphic> overlay;
    private final BarcodeGraphic graphic;
    private final Listener listener;

    public BarcodeDetection(GraphicOverlay<BarcodeGraphic> overlay, BarcodeGraphic graphic, Listener listener) {
        this.overlay = overlay;
        this.graphic = graphic;
        this.listener = listener;
    }

    /**
     * The listener may be null; the id is set either way.
     */
    @Override
    public void onNewItem(int id, Barcode item) {
        graphic.setId(id);
        if (listener != null) {
            listener.onBarcodeDetected(item);
        }
    }

    /**
     * The graphic is added on every update. After onMissing removes it, it comes back as soon as
     * the barcode is seen again.
     */
    @Override
    public void onUpdate(Detector.Detections<Barcode> detections, Barcode item) {
        overlay.add(graphic);
        graphic.updateItem(item);
    }

    /**
     * A barcode lost for a while only hides its graphic. onDone removes it when tracking ends.
     */
    @Override
    public void onMissing(Detector.Detections<Barcode> detections) {
        overlay.remove(graphic);
    }

    @Override
    public void onDone() {
        overlay.remove(graphic);
    }
}
