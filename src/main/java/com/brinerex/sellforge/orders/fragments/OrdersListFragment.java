/*
 * Coordinates an orders screen made of an order-headers list and a detail pane that shows either
 * the selected order's lines or, for a multi-order header, its sub-order headers. On a multipane
 * layout all three ExtendedListFragment children are placed side by side; otherwise a two-page
 * ViewPager holds only the headers and lines lists. Clicks in the lists write the chosen order id
 * into detailsFilters and requery the detail pane, while user intents such as delete, export, FAB
 * or line clicks are posted as OrdersListFragmentEvent on the Otto bus rather than handled here.
 * Order changes arrive back through OrderEntryEvent and HeadersQueryEvent subscriptions, and every
 * list load or reset recomputes the counters shown in the pane header or tab badge. setupVars must
 * have filled the filter bundles and gridType before setupFragments builds the lists from them.
 */
package com.brinerex.sellforge.orders.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.view.ActionMode;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.brinerex.materialwidgets.view.SlidingTabLayout;
import com.brinerex.materialwidgets.widget.MaterialTextView;
import com.brinerex.sellforge.AppGlobal;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.adapters.AdapterList;
import com.brinerex.sellforge.base.adapters.RecyclerListAdapter;
import com.brinerex.sellforge.base.fragments.ActionModeFragment;
import com.brinerex.sellforge.base.fragments.ExtendedListFragment;
import com.brinerex.sellforge.base.fragments.OutputDialogFragment;
import com.brinerex.sellforge.base.fragments.ProgressTaskDialogFragment;
import com.brinerex.sellforge.base.models.OrderHeaderEntry;
import com.brinerex.sellforge.base.models.OrderLineEntry;
import com.brinerex.sellforge.base.models.RecyclerListBaseObservable;
import com.brinerex.sellforge.main.adapters.ListTypeAdapter;
import com.brinerex.sellforge.orders.adapters.AdapterInterface;
import com.brinerex.sellforge.orders.adapters.MultiOrderHeadersListAdapter;
import com.brinerex.sellforge.orders.adapters.OrderHeadersListAdapter;
import com.brinerex.sellforge.orders.adapters.OrderLinesListAdapter;
import com.brinerex.sellforge.orders.events.OrderEntryEvent;
import com.brinerex.sellforge.orders.events.OrdersListFragmentEvent;
import com.brinerex.sellforge.orders.models.OrderEntry;
import com.brinerex.sellforge.orders.tasks.SortOrderLinesTask;
import com.brinerex.sellforge.reports.events.HeadersQueryEvent;
import com.brinerex.sellforge.tasks.IDialogFragmentCallbacks;
import com.brinerex.sellforge.tasks.ITaskCallbacks;
import com.brinerex.sellforge.utils.AppUtils;
import com.brinerex.sellforge.utils.BusProvider;
import com.brinerex.sellforge.utils.FlexibleSelector;
import com.brinerex.sellforge.widget.ReadOnlySpinner;
import com.squareup.otto.Subscribe;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Each adapter callback and action-mode hook branches on the tag strings
 * "OrderHeadersListAdapter", "OrderLinesListAdapter" and "MultiOrderHeadersListAdapter", which are
 * also the child fragment tags used in setupFragments.
 */
public class OrdersListFragment extends ActionModeFragment implements AdapterInterface.OnRecyclerListListener, IDialogFragmentCallbacks, ITaskCallbacks, ActionMode.Callback {
    public static final String TAG = "OrdersListFragment";

    private MaterialTextView linesCountText;
    private ImageView sortLinesButton;
    private ReadOnlySpinner listTypeSpinner;
    private ViewPager ordersViewPager;
    private SlidingTabLayout ordersTabLayout;
    private FloatingActionButton fab;

    private OrdersPagerAdapter pagerAdapter;
    private ListTypeAdapter listTypeAdapter;

    private ExtendedListFragment headersFragment;
    private ExtendedListFragment linesFragment;
    private ExtendedListFragment multiHeadersFragment;

    /**
     * Index of the order-line view type, read from preferences and used both as the spinner
     * selection and as the lines list grid type.
     */
    private int gridType;
    /**
     * Query filters of the headers list; always holds a "status" int whose value selects which
     * action-mode items onPrepareActionMode shows.
     */
    private Bundle headersFilters;
    /**
     * Query filters shared by the lines and multi-order lists; onItemClick writes the clicked
     * header id under "orderId" and a HeadersQueryEvent empties it.
     */
    private Bundle detailsFilters;

