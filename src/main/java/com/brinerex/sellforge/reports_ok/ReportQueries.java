/*
 * Describes a fixed set of numbered tabular reports and produces, for each report number, what a
 * report screen needs: display columns, optional totals columns and labels, a grouping column
 * index, an image folder, a readable filter summary and the SQL text of the dataset. Every public
 * method switches on the same report number, so a number must be handled consistently across
 * getColumns, buildQuery, getColumnKind and the totals methods for the layout to line up with the
 * query's result columns. Filters and sort columns arrive in one Bundle whose keys (dealerId,
 * customerId, dateFrom, orderBy and so on) are read both by getFilters and by the private
 * builders. Each builder starts a WHERE clause with an active-status test, extends it for every
 * non-zero filter id, assembles an ORDER BY from the user's sort columns plus defaults, and
 * appends these to a fixed SELECT.
 */
package com.brinerex.sellforge.reports_ok;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.brinerex.sellforge.AppGlobal;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.utils.AppUtils;

import java.util.ArrayList;

import jxl.format.Alignment;

/**
 * Holds only static methods and two small value types; nothing is cached between calls, and the
 * methods that need text read it through the application context.
 */
public class ReportQueries  {


    // definitions of all columns that will be shown in the report
    // column kinds: 0 = string, 1 = numeric, 2 = short date, 3 = image
    public static ReportColumn[] getColumns(int report, long dealerId) {
        // Decimal counts for price, unit and total columns. A dealer id of 0 takes the global
        // defaults from the decimals helper, otherwise that dealer's own settings, so the same
        // report can round differently per dealer.
        int precPrice, precUnits, precTotal;

        if (dealerId == 0) {
            precPrice = AppUtils.decimals.getDefaultDecimals(1);
            precUnits = AppUtils.decimals.getDefaultDecimals(2);
            precTotal = AppUtils.decimals.getDefaultDecimals(0);
        } else {
            precPrice = AppUtils.decimals.getDealerDecimals(dealerId, 1);
            precUnits = AppUtils.decimals.getDealerDecimals(dealerId, 2);
            precTotal = AppUtils.decimals.getDealerDecimals(dealerId, 0);
        }

        ReportColumn[] cols;

        // Report numbers that share a case get identical layouts. For most reports the titles
        // match the query's result columns in order, leaving out the column that getColumnKind
        // names as the grouping column.
        switch (report) {

            // Reports 0 and 4 are built by buildCustomerQuery and buildDealersQuery, which both
            // select code, nif, name, phone1, email1, postalcode, street, city and state in this
            // order, so the nine titles map one to one and no column is used for grouping.
            case 0:
            case 4:
                cols = new ReportColumn[]{
                    new ReportColumn(R.string.code, 0),
                    new ReportColumn(R.string.nif, 0),
                    new ReportColumn(R.string.name, 0),
                    new ReportColumn(R.string.phone1, 0),
                    new ReportColumn(R.string.email1, 0),
                    new ReportColumn(R.string.postalcode, 0),
                    new ReportColumn(R.string.street, 0),
                    new ReportColumn(R.string.city, 0),
                    new ReportColumn(R.string.address_state, 0)};
                break;

            // Reports 2 and 6 select a combined "code - name" column first, which getColumnKind
            // marks as the grouping column (index 0); these eight titles cover the other eight
            // selected columns.
            case 2:
            case 6:
                cols = new ReportColumn[]{
                        new ReportColumn(R.string.code, 0),
                        new ReportColumn(R.string.name, 0),
                        new ReportColumn(R.string.phone1, 0),
                        new ReportColumn(R.string.email1, 0),
                        new ReportColumn(R.string.postalcode, 0),
                        new ReportColumn(R.string.street, 0),
                        new ReportColumn(R.string.city, 0),
                        new ReportColumn(R.string.address_state, 0)};
                break;

            // Reports 1 and 5 also start with a combined "code - name" column at position 0 used
            // for grouping; the seven titles cover the contact name and address columns that
            // follow it.
            case 1:
            case 5:
                cols = new ReportColumn[]{
                        new ReportColumn(R.string.name, 0),
                        new ReportColumn(R.string.phone1, 0),
                        new ReportColumn(R.string.email1, 0),
                        new ReportColumn(R.string.postalcode, 0),
                        new ReportColumn(R.string.street, 0),
                        new ReportColumn(R.string.city, 0),
                        new ReportColumn(R.string.address_state, 0)};
                break;

            // Shared by the two per-product aggregate reports. Units are always shown with 0
            // decimals here, while the three price columns use precPrice; the " &euro;" suffix is
            // an HTML entity that renders as the euro sign after the value.
            case 3:
            case 12:
                cols = new ReportColumn[]{
                        new ReportColumn(R.string.code, 0),
                        new ReportColumn(R.string.name, 0),
                        new ReportColumn(R.string.order_date, 2),
                        new ReportColumn(R.string.units, 1, 0, Alignment.RIGHT, ""),
                        new ReportColumn(R.string.price_avg, 1, precPrice, Alignment.RIGHT, " &euro;"),
                        new ReportColumn(R.string.price_min, 1, precPrice, Alignment.RIGHT, " &euro;"),
                        new ReportColumn(R.string.price_max, 1, precPrice, Alignment.RIGHT, " &euro;"),
                };
                break;

            // Categories, brands and collections each select dealer_name, code and name;
            // dealer_name is grouping column 0, so two titles cover the rest.
            case 7:
                cols = new ReportColumn[]{
                    new ReportColumn(R.string.code, 0),
                    new ReportColumn(R.string.name, 0)
                };
                break;

            case 8:
                cols = new ReportColumn[]{
                    new ReportColumn(R.string.code, 0),
                    new ReportColumn(R.string.name, 0)
                };
                break;

            case 9:
                cols = new ReportColumn[]{
                    new ReportColumn(R.string.code, 0),
                    new ReportColumn(R.string.name, 0)
                };
                break;

            // buildProductsQuery selects code, name, barcode, price, units and category_name;
            // getColumnKind returns 5 for this report, the category name, so these five titles
            // cover positions 0 to 4. Barcode is centred, price uses precPrice and units
            // precUnits.
            case 10:
                cols = new ReportColumn[]{
                        new ReportColumn(R.string.code, 0),
                        new ReportColumn(R.string.name, 0),
                        new ReportColumn(R.string.barcode, 0, 0, Alignment.CENTRE, ""),
                        new ReportColumn(R.string.price, 1, precPrice, Alignment.RIGHT, " &euro;"),
                        new ReportColumn(R.string.units, 1, precUnits, Alignment.RIGHT, ""),
                };
                break;

            // Same as report 10 but with a leading image column (kind 3); its query starts with
            // p.id where report 10 starts with the code, and getImagePath supplies a folder only
            // for this report number.
            case 11:
                cols = new ReportColumn[]{
                        new ReportColumn(R.string.images, 3),
                        new ReportColumn(R.string.code, 0),
                        new ReportColumn(R.string.name, 0),
                        new ReportColumn(R.string.barcode, 0, 0, Alignment.CENTRE, ""),
                        new ReportColumn(R.string.price, 1, precPrice, Alignment.RIGHT, " &euro;"),
                        new ReportColumn(R.string.units, 1, precUnits, Alignment.RIGHT, ""),
                };
                break;

            // Ten titles in the same order as the ten columns of buildOrdersHeadersQuery. The
            // first "total" title sits over h.total and the second over h.grandtotal; every money
            // column uses precTotal.
            case 13:
                cols = new ReportColumn[]{
                        new ReportColumn(R.string.order_date, 2),
                        new ReportColumn(R.string.dealer, 0),
                        new ReportColumn(R.string.customer, 0),
                        new ReportColumn(R.string.subtotal, 1, precTotal, Alignment.RIGHT, " &euro;"),
                        new ReportColumn(R.string.discounts, 1, precTotal, Alignment.RIGHT, " &euro;"),
                        new ReportColumn(R.string.taxes, 1, precTotal, Alignment.RIGHT, " &euro;"),
                        new ReportColumn(R.string.total, 1, precTotal, Alignment.RIGHT, " &euro;"),
                        new ReportColumn(R.string.shippings, 1, precTotal, Alignment.RIGHT, " &euro;"),
                        new ReportColumn(R.string.total, 1, precTotal, Alignment.RIGHT, " &euro;"),
                        new ReportColumn(R.string.notes, 0),
                };
                break;

            // Any number not listed returns null, so callers must check the result before
            // iterating it.
            default:
                cols = null;
                break;
        }

        return cols;
    }


