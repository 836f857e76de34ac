/*
 * Shows and edits the header of one sales order inside a scrolling form, with spinners for
 * list-valued fields, text views for numbers, dates and totals, and dialogs for notes, customer
 * code, dates and percentages. Order data arrives only through bus events (OrderEvent,
 * ActionResult), which fill the eight adapters and store the header in the order field. After
 * that, refreshViews pushes every header value into the views listed in viewsByField. User choices
 * from spinners, pickers and input dialogs come back through listener callbacks and are written
 * straight into the OrderHeader2 object. Lifecycle order matters: onActivityCreated reads saved
 * state, builds the adapters and only then binds the views, because the spinners need their
 * adapters at bind time.
 */
package com.brinerex.sellforge.orders.details;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.google.android.material.button.MaterialButton;
import com.brinerex.materialwidgets.pickers.MaterialPickerBuilder;
import com.brinerex.materialwidgets.pickers.CalendarDatePickerDialog;
import com.brinerex.materialwidgets.pickers.NumberPickerDialogFragment.NumberPickerDialogHandler;
import com.brinerex.materialwidgets.widget.MaterialTextView;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.activity.BaseActivity;
import com.brinerex.sellforge.base.adapters.RecyclerListAdapter;
import com.brinerex.sellforge.base.dialog.InputDialogFragment;
import com.brinerex.sellforge.maintenance.adapters.BoxesListAdapter;
import com.brinerex.sellforge.maintenance.adapters.CustomerBanksListAdapter;
import com.brinerex.sellforge.maintenance.adapters.CustomerContactsListAdapter;
import com.brinerex.sellforge.maintenance.adapters.DiscountsListAdapter;
import com.brinerex.sellforge.maintenance.adapters.PaymentmodesListAdapter;
import com.brinerex.sellforge.maintenance.adapters.RatesListAdapter;
import com.brinerex.sellforge.maintenance.adapters.SeriesListAdapter;
import com.brinerex.sellforge.maintenance.adapters.ShippingsListAdapter;
import com.brinerex.sellforge.orders.adapters.OrderAdapterEvents;
import com.brinerex.sellforge.orders.events.ActionResult;
import com.brinerex.sellforge.orders.events.OrderEvent;
import com.brinerex.sellforge.orders.models.OrderEntry;
import com.brinerex.sellforge.orders.models.OrderHeader2;
import com.brinerex.sellforge.tasks.TaskStatusListener;
import com.brinerex.sellforge.utils.AppUtils;
import com.brinerex.sellforge.utils.SharedClientHolder;
import com.brinerex.sellforge.utils.bitmap.ImageResizer;
import com.brinerex.sellforge.widget.ReadOnlySpinner;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.TreeMap;
import com.squareup.otto.Subscribe;

/**
 * Implements three callback interfaces so that the date picker, the number picker and
 * InputDialogFragment can all report results back to this one object.
 */
