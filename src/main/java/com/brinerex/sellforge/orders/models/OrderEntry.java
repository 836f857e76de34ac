/*
 * Holds one sales order in memory: an OrderHeader2, its OrderLine2 lines, one OrderFooter per tax
 * id, and the dealer and customer lists (series, rates, boxes, payment modes, discounts, banks,
 * shippings, contacts) read from the local database. The constructor either loads an existing
 * order, reading the lists, then the header, then its lines and footers, or creates a new header
 * after reading the lists. Afterwards the header, lines and footers report changes back through
 * the three listener interfaces, and this class keeps the running sums in step: line changes move
 * footer line amounts and header weight, bulk and cost, and footer changes move header subtotals
 * and totals. Batch sections on header and footers group these updates, and OrderEvent posts to
 * the shared client report changes while notifying is on. Any error code stored under a numeric
 * key makes isLocked return true.
 */
package com.brinerex.sellforge.orders.models;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.brinerex.materialwidgets.util.CustomTreeMap;
import com.brinerex.sellforge.AppGlobal;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.adapters.EntryList;
import com.brinerex.sellforge.base.database.NamedCursor;
import com.brinerex.sellforge.catalogue.models.CatalogueModel;
import com.brinerex.sellforge.maintenance.models.BoxEntry;
import com.brinerex.sellforge.maintenance.models.CustomerBankEntry;
import com.brinerex.sellforge.maintenance.models.CustomerContactEntry;
import com.brinerex.sellforge.maintenance.models.DiscountEntry;
import com.brinerex.sellforge.maintenance.models.PaymentmodeEntry;
import com.brinerex.sellforge.maintenance.models.RateEntry;
import com.brinerex.sellforge.maintenance.models.SerieEntry;
import com.brinerex.sellforge.maintenance.models.ShippingEntry;
import com.brinerex.sellforge.orders.events.OrderEvent;
import com.brinerex.sellforge.utils.AppUtils;
import com.brinerex.sellforge.utils.SharedClientHolder;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wraps and manages a sales order: its header, lines, footers and related lists.
 */
public class OrderEntry implements OrderFooter.OrderFooterCallback, OrderHeader2.Listener, OrderLine2.OrderLineListener {

    /**
     * Raised by changeCustomer and otherwise only read or changed from outside through
     * isRecalcPending and setRecalcPending; nothing in this class acts on it.
     */
    private boolean recalcPending = false;

    /**
     * While true, header, line and footer callbacks may post OrderEvents to the shared client. It
     * stays false while the constructor loads, is then set from the multiorder argument, and
     * hasWarnings and hasErrors turn it off during their checks.
     */
    private boolean notifying;
    /**
     * Null when construction failed for lack of a dealer or customer id, and again after the
     * header reports event 2; most getters below call it without a check, so they require a live
     * header.
     */
    private OrderHeader2 header = null;

    /**
     * Set from outside and only handed back by getCatalogue; no logic here reads it.
     */
    private CatalogueModel catalogue;

    /**
     * Cache of line objects by line id, filled lazily by getLine and directly by findOrAddLine;
     * loadLines clears only the indexes and sums, not this map.
     */
    private TreeMap<Long, OrderLine2> lines;

    /**
     * Line id to product key in the form product.size.colour, e.g. "12.3.0". With lineIndex it
     * forms a two-way index: loading, creating and deleting a line update both maps together.
     */
    private TreeMap<Long, String> lineKeys;
    /**
     * Product key to line id. Its values are what every loop over the order's lines walks, so a
     * line missing here is skipped by rebuildTotals, toJson, the message summaries and the header
     * change handling.
     */
    private TreeMap<String, Long> lineIndex;

    /**
     * One footer per tax id. loadFooters deletes any further stored footer whose tax id was
     * already seen, and onLineEvent creates a footer the first time a line with a new tax id
     * changes its amounts.
     */
    private HashMap<Long, OrderFooter> footers;

    /**
     * Tax id to a two-element array {sum of line subtotals, sum of line totals}. The arrays are
     * changed in place, and validateTotals compares them with each footer's lines subtotal and
     * lines total.
     */
    private CustomTreeMap<Long, BigDecimal[]> taxTotals = new CustomTreeMap<>();

    /**
     * Product id to units summed over all of that product's size and colour lines: lines of 2 and
     * 3 units give 5.
     */
    private HashMap<Long, BigDecimal> lineUnits;
    /**
     * Product id to line totals summed the same way across sizes and colours.
     */
    private HashMap<Long, BigDecimal> lineTotals;

    /**
     * Error key to string resource id. Any entry at all makes isLocked return true, so a failed
     * read locks the order until the same key is cleared.
     */
    private SparseIntArray errorCodes = new SparseIntArray();
    /**
     * Error key to the format arguments of its message; only the constructor's creation error
     * stores arguments here, as a one-element Object array.
     */
    private SparseArray<Object> errorArgs = new SparseArray<>();
    /**
     * Keys in the order they were raised. Removal always passes an Integer, so List.remove(Object)
     * removes by value rather than remove(int) by position.
     */
    private ArrayList<Integer> errorKeys = new ArrayList<>();

    /**
     * Scale for unit quantities, read per dealer in loadOrderData; stays 0 when construction fails
     * before that.
     */
    private int unitDecimals = 0;
    /**
     * Scale for line and footer amounts, used for zero values and when reading line subtotals and
     * totals.
     */
    private int amountDecimals = 0;
    /**
     * Scale for the order-wide sums built in validateTotals.
     */
    private int totalDecimals = 0;

    /**
     * Opens an existing order with total validation on and notifications off; with orderId 0 it
     * cannot create one, because dealer and customer are both 0, and records error key 0 instead.
     */
    public OrderEntry(long orderId) {
        this(orderId, 0, 0, "", false, true, null);
    }

    /**
     * Same as the one-argument form, but the flag decides whether loading an existing order runs
     * validateTotals.
     */
    public OrderEntry(long orderId, boolean useMultiorder) {
        this(orderId, 0, 0, "", false, useMultiorder, null);
    }

    /**
     * Opens an existing order, or creates a new one when orderId is 0 and both ids are set;
     * multiorder decides whether notifications are on once construction ends.
     */
    public OrderEntry(long orderId, long dealerId, long customerId, String notes, boolean multiorder) {
        this(orderId, dealerId, customerId, notes, multiorder, true, null);
    }

    /**
     * Like the five-argument form, but the product ids are passed on to the new header as its
     * multiorder items when a new order is created.
     */
    public OrderEntry(long orderId, long dealerId, long customerId, String notes, boolean multiorder, long[] productIds) {
        this(orderId, dealerId, customerId, notes, multiorder, true, productIds);
    }

    /**
     * With a non-zero orderId the order is loaded, and the passed dealer and customer ids only
     * steer which lists are read. With orderId 0 both ids must be non-zero to create an order;
     * otherwise only error key 0 is set and header and all lists stay null.
     */
    private OrderEntry(long orderId, long dealerId, long customerId, String notes, boolean multiorder, boolean useMultiorder, long[] productIds) {

        this.lines = new TreeMap<>();
        this.lineKeys = new TreeMap<>();
        this.lineIndex = new TreeMap<>();
        this.footers = new HashMap<>();

        this.lineUnits = new HashMap<>();
        this.lineTotals = new HashMap<>();

        // check error codes
        if (this.errorCodes.indexOfKey(0) > -1) {
            this.errorCodes.removeAt(this.errorCodes.indexOfKey(0));
        }
        this.errorKeys.remove(Integer.valueOf(0));

        // Notifications stay off during loading, so callbacks fired while the header, lines and
        // footers are built post no events.
        this.notifying = false;

        if (orderId != 0) {
            // load order data
            loadOrder(orderId, dealerId, customerId, notes, useMultiorder);
        } else {
            // check order data
            if (dealerId != 0 && customerId != 0) {
                // create new order
                createNewOrder(dealerId, customerId, notes, productIds);
            } else {
                // report errors
                String ref = AppGlobal.getAppContext().getString(R.string.dealer);
                // Names the missing party: customer 0 alone gives "customer", both 0 give "dealer"
                // + "and" + "customer", and dealer 0 alone leaves "dealer".
                if (dealerId != 0) {
                    ref = AppGlobal.getAppContext().getString(R.string.customer);
                } else if (customerId == 0) {
                    ref += AppGlobal.getAppContext().getString(R.string.and)
                            + AppGlobal.getAppContext().getString(R.string.customer);
                }
                // Key 0 carries the message and its argument; as an error entry it also makes
                // isLocked true for this object.
                this.errorCodes.put(0, R.string.error_creating_order);
                this.errorKeys.add(Integer.valueOf(0));
                this.errorArgs.put(0, new Object[]{ref});
            }
        }

        // Only multiorder sets the notification state; useMultiorder just gates validateTotals
        // when loading.
        this.notifying = multiorder;
    }

    /**
     * Removes the multiorder rows linked to this dealer and order, then deletes the header; does
     * nothing without a header.
     */
    public void clearMultiOrders() {
        // clean multi order ids
        if (this.header != null) {
            // Lines go first because their delete finds the matching headers through a subquery on
            // multiorders_header; with the headers gone first, the subquery would match nothing
            // and the lines would stay.
            AppUtils.database.execute("DELETE FROM multiorders_line WHERE multiorders_header_id IN (SELECT id FROM multiorders_header WHERE dealers_id = ? AND orders_header_id = ?)", new Object[]{this.header.getDealerId(), this.header.getOrderId()});
            AppUtils.database.execute("DELETE FROM multiorders_header WHERE dealers_id = ? AND orders_header_id = ?", new Object[]{this.header.getDealerId(), this.header.getOrderId()});
            this.header.delete();
        }
    }

