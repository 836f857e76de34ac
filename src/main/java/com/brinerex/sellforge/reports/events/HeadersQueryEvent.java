/*
 * An immutable event that pairs a Bundle of filters with a flag for keeping the current
 * selections. The flag is taken as a primitive and boxed, so getMaintainSelections never returns
 * null.
 */
package com.brinerex.sellforge.reports.events;

import android.os.Bundle;

public class HeadersQueryEvent {
    private final Bundle filters;
    private final Boolean maintainSelections;

    public HeadersQueryEvent(Bundle filters, boolean maintainSelections) {
        this.filters = filters;
        this.maintainSelections = maintainSelections;
    }

    public Bundle getFilters() {
        return filters;
    }

    public Boolean getMaintainSelections() {
        return maintainSelections;
    }
}
