package com.brinerex.sellforge.catalogue.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.squareup.otto.Subscribe;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.activity.BaseActivity;
import com.brinerex.sellforge.catalogue.adapters.BaseCatalogueFindHistoricAdapter;
import com.brinerex.sellforge.catalogue.CatalogueClickPayload;
import com.brinerex.sellforge.catalogue.events.ChangeEvent;
import com.brinerex.sellforge.catalogue.events.BaseEvent;
import com.brinerex.sellforge.orders.events.OrderEvent;
import com.brinerex.sellforge.utils.SharedClientHolder;

import java.util.ArrayList;

/**
 * Shows a catalogue item list for the customer of the loaded order and publishes a position
 * navigation event when an item is tapped.
 */
public class CatalogueHistoricFragment extends Fragment {

    private BaseCatalogueFindHistoricAdapter adapter = null;
    private ArrayList<CatalogueClickPayload> items;
    private long customerId = 0;

    public static CatalogueHistoricFragment newInstance() {
        return new CatalogueHistoricFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_base_catalogue_find_historic, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Setup
        setupAdapter();
        bindViews();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Register for events
        SharedClientHolder.getClient().register(this);
    }

    @Override
    public void onPause() {
        // Unregister from events
        SharedClientHolder.getClient().unregister(this);

        super.onPause();
    }

    /**
     * Fired when the {@code OrderEvent} is received.
     *
     * @param event the event.
     */
    @Subscribe
    public void onEvent(OrderEvent event) {
        // Only a loaded order changes the customer; other order event kinds are ignored.
        if (event.getKind() == OrderEvent.Kind.LOADED) {
            customerId = event.getOrder().getCustomerId();
            refreshList();
        }
    }

    /**
     * Fired when the {@code ChangeEvent} is received.
     *
     * @param event the event.
     */
    @Subscribe
    public void onEvent(ChangeEvent event) {
        // Assumes the adapter exists; if the activity was not a live BaseActivity when setup ran,
        // adapter is null here.
        // The grid mode is the number of items on one catalogue page (1, 2, 4, 6, 15 or 24).
        adapter.setItemsPerPage(event.getCatalogue().getGridMode());
    }

    /**
     * Fired when the items list of the catalogue is received.
     *
     * @param items the items list of the catalogue.
     */
    @Subscribe
    public void onEvent(ArrayList<CatalogueClickPayload> items) {
        // The received list is kept by reference, so clearing it on reload also clears the
        // caller's list.
        this.items = items;

        refreshList();
    }

    private void setupAdapter() {
        BaseActivity activity = (BaseActivity)getActivity();
        if (activity != null) {
            // Setup adapter
            adapter = new BaseCatalogueFindHistoricAdapter(activity);
        }
    }

    private void bindViews() {
        // Bind views
        ListView historicList = null;
        Button reloadButton = null;

        if (getView() != null) {
            historicList = getView().findViewById(R.id.historicList);
            reloadButton = getView().findViewById(R.id.historicButton);
        }

        // Set up historic list
        if (historicList != null) {
            historicList.setOnItemClickListener(this::onItemClick);
            historicList.setAdapter(adapter);
        }

        if (reloadButton != null) {
            reloadButton.setOnClickListener(this::onReloadClick);
        }
    }

    /**
     * The position comes from the adapter row, so the published value is the payload's own
     * position field, not the list index.
     */
    private void onItemClick(AdapterView parent, View view, int position, long id) {
        // Capture selected item
        Integer item = (Integer)adapter.getItem(position);

        // Publish chosen position
        SharedClientHolder.getClient().post(new BaseEvent(BaseEvent.Action.CLICK, BaseEvent.Type.POSITION, item.intValue()));
    }

    private void onReloadClick(View view) {
        // Before any item list has arrived there is nothing to clear, so the button does nothing.
        if (items != null) {
            // Emptying and reloading the same list blanks the display while keeping the current
            // customer id.
            items.clear();

            // Adapt latest items to UI
            adapter.setData(positionsOf(items));
        }
    }

    /**
     * The adapter lists the grid positions of the clicks, in the order of the history.
     */
    private static ArrayList<Integer> positionsOf(ArrayList<CatalogueClickPayload> items) {
        ArrayList<Integer> positions = new ArrayList<>();
        for (CatalogueClickPayload item : items) {
            positions.add(item.position);
        }
        return positions;
    }

    /**
     * Updates the list's screen fields.
     */
    private void refreshList() {
        // Items may arrive before or after the order event; with no items yet, the refresh waits
        // for them.
        if (items != null) {
            // Adapt latest items to UI
            adapter.setData(positionsOf(items));
        }
    }
}
