/*
 * Builds a catalogue list row model from one cursor row, reading its columns once in the
 * constructor and deriving an image path and a letter placeholder from them. The getters then
 * serve these values to data binding without touching the cursor again.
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

public class CatalogueEntry extends RecyclerListBaseObservable {

    private String mCode;
    private String mName;
    private String mFilters;
    private int mIsDefault;
    private int mStatus;
    private long mDealerId;

    private String mImagePath;
    private Drawable mPlaceholder;
    public CatalogueEntry(NamedCursor c) {

        setId(c.readLong("id"));
        mDealerId = c.readLong("dealers_id");
        mCode = c.readString("code");
        mName = c.readString("name");
        mFilters = c.readString("filters");
        mIsDefault = c.readInt("isdefault");
        mStatus = c.readInt("status");

        // The image folder is per dealer: with dealer 7 it ends in
        // dealers/7/catalogues/images_main under the current datasource path. It must be set
        // before the placeholder is built, because the placeholder colour reads getImageUrl.
        mImagePath = AppUtils.getCurrentDatasourcePath() + '/' + "dealers/%ID%/catalogues/images_main".replace("%ID%", String.valueOf(mDealerId));

        mPlaceholder = LetterDrawableBuilder.with(AppGlobal.getAppContext()).build(
                TextUtils.isEmpty(mName) ? "*" : String.valueOf(mName.charAt(0)),
                AppUtils.getColorForName(getImageUrl()));
    }

    @Bindable
    public String getCode() {
        return mCode;
    }

    @Override
    @Bindable
    public String getName() {
        return mName;
    }

    @Bindable
    public boolean getIsDefault() {
        // Only a stored value of exactly 1 counts as default; 0 or any other number gives false.
        return mIsDefault == 1;
    }

    @Bindable
    public int getStatus() { return mStatus; }

    @Bindable
    public String getImageUrl() {
        return mImagePath + '/' + getId() +  ".jpg";
    }

    @Bindable
    public Drawable getPlaceholder() { return mPlaceholder; }

}
