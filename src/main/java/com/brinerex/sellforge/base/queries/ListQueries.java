/*
 * Builds SQL text for the app's list screens and supplies the fixed entries of the settings,
 * report and sort lists. Almost every public build*Query method puts a SELECT list in front of a
 * private *Clause helper. The helper reads filter values from a Bundle and returns the FROM,
 * joins, WHERE and optional ORDER BY. The count and status variants reuse the same helper with the
 * sort or the status filter turned off, so a list and its counts agree on which rows match.
 * Several helpers also read switches from AppUtils.settings that change joins and search columns.
 * The last methods build entry objects from resource ids for adapters, report screens and sort
 * pickers.
 */
package com.brinerex.sellforge.base.queries;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.brinerex.sellforge.AppGlobal;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.models.RecyclerListBaseObservable;
import com.brinerex.sellforge.invoices.models.ChargeTypeEntry;
import com.brinerex.sellforge.main.models.PreferenceEntry;
import com.brinerex.sellforge.main.models.PreferenceOptionEntry;
import com.brinerex.sellforge.orders.models.OrderFieldSortEntry;
import com.brinerex.sellforge.reports_ok.models.ReportEntry;
import com.brinerex.sellforge.reports_ok.models.ReportFilterEntry;
import com.brinerex.sellforge.reports_ok.models.ReportHeaderEntry;
import com.brinerex.sellforge.reports_ok.models.ReportSortEntry;
import com.brinerex.sellforge.utils.AppUtils;

import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * Holds only static builders and no state, so every call rebuilds its SQL from the given Bundle
 * and the current AppUtils.settings values. A missing Bundle key reads as 0, an empty string or
 * the default named in the call. In the helpers that test for it, a 0 id or an empty string means
 * no filter.
 */
public class ListQueries {

    /**
     * Selects the order list columns, with h.id also aliased as _id. Passes orderFilterClause the
     * status filter and the sort, so its rows are exactly the ones buildOrdersCountQuery counts.
     */
    public static String buildOrdersQuery(Bundle args) {
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT h.id AS _id, h.id, h.dealers_id, h.code, h.date_order,")
          .append(" c.code AS customers_code, cc.city, h.series_name, h.dealers_name, h.customers_name,")
          .append(" h.date_sent_dealer, h.date_sent_customer, h.subtotal_discount, h.grandtotal,")
          .append(" h.multiorder, l.name AS label_name, l.color AS label_color ")
          .append(orderFilterClause(args, true, true));
        return sb.toString();
    }

    /**
     * Counts the rows the list query returns. The status filter stays on and ORDER BY is left out,
     * because sorting cannot change a count.
     */
    public static String buildOrdersCountQuery(Bundle args) {
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT COUNT(*) ")
          .append(orderFilterClause(args, true, false));
        return sb.toString();
    }

    /**
     * Totals orders per status bucket. Statuses 0, 1 and 999 keep their own value and every other
     * status folds into 2. GROUP BY 1 groups on that computed first column. The status filter is
     * off, so every bucket is counted under the remaining filters. For example, orders with
     * statuses 0, 3 and 7 give the groups 0 and 2, and the 3 and 7 orders are summed together in
     * group 2.
     */
    public static String buildOrdersStatusQuery(Bundle args) {
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT CASE WHEN h.status = 0 OR h.status = 1 OR h.status = 999 THEN h.status ELSE 2 END AS status,")
          .append(" COUNT(*) AS numreg, SUM(h.grandtotal) AS grandtotal ")
          .append(orderFilterClause(args, false, false))
          .append("GROUP BY 1");
        return sb.toString();
    }

    /**
     * Returns the FROM, joins, WHERE and optional sort shared by the three order queries. Each
     * non-zero id or date adds one condition and each search word adds one OR group. All of them
     * are joined with AND behind a fixed condition that keeps only orders whose dealer has status
     * 1. addFilterByStatus is off for the status query so it sees every status, and addOrder is on
     * only for the list.
     */
    private static String orderFilterClause(Bundle args, boolean addFilterByStatus, boolean addOrder) {
        StringBuilder filter = new StringBuilder();
        ArrayList<String> preFilters = new ArrayList<>();
        String search = "";

        // Every id starts at 0, which the checks below treat as unset, so a bundle that carries
        // only dealerId filters on the dealer alone.
        long customerId = 0L;
        long dealerId = 0L;
        long zoneId = 0L;
        long serieId = 0L;
        long labelId = 0L;
        long excludedId = 0L;
        // status starts at -1, the value that disables the status filter. dateFrom and dateTo are
        // compared with h.date_order as plain integers, and 0 disables each bound.
        int dateFrom = 0, dateTo = 0, status = -1;
        String order = "";

        // With a null bundle every filter stays off. The result is all orders of active dealers,
        // newest first when the sort is added.
        if (args != null) {
            search = args.getString("searchText", "");
            customerId = args.getLong("customerId");
            dealerId = args.getLong("dealerId");
            zoneId = args.getLong("zoneId");
            serieId = args.getLong("serieId");
            labelId = args.getLong("labelId");
            excludedId = args.getLong("excludedOrderId");
            dateFrom = args.getInt("dateFrom");
            dateTo = args.getInt("dateTo");
            // The -1 default matters. Plain getInt would give 0 for a missing key, and 0 would
            // then add the condition h.status = 0.
            status = args.getInt("status", -1);
            order = args.getString("orderBy", "");
        }

        // Ids are written into the SQL as decimal longs. Each condition ends with a space so the
        // pieces can be joined later without separators.
        if (customerId != 0) preFilters.add("h.customers_id = " + customerId + " ");
        if (dealerId != 0) preFilters.add("h.dealers_id = " + dealerId + " ");
        if (zoneId != 0) preFilters.add("c.zones_id = " + zoneId + " ");
        if (serieId != 0) preFilters.add("h.series_id = " + serieId + " ");
        if (labelId != 0) preFilters.add("h.labels_id = " + labelId + " ");
        if (excludedId != 0) preFilters.add("h.id != " + excludedId + " ");
        // Both date bounds are inclusive. For example, dateFrom 20 and dateTo 30 keep orders whose
        // date_order is 20 through 30, and dateTo 0 leaves the upper end open.
        if (dateFrom != 0) preFilters.add("h.date_order >= " + dateFrom + " ");
        if (dateTo != 0) preFilters.add("h.date_order <= " + dateTo + " ");
        // Follows the buckets of buildOrdersStatusQuery. A status of 1 or less (other than -1) or
        // exactly 999 matches exactly. Any other value, such as 2 or 5, selects every order
        // outside 0, 1 and 999, which is the status query's bucket 2. So picking that bucket in a
        // list gives the same orders its total counted.
        if (status != -1 && addFilterByStatus) {
            if (status <= 1 || status == 999)
                preFilters.add("h.status = " + status + " ");
            else
                preFilters.add("h.status != 0 AND h.status != 1 AND h.status != 999 ");
        }

        // StringTokenizer splits on spaces and skips empty pieces, so "red  shoe " yields two
        // words. Each word becomes its own OR group over customer, dealer, order code, customer
        // code, city, series and label name. The groups are ANDed later, so a row must match every
        // word somewhere.
        StringTokenizer st = new StringTokenizer(search, " ");
        if (st.countTokens() > 0) {
            while (st.hasMoreTokens()) {
                // A single quote is doubled so the word stays inside its SQL string literal. For
                // example, d'or becomes d''or.
                String token = st.nextToken().replace("'", "''");
                String lower = token.toLowerCase();
                String upper = token.toUpperCase();
                // The replacement order is required. tokenLower and tokenUpper are replaced first,
                // because replacing the shorter placeholder token first would also hit their
                // prefixes and leave text such as abcLower in the SQL. Each column is tested once
                // as LOWER against the word lowered in Java and once as UPPER against the word
                // raised in Java, and either test is enough.
                String condition = ("(LOWER(h.customers_name) LIKE '%tokenLower%' OR UPPER(h.customers_name) LIKE '%tokenUpper%' " +
                        "OR LOWER(h.dealers_name) LIKE '%tokenLower%' OR UPPER(h.dealers_name) LIKE '%tokenUpper%' " +
                        "OR LOWER(h.code) LIKE '%tokenLower%' OR UPPER(h.code) LIKE '%tokenUpper%' " +
                        "OR LOWER(c.code) LIKE '%tokenLower%' OR UPPER(c.code) LIKE '%tokenUpper%' " +
                        "OR LOWER(cc.city) LIKE '%tokenLower%' OR UPPER(cc.city) LIKE '%tokenUpper%' " +
                        "OR LOWER(s.name) LIKE '%tokenLower%' OR UPPER(s.name) LIKE '%tokenUpper%' " +
                        "OR LOWER(l.name) LIKE '%tokenLower%' OR UPPER(l.name) LIKE '%tokenUpper%') ")
                        .replace("tokenLower", lower)
                        .replace("tokenUpper", upper)
                        .replace("token", token);
                // The OR group is one parenthesised condition, so the AND that joins it to the
                // others cannot split its ORs.
                preFilters.add(condition);
            }
        }

        // Each condition gets a leading AND. For example, two filters give "AND h.dealers_id = 5
        // AND h.id != 9 ".
        for (String f : preFilters)
            filter.append("AND ").append(f);

        // The leading "AND " (four characters) is cut and replaced by the dealer-status condition
        // plus its own AND. The example above becomes "WHERE d.status = 1 AND h.dealers_id = 5 AND
        // h.id != 9 ". Without filters the WHERE holds only the dealer condition, so this clause
        // always has a WHERE. The dealer is LEFT JOINed, so an order with no matching dealer row
        // gets NULL for d.status and fails this test.
        if (filter.length() > 0)
            filter.delete(0, "AND ".length()).insert(0, "WHERE d.status = 1 AND ");
        else
            filter.append("WHERE d.status = 1 ");

        // A custom orderBy replaces the default whole, so it must contain the ORDER BY keywords
        // itself. The default lists the newest order date first.
        String orderClause = addOrder ? (TextUtils.isEmpty(order) ? "ORDER BY h.date_order DESC " : order) : "";

        // The joined aliases c, cc, s and l are referenced by the search conditions, and z by the
        // orders list's sort by zone. Removing a join breaks any search.
        return "FROM orders_header h " +
                "LEFT JOIN customers c ON c.id = h.customers_id " +
                "LEFT JOIN customers_contacts cc ON cc.customers_id = c.id AND cc.contacttype = 1 " +
                "LEFT JOIN dealers d ON d.id = h.dealers_id " +
                "LEFT JOIN series s ON s.id = h.series_id " +
                "LEFT JOIN labels l ON l.id = h.labels_id " +
                "LEFT JOIN zones z ON z.id = c.zones_id " + filter + orderClause;
    }

    /**
     * Lists the product lines that belong to the multiorders of one order, with product code and
     * name from the products join.
     */
    public static String buildOrderLinesQuery(Bundle args) {
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT l.id, l.products_id, p.code, p.name, l.sizes_id, l.colours_id, l.units, l.total ")
          .append(multiorderLinesClause(args));
        return sb.toString();
    }

    /**
     * The WHERE is always present. With null args or no orderId it filters on orders_header_id =
     * 0. Lines with products_id 0 are always left out, and zero-unit lines are left out too unless
     * the orderEmptyLines setting is on. Alias c is colours here, so the final ORDER BY c.name
     * sorts by colour name.
     */
    private static String multiorderLinesClause(Bundle args) {
        StringBuilder filter = new StringBuilder();
        // A null bundle gives 0, like a missing key, so the WHERE below still forms.
        long orderId = args != null ? args.getLong("orderId", 0L) : 0L;
        filter.append("WHERE l.products_id != 0 AND h.orders_header_id = ").append(orderId).append(" ");
        if (!AppUtils.settings.orderEmptyLines) filter.append("AND l.units != 0 ");

        return "FROM multiorders_header h " +
                "LEFT JOIN multiorders_line l ON l.multiorders_header_id = h.id " +
                "LEFT JOIN products p ON p.id = l.products_id " +
                "LEFT JOIN sizes s ON s.id = l.sizes_id " +
                "LEFT JOIN colours c ON c.id = l.colours_id " +
                "LEFT JOIN products_sizes_colours sc ON sc.products_id = l.products_id " +
                "AND sc.sizes_id = l.sizes_id AND sc.colours_id = l.colours_id " +
                filter +
                "ORDER BY c.name";
    }

    /**
     * Builds the detailed line list of one order. boxes is the line's units divided by the units
     * per box from boxes_units, and it is NULL when the line has no matching boxes_units row.
     * fromCatalogue is echoed as a constant 1 or 0 column, so every row carries the flag.
     */
    public static String buildOrderLinesDetailQuery(Bundle args) {
        // Short-circuits on null, so a missing bundle reads as not from the catalogue.
        boolean fromCatalogue = args != null && args.getBoolean("fromCatalogue", false);
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT l.id AS _id, l.id, l.dealers_id, l.products_id, l.product_code, l.name, l.description,")
          .append(" sc.id AS products_sizes_colours_id,")
          .append(" s.name AS sizeName, s.color_code AS sizeColor,")
          .append(" c.name AS colourName, c.color_code AS colourColor,")
          .append(" l.units, l.units / bu.units AS boxes, l.price, l.pricemod, l.discount1, l.discount2, l.subtotal, l.total, p.status, ")
          .append(fromCatalogue ? "1" : "0")
          .append(" AS fromCatalogue ")
          .append(orderLinesClause(args, true));
        return sb.toString();
    }

    /**
     * Returns a single row with the line count, total units and total boxes. It covers the same
     * lines the detail query shows, because both use orderLinesClause with the same WHERE.
     */
    public static String buildOrderLinesSummaryQuery(Bundle args) {
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT COUNT(*) AS numreg, SUM(l.units) AS numunits, SUM(l.units / bu.units) AS numunits2 ")
          .append(orderLinesClause(args, false));
        return sb.toString();
    }

    /**
     * Shared FROM and WHERE for one order's lines, keyed on orders_line.orders_header_id. It uses
     * the same orderEmptyLines rule as multiorderLinesClause. Without a custom orderBy the highest
     * line number comes first. That default has no trailing space, which works because nothing is
     * appended after the order clause.
     */
    private static String orderLinesClause(Bundle args, boolean addOrder) {
        StringBuilder filter = new StringBuilder();
        long orderId = 0L;
        String order = "";

        if (args != null) {
            orderId = args.getLong("orderId", 0L);
            order = args.getString("orderBy", "");
        }

        // Always filters on one order id, so a bundle without orderId matches lines stored with
        // orders_header_id 0.
        filter.append("WHERE l.products_id != 0 AND l.orders_header_id = ").append(orderId).append(" ");
        if (!AppUtils.settings.orderEmptyLines) filter.append("AND l.units != 0 ");

        // Only the detail query sorts; the summary passes addOrder false because its aggregate
        // returns one row.
        String orderClause = addOrder ? (TextUtils.isEmpty(order) ? "ORDER BY l.line DESC" : order) : "";

        return "FROM orders_line l " +
                "LEFT JOIN products p ON p.id = l.products_id " +
                "LEFT JOIN boxes_units bu ON bu.id = l.boxes_units_id " +
                "LEFT JOIN sizes s ON s.id = l.sizes_id " +
                "LEFT JOIN colours c ON c.id = l.colours_id " +
                "LEFT JOIN products_sizes_colours sc ON sc.products_id = l.products_id " +
                "AND sc.sizes_id = l.sizes_id AND sc.colours_id = l.colours_id " +
                filter +
                orderClause;
    }

    /**
     * Lists the multiorders of one order, one row per header with customer and series data and
     * num_lines. The line table is joined only for this query, so COUNT(*) counts joined line rows
     * per group. GROUP BY 1 to 6 refers to the first six selected columns, and rows are sorted by
     * customer code.
     */
    public static String buildMultiordersQuery(Bundle args) {
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT mh.id, h.series_name, h.date_order, c.code AS customers_code, c.name AS customers_name,")
          .append(" h.dealers_name, COUNT(*) AS num_lines ").append(multiorderClause(args, true));
        sb.append("GROUP BY 1, 2, 3, 4, 5, 6 ORDER BY c.code");
        return sb.toString();
    }

    /**
     * Counts multiorder headers of the order. It passes addMultiorderLines false so the line join
     * cannot multiply the rows being counted.
     */
    public static String buildMultiordersCountQuery(Bundle args) {
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT COUNT(*) ").append(multiorderClause(args, false));
        return sb.toString();
    }

