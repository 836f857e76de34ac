/*
 * Builds the CatalogueModel for an order in the background and caches it. On restart it redelivers
 * the cached model unless content has changed, and it clears the cache on reset.
 */
package com.brinerex.sellforge.catalogue.loaders;

import android.content.Context;

import androidx.loader.content.AsyncTaskLoader;

import com.brinerex.sellforge.catalogue.models.CatalogueModel;
import com.brinerex.sellforge.orders.models.OrderEntry;

public class OrderCatalogueLoader extends AsyncTaskLoader<CatalogueModel> {

	private OrderEntry order;
	private CatalogueModel catalogue = null;

	public OrderCatalogueLoader(Context context, OrderEntry order) {
		super(context);
		this.order = order;
	}

	@Override
	public void deliverResult(CatalogueModel result) {
		setResult(result);
	}

	@Override
	public CatalogueModel loadInBackground() {
		return buildCatalogue();
	}

	public CatalogueModel buildCatalogue() {
		// Without an order the result is null, so onStartLoading keeps forcing a load on every
		// start.
		return (order != null) ? new CatalogueModel(order) : null;
	}

	public void setResult(CatalogueModel result){
		if (isReset()) {
			return;
		}

		catalogue = result;

		// The model is delivered only while started; otherwise it waits for the next start.
		if (isStarted()) {
			super.deliverResult(catalogue);
		}
	}

	@Override
	protected void onStartLoading() {
		if (!takeContentChanged()) {
			if (catalogue != null) {
				setResult(catalogue);
				return;
			}
		}

		forceLoad();
	}

	@Override
	protected void onStopLoading() {
		cancelLoad();
	}

	@Override
	protected void onReset() {
		onStopLoading();

		if (catalogue != null) {
			catalogue = null;
		}
	}

}
