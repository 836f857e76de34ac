/*
 * Represents one product row from a NamedCursor with an image path and a per-item expand/collapse
 * toggle for data binding. The default state comes from the summaryExpanded setting captured at
 * construction, and two sparse arrays record items whose state departs from that default.
 * onExpandClick flips that record and calls notifyChange, after which getExpanded and
 * getExpandIcon re-read the same arrays, so the two always agree.
 */
package com.brinerex.sellforge.maintenance.models;

import android.graphics.drawable.Drawable;

import androidx.collection.LongSparseArray;
import androidx.databinding.Bindable;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.brinerex.sellforge.AppGlobal;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.database.NamedCursor;
import com.brinerex.sellforge.base.models.RecyclerListBaseObservable;
import com.brinerex.sellforge.utils.AppUtils;

public class CustomerProductsEntry extends RecyclerListBaseObservable {

    private final String mCode;
    private final String mInfo;
    private final String mSmallInfo;
    private final int mStatus;
    private final boolean mAlwaysExpanded;

    private final String mImagePath;
    private final VectorDrawableCompat mPlaceholder;
    private final VectorDrawableCompat mExpandVector;
    private final VectorDrawableCompat mContractVector;
    private final LongSparseArray<Boolean> mExpandedItems;
    private final LongSparseArray<Boolean> mCollapsedItems;

    public CustomerProductsEntry(NamedCursor cursor) {
        setId(cursor.readLong("id"));
        setName(cursor.readString("name"));
        mCode = cursor.readString("code");
        mInfo = cursor.readString("info");
        mSmallInfo = cursor.readString("smallinfo");
        mStatus = cursor.readInt("status");

        // Read once here, so a later change to the setting does not affect entries that already
        // exist.
        mAlwaysExpanded = AppUtils.settings.summaryExpanded;
        // The dealers_id column, read as a string, replaces the placeholder in the template; for
        // example dealers_id 7 gives "<datasource>/dealers/7/products/images_main".
        mImagePath = AppUtils.getCurrentDatasourcePath() + "/" +
                ("dealers/%ID%/products/images_main").replace("%ID%", cursor.readString("dealers_id"));
        mPlaceholder = VectorDrawableCompat.create(AppGlobal.getAppContext().getResources(), R.drawable.ic_no_image_white_24dp, null);
        mExpandVector = VectorDrawableCompat.create(AppGlobal.getAppContext().getResources(), R.drawable.ic_expand_more_black_24dp, AppGlobal.getAppContext().getTheme());
        mContractVector = VectorDrawableCompat.create(AppGlobal.getAppContext().getResources(), R.drawable.ic_expand_less_black_24dp, AppGlobal.getAppContext().getTheme());
        // Both arrays serve as sets keyed by this entry's id, and only the one that matches the
        // current mode is consulted.
        mExpandedItems = new LongSparseArray<>();
        mCollapsedItems = new LongSparseArray<>();
    }

    @Bindable
    public String getCode() {
        return mCode;
    }

    @Bindable
    public String getInfo() {
        return mInfo;
    }

    @Bindable
    public String getSmallInfo() {
        return mSmallInfo;
    }

    @Bindable
    public boolean getAvailable() {
        return mStatus == 1;
    }

    @Bindable
    public String getImageUrl() {
        return mImagePath + "/" + getId() + ".jpg";
    }

    @Bindable
    public Drawable getPlaceholder() {
        return mPlaceholder;
    }

    @Bindable
    public Drawable getExpandIcon() {
        // indexOfKey returns a negative value when the key is absent. In always-expanded mode,
        // presence in the collapsed set means the item is collapsed, so the icon offers to expand
        // it.
        if (mAlwaysExpanded) {
            if (mCollapsedItems.indexOfKey(getId()) > -1) {
                return mExpandVector;
            }
            return mContractVector;
        }

        if (mExpandedItems.indexOfKey(getId()) > -1) {
            return mContractVector;
        }
        return mExpandVector;
    }

    @Bindable
    public boolean getExpanded() {
        if (mAlwaysExpanded) {
            // In always-expanded mode the item is expanded unless its id has been recorded as
            // collapsed.
            return mCollapsedItems.indexOfKey(getId()) <= -1;
        }
        return mExpandedItems.indexOfKey(getId()) > -1;
    }

    /**
     * Toggles membership of this id in the set for the current mode. For example, with
     * summaryExpanded true, the first click adds the id to the collapsed set, so getExpanded turns
     * false and the expand icon shows; a second click removes it again.
     */
    public void onExpandClick() {
        if (mAlwaysExpanded) {
            int index = mCollapsedItems.indexOfKey(getId());
            if (index > -1) {
                mCollapsedItems.removeAt(index);
            } else {
                mCollapsedItems.put(getId(), true);
            }
        } else {
            int index = mExpandedItems.indexOfKey(getId());
            if (index > -1) {
                mExpandedItems.removeAt(index);
            } else {
                mExpandedItems.put(getId(), true);
            }
        }

        // notifyChange refreshes every bound property, so the icon and the expanded state update
        // together.
        notifyChange();
    }
}
