/*
 * Defines the callback contracts for order list adapters. One single-method listener receives a
 * selected index. A broader listener receives list, position, state, click, long-click, binding,
 * selection, clear and move events, each tied to a RecyclerListAdapter or a
 * RecyclerListBaseObservable. Every method of the broader listener has an empty default body, so
 * an implementer overrides only the events it needs.
 */
package com.brinerex.sellforge.orders.adapters;

import com.brinerex.sellforge.base.adapters.EntryList;
import com.brinerex.sellforge.base.adapters.RecyclerListAdapter;
import com.brinerex.sellforge.base.models.RecyclerListBaseObservable;

public interface OrderAdapterEvents {

    interface OrderIndexListener {
        void onIndexSelected(int position);
    }

    interface OrderAdapterListener {
        default void onListChanged(RecyclerListAdapter adapter) {
        }

        default void onAdapterPositionChanged(RecyclerListAdapter adapter, int position) {
        }

        default void onAdapterStateChanged(RecyclerListAdapter adapter, EntryList state) {
        }

        default void onItemClick(RecyclerListAdapter adapter, RecyclerListBaseObservable obj) {
        }

        default void onItemPositionBound(RecyclerListAdapter adapter, RecyclerListBaseObservable obj, int position) {
        }

        /**
         * Unlike the other callbacks, this one receives no adapter; it gets the array of selected
         * ids together with an object.
         */
        default void onSelectionChanged(long[] selectedIds, RecyclerListBaseObservable obj) {
        }

        default void onAdapterCleared(RecyclerListAdapter adapter) {
        }

        default void onItemLongClick(RecyclerListAdapter adapter, RecyclerListBaseObservable obj) {
        }

        default void onItemMoved(RecyclerListAdapter adapter, RecyclerListBaseObservable obj) {
        }
    }
}
