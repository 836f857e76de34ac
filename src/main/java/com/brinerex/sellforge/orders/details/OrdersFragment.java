/*
 * Runs the orders screen: a headers list plus either a lines list or a multi-order list, side by
 * side in multi-pane layouts or as two pager tabs otherwise. The filter bundles and the line view
 * type are read from saved state and preferences, then handed to the list fragments when they are
 * built. Clicks on a header store its id under "orderId" in lineFilters and reload the lines or
 * multi-order list. Bus events and list callbacks update the stored order and entries, the FAB,
 * the summaries and a contextual action mode. Every list is told apart by its adapter tag string,
 * and user actions are posted as HeaderEvent objects on the shared bus.
 */
package com.brinerex.sellforge.orders.details;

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
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.brinerex.sellforge.base.adapters.EntryList;
import com.brinerex.sellforge.base.adapters.RecyclerListAdapter;
import com.brinerex.sellforge.base.dialog.BaseFragment;
import com.brinerex.sellforge.base.dialog.ExtendedListFragment;
import com.brinerex.sellforge.base.dialog.MessageDialogFragment;
import com.brinerex.sellforge.base.dialog.ProgressTaskDialogFragment;
import com.brinerex.sellforge.base.models.OrderHeaderEntry;
import com.brinerex.sellforge.base.models.OrderLineEntry;
import com.brinerex.sellforge.base.models.RecyclerListBaseObservable;
import com.brinerex.sellforge.model.BundleFlagPair;
import com.brinerex.sellforge.main.adapters.ListTypeAdapter;
import com.brinerex.sellforge.orders.adapters.MultiOrderHeadersListAdapter;
import com.brinerex.sellforge.orders.adapters.OrderAdapterEvents;
import com.brinerex.sellforge.orders.adapters.OrderHeadersListAdapter;
import com.brinerex.sellforge.orders.adapters.OrderLinesListAdapter;
import com.brinerex.sellforge.orders.events.HeaderEvent;
import com.brinerex.sellforge.orders.events.OrderEvent;
import com.brinerex.sellforge.orders.models.OrderEntry;
import com.brinerex.sellforge.orders.models.OrderHeader2;
import com.brinerex.sellforge.orders.models.OrderLine2;
import com.brinerex.sellforge.orders.tasks.SortOrderLinesTask;
import com.brinerex.sellforge.tasks.TaskResultListener;
import com.brinerex.sellforge.tasks.TaskStatusListener;
import com.brinerex.sellforge.utils.AppUtils;
import com.brinerex.sellforge.utils.FlexibleSelector;
import com.brinerex.sellforge.utils.SharedClientHolder;
import com.brinerex.sellforge.widget.ReadOnlySpinner;
import com.squareup.otto.Subscribe;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import com.brinerex.sellforge.orders.fragments.SortLinesDialogFragment;

/**
 * Acts as the listener for its child list adapters, the contextual action mode and background task
 * results. Most callbacks branch on the adapter tag, so the strings "OrderHeadersListAdapter",
 * "OrderLinesListAdapter" and "MultiOrderHeadersListAdapter" must match the tags the list
 * fragments report.
 */
