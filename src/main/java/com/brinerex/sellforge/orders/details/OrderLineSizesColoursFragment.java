/*
 * Displays a product's size and colour variants as a grid of cells in a horizontal RecyclerView,
 * lets the user select cells one by one, by column, by row or all at once, and applies quantity
 * actions to the order lines behind the selected cells. Two bus events feed it: a DataEvent
 * supplies the ProductVariantGrid and sets up the layout, decorations and headers, and an
 * OrderEvent of kind LOADED supplies the order. Whichever of the two arrives second starts loader
 * 1001, whose result is swapped into the adapter. Selection is held both in the inherited
 * FlexibleSelector and in selectedEntries/focusedEntry, and each change is reported to the
 * SelectionListeners gathered in onAttach.
 */
package com.brinerex.sellforge.orders.details;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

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
import com.brinerex.sellforge.adapters.GridItemDecoration;
import com.brinerex.sellforge.base.activity.BaseActivity;
import com.brinerex.sellforge.base.adapters.EntryList;
import com.brinerex.sellforge.base.adapters.RecyclerListAdapter;
import com.brinerex.sellforge.base.dialog.SelectorFragment;
import com.brinerex.sellforge.base.models.RecyclerListBaseObservable;
import com.brinerex.sellforge.base.models.RecyclerListListeners;
import com.brinerex.sellforge.orders.adapters.OrderLineSizesColoursListAdapter;
import com.brinerex.sellforge.orders.events.DataEvent;
import com.brinerex.sellforge.orders.events.OrderEvent;
import com.brinerex.sellforge.orders.loaders.OrderLinesLoader;
import com.brinerex.sellforge.orders.models.OrderEntry;
import com.brinerex.sellforge.orders.models.OrderLine2;
import com.brinerex.sellforge.orders.models.OrderLineSizesColoursEntry;
import com.brinerex.sellforge.orders.models.ProductVariantGrid;
import com.brinerex.sellforge.utils.AppUtils;
import com.brinerex.sellforge.utils.FlexibleSelector;

import de.mateware.snacky.Snacky;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import com.squareup.otto.Subscribe;

/**
 * Implements PositionListener because the adapter is built with this fragment as its listener, so
 * cell taps and long presses arrive in onItemClick and onItemLongClick.
 */
@SuppressWarnings("unchecked")
public class OrderLineSizesColoursFragment extends SelectorFragment implements RecyclerListListeners.PositionListener {

    /**
     * Either the fragment arguments or the "params" bundle restored in onSetupViews; it is written
     * back in onSaveInstanceState and handed to the loader as its args.
     */
    private Bundle                                  savedParams;
    /**
     * Created lazily in onAttach and emptied in onDetach, so it only holds receivers for the
     * current attachment.
     */
    private ArrayList<SelectionListener>            listeners;
    /**
     * Multi-select working set; applyQuantity acts on it whenever it is non-empty, in preference
     * to focusedEntry.
     */
    private ArrayList<OrderLineSizesColoursEntry>   selectedEntries;
    /**
     * The single-selected cell, or null when nothing is focused; it is the fallback target for
     * applyQuantity.
     */
    private OrderLineSizesColoursEntry              focusedEntry;
    /**
     * Built in onBindViews; it must exist before either bus event calls initLoader with it.
     */
    private LoaderManager.LoaderCallbacks<EntryList> loaderCallbacks;
    private OrderLineSizesColoursListAdapter         adapter;
    private OrderEntry                               order;
    /**
     * Replaced on each DataEvent; its size count is the span count, so every grid column holds
     * getSizeCount() consecutive adapter positions.
     */
    private ProductVariantGrid                       grid;

    /**
     * Looked up in onViewCreated; coloursHeader is scrolled along with the list so column headers
     * stay aligned with their cells.
     */
    private View                gridCorner;
    private MaterialTextView    headerText;
    private LinearLayout        sizesHeader;
    private LinearLayout        coloursHeader;
    private RecyclerView        sizesColoursList;


