/*
 * Immutable carrier pairing one ProductEntry with a createCalled flag; the getters return exactly
 * what the constructor received, null included.
 */
package com.brinerex.sellforge.maintenance.events;

import com.brinerex.sellforge.maintenance.models.ProductEntry;

public class ProductEntryEvent {
    private final ProductEntry product;
    private final boolean createCalled;

    public ProductEntryEvent(ProductEntry product, boolean createCalled) {
        this.product = product;
        this.createCalled = createCalled;
    }

    public ProductEntry getProduct() {
        return product;
    }

    public boolean isCreateCalled() {
        return createCalled;
    }
}
