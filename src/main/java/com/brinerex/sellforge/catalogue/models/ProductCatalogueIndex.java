/*
 * Builds an in-memory index of the products an order can show, grouped by category and
 * subcategory, by brand and by collection, and turns each grouping into flat list positions. The
 * constructor builds SQL join and WHERE fragments from the user's search filters and from the
 * catalogue's stored JSON filters. It then loads the dealer's active categories, subcategories,
 * collections and brands, runs one product query and counts each result row into its groups. Each
 * grouping is then walked in order to give every group a start position and to drop empty groups.
 * The public getters map products, compositions and groups to and from those positions. Their
 * group selector is 0 for categories, 1 for brands and 2 for collections.
 */
package com.brinerex.sellforge.catalogue.models;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.collection.LongSparseArray;

import com.brinerex.sellforge.AppGlobal;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.catalogue.CatalogueFormatter;
import com.brinerex.sellforge.catalogue.CatalogueHelper;
import com.brinerex.sellforge.orders.models.OrderEntry;
import com.brinerex.sellforge.utils.AppUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;

/**
 * Built once per order and settings pair. All work happens in the constructor, and the getters
 * afterwards only read the maps and positions it filled, never recomputing them.
 */
public class ProductCatalogueIndex {
    /**
     * Active groups of the dealer keyed by id, kept in the lookup query's view order. An id 0
     * entry for products without a group exists only when settings.isOuterJoin() is true, and
     * empty groups are removed once positions are built.
     */
    private LinkedHashMap<Long, CatalogueFormatter.BasicSwatchSource> categories = null;
    /**
     * Subcategories keyed by the text "categoryId.subcategoryId", for example "5.3". Every
     * category also gets a "categoryId.0" entry that collects its products with no subcategory,
     * and every lookup must format its key the same way.
     */
    private LinkedHashMap<String, CatalogueFormatter.CatalogueSubitem> subcategories = null;
    private LinkedHashMap<Long, CatalogueFormatter.BasicSwatchSource> collections = null;
    private LinkedHashMap<Long, CatalogueFormatter.BasicSwatchSource> brands = null;

    /**
     * Position of each product inside its group. It is zero-based, except for an "id.0"
     * subcategory where it counts from one. Adding the group's own start position gives the
     * absolute list position.
     */
    private LinkedHashMap<Long, Integer> subcategoryPositions = null;
    private LinkedHashMap<Long, Integer> collectionPositions = null;
    private LinkedHashMap<Long, Integer> brandPositions = null;

    // Compositions
    private LinkedHashMap<Long, Integer> compositionSubcategoryPositions = null;
    /**
     * Same as the product positions but keyed by composition id; filled only when view mode is 1.
     */
    private LinkedHashMap<Long, Integer> compositionCollectionPositions = null;
    private LinkedHashMap<Long, Integer> compositionBrandPositions = null;

    /**
     * Maps each group's first list position to the group id, so a floor lookup finds the group
     * that covers any position.
     */
    private NavigableMap<Integer, Long> categoryRows = null;
    private NavigableMap<Integer, Long> collectionRows = null;
    private NavigableMap<Integer, Long> brandRows = null;
    /**
     * For each product or composition, an array of category id, subcategory id, collection id and
     * brand id. An entry stays null when that group was not found, and both maps hold the same
     * array instance for a row.
     */
    private LongSparseArray<Long[]> productSlots = null;
    private LongSparseArray<Long[]> compositionSlots = null;
    /**
     * Total number of list positions in each grouping; for categories this includes one header
     * position per category.
     */
    private int categoryRowCount = 0;
    private int collectionRowCount = 0;
    private int brandRowCount = 0;

    /**
     * Supplies the dealer, customer, order header, rate and box ids used throughout the queries.
     */
    private OrderEntry order;
    /**
     * Supplies the filters, view mode, root type, outer join flag, category filter and catalogue
     * id.
     */
    private CatalogueModel settings;


    /**
     * The user filters are written first, into empty builders, because appendFilterClauses strips
     * a leading operator from the start of the filter text. The catalogue filters follow, then
     * loadProducts runs the lookups and the product query. The logging loops expect all three
     * lookup maps to exist, which happens only when their queries return a cursor.
     */
    public ProductCatalogueIndex(OrderEntry order, CatalogueModel settings) {
        this.order = order;
        this.settings = settings;

        StringBuilder join = new StringBuilder();
        StringBuilder filter = new StringBuilder();

        appendFilterClauses(join, filter);
        appendCatalogueFilters(join, filter);
        loadProducts(join.toString(), filter.toString());

        Log.d("sellforge", "CATEGORIES:");
        for (CatalogueFormatter.BasicSwatchSource category : categories.values()) {
            Log.d("sellforge", category.toString());
        }
        for (CatalogueFormatter.CatalogueSubitem subcategory : subcategories.values()) {
            Log.d("sellforge", subcategory.toString());
        }
        Log.d("sellforge", "COLLECTIONS:");
        for (CatalogueFormatter.BasicSwatchSource collection : collections.values()) {
            Log.d("sellforge", collection.toString());
        }
        Log.d("sellforge", "BRANDS:");
        for (CatalogueFormatter.BasicSwatchSource brand : brands.values()) {
            Log.d("sellforge", brand.toString());
        }
    }


