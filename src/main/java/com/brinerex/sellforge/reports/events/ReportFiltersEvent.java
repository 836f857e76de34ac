/*
 * An immutable event of type CLICK or CLEAR that carries a numeric id, exposed through getters.
 */
package com.brinerex.sellforge.reports.events;

public class ReportFiltersEvent {
    public enum Type {
        CLICK, CLEAR
    }

    private final Type type;
    private final long id;

    public ReportFiltersEvent(Type type, long id) {
        this.type = type;
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public Type getType() {
        return type;
    }
}
