package com.brinerex.sellforge.orders.adapters;

import com.brinerex.sellforge.base.adapters.AdapterList;
import com.brinerex.sellforge.base.adapters.RecyclerListAdapter;
import com.brinerex.sellforge.base.models.RecyclerListBaseObservable;

/**
 * Callback contracts between list adapters and their host screen. There is no state here: the host
 * implements these interfaces and the adapters call them.
 */
public interface AdapterInterface {

    /**
     * The interface to pass events to the host activity/fragment
     */
    interface OnRecyclerListListener {

        /**
         * Unlike the other callbacks, this one carries only the adapter, with no item or position.
         * The host must work out from that adapter what the request applies to.
         */
        void onBarcodeRequest(RecyclerListAdapter adapter);

        /**
         * Executed after an action on the header
         * @param adapter - current adapter
         * @param item - clicked object
         * @param position - the position in the adapter
         */
        void onHeaderAction(RecyclerListAdapter adapter, RecyclerListBaseObservable item, int position);

        /**
         * Executed after the click on the header
         * @param item - clicked object
         */
        void onHeaderClick(RecyclerListAdapter adapter, RecyclerListBaseObservable item);

        /**
         * Executed after an action on the list item
         * @param adapter - current adapter
         * @param item - clicked object
         * @param position - the position in the adapter
         */
        void onItemAction(RecyclerListAdapter adapter, RecyclerListBaseObservable item, int position);

        /**
         * Executed after the click on the list item
         * @param item - clicked object
         */
        void onItemClick(RecyclerListAdapter adapter, RecyclerListBaseObservable item);

        /**
         * Executed after the click on the list item
         * @param adapter - current adapter
         * @param item - clicked object
         * @param position - adapter position
         */
        void onItemClickPos(RecyclerListAdapter adapter, RecyclerListBaseObservable item, int position);

        /**
         * Executed after the long click on the list item
         * @param item - clicked object
         */
        void onItemLongClick(RecyclerListAdapter adapter, RecyclerListBaseObservable item);

        /**
         * Executed after items were loaded
         * @param adapter - current adapter
         * @param newItems - the list of loaded items
         */
        void onLoaded (RecyclerListAdapter adapter, AdapterList newItems);

        /**
         * Executed on multiple selection
         * @param ids - selected IDs
         * @param item - related item
         */
        void onMultiselect(long[] ids, RecyclerListBaseObservable item);

        /**
         * Executed after the adapter was reset
         * @param adapter - current adapter
         */
        void onReset(RecyclerListAdapter adapter);

        /**
         * Executed after the scroll event
         * @param adapter - current adapter
         * @param position - item position
         */
        void onScroll(RecyclerListAdapter adapter, int position);
    }

    /**
     * This is the interface to pass scroll events
     */
    interface OnRecyclerViewScrollListener {

        /**
         * Called after the scroll event
         * @param firstVisibleItem - position of the first visible item
         */
        void onScroll (int firstVisibleItem);
    }

}
