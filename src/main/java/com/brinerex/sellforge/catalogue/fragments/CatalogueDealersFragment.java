/*
 * Shows the dealers tied to the loaded order's customer in a list fed by a loader that the adapter
 * builds, with a header line giving the count and total of opened orders. The query parameters
 * come from a saved "dealersParams" bundle or, failing that, from the first OrderEvent of kind
 * LOADED, which also starts the first load; loadData only reconnects to a loader that already
 * exists. The loading and reloadPending flags keep refreshes from overlapping: a refresh asked for
 * during a load is held until that load finishes or resets, then replayed once. loaderManager is
 * set in loadData, so the event and refresh handlers depend on it having run first. Tapping a
 * dealer posts a CatalogueDealersEvent on the shared bus.
 */
package com.brinerex.sellforge.catalogue.fragments;

import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brinerex.sellforge.R;
import com.brinerex.sellforge.adapters.DividerItemDecoration;
import com.brinerex.sellforge.base.activity.BaseActivity;
import com.brinerex.sellforge.base.adapters.EntryList;
import com.brinerex.sellforge.base.adapters.RecyclerListAdapter;
import com.brinerex.sellforge.base.models.OrderDealerEntry;
import com.brinerex.sellforge.base.models.RecyclerListBaseObservable;
import com.brinerex.sellforge.base.models.RecyclerListListeners;
import com.brinerex.sellforge.catalogue.events.CatalogueDealersEvent;
import com.brinerex.sellforge.fragments.BaseReportFragment;
import com.brinerex.sellforge.orders.adapters.OrderDealersListAdapter;
import com.brinerex.sellforge.orders.events.OrderEvent;
import com.brinerex.sellforge.utils.AppUtils;
import com.brinerex.sellforge.utils.FlexibleSelector;
import com.brinerex.sellforge.utils.SharedClientHolder;
import com.squareup.otto.Subscribe;

public class CatalogueDealersFragment extends BaseReportFragment implements RecyclerListListeners.PositionListener {

    /**
     * The id is scoped to this fragment's own LoaderManager, obtained with getInstance(this), so
     * another fragment using the same number does not collide with it.
     */
    private static final int LOADER_ID = 1001;

    private LoaderManager.LoaderCallbacks<EntryList> loaderCallbacks;

    private LoaderManager loaderManager;
    private OrderDealersListAdapter dealersAdapter;
    private TextView orderOpenedText;
    private Bundle params;
    /**
     * True from the moment a load is requested until onLoadFinished or onLoaderReset runs.
     */
    private boolean loading = false;
    /**
     * Set when a refresh arrives while loading is true; the next finished or reset load consumes
     * it.
     */
    private boolean reloadPending = false;

    public static CatalogueDealersFragment newInstance() {
        return new CatalogueDealersFragment();
    }