    /**
     * Each active filter appends one clause prefixed by the chosen connector, and any table a
     * clause needs is added to joins. When f is null only the settings category filter is added.
     * Example with OR, code "ab" and favorites: "OR p.code LIKE '%ab%' OR p.is_favorite = 1 "
     * becomes "AND (p.code LIKE '%ab%' OR p.is_favorite = 1 ) " after the final wrap.
     */
    private void appendFilterClauses(StringBuilder joins, StringBuilder filters) {
        CatalogueHelper.CatalogueFilters f = settings.getFilter();
        long orderHeaderId = order.getHeaderId();
        long dealerId = order.getDealerId();
        long customerId = order.getCustomerId();
        // The rate and box ids choose which price and units rows are joined for the price and
        // units filters below.
        long rateId = order.getHeader().getRateId();
        long boxId = order.getHeader().getBoxId2();

        if (f == null) {
            if (settings.getCategoryFilter().length() > 0) {
                filters.append("AND (").append(settings.getCategoryFilter()).append(") ");
            }
            return;
        }

        // The same connector joins separate filters and also the keywords within one filter. With
        // OR, a name of "red cup" therefore matches names containing either word.
        String op = f.getQueryType() == R.id.optionAnd ? "AND " : "OR ";

        if (f.isCodeFiltered()) {
            filters.append(op).append("p.code LIKE '%").append(escapeSql(f.getCode())).append("%' ");
        }

        if (f.isNameFiltered()) {
            // Keywords come from splitting on single spaces, which drops trailing spaces. A double
            // or leading space yields an empty keyword, whose LIKE '%%' matches any non-null name.
            String[] keywords = f.getName().split(" ");
            if (keywords.length > 1) {
                // AND (p.name LIKE '%one%' AND p.name LIKE '%two%')
                filters.append(op).append("(");

                StringBuilder name = new StringBuilder();
                for (String keyword : keywords) {
                    if (name.length() > 0) {
                        name.append(" ").append(op);
                    }
                    name.append("p.name LIKE '%").append(escapeSql(keyword)).append("%'");
                }
                filters.append(name);

                filters.append(") ");
            } else {
                // AND p.name LIKE '%one%'
                filters.append(op).append("p.name LIKE '%").append(escapeSql(f.getName())).append("%' ");
            }
        }

        if (f.isDetailFiltered()) {
            // Same keyword handling as the name filter, applied to p.details.
            String[] keywords = f.getDetail().split(" ");
            if (keywords.length > 1) {
                // AND (p.details LIKE '%one%' AND p.details LIKE '%two%')
                filters.append(op).append("(");

                StringBuilder details = new StringBuilder();

                for (String keyword : keywords) {
                    if (details.length() > 0) {
                        details.append(" ").append(op);
                    }
                    details.append("p.details LIKE '%").append(escapeSql(keyword)).append("%'");
                }
                filters.append(details);

                filters.append(") ");
            } else {
                // AND p.details LIKE '%one%'
                filters.append(op).append(" p.details LIKE '%").append(escapeSql(f.getDetail())).append("%' ");
            }
        }

        if (f.isNotesFiltered()) {
            // Same keyword handling as the name filter, applied to p.notes.
            String[] keywords = f.getNotes().split(" ");
            if (keywords.length > 1) {
                // AND (p.notes LIKE '%one%' AND p.notes LIKE '%two%')
                filters.append(op).append("(");

                StringBuilder notes = new StringBuilder();

                for (String keyword : keywords) {
                    if (notes.length() > 0) {
                        notes.append(" ").append(op);
                    }
                    notes.append("p.notes LIKE '%").append(escapeSql(keyword)).append("%'");
                }
                filters.append(notes);

                filters.append(") ");
            } else {
                // AND p.notes LIKE '%one%'
                filters.append(op).append("p.notes LIKE '%").append(escapeSql(f.getNotes())).append("%' ");
            }
        }

        if (f.isTextAvailableFiltered()) {
            filters.append(op).append("p.text_available LIKE '%").append(escapeSql(f.getTextAvailable())).append("%' ");
        }

        // Either bound may be empty. The last branch is also taken when both are empty, and
        // numericLiteral then writes '' as the upper bound.
        if (f.isStockFiltered()) {
            String stockFrom = f.getStockFromString();
            String stockTo = f.getStockToString();

            if (!TextUtils.isEmpty(stockFrom) && !TextUtils.isEmpty(stockTo)) {
                // AND (p.stock >= 100 AND p.stock <= 1000)
                filters.append(op).append("(");
                // Bounds go through numericLiteral, so "100" is written as 100 and non-numeric
                // text as a quoted string.
                filters.append("p.stock >= ").append(numericLiteral(stockFrom)).append(" AND ");
                filters.append("p.stock <= ").append(numericLiteral(stockTo));
                filters.append(") ");
            } else if (!TextUtils.isEmpty(stockFrom)) {
                // AND p.stock >= 100
                filters.append(op).append("p.stock >= ").append(numericLiteral(stockFrom)).append(" ");
            } else {
                // AND p.stock <= 1000
                filters.append(op).append("p.stock <= ").append(numericLiteral(stockTo)).append(" ");
            }
        }

        if (f.isStockMinFiltered()) {
            String stockMinFrom = f.getStockMinFromString();
            String stockMinTo = f.getStockMinToString();

            if (!TextUtils.isEmpty(stockMinFrom) && !TextUtils.isEmpty(stockMinTo)) {
                // AND (p.stockmin >= 100 AND p.stockmin <= 1000)
                filters.append(op).append(" (");
                filters.append("p.stockmin >= ").append(numericLiteral(stockMinFrom)).append(" AND ");
                filters.append("p.stockmin <= ").append(numericLiteral(stockMinTo));
                filters.append(") ");
            } else if (!TextUtils.isEmpty(stockMinFrom)) {
                // AND p.stockmin >= 100
                filters.append(op).append(" p.stockmin >= ").append(numericLiteral(stockMinFrom)).append(" ");
            } else {
                // AND p.stockmin <= 1000
                filters.append(op).append(" p.stockmin <= ").append(numericLiteral(stockMinTo)).append(" ");
            }
        }

        // rates_prices
        if (f.isPriceFiltered()) {
            // Compares against rp, the price row for the order's rate joined below. A product
            // without such a row has a NULL price, so no price comparison holds for it.
            String priceFrom = f.getPriceFromString();
            String priceTo = f.getPriceToString();

            if (!TextUtils.isEmpty(priceFrom) && !TextUtils.isEmpty(priceTo)) {
                // AND (rp.price >= 1.00 AND rp.price <= 10.00)
                filters.append(op).append(" (");
                filters.append("rp.price >= ").append(numericLiteral(priceFrom)).append(" AND ");
                filters.append("rp.price <= ").append(numericLiteral(priceTo));
                filters.append(") ");
            } else if (!TextUtils.isEmpty(priceFrom)) {
                // AND rp.price >= 1.00
                filters.append(op).append(" rp.price >= ").append(numericLiteral(priceFrom)).append(" ");
            } else {
                // AND rp.price <= 10.00
                filters.append(op).append(" rp.price <= ").append(numericLiteral(priceTo)).append(" ");
            }

            // Joined only when the price filter is on, since nothing else uses the rp alias.
            joins.append("LEFT JOIN rates_prices rp ON rp.products_id = p.id AND rp.rates_id = ").append(rateId).append(" ");
        }

        // boxes_units
        if (f.isUnitsFiltered()) {
            // Compares against bu, the units row for the order header's box joined below. A
            // product without that row has NULL units and fails every units comparison.
            String unitsFrom = f.getUnitsFromString();
            String unitsTo = f.getUnitsToString();

            if (!TextUtils.isEmpty(unitsFrom) && !TextUtils.isEmpty(unitsTo)) {
                // AND (bu.units >= 1 AND bu.units <= 10)
                filters.append(op).append(" (");
                filters.append("bu.units >= ").append(numericLiteral(unitsFrom)).append(" AND ");
                filters.append("bu.units <= ").append(numericLiteral(unitsTo));
                filters.append(") ");
            } else if (!TextUtils.isEmpty(unitsFrom)) {
                // AND bu.units >= 1
                filters.append(op).append(" bu.units >= ").append(numericLiteral(unitsFrom)).append(" ");
            } else {
                // AND bu.units <= 10
                filters.append(op).append(" bu.units <= ").append(numericLiteral(unitsTo)).append(" ");
            }

            joins.append("LEFT JOIN boxes_units bu ON bu.products_id = p.id AND bu.boxes_id = ").append(boxId).append(" ");
        }

        // Compared with a strict greater-than against the value AppUtils.toEpochSeconds returns,
        // so a product dated exactly at that value is left out.
        if (f.isDateAvailableFiltered()) {
            filters.append(op).append(" p.date_available > ").append(AppUtils.toEpochSeconds(f.getDateAvailable())).append(" ");
        }

        if (f.isDateCreatedFiltered()) {
            filters.append(op).append(" p.date_created > ").append(AppUtils.toEpochSeconds(f.getDateCreated())).append(" ");
        }

        // Keeps products that appear on lines of this dealer's other orders for the same customer
        // after the chosen date. The current order header is excluded so that its own lines do not
        // count.
        if (f.isDateOrderedFiltered()) {
            filters.append(op).append(" p.id IN (SELECT l.products_id FROM orders_header h INNER JOIN orders_line l ON h.id = l.orders_header_id ");
            filters.append("WHERE h.dealers_id = ").append(dealerId);
            filters.append(" AND h.id != ").append(orderHeaderId);
            filters.append(" AND h.customers_id = ").append(customerId);
            filters.append(" AND h.date_order > ").append(AppUtils.toEpochSeconds(f.getDateOrdered())).append(") ");
        }

        // Group filters compare the p alias columns by id, and both query forms in loadProducts
        // provide those columns.
        if (f.isCategoryFiltered()) {
            if (settings.getViewMode() == 1)
                filters.append(op).append("p.categories_id = ").append(f.getCategory()).append(" ");
            else
                filters.append(op).append("p.categories_id = ").append(f.getCategory()).append(" ");
        }

        if (f.isSubcategoryFiltered()) {
            if (settings.getViewMode() == 1)
                filters.append(op).append("p.subcategories_id = ").append(f.getSubcategory()).append(" ");
            else
                filters.append(op).append("p.subcategories_id = ").append(f.getSubcategory()).append(" ");
        }

        if (f.isBrandFiltered()) {
            if (settings.getViewMode() == 1)
                filters.append(op).append("p.brands_id = ").append(f.getBrand()).append(" ");
            else
                filters.append(op).append("p.brands_id = ").append(f.getBrand()).append(" ");
        }

        if (f.isCollectionFiltered()) {
            if (settings.getViewMode() == 1)
                filters.append(op).append("p.collections_id = ").append(f.getCollection()).append(" ");
            else
                filters.append(op).append("p.collections_id = ").append(f.getCollection()).append(" ");
        }

        // The left join plus IS NOT NULL keeps only products listed for the order's customer in
        // customers_products.
        if (f.isCustomerProductFiltered()) {
            joins.append("LEFT JOIN customers_products cp ON cp.products_id = p.id AND cp.customers_id = ");
            joins.append(customerId).append(" ");
            filters.append(op).append("cp.products_id IS NOT NULL ");
        }

        // Uses the cat alias, which loadProducts always joins to categories; this filter applies
        // only when the root grouping is by category.
        if (settings.getRootType() == 0 && f.isGroupCategoryFiltered()) {
            filters.append(op).append("cat.categories_groups_id = ").append(f.getGroupCategory()).append(" ");
        }

        if (f.isFavoritesFiltered()) {
            filters.append(op).append("p.is_favorite = 1 ");
        }

        // Every clause above starts with op, so deleting op.length() characters removes the
        // leading connector; this needs filters to be empty on entry. The clauses are then wrapped
        // into one AND group, so an OR search cannot widen the dealer and status conditions of the
        // main query.
        if (filters.length() > 0) {
            filters.delete(0, op.length());
            filters.insert(0, "AND (").append(") ");
        }

        // The settings category filter is raw SQL always joined with AND, outside the user's
        // connector group.
        if (settings.getCategoryFilter().length() > 0) {
            filters.append("AND (").append(settings.getCategoryFilter()).append(") ");
        }
    }


