/*
 * Wraps one product variant grid so it can be passed along as an event.
 */
package com.brinerex.sellforge.orders.events;

import com.brinerex.sellforge.orders.models.ProductVariantGrid;

public class DataEvent {

    private final ProductVariantGrid item;

    public DataEvent(ProductVariantGrid item) {
        this.item = item;
    }

    public ProductVariantGrid getItem() {
        return item;
    }
}
