/*
 * Models one order line: it loads an existing orders_line row or builds a new one from a product
 * selection, and it keeps price, discounts, units, stock and totals consistent as the user edits
 * them. Loading resolves the product, then the rate and then the box, each falling back from the
 * exact size and colour to looser matches. An edit runs a fixed chain: a setter calls applyUnits
 * for the stock check when units change, then recalcFromBoxes, applyDiscounts and recalcTotals,
 * and ends in persist. Pending column values build up in changes until persist writes and clears
 * them. Errors and warnings are kept in numbered slots. Between beginBatch and endBatch, stock
 * writes and saves are held back.
 */
package com.brinerex.sellforge.orders.models;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.Html;
import android.text.TextUtils;
import android.util.SparseBooleanArray;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.brinerex.sellforge.AppGlobal;
import com.brinerex.sellforge.BR;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.database.NamedCursor;
import com.brinerex.sellforge.base.models.RecyclerListBaseObservable;
import com.brinerex.sellforge.maintenance.models.RateEntry;
import com.brinerex.sellforge.utils.AppUtils;
import com.brinerex.sellforge.utils.DecimalPlacesCache;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * OrderLine2 is one row in {@code orders_line}: a product with its size, colour, rate, box, units
 * and the derived price, discount, tax and total values. Pending changes are collected and written
 * back to the row; the owning order is notified through {@link OrderLineListener}.
 */
public class OrderLine2 extends BaseObservable {
    /**
     * Receives line events. Action codes: 0 insert, 1 update, 2 deleted, 3 save deferred while
     * batching, 4 reloading, 5 saved, 6 warning, 7 error, 8 read-only.
     */
    public interface OrderLineListener {
        /**
         * Used with the staged column values for insert (0) and update (1) from persist, and with
         * null for delete, deferral, reload, saved and read-only events.
         */
        void onLineEvent(int action, OrderLine2 line, ContentValues changedItems);

        /**
         * Used for warning (6) and error (7) events; the message is the resolved text of the
         * newest entry in the matching slot map.
         */
        void onLineEvent(int action, OrderLine2 line, String message);
    }

    // Database fields
    private long id = 0;
    /**
     * Stays empty for new lines and is staged as the "code" column when a line is first created.
     */
    private String code = "";
    private long orderHeaderId = 0;
    private long dealerId = 0;
    /**
     * Position of the line within its order; new lines take the highest existing number plus one.
     */
    private int line = 0;

    private long productId = 0;
    private long sizeId = 0;
    private long colourId = 0;
    private String productCode = "";
    private String name = "";
    private String description = "";

    /**
     * Id of the rates_prices row that supplied the price; 0 when no row matched.
     */
    private long ratesPricesId = 0;
    /**
     * Base price from the rate at priceScale; like the other decimals it starts as zero in
     * loadScales, which runs only when an order is given.
     */
    private BigDecimal price;
    /**
     * A zero value means no override, and price is used instead in getEffectivePrice and
     * recalcTotals.
     */
    private BigDecimal priceMod;

    private long boxesUnitsId = 0;
    /**
     * Quantity in units at unitsScale; the box count is always derived from it by dividing by
     * unitsPerBox.
     */
    private BigDecimal units;

    private BigDecimal subtotal;
    private BigDecimal discount1;
    private BigDecimal discount2;
    /**
     * The subtotal after discount1 and then discount2 have been applied in turn.
     */
    private BigDecimal total;

    private long taxesId = 0;

    private BigDecimal weight;
    private BigDecimal bulk;
    private BigDecimal cost;

    /**
     * Read from the "_date_sent" column; this class never stages it back.
     */
    private int dateSent = 0;
    /**
     * When true, isReadOnly and isFieldLocked both report the line as not editable.
     */
    private boolean locked = false;

    // Calculated fields
    private String sizeName = "";
    private String colourName = "";
    private String rateName = "";
    /**
     * Rate id resolved through the rates_prices row, or the one chosen by setRate; it is reset to
     * 0 when no rate row matches.
     */
    private long rateId = 0;
    private String boxName = "";
    /**
     * Box id resolved through the boxes_units row; it is reset to 0 when no box row matches.
     */
    private long boxId = 0;

    private long categoriesId = 0;
    private long subcategoriesId = 0;
    private long collectionsId = 0;
    private long brandsId = 0;
    /**
     * Per-unit weight from the variant row if one exists, else from the product; recalcTotals
     * multiplies it by units.
     */
    private BigDecimal baseWeight;
    /**
     * Per-unit bulk, resolved the same way as baseWeight.
     */
    private BigDecimal baseBulk;
    /**
     * Per-unit cost price, resolved the same way as baseWeight.
     */
    private BigDecimal baseCost;
    /**
     * Units before the last change; updateStockDelta uses the difference from units to adjust
     * stored stock.
     */
    private BigDecimal prevUnits;
    /**
     * This and the prev fields below are baselines for recalcTotals, which stages a total only
     * when it differs from its baseline; outside a batch they move with every recalculation.
     */
    private BigDecimal prevSubtotal;
    private BigDecimal prevTotal;
    private BigDecimal prevWeight;
    private BigDecimal prevBulk;
    private BigDecimal prevCost;
    /**
     * Minimum number of boxes from the boxes_units row; zero disables the minimum check in
     * recalcFromBoxes.
     */
    private BigDecimal minBoxes;
    private BigDecimal minUnits;
    /**
     * Units in one box; zero means the line has no box size, so box counts read as zero and no
     * rounding to whole boxes happens.
     */
    private BigDecimal unitsPerBox;
    /**
     * Tax percentages from the product's taxes row, at taxScale; zero when the product has no tax
     * row.
     */
    private BigDecimal tax1Rate;
    private BigDecimal tax2Rate;
    /**
     * Product status copied from the products row, or 0 when the product is not found.
     */
    private int status = 0;
    private boolean taxIncluded = false;
    /**
     * Tax-inclusion flag of the rate in use before the latest setRate call.
     */
    private boolean prevTaxIncluded = false;
    /**
     * Box the current rate is bound to; when non-zero, setBoxChecked redirects box changes through
     * the rate list.
     */
    private long rateBoxId = 0;

    /**
     * Stock snapshot for the product or variant; applyUnits checks each quantity change against
     * it.
     */
    private BigDecimal stock;
    private BigDecimal stockMin;

    private OrderEntry order = null;
    /**
     * Order header that supplies the dealer, stock mode, tax type and discount settings every
     * calculation reads.
     */
    private OrderHeader2 header = null;

    /**
     * Id of the matching products_sizes_colours row, taken only when the product has size or
     * colour rows.
     */
    private long sizeColourId = 0;
    private boolean hasSizeColour = false;
    /**
     * True while loadLine runs, so that loadProduct, loadRate and loadBox refresh the derived
     * fields but keep the stored ids and prices and stage nothing.
     */
    private boolean loading = false;
    /**
     * Set while a discount rule switches the rate, so the setRate it calls does not start
     * applyDiscounts again.
     */
    private boolean applyingDiscount = false;
    private boolean newRecord = false;
    private boolean rateFromDiscount = false;
    /**
     * Forces recalcTotals to stage every total and lets persist write even when the line is
     * read-only; only resetTotals sets it.
     */
    private boolean forceUpdate = false;

    /**
     * Nesting counter for persist, which calls the listener, and the listener may call back into a
     * setter that persists again.
     */
    private int saveDepth = 0;
    /**
     * Nesting depth of beginBatch calls; any value above zero holds back stock writes and saves.
     */
    private int batchDepth = 0;

    /**
     * Column name to new value for every field changed since the last save; persist writes it and
     * then clears it.
     */
    private ContentValues changes = new ContentValues();
    /**
     * Error slot to string resource; slot 0 is for creating or loading the line and slot 1 for the
     * product. Any entry makes the line read-only.
     */
    private HashMap<Integer, Integer> errors = new HashMap<>();
    /**
     * Warning slot to string resource; slot 0 is for saving and deleting, 3 the rate, 4 the box,
     * 10 stock and 11 discounts.
     */
    private HashMap<Integer, Integer> warnings = new HashMap<>();
    /**
     * Format arguments keyed by the same slot numbers and passed to getString with the message.
     */
    private HashMap<Integer, Object[]> messageArgs = new HashMap<>();
    /**
     * Slots in the order they were raised, so the newest is last. Removing with Integer.valueOf
     * removes the value, not the index.
     */
    private ArrayList<Integer> errorIds = new ArrayList<>();
    private ArrayList<Integer> warningIds = new ArrayList<>();
    private OrderLineListener listener = null;

    /**
     * Decimal places per kind of value for the order's dealer, set once in loadScales before
     * anything is read.
     */
    private int unitsScale = 0;
    private int priceScale = 0;
    private int discountScale = 0;
    private int taxScale = 0;
    private int weightScale = 0;

    /**
     * Keyed by the setField ids: 3 rate, 4 box, 5 price modifier, 6 and 7 the two discounts.
     */
    private SparseBooleanArray lockedFields = new SparseBooleanArray();

    /**
     * Creates a line, either by loading an existing row or by initializing a new line from a
     * product selection.
     *
     * <p>If {@code lineId} is non-zero, the line is loaded from the database. Otherwise the selected
     * product, size, and colour are used to build a new line.
     *
     * <p>Errors are reported through the listener when the parent order is missing, the requested
     * line cannot be loaded, or neither a line nor a product is given.
     */
    private OrderLine2(OrderEntry ent, long lineId, long selectedProductId, long selectedSizeId, long selectedColourId) {
        // Slot 0 is cleared so only the outcome of this construction is reported; the boxed value
        // makes remove drop the entry 0, not index 0.
        errors.remove(0);
        errorIds.remove(Integer.valueOf(0));

        if (ent != null) {
            // Scales must be loaded first, because every loader reads decimals at them and
            // loadProduct subtracts the zero units that loadScales sets.
            loadScales(ent.getDealerId());

            order = ent;
            // The owning order is also the listener, so every insert, save, warning and error
            // event reaches it.
            listener = ent;
            header = ent.getHeader();

            // A line id takes precedence; product, size and colour are only used when no line id
            // is given.
            if (lineId != 0) {
                loadLine(lineId);
            } else if (selectedProductId != 0) {
                initFromSelection(selectedProductId, selectedSizeId, selectedColourId);
            } else {
                errors.put(0, R.string.error_creating_order_line);
                errorIds.add(0);
            }
        } else {
            errors.put(0, R.string.error_loading_order_line);
            errorIds.add(0);
        }

        // The listener is null only when no order was given, so in that case the error stays in
        // the map without an event, and isReadOnly is true either way.
        if (errors.containsKey(0) && listener != null) {
            listener.onLineEvent(7, this, getLastError());
        }
    }

    public OrderLine2(OrderEntry ent, long lineId) {
        // Opens an existing row; product, size and colour are passed as 0 and ignored.
        this(ent, lineId, 0, 0, 0);
    }

    public OrderLine2(OrderEntry ent, long productId, long sizeId, long colourId) {
        // Builds a new line; initFromSelection inserts the row before the constructor returns.
        this(ent, 0, productId, sizeId, colourId);
    }

    /**
     * Deletes this line from the database.
     *
     * <p>If the header takes stock down, stock is incremented back by this line's units. The
     * listener receives the delete event after the row has been removed.
     */
    public void delete() {
        // Slot 0 is cleared so the warning below reflects this delete only.
        warnings.remove(0);
        warningIds.remove(Integer.valueOf(0));

        // deleteById returns the number of rows removed, so 0 means the row was not there.
        if (AppUtils.database.deleteById("orders_line", id) == 0) {
            warnings.put(0, R.string.error_deleting);
            warningIds.add(0);
            listener.onLineEvent(6, this, getLastWarning());
        } else {
            // Stock is given back only when the header takes stock down, which is the case in
            // which updateStockDelta took it out.
            if (header != null && header.isStockDown()) {
                // The line's units are added back to the product; the variant row gets the same
                // amount when size and colour rows exist.
                AppUtils.database.execute("UPDATE products SET stock = stock + ? WHERE id = ?", units.toPlainString(), productId);
                if (hasSizeColour)
                    AppUtils.database.execute("UPDATE products_sizes_colours SET stock = stock + ? WHERE products_id = ? AND sizes_id = ? AND colours_id = ?",
                            units.toPlainString(), productId, sizeId, colourId);
            }

            // The cast picks the ContentValues overload; no values go with a delete.
            listener.onLineEvent(2, this, (ContentValues) null);
        }
    }

