/*
 * Shows a list in a RecyclerView whose rows come from one loader, id 1001, and whose adapter class
 * is named in the arguments and built by reflection. Typed search text is written into the filters
 * bundle, and after a 400 ms delay a SearchTask runs against that loader. The loaderWorking flag
 * marks a running load. Searches or reloads asked for during a load are recorded in pendingSearch
 * and pendingReload and replayed when the load finishes or resets. Each result updates the empty
 * or no-result placeholder through setState and is passed to the host's listeners, which are found
 * in onAttach.
 */
package com.brinerex.sellforge.base.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.brinerex.materialwidgets.widget.MaterialEditText;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.adapters.SimpleDividerItemDecoration;
import com.brinerex.sellforge.adapters.SimpleGridDividerItemDecoration;
import com.brinerex.sellforge.base.adapters.AdapterList;
import com.brinerex.sellforge.base.adapters.RecyclerListAdapter;
import com.brinerex.sellforge.base.loaders.SQLiteListLoader;
import com.brinerex.sellforge.base.models.RecyclerListBaseObservable;
import com.brinerex.sellforge.base.models.RecyclerListHelper;
import com.brinerex.sellforge.main.tasks.SearchTask;
import com.brinerex.sellforge.orders.adapters.AdapterInterface;
import com.brinerex.sellforge.orders.models.OrderLineEntry;
import com.brinerex.sellforge.utils.AppUtils;
import com.brinerex.sellforge.utils.FlexibleSelector;
import com.brinerex.sellforge.utils.bitmap.ImageResizer;
import com.brinerex.sellforge.utils.recycler_selector.MultiSelector;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Constructor;
import java.util.List;
import java.util.Timer;

/**
 * Implements OnAdapterListener so the adapter reports clicks and requests for more rows back here,
 * and LoaderCallbacks so results of loader 1001 arrive in onLoadFinished and onLoaderReset.
 */
@SuppressWarnings("unused")
public class RecyclerListFragment extends SelectorFragment implements RecyclerListHelper.OnAdapterListener, LoaderManager.LoaderCallbacks<AdapterList> {
    public static final String TAG = "RecyclerListFragment";

    /**
     * Raw params bitmask from newInstance, passed whole to the adapter constructor; bits 1 and 4
     * are also decoded separately into loadOnInit and showBarcodeButton.
     */
    private int adapterOptions;
    private RecyclerListAdapter adapter;
    /**
     * Layout code used by applyGridType: 0 and 5 give a single-column list, 1 and 6 give two
     * columns, 2 gives three, and 3 and 4 give four.
     */
    private int gridType;
    /**
     * The empty and no-result text, drawable and color resource ids are saved and restored
     * together in the nested "states" bundle.
     */
    private int emptyDrawableColorId;
    private int emptyDrawableId;
    private int noResultTextId;
    private int noResultDrawableColorId;
    private int noResultDrawableId;

    private String className;
    /**
     * Only the latest timer is kept; each new search cancels the previous one, so only the last
     * text typed within the delay is searched.
     */
    private Timer searchTimer;
    /**
     * Arguments bundle handed to the loader; it holds "searchText" and, after the three-argument
     * requery, possibly "queryLimit". setupVars makes it non-null.
     */
    private Bundle filters;
    /**
     * Id to select once the next load finishes; reset to 0 after it is applied, so later reloads
     * don't select it again.
     */
    private long selectedId;
    private AppBarLayout appBarLayout;
    private CardView searchCardView;
    private MaterialEditText searchEditText;
    private RecyclerView recyclerView;
    private View emptyLayout;
    private TextView emptyText;
    private ImageView emptyImage;
    private SwitchCompat multiSelectSwitch;
    private MaterialButton goMultiSelectButton;
    /**
     * The four listeners are set in onAttach and cleared in onDetach, so callbacks are only sent
     * while attached.
     */
    private RecyclerListHelper.OnItemsListener itemsListener;
    private RecyclerListHelper.OnLoaderListener loaderListener;
    private AdapterInterface.OnRecyclerViewScrollListener scrollListener;
    private RecyclerListHelper.OnMultiorderListener multiorderListener;

