/*
 * Builds SQL query text for list screens and supplies fixed in-memory entry lists for settings,
 * charge types and reports. Each public get...SQL method puts a SELECT list in front of a private
 * ...FromClause helper. The helper reads filter keys from a Bundle and returns the FROM, JOIN,
 * WHERE and optional ORDER BY text. Count and summary variants reuse the same helper with sorting
 * turned off, so a list and its count always share the same filters. Most helpers collect
 * conditions that each start with "AND ", then swap the first one for "WHERE ", and many choices
 * also depend on the shared AppUtils.settings flags read at build time.
 */
package com.brinerex.sellforge.base.helpers;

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
 * Every member is static and the class holds no fields, so each result depends only on the Bundle
 * passed in and on AppUtils.settings at the moment of the call; calling the same method twice with
 * different settings can give different SQL.
 */
public class AdapterHelper {

    /**
     * SQL FROM clauses
     */

    private static String customersFromClause(Bundle bundle, boolean activeFilter, boolean ordering) {
        // Returns the tail of a customer query from FROM through GROUP BY and an optional ORDER
        // BY. activeFilter decides whether the status key becomes a condition, which lets the
        // summary count every status. When ordering is false any sort is dropped, so the text can
        // sit inside a subquery.
        StringBuilder sqlWhere = new StringBuilder();
        ArrayList<String> tokens = new ArrayList<String>();

        // Initialize bundle-related variables
        int dateCreated = 0;
        // These defaults all mean "no filter": 0 for ids and dates, -1 for status and empty text
        // for search and sort. With a null bundle every default survives, and the query lists all
        // customers sorted by name.
        String originalSearchText  = "";
        String order = "";

        long customerId = 0;
        long zoneId = 0;
        long countryId = 0;
        int taxesId = 0;
        long dealerId = 0;

        // The dealer restriction further down needs both allowAllCustomers set to false and a
        // positive dealerId. With this default of true, a bundle that only carries dealerId does
        // not narrow the customer list at all.
        boolean allowAllCustomers = true;
        boolean joinerFilter = false;
        int status = -1;

        if (bundle != null) {
            status = bundle.getInt("status", -1);
            customerId = bundle.getLong("customerId", 0);
            zoneId = bundle.getLong("zoneId", 0);
            countryId = bundle.getLong("countryId", 0);
            taxesId = bundle.getInt("taxesType", 0);

            dealerId = bundle.getLong("dealerId", 0);
            allowAllCustomers = bundle.getBoolean("allowAllCustomers", true);

            dateCreated = bundle.getInt("dateCreated", 0);

            originalSearchText = bundle.getString("searchText", "");
            order = bundle.getString("orderBy", "");
            // Only the presence of the key counts here, not its value, so putting joinerFilter
            // with any value (even false) switches on the %JOINER_FILTER% condition below.
            joinerFilter = bundle.containsKey("joinerFilter");
        }

        // Prepare SQL conditions
        if (customerId != 0)
            tokens.add("c.id = " + customerId + " ");
        // Every id filter is added only for a nonzero value, so 0 always means "any"; the long
        // value is written straight into the SQL text, for example zoneId 3 gives "c.zones_id = 3
        // ".
        if (zoneId != 0)
            tokens.add("c.zones_id = " + zoneId + " ");
        if (countryId != 0)
            tokens.add("c.countries_id = " + countryId + " ");
        if (taxesId != 0)
            tokens.add("c.taxestype = " + taxesId + " ");

        // dateCreated is compared as a plain number with >=, so the stored column and the bundle
        // value must use the same integer form; 0 leaves the condition out.
        if (dateCreated != 0)
            tokens.add("c.date_created >= "+dateCreated+" ");

        // Status is filtered only when a real status (not -1) was given and the caller asked for
        // it; getCustomersSummarySQL passes activeFilter false so its GROUP BY status sees every
        // status.
        if (status != -1 && activeFilter)
            tokens.add("c.status = " + status + " ");

        String sqlSearch = "";
        // With searchSpecialCharsCustomers on, each text column is tested twice, once lowercased
        // against the lowercased word and once uppercased against the uppercased word, so a row
        // matches if either form contains the word. phone1 is always compared with the word as
        // typed.
        if (AppUtils.settings.searchSpecialCharsCustomers) {

            sqlSearch = "(LOWER(c.code) LIKE '%tokenLower%'" +
                    " OR UPPER(c.code) LIKE '%tokenUpper%'" +
                    " OR LOWER(c.name) LIKE '%tokenLower%'" +
                    " OR UPPER(c.name) LIKE '%tokenUpper%'" +
                    " OR LOWER(c.tradename) LIKE '%tokenLower%'" +
                    " OR UPPER(c.tradename) LIKE '%tokenUpper%'" +
                    " OR LOWER(cc.street) LIKE '%tokenLower%'" +
                    " OR UPPER(cc.street) LIKE '%tokenUpper%'" +
                    " OR LOWER(cc.city) LIKE '%tokenLower%'" +
                    " OR UPPER(cc.city) LIKE '%tokenUpper%'" +
                    " OR LOWER(cc.state) LIKE '%tokenLower%'" +
                    " OR UPPER(cc.state) LIKE '%tokenUpper%'" +
                    " OR cc.phone1 LIKE '%token%') ";
        } else {
            // Without the setting, each column is matched once against the word exactly as typed,
            // giving a shorter OR-group over the same seven columns.
            sqlSearch = "(c.code LIKE '%token%'" +
                    " OR c.name LIKE '%token%'" +
                    " OR c.tradename LIKE '%token%'" +
                    " OR cc.street LIKE '%token%'" +
                    " OR cc.city LIKE '%token%'" +
                    " OR cc.state LIKE '%token%'" +
                    " OR cc.phone1 LIKE '%token%') ";
        }

        // StringTokenizer splits on single spaces and yields no empty tokens, so "  a   b " gives
        // two words and an empty search gives none, leaving no search condition at all.
        StringTokenizer st = new StringTokenizer(originalSearchText, " ");
        if (st.countTokens() > 0) {
            while (st.hasMoreTokens()) {
                // Doubling each single quote keeps the word inside the quoted LIKE pattern: a
                // typed it's becomes it''s, which SQL reads back as it's.
                String token = st.nextToken().replace("'", "''");
                String tokenLower = token.toLowerCase();
                String tokenUpper = token.toUpperCase();
                String tokenSearch = sqlSearch;
                // The longer placeholders must be replaced before the bare "token", because
                // replacing "token" first would turn "tokenLower" into the word followed by
                // "Lower". With the word Ab, '%tokenLower%' becomes '%ab%' and only then does the
                // phone1 pattern get '%Ab%'.
                tokenSearch = tokenSearch.replace("tokenLower", tokenLower).replace("tokenUpper", tokenUpper);
                tokenSearch = tokenSearch.replace("token", token);
                // Each word adds its own parenthesised OR-group, and groups are later joined with
                // AND, so "red shoe" needs both red and shoe to appear, each in any of the
                // searched columns.
                tokens.add(tokenSearch);
            }
        }

        // Every condition gets an "AND " prefix here, including the first; the leading one is
        // removed below when the WHERE keyword is inserted.
        for (String token : tokens)
            sqlWhere.append("AND ").append(token);

        // The placeholder is left in the returned text as written, so the SQL cannot run until
        // %JOINER_FILTER% has been replaced with a list or subquery of customer ids.
        if (joinerFilter) {
            sqlWhere.append("AND c.id IN (%JOINER_FILTER%) ");
        }

        // "AND " is exactly four characters, so deleting them and inserting "WHERE " turns "AND
        // c.zones_id = 3 AND c.status = 1 " into "WHERE c.zones_id = 3 AND c.status = 1 "; with no
        // conditions the builder stays empty and no WHERE is written.
        if (sqlWhere.length() > 0)
            sqlWhere.delete(0, 4).insert(0, "WHERE ");

        // Sort clause
        if (ordering) {
            // A caller-supplied orderBy is used verbatim, so it must already contain the ORDER BY
            // keyword; only an empty value falls back to sorting by customer name.
            if (TextUtils.isEmpty(order)) {
                order = "ORDER BY c.name";
            }
        } else {
            order = "";
        }

        String sqlFrom;
        // This branch swaps in an INNER JOIN on customers_dealers for the given dealer, so
        // customers with no link row to that dealer disappear from results and counts alike.
        if (!allowAllCustomers && dealerId > 0) {
            sqlFrom = "FROM customers c" +
                    " INNER JOIN customers_dealers cd ON cd.customers_id = c.id AND cd.dealers_id = " + dealerId +
                    " LEFT JOIN customers_contacts cc ON cc.customers_id = c.id AND cc.contacttype = 1" +
                    " LEFT JOIN zones z ON z.id = c.zones_id" +
                    " LEFT JOIN countries ct ON ct.id = c.countries_id" +
                    " LEFT JOIN taxestypes t ON t.id = c.taxestype " +
                    sqlWhere +
                    "GROUP BY c.code " +
                    order;
        } else {
            // GROUP BY c.code folds any rows a join duplicates back into one row per customer
            // code. Each piece ends in a space, so the GROUP BY keyword stays separated whether or
            // not a WHERE clause is present.
            sqlFrom = "FROM customers c" +
                    " LEFT JOIN customers_contacts cc ON cc.customers_id = c.id AND cc.contacttype = 1" +
                    " LEFT JOIN zones z ON z.id = c.zones_id" +
                    " LEFT JOIN countries ct ON ct.id = c.countries_id" +
                    " LEFT JOIN taxestypes t ON t.id = c.taxestype " +
                    sqlWhere +
                    "GROUP BY c.code " +
                    order;
        }

        return sqlFrom;
    }

    private static String dealersFromClause(Bundle bundle, boolean activeFilter, boolean ordering) {
        // Builds the dealer query tail in the same way as the customer version, but its search
        // always uses the lowercase and uppercase pair, whatever the settings say. It also accepts
        // an id list that narrows the dealers further.
        StringBuilder sqlWhere = new StringBuilder();
        ArrayList<String> tokens = new ArrayList<String>();

        // Initialize bundle-related variables
        String originalSearchText  = "";
        String order = "";

        long zoneId = 0;
        long countryId = 0;
        int status = -1;

        // idsToFilter is put inside IN (...) exactly as given, so it has to be a comma-separated
        // list of ids such as "4,7,9"; an empty value adds nothing.
        String idsToFilter = "";
        int dateCreated = 0;

        if (bundle != null) {
            status = bundle.getInt("status", -1);
            zoneId = bundle.getLong("zoneId", 0);
            countryId = bundle.getLong("countryId", 0);
            idsToFilter = bundle.getString("idsToFilter", "");
            dateCreated = bundle.getInt("dateCreated", 0);

            originalSearchText = bundle.getString("searchText", "");
            order = bundle.getString("orderBy", "");
        }

        // Prepare SQL conditions
        if (status != -1 && activeFilter)
            tokens.add("d.status = " + status + " ");
        if (zoneId != 0)
            tokens.add("d.zones_id = " + zoneId + " ");
        if (countryId != 0)
            tokens.add("d.countries_id = " + countryId + " ");

        if (dateCreated != 0)
            tokens.add("d.date_created >= "+dateCreated+" ");

        StringTokenizer st = new StringTokenizer(originalSearchText, " ");
        if (st.countTokens() > 0) {
            while (st.hasMoreTokens()) {
                String token = st.nextToken().replace("'", "''");
                String tokenLower = token.toLowerCase();
                String tokenUpper = token.toUpperCase();
                // Search spans dealer code and name plus the street, city, state and phone of the
                // contact row with contacttype 1 joined below.
                String tokenSearch =
                        "(LOWER(d.code) LIKE '%tokenLower%'" +
                        " OR UPPER(d.code) LIKE '%tokenUpper%'" +
                        " OR LOWER(d.name) LIKE '%tokenLower%'" +
                        " OR UPPER(d.name) LIKE '%tokenUpper%'" +
                        " OR LOWER(dc.street) LIKE '%tokenLower%'" +
                        " OR UPPER(dc.street) LIKE '%tokenUpper%'" +
                        " OR LOWER(dc.city) LIKE '%tokenLower%'" +
                        " OR UPPER(dc.city) LIKE '%tokenUpper%'" +
                        " OR LOWER(dc.state) LIKE '%tokenLower%'" +
                        " OR UPPER(dc.state) LIKE '%tokenUpper%'" +
                        " OR dc.phone1 LIKE '%token%') ";
                tokenSearch = tokenSearch.replace("tokenLower", tokenLower).replace("tokenUpper", tokenUpper);
                tokenSearch = tokenSearch.replace("token", token);
                tokens.add(tokenSearch);
            }
        }

        for (String token : tokens)
            sqlWhere.append("AND ").append(token);

        // The id list is added after the search groups but before the WHERE swap, so it can become
        // the only condition and still gain the WHERE keyword correctly.
        if (!TextUtils.isEmpty(idsToFilter)) {
            sqlWhere.append("AND d.id IN (").append(idsToFilter).append(") ");
        }

        if (sqlWhere.length() > 0)
            sqlWhere.delete(0, 4).insert(0, "WHERE ");

        // Sort clause
        if (ordering) {
            if (TextUtils.isEmpty(order)) {
                order = "ORDER BY d.name";
            }
        } else {
            order = "";
        }

        // As with customers, GROUP BY d.code keeps one row per dealer code. The count wrapper
        // counts these grouped rows through a subquery.
        String sqlFrom = "FROM dealers d" +
                " LEFT JOIN dealers_contacts dc ON dc.dealers_id = d.id AND dc.contacttype = 1" +
                " LEFT JOIN zones z ON z.id = d.zones_id" +
                " LEFT JOIN countries ct ON ct.id = d.countries_id" +
                " LEFT JOIN series s ON s.id = d.series_id " +
                sqlWhere +
                "GROUP BY d.code " +
                order;
        return sqlFrom;
    }

    private static String invoiceHeadersFromClause(Bundle bundle, boolean activeFilter, boolean ordering) {
        // Builds the invoice-header tail: filters by customer, dealer, zone, series, date range,
        // one excluded invoice, pending charges and status. It has no GROUP BY, so counts can be
        // taken directly with COUNT(h.id).
        StringBuilder sqlWhere = new StringBuilder();
        ArrayList<String> tokens = new ArrayList<String>();

        // Initialize bundle-related variables
        String originalSearchText  = "";
        String order = "";

        long customerId = 0;
        long dealerId = 0;
        long zoneId = 0;
        long serieId = 0;
        // A nonzero excludedInvoiceId removes exactly that one header, using "h.id != id".
        long excludedId = 0;

        boolean pending = false;

        int status = -1;
        int dateFrom = 0;
        int dateTo = 0;

        if (bundle != null) {
            originalSearchText = bundle.getString("searchText", "");

            customerId = bundle.getLong("customerId", 0);
            dealerId = bundle.getLong("dealerId", 0);
            zoneId = bundle.getLong("zoneId", 0);
            serieId = bundle.getLong("serieId", 0);
            excludedId = bundle.getLong("excludedInvoiceId", 0);

            // When withPendingCharges is true, only headers that have at least one charge with
            // status 1 are kept, through the icPending join built below.
            pending = bundle.getBoolean("withPendingCharges", false);

            dateFrom = bundle.getInt("dateFrom", 0);
            dateTo = bundle.getInt("dateTo", 0);

            status = bundle.getInt("status", -1);
            order = bundle.getString("orderBy", "");
        }

        // Prepare SQL conditions
        if (customerId != 0)
            tokens.add("h.customers_id = " + customerId + " ");
        if (dealerId != 0)
            tokens.add("h.dealers_id = " + dealerId + " ");
        if (zoneId != 0)
            tokens.add("c.zones_id = " + zoneId + " ");
        if (serieId != 0)
            tokens.add("h.series_id = " + serieId + " ");

        if (excludedId != 0)
            tokens.add("h.id != "+excludedId+" ");

        // Both bounds are inclusive and each is optional, so dateFrom alone gives an open-ended
        // range. For example dateFrom 100 and dateTo 200 keep dates 100 through 200.
        if (dateFrom != 0)
            tokens.add("h.date_invoice >= "+dateFrom+" ");
        if (dateTo != 0)
            tokens.add("h.date_invoice <= "+dateTo+" ");

        // icPending is a LEFT JOIN, so its header id is null when no status-1 charge exists;
        // testing IS NOT NULL turns that join into a filter.
        if (pending)
            tokens.add("icPending.invoices_header_id IS NOT NULL ");

        if (status != -1 && activeFilter)
            tokens.add("h.status = " + status + " ");

        StringTokenizer st = new StringTokenizer(originalSearchText, " ");
        if (st.countTokens() > 0) {
            while (st.hasMoreTokens()) {
                String token = st.nextToken().replace("'", "''");
                String tokenLower = token.toLowerCase();
                String tokenUpper = token.toUpperCase();
                // The search covers the customer and dealer names stored on the header, the
                // invoice code and code_aux, and the customer code from the joined customers row.
                String tokenSearch =
                        "(LOWER(h.customers_name) LIKE '%tokenLower%'" +
                        " OR UPPER(h.customers_name) LIKE '%tokenUpper%'" +
                        " OR LOWER(h.dealers_name) LIKE '%tokenLower%'" +
                        " OR UPPER(h.dealers_name) LIKE '%tokenUpper%'" +
                        " OR LOWER(h.code) LIKE '%tokenLower%'" +
                        " OR UPPER(h.code) LIKE '%tokenUpper%'" +
                        " OR LOWER(h.code_aux) LIKE '%tokenLower%'" +
                        " OR UPPER(h.code_aux) LIKE '%tokenUpper%'" +
                        " OR LOWER(c.code) LIKE '%tokenLower%'" +
                        " OR UPPER(c.code) LIKE '%tokenUpper%') ";
                tokenSearch = tokenSearch.replace("tokenLower", tokenLower).replace("tokenUpper", tokenUpper);
                tokenSearch = tokenSearch.replace("token", token);
                tokens.add(tokenSearch);
            }
        }

        for (String token : tokens)
            sqlWhere.append("AND ").append(token);

        if (sqlWhere.length() > 0)
            sqlWhere.delete(0, 4).insert(0, "WHERE ");

        // Sort clause
        if (ordering) {
            if (TextUtils.isEmpty(order)) {
                // The default sort shows the newest invoice first; a caller-supplied orderBy has
                // to include the ORDER BY keyword.
                order = "ORDER BY h.date_invoice DESC";
            }
        } else {
            order = "";
        }

        // Each subquery fixes a single charge status, so DISTINCT leaves at most one row per
        // header. That means neither join can duplicate an invoice row, even when a header has
        // several charges.
        String sqlFrom = "FROM invoices_header h" +
                " LEFT JOIN customers c ON c.id = h.customers_id" +
                " LEFT JOIN (SELECT DISTINCT invoices_header_id, status FROM invoices_charge WHERE status = 1) icPending ON icPending.invoices_header_id = h.id" +
                " LEFT JOIN (SELECT DISTINCT invoices_header_id, status FROM invoices_charge WHERE status = 2) icChecking ON icChecking.invoices_header_id = h.id " +
                sqlWhere +
                order;
        return sqlFrom;
    }

