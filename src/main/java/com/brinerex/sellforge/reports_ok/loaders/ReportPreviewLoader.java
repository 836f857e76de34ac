/*
 * Builds an HTML preview of a report on a background thread, laid out by per-report metadata from
 * ReportHelper. That metadata covers the columns, filters, group and subgroup columns, summary
 * fields and SQL. The query's rows become a table with a colored header row each time the group or
 * subgroup value changes and alternate shading between the group headers. The rows also feed
 * running totals that are printed after the table. The theme colors are resolved once in the
 * constructor and reused as CSS values. Like the PDF loader, it caches the last result and
 * redelivers it on restart.
 */
package com.brinerex.sellforge.reports_ok.loaders;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;
import androidx.loader.content.AsyncTaskLoader;

import com.brinerex.sellforge.AppGlobal;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.reports_ok.ReportHelper;
import com.brinerex.sellforge.utils.AppUtils;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Calendar;

public class ReportPreviewLoader extends AsyncTaskLoader<StringBuilder> {

    /**
     * Last delivered HTML; null forces a new load on the next start.
     */
    private StringBuilder cachedResult = null;
    private int reportType = 0;
    private String title = "";
    private Bundle params = null;
    private String primaryColor = "";
    private String accentColor = "";
    private String disabledColor = "";

    // CLASS CONSTRUCTOR

    public ReportPreviewLoader(Context context, int reportType, String title, Bundle params) {
        super(context);
        this.reportType = reportType;
        this.title = title;
        this.params = params;
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
        // Masking with 0xFFFFFF drops the alpha byte and %06X zero-pads, so 0xFF3F51B5 becomes
        // "#3F51B5".
        primaryColor = "#" + String.format("%06X", (0xFFFFFF & typedValue.data));
        context.getTheme().resolveAttribute(R.attr.colorAccent, typedValue, true);
        accentColor = "#" + String.format("%06X", (0xFFFFFF & typedValue.data));
        // The disabled color fills the background of subgroup header rows.
        disabledColor = "#" + String.format("%06X", (0xFFFFFF & ContextCompat.getColor(context, R.color.material_greenDisabled)));
    }

    @Override
    protected void onReset() {
        onStopLoading();
        if (cachedResult != null) { cachedResult = null; }
    }