    /**
     * Loads an existing order data.
     *
     * @param orderId    the order id.
     * @param dealerId   the current dealer id.
     * @param customerId the current customer id.
     * @param notes      the order notes.
     */
    private void loadOrder(long orderId, long dealerId, long customerId, String notes, boolean useMultiorder) {
        // check errors
        if (this.errorCodes.indexOfKey(0) > -1) {
            this.errorCodes.removeAt(this.errorCodes.indexOfKey(0));
        }
        this.errorKeys.remove(Integer.valueOf(0));
        // load order data
        loadOrderData(orderId, dealerId, customerId);
        // load header
        this.header = new OrderHeader2(this, orderId, 0, 0, notes, null);
        // load all lines
        loadLines();
        // load all footers
        loadFooters();
        // validate amounts
        if (isLocked()) {
            this.errorCodes.put(0, R.string.order_locked);
            this.errorKeys.add(Integer.valueOf(0));
        } else if (useMultiorder) {
            // Only with useMultiorder are the stored totals compared with footers and rebuilt when
            // they disagree.
            validateTotals();
        }
    }

    /**
     * Creates a new empty order.
     *
     * @param dealerId   the current dealer id.
     * @param customerId the current customer id.
     * @param notes      the order notes.
     */
    private void createNewOrder(long dealerId, long customerId, String notes, long[] multiorderItems) {
        // load order data
        loadOrderData(0, dealerId, customerId);
        // create header
        this.header = new OrderHeader2(this, 0, dealerId, customerId, notes, multiorderItems);
    }

