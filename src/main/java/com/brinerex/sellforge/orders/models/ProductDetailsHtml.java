/*
 * Builds the HTML page and the short fact lists shown for one product, reading everything from the
 * local database while the object is being constructed. The constructor first reads the dealer's
 * decimal scales and the app colour. It then runs the loaders in a fixed order: the info-field
 * configuration, the product row (fast info, product tables and alerts), the discount tables and
 * the previous order lines. Each loader stores its result in a string or array field, and toHtml
 * and the getters only read those fields. Configuration rows come from catalogue_parameters,
 * searched from the most specific user-and-dealer scope down to the global one.
 */
package com.brinerex.sellforge.orders.models;

import android.content.Context;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.brinerex.materialwidgets.util.DisplayUtils;
import com.brinerex.sellforge.AppGlobal;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.database.NamedCursor;
import com.brinerex.sellforge.utils.AppUtils;
import com.brinerex.sellforge.utils.DecimalPlacesCache;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * An instance is filled by its constructor and afterwards only read, except that the public
 * buildOrdersHtml can rebuild the orders section.
 */
public class ProductDetailsHtml {

    // Product data
    private HashMap<String, String> columnLabels = null;
    /**
     * Field keys switched on for the product tables, filled by loadInfoFields. The columnLabels
     * map above maps the same keys to display labels. Only contains is used on this list, so its
     * order does not change the row order, which buildProductData fixes.
     */
    private ArrayList<String> visibleFields = null;
    /**
     * Up to four fast-info labels, with each value at the same index in values. Slots beyond the
     * configured fields stay null. Both arrays stay null when no product row is found, because
     * loadFastInfo then never runs.
     */
    private String[] labels;
    /**
     * Fast-info values, each being the formatted column value followed by the configured suffix.
     */
    private String[] values;
    /**
     * Page colour as "#RRGGBB" text, used by every section title cell.
     */
    private String primaryColour;

    // Formatting
    private int quantityScale;
    /**
     * These are passed to readDecimal and also to BigDecimal.setScale in buildDiscountTable.
     * quantityScale above serves stock and unit counts. All four are set for the dealer in the
     * constructor before any loader reads a decimal.
     */
    private int priceScale;
    private int discountScale;
    private int weightScale;

    // Html sections
    private String productName = "";
    /**
     * Each section starts as "" so toHtml can join them even when a loader is skipped or finds
     * nothing. For example, with showDiscounts false, discountsHtml stays "".
     */
    private String productDataHtml = "";
    private String ordersHtml = "";
    private String dealerDiscountsHtml = "";
    private String customerDiscountsHtml = "";
    private String discountsHtml = "";
    /**
     * Alert messages, each followed by a newline, or "" when no rule matched.
     */
    private String alertsText = "";

    /**
     * The lines of orderHeaderId's order are left out of the previous-orders table. sizeId and
     * colourId select the variant row whose values replace the product's own in the product query.
     * Each of the three show flags switches on one discount table.
     */
    public ProductDetailsHtml(long orderHeaderId, long dealerId, long customerId, long productId, long sizeId, long colourId, long rateId, long discountsHeaderId, boolean showDealerDiscounts, boolean showCustomerDiscounts, boolean showDiscounts) {

        // Lookup some ids
        String dealerCode = AppUtils.database.selectString("dealers", "code", "id", dealerId, "");
        // Category and subcategory ids are used only as discount lookup keys. 0 is the default
        // passed for a missing product row.
        long categoryId = AppUtils.database.selectLong("products", "categories_id", "id", productId, 0);
        long subcategoryId = AppUtils.database.selectLong("products", "subcategories_id", "id", productId, 0);

        // Get user preferences
        boolean translate = AppUtils.database.selectBoolean("catalogue_parameters", "value1", "name", "USELANG", false);
        // translate comes from the USELANG catalogue parameter and decides whether language-tagged
        // configuration rows are read. language is the user's stored language; when it is empty,
        // the device locale's code such as "es" is used instead.
        String language = AppUtils.database.selectString("parameters", "value", "parameter", "user_language", "");
        // The mask drops the alpha byte and %06X prints the remaining 24 bits as six upper-case
        // hex digits. For example, the colour int 0xFF3F51B5 becomes "#3F51B5".
        primaryColour = String.format("#%06X", (0xFFFFFF & ContextCompat.getColor(AppGlobal.getAppContext(), R.color.material_colorPrimary)));

        // Get dealer decimal places
        DecimalPlacesCache decimals = AppUtils.decimals;
        // All four scales come from the same dealer's decimal settings, chosen by the second
        // argument.
        quantityScale = decimals.getDealerDecimals(dealerId, 2);
        priceScale = decimals.getDealerDecimals(dealerId, 1);
        discountScale = decimals.getDealerDecimals(dealerId, 3);
        weightScale = decimals.getDealerDecimals(dealerId, 5);

        // Make sure we've got a language
        if (TextUtils.isEmpty(language))
            language = Locale.getDefault().getLanguage();

        // Build html for the product
        loadInfoFields(dealerCode, translate, language);
        // loadInfoFields, just above, has to run first, because the product builders read
        // visibleFields and columnLabels, which start as null. loadDiscounts needs primaryColour
        // and the scales, which are already set here.
        loadProduct(dealerCode, customerId, productId, sizeId, colourId, translate, language);
        loadDiscounts(dealerId, customerId, productId, categoryId, subcategoryId, rateId, discountsHeaderId, showDealerDiscounts, showCustomerDiscounts, showDiscounts);
        // Five arguments are passed, so buildOrdersHtml always adds its size and colour conditions
        // here and lists only earlier lines for this exact variant.
        buildOrdersHtml(orderHeaderId, customerId, productId, sizeId, colourId);
    }

    /**
     * Returns the name from the product row, or "" when no row was found.
     */
    public String getProductName() {
        return productName;
    }

    /**
     * Returns the array loadFastInfo filled, not a copy. It may hold null slots or be null itself.
     */
    public String[] getLabels() {
        return labels;
    }

    /**
     * Index i here belongs to label i from getLabels.
     */
    public String[] getValues() {
        return values;
    }

    /**
     * Every message, including the last, ends with a newline.
     */
    public String getAlerts() {
        return this.alertsText;
    }

    /**
     * Joins the stored sections on each call, in a fixed order: product data and info, then
     * dealer, customer and general discounts, then previous orders. The sections do not change
     * after construction unless buildOrdersHtml runs again.
     */
    public String toHtml() {

        // Both @font-face rules load condensed Roboto fonts from the app assets. roboto_light is
        // the body default, and roboto_regular is named by every section title cell.
        String html = "<html><head><style> ";
        html += "@font-face {font-family: 'roboto_light';src: url('file:///android_asset/fonts/RobotoCondensed-Light.ttf');} ";
        html += "@font-face {font-family: 'roboto_regular';src: url('file:///android_asset/fonts/RobotoCondensed-Regular.ttf');} ";
        html += "body {font-family:'roboto_light'; padding-right:1px; margin:0px;} ";
        html += "</style></head><body>";
        html += productDataHtml;
        html += dealerDiscountsHtml;
        html += customerDiscountsHtml;
        html += discountsHtml;
        html += ordersHtml;
        html += "</body></html>";

        return html;
    }

    /**
     * Runs one grouped query that joins the product with its barcodes, lookup names, per-customer
     * texts and the chosen size/colour variant. It then passes the same cursor to the three
     * builders. Each IFNULL(sc.x, p.x) takes the variant value when a variant row exists and the
     * product value otherwise. For example, a variant stock of 5 shows 5 even when the product
     * stock is 40.
     */
    private void loadProduct(String dealerCode, long customerId, long productId, long sizeId, long colourId, boolean translate, String language) {

        // Load product details
        final String sql = "SELECT p.code, p.name, p.details, p.auxtext5, p.auxtext6, p.auxtext7, "
                + "p.auxtext8, p.date_created, p.valuation, p.notes, GROUP_CONCAT(b.barcode, '<br>') AS barcode, b.isdefault, "
                + "IFNULL(sc.stock, p.stock) AS stock, IFNULL(sc.stockmin, p.stockmin) AS stockmin, "
                + "IFNULL(sc.weight, p.weight) AS weight, IFNULL(sc.bulk, p.bulk) AS bulk, "
                + "IFNULL(sc.location, p.location) AS location, IFNULL(sc.retail_price, p.retail_price) AS retail_price, "
                + "IFNULL(sc.cost_price, p.cost_price) AS cost_price, IFNULL(sc.date_available, p.date_available) AS date_available, "
                + "IFNULL(sc.text_available, p.text_available) AS text_available, IFNULL(sc.auxtext1, p.auxtext1) AS auxtext1, "
                + "IFNULL(sc.auxtext2, p.auxtext2) AS auxtext2, IFNULL(sc.auxtext3, p.auxtext3) AS auxtext3, "
                + "IFNULL(sc.auxtext4, p.auxtext4) AS auxtext4, IFNULL(sc.units_reserved, p.units_reserved) AS units_reserved, "
                + "IFNULL(sc.units_purchased, p.units_purchased) AS units_purchased, IFNULL(cp.smallinfo, '') AS smallinfo, "
                + "IFNULL(cp.info, '') AS info, IFNULL(cat.name, '') AS cat_name, IFNULL(s.name, '') AS subcat_name, "
                + "IFNULL(col.name, '') AS col_name, IFNULL(bra.name, '') AS brand_name "
                + "FROM products p "
                + "LEFT JOIN barcodes b ON b.products_id = p.id "
                + "LEFT JOIN categories cat ON cat.id = p.categories_id "
                + "LEFT JOIN subcategories s ON s.categories_id = p.categories_id AND s.id = p.subcategories_id "
                + "LEFT JOIN collections col ON col.id = p.collections_id "
                + "LEFT JOIN brands bra ON bra.id = p.brands_id "
                + "LEFT JOIN customers_products cp ON cp.products_id = p.id AND cp.customers_id = ? "
                + "LEFT JOIN products_sizes_colours sc ON sc.products_id = p.id AND sc.sizes_id = ? AND sc.colours_id = ? "
                + "WHERE p.id = ? "
                + "GROUP BY p.code, b.isdefault ORDER BY b.isdefault DESC";

        // The order matches the placeholders: cp.customers_id, sc.sizes_id, sc.colours_id, then
        // p.id.
        final Long[] params = {customerId, sizeId, colourId, productId};
        NamedCursor cursor = AppUtils.database.queryRow(sql, params);

        // The builders share one cursor, so each rewinds it as needed: loadFastInfo and
        // buildProductData leave it on the first row again after walking the barcode rows. When
        // the query returns nothing, no builder runs and every product section keeps its empty
        // default.
        if (cursor.moveToFirst()) {

            // Get product name
            productName = cursor.readString("name");

            // Build fast info
            loadFastInfo(dealerCode, translate, language, cursor);

            // Build product info
            buildProductData(primaryColour, cursor);

            // Build alerts
            loadAlerts(dealerCode, translate, language, cursor);

            // Close cursor
            cursor.close();
        }
    }

