/*
 * Keeps the footer of one order: its tax snapshot, line totals, discounted subtotal, tax amounts
 * and grand total, stored as a row of the "orders_footer" table. The constructor either loads an
 * existing row or stages and inserts a new one. Setters and recalculate put only changed columns
 * into pendingValues, and saveChanges writes them unless the entry is blocked or a transaction is
 * open. Every outcome is reported through numeric codes to the listener, which is the owning
 * OrderEntry. Problems are kept as resource ids in numbered error and warning slots, and any error
 * stops all later writes.
 */
package com.brinerex.sellforge.orders.models;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.brinerex.sellforge.AppGlobal;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.database.ExtendedCursor;
import com.brinerex.sellforge.utils.AppUtils;
import com.brinerex.sellforge.utils.DecimalHelper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;
import com.brinerex.sellforge.base.database.Database;

@SuppressWarnings({"FieldCanBeLocal", "unused"})
public class OrderFooterEntry {
    // Copy of the order's lock state taken at load or creation; isBlocked also checks the order's
    // live lock.
    private boolean locked;
    private long footerId;
    private long dealerId;
    // Columns changed but not yet written; cleared after each write attempt and after a successful
    // load.
    private ContentValues pendingValues;

    // invoice fields
    private String code;
    private long ordersHeaderId;
    private long taxesId;
    private String taxName;
    private BigDecimal linesSubtotal;
    private BigDecimal linesTotal;
    private BigDecimal subtotal;
    private BigDecimal tax1;
    private BigDecimal tax2;
    private BigDecimal tax1Amount;
    private BigDecimal tax2Amount;
    private BigDecimal total;

    // Snapshot of the totals from before the current transaction or recalculation; recalculate
    // compares against it to decide which columns to stage.
    private BigDecimal savedLinesTotal;
    private BigDecimal savedSubtotal;
    private BigDecimal savedTotal;

    // Nesting counter for beginTransaction/endTransaction; saveChanges only reports code 3 while
    // it is above zero.
    private int transactionDepth;

    // decimal scale
    private int linesScale;
    // Scales are read per dealer in loadScales and used for every zero default and cursor read, so
    // they must be set before any amount is parsed.
    private int amountScale;
    private int taxScale;

    // Re-entry guard for saveChanges: if the listener callback triggers another save, the nested
    // call sees depth 2 and writes nothing.
    private int updateDepth;
    // Slot number to string resource id; slot 1 is footer loading, and any entry here makes
    // isBlocked true.
    private SparseIntArray errors;
    // Slot 1 holds write and delete failures, slot 2 holds tax lookup problems.
    private SparseIntArray warnings;
    // format arguments for warning and error messages
    private SparseArray<Object[]> messageArgs;
    // Order in which slots were filled, so the getLast...Message methods can report the newest
    // one.
    private ArrayList<Integer> errorKeys;
    private ArrayList<Integer> warningKeys;
    private OrderEntry order;
    private OrderHeaderEntry header;
    // Codes used here: change 0 means about to insert, 1 about to update, 2 deleted, 3 deferred by
    // a transaction, 5 written, 8 blocked; message 6 carries a warning, 7 an error.
    private OrderFooterListener listener;

    // A nonzero footerId loads that row; zero creates a new footer using taxId. A null order
    // leaves the entry permanently blocked through error slot 1.
    OrderFooterEntry(OrderEntry order, long footerId, long taxId) {
        // variable initialization
        this.footerId = 0;
        code = "";
        ordersHeaderId = 0;
        taxesId = 0;
        dealerId = 0;
        taxName = "";
        locked = false;
        this.order = null;
        this.header = null;
        updateDepth = 0;
        transactionDepth = 0;
        pendingValues = new ContentValues();
        errors = new SparseIntArray();
        warnings = new SparseIntArray();
        messageArgs = new SparseArray<>();
        errorKeys = new ArrayList<>();
        warningKeys = new ArrayList<>();
        listener = null;
        // property initialization
        errors.delete(1);
        errorKeys.remove((Integer) 1);
        if (order != null) {
            this.order = order;
            listener = this.order;
            this.header = this.order.getHeader();
            // header must already be set here, because both paths read the dealer, tax type or
            // discounts from it.
            if (footerId != 0) loadFooter(footerId);
            else initializeNew(taxId);
        } else {
            errors.put(1, R.string.error_loading_order_footer);
            errorKeys.add(1);
            if (listener != null) {
                listener.onFooterMessage(7, this, getLastErrorMessage());
            }
        }
    }

