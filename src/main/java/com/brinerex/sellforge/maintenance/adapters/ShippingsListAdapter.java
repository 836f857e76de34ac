/*
 * Supplies the generic recycler list with what it needs to list shipping entries: the id key, the
 * query and count query builders, the row and header layouts, and the header text and icon. The
 * constructor settles the compact or full layouts once from the flags, and the getters return
 * those fixed choices.
 */
package com.brinerex.sellforge.maintenance.adapters;

import android.os.Bundle;

import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.adapters.RecyclerListAdapter;
import com.brinerex.sellforge.base.models.RecyclerListListeners;
import com.brinerex.sellforge.base.queries.ListQueries;
import com.brinerex.sellforge.maintenance.models.ShippingEntry;
import com.brinerex.sellforge.utils.FlexibleSelector;
import com.brinerex.sellforge.utils.bitmap.ImageResizer;

public class ShippingsListAdapter extends RecyclerListAdapter
{
	public static final String TAG = "ShippingsListAdapter";
	/**
	 * Row layout fixed at construction; every position uses it.
	 */
	private final int mLayoutId;
	private final int mHeaderLayoutId;
	
	public ShippingsListAdapter( FlexibleSelector manager, ImageResizer imageSource, RecyclerListListeners.PositionListener listener, int flags )
	{
		super( TAG, ShippingEntry.class, manager, imageSource, listener, flags );
		// 0x40: compact layout flag
        if ( 0 < ( flags & 0x40 ) ) {
            mLayoutId = R.layout.list_shippings_compact;
            mHeaderLayoutId = R.layout.list_selectitem_1line;
		} else {
            mLayoutId = R.layout.list_shippings;
            mHeaderLayoutId = R.layout.list_selectitem_2lines_compact;
		}
	}
	
	
	@Override
	public String getParam()
	{
		// Key under which the selected shipping id is reported.
		return "shippingId";
	}

	@Override
	public String getQuery( Bundle args )
	{
		return ListQueries.buildShippingsQuery( args );
	}

	@Override
	public String getCountQuery( Bundle args )
	{
		return ListQueries.buildShippingsCountQuery( args );
	}

	@Override
	public int getLayoutId( int position )
	{
        return mLayoutId;
	}
	
	@Override
	public int getHeaderLayoutId() {
		return mHeaderLayoutId;
	}
	
	@Override
	public int getHeaderTextId()
	{
		return R.string.select_shipping;
	}

	@Override
	public int getHeaderIconId()
	{
		// Same icon as the rates list.
		return R.drawable.ic_cash_multiple_black_24dp;
	}

}
