/*
 * Immutable carrier pairing one DealerContactEntry with a createCalled flag; both are stored as
 * passed, with no null check, and returned unchanged by the getters.
 */
package com.brinerex.sellforge.maintenance.events;

import com.brinerex.sellforge.maintenance.models.DealerContactEntry;

public class DealerContactEntryEvent {
    private final DealerContactEntry contact;
    private final boolean createCalled;

    public DealerContactEntryEvent(DealerContactEntry contact, boolean createCalled) {
        this.contact = contact;
        this.createCalled = createCalled;
    }

    public DealerContactEntry getContact() {
        return contact;
    }

    public boolean isCreateCalled() {
        return createCalled;
    }
}
