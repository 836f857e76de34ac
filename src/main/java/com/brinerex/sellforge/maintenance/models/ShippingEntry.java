/*
 * Turns one cursor row into a shipping list entry with a code, a raw type number, a cost, a free
 * amount and a letter placeholder. Both money values take their scale from the row's dealer, and
 * all fields are fixed once the constructor ends.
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

public class ShippingEntry extends RecyclerListBaseObservable {

    private final String mCode;
    private final int mType;
    private final BigDecimal mCost;
    private final BigDecimal mFreeAmount;
    private final Drawable mDrawable;

    public ShippingEntry(NamedCursor item) {

        setId(item.readLong("id"));
        setName(item.readString("name"));

        mCode = item.readString("code");
        mType = item.readInt("type");
        // Cost and free amount are both read at the dealer's selector-0 scale, so they always
        // share the same number of decimals.
        mCost = item.readDecimal("cost", AppUtils.decimals.getDealerDecimals(item.readLong("dealers_id"), 0));
        mFreeAmount = item.readDecimal("freeamount", AppUtils.decimals.getDealerDecimals(item.readLong("dealers_id"), 0));

        // The letter is the name's first character, or "*" when the name is null or empty.
        mDrawable = LetterDrawableBuilder.with(AppGlobal.getAppContext())
                .build(TextUtils.isEmpty(getName()) ? "*" : String.valueOf(getName().charAt(0)), AppUtils.getColorForName(getName()));

    }

    @Bindable
    public String getCode() {
        return mCode;
    }

    /**
     * The raw integer from the row, passed on with no mapping to a meaning.
     */
    @Bindable
    public int getType() {
        return mType;
    }

    @Bindable
    public BigDecimal getCost() {
        return mCost;
    }

    @Bindable
    public BigDecimal getFreeAmount() {
        return mFreeAmount;
    }

    @Bindable
    public Drawable getDrawable() {
        return mDrawable;
    }

}
