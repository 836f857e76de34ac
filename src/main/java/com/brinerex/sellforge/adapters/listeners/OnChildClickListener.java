package com.brinerex.sellforge.adapters.listeners;

/**
 * Click listener for children in an adapter list.
 */

public interface OnChildClickListener {

    /**
     * Called when child is clicked.
     *
     * @param position position of the clicked child.
     */
    void onChildClick(int position);

    /**
     * Called when child is long clicked.
     *
     * @param position position of the long clicked child.
     */
    void onChildLongClick(int position);
}
