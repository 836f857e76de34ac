/*
 * Checked subtype of ScannerException, declared by BarcodeReader.claim. Only code in this package
 * can construct it.
 */
package com.honeywell.events;

public final class ScannerFailureException extends ScannerException {
	ScannerFailureException(String message) {
		super(message);
	}
}
