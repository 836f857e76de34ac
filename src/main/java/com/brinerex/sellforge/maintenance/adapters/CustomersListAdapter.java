/*
 * Supplies customer rows to the shared RecyclerListAdapter, with the CustomerEntry row type, list
 * and count SQL built by ListQueries from the request Bundle, and "customerId" as the parameter
 * name. It can be built around an ExtendedListFragment with an extra value and an optional layout,
 * or from a selector, image loader, position listener and flags. Only the first form can change
 * the row layout.
 */
package com.brinerex.sellforge.maintenance.adapters;

import android.os.Bundle;

import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.adapters.RecyclerListAdapter;
import com.brinerex.sellforge.base.dialog.ExtendedListFragment;
import com.brinerex.sellforge.base.models.RecyclerListListeners;
import com.brinerex.sellforge.base.queries.ListQueries;
import com.brinerex.sellforge.maintenance.models.CustomerEntry;
import com.brinerex.sellforge.utils.FlexibleSelector;
import com.brinerex.sellforge.utils.bitmap.ImageResizer;

public class CustomersListAdapter extends RecyclerListAdapter
{
	public static final String TAG = "CustomersListAdapter";

	private int mLayoutId = R.layout.list_customers;

	public CustomersListAdapter(ExtendedListFragment fragment, int extra, int layoutId) {

		super(CustomersListAdapter.TAG, CustomerEntry.class, fragment, extra);

		// A layoutId of 0 keeps the list_customers default.
		if (layoutId != 0) {

			mLayoutId = layoutId;
		}
	}

	public CustomersListAdapter(FlexibleSelector selector,
								ImageResizer imageLoader,
								RecyclerListListeners.PositionListener listener,
								int flags) {

		super(CustomersListAdapter.TAG, CustomerEntry.class, selector, imageLoader, listener, flags);
	}

	@Override
	public String getQuery(Bundle args) {

		return ListQueries.buildCustomersQuery(args);
	}

	@Override
	public String getCountQuery(Bundle args) {

		return ListQueries.buildCustomersCountQuery(args);
	}

	@Override
	public int getLayoutId(int layoutType) {

		return mLayoutId;
	}

	@Override
	public String getParam(){

		return "customerId";
	}
}
