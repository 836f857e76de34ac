/*
 * Supplies the generic recycler list with the zone entry type, the id key, the query and count
 * query builders and one row layout. The flags are only passed on to the superclass and do not
 * change the layout here.
 */
package com.brinerex.sellforge.maintenance.adapters;

import android.os.Bundle;

import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.adapters.RecyclerListAdapter;
import com.brinerex.sellforge.base.models.RecyclerListListeners;
import com.brinerex.sellforge.base.queries.ListQueries;
import com.brinerex.sellforge.maintenance.models.ZoneEntry;
import com.brinerex.sellforge.utils.FlexibleSelector;
import com.brinerex.sellforge.utils.bitmap.ImageResizer;

public class ZonesListAdapter extends RecyclerListAdapter
{
	public static final String TAG = "ZonesListAdapter";
	
	public ZonesListAdapter( FlexibleSelector manager, ImageResizer imageSource, RecyclerListListeners.PositionListener listener, int flags )
	{
		super( TAG, ZoneEntry.class, manager, imageSource, listener, flags );
	}
	
	
	@Override
	public String getParam()
	{
		// Key under which the selected zone id is reported.
		return "zoneId";
	}

	@Override
	public String getQuery( Bundle args )
	{
		return ListQueries.buildZonesQuery( args );
	}

	@Override
	public String getCountQuery( Bundle args )
	{
		return ListQueries.buildZonesCountQuery( args );
	}

	@Override
	public int getLayoutId( int position )
	{
		// Same layout for every position, whatever the flags.
		return R.layout.list_zones;
	}
	
}
