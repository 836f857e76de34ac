/*
 * Loads the list of paired Bluetooth devices on a background thread through the Loader framework.
 * It keeps the last list and delivers it again when loading restarts. The list always starts with
 * a header entry named from a string resource, followed by one entry per bonded device, or by a
 * single blank entry when there are none.
 */
package com.brinerex.sellforge.utils.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

import androidx.loader.content.AsyncTaskLoader;

import com.brinerex.sellforge.AppGlobal;
import com.brinerex.sellforge.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class BluetoothDeviceListLoader extends AsyncTaskLoader<List<BluetoothDeviceEntry>> {

    private List<BluetoothDeviceEntry> devices;

    public BluetoothDeviceListLoader(Context context) {
        super(context);
    }

    @Override
    protected void onReset() {
        // Ensure the loader is stopped
        onStopLoading();
        if (devices != null) {
            releaseDevices(devices);
            devices = null;
        }
    }

    @Override
    protected void onStartLoading() {
        // Cached data is delivered at once; a reload follows only if content changed or nothing is
        // cached yet.
        if (devices != null) deliverResult(devices);
        if (takeContentChanged() || devices == null) forceLoad();
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    public void deliverResult(final List<BluetoothDeviceEntry> devices) {
        // After a reset, a non-null result is dropped rather than stored.
        if (isReset()) {
            if (devices != null) {
                releaseDevices(devices);
                return;
            }
        }
        // Hold a reference to the old data so it doesn't get garbage collected.
        // We must protect it until the new data has been delivered.
        List<BluetoothDeviceEntry> oldDevices = this.devices;
        this.devices = devices;
        // The result is stored even while the loader is stopped, so the next onStartLoading can
        // deliver it.
        if (isStarted()) super.deliverResult(devices);
        if (oldDevices != null && oldDevices != devices) {
            releaseDevices(oldDevices);
        }
    }

    @Override
    public List<BluetoothDeviceEntry> loadInBackground() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // With no adapter, as on a device without Bluetooth, the list holds only the header and
        // the blank entry.
        Set<BluetoothDevice> set = adapter == null ? null : adapter.getBondedDevices();
        List<BluetoothDeviceEntry> devices = new ArrayList<>();
        devices.add(new BluetoothDeviceEntry(AppGlobal.getAppContext().getString(R.string.bluetooth_bonded_devices), "", true));
        if (set != null && set.size() > 0) {
            for (BluetoothDevice device : set) {
                devices.add(new BluetoothDeviceEntry(device.getName(), device.getAddress(), true));
            }
        } else {
            devices.add(new BluetoothDeviceEntry("", "", true));
        }
        return devices;
    }

    @Override
    public void onCanceled(final List<BluetoothDeviceEntry> devices) {
        super.onCanceled(devices);
        releaseDevices(devices);
    }

    /**
     * release resources when needed
     *
     * @param devices bluetooth devices
     */
    private void releaseDevices(final List<BluetoothDeviceEntry> devices) {

    }
}