    /**
     * Packs the dealer, product, catalogue and edit-mode flags into the arguments; for dealer 42
     * the first folder becomes the datasource path followed by /dealers/42/products/files, and the
     * second carries a "from_table#" prefix.
     */
    @NonNull
    public static OrderLineSizesColoursFragment newInstance(long dealerId, long productId, boolean inCat, boolean editMode) {
        OrderLineSizesColoursFragment fragment = new OrderLineSizesColoursFragment();
        Bundle b = new Bundle();
        String[] fileFolders = new String[] {
            AppUtils.getCurrentDatasourcePath() + "/dealers/%ID%/products/files".replace("%ID%", String.valueOf(dealerId)),
            "from_table#" + AppUtils.getCurrentDatasourcePath() + "/dealers/%ID%/products/images_alt".replace("%ID%", String.valueOf(dealerId)),
            AppUtils.getCurrentDatasourcePath() + "/dealers/%ID%/products/media".replace("%ID%", String.valueOf(dealerId))
        };
        b.putLong("dealerId", dealerId);
        b.putLong("productId", productId);
        b.putBoolean("fromCatalogue", inCat);
        b.putBoolean("isSelectable", true);
        b.putBoolean("isUnselectable", true);
        b.putStringArray("fileFolders", fileFolders);
        b.putBoolean("inEditMode", editMode);
        fragment.setArguments(b);
        return fragment;
    }

