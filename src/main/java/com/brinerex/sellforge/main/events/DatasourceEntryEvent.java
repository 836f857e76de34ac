/*
 * Immutable carrier that pairs a datasource entry with the view it came from and with whether it
 * asks for options or a synchronize, read back by a handler through its three getters.
 */
package com.brinerex.sellforge.main.events;

import android.view.View;

import com.brinerex.sellforge.main.models.DatasourceEntry;

public class DatasourceEntryEvent {
    private final Type type;
    private final DatasourceEntry datasource;
    private final View view;

    public DatasourceEntryEvent(Type type, DatasourceEntry datasource, View view) {
        this.type = type;
        this.datasource = datasource;
        this.view = view;
    }

    public DatasourceEntry getDatasource() {
        return datasource;
    }

    public Type getType() {
        return type;
    }

    public View getView() {
        return view;
    }

    public enum Type {OPTIONS, SYNCHRONIZE}
}
