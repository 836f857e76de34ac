/*
 * Models one row of the orders_line table as a data-binding observable that reads, creates and
 * writes that row directly. One constructor loads an existing row by id, reading each decimal
 * column at the scales configured for the row's dealer and resolving size and colour names. The
 * other constructor inserts a new row numbered after the header's highest line. Each persisted
 * setter stages its column in a shared ContentValues buffer; saveFields then stamps
 * date_localupdated, writes the buffer with updateById and clears it, and only after that is the
 * bound property notified. getJSON turns the line into an export object, replacing internal ids
 * with codes looked up in the related tables.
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

public class OrderLine extends RecyclerListBaseObservable {
    /**
     * An id of 0 stands for no row: the loading constructor skips the size and colour name lookups
     * for it, and getJSON exports "0" for an unset rate or box.
     */
    private long mOrderHeaderId = 0;
    private long mDealerId = 0;
    private String mCode = "";
    private int mLine = 0;
    private long mProductId = 0;
    private long mSizeId = 0;
    private long mColourId = 0;
    private String mProductCode = "";
    private String mName = "";
    private String mDescription = "";
    private long mRatePriceId = 0;
    /**
     * Decimal fields stay null until a constructor fills them, and the loading constructor leaves
     * them null when no row is found.
     */
    private BigDecimal mPrice;
    private BigDecimal mPricemod;
    private long mBoxUnitId = 0;
    private BigDecimal mUnits;
    /**
     * Neither constructor sets this, so getUnitsInvoiced returns null until setUnitsInvoiced is
     * called.
     */
    private BigDecimal mUnitsInvoiced;
    private BigDecimal mSubtotal;
    private BigDecimal mDiscount1;
    private BigDecimal mDiscount2;
    private BigDecimal mTotal;
    private long mTaxId = 0;
    private BigDecimal mWeight;
    private BigDecimal mBulk;
    /**
     * Dates are int values from AppUtils.toEpochSeconds, applied to the current time in
     * milliseconds.
     */
    private int mDateCreated = 0;
    private int mDateLocalUpdated = 0;
    private int mDateExported = 0;

    /**
     * These names come from the sizes and colours tables and are not orders_line columns, so their
     * setters only notify and never stage a write.
     */
    private String mSizeName = "";
    private String mColourName = "";

    /**
     * Staging buffer of changed columns shared by every persisted setter. It holds entries only
     * between a put and the next saveFields, or after setDateLocalUpdated, which stages a column
     * without saving.
     */
    private ContentValues mFieldsToUpdate = new ContentValues();

    /**
     * Loads the row with this id. If the query returns null or no row, setId is never called, the
     * fields keep their defaults and the decimal fields stay null.
     */
    public OrderLine(long id) {

        DecimalPlacesCache amounts = AppUtils.decimals;
        // The cursor is owned by this constructor and closed once the fields are read.
        NamedCursor cursor = AppUtils.database.queryRowById("orders_line", id);

        if (cursor == null)
            return;

        if (cursor.moveToFirst()) {
            // The four scales are looked up for the row's dealer and passed to readDecimal. Price,
            // pricemod, subtotal and total share nPriceDec, the two discounts share nDec, weight
            // and bulk share nWeightDec, and units uses nUnitsDec.
            int nDec, nWeightDec, nPriceDec, nUnitsDec;
            nDec = amounts.getDealerDecimals(cursor.readLong("dealers_id"), 3);
            nWeightDec = amounts.getDealerDecimals(cursor.readLong("dealers_id"), 5);
            nPriceDec = amounts.getDealerDecimals(cursor.readLong("dealers_id"), 1);
            nUnitsDec = amounts.getDealerDecimals(cursor.readLong("dealers_id"), 2);

            setId(id);
            mOrderHeaderId = cursor.readLong("orders_header_id");
            mDealerId = cursor.readLong("dealers_id");
            mCode = cursor.readString("code");
            mLine = cursor.readInt("line");
            mProductId = cursor.readLong("products_id");
            mSizeId = cursor.readLong("sizes_id");
            mColourId = cursor.readLong("colours_id");
            mProductCode = cursor.readString("product_code");
            mName = cursor.readString("name");
            mDescription = cursor.readString("description");
            mRatePriceId = cursor.readLong("rates_prices_id");
            mPrice = cursor.readDecimal("price", nPriceDec);
            mPricemod = cursor.readDecimal("pricemod", nPriceDec);
            mBoxUnitId = cursor.readLong("boxes_units_id");
            mUnits = cursor.readDecimal("units", nUnitsDec);
            mSubtotal = cursor.readDecimal("subtotal", nPriceDec);
            mDiscount1 = cursor.readDecimal("discount1", nDec);
            mDiscount2 = cursor.readDecimal("discount2", nDec);
            mTotal = cursor.readDecimal("total", nPriceDec);
            mTaxId = cursor.readLong("taxes_id");
            mWeight = cursor.readDecimal("weight", nWeightDec);
            mBulk = cursor.readDecimal("bulk", nWeightDec);
            mDateCreated = cursor.readInt("date_created");
            mDateLocalUpdated = cursor.readInt("date_localupdated");
            mDateExported = cursor.readInt("date_exported");

            // Each name comes from its own single-value query, run only for a non-zero id, with ""
            // passed as the fallback.
            if (mSizeId != 0) {
                mSizeName = AppUtils.database.selectString("sizes", "name", "id", mSizeId, "");
            }

            if (mColourId != 0) {
                mColourName = AppUtils.database.selectString("colours", "name", "id", mColourId, "");
            }
        }

        // This is reached whether or not a row was found, so the cursor is closed in both cases;
        // the null case has already returned with no cursor to close.
        cursor.close();
    }

    /**
     * Creates and inserts a new line for the given header, copying the header's id and dealer and
     * using that dealer's scales for the zero amounts. Only eight columns go into the insert, so
     * the table supplies the others, while in memory they are empty strings and zeros.
     */
    public OrderLine(OrderHeader header, long productId, long sizeId, long colourId) {
        DecimalPlacesCache amounts = AppUtils.decimals;

        int nDec, nWeightDec, nPriceDec, nUnitsDec;
        nDec = amounts.getDealerDecimals(header.getDealerId(), 3);
        nWeightDec = amounts.getDealerDecimals(header.getDealerId(), 5);
        nPriceDec = amounts.getDealerDecimals(header.getDealerId(), 1);
        nUnitsDec = amounts.getDealerDecimals(header.getDealerId(), 2);

        mOrderHeaderId = header.getId();
        mDealerId = header.getDealerId();
        mLine = AppUtils.database.selectInteger("orders_line", "IFNULL(MAX(line), 0)", "orders_header_id", mOrderHeaderId, 0)+1;
        mProductId = productId;
        mSizeId = sizeId;
        mColourId = colourId;
        // Zero is given the scale the loading constructor would read, so with a price scale of 2
        // mPrice is 0.00 and toPlainString gives "0.00". The rounding mode has no effect on zero.
        mPrice = BigDecimal.ZERO.setScale(nPriceDec, BigDecimal.ROUND_HALF_UP);
        mPricemod = BigDecimal.ZERO.setScale(nPriceDec, BigDecimal.ROUND_HALF_UP);
        mUnits = BigDecimal.ZERO.setScale(nUnitsDec, BigDecimal.ROUND_HALF_UP);
        mSubtotal = BigDecimal.ZERO.setScale(nPriceDec, BigDecimal.ROUND_HALF_UP);
        mDiscount1 = BigDecimal.ZERO.setScale(nDec, BigDecimal.ROUND_HALF_UP);
        mDiscount2 = BigDecimal.ZERO.setScale(nDec, BigDecimal.ROUND_HALF_UP);
        mTotal = BigDecimal.ZERO.setScale(nPriceDec, BigDecimal.ROUND_HALF_UP);
        mWeight = BigDecimal.ZERO.setScale(nWeightDec, BigDecimal.ROUND_HALF_UP);
        mBulk = BigDecimal.ZERO.setScale(nWeightDec, BigDecimal.ROUND_HALF_UP);
        // The created and locally-updated times start out equal.
        mDateCreated = AppUtils.toEpochSeconds(Calendar.getInstance().getTimeInMillis());
        mDateLocalUpdated = mDateCreated;

        // The insert goes through the same buffer the setters use; it is still empty at this point
        // because the object is new.
        mFieldsToUpdate.put("orders_header_id", mOrderHeaderId);
        mFieldsToUpdate.put("dealers_id", mDealerId);
        mFieldsToUpdate.put("line", mLine);
        mFieldsToUpdate.put("products_id", mProductId);
        mFieldsToUpdate.put("sizes_id", mSizeId);
        mFieldsToUpdate.put("colours_id", mColourId);
        mFieldsToUpdate.put("date_created", mDateCreated);
        mFieldsToUpdate.put("date_localupdated", mDateLocalUpdated);

        // The row id returned by insert becomes this object's id, which every later updateById
        // targets.
        setId(AppUtils.database.insert("orders_line", mFieldsToUpdate));
        getId();
        // Clearing the buffer stops the inserted columns from being written again by the next
        // setter's saveFields.
        mFieldsToUpdate.clear();
    }

    @Bindable
    public long getOrderHeaderId() {
        return mOrderHeaderId;
    }

    @Bindable
    public long getDealerId() {
        return mDealerId;
    }

    @Bindable
    public String getCode() {
        return mCode;
    }

    @Bindable
    public int getLine() {
        return mLine;
    }

    @Bindable
    public long getProductId() {
        return mProductId;
    }

    @Bindable
    public long getSizeId() {
        return mSizeId;
    }

    @Bindable
    public long getColourId() {
        return mColourId;
    }

    @Bindable
    public String getProductCode() {
        return mProductCode;
    }

    @Override
    @Bindable
    public String getName() {
        return mName;
    }

    @Bindable
    public String getDescription() {
        return mDescription;
    }

    @Bindable
    public long getRatePriceId() {
        return mRatePriceId;
    }

    @Bindable
    public BigDecimal getPrice() {
        return mPrice;
    }

    @Bindable
    public BigDecimal getPricemod() {
        return mPricemod;
    }

    @Bindable
    public long getBoxUnitId() {
        return mBoxUnitId;
    }

    @Bindable
    public BigDecimal getUnits() {
        return mUnits;
    }

    @Bindable
    public BigDecimal getUnitsInvoiced() {
        return mUnitsInvoiced;
    }

    @Bindable
    public BigDecimal getSubtotal() {
        return mSubtotal;
    }

    @Bindable
    public BigDecimal getDiscount1() {
        return mDiscount1;
    }

    @Bindable
    public BigDecimal getDiscount2() {
        return mDiscount2;
    }

    @Bindable
    public BigDecimal getTotal() {
        return mTotal;
    }

    @Bindable
    public long getTaxId() {
        return mTaxId;
    }

    @Bindable
    public BigDecimal getWeight() {
        return mWeight;
    }

    @Bindable
    public BigDecimal getBulk() {
        return mBulk;
    }

    @Bindable
    public int getDateCreated() {
        return mDateCreated;
    }

    @Bindable
    public int getDateLocalUpdated() {
        return mDateLocalUpdated;
    }

    @Bindable
    public int getDateExported() { return mDateExported; }

    @Bindable
    public String getSizeName() {
        return mSizeName;
    }

    @Bindable
    public String getColourName() { return mColourName; }

    /**
     * Every persisted setter follows the same order: assign the field, stage the column, write
     * through saveFields, then notify the binding. This way observers re-read a value that is
     * already stored in the table.
     */
    public void setOrderHeaderId(long orderHeaderId) {
        mOrderHeaderId = orderHeaderId;
        mFieldsToUpdate.put("orders_header_id", orderHeaderId);
        saveFields();
        notifyPropertyChanged(BR.orderHeaderId);
    }

    public void setDealerId(long dealerId) {
        mDealerId = dealerId;
        mFieldsToUpdate.put("dealers_id", dealerId);
        saveFields();
        notifyPropertyChanged(BR.dealerId);
    }

    public void setCode(String code) {
        mCode = code;
        mFieldsToUpdate.put("code", code);
        saveFields();
        notifyPropertyChanged(BR.code);
    }

    public void setLine(int line) {
        mLine = line;
        mFieldsToUpdate.put("line", line);
        saveFields();
        notifyPropertyChanged(BR.line);
    }

    public void setProductId(long productId) {
        mProductId = productId;
        mFieldsToUpdate.put("products_id", productId);
        saveFields();
        notifyPropertyChanged(BR.productId);
    }

    public void setSizeId(long sizeId) {
        mSizeId = sizeId;
        mFieldsToUpdate.put("sizes_id", sizeId);
        saveFields();
        notifyPropertyChanged(BR.sizeId);
    }

    public void setColourId(long colourId) {
        mColourId = colourId;
        mFieldsToUpdate.put("colours_id", colourId);
        saveFields();
        notifyPropertyChanged(BR.colourId);
    }

    public void setProductCode(String productCode) {
        mProductCode = productCode;
        mFieldsToUpdate.put("product_code", productCode);
        saveFields();
        notifyPropertyChanged(BR.productCode);
    }

    @Override
    public void setName(String name) {
        mName = name;
        mFieldsToUpdate.put("name", name);
        saveFields();
        notifyPropertyChanged(BR.name);
    }

    public void setDescription(String description) {
        mDescription = description;
        mFieldsToUpdate.put("description", description);
        saveFields();
        notifyPropertyChanged(BR.description);
    }

    public void setRatePriceId(long ratePriceId) {
        mRatePriceId = ratePriceId;
        mFieldsToUpdate.put("rates_prices_id", ratePriceId);
        saveFields();
        notifyPropertyChanged(BR.ratePriceId);
    }

    /**
     * BigDecimal values are stored as plain strings, so 1E+3 is written as "1000" rather than in
     * exponent form. The argument must be non-null, because toPlainString is called on it after
     * the field has been assigned.
     */
    public void setPrice(BigDecimal price) {
        mPrice = price;
        mFieldsToUpdate.put("price", price.toPlainString());
        saveFields();
        notifyPropertyChanged(BR.price);
    }

    public void setPricemod(BigDecimal pricemod) {
        mPricemod = pricemod;
        mFieldsToUpdate.put("pricemod", pricemod.toPlainString());
        saveFields();
        notifyPropertyChanged(BR.pricemod);
    }

    public void setBoxUnitId(long boxUnitId) {
        mBoxUnitId = boxUnitId;
        mFieldsToUpdate.put("boxes_units_id", boxUnitId);
        saveFields();
        notifyPropertyChanged(BR.boxUnitId);
    }

    public void setUnits(BigDecimal units) {
        mUnits = units;
        mFieldsToUpdate.put("units", units.toPlainString());
        saveFields();
        notifyPropertyChanged(BR.units);
    }

    /**
     * This is the only place mUnitsInvoiced receives a value; it is written like the other
     * amounts.
     */
    public void setUnitsInvoiced(BigDecimal unitsInvoiced) {
        mUnitsInvoiced = unitsInvoiced;
        mFieldsToUpdate.put("units_invoiced", unitsInvoiced.toPlainString());
        saveFields();
        notifyPropertyChanged(BR.unitsInvoiced);
    }

    public void setSubtotal(BigDecimal subtotal) {
        mSubtotal = subtotal;
        mFieldsToUpdate.put("subtotal", subtotal.toPlainString());
        saveFields();
        notifyPropertyChanged(BR.subtotal);
    }

    public void setDiscount1(BigDecimal discount1) {
        mDiscount1 = discount1;
        mFieldsToUpdate.put("discount1", discount1.toPlainString());
        saveFields();
        notifyPropertyChanged(BR.discount1);
    }

    public void setDiscount2(BigDecimal discount2) {
        mDiscount2 = discount2;
        mFieldsToUpdate.put("discount2", discount2.toPlainString());
        saveFields();
        notifyPropertyChanged(BR.discount2);
    }

    public void setTotal(BigDecimal total) {
        mTotal = total;
        mFieldsToUpdate.put("total", total.toPlainString());
        saveFields();
        notifyPropertyChanged(BR.total);
    }

    public void setTaxId(long taxId) {
        mTaxId = taxId;
        mFieldsToUpdate.put("taxes_id", taxId);
        saveFields();
        notifyPropertyChanged(BR.taxId);
    }

    public void setWeight(BigDecimal weight) {
        mWeight = weight;
        mFieldsToUpdate.put("weight", weight.toPlainString());
        saveFields();
        notifyPropertyChanged(BR.weight);
    }

    public void setBulk(BigDecimal bulk) {
        mBulk = bulk;
        mFieldsToUpdate.put("bulk", bulk.toPlainString());
        saveFields();
        notifyPropertyChanged(BR.bulk);
    }

    public void setDateCreated(int dateCreated) {
        mDateCreated = dateCreated;
        mFieldsToUpdate.put("date_created", dateCreated);
        saveFields();
        notifyPropertyChanged(BR.dateCreated);
    }

    /**
     * Unlike the other setters, this stages the column without calling saveFields, so nothing is
     * written yet. The entry stays in the buffer, and the next saveFields replaces it with the
     * current time before writing.
     */
    public void setDateLocalUpdated(int dateLocalUpdated) {
        mDateLocalUpdated = dateLocalUpdated;
        mFieldsToUpdate.put("date_localupdated", dateLocalUpdated);
        notifyPropertyChanged(BR.dateLocalUpdated);
    }

    public void setDateExported(int dateExported) {
        mDateExported = dateExported;
        mFieldsToUpdate.put("date_exported", dateExported);
        saveFields();
        notifyPropertyChanged(BR.dateExported);
    }

    /**
     * Display only: this changes the bound name without touching the table or the buffer.
     */
    public void setSizeName(String sizeName) {
        mSizeName = sizeName;
        notifyPropertyChanged(BR.sizeName);
    }

    public void setColourName(String colourName) {
        mColourName = colourName;
        notifyPropertyChanged(BR.colourName);
    }

    /**
     * Builds the export object for this line, sending ids as codes from their tables and numbers
     * as strings; subtotal, total, tax, weight and bulk are not included. The price, pricemod,
     * units and discount fields are dereferenced, so the line must come from the creating
     * constructor or from a load that found its row.
     */
    JSONObject getJSON() {
        JSONObject ordersLineObj;

        try {
            ordersLineObj = new JSONObject();
            // The local row id is sent as a string under _id_owner.
            ordersLineObj.put("_id_owner", String.valueOf(getId()));
            ordersLineObj.put("code", mCode);
            ordersLineObj.put("line", String.valueOf(mLine));
            // With a product set, the product, size and colour ids are replaced by their code
            // columns, with "" as the query fallback. Without a product, all three are sent as ""
            // whatever the size and colour ids hold.
            ordersLineObj.put("products_id", mProductId > 0 ? AppUtils.database.selectString("products", "code", "id", mProductId, "") : "");
            ordersLineObj.put("sizes_id", mProductId > 0 ? AppUtils.database.selectString("sizes", "code", "id", mSizeId, "") : "");
            ordersLineObj.put("colours_id", mProductId > 0 ? AppUtils.database.selectString("colours", "code", "id", mColourId, "") : "");
            ordersLineObj.put("product_code", mProductCode);
            ordersLineObj.put("name", mName);
            ordersLineObj.put("description", mDescription);
            // Rate and box are exported as the parent ids found through their rates_prices and
            // boxes_units rows. "0" is sent when the id is unset and is also the query fallback.
            if (mRatePriceId > 0)
                ordersLineObj.put("rates_id", AppUtils.database.selectString("rates_prices", "rates_id", "id", mRatePriceId, "0"));
            else
                ordersLineObj.put("rates_id", "0");
            if (mBoxUnitId > 0)
                ordersLineObj.put("boxes_id", AppUtils.database.selectString("boxes_units", "boxes_id", "id", mBoxUnitId, "0"));
            else
                ordersLineObj.put("boxes_id", "0");
            // Amounts keep the scale they were read or created with, so a zero price at scale 2
            // goes out as "0.00".
            ordersLineObj.put("price", mPrice.toPlainString());
            ordersLineObj.put("pricemod", mPricemod.toPlainString());
            ordersLineObj.put("units", mUnits.toPlainString());
            ordersLineObj.put("discount1", mDiscount1.toPlainString());
            ordersLineObj.put("discount2", mDiscount2.toPlainString());
        } catch (JSONException ex) {
            // On a JSONException the partly built object is discarded and an empty one is
            // returned, so callers never get null.
            ordersLineObj = new JSONObject();
        }
        return ordersLineObj;
    }

    /**
     * Stamps date_localupdated with the current time, then writes every staged column in one
     * updateById on this row's id, so each write also refreshes the update time.
     */
    private void saveFields() {
        // The field is updated in memory as well, but no dateLocalUpdated notification is sent
        // here.
        mDateLocalUpdated = AppUtils.toEpochSeconds(Calendar.getInstance().getTimeInMillis());
        mFieldsToUpdate.put("date_localupdated", mDateLocalUpdated);

        AppUtils.database.updateById("orders_line", mFieldsToUpdate, getId());
        // Clearing after the write means each staged column is sent once; a later setter writes
        // only its own column plus the timestamp.
        mFieldsToUpdate.clear();
    }
}
