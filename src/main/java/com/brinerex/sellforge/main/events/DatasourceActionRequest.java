/*
 * Carries a request to act on a datasource: which action to take (options or synchronize), the
 * datasource entry, and the view it relates to. All three are set once by the constructor and
 * never change.
 */
package com.brinerex.sellforge.main.events;

import android.view.View;

import com.brinerex.sellforge.main.models.DatasourceEntry;

public class DatasourceActionRequest {

    public enum DatasourceActionType {
        OPTIONS,
        SYNCHRONIZE
    }

    private final DatasourceActionType action;

    private final DatasourceEntry datasource;

    private final View view;

    public DatasourceActionRequest(final DatasourceActionType action,
                                   final DatasourceEntry datasource,
                                   final View view) {

        this.action = action;
        this.datasource = datasource;
        this.view = view;
    }
}
