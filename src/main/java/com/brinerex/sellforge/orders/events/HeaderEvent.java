/*
 * Describes a header or line action by its kind, plus either one id, an array of ids, or neither.
 * The constructor chosen decides which is set: ids stays null unless the array form is used, and
 * id stays 0 unless the single-id form is used.
 */
package com.brinerex.sellforge.orders.events;

public class HeaderEvent {

    private final Kind kind;
    private final long[] ids;
    private final long id;

    public HeaderEvent(Kind kind) {
        this.kind = kind;
        this.ids = null;
        this.id = 0;
    }

    public HeaderEvent(Kind kind, long[] ids) {
        this.kind = kind;
        // The array is kept as passed, so later changes made by the sender show through getIds.
        this.ids = ids;
        this.id = 0;
    }

    public HeaderEvent(Kind kind, long id) {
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
        HEADER_CLICK,
        HEADER_LONGCLICK,
        LINE_CLICK,
        LINE_LONGCLICK,
        HEADERS_DELETE,
        HEADERS_RECOVER,
        HEADERS_PREVIEW,
        HEADERS_EXPORT,
        LINES_DELETE,

        FAB,
    }

}
