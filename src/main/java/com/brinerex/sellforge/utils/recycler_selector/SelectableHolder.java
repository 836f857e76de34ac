package com.brinerex.sellforge.utils.recycler_selector;

/**
 * Contract the selectors use to toggle activated and selectable state on a row and locate it.
 */
public interface SelectableHolder {
    void setActivated(boolean activated);

    boolean isActivated();

    void setSelectable(boolean selectable);

    boolean isSelectable();

    int getAdapterPosition();

    long getItemId();
}
