/*
 * Hosts the editing screen for one order line, or for a grid of size/colour variants of one
 * product. An OrderEvent of kind LOADED supplies the order and starts a loader for product details
 * and, in size/colour mode, a second loader for the variant grid; each result is cached in a field
 * and posted on the event bus, and the @Produce methods hand the latest cached copy to subscribers
 * that register later. Child fragments for info, details and sizes/colours sit either in a
 * ViewPager or side by side in multi-pane layouts, and report selections and quantity edits back
 * through listener callbacks. The toolbar, a catalogue actions popup and number pickers drive
 * edits, while the cancel and done paths decide whether the line is reloaded, deleted or kept
 * before the host activity is told through OrderLineFragmentListener.
 */
package com.brinerex.sellforge.orders.details;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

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
import com.brinerex.materialwidgets.util.TypefaceColorSpan;
import com.brinerex.materialwidgets.util.DisplayUtils;
import com.brinerex.materialwidgets.view.SlidingTabLayout;
import com.brinerex.sellforge.AppGlobal;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.dialog.BaseFragment2;
import com.brinerex.sellforge.base.dialog.MessageDialogFragment;
import com.brinerex.sellforge.catalogue.actions.CatalogueActionsPopup;
import com.brinerex.sellforge.catalogue.events.CataloguePopupEvent;
import com.brinerex.sellforge.orders.events.DataEvent;
import com.brinerex.sellforge.orders.events.EntryEvent;
import com.brinerex.sellforge.orders.events.OrderEvent;
import com.brinerex.sellforge.orders.events.SelectionEvent;
import com.brinerex.sellforge.orders.loaders.OrderLineInfoLoader;
import com.brinerex.sellforge.orders.loaders.OrderLineKeyLoader;
import com.brinerex.sellforge.orders.models.OrderLine2;
import com.brinerex.sellforge.orders.models.OrderEntry;
import com.brinerex.sellforge.orders.models.ProductDetailsHtml;
import com.brinerex.sellforge.orders.models.OrderLineSizesColoursEntry;
import com.brinerex.sellforge.orders.models.ProductVariantGrid;
import com.brinerex.sellforge.tasks.TaskStatusListener;
import com.brinerex.sellforge.utils.AppUtils;
import com.brinerex.sellforge.utils.BusProvider;
import com.squareup.otto.Produce;
import com.squareup.otto.Subscribe;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Coordinates the order line screen: it receives number picker results, details-fragment
 * callbacks, size/colour selection callbacks and confirmation dialog results, and keeps the shared
 * line state that all of them act on.
 */
