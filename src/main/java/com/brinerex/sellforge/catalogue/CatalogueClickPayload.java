package com.brinerex.sellforge.catalogue;

import com.brinerex.sellforge.catalogue.events.BaseEvent;

/**
 * One navigation click (root, subroot, product or composition) with the grid position it led to,
 * as kept in the catalogue history.
 */
public class CatalogueClickPayload {
    public final BaseEvent.Type type;
    public final Long id;
    public final String code;
    public final String name;
    /**
     * Stays -1 until the grid resolves the click; CatalogueActivity keeps only payloads with a
     * position other than -1.
     */
    public int position;

    public CatalogueClickPayload(BaseEvent event) {
        this.type = event.getType();
        this.id = event.getId();
        this.code = event.getCode();
        this.name = event.getName();
        this.position = -1;
    }
}
