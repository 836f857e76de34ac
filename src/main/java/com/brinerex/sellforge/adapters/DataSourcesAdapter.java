/*
 * Shows the data sources in a ListView, either with config and sync buttons or, in select mode,
 * with checkboxes. swapCursor turns every cursor row into a DataSourceItem through readItem.
 * readItem decodes the username and counts open and pending orders in that source's own database.
 * getView loads an optional logo through the ImageSource given to setMenuListener and colors the
 * last-update date by its age. It treats a source with an empty username as a demo, hiding its
 * update button. Button taps pass the source id and demo flag to a DataSourceActionListener.
 */
package com.brinerex.sellforge.adapters;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.database.DatabaseHelper;
import com.brinerex.sellforge.base.database.ResultCursor;
import com.brinerex.sellforge.utils.AppUtils;
import com.brinerex.sellforge.utils.ParamEncoder;
import com.brinerex.sellforge.utils.images.ImageCleaner;
import com.brinerex.sellforge.utils.images.ImageSource;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

public class DataSourcesAdapter extends BaseAdapter {
    /**
     * Kept as the same list instance; swapCursor clears and refills it.
     */
    private ArrayList<DataSourceItem> items;
    /**
     * Holds list positions, not source ids, of checked rows; getView uses it to tint their
     * background.
     */
    private ArrayList<Integer> selectedPositions;
    private VectorDrawableCompat syncIcon;
    private VectorDrawableCompat settingsIcon;
    /**
     * Fixed at construction; getView attaches either the checkbox listener or the button
     * listeners, never both.
     */
    private boolean selectMode;
    /**
     * Loads logo images; must be set through setMenuListener before a row with a logo file is
     * bound.
     */
    private ImageSource listener;
    private DataSourceActionListener actionListener;

    public DataSourcesAdapter(Context context) {
        this(context, false);
    }

    public DataSourcesAdapter(Context context, boolean selectMode) {
        this.selectMode = selectMode;
        items = new ArrayList<DataSourceItem>();
        selectedPositions = new ArrayList<>();
        // Both icons are tinted once here and shared by every row.
        settingsIcon = AppUtils.getTintedDrawable(context, R.drawable.ic_settings_black_24dp, R.color.material_colorControlNormal);
        syncIcon = AppUtils.getTintedDrawable(context, R.drawable.ic_sync_black_24dp, R.color.material_colorControlNormal);
    }