    private static String ordersFromClause(Bundle bundle, boolean activeFilter, boolean ordering) {
        // Builds the order-header tail. It always requires the order's dealer to have status 1,
        // adds id, date, label and status filters, and searches across names, codes, city, series
        // and label.
        StringBuilder sqlWhere = new StringBuilder();
        ArrayList<String> tokens = new ArrayList<String>();

        // Initialize bundle-related variables
        String originalSearchText  = "";
        String order = "";

        long customerId = 0;
        long dealerId = 0;
        long zoneId = 0;
        long serieId = 0;
        long labelId = 0;
        long excludedId = 0;

        int status = -1;
        int dateFrom = 0;
        int dateTo = 0;

        if (bundle != null) {
            originalSearchText = bundle.getString("searchText", "");

            customerId = bundle.getLong("customerId", 0);
            dealerId = bundle.getLong("dealerId", 0);
            zoneId = bundle.getLong("zoneId", 0);
            serieId = bundle.getLong("serieId", 0);
            labelId = bundle.getLong("labelId", 0);
            // A nonzero excludedOrderId drops that single order from the results, for example
            // while another order is being chosen from the list.
            excludedId = bundle.getLong("excludedOrderId", 0);

            dateFrom = bundle.getInt("dateFrom", 0);
            dateTo = bundle.getInt("dateTo", 0);

            status = bundle.getInt("status", -1);
            order = bundle.getString("orderBy", "");
        }

        // Prepare SQL conditions
        if (customerId != 0)
            tokens.add("h.customers_id = " + customerId + " ");
        if (dealerId != 0)
            tokens.add("h.dealers_id = " + dealerId + " ");
        if (zoneId != 0)
            tokens.add("c.zones_id = " + zoneId + " ");
        if (serieId != 0)
            tokens.add("h.series_id = " + serieId + " ");
        if (labelId != 0)
            tokens.add("h.labels_id = " + labelId + " ");

        if (excludedId != 0)
            tokens.add("h.id != "+excludedId+" ");

        if (dateFrom != 0)
            tokens.add("h.date_order >= "+dateFrom+" ");
        if (dateTo != 0)
            tokens.add("h.date_order <= "+dateTo+" ");

        // Statuses 0, 1 and 999 are matched exactly. Any other requested status, such as 2 or 5,
        // selects every order outside those three, which is the same bucket that
        // getOrdersSummarySQL labels 2.
        if (status != -1 && activeFilter) {
            if (status > 1 && status != 999) {
                tokens.add("h.status != 0 AND h.status != 1 AND h.status != 999 ");
            } else {
                tokens.add("h.status = " + status + " ");
            }
        }

        StringTokenizer st = new StringTokenizer(originalSearchText, " ");
        if (st.countTokens() > 0) {
            while (st.hasMoreTokens()) {
                String token = st.nextToken().replace("'", "''");
                String tokenLower = token.toLowerCase();
                String tokenUpper = token.toUpperCase();
                // Unlike the invoice search, this one also checks the customer contact's city, the
                // series name and the label name through the joins cc, s and l.
                String tokenSearch =
                        "(LOWER(h.customers_name) LIKE '%tokenLower%'" +
                        " OR UPPER(h.customers_name) LIKE '%tokenUpper%'" +
                        " OR LOWER(h.dealers_name) LIKE '%tokenLower%'" +
                        " OR UPPER(h.dealers_name) LIKE '%tokenUpper%'" +
                        " OR LOWER(h.code) LIKE '%tokenLower%'" +
                        " OR UPPER(h.code) LIKE '%tokenUpper%'" +
                        " OR LOWER(c.code) LIKE '%tokenLower%'" +
                        " OR UPPER(c.code) LIKE '%tokenUpper%'" +
                        " OR LOWER(cc.city) LIKE '%tokenLower%'" +
                        " OR UPPER(cc.city) LIKE '%tokenUpper%'" +
                        " OR LOWER(s.name) LIKE '%tokenLower%'" +
                        " OR UPPER(s.name) LIKE '%tokenUpper%'" +
                        " OR LOWER(l.name) LIKE '%tokenLower%'" +
                        " OR UPPER(l.name) LIKE '%tokenUpper%') ";
                tokenSearch = tokenSearch.replace("tokenLower", tokenLower).replace("tokenUpper", tokenUpper);
                tokenSearch = tokenSearch.replace("token", token);
                tokens.add(tokenSearch);
            }
        }

        for (String token : tokens)
            sqlWhere.append("AND ").append(token);

        // The dealer condition is always present. With no other conditions the clause is "WHERE
        // d.status = 1 ". Otherwise the leading "AND " is swapped, giving "WHERE d.status = 1 AND
        // h.customers_id = 8 ...".
        if (sqlWhere.length() > 0)
            sqlWhere.delete(0, 4).insert(0, "WHERE d.status = 1 AND ");
        else
            sqlWhere.append("WHERE d.status = 1 ");

        // Sort clause
        if (ordering) {
            if (TextUtils.isEmpty(order)) {
                // The default sort puts the newest orders first and ends with a space, and a
                // caller's orderBy must include the keyword.
                order = "ORDER BY h.date_order DESC ";
            }
        } else {
            order = "";
        }

        // The dealer join is a LEFT JOIN, but the mandatory d.status = 1 condition makes it act
        // like an inner join, so orders whose dealer is missing or inactive are never listed.
        String sqlFrom = "FROM orders_header h" +
                " LEFT JOIN customers c ON c.id = h.customers_id" +
                " LEFT JOIN customers_contacts cc ON cc.customers_id = c.id AND cc.contacttype = 1" +
                " LEFT JOIN dealers d ON d.id = h.dealers_id" +
                " LEFT JOIN series s ON s.id = h.series_id" +
                " LEFT JOIN labels l ON l.id = h.labels_id " +
                sqlWhere +
                order;
        return sqlFrom;
    }

    private static String customerDealersFromClause(Bundle bundle, boolean ordering) {
        // Lists the dealer links of one customer together with the names of the linked discount,
        // box, rate, payment mode and shipping records. With customerId 0 there is no WHERE, and
        // every link row is returned.
        StringBuilder sqlWhere = new StringBuilder();

        // Initialize bundle-related variables
        String order = "";

        long customerId = 0;

        if (bundle != null) {
            customerId = bundle.getLong("customerId", 0);
            order = bundle.getString("orderBy", "");
        }

        // Prepare SQL conditions
        if (customerId != 0)
            sqlWhere.append("WHERE cd.customers_id = ").append(customerId).append(" ");

        // Sort clause
        if (ordering) {
            if (TextUtils.isEmpty(order)) {
                order = "ORDER BY d.name";
            }
        } else {
            order = "";
        }

        // All lookups are LEFT JOINs, so a link row whose referenced record is missing still
        // appears, with null in the matching name column.
        String sqlFrom = "FROM customers_dealers cd" +
                " LEFT JOIN dealers d ON d.id = cd.dealers_id" +
                " LEFT JOIN discounts_header dh ON dh.id = cd.discounts_header_id" +
                " LEFT JOIN boxes b ON b.id = cd.boxes_id" +
                " LEFT JOIN rates r ON r.id = cd.rates_id" +
                " LEFT JOIN paymentmodes p ON p.id = cd.paymentmodes_id" +
                " LEFT JOIN shippings s ON s.id = cd.shippings_id " +
                sqlWhere +
                order;
        return sqlFrom;
    }

    private static String dealerBanksFromClause(Bundle bundle, boolean ordering) {
        // Lists bank accounts, restricted to one dealer when dealerId is nonzero. There is no
        // search or paging logic here.
        StringBuilder sqlWhere = new StringBuilder();

        // Initialize bundle-related variables
        String order = "";

        long dealerId = 0;

        if (bundle != null) {
            dealerId = bundle.getLong("dealerId", 0);
            order = bundle.getString("orderBy", "");
        }

        // Prepare SQL conditions
        if (dealerId != 0)
            sqlWhere.append("WHERE db.dealers_id = ").append(dealerId).append(" ");

        // Sort clause
        if (ordering) {
            if (TextUtils.isEmpty(order)) {
                // The default sort puts rows with the highest isdefault value first and then sorts
                // by name, so a default account comes at the top.
                order = "ORDER BY db.isdefault DESC, db.name";
            }
        } else {
            order = "";
        }

        // When no dealerId is given and ordering is false the result is just "FROM dealers_banks
        // db ", counting every dealer's accounts.
        return "FROM dealers_banks db " + sqlWhere + order;
    }

    private static String dealerContactsFromClause(Bundle bundle, boolean ordering) {
        // Lists a dealer's contacts with the contact type name joined from contacttypes, sorted by
        // type id by default.
        StringBuilder sqlWhere = new StringBuilder();

        // Initialize bundle-related variables
        String order = "";

        long dealerId = 0;

        if (bundle != null) {
            dealerId = bundle.getLong("dealerId", 0);
            order = bundle.getString("orderBy", "");
        }

        // Prepare SQL conditions
        if (dealerId != 0)
            sqlWhere.append("WHERE dc.dealers_id = ").append(dealerId).append(" ");

        // Sort clause
        if (ordering) {
            if (TextUtils.isEmpty(order)) {
                order = "ORDER BY dc.contacttype";
            }
        } else {
            order = "";
        }

        // The contacttypes join is a LEFT JOIN, so a contact whose type id has no match still
        // shows, with a null typeName.
        String sqlFrom = "FROM dealers_contacts dc" +
                " LEFT JOIN contacttypes ct ON ct.id = dc.contacttype " +
                sqlWhere +
                order;
        return sqlFrom;
    }

    /**
     * SQL SELECT queries
     */

    public static ArrayList<RecyclerListBaseObservable> getArrayList(String adapterName, long id) {
        // Maps an adapter name to an in-memory list. Names not listed here, and the three id-based
        // names when id is -1, fall through to the empty list made on the first line.
        ArrayList<RecyclerListBaseObservable> objs = new ArrayList<>();

        switch (adapterName) {
            case "PreferencesListAdapter":
                return preferenceEntries();
            case "PreferenceOptionsListAdapter":
                // An id of -1 means that no parent entry was chosen, so no options, reports or
                // filters are built.
                if (id != -1)
                    return preferenceOptions(id);
                break;
            case "ReportHeadersListAdapter":
                if (id != -1)
                    return reportEntries(AppGlobal.getAppContext(), id);
                break;
            case "ReportFiltersListAdapter":
                if (id != -1)
                    return reportFilterEntries(id);
                break;
        }

        return objs;
    }

    public static String getBoxesCountSQL(Bundle bundle) {
        // Sorting is turned off for the count, so no ORDER BY is added unless the caller's bundle
        // supplied one.
        return "SELECT COUNT(*) " + boxesFromClause(bundle, false);
    }

    public static String getBoxesSQL(Bundle bundle) {
        // Sorting is on here, so the result ends with the caller's orderBy or "ORDER BY b.name".
        return "SELECT b.id, b.code, b.name, b.dealers_id, b.isdefault " +  boxesFromClause(bundle, true);
    }

    public static String getBrandsCountSQL(Bundle bundle) {
        // brandsFromClause always ends with ORDER BY name, so this count query carries a harmless
        // sort as well; the same holds for catalogues, categories, collections and the other
        // simple code/name tables.
        return "SELECT COUNT(*) " + brandsFromClause(bundle);
    }

    public static String getBrandsSQL(Bundle bundle) {
        return "SELECT id, dealers_id, code, name, status " + brandsFromClause(bundle);
    }

    public static String getCataloguesCountSQL(Bundle bundle) {
        return "SELECT COUNT(*) " + cataloguesFromClause(bundle);
    }

    public static String getCataloguesSQL(Bundle bundle) {
        return "SELECT id, dealers_id, code, name, filters, isdefault, status " + cataloguesFromClause(bundle);
    }

    public static String getCategoriesCountSQL(Bundle bundle) {
        return "SELECT COUNT(*) " + categoriesFromClause(bundle);
    }

    public static String getCategoriesSQL(Bundle bundle) {
        return "SELECT id, dealers_id, code, name, status " + categoriesFromClause(bundle);
    }

    public static String getCategoryGroupsCountSQL(Bundle bundle) {
        // categoryGroupsFromClause takes an ordering flag, so unlike the other simple tables its
        // count query has no ORDER BY.
        return "SELECT COUNT(*) " + categoryGroupsFromClause(bundle, false);
    }

    public static String getCategoryGroupsSQL(Bundle bundle) {
        return "SELECT id, dealers_id, code, name, status " + categoryGroupsFromClause(bundle, true);
    }

    public static ArrayList<RecyclerListBaseObservable> getChargeTypes() {
        // Builds the fixed charge-type list in display order; each entry pairs an id with a string
        // and an icon resource, and nothing is read from the database.
        ArrayList<RecyclerListBaseObservable> objs = new ArrayList<>();

        objs.add(new ChargeTypeEntry(1L, R.string.cash, R.drawable.ic_euro_symbol_black_24dp));
        objs.add(new ChargeTypeEntry(2L, R.string.promissory_note, R.drawable.ic_next_week_black_24dp));
        objs.add(new ChargeTypeEntry(3L, R.string.paycheck, R.drawable.ic_receipt_black_24dp));
        // This entry uses -1 as its id instead of continuing the 1 to 4 sequence, so any code that
        // looks entries up by id has to treat -1 as a valid charge type.
        objs.add(new ChargeTypeEntry(-1L, R.string.bank_draft, R.drawable.ic_account_balance_black_24dp));
        objs.add(new ChargeTypeEntry(4L, R.string.transfer, R.drawable.ic_baseline_add_to_home_screen_24));

        return objs;
    }

    public static String getCollectionsCountSQL(Bundle bundle) {
        return "SELECT COUNT(*) " + collectionsFromClause(bundle);
    }

    public static String getCollectionsSQL(Bundle bundle) {
        return "SELECT id, dealers_id, code, name, status " + collectionsFromClause(bundle);
    }

    public static String getCountriesCountSQL(Bundle bundle) {
        return "SELECT COUNT(*) " + countriesFromClause(bundle);
    }

    public static String getCountriesSQL(Bundle bundle) {
        return "SELECT id, code, name " + countriesFromClause(bundle);
    }

    public static String getCustomerBanksCountSQL(Bundle bundle) {
        // Counts the accounts of one customer; with ordering false the string is "SELECT COUNT(*)
        // FROM customers_banks cb WHERE ..." and has no sort.
        return "SELECT COUNT(*) " + customerBanksFromClause(bundle, false);
    }

    public static String getCustomerBanksSQL(Bundle bundle) {
        return "SELECT cb.id, cb.name, cb.iban, cb.isdefault " + customerBanksFromClause(bundle, true);
    }

    public static String getCustomerContactsCountSQL(Bundle bundle) {
        return "SELECT COUNT(*) " + customerContactsFromClause(bundle, false);
    }

    public static String getCustomerContactsSQL(Bundle bundle) {
        // cc.* returns every contact column, with the contact type's name added as typeName from
        // the left-joined contacttypes row.
        return "SELECT cc.*, ct.name AS typeName " + customerContactsFromClause(bundle, true);
    }

    public static String getCustomerDealersCountSQL(Bundle bundle) {
        return "SELECT COUNT(*) " + customerDealersFromClause(bundle, false);
    }

    public static String getCustomerDealersSQL(Bundle bundle) {
        // The aliases dealerName, rateName, boxName, paymentmodeName, shippingName and
        // discountName each come from one of the LEFT JOINs in customerDealersFromClause.
        return "SELECT cd.*, d.name AS dealerName, r.name AS rateName, b.name AS boxName, p.name AS paymentmodeName, s.name AS shippingName, dh.name AS discountName " + customerDealersFromClause(bundle, true);
    }

