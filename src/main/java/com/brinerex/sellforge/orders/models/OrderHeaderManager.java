/*
 * Wraps an OrderHeader as a bindable model and fills its dependent values from the local database:
 * serie, dealer settings, customer, contact, bank, payment mode, shipping, rate, box and
 * discounts. The constructors run fillHeaderValues either in loading mode or in default mode. In
 * loading mode, mIsLoading stops most fill methods from touching stored header values, and only
 * derived settings such as decimals, fixed discounts, the fixed box and discount flags are
 * computed. In default mode, for a new dealer and customer pair, resolved values are written into
 * the header. Public setters compare against the current header value, re-run the dependent fill
 * steps, then notify data binding with the matching BR id. Lookups treat -1 as "use the default
 * row" and 0 as "none", and unresolved required values are flagged in mErrorFields.
 */
package com.brinerex.sellforge.orders.models;

import android.database.Cursor;
import android.util.SparseArray;
import android.util.SparseBooleanArray;

import androidx.databinding.Bindable;

import com.brinerex.sellforge.AppGlobal;
import com.brinerex.sellforge.BR;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.database.NamedCursor;
import com.brinerex.sellforge.base.models.RecyclerListBaseObservable;
import com.brinerex.sellforge.utils.AppUtils;
import com.brinerex.sellforge.utils.DecimalPlacesCache;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * The setters call notifyPropertyChanged inherited from RecyclerListBaseObservable, so bound views
 * refresh after each accepted change.
 */
public class OrderHeaderManager extends RecyclerListBaseObservable {
    /**
     * Header being edited; the getters read from it and the fill methods and setters write into
     * it.
     */
    private OrderHeader mHeader;

    /**
     * True when a customers_dealers row links the current dealer and customer; set by
     * initCustomerDealerValues in both modes.
     */
    private boolean mHasRelation;
    /**
     * True when customers_discounts holds at least one row for this dealer and customer;
     * recomputed by initDiscounts.
     */
    private boolean mHasCustomerDiscounts;

    /**
     * Read from the customer row even while loading; empty when the customer is not found.
     */
    private String mCustomerCode;

    /**
     * Field identifiers; the ones referenced in this class are the keys of mMandatoryFields,
     * mLockableFields and mErrorFields.
     */
    public static final int SERIE_ID                        = 1;
    public static final int DEALER_ID                       = 2;
    public static final int CUSTOMER_ID                     = 3;
    public static final int CODE                            = 4;
    public static final int CUSTOMER_ORDER_CODE             = 5;
    public static final int CUSTOMER_ORDER_DATE             = 6;
    public static final int DATE_ORDER                      = 7;
    public static final int DATE_SENT_CUSTOMER              = 8;
    public static final int DATE_SENT_DEALER                = 9;
    public static final int SERIE_NAME                      = 10;
    public static final int IS_DEPOSIT                      = 11;
    public static final int CUSTOMER_NAME                   = 12;
    public static final int CUSTOMER_CONTACT_ID             = 13;
    public static final int CUSTOMER_CONTACT_NAME           = 14;
    public static final int DEALER_NAME                     = 15;
    public static final int PAYMENTMODE_ID                  = 16;
    public static final int PAYMENTMODE_NAME                = 17;
    public static final int RATE_ID                         = 18;
    public static final int RATE_NAME                       = 19;
    public static final int BOX_ID                          = 20;
    public static final int BOX_NAME                        = 21;
    public static final int DISCOUNT_ID                     = 22;
    public static final int DISCOUNT_NAME                   = 23;
    public static final int CUSTOMER_BANK_ID                = 24;
    public static final int CUSTOMER_BANK_NAME              = 25;
    public static final int CUSTOMER_BANK_IBAN              = 26;
    public static final int SHIPPING_ID                     = 27;
    public static final int SHIPPING_NAME                   = 28;
    public static final int SHIPPING_TYPE                   = 29;
    public static final int SHIPPING_COST                   = 30;
    public static final int SHIPPING_FREEAMOUNT             = 31;
    public static final int SUBTOTAL                        = 32;
    public static final int DISCOUNT1                       = 33;
    public static final int DISCOUNT2                       = 34;
    public static final int DISCOUNT_EARLY_PAYMENT          = 35;
    public static final int SUBTOTAL_DISCOUNT               = 36;
    public static final int TAXES_TYPE                      = 37;
    public static final int PRICE_MARGIN                    = 38;
    public static final int TOTAL                           = 39;
    public static final int GRANDTOTAL                      = 40;
    public static final int TOTAL_INVOICED                  = 41;
    public static final int WEIGHT                          = 42;
    public static final int BULK                            = 43;
    public static final int NOTES                           = 44;
    public static final int NEW_CUSTOMER_INFO               = 45;
    public static final int STATUS                          = 46;
    public static final int LABEL                           = 47;
    public static final int LABEL_ID                        = 48;
    public static final int USE_STATS                       = 49;
    public static final int MULTIORDER                      = 50;
    public static final int DATE_STATUS                     = 51;
    public static final int DATE_CREATED                    = 52;
    public static final int DATE_LOCALUPDATED               = 53;
    public static final int DATE_EXPORTED                   = 54;

    private SparseArray<String> mMandatoryFields; // key = field, value = name
    private SparseBooleanArray mLockableFields; // key = field, value = true/false
    /**
     * Entries are added here for a missing dealer, customer, rate or box, and no code in this
     * class removes them.
     */
    private SparseBooleanArray mErrorFields = new SparseBooleanArray(); // key = field, is always true

    private int mDiscountsConfig;
    /**
     * Each of these four flags is true when its COUNT(*) query in initDiscounts returns more than
     * zero; the last two stay false while the header has no discount id.
     */
    private boolean mHasDealerDiscounts;
    private boolean mHasDealerTotalDiscounts;
    private boolean mHasLineDiscounts;
    private boolean mHasTotalDiscounts;

