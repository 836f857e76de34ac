/*
 * Shows one product's size and colour variants as a horizontally scrolling grid with optional size
 * and colour header strips. Lets the user select one cell or several and applies unit or box
 * quantity changes to the matching order lines. Two Otto events feed it: one supplies the loaded
 * OrderEntry and one supplies the grid configuration, and loader 1001 starts only once both are
 * present. Selection lives in two places that the click handlers keep in step: the
 * FlexibleSelector holds positions, and currentEntry or selectedEntries hold entries. After a
 * change, registered listeners receive the entries plus a screen point under the tapped view.
 */
package com.brinerex.sellforge.orders.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brinerex.materialwidgets.util.DisplayUtils;
import com.brinerex.materialwidgets.widget.MaterialTextView;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.adapters.CatalogueViewDecoration;
import com.brinerex.sellforge.base.activities.ImageLoaderActivity;
import com.brinerex.sellforge.base.adapters.AdapterList;
import com.brinerex.sellforge.base.adapters.RecyclerListAdapter;
import com.brinerex.sellforge.base.fragments.SelectorFragment;
import com.brinerex.sellforge.base.models.RecyclerListBaseObservable;
import com.brinerex.sellforge.base.models.RecyclerListHelper;
import com.brinerex.sellforge.orders.adapters.OrderLineSizesColoursListAdapter;
import com.brinerex.sellforge.orders.events.OrderEntryEvent;
import com.brinerex.sellforge.orders.events.SizesColoursConfigEvent;
import com.brinerex.sellforge.orders.loaders.OrderLineSizesColoursLoader;
import com.brinerex.sellforge.orders.models.OrderEntry;
import com.brinerex.sellforge.orders.models.OrderLineEntry;
import com.brinerex.sellforge.orders.models.OrderLineSizesColoursEntry;
import com.brinerex.sellforge.orders.models.SizesColoursConfigEntry;
import com.brinerex.sellforge.utils.AppUtils;
import com.brinerex.sellforge.utils.FlexibleSelector;
import com.squareup.otto.Subscribe;

import de.mateware.snacky.Snacky;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Acts as the adapter's click listener, so item taps and long taps on grid cells arrive through
 * the RecyclerListHelper callbacks below.
 */
public class OrderLineSizesColoursFragment extends SelectorFragment implements RecyclerListHelper.OnAdapterListener {

    /**
     * Implemented by the target or parent fragment and/or the host activity; iconPos is null when
     * there is no view to anchor to, as after a selection restore or unselectAll.
     */
    public interface OnOrderLineSizesColoursFragmentListener {
        /**
         * Single-select result; item is null when the selection was cleared or the tapped cell was
         * unavailable.
         */
        void onItemSelected(@Nullable OrderLineSizesColoursEntry item, int[] iconPos);

        void onItemsSelected(@Nullable ArrayList<OrderLineSizesColoursEntry> items, int[] iconPos);
    }

    public static final String TAG = "OrderLineSizesColoursFragment";

    /**
     * Argument bundle built by newInstance or restored from saved state; it is also passed as the
     * loader's args and read for dealerId and inEditMode.
     */
    private Bundle params;

    /**
     * Filled in onAttach and cleared in onDetach, so the same object can be added again after a
     * re-attach without being notified twice.
     */
    private ArrayList<OnOrderLineSizesColoursFragmentListener> listeners;

    private LoaderManager.LoaderCallbacks<AdapterList> loaderCallbacks;

    private OrderLineSizesColoursListAdapter adapter;

    private OrderEntry order;

    private SizesColoursConfigEntry config;

    private View gridCorner;
    private MaterialTextView headerLabel;
    private LinearLayout sizesHeader;
    private LinearLayout coloursHeader;
    private RecyclerView sizesColoursList;

    /**
     * Selection used in single-select mode; updateLine falls back to it only when selectedEntries
     * is empty.
     */
    private OrderLineSizesColoursEntry currentEntry;
    /**
     * Selection used in multi-select mode, kept as entry objects in tap order and matched against
     * selector positions by the click handlers.
     */
    private ArrayList<OrderLineSizesColoursEntry> selectedEntries;