    /**
     * Builds a complete count for products linked to a customer, with the same conditions as
     * getCustomerProductsSQL. It counts distinct product codes because the list query groups by
     * p.code. Any change to the filters has to be made in both methods, or the list and its count
     * will disagree.
     */
    public static String getCustomerProductsCountSQL(Bundle bundle) {
        StringBuilder sqlWhere = new StringBuilder();
        ArrayList<String> tokens = new ArrayList<String>();

        // Initialize bundle-related variables
        String searchText = "";

        long dealerId = 0;
        long customerId = 0;

        if (bundle != null) {
            dealerId = bundle.getLong("dealerId", 0);
            customerId = bundle.getLong("customerId", 0);
            searchText = bundle.getString("searchText", "");
        }

        // Prepare SQL conditions
        if (dealerId != 0)
            tokens.add("cp.dealers_id = " + dealerId + " ");
        if (customerId != 0)
            tokens.add("cp.customers_id = " + customerId + " ");

        String sqlAux = "";
        // The optional columns are joined into the OR-group only when their search setting is on.
        // The closing parenthesis of the group always comes from whichever branch of the final
        // barcode ternary is taken, so both branches must keep it.
        if (AppUtils.settings.searchSpecialChars) {
            sqlAux = "(LOWER(p.code) LIKE '%tokenLower%'" +
                    " OR UPPER(p.code) LIKE '%tokenUpper%'" +
                    " OR LOWER(p.name) LIKE '%tokenLower%'" +
                    " OR UPPER(p.name) LIKE '%tokenUpper%' " +
                    (AppUtils.settings.searchInDetails ? "OR LOWER(p.details) LIKE '%tokenLower%'" +
                            " OR UPPER(p.details) LIKE '%tokenUpper%' " : "") +
                    (AppUtils.settings.searchInCategoryName ? "OR LOWER(c.name) LIKE '%tokenLower%'" +
                            " OR UPPER(c.name) LIKE '%tokenUpper%' " : "") +
                    (AppUtils.settings.searchInSubcategoryName ? "OR LOWER(s.name) LIKE '%tokenLower%'" +
                            " OR UPPER(s.name) LIKE '%tokenUpper%' " : "") +
                    (AppUtils.settings.searchInBarcode ? "OR b.barcode LIKE '%token%') " : ") ");

        } else {
            sqlAux = "(p.code LIKE '%token%'" +
                    " OR p.name LIKE '%token%' " +
                    (AppUtils.settings.searchInDetails ? "OR p.details LIKE '%token%' " : "") +
                    (AppUtils.settings.searchInCategoryName ? "OR c.name LIKE '%token%' " : "") +
                    (AppUtils.settings.searchInSubcategoryName ? "OR s.name LIKE '%token%' " : "") +
                    (AppUtils.settings.searchInBarcode ? "OR b.barcode LIKE '%token%') " : ") ");
        }
        // The template is fixed once before the loop, and each word then makes its own copy
        // through the replacements.
        final String sqlSearch = sqlAux;

        StringTokenizer st = new StringTokenizer(searchText, " ");
        if (st.countTokens() > 0) {
            while (st.hasMoreTokens()) {
                String token = st.nextToken().replace("'", "''");
                String tokenLower = token.toLowerCase();
                String tokenUpper = token.toUpperCase();
                String tokenSearch = sqlSearch;
                tokenSearch = tokenSearch.replace("tokenLower", tokenLower).replace("tokenUpper", tokenUpper);
                tokenSearch = tokenSearch.replace("token", token);
                tokens.add(tokenSearch);
            }
        }

        // Exclude rows whose smallinfo is '.'
        tokens.add("cp.smallinfo != '.' ");

        // The smallinfo condition is always added, so this WHERE clause is never empty; under SQL
        // comparison rules a row whose smallinfo is NULL also fails "!= '.'" and is left out.
        for (String token : tokens)
            sqlWhere.append("AND ").append(token);

        if (sqlWhere.length() > 0)
            sqlWhere.delete(0, 4).insert(0, "WHERE ");

        // Barcode join
        String sqlTables = "";
        // With searchAllBarcodes every barcode row of a product is joined, so one product can
        // produce several rows. Otherwise only the barcode flagged isdefault = 1 is joined, giving
        // at most one row per product if only one default exists.
        if (AppUtils.settings.searchAllBarcodes) {
            sqlTables = "LEFT JOIN barcodes b ON b.products_id = p.id ";
        } else {
            sqlTables = "LEFT JOIN barcodes b ON b.products_id = p.id AND b.isdefault = 1 ";
        }

        // COUNT(DISTINCT p.code) counts each product code once, however many barcode rows the join
        // produced, which matches the one-row-per-code GROUP BY in the list query.
        String sqlFrom = "SELECT COUNT(DISTINCT p.code) " +
                "FROM customers_products cp " +
                "INNER JOIN products p ON p.id = cp.products_id " +
                "LEFT JOIN categories c ON c.id = p.categories_id " +
                "LEFT JOIN subcategories s ON s.categories_id = p.categories_id AND s.id = p.subcategories_id " +
                sqlTables +
                sqlWhere;

        return sqlFrom;
    }

    /**
     * Lists products linked to a customer, carrying the link's info and smallinfo columns; its
     * conditions and joins match getCustomerProductsCountSQL.
     */
    public static String getCustomerProductsSQL(Bundle bundle) {
        StringBuilder sqlWhere = new StringBuilder();
        ArrayList<String> tokens = new ArrayList<String>();

        // Initialize bundle-related variables
        String searchText = "";

        long dealerId = 0;
        long customerId = 0;

        if (bundle != null) {
            dealerId = bundle.getLong("dealerId", 0);
            customerId = bundle.getLong("customerId", 0);
            searchText = bundle.getString("searchText", "");
        }

        // Prepare SQL conditions
        if (dealerId != 0)
            tokens.add("cp.dealers_id = " + dealerId + " ");
        if (customerId != 0)
            tokens.add("cp.customers_id = " + customerId + " ");

        String sqlAux = "";
        if (AppUtils.settings.searchSpecialChars) {
            sqlAux = "(LOWER(p.code) LIKE '%tokenLower%'" +
                    " OR UPPER(p.code) LIKE '%tokenUpper%'" +
                    " OR LOWER(p.name) LIKE '%tokenLower%'" +
                    " OR UPPER(p.name) LIKE '%tokenUpper%' " +
                    (AppUtils.settings.searchInDetails ? "OR LOWER(p.details) LIKE '%tokenLower%'" +
                            " OR UPPER(p.details) LIKE '%tokenUpper%' " : "") +
                    (AppUtils.settings.searchInCategoryName ? "OR LOWER(c.name) LIKE '%tokenLower%'" +
                            " OR UPPER(c.name) LIKE '%tokenUpper%' " : "") +
                    (AppUtils.settings.searchInSubcategoryName ? "OR LOWER(s.name) LIKE '%tokenLower%'" +
                            " OR UPPER(s.name) LIKE '%tokenUpper%' " : "") +
                    (AppUtils.settings.searchInBarcode ? "OR b.barcode LIKE '%token%') " : ") ");

        } else {
            sqlAux = "(p.code LIKE '%token%'" +
                    " OR p.name LIKE '%token%' " +
                    (AppUtils.settings.searchInDetails ? "OR p.details LIKE '%token%' " : "") +
                    (AppUtils.settings.searchInCategoryName ? "OR c.name LIKE '%token%' " : "") +
                    (AppUtils.settings.searchInSubcategoryName ? "OR s.name LIKE '%token%' " : "") +
                    (AppUtils.settings.searchInBarcode ? "OR b.barcode LIKE '%token%') " : ") ");
        }
        final String sqlSearch = sqlAux;

        StringTokenizer st = new StringTokenizer(searchText, " ");
        if (st.countTokens() > 0) {
            while (st.hasMoreTokens()) {
                String token = st.nextToken().replace("'", "''");
                String tokenLower = token.toLowerCase();
                String tokenUpper = token.toUpperCase();
                String tokenSearch = sqlSearch;
                tokenSearch = tokenSearch.replace("tokenLower", tokenLower).replace("tokenUpper", tokenUpper);
                tokenSearch = tokenSearch.replace("token", token);
                tokens.add(tokenSearch);
            }
        }

        // Exclude rows whose smallinfo is '.'
        tokens.add("cp.smallinfo != '.' ");

        for (String token : tokens)
            sqlWhere.append("AND ").append(token);

        if (sqlWhere.length() > 0)
            sqlWhere.delete(0, 4).insert(0, "WHERE ");

        // Barcode join
        String sqlTables = "";
        if (AppUtils.settings.searchAllBarcodes) {
            sqlTables = "LEFT JOIN barcodes b ON b.products_id = p.id ";
        } else {
            sqlTables = "LEFT JOIN barcodes b ON b.products_id = p.id AND b.isdefault = 1 ";
        }

        // GROUP BY p.code folds the extra rows made by a multi-barcode join into one row per
        // product code, and the result is always sorted by product name.
        String sqlFrom = "SELECT p.id, p.dealers_id, p.code, p.name, p.status, cp.info, cp.smallinfo " +
                "FROM customers_products cp " +
                "INNER JOIN products p ON p.id = cp.products_id " +
                "LEFT JOIN categories c ON c.id = p.categories_id " +
                "LEFT JOIN subcategories s ON s.categories_id = p.categories_id AND s.id = p.subcategories_id " +
                sqlTables +
                sqlWhere +
                "GROUP BY p.code " +
                "ORDER BY p.name";

        return sqlFrom;
    }

    public static String getCustomersCountSQL(Bundle bundle) {
        // customersFromClause ends in GROUP BY c.code, and a plain COUNT(*) over it would return
        // one count per group. Wrapping it as a subquery counts the grouped rows instead, giving
        // the number of customers.
        return "SELECT COUNT(*) FROM ("
                + "SELECT c.id "
                + customersFromClause(bundle, true, false)
                + ")";
    }

    public static String getCustomersSQL(Bundle bundle) {
        // Contact columns such as street and phone come from the contact row with contacttype 1
        // only, and zone, country and tax names come from their lookup joins.
        return "SELECT c.id, c.name, c.code, c.tradename, c.nif, c.details, c.notes, c.ordernotes, c.status, c.is_new_customer, c.is_webcustomer, c.web_user, c.web_pass, c.auxtext1, c.auxtext2, c.auxtext3, c.auxtext4, c.auxtext5, c.auxtext6, c.auxtext7, c.auxtext8, z.name AS zoneName, ct.name AS countryName, t.name AS taxName, cc.street, cc.city, cc.state, cc.phone1, cc.phone2, cc.email1, cc.email2 " + customersFromClause(bundle, true, true);
    }

    public static String getCustomersSummarySQL(Bundle bundle) {
        // activeFilter is false, so every status is kept and then grouped. The result has one row
        // per status with its count in numreg, for example (1, 40) and (0, 3).
        return "SELECT status, COUNT(id) AS numreg FROM ("
                + "SELECT c.id, c.status "
                + customersFromClause(bundle, false, false)
                + ") GROUP BY status";
    }

    public static String getDealerBanksCountSQL(Bundle bundle) {
        // A direct COUNT(*) is enough here because dealerBanksFromClause has no GROUP BY.
        return "SELECT COUNT(*) " + dealerBanksFromClause(bundle, false);
    }

    public static String getDealerBanksSQL(Bundle bundle) {
        return "SELECT db.id, db.name, db.iban, db.isdefault " +  dealerBanksFromClause(bundle, true);
    }

    public static String getDealerContactsCountSQL(Bundle bundle) {
        return "SELECT COUNT(*) " + dealerContactsFromClause(bundle, false);
    }

    public static String getDealerContactsSQL(Bundle bundle) {
        return "SELECT dc.*, ct.name AS typeName " +  dealerContactsFromClause(bundle, true);
    }

    public static String getDealersCountSQL(Bundle bundle) {
        // Same subquery wrapping as for customers, because dealersFromClause groups by d.code.
        return "SELECT COUNT(*) FROM ("
                + "SELECT d.id "
                + dealersFromClause(bundle, true, false)
                + ")";
    }

    public static String getDealersSQL(Bundle bundle) {
        return "SELECT d.*, z.name AS zoneName, ct.name AS countryName, s.name AS serieName, dc.street, dc.city, dc.state, dc.phone1, dc.phone2, dc.email1, dc.email2 " + dealersFromClause(bundle, true, true);
    }

    public static String getDealersSummarySQL(Bundle bundle) {
        // Returns one row per dealer status with its count; the status key in the bundle is
        // ignored because activeFilter is false.
        return "SELECT status, COUNT(id) AS numreg FROM ("
                + "SELECT d.id, d.status "
                + dealersFromClause(bundle, false, false)
                + ") GROUP BY status";
    }

    public static String getDiscountsCountSQL(Bundle bundle) {
        return "SELECT COUNT(*) " + discountsFromClause(bundle);
    }

    public static String getDiscountsSQL(Bundle bundle) {
        return "SELECT id, dealers_id, code, name " + discountsFromClause(bundle);
    }

    /**
     * Returns a query for the stored last e-mail addresses and the contact addresses of one dealer
     * or customer. A null bundle, or a baseTable other than the two handled, returns an empty
     * string.
     */
    public static String getEmailsSQL(Bundle bundle) {
        String sqlFrom = "";

        if (bundle != null) {
            String baseTable = bundle.getString("baseTable", "");
            // getLong without a default gives 0 when "id" is missing, so the query would then look
            // for id 0.
            long id = bundle.getLong("id");

            switch (baseTable) {
                case "dealers":
                    // The dealer contact join does not filter by contact type, so a dealer with
                    // several contacts gives several rows. Each row is marked isdefault 1, and
                    // rows are ordered by contact type.
                    sqlFrom = "SELECT d.last_email, d.last_email2, IFNULL(dc.email1, '') AS email1, IFNULL(dc.email2, '') AS email2, 1 AS isdefault" +
                            " FROM dealers d" +
                            " LEFT JOIN dealers_contacts dc ON dc.dealers_id = d.id" +
                            " WHERE d.id = " + id + " ORDER BY dc.contacttype";
                    break;
                case "customers":
                    // Customer rows carry their own isdefault, and the rows are ordered so default
                    // contacts come first; IFNULL turns missing contact e-mails into empty strings
                    // in both variants.
                    sqlFrom = "SELECT c.last_email, c.last_email2, IFNULL(cc.email1, '') AS email1, IFNULL(cc.email2, '') AS email2, cc.isdefault" +
                            " FROM customers c" +
                            " LEFT JOIN customers_contacts cc ON cc.customers_id = c.id" +
                            " WHERE c.id = " + id + " ORDER BY cc.isdefault DESC, cc.contacttype";
                    break;
            }
        }

        return sqlFrom;
    }

    public static String getFavoritesCountSQL(Bundle bundle) {
        // favoritesFromClause always includes its ORDER BY, and that does not change the count.
        return "SELECT COUNT(*) " + favoritesFromClause(bundle);
    }

    public static String getFavoritesSQL(Bundle bundle) {
        return "SELECT p.id, p.dealers_id, p.code, p.name, c.name AS categoryName, s.name AS subcategoryName " + favoritesFromClause(bundle);
    }

    public static String getInvoiceChargesCountSQL(Bundle bundle) {
        return "SELECT COUNT(*) " + invoiceChargesFromClause(bundle, false);
    }

    public static String getInvoiceChargesSQL(Bundle bundle) {
        // h.dealers_id comes from the left-joined invoice header, so every charge row also carries
        // the dealer of its invoice.
        return "SELECT ic.id, ic.type_charge, ic.date_charge, ic.date_document, ic.total, ic.notes, ic.status, h.dealers_id " +  invoiceChargesFromClause(bundle, true);
    }

    public static String getInvoiceHeadersCountSQL(Bundle bundle) {
        // COUNT(h.id) is taken straight over the invoice tail because it has no GROUP BY, and the
        // pending-charge subqueries hold at most one row per header, so each invoice is counted
        // once.
        return "SELECT COUNT(h.id) " + invoiceHeadersFromClause(bundle, true, false);
    }

    public static String getInvoiceHeadersSQL(Bundle bundle) {
        // pending is worked out as grandtotal minus charged, for example 120 - 50 = 70.
        // statusPending and statusChecking are 1 and 2 when those charge statuses exist, and 0
        // otherwise.
        return "SELECT h.id, h.dealers_id, h.series_name, h.code, h.code_aux, h.date_invoice, c.code AS customers_code, h.customers_name, h.dealers_name, h.grandtotal, h.charged, h.grandtotal - h.charged AS pending, IFNULL(icPending.status, 0) AS statusPending, IFNULL(icChecking.status, 0) AS statusChecking " + invoiceHeadersFromClause(bundle, true, true);
    }

    public static String getInvoiceHeadersSummarySQL(Bundle bundle) {
        // With ordering false the tail ends without ORDER BY, so GROUP BY h.status can follow it
        // and give a count and total per status.
        return "SELECT h.status, COUNT(h.id) AS numreg, SUM(h.grandtotal) AS grandtotal " + invoiceHeadersFromClause(bundle, false, false) + "GROUP BY h.status";
    }

    public static String getMultiOrderHeadersCountSQL(Bundle bundle) {
        // The count uses lines false, so no line join multiplies the rows and COUNT(*) counts the
        // multiorder headers of the order.
        return "SELECT COUNT(*) " + multiOrderHeadersFromClause(bundle, false);
    }

    public static String getMultiOrderHeadersSQL(Bundle bundle) {
        // With lines true every line adds a row, and grouping on the first six selected columns
        // turns those rows into one row per header with num_lines counted; the result is sorted by
        // customer code.
        return "SELECT mh.id, h.series_name, h.date_order, c.code AS customers_code, c.name AS customers_name, h.dealers_name, COUNT(*) AS num_lines " + multiOrderHeadersFromClause(bundle, true) + "GROUP BY 1, 2, 3, 4, 5, 6 ORDER BY c.code";
    }

    public static String getMultiOrderLinesSQL(Bundle bundle) {
        // Lists the lines of every multiorder header that belongs to the given order, with the
        // product code and name.
        return "SELECT l.id, l.products_id, p.code, p.name, l.sizes_id, l.colours_id, l.units, l.total " + multiOrderLinesFromClause(bundle);
    }

    public static String getOrderCustomersCountSQL(Bundle bundle) {
        // orderCustomersFromClause has no GROUP BY, so COUNT(*) counts the multiorder customers of
        // the order.
        return "SELECT COUNT(*) " + orderCustomersFromClause(bundle);
    }

    public static String getOrderCustomersSQL(Bundle bundle) {
        // units_per_box and price come from joins keyed on the bundle's boxId, rateId and
        // productId, so they are the same for every customer row.
        return "SELECT h.id AS multiorder_id, h.dealers_id, c.id, c.code, c.name, l.products_id, l.sizes_id, l.colours_id, l.units, l.total, bu.units AS units_per_box, rp.price " + orderCustomersFromClause(bundle);
    }

