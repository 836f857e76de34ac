package com.brinerex.sellforge.reports_ok.adapters;

import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.adapters.ArrayListAdapter;
import com.brinerex.sellforge.base.dialog.RecyclerListFragment;
import com.brinerex.sellforge.reports_ok.models.ReportEntry;

/**
 * The reports of one category (arrayId = the drawer position), read by AdapterArrayLoader from
 * ListQueries.loadAdapterItems("ReportHeadersListAdapter", arrayId).
 */
public class ReportHeadersListAdapter extends ArrayListAdapter {
    /**
     * Must equal the name ListQueries.loadAdapterItems is called with for this list.
     */
    public static final String TAG = "ReportHeadersListAdapter";

    public ReportHeadersListAdapter(RecyclerListFragment listFragment, int options) {
        super(TAG, ReportEntry.class, listFragment, options);
    }

    @Override
    public int getLayoutId(int position) {
        // Every report row has the same layout, so the list has a single view type.
        return R.layout.list_reportheaders;
    }

    @Override
    public String getParam() {
        return "reportId";
    }
}
