/*
 * Builds the size-by-colour grid setup for one product sold through one dealer to one customer.
 * The constructor does all the loading: colour columns and size rows from products_sizes_colours,
 * the dealer's decimal places, the catalogue info-line definitions and a historic background
 * colour. Two sparse index arrays map size and colour ids to header positions, so getSize and
 * getColour need no scan. fillValues fills an order line entry's display values from one table's
 * cursor, and can be called for several tables on the same entry, keeping what earlier calls
 * wrote. Rows of the discounts table go through applyDiscount and formatDiscounts, which turn
 * '@'-separated price tiers into text lines sorted by minimum quantity.
 */
package com.brinerex.sellforge.orders.models;

import android.graphics.Color;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.collection.LongSparseArray;
import androidx.core.content.ContextCompat;
import androidx.databinding.BaseObservable;

import com.brinerex.sellforge.AppGlobal;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.database.Database;
import com.brinerex.sellforge.base.database.ExtendedCursor;
import com.brinerex.sellforge.utils.AppUtils;
import com.brinerex.sellforge.utils.DecimalPlacesCache;
import com.brinerex.sellforge.view.CatalogueView;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.TreeMap;

/**
 * All fields are set by the constructor; the getters hand out the header lists themselves, so a
 * caller that changes them changes this object.
 */
public class SizesColoursConfigEntry extends BaseObservable {

    /**
     * cols starts as the count of distinct colours and rows as the count of distinct sizes. Each
     * stays at 0 when its dimension has only the placeholder row or no rows, and the constructor
     * may then reshape both into a near-square layout.
     */
    private int rows, cols;
    /**
     * Per-dealer decimal places, fetched once; they set the BigDecimal scale of parsed values and
     * the number of '#' digits in the formats built by formatDiscounts.
     */
    private int unitDecimals, discountDecimals, priceDecimals, taxDecimals;
    /**
     * Headers in query order (name, then code); null when the dimension has no real entries.
     */
    private ArrayList<HeaderSizesColours> rowHeaders, colHeaders;
    /**
     * Map a size or colour id to its index in rowHeaders or colHeaders; cleared when the matching
     * list is null, so every lookup then gives -1.
     */
    private LongSparseArray<Integer> sizeIndexes, colourIndexes;
    /**
     * Info-line definitions used as templates for every entry passed to fillValues; null when no
     * catalogue_items row matched.
     */
    private CatalogueView.Value[] catalogueValues;
    /**
     * ARGB background from the historic catalogue rows, or -1 when none was read or it did not
     * parse.
     */
    private int historicColor;

    public SizesColoursConfigEntry(long dealers_id, long customers_id, long product_id) {
        // Colours and sizes load first because the reshaping below depends on the counts they set.
        loadColours(product_id);
        loadSizes(product_id);
        DecimalPlacesCache dh = AppUtils.decimals;
        unitDecimals = dh.getDealerDecimals(dealers_id, 2);
        priceDecimals = dh.getDealerDecimals(dealers_id, 1);
        discountDecimals = dh.getDealerDecimals(dealers_id, 3);
        taxDecimals = dh.getDealerDecimals(dealers_id, 4);
        // When one dimension is empty, the combined count is laid out near-square. For cols 0 and
        // rows 7, r is 7, root is round(2.65) = 3 and c is ceil(7/3) = 3, giving 3 by 3. With both
        // 0, 0/0 is NaN and the int casts give 0, so the grid stays 0 by 0. The header lists are
        // not rebuilt here, so one stays null while its count turns non-zero.
        if (cols == 0 || rows == 0) {
            double r = (double) (cols + rows),
                    root = Math.round(Math.sqrt(r)),
                    c = Math.ceil(r / root);
            cols = (int) root;
            rows = (int) c;
        }
        loadCatalogueItems(dealers_id, customers_id);
        loadHistoricColor(dealers_id);
    }

    // Escapes single quotes for values concatenated into SQL literals
    private static String sqlQuote(String value) {
        // Null stays null. Callers place the result between single quotes, so ab'c becomes ab''c
        // inside the literal.
        return value == null ? null : value.replace("'", "''");
    }

