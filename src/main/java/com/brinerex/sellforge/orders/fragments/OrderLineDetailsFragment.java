/*
 * Shows and edits the details of one selected order line, or acts on a group of selected
 * size/colour lines at once, and forwards the user's actions to a parent fragment through
 * OnOrderLineDetailsFragmentListener. Otto events drive it: an order-loaded event starts three
 * loaders (1001 rates, 1002 boxes, 1003 files), and selection events switch the view between
 * empty, single-line and multi-line modes. The params bundle is shared by every loader call and is
 * saved across instance state. The loadingFlags and pendingReloads arrays keep one load per loader
 * running and queue any further request. The data binding receives the selected line only once
 * both the rates and boxes loads have finished.
 */
package com.brinerex.sellforge.orders.fragments;

import android.annotation.SuppressLint;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brinerex.materialwidgets.pickers.NumberPickerDialogFragment;
import com.brinerex.materialwidgets.pickers.MaterialPickerBuilder;
import com.brinerex.materialwidgets.util.DisplayUtils;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.adapters.GridSpaceItemDecoration;
import com.brinerex.sellforge.adapters.SimpleDividerItemDecoration;
import com.brinerex.sellforge.base.activities.ImageLoaderActivity;
import com.brinerex.sellforge.base.adapters.AdapterList;
import com.brinerex.sellforge.base.adapters.FilesListAdapter;
import com.brinerex.sellforge.base.adapters.RecyclerListAdapter;
import com.brinerex.sellforge.base.fragments.InputDialogFragment;
import com.brinerex.sellforge.base.fragments.NavigateFragment;
import com.brinerex.sellforge.base.helpers.DeletionSwipeHelper;
import com.brinerex.sellforge.base.loaders.FilesLoader;
import com.brinerex.sellforge.base.models.FileEntry;
import com.brinerex.sellforge.base.models.RecyclerListBaseObservable;
import com.brinerex.sellforge.base.models.RecyclerListHelper;
import com.brinerex.sellforge.databinding.FragmentOrderLineDetailsBinding;
import com.brinerex.sellforge.maintenance.adapters.ProductBoxesListAdapter;
import com.brinerex.sellforge.maintenance.adapters.ProductRatesListAdapter;
import com.brinerex.sellforge.orders.adapters.OrderLineSizesColoursListAdapter;
import com.brinerex.sellforge.orders.events.OrderEntryEvent;
import com.brinerex.sellforge.orders.events.OrderLineSizesColoursEvent;
import com.brinerex.sellforge.orders.models.OrderEntry;
import com.brinerex.sellforge.orders.models.OrderLineEntry;
import com.brinerex.sellforge.orders.models.OrderLineSizesColoursEntry;
import com.brinerex.sellforge.tasks.IDialogFragmentCallbacks;
import com.brinerex.sellforge.utils.AppUtils;
import com.brinerex.sellforge.utils.FlexibleSelector;
import com.brinerex.sellforge.utils.bitmap.ImageWorker;
import com.brinerex.sellforge.widget.ReadOnlySpinner;
import com.squareup.otto.Subscribe;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * Receives number-picker results, input-dialog buttons and list-adapter clicks itself, so every
 * dialog and adapter created here reports back to this instance.
 */
