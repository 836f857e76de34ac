/*
 * Builds a bindable list row for one customer bank account from a cursor, holding the name, the
 * IBAN and a default flag. Two letter avatars are created from the name with the same inputs and
 * exposed as getImage and getDrawable. A green check icon is created for every row but returned
 * only for the default account.
 */
package com.brinerex.sellforge.maintenance.models;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.databinding.Bindable;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.brinerex.sellforge.AppGlobal;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.database.NamedCursor;
import com.brinerex.sellforge.base.models.RecyclerListBaseObservable;
import com.brinerex.sellforge.utils.AppUtils;

public class CustomerBankEntry extends RecyclerListBaseObservable {

    private final String mIban;
    private final boolean mIsDefault;

    private final Drawable mImage;
    private final VectorDrawableCompat mDefaultDrawable;

    private final Drawable mDrawable;

    public CustomerBankEntry(NamedCursor cursor) {
        setId(cursor.readLong("id"));
        setName(cursor.readString("name"));

        mIban = cursor.readString("iban");
        mIsDefault = cursor.readBoolean("isdefault");

        // The letter is the name's first character, or "*" when the name is null or empty; for
        // example "Northbank" gives "N".
        mImage = com.brinerex.materialwidgets.drawables.LetterDrawableBuilder.with(AppGlobal.getAppContext())
                .build(TextUtils.isEmpty(getName()) ? "*" :
                        String.valueOf(getName().charAt(0)), AppUtils.getColorForName(getName()));

        mDefaultDrawable = VectorDrawableCompat.create(AppGlobal.getAppContext().getResources(),
                R.drawable.ic_check_circle_green_24dp, null);

        // Applies the same letter and color rule as mImage, with the emptiness test written the
        // other way round.
        mDrawable = com.brinerex.materialwidgets.drawables.LetterDrawableBuilder.with(AppGlobal.getAppContext())
                .build(!TextUtils.isEmpty(getName()) ? String.valueOf(getName().charAt(0)) : "*",
                        AppUtils.getColorForName(getName()));
    }

    @Bindable
    public String getIban() {
        return mIban;
    }

    @Bindable
    public Drawable getImage() {
        return mImage;
    }

    @Bindable
    public Drawable getIsDefaultDrawable() {
        // Returns null for a non-default account, which leaves the indicator empty.
        return mIsDefault ? mDefaultDrawable : null;
    }

    @Bindable
    public Drawable getDrawable() {
        return mDrawable;
    }
}