    private String mNewCustomerInfoDealer;
    private boolean mIsNewCustomer;

    /**
     * Scales fetched per dealer at the start of fillHeaderValues, before any lookup, since
     * discount reads use mDiscountDecimals and shipping amounts use mTotalDecimals.
     */
    private int mDiscountDecimals;
    private int mMeasureDecimals;
    private int mTotalDecimals;

    /**
     * Negative and empty line options come from global settings; the remaining options come from
     * the dealer row and fall back to false or 0 when the dealer is missing.
     */
    private boolean mAllowNegativeLines;
    private boolean mAllowEmptyLines;
    private boolean mAllowPartialBoxes;
    private boolean mStockDown;
    private int mStockUse;
    private int mSaveUseStats;
    private boolean mUseSizesColours;
    /**
     * Box id carried by the current rate; nonzero means the rate dictates the box, so
     * initCustomerDealerValues and setBoxId leave the box alone.
     */
    private long mFixedBoxId;
    /**
     * Discounts from the customer-dealer relation, kept apart from the header so they are known
     * even while loading; zero at discount scale when no relation row exists.
     */
    private BigDecimal mFixedDiscount1;
    private BigDecimal mFixedDiscount2;
    /**
     * Starts at zero because fillPaymentmodeValues compares against it during the first
     * fillCustomerValues, before initCustomerDealerDiscounts assigns it.
     */
    private BigDecimal mFixedDiscountEarly = BigDecimal.ZERO;

    /**
     * While true, fill methods keep stored header values and only compute derived state; set only
     * around fillHeaderValues in the first two constructors.
     */
    private boolean mIsLoading;
    private boolean mRecalculateBoxes;
    private boolean mRecalculateRates;

    /**
     * Loads an existing header: fill steps run with mIsLoading set, so the header keeps its stored
     * values and only the manager's derived settings are filled.
     */
    public OrderHeaderManager(OrderHeader header) {
        mHeader = header;
        mIsLoading = true;
        fillHeaderValues();
        mIsLoading = false;
    }

    /**
     * Builds the header from its id, then derives settings in loading mode, as the other loading
     * constructor does.
     */
    public OrderHeaderManager(long headerId){
        mHeader = new OrderHeader(headerId);

        mIsLoading = true;
        fillHeaderValues();
        mIsLoading = false;
    }

    /**
     * Starts a new header for the dealer and customer; mIsLoading stays false, so the fill steps
     * write their resolved defaults into the header.
     */
    public OrderHeaderManager(long dealerId, long customerId, String customerCode, long[] shippingData) {
        mHeader = new OrderHeader(dealerId, customerId);

        fillHeaderValues();
    }

    /**
     * The order of steps matters. Decimals come first, because later reads round with them. The
     * serie comes before initCustomerDealerDiscounts, because its deposit flag picks the discount
     * columns. fillCustomerValues sets the discount id before initDiscounts counts that header's
     * line and total discounts. initCustomerDealerDiscounts runs after the payment mode, so the
     * relation's discounts replace any early-payment discount the payment mode wrote.
     */
    private void fillHeaderValues() {
        DecimalPlacesCache decimalPlaces = AppUtils.decimals;
        long dealerId = mHeader.getDealerId();
        long customerId = mHeader.getCustomerId();

        mDiscountDecimals = decimalPlaces.getDealerDecimals(dealerId, 3);
        mMeasureDecimals = decimalPlaces.getDealerDecimals(dealerId, 5);
        mTotalDecimals = decimalPlaces.getDealerDecimals(dealerId, 0);
        mAllowNegativeLines = AppUtils.settings.orderNegativeLines;
        mAllowEmptyLines = AppUtils.settings.orderEmptyLines;

        fillSerieValues(dealerId);
        fillDealerValues(dealerId);
        fillCustomerValues(customerId);
        initMandatoryFields();
        initLockedFields();
        initCustomerDealerDiscounts();
        initDiscounts();
    }

    /**
     * Serie choice priority: the dealer's own serie, then a global default, then a serie whose
     * code equals the current year, then any other. Only the first of these is flagged isdefault;
     * the outer query lists that serie first, then the rest by name.
     */
    private void fillSerieValues(long dealerId){
        // Skipped while loading so a stored serie is kept; setSerieId also calls this as a
        // fallback when a requested serie id does not exist.
        if (mIsLoading) return;

        NamedCursor c = AppUtils.database.queryRow(
                "SELECT " +
                        "s1.id, " +
                        "s1.code, " +
                        "s1.name, " +
                        "s1.deposit, " +
                        "IFNULL(s2.isdefault, 0) AS isdefault " +
                        "FROM series s1 " +
                            "LEFT JOIN (" +
                                "SELECT s.id, 1 AS origin, 1 AS isdefault " +
                                    "FROM dealers d " +
                                    "INNER JOIN series s ON s.id = d.series_id " +
                                    "WHERE d.id = ? " +
                            "UNION " +
                                "SELECT id, 2 AS origin, 1 AS isdefault " +
                                    "FROM series " +
                                    "WHERE isdefault = 1 " +
                            "UNION " +
                                "SELECT id, 3 AS origin, 1 AS isdefault " +
                                    "FROM series " +
                                    "WHERE isdefault != 1 AND code = strftime('%Y', date('now')) " +
                            "UNION " +
                                "SELECT id, 4 AS origin, 1 AS isdefault " +
                                    "FROM series " +
                                    "WHERE isdefault != 1 AND code != strftime('%Y', date('now')) " +
                                    "ORDER BY origin LIMIT 0, 1" +
                            ") s2 ON s2.id = s1.id " +
                            "ORDER BY IFNULL(s2.isdefault, 0) DESC, s1.name",
                new Long[] { dealerId }
        );
        // Only the first row is read. Rows are ordered so the one the isdefault column marks as
        // preferred comes first.
        if (c.getCount() > 0){
            mHeader.setSerieId(c.readLong("id"));
            mHeader.setSerieName(c.readString("name"));
            mHeader.setIsDeposit(c.readBoolean("deposit"));
        } else {
            // No series at all: the header gets id 0, an empty name and is not a deposit.
            mHeader.setSerieId(0);
            mHeader.setSerieName("");
            mHeader.setIsDeposit(false);
        }
        c.close();
    }

