/*
 * Immutable pair of a scanned code's contents and its format name, built only within this package
 * and read through two getters.
 */
package com.brinerex.sellforge.provider;

public final class BarCodeIntentResult {
    private final String contents;
    private final String formatName;

    BarCodeIntentResult(String contents, String formatName) {
        this.contents = contents;
        this.formatName = formatName;
    }

    public String getContents() {
        return contents;
    }

    public String getFormatName() {
        return formatName;
    }
}