    /**
     * Deletes this line and optionally restores the stock reserved by its quantity.
     *
     * <p>The delete event is not sent once the header has been destroyed.
     *
     * @param restock whether to return this line's units to product and variant stock
     */
    public void deleteAndRestock(boolean restock) {
        warnings.remove(0);
        warningIds.remove(Integer.valueOf(0));

        // Same delete-and-warn handling as delete; only the restocking rule differs.
        if (AppUtils.database.deleteById("orders_line", id) == 0) {
            warnings.put(0, R.string.error_deleting);
            warningIds.add(0);
            listener.onLineEvent(6, this, getLastWarning());
        } else {
            // Whether stock goes back is the caller's choice here, not the header's stock-down
            // setting.
            if (restock) {
                // Same product and variant stock increments as in delete.
                AppUtils.database.execute("UPDATE products SET stock = stock + ? WHERE id = ?", units.toPlainString(), productId);
                if (hasSizeColour)
                    AppUtils.database.execute("UPDATE products_sizes_colours SET stock = stock + ? WHERE products_id = ? AND sizes_id = ? AND colours_id = ?",
                            units.toPlainString(), productId, sizeId, colourId);
            }

            // The header is read here without a null check.
            if (!header.isDestroyed())
                listener.onLineEvent(2, this, (ContentValues) null);
        }
    }

    /**
     * Initializes a new line from a selected product, size, and colour.
     *
     * <p>The new row inherits order/dealer identifiers, takes the next line number, loads locked
     * fields, product, the header's rate and box, and persists the initialized values.
     */
    private void initFromSelection(long pId, long sizeId, long colourId) {
        id = 0;
        code = "";
        // Order and dealer come from the header, not from any earlier row.
        orderHeaderId = header.getOrderId();
        dealerId = header.getDealerId();
        line = AppUtils.database.selectInteger("orders_line", "IFNULL(MAX(line), 0)", "orders_header_id", orderHeaderId, Integer.valueOf(0)).intValue() + 1;
        locked = false;

        // Cleared so the insert carries only the columns staged here and by the loaders below.
        changes.clear();
        changes.put("code", code);
        changes.put("orders_header_id", orderHeaderId);
        changes.put("dealers_id", dealerId);
        changes.put("line", line);

        // Field locks are read before the loaders, although the loaders themselves do not check
        // them.
        loadLockedFields(header.getDealerId());
        loadProduct(pId, sizeId, colourId);
        // loadRate queries by the product, size and colour that loadProduct has just set, so this
        // order is required. If the rate is bound to a box, loadRate loads that box first.
        loadRate(header.getRateId());
        // The header's box is loaded last, so it replaces any box that loadRate loaded.
        loadBox(header.getBoxId2());
        // A new line starts with no change in tax inclusion.
        prevTaxIncluded = taxIncluded;
        // With id still 0, persist inserts the row and reports action 0.
        persist();
    }

    /**
     * Loads an existing line from the database and binds it to the in-memory model.
     *
     * <p>Stored values are read with the decimal scales loaded for the owning dealer. A header with
     * status 2 forces the line into locked state. Locked fields, product, rate and box are then
     * loaded again without overwriting the stored values.
     */
    private void loadLine(long lineId) {
        errors.remove(0);
        errorIds.remove(Integer.valueOf(0));

        // The cursor is left open on success and closed once every column has been read.
        NamedCursor c = AppUtils.database.queryRowById("orders_line", lineId);
        if (!c.moveToFirst()) {
            c.close();
            errors.put(0, R.string.order_line_not_found);
            errorIds.add(0);
        }

        // The listener is already set by the constructor before this runs; reload relies on it
        // too.
        if (errors.containsKey(0)) {
            listener.onLineEvent(7, this, getLastError());
            return;
        }

        // From here until the end, the loaders keep the stored values instead of staging new ones.
        loading = true;

        id = lineId;
        code = c.readString("code");
        orderHeaderId = c.readLong("orders_header_id");
        dealerId = c.readLong("dealers_id");
        line = c.readInt("line");

        productId = c.readLong("products_id");
        sizeId = c.readLong("sizes_id");
        colourId = c.readLong("colours_id");
        productCode = c.readString("product_code");
        name = c.readString("name");
        description = c.readString("description");

        ratesPricesId = c.readLong("rates_prices_id");
        // Each decimal is read at the scale of its kind, e.g. with priceScale 2 a stored 12.5
        // becomes 12.50.
        price = c.readDecimal("price", priceScale);
        priceMod = c.readDecimal("pricemod", priceScale);

        boxesUnitsId = c.readLong("boxes_units_id");
        units = c.readDecimal("units", unitsScale);

        subtotal = c.readDecimal("subtotal", priceScale);
        discount1 = c.readDecimal("discount1", discountScale);
        discount2 = c.readDecimal("discount2", discountScale);
        total = c.readDecimal("total", priceScale);

        taxesId = c.readLong("taxes_id");

        weight = c.readDecimal("weight", weightScale);
        bulk = c.readDecimal("bulk", weightScale);
        cost = c.readDecimal("cost", weightScale);

        dateSent = c.readInt("_date_sent");
        locked = c.readBoolean("locked");
        // A null header leaves the stored flag alone.
        if (header != null) locked = locked || (header.getStatus() == 2);

        // The row stores only rates_prices and boxes_units ids, so the rate and box ids come from
        // those rows, with 0 when the row is missing.
        rateId = AppUtils.database.selectLong("rates_prices", "rates_id", "id", ratesPricesId, 0L);
        boxId = AppUtils.database.selectLong("boxes_units", "boxes_id", "id", boxesUnitsId, 0L);

        // The stored values become the baseline, so the first recalculation stages only fields
        // that really change.
        prevUnits = units;
        prevSubtotal = subtotal;
        prevTotal = total;
        prevWeight = weight;
        prevBulk = bulk;
        prevCost = cost;

        // Closed before the loaders below run their own queries.
        c.close();

        // Names, tax rates, minimums and stock are derived again from current catalogue data,
        // while ids and prices stay as stored because loading is true.
        loadLockedFields(dealerId);
        loadProduct(productId, sizeId, colourId);
        loadRate(rateId);
        loadBox(boxId);

        // No tax change is reported right after a load.
        prevTaxIncluded = taxIncluded;

        // Anything the loaders staged is dropped, so a freshly loaded line has no pending changes.
        changes.clear();
        loading = false;
    }

    /**
     * Loads the dealer's decimal scales and resets all numeric fields to zero at those scales.
     */
    private void loadScales(long dealerId) {
        DecimalPlacesCache decimals = AppUtils.decimals;
        // The second argument chooses the kind of value; the field each result goes to shows which
        // one.
        unitsScale = decimals.getDealerDecimals(dealerId, 2);
        priceScale = decimals.getDealerDecimals(dealerId, 1);
        discountScale = decimals.getDealerDecimals(dealerId, 3);
        taxScale = decimals.getDealerDecimals(dealerId, 4);
        weightScale = decimals.getDealerDecimals(dealerId, 5);

        // Zero at the proper scale keeps compareTo and toPlainString consistent; with scale 2 a
        // zero prints as "0.00".
        price = BigDecimal.ZERO.setScale(priceScale, BigDecimal.ROUND_HALF_UP);
        priceMod = BigDecimal.ZERO.setScale(priceScale, BigDecimal.ROUND_HALF_UP);
        units = BigDecimal.ZERO.setScale(unitsScale, BigDecimal.ROUND_HALF_UP);
        subtotal = BigDecimal.ZERO.setScale(priceScale, BigDecimal.ROUND_HALF_UP);
        discount1 = BigDecimal.ZERO.setScale(discountScale, BigDecimal.ROUND_HALF_UP);
        discount2 = BigDecimal.ZERO.setScale(discountScale, BigDecimal.ROUND_HALF_UP);
        total = BigDecimal.ZERO.setScale(priceScale, BigDecimal.ROUND_HALF_UP);

        weight = BigDecimal.ZERO.setScale(weightScale, BigDecimal.ROUND_HALF_UP);
        bulk = BigDecimal.ZERO.setScale(weightScale, BigDecimal.ROUND_HALF_UP);
        cost = BigDecimal.ZERO.setScale(priceScale, BigDecimal.ROUND_HALF_UP);

        minBoxes = BigDecimal.ZERO.setScale(unitsScale, BigDecimal.ROUND_HALF_UP);
        minUnits = BigDecimal.ZERO.setScale(unitsScale, BigDecimal.ROUND_HALF_UP);
        unitsPerBox = BigDecimal.ZERO.setScale(unitsScale, BigDecimal.ROUND_HALF_UP);

        baseWeight = BigDecimal.ZERO.setScale(weightScale, BigDecimal.ROUND_HALF_UP);
        baseBulk = BigDecimal.ZERO.setScale(weightScale, BigDecimal.ROUND_HALF_UP);
        baseCost = BigDecimal.ZERO.setScale(priceScale, BigDecimal.ROUND_HALF_UP);

        prevUnits = BigDecimal.ZERO.setScale(unitsScale, BigDecimal.ROUND_HALF_UP);
        prevSubtotal = BigDecimal.ZERO.setScale(priceScale, BigDecimal.ROUND_HALF_UP);
        prevTotal = BigDecimal.ZERO.setScale(priceScale, BigDecimal.ROUND_HALF_UP);
        prevWeight = BigDecimal.ZERO.setScale(weightScale, BigDecimal.ROUND_HALF_UP);
        prevBulk = BigDecimal.ZERO.setScale(weightScale, BigDecimal.ROUND_HALF_UP);
        prevCost = BigDecimal.ZERO.setScale(priceScale, BigDecimal.ROUND_HALF_UP);
        tax1Rate = BigDecimal.ZERO.setScale(taxScale, BigDecimal.ROUND_HALF_UP);
        tax2Rate = BigDecimal.ZERO.setScale(taxScale, BigDecimal.ROUND_HALF_UP);

        stock = BigDecimal.ZERO.setScale(unitsScale, BigDecimal.ROUND_HALF_UP);
        stockMin = BigDecimal.ZERO.setScale(unitsScale, BigDecimal.ROUND_HALF_UP);
    }

    /**
     * Loads locked-field parameters that disable specific editable properties.
     *
     * <p>The lookup tries user and dealer, user only, dealer only, and finally neither; the first
     * non-empty set is used. Filters mapped to rate, box, price modifier and discount fields are
     * cached as a sparse boolean collection.
     */
    private void loadLockedFields(long dealerId) {
        // quotes are doubled so the codes stay literal inside the SQL
        String code = String.valueOf(AppUtils.database.selectString("dealers", "code", "id", dealerId, "")).replace("'", "''");
        // Single quotes in the user and dealer codes are doubled, as for the dealer code, because
        // both are pasted into the queries.
        String userCode = String.valueOf(AppUtils.session.user).replace("'", "''");
        // The four queries go from most to least specific. Only rows whose filter starts with "l."
        // or "h." are fetched, and only the "l." filters below are mapped.
        String[] sql =
                {
                        "SELECT * FROM catalogue_parameters WHERE user_code = '" + userCode + "' AND dealer_code = '" + code + "' AND name = 'LOCKFIELDS' AND (SUBSTR(filter, 1, 2) = 'l.' OR SUBSTR(filter, 1, 2) = 'h.')",
                        "SELECT * FROM catalogue_parameters WHERE user_code = '" + userCode + "' AND dealer_code = '' AND name = 'LOCKFIELDS' AND (SUBSTR(filter, 1, 2) = 'l.' OR SUBSTR(filter, 1, 2) = 'h.')",
                        "SELECT * FROM catalogue_parameters WHERE user_code = '' AND dealer_code = '" + code + "' AND name = 'LOCKFIELDS' AND (SUBSTR(filter, 1, 2) = 'l.' OR SUBSTR(filter, 1, 2) = 'h.')",
                        "SELECT * FROM catalogue_parameters WHERE user_code = '' AND dealer_code = '' AND name = 'LOCKFIELDS' AND (SUBSTR(filter, 1, 2) = 'l.' OR SUBSTR(filter, 1, 2) = 'h.')"
                };

        Cursor c = null;
        for (String s : sql) {
            // The first query that returns rows ends the search; empty cursors are closed before
            // the next attempt.
            if ((c = AppUtils.database.rawQuery(s)) == null || c.getCount() == 0) {
                if (c != null) c.close();
            } else {
                break;
            }
        }

        if (c != null) {
            // rawQuery leaves a non-empty cursor on its first row.
            while (!c.isAfterLast()) {
                String filter = c.getString(c.getColumnIndex("filter"));

                // Each known filter marks a setField id as locked; any other filter is ignored.
                switch (filter) {
                    case "l.rates_id":
                        lockedFields.put(3, true);
                        break;

                    case "l.boxes_id":
                        lockedFields.put(4, true);
                        break;

                    case "l.pricemod":
                        lockedFields.put(5, true);
                        break;

                    case "l.discount1":
                        lockedFields.put(6, true);
                        break;

                    case "l.discount2":
                        lockedFields.put(7, true);
                        break;

                    default:
                        break;
                }

                // The cursor moves forward until isAfterLast ends the loop.
                c.moveToNext();
            }

            c.close();
        }
    }