    // loadScales must run before loadTax, because it resets tax1/tax2 to zero and loadTax needs
    // taxScale. footerId is 0, so saveChanges inserts unless the order is locked, in which case it
    // only reports code 8.
    private void initializeNew(long taxId) {
        footerId = 0;
        code = "";
        ordersHeaderId = header.getId();
        dealerId = header.getDealerId();
        locked = order.isLocked();
        pendingValues.clear();
        pendingValues.put("code", code);
        pendingValues.put("orders_header_id", ordersHeaderId);
        pendingValues.put("dealers_id", dealerId);
        loadScales(dealerId);
        loadTax(taxId);
        saveChanges();
    }

    // Fills the tax fields, falling back to an empty name and zero rates. With taxId 0 the slot-2
    // warning is error_tax_not_found and later checks keep it. With taxId 5 but no matching row,
    // the cursor is empty, id stays null and the warning becomes error_get_tax_data.
    private void loadTax(long taxId) {
        Long id = null;
        String name = "";
        BigDecimal tax1 = BigDecimal.ZERO.setScale(taxScale, BigDecimal.ROUND_HALF_UP);
        BigDecimal tax2 = BigDecimal.ZERO.setScale(taxScale, BigDecimal.ROUND_HALF_UP);
        ExtendedCursor c = null;
        errors.delete(2);
        errorKeys.remove((Integer) 2);
        if (taxId > 0) {
            c = new ExtendedCursor(((Database) AppUtils.database).query("taxes", new String[]{"name", "tax1", "tax2"}, taxId));
        } else {
            warnings.put(2, R.string.error_tax_not_found);
            warningKeys.add(2);
        }
        if (c != null) {
            if (c.moveToFirst()) {
                id = taxId;
                name = c.getString("name");
                tax1 = c.getBigDecimal("tax1", taxScale);
                tax2 = c.getBigDecimal("tax2", taxScale);
            }
            c.close();
        } else {
            if (warnings.get(2, 0) == 0) {
                warnings.put(2, R.string.error_reading_db);
                warningKeys.add(2);
            }
        }
        if (id == null) {
            id = 0L;
            if (warnings.get(2, 0) == 0) {
                warnings.put(2, R.string.error_get_tax_data);
                warningKeys.add(2);
            }
        }
        this.taxesId = id;
        this.taxName = name;
        this.tax1 = tax1;
        this.tax2 = tax2;
        // The tax name and rates are copied into the footer row, so later edits to the taxes table
        // do not change a saved footer.
        pendingValues.put("taxes_id", taxesId);
        pendingValues.put("taxes_name", taxName);
        pendingValues.put("tax1", this.tax1.toPlainString());
        pendingValues.put("tax2", this.tax2.toPlainString());
        // Sent when slot 2 holds a warning from any of the branches above, and not only from this
        // call.
        if (warnings.indexOfKey(2) > -1) {
            listener.onFooterMessage(6, this, getLastWarningMessage());
        }
    }

