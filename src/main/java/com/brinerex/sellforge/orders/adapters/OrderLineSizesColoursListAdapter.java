/*
 * Holds sizes and colours entries for an order line, and both of its queries are empty strings, so
 * it builds no SQL itself. The layout starts as list_sizescolours and can be changed by the second
 * constructor or by setLayoutId. getLayoutId returns it for every view type, and items are
 * identified by productId.
 */
package com.brinerex.sellforge.orders.adapters;

import android.os.Bundle;

import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.adapters.RecyclerListAdapter;
import com.brinerex.sellforge.base.models.RecyclerListListeners;
import com.brinerex.sellforge.orders.models.OrderLineSizesColoursEntry;
import com.brinerex.sellforge.utils.bitmap.ImageResizer;
import com.brinerex.sellforge.utils.FlexibleSelector;

import java.util.ArrayList;

public class OrderLineSizesColoursListAdapter extends RecyclerListAdapter {

    public static final String TAG = "OrderLineSizesColoursListAdapter";
    private int mLayoutId = R.layout.list_sizescolours;
    private ArrayList<OrderLineSizesColoursEntry> mItems;


    public OrderLineSizesColoursListAdapter(FlexibleSelector manager,
                                            ImageResizer imageSource,
                                            RecyclerListListeners.PositionListener listener,
                                            int flags) {
        // The int here is named flags and goes into the base constructor's last argument.
        super(TAG, OrderLineSizesColoursEntry.class, manager, imageSource, listener, flags);
    }

    public OrderLineSizesColoursListAdapter(FlexibleSelector manager,
                                            ImageResizer imageSource,
                                            RecyclerListListeners.PositionListener listener, int flags, int layoutId) {
        super(TAG, OrderLineSizesColoursEntry.class, manager, imageSource, listener, flags);

        // Set without a zero check, so a layoutId of 0 replaces the default, unlike the
        // fragment-based adapters' constructors.
        this.mLayoutId = layoutId;
    }


    @Override
    public String getQuery(Bundle args) {
        // Empty query
        return "";
    }

    @Override
    public int getLayoutId(int viewType) {
        return this.mLayoutId;
    }

    /**
     * Changes the value that later getLayoutId calls return.
     */
    public void setLayoutId(int layoutId) {
        this.mLayoutId = layoutId;
    }

    @Override
    public String getCountQuery(Bundle args) {
        return "";
    }

    @Override
    public String getParam() {
        return "productId";
    }

}
