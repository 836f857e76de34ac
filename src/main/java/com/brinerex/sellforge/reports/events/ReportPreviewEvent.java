/*
 * An immutable event that names a preview format (HTML, Excel or PDF) and the file to show. Only
 * the file's absolute path is kept, resolved once at construction.
 */
package com.brinerex.sellforge.reports.events;

import java.io.File;

public class ReportPreviewEvent {
    public enum Type {
        HTML, EXCEL, PDF
    }

    private final Type type;
    private final String filePath;

    public ReportPreviewEvent(Type type, File file) {
        this.type = type;
        this.filePath = file.getAbsolutePath();
    }

    public String getFilePath() {
        return filePath;
    }

    public Type getType() {
        return type;
    }
}
