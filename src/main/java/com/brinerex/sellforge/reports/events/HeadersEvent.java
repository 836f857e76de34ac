/*
 * An immutable event tagged LOADED, RESET or CLICK. Each of the three constructors fills one of
 * three field sets: an id with a title, a count, or neither. Fields a constructor doesn't fill are
 * left at 0 or the empty string, so getTitle never returns null unless null is passed in.
 */
package com.brinerex.sellforge.reports.events;

public class HeadersEvent {
    public enum Type {
        LOADED, RESET, CLICK
    }

    private final Type type;
    private final long id;
    private final String title;
    private final int count;

    public HeadersEvent(Type type) {
        this.type = type;
        id = 0;
        title = "";
        count = 0;
    }

    public int getCount() {
        return count;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public Type getType() {
        return type;
    }

    public HeadersEvent(Type type, long id, String title) {
        this.type = type;
        this.id = id;
        this.title = title;
        count = 0;
    }

    public HeadersEvent(Type type, int count) {
        this.type = type;
        this.id = 0;
        this.title = "";
        this.count = count;
    }
}
