package com.brinerex.sellforge.orders.loaders;

import android.content.Context;
import android.os.Bundle;

import androidx.loader.content.AsyncTaskLoader;

import com.brinerex.sellforge.orders.models.ProductDetailsHtml;

/**
 * Loads the information page of a product in an order (its data, discounts and earlier orders)
 * from the arguments orderId, dealerId, customerId, productId, sizeId, colourId, rateId,
 * discountId, hasDealerDisc, hasCustomerDisc and hasLineDisc.
 */
public class OrderLineInfoLoader extends AsyncTaskLoader<ProductDetailsHtml> {
    private Bundle arguments;
    private ProductDetailsHtml cachedInfo = null;

    public OrderLineInfoLoader(Context context, Bundle args) {
        super(context);
        arguments = args;
    }

    /** Called when there is new data to deliver to the client. */
    @Override
    public void deliverResult(ProductDetailsHtml data) {
        // After a reset a non-null result is dropped. A null one falls through and clears the
        // cache.
        if (isReset() && data != null) {
            // The Loader has been reset; ignore the result.
            return;
        }
        cachedInfo = data;
        // While the loader is stopped the result is only cached, and onStartLoading hands it out
        // on the next start.
        if (isStarted()) {
            super.deliverResult(cachedInfo);
        }
    }

    @Override
    protected void onStartLoading() {
        // It reloads after a content change or when nothing is cached. Otherwise the cached page
        // is delivered again without a new load.
        if (takeContentChanged() || cachedInfo == null)
            forceLoad();
        else
            deliverResult(cachedInfo);
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    protected void onReset() {
        onStopLoading();
        // Dropping the cache makes the next start load again.
        cachedInfo = null;
    }

    @Override
    public ProductDetailsHtml loadInBackground() {
        // Without arguments the loader delivers null.
        if (arguments == null) {
            return null;
        }
        // Size and colour are only sent for an existing line; a missing id is 0.
        return new ProductDetailsHtml(arguments.getLong("orderId", 0),
                arguments.getLong("dealerId", 0),
                arguments.getLong("customerId", 0),
                arguments.getLong("productId", 0),
                arguments.getLong("sizeId", 0),
                arguments.getLong("colourId", 0),
                arguments.getLong("rateId", 0),
                arguments.getLong("discountId", 0),
                arguments.getBoolean("hasDealerDisc", false),
                arguments.getBoolean("hasCustomerDisc", false),
                arguments.getBoolean("hasLineDisc", false));
    }
}
