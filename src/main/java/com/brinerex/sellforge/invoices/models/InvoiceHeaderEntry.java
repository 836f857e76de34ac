/*
 * Wraps one row of invoices_header as a data-binding observable, giving layouts raw columns plus
 * derived amounts, formatted dates, a sync badge and a dealer image or placeholder. Both
 * constructors create fieldsToUpdate and then call init, which reads every column by name, scales
 * money columns to the dealer's decimal places and counts this invoice's charges in
 * invoices_charge. Changes flow back through setCharged, which puts the changed column into
 * fieldsToUpdate and calls saveChanges at once. saveChanges inserts the row when the id is still
 * 0, otherwise updates it by id, and then empties the pending set.
 */
package com.brinerex.sellforge.invoices.models;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.databinding.Bindable;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.brinerex.materialwidgets.drawables.LetterDrawableBuilder;
import com.brinerex.sellforge.AppGlobal;
import com.brinerex.sellforge.BR;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.database.NamedCursor;
import com.brinerex.sellforge.base.models.RecyclerListBaseObservable;
import com.brinerex.sellforge.utils.AppUtils;
import com.brinerex.sellforge.utils.DecimalPlacesCache;

import java.io.File;
import java.math.BigDecimal;
import java.text.DateFormat;

public class InvoiceHeaderEntry extends RecyclerListBaseObservable {

  /**
   * Codes for the status column; init copies the raw integer without checking it against these.
   */
  public static final int STATUS_PENDING      = 0;
  public static final int STATUS_CHARGED      = 1;
  public static final int STATUS_AUTOCHARGE   = 2;
  public static final int STATUS_UNCOLLECTIVE = 3;

  /**
   * Column-to-value pairs waiting to be written; setters fill it and saveChanges drains it. Both
   * constructors create it before init, so it is set before any setter can run.
   */
  private ContentValues fieldsToUpdate;

  private String code;

  private long   dealerId;
  private long   customerId;
  private int    dateInvoice;
  private String codeAux;
  private String serieName;
  private String mCustomerCode;
  private String customerName;
  private String customerContactName;
  private String dealerName;
  private String paymentmodeName;
  private String customerBankName;
  private String shippingName;
  private BigDecimal shippingAmount;
  private BigDecimal subtotal;
  private BigDecimal subtotalDiscount;
  private BigDecimal total;
  private BigDecimal grandtotal;
  private String notes;
  private BigDecimal charged;
  private int     status;
  private int     label;
  private long    labelId;
  
  /**
   * Set from the statusPending and statusChecking columns in init; getBadge combines the two flags
   * to pick an icon.
   */
  private boolean mStatusPending;
  private boolean mStatusChecking;
  
  // true when the invoice has charges with status 1
  private boolean chargesPending;
  
  private String mCurrency;
  private String mImagePath;
  private Drawable mPlaceholder;
  
  /**
   * Derived as subtotal less subtotalDiscount through AppUtils.subtract, e.g. a subtotal of 100.00
   * and a subtotalDiscount of 90.00 give 10.00.
   */
  @Bindable
  public BigDecimal getDiscountsAmount() {
    return AppUtils.subtract(subtotal, subtotalDiscount);
  }

  @Bindable
  public BigDecimal getTaxesAmount() {
    return AppUtils.subtract(total, subtotalDiscount);
  }

   /**
    * Gives the same text as getDate; both are exposed so a layout can bind either name.
    */
   @Bindable
  public String getDateInvoiceText() { return AppUtils.formatDate(dateInvoice, DateFormat.MEDIUM); }

  @Bindable
  public String getCode() {
    return code;
  }

  @Bindable
  public long getDealerId() { return dealerId; }

  @Bindable
  public long getCustomerId() { return customerId; }

  @Bindable
  public String getCodeAux() {
    return codeAux;
  }

  @Bindable
  public String getDate() {
    return AppUtils.formatDate(dateInvoice, DateFormat.MEDIUM);
  }

  @Bindable
  public String getSerieName() {
    return serieName;
  }

