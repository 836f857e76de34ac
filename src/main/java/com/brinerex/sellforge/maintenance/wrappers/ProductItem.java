/*
 * Pairs a product entry with a selection flag, both fixed at construction and read back unchanged.
 */
package com.brinerex.sellforge.maintenance.wrappers;

import com.brinerex.sellforge.maintenance.models.ProductEntry;

public class ProductItem {

    private final ProductEntry entry;
    /**
     * Cannot change later; a new selection state needs a new item.
     */
    private final boolean selected;

    public ProductItem(ProductEntry entry, boolean selected) {
        this.entry = entry;
        this.selected = selected;
    }

    public ProductEntry getEntry() {
        return entry;
    }

    public boolean isSelected() {
        return selected;
    }
}
