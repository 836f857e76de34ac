package com.brinerex.sellforge.reports_ok.models;

import android.content.Context;

import androidx.databinding.Bindable;

import com.brinerex.sellforge.base.models.RecyclerListBaseObservable;

/**
 * Section title row of a report's details list ("header1" above the filters, "header2" above the
 * sort row).
 */
public class ReportHeaderEntry extends RecyclerListBaseObservable {
    /**
     * param tells the two sections apart. Headers are not ReportDetailsEntry, so label answers
     * never reach them.
     */
    private final String param;
    private final String title;

    public ReportHeaderEntry(Context context, String param, int titleRes) {
        this.param = param;
        this.title = context.getString(titleRes);
        setName(title);
    }

    public String getParam() {
        return param;
    }

    @Bindable
    public String getTitle() {
        return title;
    }
}