  @Bindable
  public String getCustomerCode() { return mCustomerCode; }

  @Bindable
  public String getCustomerName() {
    return customerName;
  }

  @Bindable
  public String getCustomerContactName() {
    return customerContactName;
  }

  @Bindable
  public String getDealerName() {
    return dealerName;
  }

  @Bindable
  public String getPaymentmodeName() {
    return paymentmodeName;
  }

  @Bindable
  public String getCustomerBankName() { return customerBankName; }

  @Bindable
  public String getShippingName() {
    return shippingName;
  }

  @Bindable
  public BigDecimal getShippingAmount() { return shippingAmount; }

  @Bindable
  public BigDecimal getSubtotal() { return subtotal; }

  @Bindable
  public BigDecimal getSubtotalDiscount() { return subtotalDiscount; }

  @Bindable
  public BigDecimal getTotal() { return total; }

  @Bindable
  public BigDecimal getGrandtotal() { return grandtotal; }

  @Bindable
  public String getNotes() {
    return notes;
  }

  @Bindable
  public BigDecimal getCharged() {
    return charged;
  }

  @Bindable
  public int getStatus() {
    return status;
  }

  @Bindable
  public int getLabel() {
    return label;
  }

  @Bindable
  public long getLabelId() {
    return labelId;
  }

  /**
   * Uses BigDecimal.subtract directly, so grandtotal and charged must both be non-null; a
   * grandtotal of 250.00 with 100.00 charged gives 150.00.
   */
  @Bindable
  public BigDecimal getPending() {
    return grandtotal.subtract(charged);
  }

  @Bindable
  public boolean getChargesPending() {
    return chargesPending;
  }

  @Bindable
  public String getCurrency() { return mCurrency; }

  /**
   * Builds a local file path from the datasource folder and the dealer id, e.g. dealer 42 gives
   * ".../dealers/images_main/42.jpg".
   */
  @Bindable
  public String getImageUrl() { return mImagePath + "/" + dealerId + ".jpg"; }

  @Bindable
  public Drawable getPlaceholder() { return mPlaceholder; }

  /**
   * Checks the file system on every call, so the result follows files added or removed after
   * loading.
   */
  @Bindable
  public boolean getHasImage() { return (new File(getImageUrl()).exists()); }

  /**
   * Pending and checking together give the checking icon, pending alone gives the upload icon,
   * checking alone gives the search icon, and neither gives null. A new drawable is created on
   * each call.
   */
  @Bindable
  public VectorDrawableCompat getBadge() {
    VectorDrawableCompat icon = null;
    Context c = AppGlobal.getAppContext();
    if (mStatusPending) {
      if (mStatusChecking) {
        icon = VectorDrawableCompat.create(c.getResources(), R.drawable.ic_cloud_pending_checking_24dp, c.getTheme());
      } else {
        icon = VectorDrawableCompat.create(c.getResources(), R.drawable.ic_cloud_upload_badge_blue_24dp, c.getTheme());
      }
    } else if (mStatusChecking) {
      icon = VectorDrawableCompat.create(c.getResources(), R.drawable.ic_cloud_search_badge_red_24dp, c.getTheme());
    }
    return icon;
  }

  /**
   * compareTo ignores scale, so 10.0 and 10.00 count as equal and nothing is saved. toPlainString
   * keeps the stored text free of exponent notation. Both the argument and the current value must
   * be non-null.
   */
  public void setCharged(BigDecimal charged) {
    if (charged.compareTo(this.charged) != 0) {
      this.charged = charged;
      fieldsToUpdate.put("charged", charged.toPlainString());
      saveChanges();
      // Notifies the charged field only, not every property.
      notifyPropertyChanged(BR.charged);
    }
  }

  /**
   * Loads a single row by id. If the query returns no cursor, the fields keep their defaults.
   * moveToFirst is needed because init reads whichever row the cursor is currently on.
   */
  public InvoiceHeaderEntry(long id) {
    fieldsToUpdate = new ContentValues();
    NamedCursor cursor = AppUtils.database.queryRow("SELECT * FROM invoices_header WHERE id = ?", new Long[]{id});
    if (cursor != null) {
      cursor.moveToFirst();
      init(cursor);
      cursor.close();
    }
  }