    // Doubles single quotes so the value can be placed inside a quoted SQL literal
    private static String escapeSql(String value) {
        // Null passes through unchanged; for example O'Neil becomes O''Neil.
        return value == null ? null : value.replace("'", "''");
    }


    // Writes a number as an SQL numeric literal, or as a quoted literal when it is not a number
    private static String numericLiteral(String value) {
        // After trimming, BigDecimal accepts forms such as " 12.50 " and "1e3", and toPlainString
        // writes them without an exponent, as 12.50 and 1000. Null and empty text end as ''.
        if (value != null) {
            try {
                return new BigDecimal(value.trim()).toPlainString();
            } catch (NumberFormatException e) {
                // not a number, written as a quoted literal below
            }
        }
        return "'" + escapeSql(value == null ? "" : value) + "'";
    }


    /**
     * Adds the conditions stored as JSON on the selected catalogue. A catalogue id of 0 means no
     * catalogue and adds nothing.
     */
    private void appendCatalogueFilters(StringBuilder joins, StringBuilder filters) {
        StringBuilder conditions = new StringBuilder();
        ArrayList<String> tables = new ArrayList<>();
        order.getDealerId();
        order.getCustomerId();
        long catalogueId = settings.getCatalogueId();

        if (catalogueId == 0L) {
            return;
        }

        // Reads the filters column of the catalogues row matched by this id and a status of 1,
        // passing an empty string as the last argument. An empty result skips the parsing below.
        String strFilters = AppUtils.database.selectString(
                "catalogues",
                "filters",
                new String[]{"id", "status"},
                new long[]{catalogueId, 1L},
                "");

        if (!TextUtils.isEmpty(strFilters)) {
            try {
                // Each array element adds one condition. Elements that are not objects give null
                // from optJSONObject and are skipped in appendJsonFilter.
                JSONArray json = new JSONArray(strFilters);
                for (int i = 0; i < json.length(); i++) {
                    appendJsonFilter(tables, joins, conditions, json.optJSONObject(i));
                }
            } catch (Exception e) {
                // A parse error stops the loop but is only printed, so conditions appended from
                // earlier elements are still applied below.
                e.printStackTrace();
            }

            // Entries carry their own connectors and parentheses in pre and suf, so they are
            // joined as written and the whole set is wrapped into one AND group.
            if (conditions.length() > 0) {
                conditions.insert(0, "AND (").append(") ");
                filters.append(conditions);
            }
        }
    }


