/*
 * Turns one cursor row into a list entry with a code, a deposit flag and a letter placeholder.
 * Everything is read once in the constructor, so the entry is a fixed snapshot of the row.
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

public class SerieEntry extends RecyclerListBaseObservable {

    private final String mCode;
    private final boolean mIsDeposit;
    private final Drawable mDrawable;

    public SerieEntry(NamedCursor item) {

        setId(item.readLong("id"));
        setName(item.readString("name"));

        mCode = item.readString("code");
        mIsDeposit = item.readBoolean("deposit");

        // Uses the name's first letter, or "*" for a null or empty name, and a colour derived from
        // the name.
        mDrawable = LetterDrawableBuilder.with(AppGlobal.getAppContext())
                .build(TextUtils.isEmpty(getName()) ? "*" : String.valueOf(getName().charAt(0)), AppUtils.getColorForName(getName()));

    }

    @Bindable
    public String getCode() {
        return mCode;
    }

    /**
     * The getIs prefix makes the binding property name isDeposit rather than deposit.
     */
    @Bindable
    public boolean getIsDeposit() {
        return mIsDeposit;
    }

    @Bindable
    public Drawable getDrawable() {
        return mDrawable;
    }

}
