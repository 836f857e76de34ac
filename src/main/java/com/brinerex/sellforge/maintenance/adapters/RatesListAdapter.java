/*
 * Supplies the generic recycler list with what it needs to show rate entries: the id key, the
 * query builders, the row and header layouts, and the header text and icon. The constructor picks
 * the row and header layouts once from the flags, and the getters hand those fixed values back.
 * getLoader turns the caller's arguments into loader parameters. It uses one query with its count
 * query, or a list of two queries when both a dealer id and a customer id are set.
 */
package com.brinerex.sellforge.maintenance.adapters;

import android.content.Context;
import android.os.Bundle;

import androidx.loader.content.AsyncTaskLoader;

import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.adapters.EntryList;
import com.brinerex.sellforge.base.adapters.RecyclerListAdapter;
import com.brinerex.sellforge.base.loader.AdapterListLoader;
import com.brinerex.sellforge.base.models.RecyclerListListeners;
import com.brinerex.sellforge.base.queries.ListQueries;
import com.brinerex.sellforge.maintenance.models.RateEntry;
import com.brinerex.sellforge.utils.FlexibleSelector;
import com.brinerex.sellforge.utils.bitmap.ImageResizer;

import java.util.ArrayList;

public class RatesListAdapter extends RecyclerListAdapter
{
	public static final String TAG = "RatesListAdapter";
	/**
	 * Row layout chosen once in the constructor; every position gets the same one.
	 */
	private final int mLayoutId;
	private final int mHeaderLayoutId;

	
	public RatesListAdapter( FlexibleSelector manager, ImageResizer imageSource, RecyclerListListeners.PositionListener listener, int flags )
	{
		super( TAG, RateEntry.class, manager, imageSource, listener, flags );
		// 0x40: compact layout flag
        if ( 0 < ( flags & 0x40 ) ) {
            mLayoutId = R.layout.list_rates_compact;
            mHeaderLayoutId = R.layout.list_selectitem_1line;
		} else {
            mLayoutId = R.layout.list_rates;
            mHeaderLayoutId = R.layout.list_selectitem_2lines_compact;
		}
	}
	
	
	@Override
	public String getParam()
	{
		return "rateId";
	}

	@Override
	public String getQuery( Bundle args )
	{
		return ListQueries.buildRatesPricesQuery( args );
	}

	@Override
	public String getCountQuery( Bundle args )
	{
		return ListQueries.buildRatesPricesCountQuery( args );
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
		return R.string.select_rate;
	}

	@Override
	public int getHeaderIconId()
	{
		return R.drawable.ic_cash_multiple_black_24dp;
	}

	@Override
	public AsyncTaskLoader<EntryList> getLoader( Context context, int id, Bundle args )
	{
		ArrayList<String> qqArray = new ArrayList<String>();
		// Working on a copy means removing customerId below leaves the caller's args unchanged; an
		// absent id reads as 0 from getLong.
		Bundle params = new Bundle( args );
		long customerId = args.getLong( "customerId" );
		long dealerId = args.getLong( "dealerId" );
		setLoaderId( id );
		// A zero or missing id on either side falls through to the single-query branch.
		if ( dealerId != 0 && customerId != 0 )
		{
			// Customer rates
			qqArray.add( ListQueries.buildRatesPricesQuery( params ) );
			// All rates
			params.remove( "customerId" );
			qqArray.add( ListQueries.buildRatesPricesQuery( params ) );
			
			// Overwrites any rawQuery or countQuery copied from args, so only the two-query list
			// is filled in.
			params.putString( "rawQuery", "" );
			params.putString( "countQuery", "" );
			params.putStringArrayList( "multipleQuery", qqArray );
		}
		else
		{
			// getQuery and getCountQuery read the original args, which hold the same values as the
			// copy here.
			params.putString( "rawQuery", getQuery( args ) );
			params.putString( "countQuery", getCountQuery( args ) );
		}

		return new AdapterListLoader( context, RateEntry.class, params );

	}
}
