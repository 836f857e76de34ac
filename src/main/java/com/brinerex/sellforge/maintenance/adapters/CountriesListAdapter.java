/*
 * Lists country entries by supplying the country list and count queries built from the filters,
 * one row layout for every mode, and a filter key.
 */
package com.brinerex.sellforge.maintenance.adapters;

import android.os.Bundle;

import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.adapters.RecyclerListAdapter;
import com.brinerex.sellforge.base.models.RecyclerListListeners;
import com.brinerex.sellforge.base.queries.ListQueries;
import com.brinerex.sellforge.maintenance.models.CountryEntry;
import com.brinerex.sellforge.utils.FlexibleSelector;
import com.brinerex.sellforge.utils.bitmap.ImageResizer;

public class CountriesListAdapter extends RecyclerListAdapter {

    public static final String TAG = "CountriesListAdapter";


    public CountriesListAdapter(FlexibleSelector selectionManager, ImageResizer mImageSource, RecyclerListListeners.PositionListener positionListener, int mode) {
        super(TAG, CountryEntry.class, selectionManager, mImageSource, positionListener, mode);
    }

    @Override
    public String getQuery(Bundle filters) {
        return ListQueries.buildCountriesQuery(filters);
    }

    @Override
    public String getCountQuery(Bundle filters) {
        return ListQueries.buildCountriesCountQuery(filters);
    }

    @Override
    public int getLayoutId(int mode) {
        return R.layout.list_countries;
    }

    @Override
    public String getParam() {
        // A picked country's id is stored in the caller's filters under "countryId".
        return "countryId";
    }

}