    @Override
    protected void onStartLoading() {
        // Reuses the cached HTML unless the content was marked changed or nothing is cached yet.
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
    public void deliverResult(StringBuilder result) {
        // A result that arrives after reset is dropped so the cache stays empty once onReset has
        // cleared it.
        if (isReset() && result != null) { return; }
        cachedResult = result;
        if (isStarted()) { super.deliverResult(cachedResult); }
    }

    @Override
    public StringBuilder loadInBackground() {

        StringBuilder html = new StringBuilder();
        Calendar cal = Calendar.getInstance();

        // Without params nothing is built and null is delivered, so the next start loads again.
        if (params != null) {

            // 1 marks the next data row as an odd (shaded) row; a new group or subgroup restarts the shading
            int oddRow = 1;
            ReportHelper.ReportColumn[] columns = ReportHelper.getReportColumns(reportType, params.getLong("dealerId"));
            ReportHelper.ReportFilter[] filters = ReportHelper.getReportFilters(params);
            // Both group indexes are cursor column positions; -1 means the report has no such
            // grouping level.
            int groupIndex = ReportHelper.getReportGroup(reportType);
            int subgroupIndex = ReportHelper.getReportSubgroup(reportType);
            int[] summaryFields = ReportHelper.getReportSummaries(reportType);
            String[] summaryTitles = ReportHelper.getReportSummariesTitle(reportType);
            String reportFolder = ReportHelper.getReportFilePath(reportType, params.getLong("dealerId"));
            // Each summary slot matches the field at the same position in summaryFields.
            double[] summaryValues = summaryFields != null ? new double[summaryFields.length] : null;
            String group1Value = "";
            String group2Value = "";
            if (summaryValues != null) { Arrays.fill(summaryValues, 0); }

            String sql = ReportHelper.getReportSQL(reportType, params);

            html.append("<!DOCTYPE HTML PUBLIC '-//W3C//DTD HTML 4.01//EN' 'http://www.w3.org/TR/html4/strict.dtd'>");
            html.append("<html>");
            html.append("<head>");
            html.append("<meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\">");
            html.append("</head>");
            html.append("<body>");
            html.append("<h1>");
            html.append(title);
            html.append("</h1>");
            html.append("<h3>");
            html.append(AppUtils.formatDate(AppUtils.toEpochSeconds(cal.getTimeInMillis()), 3));
            html.append("</h3>");
            if (filters.length > 0) {
                html.append("<div style='text-decoration: underline;font-weight: bold;'>");
                html.append(AppGlobal.getAppContext().getString(R.string.filters));
                html.append("</div>");
                for (ReportHelper.ReportFilter filter : filters) {
                    html.append("<div>");
                    html.append("<span style='font-weight: bold;'>");
                    html.append(filter.title);
                    html.append(":</span> ");
                    html.append(filter.value);
                    html.append("</div>");
                }
            }
            html.append("<br>");
            html.append("<style type=\"text/css\">");
            html.append("table,th,td{font-size:12px;border-collapse:collapse;padding:0px 2px;}");
            html.append("table{border:1px solid black;width:100%;}");
            html.append("th{font-size:16px;border-bottom:1px solid black;background-color:" + primaryColor + ";color:#fff;}");
            html.append(".odd {background-color:#dfdfdf;}");
            html.append("</style>");

            // If the query returns no rows, no table is written, but the summaries below are still
            // printed, all zero.
            Cursor cursor = AppUtils.database.query(sql);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    html.append("<table>");
                    html.append("<thead>");
                    html.append("<tr>");
                    // Header cells come from the column list, not from the cursor, so their count
                    // matches the data cells written per row.
                    for (ReportHelper.ReportColumn column : columns) {
                        html.append("<th ");
                        html.append(column.alignment);
                        html.append(">");
                        html.append(AppGlobal.getAppContext().getString(column.stringId));
                        html.append("</th>");
                    }
                    html.append("</tr>");
                    html.append("</thead>");
                    html.append("<tbody>");
                    while (!cursor.isAfterLast()) {

                        if (summaryFields != null) {
                            for (int i=0; i<summaryFields.length; i++) {
                                // A field of -1 counts rows instead of summing a column, so {-1,
                                // 5} over 3 rows gives [3, sum of column 5].
                                if (summaryFields[i] == -1) {
                                    summaryValues[i]++;
                                } else {
                                    summaryValues[i] += cursor.getDouble(summaryFields[i]);
                                }
                            }
                        }

                        if (groupIndex != -1) {
                            // Groups are detected only when the value changes between consecutive
                            // rows, so the SQL must be ordered by the group columns. A NULL group
                            // value gets an empty header.
                            if (!TextUtils.equals(group1Value, cursor.getString(groupIndex))) {
                                // A new group clears group2Value, so the first row of the group
                                // always opens a new subgroup header, even when its subgroup value
                                // matches the one before.
                                group1Value = cursor.getString(groupIndex);
                                group2Value = "";
                                oddRow = 0;
                                // The colspan of columns.length makes the header row span the
                                // whole table.
                                html.append("<tr style='background-color:" + accentColor + ";color:#fff;'>");
                                html.append("<td style='font-size:16px;' colspan='");
                                html.append(columns.length);
                                html.append("'>");
                                html.append(TextUtils.htmlEncode(group1Value != null ? group1Value : ""));
                                html.append("</td>");
                                html.append("</tr>");
                            }
                        }
                        if (subgroupIndex != -1) {
                            if (!TextUtils.equals(group2Value, cursor.getString(subgroupIndex))) {
                                group2Value = cursor.getString(subgroupIndex);
                                // Resetting to 0 leaves the first data row under any header
                                // unshaded and the next one shaded.
                                oddRow = 0;
                                html.append("<tr style='background-color:" + disabledColor + ";color:#fff;'>");
                                html.append("<td style='font-size:16px;' colspan='");
                                html.append(columns.length);
                                html.append("'>");
                                html.append(TextUtils.htmlEncode(group2Value != null ? group2Value : ""));
                                html.append("</td>");
                                html.append("</tr>");
                            }
                        }

                        // With no grouping, oddRow starts at 1, so the first row is shaded and
                        // shading then alternates.
                        if (oddRow != 0) {
                            html.append("<tr class='odd'>");
                        } else {
                            html.append("<tr>");
                        }
                        // XOR with 1 flips between 0 and 1 after every data row.
                        oddRow ^= 1;
                        int index = 0;
                        for (ReportHelper.ReportColumn column : columns) {
                            // The group and subgroup columns are shown as header rows, not as
                            // cells, so their cursor positions are skipped. With groupIndex 0,
                            // subgroupIndex 1 and three columns, cells read cursor columns 2, 3
                            // and 4.
                            if (index == groupIndex) { ++index; }
                            if (index == subgroupIndex) { ++index; }
                            html.append("<td ");
                            html.append(column.alignment);
                            html.append(">");
                            // A NULL value leaves the cell empty, but the column suffix is still
                            // appended.
                            if (!cursor.isNull(index)) {
                                switch (column.type) {
                                    case ReportHelper.TYPE_STRING:
                                        html.append(TextUtils.htmlEncode(cursor.getString(index)));
                                        break;
                                    case ReportHelper.TYPE_DECIMAL:
                                        // The number of decimals comes from each column's
                                        // definition.
                                        html.append(AppUtils.toBigDecimal(cursor.getDouble(index), column.decimals));
                                        break;
                                    case ReportHelper.TYPE_DATE:
                                        html.append(AppUtils.formatDate(cursor.getInt(index), 3));
                                        break;
                                    case ReportHelper.TYPE_IMAGE: {
                                        // The cursor value is the image's base name, which is
                                        // resolved against the report's folder with a .jpg
                                        // extension; a null bitmap leaves the cell empty.
                                        Bitmap item = AppUtils.loadBitmap(reportFolder + "/" + cursor.getString(index) + ".jpg", 100);
                                        ByteArrayOutputStream byteOutput = new ByteArrayOutputStream();
                                        if (item != null) {
                                            item.compress(Bitmap.CompressFormat.PNG, 50, byteOutput);
                                            html.append("<img height='");
                                            html.append(item.getHeight());
                                            html.append("px' ");
                                            html.append("width='");
                                            html.append(item.getWidth());
                                            html.append("px' ");
                                            html.append("src='data:image/jpg;base64,");
                                            // NO_WRAP keeps the base64 text on one line so the
                                            // data URI inside the src attribute is not broken by
                                            // line breaks.
                                            html.append(Base64.encodeToString(byteOutput.toByteArray(), Base64.NO_WRAP));
                                            html.append("'>");
                                            try {
                                                // Recycling frees the bitmap's memory right away,
                                                // since each row with an image decodes a new one.
                                                item.recycle();
                                                byteOutput.close();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                    default:
                                }
                            } else {
                                html.append("");
                            }
                            // The suffix is written after every cell, including empty ones and
                            // those of unknown types.
                            html.append(column.suffix);
                            html.append("</td>");
                            index++;
                        }
                        html.append("</tr>");

                        // The loop ends when isAfterLast turns true after the last row.
                        cursor.moveToNext();

                    }
                    html.append("</tbody>");
                    html.append("</table>");
                }
                cursor.close();
            }

            // Totals are written after the table with two decimals, one line per title, including
            // the row counts.
            if (summaryValues != null && summaryTitles != null) {
                html.append("<br>");
                for (int j=0; j<summaryValues.length; j++) {
                    html.append("<div>");
                    html.append("<span style='font-weight: bold;'>");
                    html.append(summaryTitles[j]);
                    html.append(":</span> ");
                    html.append(AppUtils.toBigDecimal(summaryValues[j], 2));
                    html.append("</div>");
                }
            }

            html.append("</body>");
            html.append("</html>");

            return html;

        } else {
            // Null params deliver null, which leaves the cache empty.
            return null;
        }
    }
}
