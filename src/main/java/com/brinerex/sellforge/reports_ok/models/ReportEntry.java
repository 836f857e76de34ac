package com.brinerex.sellforge.reports_ok.models;

import android.content.Context;

import androidx.databinding.Bindable;

import com.brinerex.sellforge.base.models.RecyclerListBaseObservable;

/**
 * One report of the reports list (ListQueries/AdapterHelper reportEntries): the id picks the
 * report in ReportHelper, the name and description come from string resources.
 */
public class ReportEntry extends RecyclerListBaseObservable {
    private final String description;

    public ReportEntry(Context context, long id, int nameRes, int descriptionRes) {
        // The id selects the report. Both string resources must exist, because getString throws
        // for an unknown id.
        setId(id);
        setName(context.getString(nameRes));
        description = context.getString(descriptionRes);
    }

    @Bindable
    public String getDescription() {
        return description;
    }
}
