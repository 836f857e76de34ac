/*
 * Adds a single-select mode to MultiSelector. While multiSelect is false, selecting a position
 * clears every other selected position. A tap on an already selected item is refused unless
 * unselectable is set. Switching multi-select on forces selection on; switching it off restores
 * the earlier selectable setting.
 */
package com.brinerex.sellforge.utils;

import com.brinerex.sellforge.utils.recycler_selector.MultiSelector;
import com.brinerex.sellforge.utils.recycler_selector.SelectableHolder;

public class FlexibleSelector extends MultiSelector
{
    private boolean multiSelect = false;
    /**
     * Holds the selectable flag saved when multi-select was switched on, so it can be restored
     * when it is switched off.
     */
    private boolean selectableBeforeMulti;
    /**
     * When true, a tap on an already selected item is passed on to the base selector even in
     * single-select mode.
     */
    private boolean unselectable = false;

    public FlexibleSelector(boolean selectable)
    {
        super();
        setSelectable(selectable);
        selectableBeforeMulti = selectable;
    }

    public FlexibleSelector(boolean selectable, boolean unselectable)
    {
        super();
        setSelectable(selectable);
        selectableBeforeMulti = selectable;
        this.unselectable = unselectable;
    }

    public boolean isMultiSelect()
    {
        return multiSelect;
    }

    public boolean isUnselectable()
    {
        return unselectable;
    }

    public void setMultiSelect(boolean multiSelect)
    {
        // Repeated calls with the same value do nothing, so the saved flag is not overwritten by
        // the forced true.
        if (multiSelect != this.multiSelect)
        {
            this.multiSelect = multiSelect;

            if (this.multiSelect) {
                selectableBeforeMulti = isSelectable();
                setSelectable(true);
            } else {
                setSelectable(selectableBeforeMulti);
            }
        }
    }

    @Override
    public void setSelected(int adapterPosition, long itemId, boolean isSelected)
    {
        if (isSelected && !multiSelect)
        {
            // Clears each other selected position, passing 0 as the item id, before the new one is
            // set.
            for (Integer item : getSelectedPositions())
                if (item != adapterPosition)
                    super.setSelected(item, 0, false);
        }

        super.setSelected(adapterPosition, itemId, isSelected);
    }

    @Override
    public boolean tapSelection(SelectableHolder holder)
    {
        return tapSelection(holder.getAdapterPosition(), holder.getItemId());
    }

    @Override
    public boolean tapSelection(int adapterPosition, long itemId)
    {
        // In single-select mode without unselectable, a tap on a selected item returns false
        // without calling the base method; otherwise the result is the base method's.
        if ((isSelected(adapterPosition, itemId) && !multiSelect && !unselectable) || !super.tapSelection(adapterPosition, itemId))
            return false;

        return true;
    }
}
