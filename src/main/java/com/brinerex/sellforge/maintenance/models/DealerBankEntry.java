/*
 * Holds one bank account of a dealer for a list. Id and name go through the base class, the IBAN
 * and the default flag sit in final fields, and a letter image and a check icon are prepared once
 * in the constructor.
 */
package com.brinerex.sellforge.maintenance.models;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.databinding.Bindable;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.brinerex.materialwidgets.drawables.LetterDrawableBuilder;
import com.brinerex.sellforge.AppGlobal;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.database.NamedCursor;
import com.brinerex.sellforge.base.models.RecyclerListBaseObservable;
import com.brinerex.sellforge.utils.AppUtils;

public class DealerBankEntry extends RecyclerListBaseObservable {

    private final String mIban;
    private final boolean mIsDefault;
    private final Drawable mImage;
    private final VectorDrawableCompat mDefaultDrawable;

    public DealerBankEntry(NamedCursor cursor) {
        setId(cursor.readLong("id"));
        setName(cursor.readString("name"));
        mIban =  cursor.readString("iban");
        mIsDefault =  cursor.readBoolean("isdefault");
        // The letter is the first character of the name, or "*" when the name is empty. Here the
        // color is derived from the name itself, while the customer and dealer entries use the
        // image URL.
        mImage = LetterDrawableBuilder.with(AppGlobal.getAppContext()).build(TextUtils.isEmpty(getName()) ? "*" : String.valueOf(getName().charAt(0)), AppUtils.getColorForName(getName()));
        // Created without a theme, once per entry, even for accounts that are not the default.
        mDefaultDrawable = VectorDrawableCompat.create(AppGlobal.getAppContext().getResources(), R.drawable.ic_check_circle_green_24dp, null);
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
        // Only the default account returns the green check. Every other account gets null, so the
        // bound view shows no icon.
        if (mIsDefault) {
            return mDefaultDrawable;
        }

        return null;
    }
}
