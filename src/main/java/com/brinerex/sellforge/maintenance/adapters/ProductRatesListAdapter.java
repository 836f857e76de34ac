/*
 * Supplies a product's rate rows to the shared RecyclerListAdapter, with a fixed row and header
 * layout, header icon and text, and "rateId" as the parameter name. Its loader override copies the
 * arguments and adds display settings from AppUtils.settings. It then builds four rate queries
 * that step from the given size and colour down to neither, passing them to AdapterListLoader as
 * one multipleQuery list.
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
import com.brinerex.sellforge.maintenance.models.ProductRateEntry;
import com.brinerex.sellforge.utils.FlexibleSelector;
import com.brinerex.sellforge.utils.bitmap.ImageResizer;
import com.brinerex.sellforge.utils.AppUtils;

import java.util.ArrayList;

public class ProductRatesListAdapter extends RecyclerListAdapter
{
	public static final String TAG = "ProductRatesListAdapter";

	public ProductRatesListAdapter(FlexibleSelector selector,
								   ImageResizer imageLoader,
								   RecyclerListListeners.PositionListener listener,
								   int flags) {

		super(ProductRatesListAdapter.TAG, ProductRateEntry.class, selector, imageLoader, listener, flags);
	}

	@Override
	public String getQuery(Bundle args) {
	
		return ListQueries.buildRatesQuery(args);
	}

	@Override
	public String getCountQuery(Bundle args) {
	
		return ListQueries.buildRatesPricesCountQuery(args);
	}

	@Override
	public AsyncTaskLoader<EntryList> getLoader(Context context, int loaderType, Bundle args) {

		ArrayList<String> list = new ArrayList<String>();
		Bundle bundle = new Bundle(args);

		setLoaderId(loaderType);

		// Settings are read when the loader is created, so a later change applies only from the
		// next getLoader call.
		bundle.putBoolean("showPrice", AppUtils.settings.showRatePrice);

		// Attach useful app settings
		if (bundle.getBoolean("fromCatalogue")) {

			// Only catalogue requests get zeroPrice and incrementPrice; a missing fromCatalogue
			// key reads as false.
			bundle.putBoolean("zeroPrice", AppUtils.settings.zeroPrice);
			bundle.putInt("incrementPrice", AppUtils.settings.incrementPrice);
		}

		// Clears single queries copied from args so only the multipleQuery list reaches the
		// loader.
		bundle.remove("fullQuery");
		bundle.remove("rawQuery");
		bundle.remove("countQuery");

		list.add(ListQueries.buildRatesQuery(bundle));

		// The copy is edited in place; for example, sizeId 3 and colourId 7 give queries for
		// (3,7), (3,0), (0,7) and (0,0), with the colour restored from args at the third step.
		bundle.putLong("colourId", 0L);
		list.add(ListQueries.buildRatesQuery(bundle));

		bundle.putLong("sizeId", 0L);
		bundle.putLong("colourId", args.getLong("colourId"));
		list.add(ListQueries.buildRatesQuery(bundle));

		bundle.putLong("sizeId", 0L);
		bundle.putLong("colourId", 0L);
		list.add(ListQueries.buildRatesQuery(bundle));

		bundle.putStringArrayList("multipleQuery", list);

		return new AdapterListLoader(context, ProductRateEntry.class, bundle);
	}

	@Override
	public int getLayoutId(int layoutType) {

		return R.layout.list_products_rates;
	}

	@Override
	public int getHeaderLayoutId(){

		return R.layout.list_selectitem_2lines_compact;
	}

	@Override
	public int getHeaderIconId() {

		return R.drawable.ic_cash_multiple_black_24dp;
	}

	@Override
	public int getHeaderTextId() {

		return R.string.select_rate;
	}

	@Override
	public String getParam(){

		return "rateId";
	}
}
