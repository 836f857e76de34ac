/*
 * Builds, loads, edits and deletes one order header row in orders_header. The field lists and
 * discount data come from the parent OrderEntry and the database. A new header is created from a
 * dealer and a customer; an existing one is read from its row. In both cases a chain of load
 * helpers resolves the dealer, the customer, the discounts, the shipping, the payment mode, the
 * rate, the box, the contact, the bank and the series. Each helper and setter stages column values
 * in pendingValues, and save passes them to the listener before inserting or updating the row.
 * Errors and warnings are kept under the same integer field keys used by setFieldValue,
 * getFieldValueString and the locked-field map. The loading flag lets the helpers refresh derived
 * flags without touching values that were read from the row.
 */
package com.brinerex.sellforge.orders.models;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.location.Location;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseBooleanArray;

import androidx.databinding.BaseObservable;

import com.brinerex.sellforge.AppGlobal;
import com.brinerex.sellforge.BR;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.database.NamedCursor;
import com.brinerex.sellforge.base.models.RecyclerListBaseObservable;
import com.brinerex.sellforge.maintenance.models.BoxEntry;
import com.brinerex.sellforge.maintenance.models.CustomerBankEntry;
import com.brinerex.sellforge.maintenance.models.CustomerContactEntry;
import com.brinerex.sellforge.maintenance.models.PaymentmodeEntry;
import com.brinerex.sellforge.maintenance.models.RateEntry;
import com.brinerex.sellforge.maintenance.models.SerieEntry;
import com.brinerex.sellforge.maintenance.models.ShippingEntry;
import com.brinerex.sellforge.utils.AppUtils;
import com.brinerex.sellforge.utils.DecimalPlacesCache;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderHeader2 extends BaseObservable {
	/**
	 * Stays 0 until the first successful save inserts the row; save uses 0 to choose insert over
	 * update.
	 */
	private long orderId = 0;
	private String code = "";
	private long seriesId = 0;
	private long dealerId = 0;
	private long customerId = 0;
	private String customerOrderCode = "";
	/**
	 * Date fields that this class sets itself get the int result of AppUtils.toEpochSeconds;
	 * loaded ones keep whatever the row holds.
	 */
	private int customerOrderDate = 0;
	private int dateOrder = 0;
	private int dateSentCustomer = 0;
	private int dateSentDealer = 0;
	private String seriesName = "";
	private boolean seriesDeposit = false;
	private String customerName = "";
	private long customerContactId = 0;
	private String customerContactName = "";
	private String customerContactCity = "";
	private String dealerName = "";
	private long paymentModeId = 0;
	private String paymentModeName = "";
	private long rateId = 0;
	private String rateName = "";
	private long boxId = 0;
	private String boxName = "";
	private long discountHeaderId = 0;
	private String discountHeaderName = "";
	private long customerBankId = 0;
	private String customerBankName = "";
	private String customerBankIban = "";
	private long shippingId = 0;
	private String shippingName = "";
	private int shippingType = 0;
	/**
	 * The BigDecimal amounts stay null until initDecimals or load assigns them, so getters and
	 * compareTo calls need one of those to have run first.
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
	private int status = 0;
	private int label = 0;
	/**
	 * Entries separated by ";", each "code,timestamp", with ",[LOCATION]" appended for some codes
	 * when usestatsFlag is 2; built by addUsestat and filled in by setLocation.
	 */
	private String usestats = "";
	/**
	 * Set to 1 only when the header is created with a customer id list, or read as 1 from the row;
	 * load then fills multiorderCustomerIds from multiorders_header.
	 */
	private int multiorder = 0;
	private long[] multiorderCustomerIds;
	private int dateStatus = 0;
	private int dateSent = 0;
	private int dateCreated = 0;
	private int dateLocalUpdated = 0;
	/**
	 * On load this is also forced true when status is 2, which makes isReadOnly, isLocked and
	 * isFieldBlocked treat the header as locked.
	 */
	private boolean locked = false;
	
	
	private boolean allowPartialBoxes = false;
	private boolean allowBackorder = false;
	private boolean allowNegativeStock = false;
	private boolean stockDown = false;
	private boolean hasDealerLineDiscounts = false;
	private boolean hasDealerTotalDiscounts = false;
	private boolean hasCustomerDiscounts = false;
	private boolean hasHeaderLineDiscounts = false;
	private boolean hasHeaderTotalDiscounts = false;
	private boolean customerDealerFound = false;
	private boolean newCustomer = false;
	private boolean useSizesColours = false;
	/**
	 * Product of the dealer's save_usestats column and the global save_usestats parameter; 0 turns
	 * addUsestat off and 2 adds the location placeholder.
	 */
	private int usestatsFlag = 0;
	private String customerCode = "";
	/**
	 * Holds the dealer's new_customer_info column, a JSON array of field rules read by
	 * isRequiredFieldsFilled; it is not the order's own newCustomerInfo.
	 */
	private String requiredFieldsJson = "";
	private int useStocks = 0;
	private int discountsConfig = 0;
	/**
	 * Defaults from the last calculateDiscounts run; applyDiscountsFromTable restores these when
	 * no total-discount tier matches.
	 */
	private BigDecimal defaultDiscountEarly;
	/**
	 * True once loadPaymentMode has written the early discount, so a later payment change may
	 * replace it; calculateDiscounts resets it to false.
	 */
	private boolean paymentModeDiscountEarly = false;
	private BigDecimal defaultDiscount1;
	private BigDecimal defaultDiscount2;

	/**
	 * Box tied to the current rate, or 0; when nonzero, setBox redirects box changes through the
	 * rate list instead of choosing a box freely.
	 */
	private long rateBoxId = 0;
	private boolean rateNotAllowed = false;
	private boolean boxNotAllowed = false;
	private boolean rateTaxIncluded = false;
	
	private OrderEntry catalog = null;
	/**
	 * True only inside load; while set, the load helpers compute values but leave the stored
	 * fields and pendingValues alone.
	 */
	private boolean loading = false;
	/**
	 * Nesting counter for save, so a save started from inside the listener callback does not write
	 * the row a second time.
	 */
	private int saveDepth = 0;
	/**
	 * Open batch sections; while above zero, save stages values and reports state 3 instead of
	 * writing.
	 */
	private int batchDepth = 0;
	/**
	 * Column values waiting to be written; cleared after every write attempt and at the end of
	 * load.
	 */
	private ContentValues pendingValues = new ContentValues();
	/**
	 * Errors by key: 0 header, 1 dealer, 2 customer, 3 series, 4 rate, 5 box; errorKeys keeps
	 * insertion order so getLastErrorText can take the newest.
	 */
	private HashMap<Integer, Integer> errors = new HashMap<>();
	private ArrayList<Integer> errorKeys = new ArrayList<>();
	/**
	 * Warnings by key, with format arguments in warningArgs and order in warningKeys; key 0 is
	 * used by save for write failures.
	 */
	private HashMap<Integer, Integer> warnings = new HashMap<>();
	private HashMap<Integer, Object[]> warningArgs = new HashMap<>();
	private ArrayList<Integer> warningKeys = new ArrayList<>();
	private Listener listener = null;
	/**
	 * Field keys locked by LOCKFIELDS parameters; read by isLocked, not by the setters' own
	 * checks.
	 */
	private SparseBooleanArray lockedFields = new SparseBooleanArray();
	/**
	 * Labels for field keys that MANDFIELDS parameters mark as required; getMissingFieldsMessage
	 * walks these.
	 */
	private HashMap<Integer, String> filterLabels = new HashMap<>();
	/**
	 * Scales used for percentages and margin; weightDecimals scales weight and bulk, moneyDecimals
	 * scales amounts.
	 */
	private int decimalPlaces = 0;
	private int weightDecimals = 0;
	private int moneyDecimals = 0;
	/**
	 * Only markDestroyed sets this; nothing in the class reads it except isDestroyed.
	 */
	private boolean destroyed = false;
	
	/**
	 * Implemented by the parent OrderEntry. onStateChanged receives 0 before an insert, 1 before
	 * an update, 2 after delete, 3 while batching, 5 after a good write and 8 when read-only.
	 * onMessage receives 6 with warning text and 7 with error text.
	 */
	public interface Listener {
		void onStateChanged(int state, OrderHeader2 header, ContentValues pendingChanges);
		void onMessage(int messageState, OrderHeader2 header, String messageText);
	}
	
	/**
	 * Loads when pOrderId is nonzero; otherwise creates a header when both dealer and customer ids
	 * are nonzero; otherwise records error 0. Example: (parent, 0, 4, 9, ...) creates, while
	 * (parent, 0, 4, 0, ...) fails with error_creating_order_header.
	 */
	public OrderHeader2(OrderEntry parent, long pOrderId, long dealerId, long customerId, String usestatCode, long[] pMultiOrderCustomerIds) {
		super();
		errors.remove(0);
		errorKeys.remove(Integer.valueOf(0));

		// The parent is both the catalog for every list lookup and the listener, so the load
		// helpers need it before they run.
		if (parent != null) {
			this.catalog = parent;
			this.listener = parent;
			
			if (pOrderId != 0) {
				load(pOrderId, usestatCode);
			}
			else if (dealerId != 0 && customerId != 0) {
				createMulti(dealerId, customerId, pMultiOrderCustomerIds);
			}
			else {
				errors.put(0, R.string.error_creating_order_header);
				errorKeys.add(0);
			}
		}
		else {
			// With a null parent the listener also stays null, so the message below is skipped and
			// the error can only be read through hasErrors or getErrorsMessage.
			errors.put(0, R.string.error_loading_order_header);
			errorKeys.add(0);
		}
		if (errors.containsKey(0) && listener != null) {
			listener.onMessage(7, this, getLastErrorText());
		}
	}
	
	/**
	 * Copies the header, its lines and its footers into the _garbage_ tables, each stamped with
	 * the current epoch seconds by strftime, then deletes the header row. The listener is called
	 * without a null check, so the header must have been built with a parent.
	 */
	public void delete() {
		errors.remove(0);
		errorKeys.remove(Integer.valueOf(0));
		
		AppUtils.database.execute("INSERT INTO _garbage_orders_header (series_id,dealers_id,customers_id,code,customers_order_code,customers_order_date,date_order,date_sent_customer,date_sent_dealer,series_name,series_deposit,customers_name,customers_contacts_id,customers_contacts_name,dealers_name,paymentmodes_id,paymentmodes_name,rates_id,rates_name,boxes_id,boxes_name,discounts_header_id,discounts_header_name,customers_banks_id,customers_banks_name,customers_banks_iban,shippings_id,shippings_name,shippings_type,shippings_cost,shippings_freeamount,subtotal,discount1,discount2,discount_early_payment,subtotal_discount,taxestype,total,grandtotal,weight,bulk,cost,notes,new_customer_info,status,date_status,date_created,date_serverupdated,date_localupdated,date_exported,locked,_date_sent,_date_deleted) SELECT series_id,dealers_id,customers_id,code,customers_order_code,customers_order_date,date_order,date_sent_customer,date_sent_dealer,series_name,series_deposit,customers_name,customers_contacts_id,customers_contacts_name,dealers_name,paymentmodes_id,paymentmodes_name,rates_id,rates_name,boxes_id,boxes_name,discounts_header_id,discounts_header_name,customers_banks_id,customers_banks_name,customers_banks_iban,shippings_id,shippings_name,shippings_type,shippings_cost,shippings_freeamount,subtotal,discount1,discount2,discount_early_payment,subtotal_discount,taxestype,total,grandtotal,weight,bulk,cost,notes,new_customer_info,status,date_status,date_created,date_serverupdated,date_localupdated,date_exported,locked,_date_sent, strftime('%s','now') as _date_deleted FROM orders_header WHERE id = ?", new Object[]{ orderId });
		// Read at once because the two following copies concatenate this id to link their rows to
		// the new garbage header; another insert in between would change it.
		int garbageId = AppUtils.database.lastInsertId();
		AppUtils.database.execute("INSERT INTO _garbage_orders_line (_garbage_orders_header_id,dealers_id,code,line,products_id,sizes_id,colours_id,product_code,name,description,rates_prices_id,price,pricemod,boxes_units_id,units,subtotal,discount1,discount2,total,taxes_id,weight,bulk,cost,date_created,date_serverupdated,date_localupdated,date_exported,locked,_date_sent,_date_deleted) SELECT " + garbageId + " as _garbage_orders_header_id,dealers_id,code,line,products_id,sizes_id,colours_id,product_code,name,description,rates_prices_id,price,pricemod,boxes_units_id,units,subtotal,discount1,discount2,total,taxes_id,weight,bulk,cost,date_created,date_serverupdated,date_localupdated,date_exported,locked,_date_sent, strftime('%s','now') as _date_deleted FROM orders_line WHERE orders_header_id = ?", new Object[]{ orderId });
		AppUtils.database.execute("INSERT INTO _garbage_orders_footer (_garbage_orders_header_id,taxes_id,dealers_id,code,taxes_name,lines_subtotal,lines_total,subtotal,tax1,tax2,total,date_created,date_serverupdated,date_localupdated,date_exported,locked,_date_sent,_date_deleted) SELECT " + garbageId + " as _garbage_orders_header_id,taxes_id,dealers_id,code,taxes_name,lines_subtotal,lines_total,subtotal,tax1,tax2,total,date_created,date_serverupdated,date_localupdated,date_exported,locked,_date_sent, strftime('%s','now') as _date_deleted FROM orders_footer WHERE orders_header_id = ?", new Object[]{ orderId });
		// deleteById returns the number of rows removed; 0 means no header row matched, which is
		// reported as error 0 through message state 7.
		if (AppUtils.database.deleteById("orders_header", orderId) == 0) {
			errors.put(0, R.string.error_deleting);
			errorKeys.add(0);
			listener.onMessage(7, this, getLastErrorText());
		}
		else {
			Log.v("sellforge", "OrderHeaderEntry[" + orderId + "].DELETE");
			listener.onStateChanged(2, this, null);
		}
	}
	
	/**
	 * Stamps one "now" value into the order, status, created and local-update dates. It then
	 * stages the base columns, resolves dealer, customer and series, appends the "cre" usestat and
	 * saves, which inserts the row.
	 */
	private void createMulti(long dealerId, long customerId, long[] pMultiOrderCustomerIds) {
    	orderId = 0;
    	code = "";
    	dateOrder = AppUtils.toEpochSeconds(Calendar.getInstance().getTimeInMillis());
    	dateStatus = dateOrder;
    	dateCreated = dateOrder;
    	dateLocalUpdated = dateOrder;
    	locked = false;
    	
    	if (pMultiOrderCustomerIds != null) {
    		multiorder = 1;
    		// Cloned so later changes to the caller's array do not reach this header.
    		multiorderCustomerIds = pMultiOrderCustomerIds.clone();
    	}

    	pendingValues.clear();
		pendingValues.put("code", code);
		pendingValues.put("date_order", dateOrder);
		pendingValues.put("multiorder", multiorder);
		pendingValues.put("date_status", dateStatus);
    	
    	// Must come first: the load helpers scale their zero defaults with these decimal counts,
    	// and initDecimals resets every amount to zero.
    	initDecimals(dealerId);
    	loadMandatoryFields(dealerId);
		loadLockedFields(dealerId);
		// The dealer must be set before the customer, because loadDiscounts and calculateDiscounts
		// query customers_dealers by the dealerId field that loadDealer assigns.
		loadDealer(dealerId); // will set pending(dealers_id)
		loadCustomer(customerId, false); // will set pending(customers_id)
    	loadSeries(null); // will set pending(series_id)
    	addUsestat("cre", false);
    	// If any load above recorded an error, isReadOnly makes this save return without
    	// inserting, orderId stays 0 and the multiorder rows below are skipped.
    	save(false);
    	
    	if (pMultiOrderCustomerIds != null && orderId != 0) {
	    	// One row per customer id in one transaction; duplicate ids in the array give
	    	// duplicate rows.
	    	AppUtils.database.getWritableDatabase().beginTransaction();
	    	for (long jCustomerId : pMultiOrderCustomerIds) {
	    		AppUtils.database.execute("INSERT INTO multiorders_header (dealers_id, customers_id, orders_header_id) VALUES (?, ?, ?)", new Object[]{ dealerId, jCustomerId, orderId });
	    	}
	    	AppUtils.database.getWritableDatabase().setTransactionSuccessful();
	    	AppUtils.database.getWritableDatabase().endTransaction();
    	}
	}
	
	/**
	 * Reads every stored column into the fields, then runs the same helpers as creation with
	 * loading set. The helpers then refresh only dealer options, discount defaults and flags, and
	 * the rate's box, and the stored ids and names stay as read.
	 */
	private void load(long orderId, String usestatCode) {
    	errors.remove(0);
		errorKeys.remove(Integer.valueOf(0));

		NamedCursor orderCursor = AppUtils.database.queryRowById("orders_header", orderId);
    	// An empty cursor means no row with this id; the cursor is closed here because the early
    	// return below skips the later close.
    	if (orderCursor.moveToFirst() == false) {
    		errors.put(0, R.string.order_not_found);
    		errorKeys.add(0);
    		orderCursor.close();
    	}
    	if (errors.containsKey(0)) {
    		listener.onMessage(7, this, getLastErrorText());
    		return;
    	}
		else {
			loading = true;
			
			// Runs before the reads, because readDecimal scales each amount with these counts and
			// initDecimals would otherwise zero values already read.
			initDecimals(orderCursor.readLong("dealers_id"));
			this.orderId = orderId;
	    	code = orderCursor.readString("code");
	    	seriesId = orderCursor.readLong("series_id");
	    	dealerId = orderCursor.readLong("dealers_id");
	    	customerId = orderCursor.readLong("customers_id");
	    	customerOrderCode = orderCursor.readString("customers_order_code");
	    	customerOrderDate = orderCursor.readInt("customers_order_date");
	    	dateOrder = orderCursor.readInt("date_order");
	    	dateSentCustomer = orderCursor.readInt("date_sent_customer");
	    	dateSentDealer = orderCursor.readInt("date_sent_dealer");
	    	seriesName = orderCursor.readString("series_name");
	    	seriesDeposit = orderCursor.readBoolean("series_deposit");
	    	customerName = orderCursor.readString("customers_name");
	    	customerContactId = orderCursor.readLong("customers_contacts_id");
	    	customerContactName = orderCursor.readString("customers_contacts_name");
	    	dealerName = orderCursor.readString("dealers_name");
	    	paymentModeId = orderCursor.readLong("paymentmodes_id");
	    	paymentModeName = orderCursor.readString("paymentmodes_name");
	    	rateId = orderCursor.readLong("rates_id");
	    	rateName = orderCursor.readString("rates_name");
	    	boxId = orderCursor.readLong("boxes_id");
	    	boxName = orderCursor.readString("boxes_name");
	    	discountHeaderId = orderCursor.readLong("discounts_header_id");
	    	discountHeaderName = orderCursor.readString("discounts_header_name");
	    	customerBankId = orderCursor.readLong("customers_banks_id");
	    	customerBankName = orderCursor.readString("customers_banks_name");
	    	customerBankIban = orderCursor.readString("customers_banks_iban");
	    	shippingId = orderCursor.readLong("shippings_id");
	    	shippingName = orderCursor.readString("shippings_name");
	    	shippingType = orderCursor.readInt("shippings_type");
	    	shippingCost = orderCursor.readDecimal("shippings_cost", moneyDecimals);
	    	shippingFreeAmount = orderCursor.readDecimal("shippings_freeamount", moneyDecimals);
	    	subtotal = orderCursor.readDecimal("subtotal", moneyDecimals);
	    	discount1 = orderCursor.readDecimal("discount1", decimalPlaces);
	    	discount2 = orderCursor.readDecimal("discount2", decimalPlaces);
	    	discountEarlyPayment = orderCursor.readDecimal("discount_early_payment", decimalPlaces);
	    	subtotalDiscount = orderCursor.readDecimal("subtotal_discount", moneyDecimals);
	    	taxesType = orderCursor.readInt("taxestype");
	    	priceMargin = orderCursor.readDecimal("price_margin", decimalPlaces);
	    	total = orderCursor.readDecimal("total", moneyDecimals);
	    	grandTotal = orderCursor.readDecimal("grandtotal", moneyDecimals);
	    	weight = orderCursor.readDecimal("weight", weightDecimals);
	    	bulk = orderCursor.readDecimal("bulk", weightDecimals);
	    	cost = orderCursor.readDecimal("cost", moneyDecimals);
	    	notes = orderCursor.readString("notes");
	    	newCustomerInfo = orderCursor.readString("new_customer_info");
	    	status = orderCursor.readInt("status");
	    	label = orderCursor.readInt("label");
	    	usestats = orderCursor.readString("usestats");
			multiorder = orderCursor.readInt("multiorder");
			dateStatus = orderCursor.readInt("date_status");
	    	dateSent = orderCursor.readInt("_date_sent");
	    	dateCreated = orderCursor.readInt("date_created");
	    	dateLocalUpdated = orderCursor.readInt("date_localupdated");
	    	// Status 2 locks the header even when the locked column is false.
	    	locked = orderCursor.readBoolean("locked") || status == 2;
	    	orderCursor.close();
	    	
			if (multiorder == 1) {
				NamedCursor multiorderCursor = AppUtils.database.queryRow("SELECT customers_id FROM multiorders_header WHERE orders_header_id = ?", new Long[]{ orderId });
				if (multiorderCursor != null) {
					// Sized by the row count and filled in cursor order.
					multiorderCustomerIds = new long[multiorderCursor.getCount()];
					int jOrderIndex = 0;
					while (!multiorderCursor.isAfterLast()) {
						multiorderCustomerIds[jOrderIndex] = multiorderCursor.readLong("customers_id");
						multiorderCursor.moveToNext();
						jOrderIndex += 1;
					}
					multiorderCursor.close();
				}
			}

	    	// The helpers run after every field is set because, with loading true, they re-resolve
	    	// the ids already read, such as loadDiscounts passing the current rate and box ids on.
	    	loadMandatoryFields(dealerId);
			loadLockedFields(dealerId);
	    	loadDealer(dealerId);
			loadCustomer(customerId, false);
	    	loadSeries(seriesId);
			// Appends to usestats in memory; the staged copy is cleared two lines down, so it is
			// written only when a later addUsestat stages the whole string again.
			addUsestat(usestatCode, false);
			
			// Drops anything the helpers staged, so opening an order does not write by itself.
			pendingValues.clear();
			loading = false;
		}
	}
	
	/**
	 * Takes three decimal counts for this dealer from the shared cache and zeroes every amount at
	 * its scale. Example: with moneyDecimals 2, subtotal becomes 0.00 and toPlainString gives
	 * "0.00".
	 */
	private void initDecimals(long dealerId) {
    	DecimalPlacesCache cache = AppUtils.decimals;
		decimalPlaces = cache.getDealerDecimals(dealerId, 3);
		weightDecimals = cache.getDealerDecimals(dealerId, 5);
		moneyDecimals = cache.getDealerDecimals(dealerId, 0);
		
		// BigDecimal.ZERO has scale 0, so setScale is what gives the zeros the dealer's number of
		// decimals.
		shippingCost = BigDecimal.ZERO.setScale(moneyDecimals, BigDecimal.ROUND_HALF_UP);
		shippingFreeAmount = BigDecimal.ZERO.setScale(moneyDecimals, BigDecimal.ROUND_HALF_UP);
		subtotal = BigDecimal.ZERO.setScale(moneyDecimals, BigDecimal.ROUND_HALF_UP);
		discount1 = BigDecimal.ZERO.setScale(decimalPlaces, BigDecimal.ROUND_HALF_UP);
		discount2 = BigDecimal.ZERO.setScale(decimalPlaces, BigDecimal.ROUND_HALF_UP);
		discountEarlyPayment = BigDecimal.ZERO.setScale(decimalPlaces, BigDecimal.ROUND_HALF_UP);
    	subtotalDiscount = BigDecimal.ZERO.setScale(moneyDecimals, BigDecimal.ROUND_HALF_UP);
    	priceMargin = BigDecimal.ZERO.setScale(decimalPlaces, BigDecimal.ROUND_HALF_UP);
    	total =  BigDecimal.ZERO.setScale(moneyDecimals, BigDecimal.ROUND_HALF_UP);
    	grandTotal =  BigDecimal.ZERO.setScale(moneyDecimals, BigDecimal.ROUND_HALF_UP);
    	weight =  BigDecimal.ZERO.setScale(weightDecimals, BigDecimal.ROUND_HALF_UP);
    	bulk =  BigDecimal.ZERO.setScale(weightDecimals, BigDecimal.ROUND_HALF_UP);
    	cost =  BigDecimal.ZERO.setScale(moneyDecimals, BigDecimal.ROUND_HALF_UP);

		defaultDiscountEarly = BigDecimal.ZERO.setScale(decimalPlaces, BigDecimal.ROUND_HALF_UP);
		defaultDiscount1 = BigDecimal.ZERO.setScale(decimalPlaces, BigDecimal.ROUND_HALF_UP);
    	defaultDiscount2 = BigDecimal.ZERO.setScale(decimalPlaces, BigDecimal.ROUND_HALF_UP);
	}
	
	
	/**
	 * Tries four parameter sets from most to least specific: user and dealer, user only, dealer
	 * only, then neither. Only the first set that has rows is used. Example: with no
	 * user-and-dealer rows but two user-only rows, only those two give labels and the sets are not
	 * merged.
	 */
	private void loadMandatoryFields(long dealerId) {
		// sqlEscapeString wraps the code in quotes and escapes embedded quotes, so the result goes
		// straight into the statements without extra quoting.
		String dealerCode = DatabaseUtils.sqlEscapeString(String.valueOf(AppUtils.database.selectString("dealers", "code", "id", dealerId, "")));
		String userCode = DatabaseUtils.sqlEscapeString(String.valueOf(AppUtils.session.user));
		String[] statements = new String[]{
				"SELECT * FROM catalogue_parameters WHERE user_code = " + userCode + " AND dealer_code = " + dealerCode + " AND name = 'MANDFIELDS' AND SUBSTR(filter, 1, 2) = 'h.'",
				"SELECT * FROM catalogue_parameters WHERE user_code = " + userCode + " AND dealer_code = '' AND name = 'MANDFIELDS' AND SUBSTR(filter, 1, 2) = 'h.'",
				"SELECT * FROM catalogue_parameters WHERE user_code = '' AND dealer_code = " + dealerCode + " AND name = 'MANDFIELDS' AND SUBSTR(filter, 1, 2) = 'h.'",
				"SELECT * FROM catalogue_parameters WHERE user_code = '' AND dealer_code = '' AND name = 'MANDFIELDS' AND SUBSTR(filter, 1, 2) = 'h.'"
		};
		Cursor queryResult = null;
		
		for (String jStatement : statements) {
			queryResult = AppUtils.database.rawQuery(jStatement);
			// The first non-empty result is kept open for the loop below; empty results are closed
			// before the next statement.
			if (queryResult != null && queryResult.getCount() != 0) {
				break;
			}
			if (queryResult != null) {
				queryResult.close();
			}
		}
		
		if (queryResult != null) {
			while (!queryResult.isAfterLast()) {
				// Filters not matched by a case are ignored; each key here is the same field key
				// used by setFieldValue and getMissingFieldsMessage.
				String columnName = queryResult.getString(queryResult.getColumnIndex("filter"));
				switch (columnName) {
				case "h.paymentmodes_id": filterLabels.put(6, AppGlobal.getAppContext().getString(R.string.paymentmode)); break;
				case "h.discounts_header_id": filterLabels.put(7, AppGlobal.getAppContext().getString(R.string.discount_line)); break;
				// The filter is matched exactly as "h.customers_contacts_id". A row spelled any
				// other way adds no label for key 8.
				case "h.customers_contacts_id": filterLabels.put(8, AppGlobal.getAppContext().getString(R.string.contact_data)); break;
				case "h.banks_id": filterLabels.put(9, AppGlobal.getAppContext().getString(R.string.bank)); break;
				case "h.shippings_id": filterLabels.put(10, AppGlobal.getAppContext().getString(R.string.shipping)); break;
				case "h.discount1": filterLabels.put(13, AppGlobal.getAppContext().getString(R.string.discount1)); break;
				case "h.discount2": filterLabels.put(14, AppGlobal.getAppContext().getString(R.string.discount2)); break;
				case "h.discount_early_payment": filterLabels.put(15, AppGlobal.getAppContext().getString(R.string.discount_early)); break;
				case "h.notes": filterLabels.put(16, AppGlobal.getAppContext().getString(R.string.notes)); break;
				case "h.customers_order_code": filterLabels.put(18, AppGlobal.getAppContext().getString(R.string.customer_order_code)); break;
				case "h.customers_order_date": filterLabels.put(19, AppGlobal.getAppContext().getString(R.string.customer_order_date)); break;
				}
				queryResult.moveToNext();
			}
			queryResult.close();
		}
	}

	/**
	 * Same four-step fallback as loadMandatoryFields, using LOCKFIELDS rows. Rows with "h." and
	 * "l." filters are both fetched, but only the header names below set a lock; key 30 stands for
	 * date_order.
	 */
	private void loadLockedFields(long dealerId) {
		String dealerCode = DatabaseUtils.sqlEscapeString(String.valueOf(AppUtils.database.selectString("dealers", "code", "id", dealerId, "")));
		String userCode = DatabaseUtils.sqlEscapeString(String.valueOf(AppUtils.session.user));
		String[] statements = new String[]{
				"SELECT * FROM catalogue_parameters WHERE user_code = " + userCode + " AND dealer_code = " + dealerCode + " AND name = 'LOCKFIELDS' AND (SUBSTR(filter, 1, 2) = 'h.' OR SUBSTR(filter, 1, 2) = 'l.')",
				"SELECT * FROM catalogue_parameters WHERE user_code = " + userCode + " AND dealer_code = '' AND name = 'LOCKFIELDS' AND (SUBSTR(filter, 1, 2) = 'h.' OR SUBSTR(filter, 1, 2) = 'l.')",
				"SELECT * FROM catalogue_parameters WHERE user_code = '' AND dealer_code = " + dealerCode + " AND name = 'LOCKFIELDS' AND (SUBSTR(filter, 1, 2) = 'h.' OR SUBSTR(filter, 1, 2) = 'l.')",
				"SELECT * FROM catalogue_parameters WHERE user_code = '' AND dealer_code = '' AND name = 'LOCKFIELDS' AND (SUBSTR(filter, 1, 2) = 'h.' OR SUBSTR(filter, 1, 2) = 'l.')"
		};
		Cursor queryResult = null;
		
		for (String jStatement : statements) {
			queryResult = AppUtils.database.rawQuery(jStatement);
			if (queryResult != null && queryResult.getCount() != 0) {
				break;
			}
			if (queryResult != null) {
				queryResult.close();
			}
		}
		
		if (queryResult != null) {
			while (!queryResult.isAfterLast()) {
				String columnName = queryResult.getString(queryResult.getColumnIndex("filter"));
				switch (columnName) {
				case "h.date_order": lockedFields.put(30, true); break;
				case "h.series_id": lockedFields.put(3, true); break;
				case "h.rates_id": lockedFields.put(4, true); break;
				case "h.boxes_id": lockedFields.put(5, true); break;
				case "h.paymentmodes_id": lockedFields.put(6, true); break;
				case "h.discounts_header_id": lockedFields.put(7, true); break;
				case "h.customers_contacts_id": lockedFields.put(8, true); break;
				case "h.banks_id": lockedFields.put(9, true); break;
				case "h.shippings_id": lockedFields.put(10, true); break;
				case "h.discount1": lockedFields.put(13, true); break;
				case "h.discount2": lockedFields.put(14, true); break;
				case "h.discount_early_payment": lockedFields.put(15, true); break;
				case "h.notes": lockedFields.put(16, true); break;
				case "h.customers_order_code": lockedFields.put(18, true); break;
				case "h.customers_order_date": lockedFields.put(19, true); break;
				}
				queryResult.moveToNext();
			}
			queryResult.close();
		}
	}
	
	/**
	 * Reads the dealer's options into locals and then into the fields, so a missing row leaves
	 * every option at its default. Only the dealer id and name are kept back while loading.
	 */
	private void loadDealer(long dealerId) {
		String dealerNameValue = "";
		boolean allowPartialBoxesValue = false;
		boolean useSizesColoursValue = false;
		boolean stockDownValue = false;
		int useStocksValue = 0;
		int discountsConfigValue = 0;
		String newCustomerInfoValue = "";
		int usestatsFlagValue = 0;
		boolean allowBackorderValue = false;
		boolean allowNegativeStockValue = false;
		
		Long dealerIdValue = null;
		
		Cursor dealerCursor = AppUtils.database.queryRowById("dealers", new String[]{"name", "use_sizescolours", "use_stocks", "stock_down", "allow_partialboxes", "save_usestats", "discounts_config", "new_customer_info"}, dealerId);
		if (dealerCursor != null) {
			if (dealerCursor.moveToFirst() == true) {
				dealerIdValue = dealerId;
				dealerNameValue = dealerCursor.getString(dealerCursor.getColumnIndex("name"));
				allowPartialBoxesValue = dealerCursor.getInt(dealerCursor.getColumnIndex("allow_partialboxes")) == 1;
				stockDownValue = dealerCursor.getInt(dealerCursor.getColumnIndex("stock_down")) == 1;
				useStocksValue = dealerCursor.getInt(dealerCursor.getColumnIndex("use_stocks"));
				discountsConfigValue = dealerCursor.getInt(dealerCursor.getColumnIndex("discounts_config"));
				newCustomerInfoValue = dealerCursor.getString(dealerCursor.getColumnIndex("new_customer_info"));
				// Backorder and negative stock come from the app settings, not the dealer row, but
				// are taken only when the dealer row was found.
				allowBackorderValue = AppUtils.settings.allowBackorder;
				allowNegativeStockValue = AppUtils.settings.allowNegativeStock;

				usestatsFlagValue = dealerCursor.getInt(dealerCursor.getColumnIndex("save_usestats"));
				// Example: dealer save_usestats 2 with a global parameter of 1 gives 2, which adds
				// location placeholders; a parameter of 0 turns usage stats off for every dealer.
				usestatsFlagValue *= AppUtils.database.selectInteger("parameters", "value", "parameter", "save_usestats", 0);
				if (dealerCursor.getInt(dealerCursor.getColumnIndex("use_sizescolours")) > 0) {
					useSizesColoursValue = true;
				}
			}
			dealerCursor.close();
		}
		else {
			errors.put(1, R.string.error_reading_db);
			errorKeys.add(1);
		}
		

		errors.remove(1);
		errorKeys.remove(Integer.valueOf(1));
		// A missing dealer row leaves dealerId at 0 and records error 1, which makes isReadOnly
		// true and blocks the save in createMulti.
		if (dealerIdValue == null){
			dealerIdValue = 0L;
			if (!errors.containsKey(1)) {
				errors.put(1, R.string.dealer_not_found);
				errorKeys.add(1);
			}
		}
		// While loading, the dealer id and name read from the order row win over the dealer table.
		if (!loading) {
			this.dealerId = dealerIdValue;
			dealerName = dealerNameValue;
			pendingValues.put("dealers_id", this.dealerId);
			pendingValues.put("dealers_name", dealerName);
		}
		
		allowPartialBoxes = allowPartialBoxesValue;
		usestatsFlag = usestatsFlagValue;
		useSizesColours = useSizesColoursValue;
		stockDown = stockDownValue;
		useStocks = useStocksValue;
		discountsConfig = discountsConfigValue;
		requiredFieldsJson = newCustomerInfoValue;
		allowBackorder = allowBackorderValue;
		allowNegativeStock = allowNegativeStockValue;

		if (errors.containsKey(1)) {
			listener.onMessage(7, this, getLastErrorText());
		}
	}

	/**
	 * Resolves the customer's name, tax type, code and new-customer flag, then the discounts,
	 * contact and bank. recalculateDiscounts is passed on to loadDiscounts: true keeps the current
	 * payment, rate, box and shipping, and false reads them from customers_dealers.
	 */
	private void loadCustomer(long customerId, boolean recalculateDiscounts) {
		Long customerIdValue = null;
		String customerNameValue = null;
		int taxesTypeValue = 0;
		String customerCodeValue = null;
		boolean newCustomerValue = false;
		
		Cursor customerCursor = AppUtils.database.queryRowById("customers", new String[]{"name", "taxestype", "code", "is_new_customer"}, customerId);
		if (customerCursor != null) {
			if (customerCursor.moveToFirst() == true) {
				customerIdValue = customerId;
				customerNameValue = customerCursor.getString(customerCursor.getColumnIndex("name"));
				taxesTypeValue = customerCursor.getInt(customerCursor.getColumnIndex("taxestype"));
				customerCodeValue = customerCursor.getString(customerCursor.getColumnIndex("code"));
				newCustomerValue = customerCursor.getInt(customerCursor.getColumnIndex("is_new_customer")) == 1;
			}
			customerCursor.close();
		}
		else {
			errors.put(2, R.string.error_reading_db);
			errorKeys.add(2);
		}
		

		errors.remove(2);
		errorKeys.remove(Integer.valueOf(2));
		// A missing customer sets customerId to 0 and records error 2; the discount, contact and
		// bank steps below still run.
		if (customerIdValue == null){
			customerIdValue = 0L;
			if (!errors.containsKey(2)) {
				errors.put(2, R.string.customer_not_found);
				errorKeys.add(2);
			}
		}
		if (!loading) {
			this.customerId = customerIdValue;
			customerName = customerNameValue;
			taxesType = taxesTypeValue;
			pendingValues.put("customers_id", this.customerId);
			pendingValues.put("customers_name", customerName);
			pendingValues.put("taxestype", taxesType);
		}
		
		// Code and new-customer flag are updated even while loading, since they are not stored in
		// the order row.
		customerCode = customerCodeValue;
		newCustomer = newCustomerValue;
		loadDiscounts(recalculateDiscounts); // will set pending(discount1, discount2, discount_early_payment)
		// Null ids make the contact and bank follow the catalog lists' current selection.
		loadContact(null); // will set pending(customers_contacts_id)
		loadBank(null); // will set pending(customers_banks_id)

		if (errors.containsKey(2)) {
			listener.onMessage(7, this, getLastErrorText());
		}
	}
	

	/**
	 * Picks the payment, rate, box and shipping ids to resolve and the discount header, then
	 * reloads discounts and each of those items in turn.
	 */
	private void loadDiscounts(boolean recalculateDiscounts) {
		long discountHeaderIdValue = 0;
		String discountHeaderNameValue = "";
		boolean customerDealerFoundValue = false;
		Long paymentModeIdValue = null;
		Long rateIdValue = null;
		Long boxIdValue = null;
		Long shippingIdValue = null;

		// A recalculation reuses the header's current choices, so changing the customer does not
		// reset them.
		if (recalculateDiscounts) {
			paymentModeIdValue = paymentModeId;
			rateIdValue = rateId;
			boxIdValue = boxId;
			shippingIdValue = shippingId;
			discountHeaderIdValue = discountHeaderId;
			discountHeaderNameValue = discountHeaderName;
		}
		else {
			Cursor discountCursor = AppUtils.database.queryTable("customers_dealers", new String[]{ "paymentmodes_id", "rates_id", "boxes_id", "shippings_id", "discounts_header_id" }, "dealers_id = ? AND customers_id = ?", new String[]{ String.valueOf(dealerId),  String.valueOf(customerId) } );
			if (discountCursor != null) {
				if (discountCursor.moveToFirst() == true) {
					discountHeaderIdValue = discountCursor.getLong(discountCursor.getColumnIndex("discounts_header_id"));
					discountHeaderNameValue = AppUtils.database.selectString("discounts_header", "name", "id", discountHeaderIdValue, "");
					paymentModeIdValue = discountCursor.getLong(discountCursor.getColumnIndex("paymentmodes_id"));
					rateIdValue = discountCursor.getLong(discountCursor.getColumnIndex("rates_id"));
					boxIdValue = discountCursor.getLong(discountCursor.getColumnIndex("boxes_id"));
					shippingIdValue = discountCursor.getLong(discountCursor.getColumnIndex("shippings_id"));
					customerDealerFoundValue = true;
				}
				discountCursor.close();
			}
		}
		
		// Outside loading the chosen discount header is applied and staged. Inside loading the
		// stored ids are passed on so the loaders below re-resolve the same items.
		if (!loading) {
			discountHeaderId = discountHeaderIdValue;
			discountHeaderName = discountHeaderNameValue;
			// A zero id in the customer-dealer row becomes null, so the loader below falls back to
			// the list's selected entry. Example: rates_id 0 gives loadRate(null) and the selected
			// rate.
			if (customerDealerFoundValue) {
				if (paymentModeIdValue == 0) { paymentModeIdValue = null; }
				if (rateIdValue == 0) { rateIdValue = null; }
				if (boxIdValue == 0) { boxIdValue = null; }
				if (shippingIdValue == 0) { shippingIdValue = null; }
			}
			pendingValues.put("discounts_header_id", discountHeaderId);
			pendingValues.put("discounts_header_name", discountHeaderName);
		}
		else {
			paymentModeIdValue = paymentModeId;
			rateIdValue = rateId;
			boxIdValue = boxId;
			shippingIdValue = shippingId;
		}
		
		this.customerDealerFound = customerDealerFoundValue;
		// Runs before loadPaymentMode because it resets the default early discount and the mode
		// flag, which loadPaymentMode checks before writing its own early discount.
		calculateDiscounts();
		loadShipping(shippingIdValue); // will set pending(shippings_id, shippings_cost, shippings_freeamount)
		loadPaymentMode(paymentModeIdValue); // will set pending(paymentmodes_id)
		loadRate(rateIdValue); // pending(rates_id); also loads the rate's own box when it has one
		
		// loadRate already loaded the rate's box; calling loadBox with the same id keeps the
		// rate's box over the customer-dealer box.
		if (rateBoxId != 0) {
			loadBox(rateBoxId); // pending(boxes_id)
		}
		else {
			loadBox(boxIdValue); // pending(boxes_id)
		}
	}
	
	/**
	 * A null id takes the contact list's selected entry, otherwise the entry with that id. When
	 * the lookup yields no entry, id 0 and empty strings are stored; there is no error key for
	 * contacts.
	 */
	private void loadContact(Long newId) {
		long idValue = 0;
		String nameValue = "";
		String cityValue = "";
		CustomerContactEntry foundEntry;
		
		if (newId == null) {
			foundEntry = (CustomerContactEntry)catalog.getContactList().getSelected();
		}
		else {
			foundEntry = (CustomerContactEntry)catalog.getContactList().getItemById(newId);
		}

		if (foundEntry != null) {
			idValue = foundEntry.getId();
			nameValue = foundEntry.getNameOrTypeName();
			cityValue = foundEntry.getCity();
		}

		if (!loading) {
			customerContactId = idValue;
			customerContactName = nameValue;
			customerContactCity = cityValue;
			pendingValues.put("customers_contacts_id", customerContactId);
			pendingValues.put("customers_contacts_name", customerContactName);
		}
	}
	
	/**
	 * Same lookup as loadContact on the bank list, also storing the IBAN; no error key is used for
	 * banks.
	 */
	private void loadBank(Long newId) {
		long idValue = 0;
		String nameValue = "";
		String ibanValue = "";
		CustomerBankEntry foundEntry;
		
		if (newId == null) {
			foundEntry = (CustomerBankEntry) catalog.getBankList().getSelected();
		}
		else {
			foundEntry = (CustomerBankEntry) catalog.getBankList().getItemById(newId);
		}

		if (foundEntry != null) {
			idValue = foundEntry.getId();
			nameValue = foundEntry.getName();
			ibanValue = foundEntry.getIban();
		}

		if (!loading) {
			customerBankId = idValue;
			customerBankName = nameValue;
			customerBankIban = ibanValue;
			pendingValues.put("customers_banks_id", customerBankId);
			pendingValues.put("customers_banks_name", customerBankName);
			pendingValues.put("customers_banks_iban", customerBankIban);
		}
	}
	
	/**
	 * A null id takes the selected series, otherwise the entry with that id. No match records
	 * error 3 and stores id 0, which makes the header read-only until a valid series is chosen.
	 */
	private void loadSeries(Long newId) {
		long seriesIdValue = 0;
		String seriesNameValue = "";
		boolean seriesDepositValue = false;
		SerieEntry foundEntry;
		
		if (newId == null) {
			foundEntry = (SerieEntry) catalog.getSeriesList().getSelected();
		}
		else {
			foundEntry = (SerieEntry) catalog.getSeriesList().getItemById(newId);
		}

		errors.remove(3);
		errorKeys.remove(Integer.valueOf(3));
		if (foundEntry == null) {
			if (!errors.containsKey(3)) {
				errors.put(3, R.string.error_order_serie_not_found);
				errorKeys.add(3);
			}
		}
		else {
			seriesIdValue = foundEntry.getId();
			seriesNameValue = foundEntry.getName();
			seriesDepositValue = foundEntry.getIsDeposit();
		}

		if (!loading) {
			seriesId = seriesIdValue;
			seriesName = seriesNameValue;
			seriesDeposit = seriesDepositValue;
			pendingValues.put("series_id", seriesId);
			pendingValues.put("series_name", seriesName);
			pendingValues.put("series_deposit", seriesDeposit);
		}

		// Sends message state 6 with the newest warning text, which may belong to another key,
		// whenever a key 3 warning exists.
		if (warnings.containsKey(3)) {
			listener.onMessage(6, this, getLastWarningText());
		}
		if (errors.containsKey(3)) {
			listener.onMessage(7, this, getLastErrorText());
		}
	}
	
	/**
	 * Resolves the rate. An explicit id that is not 0, -1 or in the list falls back to the list's
	 * first entry with warning 4. No entry at all gives error 4. The rate's box and tax-included
	 * flag are always refreshed, even while loading.
	 */
	private void loadRate(Long newId) {
		long rateIdValue = 0;
		String rateNameValue = "";
		long rateBoxIdValue = 0;
		boolean rateTaxIncludedValue = false;
		RateEntry foundEntry;

		if (newId == null) {
			foundEntry = (RateEntry) catalog.getRateList().getSelected();
		}
		else {
			foundEntry = (RateEntry) catalog.getRateList().getItemById(newId);
		}
		
		warnings.remove(4);
		warningKeys.remove(Integer.valueOf(4));
		warningArgs.remove(4);
		// The warning arguments use rateName before it is overwritten. Example: the old rate "A"
		// missing from a list starting with "B" gives arguments ("A", "B") and switches to B.
		if (foundEntry == null && newId != null && newId != 0 && newId != -1) {
			warnings.put(4, R.string.default_rate_x_not_allowed);
			warningKeys.add(4);
			rateNotAllowed = true;
			if (catalog.getRateList().getSize() > 0) {
				foundEntry = (RateEntry) catalog.getRateList().getItem(0);
				warningArgs.put(4, new Object[]{ rateName, foundEntry.getName() });
			}
			else {
				warningArgs.put(4, new Object[]{ rateName, AppGlobal.getAppContext().getString(R.string.none) });
			}
		}
		errors.remove(4);
		errorKeys.remove(Integer.valueOf(4));
		// Still null here when the id was null, 0 or -1 with no selection, or when the list was
		// empty.
		if (foundEntry == null) {
			if (!errors.containsKey(4)) {
				errors.put(4, R.string.error_rate_not_found);
				errorKeys.add(4);
			}
		}
		else {
			rateIdValue = foundEntry.getId();
			rateNameValue = foundEntry.getName();
			rateBoxIdValue = foundEntry.getBoxId();
			rateTaxIncludedValue = foundEntry.isTaxIncluded();
		}

		if (!loading) {
			rateId = rateIdValue;
			rateName = rateNameValue;
			pendingValues.put("rates_id", rateId);
			pendingValues.put("rates_name", rateName);
		}

		rateTaxIncluded = rateTaxIncludedValue;
		rateBoxId = rateBoxIdValue;
		// Loads the rate's own box at once; loadDiscounts may call loadBox again with the same id.
		if (rateBoxIdValue != 0) {
			loadBox(rateBoxIdValue);
		}

		if (warnings.containsKey(4)) {
			listener.onMessage(6, this, getLastWarningText());
		}
		if (errors.containsKey(4)) {
			listener.onMessage(7, this, getLastErrorText());
		}
	}
	
	/**
	 * Same resolution as loadRate on the box list, using warning and error key 5 and setting
	 * boxNotAllowed on fallback.
	 */
	private void loadBox(Long newId) {
		long boxIdValue = 0;
		String boxNameValue = "";
		BoxEntry foundEntry;

		if (newId == null) {
			foundEntry = (BoxEntry) catalog.getBoxList().getSelected();
		}
		else {
			foundEntry = (BoxEntry) catalog.getBoxList().getItemById(newId);
		}
		
		warnings.remove(5);
		warningKeys.remove(Integer.valueOf(5));
		warningArgs.remove(5);
		if (foundEntry == null && newId != null && newId != 0 && newId != -1) {
			warnings.put(5, R.string.default_box_x_not_allowed);
			warningKeys.add(5);
			boxNotAllowed = true;
			if (catalog.getBoxList().getSize() > 0) {
				foundEntry = (BoxEntry) catalog.getBoxList().getItem(0);
				warningArgs.put(5, new Object[]{ boxName, foundEntry.getName() });
			}
			else {
				warningArgs.put(5, new Object[]{ boxName, AppGlobal.getAppContext().getString(R.string.none) });
			}
		}
		errors.remove(5);
		errorKeys.remove(Integer.valueOf(5));
		if (foundEntry == null) {
			if (!errors.containsKey(5)) {
				errors.put(5, R.string.error_box_not_found);
				errorKeys.add(5);
			}
		}
		else {
			boxIdValue = foundEntry.getId();
			boxNameValue = foundEntry.getName();
		}

		if (!loading) {
			boxId = boxIdValue;
			boxName = boxNameValue;
			pendingValues.put("boxes_id", boxId);
			pendingValues.put("boxes_name", boxName);
		}

		if (warnings.containsKey(5)) {
			listener.onMessage(6, this, getLastWarningText());
		}
		if (errors.containsKey(5)) {
			listener.onMessage(7, this, getLastErrorText());
		}
	}
	
	/**
	 * Resolves the payment mode. An explicit unknown id falls back to the first catalog entry with
	 * a warning, and there is no error slot for payment. The early-payment discount is taken from
	 * the mode only while the current default early discount is zero or came from a mode, so a
	 * discount that came from the customer-dealer row is not overwritten.
	 */
	private void loadPaymentMode(Long newId) {
		// Stays zero when no mode is found, so a missing mode can set the early discount to zero
		// when the rule below lets it write.
		BigDecimal discountEarlyValue = BigDecimal.ZERO.setScale(decimalPlaces, BigDecimal.ROUND_HALF_UP);
		long paymentModeIdValue = 0;
		String paymentModeNameValue = "";
		PaymentmodeEntry foundEntry;
		
		if (newId == null) {
			foundEntry = (PaymentmodeEntry) catalog.getPaymentModeList().getSelected();
		}
		else {
			foundEntry = (PaymentmodeEntry) catalog.getPaymentModeList().getItemById(newId);
		}
		
		warnings.remove(6);
		warningKeys.remove(Integer.valueOf(6));
		warningArgs.remove(6);
		if (foundEntry == null && newId != null && newId != 0 && newId != -1) {
			warnings.put(6, R.string.default_pay_x_not_allowed);
			warningKeys.add(6);
			if (catalog.getPaymentModeList().getSize() > 0) {
				foundEntry = (PaymentmodeEntry) catalog.getPaymentModeList().getItem(0);
				warningArgs.put(6, new Object[]{ paymentModeName, "" });
			}
			else {
				warningArgs.put(6, new Object[]{ paymentModeName, AppGlobal.getAppContext().getString(R.string.none) });
			}
		}
		if (foundEntry != null) {
			paymentModeIdValue = foundEntry.getId();
			paymentModeNameValue = foundEntry.getName();
			discountEarlyValue = foundEntry.getDiscountEarly();
		}

		if (!loading) {
			paymentModeId = paymentModeIdValue;
			paymentModeName = paymentModeNameValue;
			pendingValues.put("paymentmodes_id", paymentModeId);
			pendingValues.put("paymentmodes_name", paymentModeName);
			// Example: after calculateDiscounts left the default early discount at 0.000, a mode
			// with 2.000 sets the discount to 2.000. If the customer-dealer row gave 3.000
			// instead, the mode's value is skipped.
			if (paymentModeDiscountEarly || BigDecimal.ZERO.compareTo(defaultDiscountEarly) == 0) {
				discountEarlyPayment = discountEarlyValue;
				defaultDiscountEarly = discountEarlyValue;
				paymentModeDiscountEarly = true;
				// The default is updated together with the discount and marked as the mode's, so a
				// later payment change replaces it with the new mode's discount.
				pendingValues.put("discount_early_payment", discountEarlyPayment.toPlainString());
			}
		}

		if (warnings.containsKey(6)) {
			listener.onMessage(6, this, getLastWarningText());
		}
	}
	
	/**
	 * Reads discount1, discount2 and the early discount for this dealer and customer from
	 * customers_dealers, or zeros when there is no row. It refreshes the defaults and sets the
	 * has-discount flags from row counts in the discount tables.
	 */
	private void calculateDiscounts() {
		BigDecimal discount1Value = null;
		BigDecimal discount2Value = BigDecimal.ZERO.setScale(decimalPlaces, BigDecimal.ROUND_HALF_UP);
		BigDecimal discountEarlyValue = BigDecimal.ZERO.setScale(decimalPlaces, BigDecimal.ROUND_HALF_UP);
		
		// deposit series read their own discount columns
		String qualifier = "";
		// Example: a deposit series reads discount1_dep, discount2_dep and
		// discount_early_payment_dep instead of the plain columns.
		if (seriesDeposit) {
			qualifier = "_dep";
		}
		Cursor discountCursor = AppUtils.database.queryTable("customers_dealers", new String[]{ "discount1"+qualifier, "discount2"+qualifier, "discount_early_payment"+qualifier }, "dealers_id = ? AND customers_id = ?", new String[]{ String.valueOf(dealerId),  String.valueOf(customerId) } );
		if (discountCursor != null) {
			if (discountCursor.moveToFirst() == true) {
				discount1Value = AppUtils.toBigDecimal(discountCursor.getDouble(discountCursor.getColumnIndex("discount1"+qualifier)), decimalPlaces);
				discount2Value = AppUtils.toBigDecimal(discountCursor.getDouble(discountCursor.getColumnIndex("discount2"+qualifier)), decimalPlaces);
				discountEarlyValue = AppUtils.toBigDecimal(discountCursor.getDouble(discountCursor.getColumnIndex("discount_early_payment"+qualifier)), decimalPlaces);
			}
			discountCursor.close();
		}
		// discount1Value is null only when no row was read, so all three start again from zero at
		// the current scale.
		if (discount1Value == null) {
			discount1Value = BigDecimal.ZERO.setScale(decimalPlaces, BigDecimal.ROUND_HALF_UP);
			discount2Value = BigDecimal.ZERO.setScale(decimalPlaces, BigDecimal.ROUND_HALF_UP);
			discountEarlyValue = BigDecimal.ZERO.setScale(decimalPlaces, BigDecimal.ROUND_HALF_UP);
		}
		if (!loading) {
			discount1 = discount1Value;
			discount2 = discount2Value;
			discountEarlyPayment = discountEarlyValue;
			pendingValues.put("discount1", discount1.toPlainString());
			pendingValues.put("discount2", discount2.toPlainString());
			pendingValues.put("discount_early_payment", discountEarlyPayment.toPlainString());
		}

		// Defaults are set even while loading, so applyDiscountsFromTable can restore the
		// customer's own values on a loaded order.
		defaultDiscount1 = discount1Value;
		defaultDiscount2 = discount2Value;
		defaultDiscountEarly = discountEarlyValue;
		paymentModeDiscountEarly = false;

		this.hasDealerLineDiscounts = AppUtils.database.selectInteger("dealers_discounts_line", "COUNT(*)", "dealers_id", dealerId, 0) > 0;
		this.hasDealerTotalDiscounts = AppUtils.database.selectInteger("dealers_discounts_total", "COUNT(*)", "dealers_id", dealerId, 0) > 0;
		this.hasCustomerDiscounts = AppUtils.database.selectInteger("customers_discounts", "COUNT(*)", new String[]{ "dealers_id", "customers_id" }, new long[]{ dealerId, customerId }, 0) > 0;
		// The header-level flags depend on discountHeaderId, which loadDiscounts sets before
		// calling this method.
		if (discountHeaderId > 0) {
			this.hasHeaderLineDiscounts = AppUtils.database.selectInteger("discounts_line", "COUNT(*)", "discounts_header_id", discountHeaderId, 0) > 0;
			this.hasHeaderTotalDiscounts = AppUtils.database.selectInteger("discounts_total", "COUNT(*)", "discounts_header_id", discountHeaderId, 0) > 0;
		}
		else {
			this.hasHeaderLineDiscounts = false;
			this.hasHeaderTotalDiscounts = false;
		}
	}
	
	
	
	/**
	 * Resolves shipping the same way as the other lists but with no warning or error: no entry
	 * means id 0 and zero cost and free amount.
	 */
	private void loadShipping(Long newId) {
		BigDecimal costValue = BigDecimal.ZERO.setScale(moneyDecimals, BigDecimal.ROUND_HALF_UP);
		BigDecimal freeAmountValue = BigDecimal.ZERO.setScale(moneyDecimals, BigDecimal.ROUND_HALF_UP);
		long shippingIdValue = 0;
		String shippingNameValue = "";
		int shippingTypeValue = 0;
		ShippingEntry foundEntry;

		if (newId == null) {
			foundEntry = (ShippingEntry) catalog.getShippingList().getSelected();
		}
		else {
			foundEntry = (ShippingEntry) catalog.getShippingList().getItemById(newId);
		}
		if (foundEntry != null) {
			shippingIdValue = foundEntry.getId();
			shippingNameValue = foundEntry.getName();
			shippingTypeValue = foundEntry.getType();
			costValue = foundEntry.getCost();
			freeAmountValue = foundEntry.getFreeAmount();
		}

		if (!loading) {
			shippingId = shippingIdValue;
			shippingName = shippingNameValue;
			shippingType = shippingTypeValue;
			shippingCost = costValue;
			shippingFreeAmount = freeAmountValue;
			pendingValues.put("shippings_id", shippingId);
			pendingValues.put("shippings_name", shippingName);
			pendingValues.put("shippings_type", shippingType);
			pendingValues.put("shippings_cost", shippingCost.toPlainString());
			pendingValues.put("shippings_freeamount", shippingFreeAmount.toPlainString());
		}
	}
	
	/**
	 * isFieldBlocked never blocks keys 3, 4 and 5, so this runs even on a locked header; save
	 * still refuses to write while read-only. Discounts are recomputed because a deposit series
	 * reads other columns.
	 */
	public void setSeriesId(long id) {
		if (seriesId == id || isFieldBlocked(3)) { return; }
		loadSeries(id);
		calculateDiscounts();
		save(false);
	}
	
	/**
	 * Key 2 is blocked when the header is locked or when any error exists other than a single
	 * error on key 2, so a missing customer can still be replaced.
	 */
	public void setCustomerId(long id) {
		if (customerId == id || isFieldBlocked(2)) { return; }
		loadCustomer(id, true);
		save(false);
	}
	
	/**
	 * value must not be null, since compareTo is called on it; setFieldValue passes strings
	 * through emptyIfNull first.
	 */
	public void setCustomerOrderCode(String value) {
		if (customerOrderCode.compareTo(value) == 0 || isFieldBlocked(18)) { return; }
		customerOrderCode = value;
		pendingValues.put("customers_order_code", value);
		save(false);
	}
	
	public void setCustomerOrderDate(int value) {
		if (customerOrderDate == value || isFieldBlocked(19)) { return; }
		customerOrderDate = value;
		pendingValues.put("customers_order_date", value);
		save(false);
	}
	
	/**
	 * These date setters check only isReadOnly; the LOCKFIELDS entry for date_order, key 30, does
	 * not stop them.
	 */
	public void setDateOrder(int value) {
		if (dateOrder == value || isReadOnly()) { return; }
		dateOrder = value;
		pendingValues.put("date_order", value);
		save(false);
	}
	
	public void setDateSentCustomer(int value) {
		if (dateSentCustomer == value || isReadOnly()) { return; }
		dateSentCustomer = value;
		pendingValues.put("date_sent_customer", value);
		save(false);
	}
	
	public void setDateSentDealer(int value) {
		if (dateSentDealer == value || isReadOnly()) { return; }
		dateSentDealer = value;
		pendingValues.put("date_sent_dealer", value);
		save(false);
	}
	
	public void setCustomerContactId(long id) {
		if (customerContactId == id || isFieldBlocked(8)) { return; }
		loadContact(id);
		save(false);
	}
	
	/**
	 * The bank is re-resolved from the bank list's selection after a mode change.
	 */
	public void setPaymentModeId(long id) {
		if (paymentModeId == id || isFieldBlocked(6)) { return; }
		loadPaymentMode(id);
		loadBank(null);
		save(false);
	}
	
	public void setRateId(long id) {
		this.setRate(id, false);
	}
	
	/**
	 * The flag is set before loadRate, which may still set it to true when it falls back to the
	 * first rate.
	 */
	public void setRate(long id, boolean notAllowed) {
		if (rateId == id || isFieldBlocked(4)) { return; }
		this.rateNotAllowed = notAllowed;
		loadRate(id);
		save(false);
	}
	
	public void setBoxId(long id) {
		this.setBox(id, false);
	}
	
	/**
	 * When the current rate has its own box, switching to another box means switching to a rate
	 * bound to it. Example: rate box 12 and a request for 15 picks the first rate with box 15; if
	 * none exists, the box stays 12 with a locked_by_rate warning.
	 */
	public void setBox(long id, boolean notAllowed) {
		if (boxId == id || isFieldBlocked(5)) { return; }
		this.boxNotAllowed = notAllowed;
		// a rate with its own box decides the box: switch to a rate using the requested box, or keep the rate's box
		if (rateBoxId > 0) {
			for (RecyclerListBaseObservable jEntry : catalog.getRateList().getItems()) {
				if (((RateEntry) jEntry).getBoxId() == id) {
					setRate(jEntry.getId(), boxNotAllowed);
					return;
				}
			}
			id = rateBoxId;
			// Added without format arguments, and save is skipped when the box is already the
			// rate's box.
			warnings.put(5, R.string.locked_by_rate);
			warningKeys.add(5);
			listener.onMessage(6, this, getLastWarningText());
		}
		if (boxId == id) { return; }
		loadBox(id);
		save(false);
	}
	
	/**
	 * Sets the discount header directly and refreshes only the header-level flags; the order's
	 * discount percentages are left as they are.
	 */
	public void setDiscountHeaderId(long id) {
		if (discountHeaderId == id || isFieldBlocked(7)) { return; }
		discountHeaderId = id;
		discountHeaderName = AppUtils.database.selectString("discounts_header", "name", "id", discountHeaderId, "");
		pendingValues.put("discounts_header_id", discountHeaderId);
		pendingValues.put("discounts_header_name", discountHeaderName);
		if (discountHeaderId > 0) {
			hasHeaderLineDiscounts = AppUtils.database.selectInteger("discounts_line", "COUNT(*)", "discounts_header_id", discountHeaderId, 0) > 0;
			hasHeaderTotalDiscounts = AppUtils.database.selectInteger("discounts_total", "COUNT(*)", "discounts_header_id", discountHeaderId, 0) > 0;
		}
		else {
			hasHeaderLineDiscounts = false;
			hasHeaderTotalDiscounts = false;
		}
		save(false);
	}
	
	public void setCustomerBankId(long id) {
		if (customerBankId == id || isFieldBlocked(9)) { return; }
		loadBank(id);
		save(false);
	}

	/**
	 * Saves through updateGrandTotal, which recomputes the grand total with the new shipping rule.
	 */
	public void setShippingId(long id) {
		if (shippingId == id || isFieldBlocked(10)) { return; }
		loadShipping(id);
		updateGrandTotal();
	}
	
	/**
	 * Applying total discounts may call the discount setters, and each of those saves on its own
	 * unless a batch is open, before the grand total is written.
	 */
	public void setSubtotal(BigDecimal value) {
		if (subtotal.compareTo(value) == 0 || isReadOnly()) { return; }
		subtotal = value;
		pendingValues.put("subtotal", value.toPlainString());
		applyTotalDiscounts();
		updateGrandTotal();
	}
	
	public void setDiscount1(BigDecimal value) {
		if (discount1.compareTo(value) == 0 || isFieldBlocked(13)) { return; }
		discount1 = value;
		pendingValues.put("discount1", value.toPlainString());
		save(false);
	}
	
	public void setDiscount2(BigDecimal value) {
		if (discount2.compareTo(value) == 0 || isFieldBlocked(14)) { return; }
		discount2 = value;
		pendingValues.put("discount2", value.toPlainString());
		save(false);
	}
	
	public void setDiscountEarlyPayment(BigDecimal value) {
		if (discountEarlyPayment.compareTo(value) == 0 || isFieldBlocked(15)) { return; }
		discountEarlyPayment = value;
		pendingValues.put("discount_early_payment", value.toPlainString());
		save(false);
	}
	
	/**
	 * These amount setters save through updateGrandTotal, so the grand total is always restaged
	 * with them.
	 */
	public void setSubtotalDiscount(BigDecimal value) {
		if (subtotalDiscount.compareTo(value) == 0 || isReadOnly()) { return; }
		subtotalDiscount = value;
		pendingValues.put("subtotal_discount", value.toPlainString());
		updateGrandTotal();
	}
	
	public void setTotal(BigDecimal value) {
		if (total.compareTo(value) == 0 || isReadOnly()) { return; }
		total = value;
		pendingValues.put("total", value.toPlainString());
		updateGrandTotal();
	}
	
	public void setWeight(BigDecimal value) {
		if (weight.compareTo(value) == 0 || isReadOnly()) { return; }
		weight = value;
		pendingValues.put("weight", value.toPlainString());
		save(false);
	}
	
	public void setBulk(BigDecimal value) {
		if (bulk.compareTo(value) == 0 || isReadOnly()) { return; }
		bulk = value;
		pendingValues.put("bulk", value.toPlainString());
		save(false);
	}
	
	public void setCost(BigDecimal value) {
		if (cost.compareTo(value) == 0 || isReadOnly()) { return; }
		cost = value;
		pendingValues.put("cost", value.toPlainString());
		save(false);
	}
	
	/**
	 * Notes skip the lock and error checks and save with force, so they are written even while
	 * read-only or batching.
	 */
	public void setNotes(String value) {
		if (notes.compareTo(value) == 0) { return; }
		notes = value;
		pendingValues.put("notes", value);
		save(true);
	}
	
	public void setNewCustomerInfo(String value) {
		if (newCustomerInfo.compareTo(value) == 0 || isReadOnly()) { return; }
		newCustomerInfo = value;
		pendingValues.put("new_customer_info", value);
		save(false);
	}
	
	/**
	 * Stamps dateStatus with the current time. Status 1 also moves dateOrder to that time and
	 * appends the "cor" usestat. Example: setStatus(999) with the status already 999 still
	 * restamps the date and forces a write.
	 */
	protected void setStatus(int value) {
		if (value != 999 && (status == value || isReadOnly())) { return; } // 999 always goes through and forces a save
		status = value;
		dateStatus = AppUtils.toEpochSeconds(Calendar.getInstance().getTimeInMillis());
		pendingValues.put("status", status);
		pendingValues.put("date_status", dateStatus);
		boolean forceSave = false;
		if (status == 1) {
			dateOrder = dateStatus;
			pendingValues.put("date_order", dateOrder);
			addUsestat("cor", false);
		}
		if (value == 999) { forceSave = true; }
		save(forceSave);
	}
	
	/**
	 * Rounds to five decimals before replacing every "[LOCATION]" placeholder. Example: latitude
	 * 41.123456 becomes 41.12346. Nothing is staged or saved here, and location must not be null.
	 */
	public void setLocation(Location location) {
		float latRounded = Math.round(location.getLatitude() * 100000) / 100000.0f;
		float longRounded = Math.round(location.getLongitude() * 100000) / 100000.0f;
		usestats = usestats.replace("[LOCATION]", String.valueOf(latRounded).concat(",").concat(String.valueOf(longRounded)));
	}
	
	/**
	 * Appends "code,seconds" to usestats, separated by ";" from earlier entries, and stages the
	 * whole string. Example: "cre,T1" plus "cor" becomes "cre,T1;cor,T2". Empty codes and a zero
	 * usestatsFlag are ignored.
	 */
	public void addUsestat(String code, boolean doSave) {
		if (TextUtils.isEmpty(code) == true || usestatsFlag == 0) { return; }
		String timeStamp = String.valueOf(AppUtils.toEpochSeconds(Calendar.getInstance().getTimeInMillis()));
		try {
			StringBuilder newUsestat = new StringBuilder();
			if (usestats.length() > 0) { newUsestat.append(usestats).append(";"); }
			newUsestat.append(code).append(",").append(timeStamp);
			if (usestatsFlag == 2) {
				// placeholder filled in later by setLocation
				switch(code) {
				case "cre":
				case "ied":
				case "ica":
					newUsestat.append(",[LOCATION]");
					break;
				}
			}
			usestats = newUsestat.toString();
			pendingValues.put("usestats", usestats);
			if (doSave) {
				save(false);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void setDateSent(int dateSent) {
		if (this.dateSent == dateSent || isReadOnly()) { return; }
		this.dateSent = dateSent;
		pendingValues.put("_date_sent", dateSent);
		save(false);
	}
	
	/**
	 * Routes a field key to its setter. Keys 2 to 10 cast the value to long, which needs a boxed
	 * Long, since an Integer throws ClassCastException. Keys 19 and 31 to 33 need an Integer.
	 * Unknown keys and a null key do nothing.
	 */
	public void setFieldValue(Integer key, Object value) {
		if (key == null) { return; }
		switch(key) {
		case 2: setCustomerId((long)value); break;
		case 3: setSeriesId((long)value); break;
		// The generic path marks rate and box as not allowed, unlike setRateId and setBoxId, which
		// pass false.
		case 4: setRate((long)value, true); break;
		case 5: setBox((long)value, true); break;
		case 6: setPaymentModeId((long)value); break;
		case 7: setDiscountHeaderId((long)value); break;
		case 8: setCustomerContactId((long)value); break;
		case 9: setCustomerBankId((long)value); break;
		case 10: setShippingId((long)value); break;
		// The value's string form is parsed at the discount scale, so a Double, a BigDecimal or a
		// String all work here.
		case 13: setDiscount1(AppUtils.toBigDecimal(String.valueOf(value), decimalPlaces)); break;
		case 14: setDiscount2(AppUtils.toBigDecimal(String.valueOf(value), decimalPlaces)); break;
		case 15: setDiscountEarlyPayment(AppUtils.toBigDecimal(String.valueOf(value), decimalPlaces)); break;
		case 16: setNotes(AppUtils.emptyIfNull((String)value)); break;
		case 17: setNewCustomerInfo(AppUtils.emptyIfNull((String)value)); break;
		case 18: setCustomerOrderCode(AppUtils.emptyIfNull((String)value)); break;
		case 19: setCustomerOrderDate((int)value); break;
		case 31: setDateSentCustomer((int)value); break;
		case 32: setDateSentDealer((int)value); break;
		case 33: setDateSent((int)value); break;
		}
	}
	
	public void markDestroyed() {
		destroyed = true;
	}
	
	public long getOrderId() {
		return orderId;
	}
	
	public String getCode() {
		return code;
	}
	
	public long getDealerId() {
		return dealerId;
	}
	
	public long getCustomerId() {
		return customerId;
	}
	
	public String getCustomerOrderCode() {
		return customerOrderCode;
	}
	
	public int getCustomerOrderDate() {
		return customerOrderDate;
	}
	
	public int getDateOrder() {
		return dateOrder;
	}
	
	public int getDateSentCustomer() {
		return dateSentCustomer;
	}
	
	public int getDateSentDealer() {
		return dateSentDealer;
	}
	
	public String getSeriesName() {
		return seriesName;
	}
	
	public boolean isSeriesDeposit() {
		return seriesDeposit;
	}
	
	public String getCustomerName() {
		return customerName;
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
	
	public long getPaymentModeId() {
		return paymentModeId;
	}
	
	public String getPaymentModeName() {
		return paymentModeName;
	}
	
	public long getRateId() {
		return rateId;
	}
	
	public String getRateName() {
		return rateName;
	}
	
	public long getBoxId2() {
		return boxId;
	}
	
	public String getBoxName() {
		return boxName;
	}
	
	public long getDiscountHeaderId() {
		return discountHeaderId;
	}
	
	public String getDiscountHeaderName() {
		return discountHeaderName;
	}
	
	public String getCustomerBankName() {
		return customerBankName;
	}
	
	public String getCustomerBankIban() {
		return customerBankIban;
	}
	
	public long getShippingId() {
		return shippingId;
	}
	
	public String getShippingName() {
		return shippingName;
	}
	
	public int getShippingType() {
		return shippingType;
	}

	// shipping is only charged for type 1 while the total stays below the free amount
	public BigDecimal getShippingCostCharged() {
		if (shippingType == 1 && total.compareTo(shippingFreeAmount) < 0) {
			return shippingCost;
		}
		return BigDecimal.ZERO.setScale(moneyDecimals, BigDecimal.ROUND_HALF_UP);
	}
	
	public BigDecimal getShippingCost() {
		return shippingCost;
	}

	public BigDecimal getShippingFreeAmount() {
		return shippingFreeAmount;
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
	
	public BigDecimal getDiscountEarlyPayment() {
		return discountEarlyPayment;
	}
	
	public BigDecimal getSubtotalDiscount() {
		return subtotalDiscount;
	}
	
	public int getTaxesType() {
		return taxesType;
	}
	
	public BigDecimal getTotal() {
		return total;
	}
	
	public BigDecimal getGrandTotal() {
		return grandTotal;
	}
	
	public BigDecimal getWeight() {
		return weight;
	}
	
	public BigDecimal getBulkValue() {
		return bulk;
	}
	
	public BigDecimal getCost() {
		return cost;
	}
	
	public String getNotes() {
		return notes;
	}
	
	public String getNewCustomerInfo() {
		return newCustomerInfo;
	}
	
	public int getStatus() {
		return status;
	}
	
	public int getUsestatsFlag() {
		return usestatsFlag;
	}
	
	public int getMultiorder() {
		return multiorder;
	}
	
	public long[] getMultiorderCustomerIds() {
		return multiorderCustomerIds;
	}
	
	public int getDateCreated() {
		return dateCreated;
	}
	
	public int getDateLocalUpdated() {
		return dateLocalUpdated;
	}
	
	/**
	 * Subtotal minus the subtotal discount, through AppUtils.subtract.
	 */
	public BigDecimal getSubtotalNet() {
		return AppUtils.subtract(subtotal, subtotalDiscount);
	}
	
	public BigDecimal getTotalNet() {
		return AppUtils.subtract(total, subtotalDiscount);
	}
	
	public boolean isAllowPartialBoxes() {
		return allowPartialBoxes;
	}
	
	public boolean isAllowBackorder() {
		return allowBackorder;
	}
	
	public boolean isAllowNegativeStock() {
		return allowNegativeStock;
	}
	
	public boolean isUseSizesColours() {
		return useSizesColours;
	}
	
	public boolean isStockDown() {
		return stockDown;
	}
	
	public boolean hasDealerLineDiscounts() {
		return hasDealerLineDiscounts;
	}
	
	public boolean hasCustomerDiscounts() {
		return hasCustomerDiscounts;
	}

	public boolean hasHeaderLineDiscounts() {
		return hasHeaderLineDiscounts;
	}
	
	public boolean isCustomerDealerFound() {
		return customerDealerFound;
	}
	
	public boolean isNewCustomer() {
		return newCustomer;
	}
	
	public String getCustomerCode() {
		return customerCode;
	}
	
	public String getRequiredFieldsJson() {
		return requiredFieldsJson;
	}
	
	public int getUseStocks() {
		return useStocks;
	}
	
	public int getDiscountsConfig() {
		return discountsConfig;
	}
	
	public boolean isRateTaxIncluded() {
		return rateTaxIncluded;
	}
	
	public OrderEntry getCatalog() {
		return this.catalog;
	}
	
	/**
	 * Key 2 and unknown keys give an empty string. The date keys go through the AppUtils date
	 * formatters and the amount keys use toPlainString, so no exponent notation appears.
	 */
	public String getFieldValueString(int key) {
		switch(key) {
		case 3: return String.valueOf(seriesId);
		case 4: return String.valueOf(rateId);
		case 5: return String.valueOf(boxId);
		case 6: return String.valueOf(paymentModeId);
		case 7: return String.valueOf(discountHeaderId);
		case 8: return String.valueOf(customerContactId);
		case 9: return String.valueOf(customerBankId);
		case 10: return String.valueOf(shippingId);
		case 11: return dealerName;
		case 12: return customerName;
		case 13: return discount1.toPlainString();
		case 14: return discount2.toPlainString();
		case 15: return discountEarlyPayment.toPlainString();
		case 16: return notes;
		case 17: return newCustomerInfo;
		case 18: return customerOrderCode;
		case 19: return AppUtils.formatDate(customerOrderDate, 2);
		case 20: return subtotal.toPlainString();
		case 21: return getSubtotalNet().toPlainString();
		case 22: return subtotalDiscount.toPlainString();
		case 23: return getTotalNet().toPlainString();
		case 24: return total.toPlainString();
		case 25: return getShippingCostCharged().toPlainString();
		case 26: return grandTotal.toPlainString();
		case 27: return weight.toPlainString();
		case 28: return bulk.toPlainString();
		case 29: return cost.toPlainString();
		case 30: return AppUtils.formatDateTime(dateOrder, 0);
		case 31: return AppUtils.formatDateTime(dateSentCustomer, 0);
		case 32: return AppUtils.formatDateTime(dateSentDealer, 0);
		case 33: return AppUtils.formatDateTime(dateSent, 0);
		case 34: return AppUtils.formatDateTime(dateStatus, 0);
		}
		return "";
	}
	
	/**
	 * Only the id keys 3 to 10 are handled; every other key returns 0.
	 */
	public long getFieldValueLong(int key) {
		switch(key) {
		case 3: return seriesId;
		case 4: return rateId;
		case 5: return boxId;
		case 6: return paymentModeId;
		case 7: return discountHeaderId;
		case 8: return customerContactId;
		case 9: return customerBankId;
		case 10: return shippingId;
		}
		return 0;
	}
	
	/**
	 * Money fields 20 to 24 are shown with tax added at the app-wide percent. For example, 100.00
	 * at 21 percent gives 121.00. In tax-exempt mode these fields show 0. Key 26 adds the
	 * shipping cost only when it is charged. Every other key falls back to
	 * getFieldValueString.
	 */
	public String getFieldValueFormatted(int key) {
		BigDecimal number;
		BigDecimal taxCharge;
		switch(key) {
		case 20:
			number = subtotal;
			if (AppUtils.settings.taxHidden) {
				number = BigDecimal.ZERO;
			}
			else {
				// The tax percent is converted at the discount scale. Example: 21 with
				// decimalPlaces 2 gives 0.21, while decimalPlaces 0 would round it to 0.
				taxCharge = AppUtils.toBigDecimal(AppUtils.settings.taxPercent / 100.0, decimalPlaces);
				taxCharge = number.multiply(taxCharge);
				number = number.add(taxCharge).setScale(moneyDecimals, BigDecimal.ROUND_HALF_UP);
			}
			return number.toPlainString();
		case 21:
			number = getSubtotalNet();
			if (AppUtils.settings.taxHidden) {
				number = BigDecimal.ZERO;
			}
			else {
				taxCharge = AppUtils.toBigDecimal(AppUtils.settings.taxPercent / 100.0, decimalPlaces);
				taxCharge = number.multiply(taxCharge);
				number = number.add(taxCharge).setScale(moneyDecimals, BigDecimal.ROUND_HALF_UP);
			}
			return number.toPlainString();
		case 22:
			number = subtotalDiscount;
			if (AppUtils.settings.taxHidden) {
				number = BigDecimal.ZERO;
			}
			else {
				taxCharge = AppUtils.toBigDecimal(AppUtils.settings.taxPercent / 100.0, decimalPlaces);
				taxCharge = number.multiply(taxCharge);
				number = number.add(taxCharge).setScale(moneyDecimals, BigDecimal.ROUND_HALF_UP);
			}
			return number.toPlainString();
		case 23:
			number = getTotalNet();
			if (AppUtils.settings.taxHidden) {
				number = BigDecimal.ZERO;
			}
			else {
				taxCharge = AppUtils.toBigDecimal(AppUtils.settings.taxPercent / 100.0, decimalPlaces);
				taxCharge = number.multiply(taxCharge);
				number = number.add(taxCharge).setScale(moneyDecimals, BigDecimal.ROUND_HALF_UP);
			}
			return number.toPlainString();
		case 24:
			number = total;
			if (AppUtils.settings.taxHidden) {
				number = BigDecimal.ZERO;
			}
			else {
				taxCharge = AppUtils.toBigDecimal(AppUtils.settings.taxPercent / 100.0, decimalPlaces);
				taxCharge = number.multiply(taxCharge);
				number = number.add(taxCharge).setScale(moneyDecimals, BigDecimal.ROUND_HALF_UP);
			}
			return number.toPlainString();
		// Key 26 rounds only after the charged shipping is added, and the shipping is added even
		// in tax-exempt mode. Example: total 100.00 at 21 percent plus 5.00 shipping gives 126.00,
		// and tax-exempt gives 5.00.
		case 26:
			number = total;
			if (AppUtils.settings.taxHidden) {
				number = BigDecimal.ZERO;
			}
			else
			{
				taxCharge = AppUtils.toBigDecimal(AppUtils.settings.taxPercent / 100.0, decimalPlaces);
				taxCharge = number.multiply(taxCharge);
				number = number.add(taxCharge);
			}
			number = AppUtils.add(number, getShippingCostCharged()).setScale(moneyDecimals, BigDecimal.ROUND_HALF_UP);
			return number.toPlainString();
		}
		return getFieldValueString(key);
	}
	
	public boolean isDestroyed() {
		return destroyed;
	}
	
	public boolean isRateNotAllowed() {
		return rateNotAllowed;
	}
	
	public void setRateNotAllowed(boolean rateNotAllowed) {
		this.rateNotAllowed = rateNotAllowed;
	}
	
	public boolean isBoxNotAllowed() {
		return boxNotAllowed;
	}
	
	public void setBoxNotAllowed(boolean boxNotAllowed) {
		this.boxNotAllowed = boxNotAllowed;
	}
	
	
	// discount-header totals take precedence; dealer totals apply when none matched
	public void applyTotalDiscounts() {
		boolean found = false;
		if (discountHeaderId > 0 && hasHeaderTotalDiscounts) {
			found = applyDiscountsFromTable("discounts_total", "discounts_header_id", discountHeaderId);
		}
		else {
			found = false;
		}
		if (!found && hasDealerTotalDiscounts) {
			found = applyDiscountsFromTable("dealers_discounts_total", "dealers_id", dealerId);
		}
	}
	
	/**
	 * Picks the tier with the largest minsubtotal not above the current subtotal. Example: tiers
	 * at 0, 500 and 1000 with subtotal 750 use the 500 row. Negative values are skipped and zero
	 * counts as found. Each setter it calls may save on its own.
	 */
	private boolean applyDiscountsFromTable(String tableName, String indexColumn, long indexValue) {
		// The subtotal is concatenated with BigDecimal's string form, so its scale appears in the
		// statement, for example 750.00.
		String statement = "SELECT discount1, discount2, discount_early_payment FROM " + tableName + " WHERE " + indexColumn + " = " + indexValue + " AND minsubtotal <= " + subtotal + " ORDER BY minsubtotal DESC LIMIT 0, 1";
		BigDecimal minDiscount = null;
		NamedCursor discountCursor = AppUtils.database.queryRow(statement);
		boolean found = false;
		if (discountCursor != null)
		{
			if (discountCursor.moveToFirst()){
				minDiscount = discountCursor.readDecimal("discount1", decimalPlaces);
				if (BigDecimal.ZERO.compareTo(minDiscount) <= 0) {
					setDiscount1(minDiscount);
					found = true;
				}
				minDiscount = discountCursor.readDecimal("discount2", decimalPlaces);
				if (BigDecimal.ZERO.compareTo(minDiscount) <= 0) {
					setDiscount2(minDiscount);
					found = true;
				}
				minDiscount = discountCursor.readDecimal("discount_early_payment", decimalPlaces);
				if (BigDecimal.ZERO.compareTo(minDiscount) <= 0) {
					setDiscountEarlyPayment(minDiscount);
					found = true;
				}
			}
			else {
				if (BigDecimal.ZERO.compareTo(discount1) != 0) {
					setDiscount1(defaultDiscount1);
				}
				if (BigDecimal.ZERO.compareTo(discount2) != 0) {
					setDiscount2(defaultDiscount2);
				}
				if (BigDecimal.ZERO.compareTo(discountEarlyPayment) != 0) {
					setDiscountEarlyPayment(defaultDiscountEarly);
				}
			}
			discountCursor.close();
		}

		return found;
	}
	
	/**
	 * Checks newCustomerInfo, a JSON object of entered values, against the dealer's rule array.
	 * Rules missing "c", "n" or "r" are skipped. Empty rules or a parse failure give false.
	 */
	public boolean isRequiredFieldsFilled() {
		boolean result = false;
		try {
			if (requiredFieldsJson.length() > 0) {
				JSONArray allFields = new JSONArray(requiredFieldsJson);
				JSONObject presetFields = null;
				if (newCustomerInfo.length() > 0) {
					 presetFields = new JSONObject(newCustomerInfo);
				}
				boolean allFilled = true;
				for (int jFieldIndex=0; jFieldIndex<allFields.length(); jFieldIndex++) {
					JSONObject jField = allFields.getJSONObject(jFieldIndex);
					if (jField.has("c") && jField.has("n") && jField.has("r")) {
						String fieldCode = jField.getString("c");
						String enteredValue = "";
						if (presetFields != null) {
							if (presetFields.has(fieldCode)) {
								enteredValue = presetFields.getString(fieldCode);
							}
						}
						boolean mandatory = jField.has("r") && jField.getString("r").compareTo("1") == 0;
						int minLength = 0;
						if (jField.has("min")) {
							minLength = Integer.valueOf(jField.getString("min"));
						}
						int maxLength = 0;
						if (jField.has("max")) {
							maxLength = Integer.valueOf(jField.getString("max"));
						}
						// Example: a rule with "r":"1" and "min":"9" fails on an empty value and
						// on "1234", since 4 is below 9; a max of 0 means no upper limit.
						if ((mandatory && enteredValue.length() == 0) || (minLength > 0 && enteredValue.length() < minLength) || (maxLength > 0 && enteredValue.length() > maxLength)) {
							allFilled = false;
						}
					}
				}
				result = allFilled;
			}
		}
		catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	
	/**
	 * Uses the same shipping rule as getShippingCostCharged. Example: total 80.00, free amount
	 * 100.00, type 1 and cost 5.00 give 85.00. The result is staged and saved.
	 */
	private void updateGrandTotal() {
		if (shippingType == 1 && total.compareTo(shippingFreeAmount) < 0) {
			grandTotal = AppUtils.add(total, shippingCost);
		}
		else {
			grandTotal = total;
		}
		pendingValues.put("grandtotal", grandTotal.toPlainString());
		save(false);
	}
	
	/**
	 * Zeroes and stages every total without saving; the values are written by the next save, such
	 * as one from endBatch or a setter.
	 */
	protected void resetTotals() {
		subtotal = BigDecimal.ZERO.setScale(moneyDecimals, BigDecimal.ROUND_HALF_UP);
    	subtotalDiscount = BigDecimal.ZERO.setScale(moneyDecimals, BigDecimal.ROUND_HALF_UP);
    	total = BigDecimal.ZERO.setScale(moneyDecimals, BigDecimal.ROUND_HALF_UP);
    	grandTotal = BigDecimal.ZERO.setScale(moneyDecimals, BigDecimal.ROUND_HALF_UP);
    	weight =  BigDecimal.ZERO.setScale(weightDecimals, BigDecimal.ROUND_HALF_UP);
    	bulk =  BigDecimal.ZERO.setScale(weightDecimals, BigDecimal.ROUND_HALF_UP);
    	cost =  BigDecimal.ZERO.setScale(moneyDecimals, BigDecimal.ROUND_HALF_UP);
		pendingValues.put("subtotal", subtotal.toPlainString());
		pendingValues.put("subtotal_discount", subtotalDiscount.toPlainString());
		pendingValues.put("total", total.toPlainString());
		pendingValues.put("grandtotal", grandTotal.toPlainString());
		pendingValues.put("weight", weight.toPlainString());
		pendingValues.put("bulk", bulk.toPlainString());
		pendingValues.put("cost", cost.toPlainString());
	}
	
	/**
	 * Lists the label of each required field that is still empty, in the map's own key order,
	 * under a heading string. A zero discount counts as missing. An empty result means nothing is
	 * missing.
	 */
	public String getMissingFieldsMessage() {
		StringBuilder message = new StringBuilder();
		for (Integer key : filterLabels.keySet()) {
			switch(key) {
			case 6: if (paymentModeId == 0) { message.append(filterLabels.get(6)).append("\n"); } break;
			case 7: if (discountHeaderId == 0) { message.append(filterLabels.get(7)).append("\n"); } break;
			case 8: if (customerContactId == 0) { message.append(filterLabels.get(8)).append("\n"); } break;
			case 9: if (customerBankId == 0) { message.append(filterLabels.get(9)).append("\n"); } break;
			case 10: if (shippingId == 0) { message.append(filterLabels.get(10)).append("\n"); } break;
			case 13: if (discount1.compareTo(BigDecimal.ZERO) == 0) { message.append(filterLabels.get(13)).append("\n"); } break;
			case 14: if (discount2.compareTo(BigDecimal.ZERO) == 0) { message.append(filterLabels.get(14)).append("\n"); } break;
			case 15: if (discountEarlyPayment.compareTo(BigDecimal.ZERO) == 0) { message.append(filterLabels.get(15)).append("\n"); } break;
			case 16: if (TextUtils.isEmpty(notes)) { message.append(filterLabels.get(16)).append("\n"); } break;
			case 18: if (TextUtils.isEmpty(customerOrderCode)) { message.append(filterLabels.get(18)).append("\n"); } break;
			case 19: if (customerOrderDate == 0) { message.append(filterLabels.get(19)).append("\n"); } break;
			}
		}
		if (message.length() > 0) {
			message.insert(0, AppGlobal.getAppContext().getString(R.string.must_fill_required) + "\n\n");
		}
		return message.toString();
	}
	
	/**
	 * True when the whole header is locked or the key was marked in LOCKFIELDS.
	 */
	public boolean isLocked(int key) {
		return locked || lockedFields.get(key, false);
	}
	
	/**
	 * Any recorded error makes the header read-only, not just a lock.
	 */
	public boolean isReadOnly() {
		return locked || errors.size() > 0;
	}
	
	// series, rate and box stay editable; other fields are blocked when locked or when an error exists on another field
	public boolean isFieldBlocked(int key) {
		return !(key == 3 || key == 4 || key == 5) && (locked || (errors.size() != 0 && (errors.size() != 1 || !errors.containsKey(key))));
	}
	
	public boolean hasWarnings() {
		return warnings.size() > 0;
	}
	
	public boolean hasErrors() {
		return errors.size() > 0;
	}
	
	/**
	 * One line per warning, in the map's own order, formatted with that key's arguments, which may
	 * be null.
	 */
	public String getWarningsMessage() {
		Context ctx = AppGlobal.getAppContext();
		StringBuilder result = new StringBuilder();
		Iterator<Map.Entry<Integer, Integer>> iterator = warnings.entrySet().iterator();
		while(iterator.hasNext())
		{
			Map.Entry<Integer, Integer> mapEntry = iterator.next();
			result.append(ctx.getString(mapEntry.getValue(), warningArgs.get(mapEntry.getKey()))).append("\n");
		}
		return result.toString();
	}
	
	/**
	 * One line per error, formatted without arguments.
	 */
	public String getErrorsMessage() {
		Context ctx = AppGlobal.getAppContext();
		StringBuilder result = new StringBuilder();
		
		Iterator<Integer> iterator = errors.values().iterator();
		while(iterator.hasNext())
		{
			result.append(ctx.getString(iterator.next())).append("\n");
		}
		return result.toString();
	}
	
	public Integer getError(int key) {
		return errors.get(key);
	}
	
	/**
	 * Exports ids as the referenced rows' codes, with an empty string for zero ids.
	 * new_customer_info is read from the stored row, so unsaved changes to it are not included. A
	 * JSONException replaces the whole result with an empty object.
	 */
	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("_id_owner", String.valueOf(orderId));
			json.put("series_id", seriesId > 0 ? AppUtils.database.selectString("series", "code", "id", seriesId, ""): "" );
			json.put("dealers_id", dealerId > 0 ? AppUtils.database.selectString("dealers", "code", "id", dealerId, ""): "" );
			json.put("customers_id", customerId > 0 ? AppUtils.database.selectString("customers", "code", "id", customerId, ""): "" );
			json.put("customers_contacts_id", customerContactId > 0 ? AppUtils.database.selectString("customers_contacts", "code", "id", customerContactId, ""): "" );
			json.put("customers_banks_id", customerBankId > 0 ? AppUtils.database.selectString("customers_banks", "code", "id", customerBankId, ""): "" );
			json.put("paymentmodes_id", paymentModeId > 0 ? AppUtils.database.selectString("paymentmodes", "code", "id", paymentModeId, ""): "" );
			json.put("code", code);
			json.put("customers_order_code", customerOrderCode);
			json.put("customers_order_date", String.valueOf(customerOrderDate));
			json.put("date_order", String.valueOf(dateOrder));
			json.put("date_sent_customer", String.valueOf(dateSentCustomer));
			json.put("date_sent_dealer", String.valueOf(dateSentDealer));
			json.put("rates_id", rateId > 0 ? AppUtils.database.selectString("rates", "code", "id", rateId, ""): "" );
			json.put("boxes_id", boxId > 0 ? AppUtils.database.selectString("boxes", "code", "id", boxId, ""): "" );
			json.put("discounts_header_id", discountHeaderId > 0 ? AppUtils.database.selectString("discounts_header", "code", "id", discountHeaderId, ""): "" );
			json.put("shippings_id", shippingId > 0 ? AppUtils.database.selectString("shippings", "code", "id", shippingId, ""): "" );
			json.put("discount1", discount1.toPlainString());
			json.put("discount2", discount2.toPlainString());
			json.put("discount_early_payment", discountEarlyPayment.toPlainString());
			json.put("notes", notes);
			json.put("new_customer_info", AppUtils.database.selectString("orders_header", "new_customer_info", "id", orderId, ""));
			json.put("usestats", usestats);
			json.put("label", label);
		}
		catch (JSONException e){
			json = new JSONObject();
		}
		return json;
	}
	
	
	public boolean isBatching() {
		return batchDepth > 0;
	}
	
	public void beginBatchSection() {
		batchDepth += 1;
	}
	
	/**
	 * Saves only when the outermost section ends, writing everything staged since the first
	 * beginBatchSection.
	 */
	public void endBatch() {
		batchDepth -= 1;
		if (batchDepth == 0) {
			save(false);
		}
	}
	
	/**
	 * Central write path for every setter. A rate change raises rateId and a box change
	 * raises boxId before anything is written, so bindings refresh even when the write is
	 * deferred or refused. Without force, nothing is written when there are no pending values,
	 * while a batch is open, or while the header is read-only. Read-only reports state 8 to the
	 * listener and an open batch reports state 3, and in both cases the pending values stay
	 * queued.
	 */
	private void save(boolean force) {
		// Only one property is notified: a staged rate change hides a staged box change.
		if (pendingValues.containsKey("rates_id")) {
			notifyPropertyChanged(BR.rateId);
		}
		else if (pendingValues.containsKey("boxes_id")) {
			notifyPropertyChanged(BR.boxId);
		}
		if (!force && (pendingValues.size() == 0 || batchDepth > 0 || isReadOnly())) {
			if (isReadOnly()) {
				listener.onStateChanged(8, this, null);
			}
			else if (batchDepth > 0) {
				listener.onStateChanged(3, this, null);
			}
			return;
		}
		// 0 tells the listener an insert is coming and 1 an update, before the row is written.
		int action = 1;
		if (orderId == 0) { action = 0; }
		dateLocalUpdated = AppUtils.toEpochSeconds(Calendar.getInstance().getTimeInMillis());
		pendingValues.put("date_localupdated", dateLocalUpdated);
		saveDepth += 1;
		// A save started from inside the listener callback sees depth 2 and only decrements.
		// Anything it staged is then written by the outer save that called the listener.
		if (saveDepth == 1) {
			listener.onStateChanged(action, this, pendingValues);
			saveDepth -= 1;
			warnings.remove(0);
			warningKeys.remove(Integer.valueOf(0));
			if (orderId == 0) {
				this.dateCreated = dateLocalUpdated;
				pendingValues.put("date_created", dateCreated);
				// The code treats -1 as a failed insert and records warning 0; orderId then holds
				// -1, so the next save tries an update instead.
				orderId = AppUtils.database.insert("orders_header", pendingValues);
				if (orderId == -1) {
					warnings.put(0, R.string.error_creating_order_header);
					warningKeys.add(0);
				}
			}
			else {
				if (AppUtils.database.updateById("orders_header", pendingValues, orderId) == 0) {
					warnings.put(0, R.string.error_saving);
					warningKeys.add(0);
				}
			}
			if (warnings.containsKey(0)) {
				listener.onMessage(6, this, getLastWarningText());
			}
			else {
				listener.onStateChanged(5, this, null);
			}
			// Cleared whether or not the write worked, so values from a failed write are not
			// retried.
			pendingValues.clear();
		}
		else {
			saveDepth -= 1;
		}
	}
	
	/**
	 * Returns the text of the newest warning key. Example: keys [4, 5] give warning 5's text with
	 * its arguments.
	 */
	private String getLastWarningText() {
		if (warningKeys.size() > 0) {
			Integer key = warningKeys.get(warningKeys.size() -1);
			Integer textId = warnings.get(key);
			return textId != null ? AppGlobal.getAppContext().getString(textId, warningArgs.get(key)) : "";
		}
		return "";
	}
	
	/**
	 * Returns the text of the newest error key, formatted with the warning arguments stored under
	 * the same key, which are usually null.
	 */
	private String getLastErrorText() {
		if (errorKeys.size() > 0) {
			Integer key = errorKeys.get(errorKeys.size() -1);
			Integer textId = errors.get(key);
			return textId != null ? AppGlobal.getAppContext().getString(textId, warningArgs.get(key)) : "";
		}
		return "";
	}
}
