/*
 * Shows one order's header and lines, either side by side in two child fragments when the
 * multi-pane resource is true, or as two pages of a ViewPager with sliding tabs. Between onResume
 * and onPause it listens on the shared event bus: OrderEvent sets the current order and reloads
 * the lines list by header id. Adapter callbacks update the line, unit and box totals, post
 * LinesEvent messages and drive a contextual action mode for selecting and deleting lines. The
 * order field decides the header empty state, the totals text and whether the add button is shown.
 * Setup in onActivityCreated runs in a fixed order: state, type adapter, child fragments,
 * listeners, then action-mode restore.
 */
package com.brinerex.sellforge.orders.details;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.brinerex.sellforge.base.adapters.EntryList;
import com.brinerex.sellforge.base.adapters.RecyclerListAdapter;
import com.brinerex.sellforge.base.dialog.ExtendedListFragment;
import com.brinerex.sellforge.base.dialog.MessageDialogFragment;
import com.brinerex.sellforge.base.dialog.ProgressTaskDialogFragment;
import com.brinerex.sellforge.base.models.OrderLineEntry;
import com.brinerex.sellforge.base.models.RecyclerListBaseObservable;
import com.brinerex.sellforge.main.adapters.ListTypeAdapter;
import com.brinerex.sellforge.orders.adapters.OrderAdapterEvents;
import com.brinerex.sellforge.orders.adapters.OrderLinesListAdapter;
import com.brinerex.sellforge.orders.events.LinesEvent;
import com.brinerex.sellforge.orders.events.OrderEvent;
import com.brinerex.sellforge.orders.events.ScanEvent;
import com.brinerex.sellforge.orders.models.OrderEntry;
import com.brinerex.sellforge.orders.models.OrderLine2;
import com.brinerex.sellforge.orders.tasks.SortOrderLinesTask;
import com.brinerex.sellforge.tasks.TaskResultListener;
import com.brinerex.sellforge.tasks.TaskStatusListener;
import com.brinerex.sellforge.utils.AppUtils;
import com.brinerex.sellforge.utils.SharedClientHolder;
import com.brinerex.sellforge.widget.ReadOnlySpinner;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import com.squareup.otto.Subscribe;
import com.brinerex.sellforge.orders.fragments.SortLinesDialogFragment;

