/*
 * Immutable record of a report's title, boxed timestamp and path, each set once by the constructor
 * and returned by its getter; the constructor sets the ids array to null.
 */
package com.brinerex.sellforge.model;

public class ReportEntry2 {
    private final String title;
    private final Long timestamp;
    private final String path;
    private final long[] ids;

    public ReportEntry2(String title, long timestamp, String path) {
        this.title = title;
        this.timestamp = Long.valueOf(timestamp);
        this.path = path;
        this.ids = null;
    }

    public String getTitle() {
        return title;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public String getPath() {
        return path;
    }
}