    /**
     * Fills labels and values with up to four short facts, using the FASTINFO rows of the most
     * specific scope that has any. value1 names the column, value2 gives an optional label and
     * value3 an optional suffix. The value is read from the product cursor and formatted by column
     * kind. Labels missing from the row fall back to the defaults from loadInfoFields.
     */
    private void loadFastInfo(String dealerCode, boolean translate, String language, NamedCursor pdCursor) {

        // These local maps hide the columnLabels field; the field is read below through
        // this.columnLabels and is never changed here.
        Map<String, String> columnLabels = new HashMap<>(4);
        Map<String, String> columnValues = new HashMap<>(4);
        // New four-slot arrays are made on every call; unfilled slots stay null.
        labels = new String[4];
        values = new String[4];

        // Build sql to read fast info config params
        String filterClause = "AND filter NOT LIKE '%.%' ";

        // Without translation, only rows whose filter has no dot are read. With it, rows tagged
        // with the current language are read as well, e.g. filter "01.fr" when language is "fr".
        // "zh" maps to the "cn" tag, and any other language reads only untagged rows.
        if (translate) {
            switch (language) {
                case "en":
                case "es":
                case "ca":
                case "fr":
                case "de":
                case "pt":
                case "it":
                    filterClause = "AND (filter LIKE '%." + language + "' OR filter NOT LIKE '%.%') ";
                    break;

                case "zh":
                    filterClause = "AND (filter LIKE '%.cn' OR filter NOT LIKE '%.%') ";
                    break;
            }
        }

        // The four queries run from most to least specific: this user and dealer, this user with
        // an empty dealer_code, any user with this dealer, then the global rows. The user and
        // dealer codes are spliced into the SQL text, so they pass through escapeSql.
        String[] sqlParts = {
                "SELECT value1, value2, value3 FROM catalogue_parameters WHERE user_code = '" + escapeSql(AppUtils.session.user) + "' AND dealer_code = '" + escapeSql(dealerCode) + "' AND name = 'FASTINFO' " + filterClause + "ORDER BY filter",
                "SELECT value1, value2, value3 FROM catalogue_parameters WHERE user_code = '" + escapeSql(AppUtils.session.user) + "' AND dealer_code = '' AND name = 'FASTINFO' " + filterClause + "ORDER BY filter",
                "SELECT value1, value2, value3 FROM catalogue_parameters WHERE user_code = '' AND dealer_code = '" + escapeSql(dealerCode) + "' AND name = 'FASTINFO' " + filterClause + "ORDER BY filter",
                "SELECT value1, value2, value3 FROM catalogue_parameters WHERE user_code = '' AND dealer_code = '' AND name = 'FASTINFO' " + filterClause + "ORDER BY filter"
        };

        NamedCursor cursor = null;

        // The loop stops at the first query that returns a row and keeps that cursor open. Scopes
        // are not merged, so a single user-and-dealer FASTINFO row hides every global one.
        for (String sql : sqlParts) {
            cursor = AppUtils.database.rawQueryRow(sql);
            if (cursor.moveToFirst())
                break;
            cursor.close();
        }

        // Read column labels and values
        pdCursor.moveToFirst();

        // Rows arrive ordered by filter. For each column name only the first row seen keeps its
        // label and value, because both maps skip keys they already hold.
        while (!cursor.isAfterLast()) {

            String colName = cursor.readString("value1");
            String valueStr = "";

            // Get default translation
            String labelStr = cursor.readString("value2");

            // An empty value2 takes the default label from loadInfoFields. A column with no
            // default gets a null label.
            if (TextUtils.isEmpty(labelStr))
                labelStr = this.columnLabels.get(colName);

            // No label for this column?
            if (!columnLabels.containsKey(colName))
                columnLabels.put(colName, labelStr);

            // Read column values
            switch (colName) {
                // Some keys read the query's aliases rather than real column names;
                // "categories-name" reads cat_name, and the subcategory, collection, brand and
                // customer-info keys work the same way.
                case "categories-name":
                    valueStr = pdCursor.readString("cat_name");
                    break;

                case "subcategories-name":
                    valueStr = pdCursor.readString("subcat_name");
                    break;

                case "collections-name":
                    valueStr = pdCursor.readString("col_name");
                    break;

                case "brands-name":
                    valueStr = pdCursor.readString("brand_name");
                    break;

                case "barcodes-main":
                case "barcodes-alt":
                    // The product query returns one row per barcode default flag, with the main
                    // barcode first. barcodes-main takes the main barcode and barcodes-alt the
                    // others, each followed by a newline.
                    do {
                        // A group row with no barcode has a null barcode and adds nothing.
                        if (pdCursor.readString("barcode") != null) {
                            if (pdCursor.readInt("isdefault") == 1) {
                                if (colName.equals("barcodes-main"))
                                    valueStr += pdCursor.readString("barcode");
                            } else if (colName.equals("barcodes-alt"))
                                valueStr += pdCursor.readString("barcode") + "\n";
                        }
                    } while (pdCursor.moveToNext());
                    // The loop leaves the cursor past the last row. Rewinding lets the cases for
                    // later fast-info rows read a valid row again.
                    pdCursor.moveToFirst();
                    break;

                case "cost_price":
                case "retail_price":
                    // Decimals are read at the dealer scale for their kind. toPlainString prints
                    // without an exponent, so 1E+3 shows as "1000".
                    valueStr = pdCursor.readDecimal(colName, priceScale).toPlainString();
                    break;

                case "stock":
                case "stockmin":
                case "units_reserved":
                case "units_purchased":
                    valueStr = pdCursor.readDecimal(colName, quantityScale).toPlainString();
                    break;

                case "weight":
                case "bulk":
                    valueStr = pdCursor.readDecimal(colName, weightScale).toPlainString();
                    break;

                case "date_created":
                case "date_available":
                    // Dates use readDate style 2, the same style as the product table.
                    valueStr = pdCursor.readDate(colName, 2);
                    break;

                case "customers_products-smallinfo":
                    valueStr = pdCursor.readString("smallinfo");
                    break;

                case "customers_products-info":
                    valueStr = pdCursor.readString("info");
                    break;

                default:
                    valueStr = pdCursor.readString(colName);
                    break;
            }

            // Append the configured suffix
            String filterStr = cursor.readString("value3");

            // A null suffix in value3, or a null value from a plain column read, is treated as
            // empty text.
            String combinedStr = (valueStr == null ? "" : valueStr).concat(filterStr == null ? "" : filterStr);

            // The first value per column is kept, so a later row naming the same column is
            // ignored.
            if (!columnValues.containsKey(colName))
                columnValues.put(colName, combinedStr);

            // Get next info field
            cursor.moveToNext();
        }
        cursor.close();

        // Pair labels with their values
        int i = 0;

        // HashMap iteration order is unspecified, so the order of the returned labels and values
        // does not follow the configured filter order. At most four pairs fit; further configured
        // fields are ignored.
        for (Map.Entry<String, String> field : columnLabels.entrySet()) {
            // Both maps receive each column together, so every column read pairs up and fills one
            // slot until all four are used.
            if (i < labels.length && columnValues.containsKey(field.getKey())) {
                labels[i] = field.getValue();
                values[i] = columnValues.get(field.getKey());
                i++;
            }
        }
    }