    private LoaderManager loaderManager;
    /**
     * Reduced to 1 in setupVars when there is no multipane and the value is 128 or 256.
     */
    private int searchType;
    private boolean loadOnInit;
    private boolean showBarcodeButton;
    private boolean autoState;
    private boolean filtered;
    private int emptyTextId;
    private String emptyTextParam;
    private boolean pendingSearch = false;
    /**
     * True from the moment a load is started (initLoader, restartLoader or onContentChanged) until
     * onLoadFinished or onLoaderReset.
     */
    private boolean loaderWorking = false;
    private boolean pendingReload = false;

    // Runs the search after a short delay; while a load is running it is deferred until the load ends.
    private void scheduleSearch(String searchText) {
        // Cancelling here collapses quick typing: typing "a" then "b" within 400 ms cancels the
        // task for "a" and leaves only the one for "ab".
        if (searchTimer != null) {
            searchTimer.cancel();
            searchTimer.purge();
        }
        searchTimer = new Timer();
        // The text is stored before the branch so a deferred search can read it back from filters
        // when the running load ends.
        filters.putString("searchText", searchText);
        // While deferred, the new Timer has no task; onLoadFinished or onLoaderReset calls this
        // method again with the stored text.
        if (loaderWorking) {
            pendingSearch = true;
        } else {
            // Starting a search clears pendingReload, so a reload queued earlier is dropped and
            // only the search runs.
            pendingSearch = false;
            pendingReload = false;
            searchTimer.schedule(new SearchTask(this, loaderManager, 1001, this), 400L);
        }
    }

    /**
     * Convenience overload with no saved states and gridType 0.
     */
    public static RecyclerListFragment newInstance(Bundle filters, int searchType, int params, Class<?> subClass) {
        return newInstance(filters, searchType, params, null, 0, subClass);
    }

    public static RecyclerListFragment newInstance(Bundle filters, int searchType, int params, Bundle savedStates, Class<?> subClass) {
        return newInstance(filters, searchType, params, savedStates, 0, subClass);
    }

    /**
     * Convenience overload with params 0, so the loadOnInit and barcode bits are off.
     */
    public static RecyclerListFragment newInstance(Bundle filters, int searchType, Class<?> subClass) {
        return newInstance(filters, searchType, 0, null, 0, subClass);
    }

    /**
     * Packs everything into arguments that setupVars later reads. Example: params 5 sets bit 1
     * (loadOnInit true) and bit 4 (barcode button shown), and adapterOptions is stored as 5. The
     * class name is instantiated in setupAdapters, so subClass needs one of the two constructors
     * tried there.
     */
    public static RecyclerListFragment newInstance(Bundle filters, int searchType, int params, Bundle savedStates, int gridType, Class<?> subClass) {
        RecyclerListFragment instance = new RecyclerListFragment();
        Bundle args = new Bundle();
        args.putString("class", subClass.getName());
        args.putBundle("filters", filters);
        args.putInt("searchType", searchType);
        args.putBundle("states", savedStates);
        args.putInt("gridType", gridType);
        args.putBoolean("loadOnInit", (params & 1) > 0);
        args.putBoolean("searchShowBarcodeButton", (params & 4) > 0);
        args.putInt("adapterOptions", params);
        // The initial selection is taken from the caller's filters under "selectedId", with 0
        // meaning none.
        if (filters != null)
            args.putLong("selectedId", filters.getLong("selectedId", 0));
        instance.setArguments(args);
        return instance;
    }

    public void clear() {
        // Destroys loader 1001. A later requery finds no loader and takes the initLoader branch.
        loaderManager.destroyLoader(1001);
    }

    @Override
    public RecyclerListAdapter getAdapter() {
        return adapter;
    }

    public Bundle getFilters() {
        return filters;
    }

    public int getItemCount() {
        // Needs setupAdapters to have built the adapter; otherwise adapter is null.
        return adapter.getItemCount();
    }

    public String getSearchText() {
        // Returns "" both when filters is null and when no search text is stored.
        return filters != null ? filters.getString("searchText", "") : "";
    }

    public RecyclerListBaseObservable getSelectedItem() {
        // Returns null when the selector reports no selection (-1).
        int pos = getSelectedPosition();
        return pos != -1 ? (RecyclerListBaseObservable) adapter.getItem(pos) : null;
    }

