/*
 * Supplies dealer rows to the shared RecyclerListAdapter, with the DealerEntry row type, list and
 * count SQL built by ListQueries from the request Bundle, a fixed header layout, icon and text,
 * and "dealerId" as the parameter name. Three constructors cover how callers wire it: around an
 * ExtendedListFragment with an extra value and an optional row layout, or from a selector, image
 * loader and flags with either a position listener or a simple item listener.
 */
package com.brinerex.sellforge.maintenance.adapters;

import android.os.Bundle;

import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.adapters.RecyclerListAdapter;
import com.brinerex.sellforge.base.dialog.ExtendedListFragment;
import com.brinerex.sellforge.base.models.RecyclerListListeners;
import com.brinerex.sellforge.base.queries.ListQueries;
import com.brinerex.sellforge.maintenance.models.DealerEntry;
import com.brinerex.sellforge.utils.FlexibleSelector;
import com.brinerex.sellforge.utils.bitmap.ImageResizer;

public class DealersListAdapter extends RecyclerListAdapter {

	public static final String TAG = "DealersListAdapter";

	/**
	 * Only the fragment constructor can replace this, and a layoutId of 0 keeps the default.
	 */
	private int mLayoutId = R.layout.list_dealers;

	public DealersListAdapter(ExtendedListFragment fragment, int extra, int layoutId) {

		super(DealersListAdapter.TAG, DealerEntry.class, fragment, extra);

		if (layoutId != 0) {

			mLayoutId = layoutId;
		}
	}

	public DealersListAdapter(FlexibleSelector selector,
							  ImageResizer imageLoader,
							  RecyclerListListeners.PositionListener listener,
							  int flags) {

		super(DealersListAdapter.TAG, DealerEntry.class, selector, imageLoader, listener, flags);
	}

	public DealersListAdapter(FlexibleSelector selector,
							  ImageResizer imageLoader,
							  RecyclerListListeners.SimpleItemListener listener,
							  int flags) {

		super(DealersListAdapter.TAG, DealerEntry.class, selector, imageLoader, listener, flags);
	}

	@Override
	public String getQuery(Bundle args) {

		return ListQueries.buildDealersQuery(args);
	}

	@Override
	public String getCountQuery(Bundle args) {

		return ListQueries.buildDealersCountQuery(args);
	}

	/**
	 * layoutType is ignored.
	 */
	@Override
	public int getLayoutId(int layoutType) {

		return mLayoutId;
	}

	@Override
	public int getHeaderIconId() {

		return R.drawable.ic_business_center_black_24dp;
	}

	@Override
	public int getHeaderLayoutId(){

		return R.layout.list_selectitem_3lines;
	}

	@Override
	public int getHeaderTextId() {

		return R.string.select_dealer;
	}

	@Override
	public String getParam(){

		return "dealerId";
	}
}