    /**
     * Turns one JSON object with keys table, field, op, val, pre and suf into pre, column, op,
     * value, suf, adding the join for its table the first time that table appears. Missing keys
     * read as empty strings, and an entry lacking table, field or op adds nothing. Example: table
     * brands, field code, op =, val A1 and empty pre and suf joins brands as bra_cat and writes "
     * bra_cat.code = 'A1' ".
     */
    private void appendJsonFilter(ArrayList<String> tables, StringBuilder joins, StringBuilder filters, JSONObject jsonFilter) {
        if (jsonFilter != null) {
            String table = jsonFilter.optString("table");
            String column = jsonFilter.optString("field");
            String operator = jsonFilter.optString("op");
            String value = jsonFilter.optString("val");
            String open = jsonFilter.optString("pre");
            String close = jsonFilter.optString("suf");

            // IN and NOT IN take val as a list, so "1,2" becomes (1,2); every other operator gets
            // val in single quotes.
            if (operator.equals("IN") || operator.equals("NOT IN")) {
                value = "(" + value + ")";
            } else {
                value = "'" + value + "'";
            }

            if (!TextUtils.isEmpty(table) && !TextUtils.isEmpty(column) && !TextUtils.isEmpty(operator)) {
                // tables records the tables already joined, so each alias is joined once even when
                // several entries use the same table. products needs no join because p is the main
                // table.
                if (!tables.contains(table)) {
                    switch (table) {
                        case "categories":
                            joins.append("LEFT JOIN categories cat_cat ON cat_cat.id = p.categories_id ");
                            break;
                        case "subcategories":
                            joins.append("LEFT JOIN subcategories sub_cat ON sub_cat.id = p.subcategories_id ");
                            break;
                        case "brands":
                            joins.append("LEFT JOIN brands bra_cat ON bra_cat.id = p.brands_id ");
                            break;
                        case "collections":
                            joins.append("LEFT JOIN collections col_cat ON col_cat.id = p.collections_id ");
                            break;
                        // categories_groups is reached through categories. That join is added
                        // first and recorded, so a later categories entry does not join cat_cat a
                        // second time.
                        case "categories_groups":
                            if (!tables.contains("categories")) {
                                joins.append("LEFT JOIN categories cat_cat ON cat_cat.id = p.categories_id ");
                                tables.add("categories");
                            }
                            joins.append("LEFT JOIN categories_groups cgr_cat ON cgr_cat.id = cat_cat.categories_groups_id ");
                            break;
                        // Only the base price row, with size and colour 0, is joined. rates_prices
                        // is recorded alongside rates.
                        case "rates":
                            joins.append("LEFT JOIN rates_prices rp_cat ON rp_cat.products_id = p.id AND rp_cat.sizes_id = 0 AND rp_cat.colours_id = 0 ");
                            joins.append("LEFT JOIN rates r_cat ON r_cat.dealers_id = p.dealers_id AND r_cat.id = rp_cat.rates_id ");
                            tables.add("rates_prices");
                            break;
                        case "boxes":
                            joins.append("LEFT JOIN boxes_units bu_cat ON bu_cat.products_id = p.id AND bu_cat.sizes_id = 0 AND bu_cat.colours_id = 0 ");
                            joins.append("LEFT JOIN boxes b_cat ON b_cat.dealers_id = p.dealers_id AND b_cat.id = bu_cat.boxes_id ");
                            tables.add("boxes_units");
                            break;
                        case "customers_products":
                            joins.append("LEFT JOIN customers_products cp_cat ON cp_cat.products_id = p.id AND cp_cat.customers_id = ");
                            joins.append(order.getCustomerId()).append(" ");
                            break;
                    }
                    tables.add(table);
                }

                // Qualifies the column with the alias joined above; a table not listed here leaves
                // the column unqualified.
                switch (table) {
                    case "products":
                        column = "p." + column;
                        break;
                    case "categories":
                        column = "cat_cat." + column;
                        break;
                    case "subcategories":
                        column = "sub_cat." + column;
                        break;
                    case "brands":
                        column = "bra_cat." + column;
                        break;
                    case "collections":
                        column = "col_cat." + column;
                        break;
                    case "categories_groups":
                        column = "cgr_cat." + column;
                        break;
                    case "rates":
                        // For rates and boxes, code and name are read from the rates or boxes row,
                        // and every other column from the joined price or units row.
                        column = (column.equals("code") || column.equals("name") ? "r_cat." : "rp_cat.") + column;
                        break;
                    case "boxes":
                        column = (column.equals("code") || column.equals("name") ? "b_cat." : "bu_cat.") + column;
                        break;
                    case "customers_products":
                        column = "cp_cat." + column;
                        break;
                }

                filters.append(open).append(" ").append(column).append(" ").append(operator).append(" ").append(value).append(" ").append(close).append(" ");
            }
        }
    }


