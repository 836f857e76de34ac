/*
 * Lists category groups by supplying the group list and count queries built from the filters, and
 * the same row layout for every mode. The base RecyclerListAdapter does the loading, binding and
 * selection.
 */
package com.brinerex.sellforge.maintenance.adapters;

import android.os.Bundle;

import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.adapters.RecyclerListAdapter;
import com.brinerex.sellforge.base.models.RecyclerListListeners;
import com.brinerex.sellforge.base.queries.ListQueries;
import com.brinerex.sellforge.maintenance.models.CategoryGroupEntry;
import com.brinerex.sellforge.utils.FlexibleSelector;
import com.brinerex.sellforge.utils.bitmap.ImageResizer;

public class CategoryGroupsListAdapter extends RecyclerListAdapter {

    public static final String TAG = "CategoryGroupsListAdapter";


    public CategoryGroupsListAdapter(FlexibleSelector selectionManager, ImageResizer mImageSource, RecyclerListListeners.PositionListener positionListener, int mode) {
        super(TAG, CategoryGroupEntry.class, selectionManager, mImageSource, positionListener, mode);
    }

    @Override
    public String getQuery(Bundle filters) {
        return ListQueries.buildCategoriesGroupsQuery(filters);
    }

    @Override
    public String getCountQuery(Bundle filters) {
        return ListQueries.buildCategoriesGroupsCountQuery(filters);
    }

    @Override
    public int getLayoutId(int mode) {
        // The mode argument is ignored, so compact and normal modes share this layout.
        return R.layout.list_category_groups;
    }

    /**
     * The picked id is stored under this key in the caller's filters.
     */
    @Override
    public String getParam() {
        return "categoryGroupId";
    }

}