public class OrdersFragment extends BaseFragment implements ActionMode.Callback,
        OrderAdapterEvents.OrderAdapterListener, TaskStatusListener, TaskResultListener {

    // Layout references
    private ViewPager ordersPager;
    /**
     * Tab strip for the pager; it is only wired in single pane, where refreshSummary writes the
     * line count into the title of tab 1.
     */
    private SlidingTabLayout ordersTabs;
    private FloatingActionButton fab;
    /**
     * Enabled by each OrderEvent only when the current order has lines and a priority below 2.
     */
    private ImageView sortLinesButton;
    /**
     * Receives the summary text only in multi-pane layouts.
     */
    private MaterialTextView linesCountView;
    private ReadOnlySpinner listTypeSpinner;
    // The words of the FAB, the sort button and the view-type chooser, shown and hidden with them
    private View fabLabel;
    private View sortLinesLabel;
    private View listTypeLabel;

    /**
     * Only created when the layout is not multi-pane, so it stays null in multi-pane.
     */
    private HeadersLinesPagerAdapter pagerAdapter;
    private ListTypeAdapter listTypeAdapter;

    private OrderEntry order; // This is used to get the quantity to add/remove in the adapter //
    /**
     * Last clicked header, updated in place when an UPDATE_HEADER event arrives.
     */
    private OrderHeaderEntry selectedHeader;
    /**
     * Last line that was clicked or bound with a box change, updated in place on UPDATE_LINE
     * events.
     */
    private OrderLineEntry selectedLine;

    private ExtendedListFragment headersFragment;
    private ExtendedListFragment linesFragment;
    /**
     * Only assigned in multi-pane; in single pane it stays null, which onItemClick checks before
     * using it.
     */
    private ExtendedListFragment multiOrderFragment;

    /**
     * Index into the view-type spinner, persisted under "prefOrderLineViewType" and passed to the
     * lines list as its grid type.
     */
    private int lineViewType;
    /**
     * Holds at least an int "status", defaulting to 0, which also decides which header action
     * items are visible; a BundleFlagPair event replaces the whole bundle.
     */
    private Bundle headerFilters;
    /**
     * Holds "orderId" once a header is clicked; the same bundle object is passed to both the lines
     * and the multi-order fragments.
     */
    private Bundle lineFilters;

    public static OrdersFragment newInstance() {
        return new OrdersFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_orders_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        linesCountView = view.findViewById(R.id.linesCount);
        sortLinesButton = view.findViewById(R.id.sortLines);
        listTypeSpinner = view.findViewById(R.id.listTypeSpinner);
        sortLinesLabel = view.findViewById(R.id.sortLinesLabel);
        listTypeLabel = view.findViewById(R.id.listTypeLabel);

        ordersPager = view.findViewById(R.id.ordersListViewPager);
        ordersTabs = view.findViewById(R.id.ordersListSlidingTab);

        fab = view.findViewById(R.id.FAB);
        fabLabel = view.findViewById(R.id.FABLabel);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones readState looks up, or the filters are lost on
        // recreation.
        outState.putBundle("headersFilters", headerFilters);
        outState.putBundle("detailsFilters", lineFilters);
    }

    @Override
    protected void onLoadData(Bundle savedInstanceState) {
        // An empty bundle stands in for missing state, so readState falls back to its defaults
        // instead of dealing with null.
        readState(savedInstanceState != null ? savedInstanceState : new Bundle());
        setupAdapters(savedInstanceState);
    }

    @Override
    protected void onSetupListeners(Bundle savedInstanceState) {
        setupListeners(savedInstanceState);
    }

    @Override
    protected void onFinishSetup(Bundle savedInstanceState) {
        setupFragments(savedInstanceState);
    }

    /**
     * Must run before the list fragments are built, since their builders read lineViewType,
     * headerFilters and lineFilters. On a fresh start the header filters become status 0 and the
     * line filters are empty, so no order is selected.
     */
    protected void readState(Bundle state) {
        SharedPreferences sharedPreferences = requireActivity().getSharedPreferences("sellforgePref", Context.MODE_PRIVATE);
        // Same file and key that onLineViewTypeSelected writes, so the chosen view type survives
        // restarts; 0 when never set.
        lineViewType = sharedPreferences.getInt("prefOrderLineViewType", 0);
        headerFilters = state.getBundle("headersFilters");
        lineFilters = state.getBundle("detailsFilters");

        if (headerFilters == null) {
            headerFilters = new Bundle();
            headerFilters.putInt("status", 0);
        }

        if (lineFilters == null)
            lineFilters = new Bundle();
    }

    /**
     * Single pane needs the pager adapter before setupFragments and setupListeners use it.
     */
    protected void setupAdapters(@Nullable Bundle savedState) {
        if (!isMultiPane())
            pagerAdapter = new HeadersLinesPagerAdapter(getChildFragmentManager(), requireActivity());

        listTypeAdapter = new ListTypeAdapter(requireActivity());
    }

    /**
     * Multi-pane looks each fragment up by tag first, so fragments restored after recreation are
     * reused rather than added twice. Single pane asks the pager adapter for pages 0 and 1 so the
     * fields point to the fragments it actually shows.
     */
    protected void setupFragments(@Nullable Bundle savedState) {
        if (isMultiPane()) {
            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();

            // The tag doubles as the adapter tag the callbacks switch on.
            if ((headersFragment = (ExtendedListFragment) fm.findFragmentByTag("OrderHeadersListAdapter")) == null) {
                headersFragment = new ExtendedListFragment.Builder()
                        .setClass(OrderHeadersListAdapter.class)
                        .setFilters(headerFilters)
                        .setLoadOnInit()
                        .setHelpState(R.string.order_neworder, R.drawable.ic_arrow_downward_black_24dp, R.color.material_colorPrimary)
                        .setShowSearch()
                        .build();
                ft.add(R.id.headersLayout, headersFragment, "OrderHeadersListAdapter");
            }

            if ((linesFragment = (ExtendedListFragment) fm.findFragmentByTag("OrderLinesListAdapter")) == null) {
                linesFragment = new ExtendedListFragment.Builder()
                        .setClass(OrderLinesListAdapter.class)
                        .setFilters(lineFilters)
                        .setGridType(lineViewType)
                        .setEmptyState(R.string.without_lines, R.drawable.ic_format_list_bulleted_black_24dp, R.color.material_colorPrimary)
                        .setHelpState(R.string.select_order, R.drawable.ic_arrow_back_black_24dp, R.color.material_colorPrimary)
                        .build();
                ft.add(R.id.linesLayout, linesFragment, "OrderLinesListAdapter");
            }

            // Added to the same container as the lines fragment; onItemClick hides or shows the
            // lines fragment to pick which of the two is seen.
            if ((multiOrderFragment = (ExtendedListFragment) fm.findFragmentByTag("MultiOrderHeadersListAdapter")) == null) {
                multiOrderFragment = new ExtendedListFragment.Builder()
                        .setClass(MultiOrderHeadersListAdapter.class)
                        .setFilters(lineFilters)
                        .setEmptyState(R.string.without_lines, R.drawable.ic_format_list_bulleted_black_24dp, R.color.material_colorPrimary)
                        .setHelpState(R.string.select_order, R.drawable.ic_arrow_back_black_24dp, R.color.material_colorPrimary)
                        .build();
                ft.add(R.id.linesLayout, multiOrderFragment, "MultiOrderHeadersListAdapter");
            }

            // After a recreation all three are found by tag, so the transaction is empty and
            // nothing is committed.
            if (!ft.isEmpty())
                ft.commit();
        } else { // Small screen configuration single pane
            // instantiateItem returns a fragment the pager manager already holds for that
            // position, or builds one through getItem; finishUpdate commits any pending
            // transaction.
            pagerAdapter.startUpdate(ordersPager);
            headersFragment = (ExtendedListFragment) pagerAdapter.instantiateItem(ordersPager, 0);
            linesFragment = (ExtendedListFragment) pagerAdapter.instantiateItem(ordersPager, 1);
            pagerAdapter.finishUpdate(ordersPager);
        }
    }

    protected void setupListeners(@Nullable Bundle savedState) {
        listTypeSpinner.setAdapter(listTypeAdapter);
        // Passing false keeps the spinner from firing a selection callback while the stored value
        // is restored.
        listTypeSpinner.setSelection(lineViewType, false);

        fab.setOnClickListener(OrdersFragment::onFabClick);
        sortLinesButton.setOnClickListener(this::onSortClick);
        listTypeSpinner.setOnItemClickListener(this::onLineViewTypeSelected);

        if (!isMultiPane()) {
            // With a limit equal to the page count (2), both pages stay alive, so linesFragment
            // remains usable while the headers tab is shown.
            ordersPager.setOffscreenPageLimit(pagerAdapter.getCount());
            ordersPager.setAdapter(pagerAdapter);
            ordersTabs.setViewPager(ordersPager);
        }
    }

    /**
     * Only posts a FAB event on the shared bus; whoever handles that event decides what the button
     * does.
     */
    private static void onFabClick(View view) {
        SharedClientHolder.getClient().post(new HeaderEvent(HeaderEvent.Kind.FAB));
    }

    private void onSortClick(View view) {
        // The dialog reports the chosen sort fields back through onTaskWarning with the tag
        // "SortLinesDialogFragment".
        SortLinesDialogFragment.show(getChildFragmentManager());
    }

    /**
     * Method that receives the item selection for various line view types
     *
     */
    private void onLineViewTypeSelected(AdapterView parent, View view, int position, long id) {
        // The index is saved first and then applied to the live lines list, so the spinner, the
        // preference and the list agree; position 2, for example, is stored as 2 and read back by
        // readState.
        SharedPreferences sharedPreferences = AppGlobal.getAppContext()
                .getSharedPreferences("sellforgePref", Context.MODE_PRIVATE);

        sharedPreferences.edit().putInt("prefOrderLineViewType", position).apply();
        linesFragment.setGridType(position);
    }

    /**
     * Keeps the order from each event for later box changes and priority checks; a null order is
     * stored as well, and the rest of the handler is then skipped.
     */
    @Subscribe
    public void onEvent(OrderEvent orderEvent) {
        order = orderEvent.getOrder();

        if (order != null) {
            OrderHeader2 header = order.getHeader();
            OrderLine2 line = orderEvent.getLine();

            // For example, an order with 3 lines and priority 1 enables sorting, while priority 2
            // or an order with no lines disables it.
            sortLinesButton.setEnabled(order.getLineCount() > 0 && order.getPriority() < 2);
            switch (orderEvent.getKind()) {
                case UPDATE_HEADER:
                    // Batching entries are skipped, so a chain of updates does not refresh the
                    // selected row once per step.
                    if (selectedHeader != null && header != null && !header.isBatching())
                        selectedHeader.update(header);
                    break;
                case UPDATE_LINE:
                    if (selectedLine != null && line != null && !line.isBatching())
                        selectedLine.update(line);
                    break;
                // The reload keeps lineFilters unchanged, so the same order's lines are queried
                // again without the deleted one.
                case DELETE_LINE:
                    linesFragment.reloadWithFilters(lineFilters, false);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Applies a new header filter set from the bus and resets the line side, since any chosen
     * order may no longer be in the filtered headers.
     */
    @Subscribe
    public void onEvent(BundleFlagPair bundleFlagPair) {
        headerFilters = bundleFlagPair.getBundle();
        // Clearing removes "orderId", so the lines or multi-order list reloads with no order and
        // shows its help state.
        lineFilters.clear();

        headersFragment.reloadWithFilters(headerFilters, false);
        // A hidden lines fragment means the multi-order list is the one in view, so that list is
        // the one reset.
        if (linesFragment.isHidden()) {
            multiOrderFragment.reloadWithFilters(lineFilters, false);
            multiOrderFragment.showHelp();
        } else {
            linesFragment.reloadWithFilters(lineFilters, false);
            linesFragment.showHelp();
        }

        // Any selection mode refers to lists that were just reloaded, so it is ended.
        finishActionMode();
    }

    /**
     * The data array holds the sort fields picked in the dialog; other tags are ignored.
     */
    @Override
    public void onTaskWarning(String tag, String[] data) {
        if ("SortLinesDialogFragment".equals(tag)) {
            Bundle taskBundle = new Bundle();

            // Bundle.getLong returns 0 when no order has been clicked yet.
            taskBundle.putLong("orderId", lineFilters.getLong("orderId"));
            taskBundle.putStringArray("fieldsToSort", data);
            // The task tag "SortOrderLinesTask" must match the one onTaskData checks to pick up
            // the result.
            ProgressTaskDialogFragment.showTask(getChildFragmentManager(),
                    R.drawable.ic_menu_sort_black_24dp,
                    SortOrderLinesTask.class.getName(),
                    "SortOrderLinesTask", taskBundle);
        }
    }

    @Override
    public void onTaskData(String tag, String data) {
        if ("SortOrderLinesTask".equals(tag)) {
            MessageDialogFragment.showMessage(getChildFragmentManager(),
                    "OutputDialogFragment",
                    R.drawable.ic_info_black_24dp,
                    data,
                    R.color.material_blue);
            // Reloading with unchanged filters shows the lines in the order the task produced.
            linesFragment.reloadWithFilters(lineFilters, false);
        }
    }

    @Override
    public void onAdapterPositionChanged(@NonNull RecyclerListAdapter adapter, int position) {
        if ("OrderHeadersListAdapter".equals(adapter.getTag())) {
            // The position argument is the scroll direction sent by the list: 0 (IDLE) for
            // scrolling down hides the FAB and 1 (DRAGGING) for scrolling up shows it.
            switch (position) {
                case RecyclerView.SCROLL_STATE_IDLE:
                    // Acts only on a change of visibility, so repeated callbacks with the same
                    // state leave the FAB and its label alone.
                    if (fab.getVisibility() == View.VISIBLE) {
                        fab.hide();
                        fabLabel.setVisibility(View.GONE);
                    }
                    break;
                case RecyclerView.SCROLL_STATE_DRAGGING:
                    if (fab.getVisibility() != View.VISIBLE) {
                        fab.show();
                        fabLabel.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    }

    /**
     * Any data change in a list may change the counts shown, so the summary is rebuilt.
     */
    @Override
    public void onAdapterStateChanged(@NonNull RecyclerListAdapter adapter, @NonNull EntryList data) {
        refreshSummary();
    }

    @Override
    public void onAdapterCleared(@NonNull RecyclerListAdapter adapter) {
        refreshSummary();
    }

    /**
     * For the lines list, the position argument carries a box change: 1 adds one box and 2 removes
     * one from the matching line of the stored order, and any other value changes nothing. This
     * relies on an OrderEvent having set the order first.
     */
    @Override
    public void onItemPositionBound(@NonNull RecyclerListAdapter adapter, @NonNull RecyclerListBaseObservable entry, int position) {
        if ("OrderLinesListAdapter".equals(adapter.getTag())) {
            OrderLine2 updateLine = order.getLine(entry.getId());

            // Remembered so the UPDATE_LINE event that follows the change refreshes this row.
            selectedLine = (OrderLineEntry) entry;
            switch (position) {
                case 1:
                    updateLine.addBoxes(BigDecimal.ONE);
                    break;
                case 2:
                    updateLine.subtractBoxes(BigDecimal.ONE);
                    break;
            }
        }
    }

    /**
     * Outside action mode, a header click selects that order and a line click is forwarded; inside
     * action mode, a click only toggles selection, so only the summary is updated. A switch on the
     * tag needs a non-null tag.
     */
    @Override
    public void onItemClick(@NonNull RecyclerListAdapter adapter, @NonNull RecyclerListBaseObservable entry) {
        HeaderEvent.Kind kind = null;

        switch (adapter.getTag()) {
            case "OrderHeadersListAdapter":
                kind = HeaderEvent.Kind.HEADER_CLICK;
                selectedHeader = (OrderHeaderEntry) entry;
                if (!isActionModeFor(adapter.getTag())) {
                    // Recorded even before knowing which list shows the order, because both the
                    // lines and the multi-order fragments load from this bundle.
                    lineFilters.putLong("orderId", entry.getId());

                    // A multi-order header shows its orders in the multi-order list and hides the
                    // plain lines list; an ordinary header does the opposite.
                    if (selectedHeader.isMultiorder() && multiOrderFragment != null) {
                        multiOrderFragment.reloadWithFilters(lineFilters, false);

                        if (!linesFragment.isHidden()) {
                            FragmentManager fm = getChildFragmentManager();
                            FragmentTransaction ft = fm.beginTransaction();

                            ft.hide(linesFragment);
                            // commitNow applies the hide at once, so isHidden already reports the
                            // new state when refreshSummary and the menus read it.
                            ft.commitNow();
                        }
                    } else {
                        linesFragment.reloadWithFilters(lineFilters, false);

                        if (linesFragment.isHidden()) {
                            FragmentTransaction ft = getChildFragmentManager().beginTransaction();

                            ft.show(linesFragment);
                            ft.commitNow();
                        }
                    }
                }
                break;
            case "OrderLinesListAdapter":
                kind = HeaderEvent.Kind.LINE_CLICK;
                selectedLine = (OrderLineEntry) entry;
                break;
        }

        // Multi-order clicks leave kind null, so they post nothing outside action mode.
        if (isActionModeFor(adapter.getTag()))
            updateSelectionSummary(adapter);
        else {
            if (kind != null)
                SharedClientHolder.getClient().post(new HeaderEvent(kind, entry.getId()));
        }
    }

    /**
     * Starts a selection mode for the pressed list unless one is already running for it, first
     * ending any mode owned by another list. The summary is updated in both cases.
     */
    @Override
    public void onItemLongClick(@NonNull RecyclerListAdapter adapter, @NonNull RecyclerListBaseObservable entry) {
        if (!isActionModeFor(adapter.getTag())) {
            finishActionMode();
            String headerText;

            switch (adapter.getTag()) {
                case "OrderHeadersListAdapter":
                    // The lines list stops its main loader while headers are being selected.
                    linesFragment.destroyMainLoader();
                    headerText = headersFragment.getTag();
                    break;
                case "MultiOrderHeadersListAdapter":
                    headerText = multiOrderFragment.getTag();
                    break;
                case "OrderLinesListAdapter":
                    // With priority 2 or more, the lines selection is cleared as the mode starts;
                    // this needs a non-null order from an earlier OrderEvent.
                    if (order.getPriority() >= 2)
                        linesFragment.clearSelection();
                    headerText = linesFragment.getTag();
                    break;
                default:
                    headerText = "";
            }

            // The adapter tag becomes the action tag that the menu, selection and destroy
            // callbacks switch on.
            startActionMode(adapter.getTag(), headerText);
        }

        updateSelectionSummary(adapter);
    }

    /**
     * Header mode gets its own menu with six tinted icons; the multi-order and lines modes share
     * one lines menu with delete, select-all and unselect-all.
     */
    @Override
    protected void populateActionMenu(@NonNull String actionTag, MenuInflater menuInflater, Menu menu, ColorStateList colorStateList) {
        FragmentActivity context = requireActivity();

        switch (actionTag) {
            case "OrderHeadersListAdapter":
                menuInflater.inflate(R.menu.fragment_order_headers_cab, menu);

                AppUtils.setMenuItemIcon(context, menu, R.id.action_cab_preview, R.drawable.ic_dvr_black_24dp, colorStateList);
                AppUtils.setMenuItemIcon(context, menu, R.id.action_cab_export, R.drawable.ic_cloud_upload_black_24dp, colorStateList);
                AppUtils.setMenuItemIcon(context, menu, R.id.action_cab_recover, R.drawable.ic_undo_variant_black_24dp, colorStateList);
                AppUtils.setMenuItemIcon(context, menu, R.id.action_cab_delete, R.drawable.ic_menu_delete_black_24dp, colorStateList);
                AppUtils.setMenuItemIcon(context, menu, R.id.action_cab_selectall, R.drawable.ic_menu_select_all_black_24dp, colorStateList);
                AppUtils.setMenuItemIcon(context, menu, R.id.action_cab_unselectall, R.drawable.ic_menu_unselect_all_black_24dp, colorStateList);

                // Same loader stop as on a header long click, for action modes started by other
                // paths.
                linesFragment.destroyMainLoader();
                break;
            case "MultiOrderHeadersListAdapter":
            case "OrderLinesListAdapter":
                menuInflater.inflate(R.menu.fragment_order_lines_cab, menu);

                AppUtils.setMenuItemIcon(context, menu, R.id.action_cab_delete, R.drawable.ic_menu_delete_black_24dp, colorStateList);
                AppUtils.setMenuItemIcon(context, menu, R.id.action_cab_selectall, R.drawable.ic_menu_select_all_black_24dp, colorStateList);
                AppUtils.setMenuItemIcon(context, menu, R.id.action_cab_unselectall, R.drawable.ic_menu_unselect_all_black_24dp, colorStateList);
                break;
        }
    }

    /**
     * Returns whether every item of the list behind the tag is selected, so an empty list counts
     * as all selected (0 == 0). For headers it also sets which of export, recover and delete are
     * visible from the "status" filter.
     */
    @Override
    protected boolean isAllSelected(@NonNull String actionTag, Menu menu) {
        int selectedItems = 0;
        int totalItems = 0;

        switch (actionTag) {
            case "OrderHeadersListAdapter":
                selectedItems = headersFragment.getSelectedCount();
                totalItems = headersFragment.getItemCount();

                // Status 0 shows delete only, 1 shows export and delete, 2 hides all three, and
                // 999 shows recover and delete; any other status leaves the items as inflated.
                switch (headerFilters.getInt("status", 0)) {
                    case 0:
                        menu.findItem(R.id.action_cab_export).setVisible(false);
                        menu.findItem(R.id.action_cab_recover).setVisible(false);
                        menu.findItem(R.id.action_cab_delete).setVisible(true);
                        break;
                    case 1:
                        menu.findItem(R.id.action_cab_recover).setVisible(false);
                        menu.findItem(R.id.action_cab_export).setVisible(true);
                        menu.findItem(R.id.action_cab_delete).setVisible(true);
                        break;
                    case 2:
                        menu.findItem(R.id.action_cab_export).setVisible(false);
                        menu.findItem(R.id.action_cab_recover).setVisible(false);
                        menu.findItem(R.id.action_cab_delete).setVisible(false);
                        break;
                    case 999:
                        menu.findItem(R.id.action_cab_export).setVisible(false);
                        menu.findItem(R.id.action_cab_recover).setVisible(true);
                        menu.findItem(R.id.action_cab_delete).setVisible(true);
                        break;
                }
                break;
            case "MultiOrderHeadersListAdapter":
                selectedItems = multiOrderFragment.getSelectedCount();
                totalItems = multiOrderFragment.getItemCount();
                break;
            case "OrderLinesListAdapter":
                selectedItems = linesFragment.getSelectedCount();
                totalItems = linesFragment.getItemCount();
                break;
        }

        // For example, 4 selected of 4 items gives true, and 3 of 4 gives false.
        return selectedItems == totalItems;
    }

    /**
     * Clears the selection of the list that owned the mode and then rebuilds the summary; ending
     * header mode also puts the lines list back into its help state.
     */
    @Override
    protected void onActionModeDestroyed(@NonNull String actionTag) {
        switch (actionTag) {
            case "OrderHeadersListAdapter":
                headersFragment.clearSelection();
                linesFragment.showHelp();
                break;
            case "MultiOrderHeadersListAdapter":
                multiOrderFragment.clearSelection();
                break;
            case "OrderLinesListAdapter":
                linesFragment.clearSelection();
                break;
        }

        refreshSummary();
    }

    /**
     * Preview keeps the mode open so the selection stays, while export, recover and delete post
     * their event with the selected ids and end the mode. Select-all refreshes the summary, and
     * unselect-all simply ends the mode.
     */
    @Override
    protected void onActionItemSelected(@NonNull String tag, int actionId) {
        switch (tag) {
            case "OrderHeadersListAdapter":
                switch (actionId) {
                    case R.id.action_cab_preview:
                        // Ids are read before any finishActionMode call in each case, while the
                        // selection still exists.
                        SharedClientHolder.getClient().post(new HeaderEvent(HeaderEvent.Kind.HEADERS_PREVIEW, headersFragment.getSelectedItemIds()));
                        break;
                    case R.id.action_cab_export:
                        SharedClientHolder.getClient().post(new HeaderEvent(HeaderEvent.Kind.HEADERS_EXPORT, headersFragment.getSelectedItemIds()));
                        finishActionMode();
                        break;
                    case R.id.action_cab_recover:
                        SharedClientHolder.getClient().post(new HeaderEvent(HeaderEvent.Kind.HEADERS_RECOVER, headersFragment.getSelectedItemIds()));
                        finishActionMode();
                        break;
                    case R.id.action_cab_delete:
                        SharedClientHolder.getClient().post(new HeaderEvent(HeaderEvent.Kind.HEADERS_DELETE, headersFragment.getSelectedItemIds()));
                        finishActionMode();
                        break;
                    case R.id.action_cab_selectall:
                        headersFragment.selectAll();
                        updateSelectionSummary(headersFragment.getAdapter());
                        break;
                    case R.id.action_cab_unselectall:
                        finishActionMode();
                        break;
                }
                break;
            case "MultiOrderHeadersListAdapter":
                switch (actionId) {
                    case R.id.action_cab_delete:
                        SharedClientHolder.getClient().post(new HeaderEvent(HeaderEvent.Kind.HEADERS_DELETE, multiOrderFragment.getSelectedItemIds()));
                        finishActionMode();
                        break;
                    case R.id.action_cab_selectall:
                        multiOrderFragment.selectAll();
                        updateSelectionSummary(multiOrderFragment.getAdapter());
                        break;
                    case R.id.action_cab_unselectall:
                        finishActionMode();
                        break;
                }
                break;
            case "OrderLinesListAdapter":
                switch (actionId) {
                    case R.id.action_cab_delete:
                        SharedClientHolder.getClient().post(new HeaderEvent(HeaderEvent.Kind.LINES_DELETE, linesFragment.getSelectedItemIds()));
                        finishActionMode();
                        break;
                    case R.id.action_cab_selectall:
                        linesFragment.selectAll();
                        updateSelectionSummary(linesFragment.getAdapter());
                        break;
                    case R.id.action_cab_unselectall:
                        finishActionMode();
                        break;
                }
                break;
        }
    }

    /**
     * Shows a summary of the current selection of the given adapter
     */
    private void updateSelectionSummary(RecyclerListAdapter adapter) {
        // Chooses the plural by the number selected and passes the list's own format arguments:
        // the multi-order text gets the selected count and the item count, while the header and
        // line texts get the count and a summed total. An unknown tag leaves the counts at 0 and
        // the content null.
        BigDecimal total;
        int selected = 0;
        int count = 0;
        SpannableString content = null;

        switch (adapter.getTag()) {
            case "MultiOrderHeadersListAdapter":
                selected = multiOrderFragment.getSelectedCount();
                count = multiOrderFragment.getItemCount();

                content = new SpannableString(getResources().getQuantityString(R.plurals.lines_selected, selected, selected, count, AppUtils.settings.currency));
                break;
            case "OrderHeadersListAdapter":
                // The header total starts at the scale given by AppUtils.decimals.getDefaultDecimals(0), so
                // toPlainString shows that number of decimals even when nothing is summed. The
                // lines total starts from an unscaled zero.
                total = BigDecimal.ZERO.setScale(AppUtils.decimals.getDefaultDecimals(0), BigDecimal.ROUND_HALF_UP);
                for (Integer id : headersFragment.getSelectedIds())
                    total = AppUtils.add(total, ((OrderHeaderEntry) adapter.getItem(id)).getGrandTotal());
                selected = headersFragment.getSelectedCount();
                count = headersFragment.getItemCount();

                content = new SpannableString(getResources().getQuantityString(R.plurals.orders_totals, selected, selected, total.toPlainString(), AppUtils.settings.currency));
                break;
            case "OrderLinesListAdapter":
                // Each selected line adds its line total rather than a grand total.
                total = BigDecimal.ZERO;
                for (Integer id : linesFragment.getSelectedIds())
                    total = AppUtils.add(total, ((OrderLineEntry) adapter.getItem(id)).getTotal());
                selected = linesFragment.getSelectedCount();
                count = linesFragment.getItemCount();

                content = new SpannableString(getResources().getQuantityString(R.plurals.lines_selected, selected, selected, total.toPlainString(), AppUtils.settings.currency));
                break;
        }

        updateActionMode(selected, count, content);
    }

    /**
     * Rebuilds the line-side summary, the FAB and the line controls. Texts stay empty unless the
     * headers list uses single selection and one header is selected.
     */
    private void refreshSummary() {
        String headerText = "";
        String tabText = "";

        FlexibleSelector manager = headersFragment.getSelection();
        // A null selector or a multi-select one, as during header action mode, leaves both texts
        // empty.
        if (manager != null && !manager.isMultiSelect()) {
            if (headersFragment.getSelectedCount() == 0) {
                // With nothing selected but headers present, the lines side shows its help prompt.
                if (headersFragment.getItemCount() > 0)
                    linesFragment.showHelp();
            } else {
                if (linesFragment.isHidden()) {
                    // A hidden lines fragment means a multi-order header is chosen, so its order
                    // count is shown, such as "3" on the tab.
                    int count = multiOrderFragment.getItemCount();

                    headerText = getResources().getQuantityString(R.plurals.orders_plural, count, count);
                    tabText = String.valueOf(count);
                } else {
                    int count = linesFragment.getItemCount();

                    // The line text carries the line count plus two alternate counts labelled with
                    // the units and boxes abbreviations.
                    headerText = getResources().getQuantityString(R.plurals.lines_totals, count, count,
                            linesFragment.getAlternateItemCount(), getString(R.string.abb_units),
                            linesFragment.getAlternateItemCount2(), getString(R.string.abb_boxes));

                    tabText = String.valueOf(count);
                }
            }
        }

        // The FAB is shown again on every refresh, undoing a hide caused by scrolling.
        fab.show();
        fabLabel.setVisibility(View.VISIBLE);

        // Sorting and the view type apply only to the plain lines list, so their controls go away
        // while the multi-order list is shown.
        if (linesFragment.isHidden()) {
            sortLinesButton.setVisibility(View.GONE);
            listTypeSpinner.setVisibility(View.GONE);
            sortLinesLabel.setVisibility(View.GONE);
            listTypeLabel.setVisibility(View.GONE);
        } else {
            sortLinesButton.setVisibility(View.VISIBLE);
            listTypeSpinner.setVisibility(View.VISIBLE);
            sortLinesLabel.setVisibility(View.VISIBLE);
            listTypeLabel.setVisibility(View.VISIBLE);
        }

        // Multi-pane writes the text above the lines list, while single pane writes only the count
        // into the lines tab title, which becomes empty when no header is selected.
        if (isMultiPane()) {
            linesFragment.setHeaderText(headerText);
            linesCountView.setText(headerText);
        } else
            ordersTabs.setTabTitle(1, tabText);
    }

    /**
     * Subclass that provides the headers and lines fragments of the application
     */
    private class HeadersLinesPagerAdapter extends FragmentPagerAdapter {
        /**
         * Two titles, so the pager always has two pages: 0 for headers and 1 for lines.
         */
        private final List<String> titles = new ArrayList<>();

        private HeadersLinesPagerAdapter(@NonNull FragmentManager fm, @NonNull Context context) {
            // Only the visible page is resumed, though both page fragments are kept alive by the
            // offscreen limit.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);

            titles.add(context.getString(R.string.header));
            titles.add(context.getString(R.string.lines));
        }

        /**
         * The pager manager calls this only when it holds no fragment for that position. Position
         * 0 builds the headers list and every other position builds the lines list, each from the
         * current filter bundles.
         */
        @NonNull
        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            if (position == 0) {
                fragment = new ExtendedListFragment.Builder()
                        .setClass(OrderHeadersListAdapter.class)
                        .setFilters(headerFilters)
                        .setLoadOnInit()
                        .setEmptyState(R.string.order_neworder, R.drawable.ic_arrow_downward_black_24dp, R.color.material_colorPrimary)
                        .setShowSearch()
                        .build();
            } else {
                fragment = new ExtendedListFragment.Builder()
                        .setClass(OrderLinesListAdapter.class)
                        .setFilters(lineFilters)
                        .setGridType(lineViewType)
                        .setEmptyState(R.string.without_lines, R.drawable.ic_format_list_bulleted_black_24dp, R.color.material_colorPrimary)
                        .setHelpState(R.string.select_order, R.drawable.ic_arrow_back_black_24dp, R.color.material_colorPrimary)
                        .build();
            }

            return fragment;
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
