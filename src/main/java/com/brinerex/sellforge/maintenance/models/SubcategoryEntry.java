/*
 * Turns one cursor row into a subcategory list entry with a code, an availability flag, an image
 * location and a vector placeholder. The constructor builds a per-dealer image folder, and
 * getImageUrl adds the entry id to it, so the id has to be set before that call.
 */
package com.brinerex.sellforge.maintenance.models;

import android.graphics.drawable.Drawable;

import androidx.databinding.Bindable;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.brinerex.sellforge.AppGlobal;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.database.NamedCursor;
import com.brinerex.sellforge.base.models.RecyclerListBaseObservable;
import com.brinerex.sellforge.utils.AppUtils;

public class SubcategoryEntry extends RecyclerListBaseObservable {

    private final String mCode;
    private final int mStatus;
    private final String mImagePath;
    private final VectorDrawableCompat mPlaceholder;

    public SubcategoryEntry(NamedCursor item) {

        setId(item.readLong("id"));
        setName(item.readString("name"));

        mCode = item.readString("code");
        mStatus = item.readInt("status");
        // The folder is the current datasource path plus the dealer path, e.g. dealer 7 gives
        // <datasource>/dealers/7/subcategories/images_main.
        mImagePath = AppUtils.getCurrentDatasourcePath() + "/" + "dealers/%ID%/subcategories/images_main".replace("%ID%", item.readString("dealers_id"));
        // A fresh vector drawable is created for each entry.
        mPlaceholder = VectorDrawableCompat.create(AppGlobal.getAppContext().getResources(), R.drawable.ic_no_image_white_24dp, null);

    }

    @Bindable
    public String getCode() {
        return mCode;
    }

    /**
     * True only for status 1; any other status counts as unavailable.
     */
    @Bindable
    public boolean getAvailable() {
        return mStatus == 1;
    }

    @Bindable
    public String getImageUrl() {
        // For id 42 in that folder this gives .../images_main/42.jpg.
        return mImagePath + "/" + getId() + ".jpg";
    }

    @Bindable
    public Drawable getPlaceholder() {
        return mPlaceholder;
    }
}