    /**
     * Dealer settings are copied into fields in both modes; only the header's dealer id and name
     * are gated by mIsLoading.
     */
    private void fillDealerValues(long dealerId) {
        String[] fields = new String[] {
                "name",
                "allow_partialboxes",
                "stock_down",
                "use_stocks",
                "discounts_config",
                "new_customer_info",
                "save_usestats",
                "use_sizescolours"
        };
        NamedCursor c = AppUtils.database.queryRowById("dealers", fields, dealerId);
        if (c.getCount() > 0) {
            if (!mIsLoading) {
                mHeader.setDealerId(dealerId);
                mHeader.setDealerName(c.readString("name"));
            }
            mAllowPartialBoxes = c.readBoolean("allow_partialboxes");
            mStockDown = c.readBoolean("stock_down");
            mStockUse = c.readInt("use_stocks");
            mDiscountsConfig = c.readInt("discounts_config");
            mNewCustomerInfoDealer = c.readString("new_customer_info");
            mSaveUseStats = c.readInt("save_usestats");
            // The dealer flag is multiplied by the global save_usestats parameter, which defaults
            // to 0. For example, dealer 1 and parameter 1 give 1, but dealer 1 with a missing
            // parameter gives 0.
            mSaveUseStats *= AppUtils.database.selectInteger("parameters", "value", "parameter", "save_usestats", 0);
            mUseSizesColours = c.readBoolean("use_sizescolours");
        } else {
            // A missing dealer is flagged, and every dealer-derived option is reset so stale
            // values from a previous dealer do not carry over.
            mErrorFields.put(DEALER_ID, true);
            if (!mIsLoading) {
                mHeader.setDealerId(0);
                mHeader.setDealerName("");
            }
            mAllowPartialBoxes = false;
            mStockDown = false;
            mStockUse = 0;
            mDiscountsConfig = 0;
            mNewCustomerInfoDealer = "";
            mSaveUseStats = 0;
            mUseSizesColours = false;
        }

        c.close();
    }

    /**
     * Loads the customer row, then cascades to the customer's default contact and bank and to the
     * customer-dealer relation, which in turn resolves payment mode, shipping, rate and box.
     */
    private void fillCustomerValues(long customerId) {
        String[] fields = new String[] {
                "name",
                "taxestype",
                "code",
                "is_new_customer"
        };
        NamedCursor c = AppUtils.database.queryRowById("customers", fields, customerId);
        if (c.getCount() > 0) {
            if (!mIsLoading) {
                mHeader.setCustomerId(customerId);
                mHeader.setCustomerName(c.readString("name"));
                mHeader.setTaxesType(c.readInt("taxestype"));
            }
            mCustomerCode = c.readString("code");
            mIsNewCustomer = c.readBoolean("is_new_customer");
        } else {
            // A missing customer is flagged, and the header falls back to id 0, an empty name and
            // taxes type 1 when not loading.
            mErrorFields.put(CUSTOMER_ID, true);
            if (!mIsLoading) {
                mHeader.setCustomerId(0);
                mHeader.setCustomerName("");
                mHeader.setTaxesType(1);
            }
            mCustomerCode = "";
            mIsNewCustomer = false;
        }
        c.close();

        // Passing -1 selects the customer's isdefault contact and bank; both calls return at once
        // while loading, keeping stored values.
        fillCustomerContactValues(-1);
        fillCustomerBankValues(-1);
        initCustomerDealerValues();
    }

    /**
     * Resolves which header fields must be filled. The first non-empty MANDFIELDS set wins,
     * searched in this order: user plus dealer, user only, dealer only, then neither. Each empty
     * or null cursor is closed before the next query.
     */
    private void initMandatoryFields() {
        String dealerCode = AppUtils.database.selectString("dealers", "code", "id", mHeader.getDealerId(), "");

        NamedCursor c = queryCatalogueParameters(AppUtils.session.user, dealerCode, "MANDFIELDS");

        if ((c == null) || (c.getCount() == 0)) {
            if (c != null) c.close();
            c = queryCatalogueParameters(AppUtils.session.user, "", "MANDFIELDS");

            if ((c == null) || (c.getCount() == 0)) {
                if (c != null) c.close();
                c = queryCatalogueParameters("", dealerCode, "MANDFIELDS");

                if ((c == null) || (c.getCount() == 0)) {
                    if (c != null)
                        c.close();
                    c = queryCatalogueParameters("", "", "MANDFIELDS");
                }
            }
        }

        // Rebuilt on each call. Filter values not matched below are ignored, and rate and box are
        // not among the fields that can be made mandatory here.
        mMandatoryFields = new SparseArray<>();
        if (c != null) {
            // The loop reads before advancing, so it relies on queryRow leaving the cursor on its
            // first row.
            while (!c.isAfterLast()) {
                String field = c.readString("filter");

                switch (field) {
                    case "h.customers_order_code":
                        mMandatoryFields.put(CUSTOMER_ORDER_CODE, AppGlobal.getAppContext().getString(R.string.customer_order_code));
                        break;
                    case "h.customers_order_date":
                        mMandatoryFields.put(CUSTOMER_ORDER_DATE, AppGlobal.getAppContext().getString(R.string.customer_order_date));
                        break;
                    case "h.customers_contacts_id":
                        mMandatoryFields.put(CUSTOMER_CONTACT_ID, AppGlobal.getAppContext().getString(R.string.contact_data));
                        break;
                    case "h.paymentmodes_id":
                        mMandatoryFields.put(PAYMENTMODE_ID, AppGlobal.getAppContext().getString(R.string.paymentmode));
                        break;
                    case "h.discounts_header_id":
                        mMandatoryFields.put(DISCOUNT_ID, AppGlobal.getAppContext().getString(R.string.discount_line));
                        break;
                    case "h.banks_id":
                        mMandatoryFields.put(CUSTOMER_BANK_ID, AppGlobal.getAppContext().getString(R.string.bank));
                        break;
                    case "h.shippings_id":
                        mMandatoryFields.put(SHIPPING_ID, AppGlobal.getAppContext().getString(R.string.shipping));
                        break;
                    case "h.discount1":
                        mMandatoryFields.put(DISCOUNT1, AppGlobal.getAppContext().getString(R.string.discount1));
                        break;
                    case "h.discount2":
                        mMandatoryFields.put(DISCOUNT2, AppGlobal.getAppContext().getString(R.string.discount2));
                        break;
                    case "h.discount_early_payment":
                        mMandatoryFields.put(DISCOUNT_EARLY_PAYMENT, AppGlobal.getAppContext().getString(R.string.discount_early));
                        break;
                    case "h.notes":
                        mMandatoryFields.put(NOTES, AppGlobal.getAppContext().getString(R.string.notes));
                        break;
                }

                c.moveToNext();
            }
            c.close();
        }
    }

