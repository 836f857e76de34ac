/*
 * Lists order lines as OrderLineEntry rows from the order lines query, with no count query. The
 * layout comes either from a constructor or from a layout type code passed to the two-argument
 * getLayoutId, and items are identified by orderLineId.
 */
package com.brinerex.sellforge.orders.adapters;

import android.os.Bundle;

import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.adapters.RecyclerListAdapter;
import com.brinerex.sellforge.base.dialog.ExtendedListFragment;
import com.brinerex.sellforge.base.models.OrderLineEntry;
import com.brinerex.sellforge.base.models.RecyclerListListeners;
import com.brinerex.sellforge.base.queries.ListQueries;
import com.brinerex.sellforge.utils.bitmap.ImageResizer;
import com.brinerex.sellforge.utils.FlexibleSelector;

public class MultiOrderLinesListAdapter extends RecyclerListAdapter {

    public static final String TAG = "MultiOrderLinesListAdapter";

    private int mLayoutId = R.layout.list_orderlines_default; // Orderlines layout

    /**
     * Constructor with custom layout
     *
     * @param fragment
     * @param flags
     */
    public MultiOrderLinesListAdapter(ExtendedListFragment fragment, int flags, int layoutId) {
        // A non-zero layoutId replaces list_orderlines_default; 0 keeps it.
        super(TAG, OrderLineEntry.class, fragment, flags);

        // Custom layout
        if (layoutId != 0)
            this.mLayoutId = layoutId;
    }

    /**
     * Hands layoutId only to the base class, so mLayoutId keeps list_orderlines_default and the
     * one-argument getLayoutId returns that.
     */
    public MultiOrderLinesListAdapter(FlexibleSelector manager,
                                      ImageResizer imageSource,
                                      RecyclerListListeners.PositionListener listener,
                                      int layoutId) {
        super(TAG, OrderLineEntry.class, manager, imageSource, listener, layoutId);
    }


    @Override
    public String getQuery(Bundle args) {
        return ListQueries.buildOrderLinesQuery(args);
    }


    @Override
    public int getLayoutId(int viewType) {
        return this.mLayoutId;
    }

    @Override
    public String getCountQuery(Bundle args) {
        // No count query.
        return "";
    }

    /**
     * Maps layout type codes: 2 to grid3, 3 to grid4h, 4 to grid4v, 5 to catalogue and 6 to
     * catalogue3. Any other code, such as 0 or 1, falls back to list_orderlines_default. viewType
     * and mLayoutId are not used.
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
