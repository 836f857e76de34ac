/*
 * Builds a ProductCatalogueIndex from an order and catalogue model in the background and keeps the
 * last one. It redelivers that index on restart unless content has changed, and drops it on reset.
 */
package com.brinerex.sellforge.catalogue.loaders;

import android.content.Context;

import androidx.loader.content.AsyncTaskLoader;

import com.brinerex.sellforge.catalogue.models.CatalogueModel;
import com.brinerex.sellforge.catalogue.models.ProductCatalogueIndex;
import com.brinerex.sellforge.orders.models.OrderEntry;

public class CatalogueSummaryLoader extends AsyncTaskLoader<ProductCatalogueIndex> {

	private OrderEntry order;
	private CatalogueModel spec;
	private ProductCatalogueIndex summary = null;

	public CatalogueSummaryLoader(Context context, OrderEntry order, CatalogueModel spec) {
		super(context);
		this.order = order;
		this.spec = spec;
	}

	@Override
	public void deliverResult(ProductCatalogueIndex result) {
		setResult(result);
	}

	@Override
	public ProductCatalogueIndex loadInBackground() {
		return buildSummary();
	}

	public ProductCatalogueIndex buildSummary() {
		return new ProductCatalogueIndex(order, spec);
	}

	public void setResult(ProductCatalogueIndex result) {
		// Results that arrive after a reset are discarded.
		if (isReset()) {
			return;
		}

		summary = result;

		// While stopped, the index is only kept, and onStartLoading delivers it later.
		if (isStarted()) {
			super.deliverResult(summary);
		}
	}

	@Override
	protected void onStartLoading() {
		// A cached index is reused only when no content change is pending; otherwise it is
		// rebuilt.
		if (!takeContentChanged()) {
			if (summary != null) {
				setResult(summary);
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

		if (summary != null) {
			summary = null;
		}
	}
}
