/*
 * Groups the callback interfaces that list screens implement to hear about clicks, long clicks,
 * checked items, list refreshes and map location picks. Each click-style callback receives the
 * adapter and the bound entry, so a handler can read the item's id or name and act on the same
 * adapter.
 */
package com.brinerex.sellforge.base.models;

import com.google.android.gms.maps.model.LatLng;
import com.brinerex.sellforge.base.adapters.EntryList;
import com.brinerex.sellforge.base.adapters.RecyclerListAdapter;

public class RecyclerListListeners {
    /**
     * Reports a picked location with its address text and metadata, and a saved one by its string
     * id and the new numeric location id.
     */
    public interface MapLocationListener {
        void onLocationPicked(LatLng location, String address, String metadata);
        void onLocationSaved(String id, long newlocnId);
    }

    public interface ItemSelectionListener {
        void onItemClick(RecyclerListAdapter adapter, RecyclerListBaseObservable item);
        void onItemLongClick(RecyclerListAdapter adapter, RecyclerListBaseObservable item);
        void onItemsChecked(RecyclerListAdapter adapter, long[] checked);
    }

    public interface ItemEventListener {
        void onItemClick(RecyclerListAdapter adapter, RecyclerListBaseObservable item);
        void onItemLongClick(RecyclerListAdapter adapter, RecyclerListBaseObservable item);
        void onListChanged(RecyclerListAdapter adapter);
    }

    /**
     * Also passes the adapter position of the clicked item along with the entry.
     */
    public interface PositionListener {
        void onItemClick(RecyclerListAdapter adapter, int position, RecyclerListBaseObservable item);
        void onItemLongClick(RecyclerListAdapter adapter, int position, RecyclerListBaseObservable item);
        void onListRefresh(RecyclerListAdapter adapter);
    }

    public interface SelectionListener {
        void onSelectionChanged(long[] checked, RecyclerListBaseObservable item);
    }

    public interface ItemActionListener {
        void onItemAction(RecyclerListAdapter adapter, EntryList updated,
                          RecyclerListBaseObservable item);
        void onListAction(RecyclerListAdapter adapter);
    }

    /**
     * Every method has an empty default body, so an implementer overrides only the events it needs
     * and ignores the rest.
     */
    public interface SimpleItemListener {
        default void onItemClick(RecyclerListAdapter adapter, int flags,
                                 RecyclerListBaseObservable item) {}
        default void onItemChanged(RecyclerListAdapter adapter, int action, RecyclerListBaseObservable item, int index) {}
        default void onItemLongClick(RecyclerListAdapter adapter, int flags,
                                     RecyclerListBaseObservable item) {}
        default void onListRefresh(RecyclerListAdapter adapter) {}
    }
}
