/*
 * Turns one cursor row of a barcode query into a read-only, data-binding row model for a recycler
 * list. The constructor reads the id, barcode, default flag and box name, and builds both icons
 * once, so the bindable getters only return stored values or choose between them.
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

public class BarcodeEntry extends RecyclerListBaseObservable {

    private final String mBarcode;
    private final boolean mIsDefault;
    private final String mBoxName;

    private final VectorDrawableCompat mIsDefaultDrawable;
    private final Drawable mDrawable;

    public BarcodeEntry(NamedCursor cursor) {
        setId(cursor.readLong("id"));

        mBarcode = cursor.readString("barcode");
        mIsDefault = cursor.readBoolean("isdefault");
        mBoxName = cursor.readString("boxName");

        // The check icon is built for every row and themed with the app theme; getDefaultDrawable
        // decides whether it is shown.
        mIsDefaultDrawable = VectorDrawableCompat.create(AppGlobal.getAppContext().getResources(), R.drawable.ic_check_circle_green_24dp, AppGlobal.getAppContext().getTheme());
        // The avatar shows the barcode's first character, or "*" when the barcode is null or
        // empty; for example "4006381" gives "4". The tint is derived from the whole barcode.
        mDrawable = com.brinerex.materialwidgets.drawables.LetterDrawableBuilder.with(AppGlobal.getAppContext())
                .build(TextUtils.isEmpty(mBarcode) ? "*" : String.valueOf(mBarcode.charAt(0)), AppUtils.getColorForName(mBarcode));
    }

    @Bindable
    public String getBarcode() {
        return mBarcode;
    }

    @Bindable
    public VectorDrawableCompat getDefaultDrawable() {
        // Returns null for a non-default barcode, so the bound image shows nothing.
        return mIsDefault ? mIsDefaultDrawable : null;
    }

    @Bindable
    public String getBoxOrUnassigned() {
        // A null or empty box name falls back to the localized "unassigned" string.
        return TextUtils.isEmpty(mBoxName) ? AppGlobal.getAppContext().getString(R.string.unassigned) : mBoxName;
    }

    @Bindable
    public Drawable getDrawable() {
        return mDrawable;
    }
}
