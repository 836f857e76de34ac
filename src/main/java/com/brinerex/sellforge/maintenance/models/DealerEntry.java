/*
 * Turns one dealer row from a NamedCursor into a data-binding view model for lists and detail
 * screens. The constructor reads each column once into final fields, and most getters return those
 * values. A few getters derive display values: a phone or email that falls back to the second
 * entry, an availability flag from the status code, an image path keyed by dealer id, and a letter
 * placeholder coloured from that path.
 */
package com.brinerex.sellforge.maintenance.models;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.databinding.Bindable;

import com.brinerex.materialwidgets.drawables.LetterDrawableBuilder;
import com.brinerex.sellforge.AppGlobal;
import com.brinerex.sellforge.base.database.NamedCursor;
import com.brinerex.sellforge.base.models.RecyclerListBaseObservable;
import com.brinerex.sellforge.utils.AppUtils;

public class DealerEntry extends RecyclerListBaseObservable {

	private final String mCode;
	private final String mNif;
	private final String mNotes;
	private final String mOrderNotes;
	private final boolean mUseSizesColours;
	private final boolean mUseStock;
	private final boolean mStockDown;
	private final boolean mAllowPartialBoxes;
	private final boolean mAllowAllCustomers;
	private final String mAuxtext1;
	private final String mAuxtext2;
	private final String mAuxtext3;
	private final String mAuxtext4;
	private final String mZoneName;
	private final String mCountryName;
	private final String mSerieName;
	private final String mPhone1;
	private final String mPhone2;
	private final String mEmail1;
	private final String mEmail2;
	private final String mStreet;
	private final String mCity;
	private final String mState;
	private final int mStatus;

	private final String mImagePath;
	private final Drawable mPlaceholder;

	/**
	 * Must run with the cursor on the wanted row. The id and mImagePath are set before the
	 * placeholder because its colour is computed from getImageUrl.
	 */
	public DealerEntry(NamedCursor c) {
		setId(c.readLong("id"));
		setName(c.readString("name"));

		mCode = c.readString("code");
		mNif = c.readString("nif");
		mNotes = c.readString("notes");
		mOrderNotes = c.readString("ordernotes");
		mUseSizesColours = c.readBoolean("use_sizescolours");
		mUseStock = c.readBoolean("use_stocks");
		mStockDown = c.readBoolean("stock_down");
		mAllowPartialBoxes = c.readBoolean("allow_partialboxes");
		mAllowAllCustomers = c.readBoolean("allow_all_customers");
		mAuxtext1 = c.readString("auxtext1");
		mAuxtext2 = c.readString("auxtext2");
		mAuxtext3 = c.readString("auxtext3");
		mAuxtext4 = c.readString("auxtext4");
		mZoneName = c.readString("zoneName");
		mCountryName = c.readString("countryName");
		mSerieName = c.readString("serieName");
		mPhone1 = c.readString("phone1");
		mPhone2 = c.readString("phone2");
		mEmail1 = c.readString("email1");
		mEmail2 = c.readString("email2");
		mStreet = c.readString("street");
		mCity = c.readString("city");
		mState = c.readString("state");
		mStatus = c.readInt("status");

		// Unlike contact images, there is no per-dealer folder here; each dealer's image file is
		// named by its own id inside this one folder.
		mImagePath = AppUtils.getCurrentDatasourcePath() + "/dealers/images_main";

		// The letter is the first character of the name, or "*" when the name is null or empty;
		// the colour is keyed on the image URL, so getPlaceholderBig matches it.
		mPlaceholder = LetterDrawableBuilder.with(AppGlobal.getAppContext())
				.build(TextUtils.isEmpty(getName()) ? "*" : String.valueOf(getName().charAt(0)),
				   AppUtils.getColorForName(getImageUrl()));
	}

	@Bindable
	public String getCode() {
		return mCode;
	}

	@Bindable
	public String getNif() {
		return mNif;
	}

	@Bindable
	public String getNotes() {
		return mNotes;
	}

	@Bindable
	public String getOrderNotes() {
		return mOrderNotes;
	}

	@Bindable
	public boolean getUseSizesColours() {
		return mUseSizesColours;
	}

	@Bindable
	public boolean getUseStock() {
		return mUseStock;
	}

	@Bindable
	public boolean getStockDown() {
		return mStockDown;
	}

	@Bindable
	public boolean getAllowPartialBoxes() {
		return mAllowPartialBoxes;
	}

	@Bindable
	public boolean getAllowAllCustomers() {
		return mAllowAllCustomers;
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
	public String getZoneName() {
		return mZoneName;
	}

	@Bindable
	public String getCountryName() {
		return mCountryName;
	}

	@Bindable
	public String getSerieName() {
		return mSerieName;
	}

	/**
	 * Returns phone1 unless it is null or empty; otherwise returns phone2, which may itself be
	 * empty or null.
	 */
	@Bindable
	public String getPhone() {
		return TextUtils.isEmpty(mPhone1) ? mPhone2 : mPhone1;
	}

	@Bindable
	public String getPhone1() {
		return mPhone1;
	}

	@Bindable
	public String getPhone2() {
		return mPhone2;
	}

	/**
	 * Same fallback as getPhone: email1 first, then email2 when email1 is null or empty.
	 */
	@Bindable
	public String getEmail() {
		return TextUtils.isEmpty(mEmail1) ? mEmail2 : mEmail1;
	}

	@Bindable
	public String getEmail1() {
		return mEmail1;
	}

	@Bindable
	public String getEmail2() {
		return mEmail2;
	}

	@Bindable
	public String getStreet() {
		return mStreet;
	}

	@Bindable
	public String getCity() {
		return mCity;
	}

	@Bindable
	public String getState() {
		return mState;
	}

	/**
	 * Only a status of exactly 1 counts as available; 0, 2 or any other value reads as false.
	 */
	@Bindable
	public boolean getAvailable() {
		return mStatus == 1;
	}

	/**
	 * For id 42, this gives the datasource path followed by "/dealers/images_main/42.jpg".
	 */
	@Bindable
	public String getImageUrl() { return mImagePath + "/" + getId() + ".jpg"; }

	@Bindable
	public Drawable getPlaceholder() {
		return mPlaceholder;
	}

	/**
	 * Creates a fresh drawable on each call, with the same letter and colour as the cached
	 * placeholder.
	 */
	@Bindable
	public Drawable getPlaceholderBig() {
		return LetterDrawableBuilder.with(AppGlobal.getAppContext())
					   .build(TextUtils.isEmpty(getName()) ? "*" : String.valueOf(getName().charAt(0)),
						  AppUtils.getColorForName(getImageUrl()));
	}
}