    // Also zeroes every amount and snapshot at the dealer's scales, so it must run before any
    // stored values are assigned.
    private void loadScales(long dealerId) {
        DecimalHelper dec = AppUtils.decimal;
        linesScale = dec.getValue(dealerId, 1);
        amountScale = dec.getValue(dealerId, 0);
        taxScale = dec.getValue(dealerId, 4);
        linesSubtotal = BigDecimal.ZERO.setScale(linesScale, BigDecimal.ROUND_HALF_UP);
        linesTotal = BigDecimal.ZERO.setScale(linesScale, BigDecimal.ROUND_HALF_UP);
        subtotal = BigDecimal.ZERO.setScale(amountScale, BigDecimal.ROUND_HALF_UP);
        tax1 = BigDecimal.ZERO.setScale(taxScale, BigDecimal.ROUND_HALF_UP);
        tax2 = BigDecimal.ZERO.setScale(taxScale, BigDecimal.ROUND_HALF_UP);
        total = BigDecimal.ZERO.setScale(amountScale, BigDecimal.ROUND_HALF_UP);
        tax1Amount = BigDecimal.ZERO.setScale(amountScale, BigDecimal.ROUND_HALF_UP);
        tax2Amount = BigDecimal.ZERO.setScale(amountScale, BigDecimal.ROUND_HALF_UP);
        savedLinesTotal = BigDecimal.ZERO.setScale(linesScale, BigDecimal.ROUND_HALF_UP);
        savedSubtotal = BigDecimal.ZERO.setScale(linesScale, BigDecimal.ROUND_HALF_UP);
        savedTotal = BigDecimal.ZERO.setScale(amountScale, BigDecimal.ROUND_HALF_UP);
    }

    // On a missing row, error slot 1 blocks the entry, code 7 is sent and the fields keep their
    // defaults. On success the cursor is closed only after all reads.
    private void loadFooter(long footerId) {
        ExtendedCursor c = new ExtendedCursor(((Database) AppUtils.database).query("orders_footer", null, footerId));
        errors.delete(1);
        errorKeys.remove((Integer) 1);
        if (!c.moveToFirst()) {
            c.close();
            errors.put(1, R.string.order_footer_not_found);
            errorKeys.add(1);
        }
        if (errors.indexOfKey(1) >= 0) {
            listener.onFooterMessage(7, this, getLastErrorMessage());
        } else {
            // Scales come from the row's dealer, so the following getBigDecimal calls round to
            // that dealer's precision.
            loadScales(c.getLong("dealers_id"));
            this.footerId = footerId;
            this.code = c.getString("code");
            this.ordersHeaderId = c.getLong("orders_header_id");
            this.taxesId = c.getLong("taxes_id");
            this.dealerId = c.getLong("dealers_id");
            this.taxName = c.getString("taxes_name");
            this.linesSubtotal = c.getBigDecimal("lines_subtotal", linesScale);
            this.linesTotal = c.getBigDecimal("lines_total", linesScale);
            this.subtotal = c.getBigDecimal("subtotal", amountScale);
            this.tax1 = c.getBigDecimal("tax1", taxScale);
            this.tax2 = c.getBigDecimal("tax2", taxScale);
            this.total = c.getBigDecimal("total", amountScale);
            this.locked = order.isLocked();
            // Snapshots equal the loaded values, so the first recalculate stages only the columns
            // whose values actually change.
            savedLinesTotal = this.linesTotal;
            savedSubtotal = this.subtotal;
            savedTotal = this.total;
            // tax 1 amount
            if (!header.isDeposit() && (header.getTaxesType() == 1 || header.getTaxesType() == 2)) {
                if (BigDecimal.ZERO.compareTo(tax1) != 0) tax1Amount = AppUtils.percentOf(subtotal, tax1);
                else tax1Amount = BigDecimal.ZERO.setScale(amountScale, BigDecimal.ROUND_HALF_UP);
                // tax 2 amount
                if (header.getTaxesType() == 2) {
                    if (BigDecimal.ZERO.compareTo(tax2) != 0) tax2Amount = AppUtils.percentOf(subtotal, tax2);
                    else tax2Amount = BigDecimal.ZERO.setScale(amountScale, BigDecimal.ROUND_HALF_UP);
                } else tax2Amount = BigDecimal.ZERO.setScale(amountScale, BigDecimal.ROUND_HALF_UP);
            } else {
                tax1Amount = BigDecimal.ZERO.setScale(amountScale, BigDecimal.ROUND_HALF_UP);
                tax2Amount = BigDecimal.ZERO.setScale(amountScale, BigDecimal.ROUND_HALF_UP);
            }
            c.close();
            // Nothing loaded counts as a change, so no write follows a load.
            pendingValues.clear();
        }
    }