    /**
     * Only inflates the layout; the child views are resolved in onViewCreated.
     */
    @Nullable @Override public View onCreateView( @NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_order_line_sizes_colours, container, false);
    }

    @Override public void onViewCreated( @NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        gridCorner = view.findViewById(R.id.gridCorner);
        headerText = view.findViewById(R.id.headerSizesColours);
        sizesHeader = view.findViewById(R.id.sizesHeader);
        coloursHeader = view.findViewById(R.id.coloursHeader);
        sizesColoursList = view.findViewById(R.id.sizesColoursList);
    }

    /**
     * Stores savedParams under "params" so that onSetupViews can prefer it over the plain
     * arguments after recreation.
     */
    @Override public void onSaveInstanceState( @NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBundle("params", savedParams);
    }

    /**
     * The target fragment is preferred and the parent fragment is used only when there is no
     * target; the host context is added as well when it implements SelectionListener, so up to two
     * receivers are registered.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if(listeners == null) {
            listeners = new ArrayList<>();
        }
        Fragment target = getTargetFragment();
        if(target == null){
            target = getParentFragment();
        }
        if(target != null && target instanceof SelectionListener) {
            listeners.add((SelectionListener) target);
        }
        if(context instanceof SelectionListener) {
            listeners.add((SelectionListener) context);
        }
    }

    /**
     * Drops the host and target references gathered in onAttach once the fragment is detached.
     */
    @Override
    public void onDetach() {
        listeners.clear();
        super.onDetach();
    }

    @Override
    @Nullable
    public RecyclerListAdapter getAdapter() {
        return adapter;
    }

    /**
     * Only LOADED events are handled; the loader starts here only if the grid already arrived.
     * initLoader reuses an existing loader with id 1001 instead of creating a new one.
     */
    @Subscribe
    public void onEvent(OrderEvent event) {
        if(event.getKind() == OrderEvent.Kind.LOADED) {
            order = event.getOrder();
            if(order != null && grid != null) {
                LoaderManager.getInstance(this).initLoader(1001, savedParams, loaderCallbacks);
            }
        }
    }

    /**
     * requireActivity throws if a DataEvent arrives while the fragment is detached, and adapter
     * must already exist, since it is created in onSetupListeners.
     */
    @Subscribe
    public void onEvent(DataEvent event) {
        BaseActivity activity = (BaseActivity) requireActivity();
        grid = event.getItem();

        // Using the decoration count as a "configured" flag means the layout manager, decoration,
        // adapter, scroll listener and headers are set up only once, even when DataEvent repeats.
        if(sizesColoursList.getItemDecorationCount() == 0) {
            // With a horizontal grid and span count equal to the size count, positions fill
            // columns top to bottom; with 3 sizes, positions 0 to 2 form colour column 0 and
            // positions 3 to 5 form column 1.
            sizesColoursList.setLayoutManager(new GridLayoutManager(activity, grid.getSizeCount(), RecyclerView.HORIZONTAL, false));
            // No sizes uses the colours-only cell layout, no colours uses the sizes-only layout,
            // and a full grid keeps the adapter's own layout id.
            if(grid.getSizes() == null) {
                adapter.setLayoutId(R.layout.adapter_sizescolours_colours);
                sizesColoursList.addItemDecoration(new GridItemDecoration(DisplayUtils.dpToPx(activity, 4.0F), grid.getSizeCount(), grid.getBackgroundColour(), true));
            } else if(grid.getColours() == null) {
                adapter.setLayoutId(R.layout.adapter_sizescolours_sizes);
                sizesColoursList.addItemDecoration(new GridItemDecoration(DisplayUtils.dpToPx(activity, 4.0F), grid.getSizeCount(), grid.getBackgroundColour(), true));
            } else {
                sizesColoursList.addItemDecoration(new GridItemDecoration(DisplayUtils.dpToPx(activity, 4.0F), grid.getSizeCount(), grid.getBackgroundColour(), false));
            }
            sizesColoursList.setHasFixedSize(false);
            sizesColoursList.setAdapter(adapter);
            sizesColoursList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Mirrors each horizontal list scroll onto the colours header so the headers
                    // track the columns underneath.
                    coloursHeader.scrollBy(dx, dy);
                }
            });
            bindHeaders();
        }
        // The loader is started only once both the order and the grid are known, matching the
        // check in the OrderEvent handler.
        if(order != null && grid != null) {
            LoaderManager.getInstance(this).initLoader(1001, savedParams, loaderCallbacks);
        }
    }

    @Override
    public int getLayoutId(){
        return 2;
    }

    /**
     * Uses the nested "params" bundle when present and otherwise the args themselves;
     * selectedEntries starts empty, which the reload branch in bindData relies on.
     */
    @Override
    protected void onSetupViews(Bundle args){
        savedParams = args.getBundle("params");
        if(savedParams == null) {
            savedParams = args;
        }
        selectedEntries = new ArrayList<>();
    }

    @Override
    protected void onSetupToolbar(Bundle args){
    }

    @Override
    protected void onSetupAdapter(Bundle args){
    }

    /**
     * justCreated becomes true only when this callbacks object creates the loader. When a
     * surviving loader is reused, it stays false, so bindData rebuilds selectedEntries from the
     * selector's positions.
     */
    @Override
    protected void onBindViews(Bundle args){

        loaderCallbacks = new LoaderManager.LoaderCallbacks<EntryList>() {

            boolean justCreated = false;

            @NonNull @Override
            public Loader<EntryList> onCreateLoader(int id, @Nullable Bundle args) {
                justCreated = true;
                return new OrderLinesLoader(requireActivity(), grid, order, args);
            }

            @Override public void onLoadFinished(@NonNull Loader<EntryList> loader, @Nullable EntryList data) {
                bindData(loader, data);
            }

            @Override public void onLoaderReset(@NonNull Loader<EntryList> loader) {
            }

            @SuppressWarnings({"ConstantConditions", "CodeBlock2Expr"})
            public void bindData(@NonNull Loader<EntryList> loader, EntryList data) {
                // Results delivered while the activity is finishing are dropped, so the adapter is
                // not touched.
                if(requireActivity().isFinishing()) {
                    return;
                }
                // The list is swapped before the checked positions are read so that getItem
                // resolves them against the new data.
                adapter.swapList(data);
                List<Integer> checks = getSelection().getSelectedPositions();

                // Selection is restored only for a reused loader and only while nothing has been
                // collected yet, so existing entries are never duplicated.
                if(!justCreated && selectedEntries.size() == 0) {
                    //Read back the selected lines after a reload
                    for (Integer i : checks) {
                        OrderLineSizesColoursEntry entry = (OrderLineSizesColoursEntry) adapter.getItem(i);
                        selectedEntries.add(entry);
                    }
                    // If no positions were checked, resetSelection drops multi-select and tells
                    // listeners nothing is focused.
                    if(selectedEntries.size() == 0) {
                        resetSelection();
                    } else {
                        for (SelectionListener listener : listeners) {
                            listener.onSelectionChanged(selectedEntries, null);
                        }
                    }
                }
            }
        };
    }

    @Override
    protected void onSetupListeners(Bundle args){
        // The adapter shares this fragment's selector and receives the fragment as its position
        // listener.
        adapter = new OrderLineSizesColoursListAdapter(getSelection(), getNavigator(), this, 2);
    }

    @Override protected void onFinishSetup(Bundle args) {
    }

    /**
     * Action -1 skips both the demo limit and all edits, but still opens and closes a batch. Any
     * other action is refused with a snackbar in a demo session once the order has 5 or more
     * lines. order must be non-null here.
     */
    void applyQuantity(int action, BigDecimal quant) {
        if(action != -1 && AppUtils.session.isDemo && order.getLineCount() >= 5) {
            Snacky.builder().setActivity(requireActivity()).setText(R.string.demo_maxlines_reached).error().show();
            return;
        }
        // The targets are the multi-selection if it has entries, otherwise the focused cell alone;
        // with neither, the batch is opened and closed with no edits.
        ArrayList<OrderLineSizesColoursEntry> entries;
        if(selectedEntries.size() > 0) {
            entries = selectedEntries;
        } else {
            entries = new ArrayList<>();
            if (focusedEntry != null) {
                entries.add(focusedEntry);
            }
        }

        // Every edit is made between beginBatchSection and endBatch on the order header, so all
        // targets are updated as one batch.
        order.getHeader().beginBatchSection();
        for (OrderLineSizesColoursEntry entry : entries) {
            if(action != -1) {
                OrderLine2 line = entry.getLine();
                // The order line is created lazily through findOrAddLine on first edit and cached
                // on the entry.
                if(line == null) {
                    line = order.findOrAddLine(entry.getProductId(), entry.getSizeId(), entry.getColourId(), true);
                    entry.setLine(line);
                }
                int boxDir = 1;
                switch (action) {
                // Actions 0 and 3 both set units, 1 adds units, 2 adds boxes and 4 sets boxes; any
                // other value creates the line but changes nothing.
                case 0: entry.setUnits(quant); break;
                case 1: entry.addUnits(quant); break;
                case 2: entry.addBoxes(quant); break;
                case 3: entry.setUnits(quant); break;
                case 4: entry.setBoxes(quant); break;
                case 5:
                    // quant packs a box id and a direction: -7 sets box id 7 and adds -1 box, 3
                    // sets box id 3 and adds +1, and 0 gives box id 0 and -1. The step is scaled
                    // to the dealer's decimals (default 2) with HALF_UP, giving -1.00 or 1.00.
                    entry.setBoxId(quant.abs().intValue());
                    boxDir = BigDecimal.ZERO.compareTo(quant) >= 0 ? -1 : 1;
                    entry.addBoxes(
                            new BigDecimal(boxDir).setScale(
                                    AppUtils.decimals.getDealerDecimals(order.getDealerId(), 2),
                                    BigDecimal.ROUND_HALF_UP));
                    break;
                }
                // Warnings are checked per line, so several targets can show several snackbars in
                // turn.
                if(line.hasWarnings()) {
                    Snacky.builder().setActivity(requireActivity()).setText(line.getWarningsText()).warning().show();
                }
            }
        }
        order.getHeader().endBatch();
    }

    /**
     * Finds the entry by id, then acts only if its cell view is currently laid out; it deletes the
     * line and then invokes the view's click handler. For an off-screen cell nothing happens.
     */
    void removeLine(long id){
        OrderLineSizesColoursEntry entry = (OrderLineSizesColoursEntry) adapter.getItem(adapter.getPositionById(id));
        RecyclerView.LayoutManager lm = sizesColoursList.getLayoutManager();
        if(lm != null) {
            View view = lm.findViewByPosition(entry.getPosition());
            if(view != null){
                entry.deleteLine();
                view.callOnClick();
            }
        }
    }

    /**
     * focusedEntry is already null when the listeners are called, so each listener receives
     * onLineSelected(null, null).
     */
    void resetSelection() {
        focusedEntry = null;
        selectedEntries.clear();
        getSelection().clearSelections();
        getSelection().setMultiSelect(false);
        for(SelectionListener sl : listeners) {
            sl.onLineSelected(focusedEntry, null);
        }
    }


    /**
     * tapSelection toggles first, and the code then reads the resulting state; a cell that cannot
     * be selected is tapped a second time to put the selector back.
     */
    @Override
    public void onItemClick( @NonNull RecyclerListAdapter adapter, int position, @NonNull RecyclerListBaseObservable entry) {
        FlexibleSelector selection = getSelection();
        int[] origin = new int[2];

        selection.tapSelection(position, entry.getId());
        focusedEntry = (OrderLineSizesColoursEntry) entry;
        //Update the selectedEntries arraylist for entries to process and scroll/position calcs
        if(selection.isMultiSelect()) {
            // Only available cells join selectedEntries, and a deselected cell leaves it.
            if(selection.isSelected(position, entry.getId())) {
                if(focusedEntry.getAvailable()) {
                    selectedEntries.add(focusedEntry);
                } else {
                    //Unavailable entries cannot be selected: undo the toggle
                    selection.tapSelection(position, entry.getId());
                }
            } else {
                selectedEntries.remove(focusedEntry);
            }
            //Ending up with no selection
            if(selectedEntries.size() == 0) {
                resetSelection();
            } else {
                // The origin is the bottom centre of the cell on screen; a cell at (100, 200)
                // sized 80x60 gives (140, 260). Listeners hear nothing if the cell's holder is not
                // found.
                RecyclerView.ViewHolder holder = sizesColoursList.findViewHolderForAdapterPosition(position);
                if(holder != null) {
                    holder.itemView.getLocationOnScreen(origin);
                    origin[0] += holder.itemView.getWidth() / 2;
                    origin[1] += holder.itemView.getHeight();
                    for (SelectionListener sl : listeners) {
                        sl.onSelectionChanged(selectedEntries, origin);
                    }
                }
            }
        } else {
            // A selected id other than -1 means the tap left a cell selected, so its order line is
            // created at once if it is missing.
            if(getSingleSelectedId() != -1) {
                if(focusedEntry.getAvailable()) {
                    if(focusedEntry.getLine() == null) {
                        focusedEntry.setLine(order.findOrAddLine(focusedEntry.getProductId(), focusedEntry.getSizeId(), focusedEntry.getColourId(), true));
                    }
                } else {
                    //Unavailable entries cannot be selected: undo the toggle
                    focusedEntry = null;
                    selection.tapSelection(position, entry.getId());
                }
            } else {
                // The tap deselected the cell, so listeners receive a null line.
                focusedEntry = null;
            }
            RecyclerView.ViewHolder holder = sizesColoursList.findViewHolderForAdapterPosition(position);
            if(holder != null) {
                holder.itemView.getLocationOnScreen(origin);
                origin[0] += holder.itemView.getWidth() / 2;
                origin[1] += holder.itemView.getHeight();
                for(SelectionListener sl : listeners) {
                    sl.onLineSelected(focusedEntry, origin);
                }
            }
        }
    }

    /**
     * Only works in edit mode; it replaces any current selection with this one cell in
     * multi-select mode, or resets when the cell is unavailable.
     */
    @Override
    public void onItemLongClick( @NonNull RecyclerListAdapter adapter, int position, @NonNull RecyclerListBaseObservable entry) {
        int[] origin;
        FlexibleSelector selection = getSelection();
        OrderLineSizesColoursEntry e = (OrderLineSizesColoursEntry) entry;
        if(!savedParams.getBoolean("inEditMode")) {
            return;
        }
        selection.clearSelections();
        focusedEntry = null;

        selectedEntries.clear();
        if(e.getAvailable()) {
            selectedEntries.add(e);
        }
        //Ending up with no selection
        if(selectedEntries.size() == 0) {
            resetSelection();
        } else {
            origin = new int[2];
            if(!selection.isMultiSelect()) {
                selection.setMultiSelect(true);
            }
            selection.tapSelection(position, entry.getId());
            RecyclerView.ViewHolder holder = sizesColoursList.findViewHolderForAdapterPosition(position);
            if(holder != null) {
                holder.itemView.getLocationOnScreen(origin);
                // Unlike a tap, the x origin adds the list's left offset instead of half the cell
                // width.
                origin[0] += sizesColoursList.getLeft();
                origin[1] += holder.itemView.getHeight();
                for(SelectionListener sl : listeners) {
                    sl.onSelectionChanged(selectedEntries, origin);
                }
            }
        }
    }

    @Override
    public void onListRefresh( @NonNull RecyclerListAdapter adapter) {
    }

    @Override
    @NonNull
    public String getTitle(){
        return "OrderLineSizesColoursFragment";
    }


    /**
     * The header text reads colours when the grid has colours and sizes otherwise. Header cells
     * are built only when both dimensions exist; otherwise that header and the grid corner are
     * hidden and the header text is shown instead.
     */
    private void bindHeaders() {
        BaseActivity activity = (BaseActivity) requireActivity();

        if(grid.getColours() != null) {
            headerText.setText(R.string.t_colours);
        } else {
            headerText.setText(R.string.t_sizes);
        }
        //Colours header bind
        if(grid.getColourCount() > 0) {
            int sx = getResources().getDimensionPixelSize(R.dimen.cellSize);
            int sy = getResources().getDimensionPixelSize(R.dimen.cellSizeHalf);
            if(grid.getColours() != null && grid.getSizes() != null) {
                // Each colour header loads its image from the dealer's colours images folder,
                // named by option id plus ".jpg", sized cellSize by cellSizeHalf.
                String path = AppUtils.getCurrentDatasourcePath() + "/dealers/%ID%/colours/images_main".replace("%ID%", String.valueOf(savedParams.getLong("dealerId")));
                int counter = 0;
                for (ProductVariantGrid.VariantOption v : grid.getColours()) {
                    File f = new File(path + "/" + v.optionId + ".jpg");
                    FrameLayout item = (FrameLayout) LayoutInflater.from(activity).inflate(R.layout.order_line_col_header, coloursHeader, false);
                    MaterialTextView mt = item.findViewById(R.id.text);
                    ImageView iv = item.findViewById(R.id.image);
                    // The tag is the column index that onColumnClick turns into adapter positions.
                    item.setTag(counter++);
                    if(savedParams.getBoolean("inEditMode")) {
                        item.setOnClickListener(v1 -> onColumnClick(v1));
                    }
                    mt.setBackgroundColor(v.colourValue);
                    mt.setText(v.name);
                    // Light colours with luminance above 0.7 switch the label to black so the text
                    // stays readable.
                    if(ColorUtils.calculateLuminance(v.colourValue) > 0.7f) {
                        mt.setTextColor(Color.BLACK);
                    }
                    activity.getImageCache().loadImage(f, sx, sy, false, iv, false, 0);
                    coloursHeader.addView(item);
                }
                // The first colour header loses its margins so the columns start flush with the
                // grid.
                FrameLayout item = (FrameLayout) coloursHeader.getChildAt(0);
                if(item != null) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) item.getLayoutParams();
                    params.setMargins(0, 0 ,0 ,0);
                }
                headerText.setVisibility(View.GONE);
            } else {
                coloursHeader.setVisibility(View.GONE);
                gridCorner.setVisibility(View.GONE);
                headerText.setVisibility(View.VISIBLE);
            }
        }
        //Sizes header bind
        if(grid.getSizeCount() > 0) {
            // Size headers are sized cellSizeHalf by cellSize, the transpose of colour headers,
            // and their tag is the row index used by onRowClick.
            int sx = getResources().getDimensionPixelSize(R.dimen.cellSizeHalf);
            int sy = getResources().getDimensionPixelSize(R.dimen.cellSize);
            if(grid.getColours() != null && grid.getSizes() != null) {
                String path = AppUtils.getCurrentDatasourcePath() + "/dealers/%ID%/sizes/images_main".replace("%ID%", String.valueOf(savedParams.getLong("dealerId")));
                int counter = 0;
                for (ProductVariantGrid.VariantOption v : grid.getSizes()) {
                    File f = new File(path + "/" + v.optionId + ".jpg");
                    FrameLayout item = (FrameLayout) LayoutInflater.from(activity).inflate(R.layout.order_line_row_header, coloursHeader, false);
                    MaterialTextView mt = item.findViewById(R.id.text);
                    ImageView iv = item.findViewById(R.id.image);
                    item.setTag(counter++);
                    if(savedParams.getBoolean("inEditMode")) {
                        item.setOnClickListener(v1 -> onRowClick(v1));
                    }
                    mt.setBackgroundColor(v.colourValue);
                    mt.setText(v.name);
                    activity.getImageCache().loadImage(f, sx, sy, false, iv, false, 0);
                    sizesHeader.addView(item);
                }
                // The last size header loses its margins.
                FrameLayout item = (FrameLayout) sizesHeader.getChildAt(sizesHeader.getChildCount() - 1);
                if(item != null) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) item.getLayoutParams();
                    params.setMargins(0, 0 ,0 ,0);
                }
                headerText.setVisibility(View.GONE);
            } else {
                sizesHeader.setVisibility(View.GONE);
                gridCorner.setVisibility(View.GONE);
                headerText.setVisibility(View.VISIBLE);
            }
        }
        //Tapping the header text or the grid corner toggles the selection of the whole grid
        if(savedParams.getBoolean("inEditMode")) {
            headerText.setOnClickListener(v -> onHeaderTextClick(v));
        }
        if(savedParams.getBoolean("inEditMode")) {
            gridCorner.setOnClickListener(v -> onGridCornerClick(v));
        }
    }

    /**
     * Column index n covers positions sizeCount*n up to sizeCount*n+sizeCount-1; with 3 sizes,
     * column 2 is positions 6, 7 and 8.
     */
    private void onColumnClick(View v) {
        FlexibleSelector selection = getSelection();
        int[] origin;
        int index = (int) v.getTag();
        int sel = 0;
        int available = 0;
        int maxIndex = (grid.getSizeCount() * index) + grid.getSizeCount();

        // Switching into multi-select first clears any single selection, so it does not carry into
        // the column set.
        if(!selection.isMultiSelect()) {
            selection.clearSelections();
            selection.setMultiSelect(true);
        }
        //Check if all selected to allow selection toggle
        for(int i = grid.getSizeCount() * index; i < maxIndex; i++) {
            OrderLineSizesColoursEntry e = (OrderLineSizesColoursEntry) adapter.getItem(i);
            if(e.getAvailable()) {
                available++;
                if(selection.isSelected(i, 0)) {
                    sel++;
                } else {
                    selection.setSelected(i, 0, true);
                    selectedEntries.add(e);
                }
            }
        }
        //Toggle off if all in column is selected
        if(sel == available) {
            for (int i = grid.getSizeCount() * index; i < maxIndex; i++) {
                selection.setSelected(i, 0, false);
                selectedEntries.remove(adapter.getItem(i));
            }
        }
        if(selectedEntries.size() == 0) {
            resetSelection();
        } else {
            origin = new int[2];
            v.getLocationOnScreen(origin);
            origin[0] += v.getWidth() / 2;
            origin[1] += v.getHeight();
            for(SelectionListener sl : listeners) {
                sl.onSelectionChanged(selectedEntries, origin);
            }
        }
    }

    /**
     * Row index r covers every stride-th position starting at r; with 3 sizes and 12 cells, row 1
     * is positions 1, 4, 7 and 10.
     */
    private void onRowClick(View v) {
        FlexibleSelector selection = getSelection();
        int[] origin;
        int index = (int) v.getTag();
        int maxIndex = adapter.getItemCount();
        int stride = grid.getSizeCount();

        if(!selection.isMultiSelect()) {
            selection.clearSelections();
            selection.setMultiSelect(true);
        }
        //Check if all selected to allow selection toggle
        int sel = 0;
        int available = 0;
        for(int i = index; i < maxIndex; i += stride) {
            OrderLineSizesColoursEntry e = (OrderLineSizesColoursEntry) adapter.getItem(i);
            if(e.getAvailable()) {
                available++;
                if(selection.isSelected(i, 0)) {
                    sel++;
                } else {
                    selection.setSelected(i, 0, true);
                    selectedEntries.add(e);
                }
            }
        }
        //Toggle off if all in row is selected
        if(sel == available) {
            for (int i = index; i < maxIndex; i += stride) {
                selection.setSelected(i, 0, false);
                selectedEntries.remove((OrderLineSizesColoursEntry) adapter.getItem(i));
            }
        }
        if(selectedEntries.size() == 0) {
            resetSelection();
        } else {
            origin = new int[2];
            v.getLocationOnScreen(origin);
            origin[0] += v.getWidth() / 2;
            origin[1] += v.getHeight();
            for(SelectionListener sl : listeners) {
                sl.onSelectionChanged(selectedEntries, origin);
            }
        }
    }

    /**
     * Unlike the column and row handlers, this inverts each available cell individually, so a
     * partial selection becomes its complement rather than a full grid.
     */
    private void onHeaderTextClick(View v) {
        FlexibleSelector selection = getSelection();
        int[] origin;
        int maxIndex = adapter.getItemCount();

        if(!selection.isMultiSelect()) {
            selection.clearSelections();
            selection.setMultiSelect(true);
        }
        //Toggle the selection of each available entry
        for(int i = 0; i < maxIndex; i++) {
            OrderLineSizesColoursEntry e = (OrderLineSizesColoursEntry) adapter.getItem(i);
            if(e.getAvailable()) {
                if (selection.isSelected(i, 0)) {
                    selection.setSelected(i, 0, false);
                    selectedEntries.remove(e);
                } else {
                    selection.setSelected(i, 0, true);
                    selectedEntries.add(e);
                }
            }
        }
        if(selectedEntries.size() == 0) {
            resetSelection();
        } else {
            origin = new int[2];
            v.getLocationOnScreen(origin);
            origin[0] += v.getWidth() / 2;
            origin[1] += v.getHeight();
            for(SelectionListener sl : listeners) {
                sl.onSelectionChanged(selectedEntries, origin);
            }
        }
    }

    /**
     * Behaves exactly like onHeaderTextClick: each available cell's selection is inverted.
     */
    private void onGridCornerClick(View v) {
        FlexibleSelector selection = getSelection();
        int[] origin;
        int maxIndex = adapter.getItemCount();

        if(!selection.isMultiSelect()) {
            selection.clearSelections();
            selection.setMultiSelect(true);
        }
        for(int i = 0; i < maxIndex; i++) {
            OrderLineSizesColoursEntry e = (OrderLineSizesColoursEntry) adapter.getItem(i);
            if(e.getAvailable()) {
                if (selection.isSelected(i, 0)) {
                    selection.setSelected(i, 0, false);
                    selectedEntries.remove(e);
                } else {
                    selection.setSelected(i, 0, true);
                    selectedEntries.add(e);
                }
            }
        }
        if(selectedEntries.size() == 0) {
            resetSelection();
        } else {
            origin = new int[2];
            v.getLocationOnScreen(origin);
            origin[0] += v.getWidth() / 2;
            origin[1] += v.getHeight();
            for(SelectionListener sl : listeners) {
                sl.onSelectionChanged(selectedEntries, origin);
            }
        }
    }

    /**
     * onSelectionChanged reports the multi-select set and onLineSelected the single focused cell;
     * origin is a screen point under the touched view, or null when the selection is being reset.
     */
    public interface SelectionListener
    {
        void onSelectionChanged(@Nullable ArrayList<OrderLineSizesColoursEntry> items, @Nullable int[] origin);
        void onLineSelected(@Nullable OrderLineSizesColoursEntry line, @Nullable int[] origin);
    }

}
