/*
 * Immutable carrier that pairs one CustomerContactEntry with a createCalled flag, both fixed at
 * construction; CustomerContactFragment's @Subscribe handler takes it and binds only the contact.
 */
package com.brinerex.sellforge.maintenance.events;

import com.brinerex.sellforge.maintenance.models.CustomerContactEntry;

public class CustomerContactEntryEvent {
    private final CustomerContactEntry contact;
    private final boolean createCalled;

    public CustomerContactEntryEvent(CustomerContactEntry contact, boolean createCalled) {
        this.contact = contact;
        this.createCalled = createCalled;
    }

    public CustomerContactEntry getContact() {
        return contact;
    }

    public boolean isCreateCalled() {
        return createCalled;
    }
}
