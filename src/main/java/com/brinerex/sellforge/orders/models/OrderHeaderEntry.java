/*
 * Keeps the header of one sales order in memory and in step with its orders_header row: dealer,
 * customer, series, rate, box, payment mode, contact, bank, shipping, discounts, totals, dates and
 * usage stats. The constructor either loads an existing row or builds a new header from dealer and
 * customer defaults and inserts it. Each change goes through a setter that updates the field,
 * queues the column in pendingValues and calls save, which notifies the owning OrderEntry and
 * writes every queued column in one insert or update; beginTransaction and commitTransaction defer
 * that write. The load helpers pick entries from the order's option lists, and errors and warnings
 * keyed by the field constants block edits through isLocked and reach the listener as messages.
 */
package com.brinerex.sellforge.orders.models;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.location.Location;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseBooleanArray;

import androidx.annotation.NonNull;
import androidx.databinding.BaseObservable;

import com.brinerex.sellforge.AppGlobal;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.database.Database;
import com.brinerex.sellforge.base.database.ExtendedCursor;
import com.brinerex.sellforge.base.models.RecyclerListBaseObservable;
import com.brinerex.sellforge.maintenance.models.BoxEntry;
import com.brinerex.sellforge.maintenance.models.CustomerBankEntry;
import com.brinerex.sellforge.maintenance.models.CustomerContactEntry;
import com.brinerex.sellforge.maintenance.models.PaymentmodeEntry;
import com.brinerex.sellforge.maintenance.models.RateEntry;
import com.brinerex.sellforge.maintenance.models.SerieEntry;
import com.brinerex.sellforge.maintenance.models.ShippingEntry;
import com.brinerex.sellforge.utils.AppUtils;
import com.brinerex.sellforge.utils.DecimalHelper;
import com.brinerex.sellforge.utils.DecimalPlacesCache;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends the data-binding BaseObservable so save can call notifyPropertyChanged on bound views
 * when the rate or box changes. One instance belongs to one OrderEntry, which supplies the option
 * lists and also serves as the listener.
 */
public class OrderHeaderEntry extends BaseObservable {
    /**
     * Set to the owning order in the constructor and null otherwise. onHeaderChanged receives 0
     * before an insert, 1 before an update, 2 after a delete, 3 when a transaction defers a save,
     * 4 on rollback, 5 after a successful write and 8 when a lock blocks a save. onHeaderMessage
     * receives 6 for a warning and 7 for an error.
     */
    private OrderHeaderListener listener;

    /**
     * Customer ids grouped under a multi-order. loadOrder reads them from multiorders_header, and
     * createMultiOrder copies them from the constructor argument. The field stays null for an
     * ordinary order.
     */
    private long[] multiOrderIds;
    /**
     * Scale used for discounts and the price margin. All three scales come from the dealer in
     * loadDecimals, so every BigDecimal of one header shares the same scales.
     */
    private int priceDecimals;
    /**
     * Scale for weight and bulk.
     */
    private int weightDecimals;
    /**
     * Scale for money amounts: shipping, subtotals, totals and cost.
     */
    private int amountDecimals;
    /**
     * A value of 0 means the row has not been inserted yet. save then inserts the row and stores
     * the id returned by the insert, so every later save becomes an update.
     */
    private long id = 0;
    private String code = "";
    private long serieId = 0;
    private long dealerId = 0;
    private long customerId = 0;
    private String customerOrderCode = "";
    /**
     * Epoch seconds, like the other int dates in this class. 0 means unset, and getMandatoryFields
     * reports it as missing when the field is mandatory.
     */
    private int customerOrderDate = 0;
    private int dateOrder = 0;
    private int dateSentCustomer = 0;
    private int dateSentDealer = 0;
    private String serieName = "";
    private boolean deposit = false;
    private String customerName = "";
    private long customerContactId = 0;
    private String customerContactName = "";
    private String customerContactCity = "";
    private String dealerName = "";
    private long paymentmodeId = 0;
    private String paymentmodeName = "";
    private long rateId = 0;
    private String rateName = "";
    private long boxId = 0;
    private String boxName = "";
    private long discountId = 0;
    private String discountName = "";
    private long customerBankId = 0;
    private String customerBankName = "";
    private String customerBankIban = "";
    private long shippingId = 0;
    private String shippingName = "";
    /**
     * Only type 1 charges shippingCost, and only while total stays below shippingFreeAmount (see
     * updateGrandTotal and getRealShippingCost).
     */
    private int shippingType = 0;
    /**
     * Every BigDecimal amount below is null until loadDecimals sets it to zero at the dealer's
     * scale. Setters compare against these values, so loadDecimals must run before any setter.
     */
    private BigDecimal shippingCost;
    private BigDecimal shippingFreeAmount;
    private BigDecimal subtotal;
    private BigDecimal discount1;
    private BigDecimal discount2;
    private BigDecimal discountEarlyPayment;
    private BigDecimal subtotalDiscount;
    private int taxesType = 0;
    private BigDecimal priceMargin;
    private BigDecimal total;
    private BigDecimal grandTotal;
    private BigDecimal weight;
    private BigDecimal bulk;
    private BigDecimal cost;
    private String notes = "";
    private String newCustomerInfo = "";
    /**
     * One of the STATUS_ constants; setStatus changes it and stamps dateStatus.
     */
    private int status = 0;
    private int label = 0;
    /**
     * Entries separated by semicolons, each "code,epochSeconds", with an optional ",[LOCATION]"
     * placeholder that setLocation later fills in.
     */
    private String useStats = "";
    private int dateStatus = 0;
    private int dateSent = 0;
    private int dateCreated = 0;
    private int dateLocalUpdated = 0;
    /**
     * A value of 1 marks a multi-order whose customers are listed in multiOrderIds.
     */
    private int multiOrder = 0;
    /**
     * Set from the row's locked column, or because the status is STATUS_EXPORTED. When true, every
     * setter and every unforced save is blocked.
     */
    private boolean locked = false;
    private boolean partialBoxesAllowed = false;
    private boolean negativeLinesAllowed = false;
    private boolean emptyLinesAllowed = false;
    private boolean stockDown = false;
    private boolean hasDealerDiscounts = false;
    private boolean hasDealerTotalDiscounts = false;
    private boolean hasCustomerDiscounts = false;
    private boolean hasLineDiscounts = false;
    private boolean hasTotalDiscounts = false;
    private boolean hasRelation = false;
    private boolean isNewCustomer = false;
    private boolean useSizesColours = false;
    /**
     * The dealer's flag multiplied by the global save_usestats parameter. A value of 0 turns
     * addUseStats off, and 2 also appends a location placeholder on create and enter events.
     */
    private int saveUseStats = 0;
    private String customerCode = "";
    private String newCustomerInfoDealer = "";
    private int stockUse = 0;
    private int discountsConfig = 0;
    /**
     * Box that the current rate imposes, set by loadRate. When nonzero, loadCustomerDefaults loads
     * this box, and setBoxId redirects box changes through the rates.
     */
    private long fixedBoxId = 0;
    /**
     * Set when a relation's default rate was not available and another one was substituted, or set
     * by setRateId. Callers read it and clear it through the getter and setter.
     */
    private boolean recalculateRates = false;
    /**
     * Same as recalculateRates, but for the box; loadBox and setBoxId set it.
     */
    private boolean recalculateBoxes = false;
    /**
     * Comes from the chosen rate, and is refreshed even while loading because it is not a stored
     * column.
     */
    private boolean taxIncluded = false;

    /**
     * Provides the payment mode, rate, box, contact, bank, series and shipping lists that the load
     * helpers pick from.
     */
    private OrderEntry order = null;
    /**
     * True only while loadOrder copies a stored row. In that state the load helpers refresh
     * derived flags but leave the stored ids and names and pendingValues unchanged.
     */
    private boolean loading = false;
    /**
     * Reentrancy guard for save: only the outermost call notifies the listener and writes.
     */
    private int notifyDepth = 0;
    /**
     * Nesting count for beginTransaction and commitTransaction. While it is positive, an unforced
     * save only reports code 3.
     */
    private int transactionDepth = 0;
    /**
     * Keys are orders_header column names. Helpers and setters add to it, save writes and clears
     * it, and loadOrder clears it so that loading never writes back.
     */
    private ContentValues pendingValues = new ContentValues();
    /**
     * Discounts taken from the customer-dealer relation by loadDiscounts. applyTotalDiscounts
     * restores them when no subtotal tier matches.
     */
    private BigDecimal dealerDiscount1;
    private BigDecimal dealerDiscount2;
    /**
     * Also replaced by the payment mode's early discount when the relation gives zero (see
     * loadPaymentmode).
     */
    private BigDecimal dealerDiscountEarly;
    /**
     * True once the early-payment discount came from a payment mode, so later payment-mode changes
     * keep replacing it. loadDiscounts resets it to false.
     */
    private boolean paymentmodeDiscountEarly = false;
    /**
     * Fields configured read-only through LOCKFIELDS; isFieldLocked reads it.
     */
    private SparseBooleanArray lockedFields;
    /**
     * Field constant mapped to the label shown by getMandatoryFields. It is filled from MANDFIELDS
     * rows.
     */
    private HashMap<Integer, String> mandatoryFieldLabels;
    private boolean deleting;
    /**
     * Field constant mapped to a string resource. Any entry makes isLocked() true, which blocks
     * most setters and unforced saves.
     */
    private HashMap<Integer, Integer> errors;
    /**
     * Error keys in the order they were added, so getError can report the most recent one.
     */
    private ArrayList<Integer> errorOrder;
    private HashMap<Integer, Integer> warnings;
    /**
     * Format arguments for each warning message, such as the rejected name and its replacement.
     */
    private HashMap<Integer, Object[]> warningArgs;
    private ArrayList<Integer> warningOrder;

    /**
     * Event codes that addUseStats appends to useStats.
     */
    public static final String USESTAT_ONCREATE = "cre";
    public static final String USESTAT_ONCONVERT = "cor";
    public static final String USESTAT_ONEXPORT = "exp";
    public static final String USESTAT_ONENTEREDIT = "ied";
    public static final String USESTAT_ONEXITEDIT = "oed";
    public static final String USESTAT_ONENTERCAT = "ica";
    public static final String USESTAT_ONEXITCAT = "oca";
    public static final String USESTAT_ONCHANGEDEALER = "ocd";

    /**
     * Stored status values. STATUS_DELETED is the only value that setStatus applies to a locked
     * order, and it forces the save.
     */
    public static final int STATUS_OPENED = 0;
    public static final int STATUS_NOEXPORTED = 1;
    public static final int STATUS_EXPORTED = 2;
    public static final int STATUS_DELETED = 999;

    /**
     * Field ids that key errors, warnings, lockedFields and mandatoryFieldLabels, and that select
     * the value in getField, getFieldId and setField. HEADER stands for the row as a whole.
     */
    public static final int HEADER = 0;
    public static final int DEALER_ID = 1;
    public static final int CUSTOMER_ID = 2;
    public static final int SERIE_ID = 3;
    public static final int RATE_ID = 4;
    public static final int BOX_ID = 5;
    public static final int PAYMENTMODE_ID = 6;
    public static final int DISCOUNT_ID = 7;
    public static final int CONTACT_ID = 8;
    public static final int BANK_ID = 9;
    public static final int SHIPPING_ID = 10;
    public static final int DEALER_NAME = 11;
    public static final int CUSTOMER_NAME = 12;
    public static final int DISCOUNT1 = 13;
    public static final int DISCOUNT2 = 14;
    public static final int DISCOUNT_EARLY = 15;
    public static final int NOTES = 16;
    public static final int NEW_CUSTOMER_INFO = 17;
    public static final int CUSTOMER_ORDER_CODE = 18;
    public static final int CUSTOMER_ORDER_DATE = 19;
    public static final int SUBTOTAL = 20;
    public static final int DISCOUNTS = 21;
    public static final int SUBTOTAL_DISCOUNT = 22;
    public static final int TAXES = 23;
    public static final int TOTAL = 24;
    public static final int SHIPMENT = 25;
    public static final int GRANDTOTAL = 26;
    public static final int WEIGHT = 27;
    public static final int BULK = 28;
    public static final int COST = 29;
    public static final int DATE_ORDER = 30;
    public static final int DATE_SENT_CUSTOMER = 31;
    public static final int DATE_SENT_DEALER = 32;
    public static final int DATE_SENT = 33;
    public static final int DATE_STATUS = 34;
    public static final int DATE_CREATED = 35;
    public static final int DATE_LOCALUPDATED = 36;

    public interface OrderHeaderListener {
        /**
         * changedValues is the live pendingValues for codes 0 and 1, which save clears right after
         * writing; a listener that keeps it must copy it. Other codes pass null.
         */
        void onHeaderChanged(int savedId, OrderHeaderEntry loadedHeader, ContentValues changedValues);

        /**
         * messageId is 6 for a warning and 7 for an error; messageDesc holds the formatted text of
         * the latest one.
         */
        void onHeaderMessage(int messageId, OrderHeaderEntry loadedHeader, String messageDesc);
    }

    /**
     * A nonzero paramId loads that order. Otherwise, when both dealer and customer ids are
     * nonzero, a new order is created and inserted. paramMultiorderIds may be null for an ordinary
     * order, and paramStats is a USESTAT code appended on load.
     */
    public OrderHeaderEntry(OrderEntry order, long paramId, long paramDealerId, long paramCustomerId, String paramStats, long[] paramMultiorderIds) {
        loading = false;
        notifyDepth = 0;
        transactionDepth = 0;
        pendingValues = new ContentValues();
        errors = new HashMap<>();
        errorOrder = new ArrayList<>();
        warnings = new HashMap<>();
        warningArgs = new HashMap<>();
        warningOrder = new ArrayList<>();
        this.listener = null;
        this.lockedFields = new SparseBooleanArray();
        this.mandatoryFieldLabels = new HashMap<>();
        this.priceDecimals = 0;
        this.weightDecimals = 0;
        this.amountDecimals = 0;
        this.deleting = false;
        this.errors.remove(HEADER);
        this.errorOrder.remove((Integer) HEADER);

        // The order must be stored, and used as listener, before the load or create path runs,
        // because every helper reads its lists and reports through the listener.
        if (order != null) {
            this.order = order;
            this.listener = this.order;
            if (paramId != 0) {
                loadOrder(paramId, paramStats);
            } else if (paramDealerId != 0 && paramCustomerId != 0) {
                createMultiOrder(paramDealerId, paramCustomerId, paramMultiorderIds);
            } else {
                errors.put(HEADER, R.string.error_creating_order_header);
                errorOrder.add((Integer) HEADER);
            }
        } else {
            errors.put(HEADER, R.string.error_loading_order_header);
            errorOrder.add((Integer) HEADER);
        }

        // Construction failures are reported once through the listener. A null order leaves the
        // listener null, so nothing is reported in that case.
        if (errors.containsKey(HEADER) && listener != null) {
            listener.onHeaderMessage(7, this, getError());
        }
    }

