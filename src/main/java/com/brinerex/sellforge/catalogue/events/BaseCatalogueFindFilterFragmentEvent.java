/*
 * Event that carries its own copy of the catalogue filters, taken when the event is built, so
 * later edits to the caller's filters do not change it.
 */
package com.brinerex.sellforge.catalogue.events;

import com.brinerex.sellforge.catalogue.CatalogueHelper;

public class BaseCatalogueFindFilterFragmentEvent {
    private final CatalogueHelper.CatalogueFilters filters;

    public BaseCatalogueFindFilterFragmentEvent(CatalogueHelper.CatalogueFilters filters) {
        // clone is called directly, so filters must not be null.
        this.filters = filters.clone();
    }

    public CatalogueHelper.CatalogueFilters getFilters() {
        return filters;
    }
}