    public boolean isLoaderWorking() {
        return loaderWorking;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        Fragment activeFragment = getTargetFragment();
        if (activeFragment == null)
            activeFragment = getParentFragment();
        if (activeFragment != null) {
            if (activeFragment instanceof RecyclerListHelper.OnMultiorderListener)
                multiorderListener = (RecyclerListHelper.OnMultiorderListener) activeFragment;
            if (activeFragment instanceof RecyclerListHelper.OnLoaderListener)
                loaderListener = (RecyclerListHelper.OnLoaderListener) activeFragment;
            if (activeFragment instanceof RecyclerListHelper.OnItemsListener)
                itemsListener = (RecyclerListHelper.OnItemsListener) activeFragment;
            if (activeFragment instanceof AdapterInterface.OnRecyclerViewScrollListener)
                scrollListener = (AdapterInterface.OnRecyclerViewScrollListener) activeFragment;
        }
        if (multiorderListener == null && context instanceof RecyclerListHelper.OnMultiorderListener)
            multiorderListener = (RecyclerListHelper.OnMultiorderListener) context;
        if (loaderListener == null && context instanceof RecyclerListHelper.OnLoaderListener)
            loaderListener = (RecyclerListHelper.OnLoaderListener) context;
        if (itemsListener == null && context instanceof RecyclerListHelper.OnItemsListener)
            itemsListener = (RecyclerListHelper.OnItemsListener) context;
        if (scrollListener == null && context instanceof AdapterInterface.OnRecyclerViewScrollListener)
            scrollListener = (AdapterInterface.OnRecyclerViewScrollListener) context;
    }

