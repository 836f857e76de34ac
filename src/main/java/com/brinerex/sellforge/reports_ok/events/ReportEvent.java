/*
 * Immutable bus message that pairs a report-list action (report picked, filter tapped or filter
 * cleared) with the list item it concerns; ReportsActivity switches on the action.
 */
package com.brinerex.sellforge.reports_ok.events;

import com.brinerex.sellforge.base.models.RecyclerListBaseObservable;

public class ReportEvent {

    public enum ReportAction {
        REPORT_CLICK, FILTER_CLICK, FILTER_CLEAR
    }

    private final ReportAction action;
    private final RecyclerListBaseObservable observable;

    public ReportEvent(ReportAction action, RecyclerListBaseObservable observable) {
        this.action = action;
        this.observable = observable;
    }

    public ReportAction getAction() {
        return action;
    }

    public RecyclerListBaseObservable getObservable() {
        return observable;
    }
}