    /**
     * Renders the product section as up to two tables: "product data" with the switched-on
     * product, barcode, stock, price and text fields, then "info" with the per-customer texts. The
     * row order is fixed by this method; visibleFields only switches rows on. A table is written
     * only when at least one of its rows was produced, so a product with nothing to show yields
     * "".
     */
    private void buildProductData(String primaryColour, NamedCursor cursor) {

        Context context = AppGlobal.getAppContext();
        StringBuilder fieldsBuilder = new StringBuilder();
        StringBuilder productBuilder = new StringBuilder();
        // The subhead dimension is converted from pixels to dp and cut to an int for the CSS font
        // size, so 16.7 becomes 16.
        final int subHeadTextSize = (int) DisplayUtils.pxToDp(context, context.getResources().getDimension(R.dimen.subheadTextSize));

        // loadProduct calls this only after moveToFirst succeeded, so this check rewinds the
        // cursor and returns only for an empty cursor.
        if (!cursor.moveToFirst())
            return;

        String fieldValue;

        // Add code
        if (visibleFields.contains("code")) {
            fieldValue = cursor.readString("code");
            if (!TextUtils.isEmpty(fieldValue)) {
                // Every row has the same two cells: a grey label taken from columnLabels and the
                // value. Text values pass through htmlText, so characters such as < and & in
                // product data stay as text.
                productBuilder.append("<tr><td bgcolor='#bfbfbf'>");
                productBuilder.append(columnLabels.get("code"));
                productBuilder.append("</td><td>");
                productBuilder.append(htmlText(fieldValue));
                productBuilder.append("</td></tr>");
            }
        }

        // Add all barcodes - main first
        do {
            // Walks every barcode group row. The query orders by b.isdefault DESC, so the main
            // barcode's row comes before the alternate row.
            if (cursor.readString("barcode") != null) {
                fieldValue = cursor.readString("barcode");
                if (!TextUtils.isEmpty(fieldValue)) {
                    if (cursor.readInt("isdefault") == 1) {
                        if (visibleFields.contains("barcodes-main")) {
                            productBuilder.append("<tr><td bgcolor='#bfbfbf'>");
                            productBuilder.append(columnLabels.get("barcodes-main"));
                            productBuilder.append("</td><td>");
                            // Each value is a GROUP_CONCAT list joined with <br>. barcodeHtml
                            // encodes each barcode but keeps those separators as line breaks, so
                            // "111<br>22&3" becomes "111<br>22&amp;3".
                            productBuilder.append(barcodeHtml(fieldValue));
                            productBuilder.append("</td></tr>");
                        }
                    } else {
                        if (visibleFields.contains("barcodes-alt")) {
                            productBuilder.append("<tr><td bgcolor='#bfbfbf'>");
                            productBuilder.append(columnLabels.get("barcodes-alt"));
                            productBuilder.append("</td><td>");
                            productBuilder.append(barcodeHtml(fieldValue));
                            productBuilder.append("</td></tr>");
                        }
                    }
                }
            }
        } while (cursor.moveToNext());
        // Rewinds after the barcode loop; every later field is read from the first row.
        cursor.moveToFirst();

        // Add name
        if (visibleFields.contains("name")) {
            fieldValue = cursor.readString("name");
            if (!TextUtils.isEmpty(fieldValue)) {
                productBuilder.append("<tr><td bgcolor='#bfbfbf'>");
                productBuilder.append(columnLabels.get("name"));
                productBuilder.append("</td><td>");
                productBuilder.append(htmlText(fieldValue));
                productBuilder.append("</td></tr>");
            }
        }

        // Add category name
        if (visibleFields.contains("categories-name")) {
            fieldValue = cursor.readString("cat_name");
            if (!TextUtils.isEmpty(fieldValue)) {
                productBuilder.append("<tr><td bgcolor='#bfbfbf'>");
                productBuilder.append(columnLabels.get("categories-name"));
                productBuilder.append("</td><td>");
                productBuilder.append(htmlText(fieldValue));
                productBuilder.append("</td></tr>");
            }
        }

        // Add subcategory name
        if (visibleFields.contains("subcategories-name")) {
            fieldValue = cursor.readString("subcat_name");
            if (!TextUtils.isEmpty(fieldValue)) {
                productBuilder.append("<tr><td bgcolor='#bfbfbf'>");
                productBuilder.append(columnLabels.get("subcategories-name"));
                productBuilder.append("</td><td>");
                productBuilder.append(htmlText(fieldValue));
                productBuilder.append("</td></tr>");
            }
        }

        // Add collection name
        if (visibleFields.contains("collections-name")) {
            fieldValue = cursor.readString("col_name");
            if (!TextUtils.isEmpty(fieldValue)) {
                productBuilder.append("<tr><td bgcolor='#bfbfbf'>");
                productBuilder.append(columnLabels.get("collections-name"));
                productBuilder.append("</td><td>");
                productBuilder.append(htmlText(fieldValue));
                productBuilder.append("</td></tr>");
            }
        }

        // Add brand name
        if (visibleFields.contains("brands-name")) {
            fieldValue = cursor.readString("brand_name");
            if (!TextUtils.isEmpty(fieldValue)) {
                productBuilder.append("<tr><td bgcolor='#bfbfbf'>");
                productBuilder.append(columnLabels.get("brands-name"));
                productBuilder.append("</td><td>");
                productBuilder.append(htmlText(fieldValue));
                productBuilder.append("</td></tr>");
            }
        }

        // Stock Units
        if (visibleFields.contains("stock")) {
            // Stock and minimum stock are shown even when zero. Weight, bulk, the unit counts and
            // the prices below are hidden when zero.
            BigDecimal dataBd = cursor.readDecimal("stock", quantityScale);
            productBuilder.append("<tr><td bgcolor='#bfbfbf'>");
            productBuilder.append(columnLabels.get("stock"));
            productBuilder.append("</td><td>");
            productBuilder.append(dataBd.toPlainString());
            productBuilder.append("</td></tr>");
        }

        // Stock Minimum
        if (visibleFields.contains("stockmin")) {
            BigDecimal dataBd = cursor.readDecimal("stockmin", quantityScale);
            productBuilder.append("<tr><td bgcolor='#bfbfbf'>");
            productBuilder.append(columnLabels.get("stockmin"));
            productBuilder.append("</td><td>");
            productBuilder.append(dataBd.toPlainString());
            productBuilder.append("</td></tr>");
        }

        // Details
        if (visibleFields.contains("details")) {
            fieldValue = cursor.readString("details");
            if (!TextUtils.isEmpty(fieldValue)) {
                productBuilder.append("<tr><td bgcolor='#bfbfbf'>");
                productBuilder.append(columnLabels.get("details"));
                productBuilder.append("</td><td>");
                productBuilder.append(htmlText(fieldValue));
                productBuilder.append("</td></tr>");
            }
        }

        // Notes
        if (visibleFields.contains("notes")) {
            fieldValue = cursor.readString("notes");
            if (!TextUtils.isEmpty(fieldValue)) {
                productBuilder.append("<tr><td bgcolor='#bfbfbf'>");
                productBuilder.append(columnLabels.get("notes"));
                productBuilder.append("</td><td>");
                // Encoding runs before the newline replacement, so the inserted <br> tags stay
                // markup while any < in the notes is escaped.
                productBuilder.append(htmlText(fieldValue).replace("\n", "<br>"));
                productBuilder.append("</td></tr>");
            }
        }

        // Location
        if (visibleFields.contains("location")) {
            fieldValue = cursor.readString("location");
            if (!TextUtils.isEmpty(fieldValue)) {
                productBuilder.append("<tr><td bgcolor='#bfbfbf'>");
                productBuilder.append(columnLabels.get("location"));
                productBuilder.append("</td><td>");
                productBuilder.append(htmlText(fieldValue));
                productBuilder.append("</td></tr>");
            }
        }

        // Weight
        if (visibleFields.contains("weight")) {
            BigDecimal dataBd = cursor.readDecimal("weight", weightScale);
            // compareTo ignores scale, so 0.000 counts as zero and the row is skipped.
            if (BigDecimal.ZERO.compareTo(dataBd) != 0) {
                productBuilder.append("<tr><td bgcolor='#bfbfbf'>");
                productBuilder.append(columnLabels.get("weight"));
                productBuilder.append("</td><td>");
                productBuilder.append(dataBd.toPlainString());
                productBuilder.append("</td></tr>");
            }
        }

        // Bulk
        if (visibleFields.contains("bulk")) {
            BigDecimal dataBd = cursor.readDecimal("bulk", weightScale);
            if (BigDecimal.ZERO.compareTo(dataBd) != 0) {
                productBuilder.append("<tr><td bgcolor='#bfbfbf'>");
                productBuilder.append(columnLabels.get("bulk"));
                productBuilder.append("</td><td>");
                productBuilder.append(dataBd.toPlainString());
                productBuilder.append("</td></tr>");
            }
        }

        // Units Purchased
        if (visibleFields.contains("units_purchased")) {
            BigDecimal dataBd = cursor.readDecimal("units_purchased", quantityScale);
            if (BigDecimal.ZERO.compareTo(dataBd) != 0) {
                productBuilder.append("<tr><td bgcolor='#bfbfbf'>");
                productBuilder.append(columnLabels.get("units_purchased"));
                productBuilder.append("</td><td>");
                productBuilder.append(dataBd.toPlainString());
                productBuilder.append("</td></tr>");
            }
        }

        // Units Reserved
        if (visibleFields.contains("units_reserved")) {
            BigDecimal dataBd = cursor.readDecimal("units_reserved", quantityScale);
            if (BigDecimal.ZERO.compareTo(dataBd) != 0) {
                productBuilder.append("<tr><td bgcolor='#bfbfbf'>");
                productBuilder.append(columnLabels.get("units_reserved"));
                productBuilder.append("</td><td>");
                productBuilder.append(dataBd.toPlainString());
                productBuilder.append("</td></tr>");
            }
        }

        // Date available
        if (visibleFields.contains("date_available")) {
            // An empty formatted date skips the row.
            fieldValue = cursor.readDate("date_available", 2);
            if (!TextUtils.isEmpty(fieldValue)) {
                productBuilder.append("<tr><td bgcolor='#bfbfbf'>");
                productBuilder.append(columnLabels.get("date_available"));
                productBuilder.append("</td><td>");
                productBuilder.append(fieldValue);
                productBuilder.append("</td></tr>");
            }
        }

        // Text available
        if (visibleFields.contains("text_available")) {
            fieldValue = cursor.readString("text_available");
            if (!TextUtils.isEmpty(fieldValue)) {
                productBuilder.append("<tr><td bgcolor='#bfbfbf'>");
                productBuilder.append(columnLabels.get("text_available"));
                productBuilder.append("</td><td>");
                productBuilder.append(htmlText(fieldValue));
                productBuilder.append("</td></tr>");
            }
        }

        // Date created
        if (visibleFields.contains("date_created")) {
            fieldValue = cursor.readDate("date_created", 2);
            if (!TextUtils.isEmpty(fieldValue)) {
                productBuilder.append("<tr><td bgcolor='#bfbfbf'>");
                productBuilder.append(columnLabels.get("date_created"));
                productBuilder.append("</td><td>");
                productBuilder.append(fieldValue);
                productBuilder.append("</td></tr>");
            }
        }

        // Retail Price
        if (visibleFields.contains("retail_price")) {
            BigDecimal dataBd = cursor.readDecimal("retail_price", priceScale);
            if (BigDecimal.ZERO.compareTo(dataBd) != 0) {
                productBuilder.append("<tr><td bgcolor='#bfbfbf'>");
                productBuilder.append(columnLabels.get("retail_price"));
                productBuilder.append("</td><td>");
                productBuilder.append(dataBd.toPlainString());
                productBuilder.append("</td></tr>");
            }
        }

        // Cost Price
        if (visibleFields.contains("cost_price")) {
            BigDecimal dataBd = cursor.readDecimal("cost_price", priceScale);
            if (BigDecimal.ZERO.compareTo(dataBd) != 0) {
                productBuilder.append("<tr><td bgcolor='#bfbfbf'>");
                productBuilder.append(columnLabels.get("cost_price"));
                productBuilder.append("</td><td>");
                productBuilder.append(dataBd.toPlainString());
                productBuilder.append("</td></tr>");
            }
        }

        // Valuation
        if (visibleFields.contains("valuation")) {
            fieldValue = cursor.readString("valuation");
            if (!TextUtils.isEmpty(fieldValue)) {
                productBuilder.append("<tr><td bgcolor='#bfbfbf'>");
                productBuilder.append(columnLabels.get("valuation"));
                productBuilder.append("</td><td>");
                productBuilder.append(htmlText(fieldValue));
                productBuilder.append("</td></tr>");
            }
        }

        // Aux text 1
        if (visibleFields.contains("auxtext1")) {
            fieldValue = cursor.readString("auxtext1");
            if (!TextUtils.isEmpty(fieldValue)) {
                productBuilder.append("<tr><td bgcolor='#bfbfbf'>");
                productBuilder.append(columnLabels.get("auxtext1"));
                productBuilder.append("</td><td>");
                productBuilder.append(htmlText(fieldValue));
                productBuilder.append("</td></tr>");
            }
        }

        // Aux text 2
        if (visibleFields.contains("auxtext2")) {
            fieldValue = cursor.readString("auxtext2");
            if (!TextUtils.isEmpty(fieldValue)) {
                productBuilder.append("<tr><td bgcolor='#bfbfbf'>");
                productBuilder.append(columnLabels.get("auxtext2"));
                productBuilder.append("</td><td>");
                productBuilder.append(htmlText(fieldValue));
                productBuilder.append("</td></tr>");
            }
        }

        // Aux text 3
        if (visibleFields.contains("auxtext3")) {
            fieldValue = cursor.readString("auxtext3");
            if (!TextUtils.isEmpty(fieldValue)) {
                productBuilder.append("<tr><td bgcolor='#bfbfbf'>");
                productBuilder.append(columnLabels.get("auxtext3"));
                productBuilder.append("</td><td>");
                productBuilder.append(htmlText(fieldValue));
                productBuilder.append("</td></tr>");
            }
        }

        // Aux text 4
        if (visibleFields.contains("auxtext4")) {
            fieldValue = cursor.readString("auxtext4");
            if (!TextUtils.isEmpty(fieldValue)) {
                productBuilder.append("<tr><td bgcolor='#bfbfbf'>");
                productBuilder.append(columnLabels.get("auxtext4"));
                productBuilder.append("</td><td>");
                productBuilder.append(htmlText(fieldValue));
                productBuilder.append("</td></tr>");
            }
        }

        // Aux text 5
        if (visibleFields.contains("auxtext5")) {
            fieldValue = cursor.readString("auxtext5");
            if (!TextUtils.isEmpty(fieldValue)) {
                productBuilder.append("<tr><td bgcolor='#bfbfbf'>");
                productBuilder.append(columnLabels.get("auxtext5"));
                productBuilder.append("</td><td>");
                productBuilder.append(htmlText(fieldValue));
                productBuilder.append("</td></tr>");
            }
        }

        // Aux text 6
        if (visibleFields.contains("auxtext6")) {
            fieldValue = cursor.readString("auxtext6");
            if (!TextUtils.isEmpty(fieldValue)) {
                productBuilder.append("<tr><td bgcolor='#bfbfbf'>");
                productBuilder.append(columnLabels.get("auxtext6"));
                productBuilder.append("</td><td>");
                productBuilder.append(htmlText(fieldValue));
                productBuilder.append("</td></tr>");
            }
        }

        // Aux text 7
        if (visibleFields.contains("auxtext7")) {
            fieldValue = cursor.readString("auxtext7");
            if (!TextUtils.isEmpty(fieldValue)) {
                productBuilder.append("<tr><td bgcolor='#bfbfbf'>");
                productBuilder.append(columnLabels.get("auxtext7"));
                productBuilder.append("</td><td>");
                productBuilder.append(htmlText(fieldValue));
                productBuilder.append("</td></tr>");
            }
        }

        // Aux text 8
        if (visibleFields.contains("auxtext8")) {
            fieldValue = cursor.readString("auxtext8");
            if (!TextUtils.isEmpty(fieldValue)) {
                productBuilder.append("<tr><td bgcolor='#bfbfbf'>");
                productBuilder.append(columnLabels.get("auxtext8"));
                productBuilder.append("</td><td>");
                productBuilder.append(htmlText(fieldValue));
                productBuilder.append("</td></tr>");
            }
        }

        // Product data
        if (productBuilder.length() > 0) {
            // Inserting at index 0 of the still-empty builder puts the product data table first,
            // ahead of the info table appended later. The title cell spans both columns in
            // primaryColour with white text.
            fieldsBuilder.insert(0, "<table cellspacing='0' cellpadding='3' border='1' style='border-collapse:collapse; width:100%;'><tbody><tr>"
                    + "<td bgcolor='" + primaryColour + "' colspan='2' style=\"font-family:'roboto_regular'; font-size:" + subHeadTextSize + "px; color: #fff;\">" + context.getString(R.string.product_data) + "</td></tr>"
                    + productBuilder.toString()
                    + "</tbody></table>"
                    + "<br>");
        }

        // Product info
        productBuilder = new StringBuilder();

        // The per-customer texts come through IFNULL(..., '') aliases, so they are '' rather than
        // null when the customer has none, and the empty check skips them.
        if (visibleFields.contains("customers_products-smallinfo")) {
            fieldValue = cursor.readString("smallinfo");
            if (!TextUtils.isEmpty(fieldValue)) {
                productBuilder.append("<tr><td bgcolor='#bfbfbf'>");
                productBuilder.append(columnLabels.get("customers_products-smallinfo"));
                productBuilder.append("</td><td>");
                productBuilder.append(htmlText(fieldValue).replace("\n", "<br>"));
                productBuilder.append("</td></tr>");
            }
        }

        if (visibleFields.contains("customers_products-info")) {
            fieldValue = cursor.readString("info");
            if (!TextUtils.isEmpty(fieldValue)) {
                productBuilder.append("<tr><td bgcolor='#bfbfbf'>");
                productBuilder.append(columnLabels.get("customers_products-info"));
                productBuilder.append("</td><td>");
                productBuilder.append(htmlText(fieldValue).replace("\n", "<br>"));
                productBuilder.append("</td></tr>");
            }
        }

        // Info
        if (productBuilder.length() > 0) {
            // Unlike the product data table, this table is not followed by a <br>.
            fieldsBuilder.append("<table cellspacing='0' cellpadding='3' border='1' style='border-collapse:collapse; width:100%;'><tbody><tr>"
                    + "<td bgcolor='" + primaryColour + "' colspan='2' style=\"font-family:'roboto_regular'; font-size:" + subHeadTextSize + "px; color: #fff;\">" + context.getString(R.string.info) + "</td></tr>"
                    + productBuilder.toString()
                    + "</tbody></table>");
        }

        // Set html values
        productDataHtml = fieldsBuilder.toString();
    }

