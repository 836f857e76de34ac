/*
 * Lists the downloadable tables of one data source and lets the user set each table's data or
 * files date to now, or clear it to 0. Rows are loaded off the UI thread by an AsyncTask that
 * queries datasources_tables and swaps the whole list in on the UI thread. getView binds each row
 * and stores its position in the four icon tags. The click handlers read that tag, change the
 * in-memory item, write both date columns through updateDate and redraw. setFilter narrows the
 * query to one exact table name and reloads.
 */
package com.brinerex.sellforge.adapters;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinerex.sellforge.AppGlobal;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.database.MainDatabase;
import com.brinerex.sellforge.utils.AppUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class DataSourceTablesAdapter extends BaseAdapter {
    /**
     * Maps raw table names to string resource ids; readRow shows the resource text when a name is
     * found here and the raw name otherwise.
     */
    private HashMap<String, Integer> names;
    /**
     * Replaced as a whole by onRowsLoaded, so it stays empty until the first load finishes.
     */
    private ArrayList<TableItem> rows;
    private long dataSourceId;
    /**
     * The current or most recent load, kept so reload can see whether one is still running.
     */
    private AsyncTask<Void, Void, ArrayList<TableItem>> loadTask;
    /**
     * An empty filter means no name restriction; otherwise only the row whose name equals it
     * exactly is loaded.
     */
    private String filter;

    /**
     * Starts the first load at once, so the adapter reports no rows until onPostExecute runs.
     */
    public DataSourceTablesAdapter(long dataSourceId) {
        names = AppUtils.getTableNames();
        rows = new ArrayList<>();
        loadTask = null;
        filter = "";

        this.dataSourceId = dataSourceId;
        reload();
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions past the end, for example after a reload has shrunk the list, return null
        // instead of throwing.
        if (position < rows.size()) {
            return rows.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        if (position < rows.size()) {
            return rows.get(position).id;
        }
        return -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TableViewHolder holder;
        // A fresh row is inflated, its views are cached in a holder and its listeners are attached
        // once. Recycled rows keep those listeners, so the handlers must find their row through
        // the view tag rather than a captured position.
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.datasources_tables_dialog_row, null);
            holder = new TableViewHolder();
            holder.tableName = convertView.findViewById(R.id.datasource_table_name);
            holder.dealer = convertView.findViewById(R.id.datasource_table_dealer);
            holder.dateDataText = convertView.findViewById(R.id.datasources_table_datedata);
            holder.dateFilesText = convertView.findViewById(R.id.datasources_table_datefiles);
            holder.dataTodayIcon = convertView.findViewById(R.id.datasources_table_data_today);
            holder.dataNeverIcon = convertView.findViewById(R.id.datasources_table_data_never);
            holder.filesTodayIcon = convertView.findViewById(R.id.datasources_table_files_today);
            holder.filesNeverIcon = convertView.findViewById(R.id.datasources_table_files_never);

            View.OnTouchListener touchListener = (v, event) -> {
                return onHighlightTouch(v, event);
            };

            holder.dataTodayIcon.setOnClickListener((v) -> onDataTodayClick(v));
            holder.dataTodayIcon.setOnTouchListener(touchListener);
            holder.dataNeverIcon.setOnClickListener((v) -> onDataNeverClick(v));
            holder.dataNeverIcon.setOnTouchListener(touchListener);
            holder.filesTodayIcon.setOnClickListener((v) -> onFilesTodayClick(v));
            holder.filesTodayIcon.setOnTouchListener(touchListener);
            holder.filesNeverIcon.setOnClickListener((v) -> onFilesNeverClick(v));
            holder.filesNeverIcon.setOnTouchListener(touchListener);
            convertView.setTag(holder);
        } else {
            holder = (TableViewHolder) convertView.getTag();
        }
        TableItem item = rows.get(position);

        // The position tags are rewritten on every bind because a recycled row may now show a
        // different item.
        holder.dataTodayIcon.setTag(position);
        holder.dataNeverIcon.setTag(position);
        holder.filesTodayIcon.setTag(position);
        holder.filesNeverIcon.setTag(position);
        holder.tableName.setText(item.displayName);
        holder.dealer.setText(item.dealer);
        holder.dateDataText.setText(AppUtils.formatDate(item.dateData, R.string.never_updated));
        holder.dateFilesText.setText(AppUtils.formatDate(item.dateFiles, R.string.never_updated));

        return convertView;
    }

    /**
     * Tints the icon while it is pressed and clears the tint on release, cancel or outside touch.
     * Returning false leaves the event unconsumed, so the click listener still fires.
     */
    private static boolean onHighlightTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.setBackgroundColor(Color.argb(200, 200, 220, 100));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_OUTSIDE:
            case MotionEvent.ACTION_CANCEL:
                v.setBackgroundColor(Color.argb(0, 0, 0, 0));
                break;
        }
        return false;
    }

    /**
     * The size check ignores a tap whose tagged position is no longer in a reloaded, shorter list.
     * The item is changed in memory first, so the redraw shows the new date without a reload.
     */
    private void onDataTodayClick(View v) {
        int position = (int) v.getTag();
        if (position < rows.size()) {
            TableItem item = rows.get(position);
            item.dateData = AppUtils.toEpochSeconds(Calendar.getInstance().getTimeInMillis());
            updateDate(item.id, "datadownload", item.dateData);
            notifyDataSetChanged();
        }
    }

    /**
     * Stores 0 in both data date columns, the value this adapter uses for "never".
     */
    private void onDataNeverClick(View v) {
        int position = (int) v.getTag();
        if (position < rows.size()) {
            TableItem item = rows.get(position);
            item.dateData = 0;
            updateDate(item.id, "datadownload", item.dateData);
            notifyDataSetChanged();
        }
    }

    /**
     * Same flow as onDataTodayClick, but for the files date columns.
     */
    private void onFilesTodayClick(View v) {
        int position = (int) v.getTag();
        if (position < rows.size()) {
            TableItem item = rows.get(position);
            item.dateFiles = AppUtils.toEpochSeconds(Calendar.getInstance().getTimeInMillis());
            updateDate(item.id, "filesdownload", item.dateFiles);
            notifyDataSetChanged();
        }
    }

    /**
     * Clears the files date to 0 in memory and in both files date columns.
     */
    private void onFilesNeverClick(View v) {
        int position = (int) v.getTag();
        if (position < rows.size()) {
            TableItem item = rows.get(position);
            item.dateFiles = 0;
            updateDate(item.id, "filesdownload", item.dateFiles);
            notifyDataSetChanged();
        }
    }

    /**
     * If a load is still running, reload returns early. That running load reads the filter field
     * only when its query is built.
     */
    public void setFilter(String filter) {
        this.filter = filter;
        reload();
    }

    private void reload() {
        // A load still in progress is left to finish
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            return;
        }
        // doInBackground runs the query on a worker thread, and onPostExecute hands the result
        // back on the UI thread, so rows is only ever reassigned there.
        loadTask = new AsyncTask<Void, Void, ArrayList<TableItem>>() {
            @Override
            protected ArrayList<TableItem> doInBackground(Void... params) {
                return loadRows(params);
            }

            @Override
            protected void onPostExecute(ArrayList<TableItem> result) {
                onRowsLoaded(result);
            }

            protected ArrayList<TableItem> loadRows(Void... params) {
                MainDatabase database = MainDatabase.getInstance();
                ArrayList<TableItem> rows = new ArrayList<>(100);
                // The base query deliberately ends in "AND ", so either branch can be completed by
                // the can_download clause appended below.
                String sql = "SELECT id, name, dealer, date_local_datadownload, date_local_filesdownload FROM datasources_tables WHERE datasources_id = ? AND ";
                if (filter.length() > 0) {
                    // sqlEscapeString quotes the filter and doubles any quotes inside it. For
                    // example, O'Brien becomes 'O''Brien' before it is spliced into the statement.
                    sql = "SELECT id, name, dealer, date_local_datadownload, date_local_filesdownload FROM datasources_tables WHERE datasources_id = ? AND name = " + DatabaseUtils.sqlEscapeString(filter) + " AND ";
                }
                sql += "can_download = 1 ORDER BY position, id";
                // dataSourceId fills the only ? placeholder; rows come back sorted by position,
                // then id.
                Cursor cursor = database.query(sql, new Long[]{dataSourceId});
                if (cursor != null) {
                    // Each row is read until the cursor passes the last one, and the cursor is
                    // closed whether or not it had rows.
                    if (cursor.getCount() > 0) {
                        while (!cursor.isAfterLast()) {
                            TableItem item = readRow(cursor);
                            rows.add(item);
                            cursor.moveToNext();
                        }
                    }
                    cursor.close();
                }

                return rows;
            }

            protected void onRowsLoaded(ArrayList<TableItem> result) {
                // Swapping the reference on the UI thread means getView never sees a list that is
                // still being filled.
                rows = result;
                notifyDataSetChanged();
            }
        };
        loadTask.execute();
    }

    // Writes the same value to both the date_<field> and date_local_<field> columns
    private void updateDate(int id, String field, int value) {
        MainDatabase database = MainDatabase.getInstance();
        // For field "filesdownload" this runs UPDATE datasources_tables SET date_filesdownload=?,
        // date_local_filesdownload= ? WHERE id = ?, with the value bound twice and then the id.
        database.execute("UPDATE datasources_tables SET date_" + field + "=?, date_local_" + field + "= ? WHERE id = ?", value, value, id);
    }

    /**
     * Builds one item from the cursor's current row, adding a localized display name and the
     * dealer's name in place of its code.
     */
    private TableItem readRow(Cursor cursor) {
        TableItem item = new TableItem();

        item.id = cursor.getInt(cursor.getColumnIndex("id"));
        item.tableName = cursor.getString(cursor.getColumnIndex("name"));
        Integer nameId = names.get(item.tableName);
        if (nameId != null) {
            item.displayName = AppGlobal.getAppContext().getString(nameId);
        } else {
            item.displayName = item.tableName;
        }
        item.dealer = cursor.getString(cursor.getColumnIndex("dealer"));
        // The dealer code is replaced only when the dealers lookup returns a name. A failed lookup
        // is printed and the code is kept.
        if (item.dealer.length() > 0) {
            try {
                String dealerName = AppUtils.database.selectString("dealers", "name", "code", item.dealer);
                if (dealerName != null) {
                    item.dealer = dealerName;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // Only the local date columns are read; updateDate keeps them equal to the date_ columns.
        item.dateData = cursor.getInt(cursor.getColumnIndex("date_local_datadownload"));
        item.dateFiles = cursor.getInt(cursor.getColumnIndex("date_local_filesdownload"));

        return item;
    }

    /**
     * Caches the row's views so recycled rows skip findViewById.
     */
    private static class TableViewHolder {
        TextView dateDataText;
        TextView dateFilesText;
        ImageView dataTodayIcon;
        ImageView dataNeverIcon;
        ImageView filesTodayIcon;
        ImageView filesNeverIcon;
        public TextView tableName;
        public TextView dealer;
    }

    /**
     * In-memory copy of one datasources_tables row; the two dates hold the same int values written
     * to the date columns.
     */
    private static class TableItem {
        public int id;
        String tableName;
        String dealer;
        String displayName;
        int dateData;
        int dateFiles;
    }
}
