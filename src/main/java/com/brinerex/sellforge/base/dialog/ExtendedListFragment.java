/*
 * Shows a configurable RecyclerView list whose adapter class is chosen by name at runtime and
 * filled through a LoaderManager loader, with an optional second adapter feeding a header spinner
 * that filters the main list. Builder packs every setting into the argument bundle, and
 * onSetupViews reads them back from a bundle under the same keys that onSaveInstanceState writes.
 * The later setup steps then build the adapters by reflection, wire the views and start loader
 * 1001 for the main list and 1002 for the secondary one. Typed search text is debounced and folded
 * into the filter bundle. Refreshes and searches that arrive while a loader is busy are recorded
 * in shared flags and replayed when that loader finishes. Item events and scroll direction are
 * forwarded to each OrderAdapterListener found on the target or parent fragment and on the host
 * context.
 */
package com.brinerex.sellforge.base.dialog;

import android.content.Context;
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
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.brinerex.sellforge.adapters.DividerItemDecoration;
import com.brinerex.sellforge.adapters.GridSpacingDecoration;
import com.brinerex.sellforge.base.adapters.EntryList;
import com.brinerex.sellforge.base.adapters.RecyclerListAdapter;
import com.brinerex.sellforge.base.loader.AdapterListLoader;
import com.brinerex.sellforge.base.models.RecyclerListBaseObservable;
import com.brinerex.sellforge.base.models.RecyclerListListeners;
import com.brinerex.sellforge.main.tasks.SearchTask;
import com.brinerex.sellforge.orders.adapters.OrderAdapterEvents;
import com.brinerex.sellforge.utils.AppUtils;
import com.brinerex.sellforge.utils.FlexibleSelector;
import com.brinerex.sellforge.widget.ReadOnlySpinner;

import android.util.Log;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * Acts as the listener for both adapters it creates. Callbacks are told apart by comparing the
 * caller's tag with the main adapter's tag, so anything that is not the main adapter is treated as
 * the header spinner's adapter.
 */
public class ExtendedListFragment extends SelectorFragment implements RecyclerListListeners.PositionListener, RecyclerListListeners.SimpleItemListener {

    /**
     * Main list adapter, created by reflection in onSetupListeners from className. It stays null
     * if that reflection fails.
     */
    private RecyclerListAdapter adapter;
    /**
     * Adapter for the header spinner, created only when parentClassName is non-empty. Choosing one
     * of its items writes a filter and reloads the main list.
     */
    private RecyclerListAdapter secondaryAdapter;
    private LoaderManager.LoaderCallbacks<EntryList> mainLoaderCallbacks;
    private LoaderManager.LoaderCallbacks<EntryList> secondaryLoaderCallbacks;
    /**
     * Filled in onAttach and cleared and set to null in onDetach, so the loops that notify
     * listeners depend on the fragment being attached.
     */
    private ArrayList<OrderAdapterEvents.OrderAdapterListener> listeners;
    private LoaderManager loaderManager;
    /**
     * Debounce timer for search. Each scheduleSearch call cancels the previous timer and makes a
     * new one, so only the last call within the delay fires.
     */
    private Timer searchTimer;
    /**
     * Set when a search is requested while the main loader is still loading. The finishing load
     * then calls scheduleSearch again instead of serving a queued reload.
     */
    private boolean searchPending = false;
    /**
     * Loader ids that have a load in flight. The id is put in onCreateLoader or onListRefresh and
     * deleted when the load finishes or is reset.
     */
    private SparseBooleanArray loadingLoaderIds;
    /**
     * Loader ids whose refresh was requested while they were busy. The flag is consumed in the
     * load callbacks by calling onContentChanged once.
     */
    private SparseBooleanArray reloadPending;

    /**
     * selectedId is the item to select after the next main load, and it is reset to 0 once
     * applied. headerId is the current spinner choice, or -1 when the choice was null.
     */
    private long selectedId, headerId;
    private boolean showHelp, isFiltered;

    private TextView headerText;
    private MaterialEditText searchEditText;
    private RecyclerView recyclerView;
    private View emptyLayout;
    private TextView emptyText;
    private ImageView emptyImage;
    private SwitchCompat multiSelectSwitch;
    private MaterialButton goMultiSelectButton;
    private ReadOnlySpinner headerSpinner;

    private String className, parentClassName;
    private int adapterOptions;
    private Bundle filters;

    private boolean scrollable, isMultiselect, withCardView, loadOnInit, showHeader, showSearch, searchShowBarcodeButton;
    private int maxWidth, paddingTop, gridType, layoutId, emptyTextId, emptyDrawableId, emptyDrawableColorId,
            noResultTextId, noResultDrawableId, noResultDrawableColorId, helpTextId, helpDrawableId, helpDrawableColorId,
            titleText, backgroundColor, foregroundColor;

    /**
     * Collects fragment settings as argument-bundle entries. Each key matches what
     * onSaveInstanceState writes and onSetupViews reads.
     */
    public static class Builder {
        private final Bundle arguments = new Bundle();

        public Builder setClass(Class cls) {
            arguments.putString("class", cls.getName());

            return this;
        }

