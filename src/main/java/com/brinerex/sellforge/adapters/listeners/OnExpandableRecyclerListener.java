package com.brinerex.sellforge.adapters.listeners;

/**
 * Click listener and listener for groups expanding and/or collapsing.
 */

public interface OnExpandableRecyclerListener {

    /**
     * Called when group is expanded.
     *
     * @param id           id of the group.
     * @param position the position of the group in the recyclerView.
     * @param putInQueue   true if the children of the group are not loaded yet.
     */
    void onGroupExpanded(long id, int position, boolean putInQueue);

    /**
     * Called when group is collapsed.
     *
     * @param id           id of the collapsed group.
     * @param position the position of the group in the recyclerView.
     */
    void onGroupCollapsed(long id, int position);

    /**
     * Called when child is clicked.
     *
     * @param productId    id of the clicked child.
     * @param productCode  product code of clicked child.
     * @param productName  name of the clicked child.
     */
    void onChildClick(long productId, String productCode, String productName);

    /**
     * Called when child is long clicked.
     *
     * @param productId    id of the long clicked child.
     * @param productCode  product code of the long clicked child.
     * @param productName  name of the long clicked child.
     */
    void onChildLongClick(long productId, String productCode, String productName);
}
