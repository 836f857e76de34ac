package com.brinerex.sellforge.orders.models;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.brinerex.sellforge.AppGlobal;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.database.NamedCursor;
import com.brinerex.sellforge.utils.AppUtils;
import com.brinerex.sellforge.utils.DecimalPlacesCache;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The order footer holds a summary of all the order lines, both in totals and currency. It also
 * stores the order taxes, which is part of the footer's calculations. This class should not be
 * created manually, as it's tightly related to the order entry.  Attempting to reference an order
 * footer with an invalid order will result in one or more errors returned.
 */

public class OrderFooter {

	public interface OrderFooterCallback {
		void onStateChanged(int state, OrderFooter source, String message);
		void onStateChanged(int state, OrderFooter source, ContentValues values);
	}

	private long footerId = 0;
	private long headerId = 0;
	private long taxesId = 0, dealersId = 0;
	private String code = "";
	private String taxesName = "";
	private boolean locked = false;
	private int lineScale, amountScale, taxScale;

	// Totals
	private BigDecimal linesSubtotal, subtotal, tax1, tax2, linesTotal, total, tax1Amount, tax2Amount;

	// Save state - used to calculate changes
	private BigDecimal savedLinesTotal, savedSubtotal, savedTotal;

	// Field values
	private ContentValues pendingValues;
	private SparseIntArray errors, warnings;
	private SparseArray<Object[]> formatArgs;
	private ArrayList<Integer> errorKeys, warningKeys;

	private OrderFooterCallback callback;
	private OrderEntry order;
	private OrderHeader2 header;
	private int saveDepth = 0, batchDepth = 0;

	/**
	 * Load the order footer from the given details.  Check the error table to ensure no problems
	 * occured during initialisation.
	 * @param source - Issued by this order entry.
	 * @param footerId - The footer identity. Optional. Use 0 to create a new footer entry.
	 * @param taxesId - The taxes identifier. Only used if a footer ID is not specified.
	 */

	OrderFooter(OrderEntry source, long footerId, long taxesId) {

		pendingValues = new ContentValues();
		errors = new SparseIntArray();
		warnings = new SparseIntArray();
		formatArgs = new SparseArray<>();
		errorKeys = new ArrayList<>();
		warningKeys = new ArrayList<>();
		callback = null;

		// Clears error slot 1 so an earlier failure does not leave the footer locked.
		errors.delete(1);
		errorKeys.remove(Integer.valueOf(1));

		if (source != null) {

			order = source;
			callback = source;
			header = order.getHeader();

			if (footerId != 0) {
				load(footerId);
			} else {
				initNew(taxesId);
			}

		} else {
			errors.put(1, R.string.error_loading_order_footer);
			errorKeys.add(1);
			if (callback != null) {
				callback.onStateChanged(7, this, getLastError());
			}
		}

	}

	/**
	 * Delete the footer from the database. This operation cannot be reversed!
	 */

	public void delete() {

		// Clears the previous delete or save warning, so the last warning reported belongs to this
		// attempt.
		if (warnings.get(1) != 0) {
			warnings.removeAt(warnings.indexOfKey(1));
			warningKeys.remove(Integer.valueOf(1));
		}

		// delete returns the number of rows removed. Zero means nothing was deleted, which is
		// reported as warning state 6.
		if (AppUtils.database.deleteById("orders_footer", footerId) == 0) {
			warnings.put(1, R.string.error_deleting);
			warningKeys.add(1);
			callback.onStateChanged(6, this, getLastWarning());
		} else {
			Log.v("sellforge", "OrderFooterEntry[" + footerId + "].DELETE");
			callback.onStateChanged(2, this, (ContentValues) null);
		}

	}

	/**
	 * Initialise the new order footer.
	 * @param taxesId - The identity of the selected order's taxes.
	 */

	private void initNew(long taxesId) {

		this.footerId = 0;
		this.code = "";
		this.headerId = header.getOrderId();
		this.dealersId = header.getDealerId();
		this.locked = order.isLocked();

		pendingValues.clear();
		pendingValues.put("code", code);
		pendingValues.put("orders_header_id", headerId);
		pendingValues.put("dealers_id", dealersId);

		loadScales(dealersId);
		loadTaxes(taxesId);

		// A new footer is saved at once, creating its row unless the footer is locked or a batch
		// is open.
		saveChanges();

	}

