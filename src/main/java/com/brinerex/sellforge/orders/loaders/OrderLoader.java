/*
 * Loads a single OrderEntry on a background thread from ids in the Bundle and caches it for later
 * starts. loadOrder builds the entry while timing the build with TimingLogger, every result passes
 * through setResult, which stores it and delivers it only while started, and onReset clears the
 * cache so the next start loads again.
 */
package com.brinerex.sellforge.orders.loaders;

import android.content.Context;
import android.os.Bundle;

import androidx.loader.content.AsyncTaskLoader;

import com.brinerex.sellforge.orders.models.OrderEntry;
import android.util.TimingLogger;

public class OrderLoader extends AsyncTaskLoader<OrderEntry> {

    private Bundle args = null;
    private OrderEntry order = null;

    @Override
    public void deliverResult(OrderEntry data) {
        setResult(data);
    }

    @Override
    public OrderEntry loadInBackground() {
        return loadOrder();
    }

    public OrderLoader(Context context, Bundle extras) {
        super(context);

        this.args = extras;
    }

    public OrderEntry loadOrder() {
        OrderEntry order = null;

        if (args != null) {
            long orderId = args.getLong("orderId");

            long dealerId = args.getLong("dealerId");
            long customerId = args.getLong("customerId");
            long[] idsCustomer = args.getLongArray("idsCustomer");
            String useStats = args.getString("useStats","");

            // An entry is built when an order id is given, or for a new order when both dealer and
            // customer ids are non-zero; otherwise null is returned, so orderId 0, dealerId 5,
            // customerId 0 gives null.
            if (!(orderId == 0 && (dealerId == 0 || customerId == 0))) {
                TimingLogger timings = new TimingLogger("sellforge", "OrderLoader");

                order = new OrderEntry(orderId, dealerId, customerId,useStats, true, idsCustomer);

                timings.addSplit("Crear/Carregar [" + orderId + "][" + dealerId + "," + customerId + "]");
                timings.dumpToLog();
            }
        }

        return order;
    }

    public void setResult(OrderEntry data) {
        if (isReset()) {
            if (data != null) {
                return;
            }
        }
        order = data;

        if (isStarted()) {
            super.deliverResult(order);
        }
    }

    @Override
    protected void onStartLoading() {
        // A null cache or changed content forces a load; otherwise the cached order is redelivered
        // without building it again.
        if (takeContentChanged() || order == null) forceLoad();
        else
            setResult(order);
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    protected void onReset() {
        onStopLoading();
        if (order != null) {
            order = null;
        }
    }
}
