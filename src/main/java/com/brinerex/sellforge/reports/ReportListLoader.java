/*
 * Loads the report list off the main thread and caches it between starts. loadInBackground calls
 * loadReports, which builds a query from optional "category" and "types" arguments, maps each row
 * to a ReportsAdapter.ReportEntry2, reads each report's saved selection from the parameters table,
 * and appends any extra items. deliverResult and onStartLoading both go through storeAndDeliver,
 * which caches the list in result and passes it on only while the loader is started. onReset drops
 * the cache, so the next start queries again.
 */
package com.brinerex.sellforge.reports;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Bundle;

import androidx.loader.content.AsyncTaskLoader;

import com.brinerex.sellforge.utils.AppUtils;

import java.util.ArrayList;

public class ReportListLoader extends AsyncTaskLoader {

    /**
     * Cached last list. When it is null, the next start runs a fresh load.
     */
    private ArrayList<ReportsAdapter.ReportEntry2> result;

    private final Bundle arguments;

    /**
     * Items appended after the database rows on every load.
     */
    private final ArrayList<ReportsAdapter.ReportEntry2> extraItems;

    @Override
    public void deliverResult(final Object data) {

        // The loader is a raw type, so data is whatever loadInBackground returned, cast back to
        // the list type.
        final ArrayList<ReportsAdapter.ReportEntry2> result = (ArrayList<ReportsAdapter.ReportEntry2>) data;

        storeAndDeliver(result);
    }

    @Override
    public Object loadInBackground() {

        return loadReports();
    }

    public ReportListLoader(final Context context,
                            final Bundle arguments,
                            final ArrayList<ReportsAdapter.ReportEntry2> extraItems) {

        super(context);

        // Copies the arguments so later changes to the caller's Bundle do not change the query.
        this.arguments = new Bundle(arguments);
        this.extraItems = extraItems;
    }

    public ArrayList<ReportsAdapter.ReportEntry2> loadReports() {

        // The capacity of 100 is only an initial size, and the list grows past it as needed.
        final ArrayList<ReportsAdapter.ReportEntry2> result = new ArrayList<>(100);

        final StringBuilder queryBuilder = new StringBuilder();

        if (this.arguments != null) {

            // A missing category reads as empty and adds no category filter.
            final String category = this.arguments.getString("category", "");
            final int[] types = this.arguments.getIntArray("types");

            if (!category.isEmpty()) {
                // sqlEscapeString quotes the category and escapes its quotes, so the value stays a
                // single literal.
                queryBuilder.append("WHERE category = ")
                             .append(DatabaseUtils.sqlEscapeString(category))
                             .append(" ");
            }

            if (types != null) {

                final StringBuilder typesBuilder = new StringBuilder();

                // Each type becomes an equality test followed by " OR ".
                for (final int type : types) {
                    typesBuilder.append("type = ")
                                .append(type)
                                .append(" OR ");
                }
                // An empty array builds nothing, and this guard keeps replace away from an empty
                // builder. With category "A" and types {1, 3}, the builder goes from "type = 1 OR
                // type = 3 OR " to "(type = 1 OR type = 3) ", and the query becomes "WHERE
                // category = 'A' AND (type = 1 OR type = 3) ".
                if (typesBuilder.length() > 0) {
                    // wrap the conditions in parentheses, replacing the trailing " OR "
                    typesBuilder.insert(0, "(");
                    typesBuilder.replace(typesBuilder.length() - 4, typesBuilder.length(), ") ");

                    if (queryBuilder.length() > 0) {
                        queryBuilder.append("AND ")
                                     .append(typesBuilder);
                    }
                    else {
                        queryBuilder.append("WHERE ")
                                     .append(typesBuilder);
                    }
                }
            }

            // Adds the SELECT in front and the ordering at the end. Rows come most printed first,
            // then by name, then by id. With no filters, the whole table is read.
            queryBuilder.insert(0, "SELECT id, name, description, type FROM reports ")
                         .append("ORDER BY print_count DESC, name, id");

            final Cursor cursor = AppUtils.database.rawQuery(queryBuilder.toString());

            if (cursor != null) {

                // On an empty cursor, moveToFirst leaves isAfterLast true, so the loop does not
                // run.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {

                    final ReportsAdapter.ReportEntry2 reportEntry = new ReportsAdapter.ReportEntry2();

                    reportEntry.reportId = cursor.getInt(cursor.getColumnIndex("id"));
                    reportEntry.title = cursor.getString(cursor.getColumnIndex("name"));
                    reportEntry.description = cursor.getString(cursor.getColumnIndex("description"));
                    reportEntry.formatIndex = cursor.getInt(cursor.getColumnIndex("type"));

                    try {
                        // Reads the report's selection from the parameter "reporttype.<id>",
                        // defaulting to 0. On an exception, the stack trace is printed,
                        // selectedIndex keeps its initial value, and the row is still added.
                        reportEntry.selectedIndex = AppUtils.database.selectInteger("parameters", "value", "parameter", "reporttype." + reportEntry.reportId, 0);
                    }
                    catch (final Exception e) {

                        e.printStackTrace();
                    }

                    result.add(reportEntry);

                    cursor.moveToNext();
                }
                cursor.close();
            }

            if (this.extraItems != null) {
                // Extra items always come after the database rows.
                result.addAll(this.extraItems);
            }

            return result;
        }

        return null;
    }

    public void storeAndDeliver(final ArrayList<ReportsAdapter.ReportEntry2> result) {

        // After a reset, a non-null result is discarded without being cached or delivered.
        if (isReset()) {

            if (result != null) {
                return;
            }
        }

        this.result = result;

        // Delivers only while started. Otherwise the list stays cached for the next
        // onStartLoading.
        if (isStarted()) {
            super.deliverResult(this.result);
        }
    }

    @Override
    protected void onStartLoading() {

        // Reloads when a content change was flagged or nothing is cached. Otherwise the cached
        // list is delivered again without querying.
        if (takeContentChanged() || this.result == null) {
            forceLoad();
        }
        else {
            storeAndDeliver(this.result);
        }
    }

    @Override
    protected void onStopLoading() {

        // Stopping cancels any load that is running.
        cancelLoad();
    }

    @Override
    protected void onReset() {

        // Reset stops loading first, then drops the cached list.
        onStopLoading();

        if (this.result != null) {
            this.result = null;
        }
    }
}
