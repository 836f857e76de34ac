/*
 * Supplies a product's box rows to the shared RecyclerListAdapter, with a fixed row and header
 * layout, header icon and text, and "boxId" as the parameter name. Its loader override does not
 * send a single query. Instead it builds four box-unit queries from the same arguments, stepping
 * from the given size and colour down to neither, and hands them to AdapterListLoader as one
 * multipleQuery list.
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
import com.brinerex.sellforge.maintenance.models.ProductBoxEntry;
import com.brinerex.sellforge.utils.FlexibleSelector;
import com.brinerex.sellforge.utils.bitmap.ImageResizer;

import java.util.ArrayList;

public class ProductBoxesListAdapter extends RecyclerListAdapter
{
	public static final String TAG = "ProductBoxesListAdapter";

	public ProductBoxesListAdapter(FlexibleSelector selector,
								 ImageResizer imageLoader,
								 RecyclerListListeners.PositionListener listener,
								 int flags) {

		super(ProductBoxesListAdapter.TAG, ProductBoxEntry.class, selector, imageLoader, listener, flags);
	}

	@Override
	public String getQuery(Bundle args) {
	
		return ListQueries.buildBoxUnitsQuery(args);
	}

	@Override
	public String getCountQuery(Bundle args) {
	
		return ListQueries.buildBoxesCountQuery(args);
	}

	@Override
	public AsyncTaskLoader<EntryList> getLoader(Context context, int loaderType, Bundle args) {

		ArrayList<String> list = new ArrayList<String>();
		Bundle bundle = new Bundle(args);

		setLoaderId(loaderType);
		// Drops any single queries copied from args so the loader's bundle carries only the
		// multipleQuery list.
		bundle.remove("fullQuery");
		bundle.remove("rawQuery");
		bundle.remove("countQuery");

		list.add(ListQueries.buildBoxUnitsQuery(bundle));

		// Each step edits the shared copy in place; for example, sizeId 3 and colourId 7 yield
		// queries for (3,7), (3,0), (0,7) and (0,0).
		bundle.putLong("colourId", 0L);
		list.add(ListQueries.buildBoxUnitsQuery(bundle));

		bundle.putLong("sizeId", 0L);
		// Restores the colour cleared two steps above, read from args because the copy now holds
		// 0.
		bundle.putLong("colourId", args.getLong("colourId"));
		list.add(ListQueries.buildBoxUnitsQuery(bundle));

		bundle.putLong("sizeId", 0L);
		bundle.putLong("colourId", 0L);
		list.add(ListQueries.buildBoxUnitsQuery(bundle));

		bundle.putStringArrayList("multipleQuery", list);

		return new AdapterListLoader(context, ProductBoxEntry.class, bundle);
	}

	@Override
	public int getLayoutId(int layoutType) {

		return R.layout.list_products_boxes;
	}

	@Override
	public int getHeaderLayoutId(){

		return R.layout.list_selectitem_2lines_compact;
	}

	@Override
	public int getHeaderIconId() {

		return R.drawable.ic_boxes_1_black_24dp;
	}

	@Override
	public int getHeaderTextId() {

		return R.string.select_box;
	}

	@Override
	public String getParam() {

		return "boxId";
	}
}
