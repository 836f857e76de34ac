/*
 * Turns a report definition stored as JSON into an HTML file built from database queries, and
 * writes the definition back to the reports table. A ReportPrinter is loaded with loadReport or
 * parseReport, may get a stylesheet from loadStyle and an id filter from addIdFilter, and then
 * renderTo or renderToTemp writes the file. Rendering walks Report, ReportBody and ReportTable.
 * Each table builds and runs its own query, loads one row at a time into its ReportField objects,
 * and writes rows while totals accumulate. Detail tables are queried again for every master row,
 * with that row's field values put into their SQL.
 */
package com.brinerex.sellforge.utils;

import android.util.Base64;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.brinerex.sellforge.AppGlobal;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one report definition, the id of its row in reports (0 when it has none yet), the chosen
 * style id and the CSS text, which the inner classes read while rendering. The inner classes are
 * non-static, so every Report, ReportBody, ReportTable and ReportField belongs to one printer and
 * uses its dateFormat and expandDateTime.
 */
public class ReportPrinter {
    /**
     * Default stylesheet, written as it is into the page head until loadStyle replaces it, so it
     * carries its own style element. The classes hdr, subhdr, subftr, tblhdr, tbldtl and ftr match
     * the div classes used by the writers below.
     */
    private String css =
            "<style> " +
            "body { " +
            "\tfont: 10pt Verdana, Geneva, Arial, Helvetica, sans-serif; " +
            "\t} " +
            ".subhdr { " +
            "\tmargin-top:4px;" +
            "\tfont-weight:bold; " +
            "} " +
            ".subftr { " +
            "\tfont-size:0.8em; " +
            "} " +
            ".hdr { " +
            "\tborder-bottom:1px solid gray; " +
            "} " +
            ".hdr h1 { " +
            "\ttext-align:center; " +
            "\tfont-size:2.5em; " +
            "\tfont-weight:bold; " +
            "} " +
            ".hdr h2 { " +
            "\ttext-align:right; " +
            "\tfont-size:1.5em; " +
            "\tfont-weight:bold; " +
            "} " +
            ".tblhdr { " +
            "\tmargin: 1em 1em 0em 1em; " +
            "} " +
            ".tblhdr table { " +
            "\tborder: 1px solid black; " +
            "} " +
            ".tblhdr th { " +
            "\tborder-bottom: 1px solid gray; " +
            "\tmin-width: 5em; " +
            "} " +
            ".tblhdr td { " +
            "\tpadding:4px; " +
            "} " +
            ".tbldtl { " +
            "\tmargin: 0em 1em 0em 2em; " +
            "} " +
            ".tbldtl table { " +
            "\twidth: 95%; " +
            "} " +
            ".tbldtl th { " +
            "\tborder-bottom: 1px solid gray; " +
            "\tmin-width: 5em; " +
            "} " +
            ".tbldtl td { " +
            "\tpadding:4px; " +
            "} " +
            ".ftr { " +
            "\tmargin-top: 1em; " +
            "\tborder-top:1px solid gray; " +
            "\tfont-size:small; " +
            "\ttext-align:right; " +
            "} " +
            "</style>";
    /**
     * Id of the reports_styles row picked by loadStyle; renderFile increases that row's
     * print_count. It stays 0 when no style was loaded.
     */
    private int styleId = 0;
    private Report report;
    /**
     * Id of the reports row behind the current report, or 0 when the report came from parseReport
     * or was never found; saveReport uses it to choose between INSERT and UPDATE.
     */
    private Integer reportId = 0;
    /**
     * Both formats follow the device settings of the application context and are created once per
     * printer. dateFormat also formats D fields in ReportField.loadValue, and timeFormat fills
     * %TIME%.
     */
    private java.text.DateFormat dateFormat = android.text.format.DateFormat.getMediumDateFormat(AppGlobal.getAppContext());
    private java.text.DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(AppGlobal.getAppContext());

    /**
     * Replaces the %DATE% and %TIME% markers with the current date in medium format and the
     * current time. Headers, sub-headers and footers at every level pass through here, so all of
     * them accept the markers. Each marker takes a fresh Date, so the two values come from two
     * separate instants.
     */
    private String expandDateTime(String text) {
        if (text.contains("%DATE%")) {
            text = text.replace("%DATE%", dateFormat.format(new Date()));
        }
        if (text.contains("%TIME%")) {
            text = text.replace("%TIME%", timeFormat.format(new Date()));
        }
        return text;
    }

    /*******************************************************************
     * LOAD METHODS
     */

    public void loadReport(Integer repId) {
        // data must be read directly from database
        String aSql = "SELECT code, category, name, description, report " +
                "FROM reports " +
                "WHERE id = " + repId.toString();
        // Reads the report row by id. The JSON in the report column is parsed first, and the code,
        // category, name and description columns are applied after it, so the column values win
        // over the same keys inside the JSON. When no row matches, report and reportId keep
        // whatever they held before.
        Cursor aCursor = AppUtils.database.rawQuery(aSql);
        if (aCursor.getCount() > 0) {
            report = new Report();
            report.fromJson(aCursor.getString(aCursor.getColumnIndex("report")));
            report.setCode(aCursor.getString(aCursor.getColumnIndex("code")));
            report.setCategory(aCursor.getString(aCursor.getColumnIndex("category")));
            report.setName(aCursor.getString(aCursor.getColumnIndex("name")));
            report.setDescription(aCursor.getString(aCursor.getColumnIndex("description")));
            // reportId changes only when a row was found, so a later saveReport updates that same
            // row.
            reportId = repId;
        }
        aCursor.close();
    }

    /**
     * Builds a report from JSON text with no database row behind it. reportId goes back to 0, so a
     * following saveReport inserts a new row. Returns false when parsing threw a JSONException,
     * and renderFile then refuses to render.
     */
    public boolean parseReport(String text) {
        reportId = 0;
        report = new Report();
        report.fromJson(text);
        return report.isLoaded();
    }

    /**
     * Gives an empty string rather than null before any report is loaded.
     */
    public String getReportName() {
        if (report != null) {
            return report.getName();
        }
        else {
            return "";
        }
    }

    /**
     * Limits the master table to the given ids by storing an alias.id IN (...) clause as its extra
     * WHERE, which replaces any earlier one. The alias comes from AppUtils.getTableAlias on the
     * master SQL and report category; when it is empty, or there is no master table, nothing is
     * set. A report has to be loaded first, since report is used without a check.
     */
    public void addIdFilter(long[] idList) {
        // The early return also protects the builder below: with no ids, the final replace would
        // overwrite the opening parenthesis instead of a trailing comma.
        if (idList.length == 0) {
            return;
        }
        ReportTable aTable = report.getBody().getMaster();
        if (aTable != null) {
            String aPrefix = AppUtils.getTableAlias(aTable.getSql(), report.getCategory());
            if (aPrefix.length() > 0) {
                StringBuilder builder = new StringBuilder();
                builder.append(aPrefix);
                builder.append(".id IN (");
                for (long id : idList) {
                	builder.append(id);
                	builder.append(",");
                }
                // Each id is followed by a comma, so the last comma becomes the closing
                // parenthesis. For prefix o and ids 4 and 9, the text o.id IN (4,9, turns into
                // o.id IN (4,9).
                builder.replace(builder.length()-1, builder.length(), ")");
                aTable.setExtraWhere(builder.toString());
            }
        }
    }

    /**
     * Same as the array form, but the comma-separated list is inserted as given, so the caller
     * passes text such as 4,9 already formatted.
     */
    public void addIdFilter(String idList) {
        if (idList.length() == 0) {
            return;
        }
        ReportTable aTable = report.getBody().getMaster();
        if (aTable != null) {
            String aPrefix = AppUtils.getTableAlias(aTable.getSql(), report.getCategory());
            if (aPrefix.length() > 0) {
                String where = (aPrefix + ".id IN (" + idList + ")");
                aTable.setExtraWhere(where);
            }
        }
    }

    /**
     * Writes the definition back. The whole report, serialized by toJson, goes into the report
     * column next to its code, category, name and description. With reportId 0 a new row is
     * inserted and its id is kept, so a second call updates that row instead of inserting again.
     * The UPDATE leaves the code column unchanged. Nothing happens when no report is loaded.
     */
    public void saveReport() {
        if (report != null) {
            if (reportId == 0) {
                // new report
                String aSql = "INSERT INTO reports (code, category, name, description, report) " +
                        "VALUES (?, ?, ?, ?, ?)";
                AppUtils.database.execute(aSql,
                        new Object[] { report.getCode(), report.getCategory(), report.getName(),
                                       report.getDescription(), report.toJson() });
                reportId = AppUtils.database.lastInsertId();
            }
            else {
                // existing report
                String aSql = "UPDATE reports " +
                        "SET category = ?, name = ?, description = ?, report = ? " +
                        "WHERE id = ?";
                AppUtils.database.execute(aSql,
                        report.getCategory(), report.getName(), report.getDescription(),
                        report.toJson(), reportId);
            }
        }
    }

