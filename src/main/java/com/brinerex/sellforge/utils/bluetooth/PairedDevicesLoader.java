package com.brinerex.sellforge.utils.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import androidx.loader.content.AsyncTaskLoader;

import com.brinerex.sellforge.AppGlobal;
import com.brinerex.sellforge.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class PairedDevicesLoader extends AsyncTaskLoader<List<BluetoothDeviceInfo>> {
	private List<BluetoothDeviceInfo> devices;

	public PairedDevicesLoader(Context context) {
		super(context);
	}

	@Override
	public List<BluetoothDeviceInfo> loadInBackground() {
		return loadPairedDevices();
	}

	/**
	 * The first entry is always a header row with an empty address. With nothing paired, a blank
	 * entry follows, so the list always has at least two items.
	 */
	public List<BluetoothDeviceInfo> loadPairedDevices() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		Set<android.bluetooth.BluetoothDevice> pairedDevices = adapter.getBondedDevices();
		List<BluetoothDeviceInfo> bluetoothDeviceList = new ArrayList<>();

		bluetoothDeviceList.add(
			new BluetoothDeviceInfo(
				AppGlobal.getAppContext().getString(R.string.bluetooth_bonded_devices),
				"",
				true
			)
		);

		if (pairedDevices.size() > 0) {
			for (android.bluetooth.BluetoothDevice device : pairedDevices) {
				bluetoothDeviceList.add(
					new BluetoothDeviceInfo(
						device.getName(),
						device.getAddress(),
						true
					)
				);
			}
		} else {
			bluetoothDeviceList.add(
				new BluetoothDeviceInfo(
					"",
					"",
					true
				)
			);
		}

		return bluetoothDeviceList;
	}

	@Override
	public void deliverResult(List<BluetoothDeviceInfo> devices) {
		setDevices(devices);
	}


	@Override
	protected void onStartLoading() {
		if (devices != null) {
			// If we currently have a result available, deliver it
			// immediately.
			setDevices(devices);
		}

		if (takeContentChanged()) {
			// If the data has changed since the last time it was loaded
			// or is not currently available, start a load.
			forceLoad();
		} else if (devices == null) {
			// If the current result is null; we must force load
			forceLoad();
		}

	}

	@Override
	protected void onStopLoading() {
		// Attempt to cancel the current load task if possible.
		cancelLoad();
	}

	/**
	 * Called when a load is cancelled.
	 */
	@Override
	public void onCanceled(List<BluetoothDeviceInfo> devices) {
		cancelDelivery(devices);
	}

	/**
	 * Handles a request to completely reset the Loader.
	 */
	@Override
	protected void onReset() {
		// Ensure the loader is stopped
		onStopLoading();

		// At this point we can release the resources associated with 'devices'
		// if needed.

		if (devices != null) {
			releaseDevices(devices);
			// Cleared so the next onStartLoading forces a fresh load.
			devices = null;
		}
	}

	public void setDevices(List<BluetoothDeviceInfo> devices) {
		// After reset a non-null result is dropped, but a null one falls through and clears the
		// cache.
		if (isReset()) {
			// An async query came in while the loader is stopped.  We
			// don't need the result.
			if (devices != null) {
				releaseDevices(devices);
				return;
			}
		}

		List<BluetoothDeviceInfo> oldDevices = this.devices;
		this.devices = devices;

		// Delivered only while started. Otherwise it is kept for the next onStartLoading.
		if (isStarted()) {
			super.deliverResult(devices);
		}

		// At this point we can release the resources associated with
		// 'oldDevices' if needed; now that the new result is delivered we
		// know that it is no longer in use.
		if (oldDevices != null && oldDevices != devices) {
			releaseDevices(oldDevices);
		}
	}

	/**
	 * Helper method to take care of releasing resources associated
	 * with an actively loaded data set.
	 */
	private void releaseDevices(List<BluetoothDeviceInfo> devices) {
		// For a simple List<> there is nothing to do.  For something
		// like a Cursor, we would close it here.
	}

	public void cancelDelivery(List<BluetoothDeviceInfo> devices) {
		// Lets the base class record the cancelled result before it is released.
		super.onCanceled(devices);

		// At this point we can release the resources associated with 'devices'
		// if needed.
		releaseDevices(devices);
	}
}
