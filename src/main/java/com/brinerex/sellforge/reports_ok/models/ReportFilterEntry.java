package com.brinerex.sellforge.reports_ok.models;

import androidx.databinding.Bindable;

/**
 * A filter row of a report's details list (dealer, customer, zone, dates ...).
 */
public class ReportFilterEntry extends ReportDetailsEntry {

    public ReportFilterEntry(String param, int drawableRes, int titleRes, int defaultValueRes) {
        super(param, drawableRes, titleRes, defaultValueRes);
    }

    /**
     * The clear icon shows only while a value is chosen.
     */
    @Bindable
    public boolean getIsFiltered() {
        // This is hasValue, so the default text shown while the row is empty does not count as a
        // filter.
        return hasValue();
    }
}