    /**
     * Loads all the order data from the local database.
     *
     * @param orderId    the order id.
     * @param dealerId   the current dealer id.
     * @param customerId the current customer id.
     */
    private void loadOrderData(long orderId, long dealerId, long customerId) {
        // load dealer and customer ids
        if (dealerId == 0 || customerId == 0) {
            // When either id is 0, both are read from the order's header row, overwriting even the
            // one that was passed; with a null or empty cursor the passed values are kept.
            Cursor cursor = AppUtils.database.queryById("orders_header", new String[]{"dealers_id", "customers_id"}, orderId);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    dealerId = cursor.getLong(cursor.getColumnIndex("dealers_id"));
                    customerId = cursor.getLong(cursor.getColumnIndex("customers_id"));
                }
                cursor.close();
            }
        }

        // set decimal places for units, amounts and totals
        this.unitDecimals = AppUtils.decimals.getDealerDecimals(dealerId, 2);
        // Each scale comes from the dealer's settings by the selector passed; every BigDecimal
        // read from lines or built as a zero below uses one of these three.
        this.amountDecimals = AppUtils.decimals.getDealerDecimals(dealerId, 1);
        this.totalDecimals = AppUtils.decimals.getDealerDecimals(dealerId, 0);

        // load series
        loadSeries(dealerId);
        // load all rates
        loadRates(dealerId, customerId);
        // load all boxes
        loadBoxes(dealerId, customerId);
        // load all payment modes
        loadPaymentModes(dealerId, customerId);
        // load all discounts
        loadDiscounts(dealerId);
        // load all bank accounts
        loadBankAccounts(customerId);
        // load all shippings
        loadShippings(dealerId);
        // load all contacts
        loadContacts(customerId);
    }

    /**
     * Loads dealers' series data.
     *
     * @param dealerId the current dealer id.
     */
    private void loadSeries(long dealerId) {
        // check errors
        Integer key = Integer.valueOf(1);
        // Every loader first drops its own error key, so a successful reload clears an earlier
        // failure of the same load.
        if (this.errorCodes.indexOfKey(key) > -1) {
            this.errorCodes.removeAt(this.errorCodes.indexOfKey(key));
        }
        this.errorKeys.remove(key);
        // reset data
        this.seriesList = null;
        // get data from local db
        StringBuilder query = new StringBuilder();
        // The subquery ranks candidate series and keeps one: the dealer's own series (origin 1),
        // else a series flagged default (2), else one whose code is the current year from SQLite's
        // UTC date (3), else any other non-default series (4). ORDER BY origin with LIMIT 0, 1
        // keeps the lowest origin. Only that series comes back with isdefault 1, all others get 0
        // through IFNULL, so the table's own flag is replaced.
        query.append("SELECT ");
        query.append("s1.id, ");
        query.append("s1.code, ");
        query.append("s1.name, ");
        query.append("s1.deposit, ");
        query.append("IFNULL(s2.isdefault, 0) AS isdefault ");
        query.append("FROM series s1 ");
        query.append("LEFT JOIN (");
        query.append("SELECT s.id, 1 AS origin, 1 AS isdefault FROM dealers d ");
        query.append("INNER JOIN series s ON s.id = d.series_id WHERE d.id = ? ");
        query.append("UNION ");
        query.append("SELECT id, 2 AS origin, 1 AS isdefault FROM series WHERE isdefault = 1 ");
        query.append("UNION ");
        query.append("SELECT id, 3 AS origin, 1 AS isdefault FROM series WHERE isdefault != 1 AND code = strftime('%Y', date('now')) ");
        query.append("UNION ");
        query.append("SELECT id, 4 AS origin, 1 AS isdefault FROM series WHERE isdefault != 1 AND code != strftime('%Y', date('now')) ");
        query.append("ORDER BY origin LIMIT 0, 1) s2 ON s2.id = s1.id ");
        // The returned rows are sorted by name, not by the ranking above.
        query.append("ORDER BY s1.name");
        Cursor cursor = AppUtils.database.query(query.toString(), new Long[]{dealerId});
        if (cursor != null) {
            // EntryList gets the row count and the column name isdefault, so the series chosen by
            // the subquery is the one flagged.
            this.seriesList = new EntryList(cursor, SerieEntry.class, cursor.getCount(), 0, 0, BigDecimal.ZERO, "isdefault");
            cursor.close();
        } else {
            // flag errors
            key = Integer.valueOf(7);
            this.errorCodes.put(7, R.string.error_reading_db);
            this.errorKeys.add(key);
        }
    }

    /**
     * Loads dealers' rates data.
     *
     * @param dealerId   the current dealer id.
     * @param customerId the current customer id.
     */
    private void loadRates(long dealerId, long customerId) {
        // check errors
        Integer key = Integer.valueOf(2);
        if (this.errorCodes.indexOfKey(key) > -1) {
            this.errorCodes.removeAt(this.errorCodes.indexOfKey(key));
        }
        this.errorKeys.remove(key);
        // reset data
        this.rateList = null;
        // get data from local db
        StringBuilder query = new StringBuilder();
        // Rates come from the customer's assignments in customers_rates, limited to this dealer's
        // rates.
        query.append("SELECT ");
        query.append("r.id, ");
        query.append("r.code, ");
        query.append("r.name, ");
        query.append("r.boxes_id, ");
        query.append("r.isdefault ");
        query.append("FROM rates r ");
        query.append("INNER JOIN customers_rates cr ON cr.rates_id = r.id ");
        query.append("WHERE r.dealers_id = ? AND cr.customers_id = ?");
        Cursor cursor = AppUtils.database.query(query.toString(), new Long[]{dealerId, customerId});
        if (cursor != null) {
            // check customer-rate assignments
            if (cursor.getCount() == 0) {
                // use dealer's rates
                cursor.close();
                // With no assignment the customer is offered every rate of the dealer; the first
                // cursor is closed before this fallback replaces it.
                cursor = AppUtils.database.queryById("rates", new String[]{"id", "code", "name", "boxes_id", "isdefault", "is_taxincluded"}, "dealers_id = ?", dealerId);
            }
            if (cursor != null) {
                this.rateList = new EntryList(cursor, RateEntry.class, cursor.getCount(), 0, 0, BigDecimal.ZERO, "isdefault");
                cursor.close();
            }
        }
        // Null here means either the assignment query or the fallback query failed; an empty but
        // valid result is not an error.
        if (cursor == null) {
            // flag errors
            key = Integer.valueOf(2);
            this.errorCodes.put(2, R.string.error_reading_db);
            this.errorKeys.add(key);
        }
    }

    /**
     * Loads dealers' boxes data.
     *
     * @param dealerId   the current dealer id.
     * @param customerId the current customer id.
     */
    private void loadBoxes(long dealerId, long customerId) {
        // check errors
        Integer key = Integer.valueOf(3);
        if (this.errorCodes.indexOfKey(key) > -1) {
            this.errorCodes.removeAt(this.errorCodes.indexOfKey(key));
        }
        this.errorKeys.remove(key);
        // reset data
        this.boxList = null;
        // get data from local db
        StringBuilder query = new StringBuilder();
        query.append("SELECT ");
        query.append("b.id, ");
        query.append("b.code, ");
        query.append("b.name, ");
        query.append("b.isdefault ");
        query.append("FROM boxes b ");
        // Boxes are limited to those assigned to the customer in customers_boxes for this dealer.
        query.append("INNER JOIN customers_boxes cb ON cb.boxes_id = b.id ");
        query.append("WHERE b.dealers_id = ? AND cb.customers_id = ?");
        Cursor cursor = AppUtils.database.query(query.toString(), new Long[]{dealerId, customerId});
        if (cursor != null) {
            // check customer-box assignments
            if (cursor.getCount() == 0) {
                // use dealer's boxes
                cursor.close();
                // Falls back to all the dealer's boxes when the customer has no box assigned.
                cursor = AppUtils.database.queryById("boxes", new String[]{"id", "code", "name", "isdefault"}, "dealers_id = ?", dealerId);
            }
            if (cursor != null) {
                this.boxList = new EntryList(cursor, BoxEntry.class, cursor.getCount(), 0, 0, BigDecimal.ZERO, "isdefault");
                cursor.close();
            }
        }
        // Flags key 3 only when a query returned null, not when it returned no rows.
        if (cursor == null) {
            // flag errors
            key = Integer.valueOf(3);
            this.errorCodes.put(3, R.string.error_reading_db);
            this.errorKeys.add(key);
        }
    }

    /**
     * Loads dealers' payment modes data.
     *
     * @param dealerId   the current dealer id.
     * @param customerId the current customer id.
     */
    private void loadPaymentModes(long dealerId, long customerId) {
        // check errors
        Integer key = Integer.valueOf(4);
        if (this.errorCodes.indexOfKey(key) > -1) {
            this.errorCodes.removeAt(this.errorCodes.indexOfKey(key));
        }
        this.errorKeys.remove(key);
        // reset data
        this.paymentModeList = null;
        // get data from local db
        StringBuilder query = new StringBuilder();
        query.append("SELECT ");
        query.append("p.id, ");
        query.append("p.dealers_id, ");
        query.append("p.code, ");
        query.append("p.name, ");
        query.append("p.discount_early_payment, ");
        query.append("p.isdefault ");
        query.append("FROM paymentmodes p ");
        query.append("INNER JOIN customers_paymentmodes cp ON cp.paymentmodes_id = p.id ");
        // Payment modes assigned to the customer through customers_paymentmodes, for this dealer
        // only.
        query.append("WHERE p.dealers_id = ? AND cp.customers_id = ?");
        Cursor cursor = AppUtils.database.query(query.toString(), new Long[]{dealerId, customerId});
        if (cursor != null) {
            // check customer-payment mode assignments
            if (cursor.getCount() == 0) {
                // use dealer's payment modes
                cursor.close();
                // Falls back to every payment mode of the dealer, with the same columns, when none
                // is assigned.
                cursor = AppUtils.database.queryById("paymentmodes", new String[]{"id", "dealers_id", "code", "name", "discount_early_payment", "isdefault"}, "dealers_id = ?", dealerId);
            }
            if (cursor != null) {
                this.paymentModeList = new EntryList(cursor, PaymentmodeEntry.class, cursor.getCount(), 0, 0, BigDecimal.ZERO, "isdefault");
                cursor.close();
            }
        }
        // A null cursor from either query records key 4.
        if (cursor == null) {
            // flag errors
            key = Integer.valueOf(4);
            this.errorCodes.put(4, R.string.error_reading_db);
            this.errorKeys.add(key);
        }
    }

    /**
     * Loads dealers' discounts data.
     *
     * @param dealerId the current dealer id.
     */
    private void loadDiscounts(long dealerId) {
        // check errors
        Integer key = Integer.valueOf(5);
        if (this.errorCodes.indexOfKey(key) > -1) {
            this.errorCodes.removeAt(this.errorCodes.indexOfKey(key));
        }
        this.errorKeys.remove(key);
        // reset data
        this.discountList = null;
        // get data from local db
        StringBuilder query = new StringBuilder();
        query.append("SELECT ");
        query.append("id, ");
        query.append("code, ");
        query.append("name ");
        query.append("FROM discounts_header WHERE dealers_id = ?");
        Cursor cursor = AppUtils.database.query(query.toString(), new Long[]{dealerId});
        if (cursor != null) {
            // This list is built without the isdefault column name the other lists pass, as the
            // query selects no such column.
            this.discountList = new EntryList(cursor, DiscountEntry.class, cursor.getCount(), 0, 0, BigDecimal.ZERO);
            cursor.close();
        } else {
            // flag errors
            key = Integer.valueOf(5);
            this.errorCodes.put(5, R.string.error_reading_db);
            this.errorKeys.add(key);
        }
    }

    /**
     * Loads customers' bank accounts data.
     *
     * @param customerId the current customer id.
     */
    private void loadBankAccounts(long customerId) {
        // check errors
        Integer key = Integer.valueOf(7);
        if (this.errorCodes.indexOfKey(key) > -1) {
            this.errorCodes.removeAt(this.errorCodes.indexOfKey(key));
        }
        this.errorKeys.remove(key);
        // reset data
        this.bankList = null;
        // get data from local db
        StringBuilder query = new StringBuilder();
        query.append("SELECT ");
        query.append("id, ");
        query.append("code, ");
        query.append("name, ");
        query.append("iban, ");
        query.append("isdefault ");
        // Bank accounts belong to the customer alone; the dealer plays no part in this list.
        query.append("FROM customers_banks WHERE customers_id = ?");
        Cursor cursor = AppUtils.database.query(query.toString(), new Long[]{customerId});
        if (cursor != null) {
            this.bankList = new EntryList(cursor, CustomerBankEntry.class, cursor.getCount(), 0, 0, BigDecimal.ZERO, "isdefault");
            cursor.close();
        } else {
            // flag errors
            key = Integer.valueOf(7);
            this.errorCodes.put(7, R.string.error_reading_db);
            this.errorKeys.add(key);
        }
    }

    /**
     * Loads Dealers' shipping methods data.
     *
     * @param dealerId the current dealer id.
     */
    private void loadShippings(long dealerId) {
        // check errors
        Integer key = Integer.valueOf(8);
        if (this.errorCodes.indexOfKey(key) > -1) {
            this.errorCodes.removeAt(this.errorCodes.indexOfKey(key));
        }
        this.errorKeys.remove(key);
        // reset data
        this.shippingList = null;
        // get data from local db
        StringBuilder query = new StringBuilder();
        query.append("SELECT ");
        query.append("id, ");
        query.append("dealers_id, ");
        query.append("code, ");
        query.append("name, ");
        query.append("type, ");
        query.append("cost, ");
        query.append("freeamount, ");
        query.append("isdefault ");
        // Shipping methods belong to the dealer, whatever the customer.
        query.append("FROM shippings WHERE dealers_id = ?");
        Cursor cursor = AppUtils.database.query(query.toString(), new Long[]{dealerId});
        if (cursor != null) {
            this.shippingList = new EntryList(cursor, ShippingEntry.class, cursor.getCount(), 0, 0, BigDecimal.ZERO, "isdefault");
            cursor.close();
        } else {
            // flag errors
            key = Integer.valueOf(8);
            this.errorCodes.put(8, R.string.error_reading_db);
            this.errorKeys.add(key);
        }
    }

    /**
     * Loads customers' contacts data.
     *
     * @param customerId the current customer id.
     */
    private void loadContacts(long customerId) {
        // check errors
        Integer key = Integer.valueOf(9);
        if (this.errorCodes.indexOfKey(key) > -1) {
            this.errorCodes.removeAt(this.errorCodes.indexOfKey(key));
        }
        this.errorKeys.remove(key);
        // reset data
        this.contactList = null;
        // get data from local db
        StringBuilder query = new StringBuilder();
        // cc.* returns every contact column, and the contact type name is added as typeName; the
        // LEFT JOIN keeps contacts whose type has no match, with a null typeName.
        query.append("SELECT cc.*, ct.name AS typeName ")
                .append("FROM customers_contacts cc ")
                .append("LEFT JOIN contacttypes ct ON ct.id = cc.contacttype ")
                .append("WHERE cc.customers_id = ?");
        Cursor cursor = AppUtils.database.query(query.toString(), new Long[]{customerId});
        if (cursor != null) {
            this.contactList = new EntryList(cursor, CustomerContactEntry.class, cursor.getCount(), 0, 0, BigDecimal.ZERO, "isdefault");
            cursor.close();
        } else {
            // flag errors
            key = Integer.valueOf(9);
            this.errorCodes.put(9, R.string.error_reading_db);
            this.errorKeys.add(key);
        }
    }

    /**
     * Gets all customer's order lines and creates the appropriate
     * entries.
     */
    private void loadLines() {
        // check
        if (this.header == null) {
            // Lines need the header for the order id and its negative-stock setting.
            return;
        }
        // check errors
        Integer key = Integer.valueOf(10);
        if (this.errorCodes.indexOfKey(key) > -1) {
            this.errorCodes.removeAt(this.errorCodes.indexOfKey(key));
        }
        this.errorKeys.remove(key);
        // reset lines and products collections
        this.lineKeys.clear();
        this.lineIndex.clear();
        this.lineUnits.clear();
        this.lineTotals.clear();
        this.taxTotals.clear();
        // load order lines from local db
        StringBuilder query = new StringBuilder();
        query.append("SELECT ");
        query.append("id, ");
        query.append("products_id, ");
        query.append("sizes_id, ");
        query.append("colours_id, ");
        query.append("taxes_id, ");
        query.append("subtotal, ");
        query.append("total, ");
        query.append("units ");
        query.append("FROM orders_line ");
        // Rows with product id 0 are left out, and rows are read in ascending id order.
        query.append("WHERE products_id != 0 AND orders_header_id = ? ");
        query.append("ORDER BY id");
        NamedCursor cursor = AppUtils.database.queryRow(query.toString(), new Long[]{header.getOrderId()});
        if (cursor != null) {
            long prodId, lineId;
            String prodKey;
            BigDecimal units, subtotal, total, totalUnits, totalAmounts;
            while (!cursor.isAfterLast()) {
                // get line data
                lineId = cursor.readLong("id");
                prodId = cursor.readLong("products_id");
                // Units and amounts are read at the dealer's scales, so sums built from them keep
                // those scales.
                units = cursor.readDecimal("units", this.unitDecimals);
                subtotal = cursor.readDecimal("subtotal", this.amountDecimals);
                total = cursor.readDecimal("total", this.amountDecimals);
                // update totals map (by product id)
                totalUnits = this.lineUnits.get(prodId);
                totalAmounts = this.lineTotals.get(prodId);
                // Per-product sums span every size and colour: units 2 on 12.1.0 and 3 on 12.2.0
                // leave 5 for product 12.
                if (totalUnits != null) {
                    this.lineUnits.put(prodId, AppUtils.add(totalUnits, units));
                } else {
                    this.lineUnits.put(prodId, units);
                }
                if (totalAmounts != null) {
                    this.lineTotals.put(prodId, AppUtils.add(totalAmounts, total));
                } else {
                    this.lineTotals.put(prodId, total);
                }
                // A line with zero units is kept only when the header allows negative stock;
                // otherwise its row is deleted and it enters neither the indexes nor the tax
                // totals.
                if (this.header.isAllowNegativeStock() || BigDecimal.ZERO.compareTo(units) != 0) {
                    long taxId = cursor.readLong("taxes_id");
                    // update taxes records
                    prodKey = prodId + "." + cursor.readLong("sizes_id") + "." + cursor.readLong("colours_id");
                    BigDecimal[] taxData;
                    // Sums per tax id: two lines of tax 4 with subtotals 10 and 15 leave
                    // taxTotals[4][0] at 25; an existing array is changed in place.
                    if (this.taxTotals.containsKey(taxId)) {
                        taxData = this.taxTotals.get(taxId);
                        if (taxData != null) {
                            taxData[0] = AppUtils.add(taxData[0], subtotal);
                            taxData[1] = AppUtils.add(taxData[1], total);
                        }
                    } else {
                        taxData = new BigDecimal[]{subtotal, total};
                    }
                    // keeps track of all tax totals
                    this.taxTotals.put(taxId, taxData);
                    // add to line index hash maps
                    this.lineKeys.put(lineId, prodKey);
                    this.lineIndex.put(prodKey, lineId);
                } else {
                    // line doesnt support negative stock and qty is zero
                    // so we consider this line to be empty -> delete
                    AppUtils.database.execute("DELETE FROM orders_line WHERE id = " + lineId);
                }
                cursor.moveToNext();
            }
            cursor.close();
        } else {
            // flag errors
            key = Integer.valueOf(10);
            this.errorCodes.put(10, R.string.error_reading_db);
            this.errorKeys.add(key);
        }
    }

    /**
     * Gets all customer's order footers and creates the appropriate
     * entries.
     */
    private void loadFooters() {
        // check
        if (this.header == null) {
            return;
        }
        // check errors
        Integer key = Integer.valueOf(11);
        if (this.errorCodes.indexOfKey(key) > -1) {
            this.errorCodes.removeAt(this.errorCodes.indexOfKey(key));
        }
        this.errorKeys.remove(key);
        // reset footers collection
        this.footers.clear();
        // load footers
        String table = "orders_footer";
        String[] columns = new String[]{"id"};
        String selection = "orders_header_id = ?";
        String[] selectionArgs = new String[]{String.valueOf(this.header.getOrderId())};
        // Sorted by code descending, so when two stored footers share a tax id the one with the
        // higher code is kept and the later one is deleted.
        String orderBy = "code DESC";
        Cursor cursor = AppUtils.database.queryTable(table, columns, selection, selectionArgs, orderBy, null);
        if (cursor != null) {
            cursor.moveToFirst();
            OrderFooter footer;
            while (!cursor.isAfterLast()) {
                // load footer
                footer = new OrderFooter(this, cursor.getLong(0), 0);
                // check duplicates
                if (this.footers.containsKey(footer.getTaxesId())) {
                    // delete current duplicated record
                    footer.delete();
                } else {
                    // The first footer seen for each tax id is the one kept and used by all later
                    // updates.
                    this.footers.put(footer.getTaxesId(), footer);
                }
                // next record
                cursor.moveToNext();
            }
            cursor.close();
        } else {
            // flag errors
            key = Integer.valueOf(11);
            this.errorCodes.put(11, R.string.error_reading_db);
            this.errorKeys.add(key);
        }
    }

    /**
     * Monitors for changes in the order header. Handles
     * cases like customer changed or order deleted.
     *
     * @see OrderHeader2.Listener
     */
    @Override
    public void onStateChanged(int event, OrderHeader2 header, ContentValues values) {

        // Change events 0 and 1 and busy event 3 turn this off, so only event 2 and codes not
        // handled below can post UPDATE_HEADER.
        boolean notify = this.notifying;

        if (this.header == null) {
            return;
        }

        // Events 0 and 1 share the change handling, 2 tears down the whole order, and 3 only
        // silences notifications.
        switch (event) {
            case 0:
            case 1:

                Log.v("sellforge", "OrderEntry.onHeaderChanged[" + header.getOrderId() + "] (" + values.valueSet() + ")");
                // enable batch mode
                header.beginBatchSection();
                for (OrderFooter footer : footers.values()) {
                    footer.beginBatch();
                }

                // A rate change clears the header's rate-not-allowed flag and gives every line the
                // header's rate; if the flag was not set, lines keep their own rates.
                if (values.containsKey("rates_id")) {
                    // if rate not allowed, reset flag
                    if (this.header.isRateNotAllowed()) {
                        this.header.setRateNotAllowed(false);
                        // set line rate to the same value as the header
                        OrderLine2 line;
                        for (Long lineId : this.lineIndex.values()) {
                            line = this.getLine(lineId);
                            line.setRate(header.getRateId());
                        }
                    }
                }

                // The box is handled like the rate: the box-not-allowed flag is cleared and every
                // line gets the header's box, passed with true to setBoxChecked.
                if (values.containsKey("boxes_id")) {
                    // if box not allowed, reset flag
                    if (this.header.isBoxNotAllowed()) {
                        this.header.setBoxNotAllowed(false);
                        // set line box to the same value as the header
                        OrderLine2 line;
                        for (Long lineId : this.lineIndex.values()) {
                            line = this.getLine(lineId);
                            line.setBoxChecked(header.getBoxId2(), true);
                        }
                    }
                }

                // Any change of discount header makes every indexed line reload its discounts.
                if (values.containsKey("discounts_header_id")) {
                    // refresh lines discounts
                    for (Long lineId : this.lineIndex.values())
                        this.getLine(lineId).refreshDiscounts();
                }

                // A customer change compares stored totals with the footers and rebuilds them when
                // they differ.
                if (values.containsKey("customers_id")) {
                    // make sure costs do match calculations
                    validateTotals();
                }

                // Series and the three global discounts force a recalculation of every footer;
                // other header changes leave footers to their endBatch.
                if (values.containsKey("series_id") || // <-- series adds/removes
                        values.containsKey("discount1") || // <-- global discount 1
                        values.containsKey("discount2") || // <-- global discount 2
                        values.containsKey("discount_early_payment")) { // <-- global early payment discount
                    // force all footers to reload totals
                    for (OrderFooter footer : this.footers.values()) {
                        footer.recalculate();
                    }
                }

                // recalculate all footers and restore batch mode
                for (OrderFooter footer : this.footers.values()) {
                    footer.endBatch();
                }

                // restore batch mode on header
                header.endBatch();

                // Effects of a change are reported through footer and line updates, so no
                // UPDATE_HEADER is posted for it.
                notify = false;

                break;
            case 2:
                // mark header as destroyed
                this.header.markDestroyed();
                boolean stockDown = this.header.isStockDown();
                // delete all footers
                for (OrderFooter footer : this.footers.values()) {
                    footer.delete();
                }
                this.footers.clear();
                // delete all lines
                OrderLine2 line;
                // getLine builds any line not yet cached from its id, so every indexed line
                // restores its stock with the direction read above.
                for (Long lineId : this.lineIndex.values()) {
                    line = this.getLine(lineId.longValue());
                    if (line != null) {
                        // restore product stock
                        line.deleteAndRestock(stockDown);
                    }
                }
                // delete header
                this.header = null;
                // delete cached data
                this.lineKeys.clear();
                this.lineIndex.clear();
                this.lineUnits.clear();
                this.lineTotals.clear();
                break;
            case 3:
                // busy: disable notifications
                notify = false;

        }

        // Posts UPDATE_HEADER only for the teardown and unhandled codes, and only while
        // notifications are on.
        if (notify) {
            OrderEvent ev = new OrderEvent(OrderEvent.Kind.UPDATE_HEADER, this);
            SharedClientHolder.getClient().post(ev);
        }
    }

    /**
     * Header messages become MESSAGE events whenever notifications are on, even while the header
     * is batching.
     */
    @Override
    public void onMessage(int event, OrderHeader2 header, String message) {
        if (this.notifying) {
            OrderEvent ev = new OrderEvent(OrderEvent.Kind.MESSAGE, this, message);
            SharedClientHolder.getClient().post(ev);
        }
    }

    /**
     * Monitors for order line changes like qty changes,
     * price updates, line deleted, etc...
     *
     * @see OrderLine2.OrderLineListener
     */
    @Override
    public void onLineEvent(int event, OrderLine2 orderLine, ContentValues values) {

        // Event 2 always posts DELETE_LINE; change events 0 and 1 post nothing; any other code
        // posts UPDATE_LINE only while notifications are on and the header is not batching.
        boolean notify = this.notifying;

        if (this.header == null || orderLine == null) {
            return;
        }

        // The whole update runs in one header batch section, closed after the switch.
        this.header.beginBatchSection();

        OrderFooter footer;

        switch (event) {
            case 0:
            case 1:

                Log.v("sellforge", "OrderEntry.onLineChanged[" + orderLine.getId() + "] (" + values.valueSet() + ")");

                // update header totals
                if (values.containsKey("weight") || values.containsKey("bulk")) {
                    // update weight and volume
                    BigDecimal weight = AppUtils.subtract(this.header.getWeight(), orderLine.getPrevWeight());
                    weight = AppUtils.add(weight, orderLine.getWeight());
                    this.header.setWeight(weight);
                    BigDecimal bulk = AppUtils.subtract(this.header.getBulkValue(), orderLine.getPrevBulk());
                    bulk = AppUtils.add(bulk, orderLine.getBulk());
                    this.header.setBulk(bulk);
                }

                // Cost moves the same way, from the line's previous cost to its current one.
                if (values.containsKey("cost")) {
                    // update cost
                    BigDecimal cost = AppUtils.subtract(this.header.getCost(), orderLine.getPrevCost());
                    cost = AppUtils.add(cost, orderLine.getCost());
                    this.header.setCost(cost);
                }

                // update footer subtotal and total
                if (values.containsKey("subtotal") || values.containsKey("total") || values.containsKey("rates_prices_id")) {

                    // These zeros at the amount scale are the cached amounts used when the footer
                    // is new.
                    BigDecimal cachedLinesSubtotal = BigDecimal.ZERO.setScale(this.amountDecimals, BigDecimal.ROUND_HALF_UP);
                    BigDecimal cachedLinesTotal = BigDecimal.ZERO.setScale(this.amountDecimals, BigDecimal.ROUND_HALF_UP);

                    BigDecimal newLinesSubtotal = BigDecimal.ZERO.setScale(this.amountDecimals, BigDecimal.ROUND_HALF_UP);
                    BigDecimal newLinesTotal = BigDecimal.ZERO.setScale(this.amountDecimals, BigDecimal.ROUND_HALF_UP);

                    BigDecimal updateSubtotal;
                    BigDecimal updateTotal;

                    // update the appropriate footer
                    footer = this.footers.get(orderLine.getTaxesId());
                    // A line whose tax id has no footer yet gets a new footer, created with row id
                    // 0 for that tax id and put in the map at once.
                    if (footer == null) {
                        // create a new footer
                        footer = new OrderFooter(this, 0, orderLine.getTaxesId());
                        this.footers.put(orderLine.getTaxesId(), footer);
                    } else {
                        // get current stats
                        cachedLinesSubtotal = footer.getLinesSubtotal();
                        cachedLinesTotal = footer.getLinesTotal();
                    }

                    // tax included prices are converted to net amounts
                    if (orderLine.isPrevTaxIncluded()) {
                        // Tax-included amounts are made net by dividing by 1 + tax1/100, with tax1
                        // rounded to 2 decimals: a previous subtotal of 121 at tax 21 counts as
                        // 121 / 1.21 = 100.
                        updateSubtotal = AppUtils.divide(orderLine.getPrevSubtotal(), AppUtils.add(AppUtils.divide(footer.getTax1().setScale(2, BigDecimal.ROUND_HALF_UP), BigDecimal.valueOf(100L)), BigDecimal.ONE));
                        updateTotal = AppUtils.divide(orderLine.getPrevTotal(), AppUtils.add(AppUtils.divide(footer.getTax1().setScale(2, BigDecimal.ROUND_HALF_UP), BigDecimal.valueOf(100L)), BigDecimal.ONE));
                    } else {
                        updateSubtotal = orderLine.getPrevSubtotal();
                        updateTotal = orderLine.getPrevTotal();
                    }

                    // The line's old net amounts leave the footer and the new ones join it: lines
                    // subtotal 500, old 100 and new 150 give 550. Old and new amounts are
                    // converted separately, each by its own tax-included flag.
                    newLinesSubtotal = AppUtils.subtract(cachedLinesSubtotal, updateSubtotal);
                    newLinesTotal = AppUtils.subtract(cachedLinesTotal, updateTotal);

                    if (orderLine.isTaxIncluded()) {
                        updateSubtotal = AppUtils.divide(orderLine.getSubtotal(), AppUtils.add(AppUtils.divide(footer.getTax1().setScale(2, BigDecimal.ROUND_HALF_UP), BigDecimal.valueOf(100L)), BigDecimal.ONE));
                        updateTotal = AppUtils.divide(orderLine.getTotal(), AppUtils.add(AppUtils.divide(footer.getTax1().setScale(2, BigDecimal.ROUND_HALF_UP), BigDecimal.valueOf(100L)), BigDecimal.ONE));
                    } else {
                        updateSubtotal = orderLine.getSubtotal();
                        updateTotal = orderLine.getTotal();
                    }

                    newLinesSubtotal = AppUtils.add(newLinesSubtotal, updateSubtotal);
                    newLinesTotal = AppUtils.add(newLinesTotal, updateTotal);

                    // keeps track of tax totals
                    BigDecimal[] taxData;
                    // Tax totals move by the same old-to-new difference, using the line's subtotal
                    // and total directly.
                    if (this.taxTotals.containsKey(orderLine.getTaxesId())) {
                        taxData = this.taxTotals.get(orderLine.getTaxesId());
                        if (taxData != null) {
                            taxData[0] = AppUtils.subtract(taxData[0], orderLine.getPrevSubtotal());
                            taxData[1] = AppUtils.subtract(taxData[1], orderLine.getPrevTotal());
                            taxData[0] = AppUtils.add(taxData[0], orderLine.getSubtotal());
                            taxData[1] = AppUtils.add(taxData[1], orderLine.getTotal());
                        }
                    } else {
                        // The first entry for a tax id takes this line's amounts, rebuilt from
                        // their plain string at the amount scale.
                        taxData = new BigDecimal[]{
                                AppUtils.toBigDecimal(orderLine.getSubtotal().toPlainString(), this.amountDecimals),
                                AppUtils.toBigDecimal(orderLine.getTotal().toPlainString(), this.amountDecimals)
                        };
                    }
                    this.taxTotals.put(orderLine.getTaxesId(), taxData);

                    // New lines amounts are set inside the footer's own batch, then the footer
                    // recalculates before the batch ends.
                    footer.beginBatch();
                    footer.setLinesSubtotal(newLinesSubtotal);
                    footer.setLinesTotal(newLinesTotal);
                    footer.recalculate();
                    footer.endBatch();
                }

                // update units hash map
                if (values.containsKey("units")) {
                    // The per-product unit sum moves by the line's change; a product not yet in
                    // the map starts at the line's units.
                    BigDecimal baseUnits = this.lineUnits.get(orderLine.getProductId());
                    if (baseUnits != null) {
                        baseUnits = AppUtils.subtract(baseUnits, orderLine.getPrevUnits());
                        baseUnits = AppUtils.add(baseUnits, orderLine.getUnits());
                        this.lineUnits.put(orderLine.getProductId(), baseUnits);
                    } else {
                        this.lineUnits.put(orderLine.getProductId(), orderLine.getUnits());
                    }
                }

                // update totals hash map
                if (values.containsKey("total")) {
                    // The per-product total moves the same way when the line's total changes.
                    BigDecimal baseTotal = this.lineTotals.get(orderLine.getProductId());
                    if (baseTotal != null) {
                        baseTotal = AppUtils.subtract(baseTotal, orderLine.getPrevTotal());
                        baseTotal = AppUtils.add(baseTotal, orderLine.getTotal());
                        this.lineTotals.put(orderLine.getProductId(), baseTotal);
                    } else {
                        this.lineTotals.put(orderLine.getProductId(), orderLine.getTotal());
                    }
                }

                notify = false;

                break;
            case 2:
                Log.v("sellforge", "OrderEntry.onLineChanged[" + orderLine.getId() + "] DELETED");

                // update order header's stats
                BigDecimal weight = this.header.getWeight();
                weight = AppUtils.subtract(weight, orderLine.getWeight());
                this.header.setWeight(weight);

                BigDecimal bulk = this.header.getBulkValue();
                bulk = AppUtils.subtract(bulk, orderLine.getBulk());
                this.header.setBulk(bulk);

                BigDecimal cost = this.header.getCost();
                cost = AppUtils.subtract(cost, orderLine.getCost());
                this.header.setCost(cost);

                // subtract the line amounts from its footer
                footer = this.footers.get(orderLine.getTaxesId());
                // Only a footer present for the line's tax id is adjusted, with the same net
                // conversion for tax-included prices as above.
                if (footer != null) {

                    // On deletion the line's current amounts are subtracted, converted to net
                    // amounts when the price is tax-included.
                    BigDecimal sub = footer.getLinesSubtotal();
                    BigDecimal total = footer.getLinesTotal();

                    BigDecimal lineSub = orderLine.getSubtotal();
                    BigDecimal lineTotal = orderLine.getTotal();
                    if (orderLine.isTaxIncluded()) {
                        lineSub = AppUtils.divide(lineSub, AppUtils.add(AppUtils.divide(footer.getTax1().setScale(2, BigDecimal.ROUND_HALF_UP), BigDecimal.valueOf(100L)), BigDecimal.ONE));
                        lineTotal = AppUtils.divide(lineTotal, AppUtils.add(AppUtils.divide(footer.getTax1().setScale(2, BigDecimal.ROUND_HALF_UP), BigDecimal.valueOf(100L)), BigDecimal.ONE));
                    }

                    sub = AppUtils.subtract(sub, lineSub);
                    total = AppUtils.subtract(total, lineTotal);

                    footer.beginBatch();
                    footer.setLinesSubtotal(sub);
                    footer.setLinesTotal(total);
                    footer.recalculate();
                    footer.endBatch();
                }
                // delete line from indexes
                this.lines.remove(orderLine.getId());
                this.lineKeys.remove(orderLine.getId());
                this.lineIndex.remove(orderLine.getProductKey());
                // The product sums lose this line's units and total; products not in the maps are
                // left out.
                BigDecimal prodUnits = this.lineUnits.get(orderLine.getProductId());
                if (prodUnits != null) {
                    this.lineUnits.put(orderLine.getProductId(), AppUtils.subtract(prodUnits, orderLine.getUnits()));
                }
                BigDecimal prodTotal = this.lineTotals.get(orderLine.getProductId());
                if (prodTotal != null) {
                    this.lineTotals.put(orderLine.getProductId(), AppUtils.subtract(prodTotal, orderLine.getTotal()));
                }
                break;
        }

        // Closes the batch section opened before the switch on every path that reaches here.
        this.header.endBatch();

        if (event == 2) {
            OrderEvent ev = new OrderEvent(OrderEvent.Kind.DELETE_LINE, this, orderLine);
            SharedClientHolder.getClient().post(ev);
        } else if (notify && !this.header.isBatching()) {
            OrderEvent ev = new OrderEvent(OrderEvent.Kind.UPDATE_LINE, this, orderLine);
            SharedClientHolder.getClient().post(ev);
        }
    }

    /**
     * Line messages are posted only while notifications are on and the header is not batching; it
     * calls the header without a null check.
     */
    @Override
    public void onLineEvent(int event, OrderLine2 orderLine, String message) {
        // line message received
        if (this.notifying && !this.header.isBatching()) {
            OrderEvent ev = new OrderEvent(OrderEvent.Kind.MESSAGE, this, message);
            SharedClientHolder.getClient().post(ev);
        }
    }

    /**
     * Monitors for order footer changes like subtotal
     * or total updated.
     *
     * @see OrderFooter.OrderFooterCallback
     */
    @Override
    public void onStateChanged(int event, OrderFooter footer, ContentValues values) {

        // Change events 0 and 1 and busy event 3 clear this, so UPDATE_FOOTER can only follow a
        // footer deletion or an unhandled code.
        boolean notify = this.notifying;

        if (this.header == null || footer == null) {
            return;
        }

        this.header.beginBatchSection();

        switch (event) {
            case 0:
            case 1:

                Log.v("sellforge", "OrderEntry.onFooterChanged[" + footer.getFooterId() + "] (" + values.valueSet() + ")");
                // update footers and header totals
                if (values.containsKey("lines_total") || values.containsKey("subtotal") || values.containsKey("total")) {
                    // Header subtotal follows the sum of footer lines totals, subtotal discount
                    // the sum of footer subtotals, and total the sum of footer totals; each moves
                    // from the footer's saved value to its current one, e.g. header total 500 with
                    // a footer going from 200 to 250 gives 550.
                    BigDecimal subtotal = this.header.getSubtotal();
                    BigDecimal subTotalDiscount = this.header.getSubtotalDiscount();
                    BigDecimal total = this.header.getTotal();
                    // subtract saved footer values
                    subtotal = AppUtils.subtract(subtotal, footer.getSavedLinesTotal());
                    subTotalDiscount = AppUtils.subtract(subTotalDiscount, footer.getSavedSubtotal());
                    total = AppUtils.subtract(total, footer.getSavedTotal());
                    // now add the new values
                    subtotal = AppUtils.add(subtotal, footer.getLinesTotal());
                    subTotalDiscount = AppUtils.add(subTotalDiscount, footer.getSubtotal());
                    total = AppUtils.add(total, footer.getTotal());
                    // recalculate header's totals
                    this.header.setSubtotal(subtotal);
                    this.header.setSubtotalDiscount(subTotalDiscount);
                    this.header.setTotal(total);
                }

                notify = false;

                break;
            // On deletion the footer's saved values are taken away and nothing is added back.
            case 2:
                Log.v("sellforge", "OrderEntry.onFooterChanged[" + footer.getFooterId() + "] DELETED");

                // subtract from order totals
                BigDecimal subtotal = this.header.getSubtotal();
                BigDecimal subTotalDiscount = this.header.getSubtotalDiscount();
                BigDecimal total = this.header.getTotal();

                // subtract saved footer values
                subtotal = AppUtils.subtract(subtotal, footer.getSavedLinesTotal());
                subTotalDiscount = AppUtils.subtract(subTotalDiscount, footer.getSavedSubtotal());
                total = AppUtils.subtract(total, footer.getSavedTotal());

                // recalculate header's totals
                this.header.setSubtotal(subtotal);
                this.header.setSubtotalDiscount(subTotalDiscount);
                this.header.setTotal(total);

                break;
            case 3:
                // busy: disable notifications
                notify = false;

        }

        // The header batch section opened above closes before any notification is considered.
        this.header.endBatch();

        // send notifications to main order model
        if (notify && !this.header.isBatching()) {
            OrderEvent ev = new OrderEvent(OrderEvent.Kind.UPDATE_FOOTER, this);
            SharedClientHolder.getClient().post(ev);
        }
    }

    /**
     * Footer messages follow the same rule as line messages: posted only while notifications are
     * on and the header is not batching.
     */
    @Override
    public void onStateChanged(int event, OrderFooter footer, String message) {
        // footer message received
        if (this.notifying && !this.header.isBatching()) {
            OrderEvent ev = new OrderEvent(OrderEvent.Kind.MESSAGE, this, message);
            SharedClientHolder.getClient().post(ev);
        }
    }

    /**
     * Gets the order id
     *
     * @return A long value representing the order id.
     */
    public long getHeaderId() {
        // Requires a header, like every getter below that calls it; after a deletion event the
        // header is null and these calls throw NullPointerException.
        return this.header.getOrderId();
    }

    /**
     * Gets the order's dealer id.
     *
     * @return A long value representing the dealer id.
     */
    public long getDealerId() {
        return this.header.getDealerId();
    }

    /**
     * Gets the order's customer id.
     *
     * @return A long value representing the customer id.
     */
    public long getCustomerId() {
        return this.header.getCustomerId();
    }

    /**
     * Returns the header's discount header id.
     */
    public long getSeriesId() {
        return this.header.getDiscountHeaderId();
    }

    /**
     * Returns the header's dealer name.
     */
    public String getReference() {
        return this.header.getDealerName();
    }

    /**
     * Returns the header's customer name.
     */
    public String getNotes() {
        return this.header.getCustomerName();
    }

    /**
     * Returns the header's notes.
     */
    public String getDate() {
        return this.header.getNotes();
    }

    /**
     * Lists filled by loadOrderData; each is set to null before its query and stays null when the
     * query fails or loading never ran.
     */
    private EntryList seriesList;
    private EntryList rateList;
    private EntryList boxList;
    private EntryList paymentModeList;
    private EntryList discountList;
    private EntryList bankList;
    private EntryList shippingList;
    private EntryList contactList;

    /**
     * Returns the header's status, which setPriority writes.
     */
    public int getPriority() {
        return this.header.getStatus();
    }

    /**
     * Returns the header's rate-tax-included flag.
     */
    public boolean isReadOnly() {
        return this.header.isRateTaxIncluded();
    }

    // the current rate
    public long getUserId() {
        return this.header.getRateId();
    }

    /**
     * Returns the header's rate name.
     */
    public String getUserName() {
        return this.header.getRateName();
    }

    // the current box
    public long getDiscountId() {
        // Returns the header's box id as given by getBoxId2.
        return this.header.getBoxId2();
    }

    /**
     * Returns the header's box name.
     */
    public String getCustomerName() {
        return this.header.getBoxName();
    }

    /**
     * Returns the header's cost, the sum onLineEvent keeps from line costs.
     */
    public BigDecimal getTotal() {
        return this.header.getCost();
    }

    /**
     * Returns the header's subtotal discount, the sum onStateChanged keeps from footer subtotals.
     */
    public BigDecimal getTaxTotal() {
        return this.header.getSubtotalDiscount();
    }

    /**
     * Counts product keys, which is the number of indexed lines.
     */
    public int getLineCount() {
        return this.lineIndex.size();
    }

    /**
     * Ids come out ascending because lineKeys is a TreeMap, in a new array on each call.
     */
    public Long[] getLineIds() {
        return this.lineKeys.keySet().toArray(new Long[0]);
    }

    public OrderHeader2 getHeader() {
        return this.header;
    }

    /**
     * The live map is returned, so a caller changing it changes this order's footers.
     */
    public HashMap<Long, OrderFooter> getFooters() {
        return this.footers;
    }

    /**
     * Gets the collection of series loaded from the local db.
     *
     * @return A series list.
     */
    public EntryList getSeriesList() {
        return this.seriesList;
    }

    /**
     * Gets the collection of rates loaded from the local db.
     *
     * @return A rates list.
     */
    public EntryList getRateList() {
        return this.rateList;
    }

    /**
     * Gets the collection of boxes loaded from the local db.
     *
     * @return A boxes list.
     */
    public EntryList getBoxList() {
        return this.boxList;
    }

    /**
     * Gets the collection of payment modes loaded from the local db.
     *
     * @return A payment modes list.
     */
    public EntryList getPaymentModeList() {
        return this.paymentModeList;
    }

    /**
     * Gets the collection of discounts loaded from the local db.
     *
     * @return A discounts list.
     */
    public EntryList getDiscountList() {
        return this.discountList;
    }

    /**
     * Gets the collection of bank accounts loaded from the local db.
     *
     * @return A banks list.
     */
    public EntryList getBankList() {
        return this.bankList;
    }

    /**
     * Gets the collection of shipping methods loaded from the local db.
     *
     * @return A shipping methods list.
     */
    public EntryList getShippingList() {
        return this.shippingList;
    }

    /**
     * Gets the collection of contacts loaded from the local db.
     *
     * @return A contacts list.
     */
    public EntryList getContactList() {
        return this.contactList;
    }

    /**
     * Returns the header's stock-down flag.
     */
    public boolean isOpen() {
        return this.header.isStockDown();
    }

    /**
     * Returns the header's use-sizes-colours flag.
     */
    public boolean isClosed() {
        return this.header.isUseSizesColours();
    }

    /**
     * Returns whether the header has dealer line discounts.
     */
    public boolean isCancelled() {
        return this.header.hasDealerLineDiscounts();
    }

    /**
     * Returns whether the header has customer discounts.
     */
    public boolean isConfirmed() {
        return this.header.hasCustomerDiscounts();
    }

    /**
     * Returns whether the header has header line discounts.
     */
    public boolean isShipped() {
        return this.header.hasHeaderLineDiscounts();
    }

    /**
     * Returns the header's multiorder value.
     */
    public int getRounding() {
        return this.header.getMultiorder();
    }

    /**
     * Returns the header's multiorder customer ids.
     */
    public long[] getTaxIds() {
        return this.header.getMultiorderCustomerIds();
    }

    /**
     * Gets the order status.
     *
     * @return True if the order is locked.
     */
    public boolean isLocked() {
        // True without a header, when the header is read-only, or when any error key is stored,
        // including the key 12 a refused line creation leaves.
        return this.header == null || this.header.isReadOnly() || this.errorCodes.size() > 0;
    }

    /**
     * Finds the line for a product, size and colour, optionally adding it.
     *
     * @return The line, or null if not found and not created.
     */
    public OrderLine2 findOrAddLine(long productId, long sizeId, long colourId, boolean create) {
        // check errors
        Integer key = Integer.valueOf(12);
        // Each call first clears key 12, so a demo refusal from the previous call no longer locks
        // the order.
        if (this.errorCodes.indexOfKey(key) > -1) {
            this.errorCodes.removeAt(this.errorCodes.indexOfKey(key));
        }
        this.errorKeys.remove(key);
        // Looks up by the same product.size.colour key loadLines builds, e.g. "12.3.0".
        Long lineId = this.lineIndex.get(productId + "." + sizeId + "." + colourId);
        OrderLine2 line;
        if (lineId != null) {
            line = this.getLine(lineId.longValue());
        } else {
            if (create) {
                // demo mode allows only a few lines
                if (!AppUtils.session.isDemo || this.lineIndex.size() < 5) {
                    line = new OrderLine2(this, productId, sizeId, colourId);
                    // The new line enters the cache and both indexes together, so a repeat call
                    // with the same product, size and colour finds it.
                    this.lines.put(line.getId(), line);
                    this.lineKeys.put(line.getId(), line.getProductKey());
                    this.lineIndex.put(line.getProductKey(), line.getId());
                    return line;
                }
                // A refusal is stored under key 12 and a MESSAGE event is posted even when
                // notifications are off.
                this.errorCodes.put(12, R.string.demo_maxlines_reached);
                this.errorKeys.add(key);
                OrderEvent ev = new OrderEvent(OrderEvent.Kind.MESSAGE, this, AppGlobal.getAppContext().getString(R.string.demo_maxlines_reached));
                SharedClientHolder.getClient().post(ev);
            }
            // Null when the line is not found and create is false, or when creation was refused.
            line = null;
        }
        return line;
    }

    public OrderLine2 getLine(long lineId) {
        // Builds and caches a line from its id when not yet cached, so it never returns null.
        OrderLine2 line = this.lines.get(lineId);
        if (line == null) {
            line = new OrderLine2(this, lineId);
            this.lines.put(line.getId(), line);
        }
        return line;
    }

    public BigDecimal getProductUnits(long productId) {
        // Units summed over all sizes and colours of the product; zero at the unit scale for a
        // product with no lines.
        BigDecimal units = this.lineUnits.get(productId);
        if (units != null) {
            return units;
        }
        return BigDecimal.ZERO.setScale(this.unitDecimals, BigDecimal.ROUND_HALF_UP);
    }

    public BigDecimal getProductTotal(long productId) {
        // Total summed over all sizes and colours of the product; zero at the amount scale when
        // the product has no lines.
        BigDecimal total = this.lineTotals.get(productId);
        if (total != null) {
            return total;
        }
        return BigDecimal.ZERO.setScale(this.amountDecimals, BigDecimal.ROUND_HALF_UP);
    }

    public void setCatalogue(CatalogueModel catalogue) {
        // Stored only to be handed back by getCatalogue.
        this.catalogue = catalogue;
    }

    public void setPriority(int priority) {
        // Ignored when there is no header.
        if (this.header != null) {
            this.header.setStatus(priority);
        }
    }

    /**
     * checks if multiorder items are present and should be
     * imported to orders
     */
    public void convertMultiOrders() {
        // get associated orders
        NamedCursor data = AppUtils.database.queryRow(
                "SELECT h.id, h.customers_id, l.products_id, l.sizes_id, l.colours_id, l.units " +
                        "FROM multiorders_header h " +
                        "INNER JOIN multiorders_line l ON l.multiorders_header_id = h.id " +
                        "WHERE h.dealers_id = ? AND h.orders_header_id = ?",
                new Long[]{this.header.getDealerId(), this.header.getOrderId()});
        // Requires a header, as the query arguments above call it; with a null cursor nothing is
        // converted and the multiorder rows stay.
        if (data != null) {
            OrderEntry order = null;
            long orderId = -1;
            long customerId;
            // extract associated orders
            while (!data.isAfterLast()) {
                // Rows are grouped by multiorder header id: each time the id differs from the
                // previous row's, a new order is created for that row's customer.
                if (orderId != data.readLong("id")) {
                    orderId = data.readLong("id");
                    customerId = data.readLong("customers_id");
                    // get new order
                    order = new OrderEntry(0, this.header.getDealerId(), customerId, "", false);
                    order.setPriority(1);
                    // reuse some data
                    OrderHeader2 oh = order.getHeader();
                    oh.setRateId(this.header.getRateId());
                    oh.setBoxId(this.header.getBoxId2());
                    oh.setNotes(this.header.getNotes());
                }
                // add line to current order
                if (order != null) {
                    // get the corresponding line
                    OrderLine2 sourceLine = this.findOrAddLine(data.readLong("products_id"), data.readLong("sizes_id"), data.readLong("colours_id"), false);
                    // The matching line in this order is only looked up, never created; the target
                    // line is created under the demo limit and takes the source line's rate and
                    // box when the source exists.
                    OrderLine2 line = order.findOrAddLine(data.readLong("products_id"), data.readLong("sizes_id"), data.readLong("colours_id"), true);
                    if (line != null) {
                        if (sourceLine != null) {
                            line.setRate(sourceLine.getRateId());
                            line.setBox(sourceLine.getBoxId3());
                        }
                        // Units are read at the dealer's unit scale, the same scale loadOrderData
                        // uses.
                        line.setUnits(data.readDecimal("units", AppUtils.decimals.getDealerDecimals(this.header.getDealerId(), 2)));
                    }
                }
                // next record
                data.moveToNext();
            }
            // close cursor
            data.close();
            // clear multi order ids
            AppUtils.database.execute("DELETE FROM multiorders_line WHERE multiorders_header_id IN (SELECT id FROM multiorders_header WHERE dealers_id = ? AND orders_header_id = ?)", new Object[]{this.header.getDealerId(), this.header.getOrderId()});
            // Headers are deleted after their lines, as in clearMultiOrders, and only once every
            // row has been read.
            AppUtils.database.execute("DELETE FROM multiorders_header WHERE dealers_id = ? AND orders_header_id = ?", new Object[]{this.header.getDealerId(), this.header.getOrderId()});
        }
    }

    public CatalogueModel getCatalogue() {
        return this.catalogue;
    }

    public void changeCustomer(long customerId) {
        // Raises the pending flag for callers; nothing here recalculates because of it.
        this.recalcPending = true;
        // load new order data
        this.loadOrderData(this.header.getOrderId(), this.header.getDealerId(), customerId);
        // update header customer
        this.header.setCustomerId(customerId);
    }

    /**
     * Read by callers to learn that the customer changed since the flag was last cleared.
     */
    public boolean isRecalcPending() {
        return this.recalcPending;
    }

    /**
     * Lets callers clear the flag once they have dealt with the change.
     */
    public void setRecalcPending(boolean pending) {
        this.recalcPending = pending;
    }

    public void deleteLines(long[] lineIds) {
        // Does nothing without a header, so no line is deleted.
        if (this.header == null) {
            return;
        }
        // enable batch mode
        this.header.beginBatchSection();
        // Header and footers stay in batch mode while all the given lines are deleted, and the
        // footers' endBatch calls follow only after the last deletion.
        for (OrderFooter footer : footers.values()) {
            footer.beginBatch();
        }
        // delete lines
        OrderLine2 ol;
        for (long id : lineIds) {
            ol = this.getLine(id);
            if (ol != null) {
                // getLine builds any line not yet cached from its id before deleting it.
                ol.delete();
            }
        }
        // disable batch mode
        for (OrderFooter footer : footers.values()) {
            footer.endBatch();
        }
        // disable batch mode
        this.header.endBatch();
    }


    /**
     * Checks order totals and fixes if there are errors.
     */
    public void validateTotals() {

        // Order-wide sums start at zero at the totals scale.
        BigDecimal linesCost = BigDecimal.ZERO.setScale(this.totalDecimals, BigDecimal.ROUND_HALF_UP);
        BigDecimal linesTotal = BigDecimal.ZERO.setScale(this.totalDecimals, BigDecimal.ROUND_HALF_UP);
        BigDecimal linesSubtotal = BigDecimal.ZERO.setScale(this.totalDecimals, BigDecimal.ROUND_HALF_UP);

        // A different count of tax ids and footers triggers a rebuild; the checks below still run
        // afterwards.
        if (this.taxTotals.size() != this.footers.size()) {
            // rebuild totals
            this.rebuildTotals();
        }

        // data consistency check
        BigDecimal[] taxData;
        for (OrderFooter footer : this.footers.values()) {
            taxData = this.taxTotals.get(footer.getTaxesId());
            // A footer with no tax totals, or whose lines subtotal or lines total differs from
            // them, triggers a rebuild and ends the loop.
            if (taxData == null || taxData[0].compareTo(footer.getLinesSubtotal()) != 0 || taxData[1].compareTo(footer.getLinesTotal()) != 0) {
                // rebuild totals
                this.rebuildTotals();
                break;
            }
            // add line and footer costs
            linesSubtotal = AppUtils.add(linesSubtotal, footer.getLinesTotal());
            linesCost = AppUtils.add(linesCost, footer.getSubtotal());
            linesTotal = AppUtils.add(linesTotal, footer.getTotal());
        }

        BigDecimal loadedLinesSubtotal = this.header.getSubtotal();
        BigDecimal loadedLinesCost = this.header.getSubtotalDiscount();
        BigDecimal loadedLinesTotal = this.header.getTotal();

        // Any difference rebuilds: footer lines totals 100 and 50 against a header subtotal of 150
        // match, a header subtotal of 140 does not.
        if (linesSubtotal.compareTo(loadedLinesSubtotal) != 0 ||
                linesCost.compareTo(loadedLinesCost) != 0 ||
                linesTotal.compareTo(loadedLinesTotal) != 0) {

            // rebuild totals
            this.rebuildTotals();

        }
    }

    /**
     * Rebuilds all the order totals records.
     */
    public void rebuildTotals() {

        // check
        if (this.header == null) {
            // Does nothing without a header.
            return;
        }

        // footers without tax totals
        ArrayList<OrderFooter> toRemove = new ArrayList<>();

        // enable batch mode
        this.header.beginBatchSection();

        // reset header totals
        this.header.resetTotals();

        // redo all footer calculations
        for (OrderFooter footer : this.footers.values()) {

            // Footers whose tax id has no tax totals are collected first and removed after the
            // loop, as removing from the HashMap while iterating it would throw
            // ConcurrentModificationException.
            if (this.taxTotals.get(footer.getTaxesId()) == null) {
                // remove from current footer collection
                toRemove.add(footer);
            } else {
                footer.beginBatch();
                // Each kept footer is reset inside its own batch, which stays open until every
                // line has reset its totals.
                footer.reset();
            }
        }

        for (OrderFooter footer : toRemove) {
            // remove taxId from tax cache
            this.footers.remove(Long.valueOf(footer.getTaxesId()));
            // A removed footer is reset before it is deleted.
            footer.reset();
            footer.delete();
        }

        for (Long lineId : this.lineIndex.values()) {
            // Every indexed line, built from its id if not cached, resets its totals while header
            // and footers are still batching.
            this.getLine(lineId).resetTotals();
        }

        for (OrderFooter footer : this.footers.values()) {
            // Only kept footers end their batch; the removed ones left the map above.
            footer.endBatch();
        }

        // restore batch mode
        this.header.endBatch();
    }

    // builds an HTML summary of all warnings
    public String getWarningsHtml() {

        // Requires a header, which is called without a null check.
        Context context = AppGlobal.getAppContext();

        // messages summary
        StringBuilder fullMessage = new StringBuilder();
        StringBuilder headerMessage = new StringBuilder();
        StringBuilder lineMessage = new StringBuilder();
        StringBuilder footerMessage = new StringBuilder();

        // create header warning message
        headerMessage.append(header.getWarningsMessage());

        if (headerMessage.length() > 0) {
            // Each section gets an underlined blue title and appears only when it has text.
            fullMessage.append("<u><font color='#2196f3'>").append(context.getString(R.string.header)).append("</font></u>").append("<br>");
            fullMessage.append(headerMessage);
        }

        OrderLine2 line;

        // create lines warning messages
        for (Long lineId : this.lineIndex.values()) {
            line = this.getLine(lineId);
            if (line.hasWarnings()) {
                // Each line entry starts with the line's number and product code in brackets, e.g.
                // "[3]: ABC", followed by its warnings.
                lineMessage.append(String.format("[%1$s]: %2$s", line.getLine(), line.getProductCode()));
                lineMessage.append("<br>");
                lineMessage.append(line.getWarningsText());
                lineMessage.append("<br>");
            }
        }

        if (lineMessage.length() > 0) {
            fullMessage.append("<u><font color='#2196f3'>").append(context.getString(R.string.lines)).append("</font></u>").append("<br>");
            fullMessage.append(lineMessage);
        }

        // create footers warning messages
        for (OrderFooter footer : this.footers.values()) {
            if (footer.hasWarnings()) {
                // Footer entries are headed by tax id and tax name.
                footerMessage.append(String.format("[%1$s]: %2$s", footer.getTaxesId(), footer.getTaxesName()));
                footerMessage.append("<br>");
                footerMessage.append(footer.getWarningsText());
                footerMessage.append("<br>");
            }
        }

        if (footerMessage.length() > 0) {
            fullMessage.append("<u><font color='#2196f3'>").append(context.getString(R.string.footer)).append("</font></u>").append("<br>");
            fullMessage.append(footerMessage);
        }

        return fullMessage.toString();
    }

    // builds an HTML summary of all errors
    public String getErrorsHtml() {

        // Built like the warnings summary, from the error texts instead.
        Context context = AppGlobal.getAppContext();

        // messages summary
        StringBuilder fullMessage = new StringBuilder();
        StringBuilder headerMessage = new StringBuilder();
        StringBuilder lineMessage = new StringBuilder();
        StringBuilder footerMessage = new StringBuilder();

        // create header error message
        headerMessage.append(header.getErrorsMessage());

        if (headerMessage.length() > 0) {
            fullMessage.append("<u><font color='#2196f3'>").append(context.getString(R.string.header)).append("</font></u>").append("<br>");
            fullMessage.append(headerMessage);
        }

        OrderLine2 line;

        // create lines error messages
        for (Long lineId : this.lineIndex.values()) {
            line = this.getLine(lineId);
            if (line.hasErrors()) {
                // Line entries follow the same "[line]: product code" format as the warnings
                // summary.
                lineMessage.append(String.format("[%1$s]: %2$s", line.getLine(), line.getProductCode()));
                lineMessage.append("<br>");
                lineMessage.append(line.getErrorsText());
                lineMessage.append("<br>");
            }
        }

        if (lineMessage.length() > 0) {
            fullMessage.append("<u><font color='#2196f3'>").append(context.getString(R.string.lines)).append("</font></u>").append("<br>");
            fullMessage.append(lineMessage);
        }

        // create footers error messages
        for (OrderFooter footer : this.footers.values()) {
            if (footer.hasErrors()) {
                // Footer entries are headed by tax id and tax name.
                footerMessage.append(String.format("[%1$s]: %2$s", footer.getTaxesId(), footer.getTaxesName()));
                footerMessage.append("<br>");
                footerMessage.append(footer.getErrorsText());
                footerMessage.append("<br>");
            }
        }

        if (footerMessage.length() > 0) {
            fullMessage.append("<u><font color='#2196f3'>").append(context.getString(R.string.footer)).append("</font></u>").append("<br>");
            fullMessage.append(footerMessage);
        }

        return fullMessage.toString();
    }

    // builds a plain text summary of all errors and warnings
    public String getSummaryText() {

        // Plain-text form of both summaries, with newlines instead of HTML tags and no colours.
        Context context = AppGlobal.getAppContext();

        // messages summary
        StringBuilder fullMessage = new StringBuilder();
        StringBuilder headerMessage = new StringBuilder();
        StringBuilder lineMessage = new StringBuilder();
        StringBuilder footerMessage = new StringBuilder();

        // create header messages
        headerMessage.append(header.getErrorsMessage());
        // The header's errors come before its warnings.
        headerMessage.append(header.getWarningsMessage());

        if (headerMessage.length() > 0) {
            fullMessage.append(context.getString(R.string.header)).append(":").append("\n");
            fullMessage.append(headerMessage);
        }

        OrderLine2 line;

        // create lines messages
        for (Long lineId : this.lineIndex.values()) {
            line = this.getLine(lineId);
            // A line appears when it has warnings or errors, with its errors first.
            if (line.hasWarnings() || line.hasErrors()) {
                lineMessage.append(String.format("[%1$s]: %2$s", line.getLine(), line.getProductCode()));
                lineMessage.append("\n");
                lineMessage.append(line.getErrorsText());
                lineMessage.append(line.getWarningsText());
                lineMessage.append("\n");
            }
        }

        if (lineMessage.length() > 0) {
            fullMessage.append(context.getString(R.string.lines)).append(":").append("\n");
            fullMessage.append(lineMessage);
        }

        // create footers messages
        for (OrderFooter footer : this.footers.values()) {
            if (footer.hasWarnings() || footer.hasErrors()) {
                // A footer appears when it has warnings or errors, with errors first as well.
                footerMessage.append(String.format("[%1$s]: %2$s", footer.getTaxesId(), footer.getTaxesName()));
                footerMessage.append("\n");
                footerMessage.append(footer.getErrorsText());
                footerMessage.append(footer.getWarningsText());
                footerMessage.append("\n");
            }
        }

        if (footerMessage.length() > 0) {
            fullMessage.append(context.getString(R.string.footer)).append(":").append("\n");
            fullMessage.append(footerMessage);
        }

        // The end marker is always appended, even when there is nothing to report.
        fullMessage.append(context.getString(R.string.end));
        fullMessage.append("\n");

        return fullMessage.toString();
    }

    /**
     * Parses all contents into a json object.
     *
     * @return A json formatted string representing the order data.
     */
    public String toJson() {

        // check header
        if (this.header == null) {
            // An empty string means there is no header to export.
            return "";
        }

        // collections
        JSONArray lines = new JSONArray();
        JSONArray footers = new JSONArray();

        // json object
        JSONObject data;

        try {

            // parse lines
            for (Long lineId : this.lineIndex.values()) {
                // Lines are exported in product key order, each built from its id if not cached.
                lines.put(this.getLine(lineId.longValue()).toJson());
            }

            // parse footers
            for (OrderFooter f : this.footers.values()) {
                footers.put(f.toJson());
            }

            // parse header and add lines and footers
            data = this.header.toJson();
            data.put("lines", lines);
            data.put("footers", footers);

        } catch (JSONException e) {
            // Any JSON error replaces the whole result with an empty object, so the caller gets
            // "{}" rather than a partial order.
            data = new JSONObject();
        }

        return data.toString();
    }

    /**
     * Gets whether the order has warnings.
     *
     * @return True if the header or any footer has warnings, or there is no header.
     */
    public boolean hasWarnings() {

        // check
        if (this.header == null) {
            // A missing header counts as a warning.
            return true;
        }

        // suppress notifications while checking
        this.notifying = false;
        // Notifications are off while the header and footers are checked, so any messages they
        // send during the check post no events.
        boolean hasWarnings = this.header.hasWarnings();

        if (!hasWarnings) {
            // check footers
            for (OrderFooter footer : this.footers.values()) {
                // Stops at the first footer with warnings; footers are only checked when the
                // header has none.
                if (footer.hasWarnings()) {
                    hasWarnings = true;
                    break;
                }
            }
        }

        // Afterwards notifications are on, whatever their state before the call.
        this.notifying = true;

        return hasWarnings;
    }

    /**
     * Gets whether the order has errors.
     *
     * @return True if the header or any footer has errors, or there is no header.
     */
    public boolean hasErrors() {

        // check
        if (this.header == null) {
            // A missing header counts as an error.
            return true;
        }

        // suppress notifications while checking
        this.notifying = false;
        // Errors are checked with notifications off, like warnings.
        boolean hasErrors = this.header.hasErrors();

        if (!hasErrors) {
            // check footers
            for (OrderFooter footer : this.footers.values()) {
                if (footer.hasErrors()) {
                    hasErrors = true;
                    break;
                }
            }
        }

        // Notifications end up on here too, whatever their earlier state.
        this.notifying = true;

        return hasErrors;
    }

    public void setNotes(String message) {
        if (this.header != null) {
            // Passes the message to the header's addUsestat with true; does nothing without a
            // header.
            this.header.addUsestat(message, true);
        }
    }

    /**
     * Built on first request by getConfig and kept for the life of this object.
     */
    private com.brinerex.sellforge.catalogue.models.CatalogueConfigEntry config;

    /**
     * The catalogue configuration of this order (its dealer's settings, fields and filters), built
     * from the order the first time it is asked for, as CatalogueConfigLoader builds it, and kept.
     */
    public com.brinerex.sellforge.catalogue.models.CatalogueConfigEntry getConfig() {
        // Created once from this order and reused on every later call.
        if (this.config == null) {
            this.config = new com.brinerex.sellforge.catalogue.models.CatalogueConfigEntry(this);
        }
        return this.config;
    }

}
