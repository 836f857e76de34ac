/*
 * Pairs a dealer entry with a selection flag, both fixed at construction and read back unchanged.
 */
package com.brinerex.sellforge.maintenance.wrappers;

import com.brinerex.sellforge.maintenance.models.DealerEntry;

public class DealerItem {

    private final DealerEntry entry;
    /**
     * Cannot change later; a new selection state needs a new item.
     */
    private final boolean selected;

    public DealerItem(DealerEntry entry, boolean selected) {
        this.entry = entry;
        this.selected = selected;
    }

    public DealerEntry getEntry() {
        return entry;
    }

    public boolean isSelected() {
        return selected;
    }
}