    private void loadColours(long product_id) {
        Database db = (Database) AppUtils.database;
        ExtendedCursor cursor;
        String sql;
        int i;
        colourIndexes = new LongSparseArray<>();
        // The LEFT JOIN keeps stock rows whose colour id has no colours row; these get the name '
        // NO COLOR', code -1 and the default colour code. DISTINCT over all four columns gives one
        // row per colour id, and ORDER BY 3, 2 sorts by name, then code.
        sql = "SELECT DISTINCT stk.colours_id, " +
                "IFNULL(c.code, -1) AS code, " +
                "IFNULL(c.name, ' NO COLOR') AS name, " +
                "CASE WHEN c.color_code IS NULL THEN '#ff000000' WHEN c.color_code = '' THEN '#ff000000' ELSE c.color_code END AS color_code " +
                "FROM products_sizes_colours stk " +
                "LEFT JOIN colours c ON stk.colours_id = c.id " +
                "WHERE stk.products_id = ? " +
                "ORDER BY 3, 2";
        cursor = db.getDataExtended(sql, new Long[]{product_id});
        if (cursor.moveToFirst()) {
            // A lone placeholder row means the product has no colour dimension, so headers become
            // null and cols is left as it was. With two or more rows, the placeholder is kept as a
            // real column.
            if (cursor.getCount() > 1 || cursor.getString("name").compareTo(" NO COLOR") != 0) {
                cols = cursor.getCount();
                colHeaders = new ArrayList<>(cursor.getCount());
                i = 0;
                while (!cursor.isAfterLast()) {
                    int color;
                    try {
                        // Stored codes are prefixed with 'ff' for full opacity, so 00ff00 becomes
                        // #ff00ff00, opaque green. Any value that does not parse this way,
                        // including the '#ff000000' default, which becomes '#ff#ff000000', falls
                        // back to the theme's primary colour.
                        color = Color.parseColor("#ff" + cursor.getString("color_code"));
                    } catch (Exception e) {
                        color = ContextCompat.getColor(AppGlobal.getAppContext(), R.color.material_colorPrimary);
                    }
                    colHeaders.add(
                            new HeaderSizesColours(cursor.getLong("colours_id"),
                                    cursor.getString("code"),
                                    cursor.getString("name"),
                                    color));
                    // i matches the position just added to colHeaders, which getColour relies on.
                    colourIndexes.put(cursor.getLong("colours_id"), i);
                    cursor.moveToNext();
                    i++;
                }
            } else {
                colHeaders = null;
                colourIndexes.clear();
            }
        } else {
            colHeaders = null;
            colourIndexes.clear();
        }
        cursor.close();
    }

    private void loadHistoricColor(long dealers_id) {
        Database db = (Database) AppUtils.database;
        // The dealer code is empty when no dealer row is found; the first and third queries then
        // match the same rows as the second and fourth.
        String dealer = sqlQuote(db.getSingleStringValue("dealers", "code", "id", dealers_id, ""));
        String user = sqlQuote(AppUtils.session.user);
        // Runs from most to least specific: this user and dealer, this user with an empty dealer
        // code, this dealer with an empty user code, then both empty. The first query that returns
        // rows wins.
        String[] sql = new String[]{
                "SELECT * FROM catalogue_items WHERE " +
                        "location = 3 AND " +
                        "(groupnum = 1008 OR groupnum = 1009) AND " +
                        "user_code = '" + user + "' AND " +
                        "dealer_code = '" + dealer + "'",
                "SELECT * FROM catalogue_items WHERE " +
                        "location = 3 AND " +
                        "(groupnum = 1008 OR groupnum = 1009) AND " +
                        "user_code = '" + user + "' AND " +
                        "dealer_code = ''",
                "SELECT * FROM catalogue_items WHERE " +
                        "location = 3 AND " +
                        "(groupnum = 1008 OR groupnum = 1009) AND " +
                        "user_code = '' AND " +
                        "dealer_code = '" + dealer + "'",
                "SELECT * FROM catalogue_items WHERE " +
                        "location = 3 AND " +
                        "(groupnum = 1008 OR groupnum = 1009) AND " +
                        "user_code = '' AND " +
                        "dealer_code = ''"
        };
        ExtendedCursor edc = null;
        // Each empty cursor is closed before the next query; a non-empty one stays open and is
        // read below.
        for (String s : sql) {
            edc = db.getDataExtended(s);
            if (edc != null && edc.getCount() != 0) {
                break;
            }
            if (edc != null) edc.close();
        }
        historicColor = -1;
        if (edc != null) {
            if (edc.moveToFirst()) {
                try {
                    // Only '#' is put in front here, so background must already hold a full 6- or
                    // 8-digit hex code. Only the first matching row counts.
                    historicColor = Color.parseColor("#" + edc.getString("background"));
                } catch (Exception e) {
                    historicColor = -1;
                }
            }
            edc.close();
        }
    }