    public static String getOrderDealersCountSQL(Bundle bundle) {
        // COUNT(*) counts the listed dealers, while COUNT(h.date_order) skips the null values of
        // the left join and so counts only dealers that have an open order for the customer.
        return "SELECT COUNT(*), COUNT(h.date_order) " + orderDealersFromClause(bundle);
    }

    public static String getOrderDealersSQL(Bundle bundle) {
        // relation is 1 when a customers_dealers link exists for the customer and 0 when the
        // dealer is listed only because it allows all customers.
        return "SELECT d.id, d.name, d.allow_all_customers, h.id AS orders_id, h.date_order, h.grandtotal, CASE WHEN cd.id > 0 THEN 1 ELSE 0 END AS relation " + orderDealersFromClause(bundle);
    }

    public static String getOrderDealersTotalCountSQL(Bundle bundle) {
        // SUM skips nulls, so this totals grandtotal over the dealers' open orders only; with no
        // open order at all the result is NULL rather than 0.
        return "SELECT SUM(h.grandtotal) " + orderDealersFromClause(bundle);
    }

    public static String getOrderHeadersCountSQL(Bundle bundle) {
        // ordersFromClause has no GROUP BY, so COUNT(*) counts order headers directly.
        return "SELECT COUNT(*) " + ordersFromClause(bundle, true, false);
    }

    public static String getOrderHeadersSQL(Bundle bundle) {
        // h.id is selected twice, once as _id, which gives the row set an _id column alongside id.
        return "SELECT h.id AS _id, h.id, h.dealers_id, h.code, h.date_order, c.code AS customers_code, cc.city, h.series_name, h.dealers_name, h.customers_name, h.date_sent_dealer, h.date_sent_customer, h.subtotal_discount, h.grandtotal, h.multiorder, l.name AS label_name, l.color AS label_color " + ordersFromClause(bundle, true, true);
    }

    public static String getOrderLabelsCountSQL(Bundle bundle) {
        // Counts labels for the orders_header table, using the same search as the list query.
        return "SELECT COUNT(*) " + labelsFromClause(bundle);
    }

    public static String getOrderLabelsSQL(Bundle bundle) {
        // labelsFromClause always filters on tablename 'orders_header', so only order labels are
        // returned.
        return "SELECT id, code, name, color " + labelsFromClause(bundle);
    }

    public static ArrayList<OrderFieldSortEntry> getOrderLineFields() {
        // Builds the fixed list of sort choices for order lines. Each entry joins a group caption
        // and a field caption for display, and carries the column expression to sort by.
        ArrayList<OrderFieldSortEntry> entries = new ArrayList<>();

        // String resources are read from the application context, so the captions follow the app's
        // current locale.
        final Context context = AppGlobal.getAppContext();

        // The ids run from 1 to 14 in display order, and the third argument uses the aliases ol,
        // p, c and s, so whatever query sorts by these values must define those aliases.
        entries.add(new OrderFieldSortEntry(1, context.getString(R.string.lines)+": "+context.getString(R.string.introductory_order), "ol.date_created"));
        entries.add(new OrderFieldSortEntry(2, context.getString(R.string.lines)+": "+context.getString(R.string.price), "ol.price"));
        entries.add(new OrderFieldSortEntry(3, context.getString(R.string.lines)+": "+context.getString(R.string.units), "ol.units"));
        entries.add(new OrderFieldSortEntry(4, context.getString(R.string.lines)+": "+context.getString(R.string.total), "ol.total"));
        entries.add(new OrderFieldSortEntry(5, context.getString(R.string.product)+": "+context.getString(R.string.code), "ol.product_code"));
        entries.add(new OrderFieldSortEntry(6, context.getString(R.string.product)+": "+context.getString(R.string.name), "ol.name"));
        entries.add(new OrderFieldSortEntry(7, context.getString(R.string.product)+": "+context.getString(R.string.stock), "p.stock"));
        entries.add(new OrderFieldSortEntry(8, context.getString(R.string.product)+": "+context.getString(R.string.location), "p.location"));
        entries.add(new OrderFieldSortEntry(9, context.getString(R.string.category)+": "+context.getString(R.string.code), "c.code"));
        entries.add(new OrderFieldSortEntry(10, context.getString(R.string.category)+": "+context.getString(R.string.name), "c.name"));
        entries.add(new OrderFieldSortEntry(11, context.getString(R.string.category)+": "+context.getString(R.string.vieworder), "c.vieworder"));
        entries.add(new OrderFieldSortEntry(12, context.getString(R.string.subcategory)+": "+context.getString(R.string.code), "s.code"));
        entries.add(new OrderFieldSortEntry(13, context.getString(R.string.subcategory)+": "+context.getString(R.string.name), "s.name"));
        entries.add(new OrderFieldSortEntry(14, context.getString(R.string.subcategory)+": "+context.getString(R.string.vieworder), "s.vieworder"));

        return entries;
    }

    public static String getOrderLinesCountSQL(Bundle bundle) {
        // numunits2 adds up the number of boxes per line, units divided by units per box; for
        // example 24 units in boxes of 6 count as 4.
        return "SELECT COUNT(*) AS numreg, SUM(l.units) AS numunits, SUM(l.units / bu.units) AS numunits2 " + orderLinesFromClause(bundle, false);
    }

    public static String getOrderLinesSQL(Bundle bundle) {
        // fromCatalogue becomes a constant 1 or 0 column on every row, so the consumer can tell
        // where the list was opened from without another query.
        boolean fromCatalogue = bundle != null ? bundle.getBoolean("fromCatalogue", false) : false;
        return "SELECT l.id AS _id, l.id, l.dealers_id, " +
                "l.products_id, l.product_code, l.name, l.description, " +
                "sc.id AS products_sizes_colours_id, s.name AS sizeName, s.color_code AS sizeColor, " +
                "c.name AS colourName, c.color_code AS colourColor, " +
                "l.units, l.units / bu.units AS boxes, l.price, l.pricemod, l.discount1, l.discount2, l.subtotal, l.total, p.status, " +
                (fromCatalogue ? "1" : "0") + " AS fromCatalogue " +
                orderLinesFromClause(bundle, true);
    }

    public static String getOrdersSummarySQL(Bundle bundle) {
        // The CASE keeps statuses 0, 1 and 999 and folds every other status into 2. For example 3
        // and 5 both count under 2, and GROUP BY 1 groups by that computed first column.
        return "SELECT CASE WHEN h.status = 0 OR h.status = 1 OR h.status = 999 THEN h.status ELSE 2 END AS status, COUNT(*) AS numreg, SUM(h.grandtotal) AS grandtotal " + ordersFromClause(bundle, false, false) + "GROUP BY 1";
    }

    public static String getPaymentmodesCountSQL(Bundle bundle) {
        return "SELECT COUNT(*) " + paymentmodesFromClause(bundle);
    }

    public static String getPaymentmodesSQL(Bundle bundle) {
        // Lists payment modes; see paymentmodesFromClause for the customer restriction.
        return "SELECT p.id, p.dealers_id, p.code, p.name, p.discount_early_payment, p.isdefault " + paymentmodesFromClause(bundle);
    }

    public static String getProductBarcodesCountSQL(Bundle bundle) {
        return "SELECT COUNT(*) " + productBarcodesFromClause(bundle, false);
    }

    public static String getProductBarcodesSQL(Bundle bundle) {
        // Lists a product's barcodes together with the name of the box each one is tied to.
        return "SELECT bar.id, bar.barcode, bar.isdefault, b.name AS boxName " + productBarcodesFromClause(bundle, true);
    }

    public static String getProductBoxesSQL(Bundle bundle) {
        // bu is joined only when the bundle has a nonzero productId, since boxesFromClause then
        // starts from boxes_units, so this query needs that key to resolve bu.units.
        return "SELECT b.id, b.name, bu.units, b.dealers_id " + boxesFromClause(bundle, true);
    }

    public static String getProductRatesSQL(Bundle bundle) {
        // The bundle is read without a null check here, so it must not be null. showPrice,
        // zeroPrice and incrementPrice become constant columns on each rate row, and rp.price
        // needs a nonzero productId so the base table is rates_prices.
        return "SELECT r.id, r.name, rp.price, " +
                ((bundle.getBoolean("showPrice", true)) ? "1 AS showPrice, " : "0 AS showPrice, ") +
                ((bundle.getBoolean("zeroPrice", false)) ? "1 AS zeroPrice, " : "0 AS zeroPrice, ") +
                bundle.getInt("incrementPrice", 0) + " AS incrementPrice, r.dealers_id " + ratesFromClause(bundle, true);
    }

    public static String getProductsCountSQL(Bundle bundle) {
        // In catalogue mode the whole statement, including its SELECT, comes from
        // productCataloguesFromClause, so no prefix is added here.
        boolean fromCatalogue = bundle != null ? bundle.getBoolean("fromCatalogue", false) : false;
        if (fromCatalogue)
            return productCataloguesFromClause(bundle, true);
        else
            return "SELECT COUNT(DISTINCT p.id) " + productsFromClause(bundle, true, false, true);
    }

    public static String getProductsSQL(Bundle bundle) {
        boolean fromCatalogue = bundle != null ? bundle.getBoolean("fromCatalogue", false) : false;
        if (fromCatalogue) {
            return productCataloguesFromClause(bundle, false);
        } else {
            if (AppUtils.settings.searchAllBarcodes) {
                // With searchAllBarcodes one row per barcode reaches the GROUP BY p.id added by
                // productsFromClause, and GROUP_CONCAT joins those barcodes with newlines into a
                // single barcodes column.
                return "SELECT p.*, GROUP_CONCAT(bc.barcode, '\n') AS barcodes, c.name AS categoryName, s.name AS subcategoryName, col.name AS collectionName, b.name AS brandName, t.name AS taxName " + productsFromClause(bundle, true, true, false);
            } else {
                // Here at most the default barcode is joined, so the single bc.barcode value is
                // used as barcodes with no grouping.
                return "SELECT p.*, bc.barcode AS barcodes, c.name AS categoryName, s.name AS subcategoryName, col.name AS collectionName, b.name AS brandName, t.name AS taxName " + productsFromClause(bundle, true, true, false);
            }
        }
    }

    public static String getProductsSummarySQL(Bundle bundle) {
        // The subquery keeps every status because activeFilter is false, and the outer GROUP BY
        // gives one count per product status.
        return "SELECT status, COUNT(id) AS numreg FROM ("
                + "SELECT p.id, p.status "
                + productsFromClause(bundle, false, false, false)
                + ") GROUP BY status";
    }

    public static String getRatesCountSQL(Bundle bundle) {
        return "SELECT COUNT(*) " + ratesFromClause(bundle, false);
    }

    public static String getRatesSQL(Bundle bundle) {
        // Lists rates; ordering true gives the caller's orderBy or sorts by rate name.
        return "SELECT r.id, r.code, r.name, r.dealers_id, r.boxes_id, r.isdefault " + ratesFromClause(bundle, true);
    }

    /**
     * Returns the sort choices for one report id, using the same ids as reportEntries. An unknown
     * id returns an empty list.
     */
    public static ArrayList<OrderFieldSortEntry> getReportSortFields(int id) {
        ArrayList<OrderFieldSortEntry> sortFields = new ArrayList<OrderFieldSortEntry>();

        final Context ctx = AppGlobal.getAppContext();

        switch (id) {
            case 0: // REPORT_ID_CUSTOMERS_BASIC
            case 1: // REPORT_ID_CUSTOMERS_CONTACTS
                sortFields.add(new OrderFieldSortEntry(1, ctx.getString(R.string.code), "c.code"));
                sortFields.add(new OrderFieldSortEntry(2, ctx.getString(R.string.name), "c.name"));
                sortFields.add(new OrderFieldSortEntry(3, ctx.getString(R.string.city), "cc.city"));
                sortFields.add(new OrderFieldSortEntry(4, ctx.getString(R.string.address_state), "cc.state"));
                break;

            case 2: // REPORT_ID_CUSTOMERS_DEALERS
                sortFields.add(new OrderFieldSortEntry(1, ctx.getString(R.string.customer)+": "+ctx.getString(R.string.code), "c.code"));
                sortFields.add(new OrderFieldSortEntry(2, ctx.getString(R.string.customer)+": "+ctx.getString(R.string.name), "c.name"));
                sortFields.add(new OrderFieldSortEntry(3, ctx.getString(R.string.dealer)+": "+ctx.getString(R.string.code), "d.code"));
                sortFields.add(new OrderFieldSortEntry(4, ctx.getString(R.string.dealer)+": "+ctx.getString(R.string.name), "d.name"));
                sortFields.add(new OrderFieldSortEntry(5, ctx.getString(R.string.dealer)+": "+ctx.getString(R.string.address_state), "dc.state"));
                sortFields.add(new OrderFieldSortEntry(6, ctx.getString(R.string.dealer)+": "+ctx.getString(R.string.city), "dc.city"));
                break;

            case 3: // REPORT_ID_CUSTOMERS_CONSUMPTION
            case 12: // Products consumption
                sortFields.add(new OrderFieldSortEntry(1, ctx.getString(R.string.customer)+": "+ctx.getString(R.string.code), "c.code"));
                sortFields.add(new OrderFieldSortEntry(2, ctx.getString(R.string.customer)+": "+ctx.getString(R.string.name), "c.name"));
                sortFields.add(new OrderFieldSortEntry(3, ctx.getString(R.string.dealer)+": "+ctx.getString(R.string.code), "d.code"));
                sortFields.add(new OrderFieldSortEntry(4, ctx.getString(R.string.dealer)+": "+ctx.getString(R.string.name), "d.name"));
                sortFields.add(new OrderFieldSortEntry(5, ctx.getString(R.string.product)+": "+ctx.getString(R.string.code), "l.product_code"));
                sortFields.add(new OrderFieldSortEntry(6, ctx.getString(R.string.product)+": "+ctx.getString(R.string.name), "l.name"));
                // Unlike the other entries, this value is a column position rather than a column
                // name.
                sortFields.add(new OrderFieldSortEntry(7, ctx.getString(R.string.product)+": "+ctx.getString(R.string.units), "5"));
                break;

            case 4: // REPORT_ID_DEALERS_BASIC
            case 5: // REPORT_ID_DEALERS_CONTACTS
                sortFields.add(new OrderFieldSortEntry(1, ctx.getString(R.string.code), "c.code"));
                sortFields.add(new OrderFieldSortEntry(2, ctx.getString(R.string.name), "c.name"));
                sortFields.add(new OrderFieldSortEntry(3, ctx.getString(R.string.address_state), "cc.state"));
                sortFields.add(new OrderFieldSortEntry(4, ctx.getString(R.string.city), "cc.city"));
                break;

            case 6: // REPORT_ID_DEALERS_CUSTOMERS
                sortFields.add(new OrderFieldSortEntry(1, ctx.getString(R.string.customer)+": "+ctx.getString(R.string.code), "c.code"));
                sortFields.add(new OrderFieldSortEntry(2, ctx.getString(R.string.customer)+": "+ctx.getString(R.string.name), "c.name"));
                sortFields.add(new OrderFieldSortEntry(3, ctx.getString(R.string.dealer)+": "+ctx.getString(R.string.code), "d.code"));
                sortFields.add(new OrderFieldSortEntry(4, ctx.getString(R.string.dealer)+": "+ctx.getString(R.string.name), "d.name"));
                sortFields.add(new OrderFieldSortEntry(5, ctx.getString(R.string.dealer)+": "+ctx.getString(R.string.address_state), "cc.state"));
                sortFields.add(new OrderFieldSortEntry(6, ctx.getString(R.string.dealer)+": "+ctx.getString(R.string.city), "cc.city"));
                break;

            case 7: // REPORT_ID_DEALERS_CATEGORIES
            case 8: // REPORT_ID_DEALERS_BRANDS
            case 9: // REPORT_ID_DEALERS_COLLECTIONS
            case 10: // REPORT_ID_PRODUCTS_BASIC
            case 11: // REPORT_ID_PRODUCTS_IMAGE
                sortFields.add(new OrderFieldSortEntry(1, ctx.getString(R.string.code), "c.code"));
                sortFields.add(new OrderFieldSortEntry(2, ctx.getString(R.string.name), "c.name"));
                break;

            case 13: // REPORT_ID_ORDERS_BASIC
                sortFields.add(new OrderFieldSortEntry(1, ctx.getString(R.string.order_date), "h.date_order"));
                sortFields.add(new OrderFieldSortEntry(2, ctx.getString(R.string.customer)+": "+ctx.getString(R.string.name), "h.customers_name"));
                sortFields.add(new OrderFieldSortEntry(3, ctx.getString(R.string.dealer)+": "+ctx.getString(R.string.name), "h.dealers_name"));
                break;
        }

        return sortFields;
    }

    public static String getSeriesCountSQL(Bundle bundle) {
        // seriesFromClause applies only a search, so with no search text this counts every series.
        return "SELECT COUNT(*) " + seriesFromClause(bundle);
    }

    public static String getSeriesSQL(Bundle bundle) {
        // deposit is selected only for series, alongside the usual id, code and name.
        return "SELECT id, code, name, deposit " + seriesFromClause(bundle);
    }

    public static String getShippingsCountSQL(Bundle bundle) {
        return "SELECT COUNT(*) " + shippingsFromClause(bundle);
    }

    public static String getShippingsSQL(Bundle bundle) {
        // Shipping rows carry their cost and freeamount columns, and can be restricted by dealerId
        // in shippingsFromClause.
        return "SELECT id, dealers_id, code, name, type, cost, freeamount, isdefault " + shippingsFromClause(bundle);
    }

    public static String getSubcategoriesCountSQL(Bundle bundle) {
        return "SELECT COUNT(*) " + subcategoriesFromClause(bundle);
    }

    public static String getSubcategoriesSQL(Bundle bundle) {
        // Subcategories can be narrowed by dealer, by category and to those used by the dealer's
        // products.
        return "SELECT id, dealers_id, code, name, status " + subcategoriesFromClause(bundle);
    }