    // columns that we are interested in using to get the sum
    public static int[] getTotalColumns(int report) {
        // Only report 13 defines totals; report 3 returns null explicitly, which is the same
        // result as the default branch.
        switch (report) {
            case 3:
                return null;

            // In buildOrdersHeadersQuery's select list, 0-based position 3 is h.subtotal and
            // position 8 is h.grandtotal, which getColumns titles with its second "total". The -1
            // entry stands for a count of orders rather than a result column.
            case 13:
                // index 0 always points to orders count, that is not a column from dataset
                // index 1 points to subtotal column
                // index 2 points to total column
                return new int[]{ -1, 3, 8 };

            default:
                return null;
        }

    }


    // labels of sum columns that we are interested in using to get the sum
    public static String[] getTotalLabels(int report) {
        // Labels pair positionally with getTotalColumns: for report 13 both arrays have three
        // entries in the same order, and both methods return null for every other number.
        Context context = AppGlobal.getAppContext();

        switch (report) {
            case 3:
                return null;

            case 13:
                // index 0 always points to orders count
                return new String[]{
                        context.getString(R.string.orders_count),
                        context.getString(R.string.subtotal),
                        context.getString(R.string.total) };

            default:
                return null;
        }

    }


    /**
     * Returns 1 for reports 3 and 12, the two per-product aggregate reports that share a column
     * layout in getColumns, and -1 for every other number; no other value is produced.
     */
    public static int getTotalsFlag(int report) {
        switch (report) {
            case 3:
            case 12:
                return 1;

            default:
                return -1;
        }

    }


    /**
     * Only report 11 gets a folder. The %ID% token is replaced with the dealer id, so dealer 42
     * gives "<datasource path>/dealers/42/products/images_main"; a dealer id of 0 still yields a
     * path, "dealers/0/...". Every other report gets an empty string.
     */
    public static String getImagePath(int report, long dealerId) {

        if (report == 11) {

            String path = "dealers/%ID%/products/images_main";
            String basePath = AppUtils.getCurrentDatasourcePath();
            path = path.replace("%ID%", String.valueOf(dealerId));

            // The left operand is already a String, so adding the char '/' appends the slash
            // character rather than its numeric code.
            return (basePath + '/' + path);
        }


        return "";
    }


    // index of the dataset column used to group the rows, -1 when there is none
    public static int getColumnKind(int report) {
        // Returns a 0-based position in the query's result columns. All reports in this first
        // group select a combined name column, or the customer name for report 3, at position 0;
        // reports 0, 4 and 13 fall to the default and are not grouped.
        switch (report) {
            case 1:
            case 2:
            case 3:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 12:
                return 0;

            // In buildProductsQuery, position 5 is category_name after code, name, barcode, price
            // and units.
            case 10:
                return 5;

            // buildProductsDetailQuery adds p.id in front, which moves category_name from 5 to 6.
            case 11:
                return 6;

            default:
                return -1;
        }

    }


    /**
     * Builds the label/value pairs that summarise the active filters, in a fixed order: dealer,
     * customer, product, category, rate, box, zone, country, then order date.
     */
    public static FilterItem[] getFilters(Bundle args) {

        Context context = AppGlobal.getAppContext();
        long dealerId, customerId, productId, categoryId, rateId, boxId, zoneId, countryId;
        int dateFrom, dateTo;
        ArrayList<FilterItem> list = new ArrayList<>();
        String name;

        // Bundle.getLong and getInt return 0 for absent keys, so a missing key and an explicit 0
        // both mean no filter; a null Bundle gives the same all-zero state.
        if (args != null) {
            dealerId = args.getLong("dealerId");
            customerId = args.getLong("customerId");
            productId = args.getLong("productId");
            categoryId = args.getLong("categoryId");
            rateId = args.getLong("rateId");
            boxId = args.getLong("boxId");
            zoneId = args.getLong("zoneId");
            countryId = args.getLong("countryId");
            dateFrom = args.getInt("dateFrom");
            dateTo = args.getInt("dateTo");
        } else {
            dealerId = customerId = productId = categoryId = rateId = boxId = zoneId = countryId = 0;
            dateFrom = dateTo = 0;
        }

        // Each non-zero id costs one name lookup on its own table, keyed by id. The label comes
        // from string resources, so the summary follows the device language while the value is
        // stored data.
        if (dealerId != 0) {
            name = AppUtils.database.selectString("dealers", "name", "id", dealerId, "");
            list.add(new FilterItem(context.getString(R.string.dealer), name));
        }

        if (customerId != 0) {
            name = AppUtils.database.selectString("customers", "name", "id", customerId, "");
            list.add(new FilterItem(context.getString(R.string.customer), name));
        }

        if (productId != 0) {
            name = AppUtils.database.selectString("products", "name", "id", productId, "");
            list.add(new FilterItem(context.getString(R.string.product), name));
        }

        if (categoryId != 0) {
            name = AppUtils.database.selectString("categories", "name", "id", categoryId, "");
            list.add(new FilterItem(context.getString(R.string.category), name));
        }

        if (rateId != 0) {
            name = AppUtils.database.selectString("rates", "name", "id", rateId, "");
            list.add(new FilterItem(context.getString(R.string.rate), name));
        }

        if (boxId != 0) {
            name = AppUtils.database.selectString("boxes", "name", "id", boxId, "");
            list.add(new FilterItem(context.getString(R.string.box), name));
        }

        if (zoneId != 0) {
            name = AppUtils.database.selectString("zones", "name", "id", zoneId, "");
            list.add(new FilterItem(context.getString(R.string.zone), name));
        }

        if (countryId != 0) {
            name = AppUtils.database.selectString("countries", "name", "id", countryId, "");
            list.add(new FilterItem(context.getString(R.string.country), name));
        }

        // Only dateFrom decides whether a date item appears. With dateFrom set and dateTo 0, the
        // text becomes the localized "from" word, a space and the date; with both set it becomes
        // "start - end". A dateTo without a dateFrom adds nothing.
        if (dateFrom != 0) {
            String dateText = AppUtils.formatDate(dateFrom, 2);

            if (dateTo == 0) {
                dateText = AppGlobal.getAppContext().getString(R.string.from) + ' ' + dateText;
            } else {
                dateText += " - " + AppUtils.formatDate(dateTo, 2);
            }

            list.add(new FilterItem(context.getString(R.string.order_date), dateText));
        }

        // The array is presized to the list, so toArray fills it in place; with no active filter
        // the result is an empty array, never null.
        FilterItem[] items = new FilterItem[list.size()];
        list.toArray(items);
        return items;
    }


