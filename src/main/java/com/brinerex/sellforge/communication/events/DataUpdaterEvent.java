/*
 * Carries one text message; the export dialog appends each one it receives to its log view.
 */
package com.brinerex.sellforge.communication.events;

public class DataUpdaterEvent {
    private final String message;

    public DataUpdaterEvent(String message) {
        this.message = message;
    }
    public String getMessage() { return message; }
}
