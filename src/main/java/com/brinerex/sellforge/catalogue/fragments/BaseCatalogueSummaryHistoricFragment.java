/*
 * Lists historic order headers in an expandable recycler view, loading each expanded order's lines
 * with its own loader. Filters (dealer, customer, excluded order) come from arguments the first
 * time and from saved state afterwards, together with the list of expanded group indexes and the
 * adapter's own state. The header loader runs under a fixed negative id; each child loader's id is
 * its group index, so a finished child cursor goes to the group with the same index. When headers
 * reload, the loaders of groups recorded as open are reattached, and the header count is posted on
 * the Otto bus. Clicks and long clicks on order lines are posted as PRODUCT BaseEvents.
 */
package com.brinerex.sellforge.catalogue.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brinerex.sellforge.AppGlobal;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.adapters.OrderHeadersExpandableRecyclerAdapter;
import com.brinerex.sellforge.adapters.SimpleDividerItemDecoration;
import com.brinerex.sellforge.adapters.listeners.OnExpandableRecyclerListener;
import com.brinerex.sellforge.base.activities.ImageLoaderActivity;
import com.brinerex.sellforge.base.database.PagedCursor;
import com.brinerex.sellforge.base.helpers.AdapterHelper;
import com.brinerex.sellforge.base.loaders.SQLiteCursorLoader;
import com.brinerex.sellforge.catalogue.events.BaseEvent;
import com.brinerex.sellforge.orders.events.OrderHeadersEvent;
import com.brinerex.sellforge.utils.BusProvider;

import java.util.ArrayList;

/**
 * Fragment for show basic order and orderlines historic
 *
 */
public class BaseCatalogueSummaryHistoricFragment extends Fragment {
	/**
	 * Fragment tag
	 */
	public static final String TAG = "BaseCatalogueSummaryHistoricFragment";
	
	/**
	 * Orders headers loader identifier
	 */
	private static final int ORDERS_LOAD_ID = -1001;
	/**
	 * Expandable recycler view adapter
	 */
	private OrderHeadersExpandableRecyclerAdapter adapter;
	/**
	 * Filter bundle for loader
	 */
	private Bundle filterBundle;
	/**
	 * Container for child loaders indexes which opened
	 */
	private ArrayList<Integer> childLoaderIds;
	/**
	 * Loader callback for main order header loader
	 */
	private LoaderManager.LoaderCallbacks<PagedCursor> orderHeadersLoaderCallbacks;
	/**
	 * Loader callbacks for open child loader
	 */
	private LoaderManager.LoaderCallbacks<PagedCursor> orderLinesLoaderCallbacks;
	/**
	 * Loader manager
	 */
	private LoaderManager loaderManager;

	/**
	 * Default constructor
	 */
    public BaseCatalogueSummaryHistoricFragment() {
        
    }

	/**
	 * Create instance of this fragment
	 *
	 * @param dealerId Dealer id for correct open historic orders and related lines
	 * @param customerId Customer id
	 * @param orderId Excluded order id
	 * @return New instance of this fragment
	 */
    public static BaseCatalogueSummaryHistoricFragment newInstance(long dealerId, long customerId,
																   long orderId) {
		// Create instance
		BaseCatalogueSummaryHistoricFragment fragment = new BaseCatalogueSummaryHistoricFragment();
		
        // Assign arguments
        Bundle args = new Bundle();
        // These keys are read back in setupVars when no saved filter bundle exists.
        args.putLong("dealerId", dealerId);
        args.putLong("customerId", customerId);
        args.putLong("excludedOrderId", orderId);
        fragment.setArguments(args);

        AppGlobal.addActivityStack("BaseCatalogueSummaryHistoricFragment: newInstance()");

        // Return instance of this fragment
        return fragment;
    }

