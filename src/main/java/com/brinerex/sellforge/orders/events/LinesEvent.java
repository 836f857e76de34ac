/*
 * Describes a lines action by its kind, plus either one id, an array of ids, or neither. ids is
 * null unless the array constructor is used, and id is 0 unless the single-id constructor is used.
 */
package com.brinerex.sellforge.orders.events;

public class LinesEvent {

    private final Kind kind;
    private final long[] ids;
    private final long id;

    public LinesEvent(Kind kind) {
        this.kind = kind;
        this.ids = null;
        this.id = 0;
    }

    public LinesEvent(Kind kind, long[] ids) {
        this.kind = kind;
        // The sender's array is stored as passed, with no copy made.
        this.ids = ids;
        this.id = 0;
    }

    public LinesEvent(Kind kind, long id) {
        this.kind = kind;
        this.ids = null;
        this.id = id;
    }

    public Kind getKind() {
        return kind;
    }

    public long[] getIds() {
        return ids;
    }

    public long getId() {
        return id;
    }

    public enum Kind {
        LINES_LOADED,
        LINES_RESET,
        LINE_CLICK,
        LINE_LONGCLICK,
        LINES_DELETE,
        FAB
    }

}