        public Builder setParentClass(Class cls) {
            arguments.putString("parentClass", cls.getName());

            return this;
        }

        public Builder setFilters(Bundle filters) {
            arguments.putBundle("filters", filters);

            return this;
        }

        public Builder setScrollable(boolean scrollable) {
            arguments.putBoolean("scrollable", scrollable);

            return this;
        }

        public Builder setMultiselect(boolean multiselect) {
            arguments.putBoolean("isMultiselect", multiselect);

            return this;
        }

        /**
         * Only consulted by build(): passing false stops the default adapterOptions from being
         * written, so the adapter is created with options 0.
         */
        public Builder setLongClickable(boolean longClickable) {
            arguments.putBoolean("isLongClickable", longClickable);

            return this;
        }

        public Builder setWithCardView() {
            arguments.putBoolean("withCardView", true);

            return this;
        }

        public Builder setLoadOnInit() {
            arguments.putBoolean("loadOnInit", true);

            return this;
        }

        public Builder setMaxWidth(int maxWidth) {
            arguments.putInt("maxWidth", maxWidth);

            return this;
        }

        public Builder setGridType(int gridType) {
            arguments.putInt("gridType", gridType);

            return this;
        }

        public Builder setLayoutId(int layoutId) {
            arguments.putInt("layoutId", layoutId);

            return this;
        }

        /**
         * Each value is a resource id: a string, a drawable and a color used to tint that drawable
         * in the empty layout.
         */
        public Builder setEmptyState(int textId, int drawableId, int colorId) {
            arguments.putInt("emptyTextId", textId);
            arguments.putInt("emptyDrawableId", drawableId);
            arguments.putInt("emptyDrawableColorId", colorId);

            return this;
        }

        public Builder setHelpState(int textId, int drawableId, int colorId) {
            arguments.putInt("helpTextId", textId);
            arguments.putInt("helpDrawableId", drawableId);
            arguments.putInt("helpDrawableColorId", colorId);

            return this;
        }

        /**
         * The list selects this id after its first load finishes. The id must be greater than 0
         * for that to happen.
         */
        public Builder setSelectedId(long id) {
            arguments.putLong("selectedId", id);

            return this;
        }

        /**
         * The title and foreground color are used when the header is shown. The foreground color
         * is read as a color state list, so it must be a color resource id.
         */
        public Builder setHeader(int titleText, int backgroundColorId, int foregroundColorId) {
            arguments.putBoolean("showHeader", true);
            arguments.putInt("titleText", titleText);
            arguments.putInt("backgroundColor", backgroundColorId);
            arguments.putInt("foregroundColor", foregroundColorId);

            return this;
        }

        public Builder setShowSearch() {
            arguments.putBoolean("showSearch", true);

            return this;
        }

        public Builder setSearchShowBarcodeButton() {
            arguments.putBoolean("searchShowBarcodeButton", true);

            return this;
        }

