package com.brinerex.sellforge.reports_ok.models;

import android.content.Context;

import androidx.databinding.Bindable;

/**
 * The sort row of a report's details list ("orderBy"); its value lists the chosen sort fields.
 */
public class ReportSortEntry extends ReportDetailsEntry {

    public ReportSortEntry(Context context, String param, int drawableRes, int titleRes, int defaultValueRes) {
        super(param, drawableRes, titleRes, defaultValueRes);
    }

    /**
     * The clear icon shows only while sort fields are chosen.
     */
    @Bindable
    public boolean getIsSorted() {
        // This is hasValue, so the default text shown while no sort is chosen does not count.
        return hasValue();
    }
}
