/*
 * Wraps one cursor row of a country query as a bindable list item with an id, a name, a code and a
 * letter avatar. The avatar is built in the constructor after setName, since it reads the name
 * back through getName.
 */
package com.brinerex.sellforge.maintenance.models;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.databinding.Bindable;

import com.brinerex.sellforge.AppGlobal;
import com.brinerex.sellforge.base.database.NamedCursor;
import com.brinerex.sellforge.base.models.RecyclerListBaseObservable;
import com.brinerex.sellforge.utils.AppUtils;

public class CountryEntry extends RecyclerListBaseObservable {

    private final String mCode;
    private final Drawable mDrawable;

    public CountryEntry(NamedCursor namedCursor) {
        setId(namedCursor.readLong("id"));
        setName(namedCursor.readString("name"));
        mCode = namedCursor.readString("code");

        // Uses the first letter of the name, or "*" when the name is null or empty; for example
        // "Greece" gives "G". The color is derived from the full name.
        mDrawable = com.brinerex.materialwidgets.drawables.LetterDrawableBuilder.with(AppGlobal.getAppContext())
                .build(TextUtils.isEmpty(getName()) ? "*" : String.valueOf(getName().charAt(0)), AppUtils.getColorForName(getName()));
    }

    @Bindable
    public String getCode() {
        return mCode;
    }

    @Bindable
    public Drawable getDrawable() {
        return mDrawable;
    }
}
