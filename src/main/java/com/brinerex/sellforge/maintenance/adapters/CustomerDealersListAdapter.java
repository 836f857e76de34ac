/*
 * Supplies customer–dealer relation rows to the shared RecyclerListAdapter. The constructor passes
 * the tag, the CustomerDealerEntry row type and the selector, image loader, listener and flags
 * straight to the base class. The overrides return the list and count SQL that ListQueries builds
 * from the request Bundle, a single row layout, and "relationId" as the parameter name.
 */
package com.brinerex.sellforge.maintenance.adapters;

import android.os.Bundle;

import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.adapters.RecyclerListAdapter;
import com.brinerex.sellforge.base.models.RecyclerListListeners;
import com.brinerex.sellforge.base.queries.ListQueries;
import com.brinerex.sellforge.maintenance.models.CustomerDealerEntry;
import com.brinerex.sellforge.utils.FlexibleSelector;
import com.brinerex.sellforge.utils.bitmap.ImageResizer;

public class CustomerDealersListAdapter extends RecyclerListAdapter
{
	public static final String TAG = "CustomerDealersListAdapter";

	public CustomerDealersListAdapter(FlexibleSelector selector,
								ImageResizer imageLoader,
								RecyclerListListeners.PositionListener listener,
								int flags) {

		super(CustomerDealersListAdapter.TAG, CustomerDealerEntry.class, selector, imageLoader, listener, flags);
	}

	@Override
	public String getQuery(Bundle args) {

		return ListQueries.buildCustomerDealersQuery(args);
	}

	@Override
	public String getCountQuery(Bundle args) {

		return ListQueries.buildCustomerDealersCountQuery(args);
	}

	/**
	 * layoutType is ignored, so every row uses list_customer_dealers.
	 */
	@Override
	public int getLayoutId(int layoutType) {

		return R.layout.list_customer_dealers;
	}

	@Override
	public String getParam(){

		return "relationId";
	}
}
