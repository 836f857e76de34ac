package com.brinerex.sellforge.orders.loaders;

import android.content.Context;
import android.os.Bundle;

import androidx.loader.content.AsyncTaskLoader;

import com.brinerex.sellforge.orders.models.SizesColoursConfigEntry;

/**
 * Loads the size/colour configuration for a dealer, customer and product.
 */
public class SizesColoursConfigLoader  extends AsyncTaskLoader<SizesColoursConfigEntry> {
    private Bundle arguments;
    private SizesColoursConfigEntry cachedConfig = null;

    public SizesColoursConfigLoader(Context context, Bundle args) {
        super(context);
        arguments = args;
    }


    /** Called when there is new data to deliver to the client. */
    @Override
    public void deliverResult(SizesColoursConfigEntry data) {
        // Drops only non-null results after reset; null still clears the cache.
        if (isReset() && data != null) {
            // The Loader has been reset; ignore the result.
            return;
        }
        cachedConfig = data;
        if (isStarted()) {
            super.deliverResult(cachedConfig);
        }
    }


    /**
     * Handles a request to start the Loader.
     */
    @Override protected void onStartLoading() {
        // Loads on first start or after a content change, else reuses the cached configuration.
        if (takeContentChanged() || cachedConfig == null)
            forceLoad();
        else
            deliverResult(cachedConfig);
    }


    /**
     * Handles a request to stop the Loader.
     */
    @Override
    protected void onStopLoading() {
        cancelLoad();
    }


    /**
     * Handles a request to completely reset the Loader.
     */
    @Override
    protected void onReset() {
        onStopLoading();
        if (cachedConfig != null)
            cachedConfig = null;
    }


    @Override
    public SizesColoursConfigEntry loadInBackground() {
        if (arguments != null) {
            // Any missing id defaults to 0 and is passed to the entry unchanged.
            long dealerId = arguments.getLong("dealerId", 0);
            long customerId = arguments.getLong("customerId", 0);
            long productId = arguments.getLong("productId", 0);

            return new SizesColoursConfigEntry(dealerId, customerId, productId);
        }
        // Null args give a null configuration.
        return null;
    }
}
