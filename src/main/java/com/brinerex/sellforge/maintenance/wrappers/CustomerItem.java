/*
 * Pairs a customer entry with a selection flag, both fixed at construction and read back
 * unchanged.
 */
package com.brinerex.sellforge.maintenance.wrappers;

import com.brinerex.sellforge.maintenance.models.CustomerEntry;

public class CustomerItem {

    private final CustomerEntry entry;
    /**
     * Cannot change later; a new selection state needs a new item.
     */
    private final boolean selected;

    public CustomerItem(CustomerEntry entry, boolean selected) {
        this.entry = entry;
        this.selected = selected;
    }

    public CustomerEntry getEntry() {
        return entry;
    }

    public boolean isSelected() {
        return selected;
    }
}
