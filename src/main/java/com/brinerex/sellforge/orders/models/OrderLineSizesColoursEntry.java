/*
 * Represents one size/colour variant of a product as a bindable list item, backed by an order
 * line. Both constructors resolve an OrderLine2 through order.findOrAddLine and copy order-level
 * rate, box and name values as fallbacks. Getters read from the line when there is one, and
 * otherwise return those fallbacks or zero/empty values. Line-backed setters write to the line,
 * rebuild the stock text in mValues when a stock index is set, and then call notifyChange so bound
 * views re-read. After deleteLine clears the line, line-backed setters do nothing and getters fall
 * back.
 */
package com.brinerex.sellforge.orders.models;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.databinding.Bindable;

import com.brinerex.sellforge.AppGlobal;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.models.RecyclerListBaseObservable;
import com.brinerex.sellforge.utils.AppUtils;
import com.brinerex.sellforge.view.CatalogueView.SizeValue;

import java.io.File;
import java.math.BigDecimal;

public class OrderLineSizesColoursEntry extends RecyclerListBaseObservable {

	private int mPosition;
	private long mDealerId, mSizesColoursId, mProductId,
				 mSizeId, mColourId,
				 mOrderRateId, mOrderBoxId;
	private String mSizeName, mColourName,
				   mOrderRateName, mOrderBoxName;
	private int    mSizeColor, mColourColor;
	private boolean mAvailable;
	private OrderLine2 mLine;
	private BigDecimal mPrice;
	private SizeValue[] mValues;
	/**
	 * Both constructors create four-slot arrays of nulls, so indexes 0 to 3 are readable until
	 * setCustomFields replaces them.
	 */
	private String[] mCustomInfoFields, mCustomValueFields;
	private boolean mFromCatalogue, mTaxIncluded;
	private boolean mOrdered;
	/**
	 * Index into mValues of the entry that shows stock, or -1 when there is none; any non-negative
	 * index requires setValues to have been called first.
	 */
	private int mStockValueIdx;
	private boolean mIsRatesSetted, mIsBoxesSetted;

	// Constructors

	public OrderLineSizesColoursEntry(long dealerId, long productId, OrderEntry order, boolean fromCatalogue) {
		// The entry id is the product id, and size and colour stay at id 0 with empty names, so
		// this entry stands for the product as a whole.
		setId(productId);
		mPosition = 0;
		mDealerId = dealerId;
		mSizesColoursId = 0;
		mProductId = productId;
		mAvailable  = true;
		mCustomInfoFields = new String[4];
		mCustomValueFields = new String[4];
		mFromCatalogue = fromCatalogue;
		mOrdered = false;
		mStockValueIdx = -1;
		mSizeId = 0; mSizeName = ""; mSizeColor = 0;
		mColourId = 0; mColourName = ""; mColourColor = 0;
		mLine = order.findOrAddLine(productId, 0, 0, true);
		mPrice = BigDecimal.ZERO;

		// These order-level values are returned by getRateId, getBoxId, getRateName and getBoxName
		// whenever mLine is null.
		mOrderRateId = order.getUserId();
		mTaxIncluded = order.isReadOnly();
		mOrderBoxId = order.getDiscountId();
		mOrderRateName = order.getUserName();
		mOrderBoxName = order.getCustomerName();
	}

	public OrderLineSizesColoursEntry(long id, int position, long dealerId,
									  long sizesColoursId, long productId,
		                              ProductVariantGrid.VariantOption sizeOpt, ProductVariantGrid.VariantOption colourOpt,
		                              boolean available, OrderEntry order, boolean fromCatalogue) {
		setId(id);
		mPosition = position;
		mDealerId  = dealerId;
		mSizesColoursId = sizesColoursId;
		mProductId = productId;
		mAvailable  = available;
		mCustomInfoFields = new String[4];
		mCustomValueFields = new String[4];
		mFromCatalogue = fromCatalogue;
		mOrdered = false;
		mStockValueIdx = -1;

		// A null option leaves id 0, an empty name and colour 0, which makes the dimension getters
		// fall through to the other option.
		if(sizeOpt != null) {
			mSizeId = sizeOpt.optionId; mSizeName = sizeOpt.name; mSizeColor = sizeOpt.colourValue;
		} else {
			mSizeId = 0; mSizeName = ""; mSizeColor = 0;
		}

		if(colourOpt != null) {
			mColourId = colourOpt.optionId; mColourName = colourOpt.name; mColourColor = colourOpt.colourValue;
		} else {
			mColourId = 0; mColourName = ""; mColourColor = 0;
		}

		// An unavailable variant gets no line, so every line-backed getter returns its fallback
		// and every line-backed setter is skipped.
		if(mAvailable) {
			mLine = order.findOrAddLine(mProductId, mSizeId, mColourId, false);
		}

		mPrice = BigDecimal.ZERO;

		mOrderRateId = order.getUserId();
		mTaxIncluded = order.isReadOnly();
		mOrderBoxId = order.getDiscountId();
		mOrderRateName = order.getUserName();
		mOrderBoxName = order.getCustomerName();
	}

