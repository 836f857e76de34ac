/*
 * Builds the order lines for one product as size and colour cells, then enriches them with prices,
 * discounts, box units and an already-ordered flag. buildLines runs on the loader's background
 * thread: it first creates one OrderLineSizesColoursEntry per cell from the stock table and
 * records each line's index under a colour*100000+size key, then runs up to three more queries
 * whose rows are matched back to those lines. The grid and order passed to the constructor are
 * read throughout, and the finished list is cached in result and published through setResult.
 */
package com.brinerex.sellforge.orders.loaders;

import android.content.Context;
import android.os.Bundle;

import androidx.collection.LongSparseArray;
import androidx.loader.content.AsyncTaskLoader;

import com.brinerex.sellforge.base.adapters.EntryList;
import com.brinerex.sellforge.base.database.NamedCursor;
import com.brinerex.sellforge.orders.models.OrderEntry;
import com.brinerex.sellforge.orders.models.OrderLineSizesColoursEntry;
import com.brinerex.sellforge.orders.models.ProductVariantGrid;
import com.brinerex.sellforge.utils.AppUtils;

import java.util.ArrayList;

public class OrderLinesLoader extends AsyncTaskLoader<EntryList> {

    private long dealerId = 0;
    private long productId = 0;
    private boolean fromCatalogue;

    /**
     * Last built list; kept across stops so a restart can show it at once, and cleared only by
     * onReset.
     */
    private EntryList result = null;

    private ProductVariantGrid product;
    private OrderEntry order;

    /**
     * Routes every delivery, including the background result, through setResult so it is cached
     * before being published.
     */
    @Override
    public void deliverResult(EntryList data) {
        setResult(data);
    }

    @Override
    public EntryList loadInBackground() {
        return buildLines();
    }

    /**
     * Ids and the catalogue flag stay 0 and false when extras is null; key and order are
     * dereferenced unchecked by buildLines, so both must be non-null before a load starts.
     */
    public OrderLinesLoader(Context context, ProductVariantGrid key, OrderEntry order, Bundle extras) {
        super(context);

        this.product = key;
        this.order = order;

        if (extras != null) {
            this.dealerId = extras.getLong("dealerId");
            this.productId = extras.getLong("productId");
            this.fromCatalogue = extras.getBoolean("fromCatalogue");
        }
    }