public class OrderLineDetailsFragment extends NavigateFragment
		implements NumberPickerDialogFragment.NumberPickerDialogHandler,
		IDialogFragmentCallbacks, RecyclerListHelper.OnAdapterListener {

	public static final String TAG = "OrderLineDetailsFragment";

	/**
	 * Set in onAttach from the parent fragment and cleared in onDetach; most handlers call it
	 * without a null check, so they rely on the fragment being attached.
	 */
	private OnOrderLineDetailsFragmentListener listener;
	/**
	 * The file last handed to the image loader, so that repeated calls for the same image do not
	 * reload it; null while the placeholder icon is shown.
	 */
	private File currentImageFile;

	private OrderEntry order;
	/**
	 * Single-selection and multi-selection are exclusive: SINGLE_SELECT sets this and nulls
	 * selectedLines, MULTI_SELECT does the reverse, and the buttons test selectedLines first to
	 * pick group mode.
	 */
	private OrderLineSizesColoursEntry selectedLine;
	private ArrayList<OrderLineSizesColoursEntry> selectedLines;

	private FragmentOrderLineDetailsBinding binding;

	private OrderLineSizesColoursListAdapter sizesColoursAdapter;
	private ProductRatesListAdapter ratesAdapter;
	private ProductBoxesListAdapter boxesAdapter;
	private FilesListAdapter filesAdapter;

	/**
	 * Arguments passed to every loader and saved in onSaveInstanceState; besides the creation
	 * arguments it gathers sizeId, colourId and the rate and box filters as selections and the
	 * order arrive.
	 */
	private Bundle params;
	/**
	 * Each flag is set when its loader delivers; once both are true, onLoadFinished clears them
	 * and binds the selected line.
	 */
	private boolean ratesLoaded = false, boxesLoaded = false;
	/**
	 * Set when loadImage2 runs before the image view or params exist; setupViews then posts one
	 * retry and clears it.
	 */
	private boolean pendingImageLoad = false;
	/**
	 * Keyed by loader id, true while that loader has a load in progress; requests that arrive
	 * meanwhile are recorded in pendingReloads and replayed once the load ends.
	 */
	private SparseBooleanArray loadingFlags = new SparseBooleanArray();
	private SparseBooleanArray pendingReloads = new SparseBooleanArray();

	private LoaderManager loaderManager;
	private LoaderManager.LoaderCallbacks<AdapterList> loaderCallbacks;

	private View notEditableView;
	private ImageView imageView;
	private RecyclerView imagesAltList;
	private ImageView editDescriptionButton;
	private View emptyDetailsView;
	private View buttonsLayout;
	private View selectedLinesLayout;
	private RecyclerView selectedLinesList;
	private View detailsLayout;
	private TextView valuePrice;
	private TextView valueUnitsPerBox;
	private TextView valueUnits;
	private TextView valueDiscount1;
	private TextView valueDiscount2;
	private ReadOnlySpinner ratesSpinner;
	private ReadOnlySpinner boxesSpinner;
	private ViewGroup addButtonView;
	private ViewGroup substractButtonView;

	/**
	 * Builds the argument bundle; productId is stored twice, also as entryId. Each of the three
	 * file folders is a dealer path with %ID% replaced, e.g. dealerId 42 gives
	 * ".../dealers/42/products/media".
	 */
	@NonNull
	public static OrderLineDetailsFragment newInstance(long dealerId, long productId, boolean useSizesColours,
													   boolean askBox, boolean fromCatalogue,
													   boolean inEditMode) {
		OrderLineDetailsFragment frag = new OrderLineDetailsFragment();

		Bundle args = new Bundle();
		String[] fileFolders = new String[]{
				AppUtils.getCurrentDatasourcePath() + "/" + "dealers/%ID%/products/files".
						replace("%ID%", String.valueOf(dealerId)),
				AppUtils.getCurrentDatasourcePath() + "/" + "dealers/%ID%/products/images_alt".
						replace("%ID%", String.valueOf(dealerId)),
				AppUtils.getCurrentDatasourcePath() + "/" + "dealers/%ID%/products/media".
						replace("%ID%", String.valueOf(dealerId))};

		args.putLong("dealerId", dealerId);
		args.putLong("productId", productId);
		args.putLong("entryId", productId);
		args.putBoolean("useSizesColours", useSizesColours);
		args.putBoolean("askBox", askBox);
		args.putBoolean("fromCatalogue", fromCatalogue);
		args.putBoolean("inEditMode", inEditMode);
		args.putStringArray("fileFolders", fileFolders);

		frag.setArguments(args);
		return frag;
	}

	/**
	 * Picks the main image: with a line selected it first tries
	 * sizes_colours/images_main/<sizesColoursId>.jpg, otherwise it tries
	 * products/images_main/<productId>.jpg, and if neither file exists it cancels pending work and
	 * shows a white no-image icon.
	 */
	private void loadImage2() {
		int height, width;
		String imagePath = "";
		ImageLoaderActivity activity = (ImageLoaderActivity) requireActivity();

		// In onAttach the view does not exist yet, so this path defers the load until setupViews
		// posts it again.
		if ((imageView == null) || params == null) {
			pendingImageLoad = true;
			return;
		}

		// The view's current size is passed to the image loader as the target size.
		width = imageView.getWidth();
		height = imageView.getHeight();
		if (selectedLine != null) {
			imagePath = AppUtils.getCurrentDatasourcePath() + "/" + "dealers/%ID%/sizes_colours/images_main".
					replace("%ID%", String.valueOf(params.getLong("dealerId"))) + "/"
					+ selectedLine.getSizesColoursId() + ".jpg";
		}

		File file = new File(imagePath);
		if (file.exists()) {
			// Only a file different from the one already shown is loaded.
			if ((currentImageFile == null) || !currentImageFile.equals(file)) {
				currentImageFile = file;
				activity.getImageLoader().loadImage(file,
						width, height, false, imageView,
						true, AppUtils.getColorForName(file.getPath()));
			}
		}
		else {
			imagePath = AppUtils.getCurrentDatasourcePath() + "/" + "dealers/%ID%/products/images_main".
					replace("%ID%", String.valueOf(params.getLong("dealerId"))) + "/"
					+ params.getLong("productId") + ".jpg";

			file = new File(imagePath);
			if (file.exists()) {
				if ((currentImageFile == null) || !currentImageFile.equals(file)) {
					currentImageFile = file;
					activity.getImageLoader().loadImage(file,
							width, height, false, imageView,
							true, AppUtils.getColorForName(file.getPath()));
				}
			} else {
				// Forgetting the file ensures that an image appearing later is loaded even if it
				// has the same path as before.
				currentImageFile = null;
				ImageWorker.cancelWork(imageView);
				AppUtils.setTintedImage(requireActivity(), imageView, R.drawable.ic_no_image_white_24dp, android.R.color.white);
			}
		}
	}

	/**
	 * Besides the listener lookup it triggers loadImage2, which at this point only records a
	 * pending load. A parent fragment that does not implement the listener makes attach fail with
	 * a ClassCastException.
	 */
	@Override
	public void onAttach(@NonNull Context context) {
		super.onAttach(context);
		loadImage2();

		try{
			if (getParentFragment() instanceof OnOrderLineDetailsFragmentListener)
				listener = (OnOrderLineDetailsFragmentListener) getParentFragment();
		}
		catch(ClassCastException e) { e.printStackTrace(); }

		if (listener == null) {
			throw new ClassCastException("Fragment must implement OnOrderLineDetailsFragmentListener");
		}
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		binding = FragmentOrderLineDetailsBinding.inflate(inflater, container, false);
		return binding.getRoot();
	}

	@Override
	public void onDetach() {
		listener = null;
		super.onDetach();
	}

	/**
	 * The reference is the field number tagged on the clicked view in setupViews (5 price, 6 and 7
	 * discounts, 8 units per box, 9 units). Example: entering 3 for units calls setField(9,
	 * "3.0"). Only fields 5, 8 and 9 close the screen when the picker's exit button was used.
	 */
	@Override
	public void onDialogNumberSet(int reference, int decimal, double number, boolean isNegative, double fullNumber, boolean exitAfter) {
		OrderLineSizesColoursEntry line = binding.getLine();

		if (line != null)
			line.setField(reference, String.valueOf(fullNumber));

		if (exitAfter && ((reference == 8) || (reference == 9) || (reference == 5)) && (listener != null))
			listener.onExit();
	}

	@SuppressWarnings("unused")
	@Subscribe
	public void onEvent(OrderEntryEvent event) {
		switch(event.getType()) {
			case LOADED:
				order = event.getOrder();

				params.putLong("dealerId", order.getDealerId());
				params.putString("ratesToFilter", order.getRates().getIds().replace("[", "").replace("]", ""));
				params.putString("boxesToFilter", order.getBoxes().getIds().replace("[", "").replace("]", ""));

				if (loaderManager.getLoader(1001) == null) {
					loadingFlags.put(1001, true);
					loaderManager.restartLoader(1001, params, loaderCallbacks);
				}
				if (loaderManager.getLoader(1002) == null) {
					loadingFlags.put(1002, true);
					loaderManager.restartLoader(1002, params, loaderCallbacks);
				}
				if (loaderManager.getLoader(1003) == null) {
					loadingFlags.put(1003, true);
					loaderManager.initLoader(1003, params, loaderCallbacks);
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onItemClick(RecyclerListAdapter adapter, int itemPosition, RecyclerListBaseObservable object) {
		if (object instanceof FileEntry) {
			if (selectedLine != null) {
				listener.onShowImage(params.getLong("productId"), selectedLine.getSizesColoursId());
			}
			else {
				listener.onShowImage(params.getLong("productId"), 0);
			}
		}
	}

	@Override
	public void onItemLongClick(RecyclerListAdapter adapter, int itemPosition, RecyclerListBaseObservable object) {}

	@Override
	public void onNewItemsRequested(RecyclerListAdapter adapter) {
		int loaderId;
		String adapterTag = adapter.getTag();

		switch (adapterTag) {
			case "ProductRatesListAdapter":
				loaderId = 1001;
				break;
			case "ProductBoxesListAdapter":
				loaderId = 1002;
				break;
			case "FilesListAdapter":
				loaderId = 1003;
				break;
			default:
				loaderId = 1003;
				break;
		}

		if (!loadingFlags.get(loaderId, false)) {
			Loader<?> loader = loaderManager.getLoader(loaderId);
			loadingFlags.put(loaderId, true);
			if (loader != null)
				loader.onContentChanged();
		}
		else {
			pendingReloads.put(loaderId, true);
		}
	}

	@Override
	public void onNegativeClick(@Nullable String dialogTag) {}

	@Override
	public void onNeutralClick(@Nullable String dialogTag) {}

	@Override
	public void onPositiveClick(@Nullable String dialogTag, String[] inputLines) {
		if ((inputLines != null) && (inputLines[0].length() > 0)) {
			if ("dialogDescription".equals(dialogTag)) {
				binding.getLine().setDescription(inputLines[0]);
				listener.onEditDescription(inputLines[0]);
			}
		}
	}

	@Override
	public void onSaveInstanceState(@NonNull Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBundle("params", params);
	}

	@Override
	@SuppressLint("InflateParams")
	public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		notEditableView = view.findViewById(R.id.notEditable);
		view.findViewById(R.id.headerImagesAlt);
		emptyDetailsView = view.findViewById(R.id.emptyDetails);
		imageView = view.findViewById(R.id.image);
		imagesAltList = view.findViewById(R.id.imagesAlt);
		editDescriptionButton = view.findViewById(R.id.editDescription);
		buttonsLayout = view.findViewById(R.id.buttonsLayout);
		selectedLinesLayout = view.findViewById(R.id.selectedLinesLayout);
		detailsLayout = view.findViewById(R.id.detailsLayout);
		selectedLinesList = view.findViewById(R.id.selectedLinesList);
		valuePrice = view.findViewById(R.id.valuePrice);
		valueUnitsPerBox = view.findViewById(R.id.valueUnitsPerBox);
		valueDiscount1 = view.findViewById(R.id.valueDiscount1);
		valueDiscount2 = view.findViewById(R.id.valueDiscount2);
		valueUnits = view.findViewById(R.id.valueUnits);
		ratesSpinner = view.findViewById(R.id.ratesSpinner);
		boxesSpinner = view.findViewById(R.id.boxesSpinner);
		addButtonView = view.findViewById(R.id.buttonAdd);
		substractButtonView = view.findViewById(R.id.buttonSubstract);
	}

	@Override
	protected void setupAdapters(@NonNull Bundle state) {
		sizesColoursAdapter = new OrderLineSizesColoursListAdapter(new FlexibleSelector(false),
				getImageLoader(), this, 0, R.layout.adapter_sizescolours_selected);

		ratesAdapter = new ProductRatesListAdapter(new FlexibleSelector(false), null, null, 32);
		boxesAdapter = new ProductBoxesListAdapter(new FlexibleSelector(false), null, null, 32);

		filesAdapter = new FilesListAdapter(new FlexibleSelector(false),
				getImageLoader(), this, 0, R.layout.list_files_compact);
	}

	@Override
	protected void setupCallbacks(@NonNull Bundle instanceState) {
		loaderCallbacks = new LoaderManager.LoaderCallbacks<AdapterList>() {
			@Override
			public void onLoadFinished(@NonNull Loader<AdapterList> loader, AdapterList list) {
				// Results arriving while the activity is finishing are dropped, and so are the
				// flag updates that would follow.
				if (requireActivity().isFinishing()) return;

				RecyclerListAdapter refAdapter;

				switch (loader.getId()) {
					case 1001:
						refAdapter = ratesAdapter;
						ratesLoaded = true;
						break;
					case 1002:
						refAdapter = boxesAdapter;
						boxesLoaded = true;
						break;
					case 1003:
						refAdapter = filesAdapter;
						break;
					default:
						return;
				}

				refAdapter.swapList(list);

				// The line is bound only after both the rates and boxes lists are in the adapters;
				// clearing the pair then makes the next selection wait for two fresh results. File
				// loads never trigger binding.
				if (ratesLoaded && boxesLoaded) {
					ratesLoaded = boxesLoaded = false;
					binding.setLine(selectedLine);
				}

				// Ending the busy state first means a replayed request starts a new load, and it
				// is replayed only once, however many requests were queued.
				loadingFlags.put(loader.getId(), false);
				if (pendingReloads.get(loader.getId(), false)) {
					pendingReloads.put(loader.getId(), false);
					loader.onContentChanged();
				}
			}

			@NonNull
			@Override
			public Loader<AdapterList> onCreateLoader(int id, Bundle args) {
				// A null args bundle is replaced by an empty one; rates and boxes loaders come
				// from their adapters, and every other id gets a FilesLoader.
				if (args == null) args = new Bundle();
				switch (id) {
					case 1001: return ratesAdapter.getLoader(requireActivity(), id, args);
					case 1002: return boxesAdapter.getLoader(requireActivity(), id, args);
					default: return new FilesLoader(requireActivity(), args);
				}
			}

			@Override
			public void onLoaderReset(@NonNull Loader<AdapterList> loader) {
				// Empties the matching adapter and clears its loaded flag. Unlike onLoadFinished,
				// an unknown id here falls to the files adapter. Queued reloads are replayed the
				// same way.
				if (requireActivity().isFinishing()) return;

				RecyclerListAdapter refAdapter;

				switch (loader.getId()) {
					case 1001:
						refAdapter = ratesAdapter;
						ratesLoaded = false;
						break;
					case 1002:
						refAdapter = boxesAdapter;
						boxesLoaded = false;
						break;
					default:
						refAdapter = filesAdapter;
				}

				refAdapter.swapList(null);

				loadingFlags.put(loader.getId(), false);
				if (pendingReloads.get(loader.getId(), false)) {
					pendingReloads.put(loader.getId(), false);
					loader.onContentChanged();
				}
			}
		};
	}

	@Override
	protected void setupFragments(@NonNull Bundle state) {}

	@Override
	protected void setupLoaders(@NonNull Bundle state) {
		loaderManager = LoaderManager.getInstance(this);

		if (requireActivity().isFinishing()) return;

		if (loaderManager.getLoader(1001) != null) {
			loadingFlags.put(1001, true);
			loaderManager.initLoader(1001, params, loaderCallbacks);
		}

		if (loaderManager.getLoader(1002) != null) {
			loadingFlags.put(1002, true);
			loaderManager.initLoader(1002, params, loaderCallbacks);
		}

		if (loaderManager.getLoader(1003) != null) {
			loadingFlags.put(1003, true);
			loaderManager.initLoader(1003, params, loaderCallbacks);
		}
	}

	@Override
	protected void setupVars(@NonNull Bundle state) {
		params = state.getBundle("params");
		if (params == null) params = state;

		params.putBoolean("removeId", true);
		if (imageView == null) {
			params.putString("mainPath", AppUtils.getCurrentDatasourcePath() + "/" + "dealers/%ID%/products/images_main".
					replace("%ID%", String.valueOf(params.getLong("dealerId"))));
		}
	}

	@Override
	protected void setupViews(@NonNull Bundle savedInstance) {

		// Each number field carries its field number and unit label as view tags; the picker opens
		// only when a line is bound and its order line does not lock that field.
		View.OnClickListener clickListener = view -> {
			OrderLineEntry line = null;
			if (binding.getLine() != null)
				line = binding.getLine().getLine();
			int reference = (int) view.getTag(R.id.field);
			String currency = String.valueOf(view.getTag(R.id.parameter));

			if ((line != null) && !line.isFieldLocked(reference))
				showNumberPicker(reference, currency);
		};

		// The not-editable banner shows only in single-pane layouts when not in edit mode. The
		// screen then starts in the empty state until a selection event arrives.
		if (hasMultipane()) {
			notEditableView.setVisibility(View.GONE);
		}
		else {
			notEditableView.setVisibility(params.getBoolean("inEditMode") ? View.GONE : View.VISIBLE);
		}
		buttonsLayout.setVisibility(View.GONE);
		selectedLinesLayout.setVisibility(View.GONE);
		detailsLayout.setVisibility(View.GONE);
		emptyDetailsView.setVisibility(View.VISIBLE);

		valuePrice.setTag(R.id.field, 5);
		valuePrice.setTag(R.id.parameter, AppUtils.settings.currency);
		valuePrice.setOnClickListener(clickListener);

		valueDiscount1.setTag(R.id.field, 6);
		valueDiscount1.setTag(R.id.parameter, "%");
		valueDiscount1.setOnClickListener(clickListener);

		valueDiscount2.setTag(R.id.field, 7);
		valueDiscount2.setTag(R.id.parameter, "%");
		valueDiscount2.setOnClickListener(clickListener);

		valueUnitsPerBox.setTag(R.id.field, 8);
		valueUnitsPerBox.setTag(R.id.parameter, getString(R.string.abb_boxes));
		valueUnitsPerBox.setOnClickListener(clickListener);

		valueUnits.setTag(R.id.field, 9);
		valueUnits.setTag(R.id.parameter, getString(R.string.abb_units));
		valueUnits.setOnClickListener(clickListener);

		ratesSpinner.setAdapter(ratesAdapter);
		boxesSpinner.setAdapter(boxesAdapter);

		editDescriptionButton.setOnClickListener(v -> {
			OrderLineSizesColoursEntry line = binding.getLine();
			if (line != null) {
				InputDialogFragment dialogFragment = InputDialogFragment.newInstance(
						"dialogDescription",
						R.drawable.ic_menu_edit_black_24dp,
						R.string.add_expanding_desc,
						R.string.expanding_desc,
						0, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE
								| InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS,
						line.getDescription(), params.getBoolean("inEditMode"));

				dialogFragment.show(getChildFragmentManager(), "InputDialogFragment2");
			}
		});

		// Layouts with a main image list alternative images vertically under it; layouts without
		// one list them horizontally.
		if (imageView != null) {
			imageView.setOnClickListener(v -> {
				if (selectedLine != null) {
					listener.onShowImage(params.getLong("productId"), selectedLine.getSizesColoursId());
				}
				else {
					listener.onShowImage(params.getLong("productId"), 0);
				}
			});

			// Runs the image load deferred from onAttach, posted so it runs after the view has
			// been laid out.
			if (pendingImageLoad) {
				pendingImageLoad = false;
				imageView.post(this::loadImage2);
			}

			imagesAltList.setLayoutManager(new LinearLayoutManager(getContext()));
			imagesAltList.addItemDecoration(
					new GridSpaceItemDecoration(
							requireActivity(),
							DisplayUtils.dpToPx(requireActivity(), 4f), 1,
							true, false, 1));
		}
		else {
			imagesAltList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
			imagesAltList.addItemDecoration(
					new GridSpaceItemDecoration(
							requireActivity(),
							DisplayUtils.dpToPx(requireActivity(), 4f), 1,
							true, false, 0));
		}
		imagesAltList.setHasFixedSize(true);
		imagesAltList.setAdapter(filesAdapter);

		ImageView imageView = emptyDetailsView.findViewById(R.id.emptyLayout_image);
		// In multipane the empty state gets a disabled-colour background, and its arrow points
		// down in portrait and forward otherwise, toward the list it refers to.
		if (hasMultipane()) {
			emptyDetailsView.setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.material_colorPrimaryDisabled));
		}
		if (hasMultipane() && (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)) {
			AppUtils.setTintedImage(getContext(), imageView, R.drawable.ic_arrow_downward_black_24dp, R.color.material_colorPrimary);
		}
		else {
			AppUtils.setTintedImage(getContext(), imageView, R.drawable.ic_arrow_forward_black_24dp, R.color.material_colorPrimary);
		}
		((TextView) emptyDetailsView.findViewById(R.id.emptyLayout_text)).setText(R.string.select_sizecolour);

		// The decoration count guards against adding a second divider, adapter and layout manager
		// if this runs again on the same list.
		if (selectedLinesList.getItemDecorationCount() == 0) {
			selectedLinesList.setLayoutManager(new LinearLayoutManager(getContext()));
			selectedLinesList.addItemDecoration(new SimpleDividerItemDecoration(getContext()));
			selectedLinesList.setHasFixedSize(false);
			selectedLinesList.setAdapter(sizesColoursAdapter);
		}

		// Swiping a selected line toward the start removes it from the list and passes its adapter
		// item id to the listener.
		DeletionSwipeHelper swipeHelper = new DeletionSwipeHelper(0,
				ItemTouchHelper.START,
				requireActivity(),
				(viewHolder, position) -> {
					sizesColoursAdapter.notifyItemRemoved(position);
					listener.onRemoveLine(viewHolder.getItemId());
				});

		ItemTouchHelper touchHelper = new ItemTouchHelper(swipeHelper);
		touchHelper.attachToRecyclerView(selectedLinesList);

		// In group mode only lines that already have an order line are deleted; in single mode the
		// bound line's units are set to zero.
		buttonsLayout.findViewById(R.id.buttonDelete).setOnClickListener(v -> {
			if (selectedLines != null) {
				for (OrderLineSizesColoursEntry line : selectedLines) {
					if (line.getLine() != null) {
						line.deleteLine();
					}
				}
			}
			else if (binding.getLine() != null) {
				binding.getLine().setUnits(BigDecimal.ZERO);
			}
		});

		// In group mode a line without an order line first gets one from the order (created, given
		// the true flag), so the order must already be loaded. Each line then loses one box; the
		// add button below mirrors this with addBoxes.
		substractButtonView.setOnClickListener(v -> {
			if (selectedLines != null) {
				for (OrderLineSizesColoursEntry line : selectedLines) {
					if (line.getLine() == null) {
						line.setLine(order.getLine(line.getProductId(),
								line.getSizeId(), line.getColourId(), true));
					}
					line.substractBoxes(BigDecimal.ONE);
				}
			}
			else if (binding.getLine() != null) {
				binding.getLine().substractBoxes(BigDecimal.ONE);
			}
		});

		addButtonView.setOnClickListener(v -> {
			if (selectedLines != null) {
				for (OrderLineSizesColoursEntry line : selectedLines) {
					if (line.getLine() == null) {
						line.setLine(order.getLine(line.getProductId(),
								line.getSizeId(), line.getColourId(), true));
					}
					line.addBoxes(BigDecimal.ONE);
				}
			}
			else if (binding.getLine() != null) {
				binding.getLine().addBoxes(BigDecimal.ONE);
			}
		});

		// In group mode accepting hides the group views and shows details; in every mode the
		// listener then clears the selection.
		buttonsLayout.findViewById(R.id.buttonAccept).setOnClickListener(v -> {
			if (selectedLines != null) {
				buttonsLayout.setVisibility(View.GONE);
				selectedLinesLayout.setVisibility(View.GONE);
				detailsLayout.setVisibility(View.VISIBLE);
			}
			listener.onUnselectAll();
		});

		// In single-pane layouts the header gets a vertical weight of 2 in the constraint chain.
		if (!hasMultipane()) {
			ConstraintLayout layout = (ConstraintLayout) binding.getRoot();
			ConstraintSet constraintSet = new ConstraintSet();
			constraintSet.clone(layout);
			constraintSet.setVerticalWeight(R.id.header, 2f);
			constraintSet.applyTo(layout);
		}

	}

	/**
	 * Discounts (6 and 7) are capped at 100 with the sign toggle hidden; other fields have no
	 * maximum. With this fragment as target, the result returns to onDialogNumberSet with the same
	 * reference.
	 */
	private void showNumberPicker(Integer reference, @Nullable String currency) {
		if ((reference == null) || (binding.getLine() == null)) return;

		Integer maxDec = null;
		int plusMinusVisibility = View.VISIBLE;

		if ((reference == 6) || (reference == 7)) {
			maxDec = 100;
			plusMinusVisibility = View.INVISIBLE;
		}

		new MaterialPickerBuilder()
				.setFragmentManager(getFragmentManager())
				.setStyleResId(R.style.MaterialPickersDialogFragment)
				.setPlusMinusVisibility(plusMinusVisibility)
				.setDecimalVisibility(View.VISIBLE)
				.setMaxNumber(maxDec)
				.setTargetFragment(this)
				.setReference(reference)
				.setLabelText(currency)
				.setOkExitButton(AppUtils.settings.okAndExit)
				.show();
	}

	@SuppressWarnings("unused")
	@Subscribe
	public void onEvent(OrderLineSizesColoursEvent event) {

		OrderLineEntry lineEntry = null;

		switch (event.getType()) {
			case SINGLE_SELECT:
				boolean inEditMode = params.getBoolean("inEditMode");
				OrderLineSizesColoursEntry line = event.getLine();
				selectedLine = line;
				selectedLines = null;
				sizesColoursAdapter.swapList(null);

				if (line != null) {
					lineEntry = line.getLine();
					if (lineEntry != null) {
						ratesSpinner.setEnabled(!lineEntry.isFieldLocked(3));
						boxesSpinner.setEnabled(!lineEntry.isFieldLocked(4));
						valuePrice.setEnabled(!lineEntry.isFieldLocked(5));
						valueUnitsPerBox.setEnabled(inEditMode);
						valueUnits.setEnabled(inEditMode);
						valueDiscount1.setEnabled(!lineEntry.isFieldLocked(6));
						valueDiscount2.setEnabled(!lineEntry.isFieldLocked(7));
					}

					emptyDetailsView.setVisibility(View.GONE);
					detailsLayout.setVisibility(View.VISIBLE);

					params.putLong("sizeId", line.getSizeId());
					params.putLong("colourId", line.getColourId());
					if (order != null) {
						loadingFlags.put(1001, true);
						loadingFlags.put(1002, true);
						loaderManager.restartLoader(1001, params, loaderCallbacks);
						loaderManager.restartLoader(1002, params, loaderCallbacks);
					}
				}
				else {
					selectedLine = null;
					selectedLines = null;
					binding.setLine(null);
					emptyDetailsView.setVisibility(View.VISIBLE);
					detailsLayout.setVisibility(View.GONE);
					params.remove("sizeId");
					params.remove("colourId");
					loaderManager.destroyLoader(1001);
					loaderManager.destroyLoader(1002);
				}

				// Layouts without a main image have no view to post to
				if (imageView != null)
					imageView.post(this::loadImage2);

				// Without sizes and colours, a selected order line is put into a transaction if it
				// is not in one. askBox adds one box and is then removed, so only the first
				// selection adds it: e.g. a line with 2 boxes shows 3. With no order line, the
				// buttons keep their current visibility.
				if (params.getBoolean("useSizesColours")) {
					buttonsLayout.setVisibility(View.GONE);
				}
				else if (lineEntry != null) {
					if (!lineEntry.isInTransaction()) {
						lineEntry.beginTransaction();
					}
					if (params.getBoolean("askBox")) {
						lineEntry.addBoxes(BigDecimal.ONE);
						params.remove("askBox");
					}
					buttonsLayout.setVisibility(View.VISIBLE);
				}
				selectedLinesLayout.setVisibility(View.GONE);
				break;
			// Shows the chosen lines in the group list with the bulk buttons, and unbinds the
			// single line so the details stay hidden.
			case MULTI_SELECT:
				selectedLine = null;
				selectedLines = event.getLines();
				sizesColoursAdapter.swapList(new AdapterList(selectedLines));
				binding.setLine(null);

				buttonsLayout.setVisibility(View.VISIBLE);
				selectedLinesLayout.setVisibility(View.VISIBLE);
				emptyDetailsView.setVisibility(View.GONE);
				detailsLayout.setVisibility(View.GONE);
				break;
			// Any other event type clears both selections and the binding but leaves the views as
			// they were.
			default:
				selectedLine = null;
				selectedLines = null;
				binding.setLine(null);
				break;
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
	 * Implemented by the parent fragment (see onAttach). onShowImage receives 0 as sizesColoursId
	 * when no single line is selected, and onRemoveLine receives the swiped row's adapter item id.
	 */
	public interface OnOrderLineDetailsFragmentListener {
		void onExit();
		void onShowImage(long productId, long sizesColoursId);
		void onEditDescription(String newDescription);
		void onRemoveLine(long lineId);
		void onUnselectAll();
	}

}
