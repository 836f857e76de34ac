/*
 * Shows and edits one order line, or a batch of size/colour entries, for a single product, with
 * rate and box spinners, an image panel and plus, minus, delete and accept buttons. Selection and
 * order events arrive through @Subscribe handlers and set the shared selection fields and the
 * params bundle. Those handlers then restart three loaders, whose results are routed by id into
 * the rates, boxes and files adapters. Edits go straight to the bound OrderLineSizesColoursEntry,
 * and the host parent fragment is told through OnOrderLineDetailsFragmentListener. The setup hooks
 * share params and the adapters, so onSetupToolbar needs onSetupViews and onSetupListeners to have
 * run first.
 */
package com.brinerex.sellforge.orders.details;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.InputType;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brinerex.materialwidgets.pickers.NumberPickerDialogFragment.NumberPickerDialogHandler;
import com.brinerex.materialwidgets.pickers.MaterialPickerBuilder;
import com.brinerex.materialwidgets.util.DisplayUtils;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.adapters.DividerItemDecoration;
import com.brinerex.sellforge.adapters.SelectionDecoration;
import com.brinerex.sellforge.base.activity.BaseActivity;
import com.brinerex.sellforge.base.adapters.EntryList;
import com.brinerex.sellforge.base.adapters.FilesListAdapter;
import com.brinerex.sellforge.base.adapters.RecyclerListAdapter;
import com.brinerex.sellforge.base.dialog.BaseFragment2;
import com.brinerex.sellforge.base.dialog.InputDialogFragment;
import com.brinerex.sellforge.base.loader.FileListLoader;
import com.brinerex.sellforge.base.models.FileEntry;
import com.brinerex.sellforge.base.models.RecyclerListBaseObservable;
import com.brinerex.sellforge.base.models.RecyclerListListeners;
import com.brinerex.sellforge.base.queries.SwipeToDeleteCallback;
import com.brinerex.sellforge.databinding.OrderLineDetailsBinding;
import com.brinerex.sellforge.maintenance.adapters.ProductBoxesListAdapter;
import com.brinerex.sellforge.maintenance.adapters.ProductRatesListAdapter;
import com.brinerex.sellforge.orders.adapters.OrderLineSizesColoursListAdapter;
import com.brinerex.sellforge.orders.events.OrderEvent;
import com.brinerex.sellforge.orders.events.SelectionEvent;
import com.brinerex.sellforge.orders.models.OrderEntry;
import com.brinerex.sellforge.orders.models.OrderLine2;
import com.brinerex.sellforge.orders.models.OrderLineSizesColoursEntry;
import com.brinerex.sellforge.tasks.TaskStatusListener;
import com.brinerex.sellforge.utils.AppUtils;
import com.brinerex.sellforge.utils.FlexibleSelector;
import com.brinerex.sellforge.utils.bitmap.ImageWorker;
import com.brinerex.sellforge.widget.ReadOnlySpinner;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import com.squareup.otto.Subscribe;