    /**
     * Builds and runs the product query between the group loaders and the position builders.
     * Groups must be loaded before rows are counted into them, and positions need the finished
     * counts. loadProductRows reads the selected columns by index: 0 group key, 1 product id, 2
     * collection, 3 brand, 4 category, 5 subcategory, 6 status.
     */
    private void loadProducts(String join, String filter) {
        long dealerId = order.getDealerId();
        String query = "SELECT DISTINCT ";

        int viewMode = settings.getViewMode();
        switch (viewMode) {
            // View mode 1 lists compositions. An inner query pairs each active composition of the
            // dealer with its products and is aliased as p, so the join and filter fragments
            // written against p work unchanged. The status is p.status & c.status, which with
            // c.status fixed at 1 keeps only the product's lowest status bit.
            case 1:
                query += "p.composition_id, p.product_id, p.collections_id AS collection_id, p.brands_id AS brand_id, p.categories_id AS category_id, p.subcategories_id AS subcategory_id, p.product_status ";
                query += "FROM ( ";
                query += "SELECT c.dealers_id, c.id AS composition_id, p.id AS product_id, c.collections_id, c.brands_id, c.categories_id, c.subcategories_id, p.status & c.status AS product_status, c.vieworder, c.code, p.* ";
                query += "FROM compositions c ";
                query += "INNER JOIN compositions_products cp ON cp.compositions_id = c.id ";
                query += "LEFT JOIN products p ON p.id = cp.products_id ";
                query += "WHERE c.dealers_id = " + dealerId + " AND c.status = 1 AND p.id IS NOT NULL) p ";
                query += "LEFT JOIN categories cat ON cat.id = p.categories_id ";
                query += "LEFT JOIN subcategories sub ON sub.categories_id = p.categories_id AND sub.id = p.subcategories_id ";
                query += join;
                query += "WHERE p.dealers_id = " + dealerId + " " + filter;
                // One row per composition and product pair.
                query += "GROUP BY p.composition_id, p.product_id ";
                break;

            // Other view modes list products only, and column 0 repeats the product id so that
            // loadProductRows treats every product as its own group. Missing group ids become 0 so
            // they can reach the id 0 entries. Because p.status = 1 is required, every row counts
            // as active.
            default:
                query += "p.id AS fake_id, p.id AS product_id, IFNULL(p.collections_id, 0) AS collection_id, IFNULL(p.brands_id, 0) AS brand_id, IFNULL(p.categories_id, 0) AS category_id, IFNULL(sub.id, 0) AS subcategory_id, p.status AS product_status ";
                query += "FROM products p ";
                query += "LEFT JOIN categories cat ON cat.id = p.categories_id ";
                query += "LEFT JOIN subcategories sub ON sub.categories_id = p.categories_id AND sub.id = p.subcategories_id ";
                query += join;
                query += "WHERE p.dealers_id = " + dealerId + " AND p.status = 1 " + filter;
                if (viewMode == 2) {
                    // Leave out products that belong to a composition
                    query += "AND p.id NOT IN (SELECT cp.products_id FROM compositions_products cp WHERE cp.dealers_id = " + dealerId + ") ";
                }
                break;
        }

        // This local string shadows the order field for the rest of the method, which is why the
        // dealer id was read at the start.
        String order = "";
        // Sorting by the root grouping keeps each group's rows together. loadProductRows starts a
        // new group whenever column 0 changes, so rows of one composition must arrive
        // consecutively to be counted once. A root type other than 0 to 2 adds no ORDER BY.
        switch (settings.getRootType()) {
            case 0:
                order = "ORDER BY p.categories_id";
                order += ", p.subcategories_id";
                order += ", p.vieworder";
                order += ", p.code";
                break;

            case 1:
                order = "ORDER BY p.brands_id";
                order += ", p.vieworder";
                order += ", p.code";
                break;

            case 2:
                order = "ORDER BY p.collections_id";
                order += ", p.vieworder";
                order += ", p.code";
                break;
        }
        query += order;

        loadCategories();
        loadCollections();
        loadBrands();

        loadProductRows(query);

        buildCategoryRows();
        buildCollectionRows();
        buildBrandRows();
    }


    /**
     * Loads the dealer's active categories and, with one parameterized query per category, its
     * active subcategories, both in view order. Each category's "id.0" entry is put before its
     * subcategory query runs, so in insertion order it precedes that category's real
     * subcategories. buildCategoryRows relies on that order.
     */
    private void loadCategories() {
        Context context = AppGlobal.getAppContext();
        String withoutCategory = context.getString(R.string.without) + " " + context.getString(R.string.category).toLowerCase(Locale.getDefault());
        String withoutSubcategory = context.getString(R.string.without) + " " + context.getString(R.string.subcategory).toLowerCase(Locale.getDefault());
        long dealerId = order.getDealerId();
        String query1 = "SELECT c.id, c.name, c.code, c.color_code FROM categories c ";
        query1 += "WHERE c.dealers_id = " + dealerId + " AND c.status = 1 ";
        query1 += "ORDER BY c.vieworder, c.code";

        String query2 = "SELECT s.id, s.name, s.code, s.color_code FROM subcategories s ";
        query2 += "WHERE s.dealers_id = " + dealerId + " AND s.categories_id = ? AND s.status = 1 ";
        query2 += "ORDER BY s.vieworder, s.code";

        Cursor c1 = AppUtils.database.rawQuery(query1);
        if (c1 != null) {
            // One reusable argument array; its single slot is overwritten with each category id
            // before the subcategory query.
            String[] params = new String[1];
            categories = new LinkedHashMap<>(c1.getCount());
            subcategories = new LinkedHashMap<>();

            // With outer join, the id 0 entries collect products whose category or subcategory is
            // missing. They are inserted first, so they come first in every walk.
            if (settings.isOuterJoin()) {
                categories.put(0L, new CatalogueFormatter.BasicSwatchSource(0L, withoutCategory, "", ""));
                subcategories.put("0.0", new CatalogueFormatter.CatalogueSubitem(0L, 0L, withoutSubcategory, "", ""));
            }

            while (!c1.isAfterLast()) {
                CatalogueFormatter.BasicSwatchSource category = new CatalogueFormatter.BasicSwatchSource(c1.getLong(0), c1.getString(1), c1.getString(2), c1.getString(3));
                categories.put(category.id, category);
                subcategories.put(String.format(Locale.getDefault(), "%d.0", category.id), new CatalogueFormatter.CatalogueSubitem(category.id, 0L, withoutSubcategory, "", ""));
                params[0] = String.valueOf(category.id);

                // Subcategory keys combine category and subcategory ids, so equal subcategory ids
                // under different categories stay apart.
                Cursor c2 = AppUtils.database.rawQuery(query2, params);
                if (c2 != null) {
                    while (!c2.isAfterLast()) {
                        CatalogueFormatter.CatalogueSubitem subcategory = new CatalogueFormatter.CatalogueSubitem(category.id, c2.getLong(0), c2.getString(1), c2.getString(2), c2.getString(3));
                        subcategories.put(String.format(Locale.getDefault(), "%d.%d", category.id, subcategory.id), subcategory);
                        c2.moveToNext();
                    }
                    c2.close();
                }

                c1.moveToNext();
            }
            c1.close();
        }
    }


    /**
     * Loads the dealer's active collections in view order, with the id 0 "without collection"
     * entry first when outer join is on.
     */
    private void loadCollections() {
        Context context = AppGlobal.getAppContext();
        String withoutCollection = context.getString(R.string.without) + " " + context.getString(R.string.collection).toLowerCase(Locale.getDefault());
        String query = "SELECT c.id, c.name, c.code, c.color_code FROM collections c ";
        query += "WHERE c.dealers_id = " + order.getDealerId() + " AND c.status = 1 ";
        query += "ORDER BY c.vieworder, c.code";

        Cursor c = AppUtils.database.rawQuery(query);
        if (c != null) {
            collections = new LinkedHashMap<>();

            if (settings.isOuterJoin()) {
                collections.put(0L, new CatalogueFormatter.BasicSwatchSource(0L, withoutCollection, "", ""));
            }

            while (!c.isAfterLast()) {
                CatalogueFormatter.BasicSwatchSource collection = new CatalogueFormatter.BasicSwatchSource(c.getLong(0), c.getString(1), c.getString(2), c.getString(3));
                collections.put(collection.id, collection);
                c.moveToNext();
            }
            c.close();
        }
    }