    // returns the appropiate query depending on the report selected
    public static String buildQuery(int report, Bundle args) {

        // One builder per report number; a number without a builder yields an empty string rather
        // than null. Reports 3 and 12 share a column layout but have separate builders with
        // different sort and filter rules.
        switch (report) {
            case 0:
                return buildCustomerQuery(args);

            case 1:
                return buildCustomerContactsQuery(args);

            case 2:
                return buildCustomerDealersQuery(args);

            case 4:
                return buildDealersQuery(args);

            case 5:
                return buildDealerContactsQuery(args);

            case 6:
                return buildDealerCustomersQuery(args);

            case 7:
                return buildCategoriesQuery(args);

            case 8:
                return buildBrandsQuery(args);

            case 9:
                return buildCollectionsQuery(args);

            case 10:
                return buildProductsQuery(args);

            case 11:
                return buildProductsDetailQuery(args);

            case 13:
                return buildOrdersHeadersQuery(args);

            case 12:
                return buildOrdersLinesQuery(args);

            case 3:
                return buildSalesSummaryQuery(args);

            default:
                return "";
        }

    }


    /**
     * Active customers with their type-1 contact details; filters on zone and country, sorted by
     * the caller's columns or by state, city and name.
     */
    private static String buildCustomerQuery(Bundle args) {
        String query, clause, orderby = "";
        String[] orders;
        long zoneId = 0, countryId = 0;

        if (args != null) {
            zoneId = args.getLong("zoneId");
            countryId = args.getLong("countryId");
            orders = args.getStringArray("orderBy");
        } else {
            orders = null;
        }

        // The zone filter replaces the base clause instead of appending to it, and the country
        // filter appends with AND, so both may be combined. Every fragment ends in a space so the
        // pieces can be joined without separators.
        clause = "WHERE c.status = 1 ";

        if (zoneId != 0) {
            clause = "WHERE c.status = 1 AND c.zones_id = " + zoneId + " ";
        }

        if (countryId != 0) {
            clause += "AND c.countries_id = " + countryId + " ";
        }

        // User sort columns are used verbatim in array order, skipping null or empty entries; each
        // gets ", " appended and the last two characters are cut off at the end. Example:
        // {"cc.city", "", "c.name"} gives "ORDER BY cc.city, c.name", while an array holding only
        // empty entries falls back to the default ordering.
        if (orders != null) {
            orderby = "";
            for (String item : orders) {
                if (!TextUtils.isEmpty(item)) {
                    orderby = orderby.concat(item).concat(", ");
                }
            }

            orderby = orderby.isEmpty() ? "ORDER BY cc.state, cc.city, c.name" : "ORDER BY " + orderby.substring(0, orderby.length() - 2);
        }
        else {
            orderby = "ORDER BY cc.state, cc.city, c.name";
        }

        // Customers without a contact of type 1 still appear, with null contact fields, because
        // the contact type is tested in the LEFT JOIN condition rather than in WHERE. DISTINCT
        // collapses identical rows that the join may repeat.
        query = "SELECT DISTINCT c.code, c.nif, c.name, cc.phone1, cc.email1, cc.postalcode, cc.street, cc.city, cc.state " +
                "FROM customers c " +
                "LEFT JOIN customers_contacts cc ON cc.customers_id = c.id AND cc.contacttype = 1 " +
                clause + orderby;

        return query;
    }


    /**
     * Every contact of each active customer, grouped under a combined "code - name" column that
     * getColumnKind reports as position 0.
     */
    private static String buildCustomerContactsQuery(Bundle args) {
        String query, clause, orderby = "";
        String[] orders;
        ArrayList<String> orderByCols = new ArrayList<>();
        long zoneId = 0, countryId = 0;

        if (args != null) {
            zoneId = args.getLong("zoneId");
            countryId = args.getLong("countryId");
            orders = args.getStringArray("orderBy");
        } else {
            orders = null;
        }

        clause = "WHERE c.status = 1 ";

        if (zoneId != 0) {
            clause = "WHERE c.status = 1 AND c.zones_id = " + zoneId + " ";
        }

        if (countryId != 0) {
            clause += "AND c.countries_id = " + countryId + " ";
        }


        // Sorting is built in two passes so customer columns always lead, which keeps rows of one
        // customer together under the grouping column. Example: {"cc.state", "c.code"} gives
        // "c.code, " in the first pass and "cc.state, " in the second, ending as "ORDER BY c.code,
        // cc.state".
        if (orders != null) {
            boolean more = false;

            // user sort colums should appear first, but we must check which column belongs to customers table (prefixed with c.)
            orderby = "";
            for (String item : orders) {
                if (!TextUtils.isEmpty(item)) {
                    if (item.startsWith("c.")) {
                        orderby = orderby.concat(item).concat(", ");
                        orderByCols.add(item);
                        more = true;
                    }
                }
            }

            // if user didn't select a column from customers group, then set customer.name column by default
            if (!more) {
                // Plain assignment is enough here because nothing was collected in the first pass.
                orderby = "c.name, ";
            }

            // we add any order we have left (usually columns from customer_contacts)
            more = false;
            // The contains test skips columns already taken in the first pass, so a "c." column is
            // not listed twice even though this loop scans the whole array again.
            for (String item : orders) {
                if (!TextUtils.isEmpty(item)) {
                    if (!orderByCols.contains(item)) {
                        orderby = orderby.concat(item).concat(", ");
                        more = true;
                    }
                }
            }

            // at last we add by cc.city if no more ordering has ben applied
            if (more) {
                orderby = "ORDER BY " + orderby.substring(0, orderby.length() - 2);
            }
            else {
                orderby = "ORDER BY " + orderby + "cc.city";
            }
        }
        else {
            orderby = "ORDER BY c.name, cc.city";
        }

        // Unlike buildCustomerQuery, this join takes contacts of every type, so a customer appears
        // once per distinct contact row, and a customer with no contacts once with null contact
        // fields.
        query = "SELECT DISTINCT c.code || ' - ' || c.name AS customer_name, cc.name, cc.phone1, cc.email1, cc.postalcode, cc.street, cc.city, cc.state " +
                "FROM customers c " +
                "LEFT JOIN customers_contacts cc ON cc.customers_id = c.id " +
                clause + orderby;

        return query;
    }


