/*
 * Wraps one product-box row from a NamedCursor as a data-binding list item. It reads the code and
 * unit count once and exposes the count as display text followed by a localized units
 * abbreviation.
 */
package com.brinerex.sellforge.maintenance.models;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.databinding.Bindable;

import com.brinerex.materialwidgets.drawables.LetterDrawableBuilder;
import com.brinerex.sellforge.AppGlobal;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.database.NamedCursor;
import com.brinerex.sellforge.base.models.RecyclerListBaseObservable;
import com.brinerex.sellforge.utils.AppUtils;

import java.math.BigDecimal;

public class ProductBoxEntry extends RecyclerListBaseObservable {

	private final String mCode;
	private final BigDecimal mUnits;
	private final String mAbbUnits;
	private final Drawable mPlaceholder;

	public ProductBoxEntry(NamedCursor c) {
		setId(c.readLong("id"));
		setName(c.readString("name"));

		mCode = c.readString("code");
		// The unit count's precision comes from getDealerDecimals for the row's dealer with
		// selector 2.
		mUnits = c.readDecimal("units", AppUtils.decimals.getDealerDecimals(c.readLong("dealers_id"), 2));

		mAbbUnits = AppGlobal.getAppContext().getString(R.string.abb_units);

		mPlaceholder = LetterDrawableBuilder.with(AppGlobal.getAppContext())
							   .build(TextUtils.isEmpty(getName()) ? "*" : String.valueOf(getName().charAt(0)), AppUtils.getColorForName(getName()));
	}

	@Bindable
	public String getCode() { return mCode; }

	/**
	 * Returns "" when units is null. Otherwise toPlainString avoids exponent notation, so a value
	 * of 1E+1 shows as "10", followed by a space and the abbreviation.
	 */
	@Bindable
	public String getUnits() { return mUnits != null ? mUnits.toPlainString() + " " + mAbbUnits : ""; }

	@Bindable
	public Drawable getPlaceholder() {
		return mPlaceholder;
	}
}