	// Getter methods

	public int getPosition() { return mPosition; }
	public long getSizesColoursId() { return mSizesColoursId; }

	@Bindable
	public long getProductId() { return mProductId; }

	@Bindable
	public long getSizeId() { return mSizeId; }

	@Bindable
	public long getColourId() { return mColourId; }

	@Bindable
	public long getRateId() {
		if(mLine != null) return mLine.getRateId();

		return mOrderRateId;
	}

	@Bindable
	public long getBoxId() {
		if(mLine != null) return mLine.getBoxId3();

		return mOrderBoxId;
	}

	@Bindable
	public SpannableString getSizeName() {
		// Returns null for an empty name; otherwise the name is uppercased, padded with one space
		// on each side and drawn on mSizeColor, with black text when luminance exceeds 0.8 and
		// white text otherwise, e.g. white (luminance 1.0) gets black text and pure red (about
		// 0.21) gets white text.
		if(TextUtils.isEmpty(mSizeName)) {
			return null;
		} else {
			if (ColorUtils.calculateLuminance(mSizeColor) > 0.8f) {
				return AppUtils.styledText(AppGlobal.getAppContext(),
						mSizeColor, Color.BLACK,
						" " + mSizeName.toUpperCase() + " ");
			} else {
				return AppUtils.styledText(AppGlobal.getAppContext(),
						mSizeColor, Color.WHITE,
						" " + mSizeName.toUpperCase() + " ");
			}
		}
	}

	@Bindable
	public SpannableString getColourName() {
		// Uses the same null, padding and 0.8 luminance rule as getSizeName, applied to the
		// colour.
		if(TextUtils.isEmpty(mColourName)) {
			return null;
		} else {
			if (ColorUtils.calculateLuminance(mColourColor) > 0.8f) {
				return AppUtils.styledText(AppGlobal.getAppContext(),
						mColourColor, Color.BLACK,
						" " + mColourName.toUpperCase() + " ");
			} else {
				return AppUtils.styledText(AppGlobal.getAppContext(),
						mColourColor, Color.WHITE,
						" " + mColourName.toUpperCase() + " ");
			}
		}
	}

	// Dimension name: the size name, or the colour name when there is no size
	@Bindable
	public String getDimenName() {
		// When both names are empty this returns an empty string, because the colour name is used
		// whenever the size name is empty.
		if(TextUtils.isEmpty(mSizeName)) {
			return mColourName.toUpperCase();
		} else {
			return mSizeName.toUpperCase();
		}
	}

	@Bindable
	public int getDimenTextColor() {
		// Uses the same 0.8 threshold and the same size-then-colour choice as getDimenName, so
		// text colour matches the name shown.
		if(TextUtils.isEmpty(mSizeName)) {
			if (ColorUtils.calculateLuminance(mColourColor) > 0.8f) {
				return Color.BLACK;
			} else {
				return Color.WHITE;
			}
		} else {
			if (ColorUtils.calculateLuminance(mSizeColor) > 0.8f) {
				return Color.BLACK;
			} else {
				return Color.WHITE;
			}
		}
	}

	@Bindable
	public String getImageUrl() {
		if(TextUtils.isEmpty(mSizeName)) {
			// The replace call binds to the literal before the concatenation, so dealer 7 with
			// size 12 gives "<datasource>/dealers/7/sizes/images_main/12.jpg".
			return AppUtils.getCurrentDatasourcePath() + "/" + "dealers/%ID%/colours/images_main"
							.replace("%ID%", String.valueOf(mDealerId)) + "/"
					+ mColourId + ".jpg";
		} else {
			return AppUtils.getCurrentDatasourcePath() + "/" + "dealers/%ID%/sizes/images_main"
							.replace("%ID%", String.valueOf(mDealerId)) + "/"
					+ mSizeId + ".jpg";
		}
	}