public class OrderDetailsFragment extends Fragment implements ActionMode.Callback,
    OrderAdapterEvents.OrderAdapterListener, TaskStatusListener, TaskResultListener {
  /**
   * Stores the edit-mode flag in the fragment arguments under "inEditMode".
   */
  public static OrderDetailsFragment newInstance(boolean inEditMode) {
    OrderDetailsFragment fragment = new OrderDetailsFragment();
    Bundle arguments = new Bundle();
    arguments.putBoolean("inEditMode", inEditMode);
    fragment.setArguments(arguments);
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
    return inflater.inflate(R.layout.fragment_order_details, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // All views are cached here, but each layout uses only some of them: linesCountView only in
    // multi-pane, pager and tabLayout only in single-pane.
    linesCountView = view.findViewById(R.id.linesCount);

    sortButton = view.findViewById(R.id.sortLines);

    listTypeSpinner = view.findViewById(R.id.listTypeSpinner);
    pager = view.findViewById(R.id.orderDetailsViewPager);
    tabLayout = view.findViewById(R.id.slidingTabs);

    fab = view.findViewById(R.id.FAB);
    fabLabel = view.findViewById(R.id.FABLabel);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // After recreation the saved state carries "inActionMode" and "actionModeAdapter", so it is
    // preferred over the creation arguments.
    Bundle arguments = (savedInstanceState != null) ? savedInstanceState : getArguments();

    // Order matters: initState sets multiPane and builds the pager adapter that setUpFragments and
    // setUpListeners rely on, and createTypeAdapter must run before setUpListeners gives
    // lineTypeAdapter to the spinner.
    initState(); //initialize state data
    createTypeAdapter();
    setUpFragments();
    setUpListeners();

    restoreActionMode(arguments);
  }

  @Override
  public void onResume() {
    super.onResume();

    // Paired with the unregister in onPause, so the @Subscribe handlers below only receive events
    // while the fragment is resumed.
    SharedClientHolder.getClient().register(this);

    if (linesFragment != null) {
      // Re-reads the stored view type on each resume so the spinner matches the value last written
      // by onViewTypeSelected; 0 is used when nothing is stored.
      lineViewType = requireActivity().getSharedPreferences("sellforgePref", Context.MODE_PRIVATE).getInt("prefOrderLineViewType", 0);
      listTypeSpinner.setSelection(lineViewType);
    }
  }

  @Override
  public void onPause() {
    SharedClientHolder.getClient().unregister(this);
    super.onPause();
  }

  @Override
  public void onSaveInstanceState(@NonNull Bundle outState) {
    super.onSaveInstanceState(outState);
    // Saves whether an action mode is open and which adapter opened it; restoreActionMode reads
    // both back.
    outState.putBoolean("inActionMode", (actionMode != null));
    outState.putString("actionModeAdapter", actionModeTag);
  }

  @Subscribe
  public void onEvent(OrderEvent event) {
    final OrderLine2 line = event.getLine();
    // Every event replaces the current order, whatever its kind.
    order = event.getOrder();

    switch(event.getKind()) {
      case LOADED:
        // LOADED starts a fresh filter bundle holding only the order id, replacing any earlier
        // filters, then reloads the lines and redraws the header state and totals.
        linesArguments = new Bundle();
        linesArguments.putLong("orderId", order.getHeaderId());
        linesFragment.reloadWithFilters(linesArguments, false);
        refreshSummary();
        break;
      case UPDATE_HEADER:
        // Header updates reuse the existing bundle; the limited reload is skipped while
        // selectedLine is set, that is between a line click or bind and the UPDATE_LINE event that
        // clears it.
        linesArguments.putLong("orderId", order.getHeaderId());
        if(selectedLine == null) {
          linesFragment.reloadWithFiltersAndLimit(linesArguments, false, true);
        }
        break;
      case UPDATE_LINE:
        // Copies the changed line into the selected list entry and clears the selection; batching
        // lines and events with no selected line are ignored.
        if(line != null && selectedLine != null && !line.isBatching()) {
          selectedLine.update(event.getLine());
          selectedLine = null;
        }
        break;
      case DELETE_LINE:
        if(linesFragment != null) {
          linesFragment.reloadWithFilters(linesArguments, false);
        }
        break;
    }
  }

  @Subscribe
  public void onEvent(ScanEvent event) {
    if(event.getKind() == ScanEvent.Kind.CLICK) {
      // A click on the "customerId" code only refreshes the summary, reapplying the header state
      // and add-button visibility for the current order.
      if(event.getCode().compareTo("customerId") == 0) {
        refreshSummary();
      }
    }

  }

  @Override
  public void onTaskInfo(String tag, String note) {

  }

  @Override
  public void onTaskWarning(String tag, @Nullable String[] strings) {
    // When the sort dialog reports the chosen fields, a progress dialog runs SortOrderLinesTask
    // with this order's id, the fields and the line count; the target fragment is set to this one,
    // which implements the task listener interfaces.
    Bundle args = new Bundle();
    if("SortLinesDialogFragment".equals(tag)) {
      args.putLong("orderId", order.getHeaderId());
      args.putStringArray("fieldsToSort", strings);
      args.putInt("lineCount", order.getLineCount());

      ProgressTaskDialogFragment fragment = ProgressTaskDialogFragment.newInstance(R.drawable.ic_menu_sort_black_24dp,
              SortOrderLinesTask.class.getName(), "SortOrderLinesTask", args);
      fragment.setTargetFragment(OrderDetailsFragment.this, 0);
      fragment.show(requireFragmentManager(), "ProgressTaskDialogFragment");
    }
  }

  @Override
  public void onTaskData(String tag, String data) {
    // When the sort task reports, its output text is shown in a message dialog and the lines list
    // is reloaded with the same filters so the new order of lines appears.
    if(SortOrderLinesTask.class.getSimpleName().equals(tag)) {
      final MessageDialogFragment messageFragment =
              MessageDialogFragment.newInstance("", R.drawable.ic_info_black_24dp, data,
                      ContextCompat.getColor(requireActivity(), R.color.material_blue));
      messageFragment.show(requireFragmentManager(), "OutputDialogFragment");

      if(linesFragment != null) {
        linesArguments.putLong("orderId", order.getHeaderId());
        linesFragment.reloadWithFilters(linesArguments, false);
      }
    }
  }

  @Override
  public void onAdapterPositionChanged(RecyclerListAdapter adapter, int position) {
    // In single-pane mode, position is the scroll direction: 0 (down) hides the FAB, 1 (up) shows
    // it again when the order accepts new lines.
    if(!multiPane) {
      switch(position) {
        case 0: //header
          if(fab.getVisibility() == View.VISIBLE) {
            fab.hide();
            fabLabel.setVisibility(View.GONE);
          }
          break;
        case 1: //lines
          if(fab.getVisibility() != View.VISIBLE && canAddLines()) {
            fab.show();
            fabLabel.setVisibility(View.VISIBLE);
          }
          break;
      }
    }

  }

  @Override
  public void onListChanged(RecyclerListAdapter adapter) {

  }

  @Override
  public void onAdapterStateChanged(RecyclerListAdapter adapter, EntryList entries) {
    // Only the lines adapter feeds the summary: its entry count and two alternate counts become
    // the line, unit and box totals, then LINES_LOADED is posted.
    if(OrderLinesListAdapter.class.getSimpleName().equals(adapter.getTag())) {
      selectedCount = entries.getCount();

      unitCount = entries.getAlternateCount();
      boxCount = entries.getAlternateCount2();
      refreshSummary();
      SharedClientHolder.getClient().post(new LinesEvent(LinesEvent.Kind.LINES_LOADED));
    }

  }

  @Override
  public void onAdapterCleared(RecyclerListAdapter adapter) {
    if(OrderLinesListAdapter.class.getSimpleName().equals(adapter.getTag())) {
      // Clearing the lines adapter zeroes all three totals before the summary is redrawn and
      // LINES_RESET is posted.
      selectedCount = 0;
      unitCount = 0;
      boxCount = 0;
      refreshSummary();
      SharedClientHolder.getClient().post(new LinesEvent(LinesEvent.Kind.LINES_RESET));
    }

  }

  @Override
  public void onItemPositionBound(RecyclerListAdapter adapter, RecyclerListBaseObservable entry, int position) {
    if(OrderLinesListAdapter.class.getSimpleName().equals(adapter.getTag())) {
      // Position 1 adds one box and position 2 subtracts one on the order's copy of the bound
      // line; any other position only records the entry as selectedLine.
      OrderLine2 line = order.getLine(entry.getId());
      selectedLine = (OrderLineEntry) entry;
      switch(position) {
        case 1:
          line.addBoxes(BigDecimal.ONE);
          break;
        case 2:
          line.subtractBoxes(BigDecimal.ONE);
          break;
      }
    }
  }

  @Override
  public void onItemClick(RecyclerListAdapter adapter, RecyclerListBaseObservable entry) {
    // kind stays null for any adapter other than the lines adapter, and that null kind is what
    // gets posted when no action mode is open.
    LinesEvent.Kind kind = null;
    if(OrderLinesListAdapter.class.getSimpleName().equals(adapter.getTag())) {
      kind = LinesEvent.Kind.LINE_CLICK;
      selectedLine = (OrderLineEntry) entry;
    }

    if(actionMode != null) {
      updateSelection(adapter);
    } else {
      SharedClientHolder.getClient().post(new LinesEvent(kind, entry.getId()));
    }
  }

  @Override
  public void onItemLongClick(RecyclerListAdapter adapter, RecyclerListBaseObservable entry) {
    // Long-pressing a line of an order whose priority is 2 or higher first clears the existing
    // selection; canAddLines treats only priorities 0 and 1 as open to new lines.
    int tag = adapter.getTag().compareTo(OrderLinesListAdapter.class.getSimpleName());
    if(tag == 0) {
      if(order.getPriority() >= 2) {
        linesFragment.clearSelection();
      }
    }

    // The mode is started only once; actionModeTag records which adapter owns it so the callbacks
    // below pick the right menu and selection.
    if(actionMode == null) {
      actionModeTag = adapter.getTag();
      actionMode = ((AppCompatActivity) requireActivity()).startSupportActionMode(OrderDetailsFragment.this);

    }

    updateSelection(adapter);
  }

  @Override
  public boolean onCreateActionMode(ActionMode mode, Menu menu) {
    // Index 3 refers to the fourth attribute in R.styleable.ColorsStyle, the icon tint. The array
    // is recycled once the color has been read.
    TypedArray styledAttributes = requireActivity().obtainStyledAttributes(R.style.ThemeOverlay_Sellforge_Toolbar, R.styleable.ColorsStyle);
    ColorStateList iconColor = styledAttributes.getColorStateList(3);
    styledAttributes.recycle();

    // Only the lines adapter has a contextual menu; for any other tag the mode opens with an empty
    // menu.
    if(OrderLinesListAdapter.class.getSimpleName().equals(actionModeTag)) {
      mode.getMenuInflater().inflate(R.menu.fragment_order_lines_cab, menu);

      AppUtils.setMenuItemIcon(requireActivity(), menu, R.id.action_cab_delete,
              R.drawable.ic_menu_delete_black_24dp, iconColor);

      AppUtils.setMenuItemIcon(requireActivity(), menu, R.id.action_cab_selectall,
              R.drawable.ic_menu_select_all_black_24dp, iconColor);

      AppUtils.setMenuItemIcon(requireActivity(), menu, R.id.action_cab_unselectall,
              R.drawable.ic_menu_unselect_all_black_24dp, iconColor);
    }

    return true;
  }

  @Override
  public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
    int numChecked = 0;
    int totalCount = 0;
    if(OrderLinesListAdapter.class.getSimpleName().equals(actionModeTag)) {
      numChecked = linesFragment.getSelectedCount();
      totalCount = selectedCount;
    }

    // When every line is checked only "unselect all" is offered, otherwise only "select all": with
    // 5 lines, 5 checked hides select-all, while 4 checked hides unselect-all.
    if(numChecked == totalCount) {
      menu.findItem(R.id.action_cab_selectall).setVisible(false);
      menu.findItem(R.id.action_cab_unselectall).setVisible(true);
    } else {
      menu.findItem(R.id.action_cab_selectall).setVisible(true);
      menu.findItem(R.id.action_cab_unselectall).setVisible(false);
    }

    // actionModeTitle is only assigned in restoreActionMode, so this styled title applies to a
    // mode restarted after recreation; updateSelection sets the title otherwise.
    if(!TextUtils.isEmpty(actionModeTitle)) {
      Spannable span = new SpannableString(actionModeTitle);
      int titleColor = ContextCompat.getColor(requireActivity(), R.color.material_colorAccent);
      span.setSpan(new TypefaceColorSpan(getActivity(), 12, titleColor), 0, actionModeTitle.length(),
          Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      mode.setTitle(span);
    }

    return true;
  }

  @Override
  public void onDestroyActionMode(ActionMode mode) {
    // Ending the mode by any path clears the checked lines and redraws the summary.
    actionMode = null;
    linesFragment.clearSelection();
    refreshSummary();
  }

  @Override
  public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
    if(OrderLinesListAdapter.class.getSimpleName().equals(actionModeTag)) {
      switch(item.getItemId()) {
        case R.id.action_cab_delete:
          // The checked ids go out in a LINES_DELETE event; this fragment only ends the mode and
          // leaves the deletion to subscribers.
          long[] deleteList = linesFragment.getSelectedItemIds();

          SharedClientHolder.getClient().post(new LinesEvent(LinesEvent.Kind.LINES_DELETE, deleteList));

          actionMode.finish();
          actionMode = null;
          break;
        case R.id.action_cab_selectall:
          // invalidate reruns onPrepareActionMode, which now sees all lines checked and swaps the
          // menu to "unselect all".
          linesFragment.selectAll();
          actionMode.invalidate();
          break;
        case R.id.action_cab_unselectall:
          // Unselect all works by finishing the mode, whose onDestroyActionMode clears the
          // selection.
          actionMode.finish();
          actionMode = null;
          break;
      }
    }

    return true;
  }

  /**
   * Limited reload of the current order's lines; it needs order and linesArguments set, which
   * happens on the first LOADED event.
   */
  public void reloadLines() {
    linesArguments.putLong("orderId", order.getHeaderId());
    linesFragment.reloadWithFiltersAndLimit(linesArguments, false, true);
  }

  private ActionMode actionMode;
  private OrderDetailsPagerAdapter pagerAdapter;
  /**
   * Filter bundle for the lines list; null until the first LOADED event, so a lines fragment built
   * before then gets null filters.
   */
  private Bundle linesArguments;
  private final Bundle headerArguments = new Bundle();

  private OrderHeaderFragment headerFragment;
  private ExtendedListFragment linesFragment;
  private MaterialTextView linesCountView;
  private ImageView sortButton;
  private SlidingTabLayout tabLayout;
  private ViewPager pager;
  private FloatingActionButton fab;
  /** The add button's word, shown and hidden with the button. */
  private View fabLabel;
  private ReadOnlySpinner listTypeSpinner;
  private ListTypeAdapter lineTypeAdapter;
  /**
   * The line last clicked or bound, kept until an UPDATE_LINE event copies new values into it.
   */
  private OrderLineEntry selectedLine;

  /**
   * Read from R.bool.has_multipane; true when header and lines share the screen instead of a
   * pager.
   */
  private boolean multiPane;
  private int lineViewType;
  /**
   * Number of entries in the lines adapter, not the number checked; used as the total when
   * compared with the checked count.
   */
  private int selectedCount;
  private int unitCount;
  private int boxCount;
  /**
   * Tag of the adapter that opened the action mode, saved and restored with the mode.
   */
  private String actionModeTag;
  private String actionModeTitle;
  private OrderEntry order;

  private void initState() {
    multiPane = requireActivity().getResources().getBoolean(R.bool.has_multipane);
    lineViewType = (requireActivity().getSharedPreferences("sellforgePref", Context.MODE_PRIVATE).getInt("prefOrderLineViewType", 0));

    if(!multiPane) {
      // The pager adapter exists only in single-pane mode; every use of it sits behind a multiPane
      // check.
      pagerAdapter = new OrderDetailsPagerAdapter(getChildFragmentManager(), requireActivity());
    }

    // Empty-state text and icon for the header, passed to the header fragment in both layouts.
    headerArguments.putInt("emptyTextId", R.string.select_dealer);
    headerArguments.putInt("emptyDrawableId", R.drawable.ic_arrow_back_up_black_24dp);
  }

  private void createTypeAdapter() {
    lineTypeAdapter = new ListTypeAdapter(getActivity());
  }

  private void setUpFragments() {
    FragmentManager fragmentManager = getChildFragmentManager();
    final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

    if (multiPane) {
      // Child fragments are looked up by tag first so restored ones are reused instead of added
      // twice; the transaction is committed only when something was added.
      headerFragment = (OrderHeaderFragment) fragmentManager.findFragmentByTag("OrderHeaderFragment");
      if(headerFragment == null) {
        headerFragment = OrderHeaderFragment.newInstance(headerArguments);
        fragmentTransaction.add(R.id.headerLayout, headerFragment, "OrderHeaderFragment");
      }

      linesFragment = (ExtendedListFragment) fragmentManager.findFragmentByTag("OrderLinesListAdapter");
      if(linesFragment == null) {
        linesFragment = new ExtendedListFragment.Builder()
            .setClass(OrderLinesListAdapter.class)
            .setFilters(linesArguments)
            .setGridType(lineViewType)
            .setEmptyState(R.string.order_newline, R.drawable.ic_arrow_forward_down_black_24dp, R.color.material_colorPrimary)
            .build();
        fragmentTransaction.add(R.id.linesLayout, linesFragment, "OrderLinesListAdapter");
      }

      if (!fragmentTransaction.isEmpty()) {
        fragmentTransaction.commit();
      }
    } else {
      // Between startUpdate and finishUpdate, instantiateItem returns the page fragment
      // FragmentPagerAdapter already holds or creates it through getItem, so both fields point to
      // the pages the pager shows.
      pagerAdapter.startUpdate(pager);
      headerFragment = (OrderHeaderFragment) pagerAdapter.instantiateItem(pager, 0);
      linesFragment = (ExtendedListFragment) pagerAdapter.instantiateItem(pager, 1);
      pagerAdapter.finishUpdate(pager);
    }
  }

  private void setUpListeners() {
    AppUtils.setTintedImage(requireActivity(), sortButton, R.drawable.ic_menu_sort_black_24dp,R.color.material_colorControlNormal);
    sortButton.setOnClickListener(this::onSortClicked);

    listTypeSpinner.setAdapter(lineTypeAdapter);
    listTypeSpinner.setSelection(lineViewType, false);
    listTypeSpinner.setOnItemClickListener(this::onViewTypeSelected);

    if(!multiPane) {
      // A limit equal to the page count, two, keeps both pages alive so headerFragment and
      // linesFragment stay valid while swiping.
      pager.setOffscreenPageLimit(pagerAdapter.getCount());
      pager.setAdapter(pagerAdapter);

      pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }
            @Override public void onPageScrollStateChanged(int state) {   }

            @Override
            public void onPageSelected(int position) {
            // Changing page brings back an add button hidden by scrolling, if the order still
            // accepts new lines.
            if(fab.getVisibility() != View.VISIBLE && canAddLines()) {
                fab.show();
                fabLabel.setVisibility(View.VISIBLE);
            }
          }
      });

      tabLayout.setViewPager(pager);
      tabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
        @Override
        public int getIndicatorColor(int position) {
          // Indicator colours by page: blue for the header, green for lines; other positions get
          // red or 0.
          switch (position) {
            case 0:
              return ContextCompat.getColor(requireActivity(), R.color.material_blue);
            case 1:
              return ContextCompat.getColor(requireActivity(), R.color.material_green);
            case 2:
              return ContextCompat.getColor(requireActivity(), R.color.material_red);
          }

          return 0;
        }

        @Override
        public int getDividerColor(int position) {
          return Color.GRAY;
        }
      });
    }

    fab.setImageDrawable(AppUtils.getTintedDrawable(
        requireActivity(), R.drawable.ic_catalogue_add_black_24dp, android.R.color.white));
    // The add button only posts a FAB LinesEvent; subscribers decide what happens next.
    fab.setOnClickListener(OrderDetailsFragment::onFabClicked);
  }

  private void onSortClicked(View view) {
    SortLinesDialogFragment.show(getChildFragmentManager());
  }

  private void onViewTypeSelected(AdapterView<?> adapterView, View view, int position, long id) {
    // Saves the choice under the key read in initState and onResume, then switches the lines list
    // layout at once.
    AppGlobal.getAppContext().getSharedPreferences("sellforgePref", Context.MODE_PRIVATE)
        .edit().putInt("prefOrderLineViewType", position).apply();
    linesFragment.setGridType(position);
  }

  private static void onFabClicked(View view) {
    SharedClientHolder.getClient().post(new LinesEvent(LinesEvent.Kind.FAB));
  }

  private void restoreActionMode(final Bundle savedState) {
    // Each direct child reaching activity-created is checked; when the saved state says a mode was
    // open and the child's tag equals the saved adapter tag, the mode is restarted and the
    // callback unregisters itself, so it restarts at most once.
    getChildFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
      @Override
      public void onFragmentActivityCreated(FragmentManager fragmentManager,
                                            final Fragment fragment, Bundle bundle) {
        super.onFragmentActivityCreated(fragmentManager, fragment, bundle);

        if(savedState != null && savedState.getBoolean("inActionMode", false)) {

          actionModeTag = savedState.getString("actionModeAdapter", "");
          actionModeTitle = savedState.getString("actionModeTitle", "");

          if (fragment.getTag() != null && actionModeTag.compareTo(fragment.getTag()) == 0) {
            actionMode = ((AppCompatActivity)requireActivity()).startSupportActionMode(OrderDetailsFragment.this);
            getChildFragmentManager().unregisterFragmentLifecycleCallbacks(this);
          }
        }
      }
    }, false);
  }

  private void updateSelection(RecyclerListAdapter adapter) {
    // Sums the totals of the checked lines for the title; each id from getSelectedIds is used as
    // an adapter position in getItem.
    BigDecimal priceTotal = BigDecimal.ZERO;
    int amount = 0;
    int total = 0;
    SpannableString select = null;

    if(OrderLinesListAdapter.class.getSimpleName().equals(adapter.getTag())) {
      List<Integer> idList = linesFragment.getSelectedIds();

      for(Integer value: idList) {
        OrderLineEntry line = (OrderLineEntry) adapter.getItem(value);
        priceTotal = AppUtils.add(priceTotal, line.getTotal());
      }

      amount = linesFragment.getSelectedCount();
      total = selectedCount;

      // The plural form is chosen by the checked count, then filled with that count, the summed
      // price and the currency.
      select = new SpannableString(
              getResources().getQuantityString(R.plurals.lines_selected, amount, amount,
              priceTotal.toPlainString(),
              AppUtils.settings.currency));
    }

    // Unchecking the last line ends the mode; when the checked count reaches all lines or one
    // less, the menu is invalidated so select-all and unselect-all swap. With 10 lines, checking
    // the tenth or unchecking down to nine reruns onPrepareActionMode.
    if(amount == 0) {
      actionMode.finish();
      actionMode = null;
    } else {
      if(amount == total || amount == (total - 1)) {
        actionMode.invalidate();
      }
    }

    if(actionMode != null) {
      select.setSpan(new TypefaceColorSpan(getActivity(), 12,
              ContextCompat.getColor(requireActivity(), R.color.material_colorAccent)),
              0, select.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      actionMode.setTitle(select);
    }
  }

  private void refreshSummary() {
    // Does nothing until both child fragments exist.
    if(headerFragment != null && linesFragment != null) {
      String lineString = "";
      String lineCount = "";

      // With no order the header shows state 1, the lines list shows help and the add button is
      // hidden; with an order the header shows state 8.
      if(order == null) {
        headerFragment.showState(1);
        linesFragment.showHelp();

        fab.hide();
        fabLabel.setVisibility(View.GONE);
      } else {
        headerFragment.showState(8);
        linesFragment.hideHelp();
        // Totals are built only when the order has lines; otherwise both strings stay empty,
        // clearing the count label or the tab title.
        if(order.getLineCount() > 0) {
          lineString = getResources().getQuantityString(R.plurals.lines_totals, selectedCount,
                  selectedCount, unitCount, getString(R.string.abb_units), boxCount, getString(R.string.abb_boxes));
          lineCount = String.valueOf(selectedCount);
        }

        if (canAddLines()) {
          fab.show();
          fabLabel.setVisibility(View.VISIBLE);
        } else {
          fab.hide();
          fabLabel.setVisibility(View.GONE);
        }
      }

      // Multi-pane shows the full totals sentence in the count label; single-pane shows only the
      // line count as the second tab's title.
      if (multiPane) {
        linesCountView.setText(lineString);
      } else {
        tabLayout.setTabTitle(1, lineCount);
      }
    }
  }

  private boolean canAddLines() {
    // New lines are allowed only for a loaded order with priority 0 or 1.
    return order != null && (order.getPriority() == 0 || order.getPriority() == 1);
  }

  /**
   * Two pages, header at 0 and lines at 1; BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the
   * visible page reach resumed.
   */
  private class OrderDetailsPagerAdapter extends FragmentPagerAdapter {
    private final List<String> pageTitles = new ArrayList<>();

    private OrderDetailsPagerAdapter(FragmentManager fragmentManager, Context context) {
      super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);

      pageTitles.add(context.getString(R.string.header));
      pageTitles.add(context.getString(R.string.lines));
    }

    @Override
    public Fragment getItem(int position) {
      switch (position) {
        // getItem runs only when the FragmentManager holds no fragment for the page, so these
        // arguments shape newly created pages; the lines page reads linesArguments at that moment.
        case 0: return OrderHeaderFragment.newInstance(OrderDetailsFragment.this.headerArguments);
        default: return new ExtendedListFragment.Builder()
                .setClass(OrderLinesListAdapter.class)
                .setFilters(OrderDetailsFragment.this.linesArguments)
                .setGridType(lineViewType)
                .setEmptyState(R.string.order_newline, R.drawable.ic_arrow_forward_down_black_24dp, R.color.material_colorPrimary)
                .build();
      }
    }

    @Override
    public int getCount() {
      return pageTitles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
      return pageTitles.get(position);
    }
  }
}
