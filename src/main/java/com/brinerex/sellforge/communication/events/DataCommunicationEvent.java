/*
 * Carries one text message, fixed at construction and read through its getter.
 */
package com.brinerex.sellforge.communication.events;

public class DataCommunicationEvent {
    private final String message;

    public DataCommunicationEvent(String message) {
        this.message = message;
    }
    public String getMessage() { return message; }
}