    /**
     * Latest order delivered by OrderEntryEvent; onItemAction and onItemLongClick read it, so a
     * lines-list action needs an event to have set it first.
     */
    private OrderEntry order;
    /**
     * Header row last clicked; kept so an UPDATE_HEADER event can refresh the displayed row in
     * place.
     */
    private OrderHeaderEntry headerEntry;
    /**
     * Line row last clicked or acted on; kept so an UPDATE_LINE event can refresh the displayed
     * row in place.
     */
    private OrderLineEntry lineEntry;

    public static OrdersListFragment newInstance() {
        return new OrdersListFragment();
    }

    /**
     * Builds the detail-pane counter text and badge only when a single-select header list has a
     * selection; otherwise both stay empty strings, so a multipane header or tab badge is blanked.
     */
    private void updateCounters() {
        FlexibleSelector selector = headersFragment.getSelector();
        String titleCounters = "", badgeLabel = "";
        if (selector != null && !selector.isMultiSelect()) {
            if (headersFragment.getSelectedCount() != 0) {
                int linesCount;
                // A hidden lines fragment means a multi-order header is selected, so the count is
                // of sub-orders instead of lines.
                if (linesFragment.isHidden()) {
                    // The badge mirrors the count, e.g. 5 rows give badge "5".
                    linesCount = multiHeadersFragment.getListCount();
                    titleCounters = getResources().getQuantityString(R.plurals.orders_plural, linesCount, linesCount);
                    badgeLabel = String.valueOf(linesCount);
                } else {
                    linesCount = linesFragment.getListCount();
                    // The lines plural takes the line count plus two alternate totals, suffixed
                    // with the units and boxes abbreviations.
                    titleCounters = getResources().getQuantityString(R.plurals.lines_totals, linesCount, linesCount, linesFragment.getListAlternateCount(), getString(R.string.abb_units), linesFragment.getListAlternateCount2(), getString(R.string.abb_boxes));
                    badgeLabel = String.valueOf(linesCount);
                }
            } else {
                // No header selected: the lines pane shows its help prompt, but only when there
                // are headers to pick from.
                if (headersFragment.getListCount() > 0) {
                    linesFragment.showHelp();
                }
            }
        }

        // Sorting and view-type switching only apply to the lines list, so they disappear while
        // the multi-order list is shown.
        fab.show();
        if (linesFragment.isHidden()) {
            sortLinesButton.setVisibility(View.GONE);
            listTypeSpinner.setVisibility(View.GONE);
        } else {
            sortLinesButton.setVisibility(View.VISIBLE);
            listTypeSpinner.setVisibility(View.VISIBLE);
        }

        // Multipane writes the counters into the lines pane header and the count label; the pager
        // layout only badges tab 1, the lines page.
        if (hasMultipane()) {
            linesFragment.setHeaderText(titleCounters);
            linesCountText.setText(titleCounters);
        } else {
            ordersTabLayout.setTabBadge(1, badgeLabel);
        }
    }

