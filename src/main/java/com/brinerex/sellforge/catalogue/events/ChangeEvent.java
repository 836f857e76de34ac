package com.brinerex.sellforge.catalogue.events;

import com.brinerex.sellforge.catalogue.models.CatalogueModel;

/**
 * Catalogue configuration loaded, changed or reset (the CatalogueModel generation of
 * CatalogueConfigEvent). It carries a copy of the model, so a receiver that keeps the previous one
 * can compare it with the next (CatalogueFragment compares the view modes).
 */
public class ChangeEvent {
    private final CatalogueModel catalogue;
    private final ChangeType type;

    public ChangeEvent(ChangeType type, CatalogueModel catalogue) {
        // The type is not checked against the catalogue, so a LOADED or CHANGED event may also
        // carry null.
        this.type = type;
        // A null catalogue stays null, for example on RESET.
        this.catalogue = (catalogue != null) ? catalogue.copy() : null;
    }

    /**
     * This is the event's own copy. Changing it leaves the sender's model alone but affects other
     * receivers of the same event.
     */
    public CatalogueModel getCatalogue() {
        return catalogue;
    }

    public ChangeType getType() {
        return type;
    }

    public enum ChangeType {
        LOADED,
        CHANGED,
        RESET,
    }
}
