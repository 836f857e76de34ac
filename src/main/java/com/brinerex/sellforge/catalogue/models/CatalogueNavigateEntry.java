/*
 * Builds an in-memory index that maps catalogue products and compositions to row positions in a
 * list grouped by category and subcategory, by collection, or by brand. The constructor turns the
 * order's filter panel and the catalogue's stored JSON filters into SQL join and WHERE fragments.
 * loadNavigation then loads the three root maps, runs one product query, counts each row group
 * into its roots, and lets the index methods assign start positions and drop empty entries. The
 * public getters only read this finished state. A product's position is its offset inside its
 * group plus that group's start position, and getRootByPosition reverses this with a floor lookup.
 */
package com.brinerex.sellforge.catalogue.models;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import androidx.collection.LongSparseArray;

import com.brinerex.sellforge.AppGlobal;
import com.brinerex.sellforge.R;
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

public class CatalogueNavigateEntry {

    /**
     * Supplies the dealer, customer, header id, rate id and box id that are written into the
     * generated SQL.
     */
    private OrderEntry order;
    /**
     * Supplies the view type, navigate type, filter panel, raw catalogue filter and catalogue id
     * that decide which query is built and how rows are grouped.
     */
    private CatalogueConfigEntry config;

    /**
     * Keyed by category id, in display order (vieworder, then code), because indexing walks the
     * map in insertion order. Id 0 is a "without category" placeholder, added only when filtering
     * by catalogue. Categories without products are removed once indexing is done.
     */
    private LinkedHashMap<Long, CatalogueHelper.RootItem> categories = null;
    /**
     * Keyed by "rootId.subrootId". Each category's "id.0" placeholder is inserted just before its
     * real subcategories, so all entries of one category stay adjacent; indexSubcategories depends
     * on that.
     */
    private LinkedHashMap<String, CatalogueHelper.SubrootItem> subcategories = null;
    private LinkedHashMap<Long, CatalogueHelper.RootItem> collections = null;
    private LinkedHashMap<Long, CatalogueHelper.RootItem> brands = null;

    /**
     * Product id to offset inside its subcategory, as set by registerProduct; add the
     * subcategory's position to get the absolute row. The collection and brand maps below work the
     * same way, relative to the root's position.
     */
    private LinkedHashMap<Long, Integer> productPositions = null;
    private LinkedHashMap<Long, Integer> collectionProductPositions = null;
    private LinkedHashMap<Long, Integer> brandProductPositions = null;
    /**
     * These three composition maps are filled only when the config view type is 1; otherwise they
     * stay empty.
     */
    private LinkedHashMap<Long, Integer> compositionPositions = null;
    private LinkedHashMap<Long, Integer> collectionCompositionPositions = null;
    private LinkedHashMap<Long, Integer> brandCompositionPositions = null;

    /**
     * Start position to root id. A TreeMap is used so that floorEntry finds the root covering any
     * row position.
     */
    private NavigableMap<Integer, Long> rootPositions = null;
    private NavigableMap<Integer, Long> collectionRootPositions = null;
    private NavigableMap<Integer, Long> brandRootPositions = null;

    /**
     * Id to an array of [category id, subcategory id, collection id, brand id], with null where
     * the row had no matching root. compositionKeys shares the same arrays, keyed by the first
     * query column.
     */
    private LongSparseArray<Long[]> productKeys = null;
    private LongSparseArray<Long[]> compositionKeys = null;

    /**
     * Total row count of each grouped list, set by the index methods and returned by
     * getItemsCount.
     */
    private int categoryItemsCount = 0;
    private int collectionItemsCount = 0;
    private int brandItemsCount = 0;

    public LinkedHashMap<Long, CatalogueHelper.RootItem> getBrands() {
        return brands;
    }

    public LinkedHashMap<Long, CatalogueHelper.RootItem> getCategories() {
        return categories;
    }

    public LinkedHashMap<Long, CatalogueHelper.RootItem> getCollections() {
        return collections;
    }

    /**
     * viewType 1 selects brands, 2 selects collections, and any other value selects categories;
     * the position getters below use the same choice. Returns null for an id that indexing removed
     * as empty.
     */
    public CatalogueHelper.RootItem getRoot(long rootId, int viewType) {
        if (viewType == 1) {
            return brands.get(rootId);
        } else if (viewType == 2) {
            return collections.get(rootId);
        }
        return categories.get(rootId);
    }

    public int getItemsCount(int viewType) {
        if (viewType == 1) {
            return brandItemsCount;
        } else if (viewType == 2) {
            return collectionItemsCount;
        }
        return categoryItemsCount;
    }

    public LinkedHashMap<String, CatalogueHelper.SubrootItem> getSubcategories() {
        return subcategories;
    }

    /**
     * The key format must match the one used when the map was filled; for example, root 7 and
     * subroot 3 give "7.3".
     */
    public synchronized CatalogueHelper.SubrootItem getSubroot(long rootId, long subrootId) {
        return subcategories.get(String.format(Locale.getDefault(), "%d.%d", rootId, subrootId));
    }

    /**
     * Returns -1 for an unknown id and for a root that indexing dropped because it had no
     * products.
     */
    public int getRootPosition(Long rootId, int viewType) {
        CatalogueHelper.RootItem root = null;
        if (viewType == 1) {
            root = brands.get(rootId);
        } else if (viewType == 2) {
            root = collections.get(rootId);
        } else {
            root = categories.get(rootId);
        }
        return root != null ? root.position : -1;
    }

    public int getSubrootPosition(String key) {
        CatalogueHelper.SubrootItem subroot = subcategories.get(key);
        return subroot != null ? subroot.position : -1;
    }

    /**
     * Adds the stored in-group offset to the group's start position; for example, a brand starting
     * at 10 plus an offset of 2 gives 12. Returns -1 when the product was never loaded or has no
     * offset for that grouping. If the group item itself is missing, the unadjusted offset is
     * returned.
     */
    public int getProductPosition(long productId, int viewType) {
        Integer position = null;
        // The keys array gives the group ids to look up: index 3 for the brand, 2 for the
        // collection, and 0 and 1 for the category and subcategory.
        Long[] keys = productKeys.get(productId);
        if (keys != null) {
            if (viewType == 1) {
                position = brandProductPositions.get(productId);
                if (position != null) {
                    CatalogueHelper.RootItem item = brands.get(keys[3]);
                    if (item != null) {
                        position += item.position;
                    }
                }
            } else if (viewType == 2) {
                position = collectionProductPositions.get(productId);
                if (position != null) {
                    CatalogueHelper.RootItem item = collections.get(keys[2]);
                    if (item != null) {
                        position += item.position;
                    }
                }
            } else {
                position = productPositions.get(productId);
                if (position != null) {
                    // The subcategory key is rebuilt from the stored category and subcategory ids,
                    // in the same "root.sub" form that is used to fill the map.
                    CatalogueHelper.SubrootItem subitem = subcategories.get(String.format(Locale.getDefault(), "%d.%d", keys[0], keys[1]));
                    if (subitem != null) {
                        position += subitem.position;
                    }
                }
            }
        }
        if (position != null) {
            return position.intValue();
        }
        return -1;
    }