    public Integer getReportId() {
        return reportId;
    }

    /**
     * Replaces the CSS with the style column of the given reports_styles row. styleId is stored
     * before the lookup, so a missing row still counts as the chosen style in renderFile's
     * statistics. In that case css keeps its current text, which is the built-in default if no
     * style was loaded before.
     */
    public void loadStyle(Integer styId) {
        styleId = styId;
        String aSql = "SELECT style FROM reports_styles WHERE id = " + styId.toString();
        Cursor aCursor = AppUtils.database.rawQuery(aSql);
        if (aCursor.getCount() > 0) {
            css = aCursor.getString(0);
        }
        aCursor.close();
    }

    /**
     * Renders into the temp folder under the current datasource path without embedding images.
     * Image tags then use paths that start with ../, which from that folder lead back to the
     * datasource root holding the image folders.
     */
    public String renderToTemp() {
        return renderFile((AppUtils.getCurrentDatasourcePath() + "/temp"), false);
    }

    /**
     * Renders into any folder with images embedded as base64 data, so the resulting file does not
     * need the image folders.
     */
    public String renderTo(String path) {
        return renderFile(path, true);
    }

    /**
     * Returns the full path of the written file. It returns an empty string when no report is
     * loaded, when the JSON failed to parse, or when writing failed. The content flag reaches
     * every table as its withImages setting.
     */
    private String renderFile(String path, boolean content) {
        // update statistics
        String aSql;
        if (report != null && report.isLoaded()) {
            // make sure the target folder exists
            AppUtils.ensureDirectory(path);
            // report statistics
            aSql = "UPDATE reports SET print_count = print_count + 1 WHERE id = ?";
            AppUtils.database.execute(aSql, new Object[] { reportId });
            // style statistics
            aSql = "UPDATE reports_styles SET print_count = print_count + 1 WHERE id = ?";
            AppUtils.database.execute(aSql, new Object[] { styleId });
            // render to a file
            Calendar now = Calendar.getInstance();
            String fileName = report.getName() + "_" +
            		   AppUtils.padLeft(String.valueOf(now.get(Calendar.HOUR_OF_DAY)), 2) + "_" +
            	       AppUtils.padLeft(String.valueOf(now.get(Calendar.MINUTE)), 2) + "_" +
            	       AppUtils.padLeft(String.valueOf(now.get(Calendar.SECOND)), 2) + ".html";
            // A slash is added here because writeHtmlFile joins path and fileName directly.
            return report.writeHtmlFile(css, (path + "/"), fileName, content);
        }
        else {
            return "";
        }
    }

    /**
     * Short keys of the stored JSON, shared by every fromJson and toJson. A few texts repeat: name
     * is both the report name and a field name, head and foot are read at report, body and table
     * level, and sort is both a field flag and a table's sort array. Each is read only inside its
     * own JSON object, so they do not clash.
     */
    public static class JSONFields {
        // fields
        static final String CODE = "cod";
        static final String NAME = "name";
        static final String DESCRIPTION = "desc";
        static final String CATEGORY = "cat";
        static final String HEADER = "head";
        static final String SUBHEADER = "subh";
        static final String FOOTER = "foot";
        static final String SQL = "sql";
        static final String FILTER_WHERE = "fwhe";
        static final String FILTER_ORDERBY = "ford";
        static final String REPORT = "body";
        static final String COLUMNS = "colc";
        static final String MASTER_TABLE = "mast";
        static final String DETAIL_TABLES = "dtls";
        static final String DATA_ROW = "datr";
        static final String FIELDS_ARRAY = "flds";
        static final String FIELD_SOURCE = "src";
        static final String FIELD_NAME = "name";
        static final String FIELD_TITLE = "ttle";
        static final String FIELD_DATATYPE = "dtyp";
        static final String FIELD_FIELDTYPE = "ftyp";
        static final String FIELD_PARAMETER = "para";
        static final String FIELD_VISIBLE = "show";
        static final String FIELD_FILTER = "filt";
        static final String FIELD_SORT = "sort";
        static final String FIELD_OPERATOR = "oper";
        static final String FILTER_COLUMN1 = "ffc1";
        static final String FILTER_VALUE1 = "ffv1";
        static final String FILTER_FILTEROPER = "ffao";
        static final String FILTER_COLUMN2 = "ffc2";
        static final String FILTER_VALUE2 = "ffv2";
        static final String SORTING_ARRAY = "sort";
        static final String SORT_FIELD = "fld";
        static final String SORT_DIRECTION = "dire";
    }

    /**
     * Top level of a definition: identity texts, the page header, sub-header and footer, and the
     * body. loaded tells whether the last fromJson got through without a JSONException; renderFile
     * will not render otherwise.
     */
    public class Report {
        private String code = "";
        private String category = "";
        private String name = "";
        private String description = "";
        private String header = "";
        private String subHeader = "";
        private String footer = "";
        private ReportBody body = null;
        private boolean loaded = false;