    /**
     * Customer-to-dealer links with each dealer's type-1 contact, grouped by the combined customer
     * name; the inner joins mean only customers linked to at least one dealer appear.
     */
    private static String buildCustomerDealersQuery(Bundle args) {
        String query, clause, orderby = "";
        String[] orders;
        ArrayList<String> orderByCols = new ArrayList<>();
        long zoneId = 0, countryId = 0;

        if (args != null) {
            zoneId = args.getLong("zoneId");
            countryId = args.getLong("countryId");
            orders = args.getStringArray("orderBy");
        } else {
            orders = null;
        }

        // Only the customer's status is tested here; inactive dealers linked to an active customer
        // are still listed.
        clause = "WHERE c.status = 1 ";

        if (zoneId != 0) {
            clause = "WHERE c.status = 1 AND c.zones_id = " + zoneId + " ";
        }

        if (countryId != 0) {
            clause += "AND c.countries_id = " + countryId + " ";
        }

        if (orders != null) {
            boolean more = false;

            // user sort colums should appear first, but we must check which column belongs to customers table (prefixed with c.)
            orderby = "";
            for (String item : orders) {
                if (!TextUtils.isEmpty(item)) {
                    if (item.startsWith("c.")) {
                        orderby = orderby.concat(item).concat(", ");
                        orderByCols.add(item);
                        more = true;
                    }
                }
            }

            // if user didn't select a column from customers group, then set customer.name column by default
            if (!more) {
                orderby = "c.name, ";
            }

            // we add any order we have left (usually columns from dealer_contacts)
            more = false;
            for (String item : orders) {
                if (!TextUtils.isEmpty(item)) {
                    if (!orderByCols.contains(item)) {
                        orderby = orderby.concat(item).concat(", ");
                        more = true;
                    }
                }
            }

            // at last we add by d.name if no more ordering has ben applied
            if (more) {
                orderby = "ORDER BY " + orderby.substring(0, orderby.length() - 2);
            }
            else {
                // Example: {"c.code"} gives "ORDER BY c.code, d.name"; with no orderBy array at
                // all the default is customer name, then dealer name.
                orderby = "ORDER BY " + orderby + "d.name";
            }
        }
        else {
            orderby = "ORDER BY c.name, d.name";
        }

        query = "SELECT DISTINCT c.code || ' - ' || c.name AS customer_name, d.code, d.name, dc.phone1, dc.email1, dc.postalcode, dc.street, dc.city, dc.state " +
                "FROM customers_dealers cd " +
                "INNER JOIN customers c ON c.id = cd.customers_id " +
                "INNER JOIN dealers d ON d.id = cd.dealers_id " +
                "LEFT JOIN dealers_contacts dc ON dc.dealers_id = d.id AND dc.contacttype = 1 " +
                clause + orderby;

        return query;
    }


    /**
     * Per customer and product, the total units and the average, lowest and highest effective unit
     * price over order lines that pass the filters, with the latest order date.
     */
    private static String buildSalesSummaryQuery(Bundle args) {
        String query, clause, orderby = "", groupby;
        String[] orders;
        ArrayList<String> orderByCols = new ArrayList<>();
        long dealerId = 0, customerId = 0, productId = 0;
        int dateFrom = 0, dateTo = 0;

        if (args != null) {
            customerId = args.getLong("customerId");
            dealerId = args.getLong("dealerId");
            productId = args.getLong("productId");
            dateFrom = args.getInt("dateFrom");
            dateTo = args.getInt("dateTo");
            orders = args.getStringArray("orderBy");
        } else {
            orders = null;
        }

        // Both customer and dealer must be active. The customer filter replaces the base clause,
        // and the others append with AND; the date bounds are compared as raw integers against
        // h.date_order and are inclusive at both ends.
        clause = "WHERE c.status = 1 AND d.status = 1 ";

        if (customerId != 0) {
            clause = "WHERE c.status = 1 AND d.status = 1 AND c.id = " + customerId + " ";
        }

        if (dealerId != 0) {
            clause += "AND d.id = " + dealerId + " ";
        }

        if (productId != 0) {
            clause += "AND l.products_id = " + productId + " ";
        }

        if (dateFrom != 0) {
            clause += "AND h.date_order >= " + dateFrom + " ";
        }

        if (dateTo != 0) {
            clause += "AND h.date_order <= " + dateTo + " ";
        }

        // Grouping by customer code and product id merges all lines of one product bought by one
        // customer, across orders and dealers, into a single row.
        groupby = "GROUP BY c.code, l.products_id ";

        // Three passes: customer columns first (default c.name), then dealer columns (default
        // d.name), then anything left. Example: {"l.name", "d.code", "c.code"} gives "ORDER BY
        // c.code, d.code, l.name".
        if (orders != null) {
            boolean more;

            // user sort colums should appear first, but we must check which column belongs to customers or dealers table (prefixed with c. or d.)
            orderby = "";

            more = false;
            for (String item : orders) {
                if (!TextUtils.isEmpty(item)) {
                    if (item.startsWith("c.")) {
                        orderby = orderby.concat(item).concat(", ");
                        orderByCols.add(item);
                        more = true;
                    }
                }
            }

            // if user didn't select a column from customers group, then set customer.name column by default
            if (!more) {
                orderby = "c.name, ";
            }

            more = false;
            for (String item : orders) {
                if (!TextUtils.isEmpty(item)) {
                    if (item.startsWith("d.")) {
                        orderby = orderby.concat(item).concat(", ");
                        orderByCols.add(item);
                        more = true;
                    }
                }
            }

            // Appending with += keeps the customer part gathered above; a plain assignment here
            // would discard it.
            if (!more) {
                orderby += "d.name, ";
            }

            // we add any order we have left
            more = false;
            for (String item : orders) {
                if (!TextUtils.isEmpty(item)) {
                    if (!orderByCols.contains(item)) {
                        orderby = orderby.concat(item).concat(", ");
                        more = true;
                    }
                }
            }

            // at last we add by order date (column 5) descending if no more ordering has been applied
            if (more) {
                orderby = "ORDER BY " + orderby.substring(0, orderby.length() - 2);
            }
            else {
                // "5" is a column position in the select list, counted from 1, which is order_date
                // after customer_name, dealer_name, product_code and name, so the most recent
                // purchase comes first within each group.
                orderby = "ORDER BY " + orderby + "5 DESC";
            }
        }
        else {
            orderby = "ORDER BY c.name, d.name, 5 DESC";
        }

        // A line's effective price is pricemod when it is non-zero, otherwise price. Example:
        // lines (price 10, pricemod 0) and (price 10, pricemod 8) give an average of 9, a minimum
        // of 8 and a maximum of 10, while units are summed.
        query = "SELECT c.code || ' - ' || c.name AS customer_name, d.code || ' - ' || d.name AS dealer_name, l.product_code, l.name, MAX(h.date_order) AS order_date, SUM(l.units) AS units, " +
                "AVG(CASE WHEN l.pricemod != 0 THEN l.pricemod ELSE l.price END) AS price_avg, " +
                "MIN(CASE WHEN l.pricemod != 0 THEN l.pricemod ELSE l.price END) AS price_min, " +
                "MAX(CASE WHEN l.pricemod != 0 THEN l.pricemod ELSE l.price END) AS price_max " +
                "FROM orders_header h " +
                "INNER JOIN orders_line l ON l.orders_header_id = h.id " +
                "INNER JOIN customers c ON c.id = h.customers_id " +
                "INNER JOIN dealers d ON d.id = h.dealers_id " +
                clause + groupby + orderby;

        return query;
    }


    /**
     * Mirror of buildCustomerQuery for dealers: active dealers with their type-1 contact, filtered
     * by zone and country and sorted by state, city and name unless the caller supplies columns.
     */
    private static String buildDealersQuery(Bundle args) {
        String query, clause, orderby = "";
        String[] orders;
        long zoneId = 0, countryId = 0;

        if (args != null) {
            zoneId = args.getLong("zoneId");
            countryId = args.getLong("countryId");
            orders = args.getStringArray("orderBy");
        } else {
            orders = null;
        }

        clause = "WHERE d.status = 1 ";

        if (zoneId != 0) {
            clause = "WHERE d.status = 1 AND d.zones_id = " + zoneId + " ";
        }

        if (countryId != 0) {
            clause += "AND d.countries_id = " + countryId + " ";
        }

        if (orders != null) {
            orderby = "";
            for (String item : orders) {
                if (!TextUtils.isEmpty(item)) {
                    orderby = orderby.concat(item).concat(", ");
                }
            }

            orderby = orderby.isEmpty() ? "ORDER BY dc.state, dc.city, d.name" : "ORDER BY " + orderby.substring(0, orderby.length() - 2);
        }
        else {
            orderby = "ORDER BY dc.state, dc.city, d.name";
        }

        query = "SELECT DISTINCT d.code, d.nif, d.name, dc.phone1, dc.email1, dc.postalcode, dc.street, dc.city, dc.state " +
                "FROM dealers d " +
                "LEFT JOIN dealers_contacts dc ON dc.dealers_id = d.id AND dc.contacttype = 1 " +
                clause + orderby;

        return query;
    }


