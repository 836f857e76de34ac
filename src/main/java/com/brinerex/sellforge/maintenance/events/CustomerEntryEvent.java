/*
 * Immutable carrier pairing one CustomerEntry with a createCalled flag; both values are set once
 * in the constructor and handed back unchanged by the getters.
 */
package com.brinerex.sellforge.maintenance.events;

import com.brinerex.sellforge.maintenance.models.CustomerEntry;

public class CustomerEntryEvent {
    private final CustomerEntry customer;
    private final boolean createCalled;

    public CustomerEntryEvent(CustomerEntry customer, boolean createCalled) {
        this.customer = customer;
        this.createCalled = createCalled;
    }

    public CustomerEntry getCustomer() {
        return customer;
    }

    public boolean isCreateCalled() {
        return createCalled;
    }
}
