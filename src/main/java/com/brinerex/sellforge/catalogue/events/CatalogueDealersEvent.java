/*
 * Event pairing an order id with a dealer id as primitive longs, so both always have a value.
 */
package com.brinerex.sellforge.catalogue.events;

public class CatalogueDealersEvent {
    private final long orderId;
    private final long dealerId;

    public CatalogueDealersEvent(long orderId, long dealerId) {
        this.orderId = orderId;
        this.dealerId = dealerId;
    }

    public long getDealerId() {
        return dealerId;
    }

    public long getOrderId() {
        return orderId;
    }
}
