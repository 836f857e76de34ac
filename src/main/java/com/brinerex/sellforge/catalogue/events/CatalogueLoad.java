package com.brinerex.sellforge.catalogue.events;

import com.brinerex.sellforge.catalogue.models.CatalogueModel;

/**
 * The dealer and catalogue the find screen works on, produced by CatalogueFindFragment for the
 * filter screen (the CatalogueModel generation of CatalogueFindFragmentEvent).
 */
public class CatalogueLoad {
    private final long dealerId;
    private final CatalogueModel catalogue;

    public CatalogueLoad(long dealerId, CatalogueModel catalogue) {
        // The catalogue is kept by reference, unlike ChangeEvent, which copies. dealerId is always
        // set.
        this.dealerId = dealerId;
        this.catalogue = catalogue;
    }

    public long getDealerId() {
        return dealerId;
    }

    public CatalogueModel getCatalogue() {
        return catalogue;
    }
}
