/*
 * Event carrying a single list position as a primitive int, so it always has a value.
 */
package com.brinerex.sellforge.catalogue.events;

public class CataloguePositionEvent {
    private final int position;

    public CataloguePositionEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

}
