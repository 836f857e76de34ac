/*
 * Lists an order's lines as OrderLineEntry rows. It uses the order lines detail query for rows and
 * the summary query in the count-query slot. The layout comes from the constructor or from a
 * layout type code passed to the two-argument getLayoutId, and items are identified by
 * orderLineId.
 */
package com.brinerex.sellforge.orders.adapters;

import android.os.Bundle;

import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.adapters.RecyclerListAdapter;
import com.brinerex.sellforge.base.dialog.ExtendedListFragment;
import com.brinerex.sellforge.base.models.OrderLineEntry;
import com.brinerex.sellforge.base.queries.ListQueries;

public class OrderLinesListAdapter extends RecyclerListAdapter {

    public static final String TAG = "OrderLinesListAdapter";
    private int mLayoutId = R.layout.list_orderlines_default; // Orderlines layout

    /**
     * layoutId 0 keeps list_orderlines_default; flags pass through to the base class.
     */
    public OrderLinesListAdapter(ExtendedListFragment fragment, int flags, int layoutId) {
        super(TAG, OrderLineEntry.class, fragment, flags);

        // Custom layout
        if (layoutId != 0)
            this.mLayoutId = layoutId;
    }

    @Override
    public String getQuery(Bundle args) {
        String query = ListQueries.buildOrderLinesDetailQuery(args);
        return query;
    }

    @Override
    public String getCountQuery(Bundle args) {
        // The summary query fills the count-query role here, whereas the multiorder lines adapter
        // returns an empty string.
        return ListQueries.buildOrderLinesSummaryQuery(args);
    }

    @Override
    public int getLayoutId(int viewType) {
        return this.mLayoutId;
    }

    /**
     * Type codes map as 2 to grid3, 3 to grid4h, 4 to grid4v, 5 to catalogue and 6 to catalogue3.
     * Any other code, for example 1, gives list_orderlines_default, and viewType and mLayoutId are
     * not used.
     */
    @Override
    public int getLayoutId(int viewType, int layoutType) {
        int layoutId;
        switch (layoutType) {
            case 2:
                layoutId = R.layout.list_orderlines_grid3;
                break;
            case 4:
                layoutId = R.layout.list_orderlines_grid4v;
                break;
            case 3:
                layoutId = R.layout.list_orderlines_grid4h;
                break;
            case 5:
                layoutId = R.layout.list_orderlines_catalogue;
                break;
            case 6:
                layoutId = R.layout.list_orderlines_catalogue3;
                break;

            default:
                layoutId = R.layout.list_orderlines_default;
        }

        return layoutId;
    }

    @Override
    public String getParam() {
        return "orderLineId";
    }
}
