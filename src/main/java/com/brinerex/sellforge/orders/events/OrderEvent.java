/*
 * Carries an order-level change: a kind, the order it concerns, and either one affected line or a
 * message. The constructor chosen decides which extra is present, and the other stays null.
 */
package com.brinerex.sellforge.orders.events;

import com.brinerex.sellforge.orders.models.OrderEntry;
import com.brinerex.sellforge.orders.models.OrderLine2;

public class OrderEvent {

    private final Kind kind;
    private final OrderEntry order;
    private final OrderLine2 line;
    private final String message;

    public OrderEvent(Kind kind, OrderEntry order) {
        this.kind = kind;
        this.order = order;
        this.line = null;
        this.message = null;
    }

    /**
     * Only this form sets line, which suits the UPDATE_LINE and DELETE_LINE kinds.
     */
    public OrderEvent(Kind kind, OrderEntry order, OrderLine2 line) {
        this.kind = kind;
        this.order = order;
        this.line = line;
        this.message = null;
    }

    /**
     * Only this form sets message, which suits the MESSAGE kind.
     */
    public OrderEvent(Kind kind, OrderEntry order, String message) {
        this.kind = kind;
        this.order = order;
        this.line = null;
        this.message = message;
    }

    public Kind getKind() {
        return kind;
    }

    public OrderEntry getOrder() {
        return order;
    }

    public OrderLine2 getLine() {
        return line;
    }

    public String getMessage() {
        return message;
    }

    public enum Kind {
        LOADED, RESET, UPDATE_HEADER, UPDATE_LINE, UPDATE_FOOTER, DELETE_LINE, MESSAGE
    }

}
