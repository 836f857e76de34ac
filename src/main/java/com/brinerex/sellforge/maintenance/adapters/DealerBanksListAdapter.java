/*
 * Supplies a dealer's bank rows to the shared RecyclerListAdapter. The constructor forwards the
 * tag, the DealerBankEntry row type and the selector, image loader, listener and flags to the base
 * class. The overrides return the list and count SQL that ListQueries builds from the request
 * Bundle, one row layout for every layout type, and "bankId" as the parameter name.
 */
package com.brinerex.sellforge.maintenance.adapters;

import android.os.Bundle;

import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.adapters.RecyclerListAdapter;
import com.brinerex.sellforge.base.models.RecyclerListListeners;
import com.brinerex.sellforge.base.queries.ListQueries;
import com.brinerex.sellforge.maintenance.models.DealerBankEntry;
import com.brinerex.sellforge.utils.FlexibleSelector;
import com.brinerex.sellforge.utils.bitmap.ImageResizer;

public class DealerBanksListAdapter extends RecyclerListAdapter
{
	public static final String TAG = "DealerBanksListAdapter";

	public DealerBanksListAdapter(FlexibleSelector selector,
								ImageResizer imageLoader,
								RecyclerListListeners.PositionListener listener,
								int flags) {

		super(DealerBanksListAdapter.TAG, DealerBankEntry.class, selector, imageLoader, listener, flags);
	}

	@Override
	public String getQuery(Bundle args) {

		return ListQueries.buildDealerBanksQuery(args);
	}

	@Override
	public String getCountQuery(Bundle args) {

		return ListQueries.buildDealerBanksCountQuery(args);
	}

	@Override
	public int getLayoutId(int layoutType) {

		return R.layout.list_dealer_banks;
	}

	@Override
	public String getParam(){

		return "bankId";
	}
}
