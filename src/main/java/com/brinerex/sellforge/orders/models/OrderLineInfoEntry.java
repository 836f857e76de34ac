/*
 * Builds the information shown for one product on an order line: an HTML page with product data,
 * discount tables and the customer's other orders of that product, plus an alert text and up to
 * four short label/value pairs. All the work happens in the constructor. It reads configuration
 * rows from catalogue_parameters, then the product row, then discounts and past orders, and stores
 * each result in a field; the getters only return what was stored. Configuration is looked up
 * through four scopes (user plus dealer, user only, dealer only, then global), and the first scope
 * that returns any row wins. Step order matters: loadInfoFields must run first, because the
 * custom-info, product-data and alert builders all read the labels and infoFields it fills.
 */
package com.brinerex.sellforge.orders.models;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.brinerex.materialwidgets.util.DisplayUtils;
import com.brinerex.sellforge.AppGlobal;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.database.ExtendedCursor;
import com.brinerex.sellforge.utils.AppUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import com.brinerex.sellforge.base.database.Database;

/**
 * Each instance is a snapshot taken at construction. Nothing is re-read later, except when
 * setupOrdersInfo is called again, which replaces only ordersHtml.
 */
public class OrderLineInfoEntry {
    /**
     * Maps a field key to its display label. It starts from string resources and is then
     * overridden by any configured INFOFIELDS label. It stays null until loadInfoFields runs, so
     * fillCustomInfo and buildProductDataHtml depend on that call coming first.
     */
    private HashMap<String, String> labels = null;
    /**
     * Keys of the fields the product table may show. Only contains() is used on it, so its order
     * never affects the table; buildProductDataHtml fixes the row order itself.
     */
    private ArrayList<String> infoFields = null;
    private String productName = "";
    private String customAlerts = "";
    /**
     * Theme primary colour as "#RRGGBB". It is set before any builder runs because every table
     * header uses it as its background.
     */
    private String primaryColour;
    /**
     * Each HTML section defaults to "" so that getHtml can always concatenate all five, even when
     * a section was skipped or found no rows.
     */
    private String productDataHtml = "";
    private String ordersHtml = "";
    private String dealerDiscountsHtml = "";
    private String customerDiscountsHtml = "";
    private String discountsHtml = "";
    /**
     * Scales taken from the dealer's decimal settings. Units covers stock-like quantities and
     * order units, price covers prices, discount covers percentages, and weight covers weight and
     * bulk.
     */
    private int unitsDecimals;
    private int priceDecimals;
    private int discountDecimals;
    private int weightDecimals;

    /**
     * Parallel arrays filled by fillCustomInfo: the label at index i belongs to the value at index
     * i. Slots beyond the number of configured fields stay null.
     */
    private String[] customInfoTexts;
    private String[] customValueTexts;


    /**
     * Performs every lookup eagerly, in a fixed order. When no products_sizes_colours row matches
     * the size and colour ids, the IFNULLs in the product query fall back to the product's own
     * columns. The three booleans choose which discount tables are built; tables not chosen stay
     * empty strings.
     */
    public OrderLineInfoEntry(long orderId, long dealerId, long customerId, long productId, long sizeId, long colourId, long rateId, long discountsHeaderId, boolean getDealerDiscounts, boolean getCustomerDiscounts, boolean getDiscounts) {
        // Falls back to "" when the dealer is not found. The code is later matched against
        // dealer_code in the scoped configuration queries.
        String dealerCode = (String) ((Database) AppUtils.database).getSingleStringValue("dealers", "code", "id", dealerId, "");
        // Category and subcategory default to 0 and only feed the discount-table filters.
        long categoryId = (long) ((Database) AppUtils.database).getSingleLongValue("products", "categories_id", "id", productId, (long) 0);
        long subcategoryId = (long) ((Database) AppUtils.database).getSingleLongValue("products", "subcategories_id", "id", productId, (long) 0);
        // USELANG in value1 turns on language-suffixed configuration rows. When false, only rows
        // without a language suffix are read.
        boolean userLanguage = (boolean) ((Database) AppUtils.database).getBooleanValue("catalogue_parameters", "value1", "name", "USELANG", false);
        String userLanguageAux = (String) ((Database) AppUtils.database).getSingleStringValue("parameters", "value", "parameter", "user_language", "");
        // Masking with 0xFFFFFF drops the alpha byte and %06X zero-pads to six hex digits. For
        // example, 0xFF3F51B5 gives "#3F51B5" and 0xFF0000FF gives "#0000FF".
        primaryColour = String.format("#%06X", (Integer) (ContextCompat.getColor(AppGlobal.getAppContext(), R.color.material_colorPrimary) & 0xFFFFFF));
        unitsDecimals = AppUtils.decimals.getDealerDecimals(dealerId, 2);
        priceDecimals = AppUtils.decimals.getDealerDecimals(dealerId, 1);
        discountDecimals = AppUtils.decimals.getDealerDecimals(dealerId, 3);
        weightDecimals = AppUtils.decimals.getDealerDecimals(dealerId, 5);
        // An empty user_language parameter falls back to the device locale's language code, for
        // example "fr".
        String language = (TextUtils.isEmpty(userLanguageAux) ? Locale.getDefault().getLanguage() : userLanguageAux);
        // Must run before the next call, which reads the labels and infoFields set here.
        loadInfoFields(dealerCode, userLanguage, language);
        loadProductData(dealerCode, customerId, productId, sizeId, colourId, userLanguage, language);
        buildDiscountHtml(dealerId, customerId, productId, categoryId, subcategoryId, rateId, discountsHeaderId, getDealerDiscounts, getCustomerDiscounts, getDiscounts);
        // Passes five ids, so setupOrdersInfo always adds the size and colour filters here. Lines
        // from the current order are excluded.
        setupOrdersInfo(orderId, customerId, productId, sizeId, colourId);
    }


    /**
     * Reads the product joined with its size/colour variant, customer texts, category,
     * subcategory, collection and brand. Variant columns override product columns through IFNULL,
     * and the joined names and customer texts default to "". GROUP BY p.code, b.isdefault produces
     * at most one row per isdefault value. Each row carries that group's barcodes joined with
     * "<br>", and ORDER BY puts the default group first. All rows share the same product values.
     */
    private void loadProductData(String dealerCode, long customerId, long productId, long sizeId, long colourId, boolean userLanguage, String language) {
        String sql = "SELECT p.code, p.name, p.details, p.auxtext5, p.auxtext6, p.auxtext7, p.auxtext8, p.date_created, p.valuation, p.notes, " +
                "GROUP_CONCAT(b.barcode, '<br>') AS barcode, b.isdefault, " +
                "IFNULL(sc.stock, p.stock) AS stock, " +
                "IFNULL(sc.stockmin, p.stockmin) AS stockmin, " +
                "IFNULL(sc.weight, p.weight) AS weight, " +
                "IFNULL(sc.bulk, p.bulk) AS bulk, " +
                "IFNULL(sc.location, p.location) AS location, " +
                "IFNULL(sc.retail_price, p.retail_price) AS retail_price, " +
                "IFNULL(sc.cost_price, p.cost_price) AS cost_price, " +
                "IFNULL(sc.date_available, p.date_available) AS date_available, " +
                "IFNULL(sc.text_available, p.text_available) AS text_available, " +
                "IFNULL(sc.auxtext1, p.auxtext1) AS auxtext1, " +
                "IFNULL(sc.auxtext2, p.auxtext2) AS auxtext2, " +
                "IFNULL(sc.auxtext3, p.auxtext3) AS auxtext3, " +
                "IFNULL(sc.auxtext4, p.auxtext4) AS auxtext4, " +
                "IFNULL(sc.units_reserved, p.units_reserved) AS units_reserved, " +
                "IFNULL(sc.units_purchased, p.units_purchased) AS units_purchased, " +
                "IFNULL(cp.smallinfo, '') AS smallinfo, " +
                "IFNULL(cp.info, '') AS info, " +
                "IFNULL(cat.name, '') AS cat_name, " +
                "IFNULL(s.name, '') AS subcat_name, " +
                "IFNULL(col.name, '') AS col_name, " +
                "IFNULL(bra.name, '') AS brand_name " +
                "FROM products p " +
                "LEFT JOIN barcodes b ON b.products_id = p.id " +
                "LEFT JOIN categories cat ON cat.id = p.categories_id " +
                "LEFT JOIN subcategories s ON s.categories_id = p.categories_id AND s.id = p.subcategories_id " +
                "LEFT JOIN collections col ON col.id = p.collections_id " +
                "LEFT JOIN brands bra ON bra.id = p.brands_id " +
                "LEFT JOIN customers_products cp ON cp.products_id = p.id AND cp.customers_id = ? " +
                "LEFT JOIN products_sizes_colours sc ON sc.products_id = p.id AND sc.sizes_id = ? AND sc.colours_id = ? " +
                "WHERE p.id = ? " +
                "GROUP BY p.code, b.isdefault " +
                "ORDER BY b.isdefault DESC";

        // Bind values must follow the placeholder order: customer for customers_products, size and
        // colour for products_sizes_colours, then the product id in WHERE.
        ExtendedCursor ec = ((Database) AppUtils.database).getDataExtended(sql, customerId, sizeId, colourId, productId);

        // Without a product row, productName, productDataHtml and customAlerts keep their ""
        // defaults and the custom-info arrays stay null.
        if (ec.moveToFirst()) {
            // Read from the first row; every row holds the same product columns.
            productName = ec.getString("name");
            // Each of the three builders rewinds ec before reading, so their order here does not
            // change what they see. The cursor is closed only after all three finish.
            fillCustomInfo(dealerCode, userLanguage, language, ec);
            buildProductDataHtml(primaryColour, ec);
            buildAlertsText(dealerCode, userLanguage, language, ec);
            ec.close();
        }
    }

