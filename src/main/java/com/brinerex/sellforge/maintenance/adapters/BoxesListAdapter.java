/*
 * Lists box entries. The row and header layouts are chosen once from the mode's 0x40 bit. The
 * adapter also builds its own loader: when both a dealer and a customer are set, it queues two box
 * queries instead of one raw query and one count query.
 */
package com.brinerex.sellforge.maintenance.adapters;

import android.content.Context;
import android.os.Bundle;

import androidx.loader.content.AsyncTaskLoader;

import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.adapters.EntryList;
import com.brinerex.sellforge.base.adapters.RecyclerListAdapter;
import com.brinerex.sellforge.base.loader.AdapterListLoader;
import com.brinerex.sellforge.base.models.RecyclerListListeners;
import com.brinerex.sellforge.base.queries.ListQueries;
import com.brinerex.sellforge.maintenance.models.BoxEntry;
import com.brinerex.sellforge.utils.FlexibleSelector;
import com.brinerex.sellforge.utils.bitmap.ImageResizer;

import java.util.ArrayList;

public class BoxesListAdapter extends RecyclerListAdapter {

    public static final String TAG = "BoxesListAdapter";

    /**
     * Both layout ids are fixed in the constructor, so changing the mode afterwards has no effect
     * on them.
     */
    private final int mLayoutId;
    private final int mHeaderLayoutId;


    public BoxesListAdapter(FlexibleSelector selectionManager, ImageResizer mImageSource, RecyclerListListeners.PositionListener positionListener, int mode) {
        super(TAG, BoxEntry.class, selectionManager, mImageSource, positionListener, mode);

        // 0x40: compact mode
        if ((mode & 0x40) > 0) {
            mLayoutId = R.layout.list_boxes_compact;
            mHeaderLayoutId = R.layout.list_selectitem_1line;
        } else {
            mLayoutId = R.layout.list_boxes;
            mHeaderLayoutId = R.layout.list_selectitem_2lines_compact;
        }
    }

    @Override
    public String getQuery(Bundle filters) {
        return ListQueries.buildBoxesQuery(filters);
    }

    @Override
    public String getCountQuery(Bundle filters) {
        return ListQueries.buildBoxesCountQuery(filters);
    }

    @Override
    public int getHeaderLayoutId() {
        return mHeaderLayoutId;
    }

    @Override
    public int getLayoutId(int mode) {
        return mLayoutId;
    }

    @Override
    public AsyncTaskLoader<EntryList> getLoader(Context context, int id, Bundle filters) {
        AsyncTaskLoader<EntryList> loader;

        ArrayList<String> queries = new ArrayList<>();
        // Works on a copy of filters, so removing customerId below leaves the caller's Bundle
        // untouched.
        Bundle headersData = new Bundle(filters);
        long dealerId = filters.getLong("dealerId");
        long customerId = filters.getLong("customerId");

        setLoaderId(id);

        // Missing keys read as 0, so if either key is absent the single-query path is taken. For
        // example, dealer 5 with customer 9 queues one query filtered by customer 9 and a second
        // without the customer, with rawQuery and countQuery set empty.
        if (dealerId != 0 && customerId != 0) {
            queries.add(ListQueries.buildBoxesQuery(headersData));
            headersData.remove("customerId");
            queries.add(ListQueries.buildBoxesQuery(headersData));

            headersData.putString("rawQuery", "");
            headersData.putString("countQuery", "");

            headersData.putStringArrayList("multipleQuery", queries);
        } else {
            headersData.putString("rawQuery", getQuery(filters));
            headersData.putString("countQuery", getCountQuery(filters));
        }

        loader = new AdapterListLoader(context, BoxEntry.class, headersData);
        return loader;
    }

    @Override
    public int getHeaderIconId() {
        return R.drawable.ic_boxes_1_black_24dp;
    }

    @Override
    public int getHeaderTextId() {
        return R.string.select_box;
    }

    @Override
    public String getParam() {
        // A picked box's id is stored under this key in the caller's filters.
        return "boxId";
    }

}
