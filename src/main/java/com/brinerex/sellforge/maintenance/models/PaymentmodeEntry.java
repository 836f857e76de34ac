/*
 * Wraps one payment-mode row from a NamedCursor as a data-binding list item with its code,
 * early-payment discount and a letter avatar, all read or built in the constructor.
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

import java.math.BigDecimal;

public class PaymentmodeEntry extends RecyclerListBaseObservable {

	private final String mCode;
	private final BigDecimal mDiscountEarly;
	private final Drawable mDrawable;

	public PaymentmodeEntry(NamedCursor c) {
		setId(c.readLong("id"));
		setName(c.readString("name"));

		mCode = c.readString("code");
		// The discount is read at the precision that getDealerDecimals returns for this row's
		// dealers_id with selector 3, so its scale follows the row's own dealer.
		mDiscountEarly = c.readDecimal("discount_early_payment",
									   AppUtils.decimals.getDealerDecimals(c.readLong("dealers_id"), 3));

		// "*" is used when the name is null or empty; the colour is keyed on the name.
		mDrawable = LetterDrawableBuilder.with(AppGlobal.getAppContext())
				.build(TextUtils.isEmpty(getName()) ? "*" : String.valueOf(getName().charAt(0)), AppUtils.getColorForName(getName()));
	}

	@Bindable
	public String getCode() { return mCode; }

	@Bindable
	public BigDecimal getDiscountEarly() { return mDiscountEarly; }

	@Bindable
	public Drawable getDrawable() { return mDrawable; }
}
