/*
 * Shows one row per datasource, loaded by swapCursor from a cursor into DatasourceItem objects.
 * For each item it also opens that datasource's database to count orders with status 0 and status
 * 1. In selection mode rows show a checkbox, and checked rows are tracked as positions in
 * checkedIds alongside each item's checked flag. Otherwise rows show config and update buttons
 * that pass the datasource id and demo flag to the OnActionSelected listener. A datasource counts
 * as demo when its decrypted user name is empty. Demo rows hide the update button and the user and
 * last-update text.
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
import com.brinerex.sellforge.base.database.Database;
import com.brinerex.sellforge.base.database.PagedCursor;
import com.brinerex.sellforge.base.database.Database;
import com.brinerex.sellforge.utils.AppUtils;
import com.brinerex.sellforge.utils.Encryptor;
import com.brinerex.sellforge.utils.bitmap.ImageResizer;
import com.brinerex.sellforge.utils.bitmap.ImageWorker;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

public class DatasourceListAdapter extends BaseAdapter {

    private ArrayList<DatasourceItem> items;
    /**
     * Holds row positions (indexes into items), not datasource ids. swapCursor converts them to
     * ids and back so they stay valid when items is replaced.
     */
    private ArrayList<Integer> checkedIds;
    private VectorDrawableCompat configIcon;
    private VectorDrawableCompat updateIcon;

    /**
     * Must be set through setImageLoader before rows bind while AppUtils.isAppReady is true and a
     * logo file exists, since getView calls it directly.
     */
    private ImageResizer imageLoader;

    /**
     * Fixed at construction. It decides which listeners are attached when each row is inflated, so
     * it cannot be switched for existing rows.
     */
    private boolean selectionMode = false;

    private OnActionSelected listener;

    public DatasourceListAdapter(Context context)
    {
        // Builds the adapter in normal mode, with config and update buttons instead of checkboxes.
        this(context, false);
    }

    public DatasourceListAdapter(Context context, boolean selection) {
        super();
        selectionMode = selection;
        items = new ArrayList<>();
        checkedIds = new ArrayList<>();

        configIcon = AppUtils.getTintedDrawable(context, R.drawable.ic_settings_black_24dp, R.color.material_colorControlNormal);
        updateIcon = AppUtils.getTintedDrawable(context, R.drawable.ic_sync_black_24dp, R.color.material_colorControlNormal);
    }

    /**
     * Maps each checked position to its datasource id in the order the boxes were checked. For
     * example, checkedIds [2, 0] yields the id of item 2 followed by the id of item 0.
     */
    public int[] getCheckedItemsId() {
        if (checkedIds != null) {
            int[] ids = new int[checkedIds.size()];
            for(int i = 0; i < ids.length; i++) {
                int item_index = checkedIds.get(i);
                DatasourceItem item = items.get(item_index);

                ids[i] = item.id;
            }

            return ids;
        } else {
            return new int[0];
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return (position < items.size() ? items.get(position) : null);
    }

    public String getItemName(int position) {
        return (position < items.size() ? items.get(position).name : "");
    }

    /**
     * Can return null for an in-range item whose user name failed to decrypt in readItem.
     */
    public String getItemUserName(int position) {
        return (position < items.size() ? items.get(position).userName : "");
    }

    @Override
    public long getItemId(int position) {
        // Returns -1 for positions past the end.
        return (position < items.size() ? items.get(position).id : -1);
    }

    @Override
    public int getItemViewType(int position) {
        return (position < items.size() ? 0 : 1);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row;
        DatasourceRowHolder holder;
        if (convertView == null) {
            row = View.inflate(parent.getContext(), R.layout.datasources_row, null);

            holder = new DatasourceRowHolder();
            holder.logoView = row.findViewById(R.id.datasources_row_image);
            holder.nameView = row.findViewById(R.id.datasources_row_name);
            holder.lastUpdateView = row.findViewById(R.id.datasources_row_lastupdate);
            holder.userNameView = row.findViewById(R.id.datasources_row_username);
            holder.openedOrdersView = row.findViewById(R.id.datasources_row_orders_opened);
            holder.pendingOrdersView = row.findViewById(R.id.datasources_row_orders_noexported);
            holder.checkBox = row.findViewById(R.id.datasources_row_selected);
            holder.configButton = row.findViewById(R.id.datasources_row_config);
            holder.updateButton = row.findViewById(R.id.datasources_row_update);
            holder.autoText = row.findViewById(R.id.datasources_row_auto);

            holder.openedOrdersView.setTextColor(ContextCompat.getColor(parent.getContext(),R.color.material_colorPrimary));
            holder.pendingOrdersView.setTextColor(ContextCompat.getColor(parent.getContext(),R.color.material_blue));

            // Listeners are attached once per inflated row and read position or id from view tags
            // set during binding, so a recycled row always acts on the item it currently shows.
            if (selectionMode) {
                holder.checkBox.setOnClickListener(view -> {

                    Integer index = (Integer) view.getTag();
                    DatasourceItem dsItem = items.get(index);

                    dsItem.checked = ((CheckBox) view).isChecked();
                    if (dsItem.checked) {
                        if (!checkedIds.contains(index)) {
                            checkedIds.add(index);
                        }
                    } else {
                        // index is an Integer object, so this calls remove(Object) and drops the
                        // matching position value rather than the element at that index.
                        checkedIds.remove(index);
                    }

                    notifyDataSetChanged();
                });
            } else {
                holder.configButton.setImageDrawable(configIcon);
                holder.updateButton.setImageDrawable(updateIcon);

                // Gives press feedback with a translucent dark background from touch down until
                // up, cancel or outside. Returning false lets the click listener still fire.
                View.OnTouchListener touchListener = (view, event) -> {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            view.setBackgroundColor(Color.parseColor("#88000000"));
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_OUTSIDE:
                            view.setBackgroundColor(0);
                            break;
                    }
                    return false;
                };

                holder.configButton.setOnClickListener(view -> {

                    if (listener != null) {
                        // The datasource id and demo flag are read from tags that getView stores
                        // for the currently bound item.
                        listener.onConfigSelectedListener((int) view.getTag(R.id.datasource), (boolean) view.getTag(R.id.isDemo));
                    }
                });
                holder.configButton.setOnTouchListener(touchListener);

                holder.updateButton.setOnClickListener(view -> {

                    if (listener != null) {
                        listener.onUpdateSelectedListener((int)view.getTag(R.id.datasource), (boolean)view.getTag(R.id.isDemo));
                    }

                });
                holder.updateButton.setOnTouchListener(touchListener);

            }

            row.setTag(holder);
        } else {
            row = convertView;
            holder = (DatasourceRowHolder)row.getTag();
        }

        DatasourceItem item = items.get(position);
        holder.logoView.setTag(position);

        // The tint is applied by position, so it follows checkedIds rather than the checkbox
        // state.
        if (checkedIds.contains(position))
            row.setBackgroundColor(Color.argb(100, 200, 220, 100));
        else
            row.setBackgroundColor(0);

        // When the app is not ready, the logo and name visibility keep whatever state the recycled
        // row had.
        if (AppUtils.isAppReady()) {
            // The logo is read from a "custom" folder under the datasource path and loaded at 336
            // by 189.
            File logoPath = new File(AppUtils.getDatasourcePath(item.id) + "/" + "custom", "logo.jpg");
            if (logoPath.exists()) {

                holder.logoView.setVisibility(View.VISIBLE);
                holder.nameView.setVisibility(View.GONE);

                imageLoader.loadImage(logoPath, 336, 189, false, holder.logoView, true, AppUtils.getColorForName(logoPath.getPath()));
            } else {

                holder.nameView.setVisibility(View.VISIBLE);
                holder.logoView.setVisibility(View.INVISIBLE);
                // Cancelling the pending load and clearing the image keeps a recycled row from
                // showing another datasource's logo.
                ImageWorker.cancelWork(holder.logoView);
                holder.logoView.setImageDrawable(null);
            }
        }

        holder.nameView.setText(item.name);
        holder.configButton.setTag(R.id.datasource, item.id);
        holder.updateButton.setTag(R.id.datasource, item.id);
        // An empty or null user name marks a demo datasource. Its text is blanked and both buttons
        // are tagged as demo.
        if (TextUtils.isEmpty(item.userName)) {
            holder.userNameView.setText("");
            holder.lastUpdateView.setText("");
            holder.configButton.setTag(R.id.isDemo, true);
            holder.updateButton.setTag(R.id.isDemo, true);
        } else {
            // For id 12 and user name "sales", this shows "12 - sales".
            holder.userNameView.setText(String.valueOf(item.id).concat(" - ").concat(item.userName));
            holder.lastUpdateView.setText(AppUtils.formatDateTime(item.lastDownload, R.string.never));
            holder.configButton.setTag(R.id.isDemo, false);
            holder.updateButton.setTag(R.id.isDemo, false);
        }
        String openedOrders = parent.getContext().getString(R.string.open_s) + ": " + item.openedOrders;
        holder.openedOrdersView.setText(openedOrders);
        String pendingOrders = parent.getContext().getString(R.string.pendings) + ": " + item.pendingOrders;
        holder.pendingOrdersView.setText(pendingOrders);

        Calendar today = Calendar.getInstance();
        Calendar lastUpdate = Calendar.getInstance(); lastUpdate.setTimeInMillis(AppUtils.toMillis(item.lastDownload));
        // Elapsed time is truncated to whole days, and only more than one day turns the text red.
        // For example, 47 hours gives 1 (green) and 48 hours gives 2 (red).
        int diffDays = (int)((today.getTimeInMillis() - lastUpdate.getTimeInMillis()) / (24*60*60*1000));
        if (diffDays > 1)
        {
            holder.lastUpdateView.setTextColor(ContextCompat.getColor(parent.getContext(),R.color.material_red));
        } else {
            holder.lastUpdateView.setTextColor(ContextCompat.getColor(parent.getContext(),R.color.material_green));
        }

        if (selectionMode) {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.configButton.setVisibility(View.GONE);
            holder.updateButton.setVisibility(View.GONE);
            holder.checkBox.setChecked(item.checked);
            holder.checkBox.setTag(position);
        } else {
            holder.configButton.setVisibility(View.VISIBLE);
            holder.updateButton.setVisibility(View.VISIBLE);
            holder.checkBox.setVisibility(View.GONE);
        }

        // Runs after the mode branch, so demo rows hide the update button even in normal mode.
        if (TextUtils.isEmpty(item.userName)) {
            holder.updateButton.setVisibility(View.GONE);
        } else {
            holder.updateButton.setVisibility(View.VISIBLE);
        }

        if (item.autoDownload) {
            holder.autoText.setVisibility(View.VISIBLE);
        } else {
            holder.autoText.setVisibility(View.GONE);
        }

        return row;
    }

    /**
     * Returns false when no item has this id, so an unknown datasource is treated as non-demo.
     */
    public boolean isDatasourceDemo(long datasource) {
        for(DatasourceItem item: items) {
            if (item.id == datasource) {
                return (TextUtils.isEmpty(item.userName));
            }
        }

        return false;
    }

    public void setImageLoader(ImageResizer worker) {
        imageLoader = worker;
    }

    public void setOnActionSelectedListener(OnActionSelected _listener) {
        listener = _listener;
    }

    /**
     * The cursor is read fully into new items, so it is no longer needed after this returns;
     * checked rows are carried over by datasource id.
     */
    public void swapCursor(PagedCursor cursor) {

        // Reading each row calls readItem, which also queries that datasource's database. The cost
        // grows with the number of datasources.
        ArrayList<DatasourceItem> newData = new ArrayList<>();

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                while(!cursor.isAfterLast()) {

                    newData.add(readItem(cursor));

                    cursor.moveToNext();
                }
            }
        }

        // Checked positions must be turned into ids before items is cleared, because those
        // positions only index the old list.
        ArrayList<Integer> checkedDsIds = new ArrayList<>();
        for (int index : checkedIds) {
            checkedDsIds.add(items.get(index).id);
        }
        checkedIds.clear();

        items.clear();
        items.addAll(newData);

        // Checks are restored by id. For example, an old check at position 1 for id 7 becomes
        // position 3 if id 7 now sits there, and checks for datasources that are gone are dropped.
        for (int i = 0; i < items.size(); i++) {
            if (checkedDsIds.contains(items.get(i).id)) {
                items.get(i).checked = true;
                checkedIds.add(i);
            }
        }

        notifyDataSetChanged();
    }

    private static class DatasourceRowHolder {

        public ImageView logoView;
        public TextView nameView;
        TextView lastUpdateView;
        TextView userNameView;
        TextView openedOrdersView;
        TextView pendingOrdersView;
        TextView autoText;
        public ImageView configButton;
        public ImageView updateButton;
        CheckBox checkBox;
    }

    /**
     * The order counts are kept as the strings returned by the COUNT query.
     */
    private static class DatasourceItem {
        public String name;
        public int id;
        String openedOrders;
        String pendingOrders;
        String userName;
        boolean autoDownload;
        int lastDownload;
        boolean checked;

        DatasourceItem() {
            id = 0;
        }
    }

    private DatasourceItem readItem(Cursor cursor) {

        DatasourceItem item = new DatasourceItem();

        item.id = cursor.getInt(cursor.getColumnIndex("id"));
        item.name = cursor.getString(cursor.getColumnIndex("name"));
        item.autoDownload = (cursor.getInt(cursor.getColumnIndex("auto_download")) != 0);
        item.lastDownload = cursor.getInt(cursor.getColumnIndex("date_lastdownload"));
        try {
            // If decryption throws, userName stays null, and TextUtils.isEmpty then treats this
            // datasource as demo.
            item.userName = Encryptor.decryptString(cursor.getString(cursor.getColumnIndex("username")), true);
        } catch(Exception e) {
            e.printStackTrace();
        }

        Database db = Database.getInstance(item.id);
        // Status 0 is counted as opened orders and status 1 as pending ones, matching the labels
        // getView shows.
        item.openedOrders = db.getSingleStringValue("orders_header", "COUNT(*)",
                "status", 0, "0");
        item.pendingOrders = db.getSingleStringValue("orders_header", "COUNT(*)",
                "status", 1, "0");

        return item;
    }

    /**
     * Receives the datasource id and whether it is a demo datasource, taken from the tapped
     * button's tags.
     */
    public interface OnActionSelected {

        void onConfigSelectedListener(Integer datasource, boolean demo);
        void onUpdateSelectedListener(Integer datasource, boolean demo);
    }
}
