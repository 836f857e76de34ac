/*
 * Event announcing that a catalogue items entry was loaded or reset, carrying the entry as passed.
 */
package com.brinerex.sellforge.catalogue.events;

import com.brinerex.sellforge.catalogue.models.CatalogueItemsEntry;

public class CatalogueItemsEntryEvent {

    private final CatalogueItemsEntry itemsEntry;
    private final Type type;

    public CatalogueItemsEntryEvent(Type type, CatalogueItemsEntry itemsEntry) {
        this.type = type;
        this.itemsEntry = itemsEntry;
    }

    /**
     * Null-safe: an event built with a null entry reports 0 instead of throwing.
     */
    public int getCount() {
        return (itemsEntry == null) ? 0 : itemsEntry.getCount();
    }

    public CatalogueItemsEntry getItemsEntry() {
        return itemsEntry;
    }

    public Type getType() {
        return type;
    }

    public enum Type {
        LOADED,
        RESET,
    }
}