        /**
         * Fills in defaults for settings left unset and returns a fragment carrying the bundle.
         * The checks run after setArguments but write into the same bundle object this builder
         * keeps.
         */
        public ExtendedListFragment build() {
            final ExtendedListFragment listFragment = new ExtendedListFragment();
            listFragment.setArguments(arguments);

            //si se incluye un encabezado o el layout es pequeño entonces se configura automaticamente para que sea scrolleable
            if (arguments.getBoolean("showHeader") || !AppGlobal.getAppContext().getResources().getBoolean(R.bool.has_multipane)) {
                // An explicit setScrollable(false) is kept. Only a missing key gets the automatic
                // true.
                if (!arguments.containsKey("scrollable")) {
                    arguments.putBoolean("scrollable", true);
                }
            }

            // Default adapter options when none were set and long-click was not disabled; an
            // explicit setLongClickable(false) therefore leaves the options at 0.
            if (arguments.getInt("adapterOptions") == 0 && arguments.getBoolean("isLongClickable", true)) {
                arguments.putInt("adapterOptions", 0b000010);
            }

            // An unset empty text (0) means the stock empty state is used. The drawable and color
            // given alongside are replaced together so the three always match.
            if (arguments.getInt("emptyTextId") == 0) {
                arguments.putInt("emptyTextId", R.string.without_documents);
                arguments.putInt("emptyDrawableId", R.drawable.ic_assignment_black_24dp);
                arguments.putInt("emptyDrawableColorId", R.color.material_colorPrimary);
            }

            // The builder has no setter for the no-result state, so these defaults are what a
            // fresh fragment gets.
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

            return listFragment;
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // The layout has to be chosen before onSetupViews has copied the settings into fields. For
        // that reason the flag is read straight from the saved state or, on first creation, from
        // the arguments.
        boolean hasCardView;

        if (savedInstanceState != null) {
            hasCardView = savedInstanceState.getBoolean("withCardView");
        } else {
            hasCardView = getArguments() != null && getArguments().getBoolean("withCardView");
        }

        if (hasCardView) {
            return layoutInflater.inflate(R.layout.fragment_extended_list_cardview, viewGroup, false);
        } else {
            return layoutInflater.inflate(R.layout.fragment_extended_list, viewGroup, false);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // These lookups may return null when the inflated layout lacks the view. Later code checks
        // most of them before use, but searchEditText is used unchecked in onSetupListeners.
        multiSelectSwitch = view.findViewById(R.id.multiSelect);
        goMultiSelectButton = view.findViewById(R.id.goMultiSelect);
        searchEditText = view.findViewById(R.id.searchEditText);
        recyclerView = view.findViewById(R.id.list);
        emptyLayout = view.findViewById(R.id.emptyLayout);

        if (emptyLayout != null) {
            emptyText = emptyLayout.findViewById(R.id.emptyLayout_text);
            emptyImage = emptyLayout.findViewById(R.id.emptyLayout_image);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // The listener is taken from the target fragment when one is set, otherwise from the
        // parent fragment. The host context is added as well, so both can receive every event.
        Fragment targetFragment = getTargetFragment();

        if (targetFragment == null) {
            targetFragment = getParentFragment();
        }

        listeners = new ArrayList<>();

        if (targetFragment instanceof OrderAdapterEvents.OrderAdapterListener) {
            listeners.add((OrderAdapterEvents.OrderAdapterListener) targetFragment);
        }

        if (context instanceof OrderAdapterEvents.OrderAdapterListener) {
            listeners.add((OrderAdapterEvents.OrderAdapterListener) context);
        }
    }

    @Override
    public void onDetach() {
        listeners.clear();
        listeners = null;

        super.onDetach();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putBoolean("isFiltered", isFiltered);
        outState.putLong("selectedId", selectedId);
        outState.putLong("headerId", headerId);
        outState.putString("class", className);
        outState.putString("parentClass", parentClassName);
        outState.putInt("adapterOptions", adapterOptions);
        outState.putBundle("filters", filters);
        outState.putBoolean("scrollable", scrollable);
        outState.putBoolean("isMultiselect", isMultiselect);
        outState.putBoolean("withCardView", withCardView);
        outState.putBoolean("loadOnInit", loadOnInit);
        outState.putInt("maxWidth", maxWidth);
        outState.putInt("paddingTop", paddingTop);
        outState.putInt("gridType", gridType);
        outState.putInt("layoutId", layoutId);
        outState.putInt("emptyTextId", emptyTextId);
        outState.putInt("emptyDrawableId", emptyDrawableId);
        outState.putInt("emptyDrawableColorId", emptyDrawableColorId);
        outState.putInt("noResultTextId", noResultTextId);
        outState.putInt("noResultDrawableId", noResultDrawableId);
        outState.putInt("noResultDrawableColorId", noResultDrawableColorId);
        outState.putInt("helpTextId", helpTextId);
        outState.putInt("helpDrawableId", helpDrawableId);
        outState.putInt("helpDrawableColorId", helpDrawableColorId);
        outState.putBoolean("showHeader", showHeader);
        outState.putBoolean("showSearch", showSearch);
        outState.putBoolean("searchShowBarcodeButton", searchShowBarcodeButton);
        outState.putInt("titleText", titleText);
        outState.putInt("backgroundColor", backgroundColor);
        outState.putInt("foregroundColor", foregroundColor);
    }

    @Override
    protected void onSetupViews(@Nullable Bundle savedInstanceState) {
        className = savedInstanceState.getString("class", "");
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
        isFiltered = savedInstanceState.getBoolean("isFiltered");
        selectedId = savedInstanceState.getLong("selectedId");
        headerId = savedInstanceState.getLong("headerId");

        loadingLoaderIds = new SparseBooleanArray();
        reloadPending = new SparseBooleanArray();

        // Many paths write into filters, such as search text or the header id. Guaranteeing a
        // bundle here keeps those writes from failing when no filters were given.
        if (filters == null) {
            filters = new Bundle();
        }
    }

    @Override
    protected void onSetupAdapter(@Nullable Bundle savedInstanceState) {

    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onBindViews(@Nullable Bundle savedInstanceState) {
        mainLoaderCallbacks = new LoaderManager.LoaderCallbacks<EntryList>() {
            @NonNull
            @Override
            public Loader<EntryList> onCreateLoader(int id, @Nullable Bundle args) {
                // A load is now in flight for this id. searchPending is cleared because this load
                // already carries the latest search text from its args.
                loadingLoaderIds.put(id, true);
                searchPending = false;

                if (args != null) {
                    adapter.setSearchText(args.getString("searchText", ""));
                } else {
                    adapter.setSearchText("");
                }

                // While a load runs, the empty layout is hidden (state 4) unless help is being
                // shown.
                showEmptyState(4);

                return adapter.getLoader(requireActivity(), id, args);
            }

            @Override
            public void onLoadFinished(@NonNull Loader<EntryList> loader, EntryList data) {
                handleLoadResult(loader, data);
            }

            // Applies a finished load. The activity-finishing check keeps views and listeners from
            // being touched while the screen is being torn down.
            public void handleLoadResult(Loader<EntryList> loader, EntryList data) {
                if (!requireActivity().isFinishing()) {
                    int id = loader.getId();

                    adapter.swapList(data);
                    // This must follow swapList, because updateEmptyState decides from
                    // adapter.getCount().
                    updateEmptyState();

                    for (OrderAdapterEvents.OrderAdapterListener listener : listeners) {
                        listener.onAdapterStateChanged(adapter, data);
                    }

                    // The selection is applied once and then reset, so later reloads don't
                    // reselect the item. Example: Builder.setSelectedId(42) selects the row whose
                    // id is 42 after the first load only.
                    if (selectedId > 0) {
                        getSelection().setSelected(adapter.getPositionById(selectedId), selectedId, true);

                        selectedId = 0;
                    }

                    // The loading flag must be cleared before scheduleSearch runs. scheduleSearch
                    // checks this flag, and while the flag stays set it would only set
                    // searchPending again instead of scheduling the search.
                    loadingLoaderIds.delete(id);

                    // A pending search wins over a pending refresh. The refresh flag for 1001 is
                    // then dropped inside scheduleSearch when the search is scheduled.
                    if (searchPending) {
                        scheduleSearch(filters.getString("searchText", ""));
                    } else if (reloadPending.get(id)) {
                        reloadPending.delete(id);

                        loader.onContentChanged();
                    }
                }
            }

            @Override
            public void onLoaderReset(@NonNull Loader<EntryList> loader) {
                if (!requireActivity().isFinishing()) {
                    int id = loader.getId();

                    // A reset leaves the adapter with no list. The layout is hidden rather than
                    // showing an empty message, and listeners get onAdapterCleared instead of a
                    // state change.
                    adapter.swapList(null);
                    showEmptyState(4);

                    for (OrderAdapterEvents.OrderAdapterListener listener : listeners) {
                        listener.onAdapterCleared(adapter);
                    }

                    loadingLoaderIds.delete(id);

                    if (searchPending) {
                        scheduleSearch(filters.getString("searchText", ""));
                    } else if (reloadPending.get(id)) {
                        reloadPending.delete(id);

                        loader.onContentChanged();
                    }
                }
            }
        };

        // The secondary loader feeds the header spinner. It takes no part in search, so none of
        // these callbacks touch searchPending or the search text.
        secondaryLoaderCallbacks = new LoaderManager.LoaderCallbacks<EntryList>() {
            @NonNull
            @Override
            public Loader<EntryList> onCreateLoader(int id, @Nullable Bundle args) {
                loadingLoaderIds.put(id, true);

                return secondaryAdapter.getLoader(requireActivity(), id, args);
            }

            @Override
            public void onLoadFinished(@NonNull Loader<EntryList> loader, EntryList data) {
                handleLoadResult(loader, data);
            }

            public void handleLoadResult(Loader<EntryList> loader, EntryList data) {
                if (!requireActivity().isFinishing()) {
                    int id = loader.getId();

                    secondaryAdapter.swapList(data);

                    // After the spinner's data is replaced, the previous choice is reselected by
                    // id. headerId survives rotation through the saved state.
                    if (headerSpinner != null) {
                        headerSpinner.setSelectedId(headerId);
                    }

                    loadingLoaderIds.delete(id);

                    if (reloadPending.get(id)) {
                        reloadPending.delete(id);

                        loader.onContentChanged();
                    }
                }
            }

            @Override
            public void onLoaderReset(@NonNull Loader<EntryList> loader) {
                if (!requireActivity().isFinishing()) {
                    int id = loader.getId();

                    secondaryAdapter.swapList(null);

                    loadingLoaderIds.delete(id);

                    if (reloadPending.get(id)) {
                        reloadPending.delete(id);

                        loader.onContentChanged();
                    }
                }
            }
        };
    }

    @Override
    protected void onSetupListeners(@Nullable Bundle savedInstanceState) {
        try {
            Class<?> adapterClass;

            try {
                adapterClass = Class.forName(className);
            } catch (ClassNotFoundException e) {
                Log.w("com.brinerex.sellforge.base.c.b", className, e);

                throw e;
            }

            Constructor<?> adapterConstructor;
            Class[] paramTypes = {ExtendedListFragment.class, int.class, int.class};

            try {
                adapterConstructor = adapterClass.getDeclaredConstructor(paramTypes);
            } catch (NoSuchMethodException e) {
                Log.w("com.brinerex.sellforge.base.c.b", "No constructor in " + adapterClass.getName(), e);

                throw e;
            }

            adapter = (RecyclerListAdapter) adapterConstructor.newInstance(this, adapterOptions, layoutId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A secondary adapter exists only when a parent class was configured. It is built through
        // the same constructor shape, with fixed options and a layout id of 0.
        if (!TextUtils.isEmpty(parentClassName)) {
            try {
                Class<?> adapterClass;

                try {
                    adapterClass = Class.forName(parentClassName);
                } catch (ClassNotFoundException e) {
                    Log.w("com.brinerex.sellforge.base.c.b", parentClassName, e);

                    throw e;
                }

                Constructor<?> adapterConstructor;
                Class[] paramTypes = {ExtendedListFragment.class, int.class, int.class};

                try {
                    adapterConstructor = adapterClass.getDeclaredConstructor(paramTypes);
                } catch (NoSuchMethodException e) {
                    Log.w("com.brinerex.sellforge.base.c.b", "No constructor in " + adapterClass.getName(), e);

                    throw e;
                }

                secondaryAdapter = (RecyclerListAdapter) adapterConstructor.newInstance(this, 0b001000, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onSetupToolbar(@Nullable Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) getView();

        if (view != null) {
            if (showHeader) {
                View header = view.findViewById(R.id.stubHeader);

                if (header != null) {
                    if (maxWidth > 0) {
                        header.getLayoutParams().width = maxWidth;
                    }

                    header.setVisibility(View.VISIBLE);

                    headerText = view.findViewById(R.id.headerText);

                    if (headerText != null) {
                        headerText.setText(titleText);
                        headerText.setTextColor(ContextCompat.getColorStateList(requireActivity(), foregroundColor));
                    }
                }
            }

            if (showSearch) {
                // A scroll flag of 0 keeps the search bar in the AppBarLayout from scrolling away.
                // The bar is therefore pinned unless the fragment was configured as scrollable.
                if (!scrollable) {
                    View searchView = view.findViewById(R.id.searchView);

                    if (searchView != null) {
                        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) searchView.getLayoutParams();

                        params.setScrollFlags(0);
                        searchView.requestLayout();
                    }
                }
            } else {
                // With search disabled, the whole search layout is taken out of its parent rather
                // than hidden. Code later in this method still uses searchEditText, the reference
                // kept from onViewCreated.
                View searchLayout = view.findViewById(R.id.searchLayout);

                ((ViewGroup) searchLayout.getParent()).removeView(searchLayout);
            }

            // The spinner container is shown only when a secondary adapter was built, and
            // headerSpinner is looked up only in that case.
            if (secondaryAdapter != null) {
                View stubParent = view.findViewById(R.id.stubParent);

                if (stubParent != null) {
                    stubParent.setVisibility(View.VISIBLE);

                    headerSpinner = view.findViewById(R.id.headerSpinner);
                }
            }

            // maxWidth also narrows the header above, and the body gets a background drawable so
            // the narrowed area is visible as a panel.
            if (paddingTop > 0) {
                View layout = view.findViewById(R.id.bodyLayout);

                layout.setPadding(0, paddingTop, 0, 0);
                layout.requestLayout();
            }

            if (maxWidth > 0) {
                View layout = view.findViewById(R.id.bodyLayout);

                layout.getLayoutParams().width = maxWidth;
                layout.setBackgroundResource(R.drawable.default_bg);
            }
        }

        if (emptyLayout != null) {
            emptyLayout.setBackgroundColor(0);
        }

        if (headerSpinner != null && secondaryAdapter != null) {
            headerSpinner.setOnAdapterListener(this);
            headerSpinner.setAdapter(secondaryAdapter);
        }

        if (recyclerView != null) {
            // The grid type is applied without notifying the adapter, because the adapter is
            // attached on the next lines.
            applyGridType(gridType, false);

            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(adapter);
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    // Each listener gets 0 for a downward scroll (dy > 0) and 1 for an upward one
                    // (dy < 0). A horizontal-only scroll with dy == 0 sends nothing.
                    for (OrderAdapterEvents.OrderAdapterListener listener : listeners) {
                        if (dy > 0) {
                            listener.onAdapterPositionChanged(adapter, 0);
                        } else if (dy < 0) {
                            listener.onAdapterPositionChanged(adapter, 1);
                        }
                    }
                }
            });
        }

        // The saved search text is put back into the field. Because the watcher is only added
        // afterwards, this initial text does not itself schedule a search.
        searchEditText.setText(filters.getString("searchText", ""));
        searchEditText.setShowBarcodeButton(searchShowBarcodeButton);
        searchEditText.setMETListener(() -> notifyListsOfSearch());
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text changes while the fragment is not resumed are ignored, so text set
                // programmatically outside the resumed state does not start a search.
                if (isResumed()) {
                    scheduleSearch(s.toString());
                }
            }
        });

        // goMultiSelectButton is assumed to exist whenever the switch does, since it is used
        // without its own null check.
        if (multiSelectSwitch != null) {
            multiSelectSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onMultiSelectToggled(buttonView, isChecked));
            goMultiSelectButton.setOnClickListener(v -> onGoMultiSelectClicked(v));

            if (isMultiselect) {
                multiSelectSwitch.setVisibility(View.VISIBLE);
            } else {
                multiSelectSwitch.setVisibility(View.GONE);
            }
        }

        if (withCardView) {
            searchEditText.setOnFocusChangeListener((v, hasFocus) -> onSearchFocusChanged(v, hasFocus));

            // In the card-view layout the search field takes focus at once. If showing the
            // keyboard is refused, the window's soft-input mode is set to visible instead.
            if (searchEditText.requestFocus()) {
                InputMethodManager inputMethodManager = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

                if (inputMethodManager != null) {
                    //si no se muestra el teclado se trata de forzar
                    if (!inputMethodManager.showSoftInput(searchEditText, InputMethodManager.SHOW_FORCED)) {
                        requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                    }
                }
            }
        }
    }

