package com.brinerex.sellforge.catalogue.events;

import com.brinerex.sellforge.catalogue.models.ItemBuffer;

/**
 * A loaded page of grid items (the ItemBuffer generation of CatalogueItemsEntryEvent).
 */
public class BrandEvent {
    private final ItemBuffer brand;

    public BrandEvent(ItemBuffer brand) {
        // The buffer is kept as given, without a copy.
        this.brand = brand;
    }

    public ItemBuffer getBrand() {
        return brand;
    }
}
