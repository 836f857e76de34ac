/*
 * Holds a Bluetooth device's name and address with mutable bonded and bonding flags for a device
 * list.
 */
package com.brinerex.sellforge.utils.bluetooth;

import androidx.annotation.NonNull;

public class BluetoothDeviceEntry {

    private String name, address;
    private boolean bonded, bonding;

    /**
     * Bonding always starts false, and paired sets the initial bonded flag.
     */
    public BluetoothDeviceEntry(String name, String address, boolean paired) {
        this.bonding = false;
        this.name = name;
        this.address = address;
        this.bonded = paired;
    }

    public String getAddress() {
        return address;
    }

    public String getName() {
        return name;
    }

    public boolean isBonded() {
        return bonded;
    }

    public boolean isBonding() {
        return bonding;
    }

    public void setBonded(boolean bonded) {
        this.bonded = bonded;
    }

    public void setBonding(boolean bonding) {
        this.bonding = bonding;
    }

    @Override
    @NonNull
    public String toString() {
        // A null name or address is printed as "null".
        return "Bluetooth device: " + name + ", address: " + address + ", isBonded: " + bonded;
    }
}
