/*
 * Builds a data-binding view model for one product from the current NamedCursor row. The
 * constructor first looks up three precisions for the row's dealer and reads quantities, weights
 * and prices at them. It then copies the text, status and name columns, chooses category names
 * from whichever columns the query supplied, and fixes the image folder. Getters mostly return
 * stored fields; the date text, availability, image URL and big placeholder are derived when read.
 */
package com.brinerex.sellforge.maintenance.models;

import android.graphics.drawable.Drawable;

import androidx.databinding.Bindable;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.brinerex.sellforge.AppGlobal;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.database.NamedCursor;
import com.brinerex.sellforge.base.models.RecyclerListBaseObservable;
import com.brinerex.sellforge.utils.AppUtils;

import java.math.BigDecimal;

public class ProductEntry extends RecyclerListBaseObservable {

	private final String mCode;
	private final long mDealerId;
	private final String mDetails;
	private final int mViewOrder;
	private final BigDecimal mStock;
	private final BigDecimal mStockMin;
	private final BigDecimal mWeight;
	private final BigDecimal mBulk;
	private final BigDecimal mRetailPrice;
	private final BigDecimal mCostPrice;
	private final BigDecimal mUnitsPurchased;
	private final BigDecimal mUnitsReserved;
	private final int mStatus;
	private final String mNotes;
	private final String mLocation;
	private final String mAuxtext1;
	private final String mAuxtext2;
	private final String mAuxtext3;
	private final String mAuxtext4;
	private final String mAuxtext5;
	private final String mAuxtext6;
	private final String mAuxtext7;
	private final String mAuxtext8;
	private final int mDateAvailable;
	private final String mTextAvailable;
	private final String mBarcodes;

	private final String mCollectionName;
	private final String mBrandName;
	private final String mTaxName;
	private final long mCompositionId;

	private final String mImagePath;
	private final VectorDrawableCompat mPlaceholder;

	private final String mCategoryName;
	private final String mSubcategoryName;

	/**
	 * The cursor must be on the wanted row. Precisions are looked up once, up front, so every
	 * quantity field shares decStock, weight and bulk share decWeight, and both prices share
	 * decPrice. Which precision each selector (2, 1, 5) yields is decided by getDealerDecimals.
	 */
	public ProductEntry(NamedCursor c) {
		int decStock = AppUtils.decimals.getDealerDecimals(c.readLong("dealers_id"), 2);
		int decPrice = AppUtils.decimals.getDealerDecimals(c.readLong("dealers_id"), 1);
		int decWeight = AppUtils.decimals.getDealerDecimals(c.readLong("dealers_id"), 5);

		setId(c.readLong("id"));
		setName(c.readString("name"));

		mCode = c.readString("code");
		mDealerId = c.readLong("dealers_id");
		mDetails = c.readString("details");
		mViewOrder = c.readInt("vieworder");
		mStock = c.readDecimal("stock", decStock);
		mStockMin = c.readDecimal("stockmin", decStock);
		mWeight = c.readDecimal("weight", decWeight);
		mBulk = c.readDecimal("bulk", decWeight);
		mRetailPrice = c.readDecimal("retail_price", decPrice);
		mCostPrice = c.readDecimal("cost_price", decPrice);

		// Purchased and reserved units use the stock precision, so they carry the same scale as
		// stock and stockmin.
		mUnitsPurchased = c.readDecimal("units_purchased", decStock);
		mUnitsReserved = c.readDecimal("units_reserved", decStock);

		mStatus = c.readInt("status");
		mNotes = c.readString("notes");
		mLocation = c.readString("location");

		mAuxtext1 = c.readString("auxtext1");
		mAuxtext2 = c.readString("auxtext2");
		mAuxtext3 = c.readString("auxtext3");
		mAuxtext4 = c.readString("auxtext4");
		mAuxtext5 = c.readString("auxtext5");
		mAuxtext6 = c.readString("auxtext6");
		mAuxtext7 = c.readString("auxtext7");
		mAuxtext8 = c.readString("auxtext8");

		// Kept as the raw integer; getDateAvailable formats it only when read.
		mDateAvailable = c.readInt("date_available");
		mTextAvailable = c.readString("text_available");

		mBarcodes = c.readString("barcodes");

		mCollectionName = c.readString("collectionName");
		mBrandName = c.readString("brandName");
		mTaxName = c.readString("taxName");
		mCompositionId = c.readLong("composition_id");

		// The dealer id is read here as text and substituted for %ID%. getImageUrl then appends
		// "/" plus the product id and ".jpg", so product 7 of dealer 3 resolves to
		// "dealers/3/products/images_main/7.jpg" under the datasource path.
		mImagePath = AppUtils.getCurrentDatasourcePath() + "/" + "dealers/%ID%/products/images_main".replace("%ID%", c.readString("dealers_id"));
		// Each item uses one generic no-image vector drawable rather than a letter avatar.
		mPlaceholder = VectorDrawableCompat.create(AppGlobal.getAppContext().getResources(), R.drawable.ic_no_image_white_24dp, null);

		//Prefer the "root" column when the query provides it
		if (c.getColumnIndex("root") >= 0) {
			mCategoryName = c.readString("root");
		} else {
			// Reached when getColumnIndex returns -1, meaning the query did not select a root
			// column.
			mCategoryName = c.readString("categoryName");
		}

		//Prefer the "subroot" column when the query provides it
		if (c.getColumnIndex("subroot") >= 0) {
			mSubcategoryName = c.readString("subroot");

		} else {
			// Reached when getColumnIndex returns -1 for subroot, so the plain subcategory name
			// column is read.
			mSubcategoryName = c.readString("subcategoryName");
		}
	}

