/*
 * Shows a list of product ids received over the Otto bus and lets the user pick one or empty the
 * list. The adapter is created and wired to the list and clear button once the host activity
 * exists. While the fragment is resumed, three bus subscriptions feed it: an id list is stored and
 * pushed to the adapter, a LOADED order entry re-pushes the stored list, and a catalogue config is
 * passed straight to the adapter. A tap on a row posts the adapter's item at that position back on
 * the bus as a POSITION click.
 */
package com.brinerex.sellforge.catalogue.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.activities.ImageLoaderActivity;
import com.brinerex.sellforge.catalogue.adapters.BaseCatalogueFindHistoricAdapter;
import com.brinerex.sellforge.catalogue.events.BaseEvent;
import com.brinerex.sellforge.catalogue.events.CatalogueConfigEvent;
import com.brinerex.sellforge.orders.events.OrderEntryEvent;
import com.brinerex.sellforge.utils.BusProvider;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

/**
 * Fragment for showing basic catalogue historic info
 */
public class BaseCatalogueFindHistoricFragment extends Fragment {
    /**
     * Fully qualified class name, so it cannot clash with tags of fragments from other packages.
     */
    public static final String TAG = BaseCatalogueFindHistoricFragment.class.getName();

    /**
     * Adapter for showing catalogue historic info
     */
    private BaseCatalogueFindHistoricAdapter adapter = null;
    /**
     * History product ids
     */
    private ArrayList<Integer> historicIds;

    /**
     * Default constructor
     */
    public BaseCatalogueFindHistoricFragment() {

    }

    /**
     * Create instance of this
     *
     * @return New instance of this
     */
    public static BaseCatalogueFindHistoricFragment newInstance() {
        // Instantiate this
        BaseCatalogueFindHistoricFragment baseCatalogueFindHistoricFragment = new BaseCatalogueFindHistoricFragment();

        // Return this
        return baseCatalogueFindHistoricFragment;
    }

    /**
     * Setup views
     */
    private void setupViews() {
        // Get views
        ListView list;
        Button button;
        // Before the fragment has a view both stay null, so no listener or adapter is attached.
        if (getView() != null) {
            list = getView().findViewById(R.id.historicList);
            button = getView().findViewById(R.id.historicButton);
        } else {
            list = null;
            button = null;
        }
        // Check list
        if (list != null) {
            // Set item click listener and adapter
            list.setOnItemClickListener((parent, view, position, id) ->
                    BusProvider.getInstance().post(new BaseEvent(BaseEvent.Action.CLICK, BaseEvent.Type.POSITION,
                            ((Integer) adapter.getItem(position)).intValue()))
            );
            // The row listener above casts the adapter item to Integer, so the adapter is expected
            // to hold product ids; it reads the shared adapter field at click time.
            list.setAdapter(adapter);
        }
        // Check button
        if (button != null) {
            // Set empty listener
            button.setOnClickListener(v -> {
                // Until an id list has arrived over the bus there is nothing to clear, so the
                // click does nothing.
                if (historicIds != null) {
                    // The received list is emptied in place and handed back to the adapter so the
                    // list shows no rows.
                    historicIds.clear();
                    adapter.setData(historicIds);
                }
            });
        }
    }

    /**
     * Refresh list in adapter
     */
    private void refreshAdapter() {
        // Check ids
        if (historicIds != null) {
            // Update in adapter
            adapter.setData(historicIds);
        }
    }

    /**
     * Create adapter
     */
    private void createAdapter() {
        // Get activity
        ImageLoaderActivity activity = (ImageLoaderActivity) getActivity();
        // Check activity
        if (activity != null) {
            // The cast needs a host that is an ImageLoaderActivity; with no activity the adapter
            // stays null.
            adapter = new BaseCatalogueFindHistoricAdapter(activity);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The adapter must exist before setupViews, which hands it to the list view.
        super.onActivityCreated(savedInstanceState);

        // Create adapter
        createAdapter();
        // Setup views
        setupViews();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Return created view
        return inflater.inflate(R.layout.fragment_base_catalogue_find_historic, container, false);
    }

    @Subscribe
    public void onEvent(OrderEntryEvent event) {
        // Other order entry event types are ignored.
        if (event.getType() == OrderEntryEvent.Type.LOADED) {
            refreshAdapter();
        }
    }

    @Override
    public void onPause() {
        // Unregister from bus provider
        BusProvider.getInstance().unregister(this);

        // Otto does not queue events for unregistered objects, so anything posted while paused is
        // missed.
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Register in bus provider
        BusProvider.getInstance().register(this);
    }

    @Subscribe
    public void onEvent(CatalogueConfigEvent event) {
        // The config is forwarded unchanged with no null check on the event's value.
        adapter.setConfig(event.getConfig());
    }

    @Subscribe
    public void onEvent(ArrayList<Integer> historicIds) {
        // Otto dispatches on the posted object's class, so any ArrayList posted on the bus reaches
        // this method; the reference is kept for the refresh and the clear button.
        this.historicIds = historicIds;
        refreshAdapter();
    }
}
