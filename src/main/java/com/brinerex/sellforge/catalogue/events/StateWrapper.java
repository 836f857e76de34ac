package com.brinerex.sellforge.catalogue.events;

import com.brinerex.sellforge.catalogue.CatalogueClickPayload;

/**
 * A navigation click the grid has resolved to a position; the catalogue screen keeps these as
 * its history.
 */
public class StateWrapper {
    private final CatalogueClickPayload payload;

    public StateWrapper(CatalogueClickPayload payload) {
        // The payload is kept as given; null is accepted.
        this.payload = payload;
    }

    public CatalogueClickPayload getPayload() {
        return payload;
    }
}