    private void loadSizes(long product_id) {
        Database db = (Database) AppUtils.database;
        ExtendedCursor cursor;
        String sql;
        int i;
        sizeIndexes = new LongSparseArray<>();
        // Same shape as the colour query, over sizes; the placeholder name ' NO SIZE' marks stock
        // rows that have no sizes row.
        sql = "SELECT DISTINCT stk.sizes_id, " +
                "IFNULL(s.code, -1) AS code, " +
                "IFNULL(s.name, ' NO SIZE') AS name, " +
                "CASE WHEN s.color_code IS NULL THEN '#ff000000' WHEN s.color_code = '' THEN '#ff000000' ELSE s.color_code END AS color_code " +
                "FROM products_sizes_colours stk " +
                "LEFT JOIN sizes s ON stk.sizes_id = s.id " +
                "WHERE stk.products_id = ? " +
                "ORDER BY 3, 2";
        cursor = db.getDataExtended(sql, new Long[]{product_id});
        if (cursor.moveToFirst()) {
            // A lone placeholder row leaves rows unset and rowHeaders null, so the product has no
            // size dimension.
            if (cursor.getCount() > 1 || cursor.getString("name").compareTo(" NO SIZE") != 0) {
                rows = cursor.getCount();
                rowHeaders = new ArrayList<>(cursor.getCount());
                i = 0;
                while (!cursor.isAfterLast()) {
                    int color;
                    try {
                        color = Color.parseColor("#ff" + cursor.getString("color_code"));
                    } catch (Exception e) {
                        color = ContextCompat.getColor(AppGlobal.getAppContext(), R.color.material_colorPrimary);
                    }
                    rowHeaders.add(
                            new HeaderSizesColours(cursor.getLong("sizes_id"),
                                    cursor.getString("code"),
                                    cursor.getString("name"),
                                    color));
                    // Position i of rowHeaders, read back by getSize.
                    sizeIndexes.put(cursor.getLong("sizes_id"), i);
                    cursor.moveToNext();
                    i++;
                }
            } else {
                rowHeaders = null;
                sizeIndexes.clear();
            }
        } else {
            rowHeaders = null;
            sizeIndexes.clear();
        }
        cursor.close();
    }