    @NonNull
    public static OrderLineSizesColoursFragment newInstance(long dealerId, long productId, boolean fromCatalogue, boolean isEditMode) {
        OrderLineSizesColoursFragment fragment = new OrderLineSizesColoursFragment();
        Bundle params = new Bundle();
        // The replace applies only to the second literal before concatenation; for dealerId 7 the
        // result is the datasource path followed by "/dealers/7/products/files".
        String photosFolder = AppUtils.getCurrentDatasourcePath() + "/" + "dealers/%ID%/products/files".replace("%ID%", String.valueOf(dealerId));
        String photosAltFolder = AppUtils.getCurrentDatasourcePath() + "/" + "dealers/%ID%/products/images_alt".replace("%ID%", String.valueOf(dealerId));
        String mediaFolder = AppUtils.getCurrentDatasourcePath() + "/" + "dealers/%ID%/products/media".replace("%ID%", String.valueOf(dealerId));
        String[] fileFolders = new String[] {
                photosFolder,
                photosAltFolder,
                mediaFolder
        };
        params.putLong("dealerId", dealerId);
        params.putLong("productId", productId);
        params.putBoolean("fromCatalogue", fromCatalogue);
        // Stored in the arguments next to the ids; this class itself reads only dealerId and
        // inEditMode back.
        params.putBoolean("isSelectable", true);
        params.putBoolean("isUnselectable", true);
        params.putStringArray("fileFolders", fileFolders);
        params.putBoolean("inEditMode", isEditMode);
        fragment.setArguments(params);
        return fragment;
    }

    @Override
    public RecyclerListAdapter getAdapter() {
        return adapter;
    }

    @Override
    protected void setupVars(@NonNull Bundle savedInstanceState) {
        // onSaveInstanceState nests the arguments under "params"; when no nested bundle is there,
        // the incoming bundle is taken as the parameters itself.
        params = savedInstanceState.getBundle("params");
        if (params == null) {
            params = savedInstanceState;
        }
        // Always starts empty here; onLoadFinished rebuilds it from the selector's positions when
        // a previous loader is reused.
        selectedEntries = new ArrayList<>();
    }

    @Override
    protected void setupLoaders(@NonNull Bundle savedInstanceState) {
    }

    @Override
    protected void setupViews(@NonNull Bundle savedInstanceState) {
    }

