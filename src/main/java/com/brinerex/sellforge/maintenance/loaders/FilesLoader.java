/*
 * Builds a background-loaded list of files from one or more folders as a MatrixCursor wrapped in a
 * PagedCursor. Its columns are a running id, the name, the absolute path, the lowercase extension,
 * the size in KiB and the last-modified time. Files can be filtered by an entry-id prefix or by
 * comma-separated substrings, and are sorted newest first within each folder. If it exists,
 * <mainPath>/<entryId>.jpg is listed first. The last result is cached and redelivered on start
 * unless a content change was flagged, and it is dropped on reset.
 */
package com.brinerex.sellforge.maintenance.loaders;

import android.content.Context;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.loader.content.AsyncTaskLoader;

import com.brinerex.sellforge.base.database.PagedCursor;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;
import java.util.Comparator;

public class FilesLoader extends AsyncTaskLoader<PagedCursor> {
    /**
     * Last delivered cursor, which onStartLoading reuses instead of reloading.
     */
    private PagedCursor cachedResult = null;
    private Bundle args;

    public FilesLoader(Context context, Bundle args) {
        super(context);
        this.args = args;
    }

    @Override
    protected void onReset() {
        onStopLoading();
        if (cachedResult != null) {
            cachedResult = null;
        }
    }

    @Override
    protected void onStartLoading() {
        // Reloads when a content change was flagged or nothing is cached; otherwise the cached
        // cursor is delivered at once.
        if (takeContentChanged() || cachedResult == null) {
            forceLoad();
        } else {
            deliverResult(cachedResult);
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    public void deliverResult(PagedCursor result) {
        // A non-null result that arrives after reset is discarded; a null result still passes
        // through.
        if (isReset()) {
            if (result != null) {
                return;
            }
        }
        cachedResult = result;
        if (cachedResult != null) {
            // The total count is set to the row count because every file is loaded in a single
            // pass.
            cachedResult.setTotalCount(cachedResult.getCount());
        }

        if (isStarted()) {
            super.deliverResult(cachedResult);
        }
    }

    @Override
    public PagedCursor loadInBackground() {
        String[] columnNames = {"_id", "name", "fullname", "extension", "size", "lastmodified"};
        MatrixCursor c = new MatrixCursor(columnNames);
        File file;
        int ctr;
        double size;
        long entryId = 0;
        boolean removeId = true;
        FilenameFilter filter = null;
        String containsText = "";
        Comparator<File> comparator;
        String mainPath = "";

        if (args != null) {

            entryId = args.getLong("entryId");
            removeId = args.getBoolean("removeId");
            mainPath = args.getString("mainPath", "");

            // The entry id wins over containsFilter: with entryId 42 only names starting with
            // "42_" match.
            if (entryId != 0) {
                containsText = entryId + "_";
                String finalContainsText = containsText;
                filter = (dir, name) -> (name.startsWith(finalContainsText));
            } else if (args.containsKey("containsFilter")) {
                containsText = args.getString("containsFilter", "");
                String finalContainsText1 = containsText;
                filter = (dir, name) -> {
                    // With the filter "a,,b" the empty piece is skipped, and a name matches if it
                    // contains "a" or "b".
                    String[] items = finalContainsText1.split(",");
                    for (String item : items) {
                        if (!TextUtils.isEmpty(item) && name.contains(item)) {
                            return true;
                        }
                    }
                    return false;
                };
            }
            // Ids start at 1 and keep counting across the main image and every folder, so each
            // row's _id is distinct.
            ctr = 1;

            // Check directly if we have stored a file with name = <entryId>.jpg
            if (!TextUtils.isEmpty(mainPath)) {
                file = new File(mainPath + "/" + entryId + ".jpg");
                if (file.exists()) {
                    String name = file.getName();
                    size = file.length();
                    // The extension is the text after the last dot, lowercased. The size in bytes
                    // is divided by 1024, so 2048 bytes becomes 2.0.
                    Object[] columnValues = {ctr++, name, file.getAbsolutePath(), name.substring(name.lastIndexOf(".") + 1).toLowerCase(), size / 1024.0, file.lastModified()};
                    c.addRow(columnValues);
                }
            }

            String[] folders = args.getStringArray("fileFolders");
            String path = args.getString("filePath", "");
            File[] files;
            // Without fileFolders, only filePath is scanned.
            if (folders == null) {
                folders = new String[]{path};
            }
            for (String folder : folders) {
                if (filter != null) {
                    files = new File(folder).listFiles(filter);
                } else {
                    files = new File(folder).listFiles();
                }
                // listFiles returns null for a path that is not a readable directory, and such
                // folders are skipped.
                if (files != null && files.length > 0) {

                    if (files.length > 1) {
                        comparator = (file1, file2) -> {
                            // Comparing signs of the long difference gives newest-first order
                            // without casting the difference to int.
                            long diff = file2.lastModified() - file1.lastModified();
                            return diff < 0 ? -1 : diff == 0 ? 0 : 1;
                        };
                        Arrays.sort(files, comparator);
                    }

                    for (File value : files) {
                        String name = value.getName();
                        if (removeId) {
                            // Strips every occurrence of containsText, e.g. "42_photo.png" becomes
                            // "photo.png". In containsFilter mode the whole filter string is what
                            // gets removed.
                            name = name.replace(containsText, "");
                        }
                        size = value.length();
                        // For a name with no dot, lastIndexOf gives -1, so the whole name becomes
                        // the extension.
                        Object[] columnValues = {ctr++, name, value.getAbsolutePath(), name.substring(name.lastIndexOf(".") + 1).toLowerCase(), size / 1024.0, value.lastModified()};
                        c.addRow(columnValues);
                    }
                }
            }
        }
        // When args is null, the cursor is returned with no rows.
        return new PagedCursor(c, true);
    }
}