    public static String getZonesCountSQL(Bundle bundle) {
        // zonesFromClause has no id filters, only the search.
        return "SELECT COUNT(*) " + zonesFromClause(bundle);
    }

    public static String getZonesSQL(Bundle bundle) {
        return "SELECT id, code, name " + zonesFromClause(bundle);
    }

    /**
     * SQL FROM clauses
     */

    private static String multiOrderHeadersFromClause(Bundle bundle, boolean lines) {
        // Builds the tail for multiorder headers of one order. The WHERE is always written, so a
        // missing orderId gives a query for order 0.
        StringBuilder sqlWhere = new StringBuilder();
        ArrayList<String> tokens = new ArrayList<String>();

        // Initialize bundle-related variables
        long orderId = 0;

        if (bundle != null) {
            // getLong without a default gives 0 when the key is missing, so there is no separate
            // "no order" case.
            orderId = bundle.getLong("orderId");
        }

        // Prepare SQL conditions
        sqlWhere.append("WHERE mh.orders_header_id = ").append(orderId).append(" ");

        // The lines flag adds the multiorders_line join only for the grouped list, so the count
        // stays one row per header.
        return "FROM multiorders_header mh" +
                " LEFT JOIN orders_header h ON h.id = mh.orders_header_id" +
                " LEFT JOIN customers c ON c.id = mh.customers_id " +
                (lines ? "LEFT JOIN multiorders_line ml ON ml.multiorders_header_id = mh.id " : "") +
                sqlWhere;
    }

    private static String multiOrderLinesFromClause(Bundle bundle) {
        // Builds the tail for the lines of all multiorder headers belonging to one order. Here h
        // means multiorders_header and c means colours, unlike in the other helpers.
        StringBuilder sqlWhere = new StringBuilder();

        // Initialize bundle-related variables
        long orderId = 0;

        if (bundle != null) {
            orderId = bundle.getLong("orderId", 0);
        }

        // Prepare SQL conditions
        sqlWhere.append("WHERE l.products_id != 0 AND h.orders_header_id = ").append(orderId).append(" ");

        // Lines with zero units are dropped unless the orderEmptyLines setting allows them;
        // products_id != 0 is always required.
        if (!AppUtils.settings.orderEmptyLines) {
            sqlWhere.append("AND l.units != 0 ");
        }

        // The fixed sort is by colour name, through the colours alias c.
        String sqlFrom = "FROM multiorders_header h" +
                " LEFT JOIN multiorders_line l ON l.multiorders_header_id = h.id" +
                " LEFT JOIN products p ON p.id = l.products_id" +
                " LEFT JOIN sizes s ON s.id = l.sizes_id" +
                " LEFT JOIN colours c ON c.id = l.colours_id" +
                " LEFT JOIN products_sizes_colours sc ON sc.products_id = l.products_id AND sc.sizes_id = l.sizes_id AND sc.colours_id = l.colours_id " +
                sqlWhere +
                "ORDER BY c.name";

        return sqlFrom;
    }

    private static String orderLinesFromClause(Bundle bundle, boolean ordering) {
        // Builds the tail for the lines of one order. The order id condition is always written,
        // and the default sort shows the most recently numbered line first.
        StringBuilder sqlWhere = new StringBuilder();

        // Initialize bundle-related variables
        String order = "";
        long orderId = 0;

        if (bundle != null) {
            orderId = bundle.getLong("orderId", 0);
            order = bundle.getString("orderBy", "");
        }

        // Prepare SQL conditions
        sqlWhere.append("WHERE l.products_id != 0 AND l.orders_header_id = ").append(orderId).append(" ");

        if (!AppUtils.settings.orderEmptyLines) {
            sqlWhere.append("AND l.units != 0 ");
        }

        // Sort clause
        if (ordering) {
            if (TextUtils.isEmpty(order)) {
                // Line numbers are sorted descending by default, so the highest l.line comes
                // first.
                order = "ORDER BY l.line DESC";
            }
        } else {
            order = "";
        }

        // The boxes_units row is chosen by the line's own boxes_units_id, which gives the units
        // per box used in the box counts of getOrderLinesSQL and getOrderLinesCountSQL.
        String sqlFrom = "FROM orders_line l" +
                " LEFT JOIN products p ON p.id = l.products_id" +
                " LEFT JOIN boxes_units bu ON bu.id = l.boxes_units_id" +
                " LEFT JOIN sizes s ON s.id = l.sizes_id" +
                " LEFT JOIN colours c ON c.id = l.colours_id" +
                " LEFT JOIN products_sizes_colours sc ON sc.products_id = l.products_id AND sc.sizes_id = l.sizes_id AND sc.colours_id = l.colours_id " +
                sqlWhere +
                order;

        return sqlFrom;
    }

    private static String productBarcodesFromClause(Bundle bundle, boolean ordering) {
        // Lists the barcodes of one product with their box names. A productId of 0, which is also
        // the result when the key is missing, leaves out the WHERE.
        StringBuilder sqlWhere = new StringBuilder();

        // Initialize bundle-related variables
        String order = "";

        long productId = 0;

        if (bundle != null) {
            productId = bundle.getLong("productId");
            order = bundle.getString("orderBy", "");
        }

        // Prepare SQL conditions
        if (productId != 0)
            sqlWhere.append("WHERE bar.products_id = ").append(productId).append(" ");

        // Sort clause
        if (ordering) {
            if (TextUtils.isEmpty(order)) {
                order = "ORDER BY bar.isdefault DESC, bar.barcode";
            }
        } else {
            order = "";
        }

        String sqlFrom = "FROM barcodes bar" +
                " LEFT JOIN boxes b ON b.id = bar.boxes_id " +
                sqlWhere +
                order;

        return sqlFrom;
    }

    /**
     * Builds a whole catalogue statement, SELECT included, from caller-supplied FROM and WHERE
     * fragments, adding barcode joins, search and grouping. viewType 1 reads composition rows
     * through p.product_id and p.product_code, and any other value reads products through p.id and
     * p.code. count picks a COUNT(DISTINCT p.id) select instead of the column list. The bundle is
     * dereferenced at once, so it must not be null.
     */
    private static String productCataloguesFromClause(Bundle bundle, boolean count) {
        // viewType 1 lists composition rows
        int viewType = bundle.getInt("viewType", 0);

        // Despite its name, this builder collects the full statement: first the SELECT, then the
        // caller's FROM, the barcode join, the WHERE and the trailing GROUP BY or ORDER BY.
        StringBuilder sqlWhere = new StringBuilder();
        ArrayList<String> tokens = new ArrayList<String>();

        // Initialize bundle-related variables
        String searchText = bundle.getString("searchText", "");
        // fromClause is followed directly by "LEFT JOIN barcodes", so it must end with a space and
        // define the aliases p, c and s, since c.name and s.name are selected or searched.
        String sqlFrom = bundle.getString("fromClause", "");
        // whereClause is followed by conditions starting with "AND ", so it must already hold the
        // WHERE keyword and at least one condition, and end with a space.
        StringBuilder sqlWhere2 = new StringBuilder(bundle.getString("whereClause", ""));

        String productCode = "";
        if (viewType != 1) {
            productCode = "p.code";

            // Rows of the caller's FROM without a matching product are dropped, and all later
            // search conditions are added after this one.
            sqlWhere2.append("AND p.id IS NOT NULL ");
            if (count) {
                sqlWhere.append("SELECT COUNT(DISTINCT p.id) ");
            } else {
                if (AppUtils.settings.searchAllBarcodes) {
                    // DISTINCT p.id together with GROUP_CONCAT turns several barcode rows into one
                    // product row; the GROUP BY p.id appended below does the actual folding.
                    sqlWhere.append("SELECT DISTINCT p.id, p.dealers_id AS dealers_id, p.code AS code, p.name AS name, p.status AS status, GROUP_CONCAT(bar2.barcode, '\n') AS barcodes, ");
                } else {
                    sqlWhere.append("SELECT DISTINCT p.id, p.dealers_id AS dealers_id, p.code AS code, p.name AS name, p.status AS status, bar2.barcode AS barcodes, ");
                }
            }
        } else {
            productCode = "p.product_code";

            sqlWhere2.append("AND p.product_id IS NOT NULL ");
            if (count) {
                sqlWhere.append("SELECT COUNT(DISTINCT p.id) ");
            } else {
                if (AppUtils.settings.searchAllBarcodes) {
                    // status is a bitwise AND of the product's status and the composition row's
                    // status, so with 0/1 values it is 1 only when both are 1; for example 1 & 0
                    // gives 0.
                    sqlWhere.append("SELECT p.product_id AS id, p.composition_id AS composition_id, p.vieworder AS vieworder, p.dealers_id AS dealers_id, p.product_code AS code, p.name AS name, p.product_status & p.status AS status, GROUP_CONCAT(bar2.barcode, '\n') AS barcodes, ");
                } else {
                    sqlWhere.append("SELECT p.product_id AS id, p.composition_id AS composition_id, p.vieworder AS vieworder, p.dealers_id AS dealers_id, p.product_code AS code, p.name AS name, p.product_status & p.status AS status, bar2.barcode AS barcodes, ");
                }
            }
        }
        // The root and subroot names end the column list for both view types, so each list string
        // above ends in ", " ready for them.
        if (!count) {
            sqlWhere.append("c.name AS root, s.name AS subroot ");
        }

        String sqlAux = "";
        if (AppUtils.settings.searchSpecialChars) {
            // productCode points at the right code column for the view type, so the same search
            // template works for products and composition rows.
            sqlAux = "(LOWER("+productCode+") LIKE '%tokenLower%'" +
                    " OR UPPER("+productCode+") LIKE '%tokenUpper%'" +
                    " OR LOWER(p.name) LIKE '%tokenLower%'" +
                    " OR UPPER(p.name) LIKE '%tokenUpper%' " +
                    (AppUtils.settings.searchInDetails ? "OR LOWER(p.details) LIKE '%tokenLower%'" +
                            " OR UPPER(p.details) LIKE '%tokenUpper%' " : "") +
                    (AppUtils.settings.searchInCategoryName ? "OR LOWER(c.name) LIKE '%tokenLower%'" +
                            " OR UPPER(c.name) LIKE '%tokenUpper%' " : "") +
                    (AppUtils.settings.searchInSubcategoryName ? "OR LOWER(s.name) LIKE '%tokenLower%'" +
                            " OR UPPER(s.name) LIKE '%tokenUpper%' " : "") +
                    (AppUtils.settings.searchInBarcode ? "OR bar2.barcode LIKE '%token%') " : ") ");

        } else {
            sqlAux = "("+productCode+" LIKE '%token%'" +
                    " OR p.name LIKE '%token%' " +
                    (AppUtils.settings.searchInDetails ? "OR p.details LIKE '%token%' " : "") +
                    (AppUtils.settings.searchInCategoryName ? "OR c.name LIKE '%token%' " : "") +
                    (AppUtils.settings.searchInSubcategoryName ? "OR s.name LIKE '%token%' " : "") +
                    (AppUtils.settings.searchInBarcode ? "OR bar2.barcode LIKE '%token%') " : ") ");
        }
        final String sqlSearch = sqlAux;

        StringTokenizer st = new StringTokenizer(searchText, " ");
        if (st.countTokens() > 0) {
            while (st.hasMoreTokens()) {
                String token = st.nextToken().replace("'", "''");
                String tokenLower = token.toLowerCase();
                String tokenUpper = token.toUpperCase();
                String tokenSearch = sqlSearch;
                tokenSearch = tokenSearch.replace("tokenLower", tokenLower).replace("tokenUpper", tokenUpper);
                tokenSearch = tokenSearch.replace("token", token);
                tokens.add(tokenSearch);
            }
        }

        // Search groups are added to the caller's WHERE, not to the SELECT builder, and each one
        // gains its own "AND ".
        for (String token : tokens)
            sqlWhere2.append("AND ").append(token);

        // The barcode join sits between the caller's FROM and the WHERE, and only its
        // default-barcode restriction differs between the two branches.
        if (AppUtils.settings.searchAllBarcodes) {
            sqlWhere.append(sqlFrom)
                    .append("LEFT JOIN barcodes bar2 ON bar2.products_id = p.id ")
                    .append(sqlWhere2);
        } else {
            sqlWhere.append(sqlFrom)
                    .append("LEFT JOIN barcodes bar2 ON bar2.products_id = p.id AND bar2.isdefault = 1 ")
                    .append(sqlWhere2);
        }

        // Grouping by p.id is needed only where GROUP_CONCAT collects several barcodes; without
        // searchAllBarcodes, at most the default barcode joins and plain ordering is used.
        if (viewType != 1) {
            if (count) {
                sqlWhere.append("ORDER BY p.name");
            } else {
                if (AppUtils.settings.searchAllBarcodes) {
                    sqlWhere.append("GROUP BY p.id ORDER BY p.name");
                } else {
                    sqlWhere.append("ORDER BY p.name");
                }
            }
        } else {
            if (count) {
                sqlWhere.append("ORDER BY p.name, p.vieworder");
            } else {
                // Composition rows are grouped by composition and product, so a product listed in
                // two compositions stays as two rows, sorted by name and then view order.
                sqlWhere.append("GROUP BY p.composition_id, p.product_id ORDER BY p.name, p.vieworder");
            }
        }

        return sqlWhere.toString();
    }

    /**
     * Builds the series tail from a search alone; the result is always sorted by name.
     */
    private static String seriesFromClause(Bundle bundle) {
        StringBuilder sqlWhere = new StringBuilder();
        ArrayList<String> tokens = new ArrayList<String>();

        // Initialize bundle-related variables
        String searchText = bundle != null ? bundle.getString("searchText", "") : "";

        StringTokenizer st = new StringTokenizer(searchText, " ");
        if (st.countTokens() > 0) {
            while (st.hasMoreTokens()) {
                String token = st.nextToken().replace("'", "''");
                String tokenLower = token.toLowerCase();
                String tokenUpper = token.toUpperCase();
                String tokenSearch =
                        "(LOWER(code) LIKE '%tokenLower%'" +
                                " OR UPPER(code) LIKE '%tokenUpper%'" +
                                " OR LOWER(name) LIKE '%tokenLower%'" +
                                " OR UPPER(name) LIKE '%tokenUpper%') ";
                // This template has only the two case-changed placeholders, so no bare-token
                // replacement follows.
                tokenSearch = tokenSearch.replace("tokenLower", tokenLower).replace("tokenUpper", tokenUpper);
                tokens.add(tokenSearch);
            }
        }

        for (String token : tokens)
            sqlWhere.append("AND ").append(token);

        if (sqlWhere.length() > 0)
            sqlWhere.delete(0, 4).insert(0, "WHERE ");

        // With no search text the builder stays empty, giving "FROM series ORDER BY name".
        return "FROM series " + sqlWhere + "ORDER BY name";
    }

    private static String shippingsFromClause(Bundle bundle) {
        // Builds the shipping tail, which can be restricted to one dealer and searched by code and
        // name.
        StringBuilder sqlWhere = new StringBuilder();
        ArrayList<String> tokens = new ArrayList<String>();

        // Initialize bundle-related variables
        String searchText = "";

        long dealerId = 0;

        if (bundle != null) {
            dealerId = bundle.getLong("dealerId", 0);
            searchText = bundle.getString("searchText", "");
        }

        // Prepare SQL conditions
        if (dealerId != 0)
            sqlWhere.append("AND dealers_id = ").append(dealerId).append(" ");

        StringTokenizer st = new StringTokenizer(searchText, " ");
        if (st.countTokens() > 0) {
            while (st.hasMoreTokens()) {
                String token = st.nextToken().replace("'", "''");
                String tokenLower = token.toLowerCase();
                String tokenUpper = token.toUpperCase();
                String tokenSearch =
                        "(LOWER(code) LIKE '%tokenLower%'" +
                                " OR UPPER(code) LIKE '%tokenUpper%'" +
                                " OR LOWER(name) LIKE '%tokenLower%'" +
                                " OR UPPER(name) LIKE '%tokenUpper%') ";
                tokenSearch = tokenSearch.replace("tokenLower", tokenLower).replace("tokenUpper", tokenUpper);
                tokens.add(tokenSearch);
            }
        }

        for (String token : tokens)
            sqlWhere.append("AND ").append(token);

        if (sqlWhere.length() > 0)
            sqlWhere.delete(0, 4).insert(0, "WHERE ");

        return "FROM shippings " + sqlWhere + "ORDER BY name";

    }

    private static String subcategoriesFromClause(Bundle bundle) {
        // Builds the subcategory tail, which can be restricted by dealer and category, limited to
        // subcategories the dealer's products use, and searched by code and name.
        StringBuilder sqlWhere = new StringBuilder();
        ArrayList<String> tokens = new ArrayList<String>();

        // Initialize bundle-related variables
        String searchText = "";

        long dealerId = 0;
        long categoryId = 0;
        boolean filterEmpty = false;

        if (bundle != null) {
            dealerId = bundle.getLong("dealerId", 0);
            categoryId = bundle.getLong("categoryId", 0);
            searchText = bundle.getString("searchText", "");
            filterEmpty = bundle.getBoolean("filterEmpty", false);
        }

        // Prepare SQL conditions
        if (dealerId != 0)
            sqlWhere.append("AND dealers_id = ").append(dealerId).append(" ");
        if (categoryId != 0)
            sqlWhere.append("AND categories_id = ").append(categoryId).append(" ");

        // filterEmpty keeps only subcategories that appear on at least one product of the dealer;
        // the dealerId is used even when it is 0, giving "dealers_id = 0".
        if (filterEmpty) {
            sqlWhere.append("AND id IN (SELECT DISTINCT subcategories_id FROM products WHERE dealers_id = ");
            sqlWhere.append(dealerId).append(") ");
        }

        StringTokenizer st = new StringTokenizer(searchText, " ");
        if (st.countTokens() > 0) {
            while (st.hasMoreTokens()) {
                String token = st.nextToken().replace("'", "''");
                String tokenLower = token.toLowerCase();
                String tokenUpper = token.toUpperCase();
                String tokenSearch =
                        "(LOWER(code) LIKE '%tokenLower%'" +
                                " OR UPPER(code) LIKE '%tokenUpper%'" +
                                " OR LOWER(name) LIKE '%tokenLower%'" +
                                " OR UPPER(name) LIKE '%tokenUpper%') ";
                tokenSearch = tokenSearch.replace("tokenLower", tokenLower).replace("tokenUpper", tokenUpper);
                tokens.add(tokenSearch);
            }
        }

        for (String token : tokens)
            sqlWhere.append("AND ").append(token);

        if (sqlWhere.length() > 0)
            sqlWhere.delete(0, 4).insert(0, "WHERE ");

        return "FROM subcategories " + sqlWhere + "ORDER BY name";

    }