	@Bindable
	public int getImageVisibility() {
		File f;
		// Builds the same path as getImageUrl and checks the disk on each call, so the view is
		// GONE while the file is missing.
		if(TextUtils.isEmpty(mSizeName)) {
			f = new File(AppUtils.getCurrentDatasourcePath() + "/" + "dealers/%ID%/colours/images_main"
					             .replace("%ID%", String.valueOf(mDealerId)) + "/"
					             + mColourId + ".jpg");
		} else {
			f = new File(AppUtils.getCurrentDatasourcePath() + "/" + "dealers/%ID%/sizes/images_main"
					             .replace("%ID%", String.valueOf(mDealerId)) + "/"
					             + mSizeId + ".jpg");
		}

		if(f.exists()) {
			return View.VISIBLE;
		} else {
			return View.GONE;
		}
	}

	@Bindable
	public int getTextBackgroundColor() {
		// The background follows the same choice as the name, so colour-only entries are tinted
		// with mColourColor.
		if(TextUtils.isEmpty(mSizeName)) {
			return mColourColor;
		} else {
			return mSizeColor;
		}
	}

	@Bindable
	public boolean getAvailable() { return mAvailable; }

	@Bindable
	public String getUnits() {
		if(mLine != null) {
			// Returns null without a line, while getUnitsOrZero returns "0" so bindings that need
			// a number always get one.
			return mLine.getUnits().toPlainString();
		} else {
			return null;
		}
	}

	@Bindable
	public String getUnitsOrZero() {
		if(mLine != null) {
			return mLine.getUnits().toPlainString();
		} else {
			return BigDecimal.ZERO.toPlainString();
		}
	}

	@Bindable
	public String getPrice() {
		if(mLine != null) {
			return mLine.getDisplayValue(23, mFromCatalogue);
		} else {
			// Without a line, shows zero followed by a space and the configured currency.
			return BigDecimal.ZERO.toPlainString()
					               .concat(" ").concat(AppUtils.settings.currency);
		}
	}

	@Bindable
	public boolean getOrdered() { return mOrdered; }

	@Bindable
	public SpannableString getTotal() {
		String total;
		// The total is the line total as a plain string plus the currency, or zero when there is
		// no line, styled with the accent colour and black.
		if(mLine != null) {
			total = mLine.getTotal().toPlainString()
					        + " " + AppUtils.settings.currency;
		} else {
			total = BigDecimal.ZERO.toPlainString()
							+ " " + AppUtils.settings.currency;
		}

		return AppUtils.styledText(AppGlobal.getAppContext(),
				ContextCompat.getColor(AppGlobal.getAppContext(), R.color.material_colorAccent),
				Color.BLACK, total);
	}

	public boolean isTaxIncluded() { return mTaxIncluded; }

	@Bindable
	public String getRateName() {
		if(mLine != null) {
			return mLine.getRateName();
		}
		return mOrderRateName;
	}

	@Bindable
	public String getBoxName() {
		if(mLine != null) {
			String name = mLine.getBoxName();
			// An empty box name on the line shows the localized unassigned text, but the
			// order-level fallback is returned unchanged.
			if(TextUtils.isEmpty(name)) {
				name = AppGlobal.getAppContext().getString(R.string.unassigned);
			}
			return name;
		}
		return mOrderBoxName;
	}

	@Bindable
	public String getProductName() {
		if(mLine != null) {
			return mLine.getName();
		} else {
			return "";
		}
	}

	@Bindable
	public String getDescription() {
		if(mLine != null) {
			return mLine.getDescription();
		} else {
			return "";
		}
	}

	@Bindable
	public SizeValue[] getValues() {
		return mValues;
	}

	public String getCustomInfoField(int idx) {
		// Throws for an index outside the current array, whose length comes from the last
		// setCustomFields call.
		return mCustomInfoFields[idx];
	}

	public String getCustomValueField(int idx) { return mCustomValueFields[idx]; }

	public String getField(int idx) {
		if(mLine != null) {
			return mLine.getDisplayValue(idx, mFromCatalogue);
		} else {
			return null;
		}
	}

	public OrderLine2 getLine() { return mLine; }
	public boolean isRatesSetted() { return mIsRatesSetted; }
	public boolean isBoxesSetted() { return mIsBoxesSetted; }

	// Setter methods

	public void setLine(OrderLine2 line) {
		mLine = line;
	}

	public void setCustomFields(String[] infoFields, String[] valueFields) {
		// A null or empty info array is ignored and sends no notification; the value array is
		// taken as given, even if it is null or a different length.
		if(infoFields != null && infoFields.length > 0) {
			mCustomInfoFields = infoFields;
			mCustomValueFields = valueFields;
			notifyChange();
		}
	}