    private void notifyListsOfSearch() {
        for (OrderAdapterEvents.OrderAdapterListener listener : listeners) {
            listener.onListChanged(adapter);
        }
    }

    /**
     * Switching mode in either direction first clears the current selection, so single-select and
     * multi-select selections never carry over into each other.
     */
    private void onMultiSelectToggled(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            getSelection().clearSelections();
            getSelection().setMultiSelect(true);

            goMultiSelectButton.setVisibility(View.VISIBLE);
        } else {
            getSelection().clearSelections();
            getSelection().setMultiSelect(false);

            goMultiSelectButton.setVisibility(View.GONE);
        }
    }

    /**
     * Sends listeners the ids of every selected position, in the order getSelectedPositions
     * returns them, together with the item at the first of those positions. Example: positions [3,
     * 5] give ids {id(3), id(5)} and the item at 3. With nothing selected, listeners get an empty
     * array and a null item.
     */
    private void onGoMultiSelectClicked(View v) {
        List<Integer> selectedPositions = getSelection().getSelectedPositions();
        long[] selectedIds;
        RecyclerListBaseObservable selection = null;
        int idx = 0;

        selectedIds = new long[selectedPositions.size()];

        for (Integer position : selectedPositions) {
            if (selection == null) {
                selection = (RecyclerListBaseObservable) adapter.getItem(position);
            }

            selectedIds[idx++] = adapter.getItemId(position);
        }

        for (OrderAdapterEvents.OrderAdapterListener listener : listeners) {
            listener.onSelectionChanged(selectedIds, selection);
        }
    }

