/*
 * Immutable event carrying one SizesColoursConfigEntry: the constructor stores the entry as given,
 * and getConfig returns that same reference.
 */
package com.brinerex.sellforge.orders.events;

import com.brinerex.sellforge.orders.models.SizesColoursConfigEntry;

public class SizesColoursConfigEvent {

    private final SizesColoursConfigEntry config;

    /**
     * Constructor
     * @param config - SizesColoursConfigEntry object
     */
    public SizesColoursConfigEvent(SizesColoursConfigEntry config) {
        this.config = config;
    }

    public SizesColoursConfigEntry getConfig() {
        return this.config;
    }

}
