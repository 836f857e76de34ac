/*
 * Turns one cursor row into a zone list entry with an id, a name, a code and a letter placeholder.
 * All values are read in the constructor and stay fixed.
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

public class ZoneEntry extends RecyclerListBaseObservable {

    private final String mCode;
    private final Drawable mDrawable;

    public ZoneEntry(NamedCursor item) {

        setId(item.readLong("id"));
        setName(item.readString("name"));

        mCode = item.readString("code");

        // Shows the name's first letter, or "*" when the name is null or empty, in a colour
        // derived from the name.
        mDrawable = LetterDrawableBuilder.with(AppGlobal.getAppContext())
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
