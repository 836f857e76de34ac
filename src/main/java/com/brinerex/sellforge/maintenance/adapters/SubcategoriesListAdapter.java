/*
 * Supplies the generic recycler list with the subcategory entry type, the id key, the query and
 * count query builders and one row layout. Unlike the rate, series and shipping lists, it keeps no
 * header layout fields, and the flags go only to the superclass.
 */
package com.brinerex.sellforge.maintenance.adapters;

import android.os.Bundle;

import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.adapters.RecyclerListAdapter;
import com.brinerex.sellforge.base.models.RecyclerListListeners;
import com.brinerex.sellforge.base.queries.ListQueries;
import com.brinerex.sellforge.maintenance.models.SubcategoryEntry;
import com.brinerex.sellforge.utils.FlexibleSelector;
import com.brinerex.sellforge.utils.bitmap.ImageResizer;

public class SubcategoriesListAdapter extends RecyclerListAdapter
{
	public static final String TAG = "SubcategoriesListAdapter";
	
	public SubcategoriesListAdapter( FlexibleSelector manager, ImageResizer imageSource, RecyclerListListeners.PositionListener listener, int flags )
	{
		super( TAG, SubcategoryEntry.class, manager, imageSource, listener, flags );
	}
	
	
	@Override
	public String getParam()
	{
		// Key under which the selected subcategory id is reported.
		return "subcategoryId";
	}

	@Override
	public String getQuery( Bundle args )
	{
		return ListQueries.buildSubcategoriesQuery( args );
	}

	@Override
	public String getCountQuery( Bundle args )
	{
		return ListQueries.buildSubcategoriesCountQuery( args );
	}

	@Override
	public int getLayoutId( int position )
	{
		// Same layout for every position, whatever the flags.
		return R.layout.list_subcategories;
	}
	
}