    private void onSearchFocusChanged(View v, boolean hasFocus) {
        // The focus listener is only attached to searchEditText, but the check keeps the keyboard
        // logic tied to that field alone.
        if (v == searchEditText) {
            InputMethodManager inputMethodManager = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

            if (inputMethodManager != null) {
                if (hasFocus) {
                    inputMethodManager.showSoftInput(searchEditText, InputMethodManager.SHOW_FORCED);
                } else {
                    inputMethodManager.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
                }
            }
        }
    }

    @Override
    protected void onFinishSetup(@Nullable Bundle savedInstanceState) {
        loaderManager = LoaderManager.getInstance(this);

        if (!requireActivity().isFinishing()) {
            if (secondaryAdapter != null) {
                loaderManager.initLoader(1002, null, secondaryLoaderCallbacks);
            }

            if (loadOnInit || loaderManager.<EntryList>getLoader(1001) != null) {
                loaderManager.initLoader(1001, filters, mainLoaderCallbacks);
            }
        }
    }

    @Override
    public void onItemChanged(RecyclerListAdapter caller, int position, RecyclerListBaseObservable data, int id) {
        // Only events from the main adapter are forwarded. The spinner adapter's item binds are
        // ignored here.
        if (adapter.getTag().equals(caller.getTag())) {
            for (OrderAdapterEvents.OrderAdapterListener listener : listeners) {
                listener.onItemPositionBound(caller, data, id);
            }
        }
    }