    /**
     * Fills the custom-info arrays from FASTINFO rows. value1 names a product field, value2 is an
     * optional label that overrides the default, and value3 is a suffix appended to the value.
     * Label and value are recorded per field with the first row winning, and then at most four
     * fields are copied into the arrays.
     */
    private void fillCustomInfo(String dealerCode, boolean userLanguage, String language, ExtendedCursor ec) {
        HashMap<String, String> dictCust1 = new HashMap<>(4);
        HashMap<String, String> dictCust2 = new HashMap<>(4);
        customInfoTexts = new String[4];
        customValueTexts = new String[4];
        String languageCondition;
        int idx;
        // Keeps rows whose filter ends in ".<language>" or has no dot at all. For example, with
        // "en" both "a.en" and "a" pass but "a.fr" does not. "zh" maps to the ".cn" suffix, and
        // any other language, or USELANG off, keeps only rows without a dot.
        if (userLanguage) {
            switch (language) {
                case "es":
                case "ca":
                case "de":
                case "en":
                case "fr":
                case "it":
                case "pt":
                    languageCondition = "AND (filter LIKE '%." + language + "' OR filter NOT LIKE '%.%') ";
                    break;
                case "zh":
                    languageCondition = "AND (filter LIKE '%.cn' OR filter NOT LIKE '%.%') ";
                    break;
                default:
                    languageCondition = "AND filter NOT LIKE '%.%' ";
            }
        } else {
            languageCondition = "AND filter NOT LIKE '%.%' ";
        }
        // The four queries run in priority order: user and dealer, user only, dealer only, global.
        // User and dealer codes go through sqlLiteral so that apostrophes are doubled inside the
        // quoted literal.
        String[] sql = new String[]{
                "SELECT value1, value2, value3 FROM catalogue_parameters WHERE user_code = " + sqlLiteral(AppUtils.session.user) + " AND " +
                        "dealer_code = " + sqlLiteral(dealerCode) + " " +
                        "AND name = 'FASTINFO' " + languageCondition + "ORDER BY filter",
                "SELECT value1, value2, value3 FROM catalogue_parameters WHERE user_code = " + sqlLiteral(AppUtils.session.user) + " AND " +
                        "dealer_code = '' " +
                        "AND name = 'FASTINFO' " + languageCondition + "ORDER BY filter",
                "SELECT value1, value2, value3 FROM catalogue_parameters WHERE user_code = '' AND " +
                        "dealer_code = " + sqlLiteral(dealerCode) + " " +
                        "AND name = 'FASTINFO' " + languageCondition + "ORDER BY filter",
                "SELECT value1, value2, value3 FROM catalogue_parameters WHERE user_code = '' AND " +
                        "dealer_code = '' " +
                        "AND name = 'FASTINFO' " + languageCondition + "ORDER BY filter"
        };
        ExtendedCursor ec2 = null;
        // The first scope returning a row wins and the rest are not queried, so rows from
        // different scopes are never merged. Empty cursors are closed before the next query runs.
        for (idx = 0; idx < 4; idx++) {
            ec2 = ((Database) AppUtils.database).getDataExtended(sql[idx]);
            if (ec2.moveToFirst()) {
                break;
            } else {
                ec2.close();
            }
        }
        // Values are read from the first product row. The barcode case walks the cursor and
        // rewinds it afterwards.
        ec.moveToFirst();
        while (!ec2.isAfterLast()) {
            String field = ec2.getString("value1");
            //Name
            String labelAux = ec2.getString("value2");
            // An empty value2 falls back to the label loaded by loadInfoFields for the same field
            // key.
            if (TextUtils.isEmpty(labelAux)) {
                labelAux = labels.get(field);
            }
            // Rows arrive ordered by filter, so the first row for a field fixes its label and
            // later duplicates are ignored.
            if (!dictCust1.containsKey(field)) {
                dictCust1.put(field, labelAux);
            }
            String valueAux;
            switch (field) {
                case "date_created":
                case "date_available":
                    valueAux = ec.getDateText(field, 2);
                    break;
                case "stock":
                case "stockmin":
                case "units_reserved":
                case "units_purchased":
                    // The scaled BigDecimal is printed with toPlainString, which avoids exponent
                    // notation for small or large values.
                    valueAux = ec.getBigDecimal(field, unitsDecimals).toPlainString();
                    break;
                case "weight":
                case "bulk":
                    valueAux = ec.getBigDecimal(field, weightDecimals).toPlainString();
                    break;
                case "retail_price":
                case "cost_price":
                    valueAux = ec.getBigDecimal(field, priceDecimals).toPlainString();
                    break;
                // Joined names use the aliases from the product query, not the field key itself,
                // as the column name.
                case "categories-name":
                    valueAux = ec.getString("cat_name");
                    break;
                case "subcategories-name":
                    valueAux = ec.getString("subcat_name");
                    break;
                case "collections-name":
                    valueAux = ec.getString("col_name");
                    break;
                case "brands-name":
                    valueAux = ec.getString("brand_name");
                    break;
                case "customers_products-smallinfo":
                    valueAux = ec.getString("smallinfo");
                    break;
                case "customers_products-info":
                    valueAux = ec.getString("info");
                    break;
                // Walks every row because barcodes are split between the default and non-default
                // groups. For example, rows ("A<br>B", isdefault 1) and ("C", isdefault 0) give
                // barcodes-main "A<br>B" and barcodes-alt "C\n". A product with no barcodes yields
                // "".
                case "barcodes-main":
                case "barcodes-alt":
                    valueAux = "";
                    do {
                        if (ec.getString("barcode") != null) {
                            if (ec.getInt("isdefault") == 1) {
                                if (field.equals("barcodes-main")) {
                                    valueAux += ec.getString("barcode");
                                }
                            } else if (field.equals("barcodes-alt")) {
                                valueAux += ec.getString("barcode") + "\n";
                            }
                        }
                    } while (ec.moveToNext());
                    // Rewinds so that any later field in this loop reads the first row again.
                    ec.moveToFirst();
                    break;
                // Any other key is read as a column of the same name, for example "code" or
                // "auxtext3".
                default:
                    valueAux = ec.getString(field);
            }
            String suffixAux = ec2.getString("value3");
            // A null value or suffix counts as "". For example, value "12" with suffix " kg"
            // becomes "12 kg".
            valueAux = (valueAux == null ? "" : valueAux).concat(suffixAux == null ? "" : suffixAux);
            if (!dictCust2.containsKey(field)) {
                dictCust2.put(field, valueAux);
            }
            // Advances by hand because the loop condition tests isAfterLast rather than the result
            // of moveToNext.
            ec2.moveToNext();
        }
        ec2.close();
        // Copies at most four label/value pairs and drops the rest. Slot order follows HashMap
        // iteration, not the ORDER BY filter of the query.
        idx = 0;
        for (Map.Entry<String, String> entry : dictCust1.entrySet()) {
            if (idx < customInfoTexts.length && dictCust2.containsKey(entry.getKey())) {
                customInfoTexts[idx] = entry.getValue();
                customValueTexts[idx] = dictCust2.get(entry.getKey());
                idx++;
            }
        }
    }


    /**
     * Alert messages separated by "\n", or "" when no rule matched or no product row was found.
     */
    public String getCustomAlerts() {
        return customAlerts;
    }

    /**
     * Null when no product row was found; otherwise four slots, with null in any slot not filled.
     */
    public String[] getCustomInfoTexts() {
        return customInfoTexts;
    }

