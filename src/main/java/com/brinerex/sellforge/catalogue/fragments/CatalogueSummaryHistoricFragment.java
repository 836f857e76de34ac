/*
 * Shows past orders for a dealer and customer, leaving out one excluded order, as an expandable
 * recycler list whose header rows open to show order lines. A header loader with id -1001 runs a
 * query built from the filters bundle, and each expanded group gets its own child loader keyed by
 * the group's position id, whose cursor is handed to the adapter for that group. childLoaderIds
 * records which groups are open so their loaders can be reattached when the headers reload; it is
 * saved with the filters and the adapter state. onCreate builds the adapter, which onViewCreated
 * attaches and onActivityCreated wires to loaders, with callbacks created before the header loader
 * starts. Load results and product clicks are posted as LineEvent and BaseEvent on the shared bus.
 */
package com.brinerex.sellforge.catalogue.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brinerex.sellforge.AppGlobal;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.adapters.SimpleDividerItemDecoration;
import com.brinerex.sellforge.adapters.OrderHeadersExpandableRecyclerAdapter;
import com.brinerex.sellforge.adapters.listeners.OnExpandableRecyclerListener;
import com.brinerex.sellforge.base.activity.BaseActivity;
import com.brinerex.sellforge.base.database.PagedCursor;
import com.brinerex.sellforge.base.loaders.SQLiteCursorLoader;
import com.brinerex.sellforge.base.queries.ListQueries;
import com.brinerex.sellforge.catalogue.events.BaseEvent;
import com.brinerex.sellforge.orders.events.LineEvent;
import com.brinerex.sellforge.utils.SharedClientHolder;

import java.util.ArrayList;

public class CatalogueSummaryHistoricFragment extends Fragment {
    private Bundle filters;

    private ArrayList<Integer> childLoaderIds;
    private OrderHeadersExpandableRecyclerAdapter headersAdapter;

    private LoaderManager loaderManager;

    private LoaderManager.LoaderCallbacks<PagedCursor> headersLoaderCallbacks;
    private LoaderManager.LoaderCallbacks<PagedCursor> childLoaderCallbacks;