    /**
     * Routes a contextual-action item to the list whose action mode is open; bulk actions post the
     * selected ids to the bus and then end the mode, which clears the selection in
     * onDestroyActionMode.
     */
    @Override
    protected void onActionItemClicked(String tag, int itemId) {
        switch (tag) {
            case "OrderHeadersListAdapter":
                switch (itemId) {
                    case R.id.action_cab_delete:
                        BusProvider.getInstance().post(new OrdersListFragmentEvent(OrdersListFragmentEvent.Type.HEADERS_DELETE, headersFragment.getSelectedIds()));
                        closeActionMode();
                        break;
                    case R.id.action_cab_export:
                        BusProvider.getInstance().post(new OrdersListFragmentEvent(OrdersListFragmentEvent.Type.HEADERS_EXPORT, headersFragment.getSelectedIds()));
                        closeActionMode();
                        break;
                    // Preview leaves the action mode open so the same selection can still be
                    // exported or deleted afterwards.
                    case R.id.action_cab_preview:
                        BusProvider.getInstance().post(new OrdersListFragmentEvent(OrdersListFragmentEvent.Type.HEADERS_PREVIEW, headersFragment.getSelectedIds()));
                        break;
                    case R.id.action_cab_recover:
                        BusProvider.getInstance().post(new OrdersListFragmentEvent(OrdersListFragmentEvent.Type.HEADERS_RECOVER, headersFragment.getSelectedIds()));
                        closeActionMode();
                        break;
                    // Select-all changes the selection, so the title with its count and total is
                    // rebuilt.
                    case R.id.action_cab_selectall:
                        headersFragment.selectAll();
                        updateActionModeTitle(headersFragment.getAdapter());
                        break;
                    // Unselect-all is done by ending the mode, whose teardown clears the
                    // selection.
                    case R.id.action_cab_unselectall:
                        closeActionMode();
                        break;
                }
                break;
            case "OrderLinesListAdapter":
                switch (itemId) {
                    case R.id.action_cab_delete:
                        BusProvider.getInstance().post(new OrdersListFragmentEvent(OrdersListFragmentEvent.Type.LINES_DELETE, linesFragment.getSelectedIds()));
                        closeActionMode();
                        break;
                    case R.id.action_cab_selectall:
                        linesFragment.selectAll();
                        updateActionModeTitle(linesFragment.getAdapter());
                        break;
                    case R.id.action_cab_unselectall:
                        closeActionMode();
                        break;
                }
                break;
            // Deleting sub-orders reuses the HEADERS_DELETE event type with the ids from the
            // multi-order list.
            case "MultiOrderHeadersListAdapter":
                switch (itemId) {
                    case R.id.action_cab_delete:
                        BusProvider.getInstance().post(new OrdersListFragmentEvent(OrdersListFragmentEvent.Type.HEADERS_DELETE, multiHeadersFragment.getSelectedIds()));
                        closeActionMode();
                        break;
                    case R.id.action_cab_selectall:
                        multiHeadersFragment.selectAll();
                        updateActionModeTitle(multiHeadersFragment.getAdapter());
                        break;
                    case R.id.action_cab_unselectall:
                        closeActionMode();
                        break;
                }
                break;
        }
    }

    /**
     * Inflates the menu for the list entering action mode and tints each icon with the action-mode
     * text color.
     */
    @Override
    protected void onCreateActionMode(String tag, MenuInflater inflater, Menu menu, ColorStateList textColor) {
        FragmentActivity activity = requireActivity();
        switch (tag) {
            case "OrderHeadersListAdapter":
                inflater.inflate(R.menu.fragment_order_headers_cab, menu);
                AppUtils.setMenuItemIcon(activity, menu, R.id.action_cab_preview, R.drawable.ic_dvr_black_24dp, textColor);
                AppUtils.setMenuItemIcon(activity, menu, R.id.action_cab_export, R.drawable.ic_cloud_upload_black_24dp, textColor);
                AppUtils.setMenuItemIcon(activity, menu, R.id.action_cab_recover, R.drawable.ic_undo_variant_black_24dp, textColor);
                AppUtils.setMenuItemIcon(activity, menu, R.id.action_cab_delete, R.drawable.ic_menu_delete_black_24dp, textColor);
                AppUtils.setMenuItemIcon(activity, menu, R.id.action_cab_selectall, R.drawable.ic_menu_select_all_black_24dp, textColor);
                AppUtils.setMenuItemIcon(activity, menu, R.id.action_cab_unselectall, R.drawable.ic_menu_unselect_all_black_24dp, textColor);
                // Starting header selection empties the lines pane, since no single order is shown
                // while selecting headers.
                linesFragment.clear();
                break;
            // The multi-order list shares the lines menu, which has only delete, select-all and
            // unselect-all.
            case "MultiOrderHeadersListAdapter":
            case "OrderLinesListAdapter":
                inflater.inflate(R.menu.fragment_order_lines_cab, menu);
                AppUtils.setMenuItemIcon(activity, menu, R.id.action_cab_delete, R.drawable.ic_menu_delete_black_24dp, textColor);
                AppUtils.setMenuItemIcon(activity, menu, R.id.action_cab_selectall, R.drawable.ic_menu_select_all_black_24dp, textColor);
                AppUtils.setMenuItemIcon(activity, menu, R.id.action_cab_unselectall, R.drawable.ic_menu_unselect_all_black_24dp, textColor);
                break;
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_orders_list, viewGroup, false);
    }

