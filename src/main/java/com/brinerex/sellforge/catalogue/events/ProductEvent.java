package com.brinerex.sellforge.catalogue.events;

import com.brinerex.sellforge.catalogue.models.ProductCatalogueIndex;

/**
 * The product index of the open catalogue, for the grid (positions of products, compositions and
 * roots).
 */
public class ProductEvent {
    private final ProductCatalogueIndex product;

    public ProductEvent(ProductCatalogueIndex product) {
        // The sender's index object is kept; no copy is made.
        this.product = product;
    }

    public ProductCatalogueIndex getProduct() {
        return product;
    }
}
