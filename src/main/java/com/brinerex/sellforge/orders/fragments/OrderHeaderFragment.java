/*
 * Drives the header screen of an order being edited: it binds an OrderHeaderEntry's fields to
 * views, and it writes user edits back into that entry. setupViews tags each view with a field
 * number in fieldViews. An OrderEntryEvent received over the Otto bus then supplies the header and
 * the lookup lists, and refreshFields rebinds every view from it. Spinner picks, number pickers,
 * date pickers and text dialogs each call back into setFieldValue, onDateSet or onPositiveClick,
 * which update the header. Collapsible sections keep their open or closed state in the
 * "parameters" table through AppUtils.db.
 */
package com.brinerex.sellforge.orders.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.google.android.material.button.MaterialButton;
import com.brinerex.materialwidgets.pickers.CalendarDatePickerDialog;
import com.brinerex.materialwidgets.pickers.NumberPickerDialogFragment;
import com.brinerex.materialwidgets.pickers.MaterialPickerBuilder;
import com.brinerex.materialwidgets.widget.MaterialTextView;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.activities.ImageLoaderActivity;
import com.brinerex.sellforge.base.adapters.RecyclerListAdapter;
import com.brinerex.sellforge.base.fragments.InputDialogFragment;
import com.brinerex.sellforge.maintenance.adapters.BoxesListAdapter;
import com.brinerex.sellforge.maintenance.adapters.CustomerBanksListAdapter;
import com.brinerex.sellforge.maintenance.adapters.CustomerContactsListAdapter;
import com.brinerex.sellforge.maintenance.adapters.DiscountsListAdapter;
import com.brinerex.sellforge.maintenance.adapters.PaymentmodesListAdapter;
import com.brinerex.sellforge.maintenance.adapters.RatesListAdapter;
import com.brinerex.sellforge.maintenance.adapters.SeriesListAdapter;
import com.brinerex.sellforge.maintenance.adapters.ShippingsListAdapter;
import com.brinerex.sellforge.orders.adapters.AdapterInterface;
import com.brinerex.sellforge.orders.events.DialogFragmentEvent;
import com.brinerex.sellforge.orders.events.OrderEntryEvent;
import com.brinerex.sellforge.orders.models.OrderEntry;
import com.brinerex.sellforge.orders.models.OrderHeaderEntry;
import com.brinerex.sellforge.tasks.IDialogFragmentCallbacks;
import com.brinerex.sellforge.utils.AppUtils;
import com.brinerex.sellforge.utils.BusProvider;
import com.brinerex.sellforge.utils.bitmap.ImageResizer;
import com.brinerex.sellforge.widget.ReadOnlySpinner;
import com.squareup.otto.Subscribe;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.TreeMap;