    private static String zonesFromClause(Bundle bundle) {
        // Builds the zone tail from a search alone; there are no id filters.
        StringBuilder sqlWhere = new StringBuilder();
        ArrayList<String> tokens = new ArrayList<String>();

        // Initialize bundle-related variables
        String searchText = bundle != null ? bundle.getString("searchText", "") : "";

        StringTokenizer st = new StringTokenizer(searchText, " ");
        if (st.countTokens() > 0) {
            while (st.hasMoreTokens()) {
                String token = st.nextToken().replace("'", "''");
                String tokenLower = token.toLowerCase();
                String tokenUpper = token.toUpperCase();
                String tokenSearch =
                        "(LOWER(code) LIKE '%tokenLower%'" +
                        " OR UPPER(code) LIKE '%tokenUpper%'" +
                        " OR LOWER(name) LIKE '%tokenLower%'" +
                        " OR UPPER(name) LIKE '%tokenUpper%') ";
                tokenSearch = tokenSearch.replace("tokenLower", tokenLower).replace("tokenUpper", tokenUpper);
                tokens.add(tokenSearch);
            }
        }

        for (String token : tokens)
            sqlWhere.append("AND ").append(token);

        if (sqlWhere.length() > 0)
            sqlWhere.delete(0, 4).insert(0, "WHERE ");

        return "FROM zones " + sqlWhere + "ORDER BY name";
    }

    private static String orderCustomersFromClause(Bundle bundle) {
        // Builds the tail listing every customer of a multiorder header. The product, box and rate
        // values are placed in JOIN conditions, not in the WHERE clause.
        StringBuilder sqlWhere = new StringBuilder();

        // Initialize bundle-related variables
        long orderId = 0;
        long productId = 0;
        long boxId = 0;
        long rateId = 0;

        if (bundle != null) {
            orderId = bundle.getLong("orderId", 0);
            productId = bundle.getLong("productId", 0);
            boxId = bundle.getLong("boxId", 0);
            rateId = bundle.getLong("rateId", 0);
        }

        // Prepare SQL conditions
        if (orderId != 0) {
            sqlWhere.append("WHERE h.orders_header_id = ").append(orderId).append(" ");
        }

        // Keeping the product id in the ON conditions of these LEFT JOINs means a customer with no
        // line for the product is still listed, with null units and total, while the INNER JOIN
        // drops headers whose customer is missing.
        return "FROM multiorders_header h" +
                " INNER JOIN customers c ON c.id = h.customers_id" +
                " LEFT JOIN boxes_units bu ON bu.boxes_id = " + boxId + " AND bu.products_id = " + productId +
                " LEFT JOIN rates_prices rp ON rp.rates_id = " + rateId + " AND rp.products_id = " + productId +
                " LEFT JOIN multiorders_line l ON l.multiorders_header_id = h.id AND l.products_id = " + productId + " " +
                sqlWhere +
                "ORDER BY c.name";
    }

    private static String countriesFromClause(Bundle bundle) {
        // Builds the country tail from a search alone, sorted by name.
        StringBuilder sqlWhere = new StringBuilder();
        ArrayList<String> tokens = new ArrayList<String>();

        // Initialize bundle-related variables
        String searchText = bundle != null ? bundle.getString("searchText", "") : "";

        StringTokenizer st = new StringTokenizer(searchText, " ");
        if (st.countTokens() > 0) {
            while (st.hasMoreTokens()) {
                String token = st.nextToken().replace("'", "''");
                String tokenLower = token.toLowerCase();
                String tokenUpper = token.toUpperCase();
                String tokenSearch =
                        "(LOWER(code) LIKE '%tokenLower%'" +
                                " OR UPPER(code) LIKE '%tokenUpper%'" +
                                " OR LOWER(name) LIKE '%tokenLower%'" +
                                " OR UPPER(name) LIKE '%tokenUpper%') ";
                tokenSearch = tokenSearch.replace("tokenLower", tokenLower).replace("tokenUpper", tokenUpper);
                tokens.add(tokenSearch);
            }
        }

        for (String token : tokens)
            sqlWhere.append("AND ").append(token);

        if (sqlWhere.length() > 0)
            sqlWhere.delete(0, 4).insert(0, "WHERE ");

        return "FROM countries " + sqlWhere + "ORDER BY name";
    }

    private static String discountsFromClause(Bundle bundle) {
        // Builds the discount tail, which can be restricted to one dealer and searched by code and
        // name.
        StringBuilder sqlWhere = new StringBuilder();
        ArrayList<String> tokens = new ArrayList<String>();

        // Initialize bundle-related variables
        String searchText = "";

        long dealerId = 0;

        if (bundle != null) {
            dealerId = bundle.getLong("dealerId", 0);
            searchText = bundle.getString("searchText", "");
        }

        // Prepare SQL conditions
        if (dealerId != 0)
            sqlWhere.append("AND dealers_id = ").append(dealerId).append(" ");

        StringTokenizer st = new StringTokenizer(searchText, " ");
        if (st.countTokens() > 0) {
            while (st.hasMoreTokens()) {
                String token = st.nextToken().replace("'", "''");
                String tokenLower = token.toLowerCase();
                String tokenUpper = token.toUpperCase();
                String tokenSearch =
                        "(LOWER(code) LIKE '%tokenLower%'" +
                                " OR UPPER(code) LIKE '%tokenUpper%'" +
                                " OR LOWER(name) LIKE '%tokenLower%'" +
                                " OR UPPER(name) LIKE '%tokenUpper%') ";
                tokenSearch = tokenSearch.replace("tokenLower", tokenLower).replace("tokenUpper", tokenUpper);
                tokens.add(tokenSearch);
            }
        }

        for (String token : tokens)
            sqlWhere.append("AND ").append(token);

        if (sqlWhere.length() > 0)
            sqlWhere.delete(0, 4).insert(0, "WHERE ");

        return "FROM discounts_header " + sqlWhere + "ORDER BY name";
    }

    private static String favoritesFromClause(Bundle bundle) {
        // A null bundle or a missing key gives dealer 0, and the query then matches products whose
        // dealers_id is 0.
        long dealerId = bundle != null ? bundle.getLong("dealerId", 0) : 0;

        return "FROM products p" +
                " LEFT JOIN categories c ON c.id = p.categories_id" +
                " LEFT JOIN subcategories s ON s.id = p.subcategories_id" +
                " WHERE p.dealers_id = " + dealerId + " AND p.is_favorite = 1" +
                " ORDER BY p.name";
    }

    private static String invoiceChargesFromClause(Bundle bundle, boolean ordering) {
        // Builds the charge tail for one invoice; the invoice condition is always written, and by
        // default the newest charge line comes first.
        StringBuilder sqlWhere = new StringBuilder();

        // Initialize bundle-related variables
        String order = "";
        long invoiceId = 0;

        if (bundle != null) {
            invoiceId = bundle.getLong("invoiceId", 0);
            order = bundle.getString("orderBy", "");
        }

        // Prepare SQL conditions
        sqlWhere.append("WHERE ic.invoices_header_id = ").append(invoiceId).append(" ");

        // Sort clause
        if (ordering) {
            if (TextUtils.isEmpty(order)) {
                order = "ORDER BY ic.line DESC";
            }
        } else {
            order = "";
        }

        // The explicit space before sqlWhere separates it from the joined table alias, since the
        // WHERE text starts directly with its keyword.
        return "FROM invoices_charge ic" +
                " LEFT JOIN invoices_header h ON h.id = ic.invoices_header_id" +
                " " + sqlWhere + order;
    }

    private static String labelsFromClause(Bundle bundle) {
        // Builds the label tail, always restricted to the orders_header table and searched by code
        // and name.
        StringBuilder sqlWhere = new StringBuilder();
        ArrayList<String> tokens = new ArrayList<String>();

        // Prepare SQL conditions
        sqlWhere.append("WHERE tablename = 'orders_header' ");

        // Initialize bundle-related variables
        String searchText = bundle != null ? bundle.getString("searchText", "") : "";

        StringTokenizer st = new StringTokenizer(searchText, " ");
        if (st.countTokens() > 0) {
            while (st.hasMoreTokens()) {
                String token = st.nextToken().replace("'", "''");
                String tokenLower = token.toLowerCase();
                String tokenUpper = token.toUpperCase();
                String tokenSearch =
                        "(LOWER(code) LIKE '%tokenLower%'" +
                                " OR UPPER(code) LIKE '%tokenUpper%'" +
                                " OR LOWER(name) LIKE '%tokenLower%'" +
                                " OR UPPER(name) LIKE '%tokenUpper%') ";
                tokenSearch = tokenSearch.replace("tokenLower", tokenLower).replace("tokenUpper", tokenUpper);
                tokens.add(tokenSearch);
            }
        }

        // The WHERE keyword was written first, so search groups are added with "AND " and no
        // prefix removal step is needed here.
        for (String token : tokens)
            sqlWhere.append("AND ").append(token);

        return "FROM labels " + sqlWhere + "ORDER BY name";
    }

    private static String orderDealersFromClause(Bundle bundle) {
        // Builds the tail listing active dealers available to one customer, together with that
        // customer's open order for each dealer.
        StringBuilder sqlWhere = new StringBuilder();

        // Initialize bundle-related variables
        long customerId = 0;
        String idsToFilter = "";

        if (bundle != null) {
            customerId = bundle.getLong("customerId", 0);
            idsToFilter = bundle.getString("idsToFilter", "");
        }

        // Prepare SQL conditions
        sqlWhere.append("WHERE d.status = 1 AND (cd.id > 0 OR d.allow_all_customers) ");
        // idsToFilter goes into IN (...) exactly as given, as a comma-separated id list, and
        // narrows the dealers beyond the fixed conditions.
        if (!TextUtils.isEmpty(idsToFilter)) {
            sqlWhere.append("AND d.id IN (").append(idsToFilter).append(") ");
        }

        // The customer is joined on a constant id, so every dealer row sees the same customer.
        // Only orders with status 0 are joined, and a dealer passes when a link row exists or
        // allow_all_customers is true.
        return "FROM dealers d" +
                " LEFT JOIN customers c ON c.id = " + customerId +
                " LEFT JOIN orders_header h ON d.id = h.dealers_id AND h.customers_id = c.id AND h.status = 0" +
                " LEFT JOIN customers_dealers cd ON cd.dealers_id = d.id AND cd.customers_id = c.id " +
                sqlWhere +
                "ORDER BY d.vieworder, d.code";
    }

    private static String ratesFromClause(Bundle bundle, boolean ordering) {
        // Builds the rate tail. A nonzero productId switches the base table to rates_prices, so
        // prices and the size and colour filters become available.
        StringBuilder sqlWhere = new StringBuilder();
        ArrayList<String> tokens = new ArrayList<String>();

        // Initialize bundle-related variables
        String searchText = "";
        String ratesToFilter = "";
        String order = "";

        long dealerId = 0;
        long productId = 0;
        long sizeId = -1;
        long colourId = -1;

        if (bundle != null) {
            dealerId = bundle.getLong("dealerId", 0);
            productId = bundle.getLong("productId", 0);
            sizeId = bundle.getLong("sizeId", 0);
            colourId = bundle.getLong("colourId", 0);

            searchText = bundle.getString("searchText", "");
            ratesToFilter = bundle.getString("ratesToFilter", "");
            order = bundle.getString("orderBy", "");
        }

        // Prepare SQL conditions
        if (dealerId != 0)
            sqlWhere.append("AND r.dealers_id = ").append(dealerId).append(" ");
        // Size and colour conditions are written only inside the product branch, because rp exists
        // only when productId selects rates_prices as the base table.
        if (productId != 0) {
            sqlWhere.append("AND rp.products_id = ").append(productId).append(" ");
            if (sizeId != -1)
                sqlWhere.append("AND rp.sizes_id = ").append(sizeId).append(" ");
            if (colourId != -1)
                sqlWhere.append("AND rp.colours_id = ").append(colourId).append(" ");
        }

        StringTokenizer st = new StringTokenizer(searchText, " ");
        if (st.countTokens() > 0) {
            while (st.hasMoreTokens()) {
                String token = st.nextToken().replace("'", "''");
                String tokenLower = token.toLowerCase();
                String tokenUpper = token.toUpperCase();
                String tokenSearch =
                        "(LOWER(r.code) LIKE '%tokenLower%'" +
                                " OR UPPER(r.code) LIKE '%tokenUpper%'" +
                                " OR LOWER(r.name) LIKE '%tokenLower%'" +
                                " OR UPPER(r.name) LIKE '%tokenUpper%') ";
                tokenSearch = tokenSearch.replace("tokenLower", tokenLower).replace("tokenUpper", tokenUpper);
                tokens.add(tokenSearch);
            }
        }

        for (String token : tokens)
            sqlWhere.append("AND ").append(token);

        // The rate id list is applied to rp.rates_id or r.id to match the base table chosen below,
        // so both branches filter the same rates.
        if (!TextUtils.isEmpty(ratesToFilter)) {
            if (productId != 0) {
                sqlWhere.append("AND rp.rates_id IN (").append(ratesToFilter).append(") ");
            } else {
                sqlWhere.append("AND r.id IN (").append(ratesToFilter).append(") ");
            }
        }

        if (sqlWhere.length() > 0)
            sqlWhere.delete(0, 4).insert(0, "WHERE ");

        // Sort clause
        if (ordering) {
            if (TextUtils.isEmpty(order)) {
                order = "ORDER BY r.name";
            }
        } else {
            order = "";
        }

        String sqlFrom = null;
        // sqlFrom starts as null, but both branches assign it, so the method always returns text.
        if (productId != 0) {
            sqlFrom = "FROM rates_prices rp" +
                    " LEFT JOIN rates r ON r.id = rp.rates_id " +
                    sqlWhere + order;
        } else {
            sqlFrom = "FROM rates r " + sqlWhere + order;
        }

        return sqlFrom;
    }

    private static String cataloguesFromClause(Bundle bundle) {
        // Builds the catalogue tail, which can be restricted to one dealer and searched by code
        // and name.
        StringBuilder sqlWhere = new StringBuilder();
        ArrayList<String> tokens = new ArrayList<String>();

        // Initialize bundle-related variables
        String searchText = "";

        long dealerId = 0;

        if (bundle != null) {
            dealerId = bundle.getLong("dealerId", 0);
            searchText = bundle.getString("searchText", "");
        }

        // Prepare SQL conditions
        if (dealerId != 0)
            sqlWhere.append("AND dealers_id = ").append(dealerId).append(" ");

        StringTokenizer st = new StringTokenizer(searchText, " ");
        if (st.countTokens() > 0) {
            while (st.hasMoreTokens()) {
                String token = st.nextToken().replace("'", "''");
                String tokenLower = token.toLowerCase();
                String tokenUpper = token.toUpperCase();
                String tokenSearch =
                        "(LOWER(code) LIKE '%tokenLower%'" +
                                " OR UPPER(code) LIKE '%tokenUpper%'" +
                                " OR LOWER(name) LIKE '%tokenLower%'" +
                                " OR UPPER(name) LIKE '%tokenUpper%') ";
                tokenSearch = tokenSearch.replace("tokenLower", tokenLower).replace("tokenUpper", tokenUpper);
                tokens.add(tokenSearch);
            }
        }

        for (String token : tokens)
            sqlWhere.append("AND ").append(token);

        if (sqlWhere.length() > 0)
            sqlWhere.delete(0, 4).insert(0, "WHERE ");

        return "FROM catalogues " + sqlWhere + "ORDER BY name";
    }

