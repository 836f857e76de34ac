/*
 * Copies one order with an INSERT ... SELECT statement for each of the header, line and footer
 * tables, in that order. Each statement's column list is built from the table's live schema. The
 * header copy runs first, and its new row id becomes the orders_header_id of every copied line and
 * footer row. Code, status, date and underscore-prefixed columns are not copied: the header gets
 * an empty code, status 1 and the current time, and child rows get an empty code.
 */
package com.brinerex.sellforge.orders.tasks;

import android.os.Bundle;

import com.brinerex.sellforge.AppGlobal;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.database.NamedCursor;
import com.brinerex.sellforge.tasks.RetainedTask;
import com.brinerex.sellforge.tasks.TaskCallbacks;
import com.brinerex.sellforge.utils.AppUtils;

public class CopyOrderTask extends RetainedTask {

    public static final String TAG = "CopyOrderTask";

    private long orderId;

    public CopyOrderTask(Bundle args, TaskCallbacks taskCallbacks) {
        super(taskCallbacks);

        orderId = args.getLong("orderId");
    }

    @Override
    protected int onPreExecuteTask() {
        return -1;
    }

    @Override
    protected Boolean doInBackground(Void... params) {

        /* Copy Order */
        String[] orderTables = new String[] {"orders_header", "orders_line", "orders_footer"};

        // Stays 0 until the header insert runs. Because "orders_header" is first in the array, the
        // line and footer copies always see the new header id.
        long orderHeaderId = 0;
        for (int i = 0; i < orderTables.length; i++) {
            String tableItem = orderTables[i];

            NamedCursor cursor = AppUtils.database.queryRow("PRAGMA table_info(" + tableItem + ")");
            StringBuilder sqlColumns = new StringBuilder();
            StringBuilder sqlData = new StringBuilder();

            // Example: for a header table with columns id, customer_id and total and orderId 5,
            // this builds "INSERT INTO orders_header(customer_id,total,code, date_order, status,
            // date_status) SELECT customer_id,total,'', strftime('%s','now'), 1,
            // strftime('%s','now') FROM orders_header WHERE id = 5". The fixed tail closes the
            // trailing comma left by each kept column.
            sqlColumns.append("INSERT INTO ").append(tableItem).append("(");
            sqlData.append(") SELECT ");

            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    while (!cursor.isAfterLast()) {
                        String columnName = cursor.readString("name");

                        // Identity, status and date columns are set explicitly below
                        if (columnName.compareTo("id") != 0
                                && columnName.compareTo("code") != 0
                                && columnName.compareTo("status") != 0
                                && columnName.compareTo("orders_header_id") != 0
                                && !columnName.startsWith("date_")
                                && !columnName.startsWith("_")) {
                            sqlColumns.append(columnName).append(",");
                            sqlData.append(columnName).append(",");
                        }

                        cursor.moveToNext();
                    }
                }

                cursor.close();
            }

            if (tableItem.compareTo("orders_header") == 0) {
                // strftime('%s','now') yields the current Unix time in seconds, so the copy is
                // dated now rather than with the source order's dates.
                sqlColumns.append("code, date_order, status, date_status");
                sqlData.append("'', strftime('%s','now'), 1, strftime('%s','now') FROM ").append(tableItem)
                        .append(" WHERE id = ").append(orderId);
            }
            else {
                sqlColumns.append("code, orders_header_id");
                // The new header id is inlined as a constant, so every selected row of the source
                // order is re-parented to the copy. The WHERE clause still filters on the source
                // orderId.
                sqlData.append("''," + orderHeaderId)
                        .append(" FROM ").append(tableItem)
                        .append(" WHERE orders_header_id = ").append(orderId);
            }

            AppUtils.database.execute(sqlColumns.append(sqlData).toString());

            if (tableItem.compareTo("orders_header") == 0) {
                orderHeaderId = AppUtils.database.lastInsertId();
                // A zero insert id stops the loop before the line and footer tables are copied.
                // The task still returns true.
                if (orderHeaderId == 0) {
                    break;
                }
            }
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
