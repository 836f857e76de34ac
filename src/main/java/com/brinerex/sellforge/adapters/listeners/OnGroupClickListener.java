package com.brinerex.sellforge.adapters.listeners;

/**
 * Group click listener.
 */

public interface OnGroupClickListener {

    /**
     * Called when group is clicked to expand or collapse.
     *
     * @param position the position of the group in the recyclerView.
     */
    void onGroupClick(int position);
}
