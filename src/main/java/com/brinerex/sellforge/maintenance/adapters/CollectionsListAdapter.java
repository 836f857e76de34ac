/*
 * Lists collection entries by supplying the collection list and count queries built from the
 * filters, a single row layout, and a filter key.
 */
package com.brinerex.sellforge.maintenance.adapters;

import android.os.Bundle;

import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.adapters.RecyclerListAdapter;
import com.brinerex.sellforge.base.models.RecyclerListListeners;
import com.brinerex.sellforge.base.queries.ListQueries;
import com.brinerex.sellforge.maintenance.models.CollectionEntry;
import com.brinerex.sellforge.utils.FlexibleSelector;
import com.brinerex.sellforge.utils.bitmap.ImageResizer;

public class CollectionsListAdapter extends RecyclerListAdapter {

    public static final String TAG = "CollectionsListAdapter";


    public CollectionsListAdapter(FlexibleSelector selectionManager, ImageResizer mImageSource, RecyclerListListeners.PositionListener positionListener, int mode) {
        super(TAG, CollectionEntry.class, selectionManager, mImageSource, positionListener, mode);
    }

    @Override
    public String getQuery(Bundle filters) {
        return ListQueries.buildCollectionsQuery(filters);
    }

    @Override
    public String getCountQuery(Bundle filters) {
        return ListQueries.buildCollectionsCountQuery(filters);
    }

    @Override
    public int getLayoutId(int mode) {
        return R.layout.list_collections;
    }

    @Override
    public String getParam() {
        // ProductsActivity's collections option uses this key, so onItemClick stores the picked
        // collection's id straight into its filters.
        return "collectionId";
    }

}
