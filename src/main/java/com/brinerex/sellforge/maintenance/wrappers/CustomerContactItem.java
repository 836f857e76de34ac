/*
 * Pairs a customer contact entry with a selection flag, both fixed at construction and read back
 * unchanged.
 */
package com.brinerex.sellforge.maintenance.wrappers;

import com.brinerex.sellforge.maintenance.models.CustomerContactEntry;

public class CustomerContactItem {

    private final CustomerContactEntry entry;
    /**
     * Cannot change later; a new selection state needs a new item.
     */
    private final boolean selected;

    public CustomerContactItem(CustomerContactEntry entry, boolean selected) {
        this.entry = entry;
        this.selected = selected;
    }

    public CustomerContactEntry getEntry() {
        return entry;
    }

    public boolean isSelected() {
        return selected;
    }
}
