/*
 * Builds a three-row summary of the update logs in the current datasource's logs folder, giving
 * the file count, row count and file names for customer data, product data and product images.
 * Each file whose name starts with upd_ is read line by line. Customer logs count every line.
 * Other logs count only lines of exactly two comma-separated parts whose first part matches the
 * dealer, or every such line when the dealer is -1. The summary is cached and redelivered on
 * restart until content changes.
 */
package com.brinerex.sellforge.main.loaders;

import android.content.Context;
import android.database.MatrixCursor;

import androidx.loader.content.AsyncTaskLoader;

import com.brinerex.sellforge.base.database.ResultCursor;
import com.brinerex.sellforge.utils.AppUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FilenameFilter;

public class LogsLoader extends AsyncTaskLoader {
    private long dealerId;

    /**
     * Cached result; cleared on reset so that the next start reloads.
     */
    private ResultCursor summary = null;

    @Override
    public void deliverResult(Object data) {
        deliverSummary((ResultCursor) data);
    }

    @Override
    public Object loadInBackground() {
        return buildSummary();
    }

    public LogsLoader(Context context, long dealerId) {
        super(context);
        this.dealerId = dealerId;
    }

    public ResultCursor buildSummary() {
        MatrixCursor cursor = new MatrixCursor(new String[]{"type", "file_count", "row_count", "file_names"});

        FilenameFilter filter = LogsLoader::isUpdateFile;
        // list returns null when the folder is missing or unreadable; the cursor then has its
        // columns but no rows.
        String[] logs = new File(AppUtils.getCurrentDatasourcePath() + "/logs").list(filter);
        if (logs != null) {
            String customerFiles = "";
            String productFiles = "";
            String imageFiles = "";

            int cFileCount = 0;
            int cRowCount = 0;
            int pFileCount = 0;
            int pRowCount = 0;
            int fFileCount = 0;
            int fRowCount = 0;

            // Set when a product log holds at least one row for the requested dealer
            boolean productFound = false;
            // Same role for image logs; cleared when its file is counted as an image log.
            boolean imageFound = false;

            for (String log : logs) {
                File logFile = new File(AppUtils.getCurrentDatasourcePath() + "/logs/" + log);
                if (logFile.exists() && logFile.isFile()) {
                    try {
                        BufferedReader br = new BufferedReader(new FileReader(logFile));

                        String line = br.readLine();
                        while (line != null) {
                            // Customer logs count lines without any parsing or dealer filtering.
                            if (logFile.getName().contains("dat_customers")) {
                                cRowCount++;
                            } else {
                                String[] parts = line.split(",");
                                // Example with dealerId 7: "7,x" in a dat_products file adds a
                                // product row, while "3,x" and "7,x,y" are skipped. Matching rows
                                // of other non-customer files go to the image totals.
                                if (parts.length == 2) {
                                    long id = Long.valueOf(parts[0]);
                                    if (dealerId == -1 || id == dealerId) {
                                        if (logFile.getName().contains("dat_products")) {
                                            pRowCount++;
                                            productFound = true;
                                        } else {
                                            fRowCount++;
                                            imageFound = true;
                                        }
                                    }
                                }
                            }

                            line = br.readLine();
                        }

                        // Files are counted only after they are fully read. A customer log is
                        // always counted; product and image logs are counted only when they held a
                        // matching row. Names are joined with a trailing comma, for example
                        // "upd_a,upd_b,".
                        if (logFile.getName().contains("dat_customers")) {
                            cFileCount++;
                            customerFiles = customerFiles.concat(log).concat(",");
                        } else if (logFile.getName().contains("dat_products") && productFound) {
                            pFileCount++;
                            productFiles = productFiles.concat(log).concat(",");
                            productFound = false;
                        } else if (logFile.getName().contains("fil_products") && imageFound) {
                            fFileCount++;
                            imageFiles = imageFiles.concat(log).concat(",");
                            imageFound = false;
                        }
                        br.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // The three rows always come in this order, with every count stored as a string.
            cursor.addRow(new String[]{"customer_data", String.valueOf(cFileCount), String.valueOf(cRowCount), customerFiles});
            cursor.addRow(new String[]{"product_data", String.valueOf(pFileCount), String.valueOf(pRowCount), productFiles});
            cursor.addRow(new String[]{"product_image", String.valueOf(fFileCount), String.valueOf(fRowCount), imageFiles});
        }

        return new ResultCursor(cursor, true);
    }

    /**
     * Only names starting with upd_ are treated as update logs.
     */
    private static boolean isUpdateFile(File dir, String name) {
        return name.startsWith("upd_");
    }

    public void deliverSummary(ResultCursor cursor) {
        // A summary arriving after reset is dropped. Otherwise it is cached and delivered only
        // while the loader is started.
        if (isReset() && cursor != null) {
            return;
        }

        summary = cursor;

        if (isStarted()) {
            super.deliverResult(summary);
        }
    }

    @Override
    protected void onStartLoading() {
        // The cached summary is reused unless content has changed.
        if (takeContentChanged() || summary == null) {
            forceLoad();
        } else {
            deliverSummary(summary);
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    protected void onReset() {
        onStopLoading();
        if (summary != null) {
            summary = null;
        }
    }
}
