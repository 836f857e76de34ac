/*
 * The last AdapterList is kept in result. onStartLoading delivers it at once and starts a new load
 * when content changed or nothing is cached. deliverResult either replaces the cached list or,
 * when appending is set, adds the new rows to it. The appending flag is recomputed after each
 * delivery from whether loadState is positive, and loadInBackground sets loadState to -1.
 */
package com.brinerex.sellforge.base.loaders;

import android.content.Context;
import android.os.Bundle;

import androidx.loader.content.AsyncTaskLoader;

import com.brinerex.sellforge.base.adapters.AdapterList;
import com.brinerex.sellforge.base.helpers.AdapterHelper;
import com.brinerex.sellforge.base.models.RecyclerListBaseObservable;

import java.util.ArrayList;

/**
 * Loads the list identified by the "adapterTag" and "arrayId" arguments
 * through AdapterHelper.
 */
public class ListLoader extends AsyncTaskLoader<AdapterList>
{
	private String adapterTag;
	private long arrayId;
	private int loadState;
	private boolean appending;
	private AdapterList result = null;

	public ListLoader(Context context, Bundle arguments)
	{
		super(context);
		loadState = 0;
		appending = false;
		adapterTag = "";
		arrayId = 0;

		if (arguments != null)
		{
			adapterTag = arguments.getString("adapterTag", "");
			arrayId = arguments.getLong("arrayId", 0);
		}
	}

	@Override
	public void onContentChanged()
	{
		super.onContentChanged();
	}

	@Override
	protected void onReset()
	{
		onStopLoading();
		// A reset clears the cache and returns loadState to its starting value, so the next
		// delivery replaces the list.
		loadState = 0;
		result = null;
	}

	@Override
	protected void onStartLoading()
	{
		if (result != null)
		{
			deliverResult(result);
		}
		// The cached list is shown first and then refreshed if a change was flagged, so the screen
		// is never empty while reloading.
		if (takeContentChanged() || result == null)
		{
			forceLoad();
		}
	}

	@Override
	protected void onStopLoading()
	{
		cancelLoad();
	}

	@Override
	public void deliverResult(AdapterList result)
	{
		if (isReset())
		{
			// After a reset, every result is dropped, including null.
			return;
		}
		if (appending)
		{
			// In appending mode the cached list grows in place, and the same list object is
			// delivered again.
			this.result.addAll(result);
		}
		else
		{
			this.result = result;
		}
		appending = loadState > 0;
		if (isStarted())
		{
			super.deliverResult(this.result);
		}
	}

	@Override
	public AdapterList loadInBackground()
	{
		ArrayList<RecyclerListBaseObservable> result = AdapterHelper.getArrayList(adapterTag, arrayId);
		loadState = -1;
		if (result != null)
		{
			return new AdapterList(result);
		}
		else
		{
			// A null list from AdapterHelper is passed on as a null result.
			return null;
		}
	}
}