public class OrderLineFragment extends BaseFragment2 implements NumberPickerDialogFragment.NumberPickerDialogHandler,
        OrderLineDetailsFragment.OnOrderLineDetailsFragmentListener,
        OrderLineSizesColoursFragment.SelectionListener, TaskStatusListener
{
    /**
     * Contract the host activity must implement; onAttach throws if it does not, so every listener
     * call in this class can assume a non-null listener while attached.
     */
    public interface OrderLineFragmentListener {
        /**
         * Called whenever editing of the line ends, whether the line was kept, reloaded or
         * deleted.
         */
        void onLineChanged();
        /**
         * Reached only through onImageRequested, which forwards its two arguments in order.
         */
        void onProductChanged(long dealerNumber, long productId);
    }

    /**
     * Set in onAttach and cleared in onDetach, so it must not be used after the fragment is
     * detached.
     */
    private OrderLineFragmentListener listener;
    /**
     * Created in onBindViews; its onCreateLoader reads order, so the loader may only be started
     * after an OrderEvent has set order.
     */
    private LoaderManager.LoaderCallbacks<ProductDetailsHtml> orderLoaderCallbacks;
    /**
     * Used only in size/colour mode to load the variant grid; like the other callbacks it needs
     * order to be set first.
     */
    private LoaderManager.LoaderCallbacks<ProductVariantGrid> configLoaderCallbacks;

    private Toolbar toolbar;
    private ViewPager viewPager;
    private SlidingTabLayout slidingTab;
    private OrderLinePagerAdapter pagerAdapter;
    /**
     * In multi-pane mode this fragment is added to its own container; otherwise it is page 2 of
     * the pager. It stays null when size/colour mode is off, which changes how setValue,
     * onLineSwiped and onLinesAccepted behave.
     */
    private com.brinerex.sellforge.orders.details.OrderLineSizesColoursFragment sizesColoursFragment;
    private android.widget.ImageView hideDetailsIcon;
    private android.view.View notEditableView;
    private android.view.ViewGroup rootLayout;

    /**
     * Set only by an OrderEvent of kind LOADED; the loaders, the pending-delivery lookup and
     * buildOrdersHtml all read it.
     */
    private OrderEntry order;
    /**
     * Last variant grid delivered by the config loader; replayed to late subscribers by
     * produceSizesColoursConfigEvent.
     */
    private ProductVariantGrid sizesColoursConfig;
    /**
     * Last product details result; null until the info loader finishes, and rebuilt in place by
     * the selection callbacks in size/colour mode.
     */
    private ProductDetailsHtml orderLineInfo;
    /**
     * Single-line selection. Both this and orderLineEntries may be non-null at the same time; the
     * selection producer prefers this one.
     */
    private OrderLineSizesColoursEntry orderLineEntry;
    /**
     * Multi-line selection set by onSelectionChanged and cleared together with orderLineEntry in
     * onLinesAccepted.
     */
    private ArrayList<OrderLineSizesColoursEntry> orderLineEntries;
    private long dealerId;
    private long productId;
    /**
     * Like the other flags below, it comes from the fragment arguments or the saved state and is
     * read back in onSetupViews.
     */
    private boolean askBox;
    private boolean fromCatalogue;
    private boolean useSizesColours;
    private boolean inEditMode;
    /**
     * Ensures the product alert dialog appears at most once; it is saved under the key
     * "alertsShowed", so it also survives recreation.
     */
    private boolean alertsShown;
    /**
     * True when the entry's line is a new record. It is set only in the non size/colour branch of
     * the OrderEvent handler and is otherwise the restored or default value.
     */
    private boolean isNewLine;
    /**
     * Number of entries in the previous selection (1 after a single selection). The selection
     * callbacks compare against it so the picker popup opens only when a selection grows.
     */
    private int selectedItems;

    /**
     * Created at the end of onSetupToolbar and used for quantity actions. Dismissed in onPause and
     * before each new show, so at most one copy is visible.
     */
    private CatalogueActionsPopup pickerDialog;

    @Override
    public int getLayoutId() {
        return 3;
    }

    @Override
    public String getTitle() {
        return "OrderLineFragment";
    }

    /**
     * The argument keys written here must match those read in onSetupViews and written in
     * onSaveInstanceState. The state-only keys (alertsShowed, isNewLine, selectedItems) are absent
     * at first creation, so Bundle falls back to false and 0 for them.
     */
    public static OrderLineFragment newInstance(long dealerId, long productId,
                                                boolean askBox, boolean fromCatalogue,
                                                boolean useSizesColours, boolean inEditMode)
    {
        OrderLineFragment fragment = new OrderLineFragment();

        Bundle args = new Bundle();
        args.putLong("dealerId", dealerId);
        args.putLong("productId", productId);
        args.putBoolean("askBox", askBox);
        args.putBoolean("fromCatalogue", fromCatalogue);
        args.putBoolean("useSizesColours", useSizesColours);
        args.putBoolean("inEditMode", inEditMode);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public android.view.View onCreateView(android.view.LayoutInflater inflater,
                                android.view.ViewGroup container,
                                android.os.Bundle savedInstanceState)
    {
        // Saved state takes precedence over the original arguments, so after recreation the layout
        // choice follows the saved useSizesColours flag.
        android.os.Bundle args = savedInstanceState != null ? savedInstanceState : getArguments();

        // The size/colour layout is used only when both the size/colour flag and multi-pane mode
        // are on; every other combination uses the plain layout.
        if (args != null && args.getBoolean("useSizesColours", false) && isMultiPane()) {
            return inflater.inflate(R.layout.fragment_order_line_sc, container, false);
        } else {
            return inflater.inflate(R.layout.fragment_order_line, container, false);
        }
    }

    @Override
    public void onViewCreated(android.view.View view, android.os.Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Several of these views exist only in some layouts, so later code checks viewPager,
        // slidingTab, hideDetailsIcon and notEditableView for null before using them.
        rootLayout = view.findViewById(R.id.root);
        toolbar = view.findViewById(R.id.toolbar);
        viewPager = view.findViewById(R.id.viewPager);
        slidingTab = view.findViewById(R.id.slidingTab);
        hideDetailsIcon = view.findViewById(R.id.hideDetails);
        notEditableView = view.findViewById(R.id.notEditable);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        // Saves every flag that onSetupViews reads back, plus the three runtime values that track
        // alerts, line novelty and selection size.
        super.onSaveInstanceState(bundle);
        bundle.putLong("dealerId", dealerId);
        bundle.putLong("productId", productId);
        bundle.putBoolean("askBox", askBox);
        bundle.putBoolean("fromCatalogue", fromCatalogue);
        bundle.putBoolean("useSizesColours", useSizesColours);
        bundle.putBoolean("inEditMode", inEditMode);
        bundle.putBoolean("alertsShowed", alertsShown);
        bundle.putBoolean("isNewLine", isNewLine);
        bundle.putInt("selectedItems", selectedItems);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // requireActivity() is used here because the activity must be reachable while attaching; a
        // host that does not implement the listener leaves listener null and triggers the
        // exception below.
        if (requireActivity() instanceof OrderLineFragmentListener) {
            listener = (OrderLineFragmentListener) requireActivity();
        }

        if (listener == null) {
            throw new ClassCastException("Activity must implement OnOrderLineFragmentListener");
        }
    }

    @Override
    public void onDetach() {
        listener = null;
        super.onDetach();
    }

    @Override
    public void onPause() {
        // Closes a popup that is still showing before the fragment pauses.
        if (pickerDialog != null && pickerDialog.isShowing()) {
            pickerDialog.dismiss();
        }

        super.onPause();
    }

    /**
     * Otto calls producers when a subscriber registers and skips a null result, so returning null
     * before the grid has loaded delivers nothing instead of an empty event.
     */
    @Produce
    public DataEvent produceSizesColoursConfigEvent() {
        if (sizesColoursConfig != null) {
            return new DataEvent(sizesColoursConfig);
        } else {
            return null;
        }
    }

    /**
     * Replays the last loaded product details to new subscribers, or nothing while orderLineInfo
     * is still null.
     */
    @Produce
    public EntryEvent produceOrderLineInfoEvent() {
        if (orderLineInfo != null) {
            return new EntryEvent(orderLineInfo);
        } else {
            return null;
        }
    }

    /**
     * A single selected entry wins over a multi-selection. For example, after onLineSelected has
     * set orderLineEntry, a newly registered subscriber receives that entry even if
     * orderLineEntries also holds a list.
     */
    @Produce
    public SelectionEvent produceOrderLineSizesColoursEvent() {
        if (orderLineEntry != null) {
            return new SelectionEvent(orderLineEntry);
        } else if (orderLineEntries != null) {
            return new SelectionEvent(orderLineEntries);
        } else {
            return null;
        }
    }

    @Subscribe
    public void onEvent(OrderEvent event) {
        // Only LOADED events are handled; the order they carry is needed by both loader callbacks.
        if (event.getKind() == OrderEvent.Kind.LOADED) {
            order = event.getOrder();

            // initLoader reuses an existing loader with the same id, so a repeated LOADED event
            // does not restart it; the id 1002 keeps it separate from the grid loader's 1001.
            LoaderManager.getInstance(this).initLoader(1002, null, orderLoaderCallbacks);
            // Sets an early title from whatever entry or info is already cached; updateTitle
            // leaves the title unchanged while both are still null.
            updateTitle();

            if (useSizesColours) {
                LoaderManager.getInstance(this).initLoader(1001, null, configLoaderCallbacks);
            } else {
                // Without size/colour mode the line entry is built directly from the order instead
                // of waiting for a grid selection.
                orderLineEntry = new OrderLineSizesColoursEntry(dealerId, productId, order, fromCatalogue);
                isNewLine = orderLineEntry.getLine().isNewRecord();
                setSubtitle(orderLineEntry.getDescription());
                // The details loader may finish before or after this point, so custom fields are
                // applied here when it finished first and in onOrderLoaded when it finishes later.
                if (orderLineInfo != null) {
                    orderLineEntry.setCustomFields(orderLineInfo.getLabels(), orderLineInfo.getValues());
                }
                // Publishes the new single-line selection so the child fragments can bind to it.
                BusProvider.getInstance().post(new SelectionEvent(orderLineEntry));
            }

            // Pending-delivery notice is only shown on the Honeywell ScanPal EDA50
            if (isNewLine && Build.BRAND.equals("Honeywell")
                    && Build.MODEL.equals("ScanPal EDA50")) {
                // Looks up the per customer and product note, falling back to an empty string when
                // no row matches.
                String pendingDeliverText = AppUtils.database.selectString(
                        "customers_products", "smallinfo", new String[]{
                                "customers_id", "products_id"},
                        new long[]{order.getCustomerId(), productId}, "");
                // A note that is empty or starts with "." is not shown; any other note is shown in
                // an info dialog.
                if (pendingDeliverText.length() > 0 && !pendingDeliverText.startsWith(".")) {
                    MessageDialogFragment fragment =
                            MessageDialogFragment.newInstance(R.drawable.ic_menu_info_black_24dp,
                                    "Pendiente de servir: " + pendingDeliverText);
                    fragment.show(getChildFragmentManager(), "OutputDialogFragment");
                }
            }

            // Keeps the popup in sync with the newly loaded order.
            if (pickerDialog != null) {
                pickerDialog.bindOrder(order);
            }
        }
    }

    @Subscribe
    public void onEvent(CataloguePopupEvent event) {
        // Popup events are ignored when the screen was opened from the catalogue.
        if (fromCatalogue) {
            return;
        }

        // Types 0, 1, 2 and 5 carry a BigDecimal that is applied straight away; types 3 and 4 open
        // a number picker seeded with the current value as text. Any other type changes nothing,
        // but the totals below are still refreshed.
        switch (event.getType()) {
            case 0:
            case 1:
            case 2:
                setValue(event.getType(), (BigDecimal) event.getValue());
                break;
            case 3:
            case 4:
                showNumberPicker(event.getType(), String.valueOf(event.getValue()));
                break;
            case 5:
                setValue(event.getType(), (BigDecimal) event.getValue());
                break;
        }

        if (pickerDialog != null) {
            // getCurrentLine returns null when no single entry is selected, and that null is
            // passed on as it is.
            pickerDialog.updateTotalsForLine(requireActivity(), getCurrentLine());
        }
    }

    @Override
    protected void onSetupViews(android.os.Bundle savedInstanceState) {
        // Receives the values written by newInstance or onSaveInstanceState; the keys must stay in
        // sync with both.
        dealerId = savedInstanceState.getLong("dealerId");
        productId = savedInstanceState.getLong("productId");
        askBox = savedInstanceState.getBoolean("askBox");
        fromCatalogue = savedInstanceState.getBoolean("fromCatalogue");
        useSizesColours = savedInstanceState.getBoolean("useSizesColours");
        inEditMode = savedInstanceState.getBoolean("inEditMode");
        alertsShown = savedInstanceState.getBoolean("alertsShowed");
        isNewLine = savedInstanceState.getBoolean("isNewLine");
        selectedItems = savedInstanceState.getInt("selectedItems");
    }

    @Override
    protected void onBindViews(android.os.Bundle savedInstanceState) {
        // Builds the details request from the order and the current entry. With a selected entry,
        // rate, size and colour come from that entry; without one, only rateId is set, taken from
        // the order.
        orderLoaderCallbacks = new LoaderManager.LoaderCallbacks<ProductDetailsHtml>() {
            @Override
            public Loader<ProductDetailsHtml> onCreateLoader(int id, Bundle args) {
                Bundle info = new Bundle();
                info.putLong("orderId", order.getHeaderId());
                info.putLong("dealerId", dealerId);
                info.putLong("customerId", order.getCustomerId());
                info.putLong("productId", productId);
                info.putLong("discountId", order.getSeriesId());
                info.putBoolean("hasDealerDisc", order.isCancelled());
                info.putBoolean("hasCustomerDisc", order.isConfirmed());
                info.putBoolean("hasLineDisc", order.isShipped());

                if (orderLineEntry != null) {
                    info.putLong("rateId", orderLineEntry.getRateId());
                    info.putLong("sizeId", orderLineEntry.getSizeId());
                    info.putLong("colourId", orderLineEntry.getColourId());
                } else {
                    info.putLong("rateId", order.getUserId());
                }

                return new OrderLineInfoLoader(requireActivity(), info);
            }

            @Override
            public void onLoadFinished(Loader<ProductDetailsHtml> loader, ProductDetailsHtml item) {
                onOrderLoaded(loader, item);
            }

            @Override
            public void onLoaderReset(Loader<ProductDetailsHtml> loader) {
            }

            public void onOrderLoaded(Loader<ProductDetailsHtml> loader, ProductDetailsHtml item) {
                // Results that arrive while the activity is finishing are dropped, before any
                // dialog or bus post is attempted.
                if (requireActivity().isFinishing()) {
                    return;
                }

                orderLineInfo = item;
                if (orderLineEntry != null) {
                    // Covers the case where the entry was created before the details finished
                    // loading.
                    orderLineEntry.setCustomFields(orderLineInfo.getLabels(), orderLineInfo.getValues());
                }
                updateTitle();

                // Shown only when the alert text is non-empty and no alert dialog has been shown
                // yet for this fragment, including across recreation.
                if (!TextUtils.isEmpty(orderLineInfo.getAlerts()) && !alertsShown) {
                    MessageDialogFragment fragment =
                            MessageDialogFragment.newInstance(R.drawable.ic_warning_black_24dp,
                                    orderLineInfo.getAlerts());
                    fragment.show(getChildFragmentManager(), "OutputDialogFragment");
                    alertsShown = true;
                }

                // Child fragments get the new details through the bus rather than through direct
                // calls.
                BusProvider.getInstance().post(new EntryEvent(orderLineInfo));
            }
        };

        configLoaderCallbacks = new LoaderManager.LoaderCallbacks<ProductVariantGrid>() {
            @Override
            public Loader<ProductVariantGrid> onCreateLoader(int id, Bundle args) {
                // The grid request needs only dealer, customer and product, so it does not depend
                // on any selected entry.
                Bundle params = new Bundle();
                params.putLong("dealerId", dealerId);
                params.putLong("customerId", order.getCustomerId());
                params.putLong("productId", productId);
                return new OrderLineKeyLoader(requireActivity(), params);
            }

            @Override
            public void onLoadFinished(Loader<ProductVariantGrid> loader,
                                       ProductVariantGrid item) {
                onConfigLoaded(loader, item);
            }

            @Override
            public void onLoaderReset(Loader<ProductVariantGrid> loader) {
            }

            public void onConfigLoaded(Loader<ProductVariantGrid> loader, ProductVariantGrid item) {
                if (requireActivity().isFinishing()) {
                    return;
                }

                // Caches the grid so produceSizesColoursConfigEvent can replay it to subscribers
                // that register later.
                sizesColoursConfig = item;
                BusProvider.getInstance().post(new DataEvent(sizesColoursConfig));
            }
        };
    }

    @Override
    protected void onFinishSetup(android.os.Bundle savedInstanceState) {
    }

    @Override
    protected void onSetupListeners(android.os.Bundle savedInstanceState) {
        // A pager adapter is needed on single-pane screens and in size/colour mode. Multi-pane
        // screens without size/colour mode leave pagerAdapter null.
        if (!isMultiPane() || useSizesColours) {
            pagerAdapter = new OrderLinePagerAdapter(getChildFragmentManager(), useSizesColours);
        }
    }

    @Override
    protected void onSetupAdapter(android.os.Bundle savedInstanceState) {
        // In multi-pane mode the children are added by tag and looked up first, so a restored
        // fragment is reused instead of being added a second time.
        if (isMultiPane()) {
            FragmentTransaction trans = getChildFragmentManager().beginTransaction();

            if (useSizesColours) {
                sizesColoursFragment = (OrderLineSizesColoursFragment)
                        getChildFragmentManager().findFragmentByTag("OrderLineSizesColoursFragment");
                if (sizesColoursFragment == null) {
                    sizesColoursFragment = OrderLineSizesColoursFragment.newInstance(
                            dealerId, productId, fromCatalogue, inEditMode);
                    trans.add(R.id.sizesColoursLayout, sizesColoursFragment, "OrderLineSizesColoursFragment");
                }
            }

            // Without a pager, the info and details fragments go into the left and right
            // containers directly.
            if (viewPager == null) {
                Fragment infoFragment =
                        getChildFragmentManager().findFragmentByTag("OrderLineInfoFragment");
                if (infoFragment == null) {
                    infoFragment = OrderLineInfoFragment.newInstance();
                    trans.add(R.id.leftLayout, infoFragment, "OrderLineInfoFragment");
                }

                Fragment detailsFragment =
                        getChildFragmentManager().findFragmentByTag("OrderLineDetailsFragment");
                if (detailsFragment == null) {
                    detailsFragment = OrderLineDetailsFragment.newInstance(dealerId,
                            productId, useSizesColours, askBox, fromCatalogue, inEditMode);
                    trans.add(R.id.rightLayout, detailsFragment, "OrderLineDetailsFragment");
                }
            }

            // Committing is skipped when every child was already restored and nothing was added.
            if (!trans.isEmpty()) {
                trans.commit();
            }
        } else if (useSizesColours) {
            // Relies on pagerAdapter having been created in onSetupListeners. On single-pane
            // screens in size/colour mode the adapter has three pages, and instantiateItem returns
            // the existing page 2 fragment or creates one through getItem, so sizesColoursFragment
            // is available before the pager is shown.
            pagerAdapter.startUpdate(viewPager);
            sizesColoursFragment = (OrderLineSizesColoursFragment) pagerAdapter.instantiateItem(viewPager, 2);
            pagerAdapter.finishUpdate(viewPager);
        }
    }

    @Override
    protected void onSetupToolbar(android.os.Bundle savedInstanceState) {
        // The TypedArray is recycled straight after reading the colour list, as its contract
        // requires.
        TypedArray a = requireActivity().obtainStyledAttributes(
                R.style.ThemeOverlay_Sellforge_Dark_Toolbar,
                R.styleable.ColorsStyle);
        ColorStateList colorStateList = a.getColorStateList(3);
        a.recycle();

        toolbar.setNavigationIcon(
                AppUtils.getTintedDrawable(
                        requireActivity(), R.drawable.ic_menu_cancel_black_24dp, colorStateList));
        // The navigation (cancel) button goes through the non-forced delete path, which may ask
        // for confirmation.
        toolbar.setNavigationOnClickListener(v -> onNavigationClick(v));

        toolbar.inflateMenu(R.menu.fragment_orderlinesc_menu);
        toolbar.setOnMenuItemClickListener(i -> onDoneMenuClick(i));

        if (notEditableView != null) {
            // The not-editable overlay is visible only when the screen is not in edit mode.
            notEditableView.setVisibility(inEditMode ? View.INVISIBLE : View.VISIBLE);
        }

        AppUtils.setMenuItemIcon(
                requireActivity(), toolbar.getMenu(), R.id.action_show_details, R.drawable.ic_remove_red_eye_black_24dp,
                colorStateList);
        AppUtils.setMenuItemIcon(
                requireActivity(), toolbar.getMenu(), R.id.action_done, R.drawable.ic_menu_done_black_24dp,
                colorStateList);

        // The hide-details control exists only in some layouts. When present, the saved preference
        // decides the starting visibility, and the show-details menu item is visible only while
        // the details are hidden.
        if (hideDetailsIcon != null) {
            MenuItem itemShowDetails = toolbar.getMenu().findItem(R.id.action_show_details);
            SharedPreferences pref =
                    AppGlobal.getAppContext().getSharedPreferences("sellforgePref", Context.MODE_PRIVATE);
            boolean hidden = pref.getBoolean("hideOrderLineDetails", false);
            itemShowDetails.setVisible(hidden);
            itemShowDetails.setOnMenuItemClickListener(i -> onShowDetailsMenuClick(i));
            hideDetailsIcon.setOnClickListener(v -> onHideDetailsClick(v));
            AppUtils.setTintedImage(
                    requireActivity(), hideDetailsIcon, R.drawable.ic_visibility_off_black_24dp, R.color.material_colorControlNormal);
            if (hidden) {
                slidingTab.setVisibility(View.GONE);
                hideDetailsIcon.setVisibility(View.GONE);
                viewPager.setVisibility(View.GONE);
            }
        } else {
            // Layouts without the hide control never offer the show-details action.
            toolbar.getMenu().findItem(R.id.action_show_details).setVisible(false);
        }

        if (viewPager != null) {
            viewPager.setPageMargin(DisplayUtils.dpToPx(requireActivity(), 8.0F));
            // Setting the offscreen limit to the page count keeps every page instantiated, so page
            // fragments stay alive while the user switches tabs.
            viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
            viewPager.setAdapter(pagerAdapter);

            if (slidingTab != null) {
                int colorNormal = ContextCompat.getColor(requireActivity(), R.color.material_blue);
                int colorSelected = ContextCompat.getColor(requireActivity(), R.color.material_green);
                int colorDivider = ContextCompat.getColor(requireActivity(), R.color.material_red);
                slidingTab.setScrollPosition(R.layout.order_line_slidingtab, R.id.text);
                slidingTab.setViewPager(viewPager);
                slidingTab.setSelectedIndicatorColors(colorNormal, colorSelected, colorDivider);
            }

            if (!AppUtils.settings.showInfoDetailsLayout) {
                // When the info layout is turned off, the pager opens on its last page: page 2
                // (sizes/colours) with three pages, or page 1 (details) with two.
                viewPager.setCurrentItem(pagerAdapter.getCount() - 1);
            }
        }

        // Created last so it can attach to rootLayout; earlier callbacks check it for null.
        pickerDialog = new CatalogueActionsPopup(requireActivity(), rootLayout);
    }

    private void onNavigationClick(View view) {
        onDeleteRequested(false);
    }

    private boolean onDoneMenuClick(MenuItem item) {
        onDoneRequested();
        return true;
    }

    /**
     * Persists the visible state and reverses everything onHideDetailsClick hid.
     */
    private boolean onShowDetailsMenuClick(MenuItem item) {
        SharedPreferences pref =
                AppGlobal.getAppContext().getSharedPreferences("sellforgePref", Context.MODE_PRIVATE);
        pref.edit().putBoolean("hideOrderLineDetails", false).apply();
        item.setVisible(false);
        slidingTab.setVisibility(View.VISIBLE);
        hideDetailsIcon.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.VISIBLE);
        return true;
    }

    /**
     * Persists the hidden state so the next screen starts with the details hidden, and shows the
     * menu item that brings them back.
     */
    private void onHideDetailsClick(View view) {
        SharedPreferences pref =
                AppGlobal.getAppContext().getSharedPreferences("sellforgePref", Context.MODE_PRIVATE);
        MenuItem itemShowDetails = toolbar.getMenu().findItem(R.id.action_show_details);
        pref.edit().putBoolean("hideOrderLineDetails", true).apply();
        itemShowDetails.setVisible(true);
        slidingTab.setVisibility(View.GONE);
        hideDetailsIcon.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);
    }

    /**
     * In size/colour mode cancelling only notifies the host. Otherwise, with force the line is
     * reloaded, deleted if new, and the host notified without asking. A new line with non-zero
     * units needs confirmation, and a new line with zero units is deleted at once. An existing
     * line with changes needs confirmation; without changes it is just reloaded. Nothing happens
     * when there is no entry or line.
     */
    public void onDeleteRequested(boolean force) {
        if (useSizesColours) {
            listener.onLineChanged();
        } else if (orderLineEntry != null && orderLineEntry.getLine() != null) {
            OrderLine2 line = orderLineEntry.getLine();

            if (force) {
                line.reload();
                if (isNewLine) {
                    orderLineEntry.deleteLine();
                }
                listener.onLineChanged();
            } else if (isNewLine) {
                // compareTo is used instead of equals so that a value like 0.00 counts as zero
                // regardless of scale.
                if (line.getUnits().compareTo(BigDecimal.ZERO) != 0) {
                    MessageDialogFragment fragment =
                            MessageDialogFragment.newInstance("dialogDeleteLineId", R.drawable.ic_menu_delete_black_24dp,
                                    getString(R.string.nonzero_new_line), android.R.string.ok, android.R.string.cancel,
                                    0, ContextCompat.getColor(requireActivity(), R.color.material_red));
                    // The tag "dialogDeleteLineId" given above matches the branch in onTaskWarning
                    // that completes this deletion.
                    fragment.show(getChildFragmentManager(), "OutputDialogFragment");
                } else {
                    line.reload();
                    orderLineEntry.deleteLine();
                    listener.onLineChanged();
                }
            } else {
                if (line.hasChanges()) {
                    MessageDialogFragment fragment =
                            MessageDialogFragment.newInstance("dialogCancelLineId", R.drawable.ic_undo_black_24dp,
                                    getString(R.string.cancel_line_message), android.R.string.ok, android.R.string.cancel,
                                    0, ContextCompat.getColor(requireActivity(), R.color.material_red));
                    // Uses "dialogCancelLineId", which onTaskWarning handles by reloading the line
                    // without deleting it.
                    fragment.show(getChildFragmentManager(), "OutputDialogFragment");
                } else {
                    line.reload();
                    listener.onLineChanged();
                }
            }
        }
    }

    /**
     * The line's batch is ended before its units are checked. With zero units and empty lines
     * disallowed, a new line shows an error and stays open, while an existing line is deleted.
     * Every other case simply notifies the host.
     */
    public void onDoneRequested() {
        if (useSizesColours) {
            listener.onLineChanged();
        } else if (orderLineEntry != null) {
            OrderLine2 line = orderLineEntry.getLine();
            line.endBatch();

            if (line.getUnits().compareTo(BigDecimal.ZERO) == 0 && !AppUtils.settings.orderEmptyLines) {
                if (isNewLine) {
                    MessageDialogFragment fragment =
                            MessageDialogFragment.newInstance(R.drawable.ic_menu_error_black_24dp,
                                    getString(R.string.zero_new_line), ContextCompat.getColor(requireActivity(), R.color.material_red));
                    fragment.show(requireFragmentManager(), "OutputDialogFragment");
                } else {
                    orderLineEntry.deleteLine();
                    listener.onLineChanged();
                }
            } else {
                listener.onLineChanged();
            }
        }
    }

    /**
     * Asks the current entry to notify its observers; it does nothing when no single entry is
     * selected.
     */
    public void refreshLine() {
        if (orderLineEntry != null) {
            orderLineEntry.notifyChange();
        }
    }

    public OrderLine2 getCurrentLine() {
        if (orderLineEntry != null) {
            return orderLineEntry.getLine();
        } else {
            return null;
        }
    }

    /**
     * Quantity changes reach the line only through the size/colour fragment; when that fragment is
     * null the value is dropped.
     */
    public void setValue(int itemId, BigDecimal value) {
        if (sizesColoursFragment != null) {
            sizesColoursFragment.applyQuantity(itemId, value);
        }
    }

    /**
     * Ids 6 and 7 allow four decimals and a maximum of 100; every other id allows whole numbers
     * with no maximum. The id is passed as the picker reference, and the first argument of
     * onDialogNumberSet is used as the item id.
     */
    private void showNumberPicker(Integer id, String currentValue) {
        if (id == null) {
            return;
        }

        int decimals = 0;
        Integer maximum = null;

        if (id == 6 || id == 7) {
            decimals = 4;
            maximum = 100;
        }

        new MaterialPickerBuilder()
                .setFragmentManager(getFragmentManager())
                .setStyleResId(R.style.MaterialPickersDialogFragment)
                .setDecimalPlaces(decimals)
                .setMinValue(0)
                .setMaxNumber(maximum)
                .setTargetFragment(this)
                .setReference(id)
                .setCurrentValue(currentValue)
                .setOkExitButton(AppUtils.settings.okAndExit)
                .show();
    }

    @Override
    public void onTaskWarning(String tag, String[] result) {
        // Each branch repeats what onDeleteRequested does when no confirmation is needed: delete
        // after reload for a new line, reload only for a cancelled existing line.
        switch (tag) {
            case "dialogDeleteLineId":
                orderLineEntry.getLine().reload();
                orderLineEntry.deleteLine();
                listener.onLineChanged();
                break;
            case "dialogCancelLineId":
                orderLineEntry.getLine().reload();
                listener.onLineChanged();
                break;
            default:
                break;
        }
    }

    @Override
    public void onTaskMessage(String message) {
    }

    @Override
    public void onTaskStatus(String message) {
    }

    @Override
    public void onImageRequested(long productId, long size) {
        listener.onProductChanged(productId, size);
    }

    @Override
    public void onDescriptionChanged(String newDescription) {
        setSubtitle(newDescription);
    }

    /**
     * Removing a swiped line is left to the size/colour fragment; without it the swipe is ignored.
     */
    @Override
    public void onLineSwiped(long productId) {
        if (sizesColoursFragment != null) {
            sizesColoursFragment.removeLine(productId);
        }
    }

    @Override
    public void onLinesAccepted() {
        // In size/colour mode accepting clears both selections and the grid selection, then posts
        // a SelectionEvent built from the now null entry. Without the grid it behaves like Done.
        if (sizesColoursFragment != null) {
            orderLineEntry = null;
            orderLineEntries = null;
            sizesColoursFragment.clearSelection();
            BusProvider.getInstance().post(new SelectionEvent(orderLineEntry));
        } else {
            onDoneRequested();
        }
    }

    @Override
    public void onBoxesChanged() {
        onDoneRequested();
    }

    @Override
    public void onLineSelected(
            OrderLineSizesColoursEntry line, int[] resIds) {
        // Runs the steps in order: title, custom fields and subtitle, optional picker, order
        // history rebuild, then the bus post. The custom fields step reads orderLineInfo.
        orderLineEntry = line;

        updateTitle();

        if (orderLineEntry != null) {
            orderLineEntry.setCustomFields(orderLineInfo.getLabels(), orderLineInfo.getValues());
            setSubtitle(orderLineEntry.getDescription());
        } else {
            setSubtitle("");
        }

        // The picker opens only when the previous selection had fewer than two items, so moving
        // from a multi-selection down to one line does not reopen it.
        if (resIds != null && selectedItems < 2) {
            showEntryPicker(line, resIds);
        }

        if (useSizesColours) {
            if (orderLineEntry != null) {
                // A selected variant narrows the order history to its size and colour; with no
                // entry it covers the whole product.
                orderLineInfo.buildOrdersHtml(order.getHeaderId(), order.getCustomerId(), orderLineEntry.getProductId(),
                        orderLineEntry.getSizeId(), orderLineEntry.getColourId());
            } else {
                orderLineInfo.buildOrdersHtml(order.getHeaderId(), order.getCustomerId(), productId);
            }

            BusProvider.getInstance().post(new EntryEvent(orderLineInfo));
        }

        selectedItems = 1;

        // Posted after orderLineInfo was rebuilt, so subscribers see both updates.
        BusProvider.getInstance().post(new SelectionEvent(orderLineEntry));
    }

    @Override
    public void onSelectionChanged(
            ArrayList<OrderLineSizesColoursEntry> lines, int[] resIds) {
        orderLineEntries = lines;

        updateTitle();

        setSubtitle("");

        // The picker opens only when the selection grew: from 2 to 3 entries it opens, from 3 to 2
        // it does not. lines must be non-null because its size is read here.
        if (resIds != null && selectedItems < orderLineEntries.size()) {
            showEntriesPicker(lines, resIds);
        }

        if (useSizesColours) {
            // A multi-selection always shows the whole product's order history.
            orderLineInfo.buildOrdersHtml(order.getHeaderId(), order.getCustomerId(), productId);
            BusProvider.getInstance().post(new EntryEvent(orderLineInfo));
        }

        selectedItems = orderLineEntries.size();

        BusProvider.getInstance().post(new SelectionEvent(orderLineEntries));
    }

    private void showEntryPicker(OrderLineSizesColoursEntry entry, int[] resIds) {
        // Any open popup is closed first, so a read-only screen ends with no popup.
        if (pickerDialog != null && pickerDialog.isShowing()) {
            pickerDialog.dismiss();
        }

        if (!inEditMode) {
            return;
        }

        if (pickerDialog != null && entry != null) {
            pickerDialog.showForLine(rootLayout, resIds, 2, false, entry.getLine(), false);
        }
    }

    private void showEntriesPicker(
            ArrayList<OrderLineSizesColoursEntry> entries, int[] resIds) {
        if (pickerDialog != null && pickerDialog.isShowing()) {
            pickerDialog.dismiss();
        }

        if (!inEditMode) {
            return;
        }

        if (pickerDialog != null && entries != null) {
            // Same as showEntryPicker, but for several size/colour entries at once.
            pickerDialog.showForSizesColours(rootLayout, resIds, 3, false, entries, false);
        }
    }

    // MaterialDialogNumberListener implementation

    @Override
    public void onDialogNumberSet(int i, int i2, double v, boolean b, double value, boolean b2) {
        // The picker's double value is turned into a BigDecimal with the decimal count returned
        // for this dealer, then routed through setValue like popup values.
        setValue(i, AppUtils.toBigDecimal(value, AppUtils.decimals.getDealerDecimals(dealerId, 2)));
    }

    protected void updateTitle() {
        SpannableString styledText;

        // The title is the product name followed by the size and colour names when present;
        // TextUtils.concat adds no separator, so product "Shirt", size "M" and colour "Red" give
        // "ShirtMRed". Lines with status 0 are tinted red, all others white.
        if (orderLineEntry != null) {
            if (!TextUtils.isEmpty(orderLineEntry.getSizeName())) {
                if (!TextUtils.isEmpty(orderLineEntry.getColourName())) {
                    styledText = new SpannableString(TextUtils.concat(orderLineEntry.getProductName(),
                            orderLineEntry.getSizeName(), orderLineEntry.getColourName()));
                } else {
                    styledText = new SpannableString(TextUtils.concat(orderLineEntry.getProductName(),
                            orderLineEntry.getSizeName()));
                }
            } else {
                if (!TextUtils.isEmpty(orderLineEntry.getColourName())) {
                    styledText = new SpannableString(TextUtils.concat(orderLineEntry.getProductName(),
                            orderLineEntry.getColourName()));
                } else {
                    styledText = new SpannableString(orderLineEntry.getProductName());
                }
            }

            if (orderLineEntry.getLine().getStatus() == 0) {
                styledText.setSpan(new TypefaceColorSpan(requireActivity(), 12,
                                ContextCompat.getColor(AppGlobal.getAppContext(), R.color.material_red)),
                        0, styledText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                styledText.setSpan(new TypefaceColorSpan(requireActivity(), 12, Color.WHITE),
                        0, styledText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            toolbar.setTitle(styledText);
        } else if (orderLineInfo != null) {
            styledText = new SpannableString(orderLineInfo.getProductName());

            styledText.setSpan(new TypefaceColorSpan(requireActivity(), 12, Color.WHITE),
                    0, styledText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            toolbar.setTitle(styledText);
        }
    }

    protected void setSubtitle(String subtitle) {
        SpannableString styledText;

        // A null or empty subtitle clears the toolbar subtitle instead of setting a styled empty
        // span.
        if (!TextUtils.isEmpty(subtitle)) {
            styledText = new SpannableString(subtitle);

            styledText.setSpan(new TypefaceColorSpan(requireActivity(), 14, Color.WHITE),
                    0, styledText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            toolbar.setSubtitle(styledText);
        } else {
            toolbar.setSubtitle("");
        }
    }

    /**
     * Always holds three titles, but limits the page count: two pages (info and details) in
     * multi-pane or non size/colour mode, three with the sizes/colours page otherwise.
     */
    private class OrderLinePagerAdapter extends FragmentPagerAdapter {
        private final List<String> titles = new ArrayList<>();

        private final int pageCount;

        private OrderLinePagerAdapter(FragmentManager fm, boolean isMatrix) {
            super(fm);

            titles.add(getString(R.string.info));
            titles.add(getString(R.string.details));
            titles.add(getString(R.string.sizes_colours));

            if (isMultiPane() || !isMatrix) {
                pageCount = 2;
            } else {
                pageCount = 3;
            }
        }

        @Override
        public Fragment getItem(int position) {
            // Each page is built fresh from the fragment's current flags; FragmentPagerAdapter
            // calls this only when no fragment exists yet for that position.
            switch (position) {
                case 0: {
                    return OrderLineInfoFragment.newInstance();
                }

                case 1: {
                    return OrderLineDetailsFragment.newInstance(dealerId, productId, useSizesColours,
                            askBox, fromCatalogue, inEditMode);
                }

                case 2: {
                    return OrderLineSizesColoursFragment.newInstance(dealerId, productId, fromCatalogue, inEditMode);
                }

                // Positions outside 0 to 2 have no page and return null.
                default:
                    return null;
            }
        }

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
