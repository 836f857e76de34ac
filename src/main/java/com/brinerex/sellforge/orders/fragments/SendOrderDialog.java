/*
 * Lets the user pick up to two dealer and two customer e-mail addresses and a set of reports for
 * one order, builds the report files in the background and hands them to an e-mail chooser as
 * attachments. onCreate reads the order, dealer and customer from the arguments, creates adapters
 * and callbacks, and starts three loaders: 101 fills the report list, and 102 and 103 fill the
 * dealer and customer address spinners from the database. The two send buttons run sendOrder,
 * which saves the chosen addresses, encodes the selected reports as JSON and starts
 * ReportSendTask. That task generates, optionally converts, zips and attaches the files; the
 * dialog then stamps the order's sent dates and dismisses itself. Because the fragment is
 * retained, fields such as sending and the adapters outlive a rotation, and the rebuilt dialog
 * reuses them.
 */
package com.brinerex.sellforge.orders.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brinerex.materialwidgets.util.CustomTreeMap;
import com.brinerex.materialwidgets.widget.HintAdapter;
import com.brinerex.materialwidgets.widget.MaterialSpinner;
import com.brinerex.materialwidgets.widget.MaterialTextView;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.adapters.SimpleDividerItemDecoration;
import com.brinerex.sellforge.base.database.PagedCursor;
import com.brinerex.sellforge.base.fragments.InputDialogFragment;
import com.brinerex.sellforge.base.helpers.AdapterHelper;
import com.brinerex.sellforge.base.helpers.DialogHelper;
import com.brinerex.sellforge.base.loaders.SQLiteCursorLoader;
import com.brinerex.sellforge.communication.DataUpdater;
import com.brinerex.sellforge.orders.events.DialogFragmentEvent;
import com.brinerex.sellforge.reports.adapters.ReportsRecyclerAdapter;
import com.brinerex.sellforge.reports.adapters.ReportsRecyclerAdapter.ReportsListAdapterElement;
import com.brinerex.sellforge.reports.loaders.ReportListLoader;
import com.brinerex.sellforge.tasks.IDialogFragmentCallbacks;
import com.brinerex.sellforge.utils.AppUtils;
import com.brinerex.sellforge.utils.BusProvider;
import com.brinerex.sellforge.utils.CustomReportEngine;
import com.brinerex.sellforge.utils.recycler_selector.MultiSelector;

import de.mateware.snacky.Snacky;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements IDialogFragmentCallbacks so that the result of the e-mail input dialog, opened from a
 * spinner's add entry, arrives in onPositiveClick and onNegativeClick.
 */
public class SendOrderDialog extends DialogFragment implements IDialogFragmentCallbacks {
    public static final String TAG = "SendOrderDialog";
    /**
     * Root of the inflated layout. sendOrder also uses it as the anchor view for its error
     * snackbars.
     */
    private View dialogView;
    private View loadingLayout;
    private View contentLayout;
    private MaterialTextView loadingText;

    /**
     * Each spinner gets its own adapter, but the dealer pair and the customer pair are each filled
     * from one loaded map, so both spinners of a pair offer the same addresses.
     */
    private HintAdapter dealerMail1Adapter;
    private HintAdapter dealerMail2Adapter;
    private HintAdapter customerMail1Adapter;
    private HintAdapter customerMail2Adapter;
    private ReportsRecyclerAdapter reportsAdapter;
    private MaterialSpinner dealerMail1Spinner = null;
    private MaterialSpinner dealerMail2Spinner = null;
    private MaterialSpinner customerMail1Spinner = null;
    private MaterialSpinner customerMail2Spinner = null;
    private AdapterView.OnItemSelectedListener itemSelectedListener;
    /**
     * Shared by loaders 102 and 103; the loader id decides which spinner pair receives the result.
     */
    private LoaderManager.LoaderCallbacks<PagedCursor> emailsLoaderCallbacks;
    private LoaderManager.LoaderCallbacks<ArrayList<ReportsListAdapterElement>> reportsLoaderCallbacks;

    private MultiSelector multiSelector;

    /**
     * Read once from the arguments in setupVars. orderId selects the order that is printed.
     * dealerId and customerId select the address rows and the rows updated with the last used
     * addresses.
     */
    private long orderId;
    private long dealerId;
    private long customerId;
    private String dealerName;
    private String customerName;

    /**
     * Guards the show listener so the button click handlers are installed only once per dialog
     * instance; onCreateDialog resets it.
     */
    private boolean listenersAttached = false;
    /**
     * Set once a send task starts. The instance is retained, so setupViews reads this flag to show
     * the progress layout instead of the form when the dialog is rebuilt mid-send.
     */
    private boolean sending = false;

    public SendOrderDialog() {
    }

    /**
     * Arguments are stored under the keys that setupVars reads back. The dealer and customer names
     * are only displayed and used in the mail subject.
     */
    public static SendOrderDialog newInstance(long orderId, long dealerId, String dealerName, long customerId, String customerName) {
        SendOrderDialog sdf = new SendOrderDialog();
        Bundle args = new Bundle();
        args.putLong("orderId", orderId);
        args.putLong("dealerId", dealerId);
        args.putLong("customerId", customerId);
        args.putString("dealerName", dealerName);
        args.putString("customerName", customerName);
        sdf.setArguments(args);
        return sdf;
    }

