/*
 * Renumbers the lines of one order. It selects their ids ordered by caller-supplied SQL sort
 * expressions over the order line, product, category and subcategory joins, then writes descending
 * numbers into the line column. All updates run in one transaction, and a progress step is
 * published per line. The line count comes from the argument bundle; when that is 0, it is counted
 * from orders_line in the constructor.
 */
package com.brinerex.sellforge.orders.tasks;

import android.database.Cursor;
import android.os.Bundle;

import com.brinerex.sellforge.AppGlobal;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.tasks.RetainedTask;
import com.brinerex.sellforge.tasks.TaskCallbacks;
import com.brinerex.sellforge.utils.AppUtils;

public class SortOrderLinesTask extends RetainedTask {

    public static final String TAG = "SortOrderLinesTask";

    private long orderId;
    private int lineCount;
    private String[] fieldsToSort;

    public SortOrderLinesTask(Bundle args, TaskCallbacks taskCallbacks) {
        super(taskCallbacks);

        orderId = args.getLong("orderId");
        fieldsToSort = args.getStringArray("fieldsToSort");
        lineCount = args.getInt("lineCount");

        // A zero count triggers a COUNT(*) query on whatever thread constructs the task, before
        // execution starts. That count also becomes the progress maximum.
        if (lineCount == 0) {
            lineCount = AppUtils.database.selectInteger("orders_line", "COUNT(*)", "orders_header_id", orderId);
        }
    }

    @Override
    protected int onPreExecuteTask() {
        return lineCount;
    }

    @Override
    protected Boolean doInBackground(Void... params) {

        /* Sort Lines */
        Cursor cursor;
        String line;
        int totalItems = lineCount;
        // The query ends at "ORDER BY ", and the sort fields are appended as raw SQL. They may
        // refer to the aliases ol, p, c and s.
        String query = "SELECT ol.id "
                + "FROM orders_line ol "
                + "LEFT JOIN products p ON p.id = ol.products_id "
                + "LEFT JOIN categories c ON c.id = p.categories_id "
                + "LEFT JOIN subcategories s ON s.id = p.subcategories_id "
                + "WHERE ol.orders_header_id = " + orderId + " ORDER BY ";

        // totalItems still equals lineCount here, so the initial text shows the count twice.
        String initialText = AppGlobal.getAppContext().getString(R.string.sorting_lines, totalItems, lineCount);
        String stepDetail = "0";

        publishProgress(stepDetail, initialText);

        String stepString;
        boolean applyState = false;

        // Null entries are skipped, and applyState records whether at least one field was
        // appended. With none, no query runs and no line is updated.
        for (String fieldItem : fieldsToSort) {
            if (fieldItem != null) {
                // Example: {"c.name", null, "p.code"} produces "... ORDER BY c.name, p.code, ",
                // and the trailing separator is cut below.
                query = query.concat(fieldItem).concat(", ");
                applyState = true;
            }
        }

        if (applyState) {
            int progress = 1;

            // Drop the trailing ", "
            query = query.substring(0, query.length() - 2);
            cursor = AppUtils.database.rawQuery(query);

            if (cursor.moveToFirst()) {
                // Wrapping every UPDATE in one transaction makes the renumbering commit as a
                // whole. endTransaction in finally rolls back if setTransactionSuccessful was not
                // reached.
                AppUtils.database.getWritableDatabase().beginTransaction();
                try {
                    while (!cursor.isAfterLast()) {
                        stepDetail = String.valueOf(progress);
                        stepString = AppGlobal.getAppContext().getString(R.string.sorting_lines, progress, lineCount);

                        publishProgress(stepDetail, stepString);

                        // Line numbers are assigned in descending order
                        line = "UPDATE orders_line SET line = " + totalItems
                                + " WHERE id = " + cursor.getLong(0);
                        AppUtils.database.execute(line);

                        totalItems--;
                        progress++;
                        cursor.moveToNext();
                    }

                    AppUtils.database.getWritableDatabase().setTransactionSuccessful();
                }
                finally {
                    AppUtils.database.getWritableDatabase().endTransaction();
                }
            }

            cursor.close();
        }

        return true;
    }

    @Override
    protected String onPostExecuteTask(Boolean aBoolean) {
        return AppGlobal.getAppContext().getString(R.string.process_finished);
    }

    @Override
    public String getTag() {
        return TAG;
    }
}
