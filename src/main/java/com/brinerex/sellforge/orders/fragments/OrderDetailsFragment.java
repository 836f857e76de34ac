/*
 * Shows one order's header and its lines, either side by side when the multipane resource is set
 * or as two swipeable tabs otherwise. Order data arrives as Otto bus events between onResume and
 * onPause; each load rebuilds an "orderId" filter and requeries the lines list, whose onLoaded and
 * onReset callbacks feed the counts that updateTotals turns into a summary, a tab badge and the
 * add button's visibility. A long click on a line starts a contextual action mode whose title
 * shows the selected count and money total, and whose delete action posts the selected ids on the
 * bus. Sorting goes from a sort dialog to a progress dialog running SortOrderLinesTask, then back
 * through onFinishTask, which requeries. onActivityCreated must run its setup steps in order,
 * since each step reads fields the previous one fills.
 */
package com.brinerex.sellforge.orders.fragments;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.brinerex.materialwidgets.util.TypefaceColorSpan;
import com.brinerex.materialwidgets.view.SlidingTabLayout;
import com.brinerex.materialwidgets.widget.MaterialTextView;
import com.brinerex.sellforge.AppGlobal;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.adapters.AdapterList;
import com.brinerex.sellforge.base.adapters.RecyclerListAdapter;
import com.brinerex.sellforge.base.fragments.ExtendedListFragment;
import com.brinerex.sellforge.base.fragments.OutputDialogFragment;
import com.brinerex.sellforge.base.fragments.ProgressTaskDialogFragment;
import com.brinerex.sellforge.base.models.OrderLineEntry;
import com.brinerex.sellforge.base.models.RecyclerListBaseObservable;
import com.brinerex.sellforge.main.adapters.ListTypeAdapter;
import com.brinerex.sellforge.orders.adapters.AdapterInterface;
import com.brinerex.sellforge.orders.adapters.OrderLinesListAdapter;
import com.brinerex.sellforge.orders.events.OrderDetailsFragmentEvent;
import com.brinerex.sellforge.orders.events.OrderEntryEvent;
import com.brinerex.sellforge.orders.events.SearchFragmentEvent;
import com.brinerex.sellforge.orders.models.OrderEntry;
import com.brinerex.sellforge.orders.tasks.SortOrderLinesTask;
import com.brinerex.sellforge.tasks.IDialogFragmentCallbacks;
import com.brinerex.sellforge.tasks.ITaskCallbacks;
import com.brinerex.sellforge.utils.AppUtils;
import com.brinerex.sellforge.utils.BusProvider;
import com.brinerex.sellforge.widget.ReadOnlySpinner;
import com.squareup.otto.Subscribe;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class OrderDetailsFragment extends Fragment
    implements AdapterInterface.OnRecyclerListListener, IDialogFragmentCallbacks, ITaskCallbacks, ActionMode.Callback {

  // region Variables
  public static final String TAG = "OrderDetailsFragment";
  /**
   * Filled once in initConfig and handed to OrderHeaderFragment.newInstance in both layouts, so
   * the header's empty state is the same either way.
   */
  private final Bundle headerArgs = new Bundle();
  /**
   * Non-null only while the contextual bar is showing; every path that finishes the mode also sets
   * it back to null.
   */
  private ActionMode actionMode;
  /**
   * Decides which menu and actions the contextual bar uses; only "OrderLinesListAdapter" is
   * handled, and onSaveInstanceState saves it so setupCallbacks can restore the mode.
   */
  private String actionModeAdapterTag;
  /**
   * Only read back from saved state in setupCallbacks; onPrepareActionMode applies it as the title
   * when it is not empty.
   */
  private String actionModeTitle;
  /**
   * Picks the layout: linesCountView is used only when true, while viewPager, slidingTabs and
   * pagerAdapter are used only when false.
   */
  private boolean multipane;

  // region Views
  private OrderPagerAdapter pagerAdapter;
  private MaterialTextView linesCountView;
  private ImageView sortButton;
  private ReadOnlySpinner listTypeSpinner;
  private ViewPager viewPager;
  private SlidingTabLayout slidingTabs;
  private FloatingActionButton addButton;
  // endregion
  private OrderEntry order;
  /**
   * Set by a click or a +/- action on a line; UPDATE_LINE copies the event's line into it and
   * clears it, and while it is set UPDATE_HEADER skips its requery.
   */
  private OrderLineEntry selectedLine;
  // region Fragments
  private OrderHeaderFragment headerFragment;
  private ExtendedListFragment linesFragment;
  // endregion
  private Bundle linesFilters;
  // region Others
  private int lineCount;
  /**
   * Filled from AdapterList in onLoaded and zeroed in onReset; the two alternate counts go into
   * the totals text next to the units and boxes abbreviations.
   */
  private int lineAlternateCount;
  private int lineAlternateCount2;
  /**
   * Position in listTypeAdapter, kept under "prefOrderLineViewType" and defaulting to 0 when never
   * saved.
   */
  private int gridType;
  private ListTypeAdapter listTypeAdapter;
  // endregion
  // endregion

  // region Constructors
  public OrderDetailsFragment() {
  }

  // endregion

  // region Methods
  private void initConfig() {
    // Must be read before setupFragments and setupViews, which branch on it.
    multipane = getResources().getBoolean(R.bool.has_multipane);
    gridType = requireActivity().getSharedPreferences("sellforgePref", Context.MODE_PRIVATE)
        .getInt("prefOrderLineViewType", 0);
    // viewpager
    if (!multipane) pagerAdapter = new OrderPagerAdapter(getChildFragmentManager(), requireActivity());
    // header args
    headerArgs.putInt("emptyTextId", R.string.select_dealer);
    headerArgs.putInt("emptyDrawableId", R.drawable.ic_arrow_back_up_black_24dp);
  }

  private void updateTotals() {
    // Returns early until setupFragments has set both child fragments, so list callbacks that
    // arrive earlier change nothing.
    if (headerFragment == null || linesFragment == null) return;
    String tabCounter = "";
    String linesCount = "";
    // No order yet: the header gets state 1, the list shows its help and adding is not offered.
    if (order == null) {
      headerFragment.setState(1);
      linesFragment.showHelp();
      addButton.hide();
    } else {
      headerFragment.setState(8);
      linesFragment.hideHelp();
      if (order.getLinesCount() > 0) {
        // lineCount picks the plural form and is also its first argument; e.g. 3 lines, 10 and 2
        // as alternate counts give args 3, 10, units abbreviation, 2, boxes abbreviation.
        linesCount = getResources().getQuantityString(R.plurals.lines_totals,
            lineCount,
            lineCount,
            lineAlternateCount,
            getString(R.string.abb_units),
            lineAlternateCount2,
            getString(R.string.abb_boxes));
        // The tab badge shows only the line count and stays an empty string when the order has no
        // lines.
        tabCounter = String.valueOf(lineCount);
      }
      // Same status rule as canAddLines: only statuses 0 and 1 accept new lines.
      if (order.getStatus() == 0 || order.getStatus() == 1)
        addButton.show();
      else addButton.hide();
    }
    // Badge index 1 is the lines page, matching the order of titles in OrderPagerAdapter.
    if (multipane) linesCountView.setText(linesCount);
    else slidingTabs.setTabBadge(1, tabCounter);
  }

  private boolean canAddLines() {
    return order != null && (order.getStatus() == 0 || order.getStatus() == 1);
  }

  /**
   * Stores the flag in the arguments bundle, which onActivityCreated falls back to when there is
   * no saved state.
   */
  public static OrderDetailsFragment newInstance(boolean inEditMode) {
    OrderDetailsFragment fragment = new OrderDetailsFragment();
    Bundle args = new Bundle();
    args.putBoolean("inEditMode", inEditMode);
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Restores the contextual bar after recreation: it waits until the child fragment whose tag
   * matches the saved adapter tag has its activity created, starts the mode there, and then
   * unregisters so it fires only once. The false argument limits this to direct children; with no
   * saved state or no saved action mode the callback stays registered but does nothing.
   */
  private void setupCallbacks(final Bundle savedState) {
    getChildFragmentManager().registerFragmentLifecycleCallbacks(
        new FragmentManager.FragmentLifecycleCallbacks() {
          @Override
          public void onFragmentActivityCreated(@NonNull FragmentManager fm,
              @NonNull Fragment f,
              Bundle savedInstanceState) {
            super.onFragmentActivityCreated(fm, f, savedInstanceState);
            if (savedState != null) {
              if (savedState.getBoolean("inActionMode", false)) {
                actionModeAdapterTag = savedState.getString("actionModeAdapter", "");
                actionModeTitle = savedState.getString("actionModeTitle", "");
                // Needs a tagged fragment; compareTo returning 0 means the tag equals the saved
                // adapter tag.
                if (f.getTag() != null &&
                    actionModeAdapterTag.compareTo(f.getTag()) == 0) {
                  actionMode = ((AppCompatActivity) requireActivity()).startSupportActionMode(OrderDetailsFragment.this);
                  getChildFragmentManager().unregisterFragmentLifecycleCallbacks(this);
                }
              }
            }
          }
        }, false);
  }

  private void setupViews() {
    AppUtils.setTintedImage(requireActivity(),
        sortButton,
        R.drawable.ic_menu_sort_black_24dp,
        R.color.material_colorControlNormal);
    sortButton.setOnClickListener(v -> SortLinesDialogFragment.show(getChildFragmentManager()));
    listTypeSpinner.setAdapter(listTypeAdapter);
    listTypeSpinner.setSelection(gridType, false);
    // Saves the chosen position and applies it to the list at once; onResume reads the same
    // preference back into the spinner.
    listTypeSpinner.setOnItemClickListener((parent, view, position, id) -> {
      AppGlobal.getContext()
          .getSharedPreferences("sellforgePref", Context.MODE_PRIVATE)
          .edit().putInt("prefOrderLineViewType", position)
          .apply();
      linesFragment.setGridType(position);
    });
    if (!multipane) {
      // A limit equal to the page count keeps both pages alive, so the header and lines fragments
      // obtained in setupFragments stay attached while the user swipes.
      viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
      viewPager.setAdapter(pagerAdapter);
      viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
          // Switching pages brings the add button back when the order accepts new lines.
          if (addButton.getVisibility() != View.VISIBLE && canAddLines()) addButton.show();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
      });

      slidingTabs.setViewPager(viewPager);
      slidingTabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
        @Override
        public int getIndicatorColor(int position) {
          // One indicator colour per tab position; any position outside 0 to 2 gets 0, a fully
          // transparent colour.
          switch (position) {
            case 0:
              return ContextCompat.getColor(requireActivity(), R.color.material_blue);
            case 1:
              return ContextCompat.getColor(requireActivity(), R.color.material_green);
            case 2:
              return ContextCompat.getColor(requireActivity(), R.color.material_red);
            default:
              return 0;
          }
        }

        @Override
        public int getDividerColor(int position) {
          return Color.GRAY;
        }
      });
    }
    addButton.setImageDrawable(
        AppUtils.getTintedDrawable(requireActivity(), R.drawable.ic_catalogue_add_black_24dp,
            android.R.color.white));
    // The button only posts a FAB event, so what adding a line means is decided by the bus
    // subscribers.
    addButton.setOnClickListener(
        v -> BusProvider.getInstance().post(new OrderDetailsFragmentEvent(OrderDetailsFragmentEvent.Type.FAB)));
  }

  private void createListAdapter() {
    listTypeAdapter = new ListTypeAdapter(getActivity());
  }

  private void setupFragments() {
    // In multipane, both lookups go through the fragment tags first, so after recreation the
    // existing children are reused rather than added twice.
    FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
    // Header Fragment
    if (multipane) {
      headerFragment = (OrderHeaderFragment) getChildFragmentManager()
          .findFragmentByTag("OrderHeaderFragment");
      if (headerFragment == null) {
        headerFragment = OrderHeaderFragment.newInstance(headerArgs);
        transaction.add(R.id.headerLayout, headerFragment, "OrderHeaderFragment");
      }
    }
    // Lines Fragment
    if (multipane) {
      linesFragment = (ExtendedListFragment) getChildFragmentManager()
          .findFragmentByTag("OrderLinesListAdapter");
      if (linesFragment == null) {
        linesFragment = new ExtendedListFragment.Builder()
            .setAdapterClass(OrderLinesListAdapter.class)
            .setFilters(linesFilters)
            .setGridType(gridType)
            .setEmptyRes(R.string.order_newline, R.drawable.ic_arrow_forward_down_black_24dp,
                R.color.material_colorPrimary)
            .build();
        transaction.add(R.id.linesLayout, linesFragment, "OrderLinesListAdapter");
      }
    }
    if (multipane) {
      // Commits only when at least one fragment was added; after recreation both are usually found
      // by tag and nothing is added.
      if (!transaction.isEmpty()) transaction.commit();
    } else {
      // Drives the pager adapter by hand so both fragments exist before setupViews attaches the
      // adapter. FragmentPagerAdapter returns a fragment already in the manager or else calls
      // getItem and adds it, and finishUpdate commits that pending transaction.
      pagerAdapter.startUpdate(viewPager);
      headerFragment = (OrderHeaderFragment) pagerAdapter.instantiateItem(viewPager, 0);
      linesFragment = (ExtendedListFragment) pagerAdapter.instantiateItem(viewPager, 1);
      pagerAdapter.finishUpdate(viewPager);
    }
  }

  // endregion

  // region Overrides

  @Override
  public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
    // Items from any other adapter fall through; true is still returned, so the click counts as
    // handled.
    if ("OrderLinesListAdapter".equals(actionModeAdapterTag)) {
      switch (item.getItemId()) {
        case R.id.action_cab_delete:
          // The selected ids are read before finish, because finishing runs onDestroyActionMode,
          // which clears the selection.
          BusProvider.getInstance()
              .post(new OrderDetailsFragmentEvent(OrderDetailsFragmentEvent.Type.LINES_DELETE,
                  linesFragment.getSelectedIds()));
          actionMode.finish();
          actionMode = null;
          break;
        case R.id.action_cab_selectall:
          linesFragment.selectAll();
          // Invalidating reruns onPrepareActionMode, which now finds every line selected and swaps
          // in the unselect-all item.
          actionMode.invalidate();
          break;
        case R.id.action_cab_unselectall:
          // Unselect all just ends the mode; onDestroyActionMode clears the selection and
          // refreshes the totals.
          actionMode.finish();
          actionMode = null;
          break;
      }
    }
    return true;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Saved state wins over arguments so the restored "inActionMode" flag reaches setupCallbacks;
    // on first creation the arguments hold no such flag, and nothing is restored.
    Bundle args = savedInstanceState == null ? getArguments() : savedInstanceState;
    // Order matters: config sets multipane, gridType and pagerAdapter; the list adapter must exist
    // before setupViews hands it to the spinner; the fragments must exist before setupViews wires
    // listeners that reference them.
    initConfig();
    createListAdapter();
    setupFragments();
    setupViews();
    setupCallbacks(args);
  }

  @Override
  public boolean onCreateActionMode(ActionMode mode, Menu menu) {
    TypedArray array = requireActivity().obtainStyledAttributes(R.style.ThemeOverlay_Sellforge_Toolbar,
        R.styleable.ColorsStyle);
    // Index 3 of the ColorsStyle attributes gives the icon tint; the array is recycled right after
    // the read.
    ColorStateList iconTint = array.getColorStateList(3);
    array.recycle();
    if ("OrderLinesListAdapter".equals(actionModeAdapterTag)) {
      mode.getMenuInflater().inflate(R.menu.fragment_order_lines_cab, menu);
      AppUtils.setMenuItemIcon(requireActivity(), menu, R.id.action_cab_delete,
          R.drawable.ic_menu_delete_black_24dp, iconTint);
      AppUtils.setMenuItemIcon(requireActivity(), menu, R.id.action_cab_selectall,
          R.drawable.ic_menu_select_all_black_24dp, iconTint);
      AppUtils.setMenuItemIcon(requireActivity(), menu, R.id.action_cab_unselectall,
          R.drawable.ic_menu_unselect_all_black_24dp, iconTint);
    }
    return true;
  }

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater,
      ViewGroup container,
      Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_order_details, container, false);
  }

  @Override
  public void onDestroyActionMode(ActionMode mode) {
    actionMode = null;
    // Clears the list selection when the bar closes for any reason, then redraws the totals that
    // the bar hid.
    linesFragment.clearSelection();
    updateTotals();
  }

  @Subscribe
  public void onEvent(OrderEntryEvent event) {
    // The fully qualified type is the orders model line, distinct from the imported base-model
    // OrderLineEntry used for selectedLine.
    com.brinerex.sellforge.orders.models.OrderLineEntry line = event.getLine();
    // The order field is replaced on every event, whatever its type.
    order = event.getOrder();

    switch (event.getType()) {
      case LOADED:
        // Only LOADED creates a new filter bundle; UPDATE_HEADER and DELETE_LINE reuse it, so they
        // rely on a LOADED event having come first.
        linesFilters = new Bundle();
        linesFilters.putLong("orderId", order.getId());
        linesFragment.requery(linesFilters, false);
        updateTotals();

        break;
      case UPDATE_LINE:
        if (line == null || selectedLine == null) break;
        // While the line is still in a transaction, selectedLine is left as it is, so a later
        // UPDATE_LINE can still apply.
        if (!line.isInTransaction()) {
          selectedLine.update(event.getLine());
          selectedLine = null;
        }
        break;
      case UPDATE_HEADER:
        linesFilters.putLong("orderId", order.getId());
        if (selectedLine == null) linesFragment.requery(linesFilters, false, true);
        break;
      case DELETE_LINE:
        if (linesFragment != null) linesFragment.requery(linesFilters, false);
        break;
    }
  }

  @Override
  public void onFinishTask(String tag, String message) {
    // Shows the task's message in an output dialog, then requeries so the list reflects the new
    // line order.
    if ("SortOrderLinesTask".equals(tag)) {
      OutputDialogFragment
          .newInstance("", R.drawable.ic_info_black_24dp, message,
              ContextCompat.getColor(requireActivity(), R.color.material_blue))
          .show(requireFragmentManager(), "OutputDialogFragment");
      if (linesFragment != null) {
        linesFilters.putLong("orderId", order.getId());
        linesFragment.requery(linesFilters, false);
      }
    }
  }

  @Override
  public void onItemAction(RecyclerListAdapter adapter,
      RecyclerListBaseObservable observable,
      int action) {
    if ("OrderLinesListAdapter".equals(adapter.getTag())) {
      // Two views of one line: the order's model line gets the box change, while the list item is
      // kept in selectedLine so the resulting UPDATE_LINE can copy the new values into it.
      com.brinerex.sellforge.orders.models.OrderLineEntry line = order.getLine(observable.getId());
      selectedLine = (OrderLineEntry) observable;
      switch (action) {
        // Action 1 adds one box and action 2 takes one away; any other action changes nothing but
        // still sets selectedLine.
        case 1:
          line.addBoxes(BigDecimal.ONE);
          break;
        case 2:
          line.substractBoxes(BigDecimal.ONE);
          break;
      }
    }
  }

  @Override
  public void onItemClick(RecyclerListAdapter adapter, RecyclerListBaseObservable observable) {
    // Stays null for any other adapter, and is then posted as it is when no action mode is active.
    OrderDetailsFragmentEvent.Type event = null;
    if ("OrderLinesListAdapter".equals(adapter.getTag())) {
      event = OrderDetailsFragmentEvent.Type.LINE_CLICK;
      selectedLine = (OrderLineEntry) observable;
    }
    // While the bar is open, a click does not post an event; it only refreshes the selection title
    // and the menu.
    if (actionMode != null) updateSelection(adapter);
    else BusProvider.getInstance().post(new OrderDetailsFragmentEvent(event, observable.getId()));
  }

  @Override
  public void onItemLongClick(RecyclerListAdapter adapter, RecyclerListBaseObservable item) {
    // On orders with status 2 or more the selection is cleared first, so updateSelection counts 0
    // and closes the bar it just opened; locked orders cannot keep a selection.
    if (adapter.getTag().compareTo("OrderLinesListAdapter") == 0 && order.getStatus() >= 2)
      linesFragment.clearSelection();
    if (actionMode == null) {
      actionModeAdapterTag = adapter.getTag();
      actionMode = ((AppCompatActivity) requireActivity()).startSupportActionMode(this);
    }
    updateSelection(adapter);
  }

  @Override
  public void onLoaded(RecyclerListAdapter adapter, AdapterList list) {
    if ("OrderLinesListAdapter".equals(adapter.getTag())) {
      lineCount = list.count();
      lineAlternateCount = list.alternateCount();
      lineAlternateCount2 = list.alternateCount2();
      updateTotals();
      // Posted after the totals are drawn, so subscribers see the new counts.
      BusProvider.getInstance().post(new OrderDetailsFragmentEvent(OrderDetailsFragmentEvent.Type.LINES_LOADED));
    }
  }

  @Override
  public void onPause() {
    // Paired with register in onResume; bus events posted while the fragment is paused are not
    // received.
    BusProvider.getInstance().unregister(this);
    super.onPause();
  }

  @Override
  public void onPositiveClick(String tag, String[] fields) {
    Bundle args = new Bundle();
    if ("SortLinesDialogFragment".equals(tag)) {
      // The sort task gets the order id, the fields chosen in the dialog and the current line
      // count.
      args.putLong("orderId", order.getId());
      args.putStringArray("fieldsToSort", fields);
      args.putInt("lineCount", order.getLinesCount());
      ProgressTaskDialogFragment fragment = ProgressTaskDialogFragment
          .newInstance(R.drawable.ic_menu_sort_black_24dp,
              SortOrderLinesTask.class.getName(),
              "SortOrderLinesTask",
              args);
      // Makes this fragment the dialog's target so the dialog can reach it.
      fragment.setTargetFragment(this, 0);
      fragment.show(requireFragmentManager(), "ProgressTaskDialogFragment");
    }
  }

  @Override
  public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
    int selectCount = 0, totalCount = 0;
    if ("OrderLinesListAdapter".equals(actionModeAdapterTag)) {
      selectCount = linesFragment.getSelectedCount();
      totalCount = lineCount;
    }
    // Shows unselect all only when every line is selected; e.g. 5 of 5 shows unselect all, 4 of 5
    // shows select all. For other adapters both counts stay 0 and unselect all shows.
    if (selectCount == totalCount) {
      menu.findItem(R.id.action_cab_selectall).setVisible(false);
      menu.findItem(R.id.action_cab_unselectall).setVisible(true);
    } else {
      menu.findItem(R.id.action_cab_selectall).setVisible(true);
      menu.findItem(R.id.action_cab_unselectall).setVisible(false);
    }
    if (!(TextUtils.isEmpty(actionModeTitle))) {
      // Span arguments 12 and the accent colour match the title style used in updateSelection.
      SpannableString CABTitle = new SpannableString(actionModeTitle);
      CABTitle.setSpan(
          new TypefaceColorSpan(getActivity(), 12,
              ContextCompat.getColor(requireActivity(), R.color.material_colorAccent)),
          0,
          actionModeTitle.length(),
          Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      mode.setTitle(CABTitle);
    }
    return true;
  }

  @Override
  public void onReset(RecyclerListAdapter adapter) {
    if ("OrderLinesListAdapter".equals(adapter.getTag())) {
      // All three counts go back to zero before the totals are redrawn, which clears the summary
      // and the badge.
      lineCount = lineAlternateCount = lineAlternateCount2 = 0;
      updateTotals();
      BusProvider.getInstance().post(new OrderDetailsFragmentEvent(OrderDetailsFragmentEvent.Type.LINES_RESET));
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    BusProvider.getInstance().register(this);
    if (linesFragment != null) {
      // Rereads the preference so the spinner matches any change made while paused; skipped on
      // first resume, before onActivityCreated has set linesFragment.
      gridType = requireActivity().getSharedPreferences("sellforgePref", Context.MODE_PRIVATE)
          .getInt("prefOrderLineViewType", 0);
      listTypeSpinner.setSelection(gridType);
    }
  }

  @Override
  public void onSaveInstanceState(@NonNull Bundle outState) {
    super.onSaveInstanceState(outState);
    // Read back by setupCallbacks after recreation to decide whether to restart the bar.
    outState.putBoolean("inActionMode", actionMode != null);
    outState.putString("actionModeAdapter", actionModeAdapterTag);
  }

  @Override
  public void onScroll(RecyclerListAdapter adapter, int newState) {
    // In multipane layout the button never hides on scroll. On a single pane, scroll state 0 hides
    // it and state 1 shows it when the order accepts new lines.
    if (!multipane)
      switch (newState) {
        case 0:
          if (addButton.getVisibility() == View.VISIBLE) addButton.hide();
          break;
        case 1:
          if (addButton.getVisibility() != View.VISIBLE && canAddLines()) addButton.show();
          break;
      }
  }

  @Override
  public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Only looks up views here; setupViews wires them later in onActivityCreated.
    linesCountView = view.findViewById(R.id.linesCount);
    sortButton = view.findViewById(R.id.sortLines);
    listTypeSpinner = view.findViewById(R.id.listTypeSpinner);
    viewPager = view.findViewById(R.id.orderDetailsViewPager);
    slidingTabs = view.findViewById(R.id.slidingTabs);
    addButton = view.findViewById(R.id.FAB);
  }

  /**
   * Needs a loaded order, since both the order and the filter bundle come from a LOADED event.
   */
  public void refreshLines() {
    linesFilters.putLong("orderId", order.getId());
    linesFragment.requery(linesFilters, false, true);
  }

  /**
   * Sums getTotal of the selected lines with AppUtils.add and puts count and sum in the title;
   * e.g. lines of 3.50 and 1.25 give the plural for 2 with "4.75" and the currency.
   */
  private void updateSelection(RecyclerListAdapter adapter) {
    int selectCount = 0, totalCount = 0;
    SpannableString CABTitle = null;
    if ("OrderLinesListAdapter".equals(adapter.getTag())) {
      BigDecimal total = BigDecimal.ZERO;
      for (Integer position : linesFragment.getSelectedPositions()) {
        OrderLineEntry line = (OrderLineEntry) adapter.getItem(position);
        total = AppUtils.add(total, line.getTotal());
      }
      selectCount = linesFragment.getSelectedCount();
      totalCount = lineCount;
      CABTitle = new SpannableString(getResources()
          .getQuantityString(R.plurals.lines_selected,
              selectCount,
              selectCount,
              total.toPlainString(),
              AppUtils.settings.currency));
    }
    // No selection left ends the mode; the menu is invalidated only at count equal to total or
    // total minus one, the two points where select all and unselect all swap, e.g. going from 4 to
    // 5 of 5 or from 5 to 4.
    if (selectCount == 0) {
      actionMode.finish();
      actionMode = null;
    } else if (selectCount == totalCount || selectCount == totalCount - 1)
      actionMode.invalidate();
    if (actionMode != null) {
      CABTitle.setSpan(
          new TypefaceColorSpan(getActivity(), 12,
              ContextCompat.getColor(requireActivity(), R.color.material_colorAccent)),
          0,
          CABTitle.length(),
          Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      actionMode.setTitle(CABTitle);
    }
  }

  @Subscribe
  public void onEvent(SearchFragmentEvent event) {
    // Refreshes the totals after a search-result click whose param is "customerId".
    if (event.getType() == SearchFragmentEvent.Type.CLICK && event.getParam().compareTo("customerId") == 0)
      updateTotals();
  }

  @Override
  public void onBarcodeRequest(RecyclerListAdapter adapter) {
  }

  @Override
  public void onCancelTask(String tag, String message) {
  }
  // endregion

  private class OrderPagerAdapter extends FragmentPagerAdapter {
    /**
     * Always two titles, header then lines, so getCount is 2 and page 1 is the lines list.
     */
    private final List<String> titles;

    private OrderPagerAdapter(FragmentManager fm, Context context) {
      // With this behaviour only the page on screen is moved to the resumed state; the other stays
      // started.
      super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
      titles = new ArrayList<>();
      titles.add(context.getString(R.string.header));
      titles.add(context.getString(R.string.lines));
    }

    @Override
    public int getCount() {
      return titles.size();
    }

    @Override
    public @NonNull
    Fragment getItem(int position) {
      // Every position other than 0 builds the lines list, with the same builder settings as the
      // multipane branch of setupFragments.
      switch (position) {
        default:
          return new ExtendedListFragment.Builder()
              .setAdapterClass(OrderLinesListAdapter.class)
              .setFilters(linesFilters)
              .setGridType(gridType)
              .setEmptyRes(R.string.order_newline, R.drawable.ic_arrow_forward_down_black_24dp,
                  R.color.material_colorPrimary)
              .build();
        case 0:
          return OrderHeaderFragment.newInstance(headerArgs);
      }
    }

    @Override
    public CharSequence getPageTitle(int position) {
      return titles.get(position);
    }
  }

  // endregion
}
