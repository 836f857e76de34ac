/*
 * Pairs an event type, whose only value is FINISHED, with an integer status; the export dialog
 * treats status 2 as success and any other value as failure.
 */
package com.brinerex.sellforge.communication.events;

public class UploaderEvent {
    private final Type type;
    private final int status;

    public enum Type {FINISHED}

    public UploaderEvent(Type type, int status) {
        this.type = type;
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public Type getType() {
        return type;
    }
}