    /**
     * Handles one cursor row from the table named by tableName, which must not be null because a
     * switch on a null String throws NullPointerException. Both loaded flags are set before the
     * item loop, so a rates_prices or boxes_units call already counts as loaded for its own
     * [WITH_IMG] items.
     */
    public void fillValues(@NonNull OrderLineSizesColoursEntry entry, String tableName, ExtendedCursor cursor) {
        switch (tableName) {
            case "rates_prices":
                entry.setPrice(cursor.getBigDecimal("price", priceDecimals));
                entry.setRatesPricesLoaded(true);
                break;
            case "boxes_units":
                entry.setBoxesUnitsLoaded(true);
                break;
        }

        // With no catalogue configuration, only the price and the loaded flags are recorded.
        if (catalogueValues == null) return;

        CatalogueView.Value[] values = entry.getValues();
        // The values array is made once per entry, on its first call, and sized to
        // catalogueValues. stockIndex records the first item whose field is 'stock' and is not set
        // when there is none.
        if (values == null) {
            values = new CatalogueView.Value[catalogueValues.length];
            entry.setValues(values);
            for (int j = 0; j < catalogueValues.length; j++) {
                if (catalogueValues[j].field.compareTo("stock") == 0) {
                    entry.setStockIndex(j);
                    break;
                }
            }
        }

        for (int i = 0; i < catalogueValues.length; i++) {
            // Only items set up for this table whose column exists in the cursor are written; the
            // others keep null or what an earlier call wrote.
            if (catalogueValues[i].table.compareTo(tableName) == 0) {
                if (cursor.hasColumn(catalogueValues[i].field)) {
                    switch (catalogueValues[i].field) {
                        case "sizeName":
                            // A sizeName item marked [WITH_IMG] is shown only once the entry's
                            // rates_prices row has loaded, and the marker is taken out of the
                            // copied prefix. So '[WITH_IMG]Size: ' with size 42 shows 'Size: 42'.
                            if (catalogueValues[i].prefix.contains("[WITH_IMG]")) {
                                if (entry.isRatesPricesLoaded()) {
                                    values[i] = new CatalogueView.Value(catalogueValues[i]);
                                    values[i].prefix = catalogueValues[i].prefix.replace("[WITH_IMG]", "");
                                    values[i].value = values[i].prefix + cursor.getString(catalogueValues[i].field) + values[i].postfix;
                                }
                            } else {
                                values[i] = new CatalogueView.Value(catalogueValues[i]);
                                values[i].value = values[i].prefix + cursor.getString(catalogueValues[i].field) + values[i].postfix;
                            }
                            break;
                        case "colourName":
                            if (catalogueValues[i].prefix.contains("[WITH_IMG]")) {
                                // A marked colourName item waits for boxes_units instead of
                                // rates_prices.
                                if (entry.isBoxesUnitsLoaded()) {
                                    values[i] = new CatalogueView.Value(catalogueValues[i]);
                                    values[i].prefix = catalogueValues[i].prefix.replace("[WITH_IMG]", "");
                                    values[i].value = values[i].prefix + cursor.getString(catalogueValues[i].field) + values[i].postfix;
                                }
                            } else {
                                values[i] = new CatalogueView.Value(catalogueValues[i]);
                                values[i].value = values[i].prefix + cursor.getString(catalogueValues[i].field) + values[i].postfix;
                            }
                            break;
                        default:
                            // Discounts rows are formatted into tier lines, not read from a single
                            // column; the item's field only has to exist in the cursor.
                            if ("discounts".equals(tableName)) {
                                values[i] = new CatalogueView.Value(catalogueValues[i]);
                                applyDiscount(entry.getProductId(), values[i], values[i].prefix, values[i].postfix, cursor);
                            } else {
                                values[i] = new CatalogueView.Value(catalogueValues[i]);
                                // If the column text is null, string concatenation writes 'null'
                                // between prefix and postfix.
                                values[i].value = values[i].prefix + cursor.getString(catalogueValues[i].field) + values[i].postfix;
                            }
                            break;
                    }
                }
            }
        }
    }

    public ArrayList<HeaderSizesColours> getColHeaders() {
        return colHeaders;
    }

    public HeaderSizesColours getColour(long colour_id) {
        // Unknown ids give -1 and return null. When colHeaders is null the index was cleared, so
        // every id does.
        int i = colourIndexes.get(colour_id, -1);
        if (i != -1) {
            return colHeaders.get(i);
        }
        return null;
    }

    public int getCols() {
        return cols;
    }

    public int getHistoricColor() {
        return historicColor;
    }

    public ArrayList<HeaderSizesColours> getRowHeaders() {
        return rowHeaders;
    }

    public int getRows() {
        return rows;
    }

    public HeaderSizesColours getSize(long size_id) {
        int i = sizeIndexes.get(size_id, -1);
        if (i != -1) {
            return rowHeaders.get(i);
        }
        return null;
    }

    /**
     * True only when loadCatalogueItems read at least one catalogue_items row.
     */
    public boolean hasInfo() {
        return (catalogueValues != null && catalogueValues.length > 0);
    }

