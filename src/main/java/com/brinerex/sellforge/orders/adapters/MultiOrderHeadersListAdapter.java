/*
 * Lists multiorder headers as MultiOrderHeaderEntry rows, built from the shared multiorders list
 * and count queries. It uses a layout that a constructor argument can replace and identifies items
 * by orderId.
 */
package com.brinerex.sellforge.orders.adapters;

import android.os.Bundle;

import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.adapters.RecyclerListAdapter;
import com.brinerex.sellforge.base.dialog.ExtendedListFragment;
import com.brinerex.sellforge.base.models.MultiOrderHeaderEntry;
import com.brinerex.sellforge.base.queries.ListQueries;

public class MultiOrderHeadersListAdapter extends RecyclerListAdapter {

    public static final String TAG = "MultiOrderHeadersListAdapter";

    /**
     * Default layout, kept unless the constructor receives a non-zero id.
     */
    private int mLayoutId = R.layout.list_multiorderheaders; // Orders header layout


    /**
     * Passing 0 keeps list_multiorderheaders; flags go unchanged to the base class.
     */
    public MultiOrderHeadersListAdapter(ExtendedListFragment fragment, int flags, int layoutId) {
        super(TAG, MultiOrderHeaderEntry.class, fragment, flags);

        // Custom layout
        if (layoutId != 0)
            this.mLayoutId = layoutId;
    }


    @Override
    public String getQuery(Bundle args) {
        return ListQueries.buildMultiordersQuery(args);
    }

    @Override
    public String getCountQuery(Bundle args) {
        return ListQueries.buildMultiordersCountQuery(args);
    }

    @Override
    public int getLayoutId(int viewType) {
        return this.mLayoutId;
    }

    @Override
    public String getParam() {
        // Parameter name reported to the base class for this list.
        return "orderId";
    }
}
