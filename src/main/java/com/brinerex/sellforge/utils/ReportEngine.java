/*
 * Loads a report definition kept as JSON, either from a row of the reports table or from a string,
 * into a tree of Report, Group, Table, TableField and OrderField objects, and renders it as one
 * HTML file. A Report owns one Group, which holds a master Table and optional detail Tables. Each
 * detail query is run again for every master row, with [field] references replaced by that row's
 * current values. Tables build their SQL by filling the %WHERE% and %ORDER% placeholders, read
 * each row from a Cursor into their fields, and write HTML while totals accumulate. The toJson
 * methods write the same keys that the parseJson methods read, so saveReport stores a definition
 * that loadReport can restore.
 */
package com.brinerex.sellforge.utils;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.text.format.DateFormat;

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
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.brinerex.sellforge.base.database.Database;

/**
 * Holds the loaded report, its row id, the style CSS and the two formatters that the inner classes
 * share through expandDateTime and TableField.readFromCursor. A report must be loaded before the
 * filter, save or print methods are used, because they read the report field without checking it.
 */
public class ReportEngine {

    /**
     * One column of a Table. It pairs a definition (source expression, name, title, data type, how
     * the value is produced, filter settings and total operator) with the value of the current row
     * and a running total.
     */
    public class TableField {
        /**
         * When not empty, this SQL expression replaces fieldName in the generated WHERE and ORDER
         * BY clauses, for example a qualified column.
         */
        private String source = "";
        private String fieldName = "";
        private String title = "";
        /**
         * "T", "F", "I" and "D" choose how readFromCursor reads the column and how getAlignment
         * aligns it. Any other value leaves the value null after a read.
         */
        private String dataType = "";

        /**
         * Chosen in fillRow: "F" reads the cursor column, "T" expands a template, "S" runs a
         * sub-query, "I" builds one main image and "A" lists alternative images. Other values
         * leave the value untouched.
         */
        private String filterType = "";
        /**
         * Holds the template, sub-query text or image spec, depending on filterType.
         */
        private String parameter = "";
        private Object value = null;

        private boolean visible = false;
        private boolean filterable = false;
        private boolean sortable = false;
        private String operator = "";     // The name of the total operator (NUM or SUM)

        /**
         * runQuery writes this text between the column and a "?" placeholder, so it must be a
         * comparison operator. filterValue1 is bound to that placeholder.
         */
        private String filterColumn1 = "";
        private String filterValue1 = "";
        /**
         * Joins the first and second conditions, and is written only when filterColumn2 is set.
         */
        private String filterOperator = "";
        private String filterColumn2 = "";
        private String filterValue2 = "";

        /**
         * Stays null until accumulateTotal first adds to it. buildTotalsHtml prints it and sets it
         * back to null.
         */
        private BigDecimal total = null;

        TableField() {
        }

