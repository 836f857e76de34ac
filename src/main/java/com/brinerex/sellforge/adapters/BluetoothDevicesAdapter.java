/*
 * Supplies the rows of a Bluetooth device list dialog from a list of BluetoothDeviceEntry objects
 * that setData replaces wholesale. Each entry is classified by its content into one of three row
 * kinds. An entry with an address is a selectable device row, one with only a name is a header,
 * and anything else is a "none" row. The barcode scanner MAC address stored in the parameters
 * table is read once at construction. The device whose address matches it gets a done icon.
 * Inflated rows cache their views in a RowHolder tag so recycled rows are rebound without new
 * lookups.
 */
package com.brinerex.sellforge.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.brinerex.materialwidgets.util.TypefaceManager;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.utils.AppUtils;
import com.brinerex.sellforge.utils.bluetooth.BluetoothDeviceEntry;

import java.util.ArrayList;
import java.util.List;
import com.brinerex.sellforge.base.database.Database;

public class BluetoothDevicesAdapter extends BaseAdapter {

    /**
     * Adapter-owned list; setData copies entries into it rather than keeping the caller's list.
     */
    private List<BluetoothDeviceEntry> devices = new ArrayList<>();

    /**
     * Read once in the constructor, so a later change to the stored barcodeMAC parameter is not
     * reflected until a new adapter is built.
     */
    private String barcodeMac = "";

    /**
     * One tinted drawable instance shared by every device row.
     */
    private VectorDrawableCompat doneIcon;

    public BluetoothDevicesAdapter(Context context) {
        super();

        barcodeMac = ((Database) AppUtils.database).getSingleStringValue("parameters",
                "value", "parameter", "barcodeMAC", "");

        doneIcon = AppUtils.getTintedDrawable(context, R.drawable.ic_menu_done_black_24dp, R.color.material_colorControlNormal);
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public Object getItem(int position) {
        return (position < devices.size() ? devices.get(position) : null);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot be used to tell rows apart.
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // none, header, bluetooth device
        return 3;
    }

    @Override
    public boolean isEnabled(int position) {
        // Only device rows (type 2) respond to clicks; headers and "none" rows are disabled.
        // areAllItemsEnabled returning false makes the list consult this per position.
        return (getItemViewType(position) == 2);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public int getItemViewType(int position) {
        // Address wins over name. An entry with address "" and name "Paired" is a header (1). An
        // entry with any non-empty address is a device (2) whatever its name. A null entry, both
        // fields empty, or a position past the end gives 0. getAddress and getName must not return
        // null here.
        if (position < devices.size()) {
            BluetoothDeviceEntry entry = devices.get(position);
            if (entry != null) {
                if (entry.getAddress().length() != 0) {
                    return 2;
                } else if (entry.getName().length() != 0) {
                    return 1;
                }
            }
        }
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each case assumes convertView, when given, was inflated for the same row type. The list
        // guarantees this from getItemViewType and getViewTypeCount.
        View rowView = null;
        RowHolder holder;
        BluetoothDeviceEntry entry = devices.get(position);

        switch (getItemViewType(position)) {
            case 1: // header
                if (convertView == null) {
                    rowView = View.inflate(parent.getContext(), R.layout.bluetoothdevices_dialog_row_header, null);

                    holder = new RowHolder();
                    holder.progressLayout = rowView.findViewById(R.id.scanningProgress);
                    holder.nameView = rowView.findViewById(R.id.name);
                    holder.nameView.setTypeface(TypefaceManager.obtaintTypeface(parent.getContext(), TypefaceManager.CONDENSED_REGULAR));

                    TextView scanningView = rowView.findViewById(R.id.scanningText);
                    scanningView.setTypeface(TypefaceManager.obtaintTypeface(parent.getContext(), TypefaceManager.CONDENSED_ITALIC));

                    rowView.setTag(holder);
                } else {
                    rowView = convertView;
                    holder = (RowHolder) rowView.getTag();
                }
                // The scanning progress in a header is always hidden when bound.
                holder.progressLayout.setVisibility(View.GONE);
                holder.nameView.setText(entry.getName());
                break;
            case 2: // bluetooth device
                if (convertView == null) {
                    rowView = View.inflate(parent.getContext(), R.layout.bluetoothdevices_dialog_row_item, null);

                    holder = new RowHolder();
                    holder.nameView = rowView.findViewById(R.id.name);
                    holder.addressView = rowView.findViewById(R.id.address);
                    holder.defaultIcon = rowView.findViewById(R.id.defaultDevice);

                    holder.nameView.setTypeface(TypefaceManager.obtaintTypeface(parent.getContext(), TypefaceManager.REGULAR));
                    holder.addressView.setTypeface(TypefaceManager.obtaintTypeface(parent.getContext(), TypefaceManager.CONDENSED_ITALIC));
                    holder.defaultIcon.setImageDrawable(doneIcon);

                    rowView.setTag(holder);
                } else {
                    rowView = convertView;
                    holder = (RowHolder) rowView.getTag();
                }
                holder.nameView.setText(entry.getName());
                // While bonding, the address line shows the bonding text instead of the MAC
                // address.
                if (entry.isBonding()) {
                    holder.addressView.setText(parent.getContext().getString(R.string.bluetooth_bonding));
                } else {
                    holder.addressView.setText(entry.getAddress());
                }

                // Visibility is set in both branches because recycled rows may carry the icon
                // state of a previous device.
                if (barcodeMac.compareTo(entry.getAddress()) == 0) {
                    holder.defaultIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.defaultIcon.setVisibility(View.GONE);
                }
                break;
            // "None" rows bind no data, so a reused view is returned as is without reading its
            // holder.
            case 0: // none
                if (convertView == null) {
                    rowView = View.inflate(parent.getContext(), R.layout.bluetoothdevices_dialog_row_none, null);

                    holder = new RowHolder();
                    holder.nameView = rowView.findViewById(R.id.text);
                    holder.nameView.setTypeface(TypefaceManager.obtaintTypeface(parent.getContext(), TypefaceManager.CONDENSED_ITALIC));

                    rowView.setTag(holder);
                } else {
                    rowView = convertView;
                }
                break;
        }

        return rowView;
    }

    /**
     * The list is cleared even for null data, and notifyDataSetChanged runs either way.
     */
    public void setData(List<BluetoothDeviceEntry> data) {
        devices.clear();
        if (data != null) {
            // addAll copies the element references into the adapter's own list, so later
            // structural changes to the caller's list do not affect the rows.
            devices.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * One holder per inflated row, stored in its tag. Only the fields its row type uses are
     * filled, and the rest stay null.
     */
    private class RowHolder {
        public TextView nameView = null;
        public TextView addressView = null;
        LinearLayout progressLayout = null;
        ImageView defaultIcon = null;
    }
}