	public void setField(int idx, Object value) {
		if(mLine != null) {
			mLine.setField(idx, value);
			notifyChange();
		}
	}

	public void setRateId(long value) {
		if(mLine != null) {
			mLine.setRate(value);
			notifyChange();
		}
	}

	public void setBoxId(long value) {
		if(mLine != null) {
			// Passes false as the second argument to the line's box check.
			mLine.setBoxChecked(value, false);
			notifyChange();
		}
	}

	public void setDescription(String description) {
		if(mLine != null) {
			mLine.setDescription(description);
			notifyChange();
		}
	}

	public void setUnits(BigDecimal units) {
		if(mLine != null) {
			// The line is updated first so that getStock below reflects the new units, e.g. prefix
			// "Stock: ", stock 5 and an empty postfix give "Stock: 5".
			mLine.setUnits(units);
			// Refresh the displayed stock value
			if(mStockValueIdx > -1) {
				mValues[mStockValueIdx].text = mValues[mStockValueIdx].prefix
						+ mLine.getStock().toPlainString()
						+ mValues[mStockValueIdx].postfix;
			}
			notifyChange();
		}
	}

	public void setBoxes(BigDecimal boxes) {
		if(mLine != null) {
			// Applies the same line-first, then stock text, then notify order as setUnits.
			mLine.setBoxes(boxes);
			if(mStockValueIdx > -1) {
				mValues[mStockValueIdx].text = mValues[mStockValueIdx].prefix
						+ mLine.getStock().toPlainString()
						+ mValues[mStockValueIdx].postfix;
			}
			notifyChange();
		}
	}

	/**
	 * Only stores the value; no getter in this class reads mPrice.
	 */
	public void setPrice(BigDecimal price) { mPrice = price; }
	public void setOrdered(boolean ordered) { mOrdered = ordered; }
	void setStockValueIdx(int idx) { mStockValueIdx = idx; }
	public void setValues(SizeValue[] values) { mValues = values; }

	public void addUnits(BigDecimal units) {
		if(mLine != null) {
			// Adds to the line's units and then refreshes the stock text so the shown stock
			// follows the change.
			mLine.addUnits(units);
			if(mStockValueIdx > -1) {
				mValues[mStockValueIdx].text = mValues[mStockValueIdx].prefix
						+ mLine.getStock().toPlainString()
						+ mValues[mStockValueIdx].postfix;
			}
			notifyChange();
		}
	}

	public void addBoxes(BigDecimal boxes) {
		if(mLine != null) {
			mLine.addBoxes(boxes);
			if(mStockValueIdx > -1) {
				mValues[mStockValueIdx].text = mValues[mStockValueIdx].prefix
						+ mLine.getStock().toPlainString()
						+ mValues[mStockValueIdx].postfix;
			}
			notifyChange();
		}
	}

	public void substractBoxes(BigDecimal boxes) {
		if(mLine != null) {
			// Subtracts from the line's boxes and refreshes the stock text in the same order as
			// addBoxes.
			mLine.subtractBoxes(boxes);
			if(mStockValueIdx > -1) {
				mValues[mStockValueIdx].text = mValues[mStockValueIdx].prefix
						+ mLine.getStock().toPlainString()
						+ mValues[mStockValueIdx].postfix;
			}
			notifyChange();
		}
	}

	public void deleteLine() {
		if(mLine != null) {
			// The line is removed from the order, then dropped here, so later calls use fallbacks
			// instead of a deleted line.
			mLine.delete();
			mLine = null;
		}

		// Notifies even without a line, so views re-read fallback values either way.
		notifyChange();
	}

	void setRatesSetted(boolean flag) { mIsRatesSetted = flag; }
	void setBoxesSetted(boolean flag) { mIsBoxesSetted = flag; }

	// Internal methods

	boolean hasSizeImage() {
		// Checks the size image path from getImageUrl whether or not a size name is set.
		File f = new File(AppUtils.getCurrentDatasourcePath() + "/" + "dealers/%ID%/sizes/images_main"
				                  .replace("%ID%", String.valueOf(mDealerId)) + "/"
				                  + mSizeId + ".jpg");

		return f.exists();
	}

	boolean hasColourImage() {
		// Checks the colour image path from getImageUrl, keyed by mColourId.
		File f = new File(AppUtils.getCurrentDatasourcePath() + "/" + "dealers/%ID%/colours/images_main"
				                  .replace("%ID%", String.valueOf(mDealerId)) + "/"
				                  + mColourId + ".jpg");

		return f.exists();
	}
}