    /**
     * Loads the dealer's active brands in view order, with the id 0 "without brand" entry first
     * when outer join is on.
     */
    private void loadBrands() {
        Context context = AppGlobal.getAppContext();
        String withoutBrand = context.getString(R.string.without) + " " + context.getString(R.string.brand).toLowerCase(Locale.getDefault());
        String query = "SELECT b.id, b.name, b.code, b.color_code FROM brands b ";
        query += "WHERE b.dealers_id = " + order.getDealerId() + " AND b.status = 1 ";
        query += "ORDER BY b.vieworder, b.code";

        Cursor c = AppUtils.database.rawQuery(query);
        if (c != null) {
            brands = new LinkedHashMap<>();

            if (settings.isOuterJoin()) {
                brands.put(0L, new CatalogueFormatter.BasicSwatchSource(0L, withoutBrand, "", ""));
            }

            while (!c.isAfterLast()) {
                CatalogueFormatter.BasicSwatchSource brand = new CatalogueFormatter.BasicSwatchSource(c.getLong(0), c.getString(1), c.getString(2), c.getString(3));
                brands.put(brand.id, brand);
                c.moveToNext();
            }
            c.close();
        }
    }


    /**
     * A group's count is the number of distinct compositions it holds, or products outside view
     * mode 1, and it rises when column 0 changes. Body and footer counts rise per row and split
     * active from inactive rows. When every row of a composition has status 0, its count
     * increments are undone. Example: rows (7, status 0), (7, status 0), (8, status 1) in one
     * subcategory give count 1, body 1 and footer 2.
     */
    private void loadProductRows(String query) {
        Cursor c = AppUtils.database.rawQuery(query);
        if (c != null) {
            CatalogueFormatter.BasicSwatchSource lastCategory = null;
            CatalogueFormatter.CatalogueSubitem lastSubcategory = null;
            CatalogueFormatter.BasicSwatchSource lastCollection = null;
            CatalogueFormatter.BasicSwatchSource lastBrand = null;

            // Capacities use the result row count as an upper bound on distinct products and
            // compositions.
            productSlots = new LongSparseArray<>(c.getCount());
            subcategoryPositions = new LinkedHashMap<>(c.getCount());
            collectionPositions = new LinkedHashMap<>(c.getCount());
            brandPositions = new LinkedHashMap<>(c.getCount());

            compositionSlots = new LongSparseArray<>(c.getCount());
            compositionSubcategoryPositions = new LinkedHashMap<>(c.getCount());
            compositionCollectionPositions = new LinkedHashMap<>(c.getCount());
            compositionBrandPositions = new LinkedHashMap<>(c.getCount());

            long lastCompositionId = 0L;
            boolean compositionHasNoActive = false;

            while (!c.isAfterLast()) {

                // lastCompositionId starts at 0, so the first row always enters here. The flag is
                // still false at that point, so nothing is undone.
                if (lastCompositionId != c.getLong(0)) {
                    // Clean previous composition
                    if (compositionHasNoActive) {
                        if (lastCategory != null && lastSubcategory != null) {
                            --lastCategory.count;
                            --lastSubcategory.count;
                        }
                        if (lastCollection != null) {
                            --lastCollection.count;
                        }
                        if (lastBrand != null) {
                            --lastBrand.count;
                        }
                    }

                    // Prepare for new composition
                    compositionHasNoActive = true;

                    // A lookup yields null for a group that was not loaded, such as id 0 without
                    // outer join. Such a group is neither counted nor given positions.
                    lastCategory = categories.get(c.getLong(4));
                    lastSubcategory = subcategories.get(String.format(Locale.getDefault(), "%d.%d", c.getLong(4), c.getLong(5)));
                    lastCollection = collections.get(c.getLong(2));
                    lastBrand = brands.get(c.getLong(3));

                    // Category and subcategory are counted only as a pair, which keeps their
                    // counts in step.
                    if (lastCategory != null && lastSubcategory != null) {
                        ++lastCategory.count;
                        ++lastSubcategory.count;
                    }
                    if (lastCollection != null) {
                        ++lastCollection.count;
                    }
                    if (lastBrand != null) {
                        ++lastBrand.count;
                    }
                }

                // Runs after the count increments, so count - 1 inside countProductRow is this
                // composition's zero-based index in its group.
                countProductRow(
                        c.getLong(0),
                        c.getLong(1),
                        lastCollection,
                        lastBrand,
                        lastCategory,
                        lastSubcategory,
                        c.getInt(6));

                lastCompositionId = c.getLong(0);
                // The flag stays true only while every row of the current composition has status
                // 0.
                compositionHasNoActive &= c.getInt(6) == 0;
                c.moveToNext();
            }

            // Clean last composition
            if (compositionHasNoActive && lastCompositionId != 0) {
                // The loop undoes a composition only when the next one starts, so the last one is
                // checked after it. A lastCompositionId of 0 means no row was read.
                if (lastCategory != null && lastSubcategory != null) {
                    --lastCategory.count;
                    --lastSubcategory.count;
                }
                if (lastCollection != null) {
                    --lastCollection.count;
                }
                if (lastBrand != null) {
                    --lastBrand.count;
                }
            }
            c.close();
        }
    }


