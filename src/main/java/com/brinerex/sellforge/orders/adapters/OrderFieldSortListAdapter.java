/*
 * Shows sort fields as OrderFieldSortEntry rows under a header whose icon and text ids are fixed
 * at construction. Both queries are empty strings, so this adapter builds no SQL itself. Rows use
 * line_orderline_field, the header uses a compact two-line layout, and items are identified by
 * fieldsToSort.
 */
package com.brinerex.sellforge.orders.adapters;

import android.os.Bundle;

import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.adapters.RecyclerListAdapter;
import com.brinerex.sellforge.base.models.RecyclerListListeners;
import com.brinerex.sellforge.orders.models.OrderFieldSortEntry;
import com.brinerex.sellforge.utils.bitmap.ImageResizer;
import com.brinerex.sellforge.utils.FlexibleSelector;

public class OrderFieldSortListAdapter extends RecyclerListAdapter {

    public static final String TAG = "OrderFieldSortListAdapter";
    /**
     * Resource ids for the header icon and text, set once in the constructor and returned by the
     * header getters.
     */
    private final int mHeaderIconId;
    private final int mHeaderTextId;


    public OrderFieldSortListAdapter(FlexibleSelector manager,
                                     ImageResizer imageSource,
                                     RecyclerListListeners.PositionListener listener,
                                     int layoutId,
                                     int headerIconId,
                                     int headerTextId) {
        // layoutId goes to the base class, while getLayoutId below returns line_orderline_field
        // regardless.
        super(TAG, OrderFieldSortEntry.class, manager, imageSource, listener, layoutId);

        this.mHeaderIconId = headerIconId;
        this.mHeaderTextId = headerTextId;
    }

    @Override
    public String getQuery(Bundle args) {
        // Empty query
        return "";
    }

    @Override
    public int getHeaderIconId() {
        return this.mHeaderIconId;
    }

    @Override
    public int getHeaderTextId() {
        return this.mHeaderTextId;
    }

    @Override
    public int getHeaderLayoutId() {
        return R.layout.list_selectitem_2lines_compact;
    }

    @Override
    public String getCountQuery(Bundle args) {
        // Empty query
        return "";
    }


    /**
     * The type argument is ignored.
     */
    @Override
    public int getLayoutId(int type) {
        return R.layout.line_orderline_field;
    }

    @Override
    public String getParam() {
        return "fieldsToSort";
    }

}
