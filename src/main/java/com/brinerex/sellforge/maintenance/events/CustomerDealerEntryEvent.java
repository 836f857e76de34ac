/*
 * Immutable carrier that pairs one CustomerDealerEntry with a createCalled flag, both fixed at
 * construction; CustomerDealerFragment's @Subscribe handler binds the relation and does not read
 * the flag.
 */
package com.brinerex.sellforge.maintenance.events;

import com.brinerex.sellforge.maintenance.models.CustomerDealerEntry;

public class CustomerDealerEntryEvent {
    private final CustomerDealerEntry relation;
    private final boolean createCalled;

    public CustomerDealerEntryEvent(CustomerDealerEntry relation, boolean createCalled) {
        this.relation = relation;
        this.createCalled = createCalled;
    }

    public CustomerDealerEntry getRelation() {
        return relation;
    }

    public boolean isCreateCalled() {
        return createCalled;
    }
}