    @Override
    public void onItemClick(RecyclerListAdapter caller, int position, RecyclerListBaseObservable data) {
        if (adapter.getTag().equals(caller.getTag())) {
            // tapSelection is given the position and the item id. With a header shown, the id is
            // also kept in selectedId so the same row is reselected after the next main load.
            getSelection().tapSelection(position, data.getId());

            if (showHeader) {
                selectedId = data.getId();
            }

            for (OrderAdapterEvents.OrderAdapterListener listener : listeners) {
                listener.onItemClick(adapter, data);
            }
        } else {
            // A tap from the spinner's adapter picks a filter value, and a null item stores -1.
            // The value is written under the key the secondary adapter reports, and the main list
            // is reloaded with the selection cleared.
            if (data != null) {
                headerId = data.getId();
            } else {
                headerId = -1;
            }

            filters.putLong(secondaryAdapter.getParam(), headerId);

            reloadWithFilters(filters, false);

            for (OrderAdapterEvents.OrderAdapterListener listener : listeners) {
                listener.onItemMoved(adapter, data);
            }
        }
    }

    @Override
    public void onItemLongClick(RecyclerListAdapter caller, int position, RecyclerListBaseObservable data) {
        // A long press always switches the selector into multi-select with just this item
        // selected, whatever mode it was in.
        if (adapter.getTag().equals(caller.getTag())) {
            FlexibleSelector selectionManager = getSelection();

            selectionManager.clearSelections();
            selectionManager.setMultiSelect(true);
            selectionManager.tapSelection(position, data.getId());

            for (OrderAdapterEvents.OrderAdapterListener listener : listeners) {
                listener.onItemLongClick(adapter, data);
            }
        }
    }

    @Override
    public void onListRefresh(RecyclerListAdapter caller) {

        // If the adapter's loader is idle, it is marked busy and told its content changed, which
        // makes a started loader reload. If it is already loading, the refresh is recorded and
        // replayed once when the current load ends, so repeated refreshes collapse into one.
        if (!loadingLoaderIds.get(caller.getLoaderId())) {
            Loader loader = loaderManager.getLoader(caller.getLoaderId());

            if (loader != null) {
                loadingLoaderIds.put(caller.getLoaderId(), true);

                loader.onContentChanged();
            }
        } else {
            reloadPending.put(caller.getLoaderId(), true);
        }
    }

