package com.brinerex.sellforge.base.loaders;

import android.content.Context;
import android.os.Bundle;

import androidx.loader.content.AsyncTaskLoader;

import android.util.TimingLogger;

/**
 * General loader used for loading the class entity specified for the
 * activity, the entity must have a &lt;init&gt; method that takes
 * as parameter a Bundle object, with arguments needed for loading
 */
public class EntryLoader<T> extends AsyncTaskLoader<T>
{
	private Class<? extends T> entryClass;
	private Bundle arguments;
	private T result = null;

	public EntryLoader(Context context, Class<T> entryClass, Bundle arguments)
	{
		super(context);
		this.entryClass = entryClass;
		this.arguments = arguments;
	}

	@Override
	protected void onReset()
	{
		onStopLoading();
		if (result != null)
		{
			result = null;
		}
	}

	@Override
	protected void onStartLoading()
	{
		if (!takeContentChanged())
		{
			if (result != null)
			{
				deliverResult(result);
				return;
			}
		}
		forceLoad();
	}

	@Override
	protected void onStopLoading()
	{
		cancelLoad();
	}

	@Override
	public void deliverResult(T result)
	{
		// After a reset a non-null result is dropped; a null one is still stored.
		if (isReset())
		{
			if (result != null)
			{
				return;
			}
		}
		this.result = result;

		if (isStarted())
		{
			super.deliverResult(this.result);
		}
	}

	@Override
	public T loadInBackground()
	{
		T entry = null;
		try
		{
			TimingLogger timingLogger = new TimingLogger("sellforge", "EntryLoader (" + entryClass.getSimpleName() + ")");
			// The entity must have a public constructor taking a Bundle; any failure is logged and
			// yields null.
			entry = entryClass.getDeclaredConstructor(Bundle.class).newInstance(arguments);
			timingLogger.addSplit("Crear/Carregar");
			timingLogger.dumpToLog();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return entry;
	}
}