    /**
     * Every contact of each active dealer under a combined "code - name" column at position 0;
     * dealer columns are sorted first, then the rest, with dc.city as the final fallback.
     */
    private static String buildDealerContactsQuery(Bundle args) {
        String query, clause, orderby = "";
        String[] orders;
        ArrayList<String> orderByCols = new ArrayList<>();
        long zoneId = 0, countryId = 0;

        if (args != null) {
            zoneId = args.getLong("zoneId");
            countryId = args.getLong("countryId");
            orders = args.getStringArray("orderBy");
        } else {
            orders = null;
        }

        clause = "WHERE d.status = 1 ";

        if (zoneId != 0) {
            clause = "WHERE d.status = 1 AND d.zones_id = " + zoneId + " ";
        }

        if (countryId != 0) {
            clause += "AND d.countries_id = " + countryId + " ";
        }

        if (orders != null) {
            boolean more = false;

            // user sort colums should appear first, but we must check which column belongs to dealers table (prefixed with d.)
            orderby = "";
            for (String item : orders) {
                if (!TextUtils.isEmpty(item)) {
                    if (item.startsWith("d.")) {
                        orderby = orderby.concat(item).concat(", ");
                        orderByCols.add(item);
                        more = true;
                    }
                }
            }

            // if user didn't select a column from dealers group, then set dealer.name column by default
            if (!more) {
                orderby = "d.name, ";
            }

            // we add any order we have left (usually columns from dealer_contacts)
            more = false;
            for (String item : orders) {
                if (!TextUtils.isEmpty(item)) {
                    if (!orderByCols.contains(item)) {
                        orderby = orderby.concat(item).concat(", ");
                        more = true;
                    }
                }
            }

            // at last we add by dc.city if no more ordering has ben applied
            if (more) {
                orderby = "ORDER BY " + orderby.substring(0, orderby.length() - 2);
            }
            else {
                orderby = "ORDER BY " + orderby + "dc.city";
            }
        }
        else {
            orderby = "ORDER BY d.name, dc.city";
        }

        query = "SELECT DISTINCT d.code || ' - ' || d.name AS dealer_name, dc.name, dc.phone1, dc.email1, dc.postalcode, dc.street, dc.city, dc.state " +
                "FROM dealers d " +
                "LEFT JOIN dealers_contacts dc ON dc.dealers_id = d.id " +
                clause + orderby;

        return query;
    }


    /**
     * Dealer-to-customer links seen from the dealer side, with each customer's type-1 contact;
     * only the dealer's status is tested, and the zone and country filters apply to the dealer.
     */
    private static String buildDealerCustomersQuery(Bundle args) {
        String query, clause, orderby = "";
        String[] orders;
        ArrayList<String> orderByCols = new ArrayList<>();
        long zoneId = 0, countryId = 0;

        if (args != null) {
            zoneId = args.getLong("zoneId");
            countryId = args.getLong("countryId");
            orders = args.getStringArray("orderBy");
        } else {
            orders = null;
        }

        clause = "WHERE d.status = 1 ";

        if (zoneId != 0) {
            clause = "WHERE d.status = 1 AND d.zones_id = " + zoneId + " ";
        }

        if (countryId != 0) {
            clause += "AND d.countries_id = " + countryId + " ";
        }

        if (orders != null) {
            boolean more = false;

            // user sort colums should appear first, but we must check which column belongs to dealers table (prefixed with d.)
            orderby = "";
            for (String item : orders) {
                if (!TextUtils.isEmpty(item)) {
                    if (item.startsWith("d.")) {
                        orderby = orderby.concat(item).concat(", ");
                        orderByCols.add(item);
                        more = true;
                    }
                }
            }

            // if user didn't select a column from dealers group, then set d.name column by default
            if (!more) {
                orderby = "d.name, ";
            }

            // we add any order we have left (usually columns from customer_contacts)
            more = false;
            for (String item : orders) {
                if (!TextUtils.isEmpty(item)) {
                    if (!orderByCols.contains(item)) {
                        orderby = orderby.concat(item).concat(", ");
                        more = true;
                    }
                }
            }

            // at last we add by c.name if no more ordering has ben applied
            if (more) {
                orderby = "ORDER BY " + orderby.substring(0, orderby.length() - 2);
            }
            else {
                orderby = "ORDER BY " + orderby + "c.name";
            }
        }
        else {
            orderby = "ORDER BY d.name, c.name";
        }

        query = "SELECT DISTINCT d.code || ' - ' || d.name AS dealer_name, c.code, c.name, cc.phone1, cc.email1, cc.postalcode, cc.street, cc.city, cc.state " +
                "FROM customers_dealers cd " +
                "INNER JOIN customers c ON c.id = cd.customers_id " +
                "INNER JOIN dealers d ON d.id = cd.dealers_id " +
                "LEFT JOIN customers_contacts cc ON cc.customers_id = c.id AND cc.contacttype = 1 " +
                clause + orderby;

        return query;
    }


    /**
     * Categories grouped under their dealer. Here the alias c means categories, not customers, so
     * a "c." sort column is a category column and goes into the second pass.
     */
    private static String buildCategoriesQuery(Bundle args) {
        String query, clause, orderby = "";
        String[] orders;
        ArrayList<String> orderByCols = new ArrayList<>();
        long dealerId = 0;

        if (args != null) {
            dealerId = args.getLong("dealerId");
            orders = args.getStringArray("orderBy");
        } else {
            orders = null;
        }

        // The dealer filter tests the category's own dealer column; the inner join to dealers
        // drops categories whose dealer row does not exist.
        clause = "WHERE c.status = 1 ";

        if (dealerId != 0) {
            clause = "WHERE c.status = 1 AND c.dealers_id = " + dealerId + " ";
        }

        if (orders != null) {
            boolean more = false;

            // user sort colums should appear first, but we must check which column belongs to dealers table (prefixed with d.)
            orderby = "";
            for (String item : orders) {
                if (!TextUtils.isEmpty(item)) {
                    if (item.startsWith("d.")) {
                        orderby = orderby.concat(item).concat(", ");
                        orderByCols.add(item);
                        more = true;
                    }
                }
            }

            // if user didn't select a column from dealers group, then set dealer.name column by default
            if (!more) {
                orderby = "d.name, ";
            }

            // we add any order we have left (usually columns from categories)
            more = false;
            for (String item : orders) {
                if (!TextUtils.isEmpty(item)) {
                    if (!orderByCols.contains(item)) {
                        orderby = orderby.concat(item).concat(", ");
                        more = true;
                    }
                }
            }

            // at last we add by c.code if no more ordering has ben applied
            if (more) {
                orderby = "ORDER BY " + orderby.substring(0, orderby.length() - 2);
            }
            else {
                // Example: {"c.name"} gives "ORDER BY d.name, c.name", because the dealer default
                // is inserted ahead of any category column.
                orderby = "ORDER BY " + orderby + "c.code";
            }
        }
        else {
            orderby = "ORDER BY d.name, c.code";
        }

        query = "SELECT DISTINCT d.code || ' - ' || d.name AS dealer_name, c.code, c.name " +
                "FROM categories c " +
                "INNER JOIN dealers d ON d.id = c.dealers_id " +
                clause + orderby;

        return query;
    }


