/*
 * Loads the report list off the main thread. It builds a SELECT on the reports table from the
 * "category" and "types" entries of the argument Bundle, fills each row's stored output format
 * from the parameters table, and then appends the caller's extra elements. The last result is
 * cached, so a restart delivers it again unless the content has changed. A reset drops the cache,
 * so the next start queries again.
 */
package com.brinerex.sellforge.reports.loaders;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;

import androidx.loader.content.AsyncTaskLoader;

import com.brinerex.sellforge.reports.adapters.ReportsRecyclerAdapter.ReportsListAdapterElement;
import com.brinerex.sellforge.utils.AppUtils;

import java.util.ArrayList;

public class ReportListLoader extends AsyncTaskLoader<ArrayList<ReportsListAdapterElement>> {
    /**
     * The last delivered list. Null means the next start must run a fresh load.
     */
    private ArrayList<ReportsListAdapterElement> cachedResults;
    private final ArrayList<ReportsListAdapterElement> extraElements;
    private final Bundle queryArgs;

    public ReportListLoader(Context context, Bundle queryArgs, ArrayList<ReportsListAdapterElement> extraElements) {
        super(context);

        this.queryArgs = new Bundle(queryArgs);
        this.extraElements = extraElements;
    }

    @Override
    protected void onReset() {
        onStopLoading();
        if (cachedResults != null) {
            cachedResults = null;
        }
    }

    @Override
    protected void onStartLoading() {
        // takeContentChanged also clears the pending change flag, so one content change causes
        // only one reload.
        if (takeContentChanged() || cachedResults == null) {
            forceLoad();
        } else {
            deliverResult(cachedResults);
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    public void deliverResult(ArrayList<ReportsListAdapterElement> data) {
        // After a reset, late non-null results are dropped rather than cached.
        if (isReset() && data != null) {
            return;
        }
        cachedResults = data;

        // While stopped, the result is only cached, and onStartLoading delivers it later.
        if (isStarted()) {
            super.deliverResult(cachedResults);
        }
    }

    @Override
    public ArrayList<ReportsListAdapterElement> loadInBackground() {
        ReportsListAdapterElement element;
        final ArrayList<ReportsListAdapterElement> result = new ArrayList<>(100);
        StringBuilder query = new StringBuilder();

        if (queryArgs != null) {
            final String category = queryArgs.getString("category", "");
            final int[] types = queryArgs.getIntArray("types");

            if (!category.isEmpty()) {
                // Single quotes are doubled so the category stays one SQL literal. For example,
                // Men's becomes 'Men''s'.
                query.append("WHERE category = '").append(category.replace("'", "''")).append("' ");
            }

            if (types != null) {
                StringBuilder typeFilter = new StringBuilder();
                for (final int type : types) {
                    // For types {1, 2}, this builds "type = 1 OR type = 2 OR ". An empty array
                    // builds nothing, so no type clause is added.
                    typeFilter.append("type = ").append(type).append(" OR ");
                }

                if (typeFilter.length() > 0) {
                    // wrap in parentheses and replace the trailing " OR "
                    typeFilter.insert(0, "(");
                    // The trailing four characters, " OR ", become ") ". For example, "(type = 1
                    // OR type = 2) ".
                    typeFilter.replace(typeFilter.length() - 4, typeFilter.length(), ") ");

                    if (query.length() > 0) {
                        query.append("AND ").append(typeFilter);
                    } else {
                        query.append("WHERE ").append(typeFilter);
                    }
                }
            }

            // For example: SELECT id, name, description, type FROM reports WHERE category = 'A'
            // AND (type = 1) ORDER BY print_count DESC, name, id. The most printed reports come
            // first.
            query.insert(0, "SELECT id, name, description, type FROM reports ").append("ORDER BY print_count DESC, name, id");

            Cursor rs = AppUtils.database.query(query.toString());
            if (rs != null) {
                // On an empty cursor, isAfterLast is already true, so the loop adds nothing.
                rs.moveToFirst();

                while (!rs.isAfterLast()) {
                    element = new ReportsListAdapterElement();
                    element.id = rs.getInt(rs.getColumnIndex("id"));
                    element.name = rs.getString(rs.getColumnIndex("name"));
                    element.description = rs.getString(rs.getColumnIndex("description"));
                    element.type = rs.getInt(rs.getColumnIndex("type"));

                    try {
                        // A report with no stored format gets 0. A failed lookup is only printed,
                        // and the element is still added.
                        element.typeFormat = AppUtils.database.selectInteger("parameters", "value", "parameter", "reporttype." + element.id, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    result.add(element);

                    rs.moveToNext();
                }

                rs.close();
            }

            if (extraElements != null) {
                // Extra elements always come after the query rows and are not filtered by category
                // or type.
                result.addAll(extraElements);
            }

            return result;
        } else {
            return null;
        }
    }
}
