/*
 * Lists the favorite products of the loaded order's dealer through a loader the adapter builds,
 * and lets the user unmark one product or all of them. The query parameters come from a saved
 * "favoritesParams" bundle or from the first OrderEvent of kind LOADED, which also starts the
 * first load; loadData only reconnects to a loader that already exists. Unmarking writes
 * is_favorite = 0 to the products table, restarts the loader so the list re-queries, and sets
 * favoritesChanged so that onPause posts a REFRESH ViewRequest on the shared bus. The loading and
 * reloadPending flags hold a refresh asked for during a load and replay it once when that load
 * ends.
 */
package com.brinerex.sellforge.catalogue.fragments;

import android.content.ContentValues;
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
import com.brinerex.sellforge.base.models.RecyclerListBaseObservable;
import com.brinerex.sellforge.base.models.RecyclerListListeners;
import com.brinerex.sellforge.catalogue.adapters.FavoritesListAdapter;
import com.brinerex.sellforge.catalogue.events.BaseEvent;
import com.brinerex.sellforge.catalogue.events.ViewRequest;
import com.brinerex.sellforge.catalogue.models.FavoriteEntry;
import com.brinerex.sellforge.fragments.BaseReportFragment;
import com.brinerex.sellforge.orders.events.OrderEvent;
import com.brinerex.sellforge.utils.AppUtils;
import com.brinerex.sellforge.utils.FlexibleSelector;
import com.brinerex.sellforge.utils.SharedClientHolder;
import com.squareup.otto.Subscribe;

public class CatalogueFavoritesFragment extends BaseReportFragment implements RecyclerListListeners.SimpleItemListener {

    /**
     * Scoped to this fragment's own LoaderManager, so reusing the number in another fragment does
     * not clash.
     */
    private static final int LOADER_ID = 1001;

    private LoaderManager.LoaderCallbacks<EntryList> loaderCallbacks;

    private LoaderManager loaderManager;
    private FavoritesListAdapter favoritesAdapter;
    private Bundle params;

    /**
     * True from a load request until onLoadFinished or onLoaderReset runs; reloadPending records a
     * refresh that arrived in that window.
     */
    private boolean loading = false;
    private boolean reloadPending = false;
    /**
     * Only ever assigned true after its initial false, so once a favorite has been removed every
     * later pause posts a refresh.
     */
    private boolean favoritesChanged = false;

    public static CatalogueFavoritesFragment newInstance() {
        return new CatalogueFavoritesFragment();
    }

