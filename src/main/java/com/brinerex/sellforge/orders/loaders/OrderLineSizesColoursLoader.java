/*
 * Builds, on a background thread, the list of size/colour entries shown for one product in an
 * order, then adds prices, discounts, box data and a flag for combinations the customer has
 * already ordered. The constructor captures the config, the order and the Bundle ids, and the
 * loader lifecycle methods cache the last result and hand it back on restart. loadInBackground
 * runs its queries in a fixed sequence: first it builds the entries and an index from a
 * colour/size key to list position. The price, box and history passes then all read those rows and
 * that index, so the build step must stay first.
 */
package com.brinerex.sellforge.orders.loaders;

import android.content.Context;
import android.os.Bundle;

import androidx.collection.LongSparseArray;
import androidx.loader.content.AsyncTaskLoader;

import com.brinerex.sellforge.base.adapters.AdapterList;
import com.brinerex.sellforge.base.database.ExtendedCursor;
import com.brinerex.sellforge.orders.models.OrderEntry;
import com.brinerex.sellforge.orders.models.OrderLineSizesColoursEntry;
import com.brinerex.sellforge.orders.models.SizesColoursConfigEntry;
import com.brinerex.sellforge.orders.models.SizesColoursConfigEntry.HeaderSizesColours;
import com.brinerex.sellforge.utils.AppUtils;

import java.util.ArrayList;
import com.brinerex.sellforge.base.database.Database;

/**
 * Produces an AdapterList wrapping the rows built in loadInBackground. cachedResult keeps the last
 * delivered list so a later start can show it without querying again.
 */
public class OrderLineSizesColoursLoader extends AsyncTaskLoader<AdapterList> {
    /**
     * Supplies the size headers (rows), the colour headers (columns), header lookups and
     * fillValues. loadInBackground uses it, and orderEntry, without null checks, so both must be
     * non-null.
     */
    private SizesColoursConfigEntry sizesColoursConfig;
    /**
     * Stays 0 when no Bundle is given. productId is bound into every query, so a 0 simply finds no
     * matching stock rows.
     */
    private long dealerId = 0;
    private long productId = 0;
    private OrderEntry orderEntry;
    private boolean fromCatalogue;
    /**
     * Set in deliverResult and cleared in onReset.
     */
    private AdapterList cachedResult = null;


    /**
     * A null Bundle leaves dealerId and productId at 0 and fromCatalogue false. Missing keys in a
     * non-null Bundle give the same defaults through Bundle's getters.
     */
    public OrderLineSizesColoursLoader(Context context, SizesColoursConfigEntry config, OrderEntry order, Bundle args) {
        super(context);
        sizesColoursConfig = config;
        orderEntry = order;
        if (args != null) {
            dealerId = args.getLong("dealerId");
            productId = args.getLong("productId");
            fromCatalogue = args.getBoolean("fromCatalogue");
        }
    }

    /** Called when there is new data to deliver to the client. */
    @Override
    public void deliverResult(AdapterList data) {
        // A result that arrives after reset is dropped without being cached, so a reset loader
        // never keeps stale rows.
        if (isReset()) {
            // The Loader has been reset; ignore the result.
            return;
        }
        // Cached even while stopped, so the next onStartLoading can deliver it right away.
        cachedResult = data;
        if (isStarted()) {
            super.deliverResult(cachedResult);
        }
    }
    /**
     * Handles a request to start the Loader.
     */
    @Override protected void onStartLoading() {
        // Hands the previous rows back immediately, so the list is shown while a reload may still
        // be running.
        if (cachedResult != null) {
            deliverResult(cachedResult);
        }
        // Reloads when onContentChanged was signalled or nothing is cached yet. takeContentChanged
        // also clears that flag, so one change triggers one reload.
        if (takeContentChanged() || cachedResult == null)
            forceLoad();
    }


    /**
     * Handles a request to stop the Loader.
     */
    @Override
    protected void onStopLoading() {
        // Cancels only the running load. The cached list survives a stop.
        cancelLoad();
    }


