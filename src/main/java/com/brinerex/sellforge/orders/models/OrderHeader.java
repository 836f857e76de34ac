/*
 * Keeps one row of the orders_header table in step with a data-bound view model. One constructor
 * loads an existing row by id through a NamedCursor and scales each decimal column using
 * precisions looked up for the row's dealer. The other inserts a new row for a dealer and
 * customer, stamped with the current time. After that, setters write their column at once through
 * the shared pending-column map and saveFields, which also stamps the local update time, and then
 * tell bound views to refresh. getJSON builds an export object in which foreign ids are replaced
 * by the codes of the rows they point to.
 */
package com.brinerex.sellforge.orders.models;

import android.content.ContentValues;

import androidx.databinding.Bindable;

import com.brinerex.sellforge.BR;
import com.brinerex.sellforge.base.database.NamedCursor;
import com.brinerex.sellforge.base.models.RecyclerListBaseObservable;
import com.brinerex.sellforge.utils.AppUtils;
import com.brinerex.sellforge.utils.DecimalPlacesCache;

import java.math.BigDecimal;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

// Queremos que nos notifique de cambios de campos para actualizar el layout
public class OrderHeader
      extends
      RecyclerListBaseObservable
{
	// campos de la tabla
	private long   mSerieId;
	@Bindable
	public long getSerieId() { return mSerieId; }
	/**
	 * The dealer id also picks the decimal precisions that both constructors use to scale every
	 * BigDecimal field.
	 */
	private long mDealerId;
	@Bindable
	public long getDealerId() { return mDealerId; }
	/**
	 * The creating constructor sets this from its parameter and inserts it with the new row.
	 */
	private long mCustomerId;
	@Bindable
	public long getCustomerId() { return mCustomerId; }
	/**
	 * Sent as-is by getJSON, unlike the id fields, which are turned into codes.
	 */
	private String mCode;
	@Bindable
	public String getCode() { return mCode; }


	private String mCustomerOrderCode;
	@Bindable
	public String getCustomerOrderCode() { return mCustomerOrderCode; }
	/**
	 * Dates here are int values. The creating constructor fills them with AppUtils.toEpochSeconds
	 * of the current time, so they hold seconds; 0 is the value before one is set.
	 */
	private int    mCustomerOrderDate;
	@Bindable
	public int getCustomerOrderDate() { return mCustomerOrderDate; }

	/**
	 * The creating constructor sets this to the current time, and the status, created and
	 * local-update dates copy it.
	 */
	private int mDateOrder;
	@Bindable
	public int getDateOrder() { return mDateOrder; }
	private int mDateSentCustomer;
	@Bindable
	public int getDateSentCustomer() { return mDateSentCustomer; }
	private int mDateSentDealer;
	@Bindable
	public int getDateSentDealer() { return mDateSentDealer; }

	/**
	 * Name columns like this one are read from and written to orders_header itself, not looked up
	 * from the series table.
	 */
	private String mSerieName;
	@Bindable
	public String getSerieName() { return mSerieName; }
	/**
	 * The loading constructor reads this with readBoolean, and setIsDeposit writes it as 1 or 0.
	 */
	private boolean mIsDeposit;
	@Bindable
	public boolean isDeposit() { return mIsDeposit; }
	private String mCustomerName;
	@Bindable
	public String getCustomerName() { return mCustomerName; }
	private long mCustomerContactId;
	@Bindable
	public long getCustomerContactId() { return mCustomerContactId; }
	private String mCustomerContactName;
	@Bindable
	public String getCustomerContactName() { return mCustomerContactName; }
	private String mDealerName;
	@Bindable
	public String getDealerName() { return mDealerName; }

	/**
	 * Like the other ids that getJSON exports, it is sent as the code of the referenced
	 * paymentmodes row, not as this number.
	 */
	private long mPaymentmodeId;
	@Bindable
	public long getPaymentmodeId() { return mPaymentmodeId; }
	private String mPaymentmodeName;
	@Bindable
	public String getPaymentmodeName() { return mPaymentmodeName; }
	private long mRateId;
	@Bindable
	public long getRateId() { return mRateId; }
	private String mRateName;
	@Bindable
	public String getRateName() { return mRateName; }
	private long mBoxId;
	@Bindable
	public long getBoxId() { return mBoxId; }
	private String mBoxName;
	@Bindable
	public String getBoxName() { return mBoxName; }

	private long mDiscountId;
	@Bindable
	public long getDiscountId() { return mDiscountId; }
	private String mDiscountName;
	@Bindable
	public String getDiscountName() { return mDiscountName; }

	/**
	 * getJSON sends the referenced row's code; the name and IBAN below are not exported.
	 */
	private long mCustomerBankId;
	@Bindable
	public long getCustomerBankId() { return mCustomerBankId; }
	private String mCustomerBankName;
	@Bindable
	public String getCustomerBankName() { return mCustomerBankName; }
	private String mCustomerBankIban;
	@Bindable
	public String getCustomerBankIban() { return mCustomerBankIban; }

	private long mShippingId;
	@Bindable
	public long getShippingId() { return mShippingId; }
	private String mShippingName;
	@Bindable
	public String getShippingName() { return mShippingName; }
	/**
	 * Stored as a plain int from the shippings_type column; no range is checked here.
	 */
	private int mShippingType;
	@Bindable
	public int getShippingType() { return mShippingType; }

	/**
	 * BigDecimal fields get no value before the database query. They stay null until a constructor
	 * assigns them, and money amounts use the dealer's decimales scale.
	 */
	private BigDecimal mShippingCost;
	@Bindable
	public BigDecimal getShippingCost() { return mShippingCost; }
	private BigDecimal mShippingFreeAmount;
	@Bindable
	public BigDecimal getShippingFreeAmount() { return mShippingFreeAmount; }
	private BigDecimal mSubtotal;
	@Bindable
	public BigDecimal getSubtotal() { return mSubtotal; }
	/**
	 * The discounts and the price margin share the decimalesPorcentaje scale in both constructors.
	 */
	private BigDecimal mDiscount1;
	@Bindable
	public BigDecimal getDiscount1() { return mDiscount1; }
	private BigDecimal mDiscount2;
	@Bindable
	public BigDecimal getDiscount2() { return mDiscount2; }
	private BigDecimal mDiscountEarlyPayment;
	@Bindable
	public BigDecimal getDiscountEarlyPayment() { return mDiscountEarlyPayment; }
	private BigDecimal mSubtotalDiscount;
	@Bindable
	public BigDecimal getSubtotalDiscount() { return mSubtotalDiscount; }

	private int mTaxesType;
	@Bindable
	public int getTaxesType() { return mTaxesType; }
	/**
	 * Kept at the same scale as the discounts, not the money scale.
	 */
	private BigDecimal mPriceMargin;
	@Bindable
	public BigDecimal getPriceMargin() { return mPriceMargin; }
	private BigDecimal mTotal;
	@Bindable
	public BigDecimal getTotal() { return mTotal; }
	private BigDecimal mGrandtotal;
	@Bindable
	public BigDecimal getGrandtotal() { return mGrandtotal; }
	private BigDecimal mTotalInvoiced;
	@Bindable
	public BigDecimal getTotalInvoiced() { return mTotalInvoiced; }

	/**
	 * Weight and bulk use the separate decimalesPesoVolumen scale.
	 */
	private BigDecimal mWeight;
	@Bindable
	public BigDecimal getWeight() { return mWeight; }
	private BigDecimal mBulk;
	@Bindable
	public BigDecimal getBulk() { return mBulk; }

	private String mNotes;
	@Bindable
	public String getNotes() { return mNotes; }
	/**
	 * getJSON reads this column back from the stored row instead of using this field.
	 */
	private String mNewCustomerInfo;
	@Bindable
	public String getNewCustomerInfo() { return mNewCustomerInfo; }

	private int mStatus;
	@Bindable
	public int getStatus() { return mStatus; }
	private int mLabel;
	@Bindable
	public int getLabel() { return mLabel; }
	/**
	 * The column is labels_id, separate from the label value above, which getJSON exports.
	 */
	private long mLabelId;
	@Bindable
	public long getLabelId() { return mLabelId; }

	/**
	 * Held and exported as a string; this class does not parse it.
	 */
	private String mUseStats;
	@Bindable
	public String getUseStats() { return mUseStats; }

	private int mMultiOrder;
	@Bindable
	public int getMultiOrder() { return mMultiOrder; }
	private int mDateStatus;
	@Bindable
	public int getDateStatus() { return mDateStatus; }
	private int mDateCreated;
	@Bindable
	public int getDateCreated() { return mDateCreated; }
	/**
	 * Every saveFields call refreshes this with the current time before writing.
	 */
	private int mDateLocalUpdated;
	@Bindable
	public int getDateLocalUpdated() { return mDateLocalUpdated; }
	/**
	 * Never set by either constructor and not included in getJSON.
	 */
	private int mDateExported;
	@Bindable
	public int getDateExported() { return mDateExported; }

	/**
	 * Loads the orders_header row with this id. String and number fields are reset first, so they
	 * keep empty or zero values if the row cannot be read.
	 */
	public OrderHeader( long idOrder )
	{
		mSerieId = 0;
		mDealerId = 0;
		mCustomerId = 0;
		mCode = "";

		mCustomerOrderCode = "";
        mCustomerOrderDate = 0;

		mDateOrder = 0;
        mDateSentCustomer = 0;
        mDateSentDealer = 0;

		mSerieName = "";
		mIsDeposit = false;
		mCustomerName = "";
	    mCustomerContactId = 0;
		mCustomerContactName = "";
		mDealerName = "";

		mPaymentmodeId = 0;
		mPaymentmodeName = "";
		mRateId = 0;
		mRateName = "";
		mBoxId = 0;
		mBoxName = "";

		mDiscountId = 0;
		mDiscountName = "";

		mCustomerBankId = 0;
		mCustomerBankName = "";
		mCustomerBankIban = "";

		mShippingId = 0;
		mShippingName = "";
		mShippingType = 0;

		mTaxesType = 0;
		mNotes = "";
		mNewCustomerInfo = "";

		mStatus = 0;
        mLabel = 0;
		mLabelId = 0;

        mUseStats = "";
		mMultiOrder = 0;

		mDateStatus = 0;
		mDateCreated = 0;
		mDateLocalUpdated = 0;
		mDateExported = 0;

		// The three lookups differ only in their second argument. Their results become the scales
		// for percentage-like fields, weight and bulk, and money amounts.
		DecimalPlacesCache decimalPlaces = AppUtils.decimals;
		NamedCursor cursor = AppUtils.database.queryRowById( "orders_header", idOrder );
		// On this early return and the next one, setId is not called and the BigDecimal fields
		// stay null, because they are assigned only from the cursor below.
		if ( cursor == null ) { return; }
		if ( !cursor.moveToFirst() )
		{
			// The cursor is closed even when the query returned no row.
			cursor.close();
			return;
		}

		// The dealer id comes from the row itself, so the precision follows the order's own
		// dealer, not any caller input.
		int decimalesPorcentaje = decimalPlaces.getDealerDecimals( cursor.readLong( "dealers_id" ), 3 );
		int decimalesPesoVolumen = decimalPlaces.getDealerDecimals( cursor.readLong( "dealers_id" ), 5 );
		int decimales = decimalPlaces.getDealerDecimals( cursor.readLong( "dealers_id" ), 0 );

		// id
		setId( idOrder );
		// From here on, each column is copied into its field. The cursor stays open until every
		// read is done.
		mSerieId = cursor.readLong( "series_id" );
		mDealerId = cursor.readLong( "dealers_id" );
		mCustomerId = cursor.readLong( "customers_id" );
		mCode = cursor.readString( "code" );

		// Documento del cliente
		mCustomerOrderCode = cursor.readString( "customers_order_code" );
        mCustomerOrderDate = cursor.readInt( "customers_order_date" );

		mDateOrder = cursor.readInt( "date_order" );
        mDateSentCustomer = cursor.readInt( "date_sent_customer" );
        mDateSentDealer = cursor.readInt( "date_sent_dealer" );

		mSerieName = cursor.readString( "series_name" );
		mIsDeposit = cursor.readBoolean( "series_deposit" );
		mCustomerName = cursor.readString( "customers_name" );
	    mCustomerContactId = cursor.readLong( "customers_contacts_id" );
		mCustomerContactName = cursor.readString( "customers_contacts_name" );
		mDealerName = cursor.readString( "dealers_name" );

		mPaymentmodeId = cursor.readLong( "paymentmodes_id" );
		mPaymentmodeName = cursor.readString( "paymentmodes_name" );
		mRateId = cursor.readLong( "rates_id" );
		mRateName = cursor.readString( "rates_name" );
		mBoxId = cursor.readLong( "boxes_id" );
		mBoxName = cursor.readString( "boxes_name" );

		mDiscountId = cursor.readLong( "discounts_header_id" );
		mDiscountName = cursor.readString( "discounts_header_name" );

		mCustomerBankId = cursor.readLong( "customers_banks_id" );
		mCustomerBankName = cursor.readString( "customers_banks_name" );
		mCustomerBankIban = cursor.readString( "customers_banks_iban" );

		mShippingId = cursor.readLong( "shippings_id" );
		mShippingName = cursor.readString( "shippings_name" );
		mShippingType = cursor.readInt( "shippings_type" );

		// Each decimal column is read with the scale chosen above for its kind of value.
		mShippingCost = cursor.readDecimal( "shippings_cost", decimales );
		mShippingFreeAmount = cursor.readDecimal( "shippings_freeamount", decimales );

		mSubtotal = cursor.readDecimal( "subtotal", decimales );

		mDiscount1 = cursor.readDecimal( "discount1", decimalesPorcentaje );
		mDiscount2 = cursor.readDecimal( "discount2", decimalesPorcentaje );
		mDiscountEarlyPayment = cursor.readDecimal( "discount_early_payment", decimalesPorcentaje );
		mSubtotalDiscount = cursor.readDecimal( "subtotal_discount", decimales );

		mTaxesType = cursor.readInt( "taxestype" );
		mPriceMargin = cursor.readDecimal( "price_margin", decimalesPorcentaje );
		mTotal = cursor.readDecimal( "total", decimales );
		mGrandtotal = cursor.readDecimal( "grandtotal", decimales );
		mTotalInvoiced = cursor.readDecimal( "total_invoiced", decimales );

		mWeight = cursor.readDecimal( "weight", decimalesPesoVolumen );
		mBulk = cursor.readDecimal( "bulk", decimalesPesoVolumen );

		mNotes = cursor.readString( "notes" );
		mNewCustomerInfo = cursor.readString( "new_customer_info" );

		mStatus = cursor.readInt( "status" );
        mLabel = cursor.readInt( "label" );
        mLabelId = cursor.readInt( "labels_id" );

        mUseStats = cursor.readString( "usestats" );
		mMultiOrder = cursor.readInt( "multiorder" );

		mDateStatus = cursor.readInt( "date_status" );
		mDateCreated = cursor.readInt( "date_created" );
		mDateLocalUpdated = cursor.readInt( "date_localupdated" );
		mDateExported = cursor.readInt( "date_exported" );

		// Closed only after the last read, because NamedCursor reads need the open row.
		cursor.close();
	}

	/**
	 * Creates a new order header for a dealer and customer and inserts it right away. Name and
	 * code fields stay empty, because nothing is read back after the insert.
	 */
	public OrderHeader( long idDealer, long idCustomer )
	{
		mSerieId = 0;
		mDealerId = 0;
		mCustomerId = idCustomer;
		mCode = "";

		mCustomerOrderCode = "";
        mCustomerOrderDate = 0;

		mDateOrder = 0;
        mDateSentCustomer = 0;
        mDateSentDealer = 0;

		mSerieName = "";
		mIsDeposit = false;
		mCustomerName = "";
	    mCustomerContactId = 0;
		mCustomerContactName = "";
		mDealerName = "";
		mPaymentmodeId = 0;
		mPaymentmodeName = "";
		mRateId = 0;
		mRateName = "";
		mBoxId = 0;
		mBoxName = "";

		mDiscountId = 0;
		mDiscountName = "";

		mCustomerBankId = 0;
		mCustomerBankName = "";
		mCustomerBankIban = "";
		mShippingId = 0;
		mShippingName = "";
		mShippingType = 0;
		mTaxesType = 0;
		mNotes = "";
		mNewCustomerInfo = "";

		mStatus = 0;
        mLabel = 0;
        mLabelId = 0;

        mUseStats = "";
		mMultiOrder = 0;

		mDateStatus = 0;
		mDateCreated = 0;
		mDateLocalUpdated = 0;
		mDateExported = 0;

		// Podemos crear una con la fecha del sistema
		DecimalPlacesCache decimalPlaces = AppUtils.decimals;
		// No row exists yet, so the precisions come from the idDealer parameter instead of a
		// stored column.
		int decimalesPorcentaje = decimalPlaces.getDealerDecimals( idDealer, 3 );
		int decimalesPesoVolumen = decimalPlaces.getDealerDecimals( idDealer, 5 );
		int decimales = decimalPlaces.getDealerDecimals( idDealer, 0 );

		// Assigned after the reset to 0 above, so the dealer passed in wins.
		mDealerId = idDealer;
		// Current time in milliseconds, converted to seconds to match the other int date fields.
		mDateOrder = AppUtils.toEpochSeconds( Calendar.getInstance().getTimeInMillis() );

		// Valores "por defecto"
		mShippingCost = BigDecimal.ZERO.setScale( decimales, BigDecimal.ROUND_HALF_UP );
		// Zero values carry the dealer's scale so that later toPlainString output has fixed
		// digits. For example, scale 2 gives 0.00, written as "0.00". The rounding mode changes
		// nothing for zero.
		mShippingFreeAmount = BigDecimal.ZERO.setScale( decimales, BigDecimal.ROUND_HALF_UP );
		mSubtotal = BigDecimal.ZERO.setScale( decimales, BigDecimal.ROUND_HALF_UP );
		mDiscount1 = BigDecimal.ZERO.setScale( decimalesPorcentaje, BigDecimal.ROUND_HALF_UP );
		mDiscount2 = BigDecimal.ZERO.setScale( decimalesPorcentaje, BigDecimal.ROUND_HALF_UP );
		mDiscountEarlyPayment = BigDecimal.ZERO.setScale( decimalesPorcentaje, BigDecimal.ROUND_HALF_UP );
		mSubtotalDiscount = BigDecimal.ZERO.setScale( decimales, BigDecimal.ROUND_HALF_UP );
		mPriceMargin = BigDecimal.ZERO.setScale( decimalesPorcentaje, BigDecimal.ROUND_HALF_UP );
		mTotal = BigDecimal.ZERO.setScale( decimales, BigDecimal.ROUND_HALF_UP );
		mGrandtotal = BigDecimal.ZERO.setScale( decimales, BigDecimal.ROUND_HALF_UP );
		mTotalInvoiced = BigDecimal.ZERO.setScale( decimales, BigDecimal.ROUND_HALF_UP );
		mWeight = BigDecimal.ZERO.setScale( decimalesPesoVolumen, BigDecimal.ROUND_HALF_UP );
		mBulk = BigDecimal.ZERO.setScale( decimalesPesoVolumen, BigDecimal.ROUND_HALF_UP );

		// The status, creation and local-update dates all start from the same order timestamp.
		mDateStatus = mDateOrder;
		mDateCreated = mDateOrder;
		mDateLocalUpdated = mDateOrder;

		// The pending map doubles as the insert's column set. Only these six columns are written;
		// the zeroed BigDecimal defaults stay in memory only.
		mFieldsToUpdate.put( "dealers_id", mDealerId );
		mFieldsToUpdate.put( "customers_id", mCustomerId );
		mFieldsToUpdate.put( "date_order", mDateOrder );
		mFieldsToUpdate.put( "date_status", mDateStatus );
		mFieldsToUpdate.put( "date_created", mDateCreated );
		mFieldsToUpdate.put( "date_localupdated", mDateLocalUpdated );

		// The id returned by the insert becomes this object's id. saveFields and getJSON use it to
		// address the row.
		long id = AppUtils.database.insert( "orders_header", mFieldsToUpdate );
		setId( id );

		getId();
		// Clearing the map stops the first later saveFields from writing the insert's columns
		// again.
		mFieldsToUpdate.clear();
	}

	/**
	 * Builds the export JSON for this header. Dates and discounts go out as strings, and label
	 * goes out as a number.
	 */
	public JSONObject getJSON()
	{
		JSONObject jsonObject = new JSONObject();
		try
		{
			// The local row id is sent as a string.
			jsonObject.put( "_id_owner", String.valueOf( getId() ) );
			// An id of 0 or less skips the query and gives "". Otherwise the referenced row's code
			// is used, and selectString gets "" as its fallback.
			jsonObject.put( "series_id", (mSerieId > 0 ? AppUtils.database.selectString( "series", "code", "id", mSerieId, "" ) : "") );
			jsonObject.put( "dealers_id", (mDealerId > 0 ? AppUtils.database.selectString( "dealers", "code", "id", mDealerId, "" ) : "") );
			jsonObject.put( "customers_id", (mCustomerId > 0 ? AppUtils.database.selectString( "customers", "code", "id", mCustomerId, "" ) : "") );
			jsonObject.put( "customers_contacts_id", (mCustomerContactId > 0 ? AppUtils.database.selectString( "customers_contacts", "code", "id", mCustomerContactId, "" ) : "") );
			jsonObject.put( "customers_banks_id", (mCustomerBankId > 0 ? AppUtils.database.selectString( "customers_banks", "code", "id", mCustomerBankId, "" ) : "") );
			jsonObject.put( "paymentmodes_id", (mPaymentmodeId > 0 ? AppUtils.database.selectString( "paymentmodes", "code", "id", mPaymentmodeId, "" ) : "") );
			jsonObject.put( "code", mCode );

			jsonObject.put( "customers_order_code", mCustomerOrderCode );
			// Epoch seconds as decimal text; an unset date gives "0".
			jsonObject.put( "customers_order_date", String.valueOf( mCustomerOrderDate ) );

			jsonObject.put( "date_order", String.valueOf( mDateOrder ) );
			jsonObject.put( "date_sent_customer", String.valueOf( mDateSentCustomer ) );
			jsonObject.put( "date_sent_dealer", String.valueOf( mDateSentDealer ) );
			jsonObject.put( "rates_id", (mRateId > 0 ? AppUtils.database.selectString( "rates", "code", "id", mRateId, "" ) : "") );
			jsonObject.put( "boxes_id", (mBoxId > 0 ? AppUtils.database.selectString( "boxes", "code", "id", mBoxId, "" ) : "") );
			jsonObject.put( "discounts_header_id", (mDiscountId > 0 ? AppUtils.database.selectString( "discounts_header", "code", "id", mDiscountId, "" ) : "") );
			jsonObject.put( "shippings_id", (mShippingId > 0 ? AppUtils.database.selectString( "shippings", "code", "id", mShippingId, "" ) : "") );
			// toPlainString avoids exponent notation. For example, a value held as 5E+2 prints as
			// "500", and 5 at scale 3 prints as "5.000".
			jsonObject.put( "discount1", String.valueOf( mDiscount1.toPlainString() ) );
			jsonObject.put( "discount2", String.valueOf( mDiscount2.toPlainString() ) );
			jsonObject.put( "discount_early_payment", String.valueOf( mDiscountEarlyPayment.toPlainString() ) );

			jsonObject.put( "notes", mNotes );
			// Re-read from the stored row by this header's id, so it reflects what was last
			// written, not the field.
			jsonObject.put( "new_customer_info", AppUtils.database.selectString( "orders_header", "new_customer_info", "id", getId(), "" ) );

			jsonObject.put( "usestats", mUseStats );
			// Added as an int, so it appears as a JSON number unlike the string dates above.
			jsonObject.put( "label", mLabel );
		}
		catch ( JSONException e )
		{
			// Any JSONException throws away the partial object, so callers get either every key or
			// an empty object.
			jsonObject = new JSONObject();
		}

		return jsonObject;
	}

	/**
	 * Every setter follows the same steps: store the value, record the column in the pending map,
	 * write it with saveFields, then notify bound views. The column name in the pending map is the
	 * one saveFields writes to.
	 */
	public void setSerieId( long value )
    {
        mSerieId = value;
        mFieldsToUpdate.put("series_id", mSerieId );
        saveFields();
        // Notification comes after the write, so bound views refresh once the row already holds
        // the value.
        notifyPropertyChanged(BR.serieId);
    }

	public void setDealerId( long value )
    {
        // Existing BigDecimal fields keep the scale chosen for the earlier dealer; nothing here
        // rescales them.
        mDealerId = value;
        mFieldsToUpdate.put("dealers_id", mDealerId );
        saveFields();
        notifyPropertyChanged(BR.dealerId);
    }

	public void setCustomerId( long value )
    {
        mCustomerId = value;
        mFieldsToUpdate.put("customers_id", mCustomerId );
        saveFields();
        notifyPropertyChanged(BR.customerId);
    }

	public void setCode( String value )
    {
        mCode = value;
        mFieldsToUpdate.put("code", mCode );
        saveFields();
        notifyPropertyChanged(BR.code);
    }

	public void setCustomerOrderCode( String value )
    {
        mCustomerOrderCode = value;
        mFieldsToUpdate.put("customers_order_code", mCustomerOrderCode );
        saveFields();
        notifyPropertyChanged(BR.customerOrderCode);
    }

	public void setCustomerOrderDate( int value )
    {
        mCustomerOrderDate = value;
        mFieldsToUpdate.put("customers_order_date", mCustomerOrderDate );
        saveFields();
        notifyPropertyChanged(BR.customerOrderDate);
    }

	/**
	 * Unlike the creating constructor, this does not also change the status, created or
	 * local-update dates.
	 */
	public void setDateOrder( int value )
    {
        mDateOrder = value;
        mFieldsToUpdate.put("date_order", mDateOrder );
        saveFields();
        notifyPropertyChanged(BR.dateOrder);
    }

	public void setDateSentCustomer( int value )
    {
        mDateSentCustomer = value;
        mFieldsToUpdate.put("date_sent_customer", mDateSentCustomer );
        saveFields();
        notifyPropertyChanged(BR.dateSentCustomer);
    }

	public void setDateSentDealer( int value )
    {
        mDateSentDealer = value;
        mFieldsToUpdate.put("date_sent_dealer", mDateSentDealer );
        saveFields();
        notifyPropertyChanged(BR.dateSentDealer);
    }

	public void setSerieName( String value )
    {
        mSerieName = value;
        mFieldsToUpdate.put("series_name", mSerieName );
        saveFields();
        notifyPropertyChanged(BR.serieName);
    }

	public void setIsDeposit( boolean value )
    {
        mIsDeposit = value;
        // Written as 1 or 0 so that the loading constructor's readBoolean reads it back.
        mFieldsToUpdate.put("series_deposit", (mIsDeposit ? 1 : 0) );
        saveFields();
        notifyPropertyChanged(BR.isDeposit);
    }

	public void setCustomerName( String value )
    {
        mCustomerName = value;
        mFieldsToUpdate.put("customers_name", mCustomerName );
        saveFields();
        notifyPropertyChanged(BR.customerName);
    }

	public void setCustomerContactId( long value )
    {
        mCustomerContactId = value;
        mFieldsToUpdate.put("customers_contacts_id", mCustomerContactId );
        saveFields();
        notifyPropertyChanged(BR.customerContactId);
    }

	public void setCustomerContactName( String value )
    {
        mCustomerContactName = value;
        mFieldsToUpdate.put("customers_contacts_name", mCustomerContactName );
        saveFields();
        notifyPropertyChanged(BR.customerContactName);
    }

	public void setDealerName( String value )
    {
        mDealerName = value;
        mFieldsToUpdate.put("dealers_name", mDealerName );
        saveFields();
        notifyPropertyChanged(BR.dealerName);
    }

	public void setPaymentmodeId( long value )
    {
        mPaymentmodeId = value;
        mFieldsToUpdate.put("paymentmodes_id", mPaymentmodeId );
        saveFields();
        notifyPropertyChanged(BR.paymentmodeId);
    }

	public void setPaymentmodeName( String value )
    {
        mPaymentmodeName = value;
        mFieldsToUpdate.put("paymentmodes_name", mPaymentmodeName );
        saveFields();
        notifyPropertyChanged(BR.paymentmodeName);
    }

	public void setRateId( long value )
    {
        mRateId = value;
        mFieldsToUpdate.put("rates_id", mRateId );
        saveFields();
        notifyPropertyChanged(BR.rateId);
    }

	public void setRateName( String value )
    {
        mRateName = value;
        mFieldsToUpdate.put("rates_name", mRateName );
        saveFields();
        notifyPropertyChanged(BR.rateName);
    }

	public void setBoxId( long value )
    {
        mBoxId = value;
        mFieldsToUpdate.put("boxes_id", mBoxId );
        saveFields();
        notifyPropertyChanged(BR.boxId);
    }

	public void setBoxName( String value )
    {
        mBoxName = value;
        mFieldsToUpdate.put("boxes_name", mBoxName );
        saveFields();
        notifyPropertyChanged(BR.boxName);
    }

	public void setDiscountId( long value )
    {
        mDiscountId = value;
        mFieldsToUpdate.put("discounts_header_id", mDiscountId );
        saveFields();
        notifyPropertyChanged(BR.discountId);
    }

	public void setDiscountName( String value )
    {
        mDiscountName = value;
        mFieldsToUpdate.put("discounts_header_name", mDiscountName );
        saveFields();
        notifyPropertyChanged(BR.discountName);
    }

	public void setCustomerBankId( long value )
    {
        mCustomerBankId = value;
        mFieldsToUpdate.put("customers_banks_id", mCustomerBankId );
        saveFields();
        notifyPropertyChanged(BR.customerBankId);
    }

	public void setCustomerBankName( String value )
    {
        mCustomerBankName = value;
        mFieldsToUpdate.put("customers_banks_name", mCustomerBankName );
        saveFields();
        notifyPropertyChanged(BR.customerBankName);
    }

	public void setCustomerBankIban( String value )
    {
        mCustomerBankIban = value;
        mFieldsToUpdate.put("customers_banks_iban", mCustomerBankIban );
        saveFields();
        notifyPropertyChanged(BR.customerBankIban);
    }

	public void setShippingId( long value )
    {
        mShippingId = value;
        mFieldsToUpdate.put("shippings_id", mShippingId );
        saveFields();
        notifyPropertyChanged(BR.shippingId);
    }

	public void setShippingName( String value )
    {
        mShippingName = value;
        mFieldsToUpdate.put("shippings_name", mShippingName );
        saveFields();
        notifyPropertyChanged(BR.shippingName);
    }

	public void setShippingType( int value )
    {
        mShippingType = value;
        mFieldsToUpdate.put("shippings_type", mShippingType );
        saveFields();
        notifyPropertyChanged(BR.shippingType);
    }

	public void setShippingCost( BigDecimal value )
    {
        mShippingCost = value;
        // BigDecimal setters store toPlainString text. A null value is assigned to the field, but
        // then toPlainString throws, so nothing is written and no notification fires.
        mFieldsToUpdate.put("shippings_cost", mShippingCost.toPlainString() );
        saveFields();
        notifyPropertyChanged(BR.shippingCost);
    }

	public void setShippingFreeAmount( BigDecimal value )
    {
        mShippingFreeAmount = value;
        mFieldsToUpdate.put("shippings_freeamount", mShippingFreeAmount.toPlainString() );
        saveFields();
        notifyPropertyChanged(BR.shippingFreeAmount);
    }

	public void setSubtotal( BigDecimal value )
    {
        mSubtotal = value;
        mFieldsToUpdate.put("subtotal", mSubtotal.toPlainString() );
        saveFields();
        notifyPropertyChanged(BR.subtotal);
    }

	public void setDiscount1( BigDecimal value )
    {
        mDiscount1 = value;
        mFieldsToUpdate.put("discount1", mDiscount1.toPlainString() );
        saveFields();
        notifyPropertyChanged(BR.discount1);
    }

	public void setDiscount2( BigDecimal value )
    {
        mDiscount2 = value;
        mFieldsToUpdate.put("discount2", mDiscount2.toPlainString() );
        saveFields();
        notifyPropertyChanged(BR.discount2);
    }

	public void setDiscountEarlyPayment( BigDecimal value )
    {
        mDiscountEarlyPayment = value;
        mFieldsToUpdate.put("discount_early_payment", mDiscountEarlyPayment.toPlainString() );
        saveFields();
        notifyPropertyChanged(BR.discountEarlyPayment);
    }

	public void setSubtotalDiscount( BigDecimal value )
    {
        mSubtotalDiscount = value;
        mFieldsToUpdate.put("subtotal_discount", mSubtotalDiscount.toPlainString() );
        saveFields();
        notifyPropertyChanged(BR.subtotalDiscount);
    }

	public void setTaxesType( int value )
    {
        mTaxesType = value;
        mFieldsToUpdate.put("taxestype", mTaxesType );
        saveFields();
        notifyPropertyChanged(BR.taxesType);
    }

	public void setPriceMargin( BigDecimal value )
    {
        mPriceMargin = value;
        mFieldsToUpdate.put("price_margin", mPriceMargin.toPlainString() );
        saveFields();
        notifyPropertyChanged(BR.priceMargin);
    }

	public void setTotal( BigDecimal value )
    {
        mTotal = value;
        mFieldsToUpdate.put("total", mTotal.toPlainString() );
        saveFields();
        notifyPropertyChanged(BR.total);
    }

	public void setGrandtotal( BigDecimal value )
    {
        mGrandtotal = value;
        mFieldsToUpdate.put("grandtotal", mGrandtotal.toPlainString() );
        saveFields();
        notifyPropertyChanged(BR.grandtotal);
    }

	public void setTotalInvoiced( BigDecimal value )
    {
        mTotalInvoiced = value;
        mFieldsToUpdate.put("total_invoiced", mTotalInvoiced.toPlainString() );
        saveFields();
        notifyPropertyChanged(BR.totalInvoiced);
    }

	public void setWeight( BigDecimal value )
    {
        mWeight = value;
        mFieldsToUpdate.put("weight", mWeight.toPlainString() );
        saveFields();
        notifyPropertyChanged(BR.weight);
    }

	public void setBulk( BigDecimal value )
    {
        mBulk = value;
        mFieldsToUpdate.put("bulk", mBulk.toPlainString() );
        saveFields();
        notifyPropertyChanged(BR.bulk);
    }

	public void setNotes( String value )
    {
        mNotes = value;
        mFieldsToUpdate.put("notes", mNotes );
        saveFields();
        notifyPropertyChanged(BR.notes);
    }

	public void setNewCustomerInfo( String value )
    {
        mNewCustomerInfo = value;
        mFieldsToUpdate.put("new_customer_info", mNewCustomerInfo );
        saveFields();
        notifyPropertyChanged(BR.newCustomerInfo);
    }

	/**
	 * date_status is a separate column, changed only by setDateStatus or when a row is created.
	 */
	public void setStatus( int value )
    {
        mStatus = value;
        mFieldsToUpdate.put("status", mStatus );
        saveFields();
        notifyPropertyChanged(BR.status);
    }

	public void setLabel( int value )
    {
        mLabel = value;
        mFieldsToUpdate.put("label", mLabel );
        saveFields();
        notifyPropertyChanged(BR.label);
    }

	public void setLabelId( long value )
    {
        // A long is stored here, while the loading constructor reads the column with readInt.
        mLabelId = value;
        mFieldsToUpdate.put("labels_id", mLabelId );
        saveFields();
        notifyPropertyChanged(BR.labelId);
    }

	public void setUseStats( String value )
    {
        mUseStats = value;
        mFieldsToUpdate.put("usestats", mUseStats );
        saveFields();
        notifyPropertyChanged(BR.useStats);
    }

	public void setMultiOrder( int value )
    {
        mMultiOrder = value;
        mFieldsToUpdate.put("multiorder", mMultiOrder );
        saveFields();
        notifyPropertyChanged(BR.multiOrder);
    }

	public void setDateStatus( int value )
    {
        mDateStatus = value;
        mFieldsToUpdate.put("date_status", mDateStatus );
        saveFields();
        notifyPropertyChanged(BR.dateStatus);
    }

	public void setDateCreated( int value )
    {
        mDateCreated = value;
        mFieldsToUpdate.put("date_created", mDateCreated );
        saveFields();
        notifyPropertyChanged(BR.dateCreated);
    }

	public void setDateLocalUpdated( int value )
    {
        mDateLocalUpdated = value;
        mFieldsToUpdate.put("date_localupdated", mDateLocalUpdated );
        notifyPropertyChanged(BR.dateLocalUpdated);
    }

	public void setDateExported( int value )
    {
        mDateExported = value;
        mFieldsToUpdate.put("date_exported", mDateExported );
        saveFields();
        notifyPropertyChanged(BR.dateExported);
    }

	/**
	 * Field initializers run before any constructor body, so this map already exists when the
	 * creating constructor fills it. It collects the columns changed since the last write. Setters
	 * record a column here and then call saveFields, except setDateLocalUpdated, whose column the
	 * next save stamps anyway.
	 */
	private ContentValues mFieldsToUpdate = new ContentValues();
	/**
	 * Writes all pending columns to this order's row and then empties the map. It relies on getId
	 * holding the row id, which the constructors set whenever a row exists.
	 */
	private void saveFields()
	{
		// Current time in epoch seconds, added to every write, so a column change always moves the
		// local update date forward as well.
		mDateLocalUpdated = AppUtils.toEpochSeconds( Calendar.getInstance().getTimeInMillis() );
		mFieldsToUpdate.put( "date_localupdated", mDateLocalUpdated );

		// Updates only the row whose id matches getId, and only the columns in the map.
		AppUtils.database.updateById( "orders_header", mFieldsToUpdate, getId() );
		// Emptying the map after each write means the next setter sends just its own column plus
		// the timestamp.
		mFieldsToUpdate.clear();
	}
}