public class OrderHeaderFragment extends Fragment
        implements CalendarDatePickerDialog.OnDateSetListener,
                   NumberPickerDialogFragment.NumberPickerDialogHandler,
                   IDialogFragmentCallbacks {
    public static final String TAG = "OrderHeaderFragment";
    /**
     * Set in onAttach from the parent fragment or, failing that, the activity, and cleared in
     * onDetach; it stays null when neither host implements the interface.
     */
    private AdapterInterface.OnRecyclerListListener recyclerListener;
    /**
     * Read back from the "params" key in setupVars; newInstance never writes that key, so it is
     * only filled when restored from onSaveInstanceState, and is otherwise an empty Bundle.
     */
    private Bundle paramsBundle;

    /**
     * Each adapter is built with no list in createAdapters and receives its data through swapList
     * when an OrderEntryEvent of type LOADED arrives.
     */
    private SeriesListAdapter seriesAdapter;
    private RatesListAdapter ratesAdapter;
    private BoxesListAdapter boxesAdapter;
    private PaymentmodesListAdapter paymentModesAdapter;
    private DiscountsListAdapter discountsAdapter;
    private CustomerBanksListAdapter customerBanksAdapter;
    private ShippingsListAdapter shippingsAdapter;
    private CustomerContactsListAdapter contactsAdapter;
    private NestedScrollView rootScrollView;
    // Empty view
    private View emptyLayout;
    private TextView emptyText;
    private ImageView emptyImage;
    /**
     * Resource ids for the empty state, taken from the "states" bundle or the defaults in
     * setupVars and saved again in onSaveInstanceState.
     */
    private int emptyTextId;
    private int emptyDrawableId;
    private int emptyDrawableColorId;

    /**
     * Maps header field number to the view that shows it; being a TreeMap, refreshFields visits
     * the views in ascending field order, for example 3, 4, 5 and so on up to 34.
     */
    private TreeMap<Integer, View> fieldViews = new TreeMap<>();

    /**
     * Null until the first LOADED event; most handlers return early while it is null.
     */
    private OrderHeaderEntry header = null;
    /**
     * Recomputed on each LOADED event: true only when the header status is 0 or 1, and it gates
     * whether bound views are enabled.
     */
    private boolean editable = true;

    private TextView notesButton = null;
    private MaterialButton newCustomerInfoButton = null;

    /**
     * Shows the new-customer button only for a new customer with non-empty dealer info, and marks
     * it selected when that info is valid. Otherwise the button is hidden: INVISIBLE in portrait
     * so it keeps its space, GONE in landscape so the row can collapse.
     */
    private void updateNewCustomerButton() {
        if (header == null) {
            return;
        }
        if (header.isNewCustomer() && header.getNewCustomerInfoDealer().length() > 0) {
            newCustomerInfoButton.setVisibility(View.VISIBLE);
            newCustomerInfoButton.setSelected(header.isNewCustomerInfoValid());
        } else {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                newCustomerInfoButton.setVisibility(View.INVISIBLE);
            } else {
                newCustomerInfoButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Marks the notes button selected whenever the header has non-empty notes, so the user can see
     * that notes exist without opening the dialog.
     */
    private void updateNotesButton() {
        if (header == null) {
            return;
        }
        notesButton.setSelected(!TextUtils.isEmpty(header.getNotes()));
    }

    /**
     * Wraps the caller's bundle under the "states" key, which setupVars reads for the empty-view
     * resources.
     */
    public static OrderHeaderFragment newInstance(Bundle arguments) {
        OrderHeaderFragment f = new OrderHeaderFragment();
        Bundle args = new Bundle();
        args.putBundle("states", arguments);
        f.setArguments(args);
        return f;
    }

    /**
     * A saved instance state takes priority over the fragment arguments, because
     * onSaveInstanceState writes the same "states" and "params" keys that newInstance and this
     * method use. Any missing bundle or key falls back to the default resources.
     */
    private void setupVars(Bundle savedInstanceState) {
        Bundle arguments = savedInstanceState != null? savedInstanceState : getArguments();
        if (arguments == null) {
            arguments = new Bundle();
        }
        Bundle states = arguments.getBundle("states");
        paramsBundle = arguments.getBundle("params");
        if (paramsBundle == null) paramsBundle = new Bundle();

        if (states != null) {
            emptyTextId = states.getInt("emptyTextId", R.string.without_documents);
            emptyDrawableId = states.getInt("emptyDrawableId", R.drawable.ic_assignment_black_24dp);
            emptyDrawableColorId = states.getInt("emptyDrawableColorId", R.color.material_colorPrimary);
        } else {
            emptyTextId = R.string.without_documents;
            emptyDrawableId = R.drawable.ic_assignment_black_24dp;
            emptyDrawableColorId = R.color.material_colorPrimary;
        }
    }


    /**
     * Finds every header view, tags it with its field number (and optionally a format and a
     * label), wires its listeners and registers it in fieldViews. Nothing is bound yet, because
     * header is usually still null here; binding happens in refreshFields. The method returns
     * early if the layout has no orderHeaderRoot.
     */
    private void setupViews() {
        if (getView() != null) {
            rootScrollView = getView().findViewById(R.id.orderHeaderRoot);
        }
        if (rootScrollView == null) {
            return;
        }

        if (emptyLayout != null) {
            emptyLayout.setBackgroundColor(Color.TRANSPARENT);
        }

        rootScrollView.setOnScrollChangeListener(
                new NestedScrollView.OnScrollChangeListener() {
                    @Override
                    public void onScrollChange(
                            NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                        // Reports the scroll direction only: for example, scrollY 120 and
                        // oldScrollY 100 give dy 20 and onScroll(null, 0); a scroll upward sends
                        // 1; no movement sends nothing.
                        int dy = scrollY - oldScrollY;
                        if (dy > 0) {
                            recyclerListener.onScroll(null, 0);
                        } else if (dy < 0) {
                            recyclerListener.onScroll(null, 1);
                        }
                    }
                });

        // Toggles a collapsible section and stores the new state in the parameters table under the
        // name in the view's parameter tag.
        View.OnClickListener sectionClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String parameter = String.valueOf(v.getTag(R.id.parameter));
                Integer value = (Integer) v.getTag(R.id.value);
                // A missing stored value means toggleSection already treated the section as open
                // (1), so the first click inserts 0, the closed state.
                if (value == null) {
                    value = 0;
                    AppUtils.db.execSQL("INSERT INTO parameters (parameter, value) VALUES ('" + parameter + "', '" + value + "')");
                } else {
                    // Flips between 1 (open) and 0 (closed); for example, a stored 1 becomes 0 and
                    // toggleSection then hides the layout.
                    value = value == 0 ? 1 : 0;
                    AppUtils.db.execSQL("UPDATE parameters SET value = '" + value + "' WHERE parameter = '" + parameter + "'");
                }
                v.setTag(R.id.value, value);
                toggleSection((MaterialTextView) v);
            }
        };
        // Shared by every spinner; the field tag on the spinner decides which header field
        // receives the chosen item id.
        AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Integer field = (Integer) parent.getTag(R.id.field);
                if (field == null) {
                    return;
                }
                // Writes only when the chosen id differs from the current one, so re-picking the
                // same item never triggers the rate or box recalculation prompt in setFieldValue.
                if (header.getFieldId((Integer)parent.getTag(R.id.field)) != id) {
                    setFieldValue((Integer)parent.getTag(R.id.field), id);
                }
            }
        };
        // Opens the 0 to 100 decimal picker for the tapped field. The parameter tag supplies the
        // label, and an empty string is used when there is none.
        View.OnClickListener tagAsFieldClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNumberPicker((Integer)v.getTag(R.id.field),
                        AppUtils.emptyIfNull((String)v.getTag(R.id.parameter), ""));
            }
        };
        View.OnLongClickListener tagAsFieldLongClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showNumberPicker((Integer)v.getTag(R.id.field),
                        AppUtils.emptyIfNull((String)v.getTag(R.id.parameter), ""));
                return true;
            }
        };

        // Header Dialogs & Pickers
        View dateOrder = rootScrollView.findViewById(R.id.headerDateOrder);
        // Field 30 is the order date; the tag is what refreshFields later passes to bindField.
        dateOrder.setTag(R.id.field, 30);
        dateOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentManager fm = getFragmentManager();
                if (header == null || fm == null) return;
                Calendar current = Calendar.getInstance();
                // A stored value of 0 is treated as unset, and the picker opens on today's date
                // instead.
                if (header.getDateOrder() != 0) {
                    current.setTimeInMillis(AppUtils.toMillis(header.getDateOrder()));
                }
                // Reference 1: order date
                CalendarDatePickerDialog
                        .newInstance(
                                OrderHeaderFragment.this,
                                1,
                                current.get(Calendar.YEAR),
                                current.get(Calendar.MONTH),
                                current.get(Calendar.DATE))
                        .show(fm, CalendarDatePickerDialog.TAG);
            }
        });
        // Long press does the same as a normal click, so either gesture opens the picker.
        dateOrder.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                FragmentManager fm = getFragmentManager();
                if (header == null || fm == null) return true;
                Calendar current = Calendar.getInstance();
                if (header.getDateOrder() != 0) {
                    current.setTimeInMillis(AppUtils.toMillis(header.getDateOrder()));
                }
                CalendarDatePickerDialog
                        .newInstance(
                                OrderHeaderFragment.this,
                                1,
                                current.get(Calendar.YEAR),
                                current.get(Calendar.MONTH),
                                current.get(Calendar.DATE))
                        .show(fm, CalendarDatePickerDialog.TAG);
                return true;
            }
        });
        fieldViews.put(30, dateOrder);

        // Each spinner gets its field tag, its adapter and the shared item listener before it is
        // registered in fieldViews; the tag is needed both by itemClickListener and by bindField.
        ReadOnlySpinner serie = (ReadOnlySpinner) rootScrollView.findViewById(R.id.headerSerie);
        serie.setTag(R.id.field, 3);
        serie.setAdapter(seriesAdapter);
        serie.setOnItemClickListener(itemClickListener);
        fieldViews.put(3, serie);

        ReadOnlySpinner rate = (ReadOnlySpinner) rootScrollView.findViewById(R.id.headerRate);
        rate.setTag(R.id.field, 4);
        rate.setAdapter(ratesAdapter);
        rate.setOnItemClickListener(itemClickListener);
        fieldViews.put(4, rate);

        ReadOnlySpinner box = (ReadOnlySpinner) rootScrollView.findViewById(R.id.headerBox);
        box.setTag(R.id.field, 5);
        box.setAdapter(boxesAdapter);
        box.setOnItemClickListener(itemClickListener);
        fieldViews.put(5, box);

        ReadOnlySpinner payment = (ReadOnlySpinner) rootScrollView.findViewById(R.id.headerPayment);
        payment.setTag(R.id.field, 6);
        payment.setAdapter(paymentModesAdapter);
        payment.setOnItemClickListener(itemClickListener);
        fieldViews.put(6, payment);

        ReadOnlySpinner discount = (ReadOnlySpinner) rootScrollView.findViewById(R.id.headerDiscount);
        discount.setTag(R.id.field, 7);
        discount.setAdapter(discountsAdapter);
        discount.setOnItemClickListener(itemClickListener);
        fieldViews.put(7, discount);

        // The notes button is not in fieldViews; its selected state is refreshed through
        // updateNotesButton instead.
        notesButton = rootScrollView.findViewById(R.id.showNotes);
        notesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (header == null) return;
                // The tag "dialogNotes" is how onPositiveClick routes the result. The dialog is
                // editable only while the order is editable and field 16 is not locked.
                InputDialogFragment
                        .newInstance("dialogNotes", R.drawable.ic_menu_edit_black_24dp,
                                R.string.notes, R.string.notes, 0,
                                InputType.TYPE_CLASS_TEXT |
                                InputType.TYPE_TEXT_FLAG_MULTI_LINE |
                                InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS, header.getNotes(),
                                editable && !header.isFieldLocked(16))
                        .show(getChildFragmentManager(), "InputDialogFragment2");
            }
        });

        // Opens a dialog seeded from the header; the edited info comes back as a
        // DialogFragmentEvent with this same tag, handled by onEvent(DialogFragmentEvent).
        newCustomerInfoButton = rootScrollView.findViewById(R.id.showNewCustomerInfo);
        newCustomerInfoButton.setOnClickListener(view -> {
            if (header == null) return;
            NewCustomerInfoDialog
                    .newInstance(
                            header.getNewCustomerInfoDealer(),
                            header.getNewCustomerInfo(),
                            header.isNewCustomer(),
                            header.getStatus())
                    .show(getChildFragmentManager(), "NewCustomerInfoDialogFragment");
        });

        // Footer-style fields (numeric pickers and labels)
        View discount1 = rootScrollView.findViewById(R.id.headerFootDiscount1);
        // The format tag makes bindField show, for example, a value of 5 as "5 %", and the
        // parameter tag "%" becomes the number picker label.
        discount1.setTag(R.id.field, 13);
        discount1.setTag(R.id.format, "%s %%");
        discount1.setTag(R.id.parameter, "%");
        discount1.setOnClickListener(tagAsFieldClickListener);
        discount1.setOnLongClickListener(tagAsFieldLongClickListener);
        fieldViews.put(13, discount1);

        View discount2 = rootScrollView.findViewById(R.id.headerFootDiscount2);
        discount2.setTag(R.id.field, 14);
        discount2.setTag(R.id.format, "%s %%");
        discount2.setTag(R.id.parameter, "%");
        discount2.setOnClickListener(tagAsFieldClickListener);
        discount2.setOnLongClickListener(tagAsFieldLongClickListener);
        fieldViews.put(14, discount2);

        View discountEarly = rootScrollView.findViewById(R.id.headerFootDiscountEarly);
        discountEarly.setTag(R.id.field, 15);
        discountEarly.setTag(R.id.format, "%s %%");
        discountEarly.setTag(R.id.parameter, "%");
        discountEarly.setOnClickListener(tagAsFieldClickListener);
        discountEarly.setOnLongClickListener(tagAsFieldLongClickListener);
        fieldViews.put(15, discountEarly);

        // Section Customer
        ReadOnlySpinner contact = (ReadOnlySpinner) rootScrollView.findViewById(R.id.contactsSpinner);
        // Contacts, banks and shippings for the customer section use the same spinner wiring as
        // the header lists above.
        contact.setTag(R.id.field, 8);
        contact.setAdapter(contactsAdapter);
        contact.setOnItemClickListener(itemClickListener);
        fieldViews.put(8, contact);

        View code = rootScrollView.findViewById(R.id.headerCustomerCode);
        // Unlike the notes dialog, the customer order code dialog is always opened editable; its
        // result is routed by the tag "dialogCustomerCode".
        code.setTag(R.id.field, 18);
        code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (header == null) return;
                InputDialogFragment
                        .newInstance("dialogCustomerCode", R.drawable.ic_menu_edit_black_24dp,
                                R.string.add_code, R.string.customer_order_code, 0,
                                InputType.TYPE_CLASS_TEXT |
                                        InputType.TYPE_TEXT_FLAG_MULTI_LINE |
                                        InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS, header.getCustomerOrderCode(),
                                true)
                        .show(getChildFragmentManager(), "InputDialogFragment2");
            }
        });
        fieldViews.put(18, code);

        View customerDate = rootScrollView.findViewById(R.id.headerCustomerDate);
        // Field 19 uses date picker reference 0, which onDateSet maps to the customer order date,
        // while the order date uses reference 1.
        customerDate.setTag(R.id.field, 19);
        customerDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentManager fm = getFragmentManager();
                if (header == null || fm == null) return;
                Calendar current = Calendar.getInstance();
                if (header.getCustomerOrderDate() != 0) {
                    current.setTimeInMillis(AppUtils.toMillis(header.getCustomerOrderDate()));
                }
                // Reference 0: customer order date
                CalendarDatePickerDialog
                        .newInstance(
                                OrderHeaderFragment.this,
                                0,
                                current.get(Calendar.YEAR),
                                current.get(Calendar.MONTH),
                                current.get(Calendar.DATE))
                        .show(fm, CalendarDatePickerDialog.TAG);
            }
        });
        customerDate.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                FragmentManager fm = getFragmentManager();
                if (header == null || fm == null) return true;
                Calendar current = Calendar.getInstance();
                if (header.getCustomerOrderDate() != 0) {
                    current.setTimeInMillis(AppUtils.toMillis(header.getCustomerOrderDate()));
                }
                CalendarDatePickerDialog
                        .newInstance(
                                OrderHeaderFragment.this,
                                0,
                                current.get(Calendar.YEAR),
                                current.get(Calendar.MONTH),
                                current.get(Calendar.DATE))
                        .show(fm, CalendarDatePickerDialog.TAG);
                return true;
            }
        });
        fieldViews.put(19, customerDate);

        ReadOnlySpinner bank = (ReadOnlySpinner) rootScrollView.findViewById(R.id.headerCustomerBank);
        bank.setTag(R.id.field, 9);
        bank.setAdapter(customerBanksAdapter);
        bank.setOnItemClickListener(itemClickListener);
        fieldViews.put(9, bank);

        ReadOnlySpinner shipping = (ReadOnlySpinner) rootScrollView.findViewById(R.id.headerCustomerShipping);
        shipping.setTag(R.id.field, 10);
        shipping.setAdapter(shippingsAdapter);
        shipping.setOnItemClickListener(itemClickListener);
        fieldViews.put(10, shipping);

        // Section Header Customer Data
        View textView = rootScrollView.findViewById(R.id.tvCustomerData);
        // The layout tag names the section body that toggleSection shows or hides, and the value
        // tag seeds the stored open or closed state, which may be null when the parameter has
        // never been saved.
        textView.setTag(R.id.layout, R.id.layoutCustomerData);
        textView.setTag(R.id.parameter, "ordersedit.viewCustomerData");
        textView.setTag(R.id.value,
                AppUtils.db.getSingleIntValue("parameters", "value", "parameter", "ordersedit.viewCustomerData"));
        textView.setOnClickListener(sectionClickListener);

        // Adds a tinted overflow icon at the end of the section title; the colour state list lets
        // the icon follow the view's checked state.
        VectorDrawableCompat drawable = AppUtils.getTintedVectorDrawable(requireActivity(),
                R.drawable.ic_more_vert_black_24dp,
                ContextCompat.getColorStateList(requireActivity(), R.color.text_checked_default_accent));
        MaterialTextView tv = (MaterialTextView) textView;
        tv.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        // Applies the stored state right away; a missing value is inserted as 1, so sections open
        // by default.
        toggleSection(tv);

        // Totals
        String format = "%s " + AppUtils.settings.currency;

        // The total views are display-only: they get a field tag and the currency format but no
        // listener. For example, a value of 120.00 is shown as "120.00 " followed by the
        // configured currency.
        View headerSubtotal = rootScrollView.findViewById(R.id.headerSubtotal);
        headerSubtotal.setTag(R.id.field, 20);
        headerSubtotal.setTag(R.id.format, format);
        fieldViews.put(20, headerSubtotal);

        View headerDiscounts = rootScrollView.findViewById(R.id.headerDiscounts);
        headerDiscounts.setTag(R.id.field, 21);
        headerDiscounts.setTag(R.id.format, format);
        fieldViews.put(21, headerDiscounts);

        View headerSubtotalDiscount = rootScrollView.findViewById(R.id.headerSubtotalDiscount);
        headerSubtotalDiscount.setTag(R.id.field, 22);
        headerSubtotalDiscount.setTag(R.id.format, format);
        fieldViews.put(22, headerSubtotalDiscount);

        View headerTaxes = rootScrollView.findViewById(R.id.headerTaxes);
        headerTaxes.setTag(R.id.field, 23);
        headerTaxes.setTag(R.id.format, format);
        fieldViews.put(23, headerTaxes);

        View headerTotal = rootScrollView.findViewById(R.id.headerTotal);
        headerTotal.setTag(R.id.field, 24);
        headerTotal.setTag(R.id.format, format);
        fieldViews.put(24, headerTotal);

        View headerShipment = rootScrollView.findViewById(R.id.headerShipment);
        headerShipment.setTag(R.id.field, 25);
        headerShipment.setTag(R.id.format, format);
        fieldViews.put(25, headerShipment);

        View headerGrandTotal = rootScrollView.findViewById(R.id.headerGrandTotal);
        headerGrandTotal.setTag(R.id.field, 26);
        headerGrandTotal.setTag(R.id.format, format);
        fieldViews.put(26, headerGrandTotal);

        // Weight, volume and status-date fields get no format tag, so bindField shows them with
        // the plain "%s".
        View headerWeight = rootScrollView.findViewById(R.id.headerWeight);
        headerWeight.setTag(R.id.field, 27);
        fieldViews.put(27, headerWeight);

        View headerVolume = rootScrollView.findViewById(R.id.headerBulk);
        headerVolume.setTag(R.id.field, 28);
        fieldViews.put(28, headerVolume);

        View headerDC = rootScrollView.findViewById(R.id.headerDateCustomerSent);
        headerDC.setTag(R.id.field, 31);
        fieldViews.put(31, headerDC);

        View headerDateDealerSent = rootScrollView.findViewById(R.id.headerDateDealerSent);
        headerDateDealerSent.setTag(R.id.field, 32);
        fieldViews.put(32, headerDateDealerSent);

        View headerDateExport = rootScrollView.findViewById(R.id.headerDateExport);
        headerDateExport.setTag(R.id.field, 33);
        fieldViews.put(33, headerDateExport);

        View headerDateStatus = rootScrollView.findViewById(R.id.headerDateStatus);
        headerDateStatus.setTag(R.id.field, 34);
        fieldViews.put(34, headerDateStatus);

        // Section Totals
        textView = rootScrollView.findViewById(R.id.tvTotalsValue);
        textView.setTag(R.id.layout, R.id.layoutTotals);
        textView.setTag(R.id.parameter, "ordersedit.viewTotals");
        textView.setTag(R.id.value,
                AppUtils.db.getSingleIntValue("parameters", "value", "parameter", "ordersedit.viewTotals"));
        // Only the totals section carries a textViewId tag, which makes toggleSection refresh the
        // summary in the totals title row.
        textView.setTag(R.id.textViewId, R.id.tvTotalsTitle);
        textView.setOnClickListener(sectionClickListener);

        drawable = AppUtils.getTintedVectorDrawable(requireActivity(),
                R.drawable.ic_more_vert_black_24dp,
                ContextCompat.getColorStateList(requireActivity(), R.color.text_checked_default_accent));
        tv = (MaterialTextView) textView;
        tv.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        toggleSection(tv);

        // Shows the content if a header is already loaded, and otherwise the empty layout with the
        // configured text and icon.
        setState(16);
    }

    /**
     * Rebinds every registered view from the current header, then refreshes the two buttons and
     * the totals title. Field 22 is the value bound to headerSubtotalDiscount.
     */
    private void refreshFields() {
        if (header == null) return;

        for (View view: fieldViews.values()) {
            bindField(view, (int)view.getTag(R.id.field));
        }

        updateNotesButton();
        updateNewCustomerButton();
        updateTotals(header.getField(22));
    }

    private void createAdapters() {
        // Requires the host activity to be an ImageLoaderActivity; otherwise the cast throws.
        ImageResizer imageLoader = ((ImageLoaderActivity)requireActivity()).getImageLoader();

        seriesAdapter =
                new SeriesListAdapter(null, imageLoader, null, 64);
        ratesAdapter =
                new RatesListAdapter(null, imageLoader, null, 64);
        boxesAdapter =
                new BoxesListAdapter(null, imageLoader, null, 64);
        paymentModesAdapter =
                new PaymentmodesListAdapter(null, imageLoader, null, 64);
        discountsAdapter =
                new DiscountsListAdapter(null, imageLoader, null, 64);
        customerBanksAdapter =
                new CustomerBanksListAdapter(null, imageLoader, null, 64);
        shippingsAdapter =
                new ShippingsListAdapter(null, imageLoader, null, 64);
        contactsAdapter =
                new CustomerContactsListAdapter(null, imageLoader, null, 64);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: the variables and adapters must exist before setupViews hands the
        // adapters to the spinners.
        setupVars(savedInstanceState);
        createAdapters();

        setupViews();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A parent fragment takes precedence over the activity as the scroll listener.
        try {
            if (getParentFragment() instanceof AdapterInterface.OnRecyclerListListener) {
                recyclerListener = (AdapterInterface.OnRecyclerListListener) getParentFragment();
            } else if (requireActivity() instanceof AdapterInterface.OnRecyclerListListener) {
                recyclerListener = (AdapterInterface.OnRecyclerListListener) requireActivity();
            }
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_order_header, container, false);
    }

    @Override
    public void onDateSet(
            CalendarDatePickerDialog calendarDatePickerDialog, int context, int year, int monthOfYear, int dayOfMonth) {
        // Calendar.getInstance keeps the current time of day, and set changes only year, month and
        // day. monthOfYear goes straight back into Calendar.set, matching the Calendar.MONTH value
        // passed when the picker was opened.
        if (header == null) return;

        Calendar c = Calendar.getInstance();
        c.set(year, monthOfYear, dayOfMonth);
        // The reference chosen when the picker was shown decides the target: 1 is the order date,
        // 0 is the customer order date, and any other value is ignored.
        switch (context) {
            case 1:
                header.setDateOrder(AppUtils.toEpochSeconds(c.getTimeInMillis()));
                break;
            case 0:
                header.setCustomerOrderDate(AppUtils.toEpochSeconds(c.getTimeInMillis()));
                break;
        }
    }

    @Override
    public void onDetach() {
        recyclerListener = null;
        super.onDetach();
    }

    @Override
    public void onDialogNumberSet(int reference, int number, double decimal, boolean isNegative,
                                  double fullNumber, boolean hasDecimalValue) {
        // The reference is the field number given to setReference in showNumberPicker, so the
        // picked value goes back to the field that opened it.
        setFieldValue(reference, fullNumber);
    }

    /**
     * Received only while resumed, because the fragment registers with the bus in onResume and
     * unregisters in onPause.
     */
    @Subscribe
    public void onEvent(OrderEntryEvent event) {
        OrderEntry entry;
        switch (event.getType()) {
            case LOADED:
                entry = event.getOrder();

                header = entry.getHeader();

                // Orders with any status other than 0 or 1 are bound read-only.
                editable = header.getStatus() == 0 ||
                        header.getStatus() == 1;

                // The lists must be swapped before refreshFields, because bindField looks up each
                // spinner's selected position in these adapters.
                seriesAdapter.swapList(entry.getSeries());
                ratesAdapter.swapList(entry.getRates());
                boxesAdapter.swapList(entry.getBoxes());
                paymentModesAdapter.swapList(entry.getPaymentmodes());
                discountsAdapter.swapList(entry.getDiscounts());
                customerBanksAdapter.swapList(entry.getBanks());
                shippingsAdapter.swapList(entry.getShippings());
                contactsAdapter.swapList(entry.getContacts());

                refreshFields();
                break;
            // Both event types rebind from the header already held, without replacing the lists.
            case UPDATE_HEADER:
            case MESSAGE:
                refreshFields();
                break;
        }
    }

    @Override
    public void onPause() {
        // Detaches this fragment from any open date picker so it gets no callbacks while paused;
        // onResume attaches it again.
        FragmentManager fm = getFragmentManager();
        Activity activity = getActivity();
        if (fm != null) {
            CalendarDatePickerDialog dp2 =
                    (CalendarDatePickerDialog) fm.findFragmentByTag(CalendarDatePickerDialog.TAG);
            if (dp2 != null) {
                dp2.setOnDateSetListener(null);
            }
        }
        // Clearing focus closes any active edit before the fragment stops receiving bus events.
        if (activity != null) {
            View view = activity.getCurrentFocus();
            if (view != null) {
                view.clearFocus();
            }
        }
        BusProvider.getInstance().unregister(this);
        super.onPause();
    }

    @Override
    public void onPositiveClick(String tag, String[] values) {
        // Input dialogs handled here must return exactly one value; any other count is ignored.
        if (header == null || values.length != 1) return;

        switch (tag) {
            case "dialogNotes":
                header.setNotes(values[0]);
                updateNotesButton();
                break;
            case "dialogCustomerCode":
                header.setCustomerOrderCode(values[0]);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        BusProvider.getInstance().register(this);

        // A date picker restored by the FragmentManager, for example after rotation, loses its
        // listener, so the listener is reattached here.
        FragmentManager fm = getFragmentManager();
        if (fm != null) {
            CalendarDatePickerDialog dp2 =
                    (CalendarDatePickerDialog) fm.findFragmentByTag(CalendarDatePickerDialog.TAG);
            if (dp2 != null) {
                dp2.setOnDateSetListener(this);
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes the same "states" and "params" keys that setupVars reads, so a re-created
        // fragment keeps its empty-view resources and parameters.
        Bundle args = new Bundle();
        // empty states
        args.putInt("emptyTextId", emptyTextId);
        args.putInt("emptyDrawableId", emptyDrawableId);
        args.putInt("emptyDrawableColorId", emptyDrawableColorId);
        outState.putBundle("states", args);
        // parameters
        outState.putBundle("params", paramsBundle);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ContextCompat.getDrawable(requireActivity(), R.drawable.abc_spinner_mtrl_am_alpha);

        // Setup empty view.
        emptyLayout = view.findViewById(R.id.emptyLayout);
        // emptyText and emptyImage are looked up only when the empty layout exists; setState
        // returns early without it.
        if (emptyLayout != null) {
            emptyText = emptyLayout.findViewById(R.id.emptyLayout_text);
            emptyImage = emptyLayout.findViewById(R.id.emptyLayout_image);
        }
    }

    /**
     * Set current state to be shown.
     *
     * @param state State to be set.
     */
    public void setState(int state) {
        // States 1 and 2 show the empty layout, 4 and 8 show the content, 16 chooses based on
        // whether a header is loaded, and any other value changes nothing.
        if (emptyLayout == null) return;
        switch (state) {
            case 1:
            case 2:
                emptyText.setText(emptyTextId);
                AppUtils.setTintedImage(getContext(), emptyImage, emptyDrawableId, emptyDrawableColorId);
                rootScrollView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
                break;
            case 4:
            case 8:
                rootScrollView.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
                break;
            case 16:
                if (header != null) {
                    rootScrollView.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                } else {
                    emptyText.setText(emptyTextId);
                    AppUtils.setTintedImage(getContext(), emptyImage, emptyDrawableId, emptyDrawableColorId);
                    rootScrollView.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    public void onNeutralClick(String tag) {
    }

    @Override
    public void onNegativeClick(String tag) {}

    /**
     * Rate (4) and box (5) changes need extra handling when the order already has lines; every
     * other field goes straight to header.setField. The cast to long expects the boxed long id
     * that itemClickListener supplies.
     */
    private void setFieldValue(int field, Object value) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        switch (field) {
            case 4:
                // The header value is set whichever button is pressed; only the positive button
                // asks for the existing lines to be recalculated, while cancel sets the rate with
                // recalculation off.
                if (header.getOrder().getLinesCount() > 0) {
                    AlertDialog.Builder builder =
                            new AlertDialog.Builder(getActivity(), R.style.Sellforge_Material_Dialog);
                    DialogInterface.OnClickListener dialogClickListener = (dialog, which) -> {
                        header.setRateId((long)value, which == DialogInterface.BUTTON_POSITIVE);
                    };
                    builder.setTitle(R.string.recalculate_lines)
                            .setMessage(R.string.recalculate_rate_lines_body)
                            .setPositiveButton(R.string.recalculate, dialogClickListener)
                            .setNegativeButton(android.R.string.cancel, dialogClickListener)
                            .show();
                } else {
                    header.setRateId((long)value, false);
                }
                break;
            case 5:
                // Same prompt as the rate case, applied to the box field.
                if (header.getOrder().getLinesCount() > 0) {
                    AlertDialog.Builder builder =
                            new AlertDialog.Builder(getActivity(), R.style.Sellforge_Material_Dialog);
                    DialogInterface.OnClickListener dialogClickListener = (dialog, which) -> {
                        header.setBoxId((long)value, which == DialogInterface.BUTTON_POSITIVE);
                    };
                    builder.setTitle(R.string.recalculate_lines)
                            .setMessage(R.string.recalculate_box_lines_body)
                            .setPositiveButton(R.string.recalculate, dialogClickListener)
                            .setNegativeButton(android.R.string.cancel, dialogClickListener)
                            .show();
                } else {
                    header.setBoxId((long)value, false);
                }
                break;
            default:
                header.setField(field, value);
                break;
        }
    }

    /**
     * Field -1 is skipped. The format tag defaults to "%s", so for example a discount of 5 with
     * the format "%s %%" is shown as "5 %".
     */
    private void bindField(View view, int field) {
        if (field == -1) return;

        String format = AppUtils.emptyIfNull((String) view.getTag(R.id.format), "%s");
        // The view is first enabled from isLocked and the order's editability. The type-specific
        // branches below then set it again from isFieldLocked and the order's editability, so the
        // final enabled state comes from both.
        view.setEnabled(!header.isLocked(field) && editable);
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            tv.setText(String.format(format, header.getField(field)));
            Integer error = header.getLockedError(field);
            // A locked field with a reason shows that reason as the TextView error; otherwise any
            // earlier error is cleared.
            if (error != null) {
                tv.setError(getString(error));
            } else {
                ((TextView) view).setError(null);
            }
            tv.setEnabled(!header.isFieldLocked(field) && editable);
        } else if (view instanceof ReadOnlySpinner) {
            ReadOnlySpinner sp = (ReadOnlySpinner) view;
            // An id not found in the adapter (-1) falls back to the first item.
            int selectedPosition = ((RecyclerListAdapter) sp.getAdapter())
                    .getPositionById(header.getFieldId((int) sp.getTag(R.id.field)));
            if (selectedPosition == -1) {
                selectedPosition = 0;
            }
            // The selection is set only when it actually differs, and with animation off, which
            // keeps rebinding from causing redundant selection changes.
            if (sp.getSelectedItemId() != header.getFieldId(field)) {
                sp.setSelection(selectedPosition, false);
            }
            sp.setEnabled(!header.isFieldLocked(field) && editable);
        }
    }

    /**
     * When the totals section is collapsed (checked), its title row shows the subtotal with
     * discounts and the currency. When it is expanded, the row shows the plain "Totals" title and
     * an empty value, since the full breakdown is visible.
     */
    private void updateTotals(String total) {
        View view = getView();
        if (view == null) {
            return;
        }

        MaterialTextView tvTitle, tvTotal;

        tvTitle = view.findViewById(R.id.tvTotalsTitle);
        tvTotal = view.findViewById(R.id.tvTotalsValue);

        if (tvTotal.isChecked()) {
            tvTitle.setText(R.string.subtotal_with_discounts);
            tvTotal.setText(String.format(
                    "%s %s", total, AppUtils.settings.currency));
        } else {
            tvTitle.setText(R.string.totals);
            tvTotal.setText("");
        }
    }

    @Subscribe
    public void onEvent(DialogFragmentEvent event) {
        // Only the new-customer dialog's tag is handled; the data is turned into a string and
        // stored as the new-customer info.
        if ("NewCustomerInfoDialogFragment".equals(event.getDialogTag())) {
            header.setNewCustomerInfo(String.valueOf(event.getData()));
            updateNewCustomerButton();
        }
    }

    /**
     * The field number becomes the picker reference, which onDialogNumberSet returns; a null
     * field, meaning an untagged view, opens nothing.
     */
    private void showNumberPicker(Integer field, String parameter) {
        if (field == null) return;
        new MaterialPickerBuilder()
                .setFragmentManager(getFragmentManager())
                .setStyleResId(R.style.MaterialPickersDialogFragment)
                .setPlusMinusVisibility(View.INVISIBLE)
                .setDecimalVisibility(View.VISIBLE)
                .setMaxNumber(100)
                .setTargetFragment(this)
                .setReference(field)
                .setLabelText(parameter)
                .show();
    }

    /**
     * Shows the section body when the stored value is 1 and hides it otherwise. The checked state
     * is set to the opposite, which is what updateTotals reads. A missing value is stored as 1, so
     * the section starts open.
     */
    private void toggleSection(MaterialTextView tv) {
        if (getView() == null) {
            return;
        }
        View layout = getView().findViewById((int)tv.getTag(R.id.layout));
        String parameter = String.valueOf(tv.getTag(R.id.parameter));
        Integer value = (Integer)tv.getTag(R.id.value);
        Integer textViewId = (Integer) tv.getTag(R.id.textViewId);

        if (value == null) {
            value = 1;
            AppUtils.db.execSQL("INSERT INTO parameters (parameter, value) VALUES ('" + parameter + "', '" + value + "')");
            tv.setTag(R.id.value, value);
        }

        if (value == 1) {
            layout.setVisibility(View.VISIBLE);
            tv.setChecked(false);
        } else {
            layout.setVisibility(View.GONE);
            tv.setChecked(true);
        }

        // With no header loaded yet, the summary shows zero as "0" through BigDecimal.ZERO.
        if (textViewId != null) {
            if (header != null) {
                updateTotals(header.getField(22));
            } else {
                updateTotals(BigDecimal.ZERO.toPlainString());
            }
        }

        // Forces a redraw so the tinted icon reflects the new checked state.
        tv.invalidate();
    }
}
