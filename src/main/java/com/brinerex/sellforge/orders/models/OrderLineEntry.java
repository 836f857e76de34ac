/*
 * Models one line of a sales order as an observable object that reads product, rate, box and
 * discount data from the local database and keeps units, prices, discounts, totals and stock as
 * BigDecimal values at the dealer's decimal scales. Setters such as setUnits, setRateId and
 * setBoxId run a chain: reserve stock, round units to boxes, apply line discounts, recalculate
 * totals, then save. Saving collects changed columns in pendingChanges, reports them to the owning
 * order through OrderLineListener, and inserts or updates the orders_line row. Nested transactions
 * hold writes back until the outermost commit. Errors and warnings are kept per field constant,
 * and any error locks the line against edits.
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
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.database.ExtendedCursor;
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
import com.brinerex.sellforge.base.database.Database;

public class OrderLineEntry extends BaseObservable {

    /**
     * Field identifiers used as keys in the error and warning maps, in lockedFields, and in the
     * setField, getFormattedField and formatField switches; LINE stands for the line as a whole,
     * for example a failed load, save or delete.
     */
    public static final int LINE = 0;
    public static final int PRODUCT_ID = 1;
    public static final int TAX_ID = 2;
    public static final int RATE_ID = 3;
    public static final int BOX_ID = 4;
    public static final int PRICEMOD = 5;
    public static final int DISCOUNT1 = 6;
    public static final int DISCOUNT2 = 7;
    public static final int BOXES = 8;
    public static final int UNITS = 9;
    public static final int STOCK = 10;
    public static final int DISCOUNT_LINE = 11;
    public static final int RATE_PRICE = 12;
    public static final int BOX_UNIT = 13;
    public static final int SUBTOTAL = 14;
    public static final int DISCOUNTS = 15;
    public static final int SUBTOTAL_DISCOUNT = 16;
    public static final int TAXES = 17;
    public static final int TOTAL = 18;
    public static final int WEIGHT = 19;
    public static final int BULK = 20;
    public static final int NAME = 21;
    public static final int DESCRIPTION = 22;
    public static final int CURRENT_PRICE = 23;

    /**
     * Zero means the row has not been inserted yet; saveChanges uses this to choose between insert
     * and update, then stores the id that insert returns.
     */
    private long lineId = 0;
    private int linePosition;
    private String code = "";
    private long headerId = 0;
    private long dealerId = 0;
    private long productId, sizeId, colourId;
    private String productCode = "", productName = "", description = "";
    private long ratesPricesId, boxesUnitsId, taxId;
    private boolean locked;
    private String sizeName = "", colourName = "", rateName = "", boxName = "";
    private long categoryId, subcategoryId;
    private long rateId, boxId, rateBoxId; //rateBoxId is the box assigned to the current rate
    /**
     * All amounts are created in loadScales at the dealer's scales with HALF_UP rounding, so
     * comparisons use compareTo rather than equals: with equals, 0.00 and 0 would not match.
     */
    private BigDecimal price, pricemod, units, subtotal, discount1, discount2, total;
    private BigDecimal weight, bulk, cost;
    private BigDecimal minBoxes, unitsPerBox, minUnits, stock, stockMin;
    private BigDecimal tax1, tax2, unitWeight, unitBulk, unitCost;
    /**
     * taxIncluded comes from the current rate; previousTaxIncluded holds the value from before the
     * last rate change, so callers can tell whether totals switched between tax-included and
     * tax-excluded pricing.
     */
    private boolean taxIncluded, previousTaxIncluded;
    /**
     * Snapshot of the amounts at the start of a transaction or before the last recalculation.
     * recalculateTotals compares against it to decide which columns go into pendingChanges, and
     * persistStock uses unitsBeforeTransaction to work out the stock difference.
     */
    private BigDecimal unitsBeforeTransaction, subtotalBeforeTransaction, totalBeforeTransaction;
    private BigDecimal weightBeforeTransaction, bulkBeforeTransaction, costBeforeTransaction;
    private OrderEntry order;
    private OrderHeaderEntry header;
    private long productSizeColourId;
    private boolean useSizesColours; //not saved in db
    /**
     * loading makes the loaders keep the ids and price read from the stored row instead of
     * overwriting them. applyingDiscountRate stops discount lookup from re-entering while a
     * discount switches the rate. newLine records whether the last save was an insert. forceUpdate
     * makes recalculateTotals write every total column.
     */
    private boolean loading = false, applyingDiscountRate = false, newLine = false, forceUpdate = false;
    private int notifyDepth = 0; //guards against re-entrant saves while the listener is notified
    private int transactionDepth = 0; //number of nested beginTransaction calls
    /**
     * Column-to-value map of unsaved edits. Setters and loaders add entries, and saveChanges
     * writes them and clears the map after a save attempt. Entries queued while a transaction is
     * open or the line is locked stay in the map until a later save.
     */
    private ContentValues pendingChanges = new ContentValues();
    private HashMap<Integer, Integer> lockedErrors = new HashMap<>(); //existing means line is locked
    private HashMap<Integer, Integer> warnings = new HashMap<>(); //line keeps unlocked
    private HashMap<Integer, Object[]> messageArgs = new HashMap<>(); //for messages
    /**
     * Keep the order in which field codes were flagged, so lastErrorMessage and lastWarningMessage
     * can report the most recent one. The maps hold at most one message per field.
     */
    private ArrayList<Integer> errorCodes = new ArrayList<>();
    private ArrayList<Integer> warningCodes = new ArrayList<>();
    private OrderLineListener listener;

    //decimal scales
    private int unitsScale = 0;
    private int priceScale = 0;
    private int discountScale = 0;
    private int taxScale = 0;
    private int weightScale = 0;

    /**
     * Fields that the catalogue parameters mark as not editable for this user and dealer, keyed by
     * the field constants. Entries are only ever set to true, never cleared.
     */
    private SparseBooleanArray lockedFields = new SparseBooleanArray();

    /**
     * The owning order implements this interface. onLineChanged gets 0 or 1 with the changes
     * before a write, 5 after a successful write, 3 when the save waits for a transaction, 8 when
     * the line is locked, 2 after a delete and 4 before a rollback reload. onLineMessage gets 6
     * for warnings and 7 for errors.
     */
    public interface OrderLineListener {
        void onLineChanged(int reason, OrderLineEntry orderLine, ContentValues changes);
        void onLineMessage(int reason, OrderLineEntry orderLine, String message);
    }

    /**
     * Either loads an existing line (lineId not 0) or creates one for a product. When there is no
     * order, or neither id is given, a LINE error is recorded instead, which locks the line.
     * Without an order none of the loaders run, and the amount fields keep their null defaults.
     */
    private OrderLineEntry(OrderEntry order, long lineId, long productId, long sizeId, long colourId) {

        lockedErrors.remove(LINE);
        // The cast to Integer makes this remove the element by value; calling remove with a plain
        // int would remove by index instead.
        errorCodes.remove((Integer) LINE);

        if (order != null) { //order null means line do not exist
            // Scales must be loaded before any loader runs, because every loader builds its
            // default values and its converted database values at these scales.
            loadScales(order.getDealerId());

            this.order = order;
            // The loaders report problems through listener without a null check, so the listener
            // has to be set before loadLine or initNewLine runs.
            listener = this.order;
            this.header = order.getHeader();

            //an existing line is loaded by id, otherwise a new line is created for the product
            if (lineId != 0) {
                loadLine(lineId);
            } else {
                if (productId != 0) {
                    initNewLine(productId, sizeId, colourId);
                } else {
                    lockedErrors.put(LINE, R.string.error_creating_order_line);
                    errorCodes.add(LINE);
                }
            }
        } else {
            lockedErrors.put(LINE, R.string.error_loading_order_line);
            errorCodes.add(LINE);
        }

        // Only sent when an order exists, because with a null order the listener stays null.
        if (lockedErrors.containsKey(LINE) && listener != null) listener.onLineMessage(7, this, lastErrorMessage());
    }

    public OrderLineEntry(OrderEntry order, long lineId) {
        this(order, lineId, 0, 0, 0);
    }

    public OrderLineEntry(OrderEntry order, long productId, long sizeId, long colourId) {
        this(order, 0, productId, sizeId, colourId);
    }

    /**
     * Builds a new line: it fills the header columns, loads product, rate and box outside loading
     * mode so their ids and prices are queued in pendingChanges, and then saves straight away,
     * which inserts the row unless an error has locked the line.
     */
    private void initNewLine(long productId, long sizeId, long colourId) {

        this.lineId = 0;
        code = "";
        this.headerId = header.getId();
        this.dealerId = header.getDealerId();
        this.linePosition = ((Database) AppUtils.database).getSingleIntValue("orders_line", "IFNULL(MAX(line), 0)", "orders_header_id", headerId, 0) + 1;
        this.locked = false;

        pendingChanges.clear();
        pendingChanges.put("code", code);
        pendingChanges.put("orders_header_id", headerId);
        pendingChanges.put("dealers_id", dealerId);
        pendingChanges.put("line", linePosition);

        // The product must load before rate and box, because their queries filter on the
        // productId, sizeId and colourId that loadProduct assigns here.
        loadLockedFields(header.getDealerId());
        loadProduct(productId, sizeId, colourId);
        loadRate(header.getRateId());
        loadBox(header.getBoxId());

        // The rate has just been loaded for the first time, so there is no earlier tax mode to
        // compare with.
        previousTaxIncluded = taxIncluded;

        saveChanges();
    }

    /**
     * Each of the five selector numbers passed to getDealerDecimals fills one scale field. The
     * amounts below are then reset to zero at the matching scale, so units, prices, discounts,
     * taxes and weights each keep a fixed number of decimals.
     */
    private void loadScales(long dealerId) {

        DecimalPlacesCache decimalHelper = AppUtils.decimals;

        unitsScale = decimalHelper.getDealerDecimals(dealerId, 2);
        priceScale = decimalHelper.getDealerDecimals(dealerId, 1);
        discountScale = decimalHelper.getDealerDecimals(dealerId, 3);
        taxScale = decimalHelper.getDealerDecimals(dealerId, 4);
        weightScale = decimalHelper.getDealerDecimals(dealerId, 5);

        price = BigDecimal.ZERO.setScale(priceScale, BigDecimal.ROUND_HALF_UP);
        pricemod = BigDecimal.ZERO.setScale(priceScale, BigDecimal.ROUND_HALF_UP);
        minBoxes = BigDecimal.ZERO.setScale(unitsScale, BigDecimal.ROUND_HALF_UP);
        minUnits = BigDecimal.ZERO.setScale(unitsScale, BigDecimal.ROUND_HALF_UP);
        unitsPerBox = BigDecimal.ZERO.setScale(unitsScale, BigDecimal.ROUND_HALF_UP);
        units = BigDecimal.ZERO.setScale(unitsScale, BigDecimal.ROUND_HALF_UP);
        subtotal = BigDecimal.ZERO.setScale(priceScale, BigDecimal.ROUND_HALF_UP);
        discount1 = BigDecimal.ZERO.setScale(discountScale, BigDecimal.ROUND_HALF_UP);
        discount2 = BigDecimal.ZERO.setScale(discountScale, BigDecimal.ROUND_HALF_UP);
        total = BigDecimal.ZERO.setScale(priceScale, BigDecimal.ROUND_HALF_UP);
        weight = BigDecimal.ZERO.setScale(weightScale, BigDecimal.ROUND_HALF_UP);
        bulk = BigDecimal.ZERO.setScale(weightScale, BigDecimal.ROUND_HALF_UP);
        cost = BigDecimal.ZERO.setScale(priceScale, BigDecimal.ROUND_HALF_UP);
        unitWeight = BigDecimal.ZERO.setScale(weightScale, BigDecimal.ROUND_HALF_UP);
        unitBulk = BigDecimal.ZERO.setScale(weightScale, BigDecimal.ROUND_HALF_UP);
        unitCost = BigDecimal.ZERO.setScale(priceScale, BigDecimal.ROUND_HALF_UP);
        unitsBeforeTransaction = BigDecimal.ZERO.setScale(unitsScale, BigDecimal.ROUND_HALF_UP);
        subtotalBeforeTransaction = BigDecimal.ZERO.setScale(priceScale, BigDecimal.ROUND_HALF_UP);
        totalBeforeTransaction = BigDecimal.ZERO.setScale(priceScale, BigDecimal.ROUND_HALF_UP);
        weightBeforeTransaction = BigDecimal.ZERO.setScale(weightScale, BigDecimal.ROUND_HALF_UP);
        bulkBeforeTransaction = BigDecimal.ZERO.setScale(weightScale, BigDecimal.ROUND_HALF_UP);
        costBeforeTransaction = BigDecimal.ZERO.setScale(priceScale, BigDecimal.ROUND_HALF_UP);
        tax1 = BigDecimal.ZERO.setScale(taxScale, BigDecimal.ROUND_HALF_UP);
        tax2 = BigDecimal.ZERO.setScale(taxScale, BigDecimal.ROUND_HALF_UP);
        stock = BigDecimal.ZERO.setScale(unitsScale, BigDecimal.ROUND_HALF_UP);
        stockMin = BigDecimal.ZERO.setScale(unitsScale, BigDecimal.ROUND_HALF_UP);
    }

    /**
     * Finds the boxes_units row for the current product and the given box, and sets the box name,
     * the units per box and the minimum boxes. Problems are reported as BOX_ID warnings, which
     * inform the user but do not lock the line.
     */
    private void loadBox(long boxId) {

        long newBoxId = boxId;
        BigDecimal newMinBoxes = BigDecimal.ZERO.setScale(unitsScale, BigDecimal.ROUND_HALF_UP);
        BigDecimal newUnitsPerBox = BigDecimal.ZERO.setScale(unitsScale, BigDecimal.ROUND_HALF_UP);
        Long newBoxesUnitsId = null;
        String newBoxName = "";
        Cursor cursor = null;

        warnings.remove(BOX_ID);
        warningCodes.remove((Integer) BOX_ID);

        // Tries four queries from most to least specific: product with size and colour, product
        // with size, product with colour, then product alone, and stops at the first one that
        // returns rows.
        if (boxId > 0) {
            cursor = ((Database) AppUtils.database).getData("SELECT bu.id, bu.units, bu.minboxes, b.name FROM boxes_units bu " +
                            "LEFT JOIN boxes b ON bu.boxes_id = b.id " +
                            "WHERE bu.products_id = ? AND bu.sizes_id = ? AND bu.colours_id = ? AND bu.boxes_id = ?",
                    new Long[]{productId, sizeId, colourId, boxId});

            if (cursor.getCount() == 0) {
                cursor.close();
                cursor = ((Database) AppUtils.database).getData("SELECT bu.id, bu.units, bu.minboxes, b.name FROM boxes_units bu " +
                        "LEFT JOIN boxes b ON bu.boxes_id = b.id " +
                        "WHERE bu.products_id = ? AND bu.sizes_id = ? AND bu.boxes_id = ?", new Long[]{productId, sizeId, boxId});
            }

            if (cursor.getCount() == 0) {
                cursor.close();
                cursor = ((Database) AppUtils.database).getData("SELECT bu.id, bu.units, bu.minboxes, b.name FROM boxes_units bu " +
                        "LEFT JOIN boxes b ON bu.boxes_id = b.id " +
                        "WHERE bu.products_id = ? AND bu.colours_id = ? AND bu.boxes_id = ?", new Long[]{productId, colourId, boxId});
            }

            if (cursor.getCount() == 0) {
                cursor.close();
                cursor = ((Database) AppUtils.database).getData("SELECT bu.id, bu.units, bu.minboxes, b.name FROM boxes_units bu " +
                        "LEFT JOIN boxes b ON bu.boxes_id = b.id " +
                        "WHERE bu.products_id = ? AND bu.boxes_id = ?", new Long[]{productId, boxId});
            }
        } else {
            // A box id of zero or less cannot be looked up, so the warning is set here; the later
            // checks see it is already present and do not replace it.
            warnings.put(BOX_ID, R.string.error_box_not_found);
            warningCodes.add(BOX_ID);
        }

        if (cursor != null) {

            if (cursor.moveToFirst()) {
                newBoxesUnitsId = cursor.getLong(cursor.getColumnIndex("id"));
                newMinBoxes = AppUtils.toBigDecimal(cursor.getDouble(cursor.getColumnIndex("minboxes")), unitsScale);
                newUnitsPerBox = AppUtils.toBigDecimal(cursor.getDouble(cursor.getColumnIndex("units")), unitsScale);
                newBoxName = cursor.getString(cursor.getColumnIndex("name"));
            } else {
                // No matching row means the line ends up with no box. boxesUnitsId then stays null
                // and gets the error_get_box_units warning below.
                newBoxId = 0;
            }

            cursor.close();
        } else {
            if (!warnings.containsKey(BOX_ID)) {
                warnings.put(BOX_ID, R.string.error_reading_db);
                warningCodes.add(BOX_ID);
            }
            newBoxId = 0;
        }

        if (newBoxesUnitsId == null) {
            newBoxesUnitsId = 0L;

            if (!warnings.containsKey(BOX_ID)) {
                warnings.put(BOX_ID, R.string.error_get_box_units);
                warningCodes.add(BOX_ID);
            }
        }

        // While an existing line is loading, the stored boxes_units_id is kept and nothing is
        // queued for saving; the box name and box sizes are still refreshed from the current
        // catalogue.
        if (!loading) {
            boxesUnitsId = newBoxesUnitsId;
            pendingChanges.put("boxes_units_id", boxesUnitsId);
        }

        this.boxId = newBoxId;
        minBoxes = newMinBoxes;
        unitsPerBox = newUnitsPerBox;
        boxName = newBoxName;

        if (warnings.containsKey(BOX_ID)) {
            listener.onLineMessage(6, this, lastWarningMessage());
        }
    }

    /**
     * Finds the rates_prices row for the product and the given rate, taking the price, the minimum
     * units, the rate's name, its tax-included flag and its assigned box. Failures become RATE_ID
     * warnings and leave the rate at zero with a zero price.
     */
    private void loadRate(long rateId) {

        BigDecimal newPrice = BigDecimal.ZERO.setScale(priceScale, BigDecimal.ROUND_HALF_UP);
        BigDecimal newMinUnits = BigDecimal.ZERO.setScale(unitsScale, BigDecimal.ROUND_HALF_UP);
        Long newRatesPricesId = null;
        long newRatesBoxId = 0;
        String newRateName = "";
        Cursor cursor = null;
        Boolean newTaxIncluded = false;

        warnings.remove(RATE_ID);
        warningCodes.remove((Integer) RATE_ID);

        // Unlike loadBox, the fallbacks look for rows stored with 0 in place of size, colour or
        // both: exact variant first, then size with colour 0, then colour with size 0, then 0 for
        // both.
        if (rateId > 0) {
            cursor = ((Database) AppUtils.database).getData("SELECT rp.id, rp.price, rp.minunits, r.boxes_id, r.name, r.is_taxincluded FROM rates_prices rp " +
                    "LEFT JOIN rates r ON rp.rates_id = r.id " +
                    "WHERE rp.products_id = ? AND rp.sizes_id = ? AND rp.colours_id = ? AND rp.rates_id = ?", new Long[]{productId, sizeId, colourId, rateId});

            if (cursor.getCount() == 0) {
                cursor.close();
                cursor = ((Database) AppUtils.database).getData("SELECT rp.id, rp.price, rp.minunits, r.boxes_id, r.name, r.is_taxincluded FROM rates_prices rp " +
                        "LEFT JOIN rates r ON rp.rates_id = r.id " +
                        "WHERE rp.products_id = ? AND rp.sizes_id = ? AND rp.colours_id = ? AND rp.rates_id = ?", new Long[]{productId, sizeId, 0L, rateId});
            }

            if (cursor.getCount() == 0) {
                cursor.close();
                cursor = ((Database) AppUtils.database).getData("SELECT rp.id, rp.price, rp.minunits, r.boxes_id, r.name, r.is_taxincluded FROM rates_prices rp " +
                        "LEFT JOIN rates r ON rp.rates_id = r.id " +
                        "WHERE rp.products_id = ? AND rp.sizes_id = ? AND rp.colours_id = ? AND rp.rates_id = ?", new Long[]{productId, 0L, colourId, rateId});
            }

            if (cursor.getCount() == 0) {
                cursor.close();
                cursor = ((Database) AppUtils.database).getData("SELECT rp.id, rp.price, rp.minunits, r.boxes_id, r.name, r.is_taxincluded FROM rates_prices rp " +
                        "LEFT JOIN rates r ON rp.rates_id = r.id " +
                        "WHERE rp.products_id = ? AND rp.sizes_id = ? AND rp.colours_id = ? AND rp.rates_id = ?", new Long[]{productId, 0L, 0L, rateId});
            }
        } else {
            warnings.put(RATE_ID, R.string.error_rate_not_found);
            warningCodes.add(RATE_ID);
        }

        if (cursor != null) {

            if (cursor.moveToFirst()) {
                newRatesPricesId = cursor.getLong(cursor.getColumnIndex("id"));
                newPrice = AppUtils.toBigDecimal(cursor.getDouble(cursor.getColumnIndex("price")), priceScale);
                newRatesBoxId = cursor.getLong(cursor.getColumnIndex("boxes_id"));
                newMinUnits = AppUtils.toBigDecimal(cursor.getDouble(cursor.getColumnIndex("minunits")), unitsScale);
                newRateName = cursor.getString(cursor.getColumnIndex("name"));
                newTaxIncluded = (cursor.getInt(cursor.getColumnIndex("is_taxincluded")) == 1);
            } else {
                rateId = 0; //force rate to 0 so line can be saved but no price given
            }

            cursor.close();
        } else {
            if (!warnings.containsKey(RATE_ID)) {
                warnings.put(RATE_ID, R.string.error_reading_db);
                warningCodes.add(RATE_ID);
            }
            rateId = 0;
        }

        // This also covers a null cursor, where the read error was already recorded and is
        // therefore not replaced.
        if (newRatesPricesId == null) {
            if (!warnings.containsKey(RATE_ID)) {
                warnings.put(RATE_ID, R.string.error_get_rate_price);
                warningCodes.add(RATE_ID);
            }

            newRatesPricesId = 0L;
        }

        // Outside loading the price is refreshed from the rate. While loading, the price stored on
        // the line is kept, so later changes to the rate do not reprice a saved line.
        if (!loading) {
            ratesPricesId = newRatesPricesId;
            price = newPrice;
            pendingChanges.put("rates_prices_id", ratesPricesId);
            pendingChanges.put("price", price.toPlainString());

            //a modified price equal to the rate price is dropped
            if (price.compareTo(pricemod) == 0) {
                pricemod = BigDecimal.ZERO.setScale(priceScale, BigDecimal.ROUND_HALF_UP);
                pendingChanges.put("pricemod", pricemod.toPlainString());
            }
        }

        // These are assigned even while loading, so the displayed rate name, the tax mode and the
        // minimum units always match the rate the line currently refers to.
        this.rateId = rateId;
        minUnits = newMinUnits;
        rateName = newRateName;
        taxIncluded = newTaxIncluded;
        rateBoxId = newRatesBoxId;

        // A rate that carries a box forces that box onto the line. setBoxId later keeps the user
        // from leaving it.
        if (rateBoxId != 0) loadBox(rateBoxId);

        if (warnings.containsKey(RATE_ID)) {
            listener.onLineMessage(6, this, lastWarningMessage());
        }
    }

    /**
     * Reloads the line from its stored row with loading set, so stored prices and ids win over
     * current catalogue values. It also discards any queued edits, which is what rollback relies
     * on.
     */
    private void loadLine(long lineId) {

        lockedErrors.remove(LINE);
        errorCodes.remove((Integer) LINE);

        // When the row is missing, the cursor is closed and a LINE error is recorded; the check
        // below then reports it and returns before any field is read.
        ExtendedCursor cursor = ((Database) AppUtils.database).queryExtended("orders_line", lineId);
        if (!cursor.moveToFirst()) {
            cursor.close();
            lockedErrors.put(LINE, R.string.order_line_not_found);
            errorCodes.add(LINE);
        }

        if (lockedErrors.containsKey(LINE)) {
            listener.onLineMessage(7, this, lastErrorMessage());
            return;
        }

        // While this flag is set, loadProduct, loadRate and loadBox only refresh display data and
        // must not replace stored ids and prices or fill pendingChanges; if it were left set,
        // later edits would never be queued.
        loading = true; //very, very important

        this.lineId = lineId;
        code = cursor.getString("code");
        this.headerId = cursor.getLong("orders_header_id");
        this.dealerId = cursor.getLong("dealers_id");
        linePosition = cursor.getInt("line");
        productId = cursor.getLong("products_id");
        sizeId = cursor.getLong("sizes_id");
        colourId= cursor.getLong("colours_id");
        productCode = cursor.getString("product_code");
        productName = cursor.getString("name");
        description = cursor.getString("description");
        ratesPricesId = cursor.getLong("rates_prices_id");
        price = cursor.getBigDecimal("price", priceScale);
        pricemod = cursor.getBigDecimal("pricemod", priceScale);
        boxesUnitsId = cursor.getLong("boxes_units_id");
        units = cursor.getBigDecimal("units", unitsScale);
        subtotal = cursor.getBigDecimal("subtotal", priceScale);
        discount1 = cursor.getBigDecimal("discount1", discountScale);
        discount2 = cursor.getBigDecimal("discount2", discountScale);
        total = cursor.getBigDecimal("total", priceScale);
        taxId = cursor.getLong("taxes_id");
        weight = cursor.getBigDecimal("weight", weightScale);
        bulk = cursor.getBigDecimal("bulk", weightScale);
        cost = cursor.getBigDecimal("cost", weightScale);
        cursor.getInt("_date_sent");
        this.locked = cursor.getBoolean("locked");

        // A header in status 2 locks each of its lines as well as the row's own locked flag.
        if (header != null) locked = locked || header.getStatus() == 2;

        //in case they were changed
        rateId = ((Database) AppUtils.database).getSingleLongValue("rates_prices", "rates_id", "id", ratesPricesId, 0L);
        boxId = ((Database) AppUtils.database).getSingleLongValue("boxes_units", "boxes_id", "id", boxesUnitsId, 0L);

        // The stored values become the baseline, so the first recalculation only queues columns
        // that actually differ from the row.
        unitsBeforeTransaction = units;
        subtotalBeforeTransaction = subtotal;
        totalBeforeTransaction = total;
        weightBeforeTransaction = weight;
        bulkBeforeTransaction = bulk;
        costBeforeTransaction = cost;

        cursor.close();

        // Called in the same order as for a new line, because the rate and box queries need the
        // product fields. loadRate may already load the rate's box, and loadBox then loads the
        // line's own stored box.
        loadLockedFields(dealerId);
        loadProduct(productId, sizeId, colourId);
        loadRate(rateId);
        loadBox(boxId);

        previousTaxIncluded = taxIncluded;
        // Drops anything queued before the reload, such as edits abandoned by rollback.
        pendingChanges.clear();

        loading = false; //very, very important
    }

    /**
     * Reads the LOCKFIELDS catalogue parameters for the session user and the line's dealer and
     * marks the listed fields as locked in lockedFields.
     */
    private void loadLockedFields(long dealerId) {

        String dealerCode = ((Database) AppUtils.database).getSingleStringValue("dealers", "code", "id", dealerId, "");
        //quotes are doubled so the codes stay inside the SQL literals
        String userLiteral = String.valueOf(AppUtils.session.user).replace("'", "''");
        String dealerLiteral = String.valueOf(dealerCode).replace("'", "''");

        // The four queries go from user plus dealer, to user only, to dealer only, to global; only
        // the first one that returns rows is used, so a specific setting replaces the more general
        // ones rather than adding to them.
        String[] params = {
                //user + dealerCode + field - 1st is most specific, 4th is most general / global
                "SELECT * FROM catalogue_parameters " +
                        "WHERE user_code = '" + userLiteral + "' AND dealer_code = '" +
                        dealerLiteral + "' " +
                        "AND name = '" + "LOCKFIELDS" + "' AND SUBSTR(filter, 1, 2) = 'l.'",
                "SELECT * FROM catalogue_parameters " +
                        "WHERE user_code = '" + userLiteral + "' AND dealer_code = '' " +
                        "AND name = '" + "LOCKFIELDS" + "' AND SUBSTR(filter, 1, 2) = 'l.'",
                "SELECT * FROM catalogue_parameters " +
                        "WHERE user_code = '' AND dealer_code = '" +
                        dealerLiteral + "' " +
                        "AND name = '" + "LOCKFIELDS" + "' AND SUBSTR(filter, 1, 2) = 'l.'",
                "SELECT * FROM catalogue_parameters " +
                        "WHERE user_code = '' AND dealer_code = '' " +
                        "AND name = '" + "LOCKFIELDS" + "' AND SUBSTR(filter, 1, 2) = 'l.'",
        };

        Cursor cursor = null;
        // Cursors that come back empty are closed before the next query is tried, so only the
        // cursor that has rows stays open after the break.
        for (int i = 0; i < params.length; i++) {
            cursor = ((Database) AppUtils.database).getData(params[i]);
            if (cursor != null && cursor.getCount() != 0) {
                break;
            } else {
                if (cursor != null) cursor.close();
            }
        }

        if (cursor != null) {
            while (!cursor.isAfterLast()) {

                // Only these five filter values mark a field; any other filter under LOCKFIELDS is
                // skipped.
                switch (cursor.getString(cursor.getColumnIndex("filter"))) {
                    case "l.rates_id":
                        lockedFields.put(RATE_ID, true);
                        break;
                    case "l.boxes_id":
                        lockedFields.put(BOX_ID, true);
                        break;
                    case "l.discount1":
                        lockedFields.put(DISCOUNT1, true);
                        break;
                    case "l.discount2":
                        lockedFields.put(DISCOUNT2, true);
                        break;
                    case "l.pricemod":
                        lockedFields.put(PRICEMOD, true);
                        break;
                    default:
                        break;
                }

                cursor.moveToNext();
            }

            cursor.close();
        }
    }

    //key made of product, size and colour ids
    String getLineKey() {
        // For example product 5 with no size and colour 3 gives "5.0.3"; ids of 0 stay in the key.
        return productId + "." + sizeId + "."+ colourId;
    }

    /**
     * Loads the product's code, name, category, tax and unit weight, bulk and cost. When a
     * size/colour variant row exists, its weight, bulk, cost and stock take precedence over the
     * product's. A missing product becomes a PRODUCT_ID error, which locks the line.
     */
    private void loadProduct(long productId, long sizeId, long colourId) {

        Cursor cursor;

        Long newProductId = null;
        long newSizeId = sizeId;
        long newColourId = colourId;
        String newProductCode = "";
        String newProductName = "";
        String newSizeName = "";
        String newColourName = "";
        long newCategoryId = 0, newSubcategoryId = 0;
        BigDecimal newWeight = BigDecimal.ZERO.setScale(weightScale, BigDecimal.ROUND_HALF_UP);
        BigDecimal newBulk = BigDecimal.ZERO.setScale(weightScale, BigDecimal.ROUND_HALF_UP);
        BigDecimal newCost = BigDecimal.ZERO.setScale(priceScale, BigDecimal.ROUND_HALF_UP);
        BigDecimal newTax1 = BigDecimal.ZERO.setScale(taxScale, BigDecimal.ROUND_HALF_UP);
        BigDecimal newTax2 = BigDecimal.ZERO.setScale(taxScale, BigDecimal.ROUND_HALF_UP);
        BigDecimal newStock = BigDecimal.ZERO.setScale(unitsScale, BigDecimal.ROUND_HALF_UP);
        BigDecimal newStockMin = BigDecimal.ZERO.setScale(unitsScale, BigDecimal.ROUND_HALF_UP);
        long newTaxId = 0;
        long newProductSizeColourId = 0;
        boolean newUseSizesColours = false;

        // The variant row is joined on the exact size and colour, so IFNULL falls back to the
        // product's own values when there is no such variant; a product without a tax gets a tax
        // id of 0 and zero rates.
        cursor = ((Database) AppUtils.database).getData("SELECT p.code, p.name, p.categories_id, p.subcategories_id, " +
                        "p.collections_id, p.brands_id, " +
                        "IFNULL(stk.weight, p.weight) AS weight, IFNULL(stk.bulk, p.bulk) AS bulk, IFNULL(stk.cost_price, p.cost_price) AS cost, " +
                        "p.status, IFNULL(t.id, 0) AS taxes_id, IFNULL(t.tax1, 0) AS tax1, IFNULL(t.tax2, 0) AS tax2, " +
                        "IFNULL(stk.stock, p.stock) AS stock, IFNULL(stk.stockmin, p.stockmin) AS stockmin, " +
                        "s.name AS sizeName, c.name AS colourName, stk.id AS sizeColourId " +
                        "FROM products p " +
                        "LEFT JOIN sizes s ON s.id = ? " +
                        "LEFT JOIN colours c ON c.id = ? " +
                        "LEFT JOIN taxes t ON t.id = p.taxes_id " +
                        "LEFT JOIN products_sizes_colours stk ON stk.products_id = p.id AND stk.sizes_id = ? AND stk.colours_id = ? " +
                        "WHERE p.id = ?",
                new Long[]{sizeId, colourId, sizeId, colourId, productId});

        if (cursor != null) {

            if (cursor.moveToFirst()) {
                newProductId = productId;
                newProductCode = cursor.getString(cursor.getColumnIndex("code"));
                newProductName = cursor.getString(cursor.getColumnIndex("name"));
                newCategoryId = cursor.getLong(cursor.getColumnIndex("categories_id"));
                newSubcategoryId = cursor.getLong(cursor.getColumnIndex("subcategories_id"));
                cursor.getLong(cursor.getColumnIndex("collections_id"));
                cursor.getLong(cursor.getColumnIndex("brands_id"));
                cursor.getInt(cursor.getColumnIndex("status"));
                newWeight = AppUtils.toBigDecimal(cursor.getDouble(cursor.getColumnIndex("weight")), weightScale);
                newBulk = AppUtils.toBigDecimal(cursor.getDouble(cursor.getColumnIndex("bulk")), weightScale);
                newCost  = AppUtils.toBigDecimal(cursor.getDouble(cursor.getColumnIndex("cost")), weightScale);

                newTaxId = cursor.getLong(cursor.getColumnIndex("taxes_id"));
                newTax1 = AppUtils.toBigDecimal(cursor.getDouble(cursor.getColumnIndex("tax1")), taxScale);
                newTax2 = AppUtils.toBigDecimal(cursor.getDouble(cursor.getColumnIndex("tax2")), taxScale);

                newStock = AppUtils.toBigDecimal(cursor.getDouble(cursor.getColumnIndex("stock")), unitsScale);
                newStockMin = AppUtils.toBigDecimal(cursor.getDouble(cursor.getColumnIndex("stockmin")), unitsScale);
                newSizeName = cursor.getString(cursor.getColumnIndex("sizeName"));
                newColourName = cursor.getString(cursor.getColumnIndex("colourName"));

                // A product counts as using sizes and colours when any of its variant rows has a
                // non-zero size or colour. That decides whether delete and persistStock also
                // adjust the variant stock.
                Cursor countCursor = ((Database) AppUtils.database).getData("SELECT COUNT(*) FROM products_sizes_colours WHERE products_id = ? AND (sizes_id != 0 OR colours_id != 0)", new Long[]{productId});
                if (countCursor != null) {
                    newUseSizesColours = (countCursor.getInt(0) > 0);
                    countCursor.close();
                }

                if (newUseSizesColours) {
                    newProductSizeColourId = cursor.getLong(cursor.getColumnIndex("sizeColourId"));
                } else newProductSizeColourId = 0L;
            } else {
                newSizeId = 0;
                newColourId = 0;
            }

            cursor.close();

        } else {
            lockedErrors.put(PRODUCT_ID, R.string.error_reading_db);
            errorCodes.add(PRODUCT_ID);
            newSizeId = 0;
            newColourId = 0;
        }

        lockedErrors.remove(PRODUCT_ID);
        lockedErrors.remove(TAX_ID);
        errorCodes.remove((Integer) PRODUCT_ID);
        errorCodes.remove((Integer) TAX_ID);

        // newProductId stays null whenever the product row was not read, so the line gets the
        // product-not-found error and a zero tax id.
        if (newProductId == null) {

            newProductId = 0L;

            if (!lockedErrors.containsKey(PRODUCT_ID)) {
                lockedErrors.put(PRODUCT_ID, R.string.error_product_not_found);
                errorCodes.add(PRODUCT_ID);
            }

            newTaxId = 0L;
        }

        // The identifying product data is replaced and queued only outside loading; a stored line
        // keeps its saved code and name even when the catalogue has changed.
        if (!loading) {
            this.productId = newProductId;
            this.sizeId = newSizeId;
            this.colourId = newColourId;
            this.productCode = newProductCode;
            this.productName = newProductName;
            this.taxId = newTaxId;

            pendingChanges.put("products_id", this.productId);
            pendingChanges.put("sizes_id", this.sizeId);
            pendingChanges.put("colours_id", this.colourId);
            pendingChanges.put("product_code", productCode);
            pendingChanges.put("name", productName);
            pendingChanges.put("taxes_id", taxId);
        }

        this.sizeName = newSizeName;
        this.colourName = newColourName;
        this.categoryId = newCategoryId;
        this.subcategoryId = newSubcategoryId;
        this.unitWeight = newWeight;
        this.unitBulk = newBulk;
        this.unitCost = newCost;
        this.tax1 = newTax1;
        this.tax2 = newTax2;
        // With virtual stock enabled, the units already on this line are taken off the shown
        // stock. For example, stock 20 with 5 units on the line shows 15. For a new line units are
        // still zero here.
        this.stock = AppUtils.settings.updateVirtualStock ? AppUtils.subtract(newStock, units) : newStock;
        this.stockMin = newStockMin;
        this.productSizeColourId = newProductSizeColourId;
        this.useSizesColours = newUseSizesColours;

        if (lockedErrors.containsKey(PRODUCT_ID))
            listener.onLineMessage(7, this, lastErrorMessage());
    }

    /**
     * Transactions nest: each call raises the depth and takes a new snapshot. While the depth is
     * above zero, saveChanges and persistStock hold their writes back.
     */
    public void beginTransaction() {
        transactionDepth++;
        unitsBeforeTransaction = units;
        subtotalBeforeTransaction = subtotal;
        totalBeforeTransaction = total;
        weightBeforeTransaction = weight;
        bulkBeforeTransaction = bulk;
        costBeforeTransaction = cost;
    }

    /**
     * Drops all nesting at once, tells the listener first (reason 4), then reloads the stored row,
     * so the in-memory values and queued edits revert to what is in the database.
     */
    public void rollback() {
        transactionDepth = 0;
        listener.onLineChanged(4, this, null);
        loadLine(lineId);
    }

    /**
     * Only the commit that brings the depth back to zero actually writes, because persistStock and
     * saveChanges both skip their work while the depth is above zero; a commit without a matching
     * begin does nothing.
     */
    public void commitTransaction() {
        if (transactionDepth > 0) {
            transactionDepth--;
            persistStock(); //should be before saveChanges
            saveChanges();
        }
    }

    /**
     * Runs the discount lookup with recalculation, so a discount that is found is applied to the
     * totals and saved at once.
     */
    void checkDiscounts() {
        applyLineDiscounts(true);
    }

    /**
     * Deletes the row; when the header is set to reduce stock, the line's units are added back to
     * the product and, for variant products, to the variant stock too. A delete that removes no
     * rows only produces a LINE warning.
     */
    public void delete() {
        warnings.remove(LINE);
        warningCodes.remove((Integer) LINE);
        if (((Database) AppUtils.database).delete("orders_line", lineId) == 0) {
            warnings.put(LINE, R.string.error_deleting);
            warningCodes.add(LINE);
            listener.onLineMessage(6, this, lastWarningMessage());
        } else {
            if (header != null && header.getStockDown()) {
                ((Database) AppUtils.database).execSQL("UPDATE products SET stock = stock + ? WHERE id = ?", units.toPlainString(), productId);
                if (useSizesColours)
                    ((Database) AppUtils.database).execSQL("UPDATE products_sizes_colours SET stock = stock + ? WHERE products_id = ? AND sizes_id = ? AND colours_id = ?", units.toPlainString(), productId, sizeId, colourId);
            }
            listener.onLineChanged(2, this, null);
        }
    }

    /**
     * Same as delete, but the caller decides whether stock is restored, and the change
     * notification is skipped while the header is deleting all of its lines.
     */
    public void delete(boolean restoreStock) {
        warnings.remove(LINE);
        warningCodes.remove((Integer) LINE);
        if (((Database) AppUtils.database).delete("orders_line", lineId) == 0) {
            warnings.put(LINE, R.string.error_deleting);
            warningCodes.add(LINE);
            listener.onLineMessage(6, this, lastWarningMessage());
        } else {
            if (restoreStock) {
                ((Database) AppUtils.database).execSQL("UPDATE products SET stock = stock + ? WHERE id = ?", units.toPlainString(), productId);
                if (useSizesColours)
                    ((Database) AppUtils.database).execSQL("UPDATE products_sizes_colours SET stock = stock + ? WHERE products_id = ? AND sizes_id = ? AND colours_id = ?", units.toPlainString(), productId, sizeId, colourId);
            }
            if (!header.getDeleting()) listener.onLineChanged(2, this, null);
        }
    }

    /**
     * Package getters for the transaction snapshot, so the owning order can compare the values
     * from before and after an edit.
     */
    BigDecimal getUnitsBeforeTransaction() {
        return unitsBeforeTransaction;
    }

    BigDecimal getSubtotalBeforeTransaction() {
        return subtotalBeforeTransaction;
    }

    BigDecimal getTotalBeforeTransaction() {
        return totalBeforeTransaction;
    }

    BigDecimal getWeightBeforeTransaction() {
        return weightBeforeTransaction;
    }

    BigDecimal getBulkBeforeTransaction() {
        return bulkBeforeTransaction;
    }

    BigDecimal getCostBeforeTransaction() {
        return costBeforeTransaction;
    }

    /**
     * Joins every error message on its own line without format arguments; the order follows the
     * HashMap, not the order in which errors arose.
     */
    String getErrorLog() {

        Context context = AppGlobal.getAppContext();
        StringBuilder msg = new StringBuilder();
        for (int i : lockedErrors.values()) {
            msg.append(context.getString(i));
            msg.append("\n");
        }

        return msg.toString();
    }

    /**
     * Unlike getErrorLog, each warning is formatted with the arguments stored for its field in
     * messageArgs, if any.
     */
    public String getWarningLog() {

        Context context = AppGlobal.getAppContext();
        StringBuilder msg = new StringBuilder();
        for (Map.Entry<Integer, Integer> entry : warnings.entrySet()) {
            msg.append(context.getString(entry.getValue(), messageArgs.get(entry.getKey())));
            msg.append("\n");
        }

        return msg.toString();
    }

    /**
     * Looks up the message of the most recently flagged field; an empty list, or a code whose map
     * entry is gone, gives an empty string.
     */
    private String lastErrorMessage() {

        if (errorCodes.size() > 0) {
            int code = errorCodes.get(errorCodes.size() - 1);
            Integer message = lockedErrors.get(code);
            if (message != null) return AppGlobal.getAppContext().getString(message, messageArgs.get(code));
        }
        return "";
    }

    private String lastWarningMessage() {

        if (warningCodes.size() > 0) {
            int code = warningCodes.get(warningCodes.size() - 1);
            Integer message = warnings.get(code);
            if (message != null) return AppGlobal.getAppContext().getString(message, messageArgs.get(code));
        }
        return "";
    }

    /**
     * Any error locks the line through isLocked, while warnings never do.
     */
    public boolean hasErrors() {
        return (lockedErrors.size() > 0);
    }

    public boolean hasWarnings() {
        return (warnings.size() > 0);
    }

    public boolean hasPendingChanges() {
        return (pendingChanges.size() > 0);
    }

    /**
     * Writes pendingChanges to orders_line. It notifies the bound views first, then holds back
     * while a transaction is open or the line is locked (unless forceUpdate is set), and otherwise
     * reports the changes to the listener before inserting or updating.
     */
    private void saveChanges() {

        //generated binding ids of the bound properties
        if (pendingChanges.containsKey("units")) notifyPropertyChanged(238);
        if (pendingChanges.containsKey("rates_prices_id")) notifyPropertyChanged(9);
        if (pendingChanges.containsKey("boxes_units_id")) notifyPropertyChanged(251);
        if (pendingChanges.containsKey("total")) notifyPropertyChanged(241);

        // Changes that are held back stay queued in pendingChanges; an empty queue on an unlocked
        // line outside a transaction returns without any notification.
        if (pendingChanges.size() == 0 || transactionDepth > 0 || (isLocked() && !forceUpdate)) {
            if (isLocked()) listener.onLineChanged(8, this, null);
            else if (transactionDepth > 0) listener.onLineChanged(3, this, null);
            return;
        }

        int reason = lineId == 0 ? 0 : 1; //0 creation, 1 edition
        // Each write stamps the local update time in epoch seconds; the creation time is added
        // only on insert.
        long timestamp = AppUtils.toEpochSeconds(Calendar.getInstance().getTimeInMillis());
        pendingChanges.put("date_localupdated", timestamp);

        // The listener may call back into setters that save again. Such a nested call sees a depth
        // above 1 and only undoes its increment, so the row is written once by the outer call with
        // every queued column.
        if (++notifyDepth == 1) {
            listener.onLineChanged(reason, this, pendingChanges);
            notifyDepth--;

            warnings.remove(LINE);
            warningCodes.remove((Integer) LINE);
            if (lineId == 0) {

                pendingChanges.put("date_created", timestamp);
                newLine = true;
                // A result of -1 is treated as a failed insert and reported as a LINE warning;
                // lineId keeps that value.
                lineId = AppUtils.database.insert("orders_line", pendingChanges);
                if (lineId == -1) {
                    warnings.put(LINE, R.string.error_creating_order_line);
                    warningCodes.add(LINE);
                }
            } else {
                newLine = false;
                int updated = ((Database) AppUtils.database).update("orders_line", pendingChanges, lineId);

                if (updated == 0) {
                    warnings.put(LINE, R.string.error_saving_line);
                    warningCodes.add(LINE);
                }
            }

            if (warnings.containsKey(LINE)) {
                listener.onLineMessage(6, this, lastWarningMessage());
            } else listener.onLineChanged(5, this, null);

            // Cleared after a failed write as well, so a failed change is not retried on the next
            // save.
            pendingChanges.clear();
        } else notifyDepth--;
    }

    /**
     * Applies a change in units to stock in the database, but only outside transactions, only when
     * units actually changed, and only when the header reduces stock.
     */
    private void persistStock() {
        if (transactionDepth == 0 && unitsBeforeTransaction.compareTo(units) != 0 && header.getStockDown()) {
            if (useSizesColours) {
                // The difference is before minus after, so going from 2 to 5 units gives -3 and
                // lowers both the product and the variant stock by 3.
                BigDecimal difference = AppUtils.subtract(unitsBeforeTransaction, units);
                ((Database) AppUtils.database).execSQL("UPDATE products SET stock = stock + ? WHERE id = ?",
                        difference, productId); //overall stock

                ((Database) AppUtils.database).execSQL("UPDATE products_sizes_colours SET stock = stock + ? WHERE products_id = ? AND sizes_id = ? AND colours_id = ?",
                        difference, productId, sizeId, colourId); //size and colour stock
            } else ((Database) AppUtils.database).execSQL("UPDATE products SET stock = ? WHERE id = ?",
                    stock.toPlainString(), productId);
        }
    }

    /**
     * Recomputes subtotal, total, weight, bulk and cost from unit values and queues only the
     * columns that differ from the snapshot, unless forceUpdate is set.
     */
    private void recalculateTotals() {
        //saveChanges saves the values to database

        if (transactionDepth == 0) {
            // Outside a transaction, the current values become the baseline for the comparisons
            // below; inside one, the comparison stays against the values from before the
            // transaction.
            subtotalBeforeTransaction = subtotal;
            totalBeforeTransaction = total;
            weightBeforeTransaction = weight;
            bulkBeforeTransaction = bulk;
            costBeforeTransaction = cost;
        }

        subtotal = BigDecimal.ZERO.setScale(priceScale, BigDecimal.ROUND_HALF_UP);
        total = BigDecimal.ZERO.setScale(priceScale, BigDecimal.ROUND_HALF_UP);
        weight = BigDecimal.ZERO.setScale(weightScale, BigDecimal.ROUND_HALF_UP);
        bulk = BigDecimal.ZERO.setScale(weightScale, BigDecimal.ROUND_HALF_UP);
        cost = BigDecimal.ZERO.setScale(priceScale, BigDecimal.ROUND_HALF_UP);

        // A pricemod of zero means the rate price is in force, so price 10 and 3 units give a
        // subtotal of 30, while a pricemod of 8 gives 24.
        if (BigDecimal.ZERO.compareTo(pricemod) == 0) {
            subtotal = AppUtils.multiply(price, units);
        } else {
            subtotal = AppUtils.multiply(pricemod, units);
        }
        total = subtotal;
        weight = AppUtils.multiply(unitWeight, units);
        bulk = AppUtils.multiply(unitBulk, units);
        cost = AppUtils.multiply(unitCost, units);

        // The discounts are chained: discount2 is applied to the total already reduced by
        // discount1, not to the subtotal.
        if (BigDecimal.ZERO.compareTo(discount1) != 0)
            total = AppUtils.applyDiscount(total, discount1);
        if (BigDecimal.ZERO.compareTo(discount2) != 0)
            total = AppUtils.applyDiscount(total, discount2);

        if (forceUpdate || subtotalBeforeTransaction.compareTo(subtotal) != 0)
            pendingChanges.put("subtotal", subtotal.toPlainString());
        if (forceUpdate || totalBeforeTransaction.compareTo(total) != 0)
            pendingChanges.put("total", total.toPlainString());
        if (forceUpdate || weightBeforeTransaction.compareTo(weight) != 0)
            pendingChanges.put("weight", weight.toPlainString());
        if (forceUpdate || bulkBeforeTransaction.compareTo(bulk) != 0)
            pendingChanges.put("bulk", bulk.toPlainString());
        if (forceUpdate || costBeforeTransaction.compareTo(cost) != 0)
            pendingChanges.put("cost", cost.toPlainString());

        saveChanges();
    }

    /**
     * Sets the totals to zero, then recalculates with forceUpdate, so every total column is
     * written even when the values did not change; the snapshot afterwards makes the next
     * comparison start from the recomputed values.
     */
    protected void reset() {
        subtotal = BigDecimal.ZERO.setScale(priceScale, BigDecimal.ROUND_HALF_UP);
        total = BigDecimal.ZERO.setScale(priceScale, BigDecimal.ROUND_HALF_UP);
        weight = BigDecimal.ZERO.setScale(weightScale, BigDecimal.ROUND_HALF_UP);
        bulk = BigDecimal.ZERO.setScale(weightScale, BigDecimal.ROUND_HALF_UP);
        cost = BigDecimal.ZERO.setScale(priceScale, BigDecimal.ROUND_HALF_UP);
        pendingChanges.put("subtotal", subtotal.toPlainString());
        pendingChanges.put("total", total.toPlainString());
        forceUpdate = true;
        recalculateTotals();
        forceUpdate = false;
        subtotalBeforeTransaction = subtotal;
        totalBeforeTransaction = total;
        weightBeforeTransaction = weight;
        bulkBeforeTransaction = bulk;
        costBeforeTransaction = cost;
    }

    /**
     * Checks a change in units against stock. Example: stock 10, stockMin 4, stock use 2, adding 8
     * units leaves 2, below the minimum, so stock goes back to 10, error_stock is set and false is
     * returned. With stock use 1 the same case only warns and returns true.
     */
    private boolean reserveStock(BigDecimal unitsDifference) {

        BigDecimal oldStock = stock;
        warnings.remove(STOCK);
        warningCodes.remove((Integer) STOCK);

        stock = AppUtils.subtract(stock, unitsDifference);
        boolean stockAllowed = true;

        //stock use: 1 and 2 check the minimum stock, 3 and 4 the stock; 2 and 4 reject, 1 and 3 only warn
        if (header.getStockUse() > 0 && unitsDifference.compareTo(BigDecimal.ZERO) > 0) { //exclude negative units like refunds
            if (header.getStockUse() < 3) {
                if (stock.compareTo(stockMin) < 0) stockAllowed = false;
            }
            else if (stock.compareTo(BigDecimal.ZERO) < 0) stockAllowed = false;
        }

        if (stockAllowed) {
            // When neither the header reduces stock nor virtual stock is enabled, the shown stock
            // is put back after a successful check, so only the check used the lowered value.
            if (!header.getStockDown() && !AppUtils.settings.updateVirtualStock) stock = oldStock; //we restore virtual stock
        } else {
            switch (header.getStockUse()) {
                case 2:
                case 4:
                    stock = oldStock;

                    warnings.put(STOCK, R.string.error_stock);
                    warningCodes.add(STOCK);

                    stockAllowed = false;
                    break;
                case 1:
                case 3:
                    if (!header.getStockDown() && !AppUtils.settings.updateVirtualStock) stock = oldStock; //we restore virtual stock

                    warnings.put(STOCK, R.string.warning_stock);
                    warningCodes.add(STOCK);
                    stockAllowed = true; //its a warning

                    break;
            }

            listener.onLineMessage(6, this, lastWarningMessage());
        }

        return stockAllowed;
    }

    public boolean isTaxIncluded() {
        return taxIncluded;
    }

    public boolean isPreviousTaxIncluded() {
        return previousTaxIncluded;
    }

    /**
     * Returns the same value as isLocked for every reason passed in.
     */
    public boolean isLocked(int lockReason) {
        return isLocked();
    }

    /**
     * Being locked comes from the line having no order, the stored lock or header status, a lock
     * on the order, or any recorded error.
     */
    public boolean isLocked() {
        return order == null || locked || this.order.isLocked() || lockedErrors.size() > 0;
    }

    public boolean isNewLine() {
        return newLine;
    }

    /**
     * Unlike isLocked, this looks only at the stored lock and the catalogue field locks, not at
     * the order or at errors.
     */
    public boolean isFieldLocked(int lockField) {
        return locked || lockedFields.get(lockField, false);
    }

    public boolean isInTransaction() {
        return transactionDepth > 0;
    }

    public boolean useSizesColours() {
        return useSizesColours;
    }

    public Integer getLockedError(int lockReason) {
        return lockedErrors.get(lockReason);
    }

    public BigDecimal getUnits() {
        return units;
    }

    public BigDecimal getStock() {
        return stock;
    }

    public BigDecimal getStockMin() { return stockMin; }

    public BigDecimal getPricemod() {
        return pricemod;
    }

    /**
     * Boxes are units divided by units per box, for example 12 units in boxes of 6 give 2; with no
     * box size the result is zero rather than a division by zero.
     */
    public BigDecimal getBoxes() {
        if (BigDecimal.ZERO.compareTo(unitsPerBox) != 0) {
            return AppUtils.divide(units, unitsPerBox);
        }
        else return BigDecimal.ZERO.setScale(unitsScale, BigDecimal.ROUND_HALF_UP);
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

    public OrderEntry getOrder() {
        return order;
    }

    long getTaxId() {
        return taxId;
    }

    /**
     * Only tax added on top of the price counts here: it is zero for tax-included rates, for
     * deposits, and for tax types other than 1 and 2. Type 2 adds tax2 to tax1. getFormattedField
     * and formatField add this to the total for TOTAL.
     */
    public BigDecimal getTaxesAmount() {

        BigDecimal taxesAmount = BigDecimal.ZERO.setScale(taxScale, BigDecimal.ROUND_HALF_UP);

        if (!taxIncluded && !header.isDeposit() && (header.getTaxesType() == 1
                || header.getTaxesType() == 2)) {

            taxesAmount = AppUtils.percentOf(total, tax1);
            if (header.getTaxesType() == 2) {
                taxesAmount = AppUtils.add(taxesAmount, AppUtils.percentOf(total, tax2));
            }
        }

        return taxesAmount;
    }

    /**
     * Unlike getTaxesAmount, this also extracts tax already included in the price, and gives zero
     * only for deposits and tax type 3.
     */
    public BigDecimal getTaxAmount() {

        BigDecimal taxAmount = BigDecimal.ZERO.setScale(taxScale, BigDecimal.ROUND_HALF_UP);

        if (!header.isDeposit() && (header.getTaxesType() != 3)) {
            if (taxIncluded) {
                // The included tax is the total minus the net amount: a total of 121 with tax1 of
                // 21 gives 121 / 1.21 = 100, so the tax is 21. tax1 is rounded to two decimals
                // first.
                taxAmount = AppUtils.subtract(total, AppUtils.divide(total, AppUtils.add(AppUtils.divide(tax1.setScale(2, BigDecimal.ROUND_HALF_UP), BigDecimal.valueOf(100)), BigDecimal.ONE)));
            } else taxAmount = AppUtils.percentOf(total, tax1);

            if (header.getTaxesType() == 2) {
                taxAmount = AppUtils.add(taxAmount, AppUtils.percentOf(total, tax2));
            }
        }

        return taxAmount;
    }

    /**
     * Each discount amount is taken from the undiscounted subtotal, so with both discounts set
     * their sum can differ from getDiscountsAmount, which is the chained difference.
     */
    public BigDecimal getDiscount1Amount() {
        if (BigDecimal.ZERO.compareTo(discount1) != 0)
            return AppUtils.percentOf(subtotal, discount1);
        else return  BigDecimal.ZERO.setScale(priceScale, BigDecimal.ROUND_HALF_UP);
    }

    public BigDecimal getDiscount2Amount() {
        if (BigDecimal.ZERO.compareTo(discount2) != 0)
            return AppUtils.percentOf(subtotal, discount2);
        else return  BigDecimal.ZERO.setScale(priceScale, BigDecimal.ROUND_HALF_UP);
    }

    /**
     * The combined reduction from both discounts, measured as subtotal minus total.
     */
    public BigDecimal getDiscountsAmount() {
        return AppUtils.subtract(subtotal, total);
    }

    /**
     * Looks up the best matching discount row for this line in one discount table, copies its
     * price and percentages onto the line and queues them. It returns true only when the row sets
     * a rate or a positive value; a missing row clears any existing price override and discounts.
     */
    private boolean applyDiscount(String table, String idField, long discountId) {

        warnings.remove(DISCOUNT_LINE);
        warningCodes.remove((Integer) DISCOUNT_LINE);

        boolean discountFound = false;

        // Rows can target the product (fieldtype 0), subcategory (1), category (2) or dealer (3);
        // a rate of 0 and dates of 0 match any rate and any date. With 12 units, rows with
        // minunits 0, 10 and 20 leave 0 and 10, and the row with 10 is chosen.
        String sql = "SELECT price, discount1, discount2, rate FROM " + table + " " +
                "WHERE " + idField + " = " + discountId + " " +
                "AND ((fieldtype = 3 AND fieldid = " + dealerId + ") " +
                "OR (fieldtype = 2 AND fieldid = " + categoryId + ") " +
                "OR (fieldtype = 1 AND fieldid = " + subcategoryId + ") " +
                "OR (fieldtype = 0 AND fieldid = " + productId + ")) " +
                "AND (rates_id = " + rateId + " OR rates_id = 0) " +
                "AND (date_start <= " + AppUtils.toEpochSeconds(Calendar.getInstance().getTimeInMillis()) + " OR date_start = 0) " +
                "AND (date_end >= " + AppUtils.toEpochSeconds(Calendar.getInstance().getTimeInMillis()) + " OR date_end = 0) " +
                "AND minunits <= " + units + " " +
                //the most specific field type first, then the highest units level
                "ORDER BY fieldtype, rates_id DESC, minunits DESC " +
                "LIMIT 0, 1";

        Cursor cursor = ((Database) AppUtils.database).getData(sql);

        if (cursor != null) {
            if (cursor.moveToFirst()) {

                // A discount that names a rate switches the line to that rate. The flag stops the
                // discount lookup inside setRateId from running again while this one is being
                // applied.
                if (cursor.getLong(cursor.getColumnIndex("rate")) > 0) {
                    applyingDiscountRate = true;
                    setRateId(cursor.getLong(cursor.getColumnIndex("rate")));
                    applyingDiscountRate = false;
                    discountFound = true;
                }

                // A zero or negative value in the row clears the matching override on the line
                // instead of leaving the previous one in place.
                BigDecimal discountPrice = AppUtils.toBigDecimal(cursor.getDouble(cursor.getColumnIndex("price")), priceScale);
                if (BigDecimal.ZERO.compareTo(discountPrice) < 0) {
                    pricemod = discountPrice;
                    discountFound = true;
                } else pricemod = BigDecimal.ZERO.setScale(priceScale, BigDecimal.ROUND_HALF_UP);

                BigDecimal discountD1 = AppUtils.toBigDecimal(cursor.getDouble(cursor.getColumnIndex("discount1")), discountScale);
                if (BigDecimal.ZERO.compareTo(discountD1) < 0) {
                    discount1 = discountD1;
                    discountFound = true;
                } else discount1 = BigDecimal.ZERO.setScale(discountScale, BigDecimal.ROUND_HALF_UP);

                BigDecimal discountD2 = AppUtils.toBigDecimal(cursor.getDouble(cursor.getColumnIndex("discount2")), discountScale);
                if (BigDecimal.ZERO.compareTo(discountD2) < 0) {
                    discount2 = discountD2;
                    discountFound = true;
                } else discount2 = BigDecimal.ZERO.setScale(discountScale, BigDecimal.ROUND_HALF_UP);

                pendingChanges.put("pricemod", pricemod.toPlainString());
                pendingChanges.put("discount1", discount1.toPlainString());
                pendingChanges.put("discount2", discount2.toPlainString());

            } else { //no discount found, previous discounts are cleared
                // Only values that are currently set are reset and queued, so a line without
                // discounts adds nothing to pendingChanges.
                if (BigDecimal.ZERO.compareTo(pricemod) != 0) {
                    pricemod = BigDecimal.ZERO.setScale(priceScale, BigDecimal.ROUND_HALF_UP);
                    pendingChanges.put("pricemod", pricemod.toPlainString());
                }
                if (BigDecimal.ZERO.compareTo(discount1) != 0) {
                    discount1 = BigDecimal.ZERO.setScale(discountScale, BigDecimal.ROUND_HALF_UP);
                    pendingChanges.put("discount1", discount1.toPlainString());
                }
                if (BigDecimal.ZERO.compareTo(discount2) != 0) {
                    discount2 = BigDecimal.ZERO.setScale(discountScale, BigDecimal.ROUND_HALF_UP);
                    pendingChanges.put("discount2", discount2.toPlainString());
                }
            }

            cursor.close();
        } else {
            warnings.put(DISCOUNT_LINE, R.string.error_get_line_disc);
            warningCodes.add(DISCOUNT_LINE);
            listener.onLineMessage(6, this, lastWarningMessage());
        }

        return discountFound;
    }

    /**
     * Tries the customer, line and dealer discount tables in the order set by the header's
     * discounts config, for example customer, then line, then dealer for config 0. It stops at the
     * first table that gives a discount, and any other config value applies none.
     */
    private void applyLineDiscounts(boolean roundingUp) {

        // Returns at once while a discount row is switching the rate, so the nested setRateId does
        // not start a second lookup.
        if (applyingDiscountRate) return; //a discount is already setting the rate

        boolean anyDiscount = false;

        //the discounts config sets the order in which the discount tables are checked
        switch (header.getDiscountsConfig()) {
            case 0:
                if (header.hasCustomerDiscounts()) anyDiscount = this.applyDiscount("customers_discounts", "customers_id", header.getCustomerId());
                if (!anyDiscount && header.hasLineDiscounts()) anyDiscount = this.applyDiscount("discounts_line", "discounts_header_id", header.getDiscountId());
                if (!anyDiscount && header.hasDealerDiscounts()) anyDiscount = this.applyDiscount("dealers_discounts_line", "dealers_id", header.getDealerId());
                break;
            case 1:
                if (header.hasLineDiscounts()) anyDiscount = this.applyDiscount("discounts_line", "discounts_header_id", header.getDiscountId());
                if (!anyDiscount && header.hasCustomerDiscounts()) anyDiscount = this.applyDiscount("customers_discounts", "customers_id", header.getCustomerId());
                if (!anyDiscount && header.hasDealerDiscounts()) anyDiscount = this.applyDiscount("dealers_discounts_line", "dealers_id", header.getDealerId());
                break;
            case 2:
                if (header.hasDealerDiscounts()) anyDiscount = this.applyDiscount("dealers_discounts_line", "dealers_id", header.getDealerId());
                if (!anyDiscount && header.hasLineDiscounts()) anyDiscount = this.applyDiscount("discounts_line", "discounts_header_id", header.getDiscountId());
                if (!anyDiscount && header.hasCustomerDiscounts()) anyDiscount = this.applyDiscount("customers_discounts", "customers_id", header.getCustomerId());
                break;
            case 3:
                if (header.hasDealerDiscounts()) anyDiscount = this.applyDiscount("dealers_discounts_line", "dealers_id", header.getDealerId());
                if (!anyDiscount && header.hasCustomerDiscounts()) anyDiscount = this.applyDiscount("customers_discounts", "customers_id", header.getCustomerId());
                if (!anyDiscount && header.hasLineDiscounts()) anyDiscount = this.applyDiscount("discounts_line", "discounts_header_id", header.getDiscountId());
                break;
            case 4:
                if (header.hasCustomerDiscounts()) anyDiscount = this.applyDiscount("customers_discounts", "customers_id", header.getCustomerId());
                if (!anyDiscount && header.hasDealerDiscounts()) anyDiscount = this.applyDiscount("dealers_discounts_line", "dealers_id", header.getDealerId());
                if (!anyDiscount && header.hasLineDiscounts()) anyDiscount = this.applyDiscount("discounts_line", "discounts_header_id", header.getDiscountId());
                break;
            case 5:
                if (header.hasLineDiscounts()) anyDiscount = this.applyDiscount("discounts_line", "discounts_header_id", header.getDiscountId());
                if (!anyDiscount && header.hasDealerDiscounts()) anyDiscount = this.applyDiscount("dealers_discounts_line", "dealers_id", header.getDealerId());
                if (!anyDiscount && header.hasCustomerDiscounts()) anyDiscount = this.applyDiscount("customers_discounts", "customers_id", header.getCustomerId());
                break;
            default:
                break;
        }

        // Callers that pass false recalculate the totals themselves right afterwards, as setRateId
        // and the setUnits chain after roundUnitsToBoxes do.
        if (roundingUp && anyDiscount) recalculateTotals();
    }

    /**
     * Adjusts positive units to the box rules, then reruns the discount lookup, because both the
     * rate and the units level can change which discount row matches.
     */
    private void roundUnitsToBoxes() {

        // Below the minimum boxes, the line jumps to the minimum: minBoxes 2 with 6 per box and 5
        // units gives 12 units.
        if (minBoxes.compareTo(getBoxes()) > 0 && BigDecimal.ZERO.compareTo(minBoxes) != 0 && BigDecimal.ZERO.compareTo(units) < 0) {
            if (transactionDepth == 0) unitsBeforeTransaction = units;
            // The nested setUnits runs this rounding again, which stops once units sit on a box
            // boundary.
            setUnits(AppUtils.multiply(unitsPerBox, minBoxes));
        } else if (!header.isPartialBoxesAllowed() && BigDecimal.ZERO.compareTo(units) < 0) {
            if (BigDecimal.ZERO.compareTo(unitsPerBox) != 0) {
                // The remainder of units over the box size: with 6 per box and 10 units it is 4,
                // so units are rounded up to 10 + 6 - 4 = 12; a remainder of zero is left alone.
                BigDecimal boxes = units.divideAndRemainder(unitsPerBox)[1];
                if (BigDecimal.ZERO.compareTo(boxes) != 0) {
                    if (transactionDepth == 0) unitsBeforeTransaction = units;
                    setUnits(AppUtils.subtract(AppUtils.add(units, unitsPerBox), boxes));
                }
            }
        }

        applyLineDiscounts(false);
    }

    /**
     * Converts boxes to units with the current box size, so with no box size any number of boxes
     * sets the units to zero.
     */
    public void setBoxes(BigDecimal boxes) {
        if (getBoxes().compareTo(boxes) != 0 && !isLocked())
            setUnits(AppUtils.multiply(unitsPerBox, boxes));
    }

    /**
     * Main entry point for changing units. Negative units are refused unless the header allows
     * negative lines; stock is checked first, and on success the units are rounded to boxes, stock
     * is persisted and the totals are recalculated and saved.
     */
    public void setUnits(BigDecimal unitstToAdd) {

        if (this.units.compareTo(unitstToAdd) != 0 && !isLocked()) {

            if (!header.isNegativeLinesAllowed() && BigDecimal.ZERO.compareTo(unitstToAdd) > 0) return;

            // The stock check gets the difference, not the new value: going from 4 to 10 units
            // checks 6.
            if (reserveStock(AppUtils.subtract(unitstToAdd, units))) {
                if (transactionDepth == 0) unitsBeforeTransaction = units;
                units = unitstToAdd;
                pendingChanges.put("units", units.toPlainString());

                roundUnitsToBoxes();
                persistStock();
                recalculateTotals();
            } else if (warnings.get(STOCK) != null) {
                if (header.isPartialBoxesAllowed()) {
                    //sets the maximum units the stock allows
                    switch (header.getStockUse()) {
                        case 2:
                            // Example: stock 10 and stockMin 4 retry with 6 more units, then the
                            // warning is replaced by the stockmin_changed message.
                            if (stock.compareTo(stockMin) > 0) setUnits(units.add(stock.subtract(stockMin)));
                            warnings.put(STOCK, R.string.stockmin_changed);
                            break;
                        case 4:
                            if (stock.compareTo(BigDecimal.ZERO) > 0) setUnits(units.add(stock));
                            warnings.put(STOCK, R.string.stock_changed);
                            break;
                    }
                } else {
                    units = this.units; //units are kept
                    pendingChanges.put("units", units.toPlainString());
                    roundUnitsToBoxes();
                    persistStock();
                    recalculateTotals();
                }
            }
        }
    }

    /**
     * These four helpers turn a relative change in boxes or units into an absolute setUnits call;
     * the subtract variants take a positive amount to remove.
     */
    public void addBoxes(BigDecimal boxesToAdd) {
        if (isLocked()) return;
        setUnits(AppUtils.add(this.units, AppUtils.multiply(unitsPerBox, boxesToAdd)));
    }

    public void addUnits(BigDecimal unitsToAdd) {
        if (isLocked()) return;
        setUnits(AppUtils.add(this.units, unitsToAdd));
    }

    public void substractBoxes(BigDecimal boxesToAdd) {
        if (isLocked()) return;
        setUnits(AppUtils.subtract(this.units, AppUtils.multiply(unitsPerBox, boxesToAdd)));
    }

    public void substractUnits(BigDecimal unitsToAdd) {
        if (isLocked()) return;
        setUnits(AppUtils.subtract(this.units, unitsToAdd));
    }

    public long getProductId() {
        return productId;
    }

    /**
     * Setting a discount by hand bypasses the discount tables; the value is recalculated into the
     * totals and saved right away unless a transaction or lock holds the save back.
     */
    public void setDiscount1(BigDecimal discount1) {
        if (this.discount1.compareTo(discount1) != 0 && !isLocked()) {
            this.discount1 = discount1;
            pendingChanges.put("discount1", this.discount1.toPlainString());
            recalculateTotals();
        }
    }

    public BigDecimal getDiscount1() {
        return this.discount1;
    }

    public void setDiscount2(BigDecimal discount2) {
        if (this.discount2.compareTo(discount2) != 0 && !isLocked()) {
            this.discount2 = discount2;
            pendingChanges.put("discount2", this.discount2.toPlainString());
            recalculateTotals();
        }
    }

    public BigDecimal getDiscount2() {
        return this.discount2;
    }

    /**
     * Only the description column is queued, so the row is saved without recalculating totals.
     */
    public void setDescription(String description) {
        if (this.description.compareTo(description) != 0 && !isLocked()) {
            this.description = description;
            pendingChanges.put("description", this.description);
            saveChanges(); //description is not linked to totals
        }
    }

    /**
     * A pricemod of zero hands pricing back to the rate price in recalculateTotals.
     */
    public void setPricemod(BigDecimal pricemod) {
        if (this.pricemod.compareTo(pricemod) != 0 && !isLocked()) {
            if (this.pricemod.compareTo(price) == 0) {
                this.pricemod = BigDecimal.ZERO.setScale(priceScale, BigDecimal.ROUND_HALF_UP);
            }

            this.pricemod = pricemod;
            pendingChanges.put("pricemod", this.pricemod.toPlainString());
            recalculateTotals();
        }
    }

    /**
     * Returns the override when one is set and the rate price otherwise.
     */
    public BigDecimal getCurrentPrice() {
        if (BigDecimal.ZERO.compareTo(pricemod) == 0) {
            return price;
        }
        return pricemod;
    }

    public BigDecimal getPrice() {
        return price;
    }

    @Bindable
    public long getRateId() {
        return rateId;
    }

    public String getRateName() {
        return rateName;
    }

    /**
     * A rate change reloads the price, minimum units and tax mode, may force the rate's box,
     * rounds units to the new box, looks up discounts again and saves the totals. Passing the
     * current rate does nothing.
     */
    public void setRateId(long rateId) {

        if (this.rateId != rateId && !isLocked()) {

            // Saved before loadRate overwrites taxIncluded, so callers can see whether the tax
            // mode changed.
            previousTaxIncluded = taxIncluded;
            loadRate(rateId);
            roundUnitsToBoxes();
            applyLineDiscounts(false);
            recalculateTotals();
        }
    }

    public void setBoxId(long boxId) {
        setBoxId(boxId, false);
    }

    /**
     * When the current rate has a box, picking another box means picking the rate that uses it; if
     * no rate uses that box, the rate's box is kept and a locked_by_rate warning is shown.
     * bypassRate skips this and sets the box directly.
     */
    public void setBoxId(long boxId, boolean bypassRate) {

        if (this.boxId != boxId && !isLocked()) {

            if (!bypassRate && rateBoxId > 0) {
                //the rate using that box is selected instead
                for (RecyclerListBaseObservable rate: order.getRates().getList()) {
                    if (((RateEntry) rate).getBoxId() == boxId) {
                        setRateId(rate.getId());
                        return;
                    }
                }

                //no rate uses that box, the box of the rate is kept with a warning
                boxId = rateBoxId;
                warnings.put(BOX_ID, R.string.locked_by_rate);
                warningCodes.add(BOX_ID);
                listener.onLineMessage(6, this, lastWarningMessage());
            }

            // After the box changes, units are rounded to the new box size and the stock and
            // totals are saved.
            loadBox(boxId);

            roundUnitsToBoxes();
            persistStock();
            recalculateTotals();
        }
    }

    @Bindable
    public long getBoxId() {
        return boxId;
    }

    /**
     * An empty box name is shown as the unassigned text instead of a blank.
     */
    public String getBoxName() {
        return TextUtils.isEmpty(boxName) ? AppGlobal.getAppContext().getString(R.string.unassigned) : boxName;
    }

    public BigDecimal getSubtotal() {
        return subtotal;
    }

    public BigDecimal getTax1() {
        return tax1;
    }
    public BigDecimal getTax2() {
        return tax2;
    }

    public BigDecimal getTotal() {
        return total;
    }

    public BigDecimal getCost() {
        return cost;
    }

    public BigDecimal getBulk() {
        return bulk;
    }

    public BigDecimal getWeight() {
        return weight;
    }

    public String getDescription() {
        return description;
    }

    public int getLinePosition() {
        return linePosition;
    }

    public String getCode() {
        return code;
    }

    public long getId() {
        return lineId;
    }

    public long getCategoryId() {
        return categoryId;
    }

    public long getSubcategoryId() {
        return subcategoryId;
    }

    /**
     * Size and colour names are only appended when their ids are non-zero, each preceded by a
     * space.
     */
    public String getFullName() {
        return productName + ((sizeId != 0 ? " " + sizeName : ""))
                + ((colourId != 0 ? " " + colourName : ""));
    }

    public String getSizeColour() {
        return ((sizeId != 0 ? " " + sizeName : ""))
                + ((colourId != 0 ? " " + colourName : ""));
    }

    public String getProductName() {
        return productName;
    }

    public String getProductCode() {
        return productCode;
    }

    public long getProductSizeColourId() {
        return productSizeColourId;
    }

    public long getSizeId() {
        return sizeId;
    }

    public String getSizeName() {
        return sizeName;
    }

    public long getColourId() {
        return colourId;
    }

    public String getColourName() {
        return colourName;
    }

    /**
     * Builds the line for sending, with catalogue ids replaced by their codes; a rate or box goes
     * out as "0" unless both its id and the line's price or box row id are set. A JSON failure
     * returns an empty object.
     */
    JSONObject getJSON() {
        JSONObject json = new JSONObject();
        try {
            json.put("_id_owner", String.valueOf(lineId));
            json.put("code", code);
            json.put("line", String.valueOf(linePosition));
            json.put("products_id", productId > 0 ? ((Database) AppUtils.database).getSingleStringValue("products", "code", "id", productId, "") : "");
            json.put("sizes_id", productId > 0 ? ((Database) AppUtils.database).getSingleStringValue("sizes", "code", "id", sizeId, "") : "");
            json.put("colours_id", productId > 0 ? ((Database) AppUtils.database).getSingleStringValue("colours", "code", "id", colourId, "") : "");
            json.put("product_code", productCode);
            json.put("name", productName);
            json.put("description", description);
            if (ratesPricesId > 0 && rateId > 0) {
                json.put("rates_id", ((Database) AppUtils.database).getSingleStringValue("rates", "code", "id", rateId, "0"));
            } else {
                json.put("rates_id", "0");
            }
            if (boxesUnitsId > 0 && boxId > 0) {
                json.put("boxes_id", ((Database) AppUtils.database).getSingleStringValue("boxes", "code", "id", boxId, "0"));
            } else {
                json.put("boxes_id", "0");
            }
            json.put("price", price.toPlainString());
            json.put("pricemod", pricemod.toPlainString());
            json.put("units", units.toPlainString());
            json.put("discount1", discount1.toPlainString());
            json.put("discount2", discount2.toPlainString());
        } catch (JSONException e) {
            json = new JSONObject();
        }
        return json;
    }

    /**
     * Generic setter for the editable fields. RATE_ID and BOX_ID expect a Long and throw
     * otherwise, while the numeric fields parse the value's text at the matching scale; other
     * field ids are ignored.
     */
    public void setField(int field, Object value) {
        switch (field) {
            case RATE_ID:
                setRateId((Long) value);
                break;
            case BOX_ID:
                setBoxId((Long) value, false);
                break;
            case DISCOUNT1:
                setDiscount1(AppUtils.toBigDecimal(String.valueOf(value), discountScale));
                break;
            case DISCOUNT2:
                setDiscount2(AppUtils.toBigDecimal(String.valueOf(value), discountScale));
                break;
            case PRICEMOD:
                setPricemod(AppUtils.toBigDecimal(String.valueOf(value), priceScale));
                break;
            case DESCRIPTION:
                setDescription(AppUtils.emptyIfNull((String) value));
                break;
            case UNITS:
                setUnits(AppUtils.toBigDecimal(String.valueOf(value), unitsScale));
                break;
            case BOXES:
                setBoxes(AppUtils.toBigDecimal(String.valueOf(value), unitsScale));
                break;
            default:
                break;
        }
    }

    /**
     * Text for named display fields. Unless a price override is set, money values get the
     * configured increment, for example price 20 with incrementPrice 10 shows 22, or 0 when
     * zeroPrice is set. Unknown names give an empty string.
     */
    public String getFieldValue(String field) {

        switch (field) {
            case "units":
                return getUnits().stripTrailingZeros().toPlainString();
            case "price":
                BigDecimal unitPrice = getCurrentPrice();
                if (BigDecimal.ZERO.compareTo(getPricemod()) == 0) {
                    unitPrice = AppUtils.settings.zeroPrice ? BigDecimal.ZERO :
                            unitPrice.add(unitPrice.multiply(AppUtils.toBigDecimal(AppUtils.settings.incrementPrice / 100.0, discountScale))).setScale(priceScale, BigDecimal.ROUND_HALF_UP);
                }
                return unitPrice.stripTrailingZeros().toPlainString();
            case "total":
                BigDecimal total = getTotal();
                if (BigDecimal.ZERO.compareTo(getPricemod()) == 0) {
                    total = AppUtils.settings.zeroPrice ? BigDecimal.ZERO :
                            total.add(total.multiply(AppUtils.toBigDecimal(AppUtils.settings.incrementPrice / 100.0, discountScale))).setScale(priceScale, BigDecimal.ROUND_HALF_UP);
                }
                return total.stripTrailingZeros().toPlainString();
            case "linuts":
                return getUnits().stripTrailingZeros().toPlainString() + " " + AppGlobal.getAppContext().getString(R.string.abb_units);
            case "lintot":
                total = getTotal();
                if (BigDecimal.ZERO.compareTo(getPricemod()) == 0) {
                    total = AppUtils.settings.zeroPrice ? BigDecimal.ZERO :
                            total.add(total.multiply(AppUtils.toBigDecimal(AppUtils.settings.incrementPrice / 100.0, discountScale))).setScale(priceScale, BigDecimal.ROUND_HALF_UP);
                }
                return AppGlobal.getAppContext().getString(R.string.total) + ": " + total.stripTrailingZeros().toPlainString() + " " + AppUtils.settings.currency;
            case "linpri":
                BigDecimal currentPriceText = getCurrentPrice();
                if (BigDecimal.ZERO.compareTo(getPricemod()) == 0) {
                    currentPriceText = AppUtils.settings.zeroPrice ? BigDecimal.ZERO :
                            currentPriceText.add(currentPriceText.multiply(AppUtils.toBigDecimal(AppUtils.settings.incrementPrice / 100.0, discountScale))).setScale(priceScale, BigDecimal.ROUND_HALF_UP);
                }
                return getRateName() + ": " + currentPriceText.stripTrailingZeros().toPlainString() + " " + AppUtils.settings.currency;
            case "linprimod":
                BigDecimal oldCurrentPrice = getPrice();
                BigDecimal newCurrentPrice = AppUtils.settings.zeroPrice ? BigDecimal.ZERO :
                        oldCurrentPrice.add(oldCurrentPrice.multiply(AppUtils.toBigDecimal(AppUtils.settings.incrementPrice / 100.0, discountScale))).setScale(priceScale, BigDecimal.ROUND_HALF_UP);

                // With an override, the marked-up rate price is shown struck through, followed by
                // the override price.
                if (BigDecimal.ZERO.compareTo(getPricemod()) == 0) return newCurrentPrice.stripTrailingZeros().toPlainString() + " " + AppUtils.settings.currency;
                else {
                    return Html.fromHtml("<strike>" + newCurrentPrice.stripTrailingZeros().toPlainString() + "</strike>") + " -> " + getPricemod().stripTrailingZeros().toPlainString() + " " + AppUtils.settings.currency;
                }
            case "linpritax":
                BigDecimal currentPrice = getCurrentPrice();
                if (BigDecimal.ZERO.compareTo(getPricemod()) == 0) {
                    currentPrice = AppUtils.settings.zeroPrice ? BigDecimal.ZERO :
                                currentPrice.add(currentPrice.multiply(AppUtils.toBigDecimal(AppUtils.settings.incrementPrice / 100.0, discountScale))).setScale(priceScale, BigDecimal.ROUND_HALF_UP);
                }

                // Adds the tax on top of the marked-up price only for non-deposit headers with tax
                // type 1 or 2, in the same way as getTaxesAmount but per unit.
                BigDecimal taxAmount = BigDecimal.ZERO;
                if (!header.isDeposit() && (header.getTaxesType() == 1
                        || header.getTaxesType() == 2)) {
                    taxAmount = AppUtils.percentOf(currentPrice, tax1);
                    if (header.getTaxesType() == 2)
                        taxAmount = AppUtils.add(taxAmount, AppUtils.percentOf(currentPrice, tax2));
                }
                return AppUtils.add(currentPrice, taxAmount).stripTrailingZeros().toPlainString();

            case "boxes":
                return getBoxes().stripTrailingZeros().toPlainString();
            case "lintottax":
                total = this.total;
                if (BigDecimal.ZERO.compareTo(getPricemod()) == 0) {
                    total = AppUtils.settings.zeroPrice ? BigDecimal.ZERO :
                            total.add(total.multiply(AppUtils.toBigDecimal(AppUtils.settings.incrementPrice / 100.0, discountScale))).setScale(priceScale, BigDecimal.ROUND_HALF_UP);
                }

                taxAmount = BigDecimal.ZERO;
                if (!header.isDeposit() && (header.getTaxesType() == 1
                        || header.getTaxesType() == 2)) {
                    taxAmount = AppUtils.percentOf(total, tax1);
                    if (header.getTaxesType() == 2)
                        taxAmount = AppUtils.add(taxAmount, AppUtils.percentOf(total, tax2));
                }
                return AppUtils.add(total, taxAmount).stripTrailingZeros().toPlainString();
            // The label lists both discount percentages, then the combined discount amount, which
            // is marked up like the prices when no override is set.
            case "lindis":
                BigDecimal discountAmount = getDiscountsAmount();
                if (BigDecimal.ZERO.compareTo(getPricemod()) == 0) {
                    discountAmount = AppUtils.settings.zeroPrice ? BigDecimal.ZERO :
                            discountAmount.add(discountAmount.multiply(AppUtils.toBigDecimal(AppUtils.settings.incrementPrice / 100.0, discountScale))).setScale(priceScale, BigDecimal.ROUND_HALF_UP);
                }

                return AppGlobal.getAppContext().getString(R.string.abb_discounts) +
                        "[" + getDiscount1().stripTrailingZeros().toPlainString() + "%+" + getDiscount2().stripTrailingZeros().toPlainString() + "%]: " +
                        discountAmount.stripTrailingZeros().toPlainString() + " " + AppUtils.settings.currency;
        }

        return "";
    }

    /**
     * Plain text for each field constant, without markup; money fields get the currency suffix,
     * and TOTAL adds only tax charged on top of the price.
     */
    public String getFormattedField(int field) {
        switch (field) {
            case RATE_ID:
                return String.valueOf(getRateId());
            case BOX_ID:
                return String.valueOf(getBoxId());
            case TAX_ID:
                return String.valueOf(getTaxId());
            case PRODUCT_ID:
                return String.valueOf(getProductId());
            case PRICEMOD:
                return getPricemod().toPlainString();
            case DISCOUNT1:
                return getDiscount1().toPlainString().concat(" %");
            case DISCOUNT2:
                return getDiscount2().toPlainString().concat(" %");
            case BOXES:
                return getBoxes().toPlainString();
            case UNITS:
                return getUnits().toPlainString();
            case CURRENT_PRICE:
                return getCurrentPrice().toPlainString().concat(" ").concat(AppUtils.settings.currency);
            case RATE_PRICE:
                return price.toPlainString();
            case BOX_UNIT:
                return unitsPerBox.toPlainString();
            case SUBTOTAL:
                return subtotal.toPlainString().concat(" ").concat(AppUtils.settings.currency);
            case DISCOUNTS:
                return getDiscountsAmount().toPlainString().concat(" ").concat(AppUtils.settings.currency);
            case SUBTOTAL_DISCOUNT:
                return total.toPlainString().concat(" ").concat(AppUtils.settings.currency);
            case TAXES:
                return getTaxAmount().toPlainString().concat(" ").concat(AppUtils.settings.currency);
            case TOTAL:
                return AppUtils.add(total, getTaxesAmount()).toPlainString().concat(" ").concat(AppUtils.settings.currency);
            case NAME:
                return productName;
            case DESCRIPTION:
                return description;
            case WEIGHT:
                return weight.toPlainString();
            case BULK:
                return bulk.toPlainString();
            default:
                return "";
        }
    }

    /**
     * Same fields as getFormattedField, with includeMarkup adding the configured increment to
     * money values. For CURRENT_PRICE the increment applies only when no price override is set,
     * while the other money fields apply it regardless.
     */
    String formatField(int field, boolean includeMarkup) {
        switch (field) {
            case BOXES:
                return getBoxes().toPlainString();
            case UNITS:
                return getUnits().toPlainString();
            case RATE_ID:
                return String.valueOf(getRateId());
            case BOX_ID:
                return String.valueOf(getBoxId());
            case TAX_ID:
                return String.valueOf(getTaxId());
            case PRODUCT_ID:
                return String.valueOf(getProductId());
            case PRICEMOD:
                return String.valueOf(getPricemod());
            case DISCOUNT1:
                return getDiscount1().toPlainString().concat(" %");
            case DISCOUNT2:
                return getDiscount2().toPlainString().concat(" %");
            case RATE_PRICE:
                if (includeMarkup) {
                    BigDecimal price = this.price;
                    BigDecimal result = AppUtils.settings.zeroPrice ? BigDecimal.ZERO :
                            price.add(price.multiply(AppUtils.toBigDecimal(AppUtils.settings.incrementPrice / 100.0, discountScale))).setScale(priceScale, BigDecimal.ROUND_HALF_UP);
                    return result.toPlainString().concat(" ").concat(AppUtils.settings.currency);
                }
                return this.price.toPlainString().concat(" ").concat(AppUtils.settings.currency);
            case BOX_UNIT:
                return unitsPerBox.toPlainString();
            case SUBTOTAL:
                if (includeMarkup) {
                    BigDecimal subtotal = this.subtotal;
                    BigDecimal result = AppUtils.settings.zeroPrice ? BigDecimal.ZERO :
                            subtotal.add(subtotal.multiply(AppUtils.toBigDecimal(AppUtils.settings.incrementPrice / 100.0, discountScale))).setScale(priceScale, BigDecimal.ROUND_HALF_UP);
                    return result.toPlainString().concat(" ").concat(AppUtils.settings.currency);
                }
                return this.subtotal.toPlainString().concat(" ").concat(AppUtils.settings.currency);
            case DISCOUNTS:
                if (includeMarkup) {
                    BigDecimal discounts = getDiscountsAmount();
                    BigDecimal result = AppUtils.settings.zeroPrice ? BigDecimal.ZERO :
                            discounts.add(discounts.multiply(AppUtils.toBigDecimal(AppUtils.settings.incrementPrice / 100.0, discountScale))).setScale(priceScale, BigDecimal.ROUND_HALF_UP);
                    return result.toPlainString().concat(" ").concat(AppUtils.settings.currency);
                }
                return getDiscountsAmount().toPlainString().concat(" ").concat(AppUtils.settings.currency);
            case SUBTOTAL_DISCOUNT:
                if (includeMarkup) {
                    BigDecimal total = this.total;
                    BigDecimal result = AppUtils.settings.zeroPrice ? BigDecimal.ZERO :
                            total.add(total.multiply(AppUtils.toBigDecimal(AppUtils.settings.incrementPrice / 100.0, discountScale))).setScale(priceScale, BigDecimal.ROUND_HALF_UP);
                    return result.toPlainString().concat(" ").concat(AppUtils.settings.currency);
                }
                return this.total.toPlainString().concat(" ").concat(AppUtils.settings.currency);
            case TAXES:
                if (includeMarkup) {
                    BigDecimal taxes = getTaxAmount();
                    BigDecimal result = AppUtils.settings.zeroPrice ? BigDecimal.ZERO :
                            taxes.add(taxes.multiply(AppUtils.toBigDecimal(AppUtils.settings.incrementPrice / 100.0, discountScale))).setScale(priceScale, BigDecimal.ROUND_HALF_UP);
                    return result.toPlainString().concat(" ").concat(AppUtils.settings.currency);
                }
                return getTaxAmount().toPlainString().concat(" ").concat(AppUtils.settings.currency);
            case TOTAL:
                if (includeMarkup) {
                    BigDecimal total = AppUtils.add(this.total, getTaxesAmount());
                    BigDecimal result = AppUtils.settings.zeroPrice ? BigDecimal.ZERO :
                            total.add(total.multiply(AppUtils.toBigDecimal(AppUtils.settings.incrementPrice / 100.0, discountScale))).setScale(priceScale, BigDecimal.ROUND_HALF_UP);
                    return result.toPlainString().concat(" ").concat(AppUtils.settings.currency);
                }
                return AppUtils.add(this.total, getTaxesAmount()).toPlainString().concat(" ").concat(AppUtils.settings.currency);
            case NAME:
                return productName;
            case DESCRIPTION:
                return description;
            case WEIGHT:
                return weight.toPlainString();
            case BULK:
                return bulk.toPlainString();
            case CURRENT_PRICE:
                if (includeMarkup && BigDecimal.ZERO.compareTo(pricemod) == 0) {
                    BigDecimal currentPrice = getCurrentPrice();
                    BigDecimal result = AppUtils.settings.zeroPrice ? BigDecimal.ZERO :
                            currentPrice.add(currentPrice.multiply(AppUtils.toBigDecimal(AppUtils.settings.incrementPrice / 100.0, discountScale))).setScale(priceScale, BigDecimal.ROUND_HALF_UP);
                    return result.toPlainString().concat(" ").concat(AppUtils.settings.currency);
                }
                return getCurrentPrice().toPlainString().concat(" ").concat(AppUtils.settings.currency);
            default:
                return "";
        }
    }
}
