/*
 * Supplies the customer-contact list to the shared RecyclerListAdapter. The base class gets the
 * tag, the CustomerContactEntry row type and the caller's selector, image loader, listener and
 * flags. These overrides give it the list and count SQL that ListQueries builds from the request
 * Bundle, the layouts, the header icon and text, and "contactId" as the parameter name.
 */
package com.brinerex.sellforge.maintenance.adapters;

import android.os.Bundle;

import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.adapters.RecyclerListAdapter;
import com.brinerex.sellforge.base.models.RecyclerListListeners;
import com.brinerex.sellforge.base.queries.ListQueries;
import com.brinerex.sellforge.maintenance.models.CustomerContactEntry;
import com.brinerex.sellforge.utils.FlexibleSelector;
import com.brinerex.sellforge.utils.bitmap.ImageResizer;

public class CustomerContactsListAdapter extends RecyclerListAdapter {

	public static final String TAG = "CustomerContactsListAdapter";

	private final int mLayoutId;
	private final int mHeaderLayoutId;

	public CustomerContactsListAdapter(FlexibleSelector selector,
									   ImageResizer imageLoader,
									   RecyclerListListeners.PositionListener listener,
									   int flags) {

		super(CustomerContactsListAdapter.TAG, CustomerContactEntry.class, selector, imageLoader, listener, flags);

		// Compact layout flag
		if ((flags & 0x40) > 0) {

			// Bit 0x40 picks the compact pair: flags 0x41 gives the compact row and header, while
			// flags 0x01 gives the full ones.
			mLayoutId = R.layout.list_customer_contacts_compact;
			mHeaderLayoutId = R.layout.list_selectitem_3lines_compact;
		}
		else {

			mLayoutId = R.layout.list_customer_contacts;
			mHeaderLayoutId = R.layout.list_selectitem_3lines;
		}
	}

	@Override
	public String getQuery(Bundle args) {

		return ListQueries.buildCustomerContactsQuery(args);
	}

	@Override
	public String getCountQuery(Bundle args) {

		return ListQueries.buildCustomerContactsCountQuery(args);
	}

	@Override
	public int getHeaderLayoutId(){

		return mHeaderLayoutId;
	}

	/**
	 * layoutType is ignored; every row uses the layout fixed in the constructor.
	 */
	@Override
	public int getLayoutId(int layoutType) {

		return mLayoutId;
	}

	@Override
	public int getHeaderIconId() {

		return R.drawable.ic_place_black_24dp;
	}

	@Override
	public int getHeaderTextId() {

		return R.string.select_street;
	}

	@Override
	public String getParam(){

		return "contactId";
	}
}
