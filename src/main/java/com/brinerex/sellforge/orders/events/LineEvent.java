/*
 * Holds a kind and a list position, and offers no getters for either.
 */
package com.brinerex.sellforge.orders.events;

public class LineEvent {

    private final Kind kind;
    private final int position;

    public LineEvent(Kind kind, int position) {
        this.kind = kind;
        this.position = position;
    }

    public enum Kind {
        LOADED, RESET, CLICK
    }

}
