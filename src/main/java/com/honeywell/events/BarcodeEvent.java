/*
 * Holds one decoded barcode as a read-only event; RequestFactory fills every field from the
 * incoming event's params, with an empty string for any missing one.
 */
package com.honeywell.events;

import java.util.EventObject;

/**
 * A barcode read by the scanner: its data, the symbology ids and the time of the read.
 */
public final class BarcodeEvent extends EventObject {
	private String barcodeData;
	private String codeId;
	private String aimId;
	private String timestamp;

	/**
	 * Only this package constructs it.
	 */
	BarcodeEvent(Object source, String barcodeData, String codeId, String aimId, String timestamp) {
		// EventObject rejects a null source with IllegalArgumentException, so every event needs a
		// source.
		super(source);
		this.barcodeData = barcodeData;
		this.codeId = codeId;
		this.aimId = aimId;
		this.timestamp = timestamp;
	}

	public String getBarcodeData() {
		return barcodeData;
	}

	public String getCodeId() {
		return codeId;
	}

	public String getAimId() {
		return aimId;
	}

	public String getTimestamp() {
		return timestamp;
	}
}
