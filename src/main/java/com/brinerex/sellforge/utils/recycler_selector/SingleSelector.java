/*
 * Selector variant that allows only one selected position at a time.
 */
package com.brinerex.sellforge.utils.recycler_selector;

import java.util.List;

public class SingleSelector extends MultiSelector {

    @Override
    public void setSelected(int adapterPosition, long itemId, boolean selected) {
        // Selecting position 5 while 2 is selected first deselects 2; deselecting touches no other
        // rows.
        if (selected) {
            List<Integer> selectedPositionsCopy = getSelectedPositions();
            for (int position : selectedPositionsCopy) {
                if (position != adapterPosition) {
                    super.setSelected(position, 0L, false);
                }
            }
        }
        // Runs after the clearing loop, so the new selection is not itself cleared.
        super.setSelected(adapterPosition, itemId, selected);
    }
}