public class OrderLineDetailsFragment extends BaseFragment2
                                      implements NumberPickerDialogHandler,
                                                 RecyclerListListeners.PositionListener,
                                                 TaskStatusListener {

    /**
     * Set when the rates loader delivers; together with boxesLoaded it holds back binding the
     * selected line until both spinners have data.
     */
    private boolean ratesLoaded = false;
    private boolean boxesLoaded = false;
    /**
     * Raised by updateImage when mainImage or params is not ready yet; onSetupToolbar checks it
     * and posts the refresh once the image view exists.
     */
    private boolean pendingImageRefresh = false;

    /**
     * Per loader id, true from the moment a load is started until its result or reset arrives;
     * onListRefresh uses it to decide whether to queue a reload.
     */
    private SparseBooleanArray loadingLoaders = new SparseBooleanArray();
    /**
     * Per loader id, marks a refresh asked for during a load; it is replayed with onContentChanged
     * when that load ends.
     */
    private SparseBooleanArray reloadLoaders = new SparseBooleanArray();

    /**
     * In single-select mode this holds the chosen entry and selectedEntries is null; the
     * SelectionEvent handler resets both together.
     */
    private OrderLineSizesColoursEntry selectedEntry;
    /**
     * Non-null only in multi-select mode, where the add, subtract, delete and accept buttons act
     * on every entry in it.
     */
    private ArrayList<OrderLineSizesColoursEntry> selectedEntries;
    private OrderEntry order;

    private OrderLineSizesColoursListAdapter selectedLinesAdapter;
    private ProductRatesListAdapter ratesAdapter;
    private ProductBoxesListAdapter boxesAdapter;
    private FilesListAdapter filesAdapter;

    /**
     * Working arguments shared by all loaders (dealerId, productId, sizeId, colourId, filters);
     * saved and restored under the "params" key.
     */
    private Bundle params;
    private OnOrderLineDetailsFragmentListener listener;

    private OrderLineDetailsBinding binding;

    private View notEditableView;
    private View headerImagesAltView;
    private View emptyDetailsView;
    private View buttonsLayout;
    private View detailsLayout;
    private View selectedLinesLayout;
    private RecyclerView selectedLinesList;
    private RecyclerView altImagesList;
    private ImageView mainImage;
    private TextView priceValue;
    private TextView unitsPerBoxValue;
    private TextView discount1Value;
    private TextView discount2Value;
    private TextView unitsValue;
    private ReadOnlySpinner ratesSpinner;
    private ReadOnlySpinner boxesSpinner;
    private ImageView editDescriptionButton;
    private ViewGroup subtractButton;
    private ViewGroup addButton;
    /**
     * Last file handed to the image cache, so updateImage can skip reloading the same picture.
     */
    private File currentImage;

    private LoaderManager loaderManager;
    private LoaderManager.LoaderCallbacks<EntryList> loaderCallbacks;

    /**
     * Builds the fragment with its arguments; each "%ID%" in the folder templates becomes the
     * dealer id, so dealer 4 yields <datasource>/dealers/4/products/files.
     */
    public static OrderLineDetailsFragment newInstance(long dealerId, long productId, boolean useSizesColours,
                                                       boolean askBox, boolean fromCatalogue, boolean inEditMode) {

        OrderLineDetailsFragment fragment = new OrderLineDetailsFragment();
        Bundle args = new Bundle();

        // Three folders for the files loader; only the second carries the "from_table#" prefix.
        String[] fileFolders = new String[]{
                AppUtils.getCurrentDatasourcePath() + "/" +
                        "dealers/%ID%/products/files".replace("%ID%", String.valueOf(dealerId)),
                "from_table#" + AppUtils.getCurrentDatasourcePath() + "/" +
                        "dealers/%ID%/products/images_alt"
                                .replace("%ID%", String.valueOf(dealerId)),
                AppUtils.getCurrentDatasourcePath() + "/" +
                        "dealers/%ID%/products/media".replace("%ID%", String.valueOf(dealerId))};

        args.putLong("dealerId", dealerId);
        args.putLong("productId", productId);
        // entryId carries the product id as well, so code reading either key sees the same value.
        args.putLong("entryId", productId);
        args.putBoolean("useSizesColours", useSizesColours);
        args.putBoolean("askBox", askBox);
        args.putBoolean("fromCatalogue", fromCatalogue);
        args.putBoolean("inEditMode", inEditMode);
        args.putStringArray("fileFolders", fileFolders);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public int getLayoutId() {
        return 2;
    }

    @Override
    public String getTitle() {
        return "OrderLineDetailsFragment";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = OrderLineDetailsBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        notEditableView = view.findViewById(R.id.notEditable);
        headerImagesAltView = view.findViewById(R.id.headerImagesAlt);
        emptyDetailsView = view.findViewById(R.id.emptyDetails);
        mainImage = view.findViewById(R.id.image);
        altImagesList = view.findViewById(R.id.imagesAlt);
        editDescriptionButton = view.findViewById(R.id.editDescription);
        buttonsLayout = view.findViewById(R.id.buttonsLayout);
        selectedLinesLayout = view.findViewById(R.id.selectedLinesLayout);
        detailsLayout = view.findViewById(R.id.detailsLayout);
        selectedLinesList = view.findViewById(R.id.selectedLinesList);
        priceValue = view.findViewById(R.id.valuePrice);
        unitsPerBoxValue = view.findViewById(R.id.valueUnitsPerBox);
        discount1Value = view.findViewById(R.id.valueDiscount1);
        discount2Value = view.findViewById(R.id.valueDiscount2);
        unitsValue = view.findViewById(R.id.valueUnits);
        ratesSpinner = view.findViewById(R.id.ratesSpinner);
        boxesSpinner = view.findViewById(R.id.boxesSpinner);
        addButton = view.findViewById(R.id.buttonAdd);
        subtractButton = view.findViewById(R.id.buttonSubstract);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Persists the live params bundle, including values added by events, so onSetupViews can
        // restore it.
        outState.putBundle("params", params);
    }

    @Override
    public void onAttach(Context context) {

        super.onAttach(context);
        // Runs before the views exist, so mainImage and params are still null here and the call
        // only raises pendingImageRefresh.
        updateImage();

        try {
            // The listener has to be the parent fragment; a host activity alone is not accepted,
            // and the throw below stops attachment when no parent implements the interface.
            if (getParentFragment() instanceof OnOrderLineDetailsFragmentListener) {
                listener = (OnOrderLineDetailsFragmentListener) getParentFragment();
            }
        } catch (ClassCastException ex) {
            ex.printStackTrace();
        }

        if (listener == null) {
            throw new ClassCastException("Fragment must implement OnOrderLineDetailsFragmentListener");
        }
    }

    @Override
    public void onDetach() {
        // Cleared so that callbacks fired after detachment cannot reach the old parent.
        listener = null;
        super.onDetach();
    }

    @Override
    protected void onSetupAdapter(Bundle savedInstanceState) {
    }

    @Override
    protected void onSetupViews(Bundle savedInstanceState) {

        // Prefers the bundle saved by onSaveInstanceState; otherwise the incoming bundle itself
        // becomes params, so later puts write into that same object.
        params = savedInstanceState.getBundle("params");
        if (params == null) params = savedInstanceState;
        params.putBoolean("removeId", true);

        // Without a main image view (the compact layout), the product images folder is passed in
        // params as mainPath instead.
        if (mainImage == null) {
            params.putString("mainPath", AppUtils.getCurrentDatasourcePath() + "/" +
                    "dealers/%ID%/products/images_main".replace("%ID%",
                            String.valueOf(params.getLong("dealerId"))));
        }
    }

    @Override
    protected void onBindViews(Bundle savedInstanceState) {
        // One callback object serves all three loader ids; creation, delivery and reset each
        // switch on the id.
        loaderCallbacks = new LoaderManager.LoaderCallbacks<EntryList>() {

            // 1001: rates, 1002: boxes, any other id: files
            @Override
            public Loader<EntryList> onCreateLoader(int id, Bundle args) {

                // Loaders may be started with null args; an empty bundle keeps the adapters and
                // FileListLoader from receiving null.
                if (args == null) {
                    args = new Bundle();
                }

                switch (id) {
                    case 1001:
                        return ratesAdapter.getLoader(requireActivity(), id, args);
                    case 1002:
                        return boxesAdapter.getLoader(requireActivity(), id, args);
                    default:
                        return new FileListLoader(requireActivity(), args);
                }
            }

            @Override
            public void onLoadFinished(Loader<EntryList> loader, EntryList data) {
                onEntriesLoaded(loader, data);
            }

            @Override
            public void onLoaderReset(Loader loader) {
                // While the activity is finishing, resets are ignored so the adapters are not
                // touched during teardown.
                if (requireActivity().isFinishing()) return;

                RecyclerListAdapter adapter;

                switch (loader.getId()) {
                    case 1001:
                        adapter = ratesAdapter;
                        // Clearing the flag makes a later rates result wait again for a matching
                        // boxes result before the line is rebound.
                        ratesLoaded = false;
                        break;
                    case 1002:
                        adapter = boxesAdapter;
                        boxesLoaded = false;
                        break;
                    default:
                        adapter = filesAdapter;
                        break;
                }

                adapter.swapList(null);

                // Mirrors onEntriesLoaded: the load counts as ended, and a queued refresh is
                // replayed on the same loader.
                loadingLoaders.put(loader.getId(), false);
                if (reloadLoaders.get(loader.getId(), false)) {
                    reloadLoaders.put(loader.getId(), false);
                    loader.onContentChanged();
                }
            }
        };
    }

    @Override
    protected void onSetupListeners(Bundle savedInstanceState) {

        // All four adapters use non-multiple FlexibleSelectors; only the selected-lines and files
        // adapters get this fragment as item listener, so their clicks and refreshes come back
        // here.
        selectedLinesAdapter = new OrderLineSizesColoursListAdapter(
                new FlexibleSelector(false),
                getNavigator(),
                this,
                0,
                R.layout.adapter_sizescolours_selected);

        ratesAdapter = new ProductRatesListAdapter(
                new FlexibleSelector(false),
                null,
                null,
                32);

        boxesAdapter = new ProductBoxesListAdapter(
                new FlexibleSelector(false),
                null,
                null,
                32);

        filesAdapter = new FilesListAdapter(
                new FlexibleSelector(false),
                getNavigator(),
                this,
                0,
                R.layout.list_files_compact);
    }

    @Override
    protected void onSetupToolbar(Bundle savedInstanceState) {

        View.OnClickListener clickListener = this::onFieldClicked;

        // In multi-pane layouts the read-only banner is always hidden; on a single pane it shows
        // whenever the fragment is not in edit mode.
        if (isMultiPane()) {
            notEditableView.setVisibility(View.GONE);
        } else {
            notEditableView.setVisibility(
                    params.getBoolean("inEditMode") ? View.GONE : View.VISIBLE);
        }

        // Starts with only the empty-details prompt visible; the SelectionEvent handler later
        // switches between details, selected lines and buttons.
        buttonsLayout.setVisibility(View.GONE);
        selectedLinesLayout.setVisibility(View.GONE);
        detailsLayout.setVisibility(View.GONE);
        emptyDetailsView.setVisibility(View.VISIBLE);

        // Each editable value carries its field number and a picker label as tags, which
        // onFieldClicked reads back; 6 and 7 get percent limits in showNumberPicker.
        priceValue.setTag(R.id.field, 5);
        priceValue.setTag(R.id.parameter, AppUtils.settings.currency);
        priceValue.setOnClickListener(clickListener);

        discount1Value.setTag(R.id.field, 6);
        discount1Value.setTag(R.id.parameter, "%");
        discount1Value.setOnClickListener(clickListener);

        discount2Value.setTag(R.id.field, 7);
        discount2Value.setTag(R.id.parameter, "%");
        discount2Value.setOnClickListener(clickListener);

        unitsPerBoxValue.setTag(R.id.field, 8);
        unitsPerBoxValue.setTag(R.id.parameter, getString(R.string.abb_boxes));
        unitsPerBoxValue.setOnClickListener(clickListener);

        unitsValue.setTag(R.id.field, 9);
        unitsValue.setTag(R.id.parameter, getString(R.string.abb_units));
        unitsValue.setOnClickListener(clickListener);

        ratesSpinner.setAdapter(ratesAdapter);
        boxesSpinner.setAdapter(boxesAdapter);

        editDescriptionButton.setOnClickListener(this::onDescriptionClicked);

        if (mainImage != null) {

            mainImage.setOnClickListener(this::onImageClicked);

            // A refresh asked for before the view existed is posted, so it runs after layout, when
            // mainImage has a width and height for the image cache.
            if (pendingImageRefresh) {
                pendingImageRefresh = false;
                mainImage.post(this::updateImage);
            }

            // With a main image present the alternate images stack vertically beside it; otherwise
            // they scroll horizontally.
            altImagesList.setLayoutManager(new LinearLayoutManager(getContext()));
            altImagesList.addItemDecoration(new SelectionDecoration(
                    requireActivity(), DisplayUtils.dpToPx(requireActivity(), 4.0F), 1, true, false, RecyclerView.VERTICAL));

        } else {

            altImagesList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
            altImagesList.addItemDecoration(new SelectionDecoration(
                    requireActivity(), DisplayUtils.dpToPx(requireActivity(), 4.0F), 1, true, false, RecyclerView.HORIZONTAL));
        }

        altImagesList.setHasFixedSize(true);
        altImagesList.setAdapter(filesAdapter);

        ImageView emptyImage = emptyDetailsView.findViewById(R.id.emptyLayout_image);

        if (isMultiPane()) {
            emptyDetailsView.setBackgroundColor(
                    ContextCompat.getColor(requireActivity(), R.color.material_colorPrimaryDisabled));
        }

        // The arrow points down in multi-pane portrait, where the list sits above this pane, and
        // forward in other layouts.
        if (isMultiPane() && getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            AppUtils.setTintedImage(getContext(), emptyImage, R.drawable.ic_arrow_downward_black_24dp, R.color.material_colorPrimary);
        } else {
            AppUtils.setTintedImage(getContext(), emptyImage, R.drawable.ic_arrow_forward_black_24dp, R.color.material_colorPrimary);
        }

        TextView emptyText = emptyDetailsView.findViewById(R.id.emptyLayout_text);
        emptyText.setText(R.string.select_sizecolour);

        // Guard so running setup again on the same view adds no second divider and does not reset
        // the adapter.
        if (selectedLinesList.getItemDecorationCount() == 0) {

            selectedLinesList.setLayoutManager(new LinearLayoutManager(getContext()));
            selectedLinesList.addItemDecoration(new DividerItemDecoration(getContext()));
            selectedLinesList.setHasFixedSize(false);
            selectedLinesList.setAdapter(selectedLinesAdapter);
        }

        // Swiping a selected line toward the start edge hands it to onItemSwiped.
        SwipeToDeleteCallback swipeToDeleteCallback = new SwipeToDeleteCallback(
                0,
                ItemTouchHelper.START, requireActivity(), this::onItemSwiped);
        new ItemTouchHelper(swipeToDeleteCallback).attachToRecyclerView(selectedLinesList);

        buttonsLayout.findViewById(R.id.buttonDelete).setOnClickListener(this::onDeleteClicked);
        subtractButton.setOnClickListener(this::onSubtractClicked);
        addButton.setOnClickListener(this::onAddClicked);
        buttonsLayout.findViewById(R.id.buttonAccept).setOnClickListener(this::onAcceptClicked);

        // On a single pane the header gets vertical weight 2 in the ConstraintLayout chain, so it
        // takes a larger share of the height.
        if (!isMultiPane()) {
            ConstraintLayout layout = (ConstraintLayout) binding.getRoot();
            ConstraintSet set = new ConstraintSet();
            set.clone(layout);
            set.setVerticalWeight(R.id.header, 2.0f);
            set.applyTo(layout);
        }
    }

    private void onFieldClicked(View v) {

        // Only an entry that already has an order line can be edited; entries without a line
        // ignore the click.
        OrderLine2 orderLine = (binding.getOrderLine() != null ? binding.getOrderLine().getLine() : null);
        // The tag was stored as an int, so the unboxing cast holds only for views set up in
        // onSetupToolbar.
        int field = (Integer) v.getTag(R.id.field);
        String parameter = String.valueOf(v.getTag(R.id.parameter));

        if (orderLine != null && !orderLine.isFieldLocked(field)) {
            showNumberPicker(field, parameter);
        }
    }

    private void onDescriptionClicked(View v) {

        OrderLineSizesColoursEntry orderLine = binding.getOrderLine();

        if (orderLine != null) {
            // The tag "dialogDescription" comes back as the message in onTaskWarning, which is how
            // the entered text reaches the line.
            InputDialogFragment dialog = InputDialogFragment.newInstance(
                    "dialogDescription",
                    R.drawable.ic_menu_edit_black_24dp,
                    R.string.add_expanding_desc,
                    R.string.expanding_desc,
                    0,
                    InputType.TYPE_CLASS_TEXT |
                            InputType.TYPE_TEXT_FLAG_MULTI_LINE |
                            InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS,
                    orderLine.getDescription(),
                    params.getBoolean("inEditMode"));

            dialog.show(getChildFragmentManager(), "InputDialogFragment2");
        }
    }

    private void onImageClicked(View v) {
        // With no size/colour selected, 0 is sent as the sizesColoursId.
        if (selectedEntry != null) {
            listener.onImageRequested(params.getLong("productId"), selectedEntry.getSizesColoursId());
        } else {
            listener.onImageRequested(params.getLong("productId"), 0);
        }
    }

    private void onItemSwiped(RecyclerView.ViewHolder viewHolder, int position) {

        // The adapter is told about the removal first, then the listener receives the swiped
        // item's id.
        selectedLinesAdapter.notifyItemRemoved(position);
        listener.onLineSwiped(viewHolder.getItemId());
    }

    private void onDeleteClicked(View v) {

        // In multi-select, only entries that already have a line are deleted; in single-select the
        // line stays and its units are set to zero.
        if (selectedEntries != null) {
            for (OrderLineSizesColoursEntry entry : selectedEntries) {
                if (entry.getLine() != null) {
                    entry.deleteLine();
                }
            }
        }  else if (binding.getOrderLine() != null) {
            binding.getOrderLine().setUnits(BigDecimal.ZERO);
        }
    }

    private void onSubtractClicked(View v) {

        // Entries without a line get one from order.findOrAddLine before one box is taken off, so
        // this path needs an order delivered by a LOADED event.
        if (selectedEntries != null) {
            for (OrderLineSizesColoursEntry entry : selectedEntries) {
                if (entry.getLine() == null) {
                    entry.setLine(order.findOrAddLine(entry.getProductId(), entry.getSizeId(), entry.getColourId(), true));
                }
                entry.substractBoxes(BigDecimal.ONE);
            }
        } else if (binding.getOrderLine() != null) {
            binding.getOrderLine().substractBoxes(BigDecimal.ONE);
        }
    }

    private void onAddClicked(View v) {

        // Same as subtraction: missing lines are created in the order, then one box is added to
        // each selected entry.
        if (selectedEntries != null) {
            for (OrderLineSizesColoursEntry entry : selectedEntries) {
                if (entry.getLine() == null) {
                    entry.setLine(order.findOrAddLine(entry.getProductId(), entry.getSizeId(), entry.getColourId(), true));
                }
                entry.addBoxes(BigDecimal.ONE);
            }
        } else if (binding.getOrderLine() != null) {
            binding.getOrderLine().addBoxes(BigDecimal.ONE);
        }
    }

    private void onAcceptClicked(View v) {

        // Leaving multi-select swaps the selected-lines list and buttons back out for the details
        // layout; the listener is notified in every mode.
        if (selectedEntries != null) {
            buttonsLayout.setVisibility(View.GONE);
            selectedLinesLayout.setVisibility(View.GONE);
            detailsLayout.setVisibility(View.VISIBLE);
        }
        listener.onLinesAccepted();
    }

    @Override
    protected void onFinishSetup(Bundle savedInstanceState) {

        // Only loaders that already exist, for example after a configuration change, are
        // reconnected here; fresh loaders are started by the OrderEvent handler.
        loaderManager = LoaderManager.getInstance(this);

        if (!requireActivity().isFinishing()) {

            // initLoader on an existing id reattaches the callbacks and redelivers its last data,
            // so the loading flag is set to match.
            if (loaderManager.getLoader(1001) != null) {
                loadingLoaders.put(1001, true);
                loaderManager.initLoader(1001, params, loaderCallbacks);
            }

            if (loaderManager.getLoader(1002) != null) {
                loadingLoaders.put(1002, true);
                loaderManager.initLoader(1002, params, loaderCallbacks);
            }

            if (loaderManager.getLoader(1003) != null) {
                loadingLoaders.put(1003, true);
                loaderManager.initLoader(1003, params, loaderCallbacks);
            }
        }
    }

    private void showNumberPicker(Integer field, String parameter) {

        if (field != null && binding.getOrderLine() != null) {

            // Other fields allow whole numbers with no upper limit; the lower limit is always
            // zero.
            int decimals = 0;
            Integer maxValue = null;

            // Discounts are percentages
            if (field == 6 || field == 7) {
                maxValue = 100;
                decimals = 4;
            }

            // The field number travels as the picker reference and comes back unchanged in
            // onDialogNumberSet, where it picks which field to write.
            new MaterialPickerBuilder()
                    .setFragmentManager(getFragmentManager())
                    .setStyleResId(R.style.MaterialPickersDialogFragment)
                    .setDecimalPlaces(decimals)
                    .setMinValue(0)
                    .setMaxNumber(maxValue)
                    .setTargetFragment(this)
                    .setReference(field)
                    .setLabelText(parameter)
                    .setOkExitButton(AppUtils.settings.okAndExit)
                    .show();
        }
    }

    private void onEntriesLoaded(Loader loader, EntryList entries) {

        // Results arriving while the activity finishes are dropped, and their loading flags stay
        // set.
        if (requireActivity().isFinishing()) return;

        RecyclerListAdapter adapter;

        switch (loader.getId()) {
            case 1001: {
                adapter = ratesAdapter;
                ratesLoaded = true;
                break;
            }
            case 1002: {
                adapter = boxesAdapter;
                boxesLoaded = true;
                break;
            }
            case 1003: {
                adapter = filesAdapter;
                break;
            }
            // Unknown ids return here, before the loading flag is cleared.
            default:
                return;
        }

        adapter.swapList(entries);

        // Example: rates finish first, so ratesLoaded is true and nothing binds; when boxes arrive
        // both flags are true, selectedEntry is bound and both flags reset for the next pair.
        if (ratesLoaded && boxesLoaded) {
            ratesLoaded = false;
            boxesLoaded = false;
            binding.setOrderLine(selectedEntry);
        }

        // Ends the load; if onListRefresh queued a refresh meanwhile, the flag is cleared and the
        // loader reloads once.
        loadingLoaders.put(loader.getId(), false);
        if (reloadLoaders.get(loader.getId(), false)) {
            reloadLoaders.put(loader.getId(), false);
            loader.onContentChanged();
        }
    }

    @Subscribe
    public void onEvent(OrderEvent event) {

        if (event.getKind() == OrderEvent.Kind.LOADED) {

            Loader loader;
            // The order is kept for the add and subtract buttons, and its dealer, rate and box ids
            // are copied into params for the loaders.
            order = event.getOrder();

            params.putLong("dealerId", order.getDealerId());
            // Brackets are stripped from the id keys, so "[3, 7]" becomes the filter "3, 7".
            params.putString("ratesToFilter",
                order.getRateList().getIdKeys().replace("[", "").replace("]", ""));
            params.putString("boxesToFilter",
                order.getBoxList().getIdKeys().replace("[", "").replace("]", ""));

            // Each loader is started only if it does not exist yet; a later LOADED event leaves
            // running loaders and their args as they are.
            loader = loaderManager.getLoader(1001);
            if (loader == null) {
                loadingLoaders.put(1001, true);
                loaderManager.restartLoader(1001, params, loaderCallbacks);
            }

            loader = loaderManager.getLoader(1002);
            if (loader == null) {
                loadingLoaders.put(1002, true);
                loaderManager.restartLoader(1002, params, loaderCallbacks);
            }

            loader = loaderManager.getLoader(1003);
            if (loader == null) {
                loadingLoaders.put(1003, true);
                loaderManager.initLoader(1003, params, loaderCallbacks);
            }
        }
    }

    @Subscribe
    public void onEvent(SelectionEvent event) {

        OrderLine2 orderLine = null;

        switch (event.getMode()) {
            case SINGLE_SELECT: {

                // Edit mode alone enables units per box and units; the other fields follow the
                // line's lock flags 3 to 7.
                boolean inEditMode = params.getBoolean("inEditMode");
                selectedEntry = (OrderLineSizesColoursEntry) event.getItem();
                selectedEntries = null;
                // Leaving multi-select empties the selected-lines list.
                selectedLinesAdapter.swapList(null);

                if (selectedEntry != null) {

                    orderLine = selectedEntry.getLine();

                    if (orderLine != null) {
                        ratesSpinner.setEnabled(!orderLine.isFieldLocked(3));
                        boxesSpinner.setEnabled(!orderLine.isFieldLocked(4));
                        priceValue.setEnabled(!orderLine.isFieldLocked(5));
                        unitsPerBoxValue.setEnabled(inEditMode);
                        unitsValue.setEnabled(inEditMode);
                        discount1Value.setEnabled(!orderLine.isFieldLocked(6));
                        discount2Value.setEnabled(!orderLine.isFieldLocked(7));
                    }

                    emptyDetailsView.setVisibility(View.GONE);
                    detailsLayout.setVisibility(View.VISIBLE);

                    // The size and colour go into params so that the rates and boxes loaders,
                    // restarted below, load for this combination; binding waits for both in
                    // onEntriesLoaded.
                    params.putLong("sizeId", selectedEntry.getSizeId());
                    params.putLong("colourId", selectedEntry.getColourId());

                    // Before the order is loaded the loaders are not restarted, so the line is not
                    // bound until later loads finish.
                    if (order != null) {
                        loadingLoaders.put(1001, true);
                        loadingLoaders.put(1002, true);
                        loaderManager.restartLoader(1001, params, loaderCallbacks);
                        loaderManager.restartLoader(1002, params, loaderCallbacks);
                    }
                } else {

                    // Clearing the selection removes the size/colour keys and destroys the rates
                    // and boxes loaders, which clears their adapters via onLoaderReset.
                    selectedEntry = null;
                    selectedEntries = null;
                    binding.setOrderLine(null);
                    emptyDetailsView.setVisibility(View.VISIBLE);
                    detailsLayout.setVisibility(View.GONE);

                    params.remove("sizeId");
                    params.remove("colourId");

                    loaderManager.destroyLoader(1001);
                    loaderManager.destroyLoader(1002);
                }

                // Posted so the image loads after this pass, once layout has settled.
                if (mainImage != null) {
                    mainImage.post(this::updateImage);
                }

                // Single-line buttons appear only for products without sizes/colours, and only
                // when the entry has a line.
                if (params.getBoolean("useSizesColours")) {
                    buttonsLayout.setVisibility(View.GONE);
                } else {
                    if (orderLine != null) {
                        // A batch is opened only if none is running, so selecting the same line
                        // again does not nest batches.
                        if (!orderLine.isBatching()) orderLine.beginBatch();
                        // askBox adds one box on the first selection only; the key is removed so
                        // later selections do not add another.
                        if (params.getBoolean("askBox")) {
                            orderLine.addBoxes(BigDecimal.ONE);
                            params.remove("askBox");
                        }
                        buttonsLayout.setVisibility(View.VISIBLE);
                    }
                }

                selectedLinesLayout.setVisibility(View.GONE);

                break;
            }
            case MULTI_SELECT: {

                selectedEntry = null;
                selectedEntries = event.getItems();

                //noinspection unchecked
                selectedLinesAdapter.swapList(new EntryList(selectedEntries));

                // No single line is bound in multi-select; the buttons act on selectedEntries
                // instead.
                binding.setOrderLine(null);

                buttonsLayout.setVisibility(View.VISIBLE);
                selectedLinesLayout.setVisibility(View.VISIBLE);
                emptyDetailsView.setVisibility(View.GONE);
                detailsLayout.setVisibility(View.GONE);

                break;
            }
            // Any other mode clears the selection and unbinds the line without changing which
            // layouts are visible.
            default: {

                selectedEntry = null;
                selectedEntries = null;
                binding.setOrderLine(null);

                break;
            }
        }
    }

    @Override
    public void onItemClick(RecyclerListAdapter adapter, int position, RecyclerListBaseObservable entry) {
        // Tapping an alternate image requests the image in the same way as tapping the main image.
        if (entry instanceof FileEntry) {
            if (selectedEntry != null) {
                listener.onImageRequested(params.getLong("productId"), selectedEntry.getSizesColoursId());
            } else {
                listener.onImageRequested(params.getLong("productId"), 0);
            }
        }
    }

    @Override
    public void onItemLongClick(RecyclerListAdapter adapter, int position, RecyclerListBaseObservable entry) {
    }

    @Override
    public void onListRefresh(RecyclerListAdapter adapter) {

        int loaderId;

        // Adapters are matched to loader ids by their tag string; any unmatched tag maps to the
        // files loader 1003.
        switch (adapter.getTag()) {
            case "ProductRatesListAdapter":
                loaderId = 1001;
                break;
            case "ProductBoxesListAdapter":
                loaderId = 1002;
                break;
            default:
                loaderId = 1003;
                break;
        }

        // A refresh requested while loading is queued until the load finishes
        if (!loadingLoaders.get(loaderId, false)) {
            // If the loader does not exist the flag is still set to true, and it stays set until
            // that id delivers or resets.
            Loader loader = loaderManager.getLoader(loaderId);
            loadingLoaders.put(loaderId, true);
            if (loader != null) loader.onContentChanged();
        } else {
            reloadLoaders.put(loaderId, true);
        }
    }

    @Override
    public void onDialogNumberSet(int reference, int number, double decimal,
                                  boolean isCurrency, double fullNumber, boolean forced) {

        OrderLineSizesColoursEntry orderLine = binding.getOrderLine();
        if (orderLine != null) {
            // The picker value is stored as its decimal string; setting 12.5 on the price writes
            // "12.5" to field 5.
            orderLine.setField(reference, String.valueOf(fullNumber));
        }

        // Only forced values for price or unit counts (fields 5, 8 and 9) make the listener
        // recompute boxes.
        if ((reference == 8 ||
                reference == 9 ||
                reference == 5) && forced) {

            if (listener != null) {
                listener.onBoxesChanged();
            }
        }
    }

    @Override
    public void onTaskStatus(String message) {
    }

    @Override
    public void onTaskMessage(String message) {
    }

    @Override
    public void onTaskWarning(String message, String[] details) {

        // An empty first detail is ignored, so a blank description never replaces the current one.
        if (details != null && details[0].length() > 0) {
            if ("dialogDescription".equals(message)) {

                // The text goes onto the bound line and the parent is told; this assumes a line is
                // still bound when the dialog returns.
                binding.getOrderLine().setDescription(details[0]);
                listener.onDescriptionChanged(details[0]);
            }
        }
    }

    // Shows the size/colour image if present, otherwise the product image, otherwise a placeholder
    private void updateImage() {

        BaseActivity activity = (BaseActivity) requireActivity();

        if (mainImage != null && params != null) {

            // First candidate is
            // <datasource>/dealers/<dealerId>/sizes_colours/images_main/<sizesColoursId>.jpg for
            // the selected entry.
            String path = selectedEntry != null ? AppUtils.getCurrentDatasourcePath() + "/" +
                    "dealers/%ID%/sizes_colours/images_main"
                            .replace("%ID%", String.valueOf(params.getLong("dealerId")))
                            + "/" + selectedEntry.getSizesColoursId() + ".jpg" : "";

            File imageFile = new File(path);

            if (imageFile.exists()) {

                // The cache is asked again only when the file differs from the one shown, so
                // repeated refreshes on one selection do not reload.
                if (currentImage == null || !currentImage.equals(imageFile)) {
                    currentImage = imageFile;
                    activity.getImageCache()
                            .loadImage(imageFile, mainImage.getWidth(), mainImage.getHeight(), false,
                                    mainImage, true, AppUtils.getColorForName(imageFile.getPath()));
                }

            } else {

                // Fallback: with dealer 4 and product 120 this is
                // <datasource>/dealers/4/products/images_main/120.jpg.
                String productPath = AppUtils.getCurrentDatasourcePath() + "/" +
                    "dealers/%ID%/products/images_main"
                            .replace("%ID%", String.valueOf(params.getLong("dealerId"))) +
                    "/" + params.getLong("productId") + ".jpg";

                File productImage = new File(productPath);

                if (productImage.exists()) {

                    if (currentImage == null || !currentImage.equals(productImage)) {
                        currentImage = productImage;
                        activity.getImageCache()
                                .loadImage(productImage, mainImage.getWidth(), mainImage.getHeight(), false,
                                        mainImage, true, AppUtils.getColorForName(productImage.getPath()));
                    }

                } else {
                    // With neither image present, pending cache work on the view is cancelled
                    // before the placeholder is drawn, and currentImage is cleared so a later real
                    // image loads.
                    currentImage = null;
                    ImageWorker.cancelWork(mainImage);
                    AppUtils.setTintedImage(requireActivity(), mainImage,
                            R.drawable.ic_no_image_white_24dp, android.R.color.white);
                }
            }

        } else {
            // The refresh is kept for onSetupToolbar, which posts it once mainImage exists.
            pendingImageRefresh = true;
        }
    }

    /**
     * Must be implemented by the parent fragment, as onAttach requires.
     */
    public interface OnOrderLineDetailsFragmentListener {
        /**
         * Receives the item id of a line swiped out of the selected-lines list.
         */
        void onLineSwiped(long id);
        /**
         * sizesColoursId is 0 when no size/colour entry is selected.
         */
        void onImageRequested(long productId, long sizesColoursId);
        /**
         * Fired by the accept button in both single-select and multi-select mode.
         */
        void onLinesAccepted();
        void onDescriptionChanged(String description);
        /**
         * Called after a forced change to price, units per box or units.
         */
        void onBoxesChanged();
    }
}