    /**
     * Fills every field from the stored row, then replays the dealer, customer and series helpers
     * with loading set, so that flags, scales, discounts and the fixed box are rebuilt without
     * overwriting stored values. rollback also calls it to discard unsaved changes.
     */
    private void loadOrder(long paramId, String paramStats) {
        ExtendedCursor dbcHeader;

        this.errors.remove(HEADER);
        this.errorOrder.remove((Integer) HEADER);
        dbcHeader = ((Database) AppUtils.database).queryExtended("orders_header", paramId);
        // A missing row sets the HEADER error. The cursor is closed here only on this path; on the
        // success path it is closed after the fields are read.
        if (!dbcHeader.moveToFirst()) {
            this.errors.put(HEADER, R.string.order_not_found);
            this.errorOrder.add((Integer) HEADER);
            dbcHeader.close();
        }

        if (errors.containsKey((Integer) HEADER)) {
            listener.onHeaderMessage(7, this, getError());
        } else {
            // Turns the helpers below into refresh-only mode until the end of this method.
            loading = true;

            // Llenando la clase con los valores del cursor, cargando antes los decimales del dealer
            loadDecimals(dbcHeader.getLong("dealers_id"));
            // loadDecimals runs first because it resets every amount to zero; the values read
            // below replace those zeros at the same dealer scales.
            id = paramId;
            code = dbcHeader.getString("code");
            serieId = dbcHeader.getLong("series_id");
            dealerId = dbcHeader.getLong("dealers_id");
            customerId = dbcHeader.getLong("customers_id");
            customerOrderCode = dbcHeader.getString("customers_order_code");
            customerOrderDate = dbcHeader.getInt("customers_order_date");
            dateOrder = dbcHeader.getInt("date_order");
            dateSentCustomer = dbcHeader.getInt("date_sent_customer");
            dateSentDealer = dbcHeader.getInt("date_sent_dealer");
            serieName = dbcHeader.getString("series_name");
            deposit = dbcHeader.getBoolean("series_deposit");
            customerName = dbcHeader.getString("customers_name");
            customerContactId = dbcHeader.getLong("customers_contacts_id");
            customerContactName = dbcHeader.getString("customers_contacts_name");
            dealerName = dbcHeader.getString("dealers_name");
            paymentmodeId = dbcHeader.getLong("paymentmodes_id");
            paymentmodeName = dbcHeader.getString("paymentmodes_name");
            rateId = dbcHeader.getLong("rates_id");
            rateName = dbcHeader.getString("rates_name");
            boxId = dbcHeader.getLong("boxes_id");
            boxName = dbcHeader.getString("boxes_name");
            discountId = dbcHeader.getLong("discounts_header_id");
            discountName = dbcHeader.getString("discounts_header_name");
            customerBankId = dbcHeader.getLong("customers_banks_id");
            customerBankName = dbcHeader.getString("customers_banks_name");
            customerBankIban = dbcHeader.getString("customers_banks_iban");
            shippingId = dbcHeader.getLong("shippings_id");
            shippingName = dbcHeader.getString("shippings_name");
            shippingType = dbcHeader.getInt("shippings_type");
            shippingCost = dbcHeader.getBigDecimal("shippings_cost", this.amountDecimals);
            shippingFreeAmount = dbcHeader.getBigDecimal("shippings_freeamount", this.amountDecimals);
            subtotal = dbcHeader.getBigDecimal("subtotal", this.amountDecimals);
            discount1 = dbcHeader.getBigDecimal("discount1", this.priceDecimals);
            discount2 = dbcHeader.getBigDecimal("discount2", this.priceDecimals);
            discountEarlyPayment = dbcHeader.getBigDecimal("discount_early_payment", this.priceDecimals);
            subtotalDiscount = dbcHeader.getBigDecimal("subtotal_discount", this.amountDecimals);
            taxesType = dbcHeader.getInt("taxestype");
            priceMargin = dbcHeader.getBigDecimal("price_margin", this.priceDecimals);
            total = dbcHeader.getBigDecimal("total", this.amountDecimals);
            grandTotal = dbcHeader.getBigDecimal("grandtotal", this.amountDecimals);
            weight = dbcHeader.getBigDecimal("weight", this.weightDecimals);
            bulk = dbcHeader.getBigDecimal("bulk", this.weightDecimals);
            cost = dbcHeader.getBigDecimal("cost", this.amountDecimals);
            notes = dbcHeader.getString("notes");
            newCustomerInfo = dbcHeader.getString("new_customer_info");
            status = dbcHeader.getInt("status");
            label = dbcHeader.getInt("label");
            useStats = dbcHeader.getString("usestats");
            multiOrder = dbcHeader.getInt("multiorder");
            dateStatus = dbcHeader.getInt("date_status");
            dateSent = dbcHeader.getInt("_date_sent");
            dateCreated = dbcHeader.getInt("date_created");
            dateLocalUpdated = dbcHeader.getInt("date_localupdated");
            // An exported order is locked even when its locked column is false.
            locked = dbcHeader.getBoolean("locked") || status == STATUS_EXPORTED;
            dbcHeader.close();

            if (multiOrder == 1) {
                // Bound-parameter query for the customers grouped under this multi-order.
                ExtendedCursor curMulti = ((Database) AppUtils.database).getDataExtended("SELECT customers_id FROM multiorders_header WHERE orders_header_id = ?", id);
                if (curMulti != null) {
                    // The array is sized from the row count. The loop reads from the cursor's
                    // current position without calling moveToFirst.
                    multiOrderIds = new long[curMulti.getCount()];
                    int contMulti = 0;
                    while (!curMulti.isAfterLast()) {
                        multiOrderIds[contMulti] = curMulti.getLong("customers_id");
                        curMulti.moveToNext();
                        contMulti++;
                    }
                    curMulti.close();
                }
            }

            // Cargando campos obligatorios y bloqueados del dealer
            loadMandatoryFields(dealerId);
            loadLockedFields(dealerId);
            // Cargando los default del dealer principal
            loadDealer(dealerId);
            // Buscando valores del customer sin forzar los defaults actuales
            loadCustomer(customerId, false);
            // Buscando la serie
            loadSerie(serieId);
            // Configura el campo use_stats de la order en base a la entrada
            addUseStats(paramStats, false);

            // Drops every column that the helpers queued during the load, so that opening an order
            // does not write it back or change its date_localupdated.
            pendingValues.clear();
            loading = false;
        }
    }

    /**
     * Builds a new header from the dealer's and customer's defaults, inserts it, and for a
     * multi-order records each grouped customer. Any error raised by the helpers leaves the header
     * locked, so the save below writes nothing and id stays 0.
     */
    private void createMultiOrder(long paramDealerId, long paramCustomerId, long[] paramMultiorderIds) {
        this.id = 0;
        this.code = "";
        // A new order is stamped with the current time in epoch seconds for its order, status,
        // creation and local update dates.
        this.dateOrder = AppUtils.toEpochSeconds(Calendar.getInstance().getTimeInMillis());
        this.dateStatus = this.dateOrder;
        this.dateCreated = this.dateOrder;
        this.dateLocalUpdated = this.dateOrder;
        this.locked = false;

        // Datos de la order
        if (paramMultiorderIds != null) {
            this.multiOrder = 1;
            // Kept as a copy, so later changes to the caller's array do not affect this header.
            this.multiOrderIds = paramMultiorderIds.clone();    // Copiado
        }

        // Nuevos valores a insertar
        pendingValues.clear();
        // Queued first, so the insert carries them along with everything the helpers add.
        pendingValues.put("code", code);
        pendingValues.put("date_order", dateOrder);
        pendingValues.put("multiorder", multiOrder);
        pendingValues.put("date_status", dateStatus);

        // Cargando decimales, campos obligatorios y bloqueados del dealer
        loadDecimals(paramDealerId);
        // Order matters: the dealer must be loaded before the series and customer, because
        // loadCustomerDefaults and loadDiscounts look up relations by dealerId, and the series
        // sets the deposit flag that selects which discount columns loadDiscounts reads.
        loadMandatoryFields(paramDealerId);
        loadLockedFields(paramDealerId);

        // Cargando datos del default del dealer
        loadDealer(paramDealerId);

        // Seleccionando valores por defecto de la serie
        loadSerie(null);

        // Cargando valores del customer
        loadCustomer(paramCustomerId, false);

        // Configura el campo use_stats de la order en base a la entrada
        addUseStats(USESTAT_ONCREATE, false);

        // With no errors this inserts the row and sets id; with errors isLocked() is true, so the
        // listener gets code 8, nothing is inserted and id stays 0.
        save(false);

        // Creándolo en multiorders si existe el vector y tenemos el data inicial
        if (paramMultiorderIds != null && id != 0) {
            // Runs only after a successful insert (nonzero id). All grouped customers are written
            // in one database transaction, each row tied to this dealer and header.
            AppUtils.database.getWritableDatabase().beginTransaction();
            for (long curId : paramMultiorderIds) {
                ((Database) AppUtils.database).execSQL(
                        "INSERT INTO multiorders_header (dealers_id, customers_id, orders_header_id) VALUES (?, ?, ?)",
                        paramDealerId, curId, id
                );
            }
            AppUtils.database.getWritableDatabase().setTransactionSuccessful();
            AppUtils.database.getWritableDatabase().endTransaction();
        }
    }

    /**
     * A null id picks the list's default entry. A specific id that is not in the list, other than
     * 0 or -1, raises a warning and falls back to the first entry, or to none when the list is
     * empty.
     */
    private void loadPaymentmode(Long forcedPaymentmodeId) {
        PaymentmodeEntry defaultPaymentmode = null;
        if (forcedPaymentmodeId == null) {
            defaultPaymentmode = (PaymentmodeEntry) order.getPaymentmodes().getDefaultItem();
        } else {
            defaultPaymentmode = (PaymentmodeEntry) order.getPaymentmodes().getById(forcedPaymentmodeId);
        }

        this.warnings.remove((Integer) PAYMENTMODE_ID);
        this.warningOrder.remove((Integer) PAYMENTMODE_ID);
        this.warningArgs.remove((Integer) PAYMENTMODE_ID);
        // 0 and -1 count as "no choice", so they give no warning and no fallback.
        if (defaultPaymentmode == null && forcedPaymentmodeId != null && forcedPaymentmodeId != 0 && forcedPaymentmodeId != -1) {
            this.warnings.put(PAYMENTMODE_ID, R.string.default_pay_x_not_allowed);
            this.warningOrder.add((Integer) PAYMENTMODE_ID);
            if(order.getPaymentmodes().size() > 0){
                defaultPaymentmode = (PaymentmodeEntry) order.getPaymentmodes().get(0);
                // paymentmodeName still holds the previous name at this point, so the warning
                // quotes the rejected payment mode.
                this.warningArgs.put(PAYMENTMODE_ID, new Object[]{paymentmodeName, ""});
            }else{
                this.warningArgs.put(PAYMENTMODE_ID, new Object[]{paymentmodeName, AppGlobal.getAppContext().getString(R.string.none)});
            }
        }

        long defaultPaymentmodeId = 0;
        String defaultPaymentmodeName = "";
        BigDecimal defaultDiscountEarly = BigDecimal.ZERO.setScale(priceDecimals, BigDecimal.ROUND_HALF_UP);
        if (defaultPaymentmode != null) {
            defaultPaymentmodeId = defaultPaymentmode.getId();
            defaultPaymentmodeName = defaultPaymentmode.getName();
            defaultDiscountEarly = defaultPaymentmode.getDiscountEarly();
        }
        if (!loading) {
            paymentmodeId = defaultPaymentmodeId;
            paymentmodeName = defaultPaymentmodeName;
            pendingValues.put("paymentmodes_id", paymentmodeId);
            pendingValues.put("paymentmodes_name", paymentmodeName);

            // The payment mode's early discount wins when it already set the current one, or when
            // the relation gave zero. For example, a relation early discount of 2.00 is kept when
            // the payment mode offers 1.50; with a relation value of 0, the 1.50 is applied, and
            // the flag makes any later payment mode replace it again.
            if (paymentmodeDiscountEarly || BigDecimal.ZERO.compareTo(dealerDiscountEarly) == 0) {
                discountEarlyPayment = defaultDiscountEarly;
                dealerDiscountEarly = defaultDiscountEarly;
                paymentmodeDiscountEarly = true;
                pendingValues.put("discount_early_payment", discountEarlyPayment.toPlainString());
            }
        }

        if(this.warnings.containsKey((Integer) PAYMENTMODE_ID)){
            this.listener.onHeaderMessage(6, this, getWarning());
        }
    }