    @Override
    protected void readArguments(Bundle args) {
        if (args != null) {
            params = args.getBundle("favoritesParams");
        }
        // Created here because the loader callbacks and the list setup in onViewCreated both use
        // this field.
        favoritesAdapter = new FavoritesListAdapter(new FlexibleSelector(true),
                ((BaseActivity) requireActivity()).getImageCache(), this, 1);
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        loaderCallbacks = new LoaderManager.LoaderCallbacks<EntryList>() {
            @NonNull
            @Override
            public Loader<EntryList> onCreateLoader(int id, @Nullable Bundle args) {
                return favoritesAdapter.getLoader(requireActivity(), id, args);
            }

            @Override
            public void onLoadFinished(@NonNull Loader<EntryList> loader, EntryList data) {
                if (!requireActivity().isFinishing()) {
                    favoritesAdapter.swapList(data);
                    // Cleared before the check so the replayed reload, which ends in another
                    // onLoadFinished, and later refreshes are accepted.
                    loading = false;
                    if (reloadPending) {
                        reloadPending = false;
                        loader.onContentChanged();
                    }
                }
            }

            @Override
            public void onLoaderReset(@NonNull Loader<EntryList> loader) {
                if (!requireActivity().isFinishing()) {
                    // On reset the old result is dropped from the adapter and any held refresh is
                    // replayed once.
                    favoritesAdapter.swapList(null);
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
            // Reconnecting hands the loader's kept result to onLoadFinished without building a new
            // loader.
            loading = true;
            loaderManager.initLoader(LOADER_ID, params, loaderCallbacks);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_catalogue_favorites, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TypedArray attrs = requireActivity().obtainStyledAttributes(R.style.ThemeOverlay_Sellforge_Toolbar,
                R.styleable.ColorsStyle);
        ColorStateList emptyIconColor = attrs.getColorStateList(R.styleable.ColorsStyle_colors5EmptyTint);
        attrs.recycle();


        View emptyView = view.findViewById(R.id.emptyCatalogueFavoritesView);
        ((TextView) emptyView.findViewById(R.id.emptyLayout_text)).setText(R.string.without_favorites);
        AppUtils.setTintedImage(requireActivity(), (ImageView) view.findViewById(R.id.emptyLayout_image), R.drawable.ic_baseline_favorite_24, emptyIconColor);


        // The bulk unmark button; its handler reads dealerId from params, so params must already
        // be set.
        view.findViewById(R.id.deleteAll).setOnClickListener(this::onDeleteAllClick);


        RecyclerView mList = view.findViewById(R.id.catalogueFavoritesList);
        mList.setHasFixedSize(true);
        mList.setLayoutManager(new LinearLayoutManager(requireActivity()));
        mList.addItemDecoration(new DividerItemDecoration(requireActivity()));
        mList.setAdapter(favoritesAdapter);
    }

    /**
     * Clears the favorite flag in the database, then restarts the loader with the same params;
     * restartLoader, unlike initLoader, discards the old result, so the list re-queries and the
     * unmarked rows disappear. No restart happens when no loader exists yet. With dealerId 42 the
     * update matches rows where is_favorite = 1 and dealers_id = "42".
     */
    private void onDeleteAllClick(View deleteButton) {
        ContentValues values = new ContentValues();
        favoritesChanged = true;
        values.put("is_favorite", 0);
        // Clears the flag on this dealer's products only, the ones the list shows.
        AppUtils.database.update("products", values, "is_favorite = 1 AND dealers_id = ?", new String[]{String.valueOf(params.getLong("dealerId"))});
        if (!requireActivity().isFinishing() && loaderManager.getLoader(LOADER_ID) != null) {
            loading = true;
            loaderManager.restartLoader(LOADER_ID, params, loaderCallbacks);
        }
    }

    @Override
    public void onPause() {
        // Runs before super.onPause so the refresh request goes out whenever this screen is left
        // after a change; skipped while the activity is finishing.
        if (!requireActivity().isFinishing() && favoritesChanged) {
            SharedClientHolder.getClient().post(new ViewRequest(ViewRequest.RequestType.REFRESH, 0));
        }
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written under the key readArguments reads, so a recreated fragment given this bundle
        // keeps its dealer without a new LOADED event.
        outState.putBundle("favoritesParams", params);
    }

    @Subscribe
    public void onEvent(OrderEvent event) {
        // Only the first LOADED event is used; only the dealer id is stored, and onDeleteAllClick
        // reads it back for its WHERE clause.
        if (event.getKind() == OrderEvent.Kind.LOADED && params == null) {
            params = new Bundle();
            params.putLong("dealerId", event.getOrder().getDealerId());

            loading = true;
            loaderManager.initLoader(LOADER_ID, params, loaderCallbacks);
        }
    }

    @Override
    public void onItemClick(RecyclerListAdapter adapter, int position, RecyclerListBaseObservable entry) {
        // Entries can be null; only a real row posts a PRODUCT click with its id, code and name.
        if (entry != null) {
            FavoriteEntry favoriteEntry = (FavoriteEntry) entry;
            SharedClientHolder.getClient().post(new BaseEvent(BaseEvent.Action.CLICK, BaseEvent.Type.PRODUCT,
                    favoriteEntry.getId(), favoriteEntry.getCode(), favoriteEntry.getName()));
        }

    }

    @Override
    public void onItemLongClick(RecyclerListAdapter adapter, int position, RecyclerListBaseObservable entry) {

    }

    @Override
    public void onItemChanged(RecyclerListAdapter adapter, int position, RecyclerListBaseObservable entry, int what) {
        // Only change code 2 unmarks the product, by its id; any other code is ignored. Like the
        // bulk action, it sets favoritesChanged and restarts the loader so the row leaves the
        // list.
        if (what == 2) {
            ContentValues values = new ContentValues();
            favoritesChanged = true;
            values.put("is_favorite", 0);
            AppUtils.database.updateById("products", values, entry.getId());
            if (!requireActivity().isFinishing() && loaderManager.getLoader(LOADER_ID) != null) {
                loading = true;
                loaderManager.restartLoader(LOADER_ID, params, loaderCallbacks);
            }
        }
    }

    @Override
    public void onListRefresh(RecyclerListAdapter adapter) {
        // When idle, marks loading and asks an existing loader to reload; during a load, only sets
        // reloadPending, so several refreshes in that window produce one extra reload. With no
        // loader yet nothing is requested, though loading becomes true.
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
