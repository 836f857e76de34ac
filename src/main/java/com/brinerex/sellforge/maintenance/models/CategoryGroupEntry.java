/*
 * Maps one cursor row of a category-group query to a bindable list item with a code, an
 * availability flag and an image location. The constructor resolves the dealer's image folder and
 * the no-image placeholder once, and getImageUrl combines that folder with the row id.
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

public class CategoryGroupEntry extends RecyclerListBaseObservable {

    private final String mCode;
    private final String mImagePath;

    private final int mStatus;

    private final VectorDrawableCompat mPlaceholder;

    public CategoryGroupEntry(NamedCursor cursor) {
        setId(cursor.readLong("id"));
        setName(cursor.readString("name"));
        mCode = cursor.readString("code");
        // Kept raw; getAvailable treats only 1 as available and any other status as unavailable.
        mStatus = cursor.readInt("status");
        // The folder is categories_groups under the dealer; for example dealers_id "7" yields
        // <datasource>/dealers/7/categories_groups/images_main.
        mImagePath = AppUtils.getCurrentDatasourcePath() + "/" + "dealers/%ID%/categories_groups/images_main"
                .replace("%ID%", cursor.readString("dealers_id"));

        mPlaceholder = VectorDrawableCompat.create(AppGlobal.getAppContext().getResources(),
                R.drawable.ic_no_image_white_24dp, null);
    }

    @Bindable
    public String getCode() {
        return mCode;
    }

    @Bindable
    public boolean getAvailable() {
        return mStatus == 1;
    }

    @Bindable
    public String getImageUrl() {
        // For example, id 42 gives <imagePath>/42.jpg.
        return mImagePath + "/" + getId() + ".jpg";
    }

    @Bindable
    public Drawable getPlaceholder() {
        return mPlaceholder;
    }
}