    /**
     * Resolves the selected product, size, and colour and copies display/default data onto the line.
     *
     * <p>The query joins the selected size, colour, tax, and optional product-size-colour stock row
     * in one read. The method also detects whether the product has size/colour stock rows, reduces
     * the stock snapshot by the line units when configured, and emits an error if the product cannot
     * be found.
     */
    private void loadProduct(long selProductId, long selSizeId, long selColourId) {
        // Locals shadow the fields, so nothing is written to the line until the assignment block
        // near the end.
        String code = "";
        String name = "";
        String sizeName = "";
        String colourName = "";
        Long foundProductId = null;
        long taxesId = 0;
        long categoriesId = 0;
        long subcategoriesId = 0;
        long collectionsId = 0;
        long brandId = 0;
        int status = 0;
        BigDecimal weight = BigDecimal.ZERO.setScale(weightScale, BigDecimal.ROUND_HALF_UP);
        BigDecimal bulk = BigDecimal.ZERO.setScale(weightScale, BigDecimal.ROUND_HALF_UP);
        BigDecimal cost = BigDecimal.ZERO.setScale(priceScale, BigDecimal.ROUND_HALF_UP);
        BigDecimal tax1Rate = BigDecimal.ZERO.setScale(taxScale, BigDecimal.ROUND_HALF_UP);
        BigDecimal tax2Rate = BigDecimal.ZERO.setScale(taxScale, BigDecimal.ROUND_HALF_UP);
        BigDecimal stock = BigDecimal.ZERO.setScale(unitsScale, BigDecimal.ROUND_HALF_UP);
        BigDecimal stockMin = BigDecimal.ZERO.setScale(unitsScale, BigDecimal.ROUND_HALF_UP);
        long sizeColourId = 0;
        boolean hasSizeColour = false;

        // Sizes and colours are joined by the selected ids alone, so their names resolve even
        // without a variant row. IFNULL prefers the variant row's weight, bulk, cost and stock
        // over the product's. The parameters follow the placeholders: size, colour, size, colour,
        // product.
        Cursor c = AppUtils.database.query("SELECT p.code, p.name, p.categories_id, p.subcategories_id, p.collections_id, p.brands_id, IFNULL(stk.weight, p.weight) AS weight, " +
                "IFNULL(stk.bulk, p.bulk) AS bulk, IFNULL(stk.cost_price, p.cost_price) AS cost, p.status, " +
                "IFNULL(t.id, 0) AS taxes_id, IFNULL(t.tax1, 0) AS tax1, IFNULL(t.tax2, 0) AS tax2, " +
                "IFNULL(stk.stock, p.stock) AS stock, IFNULL(stk.stockmin, p.stockmin) AS stockmin, " +
                "s.name AS sizeName, c.name AS colourName, stk.id AS sizeColourId " +
                "FROM products p " +
                "LEFT JOIN sizes s ON s.id = ? " +
                "LEFT JOIN colours c ON c.id = ? " +
                "LEFT JOIN taxes t ON t.id = p.taxes_id " +
                "LEFT JOIN products_sizes_colours stk ON stk.products_id = p.id AND stk.sizes_id = ? AND stk.colours_id = ? " +
                "WHERE p.id = ?", new Long[]{selSizeId, selColourId, selSizeId, selColourId, selProductId});

        if (c != null) {
            if (c.moveToFirst()) {
                // A row exists, so the product is known to exist even if other columns are null.
                foundProductId = selProductId;
                code = c.getString(c.getColumnIndex("code"));
                name = c.getString(c.getColumnIndex("name"));
                taxesId = c.getLong(c.getColumnIndex("taxes_id"));
                categoriesId = c.getLong(c.getColumnIndex("categories_id"));
                subcategoriesId = c.getLong(c.getColumnIndex("subcategories_id"));
                collectionsId = c.getLong(c.getColumnIndex("collections_id"));
                brandId = c.getLong(c.getColumnIndex("brands_id"));
                status = c.getInt(c.getColumnIndex("status"));
                // Doubles from the cursor are turned into decimals at the scale of their kind.
                weight = AppUtils.toBigDecimal(c.getDouble(c.getColumnIndex("weight")), weightScale);
                bulk = AppUtils.toBigDecimal(c.getDouble(c.getColumnIndex("bulk")), weightScale);
                cost = AppUtils.toBigDecimal(c.getDouble(c.getColumnIndex("cost")), weightScale);
                tax1Rate = AppUtils.toBigDecimal(c.getDouble(c.getColumnIndex("tax1")), taxScale);
                tax2Rate = AppUtils.toBigDecimal(c.getDouble(c.getColumnIndex("tax2")), taxScale);
                stock = AppUtils.toBigDecimal(c.getDouble(c.getColumnIndex("stock")), unitsScale);
                stockMin = AppUtils.toBigDecimal(c.getDouble(c.getColumnIndex("stockmin")), unitsScale);
                sizeName = c.getString(c.getColumnIndex("sizeName"));
                colourName = c.getString(c.getColumnIndex("colourName"));

                // The product counts as having variants when any row has a non-zero size or
                // colour.
                Cursor pc = AppUtils.database.query("SELECT COUNT(*) FROM products_sizes_colours WHERE products_id = ? AND (sizes_id != 0 OR colours_id != 0)", new Long[]{selProductId});
                if (pc != null) {
                    hasSizeColour = pc.getInt(0) > 0;

                    pc.close();
                }

                // The variant row id is only meaningful when variants exist.
                if (hasSizeColour)
                    sizeColourId = c.getLong(c.getColumnIndex("sizeColourId"));
            } else {
                // With no product row, the size and colour selection is also cleared, so the line
                // ends up with 0 for all three.
                name = "";
                code = "";
                foundProductId = null;
                taxesId = 0;
                categoriesId = 0;
                subcategoriesId = 0;
                collectionsId = 0;
                brandId = 0;
                status = 0;
                selSizeId = 0;
                selColourId = 0;
            }

            c.close();
        } else {
            // A null cursor is reported as a read error and the selection is cleared.
            errors.put(1, R.string.error_reading_db);
            errorIds.add(1);
            selSizeId = 0;
            selColourId = 0;
        }

        errors.remove(1);
        errors.remove(2);
        errorIds.remove(Integer.valueOf(1));
        errorIds.remove(Integer.valueOf(2));

        // When no product row was read, the product id becomes 0, the tax id is cleared and slot 1
        // gets an error unless one is already there.
        if (foundProductId == null) {
            foundProductId = (long) 0;
            if (!errors.containsKey(1)) {
                errors.put(1, R.string.error_product_not_found);
                errorIds.add(1);
            }

            taxesId = 0;
        }

        // Identity columns are staged only for a new or changed selection; while loading, the
        // stored ones stay.
        if (!loading) {
            productId = foundProductId;
            this.sizeId = selSizeId;
            this.colourId = selColourId;
            productCode = code;
            this.name = name;
            this.taxesId = taxesId;
            changes.put("products_id", productId);
            changes.put("sizes_id", this.sizeId);
            changes.put("colours_id", colourId);
            changes.put("product_code", productCode);
            changes.put("name", this.name);
            changes.put("taxes_id", this.taxesId);
        }

        // Display and catalogue data are refreshed even while loading, since the row does not
        // store them.
        this.sizeName = sizeName;
        this.colourName = colourName;
        this.categoriesId = categoriesId;
        this.subcategoriesId = subcategoriesId;
        this.collectionsId = collectionsId;
        this.brandsId = brandId;
        this.status = status;
        baseWeight = weight;
        baseBulk = bulk;
        baseCost = cost;
        this.tax1Rate = tax1Rate;
        this.tax2Rate = tax2Rate;
        // With stockMinusUnits set, the snapshot excludes this line's own quantity; e.g. stock 50
        // and units 12 give 38. For a new line units are still 0.
        this.stock = AppUtils.settings.stockMinusUnits ? AppUtils.subtract(stock, units) : stock;
        this.stockMin = stockMin;
        this.sizeColourId = sizeColourId;
        this.hasSizeColour = hasSizeColour;

        // The error event goes out after all fields are assigned, so the listener sees a
        // consistent line.
        if (errors.containsKey(1))
            listener.onLineEvent(7, this, getLastError());
    }

    /**
     * Loads rate pricing for the current product, size, and colour.
     *
     * <p>Rate lookup starts with the exact product variant and falls back to rows without colour,
     * without size, and without both. Failures are reported as warnings. When the rate points to a
     * box, that box is loaded.
     */
    private void loadRate(long rateId) {
        // Defaults used when no rate row is found: zero minimum units and zero price.
        BigDecimal newUnits = BigDecimal.ZERO.setScale(unitsScale, BigDecimal.ROUND_HALF_UP);
        BigDecimal newPrice = BigDecimal.ZERO.setScale(priceScale, BigDecimal.ROUND_HALF_UP);
        Long foundRatePriceId = null;
        long boxId = 0;
        String rateName = "";
        boolean taxIncluded = false;

        // Slot 3 is cleared so only this lookup's result is reported.
        warnings.remove(3);
        warningIds.remove(Integer.valueOf(3));

        Cursor c;
        // A rate id of 0 or less skips the queries with a not-found warning.
        if (rateId > 0) {
            // For product 7, size 3, colour 5 and rate 2 the attempts are (3,5), (3,0), (0,5) and
            // (0,0); each later query runs only if the previous one returned no rows.
            c = AppUtils.database.query("SELECT rp.id, rp.price, rp.minunits, r.boxes_id, r.name, r.is_taxincluded FROM rates_prices rp LEFT JOIN rates r ON rp.rates_id = r.id WHERE rp.products_id = ? AND rp.sizes_id = ? AND rp.colours_id = ? AND rp.rates_id = ?",
                    new Long[]{productId, sizeId, colourId, rateId});
            if (c.getCount() == 0) {
                c.close();
                c = AppUtils.database.query("SELECT rp.id, rp.price, rp.minunits, r.boxes_id, r.name, r.is_taxincluded FROM rates_prices rp LEFT JOIN rates r ON rp.rates_id = r.id WHERE rp.products_id = ? AND rp.sizes_id = ? AND rp.colours_id = ? AND rp.rates_id = ?",
                        new Long[]{productId, sizeId, 0L, rateId});
            }
            if (c.getCount() == 0) {
                c.close();
                c = AppUtils.database.query("SELECT rp.id, rp.price, rp.minunits, r.boxes_id, r.name, r.is_taxincluded FROM rates_prices rp LEFT JOIN rates r ON rp.rates_id = r.id WHERE rp.products_id = ? AND rp.sizes_id = ? AND rp.colours_id = ? AND rp.rates_id = ?",
                        new Long[]{productId, 0L, colourId, rateId});
            }
            if (c.getCount() == 0) {
                c.close();
                c = AppUtils.database.query("SELECT rp.id, rp.price, rp.minunits, r.boxes_id, r.name, r.is_taxincluded FROM rates_prices rp LEFT JOIN rates r ON rp.rates_id = r.id WHERE rp.products_id = ? AND rp.sizes_id = ? AND rp.colours_id = ? AND rp.rates_id = ?",
                        new Long[]{productId, 0L, 0L, rateId});
            }
        } else {
            warnings.put(3, R.string.error_rate_not_found);
            warningIds.add(3);
            c = null;
        }

        if (c != null) {
            // Only the first matching row is used.
            if (c.moveToFirst()) {
                foundRatePriceId = c.getLong(c.getColumnIndex("id"));
                newPrice = AppUtils.toBigDecimal(c.getDouble(c.getColumnIndex("price")), priceScale);
                boxId = c.getLong(c.getColumnIndex("boxes_id"));
                newUnits = AppUtils.toBigDecimal(c.getDouble(c.getColumnIndex("minunits")), unitsScale);
                rateName = c.getString(c.getColumnIndex("name"));
                taxIncluded = (c.getInt(c.getColumnIndex("is_taxincluded")) == 1);
            } else {
                // No row at any level clears the rate id.
                rateId = 0;
            }

            c.close();
        } else {
            // A null cursor only happens on the not-found path, which already set slot 3, so that
            // warning is kept.
            if (!warnings.containsKey(3)) {
                warnings.put(3, R.string.error_reading_db);
                warningIds.add(3);
            }
            rateId = 0;
        }

        // No price row leaves the price at zero and warns, unless a more specific warning is
        // already in slot 3.
        if (foundRatePriceId == null) {
            if (!warnings.containsKey(3)) {
                warnings.put(3, R.string.error_get_rate_price);
                warningIds.add(3);
            }

            foundRatePriceId = (long) 0;
        }

        // Price and price row are staged only outside loading, so an existing line keeps the price
        // it was saved with.
        if (!loading) {
            ratesPricesId = foundRatePriceId;
            price = newPrice;
            changes.put("rates_prices_id", ratesPricesId);
            changes.put("price", price.toPlainString());
            // An override equal to the new base price changes nothing, so it is cleared; e.g.
            // priceMod 9.50 and new price 9.50 give priceMod 0.
            if (price.compareTo(priceMod) == 0) {
                priceMod = BigDecimal.ZERO.setScale(priceScale, BigDecimal.ROUND_HALF_UP);
                changes.put("pricemod", priceMod.toPlainString());
            }
        }

        // Rate name, minimum units and tax flag are refreshed even while loading, since the row
        // does not store them.
        this.rateId = rateId;
        minUnits = newUnits;
        this.rateName = rateName;
        this.taxIncluded = taxIncluded;
        // Zero when the rate is not bound to a box, which lets setBoxChecked change boxes freely.
        rateBoxId = boxId;

        // A rate bound to a box brings that box along.
        if (boxId != 0)
            loadBox(boxId);

        // The warning is sent after the rate fields are set.
        if (warnings.containsKey(3))
            listener.onLineEvent(6, this, getLastWarning());
    }

