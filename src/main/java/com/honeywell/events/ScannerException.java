/*
 * Checked exception for scanner errors. Only code in this package can construct it.
 */
package com.honeywell.events;

public class ScannerException extends Exception {
	ScannerException(String message) {
		super(message);
	}
}
