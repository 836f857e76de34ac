/*
 * Builds a CatalogueNavigateEntry from an order and its config on a background thread, caching the
 * result as the config loader does. The cached entry is delivered again on restart, a pending
 * content change forces a rebuild, and reset clears the cache.
 */
package com.brinerex.sellforge.catalogue.loaders;

import android.content.Context;

import androidx.loader.content.AsyncTaskLoader;

import com.brinerex.sellforge.catalogue.models.CatalogueConfigEntry;
import com.brinerex.sellforge.catalogue.models.CatalogueNavigateEntry;
import com.brinerex.sellforge.orders.models.OrderEntry;

public class CatalogueNavigateLoader extends AsyncTaskLoader<CatalogueNavigateEntry>
{
	private OrderEntry             order;
	private CatalogueConfigEntry   config;
	private CatalogueNavigateEntry navigate = null;

	public CatalogueNavigateLoader (Context context, OrderEntry order, CatalogueConfigEntry config)
	{
		super(context);

		this.order = order;
		this.config = config;
	}

	@Override protected void onReset()
	{
		onStopLoading();

		if (navigate != null)
		{
			navigate = null;
		}
	}

	@Override protected void onStartLoading()
	{
		if (!takeContentChanged() && navigate != null)
		{
			deliverResult(navigate);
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

	@Override public void deliverResult (CatalogueNavigateEntry data)
	{
		if (isReset())
		{
			return;
		}

		navigate = data;

		if (isStarted())
		{
			super.deliverResult(navigate);
		}
	}

	@Override public CatalogueNavigateEntry loadInBackground()
	{
		// The order and config given to the constructor are passed as they are, and a new entry is
		// built on every background load.
		return new CatalogueNavigateEntry(order, config);
	}
}
