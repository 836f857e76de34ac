/*
 * Event announcing that a catalogue navigation entry was loaded or reset. The entry is kept as
 * passed, without copying, and may be null because the constructor does not check it.
 */
package com.brinerex.sellforge.catalogue.events;

import com.brinerex.sellforge.catalogue.models.CatalogueNavigateEntry;

public class CatalogueNavigateEvent {
    private final Type type;
    private final CatalogueNavigateEntry navigate;

    public CatalogueNavigateEvent(Type type, CatalogueNavigateEntry navigate) {
        this.type = type;
        this.navigate = navigate;
    }

    public CatalogueNavigateEntry getNavigate() {
        return navigate;
    }

    public Type getType() {
        return type;
    }

    public enum Type {
        LOADED,
        RESET,
    }
}
