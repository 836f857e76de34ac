/*
 * Shows the downloadable tables of one datasource and lets the user set each table's data and
 * files download dates to now or to 0. Rows come from datasources_tables through a background
 * AsyncTask, which builds the query from the datasource id and an optional exact-name filter, then
 * replaces the list on the UI thread and refreshes the view. Each row carries four image buttons.
 * Each button updates the in-memory entry, writes the same date to the database and redraws the
 * list. Tables are shown by a localized title when their name has a string resource, and by dealer
 * name when the dealer code resolves.
 */
package com.brinerex.sellforge.adapters;

import android.database.Cursor;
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
import com.brinerex.sellforge.base.database.Database;
import com.brinerex.sellforge.base.database.MainDatabase;
import com.brinerex.sellforge.utils.AppUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class DatasourceTablesListAdapter extends BaseAdapter {

    private long datasourceId;
    /**
     * Maps a table name to a string resource id; readTableEntry uses it for the shown title and
     * falls back to the raw name when there is no entry.
     */
    private HashMap<String, Integer> tableDescriptions = AppUtils.getTableTitleResources();
    private ArrayList<TableEntry> tables = new ArrayList<>();
    /**
     * Kept so loadTables can tell whether a load is still running; while it is, a new call returns
     * without querying, so a filter set during that time is not applied by that call.
     */
    private AsyncTask<Void, Void, ArrayList<TableEntry>> loadTask = null;
    /**
     * An empty filter adds no name condition to the query.
     */
    private String tableFilter = "";

    public DatasourceTablesListAdapter(long datasourceId) {
        super();
        this.datasourceId = datasourceId;
        // The load is asynchronous, so getCount is 0 until onPostExecute has swapped in the rows.
        loadTables();
    }

    @Override
    public int getCount() {
        return tables.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions at or past the end yield null here and -1 from getItemId.
        if (position < tables.size())
            return tables.get(position);
        else
            return null;
    }

    @Override
    public long getItemId(int position) {
        if (position < tables.size())
            return tables.get(position).tableId;
        else
            return -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final TableRowHolder holder;
        // A new row inflates its layout, caches its views in a holder stored as the row's tag and
        // wires its listeners once; recycled rows reuse that holder and only rebind.
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.datasources_tables_dialog_row, null);

            holder = new TableRowHolder();
            holder.nameView = convertView.findViewById(R.id.datasource_table_name);
            holder.dealerView = convertView.findViewById(R.id.datasource_table_dealer);
            holder.dataDateView = convertView.findViewById(R.id.datasources_table_datedata);
            holder.filesDateView = convertView.findViewById(R.id.datasources_table_datefiles);
            holder.dataTodayView = convertView.findViewById(R.id.datasources_table_data_today);
            holder.dataNeverView = convertView.findViewById(R.id.datasources_table_data_never);
            holder.filesTodayView = convertView.findViewById(R.id.datasources_table_files_today);
            holder.filesNeverView = convertView.findViewById(R.id.datasources_table_files_never);

            // Shared by the four date buttons: ACTION_DOWN tints the pressed view and up, cancel
            // or outside clears the tint. Returning false leaves the event unconsumed, so the
            // click listeners still fire.
            View.OnTouchListener touchListener = (v, event) -> {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_OUTSIDE:
                    case MotionEvent.ACTION_UP:
                        v.setBackgroundColor(Color.argb(0, 0, 0, 0));
                        break;
                    case MotionEvent.ACTION_DOWN:
                        v.setBackgroundColor(Color.argb(200, 200, 220, 100));
                        break;
                }
                return false;
            };

                    // Listeners are attached once per inflated row, but the row is recycled. They
                    // therefore read the position from the view's tag, which is refreshed on every
                    // bind. The size check skips a click whose position is past the end of the
                    // current list.
                    holder.dataTodayView.setOnClickListener(v -> {
                        int tagPosition = (int) v.getTag();
                        if (tagPosition < tables.size()) {
                            TableEntry table = tables.get(tagPosition);
                            // Stores the current time in epoch seconds, persists it to both date
                            // columns and redraws the row.
                            table.dataDownloadDate = AppUtils.toEpochSeconds(Calendar.getInstance().getTimeInMillis());
                            updateDownloadDate(table.tableId, "datadownload", table.dataDownloadDate);
                            notifyDataSetChanged();
                        }
                    });
                    holder.dataTodayView.setOnTouchListener(touchListener);

                    holder.dataNeverView.setOnClickListener(v -> {
                        int tagPosition = (int) v.getTag();
                        if (tagPosition < tables.size()) {
                            TableEntry table = tables.get(tagPosition);
                            // "Never" writes 0 to both the in-memory entry and the database.
                            table.dataDownloadDate = 0;
                            updateDownloadDate(table.tableId, "datadownload", table.dataDownloadDate);
                            notifyDataSetChanged();
                        }
                    });
                    holder.dataNeverView.setOnTouchListener(touchListener);

                    // Same as the data buttons, but targets the filesdownload columns.
                    holder.filesTodayView.setOnClickListener(v -> {
                        int tagPosition = (int) v.getTag();
                        if (tagPosition < tables.size()) {
                            TableEntry table = tables.get(tagPosition);
                            table.filesDownloadDate = AppUtils.toEpochSeconds(Calendar.getInstance().getTimeInMillis());
                            updateDownloadDate(table.tableId, "filesdownload", table.filesDownloadDate);
                            notifyDataSetChanged();
                        }
                    });
                    holder.filesTodayView.setOnTouchListener(touchListener);

                    holder.filesNeverView.setOnClickListener(v -> {
                        int tagPosition = (int) v.getTag();
                        if (tagPosition < tables.size()) {
                            TableEntry table = tables.get(tagPosition);
                            table.filesDownloadDate = 0;
                            updateDownloadDate(table.tableId, "filesdownload", table.filesDownloadDate);
                            notifyDataSetChanged();
                        }
                    });
                    holder.filesNeverView.setOnTouchListener(touchListener);

            convertView.setTag(holder);
        } else {
            holder = (TableRowHolder) convertView.getTag();
        }

        // The tags must be reset on every bind; a recycled row would otherwise act on the table it
        // showed before.
        final TableEntry table = tables.get(position);

                holder.dataTodayView.setTag(position);
                holder.dataNeverView.setTag(position);
                holder.filesTodayView.setTag(position);
                holder.filesNeverView.setTag(position);

        holder.nameView.setText(table.tableTitle);
        holder.dealerView.setText(table.dealerName);
        // R.string.never_updated is passed to formatDateTime along with the date.
        holder.dataDateView.setText(AppUtils.formatDateTime(table.dataDownloadDate, R.string.never_updated));
        holder.filesDateView.setText(AppUtils.formatDateTime(table.filesDownloadDate, R.string.never_updated));

        return convertView;
    }

    /**
     * The background query reads tableFilter when it runs, so storing it before loadTables is what
     * makes the new filter take effect.
     */
    public void setTableFilter(String filter) {
        this.tableFilter = filter;
        loadTables();
    }

    private void loadTables() {
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED)
            return;

        loadTask = new AsyncTask<Void, Void, ArrayList<TableEntry>>() {
            @Override
            protected ArrayList<TableEntry> doInBackground(Void... voids) {
                Database db = MainDatabase.getInstance();
                ArrayList<TableEntry> list = new ArrayList<>(100);

                // quotes are doubled so the filter stays a single SQL literal
                String sql = tableFilter.length() > 0
                        ? "SELECT id, name, dealer, date_local_datadownload, date_local_filesdownload FROM datasources_tables "
                        + "WHERE datasources_id = ? AND name = '" + tableFilter.replace("'", "''") + "' AND "
                        : "SELECT id, name, dealer, date_local_datadownload, date_local_filesdownload FROM datasources_tables "
                        + "WHERE datasources_id = ? AND ";
                // Only rows with can_download = 1 are listed, sorted by position and then id. For
                // example, filter Bob's becomes name = 'Bob''s'.
                sql += "can_download = 1 ORDER BY position, id";

                // The datasource id is bound as the single ? parameter.
                Cursor c = db.getData(sql, new Long[] {datasourceId});
                if (c != null) {
                    // The loop reads from the cursor's current position without calling
                    // moveToFirst, so it relies on getData returning a cursor already on its first
                    // row.
                    if (c.getCount() > 0) {
                        while (!c.isAfterLast()) {
                            list.add(readTableEntry(c));
                            c.moveToNext();
                        }
                    }
                    c.close();
                }

                return list;
            }

            @Override
            protected void onPostExecute(ArrayList<TableEntry> result) {
                // Runs on the UI thread, so swapping the whole list and notifying cannot race with
                // getView.
                tables = result;
                notifyDataSetChanged();
            }
        };
        loadTask.execute();
    }

    /**
     * Sets both date_<column> and date_local_<column> to the same value. Callers pass only
     * "datadownload" or "filesdownload", so "filesdownload" gives SET date_filesdownload=?,
     * date_local_filesdownload= ? WHERE id = ?.
     */
    private void updateDownloadDate(int tableId, String column, int date) {
        MainDatabase.getInstance().execSQL("UPDATE datasources_tables SET " +
                "date_" + column + "=?, date_local_" + column + "= ? WHERE id = ?", date, date, tableId);
    }

    private TableEntry readTableEntry(Cursor c) {
        TableEntry table = new TableEntry();
        // Columns are found by name, so this depends on the SELECT in loadTables returning id,
        // name, dealer and both local date columns.
        table.tableId = c.getInt(c.getColumnIndex("id"));
        table.tableName = c.getString(c.getColumnIndex("name"));
        Integer resource = tableDescriptions.get(table.tableName);
        if (resource != null)
            table.tableTitle = AppGlobal.getAppContext().getString(resource.intValue());
        else
            table.tableTitle = table.tableName;
        table.dealerName = c.getString(c.getColumnIndex("dealer"));
        // A non-empty dealer value is looked up as a code in dealers and replaced by that dealer's
        // name when one is found. Any exception is printed and leaves the code as the shown text.
        if (table.dealerName.length() > 0) {
            try {
                String q = ((Database) AppUtils.database).getSingleStringValue("dealers", "name", "code", table.dealerName);
                if (q != null)
                    table.dealerName = q;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        table.dataDownloadDate = c.getInt(c.getColumnIndex("date_local_datadownload"));
        table.filesDownloadDate = c.getInt(c.getColumnIndex("date_local_filesdownload"));

        return table;
    }

    /**
     * One table row. Both dates are epoch seconds, with 0 written for "never".
     */
    private static class TableEntry {
        public int tableId;
        String tableName;
        String tableTitle;
        String dealerName;
        int dataDownloadDate;
        int filesDownloadDate;
    }

    private static class TableRowHolder {
        public TextView nameView;
        public TextView dealerView;
        TextView dataDateView;
        TextView filesDateView;
        ImageView dataTodayView;
        ImageView dataNeverView;
        ImageView filesTodayView;
        ImageView filesNeverView;
    }
}
