/*
 * Shows a searchable list whose rows come from a loader and whose adapter class is chosen at run
 * time by name. A factory packs filters, search type, option flags, empty-state texts and grid
 * type into the arguments. The setup hooks read them back, build the adapter by reflection and
 * wire the search field, scrolling and multi-select controls, then start the loader. Typing
 * schedules a delayed reload, and three flags keep reloads from overlapping: loading,
 * searchPending2 and reloadRequested. Each finished load drives the empty-state panel, tells the
 * host listeners and may restore one selected item.
 */
package com.brinerex.sellforge.base.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.brinerex.sellforge.adapters.DividerItemDecoration;
import com.brinerex.sellforge.adapters.GridSpacingDecoration;
import com.brinerex.sellforge.base.adapters.EntryList;
import com.brinerex.sellforge.base.adapters.RecyclerListAdapter;
import com.brinerex.sellforge.base.models.RecyclerListBaseObservable;
import com.brinerex.sellforge.base.models.RecyclerListListeners;
import com.brinerex.sellforge.base.models.RecyclerListListeners.ItemActionListener;
import com.brinerex.sellforge.base.models.RecyclerListListeners.ItemEventListener;
import com.brinerex.sellforge.base.models.RecyclerListListeners.SelectionListener;
import com.brinerex.sellforge.main.tasks.SearchTask;
import com.brinerex.sellforge.orders.adapters.OrderAdapterEvents.OrderIndexListener;
import com.brinerex.sellforge.utils.AppUtils;
import com.brinerex.sellforge.utils.FlexibleSelector;
import com.brinerex.sellforge.utils.bitmap.ImageResizer;
import android.util.Log;

import java.lang.reflect.Constructor;
import java.util.List;
import java.util.Timer;

/**
 * Clase concreta para mostrar una lista RecyclerView con un adapardor <code>RecyclerListAdapter</code>
 */