    /**
     * Loads box-unit data for the selected box.
     *
     * <p>The lookup starts with the exact product variant and falls back to rows matching only the
     * size, only the colour, and finally only the product. It sets units per box and minimum boxes.
     * Missing box-unit rows are treated as warnings.
     */
    private void loadBox(long boxId) {
        Long foundBoxUnitId = null;
        // Defaults used when no box row is found: zero minimum boxes and zero units per box.
        BigDecimal newMinBoxes = BigDecimal.ZERO.setScale(unitsScale, BigDecimal.ROUND_HALF_UP);
        BigDecimal newUnitsPerBox = BigDecimal.ZERO.setScale(unitsScale, BigDecimal.ROUND_HALF_UP);
        String boxName = "";

        // Slot 4 is cleared so only this lookup's result is reported.
        warnings.remove(4);
        warningIds.remove(Integer.valueOf(4));

        Cursor c;
        if (boxId > 0) {
            // For product 7, size 3, colour 5 and box 4 the attempts are size and colour, size
            // only, colour only, and finally product only. The later queries leave out the dropped
            // column instead of matching 0, so any row for that product and box can match.
            c = AppUtils.database.query("SELECT bu.id, bu.units, bu.minboxes, b.name FROM boxes_units bu LEFT JOIN boxes b ON bu.boxes_id = b.id WHERE bu.products_id = ? AND bu.sizes_id = ? AND bu.colours_id = ? AND bu.boxes_id = ?",
                    new Long[]{productId, sizeId, colourId, boxId});
            if (c.getCount() == 0) {
                c.close();
                c = AppUtils.database.query("SELECT bu.id, bu.units, bu.minboxes, b.name FROM boxes_units bu LEFT JOIN boxes b ON bu.boxes_id = b.id WHERE bu.products_id = ? AND bu.sizes_id = ? AND bu.boxes_id = ?",
                        new Long[]{productId, sizeId, boxId});
            }
            if (c.getCount() == 0) {
                c.close();
                c = AppUtils.database.query("SELECT bu.id, bu.units, bu.minboxes, b.name FROM boxes_units bu LEFT JOIN boxes b ON bu.boxes_id = b.id WHERE bu.products_id = ? AND bu.colours_id = ? AND bu.boxes_id = ?",
                        new Long[]{productId, colourId, boxId});
            }
            if (c.getCount() == 0) {
                c.close();
                c = AppUtils.database.query("SELECT bu.id, bu.units, bu.minboxes, b.name FROM boxes_units bu LEFT JOIN boxes b ON bu.boxes_id = b.id WHERE bu.products_id = ? AND bu.boxes_id = ?",
                        new Long[]{productId, boxId});
            }
        } else {
            warnings.put(4, R.string.error_box_not_found);
            warningIds.add(4);
            c = null;
        }

        if (c != null) {
            // Only the first matching row is used; its units give units per box and minboxes gives
            // the minimum box count.
            if (c.moveToFirst()) {
                foundBoxUnitId = c.getLong(c.getColumnIndex("id"));
                newMinBoxes = AppUtils.toBigDecimal(c.getDouble(c.getColumnIndex("minboxes")), unitsScale);
                newUnitsPerBox = AppUtils.toBigDecimal(c.getDouble(c.getColumnIndex("units")), unitsScale);
                boxName = c.getString(c.getColumnIndex("name"));
            } else {
                // No row at any level clears the box id.
                boxId = 0;
            }

            c.close();
        } else {
            // A null cursor only happens on the not-found path, which already set slot 4, so that
            // warning is kept.
            if (!warnings.containsKey(4)) {
                warnings.put(4, R.string.error_reading_db);
                warningIds.add(4);
            }
            boxId = 0;
        }

        // No box row leaves units per box and minimum boxes at zero and warns, unless slot 4
        // already has a warning.
        if (foundBoxUnitId == null) {
            foundBoxUnitId = (long) 0;
            if (!warnings.containsKey(4)) {
                warnings.put(4, R.string.error_get_box_units);
                warningIds.add(4);
            }
        }

        // The boxes_units id is staged only outside loading.
        if (!loading) {
            boxesUnitsId = foundBoxUnitId;
            changes.put("boxes_units_id", boxesUnitsId);
        }

        // Box id, minimum and units per box are refreshed even while loading.
        this.boxId = boxId;
        minBoxes = newMinBoxes;
        this.unitsPerBox = newUnitsPerBox;
        this.boxName = boxName;

        if (warnings.containsKey(4))
            listener.onLineEvent(6, this, getLastWarning());
    }

    /**
     * Updates the editable description text.
     *
     * <p>No change occurs when the value is identical or when the line is read-only. Valid changes
     * are staged and persisted immediately.
     */
    public void setDescription(String description) {
        // compareTo needs a non-null value; setField passes emptyIfNull to ensure this.
        if (this.description.compareTo(description) == 0 || isReadOnly())
            return;

        this.description = description;
        changes.put("description", description);
        // Description does not affect totals, so it is saved directly without recalculating.
        persist();
    }

    /**
     * Switches the selected rate and recalculates all rate-dependent fields.
     *
     * <p>The previous tax-inclusion flag is captured before loading the replacement rate. Box units
     * are realigned, discounts are reapplied, and totals are regenerated in that order.
     */
    public void setRate(long newRateId) {
        // Choosing the current rate again does nothing, so no price reset or discount lookup takes
        // place.
        if (rateId == newRateId || isReadOnly())
            return;

        // Taken before loadRate overwrites taxIncluded, so listeners can compare the two with
        // isPrevTaxIncluded.
        prevTaxIncluded = taxIncluded;
        loadRate(newRateId);
        // The new rate may change minimum boxes or units per box, so the quantity is realigned
        // first; the discounts that follow depend on rate and units.
        recalcFromBoxes();
        applyDiscounts(false);
        // The final recalculation stages the new totals and saves.
        recalcTotals();
    }

    /**
     * Sets a manual price modifier override and recalculates totals.
     */
    public void setPriceMod(BigDecimal priceMod) {
        // The same value does nothing.
        if (this.priceMod.compareTo(priceMod) == 0 || isReadOnly())
            return;

        if (this.priceMod.compareTo(price) == 0)
            this.priceMod = BigDecimal.ZERO.setScale(priceScale, BigDecimal.ROUND_HALF_UP);

        this.priceMod = priceMod;
        changes.put("pricemod", priceMod.toPlainString());

        // Only the totals depend on the price override.
        recalcTotals();
    }

    /** Changes the line box using normal checked behavior. */
    public void setBox(long boxId) {
        setBoxChecked(boxId, false);
    }

    /**
     * Changes the line box and optionally skips the rate check.
     *
     * <p>When the rate requires a box, a rate using the requested box is selected instead if one
     * exists; otherwise the rate's box is kept with a warning. After the change, units are realigned,
     * stock is updated, and totals are refreshed.
     */
    public void setBoxChecked(long boxId, boolean boxChecked) {
        if (this.boxId == boxId || isReadOnly())
            return;

        // When the current rate is bound to a box and the caller has not already checked, a box
        // change must come from a rate that uses that box.
        if (!boxChecked && rateBoxId > 0) {
            // The first rate in the order's rate list whose box matches is taken. Switching to it
            // brings its box through loadRate, and setRate recalculates, so nothing else is needed
            // here.
            for (RecyclerListBaseObservable item : order.getRateList().getItems()) {
                if (((RateEntry) item).getBoxId() == boxId) {
                    setRate(item.getId());
                    return;
                }
            }

            // No such rate exists, so the rate's own box is kept and a warning goes to slot 4.
            boxId = rateBoxId;
            warnings.put(4, R.string.locked_by_rate);
            warningIds.add(4);
            listener.onLineEvent(6, this, getLastWarning());
        }

        // Units are realigned to the new box size before the totals are recalculated.
        loadBox(boxId);
        recalcFromBoxes();
        recalcTotals();
    }

    /**
     * Sets quantity from a box count.
     *
     * <p>The unit value is calculated as {@code units per box * boxes}; validation is delegated to
     * {@link #setUnits(BigDecimal)}.
     */
    public void setBoxes(BigDecimal boxes) {
        // getBoxes reads 0 when there is no box size, so asking for 0 boxes then does nothing.
        if (getBoxes().compareTo(boxes) == 0 || isReadOnly())
            return;

        // For example, 12 units per box and 3 boxes give 36 units. With no box size any box count
        // gives 0 units.
        setUnits(AppUtils.multiply(unitsPerBox, boxes));
    }

    /**
     * Sets the line quantity after applying stock constraints.
     *
     * <p>Negative quantities are rejected unless the header allows them. If the stock check fails
     * with a stock warning, partial boxes may fill the line up to the available stock, otherwise the
     * previous quantity is restored. Successful changes trigger box realignment, stock update, and
     * total recalculation.
     */
    public void setUnits(BigDecimal units) {
        // The same quantity does nothing, which also ends the recursive calls from recalcFromBoxes
        // once the quantity is aligned.
        if (this.units.compareTo(units) == 0 || isReadOnly())
            return;

        // Negative quantities are only allowed when the header permits backorders.
        if (!header.isAllowBackorder()) {
            if (BigDecimal.ZERO.compareTo(units) > 0)
                return;
        }

        BigDecimal currentUnits = this.units;
        // applyUnits gets the change, not the new value; e.g. going from 10 to 16 units checks a
        // delta of 6.
        if (applyUnits(AppUtils.subtract(units, currentUnits))) {
            // Inside a batch the baseline from beginBatch is kept, so endBatch adjusts stock by
            // the whole batch's change.
            if (batchDepth == 0) prevUnits = this.units;

            this.units = units;
            changes.put("units", units.toPlainString());

            // Stock is written before recalcFromBoxes can move the quantity again; the recursive
            // setUnits then writes its own difference.
            updateStockDelta();
            recalcFromBoxes();
            recalcTotals();
        } else if (warnings.get(10) != null) {
            if (header.isAllowPartialBoxes()) {
                // With partial boxes allowed, the line is filled up to what stock allows. At this
                // point applyUnits has restored the snapshot.
                switch (header.getUseStocks()) {
                    case 2:
                        // For example, current 10 units, stock 8 and minimum 3 give setUnits(15).
                        // The slot 10 message is replaced even when nothing could be added.
                        if (stock.compareTo(stockMin) > 0)
                            setUnits(currentUnits.add(stock.subtract(stockMin)));
                        warnings.put(10, R.string.stockmin_changed);
                        break;

                    case 4:
                        // Without a minimum, all remaining stock is added; e.g. current 10 and
                        // stock 8 give setUnits(18).
                        if (stock.compareTo(BigDecimal.ZERO) > 0)
                            setUnits(currentUnits.add(stock));
                        warnings.put(10, R.string.stock_changed);
                        break;

                    default:
                        break;
                }
            } else {
                // The previous quantity is restored and staged, and the line is realigned and
                // saved with it.
                this.units = currentUnits;
                changes.put("units", currentUnits.toPlainString());
                recalcFromBoxes();
                recalcTotals();
            }
        }
    }

