/*
 * Shows a dialog that lists paired Bluetooth devices and lets the user pick one as the barcode
 * reader and turn Bluetooth use on or off, storing both choices as rows of the parameters table.
 * onCreateDialog builds its content through setupViews, which wires the list and checkbox and
 * starts loader 1. The loader's results reach the list adapter through onLoadFinished, and a
 * loader reset empties it. Picking a device writes its address under barcodeMAC and closes the
 * dialog; toggling the checkbox writes 1 or 0 under useBluetooth.
 */
package com.brinerex.sellforge.utils.bluetooth;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.brinerex.sellforge.R;
import com.brinerex.sellforge.adapters.DeviceListAdapter;
import com.brinerex.sellforge.base.queries.StyledDialogs;
import com.brinerex.sellforge.utils.AppUtils;

import java.util.List;

public class BluetoothDevicesDialog extends DialogFragment implements LoaderManager.LoaderCallbacks<List<BluetoothDeviceInfo>> {
	private View view;

	/**
	 * Created in setupViews; the click, load and reset callbacks all read it, so they need
	 * setupViews to have run first.
	 */
	private DeviceListAdapter adapter = null;

	public static BluetoothDevicesDialog newInstance() {
		return new BluetoothDevicesDialog();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		StyledDialogs.StyledDialogBuilder builder = new StyledDialogs.StyledDialogBuilder(getActivity());

		// Must come before setCustomView, because setupViews assigns the view field that is passed
		// to the builder.
		setupViews();

		builder.setCustomView(view)
				.setHeaderImageRes(R.drawable.ic_bluetooth_black_24dp)
				.setCancelable(true);

		return builder.create();
	}

	private void setupViews() {
		LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
		view = layoutInflater.inflate(R.layout.dialog_bluetooth_devices, null);

		ListView itemsList = view.findViewById(R.id.itemsList);
		itemsList.setOnItemClickListener((adapter, view, position, id) -> onDeviceSelected(adapter, view, position, id));
		itemsList.setAdapter(adapter = new DeviceListAdapter(getContext()));

		// Bluetooth connection setting
		final int useBluetooth = AppUtils.database.selectInteger(
				"parameters",
				"value",
				"parameter",
				"useBluetooth",
				0
		);

		CheckBox checkBox = view.findViewById(R.id.useBluetooth);
		// Checked only when the stored value is exactly 1; with no row, the default of 0 leaves it
		// unchecked.
		checkBox.setChecked(useBluetooth == 1);
		checkBox.setOnCheckedChangeListener((buttonView, isChecked) ->
			onBluetoothToggled(buttonView, isChecked)
		);

		// Uses loader id 1 with this fragment as callbacks; initLoader reuses an existing loader
		// with that id instead of creating a new one.
		LoaderManager.getInstance(this).initLoader(1, null, this);
	}

	private void onDeviceSelected(AdapterView adapter, View view, int position, long id) {
		// Reads the item from the field adapter, not from the AdapterView parameter of the same
		// name.
		BluetoothDeviceInfo selected = (BluetoothDeviceInfo) this.adapter.getItem(position);
		BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

		if (bluetoothAdapter != null) {
			android.bluetooth.BluetoothDevice device = bluetoothAdapter.getRemoteDevice(selected.getAddress());
			final String address = AppUtils.database.selectString(
					"parameters",
					"value",
					"parameter",
					"barcodeMAC"
			);

			Object[] params = new Object[] { device.getAddress() };
			// A null result means no barcodeMAC row exists yet, so it is inserted the first time
			// and updated after that.
			if (address == null) {
				AppUtils.database.execute("INSERT INTO parameters (parameter, value) VALUES ('barcodeMAC', ?)", params);
			} else {
				AppUtils.database.execute("UPDATE parameters SET value = ? WHERE parameter = 'barcodeMAC'", params);
			}
		}

		// Dismisses whether or not a default adapter was found, so on a device without Bluetooth
		// the pick is not stored.
		dismiss();
	}

	private static void onBluetoothToggled(CompoundButton buttonView, boolean isChecked) {
		// Values are ordered value first, then parameter name, to match both the INSERT column
		// list and the UPDATE placeholders.
		Object[] params = new Object[] {
			isChecked ? 1 : 0,
			"useBluetooth"
		};

		final String checkExists = AppUtils.database.selectString(
				"parameters",
				"value",
				"parameter",
				"useBluetooth"
		);

		// Same insert-or-update rule as for barcodeMAC: insert when no useBluetooth row exists,
		// otherwise update it.
		if (checkExists == null) {
			AppUtils.database.execute("INSERT INTO parameters (value, parameter) VALUES (?, ?)", params);
		} else {
			AppUtils.database.execute("UPDATE parameters SET value = ? WHERE parameter = ?", params);
		}
	}


	@Override
	public Loader<List<BluetoothDeviceInfo>> onCreateLoader(int id, Bundle args) {
		return new PairedDevicesLoader(getActivity());
	}

	@Override
	public void onLoadFinished(Loader<List<BluetoothDeviceInfo>> loader, List<BluetoothDeviceInfo> devices) {
		this.onDevicesLoaded(loader, devices);
	}

	@Override
	public void onLoaderReset(Loader loader) {
		// Empties the list on reset so the adapter holds no devices from a dropped result.
		adapter.setDevices(null);
	}

	public void onDevicesLoaded(Loader<List<BluetoothDeviceInfo>> loader, List<BluetoothDeviceInfo> devices) {
		adapter.setDevices(devices);
	}
}