	/**
	 * Load the order footer from the database.
	 * @param footerId - The identity of the footer to load.
	 */

	private void load(long footerId) {

		NamedCursor cursor = new NamedCursor(AppUtils.database.queryById("orders_footer", null, footerId));

		errors.delete(1);
		errorKeys.remove(Integer.valueOf(1));

		if (!cursor.moveToFirst()) {
			cursor.close();
			errors.put(1, R.string.order_footer_not_found);
			errorKeys.add(1);
		}

		// Checks the error slot rather than the cursor result. Any load failure reports state 7
		// and leaves the fields at their defaults. The cursor is already closed on this path.
		if (errors.indexOfKey(1) >= 0) {
			callback.onStateChanged(7, this, getLastError());
			return;
		}

		// :: Scales
		loadScales(cursor.readLong("dealers_id"));

		this.footerId = footerId;
		this.code = cursor.readString("code");
		this.headerId = cursor.readLong("orders_header_id");

		// :: Taxes
		taxesId = cursor.readLong("taxes_id");
		dealersId = cursor.readLong("dealers_id");
		taxesName = cursor.readString("taxes_name");

		// :: Totals
		linesSubtotal = cursor.readDecimal("lines_subtotal", lineScale);
		linesTotal = cursor.readDecimal("lines_total", lineScale);
		subtotal = cursor.readDecimal("subtotal", amountScale);
		tax1 = cursor.readDecimal("tax1", taxScale);
		tax2 = cursor.readDecimal("tax2", taxScale);
		total = cursor.readDecimal("total", amountScale);

		// The lock state is taken from the order, not from the database row.
		this.locked = order.isLocked();

		// :: Saved originals
		savedLinesTotal = linesTotal;
		savedSubtotal = subtotal;
		savedTotal = total;

		// This mirrors the tax rules in recalculate, because tax amounts are not stored and must
		// be rebuilt from the stored rates and subtotal.
		if (!header.isSeriesDeposit() && (header.getTaxesType() == 1 || header.getTaxesType() == 2)) {

			if (BigDecimal.ZERO.compareTo(tax1) != 0) {
				tax1Amount = AppUtils.percentOf(subtotal, tax1);
			} else {
				// Zero is given the amount scale so the tax amounts share the subtotal's scale.
				tax1Amount = BigDecimal.ZERO.setScale(amountScale, BigDecimal.ROUND_HALF_UP);
			}

			if (header.getTaxesType() == 2) {

				if (BigDecimal.ZERO.compareTo(tax2) != 0) {
					tax2Amount = AppUtils.percentOf(subtotal, tax2);
				} else {
					tax2Amount = BigDecimal.ZERO.setScale(amountScale, BigDecimal.ROUND_HALF_UP);
				}

			} else {
				tax2Amount = BigDecimal.ZERO.setScale(amountScale, BigDecimal.ROUND_HALF_UP);
			}

		} else {
			tax1Amount = BigDecimal.ZERO.setScale(amountScale, BigDecimal.ROUND_HALF_UP);
			tax2Amount = BigDecimal.ZERO.setScale(amountScale, BigDecimal.ROUND_HALF_UP);
		}

		cursor.close();
		pendingValues.clear();

	}

	/**
	 * Load scale data from the specified dealer's ID.
	 * @param dealerId - The dealer identifier.
	 */

