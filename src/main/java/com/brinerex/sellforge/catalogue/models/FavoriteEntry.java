/*
 * Builds a favourites list row from one cursor row. Name, code and category names are read once,
 * availability is combined from optional status columns, and an image URL and a letter placeholder
 * are derived for binding.
 */
package com.brinerex.sellforge.catalogue.models;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.databinding.Bindable;

import com.brinerex.materialwidgets.drawables.LetterDrawableBuilder;
import com.brinerex.sellforge.AppGlobal;
import com.brinerex.sellforge.base.database.NamedCursor;
import com.brinerex.sellforge.base.models.RecyclerListBaseObservable;
import com.brinerex.sellforge.utils.AppUtils;

public class FavoriteEntry extends RecyclerListBaseObservable {

    private final String mCode;
    private final String mImagePath;
    private final Drawable mPlaceholder;
    private final String mCategoryName;
    private final String mSubcategoryName;
    private boolean mAvailable;

    public FavoriteEntry(NamedCursor c) {

        setId(c.readLong("id"));
        setName(c.readString("name"));
        mCode = c.readString("code");
        mCategoryName = c.readString("categoryName");
        mSubcategoryName = c.readString("subcategoryName");

        // Availability starts true and is ANDed with each status column the cursor has, so a
        // missing column never makes an entry unavailable but any false one does.
        mAvailable = true;
        if(c.hasColumn("product_status"))
            mAvailable &= c.readBoolean("product_status");
        if(c.hasColumn("status"))
            mAvailable &= c.readBoolean("status");

        // Product images sit per dealer: dealer 7 and id 42 give
        // dealers/7/products/images_main/42.jpg under the datasource path.
        mImagePath = AppUtils.getCurrentDatasourcePath() + '/' + "dealers/%ID%/products/images_main".replace("%ID%", c.readString("dealers_id"));

        // The name is set first because the letter comes from it. An empty or null name shows "*",
        // and the colour is keyed on the image URL.
        mPlaceholder = LetterDrawableBuilder.with(AppGlobal.getAppContext()).build(
                TextUtils.isEmpty(getName()) ? "*" : String.valueOf(getName().charAt(0)),
                AppUtils.getColorForName(getImageUrl()));
    }

    @Bindable
    public String getCode() {
        return mCode;
    }

    @Bindable
    public String getCategoryName() {
        return mCategoryName;
    }

    @Bindable
    public String getSubcategoryName() {
        return mSubcategoryName;
    }

    @Bindable
    public String getImageUrl() {
        return mImagePath + '/' + getId() +  ".jpg";
    }

    @Bindable
    public Drawable getPlaceholder() { return mPlaceholder; }

    @Bindable
    public boolean getAvailable() { return mAvailable; }
}