    public String[] getCustomValueTexts() {
        return customValueTexts;
    }

    /**
     * Wraps the stored fragments in one page whose fonts are loaded from the app's asset folder.
     * Sections appear in a fixed order: product data, dealer discounts, customer discounts,
     * general discounts, then past orders. Empty sections add nothing.
     */
    public String getHtml() {
        return "<html><head><style> " +
                "@font-face {font-family: 'roboto_light';" +
                "src: url('file:///android_asset/fonts/RobotoCondensed-Light.ttf');} " +
                "@font-face {font-family: 'roboto_regular';" +
                "src: url('file:///android_asset/fonts/RobotoCondensed-Regular.ttf');} " +
                "body {font-family:'roboto_light'; padding-right:1px; margin:0px;} " +
                "</style></head><body>" +
                productDataHtml + dealerDiscountsHtml + customerDiscountsHtml + discountsHtml + ordersHtml +
                "</body></html>";
    }

    public String getProductName() {
        return productName;
    }

    /**
     * Builds a table of this customer's other order lines for the product, oldest first. Ids bind
     * in order: order id (excluded), customer, product, then size and colour when more than three
     * ids are given. With exactly three ids, lines of every size and colour are listed.
     */
    public void setupOrdersInfo(Long... ids) {
        StringBuilder lineHtml = new StringBuilder();
        StringBuilder ordersHtmlAux = new StringBuilder();
        Context context = AppGlobal.getAppContext();
        String units = context.getString(R.string.abb_units);
        String currency = AppUtils.settings.currency;
        String sql = "SELECT h.id, h.date_order, l.units, l.price, l.pricemod, l.discount1, l.discount2, " +
                "IFNULL(s.name, '') AS sizeName, " +
                "IFNULL(c.name, '') AS colourName " +
                "FROM orders_header h " +
                "INNER JOIN orders_line l ON l.orders_header_id = h.id " +
                "LEFT JOIN sizes s ON s.id = l.sizes_id " +
                "LEFT JOIN colours c ON c.id = l.colours_id " +
                "WHERE h.id != ? AND h.customers_id = ? AND l.products_id = ? " +
                (ids.length > 3 ? "AND l.sizes_id = ? AND l.colours_id = ? " : "") +
                "ORDER BY h.date_order";

        // The varargs array is passed straight through as the bind values, so its length must
        // match the placeholders produced above.
        ExtendedCursor eC = ((Database) AppUtils.database).getDataExtended(sql, ids);
        // With no matching lines, ordersHtml is reset to "", which also clears any table from an
        // earlier call.
        if (!eC.moveToFirst()) {
            eC.close();
            ordersHtml = ordersHtmlAux.toString();
            return;
        }
        // The first pass only decides whether the optional discount and size/colour columns are
        // needed. It stops as soon as both are on, otherwise it scans every row.
        boolean showDiscounts = false;
        boolean showSizeColour = false;
        while (!eC.isAfterLast()) {
            if (!showDiscounts) {
                if ((BigDecimal.ZERO.compareTo(eC.getBigDecimal("discount1", discountDecimals)) != 0) ||
                        (BigDecimal.ZERO.compareTo(eC.getBigDecimal("discount2", discountDecimals)) != 0)) {
                    showDiscounts = true;
                }
            }
            if (!showSizeColour) {
                if ((!TextUtils.isEmpty(eC.getString("sizeName"))) ||
                        (!TextUtils.isEmpty(eC.getString("colourName")))) {
                    showSizeColour = true;
                }
            }
            if (showDiscounts && showSizeColour) {
                break;
            } else {
                eC.moveToNext();
            }
        }
        // The second pass renders every row, using the column choices from the first pass.
        eC.moveToFirst();
        do {
            BigDecimal unitsAux = eC.getBigDecimal("units", unitsDecimals);
            // pricemod wins unless it is zero. For example, price 12.50 with pricemod 0 shows
            // 12.50, while pricemod 11 shows 11.
            BigDecimal priceAux = eC.getBigDecimal("pricemod", priceDecimals);
            if (BigDecimal.ZERO.compareTo(priceAux) == 0) {
                priceAux = eC.getBigDecimal("price", priceDecimals);
            }
            // Builds the discount text from the non-zero discounts. discount1 10 with discount2 0
            // gives "10%", 0 and 5 gives "5%", and 10 and 5 gives "10% + 5%", with digits at the
            // discount scale.
            String discountAux = "";
            if (BigDecimal.ZERO.compareTo(eC.getBigDecimal("discount1", discountDecimals)) != 0) {
                discountAux = eC.getBigDecimal("discount1", discountDecimals).toPlainString() + "%";
            }
            if (BigDecimal.ZERO.compareTo(eC.getBigDecimal("discount2", discountDecimals)) != 0) {
                if (TextUtils.isEmpty(discountAux)) {
                    discountAux = eC.getBigDecimal("discount2", discountDecimals).toPlainString() + "%";
                } else {
                    discountAux += " + " + eC.getBigDecimal("discount2", discountDecimals).toPlainString() + "%";
                }
            }
            lineHtml.append("<tr>");
            lineHtml.append("<td>");
            lineHtml.append(eC.getString("id"));
            lineHtml.append("</td>");
            lineHtml.append("<td align=center>");
            lineHtml.append(eC.getDateText("date_order", 3));
            lineHtml.append("</td>");
            // The cell is present only when the column was enabled, so every row has the same cell
            // count as the header.
            if (showSizeColour) {
                lineHtml.append("<td>");
                lineHtml.append(eC.getString("sizeName"));
                lineHtml.append("<br>");
                lineHtml.append(eC.getString("colourName"));
                lineHtml.append("</td>");
            }
            lineHtml.append("<td align=right>");
            lineHtml.append(unitsAux.toPlainString());
            lineHtml.append(" ");
            lineHtml.append(units);
            lineHtml.append("</td>");
            lineHtml.append("<td align=right>");
            lineHtml.append(priceAux.toPlainString());
            lineHtml.append(" ");
            lineHtml.append(currency);
            lineHtml.append("</td>");
            // When the column is on, a row without discounts still gets an empty cell, which keeps
            // the columns aligned.
            if (showDiscounts) {
                lineHtml.append("<td align=center>");
                lineHtml.append(discountAux);
                lineHtml.append("</td>");
            }
            lineHtml.append("</tr>");
        } while (eC.moveToNext());

        // Sets the number of columns the title cell spans. Order, date, units and price make 4,
        // discounts add 1 and sizes/colours add 1; for example, both optional columns give 6.
        int idx = showDiscounts ? 5 : 4;
        if (showSizeColour) {
            idx++;
        }
        // At least one row was rendered by this point, so the table is always emitted after the
        // empty-result return above.
        if (lineHtml.length() > 0) {
            ordersHtmlAux.append("<table cellspacing='0' " +
                    "cellpadding='3' " +
                    "border='1' " +
                    "style='border-collapse:collapse; width:100%;'><tbody><tr>");

            ordersHtmlAux.append("<td bgcolor='");
            ordersHtmlAux.append(primaryColour);
            ordersHtmlAux.append("' colspan='");
            ordersHtmlAux.append(idx);
            ordersHtmlAux.append("' style=\"font-family:'roboto_regular'; font-size:");
            // The subhead dimension is converted from pixels to dp before being written as a CSS
            // px size.
            ordersHtmlAux.append(DisplayUtils.pxToDp(context, context.getResources().getDimension(R.dimen.subheadTextSize)));
            ordersHtmlAux.append("px; color: #fff;\">");
            ordersHtmlAux.append(context.getString(R.string.orders));
            ordersHtmlAux.append("</td></tr><tr>");

            ordersHtmlAux.append("<td bgcolor='#bfbfbf'>");
            ordersHtmlAux.append(context.getString(R.string.order));
            ordersHtmlAux.append("</td>");
            ordersHtmlAux.append("<td bgcolor='#bfbfbf' align=center>");
            ordersHtmlAux.append(context.getString(R.string.date));
            ordersHtmlAux.append("</td>");
            if (showSizeColour) {
                ordersHtmlAux.append("<td bgcolor='#bfbfbf'>");
                ordersHtmlAux.append(context.getString(R.string.sizes_colours));
                ordersHtmlAux.append("</td>");
            }
            ordersHtmlAux.append("<td bgcolor='#bfbfbf' align=right>");
            ordersHtmlAux.append(context.getString(R.string.units));
            ordersHtmlAux.append("</td>");
            ordersHtmlAux.append("<td bgcolor='#bfbfbf' align=right>");
            ordersHtmlAux.append(context.getString(R.string.price));
            ordersHtmlAux.append("</td>");
            if (showDiscounts) {
                ordersHtmlAux.append("<td bgcolor = '#bfbfbf' align=center>");
                ordersHtmlAux.append(context.getString(R.string.discounts));
                ordersHtmlAux.append("</td>");
            }

            ordersHtmlAux = ordersHtmlAux.append("</tr>");

            // Data rows follow the heading row that was just closed.
            ordersHtmlAux.append(lineHtml);
            ordersHtmlAux.append("</tbody></table>");
            ordersHtmlAux.append("<br>");
        }
        // The cursor is closed only after both passes, since the second pass rewinds it.
        eC.close();
        ordersHtml = ordersHtmlAux.toString();
    }