    /**
     * Checks ALERTS rules against the product row and gathers the messages of matching rules into
     * alertsText. Each rule gives a field in value1, an operator in value2, a comparison value in
     * value3 and a message in value4. Price, quantity and weight fields compare as decimals at the
     * dealer scale, dates and valuation as ints, and all other fields as strings. Rules come from
     * the most specific scope with any row, as for fast info.
     */
    private void loadAlerts(String dealerCode, boolean translate, String language, NamedCursor pdCursor) {

        StringBuilder alertsBuilder = new StringBuilder();
        // Messages are keyed by field. When several matching rules target the same field, the last
        // one in query order replaces the others. The final text holds one message per field, in
        // HashMap order.
        Map<String, String> alertList = new HashMap<>();

        // Build sql to read alerts
        String filterClause = "AND name = 'ALERTS' ";
        // Translation here works on the rule name rather than on the filter: with language "de",
        // rows named 'ALERTS.de' are read along with plain 'ALERTS' rows. With ORDER BY filter,
        // name, a plain and a tagged rule sharing one filter come plain first. So if both match
        // the same field, the tagged message is the one kept.
        if (translate) {
            switch (language) {
                case "en":
                case "es":
                case "ca":
                case "fr":
                case "de":
                case "pt":
                case "it":
                    filterClause = "AND (name = 'ALERTS' OR name LIKE 'ALERTS." + language + "') ";
                    break;

                case "zh":
                    filterClause = "AND (name = 'ALERTS' OR name LIKE 'ALERTS.cn') ";
                    break;
            }
        }

        // Uses the same four-level scope fallback as the FASTINFO lookup.
        String[] sqlParts = {
                "SELECT value1, value2, value3, value4 FROM catalogue_parameters WHERE user_code = '" + escapeSql(AppUtils.session.user) + "' AND dealer_code = '" + escapeSql(dealerCode) + "' " + filterClause + "ORDER BY filter, name",
                "SELECT value1, value2, value3, value4 FROM catalogue_parameters WHERE user_code = '" + escapeSql(AppUtils.session.user) + "' AND dealer_code = '' " + filterClause + "ORDER BY filter, name",
                "SELECT value1, value2, value3, value4 FROM catalogue_parameters WHERE user_code = '' AND dealer_code = '" + escapeSql(dealerCode) + "' " + filterClause + "ORDER BY filter, name",
                "SELECT value1, value2, value3, value4 FROM catalogue_parameters WHERE user_code = '' AND dealer_code = '' " + filterClause + "ORDER BY filter, name"
        };

        NamedCursor cursor = null;

        for (String sql : sqlParts) {
            cursor = AppUtils.database.rawQueryRow(sql);
            if (cursor.moveToFirst())
                break;
            cursor.close();
        }

        // Process alerts
        boolean shouldShow;
        String fieldName;
        String opStr;
        // valueStr, dataBd and dataInt live outside the loop. Every branch whose comparison reads
        // dataBd or dataInt assigns it first, so no earlier rule's value is compared.
        String valueStr = null;
        BigDecimal dataBd = null;
        Integer dataInt = null;
        String rawStr;
        BigDecimal rawBd;
        Integer rawInt;
        Date date;
        String message;
        int offset;

        // Read column labels and values
        pdCursor.moveToFirst();

        // An exception while handling one rule is printed, and only that rule is skipped.
        while (!cursor.isAfterLast()) {
            try {
                // Check alert filter
                fieldName = cursor.readString("value1");
                opStr = cursor.readString("value2");
                valueStr = cursor.readString("value3");
                message = cursor.readString("value4");

                // Read the value of the given field
                switch (fieldName) {
                    // Both the product value and value3 are read at the same dealer scale, so a
                    // rule value of "10" equals a price of 10.00.
                    case "retail_price":
                    case "cost_price":
                        rawBd = pdCursor.readDecimal(fieldName, priceScale);
                        dataBd = cursor.readDecimal("value3", priceScale);
                        rawInt = null;
                        rawStr = null;
                        break;

                    case "stock":
                    case "stockmin":
                    case "units_reserved":
                    case "units_purchased":
                        rawBd = pdCursor.readDecimal(fieldName, quantityScale);
                        dataBd = cursor.readDecimal("value3", quantityScale);
                        rawInt = null;
                        rawStr = null;
                        break;

                    case "weight":
                    case "bulk":
                        rawBd = pdCursor.readDecimal(fieldName, weightScale);
                        dataBd = cursor.readDecimal("value3", weightScale);
                        rawInt = null;
                        rawStr = null;
                        break;

                    case "date_available":
                    case "date_created":
                        // A value3 starting with %DATE% compares against today, optionally shifted
                        // by whole days. "%DATE%+7" means seven days ahead, "%DATE%-3" three days
                        // back and plain "%DATE%" today. Any other value3 leaves dataInt null;
                        // then "=" gives false, "!=" gives true and the ordering operators give
                        // false.
                        if (valueStr.startsWith("%DATE%")) {
                            date = new Date();
                            if (valueStr.length() > 6) {
                                // Only a "-" right after %DATE% counts backwards; any other
                                // character there, including "+", moves forward.
                                offset = valueStr.substring(6, 7).compareTo("-") == 0 ? -1 : 1;
                                try {
                                    // The text after the sign is parsed as the day count. An
                                    // unparsable count such as "%DATE%+x" falls back to 0, and 0
                                    // or a negative count means today.
                                    dataInt = Integer.valueOf(valueStr.substring(7));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    dataInt = 0;
                                }
                                if (dataInt > 0) {
                                    Calendar calendar = Calendar.getInstance();
                                    calendar.setTimeInMillis(date.getTime());
                                    calendar.add(Calendar.DAY_OF_MONTH, dataInt * offset);
                                    // Stored as epoch seconds so it can be compared with the
                                    // product's integer date column.
                                    dataInt = AppUtils.toEpochSeconds(calendar.getTimeInMillis());
                                } else
                                    dataInt = AppUtils.toEpochSeconds(date.getTime());
                            } else
                                dataInt = AppUtils.toEpochSeconds(date.getTime());
                        } else
                            dataInt = null;

                        rawBd = null;
                        rawInt = pdCursor.readInt(fieldName);
                        rawStr = null;
                        break;

                    // valuation is compared as an integer on both sides, from the product row and
                    // from value3.
                    case "valuation":
                        rawInt = pdCursor.readInt(fieldName);
                        dataInt = cursor.readInt("value3");
                        rawBd = null;
                        rawStr = null;
                        break;

                    case "customers_products-smallinfo":
                        rawStr = pdCursor.readString("smallinfo");
                        rawBd = null;
                        rawInt = null;
                        break;

                    case "customers_products-info":
                        rawStr = pdCursor.readString("info");
                        rawBd = null;
                        rawInt = null;
                        break;

                    default:
                        rawStr = pdCursor.readString(fieldName);
                        rawBd = null;
                        rawInt = null;
                        break;
                }

                // Operators: "!IN", "IN", "!LIKE", "LIKE", "<=", ">=", "<", ">", "!=", "="
                switch (opStr) {
                    // With "=" and "!=", the first non-null product value decides the type:
                    // string, then int, then decimal. If all three are null the rule is not shown,
                    // even for "!=".
                    case "=":
                        if (rawStr != null)
                            shouldShow = (rawStr.compareTo(valueStr) == 0);
                        else if (rawInt != null)
                            shouldShow = (rawInt.equals(dataInt));
                        else if (rawBd != null)
                            shouldShow = (rawBd.compareTo(dataBd) == 0);
                        else shouldShow = false;
                        break;

                    case "!=":
                        if (rawStr != null)
                            shouldShow = (rawStr.compareTo(valueStr) != 0);
                        else if (rawInt != null)
                            shouldShow = !(rawInt.equals(dataInt));
                        else if (rawBd != null)
                            shouldShow = (rawBd.compareTo(dataBd) != 0);
                        else shouldShow = false;
                        break;

                    // The ordering operators use the same type order; the int branch also needs a
                    // non-null dataInt, otherwise the rule falls through to false.
                    case ">":
                        if (rawStr != null)
                            shouldShow = (rawStr.compareTo(valueStr) > 0);
                        else if (rawInt != null && dataInt != null)
                            shouldShow = (rawInt > dataInt);
                        else if (rawBd != null)
                            shouldShow = (rawBd.compareTo(dataBd) > 0);
                        else shouldShow = false;
                        break;

                    case "<":
                        if (rawStr != null)
                            shouldShow = (rawStr.compareTo(valueStr) < 0);
                        else if (rawInt != null && dataInt != null)
                            shouldShow = (rawInt < dataInt);
                        else if (rawBd != null)
                            shouldShow = (rawBd.compareTo(dataBd) < 0);
                        else shouldShow = false;
                        break;

                    case ">=":
                        if (rawStr != null)
                            shouldShow = (rawStr.compareTo(valueStr) >= 0);
                        else if (rawInt != null && dataInt != null)
                            shouldShow = (rawInt >= dataInt);
                        else if (rawBd != null)
                            shouldShow = (rawBd.compareTo(dataBd) >= 0);
                        else shouldShow = false;
                        break;

                    case "<=":
                        if (rawStr != null)
                            shouldShow = (rawStr.compareTo(valueStr) <= 0);
                        else if (rawInt != null && dataInt != null)
                            shouldShow = (rawInt <= dataInt);
                        else if (rawBd != null)
                            shouldShow = (rawBd.compareTo(dataBd) <= 0);
                        else shouldShow = false;
                        break;

                    // LIKE here is a case-insensitive substring test, not SQL wildcard matching:
                    // "red" matches "Dark Red". It applies only to string values.
                    case "LIKE":
                        if (rawStr != null)
                            shouldShow = (rawStr.toLowerCase().contains(valueStr.toLowerCase()));
                        else shouldShow = false;
                        break;

                    case "!LIKE":
                        if (rawStr != null)
                            shouldShow = !(rawStr.toLowerCase().contains(valueStr.toLowerCase()));
                        else shouldShow = false;
                        break;

                    // IN splits value3 on "|" and compares exactly, so "S|M|L" matches "M" but not
                    // "m".
                    case "IN":
                        shouldShow = false;
                        if (rawStr != null && valueStr != null) {
                            for (String valueItem : valueStr.split("\\|")) {
                                if (rawStr.compareTo(valueItem) == 0) {
                                    shouldShow = true;
                                    break;
                                }
                            }
                        }
                        break;

                    // !IN shows the rule when the string matches none of the items. A null product
                    // value or null value3 never shows for either IN or !IN.
                    case "!IN":
                        shouldShow = false;
                        if (rawStr != null && valueStr != null) {
                            shouldShow = true;
                            for (String valueItem : valueStr.split("\\|")) {
                                if (rawStr.compareTo(valueItem) == 0) {
                                    shouldShow = false;
                                    break;
                                }
                            }
                        }
                        break;

                    // An unknown operator never shows the rule.
                    default:
                        shouldShow = false;
                        break;
                }

                // Add alert if valid
                if (shouldShow && !TextUtils.isEmpty(message)) {

                    // Replace %VALUE% in message with alert raw value
                    if (message.contains("%VALUE%")) {
                        // %VALUE% is replaced with the product's value in the same type order as
                        // the comparison. Date ints pass through AppUtils.formatDate with style 2.
                        if (rawStr != null)
                            message = message.replace("%VALUE%", rawStr);
                        else if (rawBd != null)
                            message = message.replace("%VALUE%", rawBd.toPlainString());
                        else if (rawInt != null) {
                            switch (fieldName) {
                                case "date_available":
                                case "date_created":
                                    message = message.replace("%VALUE%", AppUtils.formatDate(rawInt, 2));
                                    break;

                                default:
                                    message = message.replace("%VALUE%", rawInt.toString());
                                    break;
                            }
                        }
                    }

                    // Add alert to list
                    alertList.put(fieldName, message);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Advancing in finally moves on even after an exception; without it a failing rule
                // would be read again forever.
                cursor.moveToNext();
            }
        }
        cursor.close();

        // Create alert string
        for (String msg : alertList.values()) {
            // Each message is followed by a newline.
            alertsBuilder.append(msg).append("\n");
        }

        alertsText = alertsBuilder.toString();
    }

    /**
     * Builds up to three discount tables with the same query. Only the table, the owner column and
     * the first parameter change: dealer, customer or discounts header. The other five parameters
     * are always dealer, category, subcategory, product and rate, in that order. A table whose
     * flag is false keeps its "" default.
     */
    private void loadDiscounts(long dealerId, long customerId, long productId, long categoryId, long subcategoryId, long rateId, long discountsHeaderId, boolean showDealerDiscounts, boolean showCustomerDiscounts, boolean showDiscounts) {

        // Dealer discounts
        if (showDealerDiscounts)
            dealerDiscountsHtml = buildDiscountTable("dealers_discounts_line", "dealers_id", new Long[]{dealerId, dealerId, categoryId, subcategoryId, productId, rateId}, R.string.dealer_discounts, primaryColour);

        // Customer discounts
        if (showCustomerDiscounts)
            customerDiscountsHtml = buildDiscountTable("customers_discounts", "customers_id", new Long[]{customerId, dealerId, categoryId, subcategoryId, productId, rateId}, R.string.customer_discounts, primaryColour);

        // Discounts
        if (showDiscounts)
            discountsHtml = buildDiscountTable("discounts_line", "discounts_header_id", new Long[]{discountsHeaderId, dealerId, categoryId, subcategoryId, productId, rateId}, R.string.discounts, primaryColour);
    }

    /**
     * Lists the lines of one discount table that apply to this product. The owner id must match
     * idField. Each line is keyed by fieldtype and fieldid, and the params are matched by
     * position: type 3 against the dealer id, 2 the category, 1 the subcategory and 0 the product.
     * Lines for the given rate or for rate 0 are included. Returns "" when no line matches.
     */
    private String buildDiscountTable(String table, String idField, Long[] params, int title, String primaryColour) {

        Context context = AppGlobal.getAppContext();
        StringBuilder discountBuilder = new StringBuilder();
        StringBuilder rowsBuilder = new StringBuilder();
        BigDecimal dataBd;
        String titleStr = context.getString(title);

        // Load discount lines
        final String sql = "SELECT dl.price, dl.discount1, dl.discount2, dl.minunits, dl.rate, r.name FROM " + table + " dl "
                + "LEFT JOIN rates r ON r.id = dl.rate "
                + "WHERE dl." + idField + " = ? AND ((fieldtype = 3 AND fieldid = ?) "
                + "OR (fieldtype = 2 AND fieldid = ?) OR (fieldtype = 1 AND fieldid = ?) "
                + "OR (fieldtype = 0 AND fieldid = ?)) AND (rates_id = ? OR rates_id = 0) "
                + "ORDER BY fieldtype, rates_id, minunits";

        // Rows are ordered by fieldtype, so product lines (type 0) come before subcategory,
        // category and dealer lines. Within a type they are ordered by rate, then by minimum
        // units.
        NamedCursor cursor = AppUtils.database.queryRow(sql, params);

        if (cursor.moveToFirst()) {

            // Iterate discounts
            do {

                // Row start
                rowsBuilder.append("<tr>");

                // Min qty
                dataBd = cursor.readDecimal("minunits", quantityScale);
                // -1 marks an unset value and leaves the cell blank. compareTo ignores scale, so a
                // stored -1 read as -1.00 still matches.
                if (dataBd.compareTo(new BigDecimal(-1).setScale(quantityScale, BigDecimal.ROUND_HALF_UP)) != 0) {
                    rowsBuilder.append("<td>");
                    rowsBuilder.append(dataBd);
                    rowsBuilder.append("</td>");
                } else
                    rowsBuilder.append("<td></td>");

                // Rate name
                if (cursor.readInt("rate") > 0) {
                    // Only a rate above 0 shows the joined rate name; otherwise the cell is empty.
                    rowsBuilder.append("<td>");
                    rowsBuilder.append(htmlText(cursor.readString("name")));
                    rowsBuilder.append("</td>");
                } else
                    rowsBuilder.append("<td></td>");

                // Unit Price
                dataBd = cursor.readDecimal("price", priceScale);
                if (dataBd.compareTo(new BigDecimal(-1).setScale(priceScale, BigDecimal.ROUND_HALF_UP)) != 0) {
                    rowsBuilder.append("<td>");
                    rowsBuilder.append(dataBd);
                    // The currency text follows the price with no space, while the orders table
                    // puts a space between them.
                    rowsBuilder.append(AppUtils.settings.currency);
                    rowsBuilder.append("</td>");
                } else
                    rowsBuilder.append("<td></td>");

                // Discount 1
                dataBd = cursor.readDecimal("discount1", discountScale);
                // Both discount columns are read at the discount scale and shown with a % sign.
                if (dataBd.compareTo(new BigDecimal(-1).setScale(discountScale, BigDecimal.ROUND_HALF_UP)) != 0) {
                    rowsBuilder.append("<td>");
                    rowsBuilder.append(dataBd);
                    rowsBuilder.append("%</td>");
                } else
                    rowsBuilder.append("<td></td>");

                // Discount 2
                dataBd = cursor.readDecimal("discount2", discountScale);
                if (dataBd.compareTo(new BigDecimal(-1).setScale(discountScale, BigDecimal.ROUND_HALF_UP)) != 0) {
                    rowsBuilder.append("<td>");
                    rowsBuilder.append(dataBd);
                    rowsBuilder.append("%</td>");
                } else
                    rowsBuilder.append("<td></td>");

                // Row end
                rowsBuilder.append("</tr>");

            } while (cursor.moveToNext());
        }
        cursor.close();

        // Create table
        if (rowsBuilder.length() > 0) {
            // The title row spans the five columns: units, rate, price and the two discounts. The
            // font size here is the raw float from pxToDp, not cut to an int as in
            // buildProductData.
            discountBuilder.append("<table cellspacing='0' cellpadding='3' border='1' style='border-collapse:collapse; width:100%;'><tbody><tr>"
                    + "<td bgcolor='" + primaryColour + "' colspan='5' style=\"font-family:'roboto_regular'; font-size:" + DisplayUtils.pxToDp(context, context.getResources().getDimension(R.dimen.subheadTextSize)) + "px; color: #fff;\">" + titleStr + "</td></tr>"
                    + "<tr><td bgcolor='#bfbfbf'>" + context.getString(R.string.units) + "</td><td bgcolor='#bfbfbf'>" + context.getString(R.string.rate) + "</td><td bgcolor='#bfbfbf'>" + context.getString(R.string.price) + "</td><td bgcolor='#bfbfbf'>" + context.getString(R.string.discount1) + "</td><td bgcolor='#bfbfbf'>" + context.getString(R.string.discount2) + "</td></tr>");

            // Add discount lines
            discountBuilder.append(rowsBuilder);
            discountBuilder.append("</tbody></table>");
            discountBuilder.append("<br>");
        }

        return discountBuilder.toString();
    }

    /**
     * Lists this customer's earlier order lines for this product, leaving out the order whose
     * header id is the first argument. The arguments bind in order to h.id, customers_id and
     * products_id. When more than three are passed, the fourth and fifth bind to sizes_id and
     * colours_id. Discount and size/colour columns appear only when some line needs them. The
     * result goes to ordersHtml.
     */
    public void buildOrdersHtml(Long... fixed_args) {

        StringBuilder ordersBuilder = new StringBuilder();
        StringBuilder lineBuilder = new StringBuilder();
        int columnCount;

        // Get reused strings
        Context context = AppGlobal.getAppContext();
        // Fetched once because every row repeats them.
        String unitsStr = context.getString(R.string.abb_units);
        String currencyStr = AppUtils.settings.currency;

        // Show discounts?
        boolean showDiscounts = false;

        // Show size/colour?
        boolean showSizeColour = false;

        // Build sql statement to extract previous orders
        String sql = "SELECT h.id, h.date_order, l.units, l.price, l.pricemod, l.discount1, l.discount2, IFNULL(s.name, '') AS sizeName, IFNULL(c.name, '') AS colourName "
                + "FROM orders_header h "
                + "INNER JOIN orders_line l ON l.orders_header_id = h.id "
                + "LEFT JOIN sizes s ON s.id = l.sizes_id "
                + "LEFT JOIN colours c ON c.id = l.colours_id "
                + "WHERE h.id != ? AND h.customers_id = ? AND l.products_id = ? " + (fixed_args.length > 3 ? "AND l.sizes_id = ? AND l.colours_id = ? " : "") + "ORDER BY h.date_order";

        // Execute sql
        NamedCursor cursor = AppUtils.database.queryRow(sql, fixed_args);

        // If no records return with an empty string
        if (!cursor.moveToFirst()) {
            // The cursor is closed before the early return, and ordersHtml is set to "". A later
            // call that finds nothing therefore also clears an older table.
            cursor.close();
            ordersHtml = ordersBuilder.toString();
            return;
        }

        // Scan results to check which columns to show
        while (!cursor.isAfterLast()) {

            // Show discounts?
            if (!showDiscounts) {
                // The first pass only decides the columns. Any nonzero discount turns the
                // discounts column on, and any size or colour name turns the size/colour column
                // on. Scanning stops as soon as both are on.
                if (BigDecimal.ZERO.compareTo(cursor.readDecimal("discount1", discountScale)) != 0 || BigDecimal.ZERO.compareTo(cursor.readDecimal("discount2", discountScale)) != 0)
                    showDiscounts = true;
            }

            // Show size/colour?
            if (!showSizeColour) {
                // Size and colour names come through IFNULL(..., ''), so lines without them are
                // empty rather than null.
                if (!TextUtils.isEmpty(cursor.readString("sizeName")) || !TextUtils.isEmpty(cursor.readString("colourName")))
                    showSizeColour = true;
            }

            // Check finished
            if (showDiscounts && showSizeColour)
                break;

            // Move to next line
            cursor.moveToNext();
        }
        // Rewinds for the second pass, which writes the rows.
        cursor.moveToFirst();

        // Read orders list
        do {

            // Line start
            lineBuilder.append("<tr>");

            // Order id
            lineBuilder.append("<td>");
            lineBuilder.append(cursor.readString("id"));
            lineBuilder.append("</td>");

            // Order date
            lineBuilder.append("<td align=center>");
            // Order dates use readDate style 3; the product section uses style 2.
            lineBuilder.append(cursor.readDate("date_order", 3));
            lineBuilder.append("</td>");

            // Size and colour name
            if (showSizeColour) {
                lineBuilder.append("<td>");
                // Size and colour share one cell, separated by <br>. An empty name leaves its half
                // blank.
                lineBuilder.append(htmlText(cursor.readString("sizeName")));
                lineBuilder.append("<br>");
                lineBuilder.append(htmlText(cursor.readString("colourName")));
                lineBuilder.append("</td>");
            }

            // Order units
            BigDecimal units = cursor.readDecimal("units", quantityScale);
            lineBuilder.append("<td align=right>");
            lineBuilder.append(units.toPlainString());
            lineBuilder.append(" ");
            lineBuilder.append(unitsStr);
            lineBuilder.append("</td>");

            // Order price
            BigDecimal price = cursor.readDecimal("pricemod", priceScale);
            // A nonzero pricemod replaces the list price. With price 20 and pricemod 18 the row
            // shows 18; with pricemod 0 it shows 20.
            if (BigDecimal.ZERO.compareTo(price) == 0)
                price = cursor.readDecimal("price", priceScale);
            lineBuilder.append("<td align=right>");
            lineBuilder.append(price.toPlainString());
            lineBuilder.append(" ");
            lineBuilder.append(currencyStr);
            lineBuilder.append("</td>");

            // Discounts
            String discounts = "";
            // When both discounts are nonzero they are joined as "10% + 5%"; when only the second
            // is, the text is just "5%". The cell is written only if the column is on for the
            // whole table.
            if (BigDecimal.ZERO.compareTo(cursor.readDecimal("discount1", discountScale)) != 0)
                discounts += cursor.readDecimal("discount1", discountScale).toPlainString() + "%";
            if (BigDecimal.ZERO.compareTo(cursor.readDecimal("discount2", discountScale)) != 0) {
                if (TextUtils.isEmpty(discounts))
                    discounts += cursor.readDecimal("discount2", discountScale).toPlainString() + "%";
                else
                    discounts += " + " + cursor.readDecimal("discount2", discountScale).toPlainString() + "%";
            }
            if (showDiscounts) {
                lineBuilder.append("<td align=center>");
                lineBuilder.append(discounts);
                lineBuilder.append("</td>");
            }

            // Line end
            lineBuilder.append("</tr>");

            // Next product/order
        } while (cursor.moveToNext());

        // Set column count
        columnCount = showDiscounts ? 5 : 4;
        // There are four base columns (order, date, units, price), plus one each for discounts and
        // size/colour. The title spans 4 to 6 columns, e.g. 6 with both extras on.
        columnCount = showSizeColour ? columnCount + 1 : columnCount;

        // Add orders
        if (lineBuilder.length() > 0) {
            // This path always has at least one row, because the empty result already returned
            // early.
            ordersBuilder.append("<table cellspacing='0' cellpadding='3' border='1' style='border-collapse:collapse; width:100%;'><tbody><tr>");

            // Build table header
            ordersBuilder.append("<td bgcolor='");
            ordersBuilder.append(primaryColour);
            ordersBuilder.append("' colspan='");
            ordersBuilder.append(columnCount);
            ordersBuilder.append("' style=\"font-family:'roboto_regular'; font-size:");
            // The font size is printed as the raw float, as in the discount tables.
            ordersBuilder.append(DisplayUtils.pxToDp(context, context.getResources().getDimension(R.dimen.subheadTextSize)));
            ordersBuilder.append("px; color: #fff;\">");
            ordersBuilder.append(context.getString(R.string.orders));
            ordersBuilder.append("</td></tr>");

            // Build table column headers
            ordersBuilder.append("<tr>");
            ordersBuilder.append("<td bgcolor='#bfbfbf'>");
            ordersBuilder.append(context.getString(R.string.order));
            ordersBuilder.append("</td>");
            ordersBuilder.append("<td bgcolor='#bfbfbf' align=center>");
            ordersBuilder.append(context.getString(R.string.date));
            ordersBuilder.append("</td>");
            if (showSizeColour) {
                ordersBuilder.append("<td bgcolor='#bfbfbf'>");
                ordersBuilder.append(context.getString(R.string.sizes_colours));
                ordersBuilder.append("</td>");
            }
            ordersBuilder.append("<td bgcolor='#bfbfbf' align=right>");
            ordersBuilder.append(context.getString(R.string.units));
            ordersBuilder.append("</td>");
            ordersBuilder.append("<td bgcolor='#bfbfbf' align=right>");
            ordersBuilder.append(context.getString(R.string.price));
            ordersBuilder.append("</td>");
            if (showDiscounts) {
                ordersBuilder.append("<td bgcolor = '#bfbfbf' align=center>");
                ordersBuilder.append(context.getString(R.string.discounts));
                ordersBuilder.append("</td>");
            }
            ordersBuilder.append("</tr>");

            // Append order lines
            ordersBuilder.append(lineBuilder);

            // End table
            ordersBuilder.append("</tbody></table>");
            ordersBuilder.append("<br>");
        }
        // The cursor is closed only after both passes, since the second pass reads it again.
        cursor.close();

        // Set class variable
        ordersHtml = ordersBuilder.toString();
    }

    /**
     * Loads the INFOFIELDS configuration that sets which product fields buildProductData shows and
     * how they are labelled. Default labels come from string resources. Rows from the most
     * specific scope then override labels and add keys. Without any row, a fixed default list is
     * visible; with rows, only the configured keys are.
     */
    private void loadInfoFields(String dealerCode, boolean translate, String language) {

        Context context = AppGlobal.getAppContext();
        String[] sqlParts;

        // Build sql to read info fields config params
        String filterClause = "AND filter NOT LIKE '%:%' ";
        // Uses the same translation scheme as fast info, but the language tag follows a colon,
        // e.g. filter "notes:en". Without translation, colon-tagged rows are left out.
        if (translate) {
            switch (language) {
                case "en":
                case "es":
                case "ca":
                case "fr":
                case "de":
                case "pt":
                case "it":
                    filterClause = "AND (filter LIKE '%:" + language + "' OR filter NOT LIKE '%:%') ";
                    break;

                case "zh":
                    filterClause = "AND (filter LIKE '%:cn' OR filter NOT LIKE '%:%') ";
                    break;
            }
        }

        // Uses the same four-level scope fallback as the FASTINFO lookup.
        sqlParts = new String[]{
                "SELECT filter, value1 FROM catalogue_parameters WHERE user_code = '" + escapeSql(AppUtils.session.user) + "' AND dealer_code = '" + escapeSql(dealerCode) + "' AND name = 'INFOFIELDS' " + filterClause + "ORDER BY filter",
                "SELECT filter, value1 FROM catalogue_parameters WHERE user_code = '" + escapeSql(AppUtils.session.user) + "' AND dealer_code = '' AND name = 'INFOFIELDS' " + filterClause + "ORDER BY filter",
                "SELECT filter, value1 FROM catalogue_parameters WHERE user_code = '' AND dealer_code = '" + escapeSql(dealerCode) + "' AND name = 'INFOFIELDS' " + filterClause + "ORDER BY filter",
                "SELECT filter, value1 FROM catalogue_parameters WHERE user_code = '' AND dealer_code = '' AND name = 'INFOFIELDS' " + filterClause + "ORDER BY filter"
        };

        NamedCursor cursor = null;

        for (String sql : sqlParts) {
            cursor = AppUtils.database.rawQueryRow(sql);
            if (cursor.moveToFirst())
                break;
            cursor.close();
        }

        // Build list of visible fields
        visibleFields = new ArrayList<>();

        // The default list applies only when no scope returned a row. cost_price has a default
        // label but is missing from this list, so it shows only when configured.
        if (cursor.getCount() == 0) {
            visibleFields.add("code");
            visibleFields.add("name");
            visibleFields.add("details");
            visibleFields.add("stock");
            visibleFields.add("stockmin");
            visibleFields.add("location");
            visibleFields.add("units_purchased");
            visibleFields.add("units_reserved");
            visibleFields.add("date_available");
            visibleFields.add("text_available");
            visibleFields.add("weight");
            visibleFields.add("bulk");
            visibleFields.add("retail_price");
            visibleFields.add("notes");
            visibleFields.add("categories-name");
            visibleFields.add("subcategories-name");
            visibleFields.add("collections-name");
            visibleFields.add("brands-name");
            visibleFields.add("date_created");
            visibleFields.add("valuation");
            visibleFields.add("auxtext1");
            visibleFields.add("auxtext2");
            visibleFields.add("auxtext3");
            visibleFields.add("auxtext4");
            visibleFields.add("auxtext5");
            visibleFields.add("auxtext6");
            visibleFields.add("auxtext7");
            visibleFields.add("auxtext8");
            visibleFields.add("barcodes-main");
            visibleFields.add("barcodes-alt");
            visibleFields.add("customers_products-smallinfo");
            visibleFields.add("customers_products-info");
        }

        // Define labels
        columnLabels = new HashMap<>();
        // These are labels for every key that buildProductData and loadFastInfo handle;
        // loadFastInfo reads this map for rows without their own label.
        columnLabels.put("code", context.getString(R.string.code));
        columnLabels.put("name", context.getString(R.string.name));
        columnLabels.put("details", context.getString(R.string.details));
        columnLabels.put("stock", context.getString(R.string.stock));
        columnLabels.put("stockmin", context.getString(R.string.stock_min));
        columnLabels.put("location", context.getString(R.string.location));
        columnLabels.put("units_purchased", context.getString(R.string.units_purchased));
        columnLabels.put("units_reserved", context.getString(R.string.units_reserved));
        columnLabels.put("date_available", context.getString(R.string.date_available));
        columnLabels.put("text_available", context.getString(R.string.text_available));
        columnLabels.put("weight", context.getString(R.string.weight));
        columnLabels.put("bulk", context.getString(R.string.bulk));
        columnLabels.put("retail_price", context.getString(R.string.retail_price));
        columnLabels.put("cost_price", context.getString(R.string.cost_price));
        columnLabels.put("notes", context.getString(R.string.notes));
        columnLabels.put("categories-name", context.getString(R.string.category));
        columnLabels.put("subcategories-name", context.getString(R.string.subcategory));
        columnLabels.put("collections-name", context.getString(R.string.collection));
        columnLabels.put("brands-name", context.getString(R.string.brand));
        columnLabels.put("date_created", context.getString(R.string.date_created));
        columnLabels.put("valuation", context.getString(R.string.valuation));
        columnLabels.put("auxtext1", context.getString(R.string.auxiliar1));
        columnLabels.put("auxtext2", context.getString(R.string.auxiliar2));
        columnLabels.put("auxtext3", context.getString(R.string.auxiliar3));
        columnLabels.put("auxtext4", context.getString(R.string.auxiliar4));
        columnLabels.put("auxtext5", context.getString(R.string.auxiliar5));
        columnLabels.put("auxtext6", context.getString(R.string.auxiliar6));
        columnLabels.put("auxtext7", context.getString(R.string.auxiliar7));
        columnLabels.put("auxtext8", context.getString(R.string.auxiliar8));
        columnLabels.put("barcodes-main", context.getString(R.string.main_barcode));
        columnLabels.put("barcodes-alt", context.getString(R.string.barcode));
        columnLabels.put("customers_products-smallinfo", context.getString(R.string.smallinfo));
        columnLabels.put("customers_products-info", context.getString(R.string.info));

        // Read records and override default column labels
        while (!cursor.isAfterLast()) {
            // The key is the filter text before the first colon, so "stock:fr" and "stock" both
            // target stock. Rows come in filter order, so "stock:fr" is read after "stock" and its
            // label wins.
            String[] filter = cursor.readString("filter").split(":");
            String labelStr = cursor.readString("value1");

            // A row with an empty label is ignored completely; it neither relabels a field nor
            // makes it visible.
            if (!TextUtils.isEmpty(labelStr)) {
                columnLabels.put(filter[0], labelStr);

                // The check keeps visibleFields free of duplicates when several rows name one key.
                if (!visibleFields.contains(filter[0]))
                    visibleFields.add(filter[0]);
            }

            // Get next info field
            cursor.moveToNext();
        }
        cursor.close();
    }

    // Doubles single quotes so the value stays inside its SQL string literal
    private static String escapeSql(Object value) {
        // For example, "O'Neil" becomes "O''Neil". String.valueOf lets any object be quoted this
        // way.
        return String.valueOf(value).replace("'", "''");
    }

    // Encodes a plain text value for the html page
    private static String htmlText(String value) {
        // TextUtils.htmlEncode escapes markup characters, so "A&B <x>" becomes "A&amp;B
        // &lt;x&gt;".
        return TextUtils.htmlEncode(String.valueOf(value));
    }

    // Encodes each barcode, keeping the line breaks between them
    private static String barcodeHtml(String value) {
        // The -1 limit keeps trailing empty pieces, so a list ending in <br> keeps its final break
        // after rejoining.
        String[] parts = value.split("<br>", -1);
        for (int i = 0; i < parts.length; i++)
            parts[i] = htmlText(parts[i]);
        return TextUtils.join("<br>", parts);
    }
}