    private void loadCatalogueItems(long dealers_id, long customers_id) {
        Database db = (Database) AppUtils.database;
        String dealer = sqlQuote(db.getSingleStringValue("dealers", "code", "id", dealers_id, ""));
        // If the customer has a catalogue_view_user, it is tried before the session user, giving
        // six queries instead of four.
        String custViewUser = sqlQuote(db.getSingleStringValue("customers_dealers", "catalogue_view_user", new String[]{"dealers_id", "customers_id"}, new long[]{dealers_id, customers_id}));
        String user = sqlQuote(AppUtils.session.user);
        String[] sql;
        if (!TextUtils.isEmpty(custViewUser)) {
            sql = new String[]{
                    "SELECT * FROM catalogue_items WHERE " +
                            "location = 4 AND " +
                            "user_code = '" + custViewUser + "' AND " +
                            "dealer_code = '" + dealer + "'",
                    "SELECT * FROM catalogue_items WHERE " +
                            "location = 4 AND " +
                            "user_code = '" + custViewUser + "' AND " +
                            "dealer_code = ''",
                    "SELECT * FROM catalogue_items WHERE " +
                            "location = 4 AND " +
                            "user_code = '" + user + "' AND " +
                            "dealer_code = '" + dealer + "'",
                    "SELECT * FROM catalogue_items WHERE " +
                            "location = 4 AND " +
                            "user_code = '" + user + "' AND " +
                            "dealer_code = ''",
                    "SELECT * FROM catalogue_items WHERE " +
                            "location = 4 AND " +
                            "user_code = '' AND " +
                            "dealer_code = '" + dealer + "'",
                    "SELECT * FROM catalogue_items WHERE " +
                            "location = 4 AND " +
                            "user_code = '' AND " +
                            "dealer_code = ''"
            };
        } else {
            sql = new String[]{
                    "SELECT * FROM catalogue_items WHERE " +
                            "location = 4 AND " +
                            "user_code = '" + user + "' AND " +
                            "dealer_code = '" + dealer + "'",
                    "SELECT * FROM catalogue_items WHERE " +
                            "location = 4 AND " +
                            "user_code = '" + user + "' AND " +
                            "dealer_code = ''",
                    "SELECT * FROM catalogue_items WHERE " +
                            "location = 4 AND " +
                            "user_code = '' AND " +
                            "dealer_code = '" + dealer + "'",
                    "SELECT * FROM catalogue_items WHERE " +
                            "location = 4 AND " +
                            "user_code = '' AND " +
                            "dealer_code = ''"
            };
        }
        ExtendedCursor edc = null;
        // Same fallback as loadHistoricColor: the first query that returns rows supplies all
        // items.
        for (String s : sql) {
            edc = db.getDataExtended(s);
            if (edc != null && edc.getCount() != 0) {
                break;
            }
            if (edc != null) edc.close();
        }
        if (edc != null) {
            if (edc.moveToFirst()) {
                // Array order follows the cursor's row order, which no ORDER BY fixes; vieworder
                // is stored in position.
                catalogueValues = new CatalogueView.Value[edc.getCount()];
                int i = 0;
                CatalogueView.Value cv;
                while (!edc.isAfterLast()) {
                    cv = new CatalogueView.Value();
                    // The 'name' column holds the data table this item reads from, matched against
                    // tableName in fillValues.
                    cv.table = edc.getString("name");
                    cv.field = edc.getString("field");
                    cv.dataType = edc.getInt("datatype");
                    cv.prefix = edc.getString("prefix");
                    cv.postfix = edc.getString("postfix");
                    cv.position = edc.getInt("vieworder");
                    cv.isBold = edc.getInt("text_size") > 0;
                    try {
                        // A missing or unreadable background gives 0, fully transparent; an
                        // unreadable text colour gives black.
                        cv.background = Color.parseColor("#" + edc.getString("background"));
                    } catch (Exception e) {
                        cv.background = 0;
                    }
                    try {
                        cv.foreground = Color.parseColor("#" + edc.getString("text_color"));
                    } catch (Exception e) {
                        cv.foreground = Color.BLACK;
                    }
                    catalogueValues[i] = cv;
                    edc.moveToNext();
                    i++;
                }
            }
            edc.close();
        }
    }