    /**
     * Clears the selection of the list whose mode ended and refreshes counters; after a header
     * mode the lines pane goes back to its help prompt.
     */
    @Override
    protected void onDestroyActionMode(String tag) {
        switch (tag) {
            case "OrderHeadersListAdapter":
                headersFragment.clearSelection();
                linesFragment.showHelp();
                break;
            case "MultiOrderHeadersListAdapter":
                multiHeadersFragment.clearSelection();
                break;
            case "OrderLinesListAdapter":
                linesFragment.clearSelection();
                break;
        }
        updateCounters();
    }


    /**
     * Otto subscriber for order changes; the order field is replaced even when the event carries
     * null, in which case nothing else is updated.
     */
    @Subscribe
    public void onEvent(OrderEntryEvent event) {
        order = event.getOrder();
        if (order != null) {
            // Fully qualified because the orders model classes share simple names with the base
            // row classes imported above.
            com.brinerex.sellforge.orders.models.OrderHeaderEntry header = order.getHeader();
            com.brinerex.sellforge.orders.models.OrderLineEntry line = event.getLine();
            // Sorting is allowed only for an order with at least one line and a status below 2.
            sortLinesButton.setEnabled(order.getLinesCount() > 0 && order.getStatus() < 2);
            switch (event.getType()) {
                case UPDATE_HEADER:
                    if (headerEntry != null && header != null) {
                        // Changes still in a transaction are not copied to the visible row; only
                        // committed values reach headerEntry.
                        if (!header.isInTransaction()) {
                            headerEntry.update(header);
                        }
                    }
                    break;
                case UPDATE_LINE:
                    if (lineEntry != null && line != null) {
                        if (!line.isInTransaction()) {
                            lineEntry.update(line);
                        }
                    }
                    break;
                case DELETE_LINE:
                    // Deleting a line changes the row set, so the lines list is requeried with the
                    // current order id instead of patched.
                    linesFragment.requery(detailsFilters, false);
                    break;
            }
        }
    }

    /**
     * Called when a background task finishes; after the sort task the result message is shown and
     * the lines are reloaded to show the new order.
     */
    @Override
    public void onFinishTask(String taskName, String message) {
        if ("SortOrderLinesTask".equals(taskName)) {
            OutputDialogFragment.show(getChildFragmentManager(), "OutputDialogFragment", R.drawable.ic_info_black_24dp, message, R.color.material_blue);
            linesFragment.requery(detailsFilters, false);
        }
    }

    /**
     * Row action buttons exist only on lines: action 1 adds one box and action 2 subtracts one on
     * the model line looked up by the row id.
     */
    @Override
    public void onItemAction(RecyclerListAdapter adapter, RecyclerListBaseObservable item, int action) {
        if ("OrderLinesListAdapter".equals(adapter.getTag())) {
            com.brinerex.sellforge.orders.models.OrderLineEntry line = order.getLine(item.getId());
            // Remembered so the UPDATE_LINE event produced by the change can refresh this row.
            lineEntry = (OrderLineEntry) item;
            switch (action) {
                case 1:
                    line.addBoxes(BigDecimal.ONE);
                    break;
                case 2:
                    line.substractBoxes(BigDecimal.ONE);
                    break;
            }
        }
    }

    /**
     * A header click outside action mode loads its details, then the click is either counted into
     * the action-mode title or posted to the bus with the item id.
     */
    @Override
    public void onItemClick(RecyclerListAdapter adapter, RecyclerListBaseObservable item) {
        OrdersListFragmentEvent.Type type = null;
        switch (adapter.getTag()) {
            case "OrderHeadersListAdapter":
                type = OrdersListFragmentEvent.Type.HEADER_CLICK;
                headerEntry = (OrderHeaderEntry) item;
                if (!inActionMode(adapter.getTag())) {
                    // The chosen order id becomes the detail filter used by both the lines and
                    // multi-order lists.
                    detailsFilters.putLong("orderId", item.getId());
                    // multiHeadersFragment is only assigned in the multipane branch of
                    // setupFragments, hence the null check before showing sub-orders.
                    if (headerEntry.isMultiorder() && multiHeadersFragment != null) {
                        multiHeadersFragment.requery(detailsFilters, false);
                        // multi-orderHeaders
                        if (!linesFragment.isHidden()) {
                            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                            transaction.hide(linesFragment);
                            // commitNow makes isHidden() reflect the change at once, which
                            // updateCounters and the HeadersQueryEvent handler rely on.
                            transaction.commitNow();
                        }
                    } else {
                        linesFragment.requery(detailsFilters, false);
                        if (linesFragment.isHidden()) {
                            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                            transaction.show(linesFragment);
                            transaction.commitNow();
                        }
                    }
                }
                break;
            // Clicks on sub-order rows leave type null, so nothing is posted for them.
            case "MultiOrderHeadersListAdapter":
                break;
            case "OrderLinesListAdapter":
                type = OrdersListFragmentEvent.Type.LINE_CLICK;
                lineEntry = (OrderLineEntry) item;
                break;
        }
        if (inActionMode(adapter.getTag())) {
            updateActionModeTitle(adapter);
        } else {
            if (type != null) {
                BusProvider.getInstance().post(new OrdersListFragmentEvent(type, item.getId()));
            }
        }
    }