    /**
     * Builds FROM and WHERE for the multiorder headers of one order. The WHERE always exists and
     * uses orderId 0 when none is given. The optional line join comes before the WHERE text, which
     * keeps the concatenation valid.
     */
    private static String multiorderClause(Bundle args, boolean addMultiorderLines) {
        StringBuilder sb = new StringBuilder();
        ArrayList<String> preFilters = new ArrayList<>();

        long orderId = 0L;
        // getLong without a default returns 0 for a missing key, so the WHERE filters on header id
        // 0 in that case.
        if (args != null) orderId = args.getLong("orderId");

        sb.append("WHERE mh.orders_header_id = ").append(orderId).append(" ");

        return "FROM multiorders_header mh " +
                "LEFT JOIN orders_header h ON h.id = mh.orders_header_id " +
                "LEFT JOIN customers c ON c.id = mh.customers_id " +
                (addMultiorderLines ? "LEFT JOIN multiorders_line ml ON ml.multiorders_header_id = mh.id " : "") +
                sb;
    }

    /**
     * Builds the invoice list. pending is the unpaid remainder; for example, grandtotal 120 and
     * charged 45 give 75. statusPending and statusChecking come from the two charge subqueries in
     * invoiceFilterClause. They hold 1 or 2 when the invoice has a charge with that status, and
     * IFNULL turns them into 0 when it has none.
     */
    public static String buildInvoicesQuery(Bundle args) {
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT h.id, h.dealers_id, h.series_name, h.code, h.code_aux, h.date_invoice, ")
          .append("c.code AS customers_code, h.customers_name, h.dealers_name, h.grandtotal, ")
          .append("h.charged, h.grandtotal - h.charged AS pending, ")
          .append("IFNULL(icPending.status, 0) AS statusPending, IFNULL(icChecking.status, 0) AS statusChecking ")
          .append(invoiceFilterClause(args, true, true));
        return sb.toString();
    }

    /**
     * Counts h.id over the same filtered rows as the list, without sorting.
     */
    public static String buildInvoicesCountQuery(Bundle args) {
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT COUNT(h.id) ").append(invoiceFilterClause(args, true, false));
        return sb.toString();
    }

    /**
     * Sums invoices per raw status value, with no bucketing as there is for orders. The status
     * filter is off so each status appears.
     */
    public static String buildInvoicesStatusQuery(Bundle args) {
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT h.status, COUNT(h.id) AS numreg, SUM(h.grandtotal) AS grandtotal ")
          .append(invoiceFilterClause(args, false, false))
          .append("GROUP BY h.status");
        return sb.toString();
    }

    /**
     * Builds the FROM, joins, optional WHERE and sort for the three invoice queries. Filters work
     * like the order ones, but there is no fixed base condition: with no filters the result has no
     * WHERE and every invoice matches. Each derived table selects DISTINCT invoice ids for one
     * fixed charge status. That gives each invoice at most one row per table, so the joins do not
     * multiply invoice rows.
     */
    private static String invoiceFilterClause(Bundle args, boolean addFilterByStatus, boolean addOrder) {
        StringBuilder filter = new StringBuilder();
        ArrayList<String> preFilters = new ArrayList<>();
        String search = "";

        // Each id defaults to 0 and is skipped when still 0, as in orderFilterClause.
        long customerId = 0L, dealerId = 0L, zoneId = 0L, serieId = 0L, excludedId = 0L;
        boolean withPendingCharges = false;
        int dateFrom = 0, dateTo = 0, status = -1;
        String order = "";

        if (args != null) {
            search = args.getString("searchText", "");
            customerId = args.getLong("customerId");
            dealerId = args.getLong("dealerId");
            zoneId = args.getLong("zoneId");
            serieId = args.getLong("serieId");
            excludedId = args.getLong("excludedInvoiceId");
            // Defaults to false. When true, only invoices with at least one charge of status 1 are
            // kept, tested by the icPending join being non-NULL.
            withPendingCharges = args.getBoolean("withPendingCharges", false);
            dateFrom = args.getInt("dateFrom");
            dateTo = args.getInt("dateTo");
            status = args.getInt("status", -1);
            order = args.getString("orderBy", "");
        }

        // The zone filter tests the customer's zone, c.zones_id, so it depends on the customers
        // join below.
        if (customerId != 0L) preFilters.add("h.customers_id = " + customerId + " ");
        if (dealerId != 0L) preFilters.add("h.dealers_id = " + dealerId + " ");
        if (zoneId != 0L) preFilters.add("c.zones_id = " + zoneId + " ");
        if (serieId != 0L) preFilters.add("h.series_id = " + serieId + " ");
        if (excludedId != 0L) preFilters.add("h.id != " + excludedId + " ");
        // Both invoice date bounds are inclusive integer comparisons on date_invoice; 0 leaves a
        // bound open.
        if (dateFrom != 0) preFilters.add("h.date_invoice >= " + dateFrom + " ");
        if (dateTo != 0) preFilters.add("h.date_invoice <= " + dateTo + " ");
        if (withPendingCharges) preFilters.add("icPending.invoices_header_id IS NOT NULL ");
        // Unlike orders, any status other than -1 matches exactly, and the status query has no
        // bucket to follow.
        if (status != -1 && addFilterByStatus) preFilters.add("h.status = " + status + " ");

        // Search words work as in orderFilterClause, over customer and dealer names, invoice code,
        // code_aux and customer code. The placeholder replacement order is kept for the same
        // reason.
        StringTokenizer st = new StringTokenizer(search, " ");
        if (st.countTokens() > 0) {
            while (st.hasMoreTokens()) {
                String token = st.nextToken().replace("'", "''");
                String lower = token.toLowerCase();
                String upper = token.toUpperCase();
                String condition = ("(LOWER(h.customers_name) LIKE '%tokenLower%' OR UPPER(h.customers_name) LIKE '%tokenUpper%' " +
                        "OR LOWER(h.dealers_name) LIKE '%tokenLower%' OR UPPER(h.dealers_name) LIKE '%tokenUpper%' " +
                        "OR LOWER(h.code) LIKE '%tokenLower%' OR UPPER(h.code) LIKE '%tokenUpper%' " +
                        "OR LOWER(h.code_aux) LIKE '%tokenLower%' OR UPPER(h.code_aux) LIKE '%tokenUpper%' " +
                        "OR LOWER(c.code) LIKE '%tokenLower%' OR UPPER(c.code) LIKE '%tokenUpper%') ")
                        .replace("tokenLower", lower)
                        .replace("tokenUpper", upper)
                        .replace("token", token);
                preFilters.add(condition);
            }
        }

        for (String f : preFilters)
            filter.append("AND ").append(f);

        // Only the leading "AND " becomes "WHERE ". When no condition was added the filter stays
        // empty and no WHERE is written.
        if (filter.length() > 0)
            filter.delete(0, "AND ".length()).insert(0, "WHERE ");

        // The default sort is newest invoice date first. A custom orderBy must carry its own ORDER
        // BY.
        String orderClause = addOrder ? (TextUtils.isEmpty(order) ? "ORDER BY h.date_invoice DESC" : order) : "";

        return "FROM invoices_header h " +
                "LEFT JOIN customers c ON c.id = h.customers_id " +
                "LEFT JOIN (SELECT DISTINCT invoices_header_id, status FROM invoices_charge WHERE status = " +
                "1) icPending ON icPending.invoices_header_id = h.id " +
                "LEFT JOIN (SELECT DISTINCT invoices_header_id, status FROM invoices_charge WHERE status = " +
                "2) icChecking ON icChecking.invoices_header_id = h.id " +
                filter + orderClause;
    }

    /**
     * Lists the charges of one invoice and adds the dealer id from the invoice header.
     */
    public static String buildInvoiceChargesQuery(Bundle args) {
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT ic.id, ic.type_charge, ic.date_charge, ic.date_document, ic.total, ic.notes, ic.status, h.dealers_id ")
          .append(invoiceChargeClause(args, true));
        return sb.toString();
    }

    public static String buildInvoiceChargesCountQuery(Bundle args) {
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT COUNT(*) ").append(invoiceChargeClause(args, false));
        return sb.toString();
    }

    /**
     * Always filters on one invoice id, which is 0 when args lacks invoiceId, so such a call
     * matches charges stored with invoices_header_id 0. The default sort puts the highest line
     * first.
     */
    private static String invoiceChargeClause(Bundle args, boolean addOrder) {
        StringBuilder filter = new StringBuilder();
        long invoiceId = 0L;
        String order = "";

        if (args != null) {
            invoiceId = args.getLong("invoiceId");
            order = args.getString("orderBy", "");
        }

        filter.append("WHERE ic.invoices_header_id = ").append(invoiceId).append(" ");
        String orderClause = addOrder ? (TextUtils.isEmpty(order) ? "ORDER BY ic.line DESC" : order) : "";

        return "FROM invoices_charge ic " +
                "LEFT JOIN invoices_header h ON h.id = ic.invoices_header_id " +
                filter + orderClause;
    }

    /**
     * Lists customers with their main contact fields and zone, country and tax type names. The
     * contact columns come only from the contact row of type 1, as joined in customerFilterClause.
     */
    public static String buildCustomersQuery(Bundle args) {
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT c.id, c.name, c.code, c.tradename, c.nif, c.details, c.notes, c.ordernotes, c.status, ")
          .append("c.is_new_customer, c.is_webcustomer, c.web_user, c.web_pass, ")
          .append("c.auxtext1, c.auxtext2, c.auxtext3, c.auxtext4, c.auxtext5, c.auxtext6, c.auxtext7, c.auxtext8, ")
          .append("z.name AS zoneName, ct.name AS countryName, t.name AS taxName, ")
          .append("cc.street, cc.city, cc.state, cc.phone1, cc.phone2, cc.email1, cc.email2 ")
          .append(customerFilterClause(args, true, true));
        return sb.toString();
    }

    /**
     * The clause ends in GROUP BY c.code, which would make a plain COUNT(*) return one count per
     * group. The subquery turns the groups into rows, and the outer COUNT counts them.
     */
    public static String buildCustomersCountQuery(Bundle args) {
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT COUNT(*) FROM (SELECT c.id ").append(customerFilterClause(args, true, false)).append(")");
        return sb.toString();
    }

