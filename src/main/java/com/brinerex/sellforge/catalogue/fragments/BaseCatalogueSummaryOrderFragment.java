/*
 * Builds the catalogue summary pane for one order. The pane holds a lines list or a sub-order
 * headers list, the formatted header totals, and buttons for sort, view type, terms, notes, close
 * and export. Two ExtendedListFragment children share one container. onEvent switches between them
 * when a LOADED event arrives and requeries the visible one. The children report back through the
 * adapter callbacks. pendingLine links a tap on a line to the UPDATE_LINE event that later carries
 * the changed line. The bus is registered only between onResume and onPause, so order events reach
 * the pane only while it is resumed.
 */
package com.brinerex.sellforge.catalogue.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.brinerex.materialwidgets.widget.MaterialTextView;
import com.brinerex.sellforge.AppGlobal;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.adapters.EntryList;
import com.brinerex.sellforge.base.adapters.RecyclerListAdapter;
import com.brinerex.sellforge.base.dialog.ExtendedListFragment;
import com.brinerex.sellforge.base.fragments.InputDialogFragment;
import com.brinerex.sellforge.base.fragments.OutputDialogFragment;
import com.brinerex.sellforge.base.dialog.ProgressTaskDialogFragment;
import com.brinerex.sellforge.base.models.OrderLineEntry;
import com.brinerex.sellforge.base.models.RecyclerListBaseObservable;
import com.brinerex.sellforge.catalogue.events.BaseCatalogueSummaryOrderFragmentEvent;
import com.brinerex.sellforge.catalogue.events.BaseEvent;
import com.brinerex.sellforge.main.adapters.ListTypeAdapter;
import com.brinerex.sellforge.orders.adapters.OrderAdapterEvents;
import com.brinerex.sellforge.orders.adapters.MultiOrderHeadersListAdapter;
import com.brinerex.sellforge.orders.adapters.OrderLinesListAdapter;
import com.brinerex.sellforge.orders.events.OrderEvent;
import com.brinerex.sellforge.orders.fragments.SortLinesDialogFragment;
import com.brinerex.sellforge.orders.models.OrderEntry;
import com.brinerex.sellforge.orders.tasks.SortOrderLinesTask;
import com.brinerex.sellforge.tasks.IDialogFragmentCallbacks;
import com.brinerex.sellforge.tasks.TaskResultListener;
import com.brinerex.sellforge.tasks.TaskStatusListener;
import com.brinerex.sellforge.utils.AppUtils;
import com.brinerex.sellforge.utils.BusProvider;
import com.brinerex.sellforge.widget.ReadOnlySpinner;
import com.squareup.otto.Subscribe;

import java.math.BigDecimal;
import java.util.Map;
import java.util.TreeMap;

/**
 * Catalogue summary pane for the current order: shows either its lines or, for a multi-order, its
 * sub-order headers, plus totals and order actions. It is driven by OrderEvent posts on the
 * Otto bus and receives callbacks from both child list fragments.
 */