public class OrderHeaderFragment extends Fragment implements
    CalendarDatePickerDialog.OnDateSetListener, NumberPickerDialogHandler, TaskStatusListener {

  // Parent State
  private Bundle params;
  /**
   * Resolved in onAttach and cleared in onDetach; it receives scroll-direction notifications from
   * onHeaderScrolled.
   */
  private OrderAdapterEvents.OrderAdapterListener host;
  private SeriesListAdapter seriesAdapter;
  private RatesListAdapter ratesAdapter;
  private BoxesListAdapter boxesAdapter;
  private PaymentmodesListAdapter paymentModesAdapter;
  private DiscountsListAdapter discountsAdapter;
  private CustomerBanksListAdapter customerBanksAdapter;
  private ShippingsListAdapter shippingsAdapter;
  private CustomerContactsListAdapter customerContactsAdapter;
  private NestedScrollView headerScrollView;
  private View emptyLayout;
  private TextView emptyText;
  private ImageView emptyImage;
  /**
   * Resource ids for the text, icon and icon tint of the empty layout; they come from the "states"
   * bundle or fall back to defaults in readState, and are saved again in onSaveInstanceState.
   */
  private int emptyTextId;
  private int emptyDrawableId;
  private int emptyDrawableColorId;
  /**
   * Keyed by the header field id also stored in each view's R.id.field tag; as a TreeMap,
   * refreshViews visits the views in ascending field-id order, not in layout order.
   */
  private TreeMap<Integer, View> viewsByField = new TreeMap<>();
  // View State
  private OrderHeader2 order = null;
  /**
   * Recomputed on every LOADED event from the order status; bindField and the notes dialog combine
   * it with per-field block and lock checks.
   */
  private boolean editable = true;
  private TextView notesView = null;
  private MaterialButton newCustomerButton = null;

  /**
   * Wraps the caller's arguments under "states", which is the same key onSaveInstanceState writes,
   * so readState reads the empty-layout ids the same way whether they come from a new instance or
   * a restored one.
   */
  public static OrderHeaderFragment newInstance(Bundle args) {
    OrderHeaderFragment fragment = new OrderHeaderFragment();
    Bundle bundle = new Bundle();
    bundle.putBundle("states", args);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_order_header, container, false);
  }

  /**
   * Only caches the empty-layout views here; the rest of the form is looked up in bindViews, once
   * the adapters exist.
   */
  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    ContextCompat.getDrawable(requireActivity(), R.drawable.abc_spinner_mtrl_am_alpha);
    emptyLayout = view.findViewById(R.id.emptyLayout);
    // The layout may lack the empty layout; every later use of emptyLayout, emptyText and
    // emptyImage is guarded by this null check through showState and bindViews.
    if (emptyLayout != null) {
      emptyText = emptyLayout.findViewById(R.id.emptyLayout_text);
      emptyImage = emptyLayout.findViewById(R.id.emptyLayout_image);
    }
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    // Order is required: readState fills the empty-layout ids used by showState, and
    // createAdapters must run before bindViews hands each adapter to its spinner.
    super.onActivityCreated(savedInstanceState);
    readState(savedInstanceState);
    createAdapters();
    bindViews();
  }

  @Override
  public void onResume() {
    super.onResume();
    // Register as an event bus subscriber
    SharedClientHolder.getClient().register(this);
    // A date picker that is still showing after the fragment is recreated is found again by its
    // tag, and this fragment is set as its listener so a chosen date still reaches onDateSet.
    FragmentManager fm = getFragmentManager();
    if (fm == null) {
      return;
    }
    CalendarDatePickerDialog calendarDatePickerDialog = (CalendarDatePickerDialog) fm
        .findFragmentByTag("CalendarDatePickerDialog");
    if (calendarDatePickerDialog != null) {
      calendarDatePickerDialog.setOnDateSetListener(this);
    }
  }

  @Override
  public void onPause() {
    // Mirrors onResume: the listener of any open date picker is cleared so no date is delivered
    // while paused, and focus is cleared from the focused view before the bus subscription ends.
    FragmentManager fm = getFragmentManager();
    FragmentActivity activity = getActivity();
    if (fm != null) {
      CalendarDatePickerDialog calendarDatePickerDialog = (CalendarDatePickerDialog) fm
          .findFragmentByTag(
              "CalendarDatePickerDialog");
      if (calendarDatePickerDialog != null) {
        calendarDatePickerDialog
            .setOnDateSetListener((CalendarDatePickerDialog.OnDateSetListener) null);
      }
    }
    if (activity != null) {
      View currentFocus = activity.getCurrentFocus();
      if (currentFocus != null) {
        currentFocus.clearFocus();
      }
    }

    // Unregister from event bus subscription
    SharedClientHolder.getClient().unregister(this);
    super.onPause();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Resolve the host listener from the parent fragment or the activity
    try {
      // The parent fragment wins over the activity; when neither implements the listener, host
      // stays null.
      if (getParentFragment() instanceof OrderAdapterEvents.OrderAdapterListener) {
        this.host = (OrderAdapterEvents.OrderAdapterListener) getParentFragment();
      } else if (requireActivity() instanceof OrderAdapterEvents.OrderAdapterListener) {
        this.host = (OrderAdapterEvents.OrderAdapterListener) requireActivity();
      }
    } catch (ClassCastException e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onDetach() {
    // Drops the reference to the parent fragment or activity so it is not kept beyond attachment.
    host = null;
    super.onDetach();
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Uses the same "states" and "params" keys that readState expects.
    Bundle bundle = new Bundle();
    bundle.putInt("emptyTextId", emptyTextId);
    bundle.putInt("emptyDrawableId", emptyDrawableId);
    bundle.putInt("emptyDrawableColorId", emptyDrawableColorId);
    outState.putBundle("states", bundle);
    outState.putBundle("params", params);
  }

  @Subscribe
  public void onEvent(OrderEvent event) {
    OrderEntry order = event.getOrder();
    switch (event.getKind()) {
      case LOADED: {
        this.order = order.getHeader();
        // Only statuses 0 and 1 leave the header editable; for example, status 2 makes every field
        // view disabled in bindField.
        this.editable = this.order.getStatus() == 0 || this.order.getStatus() == 1;
        // The local order here is the OrderEntry from the event, which hides the field of the same
        // name; the field gets only its header.
        seriesAdapter.swapList(order.getSeriesList());
        ratesAdapter.swapList(order.getRateList());
        boxesAdapter.swapList(order.getBoxList());
        paymentModesAdapter.swapList(order.getPaymentModeList());
        discountsAdapter.swapList(order.getDiscountList());
        customerBanksAdapter.swapList(order.getBankList());
        shippingsAdapter.swapList(order.getShippingList());
        customerContactsAdapter.swapList(order.getContactList());
        refreshViews();
      }
      break;
      case UPDATE_HEADER:
      case MESSAGE: {
        // The flag is cleared before the lists are swapped, so a later UPDATE_HEADER or MESSAGE
        // event with the same entry does not swap them again; series, discount and shipping lists
        // are not refreshed on this path.
        if (order.isRecalcPending()) {
          order.setRecalcPending(false);
          ratesAdapter.swapList(order.getRateList());
          boxesAdapter.swapList(order.getBoxList());
          paymentModesAdapter.swapList(order.getPaymentModeList());
          customerBanksAdapter.swapList(order.getBankList());
          customerContactsAdapter.swapList(order.getContactList());
        }
        refreshViews();
      }
      break;
    }
  }

  @Subscribe
  public void onEvent(ActionResult result) {
    // The message matches the tag under which onNewCustomerInfoClick shows its dialog;
    // String.valueOf turns a null payload into the text "null".
    if ("NewCustomerInfoDialogFragment".equals(result.getMessage())) {
      order.setNewCustomerInfo(String.valueOf(result.getPayload()));
      updateNewCustomerButton();
    }
  }

  /**
   * Saved state wins over the fragment arguments; with neither, an empty bundle is used, so every
   * id falls back to its default.
   */
  private void readState(Bundle savedInstanceState) {
    Bundle state = savedInstanceState;
    if (state == null) {
      state = getArguments();
      if (state == null) {
        state = new Bundle();
      }
    }
    Bundle bundle = state.getBundle("states");
    // When no params bundle is found, an empty one is created so that onSaveInstanceState never
    // stores null.
    params = state.getBundle("params");
    if (params == null) {
      params = new Bundle();
    }
    if (bundle != null) {
      // Each key has its own default, so a "states" bundle that holds only emptyTextId still gets
      // the default icon and tint.
      emptyTextId = bundle.getInt("emptyTextId", R.string.without_documents);
      emptyDrawableId = bundle.getInt("emptyDrawableId", R.drawable.ic_assignment_black_24dp);
      emptyDrawableColorId = bundle.getInt("emptyDrawableColorId", R.color.material_colorPrimary);
    } else {
      emptyTextId = R.string.without_documents;
      emptyDrawableId = R.drawable.ic_assignment_black_24dp;
      emptyDrawableColorId = R.color.material_colorPrimary;
    }
  }

  private void createAdapters() {
    // The cast requires the host activity to be a BaseActivity; its image cache is shared by all
    // eight adapters.
    ImageResizer imageSource = ((BaseActivity) requireActivity()).getImageCache();
    // Each adapter starts with a null list and is filled only by swapList in the LOADED event.
    seriesAdapter = new SeriesListAdapter(null, imageSource, null, 64);
    ratesAdapter = new RatesListAdapter(null, imageSource, null, 64);
    boxesAdapter = new BoxesListAdapter(null, imageSource, null, 64);
    paymentModesAdapter = new PaymentmodesListAdapter(null, imageSource, null, 64);
    discountsAdapter = new DiscountsListAdapter(null, imageSource, null, 64);
    customerBanksAdapter = new CustomerBanksListAdapter(null, imageSource, null, 64);
    shippingsAdapter = new ShippingsListAdapter(null, imageSource, null, 64);
    customerContactsAdapter = new CustomerContactsListAdapter(null, imageSource, null, 64);
  }

  private void bindViews() {
    // Without a view or without the scroll root nothing is bound, and viewsByField stays empty, so
    // refreshViews has no views to update.
    if (getView() != null) {
      headerScrollView = getView().findViewById(R.id.orderHeaderRoot);
    }
    if (headerScrollView == null) {
      return;
    }
    if (emptyLayout != null) {
      emptyLayout.setBackgroundColor(0);
    }
    // The scroll position drives onHeaderScrolled, which reports direction to the host.
    headerScrollView.setOnScrollChangeListener(
        (NestedScrollView.OnScrollChangeListener) this::onHeaderScrolled);
    final View.OnClickListener onParameterToggle = this::onToggleParameter;
    final AdapterView.OnItemClickListener onSpinnerItemSelected = this::onSpinnerItemSelected;
    final View.OnClickListener onParameterClick = this::onParameterClick;
    final View.OnLongClickListener onParameterLongClick = this::onParameterLongClick;

    // Each view is tagged with the id of the header field it shows and edits
    View orderDate = headerScrollView.findViewById(R.id.headerDateOrder);
    // The same id is also the map key, so bindField receives it both from the tag and through
    // iteration.
    orderDate.setTag(R.id.field, 30);
    orderDate.setOnClickListener(this::onDateFieldClick);
    orderDate.setOnLongClickListener(this::onDateFieldLongClick);
    viewsByField.put(30, orderDate);

    ReadOnlySpinner serieSpinner = headerScrollView.findViewById(R.id.headerSerie);
    serieSpinner.setTag(R.id.field, 3);
    serieSpinner.setAdapter(seriesAdapter);
    serieSpinner.setOnItemClickListener(onSpinnerItemSelected);
    viewsByField.put(3, serieSpinner);

    ReadOnlySpinner rateSpinner = headerScrollView.findViewById(R.id.headerRate);
    rateSpinner.setTag(R.id.field, 4);
    rateSpinner.setAdapter(ratesAdapter);
    rateSpinner.setOnItemClickListener(onSpinnerItemSelected);
    viewsByField.put(4, rateSpinner);

    ReadOnlySpinner boxSpinner = headerScrollView.findViewById(R.id.headerBox);
    boxSpinner.setTag(R.id.field, 5);
    boxSpinner.setAdapter(boxesAdapter);
    boxSpinner.setOnItemClickListener(onSpinnerItemSelected);
    viewsByField.put(5, boxSpinner);

    ReadOnlySpinner paymentSpinner = headerScrollView.findViewById(R.id.headerPayment);
    paymentSpinner.setTag(R.id.field, 6);
    paymentSpinner.setAdapter(paymentModesAdapter);
    paymentSpinner.setOnItemClickListener(onSpinnerItemSelected);
    viewsByField.put(6, paymentSpinner);

    ReadOnlySpinner discountSpinner = headerScrollView.findViewById(R.id.headerDiscount);
    discountSpinner.setTag(R.id.field, 7);
    discountSpinner.setAdapter(discountsAdapter);
    discountSpinner.setOnItemClickListener(onSpinnerItemSelected);
    viewsByField.put(7, discountSpinner);

    notesView = headerScrollView.findViewById(R.id.showNotes);
    notesView.setOnClickListener(this::onNotesClick);

    newCustomerButton = headerScrollView.findViewById(R.id.showNewCustomerInfo);
    newCustomerButton.setOnClickListener(this::onNewCustomerInfoClick);

    View headerFootDiscount1 = headerScrollView.findViewById(R.id.headerFootDiscount1);
    headerFootDiscount1.setTag(R.id.field, 13);
    // The format tag wraps the value as a percentage, e.g. 12.5 shows as "12.5 %", and the
    // parameter tag becomes the number picker label in onParameterClick.
    headerFootDiscount1.setTag(R.id.format, "%s %%");
    headerFootDiscount1.setTag(R.id.parameter, "%");
    headerFootDiscount1.setOnClickListener(onParameterClick);
    headerFootDiscount1.setOnLongClickListener(onParameterLongClick);
    viewsByField.put(13, headerFootDiscount1);

    View headerFootDiscount2 = headerScrollView.findViewById(R.id.headerFootDiscount2);
    headerFootDiscount2.setTag(R.id.field, 14);
    headerFootDiscount2.setTag(R.id.format, "%s %%");
    headerFootDiscount2.setTag(R.id.parameter, "%");
    headerFootDiscount2.setOnClickListener(onParameterClick);
    headerFootDiscount2.setOnLongClickListener(onParameterLongClick);
    viewsByField.put(14, headerFootDiscount2);

    View headerFootDiscountEarly = headerScrollView.findViewById(R.id.headerFootDiscountEarly);
    headerFootDiscountEarly.setTag(R.id.field, 15);
    headerFootDiscountEarly.setTag(R.id.format, "%s %%");
    headerFootDiscountEarly.setTag(R.id.parameter, "%");
    headerFootDiscountEarly.setOnClickListener(onParameterClick);
    headerFootDiscountEarly.setOnLongClickListener(onParameterLongClick);
    viewsByField.put(15, headerFootDiscountEarly);

    ReadOnlySpinner contactsSpinner = headerScrollView.findViewById(R.id.contactsSpinner);
    contactsSpinner.setTag(R.id.field, 8);
    contactsSpinner.setAdapter(customerContactsAdapter);
    contactsSpinner.setOnItemClickListener(onSpinnerItemSelected);
    viewsByField.put(8, contactsSpinner);

    View customerCode = headerScrollView.findViewById(R.id.headerCustomerCode);
    customerCode.setTag(R.id.field, 18);
    customerCode.setOnClickListener(this::onCustomerCodeClick);
    viewsByField.put(18, customerCode);

    View customerOrderDate = headerScrollView.findViewById(R.id.headerCustomerDate);
    customerOrderDate.setTag(R.id.field, 19);
    customerOrderDate.setOnClickListener(this::onCustomerDateClick);
    customerOrderDate.setOnLongClickListener(this::onCustomerDateLongClick);
    viewsByField.put(19, customerOrderDate);

    ReadOnlySpinner customerBankSpinner = headerScrollView.findViewById(R.id.headerCustomerBank);
    customerBankSpinner.setTag(R.id.field, 9);
    customerBankSpinner.setAdapter(customerBanksAdapter);
    customerBankSpinner.setOnItemClickListener(onSpinnerItemSelected);
    viewsByField.put(9, customerBankSpinner);

    ReadOnlySpinner customerShippingSpinner = headerScrollView
        .findViewById(R.id.headerCustomerShipping);
    customerShippingSpinner.setTag(R.id.field, 10);
    customerShippingSpinner.setAdapter(shippingsAdapter);
    customerShippingSpinner.setOnItemClickListener(onSpinnerItemSelected);
    viewsByField.put(10, customerShippingSpinner);

    View customerDataButton = headerScrollView.findViewById(R.id.tvCustomerData);
    // A toggle view carries the id of the block it shows or hides, the parameter name, and the
    // value read from the parameters table; a null value there means no row exists yet, which
    // updateToggleState handles.
    customerDataButton.setTag(R.id.layout, R.id.layoutCustomerData);
    customerDataButton.setTag(R.id.parameter, "ordersedit.viewCustomerData");
    customerDataButton.setTag(R.id.value, AppUtils.database
        .selectInteger("parameters", "value", "parameter", "ordersedit.viewCustomerData"));
    customerDataButton.setOnClickListener(onParameterToggle);
    VectorDrawableCompat ico2 = AppUtils
        .getTintedVectorDrawable(requireActivity(), R.drawable.ic_more_vert_black_24dp,
            ContextCompat.getColorStateList(requireActivity(), R.color.text_checked_default_accent));
    ((MaterialTextView) customerDataButton).setCompoundDrawablesWithIntrinsicBounds(null,
        null, ico2, null);
    updateToggleState((MaterialTextView) customerDataButton);

    // All money fields share this format, e.g. with currency "EUR" a value of 10.50 shows as
    // "10.50 EUR".
    String unitFormat = "%s " + AppUtils.settings.currency;
    View headerSubtotalView = headerScrollView.findViewById(R.id.headerSubtotal);
    headerSubtotalView.setTag(R.id.field, 20);
    headerSubtotalView.setTag(R.id.format, unitFormat);
    viewsByField.put(20, headerSubtotalView);

    View headerDiscountsView = headerScrollView.findViewById(R.id.headerDiscounts);
    headerDiscountsView.setTag(R.id.field, 21);
    headerDiscountsView.setTag(R.id.format, unitFormat);
    viewsByField.put(21, headerDiscountsView);

    View subtotalDiscountsView = headerScrollView.findViewById(R.id.headerSubtotalDiscount);
    subtotalDiscountsView.setTag(R.id.field, 22);
    subtotalDiscountsView.setTag(R.id.format, unitFormat);
    viewsByField.put(22, subtotalDiscountsView);

    View headerTaxesView = headerScrollView.findViewById(R.id.headerTaxes);
    headerTaxesView.setTag(R.id.field, 23);
    headerTaxesView.setTag(R.id.format, unitFormat);
    viewsByField.put(23, headerTaxesView);

    View totalView = headerScrollView.findViewById(R.id.headerTotal);
    totalView.setTag(R.id.field, 24);
    totalView.setTag(R.id.format, unitFormat);
    viewsByField.put(24, totalView);

    View shipmentView = headerScrollView.findViewById(R.id.headerShipment);
    shipmentView.setTag(R.id.field, 25);
    shipmentView.setTag(R.id.format, unitFormat);
    viewsByField.put(25, shipmentView);

    View grandTotalView = headerScrollView.findViewById(R.id.headerGrandTotal);
    grandTotalView.setTag(R.id.field, 26);
    grandTotalView.setTag(R.id.format, unitFormat);
    viewsByField.put(26, grandTotalView);

    View weightView = headerScrollView.findViewById(R.id.headerWeight);
    weightView.setTag(R.id.field, 27);
    viewsByField.put(27, weightView);

    View bulkView = headerScrollView.findViewById(R.id.headerBulk);
    bulkView.setTag(R.id.field, 28);
    viewsByField.put(28, bulkView);

    View headerDateCustomerSent = headerScrollView.findViewById(R.id.headerDateCustomerSent);
    headerDateCustomerSent.setTag(R.id.field, 31);
    viewsByField.put(31, headerDateCustomerSent);

    View headerDateDealerSent = headerScrollView.findViewById(R.id.headerDateDealerSent);
    headerDateDealerSent.setTag(R.id.field, 32);
    viewsByField.put(32, headerDateDealerSent);

    View headerDateExport = headerScrollView.findViewById(R.id.headerDateExport);
    headerDateExport.setTag(R.id.field, 33);
    viewsByField.put(33, headerDateExport);

    View headerDateStatus = headerScrollView.findViewById(R.id.headerDateStatus);
    headerDateStatus.setTag(R.id.field, 34);
    viewsByField.put(34, headerDateStatus);

    View totalsButton = headerScrollView.findViewById(R.id.tvTotalsValue);
    totalsButton.setTag(R.id.layout, R.id.layoutTotals);
    totalsButton.setTag(R.id.parameter, "ordersedit.viewTotals");
    totalsButton.setTag(R.id.value, AppUtils.database
        .selectInteger("parameters", "value", "parameter", "ordersedit.viewTotals"));
    // Only this toggle has a textViewId tag, so only it makes updateToggleState refresh the totals
    // text.
    totalsButton.setTag(R.id.textViewId, R.id.tvTotalsTitle);
    totalsButton.setOnClickListener(onParameterToggle);
    VectorDrawableCompat ico = AppUtils
        .getTintedVectorDrawable(requireActivity(), R.drawable.ic_more_vert_black_24dp,
            ContextCompat.getColorStateList(requireActivity(), R.color.text_checked_default_accent));
    ((MaterialTextView) totalsButton).setCompoundDrawablesWithIntrinsicBounds(null,
        null, ico, null);
    updateToggleState((MaterialTextView) totalsButton);

    // Run once when the views are bound; with no order loaded yet, this shows the empty layout.
    showState(16);
  }

  private void onHeaderScrolled(NestedScrollView view, int scrollX, int scrollY, int oldScrollX,
      int oldScrollY) {
    // Only the sign matters: scrolling from 100 to 120 gives 20 and reports 0, from 120 to 100
    // gives -20 and reports 1, and no change reports nothing.
    int diff = scrollY - oldScrollY;
    if (diff > 0) {
      // Scroll Down
      host.onAdapterPositionChanged(null, 0);
    } else if (diff < 0) {
      // Scroll Up
      host.onAdapterPositionChanged(null, 1);
    }
  }

  /**
   * Cycles the stored value: a missing row is inserted as 0, 0 becomes 1, and any other value
   * becomes 0, then the block visibility is updated from the new value.
   */
  private void onToggleParameter(View mainView) {
    String parameter = String.valueOf(mainView.getTag(R.id.parameter));
    Integer value = (Integer) mainView.getTag(R.id.value);
    if (value == null) {
      value = 0;
      AppUtils.database
          .execute("INSERT INTO parameters (parameter, value) VALUES ('" + parameter + "', '"
              + value + "')");
    } else if (value == 0) {
      value = 1;
      AppUtils.database
          .execute(
              "UPDATE parameters SET value = '" + value + "' WHERE parameter = '" + parameter + "'");
    } else {
      value = 0;
      AppUtils.database
          .execute(
              "UPDATE parameters SET value = '" + value + "' WHERE parameter = '" + parameter + "'");
    }
    mainView.setTag(R.id.value, value);
    updateToggleState((MaterialTextView) mainView);
  }

  /**
   * The item id delivered by the spinner is the new value of the field tagged on the spinner.
   */
  private void onSpinnerItemSelected(AdapterView adapterView, View view, int codfield, long codpk) {
    Integer field = (Integer) adapterView.getTag(R.id.field);
    // Picking the item that is already stored does nothing, so the rate and box recalculation
    // prompts only appear for a real change.
    if (field != null && order.getFieldValueLong(field) != codpk) {
      onValueChosen((Integer) adapterView.getTag(R.id.field), codpk);
    }
  }

  /**
   * Click and long click both open the same number picker, with the field id as the picker
   * reference.
   */
  private void onParameterClick(View view) {
    String title = AppUtils.valueOrDefault((String) view.getTag(R.id.parameter), "");
    Integer field = (Integer) view.getTag(R.id.field);
    showNumberPicker(field, title);
  }

  private boolean onParameterLongClick(View view) {
    String title = AppUtils.valueOrDefault((String) view.getTag(R.id.parameter), "");
    Integer field = (Integer) view.getTag(R.id.field);
    showNumberPicker(field, title);
    return true;
  }

  /**
   * Click and long click behave the same; a stored date of 0 means none is set, so the picker
   * opens on today's date.
   */
  private void onDateFieldClick(View view) {
    FragmentManager fragmentManager = getFragmentManager();
    if ((order) == null || fragmentManager == null) {
      return;
    }

    Calendar calendar = Calendar.getInstance();
    if (order.getDateOrder() != 0) {
      calendar.setTimeInMillis(AppUtils.toMillis(order.getDateOrder()));
    }

    int year = calendar.get(Calendar.YEAR);
    int month = calendar.get(Calendar.MONTH);
    int day = calendar.get(Calendar.DAY_OF_MONTH);
    // Picker type 1: order date
    CalendarDatePickerDialog datePickerDialog = CalendarDatePickerDialog
        .newInstance(this, 1, year, month, day);
    datePickerDialog.show(fragmentManager, "CalendarDatePickerDialog");
  }

  private boolean onDateFieldLongClick(View view) {
    FragmentManager fragmentManager = getFragmentManager();
    if ((order) == null || fragmentManager == null) {
      return true;
    }

    Calendar calendar = Calendar.getInstance();
    if (order.getDateOrder() != 0) {
      calendar.setTimeInMillis(AppUtils.toMillis(order.getDateOrder()));
    }

    int year = calendar.get(Calendar.YEAR);
    int month = calendar.get(Calendar.MONTH);
    int day = calendar.get(Calendar.DAY_OF_MONTH);
    CalendarDatePickerDialog datePickerDialog = CalendarDatePickerDialog
        .newInstance(this, 1, year, month, day);
    datePickerDialog.show(fragmentManager, "CalendarDatePickerDialog");
    return true;
  }

  private void onNotesClick(View view) {
    if ((order) != null) {
      InputDialogFragment
          .newInstance("dialogNotes", R.drawable.ic_menu_edit_black_24dp, R.string.notes,
              R.string.notes, 0, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE
                  | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS,
              order.getNotes(), editable && !order.isLocked(16))
          .show(getChildFragmentManager(), "InputDialogFragment2");
    }
  }

  /**
   * The dialog's result comes back as an ActionResult event whose message equals this tag.
   */
  private void onNewCustomerInfoClick(View view) {
    if ((order) != null) {
      NewCustomerInfoDialog.newInstance(order.getRequiredFieldsJson(), order.getNewCustomerInfo(),
          order.isNewCustomer(), order.getStatus()).show(getChildFragmentManager(),
          "NewCustomerInfoDialogFragment");
    }
  }

  private void onCustomerCodeClick(View view) {
    if ((order) == null) {
      return;
    }
    // Unlike the notes dialog, this one is always opened editable, whatever the order status or
    // lock state.
    InputDialogFragment
        .newInstance("dialogCustomerCode", R.drawable.ic_menu_edit_black_24dp, R.string.add_code,
            R.string.customer_order_code, 0, InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS,
            order.getCustomerOrderCode(), true)
        .show(getChildFragmentManager(), "InputDialogFragment2");
  }

  private void onCustomerDateClick(View view) {
    FragmentManager sfm = getFragmentManager();
    if ((order) == null || sfm == null) {
      return;
    }

    Calendar sc = Calendar.getInstance();
    // As with the order date, 0 means no customer date is set and the picker opens on today.
    if (order.getCustomerOrderDate() != 0) {
      sc.setTimeInMillis(AppUtils.toMillis(order.getCustomerOrderDate()));
    }

    int year = sc.get(Calendar.YEAR), month = sc.get(Calendar.MONTH), day = sc
        .get(Calendar.DAY_OF_MONTH);

    // Picker type 0: customer order date
    CalendarDatePickerDialog cdp = CalendarDatePickerDialog
        .newInstance(OrderHeaderFragment.this, 0, year, month, day);
    cdp.show(sfm, "CalendarDatePickerDialog");
  }

  private boolean onCustomerDateLongClick(View view) {
    FragmentManager sfm = getFragmentManager();
    if ((order) == null || sfm == null) {
      return true;
    }

    Calendar sc = Calendar.getInstance();
    if (order.getCustomerOrderDate() != 0) {
      sc.setTimeInMillis(AppUtils.toMillis(order.getCustomerOrderDate()));
    }

    int year = sc.get(Calendar.YEAR), month = sc.get(Calendar.MONTH), day = sc
        .get(Calendar.DAY_OF_MONTH);

    CalendarDatePickerDialog cdp = CalendarDatePickerDialog
        .newInstance(OrderHeaderFragment.this, 0, year, month, day);
    cdp.show(sfm, "CalendarDatePickerDialog");
    return true;
  }

  /**
   * Binds every mapped field, then the notes and new-customer indicators, and finally the totals
   * line from field 22.
   */
  private void refreshViews() {
    if ((order) == null) {
      return;
    }
    for (final View fieldView : viewsByField.values()) {
      bindField(fieldView, (Integer) fieldView.getTag(R.id.field));
    }
    updateNotesState();
    updateNewCustomerButton();
    updateTotals(order.getFieldValueString(22));
  }

  /**
   * A field id of -1 is skipped.
   */
  private void bindField(View fieldView, int field) {
    if (field == -1) {
      return;
    }
    // Views without a format tag show the raw string, since "%s" just inserts the value.
    String format = AppUtils.valueOrDefault((String) fieldView.getTag(R.id.format), "%s");
    // Enabled first combines the block flag with editability; the lock check below can then only
    // disable text and spinner views further.
    fieldView.setEnabled(!order.isFieldBlocked(field) && editable);
    if (fieldView instanceof TextView) {
      TextView textView = (TextView) fieldView;
      textView.setText(String.format(format, order.getFieldValueString(field)));
      // The field error is a string resource id, resolved here; null clears any previous error
      // icon.
      Integer error = order.getError(field);
      if (error != null) {
        textView.setError(getString(error));
      } else {
        textView.setError(null);
      }
      textView.setEnabled(fieldView.isEnabled() && !order.isLocked(field));
    } else if (fieldView instanceof ReadOnlySpinner) {
      ReadOnlySpinner spinnerView = (ReadOnlySpinner) fieldView;
      RecyclerListAdapter adapter = (RecyclerListAdapter) spinnerView.getAdapter();
      // Looks up the adapter position of the stored id; an id missing from the list falls back to
      // the first item.
      int position = adapter
          .getPositionById(order.getFieldValueLong((Integer) spinnerView.getTag(R.id.field)));
      if (position == -1) {
        position = 0;
      }
      // Setting the selection only when the stored id differs avoids touching spinners that
      // already show the right item.
      if (spinnerView.getSelectedItemId() != order.getFieldValueLong(field)) {
        spinnerView.setSelection(position, false);
      }
      spinnerView.setEnabled(fieldView.isEnabled() && !order.isLocked(field));
    }
  }

  /**
   * The result comes back through onDialogNumberSet with the field id as its reference; values are
   * capped at 100.
   */
  private void showNumberPicker(Integer field, String title) {
    if (field == null) {
      return;
    }
    new MaterialPickerBuilder().setFragmentManager(getFragmentManager())
        .setStyleResId(R.style.MaterialPickersDialogFragment).setDecimalVisibility(4)
        .setPlusMinusVisibility(0).setMaxNumber(100)
        .setTargetFragment(OrderHeaderFragment.this).setReference(field).setLabelText(title)
        .show();
  }

  private void updateNotesState() {
    if ((order) == null) {
      return;
    }
    // The notes view is shown as selected whenever the order has non-empty notes.
    notesView.setSelected(!TextUtils.isEmpty(order.getNotes()));
  }

  private void updateNewCustomerButton() {
    if ((order) == null) {
      return;
    }

    // The button shows only for a new customer with a non-empty required-fields JSON, and it is
    // selected once those fields are filled.
    if (order.isNewCustomer() && order.getRequiredFieldsJson().length() > 0) {
      newCustomerButton.setVisibility(View.VISIBLE);
      newCustomerButton.setSelected(order.isRequiredFieldsFilled());
    } else {
      // When hidden, portrait keeps the button's space with INVISIBLE while landscape removes it
      // with GONE.
      if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
        newCustomerButton.setVisibility(View.INVISIBLE);
      } else {
        newCustomerButton.setVisibility(View.GONE);
      }
    }
  }

  /**
   * The totals line shows the subtotal with discounts only while the totals block is collapsed,
   * that is, while the toggle is checked.
   */
  private void updateTotals(String value) {
    View v = getView();
    if (v != null) {
      MaterialTextView ttv = v.findViewById(R.id.tvTotalsTitle);
      MaterialTextView tv = v.findViewById(R.id.tvTotalsValue);
      if (tv.isChecked()) {
        ttv.setText(R.string.subtotal_with_discounts);
        tv.setText(String.format("%s %s", value, AppUtils.settings.currency));
      } else {
        ttv.setText(R.string.totals);
        tv.setText("");
      }
    }
  }

  /**
   * Reads the toggle's tags and applies the stored value: 1 shows the block and unchecks the
   * toggle, and any other value hides the block and checks it.
   */
  private void updateToggleState(MaterialTextView compoundTextView) {
    if (getView() == null) {
      return;
    }
    View container = getView().findViewById((Integer) compoundTextView.getTag(R.id.layout));
    String parameter = String.valueOf(compoundTextView.getTag(R.id.parameter));
    Integer value = (Integer) compoundTextView.getTag(R.id.value);
    Integer textViewId = (Integer) compoundTextView.getTag(R.id.textViewId);
    // A missing row is created with 1, so on first use the block is visible.
    if (value == null) {
      value = 1;
      AppUtils.database
          .execute("INSERT INTO parameters (parameter, value) VALUES ('" + parameter + "', '"
              + value + "')");
    }
    if (value == 1) {
      container.setVisibility(View.VISIBLE);
      compoundTextView.setChecked(false);
    } else {
      container.setVisibility(View.GONE);
      compoundTextView.setChecked(true);
    }
    // Only the totals toggle has this tag; before an order loads, "0" is shown, e.g. "0 EUR".
    if (textViewId != null) {
      if (order != null) {
        updateTotals(order.getFieldValueString(22));
      } else {
        updateTotals(BigDecimal.ZERO.toPlainString());
      }
    }
    compoundTextView.invalidate();
  }

  /**
   * Routes a chosen value by field id: 4 and 5 may ask about recalculating lines first, and every
   * other field is written directly with setFieldValue.
   */
  private void onValueChosen(int field, Object value) {
    if (getActivity() == null) {
      return;
    }
    switch (field) {
      case 4: {
        // The prompt appears only when the order already has lines; with no lines the rate is set
        // without recalculation.
        if (order.getCatalog().getLineCount() > 0) {
          AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),
              R.style.Sellforge_Material_Dialog);
          DialogInterface.OnClickListener dialogClickListener = (dialog, which) -> OrderHeaderFragment.this
              .onRateRecalcConfirmed(value, dialog, which);
          builder.setTitle(R.string.recalculate_lines)
              .setMessage(R.string.recalculate_rate_lines_body)
              .setPositiveButton(R.string.recalculate, dialogClickListener)
              .setNegativeButton(android.R.string.cancel, dialogClickListener).show();
        } else {
          // Spinner selections deliver the id as a boxed Long, which this cast relies on.
          order.setRate(((Long) value).longValue(), false);
        }
      }
      break;
      case 5: {
        if (order.getCatalog().getLineCount() > 0) {
          AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),
              R.style.Sellforge_Material_Dialog);
          DialogInterface.OnClickListener dialogClickListener = (dialog, which) -> OrderHeaderFragment.this
              .onBoxRecalcConfirmed(value, dialog, which);
          builder.setTitle(R.string.recalculate_lines)
              .setMessage(R.string.recalculate_box_lines_body)
              .setPositiveButton(R.string.recalculate, dialogClickListener)
              .setNegativeButton(android.R.string.cancel, dialogClickListener).show();
        } else {
          order.setBox(((Long) value).longValue(), false);
        }
      }
      break;
      default: {
        order.setFieldValue(field, value);
      }
      break;
    }
  }

  /**
   * Only the positive button asks for recalculation; cancel still applies the new rate, but
   * without recalculating.
   */
  private void onRateRecalcConfirmed(Object code, DialogInterface dialog, int which) {
    boolean recalc = false;
    if (which == DialogInterface.BUTTON_POSITIVE) {
      recalc = true;
    }
    order.setRate(((Long) code).longValue(), recalc);
  }

  /**
   * Same rule as for the rate: the box always changes, and lines are recalculated only on the
   * positive button.
   */
  private void onBoxRecalcConfirmed(Object code, DialogInterface dialog, int which) {
    boolean recalc = false;
    if (which == DialogInterface.BUTTON_POSITIVE) {
      recalc = true;
    }
    order.setBox(((Long) code).longValue(), recalc);
  }

  /**
   * States 1 and 2 always show the empty layout, 4 and 8 always show the form, 16 depends on
   * whether an order is loaded, and any other value changes nothing.
   */
  public void showState(int state) {
    if (emptyLayout != null) {
      switch (state) {
        case 1:
        case 2: {
          emptyText.setText(emptyTextId);
          AppUtils.setTintedImage(getContext(), emptyImage, emptyDrawableId, emptyDrawableColorId);
          headerScrollView.setVisibility(View.GONE);
          emptyLayout.setVisibility(View.VISIBLE);
        }
        break;
        case 16: {
          if (order != null) {
            headerScrollView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
          } else {
            emptyText.setText(emptyTextId);
            AppUtils.setTintedImage(getContext(), emptyImage, emptyDrawableId,
                emptyDrawableColorId);
            headerScrollView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
          }
        }
        break;
        case 4:
        case 8: {
          headerScrollView.setVisibility(View.VISIBLE);
          emptyLayout.setVisibility(View.GONE);
        }
        break;
      }
    }
  }

  /**
   * The type matches the value passed to newInstance by the click handlers: 1 for the order date
   * and 0 for the customer date.
   */
  @Override
  public void onDateSet(CalendarDatePickerDialog dialog, int type, int year, int month,
      int dayOfMonth) {
    if ((order) == null) {
      return;
    }
    Calendar sc = Calendar.getInstance();
    // Calendar.set with three arguments keeps the current time of day from getInstance, and the
    // month is zero-based, as the picker delivered it.
    sc.set(year, month, dayOfMonth);
    switch (type) {
      case 1: {
        order.setDateOrder(AppUtils.toEpochSeconds(sc.getTimeInMillis()));
      }
      break;
      case 0: {
        order.setCustomerOrderDate(AppUtils.toEpochSeconds(sc.getTimeInMillis()));
      }
      break;
    }
  }

  /**
   * The reference is the field id passed in showNumberPicker; the value arrives as a boxed Double
   * and goes through the default branch of onValueChosen.
   */
  @Override
  public void onDialogNumberSet(int reference, int task, double doubleField, boolean isNegative,
      double value, boolean fromPicker) {
    onValueChosen(reference, value);
  }

  @Override
  public void onTaskMessage(String msg) {

  }

  /**
   * InputDialogFragment results arrive here, with the dialog name as msg and the entered text as
   * the only argument; any other number of arguments is ignored.
   */
  @Override
  public void onTaskWarning(String msg, String[] args) {
    if ((order) == null) {
      return;
    }
    // The new customer code is only stored here; its view shows the change on the next
    // refreshViews.
    if (args.length == 1) {
      switch (msg) {
        case "dialogNotes": {
          order.setNotes(args[0]);
          updateNotesState();
        }
        break;
        case "dialogCustomerCode": {
          order.setCustomerOrderCode(args[0]);
        }
        break;
      }
    }
  }

  @Override
  public void onTaskStatus(String msg) {

  }
}
