/*
 * Carries a fixed outcome: a status of OK, NO or ERROR, a message and an untyped payload.
 */
package com.brinerex.sellforge.orders.events;

public class ActionResult {

    private final Status status;
    private final String message;
    private final Object payload;

    public ActionResult(Status status, String message, Object payload) {
        this.status = status;
        this.message = message;
        this.payload = payload;
    }

    public Status getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Callers have to cast the payload to whatever type the sender put in.
     */
    public Object getPayload() {
        return payload;
    }

    public enum Status {
        OK, NO, ERROR
    }
}
