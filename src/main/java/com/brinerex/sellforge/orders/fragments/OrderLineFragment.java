/*
 * Hosts the screen for editing one order line, either a single product line or a sizes-and-colours
 * grid of lines, inside a toolbar with info, details and (optionally) sizes-colours panes laid out
 * as pager tabs or side-by-side panes. The base class drives setup through setupVars,
 * setupCallbacks, setupAdapters, setupFragments and setupViews, while the Otto bus carries state:
 * an OrderEntryEvent with the loaded order starts the line-info loader (and the sizes-colours
 * config loader when needed), and results are re-posted as events and also offered through
 * @Produce methods to late subscribers. Child panes report selection, removals and edits back
 * through listener callbacks, and catalogue popup events and number pickers feed quantity changes
 * into the sizes-colours pane. Closing goes through commitLine or rollbackLine, which commit, roll
 * back or delete the line and then ask the hosting activity to close.
 */
package com.brinerex.sellforge.orders.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.viewpager.widget.ViewPager;

import com.brinerex.materialwidgets.pickers.NumberPickerDialogFragment;
import com.brinerex.materialwidgets.pickers.MaterialPickerBuilder;
import com.brinerex.materialwidgets.util.DisplayUtils;
import com.brinerex.materialwidgets.util.TypefaceColorSpan;
import com.brinerex.materialwidgets.view.SlidingTabLayout;
import com.brinerex.sellforge.AppGlobal;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.fragments.NavigateFragment;
import com.brinerex.sellforge.base.fragments.OutputDialogFragment;
import com.brinerex.sellforge.catalogue.events.CataloguePopupEvent;
import com.brinerex.sellforge.catalogue.widget.CataloguePopup;
import com.brinerex.sellforge.orders.events.OrderEntryEvent;
import com.brinerex.sellforge.orders.events.OrderLineInfoEvent;
import com.brinerex.sellforge.orders.events.OrderLineSizesColoursEvent;
import com.brinerex.sellforge.orders.events.SizesColoursConfigEvent;
import com.brinerex.sellforge.orders.loaders.OrderLineInfoLoader;
import com.brinerex.sellforge.orders.loaders.SizesColoursConfigLoader;
import com.brinerex.sellforge.orders.models.OrderEntry;
import com.brinerex.sellforge.orders.models.OrderLineEntry;
import com.brinerex.sellforge.orders.models.OrderLineInfoEntry;
import com.brinerex.sellforge.orders.models.OrderLineSizesColoursEntry;
import com.brinerex.sellforge.orders.models.SizesColoursConfigEntry;
import com.brinerex.sellforge.tasks.IDialogFragmentCallbacks;
import com.brinerex.sellforge.utils.AppUtils;
import com.brinerex.sellforge.utils.BusProvider;
import com.squareup.otto.Produce;
import com.squareup.otto.Subscribe;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * The viewpager/multipane fragment for the order line
 */
public class OrderLineFragment extends NavigateFragment implements IDialogFragmentCallbacks, OrderLineDetailsFragment.OnOrderLineDetailsFragmentListener, OrderLineSizesColoursFragment.OnOrderLineSizesColoursFragmentListener, NumberPickerDialogFragment.NumberPickerDialogHandler {
    public final static String TAG = "OrderLineFragment";
    /**
     * Loader ids for the two LoaderManager loaders; both are started from the order-loaded event
     * rather than from setupLoaders because their arguments read the loaded order.
     */
    private static final int LOADER_ORDER_LINE_SIZE_COLOR_CONFIG = 1001;
    private static final int LOADER_ORDER_LINE_INFO = 1002;
    private long dealerId;
    private long productId;
    private boolean askBox;
    private boolean fromCatalogue;
    private boolean useSizesColours;
    private boolean inEditMode;
    /**
     * Set once the line-info custom alerts have been shown; it is saved in the instance state so a
     * recreated fragment does not show them again.
     */
    private boolean alertsShowed;
    /**
     * Whether the single-product line did not exist before this screen opened; it decides between
     * an error, a delete or a cancel prompt when closing.
     */
    private boolean newLine;
    /**
     * Number of entries selected in the sizes-colours pane by the last selection callback; it is
     * compared against the new selection to decide whether to open the catalogue popup, and is
     * saved across recreation.
     */
    private int selectedCount;
    private OrderLineInfoEntry orderLineInfo;
    private SizesColoursConfigEntry sizesColoursConfig;
    private OrderEntry order;
    /**
     * The current single entry; in single-product mode it is built from the loaded order, in
     * sizes-colours mode it is the selected grid cell and is null when nothing or several cells
     * are selected.
     */
    private OrderLineSizesColoursEntry sizesColoursEntry;
    /**
     * Set by a multi-cell selection and cleared together with sizesColoursEntry on unselect-all;
     * the producer prefers sizesColoursEntry when both are present.
     */
    private ArrayList<OrderLineSizesColoursEntry> sizesColoursEntries;
    private OrderLinePagerAdapter pagerAdapter;
    private ViewGroup rootLayout;
    private Toolbar toolbar;
    private ViewPager viewPager;
    private SlidingTabLayout slidingTab;
    private ImageView hideDetailsButton;
    private View notEditableView;
    private LoaderManager.LoaderCallbacks<OrderLineInfoEntry> orderLineInfoCallbacks;
    private LoaderManager.LoaderCallbacks<SizesColoursConfigEntry> sizesColoursConfigCallbacks;
    private CataloguePopup cataloguePopup;
    /**
     * Reference to the sizes-colours pane, taken from the child fragment manager in multipane or
     * from the pager in single pane; it stays null when sizes and colours are not used, which
     * turns updateLine and onRemoveLine into no-ops.
     */
    private OrderLineSizesColoursFragment sizesColoursFragment;
    private OnOrderLineFragmentListener listener;

