/*
 * Immutable bus event: a type telling a scanned code from status text, and the text itself, which
 * the one-argument constructor leaves null.
 */
package com.brinerex.sellforge.utils.bluetooth;

public class BluetoothBarcodeEvent {
    public enum Type {BLUETOOTH_READ, CAMERA_READ, MESSAGE}

    private final String message;
    private final Type type;

    public BluetoothBarcodeEvent(Type type) {
        this.type = type;
        this.message = null;
    }

    public BluetoothBarcodeEvent(Type type, String message) {
        this.type = type;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public Type getType() {
        return type;
    }
}
