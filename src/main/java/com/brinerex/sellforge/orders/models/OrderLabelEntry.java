/*
 * Builds a list entry for a label row read from a cursor, keeping its id, its name and a letter
 * drawable tinted with the row's colour. The drawable is made once when the entry is constructed
 * and then exposed to data binding.
 */
package com.brinerex.sellforge.orders.models;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.databinding.Bindable;

import com.brinerex.materialwidgets.drawables.LetterDrawableBuilder;
import com.brinerex.sellforge.AppGlobal;
import com.brinerex.sellforge.base.database.NamedCursor;
import com.brinerex.sellforge.base.models.RecyclerListBaseObservable;
import com.brinerex.sellforge.utils.AppUtils;

public class OrderLabelEntry extends RecyclerListBaseObservable {
    private Drawable mDrawable;

    public OrderLabelEntry(NamedCursor cursor) { init(cursor); }

    private void init(NamedCursor cursor) {
        setId(cursor.readLong("id"));
        setName(cursor.readString("name"));

        int colour;
        try {
            // The colour int becomes six hex digits: the zero padding lengthens short values, and
            // keeping only the last six drops any alpha byte, so 255 becomes "#0000ff" and -1
            // (ffffffff) becomes "#ffffff".
            String col = "000000" + Integer.toHexString(cursor.readInt("color"));
            col = "#" + col.substring(col.length() - 6);
            colour = Color.parseColor(col);
        } catch (Exception ex) {
            // Any failure while reading or parsing the colour falls back to a colour derived from
            // the label's name.
            colour = AppUtils.getColorForName(getName());
        }
        // Shows the name's first character, or "*" when the name is null or empty.
        mDrawable = LetterDrawableBuilder.with(AppGlobal.getAppContext()).build(TextUtils.isEmpty(getName()) ? "*" : String.valueOf(getName().charAt(0)), colour);
    }

    @Bindable
    public Drawable getDrawable() {
        return mDrawable;
    }
}