    @Override
    @SuppressLint("InflateParams")
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        gridCorner = view.findViewById(R.id.gridCorner);
        headerLabel = view.findViewById(R.id.headerSizesColours);
        sizesHeader = view.findViewById(R.id.sizesHeader);
        coloursHeader = view.findViewById(R.id.coloursHeader);
        sizesColoursList = view.findViewById(R.id.sizesColoursList);
    }

    @Override
    protected void setupAdapters(@NonNull Bundle savedInstanceState) {
        // The adapter reads selection state from the shared selector and reports clicks back to
        // this fragment; 2 is passed through as given.
        adapter = new OrderLineSizesColoursListAdapter(getSelector(), getImageLoader(), this, 2);
    }

    @Override
    protected void setupFragments(@NonNull Bundle savedInstanceState) {
    }

    @Override
    protected void setupCallbacks(@NonNull Bundle savedInstanceState) {
        loaderCallbacks = new LoaderManager.LoaderCallbacks<AdapterList>() {

            // Set by onCreateLoader, so it stays false only when initLoader hands back a loader
            // that already exists. That happens, for example, after the fragment is recreated, and
            // it is the only case in which selection is restored from the selector.
            boolean loadRequested = false;

            @Override
            public void onLoadFinished(@NonNull Loader<AdapterList> loader, AdapterList data) {
                // Results arriving while the activity is finishing are dropped, leaving the
                // adapter untouched.
                if (!requireActivity().isFinishing()) {
                    adapter.swapList(data);
                    // Positions are read after swapList so each one maps onto an item of the new
                    // list.
                    List<Integer> positions = getSelector().getSelectedPositions();
                    if (!loadRequested && selectedEntries.size() == 0) {
                        for (Integer position : positions) {
                            selectedEntries.add((OrderLineSizesColoursEntry) adapter.getItem(position));
                        }
                        // No stored positions means any selector state left over is stale;
                        // unselectAll resets it and reports a null entry to listeners.
                        if (selectedEntries.size() == 0) {
                            unselectAll(); // removes any ghost selection
                        } else {
                            // Restored selections are announced without an anchor point because no
                            // view was tapped.
                            for (OnOrderLineSizesColoursFragmentListener listener : listeners) {
                                listener.onItemsSelected(selectedEntries, null);
                            }
                        }
                    }
                }
            }

            @Override
            @NonNull
            public Loader<AdapterList> onCreateLoader(int id, @Nullable Bundle args) {
                loadRequested = true;
                // Captures config and order as they are at creation time; both callers start the
                // loader only after checking that both are non-null.
                OrderLineSizesColoursLoader loader = new OrderLineSizesColoursLoader(
                        requireActivity(),
                        config,
                        order,
                        args);
                return loader;
            }

            @Override
            public void onLoaderReset(@NonNull Loader<AdapterList> loader) {
            }
        };
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The list survives detach, where it is only cleared, so it is created once.
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        // A target fragment takes precedence; the parent is consulted only when no target is set.
        // The host context is checked separately, so both may end up registered.
        Fragment fragment = getTargetFragment();
        if (fragment == null) {
            fragment = getParentFragment();
        }
        if (fragment != null && fragment instanceof OnOrderLineSizesColoursFragmentListener) {
            listeners.add((OnOrderLineSizesColoursFragmentListener) fragment);
        }
        if (context instanceof OnOrderLineSizesColoursFragmentListener) {
            listeners.add((OnOrderLineSizesColoursFragmentListener) context);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_line_sizes_colours, container, false);
        return view;
    }

    @Override
    public void onDetach() {
        // Clearing here stops clicks from reaching listeners of a previous attach.
        listeners.clear();
        super.onDetach();
    }

    @Subscribe
    public void onEvent(OrderEntryEvent event) {
        // The two events can arrive in either order. Both handlers check order and config, so the
        // loader starts after whichever arrives second, and initLoader with the same id does not
        // recreate an existing loader.
        if (event.getType() == OrderEntryEvent.Type.LOADED) {
            order = event.getOrder();
            if (order != null && config != null) {
                LoaderManager.getInstance(this).initLoader(1001, params, loaderCallbacks);
            }
        }
    }

    @Override
    public void onItemClick(RecyclerListAdapter adapter, int position, RecyclerListBaseObservable item) {
        FlexibleSelector selector = getSelector();
        int[] iconPos = new int[2];
        // A second tapSelection on the same position is how this method undoes the first, as in
        // the unavailable-entry branches below.
        selector.tapSelection(position, item.getId());
        currentEntry = (OrderLineSizesColoursEntry) item;
        // In multi-select mode the tapped entry is added or removed according to the selector
        // state after the tap.
        if (selector.isMultiSelect()) {
            if (selector.isSelected(position, item.getId())) {
                // Unavailable entries are never kept: their tap is undone so selector and list
                // stay in step.
                if (currentEntry.getAvailable()) {
                    selectedEntries.add(currentEntry);
                } else {
                    selector.tapSelection(position, item.getId());
                }
            } else {
                selectedEntries.remove(currentEntry);
            }
            // Emptying a multi selection drops back to single-select through unselectAll.
            if (selectedEntries.size() == 0) {
                unselectAll();
            } else {
                // The holder is null when the cell is off screen; in that case the selection still
                // changes but listeners receive no notification.
                RecyclerView.ViewHolder holder = sizesColoursList.findViewHolderForAdapterPosition(position);
                if (holder != null) {
                    holder.itemView.getLocationOnScreen(iconPos);
                    // Anchor is the cell's horizontal centre and bottom edge: a cell at screen
                    // (100, 300) that is 80 wide and 60 high gives (140, 360).
                    iconPos[0] += holder.itemView.getWidth() / 2;
                    iconPos[1] += holder.itemView.getHeight();  // offset icon slightly to have it right below item
                    for (OnOrderLineSizesColoursFragmentListener listener : listeners) {
                        listener.onItemsSelected(selectedEntries, iconPos);
                    }
                }
            }
        } else {
            // NO_POSITION here means the tap just cleared the single selection, so listeners get
            // null.
            if (getSelectedPosition() != RecyclerView.NO_POSITION) {
                if (currentEntry.getAvailable()) {
                    // The order line is looked up once and cached on the entry, so later taps and
                    // updateLine reuse it.
                    if (currentEntry.getLine() == null) {
                        currentEntry.setLine(order.getLine(currentEntry.getProductId(), currentEntry.getSizeId(), currentEntry.getColourId(), true));
                    }
                } else {
                    // An unavailable cell is deselected again and reported as null.
                    currentEntry = null;
                    selector.tapSelection(position, item.getId());
                }
            } else {
                currentEntry = null;
            }
            RecyclerView.ViewHolder holder = sizesColoursList.findViewHolderForAdapterPosition(position);
            if (holder != null) {
                holder.itemView.getLocationOnScreen(iconPos);
                iconPos[0] += holder.itemView.getWidth() / 2;
                iconPos[1] += holder.itemView.getHeight(); // offset icon slightly to have it right below item
                for (OnOrderLineSizesColoursFragmentListener listener : listeners) {
                    listener.onItemSelected(currentEntry, iconPos);
                }
            }
        }
    }

    @Override
    public void onItemLongClick(RecyclerListAdapter adapter, int position, RecyclerListBaseObservable item) {
        FlexibleSelector selector = getSelector();
        OrderLineSizesColoursEntry entry = (OrderLineSizesColoursEntry)item;
        // Long click does nothing outside edit mode; in edit mode it always replaces the current
        // selection.
        if (!params.getBoolean("inEditMode")) {
            return;
        }
        // Any earlier selection, single or multiple, is discarded before the long-clicked entry
        // becomes the only member.
        selector.clearSelections();
        currentEntry = null;
        selectedEntries.clear();
        if (entry.getAvailable()) {
            selectedEntries.add(entry);
        }
        if (selectedEntries.size() == 0) {
            unselectAll();
        } else {
            int[] iconPos = new int[2];
            // Switch to multiselect always if long clicked
            if (!selector.isMultiSelect()) {
                selector.setMultiSelect(true);
            }
            // After clearSelections this tap selects the position, matching the single entry now
            // in selectedEntries.
            selector.tapSelection(position, item.getId());
            RecyclerView.ViewHolder holder = sizesColoursList.findViewHolderForAdapterPosition(position);
            if (holder != null) {
                holder.itemView.getLocationOnScreen(iconPos);
                // Unlike the other handlers, x is the cell's screen x plus the list's left offset
                // rather than the cell's centre.
                iconPos[0] += sizesColoursList.getLeft();
                iconPos[1] += holder.itemView.getHeight();
                for (OnOrderLineSizesColoursFragmentListener listener : listeners) {
                    listener.onItemsSelected(selectedEntries, iconPos);
                }
            }
        }
    }

    @Override
    public void onNewItemsRequested(RecyclerListAdapter adapter) {
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nested under "params" so setupVars can tell the saved arguments apart from the rest of
        // the saved state.
        outState.putBundle("params", params);
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public int getNavigateIcon() {
        return 2;
    }

    /**
     * Resets both selection stores and leaves multi-select mode, then reports a null entry with no
     * anchor to each listener.
     */
    void unselectAll() {
        currentEntry = null;
        selectedEntries.clear();
        getSelector().clearSelections();
        getSelector().setMultiSelect(false);
        for (OnOrderLineSizesColoursFragmentListener listener : listeners) {
            listener.onItemSelected(currentEntry, null);
        }
    }

    /**
     * Applies amount to the selected entries, or to currentEntry when nothing is multi-selected.
     * Mode 0 and 3 set units, 1 adds units, 2 adds boxes, 4 sets boxes and 5 sets a box id and
     * adds or removes one box. Mode -1 changes no entry.
     */
    void updateLine(int mode, BigDecimal amount) {
        // In a demo session any real change is refused once the order has 5 or more lines, even if
        // the change would touch an existing line.
        if (mode != -1 && AppUtils.session.isDemo && order.getLinesCount() >= 5) {
            Snacky.builder()
                    .setActivity(requireActivity())
                    .setText(R.string.demo_maxlines_reached)
                    .error()
                    .show();
            return;
        }
        OrderLineEntry line;
        ArrayList<OrderLineSizesColoursEntry> entries = new ArrayList<>();
        if (selectedEntries.size() > 0) {
            // selectedEntries is used directly, not copied, so the loop walks the live selection
            // list.
            entries = selectedEntries;
        } else {
            if (currentEntry != null) {
                entries.add(currentEntry);
            }
        }
        // Every entry change of this call happens between beginTransaction and commitTransaction
        // on the order header, including when entries is empty.
        order.getHeader().beginTransaction();
        for (OrderLineSizesColoursEntry entry : entries) {
            if (mode != -1) {
                line = entry.getLine();
                // Entries never tapped in single mode have no cached line yet, so it is fetched or
                // created the same way onItemClick does.
                if (line == null) {
                    line = order.getLine(entry.getProductId(), entry.getSizeId(), entry.getColourId(), true);
                    entry.setLine(line);
                }
                switch (mode) {
                    case 1:
                        entry.addUnits(amount);
                        break;
                    case 3:
                        entry.setUnits(amount);
                        break;
                    case 2:
                        entry.addBoxes(amount);
                        break;
                    case 4:
                        entry.setBoxes(amount);
                        break;
                    case 5:
                        entry.setBoxId(amount.abs().intValue());
                        // The sign of amount picks the direction and its absolute value is the box
                        // id: -12 sets box id 12 and adds -1 box, 12 sets box id 12 and adds 1,
                        // and 0 counts as negative.
                        int sign = BigDecimal.ZERO.compareTo(amount) >= 0 ? -1 : 1;
                        // The scale comes from AppUtils.decimal.getValue for the order's dealer,
                        // with 2 passed as given, rounding half up.
                        entry.addBoxes(new BigDecimal(sign).setScale(AppUtils.decimal.getValue(order.getDealerId(), 2), BigDecimal.ROUND_HALF_UP));
                        break;
                    case 0:
                        entry.setUnits(amount);
                        break;
                }
                // Checked after each entry, so a multi selection can raise one error snackbar per
                // affected line.
                if (line.hasErrors() || line.hasWarnings()) {
                    Snacky.builder()
                            .setActivity(requireActivity())
                            .setText(line.getWarningLog())
                            .error()
                            .show();
                }
            }
        }
        order.getHeader().commitTransaction();
    }

    /**
     * Acts only when the variant's cell is currently laid out. It deletes the entry's line and
     * then runs the item view's click listener, the same path a user tap takes.
     */
    void removeLineById(long variantId) {
        int position = adapter.getPositionById(variantId);
        OrderLineSizesColoursEntry entry = (OrderLineSizesColoursEntry) adapter.getItem(position);
        RecyclerView.LayoutManager manager = sizesColoursList.getLayoutManager();
        if (manager != null) {
            // The view is located by the position stored on the entry, not by the adapter position
            // found above.
            View view = manager.findViewByPosition(entry.getPosition());
            if (view != null) {
                entry.deleteLine();
                view.callOnClick();
            }
        }
    }

    @Subscribe
    public void onEvent(SizesColoursConfigEvent event) {
        // The host activity must be an ImageLoaderActivity; the cast fails otherwise.
        ImageLoaderActivity activity = (ImageLoaderActivity) requireActivity();
        config = event.getConfig();
        // The decoration count serves as a one-time guard: later config events replace config but
        // skip the layout and header setup.
        if (sizesColoursList.getItemDecorationCount() == 0) {
            // A horizontal grid with config.getRows() spans fills each column top to bottom, so
            // adapter index = column * rows + row, which the header click handlers rely on.
            sizesColoursList.setLayoutManager(new GridLayoutManager(activity, config.getRows(), RecyclerView.HORIZONTAL, false));
            // No row headers selects the colour-only cell layout, no column headers the size-only
            // one; with both present the adapter keeps its default layout and the decoration gets
            // false.
            if (config.getRowHeaders() ==  null) {
                // Only colours
                adapter.setLayoutId(R.layout.adapter_sizescolours_colours);
                sizesColoursList.addItemDecoration(new CatalogueViewDecoration(
                        DisplayUtils.dpToPx(activity, 4.0F),
                        config.getRows(),
                        config.getHistoricColor(),
                        true));
            } else if (config.getColHeaders() == null) {
                // Only sizes
                adapter.setLayoutId(R.layout.adapter_sizescolours_sizes);
                sizesColoursList.addItemDecoration(new CatalogueViewDecoration(
                        DisplayUtils.dpToPx(activity, 4.0F),
                        config.getRows(),
                        config.getHistoricColor(),
                        true));
            } else {
                // Sizes and colours
                sizesColoursList.addItemDecoration(new CatalogueViewDecoration(
                        DisplayUtils.dpToPx(activity, 4.0F),
                        config.getRows(),
                        config.getHistoricColor(),
                        false));
            }
            sizesColoursList.setHasFixedSize(false);
            sizesColoursList.setAdapter(adapter);
            // Forwards every scroll step of the grid to the colour header strip so the column
            // headers stay over their columns.
            sizesColoursList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    coloursHeader.scrollBy(dx, dy);
                }
            });
            // Headers need proper configuration set before being added
            setupHeaders();
        }
        if (order != null && config != null) {
            // Same guard as the order event handler, so whichever of the two events arrives last
            // starts loader 1001.
            LoaderManager.getInstance(this).initLoader(1001, params, loaderCallbacks);
        }
    }

    /**
     * Builds header cells only when both column and row headers exist; otherwise it hides the
     * affected strip and the corner and shows the single text label instead.
     */
    private void setupHeaders() {
        int width, height;
        SizesColoursConfigEntry.HeaderSizesColours header;
        ImageLoaderActivity activity = (ImageLoaderActivity) requireActivity();
        // The label names colours whenever column headers exist, sizes otherwise.
        if (config.getColHeaders() != null) {
            headerLabel.setText(R.string.t_colours);
        } else {
            headerLabel.setText(R.string.t_sizes);
        }
        // Column header cells are one cell wide and half a cell high; the row header block below
        // swaps the two dimensions.
        if (config.getCols() > 0) {
            width = getResources().getDimensionPixelSize(R.dimen.cellSize);
            height = getResources().getDimensionPixelSize(R.dimen.cellSizeHalf);
            if (config.getColHeaders() != null && config.getRowHeaders() != null) {
                FrameLayout cell;
                TextView textView;
                ImageView imageView;
                File image;
                // Each colour image is expected at the datasource path plus
                // "/dealers/<dealerId>/colours/images_main/<header id>.jpg".
                String path = AppUtils.getCurrentDatasourcePath() + "/" + "dealers/%ID%/colours/images_main".replace("%ID%", String.valueOf(params.getLong("dealerId")));
                int index = 0;
                // index advances in the loop update, so each cell's tag is its 0-based column
                // number.
                for (Iterator<SizesColoursConfigEntry.HeaderSizesColours> iterator = config.getColHeaders().iterator(); iterator.hasNext(); index++) {
                    header = iterator.next();
                    image = new File(path + "/" + header.id + ".jpg");
                    cell = (FrameLayout) LayoutInflater.from(activity).inflate(R.layout.order_line_col_header, coloursHeader, false);
                    textView = cell.findViewById(R.id.text);
                    imageView = cell.findViewById(R.id.image);
                    cell.setTag(index);
                    if (params.getBoolean("inEditMode")) {
                        cell.setOnClickListener(v -> {
                            int[] iconPos = new int[2];
                            FlexibleSelector selector = getSelector();
                            int i, selectedCount = 0, itemCount = 0;
                            // Column c covers adapter positions c*rows up to c*rows+rows-1: with 4
                            // rows, column 2 covers 8 to 11.
                            int col = (int) v.getTag();
                            int rowCount = config.getRows();
                            int start = col * rowCount;
                            int end = start + rowCount;
                            // Entering multi-select from single mode first clears the single
                            // selection so it does not linger in the selector.
                            if (!selector.isMultiSelect()) {
                                selector.clearSelections();
                                selector.setMultiSelect(true);
                            }
                            for (i = start; i < end; i++) {
                                OrderLineSizesColoursEntry item = (OrderLineSizesColoursEntry) adapter.getItem(i);
                                if (item.getAvailable()) {
                                    itemCount++;
                                    // The selector is queried and set with id 0 here instead of
                                    // the item id used in onItemClick.
                                    if (selector.isSelected(i, 0)) {
                                        selectedCount++;
                                    } else {
                                        selector.setSelected(i, 0, true);
                                        selectedEntries.add(item);
                                    }
                                }
                            }
                            // All-or-nothing toggle: if every available cell in the column was
                            // already selected, the whole column is deselected; otherwise only the
                            // missing ones were added. With 3 available and 2 selected, the third
                            // is added; with 3 of 3, all are removed. A column with no available
                            // cells also takes this branch and changes nothing.
                            if (selectedCount == itemCount) {
                                for (i = col * rowCount; i < end; i++) {
                                    selector.setSelected(i, 0, false);
                                    selectedEntries.remove(adapter.getItem(i));
                                }
                            }
                            // As elsewhere, an empty result leaves multi-select mode instead of
                            // keeping an empty multi selection.
                            if (selectedEntries.size() == 0) {
                                unselectAll();
                            } else {
                                v.getLocationOnScreen(iconPos);
                                iconPos[0] += v.getWidth() / 2;
                                iconPos[1] += v.getHeight();  // offset icon slightly to have it right below view
                                for (OnOrderLineSizesColoursFragmentListener listener : listeners) {
                                    listener.onItemsSelected(selectedEntries, iconPos);
                                }
                            }
                        });
                    }
                    textView.setBackgroundColor(header.color);
                    textView.setText(header.title);
                    // Backgrounds with luminance above 0.7 get black text so the title stays
                    // readable.
                    if (ColorUtils.calculateLuminance(header.color) > 0.7f) {
                        textView.setTextColor(Color.BLACK);
                    }
                    activity.getImageLoader().loadImage(image, width, height, false, imageView, false, 0);
                    coloursHeader.addView(cell);
                }
                // Try to adjust first one to align it with list
                cell = (FrameLayout) coloursHeader.getChildAt(0);
                if (cell != null) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) cell.getLayoutParams();
                    // Only the first colour cell loses its margins.
                    layoutParams.setMargins(0, 0, 0, 0);
                }
                // The grid headers replace the text label when both header sets exist.
                headerLabel.setVisibility(View.GONE);
            } else {
                // With only one header set, the colour strip and the corner are hidden and the
                // label takes their place.
                coloursHeader.setVisibility(View.GONE);
                gridCorner.setVisibility(View.GONE);
                headerLabel.setVisibility(View.VISIBLE);
            }
        }
        if (config.getRows() > 0) {
            width = getResources().getDimensionPixelSize(R.dimen.cellSizeHalf);
            height = getResources().getDimensionPixelSize(R.dimen.cellSize);
            if (config.getColHeaders() != null && config.getRowHeaders() != null) {
                FrameLayout cell;
                TextView textView;
                ImageView imageView;
                File image;
                // Size images follow the same scheme under
                // "/dealers/<dealerId>/sizes/images_main/<header id>.jpg".
                String path = AppUtils.getCurrentDatasourcePath() + "/" + "dealers/%ID%/sizes/images_main".replace("%ID%", String.valueOf(params.getLong("dealerId")));
                int index = 0;
                for (Iterator<SizesColoursConfigEntry.HeaderSizesColours> iterator = config.getRowHeaders().iterator(); iterator.hasNext(); index++) {
                    header = iterator.next();
                    image = new File(path + "/" + header.id + ".jpg");
                    cell = (FrameLayout) LayoutInflater.from(activity).inflate(R.layout.order_line_row_header, coloursHeader, false);
                    textView = cell.findViewById(R.id.text);
                    imageView = cell.findViewById(R.id.image);
                    cell.setTag(index);
                    if (params.getBoolean("inEditMode")) {
                        cell.setOnClickListener(v -> {
                            int[] iconPos = new int[2];
                            FlexibleSelector selector = getSelector();
                            int i, selectedCount = 0, availableCount = 0, itemCount = adapter.getItemCount();
                            // The tag here is the row index; that row's cells sit at row,
                            // row+rows, row+2*rows and so on. With 4 rows and 12 items, row 1
                            // covers 1, 5 and 9.
                            int col = (int) v.getTag();
                            int rowCount = config.getRows();
                            if (!selector.isMultiSelect()) {
                                selector.clearSelections();
                                selector.setMultiSelect(true);
                            }
                            for (i = col; i < itemCount; i += rowCount) {
                                OrderLineSizesColoursEntry item = (OrderLineSizesColoursEntry) adapter.getItem(i);
                                if (item.getAvailable()) {
                                    availableCount++;
                                    if (selector.isSelected(i, 0)) {
                                        selectedCount++;
                                    } else {
                                        selector.setSelected(i, 0, true);
                                        selectedEntries.add(item);
                                    }
                                }
                            }
                            // Same all-or-nothing toggle as the column headers, applied to one row
                            // across all columns.
                            if (selectedCount == availableCount) {
                                for (i = col; i < itemCount; i += rowCount) {
                                    selector.setSelected(i, 0, false);
                                    selectedEntries.remove((OrderLineSizesColoursEntry) adapter.getItem(i));
                                }
                            }
                            if (selectedEntries.size() == 0) {
                                unselectAll();
                            } else {
                                v.getLocationOnScreen(iconPos);
                                iconPos[0] += v.getWidth() / 2;
                                iconPos[1] += v.getHeight();  // offset icon slightly to have it right below view
                                for (OnOrderLineSizesColoursFragmentListener listener : listeners) {
                                    listener.onItemsSelected(selectedEntries, iconPos);
                                }
                            }
                        });
                    }
                    // Unlike the colour cells, size header text keeps its default colour whatever
                    // the background.
                    textView.setBackgroundColor(header.color);
                    textView.setText(header.title);
                    activity.getImageLoader().loadImage(image, width, height, false, imageView, false, 0);
                    sizesHeader.addView(cell);
                }
                // Try to adjust last one to align it with list
                cell = (FrameLayout) sizesHeader.getChildAt(sizesHeader.getChildCount() - 1);
                if (cell != null) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) cell.getLayoutParams();
                    // Only the last size cell loses its margins.
                    layoutParams.setMargins(0, 0, 0, 0);
                }
                headerLabel.setVisibility(View.GONE);
            } else {
                sizesHeader.setVisibility(View.GONE);
                gridCorner.setVisibility(View.GONE);
                headerLabel.setVisibility(View.VISIBLE);
            }
        }
        if (params.getBoolean("inEditMode")) {
            // Unlike the header cells, this flips each available cell on its own: with 2 of 5
            // available cells selected, those 2 become deselected and the other 3 selected.
            headerLabel.setOnClickListener(v -> {
                int[] iconPos = new int[2];
                FlexibleSelector selector = getSelector();
                int i, itemCount = adapter.getItemCount();
                if (!selector.isMultiSelect()) {
                    selector.clearSelections();
                    selector.setMultiSelect(true);
                }
                // Unavailable cells are skipped, so they never enter the selection through this
                // handler.
                for (i = 0; i < itemCount; i++) {
                    OrderLineSizesColoursEntry item = (OrderLineSizesColoursEntry) adapter.getItem(i);
                    if (item.getAvailable()) {
                        if (selector.isSelected(i, 0)) {
                            selector.setSelected(i, 0, false);
                            selectedEntries.remove(item);
                        } else {
                            selector.setSelected(i, 0, true);
                            selectedEntries.add(item);
                        }
                    }
                }
                // The new selection is announced with its anchor under the label, or cleared
                // through unselectAll when it is empty.
                if (selectedEntries.size() == 0) {
                    unselectAll();
                } else {
                    v.getLocationOnScreen(iconPos);
                    iconPos[0] += v.getWidth() / 2;
                    iconPos[1] += v.getHeight();  // offset icon slightly to have it right below view
                    for (OnOrderLineSizesColoursFragmentListener listener : listeners) {
                        listener.onItemsSelected(selectedEntries, iconPos);
                    }
                }
            });
        }
        if (params.getBoolean("inEditMode")) {
            // The grid corner inverts the selection in exactly the same way as the label, for when
            // the label is hidden.
            gridCorner.setOnClickListener(v -> {
                int[] iconPos = new int[2];
                FlexibleSelector selector = getSelector();
                int i, itemCount = adapter.getItemCount();
                if (!selector.isMultiSelect()) {
                    selector.clearSelections();
                    selector.setMultiSelect(true);
                }
                for (i = 0; i < itemCount; i++) {
                    OrderLineSizesColoursEntry item = (OrderLineSizesColoursEntry) adapter.getItem(i);
                    if (item.getAvailable()) {
                        if (selector.isSelected(i, 0)) {
                            selector.setSelected(i, 0, false);
                            selectedEntries.remove(item);
                        } else {
                            selector.setSelected(i, 0, true);
                            selectedEntries.add(item);
                        }
                    }
                }
                // The new selection is announced with its anchor under the corner, or cleared
                // through unselectAll when it is empty.
                if (selectedEntries.size() == 0) {
                    unselectAll();
                } else {
                    v.getLocationOnScreen(iconPos);
                    iconPos[0] += v.getWidth() / 2;
                    iconPos[1] += v.getHeight();  // offset icon slightly to have it right below view
                    for (OnOrderLineSizesColoursFragmentListener listener : listeners) {
                        listener.onItemsSelected(selectedEntries, iconPos);
                    }
                }
            });
        }
    }
}
