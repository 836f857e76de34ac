/*
 * Message posted to the shared client: a type that separates scanned text, camera reads and user
 * notices, plus the text itself.
 */
package com.brinerex.sellforge.utils.bluetooth;

public class BluetoothEvent {
	public enum MessageType {
		BLUETOOTH_READ,
		CAMERA_READ,
		MESSAGE;
	}

	private final MessageType type;
	private final String text;

	public BluetoothEvent(MessageType type, String text) {
		this.type = type;
		this.text = text;
	}

	public MessageType getType() {
		return type;
	}

	public String getText() {
		return text;
	}
}
