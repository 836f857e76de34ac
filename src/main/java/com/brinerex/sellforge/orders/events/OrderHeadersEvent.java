package com.brinerex.sellforge.orders.events;

/**
 * The count is required for every type, including RESET and CLICK. Its meaning for those types
 * depends on the sender.
 */
public class OrderHeadersEvent {

    public enum Type {
        LOADED,
        RESET,
        CLICK
    }

    private final Type type;
    private final int count;

    /**
     * Constructor
     * @param type - type of event
     * @param count - number of loaded records
     */
    public OrderHeadersEvent(final Type type, final int count) {
        this.type = type;
        this.count = count;
    }

    /**
     * Method to obtain the number of loaded records
     * @return - number of loaded records
     */
    public int getCount() {
        return this.count;
    }

    /**
     * Method to obtain the type of event
     * @return - type of event
     */
    public Type getType() {
        return this.type;
    }

}