    /** Replaces the first percentage discount and recalculates totals if changed. */
    public void setDiscount1(BigDecimal discount) {
        if (discount1.compareTo(discount) == 0 || isReadOnly())
            return;

        // The discount is stored and staged directly; whether any discount rule applies is not
        // checked here.
        discount1 = discount;
        changes.put("discount1", discount.toPlainString());

        // Only the totals depend on the discounts.
        recalcTotals();
    }

    /** Replaces the second percentage discount and recalculates totals if changed. */
    public void setDiscount2(BigDecimal discount) {
        if (discount2.compareTo(discount) == 0 || isReadOnly())
            return;

        discount2 = discount;
        changes.put("discount2", discount.toPlainString());

        recalcTotals();
    }

    /**
     * Applies a UI field edit by logical field id.
     *
     * <p>Numeric values are parsed with the appropriate scale before delegating to the specialized
     * setter.
     */
    public void setField(int field, Object value) {
        // The field ids are the same ones used by getDisplayValue and lockedFields.
        switch (field) {
            case 22:
                // The cast expects a String; null becomes an empty string.
                setDescription(AppUtils.emptyIfNull((String) value));
                break;

            case 5:
                // Numeric values are converted through their text form at the scale of their kind.
                setPriceMod(AppUtils.toBigDecimal(String.valueOf(value), priceScale));
                break;

            case 3:
                // The unboxing cast needs a Long; an Integer would throw here.
                setRate((long) value);
                break;

            case 4:
                setBoxChecked((long) value, false);
                break;

            case 8:
                setBoxes(AppUtils.toBigDecimal(String.valueOf(value), unitsScale));
                break;

            case 9:
                setUnits(AppUtils.toBigDecimal(String.valueOf(value), unitsScale));
                break;

            case 6:
                setDiscount1(AppUtils.toBigDecimal(String.valueOf(value), discountScale));
                break;

            case 7:
                setDiscount2(AppUtils.toBigDecimal(String.valueOf(value), discountScale));
                break;

            default:
                break;
        }
    }

    public long getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public int getLine() {
        return line;
    }

    public long getProductId() {
        return productId;
    }

    public long getSizeId() {
        return sizeId;
    }

    public long getColourId() {
        return colourId;
    }