public class RecyclerListFragment extends SelectorFragment implements LoaderManager.LoaderCallbacks<EntryList>,
        RecyclerListListeners.PositionListener {

    /**
     * Single loader id used for every init, restart, lookup and destroy call, so the list never
     * has more than one loader at a time.
     */
    private final static int LOADER_LIST = 1001;
    private final static String PREF_FILTERS = "filters";
    private final static String PREF_GRIDTYPE = "gridType";
    private final static String PREF_CLASS_NAME = "class";
    /**
     * This key is stored inside the filters bundle, not at the top level of the arguments, so the
     * current query travels with the filters to the loader and through saved state.
     */
    private final static String PREF_SEARCH_TEXT = "searchText";
    private final static String PREF_IS_FILTERED = "isFiltered";
    private final static String PREF_STATES = "states";
    private final static String PREF_SEARCH_TYPE = "searchType";
    /**
     * Stored from bit 0x01 of the options, and read back with a default of true when the key is
     * absent.
     */
    private final static String PREF_LOAD_ON_INIT = "loadOnInit";
    private final static String PREF_SEARCH_SHOW_BARCODE_BUTTON = "searchShowBarcodeButton";
    private final static String PREF_ADAPTER_OPTIONS = "adapterOptions";
    /**
     * The same key is read from the filters bundle in newInstance and kept at the top level of the
     * arguments, giving the id of an item to select once after the first load.
     */
    private final static String PREF_SELECTED_ID = "selectedId";
    /**
     * Kept inside the PREF_STATES bundle together with the empty and no-result texts, drawables
     * and colours below.
     */
    private final static String PREF_AUTO_STATE = "autoState";
    private final static String PREF_EMPTY_TEXT = "emptyTextId";
    private final static String PREF_EMPTY_TEXT_PARAM = "emptyTextParam";
    private final static String PREF_EMPTY_DRAWABLE = "emptyDrawableId";
    private final static String PREF_EMPTY_DRAWABLE_COLOR = "emptyDrawableColorId";
    private final static String PREF_NO_RESULT_TEXT = "noResultTextId";
    private final static String PREF_NO_RESULT_DRAWABLE = "noResultDrawableId";
    private final static String PREF_NO_RESULT_DRAWABLE_COLOR = "noResultDrawableColorId";
    /**
     * Host callbacks resolved in onAttach and cleared in onDetach, so each may be null and every
     * use checks it first.
     */
    private SelectionListener multiSelectListener;
    private ItemActionListener dataLoadListener;
    private ItemEventListener itemActionListener;
    private OrderIndexListener scrollListener;
    /**
     * Set when a search is asked for while a load is running. The next load result or reset then
     * replays the query stored in filters.
     */
    private boolean searchPending2 = false;
    /**
     * Set by onListRefresh while a load is running. After that load ends, it makes the loader
     * reload once.
     */
    private boolean reloadRequested = false;
    private AppBarLayout appBarLayout;
    private CardView searchCard;
    private MaterialEditText searchEditText;
    private RecyclerView view;
    private RecyclerListAdapter adapter;
    private View emptyLayout;
    private TextView emptyText;
    private ImageView emptyImage;
    private int emptyTextId;
    private String emptyTextParam;
    private int noResultTextId;
    private int emptyDrawableId;
    private int emptyDrawableColorId;
    private int noResultDrawableId;
    private int noResultDrawableColorId;
    private int gridType;
    private boolean autoState;
    /**
     * True from the moment a loader is started or told its content changed until onDataLoaded or
     * onLoaderReset runs.
     */
    private boolean loading = false;
    private LoaderManager loaderManager;
    /**
     * Only the newest timer is kept. scheduleSearch cancels the previous one, so a burst of
     * keystrokes leads to a single delayed search.
     */
    private Timer searchTimer;
    private SwitchCompat multiSelectSwitch;
    private MaterialButton goMultiSelectButton;
    private boolean isFiltered;
    /**
     * Positive only until the first load result has selected it, then reset to 0.
     */
    private long selectedId;
    private Bundle filters;
    private int searchType;
    private boolean loadOnInit;
    private boolean searchShowBarcodeButton;
    private String className;
    private int adapterOptions;

    public RecyclerListFragment() {
    }

    /**
     * @param filters       Parametros del loader para obtener los datos
     * @param searchType    Tipo de busqueda de la vista
     * @param options       Opciones del adaptador (suma de flags)
     * @param adapterClass  Clase de los items que se muestran en la lista
     * @return Un fragment con esos parametros
     */
    public static RecyclerListFragment newInstance(Bundle filters, int searchType, int options, Class adapterClass) {
        // Passes no empty-message bundle and grid type 0, so the list uses the default texts and a
        // linear layout.
        return newInstance(filters, searchType, options, null, 0, adapterClass);
    }

    /**
     * @param filters Parametros del loader para obtener los datos
     * @param searchType    Tipo de busqueda de la vista
     * @param options       Opciones del adaptador (suma de flags)
     * @param emptyMessage  Bundle con la informacion a mostrar en la lista cuando no contiene items
     * @param adapterClass  Clase de los items que se muestran en la lista
     * @return Un fragment con esos parametros
     */
    public static RecyclerListFragment newInstance(Bundle filters, int searchType, int options, Bundle emptyMessage, Class adapterClass) {
        // Uses grid type 0, a linear list with dividers.
        return newInstance(filters, searchType, options, emptyMessage, 0, adapterClass);
    }

    /**
     * @param filters       Parametros del loader para obtener los datos
     * @param searchType    Tipo de busqueda de la vista
     * @param options       Opciones del adaptador (suma de flags)
     * @param emptyMessage  Bundle con la informacion para mostrar el layout en caso de que la lista este vacia
     * @param gridType      Tipo de distribucion de la lista de items
     * @param adapterClass  Clase de los items que se muestran en la lista
     * @return Un fragment con esos parametros
     */
    public static RecyclerListFragment newInstance(Bundle filters, int searchType, int options, Bundle emptyMessage,
                                                    int gridType, Class adapterClass) {
        RecyclerListFragment fragment = new RecyclerListFragment();
        Bundle args = new Bundle();
        // The class name is stored as a string and resolved with Class.forName in
        // onSetupListeners, so the class needs a constructor that matches one of the two
        // signatures tried there.
        args.putString(PREF_CLASS_NAME, adapterClass.getName());
        args.putBundle(PREF_FILTERS, filters);
        args.putInt(PREF_SEARCH_TYPE, searchType);
        args.putBundle(PREF_STATES, emptyMessage);
        args.putInt(PREF_GRIDTYPE, gridType);
        // Option bits are copied into their own flags, and the whole value is also kept for the
        // adapter. For example, options 5 sets bits 0x01 and 0x04, so the list loads on start and
        // the search field shows its barcode button.
        args.putBoolean(PREF_LOAD_ON_INIT, (options & 0x01) > 0);
        args.putBoolean(PREF_SEARCH_SHOW_BARCODE_BUTTON, (options & 0x04) > 0);
        args.putInt(PREF_ADAPTER_OPTIONS, options);
        // With null filters no selected id is stored, and onSetupViews later reads it back as 0.
        if (filters != null)
            args.putLong(PREF_SELECTED_ID, filters.getLong(PREF_SELECTED_ID, 0));

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Bundle args;
        // Saved state takes precedence over the arguments because onSaveInstanceState writes the
        // same keys, including any search type changed in onSetupViews.
        if (savedInstanceState != null) {
            args = savedInstanceState;
        } else {
            args = getArguments();
            if (args == null) {
                args = new Bundle();
            }
        }
        int type = args.getInt(PREF_SEARCH_TYPE);
        // Search types 128 and 256 get the card layout only in multi-pane mode. onSetupViews turns
        // them into type 1 otherwise, so the layout and the stored type stay consistent.
        if (isMultiPane() && (type == 128 || type == 256)) {
            return inflater.inflate(R.layout.fragment_recycler_list_cardview, container, false);
        } else {
            return inflater.inflate(R.layout.fragment_recycler_list, container, false);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedbundle) {
        super.onViewCreated(view, savedbundle);
        multiSelectSwitch = view.findViewById(R.id.multiSelect);
        goMultiSelectButton = view.findViewById(R.id.goMultiSelect);
        appBarLayout = view.findViewById(R.id.searchAppBarLayout);
        searchCard = view.findViewById(R.id.searchCardView);
        searchEditText = view.findViewById(R.id.searchEditText);
        // The inflated layout may lack the multi-select switch or the empty panel, so those fields
        // can stay null and are checked before use.
        this.view = view.findViewById(R.id.list);
        emptyLayout = view.findViewById(R.id.emptyLayout);
        if (emptyLayout != null) {
            emptyText = emptyLayout.findViewById(R.id.emptyLayout_text);
            emptyImage = emptyLayout.findViewById(R.id.emptyLayout_image);
        }
    }

    @SuppressWarnings("rawtypes")
    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // The target fragment wins over the parent fragment. Each listener type is then filled
        // from the activity only if the fragment did not supply it, so one host can mix sources,
        // such as a parent giving item events and the activity giving selection.
        Fragment fragment = getTargetFragment();
        if (fragment == null) {
            fragment = getParentFragment();
        }
        if (fragment != null) {
            if (fragment instanceof SelectionListener) {
                multiSelectListener = (SelectionListener) fragment;
            }
            if (fragment instanceof ItemActionListener) {
                dataLoadListener = (ItemActionListener) fragment;
            }
            if (fragment instanceof ItemEventListener) {
                itemActionListener = (ItemEventListener) fragment;
            }
            if (fragment instanceof OrderIndexListener) {
                scrollListener = (OrderIndexListener) fragment;
            }
        }
        if (multiSelectListener == null && activity instanceof SelectionListener) {
            multiSelectListener = (SelectionListener) activity;
        }
        if (dataLoadListener == null && activity instanceof ItemActionListener) {
            dataLoadListener = (ItemActionListener) activity;
        }
        if (itemActionListener == null && activity instanceof ItemEventListener) {
            itemActionListener = (ItemEventListener) activity;
        }
        if (scrollListener == null && activity instanceof OrderIndexListener) {
            scrollListener = (OrderIndexListener) activity;
        }
    }

    @Override
    public void onDetach() {
        // Clearing every reference means load results or clicks after detach call no host.
        multiSelectListener = null;
        dataLoadListener = null;
        itemActionListener = null;
        scrollListener = null;
        super.onDetach();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The empty-state values are nested under PREF_STATES in the same shape newInstance uses
        // for its emptyMessage bundle, so onSetupViews reads both sources the same way.
        Bundle items = new Bundle();
        items.putBoolean(PREF_AUTO_STATE, autoState);
        items.putInt(PREF_EMPTY_TEXT, emptyTextId);
        items.putString(PREF_EMPTY_TEXT_PARAM, emptyTextParam);
        items.putInt(PREF_EMPTY_DRAWABLE, emptyDrawableId);
        items.putInt(PREF_EMPTY_DRAWABLE_COLOR, emptyDrawableColorId);
        items.putInt(PREF_NO_RESULT_TEXT, noResultTextId);
        items.putInt(PREF_NO_RESULT_DRAWABLE, noResultDrawableId);
        items.putInt(PREF_NO_RESULT_DRAWABLE_COLOR, noResultDrawableColorId);
        outState.putBundle(PREF_STATES, items);
        outState.putString(PREF_CLASS_NAME, className);
        // The search text lives inside this bundle, so the typed query survives recreation
        // together with the filters.
        outState.putBundle(PREF_FILTERS, filters);
        outState.putInt(PREF_SEARCH_TYPE, searchType);
        outState.putInt(PREF_GRIDTYPE, gridType);
        outState.putBoolean(PREF_LOAD_ON_INIT, loadOnInit);
        outState.putBoolean(PREF_SEARCH_SHOW_BARCODE_BUTTON, searchShowBarcodeButton);
        outState.putInt(PREF_ADAPTER_OPTIONS, adapterOptions);
        outState.putBoolean(PREF_IS_FILTERED, isFiltered);
        outState.putLong(PREF_SELECTED_ID, selectedId);
    }

    @Override
    protected void onBindViews(Bundle args) {
    }

    @Override
    protected void onSetupViews(Bundle args) {
        // Each field is filled from either the arguments or saved state, with defaults where the
        // key may be missing.
        className = args.getString(PREF_CLASS_NAME);
        filters = args.getBundle(PREF_FILTERS);
        searchType = args.getInt(PREF_SEARCH_TYPE);
        gridType = args.getInt(PREF_GRIDTYPE);
        loadOnInit = args.getBoolean(PREF_LOAD_ON_INIT, true);
        searchShowBarcodeButton = args.getBoolean(PREF_SEARCH_SHOW_BARCODE_BUTTON);
        adapterOptions = args.getInt(PREF_ADAPTER_OPTIONS);
        isFiltered = args.getBoolean(PREF_IS_FILTERED);
        selectedId = args.getLong(PREF_SELECTED_ID, 0);
        Bundle emptyMessage = args.getBundle(PREF_STATES);
        // Without an empty-message bundle every value takes its default. With one, each key falls
        // back to the same default on its own, so a caller can override just the empty text.
        if (emptyMessage != null) {
            autoState = emptyMessage.getBoolean(PREF_AUTO_STATE, true);
            emptyTextId = emptyMessage.getInt(PREF_EMPTY_TEXT, R.string.without_documents);
            emptyTextParam = emptyMessage.getString(PREF_EMPTY_TEXT_PARAM);
            noResultTextId = emptyMessage.getInt(PREF_NO_RESULT_TEXT, R.string.without_results);
            emptyDrawableId = emptyMessage.getInt(PREF_EMPTY_DRAWABLE, R.drawable.ic_assignment_black_24dp);
            noResultDrawableId = emptyMessage.getInt(PREF_NO_RESULT_DRAWABLE, R.drawable.ic_find_in_page_black_24dp);
            emptyDrawableColorId = emptyMessage.getInt(PREF_EMPTY_DRAWABLE_COLOR, R.color.material_colorPrimary);
            noResultDrawableColorId = emptyMessage.getInt(PREF_NO_RESULT_DRAWABLE_COLOR, R.color.material_redDisabled);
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
        // Outside multi-pane mode, search types 128 and 256 are treated as plain type 1. This also
        // hides the multi-select switch and skips the auto-focus of the search field in
        // onSetupToolbar.
        if (!isMultiPane() && (searchType == 128 || searchType == 256)) {
            searchType = 1;
        }
        // An empty bundle is used instead of null because scheduleSearch and onSetupToolbar write
        // to and read from filters directly.
        if (filters == null) {
            filters = new Bundle();
        }
    }

    @Override
    protected void onSetupListeners(Bundle savedInstanceState) {
        //noinspection all
        try {
            //noinspection all
            Class<RecyclerListAdapter> classObject;
            Constructor<RecyclerListAdapter> constructor;
            try {
                // The first attempt looks for a constructor taking the selector, image resizer,
                // position listener and int options. Any failure, including a missing class, goes
                // to the fallback below.
                classObject = (Class<RecyclerListAdapter>) Class.forName(className);
            } catch (ClassNotFoundException e) {
                Log.w("com.brinerex.sellforge.base.c.i", className, e);
                throw e;
            }
            Class[] parameterTypes = {FlexibleSelector.class, ImageResizer.class, RecyclerListListeners.PositionListener.class, Integer.TYPE};
            try {
                //noinspection unchecked
                constructor = classObject.getDeclaredConstructor(parameterTypes);
            } catch (NoSuchMethodException e) {
                Log.w("com.brinerex.sellforge.base.c.i", "No constructor in " + classObject.getName(), e);
                throw e;
            }
            // The selector and navigator come from the base fragment, and this fragment is passed
            // as the position listener that receives item clicks and refresh requests.
            adapter = constructor.newInstance(getSelection(), getNavigator(), this, adapterOptions);
        } catch (Exception e) {
            try {
                //noinspection all
                Class<RecyclerListAdapter> classObject;
                Constructor<RecyclerListAdapter> constructor;
                try {
                    classObject = (Class<RecyclerListAdapter>) Class.forName(className);
                } catch (ClassNotFoundException notFound) {
                    Log.w("com.brinerex.sellforge.base.c.i", className, notFound);
                    throw notFound;
                }
                // Fallback signature: this fragment and the int options. If it also fails, the
                // trace is printed and adapter keeps its previous value.
                Class[] parameterTypes = {RecyclerListFragment.class, Integer.TYPE};
                try {
                    //noinspection unchecked
                    constructor = classObject.getDeclaredConstructor(parameterTypes);
                } catch (NoSuchMethodException noSuchMethod) {
                    Log.w("com.brinerex.sellforge.base.c.i", "No constructor in " + classObject.getName(), noSuchMethod);
                    throw noSuchMethod;
                }
                adapter = constructor.newInstance(this, adapterOptions);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    protected void onSetupAdapter(Bundle savedInstanceState) {

    }

    @Override
    protected void onSetupToolbar(Bundle savedInstanceState) {
        // This runs after onSetupListeners has built the adapter, because it hands the adapter the
        // grid type and attaches it to the RecyclerView. It is called with animate false, so no
        // redraw is forced before data arrives.
        setGridType(gridType, false);

        if (emptyLayout != null) {
            emptyLayout.setBackgroundColor(Color.TRANSPARENT);
        }

        view.setHasFixedSize(true);
        view.setAdapter(adapter);

        // The scroll direction is reported to the order index listener: downward scroll (dy > 0)
        // sends 0, upward scroll sends 1, and dy of 0 sends nothing.
        view.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (scrollListener != null) {
                    if (dy > 0) {
                        scrollListener.onIndexSelected(0);
                    } else if (dy < 0) {
                        scrollListener.onIndexSelected(1);
                    }
                }
            }
        });

        // Restores the query saved in filters, so a recreated fragment shows the text it had.
        searchEditText.setText(filters.getString(PREF_SEARCH_TEXT, ""));
        searchEditText.setShowBarcodeButton(searchShowBarcodeButton);

        //La edicion ha completado
        searchEditText.setMETListener(this::notifySearchAction);

        //Añadir listener de cambio en field
        searchEditText.addTextChangedListener(new TextWatcher() {

            // Only edits made while the fragment is resumed schedule a search. Text set while the
            // fragment is not resumed leaves filters and the loader alone.
            public void afterTextChanged(Editable s) {
                if (isResumed()) {
                    scheduleSearch(s.toString());
                }
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }

        });

        // The button is only wired when the switch exists, because both come from the same layout.
        // The switch is shown only for search type 256.
        if (multiSelectSwitch != null) {
            multiSelectSwitch.setOnCheckedChangeListener(this::onMultiSelectToggled);
            goMultiSelectButton.setOnClickListener(this::onGoMultiSelectClick);
            if (searchType == 256) {
                multiSelectSwitch.setVisibility(View.VISIBLE);
            } else {
                multiSelectSwitch.setVisibility(View.GONE);
            }
        }

        if (searchType == 128 || searchType == 256) {
            searchEditText.setOnFocusChangeListener(this::onSearchFocusChanged); //Mostrar el teclado al recibir el foco
            // If the keyboard cannot be shown directly, the window's soft input mode is set to
            // visible so it opens when the window gets focus.
            if (searchEditText.requestFocus()) {
                InputMethodManager inputMethodManager = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    if (!inputMethodManager.showSoftInput(searchEditText, InputMethodManager.SHOW_FORCED)) {
                        requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                    }
                }
            }
        } else {
            //Cambiar parametros del appbarlayout segun el tipo de busqueda
            AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) searchCard.getLayoutParams();
            // Scroll flags of 0 keep the search card fixed instead of scrolling with the list.
            // Type 64 hides the bar but keeps its space, type 32 removes it from the layout, and
            // other types keep the flags from the layout.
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

    /**
     * Called when the search field reports that editing finished. It hands the adapter to the item
     * event listener, separately from the delayed reload.
     */
    private void notifySearchAction() {
        ItemEventListener listener = itemActionListener;
        if (listener != null) {
            listener.onListChanged(adapter);
        }
    }

    private void onMultiSelectToggled(CompoundButton buttonView, boolean checked) {
        // Both directions clear the current selection before switching mode, so no positions carry
        // over between single and multi selection.
        if (checked) {
            getSelection().clearSelections();
            getSelection().setMultiSelect(true);
            goMultiSelectButton.setVisibility(View.VISIBLE);
        } else {
            getSelection().clearSelections();
            getSelection().setMultiSelect(false);
            goMultiSelectButton.setVisibility(View.GONE);
        }
    }

    private void onGoMultiSelectClick(View v) {
        if (multiSelectListener != null) {
            FlexibleSelector selectionManager = getSelection();
            RecyclerListBaseObservable firstItem = null;
            long[] selectedIds;
            // Ids follow the order of the selected positions, and the first position also gives
            // the item passed along. An empty selection sends an empty array and a null item.
            List<Integer> selection = selectionManager.getSelectedPositions();
            selectedIds = new long[selection.size()];
            int i = 0;
            for (Integer position : selection) {
                if (firstItem == null) {
                    firstItem = (RecyclerListBaseObservable) adapter.getItem(position);
                }
                selectedIds[i++] = adapter.getItemId(position);
            }
            multiSelectListener.onSelectionChanged(selectedIds, firstItem);
        }
    }

    private void onSearchFocusChanged(View view, boolean hasFocus) {
        // Reacts only to the search field's own focus changes, showing the keyboard on focus and
        // hiding it on blur.
        if (view == searchEditText) {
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
    protected void onFinishSetup(Bundle savedInstanceState) {
        // A load starts when loadOnInit is set or a list loader already exists. In the second
        // case, initLoader reuses the loader kept by LoaderManager, so its data is delivered again
        // without loading from scratch.
        loaderManager = LoaderManager.getInstance(this);
        //Realizar la búsqueda inicial
        if (!requireActivity().isFinishing()) {
            if (loadOnInit || loaderManager.getLoader(LOADER_LIST) != null) {
                loading = true;
                loaderManager.initLoader(LOADER_LIST, filters, this);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return 2;
    }

    /**
     * Inicio del loader de datos
     *
     * @param args Filtros
     * @return El loader correspondiente al adaptador
     */
    @Override
    public Loader<EntryList> onCreateLoader(int id, Bundle args) {
        // A new loader is starting from the current filters, so any search waiting for the
        // previous load is already covered.
        searchPending2 = false;
        if (args != null) {
            // The adapter receives the same query the loader is built with, so the search text it
            // holds matches the rows it will get.
            adapter.setSearchText(args.getString(PREF_SEARCH_TEXT, ""));
        } else {
            adapter.setSearchText("");
        }
        return adapter.getLoader(requireActivity(), id, args);
    }

    @Override
    public void onLoadFinished(@NonNull Loader<EntryList> loader, EntryList data) {
        onDataLoaded(loader, data);
    }

    /**
     * Al tener el resultado de los datos
     *
     * @param data Listado de datos obtenidos
     */
    public void onDataLoaded(Loader<EntryList> loader, @Nullable EntryList data) {
        // Order matters: the data is swapped in before the empty state is computed from the
        // adapter count and before listeners are told.
        if (!requireActivity().isFinishing()) {
            //Asociar los datos al adaptador
            adapter.swapList(data);
            //Actualizar el estado del layout vacio
            if (autoState) {
                // For example, 0 rows with query "ab" shows the no-results state 2. 0 rows with an
                // empty query shows state 1, and any rows hide the panel with state 4.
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
            //Propagar el resultado a los involucrados
            ItemActionListener listener = dataLoadListener;
            if (listener != null)
                listener.onItemAction(adapter, data, getSelectedItem());
            // The preselected id is applied once, using the adapter's position for that id, then
            // cleared so later reloads keep the user's own selection.
            if (selectedId > 0) {
                getSelection().setSelected(adapter.getPositionById(selectedId), selectedId, true);
                selectedId = 0;
            }
            // A pending search takes priority over a pending reload. scheduleSearch, now that
            // loading is false, also clears reloadRequested, so one new load covers both requests.
            loading = false;
            if (searchPending2) {
                scheduleSearch(filters.getString(PREF_SEARCH_TEXT, ""));
            } else {
                if (reloadRequested) {
                    reloadRequested = false;
                    loader.onContentChanged();
                }
            }
        }
    }

    /**
     * Proceso de borrado del loader
     *
     * @param loader Loader a vaciar
     */
    @Override
    public void onLoaderReset(Loader loader) {
        // Clears the rows and always shows the plain empty state 1, then replays a pending search
        // or reload like onDataLoaded does.
        if (!requireActivity().isFinishing()) {
            //Borrar los datos
            adapter.swapList(null);
            if (autoState) {
                showEmptyState(1);
            }
            ItemActionListener listener = dataLoadListener;
            if (listener != null)
                listener.onListAction(adapter);
            loading = false;
            if (searchPending2) {
                scheduleSearch(filters.getString(PREF_SEARCH_TEXT, ""));
            } else {
                if (reloadRequested) {
                    reloadRequested = false;
                    loader.onContentChanged();
                }
            }
        }
    }

    @Override
    public void onItemClick(RecyclerListAdapter listAdapter, int position, RecyclerListBaseObservable item) {
        //Fijar el item como seleccionado
        getSelection().tapSelection(position, item.getId());
        //Retornar el resultado
        ItemEventListener listener = itemActionListener;
        if (listener != null)
            listener.onItemClick(adapter, item);
    }

    @Override
    public void onItemLongClick(RecyclerListAdapter listAdapter, int position, RecyclerListBaseObservable item) {
        // A long press switches to multi-select with only the pressed item selected, dropping any
        // earlier selection.
        FlexibleSelector selectionManager = getSelection();
        selectionManager.clearSelections();
        selectionManager.setMultiSelect(true);
        selectionManager.tapSelection(position, item.getId());
        //Retornar el resultado
        ItemEventListener listener = itemActionListener;
        if (listener != null)
            listener.onItemLongClick(adapter, item);
    }

    @Override
    public void onListRefresh(RecyclerListAdapter listAdapter) {
        // When no list loader exists yet, nothing happens and no reload is queued.
        if (!loading) { //Si ya se esta cargando, se recarga al terminar
            Loader l = loaderManager.getLoader(LOADER_LIST);
            // Loading is set only when a loader exists to clear it again when its load finishes.
            if (l != null) {
                loading = true;
                l.onContentChanged();
            }
        } else {
            reloadRequested = true;
        }
    }

    /**
     * @return El adaptador de los datos de la lista
     */
    @Override
    public RecyclerListAdapter getAdapter() {
        return adapter;
    }

    /**
     * @return Los filtros de la lista
     */
    public Bundle getFilters() {
        return filters;
    }

    /**
     * @return El numero de items en la lista
     */
    public int getItemCount() {
        // Counts rows held by the adapter, which may differ from getCount used for the empty
        // state.
        return adapter.getItemCount();
    }

    private void setSearchTextField(String searchQuery) {
        searchEditText.setText(searchQuery);
    }

    /**
     * Cambiar el texto de busqueda / filtros de los items mostrados
     *
     * @param searchQuery Texto de busqueda
     */
    public void setSearchText(String searchQuery) {
        // Posted to the UI thread so it can be called from any thread. The resulting text change
        // triggers the watcher, which schedules a search when the fragment is resumed.
        requireActivity().runOnUiThread(() -> setSearchTextField(searchQuery));
    }

    /**
     * Mostrar un estado del layout que contiene la lista
     *
     * @param state Estado del layout vacio
     */
    public void showEmptyState(int state) {
        // States are 1 (empty, or no results when isFiltered is set), 2 (no results), 4 and 8
        // (hide the panel) and 16 (hide when rows exist, otherwise as state 1). Other values and a
        // missing panel change nothing.
        if (emptyLayout != null) {
            switch (state) {
                case 1:
                    if (isFiltered) { //Por filtro directo
                        emptyText.setText(noResultTextId);
                        AppUtils.setTintedImage(getContext(), emptyImage, noResultDrawableId, noResultDrawableColorId);
                        emptyLayout.setVisibility(View.VISIBLE);
                    } else { //Por no ser un filtro
                        // The empty text is formatted with its parameter only when one is set.
                        // Otherwise the string resource is shown as is.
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
                case 4:
                case 8:
                    emptyLayout.setVisibility(View.GONE);
                    break;
                case 16:
                    if (adapter.getItemCount() > 0) {
                        emptyLayout.setVisibility(View.GONE);
                    } else {
                        if (isFiltered) { //Por filtro directo
                            emptyText.setText(noResultTextId);
                            AppUtils.setTintedImage(getContext(), emptyImage, noResultDrawableId, noResultDrawableColorId);
                            emptyLayout.setVisibility(View.VISIBLE);
                        } else { //Por no ser un filtro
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
    }

    /**
     * Aplica un nuevo pack de filtros a la lista
     *
     * @param newFilters Nuevo pack de filtros
     * @param keepSelectedItems  Mantener items seleccionados antiguos
     */
    public void applyFilters(Bundle newFilters, boolean keepSelectedItems) {
        // The search text and isFiltered are both read from the bundle being replaced, before the
        // swap. The query is then written into the new bundle, so the typed text survives a filter
        // change.
        String searchText = "";
        if (filters != null) {
            searchText = filters.getString(PREF_SEARCH_TEXT, "");
            isFiltered = filters.getBoolean(PREF_IS_FILTERED);
        }
        //Borrar los items seleccionados antiguos
        if (!keepSelectedItems) {
            clearSelection();
        }
        filters = newFilters;
        if (filters != null) {
            filters.putString(PREF_SEARCH_TEXT, searchText);
        }
        adapter.setSearchText(searchText);
        if (!requireActivity().isFinishing()) {
            // If a loader exists it is restarted with the new filters, dropping its old results.
            // Otherwise a new one is created. Either way, loading is set until the result arrives.
            if (loaderManager.getLoader(LOADER_LIST) != null) {
                loading = true;
                loaderManager.restartLoader(LOADER_LIST, filters, this);
            } else {
                loading = true;
                loaderManager.initLoader(LOADER_LIST, filters, this);
            }
        }
    }

    /**
     * Destruir el loader de la lista
     */
    public void destroyLoader() {
        // Afterwards onListRefresh finds no loader and does nothing, and applyFilters creates a
        // new one with initLoader.
        loaderManager.destroyLoader(LOADER_LIST);
    }

    /**
     * @return Si la lista se esta cargando
     */
    public boolean isLoading() {
        return loading;
    }

    /**
     * @return El item seleccionado en la lista o null si no hay ninguno
     */
    public
    @Nullable
    RecyclerListBaseObservable getSelectedItem() {
        // The value from getSingleSelectedId is used as an adapter position, and -1 means nothing
        // is selected.
        int selectedIndex = getSingleSelectedId();
        if (selectedIndex != -1) {
            return (RecyclerListBaseObservable) adapter.getItem(selectedIndex);
        }
        return null;
    }

    /**
     * @return El texto de busqueda contenido en el objeto Filtros
     */
    public String getSearchText() {
        if (filters != null) {
            return filters.getString(PREF_SEARCH_TEXT, "");
        }
        return "";
    }

    /**
     * Configura el tipo de distribucion de la lista
     *
     * @param gridType Tipo de distribucion
     * @param animate Si se notifica el cambio al adaptador
     */
    private void setGridType(int gridType, boolean animate) {
        this.gridType = gridType;
        // Removes the decoration at index 0, which the previous call added, so switching layouts
        // does not stack dividers or spacing.
        if (view.getItemDecorationCount() > 0) {
            view.removeItemDecorationAt(0);
        }
        // Types 0 and 5 use a vertical list with dividers. The rest use a grid: type 1 or 6 gives
        // 2 columns, type 2 gives 3, and type 3 or 4 gives 4.
        if (this.gridType == 0 || this.gridType == 5) {
            view.setLayoutManager(new LinearLayoutManager(getContext()));
            view.addItemDecoration(new DividerItemDecoration(getContext()));
        } else {
            int spanCount = 0;
            switch (this.gridType) {
                case 1:
                    spanCount = 2;
                    break;
                case 2:
                    spanCount = 3;
                    break;
                case 3:
                case 4:
                    spanCount = 4;
                    break;
                case 6:
                    spanCount = 2;
                    break;
            }
            view.setLayoutManager(new GridLayoutManager(getContext(), spanCount));
            view.addItemDecoration(new GridSpacingDecoration(getContext()));
        }
        if (adapter != null) {
            adapter.setGridType(this.gridType);
            // A full data-set change is signalled only when animate is true, so items are rebound
            // with the new grid type.
            if(animate){
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Programa la busqueda de la cadena de texto con un retardo
     *
     * @param searchQuery Cadena a buscar
     */
    private void scheduleSearch(String searchQuery) {
        if (searchTimer != null) {
            searchTimer.cancel();
            searchTimer.purge();
        }
        searchTimer = new Timer();
        // The query is stored in filters right away, even when the search is deferred. A load that
        // is running then replays it from there.
        filters.putString(PREF_SEARCH_TEXT, searchQuery);
        if (loading) { //Se actua de la siguiente forma si actualmente se esta cargando la lista
            searchPending2 = true;      //Se ejecuta el proceso despues de hacerlo
        } else { //Si no hay carga de ningun tipo
            searchPending2 = false;
            reloadRequested = false;
            // Runs 400 ms after the last call. For example, typing "abc" quickly cancels the
            // timers for "a" and "ab", so only "abc" reaches the task.
            searchTimer.schedule(new SearchTask(this, loaderManager, LOADER_LIST, this), 400);
        }
    }

    @Override
    public String getTitle() {
        return "RecyclerListFragment";
    }
}
