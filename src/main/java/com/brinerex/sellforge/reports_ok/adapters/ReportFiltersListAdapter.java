package com.brinerex.sellforge.reports_ok.adapters;

import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.adapters.ArrayListAdapter;
import com.brinerex.sellforge.base.dialog.RecyclerListFragment;
import com.brinerex.sellforge.reports_ok.models.ReportDetailsEntry;
import com.brinerex.sellforge.reports_ok.models.ReportFilterEntry;
import com.brinerex.sellforge.reports_ok.models.ReportHeaderEntry;

/**
 * The filter and sort rows of one report (arrayId = the report id), read by AdapterArrayLoader
 * from ListQueries.loadAdapterItems("ReportFiltersListAdapter", arrayId): section headers, filter
 * rows and the sort row, each with its own layout.
 */
public class ReportFiltersListAdapter extends ArrayListAdapter {
    /**
     * Must equal the name ListQueries.loadAdapterItems is called with for this list.
     */
    public static final String TAG = "ReportFiltersListAdapter";

    public ReportFiltersListAdapter(RecyclerListFragment listFragment, int options) {
        super(TAG, ReportDetailsEntry.class, listFragment, options);
    }

    /**
     * The row's layout follows its entry class (the view type is the layout id).
     */
    @Override
    public int getLayoutId(int position) {
        // Any entry that is neither a header nor a filter gets the sort layout, so a new row class
        // needs its own branch above.
        Object item = getItem(position);
        if (item instanceof ReportHeaderEntry) {
            return R.layout.adapter_reportdetails_header;
        } else if (item instanceof ReportFilterEntry) {
            return R.layout.adapter_reportdetails_filter;
        }
        return R.layout.adapter_reportdetails_sort;
    }

    @Override
    public String getParam() {
        return "reportFilter";
    }
}
