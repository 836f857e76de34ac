/*
 * Lists a customer's bank entries. The row and header layouts are chosen once in the constructor
 * from the mode's 0x40 bit, and the list and count queries are built from the filters. The base
 * RecyclerListAdapter does the loading and binding.
 */
package com.brinerex.sellforge.maintenance.adapters;

import android.os.Bundle;

import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.adapters.RecyclerListAdapter;
import com.brinerex.sellforge.base.models.RecyclerListListeners;
import com.brinerex.sellforge.base.queries.ListQueries;
import com.brinerex.sellforge.maintenance.models.CustomerBankEntry;
import com.brinerex.sellforge.utils.FlexibleSelector;
import com.brinerex.sellforge.utils.bitmap.ImageResizer;

public class CustomerBanksListAdapter extends RecyclerListAdapter {

    public static final String TAG = "CustomerBanksListAdapter";

    /**
     * Both are final and set only in the constructor, so the mode given at construction fixes the
     * layouts for the adapter's lifetime.
     */
    private final int mLayoutId;
    private final int mHeaderLayoutId;


    public CustomerBanksListAdapter(FlexibleSelector selectionManager, ImageResizer mImageSource, RecyclerListListeners.PositionListener positionListener, int mode) {
        super(TAG, CustomerBankEntry.class, selectionManager, mImageSource, positionListener, mode);

        // 0x40: compact mode
        if ((mode & 0x40) > 0) {
            // The compact mode pairs the compact rows with a one-line header; otherwise the full
            // rows get a two-line header.
            mLayoutId = R.layout.list_customers_banks_compact;
            mHeaderLayoutId = R.layout.list_selectitem_1line;
        } else {
            mLayoutId = R.layout.list_customers_banks;
            mHeaderLayoutId = R.layout.list_selectitem_2lines;
        }
    }

    @Override
    public String getQuery(Bundle filters) {
        return ListQueries.buildCustomerBanksQuery(filters);
    }

    @Override
    public String getCountQuery(Bundle filters) {
        return ListQueries.buildCustomerBanksCountQuery(filters);
    }

    @Override
    public int getHeaderLayoutId() {
        return mHeaderLayoutId;
    }

    @Override
    public int getLayoutId(int mode) {
        return mLayoutId;
    }

    @Override
    public int getHeaderIconId() {
        return R.drawable.ic_account_balance_black_24dp;
    }

    @Override
    public int getHeaderTextId() {
        return R.string.select_bank;
    }

    @Override
    public String getParam() {
        // A picked bank's id is stored in the caller's filters under "bankId".
        return "bankId";
    }

}
