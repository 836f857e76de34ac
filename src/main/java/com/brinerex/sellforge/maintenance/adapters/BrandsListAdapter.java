/*
 * Lists brand entries by supplying the brand list and count queries built from the filters, a
 * single row layout, and the "brandId" key.
 */
package com.brinerex.sellforge.maintenance.adapters;

import android.os.Bundle;

import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.adapters.RecyclerListAdapter;
import com.brinerex.sellforge.base.models.RecyclerListListeners;
import com.brinerex.sellforge.base.queries.ListQueries;
import com.brinerex.sellforge.maintenance.models.BrandEntry;
import com.brinerex.sellforge.utils.FlexibleSelector;
import com.brinerex.sellforge.utils.bitmap.ImageResizer;

public class BrandsListAdapter extends RecyclerListAdapter {

    public static final String TAG = "BrandsListAdapter";


    public BrandsListAdapter(FlexibleSelector selectionManager, ImageResizer mImageSource, RecyclerListListeners.PositionListener positionListener, int mode) {
        super(TAG, BrandEntry.class, selectionManager, mImageSource, positionListener, mode);
    }

    @Override
    public String getQuery(Bundle filters) {
        return ListQueries.buildBrandsQuery(filters);
    }

    @Override
    public String getCountQuery(Bundle filters) {
        return ListQueries.buildBrandsCountQuery(filters);
    }

    @Override
    public int getLayoutId(int mode) {
        return R.layout.list_brands;
    }

    @Override
    public String getParam() {
        // ProductsActivity's brands option uses this same key, so in onItemClick a picked brand's
        // id lands directly in its filters.
        return "brandId";
    }

}