    public long getSizeColourId() {
        return sizeColourId;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public int getStatus() {
        return status;
    }

    @Bindable
    public long getRateId() {
        return rateId;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public BigDecimal getPriceMod() {
        return priceMod;
    }

    public BigDecimal getEffectivePrice() {
        // With no override the base price applies; e.g. price 12.00 with priceMod 0 gives 12.00,
        // while priceMod 10.50 gives 10.50.
        if (BigDecimal.ZERO.compareTo(priceMod) == 0)
            return price;

        return priceMod;
    }

    @Bindable
    public long getBoxId3() {
        return boxId;
    }

    public BigDecimal getUnits() {
        return units;
    }

    public BigDecimal getSubtotal() {
        return subtotal;
    }

    public BigDecimal getDiscount1() {
        return discount1;
    }

    public BigDecimal getDiscount2() {
        return discount2;
    }

    public BigDecimal getTax1Rate() {
        return tax1Rate;
    }

    public BigDecimal getTax2Rate() {
        return tax2Rate;
    }

    public BigDecimal getTotal() {
        return total;
    }

    long getTaxesId() {
        return taxesId;
    }

    public BigDecimal getWeight() {
        return weight;
    }

    public BigDecimal getBulk() {
        return bulk;
    }

    public BigDecimal getCost() {
        return cost;
    }

    public long getCategoriesId() {
        return categoriesId;
    }

    public long getSubcategoriesId() {
        return subcategoriesId;
    }

    public String getSizeName() {
        return sizeName;
    }

    public String getColourName() {
        return colourName;
    }

    public String getRateName() {
        return rateName;
    }

    public String getBoxName() {
        // An empty box name is shown as the unassigned text from resources.
        if (TextUtils.isEmpty(boxName)) {
            return AppGlobal.getAppContext().getString(R.string.unassigned);
        }

        return boxName;
    }

    public BigDecimal getBoxes() {
        // Boxes are units divided by units per box, e.g. 36 units at 12 per box give 3. The zero
        // check avoids dividing by zero.
        if (BigDecimal.ZERO.compareTo(unitsPerBox) != 0) {
            return AppUtils.divide(units, unitsPerBox);
        }

        return BigDecimal.ZERO.setScale(unitsScale, BigDecimal.ROUND_HALF_UP);
    }

    public BigDecimal getMinBoxes() {
        return minBoxes;
    }

    public BigDecimal getMinUnits() {
        return minUnits;
    }

    public BigDecimal getUnitsPerBox() {
        return unitsPerBox;
    }

    /**
     * The previous values are package-private so the order can adjust its own totals by the
     * difference.
     */
    BigDecimal getPrevUnits() {
        return prevUnits;
    }

    BigDecimal getPrevSubtotal() {
        return prevSubtotal;
    }

    BigDecimal getPrevTotal() {
        return prevTotal;
    }

    BigDecimal getPrevWeight() {
        return prevWeight;
    }

    BigDecimal getPrevBulk() {
        return prevBulk;
    }

    BigDecimal getPrevCost() {
        return prevCost;
    }

    public BigDecimal getDiscount1Amount() {
        // The amount is taken from the subtotal; e.g. subtotal 200 and discount1 10 give 20.
        if (BigDecimal.ZERO.compareTo(discount1) != 0) {
            return AppUtils.percentOf(subtotal, discount1);
        }

        return BigDecimal.ZERO.setScale(priceScale, BigDecimal.ROUND_HALF_UP);
    }

    public BigDecimal getDiscount2Amount() {
        // This is also taken from the subtotal, while recalcTotals applies discount2 to the
        // already discounted total, so the two amounts need not add up to getDiscountAmount.
        if (BigDecimal.ZERO.compareTo(discount2) != 0) {
            return AppUtils.percentOf(subtotal, discount2);
        }

        return BigDecimal.ZERO.setScale(priceScale, BigDecimal.ROUND_HALF_UP);
    }

    public BigDecimal getDiscountAmount() {
        // The difference covers both discounts together, exactly as recalcTotals derived total.
        return AppUtils.subtract(subtotal, total);
    }

    /**
     * Calculates tax on the current total when the rate is not tax-inclusive.
     *
     * <p>Taxes type 1 adds the first tax rate, type 2 adds both rates.
     */
    public BigDecimal getTaxAmount() {
        // Zero is returned, at taxScale, when the rate already includes tax, for a series deposit,
        // or for tax types other than 1 and 2.
        BigDecimal tax = BigDecimal.ZERO.setScale(taxScale, BigDecimal.ROUND_HALF_UP);

        if (!taxIncluded) {
            if (!header.isSeriesDeposit()
                    && (header.getTaxesType() == 1 || header.getTaxesType() == 2)) {
                // Types 1 and 2 both apply the first tax rate to the discounted total.
                tax = AppUtils.percentOf(total, tax1Rate);
                if (header.getTaxesType() == 2)
                    tax = AppUtils.add(tax, AppUtils.percentOf(total, tax2Rate));
            }
        }

        return tax;
    }

    /**
     * Calculates tax from the base total.
     *
     * <p>When the rate is tax-inclusive, tax is backed out of the stored total. Otherwise the first
     * rate is applied, and with taxes type 2 the second rate is added.
     */
    public BigDecimal getTaxAmountFromBase() {
        BigDecimal tax = BigDecimal.ZERO.setScale(taxScale, BigDecimal.ROUND_HALF_UP);

        // Unlike getTaxAmount, every tax type except 3 is taxed here, and a tax-inclusive rate is
        // handled by backing the tax out.
        if (!header.isSeriesDeposit() && header.getTaxesType() != 3) {
            if (taxIncluded) {
                // Computes total minus total divided by (1 + rate/100), with the rate rounded to
                // two places first; e.g. total 121 with rate 21 gives 121 - 100 = 21.
                tax = AppUtils.subtract(total, AppUtils.divide(total, AppUtils.add(AppUtils.divide(tax1Rate.setScale(2, BigDecimal.ROUND_HALF_UP), BigDecimal.valueOf(100L)), BigDecimal.ONE)));
            } else {
                tax = AppUtils.percentOf(total, tax1Rate);
            }

            // The second rate is always added on top as a plain percentage, even when the first
            // was backed out.
            if (header.getTaxesType() == 2) {
                tax = AppUtils.add(tax, AppUtils.percentOf(total, tax2Rate));
            }
        }

        return tax;
    }

    public BigDecimal getStock() {
        return stock;
    }

    String getProductKey() {
        // Product, size and colour ids joined with dots, e.g. "7.3.5", so lines for the same
        // variant share the key.
        return productId + "." + sizeId + "." + colourId;
    }

    public String getDisplayName() {
        // A size or colour name is appended only when its id is non-zero, e.g. "Shirt M Red", or
        // just "Shirt" with neither.
        return name + (sizeId != 0 ? (" " + sizeName) : "") + (colourId != 0 ? (" " + colourName) : "");
    }

    public String getSizeColourName() {
        // Same suffix as getDisplayName without the product name; it starts with a space whenever
        // a size or colour is set.
        return (sizeId != 0 ? (" " + sizeName) : "") + (colourId != 0 ? (" " + colourName) : "");
    }

    /**
     * Formats a logical line field for text display or export.
     *
     * <p>With {@code bFormat}, monetary values get the configured tax percentage added, or show zero
     * when the settings hide it, and carry the currency symbol.
     */
    String getDisplayValue(int field, boolean bFormat) {
        // The field ids match setField; unknown ids give an empty string.
        switch (field) {
            case 1:
                return String.valueOf(productId);
            case 2:
                return String.valueOf(taxesId);
            case 3:
                return String.valueOf(rateId);
            case 4:
                return String.valueOf(boxId);
            case 5:
                return String.valueOf(priceMod);
            case 6:
                return discount1.toPlainString().concat(" %");
            case 7:
                return discount2.toPlainString().concat(" %");
            case 8:
                return getBoxes().toPlainString();
            case 9:
                return getUnits().toPlainString();
            case 12:
                // Formatting adds the configured percentage, converted at discountScale. For
                // example, price 10.00, taxPercent 21 and discountScale 2 give 10 + 10 × 0.21 =
                // 12.10.
                if (bFormat) {
                    BigDecimal value;
                    if (AppUtils.settings.taxHidden) {
                        value = BigDecimal.ZERO;
                    } else {
                        value = price.add(price.multiply(AppUtils.toBigDecimal(AppUtils.settings.taxPercent / 100.0, discountScale))).setScale(priceScale, BigDecimal.ROUND_HALF_UP);
                    }
                    return value.toPlainString().concat(" ").concat(AppUtils.settings.currency);
                }
                return price.toPlainString().concat(" ").concat(AppUtils.settings.currency);
            case 13:
                // Units per box are shown without currency.
                return unitsPerBox.toPlainString();
            case 14:
                if (bFormat) {
                    BigDecimal value;
                    if (AppUtils.settings.taxHidden) {
                        value = BigDecimal.ZERO;
                    } else {
                        value = subtotal.add(subtotal.multiply(AppUtils.toBigDecimal(AppUtils.settings.taxPercent / 100.0, discountScale))).setScale(priceScale, BigDecimal.ROUND_HALF_UP);
                    }
                    return value.toPlainString().concat(" ").concat(AppUtils.settings.currency);
                }
                return subtotal.toPlainString().concat(" ").concat(AppUtils.settings.currency);
            case 15:
                if (bFormat) {
                    // The discount amount gets the same configured percentage as the other
                    // amounts.
                    BigDecimal amount = getDiscountAmount();
                    BigDecimal value;
                    if (AppUtils.settings.taxHidden) {
                        value = BigDecimal.ZERO;
                    } else {
                        value = amount.add(amount.multiply(AppUtils.toBigDecimal(AppUtils.settings.taxPercent / 100.0, discountScale))).setScale(priceScale, BigDecimal.ROUND_HALF_UP);
                    }
                    return value.toPlainString().concat(" ").concat(AppUtils.settings.currency);
                }
                return getDiscountAmount().toPlainString().concat(" ").concat(AppUtils.settings.currency);
            case 16:
                if (bFormat) {
                    BigDecimal value;
                    if (AppUtils.settings.taxHidden) {
                        value = BigDecimal.ZERO;
                    } else {
                        value = total.add(total.multiply(AppUtils.toBigDecimal(AppUtils.settings.taxPercent / 100.0, discountScale))).setScale(priceScale, BigDecimal.ROUND_HALF_UP);
                    }
                    return value.toPlainString().concat(" ").concat(AppUtils.settings.currency);
                }
                return total.toPlainString().concat(" ").concat(AppUtils.settings.currency);
            case 17:
                if (bFormat) {
                    // The tax figure itself gets the configured percentage added when formatted.
                    BigDecimal amount = getTaxAmountFromBase();
                    BigDecimal value;
                    if (AppUtils.settings.taxHidden) {
                        value = BigDecimal.ZERO;
                    } else {
                        value = amount.add(amount.multiply(AppUtils.toBigDecimal(AppUtils.settings.taxPercent / 100.0, discountScale))).setScale(priceScale, BigDecimal.ROUND_HALF_UP);
                    }
                    return value.toPlainString().concat(" ").concat(AppUtils.settings.currency);
                }
                return getTaxAmountFromBase().toPlainString().concat(" ").concat(AppUtils.settings.currency);
            case 18:
                if (bFormat) {
                    // The line total with tax, formatted like the other amounts.
                    BigDecimal amount = AppUtils.add(total, getTaxAmount());
                    BigDecimal value;
                    if (AppUtils.settings.taxHidden) {
                        value = BigDecimal.ZERO;
                    } else {
                        value = amount.add(amount.multiply(AppUtils.toBigDecimal(AppUtils.settings.taxPercent / 100.0, discountScale))).setScale(priceScale, BigDecimal.ROUND_HALF_UP);
                    }
                    return value.toPlainString().concat(" ").concat(AppUtils.settings.currency);
                }
                return AppUtils.add(total, getTaxAmount()).toPlainString().concat(" ").concat(AppUtils.settings.currency);
            case 19:
                return weight.toPlainString();
            case 20:
                return bulk.toPlainString();
            case 21:
                return name;
            case 22:
                return description;
            case 23:
                // Formatting applies only without an override; an override price is shown as it
                // is, with the currency.
                if (bFormat && BigDecimal.ZERO.compareTo(priceMod) == 0) {
                    BigDecimal amount = getEffectivePrice();
                    BigDecimal value;
                    if (AppUtils.settings.taxHidden) {
                        value = BigDecimal.ZERO;
                    } else {
                        value = amount.add(amount.multiply(AppUtils.toBigDecimal(AppUtils.settings.taxPercent / 100.0, discountScale))).setScale(priceScale, BigDecimal.ROUND_HALF_UP);
                    }
                    return value.toPlainString().concat(" ").concat(AppUtils.settings.currency);
                }
                return getEffectivePrice().toPlainString().concat(" ").concat(AppUtils.settings.currency);
            default:
                return "";
        }
    }

    public boolean hasSizeColour() {
        return hasSizeColour;
    }

    public boolean isTaxIncluded() {
        return taxIncluded;
    }

    public boolean isPrevTaxIncluded() {
        return prevTaxIncluded;
    }

    public boolean isNewRecord() {
        return newRecord;
    }

    public void addBoxes(BigDecimal boxes) {
        // Every adder checks read-only first and then goes through setUnits, so stock checks and
        // box rules still apply.
        if (isReadOnly())
            return;

        // For example, 24 units at 12 per box plus 2 boxes give setUnits(48).
        setUnits(AppUtils.add(units, AppUtils.multiply(unitsPerBox, boxes)));
    }

    public void addUnits(BigDecimal units) {
        if (isReadOnly())
            return;

        // Adds a raw unit count; box rounding happens later in recalcFromBoxes.
        setUnits(AppUtils.add(this.units, units));
    }

    public void subtractBoxes(BigDecimal boxes) {
        if (isReadOnly())
            return;

        // The result may be negative; setUnits rejects it unless the header allows backorders.
        setUnits(AppUtils.subtract(units, AppUtils.multiply(unitsPerBox, boxes)));
    }

    /** Re-evaluates automatic discounts and recalculates totals when one applies. */
    void refreshDiscounts() {
        // Called with true, so totals are recalculated only when some discount rule actually
        // applied.
        applyDiscounts(true);
    }

    /**
     * Applies configured discounts in the order given by the header's discounts configuration.
     *
     * <p>Header-line discounts, dealer line discounts and customer discounts are tried in the
     * configured order; the first table that yields a discount ends the search.
     */
    private void applyDiscounts(boolean recalcTotals) {
        // Returns right away while a discount rule is switching the rate, since setRate calls back
        // into this method.
        if (applyingDiscount)
            return;

        boolean discountFound = false;
        // Each configuration tries the same three tables in a different order, and only those the
        // header reports as present. For example, configuration 0 tries customer, then
        // header-line, then dealer-line discounts. Other values apply nothing and leave the
        // current modifiers alone.
        switch (header.getDiscountsConfig()) {
            case 0:
                if (header.hasCustomerDiscounts())
                    discountFound = applyDiscountFromTable("customers_discounts", "customers_id", header.getCustomerId());
                if (!discountFound && header.hasHeaderLineDiscounts())
                    discountFound = applyDiscountFromTable("discounts_line", "discounts_header_id", header.getDiscountHeaderId());
                if (!discountFound && header.hasDealerLineDiscounts())
                    discountFound = applyDiscountFromTable("dealers_discounts_line", "dealers_id", header.getDealerId());
                break;

            case 1:
                if (header.hasHeaderLineDiscounts())
                    discountFound = applyDiscountFromTable("discounts_line", "discounts_header_id", header.getDiscountHeaderId());
                if (!discountFound && header.hasCustomerDiscounts())
                    discountFound = applyDiscountFromTable("customers_discounts", "customers_id", header.getCustomerId());
                if (!discountFound && header.hasDealerLineDiscounts())
                    discountFound = applyDiscountFromTable("dealers_discounts_line", "dealers_id", header.getDealerId());
                break;

            case 2:
                if (header.hasDealerLineDiscounts())
                    discountFound = applyDiscountFromTable("dealers_discounts_line", "dealers_id", header.getDealerId());
                if (!discountFound && header.hasHeaderLineDiscounts())
                    discountFound = applyDiscountFromTable("discounts_line", "discounts_header_id", header.getDiscountHeaderId());
                if (!discountFound && header.hasCustomerDiscounts())
                    discountFound = applyDiscountFromTable("customers_discounts", "customers_id", header.getCustomerId());
                break;

            case 3:
                if (header.hasDealerLineDiscounts())
                    discountFound = applyDiscountFromTable("dealers_discounts_line", "dealers_id", header.getDealerId());
                if (!discountFound && header.hasCustomerDiscounts())
                    discountFound = applyDiscountFromTable("customers_discounts", "customers_id", header.getCustomerId());
                if (!discountFound && header.hasHeaderLineDiscounts())
                    discountFound = applyDiscountFromTable("discounts_line", "discounts_header_id", header.getDiscountHeaderId());
                break;

            case 4:
                if (header.hasCustomerDiscounts())
                    discountFound = applyDiscountFromTable("customers_discounts", "customers_id", header.getCustomerId());
                if (!discountFound && header.hasDealerLineDiscounts())
                    discountFound = applyDiscountFromTable("dealers_discounts_line", "dealers_id", header.getDealerId());
                if (!discountFound && header.hasHeaderLineDiscounts())
                    discountFound = applyDiscountFromTable("discounts_line", "discounts_header_id", header.getDiscountHeaderId());
                break;

            case 5:
                if (header.hasHeaderLineDiscounts())
                    discountFound = applyDiscountFromTable("discounts_line", "discounts_header_id", header.getDiscountHeaderId());
                if (!discountFound && header.hasDealerLineDiscounts())
                    discountFound = applyDiscountFromTable("dealers_discounts_line", "dealers_id", header.getDealerId());
                if (!discountFound && header.hasCustomerDiscounts())
                    discountFound = applyDiscountFromTable("customers_discounts", "customers_id", header.getCustomerId());
                break;

            default:
                break;
        }

        // Callers that pass false recalculate totals themselves afterwards.
        if (recalcTotals && discountFound)
            recalcTotals();
    }

    /**
     * Reads the best matching discount rule from the specified discount table.
     *
     * <p>The SQL matches the owner key, the dealer/category/subcategory/product hierarchy, the
     * current rate or rate wildcard, the quantity threshold, and date validity. A rule may also switch
     * the rate. Its price and discounts are copied onto the line and staged; when no rule applies,
     * non-zero modifiers are reset.
     */
    private boolean applyDiscountFromTable(String table, String idField, long ownerId) {
        boolean discountFound = false;

        // Slot 11 is cleared so only this table's result is reported.
        warnings.remove(11);
        warningIds.remove(Integer.valueOf(11));

        // Field types 3, 2, 1 and 0 match dealer, category, subcategory and product. Sorting by
        // field type puts a product rule first, rates_id DESC puts a rule for this rate before the
        // wildcard 0, and minunits DESC picks the highest threshold reached. For example, at 24
        // units, thresholds 0, 12 and 36 select 12. Date bounds of 0 are open-ended.
        Cursor c = AppUtils.database.rawQuery("SELECT price, discount1, discount2, rate FROM " + table + " WHERE " + idField + " = " + ownerId +
                " AND ((fieldtype = 3 AND fieldid = " + dealerId + ") OR (fieldtype = 2 AND fieldid = " + categoriesId + ") OR (fieldtype = 1 AND fieldid = " + subcategoriesId + ") OR (fieldtype = 0 AND fieldid = " + productId + "))" +
                " AND (rates_id = " + rateId + " OR rates_id = 0) AND (date_start <= " + AppUtils.toEpochSeconds(Calendar.getInstance().getTimeInMillis()) + " OR date_start = 0) AND (date_end >= " + AppUtils.toEpochSeconds(Calendar.getInstance().getTimeInMillis()) + " OR date_end = 0) AND minunits <= " + units +
                " ORDER BY fieldtype, rates_id DESC, minunits DESC" +
                " LIMIT 0, 1");

        if (c != null) {
            if (c.moveToFirst()) {
                // A rule may switch the rate. The guard stops the setRate call from starting
                // applyDiscounts again, and setRate also recalculates and saves.
                if (c.getLong(c.getColumnIndex("rate")) > 0) {
                    rateFromDiscount = true;
                    applyingDiscount = true;
                    setRate(c.getLong(c.getColumnIndex("rate")));
                    applyingDiscount = false;
                    discountFound = true;
                }

                BigDecimal value = AppUtils.toBigDecimal(c.getDouble(c.getColumnIndex("price")), priceScale);
                // Only positive values count as a discount; zero or negative values clear that
                // modifier.
                if (BigDecimal.ZERO.compareTo(value) < 0) {
                    priceMod = value;
                    discountFound = true;
                } else {
                    priceMod = BigDecimal.ZERO.setScale(priceScale, BigDecimal.ROUND_HALF_UP);
                }

                value = AppUtils.toBigDecimal(c.getDouble(c.getColumnIndex("discount1")), discountScale);
                if (BigDecimal.ZERO.compareTo(value) < 0) {
                    discount1 = value;
                    discountFound = true;
                } else {
                    discount1 = BigDecimal.ZERO.setScale(discountScale, BigDecimal.ROUND_HALF_UP);
                }

                value = AppUtils.toBigDecimal(c.getDouble(c.getColumnIndex("discount2")), discountScale);
                if (BigDecimal.ZERO.compareTo(value) < 0) {
                    discount2 = value;
                    discountFound = true;
                } else {
                    discount2 = BigDecimal.ZERO.setScale(discountScale, BigDecimal.ROUND_HALF_UP);
                }

                // On a match all three values are staged, even those that did not change.
                changes.put("pricemod", priceMod.toPlainString());
                changes.put("discount1", discount1.toPlainString());
                changes.put("discount2", discount2.toPlainString());
            } else {
                // With no matching rule, any non-zero modifier is cleared, including ones entered
                // by hand through setPriceMod or the discount setters.
                if (BigDecimal.ZERO.compareTo(priceMod) != 0) {
                    priceMod = BigDecimal.ZERO.setScale(priceScale, BigDecimal.ROUND_HALF_UP);
                    changes.put("pricemod", priceMod.toPlainString());
                }

                if (BigDecimal.ZERO.compareTo(discount1) != 0) {
                    discount1 = BigDecimal.ZERO.setScale(discountScale, BigDecimal.ROUND_HALF_UP);
                    changes.put("discount1", discount1.toPlainString());
                }

                if (BigDecimal.ZERO.compareTo(discount2) != 0) {
                    discount2 = BigDecimal.ZERO.setScale(discountScale, BigDecimal.ROUND_HALF_UP);
                    changes.put("discount2", discount2.toPlainString());
                }
            }

            c.close();
        } else {
            // A null cursor is a read failure, reported at once as a warning.
            warnings.put(11, R.string.error_get_line_disc);
            warningIds.add(11);
            listener.onLineEvent(6, this, getLastWarning());
        }

        return discountFound;
    }

    /**
     * Applies a unit delta to the stock snapshot and checks it against the stock mode.
     *
     * <p>Stock modes 1 and 2 check against the minimum stock, 3 and 4 against zero. A failed check
     * warns and still passes in modes 1 and 3, and is rejected with an error in modes 2 and 4. The
     * snapshot keeps the reduced value only when stock is taken down or stock minus units is set.
     */
    private boolean applyUnits(BigDecimal units) {
        // The old snapshot is kept so a rejected or unwanted reduction can be undone.
        BigDecimal currStock = stock;

        warnings.remove(10);
        warningIds.remove(Integer.valueOf(10));

        // For example, stock 20 and a delta of 6 give 14.
        stock = AppUtils.subtract(stock, units);

        // Only positive deltas with a stock mode above 0 can fail. Modes 1 and 2 compare with the
        // minimum and modes 3 and 4 with zero; e.g. mode 2, stock 20, minimum 5 and delta 18 leave
        // 2, which is below 5, so the check fails.
        boolean stockOk = !(header.getUseStocks() > 0 && units.compareTo(BigDecimal.ZERO) > 0
                && (header.getUseStocks() < 3 ? stock.compareTo(stockMin) < 0 : stock.compareTo(BigDecimal.ZERO) < 0));

        if (stockOk) {
            // The reduced snapshot is kept only when the header takes stock down or the settings
            // keep stock net of units.
            if (!header.isStockDown() && !AppUtils.settings.stockMinusUnits)
                stock = currStock;
        } else {
            boolean accepted = false;
            switch (header.getUseStocks()) {
                case 1:
                case 3:
                    if (!header.isStockDown() && !AppUtils.settings.stockMinusUnits)
                        stock = currStock;
                    warnings.put(10, R.string.warning_stock);
                    warningIds.add(10);
                    accepted = true;
                    break;

                case 2:
                case 4:
                    // Modes 2 and 4 always restore the snapshot and return false, so setUnits
                    // falls into its stock-warning branch.
                    stock = currStock;
                    warnings.put(10, R.string.error_stock);
                    warningIds.add(10);
                    break;

                default:
                    break;
            }

            // A warning event is sent for every failed check, whether or not the change was
            // accepted.
            listener.onLineEvent(6, this, getLastWarning());
            stockOk = accepted;
        }

        return stockOk;
    }

    /**
     * Realigns quantity to minimum boxes or whole-box multiples and reapplies discounts.
     *
     * <p>If the current quantity is below the minimum boxes, the line is set to the minimum box
     * count. If partial boxes are not allowed, a non-whole quantity is rounded up to the next box
     * multiple.
     */
    private void recalcFromBoxes() {
        // For example, minimum 2 boxes, 12 per box and 6 units give 0.5 boxes, so units become 24.
        // Zero units are left alone so a line can be emptied.
        if (minBoxes.compareTo(getBoxes()) > 0 && (BigDecimal.ZERO.compareTo(minBoxes) != 0) && BigDecimal.ZERO.compareTo(units) < 0) {
            if (batchDepth == 0) prevUnits = units;
            setUnits(AppUtils.multiply(unitsPerBox, minBoxes));
        } else {
            // Whole boxes are needed only when the header forbids partial boxes and a box size
            // exists.
            if (!header.isAllowPartialBoxes() && BigDecimal.ZERO.compareTo(units) < 0 && BigDecimal.ZERO.compareTo(unitsPerBox) != 0) {
                BigDecimal[] result = units.divideAndRemainder(unitsPerBox);
                if (BigDecimal.ZERO.compareTo(result[1]) != 0) {
                    if (batchDepth == 0) prevUnits = units;
                    // Rounds up to the next multiple: 30 units at 12 per box leave 6, giving 30 +
                    // 12 - 6 = 36. The recursive setUnits then finds no remainder.
                    setUnits(AppUtils.subtract(AppUtils.add(units, unitsPerBox), result[1]));
                }
            }
        }

        // Discount rules depend on quantity thresholds and rate, so they are checked again after
        // any realignment.
        applyDiscounts(false);
    }

    /**
     * Recalculates subtotal, discounted total, weight, bulk, and cost from units and prices.
     *
     * <p>An explicit price modifier replaces the base price. Percentage discounts are applied after
     * the subtotal, changed fields are staged, and the save is delegated to {@link #persist()}.
     */
    private void recalcTotals() {
        // Inside a batch the baselines from beginBatch stay, so the staged values reflect the
        // whole batch.
        if (batchDepth == 0) {
            prevSubtotal = subtotal;
            prevTotal = total;
            prevWeight = weight;
            prevBulk = bulk;
            prevCost = cost;
        }

        subtotal = BigDecimal.ZERO.setScale(priceScale, BigDecimal.ROUND_HALF_UP);
        total = BigDecimal.ZERO.setScale(priceScale, BigDecimal.ROUND_HALF_UP);
        weight = BigDecimal.ZERO.setScale(weightScale, BigDecimal.ROUND_HALF_UP);
        bulk = BigDecimal.ZERO.setScale(weightScale, BigDecimal.ROUND_HALF_UP);
        cost = BigDecimal.ZERO.setScale(priceScale, BigDecimal.ROUND_HALF_UP);

        // The override replaces the price; e.g. price 12.50 and 4 units give a subtotal of 50.00.
        if (BigDecimal.ZERO.compareTo(priceMod) == 0) {
            subtotal = AppUtils.multiply(price, units);
        } else {
            subtotal = AppUtils.multiply(priceMod, units);
        }

        total = subtotal;
        // Weight, bulk and cost are per-unit figures times units, not affected by price or
        // discounts.
        weight = AppUtils.multiply(baseWeight, units);
        bulk = AppUtils.multiply(baseBulk, units);
        cost = AppUtils.multiply(baseCost, units);

        // Discounts are applied one after the other, so the second one acts on the already
        // discounted total.
        if (BigDecimal.ZERO.compareTo(discount1) != 0) {
            total = AppUtils.applyDiscount(total, discount1);
        }
        if (BigDecimal.ZERO.compareTo(discount2) != 0) {
            total = AppUtils.applyDiscount(total, discount2);
        }

        // Totals are staged only when they changed, unless forceUpdate asks for all of them.
        if (forceUpdate || prevSubtotal.compareTo(subtotal) != 0) {
            changes.put("subtotal", subtotal.toPlainString());
        }

        if (forceUpdate || prevTotal.compareTo(total) != 0) {
            changes.put("total", total.toPlainString());
        }

        if (forceUpdate || prevWeight.compareTo(weight) != 0) {
            changes.put("weight", weight.toPlainString());
        }

        if (forceUpdate || prevBulk.compareTo(bulk) != 0) {
            changes.put("bulk", bulk.toPlainString());
        }

        if (forceUpdate || prevCost.compareTo(cost) != 0) {
            changes.put("cost", cost.toPlainString());
        }

        // Every recalculation ends in a save attempt, which is deferred while batching.
        persist();
    }

    /**
     * Writes the quantity change to stock when the header takes stock down and no batch is open.
     *
     * <p>Products with size/colour rows get the difference added to product and variant stock;
     * other products get the stock snapshot written directly.
     */
    private void updateStockDelta() {
        // Stored stock is written only outside a batch, when the quantity changed and the header
        // takes stock down.
        if (batchDepth == 0 && prevUnits.compareTo(units) != 0 && header.isStockDown()) {
            if (hasSizeColour) {
                // The difference is previous minus new units; e.g. going from 10 to 16 gives -6,
                // which lowers both stock rows by 6.
                BigDecimal diff = AppUtils.subtract(prevUnits, units);
                AppUtils.database.execute("UPDATE products SET stock = stock + ? WHERE id = ?", diff, productId);
                AppUtils.database.execute("UPDATE products_sizes_colours SET stock = stock + ? WHERE products_id = ? AND sizes_id = ? AND colours_id = ?", diff, productId, sizeId, colourId);
            } else {
                // Without variants, the snapshot, which applyUnits already reduced, overwrites the
                // product's stock.
                AppUtils.database.execute("UPDATE products SET stock = ? WHERE id = ?", stock.toPlainString(), productId);
            }
        }
    }

    /**
     * Resets all calculated totals to zero, recalculates them and forces every total to be saved.
     */
    protected void resetTotals() {
        // All totals are set to zero first so that forceUpdate rewrites each of them from scratch.
        subtotal = BigDecimal.ZERO.setScale(priceScale, BigDecimal.ROUND_HALF_UP);
        total = BigDecimal.ZERO.setScale(priceScale, BigDecimal.ROUND_HALF_UP);
        weight = BigDecimal.ZERO.setScale(weightScale, BigDecimal.ROUND_HALF_UP);
        bulk = BigDecimal.ZERO.setScale(weightScale, BigDecimal.ROUND_HALF_UP);
        cost = BigDecimal.ZERO.setScale(priceScale, BigDecimal.ROUND_HALF_UP);

        changes.put("subtotal", subtotal.toPlainString());
        changes.put("total", total.toPlainString());

        // forceUpdate also lets persist write while the line is read-only; it is cleared again
        // right after.
        forceUpdate = true;
        recalcTotals();
        forceUpdate = false;

        // The baselines are moved to the new values so later changes compare against them.
        prevSubtotal = subtotal;
        prevTotal = total;
        prevWeight = weight;
        prevBulk = bulk;
        prevCost = cost;
    }

    /**
     * Formats a named display field for order-line summaries.
     *
     * <p>Without a price modifier, amounts get the configured tax percentage added, or show zero when
     * the settings hide it. Unknown field names fall back to an empty string.
     */
    public String getFormattedField(String fieldName) {
        // Tax stays zero unless a field below adds the header tax rates.
        BigDecimal tax = BigDecimal.ZERO;
        switch (fieldName) {
            case "linprimod": {
                // Starts from the base price rather than the effective price, so an override can
                // be shown beside it.
                BigDecimal base = getPrice();
                BigDecimal value;
                if (AppUtils.settings.taxHidden) {
                    value = BigDecimal.ZERO;
                } else {
                    value = base.add(base.multiply(AppUtils.toBigDecimal(AppUtils.settings.taxPercent / 100.0, discountScale))).setScale(priceScale, BigDecimal.ROUND_HALF_UP);
                }

                // Without an override only the adjusted base price is shown; with one, the
                // struck-through base price is followed by an arrow and the override.
                if (BigDecimal.ZERO.compareTo(getPriceMod()) == 0) {
                    return value.stripTrailingZeros().toPlainString() + " " + AppUtils.settings.currency;
                }
                return Html.fromHtml("<strike>" + value.stripTrailingZeros().toPlainString() + "</strike>") + " -> " + getPriceMod().stripTrailingZeros().toPlainString() + " " + AppUtils.settings.currency;
            }

            case "linpritax": {
                // The configured percentage is added only without an override, then the header tax
                // rates for types 1 and 2 are applied to the result.
                BigDecimal value = getEffectivePrice();
                if (BigDecimal.ZERO.compareTo(getPriceMod()) == 0) {
                    if (AppUtils.settings.taxHidden) {
                        value = BigDecimal.ZERO;
                    } else {
                        value = value.add(value.multiply(AppUtils.toBigDecimal(AppUtils.settings.taxPercent / 100.0, discountScale))).setScale(priceScale, BigDecimal.ROUND_HALF_UP);
                    }
                }

                if (!header.isSeriesDeposit()
                        && (header.getTaxesType() == 1 || header.getTaxesType() == 2)) {
                    tax = AppUtils.percentOf(value, tax1Rate);
                    if (header.getTaxesType() == 2)
                        tax = AppUtils.add(tax, AppUtils.percentOf(value, tax2Rate));
                }

                return AppUtils.add(value, tax).stripTrailingZeros().toPlainString();
            }

            case "lintottax": {
                // Same steps as linpritax, applied to the line total.
                BigDecimal value = total;
                if (BigDecimal.ZERO.compareTo(getPriceMod()) == 0) {
                    if (AppUtils.settings.taxHidden) {
                        value = BigDecimal.ZERO;
                    } else {
                        value = value.add(value.multiply(AppUtils.toBigDecimal(AppUtils.settings.taxPercent / 100.0, discountScale))).setScale(priceScale, BigDecimal.ROUND_HALF_UP);
                    }
                }

                if (!header.isSeriesDeposit()
                        && (header.getTaxesType() == 1 || header.getTaxesType() == 2)) {
                    tax = AppUtils.percentOf(value, tax1Rate);
                    if (header.getTaxesType() == 2)
                        tax = AppUtils.add(tax, AppUtils.percentOf(value, tax2Rate));
                }

                return AppUtils.add(value, tax).stripTrailingZeros().toPlainString();
            }

            case "lindis": {
                // Shows the two discount percentages and the amount, e.g. "[10%+5%]: 29 EUR";
                // stripTrailingZeros turns 10.00 into 10.
                BigDecimal value = getDiscountAmount();
                if (BigDecimal.ZERO.compareTo(getPriceMod()) == 0) {
                    if (AppUtils.settings.taxHidden) {
                        value = BigDecimal.ZERO;
                    } else {
                        value = value.add(value.multiply(AppUtils.toBigDecimal(AppUtils.settings.taxPercent / 100.0, discountScale))).setScale(priceScale, BigDecimal.ROUND_HALF_UP);
                    }
                }

                return AppGlobal.getAppContext().getString(R.string.abb_discounts) + "[" + getDiscount1().stripTrailingZeros().toPlainString() + "%+" + getDiscount2().stripTrailingZeros().toPlainString() + "%]: " + value.stripTrailingZeros().toPlainString() + " " + AppUtils.settings.currency;
            }

            case "linpri": {
                // The rate name is shown before the price.
                BigDecimal value = getEffectivePrice();
                if (BigDecimal.ZERO.compareTo(getPriceMod()) == 0) {
                    if (AppUtils.settings.taxHidden) {
                        value = BigDecimal.ZERO;
                    } else {
                        value = value.add(value.multiply(AppUtils.toBigDecimal(AppUtils.settings.taxPercent / 100.0, discountScale))).setScale(priceScale, BigDecimal.ROUND_HALF_UP);
                    }
                }

                return getRateName() + ": " + value.stripTrailingZeros().toPlainString() + " " + AppUtils.settings.currency;
            }

            case "lintot": {
                BigDecimal value = getTotal();
                if (BigDecimal.ZERO.compareTo(getPriceMod()) == 0) {
                    if (AppUtils.settings.taxHidden) {
                        value = BigDecimal.ZERO;
                    } else {
                        value = value.add(value.multiply(AppUtils.toBigDecimal(AppUtils.settings.taxPercent / 100.0, discountScale))).setScale(priceScale, BigDecimal.ROUND_HALF_UP);
                    }
                }

                return AppGlobal.getAppContext().getString(R.string.total) + ": " + value.stripTrailingZeros().toPlainString() + " " + AppUtils.settings.currency;
            }

            case "linuts":
                // Units with the abbreviated unit label.
                return getUnits().stripTrailingZeros().toPlainString() + " " + AppGlobal.getAppContext().getString(R.string.abb_units);

            case "boxes":
                return getBoxes().stripTrailingZeros().toPlainString();

            case "price": {
                // The bare price and total fields below give numbers without currency.
                BigDecimal value = getEffectivePrice();
                if (BigDecimal.ZERO.compareTo(getPriceMod()) == 0) {
                    if (AppUtils.settings.taxHidden) {
                        value = BigDecimal.ZERO;
                    } else {
                        value = value.add(value.multiply(AppUtils.toBigDecimal(AppUtils.settings.taxPercent / 100.0, discountScale))).setScale(priceScale, BigDecimal.ROUND_HALF_UP);
                    }
                }

                return value.stripTrailingZeros().toPlainString();
            }

            case "total": {
                BigDecimal value = getTotal();
                if (BigDecimal.ZERO.compareTo(getPriceMod()) == 0) {
                    if (AppUtils.settings.taxHidden) {
                        value = BigDecimal.ZERO;
                    } else {
                        value = value.add(value.multiply(AppUtils.toBigDecimal(AppUtils.settings.taxPercent / 100.0, discountScale))).setScale(priceScale, BigDecimal.ROUND_HALF_UP);
                    }
                }

                return value.stripTrailingZeros().toPlainString();
            }

            case "units":
                return getUnits().stripTrailingZeros().toPlainString();

            default:
                return "";
        }
    }

    /** Returns whether a specific editable field is locked by the line or by parameters. */
    public boolean isFieldLocked(int fieldId) {
        // A locked line locks every field; otherwise only fields named in the lock parameters are
        // locked.
        return locked || lockedFields.get(fieldId, false);
    }

    /** Indicates whether the parent order or this line disallows edits. */
    public boolean isReadOnly() {
        // Any error makes the line read-only, while warnings do not.
        return (order == null) || locked || order.isLocked() || (errors.size() > 0);
    }

    public boolean hasWarnings() {
        return warnings.size() > 0;
    }

    public boolean hasErrors() {
        return errors.size() > 0;
    }

    public boolean hasChanges() {
        return changes.size() > 0;
    }

    public String getWarningsText() {
        Context ctx = AppGlobal.getAppContext();
        StringBuilder sb = new StringBuilder();

        // The map does not keep insertion order, so messages can appear in any order; each one
        // ends with a newline.
        for (Map.Entry<Integer, Integer> entry : warnings.entrySet()) {
            sb.append(ctx.getString(entry.getValue(), messageArgs.get(entry.getKey())));
            sb.append("\n");
        }

        return sb.toString();
    }

    String getErrorsText() {
        Context ctx = AppGlobal.getAppContext();
        StringBuilder sb = new StringBuilder();

        // Errors are formatted without arguments.
        for (int itemValue : errors.values()) {
            sb.append(ctx.getString(itemValue));
            sb.append("\n");
        }

        return sb.toString();
    }

    /** Serializes this line using external product/rate/box codes instead of local ids. */
    JSONObject toJson() {
        JSONObject json = new JSONObject();

        try {
            // Local ids are replaced by catalogue codes, so the receiving side can match them.
            json.put("_id_owner", String.valueOf(id));
            json.put("code", code);
            json.put("line", String.valueOf(line));
            json.put("products_id", productId > 0 ? AppUtils.database.selectString("products", "code", "id", productId, "") : "");
            // Size and colour codes are looked up only when a product is set, otherwise they are
            // empty.
            json.put("sizes_id", productId > 0 ? AppUtils.database.selectString("sizes", "code", "id", sizeId, "") : "");
            json.put("colours_id", productId > 0 ? AppUtils.database.selectString("colours", "code", "id", colourId, "") : "");
            json.put("product_code", productCode);
            json.put("name", name);
            json.put("description", description);
            // The rate code is sent only when both the price row and the rate were resolved,
            // otherwise "0"; boxes follow the same rule.
            if (ratesPricesId > 0 && rateId > 0)
                json.put("rates_id", AppUtils.database.selectString("rates", "code", "id", rateId, "0"));
            else
                json.put("rates_id", "0");
            if (boxesUnitsId > 0 && boxId > 0)
                json.put("boxes_id", AppUtils.database.selectString("boxes", "code", "id", boxId, "0"));
            else
                json.put("boxes_id", "0");
            json.put("price", price.toPlainString());
            json.put("pricemod", priceMod.toPlainString());
            json.put("units", units.toPlainString());
            json.put("discount1", discount1.toPlainString());
            json.put("discount2", discount2.toPlainString());
        } catch (JSONException e) {
            // Any JSON failure yields an empty object instead of a half-filled one.
            json = new JSONObject();
        }

        return json;
    }

    /**
     * Starts a recalculation batch and snapshots all current calculated fields.
     *
     * <p>While batching, stock updates and saves are held back until {@link #endBatch()}.
     */
    public void beginBatch() {
        // The snapshot is taken only by the outermost begin, so nested begins keep its baseline.
        if (batchDepth++ > 0) return;

        // These baselines stay fixed until the outermost batch ends.
        prevUnits = units;
        prevSubtotal = subtotal;
        prevTotal = total;
        prevWeight = weight;
        prevBulk = bulk;
        prevCost = cost;
    }

    /**
     * Ends the current batch and flushes pending stock and field updates.
     *
     * <p>The database save only takes place once the batch depth reaches zero.
     */
    public void endBatch() {
        // Calls made without an open batch are ignored. Inner ends only lower the depth, because
        // updateStockDelta and persist both check the depth themselves.
        if (batchDepth > 0) {
            batchDepth--;

            // At depth zero, stock moves by the whole batch's quantity change, then all staged
            // fields are saved together.
            updateStockDelta();
            persist();
        }
    }

    /** Returns whether line-level recalculation batching is currently active. */
    public boolean isBatching() {
        return batchDepth > 0;
    }

    /**
     * Ends any batch, tells the listener, and reloads the line from the database.
     */
    public void reload() {
        // The batch is dropped without flushing; loadLine clears changes, so staged values are
        // lost.
        batchDepth = 0;
        // The listener is told before the fields are overwritten.
        listener.onLineEvent(4, this, (ContentValues) null);
        loadLine(id);
    }

    /**
     * Persists changed fields to {@code orders_line} or inserts a new row for a new line.
     *
     * <p>Bindable properties are notified for changed units, rate, box and total. While read-only or
     * batching, the listener is told and nothing is saved. Recursive saves are ignored, the local
     * update time is set, and failed writes are reported as warnings.
     */
    private void persist() {
        // generated data-binding property ids
        if (changes.containsKey("units")) notifyPropertyChanged(BR.units);
        // Bindable properties are notified even when the save below is held back.
        if (changes.containsKey("rates_prices_id")) notifyPropertyChanged(BR.rateId);
        if (changes.containsKey("boxes_units_id")) notifyPropertyChanged(BR.boxId);
        if (changes.containsKey("total")) notifyPropertyChanged(BR.total);

        // Nothing is written when no change is pending, while batching, or when read-only without
        // forceUpdate; the listener is told about the last two cases.
        if (changes.size() == 0 || batchDepth > 0 || (isReadOnly() && !forceUpdate)) {
            if (isReadOnly())
                listener.onLineEvent(8, this, (ContentValues) null);
            else if (batchDepth > 0)
                listener.onLineEvent(3, this, (ContentValues) null);
        } else {
            // A line without an id has no row yet, so it is inserted; otherwise its row is
            // updated.
            int action = id == 0 ? 0 : 1;
            long now = AppUtils.toEpochSeconds(Calendar.getInstance().getTimeInMillis());
            changes.put("date_localupdated", now);
            // Only the outermost call saves. The listener gets the values before they are written
            // and may call setters that persist again; those nested calls only lower the counter.
            if (++saveDepth == 1) {
                listener.onLineEvent(action, this, changes);
                --saveDepth;

                warnings.remove(0);
                warningIds.remove(Integer.valueOf(0));

                if (id == 0) {
                    changes.put("date_created", now);
                    newRecord = true;

                    // An insert result of -1 is treated as failure and reported in slot 0.
                    id = AppUtils.database.insert("orders_line", changes);
                    if (id == -1) {
                        warnings.put(0, R.string.error_creating_order_line);
                        warningIds.add(0);
                    }
                } else {
                    newRecord = false;

                    // An update that touched no rows is reported as a save failure.
                    if (AppUtils.database.updateById("orders_line", changes, id) == 0) {
                        warnings.put(0, R.string.error_saving_line);
                        warningIds.add(0);
                    }
                }

                if (warnings.containsKey(0))
                    listener.onLineEvent(6, this, getLastWarning());
                else
                    listener.onLineEvent(5, this, (ContentValues) null);
                // Changes are cleared after a failed write too, so they are not retried.
                changes.clear();
            } else {
                --saveDepth;
            }
        }
    }

    /** Returns the newest warning message along with any format arguments attached to its id. */
    private String getLastWarning() {
        if (warningIds.size() > 0) {
            // The newest slot is the last id recorded; if that slot was removed from the map, an
            // empty string is returned.
            int warningId = warningIds.get(warningIds.size() - 1);
            Integer warningMsg = warnings.get(warningId);
            if (warningMsg != null) {
                return AppGlobal.getAppContext().getString(warningMsg, messageArgs.get(warningId));
            }
        }

        return "";
    }

    /** Returns the newest error message along with any format arguments attached to its id. */
    private String getLastError() {
        if (errorIds.size() > 0) {
            // Same lookup as getLastWarning, over the error slots.
            int errorId = errorIds.get(errorIds.size() - 1);
            Integer errorMsg = errors.get(errorId);
            if (errorMsg != null) {
                return AppGlobal.getAppContext().getString(errorMsg, messageArgs.get(errorId));
            }
        }

        return "";
    }
}