    /**
     * Reads up to three groups of four columns: d13 down to d10, then d23 to d20, then d33 to d30.
     * Only the first group with a non-empty column is used. Each non-empty column holds one
     * '@'-separated tier, and the tiers are joined with commas. If no group has anything, a single
     * tier is used: price, both discounts and from-units at -1, rate 0, and the row's price as
     * base price.
     */
    private void applyDiscount(long products_id, CatalogueView.Value value, String prefix, String postfix, ExtendedCursor cursor) {
        StringBuilder info = new StringBuilder();
        for (int i = 1; i < 4; i++) {
            for (int j = 3; j > -1; j--) {
                String d = cursor.getString("d" + i + j);
                if (d != null && d.length() > 0) {
                    info.append(",").append(d);
                }
            }
            // Stops after the first group that added anything.
            if (info.length() > 0) break;
        }
        StringTokenizer actual;
        if (info.length() > 0) {
            // substring(1) drops the leading comma.
            actual = new StringTokenizer(info.substring(1), ",");
        } else {
            actual = new StringTokenizer("-1@-1@-1@-1@0@" + cursor.getString("price"), ",");
        }
        if (actual.countTokens() > 0) {
            // tax1 and is_taxincluded come from the same discounts row and are shared by every
            // tier.
            value.value = formatDiscounts(products_id, actual, prefix, postfix, cursor.getString("tax1"), cursor.getBoolean("is_taxincluded"));
        }
    }