    @Override
    public void onNeutralClick(String tag) {
        //ignore
    }

    /**
     * Called when the e-mail input dialog is cancelled. The spinner that opened it still sits on
     * position 1, the add entry, so it is moved back to position 0; otherwise picking the add
     * entry again would bring no selection change. An unknown tag leaves id at -1 and changes
     * nothing.
     */
    @Override
    public void onNegativeClick(String tag) {
        int id = -1;
        // The tags are those setupViews puts on the four spinners and passes on as the input
        // dialog's tag.
        switch (tag) {
            case "dealer1":
                id = 0;
                break;
            case "dealer2":
                id = 1;
                break;
            case "customer1":
                id = 2;
                break;
            case "customer2":
                id = 3;
                break;
        }
        switch (id) {
            case 0:
                dealerMail1Spinner.setSelection(0);
                break;
            case 1:
                dealerMail2Spinner.setSelection(0);
                break;
            case 2:
                customerMail1Spinner.setSelection(0);
                break;
            case 3:
                customerMail2Spinner.setSelection(0);
                break;
        }
    }

    /**
     * Receives the address typed in the input dialog. A null result or an empty first string is
     * ignored.
     */
    @Override
    public void onPositiveClick(String tag, String[] results) {
        if (results != null) {
            if (results[0].length() > 0) {
                ContentValues values = new ContentValues();
                int id = -1;
                switch (tag) {
                    case "dealer1":
                        id = 0;
                        break;
                    case "dealer2":
                        id = 1;
                        break;
                    case "customer1":
                        id = 2;
                        break;
                    case "customer2":
                        id = 3;
                        break;
                }
                switch (id) {
                    case 0:
                        // The new address is appended to that spinner's adapter and selected as
                        // its last position (getCount() - 1). It reaches the database only when
                        // sendOrder saves the selections.
                        dealerMail1Adapter.addItem(results[0]);
                        dealerMail1Spinner.setSelection(dealerMail1Adapter.getCount() - 1);
                        values.put("last_email", results[0]);
                        break;
                    case 1:
                        dealerMail2Adapter.addItem(results[0]);
                        dealerMail2Spinner.setSelection(dealerMail2Adapter.getCount() - 1);
                        values.put("last_email2", results[0]);
                        break;
                    case 2:
                        customerMail1Adapter.addItem(results[0]);
                        customerMail1Spinner.setSelection(customerMail1Adapter.getCount() - 1);
                        values.put("last_email", results[0]);
                        break;
                    case 3:
                        customerMail2Adapter.addItem(results[0]);
                        customerMail2Spinner.setSelection(customerMail2Adapter.getCount() - 1);
                        values.put("last_email2", results[0]);
                        break;
                }
            }
        }
    }

    /**
     * Uses the passed bundle only when it holds an orderId, otherwise the fragment arguments; with
     * neither, the ids stay 0 and the names stay null. It then builds the selectable report
     * adapter and the four empty spinner adapters that setupViews and the loaders fill.
     */
    private void setupVars(Bundle args) {
        if ((args == null) || !args.containsKey("orderId")) {
            args = getArguments();
        }
        if (args != null) {
            orderId = args.getLong("orderId");
            dealerId = args.getLong("dealerId");
            customerId = args.getLong("customerId");
            dealerName = args.getString("dealerName");
            customerName = args.getString("customerName");
        }

        // setSelectable(true) lets report rows be toggled; sendOrder reads getSelectedPositions to
        // know which reports to send.
        multiSelector = new MultiSelector();
        multiSelector.setSelectable(true);
        reportsAdapter = new ReportsRecyclerAdapter(getContext(), multiSelector, true);

        dealerMail1Adapter = new HintAdapter(getContext(), R.layout.mspinner_item, R.layout.mspinner_dropdown_item);
        dealerMail2Adapter = new HintAdapter(getContext(), R.layout.mspinner_item, R.layout.mspinner_dropdown_item);
        customerMail1Adapter = new HintAdapter(getContext(), R.layout.mspinner_item, R.layout.mspinner_dropdown_item);
        customerMail2Adapter = new HintAdapter(getContext(), R.layout.mspinner_item, R.layout.mspinner_dropdown_item);
    }

    /**
     * Inflates a fresh layout on each call, so every rebuilt dialog rebinds the retained adapters
     * and listener. It needs setupVars and setupListeners to have run first, since it attaches the
     * adapters and itemSelectedListener that they create.
     */
    @SuppressLint("InflateParams")
    private void setupViews() {
        // No parent is passed because the view becomes the AlertDialog's content, which is why
        // InflateParams is suppressed.
        dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_sendorder, null);