    private static String productsFromClause(Bundle bundle, boolean activeFilter, boolean ordering, boolean countFormat) {
        // Builds the product tail with status, dealer, category, collection and brand filters, a
        // settings-driven search, and optional caller fragments. countFormat stops the GROUP BY
        // that a multi-barcode join would otherwise get.
        StringBuilder sqlWhere = new StringBuilder();
        ArrayList<String> tokens = new ArrayList<String>();

        // Initialize bundle-related variables
        int status = -1;
        String originalSearchText  = "";
        String order = "";
        String fromClause2 = "";
        String whereClause2 = "";

        long dealerId = 0;
        long categoryId = 0;
        long collectionId = 0;
        long brandId = 0;

        boolean joinerFilter = false;

        if (bundle != null) {
            status = bundle.getInt("status", -1);
            dealerId = bundle.getLong("dealerId", 0);
            categoryId = bundle.getLong("categoryId", 0);
            collectionId = bundle.getLong("collectionId", 0);
            brandId = bundle.getLong("brandId", 0);

            originalSearchText = bundle.getString("searchText", "");
            order = bundle.getString("orderBy", "");
            // As with customers, only the presence of joinerFilter matters, and the
            // %JOINER_FILTER% marker stays in the text for later replacement.
            joinerFilter = bundle.containsKey("joinerFilter");

            // fromClause is added after the fixed joins and before the barcode join, so it must
            // end with a space.
            fromClause2 = bundle.getString("fromClause", "");
            whereClause2 = bundle.getString("whereClause", "");
        }

        // Prepare SQL conditions
        if (status != -1 && activeFilter)
            tokens.add("p.status = " + status + " ");
        if (dealerId != 0)
            tokens.add("p.dealers_id = " + dealerId + " ");
        if (categoryId != 0)
            tokens.add("p.categories_id = " + categoryId + " ");
        if (collectionId != 0)
            tokens.add("p.collections_id = " + collectionId + " ");
        if (brandId != 0)
            tokens.add("p.brands_id = " + brandId + " ");

        String sqlSearch = "";
        if (AppUtils.settings.searchSpecialChars) {
            sqlSearch = "(LOWER(p.code) LIKE '%tokenLower%'" +
                    " OR UPPER(p.code) LIKE '%tokenUpper%'" +
                    " OR LOWER(p.name) LIKE '%tokenLower%'" +
                    " OR UPPER(p.name) LIKE '%tokenUpper%' " +
                    (AppUtils.settings.searchInDetails ? "OR LOWER(p.details) LIKE '%tokenLower%'" +
                            " OR UPPER(p.details) LIKE '%tokenUpper%' " : "") +
                    (AppUtils.settings.searchInCategoryName ? "OR LOWER(c.name) LIKE '%tokenLower%'" +
                            " OR UPPER(c.name) LIKE '%tokenUpper%' " : "") +
                    (AppUtils.settings.searchInSubcategoryName ? "OR LOWER(s.name) LIKE '%tokenLower%'" +
                            " OR UPPER(s.name) LIKE '%tokenUpper%' " : "") +
                    (AppUtils.settings.searchInBarcode ? "OR bc.barcode LIKE '%token%') " : ") ");

        } else {
            sqlSearch = "(p.code LIKE '%token%'" +
                    " OR p.name LIKE '%token%' " +
                    (AppUtils.settings.searchInDetails ? "OR p.details LIKE '%token%' " : "") +
                    (AppUtils.settings.searchInCategoryName ? "OR c.name LIKE '%token%' " : "") +
                    (AppUtils.settings.searchInSubcategoryName ? "OR s.name LIKE '%token%' " : "") +
                    (AppUtils.settings.searchInBarcode ? "OR bc.barcode LIKE '%token%') " : ") ");
        }

        StringTokenizer st = new StringTokenizer(originalSearchText, " ");
        if (st.countTokens() > 0) {
            while (st.hasMoreTokens()) {
                String token = st.nextToken().replace("'", "''");
                String tokenLower = token.toLowerCase();
                String tokenUpper = token.toUpperCase();
                String tokenSearch = sqlSearch;
                tokenSearch = tokenSearch.replace("tokenLower", tokenLower).replace("tokenUpper", tokenUpper);
                tokenSearch = tokenSearch.replace("token", token);
                tokens.add(tokenSearch);
            }
        }

        for (String token : tokens)
            sqlWhere.append("AND ").append(token);

        if (joinerFilter) {
            sqlWhere.append("AND p.id IN (%JOINER_FILTER%) ");
        }

        // whereClause is added right after the built conditions and so should start with "AND ";
        // it is added only when at least one built condition exists.
        if (sqlWhere.length() > 0)
            sqlWhere.delete(0, 4).insert(0, "WHERE ").append(whereClause2);

        // Sort clause
        if (ordering) {
            if (TextUtils.isEmpty(order)) {
                order = "ORDER BY p.name";
            }
        } else {
            order = "";
        }

        // Put everything together
        String sqlFrom = "FROM products p" +
                " LEFT JOIN categories c ON c.id = p.categories_id" +
                " LEFT JOIN subcategories s ON s.categories_id = p.categories_id AND s.id = p.subcategories_id" +
                " LEFT JOIN collections col ON col.id = p.collections_id" +
                " LEFT JOIN brands b ON b.id = p.brands_id" +
                " LEFT JOIN taxes t ON t.id = p.taxes_id " +
                fromClause2;

        // This join uses the alias bc, which is the one the search template and the product select
        // lists refer to.
        if (AppUtils.settings.searchAllBarcodes) {
                sqlFrom += "LEFT JOIN barcodes bc ON bc.products_id = p.id ";
        } else {
            sqlFrom += "LEFT JOIN barcodes bc ON bc.products_id = p.id AND bc.isdefault = 1 ";
        }

        sqlFrom += sqlWhere;

        // The GROUP BY must come before the ORDER BY, so it is added first and only for list
        // queries; count queries rely on COUNT(DISTINCT p.id) instead.
        if (!countFormat) {
            if (AppUtils.settings.searchAllBarcodes) {
                sqlFrom += "GROUP BY p.id ";
            }
            sqlFrom += order;
        } else {
            sqlFrom += order;
        }

        return sqlFrom;
    }

    private static String customerBanksFromClause(Bundle bundle, boolean ordering) {
        // Builds the customer bank tail; with customerId 0 there is no WHERE and every customer's
        // accounts are included.
        StringBuilder sqlWhere = new StringBuilder();

        // Initialize bundle-related variables
        String order = "";

        long customerId = 0;

        if (bundle != null) {
            customerId = bundle.getLong("customerId", 0);
            order = bundle.getString("orderBy", "");
        }

        // Prepare SQL conditions
        if (customerId != 0)
            sqlWhere.append("WHERE cb.customers_id = ").append(customerId).append(" ");

        // Sort clause
        if (ordering) {
            if (TextUtils.isEmpty(order)) {
                order = "ORDER BY cb.isdefault DESC, cb.name";
            }
        } else {
            order = "";
        }

        return "FROM customers_banks cb " + sqlWhere + order;
    }

    private static String customerContactsFromClause(Bundle bundle, boolean ordering) {
        // Builds the customer contact tail, with contacts flagged isdefault sorted first by
        // default and then ordered by contact type.
        StringBuilder sqlWhere = new StringBuilder();

        // Initialize bundle-related variables
        String order = "";

        long customerId = 0;

        if (bundle != null) {
            customerId = bundle.getLong("customerId", 0);
            order = bundle.getString("orderBy", "");
        }

        // Prepare SQL conditions
        if (customerId != 0)
            sqlWhere.append("WHERE cc.customers_id = ").append(customerId).append(" ");

        // Sort clause
        if (ordering) {
            if (TextUtils.isEmpty(order)) {
                order = "ORDER BY cc.isdefault DESC, cc.contacttype";
            }
        } else {
            order = "";
        }

        String sqlFrom = "FROM customers_contacts cc" +
                " LEFT JOIN contacttypes ct ON ct.id = cc.contacttype " +
                sqlWhere +
                order;
        return sqlFrom;
    }

    private static String paymentmodesFromClause(Bundle bundle) {
        // Builds the payment-mode tail, restricted to one dealer and to the modes linked to one
        // customer when those ids are nonzero.
        StringBuilder sqlWhere = new StringBuilder();
        ArrayList<String> tokens = new ArrayList<String>();

        // Initialize bundle-related variables
        String searchText = "";

        long dealerId = 0;
        long customerId = 0;

        if (bundle != null) {
            dealerId = bundle.getLong("dealerId", 0);
            customerId = bundle.getLong("customerId", 0);
            searchText = bundle.getString("searchText", "");
        }

        // Prepare SQL conditions
        if (dealerId != 0)
            sqlWhere.append("AND p.dealers_id = ").append(dealerId).append(" ");
        // The cp condition is added under the same customerId check that adds the
        // customers_paymentmodes join below, so the alias cp is always defined when it is used.
        if (customerId != 0)
            sqlWhere.append("AND cp.customers_id = ").append(customerId).append(" ");

        StringTokenizer st = new StringTokenizer(searchText, " ");
        if (st.countTokens() > 0) {
            while (st.hasMoreTokens()) {
                String token = st.nextToken().replace("'", "''");
                String tokenLower = token.toLowerCase();
                String tokenUpper = token.toUpperCase();
                String tokenSearch =
                        "(LOWER(p.code) LIKE '%tokenLower%'" +
                                " OR UPPER(p.code) LIKE '%tokenUpper%'" +
                                " OR LOWER(p.name) LIKE '%tokenLower%'" +
                                " OR UPPER(p.name) LIKE '%tokenUpper%') ";
                tokenSearch = tokenSearch.replace("tokenLower", tokenLower).replace("tokenUpper", tokenUpper);
                tokens.add(tokenSearch);
            }
        }

        for (String token : tokens)
            sqlWhere.append("AND ").append(token);

        if (sqlWhere.length() > 0)
            sqlWhere.delete(0, 4).insert(0, "WHERE ");

        // The INNER JOIN keeps only payment modes that have a link row for some customer, and the
        // cp.customers_id condition then narrows them to the requested customer.
        return "FROM paymentmodes p " +
                ((customerId != 0) ? "INNER JOIN customers_paymentmodes cp ON cp.paymentmodes_id = p.id " : "") +
                sqlWhere +
                "ORDER BY p.name";
    }

    private static String categoriesFromClause(Bundle bundle) {
        // Builds the category tail, with dealer restriction, a used-by-products filter and a
        // search over code and name.
        StringBuilder sqlWhere = new StringBuilder();
        ArrayList<String> tokens = new ArrayList<String>();

        // Initialize bundle-related variables
        String searchText = "";

        long dealerId = 0;
        boolean filterEmpty = false;

        if (bundle != null) {
            dealerId = bundle.getLong("dealerId", 0);
            searchText = bundle.getString("searchText", "");
            filterEmpty = bundle.getBoolean("filterEmpty", false);
        }

        // Prepare SQL conditions
        if (dealerId != 0)
            sqlWhere.append("AND dealers_id = ").append(dealerId).append(" ");

        // filterEmpty keeps only categories that appear on at least one of the dealer's products.
        if (filterEmpty) {
            sqlWhere.append("AND id IN (SELECT DISTINCT categories_id FROM products WHERE dealers_id = ");
            sqlWhere.append(dealerId).append(") ");
        }

        StringTokenizer st = new StringTokenizer(searchText, " ");
        if (st.countTokens() > 0) {
            while (st.hasMoreTokens()) {
                String token = st.nextToken().replace("'", "''");
                String tokenLower = token.toLowerCase();
                String tokenUpper = token.toUpperCase();
                String tokenSearch =
                        "(LOWER(code) LIKE '%tokenLower%'" +
                                " OR UPPER(code) LIKE '%tokenUpper%'" +
                                " OR LOWER(name) LIKE '%tokenLower%'" +
                                " OR UPPER(name) LIKE '%tokenUpper%') ";
                tokenSearch = tokenSearch.replace("tokenLower", tokenLower).replace("tokenUpper", tokenUpper);
                tokens.add(tokenSearch);
            }
        }

        for (String token : tokens)
            sqlWhere.append("AND ").append(token);

        if (sqlWhere.length() > 0)
            sqlWhere.delete(0, 4).insert(0, "WHERE ");

        return "FROM categories " + sqlWhere + "ORDER BY name";

    }

    private static String collectionsFromClause(Bundle bundle) {
        // Builds the collection tail, with the same dealer, used-by-products and search options as
        // categories.
        StringBuilder sqlWhere = new StringBuilder();
        ArrayList<String> tokens = new ArrayList<String>();

        // Initialize bundle-related variables
        String searchText = "";

        long dealerId = 0;
        boolean filterEmpty = false;

        if (bundle != null) {
            dealerId = bundle.getLong("dealerId", 0);
            searchText = bundle.getString("searchText", "");
            filterEmpty = bundle.getBoolean("filterEmpty", false);
        }

        // Prepare SQL conditions
        if (dealerId != 0)
            sqlWhere.append("AND dealers_id = ").append(dealerId).append(" ");

        // Only collections referenced by at least one of the dealer's products pass when
        // filterEmpty is set.
        if (filterEmpty) {
            sqlWhere.append("AND id IN (SELECT DISTINCT collections_id FROM products WHERE dealers_id = ");
            sqlWhere.append(dealerId).append(") ");
        }

        StringTokenizer st = new StringTokenizer(searchText, " ");
        if (st.countTokens() > 0) {
            while (st.hasMoreTokens()) {
                String token = st.nextToken().replace("'", "''");
                String tokenLower = token.toLowerCase();
                String tokenUpper = token.toUpperCase();
                String tokenSearch =
                        "(LOWER(code) LIKE '%tokenLower%'" +
                                " OR UPPER(code) LIKE '%tokenUpper%'" +
                                " OR LOWER(name) LIKE '%tokenLower%'" +
                                " OR UPPER(name) LIKE '%tokenUpper%') ";
                tokenSearch = tokenSearch.replace("tokenLower", tokenLower).replace("tokenUpper", tokenUpper);
                tokens.add(tokenSearch);
            }
        }

        for (String token : tokens)
            sqlWhere.append("AND ").append(token);

        if (sqlWhere.length() > 0)
            sqlWhere.delete(0, 4).insert(0, "WHERE ");

        return "FROM collections " + sqlWhere + "ORDER BY name";
    }

    private static String categoryGroupsFromClause(Bundle bundle, boolean ordering) {
        // Builds the category-group tail; unlike the other simple tables it takes an ordering
        // flag, so counts can leave out the sort.
        StringBuilder sqlWhere = new StringBuilder();
        ArrayList<String> tokens = new ArrayList<String>();

        // Initialize bundle-related variables
        String searchText = "";
        String order = "";

        long dealerId = 0;
        boolean filterEmpty = false;

        if (bundle != null) {
            dealerId = bundle.getLong("dealerId", 0);
            searchText = bundle.getString("searchText", "");
            order = bundle.getString("orderBy", "");
            filterEmpty = bundle.getBoolean("filterEmpty", false);
        }

        // Prepare SQL conditions
        if (dealerId != 0)
            sqlWhere.append("AND dealers_id = ").append(dealerId).append(" ");

        // Here "non-empty" means used by at least one of the dealer's categories, not by products.
        if (filterEmpty) {
            sqlWhere.append("AND id IN (SELECT DISTINCT categories_groups_id FROM categories WHERE dealers_id = ");
            sqlWhere.append(dealerId).append(") ");
        }

        StringTokenizer st = new StringTokenizer(searchText, " ");
        if (st.countTokens() > 0) {
            while (st.hasMoreTokens()) {
                String token = st.nextToken().replace("'", "''");
                String tokenLower = token.toLowerCase();
                String tokenUpper = token.toUpperCase();
                String tokenSearch =
                        "(LOWER(code) LIKE '%tokenLower%'" +
                                " OR UPPER(code) LIKE '%tokenUpper%'" +
                                " OR LOWER(name) LIKE '%tokenLower%'" +
                                " OR UPPER(name) LIKE '%tokenUpper%') ";
                tokenSearch = tokenSearch.replace("tokenLower", tokenLower).replace("tokenUpper", tokenUpper);
                tokens.add(tokenSearch);
            }
        }

        for (String token : tokens)
            sqlWhere.append("AND ").append(token);

        if (sqlWhere.length() > 0)
            sqlWhere.delete(0, 4).insert(0, "WHERE ");

        // Sort clause
        if (ordering) {
            if (TextUtils.isEmpty(order)) {
                order = "ORDER BY name";
            }
        } else {
            order = "";
        }

        return "FROM categories_groups " + sqlWhere + order;
    }

    private static ArrayList<RecyclerListBaseObservable> reportFilterEntries(long id) {
        // Builds the filter screen for one report id. A "Filters" header comes first, then the
        // filters for that report, then a sort header and a single sort entry. An unknown id still
        // gets both headers and the sort entry.
        ArrayList<RecyclerListBaseObservable> objs = new ArrayList<>();

        final Context ctx = AppGlobal.getAppContext();

        // Add Filters Header
        objs.add(new ReportHeaderEntry(ctx, "header1", R.string.filters));

        // Add different Filters depending on ID
        switch ((int) id) {
            case 0: // REPORT_ID_CUSTOMERS_BASIC
            case 1: // REPORT_ID_CUSTOMERS_CONTACTS
            case 2: // REPORT_ID_CUSTOMERS_DEALERS
            case 4: // REPORT_ID_DEALERS_BASIC
            case 5: // REPORT_ID_DEALERS_CONTACTS
            case 6: // REPORT_ID_DEALERS_CUSTOMERS
                objs.add(new ReportFilterEntry("zoneId", R.drawable.ic_map_black_24dp, R.string.zones, R.string.all_zones));
                objs.add(new ReportFilterEntry("countryId", R.drawable.ic_public_black_24dp, R.string.countries, R.string.all_countries));
                break;

            case 3: // REPORT_ID_CUSTOMERS_CONSUMPTION
                objs.add(new ReportFilterEntry("customerId", R.drawable.ic_menu_customers_black_24dp, R.string.customers, R.string.all_customers));
                objs.add(new ReportFilterEntry("dealerId", R.drawable.ic_business_center_black_24dp, R.string.dealers, R.string.all_dealers));
                objs.add(new ReportFilterEntry("productId", R.drawable.ic_cube_black_24dp, R.string.products, R.string.all_products));
                objs.add(new ReportFilterEntry("date", R.drawable.ic_menu_date_black_24dp, R.string.dates, R.string.any_date));
                break;

            case 7: // REPORT_ID_DEALERS_CATEGORIES
            case 8: // REPORT_ID_DEALERS_BRANDS
            case 9: // REPORT_ID_DEALERS_COLLECTIONS
                objs.add(new ReportFilterEntry("dealerId", R.drawable.ic_business_center_black_24dp, R.string.dealers, R.string.all_dealers));
                break;

            case 10: // REPORT_ID_PRODUCTS_BASIC
            case 11: // REPORT_ID_PRODUCTS_IMAGE
                // For the product reports the dealer, rate and box entries use a "select" prompt,
                // while the other reports show "all" prompts.
                objs.add(new ReportFilterEntry("dealerId", R.drawable.ic_business_center_black_24dp, R.string.dealers, R.string.select_dealer));
                objs.add(new ReportFilterEntry("categoryId", R.drawable.ic_layers_black_24dp, R.string.categories, R.string.all_categories));
                objs.add(new ReportFilterEntry("rateId", R.drawable.ic_cash_multiple_black_24dp, R.string.rates, R.string.select_rate));
                objs.add(new ReportFilterEntry("boxId", R.drawable.ic_boxes_1_black_24dp, R.string.boxes, R.string.select_box));
                break;

            case 12: // Products consumption
                objs.add(new ReportFilterEntry("dealerId", R.drawable.ic_business_center_black_24dp, R.string.dealers, R.string.all_dealers));
                objs.add(new ReportFilterEntry("productId", R.drawable.ic_cube_black_24dp, R.string.products, R.string.all_products));
                objs.add(new ReportFilterEntry("customerId", R.drawable.ic_menu_customers_black_24dp, R.string.customers, R.string.all_customers));
                objs.add(new ReportFilterEntry("date", R.drawable.ic_menu_date_black_24dp, R.string.dates, R.string.any_date));
                break;

            case 13: // REPORT_ID_ORDERS_BASIC
                objs.add(new ReportFilterEntry("dealerId", R.drawable.ic_business_center_black_24dp, R.string.dealers, R.string.select_dealer));
                objs.add(new ReportFilterEntry("customerId", R.drawable.ic_menu_customers_black_24dp, R.string.customers, R.string.all_customers));
                break;
        }

        // Add Filters Sort & Order
        objs.add(new ReportHeaderEntry(ctx, "header2", R.string.sort));

        // The sort entry is keyed "orderBy", the same bundle key the ...FromClause helpers read as
        // their ORDER BY text.
        objs.add(new ReportSortEntry(ctx, "orderBy", R.drawable.ic_menu_sort_black_24dp, R.string.sort, 0));

        return objs;
    }