    /**
     * Same four-step fallback as initMandatoryFields, using LOCKFIELDS; unlike the mandatory list,
     * rate and box can also be locked.
     */
    private void initLockedFields() {
        String dealerCode = AppUtils.database.selectString("dealers", "code", "id", mHeader.getDealerId(), "");

        NamedCursor c = queryCatalogueParameters(AppUtils.session.user, dealerCode, "LOCKFIELDS");

        if ((c == null) || (c.getCount() == 0)) {
            if (c != null) c.close();
            c = queryCatalogueParameters(AppUtils.session.user, "", "LOCKFIELDS");

            if ((c == null) || (c.getCount() == 0)) {
                if (c != null) c.close();
                c = queryCatalogueParameters("", dealerCode, "LOCKFIELDS");

                if ((c == null) || (c.getCount() == 0)) {
                    if (c != null) c.close();
                    c = queryCatalogueParameters("", "", "LOCKFIELDS");
                }
            }
        }

        // Rebuilt on each call; only matched filters become true, and unmatched ones leave no
        // entry.
        mLockableFields = new SparseBooleanArray();
        if (c != null) {
            while (!c.isAfterLast()) {
                String field = c.readString("filter");

                switch (field) {
                    case "h.customers_order_code":
                        mLockableFields.put(CUSTOMER_ORDER_CODE, true);
                        break;
                    case "h.customers_order_date":
                        mLockableFields.put(CUSTOMER_ORDER_DATE, true);
                        break;
                    case "h.customers_contacts_id":
                        mLockableFields.put(CUSTOMER_CONTACT_ID, true);
                        break;
                    case "h.paymentmodes_id":
                        mLockableFields.put(PAYMENTMODE_ID, true);
                        break;
                    case "h.discounts_header_id":
                        mLockableFields.put(DISCOUNT_ID, true);
                        break;
                    case "h.banks_id":
                        mLockableFields.put(CUSTOMER_BANK_ID, true);
                        break;
                    case "h.shippings_id":
                        mLockableFields.put(SHIPPING_ID, true);
                        break;
                    case "h.rates_id":
                        mLockableFields.put(RATE_ID, true);
                        break;
                    case "h.boxes_id":
                        mLockableFields.put(BOX_ID, true);
                        break;
                    case "h.discount1":
                        mLockableFields.put(DISCOUNT1, true);
                        break;
                    case "h.discount2":
                        mLockableFields.put(DISCOUNT2, true);
                        break;
                    case "h.discount_early_payment":
                        mLockableFields.put(DISCOUNT_EARLY_PAYMENT, true);
                        break;
                    case "h.notes":
                        mLockableFields.put(NOTES, true);
                        break;
                }

                c.moveToNext();
            }
            c.close();
        }
    }

    /**
     * Empty strings in the fallbacks select rows stored with no user or no dealer code; only
     * filters whose first two characters are h. are returned.
     */
    private NamedCursor queryCatalogueParameters(String userCode, String dealerCode, String name) {
        return AppUtils.database.queryRow(
                "catalogue_parameters",
                new String[]{"filter"},
                "user_code = ? AND dealer_code = ? AND name = ? AND SUBSTR(filter, 1, 2) = 'h.'",
                new String[]{
                        String.valueOf(userCode),
                        String.valueOf(dealerCode),
                        name
                }
        );
    }