	private void loadScales(long dealerId) {

		DecimalPlacesCache cache = AppUtils.decimals;

		lineScale = cache.getDealerDecimals(dealerId, 1);
		amountScale = cache.getDealerDecimals(dealerId, 0);
		taxScale = cache.getDealerDecimals(dealerId, 4);

		linesSubtotal = BigDecimal.ZERO.setScale(lineScale, BigDecimal.ROUND_HALF_UP);
		linesTotal = BigDecimal.ZERO.setScale(lineScale, BigDecimal.ROUND_HALF_UP);
		subtotal = BigDecimal.ZERO.setScale(amountScale, BigDecimal.ROUND_HALF_UP);
		tax1 = BigDecimal.ZERO.setScale(taxScale, BigDecimal.ROUND_HALF_UP);
		tax2 = BigDecimal.ZERO.setScale(taxScale, BigDecimal.ROUND_HALF_UP);
		total = BigDecimal.ZERO.setScale(amountScale, BigDecimal.ROUND_HALF_UP);
		tax1Amount = BigDecimal.ZERO.setScale(amountScale, BigDecimal.ROUND_HALF_UP);
		tax2Amount = BigDecimal.ZERO.setScale(amountScale, BigDecimal.ROUND_HALF_UP);

		savedLinesTotal = BigDecimal.ZERO.setScale(lineScale, BigDecimal.ROUND_HALF_UP);
		savedSubtotal = BigDecimal.ZERO.setScale(lineScale, BigDecimal.ROUND_HALF_UP);
		savedTotal = BigDecimal.ZERO.setScale(amountScale, BigDecimal.ROUND_HALF_UP);

	}

	/**
	 * Load the taxes information using the taxes' link. This will propagate tax information
	 * and the current rate, which are used to calculate taxes as the order is updated.
	 * @param taxesId - The identity of the order's tax.
	 */

	private void loadTaxes(long taxesId) {

		BigDecimal tax1v = BigDecimal.ZERO.setScale(taxScale, BigDecimal.ROUND_HALF_UP);
		BigDecimal tax2v = BigDecimal.ZERO.setScale(taxScale, BigDecimal.ROUND_HALF_UP);

		NamedCursor cursor = null;
		String name = "";
		Long id = null;

		errors.delete(2);
		errorKeys.remove(Integer.valueOf(2));

		if (taxesId > 0) {
			cursor = new NamedCursor(AppUtils.database.queryById("taxes",
					new String[]{"name", "tax1", "tax2"},
					taxesId));
		} else {
			warnings.put(2, R.string.error_tax_not_found);
			warningKeys.add(2);
		}

		if (cursor != null) {

			if (cursor.moveToFirst()) {
				id = taxesId;
				name = cursor.readString("name");
				tax1v = cursor.readDecimal("tax1", taxScale);
				tax2v = cursor.readDecimal("tax2", taxScale);
			}

			cursor.close();

		} else if (warnings.get(2) == 0) {
			warnings.put(2, R.string.error_reading_db);
			warningKeys.add(2);
		}

		if (id == null) {

			id = 0L;

			if (warnings.get(2) == 0) {
				warnings.put(2, R.string.error_get_tax_data);
				warningKeys.add(2);
			}

		}

		// When the taxes row is missing or taxesId is not positive, the stored id becomes 0, the
		// rates stay zero and the name stays empty.
		this.taxesId = taxesId = id;
		this.taxesName = name;
		this.tax1 = tax1v;
		this.tax2 = tax2v;

		// The tax data is queued for saving even when the lookup failed, so the row records the
		// zeroed rates.
		pendingValues.put("taxes_id", taxesId);
		pendingValues.put("taxes_name", taxesName);
		pendingValues.put("tax1", tax1.toPlainString());
		pendingValues.put("tax2", tax2.toPlainString());

		if (warnings.indexOfKey(2) > -1) {
			callback.onStateChanged(6, this, getLastWarning());
		}

	}

	/**
	 * Set the lines subtotal to the given amount.
	 * @param subtotal Amount to set the lines subtotal to.
	 */

	void setLinesSubtotal(BigDecimal subtotal) {
		// Only a real change is queued. A locked footer keeps its value and writes nothing.
		if (linesSubtotal.compareTo(subtotal) != 0 && !isLocked()) {
			this.linesSubtotal = subtotal;
			pendingValues.put("lines_subtotal", subtotal.toPlainString());
		}
	}

	/**
	 * Set the lines total to the given amount.
	 * @param total Amount to set the lines total to.
	 */

	void setLinesTotal(BigDecimal total) {
		if (this.linesTotal.compareTo(total) != 0 && !isLocked()) {
			this.linesTotal = total;
			pendingValues.put("lines_total", total.toPlainString());
		}
	}

	public long getFooterId() {
		return footerId;
	}

	public String getCode() {
		return code;
	}

