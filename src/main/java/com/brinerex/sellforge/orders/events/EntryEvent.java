/*
 * Wraps one product details entry so it can be passed along as an event.
 */
package com.brinerex.sellforge.orders.events;

import com.brinerex.sellforge.orders.models.ProductDetailsHtml;

public class EntryEvent {

    private final ProductDetailsHtml entry;

    public EntryEvent(ProductDetailsHtml entry) {
        this.entry = entry;
    }

    public ProductDetailsHtml getEntry() {
        return entry;
    }
}