    /**
     * For a deposit serie the suffix _dep selects discount1_dep, discount2_dep and
     * discount_early_payment_dep, and the same suffixed names are used to read them back. So
     * isDeposit must already be set before this runs.
     */
    private void initCustomerDealerDiscounts() {
        String fieldSuffix = "";

        if (mHeader.isDeposit()) fieldSuffix = "_dep";

        NamedCursor c =  AppUtils.database.queryRow(
                "SELECT cd.rates_id, cd.boxes_id, cd.paymentmodes_id, cd.shippings_id, " +
                        "cd.discounts_header_id, IFNULL(dh.name, '') AS discountName, " +
                        "cd.discount1" + fieldSuffix + ", cd.discount2" + fieldSuffix + ", " +
                        "cd.discount_early_payment" + fieldSuffix +
                        " FROM customers_dealers cd LEFT JOIN discounts_header dh ON dh.id = cd.discounts_header_id" +
                        " WHERE cd.dealers_id = ? AND cd.customers_id = ? ",
                new Long[] {mHeader.getDealerId(), mHeader.getCustomerId()}
        );

        // Header discounts are overwritten only outside loading. The fixed copies are refreshed in
        // both modes, so later payment-mode changes compare against the relation's early discount.
        if (c.getCount() > 0) {
            if (!mIsLoading) {
                mHeader.setDiscount1(c.readDecimal("discount1" + fieldSuffix, mDiscountDecimals));
                mHeader.setDiscount2(c.readDecimal("discount2" + fieldSuffix, mDiscountDecimals));
                mHeader.setDiscountEarlyPayment(c.readDecimal("discount_early_payment" + fieldSuffix, mDiscountDecimals));
            }
            mFixedDiscount1 = c.readDecimal("discount1" + fieldSuffix, mDiscountDecimals);
            mFixedDiscount2 = c.readDecimal("discount2" + fieldSuffix, mDiscountDecimals);
            mFixedDiscountEarly = c.readDecimal("discount_early_payment" + fieldSuffix, mDiscountDecimals);
        } else {
            if (!mIsLoading) {
                mHeader.setDiscount1(c.readDecimal("discount1" + fieldSuffix, mDiscountDecimals));
                mHeader.setDiscount2(c.readDecimal("discount2" + fieldSuffix, mDiscountDecimals));
                mHeader.setDiscountEarlyPayment(c.readDecimal("discount_early_payment" + fieldSuffix, mDiscountDecimals));
            }
            // With no relation row the fixed discounts become zero at discount scale; for example,
            // with 2 decimals each is 0.00.
            mFixedDiscount1 = BigDecimal.ZERO.setScale(mDiscountDecimals, RoundingMode.HALF_UP);
            mFixedDiscount2 = BigDecimal.ZERO.setScale(mDiscountDecimals, RoundingMode.HALF_UP);
            mFixedDiscountEarly = BigDecimal.ZERO.setScale(mDiscountDecimals, RoundingMode.HALF_UP);
        }
        c.close();
    }

    /**
     * Each flag comes from a COUNT(*) lookup whose default is 0, so a missing table row yields
     * false.
     */
    private void initDiscounts() {
        mHasDealerDiscounts = AppUtils.database.selectInteger(
                "dealers_discounts_line", "COUNT(*)", "dealers_id", mHeader.getDealerId(), 0
        ) > 0;
        mHasDealerTotalDiscounts = AppUtils.database.selectInteger(
                "dealers_discounts_total", "COUNT(*)", "dealers_id", mHeader.getDealerId(), 0
        ) > 0;
        mHasCustomerDiscounts = AppUtils.database.selectInteger(
                "customers_discounts",
                "COUNT(*)",
                new String[]{"dealers_id", "customers_id"},
                new long[]{
                        mHeader.getDealerId(),
                        mHeader.getCustomerId()
                },
                0
        ) > 0;
        // Line and total discounts belong to a discount header, so they are only counted when the
        // header has a positive discount id.
        if (mHeader.getDiscountId() > 0) {
            mHasLineDiscounts = AppUtils.database.selectInteger(
                    "discounts_line", "COUNT(*)", "discounts_header_id", mHeader.getDiscountId(), 0
            ) > 0;
            mHasTotalDiscounts = AppUtils.database.selectInteger(
                    "discounts_total", "COUNT(*)", "discounts_header_id", mHeader.getDiscountId(), 0
            ) > 0;
        } else {
            mHasLineDiscounts = false;
            mHasTotalDiscounts = false;
        }
    }

    /**
     * -1 picks the customer's isdefault contact; any other value looks the contact up by id. A
     * missing row leaves contact id 0 and an empty name.
     */
    private void fillCustomerContactValues(long customerContactId) {
        if (mIsLoading) return;

        String[] fields = new String[]{
                "id",
                "name"
        };
        NamedCursor c;
        if (customerContactId == -1)
            c = AppUtils.database.queryRow(
                    "customers_contacts",
                    fields,
                    "customers_id = ? AND isdefault = 1",
                    new String[]{
                            String.valueOf(mHeader.getCustomerId())
                    }
            );
        else c = AppUtils.database.queryRowById("customers_contacts", fields, customerContactId);

        if (c.getCount() > 0) {
            mHeader.setCustomerContactId(c.readLong("id"));
            mHeader.setCustomerContactName(c.readString("name"));
        } else {
            mHeader.setCustomerContactId(0);
            mHeader.setCustomerContactName("");
        }
        c.close();
    }

    /**
     * Same selection rule as contacts: -1 means the customer's isdefault bank, and otherwise the
     * bank is looked up by id. A missing row clears id, name and IBAN.
     */
    private void fillCustomerBankValues(long customerBankId) {
        if (mIsLoading) return;

        String[] fields = new String[]{
                "id",
                "name",
                "iban"
        };
        NamedCursor c;
        if (customerBankId == -1)
            c = AppUtils.database.queryRow(
                    "customers_banks",
                    fields,
                    "customers_id = ? AND isdefault = 1",
                    new String[]{
                            String.valueOf(mHeader.getCustomerId())
                    }
            );
        else c = AppUtils.database.queryRowById("customers_banks", fields, customerBankId);

        if (c.getCount() > 0) {
            mHeader.setCustomerBankId(c.readLong("id"));
            mHeader.setCustomerBankName(c.readString("name"));
            mHeader.setCustomerBankIban(c.readString("iban"));
        } else {
            mHeader.setCustomerBankId(0);
            mHeader.setCustomerBankName("");
            mHeader.setCustomerBankIban("");
        }
        c.close();
    }

