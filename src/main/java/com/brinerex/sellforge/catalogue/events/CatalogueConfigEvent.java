/*
 * Event announcing that the catalogue configuration was loaded, changed or reset. It carries its
 * own clone of the entry, so receivers do not share the sender's object.
 */
package com.brinerex.sellforge.catalogue.events;

import com.brinerex.sellforge.catalogue.models.CatalogueConfigEntry;

public class CatalogueConfigEvent {
    private final CatalogueConfigEntry config;
    private final Type type;

    public CatalogueConfigEvent(Type type, CatalogueConfigEntry config) {
        this.type = type;
        // A null config is accepted and stays null instead of being cloned.
        if (config != null)
            this.config = config.clone();
        else
            this.config = null;
    }

    public CatalogueConfigEntry getConfig() {
        return config;
    }

    public Type getType() {
        return type;
    }

    public enum Type {
        LOADED,
        CHANGED,
        RESET,
    }
}