    /**
     * Works like getProductPosition but is keyed by composition id. The composition offset maps
     * are filled only for view type 1, so other views always return -1 here.
     */
    public int getCompositionPosition(long compositionId, int viewType) {
        Integer position = null;
        Long[] keys = compositionKeys.get(compositionId);
        if (keys != null) {
            if (viewType == 1) {
                position = brandCompositionPositions.get(compositionId);
                if (position != null) {
                    CatalogueHelper.RootItem item = brands.get(keys[3]);
                    if (item != null) {
                        position += item.position;
                    }
                }
            } else if (viewType == 2) {
                position = collectionCompositionPositions.get(compositionId);
                if (position != null) {
                    CatalogueHelper.RootItem item = collections.get(keys[2]);
                    if (item != null) {
                        position += item.position;
                    }
                }
            } else {
                position = compositionPositions.get(compositionId);
                if (position != null) {
                    CatalogueHelper.SubrootItem subitem = subcategories.get(String.format(Locale.getDefault(), "%d.%d", keys[0], keys[1]));
                    if (subitem != null) {
                        position += subitem.position;
                    }
                }
            }
        }
        if (position != null) {
            return position.intValue();
        }
        return -1;
    }

    /**
     * Finds the root whose start is at or before the position. For example, with categories
     * starting at 0 and 6, positions 4 and 5 give the first category and 6 gives the second.
     * Negative positions are clamped to 0, so null is returned only when the map has no entries.
     */
    public CatalogueHelper.RootItem getRootByPosition(int position, int viewType) {
        NavigableMap<Integer, Long> rootPositionMap = rootPositions;
        LinkedHashMap<Long, CatalogueHelper.RootItem> rootItemMap = categories;
        if (viewType == 1) {
            rootPositionMap = brandRootPositions;
            rootItemMap = brands;
        } else if (viewType == 2) {
            rootPositionMap = collectionRootPositions;
            rootItemMap = collections;
        }
        Map.Entry<Integer, Long> entry = rootPositionMap.floorEntry(position < 0 ? 0 : position);
        if (entry == null) return null;
        return rootItemMap.get(entry.getValue());
    }

    /**
     * Order matters. appendFilterConditions runs first because its last step strips the leading
     * comparator from the start of outerJoins and wraps the whole buffer; appendFilterClauses then
     * appends its own "AND (...)" group. innerJoins collects JOIN clauses and outerJoins collects
     * WHERE conditions, each starting with AND.
     */
    public CatalogueNavigateEntry(OrderEntry order, CatalogueConfigEntry config) {
        this.order = order;
        this.config = config;
        StringBuilder innerJoins = new StringBuilder();
        StringBuilder outerJoins = new StringBuilder();
        appendFilterConditions(innerJoins, outerJoins);
        appendFilterClauses(innerJoins, outerJoins);
        loadNavigation(innerJoins.toString(), outerJoins.toString());

        // Debug dump of the indexed roots and subroots, written to the log after loading finishes.
        Log.d("sellforge", "CATEGORIES:");
        for (CatalogueHelper.RootItem root : categories.values()) {
            Log.d("sellforge", root.toString());
        }
        for (CatalogueHelper.SubrootItem subroot : subcategories.values()) {
            Log.d("sellforge", subroot.toString());
        }

        Log.d("sellforge", "COLLECTIONS:");
        for (CatalogueHelper.RootItem root : collections.values()) {
            Log.d("sellforge", root.toString());
        }

        Log.d("sellforge", "BRANDS:");
        for (CatalogueHelper.RootItem root : brands.values()) {
            Log.d("sellforge", root.toString());
        }
    }

