/*
 * Immutable event carrying one OrderLineInfoEntry: the constructor stores it as given, and getInfo
 * returns that same reference.
 */
package com.brinerex.sellforge.orders.events;

import com.brinerex.sellforge.orders.models.OrderLineInfoEntry;

public class OrderLineInfoEvent {

    private final OrderLineInfoEntry info;

    /**
     * Constructor
     * @param info - OrderLineInfoEntry object
     */
    public OrderLineInfoEvent(OrderLineInfoEntry info) {
        this.info = info;
    }

    public OrderLineInfoEntry getInfo() {
        return this.info;
    }

}
