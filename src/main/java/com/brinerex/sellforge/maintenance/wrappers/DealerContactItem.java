/*
 * Pairs a dealer contact entry with a selection flag, both fixed at construction and read back
 * unchanged.
 */
package com.brinerex.sellforge.maintenance.wrappers;

import com.brinerex.sellforge.maintenance.models.DealerContactEntry;

public class DealerContactItem {

    private final DealerContactEntry entry;
    /**
     * Cannot change later; a new selection state needs a new item.
     */
    private final boolean selected;

    public DealerContactItem(DealerContactEntry entry, boolean selected) {
        this.entry = entry;
        this.selected = selected;
    }

    public DealerContactEntry getEntry() {
        return entry;
    }

    public boolean isSelected() {
        return selected;
    }
}