    /**
     * Reads the customer-dealer relation for rate, box, payment mode and shipping. When not
     * loading it also sets the header's discount header id and name.
     */
    private void initCustomerDealerValues() {
        NamedCursor c =  AppUtils.database.queryRow(
                "SELECT cd.rates_id, cd.boxes_id, cd.paymentmodes_id, cd.shippings_id, " +
                "cd.discounts_header_id, IFNULL(dh.name, '') AS discountName FROM customers_dealers cd " +
                        "LEFT JOIN discounts_header dh ON dh.id = cd.discounts_header_id WHERE cd.dealers_id = ? AND cd.customers_id = ? ",
                new Long[] {mHeader.getDealerId(), mHeader.getCustomerId()}
        );

        long rateId;
        long boxId;
        long paymentmodeId;
        long shippingId;
        if (c.getCount() > 0) {
            if (!mIsLoading) {
                mHeader.setDiscountId(c.readLong("discounts_header_id"));
                mHeader.setDiscountName(c.readString("discountName"));
            }
            // Relation ids are copied; a relation with 0 in a column still falls back to the
            // dealer default below.
            mHasRelation = true;
            rateId = c.readLong("rates_id");
            boxId = c.readLong("boxes_id");
            paymentmodeId = c.readLong("paymentmodes_id");
            shippingId = c.readLong("shippings_id");
        } else {
            if (!mIsLoading) {
                mHeader.setDiscountId(c.readLong("discounts_header_id"));
                mHeader.setDiscountName(AppUtils.database.selectString("discounts_header", "name", "id", mHeader.getDiscountId(), ""));
            }
            mHasRelation = false;
            rateId = 0;
            boxId = 0;
            paymentmodeId = 0;
            shippingId = 0;
        }
        c.close();

        // Obtén el precio, caja, formapago y transporte por defecto si no tenemos
        if (rateId == 0) rateId = -1;
        if (boxId == 0) boxId = -1;
        if (paymentmodeId == 0)	paymentmodeId = -1;
        if (shippingId == 0) shippingId = -1;

        // Payment mode goes first, so its early-payment rule runs against mFixedDiscountEarly. The
        // rate comes before the box, because fillRateValues may fix the box itself.
        fillPaymentmodeValues(paymentmodeId);
        fillShippingValues(shippingId);
        fillRateValues(rateId);

        // The box is resolved from the relation only when the rate carries none. For example, if
        // the rate has boxes_id 7, box 7 is already filled and the relation's box is ignored.
        if (mFixedBoxId == 0) {
            fillBoxValues(boxId);
        }
    }

    /**
     * Runs in both modes, because mFixedDiscountEarly is updated even while loading; only the
     * header writes are gated. -1 picks the dealer's isdefault payment mode.
     */
    private void fillPaymentmodeValues(long paymentmodeId) {
        String[] fields = new String[]{
                "id",
                "name",
                "discount_early_payment"
        };
        NamedCursor c;
        if (paymentmodeId == -1)
            c = AppUtils.database.queryRow(
                    "paymentmodes",
                    fields,
                    "dealers_id = ? AND isdefault = 1",
                    new String[]{
                            String.valueOf(mHeader.getDealerId())
                    }
            );
        else c = AppUtils.database.queryRowById("paymentmodes", fields, paymentmodeId);

        if (c.getCount() > 0) {
            if (!mIsLoading) {
                mHeader.setPaymentmodeId(c.readLong("id"));
                mHeader.setPaymentmodeName(c.readString("name"));
                // The payment mode's early discount is applied when the fixed early discount is
                // zero or the payment mode's own is nonzero. For example, fixed 2.00 and mode 0.00
                // keeps 2.00, while fixed 2.00 and mode 3.00 gives 3.00.
                if ((BigDecimal.ZERO.compareTo(mFixedDiscountEarly) == 0 || !(BigDecimal.ZERO.compareTo(c.readDecimal("discount_early_payment", mDiscountDecimals)) == 0)))
                    mHeader.setDiscountEarlyPayment(c.readDecimal("discount_early_payment", mDiscountDecimals));
            }

            // The same rule updates the fixed copy, so a later payment-mode change compares
            // against the last value taken.
            if ((BigDecimal.ZERO.compareTo(mFixedDiscountEarly) == 0 || !(BigDecimal.ZERO.compareTo(c.readDecimal("discount_early_payment", mDiscountDecimals)) == 0)))
                mFixedDiscountEarly = c.readDecimal("discount_early_payment", mDiscountDecimals);
        } else {
            if (!mIsLoading) {
                mHeader.setPaymentmodeId(0);
                mHeader.setPaymentmodeName("");
                if ((BigDecimal.ZERO.compareTo(mFixedDiscountEarly) == 0 || !(BigDecimal.ZERO.compareTo(c.readDecimal("discount_early_payment", mDiscountDecimals)) == 0)))
                    mHeader.setDiscountEarlyPayment(c.readDecimal("discount_early_payment", mDiscountDecimals));
            }
        }
        c.close();
    }

    /**
     * Skipped while loading. -1 picks the dealer's isdefault shipping; cost and free amount use
     * the total scale.
     */
    private void fillShippingValues(long shippingId) {
        if (mIsLoading) return;

        String[] fields = new String[]{
                "id",
                "name",
                "type",
                "cost",
                "freeamount"
        };
        NamedCursor c;
        if (shippingId == -1)
            c = AppUtils.database.queryRow(
                    "shippings",
                    fields,
                    "dealers_id = ? AND isdefault = 1",
                    new String[]{
                            String.valueOf(mHeader.getDealerId())
                    }
            );
        else c = AppUtils.database.queryRowById("shippings", fields, shippingId);

        if (c.getCount() > 0) {
            mHeader.setShippingId(c.readLong("id"));
            mHeader.setShippingName(c.readString("name"));
            mHeader.setShippingType(c.readInt("type"));
            mHeader.setShippingCost(c.readDecimal("cost", mTotalDecimals));
            mHeader.setShippingFreeAmount(c.readDecimal("freeamount", mTotalDecimals));
        } else {
            mHeader.setShippingId(0);
            mHeader.setShippingName("");
            mHeader.setShippingType(0);
            // When no shipping is found, cost and free amount become zero at total scale, for
            // example 0.00 with 2 decimals.
            mHeader.setShippingCost(BigDecimal.ZERO.setScale(mTotalDecimals, BigDecimal.ROUND_HALF_UP));
            mHeader.setShippingFreeAmount(BigDecimal.ZERO.setScale(mTotalDecimals, BigDecimal.ROUND_HALF_UP));
        }
        c.close();
    }

