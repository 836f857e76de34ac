/*
 * Event handing a dealer id and a catalogue configuration to the find fragment. Unlike the config
 * event, the entry is stored as passed, not cloned.
 */
package com.brinerex.sellforge.catalogue.events;

import com.brinerex.sellforge.catalogue.models.CatalogueConfigEntry;

public class CatalogueFindFragmentEvent {
    private final CatalogueConfigEntry config;
    /**
     * Declared as Long but always set from a primitive long, so it is never null.
     */
    private final Long dealerId;

    public CatalogueFindFragmentEvent(long dealerId, CatalogueConfigEntry config) {
        this.dealerId = dealerId;
        this.config = config;
    }

    public CatalogueConfigEntry getConfig() {
        return config;
    }

    public Long getDealerId() {
        return dealerId;
    }
}
