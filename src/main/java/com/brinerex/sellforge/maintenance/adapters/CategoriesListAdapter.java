/*
 * Lists category entries by supplying the category list and count queries built from the filters,
 * a single row layout, and a filter key.
 */
package com.brinerex.sellforge.maintenance.adapters;

import android.os.Bundle;

import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.adapters.RecyclerListAdapter;
import com.brinerex.sellforge.base.models.RecyclerListListeners;
import com.brinerex.sellforge.base.queries.ListQueries;
import com.brinerex.sellforge.maintenance.models.CategoryEntry;
import com.brinerex.sellforge.utils.FlexibleSelector;
import com.brinerex.sellforge.utils.bitmap.ImageResizer;

public class CategoriesListAdapter extends RecyclerListAdapter {

    public static final String TAG = "CategoriesListAdapter";


    public CategoriesListAdapter(FlexibleSelector selectionManager, ImageResizer mImageSource, RecyclerListListeners.PositionListener positionListener, int mode) {
        super(TAG, CategoryEntry.class, selectionManager, mImageSource, positionListener, mode);
    }

    @Override
    public String getQuery(Bundle filters) {
        return ListQueries.buildCategoriesQuery(filters);
    }

    @Override
    public String getCountQuery(Bundle filters) {
        return ListQueries.buildCategoriesCountQuery(filters);
    }

    @Override
    public int getLayoutId(int mode) {
        return R.layout.list_categories;
    }

    @Override
    public String getParam() {
        // ProductsActivity's categories option uses the same key, so in onItemClick the picked id
        // replaces its category filter.
        return "categoryId";
    }

}
