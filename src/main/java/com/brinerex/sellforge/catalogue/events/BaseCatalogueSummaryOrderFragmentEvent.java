/*
 * Event for the summary order fragment that carries either a bare command type or, for SAVE_STATE,
 * a sparse array of saved view state.
 */
package com.brinerex.sellforge.catalogue.events;

import android.os.Parcelable;
import android.util.SparseArray;

public class BaseCatalogueSummaryOrderFragmentEvent {

    private final Type type;
    private final SparseArray<Parcelable> state;

    /**
     * Used for commands without a payload; getState returns null for events built here, even when
     * SAVE_STATE is passed.
     */
    public BaseCatalogueSummaryOrderFragmentEvent(Type type) {

        this.type  = type;
        this.state = null;
    }

    public SparseArray<Parcelable> getState() {
        return state;
    }

    public Type getType() {
        return type;
    }

    public BaseCatalogueSummaryOrderFragmentEvent(SparseArray<Parcelable> state) {
        this.type  = Type.SAVE_STATE;
        this.state = state;
    }

    public enum Type {
        SAVE_STATE,
        FINALIZE,
        EXPORT,
    }
}
