/*
 * Supplies the customer's product rows to the shared RecyclerListAdapter. The constructor forwards
 * the tag, the CustomerProductsEntry row type and the selector, image loader, listener and flags
 * to the base class. The overrides return the list and count SQL that ListQueries builds from the
 * request Bundle, one row layout, and "customerProductId" as the parameter name.
 */
package com.brinerex.sellforge.maintenance.adapters;

import android.os.Bundle;

import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.adapters.RecyclerListAdapter;
import com.brinerex.sellforge.base.models.RecyclerListListeners;
import com.brinerex.sellforge.base.queries.ListQueries;
import com.brinerex.sellforge.maintenance.models.CustomerProductsEntry;
import com.brinerex.sellforge.utils.FlexibleSelector;
import com.brinerex.sellforge.utils.bitmap.ImageResizer;

public class CustomerProductsListAdapter extends RecyclerListAdapter
{
	public static final String TAG = "CustomerProductsListAdapter";

	public CustomerProductsListAdapter(FlexibleSelector selector,
								ImageResizer imageLoader,
								RecyclerListListeners.PositionListener listener,
								int flags) {

		super(CustomerProductsListAdapter.TAG, CustomerProductsEntry.class, selector, imageLoader, listener, flags);
	}

	@Override
	public String getQuery(Bundle args) {

		return ListQueries.buildCustomerProductsQuery(args);
	}

	@Override
	public String getCountQuery(Bundle args) {

		return ListQueries.buildCustomerProductsCountQuery(args);
	}

	/**
	 * layoutType is ignored; all rows share list_customers_products.
	 */
	@Override
	public int getLayoutId(int layoutType) {

		return R.layout.list_customers_products;
	}

	@Override
	public String getParam() {

		return "customerProductId";
	}
}
