package com.brinerex.sellforge.provider;

import android.app.Activity;
import android.content.Intent;

/**
 * Reads the result a barcode scanner activity returns (the ZXing scan intent's extras
 * SCAN_RESULT and SCAN_RESULT_FORMAT) into a BarCodeIntentResult.
 */
public final class ScanResultParser {

    public static final String EXTRA_RESULT = "SCAN_RESULT";
    public static final String EXTRA_RESULT_FORMAT = "SCAN_RESULT_FORMAT";

    private ScanResultParser() {
    }

    /**
     * The scanned text and its format, or null when the scan was cancelled or returned no text.
     * The caller has already matched requestCode to the request it started the scan with.
     */
    public static BarCodeIntentResult parseActivityResult(int requestCode, int resultCode, Intent intent) {
        // A cancelled scan, or a result without an intent, gives null.
        if (resultCode != Activity.RESULT_OK || intent == null) {
            return null;
        }
        String contents = intent.getStringExtra(EXTRA_RESULT);
        // A result without the SCAN_RESULT extra also gives null.
        if (contents == null) {
            return null;
        }
        // The format extra may be missing and is then passed on as null. Only the text is
        // required.
        return new BarCodeIntentResult(contents, intent.getStringExtra(EXTRA_RESULT_FORMAT));
    }
}
