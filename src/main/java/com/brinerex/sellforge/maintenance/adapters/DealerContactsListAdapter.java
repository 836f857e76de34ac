/*
 * Supplies a dealer's contact rows to the shared RecyclerListAdapter. The constructor forwards the
 * tag, the DealerContactEntry row type and the selector, image loader, listener and flags to the
 * base class. The overrides return the list and count SQL that ListQueries builds from the request
 * Bundle, one row layout for every layout type, and "contactId" as the parameter name.
 */
package com.brinerex.sellforge.maintenance.adapters;

import android.os.Bundle;

import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.adapters.RecyclerListAdapter;
import com.brinerex.sellforge.base.models.RecyclerListListeners;
import com.brinerex.sellforge.base.queries.ListQueries;
import com.brinerex.sellforge.maintenance.models.DealerContactEntry;
import com.brinerex.sellforge.utils.FlexibleSelector;
import com.brinerex.sellforge.utils.bitmap.ImageResizer;

public class DealerContactsListAdapter extends RecyclerListAdapter
{
	public static final String TAG = "DealerContactsListAdapter";

	public DealerContactsListAdapter(FlexibleSelector selector,
								ImageResizer imageLoader,
								RecyclerListListeners.PositionListener listener,
								int flags) {

		super(DealerContactsListAdapter.TAG, DealerContactEntry.class, selector, imageLoader, listener, flags);
	}

	@Override
	public String getQuery(Bundle args) {

		return ListQueries.buildDealerContactsQuery(args);
	}

	@Override
	public String getCountQuery(Bundle args) {

		return ListQueries.buildDealerContactsCountQuery(args);
	}

	@Override
	public int getLayoutId(int layoutType) {

		return R.layout.list_dealer_contacts;
	}

	@Override
	public String getParam() {

		return "contactId";
	}
}
