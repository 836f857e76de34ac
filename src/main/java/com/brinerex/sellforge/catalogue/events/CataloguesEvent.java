package com.brinerex.sellforge.catalogue.events;

import com.brinerex.sellforge.catalogue.models.ProductCatalogueIndex;

/**
 * The navigation index of the open catalogue (roots, subroots and their grid positions), for the
 * roots screen (the ProductCatalogueIndex generation of CatalogueNavigateEvent).
 */
public class CataloguesEvent {
    private final ProductCatalogueIndex catalogue;

    public CataloguesEvent(ProductCatalogueIndex catalogue) {
        // The index is kept by reference; the sender and receivers share one object.
        this.catalogue = catalogue;
    }

    public ProductCatalogueIndex getCatalogue() {
        return catalogue;
    }
}