    // Formats the newest error with the arguments stored for its slot; returns "" when there are
    // no keys or the slot's id is 0.
    private String getLastErrorMessage() {
        int key;
        int id;
        if (errorKeys.size() > 0) {
            key = errorKeys.get(errorKeys.size() - 1);
            id = errors.get(key, 0);
            if (id > 0) {
                return AppGlobal.getAppContext().getString(id, messageArgs.get(key));
            }
        }
        return "";
    }

    // Same as getLastErrorMessage but for warnings; the id check here is != 0 rather than > 0.
    private String getLastWarningMessage() {
        int key;
        int id;
        if (warningKeys.size() > 0) {
            key = warningKeys.get(warningKeys.size() - 1);
            id = warnings.get(key);
            if (id != 0) {
                return AppGlobal.getAppContext().getString(id, messageArgs.get(key));
            }
        }
        return "";
    }

    // Blocked when there is no order, when either lock is set, or when any error exists.
    private boolean isBlocked() {
        return this.order == null || locked || this.order.isLocked() || errors.size() > 0;
    }

    // Does nothing when nothing is staged, except to report code 8 when blocked or code 3 inside a
    // transaction; in that case the staged values wait for endTransaction. Otherwise it stamps
    // date_localupdated, announces code 0 or 1 with the staged values before the write, then
    // inserts or updates and reports code 5 or message 6.
    private void saveChanges() {
        int opCode;
        long time;
        if (pendingValues.size() == 0 || transactionDepth > 0 || isBlocked()) {
            if (isBlocked()) {
                listener.onFooterChanged(8, this, null);
            } else if (transactionDepth > 0) {
                listener.onFooterChanged(3, this, null);
            }
        } else {
            // order changes
            opCode = footerId == 0 ? 0 : 1;
            time = AppUtils.toEpochSeconds(Calendar.getInstance().getTimeInMillis());
            pendingValues.put("date_localupdated", time);
            updateDepth++;
            if (updateDepth == 1) {
                listener.onFooterChanged(opCode, this, pendingValues);
                updateDepth--;
                // Clears the previous write failure so that a successful write now reports code 5.
                if (warnings.get(1) != 0) {
                    warnings.removeAt(warnings.indexOfKey(1));
                    warningKeys.remove((Integer) 1);
                }
                if (footerId == 0) {
                    pendingValues.put("date_created", time);
                    // The returned row id becomes footerId; -1 is treated as a failed insert.
                    footerId = AppUtils.database.insert("orders_footer", pendingValues);
                    if (footerId == -1) {
                        warnings.put(1, R.string.error_creating_order_footer);
                        warningKeys.add(1);
                    }
                } else if (((Database) AppUtils.database).update("orders_footer", pendingValues, footerId) == 0) {
                    warnings.put(1, R.string.error_saving);
                    warningKeys.add(1);
                }
                // A failed write sends message type 6 with the newest warning; a successful write
                // sends change type 5.
                if (warnings.get(1) != 0)
                    listener.onFooterMessage(6, this, getLastWarningMessage());
                else listener.onFooterChanged(5, this, null);
                // Cleared even after a failure, so values that failed to write are not retried by
                // the next save.
                pendingValues.clear();
            } else updateDepth--;
        }
    }

    // Zeroes the totals and tax amounts at current scales and aligns the snapshots with them; tax
    // rates are kept, and nothing is staged, so there is no write.
    protected void reset() {
        // decimal initialization
        linesSubtotal = BigDecimal.ZERO.setScale(linesScale, BigDecimal.ROUND_HALF_UP);
        linesTotal = BigDecimal.ZERO.setScale(linesScale, BigDecimal.ROUND_HALF_UP);
        subtotal = BigDecimal.ZERO.setScale(amountScale, BigDecimal.ROUND_HALF_UP);
        total = BigDecimal.ZERO.setScale(amountScale, BigDecimal.ROUND_HALF_UP);
        tax1Amount = BigDecimal.ZERO.setScale(amountScale, BigDecimal.ROUND_HALF_UP);
        tax2Amount = BigDecimal.ZERO.setScale(amountScale, BigDecimal.ROUND_HALF_UP);
        savedLinesTotal = linesTotal;
        savedSubtotal = subtotal;
        savedTotal = total;
    }