public class BaseCatalogueSummaryOrderFragment extends Fragment
        implements OrderAdapterEvents.OrderAdapterListener, IDialogFragmentCallbacks, TaskStatusListener, TaskResultListener {
    public static final String TAG = "BaseCatalogueSummaryOrderFragment";
    /**
     * Unit count for the lines list, taken from getAlternateCount() of the last EntryList and
     * shown with the units abbreviation.
     */
    private int alternateCount;
    private ReadOnlySpinner listTypeSpinner;
    private ListTypeAdapter listTypeAdapter;
    private int lineCount;
    /**
     * The line entry last tapped or stepped in the lines list. It stays set until a non-batching
     * UPDATE_LINE copies the new line data into it. While it is set, UPDATE_HEADER does not reload
     * the lines.
     */
    private OrderLineEntry pendingLine;
    /**
     * Index of the chosen line view type. It is both the spinner position and the grid type of the
     * lines fragment, and it is stored under "prefOrderLineViewType".
     */
    private int lineViewType;
    /**
     * List hierarchy state handed in through newInstance. It is applied once to the lines
     * fragment, on the first state change of its adapter, and then cleared.
     */
    private SparseArray<Parcelable> savedState;
    private ExtendedListFragment linesFragment, headersFragment;
    /**
     * Maps a header field key (20 to 28) to the text view that shows it. The TreeMap lets
     * refreshHeaders fill the views in key order.
     */
    private final TreeMap<Integer, View> headerViews = new TreeMap<>();
    /**
     * Query filters for both lists. onEvent builds them on LOADED, so they are null until the
     * first LOADED event.
     */
    private Bundle filterArgs;
    private MaterialTextView linesCountView, totalsTitle;
    /**
     * The order from the most recent OrderEvent. Several handlers read it without a null check, so
     * they assume at least one event has arrived.
     */
    private OrderEntry order = null;
    private ImageView sortButton;
    private int extraCount;
    private View exportView;

    /**
     * Finds both child lists by tag or creates the missing ones. Lines and headers are added to
     * the same container, and only one of them is shown at a time. When both already exist, for
     * example after the fragment is re-created, the transaction is empty and nothing is committed.
     */
    private void setupChildFragments() {
        FragmentTransaction fragments = getChildFragmentManager().beginTransaction();
        // The tag doubles as the identity checked in onItemPositionBound and onAdapterStateChanged, so it must stay
        // equal to the string compared there.
        this.linesFragment = (ExtendedListFragment) getChildFragmentManager().findFragmentByTag("OrderLinesListAdapter");
        if (this.linesFragment == null) {
            this.linesFragment = new ExtendedListFragment.Builder()
                    .setClass(OrderLinesListAdapter.class)
                    .setFilters(this.filterArgs)
                    .setGridType(this.lineViewType)
                    .setLoadOnInit()
                    .build();
            fragments.add(R.id.linesLayout, this.linesFragment, "OrderLinesListAdapter");
        }
        this.headersFragment = (ExtendedListFragment) getChildFragmentManager().findFragmentByTag("MultiOrderHeadersListAdapter");
        if (this.headersFragment == null) {
            this.headersFragment = new ExtendedListFragment.Builder()
                    .setClass(MultiOrderHeadersListAdapter.class)
                    .setFilters(this.filterArgs)
                    .setLoadOnInit()
                    .build();
            fragments.add(R.id.linesLayout, this.headersFragment, "MultiOrderHeadersListAdapter");
        }
        // An empty transaction means both children were found, so there is nothing to commit.
        if (fragments.isEmpty()) {
            return;
        }
        fragments.commit();
    }

    /**
     * Sets the close button and the export label from the current order. The close button shows
     * only when getPriority() is 0 and AppGlobal.lastRecordId is 0.
     */
    private void updateActionButtons() {
        View v = getView();
        if (v == null) {
            return;
        }
        TextView closeOrder = v.findViewById(R.id.closeOrder);
        if (order.getPriority() == 0 && AppGlobal.lastRecordId == 0) {
            closeOrder.setVisibility(View.VISIBLE);
        } else {
            closeOrder.setVisibility(View.GONE);
        }
        TextView exportOrder = v.findViewById(R.id.exportOrder);
        // The export label is convert_export for priority 0 and export_order for any other
        // priority. Only the text changes here; onEvent sets the export button's visibility.
        if (order.getPriority() == 0) {
            exportOrder.setText(R.string.convert_export);
        } else {
            exportOrder.setText(R.string.export_order);
        }
    }

    /**
     * The state array is stored under "state", which is the key setupVars reads back from the
     * arguments.
     */
    public static BaseCatalogueSummaryOrderFragment newInstance(SparseArray<Parcelable> state) {
        BaseCatalogueSummaryOrderFragment fragment = new BaseCatalogueSummaryOrderFragment();
        Bundle args = new Bundle();
        args.putSparseParcelableArray("state", state);
        fragment.setArguments(args);
        AppGlobal.pushActivity("BaseCatalogueSummaryOrderFragment: newInstance()");
        return fragment;
    }

    /**
     * Initialize Vars
     */
    private void setupVars(@NonNull Bundle b) {
        // Reads the view type before setupChildFragments builds the lines fragment with it as grid
        // type.
        this.lineViewType = requireActivity().getSharedPreferences("sellforgePref", Context.MODE_PRIVATE).getInt("prefOrderLineViewType", 0);
        this.savedState = b.getSparseParcelableArray("state");
    }

    /**
     * Update Views if Fragment is ready
     */
    private void setupViews() {
        FragmentActivity a = getActivity();
        // Every money header appends the currency setting. For example, a value of 12.50 is shown
        // as "12.50 " followed by the currency.
        final String format = "%s " + AppUtils.settings.currency;
        View v = getView();
        if (a == null || v == null) {
            return;
        }
        AppUtils.setTintedImage(requireActivity(), this.sortButton, R.drawable.ic_menu_sort_black_24dp, R.color.material_colorControlNormal);
        this.sortButton.setOnClickListener(v12 -> SortLinesDialogFragment.show(getChildFragmentManager()));
        this.listTypeSpinner.setAdapter(this.listTypeAdapter);
        // Passing false selects the item without animation while the controls are first set up.
        this.listTypeSpinner.setSelection(this.lineViewType, false);
        // A pick in the spinner saves the position as the new default view type and applies it to
        // the lines list at once.
        this.listTypeSpinner.setOnItemClickListener((parent, view, position, id) -> {
            AppGlobal.getAppContext().getSharedPreferences("sellforgePref", Context.MODE_PRIVATE).edit().putInt("prefOrderLineViewType", position).apply();
            BaseCatalogueSummaryOrderFragment.this.linesFragment.setGridType(position);
        });
        // Keys 20 to 26 are the field ids given to getFieldValueFormatted. Their views get the
        // currency format as a tag. Weight (27) and bulk (28) have no format tag, so
        // refreshHeaders formats them with plain "%s".
        View headerSubtotal = getView().findViewById(R.id.headerSubtotal);
        headerSubtotal.setTag(R.id.format, format);
        this.headerViews.put(20, headerSubtotal);
        View headerDiscounts = getView().findViewById(R.id.headerDiscounts);
        headerDiscounts.setTag(R.id.format, format);
        this.headerViews.put(21, headerDiscounts);
        View headerSubtotalDiscount = getView().findViewById(R.id.headerSubtotalDiscount);
        headerSubtotalDiscount.setTag(R.id.format, format);
        this.headerViews.put(22, headerSubtotalDiscount);
        View headerTaxes = getView().findViewById(R.id.headerTaxes);
        headerTaxes.setTag(R.id.format, format);
        this.headerViews.put(23, headerTaxes);
        View headerTotal = getView().findViewById(R.id.headerTotal);
        headerTotal.setTag(R.id.format, format);
        this.headerViews.put(24, headerTotal);
        View headerShipment = getView().findViewById(R.id.headerShipment);
        headerShipment.setTag(R.id.format, format);
        this.headerViews.put(25, headerShipment);
        View headerGrandTotal = getView().findViewById(R.id.headerGrandTotal);
        headerGrandTotal.setTag(R.id.format, format);
        this.headerViews.put(26, headerGrandTotal);
        this.headerViews.put(27, getView().findViewById(R.id.headerWeight));
        this.headerViews.put(28, getView().findViewById(R.id.headerBulk));
        this.totalsTitle = getView().findViewById(R.id.tvTotalsTitle);
        View totals = getView().findViewById(R.id.tvTotalsValue);
        // updateTotalsVisibility uses this tag to find the layout it collapses or expands.
        totals.setTag(R.id.layout, R.id.layoutTotals);
        // A tap flips "Cat.ShowAllTotalInfo" (default true), then redraws the totals block from
        // the new value.
        totals.setOnClickListener(v1 -> {
            SharedPreferences sharedPref = AppGlobal.getAppContext().getSharedPreferences("sellforgePref", Context.MODE_PRIVATE);
            boolean show = !sharedPref.getBoolean("Cat.ShowAllTotalInfo", true);
            sharedPref.edit().putBoolean("Cat.ShowAllTotalInfo", show).apply();
            BaseCatalogueSummaryOrderFragment.this.updateTotalsVisibility((MaterialTextView) v1);
        });
        VectorDrawableCompat drawable = AppUtils.getTintedVectorDrawable(a, R.drawable.ic_more_vert_black_24dp, ContextCompat.getColorStateList(a, R.color.text_checked_default_accent));
        ((MaterialTextView) totals).setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        View discountsTotal = getView().findViewById(R.id.discountsTotal);
        discountsTotal.setOnClickListener(v12 -> {
            // A discount header id of 0 means the order has no discount table, so the tap does
            // nothing.
            long discountId = order.getHeader().getDiscountHeaderId();
            if (discountId == 0) {
                return;
            }
            // Joins one text row per discount tier with '|'. The next lines turn each '|' into a
            // line break. For example, two tiers "a|b" become two lines. An empty result shows no
            // dialog.
            String discounts = AppUtils.db().getSingleStringValue("discounts_total", "GROUP_CONCAT('>= ' || minsubtotal || ' " + AppUtils.settings.currency + " -> ' || discount1 || '%, ' || discount2 || '%, ' || discount_early_payment || '%', '|')",
                    "discounts_header_id", discountId, "");
            if (TextUtils.isEmpty(discounts)) {
                return;
            }
            String separator = System.getProperty("line.separator", "");
            OutputDialogFragment.newInstance(R.drawable.ic_sale_black_24dp, discounts.replace("|", separator == null ? "" : separator)).show(getChildFragmentManager(), "OutputDialogFragment");
        });
        ((ImageView) discountsTotal).setImageDrawable(AppUtils.getTintedVectorDrawable(a, R.drawable.ic_sale_black_24dp, R.color.material_colorAccent));
        // The terms dialog gets 0L together with the order's user id and discount id. The button
        // is hidden whenever lastRecordId is above 0.
        View orderTerms = v.findViewById(R.id.orderTerms);
        orderTerms.setOnClickListener(v13 -> {
            if (order != null) {
                ChangeTermsDialogFragment.newInstance(0L, order.getUserId(), order.getDiscountId()).show(getChildFragmentManager(), "ChangeTermsDialogFragment");
            }
        });
        if (AppGlobal.lastRecordId > 0) {
            orderTerms.setVisibility(View.GONE);
        }
        // The "dialogNotes" tag is the case onPositiveClick matches to write the entered text back
        // into the header notes.
        v.findViewById(R.id.orderNotes).setOnClickListener(v14 -> {
            FragmentManager fm = getFragmentManager();
            if (fm != null && order != null) {
                InputDialogFragment notesDialog = InputDialogFragment.newInstance("dialogNotes", R.drawable.ic_note_black_24dp, R.string.notes, R.string.notes, 0, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS, order.getHeader().getNotes(), true);
                notesDialog.show(getChildFragmentManager(), "InputDialogFragment2");
            }
        });
        // Close and export do no work here. They post FINALIZE or EXPORT events for a bus
        // subscriber to handle.
        View closeOrder = v.findViewById(R.id.closeOrder);
        closeOrder.setOnClickListener(v12 -> BusProvider.getInstance().post(new BaseCatalogueSummaryOrderFragmentEvent(BaseCatalogueSummaryOrderFragmentEvent.Type.FINALIZE)));
        if (AppGlobal.lastRecordId > 0) {
            closeOrder.setVisibility(View.GONE);
        }
        this.exportView.setOnClickListener(v12 -> BusProvider.getInstance().post(new BaseCatalogueSummaryOrderFragmentEvent(BaseCatalogueSummaryOrderFragmentEvent.Type.EXPORT)));
    }

    /**
     * Writes every header value into its view, then redraws the collapsible totals and the action
     * buttons. It needs a non-null order and the views that setupViews registered.
     */
    private void refreshHeaders() {
        View v = getView();
        if (v == null) {
            return;
        }
        for (Map.Entry<Integer, View> item : headerViews.entrySet()) {
            MaterialTextView vw = (MaterialTextView) item.getValue();
            // Each view's format tag is filled with the formatted field value, and "%s" is used
            // when the view has no tag.
            vw.setText(String.format(AppUtils.valueOrDefault((String) vw.getTag(R.id.format), "%s"), order.getHeader().getFieldValueFormatted(item.getKey())));
        }
        updateTotalsVisibility((MaterialTextView) v.findViewById(R.id.tvTotalsValue));
        updateActionButtons();
    }

    /**
     * Create Spinner Adapter
     */
    private void createListTypeAdapter() {
        this.listTypeAdapter = new ListTypeAdapter(requireActivity());
    }

    /**
     * Runs after onViewCreated, so the view fields already exist. A saved bundle is preferred,
     * then the fragment arguments, then an empty bundle, so setupVars never gets null. The order
     * matters: the vars come first because the lines fragment uses lineViewType, and the adapter
     * comes before setupViews, which attaches it to the spinner.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState == null) {
            savedInstanceState = getArguments();
            if (savedInstanceState == null) {
                savedInstanceState = new Bundle();
            }
        }
        setupVars(savedInstanceState);
        createListTypeAdapter();
        setupChildFragments();
        setupViews();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_base_catalogue_summary_order, container, false);
    }

    /**
     * Every event replaces order before the switch, even for kinds the switch ignores.
     */
    @Subscribe
    public void onEvent(OrderEvent event) {
        com.brinerex.sellforge.orders.models.OrderLine2 line = event.getLine();
        order = event.getOrder();
        switch (event.getKind()) {
            case LOADED:
                // A fresh bundle per LOADED event gives both lists the new header id.
                filterArgs = new Bundle();
                filterArgs.putLong("orderId", order.getHeaderId());
                filterArgs.putBoolean("fromCatalogue", true);
                FragmentTransaction fragments = getChildFragmentManager().beginTransaction();
                // Both child fragments sit in linesLayout. For a multi-order the lines fragment is
                // hidden and the headers list is shown and requeried. Otherwise the headers list is hidden
                // and the lines are shown and requeried. Sort and view-type controls only apply to lines: they and their words
                // show and hide together, in one row.
                if (order.getRounding() == 1) {
                    ((View) this.sortButton.getParent()).setVisibility(View.GONE);
                    if (!this.linesFragment.isHidden()) {
                        fragments.hide(this.linesFragment);
                    }
                    if (this.headersFragment.isHidden()) {
                        fragments.show(this.headersFragment);
                    }
                    this.headersFragment.reloadWithFilters(this.filterArgs, false);
                } else {
                    ((View) this.sortButton.getParent()).setVisibility(View.VISIBLE);
                    if (this.linesFragment.isHidden()) {
                        fragments.show(this.linesFragment);
                    }
                    if (!this.headersFragment.isHidden()) {
                        fragments.hide(this.headersFragment);
                    }
                    this.linesFragment.reloadWithFilters(this.filterArgs, false);
                }
                if (!fragments.isEmpty()) {
                    fragments.commitNow();
                }
                refreshHeaders();
                // Export is hidden when lastRecordId is above 0 and when the headers list is
                // shown, because getRounding() returned 1.
                if (AppGlobal.lastRecordId > 0 || order.getRounding() == 1) {
                    this.exportView.setVisibility(View.GONE);
                } else {
                    this.exportView.setVisibility(View.VISIBLE);
                }
                break;
            // Relies on filterArgs from an earlier LOADED event. The lines are reloaded with the
            // extra limit flag only when no tapped line is waiting for its UPDATE_LINE.
            case UPDATE_HEADER:
                this.filterArgs.putLong("orderId", order.getHeaderId());
                if (this.pendingLine == null) {
                    this.linesFragment.reloadWithFiltersAndLimit(this.filterArgs, false, true);
                }
                refreshHeaders();
                break;
            case UPDATE_LINE:
                // Batching updates leave pendingLine set, so only a final, non-batching line
                // update is copied into the list entry and ends the wait.
                if (line != null && this.pendingLine != null && !line.isBatching()) {
                    this.pendingLine.update(event.getLine());
                    this.pendingLine = null;
                }
                break;
            // A deleted line needs a full requery of the lines list, not an in-place update.
            case DELETE_LINE:
                if (this.linesFragment != null) {
                    this.linesFragment.reloadWithFilters(this.filterArgs, false);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onTaskData(String taskName, String results) {
        // Only SortOrderLinesTask results are handled. They are shown in a dialog, and then the
        // lines are requeried to show the new order.
        if ("SortOrderLinesTask".equals(taskName)) {
            OutputDialogFragment.newInstance("", R.drawable.ic_info_black_24dp, results, ContextCompat.getColor(requireActivity(), R.color.material_blue)).show(requireFragmentManager(), "OutputDialogFragment");
            if (this.linesFragment != null) {
                this.linesFragment.reloadWithFilters(this.filterArgs, false);
            }
        }
    }

    @Override
    public void onItemPositionBound(RecyclerListAdapter fragment, RecyclerListBaseObservable obj, int type) {
        // Callbacks from the headers list are ignored here. For the lines list, type 1 adds one
        // box and type 2 subtracts one from the order's copy of the line. Any other type only
        // records the entry as pendingLine.
        if ("OrderLinesListAdapter".equals(fragment.getTag())) {
            com.brinerex.sellforge.orders.models.OrderLine2 line = this.order.getLine(obj.getId());
            this.pendingLine = (OrderLineEntry) obj;
            switch (type) {
                case 1:
                    line.addBoxes(BigDecimal.ONE);
                    return;
                case 2:
                    line.subtractBoxes(BigDecimal.ONE);
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    public void onItemClick(RecyclerListAdapter fragment, RecyclerListBaseObservable obj) {
        // Clicks are ignored while getRounding() is 1, when the headers list is shown instead of
        // the lines. A click marks the entry as pending and posts a product CLICK.
        if (obj != null && this.order.getRounding() != 1) {
            this.pendingLine = (OrderLineEntry) obj;
            BusProvider.getInstance().post(new BaseEvent(BaseEvent.Action.CLICK, BaseEvent.Type.PRODUCT, this.pendingLine.getProductId(), this.pendingLine.getProductCode(), this.pendingLine.getName()));
        }
    }

    @Override
    public void onItemLongClick(RecyclerListAdapter fragment, RecyclerListBaseObservable obj) {
        if (obj != null && this.order.getRounding() != 1) {
            OrderLineEntry entry = (OrderLineEntry) obj;
            // A long click posts LONG_CLICK only when lastRecordId is 0. Otherwise it is sent as a
            // plain CLICK.
            if (AppGlobal.lastRecordId == 0) {
                BusProvider.getInstance().post(new BaseEvent(BaseEvent.Action.LONG_CLICK, BaseEvent.Type.PRODUCT, entry.getProductId(), entry.getProductCode(), entry.getName()));
            } else {
                BusProvider.getInstance().post(new BaseEvent(BaseEvent.Action.CLICK, BaseEvent.Type.PRODUCT, entry.getProductId(), entry.getProductCode(), entry.getName()));
            }
        }
    }

    @Override
    public void onAdapterStateChanged(RecyclerListAdapter fragment, EntryList list) {
        // Stores the three counts and formats them with the plural chosen by the line count. For
        // example, 3 lines with 10 units and 2 boxes give the plural form for 3 with those numbers
        // filled in.
        if ("OrderLinesListAdapter".equals(fragment.getTag())) {
            this.lineCount = list.getCount();
            this.alternateCount = list.getAlternateCount();
            this.extraCount = list.getAlternateCount2();
            this.linesCountView.setText(getResources().getQuantityString(R.plurals.lines_totals, this.lineCount, this.lineCount, this.alternateCount, getString(R.string.abb_units), this.extraCount, getString(R.string.abb_boxes)));
            // The saved scroll and hierarchy state can only be applied once the list has data, and
            // it is used one time only.
            if (this.savedState != null) {
                this.linesFragment.restoreHierarchy(this.savedState);
                this.savedState = null;
            }
        } else if ("MultiOrderHeadersListAdapter".equals(fragment.getTag())) {
            // For the headers list, the counter shows how many sub-orders there are.
            this.linesCountView.setText(getResources().getQuantityString(R.plurals.orders_plural, list.getCount(), list.getCount()));
        }
    }

    @Override
    public void onPause() {
        // Unregistering first stops order events from arriving while paused. The lines hierarchy
        // is then saved into a fresh array and posted on the bus.
        BusProvider.getInstance().unregister(this);
        AppGlobal.pushActivity("BaseCatalogueSummaryOrderFragment: onPause()");
        SparseArray<Parcelable> state = new SparseArray<>();
        this.linesFragment.saveHierarchy(state);
        BusProvider.getInstance().post(new BaseCatalogueSummaryOrderFragmentEvent(state));
        super.onPause();
    }

    @Override
    public void onPositiveClick(String tag, String[] items) {
        Bundle args = new Bundle();
        switch (tag) {
            case "dialogNotes":
                // Notes are written only when the dialog returns exactly one value and an order is
                // loaded.
                if (this.order != null && items.length == 1) {
                    this.order.getHeader().setNotes(items[0]);
                }
                break;
            case "SortLinesDialogFragment":
                // The order id comes from filterArgs, so sorting needs a prior LOADED event. The
                // task name "SortOrderLinesTask" is the string onTaskData checks for.
                args.putLong("orderId", this.filterArgs.getLong("orderId"));
                args.putStringArray("fieldsToSort", items);
                ProgressTaskDialogFragment progressDialog = ProgressTaskDialogFragment.newInstance(R.drawable.ic_menu_sort_black_24dp, SortOrderLinesTask.class.getName(), "SortOrderLinesTask", args);
                // The target fragment routes the task result back to onTaskData, which shows the
                // summary and requeries the lines in their new order.
                progressDialog.setTargetFragment(this, 0);
                progressDialog.show(requireFragmentManager(), "ProgressTaskDialogFragment");
                break;
            default:
        }
    }

    @Override
    public void onTaskWarning(String tag, String[] items) {
        // The sort dialog hands its chosen fields over as a task warning.
        onPositiveClick(tag, items);
    }

    @Override
    public void onNegativeClick(String tag) {
    }

    @Override
    public void onNeutralClick(String tag) {
    }

    @Override
    public void onAdapterCleared(RecyclerListAdapter fragment) {
        // Counts are zeroed while a list reloads, and the counter text stays empty until onAdapterStateChanged
        // fills it.
        this.lineCount = 0;
        this.alternateCount = 0;
        this.extraCount = 0;
        this.linesCountView.setText("");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration is paired with the unregister in onPause.
        BusProvider.getInstance().register(this);
        AppGlobal.pushActivity("BaseCatalogueSummaryOrderFragment: onResume()");
        if (this.linesFragment != null) {
            // Rereads the saved view type, which may have changed while the pane was paused, and
            // moves the spinner to it.
            this.lineViewType = requireActivity().getSharedPreferences("sellforgePref", Context.MODE_PRIVATE).getInt("prefOrderLineViewType", 0);
            this.listTypeSpinner.setSelection(this.lineViewType);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.linesCountView = view.findViewById(R.id.linesCount);
        this.sortButton = view.findViewById(R.id.sortLines);
        this.listTypeSpinner = view.findViewById(R.id.listTypeSpinner);
        this.exportView = view.findViewById(R.id.exportOrder);
        // Bulk divider and dates layout are optional in the layout, so they are null-checked
        // before being hidden.
        View vBulkDivider = view.findViewById(R.id.vBulkDivider);
        if (vBulkDivider != null) {
            vBulkDivider.setVisibility(View.GONE);
        }
        View datesLayout = view.findViewById(R.id.datesLayout);
        if (datesLayout != null) {
            datesLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Note that show is the opposite of the stored flag. With the default (flag true), show is
     * false. The totals layout is then hidden, the view is checked and shows field 22 with the
     * currency, and the title reads subtotal_with_discounts. With the flag false, the layout
     * shows, the text is empty and the title reads totals.
     */
    private void updateTotalsVisibility(MaterialTextView view) {
        SharedPreferences sharedPref = AppGlobal.getAppContext().getSharedPreferences("sellforgePref", Context.MODE_PRIVATE);
        boolean show = !sharedPref.getBoolean("Cat.ShowAllTotalInfo", true);
        View v = null;
        if (getView() != null) {
            // The layout id comes from the tag that setupViews set on tvTotalsValue.
            v = getView().findViewById((Integer) view.getTag(R.id.layout));
        }
        if (v != null) {
            view.setChecked(!show);
            if (show) {
                v.setVisibility(View.VISIBLE);
                view.setText("");
                totalsTitle.setText(getString(R.string.totals));
            } else {
                v.setVisibility(View.GONE);
                view.setText(String.format("%s %s", this.order.getHeader().getFieldValueFormatted(22), AppUtils.settings.currency));
                totalsTitle.setText(getString(R.string.subtotal_with_discounts));
            }
        }
        view.invalidate();
    }

    /**
     * Has no body, so barcode requests from the lists have no effect here.
     */
    public void onBarcodeRequest(RecyclerListAdapter fragment) {

    }
}