    /**
     * Long-press starts a new action mode for the pressed list unless one is already open for it,
     * ending any mode open on another list first.
     */
    @Override
    public void onItemLongClick(RecyclerListAdapter adapter, RecyclerListBaseObservable item) {
        if (!inActionMode(adapter.getTag())) {
            closeActionMode();
            String rootTag = "";
            switch (adapter.getTag()) {
                case "OrderHeadersListAdapter":
                    // Selecting headers empties the lines pane because no single order is
                    // displayed during header selection.
                    linesFragment.clear();
                    rootTag = headersFragment.getTag();
                    break;
                case "MultiOrderHeadersListAdapter":
                    rootTag = multiHeadersFragment.getTag();
                    break;
                case "OrderLinesListAdapter":
                    // For an order with status 2 or more the lines selection is cleared before the
                    // mode starts.
                    if (order.getStatus() >= 2) {
                        linesFragment.clearSelection();
                    }
                    rootTag = linesFragment.getTag();
                    break;
            }
            initiateActionMode(adapter.getTag(), rootTag);
        }
        // Runs in both branches so a long-press inside an open mode also refreshes the selected
        // count and total.
        updateActionModeTitle(adapter);
    }

    /**
     * Any list finishing a load may change the counters, so they are recomputed after each load.
     */
    @Override
    public void onLoaded(RecyclerListAdapter adapter, AdapterList list) {
        updateCounters();
    }

    /**
     * Receives the fields chosen in the sort dialog and starts SortOrderLinesTask in a progress
     * dialog for the current order; completion comes back through onFinishTask under the name
     * "SortOrderLinesTask".
     */
    @Override
    public void onPositiveClick(String dialogTag, String[] items) {
        if ("SortLinesDialogFragment".equals(dialogTag)) {
            Bundle args = new Bundle();
            // With no order selected Bundle.getLong returns 0, so the task receives order id 0.
            args.putLong("orderId", detailsFilters.getLong("orderId"));
            args.putStringArray("fieldsToSort", items);
            ProgressTaskDialogFragment.show(getChildFragmentManager(), R.drawable.ic_menu_sort_black_24dp, SortOrderLinesTask.class.getName(), "SortOrderLinesTask", args);
        }
    }

    /**
     * Shows header actions according to the status filter and returns whether every row is
     * selected, e.g. 3 of 3 selected gives true, 2 of 3 false.
     */
    @Override
    protected boolean onPrepareActionMode(String tag, Menu menu) {
        int selectedCount = 0;
        int listCount = 0;
        switch (tag) {
            case "OrderHeadersListAdapter":
                selectedCount = headersFragment.getSelectedCount();
                listCount = headersFragment.getListCount();
                // Status 0 allows only delete, 2 allows none of the three, 1 allows export and
                // delete, 999 allows recover and delete; any other value leaves the menu as
                // inflated.
                switch (headersFilters.getInt("status", 0)) {
                    case 0:
                        menu.findItem(R.id.action_cab_export).setVisible(false);
                        menu.findItem(R.id.action_cab_recover).setVisible(false);
                        menu.findItem(R.id.action_cab_delete).setVisible(true);
                        break;
                    case 2:
                        menu.findItem(R.id.action_cab_export).setVisible(false);
                        menu.findItem(R.id.action_cab_recover).setVisible(false);
                        menu.findItem(R.id.action_cab_delete).setVisible(false);
                        break;
                    case 1:
                        menu.findItem(R.id.action_cab_recover).setVisible(false);
                        menu.findItem(R.id.action_cab_export).setVisible(true);
                        menu.findItem(R.id.action_cab_delete).setVisible(true);
                        break;
                    case 999:
                        menu.findItem(R.id.action_cab_export).setVisible(false);
                        menu.findItem(R.id.action_cab_recover).setVisible(true);
                        menu.findItem(R.id.action_cab_delete).setVisible(true);
                        break;
                }
                break;
            case "OrderLinesListAdapter":
                selectedCount = linesFragment.getSelectedCount();
                listCount = linesFragment.getListCount();
                break;
            case "MultiOrderHeadersListAdapter":
                selectedCount = multiHeadersFragment.getSelectedCount();
                listCount = multiHeadersFragment.getListCount();
                break;
        }
        return selectedCount == listCount;
    }