    /**
     * Builds up to two tables. The "product data" table holds general fields and barcodes; the
     * "info" table holds the customer-specific texts. A row appears only when its key is in
     * infoFields and its value is non-empty for texts and dates, or non-zero for weight, bulk,
     * units and prices. Stock and stockmin are always shown, even at zero.
     */
    private void buildProductDataHtml(String tableHeaderColour, ExtendedCursor ecInfo) {
        Context context = AppGlobal.getAppContext();
        StringBuilder productDataHtmlAux = new StringBuilder();
        StringBuilder infoHtml = new StringBuilder();
        int textSize = (int) DisplayUtils.pxToDp(context, context.getResources().getDimension(R.dimen.subheadTextSize));

        // An empty cursor leaves productDataHtml at its previous value.
        if (!ecInfo.moveToFirst()) {
            return;
        }

        // Code comes before the barcode rows; the remaining fields follow in the fixed order
        // written below, whatever order infoFields has.
        if (infoFields.contains("code")) {
            String valueText = ecInfo.getString("code");
            if (!TextUtils.isEmpty(valueText)) {
                infoHtml.append("<tr><td bgcolor='#bfbfbf'>");
                infoHtml.append(labels.get("code"));
                infoHtml.append("</td><td>");
                infoHtml.append(valueText);
                infoHtml.append("</td></tr>");
            }
        }

        // One barcode row per grouped row. Each value already joins that group's barcodes with
        // "<br>", and the label is main or alternative according to isdefault.
        do {
            if (ecInfo.getString("barcode") != null) {
                String valueText = ecInfo.getString("barcode");
                if (!TextUtils.isEmpty(valueText)) {
                    if (ecInfo.getInt("isdefault") == 1) {
                        if (infoFields.contains("barcodes-main")) {
                            infoHtml.append("<tr><td bgcolor='#bfbfbf'>");
                            infoHtml.append(labels.get("barcodes-main"));
                            infoHtml.append("</td><td>");
                            infoHtml.append(valueText);
                            infoHtml.append("</td></tr>");
                        }
                    } else {
                        if (infoFields.contains("barcodes-alt")) {
                            infoHtml.append("<tr><td bgcolor='#bfbfbf'>");
                            infoHtml.append(labels.get("barcodes-alt"));
                            infoHtml.append("</td><td>");
                            infoHtml.append(valueText);
                            infoHtml.append("</td></tr>");
                        }
                    }
                }
            }
        } while (ecInfo.moveToNext());
        // Rewinds because the barcode loop leaves the cursor past the last row.
        ecInfo.moveToFirst();


        if (infoFields.contains("name")) {
            String valueText = ecInfo.getString("name");
            if (!TextUtils.isEmpty(valueText)) {
                infoHtml.append("<tr><td bgcolor='#bfbfbf'>");
                infoHtml.append(labels.get("name"));
                infoHtml.append("</td><td>");
                infoHtml.append(valueText);
                infoHtml.append("</td></tr>");
            }
        }

        if (infoFields.contains("categories-name")) {
            String valueText = ecInfo.getString("cat_name");
            if (!TextUtils.isEmpty(valueText)) {
                infoHtml.append("<tr><td bgcolor='#bfbfbf'>");
                infoHtml.append(labels.get("categories-name"));
                infoHtml.append("</td><td>");
                infoHtml.append(valueText);
                infoHtml.append("</td></tr>");
            }
        }

        if (infoFields.contains("subcategories-name")) {
            String valueText = ecInfo.getString("subcat_name");
            if (!TextUtils.isEmpty(valueText)) {
                infoHtml.append("<tr><td bgcolor='#bfbfbf'>");
                infoHtml.append(labels.get("subcategories-name"));
                infoHtml.append("</td><td>");
                infoHtml.append(valueText);
                infoHtml.append("</td></tr>");
            }
        }

        if (infoFields.contains("collections-name")) {
            String valueText = ecInfo.getString("col_name");
            if (!TextUtils.isEmpty(valueText)) {
                infoHtml.append("<tr><td bgcolor='#bfbfbf'>");
                infoHtml.append(labels.get("collections-name"));
                infoHtml.append("</td><td>");
                infoHtml.append(valueText);
                infoHtml.append("</td></tr>");
            }
        }

        if (infoFields.contains("brands-name")) {
            String valueText = ecInfo.getString("brand_name");
            if (!TextUtils.isEmpty(valueText)) {
                infoHtml.append("<tr><td bgcolor='#bfbfbf'>");
                infoHtml.append(labels.get("brands-name"));
                infoHtml.append("</td><td>");
                infoHtml.append(valueText);
                infoHtml.append("</td></tr>");
            }
        }

        // Unlike weight, bulk and the unit counters, stock has no zero check, so a zero stock
        // still gets a row.
        if (infoFields.contains("stock")) {
            BigDecimal value = ecInfo.getBigDecimal("stock", unitsDecimals);
            infoHtml.append("<tr><td bgcolor='#bfbfbf'>");
            infoHtml.append(labels.get("stock"));
            infoHtml.append("</td><td>");
            infoHtml.append(value.toPlainString());
            infoHtml.append("</td></tr>");
        }

        if (infoFields.contains("stockmin")) {
            BigDecimal value = ecInfo.getBigDecimal("stockmin", unitsDecimals);
            infoHtml.append("<tr><td bgcolor='#bfbfbf'>");
            infoHtml.append(labels.get("stockmin"));
            infoHtml.append("</td><td>");
            infoHtml.append(value.toPlainString());
            infoHtml.append("</td></tr>");
        }

        if (infoFields.contains("details")) {
            String valueText = ecInfo.getString("details");
            if (!TextUtils.isEmpty(valueText)) {
                infoHtml.append("<tr><td bgcolor='#bfbfbf'>");
                infoHtml.append(labels.get("details"));
                infoHtml.append("</td><td>");
                infoHtml.append(valueText);
                infoHtml.append("</td></tr>");
            }
        }

        if (infoFields.contains("notes")) {
            String valueText = ecInfo.getString("notes");
            if (!TextUtils.isEmpty(valueText)) {
                infoHtml.append("<tr><td bgcolor='#bfbfbf'>");
                infoHtml.append(labels.get("notes"));
                infoHtml.append("</td><td>");
                // Newlines become <br> so that multi-line notes keep their breaks in the HTML.
                infoHtml.append(valueText.replace("\n", "<br>"));
                infoHtml.append("</td></tr>");
            }
        }

        if (infoFields.contains("location")) {
            String valueText = ecInfo.getString("location");
            if (!TextUtils.isEmpty(valueText)) {
                infoHtml.append("<tr><td bgcolor='#bfbfbf'>");
                infoHtml.append(labels.get("location"));
                infoHtml.append("</td><td>");
                infoHtml.append(valueText);
                infoHtml.append("</td></tr>");
            }
        }

        if (infoFields.contains("weight")) {
            BigDecimal value = ecInfo.getBigDecimal("weight", weightDecimals);
            // A zero weight hides the row entirely.
            if (BigDecimal.ZERO.compareTo(value) != 0) {
                infoHtml.append("<tr><td bgcolor='#bfbfbf'>");
                infoHtml.append(labels.get("weight"));
                infoHtml.append("</td><td>");
                infoHtml.append(value.toPlainString());
                infoHtml.append("</td></tr>");
            }
        }

        if (infoFields.contains("bulk")) {
            BigDecimal value = ecInfo.getBigDecimal("bulk", weightDecimals);
            if (BigDecimal.ZERO.compareTo(value) != 0) {
                infoHtml.append("<tr><td bgcolor='#bfbfbf'>");
                infoHtml.append(labels.get("bulk"));
                infoHtml.append("</td><td>");
                infoHtml.append(value.toPlainString());
                infoHtml.append("</td></tr>");
            }
        }

        if (infoFields.contains("units_purchased")) {
            BigDecimal value = ecInfo.getBigDecimal("units_purchased", unitsDecimals);
            if (BigDecimal.ZERO.compareTo(value) != 0) {
                infoHtml.append("<tr><td bgcolor='#bfbfbf'>");
                infoHtml.append(labels.get("units_purchased"));
                infoHtml.append("</td><td>");
                infoHtml.append(value.toPlainString());
                infoHtml.append("</td></tr>");
            }
        }

        if (infoFields.contains("units_reserved")) {
            BigDecimal value = ecInfo.getBigDecimal("units_reserved", unitsDecimals);
            if (BigDecimal.ZERO.compareTo(value) != 0) {
                infoHtml.append("<tr><td bgcolor='#bfbfbf'>");
                infoHtml.append(labels.get("units_reserved"));
                infoHtml.append("</td><td>");
                infoHtml.append(value.toPlainString());
                infoHtml.append("</td></tr>");
            }
        }

        // An empty formatted date hides the row.
        if (infoFields.contains("date_available")) {
            String value = ecInfo.getDateText("date_available", 2);
            if (!TextUtils.isEmpty(value)) {
                infoHtml.append("<tr><td bgcolor='#bfbfbf'>");
                infoHtml.append(labels.get("date_available"));
                infoHtml.append("</td><td>");
                infoHtml.append(value);
                infoHtml.append("</td></tr>");
            }
        }

        if (infoFields.contains("text_available")) {
            String valueText = ecInfo.getString("text_available");
            if (!TextUtils.isEmpty(valueText)) {
                infoHtml.append("<tr><td bgcolor='#bfbfbf'>");
                infoHtml.append(labels.get("text_available"));
                infoHtml.append("</td><td>");
                infoHtml.append(valueText);
                infoHtml.append("</td></tr>");
            }
        }

        if (infoFields.contains("date_created")) {
            String valueText = ecInfo.getDateText("date_created", 2);
            if (!TextUtils.isEmpty(valueText)) {
                infoHtml.append("<tr><td bgcolor='#bfbfbf'>");
                infoHtml.append(labels.get("date_created"));
                infoHtml.append("</td><td>");
                infoHtml.append(valueText);
                infoHtml.append("</td></tr>");
            }
        }

        // Cost price is absent from the default infoFields list, so this row appears only when an
        // INFOFIELDS row configures it.
        if (infoFields.contains("retail_price")) {
            BigDecimal value = ecInfo.getBigDecimal("retail_price", priceDecimals);
            if (BigDecimal.ZERO.compareTo(value) != 0) {
                infoHtml.append("<tr><td bgcolor='#bfbfbf'>");
                infoHtml.append(labels.get("retail_price"));
                infoHtml.append("</td><td>");
                infoHtml.append(value.toPlainString());
                infoHtml.append("</td></tr>");
            }
        }

        if (infoFields.contains("cost_price")) {
            BigDecimal value = ecInfo.getBigDecimal("cost_price", priceDecimals);
            if (BigDecimal.ZERO.compareTo(value) != 0) {
                infoHtml.append("<tr><td bgcolor='#bfbfbf'>");
                infoHtml.append(labels.get("cost_price"));
                infoHtml.append("</td><td>");
                infoHtml.append(value.toPlainString());
                infoHtml.append("</td></tr>");
            }
        }

        if (infoFields.contains("valuation")) {
            String valueText = ecInfo.getString("valuation");
            if (!TextUtils.isEmpty(valueText)) {
                infoHtml.append("<tr><td bgcolor='#bfbfbf'>");
                infoHtml.append(labels.get("valuation"));
                infoHtml.append("</td><td>");
                infoHtml.append(valueText);
                infoHtml.append("</td></tr>");
            }
        }

        if (infoFields.contains("auxtext1")) {
            String valueText = ecInfo.getString("auxtext1");
            if (!TextUtils.isEmpty(valueText)) {
                infoHtml.append("<tr><td bgcolor='#bfbfbf'>");
                infoHtml.append(labels.get("auxtext1"));
                infoHtml.append("</td><td>");
                infoHtml.append(valueText);
                infoHtml.append("</td></tr>");
            }
        }

        if (infoFields.contains("auxtext2")) {
            String valueText = ecInfo.getString("auxtext2");
            if (!TextUtils.isEmpty(valueText)) {
                infoHtml.append("<tr><td bgcolor='#bfbfbf'>");
                infoHtml.append(labels.get("auxtext2"));
                infoHtml.append("</td><td>");
                infoHtml.append(valueText);
                infoHtml.append("</td></tr>");
            }
        }

        if (infoFields.contains("auxtext3")) {
            String valueText = ecInfo.getString("auxtext3");
            if (!TextUtils.isEmpty(valueText)) {
                infoHtml.append("<tr><td bgcolor='#bfbfbf'>");
                infoHtml.append(labels.get("auxtext3"));
                infoHtml.append("</td><td>");
                infoHtml.append(valueText);
                infoHtml.append("</td></tr>");
            }
        }

        if (infoFields.contains("auxtext4")) {
            String valueText = ecInfo.getString("auxtext4");
            if (!TextUtils.isEmpty(valueText)) {
                infoHtml.append("<tr><td bgcolor='#bfbfbf'>");
                infoHtml.append(labels.get("auxtext4"));
                infoHtml.append("</td><td>");
                infoHtml.append(valueText);
                infoHtml.append("</td></tr>");
            }
        }

        if (infoFields.contains("auxtext5")) {
            String valueText = ecInfo.getString("auxtext5");
            if (!TextUtils.isEmpty(valueText)) {
                infoHtml.append("<tr><td bgcolor='#bfbfbf'>");
                infoHtml.append(labels.get("auxtext5"));
                infoHtml.append("</td><td>");
                infoHtml.append(valueText);
                infoHtml.append("</td></tr>");
            }
        }

        if (infoFields.contains("auxtext6")) {
            String valueText = ecInfo.getString("auxtext6");
            if (!TextUtils.isEmpty(valueText)) {
                infoHtml.append("<tr><td bgcolor='#bfbfbf'>");
                infoHtml.append(labels.get("auxtext6"));
                infoHtml.append("</td><td>");
                infoHtml.append(valueText);
                infoHtml.append("</td></tr>");
            }
        }

        if (infoFields.contains("auxtext7")) {
            String valueText = ecInfo.getString("auxtext7");
            if (!TextUtils.isEmpty(valueText)) {
                infoHtml.append("<tr><td bgcolor='#bfbfbf'>");
                infoHtml.append(labels.get("auxtext7"));
                infoHtml.append("</td><td>");
                infoHtml.append(valueText);
                infoHtml.append("</td></tr>");
            }
        }

        if (infoFields.contains("auxtext8")) {
            String valueText = ecInfo.getString("auxtext8");
            if (!TextUtils.isEmpty(valueText)) {
                infoHtml.append("<tr><td bgcolor='#bfbfbf'>");
                infoHtml.append(labels.get("auxtext8"));
                infoHtml.append("</td><td>");
                infoHtml.append(valueText);
                infoHtml.append("</td></tr>");
            }
        }

        // The table is emitted only when it has at least one row, with a title spanning both
        // columns. Inserting at 0 into the still-empty builder keeps this table ahead of the info
        // table appended below.
        if (infoHtml.length() > 0) {
            productDataHtmlAux.insert(0, "<table cellspacing='0' " +
                    "cellpadding='3' " +
                    "border='1' " +
                    "style='border-collapse:collapse; width:100%;'><tbody><tr>" +
                    "<td bgcolor='" + tableHeaderColour + "' " +
                    "colspan='2' " +
                    "style=\"font-family:'roboto_regular'; font-size:" + textSize + "px; color: #fff;\">" +
                    context.getString(R.string.product_data) + "</td></tr>" +
                    infoHtml + "</tbody></table>" +
                    "<br>");
        }

        // A fresh builder keeps the customer-specific rows out of the product-data table.
        infoHtml = new StringBuilder();

        if (infoFields.contains("customers_products-smallinfo")) {
            String valueText = ecInfo.getString("smallinfo");
            if (!TextUtils.isEmpty(valueText)) {
                infoHtml.append("<tr><td bgcolor='#bfbfbf'>");
                infoHtml.append(labels.get("customers_products-smallinfo"));
                infoHtml.append("</td><td>");
                infoHtml.append(valueText.replace("\n", "<br>"));
                infoHtml.append("</td></tr>");
            }
        }

        if (infoFields.contains("customers_products-info")) {
            String valueText = ecInfo.getString("info");
            if (!TextUtils.isEmpty(valueText)) {
                infoHtml.append("<tr><td bgcolor='#bfbfbf'>");
                infoHtml.append(labels.get("customers_products-info"));
                infoHtml.append("</td><td>");
                infoHtml.append(valueText.replace("\n", "<br>"));
                infoHtml.append("</td></tr>");
            }
        }

        // Appended after the product table. Unlike the other tables, it ends without a trailing
        // <br>.
        if (infoHtml.length() > 0) {
            productDataHtmlAux.append("<table cellspacing='0' " +
                    "cellpadding='3' " +
                    "border='1' " +
                    "style='border-collapse:collapse; width:100%;'><tbody><tr>" +
                    "<td bgcolor='" + tableHeaderColour + "' " +
                    "colspan='2' " +
                    "style=\"font-family:'roboto_regular'; font-size:" + textSize + "px; color: #fff;\">" +
                    context.getString(R.string.info) + "</td></tr>" +
                    infoHtml + "</tbody></table>");
        }

        productDataHtml = productDataHtmlAux.toString();
    }