  /**
   * The caller must already have the cursor on the wanted row. The caller also keeps ownership of
   * the cursor, since it is not closed here.
   */
  public InvoiceHeaderEntry(NamedCursor cursor) {
    fieldsToUpdate = new ContentValues();
    init(cursor);
  }

  /**
   * Order matters here. The id is set first because the charge count queries by getId(). dealerId
   * is read before the money columns because their scale depends on it. dealerName and the image
   * path are read before the placeholder, which uses both.
   */
  private void init(NamedCursor row) {
    setId(row.readLong("id"));
    DecimalPlacesCache decimals = AppUtils.decimals;
    code = row.readString("code");
    dealerId = row.readLong("dealers_id");
    customerId = row.readLong("customers_id");
    codeAux = row.readString("code_aux");
    dateInvoice = row.readInt("date_invoice");
    serieName = row.readString("series_name");
    mCustomerCode = row.readString("customers_code");
    customerName = row.readString("customers_name");
    customerContactName = row.readString("customers_contacts_name");
    dealerName = row.readString("dealers_name");
    paymentmodeName = row.readString("paymentmodes_name");
    customerBankName = row.readString("customers_banks_name");
    shippingName = row.readString("shippings_name");
    // Every money column is read with the decimal places that DecimalPlacesCache holds for this
    // invoice's dealer.
    shippingAmount = row.readDecimal("shippings_amount", decimals.getDealerDecimals(dealerId, 0));
    subtotal = row.readDecimal("subtotal", decimals.getDealerDecimals(dealerId, 0));
    subtotalDiscount = row.readDecimal("subtotal_discount", decimals.getDealerDecimals(dealerId, 0));
    total = row.readDecimal("total", decimals.getDealerDecimals(dealerId, 0));
    grandtotal = row.readDecimal("grandtotal", decimals.getDealerDecimals(dealerId, 0));
    notes = row.readString("notes");
    charged = row.readDecimal("charged", decimals.getDealerDecimals(dealerId, 0));
    status = row.readInt("status");
    label = row.readInt("label");
    labelId = row.readLong("labels_id");
    mStatusPending = row.readInt("statusPending") == 1;
    mStatusChecking = row.readInt("statusChecking") == 2;
    // True when at least one invoices_charge row for this invoice has status 1.
    chargesPending = (AppUtils.database.selectInteger("invoices_charge", "COUNT(*)", new String[]{"invoices_header_id", "status"}, new long[]{getId(), 1L}, 0) > 0);
    mCurrency = AppUtils.settings.currency;
    mImagePath = AppUtils.getCurrentDatasourcePath() + "/dealers/images_main";
    // The letter is the first character of dealerName, or "*" when the name is null or empty. The
    // colour is derived from the image path, so it depends on dealerId.
    mPlaceholder = LetterDrawableBuilder.with(AppGlobal.getAppContext()).build(TextUtils.isEmpty(dealerName) ? "*" : String.valueOf(dealerName.charAt(0)), AppUtils.getColorForName(getImageUrl()));
  }

  @Override
  public void notifyChange() {
    // BR._all makes every binding of this object refresh.
    notifyPropertyChanged(BR._all);
  }

  /**
   * Does nothing when no changes are pending. An id of 0 marks a row that was never stored: it is
   * inserted, and the new id is taken only when it is positive. Pending values are cleared after
   * either branch, whatever the write returned.
   */
  private void saveChanges() {
    if (fieldsToUpdate.size() > 0) {
      if (getId() == 0) {
        long id = AppUtils.database.insert("invoices_header", fieldsToUpdate);
        if (id > 0) setId(id);
      } else {
        AppUtils.database.updateById("invoices_header", fieldsToUpdate, getId());
      }
      fieldsToUpdate.clear();
    }
  }
}