    public void setActionListener(DataSourceActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Every real position gets type 0; 1 is returned only for positions past the end.
     */
    @Override
    public int getItemViewType(int position) {
        if (position < items.size()) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public Object getItem(int position) {
        if (position < items.size()) {
            return items.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        if (position < items.size()) {
            return items.get(position).id;
        } else {
            return -1;
        }
    }

    /**
     * Returns an empty string for positions past the end.
     */
    public String getUsername(int position) {
        if (position < items.size()) {
            return items.get(position).username;
        } else {
            return "";
        }
    }

    /**
     * A source counts as a demo when its username is null or empty. An id not in the list returns
     * false.
     */
    public boolean isDemo(long id) {
        for (DataSourceItem item : items) {
            if (item.id == id) {
                return TextUtils.isEmpty(item.username);
            }
        }
        return false;
    }

    /**
     * The new list is built completely before items is replaced. A null or empty cursor leaves the
     * adapter with no rows.
     */
    public void swapCursor(ResultCursor cursor) {
        ArrayList<DataSourceItem> itemsArray = new ArrayList<>();
        if (cursor != null && cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                DataSourceItem item = readItem(cursor);
                itemsArray.add(item);
                cursor.moveToNext();
            }
        }
        items.clear();
        items.addAll(itemsArray);
        this.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.datasources_row, null);
            holder = new ViewHolder();
            holder.logo = convertView.findViewById(R.id.datasources_row_image);
            holder.name = convertView.findViewById(R.id.datasources_row_name);
            holder.lastUpdate = convertView.findViewById(R.id.datasources_row_lastupdate);
            holder.username = convertView.findViewById(R.id.datasources_row_username);
            holder.openOrders = convertView.findViewById(R.id.datasources_row_orders_opened);
            holder.pendingOrders = convertView.findViewById(R.id.datasources_row_orders_noexported);
            holder.selectBox = convertView.findViewById(R.id.datasources_row_selected);
            holder.openOrders.setTextColor(ContextCompat.getColor(parent.getContext(), R.color.material_colorPrimary));
            holder.pendingOrders.setTextColor(ContextCompat.getColor(parent.getContext(), R.color.material_blue));
            holder.configButton = convertView.findViewById(R.id.datasources_row_config);
            holder.updateButton = convertView.findViewById(R.id.datasources_row_update);
            holder.autoLabel = convertView.findViewById(R.id.datasources_row_auto);

            // Listeners are attached only when the row is inflated, so every recycled row keeps
            // the mode's wiring.
            if (selectMode) {
                holder.selectBox.setOnClickListener((v) -> onCheckChanged(v));
            } else {
                holder.configButton.setImageDrawable(settingsIcon);
                holder.updateButton.setImageDrawable(syncIcon);
                View.OnTouchListener touchListener = (v, event) -> {
                    return onHighlightTouch(v, event);
                };

                holder.configButton.setOnClickListener((v) -> onConfigClick(v));
                holder.configButton.setOnTouchListener(touchListener);
                holder.updateButton.setOnClickListener((v) -> onUpdateClick(v));
                holder.updateButton.setOnTouchListener(touchListener);
            }

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DataSourceItem item = items.get(position);

        holder.logo.setTag(position);
        // Rows checked in select mode get a highlighted background
        if (selectedPositions.contains(position)) {
            convertView.setBackgroundColor(Color.argb(100, 200, 220, 100));
        } else {
            convertView.setBackgroundColor(0);
        }
        // The logo is looked for at <datasource path>/custom/logo.jpg. When it exists it replaces
        // the name text and is loaded at 336×189. When it is missing, the image is cleared so a
        // recycled row does not show another source's logo. While the app is not ready, visibility
        // is left as it was.
        if (AppUtils.isAppReady()) {
            File root = new File(AppUtils.getDatasourcePath(item.id) + "/custom", "logo.jpg");
            if (root.exists()) {
                holder.logo.setVisibility(View.VISIBLE);
                holder.name.setVisibility(View.GONE);
                listener.loadImage(root, 336, 189, false, holder.logo, true, AppUtils.getColorForName(root.getPath()));
            } else {
                holder.name.setVisibility(View.VISIBLE);
                holder.logo.setVisibility(View.INVISIBLE);
                ImageCleaner.clear(holder.logo);
                holder.logo.setImageDrawable(null);
            }
        }
        holder.name.setText(item.name);
        // Tags keyed by R.id values carry the source id and demo flag to the shared click
        // handlers.
        holder.configButton.setTag(R.id.datasource, item.id);
        holder.updateButton.setTag(R.id.datasource, item.id);
        // Demo sources show no username or update date.
        if (TextUtils.isEmpty(item.username)) {
            holder.username.setText("");
            holder.lastUpdate.setText("");
            holder.configButton.setTag(R.id.isDemo, true);
            holder.updateButton.setTag(R.id.isDemo, true);
        } else {
            holder.username.setText(String.valueOf(item.id) + " - " + item.username);
            holder.lastUpdate.setText(AppUtils.formatDate(item.lastDownload, R.string.never));
            holder.configButton.setTag(R.id.isDemo, false);
            holder.updateButton.setTag(R.id.isDemo, false);
        }
        String openText = parent.getContext().getString(R.string.open_s) + ": " + item.openCount;
        holder.openOrders.setText(openText);
        String pendingText = parent.getContext().getString(R.string.pendings) + ": " + item.pendingCount;
        holder.pendingOrders.setText(pendingText);
        Calendar dNow = Calendar.getInstance();
        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(AppUtils.toMillis(item.lastDownload));
        // Integer division by 86,400,000 ms counts whole days. A download 47 hours ago gives 1 and
        // stays green, while 49 hours gives 2 and turns red.
        int days = (int) ((dNow.getTimeInMillis() - date.getTimeInMillis()) / (1000 * 60 * 60 * 24));
        if (days > 1) {
            holder.lastUpdate.setTextColor(ContextCompat.getColor(parent.getContext(), R.color.material_red));
        } else {
            holder.lastUpdate.setTextColor(ContextCompat.getColor(parent.getContext(), R.color.material_green));
        }

        if (selectMode) {
            holder.selectBox.setVisibility(View.VISIBLE);
            holder.configButton.setVisibility(View.GONE);
            holder.updateButton.setVisibility(View.GONE);
            holder.selectBox.setChecked(item.selected);
            holder.selectBox.setTag(position);
        } else {
            holder.configButton.setVisibility(View.VISIBLE);
            holder.updateButton.setVisibility(View.VISIBLE);
            holder.selectBox.setVisibility(View.GONE);
        }

        // Sources without a username never show the update button.
        if (TextUtils.isEmpty(item.username)) {
            holder.updateButton.setVisibility(View.GONE);
        } else {
            holder.updateButton.setVisibility(View.VISIBLE);
        }

        if (item.autoDownload) {
            holder.autoLabel.setVisibility(View.VISIBLE);
        } else {
            holder.autoLabel.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Copies the checkbox state into the item and keeps selectedPositions free of duplicates.
     */
    private void onCheckChanged(View v) {
        int position = (int) v.getTag();
        DataSourceItem item = items.get(position);
        item.selected = ((CheckBox) v).isChecked();
        if (item.selected) {
            if (!selectedPositions.contains(position)) {
                selectedPositions.add(position);
            }
        } else {
            // The Integer cast makes remove() drop the matching value instead of the element at
            // that index.
            selectedPositions.remove((Integer) position);
        }
        notifyDataSetChanged();
    }

    /**
     * Darkens the button with semi-transparent black while it is pressed. Returning false lets the
     * click listener still run.
     */
    private static boolean onHighlightTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.setBackgroundColor(Color.parseColor("#88000000"));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_OUTSIDE:
            case MotionEvent.ACTION_CANCEL:
                v.setBackgroundColor(0);
                break;
        }
        return false;
    }

    /**
     * Forwards the tagged source id and demo flag; the tap does nothing when no listener is set.
     */
    private void onConfigClick(View v) {
        if (actionListener != null) {
            actionListener.onConfig((Integer) v.getTag(R.id.datasource), (boolean) v.getTag(R.id.isDemo));
        }
    }

    private void onUpdateClick(View v) {
        if (actionListener != null) {
            actionListener.onUpdate((Integer) v.getTag(R.id.datasource), (boolean) v.getTag(R.id.isDemo));
        }
    }

    public void setMenuListener(ImageSource listener) {
        this.listener = listener;
    }

    /**
     * Reads one row, then opens that source's own database to count its orders.
     */
    private DataSourceItem readItem(Cursor cursor) {
        DataSourceItem item = new DataSourceItem();

        item.id = cursor.getInt(cursor.getColumnIndex("id"));
        item.name = cursor.getString(cursor.getColumnIndex("name"));
        item.autoDownload = cursor.getInt(cursor.getColumnIndex("auto_download")) != 0;
        item.lastDownload = cursor.getInt(cursor.getColumnIndex("date_lastdownload"));
        // If decoding fails, the error is printed and username stays null, which isDemo and
        // getView then treat as a demo source.
        try {
            item.username = ParamEncoder.decode(cursor.getString(cursor.getColumnIndex("username")), true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(item.id);
        // Open orders are those with status 0 and pending ones those with status 1; both counts
        // are kept as strings for display.
        item.openCount = databaseHelper.selectString("orders_header", "COUNT(*)", "status", 0, "0");
        item.pendingCount = databaseHelper.selectString("orders_header", "COUNT(*)", "status", 1, "0");

        return item;
    }

    private static class ViewHolder {
        public ImageView logo;
        TextView lastUpdate;
        TextView username;
        TextView openOrders;
        TextView pendingOrders;
        CheckBox selectBox;
        public TextView name;
        public ImageView configButton;
        public ImageView updateButton;
        TextView autoLabel;
    }

    /**
     * Receives taps on a row's config and update buttons with the source id and whether it is a
     * demo.
     */
    public interface DataSourceActionListener {
        void onConfig(Integer id, boolean isDemo);

        void onUpdate(Integer id, boolean isDemo);
    }

    /**
     * Display state for one data source; selected mirrors its checkbox in select mode.
     */
    private static class DataSourceItem {
        public String name;
        public int id = 0;
        String username;
        String openCount;
        String pendingCount;
        int lastDownload;
        boolean autoDownload;
        boolean selected;
    }
}