	public String getTaxesName() {
		return taxesName;
	}

	public BigDecimal getLinesSubtotal() {
		return linesSubtotal;
	}

	public BigDecimal getLinesTotal() {
		return linesTotal;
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

	public BigDecimal getTax1Amount() {
		return tax1Amount;
	}

	public BigDecimal getTax2Amount() {
		return tax2Amount;
	}

	/**
	 * Calculate the total discount amount. This subtracts the subtotal from the lines total.
	 * @return Amount representing the total discount for all lines.
	 */

	public BigDecimal getDiscount() {
		// The discount is the lines total minus the discounted subtotal.
		return AppUtils.subtract(linesTotal, subtotal);
	}

	/**
	 * Calculate the total tax amount. This adds Tax 1 and Tax 2, to return the total taxes only.
	 * @return Amount representing the total tax values.
	 */

	public BigDecimal getTotalTax() {
		// The total tax is the sum of the two tax amounts. Either is zero when its tax does not
		// apply.
		return AppUtils.add(tax1Amount, tax2Amount);
	}

	long getTaxesId() {
		return taxesId;
	}

	BigDecimal getSavedLinesTotal() {
		return savedLinesTotal;
	}

	BigDecimal getSavedSubtotal() {
		return savedSubtotal;
	}

	BigDecimal getSavedTotal() {
		return savedTotal;
	}

	/**
	 * Reset the order footer totals and values back to zero.
	 */

	protected void reset() {

		linesSubtotal = BigDecimal.ZERO.setScale(lineScale, BigDecimal.ROUND_HALF_UP);
		linesTotal = BigDecimal.ZERO.setScale(lineScale, BigDecimal.ROUND_HALF_UP);
		subtotal = BigDecimal.ZERO.setScale(amountScale, BigDecimal.ROUND_HALF_UP);
		total = BigDecimal.ZERO.setScale(amountScale, BigDecimal.ROUND_HALF_UP);
		tax1Amount = BigDecimal.ZERO.setScale(amountScale, BigDecimal.ROUND_HALF_UP);
		tax2Amount = BigDecimal.ZERO.setScale(amountScale, BigDecimal.ROUND_HALF_UP);

		// After a reset, the saved values match the zeroed totals, so the next recalculation
		// reports changes relative to zero.
		savedLinesTotal = linesTotal;
		savedSubtotal = subtotal;
		savedTotal = total;

	}

	/**
	 * Recalculate the summary amounts for the order footer. This will calculate the excluding-tax
	 * amount using the lines total, and apply the order headers discounts to that amount. From here,
	 * taxes data is calculated for the tax percentages (for the selected taxes row) and added to
	 * the final amount.
	 */

	void recalculate() {

		// :: Store the original values
		if (batchDepth == 0) {
			savedLinesTotal = linesTotal;
			savedSubtotal = subtotal;
			savedTotal = total;
		}

		subtotal = BigDecimal.ZERO.setScale(amountScale, BigDecimal.ROUND_HALF_UP);
		total = BigDecimal.ZERO.setScale(amountScale, BigDecimal.ROUND_HALF_UP);
		// Discounts are applied one after another to the running subtotal, not to the lines total
		// each time. Their order therefore affects the result.
		subtotal = AppUtils.toBigDecimal(linesTotal, amountScale);

		// :: Discounts - Discount 1
		if (BigDecimal.ZERO.compareTo(header.getDiscount1()) != 0) {
			subtotal = AppUtils.applyDiscount(subtotal, header.getDiscount1());
		}

		// :: Discounts - Discount 2
		if (BigDecimal.ZERO.compareTo(header.getDiscount2()) != 0) {
			subtotal = AppUtils.applyDiscount(subtotal, header.getDiscount2());
		}

		// :: Discounts - Discount 3 (Early payment)
		if (BigDecimal.ZERO.compareTo(header.getDiscountEarlyPayment()) != 0) {
			subtotal = AppUtils.applyDiscount(subtotal, header.getDiscountEarlyPayment());
		}

		total = subtotal;

		// Taxes apply only to orders that are not series deposits and have taxes type 1 or 2. Type
		// 2 adds the second tax as well. Both taxes are taken from the discounted subtotal, not
		// from each other.
		if (!header.isSeriesDeposit() && (header.getTaxesType() == 1 || header.getTaxesType() == 2)) {

			// :: Taxes ============================================================= //

			if (BigDecimal.ZERO.compareTo(tax1) != 0) {
				tax1Amount = AppUtils.percentOf(subtotal, tax1);
				total = AppUtils.add(total, tax1Amount);
			} else {
				tax1Amount = BigDecimal.ZERO.setScale(amountScale, BigDecimal.ROUND_HALF_UP);
			}

			if (header.getTaxesType() == 2) {

				if (BigDecimal.ZERO.compareTo(tax2) != 0) {
					tax2Amount = AppUtils.percentOf(subtotal, tax2);
					total = AppUtils.add(total, tax2Amount);
				} else {
					tax2Amount = BigDecimal.ZERO.setScale(amountScale, BigDecimal.ROUND_HALF_UP);
				}

			} else {
				tax2Amount = BigDecimal.ZERO.setScale(taxScale, BigDecimal.ROUND_HALF_UP);
			}

		} else {
			tax1Amount = BigDecimal.ZERO.setScale(amountScale, BigDecimal.ROUND_HALF_UP);
			tax2Amount = BigDecimal.ZERO.setScale(amountScale, BigDecimal.ROUND_HALF_UP);
		}

		// :: Store the totals that changed against the saved values
		if (savedTotal.compareTo(total) != 0) {
			pendingValues.put("total", total.toPlainString());
		}

		if (savedSubtotal.compareTo(subtotal) != 0) {
			pendingValues.put("subtotal", subtotal.toPlainString());
		}

		saveChanges();

	}

	/**
	 * Check if the order footer has warnings.
	 * @return True if the footer contains warnings, false otherwise.
	 */

	boolean hasWarnings() {
		return warnings.size() > 0;
	}

	/**
	 * Check if the order footer has errors.
	 * @return True if the order footer is damaged, false otherwise.
	 */

	public boolean hasErrors() {
		return errors.size() > 0;
	}

	/**
	 * Begin an update batch. Saving is held back until the batch ends, and the totals at the
	 * start of the outermost batch are kept as the saved values.
	 */

	public void beginBatch() {

		batchDepth++;

		// Only the outermost batch records the saved totals. The change listener then compares
		// against the state before the whole batch, not before each step.
		if (batchDepth == 1) { // Only keep the original!
			savedLinesTotal = linesTotal;
			savedSubtotal = subtotal;
			savedTotal = total;
		}

	}

	/**
	 * Save any pending changes made to the order footer. Nothing is saved while a batch is open
	 * or while the footer is locked.
	 */

	private void saveChanges() {

		// Changes build up in pendingValues while a batch is open or the footer is locked.
		// endBatch calls back in here once the depth drops to zero.
		if (pendingValues.size() != 0 && batchDepth <= 0 && !isLocked()) {

			int dbAction = (footerId == 0 ? 0 : 1);
			long timestamp = AppUtils.toEpochSeconds(Calendar.getInstance().getTimeInMillis());

			pendingValues.put("date_localupdated", timestamp);

			// Guards against re-entry. If the callback triggers another save while this one is
			// running, the nested call only undoes its increment and returns, so the footer is
			// written once.
			if (saveDepth++ == 0) {

				// The listener gets pendingValues before the insert or update. It sees the exact
				// values about to be written, including date_localupdated. dbAction 0 means a new
				// row and 1 means an update.
				callback.onStateChanged(dbAction, this, pendingValues);

				saveDepth--;

				if (warnings.get(1) != 0) {
					warnings.removeAt(warnings.indexOfKey(1));
					warningKeys.remove(Integer.valueOf(1));
				}

				if (footerId == 0) { // We're a new order footer

					pendingValues.put("date_created", timestamp);
					// A failed insert returns -1. footerId then stays non-zero, so later saves
					// take the update branch.
					footerId = AppUtils.database.insert("orders_footer", pendingValues);

					if (footerId == -1) { // Error creating order footer
						warnings.put(1, R.string.error_creating_order_footer);
						warningKeys.add(1);
					}

				} else { // Otherwise it's an update to an existing footer

					if (AppUtils.database.updateById("orders_footer", pendingValues, footerId) == 0) {
						warnings.put(1, R.string.error_saving);
						warningKeys.add(1);
					}

				}

				if (warnings.get(1) != 0) {
					callback.onStateChanged(6, this, getLastWarning());
				} else {
					callback.onStateChanged(5, this, (ContentValues) null);
				}

				// Cleared only after the write, so a failed write still loses its values. A retry
				// must set them again.
				pendingValues.clear();

			} else {
				--saveDepth;
			}

		} else if (isLocked()) {
			callback.onStateChanged(8, this, (ContentValues) null);
		} else if (batchDepth > 0) {
			callback.onStateChanged(3, this, (ContentValues) null);
		}

	}

	/**
	 * Check if the order footer is locked, which is determined from the order entry, the
	 * locked flag and any errors.
	 * @return True if the order footer's lines are locked, false otherwise.
	 */

	private boolean isLocked() {
		// Any recorded error locks the footer. Setters then ignore changes, and saves report state
		// 8 instead of writing.
		return (order == null || locked || order.isLocked() || errors.size() > 0);
	}

	/**
	 * Get the last warning text, in plain text format. Optionally have any format arguments
	 * applied to the resulting translatable string.
	 * @return Last warning's plain-text description.
	 */

	private String getLastWarning() {

		if (warningKeys.size() > 0) {

			// The last key in the list is the most recently added. The same key can appear more
			// than once, because add is called again on each failure.
			Integer key = warningKeys.get(warningKeys.size() - 1);
			int textId = warnings.get(key);

			if (textId != 0) {
				// Format arguments are looked up by the same key as the message. A key with no
				// arguments passes null.
				return AppGlobal.getAppContext().getString(textId, formatArgs.get(key));
			}

		}

		return "";

	}

	/**
	 * Get the last error text, in plain text format. Optionally have any format arguments
	 * applied to the resulting error string.
	 * @return Last error's plain-text description.
	 */

	private String getLastError() {

		if (errorKeys.size() > 0) {

			Integer key = errorKeys.get(errorKeys.size() - 1);
			int textId = errors.get(key, 0);

			if (textId > 0) {
				return AppGlobal.getAppContext().getString(textId, formatArgs.get(key));
			}

		}

		return "";

	}

	/**
	 * Return the list of warnings as a formatted plain-text string.
	 * @return Plain-text formatted list of warnings.
	 */

	String getWarningsText() {

		Context context = AppGlobal.getAppContext();
		StringBuilder builder = new StringBuilder();

		for (int index = 0; index < warnings.size(); index++) {
			builder.append(context.getString(warnings.valueAt(index), formatArgs.get(warnings.keyAt(index)))).append("\n");
		}

		return builder.toString();

	}

	/**
	 * Return the list of errors as a formatted plain-text string.
	 * @return Plain-text formatted list of errors.
	 */

	String getErrorsText() {

		Context context = AppGlobal.getAppContext();
		StringBuilder builder = new StringBuilder();

		for (int index = 0; index < errors.size(); index++) {
			builder.append(context.getString(errors.valueAt(index))).append("\n");
		}

		return builder.toString();

	}

	/**
	 * Encode the order footer as JSON.
	 * @return JSON representation of the order footer.
	 */

	JSONObject toJson() {

		JSONObject json = new JSONObject();
		String stmp;

		try {

			// Exports the taxes code rather than its id. An id of 0 or less, or a missing row,
			// gives an empty string.
			stmp = (taxesId > 0 ? AppUtils.database.selectString("taxes", "code", "id", taxesId, "") : "");

			json.put("_id_owner", String.valueOf(footerId));
			json.put("taxes_id", stmp);
			json.put("code", code);

		} catch (JSONException e) {
			// On a JSON failure an empty object is returned rather than a partial one.
			json = new JSONObject();
		}

		return json;

	}

	/**
	 * End the update batch and save the pending changes.
	 */

	void endBatch() {
		// The batch depth can drop below zero if calls are unbalanced. Saving only happens while
		// the depth is zero or less.
		batchDepth--;
		saveChanges();
	}
}