    @Override
    public RecyclerListAdapter getAdapter() {
        return adapter;
    }

    public Bundle getFilters() {
        return filters;
    }

    /**
     * Each count accessor returns 0 when adapter is null, as it is when reflection failed in
     * onSetupListeners.
     */
    public int getItemCount() {
        if (adapter != null) {
            return adapter.getListCount();
        }

        return 0;
    }

    public int getAlternateItemCount() {
        if (adapter != null) {
            return adapter.getListAlternateCount();
        }

        return 0;
    }

    public int getAlternateItemCount2() {
        if (adapter != null) {
            return adapter.getListAlternateCount2();
        }

        return 0;
    }

    private void applySearchText(String text) {
        searchEditText.setText(text);
    }

    /**
     * Can be called off the main thread, because the text is set on the UI thread. If the fragment
     * is resumed, the text watcher then schedules a search with the new text.
     */
    public void setSearchText(String text) {
        requireActivity().runOnUiThread(() -> applySearchText(text));
    }

    /**
     * Unlike the setup path, this call notifies the adapter so existing rows rebind for the new
     * layout.
     */
    public void setGridType(int gridType) {
        applyGridType(gridType, true);
    }

    /**
     * When a help text is configured, help takes priority over every empty state until hideHelp or
     * a reload clears showHelp.
     */
    public void showHelp() {
        showHelp = true;

        updateEmptyState();
    }

    public void hideHelp() {
        showHelp = false;

        updateEmptyState();
    }

    /**
     * Picks the state from the adapter count and the current search text. Example: 0 rows with
     * search "abc" gives 2 (no results), 0 rows with no search gives 1 (empty), and any rows give
     * 4 (hidden).
     */
    private void updateEmptyState() {
        if (adapter.getCount() == 0) {
            if (!TextUtils.isEmpty(getSearchText())) {
                showEmptyState(2);
            } else {
                showEmptyState(1);
            }
        } else {
            showEmptyState(4);
        }
    }