    /**
     * Turns each comma token into one text line and returns the lines joined by newlines, in
     * ascending from-units. A token is price@d1@d2@fromUnits@rateId@basePrice with an optional
     * seventh field, and -1 in any of the first four means unset. For example, '-1@5@-1@10@3@20'
     * has no own price, a first discount of 5, no second, starts at 10 units, and gives rate 3 and
     * base price 20. Fewer than six fields throws NoSuchElementException; a non-numeric rate id
     * throws NumberFormatException.
     */
    private String formatDiscounts(long products_id, StringTokenizer discounts, String prefix, String postfix, String tax_1, boolean tax_included) {
        // Keyed by from-units. Keys are compared with compareTo, so 10 and 10.00 count as equal,
        // and two tiers with the same from-units keep only the later one.
        TreeMap<BigDecimal, String> sortedByQty = new TreeMap<>();
        BigDecimal _minusOne = new BigDecimal(-1), p, d1, d2, t1, fp, basePrice;
        long r1;
        // One '#' per decimal place: 2 gives '0.##', which prints 12.50 as 12.5 and 12 as 12. Zero
        // places gives '0'.
        StringBuilder fmt = new StringBuilder(priceDecimals > 0 ? "0." : "0");
        for (int i = 0; i < priceDecimals; i++) {
            fmt.append("#");
        }
        DecimalFormat df_p = new DecimalFormat(fmt.toString());
        fmt = new StringBuilder(discountDecimals > 0 ? "0." : "0");
        for (int i = 0; i < discountDecimals; i++) {
            fmt.append("#");
        }
        DecimalFormat df_d = new DecimalFormat(fmt.toString());
        fmt = new StringBuilder(unitDecimals > 0 ? "0." : "0");
        for (int i = 0; i < unitDecimals; i++) {
            fmt.append("#");
        }
        DecimalFormat df_u = new DecimalFormat(fmt.toString());
        String toApply;
        while (discounts.hasMoreTokens()) {
            String units = AppGlobal.getAppContext().getString(R.string.abb_units);
            StringTokenizer actual = new StringTokenizer(discounts.nextToken(), "@");
            p = AppUtils.toBigDecimal(actual.nextToken(), priceDecimals); // P
            d1 = AppUtils.toBigDecimal(actual.nextToken(), discountDecimals);// D1
            d2 = AppUtils.toBigDecimal(actual.nextToken(), discountDecimals);// D2
            fp = AppUtils.toBigDecimal(actual.nextToken(), unitDecimals); // FROM UNITS
            r1 = Long.valueOf(actual.nextToken()); // R1
            basePrice = AppUtils.toBigDecimal(actual.nextToken(), priceDecimals); // BASE PRICE
            // Tax comes from the row, so it is the same for every tier.
            t1 = AppUtils.toBigDecimal(tax_1, taxDecimals); // TAX 1
            boolean tierTaxIncluded = tax_included;
            // With no prefix and no postfix the line has a fixed layout. For example, fp 10, no
            // price, d1 5 and d2 unset give '> 10 U 5% ', where U is the abb_units string.
            if (prefix.length() == 0 && postfix.length() == 0) { // DEFAULT BEHAVIOR + TRANSLATE
                if (fp.compareTo(_minusOne) != 0) {
                    toApply = "> ".concat(df_u.format(fp)).concat(" " + units + " ");
                } else {
                    toApply = "> ".concat("0 " + units + " ");
                }
                if (p.compareTo(_minusOne) != 0) {
                    toApply = toApply.concat(df_p.format(p)).concat(AppUtils.settings.currency);
                }
                if (d1.compareTo(_minusOne) != 0) {
                    toApply = toApply.concat(df_d.format(d1)).concat("% ");
                }
                if (d2.compareTo(_minusOne) != 0) {
                    toApply = toApply.concat(df_d.format(d2)).concat("%");
                }
                sortedByQty.put(fp, toApply);
            } else { // CUSTOM BEHAVIOR + TRANSLATE
                // Prefix and postfix are joined into one template, and each token recognised below
                // is replaced; any other text stays as written.
                toApply = prefix + postfix;
                if (toApply.length() > 0) {
                    // [DD] lists the discounts that are set, joined with '+'. d1 5 and d2 2 give
                    // '5+2', only d2 2 gives '2', and neither gives '0'.
                    if (toApply.contains("[DD]")) {
                        StringBuilder summedDiscounts = new StringBuilder();
                        if (d1.compareTo(_minusOne) != 0) {
                            summedDiscounts.append(df_d.format(d1));
                        }
                        if (d2.compareTo(_minusOne) != 0) {
                            if (summedDiscounts.length() > 0) {
                                summedDiscounts.append("+");
                            }
                            summedDiscounts.append(df_d.format(d2));
                        }
                        if (summedDiscounts.length() == 0) {
                            summedDiscounts.append("0");
                        }
                        toApply = toApply.replace("[DD]", summedDiscounts.toString());
                    }
                    if (toApply.contains("[D1]")) {
                        if (d1.compareTo(_minusOne) != 0) {
                            toApply = toApply.replace("[D1]", df_d.format(d1));
                        } else {
                            toApply = toApply.replace("[D1]", "0");
                        }
                    }
                    if (toApply.contains("[D2]")) {
                        if (d2.compareTo(_minusOne) != 0) {
                            toApply = toApply.replace("[D2]", df_d.format(d2));
                        } else {
                            toApply = toApply.replace("[D2]", "0");
                        }
                    }
                    // [PR] is the tier's own price, or 0 when it has none.
                    if (toApply.contains("[PR]")) {
                        if (p.compareTo(_minusOne) != 0) {
                            toApply = toApply.replace("[PR]", df_p.format(p));
                        } else {
                            toApply = toApply.replace("[PR]", "0");
                        }
                    }
                    // Replacing [FP] can change p for this tier. A later [FT] starts again from
                    // the tier's own price kept here.
                    BigDecimal listedPrice = p;
                    // [FP] and [FPZ] both become the final price. This is 0 when the zeroPrice
                    // setting is on. Otherwise it is the tier's price; if the tier has none, it is
                    // the product's rates_prices price for rate r1 ('0' if that row is missing),
                    // or the base price when r1 is not positive. d1 and d2 are then applied,
                    // skipping any that is unset or zero.
                    if (toApply.contains("[FP]") || toApply.contains("[FPZ]")) {
                        if (AppUtils.settings.zeroPrice) {
                            p = BigDecimal.ZERO;
                        } else {
                            if (p.compareTo(_minusOne) == 0) {
                                if (r1 > 0) {
                                    // Reads a seventh '@' field as the tax-included flag. This
                                    // happens only when the tier has no price of its own and names
                                    // a rate, and the field is present. The value applies to this
                                    // tier only.
                                    if (actual.hasMoreTokens()) {
                                        tierTaxIncluded = Long.valueOf(actual.nextToken()) == 1;
                                    }
                                    p = AppUtils.toBigDecimal(
                                            ((Database) AppUtils.database).getSingleStringValue("rates_prices", "price",
                                                    new String[]{"products_id", "rates_id"},
                                                    new long[]{products_id, r1}, "0"),
                                            priceDecimals);
                                } else {
                                    p = basePrice;
                                }
                            }
                            // The second discount applies to the price left after the first, so
                            // the two compound rather than add.
                            if (d1.compareTo(_minusOne) != 0 && BigDecimal.ZERO.compareTo(d1) != 0) {
                                p = AppUtils.applyDiscount(p, d1);
                            }
                            if (d2.compareTo(_minusOne) != 0 && BigDecimal.ZERO.compareTo(d2) != 0) {
                                p = AppUtils.applyDiscount(p, d2);
                            }
                        }
                        toApply = toApply.replace("[FP]", df_p.format(p)).
                                replace("[FPZ]", df_p.format(p));
                    }
                    // [FT] and [FTZ] follow the same path from listedPrice, then add tax t1 unless
                    // the price already includes tax. For a rate price, that flag is true when the
                    // rates row's price column equals 1, replacing the row's is_taxincluded;
                    // otherwise the row's is_taxincluded is used.
                    if (toApply.contains("[FT]") || toApply.contains("[FTZ]")) {
                        if (AppUtils.settings.zeroPrice) {
                            p = BigDecimal.ZERO;
                        } else {
                            p = listedPrice;
                            if (p.compareTo(_minusOne) == 0) {
                                if (r1 > 0) {
                                    tierTaxIncluded = ((Database) AppUtils.database).getSingleIntValue("rates", "price", "id", r1, 0) == 1;
                                    p = AppUtils.toBigDecimal(
                                            ((Database) AppUtils.database).getSingleStringValue("rates_prices", "price",
                                                    new String[]{"products_id", "rates_id"},
                                                    new long[]{products_id, r1}, "0"),
                                            priceDecimals);
                                } else {
                                    p = basePrice;
                                }
                            }
                            if (d1.compareTo(_minusOne) != 0 && BigDecimal.ZERO.compareTo(d1) != 0) {
                                p = AppUtils.applyDiscount(p, d1);
                            }
                            if (d2.compareTo(_minusOne) != 0 && BigDecimal.ZERO.compareTo(d2) != 0) {
                                p = AppUtils.applyDiscount(p, d2);
                            }
                            if (!tierTaxIncluded) {
                                p = AppUtils.applyTax(p, t1);
                            }
                        }
                        toApply = toApply.replace("[FT]", df_p.format(p)).
                                replace("[FTZ]", df_p.format(p));
                    }
                    // [MU] is the tier's minimum units, or 0 when unset.
                    if (toApply.contains("[MU]")) {
                        if (fp.compareTo(_minusOne) != 0) {
                            toApply = toApply.replace("[MU]", df_u.format(fp));
                        } else {
                            toApply = toApply.replace("[MU]", "0");
                        }
                    }
                    // [RP] is the product's price for rate r1, read as a double. It stays in the
                    // text unreplaced when r1 is not positive.
                    if (toApply.contains("[RP]") && r1 > 0) {
                        if (AppUtils.settings.zeroPrice) {
                            toApply = toApply.replace("[RP]", "0");
                        } else {
                            toApply = toApply.replace("[RP]",
                                    df_p.format(((Database) AppUtils.database).getSingleDoubleValue("rates_prices", "price",
                                            new String[]{"products_id", "rates_id"},
                                            new long[]{products_id, r1}, 0.0)));
                        }
                    }
                }
                // Custom lines are keyed by from-units as well, so equal quantities overwrite here
                // too.
                sortedByQty.put(fp, toApply);
            }
        }
        StringBuilder discount = new StringBuilder();
        for (String s : sortedByQty.values()) {
            discount.append(s).append("\n");
        }
        // Drops the trailing newline. The map is never empty here, because applyDiscount passes
        // only a non-empty tokenizer and each token adds an entry.
        return discount.substring(0, discount.length() - 1);
    }

    /**
     * One size row or colour column: database id, code as text ('-1' for the placeholder), display
     * title and ARGB colour.
     */
    public static class HeaderSizesColours {

        public long id;
        public String code, title;
        public int color;

        HeaderSizesColours(long id, String code, String title, int color) {
            String nln = System.getProperty("line.separator");
            this.id = id;
            this.code = code;
            // A '|' in the name marks a line break; it becomes the platform line separator, or is
            // removed when that property is unset.
            this.title = title.replace("|", nln != null ? nln : "");
            this.color = color;
        }
    }

}