    /**
     * Resolves the rate like loadPaymentmode resolves the payment mode, and also sets
     * recalculateRates on fallback. It raises an error when no rate can be found at all, and
     * refreshes taxIncluded and fixedBoxId from the chosen rate.
     */
    private void loadRate(Long forcedRateId) {
        boolean newTaxIncluded = false;
        RateEntry defaultRate = null;
        long defaultRateId;
        String defaultRateName;
        long newBoxId;

        if (forcedRateId == null) {
            defaultRate = (RateEntry) order.getRates().getDefaultItem();
        } else {
            defaultRate = (RateEntry) order.getRates().getById(forcedRateId);
        }

        this.warnings.remove((Integer) RATE_ID);
        this.warningOrder.remove((Integer) RATE_ID);
        this.warningArgs.remove((Integer) RATE_ID);
        // A rejected rate quotes the old name and the first rate's name in the warning. That first
        // rate is then used, and callers can see from recalculateRates that prices may need
        // recomputing.
        if (defaultRate == null && forcedRateId != null && forcedRateId != 0 && forcedRateId != -1) {
            this.warnings.put(RATE_ID, R.string.default_rate_x_not_allowed);
            this.warningOrder.add((Integer) RATE_ID);
            this.recalculateRates = true;
            if(order.getRates().size() > 0){
                defaultRate = (RateEntry) order.getRates().get(0);
                this.warningArgs.put(RATE_ID, new Object[]{rateName, defaultRate.getName()});
            }else{
                this.warningArgs.put(RATE_ID, new Object[]{rateName, AppGlobal.getAppContext().getString(R.string.none)});
            }
        }

        this.errors.remove((Integer) RATE_ID);
        this.errorOrder.remove((Integer) RATE_ID);
        // With no rate at all, the RATE_ID error locks the other fields, but isLocked(RATE_ID)
        // still lets the rate be changed.
        if (defaultRate == null) {
            defaultRateId = 0;
            defaultRateName = "";
            newBoxId = 0;
            if (!this.errors.containsKey(RATE_ID)) {
                this.errors.put(RATE_ID, R.string.error_rate_not_found);
                this.errorOrder.add((Integer) RATE_ID);
            }
        } else {
            defaultRateId = defaultRate.getId();
            defaultRateName = defaultRate.getName();
            newBoxId = defaultRate.getBoxId();
            newTaxIncluded = defaultRate.isTaxIncluded();
        }
        if(!this.loading){
            this.rateId = defaultRateId;
            this.rateName = defaultRateName;
            this.pendingValues.put("rates_id", this.rateId);
            this.pendingValues.put("rates_name", this.rateName);
        }
        // Updated even while loading, because the tax mode and the fixed box are not stored
        // columns and must follow the stored rate.
        this.taxIncluded = newTaxIncluded;
        fixedBoxId = newBoxId;
        // A rate that imposes a box loads it straight away. This is why the box resolved later in
        // loadCustomerDefaults is the fixed box whenever one is set.
        if (fixedBoxId != 0) {
            loadBox(fixedBoxId);
        }

        if(this.warnings.containsKey((Integer) RATE_ID)){
            this.listener.onHeaderMessage(6, this, getWarning());
        }
        if(this.errors.containsKey((Integer) RATE_ID)){
            this.listener.onHeaderMessage(7, this, getError());
        }
    }

    /**
     * A null id picks the default contact. An id that is not found leaves the contact empty (0 and
     * "") with no warning. The city is kept only in memory and is not queued.
     */
    private void loadContact(Long forcedContactId) {
        CustomerContactEntry defaultContact = null;
        if (forcedContactId == null) {
            defaultContact = (CustomerContactEntry) order.getContacts().getDefaultItem();
        } else {
            defaultContact = (CustomerContactEntry) order.getContacts().getById(forcedContactId);
        }

        long defaultContactId = 0;
        String defaultContactName = "";
        String defaultContactCity = "";
        if (defaultContact != null) {
            defaultContactId = defaultContact.getId();
            defaultContactName = defaultContact.getNameOrTypeName();
            defaultContactCity = defaultContact.getCity();
        }
        if (!loading) {
            customerContactId = defaultContactId;
            customerContactName = defaultContactName;
            customerContactCity = defaultContactCity;
            pendingValues.put("customers_contacts_id", customerContactId);
            pendingValues.put("customers_contacts_name", customerContactName);
        }
    }

    /**
     * Reads the dealer's name and settings. Only the id and name are stored on the header; the
     * other values configure edits and are refreshed even while loading.
     */
    private void loadDealer(long paramId) {
        Database db = (Database) AppUtils.database;
        String[] dealersFields = new String[]{
                "name",
                "use_sizescolours",
                "use_stocks",
                "stock_down",
                "allow_partialboxes",
                "save_usestats",
                "discounts_config",
                "new_customer_info",
        };
        Cursor c = db.query("dealers", dealersFields, paramId);
        Long defaultId = null;
        String defaultName = "";
        boolean defaultAllowPartialBoxes = false;
        boolean defaultStockDown = false;
        int stockUse = 0;
        boolean defaultNegativeLines = false;
        boolean defaultEmptyLines = false;
        int defaultSaveUseStats = 0;
        boolean defaultUseSizesColours = false;
        int defaultDiscountsConfig = 0;
        String defaultNewCustomerInfo = "";

        // A missing row, or a null cursor, leaves defaultId null, which ends in the
        // dealer_not_found error below.
        if (c != null) {
            if (c.moveToFirst()) {
                defaultId = paramId;
                defaultName = c.getString(c.getColumnIndex("name"));
                defaultAllowPartialBoxes = c.getInt(c.getColumnIndex("allow_partialboxes")) == 1;
                defaultStockDown = c.getInt(c.getColumnIndex("stock_down")) == 1;
                stockUse = c.getInt(c.getColumnIndex("use_stocks"));
                defaultDiscountsConfig = c.getInt(c.getColumnIndex("discounts_config"));
                defaultNewCustomerInfo = c.getString(c.getColumnIndex("new_customer_info"));
                // Negative and empty line permissions come from the app settings, not from the
                // dealer row.
                defaultNegativeLines = AppUtils.settings.orderNegativeLines;
                defaultEmptyLines = AppUtils.settings.orderEmptyLines;
                // For example, a dealer flag of 2 and a global parameter of 1 give 2, which
                // enables stats with location; a parameter of 0 (also the value used when the
                // parameter is missing) turns stats off.
                defaultSaveUseStats = c.getInt(c.getColumnIndex("save_usestats"))
                        * ((Database) AppUtils.database).getSingleIntValue(
                        "parameters", "value",
                        "parameter", "save_usestats", 0
                );
                defaultUseSizesColours = c.getInt(c.getColumnIndex("use_sizescolours")) > 0;
            }
            c.close();
        } else {
            this.errors.put(DEALER_ID, R.string.error_reading_db);
            this.errorOrder.add((Integer) DEALER_ID);
        }

        this.errors.remove((Integer) DEALER_ID);
        this.errorOrder.remove((Integer) DEALER_ID);
        if (defaultId == null) {
            defaultId = 0L;
            if (!this.errors.containsKey(DEALER_ID)) {
                this.errors.put(DEALER_ID, R.string.dealer_not_found);
                this.errorOrder.add((Integer) DEALER_ID);
            }
        }
        if(!this.loading){
            this.dealerId = defaultId;
            this.dealerName = defaultName;
            this.pendingValues.put("dealers_id", dealerId);
            this.pendingValues.put("dealers_name", dealerName);
        }

        // Asignando propiedades del dealer
        this.partialBoxesAllowed = defaultAllowPartialBoxes;
        this.saveUseStats = defaultSaveUseStats;
        this.useSizesColours = defaultUseSizesColours;
        this.stockDown = defaultStockDown;
        this.stockUse = stockUse;
        this.discountsConfig = defaultDiscountsConfig;
        this.newCustomerInfoDealer = defaultNewCustomerInfo;
        this.negativeLinesAllowed = defaultNegativeLines;
        this.emptyLinesAllowed = defaultEmptyLines;

        if(this.errors.containsKey((Integer) DEALER_ID)){
            this.listener.onHeaderMessage(7, this, getError());
        }
    }

    /**
     * A null id picks the default bank. A missing one clears the bank id, name and IBAN, and all
     * three are queued when not loading.
     */
    private void loadBank(Long forcedBankId) {
        CustomerBankEntry defaultBank = null;
        if (forcedBankId == null) {
            defaultBank = (CustomerBankEntry) order.getBanks().getDefaultItem();
        } else {
            defaultBank = (CustomerBankEntry) order.getBanks().getById(forcedBankId);
        }

        long defaultBankId = 0;
        String defaultBankName = "";
        String defaultBankIban = "";
        if (defaultBank != null) {
            defaultBankId = defaultBank.getId();
            defaultBankName = defaultBank.getName();
            defaultBankIban = defaultBank.getIban();
        }
        if (!loading) {
            customerBankId = defaultBankId;
            customerBankName = defaultBankName;
            customerBankIban = defaultBankIban;
            pendingValues.put("customers_banks_id", customerBankId);
            pendingValues.put("customers_banks_name", customerBankName);
            pendingValues.put("customers_banks_iban", customerBankIban);
        }
    }

    // *********************************************************************************************************************
    // Métodos de utilidades internas

    public void checkDiscounts() {
        // Discount-header tiers take precedence. Dealer total tiers are tried only when the header
        // has none, or when none of its values was applied. setSubtotal calls this each time the
        // subtotal changes.
        boolean calculated = false;
        if (discountId > 0 && hasTotalDiscounts) {
            calculated = applyTotalDiscounts("discounts_total", "discounts_header_id", discountId);
        }
        if (!calculated && hasDealerTotalDiscounts) {
            applyTotalDiscounts("dealers_discounts_total", "dealers_id", dealerId);
        }
    }

    /**
     * Looks up MANDFIELDS rows whose filter starts with "h.", from the most specific scope to the
     * least: user and dealer, user only, dealer only, then global. The first scope that returns
     * any rows is used. Labels are added to mandatoryFieldLabels for getMandatoryFields.
     */
    private void loadMandatoryFields(long dealerId) {
        String dealerCode = ((Database) AppUtils.database).getSingleStringValue(
                "dealers", "code",
                "id", dealerId,
                ""
        );
        String[] dbQueries = {
                "SELECT * FROM catalogue_parameters WHERE user_code = '" + AppUtils.session.user
                        + "' AND dealer_code = '" + dealerCode + "' AND name = 'MANDFIELDS' AND SUBSTR(filter, 1, 2) = 'h.'",
                "SELECT * FROM catalogue_parameters WHERE user_code = '" + AppUtils.session.user
                        + "' AND dealer_code = '' AND name = 'MANDFIELDS' AND SUBSTR(filter, 1, 2) = 'h.'",
                "SELECT * FROM catalogue_parameters WHERE user_code = '' AND dealer_code = '" + dealerCode
                        + "' AND name = 'MANDFIELDS' AND SUBSTR(filter, 1, 2) = 'h.'",
                "SELECT * FROM catalogue_parameters WHERE user_code = '' AND dealer_code = ''"
                        + " AND name = 'MANDFIELDS' AND SUBSTR(filter, 1, 2) = 'h.'",
        };
        Cursor dbc = null;
        for (String q : dbQueries) {
            dbc = ((Database) AppUtils.database).getData(q);
            // Breaking out leaves this cursor open for the loop below. Empty cursors are closed so
            // that the fallback queries start clean.
            if (dbc != null && dbc.getCount() != 0) {
                break;
            } else if (dbc != null) {
                dbc.close();
                dbc = null;
            }
        }

        if (dbc != null) {
            // Reads from the cursor's current position without calling moveToFirst.
            while (!dbc.isAfterLast()) {
                String curField = dbc.getString(dbc.getColumnIndex("filter"));
                // Both contact spellings map to the contact field. Filters that are not listed are
                // ignored.
                switch (curField) {
                    case "h.customers_constacts_id":
                    case "h.customers_contacts_id":
                        this.mandatoryFieldLabels.put(CONTACT_ID, AppGlobal.getAppContext().getString(R.string.contact_data));
                        break;
                    case "h.notes":
                        this.mandatoryFieldLabels.put(NOTES, AppGlobal.getAppContext().getString(R.string.notes));
                        break;
                    case "h.discount1":
                        this.mandatoryFieldLabels.put(DISCOUNT1, AppGlobal.getAppContext().getString(R.string.discount1));
                        break;
                    case "h.discount2":
                        this.mandatoryFieldLabels.put(DISCOUNT2, AppGlobal.getAppContext().getString(R.string.discount2));
                        break;
                    case "h.discount_early_payment":
                        this.mandatoryFieldLabels.put(DISCOUNT_EARLY, AppGlobal.getAppContext().getString(R.string.discount_early));
                        break;
                    case "h.discounts_header_id":
                        this.mandatoryFieldLabels.put(DISCOUNT_ID, AppGlobal.getAppContext().getString(R.string.discount_line));
                        break;
                    case "h.customers_order_code":
                        this.mandatoryFieldLabels.put(CUSTOMER_ORDER_CODE, AppGlobal.getAppContext().getString(R.string.customer_order_code));
                        break;
                    case "h.customers_order_date":
                        this.mandatoryFieldLabels.put(CUSTOMER_ORDER_DATE, AppGlobal.getAppContext().getString(R.string.customer_order_date));
                        break;
                    case "h.paymentmodes_id":
                        this.mandatoryFieldLabels.put(PAYMENTMODE_ID, AppGlobal.getAppContext().getString(R.string.paymentmode));
                        break;
                    case "h.banks_id":
                        this.mandatoryFieldLabels.put(BANK_ID, AppGlobal.getAppContext().getString(R.string.bank));
                        break;
                    case "h.shippings_id":
                        this.mandatoryFieldLabels.put(SHIPPING_ID, AppGlobal.getAppContext().getString(R.string.shipping));
                        break;
                }
                dbc.moveToNext();
            }
            dbc.close();
        }
    }

    /**
     * Same four-scope lookup as loadMandatoryFields, for LOCKFIELDS rows. Each matched filter
     * marks its field in lockedFields, which isFieldLocked reports.
     */
    private void loadLockedFields(long dealerId) {
        String dealerCode = ((Database) AppUtils.database).getSingleStringValue(
                "dealers", "code",
                "id", dealerId,
                ""
        );
        String[] dbQueries = {
                "SELECT * FROM catalogue_parameters WHERE user_code = '" + AppUtils.session.user
                        + "' AND dealer_code = '" + dealerCode + "' AND name = 'LOCKFIELDS' AND SUBSTR(filter, 1, 2) = 'h.'",
                "SELECT * FROM catalogue_parameters WHERE user_code = '" + AppUtils.session.user
                        + "' AND dealer_code = '' AND name = 'LOCKFIELDS' AND SUBSTR(filter, 1, 2) = 'h.'",
                "SELECT * FROM catalogue_parameters WHERE user_code = '' AND dealer_code = '" + dealerCode
                        + "' AND name = 'LOCKFIELDS' AND SUBSTR(filter, 1, 2) = 'h.'",
                "SELECT * FROM catalogue_parameters WHERE user_code = '' AND dealer_code = ''"
                        + " AND name = 'LOCKFIELDS' AND SUBSTR(filter, 1, 2) = 'h.'",
        };
        Cursor dbc = null;
        for (String q : dbQueries) {
            dbc = ((Database) AppUtils.database).getData(q);
            if (dbc != null && dbc.getCount() != 0) {
                break;
            } else if (dbc != null) {
                dbc.close();
                dbc = null;
            }
        }

        if (dbc != null) {
            while (!dbc.isAfterLast()) {
                String curField = dbc.getString(dbc.getColumnIndex("filter"));
                switch (curField) {
                    case "h.series_id":
                        this.lockedFields.put(SERIE_ID, true);
                        break;
                    case "h.date_order":
                        this.lockedFields.put(DATE_ORDER, true);
                        break;
                    case "h.customers_contacts_id":
                        this.lockedFields.put(CONTACT_ID, true);
                        break;
                    case "h.notes":
                        this.lockedFields.put(NOTES, true);
                        break;
                    case "h.discount1":
                        this.lockedFields.put(DISCOUNT1, true);
                        break;
                    case "h.discount2":
                        this.lockedFields.put(DISCOUNT2, true);
                        break;
                    case "h.discount_early_payment":
                        this.lockedFields.put(DISCOUNT_EARLY, true);
                        break;
                    case "h.discounts_header_id":
                        this.lockedFields.put(DISCOUNT_ID, true);
                        break;
                    case "h.customers_order_code":
                        this.lockedFields.put(CUSTOMER_ORDER_CODE, true);
                        break;
                    case "h.customers_order_date":
                        this.lockedFields.put(CUSTOMER_ORDER_DATE, true);
                        break;
                    case "h.paymentmodes_id":
                        this.lockedFields.put(PAYMENTMODE_ID, true);
                        break;
                    case "h.banks_id":
                        this.lockedFields.put(BANK_ID, true);
                        break;
                    case "h.shippings_id":
                        this.lockedFields.put(SHIPPING_ID, true);
                        break;
                    case "h.rates_id":
                        this.lockedFields.put(RATE_ID, true);
                        break;
                    case "h.boxes_id":
                        this.lockedFields.put(BOX_ID, true);
                        break;
                }
                dbc.moveToNext();
            }
            dbc.close();
        }
    }