    /**
     * Brands grouped under their dealer, built like buildCategoriesQuery with alias b and b.code
     * as the final fallback.
     */
    private static String buildBrandsQuery(Bundle args) {
        String query, clause, orderby = "";
        String[] orders;
        ArrayList<String> orderByCols = new ArrayList<>();
        long dealerId = 0;

        if (args != null) {
            dealerId = args.getLong("dealerId");
            orders = args.getStringArray("orderBy");
        } else {
            orders = null;
        }

        clause = "WHERE b.status = 1 ";

        if (dealerId != 0) {
            clause = "WHERE b.status = 1 AND b.dealers_id = " + dealerId + " ";
        }

        if (orders != null) {
            boolean more = false;

            // user sort colums should appear first, but we must check which column belongs to dealers table (prefixed with d.)
            orderby = "";
            for (String item : orders) {
                if (!TextUtils.isEmpty(item)) {
                    if (item.startsWith("d.")) {
                        orderby = orderby.concat(item).concat(", ");
                        orderByCols.add(item);
                        more = true;
                    }
                }
            }

            // if user didn't select a column from dealers group, then set dealer.name column by default
            if (!more) {
                orderby = "d.name, ";
            }

            // we add any order we have left (usually columns from brands)
            more = false;
            for (String item : orders) {
                if (!TextUtils.isEmpty(item)) {
                    if (!orderByCols.contains(item)) {
                        orderby = orderby.concat(item).concat(", ");
                        more = true;
                    }
                }
            }

            // at last we add by b.code if no more ordering has ben applied
            if (more) {
                orderby = "ORDER BY " + orderby.substring(0, orderby.length() - 2);
            }
            else {
                orderby = "ORDER BY " + orderby + "b.code";
            }
        }
        else {
            orderby = "ORDER BY d.name, b.code";
        }

        query = "SELECT DISTINCT d.code || ' - ' || d.name AS dealer_name, b.code, b.name " +
                "FROM brands b " +
                "INNER JOIN dealers d ON d.id = b.dealers_id " +
                clause + orderby;

        return query;
    }


    /**
     * Collections grouped under their dealer; as in buildCategoriesQuery, alias c means
     * collections here, and c.code is the final fallback.
     */
    private static String buildCollectionsQuery(Bundle args) {
        String query, clause, orderby = "";
        String[] orders;
        ArrayList<String> orderByCols = new ArrayList<>();
        long dealerId = 0;

        if (args != null) {
            dealerId = args.getLong("dealerId");
            orders = args.getStringArray("orderBy");
        } else {
            orders = null;
        }

        clause = "WHERE c.status = 1 ";

        if (dealerId != 0) {
            clause = "WHERE c.status = 1 AND c.dealers_id = " + dealerId + " ";
        }

        if (orders != null) {
            boolean more = false;

            // user sort colums should appear first, but we must check which column belongs to dealers table (prefixed with d.)
            orderby = "";
            for (String item : orders) {
                if (!TextUtils.isEmpty(item)) {
                    if (item.startsWith("d.")) {
                        orderby = orderby.concat(item).concat(", ");
                        orderByCols.add(item);
                        more = true;
                    }
                }
            }

            // if user didn't select a column from dealers group, then set dealer.name column by default
            if (!more) {
                orderby = "d.name, ";
            }

            // we add any order we have left (usually columns from collections)
            more = false;
            for (String item : orders) {
                if (!TextUtils.isEmpty(item)) {
                    if (!orderByCols.contains(item)) {
                        orderby = orderby.concat(item).concat(", ");
                        more = true;
                    }
                }
            }

            // at last we add by c.code if no more ordering has ben applied
            if (more) {
                orderby = "ORDER BY " + orderby.substring(0, orderby.length() - 2);
            }
            else {
                orderby = "ORDER BY " + orderby + "c.code";
            }
        }
        else {
            orderby = "ORDER BY d.name, c.code";
        }

        query = "SELECT DISTINCT d.code || ' - ' || d.name AS dealer_name, c.code, c.name " +
                "FROM collections c " +
                "INNER JOIN dealers d ON d.id = c.dealers_id " +
                clause + orderby;

        return query;
    }


    /**
     * Active products with their default barcode, a price from rates_prices and units from
     * boxes_units, grouped by category name; with useSizesColours each size/colour variant becomes
     * its own row.
     */
    private static String buildProductsQuery(Bundle args) {
        String query, clause, clause2 = "", clause3 = "", orderby = "";
        String[] orders;
        ArrayList<String> orderByCols = new ArrayList<>();
        long dealerId = 0, categoryId = 0, rateId = 0, boxId = 0;
        // Bundle.getBoolean returns false for an absent key, so without the flag the builder works
        // per product.
        boolean sizescolours = false;
        Context context = AppGlobal.getAppContext();

        if (args != null) {
            dealerId = args.getLong("dealerId");
            categoryId = args.getLong("categoryId");
            rateId = args.getLong("rateId");
            boxId = args.getLong("boxId");
            sizescolours = args.getBoolean("useSizesColours");
            orders = args.getStringArray("orderBy");
        } else {
            orders = null;
        }

        clause = "WHERE p.status = 1 ";

        if (dealerId != 0) {
            clause = "WHERE p.status = 1 AND p.dealers_id = " + dealerId + " ";
        }

        if (categoryId != 0) {
            clause += "AND p.categories_id = " + categoryId + " ";
        }

        // merge rate & product data
        if (sizescolours) {
            clause2 = "LEFT JOIN rates_prices rp ON rp.products_id = psc.products_id AND rp.sizes_id = psc.sizes_id AND rp.colours_id = psc.colours_id ";
        }
        else {
            clause2 = "LEFT JOIN rates_prices rp ON rp.products_id = p.id ";
        }

        // The rate id sits in the LEFT JOIN condition rather than in WHERE, so products with no
        // price in that rate keep their row with a null price instead of disappearing.
        if (rateId != 0) {
            clause2 += "AND rp.rates_id = " + rateId + " ";
        }

        // merge boxes & product data
        if (sizescolours) {
            clause3 = "LEFT JOIN boxes_units bu ON bu.products_id = psc.products_id AND bu.sizes_id = psc.sizes_id AND bu.colours_id = psc.colours_id ";
        }
        else {
            clause3 = "LEFT JOIN boxes_units bu ON bu.products_id = p.id ";
        }

        // As with the rate, the box filter limits only which units are joined; products outside
        // the box stay listed with null units.
        if (boxId != 0) {
            clause3 += "AND bu.boxes_id = " + boxId + " ";
        }

        // Here c is the categories alias; category columns lead (default c.name) so rows stay
        // together under the category grouping column, and p.name is the final fallback.
        if (orders != null) {
            boolean more = false;

            // user sort colums should appear first, but we must check which column belongs to categories table (prefixed with c.)
            orderby = "";
            for (String item : orders) {
                if (!TextUtils.isEmpty(item)) {
                    if (item.startsWith("c.")) {
                        orderby = orderby.concat(item).concat(", ");
                        orderByCols.add(item);
                        more = true;
                    }
                }
            }

            // if user didn't select a column from categories group, then set category name column by default
            if (!more) {
                orderby = "c.name, ";
            }

            // we add any order we have left (usually columns from products table)
            more = false;
            for (String item : orders) {
                if (!TextUtils.isEmpty(item)) {
                    if (!orderByCols.contains(item)) {
                        orderby = orderby.concat(item).concat(", ");
                        more = true;
                    }
                }
            }

            // at last we add by p.name if no more ordering has ben applied
            if (more) {
                orderby = "ORDER BY " + orderby.substring(0, orderby.length() - 2);
            }
            else {
                orderby = "ORDER BY " + orderby + "p.name";
            }
        }
        else {
            orderby = "ORDER BY c.name, p.name";
        }


        // the label is placed inside a quoted SQL literal, so its quotes are doubled
        if (sizescolours) {
            // In variant mode code and name come from psc.auxtext1 and psc.auxtext2; because of
            // the LEFT JOIN, a product with no variant rows still appears with null code and name.
            query = "SELECT DISTINCT psc.auxtext1 AS code, psc.auxtext2 AS name, b.barcode, rp.price, bu.units, " +
                    "IFNULL(c.name, '" + context.getString(R.string.without_categories).replace("'", "''") + "') AS category_name " +
                    "FROM products p " +
                    "LEFT JOIN products_sizes_colours psc ON psc.products_id = p.id " +
                    "LEFT JOIN categories c ON c.id = p.categories_id " +
                    "LEFT JOIN barcodes b ON b.products_id = p.id AND b.isdefault = 1 ";
        }
        else {
            query = "SELECT DISTINCT p.code, p.name, b.barcode, rp.price, bu.units, " +
                    "IFNULL(c.name, '" + context.getString(R.string.without_categories).replace("'", "''") + "') AS category_name " +
                    "FROM products p " +
                    "LEFT JOIN categories c ON c.id = p.categories_id " +
                    "LEFT JOIN barcodes b ON b.products_id = p.id AND b.isdefault = 1 ";
        }

        // The rate and box joins must follow the base joins because in variant mode their
        // conditions refer to psc, and the WHERE clause must come after every join.
        query += clause2 + clause3 + clause + orderby;

        return query;
    }


