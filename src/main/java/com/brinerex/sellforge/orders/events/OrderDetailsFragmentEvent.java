package com.brinerex.sellforge.orders.events;

/**
 * Immutable. Each constructor fills at most one of id or ids; the other stays 0 or null.
 */
public class OrderDetailsFragmentEvent {

    public enum Type {
        LINES_LOADED,
        LINES_RESET,
        LINE_CLICK,
        LINE_LONGCLICK,
        LINES_DELETE,
        FAB
    }

    /**
     * 0 means "no single ID given", so a real ID of 0 cannot be told apart from it.
     */
    private final long id;
    /**
     * Null unless the array constructor was used. It is stored as passed, not copied.
     */
    private final long[] ids;
    private final Type type;

    /**
     * Constructor
     * @param type - type of event
     */
    public OrderDetailsFragmentEvent(final Type type) {
        this.type = type;
        this.ids = null;
        this.id = 0;
    }

    /**
     * Method to obtain IDs
     * @return - single ID
     */
    public long getId() {
        return this.id;
    }

    /**
     * Method to obtain IDs
     * @return - array of IDs
     */
    public long[] getIds() {
        return this.ids;
    }

    /**
     * Method to obtain type of event
     * @return - type of event
     */
    public Type getType() {
        return this.type;
    }

    /**
     * Constructor
     * @param type - type of event
     * @param ids - IDs to be passed
     */
    public OrderDetailsFragmentEvent(final Type type, final long[] ids) {
        this.type = type;
        this.ids = ids;
        this.id = 0;
    }

    /**
     * Constructor
     * @param type - type of event
     * @param id - single ID
     */
    public OrderDetailsFragmentEvent(final Type type, final long id) {
        this.type = type;
        this.ids = null;
        this.id = id;
    }

}