    /**
     * Handles a request to completely reset the Loader.
     */
    @Override
    protected void onReset() {
        // Cancels any running load first, then drops the cache so the next start must query again.
        onStopLoading();
        if (cachedResult != null) {
            cachedResult = null;
        }
    }


    /**
     * Builds the entries in one of three shapes: a colour×size grid, sizes only, or colours only.
     * Each entry is keyed in index as colourId*100000 + sizeId, so colour 3 with size 12 gives
     * 300012. That key stays unambiguous only while size ids are below 100000.
     */
    @Override
    public AdapterList loadInBackground() {
        // A raw list of OrderLineSizesColoursEntry objects; the later passes cast each element
        // back.
        ArrayList rows = new ArrayList();
        LongSparseArray<Integer> index = new LongSparseArray<Integer>();

        // A null header list counts as 0. The two counts then pick the branch: both above 0 gives
        // the grid, sizes only gives the size list, and anything else gives the colour list.
        int numRows = sizesColoursConfig.getRowHeaders() !=null ? sizesColoursConfig.getRowHeaders().size():0;
        int numCols = sizesColoursConfig.getColHeaders() !=null ? sizesColoursConfig.getColHeaders().size():0;

        int pos = 0;
        if (numRows > 0 && numCols > 0) {
            // ORDER BY 3, 2, 5, 4 sorts by colour name, colour code, size name and size code.
            // IFNULL turns a missing colour or size into code -1, so such rows never match a
            // header code.
            ExtendedCursor cDatos = ((Database) AppUtils.database).getDataExtended(
                    "SELECT stk.id AS _id, IFNULL(c.code, -1) AS colourCode, c.name AS colourName, IFNULL(s.code, -1) AS sizeCode, s.name AS sizeName, stk.* " +
                            "FROM products_sizes_colours stk " +
                            "LEFT JOIN colours c ON c.id = stk.colours_id " +
                            "LEFT JOIN sizes s ON s.id = stk.sizes_id " +
                            "WHERE stk.products_id = ? " +
                            "ORDER BY 3, 2, 5, 4", productId);

            // Walks the headers and the sorted cursor together, like a merge. Each colour/size
            // pair consumes at most one cursor row. If the product has no stock rows, moveToFirst
            // fails and the grid gets no entries at all, not even placeholders.
            if (cDatos.moveToFirst()) {
                for (HeaderSizesColours colHeader : sizesColoursConfig.getColHeaders()) { //pintar columnas (colores)
                    // If the cursor is used up or is on another colour code, the whole column
                    // becomes placeholder cells with stock id 0 and status false. Codes are
                    // compared as strings, so a header code must equal the database text exactly.
                    if (cDatos.isAfterLast() || cDatos.getString("colourCode").compareTo(colHeader.code) != 0) {
                        for (HeaderSizesColours rowHeader : sizesColoursConfig.getRowHeaders()) { //pintar filas (tallas) para esta columna (color concreto)
                            index.put(colHeader.id * 100000L + rowHeader.id, rows.size());
                            rows.add(new OrderLineSizesColoursEntry(colHeader.id * 100000L + rowHeader.id, pos++, dealerId, 0,
                                    productId, rowHeader, colHeader, false, orderEntry, fromCatalogue));
                        }
                    } else { //hay artículo
                        for (HeaderSizesColours rowHeader : sizesColoursConfig.getRowHeaders()) { //pintar filas (tallas) para esta columna (color concreto)
                            // A cell matches only when both the colour and the size code equal the
                            // current cursor row. Otherwise a placeholder is added and the cursor
                            // stays put, so headers must list sizes and colours in the same order
                            // the query returns them.
                            if (cDatos.isAfterLast() || cDatos.getString("colourCode").compareTo(colHeader.code) != 0 || cDatos.getString("sizeCode").compareTo(rowHeader.code) != 0) {
                                index.put(colHeader.id * 100000L + rowHeader.id, rows.size());
                                rows.add(new OrderLineSizesColoursEntry(colHeader.id * 100000L + rowHeader.id, pos++, dealerId, 0,
                                        productId, rowHeader, colHeader, false, orderEntry, fromCatalogue));
                            } else {
                                // A matched cell takes the stock row id and status from the
                                // cursor. Extra configured columns are copied only when hasInfo is
                                // true.
                                index.put(colHeader.id * 100000L + rowHeader.id, rows.size());
                                OrderLineSizesColoursEntry e = new OrderLineSizesColoursEntry(colHeader.id * 100000L + rowHeader.id, pos++, dealerId, cDatos.getLong("_id"),
                                        productId, rowHeader, colHeader, cDatos.getBoolean("status"), orderEntry, fromCatalogue);
                                if (sizesColoursConfig.hasInfo())
                                    sizesColoursConfig.fillValues(e, "products_sizes_colours", cDatos);
                                rows.add(e);
                                // Moves forward only after a match, so the next header pair is
                                // compared with the next stock row.
                                cDatos.moveToNext();
                            }
                        }
                    }
                }
            }
            // Closed whether or not any row was read.
            cDatos.close();
        } else if (numRows > 0) {
            ExtendedCursor cDatos = ((Database) AppUtils.database).getDataExtended(
                    "SELECT DISTINCT stk.id AS _id, stk.sizes_id, s.name AS sizeName, stk.* " +
                            "FROM products_sizes_colours stk " +
                            "LEFT JOIN sizes s ON s.id = stk.sizes_id " +
                            "WHERE stk.products_id = ? ORDER BY 3, 2", productId);
            if (cDatos.moveToFirst()) {
                while (!cDatos.isAfterLast()) {
                    // The size header is looked up by id, because this branch has no column
                    // headers to walk against.
                    HeaderSizesColours rowHeader = sizesColoursConfig.getSize(cDatos.getLong("sizes_id"));
                    // In this branch the entry id is the stock row id, not the composite key used
                    // by the grid.
                    OrderLineSizesColoursEntry e = new OrderLineSizesColoursEntry(cDatos.getLong("_id"), pos++, dealerId, cDatos.getLong("_id"),
                            productId, rowHeader, null, cDatos.getBoolean("status"), orderEntry, fromCatalogue);
                    if (sizesColoursConfig.hasInfo())
                        sizesColoursConfig.fillValues(e, "products_sizes_colours", cDatos);

                    // The index key is the plain sizes_id, which equals colour 0 × 100000 + size,
                    // so it lines up with the key the history query computes.
                    index.put(cDatos.getLong("sizes_id"), rows.size());
                    rows.add(e);
                    cDatos.moveToNext();
                }
            }
            cDatos.close();
        } else {
            // Also runs when neither headers list has entries, since this else covers numRows ==
            // 0.
            ExtendedCursor cDatos = ((Database) AppUtils.database).getDataExtended(
                    "SELECT DISTINCT stk.id AS _id, stk.colours_id, c.name AS colourName, stk.* " +
                            "FROM products_sizes_colours stk " +
                            "LEFT JOIN colours c ON c.id = stk.colours_id " +
                            "WHERE stk.products_id = ? ORDER BY 3, 2", productId);
            if (cDatos.moveToFirst()) {
                while (!cDatos.isAfterLast()) {
                    HeaderSizesColours colHeader = sizesColoursConfig.getColour(cDatos.getLong("colours_id"));
                    OrderLineSizesColoursEntry e = new OrderLineSizesColoursEntry(cDatos.getLong("_id"), pos++, dealerId, cDatos.getLong("_id"),
                            productId, null, colHeader, cDatos.getBoolean("status"), orderEntry, fromCatalogue);
                    if (sizesColoursConfig.hasInfo())
                        sizesColoursConfig.fillValues(e, "products_sizes_colours", cDatos);

                    // The key is colours_id*100000, the composite form with size 0. getLong makes
                    // the product a long, so it cannot overflow int.
                    index.put(cDatos.getLong("colours_id") * 100000, rows.size());
                    rows.add(e);
                    cDatos.moveToNext();
                }
            }
            cDatos.close();
        }

        //obtener líneas de oferta
        StringBuilder strQuery = new StringBuilder();
        StringBuilder strJoinDiscounts = new StringBuilder();

        // Line discounts pack six '@'-separated fields per match into d10 to d13, ending with
        // rp.price. rates_id 0 matches any rate, and several matches are joined by GROUP_CONCAT's
        // default comma.
        if (orderEntry.hasLineDiscounts()) {
            //todosxmarca - marcaxcategorias - categoriasxfamilias - articulosxfamilias
            strQuery.append("GROUP_CONCAT(DISTINCT dl0.price || '@' || dl0.discount1 || '@' || dl0.discount2 || '@' || dl0.minunits || '@' || dl0.rate || '@' || rp.price) AS d10, ");
            strQuery.append("GROUP_CONCAT(DISTINCT dl1.price || '@' || dl1.discount1 || '@' || dl1.discount2 || '@' || dl1.minunits || '@' || dl1.rate || '@' || rp.price) AS d11, ");
            strQuery.append("GROUP_CONCAT(DISTINCT dl2.price || '@' || dl2.discount1 || '@' || dl2.discount2 || '@' || dl2.minunits || '@' || dl2.rate || '@' || rp.price) AS d12, ");
            strQuery.append("GROUP_CONCAT(DISTINCT dl3.price || '@' || dl3.discount1 || '@' || dl3.discount2 || '@' || dl3.minunits || '@' || dl3.rate || '@' || rp.price) AS d13, ");
            strJoinDiscounts.append("LEFT JOIN discounts_line dl0 ON dl0.discounts_header_id = ").append(orderEntry.getDiscountId()).append(" AND (dl0.fieldtype = 0 AND dl0.fieldid = p.id) AND (dl0.rates_id = rp.rates_id OR dl0.rates_id = 0) LEFT JOIN rates dlr0 ON dlr0.id = dl0.rate ");
            strJoinDiscounts.append("LEFT JOIN discounts_line dl1 ON dl1.discounts_header_id = ").append(orderEntry.getDiscountId()).append(" AND (dl1.fieldtype = 1 AND dl1.fieldid = p.subcategories_id) AND (dl1.rates_id = rp.rates_id OR dl1.rates_id = 0) LEFT JOIN rates dlr1 ON dlr1.id = dl1.rate ");
            strJoinDiscounts.append("LEFT JOIN discounts_line dl2 ON dl2.discounts_header_id = ").append(orderEntry.getDiscountId()).append(" AND (dl2.fieldtype = 2 AND dl2.fieldid = p.categories_id) AND (dl2.rates_id = rp.rates_id OR dl2.rates_id = 0) LEFT JOIN rates dlr2 ON dlr2.id = dl2.rate ");
            strJoinDiscounts.append("LEFT JOIN discounts_line dl3 ON dl3.discounts_header_id = ").append(orderEntry.getDiscountId()).append(" AND (dl3.fieldtype = 3 AND dl3.fieldid = p.dealers_id) AND (dl3.rates_id = rp.rates_id OR dl3.rates_id = 0) LEFT JOIN rates dlr3 ON dlr3.id = dl3.rate ");
        }

        // Customer discounts d20 to d23 carry seven fields, adding is_taxincluded from the
        // discount's own rate before rp.price, so a parser must not assume the d1x layout.
        if (orderEntry.hasCustomerDiscounts()) {
            //todosxmarca - marcaxcategorias - categoriasxfamilias - articulosxfamilias
            strQuery.append("GROUP_CONCAT(DISTINCT cd0.price || '@' || cd0.discount1 || '@' || cd0.discount2 || '@' || cd0.minunits || '@' || cd0.rate || '@' || cdr0.is_taxincluded || '@' || rp.price) AS d20, ");
            strQuery.append("GROUP_CONCAT(DISTINCT cd1.price || '@' || cd1.discount1 || '@' || cd1.discount2 || '@' || cd1.minunits || '@' || cd1.rate || '@' || cdr1.is_taxincluded || '@' || rp.price) AS d21, ");
            strQuery.append("GROUP_CONCAT(DISTINCT cd2.price || '@' || cd2.discount1 || '@' || cd2.discount2 || '@' || cd2.minunits || '@' || cd2.rate || '@' || cdr2.is_taxincluded || '@' || rp.price) AS d22, ");
            strQuery.append("GROUP_CONCAT(DISTINCT cd3.price || '@' || cd3.discount1 || '@' || cd3.discount2 || '@' || cd3.minunits || '@' || cd3.rate || '@' || cdr3.is_taxincluded || '@' || rp.price) AS d23, ");
            strJoinDiscounts.append("LEFT JOIN customers_discounts cd0 ON cd0.customers_id = ").append(orderEntry.getCustomerId()).append(" AND (cd0.fieldtype = 0 AND cd0.fieldid = p.id) AND (cd0.rates_id = rp.rates_id OR cd0.rates_id = 0) LEFT JOIN rates cdr0 ON cdr0.id = cd0.rate ");
            strJoinDiscounts.append("LEFT JOIN customers_discounts cd1 ON cd1.customers_id = ").append(orderEntry.getCustomerId()).append(" AND (cd1.fieldtype = 1 AND cd1.fieldid = p.subcategories_id) AND (cd1.rates_id = rp.rates_id OR cd1.rates_id = 0) LEFT JOIN rates cdr1 ON cdr1.id = cd1.rate ");
            strJoinDiscounts.append("LEFT JOIN customers_discounts cd2 ON cd2.customers_id = ").append(orderEntry.getCustomerId()).append(" AND (cd2.fieldtype = 2 AND cd2.fieldid = p.categories_id) AND (cd2.rates_id = rp.rates_id OR cd2.rates_id = 0) LEFT JOIN rates cdr2 ON cdr2.id = cd2.rate ");
            strJoinDiscounts.append("LEFT JOIN customers_discounts cd3 ON cd3.customers_id = ").append(orderEntry.getCustomerId()).append(" AND (cd3.fieldtype = 3 AND cd3.fieldid = p.dealers_id) AND (cd3.rates_id = rp.rates_id OR cd3.rates_id = 0) LEFT JOIN rates cdr3 ON cdr3.id = cd3.rate ");
        }
        // Dealer discounts d30 to d33 use the same seven-field layout as the customer ones.
        if (orderEntry.hasDealerDiscounts()) {
            //todosxmarca - marcaxcategorias - categoriasxfamilias - articulosxfamilias
            strQuery.append("GROUP_CONCAT(DISTINCT dd0.price || '@' || dd0.discount1 || '@' || dd0.discount2 || '@' || dd0.minunits || '@' || dd0.rate || '@' || ddr0.is_taxincluded || '@' || rp.price) AS d30, ");
            strQuery.append("GROUP_CONCAT(DISTINCT dd1.price || '@' || dd1.discount1 || '@' || dd1.discount2 || '@' || dd1.minunits || '@' || dd1.rate || '@' || ddr1.is_taxincluded || '@' || rp.price) AS d31, ");
            strQuery.append("GROUP_CONCAT(DISTINCT dd2.price || '@' || dd2.discount1 || '@' || dd2.discount2 || '@' || dd2.minunits || '@' || dd2.rate || '@' || ddr2.is_taxincluded || '@' || rp.price) AS d32, ");
            strQuery.append("GROUP_CONCAT(DISTINCT dd3.price || '@' || dd3.discount1 || '@' || dd3.discount2 || '@' || dd3.minunits || '@' || dd3.rate || '@' || ddr3.is_taxincluded || '@' || rp.price) AS d33, ");
            strJoinDiscounts.append("LEFT JOIN dealers_discounts_line dd0 ON dd0.dealers_id = ").append(orderEntry.getDealerId()).append(" AND (dd0.fieldtype = 0 AND dd0.fieldid = p.id) AND (dd0.rates_id = rp.rates_id OR dd0.rates_id = 0) LEFT JOIN rates ddr0 ON ddr0.id = dd0.rate ");
            strJoinDiscounts.append("LEFT JOIN dealers_discounts_line dd1 ON dd1.dealers_id = ").append(orderEntry.getDealerId()).append(" AND (dd1.fieldtype = 1 AND dd1.fieldid = p.subcategories_id) AND (dd1.rates_id = rp.rates_id OR dd1.rates_id = 0) LEFT JOIN rates ddr1 ON ddr1.id = dd1.rate ");
            strJoinDiscounts.append("LEFT JOIN dealers_discounts_line dd2 ON dd2.dealers_id = ").append(orderEntry.getDealerId()).append(" AND (dd2.fieldtype = 2 AND dd2.fieldid = p.categories_id) AND (dd2.rates_id = rp.rates_id OR dd2.rates_id = 0) LEFT JOIN rates ddr2 ON ddr2.id = dd2.rate ");
            strJoinDiscounts.append("LEFT JOIN dealers_discounts_line dd3 ON dd3.dealers_id = ").append(orderEntry.getDealerId()).append(" AND (dd3.fieldtype = 3 AND dd3.fieldid = p.dealers_id) AND (dd3.rates_id = rp.rates_id OR dd3.rates_id = 0) LEFT JOIN rates ddr3 ON ddr3.id = dd3.rate ");
        }
        // For example, "A, B, " becomes ", A, B, " after the insert, then ", A, B" after the
        // trailing comma and space are deleted, and finally ", A, B " so it follows
        // r.is_taxincluded. With no discounts, a lone space keeps the column and FROM apart.
        if (strQuery.length() > 0)
            strQuery.insert(0, ", ").delete(strQuery.length() - 2, strQuery.length()).append(" ");
        else
            strQuery.append(" ");

        // Grouping by product, size and colour gives one price row per combination and collapses
        // multiple discount matches into the concatenated columns. The order's rate id both picks
        // the rates row r and filters rates_prices through the second bound parameter.
        String sql = "SELECT rp.sizes_id, rp.colours_id, rp.price, rp.lastprice, rp.minunits, rp.auxtext1, t.tax1, r.is_taxincluded" +
                strQuery + "FROM products p " +
                "LEFT JOIN rates r ON r.id = " + orderEntry.getRateId() + " " +
                "LEFT JOIN rates_prices rp ON rp.products_id = p.id " +
                "LEFT JOIN taxes t ON t.id = p.taxes_id " +
                "LEFT JOIN sizes s ON s.id = rp.sizes_id " +
                "LEFT JOIN colours c ON c.id = rp.colours_id " +
                strJoinDiscounts +
                "WHERE p.id = ? AND rp.rates_id = ? " +
                "GROUP BY p.id, rp.sizes_id, rp.colours_id " +
                "ORDER BY s.name DESC, s.id DESC, c.name DESC, c.id DESC";
        ExtendedCursor cDatos = ((Database) AppUtils.database).getDataExtended(sql, productId, orderEntry.getRateId());
        if (cDatos.moveToFirst()) {
            while (!cDatos.isAfterLast()) {
                long sizeId = cDatos.getLong("sizes_id");
                long colourId = cDatos.getLong("colours_id");

                // Each price row is offered to every entry that has values and does not yet report
                // rates set, in the query's descending order. Size 0 with colour 0 relates to all
                // entries. Colour 0 relates to a matching size, and size 0 to a matching colour.
                // Otherwise both must match; for example, size 5 with colour 0 relates to every
                // size-5 entry.
                for (Object e : rows) {
                    if (((OrderLineSizesColoursEntry) e).getValues()!=null && !((OrderLineSizesColoursEntry) e).isRatesSetted()) {
                        boolean rel = false;
                        if (colourId == 0) rel = sizeId == 0 || sizeId == ((OrderLineSizesColoursEntry) e).getSizeId();
                        else if (sizeId == 0) rel = colourId == ((OrderLineSizesColoursEntry) e).getColourId();
                        else rel = sizeId == ((OrderLineSizesColoursEntry) e).getSizeId() && colourId == ((OrderLineSizesColoursEntry) e).getColourId();

                        if (rel)
                            sizesColoursConfig.fillValues((OrderLineSizesColoursEntry) e, "rates_prices", cDatos);

                        // Unlike the price values, the discount columns are passed to every such
                        // entry, whether or not rel is true.
                        sizesColoursConfig.fillValues((OrderLineSizesColoursEntry) e, "discounts", cDatos);
                    }
                }
                cDatos.moveToNext();
            }
        }
        cDatos.close();

        //obtenemos packinfo
        cDatos = ((Database) AppUtils.database).getDataExtended(
                "SELECT bu.sizes_id, bu.colours_id, bu.units, bu.minboxes, bu.auxtext1 " +
                        "FROM boxes_units bu " +
                        "LEFT JOIN sizes s ON s.id = bu.sizes_id " +
                        "LEFT JOIN colours c ON c.id = bu.colours_id " +
                        "WHERE bu.products_id = ? AND bu.boxes_id = ? " +
                        "ORDER BY s.name DESC, s.id DESC, c.name DESC, c.id DESC", productId, orderEntry.getBoxId());
        // Box data is read for the order's box id and matched with the same size/colour rules.
        // Entries that already report boxes set are skipped.
        if (cDatos.moveToFirst()) {
            while (!cDatos.isAfterLast()) {
                long sizeId = cDatos.getLong("sizes_id");
                long colourId = cDatos.getLong("colours_id");
                for (Object e : rows) {
                    if (((OrderLineSizesColoursEntry) e).getValues()!=null && !((OrderLineSizesColoursEntry) e).isBoxesSetted()) {
                        boolean rel = false;
                        if (colourId == 0) rel = sizeId == 0 || sizeId == ((OrderLineSizesColoursEntry) e).getSizeId();
                        else if (sizeId == 0) rel = colourId == ((OrderLineSizesColoursEntry) e).getColourId();
                        else rel = sizeId == ((OrderLineSizesColoursEntry) e).getSizeId() && colourId == ((OrderLineSizesColoursEntry) e).getColourId();

                        if (rel)
                            sizesColoursConfig.fillValues((OrderLineSizesColoursEntry) e, "boxes_units", cDatos);
                    }
                }
                cDatos.moveToNext();
            }
        }
        cDatos.close();

        // The history pass runs only when the config's historic colour is not -1.
        if (sizesColoursConfig.getHistoricColor()!=-1) {
            //obtenemos tallas/colores de este artículo ya pedidos por el cliente en otros pedidos
            cDatos = ((Database) AppUtils.database).getDataExtended("SELECT l.colours_id * 100000 + l.sizes_id AS _id " +
                            "FROM orders_header h " +
                            "INNER JOIN orders_line l ON l.orders_header_id = h.id " +
                            "WHERE h.id != ? AND h.customers_id = ? AND l.products_id = ? " +
                            "GROUP BY l.sizes_id, l.colours_id", orderEntry.getId(), orderEntry.getCustomerId(), productId);
            if (cDatos.moveToFirst()) {
                while (!cDatos.isAfterLast()) {
                    // Keys not in index default to -1, so combinations without an entry are
                    // skipped.
                    int i = index.get(cDatos.getLong("_id"), -1);
                    if (i!=-1) {
                        OrderLineSizesColoursEntry e = (OrderLineSizesColoursEntry) rows.get(i);
                        if (e != null)
                            e.setOrdered(true);
                    }
                    cDatos.moveToNext();
                }
            }
            cDatos.close();
        }
        // Wraps the built list; the AdapterList is what deliverResult caches.
        return new AdapterList(rows);
    }
}