    // region Actions
    public void beginTransaction() {
        // Only the outermost begin takes the snapshot; with begin, begin the depth is 2 and the
        // totals are captured once.
        if (transactionDepth++ == 0) {
            savedLinesTotal = linesTotal;
            savedSubtotal = subtotal;
            savedTotal = total;
        }
    }

    // Not gated by isBlocked. Zero deleted rows puts a slot-1 warning and sends message 6;
    // otherwise code 2 is sent.
    public void delete() {
        if (warnings.get(1) != 0) {
            warnings.removeAt(warnings.indexOfKey(1));
            warningKeys.remove((Integer) 1);
        }
        if (((Database) AppUtils.database).delete("orders_footer", footerId) == 0) {
            warnings.put(1, R.string.error_deleting);
            warningKeys.add(1);
            listener.onFooterMessage(6, this, getLastWarningMessage());
        } else {
            Log.v("sellforge", String.format("OrderFooterEntry[%s].DELETE", footerId));
            listener.onFooterChanged(2, this, null);
        }
    }

    // Each end tries to save, but saveChanges keeps deferring until the depth returns to 0, so
    // only the outermost end writes.
    void endTransaction() {
        transactionDepth--;
        saveChanges();
    }

    // Exports the footer id as a string, the tax's code looked up in "taxes" (empty when taxesId
    // is 0), and the footer code. A JSONException yields an empty object.
    JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("_id_owner", String.valueOf(footerId));
            json.put("taxes_id", taxesId > 0 ? ((Database) AppUtils.database).getSingleStringValue("taxes", "code", "id", taxesId, "") : "");
            json.put("code", code);
        } catch (JSONException e) {
            json = new JSONObject();
        }
        return json;
    }
    // endregion Actions

    // region Change Methods
    void setLinesSubtotal(BigDecimal total) {
        if (linesSubtotal.compareTo(total) != 0 && !isBlocked()) {
            linesSubtotal = total;
            pendingValues.put("lines_subtotal", linesSubtotal.toPlainString());
        }
    }

    void setLinesTotal(BigDecimal total) {
        if (linesTotal.compareTo(total) != 0 && !isBlocked()) {
            linesTotal = total;
            pendingValues.put("lines_total", linesTotal.toPlainString());
        }
    }
    // endregion Change Methods

    // region Accessors
    public BigDecimal getDiscountsAmount() {
        // The difference between linesTotal and the subtotal left after header discounts.
        return AppUtils.subtract(linesTotal, subtotal);
    }

    public String getCode() {
        return code;
    }

    public int getError(int key) {
        return errors.get(key);
    }

    public long getId() {
        return footerId;
    }

    public BigDecimal getLinesSubtotal() {
        return linesSubtotal;
    }

    public BigDecimal getLinesTotal() {
        return linesTotal;
    }

    public OrderEntry getOrder() {
        return order;
    }

    public BigDecimal getSubtotal() {
        return subtotal;
    }

    public BigDecimal getTax1() {
        return tax1;
    }

    public BigDecimal getTax1Amount() {
        return tax1Amount;
    }

    public BigDecimal getTax2() {
        return tax2;
    }

    public BigDecimal getTax2Amount() {
        return tax2Amount;
    }

    public String getTaxName() {
        return taxName;
    }

    public BigDecimal getTaxesAmount() {
        // Sum of both tax amounts; tax2Amount is zero unless the header's tax type is 2.
        return AppUtils.add(tax1Amount, tax2Amount);
    }

    public BigDecimal getTotal() {
        return total;
    }

    public int getWarning(int key) {
        return warnings.get(key);
    }
    // endregion Accessors

    // region Status Methods
    public boolean hasErrors() {
        return errors.size() > 0;
    }

    boolean hasWarnings() {
        return warnings.size() > 0;
    }
    // endregion Status Methods

    // region Calculation Methods
    void recalculate() {
        // Inside a transaction the snapshot from beginTransaction is kept, so saved values reflect
        // the state before the whole batch.
        if (transactionDepth == 0) {
            savedLinesTotal = linesTotal;
            savedSubtotal = subtotal;
            savedTotal = total;
        }
        // reset field values
        subtotal = BigDecimal.ZERO.setScale(amountScale, BigDecimal.ROUND_HALF_UP);
        total = BigDecimal.ZERO.setScale(amountScale, BigDecimal.ROUND_HALF_UP);
        // subtotal
        subtotal = linesTotal;
        if (BigDecimal.ZERO.compareTo(header.getDiscount1()) != 0)
            subtotal = AppUtils.applyDiscount(subtotal, header.getDiscount1());
        if (BigDecimal.ZERO.compareTo(header.getDiscount2()) != 0)
            subtotal = AppUtils.applyDiscount(subtotal, header.getDiscount2());
        if (BigDecimal.ZERO.compareTo(header.getDiscountEarlyPayment()) != 0)
            subtotal = AppUtils.applyDiscount(subtotal, header.getDiscountEarlyPayment());
        // invoice total
        total = subtotal;
        // tax 1 amount
        if (!header.isDeposit() && (header.getTaxesType() == 1 || header.getTaxesType() == 2)) {
            if (BigDecimal.ZERO.compareTo(tax1) != 0) {
                tax1Amount = AppUtils.percentOf(subtotal, tax1);
                total = AppUtils.add(total, tax1Amount);
            } else tax1Amount = BigDecimal.ZERO.setScale(amountScale, BigDecimal.ROUND_HALF_UP);
            // tax 2 amount
            if (header.getTaxesType() == 2) {
                if (BigDecimal.ZERO.compareTo(tax2) != 0) {
                    tax2Amount = AppUtils.percentOf(subtotal, tax2);
                    total = AppUtils.add(total, tax2Amount);
                } else tax2Amount = BigDecimal.ZERO.setScale(amountScale, BigDecimal.ROUND_HALF_UP);
            } else tax2Amount = BigDecimal.ZERO.setScale(taxScale, BigDecimal.ROUND_HALF_UP);
        } else {
            tax1Amount = BigDecimal.ZERO.setScale(amountScale, BigDecimal.ROUND_HALF_UP);
            tax2Amount = BigDecimal.ZERO.setScale(amountScale, BigDecimal.ROUND_HALF_UP);
        }
        // For example, if savedTotal is 110.00 and the new total is also 110.00, "total" is not
        // staged; the lines columns were already staged by the setters.
        if (savedTotal.compareTo(total) != 0) pendingValues.put("total", total.toPlainString());
        if (savedSubtotal.compareTo(subtotal) != 0)
            pendingValues.put("subtotal", subtotal.toPlainString());
        saveChanges();
    }

    // endregion Calculation Methods

    // region Error Methods
    String getErrorsText() {
        // One error message per line, formatted without arguments.
        Context ctx = AppGlobal.getAppContext();
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < errors.size(); i++) {
            b.append(ctx.getString(errors.valueAt(i)))
                    .append("\n");
        }
        return b.toString();
    }

    String getWarningsText() {
        // One warning per line, each formatted with the arguments stored for its slot.
        Context ctx = AppGlobal.getAppContext();
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < warnings.size(); i++) {
            b.append(ctx.getString(warnings.valueAt(i), messageArgs.get(warnings.keyAt(i))));
            b.append("\n");
        }
        return b.toString();
    }
    // endregion Error Methods

    BigDecimal getSavedTotal() {
        // Value from the last snapshot, taken at beginTransaction, recalculate outside a
        // transaction, load or reset.
        return savedTotal;
    }

    BigDecimal getSavedSubtotal() {
        return savedSubtotal;
    }

    BigDecimal getSavedLinesTotal() {
        return savedLinesTotal;
    }

    long getTaxesId() {
        return taxesId;
    }

    // region Listener
    @SuppressWarnings("WeakerAccess")
    public interface OrderFooterListener {
        // Message
        void onFooterMessage(int type, OrderFooterEntry footer, String msg);

        // Changes
        void onFooterChanged(int type, OrderFooterEntry footer, ContentValues changes);
    }
    // endregion Listener


}
