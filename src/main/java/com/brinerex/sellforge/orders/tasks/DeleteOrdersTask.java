/*
 * Soft-deletes, recovers or hard-deletes the orders whose ids arrive in the argument bundle, one
 * by one, publishing a step after each. Unless fullDelete is set, an order whose header status is
 * not 1 only has its priority changed: 999 when deleting, 1 when recovering. Status-1 orders and
 * full deletes go through clearMultiOrders instead. The progress maximum is the number of ids.
 */
package com.brinerex.sellforge.orders.tasks;

import android.os.Bundle;

import com.brinerex.sellforge.AppGlobal;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.orders.models.OrderEntry;
import com.brinerex.sellforge.tasks.RetainedTask;
import com.brinerex.sellforge.tasks.TaskCallbacks;

public class DeleteOrdersTask extends RetainedTask {

    public static final String TAG = "DeleteOrdersTask";

    private long[] idsToDelete;
    private boolean mRecover;
    private boolean mFullDelete;

    public DeleteOrdersTask(Bundle args, TaskCallbacks taskCallbacks) {
        super(taskCallbacks);

        idsToDelete = args.getLongArray("idsToDelete");
        mFullDelete = args.getBoolean("fullDelete", false);
        mRecover = args.getBoolean("recover", false);

        // A missing array becomes empty, so onPreExecuteTask and the loop see length 0 and nothing
        // is processed.
        if (idsToDelete == null) {
            idsToDelete = new long[0];
        }
    }

    @Override
    protected int onPreExecuteTask() {
        return idsToDelete.length;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        final String initialText;
        int counter = 1;

        if (mRecover) {
            // The recovering text passes the count only to pick the plural form, while the
            // deleting text also passes it as a format argument.
            initialText = AppGlobal.getAppContext().getResources().getQuantityString(R.plurals.recovering_orders, idsToDelete.length);
        } else {
            initialText = AppGlobal.getAppContext().getResources().getQuantityString(R.plurals.deleting_orders, idsToDelete.length, idsToDelete.length);
        }

        // The first publish sends step "0" with the bare text before any order is touched.
        String stepDetail = "0";

        publishProgress(stepDetail, initialText);

        for (long orderId : idsToDelete) {
            // Id 0 is skipped without advancing counter. Example: ids {4, 0, 7} publish "[1/3]"
            // and then "[2/3]".
            if (orderId != 0) {
                OrderEntry orderEntry = new OrderEntry(orderId, false);

                if (!mFullDelete && orderEntry.getHeader().getStatus() != 1) {
                    /* Soft Delete: mark as deleted or recovered */
                    orderEntry.setPriority(mRecover ? 1 : 999);
                } else {
                    /* Hard Delete */
                    orderEntry.clearMultiOrders();
                }

                stepDetail = initialText + " [" + counter + "/" + this.idsToDelete.length + "]";

                publishProgress(String.valueOf(counter), stepDetail);
                counter++;
            }

            // Cancellation is checked only after an id is handled, so the current order always
            // completes before the loop stops.
            if (isCancelled()) {
                break;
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