    /**
     * Same dataset as buildProductsQuery with p.id added as the first column, which shifts
     * category_name to position 6.
     */
    private static String buildProductsDetailQuery(Bundle args) {
        String query, clause, clause2 = "", clause3 = "", orderby = "";
        String[] orders;
        ArrayList<String> orderByCols = new ArrayList<>();
        long dealerId = 0, categoryId = 0, rateId = 0, boxId = 0;
        boolean sizescolours = false;
        Context context = AppGlobal.getAppContext();

        if (args != null) {
            dealerId = args.getLong("dealerId");
            categoryId = args.getLong("categoryId");
            rateId = args.getLong("rateId");
            boxId = args.getLong("boxId");
            sizescolours = args.getBoolean("useSizesColours");
            orders = args.getStringArray("orderBy");
        } else {
            orders = null;
        }

        clause = "WHERE p.status = 1 ";

        if (dealerId != 0) {
            clause = "WHERE p.status = 1 AND p.dealers_id = " + dealerId + " ";
        }

        if (categoryId != 0) {
            clause += "AND p.categories_id = " + categoryId + " ";
        }

        // merge rate & product data
        if (sizescolours) {
            clause2 = "LEFT JOIN rates_prices rp ON rp.products_id = psc.products_id AND rp.sizes_id = psc.sizes_id AND rp.colours_id = psc.colours_id ";
        }
        else {
            clause2 = "LEFT JOIN rates_prices rp ON rp.products_id = p.id ";
        }

        if (rateId != 0) {
            clause2 += "AND rp.rates_id = " + rateId + " ";
        }

        // merge boxes & product data
        if (sizescolours) {
            clause3 = "LEFT JOIN boxes_units bu ON bu.products_id = psc.products_id AND bu.sizes_id = psc.sizes_id AND bu.colours_id = psc.colours_id ";
        }
        else {
            clause3 = "LEFT JOIN boxes_units bu ON bu.products_id = p.id ";
        }

        if (boxId != 0) {
            clause3 += "AND bu.boxes_id = " + boxId + " ";
        }

        if (orders != null) {
            boolean more = false;

            // user sort colums should appear first, but we must check which column belongs to categories table (prefixed with c.)
            orderby = "";
            for (String item : orders) {
                if (!TextUtils.isEmpty(item)) {
                    if (item.startsWith("c.")) {
                        orderby = orderby.concat(item).concat(", ");
                        orderByCols.add(item);
                        more = true;
                    }
                }
            }

            // if user didn't select a column from categories group, then set category name column by default
            if (!more) {
                orderby = "c.name, ";
            }

            // we add any order we have left (usually columns from products table)
            more = false;
            for (String item : orders) {
                if (!TextUtils.isEmpty(item)) {
                    if (!orderByCols.contains(item)) {
                        orderby = orderby.concat(item).concat(", ");
                        more = true;
                    }
                }
            }

            // at last we add by p.name if no more ordering has ben applied
            if (more) {
                orderby = "ORDER BY " + orderby.substring(0, orderby.length() - 2);
            }
            else {
                orderby = "ORDER BY " + orderby + "p.name";
            }
        }
        else {
            orderby = "ORDER BY c.name, p.name";
        }


        // the label is placed inside a quoted SQL literal, so its quotes are doubled
        if (sizescolours) {
            // p.id first, as in the other branch, so positions stay the same whether or not
            // variants are used.
            query = "SELECT DISTINCT p.id, psc.auxtext1 AS code, psc.auxtext2 AS name, b.barcode, rp.price, bu.units, " +
                    "IFNULL(c.name, '" + context.getString(R.string.without_categories).replace("'", "''") + "') AS category_name " +
                    "FROM products p " +
                    "LEFT JOIN products_sizes_colours psc ON psc.products_id = p.id " +
                    "LEFT JOIN categories c ON c.id = p.categories_id " +
                    "LEFT JOIN barcodes b ON b.products_id = p.id AND b.isdefault = 1 ";
        }
        else {
            query = "SELECT DISTINCT p.id, p.code, p.name, b.barcode, rp.price, bu.units, " +
                    "IFNULL(c.name, '" + context.getString(R.string.without_categories).replace("'", "''") + "') AS category_name " +
                    "FROM products p " +
                    "LEFT JOIN categories c ON c.id = p.categories_id " +
                    "LEFT JOIN barcodes b ON b.products_id = p.id AND b.isdefault = 1 ";
        }

        query += clause2 + clause3 + clause + orderby;

        return query;
    }