    /**
     * Walks subcategories in insertion order, giving each category one header position followed by
     * the positions of its compositions. Example: category 5 with 2 compositions in "5.0" and 3 in
     * "5.3" gives header 0, "5.0" at 0 with items 1 and 2, "5.3" at 3 with items 3 to 5, and a row
     * count of 6.
     */
    private void buildCategoryRows() {
        if (subcategories != null) {
            ArrayList<String> toRemove = new ArrayList<>();
            ArrayList<Long> categoriesToRemove = new ArrayList<>();
            long lastCategoryId = -1L;
            CatalogueFormatter.BasicSwatchSource lastCategory = null;
            int position = 0;
            int rowPosition = 0;

            categoryRows = new TreeMap<>();
            for (CatalogueFormatter.BasicSwatchSource c : categories.values()) {
                // Starts with every category id. Ids reached through a nonempty subcategory are
                // taken off this list, and the rest are removed at the end.
                categoriesToRemove.add(c.id);
            }

            for (CatalogueFormatter.CatalogueSubitem subcategory : subcategories.values()) {
                if (subcategory.bodyCount + subcategory.footerCount > 0) {
                    subcategory.position = position;
                    // rowPosition counts result rows, body plus footer, with no header, while
                    // position counts compositions and headers.
                    subcategory.rowPosition = rowPosition;

                    // Add a row category
                    if (lastCategoryId != subcategory.parentId) {
                        // The first nonempty subcategory of a category opens it: the category
                        // header takes the current position, and position moves past it only when
                        // the category is known.
                        categoryRows.put(position, subcategory.parentId);

                        lastCategory = categories.get(subcategory.parentId);
                        if (lastCategory != null) {
                            lastCategory.position = position;
                            lastCategory.rowPosition = rowPosition;
                            // Long.valueOf makes this call remove(Object), which removes the id
                            // itself instead of the element at that index.
                            categoriesToRemove.remove(Long.valueOf(subcategory.parentId));
                            ++position;
                        }
                        lastCategoryId = subcategory.parentId;
                    }

                    // Update category position and count
                    if (subcategory.id != 0 && lastCategory != null) {
                        // The category's count rises by one for each nonzero subcategory that has
                        // rows.
                        ++lastCategory.count;
                        // A nonzero subcategory that opens its category shares the header's
                        // position, so it moves one past it. Without a "5.0" group, "5.3" with 3
                        // compositions moves from 0 to 1, and its items take 1 to 3.
                        if (subcategory.position == lastCategory.position) {
                            ++subcategory.position;
                        }
                    }
                    // A subcategory adds no position of its own, only one per composition.
                    position += subcategory.count;
                } else {
                    // Empty entries are removed after the walk, because removing during iteration
                    // over values() would throw ConcurrentModificationException.
                    toRemove.add(String.format(Locale.getDefault(), "%d.%d", subcategory.parentId, subcategory.id));
                }
                rowPosition += subcategory.bodyCount + subcategory.footerCount;
            }
            categoryRowCount = position;

            for (String s : toRemove) {
                subcategories.remove(s);
            }
            for (Long categoryId : categoriesToRemove) {
                categories.remove(categoryId);
            }
        }
    }


    /**
     * Gives each nonempty collection a start position equal to the number of compositions in the
     * collections before it, with no header position, then removes empty ones. Example: counts 2
     * and 3 give start positions 0 and 2 and a row count of 5.
     */
    private void buildCollectionRows() {
        ArrayList<Long> toRemove = new ArrayList<>();
        if (collections != null) {
            int position = 0;
            int rowPosition = 0;
            collectionRows = new TreeMap<>();

            for (CatalogueFormatter.BasicSwatchSource collection : collections.values()) {
                if (collection.bodyCount + collection.footerCount > 0) {
                    collectionRows.put(position, collection.id);
                    collection.position = position;
                    collection.rowPosition = rowPosition;
                    position += collection.count;
                } else {
                    toRemove.add(collection.id);
                }
                rowPosition += collection.bodyCount + collection.footerCount;
            }
            collectionRowCount = position;

            for (Long id : toRemove) {
                collections.remove(id);
            }
        }
    }


    /**
     * Same layout as the collections, applied to brands.
     */
    private void buildBrandRows() {
        ArrayList<Long> toRemove = new ArrayList<>();
        if (brands != null) {
            int position = 0;
            int rowPosition = 0;
            brandRows = new TreeMap<>();

            for (CatalogueFormatter.BasicSwatchSource b : brands.values()) {
                if (b.bodyCount + b.footerCount > 0) {
                    brandRows.put(position, b.id);
                    b.position = position;
                    b.rowPosition = rowPosition;
                    position += b.count;
                } else {
                    toRemove.add(b.id);
                }
                rowPosition += b.bodyCount + b.footerCount;
            }
            brandRowCount = position;

            for (Long id : toRemove) {
                brands.remove(id);
            }
        }
    }


    /**
     * Records one result row. It fills the slot array with the ids of the groups found and adds
     * the row to each group's body count when status is positive, otherwise to its footer count.
     * It also stores the row's position within each group for the product and, in view mode 1, for
     * the composition. A product or composition seen again overwrites its earlier slot and
     * positions, so the last row wins.
     */
    private void countProductRow(
            long compositionId,
            long productId,
            @Nullable CatalogueFormatter.BasicSwatchSource collection,
            @Nullable CatalogueFormatter.BasicSwatchSource brand,
            @Nullable CatalogueFormatter.BasicSwatchSource category,
            @Nullable CatalogueFormatter.CatalogueSubitem subcategory,
            int status) {

        Long[] slot = new Long[4];

        if (category != null && subcategory != null) {
            slot[0] = category.id;
            slot[1] = subcategory.id;
            if (status > 0) {
                ++category.bodyCount;
                ++subcategory.bodyCount;
            } else {
                ++category.footerCount;
                ++subcategory.footerCount;
            }

            // The "id.0" subcategory keeps the header's start position, so its items count from
            // one; other subcategories count from zero. Example: the second composition of "5.0"
            // gets 2, and the second of "5.3" gets 1.
            if (subcategory.id == 0) {
                subcategoryPositions.put(productId, subcategory.count);
            } else {
                subcategoryPositions.put(productId, subcategory.count - 1);
            }

            // compositions
            if (settings.getViewMode() == 1) {
                if (subcategory.id == 0) {
                    compositionSubcategoryPositions.put(compositionId, subcategory.count);
                } else {
                    compositionSubcategoryPositions.put(compositionId, subcategory.count - 1);
                }
            }

        }

        if (collection != null) {
            slot[2] = collection.id;
            if (status > 0) {
                ++collection.bodyCount;
            } else {
                ++collection.footerCount;
            }

            // Collections and brands have no header, so their positions are zero-based.
            collectionPositions.put(productId, collection.count - 1);

            // compositions
            if (settings.getViewMode() == 1) {
                compositionCollectionPositions.put(compositionId, collection.count - 1);
            }
        }

        if (brand != null) {
            slot[3] = brand.id;
            if (status > 0) {
                ++brand.bodyCount;
            } else {
                ++brand.footerCount;
            }
            brandPositions.put(productId, brand.count - 1);

            // compositions
            if (settings.getViewMode() == 1) {
                compositionBrandPositions.put(compositionId, brand.count - 1);
            }

        }
        // The same array is stored under both keys; outside view mode 1 both keys are the product
        // id.
        productSlots.put(productId, slot);
        compositionSlots.put(compositionId, slot);
    }


    public LinkedHashMap<Long, CatalogueFormatter.BasicSwatchSource> getCategories() {
        return categories;
    }


