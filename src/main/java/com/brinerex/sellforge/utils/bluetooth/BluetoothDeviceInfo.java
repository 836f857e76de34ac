/*
 * Holds one Bluetooth device's display name, hardware address and bond flag, plus a connected flag
 * that starts false; toString joins the three constructor values into one line.
 */
package com.brinerex.sellforge.utils.bluetooth;

/** @noinspection unused */
public class BluetoothDeviceInfo {
	private String name;
	private String address;
	private boolean bonded;
	private boolean connected = false;

	public BluetoothDeviceInfo(String name, String address, boolean bonded) {
		this.name = name;
		this.address = address;
		this.bonded = bonded;
	}

	@Override
	public String toString() {
		return "Bluetooth device: " + name
			+ ", address: " +address
			+ ", isBonded: " +bonded;
	}

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}

	public boolean isConnected() {
		return connected;
	}
}
