/*
 * Turns one cursor row into a list entry holding a code, a box id, a tax-included flag and a
 * letter placeholder. All values are read once in the constructor and never change afterwards. The
 * code, box id and drawable are bindable, but the tax flag is only a plain getter.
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

public class RateEntry extends RecyclerListBaseObservable {

    private final String mCode;
    private final long mBoxId;
    private final boolean mTaxIncluded;
    private final Drawable mDrawable;

    public RateEntry(NamedCursor item) {

        setId(item.readLong("id"));
        setName(item.readString("name"));

        mCode = item.readString("code");
        mBoxId = item.readLong("boxes_id");
        mTaxIncluded = item.readBoolean("is_taxincluded");

        // The placeholder shows the first letter of the name, or "*" when the name is null or
        // empty, with a colour chosen from the name.
        mDrawable = LetterDrawableBuilder.with(AppGlobal.getAppContext())
                .build(TextUtils.isEmpty(getName()) ? "*" : String.valueOf(getName().charAt(0)), AppUtils.getColorForName(getName()));

    }

    @Bindable
    public String getCode() {
        return mCode;
    }

    @Bindable
    public long getBoxId() {
        return mBoxId;
    }

    @Bindable
    public Drawable getDrawable() {
        return mDrawable;
    }

    public boolean isTaxIncluded() {
        return mTaxIncluded;
    }

}