    /**
     * Resolves the rate, then records its box in mFixedBoxId and, when nonzero, fills the box from
     * it.
     */
    private void fillRateValues(long rateId) {
        String[] fields = new String[]{
                "id",
                "name",
                "boxes_id"
        };
        NamedCursor c;
        long id = 0;
        String name = "";
        long boxId = 0;
        // Default lookup looks first among the rates assigned to this customer for this dealer.
        if (rateId == -1) {
            c = AppUtils.database.queryRow("SELECT r.id, r.name, r.boxes_id, r.isdefault " +
                    "FROM rates r " +
                    "INNER JOIN customers_rates cr ON cr.rates_id = r.id " +
                    "WHERE r.dealers_id = ? AND cr.customers_id = ?", new Long[]{mHeader.getDealerId(), mHeader.getCustomerId()});

            // Takes the first assigned rate flagged isdefault. If the customer has assigned rates
            // but none is flagged, id stays 0 and the rate is flagged as an error.
            if (c.getCount() != 0) {
                while (!c.isAfterLast()) {
                    if (c.readBoolean("isdefault")) {
                        id = c.readLong("id");
                        name = c.readString("name");
                        boxId = c.readLong("boxes_id");
                        break;
                    }
                    c.moveToNext();
                }
            } else {
                // Only when the customer has no assigned rates at all does it fall back to the
                // dealer's isdefault rate.
                c.close();

                c = AppUtils.database.queryRow(
                        "rates",
                        fields,
                        "dealers_id = ? AND isdefault = 1",
                        new String[]{
                                String.valueOf(mHeader.getDealerId())
                        });
                if (c.getCount() > 0) {
                    id = c.readLong("id");
                    name = c.readString("name");
                    boxId = c.readLong("boxes_id");
                }
            }
        } else {
            c = AppUtils.database.queryRowById("rates", fields, rateId);

            if (c.getCount() > 0) {
                id = c.readLong("id");
                name = c.readString("name");
                boxId = c.readLong("boxes_id");
            }
        }

        c.close();

        if (id == 0) mErrorFields.put(RATE_ID, true); // Campo obligatorio sin valor
        // The rate id and name are written only outside loading. mFixedBoxId below is set in both
        // modes, so setBoxId respects a rate-fixed box on loaded headers too.
        if (!mIsLoading) {
            mHeader.setRateId(id);
            mHeader.setRateName(name);
        }
        // A rate without a box resets this to 0, which makes the box selectable again through
        // setBoxId.
        mFixedBoxId = boxId;
        if (boxId != 0) fillBoxValues(boxId);
    }

    /**
     * Skipped while loading. -1 first looks among boxes assigned to the customer and takes the
     * first one flagged isdefault. Only with no assigned boxes does it fall back to the dealer's
     * isdefault box.
     */
    private void fillBoxValues(long boxId) {
        if (mIsLoading) return;

        String[] fields = new String[]{
                "id",
                "name"
        };
        NamedCursor c;
        long id = 0;
        String name = "";
        if (boxId == -1) {
            c = AppUtils.database.queryRow("SELECT b.id, b.name, b.isdefault " +
                    "FROM boxes b " +
                    "INNER JOIN customers_boxes cb ON cb.boxes_id = b.id " +
                    "WHERE b.dealers_id = ? AND cb.customers_id = ?", new Long[]{mHeader.getDealerId(), mHeader.getCustomerId()});

            if (c.getCount() != 0) {
                while (!c.isAfterLast()) {
                    if (c.readBoolean("isdefault")) {
                        id = c.readLong("id");
                        name = c.readString("name");
                        break;
                    }
                    c.moveToNext();
                }
            } else {
                c.close();

                c = AppUtils.database.queryRow(
                        "boxes",
                        fields,
                        "dealers_id = ? AND isdefault = 1",
                        new String[]{
                                String.valueOf(mHeader.getDealerId())
                        }
                );

                if (c.getCount() > 0) {
                    id = c.readLong("id");
                    name = c.readString("name");
                }
            }
        } else {
            c = AppUtils.database.queryRowById("boxes", fields, boxId);

            if (c.getCount() > 0) {
                id = c.readLong("id");
                name = c.readString("name");
            }
        }
        c.close();

        // No box found flags BOX_ID and writes id 0 and an empty name into the header.
        if (id == 0) mErrorFields.put(BOX_ID, true); // Campo obligatorio sin valor
        mHeader.setBoxId(id);
        mHeader.setBoxName(name);
    }

    @Bindable
    public long getSerieId() {
        return mHeader.getSerieId();
    }

    @Bindable
    public long getCustomerId() {
        return mHeader.getCustomerId();
    }

    @Bindable
    public String getCustomerOrderCode() {
        return mHeader.getCustomerOrderCode();
    }

    @Bindable
    public int getCustomerOrderDate() {
        return mHeader.getCustomerOrderDate();
    }

    @Bindable
    public int getDateOrder() {
        return mHeader.getDateOrder();
    }

    @Bindable
    public long getCustomerContactId() {
        return mHeader.getCustomerContactId();
    }

    @Bindable
    public long getPaymentmodeId() {
        return mHeader.getPaymentmodeId();
    }

    @Bindable
    public long getRateId() {
        return mHeader.getRateId();
    }

    @Bindable
    public long getBoxId() {
        return mHeader.getBoxId();
    }

    @Bindable
    public long getDiscountId() {
        return mHeader.getDiscountId();
    }

    @Bindable
    public long getCustomerBankId() {
        return mHeader.getCustomerBankId();
    }