    /**
     * Reads the dealer's three scales, then resets every amount and the relation discounts to zero
     * at those scales. Callers must run this before reading stored values or running other
     * helpers, because it overwrites them.
     */
    private void loadDecimals(long dealerId) {
        DecimalPlacesCache dh = AppUtils.decimals;
        priceDecimals = dh.getDealerDecimals(dealerId, 3);
        weightDecimals = dh.getDealerDecimals(dealerId, 5);
        amountDecimals = dh.getDealerDecimals(dealerId, 0);
        shippingCost = BigDecimal.ZERO.setScale(amountDecimals, BigDecimal.ROUND_HALF_UP);
        shippingFreeAmount = BigDecimal.ZERO.setScale(amountDecimals, BigDecimal.ROUND_HALF_UP);
        subtotal = BigDecimal.ZERO.setScale(amountDecimals, BigDecimal.ROUND_HALF_UP);
        discount1 = BigDecimal.ZERO.setScale(priceDecimals, BigDecimal.ROUND_HALF_UP);
        discount2 = BigDecimal.ZERO.setScale(priceDecimals, BigDecimal.ROUND_HALF_UP);
        discountEarlyPayment = BigDecimal.ZERO.setScale(priceDecimals, BigDecimal.ROUND_HALF_UP);
        subtotalDiscount = BigDecimal.ZERO.setScale(amountDecimals, BigDecimal.ROUND_HALF_UP);
        priceMargin = BigDecimal.ZERO.setScale(priceDecimals, BigDecimal.ROUND_HALF_UP);
        total = BigDecimal.ZERO.setScale(amountDecimals, BigDecimal.ROUND_HALF_UP);
        grandTotal = BigDecimal.ZERO.setScale(amountDecimals, BigDecimal.ROUND_HALF_UP);
        weight = BigDecimal.ZERO.setScale(weightDecimals, BigDecimal.ROUND_HALF_UP);
        bulk = BigDecimal.ZERO.setScale(weightDecimals, BigDecimal.ROUND_HALF_UP);
        cost = BigDecimal.ZERO.setScale(amountDecimals, BigDecimal.ROUND_HALF_UP);

        // Inicializando dealerDiscount *
        dealerDiscountEarly = BigDecimal.ZERO.setScale(priceDecimals, BigDecimal.ROUND_HALF_UP);
        dealerDiscount1 = BigDecimal.ZERO.setScale(priceDecimals, BigDecimal.ROUND_HALF_UP);
        dealerDiscount2 = BigDecimal.ZERO.setScale(priceDecimals, BigDecimal.ROUND_HALF_UP);
    }

    /**
     * Reads the customer's name, tax type, code and new-customer flag, then resolves the relation
     * defaults, contact and bank. forceDefaultValues is true when the user changes the customer,
     * so the current payment mode, rate, box, shipping and discount header are kept rather than
     * replaced by the relation's.
     */
    private void loadCustomer(long paramCustomerId, boolean forceDefaultValues) {
        Database db = (Database) AppUtils.database;
        String[] customersFields = new String[]{
                "name",
                "taxestype",
                "code",
                "is_new_customer"
        };
        Cursor c = db.query("customers", customersFields, paramCustomerId);
        Long defaultId = null;
        String defaultName = null;
        int taxesType = 0;
        String customerCode = null;
        boolean isNewCustomer = false;
        if (c != null) {
            if (c.moveToFirst()) {
                defaultId = paramCustomerId;
                defaultName = c.getString(c.getColumnIndex("name"));
                taxesType = c.getInt(c.getColumnIndex("taxestype"));
                customerCode = c.getString(c.getColumnIndex("code"));
                isNewCustomer = c.getInt(c.getColumnIndex("is_new_customer")) == 1;
            }
            c.close();
        } else {
            this.errors.put(CUSTOMER_ID, R.string.error_reading_db);
            this.errorOrder.add((Integer) CUSTOMER_ID);
        }

        this.errors.remove((Integer) CUSTOMER_ID);
        this.errorOrder.remove((Integer) CUSTOMER_ID);
        // As in loadDealer, an unread or missing row ends in the not-found error, and the customer
        // id becomes 0.
        if (defaultId == null) {
            defaultId = 0L;
            if (!this.errors.containsKey(CUSTOMER_ID)) {
                this.errors.put(CUSTOMER_ID, R.string.customer_not_found);
                this.errorOrder.add((Integer) CUSTOMER_ID);
            }
        }

        // customerId must be set before loadCustomerDefaults, because that method and
        // loadDiscounts look up the relation by dealerId and customerId.
        if(!this.loading){
            customerId = defaultId;
            customerName = defaultName;
            this.taxesType = taxesType;
            pendingValues.put("customers_id", customerId);
            pendingValues.put("customers_name", customerName);
            pendingValues.put("taxestype", this.taxesType);
        }
        this.customerCode = customerCode;
        this.isNewCustomer = isNewCustomer;

        // Cargando relaciones del customer y sus defaults
        loadCustomerDefaults(forceDefaultValues);

        // Cargando customer_contact por si hubiera uno por defecto
        loadContact(null);

        // Cargando customers_bank por si hubiera uno por defecto
        loadBank(null);

        if(this.errors.containsKey((Integer) CUSTOMER_ID)){
            this.listener.onHeaderMessage(7, this, getError());
        }
    }

    /**
     * Picks the ids that the shipping, payment mode, rate and box helpers should use, then runs
     * them in order. The ids come from the current header when forced, from the customers_dealers
     * row otherwise, and from the stored header while loading.
     */
    private void loadCustomerDefaults(boolean forceDefaultValues) {
        Long defaultPaymentmodeId = null, defaultRateId = null, defaultBoxId = null, defaultShippingId = null;
        long defaultDiscountId = 0;
        String defaultDiscountName = "";
        boolean hasRelationsLocal = false;

        if (forceDefaultValues) {
            defaultPaymentmodeId = paymentmodeId;
            defaultRateId = rateId;
            defaultBoxId = boxId;
            defaultShippingId = shippingId;
            defaultDiscountId = discountId;
            defaultDiscountName = discountName;
        } else {
            // Buscando relaciones entre customer y dealer
            Database db = (Database) AppUtils.database;
            Cursor defaultValues = db.query(
                    "customers_dealers",
                    new String[]{
                            "paymentmodes_id",
                            "rates_id",
                            "boxes_id",
                            "shippings_id",
                            "discounts_header_id",
                    },
                    "dealers_id = ? AND customers_id = ?",
                    new String[]{String.valueOf(dealerId), String.valueOf(customerId)}
            );
            if (defaultValues != null) {
                if (defaultValues.moveToFirst()) {
                    defaultPaymentmodeId = defaultValues.getLong(defaultValues.getColumnIndex("paymentmodes_id"));
                    defaultRateId = defaultValues.getLong(defaultValues.getColumnIndex("rates_id"));
                    defaultBoxId = defaultValues.getLong(defaultValues.getColumnIndex("boxes_id"));
                    defaultShippingId = defaultValues.getLong(defaultValues.getColumnIndex("shippings_id"));
                    defaultDiscountId = defaultValues.getLong(defaultValues.getColumnIndex("discounts_header_id"));
                    defaultDiscountName = ((Database) AppUtils.database).getSingleStringValue(
                            "discounts_header", "name",
                            "id", defaultDiscountId, ""
                    );
                    // hasRelation stays false when no relation row exists. In that case the ids
                    // stay null, and each helper falls back to its list's default item.
                    hasRelationsLocal = true;
                }
                defaultValues.close();
            }
        }

        if (!loading) {
            this.discountId = defaultDiscountId;
            this.discountName = defaultDiscountName;
            if (hasRelationsLocal) {
                // Un id 0 en la relación equivale a usar el valor por defecto
                if(defaultPaymentmodeId == 0){
                    defaultPaymentmodeId = null;
                }
                if(defaultRateId == 0){
                    defaultRateId = null;
                }
                if(defaultBoxId == 0){
                    defaultBoxId = null;
                }
                if(defaultShippingId == 0){
                    defaultShippingId = null;
                }
            }
            this.pendingValues.put("discounts_header_id", discountId);
            this.pendingValues.put("discounts_header_name", discountName);
        }else{
            defaultPaymentmodeId = paymentmodeId;
            defaultRateId = rateId;
            defaultBoxId = boxId;
            defaultShippingId = shippingId;
        }

        this.hasRelation = hasRelationsLocal;

        // Discounts go first because loadPaymentmode compares against the dealerDiscountEarly they
        // set. The rate goes before the box because it can impose fixedBoxId.
        loadDiscounts();
        loadShipping(defaultShippingId);
        loadPaymentmode(defaultPaymentmodeId);
        loadRate(defaultRateId);
        if(fixedBoxId != 0){
            loadBox(fixedBoxId);
        }else{
            loadBox(defaultBoxId);
        }
    }

    /**
     * Resolves the box like loadRate resolves the rate: a warning with a fallback to the first
     * box, recalculateBoxes set, and an error when no box exists at all.
     */
    private void loadBox(Long forcedBoxId) {
        BoxEntry defaultBox = null;
        if (forcedBoxId == null) {
            defaultBox = (BoxEntry) order.getBoxes().getDefaultItem();
        } else {
            defaultBox = (BoxEntry) order.getBoxes().getById(forcedBoxId);
        }

        this.warnings.remove((Integer) BOX_ID);
        this.warningOrder.remove((Integer) BOX_ID);
        this.warningArgs.remove((Integer) BOX_ID);
        if (defaultBox == null && forcedBoxId != null && forcedBoxId != 0 && forcedBoxId != -1) {
            this.warnings.put(BOX_ID, R.string.default_box_x_not_allowed);
            this.warningOrder.add((Integer) BOX_ID);
            this.recalculateBoxes = true;
            if (order.getBoxes().size() > 0) {
                defaultBox = (BoxEntry) order.getBoxes().get(0);
                this.warningArgs.put(BOX_ID, new Object[]{boxName, defaultBox.getName()});
            } else {
                this.warningArgs.put(BOX_ID, new Object[]{boxName, AppGlobal.getAppContext().getString(R.string.none)});
            }
        }

        this.errors.remove((Integer) BOX_ID);
        this.errorOrder.remove((Integer) BOX_ID);
        long defaultBoxId;
        String defaultBoxName;
        if (defaultBox == null) {
            defaultBoxId = 0;
            defaultBoxName = "";
            if (!this.errors.containsKey(BOX_ID)) {
                this.errors.put(BOX_ID, R.string.error_box_not_found);
                this.errorOrder.add((Integer) BOX_ID);
            }
        } else {
            defaultBoxId = defaultBox.getId();
            defaultBoxName = defaultBox.getName();
        }
        if (!loading) {
            boxId = defaultBoxId;
            boxName = defaultBoxName;
            pendingValues.put("boxes_id", boxId);
            pendingValues.put("boxes_name", boxName);
        }

        if(this.warnings.containsKey((Integer) BOX_ID)){
            this.listener.onHeaderMessage(6, this, getWarning());
        }
        if(this.errors.containsKey((Integer) BOX_ID)){
            this.listener.onHeaderMessage(7, this, getError());
        }
    }

    /**
     * A null id picks the default series (as used when creating an order). The deposit flag set
     * here decides which discount columns loadDiscounts reads.
     */
    private void loadSerie(Long forcedSerieId) {
        SerieEntry defaultSerie = null;
        if (forcedSerieId == null) {
            defaultSerie = (SerieEntry) order.getSeries().getDefaultItem();
        } else {
            defaultSerie = (SerieEntry) order.getSeries().getById(forcedSerieId);
        }

        this.errors.remove((Integer) SERIE_ID);
        this.errorOrder.remove((Integer) SERIE_ID);
        long defaultSerieId;
        String defaultSerieName;
        boolean defaultSerieDeposit;
        // With no series, the SERIE_ID error locks other fields, while the series itself stays
        // editable.
        if (defaultSerie == null) {
            defaultSerieId = 0;
            defaultSerieName = "";
            defaultSerieDeposit = false;
            if (!this.errors.containsKey(SERIE_ID)) {
                this.errors.put(SERIE_ID, R.string.error_order_serie_not_found);
                this.errorOrder.add((Integer) SERIE_ID);
            }
        } else {
            defaultSerieId = defaultSerie.getId();
            defaultSerieName = defaultSerie.getName();
            defaultSerieDeposit = defaultSerie.getIsDeposit();
        }
        if(!this.loading){
            this.serieId = defaultSerieId;
            this.serieName = defaultSerieName;
            this.deposit = defaultSerieDeposit;
            this.pendingValues.put("series_id", this.serieId);
            this.pendingValues.put("series_name", this.serieName);
            this.pendingValues.put("series_deposit", this.deposit);
        }

        if(this.warnings.containsKey((Integer) SERIE_ID)){
            this.listener.onHeaderMessage(6, this, getWarning());
        }
        if(this.errors.containsKey((Integer) SERIE_ID)){
            this.listener.onHeaderMessage(7, this, getError());
        }
    }

