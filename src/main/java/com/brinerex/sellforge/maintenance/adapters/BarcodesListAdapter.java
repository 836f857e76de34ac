/*
 * Lists barcode entries by giving the base RecyclerListAdapter the barcode list and count queries
 * built from the filters, a single row layout whatever the mode, and a filter key.
 */
package com.brinerex.sellforge.maintenance.adapters;

import android.os.Bundle;

import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.adapters.RecyclerListAdapter;
import com.brinerex.sellforge.base.models.RecyclerListListeners;
import com.brinerex.sellforge.base.queries.ListQueries;
import com.brinerex.sellforge.maintenance.models.BarcodeEntry;
import com.brinerex.sellforge.utils.FlexibleSelector;
import com.brinerex.sellforge.utils.bitmap.ImageResizer;

public class BarcodesListAdapter extends RecyclerListAdapter {

    public static final String TAG = "BarcodesListAdapter";


    public BarcodesListAdapter(FlexibleSelector selectionManager, ImageResizer mImageSource, RecyclerListListeners.PositionListener positionListener, int mode) {
        super(TAG, BarcodeEntry.class, selectionManager, mImageSource, positionListener, mode);
    }

    @Override
    public String getQuery(Bundle filters) {
        return ListQueries.buildBarcodesQuery(filters);
    }

    @Override
    public String getCountQuery(Bundle filters) {
        return ListQueries.buildBarcodesCountQuery(filters);
    }

    @Override
    public int getLayoutId(int mode) {
        return R.layout.list_barcodes;
    }

    /**
     * A picked barcode's id is stored in the caller's filters under "barcodeId".
     */
    @Override
    public String getParam() {
        return "barcodeId";
    }

}
