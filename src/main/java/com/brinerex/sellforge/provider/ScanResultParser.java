package com.brinerex.sellforge.provider;

import android.app.Activity;
import android.content.Intent;

/**
 * Reads a barcode scanner's activity result the way the zxing IntentIntegrator does: the scanned
 * text and its format travel in the "SCAN_RESULT" and "SCAN_RESULT_FORMAT" extras. A cancelled or
 * empty result gives an empty text, so callers can test its length.
 */
public final class ScanResultParser {

    private ScanResultParser() {
    }

    public static BarCodeIntentResult parseActivityResult(int requestCode, int resultCode, Intent intent) {
        if (resultCode == Activity.RESULT_OK && intent != null) {
            String contents = intent.getStringExtra("SCAN_RESULT");
            String formatName = intent.getStringExtra("SCAN_RESULT_FORMAT");
            return new BarCodeIntentResult(contents != null ? contents : "", formatName);
        }
        return new BarCodeIntentResult("", null);
    }
}