    /**
     * A null id picks the default shipping. A missing shipping gives id 0 and zero cost and free
     * amount, which means no charge in updateGrandTotal.
     */
    private void loadShipping(Long forcedShippingId) {
        BigDecimal defaultShippingCost = BigDecimal.ZERO.setScale(amountDecimals, BigDecimal.ROUND_HALF_UP);
        BigDecimal defaultShippingFreeAmount = BigDecimal.ZERO.setScale(amountDecimals, BigDecimal.ROUND_HALF_UP);
        ShippingEntry defaultShipping = null;
        long defaultShippingId;
        String defaultShippingName;
        int defaultShippingType;

        if (forcedShippingId == null) {
            defaultShipping = (ShippingEntry) order.getShippings().getDefaultItem();
        } else {
            defaultShipping = (ShippingEntry) order.getShippings().getById(forcedShippingId);
        }
        defaultShippingId = 0;
        defaultShippingName = "";
        defaultShippingType = 0;
        if (defaultShipping != null) {
            defaultShippingId = defaultShipping.getId();
            defaultShippingName = defaultShipping.getName();
            defaultShippingType = defaultShipping.getType();
            defaultShippingCost = defaultShipping.getCost();
            defaultShippingFreeAmount = defaultShipping.getFreeAmount();
        }
        if (!loading) {
            shippingId = defaultShippingId;
            shippingName = defaultShippingName;
            shippingType = defaultShippingType;
            shippingCost = defaultShippingCost;
            shippingFreeAmount = defaultShippingFreeAmount;
            pendingValues.put("shippings_id", shippingId);
            pendingValues.put("shippings_name", shippingName);
            pendingValues.put("shippings_type", shippingType);
            pendingValues.put("shippings_cost", shippingCost.toPlainString());
            pendingValues.put("shippings_freeamount", shippingFreeAmount.toPlainString());
        }
    }

    /**
     * Reads the customer-dealer discounts, using the "_dep" columns for deposit series, and stores
     * them both on the header (unless loading) and as the dealer fallbacks. It then counts the
     * rows of each discount table to set the has*Discounts flags that checkDiscounts and the line
     * logic read.
     */
    private void loadDiscounts() {
        BigDecimal defaultDiscount1 = null;
        BigDecimal defaultDiscount2 = BigDecimal.ZERO.setScale(priceDecimals, BigDecimal.ROUND_HALF_UP);
        BigDecimal defaultDiscountEarly = BigDecimal.ZERO.setScale(priceDecimals, BigDecimal.ROUND_HALF_UP);

        String defaultDepositSuffix = "";
        if(deposit){
            defaultDepositSuffix = "_dep";
        }

        Cursor c = ((Database) AppUtils.database).query(
                "customers_dealers",
                new String[]{
                        "discount1" + defaultDepositSuffix,
                        "discount2" + defaultDepositSuffix,
                        "discount_early_payment" + defaultDepositSuffix
                },
                "dealers_id = ? AND customers_id = ?",
                new String[]{String.valueOf(dealerId), String.valueOf(customerId)}
        );
        if(c != null){
            if(c.moveToFirst()){
                defaultDiscount1 = AppUtils.toBigDecimal(c.getDouble(c.getColumnIndex("discount1" + defaultDepositSuffix)), this.priceDecimals);
                defaultDiscount2 = AppUtils.toBigDecimal(c.getDouble(c.getColumnIndex("discount2" + defaultDepositSuffix)), this.priceDecimals);
                defaultDiscountEarly = AppUtils.toBigDecimal(c.getDouble(c.getColumnIndex("discount_early_payment" + defaultDepositSuffix)), this.priceDecimals);
            }
            c.close();
        }
        // A null first discount marks "no relation row". All three discounts then fall back to
        // zero at the price scale.
        if(defaultDiscount1 == null){
            defaultDiscount1 = BigDecimal.ZERO.setScale(priceDecimals, BigDecimal.ROUND_HALF_UP);
            defaultDiscount2 = BigDecimal.ZERO.setScale(priceDecimals, BigDecimal.ROUND_HALF_UP);
            defaultDiscountEarly = BigDecimal.ZERO.setScale(priceDecimals, BigDecimal.ROUND_HALF_UP);
        }
        if(!loading){
            discount1 = defaultDiscount1;
            discount2 = defaultDiscount2;
            discountEarlyPayment = defaultDiscountEarly;
            pendingValues.put("discount1", discount1.toPlainString());
            pendingValues.put("discount2", discount2.toPlainString());
            pendingValues.put("discount_early_payment", discountEarlyPayment.toPlainString());
        }

        dealerDiscount1 = defaultDiscount1;
        dealerDiscount2 = defaultDiscount2;
        dealerDiscountEarly = defaultDiscountEarly;
        paymentmodeDiscountEarly = false;

        // Cargando descuentos del dealer y del customer, comprobando si vamos a tener alguno
        hasDealerDiscounts = ((Database) AppUtils.database).getSingleIntValue(
                "dealers_discounts_line", "COUNT(*)",
                "dealers_id", dealerId,
                0
        ) > 0;
        hasDealerTotalDiscounts = ((Database) AppUtils.database).getSingleIntValue(
                "dealers_discounts_total", "COUNT(*)",
                "dealers_id", dealerId,
                0
        ) > 0;
        hasCustomerDiscounts = ((Database) AppUtils.database).getSingleIntValue(
                "customers_discounts", "COUNT(*)",
                new String[]{
                        "dealers_id",
                        "customers_id"
                }, new long[]{dealerId, customerId},
                0
        ) > 0;

        // Header line and total discounts exist only when a discount header is chosen; with id 0,
        // both flags are false.
        if(discountId > 0){
            hasLineDiscounts = ((Database) AppUtils.database).getSingleIntValue(
                    "discounts_line", "COUNT(*)",
                    "discounts_header_id", discountId,
                    0
            ) > 0;
            hasTotalDiscounts = ((Database) AppUtils.database).getSingleIntValue(
                    "discounts_total", "COUNT(*)",
                    "discounts_header_id", discountId,
                    0
            ) > 0;
        }else{
            hasLineDiscounts = false;
            hasTotalDiscounts = false;
        }
    }

    // Aplica los descuentos por total de la tabla indicada; devuelve true si se aplicó alguno
    private boolean applyTotalDiscounts(String sourceTable, String sourceDesc, long sourceId) {
        boolean result = false;
        // Picks the tier with the largest minsubtotal that does not exceed the subtotal. For
        // example, with tiers at 0, 100 and 500 and a subtotal of 320.00, the tier at 100 is used.
        String sql = "SELECT discount1, discount2, discount_early_payment FROM " + sourceTable + " WHERE " + sourceDesc + " = " + sourceId
                + " AND minsubtotal <= " + this.subtotal + " ORDER BY minsubtotal DESC"
                + " LIMIT 0, 1";
        ExtendedCursor curDiscounts = ((Database) AppUtils.database).getDataExtended(sql);
        if (curDiscounts != null) {
            if (curDiscounts.moveToFirst()) {
                BigDecimal curDiscount1 = curDiscounts.getBigDecimal("discount1", priceDecimals);
                // Only non-negative tier values are applied, and each one counts toward the true
                // result. Each setter saves on its own unless a transaction is open.
                if (BigDecimal.ZERO.compareTo(curDiscount1) <= 0) {
                    setDiscount1(curDiscount1);
                    result = true;
                }
                BigDecimal curDiscount2 = curDiscounts.getBigDecimal("discount2", priceDecimals);
                if (BigDecimal.ZERO.compareTo(curDiscount2) <= 0) {
                    setDiscount2(curDiscount2);
                    result = true;
                }
                BigDecimal curDiscountEarly = curDiscounts.getBigDecimal("discount_early_payment", priceDecimals);
                if (BigDecimal.ZERO.compareTo(curDiscountEarly) <= 0) {
                    setDiscountEarlyPayment(curDiscountEarly);
                    result = true;
                }
            } else {
                // With no matching tier, every discount that is currently nonzero goes back to its
                // relation value, so a tier discount is dropped when the subtotal falls below
                // every threshold.
                if(BigDecimal.ZERO.compareTo(discount1) != 0){
                    setDiscount1(dealerDiscount1);
                }
                if(BigDecimal.ZERO.compareTo(discount2) != 0){
                    setDiscount2(dealerDiscount2);
                }
                if(BigDecimal.ZERO.compareTo(discountEarlyPayment) != 0){
                    setDiscountEarlyPayment(dealerDiscountEarly);
                }
            }

            curDiscounts.close();
        }
        return result;
    }

    protected void setStatus(int paramStatus) {
        // A repeated or locked status change is ignored, except STATUS_DELETED, which always
        // applies.
        if (paramStatus != STATUS_DELETED && (status == paramStatus || this.isLocked())) {
            return;
        }

        status = paramStatus;
        dateStatus = AppUtils.toEpochSeconds(Calendar.getInstance().getTimeInMillis());
        pendingValues.put("status", status);
        pendingValues.put("date_status", dateStatus);

        // Moving to STATUS_NOEXPORTED also resets the order date to the status time and appends
        // the convert stat.
        if(status == STATUS_NOEXPORTED){
            dateOrder = dateStatus;
            pendingValues.put("date_order", dateOrder);
            addUseStats(USESTAT_ONCONVERT, false);
        }

        // Only a delete forces the write past locks and open transactions.
        save(paramStatus == STATUS_DELETED);
    }

    /**
     * Zeroes every computed total and queues them, without saving. The next save writes them,
     * usually after the order has re-added its lines.
     */
    protected void reset() {
        // Reiniciando todos los totales
        subtotal = BigDecimal.ZERO.setScale(amountDecimals, BigDecimal.ROUND_HALF_UP);
        subtotalDiscount = BigDecimal.ZERO.setScale(amountDecimals, BigDecimal.ROUND_HALF_UP);
        total = BigDecimal.ZERO.setScale(amountDecimals, BigDecimal.ROUND_HALF_UP);
        grandTotal = BigDecimal.ZERO.setScale(amountDecimals, BigDecimal.ROUND_HALF_UP);
        weight = BigDecimal.ZERO.setScale(weightDecimals, BigDecimal.ROUND_HALF_UP);
        bulk = BigDecimal.ZERO.setScale(weightDecimals, BigDecimal.ROUND_HALF_UP);
        cost = BigDecimal.ZERO.setScale(amountDecimals, BigDecimal.ROUND_HALF_UP);

        pendingValues.put("subtotal", subtotal.toPlainString());
        pendingValues.put("subtotal_discount", subtotalDiscount.toPlainString());
        pendingValues.put("total", total.toPlainString());
        pendingValues.put("grandtotal", grandTotal.toPlainString());
        pendingValues.put("weight", weight.toPlainString());
        pendingValues.put("bulk", bulk.toPlainString());
        pendingValues.put("cost", cost.toPlainString());
    }

    /**
     * Drops the transaction depth and any unsaved in-memory changes, tells the listener (code 4),
     * then reloads the header from its stored row. loadOrder clears pendingValues when it
     * finishes.
     */
    public void rollback() {
        transactionDepth = 0;
        listener.onHeaderChanged(4, this, null);
        loadOrder(id, null);
    }

    /**
     * Formats the most recently added warning with its stored arguments. Returns "" when there are
     * no warnings.
     */
    private String getWarning() {
        String result = "";
        if (warningOrder.size() > 0) {
            Integer lastKey = warningOrder.get(warningOrder.size() - 1);
            Integer curError = warnings.get(lastKey);
            if (curError != null) {
                result = AppGlobal.getAppContext().getString(curError, warningArgs.get(lastKey));
            }
        }
        return result;
    }

    /**
     * Formats the most recently added error. Returns "" when there are none.
     */
    private String getError() {
        String result = "";
        if (errorOrder.size() > 0) {
            Integer lastKey = errorOrder.get(errorOrder.size() - 1);
            Integer curError = errors.get(lastKey);
            if (curError != null) {
                result = AppGlobal.getAppContext().getString(curError, warningArgs.get(lastKey));
            }
        }
        return result;
    }

    /**
     * Writes the queued columns in one insert or update. A true paramSync forces the write past an
     * open transaction, a lock or an empty queue. Columns stay queued when a save is deferred, so
     * the next successful save writes them too.
     */
    private void save(boolean paramSync) {
        boolean update;

        // Notifica a la vista el cambio de tarifa o de caja
        if (pendingValues.containsKey("rates_id")) {
            this.notifyPropertyChanged(9);
        } else if (pendingValues.containsKey("boxes_id")) {
            this.notifyPropertyChanged(251);
        }

        // For example, a discount change inside beginTransaction stays queued and reports code 3;
        // commitTransaction later writes it. On a locked header it reports code 8 and nothing is
        // written.
        if (!paramSync && (pendingValues.size() == 0 || transactionDepth > 0 || isLocked())) {
            if (isLocked()) {
                listener.onHeaderChanged(8, this, null);
            } else if (transactionDepth > 0) {
                listener.onHeaderChanged(3, this, null);
            }
            return;
        }

        update = id != 0;
        this.dateLocalUpdated = AppUtils.toEpochSeconds(Calendar.getInstance().getTimeInMillis());
        pendingValues.put("date_localupdated", dateLocalUpdated);

        // Evita grabar de forma reentrante desde el listener
        notifyDepth++;
        // A save triggered from inside onHeaderChanged returns early. What it queued is written by
        // this outer call, because both calls share pendingValues.
        if (notifyDepth == 1) {
            listener.onHeaderChanged((update ? 1 : 0), this, pendingValues);
            notifyDepth--;
        } else {
            notifyDepth--;
            return;
        }

        warnings.remove((Integer) HEADER);
        warningOrder.remove((Integer) HEADER);

        // Grabación en la BD
        if (id == 0) {
            // The creation date equals the first local update time.
            dateCreated = dateLocalUpdated;
            pendingValues.put("date_created", dateCreated);
            id = AppUtils.database.insert("orders_header", pendingValues);
            // A failed insert returns -1, which raises a HEADER warning instead of an error, so
            // the header does not become locked.
            if (id == -1) {
                warnings.put(HEADER, R.string.error_creating_order_header);
                warningOrder.add((Integer) HEADER);
            }
        } else {
            if (((Database) AppUtils.database).update("orders_header", pendingValues, id) == 0) {
                warnings.put(HEADER, R.string.error_saving);
                warningOrder.add((Integer) HEADER);
            }
        }

        if(warnings.containsKey((Integer) HEADER)){
            listener.onHeaderMessage(6, this, getWarning());
        }else {
            listener.onHeaderChanged(5, this, null);
        }
        // Cleared after both success and failure, so a failed write is not retried automatically.
        pendingValues.clear();
    }