    /**
     * State 4 hides the layout, state 2 shows the no-result text and image, and state 1 shows the
     * no-result visuals when isFiltered is true and the plain empty visuals otherwise. Any other
     * value leaves the layout as it is. None of this runs when the layout lacks the empty view.
     */
    private void showEmptyState(int state) {
        if (emptyLayout != null) {
            if (showHelp && helpTextId != 0) {
                emptyText.setText(helpTextId);

                AppUtils.setTintedImage(getContext(), emptyImage, helpDrawableId, helpDrawableColorId);

                emptyLayout.setVisibility(View.VISIBLE);
            } else {
                switch (state) {
                    case 4: {
                        emptyLayout.setVisibility(View.GONE);
                    }
                    break;
                    case 1: {
                        if (isFiltered) {
                            emptyText.setText(noResultTextId);

                            AppUtils.setTintedImage(getContext(), emptyImage, noResultDrawableId, noResultDrawableColorId);

                            emptyLayout.setVisibility(View.VISIBLE);
                        } else {
                            emptyText.setText(emptyTextId);

                            AppUtils.setTintedImage(getContext(), emptyImage, emptyDrawableId, emptyDrawableColorId);

                            emptyLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                    case 2: {
                        emptyText.setText(noResultTextId);

                        AppUtils.setTintedImage(getContext(), emptyImage, noResultDrawableId, noResultDrawableColorId);

                        emptyLayout.setVisibility(View.VISIBLE);
                    }
                    break;
                }
            }
        }
    }

    public void setHeaderText(String headerText) {
        if (this.headerText != null) {
            this.headerText.setText(headerText);
        }
    }

    public void restoreHierarchy(SparseArray<Parcelable> parcelables) {
        if (recyclerView != null) {
            recyclerView.restoreHierarchyState(parcelables);
        }
    }

    public void saveHierarchy(SparseArray<Parcelable> parcelables) {
        if (recyclerView != null) {
            recyclerView.saveHierarchyState(parcelables);
        }
    }

    /**
     * Replaces the filter bundle and restarts the main loader, or creates it if it does not exist
     * yet. The current search text is copied from the old bundle into the new one, so changing
     * filters keeps the active search. The caller's bundle is written to and becomes the
     * fragment's own.
     */
    public void reloadWithFilters(Bundle newFilters, boolean keepSelection) {
        String searchText = "";

        if (filters != null) {
            searchText = filters.getString("searchText", "");
            isFiltered = filters.getBoolean("isFiltered");
        }

        // Selection is cleared before reloading unless the caller asks to keep it, since positions
        // can shift in the new results.
        if (!keepSelection) {
            clearSelection();
        }

        showHelp = false;
        filters = newFilters;

        if (filters != null) {
            filters.putString("searchText", searchText);
        }

        adapter.setSearchText(searchText);

        if (!requireActivity().isFinishing()) {
            // restartLoader discards the running load and starts one with the new args. initLoader
            // is used only when no loader 1001 exists yet.
            if (loaderManager.getLoader(1001) != null) {
                loaderManager.restartLoader(1001, filters, mainLoaderCallbacks);
            } else {
                loaderManager.initLoader(1001, filters, mainLoaderCallbacks);
            }
        }
    }

    /**
     * Same as reloadWithFilters, but it can also pin how many records the restarted loader
     * requests. With keepQueryLimit, the current offset of the existing loader is stored as
     * queryLimit so the reload can cover as many rows as were already loaded. Otherwise that key
     * is removed. The existing loader must be an AdapterListLoader for the cast to succeed.
     */
    public void reloadWithFiltersAndLimit(Bundle newFilters, boolean keepSelection, boolean keepQueryLimit) {
        // The loader is fetched before filters are replaced, and the queryLimit branch only runs
        // when a loader already exists.
        Loader<EntryList> mainLoader = loaderManager.getLoader(1001);
        String searchText = "";
        int recordLimit;

        if (filters != null) {
            searchText = filters.getString("searchText", "");
        }

        if (!keepSelection) {
            clearSelection();
        }

        showHelp = false;
        filters = newFilters;

        if (filters != null) {
            filters.putString("searchText", searchText);
        }

        adapter.setSearchText(searchText);

        if (!requireActivity().isFinishing()) {
            if (mainLoader != null) {
                if (keepQueryLimit) {
                    recordLimit = ((AdapterListLoader) mainLoader).getOffset();

                    filters.putInt("queryLimit", recordLimit);
                } else {
                    filters.remove("queryLimit");
                }

                loaderManager.restartLoader(1001, filters, mainLoaderCallbacks);
            } else {
                loaderManager.initLoader(1001, filters, mainLoaderCallbacks);
            }
        }
    }

    public void destroyMainLoader() {
        if (loaderManager != null) {
            loaderManager.destroyLoader(1001);
        }
    }

    /**
     * Reports whether any loader id is still flagged as loading, covering both the main and the
     * secondary loader.
     */
    public boolean hasPendingLoads() {
        int loadCount = loadingLoaderIds.size();

        for (int i = 0; i < loadCount; i++) {
            if (loadingLoaderIds.valueAt(i)) {
                return true;
            }
        }

        return false;
    }

    public RecyclerListBaseObservable getSelectedItem() {
        // The value from getSingleSelectedId is used as an adapter position, and -1 means nothing
        // is selected.
        int position = getSingleSelectedId();

        if (position != -1) {
            return (RecyclerListBaseObservable) adapter.getItem(position);
        }

        return null;
    }

    public String getSearchText() {
        if (filters != null) {
            return filters.getString("searchText", "");
        } else {
            return "";
        }
    }

    @Override
    public String getTitle() {
        return "ExtendedListFragment";
    }

    @Override
    public int getLayoutId() {
        return 2;
    }

    /**
     * Stores the grid type and rebuilds the layout manager and decoration. Only the decoration at
     * index 0 is removed before one is added, which keeps a single decoration as long as this
     * method is the only one adding them. Types 0 and 5 give a linear list with dividers. 1 and 6
     * give 2 columns, 2 gives 3, and 3 and 4 give 4, all with grid spacing.
     */
    private void applyGridType(int gridType, boolean refreshAdapter) {
        this.gridType = gridType;

        int spanSize = 0, itemDecorationCount = recyclerView.getItemDecorationCount();

        if (itemDecorationCount > 0) {
            recyclerView.removeItemDecorationAt(0);
        }

        switch (this.gridType) {
            case 1: {
                spanSize = 2;
            }
            break;
            case 2: {
                spanSize = 3;
            }
            break;
            case 3:
            case 4: {
                spanSize = 4;
            }
            break;
            case 6: {
                spanSize = 2;
            }
            break;
        }

        if (this.gridType == 0 || this.gridType == 5) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

            recyclerView.addItemDecoration(new DividerItemDecoration(getContext()));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), spanSize));


            recyclerView.addItemDecoration(new GridSpacingDecoration(getContext()));
        }

        // The adapter gets the type too so it can pick item layouts. The refresh is skipped during
        // setup, where the adapter is attached right after.
        if (adapter != null) {
            adapter.setGridType(this.gridType);

            if (refreshAdapter) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Debounces search by 400 ms. Each call cancels the previous timer, so typing "a", "ab", "abc"
     * quickly schedules only "abc". The text goes into filters immediately, so a search deferred
     * by a busy loader later uses the latest text.
     */
    private void scheduleSearch(String newText) {
        if (searchTimer != null) {
            searchTimer.cancel();
            searchTimer.purge();
        }

        searchTimer = new Timer();
        filters.putString("searchText", newText);

        // While loader 1001 is loading, only searchPending is set. The load callbacks then call
        // this method again once that load ends.
        if (loadingLoaderIds.get(1001)) {
            searchPending = true;
        } else {
            searchPending = false;

            // The scheduled search supersedes any queued refresh of the main loader, so the
            // refresh flag is dropped to avoid a second reload afterwards.
            reloadPending.delete(1001);

            searchTimer.schedule(new SearchTask(this, loaderManager, 1001, mainLoaderCallbacks), 400);
        }
    }
}