    /**
     * Counts customers per status over the grouped subquery. The status filter is off so every
     * status gets its own row.
     */
    public static String buildCustomersStatusQuery(Bundle args) {
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT status, COUNT(id) AS numreg FROM (SELECT c.id, c.status ")
          .append(customerFilterClause(args, false, false))
          .append(") GROUP BY status");
        return sb.toString();
    }

    /**
     * Returns the shared FROM, WHERE, GROUP BY and sort for the customer queries. Filters on id,
     * zone, country, tax type and creation date are added when non-zero, then one condition per
     * search word, then the optional id-list marker. GROUP BY c.code folds rows that share a
     * customer code into one. If args asks for it, the customer table is limited to customers
     * linked to one dealer.
     */
    private static String customerFilterClause(Bundle args, boolean addFilterByStatus, boolean addOrder) {
        StringBuilder filter = new StringBuilder();
        ArrayList<String> preFilters = new ArrayList<>();
        String search = "";

        int status = -1, dateFrom = 0, taxesType = 0;
        long customerId = 0L, zoneId = 0L, countryId = 0L, dealerId = 0L;
        // allowAllCustomers defaults to true, which keeps the dealer restriction off. joinerFilter
        // is set whenever the key exists, whatever value it holds.
        boolean allowAllCustomers = true, joinerFilter = false;
        String order = "";

        if (args != null) {
            status = args.getInt("status", -1);
            customerId = args.getLong("customerId");
            zoneId = args.getLong("zoneId");
            countryId = args.getLong("countryId");
            dealerId = args.getLong("dealerId");
            allowAllCustomers = args.getBoolean("allowAllCustomers", true);
            taxesType = args.getInt("taxesType");
            // The bundle key is dateCreated, tested as c.date_created >= value; 0 disables it.
            dateFrom = args.getInt("dateCreated");
            search = args.getString("searchText", "");
            order = args.getString("orderBy", "");
            joinerFilter = args.containsKey("joinerFilter");
        }

        if (customerId != 0L) preFilters.add("c.id = " + customerId + " ");
        if (zoneId != 0L) preFilters.add("c.zones_id = " + zoneId + " ");
        if (countryId != 0L) preFilters.add("c.countries_id = " + countryId + " ");
        if (taxesType != 0) preFilters.add("c.taxestype = " + taxesType + " ");
        if (dateFrom != 0) preFilters.add("c.date_created >= " + dateFrom + " ");
        // Status 0 is a real filter here; only -1 or a status-free call skips it.
        if (status != -1 && addFilterByStatus) preFilters.add("c.status = " + status + " ");

        // searchSpecialCharsCustomers picks between the LOWER/UPPER template and a plain LIKE
        // template that uses only the token placeholder. phone1 is matched exactly as typed in
        // both templates.
        String searchTemplate = AppUtils.settings.searchSpecialCharsCustomers ?
                "(LOWER(c.code) LIKE '%tokenLower%' OR UPPER(c.code) LIKE '%tokenUpper%' " +
                "OR LOWER(c.name) LIKE '%tokenLower%' OR UPPER(c.name) LIKE '%tokenUpper%' " +
                "OR LOWER(c.tradename) LIKE '%tokenLower%' OR UPPER(c.tradename) LIKE '%tokenUpper%' " +
                "OR LOWER(cc.street) LIKE '%tokenLower%' OR UPPER(cc.street) LIKE '%tokenUpper%' " +
                "OR LOWER(cc.city) LIKE '%tokenLower%' OR UPPER(cc.city) LIKE '%tokenUpper%' " +
                "OR LOWER(cc.state) LIKE '%tokenLower%' OR UPPER(cc.state) LIKE '%tokenUpper%' " +
                "OR cc.phone1 LIKE '%token%') " :
                "(c.code LIKE '%token%' OR c.name LIKE '%token%' OR c.tradename LIKE '%token%' " +
                "OR cc.street LIKE '%token%' OR cc.city LIKE '%token%' OR cc.state LIKE '%token%' OR cc.phone1 LIKE '%token%') ";

        // Words split on spaces and each one must match one of the template's columns, the same
        // AND-of-ORs rule as the order search.
        StringTokenizer st = new StringTokenizer(search, " ");
        if (st.countTokens() > 0) {
            while (st.hasMoreTokens()) {
                // Quotes are doubled before the word goes into any placeholder, so all three
                // replacements receive the escaped text.
                String token = st.nextToken().replace("'", "''");
                String condition = searchTemplate
                        .replace("tokenLower", token.toLowerCase())
                        .replace("tokenUpper", token.toUpperCase())
                        .replace("token", token);
                preFilters.add(condition);
            }
        }

        for (String f : preFilters) filter.append("AND ").append(f);
        // When the key is present, the literal marker %JOINER_FILTER% is written into the SQL
        // as-is and this method never fills it, so the marker must be replaced by an id list
        // before the SQL runs. It is added after the other conditions, so it becomes the WHERE's
        // first condition when it is the only one.
        if (joinerFilter) filter.append("AND c.id IN (%JOINER_FILTER%) ");
        // For example, zoneId 4 and one search word give "WHERE c.zones_id = 4 AND (…) ". With no
        // conditions at all there is no WHERE.
        if (filter.length() > 0) filter.delete(0, "AND ".length()).insert(0, "WHERE ");
        // The default sort is by customer name. A custom orderBy must include ORDER BY.
        String orderClause = addOrder ? (TextUtils.isEmpty(order) ? "ORDER BY c.name" : order) : "";

        // The dealer-limited variant below repeats this text with one extra join, so any change to
        // these joins has to be made in both strings.
        String customerTable = "customers c " +
                "LEFT JOIN customers_contacts cc ON cc.customers_id = c.id AND cc.contacttype = 1 " +
                "LEFT JOIN zones z ON z.id = c.zones_id " +
                "LEFT JOIN countries ct ON ct.id = c.countries_id " +
                "LEFT JOIN taxestypes t ON t.id = c.taxestype " +
                filter +
                "GROUP BY c.code " + orderClause;

        // With allowAllCustomers false and a positive dealerId, the FROM is rebuilt with an INNER
        // JOIN on customers_dealers for that dealer, so only linked customers remain. The filter,
        // grouping and sort text are the same as in the default string.
        if (!allowAllCustomers && dealerId > 0)
            customerTable = "customers c " +
                    "INNER JOIN customers_dealers cd ON cd.customers_id = c.id AND cd.dealers_id = " + dealerId + " " +
                    "LEFT JOIN customers_contacts cc ON cc.customers_id = c.id AND cc.contacttype = 1 " +
                    "LEFT JOIN zones z ON z.id = c.zones_id " +
                    "LEFT JOIN countries ct ON ct.id = c.countries_id " +
                    "LEFT JOIN taxestypes t ON t.id = c.taxestype " +
                    filter + "GROUP BY c.code " + orderClause;

        // Prepends FROM, so callers place this directly after their SELECT list.
        return "FROM " + customerTable;
    }

    /**
     * Lists every contact row of a customer with the contact type name from contacttypes.
     */
    public static String buildCustomerContactsQuery(Bundle args) {
        return "SELECT cc.*, ct.name AS typeName " + customerContactClause(args, true);
    }

    public static String buildCustomerContactsCountQuery(Bundle args) {
        return "SELECT COUNT(*) " + customerContactClause(args, false);
    }

    /**
     * With no customerId there is no WHERE, and every contact in the table is returned.
     */
    private static String customerContactClause(Bundle args, boolean addOrder) {
        StringBuilder filter = new StringBuilder();
        long customerId = 0L;
        String order = "";

        if (args != null) {
            customerId = args.getLong("customerId");
            order = args.getString("orderBy", "");
        }

        if (customerId != 0L) filter.append("WHERE cc.customers_id = ").append(customerId).append(" ");
        // By default contacts flagged isdefault come first, then they are ordered by type.
        String orderClause = addOrder ? (TextUtils.isEmpty(order) ? "ORDER BY cc.isdefault DESC, cc.contacttype" : order) : "";

        return "FROM customers_contacts cc LEFT JOIN contacttypes ct ON ct.id = cc.contacttype " + filter + orderClause;
    }

    /**
     * Lists customer-to-dealer links with the names of the dealer, rate, box, payment mode,
     * shipping and discount. Every lookup is a LEFT JOIN, so a link whose lookup row is missing
     * still appears, with a NULL name.
     */
    public static String buildCustomerDealersQuery(Bundle args) {
        return "SELECT cd.*, d.name AS dealerName, r.name AS rateName, b.name AS boxName, p.name AS paymentmodeName, " +
                "s.name AS shippingName, dh.name AS discountName " + customerDealerClause(args, true);
    }

    public static String buildCustomerDealersCountQuery(Bundle args) {
        return "SELECT COUNT(*) " + customerDealerClause(args, false);
    }

    /**
     * Filters by customer only when customerId is non-zero. The default sort is by dealer name.
     */
    private static String customerDealerClause(Bundle args, boolean addOrder) {
        StringBuilder filter = new StringBuilder();
        long customerId = 0L;
        String order = "";

        if (args != null) {
            customerId = args.getLong("customerId");
            order = args.getString("orderBy", "");
        }

        if (customerId != 0L) filter.append("WHERE cd.customers_id = ").append(customerId).append(" ");
        String orderClause = addOrder ? (TextUtils.isEmpty(order) ? "ORDER BY d.name" : order) : "";

        return "FROM customers_dealers cd " +
                "LEFT JOIN dealers d ON d.id = cd.dealers_id " +
                "LEFT JOIN discounts_header dh ON dh.id = cd.discounts_header_id " +
                "LEFT JOIN boxes b ON b.id = cd.boxes_id " +
                "LEFT JOIN rates r ON r.id = cd.rates_id " +
                "LEFT JOIN paymentmodes p ON p.id = cd.paymentmodes_id " +
                "LEFT JOIN shippings s ON s.id = cd.shippings_id " +
                filter + orderClause;
    }

    /**
     * Lists a customer's bank accounts with default accounts first, then by name.
     */
    public static String buildCustomerBanksQuery(Bundle args) {
        return "SELECT cb.id, cb.name, cb.iban, cb.isdefault " + customerBankClause(args, true);
    }

    public static String buildCustomerBanksCountQuery(Bundle args) {
        return "SELECT COUNT(*) " + customerBankClause(args, false);
    }

    private static String customerBankClause(Bundle args, boolean addOrder) {
        StringBuilder filter = new StringBuilder();
        long customerId = 0L;
        String order = "";

        if (args != null) {
            customerId = args.getLong("customerId");
            order = args.getString("orderBy", "");
        }

        // A zero customerId leaves out the WHERE, so every customer's accounts are listed.
        if (customerId != 0L) filter.append("WHERE cb.customers_id = ").append(customerId).append(" ");
        String orderClause = addOrder ? (TextUtils.isEmpty(order) ? "ORDER BY cb.isdefault DESC, cb.name" : order) : "";

        return "FROM customers_banks cb " + filter + orderClause;
    }

    /**
     * Lists the products recorded for a customer, one row per product code. Dealer and customer
     * ids filter customers_products, and search words use the product template chosen by the
     * settings. A fixed smallinfo condition is always added, so the WHERE is never empty.
     * buildCustomerProductsCountQuery repeats this filter word for word; the two must change
     * together or the count will not match the list.
     */
    public static String buildCustomerProductsQuery(Bundle args) {
        StringBuilder filter = new StringBuilder();
        ArrayList<String> preFilters = new ArrayList<>();
        String search = "";

        long dealerId = 0L;
        long customerId = 0L;

        if (args != null) {
            dealerId = args.getLong("dealerId");
            customerId = args.getLong("customerId");
            search = args.getString("searchText", "");
        }

        // Both ids filter the customers_products row, so a non-zero dealerId narrows to records
        // under that dealer even when customerId is 0.
        if (dealerId != 0L) preFilters.add("cp.dealers_id = " + dealerId + " ");
        if (customerId != 0L) preFilters.add("cp.customers_id = " + customerId + " ");

        // The template follows the search settings. searchSpecialChars chooses LOWER/UPPER pairs
        // or plain LIKE, and each searchIn flag adds its column. The closing parenthesis comes
        // either from the barcode branch or from the ") " fallback, so the group is always closed.
        // For example, with only details enabled the plain template reads "(p.code LIKE … OR
        // p.name LIKE … OR p.details LIKE …) ". Alias b is the barcodes join in this query.
        String searchTemplate = AppUtils.settings.searchSpecialChars ?
                "(LOWER(p.code) LIKE '%tokenLower%' OR UPPER(p.code) LIKE '%tokenUpper%' " +
                "OR LOWER(p.name) LIKE '%tokenLower%' OR UPPER(p.name) LIKE '%tokenUpper%' " +
                (AppUtils.settings.searchInDetails ? "OR LOWER(p.details) LIKE '%tokenLower%' OR UPPER(p.details) LIKE '%tokenUpper%' " : "") +
                (AppUtils.settings.searchInCategoryName ? "OR LOWER(c.name) LIKE '%tokenLower%' OR UPPER(c.name) LIKE '%tokenUpper%' " : "") +
                (AppUtils.settings.searchInSubcategoryName ? "OR LOWER(s.name) LIKE '%tokenLower%' OR UPPER(s.name) LIKE '%tokenUpper%' " : "") +
                (AppUtils.settings.searchInBarcode ? "OR b.barcode LIKE '%token%') " : ") ") :
                "(p.code LIKE '%token%' OR p.name LIKE '%token%' " +
                (AppUtils.settings.searchInDetails ? "OR p.details LIKE '%token%' " : "") +
                (AppUtils.settings.searchInCategoryName ? "OR c.name LIKE '%token%' " : "") +
                (AppUtils.settings.searchInSubcategoryName ? "OR s.name LIKE '%token%' " : "") +
                (AppUtils.settings.searchInBarcode ? "OR b.barcode LIKE '%token%') " : ") ");

        // Each word becomes one filled-in copy of the template, ANDed with the others.
        StringTokenizer st = new StringTokenizer(search, " ");
        if (st.countTokens() > 0) {
            while (st.hasMoreTokens()) {
                String token = st.nextToken().replace("'", "''");
                String condition = searchTemplate
                        .replace("tokenLower", token.toLowerCase())
                        .replace("tokenUpper", token.toUpperCase())
                        .replace("token", token);
                preFilters.add(condition);
            }
        }

        // This condition is always added, so the WHERE is always present. Rows whose smallinfo is
        // exactly a dot are excluded, and a NULL smallinfo also fails the comparison and is
        // dropped.
        preFilters.add("cp.smallinfo != '.' ");
        for (String f : preFilters) filter.append("AND ").append(f);
        if (filter.length() > 0) filter.delete(0, "AND ".length()).insert(0, "WHERE ");

        StringBuilder sb = new StringBuilder();
        // With searchAllBarcodes every barcode row is joined, so a product repeats once per
        // barcode and GROUP BY p.code collapses the repeats. Otherwise only the default barcode is
        // joined. The INNER JOIN on products drops customer records whose product row is missing.
        sb.append("SELECT p.id, p.dealers_id, p.code, p.name, p.status, cp.info, cp.smallinfo ")
          .append("FROM customers_products cp ")
          .append("INNER JOIN products p ON p.id = cp.products_id ")
          .append("LEFT JOIN categories c ON c.id = p.categories_id ")
          .append("LEFT JOIN subcategories s ON s.categories_id = p.categories_id AND s.id = p.subcategories_id ")
          .append(AppUtils.settings.searchAllBarcodes ? "LEFT JOIN barcodes b ON b.products_id = p.id " : "LEFT JOIN barcodes b ON b.products_id = p.id AND b.isdefault = 1 ")
          .append(filter).append("GROUP BY p.code ORDER BY p.name");

        return sb.toString();
    }

    /**
     * Counts distinct product codes with exactly the filter of buildCustomerProductsQuery, which
     * matches that query's GROUP BY p.code.
     */
    public static String buildCustomerProductsCountQuery(Bundle args) {
        StringBuilder filter = new StringBuilder();
        ArrayList<String> preFilters = new ArrayList<>();
        String search = "";

        long dealerId = 0L;
        long customerId = 0L;

        if (args != null) {
            dealerId = args.getLong("dealerId");
            customerId = args.getLong("customerId");
            search = args.getString("searchText", "");
        }

        if (dealerId != 0L) preFilters.add("cp.dealers_id = " + dealerId + " ");
        if (customerId != 0L) preFilters.add("cp.customers_id = " + customerId + " ");

        String searchTemplate = AppUtils.settings.searchSpecialChars ?
                "(LOWER(p.code) LIKE '%tokenLower%' OR UPPER(p.code) LIKE '%tokenUpper%' " +
                "OR LOWER(p.name) LIKE '%tokenLower%' OR UPPER(p.name) LIKE '%tokenUpper%' " +
                (AppUtils.settings.searchInDetails ? "OR LOWER(p.details) LIKE '%tokenLower%' OR UPPER(p.details) LIKE '%tokenUpper%' " : "") +
                (AppUtils.settings.searchInCategoryName ? "OR LOWER(c.name) LIKE '%tokenLower%' OR UPPER(c.name) LIKE '%tokenUpper%' " : "") +
                (AppUtils.settings.searchInSubcategoryName ? "OR LOWER(s.name) LIKE '%tokenLower%' OR UPPER(s.name) LIKE '%tokenUpper%' " : "") +
                (AppUtils.settings.searchInBarcode ? "OR b.barcode LIKE '%token%') " : ") ") :
                "(p.code LIKE '%token%' OR p.name LIKE '%token%' " +
                (AppUtils.settings.searchInDetails ? "OR p.details LIKE '%token%' " : "") +
                (AppUtils.settings.searchInCategoryName ? "OR c.name LIKE '%token%' " : "") +
                (AppUtils.settings.searchInSubcategoryName ? "OR s.name LIKE '%token%' " : "") +
                (AppUtils.settings.searchInBarcode ? "OR b.barcode LIKE '%token%') " : ") ");

        StringTokenizer st = new StringTokenizer(search, " ");
        if (st.countTokens() > 0) {
            while (st.hasMoreTokens()) {
                String token = st.nextToken().replace("'", "''");
                String condition = searchTemplate
                        .replace("tokenLower", token.toLowerCase())
                        .replace("tokenUpper", token.toUpperCase())
                        .replace("token", token);
                preFilters.add(condition);
            }
        }

        // Same fixed condition as in the list builder, kept so both queries see the same rows.
        preFilters.add("cp.smallinfo != '.' ");
        for (String f : preFilters) filter.append("AND ").append(f);
        if (filter.length() > 0) filter.delete(0, "AND ".length()).insert(0, "WHERE ");

        StringBuilder sb = new StringBuilder();
        // COUNT(DISTINCT p.code) gives one total without a GROUP BY, however many barcode rows
        // each product joins.
        sb.append("SELECT COUNT(DISTINCT p.code) ")
          .append("FROM customers_products cp ")
          .append("INNER JOIN products p ON p.id = cp.products_id ")
          .append("LEFT JOIN categories c ON c.id = p.categories_id ")
          .append("LEFT JOIN subcategories s ON s.categories_id = p.categories_id AND s.id = p.subcategories_id ")
          .append(AppUtils.settings.searchAllBarcodes ? "LEFT JOIN barcodes b ON b.products_id = p.id " : "LEFT JOIN barcodes b ON b.products_id = p.id AND b.isdefault = 1 ")
          .append(filter);

        return sb.toString();
    }

    /**
     * Lists dealers with their main contact fields and zone, country and series names, using
     * dealerFilterClause with the status filter and the sort.
     */
    public static String buildDealersQuery(Bundle args) {
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT d.*, z.name AS zoneName, ct.name AS countryName, s.name AS serieName, ")
          .append("dc.street, dc.city, dc.state, dc.phone1, dc.phone2, dc.email1, dc.email2 ")
          .append(dealerFilterClause(args, true, true));
        return sb.toString();
    }

    /**
     * dealerFilterClause groups by d.code, so the rows are counted through a subquery to get one
     * total.
     */
    public static String buildDealersCountQuery(Bundle args) {
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT COUNT(*) FROM (SELECT d.id ").append(dealerFilterClause(args, true, false)).append(")");
        return sb.toString();
    }

    /**
     * Counts dealers per status with the status filter off.
     */
    public static String buildDealersStatusQuery(Bundle args) {
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT status, COUNT(id) AS numreg FROM (SELECT d.id, d.status ")
          .append(dealerFilterClause(args, false, false))
          .append(") GROUP BY status");
        return sb.toString();
    }

    /**
     * Returns the shared FROM, WHERE, GROUP BY and sort for the dealer queries. Unlike the
     * customer search there is no settings switch here: LOWER/UPPER tests are always used, and
     * phone1 is matched as typed. idsToFilter goes into IN ( ) unchanged, so it has to be a
     * comma-separated value list; an empty string leaves it out.
     */
    private static String dealerFilterClause(Bundle args, boolean addFilterByStatus, boolean addOrder) {
        StringBuilder filter = new StringBuilder();
        ArrayList<String> preFilters = new ArrayList<>();
        String search = "";

        int status = -1, dateFrom = 0;
        long zoneId = 0L, countryId = 0L;
        String filterIds = "";
        String order = "";

        if (args != null) {
            status = args.getInt("status", -1);
            zoneId = args.getLong("zoneId");
            countryId = args.getLong("countryId");
            // Key idsToFilter holds ready-made SQL list text, not an array.
            filterIds = args.getString("idsToFilter", "");
            dateFrom = args.getInt("dateCreated");
            search = args.getString("searchText", "");
            order = args.getString("orderBy", "");
        }

        // Status is tested against d.status; -1 or addFilterByStatus false skips it.
        if (status != -1 && addFilterByStatus) preFilters.add("d.status = " + status + " ");
        if (zoneId != 0L) preFilters.add("d.zones_id = " + zoneId + " ");
        if (countryId != 0L) preFilters.add("d.countries_id = " + countryId + " ");
        if (dateFrom != 0) preFilters.add("d.date_created >= " + dateFrom + " ");

        StringTokenizer st = new StringTokenizer(search, " ");
        if (st.countTokens() > 0) {
            while (st.hasMoreTokens()) {
                String token = st.nextToken().replace("'", "''");
                // The contact columns searched come from the dealer's contact of type 1 only, the
                // row this clause joins.
                String condition = ("(LOWER(d.code) LIKE '%tokenLower%' OR UPPER(d.code) LIKE '%tokenUpper%' " +
                        "OR LOWER(d.name) LIKE '%tokenLower%' OR UPPER(d.name) LIKE '%tokenUpper%' " +
                        "OR LOWER(dc.street) LIKE '%tokenLower%' OR UPPER(dc.street) LIKE '%tokenUpper%' " +
                        "OR LOWER(dc.city) LIKE '%tokenLower%' OR UPPER(dc.city) LIKE '%tokenUpper%' " +
                        "OR LOWER(dc.state) LIKE '%tokenLower%' OR UPPER(dc.state) LIKE '%tokenUpper%' " +
                        "OR dc.phone1 LIKE '%token%') ")
                        .replace("tokenLower", token.toLowerCase())
                        .replace("tokenUpper", token.toUpperCase())
                        .replace("token", token);
                preFilters.add(condition);
            }
        }

        for (String f : preFilters) filter.append("AND ").append(f);
        // The id list is added after the search groups, so it can still become the first condition
        // when nothing else was added.
        if (!TextUtils.isEmpty(filterIds)) filter.append("AND d.id IN (").append(filterIds).append(") ");
        // For example, status 1 and idsToFilter "3,8" give "WHERE d.status = 1 AND d.id IN (3,8)
        // ".
        if (filter.length() > 0) filter.delete(0, "AND ".length()).insert(0, "WHERE ");
        String orderClause = addOrder ? (TextUtils.isEmpty(order) ? "ORDER BY d.name" : order) : "";

        return "FROM dealers d " +
                "LEFT JOIN dealers_contacts dc ON dc.dealers_id = d.id AND dc.contacttype = 1 " +
                "LEFT JOIN zones z ON z.id = d.zones_id " +
                "LEFT JOIN countries ct ON ct.id = d.countries_id " +
                "LEFT JOIN series s ON s.id = d.series_id " +
                filter + "GROUP BY d.code " + orderClause;
    }

    /**
     * Lists every contact of a dealer with its type name.
     */
    public static String buildDealerContactsQuery(Bundle args) {
        return "SELECT dc.*, ct.name AS typeName " + dealerContactClause(args, true);
    }

    public static String buildDealerContactsCountQuery(Bundle args) {
        return "SELECT COUNT(*) " + dealerContactClause(args, false);
    }

    private static String dealerContactClause(Bundle args, boolean addOrder) {
        StringBuilder filter = new StringBuilder();
        long dealerId = 0L;
        String order = "";

        if (args != null) {
            dealerId = args.getLong("dealerId");
            order = args.getString("orderBy", "");
        }

        // With dealerId 0 there is no WHERE, which lists every dealer's contacts. The default sort
        // is by contact type.
        if (dealerId != 0L) filter.append("WHERE dc.dealers_id = ").append(dealerId).append(" ");
        String orderClause = addOrder ? (TextUtils.isEmpty(order) ? "ORDER BY dc.contacttype" : order) : "";

        return "FROM dealers_contacts dc LEFT JOIN contacttypes ct ON ct.id = dc.contacttype " + filter + orderClause;
    }

    /**
     * Lists a dealer's bank accounts in the same shape as the customer accounts.
     */
    public static String buildDealerBanksQuery(Bundle args) {
        return "SELECT db.id, db.name, db.iban, db.isdefault " + dealerBankClause(args, true);
    }

    public static String buildDealerBanksCountQuery(Bundle args) {
        return "SELECT COUNT(*) " + dealerBankClause(args, false);
    }

    private static String dealerBankClause(Bundle args, boolean addOrder) {
        StringBuilder filter = new StringBuilder();
        long dealerId = 0L;
        String order = "";

        if (args != null) {
            dealerId = args.getLong("dealerId");
            order = args.getString("orderBy", "");
        }

        // Optional dealer filter. By default, accounts flagged isdefault come first, then they are
        // sorted by name.
        if (dealerId != 0L) filter.append("WHERE db.dealers_id = ").append(dealerId).append(" ");
        String orderClause = addOrder ? (TextUtils.isEmpty(order) ? "ORDER BY db.isdefault DESC, db.name" : order) : "";

        return "FROM dealers_banks db " + filter + orderClause;
    }

    /**
     * With fromCatalogue true the whole query, SELECT included, comes from
     * catalogueProductsClause. Otherwise the barcodes column depends on searchAllBarcodes. In that
     * mode GROUP_CONCAT joins every barcode with a newline, which relies on the GROUP BY p.id that
     * productFilterClause adds in the same mode; without it the single default barcode is taken.
     */
    public static String buildProductsQuery(Bundle args) {
        boolean fromCatalogue = args != null && args.getBoolean("fromCatalogue", false);
        // args is non-null here, since fromCatalogue can only be true when the bundle exists.
        if (fromCatalogue) return catalogueProductsClause(args, false);

        StringBuilder sb = new StringBuilder();
        if (AppUtils.settings.searchAllBarcodes)
            sb.append("SELECT p.*, GROUP_CONCAT(bc.barcode, '\n') AS barcodes, c.name AS categoryName, ");
        else
            sb.append("SELECT p.*, bc.barcode AS barcodes, c.name AS categoryName, ");

        sb.append("s.name AS subcategoryName, col.name AS collectionName, b.name AS brandName, t.name AS taxName ")
          .append(productFilterClause(args, true, true, false));
        return sb.toString();
    }

    /**
     * Passes weAreInCatalogue true so productFilterClause leaves out GROUP BY p.id. With that
     * grouping, COUNT(DISTINCT p.id) would return one row per product instead of a single total.
     */
    public static String buildProductsCountQuery(Bundle args) {
        boolean fromCatalogue = args != null && args.getBoolean("fromCatalogue", false);
        if (fromCatalogue) return catalogueProductsClause(args, true);

        return "SELECT COUNT(DISTINCT p.id) " + productFilterClause(args, true, false, true);
    }

    /**
     * Counts products per status. With searchAllBarcodes on, the subquery is grouped by p.id, so a
     * product with several barcodes counts once.
     */
    public static String buildProductsStatusQuery(Bundle args) {
        return "SELECT status, COUNT(id) AS numreg FROM (SELECT p.id, p.status " +
                productFilterClause(args, false, false, false) + ") GROUP BY status";
    }

    /**
     * Returns the shared FROM, joins, WHERE, grouping and sort for the non-catalogue product
     * queries. Non-zero ids and a status other than -1 add conditions, each search word adds an OR
     * group from the settings template, and joinerFilter writes the same unfilled marker as in
     * customerFilterClause. Aliases: c categories, s subcategories, col collections, b brands, t
     * taxes, bc barcodes.
     */
    private static String productFilterClause(Bundle args, boolean addFilterByStatus, boolean addOrder, boolean weAreInCatalogue) {
        StringBuilder filter = new StringBuilder();
        ArrayList<String> preFilters = new ArrayList<>();
        String search = "";

        long dealerId = 0L, categoryId = 0L, collectionId = 0L, brandId = 0L;
        int status = -1;
        String order = "";
        boolean joinerFilter = false;
        String fromClause = "", whereClause = "";

        if (args != null) {
            // -1 is the default for the same reason as in orderFilterClause: 0 would filter on
            // status 0.
            status = args.getInt("status", -1);
            dealerId = args.getLong("dealerId");
            categoryId = args.getLong("categoryId");
            collectionId = args.getLong("collectionId");
            brandId = args.getLong("brandId");
            search = args.getString("searchText", "");
            order = args.getString("orderBy", "");
            joinerFilter = args.containsKey("joinerFilter");
            // fromClause and whereClause are raw SQL fragments from the caller, inserted
            // unchanged.
            fromClause = args.getString("fromClause", "");
            whereClause = args.getString("whereClause", "");
        }

        if (status != -1 && addFilterByStatus) preFilters.add("p.status = " + status + " ");
        if (dealerId != 0L) preFilters.add("p.dealers_id = " + dealerId + " ");
        if (categoryId != 0L) preFilters.add("p.categories_id = " + categoryId + " ");
        if (collectionId != 0L) preFilters.add("p.collections_id = " + collectionId + " ");
        if (brandId != 0L) preFilters.add("p.brands_id = " + brandId + " ");

        // Same template rules as the customer products search, except that the barcode column uses
        // alias bc, because b is the brands join in this query.
        String searchTemplate = AppUtils.settings.searchSpecialChars ?
                "(LOWER(p.code) LIKE '%tokenLower%' OR UPPER(p.code) LIKE '%tokenUpper%' " +
                "OR LOWER(p.name) LIKE '%tokenLower%' OR UPPER(p.name) LIKE '%tokenUpper%' " +
                (AppUtils.settings.searchInDetails ? "OR LOWER(p.details) LIKE '%tokenLower%' OR UPPER(p.details) LIKE '%tokenUpper%' " : "") +
                (AppUtils.settings.searchInCategoryName ? "OR LOWER(c.name) LIKE '%tokenLower%' OR UPPER(c.name) LIKE '%tokenUpper%' " : "") +
                (AppUtils.settings.searchInSubcategoryName ? "OR LOWER(s.name) LIKE '%tokenLower%' OR UPPER(s.name) LIKE '%tokenUpper%' " : "") +
                (AppUtils.settings.searchInBarcode ? "OR bc.barcode LIKE '%token%') " : ") ") :
                "(p.code LIKE '%token%' OR p.name LIKE '%token%' " +
                (AppUtils.settings.searchInDetails ? "OR p.details LIKE '%token%' " : "") +
                (AppUtils.settings.searchInCategoryName ? "OR c.name LIKE '%token%' " : "") +
                (AppUtils.settings.searchInSubcategoryName ? "OR s.name LIKE '%token%' " : "") +
                (AppUtils.settings.searchInBarcode ? "OR bc.barcode LIKE '%token%') " : ") ");

        // One AND-ed OR group per word, with the placeholder order kept so tokenLower and
        // tokenUpper are not rewritten by the bare token replacement.
        StringTokenizer st = new StringTokenizer(search, " ");
        if (st.countTokens() > 0) {
            while (st.hasMoreTokens()) {
                String token = st.nextToken().replace("'", "''");
                String condition = searchTemplate
                        .replace("tokenLower", token.toLowerCase())
                        .replace("tokenUpper", token.toUpperCase())
                        .replace("token", token);
                preFilters.add(condition);
            }
        }

        for (String f : preFilters) filter.append("AND ").append(f);
        // Marker left for later replacement, as in customerFilterClause.
        if (joinerFilter) filter.append("AND p.id IN (%JOINER_FILTER%) ");

        // whereClause is glued directly after the last built condition, so its text has to begin
        // with a connector such as AND.
        if (filter.length() > 0) filter.delete(0, "AND ".length()).insert(0, "WHERE ").append(whereClause);
        String orderClause = addOrder ? (TextUtils.isEmpty(order) ? "ORDER BY p.name" : order) : "";

        // fromClause sits after the fixed joins and before the barcode join, so it can add joins
        // that use p and the earlier aliases.
        String query = new StringBuilder()
                .append("FROM products p ")
                .append("LEFT JOIN categories c ON c.id = p.categories_id ")
                .append("LEFT JOIN subcategories s ON s.categories_id = p.categories_id AND s.id = p.subcategories_id ")
                .append("LEFT JOIN collections col ON col.id = p.collections_id ")
                .append("LEFT JOIN brands b ON b.id = p.brands_id ")
                .append("LEFT JOIN taxes t ON t.id = p.taxes_id ")
                .append(fromClause)
                .append(AppUtils.settings.searchAllBarcodes ? "LEFT JOIN barcodes bc ON bc.products_id = p.id " : "LEFT JOIN barcodes bc ON bc.products_id = p.id AND bc.isdefault = 1 ")
                .append(filter)
                .toString();

        // GROUP BY p.id is needed when all barcodes are joined, both for the list's GROUP_CONCAT
        // and to keep one row per product. The count path skips it, as explained at
        // buildProductsCountQuery.
        if (!weAreInCatalogue && AppUtils.settings.searchAllBarcodes) query += "GROUP BY p.id " + orderClause;
        else query += orderClause;

        return query;
    }

    /**
     * Builds the whole catalogue product query or its count. It writes no FROM, so the caller's
     * fromClause must begin with FROM and define the aliases p, c and s used here. The caller's
     * whereClause seeds the WHERE, so it must hold the WHERE keyword and a condition that the
     * following AND pieces can extend. viewType 1 reads composition rows keyed on p.product_id and
     * p.product_code; any other value reads plain products keyed on p.id and p.code. args is read
     * without a null check.
     */
    private static String catalogueProductsClause(Bundle args, boolean addCount) {
        // viewType defaults to 0, which selects plain products.
        int viewType = args.getInt("viewType", 0);
        StringBuilder sb = new StringBuilder();
        ArrayList<String> prefilters = new ArrayList<>();
        String search = args.getString("searchText", "");
        String fromClause = args.getString("fromClause", "");
        String whereClause = args.getString("whereClause", "");
        // where starts as the caller's text and only grows by appends, so the caller's condition
        // always comes first.
        StringBuilder where = new StringBuilder(whereClause);
        String searchTemplate = "";
        StringTokenizer st;
        // The code column searched by the template; composition mode switches it below.
        String key = "p.code";

        // view type 1 lists compositions, any other value lists plain products
        if (viewType != 1) {
            where.append("AND p.id IS NOT NULL ");
            // The count counts distinct ids. The list aliases product columns to fixed names such
            // as code and name, so both view types return the same column names.
            if (addCount) sb.append("SELECT COUNT(DISTINCT p.id) ");
            else {
                if (AppUtils.settings.searchAllBarcodes) sb.append("SELECT DISTINCT p.id, p.dealers_id AS dealers_id, p.code AS code, p.name AS name, p.status AS status, GROUP_CONCAT(bar2.barcode, '\n') AS barcodes, ");
                else sb.append("SELECT DISTINCT p.id, p.dealers_id AS dealers_id, p.code AS code, p.name AS name, p.status AS status, bar2.barcode AS barcodes, ");
            }
        } else {
            where.append("AND p.product_id IS NOT NULL ");
            if (addCount) sb.append("SELECT COUNT(DISTINCT p.id) ");
            else {
                // For compositions, p.product_id is returned as id, and status is the bitwise AND
                // of the product status and the row status; for example, 1 & 0 gives 0 and 1 & 1
                // gives 1.
                if (AppUtils.settings.searchAllBarcodes) sb.append("SELECT p.product_id AS id, p.composition_id AS composition_id, p.vieworder AS vieworder, p.dealers_id AS dealers_id, p.product_code AS code, p.name AS name, p.product_status & p.status AS status, GROUP_CONCAT(bar2.barcode, '\n') AS barcodes, ");
                else sb.append("SELECT p.product_id AS id, p.composition_id AS composition_id, p.vieworder AS vieworder, p.dealers_id AS dealers_id, p.product_code AS code, p.name AS name, p.product_status & p.status AS status, bar2.barcode AS barcodes, ");
            }
            // The template below uses key, so in composition mode words are matched against
            // p.product_code instead of p.code.
            key = "p.product_code";
        }

        // The list SELECT ends with the category and subcategory names. The count SELECT already
        // ends with a space, so fromClause follows either one directly.
        if (!addCount) sb.append("c.name AS root, s.name AS subroot ");

        // Same template rules as productFilterClause, with key as the code column and bar2 as the
        // barcode alias.
        searchTemplate = AppUtils.settings.searchSpecialChars ?
                "(LOWER(" + key + ") LIKE '%tokenLower%' OR UPPER(" + key + ") LIKE '%tokenUpper%' " +
                        "OR LOWER(p.name) LIKE '%tokenLower%' OR UPPER(p.name) LIKE '%tokenUpper%' " +
                        (AppUtils.settings.searchInDetails ? "OR LOWER(p.details) LIKE '%tokenLower%' OR UPPER(p.details) LIKE '%tokenUpper%' " : "") +
                        (AppUtils.settings.searchInCategoryName ? "OR LOWER(c.name) LIKE '%tokenLower%' OR UPPER(c.name) LIKE '%tokenUpper%' " : "") +
                        (AppUtils.settings.searchInSubcategoryName ? "OR LOWER(s.name) LIKE '%tokenLower%' OR UPPER(s.name) LIKE '%tokenUpper%' " : "") +
                        (AppUtils.settings.searchInBarcode ? "OR bar2.barcode LIKE '%token%') " : ") ")
                :
                "(" + key + " LIKE '%token%' OR p.name LIKE '%token%' " +
                        (AppUtils.settings.searchInDetails ? "OR p.details LIKE '%token%' " : "") +
                        (AppUtils.settings.searchInCategoryName ? "OR c.name LIKE '%token%' " : "") +
                        (AppUtils.settings.searchInSubcategoryName ? "OR s.name LIKE '%token%' " : "") +
                        (AppUtils.settings.searchInBarcode ? "OR bar2.barcode LIKE '%token%') " : ") ");

        st = new StringTokenizer(search, " ");
        if (st.countTokens() > 0) {
            while (st.hasMoreTokens()) {
                // Quotes are doubled, then the three placeholders are filled in the same order as
                // elsewhere.
                String token = st.nextToken().replace("'", "''");
                prefilters.add(searchTemplate
                        .replace("tokenLower", token.toLowerCase())
                        .replace("tokenUpper", token.toUpperCase())
                        .replace("token", token));
            }
        }

        // Search groups follow the view-type condition, each with its own AND.
        for (String filter : prefilters) where.append("AND ").append(filter);

        // The two branches differ only in the barcode join: every barcode of the product, or only
        // the default one.
        if (AppUtils.settings.searchAllBarcodes) {
            sb.append(fromClause)
                    .append("LEFT JOIN barcodes bar2 ON bar2.products_id = p.id ")
                    .append(where);
        } else {
            sb.append(fromClause)
                    .append("LEFT JOIN barcodes bar2 ON bar2.products_id = p.id AND bar2.isdefault = 1 ")
                    .append(where);
        }

        // The count keeps an ORDER BY but no GROUP BY, so COUNT(DISTINCT p.id) returns one row.
        // The list groups by p.id only when all barcodes are joined, matching the GROUP_CONCAT in
        // its SELECT. Compositions always group by composition and product, giving one row per
        // pair, sorted by name and then vieworder.
        if (viewType != 1) {
            if (addCount) sb.append("ORDER BY p.name");
            else if (AppUtils.settings.searchAllBarcodes) sb.append("GROUP BY p.id ORDER BY p.name");
            else sb.append("ORDER BY p.name");
        } else {
            if (addCount) sb.append("ORDER BY p.name, p.vieworder");
            else sb.append("GROUP BY p.composition_id, p.product_id ORDER BY p.name, p.vieworder");
        }

        return sb.toString();
    }

    /**
     * Reads bu.units, and the boxes_units alias bu exists only in boxClause's productId branch.
     * args must therefore carry a non-zero productId for this SQL to resolve.
     */
    public static String buildBoxUnitsQuery(Bundle args) {
        return "SELECT b.id, b.name, bu.units, b.dealers_id " + boxClause(args, true);
    }

    /**
     * args is read without a null check. showPrice (default true) and zeroPrice (default false)
     * are echoed as constant 1/0 columns and incrementPrice as an integer literal, so every row
     * carries them. rp.price needs the rates_prices alias, which ratePriceClause joins only when
     * productId is non-zero.
     */
    public static String buildRatesQuery(Bundle args) {
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT r.id, r.name, rp.price, ").append(args.getBoolean("showPrice", true) ? "1 AS showPrice, " : "0 AS showPrice, ")
          .append(args.getBoolean("zeroPrice", false) ? "1 AS zeroPrice, " : "0 AS zeroPrice, ")
          .append(args.getInt("incrementPrice", 0)).append(" AS incrementPrice, r.dealers_id ")
          .append(ratePriceClause(args, true));
        return sb.toString();
    }

    /**
     * Lists one product's barcodes with the name of the box each belongs to.
     */
    public static String buildBarcodesQuery(Bundle args) {
        return "SELECT bar.id, bar.barcode, bar.isdefault, b.name AS boxName " + barcodeClause(args, true);
    }

    public static String buildBarcodesCountQuery(Bundle args) {
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT COUNT(*) ").append(barcodeClause(args, false));
        return sb.toString();
    }

    private static String barcodeClause(Bundle args, boolean addOrder) {
        StringBuilder filter = new StringBuilder();
        long productId = 0L;
        String order = "";

        if (args != null) {
            productId = args.getLong("productId");
            order = args.getString("orderBy", "");
        }

        // A zero productId lists every barcode in the table.
        if (productId != 0L) filter.append("WHERE bar.products_id = ").append(productId).append(" ");
        // By default the default barcode comes first, then barcodes are sorted alphabetically.
        String orderClause = addOrder ? (TextUtils.isEmpty(order) ? "ORDER BY bar.isdefault DESC, bar.barcode" : order) : "";

        return "FROM barcodes bar " +
                "LEFT JOIN boxes b ON b.id = bar.boxes_id " +
                filter + orderClause;
    }

    /**
     * Series have no dealer filter. Only search words narrow them, and the sort is always by name.
     */
    public static String buildSeriesQuery(Bundle args) {
        return "SELECT id, code, name, deposit " + seriesClause(args);
    }

    public static String buildSeriesCountQuery(Bundle args) {
        return "SELECT COUNT(*) " + seriesClause(args);
    }

    private static String seriesClause(Bundle args) {
        StringBuilder sb = new StringBuilder();
        ArrayList<String> prefilters = new ArrayList<>();
        String search = "";

        if (args != null)
            search = args.getString("searchText", "");

        StringTokenizer st = new StringTokenizer(search, " ");
        if (st.countTokens() > 0) {
            while (st.hasMoreTokens()) {
                String token = st.nextToken().replace("'", "''");
                // These plain templates contain only tokenLower and tokenUpper, so no bare token
                // replacement is needed.
                String condition = ("(LOWER(code) LIKE '%tokenLower%' OR UPPER(code) LIKE '%tokenUpper%' " +
                                "OR LOWER(name) LIKE '%tokenLower%' OR UPPER(name) LIKE '%tokenUpper%') ")
                        .replace("tokenLower", token.toLowerCase())
                        .replace("tokenUpper", token.toUpperCase());
                prefilters.add(condition);
            }
        }

        for (String filter : prefilters)
            sb.append("AND ").append(filter);

        // With no search words there is no WHERE and every series is listed.
        if (sb.length() > 0)
            sb.delete(0, "AND ".length()).insert(0, "WHERE ");

        return "FROM series " + sb + "ORDER BY name";
    }

    /**
     * Lists one dealer's products flagged is_favorite, with category and subcategory names.
     */
    public static String buildFavoriteProductsQuery(Bundle args) {
        String sb = "SELECT p.id, p.dealers_id, p.code, p.name, c.name AS categoryName, s.name AS subcategoryName " + favoriteProductsClause(args);
        return sb;
    }

    public static String buildFavoriteProductsCountQuery(Bundle args) {
        return "SELECT COUNT(*) " + favoriteProductsClause(args);
    }

    private static String favoriteProductsClause(Bundle args) {
        long dealerId = 0L;
        if (args != null)
            dealerId = args.getLong("dealerId");

        // Always filters on dealerId, which is 0 when args lacks it, and sorts by product name.
        return "FROM products p " +
                "LEFT JOIN categories c ON c.id = p.categories_id " +
                "LEFT JOIN subcategories s ON s.id = p.subcategories_id " +
                "WHERE p.dealers_id = " + dealerId + " " +
                "AND p.is_favorite = 1 " +
                "ORDER BY p.name";
    }

    /**
     * Lists catalogues, including their stored filters text and default flag.
     */
    public static String buildCataloguesQuery(Bundle args) {
        return "SELECT id, dealers_id, code, name, filters, isdefault, status " + catalogueClause(args);
    }

    public static String buildCataloguesCountQuery(Bundle args) {
        return "SELECT COUNT(*) " + catalogueClause(args);
    }

    private static String catalogueClause(Bundle args) {
        StringBuilder sb = new StringBuilder();
        ArrayList<String> prefilters = new ArrayList<>();
        long dealerId = 0L;
        String search = "";

        if (args != null) {
            dealerId = args.getLong("dealerId");
            search = args.getString("searchText", "");
        }

        // Conditions start with AND and the first one becomes WHERE below; for example, dealer 5
        // alone gives "WHERE dealers_id = 5 ".
        if (dealerId != 0L) sb.append("AND dealers_id = ").append(dealerId).append(" ");

        StringTokenizer st = new StringTokenizer(search, " ");
        if (st.countTokens() > 0) {
            while (st.hasMoreTokens()) {
                String token = st.nextToken().replace("'", "''");
                String condition = ("(LOWER(code) LIKE '%tokenLower%' OR UPPER(code) LIKE '%tokenUpper%' " +
                                "OR LOWER(name) LIKE '%tokenLower%' OR UPPER(name) LIKE '%tokenUpper%') ")
                        .replace("tokenLower", token.toLowerCase())
                        .replace("tokenUpper", token.toUpperCase());
                prefilters.add(condition);
            }
        }

        for (String filter : prefilters)
            sb.append("AND ").append(filter);

        if (sb.length() > 0)
            sb.delete(0, "AND ".length()).insert(0, "WHERE ");

        return "FROM catalogues " + sb + "ORDER BY name";
    }

    public static String buildCategoriesGroupsQuery(Bundle args) {
        return "SELECT id, dealers_id, code, name, status " + categoriesGroupClause(args, true);
    }

    public static String buildCategoriesGroupsCountQuery(Bundle args) {
        return "SELECT COUNT(*) " + categoriesGroupClause(args, false);
    }

    /**
     * filterEmpty keeps only groups referenced by a category of the dealer, through an IN subquery
     * on categories.categories_groups_id. The subquery always uses dealerId, even when it is 0.
     */
    private static String categoriesGroupClause(Bundle args, boolean addOrder) {
        StringBuilder filter = new StringBuilder();
        ArrayList<String> preFilters = new ArrayList<>();
        long dealerId = 0L;
        String search = "";
        String order = "";
        boolean filterEmpty = false;

        if (args != null) {
            dealerId = args.getLong("dealerId");
            search = args.getString("searchText", "");
            order = args.getString("orderBy", "");
            filterEmpty = args.getBoolean("filterEmpty", false);
        }

        if (dealerId != 0L) filter.append("AND dealers_id = ").append(dealerId).append(" ");
        if (filterEmpty)
            filter.append("AND id IN (SELECT DISTINCT categories_groups_id FROM categories WHERE dealers_id = ").append(dealerId).append(") ");

        StringTokenizer st = new StringTokenizer(search, " ");
        if (st.countTokens() > 0) {
            while (st.hasMoreTokens()) {
                String token = st.nextToken().replace("'", "''");
                String condition = ("(LOWER(code) LIKE '%tokenLower%' OR UPPER(code) LIKE '%tokenUpper%' " +
                                "OR LOWER(name) LIKE '%tokenLower%' OR UPPER(name) LIKE '%tokenUpper%') ")
                        .replace("tokenLower", token.toLowerCase())
                        .replace("tokenUpper", token.toUpperCase());
                preFilters.add(condition);
            }
        }

        for (String filter_ : preFilters)
            filter.append("AND ").append(filter_);

        if (filter.length() > 0)
            filter.delete(0, "AND ".length()).insert(0, "WHERE ");

        // Only the list sorts; the count passes addOrder false. A custom orderBy must include
        // ORDER BY.
        String orderClause = addOrder ? (TextUtils.isEmpty(order) ? "ORDER BY name" : order) : "";

        return "FROM categories_groups " + filter + orderClause;
    }

    public static String buildCategoriesQuery(Bundle args) {
        return "SELECT id, dealers_id, code, name, status " + categoryClause(args);
    }

    public static String buildCategoriesCountQuery(Bundle args) {
        return "SELECT COUNT(*) " + categoryClause(args);
    }

    /**
     * Optional dealer filter plus search over code and name, sorted by name. filterEmpty keeps
     * only categories referenced by at least one product of the dealer.
     */
    private static String categoryClause(Bundle args) {
        StringBuilder sb = new StringBuilder();
        ArrayList<String> prefilters = new ArrayList<>();
        long dealerId = 0L;
        String search = "";
        boolean filterEmpty = false;

        if (args != null) {
            dealerId = args.getLong("dealerId");
            search = args.getString("searchText", "");
            filterEmpty = args.getBoolean("filterEmpty", false);
        }

        if (dealerId != 0L) sb.append("AND dealers_id = ").append(dealerId).append(" ");
        if (filterEmpty)
            sb.append("AND id IN (SELECT DISTINCT categories_id FROM products WHERE dealers_id = ").append(dealerId).append(") ");

        StringTokenizer st = new StringTokenizer(search, " ");
        if (st.countTokens() > 0) {
            while (st.hasMoreTokens()) {
                String token = st.nextToken().replace("'", "''");
                String condition = ("(LOWER(code) LIKE '%tokenLower%' OR UPPER(code) LIKE '%tokenUpper%' " +
                                "OR LOWER(name) LIKE '%tokenLower%' OR UPPER(name) LIKE '%tokenUpper%') ")
                        .replace("tokenLower", token.toLowerCase())
                        .replace("tokenUpper", token.toUpperCase());
                prefilters.add(condition);
            }
        }

        for (String filter : prefilters)
            sb.append("AND ").append(filter);

        if (sb.length() > 0)
            sb.delete(0, "AND ".length()).insert(0, "WHERE ");

        return "FROM categories " + sb + "ORDER BY name";
    }

    public static String buildSubcategoriesQuery(Bundle args) {
        return "SELECT id, dealers_id, code, name, status " + subcategoryClause(args);
    }

    public static String buildSubcategoriesCountQuery(Bundle args) {
        return "SELECT COUNT(*) " + subcategoryClause(args);
    }

    /**
     * Optional dealer and category filters plus search, sorted by name. filterEmpty keeps only
     * subcategories referenced by a product of the dealer.
     */
    private static String subcategoryClause(Bundle args) {
        StringBuilder sb = new StringBuilder();
        ArrayList<String> prefilters = new ArrayList<>();
        long dealerId = 0L;
        long categoryId = 0L;
        String search = "";
        boolean filterEmpty = false;

        if (args != null) {
            dealerId = args.getLong("dealerId");
            categoryId = args.getLong("categoryId");
            search = args.getString("searchText", "");
            filterEmpty = args.getBoolean("filterEmpty", false);
        }

        if (dealerId != 0L) sb.append("AND dealers_id = ").append(dealerId).append(" ");
        if (categoryId != 0L) sb.append("AND categories_id = ").append(categoryId).append(" ");
        if (filterEmpty)
            sb.append("AND id IN (SELECT DISTINCT subcategories_id FROM products WHERE dealers_id = ").append(dealerId).append(") ");

        StringTokenizer st = new StringTokenizer(search, " ");
        if (st.countTokens() > 0) {
            while (st.hasMoreTokens()) {
                String token = st.nextToken().replace("'", "''");
                String condition = ("(LOWER(code) LIKE '%tokenLower%' OR UPPER(code) LIKE '%tokenUpper%' " +
                                "OR LOWER(name) LIKE '%tokenLower%' OR UPPER(name) LIKE '%tokenUpper%') ")
                        .replace("tokenLower", token.toLowerCase())
                        .replace("tokenUpper", token.toUpperCase());
                prefilters.add(condition);
            }
        }

        for (String filter : prefilters)
            sb.append("AND ").append(filter);

        if (sb.length() > 0)
            sb.delete(0, "AND ".length()).insert(0, "WHERE ");

        return "FROM subcategories " + sb + "ORDER BY name";
    }

    public static String buildCollectionsQuery(Bundle args) {
        return "SELECT id, dealers_id, code, name, status " + collectionClause(args);
    }

    public static String buildCollectionsCountQuery(Bundle args) {
        return "SELECT COUNT(*) " + collectionClause(args);
    }

    /**
     * Same shape as categoryClause: filterEmpty keeps only collections that a product of the
     * dealer references.
     */
    private static String collectionClause(Bundle args) {
        StringBuilder sb = new StringBuilder();
        ArrayList<String> prefilters = new ArrayList<>();
        long dealerId = 0L;
        String search = "";
        boolean filterEmpty = false;

        if (args != null) {
            dealerId = args.getLong("dealerId");
            search = args.getString("searchText", "");
            filterEmpty = args.getBoolean("filterEmpty", false);
        }

        if (dealerId != 0L) sb.append("AND dealers_id = ").append(dealerId).append(" ");
        if (filterEmpty)
            sb.append("AND id IN (SELECT DISTINCT collections_id FROM products WHERE dealers_id = ").append(dealerId).append(") ");

        StringTokenizer st = new StringTokenizer(search, " ");
        if (st.countTokens() > 0) {
            while (st.hasMoreTokens()) {
                String token = st.nextToken().replace("'", "''");
                String condition = ("(LOWER(code) LIKE '%tokenLower%' OR UPPER(code) LIKE '%tokenUpper%' " +
                                "OR LOWER(name) LIKE '%tokenLower%' OR UPPER(name) LIKE '%tokenUpper%') ")
                        .replace("tokenLower", token.toLowerCase())
                        .replace("tokenUpper", token.toUpperCase());
                prefilters.add(condition);
            }
        }

        for (String filter : prefilters)
            sb.append("AND ").append(filter);

        if (sb.length() > 0)
            sb.delete(0, "AND ".length()).insert(0, "WHERE ");

        return "FROM collections " + sb + "ORDER BY name";
    }

    public static String buildShippingsQuery(Bundle args) {
        return "SELECT id, dealers_id, code, name, type, cost, freeamount, isdefault " + shippingClause(args);
    }

    public static String buildShippingsCountQuery(Bundle args) {
        return "SELECT COUNT(*) " + shippingClause(args);
    }

    /**
     * Optional dealer filter and search over code and name; shippings have no filterEmpty option.
     */
    private static String shippingClause(Bundle args) {
        StringBuilder sb = new StringBuilder();
        ArrayList<String> prefilters = new ArrayList<>();
        long dealerId = 0L;
        String search = "";

        if (args != null) {
            dealerId = args.getLong("dealerId");
            search = args.getString("searchText", "");
        }

        if (dealerId != 0L) sb.append("AND dealers_id = ").append(dealerId).append(" ");

        StringTokenizer st = new StringTokenizer(search, " ");
        if (st.countTokens() > 0) {
            while (st.hasMoreTokens()) {
                String token = st.nextToken().replace("'", "''");
                String condition = ("(LOWER(code) LIKE '%tokenLower%' OR UPPER(code) LIKE '%tokenUpper%' " +
                                "OR LOWER(name) LIKE '%tokenLower%' OR UPPER(name) LIKE '%tokenUpper%') ")
                        .replace("tokenLower", token.toLowerCase())
                        .replace("tokenUpper", token.toUpperCase());
                prefilters.add(condition);
            }
        }

        for (String filter : prefilters)
            sb.append("AND ").append(filter);

        if (sb.length() > 0)
            sb.delete(0, "AND ".length()).insert(0, "WHERE ");

        return "FROM shippings " + sb + "ORDER BY name";
    }

    public static String buildPaymentmodesQuery(Bundle args) {
        String sb = "SELECT p.id, p.dealers_id, p.code, p.name, p.discount_early_payment, p.isdefault " + paymentmodeClause(args);
        return sb;
    }

    public static String buildPaymentmodesCountQuery(Bundle args) {
        return "SELECT COUNT(*) " + paymentmodeClause(args);
    }

    /**
     * Payment modes with optional dealer and customer filters and a search over code and name,
     * sorted by name.
     */
    private static String paymentmodeClause(Bundle args) {
        StringBuilder sb = new StringBuilder();
        ArrayList<String> prefilters = new ArrayList<>();
        String search = "";
        long dealerId = 0L;
        long customerId = 0L;

        if (args != null) {
            dealerId = args.getLong("dealerId");
            customerId = args.getLong("customerId");
            search = args.getString("searchText", "");
        }

        if (dealerId != 0L) sb.append("AND p.dealers_id = ").append(dealerId).append(" ");
        // When customerId is non-zero an INNER JOIN on customers_paymentmodes is added below, so
        // only modes assigned to that customer remain. The alias cp exists only in that case, the
        // same case this condition is written in.
        if (customerId != 0L) sb.append("AND cp.customers_id = ").append(customerId).append(" ");

        StringTokenizer st = new StringTokenizer(search, " ");
        if (st.countTokens() > 0) {
            while (st.hasMoreTokens()) {
                String token = st.nextToken().replace("'", "''");
                String condition = ("(LOWER(p.code) LIKE '%tokenLower%' OR UPPER(p.code) LIKE '%tokenUpper%' " +
                                "OR LOWER(p.name) LIKE '%tokenLower%' OR UPPER(p.name) LIKE '%tokenUpper%') ")
                        .replace("tokenLower", token.toLowerCase())
                        .replace("tokenUpper", token.toUpperCase());
                prefilters.add(condition);
            }
        }

        for (String filter : prefilters)
            sb.append("AND ").append(filter);

        if (sb.length() > 0)
            sb.delete(0, "AND ".length()).insert(0, "WHERE ");

        return "FROM paymentmodes p " +
                (customerId != 0L ?
                        "INNER JOIN customers_paymentmodes cp ON cp.paymentmodes_id = p.id "
                        : "") +
                sb + "ORDER BY p.name";
    }

    public static String buildBrandsQuery(Bundle args) {
        return "SELECT id, dealers_id, code, name, status " + brandClause(args);
    }

    public static String buildBrandsCountQuery(Bundle args) {
        return "SELECT COUNT(*) " + brandClause(args);
    }

    /**
     * Same shape as categoryClause: filterEmpty keeps only brands that a product of the dealer
     * references.
     */
    private static String brandClause(Bundle args) {
        StringBuilder sb = new StringBuilder();
        ArrayList<String> prefilters = new ArrayList<>();
        long dealerId = 0L;
        String search = "";
        boolean filterEmpty = false;

        if (args != null) {
            dealerId = args.getLong("dealerId");
            search = args.getString("searchText", "");
            filterEmpty = args.getBoolean("filterEmpty", false);
        }

        if (dealerId != 0L) sb.append("AND dealers_id = ").append(dealerId).append(" ");
        if (filterEmpty)
            sb.append("AND id IN (SELECT DISTINCT brands_id FROM products WHERE dealers_id = ").append(dealerId).append(") ");

        StringTokenizer st = new StringTokenizer(search, " ");
        if (st.countTokens() > 0) {
            while (st.hasMoreTokens()) {
                String token = st.nextToken().replace("'", "''");
                String condition = ("(LOWER(code) LIKE '%tokenLower%' OR UPPER(code) LIKE '%tokenUpper%' " +
                                "OR LOWER(name) LIKE '%tokenLower%' OR UPPER(name) LIKE '%tokenUpper%') ")
                        .replace("tokenLower", token.toLowerCase())
                        .replace("tokenUpper", token.toUpperCase());
                prefilters.add(condition);
            }
        }

        for (String filter : prefilters)
            sb.append("AND ").append(filter);

        if (sb.length() > 0)
            sb.delete(0, "AND ".length()).insert(0, "WHERE ");

        return "FROM brands " + sb + "ORDER BY name";
    }

    public static String buildDiscountsQuery(Bundle args) {
        return "SELECT id, dealers_id, code, name " + discountClause(args);
    }

    public static String buildDiscountsCountQuery(Bundle args) {
        return "SELECT COUNT(*) " + discountClause(args);
    }

    /**
     * Discount headers filtered by dealer and search, sorted by name.
     */
    private static String discountClause(Bundle args) {
        StringBuilder sb = new StringBuilder();
        ArrayList<String> prefilters = new ArrayList<>();
        long dealerId = 0L;
        String search = "";

        if (args != null) {
            dealerId = args.getLong("dealerId");
            search = args.getString("searchText", "");
        }

        if (dealerId != 0L) sb.append("AND dealers_id = ").append(dealerId).append(" ");

        StringTokenizer st = new StringTokenizer(search, " ");
        if (st.countTokens() > 0) {
            while (st.hasMoreTokens()) {
                String token = st.nextToken().replace("'", "''");
                String condition = ("(LOWER(code) LIKE '%tokenLower%' OR UPPER(code) LIKE '%tokenUpper%' " +
                                "OR LOWER(name) LIKE '%tokenLower%' OR UPPER(name) LIKE '%tokenUpper%') ")
                        .replace("tokenLower", token.toLowerCase())
                        .replace("tokenUpper", token.toUpperCase());
                prefilters.add(condition);
            }
        }

        for (String filter : prefilters)
            sb.append("AND ").append(filter);

        if (sb.length() > 0)
            sb.delete(0, "AND ".length()).insert(0, "WHERE ");

        return "FROM discounts_header " + sb + "ORDER BY name";
    }

    public static String buildZonesQuery(Bundle args) {
        return "SELECT id, code, name " + zoneClause(args);
    }

    public static String buildZonesCountQuery(Bundle args) {
        return "SELECT COUNT(*) " + zoneClause(args);
    }

    /**
     * Zones take only search words, with no dealer filter; the sort is by name.
     */
    private static String zoneClause(Bundle args) {
        StringBuilder sb = new StringBuilder();
        ArrayList<String> prefilters = new ArrayList<>();
        String search = "";

        if (args != null)
            search = args.getString("searchText", "");

        StringTokenizer st = new StringTokenizer(search, " ");
        if (st.countTokens() > 0) {
            while (st.hasMoreTokens()) {
                String token = st.nextToken().replace("'", "''");
                String condition = ("(LOWER(code) LIKE '%tokenLower%' OR UPPER(code) LIKE '%tokenUpper%' " +
                                "OR LOWER(name) LIKE '%tokenLower%' OR UPPER(name) LIKE '%tokenUpper%') ")
                        .replace("tokenLower", token.toLowerCase())
                        .replace("tokenUpper", token.toUpperCase());
                prefilters.add(condition);
            }
        }

        for (String filter : prefilters)
            sb.append("AND ").append(filter);

        if (sb.length() > 0)
            sb.delete(0, "AND ".length()).insert(0, "WHERE ");

        return "FROM zones " + sb + "ORDER BY name";
    }

    public static String buildCountriesQuery(Bundle args) {
        return "SELECT id, code, name " + countryClause(args);
    }

    public static String buildCountriesCountQuery(Bundle args) {
        return "SELECT COUNT(*) " + countryClause(args);
    }

    /**
     * Countries take only search words, like zones.
     */
    private static String countryClause(Bundle args) {
        StringBuilder sb = new StringBuilder();
        ArrayList<String> prefilters = new ArrayList<>();
        String search = "";

        if (args != null)
            search = args.getString("searchText", "");

        StringTokenizer st = new StringTokenizer(search, " ");
        if (st.countTokens() > 0) {
            while (st.hasMoreTokens()) {
                String token = st.nextToken().replace("'", "''");
                String condition = ("(LOWER(code) LIKE '%tokenLower%' OR UPPER(code) LIKE '%tokenUpper%' " +
                                "OR LOWER(name) LIKE '%tokenLower%' OR UPPER(name) LIKE '%tokenUpper%') ")
                        .replace("tokenLower", token.toLowerCase())
                        .replace("tokenUpper", token.toUpperCase());
                prefilters.add(condition);
            }
        }

        for (String filter : prefilters)
            sb.append("AND ").append(filter);

        if (sb.length() > 0)
            sb.delete(0, "AND ".length()).insert(0, "WHERE ");

        return "FROM countries " + sb + "ORDER BY name";
    }

    /**
     * Without a productId this lists rates. With one it lists the rates that have a price row for
     * that product.
     */
    public static String buildRatesPricesQuery(Bundle args) {
        return "SELECT r.id, r.code, r.name, r.dealers_id, r.boxes_id, r.isdefault " + ratePriceClause(args, true);
    }

    public static String buildRatesPricesCountQuery(Bundle args) {
        return "SELECT COUNT(*) " + ratePriceClause(args, false);
    }

    /**
     * Picks its base table from productId: rates_prices joined to rates when a product is given,
     * or rates alone otherwise, and the filters follow that choice. sizeId and colourId start at
     * -1, the value that skips them. Bundle.getLong returns 0 for a missing key, though, so with a
     * non-null bundle the size and colour filters apply with 0 unless -1 is passed.
     */
    private static String ratePriceClause(Bundle args, boolean addOrder) {
        StringBuilder sb = new StringBuilder();
        ArrayList<String> prefilters = new ArrayList<>();
        long dealerId = 0L;
        long productId = 0L;
        long sizeId = -1L;
        long colourId = -1L;
        String search = "";
        String filterIds = "";
        String order = "";

        if (args != null) {
            dealerId = args.getLong("dealerId");
            productId = args.getLong("productId");
            sizeId = args.getLong("sizeId");
            colourId = args.getLong("colourId");
            search = args.getString("searchText", "");
            filterIds = args.getString("ratesToFilter", "");
            order = args.getString("orderBy", "");
        }

        if (dealerId != 0L) sb.append("AND r.dealers_id = ").append(dealerId).append(" ");
        // Size and colour are tested only inside the product branch, because they are rates_prices
        // columns.
        if (productId != 0L) {
            sb.append("AND rp.products_id = ").append(productId).append(" ");
            if (sizeId != -1L) sb.append("AND rp.sizes_id = ").append(sizeId).append(" ");
            if (colourId != -1L) sb.append("AND rp.colours_id = ").append(colourId).append(" ");
        }

        StringTokenizer st = new StringTokenizer(search, " ");
        if (st.countTokens() > 0) {
            while (st.hasMoreTokens()) {
                String token = st.nextToken().replace("'", "''");
                String condition = ("(LOWER(r.code) LIKE '%tokenLower%' OR UPPER(r.code) LIKE '%tokenUpper%' " +
                                "OR LOWER(r.name) LIKE '%tokenLower%' OR UPPER(r.name) LIKE '%tokenUpper%') ")
                        .replace("tokenLower", token.toLowerCase())
                        .replace("tokenUpper", token.toUpperCase());
                prefilters.add(condition);
            }
        }

        for (String filter : prefilters)
            sb.append("AND ").append(filter);

        // ratesToFilter goes into IN ( ) unchanged. It is tested against rp.rates_id in the
        // product branch and r.id otherwise, and both hold the rate id.
        if (!TextUtils.isEmpty(filterIds)) {
            if (productId != 0L) sb.append("AND rp.rates_id IN (").append(filterIds).append(") ");
            else sb.append("AND r.id IN (").append(filterIds).append(") ");
        }

        // For example, dealerId 2, productId 7, sizeId -1 and colourId 4 give "WHERE r.dealers_id
        // = 2 AND rp.products_id = 7 AND rp.colours_id = 4 ".
        if (sb.length() > 0)
            sb.delete(0, "AND ".length()).insert(0, "WHERE ");

        String orderClause = addOrder ? (TextUtils.isEmpty(order) ? "ORDER BY r.name" : order) : "";

        // r stays available in both branches, so the dealer filter, search and default sort work
        // the same either way.
        if (productId != 0L) {
            return "FROM rates_prices rp " +
                    "LEFT JOIN rates r ON r.id = rp.rates_id " +
                    sb + orderClause;
        }
        return "FROM rates r " + sb + orderClause;
    }

    public static String buildBoxesQuery(Bundle args) {
        return "SELECT b.id, b.code, b.name, b.dealers_id, b.isdefault " + boxClause(args, true);
    }

    public static String buildBoxesCountQuery(Bundle args) {
        return "SELECT COUNT(*) " + boxClause(args, false);
    }

    /**
     * Same shape as ratePriceClause. With a productId the base is boxes_units joined to boxes;
     * otherwise it is boxes alone. sizeId and colourId follow the same -1 rule. A customerId adds
     * an INNER JOIN on customers_boxes in either branch, keeping only boxes assigned to that
     * customer.
     */
    private static String boxClause(Bundle args, boolean addOrder) {
        StringBuilder sb = new StringBuilder();
        ArrayList<String> prefilters = new ArrayList<>();
        long dealerId = 0L;
        long customerId = 0L;
        long productId = 0L;
        long sizeId = -1L;
        long colourId = -1L;
        String search = "";
        String filterIds = "";
        String order = "";

        if (args != null) {
            dealerId = args.getLong("dealerId");
            customerId = args.getLong("customerId");
            productId = args.getLong("productId");
            sizeId = args.getLong("sizeId");
            colourId = args.getLong("colourId");
            search = args.getString("searchText", "");
            filterIds = args.getString("boxesToFilter", "");
            order = args.getString("orderBy", "");
        }

        if (dealerId != 0L) sb.append("AND b.dealers_id = ").append(dealerId).append(" ");
        // The alias cb is joined below only when customerId is non-zero, which is the same test
        // used here.
        if (customerId != 0L) sb.append("AND cb.customers_id = ").append(customerId).append(" ");
        if (productId != 0L) {
            sb.append("AND bu.products_id = ").append(productId).append(" ");
            if (sizeId != -1L) sb.append("AND bu.sizes_id = ").append(sizeId).append(" ");
            if (colourId != -1L) sb.append("AND bu.colours_id = ").append(colourId).append(" ");
        }

        StringTokenizer st = new StringTokenizer(search, " ");
        if (st.countTokens() > 0) {
            while (st.hasMoreTokens()) {
                String token = st.nextToken().replace("'", "''");
                String condition = ("(LOWER(b.code) LIKE '%tokenLower%' OR UPPER(b.code) LIKE '%tokenUpper%' " +
                        "OR LOWER(b.name) LIKE '%tokenLower%' OR UPPER(b.name) LIKE '%tokenUpper%') ")
                        .replace("tokenLower", token.toLowerCase())
                        .replace("tokenUpper", token.toUpperCase());
                prefilters.add(condition);
            }
        }

        for (String filter : prefilters)
            sb.append("AND ").append(filter);

        // boxesToFilter is an id list for IN ( ), tested against bu.boxes_id or b.id depending on
        // the branch.
        if (!TextUtils.isEmpty(filterIds)) {
            if (productId != 0L) sb.append("AND bu.boxes_id IN (").append(filterIds).append(") ");
            else sb.append("AND b.id IN (").append(filterIds).append(") ");
        }

        if (sb.length() > 0)
            sb.delete(0, "AND ".length()).insert(0, "WHERE ");

        String orderClause = addOrder ? (TextUtils.isEmpty(order) ? "ORDER BY b.name" : order) : "";

        // The customer join matches on bu.boxes_id here and on b.id in the other branch, the box
        // id column of each base table.
        if (productId != 0L) {
            return "FROM boxes_units bu " +
                    (customerId != 0 ? "INNER JOIN customers_boxes cb ON cb.boxes_id = bu.boxes_id " : "") +
                    "LEFT JOIN boxes b ON b.id = bu.boxes_id " +
                    sb + orderClause;
        }

        return "FROM boxes b " +
                (customerId != 0L ? "INNER JOIN customers_boxes cb ON cb.boxes_id = b.id " : "") +
                sb + orderClause;
    }

    /**
     * Lists labels for the orders_header table only.
     */
    public static String buildLabelsQuery(Bundle args) {
        return "SELECT id, code, name, color " + labelClause(args);
    }

    public static String buildLabelsCountQuery(Bundle args) {
        return "SELECT COUNT(*) " + labelClause(args);
    }

    private static String labelClause(Bundle args) {
        StringBuilder sb = new StringBuilder();
        ArrayList<String> prefilters = new ArrayList<>();
        String search = "";

        // The WHERE is written first, so search conditions are simply appended with AND and no
        // leading AND needs stripping.
        sb.append("WHERE tablename = 'orders_header' ");

        if (args != null) {
            search = args.getString("searchText", "");
        }

        StringTokenizer st = new StringTokenizer(search, " ");
        if (st.countTokens() > 0) {
            while (st.hasMoreTokens()) {
                String token = st.nextToken().replace("'", "''");
                String condition = ("(LOWER(code) LIKE '%tokenLower%' OR UPPER(code) LIKE '%tokenUpper%' " +
                                "OR LOWER(name) LIKE '%tokenLower%' OR UPPER(name) LIKE '%tokenUpper%') ")
                        .replace("tokenLower", token.toLowerCase())
                        .replace("tokenUpper", token.toUpperCase());
                prefilters.add(condition);
            }
        }

        for (String filter : prefilters)
            sb.append("AND ").append(filter);

        return "FROM labels " + sb + "ORDER BY name";
    }

    /**
     * Returns one row per multiorder header of an order, with the customer, the units and total of
     * its line for one product, the units per box and the rate price.
     */
    public static String buildMultiorderLinesQuery(Bundle args) {
        String sb = "SELECT h.id AS multiorder_id, h.dealers_id, c.id, c.code, c.name, " +
                "l.products_id, l.sizes_id, l.colours_id, l.units, l.total, bu.units AS units_per_box, rp.price " +
                multiorderLineClause(args);
        return sb;
    }

    public static String buildMultiorderLinesCountQuery(Bundle args) {
        return "SELECT COUNT(*) " + multiorderLineClause(args);
    }

    /**
     * productId, boxId and rateId go into LEFT JOIN conditions, not the WHERE. Every multiorder
     * header of the order is therefore returned even without a line for the product, with NULL
     * units and total, and every row gets the same box size and price. The INNER JOIN drops
     * headers whose customer row is missing. With orderId 0 there is no WHERE.
     */
    private static String multiorderLineClause(Bundle args) {
        StringBuilder sb = new StringBuilder();
        long orderId = 0L;
        long productId = 0L;
        long boxId = 0L;
        long rateId = 0L;

        if (args != null) {
            orderId = args.getLong("orderId");
            productId = args.getLong("productId");
            boxId = args.getLong("boxId");
            rateId = args.getLong("rateId");
        }

        if (orderId != 0L) sb.append("WHERE h.orders_header_id = ").append(orderId).append(" ");
        return "FROM multiorders_header h " +
                "INNER JOIN customers c ON c.id = h.customers_id " +
                "LEFT JOIN boxes_units bu ON bu.boxes_id = " + boxId + " AND bu.products_id = " + productId + " " +
                "LEFT JOIN rates_prices rp ON rp.rates_id = " + rateId + " AND rp.products_id = " + productId + " " +
                "LEFT JOIN multiorders_line l ON l.multiorders_header_id = h.id " +
                "AND l.products_id = " + productId + " " +
                sb +
                "ORDER BY c.name";
    }

    /**
     * Lists the dealers available to one customer, together with the customer's status-0 order
     * with each dealer if one exists. relation is 1 when a customers_dealers link exists and 0
     * otherwise.
     */
    public static String buildDealersForCustomerQuery(Bundle args) {
        String sb = "SELECT d.id, d.name, d.allow_all_customers, h.id AS orders_id, h.date_order, h.grandtotal, " +
                "" + "CASE WHEN cd.id > 0 THEN 1 ELSE 0 END AS relation " + dealersForCustomerClause(args);
        return sb;
    }

    public static String buildDealersForCustomerCountQuery(Bundle args) {
        // COUNT(*) counts every joined row, while COUNT(h.date_order) counts only rows that
        // matched an order, because COUNT of a column skips NULLs. For example, 5 rows of which 2
        // matched give 5 and 2.
        return "SELECT COUNT(*), COUNT(h.date_order) " + dealersForCustomerClause(args);
    }

    /**
     * Sums grandtotal of the matched orders. Rows without an order add NULL, which SUM ignores,
     * and SUM returns NULL when no row matched.
     */
    public static String buildDealersForCustomerTotalQuery(Bundle args) {
        return "SELECT SUM(h.grandtotal) " + dealersForCustomerClause(args);
    }

    /**
     * The customer row is joined by a constant id, so every dealer row sees the same customer, and
     * orders and links are matched through c.id. Dealers are sorted by vieworder, then code.
     */
    private static String dealersForCustomerClause(Bundle args) {
        StringBuilder sb = new StringBuilder();
        long customerId = 0L;
        String filterIds = "";

        if (args != null) {
            customerId = args.getLong("customerId");
            filterIds = args.getString("idsToFilter", "");
        }

        // Keeps dealers with status 1 that are linked to the customer or have allow_all_customers
        // set. The parentheses keep the OR from escaping the status test.
        sb.append("WHERE d.status = 1 AND (cd.id > 0 OR d.allow_all_customers) ");

        // idsToFilter narrows the list to an id list written into IN ( ) unchanged.
        if (!TextUtils.isEmpty(filterIds)) sb.append("AND d.id IN (").append(filterIds).append(") ");
        return "FROM dealers d " +
                "LEFT JOIN customers c ON c.id = " + customerId + " " +
                "LEFT JOIN orders_header h ON d.id = h.dealers_id " +
                "AND h.customers_id = c.id AND h.status = 0 " +
                "LEFT JOIN customers_dealers cd ON cd.dealers_id = d.id AND cd.customers_id = c.id " +
                sb + "ORDER BY d.vieworder, d.code";
    }

    /**
     * Returns the email query for one dealer or customer, chosen by baseTable. Null args or an
     * unknown baseTable return an empty string. Contact email columns pass through IFNULL, so a
     * missing contact gives empty strings while last_email and last_email2 still come from the
     * base row.
     */
    public static String buildEmailsQuery(Bundle args) {
        String sb = "";
        String baseTable = "";
        long id = 0L;

        if (null != args) {
            baseTable = args.getString("baseTable", "");
            id = args.getLong("id");
            switch (baseTable) {
                case "dealers":
                    // Dealer contacts have no default flag in this query, so isdefault is the
                    // constant 1. Every contact row of the dealer is returned, ordered by type.
                    sb = "SELECT d.last_email, d.last_email2, IFNULL(dc.email1, '') AS email1, IFNULL(dc.email2, '') AS email2, 1 AS isdefault " +
                            "FROM dealers d " +
                            "LEFT JOIN dealers_contacts dc ON dc.dealers_id = d.id " +
                            "WHERE d.id = " + id + " " +
                            "ORDER BY dc.contacttype";
                    break;
                case "customers":
                    // Customer rows carry their own isdefault, and default contacts come first.
                    sb = "SELECT c.last_email, c.last_email2, IFNULL(cc.email1, '') AS email1, IFNULL(cc.email2, '') AS email2, cc.isdefault " +
                            "FROM customers c " +
                            "LEFT JOIN customers_contacts cc ON cc.customers_id = c.id " +
                            "WHERE c.id = " + id + " " +
                            "ORDER BY cc.isdefault DESC, cc.contacttype";
                    break;
            }
        }

        return sb;
    }

    /**
     * Chooses the fixed item list by adapter name. An unknown name yields an empty list, and so
     * does whichView -1 for the three lists that depend on it. what must not be null, since
     * switching on a null String throws NullPointerException.
     */
    public static ArrayList<RecyclerListBaseObservable> loadAdapterItems(String what, long whichView) {
        ArrayList<RecyclerListBaseObservable> items = new ArrayList<>();

        switch (what) {
            case "PreferencesListAdapter":
                items = preferenceEntries();
                break;
            case "PreferenceOptionsListAdapter":
                if (whichView != -1) items = preferenceOptionEntries(whichView);
                break;
            case "ReportFiltersListAdapter":
                if (whichView != -1) items = reportFilterEntries(whichView);
                break;
            case "ReportHeadersListAdapter":
                // The report entries are built with the application context from AppGlobal, not a
                // caller's context.
                if (whichView != -1) items = reportEntries(AppGlobal.getAppContext(), whichView);
                break;
        }

        return items;
    }

    /**
     * Six entries in display order. Their ids 1 to 6 are the same values preferenceOptionEntries
     * switches on.
     */
    private static ArrayList<RecyclerListBaseObservable> preferenceEntries() {
        ArrayList<RecyclerListBaseObservable> items = new ArrayList<>();
        items.add(new PreferenceEntry(1, R.string.application, R.drawable.ic_application_black_24dp, R.color.material_colorAccent));
        items.add(new PreferenceEntry(2, R.string.orders, R.drawable.ic_assignment_black_24dp, R.color.material_colorPrimary));
        items.add(new PreferenceEntry(3, R.string.catalogue, R.drawable.ic_menu_catalogue_black_24dp, R.color.material_yellow));
        items.add(new PreferenceEntry(4, R.string.maintenance, R.drawable.ic_lifebuoy_black_24dp, R.color.material_blue));
        items.add(new PreferenceEntry(5, R.string.app_lock, R.drawable.ic_lock_open_black_24dp, R.color.material_red));
        items.add(new PreferenceEntry(6, R.string.configure_presenter, R.drawable.ic_remote_black_24dp, R.color.material_green));
        return items;
    }

    /**
     * Option ids follow the section in their hundreds: 1xx application, 2xx orders, 3xx catalogue,
     * 4xx maintenance, 5xx lock, 6xx presenter. The second argument is a settings or action key
     * name. An unknown section returns an empty list.
     */
    private static ArrayList<RecyclerListBaseObservable> preferenceOptionEntries(long whichView) {
        ArrayList<RecyclerListBaseObservable> items = new ArrayList<>();

        switch ((int)whichView) {
            case 1:
                // The inactive-products option is shown only when products are not hidden; the
                // inactive-customers option below follows the same rule with hideCustomers.
                if (!AppUtils.settings.hideProducts)
                    items.add(new PreferenceOptionEntry(101, "app.showInactiveProducts", R.string.config_app_search_show_inactive_products, true));
                items.add(new PreferenceOptionEntry(102, "app.searchSpecialChars", R.string.config_app_search_special_chars, true));
                items.add(new PreferenceOptionEntry(103, "app.searchInDetails", R.string.config_app_search_in_details, true));
                items.add(new PreferenceOptionEntry(104, "app.searchInCategoryName", R.string.config_app_search_in_category_name, true));
                items.add(new PreferenceOptionEntry(105, "app.searchInSubcategoryName", R.string.config_app_search_in_subcategory_name, true));
                items.add(new PreferenceOptionEntry(106, "app.searchInBarcode", R.string.config_app_search_in_barcode, true));
                items.add(new PreferenceOptionEntry(107, "app.searchAllBarcodes", R.string.config_app_search_all_barcodes, true));
                if (!AppUtils.settings.hideCustomers)
                    items.add(new PreferenceOptionEntry(108, "app.showInactiveCustomers", R.string.config_app_search_show_inactive_customers, true));
                items.add(new PreferenceOptionEntry(109, "app.searchSpecialCharsCustomers", R.string.config_app_search_special_chars_customers, true));
                items.add(new PreferenceOptionEntry(110, "app.useOldAttach", R.string.config_app_use_old_attach, true));
                items.add(new PreferenceOptionEntry(111, "app.currency", R.string.config_app_currency, false));
                items.add(new PreferenceOptionEntry(112, "app.showCustomersList", R.string.config_app_show_customer_list, true));
                items.add(new PreferenceOptionEntry(113, "app.nozipbackup", R.string.config_app_nozip, true));
                items.add(new PreferenceOptionEntry(114, "app.slowtype", R.string.config_app_slow_maintain_actions, false));
                items.add(new PreferenceOptionEntry(115, "app.diskCacheSize", R.string.config_app_diskcachesize, false));
                break;

            case 2:
                items.add(new PreferenceOptionEntry(201, "orders.emptylines", R.string.config_orders_allow_empty_lines, true));
                items.add(new PreferenceOptionEntry(202, "orders.neglines", R.string.config_orders_allow_negative_lines, true));
                items.add(new PreferenceOptionEntry(203, "orders.okAndExit", R.string.config_orders_okAndExit, true));
                items.add(new PreferenceOptionEntry(204, "orders.showDeleteZeroOrder", R.string.config_orders_show_delete_zero_order, true));
                items.add(new PreferenceOptionEntry(205, "orders.deleteZeroOrder", R.string.config_orders_delete_zero_order, true));
                items.add(new PreferenceOptionEntry(206, "orders.showRatePrice", R.string.config_orders_showrateprice, true));
                items.add(new PreferenceOptionEntry(207, "orders.barcodeConfig", R.string.config_orders_barcode_config, false));
                items.add(new PreferenceOptionEntry(208, "orders.barcodeReadConfig", R.string.config_orders_barcode_config, false));
                items.add(new PreferenceOptionEntry(209, "orders.showFinalizeSend", R.string.config_orders_show_finalize_send, true));
                items.add(new PreferenceOptionEntry(210, "orders.showMultiorder", R.string.config_orders_show_multiorder, true));
                items.add(new PreferenceOptionEntry(210, "orders.updateVirtualStock", R.string.config_orders_update_virtual_stock, true));
                break;

            case 3:
                items.add(new PreferenceOptionEntry(301, "catalogue.summaryExpanded", R.string.config_catalogue_show_summary_always_expanded, true));
                items.add(new PreferenceOptionEntry(302, "catalogue.tripleClick", R.string.config_catalogue_triple_click, true));
                items.add(new PreferenceOptionEntry(303, "catalogue.showRootName", R.string.config_catalogue_showrootname, true));
                items.add(new PreferenceOptionEntry(304, "catalogue.rootNameInBlack", R.string.config_catalogue_rootname_in_black, true));
                items.add(new PreferenceOptionEntry(305, "catalogue.showHistoricMarks", R.string.config_catalogue_show_historic_marks, true));
                items.add(new PreferenceOptionEntry(306, "catalogue.timehist", R.string.config_catalogue_historic_show_border, false));
                items.add(new PreferenceOptionEntry(307, "catalogue.zeroPrice", R.string.config_catalogue_zero_price, true));
                items.add(new PreferenceOptionEntry(308, "catalogue.incrementPrice", R.string.config_catalogue_increment_price, false));
                items.add(new PreferenceOptionEntry(309, "catalogue.compositionTop", R.string.config_catalogue_composition_top, true));
                items.add(new PreferenceOptionEntry(310, "catalogue.semitransparentPopup", R.string.config_catalogue_semitransparent_popup, true));
                items.add(new PreferenceOptionEntry(311, "catalogue.showInfoDetailsLayout", R.string.config_catalogue_show_info_details, true));
                items.add(new PreferenceOptionEntry(312, "catalogue.showChangeTerms", R.string.config_catalogue_show_change_terms, true));
                items.add(new PreferenceOptionEntry(313, "catalogue.showTitle", R.string.config_catalogue_show_title, true));
                items.add(new PreferenceOptionEntry(314, "catalogue.showFavorites", R.string.config_catalogue_show_favorites_button, true));
                break;

            case 4:
                items.add(new PreferenceOptionEntry(401, "action.slowtype", R.string.maintenance_do_slow_maintain_actions, false));
                items.add(new PreferenceOptionEntry(402, "action.deleteOrphanImages", R.string.maintenance_delete_orphanimg, false));
                items.add(new PreferenceOptionEntry(403, "action.deleteAltImages", R.string.maintenance_delete_altimg, false));
                items.add(new PreferenceOptionEntry(404, "action.deleteCache", R.string.maintenance_clear_cache, false));
                break;

            case 5:
                items.add(new PreferenceOptionEntry(501, "action.setLockApp", R.string.app_lock_pwd, false));
                items.add(new PreferenceOptionEntry(502, "action.deleteLockApp", R.string.delete, false));
                break;

            case 6:
                items.add(new PreferenceOptionEntry(601, "PRESENTER_FORWARD", R.string.configure_navigate_forward, false));
                items.add(new PreferenceOptionEntry(602, "PRESENTER_BACK", R.string.configure_navigate_back, false));
                items.add(new PreferenceOptionEntry(603, "action.deletePresenterKeys", R.string.configure_navigate_reset, false));
                break;
        }

        return items;
    }

    /**
     * Report entries per group: ids 0 to 3 in group 0, 4 to 9 in group 1, 10 to 12 in group 2 and
     * 13 in group 3. Those ids are the same values reportFilterEntries and reportFieldSortEntries
     * switch on. An unknown group returns an empty list.
     */
    private static ArrayList<RecyclerListBaseObservable> reportEntries(Context ctx, long whichView) {
        ArrayList<RecyclerListBaseObservable> items = new ArrayList<>();

        switch ((int)whichView) {
            case 0:
                items.add(new ReportEntry(ctx, 0L, R.string.customers, R.string.report_customers_basic));
                items.add(new ReportEntry(ctx, 1L, R.string.contacts, R.string.report_customers_contacts));
                items.add(new ReportEntry(ctx, 2L, R.string.t_customers_dealers, R.string.report_customers_dealers));
                items.add(new ReportEntry(ctx, 3L, R.string.consumption, R.string.report_customers_consumption));
                break;

            case 1:
                items.add(new ReportEntry(ctx, 4L, R.string.dealers, R.string.report_dealers_basic));
                items.add(new ReportEntry(ctx, 5L, R.string.contacts, R.string.report_dealers_contacts));
                items.add(new ReportEntry(ctx, 6L, R.string.t_customers_dealers, R.string.report_dealers_customers));
                items.add(new ReportEntry(ctx, 7L, R.string.categories, R.string.report_dealers_categories));
                items.add(new ReportEntry(ctx, 8L, R.string.brands, R.string.report_dealers_brands));
                items.add(new ReportEntry(ctx, 9L, R.string.collections, R.string.report_dealers_collections));
                break;

            case 2:
                items.add(new ReportEntry(ctx, 10L, R.string.products, R.string.report_products_basic));
                items.add(new ReportEntry(ctx, 11L, R.string.products, R.string.report_products_image));
                items.add(new ReportEntry(ctx, 12L, R.string.consumption, R.string.report_products_consumption));
                break;

            case 3:
                items.add(new ReportEntry(ctx, 13L, R.string.orders, R.string.report_orders_basic));
                break;
        }

        return items;
    }

    /**
     * Builds the filter screen of one report: a filters header, the filter rows for that report
     * id, then a sort header and a single sort row. The first string of each ReportFilterEntry is
     * a key name such as zoneId or dealerId, names that the query clauses above also read from
     * their Bundle. An unknown id yields only the two headers and the sort row.
     */
    private static ArrayList<RecyclerListBaseObservable> reportFilterEntries(long whichView) {
        ArrayList<RecyclerListBaseObservable> items = new ArrayList<>();

        items.add(new ReportHeaderEntry(AppGlobal.getAppContext(), "header1", R.string.filters));

        switch ((int)whichView) {
            case 0:
            case 1:
            case 2:
                // Reports 0, 1, 2, 4, 5 and 6 get the same zone and country filters, written out
                // in two cases.
                items.add(new ReportFilterEntry("zoneId", R.drawable.ic_map_black_24dp, R.string.zones, R.string.all_zones));
                items.add(new ReportFilterEntry("countryId", R.drawable.ic_public_black_24dp, R.string.countries, R.string.all_countries));
                break;

            case 3:
                items.add(new ReportFilterEntry("customerId", R.drawable.ic_menu_customers_black_24dp, R.string.customers, R.string.all_customers));
                items.add(new ReportFilterEntry("dealerId", R.drawable.ic_business_center_black_24dp, R.string.dealers, R.string.all_dealers));
                items.add(new ReportFilterEntry("productId", R.drawable.ic_cube_black_24dp, R.string.products, R.string.all_products));
                items.add(new ReportFilterEntry("date", R.drawable.ic_menu_date_black_24dp, R.string.dates, R.string.any_date));
                break;

            case 4:
            case 5:
            case 6:
                items.add(new ReportFilterEntry("zoneId", R.drawable.ic_map_black_24dp, R.string.zones, R.string.all_zones));
                items.add(new ReportFilterEntry("countryId", R.drawable.ic_public_black_24dp, R.string.countries, R.string.all_countries));
                break;

            case 7:
            case 8:
            case 9:
                items.add(new ReportFilterEntry("dealerId", R.drawable.ic_business_center_black_24dp, R.string.dealers, R.string.all_dealers));
                break;

            case 10:
            case 11:
                // For reports 10, 11 and 13 the dealer row starts with a "select dealer" text
                // instead of "all dealers".
                items.add(new ReportFilterEntry("dealerId", R.drawable.ic_business_center_black_24dp, R.string.dealers, R.string.select_dealer));
                items.add(new ReportFilterEntry("categoryId", R.drawable.ic_layers_black_24dp, R.string.categories, R.string.all_categories));
                items.add(new ReportFilterEntry("rateId", R.drawable.ic_cash_multiple_black_24dp, R.string.rates, R.string.select_rate));
                items.add(new ReportFilterEntry("boxId", R.drawable.ic_boxes_1_black_24dp, R.string.boxes, R.string.select_box));
                break;

            case 12:
                items.add(new ReportFilterEntry("dealerId", R.drawable.ic_business_center_black_24dp, R.string.dealers, R.string.all_dealers));
                items.add(new ReportFilterEntry("productId", R.drawable.ic_cube_black_24dp, R.string.products, R.string.all_products));
                items.add(new ReportFilterEntry("customerId", R.drawable.ic_menu_customers_black_24dp, R.string.customers, R.string.all_customers));
                items.add(new ReportFilterEntry("date", R.drawable.ic_menu_date_black_24dp, R.string.dates, R.string.any_date));
                break;

            case 13:
                items.add(new ReportFilterEntry("dealerId", R.drawable.ic_business_center_black_24dp, R.string.dealers, R.string.select_dealer));
                items.add(new ReportFilterEntry("customerId", R.drawable.ic_menu_customers_black_24dp, R.string.customers, R.string.all_customers));
                break;
        }

        items.add(new ReportHeaderEntry(AppGlobal.getAppContext(), "header2", R.string.sort));
        // The sort row uses the key name orderBy, the same name the clauses read their custom sort
        // from.
        items.add(new ReportSortEntry(AppGlobal.getAppContext(), "orderBy", R.drawable.ic_menu_sort_black_24dp, R.string.sort, 0));
        return items;
    }

    /**
     * Five charge types in display order, each with its id, label and icon.
     */
    public static ArrayList<RecyclerListBaseObservable> chargeTypeEntries() {
        ArrayList<RecyclerListBaseObservable> items = new ArrayList<>();
        items.add(new ChargeTypeEntry(1L, R.string.cash, R.drawable.ic_euro_symbol_black_24dp));
        items.add(new ChargeTypeEntry(2L, R.string.promissory_note, R.drawable.ic_next_week_black_24dp));
        items.add(new ChargeTypeEntry(3L, R.string.paycheck, R.drawable.ic_receipt_black_24dp));
        items.add(new ChargeTypeEntry(-1L, R.string.bank_draft, R.drawable.ic_account_balance_black_24dp));
        items.add(new ChargeTypeEntry(4L, R.string.transfer, R.drawable.ic_baseline_add_to_home_screen_24));
        return items;
    }

    /**
     * Sort options for order lines. Each label joins two localized strings with ": ", for example
     * the lines string and the price string. The third argument is the SQL column to sort by,
     * written with the aliases ol, p, c and s.
     */
    public static ArrayList<OrderFieldSortEntry> orderFieldSortEntries() {
        ArrayList<OrderFieldSortEntry> items = new ArrayList<>();
        // Labels are resolved here through the application context, so the returned entries hold
        // plain strings.
        Context ctx = AppGlobal.getAppContext();

        items.add(new OrderFieldSortEntry(1, ctx.getString(R.string.lines) + ": " + ctx.getString(R.string.introductory_order), "ol.date_created"));
        items.add(new OrderFieldSortEntry(2, ctx.getString(R.string.lines) + ": " + ctx.getString(R.string.price), "ol.price"));
        items.add(new OrderFieldSortEntry(3, ctx.getString(R.string.lines) + ": " + ctx.getString(R.string.units), "ol.units"));
        items.add(new OrderFieldSortEntry(4, ctx.getString(R.string.lines) + ": " + ctx.getString(R.string.total), "ol.total"));

        items.add(new OrderFieldSortEntry(5, ctx.getString(R.string.product) + ": " + ctx.getString(R.string.code), "ol.product_code"));
        items.add(new OrderFieldSortEntry(6, ctx.getString(R.string.product) + ": " + ctx.getString(R.string.name), "ol.name"));
        items.add(new OrderFieldSortEntry(7, ctx.getString(R.string.product) + ": " + ctx.getString(R.string.stock), "p.stock"));
        items.add(new OrderFieldSortEntry(8, ctx.getString(R.string.product) + ": " + ctx.getString(R.string.location), "p.location"));

        items.add(new OrderFieldSortEntry(9, ctx.getString(R.string.category) + ": " + ctx.getString(R.string.code), "c.code"));
        items.add(new OrderFieldSortEntry(10, ctx.getString(R.string.category) + ": " + ctx.getString(R.string.name), "c.name"));
        items.add(new OrderFieldSortEntry(11, ctx.getString(R.string.category) + ": " + ctx.getString(R.string.vieworder), "c.vieworder"));
        items.add(new OrderFieldSortEntry(12, ctx.getString(R.string.subcategory) + ": " + ctx.getString(R.string.code), "s.code"));
        items.add(new OrderFieldSortEntry(13, ctx.getString(R.string.subcategory) + ": " + ctx.getString(R.string.name), "s.name"));
        items.add(new OrderFieldSortEntry(14, ctx.getString(R.string.subcategory) + ": " + ctx.getString(R.string.vieworder), "s.vieworder"));

        return items;
    }

    /**
     * Sort options per report id, using the ids from reportEntries. Ids that share a case get
     * identical options, and an id without a case, such as 14, gives an empty list. The third
     * argument of each entry is an SQL sort expression.
     */
    public static ArrayList<OrderFieldSortEntry> reportFieldSortEntries(int which) {
        ArrayList<OrderFieldSortEntry> items = new ArrayList<>();
        Context ctx = AppGlobal.getAppContext();

        // Report ids sharing a case, such as 0 and 1 or 7 to 11, share their sort choices.
        switch (which) {
            case 0:
            case 1:
                items.add(new OrderFieldSortEntry(1, ctx.getString(R.string.code), "c.code"));
                items.add(new OrderFieldSortEntry(2, ctx.getString(R.string.name), "c.name"));
                items.add(new OrderFieldSortEntry(3, ctx.getString(R.string.city), "cc.city"));
                items.add(new OrderFieldSortEntry(4, ctx.getString(R.string.address_state), "cc.state"));
                break;

            case 2:
                items.add(new OrderFieldSortEntry(1, ctx.getString(R.string.customer) + ": " + ctx.getString(R.string.code), "c.code"));
                items.add(new OrderFieldSortEntry(2, ctx.getString(R.string.customer) + ": " + ctx.getString(R.string.name), "c.name"));
                items.add(new OrderFieldSortEntry(3, ctx.getString(R.string.dealer) + ": " + ctx.getString(R.string.code), "d.code"));
                items.add(new OrderFieldSortEntry(4, ctx.getString(R.string.dealer) + ": " + ctx.getString(R.string.name), "d.name"));
                items.add(new OrderFieldSortEntry(5, ctx.getString(R.string.dealer) + ": " + ctx.getString(R.string.address_state), "dc.state"));
                items.add(new OrderFieldSortEntry(6, ctx.getString(R.string.dealer) + ": " + ctx.getString(R.string.city), "dc.city"));
                break;

            case 3:
            case 12:
                items.add(new OrderFieldSortEntry(1, ctx.getString(R.string.customer) + ": " + ctx.getString(R.string.code), "c.code"));
                items.add(new OrderFieldSortEntry(2, ctx.getString(R.string.customer) + ": " + ctx.getString(R.string.name), "c.name"));
                items.add(new OrderFieldSortEntry(3, ctx.getString(R.string.dealer) + ": " + ctx.getString(R.string.code), "d.code"));
                items.add(new OrderFieldSortEntry(4, ctx.getString(R.string.dealer) + ": " + ctx.getString(R.string.name), "d.name"));
                items.add(new OrderFieldSortEntry(5, ctx.getString(R.string.product) + ": " + ctx.getString(R.string.code), "l.product_code"));
                items.add(new OrderFieldSortEntry(6, ctx.getString(R.string.product) + ": " + ctx.getString(R.string.name), "l.name"));
                items.add(new OrderFieldSortEntry(7, ctx.getString(R.string.product) + ": " + ctx.getString(R.string.units), "5"));
                break;

            case 4:
            case 5:
                items.add(new OrderFieldSortEntry(1, ctx.getString(R.string.code), "c.code"));
                items.add(new OrderFieldSortEntry(2, ctx.getString(R.string.name), "c.name"));
                items.add(new OrderFieldSortEntry(3, ctx.getString(R.string.address_state), "cc.state"));
                items.add(new OrderFieldSortEntry(4, ctx.getString(R.string.city), "cc.city"));
                break;

            case 6:
                items.add(new OrderFieldSortEntry(1, ctx.getString(R.string.customer) + ": " + ctx.getString(R.string.code), "c.code"));
                items.add(new OrderFieldSortEntry(2, ctx.getString(R.string.customer) + ": " + ctx.getString(R.string.name), "c.name"));
                items.add(new OrderFieldSortEntry(3, ctx.getString(R.string.dealer) + ": " + ctx.getString(R.string.code), "d.code"));
                items.add(new OrderFieldSortEntry(4, ctx.getString(R.string.dealer) + ": " + ctx.getString(R.string.name), "d.name"));
                items.add(new OrderFieldSortEntry(5, ctx.getString(R.string.dealer) + ": " + ctx.getString(R.string.address_state), "cc.state"));
                items.add(new OrderFieldSortEntry(6, ctx.getString(R.string.dealer) + ": " + ctx.getString(R.string.city), "cc.city"));
                break;

            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
                items.add(new OrderFieldSortEntry(1, ctx.getString(R.string.code), "c.code"));
                items.add(new OrderFieldSortEntry(2, ctx.getString(R.string.name), "c.name"));
                break;

            case 13:
                items.add(new OrderFieldSortEntry(1, ctx.getString(R.string.order_date), "h.date_order"));
                items.add(new OrderFieldSortEntry(2, ctx.getString(R.string.customer) + ": " + ctx.getString(R.string.name), "h.customers_name"));
                items.add(new OrderFieldSortEntry(3, ctx.getString(R.string.dealer) + ": " + ctx.getString(R.string.name), "h.dealers_name"));
                break;
        }

        return items;
    }
}