    @NonNull
    @Override
    public Loader<AdapterList> onCreateLoader(int i, Bundle bundle) {
        pendingSearch = false;
        if (bundle != null)
            adapter.setSearchText(bundle.getString("searchText", ""));
        else
            adapter.setSearchText("");
        return adapter.getLoader(requireActivity(), i, bundle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int resId;
        Bundle args = savedInstanceState != null ? savedInstanceState : getArguments();
        if (args == null)
            args = new Bundle();
        int mode = args.getInt("searchType");
        if (hasMultipane() && (mode == 128 || mode == 256))
            resId = R.layout.fragment_recycler_list_cardview;
        else
            resId = R.layout.fragment_recycler_list;
        return inflater.inflate(resId, container, false);
    }

    @Override
    public void onDetach() {
        multiorderListener = null;
        loaderListener = null;
        itemsListener = null;
        scrollListener = null;
        super.onDetach();
    }

    @Override
    public void onItemClick(RecyclerListAdapter adapter, int position, RecyclerListBaseObservable item) {
        FlexibleSelector selector = getSelector();
        selector.tapSelection(position, item.getId());
        if (itemsListener != null)
            itemsListener.onItemClick(this.adapter, item);
    }

    @Override
    public void onItemLongClick(RecyclerListAdapter adapter, int position, RecyclerListBaseObservable item) {
        FlexibleSelector selector = getSelector();
        selector.clearSelections();
        selector.setMultiSelect(true);
        selector.tapSelection(position, item.getId());
        if (itemsListener != null)
            itemsListener.onItemLongClick(this.adapter, item);
    }

    @Override
    public void onLoaderReset(@NonNull Loader<AdapterList> loader) {
        // Skipped while the activity is finishing, so no views or listeners are touched during
        // teardown.
        if (!requireActivity().isFinishing()) {
            adapter.swapList(null);
            if (autoState)
                setState(StateList.EMPTY);
            if (loaderListener != null)
                loaderListener.onReset(adapter);
            // loaderWorking must be cleared before the replay, because scheduleSearch defers again
            // while it is true. A pending search wins over a pending reload, and scheduleSearch
            // also clears pendingReload.
            loaderWorking = false;
            if (pendingSearch) {
                scheduleSearch(filters.getString("searchText", ""));
            } else if (pendingReload) {
                pendingReload = false;
                loader.onContentChanged();
            }
        }
    }

    @Override
    public void onLoadFinished(@NonNull Loader<AdapterList> loader, AdapterList data) {
        if (!requireActivity().isFinishing()) {
            adapter.swapList(data);
            if (autoState) {
                if (adapter.getCount() == 0) {
                    if (!TextUtils.isEmpty(getSearchText()))
                        setState(StateList.NO_RESULT);
                    else
                        setState(StateList.EMPTY);
                } else {
                    setState(StateList.FILLED);
                }
            }
            // The listener gets the selection as it stood before selectedId is applied below.
            if (loaderListener != null)
                loaderListener.onLoaded(adapter, data, getSelectedItem());
            // The pending selection is applied once by row position, then selectedId is reset to
            // 0.
            if (selectedId > 0) {
                int pos = adapter.getPositionById(selectedId);
                FlexibleSelector selector = getSelector();
                selector.setSelected(pos, selectedId, true);
                selectedId = 0;
            }
            loaderWorking = false;
            if (pendingSearch) {
                scheduleSearch(filters.getString("searchText", ""));
            } else if (pendingReload) {
                pendingReload = false;
                loader.onContentChanged();
            }
        }
    }

    @Override
    public void onNewItemsRequested(RecyclerListAdapter adapter) {
        Loader<?> loader;
        if (!loaderWorking) {
            loader = loaderManager.getLoader(1001);
            if (loader != null) {
                loaderWorking = true;
                loader.onContentChanged();
            }
        } else
            pendingReload = true;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        Bundle states = new Bundle();
        states.putBoolean("autoState", autoState);
        states.putInt("emptyTextId", emptyTextId);
        states.putString("emptyTextParam", emptyTextParam);
        states.putInt("emptyDrawableId", emptyDrawableId);
        states.putInt("emptyDrawableColorId", emptyDrawableColorId);
        states.putInt("noResultTextId", noResultTextId);
        states.putInt("noResultDrawableId", noResultDrawableId);
        states.putInt("noResultDrawableColorId", noResultDrawableColorId);
        outState.putBundle("states", states);
        outState.putString("class", className);
        outState.putBundle("filters", filters);
        outState.putInt("searchType", searchType);
        outState.putInt("gridType", gridType);
        outState.putBoolean("loadOnInit", loadOnInit);
        outState.putBoolean("searchShowBarcodeButton", showBarcodeButton);
        outState.putInt("adapterOptions", adapterOptions);
        outState.putBoolean("isFiltered", filtered);
        outState.putLong("selectedId", selectedId);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        multiSelectSwitch = view.findViewById(R.id.multiSelect);
        goMultiSelectButton = view.findViewById(R.id.goMultiSelect);
        appBarLayout = view.findViewById(R.id.searchAppBarLayout);
        searchCardView = view.findViewById(R.id.searchCardView);
        searchEditText = view.findViewById(R.id.searchEditText);
        recyclerView = view.findViewById(R.id.list);
        emptyLayout = view.findViewById(R.id.emptyLayout);
        if (emptyLayout != null) {
            emptyText = emptyLayout.findViewById(R.id.emptyLayout_text);
            emptyImage = emptyLayout.findViewById(R.id.emptyLayout_image);
        }
    }

    @Override
    protected void setupCallbacks(@NonNull Bundle savedInstanceState) {

    }

    @Override
    protected void setupFragments(@NonNull Bundle savedInstanceState) {

    }

    /**
     * Finds the row by the entry's id and updates that row's object in place; it does nothing when
     * the adapter is null or the id is not listed.
     */
    public void refreshItem(OrderLineEntry entry) {
        if (adapter != null) {
            int pos = adapter.getPositionById(entry.getId());
            if (pos != -1) {
                com.brinerex.sellforge.base.models.OrderLineEntry order = (com.brinerex.sellforge.base.models.OrderLineEntry) adapter.getItem(pos);
                order.update(entry);
            }
        }
    }

    /**
     * The old search text is carried into the new bundle, which is modified in place, so new
     * filters keep what the user typed. isFiltered is read from the old bundle. The loader is
     * restarted if it exists, or created otherwise, and both paths mark a load as running.
     */
    public void requery(Bundle filters, boolean keepSelection) {
        String searchText = "";
        if (this.filters != null) {
            searchText = this.filters.getString("searchText", "");
            filtered = this.filters.getBoolean("isFiltered");
        }
        if (!keepSelection)
            clearSelection();
        this.filters = filters;
        if (this.filters != null)
            this.filters.putString("searchText", searchText);
        adapter.setSearchText(searchText);
        if (!requireActivity().isFinishing()) {
            Loader<AdapterList> loader = loaderManager.getLoader(1001);
            if (loader != null) {
                loaderWorking = true;
                loaderManager.restartLoader(1001, this.filters, this);
            } else {
                loaderWorking = true;
                loaderManager.initLoader(1001, this.filters, this);
            }
        }

    }

    // When keepLoadedCount is set, the reload fetches as many rows as are already loaded.
    public void requery(Bundle filters, boolean keepSelection, boolean keepLoadedCount) {
        // Example: if the loader reports getLastPosition 60, "queryLimit" becomes 60 and the
        // reload asks for that many rows. Without keepLoadedCount the limit is removed. This path
        // requires loader 1001 to be a SQLiteListLoader.
        Loader<AdapterList> loader = loaderManager.getLoader(1001);
        String searchText = "";
        if (this.filters != null)
            searchText = this.filters.getString("searchText", "");
        if (!keepSelection)
            clearSelection();
        this.filters = filters;
        if (this.filters != null)
            this.filters.putString("searchText", searchText);
        adapter.setSearchText(searchText);
        if (!requireActivity().isFinishing()) {
            if (loader != null) {
                if (keepLoadedCount) {
                    int lastPosition = ((SQLiteListLoader) loader).getLastPosition();
                    this.filters.putInt("queryLimit", lastPosition);
                } else {
                    this.filters.remove("queryLimit");
                }
                loaderWorking = true;
                loaderManager.restartLoader(1001, this.filters, this);
            } else {
                loaderWorking = true;
                loaderManager.initLoader(1001, this.filters, this);
            }
        }
    }

    /**
     * Does nothing until onViewCreated has found the RecyclerView.
     */
    public void restoreHierarchyState(SparseArray<Parcelable> container) {
        if (recyclerView != null)
            recyclerView.restoreHierarchyState(container);
    }

    public void saveHierarchyState(SparseArray<Parcelable> container) {
        if (recyclerView != null)
            recyclerView.saveHierarchyState(container);
    }

    /**
     * Public entry point, which also notifies the adapter; setupViews calls applyGridType with
     * notify false.
     */
    public void setGridType(int gridType) {
        applyGridType(gridType, true);
    }

    private void applyGridType(int gridType, boolean notify) {
        this.gridType = gridType;
        // Removes the decoration at index 0, which is the divider added by the previous call, so
        // switching layouts does not stack dividers.
        if (recyclerView.getItemDecorationCount() > 0)
            recyclerView.removeItemDecorationAt(0);
        if (this.gridType == 0 || this.gridType == 5) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.addItemDecoration(new SimpleDividerItemDecoration(getContext()));
        } else {
            // Span counts for the grid codes: 1 and 6 give 2, 2 gives 3, and 3 and 4 give 4.
            int spanCount = 0;
            switch (this.gridType) {
                case 1:
                case 6:
                    spanCount = 2;
                    break;
                case 2:
                    spanCount = 3;
                    break;
                case 3:
                case 4:
                    spanCount = 4;
                    break;
            }
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), spanCount));
            recyclerView.addItemDecoration(new SimpleGridDividerItemDecoration(getContext()));
        }
        if (adapter != null) {
            adapter.setGridType(this.gridType);
            if (notify)
                adapter.notifyDataSetChanged();
        }
    }

    public void setSearchText(String searchText) {
        // Posts to the UI thread so it can be called from other threads. The change fires the
        // TextWatcher, which starts a search only while the fragment is resumed.
        requireActivity().runOnUiThread(() -> searchEditText.setText(searchText));
    }

    /**
     * The case labels are the StateList values: 1 EMPTY, 2 NO_RESULT, 4 FILLED, 8 HIDE, 16
     * DEFAULT. EMPTY shows the no-result look when filtered is set, and DEFAULT chooses from the
     * item count. When emptyTextParam is not empty, it is formatted into the empty text. Any other
     * value, or a missing emptyLayout, changes nothing.
     */
    public void setState(@StateList int state) {
        if (emptyLayout != null)
            switch (state) {
                case 1:
                    if (filtered) {
                        emptyText.setText(noResultTextId);
                        AppUtils.setTintedImage(getContext(), emptyImage, noResultDrawableId, noResultDrawableColorId);
                        emptyLayout.setVisibility(View.VISIBLE);
                    } else {
                        if (!TextUtils.isEmpty(emptyTextParam))
                            emptyText.setText(getString(emptyTextId, emptyTextParam));
                        else
                            emptyText.setText(emptyTextId);
                        AppUtils.setTintedImage(getContext(), emptyImage, emptyDrawableId, emptyDrawableColorId);
                        emptyLayout.setVisibility(View.VISIBLE);
                    }
                    break;
                case 2:
                    emptyText.setText(noResultTextId);
                    AppUtils.setTintedImage(getContext(), emptyImage, noResultDrawableId, noResultDrawableColorId);
                    emptyLayout.setVisibility(View.VISIBLE);
                    break;
                case StateList.HIDE:
                case 4:
                    emptyLayout.setVisibility(View.GONE);
                    break;
                case 16:
                    if (adapter.getItemCount() > 0)
                        emptyLayout.setVisibility(View.GONE);
                    else {
                        if (filtered) {
                            emptyText.setText(noResultTextId);
                            AppUtils.setTintedImage(getContext(), emptyImage, noResultDrawableId, noResultDrawableColorId);
                            emptyLayout.setVisibility(View.VISIBLE);
                        } else {
                            if (!TextUtils.isEmpty(emptyTextParam))
                                emptyText.setText(getString(emptyTextId, emptyTextParam));
                            else
                                emptyText.setText(emptyTextId);
                            AppUtils.setTintedImage(getContext(), emptyImage, emptyDrawableId, emptyDrawableColorId);
                            emptyLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
            }

    }

    @Override
    protected void setupAdapters(@NonNull Bundle savedInstanceState) {
        try {
            Class<?> clazz = Class.forName(className);
            Constructor<?> con = clazz.getDeclaredConstructor(FlexibleSelector.class, ImageResizer.class, RecyclerListHelper.OnAdapterListener.class, int.class);
            adapter = (RecyclerListAdapter) con.newInstance(getSelector(), getImageLoader(), this, adapterOptions);
        } catch (Exception ignored) {
            try {
                Class<?> clazz = Class.forName(className);
                Constructor<?> con = clazz.getDeclaredConstructor(RecyclerListFragment.class, int.class);
                adapter = (RecyclerListAdapter) con.newInstance(this, adapterOptions);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    protected void setupLoaders(@NonNull Bundle savedInstanceState) {
        loaderManager = LoaderManager.getInstance(this);
        if (!requireActivity().isFinishing() &&
                (loadOnInit || loaderManager.getLoader(1001) != null)) {
            loaderWorking = true;
            loaderManager.initLoader(1001, filters, this);
        }
    }

    @Override
    protected void setupVars(@NonNull Bundle savedInstanceState) {
        className = savedInstanceState.getString("class");
        filters = savedInstanceState.getBundle("filters");
        searchType = savedInstanceState.getInt("searchType");
        gridType = savedInstanceState.getInt("gridType");
        loadOnInit = savedInstanceState.getBoolean("loadOnInit", true);
        showBarcodeButton = savedInstanceState.getBoolean("searchShowBarcodeButton");
        adapterOptions = savedInstanceState.getInt("adapterOptions");
        filtered = savedInstanceState.getBoolean("isFiltered");
        selectedId = savedInstanceState.getLong("selectedId", 0);
        Bundle states = savedInstanceState.getBundle("states");
        if (states != null) {
            autoState = states.getBoolean("autoState", true);
            emptyTextId = states.getInt("emptyTextId", R.string.without_documents);
            emptyTextParam = states.getString("emptyTextParam");
            noResultTextId = states.getInt("noResultTextId", R.string.without_results);
            emptyDrawableId = states.getInt("emptyDrawableId", R.drawable.ic_assignment_black_24dp);
            noResultDrawableId = states.getInt("noResultDrawableId", R.drawable.ic_find_in_page_black_24dp);
            emptyDrawableColorId = states.getInt("emptyDrawableColorId", R.color.material_colorPrimary);
            noResultDrawableColorId = states.getInt("noResultDrawableColorId", R.color.material_redDisabled);
        } else {
            autoState = true;
            emptyTextId = R.string.without_documents;
            emptyTextParam = "";
            noResultTextId = R.string.without_results;
            emptyDrawableId = R.drawable.ic_assignment_black_24dp;
            noResultDrawableId = R.drawable.ic_find_in_page_black_24dp;
            emptyDrawableColorId = R.color.material_colorPrimary;
            noResultDrawableColorId = R.color.material_redDisabled;
        }
        // Same rule as in onCreateView: search types 128 and 256 need multipane, and without it
        // they fall back to 1.
        if (!hasMultipane() && (searchType == 128 || searchType == 256))
            searchType = 1;
        // From here on filters is non-null, which scheduleSearch and setupViews rely on when they
        // read or write "searchText".
        if (filters == null)
            filters = new Bundle();
    }

    @Override
    protected void setupViews(@NonNull Bundle savedInstanceState) {
        // notify is false here; the adapter is attached to the RecyclerView just below.
        applyGridType(gridType, false);
        // Color 0 is fully transparent ARGB.
        if (emptyLayout != null)
            emptyLayout.setBackgroundColor(0);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only vertical movement is reported: dy > 0 sends 0, dy < 0 sends 1, and dy == 0
                // sends nothing.
                if (scrollListener != null) {
                    if (dy > 0) {
                        scrollListener.onScroll(0);
                    } else if (dy < 0) {
                        scrollListener.onScroll(1);
                    }
                }
            }
        });
        // The stored text is set before the TextWatcher is added, so restoring it does not start a
        // search.
        searchEditText.setText(filters.getString("searchText", ""));
        searchEditText.setShowBarcodeButton(showBarcodeButton);
        // A press of the barcode button is forwarded to itemsListener with the adapter.
        searchEditText.setMETListener(() -> {
            if (itemsListener != null)
                itemsListener.onBarcodeRequest(adapter);
        });
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The isResumed check keeps text set while not resumed from starting a load.
                if (isResumed())
                    scheduleSearch(s.toString());
            }
        });
        if (multiSelectSwitch != null) {
            // Either direction clears the current selection; the go button is visible only while
            // multi-select is on.
            multiSelectSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    FlexibleSelector selector = getSelector();
                    selector.clearSelections();
                    selector.setMultiSelect(true);
                    goMultiSelectButton.setVisibility(View.VISIBLE);
                } else {
                    FlexibleSelector selector = getSelector();
                    selector.clearSelections();
                    selector.setMultiSelect(false);
                    goMultiSelectButton.setVisibility(View.GONE);
                }
            });
            // Builds the id array in the order of getSelectedPositions, and base is the first
            // selected item. Example: positions [3, 7] give the ids of rows 3 and 7, with base the
            // item at 3. An empty selection gives an empty array and a null base.
            goMultiSelectButton.setOnClickListener(v -> {
                if (multiorderListener != null) {
                    MultiSelector selector = getSelector();
                    List<Integer> positions = selector.getSelectedPositions();
                    long[] ids = new long[positions.size()];
                    RecyclerListBaseObservable base = null;
                    int idx = 0;
                    for (Integer pos : positions) {
                        if (base == null)
                            base = (RecyclerListBaseObservable) adapter.getItem(pos);
                        ids[idx++] = adapter.getItemId(pos);
                    }
                    multiorderListener.onMultiorder(ids, base);
                }
            });
            // The multi-select switch appears only for search type 256.
            if (searchType == 256)
                multiSelectSwitch.setVisibility(View.VISIBLE);
            else
                multiSelectSwitch.setVisibility(View.GONE);
        }
        // For search types 128 and 256 the keyboard follows the focus of the search field. Focus
        // is requested at once. If showSoftInput returns false, the window's soft input mode is
        // set to visible instead.
        if (searchType == 128 ||
                searchType == 256) {
            searchEditText.setOnFocusChangeListener((view, b) -> {
                if (view == searchEditText) {
                    InputMethodManager imm = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null)
                        if (b) {
                            imm.showSoftInput(searchEditText, InputMethodManager.SHOW_FORCED);
                        } else
                            imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
                }
            });
            if (searchEditText.requestFocus()) {
                InputMethodManager imm = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null && !imm.showSoftInput(searchEditText, InputMethodManager.SHOW_FORCED))
                    requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            }
        } else {
            // The cast requires the search card to sit in an AppBarLayout. Types 1, 64 and 32 stop
            // the card scrolling with the list; 64 hides the app bar but keeps its space, and 32
            // removes it. Other types leave the layout unchanged.
            AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) searchCardView.getLayoutParams();
            switch (searchType) {
                case 1:
                    params.setScrollFlags(0);
                    break;
                case 64:
                    params.setScrollFlags(0);
                    appBarLayout.setVisibility(View.INVISIBLE);
                    break;
                case 32:
                    params.setScrollFlags(0);
                    appBarLayout.setVisibility(View.GONE);
                    break;
            }
        }

    }

    @Override
    public int getNavigateIcon() {
        return 2;
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    /**
     * Source-only annotation holding the int constants for setState. Each is a distinct bit, but
     * setState compares exact values, so combined flags match no case.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface StateList {
        int EMPTY = 1;
        int NO_RESULT = 2;
        int FILLED = 1 << 2;
        int HIDE = 1 << 3;
        int DEFAULT = 1 << 4;
    }

}
