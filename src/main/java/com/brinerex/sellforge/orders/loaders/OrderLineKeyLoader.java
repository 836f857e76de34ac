/*
 * Builds a ProductVariantGrid on a background thread from the dealer, customer and product ids in
 * the Bundle, each defaulting to 0, and caches it across starts. Every result, including the one
 * from loadInBackground, passes through setResult, which stores it and hands it on only while the
 * loader is started.
 */
package com.brinerex.sellforge.orders.loaders;

import android.content.Context;
import android.os.Bundle;

import androidx.loader.content.AsyncTaskLoader;

import com.brinerex.sellforge.orders.models.ProductVariantGrid;

public class OrderLineKeyLoader extends AsyncTaskLoader<ProductVariantGrid> {

    private Bundle args = null;
    private ProductVariantGrid key = null;

    @Override
    public void deliverResult(ProductVariantGrid data) {
        setResult(data);
    }

    @Override
    public ProductVariantGrid loadInBackground() {
        return loadKey();
    }

    public OrderLineKeyLoader(Context context, Bundle extras) {
        super(context);

        this.args = extras;
    }

    public ProductVariantGrid loadKey() {
        ProductVariantGrid key = null;

        if (args != null) {
            long dealerId = args.getLong("dealerId", 0);
            long customerId = args.getLong("customerId", 0);
            long productId = args.getLong("productId", 0);

            key = new ProductVariantGrid(dealerId, customerId, productId);
        }

        return key;
    }

    public void setResult(ProductVariantGrid data) {
        // While reset, a non-null result is dropped so a late background load cannot refill the
        // cache, but null is still stored.
        if (isReset() && data != null) {
            return;
        }
        key = data;

        if (isStarted()) {
            super.deliverResult(key);
        }

    }

    @Override
    protected void onStartLoading() {
        // Reloads when content changed or nothing is cached; otherwise redelivers the cached grid
        // without building it again.
        if (takeContentChanged() || key == null) forceLoad();
        else setResult(key);
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    protected void onReset() {
        onStopLoading();
        if (key != null) {
            key = null;
        }
    }
}