    /**
     * A reset list changes the counts, so the counters are rebuilt.
     */
    @Override
    public void onReset(RecyclerListAdapter adapter) {
        updateCounters();
    }

    /**
     * Persists both filter bundles so setupVars can restore the same query and selected order id
     * after recreation.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBundle("headersFilters", headersFilters);
        outState.putBundle("detailsFilters", detailsFilters);
    }

    @Override
    public void onScroll(RecyclerListAdapter adapter, int scrollState) {
        // Only the headers list drives the FAB; scrolling the lines or multi-order lists leaves it
        // unchanged.
        if ("OrderHeadersListAdapter".equals(adapter.getTag())) {
            // The list sends the scroll direction, not a scroll state: 0 (IDLE) for scrolling down
            // hides the FAB and 1 (DRAGGING) for scrolling up shows it.
            if (scrollState == RecyclerView.SCROLL_STATE_IDLE && fab.getVisibility() == View.VISIBLE) {
                fab.hide();
            } else if (scrollState == RecyclerView.SCROLL_STATE_DRAGGING && fab.getVisibility() != View.VISIBLE) {
                fab.show();
            }
        }
    }

    /**
     * Binds the view references used by the setup methods and counters; the ordering of these
     * lookups does not matter.
     */
    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        linesCountText = view.findViewById(R.id.linesCount);
        sortLinesButton = view.findViewById(R.id.sortLines);
        listTypeSpinner = view.findViewById(R.id.listTypeSpinner);
        ordersViewPager = view.findViewById(R.id.ordersListViewPager);
        ordersTabLayout = view.findViewById(R.id.ordersListSlidingTab);
        fab = view.findViewById(R.id.FAB);
    }

    /**
     * The pager adapter exists only on the single-pane layout, so pagerAdapter stays null on
     * multipane and is read only behind !hasMultipane().
     */
    @Override
    protected void setupAdapters(@NonNull Bundle savedInstanceState) {
        if (!hasMultipane()) {
            pagerAdapter = new OrdersPagerAdapter(getChildFragmentManager(), requireActivity());
        }
        listTypeAdapter = new ListTypeAdapter(requireActivity());
    }

    /**
     * Multipane reuses children found by tag after recreation and adds only missing ones in one
     * transaction; single-pane obtains both pages from the pager adapter.
     */
    @Override
    protected void setupFragments(@NonNull Bundle savedInstanceState) {
        if (hasMultipane()) {

            FragmentTransaction ft = getChildFragmentManager().beginTransaction();

            headersFragment = (ExtendedListFragment) getChildFragmentManager().findFragmentByTag("OrderHeadersListAdapter");
            // A null lookup means a fresh start; after recreation the fragment manager has
            // restored the child and it is reused as is.
            if (headersFragment == null) {
                headersFragment = new ExtendedListFragment.Builder()
                        .setAdapterClass(OrderHeadersListAdapter.class)
                        .setFilters(headersFilters)
                        .setLoadOnInit()
                        .setHelpRes(R.string.order_neworder, R.drawable.ic_arrow_downward_black_24dp, R.color.material_colorPrimary)
                        .showSearch()
                        .build();
                // The headers list loads on creation; the detail lists wait for a header click to
                // set orderId.
                ft.add(R.id.headersLayout, headersFragment, "OrderHeadersListAdapter");
            }
            linesFragment = (ExtendedListFragment) getChildFragmentManager().findFragmentByTag("OrderLinesListAdapter");
            if (linesFragment == null) {
                linesFragment = new ExtendedListFragment.Builder()
                        .setAdapterClass(OrderLinesListAdapter.class)
                        .setFilters(detailsFilters)
                        .setGridType(gridType)
                        .setEmptyRes(R.string.without_lines, R.drawable.ic_format_list_bulleted_black_24dp, R.color.material_colorPrimary)
                        .setHelpRes(R.string.select_order, R.drawable.ic_arrow_back_black_24dp, R.color.material_colorPrimary)
                        .build();
                ft.add(R.id.linesLayout, linesFragment, "OrderLinesListAdapter");
            }
            multiHeadersFragment = (ExtendedListFragment) getChildFragmentManager().findFragmentByTag("MultiOrderHeadersListAdapter");
            if (multiHeadersFragment == null) {
                multiHeadersFragment = new ExtendedListFragment.Builder()
                        .setAdapterClass(MultiOrderHeadersListAdapter.class)
                        .setFilters(detailsFilters)
                        .setEmptyRes(R.string.without_lines, R.drawable.ic_format_list_bulleted_black_24dp, R.color.material_colorPrimary)
                        .setHelpRes(R.string.select_order, R.drawable.ic_arrow_back_black_24dp, R.color.material_colorPrimary)
                        .build();
                // Sub-order list shares linesLayout with the lines list; onItemClick hides or
                // shows linesFragment to decide which one is visible.
                ft.add(R.id.linesLayout, multiHeadersFragment, "MultiOrderHeadersListAdapter");
            }

            // Committing only when something was added avoids an empty transaction after
            // recreation.
            if (!ft.isEmpty()) {
                ft.commit();
            }
        } else {
            // instantiateItem returns a page already held by the fragment manager or creates it
            // through getItem; finishUpdate commits the pending transaction.
            pagerAdapter.startUpdate(ordersViewPager);
            headersFragment = (ExtendedListFragment) pagerAdapter.instantiateItem(ordersViewPager, 0);
            linesFragment = (ExtendedListFragment) pagerAdapter.instantiateItem(ordersViewPager, 1);
            pagerAdapter.finishUpdate(ordersViewPager);
        }
    }

    /**
     * Reads the saved line view type and restores the filters; defaults are a headers filter with
     * status 0 and empty detail filters.
     */
    @Override
    protected void setupVars(@NonNull Bundle savedInstanceState) {
        SharedPreferences preferences = requireActivity().getSharedPreferences("sellforgePref", Context.MODE_PRIVATE);
        gridType = preferences.getInt("prefOrderLineViewType", 0);

        // savedInstanceState is non-null here, but the bundles are absent on a first start, so
        // both are checked below.
        headersFilters = savedInstanceState.getBundle("headersFilters");
        detailsFilters = savedInstanceState.getBundle("detailsFilters");

        if (headersFilters == null) {
            headersFilters = new Bundle();
            headersFilters.putInt("status", 0);
        }
        if (detailsFilters == null) {
            detailsFilters = new Bundle();
        }
    }

    /**
     * Wires the spinner, FAB and sort button; the view type chosen in the spinner is saved to
     * preferences and applied to the lines list immediately.
     */
    @Override
    protected void setupViews(@NonNull Bundle savedInstanceState) {

        listTypeSpinner.setAdapter(listTypeAdapter);
        listTypeSpinner.setSelection(gridType, false);

        // The FAB only posts a FAB event; whatever it opens is handled by the bus subscriber.
        fab.setOnClickListener(view -> BusProvider.getInstance().post(new OrdersListFragmentEvent(OrdersListFragmentEvent.Type.FAB)));

        sortLinesButton.setOnClickListener(view -> SortLinesDialogFragment.show(getChildFragmentManager()));
        // Saving the position lets setupVars restore the same view type on the next start.
        listTypeSpinner.setOnItemClickListener((view, parent, position, id) -> {
            AppGlobal.getContext().getSharedPreferences("sellforgePref", Context.MODE_PRIVATE).edit().putInt("prefOrderLineViewType", position).apply();
            linesFragment.setGridType(position);
        });
        if (!hasMultipane()) {
            // Keeping every page offscreen keeps both list fragments alive, since headersFragment
            // and linesFragment are held directly.
            ordersViewPager.setOffscreenPageLimit(pagerAdapter.getCount());
            ordersViewPager.setAdapter(pagerAdapter);
            ordersTabLayout.setViewPager(ordersViewPager);
        }
    }

    /**
     * Builds the action-mode title from the selected count and, for headers and lines, the sum of
     * the selected rows' totals, then hands both counts to refreshActionMode.
     */
    private void updateActionModeTitle(RecyclerListAdapter adapter) {
        String title = null;
        int selectedCount = 0, listCount = 0;
        BigDecimal total = BigDecimal.ZERO;
        switch (adapter.getTag()) {
            case "OrderHeadersListAdapter":
                // Header totals start from zero scaled to the configured decimal places with
                // half-up rounding, so e.g. two orders of 10.50 and 4.25 give "14.75".
                total = BigDecimal.ZERO.setScale(AppUtils.decimal.getValue(0), BigDecimal.ROUND_HALF_UP);
                for (Integer p : headersFragment.getSelectedPositions()) {
                    total = AppUtils.add(total, ((OrderHeaderEntry) adapter.getItem(p)).getGrandTotal());
                }
                selectedCount = headersFragment.getSelectedCount();
                listCount = headersFragment.getListCount();
                title = getResources().getQuantityString(R.plurals.orders_totals, selectedCount, selectedCount, total.toPlainString(), AppUtils.settings.currency);
                break;
            case "OrderLinesListAdapter":
                // Line totals start from unscaled zero and take each selected row's line total.
                for (Integer p : linesFragment.getSelectedPositions()) {
                    total = AppUtils.add(total, ((OrderLineEntry) adapter.getItem(p)).getTotal());
                }
                selectedCount = linesFragment.getSelectedCount();
                listCount = linesFragment.getListCount();
                title = getResources().getQuantityString(R.plurals.lines_selected, selectedCount, selectedCount, total.toPlainString(), AppUtils.settings.currency);
                break;
            case "MultiOrderHeadersListAdapter":
                selectedCount = multiHeadersFragment.getSelectedCount();
                listCount = multiHeadersFragment.getListCount();
                title = getResources().getQuantityString(R.plurals.lines_selected, selectedCount, selectedCount, listCount, AppUtils.settings.currency);
                break;
        }
        // A tag matching no case leaves title null and both counts 0.
        refreshActionMode(selectedCount, listCount, title == null ? null : new SpannableString(title));
    }

    /**
     * Otto subscriber for a new headers query: applies the filters, drops the selected order and
     * resets whichever detail pane is visible to empty with its help prompt.
     */
    @Subscribe
    public void onEvent(HeadersQueryEvent event) {
        headersFilters = event.getFilters();
        // Clearing removes "orderId", so the requery below returns an empty detail list.
        detailsFilters.clear();
        headersFragment.requery(headersFilters, false);
        if (linesFragment.isHidden()) {
            multiHeadersFragment.requery(detailsFilters, false);
            multiHeadersFragment.showHelp();
        } else {
            linesFragment.requery(detailsFilters, false);
            linesFragment.showHelp();
        }
        // The previous selection belongs to the old result set, so any open action mode is ended.
        closeActionMode();
    }

    /**
     * Two-page adapter for the single-pane layout: page 0 is the headers list and page 1 the lines
     * list.
     */
    private class OrdersPagerAdapter extends FragmentPagerAdapter {
        private final List<String> titles = new ArrayList<>();

        private OrdersPagerAdapter(FragmentManager fragmentManager, Context context) {
            // With this behavior only the current page is moved to resumed; the other page stays
            // started.
            super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            titles.add(context.getString(R.string.header));
            titles.add(context.getString(R.string.lines));
        }

        /**
         * Builds a new list for a page; the pager calls this only when the fragment manager holds
         * no page for that position.
         */
        @NonNull
        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new ExtendedListFragment.Builder()
                            .setAdapterClass(OrderHeadersListAdapter.class)
                            .setFilters(headersFilters)
                            .setLoadOnInit()
                            .setEmptyRes(R.string.order_neworder, R.drawable.ic_arrow_downward_black_24dp, R.color.material_colorPrimary)
                            .showSearch()
                            .build();
                // The default label falls through to case 1, so any position other than 0 yields
                // the lines list.
                default:
                case 1:
                    return new ExtendedListFragment.Builder()
                            .setAdapterClass(OrderLinesListAdapter.class)
                            .setFilters(detailsFilters)
                            .setGridType(gridType)
                            .setEmptyRes(R.string.without_lines, R.drawable.ic_format_list_bulleted_black_24dp, R.color.material_colorPrimary)
                            .setHelpRes(R.string.select_order, R.drawable.ic_arrow_back_black_24dp, R.color.material_colorPrimary)
                            .build();
            }
        }

        @Override
        public int getCount() {
            // Always 2, one entry per title added in the constructor.
            return titles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

}
