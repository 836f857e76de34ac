/*
 * Supplies product rows to the shared RecyclerListAdapter, with the ProductEntry row type, list
 * and count SQL built by ListQueries from the request Bundle, and "productId" as the parameter
 * name. Its four constructors differ in how they are wired and in the row layout they leave in
 * mLayoutId, which getLayoutId returns for every layout type.
 */
package com.brinerex.sellforge.maintenance.adapters;

import android.os.Bundle;

import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.adapters.RecyclerListAdapter;
import com.brinerex.sellforge.base.dialog.ExtendedListFragment;
import com.brinerex.sellforge.base.models.RecyclerListListeners;
import com.brinerex.sellforge.base.queries.ListQueries;
import com.brinerex.sellforge.maintenance.models.ProductEntry;
import com.brinerex.sellforge.utils.FlexibleSelector;
import com.brinerex.sellforge.utils.bitmap.ImageResizer;

public class ProductsListAdapter extends RecyclerListAdapter
{
	public static final String TAG = "ProductsListAdapter";

	private int mLayoutId = R.layout.list_products;

	public ProductsListAdapter(ExtendedListFragment fragment, int extra, int layoutId) {

		super(ProductsListAdapter.TAG, ProductEntry.class, fragment, extra);

		// In the fragment form a layoutId of 0 keeps list_products.
		if (layoutId != 0) {

			mLayoutId = layoutId;
		}
	}

	public ProductsListAdapter(FlexibleSelector selector,
							   ImageResizer imageLoader,
							   RecyclerListListeners.PositionListener listener,
							   int flags) {

		super(ProductsListAdapter.TAG, ProductEntry.class, selector, imageLoader, listener, flags);

		// Both listener-only forms fix the row to list_products.
		mLayoutId = R.layout.list_products;
	}

	public ProductsListAdapter(FlexibleSelector selector,
							   ImageResizer imageLoader,
							   RecyclerListListeners.SimpleItemListener listener,
							   int flags) {

		super(ProductsListAdapter.TAG, ProductEntry.class, selector, imageLoader, listener, flags);

		mLayoutId = R.layout.list_products;
	}

	public ProductsListAdapter(FlexibleSelector selector,
							   ImageResizer imageLoader,
							   RecyclerListListeners.SimpleItemListener listener,
							   int flags,
							   int layoutId) {

		// There is no zero check here: whatever layoutId the caller passes, including 0, becomes
		// the row layout.
		super(ProductsListAdapter.TAG, ProductEntry.class, selector, imageLoader, listener, flags);

		mLayoutId = layoutId;
	}

	@Override
	public String getQuery(Bundle args) {

		return ListQueries.buildProductsQuery(args);
	}

	@Override
	public String getCountQuery(Bundle args) {

		return ListQueries.buildProductsCountQuery(args);
	}

	@Override
	public int getLayoutId(int layoutType) {

		return mLayoutId;
	}

	@Override
	public String getParam(){

		return "productId";
	}
}
