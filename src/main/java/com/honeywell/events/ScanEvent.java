/*
 * Event carrying a scanner state and an integer code. Neither field has an accessor.
 */
package com.honeywell.events;

import java.util.EventObject;

public final class ScanEvent extends EventObject {
	private ScannerState detail;
	private int code;

	ScanEvent(Object source, ScannerState scannerState, int code) {
		super(source);
		this.detail = scannerState;
		this.code = code;
	}

}