	@Bindable
	public String getCode() {
		return mCode;
	}

	@Bindable
	public long getDealerId() {
		return mDealerId;
	}

	@Bindable
	public String getDetails() {
		return mDetails;
	}

	@Bindable
	public int getViewOrder() {
		return mViewOrder;
	}

	@Bindable
	public BigDecimal getStock() {
		return mStock;
	}

	@Bindable
	public BigDecimal getStockMin() {
		return mStockMin;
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
	public BigDecimal getRetailPrice() {
		return mRetailPrice;
	}

	@Bindable
	public BigDecimal getCostPrice() {
		return mCostPrice;
	}

	@Bindable
	public BigDecimal getUnitsPurchased() {
		return mUnitsPurchased;
	}

	@Bindable
	public BigDecimal getUnitsReserved() {
		return mUnitsReserved;
	}

	@Bindable
	public String getNotes() {
		return mNotes;
	}

	@Bindable
	public String getLocation() {
		return mLocation;
	}

	@Bindable
	public String getAuxtext1() {
		return mAuxtext1;
	}

	@Bindable
	public String getAuxtext2() {
		return mAuxtext2;
	}

	@Bindable
	public String getAuxtext3() {
		return mAuxtext3;
	}

	@Bindable
	public String getAuxtext4() {
		return mAuxtext4;
	}

	@Bindable
	public String getAuxtext5() {
		return mAuxtext5;
	}

	@Bindable
	public String getAuxtext6() {
		return mAuxtext6;
	}

	@Bindable
	public String getAuxtext7() {
		return mAuxtext7;
	}

	@Bindable
	public String getAuxtext8() {
		return mAuxtext8;
	}

	/**
	 * Formats the stored integer with AppUtils.formatDate and style 2 on every read, rather than
	 * caching the text.
	 */
	@Bindable
	public String getDateAvailable() {
		return AppUtils.formatDate(mDateAvailable, 2);
	}

	@Bindable
	public String getTextAvailable() {
		return mTextAvailable;
	}

	@Bindable
	public String getBarcodes() {
		return mBarcodes;
	}

	@Bindable
	public String getCategoryName() {
		return mCategoryName;
	}

	@Bindable
	public String getSubcategoryName() {
		return mSubcategoryName;
	}

	@Bindable
	public String getCollectionName() {
		return mCollectionName;
	}

	@Bindable
	public String getBrandName() {
		return mBrandName;
	}

	@Bindable
	public String getTaxName() {
		return mTaxName;
	}

	@Bindable
	public long getCompositionId() {
		return mCompositionId;
	}

	/**
	 * True only for a status of exactly 1; any other code reads as unavailable.
	 */
	@Bindable
	public boolean getAvailable() {
		return mStatus == 1;
	}

	@Bindable
	public String getImageUrl() {
		return mImagePath + "/" + getId() + ".jpg";
	}

	@Bindable
	public Drawable getPlaceholder() {
		return mPlaceholder;
	}

	/**
	 * Creates a new drawable on every call from the same resource as the cached placeholder.
	 */
	@Bindable
	public Drawable getPlaceholderBig() {
		return VectorDrawableCompat.create(AppGlobal.getAppContext().getResources(), R.drawable.ic_no_image_white_24dp, null);
	}
}
