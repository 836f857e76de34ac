/*
 * Shows a list in a RecyclerView whose adapter class is given by name and created by reflection,
 * with an optional second "parent" adapter that feeds a header spinner used as a filter. Both
 * lists load through the fragment's LoaderManager: id 1001 for the main list and 1002 for the
 * header, with two SparseBooleanArrays tracking which loads are in flight and which must run again
 * once they finish. Typing in the search field starts a 400 ms debounced reload, held back while
 * loader 1001 is busy, and an overlay shows empty, no-result or help text when the list is empty.
 * Item clicks, selections, scrolling and load results are forwarded to the target or parent
 * fragment and the host activity. Settings travel as a Bundle built by Builder and are read back
 * in setupVars, which must run before the adapters, callbacks, loaders and views are set up.
 */
package com.brinerex.sellforge.base.fragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.brinerex.materialwidgets.widget.MaterialEditText;
import com.brinerex.sellforge.AppGlobal;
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
import com.brinerex.sellforge.widget.ReadOnlySpinner;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * Receives item events from the main adapter and from the header spinner; the two are told apart
 * by comparing adapter tags.
 */
@SuppressWarnings({"unused, WeakerAccess, Recycle"})
public class ExtendedListFragment extends SelectorFragment
        implements RecyclerListHelper.OnAdapterListener, RecyclerListHelper.OnRecyclerListAdapterListener {
    // Returned by getFragmentTag.
    public static final String TAG = "ExtendedListFragment";

    // setState compares its argument against exactly one of these values.
    @Retention(RetentionPolicy.SOURCE)
    public @interface StateList {
        int EMPTY = 1;
        int NO_RESULT = 2;
        int HIDE = 4;
    }

    // Passed as the args of loader 1001; carries "searchText", an optional "queryLimit" and the
    // header pick under the key given by headerAdapter.getParam().
    private Bundle filters;
    // Fully qualified name of the main adapter class, instantiated in setupAdapters.
    private String adapterClassName;
    // Name of the header adapter class; an empty string means no header spinner and no loader
    // 1002.
    private String parentClassName;
    // Passed as the second constructor argument of the main adapter.
    private int adapterOptions;
    // When false and search is shown, the search bar's AppBarLayout scroll flags are cleared so it
    // stays pinned.
    private boolean scrollable;
    private boolean isMultiselect;
    private boolean withCardView;
    private boolean loadOnInit;

    // Width in pixels applied to the header and body layouts when greater than 0.
    private int maxWidth;

    // Top padding in pixels given to bodyLayout when greater than 0.
    private int paddingTop;

    // Passed as the third constructor argument of the main adapter.
    private int layoutId;

    // Id picked in the header spinner, -1 when the pick was cleared; reapplied to the spinner each
    // time the header list loads.
    private long headerId;
    // Id to select after the next list load, then reset to 0; also updated on clicks when the
    // header is shown.
    private long selectedId;

    @StringRes
    private int titleText;
    @ColorRes
    private int backgroundColor;
    @ColorRes
    private int foregroundColor;

    // The empty, no-result and help groups each hold a text, an image and a tint colour for the
    // overlay shown by setState.
    @StringRes
    private int emptyTextId;
    @DrawableRes
    private int emptyDrawableId;
    @ColorRes
    private int emptyDrawableColorId;

    @StringRes
    private int noResultTextId;
    @DrawableRes
    private int noResultDrawableId;
    @ColorRes
    private int noResultDrawableColorId;

    @StringRes
    private int helpTextId;
    @DrawableRes
    private int helpDrawableId;
    @ColorRes
    private int helpDrawableColorId;

    // While true and helpTextId is not 0, the help text replaces whatever state setState is asked
    // for.
    private boolean helpShown;

    // Layout selector handled in applyGridType: 0 or 5 linear, 1 or 6 two columns, 2 three, 3 or 4
    // four.
    private int gridType;

    // Set when the search text changes while loader 1001 is loading; the load callbacks then rerun
    // startSearch.
    private boolean searchPending = false;

    // In the EMPTY state, chooses the no-result texts over the empty texts.
    private boolean filtered;
    private boolean showHeader;
    private boolean showSearch;
    private boolean searchShowBarcodeButton;

    private RecyclerListAdapter adapter;
    private RecyclerListAdapter headerAdapter;
    // Replaced on each startSearch after cancelling the old one, so only the last change within
    // 400 ms triggers a reload.
    private Timer searchTimer;
    private LoaderManager loaderManager;

    private LoaderManager.LoaderCallbacks<AdapterList> headerCallbacks;
    private LoaderManager.LoaderCallbacks<AdapterList> listCallbacks;

    // Loader id to true while a load is running; entries are deleted when the load finishes or
    // resets.
    private SparseBooleanArray loadingLoaderIds;
    // Loader ids for which more items were requested during a running load; served by
    // onContentChanged once that load ends.
    private SparseBooleanArray restartLoaderIds;

    private TextView emptyTextView;
    private TextView headerTextView;
    private ImageView emptyImageView;
    private ReadOnlySpinner headerSpinner;
    private View emptyLayout;
    private SwitchCompat multiSelectSwitch;
    private MaterialButton goMultiSelectButton;
    private MaterialEditText searchEditText;
    private RecyclerView recyclerView;

    // Filled in onAttach and set to null in onDetach, so it is only usable while attached.
    private ArrayList<AdapterInterface.OnRecyclerListListener> listeners;

    // Drops the main list loader; a later requery has to create it again with initLoader.
    public void clear() {
        if (loaderManager != null) {
            loaderManager.destroyLoader(1001);
        }
    }

    @Override
    public RecyclerListAdapter getAdapter() {
        return adapter;
    }

    public Bundle getFilters() {
        return filters;
    }

    // These count getters return 0 when no adapter exists, e.g. when reflection in setupAdapters
    // failed.
    public int getListAlternateCount() {
        if (adapter != null) {
            return adapter.getListAlternateCount();
        } else {
            return 0;
        }
    }

    public int getListAlternateCount2() {
        if (adapter != null) {
            return adapter.getListAlternateCount2();
        } else {
            return 0;
        }
    }

    public int getListCount() {
        if (adapter != null) {
            return adapter.getListCount();
        } else {
            return 0;
        }
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public int getNavigateIcon() {
        return 2;
    }

    // Returns "" when there are no filters or no search text in them.
    public String getSearchText() {
        return filters != null ? filters.getString("searchText", "") : "";
    }

    // Uses the position tracked by the selector; -1 means nothing is selected and gives null.
    @Nullable
    public RecyclerListBaseObservable getSelectedItem() {
        int position = getSelectedPosition();
        return (position != -1) ? (RecyclerListBaseObservable) adapter.getItem(position) : null;
    }

    // Clears the help override and redraws the overlay for the current item count.
    public void hideHelp() {
        helpShown = false;
        updateEmptyState();
    }

    // Scans both loaders' flags; deleted entries are absent, so only running loads count.
    public boolean isLoaderWorking() {
        for (int i = 0, count = loadingLoaderIds.size(); i < count; i++) {
            if (loadingLoaderIds.valueAt(i)) {
                return true;
            }
        }
        return false;
    }

    // Each event goes to up to two listeners: the target fragment (or the parent fragment when
    // there is no target) first, then the host activity.
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        Fragment target = getTargetFragment() != null ? getTargetFragment() : getParentFragment();
        listeners = new ArrayList<>();

        if (target instanceof AdapterInterface.OnRecyclerListListener) {
            listeners.add((AdapterInterface.OnRecyclerListListener) target);
        }

        if (context instanceof AdapterInterface.OnRecyclerListListener) {
            listeners.add((AdapterInterface.OnRecyclerListListener) context);
        }
    }

    // Reads withCardView straight from the saved state or the arguments, saved state first,
    // because the layout must be chosen here; a missing flag gives the plain layout.
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        boolean has_cardView;
        if (savedInstanceState != null) {
            has_cardView = savedInstanceState.getBoolean("withCardView");
        } else if (getArguments() != null) {
            has_cardView = getArguments().getBoolean("withCardView");
        } else {
            has_cardView = false;
        }

        int layoutId = has_cardView ? R.layout.fragment_extended_list_cardview : R.layout.fragment_extended_list;

        return inflater.inflate(layoutId, container, false);
    }

    // Listeners are dropped so the fragment holds no reference to the activity or the other
    // fragment after detach.
    @Override
    public void onDetach() {
        listeners.clear();
        listeners = null;
        super.onDetach();
    }

    // Only actions from the main adapter reach the listeners; header adapter actions are ignored,
    // and the position is not passed on.
    @Override
    public void onItemAction(RecyclerListAdapter adapter, int position, RecyclerListBaseObservable item, int action) {
        if (this.adapter.getTag().equals(adapter.getTag())) {
            for (AdapterInterface.OnRecyclerListListener listener : listeners) {
                listener.onItemAction(adapter, item, action);
            }
        }
    }

    // A main-list click toggles the selection and is forwarded as a plain click; any other adapter
    // is treated as the header spinner, whose pick becomes a filter.
    @Override
    public void onItemClick(RecyclerListAdapter adapter, int position, RecyclerListBaseObservable item) {
        if (this.adapter.getTag().equals(adapter.getTag())) {
            getSelector().tapSelection(position, item.getId());
            // Keeping the clicked id lets it be saved and restored with the instance state.
            if (showHeader) {
                selectedId = item.getId();
            }
            for (AdapterInterface.OnRecyclerListListener listener : listeners) {
                listener.onItemClick(this.adapter, item);
            }
        } else {
            // A null item clears the header filter: -1 is stored. Picking an item with id 7 stores
            // 7 under the adapter's parameter key and restarts loader 1001 with those filters,
            // dropping the current selection.
            headerId = (item != null) ? item.getId() : -1;
            filters.putLong(headerAdapter.getParam(), headerId);
            requery(filters, false);
            for (AdapterInterface.OnRecyclerListListener listener : listeners) {
                listener.onHeaderClick(this.adapter, item);
            }
        }
    }

    // A long press switches to multi-select, dropping any earlier selections and starting with the
    // pressed row.
    @Override
    public void onItemLongClick(RecyclerListAdapter adapter, int position, RecyclerListBaseObservable item) {
        if (this.adapter.getTag().equals(adapter.getTag())) {
            FlexibleSelector selector = getSelector();
            selector.clearSelections();
            selector.setMultiSelect(true);
            selector.tapSelection(position, item.getId());

            for (AdapterInterface.OnRecyclerListListener listener : listeners) {
                listener.onItemLongClick(this.adapter, item);
            }
        }
    }

    // Paging request from an adapter. If its loader is idle, it is marked busy and told its
    // content changed so it reloads; if busy, a flag makes the load callbacks do this once the
    // current load ends. Several requests during one load collapse into one rerun.
    @Override
    public void onNewItemsRequested(RecyclerListAdapter adapter) {
        if (!loadingLoaderIds.get(adapter.getLoaderId())) {
            Loader<AdapterList> loader = (Loader<AdapterList>) loaderManager.getLoader(adapter.getLoaderId());

            if (loader != null) {
                loadingLoaderIds.put(adapter.getLoaderId(), true);
                loader.onContentChanged();
            }
        } else {
            restartLoaderIds.put(adapter.getLoaderId(), true);
        }
    }

    // No child fragments are used.
    @Override
    protected void setupFragments(@NonNull Bundle savedInstanceState) {

    }

    // Keys here must match those read in setupVars; a new setting needs both sides.
    // isLongClickable is not kept because only build uses it.
    @Override
    public void onSaveInstanceState(@NonNull Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        savedInstanceState.putBoolean("isFiltered", filtered);
        savedInstanceState.putLong("selectedId", selectedId);
        savedInstanceState.putLong("headerId", headerId);
        savedInstanceState.putString("class", adapterClassName);
        savedInstanceState.putString("parentClass", parentClassName);
        savedInstanceState.putInt("adapterOptions", adapterOptions);
        savedInstanceState.putBundle("filters", filters);
        savedInstanceState.putBoolean("scrollable", scrollable);
        savedInstanceState.putBoolean("isMultiselect", isMultiselect);
        savedInstanceState.putBoolean("withCardView", withCardView);
        savedInstanceState.putBoolean("loadOnInit", loadOnInit);
        savedInstanceState.putInt("maxWidth", maxWidth);
        savedInstanceState.putInt("paddingTop", paddingTop);
        savedInstanceState.putInt("gridType", gridType);
        savedInstanceState.putInt("layoutId", layoutId);
        savedInstanceState.putInt("emptyTextId", emptyTextId);
        savedInstanceState.putInt("emptyDrawableId", emptyDrawableId);
        savedInstanceState.putInt("emptyDrawableColorId", emptyDrawableColorId);
        savedInstanceState.putInt("noResultTextId", noResultTextId);
        savedInstanceState.putInt("noResultDrawableId", noResultDrawableId);
        savedInstanceState.putInt("noResultDrawableColorId", noResultDrawableColorId);
        savedInstanceState.putInt("helpTextId", helpTextId);
        savedInstanceState.putInt("helpDrawableId", helpDrawableId);
        savedInstanceState.putInt("helpDrawableColorId", helpDrawableColorId);
        savedInstanceState.putBoolean("showHeader", showHeader);
        savedInstanceState.putBoolean("showSearch", showSearch);
        savedInstanceState.putBoolean("searchShowBarcodeButton", searchShowBarcodeButton);
        savedInstanceState.putInt("titleText", titleText);
        savedInstanceState.putInt("backgroundColor", backgroundColor);
        savedInstanceState.putInt("foregroundColor", foregroundColor);
    }

    // Only finds views; they are configured later in setupViews.
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        multiSelectSwitch = view.findViewById(R.id.multiSelect);
        goMultiSelectButton = view.findViewById(R.id.goMultiSelect);
        searchEditText = view.findViewById(R.id.searchEditText);
        recyclerView = view.findViewById(R.id.list);

        emptyLayout = view.findViewById(R.id.emptyLayout);
        // The overlay's text and image views are looked up only when the layout has an
        // emptyLayout; setState checks emptyLayout before using them.
        if (emptyLayout != null) {
            emptyTextView = emptyLayout.findViewById(R.id.emptyLayout_text);
            emptyImageView = emptyLayout.findViewById(R.id.emptyLayout_image);
        }
    }

    // Missing keys give "", 0 or false; headerId therefore starts at 0, not -1.
    @Override
    protected void setupVars(@NonNull Bundle savedInstanceState) {
        adapterClassName = savedInstanceState.getString("class", "");
        parentClassName = savedInstanceState.getString("parentClass", "");
        adapterOptions = savedInstanceState.getInt("adapterOptions");
        filters = savedInstanceState.getBundle("filters");
        scrollable = savedInstanceState.getBoolean("scrollable");
        isMultiselect = savedInstanceState.getBoolean("isMultiselect");
        withCardView = savedInstanceState.getBoolean("withCardView");
        loadOnInit = savedInstanceState.getBoolean("loadOnInit");
        maxWidth = savedInstanceState.getInt("maxWidth");
        paddingTop = savedInstanceState.getInt("paddingTop");
        gridType = savedInstanceState.getInt("gridType");
        layoutId = savedInstanceState.getInt("layoutId");
        emptyTextId = savedInstanceState.getInt("emptyTextId");
        emptyDrawableId = savedInstanceState.getInt("emptyDrawableId");
        emptyDrawableColorId = savedInstanceState.getInt("emptyDrawableColorId");
        noResultTextId = savedInstanceState.getInt("noResultTextId");
        noResultDrawableId = savedInstanceState.getInt("noResultDrawableId");
        noResultDrawableColorId = savedInstanceState.getInt("noResultDrawableColorId");
        helpTextId = savedInstanceState.getInt("helpTextId");
        helpDrawableId = savedInstanceState.getInt("helpDrawableId");
        helpDrawableColorId = savedInstanceState.getInt("helpDrawableColorId");
        showHeader = savedInstanceState.getBoolean("showHeader");
        showSearch = savedInstanceState.getBoolean("showSearch");
        searchShowBarcodeButton = savedInstanceState.getBoolean("searchShowBarcodeButton");
        titleText = savedInstanceState.getInt("titleText");
        backgroundColor = savedInstanceState.getInt("backgroundColor");
        foregroundColor = savedInstanceState.getInt("foregroundColor");
        filtered = savedInstanceState.getBoolean("isFiltered");
        selectedId = savedInstanceState.getLong("selectedId");
        headerId = savedInstanceState.getLong("headerId");

        // New maps on every setup, so loading and restart flags never carry over from an earlier
        // instance.
        loadingLoaderIds = new SparseBooleanArray();
        restartLoaderIds = new SparseBooleanArray();

        // Guarantees a filter bundle for later puts such as onItemClick and startSearch.
        if (filters == null) {
            filters = new Bundle();
        }
    }

    // Both adapter classes need a constructor taking (ExtendedListFragment, int, int); on failure
    // the exception is printed and the adapter stays null.
    @SuppressWarnings("unchecked")
    @Override
    protected void setupAdapters(@NonNull Bundle savedInstanceState) {
        try {
            adapter = (RecyclerListAdapter) Class.forName(adapterClassName)
                    .getDeclaredConstructor(ExtendedListFragment.class, int.class, int.class)
                    .newInstance(ExtendedListFragment.this, adapterOptions, layoutId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(parentClassName)) {
            try {
                // The header adapter gets fixed arguments 8 and 0 instead of the fragment's
                // options and layout.
                headerAdapter = (RecyclerListAdapter) Class.forName(parentClassName)
                        .getDeclaredConstructor(ExtendedListFragment.class, int.class, int.class)
                        .newInstance(ExtendedListFragment.this, 8, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    protected void setupCallbacks(@NonNull Bundle savedInstanceState) {
        listCallbacks = new LoaderManager.LoaderCallbacks<AdapterList>() {
            @Override
            public void onLoadFinished(@NonNull Loader<AdapterList> loader, AdapterList list) {
                // Results arriving while the activity is finishing are dropped; the same guard is
                // used by every callback here.
                if (!requireActivity().isFinishing()) {
                    int loaderId = loader.getId();

                    // The overlay is updated after the swap so it reflects the new item count.
                    adapter.swapList(list);
                    updateEmptyState();

                    for (AdapterInterface.OnRecyclerListListener listener : listeners) {
                        listener.onLoaded(adapter, list);
                    }

                    // Retrieve selected item, if it has been passed to fragment arguments
                    if (selectedId > 0) {
                        getSelector().setSelected(adapter.getPositionById(selectedId), selectedId, true);
                        selectedId = 0;
                    }

                    // The flag is cleared before the follow-up checks so that startSearch sees
                    // loader 1001 as idle and schedules its reload.
                    loadingLoaderIds.delete(loaderId);

                    // A pending search wins over a pending paging request; startSearch also
                    // removes the restart flag for 1001, as the new query reloads anyway.
                    if (searchPending) {
                        startSearch(filters.getString("searchText", ""));
                    } else if (restartLoaderIds.get(loaderId)) {
                        restartLoaderIds.delete(loaderId);
                        loader.onContentChanged();
                    }
                }
            }

            @Override
            public void onLoaderReset(@NonNull Loader<AdapterList> loader) {
                if (!requireActivity().isFinishing()) {
                    int loaderId = loader.getId();
                    // On reset the overlay is hidden rather than showing the empty text, since
                    // there is no result to describe.
                    adapter.swapList(null);
                    setState(StateList.HIDE);

                    for (AdapterInterface.OnRecyclerListListener listener : listeners) {
                        listener.onReset(adapter);
                    }

                    loadingLoaderIds.delete(loaderId);

                    if (searchPending) {
                        startSearch(filters.getString("searchText", ""));
                    } else if (restartLoaderIds.get(loaderId)) {
                        restartLoaderIds.delete(loaderId);
                        loader.onContentChanged();
                    }
                }
            }

            @NonNull
            @Override
            public Loader<AdapterList> onCreateLoader(int loaderId, @Nullable Bundle args) {
                // The new loader is built from args, which are the current filters with the latest
                // search text, so an earlier pending search is already covered.
                loadingLoaderIds.put(loaderId, true);
                searchPending = false;

                if (args != null) {
                    adapter.setSearchText(args.getString("searchText", ""));
                } else {
                    adapter.setSearchText("");
                }

                // Hides the overlay while a load is running.
                setState(StateList.HIDE);

                return adapter.getLoader(requireActivity(), loaderId, args);
            }
        };

        // Header loads only update the spinner; they drive neither the search nor the overlay.
        headerCallbacks = new LoaderManager.LoaderCallbacks<AdapterList>() {
            @Override
            public void onLoadFinished(@NonNull Loader<AdapterList> loader, AdapterList list) {
                if (!requireActivity().isFinishing()) {
                    int loaderId = loader.getId();

                    headerAdapter.swapList(list);

                    // Reselects the remembered id after each header load so the spinner shows the
                    // current filter.
                    if (headerSpinner != null) {
                        headerSpinner.setSelectedId(headerId);
                    }

                    loadingLoaderIds.delete(loaderId);

                    if (restartLoaderIds.get(loaderId)) {
                        restartLoaderIds.delete(loaderId);
                        loader.onContentChanged();
                    }
                }
            }

            @Override
            public void onLoaderReset(@NonNull Loader<AdapterList> loader) {
                if (!requireActivity().isFinishing()) {
                    int loaderId = loader.getId();

                    headerAdapter.swapList(null);

                    loadingLoaderIds.delete(loaderId);

                    if (restartLoaderIds.get(loaderId)) {
                        restartLoaderIds.delete(loaderId);
                        loader.onContentChanged();
                    }
                }
            }

            @NonNull
            @Override
            public Loader<AdapterList> onCreateLoader(int loaderId, @Nullable Bundle args) {
                loadingLoaderIds.put(loaderId, true);

                return headerAdapter.getLoader(requireActivity(), loaderId, args);
            }
        };
    }

    // The header loader always starts when a header adapter exists. The list loader starts only
    // with loadOnInit or when a loader 1001 already exists, e.g. from before a configuration
    // change; otherwise the list stays unloaded until requery.
    @Override
    protected void setupLoaders(@NonNull Bundle savedInstanceState) {
        loaderManager = LoaderManager.getInstance(this);

        if (!requireActivity().isFinishing()) {
            if (headerAdapter != null) {
                loaderManager.initLoader(1002, null, headerCallbacks);
            }

            if (loadOnInit || (loaderManager.getLoader(1001) != null)) {
                loaderManager.initLoader(1001, filters, listCallbacks);
            }
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void setupViews(@NonNull Bundle savedInstanceState) {
        // The root view is the inflated layout from onCreateView.
        ViewGroup container = (ViewGroup) getView();

        if (container != null) {
            if (showHeader) {
                View headerView = container.findViewById(R.id.stubHeader);

                if (headerView != null) {
                    if (maxWidth > 0) {
                        headerView.getLayoutParams().width = maxWidth;
                    }

                    headerView.setVisibility(View.VISIBLE);

                    headerTextView = container.findViewById(R.id.headerText);
                    if (headerTextView != null) {
                        headerTextView.setText(titleText);
                        // The title is a string resource and its colour a colour state list
                        // resource, both from showHeader.
                        headerTextView.setTextColor(ContextCompat.getColorStateList(requireActivity(), foregroundColor));
                    }
                }
            }

            if (showSearch) {
                if (!scrollable) {
                    View searchView = container.findViewById(R.id.searchView);
                    if (searchView != null) {
                        ((AppBarLayout.LayoutParams) searchView.getLayoutParams()).setScrollFlags(0);
                        searchView.requestLayout();
                    }
                }
            } else {
                // Without search, the whole search layout is removed from its parent rather than
                // hidden, so the layout must contain it.
                View searchLayout = container.findViewById(R.id.searchLayout);
                ViewGroup vgContainer = (ViewGroup) searchLayout.getParent();
                vgContainer.removeView(searchLayout);
            }

            if (headerAdapter != null) {
                View spinnerLayout = container.findViewById(R.id.stubParent);

                if (spinnerLayout != null) {
                    spinnerLayout.setVisibility(View.VISIBLE);

                    // The spinner field stays null when the layout has no stubParent, which turns
                    // off all spinner updates.
                    headerSpinner = container.findViewById(R.id.headerSpinner);
                }
            }

            // Padding and width both target bodyLayout, which must exist when either setting is
            // above 0.
            if (paddingTop > 0) {
                View mainLayout = container.findViewById(R.id.bodyLayout);
                mainLayout.setPadding(0, paddingTop, 0, 0);
                mainLayout.requestLayout();
            }

            if (maxWidth > 0) {
                View bodyLayout = container.findViewById(R.id.bodyLayout);
                bodyLayout.getLayoutParams().width = maxWidth;
                bodyLayout.setBackgroundResource(R.drawable.default_bg);
            }
        }

        if (emptyLayout != null) {
            emptyLayout.setBackgroundColor(Color.TRANSPARENT);
        }

        // Registering this fragment routes header picks into onItemClick, where the tag mismatch
        // sends them to the header branch.
        if (headerSpinner != null && headerAdapter != null) {
            headerSpinner.setOnAdapterListener(this);
            headerSpinner.setAdapter(headerAdapter);
        }

        if (recyclerView != null) {
            // No reset is needed here because the adapter is attached just after.
            applyGridType(gridType, false);

            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(adapter);
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    // Positive dy reports 0 and negative dy reports 1; no vertical movement
                    // reports nothing.
                    for (AdapterInterface.OnRecyclerListListener listener : listeners) {
                        if (dy > 0) {
                            listener.onScroll(adapter, 0);
                        } else if (dy < 0) {
                            listener.onScroll(adapter, 1);
                        }
                    }
                }
            });
        }

        // Text is restored before the TextWatcher is added, so restoring it does not start a
        // search.
        searchEditText.setText(filters.getString("searchText", ""));
        searchEditText.setShowBarcodeButton(searchShowBarcodeButton);
        // The barcode button only notifies listeners; they are expected to supply the text, e.g.
        // through setSearchText.
        searchEditText.setMETListener(() -> {
            for (AdapterInterface.OnRecyclerListListener listener : listeners) {
                listener.onBarcodeRequest(adapter);
            }
        });
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Changes made while the fragment is not resumed, such as state restoration, do
                // not start a search.
                if (isResumed()) {
                    startSearch(editable.toString());
                }
            }
        });

        if (multiSelectSwitch != null) {
            // Switching mode in either direction clears the selection; the confirm button is
            // visible only in multi-select mode.
            multiSelectSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    getSelector().clearSelections();
                    getSelector().setMultiSelect(true);
                    goMultiSelectButton.setVisibility(View.VISIBLE);
                } else {
                    getSelector().clearSelections();
                    getSelector().setMultiSelect(false);
                    goMultiSelectButton.setVisibility(View.GONE);
                }
            });

            // Collects ids in the selector's position order and passes the item at the first
            // position; an empty selection gives an empty array and a null item.
            goMultiSelectButton.setOnClickListener(v -> {
                List<Integer> positions = getSelector().getSelectedPositions();
                long[] selectedIds = new long[positions.size()];

                RecyclerListBaseObservable firstItem = null;
                int i = 0;

                for (Integer position : positions) {
                    if (firstItem == null) {
                        firstItem = (RecyclerListBaseObservable) adapter.getItem(position);
                    }

                    selectedIds[i++] = adapter.getItemId(position);
                }

                for (AdapterInterface.OnRecyclerListListener listener : listeners) {
                    listener.onMultiselect(selectedIds, firstItem);
                }
            });

            if (isMultiselect) {
                multiSelectSwitch.setVisibility(View.VISIBLE);
            } else {
                multiSelectSwitch.setVisibility(View.GONE);
            }
        }

        // In the card layout the search field takes focus at once and the keyboard follows its
        // focus.
        if (withCardView) {
            searchEditText.setOnFocusChangeListener((v, hasFocus) -> {
                if (v == searchEditText) {
                    InputMethodManager imm = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        if (hasFocus) {
                            imm.showSoftInput(searchEditText, InputMethodManager.SHOW_FORCED);
                        } else {
                            imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
                        }
                    }
                }
            });

            if (searchEditText.requestFocus()) {
                InputMethodManager imm = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // If the keyboard cannot be shown directly, the window is asked to show it
                    // when it gets focus.
                    if (!imm.showSoftInput(searchEditText, InputMethodManager.SHOW_FORCED)) {
                        requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                    }
                }
            }
        }
    }

    // Updates the loaded item in place by id; ids not in the current list are ignored, and no
    // change notification is sent here.
    public void refreshItem(OrderLineEntry orderLineEntry) {
        if (adapter != null) {
            int position = adapter.getPositionById(orderLineEntry.getId());

            if (position != -1) {
                ((com.brinerex.sellforge.base.models.OrderLineEntry) adapter.getItem(position)).update(orderLineEntry);
            }
        }
    }

    // The typed search text is copied from the old filter bundle into the new one, so changing
    // filters keeps the search; the caller's bundle is modified. filtered is read from the old
    // bundle's "isFiltered".
    public void requery(Bundle filters, boolean keepSelection) {
        String searchText = "";
        if (this.filters != null) {
            searchText = this.filters.getString("searchText", "");
            filtered = this.filters.getBoolean("isFiltered");
        }

        if (!keepSelection) {
            clearSelection();
        }

        helpShown = false;

        this.filters = filters;
        if (this.filters != null) {
            this.filters.putString("searchText", searchText);
        }

        adapter.setSearchText(searchText);

        // Restarting discards the current result; initLoader is used when no loader exists yet,
        // e.g. after clear.
        if (!requireActivity().isFinishing()) {
            if (loaderManager.getLoader(1001) != null) {
                loaderManager.restartLoader(1001, this.filters, listCallbacks);
            } else {
                loaderManager.initLoader(1001, this.filters, listCallbacks);
            }
        }
    }

    // Same as requery(Bundle, boolean), but can reload as many rows as were already fetched, and
    // does not update filtered.
    public void requery(Bundle filters, boolean keepSelection, boolean keepLoadedCount) {
        // The loader is fetched before the filters are replaced, so its row count still describes
        // the current list.
        Loader loader = loaderManager.getLoader(1001);

        String searchText = "";
        if (this.filters != null) {
            searchText = this.filters.getString("searchText", "");
        }

        if (!keepSelection) {
            clearSelection();
        }

        helpShown = false;

        this.filters = filters;
        if (this.filters != null) {
            this.filters.putString("searchText", searchText);
        }

        adapter.setSearchText(searchText);

        if (!requireActivity().isFinishing()) {
            if (loader != null) {
                // Reload as many rows as the current loader has already fetched
                if (keepLoadedCount) {
                    // Requires loader 1001 to be a SQLiteListLoader. If it had loaded 60 rows,
                    // queryLimit 60 makes the restarted query return those 60 rows again instead
                    // of a first page.
                    int lastPosition = ((SQLiteListLoader) loader).getLastPosition();
                    this.filters.putInt("queryLimit", lastPosition);
                } else {
                    // Without this, a queryLimit left from an earlier call would still apply.
                    this.filters.remove("queryLimit");
                }
                loaderManager.restartLoader(1001, this.filters, listCallbacks);
            } else {
                loaderManager.initLoader(1001, this.filters, listCallbacks);
            }
        }
    }

    // Saves and restores only the RecyclerView's own state, such as scroll position; nothing
    // happens before the view exists.
    public void restoreHierarchyState(SparseArray<Parcelable> restored) {
        if (recyclerView != null) {
            recyclerView.restoreHierarchyState(restored);
        }
    }

    public void saveHierarchyState(SparseArray<Parcelable> restored) {
        if (recyclerView != null) {
            recyclerView.saveHierarchyState(restored);
        }
    }

    // Rebinds all items so they pick up the new layout.
    public void setGridType(int gridType) {
        applyGridType(gridType, true);
    }

    public void setHeaderText(String text) {
        if (headerTextView != null) {
            headerTextView.setText(text);
        }
    }

    // Posted to the UI thread so it may be called from any thread; the resulting text change runs
    // the search through the TextWatcher when the fragment is resumed.
    public void setSearchText(String text) {
        requireActivity().runOnUiThread(() -> searchEditText.setText(text));
    }

    public void showHelp() {
        helpShown = true;
        updateEmptyState();
    }

    // gridType must be 0 to 6; any other value leaves columns at 0, which GridLayoutManager
    // rejects. Example: 2 gives a three-column grid with grid dividers, 5 a plain list with row
    // dividers.
    private void applyGridType(int gridType, boolean reset) {
        this.gridType = gridType;

        int columns = 0;

        // Only the decoration at index 0 is removed, which is the one this method added, so
        // decorations are not stacked on repeat calls.
        if (recyclerView.getItemDecorationCount() > 0) {
            recyclerView.removeItemDecorationAt(0);
        }

        if (this.gridType == 0 || this.gridType == 5) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.addItemDecoration(new SimpleDividerItemDecoration(getContext()));
        } else {
            switch (this.gridType) {
                case 1:
                    columns = 2;
                    break;
                case 2:
                    columns = 3;
                    break;
                case 3:
                case 4:
                    columns = 4;
                    break;
                case 6:
                    columns = 2;
                    break;
            }

            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), columns));
            recyclerView.addItemDecoration(new SimpleGridDividerItemDecoration(getContext()));
        }

        if (adapter != null) {
            adapter.setGridType(this.gridType);

            if (reset) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    // Help takes precedence over any state. EMPTY shows the no-result texts when filtered is set,
    // otherwise the empty texts; NO_RESULT always shows the no-result texts.
    private void setState(@StateList int stateList) {
        if (emptyLayout != null) {
            if (helpShown && (helpTextId != 0)) {
                emptyTextView.setText(helpTextId);
                AppUtils.setTintedImage(getContext(), emptyImageView, helpDrawableId, helpDrawableColorId);
                emptyLayout.setVisibility(View.VISIBLE);
            } else {
                switch (stateList) {
                    case StateList.EMPTY:
                        if (filtered) {
                            emptyTextView.setText(noResultTextId);
                            AppUtils.setTintedImage(getContext(), emptyImageView, noResultDrawableId, noResultDrawableColorId);
                            emptyLayout.setVisibility(View.VISIBLE);
                        } else {
                            emptyTextView.setText(emptyTextId);
                            AppUtils.setTintedImage(getContext(), emptyImageView, emptyDrawableId, emptyDrawableColorId);
                            emptyLayout.setVisibility(View.VISIBLE);
                        }
                        break;
                    case StateList.NO_RESULT:
                        emptyTextView.setText(noResultTextId);
                        AppUtils.setTintedImage(getContext(), emptyImageView, noResultDrawableId, noResultDrawableColorId);
                        emptyLayout.setVisibility(View.VISIBLE);
                        break;
                    case StateList.HIDE:
                        emptyLayout.setVisibility(View.GONE);
                        break;
                }
            }
        }
    }

    // Debounces searches: typing "a" then "b" within 400 ms cancels the first task, and only the
    // task for "ab" runs. If loader 1001 is busy the text is stored and searchPending set; the
    // load callbacks call this again when the load ends.
    private void startSearch(String text) {
        if (searchTimer != null) {
            searchTimer.cancel();
            searchTimer.purge();
        }

        searchTimer = new Timer();
        if (filters == null) {
            filters = new Bundle();
        }
        filters.putString("searchText", text);

        if (loadingLoaderIds.get(1001)) {
            searchPending = true;
        } else {
            searchPending = false;
            restartLoaderIds.delete(1001);
            // Runs on the Timer's thread after 400 ms; the text is already in filters, which
            // SearchTask receives through this fragment.
            searchTimer.schedule(new SearchTask(this, loaderManager, 1001, listCallbacks), 400L);
        }
    }

    // Needs the adapter. No items with search text shows NO_RESULT, no items without it shows
    // EMPTY, any items hide the overlay.
    private void updateEmptyState() {
        if (adapter.getCount() == 0) {
            if (!TextUtils.isEmpty(getSearchText())) {
                setState(StateList.NO_RESULT);
            } else {
                setState(StateList.EMPTY);
            }
        } else {
            setState(StateList.HIDE);
        }
    }

    // Collects settings in an arguments Bundle; setupVars reads them under the same keys.
    public static class Builder {
        private final Bundle arguments;

        public Builder() {
            arguments = new Bundle();
        }

        public ExtendedListFragment build() {
            final ExtendedListFragment fragment = new ExtendedListFragment();
            fragment.setArguments(arguments);

            // The Bundle is the one handed to setArguments, so these later puts still reach the
            // fragment. With a header, or on layouts where has_multipane is false, scrollable
            // defaults to true unless it was set explicitly.
            if ((arguments.getBoolean("showHeader")) || (!AppGlobal.getAppContext().getResources().getBoolean(R.bool.has_multipane))) {
                if (!arguments.containsKey("scrollable")) {
                    arguments.putBoolean("scrollable", true);
                }
            }

            // Options 2 are applied only when no options were set and long-click was not
            // disabled.
            if ((arguments.getInt("adapterOptions") == 0) && (arguments.getBoolean("isLongClickable", true))) {
                arguments.putInt("adapterOptions", 2);
            }

            // Without an empty text the whole empty group is replaced with defaults, including any
            // drawable or colour set on its own.
            if (arguments.getInt("emptyTextId") == 0) {
                arguments.putInt("emptyTextId", R.string.without_documents);
                arguments.putInt("emptyDrawableId", R.drawable.ic_assignment_black_24dp);
                arguments.putInt("emptyDrawableColorId", R.color.material_colorPrimary);
            }

            // Same defaulting for the no-result group.
            if (arguments.getInt("noResultTextId") == 0) {
                arguments.putInt("noResultTextId", R.string.without_results);
                arguments.putInt("noResultDrawableId", R.drawable.ic_find_in_page_black_24dp);
                arguments.putInt("noResultDrawableColorId", R.color.material_redDisabled);
            }

            if (arguments.getInt("noResultTextId") == 0) {
                arguments.putInt("helpTextId", 0);
                arguments.putInt("helpDrawableId", 0);
                arguments.putInt("helpDrawableColorId", 0);
            }

            return fragment;
        }

        /**
         * The class must be a RecyclerListAdapter with a (ExtendedListFragment, int, int)
         * constructor.
         */
        public Builder setAdapterClass(Class adapterClass) {
            arguments.putString("class", adapterClass.getName());
            return this;
        }

        /**
         * Setting 0 here counts as unset, so build may still replace it with 2.
         */
        public Builder setAdapterOptions(int options) {
            arguments.putInt("adapterOptions", options);
            return this;
        }

        /**
         * A text id of 0 makes build overwrite all three values with defaults.
         */
        public Builder setEmptyRes(@StringRes int emptyTextId, @DrawableRes int emptyDrawableId, @ColorRes int emptyDrawableColorId) {
            arguments.putInt("emptyTextId", emptyTextId);
            arguments.putInt("emptyDrawableId", emptyDrawableId);
            arguments.putInt("emptyDrawableColorId", emptyDrawableColorId);
            return this;
        }

        /**
         * The bundle becomes the loader args; requery later adds the search text to whatever
         * bundle it is given.
         */
        public Builder setFilters(Bundle filters) {
            arguments.putBundle("filters", filters);
            return this;
        }

        /**
         * Accepts the values listed for applyGridType.
         */
        public Builder setGridType(int gridType) {
            arguments.putInt("gridType", gridType);
            return this;
        }

        /**
         * The help texts show only after showHelp is called and only when the text id is not 0.
         */
        public Builder setHelpRes(@StringRes int helpTextId, @DrawableRes int helpDrawableId, @ColorRes int helpDrawableColorId) {
            arguments.putInt("helpTextId", helpTextId);
            arguments.putInt("helpDrawableId", helpDrawableId);
            arguments.putInt("helpDrawableColorId", helpDrawableColorId);
            return this;
        }

        public Builder setLayout(@LayoutRes int layoutId) {
            arguments.putInt("layoutId", layoutId);
            return this;
        }

        /**
         * Without this, the list loads only when requery is called.
         */
        public Builder setLoadOnInit() {
            arguments.putBoolean("loadOnInit", true);
            return this;
        }

        /**
         * Only affects the default adapter options chosen in build.
         */
        public Builder setLongClickable(boolean isLongClickable) {
            arguments.putBoolean("isLongClickable", isLongClickable);
            return this;
        }

        /**
         * Width in pixels for the header and body layouts; the body also gets the default
         * background.
         */
        public Builder setMaxWidth(int maxWidth) {
            arguments.putInt("maxWidth", maxWidth);
            return this;
        }

        /**
         * Shows the multi-select switch when the layout contains one.
         */
        public Builder setMultiselect(boolean isMultiselect) {
            arguments.putBoolean("isMultiselect", isMultiselect);
            return this;
        }

        public Builder setNoResultRes(@StringRes int noResultTextId, @DrawableRes int noResultDrawableId, @ColorRes int noResultDrawableColorId) {
            arguments.putInt("noResultTextId", noResultTextId);
            arguments.putInt("noResultDrawableId", noResultDrawableId);
            arguments.putInt("noResultDrawableColorId", noResultDrawableColorId);
            return this;
        }

        public Builder setPaddingTop(int paddingTop) {
            arguments.putInt("paddingTop", paddingTop);
            return this;
        }

        /**
         * Same constructor rule as setAdapterClass; setting it adds the header spinner and loader
         * 1002.
         */
        public Builder setParentClass(Class parentClass) {
            arguments.putString("parentClass", parentClass.getName());
            return this;
        }

        /**
         * An explicit value here is kept by build.
         */
        public Builder setScrollable(boolean scrollable) {
            arguments.putBoolean("scrollable", scrollable);
            return this;
        }

        /**
         * Selected after the first list load.
         */
        public Builder setSelectedId(long id) {
            arguments.putLong("selectedId", id);
            return this;
        }

        /**
         * Chooses the card layout and gives the search field focus with the keyboard open.
         */
        public Builder setWithCardView() {
            arguments.putBoolean("withCardView", true);
            return this;
        }

        /**
         * Shows the search field's barcode button, whose taps go to onBarcodeRequest.
         */
        public Builder showBarcodeButton() {
            arguments.putBoolean("searchShowBarcodeButton", true);
            return this;
        }

        /**
         * Text and colours are resource ids; turning the header on also makes scrollable default
         * to true in build.
         */
        public Builder showHeader(@StringRes int titleText, @ColorRes int backgroundColor, @ColorRes int foregroundColor) {
            arguments.putBoolean("showHeader", true);
            arguments.putInt("titleText", titleText);
            arguments.putInt("backgroundColor", backgroundColor);
            arguments.putInt("foregroundColor", foregroundColor);
            return this;
        }

        /**
         * Without this, setupViews removes the search layout entirely.
         */
        public Builder showSearch() {
            arguments.putBoolean("showSearch", true);
            return this;
        }
    }
}