	/**
	 * Setup variables
	 * @param savedInstanceState Bundle with vars
	 */
	private void setupVars(Bundle savedInstanceState) {
		// Create adapter
		adapter = new OrderHeadersExpandableRecyclerAdapter(getContext());
		// On first creation this bundle is the arguments or an empty bundle, so the adapter may
		// find no saved state in it.
		adapter.onRestoreInstanceState(savedInstanceState);
		// Restore information
		childLoaderIds = savedInstanceState.getIntegerArrayList("childLoaders");
		// With no saved list the fragment starts with no open groups.
		if (childLoaderIds == null) {
			childLoaderIds = new ArrayList<>();
		}
		filterBundle = savedInstanceState.getBundle("filters");
		// No saved filters means first creation, so filters are built from the arguments; getLong
		// returns 0 for any key that is absent.
		if (filterBundle == null) {
			filterBundle = new Bundle();
			filterBundle.putLong("dealerId", savedInstanceState.getLong("dealerId"));
			filterBundle.putLong("customerId", savedInstanceState.getLong("customerId"));
            filterBundle.putLong("excludedOrderId", savedInstanceState.getLong("excludedOrderId"));
		}
	}

	/**
	 * Setup loader callbacks
	 */
	private void setupLoaders() {
		// Create loader callbacks
		orderHeadersLoaderCallbacks = new LoaderManager.LoaderCallbacks<PagedCursor>() {
			@Override
			public void onLoadFinished(@NonNull Loader<PagedCursor> loader, PagedCursor cursor) {
				// Results are dropped while the activity is finishing.
				if (!requireActivity().isFinishing()) {
					// Swap cursor
					adapter.swapCursor(cursor);
					// Update all opened child loaders
					for (Integer childId : childLoaderIds) {
						// Only loaders the manager still holds are reattached; a recorded index
						// without a loader is skipped.
						Loader<Object> orderLinesLoader = loaderManager.getLoader(childId);
						// Check loader
						if (orderLinesLoader != null) {
							// Reconnect current loader
                            loaderManager.initLoader(childId, null, orderLinesLoaderCallbacks);
						}
					}
					// Listeners receive the number of header rows in the new cursor.
					BusProvider.getInstance().post(new OrderHeadersEvent(OrderHeadersEvent.Type.LOADED, cursor.getCount()));
				}
			}

			@NonNull
			@Override
			public Loader<PagedCursor> onCreateLoader(int id, Bundle args) {
				// The header query is built from the filter bundle passed to initLoader.
				return new SQLiteCursorLoader(requireActivity(), AdapterHelper.getOrderHeadersSQL(args));
			}

			@Override
			public void onLoaderReset(@NonNull Loader<PagedCursor> loader) {
				if (getActivity() != null && !getActivity().isFinishing()) {
					adapter.swapCursor(null);
					// A count of -1 marks a reset rather than an empty result.
					BusProvider.getInstance().post(new OrderHeadersEvent(OrderHeadersEvent.Type.RESET, -1));
				}
			}
		};
		orderLinesLoaderCallbacks = new LoaderManager.LoaderCallbacks<PagedCursor>() {
			@Override
			public void onLoadFinished(@NonNull Loader<PagedCursor> loader, PagedCursor cursor) {
				if (!requireActivity().isFinishing()) {
					// The loader id is the group index, so the cursor goes to the group with that
					// index.
					adapter.setChildCursor(loader.getId(), cursor);
				}
			}

			@NonNull
			@Override
			public Loader<PagedCursor> onCreateLoader(int id, Bundle args) {
				// The line query is built from the bundle holding the order id that
				// onGroupExpanded passes to restartLoader.
				return new SQLiteCursorLoader(getActivity(), AdapterHelper.getOrderLinesSQL(args));
			}

			@Override
			public void onLoaderReset(@NonNull Loader<PagedCursor> loader) {
				if (!requireActivity().isFinishing()) {
					adapter.setChildCursor(loader.getId(), null);
				}
			}
		};
		// Setup listener for adapter
		adapter.setOnGroupExpandCollapseListener(new OnExpandableRecyclerListener() {
			@Override
			public void onChildClick(long orderId, String productCode, String productName) {
				// Post event
				BusProvider.getInstance().post(new BaseEvent(BaseEvent.Action.CLICK, BaseEvent.Type.PRODUCT,
						orderId, productCode, productName));
			}

			@Override
			public void onChildLongClick(long orderId, String productCode, String productName) {
				// Post event
				BusProvider.getInstance().post(new BaseEvent(BaseEvent.Action.LONG_CLICK, BaseEvent.Type.PRODUCT,
						orderId, productCode, productName));
			}

			// The Integer cast selects List.remove(Object), so the matching value is removed, not
			// the element at that position; collapsing group 5 with [2, 5] leaves [2].
			@Override
			public void onGroupCollapsed(long groupId, int groupIndex) {
				// Remove id
                childLoaderIds.remove((Integer) groupIndex);
			}

			@Override
			public void onGroupExpanded(long groupId, int groupIndex, boolean isExpanded) {
				// Insert index
				if (!childLoaderIds.contains(groupIndex)) {
					// Each group index is recorded at most once.
					childLoaderIds.add(groupIndex);
				}
				// Check expanded
				if (isExpanded) {
					// Create arguments
					Bundle arguments = new Bundle();
					// The group id is passed on as the order id for the lines query.
					arguments.putLong("orderId", groupId);
					// Restart it
                    loaderManager.restartLoader(groupIndex, arguments, orderLinesLoaderCallbacks);
				}
			}
		});
	}