    @Override
    protected void readArguments(Bundle args) {
        if (args != null) {
            params = args.getBundle("dealersParams");
        }
        // Built here because both the loader callbacks and the list setup in onViewCreated read
        // this field.
        dealersAdapter = new OrderDealersListAdapter(new FlexibleSelector(true),
                ((BaseActivity) requireActivity()).getImageCache(), this, 1);

    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        loaderCallbacks = new LoaderManager.LoaderCallbacks<EntryList>() {
            @NonNull
            @Override
            public Loader<EntryList> onCreateLoader(int id, @Nullable Bundle args) {
                return dealersAdapter.getLoader(requireActivity(), id, args);
            }

            @Override
            public void onLoadFinished(@NonNull Loader<EntryList> loader, EntryList data) {
                if (!requireActivity().isFinishing()) {
                    dealersAdapter.swapList(data);
                    // Marks the row whose id matches the order's dealer; when params has no
                    // dealerId the lookup is given 0.
                    dealersAdapter.getSelector().setSelected(dealersAdapter.getPositionById(params.getLong("dealerId", 0)), 0, true);

                    // The opened-orders count both picks the plural form and is the first format
                    // argument, followed by the plain-string total and the currency from the app
                    // settings.
                    String ordersOpenText = getResources().getQuantityString(R.plurals.orders_opened, data.getAlternateCount(),
                            data.getAlternateCount(),
                            data.getTotal().toPlainString(),
                            AppUtils.settings.currency);
                    orderOpenedText.setText(ordersOpenText);


                    // Cleared before the replay check so later refreshes are accepted again;
                    // onContentChanged makes the loader reload, which ends in another
                    // onLoadFinished, so several refreshes during one load collapse into a single
                    // extra reload.
                    loading = false;
                    if (reloadPending) {
                        reloadPending = false;
                        loader.onContentChanged();
                    }
                }
            }

            @Override
            public void onLoaderReset(@NonNull Loader<EntryList> loader) {
                // Drops the adapter's data because the loader's result is no longer valid, then
                // replays any held refresh as onLoadFinished does.
                if (!requireActivity().isFinishing()) {
                    dealersAdapter.swapList(null);
                    loading = false;
                    if (reloadPending) {
                        reloadPending = false;
                        loader.onContentChanged();
                    }
                }
            }
        };
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        loaderManager = LoaderManager.getInstance(this);
        // Only reattach to an existing loader here; the first load starts on the order LOADED event
        if (!requireActivity().isFinishing() && loaderManager.getLoader(LOADER_ID) != null) {
            // Reconnecting hands the loader's kept result to onLoadFinished, so the list refills
            // without creating a new loader.
            loading = true;
            loaderManager.initLoader(LOADER_ID, params, loaderCallbacks);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_catalogue_dealers, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Reads the empty-state tint from the toolbar theme overlay; the TypedArray is recycled as
        // soon as the single value is taken.
        TypedArray attrs = requireActivity().obtainStyledAttributes(R.style.ThemeOverlay_Sellforge_Toolbar,
                R.styleable.ColorsStyle);
        ColorStateList emptyIconColor = attrs.getColorStateList(R.styleable.ColorsStyle_colors5EmptyTint);
        attrs.recycle();

        View emptyView = view.findViewById(R.id.emptyCatalogueDealersView);
        ((TextView) emptyView.findViewById(R.id.emptyLayout_text)).setText(R.string.without_dealers);
        AppUtils.setTintedImage(requireActivity(), (ImageView) view.findViewById(R.id.emptyLayout_image), R.drawable.ic_business_center_black_24dp, emptyIconColor);

        ImageView orderOpenedImage = view.findViewById(R.id.catalogueDealersHeaderOrderOpened);
        AppUtils.setTintedImage(requireActivity(), orderOpenedImage, R.drawable.ic_order_open_black_24dp, R.color.material_green);
        orderOpenedText = view.findViewById(R.id.catalogueDealersHeaderOrderOpenedText);

        RecyclerView mList = view.findViewById(R.id.catalogueDealersList);
        mList.setHasFixedSize(true);
        mList.setLayoutManager(new LinearLayoutManager(requireActivity()));
        mList.addItemDecoration(new DividerItemDecoration(requireActivity()));
        mList.setAdapter(dealersAdapter);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written under the key readArguments reads, so a recreated fragment that gets this bundle
        // back keeps its customer and dealer without waiting for another LOADED event.
        outState.putBundle("dealersParams", params);
    }

    @Subscribe
    public void onEvent(OrderEvent event) {
        // Only the first LOADED event counts; once params exists, later orders do not change what
        // this list loads.
        if (event.getKind() == OrderEvent.Kind.LOADED && params == null) {
            params = new Bundle();
            params.putLong("customerId", event.getOrder().getCustomerId());
            params.putLong("dealerId", event.getOrder().getDealerId());

            loading = true;
            loaderManager.initLoader(LOADER_ID, params, loaderCallbacks);
        }
    }

    @Override
    public void onItemClick(RecyclerListAdapter adapter, int position, RecyclerListBaseObservable entry) {
        OrderDealerEntry dealerEntry = (OrderDealerEntry) entry;
        SharedClientHolder.getClient().post(new CatalogueDealersEvent(dealerEntry.getOrderId(), dealerEntry.getId()));
    }

    @Override
    public void onItemLongClick(RecyclerListAdapter adapter, int position, RecyclerListBaseObservable entry) {

    }

    /**
     * When idle, marks loading and asks an existing loader to reload; while a load runs, only sets
     * reloadPending. For example, three pulls during one load lead to one extra reload after it
     * ends. With no loader yet, nothing is requested but loading still becomes true.
     */
    @Override
    public void onListRefresh(RecyclerListAdapter adapter) {
        if (!loading) {
            Loader<EntryList> loader = loaderManager.getLoader(LOADER_ID);
            loading = true;
            if (loader != null) {
                loader.onContentChanged();
            }
        } else {
            reloadPending = true;
        }
    }
}
