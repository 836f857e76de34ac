/*
 * Lists order labels as OrderLabelEntry rows from the labels list and count queries. They are
 * always drawn with list_orderlabels and identified by labelId.
 */
package com.brinerex.sellforge.orders.adapters;

import android.os.Bundle;

import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.adapters.RecyclerListAdapter;
import com.brinerex.sellforge.base.models.RecyclerListListeners;
import com.brinerex.sellforge.base.queries.ListQueries;
import com.brinerex.sellforge.orders.models.OrderLabelEntry;
import com.brinerex.sellforge.utils.bitmap.ImageResizer;
import com.brinerex.sellforge.utils.FlexibleSelector;

public class OrderLabelsListAdapter extends RecyclerListAdapter {

    public static final String TAG = "OrderLabelsListAdapter";


    public OrderLabelsListAdapter(FlexibleSelector manager,
                                  ImageResizer imageSource,
                                  RecyclerListListeners.PositionListener listener,
                                  int layoutId) {
        // layoutId goes to the base class, but getLayoutId below returns list_orderlabels for
        // every view type.
        super(TAG, OrderLabelEntry.class, manager, imageSource, listener, layoutId);
    }

    @Override
    public String getQuery(Bundle args) {
        return ListQueries.buildLabelsQuery(args);
    }

    @Override
    public String getCountQuery(Bundle args) {
        return ListQueries.buildLabelsCountQuery(args);
    }


    @Override
    public int getLayoutId(int viewType) {
        return R.layout.list_orderlabels;
    }

    @Override
    public String getParam() {
        return "labelId";
    }


}