    public LinkedHashMap<String, CatalogueFormatter.CatalogueSubitem> getSubcategories() {
        return subcategories;
    }


    public LinkedHashMap<Long, CatalogueFormatter.BasicSwatchSource> getCollections() {
        return collections;
    }


    public LinkedHashMap<Long, CatalogueFormatter.BasicSwatchSource> getBrands() {
        return brands;
    }


    /**
     * Selector 1 is brands, 2 is collections, and 0 or any other value is categories, the same
     * numbering loadProducts uses for the root type.
     */
    public int getRowCount(int groupId) {
        int result;
        switch (groupId) {
            case 1:
                result = brandRowCount;
                break;

            case 2:
                result = collectionRowCount;
                break;

            case 0:
            default:
                result = categoryRowCount;
                break;
        }
        return result;
    }


    /**
     * Returns null for an id that was never loaded or was removed as empty.
     */
    public CatalogueFormatter.BasicSwatchSource getItem(long id, int groupId) {
        CatalogueFormatter.BasicSwatchSource result;
        switch (groupId) {
            case 1:
                result = brands.get(id);
                break;

            case 2:
                result = collections.get(id);
                break;

            case 0:
            default:
                result = categories.get(id);
                break;
        }
        return result;
    }


    /**
     * Builds the key in the "categoryId.subcategoryId" form used by loadCategories.
     */
    public synchronized CatalogueFormatter.CatalogueSubitem getSubcategoryItem(long categoryId, long subcategoryId) {
        return subcategories.get(String.format(Locale.getDefault(), "%d.%d", categoryId, subcategoryId));
    }


    /**
     * Finds the group whose start position is the greatest one not above row. Example: category
     * rows {0: 5, 6: 8} give category 5 for rows 0 to 5 and category 8 from row 6 on.
     */
    public CatalogueFormatter.BasicSwatchSource getItemAtRow(int row, int groupId) {
        NavigableMap<Integer, Long> map;
        LinkedHashMap<Long, CatalogueFormatter.BasicSwatchSource> itemMap;
        switch (groupId) {
            case 1:
                map = brandRows;
                itemMap = brands;
                break;

            case 2:
                map = collectionRows;
                itemMap = collections;
                break;

            case 0:
            default:
                map = categoryRows;
                itemMap = categories;
                break;
        }

        // Get the floor entry of row
        if (row < 0) {
            // Negative rows are treated as row 0.
            row = 0;
        }

        // Null when no group starts at or before row, including when the grouping is empty.
        Map.Entry<Integer, Long> row_entry = map.floorEntry(row);
        if (row_entry == null) {
            return null;
        }

        return itemMap.get(row_entry.getValue());
    }


    /**
     * Returns the group's first list position, or -1 when the id is unknown or its group was
     * removed.
     */
    public int getItemPosition(Long id, int groupId) {
        CatalogueFormatter.BasicSwatchSource item;

        switch (groupId) {
            case 1:
                item = brands.get(id);
                break;

            case 2:
                item = collections.get(id);
                break;

            case 0:
            default:
                item = categories.get(id);
                break;
        }

        return item != null ? item.position : -1;
    }


    /**
     * The key must use the "categoryId.subcategoryId" form; -1 means no such nonempty subcategory.
     */
    public int getSubcategoryPosition(String key) {
        CatalogueFormatter.CatalogueSubitem subcategory = subcategories.get(key);
        return subcategory != null ? subcategory.position : -1;
    }


    /**
     * Adds the product's position within its group to the group's start position. With "5.0" at 0
     * and "5.3" at 3, the second product of "5.3" has 1 within the group and ends at 4. If the
     * group was removed, the position within it is returned as is. -1 means the product was not
     * counted or has no group of that kind.
     */
    public int getSlotPosition(long productId, int groupId) {
        Integer result = null;
        Long[] slots = productSlots.get(productId);

        if (slots != null) {
            Integer positionInSlot;

            switch (groupId) {
                case 1:
                    positionInSlot = brandPositions.get(productId);
                    if (positionInSlot != null) {
                        CatalogueFormatter.BasicSwatchSource slot = brands.get(slots[3]);
                        if (slot != null) {
                            result = positionInSlot + slot.position;
                        } else {
                            result = positionInSlot;
                        }
                    }
                    break;

                case 2:
                    positionInSlot = collectionPositions.get(productId);
                    if (positionInSlot != null) {
                        CatalogueFormatter.BasicSwatchSource slot = collections.get(slots[2]);
                        if (slot != null) {
                            result = positionInSlot + slot.position;
                        } else {
                            result = positionInSlot;
                        }
                    }
                    break;

                case 0:
                default:
                    positionInSlot = subcategoryPositions.get(productId);
                    if (positionInSlot != null) {
                        CatalogueFormatter.CatalogueSubitem slot = subcategories.get(String.format(Locale.getDefault(), "%d.%d", slots[0], slots[1]));
                        if (slot != null) {
                            result = positionInSlot + slot.position;
                        } else {
                            result = positionInSlot;
                        }
                    }
                    break;
            }
        }

        return result != null ? result : -1;
    }

    // Compositions
    public int getCompositionSlotPosition(long compositionId, int groupId) {
        // Same computation as getSlotPosition, keyed by composition id. The composition positions
        // are filled only in view mode 1, so other modes always return -1 here.
        Integer result = null;
        Long[] slots = compositionSlots.get(compositionId);

        if (slots != null) {
            Integer positionInSlot;

            switch (groupId) {
                case 1:
                    positionInSlot = compositionBrandPositions.get(compositionId);
                    if (positionInSlot != null) {
                        CatalogueFormatter.BasicSwatchSource slot = brands.get(slots[3]);
                        if (slot != null) {
                            result = positionInSlot + slot.position;
                        } else {
                            result = positionInSlot;
                        }
                    }
                    break;

                case 2:
                    positionInSlot = compositionCollectionPositions.get(compositionId);
                    if (positionInSlot != null) {
                        CatalogueFormatter.BasicSwatchSource slot = collections.get(slots[2]);
                        if (slot != null) {
                            result = positionInSlot + slot.position;
                        } else {
                            result = positionInSlot;
                        }
                    }
                    break;

                case 0:
                default:
                    positionInSlot = compositionSubcategoryPositions.get(compositionId);
                    if (positionInSlot != null) {
                        CatalogueFormatter.CatalogueSubitem slot = subcategories.get(String.format(Locale.getDefault(), "%d.%d", slots[0], slots[1]));
                        if (slot != null) {
                            result = positionInSlot + slot.position;
                        } else {
                            result = positionInSlot;
                        }
                    }
                    break;
            }
        }

        return result != null ? result : -1;
    }

}