        /**
         * Copies only the keys that are present, so missing keys keep their current values. The
         * three flags are true only for the exact string "1". On a JSONException the fields
         * already read are kept and the rest stay as they were.
         */
        void parseJson(JSONObject item) {
            try {
                if (item.has("src"))
                    this.source = item.getString("src");
                if (item.has("name"))
                    this.fieldName = item.getString("name");
                if (item.has("ttle"))
                    this.title = item.getString("ttle");
                if (item.has("dtyp"))
                    this.dataType = item.getString("dtyp");
                if (item.has("ftyp"))
                    this.filterType = item.getString("ftyp");
                if (item.has("para"))
                    this.parameter = item.getString("para");
                if (item.has("show"))
                    this.visible = item.getString("show").compareTo("1") == 0;
                if (item.has("filt"))
                    this.filterable = item.getString("filt").compareTo("1") == 0;
                if (item.has("sort"))
                    this.sortable = item.getString("sort").compareTo("1") == 0;
                if (item.has("oper"))
                    this.operator = item.getString("oper");
                if (item.has("ffc1"))
                    this.filterColumn1 = item.getString("ffc1");
                if (item.has("ffv1"))
                    this.filterValue1 = item.getString("ffv1");
                if (item.has("ffao"))
                    this.filterOperator = item.getString("ffao");
                if (item.has("ffc2"))
                    this.filterColumn2 = item.getString("ffc2");
                if (item.has("ffv2"))
                    this.filterValue2 = item.getString("ffv2");
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * Writes every key that parseJson reads, escapes text through jsonText and writes the
         * flags as "1" or "0", so parseJson(toJson()) restores the definition. The current value
         * and the total are not saved.
         */
        String toJson() {
            StringBuilder sb = new StringBuilder();
            sb.append("{\"src\":\"");
            sb.append(jsonText(source));
            sb.append("\",\"name\":\"");
            sb.append(jsonText(fieldName));
            sb.append("\",\"ttle\":\"");
            sb.append(jsonText(title));
            sb.append("\",\"dtyp\":\"");
            sb.append(jsonText(dataType));
            sb.append("\",\"ftyp\":\"");
            sb.append(jsonText(filterType));
            sb.append("\",\"para\":\"");
            sb.append(jsonText(parameter));
            sb.append("\",\"show\":\"");
            sb.append(visible ? "1" : "0");
            sb.append("\",\"filt\":\"");
            sb.append(filterable ? "1" : "0");
            sb.append("\",\"sort\":\"");
            sb.append(sortable ? "1" : "0");
            sb.append("\",\"oper\":\"");
            sb.append(jsonText(operator));
            sb.append("\",\"ffc1\":\"");
            sb.append(jsonText(filterColumn1));
            sb.append("\",\"ffv1\":\"");
            sb.append(jsonText(filterValue1));
            sb.append("\",\"ffao\":\"");
            sb.append(jsonText(filterOperator));
            sb.append("\",\"ffc2\":\"");
            sb.append(jsonText(filterColumn2));
            sb.append("\",\"ffv2\":\"");
            sb.append(jsonText(filterValue2));
            sb.append("\"}");

            return sb.toString();
        }

        String getSource() {
            return source;
        }

        /**
         * Sets the main definition only. The filter columns, values and join operator keep their
         * current values.
         */
        public void create(String src, String name, String title, String dtyp, String ftyp,
                       String para, boolean show, boolean filt, boolean sort, String oper) {
            source = src;
            fieldName = name;
            this.title = title;
            dataType = dtyp;
            filterType = ftyp;
            parameter = para;
            visible = show;
            filterable = filt;
            sortable = sort;
            operator = oper;
        }

        String getFilterType() {
            return filterType;
        }

        String getFilterOperator() {
            return filterOperator;
        }

        String getFilterColumn1() {
            return filterColumn1;
        }

        String getFilterColumn2() {
            return filterColumn2;
        }

        public String getFieldName() {
            return fieldName;
        }

        public String getParameter() {
            return parameter;
        }

        public String getTitle() {
            return title;
        }

        String getFilterValue1() {
            return filterValue1;
        }

        String getFilterValue2() {
            return filterValue2;
        }

        public boolean isVisible() {
            return visible;
        }

        String getOperator() {
            return operator;
        }

        BigDecimal getTotal() {
            return total;
        }

        /**
         * Text and date columns align left. Every other data type aligns right, unknown ones
         * included.
         */
        String getAlignment() {
            switch (this.dataType) {
                case "T":
                case "D":
                    return "left";
                default:
                    return "right";
            }
        }

        String getDisplayValue() {
            return value == null ? "" : value.toString();
        }

        boolean isFilterable() {
            return this.filterable;
        }

        void resetTotal() {
            this.total = null;
        }

        public void setFieldName(String fieldName) {
            this.fieldName = fieldName;
        }

        public void setParameter(String parameter) {
            this.parameter = parameter;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setValue(Object value) {
            this.value = value;
        }

        public void setVisible(boolean visible) {
            this.visible = visible;
        }

        /**
         * An empty colName reads column 0, which the sub-query path uses to take the first column
         * of its result. A non-empty colName must name a column of the cursor's result.
         */
        void readFromCursor(Cursor rs, String colName) {
            int idx = 0;
            if (colName.length() > 0)
                idx = rs.getColumnIndex(colName);

            if (this.dataType.compareTo("T") == 0)
                this.value = rs.getString(idx);
            else if (this.dataType.compareTo("F") == 0)
                this.value = rs.getFloat(idx);
            else if (this.dataType.compareTo("I") == 0)
                this.value = rs.getInt(idx);
            else if (this.dataType.compareTo("D") == 0) {
                // Dates are stored as integers. Positive ones go through AppUtils.toMillis and the
                // shared medium date format; zero or a negative number shows as an empty string.
                if (rs.getInt(idx) > 0) {
                   this.value = dateFormat.format(new Date(AppUtils.toMillis(rs.getInt(idx))));
                }
                else {
                    this.value = "";
                }
            }
            else
                this.value = null;
        }

        /**
         * NUM counts calls: three rows give totals of 1, 2 and 3. SUM adds the current value of
         * "F" or "I" fields after String.valueOf and AppUtils.toBigDecimal with the app's decimal
         * setting. Values 2, 3.5 and 4 would give 9.5. SUM on other types leaves the total null,
         * so no total line appears.
         */
        void accumulateTotal() {
            int dec = AppUtils.decimal.getValue(0);

            if (operator.length() > 0) {
                if (operator.compareTo("NUM") == 0) {
                    if (this.total == null)
                        this.total = BigDecimal.ONE;
                    else
                        this.total = AppUtils.add(this.total, BigDecimal.ONE);
                }
                else if (operator.compareTo("SUM")  == 0) {
                    if (this.dataType.compareTo("F") == 0 || this.dataType.compareTo("I") == 0) {
                        if (this.total == null)
                            this.total = AppUtils.toBigDecimal(String.valueOf(value), dec);
                        else
                            this.total = AppUtils.add(this.total, AppUtils.toBigDecimal(String.valueOf(value), dec));
                    }
                }
            }
        }
    }

    /**
     * A query together with its fields in display order and the Cursor being walked. It holds both
     * the stored definition and per-run state: resolved clauses, the cursor and endOfData.
     */
    public class Table {
        private String header = "";
        private String footer = "";
        private String sql = "";
        /**
         * resolvedSql and resolvedWhere are set by resolveClauses from a master row. When not
         * empty, runQuery uses them in place of sql and whereClause.
         */
        private String resolvedSql = "";
        private String whereClause = "";
        private String resolvedWhere = "";
        private String orderBy = "";
        /**
         * A fixed condition set by setFixedIdFilters or setFixedInSelectFilters, ANDed into the
         * WHERE clause that runQuery builds.
         */
        private String extraWhere = "";

        private boolean showImages = false;
        /**
         * Zero lays out one table row per record under a header row. A positive value lays records
         * out as cards, that many per row, capped at 20 by writeDetail.
         */
        private int columns = 0;

        /**
         * Fields are keyed by name. fieldOrder keeps the JSON order, since the map has none, and
         * every rendering loop walks fieldOrder. Both stay null until "flds" is parsed. A repeated
         * name replaces the earlier field in the map but is listed again in fieldOrder.
         */
        private HashMap<String, TableField> fields = null;
        private ArrayList<String> fieldOrder = null;
        private ArrayList<OrderField> sortFields = null;

        private Cursor cursor = null;
        /**
         * True before runQuery, after closeCursor, and once fillRow finds no row left.
         */
        private boolean endOfData = true;
        /**
         * On a master table, rows whose detail tables all come back empty are skipped by
         * Group.writeTo.
         */
        private boolean dataOnly = false;

        Table() {
        }

        /**
         * A non-numeric "colc" throws NumberFormatException, which the JSONException handler does
         * not catch, so it leaves parseJson. Fields with an empty name are dropped.
         */
        void parseJson(JSONObject item) {
            try {
                if (item.has("head"))
                    this.header = item.getString("head");
                if (item.has("foot"))
                    this.footer = item.getString("foot");
                if (item.has("sql")) {
                    this.sql = item.getString("sql");

                    // The length test runs first, so substring(0, 7) can't go out of range.
                    // "SELECT * FROM t" is kept, while any text not starting with "select " in any
                    // case becomes empty.
                    if (this.sql.length() < 10 || this.sql.substring(0, 7).toLowerCase(Locale.getDefault()).compareTo("select ") != 0)
                        this.sql = "";
                }
                if (item.has("fwhe"))
                    this.whereClause = item.getString("fwhe");
                if (item.has("ford"))
                    this.orderBy = item.getString("ford");
                if (item.has("colc"))
                    this.columns = Integer.valueOf(item.getString("colc"));
                if (item.has("datr"))
                    this.dataOnly = item.getString("datr").compareTo("1") == 0;
                if (item.has("flds")) {
                    this.fields = new HashMap<>();
                    this.fieldOrder = new ArrayList<>();

                    JSONArray array = item.getJSONArray("flds");
                    for (int i = 0; i < array.length(); i++) {
                        TableField tf = new TableField();
                        tf.parseJson(array.getJSONObject(i));

                        if (tf.getFieldName().length() > 0) {
                            this.fields.put(tf.getFieldName(), tf);
                            this.fieldOrder.add(tf.getFieldName());
                        }
                    }
                }
                if (item.has("sort")) {
                    this.sortFields = new ArrayList<>();

                    JSONArray array = item.getJSONArray("sort");
                    for (int i = 0; i < array.length(); i++) {
                        OrderField sf = new OrderField();
                        sf.parseJson(array.getJSONObject(i));
                        this.sortFields.add(sf);
                    }
                }
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
        }

        void setExtraWhere(String extraWhere) {
            this.extraWhere = extraWhere;
        }

        /**
         * "colc" is written as a string because parseJson reads it with getString. The "flds"
         * array is left out when no field was written, and "sort" when the sort list is empty.
         */
        String toJson() {
            StringBuilder tableSb = new StringBuilder();
            StringBuilder fieldsSb = new StringBuilder();

            tableSb.append("{\"head\":\"");
            tableSb.append(jsonText(header));
            tableSb.append("\",\"foot\":\"");
            tableSb.append(jsonText(footer));
            tableSb.append("\",\"sql\":\"");
            tableSb.append(jsonText(sql));
            tableSb.append("\",\"fwhe\":\"");
            tableSb.append(jsonText(whereClause));
            tableSb.append("\",\"ford\":\"");
            tableSb.append(jsonText(orderBy));
            tableSb.append("\",\"colc\":\"");
            tableSb.append(columns);
            tableSb.append("\",\"datr\":\"");
            tableSb.append(dataOnly ? "1" : "0");
            tableSb.append("\"");

            if (this.fieldOrder != null) {
                for (int i = 0; i < this.fieldOrder.size(); i++) {
                    TableField tf = this.fields.get(this.fieldOrder.get(i));
                    if (tf != null) {
                        fieldsSb.append(tf.toJson());
                        fieldsSb.append(",");
                    }
                }
            }
            if (fieldsSb.length() > 0) {
                tableSb.append(",\"flds\":[");
                // Each element was followed by a comma. Cutting the last character drops the
                // trailing one: "{a},{b}," becomes "{a},{b}".
                tableSb.append(fieldsSb.toString().substring(0, fieldsSb.length() - 1));
                tableSb.append("]");
            }

            if (this.sortFields != null) {
                StringBuilder ordersSb = new StringBuilder();

                for (int i = 0; i < this.sortFields.size(); i++) {
                    ordersSb.append(this.sortFields.get(i).toJson());
                    ordersSb.append(",");
                }
                if (ordersSb.length() > 0) {
                    tableSb.append(",\"sort\":[");
                    tableSb.append(ordersSb.toString().substring(0, ordersSb.length() - 1));
                    tableSb.append("]");
                }
            }

            tableSb.append("}");
            return tableSb.toString();
        }

        /**
         * Leaves the fields, the field order and the sort list as they are.
         */
        public void create(String header, String footer, String sql, String where, String order, int columns, boolean dataOnly) {
            this.header = header;
            this.footer = footer;
            this.sql = sql;
            this.whereClause = where;
            this.orderBy = order;
            this.columns = columns;
            this.dataOnly = dataOnly;
        }

        boolean isDataOnly() {
            return this.dataOnly;
        }

        /**
         * Produces one line per field with a non-null total, such as "SUM Amount = 12.50<br/>", in
         * display order. Each printed total is reset, so the next block starts from zero. This is
         * what makes a detail table's totals cover only one master row.
         */
        String buildTotalsHtml() {
            String res = "";
            TableField tf;
            BigDecimal value;

            for (int i = 0; i < this.fieldOrder.size(); i++) {
                tf = this.fields.get(this.fieldOrder.get(i));
                if (tf != null) {
                    value = tf.getTotal();
                    if (value != null) {
                        res = res.concat(tf.getOperator()).concat(" ").concat(tf.getTitle()).concat(" = ").
                                concat(value.toPlainString()).concat("<br/>");

                        tf.resetTotal();
                    }
                }
            }

            return res;
        }

        String getSql() {
            return sql;
        }

        /**
         * Builds the WHERE clause from the resolved or stored where clause, the fixed extra filter
         * and the per-field filters, and the ORDER BY from orderBy and the sort fields. It puts
         * both into the %WHERE% and %ORDER% placeholders, runs the query and loads the first row.
         * SQL without these placeholders ignores the generated clauses.
         */
        void runQuery() {
            StringBuilder tmpWhere = new StringBuilder();
            StringBuilder sort = new StringBuilder();
            // This local builder holds the per-field filters and hides the field of the same name,
            // which holds the fixed filter and is reached as this.extraWhere.
            StringBuilder extraWhere = new StringBuilder();
            ArrayList<String> parms = new ArrayList<>();

            // The map has no fixed iteration order. Each condition's "?" and its value are still
            // added in the same step, so the placeholders and parms stay in step.
            for (Map.Entry<String, TableField> entry : fields.entrySet()) {
                TableField tf = entry.getValue();

                if (tf.isFilterable() && tf.getFilterColumn1().length() > 0) {
                    String src = "";
                    if (tf.getSource().length() > 0)
                        src = tf.getSource();
                    else
                        src = tf.getFieldName();

                    // Example: source "o.total", filterColumn1 ">", value1 "100", filterOperator
                    // "AND", filterColumn2 "<" and value2 "500" give " (o.total > ? AND o.total <
                    // ?) " with parms ["100", "500"].
                    StringBuilder fieldWhereSb = new StringBuilder();
                    fieldWhereSb.append(" ");
                    fieldWhereSb.append("(");
                    fieldWhereSb.append(src);
                    fieldWhereSb.append(" ");
                    fieldWhereSb.append(tf.getFilterColumn1());
                    fieldWhereSb.append(" ");
                    fieldWhereSb.append("?");
                    fieldWhereSb.append(" ");
                    parms.add(tf.getFilterValue1());

                    if (tf.getFilterColumn2().length() > 0) {
                        fieldWhereSb.append(tf.getFilterOperator());
                        fieldWhereSb.append(" ");
                        fieldWhereSb.append(src);
                        fieldWhereSb.append(" ");
                        fieldWhereSb.append(tf.getFilterColumn2());
                        fieldWhereSb.append(" ");
                        fieldWhereSb.append("?");
                        fieldWhereSb.append(") ");
                        parms.add(tf.getFilterValue2());
                    }
                    else
                        fieldWhereSb.append(")");

                    if (extraWhere.length() > 0)
                        extraWhere.append(" AND ");
                    extraWhere.append(fieldWhereSb);
                }
            }

            // A resolved where clause from the master row is used in place of the stored one. It
            // is wrapped in brackets so that an OR inside it doesn't bind to the ANDs appended
            // later.
            if (resolvedWhere.length() > 0) {
                tmpWhere.append("(");
                tmpWhere.append(resolvedWhere);
                tmpWhere.append(") ");
            }
            else if (whereClause.length() > 0) {
                tmpWhere.append("(");
                tmpWhere.append(whereClause);
                tmpWhere.append(") ");
            }
            if (tmpWhere.length() > 0) {
                tmpWhere.insert(0, " WHERE ");
            }
            if (whereClause.length() > 0 && tmpWhere.length() == 0) {
                if (tmpWhere.length() > 0) {
                    tmpWhere.append(" AND ");
                    tmpWhere.append(whereClause);
                }
                else {
                    tmpWhere.append(" WHERE ");
                    tmpWhere.append(whereClause);
                }
            }
            // The fixed id or IN-select filter is ANDed after the base clause, or starts the
            // clause when there is none.
            if (this.extraWhere.length() > 0) {
                if (tmpWhere.length() > 0) {
                    tmpWhere.append(" AND ");
                    tmpWhere.append(this.extraWhere);
                }
                else {
                    tmpWhere.append(" WHERE ");
                    tmpWhere.append(this.extraWhere);
                }
            }

            if (extraWhere.length() > 0) {
                if (tmpWhere.length() > 0) {
                    tmpWhere.append(" AND ");
                    tmpWhere.append(extraWhere);
                }
                else {
                    tmpWhere.append(" WHERE ");
                    tmpWhere.append(extraWhere);
                }
            }

            //  ORDER

            if (this.sortFields != null) {
                TableField tf;
                OrderField of;

                // Each sort entry begins with a comma, and entries naming a field this table
                // doesn't have are skipped.
                for (int i = 0; i < this.sortFields.size(); i++) {
                    of = this.sortFields.get(i);
                    tf = fields.get(of.getFieldName());

                    if (tf != null) {
                        sort.append(",");
                        sort.append(tf.getSource().length() > 0 ? tf.getSource() : tf.getFieldName());
                        sort.append(" ");
                        sort.append(of.getDirection());
                    }
                }
            }
            // A non-empty orderBy goes in front, so the leading comma joins the two: "o.date" and
            // ",o.total DESC" become "o.date,o.total DESC". Without orderBy the leading comma is
            // removed instead.
            if (orderBy.length() > 0) {
                sort.insert(0, orderBy);
            }
            else {
                if (sort.length() > 0)
                    sort.delete(0, 1);
            }
            if (sort.length() > 0)
                sort.insert(0, " ORDER BY ");

            //  Replace the %WHERE% and %ORDER% placeholders
            String sql = "";
            // resolvedSql, filled with master values by resolveClauses, takes priority over the
            // stored sql.
            if (resolvedSql.length() == 0)
                sql = this.sql.replace("%WHERE%", tmpWhere.toString()).replace("%ORDER%", sort.toString());
            else
                sql = resolvedSql.replace("%WHERE%", tmpWhere.toString()).replace("%ORDER%", sort.toString());

            // Filter values go to the database as bound arguments rather than being pasted into
            // the SQL text.
            if (parms.size() > 0) {
                String[] ps = new String[parms.size()];
                for (int k = 0; k < ps.length; k++)
                    ps[k] = parms.get(k);

                cursor = ((Database) AppUtils.database).getData(sql, ps);
            }
            else
                cursor = ((Database) AppUtils.database).getData(sql);

            // fillRow loads the first row or, when the result is empty, sets endOfData back to
            // true.
            endOfData = false;
            fillRow();
        }

        public HashMap<String, TableField> getFields() {
            return fields;
        }

        /**
         * fillRow advances the cursor after reading each row, so this loads the row after the one
         * just shown. Once the cursor is past the last row, only endOfData is set.
         */
        public void moveToNext() {
            if (cursor == null || cursor.isClosed() || cursor.isAfterLast())
                endOfData = true;
            else
                this.fillRow();
        }

        public void setFields(HashMap<String, TableField> fields) {
            this.fields = fields;
        }

        /**
         * Setting endOfData makes the later loops and writers treat the table as empty until the
         * next runQuery.
         */
        void closeCursor() {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
            cursor = null;
            endOfData = true;
        }

        /**
         * Writes only the master's current row, which must already be loaded. In card mode it
         * writes title and value pairs; otherwise it writes a one-row table under its header.
         * Nothing is written when there is no current row. Values are written as raw HTML, which
         * the image field types rely on.
         */
        void writeHeader(BufferedWriter os) {
            try {
                if (this.columns > 0) {
                    if (cursor != null && !cursor.isClosed() && !endOfData) {
                        os.write("<div class='tblhdr'>");

                        if (header.length() > 0)
                            os.write("<div class='subhdr'>".concat(expandDateTime(header)).concat("</div>"));

                        os.write("<table width='100%'><tbody>");

                        TableField tf;
                        for (int i = 0; i < fieldOrder.size(); i++) {
                            tf = fields.get(fieldOrder.get(i));
                            if (tf != null) {
                                if (tf.isVisible()) {
                                    os.write("<tr>");
                                        os.write("<td align='right' width='50%'>");
                                        os.write(tf.getTitle());
                                    os.write("</td>");
                                    os.write("<td align='left' width='50%'>");
                                        os.write(tf.getDisplayValue());
                                    os.write("</td>");
                                    os.write("</tr>");
                                }
                            }
                        }

                        os.write("</tbody></table>");

                        if (footer.length() > 0)
                            os.write("<div class='subftr'>".concat(expandDateTime(footer)).concat("</div>"));

                        os.write("</div>");
                    }
                }
                else {
                    // The header cells and the data cells are built in two buffers during one pass
                    // over fieldOrder, then joined, so both rows list the same visible fields.
                    StringBuilder thSb = new StringBuilder();
                    StringBuilder tdSb = new StringBuilder();

                    if (cursor != null && !cursor.isClosed() && !endOfData) {
                        thSb.append("<div class='tblhdr'>");

                        if (header.length() > 0) {
                            thSb.append("<div class='subhdr'>");
                            thSb.append(expandDateTime(header));
                            thSb.append("</div>");
                        }

                        thSb.append("<table width='100%'><thead><tr>");
                        tdSb.append("<tbody><tr>");

                        TableField tf;
                        int cnt = fieldOrder.size();
                        for (int i = 0; i < cnt; i++) {
                            tf = fields.get(fieldOrder.get(i));
                            if (tf != null) {
                                if (tf.isVisible()) {
                                    String align = tf.getAlignment();

                                    thSb.append("<th align='");
                                    thSb.append(align);
                                    thSb.append("'");
                                    thSb.append("");
                                    thSb.append(">");
                                    thSb.append(tf.getTitle());
                                    thSb.append("</th>");

                                    tdSb.append("<td align='");
                                    tdSb.append(align);
                                    tdSb.append("'");
                                    tdSb.append("");
                                    tdSb.append(">");
                                    tdSb.append(tf.getDisplayValue());
                                    tdSb.append("</td>");
                                }
                            }
                        }

                        thSb = thSb.append("</tr></thead>");
                        tdSb.append("</tr></tbody>");
                        thSb.append(tdSb);
                        thSb.append("</table>");

                        if (footer.length() > 0) {
                            thSb.append("<div class='subftr'>");
                            thSb.append(expandDateTime(footer));
                            thSb.append("</div>");
                        }

                        thSb.append("</div>");
                    }

                    os.write(thSb.toString());
                }

                os.flush();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        void setShowImages(boolean show) {
            this.showImages = show;
        }

        /**
         * Must be called for every master row. It fills this detail's SQL and where clause with
         * the master's current values, then runs the query again.
         */
        void resolveClauses(Table t) {
            resolvedSql = expandFieldsFrom(this.sql, t);
            resolvedWhere = expandFieldsFrom(this.whereClause, t);

            runQuery();
        }

        //  Replaces [field] references with the current values of this table's fields
        String expandFields(String value) {
            // Example: "Order [code] of [date]" with code 15 and date "Jan 3" gives "Order 15 of
            // Jan 3". Names not in fields produce nothing. The values are inserted as they are.
            String res = "";

            int i = 0;
            while (i < value.length()) {
                int p0 = value.indexOf("[", i);
                if (p0 < 0) {
                    res = res.concat(value.substring(i));
                    break;
                }

                res = res.concat(value.substring(i, p0));

                p0++;
                int p1 = value.indexOf("]", p0);
                if (p1 >= 0) {
                    String field_name = value.substring(p0, p1);

                    TableField tf = fields.get(field_name);
                    if (tf != null)
                        res = res.concat(tf.getDisplayValue());

                    i = p1 + 1;
                }
                else {
                    res = res.concat("[");
                    i = p0;
                }
            }

            return res;
        }

        //  Replaces [field] references in SQL text with the current values of tableFrom's fields,
        //  doubling single quotes so each value stays inside its SQL string literal
        String expandFieldsFrom(String value, Table tableFrom) {
            String res = "";

            int i = 0;
            while (i < value.length()) {
                int p0 = value.indexOf("[", i);
                if (p0 < 0) {
                    res = res.concat(value.substring(i));
                    break;
                }

                res = res.concat(value.substring(i, p0));

                p0++;
                int p1 = value.indexOf("]", p0);
                if (p1 >= 0) {
                    String field_name = value.substring(p0, p1);

                    // Names are looked up in tableFrom, so a detail's SQL reads the master's
                    // current row. A value such as O'Brien becomes O''Brien, and unknown names
                    // leave nothing.
                    TableField tf = tableFrom.getFields().get(field_name);
                    if (tf != null)
                        res = res.concat(tf.getDisplayValue().replace("'", "''"));

                    i = p1 + 1;
                }
                else {
                    res = res.concat("[");
                    i = p0;
                }
            }

            return res;
        }

        boolean isEndOfData() {
            return endOfData;
        }

        /**
         * Writes every remaining row, starting from the one already loaded, until endOfData, so it
         * uses up the cursor. Totals accumulate for every field, visible or not. After the rows it
         * prints the totals, resets them and writes the footer.
         */
        void writeDetail(BufferedWriter os) {
            try {
                if (cursor != null && !cursor.isClosed()) {
                    int cnt = this.fieldOrder.size();
                    TableField tf;
                    int pos = 1;

                    if (this.columns > 0) {
                        // Capping at 20 matches the colspan=20 that the image markup uses to span
                        // a full card row.
                        if (this.columns > 20)
                            this.columns = 20;

                        os.write("<div class='tbldtl'>");

                        if (header.length() > 0)
                            os.write("<div class='subhdr'>".concat(expandDateTime(header)).concat("</div>"));

                        os.write("<table width='100%'><tbody>");

                        // pos is the card's place in the current row. A row opens at 1 and closes
                        // when pos reaches columns, then pos goes back to 1.
                        while (!this.isEndOfData()) {
                            if (pos == 1)
                                os.write("<tr>");

                            os.write("<td>");
                            os.write("<div class='tblhdr'>");
                            os.write("<table width='100%'><tbody>");

                            for (int i = 0; i < cnt; i++) {
                                tf = fields.get(this.fieldOrder.get(i));
                                if (tf != null) {
                                    if (tf.isVisible()) {
                                        os.write("<tr>");
                                            os.write("<td align='right' width='50%'>");
                                            os.write(tf.getTitle());
                                        os.write("</td>");
                                            os.write("<td align='left' width='50%'>");
                                            os.write(tf.getDisplayValue());
                                        os.write("</td>");
                                        os.write("</tr>");
                                    }

                                    tf.accumulateTotal();
                                }
                            }

                            os.write("</tbody></table>");
                            os.write("</div>");
                            os.write("</td>");

                            if (pos == this.columns) {
                                os.write("</tr>");

                                pos = 1;
                            }
                            else
                                pos++;

                            moveToNext();
                        }

                        // When the last row held exactly one card, pos is 2 here and the row is
                        // closed.
                        if (pos == 2)
                            os.write("</tr>");

                        os.write("</tbody></table>");

                        String total = this.buildTotalsHtml();
                        if (total.length() > 0)
                            os.write("<div style='border-left:1px solid gray; margin:1em; padding-left:0.5em;'>".concat(total).concat("</div>"));

                        if (footer.length() > 0)
                            os.write("<div class='subftr'>".concat(expandDateTime(footer)).concat("</div>"));

                        os.write("</div>");
                    }
                    else {
                        os.write("<div class='tbldtl'>");

                        if (header.length() > 0)
                            os.write("<div class='subhdr'>".concat(expandDateTime(header)).concat("</div>"));

                        os.write("<table width='100%'><thead><tr>");

                        for (int i = 0; i < cnt; i++) {
                            tf = fields.get(this.fieldOrder.get(i));
                            if (tf != null) {
                                if (tf.isVisible()) {
                                    os.write("<th align='");
                                    os.write(tf.getAlignment());
                                    os.write("'");
                                    os.write("");
                                    os.write(">");
                                    os.write(tf.getTitle());
                                    os.write("</th>");
                                }
                            }
                        }

                        os.write("</tr></thead><tbody>");

                        // Table mode writes the header row once, then one row per record, with the
                        // same alignment per field as its heading.
                        while (!this.isEndOfData()) {
                            os.write("<tr>");

                            for (int i = 0; i < this.fieldOrder.size(); i++) {
                                tf = fields.get(this.fieldOrder.get(i));
                                if (tf != null) {
                                    if (tf.isVisible()) {
                                        os.write("<td align='");
                                        os.write(tf.getAlignment());
                                        os.write("'");
                                        os.write("");
                                        os.write(">");
                                        os.write(tf.getDisplayValue());
                                        os.write("</td>");
                                    }

                                    tf.accumulateTotal();
                                }
                            }

                            os.write("</tr>");

                            this.moveToNext();
                        }

                        os.write("</tbody></table>");

                        String total = this.buildTotalsHtml();
                        if (total.length() > 0)
                            os.write("<div style='border-left:1px solid gray; margin:1em; padding-left:0.5em;'>".concat(total).concat("</div>"));

                        if (footer.length() > 0)
                            os.write("<div class='subftr'>".concat(expandDateTime(footer)).concat("</div>"));

                        os.write("</div>");
                    }
                }

                os.flush();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Computes each field's value for the row under the cursor, by filterType and in
         * fieldOrder, then advances the cursor. "T" templates and "S" sub-queries therefore see
         * this row's values for fields earlier in the order, but the previous row's values for
         * later ones.
         */
        private void fillRow() {
            if (cursor != null && !cursor.isClosed() && !cursor.isAfterLast()) {
                TableField tf;
                String fn, type, param;
                String img = "";
                int imgSize = 60;

                for (int i = 0; i < this.fieldOrder.size(); i++) {
                    tf = fields.get(this.fieldOrder.get(i));
                    if (tf != null) {
                        type = tf.getFilterType();

                        if (type.compareTo("F") == 0)
                            tf.readFromCursor(cursor, tf.getFieldName());
                        else if (type.compareTo("T") == 0)
                            tf.setValue(expandFields(tf.getParameter()));
                        else if (type.compareTo("S") == 0) {
                            param = tf.getParameter();
                            // The parameter must be longer than 7 characters and start with
                            // "select ". Its [field] references take this row's values with quotes
                            // doubled. The first column of the first result row is read with this
                            // field's own data type, and an empty result gives "".
                            if (param.length() > 7 && param.substring(0, 7).toLowerCase(Locale.getDefault()).compareTo("select ") == 0) {
                                Cursor rs = ((Database) AppUtils.database).getData(expandFieldsFrom(param, this));
                                if (rs != null) {
                                    if (rs.getCount() > 0)
                                        tf.readFromCursor(rs, "");
                                    else
                                        tf.setValue("");
                                    rs.close();
                                }
                            }
                            else
                                tf.setValue("");
                        }
                        else if (type.compareTo("I") == 0) {
                            // The expanded parameter splits on ":". "PROD_MAIN:12:345" gives
                            // "dealers/12/products/images_main/345.jpg". The kind is matched in
                            // any case, and unknown kinds give an empty path. Too few parts throw
                            // ArrayIndexOutOfBoundsException, which fillRow does not catch.
                            String[] pars = expandFields(tf.getParameter()).split(":");

                            switch (pars[0].toUpperCase(Locale.getDefault())) {
                                case "CUST_MAIN":
                                    img = "customers/images_main/" + pars[1] + ".jpg";
                                    break;
                                case "CUST_CONT_MAIN":
                                    img = "customers/contacts/images_main/" + pars[1] + ".jpg";
                                    break;
                                case "DEAL_MAIN":
                                    img = "dealers/images_main/" + pars[1] + ".jpg";
                                    break;
                                case "DEAL_CONT_MAIN":
                                    img = "dealers/%ID%/contacts/images_main".replace("%ID%", pars[1]) + "/" + pars[2] + ".jpg";
                                    break;
                                case "PROD_MAIN":
                                    img = "dealers/%ID%/products/images_main".replace("%ID%", pars[1]) + "/" + pars[2] + ".jpg";
                                    break;
                                case "CAT":
                                    img = "dealers/%ID%/categories/images_main".replace("%ID%", pars[1]) + "/" + pars[2] + ".jpg";
                                    break;
                                case "SUBCAT":
                                    img = "dealers/%ID%/subcategories/images_main".replace("%ID%", pars[1]) + "/" + pars[2] + ".jpg";
                                    break;
                                case "BRAND":
                                    img = "dealers/%ID%/brands/images_main".replace("%ID%", pars[1]) + "/" + pars[2] + ".jpg";
                                    break;
                                case "COLL":
                                    img = "dealers/%ID%/collections/images_main".replace("%ID%", pars[1]) + "/" + pars[2] + ".jpg";
                                    break;
                                case "COMP":
                                    img = "dealers/%ID%/compositions/images_main".replace("%ID%", pars[1]) + "/" + pars[2] + ".jpg";
                                    break;
                                default:
                                    img = "";
                                    break;
                            }

                            // With showImages the picture is embedded as a base64 JPEG data URI,
                            // so the HTML file stands alone. Otherwise it is linked as "../" plus
                            // the path, which resolves only when the file sits one folder below
                            // the datasource path, as printReport() arranges with "temp".
                            if (showImages) {
                                File f = new File(AppUtils.getCurrentDatasourcePath() + "/" + img);
                                if (f.exists()) {
                                    // Card mode shares a width of 500 among the cards: 4 columns
                                    // give a size of 125, while table mode keeps 60.
                                    if (this.columns > 0)
                                        imgSize = 500 / this.columns;

                                    try {
                                        Bitmap bmp = AppUtils.loadBitmap(f, imgSize);
                                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                        StringBuilder imgSb = new StringBuilder();

                                        if (bmp != null) {
                                            // The image is re-encoded as JPEG at quality 50, and
                                            // the loaded bitmap's actual height and width go into
                                            // the tag.
                                            bmp.compress(Bitmap.CompressFormat.JPEG, 50, baos);
                                            byte[] byteArrayImage = baos.toByteArray();
                                            String encodedImage = Base64.encodeBytes(byteArrayImage);

                                            //  In column mode, close the current row and show the image in a full-width row
                                            if (columns > 0)
                                                imgSb.append("</td></tr><tr><td colspan=20 align='center'>");

                                            imgSb.append("<img height='");
                                            imgSb.append(bmp.getHeight());
                                            imgSb.append("px' width='");
                                            imgSb.append(bmp.getWidth());
                                            imgSb.append("px' src='data:image/jpg;base64,");
                                            imgSb.append(encodedImage);
                                            imgSb.append("'>");

                                            tf.setValue(imgSb.toString());
                                        }
                                    }
                                    catch (Exception e) {
                                        tf.setValue("");

                                        e.printStackTrace();
                                    }
                                }
                                else {
                                    tf.setValue("");
                                }
                            }
                            else {
                                img = "../" + img;

                                //  In column mode, close the current row and show the image in a full-width row
                                if (this.columns > 0) {
                                    tf.setValue("</td></tr><tr><td colspan=20 align='center'><img height='".concat(String.valueOf(500 / this.columns)).concat("' src='").concat(img).concat("'>"));
                                }
                                else {
                                    tf.setValue("<img height='60px' src='" + img + "'>");
                                }
                            }
                        }
                        else if (type.compareTo("A") == 0) {
                            // Lists every file in the kind's folder whose name starts with the id
                            // followed by "_" and ends in ".jpg". For example,
                            // "DEAL_CONT_ALT:7:42" searches dealers/7/contacts/images_alt/ for
                            // files starting with "42_".
                            String[] pars = expandFields(tf.getParameter()).split(":");
                            int imgType = -1;

                            switch (pars[0].toUpperCase(Locale.getDefault())) {
                                case "CUST_ALT":
                                    imgType =0;
                                    break;
                                case "CUST_CONT_ALT":
                                    imgType =1;
                                    break;
                                case "DEAL_ALT":
                                    imgType =2;
                                    break;
                                case "DEAL_CONT_ALT":
                                    imgType =3;
                                    break;
                                case "PROD_ALT":
                                    imgType =4;
                                    break;
                            }

                            // Kinds 0 to 2 take the file id from the second part. Kinds 3 and 4
                            // take the folder's dealer id from the second part and the file id
                            // from the third.
                            switch (imgType) {
                                case 0:
                                    fn = pars[1]; img = "customers/images_alt/";
                                    break;
                                case 1:
                                    fn = pars[1]; img = "customers/contacts/images_alt/";
                                    break;
                                case 2:
                                    fn = pars[1]; img = "dealers/images_alt/";
                                    break;
                                case 3:
                                    fn = pars[2]; img = "dealers/%ID%/contacts/images_alt".replace("%ID%", pars[1]) + "/";
                                    break;
                                case 4:
                                    fn = pars[2]; img = "dealers/%ID%/products/images_alt".replace("%ID%", pars[1]) + "/";
                                    break;
                                default:
                                    fn = ""; img = "";
                                    break;
                            }

                            StringBuilder imgSb = new StringBuilder();
                            File f;
                            File root = new File(AppUtils.getCurrentDatasourcePath() + "/" + img);
                            // A folder that doesn't exist gives no images, and the field becomes
                            // "".
                            if (root.isDirectory()) {
                                final String prefix = fn;
                                String[] files = root.list((dir, name) -> name.startsWith(prefix + "_") && name.endsWith(".jpg"));

                                for (String s: files) {
                                    if (showImages) {
                                        f = new File(AppUtils.getCurrentDatasourcePath() + "/" + img + s);
                                        if (f.exists()) {
                                            try {
                                                Bitmap bmp = AppUtils.loadBitmap(f, 60);
                                                ByteArrayOutputStream baos = new ByteArrayOutputStream();

                                                if (bmp != null) {
                                                    bmp.compress(Bitmap.CompressFormat.JPEG, 50, baos);
                                                    byte[] byteArrayImage = baos.toByteArray();
                                                    String encodedImage = Base64.encodeBytes(byteArrayImage);

                                                    imgSb.append("<img height='");
                                                    imgSb.append(bmp.getHeight());
                                                    imgSb.append("px' width='");
                                                    imgSb.append(bmp.getWidth());
                                                    imgSb.append("px' src='data:image/jpg;base64,");
                                                    imgSb.append(encodedImage);
                                                    imgSb.append("'>");
                                                }
                                            }
                                            catch (Exception e) {
                                                tf.setValue("");

                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                    else
                                        imgSb.append("<img height='60px' src='../").append(img).append(s).append("'>");
                                }
                            }

                            // Alternative images always start a full-width row, whatever the
                            // column setting, so the markup closes the current cell and row first.
                            if (imgSb.length() > 0) {
                                imgSb.insert(0, "</td></tr><tr><td colspan=20 align='center'>");

                                // A StringBuilder is stored as the value; getDisplayValue turns it
                                // into text with toString.
                                tf.setValue(imgSb);
                            }
                            else
                                tf.setValue("");
                        }
                    }
                }
                // Advancing here means the next fillRow or moveToNext reads the following row.
                cursor.moveToNext();
            }
            else
                endOfData = true;
        }
    }

    /**
     * The body of a report: an optional header and footer around a master table and its detail
     * tables.
     */
    public class Group {
        private String header = "";
        private String footer = "";
        private Table master = null;
        private ArrayList<Table> details = null;

        Group() {
        }

        void parseJson(JSONObject item) {
            try {
                if (item.has("head"))
                    this.header = item.getString("head");
                if (item.has("foot"))
                    this.footer = item.getString("foot");
                if (item.has("mast")) {
                    master = new Table();
                    master.parseJson(item.getJSONObject("mast"));
                }
                if (item.has("dtls")) {
                    JSONArray array = item.getJSONArray("dtls");
                    details = new ArrayList<>();

                    for (int i = 0; i < array.length(); i++) {
                        Table t = new Table();
                        t.parseJson(array.getJSONObject(i));

                        details.add(t);
                    }
                }
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
        }

        Table getMaster() {
            return this.master;
        }

        public void create(String header, String footer) {
            this.header = header;
            this.footer = footer;
        }

        /**
         * When details exist, each master row re-runs every detail against that row, then writes
         * the master's row and the details if any of them has data. Master totals accumulate once
         * per written row and are printed after the loop. Without details, the master is written
         * as an ordinary detail table. Errors are printed and end the writing early.
         */
        void writeTo(boolean showImages, BufferedWriter os) {
            try {
                if (header.length() > 0)
                    os.write("<div class='subhdr'>".concat(expandDateTime(header)).concat("</div>"));
                if (master != null) {
                    master.setShowImages(showImages);
                    master.runQuery();

                    if (details != null && details.size() > 0) {
                        while (!master.isEndOfData()) {
                            Table t;
                            boolean hasData = false;

                            for (int i = 0; i < details.size(); i++) {
                                t = details.get(i);
                                t.setShowImages(showImages);
                                t.resolveClauses(master);

                                // Example: a dataOnly master whose two details both return no rows
                                // leaves hasData false. The row is skipped, and its detail cursors
                                // are closed below. A master that isn't dataOnly always writes its
                                // rows.
                                if (t.isEndOfData() && master.isDataOnly()) {
                                }
                                else
                                    hasData = true;
                            }

                            if (hasData) {
                                master.writeHeader(os);

                                // Map order does not matter here because the totals only add up.
                                for (Map.Entry<String, TableField> entry : master.getFields().entrySet()) {
                                    TableField tf = entry.getValue();
                                    tf.accumulateTotal();
                                }

                                for (int i = 0; i < details.size(); i++) {
                                    t = details.get(i);
                                    t.writeDetail(os);
                                    // Each detail cursor is closed after its output, and
                                    // resolveClauses opens it again for the next master row.
                                    t.closeCursor();
                                }
                            }
                            else {
                                for (int i = 0; i < details.size(); i++) {
                                    t = details.get(i);
                                    t.closeCursor();
                                }
                            }

                            master.moveToNext();
                        }

                        String total = master.buildTotalsHtml();
                        if (total.length() > 0)
                            os.write("<div style='border-left:1px solid gray; margin:1em; padding-left:0.5em;'>".concat(total).concat("</div>"));
                    }
                    else {
                        master.writeDetail(os);
                    }

                    // Closing the master also sets endOfData, so calling writeTo again starts from
                    // a new query.
                    master.closeCursor();
                }
                if (footer.length() > 0)
                    os.write("<div class='subftr'>".concat(expandDateTime(footer)).concat("</div>"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        String toJson() {
            StringBuilder grpSb = new StringBuilder();
            StringBuilder masterSb = new StringBuilder();
            StringBuilder detailsSb = new StringBuilder();

            grpSb.append("{\"head\":\"");
            grpSb.append(jsonText(header));
            grpSb.append("\",\"foot\":\"");
            grpSb.append(jsonText(footer));
            grpSb.append("\"");

            if (this.master != null) {
                masterSb.append(this.master.toJson());
                if (masterSb.length() > 0) {
                    grpSb.append(",\"mast\":");
                    grpSb.append(masterSb.toString());
                }
            }

            if (this.details != null && this.details.size() > 0) {
                for (int i = 0; i < this.details.size(); i++) {
                    detailsSb.append(this.details.get(i).toJson());
                    detailsSb.append(",");
                }
                if (detailsSb.length() > 0) {
                    grpSb.append(",\"dtls\":[");
                    grpSb.append(detailsSb.toString().substring(0, detailsSb.length() - 1));
                    grpSb.append("]");
                }
            }

            grpSb.append("}");

            return grpSb.toString();
        }
    }

    /**
     * The top-level definition: identifying text (code, category, name, description), page header,
     * sub-header and footer, and the body Group.
     */
    public class Report {
        private String code = "";
        private String category = "";
        private String name = "";
        private String description = "";
        private String header = "";
        private String subHeader = "";
        private String footer = "";
        private Group group = null;

        /**
         * True only when the top-level JSON parsed. The nested parseJson methods handle their own
         * errors, so a partly broken body still counts as valid.
         */
        private boolean valid = false;

        Report() {
        }

        void parseJson(String json) {
            try {
                JSONObject obj = new JSONObject(json);

                if (obj.has("cod"))
                    this.code = obj.getString("cod");
                if (obj.has("cat"))
                    this.category = obj.getString("cat");
                if (obj.has("name"))
                    this.name = obj.getString("name");
                if (obj.has("desc"))
                    this.description = obj.getString("desc");
                if (obj.has("head"))
                    this.header = obj.getString("head");
                if (obj.has("subh"))
                    this.subHeader = obj.getString("subh");
                if (obj.has("foot"))
                    this.footer = obj.getString("foot");
                if (obj.has("body")) {
                    this.group = new Group();
                    this.group.parseJson(obj.getJSONObject("body"));
                }

                this.valid = true;
            }
            catch (JSONException e) {
                this.valid = false;
                e.printStackTrace();
            }
        }

        Group getGroup() {
            return this.group;
        }

        boolean isValid() {
            return this.valid;
        }

        public void create(String code, String category, String name, String descrip, String header, String subHeader, String footer) {
            this.code = code;
            this.category = category;
            this.name = name;
            this.description = descrip;
            this.header = header;
            this.subHeader = subHeader;
            this.footer = footer;
        }

        public String getCategory() {
            return category;
        }

        public String getCode() {
            return code;
        }

        public String getDescription() {
            return description;
        }

        public String getName() {
            return name;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Returns the full path of the written file, or "" if the file can't be opened or any
         * write fails. A null group throws inside the try, so that case also closes the file and
         * returns "".
         */
        String writeHtmlFile(String css, String path, String fn, boolean showImages) {
            BufferedWriter os = null;

            try {
                os = new BufferedWriter(new FileWriter(path + fn));
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (os != null) {
                try {
                    os.write("<!DOCTYPE HTML PUBLIC '-//W3C//DTD HTML 4.01//EN' 'http://www.w3.org/TR/html4/strict.dtd'>");
                    os.write("<html><head>");
                    os.write("<title>");
                    os.write(this.name);
                    os.write("</title>");
                    os.write("<meta http-equiv='content-type' content='text/html; charset=utf-8'>");
                    os.write(css);
                    os.write("</head><body>");

                    os.write( "<div class='hdr'>");
                    // Header, sub-header and footer may hold %DATE% and %TIME%, which are replaced
                    // at write time.
                    os.write("<h1>".concat(expandDateTime(this.header)).concat("</h1>"));
                    os.write("<h2>".concat(expandDateTime(this.subHeader)).concat("</h2>"));
                    os.write( "</div>");

                    this.group.writeTo(showImages, os);

                    os.write("<div class='ftr'>".concat(expandDateTime(this.footer)).concat("</div>"));

                    os.write("</body></html>");

                    // The writer is flushed and closed before the path is returned, so callers can
                    // open the file at once.
                    os.flush();
                    os.close();

                    return path + fn;
                }
                catch (Exception e) {
                    e.printStackTrace();

                    try {
                        os.close();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }
            }

            return "";
        }

        String toJson() {
            StringBuilder sb = new StringBuilder();

            sb.append("{\"cod\":\"");
            sb.append(jsonText(this.code));
            sb.append("\",\"cat\":\"");
            sb.append(jsonText(this.category));
            sb.append("\",\"name\":\"");
            sb.append(jsonText(this.name));
            sb.append("\",\"desc\":\"");
            sb.append(jsonText(this.description));
            sb.append("\",\"head\":\"");
            sb.append(jsonText(this.header));
            sb.append("\",\"subh\":\"");
            sb.append(jsonText(this.subHeader));
            sb.append("\",\"foot\":\"");
            sb.append(jsonText(this.footer));
            sb.append("\"");

            if (this.group != null) {
                String grp = this.group.toJson();
                if (!TextUtils.isEmpty(grp)) {
                    sb.append(",\"body\":");
                    sb.append(grp);
                }
            }

            sb.append("}");
            return sb.toString();
        }
    }

    /**
     * Zero means the report isn't stored yet, so saveReport inserts it rather than updating a row.
     */
    private Integer reportId = 0;
    private Report report;

    /**
     * The default CSS, replaced by setStyle. Its class names hdr, subhdr, subftr, tblhdr, tbldtl
     * and ftr are the ones the writers emit.
     */
    private String styleCss = "<style> body { \tfont: 10pt Verdana, Geneva, Arial, Helvetica, sans-serif; \t} .subhdr { \tmargin-top:4px;\tfont-weight:bold; } .subftr { \tfont-size:0.8em; } .hdr { \tborder-bottom:1px solid gray; } .hdr h1 { \ttext-align:center; \tfont-size:2.5em; \tfont-weight:bold; } .hdr h2 { \ttext-align:right; \tfont-size:1.5em; \tfont-weight:bold; } .tblhdr { \tmargin: 1em 1em 0em 1em; } .tblhdr table { \tborder: 1px solid black; } .tblhdr th { \tborder-bottom: 1px solid gray; \tmin-width: 5em; } .tblhdr td { \tpadding:4px; } .tbldtl { \tmargin: 0em 1em 0em 2em; } .tbldtl table { \twidth: 95%; } .tbldtl th { \tborder-bottom: 1px solid gray; \tmin-width: 5em; } .tbldtl td { \tpadding:4px; } .ftr { \tmargin-top: 1em; \tborder-top:1px solid gray; \tfont-size:small; \ttext-align:right; } </style>";
    private int styleId = 0;

    /**
     * Android's DateFormat factories follow the device's locale and settings. They format "D"
     * fields and the %DATE% and %TIME% tokens.
     */
    private java.text.DateFormat dateFormat = DateFormat.getMediumDateFormat(AppGlobal.getAppContext());
    private java.text.DateFormat timeFormat = DateFormat.getTimeFormat(AppGlobal.getAppContext());

    public Report getReport() {
        return report;
    }

    public Integer getReportId() {
        return reportId;
    }

    public String getReportName() {
        if (report != null)
            return report.getName();
        return "";
    }

    /**
     * The code, category, name and description columns override the same keys inside the stored
     * JSON. When no row matches, the previous report and id are kept. The id is an Integer, so
     * only digits reach the SQL text.
     */
    public void loadReport(Integer reportRowId) {
        Cursor rs = ((Database) AppUtils.database).getData("SELECT code, category, name, description, report FROM reports WHERE id = " + reportRowId.toString());
        if (rs.getCount() > 0) {
            this.report = new Report();
            report.parseJson(rs.getString(rs.getColumnIndex("report")));
            report.setCode(rs.getString(rs.getColumnIndex("code")));
            report.setCategory(rs.getString(rs.getColumnIndex("category")));
            report.setName(rs.getString(rs.getColumnIndex("name")));
            report.setDescription(rs.getString(rs.getColumnIndex("description")));
            reportId = reportRowId;
        }
        rs.close();
    }

    /**
     * Resets the id, so a later saveReport inserts a new row. The result tells whether the
     * top-level JSON parsed.
     */
    public boolean loadReportFromString(String report) {
        reportId = 0;
        this.report = new Report();
        this.report.parseJson(report);
        return this.report.isValid();
    }

    /**
     * Writes into "temp" under the datasource path without embedding images, so the "../" image
     * links resolve from there to the datasource root.
     */
    public String printReport() {
        return renderToFile(AppUtils.getCurrentDatasourcePath() + "/" + "temp", false);
    }

    /**
     * The first save inserts and keeps the new row id, so later saves update that row. An update
     * leaves the code column unchanged.
     */
    public void saveReport() {
        if (report != null) {
            if (reportId == 0) {
                ((Database) AppUtils.database).execSQL("INSERT INTO reports (code, category, name, description, report) VALUES (?, ?, ?, ?, ?)",
                        new Object[]{report.getCode(), report.getCategory(), report.getName(), report.getDescription(), report.toJson()});

                reportId = ((Database) AppUtils.database).getLastInsertId();
            }
            else
                ((Database) AppUtils.database).execSQL("UPDATE reports SET category = ?, name = ?, description = ?, report = ? WHERE id = ?",
                        new Object[]{report.getCategory(), report.getName(), report.getDescription(), report.toJson(), this.reportId});
        }
    }

    /**
     * Limits the master to the given ids, for example "o.id IN (3,7,9)", where the alias comes
     * from AppUtils.getTableAlias. An empty array or an empty alias leaves the current filter as
     * it is. Requires a loaded report with a body.
     */
    public void setFixedIdFilters(long[] ids) {
        if (ids.length == 0)
            return;

        Table m = report.getGroup().getMaster();

        if (m != null) {
            String t = AppUtils.getTableAlias(m.getSql(), report.getCategory());

            if (t.length() > 0) {
                StringBuilder where = new StringBuilder();

                where.append(t);
                where.append(".id");
                where.append(" IN (");

                for (long id: ids) {
                    where.append(id);
                    where.append(",");
                }

                where.replace(where.length() - 1, where.length(), ")");

                m.setExtraWhere(where.toString());
            }
        }
    }

    /**
     * The text is placed verbatim inside "IN (...)", so it must be a complete select of ids. An
     * empty string leaves the current filter unchanged.
     */
    public void setFixedInSelectFilters(String inSelect) {
        if (inSelect.length() == 0)
            return;

        Table m = report.getGroup().getMaster();

        if (m != null) {
            String t = AppUtils.getTableAlias(m.getSql(), report.getCategory());

            if (t.length() > 0)
                m.setExtraWhere(t + ".id" + " IN (" + inSelect + ")");
        }
    }

    /**
     * One entry of a table's sort list: a field name, which must match a field of the table to be
     * used, and a direction written after it in ORDER BY.
     */
    public class OrderField {
        private String fieldName = "";
        private String direction = "";

        OrderField() {
        }

        void parseJson(JSONObject item) {
            try {
                if (item.has("fld"))
                    this.fieldName = item.getString("fld");
                if (item.has("dire"))
                    this.direction = item.getString("dire");
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
        }

        String getDirection() {
            return this.direction;
        }

        public void create(String fld, String dire) {
            this.fieldName = fld;
            this.direction = dire;
        }

        public String getFieldName() {
            return fieldName;
        }

        public void setFieldName(String fieldName) {
            this.fieldName = fieldName;
        }

        /**
         * Writes the same two keys that parseJson reads. The values are written as they stand,
         * without jsonText.
         */
        String toJson() {
            return "{\"fld\":" + "\"" + fieldName + "\"" + ",\"dire\":" + "\"" + direction + "\"}";
        }
    }

    /**
     * The id is kept even when no row matches, and then the current CSS stays. renderToFile uses
     * the id to count prints per style.
     */
    public void setStyle(Integer id) {
        styleId = id;

        Cursor rs = ((Database) AppUtils.database).getData("SELECT style FROM reports_styles WHERE id = " + id.toString());
        if (rs.getCount() > 0)
            styleCss = rs.getString(0);
        rs.close();
    }

    /**
     * Forces embedded images, so the file can be read anywhere without the datasource folder.
     */
    public String printReport(String path) {
        return renderToFile(path, true);
    }

    /**
     * Each token is formatted from the current moment only when present, and every occurrence of
     * it is replaced.
     */
    private String expandDateTime(String mask) {
        if (mask.contains("%DATE%")) {
            String date = dateFormat.format(new Date());

            mask = mask.replace("%DATE%", date);
        }
        if (mask.contains("%TIME%")) {
            String time = timeFormat.format(new Date());

            mask = mask.replace("%TIME%", time);
        }
        return mask;
    }

    /**
     * JSONObject.quote escapes the text and wraps it in quotes. The quotes are removed because
     * callers write their own, so He said "hi" becomes He said \"hi\".
     */
    private static String jsonText(String value) {
        String quoted = JSONObject.quote(value);
        return quoted.substring(1, quoted.length() - 1);
    }

    /**
     * Only a loaded, valid report is rendered; otherwise "" is returned. Both print counters go up
     * before the file is written, so they count attempts. The file name is the report name plus
     * the hour, minute and second, so two prints in the same second share a name.
     */
    private String renderToFile(String path, boolean forceImages) {
        String htmlFile = "";

        if (report != null && report.isValid()) {
            AppUtils.ensureDirectory(path);

            ((Database) AppUtils.database).execSQL("UPDATE reports SET print_count = print_count + 1 WHERE id = ?", new Object[]{this.reportId});
            ((Database) AppUtils.database).execSQL("UPDATE reports_styles SET print_count = print_count + 1 WHERE id = ?", new Object[]{styleId});

            Calendar cal = Calendar.getInstance();
            String fileName = this.report.getName() + "_" + AppUtils.padLeft(String.valueOf(cal.get(Calendar.HOUR_OF_DAY)), 2) + "_"
                    + AppUtils.padLeft(String.valueOf(cal.get(Calendar.MINUTE)), 2) + "_"
                    + AppUtils.padLeft(String.valueOf(cal.get(Calendar.SECOND)), 2) + ".html";

            htmlFile = report.writeHtmlFile(styleCss, path + "/", fileName, forceImages);
        }

        return htmlFile;
    }
}