    /**
     * For example, with shipping type 1, a total of 80.00, a free amount of 100.00 and a cost of
     * 6.50, the grand total is 86.50; with a total of 120.00 it stays 120.00.
     */
    private void updateGrandTotal() {
        if (shippingType == 1 && total.compareTo(shippingFreeAmount) < 0) {
            grandTotal = AppUtils.add(total, shippingCost);
        } else {
            grandTotal = total;
        }
        pendingValues.put("grandtotal", grandTotal.toPlainString());

        save(false);
    }

    // *********************************************************************************************************************
    // Getters, setters y métodos para la interface

    public void addUseStats(String paramStat, boolean paramSync) {
        // An empty code, or stats turned off by the dealer or parameter, leaves useStats
        // unchanged.
        if (TextUtils.isEmpty(paramStat) || this.saveUseStats == 0) {
            return;
        }

        int stamp = AppUtils.toEpochSeconds(Calendar.getInstance().getTimeInMillis());
        try {
            StringBuilder newUseStat = new StringBuilder();
            // For example, starting empty with saveUseStats 2, "ied" gives
            // "ied,<seconds>,[LOCATION]", and a later "oed" appends ";oed,<seconds>". setLocation
            // fills in the placeholder.
            if (useStats.length() > 0) {
                newUseStat.append(useStats);
                newUseStat.append(";");
            }
            newUseStat.append(paramStat);
            newUseStat.append(",");
            newUseStat.append(stamp);
            if (saveUseStats == 2) {
                switch (paramStat) {
                    case USESTAT_ONCREATE:
                    case USESTAT_ONENTEREDIT:
                    case USESTAT_ONENTERCAT:
                        newUseStat.append(",[LOCATION]");
                        break;
                }
            }
            useStats = newUseStat.toString();
            pendingValues.put("usestats", useStats);

            // With paramSync false, the new stats are written by the next save.
            if (paramSync) {
                save(false);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Calls may nest. Each one must be paired with commitTransaction, or the header will not save
     * on its own.
     */
    public void beginTransaction() {
        transactionDepth++;
    }

    /**
     * Only the outermost commit saves, writing everything queued while the transaction was open.
     */
    public void commitTransaction() {
        transactionDepth--;
        if (transactionDepth == 0) {
            save(false);
        }
    }

    /**
     * Copies the header, its lines and its footer into the _garbage_ tables, stamped with the
     * deletion time, then deletes the header row. The listener gets code 2 on success, or the
     * error_deleting message on failure.
     */
    public void delete() {
        this.errors.remove((Integer) HEADER);
        this.errorOrder.remove((Integer) HEADER);
        int affected = 0;
        // The single bound argument shared by the three copy statements and the delete.
        Object[] buffer = new Object[]{id};

        // Copia el header de la order a la basura
        String garbageHeaderInsertSql = "INSERT INTO _garbage_orders_header (series_id,dealers_id,customers_id,code,customers_order_code,customers_order_date,date_order,date_sent_customer,date_sent_dealer,series_name,series_deposit,customers_name,customers_contacts_id,customers_contacts_name,dealers_name,paymentmodes_id,paymentmodes_name,rates_id,rates_name,boxes_id,boxes_name,discounts_header_id,discounts_header_name,customers_banks_id,customers_banks_name,customers_banks_iban,shippings_id,shippings_name,shippings_type,shippings_cost,shippings_freeamount,subtotal,discount1,discount2,discount_early_payment,subtotal_discount,taxestype,total,grandtotal,weight,bulk,cost,notes,new_customer_info,status,date_status,date_created,date_serverupdated,date_localupdated,date_exported,locked,_date_sent,_date_deleted) SELECT series_id,dealers_id,customers_id,code,customers_order_code,customers_order_date,date_order,date_sent_customer,date_sent_dealer,series_name,series_deposit,customers_name,customers_contacts_id,customers_contacts_name,dealers_name,paymentmodes_id,paymentmodes_name,rates_id,rates_name,boxes_id,boxes_name,discounts_header_id,discounts_header_name,customers_banks_id,customers_banks_name,customers_banks_iban,shippings_id,shippings_name,shippings_type,shippings_cost,shippings_freeamount,subtotal,discount1,discount2,discount_early_payment,subtotal_discount,taxestype,total,grandtotal,weight,bulk,cost,notes,new_customer_info,status,date_status,date_created,date_serverupdated,date_localupdated,date_exported,locked,_date_sent, strftime('%s','now') as _date_deleted FROM orders_header WHERE id = ?";
        ((Database) AppUtils.database).execSQL(garbageHeaderInsertSql, buffer);

        // Averiguando el ID creado
        int garbageHeaderId = ((Database) AppUtils.database).getLastInsertId();

        // Copia las líneas y el footer de la order a la basura
        String garbageLineInsertSql = "INSERT INTO _garbage_orders_line (_garbage_orders_header_id,dealers_id,code,line,products_id,sizes_id,colours_id,product_code,name,description,rates_prices_id,price,pricemod,boxes_units_id,units,subtotal,discount1,discount2,total,taxes_id,weight,bulk,cost,date_created,date_serverupdated,date_localupdated,date_exported,locked,_date_sent,_date_deleted) SELECT "
                + garbageHeaderId
                + " as _garbage_orders_header_id,dealers_id,code,line,products_id,sizes_id,colours_id,product_code,name,description,rates_prices_id,price,pricemod,boxes_units_id,units,subtotal,discount1,discount2,total,taxes_id,weight,bulk,cost,date_created,date_serverupdated,date_localupdated,date_exported,locked,_date_sent, strftime('%s','now') as _date_deleted FROM orders_line WHERE orders_header_id = ?";
        ((Database) AppUtils.database).execSQL(garbageLineInsertSql, buffer);

        // Uses the garbage header id read right after the header copy, so the copied lines and
        // footer point to the copied header.
        String garbageFooterInsertSql = "INSERT INTO _garbage_orders_footer (_garbage_orders_header_id,taxes_id,dealers_id,code,taxes_name,lines_subtotal,lines_total,subtotal,tax1,tax2,total,date_created,date_serverupdated,date_localupdated,date_exported,locked,_date_sent,_date_deleted) SELECT "
                + garbageHeaderId
                + " as _garbage_orders_header_id,taxes_id,dealers_id,code,taxes_name,lines_subtotal,lines_total,subtotal,tax1,tax2,total,date_created,date_serverupdated,date_localupdated,date_exported,locked,_date_sent, strftime('%s','now') as _date_deleted FROM orders_footer WHERE orders_header_id = ?";
        ((Database) AppUtils.database).execSQL(garbageFooterInsertSql, buffer);

        // Elimina la orden de la tabla de órdenes
        affected = ((Database) AppUtils.database).delete("orders_header", id);
        // Zero affected rows means no header row was deleted. The HEADER error then locks this
        // instance.
        if (affected == 0) {
            this.errors.put(HEADER, R.string.error_deleting);
            this.errorOrder.add((Integer) HEADER);
            listener.onHeaderMessage(7, this, getError());
        } else {
            Log.v("sellforge", "OrderHeaderEntry[" + this.id + "].DELETE");
            listener.onHeaderChanged(2, this, null);
        }
    }

    public boolean isInTransaction() {
        return transactionDepth > 0;
    }

    public String getDiscountName() {
        return discountName;
    }

    /**
     * Lists every warning with its arguments, one per line, in HashMap order rather than insertion
     * order.
     */
    public String getWarningLog() {
        Context c = AppGlobal.getAppContext();
        StringBuilder result = new StringBuilder();
        Set<Map.Entry<Integer, Integer>> warnings = this.warnings.entrySet();
        for (Map.Entry<Integer, Integer> storedWarning : warnings) {
            result.append(c.getString(storedWarning.getValue(), warningArgs.get(storedWarning.getKey())));
            result.append("\n");
        }
        return result.toString();
    }

    public boolean hasWarnings() {
        return this.warnings.size() > 0;
    }

    /**
     * Lists every error without format arguments, one per line, in HashMap order.
     */
    public String getErrorLog() {
        Context c = AppGlobal.getAppContext();
        StringBuilder result = new StringBuilder();
        Collection<Integer> errors = this.errors.values();
        for (Integer storedError : errors) {
            result.append(c.getString(storedError));
            result.append("\n");
        }
        return result.toString();
    }

    public boolean hasErrors() {
        return this.errors.size() > 0;
    }

    public BigDecimal getSubtotalDiscount() {
        return subtotalDiscount;
    }

    /**
     * For example, with a subtotal of 100.00, a discounted subtotal of 90.00 and a total of
     * 108.90, taxes are 18.90 and getDiscountsAmount gives 10.00.
     */
    public BigDecimal getTaxesAmount() {
        return AppUtils.subtract(total, subtotalDiscount);
    }

    public BigDecimal getDiscountsAmount() {
        return AppUtils.subtract(subtotal, subtotalDiscount);
    }

    public BigDecimal getShippingCost() {
        return shippingCost;
    }

    public BigDecimal getShippingFreeAmount() {
        return shippingFreeAmount;
    }

    public int getDateLocalUpdated() {
        return dateLocalUpdated;
    }

    public int getShippingType() {
        return shippingType;
    }

    public int getLabel() {
        return label;
    }

    public long[] getMultiOrderIds() {
        return multiOrderIds;
    }

    public int getMultiOrder() {
        return multiOrder;
    }

    public int getDateCreated() {
        return dateCreated;
    }

    public int getDateOrder() {
        return dateOrder;
    }

    public int getDateSent() {
        return dateSent;
    }

    public int getDiscountsConfig() {
        return discountsConfig;
    }

    public int getCustomerOrderDate() {
        return customerOrderDate;
    }

    public int getDateSentDealer() {
        return dateSentDealer;
    }

    public int getDateSentCustomer() {
        return dateSentCustomer;
    }

    public int getDateStatus() {
        return dateStatus;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public String getNewCustomerInfoDealer() {
        return newCustomerInfoDealer;
    }

    public String getCustomerName() {
        return customerName;
    }

    public boolean getDeleting() {
        return deleting;
    }

    public boolean hasDealerDiscounts() {
        return hasDealerDiscounts;
    }

    public boolean hasDealerTotalDiscounts() {
        return hasDealerTotalDiscounts;
    }

    public boolean hasCustomerDiscounts() {
        return hasCustomerDiscounts;
    }

    public boolean hasLineDiscounts() {
        return hasLineDiscounts;
    }

    public boolean hasTotalDiscounts() {
        return hasTotalDiscounts;
    }

    public boolean hasRelation() {
        return hasRelation;
    }

    public boolean isNewCustomer() {
        return isNewCustomer;
    }

    public boolean useSizesColours() {
        return useSizesColours;
    }

    public BigDecimal getDiscount1() {
        return discount1;
    }

    public BigDecimal getDiscount2() {
        return discount2;
    }

    public BigDecimal getDiscountEarlyPayment() {
        return discountEarlyPayment;
    }

    public String getNotes() {
        return notes;
    }

    public boolean getRecalculateRates() {
        return recalculateRates;
    }

    public boolean getRecalculateBoxes() {
        return recalculateBoxes;
    }

    public void setRecalculateRates(boolean value) {
        this.recalculateRates = value;
    }

    public void setRecalculateBoxes(boolean value) {
        this.recalculateBoxes = value;
    }

    public boolean isPartialBoxesAllowed() {
        return partialBoxesAllowed;
    }

    public boolean isTaxIncluded() {
        return taxIncluded;
    }

    public boolean getStockDown() {
        return stockDown;
    }

    public BigDecimal getTotal() {
        return total;
    }

    public BigDecimal getGrandTotal() {
        return grandTotal;
    }

    public long getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getCustomerOrderCode() {
        return customerOrderCode;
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

    public BigDecimal getSubtotal() {
        return subtotal;
    }

    public String getNewCustomerInfo() {
        return newCustomerInfo;
    }

    public int getStatus() {
        return status;
    }

    public long getDealerId() {
        return dealerId;
    }

    public long getCustomerId() {
        return customerId;
    }

    public String getSerieName() {
        return serieName;
    }

    public boolean isDeposit() {
        return deposit;
    }

    public long getCustomerContactId() {
        return customerContactId;
    }

    public String getCustomerContactName() {
        return customerContactName;
    }

    public String getCustomerContactCity() {
        return customerContactCity;
    }

    public String getDealerName() {
        return dealerName;
    }

    public long getDiscountId() {
        return discountId;
    }

    public long getFixedBoxId() {
        return fixedBoxId;
    }

    public long getCustomerBankId() {
        return customerBankId;
    }

    public String getCustomerBankName() {
        return customerBankName;
    }

    public String getCustomerBankIban() {
        return customerBankIban;
    }

    public long getSerieId() {
        return serieId;
    }

    public String getPaymentmodeName() {
        return paymentmodeName;
    }

    public long getPaymentmodeId() {
        return paymentmodeId;
    }

    public BigDecimal getPriceMargin() {
        return priceMargin;
    }

    public long getRateId() {
        return rateId;
    }

    public String getRateName() {
        return rateName;
    }

    public long getShippingId() {
        return shippingId;
    }

    public String getShippingName() {
        return shippingName;
    }

    /**
     * Text for display or export. Amounts use plain notation; dates go through AppUtils
     * formatting. Ids not covered here, such as DEALER_ID or CUSTOMER_ID, give "".
     */
    public String getField(int paramFieldType) {
        String value = "";
        switch (paramFieldType) {
            case SERIE_ID:
                value = String.valueOf(serieId);
                break;
            case CUSTOMER_NAME:
                value = customerName;
                break;
            case DEALER_NAME:
                value = dealerName;
                break;
            case PAYMENTMODE_ID:
                value = String.valueOf(paymentmodeId);
                break;
            case RATE_ID:
                value = String.valueOf(rateId);
                break;
            case BOX_ID:
                value = String.valueOf(boxId);
                break;
            case SHIPPING_ID:
                value = String.valueOf(shippingId);
                break;
            case CONTACT_ID:
                value = String.valueOf(customerContactId);
                break;
            case BANK_ID:
                value = String.valueOf(customerBankId);
                break;
            case CUSTOMER_ORDER_CODE:
                value = customerOrderCode;
                break;
            case CUSTOMER_ORDER_DATE:
                value = AppUtils.formatDate(customerOrderDate, 2);
                break;
            case SUBTOTAL:
                value = subtotal.toPlainString();
                break;
            case SUBTOTAL_DISCOUNT:
                value = subtotalDiscount.toPlainString();
                break;
            case DISCOUNT1:
                value = discount1.toPlainString();
                break;
            case DISCOUNT2:
                value = discount2.toPlainString();
                break;
            case TOTAL:
                value = total.toPlainString();
                break;
            case DISCOUNT_ID:
                value = String.valueOf(discountId);
                break;
            case NEW_CUSTOMER_INFO:
                value = newCustomerInfo;
                break;
            case NOTES:
                value = notes;
                break;
            case BULK:
                value = bulk.toPlainString();
                break;
            case WEIGHT:
                value = weight.toPlainString();
                break;
            case COST:
                value = cost.toPlainString();
                break;
            case DISCOUNTS:
                value = getDiscountsAmount().toPlainString();
                break;
            case TAXES:
                value = getTaxesAmount().toPlainString();
                break;
            case GRANDTOTAL:
                value = grandTotal.toPlainString();
                break;
            case SHIPMENT:
                value = getRealShippingCost().toPlainString();
                break;
            case DISCOUNT_EARLY:
                value = discountEarlyPayment.toPlainString();
                break;
            case DATE_STATUS:
                value = AppUtils.formatDateTime(dateStatus, 0);
                break;
            case DATE_SENT_CUSTOMER:
                value = AppUtils.formatDateTime(dateSentCustomer, 0);
                break;
            case DATE_SENT_DEALER:
                value = AppUtils.formatDateTime(dateSentDealer, 0);
                break;
            case DATE_ORDER:
                value = AppUtils.formatDateTime(dateOrder, 0);
                break;
            case DATE_SENT:
                value = AppUtils.formatDateTime(dateSent, 0);
                break;
        }
        return value;
    }

    /**
     * Numeric id for the selectable fields only. Any other field id returns 0.
     */
    public long getFieldId(int paramFieldType) {
        long value = 0;
        switch (paramFieldType) {
            case SERIE_ID:
                value = serieId;
                break;
            case PAYMENTMODE_ID:
                value = paymentmodeId;
                break;
            case RATE_ID:
                value = rateId;
                break;
            case BOX_ID:
                value = boxId;
                break;
            case DISCOUNT_ID:
                value = discountId;
                break;
            case SHIPPING_ID:
                value = shippingId;
                break;
            case CONTACT_ID:
                value = customerContactId;
                break;
            case BANK_ID:
                value = customerBankId;
                break;
        }
        return value;
    }

    public long getBoxId() {
        return boxId;
    }

    public String getBoxName() {
        return boxName;
    }

    /**
     * Export payload. Each referenced id is replaced by the code of that row, or "" when the id is
     * 0. new_customer_info is read back from the stored row rather than from the field. A JSON
     * failure gives an empty object.
     */
    public JSONObject getJSON() {
        JSONObject result = null;
        try {
            result = new JSONObject();
            result.put("_id_owner", String.valueOf(this.id));
            result.put("series_id", (this.serieId > 0 ? ((Database) AppUtils.database).getSingleStringValue(
                    "series", "code",
                    "id", this.serieId,
                    ""
            ) : ""));
            result.put("dealers_id", (this.dealerId > 0 ? ((Database) AppUtils.database).getSingleStringValue(
                    "dealers", "code",
                    "id", this.dealerId,
                    ""
            ) : ""));
            result.put("customers_id", (this.customerId > 0 ? ((Database) AppUtils.database).getSingleStringValue(
                    "customers", "code",
                    "id", this.customerId,
                    ""
            ) : ""));
            result.put("customers_contacts_id", (this.customerContactId > 0 ? ((Database) AppUtils.database).getSingleStringValue(
                    "customers_contacts", "code",
                    "id", this.customerContactId,
                    ""
            ) : ""));
            result.put("customers_banks_id", (this.customerBankId > 0 ? ((Database) AppUtils.database).getSingleStringValue(
                    "customers_banks", "code",
                    "id", this.customerBankId,
                    ""
            ) : ""));
            result.put("paymentmodes_id", (this.paymentmodeId > 0 ? ((Database) AppUtils.database).getSingleStringValue(
                    "paymentmodes", "code",
                    "id", this.paymentmodeId,
                    ""
            ) : ""));
            result.put("code", this.code);
            result.put("customers_order_code", this.customerOrderCode);
            result.put("customers_order_date", String.valueOf(this.customerOrderDate));
            result.put("date_order", String.valueOf(this.dateOrder));
            result.put("date_sent_customer", String.valueOf(this.dateSentCustomer));
            result.put("date_sent_dealer", String.valueOf(this.dateSentDealer));
            result.put("rates_id", (this.rateId > 0 ? ((Database) AppUtils.database).getSingleStringValue(
                    "rates", "code",
                    "id", this.rateId,
                    ""
            ) : ""));
            result.put("boxes_id", (this.boxId > 0 ? ((Database) AppUtils.database).getSingleStringValue(
                    "boxes", "code",
                    "id", this.boxId,
                    ""
            ) : ""));
            result.put("discounts_header_id", (this.discountId > 0 ? ((Database) AppUtils.database).getSingleStringValue(
                    "discounts_header", "code",
                    "id", this.discountId,
                    ""
            ) : ""));
            result.put("shippings_id", (this.shippingId > 0 ? ((Database) AppUtils.database).getSingleStringValue(
                    "shippings", "code",
                    "id", this.shippingId,
                    ""
            ) : ""));
            result.put("discount1", this.discount1.toPlainString());
            result.put("discount2", this.discount2.toPlainString());
            result.put("discount_early_payment", this.discountEarlyPayment.toPlainString());
            result.put("notes", this.notes);
            result.put("new_customer_info", ((Database) AppUtils.database).getSingleStringValue(
                    "orders_header", "new_customer_info",
                    "id", this.id,
                    ""
            ));
            result.put("usestats", this.useStats);
            result.put("label", this.label);
        } catch (JSONException e) {
            result = new JSONObject();
        }
        return result;
    }

    /**
     * Dispatches a generic edit to the matching setter. value must already have the boxed type
     * that setter expects (Long for ids, Integer for dates), or the cast throws. Discounts accept
     * any value, which is turned into text and parsed at the price scale. Field ids not listed are
     * ignored.
     */
    public void setField(Integer fieldId, Object value) {
        if (fieldId == null) {
            return;
        }

        switch (fieldId) {
            case SERIE_ID:
                this.setSerieId((Long) value);
                break;
            case CUSTOMER_ID:
                this.setCustomerId((Long) value);
                break;
            case CUSTOMER_ORDER_CODE:
                this.setCustomerOrderCode(AppUtils.emptyIfNull((String) value));
                break;
            case CUSTOMER_ORDER_DATE:
                this.setCustomerOrderDate((Integer) value);
                break;
            case PAYMENTMODE_ID:
                this.setPaymentmodeId((Long) value);
                break;
            case RATE_ID:
                // Edits made through this path ask for recalculation of the rate and box.
                this.setRateId((Long) value, true);
                break;
            case BOX_ID:
                this.setBoxId((Long) value, true);
                break;
            case SHIPPING_ID:
                this.setShippingId((Long) value);
                break;
            case CONTACT_ID:
                this.setCustomerContactId((Long) value);
                break;
            case BANK_ID:
                this.setCustomerBankId((Long) value);
                break;
            case DISCOUNT1:
                this.setDiscount1(AppUtils.toBigDecimal(String.valueOf(value), this.priceDecimals));
                break;
            case DISCOUNT2:
                this.setDiscount2(AppUtils.toBigDecimal(String.valueOf(value), this.priceDecimals));
                break;
            case DISCOUNT_ID:
                this.setDiscountId((Long) value);
                break;
            case NEW_CUSTOMER_INFO:
                this.setNewCustomerInfo(AppUtils.emptyIfNull((String) value));
                break;
            case NOTES:
                this.setNotes(AppUtils.emptyIfNull((String) value));
                break;
            case DISCOUNT_EARLY:
                this.setDiscountEarlyPayment(AppUtils.toBigDecimal(String.valueOf(value), this.priceDecimals));
                break;
            case DATE_SENT_CUSTOMER:
                this.setDateSentCustomer((Integer) value);
                break;
            case DATE_SENT_DEALER:
                this.setDateSentDealer((Integer) value);
                break;
            case DATE_SENT:
                this.setDateSent((Integer) value);
                break;
        }
    }

    /**
     * Marks a total up by the incrementPrice setting, as a percentage, or shows zero when
     * zeroPrice is set. For example, an increment of 10 and a subtotal of 200.00 give 220.00.
     * Fields not listed return getField's text.
     */
    public String getFieldIncreased(int fieldId){
        double factor = AppUtils.settings.incrementPrice / 100d;
        String result = getField(fieldId);
        BigDecimal curValue = null;
        switch(fieldId){
            case SUBTOTAL:
                curValue = subtotal;
                if(AppUtils.settings.zeroPrice){
                    result = BigDecimal.ZERO.toPlainString();
                }else {
                    curValue = curValue.add(curValue.multiply(AppUtils.toBigDecimal(factor, priceDecimals))).setScale(amountDecimals, BigDecimal.ROUND_HALF_UP);
                    result = curValue.toPlainString();
                }
                break;
            case TOTAL:
                curValue = total;
                if(AppUtils.settings.zeroPrice){
                    result = BigDecimal.ZERO.toPlainString();
                }else {
                    curValue = curValue.add(curValue.multiply(AppUtils.toBigDecimal(factor, priceDecimals))).setScale(amountDecimals, BigDecimal.ROUND_HALF_UP);
                    result = curValue.toPlainString();
                }
                break;
            case SUBTOTAL_DISCOUNT:
                curValue = subtotalDiscount;
                if(AppUtils.settings.zeroPrice){
                    result = BigDecimal.ZERO.toPlainString();
                }else {
                    curValue = curValue.add(curValue.multiply(AppUtils.toBigDecimal(factor, priceDecimals))).setScale(amountDecimals, BigDecimal.ROUND_HALF_UP);
                    result = curValue.toPlainString();
                }
                break;
            case DISCOUNTS:
                curValue = getDiscountsAmount();
                if(AppUtils.settings.zeroPrice){
                    result = BigDecimal.ZERO.toPlainString();
                }else {
                    curValue = curValue.add(curValue.multiply(AppUtils.toBigDecimal(factor, priceDecimals))).setScale(amountDecimals, BigDecimal.ROUND_HALF_UP);
                    result = curValue.toPlainString();
                }
                break;
            case TAXES:
                curValue = getTaxesAmount();
                if(AppUtils.settings.zeroPrice){
                    result = BigDecimal.ZERO.toPlainString();
                }else {
                    curValue = curValue.add(curValue.multiply(AppUtils.toBigDecimal(factor, priceDecimals))).setScale(amountDecimals, BigDecimal.ROUND_HALF_UP);
                    result = curValue.toPlainString();
                }
                break;
            case GRANDTOTAL:
                curValue = total;
                if(AppUtils.settings.zeroPrice){
                    curValue = BigDecimal.ZERO;
                }else {
                    curValue = curValue.add(curValue.multiply(AppUtils.toBigDecimal(factor, priceDecimals)));
                }
                // The unmarked shippingCost is added to the marked-up total; with zeroPrice, only
                // shippingCost remains.
                result = AppUtils.add(curValue, shippingCost).setScale(amountDecimals, BigDecimal.ROUND_HALF_UP).toPlainString();
                break;
        }
        return result;
    }

    public OrderEntry getOrder() {
        return order;
    }

    /**
     * True only when the dealer has a configuration, both JSON texts parse, and every configured
     * field passes. For example, an item {"c":"a","n":"…","r":"1","min":"9"} fails for a value
     * "1234" because it is shorter than 9. Items lacking c, n or r are skipped, and a min or max
     * of 0 means no limit.
     */
    public boolean isNewCustomerInfoValid() {
        // Comprueba que new_customer_info cumple la configuración del dealer (obligatorios, mínimos y máximos)
        boolean result = false;
        try {
            if (this.newCustomerInfoDealer.length() > 0) {
                JSONArray arrConfig = new JSONArray(this.newCustomerInfoDealer);
                JSONObject obCurrent = null;
                if (this.newCustomerInfo.length() > 0) {
                    obCurrent = new JSONObject(this.newCustomerInfo);
                }
                boolean valid = true;
                for (int contItem = 0; contItem < arrConfig.length(); contItem++) {
                    JSONObject obItem = arrConfig.getJSONObject(contItem);
                    if (obItem.has("c") && obItem.has("n") && obItem.has("r")) {
                        // Datos del item
                        String fieldCurCode = obItem.getString("c");
                        String fieldCurValue = "";

                        // Recogiendo el valor del campo actual desde el form
                        if (obCurrent != null) {
                            if (obCurrent.has(fieldCurCode)) {
                                fieldCurValue = obCurrent.getString(fieldCurCode);
                            }
                        }

                        // Datos de configuración del campo
                        boolean fieldCurRequired = (obItem.has("r") && obItem.getString("r").compareTo("1") == 0);
                        // Non-numeric min or max text throws NumberFormatException, which this
                        // catch block does not handle.
                        int fieldMin = (obItem.has("min") ? Integer.valueOf(obItem.getString("min")) : 0);
                        int fieldMax = (obItem.has("max") ? Integer.valueOf(obItem.getString("max")) : 0);

                        // Validando
                        if ((fieldCurRequired && fieldCurValue.length() == 0)
                                || (fieldMin > 0 && fieldCurValue.length() < fieldMin)
                                || (fieldMax > 0 && fieldCurValue.length() > fieldMax)) {
                            valid = false;
                        }
                    }
                }
                result = valid;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    public int getStockUse() {
        return stockUse;
    }

    public int getTaxesType() {
        return taxesType;
    }

    public Integer getLockedError(int fieldId) {
        return this.errors.get((Integer) fieldId);
    }

    /**
     * Same rule as updateGrandTotal: the cost is returned only for type 1 below the free amount,
     * and otherwise zero at the amount scale.
     */
    public BigDecimal getRealShippingCost() {
        if (shippingType == 1 && total.compareTo(shippingFreeAmount) < 0) {
            return shippingCost;

        } else {
            return BigDecimal.ZERO.setScale(amountDecimals, BigDecimal.ROUND_HALF_UP);
        }
    }

    public int getSaveUseStats() {
        return saveUseStats;
    }

    /**
     * Lists the labels of configured mandatory fields that are still empty (0 id, zero discount,
     * empty text or 0 date), under the must_fill_required heading. Returns "" when all of them are
     * filled.
     */
    public String getMandatoryFields() {
        StringBuilder result = new StringBuilder();
        Set<Integer> fields = this.mandatoryFieldLabels.keySet();
        for (Integer field : fields) {
            switch (field) {
                case PAYMENTMODE_ID:
                    if (paymentmodeId == 0) {
                        result.append(this.mandatoryFieldLabels.get(PAYMENTMODE_ID));
                        result.append("\n");
                    }
                    break;
                case DISCOUNT_ID:
                    if (discountId == 0) {
                        result.append(this.mandatoryFieldLabels.get(DISCOUNT_ID));
                        result.append("\n");
                    }
                    break;
                case CONTACT_ID:
                    if (customerContactId == 0) {
                        result.append(this.mandatoryFieldLabels.get(CONTACT_ID));
                        result.append("\n");
                    }
                    break;
                case BANK_ID:
                    if (customerBankId == 0) {
                        result.append(this.mandatoryFieldLabels.get(BANK_ID));
                        result.append("\n");
                    }
                    break;
                case SHIPPING_ID:
                    if (shippingId == 0) {
                        result.append(this.mandatoryFieldLabels.get(SHIPPING_ID));
                        result.append("\n");
                    }
                    break;
                case DISCOUNT1:
                    if (discount1.compareTo(BigDecimal.ZERO) == 0) {
                        result.append(this.mandatoryFieldLabels.get(DISCOUNT1));
                        result.append("\n");
                    }
                    break;
                case DISCOUNT2:
                    if (discount2.compareTo(BigDecimal.ZERO) == 0) {
                        result.append(this.mandatoryFieldLabels.get(DISCOUNT2));
                        result.append("\n");
                    }
                    break;
                case DISCOUNT_EARLY:
                    if (discountEarlyPayment.compareTo(BigDecimal.ZERO) == 0) {
                        result.append(this.mandatoryFieldLabels.get(DISCOUNT_EARLY));
                        result.append("\n");
                    }
                    break;
                case NOTES:
                    if (TextUtils.isEmpty(notes)) {
                        result.append(this.mandatoryFieldLabels.get(NOTES));
                        result.append("\n");
                    }
                    break;
                case CUSTOMER_ORDER_CODE:
                    if (TextUtils.isEmpty(customerOrderCode)) {
                        result.append(this.mandatoryFieldLabels.get(CUSTOMER_ORDER_CODE));
                        result.append("\n");
                    }
                    break;
                case CUSTOMER_ORDER_DATE:
                    if (this.customerOrderDate == 0) {
                        result.append(this.mandatoryFieldLabels.get(CUSTOMER_ORDER_DATE));
                        result.append("\n");
                    }
                    break;
            }
        }
        if (result.length() > 0) {
            result.insert(0, AppGlobal.getAppContext().getString(R.string.must_fill_required) + "\n\n");
        }
        return result.toString();
    }

    /**
     * A new subtotal can move the order into another discount tier, so checkDiscounts runs before
     * updateGrandTotal, which saves.
     */
    public void setSubtotal(BigDecimal value) {
        if (subtotal.compareTo(value) != 0 && !isLocked()) {
            subtotal = value;
            pendingValues.put("subtotal", subtotal.toPlainString());

            checkDiscounts();
            updateGrandTotal();
        }
    }

    /**
     * Recomputes the grand total, which also saves.
     */
    public void setSubtotalDiscount(BigDecimal value) {
        if (subtotalDiscount.compareTo(value) != 0 && !isLocked()) {
            subtotalDiscount = value;
            pendingValues.put("subtotal_discount", subtotalDiscount.toPlainString());

            updateGrandTotal();
        }
    }

    /**
     * Blocked by lock rules only, not by lockedFields. The bank's name and IBAN are reloaded from
     * the order's bank list.
     */
    public void setCustomerBankId(long value) {
        if (this.customerBankId != value && !isLocked(BANK_ID)) {
            loadBank(value);
            save(false);
        }
    }

    public void setDateSentDealer(int value) {
        if (this.dateSentDealer != value && !isLocked()) {
            this.dateSentDealer = value;
            pendingValues.put("date_sent_dealer", dateSentDealer);
            save(false);
        }
    }

    public void setDateSentCustomer(int value) {
        if (this.dateSentCustomer != value && !isLocked()) {
            this.dateSentCustomer = value;
            pendingValues.put("date_sent_customer", dateSentCustomer);
            save(false);
        }
    }

    public void setDateSent(int dateSent) {
        if (this.dateSent != dateSent && !isLocked()) {
            this.dateSent = dateSent;
            pendingValues.put("_date_sent", this.dateSent);
            save(false);
        }
    }

    public void setBulk(BigDecimal value) {
        if (this.bulk.compareTo(value) != 0 && !isLocked()) {
            this.bulk = value;
            pendingValues.put("bulk", this.bulk.toPlainString());
            save(false);
        }
    }

    public void setWeight(BigDecimal value) {
        if (this.weight.compareTo(value) != 0 && !isLocked()) {
            this.weight = value;
            pendingValues.put("weight", this.weight.toPlainString());
            save(false);
        }
    }

    public void setCost(BigDecimal value) {
        if (this.cost.compareTo(value) != 0 && !isLocked()) {
            this.cost = value;
            pendingValues.put("cost", this.cost.toPlainString());
            save(false);
        }
    }

    public void setCustomerOrderCode(String value) {
        if (this.customerOrderCode.compareTo(value) != 0 && !isLocked(CUSTOMER_ORDER_CODE)) {
            this.customerOrderCode = value;
            pendingValues.put("customers_order_code", customerOrderCode);
            save(false);
        }
    }

    public void setDateOrder(int value) {
        if (this.dateOrder != value && !isLocked()) {
            this.dateOrder = value;
            pendingValues.put("date_order", dateOrder);
            save(false);
        }
    }

    public void setCustomerOrderDate(int value) {
        if (this.customerOrderDate != value && !isLocked(CUSTOMER_ORDER_DATE)) {
            this.customerOrderDate = value;
            pendingValues.put("customers_order_date", customerOrderDate);
            save(false);
        }
    }

    public void setNewCustomerInfo(String value) {
        if (this.newCustomerInfo.compareTo(value) != 0 && !isLocked()) {
            this.newCustomerInfo = value;
            pendingValues.put("new_customer_info", newCustomerInfo);
            save(false);
        }
    }

    public void setPriceMargin(BigDecimal value) {
        if (this.priceMargin.compareTo(value) != 0 && !isLocked()) {
            this.priceMargin = value;
            pendingValues.put("price_margin", priceMargin.toPlainString());
            save(false);
        }
    }

    public void setLabel(int value) {
        if (this.label != value && !isLocked()) {
            this.label = value;
            pendingValues.put("label", label);
            save(false);
        }
    }

    /**
     * The grand total depends on the total through the free-shipping threshold, so it is
     * recomputed and saved.
     */
    public void setTotal(BigDecimal value) {
        if (this.total.compareTo(value) != 0 && !isLocked()) {
            this.total = value;
            pendingValues.put("total", total.toPlainString());

            updateGrandTotal();
        }
    }

    public void setDiscount1(BigDecimal value) {
        if (this.discount1.compareTo(value) != 0 && !isLocked(DISCOUNT1)) {
            this.discount1 = value;
            pendingValues.put("discount1", discount1.toPlainString());

            save(false);
        }
    }

    public void setDiscount2(BigDecimal value) {
        if (this.discount2.compareTo(value) != 0 && !isLocked(DISCOUNT2)) {
            this.discount2 = value;
            pendingValues.put("discount2", discount2.toPlainString());

            save(false);
        }
    }

    public void setDiscountEarlyPayment(BigDecimal value) {
        if (this.discountEarlyPayment.compareTo(value) != 0 && !isLocked(DISCOUNT_EARLY)) {
            this.discountEarlyPayment = value;
            pendingValues.put("discount_early_payment", discountEarlyPayment.toPlainString());
            save(false);
        }
    }

    /**
     * Reloads the cost and free amount of the new shipping, then recomputes the grand total, which
     * saves.
     */
    public void setShippingId(long value) {
        if (this.shippingId != value && !isLocked(SHIPPING_ID)) {
            loadShipping(value);
            updateGrandTotal();
        }
    }

    /**
     * Rounds each coordinate to five decimals; for example, a latitude of 40.4167754 becomes
     * 40.41678. Every placeholder is replaced, but usestats is not queued, so the change is
     * written only when a later addUseStats queues it.
     */
    public void setLocation(@NonNull Location location) {
        String lat = String.valueOf(Math.round(location.getLatitude() * 100000) / 100000f);
        String lon = String.valueOf(Math.round(location.getLongitude() * 100000) / 100000f);
        String coordinates = lat.concat(",").concat(lon);
        useStats = useStats.replace("[LOCATION]", coordinates);
    }

    /**
     * Runs even on a locked header and saves with paramSync true, so notes are written past locks
     * and open transactions.
     */
    public void setNotes(String value) {
        if (this.notes.compareTo(value) == 0) {
            return;
        }
        this.notes = value;
        pendingValues.put("notes", notes);

        save(true);
    }

    /**
     * Changing the payment mode also returns the bank to the customer's default.
     */
    public void setPaymentmodeId(long value) {
        if (this.paymentmodeId != value && !isLocked(PAYMENTMODE_ID)) {
            loadPaymentmode(value);
            loadBank(null);
            save(false);
        }
    }

    public void setRateId(long value) {
        setRateId(value, false);
    }

    /**
     * recalculate is stored before loadRate runs, and a rejected rate in loadRate forces it to
     * true.
     */
    public void setRateId(long value, boolean recalculate) {
        if (this.rateId != value && !isLocked(RATE_ID)) {
            this.recalculateRates = recalculate;
            loadRate(value);
            save(false);
        }
    }

    public void setBoxId(long value) {
        setBoxId(value, false);
    }

    public void setBoxId(long value, boolean recalculate) {
        if (this.boxId != value && !isLocked(BOX_ID)) {
            this.recalculateBoxes = recalculate;

            // For example, if the current rate fixes box A and the user picks box B, the first
            // rate whose box is B is chosen instead, and it brings box B with it. When no rate has
            // B, the box stays A and a locked_by_rate warning is shown.
            if (fixedBoxId > 0) {
                // Si hay una caja fija por rate, la tarifa tendrá que ser recalculada
                RateEntry rate = null;
                for (RecyclerListBaseObservable curItem : order.getRates().getList()) {
                    rate = (RateEntry) curItem;
                    if (rate.getBoxId() == value) {
                        setRateId(rate.getId(), this.recalculateBoxes);
                        return;
                    }
                }

                // Ofrecer datos de la caja fija
                value = fixedBoxId;
                this.warnings.put(BOX_ID, R.string.locked_by_rate);
                this.warningOrder.add((Integer) BOX_ID);
                this.listener.onHeaderMessage(6, this, getWarning());
            }

            // After falling back to the fixed box, this is usually false, so nothing is reloaded
            // or saved.
            if (this.boxId != value) {
                loadBox(value);
                save(false);
            }
        }
    }

    /**
     * Discounts are reloaded because a deposit series reads the "_dep" relation columns, which
     * replaces any discounts set by hand.
     */
    public void setSerieId(long value) {
        if (this.serieId != value && !isLocked(SERIE_ID)) {
            loadSerie(value);
            loadDiscounts();
            save(false);
        }
    }

    /**
     * Forces the current selections to stay, while the contact and bank return to the new
     * customer's defaults.
     */
    public void setCustomerId(long value) {
        if (this.customerId != value && !isLocked(CUSTOMER_ID)) {
            loadCustomer(value, true);
            save(false);
        }
    }

    public void setCustomerContactId(long value) {
        if (this.customerContactId != value && !isLocked(CONTACT_ID)) {
            loadContact(value);
            save(false);
        }
    }

    /**
     * Reloads the header's name and recounts its line and total tiers. The new tiers apply the
     * next time setSubtotal runs checkDiscounts.
     */
    public void setDiscountId(long value) {
        if (this.discountId != value && !isLocked(DISCOUNT_ID)) {
            this.discountId = value;
            this.discountName = ((Database) AppUtils.database).getSingleStringValue(
                    "discounts_header", "name",
                    "id", this.discountId,
                    ""
            );
            pendingValues.put("discounts_header_id", this.discountId);
            pendingValues.put("discounts_header_name", this.discountName);

            if(this.discountId > 0){
                this.hasLineDiscounts = ((Database) AppUtils.database).getSingleIntValue(
                        "discounts_line", "COUNT(*)",
                        "discounts_header_id", this.discountId,
                        0
                ) > 0;
                this.hasTotalDiscounts = ((Database) AppUtils.database).getSingleIntValue(
                        "discounts_total", "COUNT(*)",
                        "discounts_header_id", this.discountId,
                        0
                ) > 0;
            }else{
                this.hasLineDiscounts = false;
                this.hasTotalDiscounts = false;
            }
            save(false);
        }
    }

    public void setDeleting(){
        this.deleting = true;
    }

    /**
     * The series, rate and box are never locked by this check, so they stay editable to resolve
     * their own errors. Other fields are locked by the locked flag or by any error that is not
     * their own sole error. For example, with only a CUSTOMER_ID error, the customer stays
     * editable while DISCOUNT1 is locked.
     */
    public boolean isLocked(int fieldId) {
        return (!(fieldId == SERIE_ID || fieldId == RATE_ID || fieldId == BOX_ID) && (this.locked || !(this.errors.size() == 0 || (this.errors.size() == 1 && this.errors.containsKey((Integer) fieldId)))));
    }

    /**
     * Any error at all, or the locked flag, blocks the setters that use this overload and every
     * unforced save.
     */
    public boolean isLocked() {
        return this.locked || this.errors.size() > 0;
    }

    public boolean isEmptyLinesAllowed() {
        return this.emptyLinesAllowed;
    }

    public boolean isNegativeLinesAllowed() {
        return this.negativeLinesAllowed;
    }

    /**
     * Reports LOCKFIELDS configuration or a whole-order lock. The setters in this class check
     * isLocked instead, so callers must consult this themselves.
     */
    public boolean isFieldLocked(int fieldId) {
        return (this.locked || lockedFields.get(fieldId, false));
    }
}