    /**
     * In the two-dimensional case lines follow the grid's colour and size order; in the
     * one-dimension cases they follow stock row order. Each line's pos equals its index in the
     * list.
     */
    public EntryList buildLines() {
        ArrayList<OrderLineSizesColoursEntry> lines = new ArrayList<>();
        // Position in lines by key: colour option id * 100000 + size option id
        LongSparseArray<Integer> positions = new LongSparseArray<>();

        // Missing size or colour lists count as empty, and these two counts decide which of the
        // three stock queries runs.
        int sizes = (product.getSizes() != null) ? product.getSizes().size() : 0;
        int colours = (product.getColours() != null) ? product.getColours().size() : 0;
        int pos = 0;

        if (sizes > 0 && colours > 0) {
            // ORDER BY 3, 2, 5, 4 sorts by colour name, colour code, size name, size code; rows
            // with no matching colour or size read as code -1.
            NamedCursor cc = AppUtils.database.queryRow("" +
                    "SELECT stk.id AS _id, IFNULL(c.code, -1) AS colourCode, c.name AS colourName, " +
                    "IFNULL(s.code, -1) AS sizeCode, s.name AS sizeName, stk.* " +
                    "FROM products_sizes_colours stk " +
                    "LEFT JOIN colours c ON c.id = stk.colours_id " +
                    "LEFT JOIN sizes s ON s.id = stk.sizes_id " +
                    "WHERE stk.products_id = ? " +
                    "ORDER by 3, 2, 5, 4", new Long[]{productId});
            // With no stock rows at all this branch adds no lines, so the later steps have nothing
            // to enrich.
            if (cc.moveToFirst()) {
                // General variant
                for (ProductVariantGrid.VariantOption cRow : product.getColours()) {
                    // A colour with no stock rows at the cursor gets a general line for every
                    // size, each with stock id 0.
                    if (cc.isAfterLast() || cc.readString("colourCode").compareTo(cRow.code) != 0) {
                        for (ProductVariantGrid.VariantOption sRow : product.getSizes()) {
                            // Key example: colour option 7 and size option 12 give 7 * 100000 + 12
                            // = 700012; the 100000L literal keeps the multiplication in long
                            // arithmetic.
                            positions.put(cRow.optionId * 100000L + sRow.optionId, lines.size());

                            // A placeholder cell passes 0 where a stock row _id would go and false
                            // as status; the cell key is passed as the first constructor argument.
                            lines.add(new OrderLineSizesColoursEntry(
                                    cRow.optionId * 100000L + sRow.optionId, pos++,
                                    dealerId, 0, productId,
                                    sRow, cRow, false, order, fromCatalogue));
                        }
                    } else {
                        // Specific variant
                        for (ProductVariantGrid.VariantOption sRow : product.getSizes()) {
                            // The cursor advances only on a match of colour and size codes, so
                            // stock rows pair with cells only when they arrive in the grid's
                            // order; an out-of-step row stays current until a later cell has its
                            // codes, and every cell before that gets a placeholder.
                            if (cc.isAfterLast() ||
                                    cc.readString("colourCode").compareTo(cRow.code) != 0 ||
                                    cc.readString("sizeCode").compareTo(sRow.code) != 0) {
                                positions.put(cRow.optionId * 100000L + sRow.optionId, lines.size());

                                lines.add(new OrderLineSizesColoursEntry(
                                        cRow.optionId * 100000L + sRow.optionId, pos++,
                                        dealerId, 0, productId, sRow, cRow,
                                        false, order, fromCatalogue));
                            } else {
                                positions.put(cRow.optionId * 100000L + sRow.optionId, lines.size());

                                // A matched cell takes the stock row's _id and status, and
                                // catalogue columns are copied from the same row only when the
                                // grid reports extra columns.
                                OrderLineSizesColoursEntry item = new OrderLineSizesColoursEntry(
                                        cRow.optionId * 100000L + sRow.optionId, pos++,
                                        dealerId, cc.readLong("_id"), productId, sRow,
                                        cRow, cc.readBoolean("status"), order, fromCatalogue);
                                if (product.hasColumns()) {
                                    product.applyCatalogueValues(item, "products_sizes_colours", cc);
                                }
                                lines.add(item);

                                // Advancing only after a match means the next size is compared
                                // against the next stock row.
                                cc.moveToNext();
                            }
                        }
                    }
                }
            }

            cc.close();
        } else {
            // Only one dimension, or none: a product with neither sizes nor colours also ends in
            // the colour-only query below.
            if (sizes > 0) {
                // One line per stock row, sorted by size name then size id; both the first
                // constructor argument and the stock id slot take the row's _id.
                NamedCursor cc = AppUtils.database.queryRow("" +
                        "SELECT DISTINCT stk.id AS _id, stk.sizes_id, s.name AS sizeName, stk.* " +
                        "FROM products_sizes_colours stk " +
                        "LEFT JOIN sizes s ON s.id = stk.sizes_id " +
                        "WHERE stk.products_id = ? " +
                        "ORDER by 3, 2", new Long[]{productId});
                if (cc.moveToFirst()) {
                    while (!cc.isAfterLast()) {
                        // The size option is resolved by database id rather than by grid position.
                        ProductVariantGrid.VariantOption sRow = product.getSizeById(cc.readLong("sizes_id"));

                        OrderLineSizesColoursEntry item = new OrderLineSizesColoursEntry(
                                cc.readLong("_id"), pos++, dealerId,
                                cc.readLong("_id"), productId, sRow, null,
                                cc.readBoolean("status"), order, fromCatalogue);
                        if (product.hasColumns()) {
                            product.applyCatalogueValues(item, "products_sizes_colours", cc);
                        }

                        // Keyed by size id alone, which equals the colour*100000+size key when the
                        // colour id is 0, so the other-orders lookup below can still find it.
                        positions.put(cc.readLong("sizes_id"), lines.size());

                        lines.add(item);

                        cc.moveToNext();
                    }
                }

                cc.close();
            } else {
                // Colour-only mirror of the size branch, with no size option on each line.
                NamedCursor cc = AppUtils.database.queryRow("" +
                        "SELECT DISTINCT stk.id AS _id, stk.colours_id, c.name AS colourName, stk.* " +
                        "FROM products_sizes_colours stk " +
                        "LEFT JOIN colours c ON c.id = stk.colours_id " +
                        "WHERE stk.products_id = ? " +
                        "ORDER by 3, 2", new Long[]{productId});
                if (cc.moveToFirst()) {
                    while (!cc.isAfterLast()) {
                        ProductVariantGrid.VariantOption cRow = product.getColourById(cc.readLong("colours_id"));

                        OrderLineSizesColoursEntry item = new OrderLineSizesColoursEntry(
                                cc.readLong("_id"), pos++, dealerId,
                                cc.readLong("_id"), productId, null, cRow,
                                cc.readBoolean("status"), order, fromCatalogue);
                        if (product.hasColumns()) {
                            product.applyCatalogueValues(item, "products_sizes_colours", cc);
                        }

                        // Keyed by colour id times 100000, so colour 4 gives 400000 and matches an
                        // other-orders key whose size id is 0.
                        positions.put(cc.readLong("colours_id") * 100000, lines.size());

                        lines.add(item);

                        cc.moveToNext();
                    }
                }

                cc.close();
            }
        }

        // columns collects extra select expressions and join the joins they need; each order state
        // flag adds its own group independently, so more than one group can be present.
        StringBuilder columns = new StringBuilder();
        StringBuilder join = new StringBuilder();

        // When shipped, discounts_line rows under the order's series id are joined at four levels:
        // fieldtype 0 against the product id, 1 its subcategory, 2 its category, 3 its dealer,
        // each limited to the price's rate or rate 0. Each column joins price, two discounts,
        // minimum units, rate and the rates_prices price with '@', and GROUP_CONCAT DISTINCT
        // merges every match per size and colour group.
        if (order.isShipped()) {
            columns.append("GROUP_CONCAT(DISTINCT dl0.price || '@' || dl0.discount1 || '@' || dl0.discount2 || '@' || dl0.minunits || '@' || dl0.rate || '@' || rp.price) AS d10, ");
            columns.append("GROUP_CONCAT(DISTINCT dl1.price || '@' || dl1.discount1 || '@' || dl1.discount2 || '@' || dl1.minunits || '@' || dl1.rate || '@' || rp.price) AS d11, ");
            columns.append("GROUP_CONCAT(DISTINCT dl2.price || '@' || dl2.discount1 || '@' || dl2.discount2 || '@' || dl2.minunits || '@' || dl2.rate || '@' || rp.price) AS d12, ");
            columns.append("GROUP_CONCAT(DISTINCT dl3.price || '@' || dl3.discount1 || '@' || dl3.discount2 || '@' || dl3.minunits || '@' || dl3.rate || '@' || rp.price) AS d13, ");

            join.append("LEFT JOIN discounts_line dl0 ON dl0.discounts_header_id = ").append(order.getSeriesId()).append(" AND (dl0.fieldtype = 0 AND dl0.fieldid = p.id) AND (dl0.rates_id = rp.rates_id OR dl0.rates_id = 0) ");
            join.append("LEFT JOIN rates dlr0 ON dlr0.id = dl0.rate ");
            join.append("LEFT JOIN discounts_line dl1 ON dl1.discounts_header_id = ").append(order.getSeriesId()).append(" AND (dl1.fieldtype = 1 AND dl1.fieldid = p.subcategories_id) AND (dl1.rates_id = rp.rates_id OR dl1.rates_id = 0) ");
            join.append("LEFT JOIN rates dlr1 ON dlr1.id = dl1.rate ");
            join.append("LEFT JOIN discounts_line dl2 ON dl2.discounts_header_id = ").append(order.getSeriesId()).append(" AND (dl2.fieldtype = 2 AND dl2.fieldid = p.categories_id) AND (dl2.rates_id = rp.rates_id OR dl2.rates_id = 0) ");
            join.append("LEFT JOIN rates dlr2 ON dlr2.id = dl2.rate ");
            join.append("LEFT JOIN discounts_line dl3 ON dl3.discounts_header_id = ").append(order.getSeriesId()).append(" AND (dl3.fieldtype = 3 AND dl3.fieldid = p.dealers_id) AND (dl3.rates_id = rp.rates_id OR dl3.rates_id = 0) ");
            join.append("LEFT JOIN rates dlr3 ON dlr3.id = dl3.rate ");
        }
        // Confirmed orders use the customer's own discounts at the same four levels; these columns
        // also carry the discount rate's tax-included flag before the rates_prices price, giving
        // seven '@'-separated fields instead of six.
        if (order.isConfirmed()) {
            columns.append("GROUP_CONCAT(DISTINCT cd0.price || '@' || cd0.discount1 || '@' || cd0.discount2 || '@' || cd0.minunits || '@' || cd0.rate || '@' || cdr0.is_taxincluded || '@' || rp.price) AS d20, ");
            columns.append("GROUP_CONCAT(DISTINCT cd1.price || '@' || cd1.discount1 || '@' || cd1.discount2 || '@' || cd1.minunits || '@' || cd1.rate || '@' || cdr1.is_taxincluded || '@' || rp.price) AS d21, ");
            columns.append("GROUP_CONCAT(DISTINCT cd2.price || '@' || cd2.discount1 || '@' || cd2.discount2 || '@' || cd2.minunits || '@' || cd2.rate || '@' || cdr2.is_taxincluded || '@' || rp.price) AS d22, ");
            columns.append("GROUP_CONCAT(DISTINCT cd3.price || '@' || cd3.discount1 || '@' || cd3.discount2 || '@' || cd3.minunits || '@' || cd3.rate || '@' || cdr3.is_taxincluded || '@' || rp.price) AS d23, ");

            join.append("LEFT JOIN customers_discounts cd0 ON cd0.customers_id = ").append(order.getCustomerId()).append(" AND (cd0.fieldtype = 0 AND cd0.fieldid = p.id) AND (cd0.rates_id = rp.rates_id OR cd0.rates_id = 0) ");
            join.append("LEFT JOIN rates cdr0 ON cdr0.id = cd0.rate ");
            join.append("LEFT JOIN customers_discounts cd1 ON cd1.customers_id = ").append(order.getCustomerId()).append(" AND (cd1.fieldtype = 1 AND cd1.fieldid = p.subcategories_id) AND (cd1.rates_id = rp.rates_id OR cd1.rates_id = 0) ");
            join.append("LEFT JOIN rates cdr1 ON cdr1.id = cd1.rate ");
            join.append("LEFT JOIN customers_discounts cd2 ON cd2.customers_id = ").append(order.getCustomerId()).append(" AND (cd2.fieldtype = 2 AND cd2.fieldid = p.categories_id) AND (cd2.rates_id = rp.rates_id OR cd2.rates_id = 0) ");
            join.append("LEFT JOIN rates cdr2 ON cdr2.id = cd2.rate ");
            join.append("LEFT JOIN customers_discounts cd3 ON cd3.customers_id = ").append(order.getCustomerId()).append(" AND (cd3.fieldtype = 3 AND cd3.fieldid = p.dealers_id) AND (cd3.rates_id = rp.rates_id OR cd3.rates_id = 0) ");
            join.append("LEFT JOIN rates cdr3 ON cdr3.id = cd3.rate ");
        }
        // Cancelled orders use the dealer's discount lines, built the same way as the customer
        // group.
        if (order.isCancelled()) {
            columns.append("GROUP_CONCAT(DISTINCT dd0.price || '@' || dd0.discount1 || '@' || dd0.discount2 || '@' || dd0.minunits || '@' || dd0.rate || '@' || ddr0.is_taxincluded || '@' || rp.price) AS d30, ");
            columns.append("GROUP_CONCAT(DISTINCT dd1.price || '@' || dd1.discount1 || '@' || dd1.discount2 || '@' || dd1.minunits || '@' || dd1.rate || '@' || ddr1.is_taxincluded || '@' || rp.price) AS d31, ");
            columns.append("GROUP_CONCAT(DISTINCT dd2.price || '@' || dd2.discount1 || '@' || dd2.discount2 || '@' || dd2.minunits || '@' || dd2.rate || '@' || ddr2.is_taxincluded || '@' || rp.price) AS d32, ");
            columns.append("GROUP_CONCAT(DISTINCT dd3.price || '@' || dd3.discount1 || '@' || dd3.discount2 || '@' || dd3.minunits || '@' || dd3.rate || '@' || ddr3.is_taxincluded || '@' || rp.price) AS d33, ");

            join.append("LEFT JOIN dealers_discounts_line dd0 ON dd0.dealers_id = ").append(order.getDealerId()).append(" AND (dd0.fieldtype = 0 AND dd0.fieldid = p.id) AND (dd0.rates_id = rp.rates_id OR dd0.rates_id = 0) ");
            join.append("LEFT JOIN rates ddr0 ON ddr0.id = dd0.rate ");
            join.append("LEFT JOIN dealers_discounts_line dd1 ON dd1.dealers_id = ").append(order.getDealerId()).append(" AND (dd1.fieldtype = 1 AND dd1.fieldid = p.subcategories_id) AND (dd1.rates_id = rp.rates_id OR dd1.rates_id = 0) ");
            join.append("LEFT JOIN rates ddr1 ON ddr1.id = dd1.rate ");
            join.append("LEFT JOIN dealers_discounts_line dd2 ON dd2.dealers_id = ").append(order.getDealerId()).append(" AND (dd2.fieldtype = 2 AND dd2.fieldid = p.categories_id) AND (dd2.rates_id = rp.rates_id OR dd2.rates_id = 0) ");
            join.append("LEFT JOIN rates ddr2 ON ddr2.id = dd2.rate ");
            join.append("LEFT JOIN dealers_discounts_line dd3 ON dd3.dealers_id = ").append(order.getDealerId()).append(" AND (dd3.fieldtype = 3 AND dd3.fieldid = p.dealers_id) AND (dd3.rates_id = rp.rates_id OR dd3.rates_id = 0) ");
            join.append("LEFT JOIN rates ddr3 ON ddr3.id = dd3.rate ");
        }

        // Turns the list into a fragment that follows r.is_taxincluded: "a, b, " becomes ", a, b,
        // ", then ", a, b", then ", a, b ". With no extra columns only the space is added, so FROM
        // is not glued to the last column.
        if (columns.length() > 0) {
            columns.insert(0, ", ").delete(columns.length() - 2, columns.length()).append(" ");
        } else {
            columns.append(" ");
        }

        // One row per product, size and colour from rates_prices, using the order's user id as
        // rate id both in the r join and the WHERE parameter; rows sort descending by size name
        // and id, then colour name and id, which is the order the loop below visits them.
        String sql = "" +
                "SELECT rp.sizes_id, rp.colours_id, rp.price, rp.lastprice, rp.minunits, rp.auxtext1, t.tax1, r.is_taxincluded" + columns +
                "FROM products p " +
                "LEFT JOIN rates r ON r.id = " + order.getUserId() + " " +
                "LEFT JOIN rates_prices rp ON rp.products_id = p.id " +
                "LEFT JOIN taxes t ON t.id = p.taxes_id " +
                "LEFT JOIN sizes s ON s.id = rp.sizes_id " +
                "LEFT JOIN colours c ON c.id = rp.colours_id " + join +
                "WHERE p.id = ? AND rp.rates_id = ? " +
                "GROUP BY p.id, rp.sizes_id, rp.colours_id " +
                "ORDER BY s.name DESC, s.id DESC, c.name DESC, c.id DESC";

        NamedCursor cc = AppUtils.database.queryRow(sql, new Long[]{productId, order.getUserId()});
        if (cc.moveToFirst()) {
            while (!cc.isAfterLast()) {
                long sizeId = cc.readLong("sizes_id");
                long colourId = cc.readLong("colours_id");

                // Every price row is tested against every line that has values and is not yet
                // flagged by isRatesSetted, so the work grows as rows times lines.
                for (OrderLineSizesColoursEntry item : lines) {
                    if (item.getValues() != null && !item.isRatesSetted()) {
                        boolean apply = false;

                        // Zero ids act as wildcards: both set means one exact cell, colour only
                        // means any size of that colour, size only means any colour of that size,
                        // neither means every line. A row with size 3 and colour 0 applies to each
                        // line whose size id is 3.
                        if (colourId != 0) {
                            if (sizeId != 0) {
                                if ((sizeId == item.getSizeId()) && (colourId == item.getColourId())) {
                                    apply = true;
                                }
                            } else if (colourId == item.getColourId()) {
                                apply = true;
                            }
                        } else if (sizeId != 0) {
                            if (sizeId == item.getSizeId()) {
                                apply = true;
                            }
                        } else {
                            apply = true;
                        }

                        if (apply) {
                            product.applyCatalogueValues(item, "rates_prices", cc);
                        }

                        // Discount columns are passed to each eligible line for every row,
                        // independent of the apply result.
                        product.applyCatalogueValues(item, "discounts", cc);
                    }
                }

                cc.moveToNext();
            }
        }

        cc.close();

        // Box units come from boxes_units using the order's discount id as box id, in the same
        // descending order, and are matched with the same zero-as-wildcard rules while skipping
        // lines already flagged by isBoxesSetted.
        cc = AppUtils.database.queryRow("" +
                "SELECT bu.sizes_id, bu.colours_id, bu.units, bu.minboxes, bu.auxtext1 " +
                "FROM boxes_units bu " +
                "LEFT JOIN sizes s ON s.id = bu.sizes_id " +
                "LEFT JOIN colours c ON c.id = bu.colours_id " +
                "WHERE bu.products_id = ? AND bu.boxes_id = ? " +
                "ORDER BY s.name DESC, s.id DESC, c.name DESC, c.id DESC", new Long[]{productId, order.getDiscountId()});
        if (cc.moveToFirst()) {
            while (!cc.isAfterLast()) {
                long sizeId = cc.readLong("sizes_id");
                long colourId = cc.readLong("colours_id");

                for (OrderLineSizesColoursEntry item : lines) {
                    if (item.getValues() != null && !item.isBoxesSetted()) {
                        boolean apply = false;

                        if (colourId != 0) {
                            if (sizeId != 0) {
                                if ((sizeId == item.getSizeId()) && (colourId == item.getColourId())) {
                                    apply = true;
                                }
                            } else if (colourId == item.getColourId()) {
                                apply = true;
                            }
                        } else if (sizeId != 0) {
                            if (sizeId == item.getSizeId()) {
                                apply = true;
                            }
                        } else {
                            apply = true;
                        }

                        if (apply) {
                            product.applyCatalogueValues(item, "boxes_units", cc);
                        }
                    }
                }

                cc.moveToNext();
            }
        }

        cc.close();

        // Ordered flags are computed only when the grid's background colour is not -1; the query
        // returns one key per size and colour pair found in this customer's other orders for the
        // product.
        if (product.getBackgroundColour() != -1) {
            // Check other orders with same customer and product
            cc = AppUtils.database.queryRow("" +
                    "SELECT l.colours_id * 100000 + l.sizes_id AS _id " +
                    "FROM orders_header h " +
                    "INNER JOIN orders_line l ON l.orders_header_id = h.id " +
                    "WHERE h.id != ? AND h.customers_id = ? AND l.products_id = ? " +
                    "GROUP BY l.sizes_id, l.colours_id", new Long[]{order.getHeaderId(), order.getCustomerId(), productId});
            if (cc.moveToFirst()) {
                while (!cc.isAfterLast()) {
                    // Keys use the same colour*100000+size formula as positions, so colour 2 with
                    // size 5 looks up 200005; -1 means this grid has no such cell and the pair is
                    // ignored.
                    int index = positions.get(cc.readLong("_id"), -1);
                    if (index != -1) {
                        OrderLineSizesColoursEntry item = lines.get(index);
                        if (item != null) item.setOrdered(true);
                    }

                    cc.moveToNext();
                }
            }

            cc.close();
        }

        return new EntryList(lines);
    }

    /**
     * Any result, null included, is dropped once reset; otherwise it is cached and published only
     * while started, so a stopped loader keeps the data for its next start.
     */
    public void setResult(EntryList data) {
        if (isReset()) {
            return;
        }

        result = data;
        if (isStarted()) {
            super.deliverResult(result);
        }

    }

    @Override
    protected void onStartLoading() {
        // A cached list is shown at once and a reload is still forced if content changed, so the
        // caller can get two deliveries; with nothing cached it only loads.
        if (result != null) setResult(result);
        if (takeContentChanged() || result == null) forceLoad();
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    protected void onReset() {
        onStopLoading();
        // Clearing result makes the next start run a full build.
        result = null;
    }
}
