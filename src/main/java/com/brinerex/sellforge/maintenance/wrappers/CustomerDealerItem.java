/*
 * Pairs a customer dealer entry with a selection flag, both fixed at construction and read back
 * unchanged.
 */
package com.brinerex.sellforge.maintenance.wrappers;

import com.brinerex.sellforge.maintenance.models.CustomerDealerEntry;

public class CustomerDealerItem {

    private final CustomerDealerEntry entry;
    /**
     * Cannot change later; a new selection state needs a new item.
     */
    private final boolean selected;

    public CustomerDealerItem(CustomerDealerEntry entry, boolean selected) {
        this.entry = entry;
        this.selected = selected;
    }

    public CustomerDealerEntry getEntry() {
        return entry;
    }

    public boolean isSelected() {
        return selected;
    }
}