        Report() {
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getCode() {
            return code;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public String getCategory() {
            return category;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getDescription() {
            return description;
        }

        /**
         * Keys that are absent leave the field at its current value, so a fresh Report keeps its
         * empty strings. If a step throws, loaded becomes false, and the values assigned before
         * the failure stay. The body key is optional; without it body stays null. Errors inside
         * the body are caught by ReportBody itself and do not clear loaded.
         */
        void fromJson(String text) {
            try {
                JSONObject reportObject = new JSONObject(text);
                if (reportObject.has(JSONFields.CODE)) {
                    code = reportObject.getString(JSONFields.CODE);
                }
                if (reportObject.has(JSONFields.CATEGORY)) {
                    category = reportObject.getString(JSONFields.CATEGORY);
                }
                if (reportObject.has(JSONFields.NAME)) {
                    name = reportObject.getString(JSONFields.NAME);
                }
                if (reportObject.has(JSONFields.DESCRIPTION)) {
                    description = reportObject.getString(JSONFields.DESCRIPTION);
                }
                if (reportObject.has(JSONFields.HEADER)) {
                    header = reportObject.getString(JSONFields.HEADER);
                }
                if (reportObject.has(JSONFields.SUBHEADER)) {
                    subHeader = reportObject.getString(JSONFields.SUBHEADER);
                }
                if (reportObject.has(JSONFields.FOOTER)) {
                    footer = reportObject.getString(JSONFields.FOOTER);
                }
                if (reportObject.has(JSONFields.REPORT)) {
                    body = new ReportBody();
                    body.fromJson(reportObject.getJSONObject(JSONFields.REPORT));
                }
                loaded = true;
            } catch (JSONException ex) {
                loaded = false;
                ex.printStackTrace();
            }
        }

        ReportBody getBody() {
            return body;
        }

        boolean isLoaded() {
            return loaded;
        }

        /**
         * Writes a whole HTML page: the name as title, the CSS text as it is in the head, the
         * header and sub-header with their date and time markers expanded, the body content, and
         * the footer. Returns path plus fileName on success. It returns an empty string if the
         * file could not be opened or if any write threw, and in that case the catch closes the
         * writer.
         */
        String writeHtmlFile(String css, String path, String fileName, boolean content) {
            BufferedWriter out;
            try {
                out = new BufferedWriter(new FileWriter(path + fileName));
            } catch (Exception ex) {
                ex.printStackTrace();
                out = null;
            }
            if (out != null) {
                try {
                    out.write("<!DOCTYPE HTML PUBLIC '-//W3C//DTD HTML 4.01//EN' " +
                            "'http://www.w3.org/TR/html4/strict.dtd'><html><head><title>");
                    out.write(name);
                    out.write("</title><meta http-equiv='content-type' content='text/html; charset=utf-8'>");
                    out.write(css);
                    out.write("</head><body><div class='hdr'>");
                    out.write("<h1>" + expandDateTime(header) + "</h1>");
                    out.write("<h2>" + expandDateTime(subHeader) + "</h2>");
                    out.write("</div>");
                    // build report body
                    body.writeContent(content, out);
                    out.write("<div class='ftr'>" + expandDateTime(footer) + "</div>");
                    out.write("</body></html>");
                    out.flush();
                    out.close();
                    return path + fileName;
                } catch (Exception ex) {
                    ex.printStackTrace();
                    try
                    {
                        out.close();
                    } catch (IOException ex1) {
                        ex1.printStackTrace();
                    }
                }
            }
            return "";
        }

        /**
         * Builds the JSON by hand with the keys fromJson reads, quoting every text with
         * JSONObject.quote. The body key is added only when a body exists and serializes to
         * non-empty text.
         */
        String toJson() {
            String text = "{" +
            "\"" + ReportPrinter.JSONFields.CODE + "\":" + JSONObject.quote(code) + "," +
            "\"" + ReportPrinter.JSONFields.CATEGORY + "\":" + JSONObject.quote(category) + "," +
            "\"" + ReportPrinter.JSONFields.NAME + "\":" + JSONObject.quote(name) + "," +
            "\"" + ReportPrinter.JSONFields.DESCRIPTION + "\":" + JSONObject.quote(description) + "," +
            "\"" + ReportPrinter.JSONFields.HEADER + "\":" + JSONObject.quote(header) + "," +
            "\"" + ReportPrinter.JSONFields.SUBHEADER + "\":" + JSONObject.quote(subHeader) + "," +
            "\"" + ReportPrinter.JSONFields.FOOTER + "\":" + JSONObject.quote(footer);
            if (body != null) {
                String reportText = body.toJson();
                if (!TextUtils.isEmpty(reportText)) {
                    text += ("," +
                    "\"" + ReportPrinter.JSONFields.REPORT + "\":" + reportText);
                }
            }
            text += "}";
            return text;
        }
    }

    /**
     * Holds a sub-header and sub-footer, one master table and an ordered list of detail tables.
     * details stays null unless the JSON has a dtls array.
     */
    public class ReportBody {
        private String header = "";
        private String footer = "";
        private ReportTable master = null;
        private ArrayList<ReportTable> details = null;

        ReportBody() {
        }

        /**
         * A JSONException stops reading at that point and is only printed. Report.fromJson still
         * marks the report as loaded, because the exception is caught here.
         */
        void fromJson(JSONObject reportObject) {
            try {
                if (reportObject.has(JSONFields.HEADER)) {
                    header = reportObject.getString(JSONFields.HEADER);
                }
                if (reportObject.has(JSONFields.FOOTER)) {
                    footer = reportObject.getString(JSONFields.FOOTER);
                }
                if (reportObject.has(JSONFields.MASTER_TABLE)) {
                    master = new ReportTable();
                    master.fromJson(reportObject.getJSONObject(JSONFields.MASTER_TABLE));
                }
                if (reportObject.has(JSONFields.DETAIL_TABLES)) {
                    JSONArray tablesArray = reportObject.getJSONArray(JSONFields.DETAIL_TABLES);
                    details = new ArrayList<>();
                    for (int i = 0; i < tablesArray.length(); i++) {
                        ReportTable aTable = new ReportTable();
                        aTable.fromJson(tablesArray.getJSONObject(i));
                        details.add(aTable);
                    }
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }

        ReportTable getMaster() {
            return master;
        }

        /**
         * Writes the body between the page header and footer; content decides whether tables embed
         * images. With detail tables, the master is walked row by row and every detail is queried
         * again for the current master row. Without details, the master is written as one table.
         * Every exception is caught and printed, so the HTML written so far stays in the file and
         * the caller still writes the page footer.
         */
        void writeContent(boolean content, BufferedWriter out) {
            try {
                if (header.length() > 0) {
                    out.write("<div class='subhdr'>" + expandDateTime(header) + "</div>");
                }
                if (master != null) {
                    master.setWithImages(content);
                    // build the query
                    master.buildQuery();
                    if (details != null && details.size() > 0) {
                    	// Each pass handles the master row loaded last, and nextRow at the end
                    	// loads the following one. isDone turns true only on the pass after the
                    	// last row, so every master row is handled once.
                    	while (!master.isDone()) {
                    		boolean showTables = false;
                    		for (int i = 0; i < details.size(); i++) {
                                ReportTable aTable = details.get(i);
                                aTable.setWithImages(content);
                                // resolveQuery puts the master's current field values into the
                                // detail SQL and WHERE and runs the query. The detail is then left
                                // on its first row, or marked done when the query found nothing.
                                aTable.resolveQuery(master);
                                // A master row is printed when at least one detail has rows, or
                                // when the master's datr flag is off. With datr set to 1, and two
                                // details where only the second returns rows, showTables still
                                // turns true through the second. If every detail comes back empty,
                                // the row is skipped along with its share of the totals.
                                if (!aTable.isDone() || !master.isDataRow()) {
                                	showTables = true;
                                }
                            }
                    		if (showTables) {
                                master.writeHeader(out);
                                // accumulate master totals
                                HashMap<String, ReportField> aFields = master.getFields();
                                for (HashMap.Entry<String, ReportField> aEntry : aFields.entrySet()){
                                    ReportField aField = aEntry.getValue();
                                    aField.accumulateTotal();
                                }
                                for (int i = 0; i < details.size(); i++) {
                                    ReportTable aTable = details.get(i);
                                    aTable.writeBody(out);
                                    // Each writeBody reads its detail cursor to the end and writes
                                    // that detail's totals, which buildTotalsHtml then resets, so
                                    // detail totals cover one master row at a time. buildQuery
                                    // overwrites the cursor field, so each detail is closed here
                                    // before the next resolveQuery opens a new one.
                                    aTable.close();
                                }
                    		} else {
                                // Skipped master rows still release the cursors their details
                                // opened.
                                for (int i = 0; i < details.size(); i++) {
                                    ReportTable aTable = details.get(i);
                                    aTable.close();
                                }
                    		}
                            master.nextRow();
                    	}
                        // After the last master row, the totals gathered over the printed master
                        // rows are written once, in a bordered block. buildTotalsHtml returns an
                        // empty string when no field has a total, and then nothing is written.
                        String totalsHtml = master.buildTotalsHtml();
                        if (totalsHtml.length() > 0) {
                        	out.write("<div style='border-left:1px solid gray; margin:1em; padding-left:0.5em;'>" +
                        			totalsHtml +
                        			"</div>");
                        }
                    }
                    else {
                        // With no details, writeBody loops over all master rows itself, writing
                        // them and then their totals.
                        master.writeBody(out);
                    }
                    master.close();
                }
                if (footer.length() > 0) {
                    out.write("<div class='subftr'>" + expandDateTime(footer) + "</div>");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        /**
         * Details are joined with commas and the trailing comma is cut off by substring, which
         * gives "dtls":[{...},{...}] for two tables. The master key is always added when a master
         * exists, since ReportTable.toJson always returns at least the braces.
         */
        String toJson() {
            StringBuilder aBuilder = new StringBuilder();
            StringBuilder builder = new StringBuilder();
            builder.append("{" +
            "\"" + ReportPrinter.JSONFields.HEADER + "\":" + JSONObject.quote(header) + "," +
            "\"" + ReportPrinter.JSONFields.FOOTER + "\":" + JSONObject.quote(footer));
            if (master != null) {
                aBuilder.append(master.toJson());
                if (aBuilder.length() > 0) {
                    builder.append("," +
                    "\"" + ReportPrinter.JSONFields.MASTER_TABLE + "\":" +
                    aBuilder.toString());
                }
            }
            if (details != null && details.size() > 0) {
                aBuilder = new StringBuilder();
                for (int i = 0; i < details.size(); i++) {
                    ReportTable aTable = details.get(i);
                    aBuilder.append(aTable.toJson());
                    aBuilder.append(",");
                }
                if (aBuilder.length() > 0) {
                    builder.append("," +
                    "\"" + ReportPrinter.JSONFields.DETAIL_TABLES + "\":[" +
                    aBuilder.toString().substring(0, aBuilder.length() - 1) +
                    "]");
                }
            }
            builder.append("}");
            return builder.toString();
        }
    }

    /**
     * One query of the report and its rendering. sql is a template with %WHERE% and %ORDER%
     * placeholders. resolvedSql and resolvedWhere are the same templates after a master row's
     * values were put in. The cursor, exhausted and the field values hold the loop state: the
     * fields carry the row loaded last, while the cursor already points at the next one.
     */
    public class ReportTable {
        private String header = "";
        private String footer = "";
        private String sql = "";
        private String resolvedSql = "";
        private String where = "";
        private String resolvedWhere = "";
        private String orderBy = "";
        private String extraWhere = "";
        private boolean withImages = false;
        /**
         * Zero writes rows as a grid with one line per row. A positive number lays each row out as
         * a card of title and value pairs, that many cards per line, and it also sets image sizes.
         */
        private int columnCount = 0;
        private HashMap<String, ReportField> fields = null;
        private ArrayList<String> fieldNames = null;
        private ArrayList<SortOrder> sortOrders = null;
        private Cursor cursor = null;
        /**
         * Starts true, so isDone holds before any query. buildQuery clears it, and loadRowValues
         * or nextRow set it again once no row is left.
         */
        private boolean exhausted = true;
        /**
         * Set from the datr key as the text 1; writeContent uses it on the master to skip rows
         * whose details are all empty.
         */
        private boolean dataRow = false;

        ReportTable() {
        }

        /**
         * Reads the table definition. A missing key leaves the default, and a JSONException stops
         * reading with the earlier values kept.
         */
        void fromJson(JSONObject reportObject) {
            try {
                if (reportObject.has(JSONFields.HEADER)) {
                    header = reportObject.getString(JSONFields.HEADER);
                }
                if (reportObject.has(JSONFields.FOOTER)) {
                    footer = reportObject.getString(JSONFields.FOOTER);
                }
                if (reportObject.has(JSONFields.SQL)) {
                    sql = reportObject.getString(JSONFields.SQL);
                    // Only texts of at least 10 characters that begin with select and a space, in
                    // any case, are kept. SELECT * FROM t passes, while an UPDATE statement or a
                    // shorter text leaves sql empty.
                    if (sql.length() < 10 ||
                            sql.substring(0, 7).toLowerCase(Locale.getDefault()).compareTo("select ") != 0) {
                        // invalid sql
                        sql = "";
                    }
                }
                if (reportObject.has(JSONFields.FILTER_WHERE)) {
                    where = reportObject.getString(JSONFields.FILTER_WHERE);
                }
                if (reportObject.has(JSONFields.FILTER_ORDERBY)) {
                    orderBy = reportObject.getString(JSONFields.FILTER_ORDERBY);
                }
                if (reportObject.has(JSONFields.COLUMNS)) {
                    columnCount = Integer.valueOf(reportObject.getString(JSONFields.COLUMNS));
                }
                if (reportObject.has(JSONFields.DATA_ROW)) {
                    dataRow = reportObject.getString(JSONFields.DATA_ROW).compareTo("1") == 0;
                }
                // fieldNames keeps the JSON order, which the HashMap does not, and every writer
                // walks fieldNames. Fields with an empty name are dropped. When two fields share a
                // name, the map keeps the later one while fieldNames lists the name twice, so that
                // field is written twice.
                if (reportObject.has(JSONFields.FIELDS_ARRAY)) {
                    fields = new HashMap<>();
                    fieldNames = new ArrayList<>();
                    JSONArray fieldsArray = reportObject.getJSONArray(JSONFields.FIELDS_ARRAY);
                    for (int i = 0; i < fieldsArray.length(); i++) {
                        ReportField aField = new ReportField();
                        aField.fromJson(fieldsArray.getJSONObject(i));
                        if (aField.getName().length() > 0) {
                            fields.put(aField.getName(), aField);
                            fieldNames.add(aField.getName());
                        }
                    }
                }
                if (reportObject.has(JSONFields.SORTING_ARRAY)) {
                    sortOrders = new ArrayList<>();
                    JSONArray sortingArray = reportObject.getJSONArray(JSONFields.SORTING_ARRAY);
                    for (int i = 0; i < sortingArray.length(); i++) {
                        SortOrder aSort = new SortOrder();
                        aSort.fromJson(sortingArray.getJSONObject(i));
                        sortOrders.add(aSort);
                    }
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }

        String getSql() {
            return sql;
        }

        boolean isDataRow() {
            return dataRow;
        }

        void setWithImages(boolean content) {
            withImages = content;
        }

        public HashMap<String, ReportField> getFields() {
            return fields;
        }

        void setExtraWhere(String newWhere) {
            extraWhere = newWhere;
        }

        /**
         * Fills the placeholders of the SQL template and opens the cursor. The WHERE part is the
         * resolved or plain where text, then extraWhere from addIdFilter, then the acceptance
         * filters, all joined with AND. The ORDER BY part is orderBy followed by the sort orders.
         * A template without %WHERE% or %ORDER% runs without those parts.
         */
        void buildQuery() {
            String field, fContent;
            // create query
            StringBuilder filterBuilder = new StringBuilder();
            StringBuilder orderByBuilder = new StringBuilder();
            StringBuilder facceptBuilder = new StringBuilder();
            ArrayList<String> paramsList = new ArrayList<>();
            // acceptance filters
            for (HashMap.Entry<String, ReportField> aEntry : fields.entrySet()){
                ReportField aField = aEntry.getValue();
                if (aField.isFilterable()) {
                    if (aField.getFilterColumn1().length() > 0) {
                        if (aField.getSource().length() > 0) {
                            field = aField.getSource();
                        }
                        else {
                            field = aField.getName();
                        }
                        fContent = " (" + field + " " + aField.getFilterColumn1() + " ? ";
                        paramsList.add(aField.getFilterValue1());
                        if (aField.getFilterColumn2().length() > 0) {
                        	fContent += (aField.getFilterOperator() + " " +
                        			    field + " " +
                        			    aField.getFilterColumn2() + " ?) ");
                        	paramsList.add(aField.getFilterValue2());
                        }
                        else {
                        	fContent += ")";
                        }
                        if (facceptBuilder.length() > 0) {
                        	facceptBuilder.append(" AND ");
                        }
                        facceptBuilder.append(fContent);
                    }
                }
            }
            // choose between resolved and source filter fields
            if (resolvedWhere.length() > 0) {
                filterBuilder.append("(");
                filterBuilder.append(resolvedWhere);
                filterBuilder.append(") ");
            }
            else if (where.length() > 0){
                filterBuilder.append("(");
                filterBuilder.append(where);
                filterBuilder.append(") ");
            }
            if (filterBuilder.length() > 0) {
                filterBuilder.insert(0, " WHERE ");
            }
            if (where.length() > 0 && filterBuilder.length() == 0) {
                if (filterBuilder.length() > 0) {
                    filterBuilder.append(" AND ");
                    filterBuilder.append(where);
                }
                else {
                    filterBuilder.append(" WHERE ");
                    filterBuilder.append(where);
                }
            }
            // extraWhere holds the id clause from addIdFilter, for example o.id IN (4,9), and is
            // added to whatever filter came before.
            if (extraWhere.length() > 0) {
                if (filterBuilder.length() > 0) {
                    filterBuilder.append(" AND ");
                    filterBuilder.append(extraWhere);
                }
                else {
                    filterBuilder.append(" WHERE ");
                    filterBuilder.append(extraWhere);
                }
            }
            if (facceptBuilder.length() > 0) {
            	if (filterBuilder.length() > 0) {
            		filterBuilder.append(" AND ");
            		filterBuilder.append(facceptBuilder);
            	}
            	else {
            		filterBuilder.append(" WHERE ");
            		filterBuilder.append(facceptBuilder);
            	}
            }
            // Sort orders naming a field this table does not have are skipped. The others add a
            // comma, the field's source or name, and the direction.
            if (sortOrders != null) {
                for (int i = 0; i < sortOrders.size(); i++) {
                    SortOrder aSort = sortOrders.get(i);
                    ReportField aField = fields.get(aSort.getField());
                    if (aField != null) {
                        orderByBuilder.append(",");
                        orderByBuilder.append(aField.getSource().length() > 0 ? aField.getSource() : aField.getName());
                        orderByBuilder.append(" ");
                        orderByBuilder.append(aSort.getDirection());
                    }
                }
            }
            // A fixed orderBy comes first and the sort orders follow after its comma. With orderBy
            // o.code and one sort on o.date DESC, the text is o.code,o.date DESC. With no orderBy,
            // the leading comma is removed, so ,o.date DESC becomes o.date DESC, and then ORDER BY
            // is put in front.
            if (orderBy.length() > 0) {
                orderByBuilder.insert(0, orderBy);
            }
            else if (orderByBuilder.length() > 0) {
                orderByBuilder.delete(0, 1);
            }
            if (orderByBuilder.length() > 0) {
                orderByBuilder.insert(0," ORDER BY ");
            }
            // run the query replacing required parts of the sql text
            String querySql;
            // resolvedSql is empty for a master, so the raw template is used. For a resolved
            // detail it already has the master values in place.
            if (resolvedSql.length() == 0) {
                querySql = sql.replace("%WHERE%", filterBuilder.toString())
                    	.replace("%ORDER%", orderByBuilder.toString());
            }
            else {
                querySql = resolvedSql.replace("%WHERE%", filterBuilder.toString())
    	    			.replace("%ORDER%", orderByBuilder.toString());
            }
            // execute the query
            if (paramsList.size() > 0) {
            	String[] pList = new String[paramsList.size()];
            	for (int i = 0; i < pList.length; i++) {
                    pList[i] = paramsList.get(i);
            	}
            	cursor = AppUtils.database.query(querySql, pList);
            }
            else {
            	cursor = AppUtils.database.rawQuery(querySql);
            }
            // The first row is loaded at once, so the fields hold values before the caller writes
            // anything. When the cursor reports it is after the last row, as an Android cursor
            // does for an empty result, loadRowValues sets exhausted back to true.
            exhausted = false;
            loadRowValues();
        }

        /**
         * The values of rTable's current row replace the [name] markers in this table's SQL and
         * WHERE, with single quotes doubled, and then the query runs. For where o.cust = '[code]'
         * and a master code of A'B, the resolved text is o.cust = 'A''B'. Markers naming no master
         * field disappear.
         */
        void resolveQuery(ReportTable rTable) {
            // resolve field references in query
            resolvedSql = expandSqlTemplate(sql, rTable.getFields());
            resolvedWhere = expandSqlTemplate(where, rTable.getFields());
            buildQuery();
        }

        /**
         * Releases the cursor and marks the table done, so isDone is true until the next
         * buildQuery.
         */
        void close() {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            cursor = null;
            exhausted = true;
        }

        /**
         * Copies the current cursor row into the fields in fieldNames order, then moves the cursor
         * one row on. Because the fields are filled in that order, a T or S field sees this row's
         * values only for fields listed before it; fields listed after it still hold the previous
         * row. When the cursor has no current row, exhausted is set instead.
         */
        private void loadRowValues() {
            if (cursor != null && !cursor.isClosed() && !cursor.isAfterLast()) {
                for (int i = 0; i < fieldNames.size(); i++) {
                    ReportField aField = fields.get(fieldNames.get(i));
                    if (aField != null) {
                        String fType = aField.getFieldType();
                        // F reads the column named like the field, not its source, so the query
                        // has to return the value under that name. T fills the parameter's [name]
                        // markers from this table's fields with no quoting.
                        if (fType.compareTo("F") == 0) {
                            // database field
                            aField.loadValue(cursor, aField.getName());
                        }
                        else if (fType.compareTo("T") == 0) {
                            // template field
                            aField.setValue(expandTemplate(aField.getParameter()));
                        }
                        else if (fType.compareTo("S") == 0) {
                            // select field i.e. sub-query
                            String sqlText = aField.getParameter();
                            // An S field runs its parameter as a separate query. The text must be
                            // longer than 7 characters and start with select and a space, and its
                            // markers are filled from this table's current values with quotes
                            // doubled. The value comes from column 0 of that query. An empty
                            // result, or a parameter that fails the check, gives an empty value.
                            if (sqlText.length() > 7 &&
                                sqlText.substring(0, 7).toLowerCase(Locale.getDefault()).compareTo("select ") == 0) {
                                sqlText = expandSqlTemplate(sqlText, fields);
                                Cursor aCursor = AppUtils.database.rawQuery(sqlText);
                                if (aCursor != null) {
                                    if (aCursor.getCount() > 0) {
                                    	aField.loadValue(aCursor, "");
                                    }
                                    else {
                                    	aField.setValue("");
                                    }
                                    aCursor.close();
                                }
                            }
                            else {
                                aField.setValue("");
                            }
                        }
                        else if (fType.compareTo("I") == 0) {
                            // image
                            String[] buffer = expandTemplate(aField.getParameter()).split(":");
                            String field;
                            switch (buffer[0].toUpperCase(Locale.getDefault())) {
                                case "CAT" : {
                                     field = "dealers/%ID%/categories/images_main".
                                    		 	replace("%ID%", buffer[1]);
                                     field += ("/" + buffer[2] + ".jpg");
                                     break;
                                }
                                case "BRAND" : {
                                    field = "dealers/%ID%/brands/images_main".
                                    		replace("%ID%", buffer[1]);
                                    field += ("/" + buffer[2] + ".jpg");
                                    break;
                                }
                                case "COMP" : {
                                    field = "dealers/%ID%/compositions/images_main".
                                            replace("%ID%", buffer[1]);
                                    field += ("/" + buffer[2] + ".jpg");
                                    break;
                                }
                                case "PROD_MAIN" : {
                                    field = "dealers/%ID%/products/images_main".
                                    		replace("%ID%", buffer[1]);
                                    field += ("/" + buffer[2] + ".jpg");
                                    break;
                                }
                                case "SUBCAT" : {
                                    field = "dealers/%ID%/subcategories/images_main".
                                    		replace("%ID%", buffer[1]);
                                    field += ("/" + buffer[2] + ".jpg");
                                    break;
                                }
                                case "COLL" : {
                                    field = "dealers/%ID%/collections/images_main".
                                    		replace("%ID%", buffer[1]);
                                    field += ("/" + buffer[2] + ".jpg");
                                    break;
                                }
                                case "CUST_MAIN" : {
                                    field = "customers/images_main/" + buffer[1] + ".jpg";
                                    break;
                                }
                                case "CUST_CONT_MAIN" : {
                                    field = "customers/contacts/images_main/" + buffer[1] + ".jpg";
                                    break;
                                }
                                case "DEAL_CONT_MAIN" : {
                                     field = "dealers/%ID%/contacts/images_main".
                                    		 	replace("%ID%", buffer[1]);
                                     field += ("/" + buffer[2] + ".jpg");
                                     break;
                                }
                                case "DEAL_MAIN" : {
                                    field = "dealers/images_main/" + buffer[1] + ".jpg";
                                    break;
                                }
                                default : field = "";
                            }
                            // In embedding mode the file is looked up under the datasource path,
                            // and a missing file gives an empty value.
                            if (withImages) {
                            	field = AppUtils.getCurrentDatasourcePath() + "/" + field;
                            	File aFile = new File(field);
                            	if (aFile.exists()) {
                                	// The target size for AppUtils.loadBitmap is 500 divided by
                                	// the column count in the card layout: 4 columns give 125, and
                                	// 3 give 166 by integer division. The grid layout uses 60.
                                	int mSize = (columnCount > 0 ? 500 / columnCount : 60);
                            		try {
                            			// reduce image size as much as possible
                            			Bitmap aBitmap = AppUtils.loadBitmap(aFile, mSize);
                                		ByteArrayOutputStream oStream = new ByteArrayOutputStream();
                                		StringBuilder fBuilder = new StringBuilder();
                                		if (aBitmap != null) {
                        			        // convert image to base64 string to embedd in html
                                			aBitmap.compress(Bitmap.CompressFormat.JPEG, 50, oStream);
                        			        // The bitmap is encoded again as JPEG at quality 50
                        			        // and turned into base64 without line breaks, so the
                        			        // whole image fits in the src attribute of one data
                        			        // URI.
                        			        field = Base64.encodeToString(oStream.toByteArray(), Base64.NO_WRAP);
                        			        // In the card layout the value is written inside a
                        			        // title and value row. Closing that cell and row
                        			        // first, then opening a cell with colspan 20, puts the
                        			        // image on its own full-width row of the card table.
                        			        if (columnCount > 0) {
                        			        	fBuilder.append("</td></tr>" + "<tr><td colspan=20 align='center'>");
                        			        }
                        			        fBuilder.append("<img height='");
                        			        fBuilder.append(aBitmap.getHeight());
                     				        fBuilder.append("px' width='");
                     				        fBuilder.append(aBitmap.getWidth());
                     				        fBuilder.append("px' src='data:image/jpg;base64,");
                         			        fBuilder.append(field);
                         			        fBuilder.append("'>");
										    aField.setValue(fBuilder.toString());
                                		}
                            		} catch (Exception e) {
    									aField.setValue("");
										e.printStackTrace();
									}
                            	}
                            	else {
	                            	aField.setValue("");
                            	}
                            }
                            else {
                                // Without embedding, the tag links to the image by a path relative
                                // to the output file; ../ leads from the temp folder used by
                                // renderToTemp to the datasource root. The file is not checked
                                // here. The card layout uses a height of 500 divided by the column
                                // count, and the grid uses a fixed 60px.
                                field = "../" + field;
                                if (columnCount > 0) {
                                    field = ("</td></tr>" + "<tr><td colspan=20 align='center'><img height='" +
                                		String.valueOf(500 / columnCount) +
                                		"' src='" + field + "'>");
                                }
                                else {
                                    field = "<img height='60px' src='" + field + "'>";
                                }
                                aField.setValue(field);
                            }
                        }
                        else if (fType.compareTo("A") == 0) {
                            // album images
                            String[] buffer = expandTemplate(aField.getParameter()).split(":");
                            // An A field shows every image of an album folder. CUST_ALT:31 lists
                            // customers/images_alt/ for files whose names start with 31_ and end
                            // in .jpg. PROD_ALT and DEAL_CONT_ALT take the dealer folder from the
                            // second part and the prefix from the third.
                            String baseFolder = "";
                            String fPrefix = "";
                            switch (buffer[0].toUpperCase(Locale.getDefault())) {
                                case "CUST_CONT_ALT" : {
                                    baseFolder = "customers/contacts/images_alt/";
                                    fPrefix = buffer[1];
                                    break;
                                }
                                case "CUST_ALT" : {
                                    baseFolder = "customers/images_alt/";
                                    fPrefix = buffer[1];
                                    break;
                                }
                                case "DEAL_ALT" : {
                                    baseFolder = "dealers/images_alt/";
                                    fPrefix = buffer[1];
                                    break;
                                }
                                case "DEAL_CONT_ALT" : {
                                    baseFolder = "dealers/%ID%/contacts/images_alt".
                                    		replace("%ID%", buffer[1]);
                                    baseFolder += "/";
                                    fPrefix = buffer[2];
                                    break;
                                }
                                case "PROD_ALT" : {
                                    baseFolder = "dealers/%ID%/products/images_alt".
                                    		replace("%ID%", buffer[1]);
                                    baseFolder += "/";
                                    fPrefix = buffer[2];
                                    break;
                                }
                            }
                            StringBuilder fBuilder = new StringBuilder();
                            File fileFolder = new File(AppUtils.getCurrentDatasourcePath() + "/" + baseFolder);
                            // A folder that does not exist gives no images and an empty value.
                            if (fileFolder.isDirectory()) {
                                String partPrefix = fPrefix;
                                String[] fileList = fileFolder.list((dir, name) -> {
                                    if (name.startsWith(partPrefix + "_") && name.endsWith(".jpg")) {
                                        return true;
                                    } else {
                                        return false;
                                    }
                                });
                                // Each matching file becomes a 60 pixel thumbnail, either embedded
                                // as base64 JPEG in embedding mode or linked through ../
                                // otherwise. The tags sit side by side in the order File.list
                                // returns the names.
                                for (String fileName : fileList) {
                                    if (withImages) {
                                        String path = AppUtils.getCurrentDatasourcePath() + "/" + baseFolder + fileName;
                                        File fileObject = new File(path);
                                        if (fileObject.exists()) {
                                            try {
                                                // reduce image size as much as possible
                                                Bitmap aBitmap = AppUtils.loadBitmap(fileObject, 60);
                                                ByteArrayOutputStream oStream = new ByteArrayOutputStream();
                                         		if (aBitmap != null) {
                                                    // convert image to base64 string to embedd in html
                                                    aBitmap.compress(Bitmap.CompressFormat.JPEG, 50, oStream);
                                                    path = Base64.encodeToString(oStream.toByteArray(), Base64.NO_WRAP);
                                                    fBuilder.append("<img height='");
                                                    fBuilder.append(aBitmap.getHeight());
                                                    fBuilder.append("px' width='");
                                                    fBuilder.append(aBitmap.getWidth());
                                                    fBuilder.append("px' src='data:image/jpg;base64,");
                                                    fBuilder.append(path);
                                                    fBuilder.append("'>");
                                                }
                                            } catch (Exception e) {
                                                aField.setValue("");
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                    else {
                                        fBuilder.append("<img height='60px' src='../");
                                        fBuilder.append(baseFolder);
                                        fBuilder.append(fileName);
                                        fBuilder.append("'>");
                                    }
                                }
                            }
                            if (fBuilder.length() > 0) {
                                // As with single images, the album goes onto its own colspan 20
                                // row by closing the current cell and row first.
                                fBuilder.insert(0, "</td></tr>" + "<tr><td colspan=20 align='center'>");
                                aField.setValue(fBuilder.toString());
                            } else {
                                aField.setValue("");
                            }
                        }
                    }
                }
                // The cursor moves on only after the values are copied, so it stays one row ahead
                // of the fields. At the next call, isAfterLast then shows that nothing is left.
                cursor.moveToNext();
            }
            else {
                exhausted = true;
            }
        }

        /**
         * Replaces each [name] with the display text of this table's field of that name. For Order
         * [code] on [date], with code 15, the result is Order 15 on followed by the date text. A
         * bracketed name with no field is dropped. A [ with no closing ] is kept as it is,
         * together with the text after it. No quoting is applied.
         */
        String expandTemplate(String text) {
            String src, fld;
            String result = "";
            int idx = 0, cnt;
            // search forward for field elements
            while (idx < text.length()) {
                int startIdx = text.indexOf("[", idx);
                if (startIdx < 0) {
                    // no more parameters found
                    result += text.substring(idx);
                    break;
                }
                // append skipped text
                src = text.substring(idx, startIdx);
                result += src;
                idx = startIdx + 1;
                // look for closing ]
                cnt = text.indexOf("]", idx);
                if (cnt >= 0) {
                    fld = text.substring(idx, cnt);
                    // check if field is valid
                    ReportField aField = fields.get(fld);
                    if (aField != null) {
                        result += aField.getValueText();
                    }
                    idx = cnt + 1;
                }
                else {
                    result += "[";
                }
            }
            return result;
        }

        /**
         * Same expansion, but names are looked up among the fields of aTable instead of this
         * table.
         */
        String expandTemplate(String text, ReportTable aTable) {
            String src, fld;
            String result = "";
            int idx = 0, cnt;
            // search forward for field elements
            while (idx < text.length()) {
                int startIdx = text.indexOf("[", idx);
                if (startIdx < 0) {
                    // no more parameters found
                    result += text.substring(idx);
                    break;
                }
                // append skipped text
                src = text.substring(idx, startIdx);
                result += src;
                idx = startIdx + 1;
                // look for closing ]
                cnt = text.indexOf("]", idx);
                if (cnt >= 0) {
                    fld = text.substring(idx, cnt);
                    // check if field is valid
                    ReportField aField = aTable.getFields().get(fld);
                    if (aField != null) {
                        result += aField.getValueText();
                    }
                    idx = cnt + 1;
                }
                else {
                    result += "[";
                }
            }
            return result;
        }

        /**
         * Same bracket expansion over the given field map, with every single quote in a value
         * doubled so the value can sit inside a quoted SQL literal. The template has to supply the
         * surrounding quotes itself. Numbers and dates go in as their display text.
         */
        private String expandSqlTemplate(String text, HashMap<String, ReportField> source) {
            StringBuilder result = new StringBuilder();
            int idx = 0;
            // search forward for field elements, escaping values as sql literal text
            while (idx < text.length()) {
                int startIdx = text.indexOf("[", idx);
                if (startIdx < 0) {
                    result.append(text.substring(idx));
                    break;
                }
                result.append(text, idx, startIdx);
                idx = startIdx + 1;
                int cnt = text.indexOf("]", idx);
                if (cnt >= 0) {
                    ReportField aField = source.get(text.substring(idx, cnt));
                    if (aField != null) {
                        result.append(aField.getValueText().replace("'", "''"));
                    }
                    idx = cnt + 1;
                }
                else {
                    result.append("[");
                }
            }
            return result.toString();
        }

        /**
         * Loads the next row when the cursor still has one; otherwise it only marks the table
         * exhausted. Writers call it after writing a row, and their loop then ends on the
         * following isDone check.
         */
        public void nextRow() {
            if (cursor != null && !cursor.isClosed() && !cursor.isAfterLast()) {
                loadRowValues();
            } else {
                exhausted = true;
            }
        }

        boolean isDone() {
            return exhausted;
        }

        /**
         * Writes only the current row, as a single-record header above the details. Nothing is
         * written when the table has no open cursor or is already exhausted. Totals are not
         * touched here.
         */
        void writeHeader(BufferedWriter out) {
            try {
                // With columns set, the record is shown as title and value pairs, one per line,
                // each half the width. Otherwise it is a one-row table with titles on top.
                if (columnCount > 0) {
                    if (cursor != null && !cursor.isClosed() && !exhausted) {
                        out.write("<div class='tblhdr'>");
                        if (header.length() > 0) {
                            out.write("<div class='subhdr'>" + expandDateTime(header) + "</div>");
                        }
                        out.write("<table width='100%'><tbody>");
                        for (int i = 0; i < fieldNames.size(); i++) {
                            ReportField aField = fields.get(fieldNames.get(i));
                            if (aField != null && aField.isVisible()) {
                                out.write("<tr><td align='right' width='50%'>");
                                out.write(aField.getTitle());
                                out.write("</td><td align='left' width='50%'>");
                                out.write(aField.getValueText());
                                out.write("</td></tr>");
                            }
                        }
                        out.write("</tbody></table>");
                        if (footer.length() > 0) {
                            out.write("<div class='subftr'>" + expandDateTime(footer) + "</div>");
                        }
                        out.write("</div>");
                    }
                }
                else {
                    // Titles and values are collected in two builders in the same pass, so each th
                    // and its td get the same alignment from getAlignment. The value row is
                    // appended after the title row.
                    StringBuilder headerBuilder = new StringBuilder();
                    StringBuilder valueBuilder = new StringBuilder();
                    if (cursor != null && !cursor.isClosed() && !exhausted) {
                        headerBuilder.append("<div class='tblhdr'>");
                        if (header.length() > 0) {
                            headerBuilder.append("<div class='subhdr'>");
                            headerBuilder.append(expandDateTime(header));
                            headerBuilder.append("</div>");
                        }
                        headerBuilder.append("<table width='100%'><thead><tr>");
                        valueBuilder.append("<tbody><tr>");
                        String style;
                        int cnt = fieldNames.size();
                        for (int i = 0; i < cnt; i++) {
                            ReportField aField = fields.get(fieldNames.get(i));
                            if (aField != null && aField.isVisible()) {
                                style = aField.getAlignment();
                                headerBuilder.append("<th align='");
                                headerBuilder.append(style);
                                headerBuilder.append("'");
                                headerBuilder.append("");
                                headerBuilder.append(">");
                                headerBuilder.append(aField.getTitle());
                                headerBuilder.append("</th>");
                                valueBuilder.append("<td align='");
                                valueBuilder.append(style);
                                valueBuilder.append("'");
                                valueBuilder.append("");
                                valueBuilder.append(">");
                                valueBuilder.append(aField.getValueText());
                                valueBuilder.append("</td>");
                            }
                        }
                        headerBuilder = headerBuilder.append("</tr></thead>");
                        headerBuilder.append(valueBuilder.append("</tr></tbody>"));
                        headerBuilder.append("</table>");
                        if (footer.length() > 0) {
                            headerBuilder.append("<div class='subftr'>");
                            headerBuilder.append(expandDateTime(footer));
                            headerBuilder.append("</div>");
                        }
                        headerBuilder.append("</div>");
                    }
                    out.write(headerBuilder.toString());
                }
                out.flush();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        /**
         * Writes every remaining row, from the current one to the end of the cursor, then the
         * totals of those rows and the footer. buildTotalsHtml resets those totals. With a closed
         * or missing cursor, only the flush happens.
         */
        void writeBody(BufferedWriter out) {
            String style;
            ReportField aField;
            try {
                if (cursor != null && !cursor.isClosed()) {
                    int cnt = fieldNames.size();
                    int i;
                    if (columnCount > 0) {
                    	// Cards per line are capped at 20, the same as the colspan used by image
                    	// values. The cap changes columnCount itself, so image sizes for the rows
                    	// loaded during this loop use the capped number too.
                    	if (columnCount > 20) {
                    		columnCount = 20;
                    	}
                        out.write("<div class='tbldtl'>");
                        if (header.length() > 0) {
                            out.write("<div class='subhdr'>" + expandDateTime(header) + "</div>");
                        }
                        out.write("<table width='100%'><tbody>");
                        // cCount is the position of the next card in the current line, from 1 to
                        // columnCount. A tr opens at 1 and closes when the line is full. With
                        // columnCount 3 and 7 rows, two full lines are closed and the seventh card
                        // starts a third.
                        int cCount = 1;
                        while (!isDone()) {
                            if (cCount == 1) {
                                out.write("<tr>");
                            }
                            out.write("<td><div class='tblhdr'>");
                            out.write("<table width='100%'><tbody>");
                            for (i = 0; i < cnt; i++) {
                                aField = fields.get(fieldNames.get(i));
                                if (aField != null) {
                                    if (aField.isVisible()) {
                                        out.write("<tr><td align='right' width='50%'>");
                                        out.write(aField.getTitle());
                                        out.write("</td><td align='left' width='50%'>");
                                        out.write(aField.getValueText());
                                        out.write("</td></tr>");
                                    }
                                    // Totals count every row, whether the field is visible or not,
                                    // so a hidden field can still be summed or counted.
                                    aField.accumulateTotal();
                                }
                            }
                            out.write("</tbody></table>");
                            out.write("</div></td>");
                            if (cCount == columnCount) {
                            	out.write("</tr>");
                                cCount = 1;
                            }
                            else {
                            	cCount++;
                            }
                            nextRow();
                        }
                    	if (cCount == 2) {
                    		out.write("</tr>");
                    	}
                        out.write("</tbody></table>");
                        String totalsHtml = buildTotalsHtml();
                        if (totalsHtml.length() > 0) {
                            out.write("<div style='border-left:1px solid gray; margin:1em; padding-left:0.5em;'>" +
                            		totalsHtml +
                                    "</div>");
                        }
                        if (footer.length() > 0) {
                            out.write("<div class='subftr'>" + expandDateTime(footer) + "</div>");
                        }
                        out.write("</div>");
                    }
                    else {
                        out.write("<div class='tbldtl'>");
                        if (header.length() > 0) {
                            out.write("<div class='subhdr'>" + expandDateTime(header) + "</div>");
                        }
                        out.write("<table width='100%'><thead><tr>");
                        for (i = 0; i < cnt; i++) {
                            aField = fields.get(fieldNames.get(i));
                            if (aField != null) {
                                if (aField.isVisible()) {
                                    style = aField.getAlignment();
                                    out.write("<th align='");
                                    out.write(style);
                                    out.write("'>");
                                    out.write(aField.getTitle());
                                    out.write("</th>");
                                }
                            }
                        }
                        out.write("</tr></thead><tbody>");
                        while (!isDone()) {
                            out.write("<tr>");
                            for (i = 0; i < fieldNames.size(); i++) {
                                aField = fields.get(fieldNames.get(i));
                                if (aField != null && aField.isVisible()) {
                                    style = aField.getAlignment();
                                    out.write("<td align='");
                                    out.write(style);
                                    out.write("'>");
                                    out.write(aField.getValueText());
                                    out.write("</td>");
                                }
                                // each row adds to the totals, as in the columns layout
                                if (aField != null) {
                                    aField.accumulateTotal();
                                }
                            }
                            out.write("</tr>");
                            nextRow();
                        }
                        out.write("</tbody></table>");
                        String totalsHtml = buildTotalsHtml();
                        if (totalsHtml.length() > 0) {
                            out.write("<div style='border-left:1px solid gray; margin:1em; padding-left:0.5em;'>" +
                            		totalsHtml +
                                    "</div>");
                        }
                        if (footer.length() > 0) {
                            out.write("<div class='subftr'>" + expandDateTime(footer) + "</div>");
                        }
                        out.write("</div>");
                    }
                }
                out.flush();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        /**
         * Lists one line per field with a total, in fieldNames order, as operator, title, an
         * equals sign and the total from toPlainString, which never uses exponent form. Each total
         * is reset after it is read, so a second call gives an empty string until rows are added
         * again.
         */
        String buildTotalsHtml() {
        	String totalsHtml = "";
            BigDecimal val;
            ReportField aField;
            for (int i = 0; i < fieldNames.size(); i++) {
 		    	aField = fields.get(fieldNames.get(i));
 		    	if (aField != null) {
 		    	    val = aField.getTotal();
            	    if (val != null) {
            		    totalsHtml = (totalsHtml + aField.getOperator() + " " +
                                aField.getTitle() + " = " +
            				    val.toPlainString() + "<br/>");
            		    aField.resetTotal();
            	    }
 		    	}
 		    }
            return totalsHtml;
        }

        /**
         * The column count and the data row flag are written as strings, which matches fromJson
         * reading them with getString. Fields follow fieldNames order, so the saved array keeps
         * the displayed order.
         */
        String toJson() {
            StringBuilder fBuilder;
            StringBuilder aBuilder = new StringBuilder();
            StringBuilder builder = new StringBuilder();
            builder.append("{" +
            "\"" + ReportPrinter.JSONFields.HEADER + "\":" + JSONObject.quote(header) + "," +
            "\"" + ReportPrinter.JSONFields.FOOTER + "\":" + JSONObject.quote(footer) + "," +
            "\"" + ReportPrinter.JSONFields.SQL + "\":" + JSONObject.quote(sql) + "," +
            "\"" + ReportPrinter.JSONFields.FILTER_WHERE + "\":" + JSONObject.quote(where) + "," +
            "\"" + ReportPrinter.JSONFields.FILTER_ORDERBY + "\":" + JSONObject.quote(orderBy) + "," +
            "\"" + ReportPrinter.JSONFields.COLUMNS + "\":\"" + columnCount + "\"," +
            "\"" + ReportPrinter.JSONFields.DATA_ROW + "\":\"" + (dataRow ? "1" : "0") + "\"");
            if (fieldNames != null) {
                fBuilder = new StringBuilder();
                for (int i = 0; i < fieldNames.size(); i++) {
                    ReportField aField = fields.get(fieldNames.get(i));
                    if (aField != null) {
                        fBuilder.append(aField.toJson());
                        fBuilder.append(",");
                    }
                }
                if (fBuilder.length() > 0) {
                    builder.append(",\"" + ReportPrinter.JSONFields.FIELDS_ARRAY + "\":[" +
                    fBuilder.toString().substring(0, fBuilder.length() - 1) +
                    "]");
                }
            }
            if (sortOrders != null) {
                fBuilder = new StringBuilder();
                for (int i = 0; i < sortOrders.size(); i++) {
                    SortOrder aSort = sortOrders.get(i);
                    fBuilder.append(aSort.toJson());
                    fBuilder.append(",");
                }
                if (fBuilder.length() > 0) {
                    builder.append(",\"" + ReportPrinter.JSONFields.SORTING_ARRAY + "\":[" +
                    fBuilder.toString().substring(0, fBuilder.length() - 1) +
                    "]");
                }
            }
            builder.append("}");
            return builder.toString();
        }
    }

    public class ReportField {
        private String source = "";
        private String name = "";
        private String title = "";
        private String dataType = "";
        private String fieldType = "";
        private String parameter = "";
        private Object value = null;
        private boolean visible = false;
        private boolean filterable = false;
        private boolean sortable = false;
        private String operator = "";
        private String filterColumn1 = "";
        private String filterValue1 = "";
        private String filterOperator = "";
        private String filterColumn2 = "";
        private String filterValue2 = "";
        private BigDecimal total = null;

        ReportField() {
        }

        /**
         * Flags are stored as the text 1. Any other text, or a missing key, leaves them false.
         */
        void fromJson(JSONObject reportObject) {
            try {
                if (reportObject.has(JSONFields.FIELD_SOURCE)) {
                    source = reportObject.getString(JSONFields.FIELD_SOURCE);
                }
                if (reportObject.has(JSONFields.FIELD_NAME)) {
                    name = reportObject.getString(JSONFields.FIELD_NAME);
                }
                if (reportObject.has(JSONFields.FIELD_TITLE)) {
                    title = reportObject.getString(JSONFields.FIELD_TITLE);
                }
                if (reportObject.has(JSONFields.FIELD_DATATYPE)) {
                    dataType = reportObject.getString(JSONFields.FIELD_DATATYPE);
                }
                if (reportObject.has(JSONFields.FIELD_FIELDTYPE)) {
                    fieldType = reportObject.getString(JSONFields.FIELD_FIELDTYPE);
                }
                if (reportObject.has(JSONFields.FIELD_PARAMETER)) {
                    parameter = reportObject.getString(JSONFields.FIELD_PARAMETER);
                }
                if (reportObject.has(JSONFields.FIELD_VISIBLE)) {
                    visible = reportObject.getString(JSONFields.FIELD_VISIBLE).compareTo("1") == 0;
                }
                if (reportObject.has(JSONFields.FIELD_FILTER)) {
                    filterable = reportObject.getString(JSONFields.FIELD_FILTER).compareTo("1") == 0;
                }
                if (reportObject.has(JSONFields.FIELD_SORT)) {
                    sortable = reportObject.getString(JSONFields.FIELD_SORT).compareTo("1") == 0;
                }
                if (reportObject.has(JSONFields.FIELD_OPERATOR)) {
                    operator = reportObject.getString(JSONFields.FIELD_OPERATOR);
                }
                if (reportObject.has(JSONFields.FILTER_COLUMN1)) {
                    filterColumn1 = reportObject.getString(JSONFields.FILTER_COLUMN1);
                }
                if (reportObject.has(JSONFields.FILTER_VALUE1)) {
                    filterValue1 = reportObject.getString(JSONFields.FILTER_VALUE1);
                }
                if (reportObject.has(JSONFields.FILTER_FILTEROPER)) {
                    filterOperator = reportObject.getString(JSONFields.FILTER_FILTEROPER);
                }
                if (reportObject.has(JSONFields.FILTER_COLUMN2)) {
                    filterColumn2 = reportObject.getString(JSONFields.FILTER_COLUMN2);
                }
                if (reportObject.has(JSONFields.FILTER_VALUE2)) {
                    filterValue2 = reportObject.getString(JSONFields.FILTER_VALUE2);
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }

        String getSource() {
        	return source;
        }

        public String getName() {
        	return name;
        }

        public String getTitle() {
        	return title;
        }

        String getFieldType() {
        	return fieldType;
        }

        public String getParameter() {
        	return parameter;
        }

        public boolean isVisible() {
        	return visible;
        }

        boolean isFilterable() {
        	return filterable;
        }

        String getOperator() {
        	return operator;
        }

        String getFilterColumn1() { 
        	return filterColumn1;
        }

        String getFilterValue1() {
        	return filterValue1;
        }

        String getFilterOperator() {
        	return filterOperator;
        }

        String getFilterColumn2() { 
        	return filterColumn2;
        }

        String getFilterValue2() {
        	return filterValue2;
        }

        /**
         * Reads the named column, or column 0 when the name is empty as for sub-queries, with the
         * reader chosen by dataType. A D value is an integer that AppUtils.toMillis turns into
         * milliseconds, formatted with the printer's medium date format; zero or less gives an
         * empty text. Any other dataType leaves the value null.
         */
        void loadValue(Cursor aCursor, String column) {
            int idx;
            if (column.length() > 0) {
                idx = aCursor.getColumnIndex(column);
            }
            else {
                idx = 0;
            }
            if (dataType.compareTo("T") == 0) {
            	// text
            	value = aCursor.getString(idx);
            }
            else if (dataType.compareTo("F") == 0) {
            	// float
            	value = aCursor.getFloat(idx);
            }
            else if (dataType.compareTo("I") == 0) {
            	// integer
            	value = aCursor.getInt(idx);
            }
            else if (dataType.compareTo("D") == 0) {
                // date
                if (aCursor.getInt(idx) > 0) {
                	value = dateFormat.format(new Date(AppUtils.toMillis(aCursor.getInt(idx))));
                }
                else {
                	value = "";
                }
            }
            else {
            	value = null;
            }
        }

        public void setValue(Object aValue) {
        	value = aValue;
        }

        /**
         * A null value gives an empty string, so empty fields and markers with no value produce no
         * text.
         */
        String getValueText() {
        	if (value != null) {
        		return value.toString();
        	}
        	else {
        		return "";
        	}
        }

        /**
         * Text and date values are aligned left; numbers and any other data type are aligned
         * right.
         */
        String getAlignment() {
        	if (dataType.compareTo("T") == 0 ||
        		dataType.compareTo("D") == 0) {
        		return "left";
        	}
        	else {
        		return "right";
        	}
        }

        void accumulateTotal() {
        	int scale = AppUtils.decimals.getDefaultDecimals(0);
        	if (operator.length() > 0) {
        		/* NUM
        		 * SUM */
            	if (operator.compareTo("NUM") == 0) {
            		// accumulate row count
            		if (total == null) {
            			total = BigDecimal.ONE;
            		}
            		else {
            			total = AppUtils.add(total, BigDecimal.ONE);
            		}
            	}
               	else if (operator.compareTo("SUM") == 0) {
               		// accumulate sum
               		if (dataType.compareTo("F") == 0 ||
               			dataType.compareTo("I") == 0) {
            			if (total == null) {
                			total = AppUtils.toBigDecimal(String.valueOf(value), scale);
                		}
                		else {
                			total = AppUtils.add(total, AppUtils.toBigDecimal(String.valueOf(value), scale));
                		}
               		}
            	}
        	}
        }

        BigDecimal getTotal() {
        	return total;
        }

        void resetTotal() {
        	total = null;
        }

        /**
         * Mirrors fromJson key for key, with booleans written as the strings 1 and 0 so they read
         * back the same way. value and total are not saved.
         */
        String toJson() {
            return "{" +
            "\"" + ReportPrinter.JSONFields.FIELD_SOURCE + "\":" + JSONObject.quote(source) + "," +
            "\"" + ReportPrinter.JSONFields.FIELD_NAME + "\":" + JSONObject.quote(name) + "," +
            "\"" + ReportPrinter.JSONFields.FIELD_TITLE + "\":" + JSONObject.quote(title) + "," +
            "\"" + ReportPrinter.JSONFields.FIELD_DATATYPE + "\":" + JSONObject.quote(dataType) + "," +
            "\"" + ReportPrinter.JSONFields.FIELD_FIELDTYPE + "\":" + JSONObject.quote(fieldType) + "," +
            "\"" + ReportPrinter.JSONFields.FIELD_PARAMETER + "\":" + JSONObject.quote(parameter) + "," +
            "\"" + ReportPrinter.JSONFields.FIELD_VISIBLE + "\":\"" + (visible ? "1" : "0") + "\"," +
            "\"" + ReportPrinter.JSONFields.FIELD_FILTER + "\":\"" + (filterable ? "1" : "0") + "\"," +
            "\"" + ReportPrinter.JSONFields.FIELD_SORT + "\":\"" + (sortable ? "1" : "0") + "\"," +
            "\"" + ReportPrinter.JSONFields.FIELD_OPERATOR + "\":" + JSONObject.quote(operator) + "," +
            "\"" + ReportPrinter.JSONFields.FILTER_COLUMN1 + "\":" + JSONObject.quote(filterColumn1) + "," +
            "\"" + ReportPrinter.JSONFields.FILTER_VALUE1 + "\":" + JSONObject.quote(filterValue1) + "," +
            "\"" + ReportPrinter.JSONFields.FILTER_FILTEROPER + "\":" + JSONObject.quote(filterOperator) + "," +
            "\"" + ReportPrinter.JSONFields.FILTER_COLUMN2 + "\":" + JSONObject.quote(filterColumn2) + "," +
            "\"" + ReportPrinter.JSONFields.FILTER_VALUE2 + "\":" + JSONObject.quote(filterValue2) +
            "}";
        }
    }

    /**
     * One ORDER BY entry. field is a field name of the same table, turned into its source column
     * by buildQuery, and direction is copied after it as given, for example DESC.
     */
    public class SortOrder {
        private String field = "";
        private String direction = "";

        SortOrder() {
        }

        void fromJson(JSONObject reportObject) {
            try {
                if (reportObject.has(JSONFields.SORT_FIELD)) {
                    field = reportObject.getString(JSONFields.SORT_FIELD);
                }
                if (reportObject.has(JSONFields.SORT_DIRECTION)) {
                    direction = reportObject.getString(JSONFields.SORT_DIRECTION);
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }

        public String getField() {
            return field;
        }

        String getDirection() {
            return direction;
        }

        /**
         * Writes field and direction as they are inside double quotes, under the keys fromJson
         * reads.
         */
        String toJson() {
            return "{" +
            "\"" + ReportPrinter.JSONFields.SORT_FIELD + "\":\"" + field + "\"," +
            "\"" + ReportPrinter.JSONFields.SORT_DIRECTION + "\":\"" + direction + "\"" +
            "}";
        }
    }
}
