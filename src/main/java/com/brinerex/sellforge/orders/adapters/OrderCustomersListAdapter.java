/*
 * Lists the customers of a multiorder as OrderCustomerEntry rows, built from the multiorder lines
 * list and count queries. It always uses the list_ordercustomers layout, identifies items by
 * orderId, and takes a SimpleItemListener rather than a position listener.
 */
package com.brinerex.sellforge.orders.adapters;

import android.os.Bundle;

import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.adapters.RecyclerListAdapter;
import com.brinerex.sellforge.base.models.OrderCustomerEntry;
import com.brinerex.sellforge.base.models.RecyclerListListeners;
import com.brinerex.sellforge.base.queries.ListQueries;
import com.brinerex.sellforge.utils.bitmap.ImageResizer;
import com.brinerex.sellforge.utils.FlexibleSelector;

public class OrderCustomersListAdapter extends RecyclerListAdapter {

    public static final String TAG = "OrderCustomersListAdapter";


    public OrderCustomersListAdapter(FlexibleSelector manager,
                                     ImageResizer imageSource,
                                     RecyclerListListeners.SimpleItemListener listener,
                                     int layoutId) {
        // layoutId goes to the base class, but getLayoutId below returns list_ordercustomers for
        // every view type.
        super(TAG, OrderCustomerEntry.class, manager, imageSource, listener, layoutId);
    }

    @Override
    public String getQuery(Bundle args) {
        return ListQueries.buildMultiorderLinesQuery(args);
    }

    @Override
    public String getCountQuery(Bundle args) {
        return ListQueries.buildMultiorderLinesCountQuery(args);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.list_ordercustomers;
    }

    @Override
    public String getParam() {
        return "orderId";
    }

}