    // Doubles single quotes so user text stays inside SQL string literals
    private static String escapeQuotes(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Reads the JSON filter array stored on the catalogue row with the catalogue id and status 1,
     * and turns each element into a condition through appendJsonFilter. All elements write into
     * the same whereClause, so each element's own pre and suf text must supply the connectors
     * between them.
     */
    private void appendFilterClauses(StringBuilder innerJoins, StringBuilder outerJoins) {
        StringBuilder whereClause = new StringBuilder();
        ArrayList<String> tableJoins = new ArrayList<>();
        long dealerId = order.getDealerId();
        long customerId = order.getCustomerId();
        long catalogueId = config.getCatalogueId();
        // A catalogue id of 0 means no catalogue filters, so nothing is appended.
        if (catalogueId == 0) return;
        String catalogueFilters = AppUtils.db().getSingleStringValue("catalogues", "filters", new String[]{"id", "status"}, new long[]{catalogueId, 1}, "");
        if (!TextUtils.isEmpty(catalogueFilters)) {
            // Malformed JSON or a failing element prints a stack trace. Conditions appended before
            // the failure are kept and still wrapped below.
            try {
                JSONArray filters = new JSONArray(catalogueFilters);
                for (int i = 0; i < filters.length(); i++) {
                    appendJsonFilter(tableJoins, innerJoins, whereClause, filters.optJSONObject(i));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // Example: a single element on products.code equal to A1 produces the group "AND ( p.code
        // = 'A1'  ) ", placed after the conditions from appendFilterConditions.
        if (whereClause.length() > 0) {
            whereClause.insert(0, "AND (").append(") ");
            outerJoins.append(whereClause);
        }
    }

    /**
     * Builds WHERE fragments from the filter panel, each starting with the comparator: AND when
     * the query type is optionAnd, otherwise OR. At the end the leading comparator is removed and
     * the group is wrapped in "AND (...)". The group is therefore always ANDed to the base query,
     * while its members are joined by the chosen comparator.
     */
    private void appendFilterConditions(StringBuilder innerJoins, StringBuilder outerJoins) {
        CatalogueHelper.CatalogueFilters filters = config.getFilters();
        long orderId = order.getHeaderId();
        long dealerId = order.getDealerId();
        long customerId = order.getCustomerId();
        long rateId = order.getHeader().getRateId();
        long boxId = order.getHeader().getBoxId2();
        String comparator = null;

        // With no filter object, only the raw catalogue filter text is applied.
        if (filters == null) {
            if (config.getCatalogueFilter().length() > 0) {
                outerJoins.append("AND (");
                outerJoins.append(config.getCatalogueFilter());
                outerJoins.append(") ");
            }
            return;
        }

        if (filters.getQueryType() == R.id.optionAnd) {
            comparator = "AND ";
        } else {
            comparator = "OR ";
        }

        // Code, text-available and multi-field matches use substring LIKE, with single quotes
        // doubled by escapeQuotes.
        if (filters.isCodeFiltered()) {
            outerJoins.append(comparator);
            outerJoins.append("p.code LIKE '%");
            outerJoins.append(escapeQuotes(filters.getCode()));
            outerJoins.append("%' ");
        }
        if (filters.isNameFiltered()) {
            // Several words become one LIKE each, joined by the comparator inside parentheses. For
            // example, "red shoe" with AND gives "AND (p.name LIKE '%red%' AND p.name LIKE
            // '%shoe%') ". A single word gives one plain LIKE.
            String[] filterWords = filters.getName().split(" ");
            if (filterWords.length > 1) {
                outerJoins.append(comparator);
                outerJoins.append("(");
                StringBuilder filterBuilder = new StringBuilder();
                for (String word : filterWords) {
                    if (filterBuilder.length() > 0) {
                        filterBuilder.append(" ");
                        filterBuilder.append(comparator);
                    }
                    filterBuilder.append("p.name LIKE '%");
                    filterBuilder.append(escapeQuotes(word));
                    filterBuilder.append("%'");
                }
                outerJoins.append(filterBuilder);
                outerJoins.append(") ");
            } else {
                outerJoins.append(comparator);
                outerJoins.append("p.name LIKE '%");
                outerJoins.append(escapeQuotes(filters.getName()));
                outerJoins.append("%' ");
            }
        }
        // Same word splitting as the name filter, applied to p.details.
        if (filters.isDetailFiltered()) {
            String[] filterWords = filters.getDetail().split(" ");
            if (filterWords.length > 1) {
                outerJoins.append(comparator);
                outerJoins.append("(");
                StringBuilder filterBuilder = new StringBuilder();
                for (String word : filterWords) {
                    if (filterBuilder.length() > 0) {
                        filterBuilder.append(" ");
                        filterBuilder.append(comparator);
                    }
                    filterBuilder.append("p.details LIKE '%");
                    filterBuilder.append(escapeQuotes(word));
                    filterBuilder.append("%'");
                }
                outerJoins.append(filterBuilder);
                outerJoins.append(") ");
            } else {
                outerJoins.append(comparator);
                outerJoins.append(" p.details LIKE '%");
                outerJoins.append(escapeQuotes(filters.getDetail()));
                outerJoins.append("%' ");
            }
        }
        // Same word splitting as the name filter, applied to p.notes.
        if (filters.isNotesFiltered()) {
            String[] filterWords = filters.getNotes().split(" ");
            if (filterWords.length > 1) {
                outerJoins.append(comparator);
                outerJoins.append("(");
                StringBuilder filterBuilder = new StringBuilder();
                for (String word : filterWords) {
                    if (filterBuilder.length() > 0) {
                        filterBuilder.append(" ");
                        filterBuilder.append(comparator);
                    }
                    filterBuilder.append("p.notes LIKE '%");
                    filterBuilder.append(escapeQuotes(word));
                    filterBuilder.append("%'");
                }
                outerJoins.append(filterBuilder);
                outerJoins.append(") ");
            } else {
                outerJoins.append(comparator);
                outerJoins.append("p.notes LIKE '%");
                outerJoins.append(escapeQuotes(filters.getNotes()));
                outerJoins.append("%' ");
            }
        }
        if (filters.isTextAvailableFiltered()) {
            outerJoins.append(comparator);
            outerJoins.append("p.text_available LIKE '%");
            outerJoins.append(escapeQuotes(filters.getTextAvailable()));
            outerJoins.append("%' ");
        }
        // If both bounds are set, the result is an inclusive range. Only a lower bound gives >=;
        // otherwise the upper bound gives <=. Bounds are appended unquoted, as returned by the
        // filter object.
        if (filters.isStockFiltered()) {
            String stockFrom = filters.getStockFromString();
            String stockTo = filters.getStockToString();
            if (!TextUtils.isEmpty(stockFrom) && !TextUtils.isEmpty(stockTo)) {
                outerJoins.append(comparator);
                outerJoins.append("(");
                outerJoins.append("p.stock >= ");
                outerJoins.append(stockFrom);
                outerJoins.append(" AND ");
                outerJoins.append("p.stock <= ");
                outerJoins.append(stockTo);
                outerJoins.append(") ");
            } else if (!TextUtils.isEmpty(stockFrom)) {
                outerJoins.append(comparator);
                outerJoins.append("p.stock >= ");
                outerJoins.append(stockFrom);
                outerJoins.append(" ");
            } else {
                outerJoins.append(comparator);
                outerJoins.append("p.stock <= ");
                outerJoins.append(stockTo);
                outerJoins.append(" ");
            }
        }
        // Same range handling as stock, applied to p.stockmin.
        if (filters.isStockMinFiltered()) {
            String stockFromString = filters.getStockMinFromString();
            String stockToString = filters.getStockMinToString();
            if (!TextUtils.isEmpty(stockFromString) && !TextUtils.isEmpty(stockToString)) {
                outerJoins.append(comparator);
                outerJoins.append(" (");
                outerJoins.append("p.stockmin >= ");
                outerJoins.append(stockFromString);
                outerJoins.append(" AND ");
                outerJoins.append("p.stockmin <= ");
                outerJoins.append(stockToString);
                outerJoins.append(") ");
            } else if (!TextUtils.isEmpty(stockFromString)) {
                outerJoins.append(comparator);
                outerJoins.append(" p.stockmin >= ");
                outerJoins.append(stockFromString);
                outerJoins.append(" ");
            } else {
                outerJoins.append(comparator);
                outerJoins.append(" p.stockmin <= ");
                outerJoins.append(stockToString);
                outerJoins.append(" ");
            }
        }
        // Compares rp.price, so a rates_prices join restricted to the order's rate id is added to
        // innerJoins in the same step.
        if (filters.isPriceFiltered()) {
            String priceFrom = filters.getPriceFromString();
            String priceTo = filters.getPriceToString();
            if (!TextUtils.isEmpty(priceFrom) && !TextUtils.isEmpty(priceTo)) {
                outerJoins.append(comparator);
                outerJoins.append(" (");
                outerJoins.append("rp.price >= ");
                outerJoins.append(priceFrom);
                outerJoins.append(" AND ");
                outerJoins.append("rp.price <= ");
                outerJoins.append(priceTo);
                outerJoins.append(") ");
            } else if (!TextUtils.isEmpty(priceFrom)) {
                outerJoins.append(comparator);
                outerJoins.append(" rp.price >= ");
                outerJoins.append(priceFrom);
                outerJoins.append(" ");
            } else {
                outerJoins.append(comparator);
                outerJoins.append(" rp.price <= ");
                outerJoins.append(priceTo);
                outerJoins.append(" ");
            }
            innerJoins.append("LEFT JOIN rates_prices rp ON rp.products_id = p.id AND rp.rates_id = ");
            innerJoins.append(rateId);
            innerJoins.append(" ");
        }
        // Compares bu.units, joined through boxes_units restricted to the order's box id.
        if (filters.isUnitsFiltered()) {
            String unitsFrom = filters.getUnitsFromString();
            String unitsTo = filters.getUnitsToString();
            if (!TextUtils.isEmpty(unitsFrom) && !TextUtils.isEmpty(unitsTo)) {
                outerJoins.append(comparator);
                outerJoins.append(" (");
                outerJoins.append("bu.units >= ");
                outerJoins.append(unitsFrom);
                outerJoins.append(" AND ");
                outerJoins.append("bu.units <= ");
                outerJoins.append(unitsTo);
                outerJoins.append(") ");
            } else if (!TextUtils.isEmpty(unitsFrom)) {
                outerJoins.append(comparator);
                outerJoins.append(" bu.units >= ");
                outerJoins.append(unitsFrom);
                outerJoins.append(" ");
            } else {
                outerJoins.append(comparator);
                outerJoins.append(" bu.units <= ");
                outerJoins.append(unitsTo);
                outerJoins.append(" ");
            }
            innerJoins.append("LEFT JOIN boxes_units bu ON bu.products_id = p.id AND bu.boxes_id = ");
            innerJoins.append(boxId);
            innerJoins.append(" ");
        }

        // Dates are converted to epoch seconds and compared with a strict greater-than, so a value
        // exactly at that instant is excluded.
        if (filters.isDateAvailableFiltered()) {
            outerJoins.append(comparator);
            outerJoins.append(" p.date_available > ");
            outerJoins.append(AppUtils.toEpochSeconds(filters.getDateAvailable()));
            outerJoins.append(" ");
        }
        if (filters.isDateCreatedFiltered()) {
            outerJoins.append(comparator);
            outerJoins.append(" p.date_created > ");
            outerJoins.append(AppUtils.toEpochSeconds(filters.getDateCreated()));
            outerJoins.append(" ");
        }
        // Keeps products that appear on lines of other orders placed after the date by the same
        // dealer and customer. The current order is excluded through h.id != orderId.
        if (filters.isDateOrderedFiltered()) {
            outerJoins.append(comparator);
            outerJoins.append(" p.id IN (SELECT l.products_id FROM orders_header h INNER JOIN orders_line l ON h.id = l.orders_header_id WHERE h.dealers_id = ");
            outerJoins.append(dealerId);
            outerJoins.append(" AND h.id != ");
            outerJoins.append(orderId);
            outerJoins.append(" AND h.customers_id = ");
            outerJoins.append(customerId);
            outerJoins.append(" AND h.date_order > ");
            outerJoins.append(AppUtils.toEpochSeconds(filters.getDateOrdered()));
            outerJoins.append(") ");
        }
        // Category, subcategory, brand and collection filters are plain equality tests on the
        // product's id columns.
        if (filters.isCategoryFiltered()) {
            if (config.getViewType() == 1) {
                outerJoins.append(comparator);
                outerJoins.append("p.categories_id = ");
                outerJoins.append(filters.getCategory());
                outerJoins.append(" ");
            } else {
                outerJoins.append(comparator);
                outerJoins.append("p.categories_id = ");
                outerJoins.append(filters.getCategory());
                outerJoins.append(" ");
            }
        }
        if (filters.isSubcategoryFiltered()) {
            if (config.getViewType() == 1) {
                outerJoins.append(comparator);
                outerJoins.append("p.subcategories_id = ");
                outerJoins.append(filters.getSubcategory());
                outerJoins.append(" ");
            } else {
                outerJoins.append(comparator);
                outerJoins.append("p.subcategories_id = ");
                outerJoins.append(filters.getSubcategory());
                outerJoins.append(" ");
            }
        }
        if (filters.isBrandFiltered()) {
            if (config.getViewType() == 1) {
                outerJoins.append(comparator);
                outerJoins.append("p.brands_id = ");
                outerJoins.append(filters.getBrand());
                outerJoins.append(" ");
            } else {
                outerJoins.append(comparator);
                outerJoins.append("p.brands_id = ");
                outerJoins.append(filters.getBrand());
                outerJoins.append(" ");
            }
        }
        if (filters.isCollectionFiltered()) {
            if (config.getViewType() == 1) {
                outerJoins.append(comparator);
                outerJoins.append("p.collections_id = ");
                outerJoins.append(filters.getCollection());
                outerJoins.append(" ");
            } else {
                outerJoins.append(comparator);
                outerJoins.append("p.collections_id = ");
                outerJoins.append(filters.getCollection());
                outerJoins.append(" ");
            }
        }
        // Left-joins this customer's customers_products rows; the condition then keeps only
        // products that have such a row.
        if (filters.isCustomerProductFiltered()) {
            innerJoins.append("LEFT JOIN customers_products cp ON cp.products_id = p.id AND cp.customers_id = ");
            innerJoins.append(customerId);
            innerJoins.append(" ");
            outerJoins.append(comparator);
            outerJoins.append("cp.products_id IS NOT NULL ");
        }
        // Uses the cat alias that every navigation query joins. This condition is added only for
        // navigate type 0.
        if (config.getNavigateType() == 0) {
            if (filters.isGroupCategoryFiltered()) {
                outerJoins.append(comparator);
                outerJoins.append("cat.categories_groups_id = ");
                outerJoins.append(filters.getGroupCategory());
                outerJoins.append(" ");
            }
        }
        if (filters.isFavoritesFiltered()) {
            outerJoins.append(comparator);
            outerJoins.append("p.is_favorite = 1 ");
        }
        // Example: with comparator "OR ", code x and favorites, the buffer is "OR p.code LIKE
        // '%x%' OR p.is_favorite = 1 ". Deleting three characters and wrapping gives "AND (p.code
        // LIKE '%x%' OR p.is_favorite = 1 ) ". This relies on the buffer being empty on entry, so
        // its first characters are always a comparator.
        if (outerJoins.length() > 0) {
            outerJoins.delete(0, comparator.length());
            outerJoins.insert(0, "AND (").append(") ");
        }
        // The raw catalogue filter is added as a separate ANDed group after the panel conditions.
        if (config.getCatalogueFilter().length() > 0) {
            outerJoins.append("AND (");
            outerJoins.append(config.getCatalogueFilter());
            outerJoins.append(") ");
        }
    }

    /**
     * Gives each non-empty collection its start row. There is no header row, so a collection's
     * groups fill position to position + itemsCount - 1. For example, A with 2 items and B with 3
     * give A 0, B 2 and a total of 5. Empty collections are collected and removed after the loop,
     * because removing while iterating values() would throw ConcurrentModificationException.
     */
    private void indexCollections() {
        ArrayList<Long> emptyCollectionIds = new ArrayList<>();
        if (collections != null) {
            collectionRootPositions = new TreeMap<>();
            int rootPosition = 0;
            int productPosition = 0;
            for (CatalogueHelper.RootItem root : collections.values()) {
                if (root.productsCount + root.productsDisabled > 0) {
                    collectionRootPositions.put(rootPosition, root.id);
                    root.position = rootPosition;
                    root.productPosition = productPosition;
                    rootPosition += root.itemsCount;
                } else {
                    emptyCollectionIds.add(root.id);
                }
                // Running total of enabled plus disabled products before each collection; empty
                // collections add zero.
                productPosition += root.productsCount + root.productsDisabled;
            }
            collectionItemsCount = rootPosition;
            for (Long id : emptyCollectionIds) {
                collections.remove(id);
            }
        }
    }

    /**
     * Loads active brands for the order's dealer, in vieworder then code, and insertion order
     * becomes list order. When filtering by catalogue, a placeholder with id 0 comes first so that
     * rows with brand 0 still find a root. If the cursor is null, brands stays null.
     */
    private void loadBrands() {
        Context context = AppGlobal.getAppContext();
        String withoutBrand = context.getString(R.string.without) + " " + context.getString(R.string.brand).toLowerCase(Locale.getDefault());
        String sql = "SELECT b.id, b.name, b.code " +
                "FROM brands b " +
                "WHERE b.dealers_id = " + order.getDealerId() + " " +
                "AND b.status = 1 " +
                "ORDER BY b.vieworder, b.code";

        Cursor cursor = AppUtils.db().getData(sql);
        if (cursor != null) {
            brands = new LinkedHashMap<>();
            if (config.isFilterByCatalogue()) {
                brands.put(0L, new CatalogueHelper.RootItem(0, withoutBrand, ""));
            }
            while (!cursor.isAfterLast()) {
                CatalogueHelper.RootItem rootItem = new CatalogueHelper.RootItem(cursor.getLong(0), cursor.getString(1), cursor.getString(2));
                brands.put(rootItem.id, rootItem);
                cursor.moveToNext();
            }
            cursor.close();
        }
    }

    /**
     * Runs one category query, then one subcategory query per category with that category's id
     * bound to the ? parameter. Both use the same ordering, so map order matches display order.
     */
    private void loadCategories() {
        Context context = AppGlobal.getAppContext();
        String withoutCategory = context.getString(R.string.without) + " " + context.getString(R.string.category).toLowerCase(Locale.getDefault());
        String withoutSubcategory = context.getString(R.string.without) + " " + context.getString(R.string.subcategory).toLowerCase(Locale.getDefault());
        String categoriesSql = "SELECT c.id, c.name, c.code " +
                "FROM categories c " +
                "WHERE c.dealers_id = " + order.getDealerId() + " " +
                "AND c.status = 1 " +
                "ORDER BY c.vieworder, c.code";
        String subcategoriesSql = "SELECT s.id, s.name, s.code " +
                "FROM subcategories s " +
                "WHERE s.dealers_id = " + order.getDealerId() + " " +
                "AND s.categories_id = ? " +
                "AND s.status = 1 " +
                "ORDER BY s.vieworder, s.code";

        Cursor rootsCursor = AppUtils.db().getData(categoriesSql);
        if (rootsCursor != null) {
            categories = new LinkedHashMap<>(rootsCursor.getCount());
            subcategories = new LinkedHashMap<>();
            if (config.isFilterByCatalogue()) {
                categories.put(0L, new CatalogueHelper.RootItem(0, withoutCategory, ""));
                // Global placeholder pair, so rows whose category and subcategory are both 0 find
                // a root and a subroot.
                subcategories.put("0.0", new CatalogueHelper.SubrootItem(0, 0, withoutSubcategory, ""));
            }
            while (!rootsCursor.isAfterLast()) {
                CatalogueHelper.RootItem rootItem = new CatalogueHelper.RootItem(rootsCursor.getLong(0), rootsCursor.getString(1), rootsCursor.getString(2));
                categories.put(rootItem.id, rootItem);
                // The "id.0" placeholder is inserted before the real subcategories, so products
                // whose subcategory resolves to 0 are grouped at the top of their category.
                subcategories.put(String.format(Locale.getDefault(), "%d.0", rootItem.id), new CatalogueHelper.SubrootItem(rootItem.id, 0, withoutSubcategory, ""));
                Cursor subrootsCursor = AppUtils.db().getData(subcategoriesSql, new String[]{String.valueOf(rootItem.id)});
                if (subrootsCursor != null) {
                    while (!subrootsCursor.isAfterLast()) {
                        CatalogueHelper.SubrootItem subrootItem = new CatalogueHelper.SubrootItem(rootItem.id, subrootsCursor.getLong(0), subrootsCursor.getString(1), subrootsCursor.getString(2));
                        subcategories.put(String.format(Locale.getDefault(), "%d.%d", rootItem.id, subrootItem.id), subrootItem);
                        subrootsCursor.moveToNext();
                    }
                    subrootsCursor.close();
                }
                rootsCursor.moveToNext();
            }
            rootsCursor.close();
        }
    }

    /**
     * Same loading pattern as loadBrands, applied to active collections, with an id 0 placeholder
     * when filtering by catalogue.
     */
    private void loadCollections() {
        Context context = AppGlobal.getAppContext();
        String withoutCollection = context.getString(R.string.without) + " " + context.getString(R.string.collection).toLowerCase(Locale.getDefault());
        String sql = "SELECT c.id, c.name, c.code " +
                "FROM collections c " +
                "WHERE c.dealers_id = " + order.getDealerId() + " " +
                "AND c.status = 1 " +
                "ORDER BY c.vieworder, c.code";

        Cursor cursor = AppUtils.db().getData(sql);
        if (cursor != null) {
            collections = new LinkedHashMap<>();
            if (config.isFilterByCatalogue()) {
                collections.put(0L, new CatalogueHelper.RootItem(0, withoutCollection, ""));
            }
            while (!cursor.isAfterLast()) {
                CatalogueHelper.RootItem rootItem = new CatalogueHelper.RootItem(cursor.getLong(0), cursor.getString(1), cursor.getString(2));
                collections.put(rootItem.id, rootItem);
                cursor.moveToNext();
            }
            cursor.close();
        }
    }

    /**
     * Turns one JSON object with table, field, op, val, pre and suf into a condition, adding the
     * joins its table needs only once. For example, table products, field code, op = and val A1
     * give " p.code = 'A1' " surrounded by the pre and suf text; optString yields empty strings
     * for missing keys.
     */
    private void appendJsonFilter(ArrayList<String> joins, StringBuilder innerJoins, StringBuilder outerJoins, JSONObject jsonFilter) {
        if (jsonFilter == null) return;
        String table = jsonFilter.optString("table");
        String field = jsonFilter.optString("field");
        String operator = jsonFilter.optString("op");
        String value = jsonFilter.optString("val");
        String prefix = jsonFilter.optString("pre");
        String suffix = jsonFilter.optString("suf");
        // For IN and NOT IN, val is used as a list inside parentheses, so "1,2" becomes "(1,2)".
        // Any other operator gets a quoted literal with quotes doubled.
        if (!operator.equals("IN") && !operator.equals("NOT IN")) {
            value = "'" + escapeQuotes(value) + "'";
        } else {
            value = "(" + value + ")";
        }
        // Elements missing a table, field or operator are skipped without appending anything.
        if (TextUtils.isEmpty(table) || TextUtils.isEmpty(field) || TextUtils.isEmpty(operator)) return;
        // joins records the tables already joined, so later filters on the same table reuse the
        // aliases instead of joining twice. The rates case also records "rates_prices".
        boolean alreadyJoined = joins.contains(table);
        if (!alreadyJoined) {
            switch (table) {
                case "rates":
                    innerJoins.append("LEFT JOIN rates_prices rp_cat ON rp_cat.products_id = p.id AND rp_cat.sizes_id = 0 AND rp_cat.colours_id = 0 ");
                    innerJoins.append("LEFT JOIN rates r_cat ON r_cat.dealers_id = p.dealers_id AND r_cat.id = rp_cat.rates_id ");
                    joins.add("rates_prices");
                    break;
                case "boxes":
                    innerJoins.append("LEFT JOIN boxes_units bu_cat ON bu_cat.products_id = p.id AND bu_cat.sizes_id = 0 AND bu_cat.colours_id = 0 ");
                    innerJoins.append("LEFT JOIN boxes b_cat ON b_cat.dealers_id = p.dealers_id AND b_cat.id = bu_cat.boxes_id ");
                    joins.add("boxes_units");
                    break;
                // categories_groups needs the cat_cat alias. It is joined here unless an earlier
                // categories filter already added it, and it is recorded so a later categories
                // filter will not join it again.
                case "categories_groups":
                    if (!joins.contains("categories")) {
                        innerJoins.append("LEFT JOIN categories cat_cat ON cat_cat.id = p.categories_id ");
                        joins.add("categories");
                    }
                    innerJoins.append("LEFT JOIN categories_groups cgr_cat ON cgr_cat.id = cat_cat.categories_groups_id ");
                    break;
                case "categories":
                    innerJoins.append("LEFT JOIN categories cat_cat ON cat_cat.id = p.categories_id ");
                    break;
                case "subcategories":
                    innerJoins.append("LEFT JOIN subcategories sub_cat ON sub_cat.id = p.subcategories_id ");
                    break;
                case "brands":
                    innerJoins.append("LEFT JOIN brands bra_cat ON bra_cat.id = p.brands_id ");
                    break;
                case "collections":
                    innerJoins.append("LEFT JOIN collections col_cat ON col_cat.id = p.collections_id ");
                    break;
                case "customers_products":
                    innerJoins.append("LEFT JOIN customers_products cp_cat ON cp_cat.products_id = p.id AND cp_cat.customers_id = ");
                    innerJoins.append(order.getCustomerId());
                    innerJoins.append(" ");
                    break;
            }
            joins.add(table);
        }
        // Qualifies the field with its alias. For rates and boxes, code and name go to the header
        // table and every other field goes to the per-product prices or units table. Tables not
        // listed get no join and keep the field unqualified.
        switch (table) {
            case "products":
                field = "p." + field;
                break;
            case "rates":
                switch (field) {
                    case "code":
                    case "name":
                        field = "r_cat." + field;
                        break;
                    default:
                        field = "rp_cat." + field;
                        break;
                }
                break;
            case "boxes":
                switch (field) {
                    case "code":
                    case "name":
                        field = "b_cat." + field;
                        break;
                    default:
                        field = "bu_cat." + field;
                        break;
                }
                break;
            case "categories_groups":
                field = "cgr_cat." + field;
                break;
            case "categories":
                field = "cat_cat." + field;
                break;
            case "subcategories":
                field = "sub_cat." + field;
                break;
            case "brands":
                field = "bra_cat." + field;
                break;
            case "collections":
                field = "col_cat." + field;
                break;
            case "customers_products":
                field = "cp_cat." + field;
                break;
        }
        // pre and suf carry connectors or parentheses, such as "AND" or "(", because the elements
        // are simply appended one after another.
        outerJoins.append(prefix);
        outerJoins.append(" ");
        outerJoins.append(field);
        outerJoins.append(" ");
        outerJoins.append(operator);
        outerJoins.append(" ");
        outerJoins.append(value);
        outerJoins.append(" ");
        outerJoins.append(suffix);
        outerJoins.append(" ");
    }

    /**
     * Builds the product query for the configured view type and adds an ORDER BY chosen by
     * navigate type. It then loads, counts and indexes, in that order.
     */
    private void loadNavigation(String innerJoins, String outerJoins) {
        String sql = null;
        long dealerId = order.getDealerId();
        int viewType = config.getViewType();
        // View type 1 gives one row per composition and product pair, with the composition id in
        // column 0. product_status is the bitwise AND of both statuses. The subquery is aliased p,
        // so the shared filter fragments that name p.* apply to these rows too.
        if (viewType == 1) {
            sql = "SELECT " +
                    "p.composition_id, " +
                    "p.product_id, " +
                    "p.collections_id AS collection_id, " +
                    "p.brands_id AS brand_id, " +
                    "p.categories_id AS category_id, " +
                    "p.subcategories_id AS subcategory_id, " +
                    "p.product_status " +
                    "FROM ( " +
                    "SELECT " +
                    "c.dealers_id, " +
                    "c.id AS composition_id, " +
                    "p.id AS product_id, " +
                    "c.collections_id, " +
                    "c.brands_id, " +
                    "c.categories_id, " +
                    "c.subcategories_id, " +
                    "p.status & c.status AS product_status, " +
                    "c.vieworder, " +
                    "c.code, " +
                    "p.* " +
                    "FROM compositions c " +
                    "INNER JOIN compositions_products cp ON cp.compositions_id = c.id " +
                    "LEFT JOIN products p ON p.id = cp.products_id " +
                    "WHERE c.dealers_id = " + dealerId + " " +
                    "AND c.status = 1 " +
                    "AND p.id IS NOT NULL" +
                    ") p " +
                    "LEFT JOIN categories cat ON cat.id = p.categories_id " +
                    "LEFT JOIN subcategories sub ON sub.categories_id = p.categories_id AND sub.id = p.subcategories_id " +
                    innerJoins +
                    "WHERE p.dealers_id = " + dealerId + " " +
                    outerJoins +
                    "GROUP BY p.composition_id, p.product_id ";
        } else if (viewType == 2) {
            // View type 2 takes standalone products only, excluding any product listed in a
            // composition. Column 0 is the product id, so each product forms its own group in
            // countProducts. IFNULL maps missing links to 0, the id used by the placeholder roots.
            sql = "SELECT p.id AS fake_id, " +
                    "p.id AS product_id, " +
                    "IFNULL(p.collections_id, 0) AS collection_id, " +
                    "IFNULL(p.brands_id, 0) AS brand_id, " +
                    "IFNULL(p.categories_id, 0) AS category_id, " +
                    "IFNULL(sub.id, 0) AS subcategory_id, " +
                    "p.status AS product_status " +
                    "FROM products p " +
                    "LEFT JOIN categories cat ON cat.id = p.categories_id " +
                    "LEFT JOIN subcategories sub ON sub.categories_id = p.categories_id AND sub.id = p.subcategories_id " +
                    innerJoins +
                    "WHERE p.dealers_id = " + dealerId + " " +
                    "AND p.status = 1 " +
                    outerJoins +
                    "AND p.id NOT IN (SELECT cp.products_id FROM compositions_products cp WHERE cp.dealers_id = " + dealerId + ") ";
        } else {
            // Any other view type takes all active products of the dealer, with the same column
            // layout as view type 2.
            sql = "SELECT p.id AS fake_id, " +
                    "p.id AS product_id, " +
                    "IFNULL(p.collections_id, 0) AS collection_id, " +
                    "IFNULL(p.brands_id, 0) AS brand_id, " +
                    "IFNULL(p.categories_id, 0) AS category_id, " +
                    "IFNULL(sub.id, 0) AS subcategory_id, " +
                    "p.status AS product_status " +
                    "FROM products p " +
                    "LEFT JOIN categories cat ON cat.id = p.categories_id " +
                    "LEFT JOIN subcategories sub ON sub.categories_id = p.categories_id AND sub.id = p.subcategories_id " +
                    innerJoins +
                    "WHERE p.dealers_id = " + dealerId + " " +
                    "AND p.status = 1 " +
                    outerJoins;
        }

        // Navigate type picks the sort so that rows of one root arrive together. Any other value
        // leaves the rows unsorted.
        String orderBy = "";
        int navigateType = config.getNavigateType();
        if (navigateType == 1) {
            orderBy = "ORDER BY " +
                    "p." + "brands_id, " +
                    "p." + "vieworder, " +
                    "p." + "code";
        } else if (navigateType == 2) {
            orderBy = "ORDER BY " +
                    "p." + "collections_id, " +
                    "p." + "vieworder, " +
                    "p." + "code";
        } else if (navigateType == 0) {
            orderBy = "ORDER BY " +
                    "p." + "categories_id, " +
                    "p." + "subcategories_id, " +
                    "p." + "vieworder, " +
                    "p." + "code";
        }

        // Roots must exist before countProducts looks them up, and indexing must come after
        // counting because positions come from the final itemsCount values.
        loadCategories();
        loadCollections();
        loadBrands();
        countProducts(sql + orderBy);
        indexSubcategories();
        indexCollections();
        indexBrands();
    }

    /**
     * Same layout rules as indexCollections, applied to brands.
     */
    private void indexBrands() {
        ArrayList<Long> emptyBrandIds = new ArrayList<>();
        if (brands != null) {
            brandRootPositions = new TreeMap<>();
            int rootPosition = 0;
            int productPosition = 0;
            for (CatalogueHelper.RootItem root : brands.values()) {
                if (root.productsCount + root.productsDisabled > 0) {
                    brandRootPositions.put(rootPosition, root.id);
                    root.position = rootPosition;
                    root.productPosition = productPosition;
                    rootPosition += root.itemsCount;
                } else {
                    emptyBrandIds.add(root.id);
                }
                productPosition += root.productsCount + root.productsDisabled;
            }
            brandItemsCount = rootPosition;
            for (Long id : emptyBrandIds) {
                brands.remove(id);
            }
        }
    }

    /**
     * Records one product row against its four roots. It bumps the enabled or disabled counter,
     * stores the offset inside each group, and saves the key array under both the product id and
     * the group id. It is called after countProducts has counted the current group, so itemsCount
     * is that group's ordinal within the root.
     */
    private void registerProduct(long compositionId,
                                 long productId,
                                 CatalogueHelper.RootItem collectionRoot,
                                 CatalogueHelper.RootItem brandRoot,
                                 CatalogueHelper.RootItem categoryRoot,
                                 CatalogueHelper.SubrootItem subrootItem,
                                 int productStatus) {
        // Slot 0 holds the category, 1 the subcategory, 2 the collection and 3 the brand; a slot
        // stays null when its root is missing.
        Long[] productKeys = new Long[4];
        if (categoryRoot != null && subrootItem != null) {
            productKeys[0] = categoryRoot.id;
            productKeys[1] = subrootItem.id;
            if (productStatus > 0) {
                categoryRoot.productsCount++;
                subrootItem.productsCount++;
            } else {
                categoryRoot.productsDisabled++;
                subrootItem.productsDisabled++;
            }
            // The placeholder subcategory 0 starts on its category's header row (see
            // indexSubcategories), so its offsets are one-based and the first group lands just
            // below the header. Real subcategories use zero-based offsets.
            if (subrootItem.id == 0) {
                this.productPositions.put(productId, subrootItem.itemsCount);
            } else {
                this.productPositions.put(productId, subrootItem.itemsCount - 1);
            }
            if (config.getViewType() == 1) {
                if (subrootItem.id == 0) {
                    this.compositionPositions.put(compositionId, subrootItem.itemsCount);
                } else {
                    this.compositionPositions.put(compositionId, subrootItem.itemsCount - 1);
                }
            }
        }
        // Collection and brand offsets are zero-based from the root's position, because those
        // lists have no header rows.
        if (collectionRoot != null) {
            productKeys[2] = collectionRoot.id;
            if (productStatus > 0) {
                collectionRoot.productsCount++;
            } else {
                collectionRoot.productsDisabled++;
            }
            this.collectionProductPositions.put(productId, collectionRoot.itemsCount - 1);
            if (config.getViewType() == 1) {
                this.collectionCompositionPositions.put(compositionId, collectionRoot.itemsCount - 1);
            }
        }
        if (brandRoot != null) {
            productKeys[3] = brandRoot.id;
            if (productStatus > 0) {
                brandRoot.productsCount++;
            } else {
                brandRoot.productsDisabled++;
            }
            this.brandProductPositions.put(productId, brandRoot.itemsCount - 1);
            if (config.getViewType() == 1) {
                this.brandCompositionPositions.put(compositionId, brandRoot.itemsCount - 1);
            }
        }
        // A product in several compositions, or a composition with several products, keeps only
        // the entry written by its last row.
        this.productKeys.put(productId, productKeys);
        this.compositionKeys.put(compositionId, productKeys);
    }

    /**
     * Lays out the category list. Each category takes a header row, followed by the rows of its
     * non-empty subcategories. Subcategories are walked in insertion order, where all entries of a
     * category are adjacent, so a change of rootId marks the start of the next category.
     */
    private void indexSubcategories() {
        if (subcategories == null) return;
        ArrayList<String> emptySubrootIds = new ArrayList<>();
        ArrayList<Long> emptyRootIds = new ArrayList<>();
        rootPositions = new TreeMap<>();
        // Every category starts out as empty; it leaves this list once one of its subcategories
        // turns out to have products.
        for (CatalogueHelper.RootItem root : categories.values()) {
            emptyRootIds.add(root.id);
        }
        long lastRootId = -1;
        int rootPosition = 0;
        int productPosition = 0;
        CatalogueHelper.RootItem currentRoot = null;
        for (CatalogueHelper.SubrootItem subroot : subcategories.values()) {
            if (subroot.productsCount + subroot.productsDisabled > 0) {
                subroot.position = rootPosition;
                subroot.productPosition = productPosition;
                // For the first non-empty subcategory of a category, the category's header takes
                // the slot at rootPosition and the counter moves past it.
                if (lastRootId != subroot.rootId) {
                    rootPositions.put(rootPosition, subroot.rootId);
                    currentRoot = categories.get(subroot.rootId);
                    if (currentRoot != null) {
                        currentRoot.position = rootPosition;
                        currentRoot.productPosition = productPosition;
                        // Long.valueOf makes this call remove(Object) rather than remove(int
                        // index).
                        emptyRootIds.remove(Long.valueOf(subroot.rootId));
                        rootPosition++;
                    }
                    lastRootId = subroot.rootId;
                }
                // A real subcategory counts as one item of its category. If it started on the
                // header slot, it moves one row down. The placeholder 0 keeps the header slot,
                // which matches its one-based offsets in registerProduct.
                if (subroot.id != 0 && currentRoot != null) {
                    currentRoot.itemsCount++;
                    if (subroot.position == currentRoot.position) {
                        subroot.position++;
                    }
                }
                // Example: a category at 0 whose placeholder holds 2 items uses rows 1 and 2. A
                // subcategory with 3 items then starts at 3 and uses rows 3 to 5, and the next
                // category begins at 6.
                rootPosition += subroot.itemsCount;
            } else {
                emptySubrootIds.add(String.format(Locale.getDefault(), "%d.%d", subroot.rootId, subroot.id));
            }
            productPosition += subroot.productsCount + subroot.productsDisabled;
        }
        // The final counter is the total number of rows in the category list, headers included.
        categoryItemsCount = rootPosition;
        for (String key : emptySubrootIds) {
            subcategories.remove(key);
        }
        for (Long id : emptyRootIds) {
            categories.remove(id);
        }
    }

    /**
     * Runs the product query and counts its rows into the roots. Consecutive rows sharing the
     * column 0 value form one group: a composition in view type 1, a single product otherwise.
     * Each group adds one item to its category and subcategory, its collection and its brand. A
     * group whose rows all have status 0 takes that item back again.
     */
    private void countProducts(String sql) {
        Cursor productCursor = AppUtils.db().getData(sql);
        if (productCursor != null) {
            productKeys = new LongSparseArray<Long[]>(productCursor.getCount());
            productPositions = new LinkedHashMap<>(productCursor.getCount());
            collectionProductPositions = new LinkedHashMap<>(productCursor.getCount());
            brandProductPositions = new LinkedHashMap<>(productCursor.getCount());
            compositionKeys = new LongSparseArray<Long[]>(productCursor.getCount());
            compositionPositions = new LinkedHashMap<>(productCursor.getCount());
            collectionCompositionPositions = new LinkedHashMap<>(productCursor.getCount());
            brandCompositionPositions = new LinkedHashMap<>(productCursor.getCount());
            long currentCompositionId = 0;
            boolean isCompositionDisabled = false;
            CatalogueHelper.RootItem currentRoot = null;
            CatalogueHelper.SubrootItem currentSubroot = null;
            CatalogueHelper.RootItem currentCollection = null;
            CatalogueHelper.RootItem currentBrand = null;
            while (!productCursor.isAfterLast()) {
                // A new group starts here. The previous group is closed first, using the roots
                // still held from it, before the new roots are looked up.
                if (currentCompositionId != productCursor.getLong(0)) {
                    if (isCompositionDisabled) {
                        if (currentRoot != null && currentSubroot != null) {
                            currentRoot.itemsCount--;
                            currentSubroot.itemsCount--;
                        }
                        if (currentCollection != null) {
                            currentCollection.itemsCount--;
                        }
                        if (currentBrand != null) {
                            currentBrand.itemsCount--;
                        }
                    }
                    // Column layout: 0 group id, 1 product id, 2 collection, 3 brand, 4 category,
                    // 5 subcategory, 6 status. A lookup yields null when that root was not loaded,
                    // and that grouping is then skipped for the group.
                    currentRoot = categories.get(productCursor.getLong(4));
                    currentSubroot = subcategories.get(String.format(Locale.getDefault(), "%d.%d", productCursor.getLong(4), productCursor.getLong(5)));
                    currentCollection = collections.get(productCursor.getLong(2));
                    currentBrand = brands.get(productCursor.getLong(3));
                    if (currentRoot != null && currentSubroot != null) {
                        currentRoot.itemsCount++;
                        currentSubroot.itemsCount++;
                    }
                    if (currentCollection != null) {
                        currentCollection.itemsCount++;
                    }
                    if (currentBrand != null) {
                        currentBrand.itemsCount++;
                    }
                    // The group starts out as disabled and stays so only while every one of its
                    // rows has status 0, as updated below.
                    isCompositionDisabled = true;
                }
                // Called after the increments, so the offsets stored for this row use the current
                // group's ordinal.
                registerProduct(productCursor.getLong(0), productCursor.getLong(1), currentCollection, currentBrand, currentRoot, currentSubroot, productCursor.getInt(6));
                currentCompositionId = productCursor.getLong(0);
                isCompositionDisabled = isCompositionDisabled && (productCursor.getInt(6) == 0);
                productCursor.moveToNext();
            }
            // The last group has no following row to close it, so it is closed here.
            // currentCompositionId is still 0 only when no row was read.
            if (currentCompositionId != 0 && isCompositionDisabled) {
                if (currentRoot != null && currentSubroot != null) {
                    currentRoot.itemsCount--;
                    currentSubroot.itemsCount--;
                }
                if (currentCollection != null) {
                    currentCollection.itemsCount--;
                }
                if (currentBrand != null) {
                    currentBrand.itemsCount--;
                }
            }
            productCursor.close();
            productCursor = null;
        }
    }
}
