/*
 * Holds one row of a customer's dealer-specific terms for a list. The constructor reads it once
 * from a NamedCursor into final fields. Discount scales, joined lookup names, localized prefixes,
 * the dealer image path and a letter placeholder are all settled there. The @Bindable getters then
 * return stored values or build display text from them, such as the localized unassigned text for
 * blank lookup names and one percentage line that joins three discounts.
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

public class CustomerDealerEntry extends RecyclerListBaseObservable {

    private final long mDealerId;
    private final String mCode;
    private final String mRelationCode;
    private final BigDecimal mDiscount1;
    private final BigDecimal mDiscount2;
    private final BigDecimal mDiscountEarly;
    private final BigDecimal mDiscount1Dep;
    private final BigDecimal mDiscount2Dep;
    private final BigDecimal mDiscountEarlyDep;
    private final BigDecimal mRisk;
    private final String mNotes;
    private final String mOrderNotes;
    private final String mAuxtext1;
    private final String mAuxtext2;
    private final String mAuxtext3;
    private final String mAuxtext4;

    private final String mDealerName;
    private final String mDiscountName;
    private final String mBoxName;
    private final String mRateName;
    private final String mPaymentmodeName;
    private final String mShippingName;

    private final String mDiscountsPrefix;
    private final String mPaymentmodePrefix;
    private final String mImagePath;
    private final Drawable mPlaceholder;

    public CustomerDealerEntry(NamedCursor cursor) {
        // Both scales come from the same dealer id and differ only in the second argument. The
        // first scale is used for all six discount columns and the second only for risk, so
        // changing either argument changes the scale those values are read with.
        int decimals = AppUtils.decimals.getDealerDecimals(cursor.readLong("dealers_id"), 3);
        int decimals2 = AppUtils.decimals.getDealerDecimals(cursor.readLong("dealers_id"), 0);

        // The row id goes to the base class, while the dealer id is kept separately because
        // getImageUrl builds the image file name from it.
        setId(cursor.readLong("id"));
        mDealerId = cursor.readLong("dealers_id");
        mCode = cursor.readString("code");
        mRelationCode = cursor.readString("relation_code");
        mDiscount1 =  cursor.readDecimal("discount1", decimals);
        mDiscount2 =  cursor.readDecimal("discount2", decimals);
        mDiscountEarly =  cursor.readDecimal("discount_early_payment", decimals);
        mDiscount1Dep =  cursor.readDecimal("discount1_dep", decimals);
        mDiscount2Dep =  cursor.readDecimal("discount2_dep", decimals);
        mDiscountEarlyDep = cursor.readDecimal("discount_early_payment_dep", decimals);
        mRisk = cursor.readDecimal("risk", decimals2);
        mNotes = cursor.readString("notes");
        mOrderNotes = cursor.readString("ordernotes");
        mAuxtext1 =  cursor.readString("auxtext1");
        mAuxtext2 =  cursor.readString("auxtext2");
        mAuxtext3 =  cursor.readString("auxtext3");
        mAuxtext4 =  cursor.readString("auxtext4");

        mDealerName = cursor.readString("dealerName");
        mDiscountName = cursor.readString("discountName");
        mBoxName = cursor.readString("boxName");
        mRateName = cursor.readString("rateName");
        mPaymentmodeName = cursor.readString("paymentmodeName");
        mShippingName = cursor.readString("shippingName");

        // Both prefixes are resolved once from resources. The discounts prefix ends in a colon and
        // a space, the payment-mode prefix in a colon only.
        mDiscountsPrefix = AppGlobal.getAppContext().getString(R.string.discounts) + ": ";
        mPaymentmodePrefix = AppGlobal.getAppContext().getString(R.string.paymentmode) + ":";
        // getImageUrl appends "/<dealerId>.jpg" to this datasource-relative folder.
        mImagePath = AppUtils.getCurrentDatasourcePath() + "/dealers/images_main";
        // This must stay after mImagePath and mDealerId are assigned, because getImageUrl reads
        // both; called earlier, it would see a null path and build "null/dealers/...", which
        // yields a different color. The letter is the first character of the dealer name, or "*"
        // when the name is null or empty, and the color is derived from the image URL, not the
        // name.
        mPlaceholder = LetterDrawableBuilder.with(AppGlobal.getAppContext()).build(TextUtils.isEmpty(mDealerName) ? "*" : String.valueOf(mDealerName.charAt(0)), AppUtils.getColorForName(getImageUrl()));
    }

    @Bindable
    public String getCode() {
        return mCode;
    }

    @Bindable
    public String getRelationCode() {
        return mRelationCode;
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
    public BigDecimal getDiscountEarly() {
        return mDiscountEarly;
    }

    @Bindable
    public BigDecimal getDiscount1Dep() {
        return mDiscount1Dep;
    }

    @Bindable
    public BigDecimal getDiscount2Dep() {
        return mDiscount2Dep;
    }

    @Bindable
    public BigDecimal getDiscountEarlyDep() {
        return mDiscountEarlyDep;
    }

    @Bindable
    public BigDecimal getRisk() {
        return mRisk;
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
    public String getDealerName() {
        return mDealerName;
    }

    @Bindable
    public String getDiscountName() {
        return mDiscountName;
    }

    @Bindable
    public String getBoxName() {
        return mBoxName;
    }

    @Bindable
    public String getRateName() {
        return mRateName;
    }

    @Bindable
    public String getPaymentmodeName() {
        return mPaymentmodeName;
    }

    @Bindable
    public String getShippingName() {
        return mShippingName;
    }

    @Bindable
    public String getRateOrUnassigned() {
        // A null or empty rate name gives the localized unassigned text, looked up on every call.
        // The box and payment-mode getters below follow the same rule.
        return TextUtils.isEmpty(mRateName) ? AppGlobal.getAppContext().getString(R.string.unassigned) : mRateName;
    }

    @Bindable
    public String getBoxOrUnassigned() {
        return TextUtils.isEmpty(mBoxName) ? AppGlobal.getAppContext().getString(R.string.unassigned) : mBoxName;
    }

    @Bindable
    public String getPaymentmodeOrUnassigned() {
        return TextUtils.isEmpty(mPaymentmodeName) ? AppGlobal.getAppContext().getString(R.string.unassigned) : mPaymentmodeName;
    }

    @Bindable
    public String getDiscounts() {
        // Joins the first, second and early-payment discounts using toPlainString, which never
        // uses exponent notation; for example 5, 2.5 and 0 give "5% + 2.5% + 0%". The Dep variants
        // are not part of this line.
        return mDiscount1.toPlainString() + "% + " + mDiscount2.toPlainString() + "% + " + mDiscountEarly.toPlainString() + "%";
    }

    @Bindable
    public String getDiscountsPrefix() {
        return mDiscountsPrefix;
    }

    @Bindable
    public String getPaymentmodePrefix() {
        return mPaymentmodePrefix;
    }

    @Bindable
    public String getImageUrl() {
        // For example, dealer id 42 gives "<datasource>/dealers/images_main/42.jpg"; the same
        // string also seeds the placeholder color.
        return mImagePath + "/" + mDealerId + ".jpg";
    }

    @Bindable
    public Drawable getPlaceholder() {
        return mPlaceholder;
    }

    @Bindable
    public Drawable getPlaceholderBig() {
        // Builds a new drawable on each call from the same letter and color inputs as
        // mPlaceholder, instead of returning the cached one.
        return LetterDrawableBuilder.with(AppGlobal.getAppContext()).build(TextUtils.isEmpty(mDealerName) ? "*" : String.valueOf(mDealerName.charAt(0)), AppUtils.getColorForName(getImageUrl()));
    }
}
