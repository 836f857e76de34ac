/*
 * Feeds a dialog list of Bluetooth devices, where each entry is rendered as one of three row kinds
 * chosen from its fields: a selectable device row, a non-selectable header, or a placeholder.
 * setDevices replaces the backing list and refreshes the view; getItemViewType classifies each
 * position and both isEnabled and getView rely on that classification, so the three must stay in
 * step. The address stored as barcodeMAC is read once at construction and marks the matching
 * device row with a check icon.
 */
package com.brinerex.sellforge.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.graphics.drawable.Drawable;

import com.brinerex.materialwidgets.util.TypefaceManager;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.utils.AppUtils;
import com.brinerex.sellforge.utils.bluetooth.BluetoothDeviceInfo;

import java.util.ArrayList;
import java.util.List;

public class DeviceListAdapter extends BaseAdapter
{
	private List<BluetoothDeviceInfo> devices;
	private String selectedAddress;
	private Drawable checkIcon;

	public DeviceListAdapter(Context context)
	{
		this.devices = new ArrayList();
		// Read only here, so a scanner chosen after the adapter is built is not marked until a new
		// adapter is made.
		this.selectedAddress = AppUtils.database.selectString("parameters", "value", "parameter", "barcodeMAC", "");
		this.checkIcon = AppUtils.getTintedDrawable(context, R.drawable.ic_menu_done_black_24dp, R.color.material_colorControlNormal);
	}

	public int getCount()
	{
		return this.devices.size();
	}

	public Object getItem(int position)
	{
		return position < this.devices.size() ? this.devices.get(position) : null;
	}

	/**
	 * Every row reports id 0.
	 */
	public long getItemId(int position)
	{
		return 0;
	}

	/**
	 * Must equal the number of distinct values getItemViewType returns (0, 1 and 2) so recycled
	 * views are only given back to rows of the same kind.
	 */
	public int getViewTypeCount()
	{
		return 3;
	}

	/**
	 * A non-empty address makes a device row (2); otherwise a non-empty name makes a header (1); a
	 * null entry, an out-of-range position or empty name and address give the placeholder (0).
	 * E.g. an entry with a name and an empty address is a header.
	 */
	public int getItemViewType(int position)
	{
		int result = 0;
		if (position < this.devices.size())
		{
			BluetoothDeviceInfo device = this.devices.get(position);
			if (device != null)
			{
				if (device.getAddress().length() != 0)
				{
					result = 2;
				}
				else if (device.getName().length() != 0)
				{
					result = 1;
				}
			}
		}
		return result;
	}

	public boolean areAllItemsEnabled()
	{
		return false;
	}

	/**
	 * Only device rows can be clicked; headers and placeholders are disabled, which is why
	 * areAllItemsEnabled returns false.
	 */
	public boolean isEnabled(int position)
	{
		return getItemViewType(position) == 2;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Unlike getItem, this indexes the list directly, so position must be within range.
		BluetoothDeviceInfo device = this.devices.get(position);
		int viewType = getItemViewType(position);
		switch (viewType)
		{

			case 2:
				DeviceRowHolder holder = null;
				// A holder is built only when inflating; a recycled view carries its holder in its
				// tag, which works because getViewTypeCount keeps row kinds apart.
				if (convertView == null)
				{
					convertView = View.inflate(parent.getContext(), R.layout.bluetoothdevices_dialog_row_item, null);
					holder = new DeviceRowHolder();
					holder.nameView = convertView.findViewById(R.id.name);
					holder.addressView = convertView.findViewById(R.id.address);
					holder.defaultIcon = convertView.findViewById(R.id.defaultDevice);
					holder.nameView.setTypeface(TypefaceManager.obtaintTypeface(parent.getContext(), TypefaceManager.REGULAR));
					holder.addressView.setTypeface(TypefaceManager.obtaintTypeface(parent.getContext(), TypefaceManager.CONDENSED_ITALIC));
					holder.defaultIcon.setImageDrawable(checkIcon);
					convertView.setTag(holder);
				}
				else
				{
					holder = (DeviceRowHolder) convertView.getTag();
				}
				holder.nameView.setText(device.getName());
				// A connected device shows the bonding text in place of its address.
				if (device.isConnected())
				{
					holder.addressView.setText(parent.getContext().getString(R.string.bluetooth_bonding));
				}
				else
				{
					holder.addressView.setText(device.getAddress());
				}

				// compareTo returning 0 means an exact match with the stored scanner address.
				if (selectedAddress.compareTo(device.getAddress()) == 0)
				{
					holder.defaultIcon.setVisibility(View.VISIBLE);
				}
				else
				{
					holder.defaultIcon.setVisibility(View.GONE);
				}

				break;
			case 1:
				holder = null;
				if (convertView == null)
				{
					convertView = View.inflate(parent.getContext(), R.layout.bluetoothdevices_dialog_row_header, null);
					holder = new DeviceRowHolder();
					holder.progressView = convertView.findViewById(R.id.scanningProgress);
					holder.nameView = convertView.findViewById(R.id.name);
					holder.nameView.setTypeface(TypefaceManager.obtaintTypeface(parent.getContext(), TypefaceManager.CONDENSED_REGULAR));
					TextView scanText = convertView.findViewById(R.id.scanningText);
					scanText.setTypeface(TypefaceManager.obtaintTypeface(parent.getContext(), TypefaceManager.CONDENSED_ITALIC));
					convertView.setTag(holder);
				}
				else
				{
					holder = (DeviceRowHolder) convertView.getTag();
				}

				// The scanning progress is hidden for every header row.
				holder.progressView.setVisibility(View.GONE);
				holder.nameView.setText(device.getName());

				break;
			case 0:
				// Placeholder rows bind no data, so a recycled view is returned unchanged.
				if (convertView == null)
				{
					convertView = View.inflate(parent.getContext(), R.layout.bluetoothdevices_dialog_row_none, null);
					DeviceRowHolder holder1 = new DeviceRowHolder();
					holder1.nameView = convertView.findViewById(R.id.text);
					holder1.nameView.setTypeface(TypefaceManager.obtaintTypeface(parent.getContext(), TypefaceManager.CONDENSED_ITALIC));
					convertView.setTag(holder1);
				}
				break;
		}

		return convertView;
	}

	/**
	 * A null list clears the rows; the view is notified either way.
	 */
	public void setDevices(List<BluetoothDeviceInfo> devices)
	{
		// Entries are copied into the adapter's own list, so later changes to the caller's list do
		// not show until setDevices is called again.
		this.devices.clear();
		if (devices != null)
		{
			this.devices.addAll(devices);
		}
		notifyDataSetChanged();
	}

	/**
	 * Caches looked-up child views per row; each row kind fills only the fields it uses and the
	 * rest stay null.
	 */
	private class DeviceRowHolder
	{
		public TextView nameView = null;
		public TextView addressView = null;
		LinearLayout progressView = null;
		ImageView defaultIcon = null;
	}
}
