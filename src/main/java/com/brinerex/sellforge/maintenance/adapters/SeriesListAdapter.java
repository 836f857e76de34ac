/*
 * Supplies the generic recycler list with what it needs to list series entries: the id key, the
 * query and count query builders, the row and header layouts, and the header text and icon. The
 * flags passed to the constructor decide between compact and full layouts once, and the getters
 * hand back those fixed choices.
 */
package com.brinerex.sellforge.maintenance.adapters;

import android.os.Bundle;

import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.adapters.RecyclerListAdapter;
import com.brinerex.sellforge.base.models.RecyclerListListeners;
import com.brinerex.sellforge.base.queries.ListQueries;
import com.brinerex.sellforge.maintenance.models.SerieEntry;
import com.brinerex.sellforge.utils.FlexibleSelector;
import com.brinerex.sellforge.utils.bitmap.ImageResizer;

public class SeriesListAdapter extends RecyclerListAdapter
{
	public static final String TAG = "SeriesListAdapter";
	/**
	 * Row layout fixed at construction; it does not vary by position.
	 */
	private final int mLayoutId;
	private final int mHeaderLayoutId;

	
	public SeriesListAdapter( FlexibleSelector manager, ImageResizer imageSource, RecyclerListListeners.PositionListener listener, int flags )
	{
		super( TAG, SerieEntry.class, manager, imageSource, listener, flags );
		// 0x40: compact layout flag
		if ( 0 < ( flags & 0x40 ) ) {
            mLayoutId = R.layout.list_series_compact;
            mHeaderLayoutId = R.layout.list_selectitem_1line;
		} else {
            mLayoutId = R.layout.list_series;
            mHeaderLayoutId = R.layout.list_selectitem_2lines_compact;
		}
	}
	
	
	@Override
	public String getParam()
	{
		// Key under which the selected series id is reported.
		return "serieId";
	}

	@Override
	public String getQuery( Bundle args )
	{
		// Both queries are built from the same args, so the count matches the listed rows only
		// while the two builders filter alike.
		return ListQueries.buildSeriesQuery( args );
	}

	@Override
	public String getCountQuery( Bundle args )
	{
		return ListQueries.buildSeriesCountQuery( args );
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
		return R.string.select_serie;
	}

	@Override
	public int getHeaderIconId()
	{
		return R.drawable.ic_menu_serie_black_24dp;
	}

}
