/*
 * Hosts the report headers list as a child RecyclerListFragment and passes user actions outward. A
 * row click becomes a REPORT_CLICK event on the bus, and the floating button calls the activity's
 * onLineChanged. The list starts with an empty filter bundle and gets its category only from
 * BundleFlagPair events, reloading each time a new query arrives.
 */
package com.brinerex.sellforge.reports_ok.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.adapters.RecyclerListAdapter;
import com.brinerex.sellforge.base.dialog.BaseFragment2;
import com.brinerex.sellforge.base.dialog.RecyclerListFragment;
import com.brinerex.sellforge.base.models.RecyclerListBaseObservable;
import com.brinerex.sellforge.base.models.RecyclerListListeners;
import com.brinerex.sellforge.model.BundleFlagPair;
import com.brinerex.sellforge.reports_ok.adapters.ReportHeadersListAdapter;
import com.brinerex.sellforge.reports_ok.events.ReportEvent;
import com.brinerex.sellforge.utils.BusProvider;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.squareup.otto.Subscribe;

/**
 * The reports of the category chosen in ReportsActivity's drawer. The activity posts (and
 * produces) the header query as a BundleFlagPair whose bundle holds the category as "arrayId"; a
 * click on a report posts REPORT_CLICK, and the next button asks the host to open the chosen
 * report's details.
 */
public class ReportsFragment extends BaseFragment2 implements RecyclerListListeners.ItemEventListener {

    /**
     * Implemented by the host activity; onAttach picks it up from the context.
     */
    public interface ReportsFragmentListener {
        void onLineChanged();
    }

    /**
     * Lets onSetupViews reuse the existing child list after recreation.
     */
    private static final String LIST_TAG = "ReportHeadersListAdapter";
    private ReportsFragmentListener listener;
    private RecyclerListFragment listFragment;

    public static ReportsFragment newInstance() {
        return new ReportsFragment();
    }

    @Override
    public String getTitle() {
        return "ReportsFragment";
    }

    /**
     * Navigation icon kind read by NavigationActivity: 1 keeps the drawer icon on the root list.
     */
    @Override
    public int getLayoutId() {
        return 1;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the activity does not implement the interface, listener stays null and the next
        // button does nothing.
        if (context instanceof ReportsFragmentListener) {
            listener = (ReportsFragmentListener) context;
        }
    }

    @Override
    public void onDetach() {
        listener = null;
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_reports, container, false);
    }

    /**
     * The header query: the producer's copy arrives on register and loads the list; a drawer
     * change posts a new one and the list reloads for the new category.
     */
    @Subscribe
    public void onEvent(BundleFlagPair query) {
        // A query that arrives before the child list has its view is ignored.
        if (listFragment != null && listFragment.getView() != null) {
            // A copy is handed over, so keys the list adds or removes stay out of the posted
            // bundle.
            listFragment.applyFilters(new Bundle(query.getBundle()), false);
        }
    }

    @Override
    public void onItemClick(RecyclerListAdapter adapter, RecyclerListBaseObservable item) {
        // Every item is forwarded, with no type check.
        BusProvider.getInstance().post(new ReportEvent(ReportEvent.ReportAction.REPORT_CLICK, item));
    }

    @Override
    public void onItemLongClick(RecyclerListAdapter adapter, RecyclerListBaseObservable item) {
    }

    @Override
    public void onListChanged(RecyclerListAdapter adapter) {
    }

    @Override
    protected void onSetupViews(Bundle savedInstanceState) {
        listFragment = (RecyclerListFragment) getChildFragmentManager().findFragmentByTag(LIST_TAG);
        if (listFragment == null) {
            // Starts with no filters; the category arrives later with the first query event.
            listFragment = RecyclerListFragment.newInstance(new Bundle(), 32, 0, ReportHeadersListAdapter.class);
            getChildFragmentManager().beginTransaction()
                    .add(R.id.reportsList, listFragment, LIST_TAG)
                    .commitNow();
        }
    }

    @Override
    protected void onBindViews(Bundle savedInstanceState) {
    }

    @Override
    protected void onSetupListeners(Bundle savedInstanceState) {
        // The listener is read when the button is clicked, not when it is set up, so a detach in
        // between is covered by the null check.
        FloatingActionButton next = getView().findViewById(R.id.reportsNext);
        next.setOnClickListener(v -> {
            if (listener != null) {
                listener.onLineChanged();
            }
        });
    }

    @Override
    protected void onSetupAdapter(Bundle savedInstanceState) {
    }

    @Override
    protected void onSetupToolbar(Bundle savedInstanceState) {
    }

    @Override
    protected void onFinishSetup(Bundle savedInstanceState) {
    }
}
