/*
 * Builds a numbered EntryList of FileEntry items on a background thread from the arguments Bundle.
 * An optional main image comes first. Then the files are collected from each folder in
 * "fileFolders" or "filePath", narrowed by an id prefix or by comma-separated name fragments. A
 * folder marked "from_table#" takes its file names from a database query instead. Each folder's
 * files are sorted newest first, and numbering runs on from the previous folder except after a
 * table-backed folder, which restarts it. Caching and delivery follow the usual loader start, stop
 * and reset cycle.
 */
package com.brinerex.sellforge.base.loader;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.loader.content.AsyncTaskLoader;

import com.brinerex.sellforge.base.adapters.EntryList;
import com.brinerex.sellforge.base.database.NamedCursor;
import com.brinerex.sellforge.base.models.FileEntry;
import com.brinerex.sellforge.utils.AppUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;

public class FileListLoader extends AsyncTaskLoader {

    private Bundle arguments;
    private EntryList result = null;

    @Override
    public void deliverResult(Object data) {
        setResult((EntryList) data);
    }

    @Override
    public Object loadInBackground() {
        return loadFiles();
    }

    public FileListLoader(Context context, Bundle args) {
        super(context);
        arguments = args;
    }

    public EntryList loadFiles() {
        // Stays empty and yields an empty EntryList when no arguments were given.
        ArrayList files = new ArrayList<>();

        if (arguments != null) {
            FilenameFilter filter = null;
            // A missing "entryId" reads as 0, which turns off the prefix filter.
            long entryId   = arguments.getLong("entryId");
            boolean remId  = arguments.getBoolean("removeId");
            String mainImageFolderPath = arguments.getString("mainPath", "");
            String filterPrefix = "";
            String[] fileFolders;
            int position = 0;

            // Filter por prefijo (usando nuestro "id" como prefijo)
            if (entryId != 0L) {
                // For example, entryId 42 gives the prefix "42_", which keeps "42_front.jpg" and
                // drops "7_front.jpg".
                filterPrefix = entryId + "_";
                String _prefix = filterPrefix;
                filter = (dir, name) -> matchesPrefix(_prefix, dir, name);
            }
            // Filter por trozo de nombre
            else if (arguments.containsKey("containsFilter")) {
                // The contains-filter is used only when there is no entryId, and filterPrefix then
                // holds the whole fragment list.
                filterPrefix = arguments.getString("containsFilter", "");
                String _contains = filterPrefix;
                filter = (dir, name) -> matchesAnyFragment(_contains, dir, name);
            }

            if(!TextUtils.isEmpty(mainImageFolderPath)) {
                // For entryId 42 this looks for "<mainPath>/42.jpg". If found, it becomes entry
                // number 1 and is not filtered.
                File mainImageFile = new File(mainImageFolderPath + "/" + entryId + ".jpg");
                if(mainImageFile.exists()) {
                    files.add(new FileEntry(position + 1, mainImageFile));
                    position++;
                }
            }

            fileFolders = arguments.getStringArray("fileFolders");
            String filePath = arguments.getString("filePath", "");

            // Si solo llega una ruta: Convertirla en un array para que el siguiente bloque funcione
            if (fileFolders == null) {
                // If neither key is given, this becomes a single empty path.
                fileFolders = new String[]{filePath};
            }

            // Podemos pasar diferentes carpetas. Crear una lista de todos los archivos
            // que contengan nuestro prefijo
            File[] dirListing = null;
            for (String folder : fileFolders) {
                if(folder.startsWith("from_table#")) {
                    long dealerId  = arguments.getLong("dealerId", 0);
                    long productId = arguments.getLong("productId", 0);
                    // The marker is stripped, and what remains is the folder that the queried file
                    // names are joined to.
                    folder = folder.replace("from_table#", "");

                    NamedCursor imagesAlt = AppUtils.database.queryRow(
                        "SELECT filename FROM _products_images_alt WHERE dealers_id = ? AND products_id = ?",
                        new Long[]{ dealerId, productId }
                    );
                    // With no rows, the listing is empty and nothing is added.
                    dirListing = null;
                    if(imagesAlt.moveToFirst()) {
                        // The array is sized from the row count, and the loop fills one File per
                        // row.
                        dirListing = new File[imagesAlt.getCount()];

                        int n = 0;
                        while (!imagesAlt.isAfterLast()) {
                            dirListing[n] = new File(folder + "/" + imagesAlt.getString(0));
                            imagesAlt.moveToNext();
                            n++;
                        }
                    }
                    imagesAlt.close();
                    // Reiniciar la numeración
                    position = 0;
                }
                else if (filter != null) {
                    // listFiles returns null when the path is not a readable directory. The null
                    // check below then skips it.
                    dirListing = new File(folder).listFiles(filter);
                } else {
                    dirListing = new File(folder).listFiles();
                }

                if (dirListing != null && dirListing.length > 0) {
                    // Ordenar de último modificado al primero
                    if (dirListing.length > 1) {
                        Arrays.sort(dirListing, (file1, file2) ->
                                compareByLastModified(file1, file2)
                        );
                    }
                    for (File imageFile : dirListing) {
                        String label = imageFile.getName();
                        if(remId) {
                            // For example, with prefix "42_" and removeId set, "42_front.jpg" is
                            // labelled "front.jpg". With a contains-filter, only the exact full
                            // filter string is removed.
                            label = label.replace(filterPrefix, "");
                        }
                        files.add(new FileEntry(position + 1, imageFile, label));
                        position++;
                    }
                }
            }
        }
        return new EntryList(files);
    }

    // Filter Functions /////////////////////////////////////
    // Comparar nombres del archivo y el prefijo que queremos buscar
    private static boolean matchesPrefix(String prefix, File dir, String name) {
        return name.startsWith(prefix);
    }
    // Buscar trozos del filtro dentro del nombre de archivo
    private static boolean matchesAnyFragment(String fragment_list, File dir, String name) {
        // Fragments are comma-separated, and empty ones are ignored. For example, "red,,blue"
        // matches names containing "red" or "blue".
        for(String fragment : fragment_list.split(",")) {
            if (!TextUtils.isEmpty(fragment) && name.contains(fragment)) {
                return true;
            }
        }
        return false;
    }
    private static int compareByLastModified(File a, File b) {
        long bLast = b.lastModified();
        long aLast = a.lastModified();
        // Returns -1 when a is newer, which sorts the newest files first. Equal timestamps return
        // 0.
        return bLast < aLast ? -1 : bLast == aLast ? 0 : 1;
    }

    public void setResult(EntryList data) {
        // After reset, non-null data is discarded so no stale listing is cached.
        if(isReset() && data != null) {
            return;
        }
        result = data;
        if(isStarted()) {
            super.deliverResult(result);
        }
    }

    @Override
    protected void onStartLoading() {
        // Reloads when the content changed or nothing is cached, and otherwise redelivers the
        // cached list.
        if(takeContentChanged() || result == null) {
            forceLoad();
        }
        else if(result != null) {
            setResult(result);
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    protected void onReset() {
        onStopLoading();
        if(result != null) {
            result = null;
        }
    }

}