    /**
     * Instantiates a new Order line fragment.
     *
     * @param dealerId         the dealer id
     * @param productId        the product id
     * @param askBox           the ask box
     * @param fromCatalogue    the from catalogue
     * @param useSizesColours  the use sizes colours
     * @param editModeMode     the edit mode mode
     * @return the order line fragment
     */
    @NonNull
    public static OrderLineFragment newInstance(final long dealerId, final long productId, final boolean askBox, final boolean fromCatalogue, final boolean useSizesColours, final boolean editModeMode) {
        // The same keys are written by onSaveInstanceState, so setupVars can read this arguments
        // bundle or a saved state bundle alike; alertsShowed, isNewLine and selectedItems are
        // absent here and read back as false and 0.
        final OrderLineFragment fragment = new OrderLineFragment();
        final Bundle args = new Bundle();
        args.putLong("dealerId", dealerId);
        args.putLong("productId", productId);
        args.putBoolean("askBox", askBox);
        args.putBoolean("fromCatalogue", fromCatalogue);
        args.putBoolean("useSizesColours", useSizesColours);
        args.putBoolean("inEditMode", editModeMode);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Commit the last line
     */
    public void commitLine() {
        // With sizes and colours each grid line is edited in the sizes-colours pane, so this only
        // closes the screen and commits nothing here.
        if (useSizesColours) {
            listener.onClose();
        } else {
            final OrderLineEntry line = sizesColoursEntry.getLine();
            // The line is committed before the zero check, so the zero-unit test looks at the
            // committed units.
            line.commitTransaction();
            // A zero-unit line is only a problem when the order header forbids empty lines;
            // otherwise any quantity, including zero, closes normally.
            if (line.getUnits().compareTo(BigDecimal.ZERO) == 0 && !order.getHeader().isEmptyLinesAllowed()) {
                if (newLine) {
                    // A brand-new line with zero units is not saved and the screen stays open with
                    // an error dialog, so the user must enter a quantity or cancel through
                    // rollbackLine.
                    OutputDialogFragment.newInstance(R.drawable.ic_menu_error_black_24dp, getString(R.string.zero_new_line), ContextCompat.getColor(requireActivity(), R.color.material_red)).show(requireFragmentManager(), "OutputDialogFragment");
                } else {
                    // An existing line reduced to zero units is deleted from the order before
                    // closing, e.g. changing 5 units to 0 and pressing done removes the line.
                    sizesColoursEntry.deleteLine();
                    listener.onClose();
                }
            } else {
                listener.onClose();
            }
        }
    }

    /**
     * Get the orderLine
     *
     * @return the line from the  OrderLineSizesColoursEntry
     */
    public OrderLineEntry getLine() {
        // Returns null before the order has loaded in single-product mode, and whenever nothing or
        // several cells are selected in sizes-colours mode.
        if (sizesColoursEntry != null) {
            return sizesColoursEntry.getLine();
        }
        return null;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The listener must be the hosting activity; if it is not, attaching fails at once with a
        // ClassCastException instead of failing later on the first close.
        if (requireActivity() instanceof OnOrderLineFragmentListener) {
            listener = (OnOrderLineFragmentListener) requireActivity();
        }
        if (listener == null) {
            throw new ClassCastException("Activity must implement OnOrderLineFragmentListener");
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        final Bundle args;
        // Saved state is checked first because it holds the same useSizesColours flag as the
        // arguments and reflects the values saved at the last instance state.
        if (savedInstanceState != null) {
            args = savedInstanceState;
        } else {
            args = getArguments();
        }
        // The sizes-colours layout is only used when both sizes and colours are enabled and the
        // device shows multiple panes; every other case gets the plain line layout.
        if (args != null && args.getBoolean("useSizesColours") && hasMultipane()) {
            return inflater.inflate(R.layout.fragment_order_line_sc, container, false);
        } else {
            return inflater.inflate(R.layout.fragment_order_line, container, false);
        }
    }

    @Override
    public void onDetach() {
        // Cleared so no callback reaches a detached activity; any close request arriving after
        // this would find a null listener.
        listener = null;
        super.onDetach();
    }

    @Override
    public void onDialogNumberSet(final int reference, final int number, final double decNumber, final boolean isNegative, final double fullNumber, final boolean hasDecimals) {
        // The picker returns a double, which is converted to BigDecimal using the decimal count
        // AppUtils.decimal gives for this dealer; the picker reference is passed through unchanged
        // so updateLine knows which field it targets.
        updateLine(reference, AppUtils.toBigDecimal(fullNumber, AppUtils.decimal.getValue(dealerId, 2)));
    }

    @Override
    public void onEditDescription(final String description) {
        setSubtitle(description);
    }

    @Subscribe
    public void onEvent(final OrderEntryEvent event) {
        // Only LOADED events are handled; other order event types are ignored.
        if (event.getType() == OrderEntryEvent.Type.LOADED) {
            // The order must be stored before either loader starts, because both onCreateLoader
            // callbacks read its ids and discount flags.
            order = event.getOrder();

            // start another loader to load info
            LoaderManager.getInstance(this).initLoader(LOADER_ORDER_LINE_INFO, null, orderLineInfoCallbacks);

            setTitle();

            // In sizes-colours mode no entry exists yet; it arrives later through onItemSelected,
            // so only the config is loaded here.
            if (useSizesColours) {
                LoaderManager.getInstance(this).initLoader(LOADER_ORDER_LINE_SIZE_COLOR_CONFIG, null, sizesColoursConfigCallbacks);
            } else {
                // In single-product mode the line entry is built straight from the order and the
                // product id, and its new-line flag is kept for the close logic.
                sizesColoursEntry = new OrderLineSizesColoursEntry(dealerId, productId, order, fromCatalogue);
                newLine = sizesColoursEntry.getLine().isNewLine();
                setSubtitle(sizesColoursEntry.getDescription());
                // The info loader may finish before or after this point; custom fields are applied
                // here if info already arrived and in onLoadFinished if the entry already exists,
                // so either order sets them once both are present.
                if (orderLineInfo != null) {
                    sizesColoursEntry.setCustomFields(orderLineInfo.getCustomInfoTexts(), orderLineInfo.getCustomValueTexts());
                }
                BusProvider.getInstance().post(new OrderLineSizesColoursEvent(sizesColoursEntry));
            }
            // On one specific scanner device brand and model, for a new line the stored small-info
            // text for this customer and product is read from the database and shown in an info
            // dialog when it is non-empty and does not start with a dot.
            if (newLine && Build.BRAND.equals("Honeywell") && Build.MODEL.equals("ScanPal EDA50")) {
                final String pending = AppUtils.db.getSingleStringValue("customers_products", "smallinfo", new String[]{"customers_id", "products_id"}, new long[]{order.getCustomerId(), productId}, "");
                if (pending.length() > 0 && !pending.startsWith(".")) {
                    OutputDialogFragment.newInstance(R.drawable.ic_menu_info_black_24dp, "Pendiente de servir: " + pending).show(getChildFragmentManager(), "OutputDialogFragment");
                }
            }

            // The popup is created in setupViews; it is given the order here so its child content
            // can refer to the loaded order.
            if (cataloguePopup != null) {
                cataloguePopup.setupPopupChild(order);
            }
        }
    }

    @Override
    public void onExit() {
        // Leaving through navigation is treated like pressing done, so the same zero-unit checks
        // apply.
        commitLine();
    }

    @Override
    public void onItemSelected(final OrderLineSizesColoursEntry orderLineSizesColoursEntry, @Nullable final int[] intArray) {
        // A null entry means the selection was cleared; title then falls back to the info product
        // name and the subtitle is emptied.
        sizesColoursEntry = orderLineSizesColoursEntry;
        setTitle();
        if (sizesColoursEntry != null) {
            sizesColoursEntry.setCustomFields(orderLineInfo.getCustomInfoTexts(), orderLineInfo.getCustomValueTexts());
            setSubtitle(sizesColoursEntry.getDescription());
        } else {
            setSubtitle("");
        }
        // The popup opens only when the previous selection held fewer than two cells, e.g. going
        // from none or one selected to a single cell opens it, while shrinking a multi-selection
        // down to one does not.
        if (intArray != null && selectedCount < 2) {
            showPopupForEntry(orderLineSizesColoursEntry, intArray);
        }
        // Line info is refreshed for the selected size and colour, or for the whole product when
        // nothing is selected, and re-posted so the info pane redraws.
        if (useSizesColours) {
            if (sizesColoursEntry != null) {
                orderLineInfo.setupOrdersInfo(order.getId(), order.getCustomerId(), sizesColoursEntry.getProductId(), sizesColoursEntry.getSizeId(), sizesColoursEntry.getColourId());
            } else {
                orderLineInfo.setupOrdersInfo(order.getId(), order.getCustomerId(), productId);
            }
            BusProvider.getInstance().post(new OrderLineInfoEvent(orderLineInfo));
        }
        // Reset to one before posting, so the next single or multi selection compares against this
        // selection.
        selectedCount = 1;
        BusProvider.getInstance().post(new OrderLineSizesColoursEvent(sizesColoursEntry));
    }

    @Override
    public void onItemsSelected(final ArrayList<OrderLineSizesColoursEntry> orderLineSizesColoursEntryArrayList, @Nullable final int[] intArray) {
        sizesColoursEntries = orderLineSizesColoursEntryArrayList;
        setTitle();
        setSubtitle("");
        // The popup opens only when the selection grew, e.g. from 2 to 3 cells; reducing from 3 to
        // 2 updates the panes without reopening it.
        if (intArray != null && selectedCount < sizesColoursEntries.size()) {
            showPopupForEntries(orderLineSizesColoursEntryArrayList, intArray);
        }
        if (useSizesColours) {
            // With several cells selected, the info is set up for the product as a whole instead
            // of a single size and colour.
            orderLineInfo.setupOrdersInfo(order.getId(), order.getCustomerId(), productId);
            BusProvider.getInstance().post(new OrderLineInfoEvent(orderLineInfo));
        }
        selectedCount = sizesColoursEntries.size();
        BusProvider.getInstance().post(new OrderLineSizesColoursEvent(sizesColoursEntries));
    }

    @Override
    public void onNegativeClick(final String tag) {
    }

    @Override
    public void onNeutralClick(final String tag) {
    }

    @Override
    public void onPause() {
        // The popup is a window tied to the root layout, so it is dismissed whenever the fragment
        // pauses.
        if (cataloguePopup != null && cataloguePopup.isShowing()) {
            cataloguePopup.dismiss();
        }
        super.onPause();
    }

    @Override
    public void onPositiveClick(final String tag, final String[] arguments) {
        // The tags match the confirmation dialogs opened by rollbackLine; any other tag does
        // nothing.
        switch (tag) {
            case "dialogCancelLineId":
                // Cancel confirmed on an existing line: pending changes are rolled back and the
                // line is kept.
                sizesColoursEntry.getLine().rollback();
                listener.onClose();
                break;
            case "dialogDeleteLineId":
                // Delete confirmed on a new line with units: changes are rolled back and the line
                // is then removed from the order.
                sizesColoursEntry.getLine().rollback();
                sizesColoursEntry.deleteLine();
                listener.onClose();
                break;
        }
    }

    @Override
    public void onRemoveLine(final long productId) {
        // Forwarded to the sizes-colours pane; without that pane there is no grid to update and
        // the call is ignored.
        if (sizesColoursFragment != null) {
            sizesColoursFragment.removeLineById(productId);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keys mirror newInstance and are read back in setupVars; the last three keep runtime
        // state so alerts, the new-line flag and the selection count survive recreation.
        outState.putLong("dealerId", dealerId);
        outState.putLong("productId", productId);
        outState.putBoolean("askBox", askBox);
        outState.putBoolean("fromCatalogue", fromCatalogue);
        outState.putBoolean("useSizesColours", useSizesColours);
        outState.putBoolean("inEditMode", inEditMode);
        outState.putBoolean("alertsShowed", alertsShowed);
        outState.putBoolean("isNewLine", newLine);
        outState.putInt("selectedItems", selectedCount);
    }

    @Override
    public void onShowImage(final long productId, final long imageId) {
        listener.onShowImage(productId, imageId);
    }

    @Override
    public void onUnselectAll() {
        // With a sizes-colours pane, unselecting clears both selection fields and posts an event
        // with a null entry so other panes show no line; without that pane there is nothing to
        // unselect and the line is committed and closed.
        if (sizesColoursFragment != null) {
            sizesColoursEntry = null;
            sizesColoursEntries = null;
            sizesColoursFragment.unselectAll();
            BusProvider.getInstance().post(new OrderLineSizesColoursEvent(sizesColoursEntry));
        } else {
            commitLine();
        }
    }

    @Override
    @SuppressLint("InflateParams")
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Some of these views exist only in one of the two layouts, so later code checks for null
        // before using viewPager, slidingTab, hideDetailsButton and notEditableView.
        rootLayout = (ViewGroup) view.findViewById(R.id.root);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        slidingTab = (SlidingTabLayout) view.findViewById(R.id.slidingTab);
        hideDetailsButton = (ImageView) view.findViewById(R.id.hideDetails);
        notEditableView = view.findViewById(R.id.notEditable);
    }

    @Produce
    public OrderLineInfoEvent produceOrderLineInfoEvent() {
        // Otto calls producers when a subscriber registers; returning null while nothing is loaded
        // means no initial event is delivered.
        if (orderLineInfo != null) {
            return new OrderLineInfoEvent(orderLineInfo);
        }
        return null;
    }

    @Produce
    public OrderLineSizesColoursEvent produceOrderLineSizesColoursEvent() {
        // A single selected entry wins over a multi-selection list; with neither, nothing is
        // produced.
        if (sizesColoursEntry != null) {
            return new OrderLineSizesColoursEvent(sizesColoursEntry);
        }
        if (sizesColoursEntries != null) {
            return new OrderLineSizesColoursEvent(sizesColoursEntries);
        }
        return null;
    }

    @Produce
    public SizesColoursConfigEvent produceSizesColoursConfigEvent() {
        if (sizesColoursConfig != null) {
            return new SizesColoursConfigEvent(sizesColoursConfig);
        }
        return null;
    }

    public void refresh() {
        // Only the single current entry is notified; a multi-cell selection is not refreshed here.
        if (sizesColoursEntry != null) {
            sizesColoursEntry.notifyChange();
        }
    }

    /**
     * Discard the changes for the line
     *
     * @param fromMenuButton discard directly (confirmation alerts are shown if not)
     */
    public void rollbackLine(final boolean fromMenuButton) {
        // In sizes-colours mode there is no single line to roll back here, so cancelling just
        // closes.
        if (useSizesColours) {
            listener.onClose();
        } else if (sizesColoursEntry != null && sizesColoursEntry.getLine() != null) {
            final OrderLineEntry currentLine = sizesColoursEntry.getLine();
            // The menu path discards without asking: changes are rolled back and a new line is
            // deleted so no empty line remains.
            if (fromMenuButton) {
                currentLine.rollback();
                if (newLine) {
                    sizesColoursEntry.deleteLine();
                }
                listener.onClose();
            } else {
                if (newLine) {
                    // A new line that already has units asks for confirmation before deleting; the
                    // answer returns through onPositiveClick with the dialogDeleteLineId tag.
                    if (currentLine.getUnits().compareTo(BigDecimal.ZERO) != 0) {
                        OutputDialogFragment.newInstance("dialogDeleteLineId", R.drawable.ic_menu_delete_black_24dp, getString(R.string.nonzero_new_line), android.R.string.ok, android.R.string.cancel, 0, ContextCompat.getColor(requireActivity(), R.color.material_red)).show(getChildFragmentManager(), "OutputDialogFragment");
                    } else {
                        // A new line with zero units is discarded silently because nothing would
                        // be lost.
                        currentLine.rollback();
                        sizesColoursEntry.deleteLine();
                        listener.onClose();
                    }
                } else {
                    // An existing line asks for confirmation only if it has unsaved changes,
                    // handled later under dialogCancelLineId; otherwise it is rolled back and
                    // closed at once.
                    if (currentLine.hasPendingChanges()) {
                        OutputDialogFragment.newInstance("dialogCancelLineId", R.drawable.ic_undo_black_24dp, getString(R.string.cancel_line_message), android.R.string.ok, android.R.string.cancel, 0, ContextCompat.getColor(requireActivity(), R.color.material_red)).show(getChildFragmentManager(), "OutputDialogFragment");
                    } else {
                        currentLine.rollback();
                        listener.onClose();
                    }
                }
            }
        }
    }

    protected void setSubtitle(@Nullable final String subTitle) {
        // Null and empty text both clear the subtitle; any other text gets a span covering its
        // full length.
        if (!TextUtils.isEmpty(subTitle)) {
            final SpannableString ss = new SpannableString(subTitle);
            ss.setSpan(new TypefaceColorSpan(requireActivity(), 14, -1), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            toolbar.setSubtitle(ss);
        } else {
            toolbar.setSubtitle("");
        }
    }

    protected void setTitle() {
        // The title joins product, size and colour names with TextUtils.concat, which adds no
        // separators, skipping empty parts; e.g. a product with a colour name but no size name
        // gives product followed directly by colour.
        if (sizesColoursEntry != null) {
            SpannableString ss;
            if (!TextUtils.isEmpty(sizesColoursEntry.getSizeName())) {
                if (!TextUtils.isEmpty(sizesColoursEntry.getColourName())) {
                    ss = new SpannableString(TextUtils.concat(sizesColoursEntry.getProductName(), sizesColoursEntry.getSizeName(), sizesColoursEntry.getColourName()));
                } else {
                    ss = new SpannableString(TextUtils.concat(sizesColoursEntry.getProductName(), sizesColoursEntry.getSizeName()));
                }
            } else if (!TextUtils.isEmpty(sizesColoursEntry.getColourName())) {
                ss = new SpannableString(TextUtils.concat(sizesColoursEntry.getProductName(), sizesColoursEntry.getColourName()));
            } else {
                ss = new SpannableString(sizesColoursEntry.getProductName());
            }
            ss.setSpan(new TypefaceColorSpan(requireActivity(), 12, -1), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            toolbar.setTitle(ss);
        } else if (orderLineInfo != null) {
            final SpannableString ss = new SpannableString(orderLineInfo.getProductName());
            ss.setSpan(new TypefaceColorSpan(requireActivity(), 12, -1), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            toolbar.setTitle(ss);
        }
    }

    @Override
    protected void setupAdapters(@NonNull final Bundle savedInstanceState) {
        // A pager adapter is needed on single-pane screens, and on multipane with sizes and
        // colours; multipane without sizes and colours uses fixed panes only.
        if (!hasMultipane() || useSizesColours) {
            pagerAdapter = new OrderLinePagerAdapter(getChildFragmentManager(), useSizesColours);
        }
    }

    @Override
    protected void setupCallbacks(@NonNull final Bundle savedInstanceState) {
        orderLineInfoCallbacks = new LoaderManager.LoaderCallbacks<OrderLineInfoEntry>() {
            @NonNull
            @Override
            public Loader<OrderLineInfoEntry> onCreateLoader(final int id, @Nullable final Bundle args) {
                final Bundle loaderArgs = new Bundle();
                // The loader is keyed by order, customer, product and the order's discount
                // settings; rate, size and colour come from the current entry when there is one,
                // otherwise only the order's rate is passed.
                loaderArgs.putLong("orderId", order.getId());
                loaderArgs.putLong("dealerId", dealerId);
                loaderArgs.putLong("customerId", order.getCustomerId());
                loaderArgs.putLong("productId", productId);
                loaderArgs.putLong("discountId", order.getDiscountId());
                loaderArgs.putBoolean("hasDealerDisc", order.hasDealerDiscounts());
                loaderArgs.putBoolean("hasCustomerDisc", order.hasCustomerDiscounts());
                loaderArgs.putBoolean("hasLineDisc", order.hasLineDiscounts());
                if (sizesColoursEntry != null) {
                    loaderArgs.putLong("rateId", sizesColoursEntry.getRateId());
                    loaderArgs.putLong("sizeId", sizesColoursEntry.getSizeId());
                    loaderArgs.putLong("colourId", sizesColoursEntry.getColourId());
                } else {
                    loaderArgs.putLong("rateId", order.getRateId());
                }
                return new OrderLineInfoLoader(requireActivity(), loaderArgs);
            }

            @Override
            public void onLoadFinished(@NonNull final Loader<OrderLineInfoEntry> loader, final OrderLineInfoEntry data) {
                // Results arriving while the activity is finishing are dropped, so no dialogs or
                // events are produced during shutdown.
                if (!requireActivity().isFinishing()) {
                    orderLineInfo = data;
                    if (sizesColoursEntry != null) {
                        sizesColoursEntry.setCustomFields(orderLineInfo.getCustomInfoTexts(), orderLineInfo.getCustomValueTexts());
                    }
                    setTitle();
                    // Custom alerts are shown at most once per screen, even though this callback
                    // can run again, because alertsShowed is set and saved.
                    if (!TextUtils.isEmpty(orderLineInfo.getCustomAlerts()) && !alertsShowed) {
                        OutputDialogFragment.newInstance(R.drawable.ic_warning_black_24dp, orderLineInfo.getCustomAlerts()).show(getChildFragmentManager(), "OutputDialogFragment");
                        alertsShowed = true;
                    }
                    BusProvider.getInstance().post(new OrderLineInfoEvent(orderLineInfo));
                }
            }

            @Override
            public void onLoaderReset(@NonNull final Loader<OrderLineInfoEntry> loader) {
            }
        };

        sizesColoursConfigCallbacks = new LoaderManager.LoaderCallbacks<SizesColoursConfigEntry>() {
            @NonNull
            @Override
            public Loader<SizesColoursConfigEntry> onCreateLoader(final int id, final Bundle args) {
                final Bundle loaderArgs = new Bundle();
                loaderArgs.putLong("dealerId", dealerId);
                loaderArgs.putLong("customerId", order.getCustomerId());
                loaderArgs.putLong("productId", productId);
                return new SizesColoursConfigLoader(requireActivity(), loaderArgs);
            }

            @Override
            public void onLoadFinished(@NonNull final Loader<SizesColoursConfigEntry> loader, final SizesColoursConfigEntry data) {
                if (!requireActivity().isFinishing()) {
                    // The config is kept for the producer and posted so the sizes-colours pane can
                    // build its grid.
                    sizesColoursConfig = data;
                    BusProvider.getInstance().post(new SizesColoursConfigEvent(sizesColoursConfig));
                }
            }

            @Override
            public void onLoaderReset(@NonNull final Loader<SizesColoursConfigEntry> loader) {
            }
        };
    }

    @Override
    protected void setupFragments(@NonNull final Bundle savedInstanceState) {
        if (hasMultipane()) {
            // One transaction collects every pane that still needs adding; fragments are looked up
            // by tag first so a recreated fragment reuses restored children instead of stacking
            // duplicates.
            final FragmentTransaction ft = getChildFragmentManager().beginTransaction();

            if (useSizesColours) {
                sizesColoursFragment = (OrderLineSizesColoursFragment) getChildFragmentManager().findFragmentByTag("OrderLineSizesColoursFragment");
                if (sizesColoursFragment == null) {
                    sizesColoursFragment = OrderLineSizesColoursFragment.newInstance(dealerId, productId, fromCatalogue, inEditMode);
                    ft.add(R.id.sizesColoursLayout, sizesColoursFragment, "OrderLineSizesColoursFragment");
                }
            }
            // When the multipane layout has no pager, the info and details panes go into fixed
            // left and right containers.
            if (viewPager == null) {
                if (getChildFragmentManager().findFragmentByTag("OrderLineInfoFragment") == null) {
                    ft.add(R.id.leftLayout, OrderLineInfoFragment.newInstance(), "OrderLineInfoFragment");
                }
                if (getChildFragmentManager().findFragmentByTag("OrderLineDetailsFragment") == null) {
                    ft.add(R.id.rightLayout, OrderLineDetailsFragment.newInstance(dealerId, productId, useSizesColours, askBox, fromCatalogue, inEditMode), "OrderLineDetailsFragment");
                }
            }
            // Committing only when something was added avoids an empty transaction when every pane
            // already exists.
            if (!ft.isEmpty()) {
                ft.commit();
            }
        } else {
            if (useSizesColours) {
                // On single pane the sizes-colours pane is page index 2; instantiateItem between
                // startUpdate and finishUpdate returns the pager's fragment at that position so
                // this screen holds a reference to it.
                pagerAdapter.startUpdate(viewPager);
                sizesColoursFragment = (OrderLineSizesColoursFragment) pagerAdapter.instantiateItem(viewPager, 2);
                pagerAdapter.finishUpdate(viewPager);
            }
        }
    }

    @Override
    protected void setupLoaders(@NonNull final Bundle savedInstanceState) {
    }

    @Override
    protected void setupVars(@NonNull final Bundle savedInstanceState) {
        dealerId = savedInstanceState.getLong("dealerId");
        productId = savedInstanceState.getLong("productId");
        askBox = savedInstanceState.getBoolean("askBox");
        fromCatalogue = savedInstanceState.getBoolean("fromCatalogue");
        useSizesColours = savedInstanceState.getBoolean("useSizesColours");
        inEditMode = savedInstanceState.getBoolean("inEditMode");
        alertsShowed = savedInstanceState.getBoolean("alertsShowed");
        newLine = savedInstanceState.getBoolean("isNewLine");
        selectedCount = savedInstanceState.getInt("selectedItems");
    }

    @Override
    protected void setupViews(@NonNull final Bundle savedInstanceState) {
        // The colour at index 3 of the ColorsStyle attributes in the dark toolbar overlay tints
        // the navigation and menu icons.
        final TypedArray ta = requireActivity().obtainStyledAttributes(R.style.ThemeOverlay_Sellforge_Dark_Toolbar, R.styleable.ColorsStyle);
        final ColorStateList textColor = ta.getColorStateList(3);
        ta.recycle();

        toolbar.setNavigationIcon(AppUtils.getTintedDrawable(requireActivity(), R.drawable.ic_menu_cancel_black_24dp, textColor));
        // The navigation icon acts as cancel and may prompt through rollbackLine(false) instead of
        // discarding directly.
        toolbar.setNavigationOnClickListener(v -> rollbackLine(false));
        toolbar.inflateMenu(R.menu.fragment_orderlinesc_menu);
        // Every menu item without its own handler commits the line; the show-details item has its
        // own listener returning true, so it is handled there.
        toolbar.setOnMenuItemClickListener(item -> {
            commitLine();
            return true;
        });

        if (notEditableView != null) {
            // The not-editable overlay is shown only when edit mode is off.
            notEditableView.setVisibility(inEditMode ? View.INVISIBLE : View.VISIBLE);
        }
        AppUtils.setMenuItemIcon(requireActivity(), toolbar.getMenu(), R.id.action_show_details, R.drawable.ic_remove_red_eye_black_24dp, textColor);
        AppUtils.setMenuItemIcon(requireActivity(), toolbar.getMenu(), R.id.action_done, R.drawable.ic_menu_done_black_24dp, textColor);


        // The hide button exists only in layouts that support hiding the detail panes; its state
        // is persisted in shared preferences so it applies the next time the screen opens.
        if (hideDetailsButton != null) {
            final MenuItem showDetails = toolbar.getMenu().findItem(R.id.action_show_details);
            final boolean hideDetails = AppGlobal.getContext().getSharedPreferences("sellforgePref", Context.MODE_PRIVATE).getBoolean("hideOrderLineDetails", false);
            showDetails.setVisible(hideDetails);
            showDetails.setOnMenuItemClickListener(menuItem -> {
                // Showing details clears the stored preference and restores the tabs, pager and
                // hide button, while hiding the menu item again.
                AppGlobal.getContext().getSharedPreferences("sellforgePref", Context.MODE_PRIVATE).edit().putBoolean("hideOrderLineDetails", false).apply();
                menuItem.setVisible(false);
                slidingTab.setVisibility(View.VISIBLE);
                hideDetailsButton.setVisibility(View.VISIBLE);
                viewPager.setVisibility(View.VISIBLE);
                return true;
            });
            hideDetailsButton.setOnClickListener(view -> {
                final SharedPreferences sp = AppGlobal.getContext().getSharedPreferences("sellforgePref", Context.MODE_PRIVATE);
                final MenuItem showDetailsItem = toolbar.getMenu().findItem(R.id.action_show_details);
                // Hiding stores the preference and swaps the visible controls: the tabs, pager and
                // this button go away and the show-details menu item appears.
                sp.edit().putBoolean("hideOrderLineDetails", true).apply();
                showDetailsItem.setVisible(true);
                slidingTab.setVisibility(View.GONE);
                hideDetailsButton.setVisibility(View.GONE);
                viewPager.setVisibility(View.GONE);
            });
            AppUtils.setTintedImage(requireActivity(), hideDetailsButton, R.drawable.ic_visibility_off_black_24dp, R.color.material_colorControlNormal);
            // The stored preference is applied on creation so a previously hidden layout opens
            // hidden.
            if (hideDetails) {
                slidingTab.setVisibility(View.GONE);
                hideDetailsButton.setVisibility(View.GONE);
                viewPager.setVisibility(View.GONE);
            }
        } else {
            toolbar.getMenu().findItem(R.id.action_show_details).setVisible(false);
        }
        if (viewPager != null) {
            viewPager.setPageMargin(DisplayUtils.dpToPx(requireActivity(), 8.0F));
            // The offscreen limit equals the page count, so every page stays alive while swiping
            // and keeps its state.
            viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
            viewPager.setAdapter(pagerAdapter);
            if (slidingTab != null) {
                final int selected = ContextCompat.getColor(requireActivity(), R.color.material_blue);
                final int green = ContextCompat.getColor(requireActivity(), R.color.material_green);
                final int red = ContextCompat.getColor(requireActivity(), R.color.material_red);
                slidingTab.setCustomTabView(R.layout.order_line_slidingtab, R.id.text);
                slidingTab.setViewPager(viewPager);
                // Three indicator colours are passed in order: blue, green and red.
                slidingTab.setSelectedIndicatorColors(selected, green, red);
            }
            // If set to not show info details then activate the last page
            if (!AppUtils.settings.showInfoDetailsLayout) {
                // When info details are not to be shown, the last page is selected, which is
                // details for two pages or sizes-colours for three.
                viewPager.setCurrentItem(pagerAdapter.getCount() - 1);
            }
        }

        // The popup is anchored to the root layout, which is set in onViewCreated before this
        // runs.
        cataloguePopup = new CataloguePopup(requireActivity(), rootLayout);
    }

    public void updateLine(final int reference, final BigDecimal value) {
        // Only the sizes-colours pane applies updates; in single-product mode the call has no
        // effect.
        if (sizesColoursFragment != null) {
            sizesColoursFragment.updateLine(reference, value);
        }
    }

    private void showNumberPicker(final Integer reference, final String label) {
        // A null reference opens no picker.
        if (reference == null) {
            return;
        }
        Integer maxNumber = null;
        int plusMinus = 0;
        // References 6 and 7 get a plus-minus visibility of 4 and a maximum of 100; every other
        // reference keeps visibility 0 and no maximum. The chosen value comes back through
        // onDialogNumberSet with the same reference.
        if (reference == 6 || reference == 7) {
            plusMinus = 4;
            maxNumber = 100;
        }
        new MaterialPickerBuilder().setFragmentManager(getFragmentManager()).setStyleResId(R.style.MaterialPickersDialogFragment).setPlusMinusVisibility(plusMinus).setDecimalVisibility(0).setMaxNumber(maxNumber).setTargetFragment(this).setReference(reference).setLabelText(label).setOkExitButton(AppUtils.settings.okAndExit).show();
    }

    private void showPopupForEntry(final OrderLineSizesColoursEntry entry, @NonNull final int[] location) {
        if (cataloguePopup != null && cataloguePopup.isShowing()) {
            cataloguePopup.dismiss();
        }
        // The popup is always dismissed first, but reopened only in edit mode with a non-null
        // entry, so read-only screens never show it.
        if (inEditMode && cataloguePopup != null && entry != null) {
            cataloguePopup.showAtLocation(rootLayout, location, 2, false, entry.getLine(), false);
        }
    }

    @Subscribe
    public void onEvent(final CataloguePopupEvent event) {
        // Popup events are ignored when the screen was opened from the catalogue.
        if (fromCatalogue) {
            return;
        }
        // Types 0, 1, 2 and 5 carry a BigDecimal applied straight to the line with the type as
        // reference; types 3 and 4 open a number picker labelled with the event value, whose
        // result later goes through onDialogNumberSet to updateLine. Other types change nothing
        // but still refresh the popup.
        switch (event.getType()) {
            case 0:
            case 1:
            case 2:
                updateLine(event.getType(), (BigDecimal) event.getValue());
                break;
            case 3:
            case 4:
                showNumberPicker(event.getType(), String.valueOf(event.getValue()));
                break;
            case 5:
                updateLine(event.getType(), (BigDecimal) event.getValue());
                break;
        }
        if (cataloguePopup != null) {
            // After any handled or unhandled type the popup's action info is refreshed from the
            // current line, which may be null.
            cataloguePopup.updateActionInfo(requireActivity(), getLine());
        }
    }

    private void showPopupForEntries(final ArrayList<OrderLineSizesColoursEntry> entries, @NonNull final int[] intArray) {
        if (cataloguePopup != null && cataloguePopup.isShowing()) {
            cataloguePopup.dismiss();
        }
        // Same pattern as the single-entry popup, but passes the whole list with mode 3.
        if (inEditMode && cataloguePopup != null && entries != null) {
            cataloguePopup.showAtLocation(rootLayout, intArray, 3, false, entries, false);
        }
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public int getNavigateIcon() {
        return 3;
    }

    public interface OnOrderLineFragmentListener {
        /**
         * Called whenever the line screen is done, after commit, rollback or delete.
         */
        void onClose();

        void onShowImage(long productId, long imageId);
    }

    private class OrderLinePagerAdapter extends FragmentPagerAdapter {
        /**
         * Three titles are always added, but getCount limits which ones can be requested.
         */
        private final List<String> titles = new ArrayList<>();
        private final int pageCount;

        @Override
        public int getCount() {
            return pageCount;
        }

        @NonNull
        @Override
        public Fragment getItem(final int position) {
            // Positions map to info, details and sizes-colours; position 2 is only reached when
            // the count is three.
            switch (position) {
                case 0:
                    return OrderLineInfoFragment.newInstance();
                case 1:
                    return OrderLineDetailsFragment.newInstance(dealerId, productId, useSizesColours, askBox, fromCatalogue, inEditMode);
                case 2:
                    return OrderLineSizesColoursFragment.newInstance(dealerId, productId, fromCatalogue, inEditMode);
            }
            return null;
        }

        @Override
        public CharSequence getPageTitle(final int position) {
            return titles.get(position);
        }

        private OrderLinePagerAdapter(final FragmentManager fragmentManager, final boolean useSizesColours) {
            super(fragmentManager);
            titles.add(getString(R.string.info));
            titles.add(getString(R.string.details));
            titles.add(getString(R.string.sizes_colours));
            // Three pages only on a single pane with sizes and colours; multipane with sizes and
            // colours keeps the grid in its own pane, so the pager holds just info and details.
            if (!hasMultipane() && useSizesColours) {
                pageCount = 3;
            } else {
                pageCount = 2;
            }
        }
    }
}