	/**
	 * Start loader
	 */
	private void startLoader() {
		// The manager is stored here and used by every callback, so this must run before any
		// loader result or group expansion.
		loaderManager = LoaderManager.getInstance(this);
		if (!requireActivity().isFinishing()) {
			// Child loaders use group indexes, which are zero or more, as ids, so the negative
			// header id cannot clash with them.
			loaderManager.initLoader(ORDERS_LOAD_ID, filterBundle, orderHeadersLoaderCallbacks);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// The adapter already exists because onCreate runs setupVars before this point.
		super.onActivityCreated(savedInstanceState);
		// Setup image loader
        adapter.setImageLoader(((ImageLoaderActivity) requireActivity()).getImageLoader());
		// Setup loader callbacks
		setupLoaders();
		// Start loader
		startLoader();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Setup variables
		if (savedInstanceState == null) {
			// With no saved state the arguments are used, and with no arguments an empty bundle,
			// so setupVars never receives null.
			savedInstanceState = getArguments();
			if (savedInstanceState == null) {
				savedInstanceState = new Bundle();
			}
		}
		setupVars(savedInstanceState);
	}

	@Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Return created view
        return inflater.inflate(R.layout.fragment_base_catalogue_summary_historic, container, false);
    }

	@Override
	public void onPause() {
		// Unregister from bus provider
		BusProvider.getInstance().unregister(this);

        AppGlobal.addActivityStack("BaseCatalogueSummaryHistoricFragment: onPause()");

		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Register in bus provider
		BusProvider.getInstance().register(this);

        AppGlobal.addActivityStack("BaseCatalogueSummaryHistoricFragment: onResume()");
	}

	@Override
	public void onSaveInstanceState(@NonNull Bundle outState) {
		super.onSaveInstanceState(outState);

		// Save data
		outState.putIntegerArrayList("childLoaders", childLoaderIds);
		outState.putBundle("filters", filterBundle);
		// The adapter writes its own state into the same bundle that setupVars later hands to
		// onRestoreInstanceState.
		adapter.onSaveInstanceState(outState);
	}

	@Override
	public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
		// The adapter created in onCreate is attached here with a vertical linear layout and
		// divider lines between rows.
		super.onViewCreated(view, savedInstanceState);
		// Get recycler view
		RecyclerView orderHeadersRecyclerView = view.findViewById(R.id.orderHeadersList);
		// Setup layout manager
		orderHeadersRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		// Add decoration
		orderHeadersRecyclerView.addItemDecoration(new SimpleDividerItemDecoration(getContext()));
		// Setup adapter
		orderHeadersRecyclerView.setAdapter(adapter);
	}
}