        loadingLayout = dialogView.findViewById(R.id.loadingLayout);
        loadingText = loadingLayout.findViewById(R.id.loadingLayout_text);
        loadingText.setText(R.string.preparing_data);
        contentLayout = dialogView.findViewById(R.id.contentLayout);
        // Restores the progress view if a send started before the dialog was recreated.
        if (sending) {
            loadingLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.INVISIBLE);
        } else {
            loadingLayout.setVisibility(View.INVISIBLE);
            contentLayout.setVisibility(View.VISIBLE);
        }

        MaterialTextView textView = dialogView.findViewById(R.id.dealerName);
        textView.setText(dealerName);

        dealerMail1Spinner = dialogView.findViewById(R.id.dealerMail1);
        // The tag identifies the spinner in itemSelectedListener and, through the input dialog, in
        // the click callbacks.
        dealerMail1Spinner.setTag("dealer1");
        dealerMail1Spinner.setAdapter(dealerMail1Adapter);
        dealerMail1Spinner.setOnItemSelectedListener(itemSelectedListener);

        dealerMail2Spinner = dialogView.findViewById(R.id.dealerMail2);
        dealerMail2Spinner.setTag("dealer2");
        dealerMail2Spinner.setAdapter(dealerMail2Adapter);
        dealerMail2Spinner.setOnItemSelectedListener(itemSelectedListener);

        textView = dialogView.findViewById(R.id.customerName);
        textView.setText(customerName);

        customerMail1Spinner = dialogView.findViewById(R.id.customerMail1);
        customerMail1Spinner.setTag("customer1");
        customerMail1Spinner.setAdapter(customerMail1Adapter);
        customerMail1Spinner.setOnItemSelectedListener(itemSelectedListener);

        customerMail2Spinner = dialogView.findViewById(R.id.customerMail2);
        customerMail2Spinner.setTag("customer2");
        customerMail2Spinner.setAdapter(customerMail2Adapter);
        customerMail2Spinner.setOnItemSelectedListener(itemSelectedListener);

        RecyclerView list = dialogView.findViewById(R.id.reportsList);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.addItemDecoration(new SimpleDividerItemDecoration(getContext()));
        // getItemAnimator can return null when animations are turned off, hence the check.
        if (list.getItemAnimator() != null)
            list.getItemAnimator().setRemoveDuration(0);
        list.setAdapter(reportsAdapter);
    }

    private void setupListeners() {
        // One listener serves all four spinners. It opens the input dialog when the add entry is
        // picked and tags that dialog with the spinner's own tag.
        itemSelectedListener = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position 1 is the "add e-mail" entry
                if (position == 1) {
                    // The lookup by tag avoids showing a second input dialog while one is already
                    // open under that tag.
                    if (getChildFragmentManager().findFragmentByTag("InputDialogFragment2") == null) {
                        InputDialogFragment.newInstance(String.valueOf(parent.getTag()), R.drawable.ic_contact_mail_black_24dp,
                                R.string.add_email, R.string.email, R.string.error_email,
                                32, "", true)
                                .show(getChildFragmentManager(), "InputDialogFragment2");
                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        };

        emailsLoaderCallbacks = new LoaderManager.LoaderCallbacks<PagedCursor>() {
            @NonNull
            @Override
            public Loader<PagedCursor> onCreateLoader(int id, Bundle args) {
                // AdapterHelper builds the SQL from baseTable and id in the loader args, so one
                // callback object serves both dealers and customers.
                return new SQLiteCursorLoader(getActivity(), AdapterHelper.getEmailsSQL(args));
            }

            @Override
            public void onLoadFinished(@NonNull Loader<PagedCursor> loader, PagedCursor data) {
                // Results are dropped while the activity is finishing.
                if (!requireActivity().isFinishing()) {
                    int firstDefaultItem = -1;
                    int secondDefaultItem = -1;
                    // Key 0 is the add entry, and addresses take keys 1, 2, and so on in row
                    // order. A spinner shows key k at position k + 1 (position 1 is the add
                    // entry), so every default index computed below is a key plus one. Empty
                    // addresses get no key, and email1 and email2 are added even when already
                    // present.
                    final CustomTreeMap<Long, String> emails = new CustomTreeMap<>();
                    emails.put(0L, getString(R.string.add_email));
                    if (data.moveToFirst()) {
                        // Next free key. Right after an address is stored at key k this becomes k
                        // + 1, which is exactly that address's spinner position.
                        long items = 1;
                        while (!data.isAfterLast()) {
                            String mail1 = data.getString("email1");
                            if (!TextUtils.isEmpty(mail1)) {
                                emails.put(items, mail1);
                                items++;
                            }
                            // A row flagged isdefault marks its addresses as defaults: the first
                            // one found goes to spinner one, the next to spinner two, and later
                            // ones are ignored. Example: one row with email1 a, email2 b and
                            // isdefault 1 gives keys 1:a and 2:b, and defaults 2 and 3.
                            if (!TextUtils.isEmpty(mail1) && data.getInt("isdefault") == 1) {
                                if (firstDefaultItem == -1)
                                    firstDefaultItem = (int) items;
                                else if (secondDefaultItem == -1)
                                    secondDefaultItem = (int) items;
                            }
                            String mail2 = data.getString("email2");
                            if (!TextUtils.isEmpty(mail2)) {
                                emails.put(items, mail2);
                                items++;
                            }
                            if (!TextUtils.isEmpty(mail2) && data.getInt("isdefault") == 1) {
                                if (firstDefaultItem == -1)
                                    firstDefaultItem = (int) items;
                                else if (secondDefaultItem == -1)
                                    secondDefaultItem = (int) items;
                            }
                            // The address last used from the first spinner is chosen only when no
                            // default was found. If it is new it is appended; otherwise its key is
                            // looked up. Continuing the example with last_email a: a exists and
                            // firstDefaultItem is already 2, so nothing changes. Without the
                            // default flag it would become 1 + 1 = 2.
                            String lastMail1 = data.getString("last_email");
                            if (!TextUtils.isEmpty(lastMail1)) {
                                if (!emails.containsValue(lastMail1)) {
                                    emails.put(items, lastMail1);
                                    items++;
                                    if (firstDefaultItem == -1)
                                        firstDefaultItem = (int) items;
                                } else if (firstDefaultItem == -1) {
                                    // Linear search by value for the existing key, plus one to get
                                    // the spinner position.
                                    for (Map.Entry<Long, String> entry : emails.entrySet()) {
                                        if (entry.getValue().compareTo(lastMail1) == 0) {
                                            firstDefaultItem = entry.getKey().intValue() + 1;
                                            break;
                                        }
                                    }
                                }
                            }
                            // Same rule for the second spinner, using last_email2 and
                            // secondDefaultItem.
                            String lastMail2 = data.getString("last_email2");
                            if (!TextUtils.isEmpty(lastMail2)) {
                                if (!emails.containsValue(lastMail2)) {
                                    emails.put(items, lastMail2);
                                    items++;
                                    if (secondDefaultItem == -1)
                                        secondDefaultItem = (int) items;
                                } else if (secondDefaultItem == -1) {
                                    for (Map.Entry<Long, String> entry : emails.entrySet()) {
                                        if (entry.getValue().compareTo(lastMail2) == 0) {
                                            secondDefaultItem = entry.getKey().intValue() + 1;
                                            break;
                                        }
                                    }
                                }
                            }
                            data.moveToNext();
                        }
                    }

                    // Both spinners of the pair get the same map. setSelection is called only when
                    // a default was found.
                    switch (loader.getId()) {
                        case 102:
                            dealerMail1Adapter.setData(emails);
                            dealerMail2Adapter.setData(emails);
                            if (firstDefaultItem > -1)
                                dealerMail1Spinner.setSelection(firstDefaultItem);
                            if (secondDefaultItem > -1)
                                dealerMail2Spinner.setSelection(secondDefaultItem);
                            break;
                        case 103:
                            customerMail1Adapter.setData(emails);
                            customerMail2Adapter.setData(emails);
                            if (firstDefaultItem > -1)
                                customerMail1Spinner.setSelection(firstDefaultItem);
                            if (secondDefaultItem > -1)
                                customerMail2Spinner.setSelection(secondDefaultItem);
                            break;
                    }
                }
            }

            @Override
            public void onLoaderReset(@NonNull Loader<PagedCursor> loader) {
                // Empties both adapters of the pair this loader fed. Unlike onLoadFinished, it
                // tolerates a detached fragment by checking getActivity for null.
                if ((getActivity() != null) && (!getActivity().isFinishing())) {
                    switch (loader.getId()) {
                        case 102:
                            dealerMail1Adapter.setData(null);
                            dealerMail2Adapter.setData(null);
                            break;
                        case 103:
                            customerMail1Adapter.setData(null);
                            customerMail2Adapter.setData(null);
                            break;
                    }
                }
            }
        };

        reportsLoaderCallbacks = new LoaderManager.LoaderCallbacks<ArrayList<ReportsListAdapterElement>>() {
            @NonNull
            @Override
            public Loader<ArrayList<ReportsListAdapterElement>> onCreateLoader(int id, Bundle args) {
                // Adds a pseudo-report with id -1 for the order photos. ReportSendTask recognises
                // id -1 and builds a zip of product images instead of printing a report. Its -1
                // type and format keep it out of the online conversion step.
                final ArrayList<ReportsListAdapterElement> extraReports = new ArrayList<>();
                ReportsListAdapterElement orderReport = new ReportsListAdapterElement();
                orderReport.id = -1;
                orderReport.name = getString(R.string.send_order_photos);
                orderReport.description = getString(R.string.send_order_photos_info);
                orderReport.type = -1;
                orderReport.typeFormat = -1;
                extraReports.add(orderReport);
                return new ReportListLoader(getContext(), args, extraReports);
            }

            @Override
            public void onLoadFinished(@NonNull Loader<ArrayList<ReportsListAdapterElement>> loader, ArrayList<ReportsListAdapterElement> data) {
                // Selection positions in multiSelector index into this list, so sendOrder reads
                // the chosen reports from the adapter.
                reportsAdapter.setData(data);
            }

            @Override
            public void onLoaderReset(@NonNull Loader<ArrayList<ReportsListAdapterElement>> loader) {
                reportsAdapter.setData(null);
            }
        };
    }

    /**
     * Starts three loaders with distinct ids: 101 loads reports of category _orders_detail with
     * types 1 and 2, 102 loads the dealer's addresses and 103 the customer's. initLoader
     * reconnects to an existing loader of the same id rather than starting a new one.
     */
    private void initLoaders() {
        Bundle args = new Bundle();
        LoaderManager lm = LoaderManager.getInstance(this);

        args.putString("category", "_orders_detail");
        args.putIntArray("types", new int[]{1, 2});
        lm.initLoader(101, args, reportsLoaderCallbacks);

        // Cleared between loaders so that one loader's keys do not carry over into the next one's
        // args.
        args.clear();
        args.putString("baseTable", "dealers");
        args.putLong("id", dealerId);
        lm.initLoader(102, args, emailsLoaderCallbacks);

        args.clear();
        args.putString("baseTable", "customers");
        args.putLong("id", customerId);
        lm.initLoader(103, args, emailsLoaderCallbacks);
    }

    /**
     * Retaining the instance keeps the adapters, loaded data and sending flag across configuration
     * changes. setupListeners must run before initLoaders, because initLoader is handed the
     * callback objects it creates.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        setupVars(savedInstanceState);
        setupListeners();
        initLoaders();
    }

    /**
     * Called for every dialog rebuild. The buttons are created with null listeners and get their
     * real handlers once the dialog is shown.
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setupViews();

        DialogHelper.Builder builder = new DialogHelper.Builder(getActivity())
                .setView(dialogView)
                .setImageId(R.drawable.ic_send_black_24dp)
                .setNegativeButton(R.string.sendzip, null)
                .setPositiveButton(R.string.send, null);

        // Reset because a rebuilt dialog has new buttons that need their own handlers.
        listenersAttached = false;
        final AlertDialog alertDialog = builder.create();
        // Setting each button's OnClickListener directly replaces the AlertDialog default, which
        // dismisses on any click, so a failed check in sendOrder leaves the dialog open. The
        // buttons only exist after show, hence the show listener.
        alertDialog.setOnShowListener(dialog -> {
            if (!listenersAttached) {
                // The negative button, labelled sendzip, sends all files as one zip archive; the
                // positive button sends them as separate attachments.
                alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                        .setOnClickListener(button -> sendOrder(true));
                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                        .setOnClickListener(button -> sendOrder(false));
                listenersAttached = true;
            }
        });
        return alertDialog;
    }

    @Override
    public void onDestroyView() {
        // keep the retained dialog from being dismissed along with its view
        if ((getDialog() != null) && (getRetainInstance()))
            getDialog().setDismissMessage(null);
        super.onDestroyView();
    }

    /**
     * Checks the choices, stores them as the last used addresses, encodes the selected reports and
     * starts the background task. A failed check shows a snackbar and returns with the dialog
     * unchanged.
     */
    private void sendOrder(boolean zipped) {
        // Array order is customer 1, dealer 1, customer 2, dealer 2, matching the order in which
        // the addresses are passed to SendRequest below.
        String[] emails = new String[4];
        emails[0] = (String) customerMail1Spinner.getSelectedItem();
        emails[1] = (String) dealerMail1Spinner.getSelectedItem();
        emails[2] = (String) customerMail2Spinner.getSelectedItem();
        emails[3] = (String) dealerMail2Spinner.getSelectedItem();

        StringBuilder jsonReports = new StringBuilder();
        ContentValues values = new ContentValues();

        // An item id of 0 counts as no address selected and becomes an empty string, so only real
        // picks reach the request.
        if (customerMail1Spinner.getSelectedItemId() == 0)
            emails[0] = "";
        if (customerMail2Spinner.getSelectedItemId() == 0)
            emails[2] = "";
        if (dealerMail1Spinner.getSelectedItemId() == 0)
            emails[1] = "";
        if (dealerMail2Spinner.getSelectedItemId() == 0)
            emails[3] = "";

        // At least one of the four addresses must be chosen.
        if ((emails[0].length() == 0) && (emails[1].length() == 0) && (emails[2].length() == 0) && (emails[3].length() == 0)) {
            Snacky.builder().setView(dialogView).setText(R.string.select_one_email).error().show();
            return;
        }
        // The addresses are written before the report check, so they are saved even if no report
        // is selected. One ContentValues is reused: the second pair of puts overwrites both keys
        // before the dealer update. An unused slot stores an empty string.
        values.put("last_email", emails[0]);
        values.put("last_email2", emails[2]);
        AppUtils.db.update("customers", values, customerId);
        values.put("last_email", emails[1]);
        values.put("last_email2", emails[3]);
        AppUtils.db.update("dealers", values, dealerId);

        // Builds one JSON object per selected row, each followed by a comma.
        for (int index : multiSelector.getSelectedPositions()) {
            ReportsListAdapterElement ele = reportsAdapter.getItem(index);
            jsonReports.append("{\"id\":").append(ele.id).append(",")
                    .append("\"type\":").append(ele.type).append(",")
                    .append("\"format\":").append(ele.typeFormat).append("},");
        }
        if (jsonReports.length() == 0) {
            Snacky.builder().setView(dialogView).setText(R.string.select_one_report).error().show();
            return;
        } else {
            // Wraps the list: '[' is inserted in front and the trailing comma becomes ']'.
            // Example: selections with ids 5 and -1 give
            // [{"id":5,"type":1,"format":2},{"id":-1,"type":-1,"format":-1}].
            jsonReports.insert(0, "[").replace(jsonReports.length() - 1, jsonReports.length(), "]");
        }
        final SendRequest sr = new SendRequest(emails[0], emails[2], emails[1], emails[3], zipped, jsonReports.toString());
        // reports stays null when SendRequest could not parse the JSON.
        if (sr.reports == null) {
            Snacky.builder().setView(dialogView).setText(getString(R.string.error_creating_report) + " [A01]").error().show();
            return;
        }

        // Shows the progress layout and sets sending so that a rebuilt dialog keeps showing
        // progress. From here on the task updates loadingText.
        loadingLayout.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.INVISIBLE);
        new ReportSendTask().execute(sr);
        sending = true;
    }

    /**
     * One report to attach. The id, type and format come from the JSON, while ReportSendTask fills
     * reportName and filePath as it generates, converts or zips the file.
     */
    private class ReportItem {
        public final int reportId;
        public final int reportType;
        public final int reportFormat;
        public String reportName = "";
        public String filePath = "";

        ReportItem(int id, int type, int format) {
            this.reportId = id;
            this.reportType = type;
            this.reportFormat = format;
        }
    }

    /**
     * Holds one send: the non-empty addresses split into customer and dealer lists, the zip choice
     * and the parsed reports.
     */
    private class SendRequest {
        private final String[] customerEmails;
        private final String[] dealerEmails;
        private final boolean zipped;
        private int emailCount;
        private ReportItem[] reports = null;

        SendRequest(String mailC1, String mailC2, String mailD1, String mailD2, boolean zipped, String reports) {
            // Empty strings are dropped, so each list holds zero to two addresses. The same
            // ArrayList is cleared after toArray and reused for the dealer list.
            ArrayList<String> emails = new ArrayList<>();
            if (!mailC1.isEmpty())
                emails.add(mailC1);
            if (!mailC2.isEmpty())
                emails.add(mailC2);
            customerEmails = emails.toArray(new String[0]);
            emails.clear();

            if (!mailD1.isEmpty())
                emails.add(mailD1);
            if (!mailD2.isEmpty())
                emails.add(mailD2);
            dealerEmails = emails.toArray(new String[0]);

            this.zipped = zipped;
            // Empty strings were already filtered out, so emailCount equals the two list lengths
            // added together. ReportSendTask sizes its recipient array with it.
            emailCount = 0;
            for (String email : customerEmails) {
                if (email.length() > 0)
                    emailCount++;
            }
            for (String email : dealerEmails) {
                if (email.length() > 0)
                    emailCount++;
            }

            // Any parse failure is only printed. sendOrder checks reports for null before starting
            // the task.
            try {
                JSONArray jsonArray = new JSONArray(reports);
                this.reports = new ReportItem[jsonArray.length()];
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject element = jsonArray.getJSONObject(i);
                    this.reports[i] = new ReportItem(
                            element.getInt("id"),
                            element.getInt("type"),
                            element.getInt("format"));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        /**
         * Returns null instead of an empty array, so the task can test for absence and leave that
         * party out of attachMode; getDealerEmails works the same way.
         */
        private String[] getCustomerEmails() {
            if ((customerEmails != null) && (customerEmails.length > 0))
                return customerEmails;
            return null;
        }

        private String[] getDealerEmails() {
            if ((dealerEmails != null) && (dealerEmails.length > 0))
                return dealerEmails;
            return null;
        }

        private int getEmailCount() {
            return emailCount;
        }

        private boolean isZipped() {
            return zipped;
        }
    }

    /**
     * Runs the slow steps off the UI thread. A result of "OK" means shareIntent is ready; an empty
     * string means failure, with the reason in errorMessage. Progress strings update loadingText.
     */
    private class ReportSendTask extends AsyncTask<SendRequest, String, String> {
        private String errorMessage = "";
        private Intent shareIntent = null;
        /**
         * 1 means dealer recipients are present, 2 customer recipients, and 3 both. It decides the
         * subject and which sent dates get stamped.
         */
        private int attachMode = 0;

        @Override
        protected String doInBackground(SendRequest... requests) {
            try {
                publishProgress(getString(R.string.creating_doc));
                boolean haveOnlineReports = false;
                // First pass produces each file. Ids above 0 are printed reports, -1 is the photos
                // entry, and other ids are skipped. Any printed report with format 1 or type 2
                // needs the server conversion later.
                for (ReportItem rpt : requests[0].reports)
                    if (rpt.reportId > 0) {
                        if ((rpt.reportFormat == 1) || (rpt.reportType == 2))
                            haveOnlineReports = true;
                        CustomReportEngine ce = new CustomReportEngine(rpt.reportId);
                        rpt.reportName = ce.getReportName();
                        publishProgress(getString(R.string.creating_doc) + " " + rpt.reportName);
                        // Prints the report for this single order into the data source's temp
                        // folder. A null or empty path aborts the whole send.
                        rpt.filePath = ce.printCustomReport(new long[]{orderId}, AppUtils.getCurrentDatasourcePath() + "/temp");
                        if ((rpt.filePath == null) || (rpt.filePath.length() == 0)) {
                            errorMessage = getString(R.string.error_creating_report) + " " + rpt.reportName;
                            return "";
                        }
                    } else if (rpt.reportId == -1) {

                        publishProgress(getString(R.string.zipping_data));
                        // The order lines give the product, size and colour ids and the line's own
                        // product code.
                        Cursor cursor = AppUtils.db.getData("SELECT products_id, sizes_id, colours_id, product_code FROM orders_line where orders_header_id = ?", new Long[]{orderId});
                        if (cursor != null) {
                            ArrayList<String> tempFiles = new ArrayList<>();
                            // Images live under dealers/<dealerId>/products/images_main and are
                            // named by product id. Example: dealer 7 and product 42 give
                            // .../dealers/7/products/images_main/42.jpg.
                            String sourcePath = AppUtils.getCurrentDatasourcePath() + "/" + "dealers/%ID%/products/images_main".replace("%ID%", String.valueOf(dealerId)) + "/";
                            while (!cursor.isAfterLast()) {
                                String productCode;
                                // When size and colour are both 0, the line's own product code
                                // names the file; otherwise the code is looked up in
                                // products_sizes_colours for that product, size and colour.
                                if ((cursor.getLong(1) == 0) && (cursor.getLong(2) == 0))
                                    productCode = cursor.getString(3);
                                else
                                    productCode = AppUtils.db.getSingleStringValue("products_sizes_colours", "code", new String[]{"products_id", "sizes_id", "colours_id"}, new long[]{cursor.getLong(0), cursor.getLong(1), cursor.getLong(2)});
                                String srcfilename = sourcePath + cursor.getString(0) + ".jpg";
                                //try and copy this file to temp, so we can zip it
                                if (new File(srcfilename).exists()) {
                                    // The copy is named after the product code, with slashes and
                                    // backslashes turned into underscores, so a code such as AB/12
                                    // gives AB_12.jpg and implies no sub-folder. A failed copy is
                                    // skipped.
                                    srcfilename = AppUtils.getCurrentDatasourcePath() + "/temp/" + productCode.replace("/", "_").replace("\\", "_") + ".jpg";
                                    try {
                                        AppUtils.copyFile(sourcePath + cursor.getString(0) + ".jpg", srcfilename);
                                        tempFiles.add(srcfilename);
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                                cursor.moveToNext();
                            }
                            cursor.close();
                            // Only copied images go into the images zip. The copies are deleted
                            // afterwards, and a failed delete is reported as progress, not as an
                            // error. With no images the entry's filePath stays empty.
                            if (tempFiles.size() > 0) {
                                String destfilename = AppUtils.getCurrentDatasourcePath() + "/temp/" + getString(R.string.images) + ".zip";
                                String[] srcFiles = new String[tempFiles.size()];
                                tempFiles.toArray(srcFiles);
                                try {
                                    AppUtils.zipFiles(srcFiles, destfilename);
                                    rpt.filePath = destfilename;
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                for (String filename : srcFiles) {
                                    if (!new File(filename).delete())
                                        publishProgress(getString(R.string.error_deleting) + ": " + filename);
                                }
                            }
                        }
                        publishProgress(getString(R.string.creating_doc));
                    }
                // The network check comes after all files are built but before any server
                // conversion.
                if ((haveOnlineReports) && (!AppUtils.hasNetworkAccess(requireActivity()))) {
                    errorMessage = getString(R.string.need_inet_report);
                    return "";
                }

                int reportCount = requests[0].reports.length;
                int counter = 1;
                // Second pass: each report needing conversion goes to DataUpdater. Its local file
                // is deleted and replaced by the converted one. An empty result aborts with the
                // report's name in the message. The counter shows progress from 1 over all
                // reports, converted or not.
                for (ReportItem reportItem : requests[0].reports) {
                    if ((reportItem.reportFormat == 1) || (reportItem.reportType == 2)) {
                        publishProgress(getString(R.string.converting_report) + " " + counter + "/" + reportCount);
                        String convertedFile = DataUpdater.getReportFromServer(reportItem.filePath, reportItem.reportType, reportItem.reportFormat);
                        if (convertedFile.length() > 0) {
                            File delFile = new File(reportItem.filePath);
                            if ((delFile.exists()) && (!delFile.delete()))
                                publishProgress(getString(R.string.error_deleting) + ": " + delFile.getPath());
                            reportItem.filePath = convertedFile;
                        } else {
                            errorMessage = getString(R.string.error_converting_report) + " [" + reportItem.reportName + "]";
                            return "";
                        }
                    }
                    counter++;
                }

                publishProgress(getString(R.string.preparing_mail));
                ArrayList<Uri> uris = new ArrayList<>();
                StringBuilder orderSubject = new StringBuilder();

                // Recipients are copied dealers first, then customers. The array length is the
                // count of non-empty addresses, so it is filled exactly.
                String[] to = new String[requests[0].getEmailCount()];
                int idx = 0;
                String[] temp;
                temp = requests[0].getDealerEmails();
                if (temp != null) {
                    for (String each : temp) {
                        to[idx] = each;
                        idx++;
                    }
                    attachMode = 1;
                }
                temp = requests[0].getCustomerEmails();
                if (temp != null) {
                    for (String each : temp) {
                        to[idx] = each;
                        idx++;
                    }
                    if (attachMode == 1)
                        attachMode = 3;
                    else
                        attachMode = 2;
                }
                // The subject names the other party: mail to the dealer carries the customer name,
                // mail to the customer carries the dealer name, and mail to both carries "customer
                // - dealer" after the orders label.
                switch (attachMode) {
                    case 1:
                        orderSubject.append(getString(R.string.orders)).append(" ").append(customerName);
                        break;
                    case 2:
                        orderSubject.append(getString(R.string.orders)).append(" ").append(dealerName);
                        break;
                    case 3:
                        orderSubject.append(getString(R.string.orders)).append(" ").append(customerName).append(" - ").append(dealerName);
                        break;
                }

                String destfilename;
                // Zipped mode packs every report file into one orders archive in temp, deletes the
                // originals and attaches only the archive. A zip error aborts with the exception
                // message.
                if (requests[0].isZipped()) {
                    publishProgress(getString(R.string.zipping_data));

                    destfilename = AppUtils.getCurrentDatasourcePath() + "/temp/" + getString(R.string.orders) + ".zip";
                    String[] srcfilenames = new String[requests[0].reports.length];
                    for (int i = 0; i < requests[0].reports.length; i++)
                        srcfilenames[i] = requests[0].reports[i].filePath;
                    try {
                        AppUtils.zipFiles(srcfilenames, destfilename);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        errorMessage = ex.getMessage();
                        return "";
                    }
                    publishProgress(getString(R.string.deleting_tempfile));
                    try {
                        for (ReportItem itm : requests[0].reports) {
                            File delFile = new File(itm.filePath);
                            if (!delFile.delete())
                                publishProgress(getString(R.string.error_deleting) + ": " + itm.filePath);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    if (getContext() != null) {
                        if (AppUtils.settings.useOldAttach) {
                            uris.add(Uri.fromFile(new File(destfilename)));
                        } else {
                            uris.add(FileProvider.getUriForFile(getContext(),
                                    getContext().getApplicationContext().getPackageName() + ".provider",
                                    new File(destfilename)));
                        }
                    }
                } else {
                    if (getContext() != null)
                        for (ReportItem itm : requests[0].reports) {
                            if (AppUtils.settings.useOldAttach) {
                                uris.add(Uri.fromFile(new File(itm.filePath)));
                            } else {
                                uris.add(FileProvider.getUriForFile(getContext(),
                                        getContext().getApplicationContext().getPackageName() + ".provider",
                                        new File(itm.filePath)));
                            }
                        }
                }
                // The intent is typed text/plain and carries the recipients, subject, body text
                // and attachments. The chooser is launched later, on the UI thread.
                if (uris.size() > 0) {
                    shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                    shareIntent.setType("text/plain");

                    shareIntent.putExtra(Intent.EXTRA_EMAIL, to);
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, orderSubject.toString());
                    shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.report_in_attach));
                    shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                    return "OK";
                } else {
                    errorMessage = getString(R.string.files_send_not_found);
                    return "";
                }

            } catch (Exception ex) {
                // Any unexpected exception ends the task with its message, which may be null;
                // onPostExecute turns a null message into an empty string.
                errorMessage = ex.getMessage();
                return "";
            }
        }

        @Override
        protected void onProgressUpdate(String... values) {
            // Runs on the UI thread and is skipped once the fragment is detached. loadingText
            // always points to the most recently inflated layout.
            if (getActivity() != null)
                loadingText.setText(values[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            // Does nothing if the fragment has no activity, so a result that arrives after detach
            // is lost.
            if (getActivity() != null) {
                loadingLayout.setVisibility(View.GONE);
                contentLayout.setVisibility(View.VISIBLE);
                if (result.length() > 0) {
                    if (shareIntent != null) {
                        //Start the send intent
                        getActivity().startActivity(Intent.createChooser(shareIntent, getString(R.string.sending_report)));
                        // Stamps the order's sent dates with the current Unix time in seconds via
                        // SQLite strftime('%s','now'): date_sent_dealer for modes 1 and 3,
                        // date_sent_customer for modes 2 and 3, and date_localupdated every time.
                        // Each optional clause ends with a comma, and the fixed last column closes
                        // the list. Example for mode 3: UPDATE orders_header SET date_sent_dealer
                        // = ..., date_sent_customer = ..., date_localupdated = ... WHERE id = ?
                        if (attachMode > 0) {
                            StringBuilder sql = new StringBuilder();
                            sql.append("UPDATE orders_header SET ");
                            if ((attachMode == 1) || (attachMode == 3)) {
                                sql.append("date_sent_dealer = strftime('%s','now'), ");
                            }
                            if ((attachMode == 2) || (attachMode == 3)) {
                                sql.append("date_sent_customer = strftime('%s','now'), ");
                            }
                            sql.append("date_localupdated = strftime('%s','now') WHERE id = ?");
                            AppUtils.db.execSQL(sql.toString(), orderId);
                        }
                        // dismissAllowingStateLoss avoids an exception if the activity state was
                        // already saved while the chooser opened.
                        dismissAllowingStateLoss();
                    }
                } else {
                    if (errorMessage == null)
                        errorMessage = "";
                    // On failure the dialog stays open with the form restored, so the user can
                    // change the choices and try again.
                    Snacky.builder().setActivity(requireActivity()).setText(getString(R.string.error_creating_report) + ": " + errorMessage).setDuration(0).error().show();
                }
                // An OK event carrying this dialog's TAG is posted on the bus after both success
                // and failure.
                BusProvider.getInstance().post(new DialogFragmentEvent(DialogFragmentEvent.Type.OK, TAG, null));
            }
        }
    }
}
