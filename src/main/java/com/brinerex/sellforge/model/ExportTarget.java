/*
 * Ties an export format to a destination path. The constructor resolves the file to its absolute
 * path once and keeps only that string, so getPath returns the same value afterwards.
 */
package com.brinerex.sellforge.model;

import java.io.File;

public class ExportTarget {

    public enum ExportFormat {
        HTML,
        EXCEL,
        PDF
    }

    private final ExportFormat format;

    private final String path;

    public ExportTarget(final ExportFormat format,
                        final File file) {

        this.format = format;
        this.path = file.getAbsolutePath();
    }

    public ExportFormat getFormat() {
        return this.format;
    }

    public String getPath() {
        return this.path;
    }
}
