/*
 * Binds rows of the datasources table to a recycler list. Selection, image loading and post-move
 * handling go to RecyclerListAdapter through the constructor, and this subclass supplies only the
 * row layout, the "datasourceId" parameter key and the SQL it runs.
 */
package com.brinerex.sellforge.main.adapters;

import android.os.Bundle;

import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.adapters.RecyclerListAdapter;
import com.brinerex.sellforge.base.models.RecyclerListListeners;
import com.brinerex.sellforge.main.models.DatasourceEntry;
import com.brinerex.sellforge.utils.FlexibleSelector;
import com.brinerex.sellforge.utils.bitmap.ImageResizer;

public class DatasourcesListAdapter extends RecyclerListAdapter {
    public static final String TAG = "DatasourcesListAdapter";

    public DatasourcesListAdapter(FlexibleSelector selectionManager, ImageResizer imageSource, RecyclerListListeners.PositionListener postMoveAction, int selectionMode) {
        super(TAG, DatasourceEntry.class, selectionManager, imageSource, postMoveAction, selectionMode);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.list_datasources;
    }

    @Override
    public String getParam() {
        return "datasourceId";
    }

    @Override
    public String getQuery(Bundle bundle) {
        // The query is the same whatever the bundle holds. Rows with a nonzero invisible flag are
        // left out, and id breaks ties between equal positions so the order stays stable.
        return "SELECT * FROM datasources WHERE invisible = 0 ORDER BY position, id";
    }

    @Override
    public String getCountQuery(Bundle bundle) {
        // No separate count query is supplied, and the bundle is ignored here as well.
        return "";
    }
}
