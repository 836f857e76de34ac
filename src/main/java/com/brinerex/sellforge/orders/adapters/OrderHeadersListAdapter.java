/*
 * Lists order headers as OrderHeaderEntry rows from the orders list and count queries. The layout
 * defaults to list_orderheaders, and items are identified by orderId.
 */
package com.brinerex.sellforge.orders.adapters;

import android.os.Bundle;

import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.adapters.RecyclerListAdapter;
import com.brinerex.sellforge.base.dialog.ExtendedListFragment;
import com.brinerex.sellforge.base.models.OrderHeaderEntry;
import com.brinerex.sellforge.base.queries.ListQueries;

public class OrderHeadersListAdapter extends RecyclerListAdapter {

    public static final String TAG = "OrderHeadersListAdapter";

    private int mLayoutId = R.layout.list_orderheaders; // Orders header layout


    /**
     * A layoutId of 0 keeps list_orderheaders, and any other id replaces it; flags pass through to
     * the base class.
     */
    public OrderHeadersListAdapter(ExtendedListFragment fragment, int flags, int layoutId) {
        super(TAG, OrderHeaderEntry.class, fragment, flags);

        // Custom layout
        if (layoutId != 0)
            this.mLayoutId = layoutId;
    }


    @Override
    public String getQuery(Bundle args) {
        return ListQueries.buildOrdersQuery(args);
    }

    @Override
    public String getCountQuery(Bundle args) {
        return ListQueries.buildOrdersCountQuery(args);
    }

    @Override
    public int getLayoutId(int viewType) {
        return this.mLayoutId;
    }

    @Override
    public String getParam() {
        return "orderId";
    }
}