    private static String brandsFromClause(Bundle bundle) {
        // Builds the brand tail, with dealer restriction, a used-by-products filter and a search
        // over code and name.
        StringBuilder sqlWhere = new StringBuilder();
        ArrayList<String> tokens = new ArrayList<String>();

        // Initialize bundle-related variables
        String searchText = "";

        long dealerId = 0;
        boolean filterEmpty = false;

        if (bundle != null) {
            dealerId = bundle.getLong("dealerId", 0);
            searchText = bundle.getString("searchText", "");
            filterEmpty = bundle.getBoolean("filterEmpty", false);
        }

        // Prepare SQL conditions
        if (dealerId != 0)
            sqlWhere.append("AND dealers_id = ").append(dealerId).append(" ");

        if (filterEmpty) {
            sqlWhere.append("AND id IN (SELECT DISTINCT brands_id FROM products WHERE dealers_id = ");
            sqlWhere.append(dealerId).append(") ");
        }

        StringTokenizer st = new StringTokenizer(searchText, " ");
        if (st.countTokens() > 0) {
            while (st.hasMoreTokens()) {
                String token = st.nextToken().replace("'", "''");
                String tokenLower = token.toLowerCase();
                String tokenUpper = token.toUpperCase();
                String tokenSearch =
                        "(LOWER(code) LIKE '%tokenLower%'" +
                                " OR UPPER(code) LIKE '%tokenUpper%'" +
                                " OR LOWER(name) LIKE '%tokenLower%'" +
                                " OR UPPER(name) LIKE '%tokenUpper%') ";
                tokenSearch = tokenSearch.replace("tokenLower", tokenLower).replace("tokenUpper", tokenUpper);
                tokens.add(tokenSearch);
            }
        }

        for (String token : tokens)
            sqlWhere.append("AND ").append(token);

        if (sqlWhere.length() > 0)
            sqlWhere.delete(0, 4).insert(0, "WHERE ");

        return "FROM brands " + sqlWhere + "ORDER BY name";
    }

    private static String boxesFromClause(Bundle bundle, boolean ordering) {
        // Builds the box tail. A nonzero productId switches the base table to boxes_units for size
        // and colour filters, and a nonzero customerId limits boxes to those linked to the
        // customer.
        StringBuilder sqlWhere = new StringBuilder();
        ArrayList<String> tokens = new ArrayList<String>();

        // Initialize bundle-related variables
        String searchText = "";
        String boxesToFilter = "";
        String order = "";

        long dealerId = 0;
        long customerId = 0;
        long productId = 0;
        long sizeId = -1;
        long colourId = -1;

        if (bundle != null) {
            dealerId = bundle.getLong("dealerId", 0);
            customerId = bundle.getLong("customerId", 0);
            productId = bundle.getLong("productId", 0);
            sizeId = bundle.getLong("sizeId", 0);
            colourId = bundle.getLong("colourId", 0);

            searchText = bundle.getString("searchText", "");
            boxesToFilter = bundle.getString("boxesToFilter", "");
            order = bundle.getString("orderBy", "");
        }

        // Prepare SQL conditions
        if (dealerId != 0)
            sqlWhere.append("AND b.dealers_id = ").append(dealerId).append(" ");
        // The cb condition depends on the customers_boxes INNER JOIN, which both branches below
        // add under the same customerId check.
        if (customerId != 0)
            sqlWhere.append("AND cb.customers_id = ").append(customerId).append(" ");
        if (productId != 0) {
            sqlWhere.append("AND bu.products_id = ").append(productId).append(" ");
            if (sizeId != -1)
                sqlWhere.append("AND bu.sizes_id = ").append(sizeId).append(" ");
            if (colourId != -1)
                sqlWhere.append("AND bu.colours_id = ").append(colourId).append(" ");
        }

        StringTokenizer st = new StringTokenizer(searchText, " ");
        if (st.countTokens() > 0) {
            while (st.hasMoreTokens()) {
                String token = st.nextToken().replace("'", "''");
                String tokenLower = token.toLowerCase();
                String tokenUpper = token.toUpperCase();
                String tokenSearch =
                        "(LOWER(b.code) LIKE '%tokenLower%'" +
                                " OR UPPER(b.code) LIKE '%tokenUpper%'" +
                                " OR LOWER(b.name) LIKE '%tokenLower%'" +
                                " OR UPPER(b.name) LIKE '%tokenUpper%') ";
                tokenSearch = tokenSearch.replace("tokenLower", tokenLower).replace("tokenUpper", tokenUpper);
                tokens.add(tokenSearch);
            }
        }

        for (String token : tokens)
            sqlWhere.append("AND ").append(token);

        // The box id list targets bu.boxes_id or b.id to match the base table chosen below.
        if (!TextUtils.isEmpty(boxesToFilter)) {
            if (productId != 0) {
                sqlWhere.append("AND bu.boxes_id IN (").append(boxesToFilter).append(") ");
            } else {
                sqlWhere.append("AND b.id IN (").append(boxesToFilter).append(") ");
            }
        }

        if (sqlWhere.length() > 0)
            sqlWhere.delete(0, 4).insert(0, "WHERE ");

        // Sort clause
        if (ordering) {
            if (TextUtils.isEmpty(order)) {
                order = "ORDER BY b.name";
            }
        } else {
            order = "";
        }

        String sqlFrom = null;
        // In the product branch boxes is LEFT JOINed onto boxes_units, so b.name and b.dealers_id
        // can be null for a units row whose box is missing.
        if (productId != 0) {
            sqlFrom = "FROM boxes_units bu " +
                    ((customerId != 0) ? "INNER JOIN customers_boxes cb ON cb.boxes_id = bu.boxes_id " : "") +
                    "LEFT JOIN boxes b ON b.id = bu.boxes_id "
                    + sqlWhere
                    + order;
        } else {
            sqlFrom =  "FROM boxes b " +
                    ((customerId != 0) ? "INNER JOIN customers_boxes cb ON cb.boxes_id = b.id " : "")
                    + sqlWhere
                    + order;
        }

        return sqlFrom;
    }

    /**
     * Methods to build list of entries for different adapters
     */

    private static ArrayList<RecyclerListBaseObservable> preferenceEntries() {
        // Builds the fixed top-level settings list. Ids 1 to 6 are the same values
        // preferenceOptions switches on to build each section.
        ArrayList<RecyclerListBaseObservable> objs = new ArrayList<>();

        objs.add(new PreferenceEntry(1L, R.string.application, R.drawable.ic_application_black_24dp, R.color.material_colorAccent));
        objs.add(new PreferenceEntry(2L, R.string.orders, R.drawable.ic_assignment_black_24dp, R.color.material_colorPrimary));
        objs.add(new PreferenceEntry(3L, R.string.catalogue, R.drawable.ic_menu_catalogue_black_24dp, R.color.material_yellow));
        objs.add(new PreferenceEntry(4L, R.string.maintenance, R.drawable.ic_lifebuoy_black_24dp, R.color.material_blue));
        objs.add(new PreferenceEntry(5L, R.string.app_lock, R.drawable.ic_lock_open_black_24dp, R.color.material_red));
        objs.add(new PreferenceEntry(6L, R.string.configure_presenter, R.drawable.ic_remote_black_24dp, R.color.material_green));

        return objs;
    }

    /**
     * Builds the option entries for one settings section id. Each entry pairs a numeric id with a
     * string key, a label resource and a boolean, and an unknown section id gives an empty list.
     */
    private static ArrayList<RecyclerListBaseObservable> preferenceOptions(long id) {
        ArrayList<RecyclerListBaseObservable> objs = new ArrayList<>();

        // Add Options depending on ID
        switch ((int) id) {
            case 1:
                // This option is listed only when products are not hidden by the settings, so
                // section 1 can hold one fewer entry.
                if (!AppUtils.settings.hideProducts)
                    objs.add(new PreferenceOptionEntry(101L, "app.showInactiveProducts", R.string.config_app_search_show_inactive_products, true));
                objs.add(new PreferenceOptionEntry(102L, "app.searchSpecialChars", R.string.config_app_search_special_chars, true));
                objs.add(new PreferenceOptionEntry(103L, "app.searchInDetails", R.string.config_app_search_in_details, true));
                objs.add(new PreferenceOptionEntry(104L, "app.searchInCategoryName", R.string.config_app_search_in_category_name, true));
                objs.add(new PreferenceOptionEntry(105L, "app.searchInSubcategoryName", R.string.config_app_search_in_subcategory_name, true));
                objs.add(new PreferenceOptionEntry(106L, "app.searchInBarcode", R.string.config_app_search_in_barcode, true));
                objs.add(new PreferenceOptionEntry(107L, "app.searchAllBarcodes", R.string.config_app_search_all_barcodes, true));
                // In the same way, the inactive-customers option is shown only while customers are
                // not hidden.
                if (!AppUtils.settings.hideCustomers)
                    objs.add(new PreferenceOptionEntry(108L, "app.showInactiveCustomers", R.string.config_app_search_show_inactive_customers, true));
                objs.add(new PreferenceOptionEntry(109L, "app.searchSpecialCharsCustomers", R.string.config_app_search_special_chars_customers, true));
                objs.add(new PreferenceOptionEntry(110L, "app.useOldAttach", R.string.config_app_use_old_attach, true));
                objs.add(new PreferenceOptionEntry(111L, "app.currency", R.string.config_app_currency, false));
                objs.add(new PreferenceOptionEntry(112L, "app.showCustomersList", R.string.config_app_show_customer_list, true));
                objs.add(new PreferenceOptionEntry(113L, "app.nozipbackup", R.string.config_app_nozip, true));
                objs.add(new PreferenceOptionEntry(114L, "app.slowtype", R.string.config_app_slow_maintain_actions, false));
                objs.add(new PreferenceOptionEntry(115L, "app.diskCacheSize", R.string.config_app_diskcachesize, false));
                break;

            case 2:
                objs.add(new PreferenceOptionEntry(201L, "orders.emptylines", R.string.config_orders_allow_empty_lines, true));
                objs.add(new PreferenceOptionEntry(202L, "orders.neglines", R.string.config_orders_allow_negative_lines, true));
                objs.add(new PreferenceOptionEntry(203L, "orders.okAndExit", R.string.config_orders_okAndExit, true));
                objs.add(new PreferenceOptionEntry(204L, "orders.showDeleteZeroOrder", R.string.config_orders_show_delete_zero_order, true));
                objs.add(new PreferenceOptionEntry(205L, "orders.deleteZeroOrder", R.string.config_orders_delete_zero_order, true));
                objs.add(new PreferenceOptionEntry(206L, "orders.showRatePrice", R.string.config_orders_showrateprice, true));
                objs.add(new PreferenceOptionEntry(207L, "orders.barcodeConfig", R.string.config_orders_barcode_config, false));
                objs.add(new PreferenceOptionEntry(208L, "orders.barcodeReadConfig", R.string.config_orders_barcode_config, false));
                objs.add(new PreferenceOptionEntry(209L, "orders.showFinalizeSend", R.string.config_orders_show_finalize_send, true));
                objs.add(new PreferenceOptionEntry(210L, "orders.showMultiorder", R.string.config_orders_show_multiorder, true));
                objs.add(new PreferenceOptionEntry(210L, "orders.updateVirtualStock", R.string.config_orders_update_virtual_stock, true));
                break;

            case 3:
                objs.add(new PreferenceOptionEntry(301L, "catalogue.summaryExpanded", R.string.config_catalogue_show_summary_always_expanded, true));
                objs.add(new PreferenceOptionEntry(302L, "catalogue.tripleClick", R.string.config_catalogue_triple_click, true));
                objs.add(new PreferenceOptionEntry(303L, "catalogue.showRootName", R.string.config_catalogue_showrootname, true));
                objs.add(new PreferenceOptionEntry(304L, "catalogue.rootNameInBlack", R.string.config_catalogue_rootname_in_black, true));
                objs.add(new PreferenceOptionEntry(305L, "catalogue.showHistoricMarks", R.string.config_catalogue_show_historic_marks, true));
                objs.add(new PreferenceOptionEntry(306L, "catalogue.timehist", R.string.config_catalogue_historic_show_border, false));
                objs.add(new PreferenceOptionEntry(307L, "catalogue.zeroPrice", R.string.config_catalogue_zero_price, true));
                objs.add(new PreferenceOptionEntry(308L, "catalogue.incrementPrice", R.string.config_catalogue_increment_price, false));
                objs.add(new PreferenceOptionEntry(309L, "catalogue.compositionTop", R.string.config_catalogue_composition_top, true));
                objs.add(new PreferenceOptionEntry(310L, "catalogue.semitransparentPopup", R.string.config_catalogue_semitransparent_popup, true));
                objs.add(new PreferenceOptionEntry(311L, "catalogue.showInfoDetailsLayout", R.string.config_catalogue_show_info_details, true));
                objs.add(new PreferenceOptionEntry(312L, "catalogue.showChangeTerms", R.string.config_catalogue_show_change_terms, true));
                objs.add(new PreferenceOptionEntry(313L, "catalogue.showTitle", R.string.config_catalogue_show_title, true));
                objs.add(new PreferenceOptionEntry(314L, "catalogue.showFavorites", R.string.config_catalogue_show_favorites_button, true));
                break;

            case 4:
                objs.add(new PreferenceOptionEntry(401L, "action.slowtype", R.string.maintenance_do_slow_maintain_actions, false));
                objs.add(new PreferenceOptionEntry(402L, "action.deleteOrphanImages", R.string.maintenance_delete_orphanimg, false));
                objs.add(new PreferenceOptionEntry(403L, "action.deleteAltImages", R.string.maintenance_delete_altimg, false));
                objs.add(new PreferenceOptionEntry(404L, "action.deleteCache", R.string.maintenance_clear_cache, false));
                break;

            case 5:
                objs.add(new PreferenceOptionEntry(501L, "action.setLockApp", R.string.app_lock_pwd, false));
                objs.add(new PreferenceOptionEntry(502L, "action.deleteLockApp", R.string.delete, false));
                break;

            case 6:
                objs.add(new PreferenceOptionEntry(601L, "PRESENTER_FORWARD", R.string.configure_navigate_forward, false));
                objs.add(new PreferenceOptionEntry(602L, "PRESENTER_BACK", R.string.configure_navigate_back, false));
                objs.add(new PreferenceOptionEntry(603L, "action.deletePresenterKeys", R.string.configure_navigate_reset, false));
                break;
        }

        return objs;
    }

    /**
     * Builds the report list for one report group (0 customers, 1 dealers, 2 products, 3 orders).
     * The report ids 0 to 13 it assigns are the ids getReportSortFields and reportFilterEntries
     * switch on.
     */
    private static ArrayList<RecyclerListBaseObservable> reportEntries(Context ctx, long id) {
        ArrayList<RecyclerListBaseObservable> objs = new ArrayList<>();

        // Add different Entries depending on ID
        switch ((int) id) {
            case 0: // Customer Reports
                objs.add(new ReportEntry(ctx, 0L, R.string.customers, R.string.report_customers_basic));
                objs.add(new ReportEntry(ctx, 1L, R.string.contacts, R.string.report_customers_contacts));
                objs.add(new ReportEntry(ctx, 2L, R.string.t_customers_dealers, R.string.report_customers_dealers));
                objs.add(new ReportEntry(ctx, 3L, R.string.consumption, R.string.report_customers_consumption));
                break;

            case 1: // Dealer Reports
                objs.add(new ReportEntry(ctx, 4L, R.string.dealers, R.string.report_dealers_basic));
                objs.add(new ReportEntry(ctx, 5L, R.string.contacts, R.string.report_dealers_contacts));
                objs.add(new ReportEntry(ctx, 6L, R.string.t_customers_dealers, R.string.report_dealers_customers));
                objs.add(new ReportEntry(ctx, 7L, R.string.categories, R.string.report_dealers_categories));
                objs.add(new ReportEntry(ctx, 8L, R.string.brands, R.string.report_dealers_brands));
                objs.add(new ReportEntry(ctx, 9L, R.string.collections, R.string.report_dealers_collections));
                break;

            case 2: // Product Reports
                objs.add(new ReportEntry(ctx, 10L, R.string.products, R.string.report_products_basic));
                objs.add(new ReportEntry(ctx, 11L, R.string.products, R.string.report_products_image));
                objs.add(new ReportEntry(ctx, 12L, R.string.consumption, R.string.report_products_consumption));
                break;

            case 3: // Order Reports
                objs.add(new ReportEntry(ctx, 13L, R.string.orders, R.string.report_orders_basic));
                break;
        }

        return objs;
    }
}
