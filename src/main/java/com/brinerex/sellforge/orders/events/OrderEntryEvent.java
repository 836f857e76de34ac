package com.brinerex.sellforge.orders.events;

import com.brinerex.sellforge.orders.models.OrderEntry;
import com.brinerex.sellforge.orders.models.OrderLineEntry;

/**
 * Immutable event about an order. At most one of line or message is set, depending on the
 * constructor used.
 */
public class OrderEntryEvent {

    /**
     * Nothing ties a type to a constructor. For example, UPDATE_LINE can be built without a line,
     * so receivers should null-check getLine() and getMessage().
     */
    public enum Type {
        LOADED,
        RESET,
        UPDATE_HEADER,
        UPDATE_LINE,
        UPDATE_FOOTER,
        DELETE_LINE,
        MESSAGE
    }

    private final Type type;
    private final OrderEntry order;
    /**
     * Null unless the three-argument line constructor was used.
     */
    private final OrderLineEntry line;
    /**
     * Null unless the message constructor was used.
     */
    private final String message;

    /**
     * Constructor
     * @param type - type of event
     */
    public OrderEntryEvent(Type type, OrderEntry order) {
        this.type = type;
        this.order = order;
        this.line = null;
        this.message = null;
    }

    /**
     * Method to obtain the OrderLineEntry object passed to the event
     * @return - the OrderLineEntry object passed to the event
     */
    public OrderLineEntry getLine() {
        return this.line;
    }

    /**
     * Method to obtain custom message
     * @return - message set
     */
    public String getMessage() {
        return this.message;
    }

    /**
     * Method to obtain the OrderEntry object passed to the event
     * @return - the OrderEntry object passed to the event
     */
    public OrderEntry getOrder() {
        return this.order;
    }

    /**
     * Method to obtain the type of event
     * @return - the type of event
     */
    public Type getType() {
        return this.type;
    }

    /**
     * Constructor
     * @param type - type of event
     * @param order - the OrderEntry object
     * @param line - the OrderLineEntry object
     */
    public OrderEntryEvent(Type type, OrderEntry order, OrderLineEntry line) {
        this.type = type;
        this.order = order;
        this.line = line;
        this.message = null;
    }

    /**
     * Constructor
     * @param type - type of event
     * @param order - the OrderEntry object
     * @param message - passed custom message
     */
    public OrderEntryEvent(Type type, OrderEntry order, String message) {
        this.type = type;
        this.order = order;
        this.line = null;
        this.message = message;
    }

}
