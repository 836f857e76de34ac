/*
 * Immutable carrier pairing one DealerEntry with a createCalled flag, both final and set once by
 * the constructor without any validation.
 */
package com.brinerex.sellforge.maintenance.events;

import com.brinerex.sellforge.maintenance.models.DealerEntry;

public class DealerEntryEvent {
    private final DealerEntry dealer;
    private final boolean createCalled;

    public DealerEntryEvent(DealerEntry dealer, boolean createCalled) {
        this.dealer = dealer;
        this.createCalled = createCalled;
    }

    public DealerEntry getDealer() {
        return dealer;
    }

    public boolean isCreateCalled() {
        return createCalled;
    }
}
