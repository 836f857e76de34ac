/*
 * Shows a dialog with a WebView that renders a customer's notes, the dealer's notes when a dealer
 * ID is set, and the open invoices as HTML. The IDs arrive as arguments, and two SQLite cursor
 * loaders query notes and invoices. onLoadFinished turns each result into an HTML fragment stored
 * in notesHtml or invoicesHtml, then re-renders the whole page from both fragments, so the page is
 * complete whichever loader finishes last. The fragments are kept across recreation through the
 * instance state, and a host implementing IDialogFragmentCallbacks is told when the invoices
 * button is pressed.
 */
package com.brinerex.sellforge.orders.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.brinerex.materialwidgets.util.DisplayUtils;
import com.brinerex.sellforge.AppGlobal;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.database.PagedCursor;
import com.brinerex.sellforge.base.helpers.DialogHelper;
import com.brinerex.sellforge.base.loaders.SQLiteCursorLoader;
import com.brinerex.sellforge.tasks.IDialogFragmentCallbacks;
import com.brinerex.sellforge.utils.AppUtils;

import java.math.BigDecimal;

public class CustomerNotesDialog extends DialogFragment implements
    LoaderManager.LoaderCallbacks<PagedCursor> {

    /**
     * Passed to onNeutralClick so the host can tell which dialog sent the click.
     */
    public static final String TAG = "CustomerNotesDialog";
    /**
     * Chosen in onAttach and cleared in onDetach; it stays null while detached or when no
     * candidate implements the interface.
     */
    private IDialogFragmentCallbacks callbacks;

    /**
     * A zero dealerId means no dealer: dealer note columns are neither queried nor read, and the
     * invoices button is not added.
     */
    private long dealerId;
    private long customerId;
    private String html;
    /**
     * Null means not built yet; onLoadFinished builds each fragment only while it is null.
     */
    private String notesHtml;
    private String invoicesHtml;

    /**
     * Returned as the dialog view; the WebView joins it only after its first page finishes
     * loading.
     */
    private LinearLayout layout;
    private WebView webView;

    public CustomerNotesDialog() {
        super();
    }

    public static CustomerNotesDialog newInstance(long dealerId, long customerId) {
        final CustomerNotesDialog fragment = new CustomerNotesDialog();

        final Bundle args = new Bundle();
        // These keys match the ones onSaveInstanceState writes, so setupVars reads both sources
        // the same way.
        args.putLong("dealerId", dealerId);
        args.putLong("customerId", customerId);
        fragment.setArguments(args);

        return fragment;
    }

    private void setupVars(Bundle savedInstanceState) {
        //Retrieve variables from saved instance state or arguments.
        Bundle bundle = savedInstanceState;
        // Saved state takes precedence over arguments; if both are null the fields keep their
        // defaults of 0 and null.
        if (bundle == null) {
            bundle = getArguments();
        }
        if (bundle != null) {
            this.dealerId = bundle.getLong("dealerId");
            this.customerId = bundle.getLong("customerId");
            this.html = bundle.getString("html");
            this.notesHtml = bundle.getString("notesHtml");
            this.invoicesHtml = bundle.getString("invoicesHtml");
        }
    }

    @SuppressLint("InflateParams")
    private void setupViews() {
        this.layout = new LinearLayout(requireActivity());
        this.layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT));
        this.layout.setOrientation(LinearLayout.VERTICAL);
        // Keeps the dialog at least 360dp tall, converted to pixels for the current density, while
        // the WebView is not yet attached.
        this.layout.setMinimumHeight(DisplayUtils.dpToPx(requireActivity(), 360.0F));

        this.webView = new WebView(requireActivity());
        this.webView.setBackgroundColor(Color.WHITE);

        // Pinch zoom works while the on-screen zoom buttons stay hidden.
        this.webView.getSettings().setBuiltInZoomControls(true);
        this.webView.getSettings().setDisplayZoomControls(false);

        this.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {

                // A view that already has a parent cannot be added again, so this check keeps
                // later page loads from adding the WebView a second time.
                if (CustomerNotesDialog.this.webView.getParent() == null) {
                    CustomerNotesDialog.this.layout.addView(CustomerNotesDialog.this.webView,
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                }

            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                // A tapped link is handed to an app that handles ACTION_VIEW for that URL, and
                // returning true stops the WebView from loading it itself.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                view.getContext().startActivity(intent);

                return true;
            }
        });

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // Lookup order is target fragment, then parent fragment, then the activity. A target
        // fragment that does not implement the interface leaves callbacks null without trying the
        // others.
        if (getTargetFragment() != null) {
            //If there is a target fragment set - use it as a callback
            if (getTargetFragment() instanceof IDialogFragmentCallbacks) {
                this.callbacks = (IDialogFragmentCallbacks) getTargetFragment();
            }
        }
        else {
            if (getParentFragment() != null) {
                //If there is no target fragment set but parent fragment exists then use it instead
                if (getParentFragment() instanceof IDialogFragmentCallbacks) {
                    this.callbacks = (IDialogFragmentCallbacks) getParentFragment();
                }
            }
            else {
                //Otherwise use an Activity as a callback
                if (context instanceof IDialogFragmentCallbacks) {
                    this.callbacks = (IDialogFragmentCallbacks) context;
                }
            }
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        final DialogHelper.Builder builder = new DialogHelper.Builder(requireActivity());

        // Variables are restored before the buttons are set up, because dealerId decides below
        // whether the invoices button is added.
        this.setupVars(bundle);
        this.setupViews();

        builder.setView(this.layout)
            .setImageId(R.drawable.ic_menu_info_black_24dp);

        //Button to close dialog
        builder.setPositiveButton(android.R.string.ok, null);

        //Button to go to invoice management
        if (this.dealerId != 0) {
            builder.setNeutralButton(R.string.goto_invoices, (dialog, which) -> {
                // The click is ignored when no host callback was found.
                if (this.callbacks != null) {
                    this.callbacks.onNeutralClick(TAG);
                }
            });
        }

        builder.setHeaderColor(ContextCompat.getColor(requireContext(), R.color.material_colorPrimary));

        final Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);

        // initLoader reuses an existing loader with the same ID and redelivers its data, so a
        // recreated dialog does not query again while the loader survives.
        if (TextUtils.isEmpty(this.html)) {
            //Initializing Loaders if html docs are empty
            LoaderManager.getInstance(this).initLoader(101, null, this);
            LoaderManager.getInstance(this).initLoader(102, null, this);
        }

        return dialog;
    }

    @Override
    @NonNull
    public Loader<PagedCursor> onCreateLoader(int id, Bundle args) {
        // An unknown loader ID leaves the query empty.
        String query = "";
        switch (id) {
            //Loader for notes
            case 101:
                // Clearing notesHtml makes onLoadFinished rebuild the notes from this fresh query
                // instead of keeping an earlier or restored fragment.
                this.notesHtml = null;

                if (this.dealerId != 0) {
                    // The LEFT JOIN keeps the row when no customers_dealers record exists, and
                    // IFNULL turns each missing note into an empty string, so onLoadFinished can
                    // call replace on every note column. If the customer or dealer row is missing,
                    // no row is returned at all.
                    query = "SELECT c.code AS customer_code, c.name AS customer_name, IFNULL(c.notes, '') AS customer_notes, IFNULL(c.ordernotes, '') AS customer_order_notes, " +
                        "IFNULL(d.notes, '') AS dealer_notes, IFNULL(d.ordernotes, '') AS dealer_order_notes, " +
                        "IFNULL(cd.notes, '') AS customer_dealer_notes, IFNULL(cd.ordernotes, '') AS customer_dealer_order_notes " +
                        "FROM customers c, dealers d " +
                        "LEFT JOIN customers_dealers cd ON cd.dealers_id = d.id AND cd.customers_id = c.id " +
                        "WHERE c.id = " + customerId + " AND d.id = " + dealerId;
                }
                else {
                    // Without a dealer only the customer columns exist; onLoadFinished reads the
                    // dealer columns only when dealerId is nonzero, which matches this shape.
                    query = "SELECT c.code AS customer_code, c.name AS customer_name, IFNULL(c.notes, '') AS customer_notes, IFNULL(c.ordernotes, '') AS customer_order_notes " +
                        "FROM customers c " +
                        "WHERE c.id = " + customerId;
                }
                break;
            //Loader for invoices
            case 102:
                // Cleared so the invoice table is rebuilt from this query's rows.
                this.invoicesHtml = null;

                // Selects status 0 invoices for this dealer and customer, newest first. Pending is
                // the total minus the charged amount, e.g. 120.00 total with 100.00 charged gives
                // 20.00.
                query = "SELECT code, date_invoice, grandtotal, grandtotal - charged AS pending FROM invoices_header " +
                    "WHERE dealers_id = " + dealerId + " " +
                    "AND customers_id = " + customerId + " " +
                    "AND status = 0 " +
                    "ORDER BY date_invoice DESC";
                break;
        }
        return new SQLiteCursorLoader(getActivity(), query);
    }

    @Override
    public void onDestroy() {
        //Destroy webview container
        this.webView.destroy();
        // Dropping the reference after destroy leaves no destroyed WebView to be reused.
        this.webView = null;

        super.onDestroy();
    }

    @Override
    public void onDetach() {
        // Releases the host reference once the dialog is detached.
        this.callbacks = null;

        super.onDetach();
    }

    /**
     * Only the notes fragment is cleared here; invoicesHtml keeps its value.
     */
    @Override
    public void onLoaderReset(@NonNull Loader<PagedCursor> loader) {
        //Reset html document
        this.notesHtml = null;
    }

    @Override
    public void onPause() {
        // pauseTimers affects every WebView in the process; onResume undoes both calls in reverse
        // order.
        this.webView.onPause();
        this.webView.pauseTimers();

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        this.webView.resumeTimers();
        this.webView.onResume();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle bundle) {
        super.onSaveInstanceState(bundle);

        // Keys match those read in setupVars. Saving the fragments lets a recreated dialog reuse
        // them in onLoadFinished, since building is skipped when a fragment is non-null.
        bundle.putLong("dealerId", this.dealerId);
        bundle.putLong("customerId", this.customerId);
        bundle.putString("notesHtml", this.notesHtml);
        bundle.putString("invoicesHtml", this.invoicesHtml);
    }

    @Override
    public void onLoadFinished(@NonNull Loader<PagedCursor> loader, PagedCursor cursor) {
        // Masking with 0xFFFFFF drops the alpha byte so the colour prints as six hex digits, e.g.
        // 0xFF123456 becomes #123456; it is used for the invoice table title cell.
        String color = String.format("#%06X", (0xFFFFFF & ContextCompat.getColor(AppGlobal.getAppContext(), R.color.material_colorPrimary)));

        // Per-dealer scale passed to getBigDecimal when reading invoice amounts.
        int digits = AppUtils.decimals.getDealerDecimals(this.dealerId, 3);
        // Converts the headline text size from pixels to dp; the result is used as the CSS px font
        // size of the table title.
        int textSize = (int) DisplayUtils.pxToDp(AppGlobal.getAppContext(), AppGlobal.getAppContext().getResources().getDimension(R.dimen.headlineTextSize));

        String currency = AppUtils.settings.currency;

        StringBuilder str;
        // A null cursor skips building, but the page below is still rendered from whatever
        // fragments already exist.
        if (cursor != null) {
            switch (loader.getId()) {
                //Load notes
                case 101:
                    // With no row, notesHtml stays null and the page shows the no-notes text.
                    if (cursor.moveToFirst()) {

                        if (this.notesHtml == null) {
                            str = new StringBuilder();

                            // Newlines become <br> so line breaks show in HTML, and a section with
                            // empty text gets no heading. The [!] marker is stripped from general
                            // notes but kept in order notes.
                            String value = cursor.getString(cursor.getColumnIndex("customer_notes")).replace("\n", "<br>");
                            if (!TextUtils.isEmpty(value)) {
                                str.append("<h3>");
                                str.append(this.getString(R.string.customer_notes));
                                str.append("</h3>");
                                str.append(value.replace("[!]", ""));
                            }

                            value = cursor.getString(cursor.getColumnIndex("customer_order_notes")).replace("\n", "<br>");
                            if (!TextUtils.isEmpty(value)) {
                                str.append("<h3>");
                                str.append(this.getString(R.string.customer_order_notes));
                                str.append("</h3>");
                                str.append(value);
                            }

                            // Dealer columns exist only in the dealer query, so they are read only
                            // when dealerId is nonzero.
                            if (this.dealerId != 0) {

                                value = cursor.getString(cursor.getColumnIndex("dealer_notes")).replace("\n", "<br>");
                                if (!TextUtils.isEmpty(value)) {
                                    str.append("<h3>");
                                    str.append(this.getString(R.string.dealer_notes));
                                    str.append("</h3>");
                                    str.append(value.replace("[!]", ""));
                                }

                                value = cursor.getString(cursor.getColumnIndex("dealer_order_notes")).replace("\n", "<br>");
                                if (!TextUtils.isEmpty(value)) {
                                    str.append("<h3>");
                                    str.append(this.getString(R.string.dealer_order_notes));
                                    str.append("</h3>");
                                    str.append(value);
                                }

                                value = cursor.getString(cursor.getColumnIndex("customer_dealer_notes")).replace("\n", "<br>");
                                if (!TextUtils.isEmpty(value)) {
                                    str.append("<h3>");
                                    str.append(this.getString(R.string.customer_dealer_notes));
                                    str.append("</h3>");
                                    str.append(value.replace("[!]", ""));
                                }

                                value = cursor.getString(cursor.getColumnIndex("customer_dealer_order_notes")).replace("\n", "<br>");
                                if (!TextUtils.isEmpty(value)) {
                                    str.append("<h3>");
                                    str.append(this.getString(R.string.customer_dealer_order_notes));
                                    str.append("</h3>");
                                    str.append(value);
                                }
                            }
                            // When every note is blank this stores an empty string, which the
                            // render step treats like null and replaces with the no-notes text.
                            this.notesHtml = str.toString();
                        }
                    }
                    break;
                //Load invoices
                case 102:
                    if (cursor.moveToFirst()) {

                        if (this.invoicesHtml == null) {
                            str = new StringBuilder();
                            // Each row adds four cells in the order of the header built
                            // afterwards: code, date, total, pending.
                            while (!cursor.isAfterLast()) {
                                String value = cursor.getString("code");
                                if (!TextUtils.isEmpty(value)) {
                                    str.append("<td>")
                                        .append(value)
                                        .append("</td>");
                                } else {
                                    str.append("<td>")
                                        .append("</td>");
                                }

                                value = cursor.getString("date_invoice");
                                if (!TextUtils.isEmpty(value)) {
                                    // date_invoice is parsed as an integer before formatting, so a
                                    // non-numeric value throws NumberFormatException.
                                    value = AppUtils.formatDate(Integer.valueOf(value), 2);
                                    str.append("<td>")
                                        .append(value)
                                        .append("</td>");
                                } else {
                                    str.append("<td>")
                                        .append("</td>");
                                }

                                BigDecimal dmlValue = cursor.getBigDecimal("grandtotal", digits);
                                // compareTo ignores scale, so 0.000 counts as zero and renders as
                                // an empty cell. Non-zero amounts are right-aligned with the
                                // currency setting appended after a space.
                                if (dmlValue.compareTo(BigDecimal.ZERO) != 0) {
                                    str.append("<td align=right>")
                                        .append(dmlValue.toPlainString())
                                        .append(" ")
                                        .append(currency)
                                        .append("</td>");
                                } else {
                                    str.append("<td>")
                                        .append("</td>");
                                }

                                dmlValue = cursor.getBigDecimal("pending", digits);
                                if (dmlValue.compareTo(BigDecimal.ZERO) != 0) {
                                    str.append("<td align=right>")
                                        .append(dmlValue.toPlainString())
                                        .append(" ")
                                        .append(currency)
                                        .append("</td>");
                                } else {
                                    str.append("<td>")
                                        .append("</td>");
                                }
                                str.append("</tr>");

                                //Go to next element
                                cursor.moveToNext();
                            }

                            // Every row appends cells, so the table is built only when at least
                            // one invoice was read. It gets a title row spanning all four columns
                            // in the primary colour, then a grey label row, then the rows.
                            if (!TextUtils.isEmpty(str)) {
                                //Creating table header
                                this.invoicesHtml = "<table cellspacing='0' cellpadding='3' border='1' style='border-collapse:collapse; width:100%;'><tbody><tr>";
                                this.invoicesHtml += "<td bgcolor='".concat(color).concat("' colspan='4' style='font-size:").concat(String.valueOf(textSize)).concat("px; color: #fff;'>");
                                this.invoicesHtml += AppGlobal.getAppContext().getString(R.string.invoices_management).concat("</td></tr>");
                                this.invoicesHtml += "<tr><td bgcolor='#bfbfbf'>".concat(AppGlobal.getAppContext().getString(R.string.code)).concat("</td>");
                                this.invoicesHtml += "<td bgcolor='#bfbfbf'>".concat(AppGlobal.getAppContext().getString(R.string.date)).concat("</td>");
                                this.invoicesHtml += "<td bgcolor='#bfbfbf' align=right>".concat(AppGlobal.getAppContext().getString(R.string.total)).concat("</td>");
                                this.invoicesHtml += "<td bgcolor='#bfbfbf' align=right>".concat(AppGlobal.getAppContext().getString(R.string.pending)).concat("</td></tr>");

                                this.invoicesHtml += str;

                                //Finish table
                                this.invoicesHtml += "</tbody></table>";
                                this.invoicesHtml += "<br>";
                            }
                        }
                    }
                    break;
            }
        }

        // The page is rebuilt from both fragments on every finished load, so whichever loader
        // finishes second produces the combined view.
        str = new StringBuilder();
        str.append("<html><head><style>");
        str.append(" @font-face {");
        str.append("font-family: 'roboto';");
        str.append("src: url('file:///android_asset/fonts/RobotoCondensed-Light.ttf');} ");
        str.append("body {font-family: 'roboto'; padding:0;} ");
        str.append("</style></head>");
        str.append("<body>");

        // Null or empty notes show the no-notes string instead.
        if (TextUtils.isEmpty(this.notesHtml)) {
            str.append(this.getString(R.string.without_notes));
        } else {
            str.append(this.notesHtml);
        }
        str.append("</body></html>");

        String html = str.toString();

        // When present, the invoice table is appended after the closing html tag of the notes
        // document.
        if (!TextUtils.isEmpty(this.invoicesHtml)) {
            if (!TextUtils.isEmpty(html)) {
                html += "<br><br><br>";
            }
            html += this.invoicesHtml;
        }

        //Loading html documents to webview container
        this.webView.loadDataWithBaseURL(null,
            html,
            "text/html",
            "utf-8",
            null);

    }

}