    @Bindable
    public long getShippingId() {
        return mHeader.getShippingId();
    }

    /**
     * The serie is looked up by id, and an unknown id falls back to the preferred serie. Discounts
     * are then re-read, because a change between deposit and non-deposit series switches to the
     * _dep discount columns.
     */
    public void setSerieId(long serieId) {
        if (mHeader.getSerieId() != serieId) {
            NamedCursor c = AppUtils.database.queryRowById("series", new String[]{"id", "name", "deposit"}, serieId);
            if (c.getCount() > 0) {
                mHeader.setSerieId(c.readLong("id"));
                mHeader.setSerieName(c.readString("name"));
                mHeader.setIsDeposit(c.readBoolean("deposit"));
            } else {
                // Unknown serie id: fillSerieValues picks the dealer or default serie instead, so
                // the header may not end up with the requested id.
                fillSerieValues(mHeader.getDealerId());
            }
            c.close();
            initCustomerDealerDiscounts();
            notifyPropertyChanged(BR.serieId);
        };
    }

    /**
     * Reloading the customer resets contact, bank, payment mode, shipping, rate and box to the
     * customer's defaults. After that, the relation discounts and discount flags are recomputed in
     * that order.
     */
    public void setCustomerId(long customerId) {
        if (mHeader.getCustomerId() != customerId) {
            fillCustomerValues(customerId);
            initCustomerDealerDiscounts();
            initDiscounts();
            notifyPropertyChanged(BR.customerId);
        };
    }

    /**
     * Calls equals on the header's current code, so that code must be non-null.
     */
    public void setCustomerOrderCode(String customerOrderCode) {
        if (!mHeader.getCustomerOrderCode().equals(customerOrderCode)) {
            mHeader.setCustomerOrderCode(customerOrderCode);
            notifyPropertyChanged(BR.customerOrderCode);
        }
    }

    public void setCustomerOrderDate(int year) {
        if (mHeader.getCustomerOrderDate() != year) {
            mHeader.setCustomerOrderDate(year);
            notifyPropertyChanged(BR.customerOrderDate);
        }
    }

    public void setDateOrder(int date) {
        if (mHeader.getDateOrder() != date) {
            mHeader.setDateOrder(date);
            notifyPropertyChanged(BR.dateOrder);
        }
    }

    /**
     * Looks up the contact by id; an unknown id leaves contact 0 and an empty name, and the change
     * is still notified.
     */
    public void setCustomerContactId(long customerContactId) {
        if (mHeader.getCustomerContactId() != customerContactId) {
            fillCustomerContactValues(customerContactId);
            notifyPropertyChanged(BR.customerContactId);
        };
    }

    /**
     * After a payment mode change the bank is reset to the customer's default bank.
     */
    public void setPaymentmodeId(long paymentmodeId) {
        if (mHeader.getPaymentmodeId() != paymentmodeId) {
            fillPaymentmodeValues(paymentmodeId);
            fillCustomerBankValues(-1);
            notifyPropertyChanged(BR.paymentmodeId);
        };
    }

    /**
     * Changing the rate can also change the box, through fillRateValues and mFixedBoxId.
     */
    public void setRateId(long rateId) {
        if (mHeader.getRateId() != rateId) {
            fillRateValues(rateId);
            notifyPropertyChanged(BR.rateId);
        };
    }

    /**
     * Ignored while the rate fixes a box. For example, with mFixedBoxId 7, setBoxId(3) neither
     * changes the box nor notifies.
     */
    public void setBoxId(long boxId) {
        if (mHeader.getBoxId() != boxId) {
            if (mFixedBoxId == 0) {
                fillBoxValues(boxId);
                notifyPropertyChanged(BR.boxId);
            }
        };
    }

    /**
     * The name is read from discounts_header and is empty when the id is unknown. initDiscounts
     * then recounts the line and total discounts for the new header.
     */
    public void setDiscountId(long discountId) {
        if (mHeader.getDiscountId() != discountId) {
            mHeader.setDiscountId(discountId);
            mHeader.setDiscountName(AppUtils.database.selectString("discounts_header", "name", "id", mHeader.getDiscountId(), ""));
            initDiscounts();
            notifyPropertyChanged(BR.discountId);
        }
    }

    /**
     * Looks up the bank by id; an unknown id clears id, name and IBAN.
     */
    public void setCustomerBankId(long customerBankId) {
        if (mHeader.getCustomerBankId() != customerBankId) {
            fillCustomerBankValues(customerBankId);
            notifyPropertyChanged(BR.customerBankId);
        };
    }

    /**
     * Looks up the shipping by id; an unknown id leaves zero cost and free amount at total scale.
     */
    public void setShippingId(long shippingId) {
        if (mHeader.getShippingId() != shippingId) {
            fillShippingValues(shippingId);
            notifyPropertyChanged(BR.shippingId);
        };
    }

    /**
     * BigDecimal.equals also compares scale, so 5.0 against a stored 5.00 counts as a change and
     * is written and notified.
     */
    public void setDiscount1(BigDecimal discount1) {
        if (!mHeader.getDiscount1().equals(discount1)) {
            mHeader.setDiscount1(discount1);
            notifyPropertyChanged(BR.discount1);
        }
    }

    public void setDiscount2(BigDecimal discount2) {
        if (!mHeader.getDiscount2().equals(discount2)) {
            mHeader.setDiscount2(discount2);
            notifyPropertyChanged(BR.discount2);
        }
    }

    /**
     * Updates only the header value; mFixedDiscountEarly, used by the payment-mode rule, is left
     * unchanged.
     */
    public void setDiscountEarlyPayment(BigDecimal discountEarlyPayment) {
        if (!mHeader.getDiscountEarlyPayment().equals(discountEarlyPayment)) {
            mHeader.setDiscountEarlyPayment(discountEarlyPayment);
            notifyPropertyChanged(BR.discountEarlyPayment);
        }
    }
}
