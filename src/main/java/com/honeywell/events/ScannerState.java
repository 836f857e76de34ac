/*
 * Lists the three scanner states: claimed, released or disconnected.
 */
package com.honeywell.events;

/**
 * State of the scanner reported with a ScanEvent.
 */
public enum ScannerState {
	CLAIMED, RELEASED, DISCONNECTED
}
