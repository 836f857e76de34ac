/*
 * Builds a CatalogueConfigEntry from an order on a background thread and caches it. When the
 * loader restarts, it hands back the cached entry instead of building again, unless a content
 * change is pending.
 */
package com.brinerex.sellforge.catalogue.loaders;

import android.content.Context;

import androidx.loader.content.AsyncTaskLoader;

import com.brinerex.sellforge.catalogue.models.CatalogueConfigEntry;
import com.brinerex.sellforge.orders.models.OrderEntry;

public class CatalogueConfigLoader extends AsyncTaskLoader<CatalogueConfigEntry>
{
	private OrderEntry           order;
	private CatalogueConfigEntry config = null;

	public CatalogueConfigLoader (Context context, OrderEntry order)
	{
		super(context);

		this.order = order;
	}

	@Override protected void onReset()
	{
		onStopLoading();

		if (config != null)
		{
			config = null;
		}
	}

	@Override protected void onStartLoading()
	{
		// Reuses the cache only when no content change is pending; takeContentChanged also clears
		// that flag, so the next start can reuse the result.
		if (!takeContentChanged() && config != null)
		{
			deliverResult(config);
		}
		else
		{
			forceLoad();
		}
	}

	@Override protected void onStopLoading()
	{
		cancelLoad();
	}

	@Override public void deliverResult (CatalogueConfigEntry data)
	{
		// A result arriving after reset is dropped and not cached.
		if (isReset())
		{
			return;
		}

		config = data;

		if (isStarted())
		{
			super.deliverResult(config);
		}
	}

	@Override public CatalogueConfigEntry loadInBackground()
	{
		return (order != null) ? new CatalogueConfigEntry(order) : null;
	}
}