    /**
     * Per dealer, product and customer aggregate of order lines: total units, average, lowest and
     * highest effective price, and latest order date.
     */
    private static String buildOrdersLinesQuery(Bundle args) {
        String query, clause, orderby = "", groupby;
        String[] orders;
        ArrayList<String> orderByCols = new ArrayList<>();
        long dealerId = 0, productId = 0, customerId = 0;
        int dateFrom = 0, dateTo = 0;

        if (args != null) {
            dealerId = args.getLong("dealerId");
            productId = args.getLong("productId");
            customerId = args.getLong("customerId");
            dateFrom = args.getInt("dateFrom");
            dateTo = args.getInt("dateTo");
            orderby = args.getString("orderBy", "");
            orders = args.getStringArray("orderBy");
        } else {
            orders = null;
        }

        // Both customer and dealer must be active. The dealer filter replaces the base clause;
        // product, customer and the inclusive date bounds append with AND.
        clause = "WHERE c.status = 1 AND d.status = 1 ";

        if (dealerId != 0) {
            clause = "WHERE c.status = 1 AND d.status = 1 AND d.id = " + dealerId + " ";
        }

        if (productId != 0) {
            clause += "AND l.products_id = " + productId + " ";
        }

        if (customerId != 0) {
            clause += "AND c.id = " + customerId + " ";
        }

        if (dateFrom != 0) {
            clause += "AND h.date_order >= " + dateFrom + " ";
        }

        if (dateTo != 0) {
            clause += "AND h.date_order <= " + dateTo + " ";
        }

        // Grouping is by customer code and product id, the same as the sales summary; the dealer
        // and product names are taken from the grouped rows.
        groupby = "GROUP BY c.code, l.products_id ";

        // Dealer columns come first (default d.name), then order line columns (default l.name),
        // then anything left. Example: {"c.name", "l.units"} gives "ORDER BY d.name, l.units,
        // c.name".
        if (orders != null) {
            boolean more;

            // user sort colums should appear first, dealers columns (prefixed with d.) and then order lines columns (prefixed with l.)
            more = false;
            for (String item : orders) {
                if (!TextUtils.isEmpty(item)) {
                    if (item.startsWith("d.")) {
                        orderby = orderby.concat(item).concat(", ");
                        orderByCols.add(item);
                        more = true;
                    }
                }
            }

            // if user didn't select a column from dealers group, then set dealer.name column by default
            if (!more) {
                orderby = "d.name, ";
            }

            more = false;
            for (String item : orders) {
                if (!TextUtils.isEmpty(item)) {
                    if (item.startsWith("l.")) {
                        orderby = orderby.concat(item).concat(", ");
                        orderByCols.add(item);
                        more = true;
                    }
                }
            }

            // if user didn't select a column from order lines group, then set product name column by default
            if (!more) {
                // += keeps the dealer part gathered above.
                orderby += "l.name, ";
            }

            // we add any order we have left
            more = false;
            for (String item : orders) {
                if (!TextUtils.isEmpty(item)) {
                    if (!orderByCols.contains(item)) {
                        orderby = orderby.concat(item).concat(", ");
                        more = true;
                    }
                }
            }

            // at last we add by order date (column 5) descending if no more ordering has been applied
            if (more) {
                orderby = "ORDER BY " + orderby.substring(0, orderby.length() - 2);
            }
            else {
                // "5" is order_date counted from 1 in this select list, after dealer_name,
                // product_name, c.code and c.name.
                orderby = "ORDER BY " + orderby + "5 DESC";
            }
        }
        else {
            orderby = "ORDER BY d.name, l.name, 5 DESC";
        }

        // The effective price per line follows the same pricemod-or-price rule as
        // buildSalesSummaryQuery; the first two columns join code and name with " - ".
        query = "SELECT d.code || ' - ' || d.name AS dealer_name, l.product_code || ' - ' || l.name AS product_name, c.code, c.name, MAX(h.date_order) AS order_date, SUM(l.units) AS units, " +
                "AVG(CASE WHEN l.pricemod != 0 THEN l.pricemod ELSE l.price END) AS price_avg, " +
                "MIN(CASE WHEN l.pricemod != 0 THEN l.pricemod ELSE l.price END) AS price_min, " +
                "MAX(CASE WHEN l.pricemod != 0 THEN l.pricemod ELSE l.price END) AS price_max " +
                "FROM orders_header h " +
                "INNER JOIN orders_line l ON l.orders_header_id = h.id " +
                "INNER JOIN customers c ON c.id = h.customers_id " +
                "INNER JOIN dealers d ON d.id = h.dealers_id " +
                clause + groupby + orderby;

        return query;
    }


    /**
     * One row per order header for active dealers, filtered by dealer and customer and sorted by
     * date and dealer name unless the caller supplies columns.
     */
    private static String buildOrdersHeadersQuery(Bundle args) {
        String query, clause, orderby = "";
        String[] orders;
        long dealerId = 0, customerId = 0;

        if (args != null) {
            dealerId = args.getLong("dealerId");
            customerId = args.getLong("customerId");
            orders = args.getStringArray("orderBy");
        } else {
            orders = null;
        }

        clause = "WHERE d.status = 1 ";

        // The dealer filter replaces the base clause; the customer filter appends with AND.
        if (dealerId != 0) {
            clause = "WHERE d.status = 1 AND h.dealers_id = " + dealerId + " ";
        }

        if (customerId != 0) {
            clause += "AND h.customers_id = " + customerId + " ";
        }


        if (orders != null) {
            orderby = "";
            for (String item : orders) {
                if (!TextUtils.isEmpty(item)) {
                    orderby = orderby.concat(item).concat(", ");
                }
            }

            orderby = orderby.isEmpty() ? "ORDER BY h.date_order, h.dealers_name" : "ORDER BY " + orderby.substring(0, orderby.length() - 2);
        }
        else {
            orderby = "ORDER BY h.date_order, h.dealers_name";
        }

        // Example: subtotal 100, subtotal_discount 90, total 108.9 and grandtotal 113.9 give
        // discounts 10, taxes 18.9 and shippings 5. The ten columns match getColumns for report
        // 13, and positions 3 and 8 are the ones getTotalColumns sums.
        query = "SELECT h.date_order, h.dealers_name, h.customers_name, h.subtotal, h.subtotal - h.subtotal_discount AS discounts, " +
                "h.total - h.subtotal_discount AS taxes, h.total, h.grandtotal - h.total AS shippings, " +
                "h.grandtotal, h.notes " +
                "FROM orders_header h " +
                "INNER JOIN dealers d ON d.id = h.dealers_id " +
                clause + orderby;

        return query;
    }

    // detail columns
    public static class ReportColumn {
        /**
         * String resource id for the column header.
         */
        public int titleRes;
        /**
         * One of the kind codes listed above getColumns.
         */
        public int kind;
        /**
         * getColumns passes the decimal count here for numeric columns (precPrice, precUnits,
         * precTotal or a fixed 0); the two-argument constructor leaves it 0.
         */
        public int sourceColumn;
        public Alignment alignment;
        /**
         * Text appended after the value; money columns use " &euro;", others an empty string.
         */
        public String suffix;
        /**
         * Derived from alignment in the constructor; it stays null for any alignment other than
         * LEFT, CENTRE or RIGHT.
         */
        public String alignAttribute;

        /**
         * Defaults to 0 for the third value, left alignment and no suffix, which getColumns uses
         * for text, date and image columns.
         */
        ReportColumn(int titleRes, int kind) {
            this(titleRes, kind, 0, Alignment.LEFT, "");
        }

        ReportColumn(int titleRes, int kind, int sourceCol, Alignment alignment, String suffix) {
            this.titleRes = titleRes;
            this.kind = kind;
            this.sourceColumn = sourceCol;
            this.alignment = alignment;
            this.suffix = suffix;

            // The library's CENTRE constant maps to the HTML spelling "center".
            if (alignment == Alignment.LEFT) {
                this.alignAttribute = "align='left'";
            }
            else if (alignment == Alignment.CENTRE) {
                this.alignAttribute = "align='center'";
            }
            else if (alignment == Alignment.RIGHT) {
                this.alignAttribute = "align='right'";
            }
        }

    }


    // filter info, label and value
    public static class FilterItem {
        /**
         * Localized label of the filter, taken from string resources.
         */
        public String label;
        /**
         * Value shown for the filter: a name read from the database or the formatted date range
         * text.
         */
        public String value;

        FilterItem(String label, String value) {
            this.label = label;
            this.value = value;
        }
    }


}