    public static CatalogueSummaryHistoricFragment newInstance(long dealerId, long customerId, long excludedOrderId) {
        // Create new instance
        CatalogueSummaryHistoricFragment fragment = new CatalogueSummaryHistoricFragment();

        // Set arguments
        Bundle args = new Bundle();
        // These ids are read back by restoreState only on first creation, when no saved filters
        // exist.
        args.putLong("dealerId", dealerId);
        args.putLong("customerId", customerId);
        args.putLong("excludedOrderId", excludedOrderId);
        fragment.setArguments(args);

        AppGlobal.pushActivity("BaseCatalogueSummaryHistoricFragment: newInstance()");
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Perform standard creation
        super.onCreate(savedInstanceState);

        // Restore saved state
        Bundle args = savedInstanceState != null
                ? savedInstanceState
                : getArguments();

        // Set arguments
        if (args == null) {
            // An empty bundle lets restoreState fall back to empty lists and filters with ids of
            // 0.
            args = new Bundle();
        }
        // restoreState creates headersAdapter, so it must run here, before onViewCreated and
        // onActivityCreated use the adapter.
        restoreState(args);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Set up adapter
        headersAdapter.setImageLoader(((BaseActivity)requireActivity()).getImageCache());
        // Callbacks must exist before startLoader, since initLoader uses them and they in turn use
        // loaderManager set by startLoader.
        setupLoaders();
        startLoader();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_base_catalogue_summary_historic, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        RecyclerView orderHeadersList = view.findViewById(R.id.orderHeadersList);
        orderHeadersList.setLayoutManager(new LinearLayoutManager(getContext()));
        orderHeadersList.addItemDecoration(new SimpleDividerItemDecoration(getContext()));

        // The adapter already holds any restored state from onCreate.
        orderHeadersList.setAdapter(headersAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Register for events
        SharedClientHolder.getClient().register(this);

        AppGlobal.pushActivity("BaseCatalogueSummaryHistoricFragment: onResume()");
    }

    @Override
    public void onPause() {
        // Unregister from events
        SharedClientHolder.getClient().unregister(this);

        AppGlobal.pushActivity("BaseCatalogueSummaryHistoricFragment: onPause()");

        super.onPause();
    }

    /**
     * Handles request to save state.
     *
     * @param outState an output bundle.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Ensure superclass does its stuff first
        super.onSaveInstanceState(outState);

        // Save state
        outState.putIntegerArrayList("childLoaders", childLoaderIds);
        // Saved filters let a recreated fragment rebuild its query, since the saved bundle
        // replaces the arguments holding the original ids.
        outState.putBundle("filters", filters);

        // Save adapter state
        headersAdapter.onSaveInstanceState(outState);
    }

    /**
     * The adapter reads its own keys from the same bundle, which is the arguments on first
     * creation and the saved state later.
     */
    private void restoreState(Bundle args) {
        // Create headers adapter and restore its state
        (headersAdapter = new OrderHeadersExpandableRecyclerAdapter(getContext())).onRestoreInstanceState(args);

        // Restore ArrayList of Ints IDs (Child loaders)
        childLoaderIds = args.getIntegerArrayList("childLoaders");
        // Null on first creation, when nothing was saved.
        if (childLoaderIds == null) {
            childLoaderIds = new ArrayList<>();
        }

        // Restore filters
        filters = args.getBundle("filters");
        // First creation only: e.g. dealerId 7, customerId 3, excludedOrderId 0 become the filter
        // ids.
        if (filters == null) {
            filters = new Bundle();

            // Set up filters (ID's)
            filters.putLong("dealerId", args.getLong("dealerId"));
            filters.putLong("customerId", args.getLong("customerId"));
            filters.putLong("excludedOrderId", args.getLong("excludedOrderId"));
        }
    }

    private void setupLoaders() {
        // Set up loader callbacks
        headersLoaderCallbacks = new LoaderManager.LoaderCallbacks<PagedCursor>() {
            @NonNull
            @Override
            public Loader<PagedCursor> onCreateLoader(int id, @Nullable Bundle args) {
                // args is the filters bundle passed to initLoader in startLoader.
                return new SQLiteCursorLoader(requireActivity(), ListQueries.buildOrdersQuery(args));
            }

            @Override
            public void onLoadFinished(@NonNull final Loader<PagedCursor> loader, final PagedCursor data) {
                // Skipped while the activity is finishing; otherwise the adapter gets the new
                // cursor and a LOADED LineEvent carries its row count.
                if (!requireActivity().isFinishing()) {
                    // Set up adapter
                    headersAdapter.swapCursor(data);

                    // Reconnect child loaders that already exist
                    for (int childId : childLoaderIds) {
                        // initLoader on an existing id reuses that loader and reattaches the
                        // callbacks instead of rerunning the query; ids with no loader are
                        // skipped.
                        if (loaderManager.getLoader(childId) != null) {
                            loaderManager.initLoader(childId, null, childLoaderCallbacks);
                        }
                    }

                    // Send line event
                    SharedClientHolder.getClient().post(new LineEvent(LineEvent.Kind.LOADED, data.getCount()));
                }
            }

            @Override
            public void onLoaderReset(@NonNull final Loader<PagedCursor> loader) {
                // Ensure activity is valid
                if (getActivity() != null) {
                    // A reset posts RESET with -1 as the count, since no cursor remains.
                    if (!getActivity().isFinishing()) {
                        // Clear adapter
                        headersAdapter.swapCursor((PagedCursor) null);

                        // Send line event
                        SharedClientHolder.getClient().post(new LineEvent(LineEvent.Kind.RESET, -1));
                    }
                }
            }
        };

        childLoaderCallbacks = new LoaderManager.LoaderCallbacks<PagedCursor>() {
            @NonNull
            @Override
            public Loader<PagedCursor> onCreateLoader(int id, @Nullable Bundle args) {
                // args carries the orderId set when the group was expanded.
                return new SQLiteCursorLoader(getActivity(), ListQueries.buildOrderLinesDetailQuery(args));
            }

            @Override
            public void onLoadFinished(@NonNull final Loader<PagedCursor> loader, final PagedCursor data) {
                if (!requireActivity().isFinishing()) {
                    // The loader id is the group's position id, which tells the adapter which
                    // group the cursor belongs to.
                    headersAdapter.setChildCursor(loader.getId(), data);
                }
            }

            @Override
            public void onLoaderReset(@NonNull final Loader<PagedCursor> loader) {
                if (!requireActivity().isFinishing()) {
                    // A null cursor clears that group's lines.
                    headersAdapter.setChildCursor(loader.getId(), null);
                }
            }
        };

        // Set up headers adapter callback
        headersAdapter.setOnGroupExpandCollapseListener(new OnExpandableRecyclerListener() {
            @Override
            public void onGroupExpanded(long orderId, int positionId, boolean flag) {
                // Remember this child loader
                if (!childLoaderIds.contains(positionId)) {
                    // The contains check keeps each position id listed once.
                    childLoaderIds.add(positionId);
                }

                // Only when flag is true is a query started; restartLoader drops any loader under
                // this id and reloads that order's lines.
                if (flag) {
                    // Rebuild query for this position
                    Bundle args = new Bundle();
                    args.putLong("orderId", orderId);
                    loaderManager.restartLoader(positionId, args, childLoaderCallbacks);
                }
            }

            @Override
            public void onGroupCollapsed(long orderId, int positionId) {
                // No longer load child query data for this position
                childLoaderIds.remove((Integer) positionId);
            }

            @Override
            public void onChildClick(long orderId, String productCode, String productName) {
                SharedClientHolder.getClient().post(new BaseEvent(BaseEvent.Action.CLICK, BaseEvent.Type.PRODUCT, orderId, productCode, productName));
            }

            @Override
            public void onChildLongClick(long orderId, String productCode, String productName) {
                // Same payload as a click, with LONG_CLICK as the action.
                SharedClientHolder.getClient().post(new BaseEvent(BaseEvent.Action.LONG_CLICK, BaseEvent.Type.PRODUCT, orderId, productCode, productName));
            }
        });
    }

    private void startLoader() {
        // Get loader manager
        loaderManager = LoaderManager.getInstance(this);
        // With a retained loader under -1001, initLoader reuses it instead of running the query
        // again.
        if (!requireActivity().isFinishing()) {
            // At this point we can safely start the loader...
            loaderManager.initLoader(-1001, filters, headersLoaderCallbacks);
        }
    }
}
