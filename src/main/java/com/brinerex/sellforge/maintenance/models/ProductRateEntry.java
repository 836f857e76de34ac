/*
 * Turns one cursor row into a product list entry whose price text is marked up by a percentage and
 * formatted for display. The constructor reads every value once and fixes the scales, currency and
 * placeholder, so later changes to the row or to the app settings do not reach an entry that
 * already exists. getPrice then combines the show flag, the zero flag, the base price and the
 * increment into the shown string.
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

public class ProductRateEntry extends RecyclerListBaseObservable {

    /**
     * Scale used for the price and for the marked-up result, taken from the dealer's decimals
     * setting with selector 1.
     */
    private final int mLineDecimals;
    /**
     * Scale for the increment fraction, taken from the same dealer with selector 3.
     */
    private final int mDiscDecimals;
    private final String mCode;
    private final BigDecimal mPrice;
    private final BigDecimal mIncrementPrice;
    private final boolean mShowPrice;
    private final boolean mZeroPrice;
    private final String mCurrency;
    private final Drawable mPlaceholder;

    public ProductRateEntry(NamedCursor item) {

        setId(item.readLong("id"));
        setName(item.readString("name"));

        mLineDecimals = AppUtils.decimals.getDealerDecimals(item.readLong("dealers_id"), 1);
        mDiscDecimals = AppUtils.decimals.getDealerDecimals(item.readLong("dealers_id"), 3);

        mCode = item.readString("code");
        mPrice = item.readDecimal("price", mLineDecimals);
        mShowPrice = item.readBoolean("showPrice");
        mZeroPrice = item.readBoolean("zeroPrice");
        // the increment is stored as a percentage
        mIncrementPrice = AppUtils.toBigDecimal(item.readInt("incrementPrice") / 100.0, mDiscDecimals);
        // The currency is captured here, so a later change to the settings does not relabel an
        // entry that was already built.
        mCurrency = AppUtils.settings.currency;

        // An empty or null name gets "*" as its letter, so charAt(0) is never called on an empty
        // string.
        mPlaceholder = LetterDrawableBuilder.with(AppGlobal.getAppContext())
                .build(TextUtils.isEmpty(getName()) ? "*" : String.valueOf(getName().charAt(0)), AppUtils.getColorForName(getName()));

    }

    @Bindable
    public String getCode() {
        return mCode;
    }

    @Bindable
    public String getPrice() {

        // A hidden price gives an empty string; a zero-price row gives a bare "0" with no
        // currency; a null price also falls through to "".
        if (mShowPrice) {

            if (mZeroPrice) {
                return BigDecimal.ZERO.toPlainString();
            }

            if (mPrice != null) {

                // This is price × (1 + increment) rounded half up, e.g. with two line decimals
                // 10.00 at 15 gives 10.00 + 1.5000 = 11.5000, then 11.50.
                BigDecimal newValue = mPrice.add(mPrice.multiply(mIncrementPrice))
                        .setScale(mLineDecimals, BigDecimal.ROUND_HALF_UP);

                return newValue.toPlainString() + " " + mCurrency;
            }

        }

        return "";

    }

    @Bindable
    public Drawable getPlaceholder() {
        return mPlaceholder;
    }

}