    /**
     * Evaluates ALERTS rules against the product. Each rule names a field (value1), an operator
     * (value2), a comparison value (value3) and a message (value4). Messages of matching rules are
     * collected per field and joined with "\n" into customAlerts.
     */
    private void buildAlertsText(String dealerCode, boolean userLanguage, String language, ExtendedCursor ec) {
        StringBuilder customAlertsAux = new StringBuilder();
        String languageCondition;
        HashMap<String, String> customAlertsDic = new HashMap<>();
        // Selects rules by name rather than filter: plain "ALERTS" plus "ALERTS.<language>" when
        // languages are on. "zh" maps to "ALERTS.cn".
        if (userLanguage) {
            switch (language) {
                case "es":
                case "ca":
                case "de":
                case "en":
                case "fr":
                case "it":
                case "pt":
                    languageCondition = "AND (name = 'ALERTS' OR name LIKE 'ALERTS." + language + "') ";
                    break;
                case "zh":
                    languageCondition = "AND (name = 'ALERTS' OR name LIKE 'ALERTS.cn') ";
                    break;
                default:
                    languageCondition = "AND name = 'ALERTS' ";
            }
        } else {
            languageCondition = "AND name = 'ALERTS' ";
        }
        // Same four-scope priority as the other lookups. Rows are ordered by filter and name, so
        // when two matching rules share a field, the later one's message overwrites the earlier
        // one.
        String[] ecSQL = new String[]{
                "SELECT value1, value2, value3, value4 FROM catalogue_parameters WHERE user_code = " + sqlLiteral(AppUtils.session.user) + " AND " +
                        "dealer_code = " + sqlLiteral(dealerCode) + " " +
                        languageCondition + "ORDER BY filter, name",
                "SELECT value1, value2, value3, value4 FROM catalogue_parameters WHERE user_code = " + sqlLiteral(AppUtils.session.user) + " AND " +
                        "dealer_code = '' " +
                        languageCondition +
                        "ORDER BY filter, name",
                "SELECT value1, value2, value3, value4 FROM catalogue_parameters WHERE user_code = '' AND " +
                        "dealer_code = " + sqlLiteral(dealerCode) + " " +
                        languageCondition +
                        "ORDER BY filter, name",
                "SELECT value1, value2, value3, value4 FROM catalogue_parameters WHERE user_code = '' AND " +
                        "dealer_code = '' " +
                        languageCondition +
                        "ORDER BY filter, name"
        };
        ExtendedCursor ecAlerts = null;
        int idx;
        // The first scope with any rule wins. Empty cursors are closed before the next query runs.
        for (idx = 0; idx < ecSQL.length; idx++) {
            ecAlerts = ((Database) AppUtils.database).getDataExtended(ecSQL[idx]);
            if (ecAlerts.moveToFirst()) {
                break;
            } else {
                ecAlerts.close();
            }
        }

        // Product values are read from the first row for every rule.
        ec.moveToFirst();
        while (!ecAlerts.isAfterLast()) {
            // Each rule is isolated: any exception is printed and that rule is skipped, and
            // finally always advances, so one bad rule does not stop the rest.
            try {
                //Field
                String field = ecAlerts.getString("value1");
                //Operator
                String op = ecAlerts.getString("value2");
                //Value
                String valueData = ecAlerts.getString("value3");
                //Message
                String labelAux = ecAlerts.getString("value4");

                BigDecimal valueDecimal = null;
                BigDecimal productValueDecimal = null;
                String valueString = null;
                String productValueString = null;
                Integer valueInt = null;
                Integer productValueInt = null;

                // The field decides the comparison type. Quantities, weights and prices compare as
                // decimals at their scale; dates and valuation compare as integers; everything
                // else compares as a string read from the column named by the field.
                switch (field) {
                    //Decimal fields
                    case "units_purchased":
                    case "units_reserved":
                    case "stock":
                    case "stockmin":
                        // compareTo ignores scale, so a stock of 5 equals a threshold written as
                        // "5.00".
                        productValueDecimal = ec.getBigDecimal(field, unitsDecimals);
                        valueDecimal = ecAlerts.getBigDecimal("value3", unitsDecimals);
                        break;
                    case "weight":
                    case "bulk":
                        productValueDecimal = ec.getBigDecimal(field, weightDecimals);
                        valueDecimal = ecAlerts.getBigDecimal("value3", weightDecimals);
                        break;
                    case "retail_price":
                    case "cost_price":
                        productValueDecimal = ec.getBigDecimal(field, priceDecimals);
                        valueDecimal = ecAlerts.getBigDecimal("value3", priceDecimals);
                        break;
                    case "date_available":
                    case "date_created":
                        // %DATE% means today, optionally followed by +N or -N days
                        if (valueData.startsWith("%DATE%")) {
                            Date dateNow = new Date();
                            int timeBetweenDates = 0;
                            if (valueData.length() > 6) {
                                // The character right after %DATE% is the sign. Anything other
                                // than "-" is treated as adding days.
                                String def = valueData.substring(6, 7);
                                int addSubstract = 1;
                                if (def.compareTo("-") == 0) {
                                    addSubstract = -1;
                                }
                                try {
                                    timeBetweenDates = Integer.valueOf(valueData.substring(7));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Only a positive count shifts the date. Zero or a failed parse
                                // falls through to today below.
                                if (timeBetweenDates > 0) {
                                    Calendar cal = Calendar.getInstance();
                                    cal.setTimeInMillis(dateNow.getTime());

                                    cal.add(Calendar.DATE, timeBetweenDates * addSubstract);
                                    valueInt = AppUtils.toEpochSeconds(cal.getTimeInMillis());
                                }
                            }
                            if (timeBetweenDates <= 0) {
                                valueInt = AppUtils.toEpochSeconds(dateNow.getTime());
                            }
                        }
                        // The stored date is read as an integer and compared directly with the
                        // epoch-second value computed above.
                        productValueInt = ec.getInt(field);
                        break;
                    case "valuation":
                        // Valuation compares as an integer against value3 read as an integer.
                        productValueInt = ec.getInt(field);
                        valueInt = ecAlerts.getInt("value3");
                        break;
                    //Special fields
                    case "customers_products-smallinfo":
                        productValueString = ec.getString("smallinfo");
                        break;
                    case "customers_products-info":
                        productValueString = ec.getString("info");
                        break;
                    default:
                        productValueString = ec.getString(field);
                }
                // Stays false for any operator not listed below, so an unknown operator never
                // produces an alert.
                Boolean valid = false;
                switch (op) {
                    // String fields compare exactly, integer fields use equals, and decimal fields
                    // use compareTo.
                    case "=":
                        if (productValueString != null) {
                            valid = (productValueString.compareTo(valueData) == 0);
                        } else if (productValueInt != null) {
                            valid = (productValueInt.equals(valueInt));
                        } else if (productValueDecimal != null && productValueDecimal.compareTo(valueDecimal) == 0) {
                            valid = true;
                        }
                        break;
                    case "!=":
                        if (productValueString != null) {
                            valid = (productValueString.compareTo(valueData) != 0);
                        } else if (productValueInt != null) {
                            valid = (!productValueInt.equals(valueInt));
                        } else if (productValueDecimal != null && productValueDecimal.compareTo(valueDecimal) != 0) {
                            valid = true;
                        }
                        break;
                    // Case-insensitive substring match, for string fields only. For example, "Blue
                    // Shirt" LIKE "shirt" matches.
                    case "LIKE":
                        if (productValueString != null) {
                            productValueString = productValueString.toLowerCase();
                            valid = (productValueString.contains(valueData.toLowerCase()));
                        }
                        break;
                    case "!LIKE":
                        if (productValueString != null) {
                            productValueString = productValueString.toLowerCase();
                            valid = (!productValueString.contains(valueData.toLowerCase()));
                        }
                        break;
                    // Strings compare lexicographically, so "B" >= "A". The integer branch needs
                    // both sides present, otherwise evaluation falls through to the decimal
                    // branch, which for date fields leaves valid false.
                    case "<=":
                        if (productValueString != null) {
                            valid = (productValueString.compareTo(valueData) <= 0);
                        } else if (productValueInt != null && valueInt != null) {
                            valid = (productValueInt <= valueInt);
                        } else if (productValueDecimal != null) {
                            valid = (productValueDecimal.compareTo(valueDecimal) <= 0);
                        }
                        break;
                    case ">=":
                        if (productValueString != null) {
                            valid = (productValueString.compareTo(valueData) >= 0);
                        } else if (productValueInt != null && valueInt != null) {
                            valid = (productValueInt >= valueInt);
                        } else if (productValueDecimal != null) {
                            valid = (productValueDecimal.compareTo(valueDecimal) >= 0);
                        }
                        break;
                    case "<":
                        if (productValueString != null) {
                            valid = (productValueString.compareTo(valueData) < 0);
                        } else if (productValueInt != null && valueInt != null) {
                            valid = (productValueInt < valueInt);
                        } else if (productValueDecimal != null) {
                            valid = (productValueDecimal.compareTo(valueDecimal) < 0);
                        }
                        break;
                    case ">":
                        if (productValueString != null) {
                            valid = (productValueString.compareTo(valueData) > 0);
                        } else if (productValueInt != null && valueInt != null) {
                            valid = (productValueInt > valueInt);
                        } else if (productValueDecimal != null) {
                            valid = (productValueDecimal.compareTo(valueDecimal) > 0);
                        }
                        break;
                    // Splits value3 on "|" and matches case-sensitively. For example, "RED|BLUE"
                    // matches a product value of exactly "BLUE" but not "blue".
                    case "IN":
                        if (productValueString != null && valueData != null) {
                            String[] data = valueData.split("\\|");
                            for (String value : data) {
                                if (productValueString.compareTo(value) == 0) {
                                    valid = true;
                                    break;
                                }
                            }
                        }
                        break;
                    // True only when no listed item equals the product value. A null product
                    // string or null list leaves the rule false.
                    case "!IN":
                        if (productValueString != null && valueData != null) {
                            Boolean exists = false;
                            String[] data = valueData.split("\\|");
                            for (String value : data) {
                                if (productValueString.compareTo(value) == 0) {
                                    exists = true;
                                    break;
                                }
                            }
                            if (!exists) {
                                valid = true;
                            }
                        }
                        break;
                }
                if (valid) {
                    // A matching rule with an empty message adds nothing.
                    if (!TextUtils.isEmpty(labelAux)) {
                        // %VALUE% is replaced by the product's own value: the string as read, the
                        // decimal in plain form, or the integer, which is formatted as a date for
                        // the two date fields.
                        if (labelAux.contains("%VALUE%")) {
                            if (productValueString != null) {
                                labelAux = labelAux.replace("%VALUE%", productValueString);
                            } else if (productValueDecimal != null) {
                                labelAux = labelAux.replace("%VALUE%", productValueDecimal.toPlainString());
                            } else if (productValueInt != null) {
                                switch (field) {
                                    case "date_available":
                                    case "date_created":
                                        labelAux = labelAux.replace("%VALUE%", AppUtils.formatDate(productValueInt, 2));
                                        break;
                                    default:
                                        labelAux = labelAux.replace("%VALUE%", productValueInt.toString());
                                        break;
                                }
                            }
                        }
                        // Keyed by field, so each field contributes at most one message.
                        customAlertsDic.put(field, labelAux);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                ecAlerts.moveToNext();
            }
        }
        ecAlerts.close();
        // Messages come out in HashMap iteration order, and each one ends with "\n", including the
        // last.
        for (String text : customAlertsDic.values()) {
            customAlertsAux.append(text);
            customAlertsAux.append("\n");
        }
        customAlerts = customAlertsAux.toString();
    }


    /**
     * The three discount tables share one filter layout. The first bind value is the owner id
     * matched against each table's own id column (dealer, customer or discount header); the rest
     * are dealer, category, subcategory, product and rate.
     */
    private void buildDiscountHtml(long dealerId, long customerId, long product, long category, long subcategory, long rate, long discountId, boolean getDealerDiscounts, boolean getCustomerDiscounts, boolean getDiscounts) {
        if (getDealerDiscounts) {
            dealerDiscountsHtml = buildDiscountTable("dealers_discounts_line", "dealers_id", new Long[]{dealerId, dealerId, category, subcategory, product, rate}, R.string.dealer_discounts, primaryColour);
        }

        if (getCustomerDiscounts) {
            customerDiscountsHtml = buildDiscountTable("customers_discounts", "customers_id", new Long[]{customerId, dealerId, category, subcategory, product, rate}, R.string.customer_discounts, primaryColour);
        }

        if (getDiscounts) {
            discountsHtml = buildDiscountTable("discounts_line", "discounts_header_id", new Long[]{discountId, dealerId, category, subcategory, product, rate}, R.string.discounts, primaryColour);
        }
    }

    /**
     * Loads INFOFIELDS rows whose filter is "<field>" or "<field>:<language>" and whose value1 is
     * a custom label. These decide which fields appear and what they are called.
     */
    private void loadInfoFields(String dealerCode, boolean userLanguage, String language) {
        Context context = AppGlobal.getAppContext();
        String languageCondition;
        // This lookup uses ":" as the language separator, where FASTINFO filters use ".".
        if (userLanguage) {
            switch (language) {
                case "es":
                case "ca":
                case "de":
                case "en":
                case "fr":
                case "it":
                case "pt":
                    languageCondition = "AND (filter LIKE '%:" + language + "' OR filter NOT LIKE '%:%') ";
                    break;
                case "zh":
                    languageCondition = "AND (filter LIKE '%:cn' OR filter NOT LIKE '%:%') ";
                    break;
                default:
                    languageCondition = "AND filter NOT LIKE '%:%' ";
            }
        } else {
            languageCondition = "AND filter NOT LIKE '%:%' ";
        }
        String[] sql = {
                "SELECT filter, value1 FROM catalogue_parameters WHERE user_code = " + sqlLiteral(AppUtils.session.user) + " AND " +
                        "dealer_code = " + sqlLiteral(dealerCode) + " " +
                        "AND name = 'INFOFIELDS' " + languageCondition + "ORDER BY filter",
                "SELECT filter, value1 FROM catalogue_parameters WHERE user_code = " + sqlLiteral(AppUtils.session.user) + " AND " +
                        "dealer_code = '' " +
                        "AND name = 'INFOFIELDS' " + languageCondition + "ORDER BY filter",
                "SELECT filter, value1 FROM catalogue_parameters WHERE user_code = '' AND " +
                        "dealer_code = " + sqlLiteral(dealerCode) + " " +
                        "AND name = 'INFOFIELDS' " + languageCondition + "ORDER BY filter",
                "SELECT filter, value1 FROM catalogue_parameters WHERE user_code = '' AND " +
                        "dealer_code = '' " +
                        "AND name = 'INFOFIELDS' " + languageCondition + "ORDER BY filter"
        };
        ExtendedCursor ec = null;
        // Same four-scope priority as the other lookups: the first scope with rows is used on its
        // own.
        for (String s : sql) {
            ec = ((Database) AppUtils.database).getDataExtended(s);
            if (ec.moveToFirst()) {
                break;
            } else {
                ec.close();
            }
        }
        // With no configured rows, a default field list is used. With rows, only the configured
        // fields appear.
        infoFields = new ArrayList<>();
        if (ec.getCount() == 0) {
            infoFields.add("code");
            infoFields.add("name");
            infoFields.add("details");
            infoFields.add("stock");
            infoFields.add("stockmin");
            infoFields.add("location");
            infoFields.add("units_purchased");
            infoFields.add("units_reserved");
            infoFields.add("date_available");
            infoFields.add("text_available");
            infoFields.add("weight");
            infoFields.add("bulk");
            infoFields.add("retail_price");
            infoFields.add("notes");
            infoFields.add("categories-name");
            infoFields.add("subcategories-name");
            infoFields.add("collections-name");
            infoFields.add("brands-name");
            infoFields.add("date_created");
            infoFields.add("valuation");
            infoFields.add("auxtext1");
            infoFields.add("auxtext2");
            infoFields.add("auxtext3");
            infoFields.add("auxtext4");
            infoFields.add("auxtext5");
            infoFields.add("auxtext6");
            infoFields.add("auxtext7");
            infoFields.add("auxtext8");
            infoFields.add("barcodes-main");
            infoFields.add("barcodes-alt");
            infoFields.add("customers_products-smallinfo");
            infoFields.add("customers_products-info");
        }
        // Rebuilt on every call from string resources, then overridden by configured labels below.
        labels = new HashMap<>();
        labels.put("code", context.getString(R.string.code));
        labels.put("name", context.getString(R.string.name));
        labels.put("details", context.getString(R.string.details));
        labels.put("stock", context.getString(R.string.stock));
        labels.put("stockmin", context.getString(R.string.stock_min));
        labels.put("location", context.getString(R.string.location));
        labels.put("units_purchased", context.getString(R.string.units_purchased));
        labels.put("units_reserved", context.getString(R.string.units_reserved));
        labels.put("date_available", context.getString(R.string.date_available));
        labels.put("text_available", context.getString(R.string.text_available));
        labels.put("weight", context.getString(R.string.weight));
        labels.put("bulk", context.getString(R.string.bulk));
        labels.put("retail_price", context.getString(R.string.retail_price));
        labels.put("cost_price", context.getString(R.string.cost_price));
        labels.put("notes", context.getString(R.string.notes));
        labels.put("categories-name", context.getString(R.string.category));
        labels.put("subcategories-name", context.getString(R.string.subcategory));
        labels.put("collections-name", context.getString(R.string.collection));
        labels.put("brands-name", context.getString(R.string.brand));
        labels.put("date_created", context.getString(R.string.date_created));
        labels.put("valuation", context.getString(R.string.valuation));
        labels.put("auxtext1", context.getString(R.string.auxiliar1));
        labels.put("auxtext2", context.getString(R.string.auxiliar2));
        labels.put("auxtext3", context.getString(R.string.auxiliar3));
        labels.put("auxtext4", context.getString(R.string.auxiliar4));
        labels.put("auxtext5", context.getString(R.string.auxiliar5));
        labels.put("auxtext6", context.getString(R.string.auxiliar6));
        labels.put("auxtext7", context.getString(R.string.auxiliar7));
        labels.put("auxtext8", context.getString(R.string.auxiliar8));
        labels.put("barcodes-main", context.getString(R.string.main_barcode));
        labels.put("barcodes-alt", context.getString(R.string.barcode));
        labels.put("customers_products-smallinfo", context.getString(R.string.smallinfo));
        labels.put("customers_products-info", context.getString(R.string.info));
        // For example, filter "stock:fr" with value1 "Stock" sets the label of key "stock" and
        // adds "stock" to infoFields if missing. Rows with an empty value1 add neither a label nor
        // a field.
        while (!ec.isAfterLast()) {
            String[] field = ec.getString("filter").split(":");
            String value = ec.getString("value1");
            if (!TextUtils.isEmpty(value)) {
                labels.put(field[0], value);
                if (!infoFields.contains(field[0])) {
                    infoFields.add(field[0]);
                }
            }
            ec.moveToNext();
        }
        ec.close();
    }

    /**
     * Wraps the value in single quotes and doubles any inner apostrophe, so it's becomes 'it''s'.
     * A null becomes the text 'null' through String.valueOf.
     */
    private static String sqlLiteral(String value) {
        return "'" + String.valueOf(value).replace("'", "''") + "'";
    }

    /**
     * Renders one discount table from the given line table, or returns "" when no rows match.
     * Title and headings come from string resources; the title cell uses headerColour.
     */
    private String buildDiscountTable(String tableSelected, String filterSelected, Long[] selectedParameters, @StringRes int title, String headerColour) {
        Context context = AppGlobal.getAppContext();
        StringBuilder discountHtmlAux = new StringBuilder();
        StringBuilder lineHtml = new StringBuilder();
        String header = context.getString(title);
        // Placeholder binding follows selectedParameters: the owner id, then fieldtype 3 against
        // the dealer id, 2 against the category, 1 against the subcategory and 0 against the
        // product. Rows with the given rate or rate 0 are included, ordered by fieldtype, rate and
        // minimum units.
        String sql = "SELECT dl.price, dl.discount1, dl.discount2, dl.minunits, dl.rate, r.name FROM " + tableSelected  + " dl " +
                "LEFT JOIN rates r ON r.id = dl.rate " +
                "WHERE dl." + filterSelected + " = ? AND " +
                "((fieldtype = 3 AND fieldid = ?) OR " +
                "(fieldtype = 2 AND fieldid = ?) OR " +
                "(fieldtype = 1 AND fieldid = ?) OR " +
                "(fieldtype = 0 AND fieldid = ?)) " +
                "AND (rates_id = ? OR rates_id = 0) ORDER BY fieldtype, rates_id, minunits";
        ExtendedCursor ec = ((Database) AppUtils.database).getDataExtended(sql, selectedParameters);
        if (!ec.moveToFirst()) {
            ec.close();
            return discountHtmlAux.toString();
        }
        do {
            lineHtml.append("<tr>");
            BigDecimal unitsAux = ec.getBigDecimal("minunits", unitsDecimals);
            // A stored -1 renders as a blank cell instead of a number. The same rule applies to
            // price and both discounts below.
            if (unitsAux.compareTo(new BigDecimal(-1).setScale(unitsDecimals, RoundingMode.HALF_UP)) != 0) {
                lineHtml.append("<td>");
                lineHtml.append(unitsAux);
                lineHtml.append("</td>");
            } else {
                lineHtml.append("<td></td>");
            }
            // The rate name from the LEFT JOIN is shown only for a positive rate; otherwise the
            // cell is blank.
            if (ec.getInt("rate") > 0){
                lineHtml.append("<td>");
                lineHtml.append(ec.getString("name"));
                lineHtml.append("</td>");
            } else {
                lineHtml.append("<td></td>");
            }

            BigDecimal priceAux = ec.getBigDecimal("price", priceDecimals);
            if (priceAux.compareTo(new BigDecimal(-1).setScale(priceDecimals, RoundingMode.HALF_UP)) != 0) {
                lineHtml.append("<td>");
                lineHtml.append(priceAux);
                // The currency is appended directly after the number with no space.
                lineHtml.append(AppUtils.settings.currency);
                lineHtml.append("</td>");
            } else {
                lineHtml.append("<td></td>");
            }

            BigDecimal discount1 = ec.getBigDecimal("discount1", discountDecimals);
            if (discount1.compareTo(new BigDecimal(-1).setScale(discountDecimals, RoundingMode.HALF_UP)) != 0) {
                lineHtml.append("<td>");
                lineHtml.append(discount1);
                lineHtml.append("%</td>");
            } else {
                lineHtml.append("<td></td>");
            }

            BigDecimal discount2 = ec.getBigDecimal("discount2", discountDecimals);
            if (discount2.compareTo(new BigDecimal(-1).setScale(discountDecimals, RoundingMode.HALF_UP)) != 0) {
                lineHtml.append("<td>");
                lineHtml.append(discount2);
                lineHtml.append("%</td>");
            } else {
                lineHtml.append("<td></td>");
            }
            lineHtml.append("</tr>");
        } while (ec.moveToNext());
        // After at least one row this always holds. The title spans five columns, followed by
        // headings for units, rate, price and the two discounts.
        if (lineHtml.length() > 0) {
            discountHtmlAux = discountHtmlAux.append("<table cellspacing='0' " +
                    "cellpadding='3' " +
                    "border='1' " +
                    "style='border-collapse:collapse; width:100%;'><tbody><tr>" +
                    "<td bgcolor='" + headerColour + "' " +
                    "colspan='5' " +
                    "style=\"font-family:'roboto_regular'; font-size:" + DisplayUtils.pxToDp(context, context.getResources().getDimension(R.dimen.subheadTextSize)) + "px; color: #fff;\">" +
                    header + "</td></tr>" +
                    "<tr><td bgcolor='#bfbfbf'>" + context.getString(R.string.units) + "</td>" +
                    "<td bgcolor='#bfbfbf'>" + context.getString(R.string.rate) + "</td>" +
                    "<td bgcolor='#bfbfbf'>" + context.getString(R.string.price) + "</td>" +
                    "<td bgcolor='#bfbfbf'>" + context.getString(R.string.discount1) + "</td>" +
                    "<td bgcolor='#bfbfbf'>" + context.getString(R.string.discount2) + "</td></tr>");
            discountHtmlAux.append(lineHtml);
            discountHtmlAux.append("</tbody></table>");
            discountHtmlAux.append("<br>");
        }
        // Closed only after all rows have been rendered; the empty-result path closes the cursor
        // on its own.
        ec.close();
        return discountHtmlAux.toString();
    }
}
