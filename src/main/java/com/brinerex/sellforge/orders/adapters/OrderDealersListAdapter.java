/*
 * Lists the dealers available for a customer as OrderDealerEntry rows. It builds its own loader so
 * the list can be narrowed to the dealers saved for the catalogue lock. getLoader fills the args
 * with the list, count and total queries and hands them to an AdapterListLoader. The other
 * overrides supply the query builders, a fixed layout and the orderId parameter.
 */
package com.brinerex.sellforge.orders.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.loader.content.AsyncTaskLoader;

import com.brinerex.sellforge.AppGlobal;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.adapters.EntryList;
import com.brinerex.sellforge.base.adapters.RecyclerListAdapter;
import com.brinerex.sellforge.base.loader.AdapterListLoader;
import com.brinerex.sellforge.base.models.OrderDealerEntry;
import com.brinerex.sellforge.base.models.RecyclerListListeners;
import com.brinerex.sellforge.base.queries.ListQueries;
import com.brinerex.sellforge.utils.bitmap.ImageResizer;
import com.brinerex.sellforge.utils.FlexibleSelector;

public class OrderDealersListAdapter extends RecyclerListAdapter {

    public static final String TAG = "OrderDealersListAdapter";


    public OrderDealersListAdapter(FlexibleSelector manager,
                                     ImageResizer imageSource,
                                     RecyclerListListeners.PositionListener listener,
                                     int layoutId) {
        super(TAG, OrderDealerEntry.class, manager, imageSource, listener, layoutId);
    }

    @Override
    public String getQuery(Bundle args) {
        return ListQueries.buildDealersForCustomerQuery(args);
    }

    @Override
    public String getCountQuery(Bundle args) {
        return ListQueries.buildDealersForCustomerCountQuery(args);
    }

    /**
     * Writes into the bundle it is given, so the caller's args gain these keys; a null args gets a
     * fresh bundle.
     */
    @Override
    public AsyncTaskLoader<EntryList> getLoader(Context context, int loaderId, Bundle args) {
        args = (args != null) ? args : new Bundle();

        // Store the current loader Id
        setLoaderId(loaderId);

        // Restrict to the dealers saved for the catalogue lock
        String idsToFilter = null;
        // The saved dealer set is read only when AppGlobal.lastRecordId is positive; otherwise
        // idsToFilter stays null and no filter is added.
        if ( AppGlobal.lastRecordId > 0) {
            // Read saved allowed dealers set
            SharedPreferences prefs = context.getSharedPreferences("sellforgePref", Context.MODE_PRIVATE);
            idsToFilter = prefs.getString("catalogueLockDealers", "");
        }
        // An empty or missing saved set adds no filter. The filter goes in before the queries are
        // built, so the list, count and total queries all see it.
        if (!TextUtils.isEmpty(idsToFilter))
            args.putString("idsToFilter", idsToFilter);

        // Set before the queries are built, since each builder reads args.
        args.putBoolean("fullQuery", true);
        args.putString("rawQuery", getQuery(args));
        args.putString("countQuery", getCountQuery(args));
        args.putString("totalQuery", ListQueries.buildDealersForCustomerTotalQuery(args));

        // The loader receives the prepared queries through args, together with the entry class.
        return new AdapterListLoader(context, getEntryClass(), args);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.list_orderdealers;
    }

    @Override
    public String getParam() {
        return "orderId";
    }

}
