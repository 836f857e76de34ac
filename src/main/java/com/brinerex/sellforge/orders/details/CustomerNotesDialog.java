/*
 * Shows a dialog with a customer's notes, and the dealer's notes when a dealer id is given,
 * followed by a table of the customer's open invoices, all rendered as HTML in a WebView.
 * onCreateDialog restores the ids, builds the layout and starts two loaders. Each finished loader
 * hands its cursor to bindCursor, which caches its part in notesHtml or invoicesHtml and then
 * reloads the whole page from both parts, so the page fills in as results arrive. The cached parts
 * are saved with the instance state. The neutral button forwards a message to the
 * TaskStatusListener that onAttach found.
 */
package com.brinerex.sellforge.orders.details;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.brinerex.materialwidgets.util.DisplayUtils;
import com.brinerex.sellforge.AppGlobal;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.database.ResultCursor;
import com.brinerex.sellforge.base.loader.ObservableQueryLoader;
import com.brinerex.sellforge.base.queries.StyledDialogs.StyledDialogBuilder;
import com.brinerex.sellforge.tasks.TaskStatusListener;
import com.brinerex.sellforge.utils.AppUtils;

import java.math.BigDecimal;

/**
 * Implements the raw LoaderCallbacks type, so onLoadFinished receives an Object and casts it to
 * ResultCursor, which both loaders created here return.
 */
public class CustomerNotesDialog extends DialogFragment implements LoaderManager.LoaderCallbacks {
    private LinearLayout contentLayout;
    private WebView webView;

    /**
     * Zero means no dealer: the notes query then reads customer columns only, the dealer sections
     * are skipped, and the invoices button is not added.
     */
    private long dealerId;
    private long customerId;

    /**
     * Read from the "html" key on restore; when it is non-empty, onCreateDialog does not start the
     * loaders.
     */
    private String html;
    /**
     * HTML parts cached by bindCursor. Null means not built yet, and onCreateLoader clears the
     * matching part so that a fresh query rebuilds it.
     */
    private String notesHtml;
    private String invoicesHtml;

    /**
     * Set in onAttach and cleared in onDetach, so it is null while the dialog is detached or when
     * no host implements TaskStatusListener.
     */
    private TaskStatusListener statusListener;

    /**
     * Stores the ids under the same keys that onSaveInstanceState writes, so restoreState can read
     * either bundle the same way.
     */
    public static CustomerNotesDialog newInstance(long dealerId, long customerId) {
        CustomerNotesDialog fragment = new CustomerNotesDialog();
        Bundle args = new Bundle();
        args.putLong("dealerId", dealerId);
        args.putLong("customerId", customerId);
        fragment.setArguments(args);

        return fragment;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        StyledDialogBuilder builder = new StyledDialogBuilder(requireActivity());
        // Must run first: it fills dealerId, customerId and the cached HTML that the button check
        // and the loader check below read.
        restoreState(savedInstanceState);

        // Creates contentLayout and webView, which must exist before setCustomView and before any
        // loader result reaches bindCursor, because bindCursor writes to webView.
        buildLayout();

        builder.setCustomView(contentLayout)
                .setHeaderImageRes(R.drawable.ic_menu_info_black_24dp);

        builder.addPositiveButton(android.R.string.ok, null);
        if (this.dealerId != 0) {
            builder.addNeutralButton(R.string.goto_invoices, this::onGotoInvoicesClick);
        }
        builder.setHeaderColorRes(ContextCompat.getColor(requireContext(), R.color.material_colorPrimary));

        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);

        // The loaders start only when no prebuilt html was restored. initLoader reuses an existing
        // loader with the same id, so after recreation its last result is delivered again instead
        // of running a new query.
        if (TextUtils.isEmpty(html)) {
            LoaderManager.getInstance(this).initLoader(ORDERNOTES_QUERYCODE, null, this);
            LoaderManager.getInstance(this).initLoader(INVOICES_QUERYCODE, null, this);
        }

        return dialog;
    }

    @Override
    public void onLoadFinished(Loader loader, Object cursor) {
        bindCursor(loader, (ResultCursor) cursor);
    }

    /**
     * Passes the fixed text "CustomerNotesDialog" to the listener; without a listener, this
     * handler does nothing.
     */
    private void onGotoInvoicesClick(DialogInterface dialogInterface, int i) {
        if (statusListener != null) {
            statusListener.onTaskMessage("CustomerNotesDialog");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (getTargetFragment() != null) {
            if (getTargetFragment() instanceof TaskStatusListener) {
                statusListener = (TaskStatusListener) getTargetFragment();
            }
        } else if (getParentFragment() != null) {
            if (getParentFragment() instanceof TaskStatusListener) {
                statusListener = (TaskStatusListener) getParentFragment();
            }
        } else if (context instanceof TaskStatusListener) {
            statusListener = (TaskStatusListener) context;
        }
    }

    @Override
    public void onDetach() {
        statusListener = null;
        super.onDetach();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saves the ids and both cached parts, so a recreated dialog can show them again.
        outState.putLong("dealerId", dealerId);
        outState.putLong("customerId", customerId);
        outState.putString("notesHtml", notesHtml);
        outState.putString("invoicesHtml", invoicesHtml);
    }

    @Override
    public void onPause() {
        /* freeze web view */
        webView.onPause();
        // pauseTimers is process-wide: it pauses layout, parsing and JavaScript timers for every
        // WebView in the app, so onResume must call resumeTimers to undo it.
        webView.pauseTimers();

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        /* resume web view */
        webView.resumeTimers();
        webView.onResume();
    }

    @Override
    public void onDestroy() {
        /* destroy web view */
        webView.destroy();
        webView = null;

        super.onDestroy();
    }

    /**
     * Prefers the saved state and falls back to the fragment arguments. Missing keys give 0 for
     * the ids and null for the strings; with no bundle at all, the fields keep their defaults.
     */
    private void restoreState(Bundle savedInstanceState) {
        Bundle data = savedInstanceState;

        if (data == null) {
            data = getArguments();
        }

        if (data != null) {
            this.dealerId = data.getLong("dealerId");
            this.customerId = data.getLong("customerId");
            this.html = data.getString("html");
            this.notesHtml = data.getString("notesHtml");
            this.invoicesHtml = data.getString("invoicesHtml");
        }
    }

    private void buildLayout() {
        contentLayout = new LinearLayout(requireActivity());
        contentLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        // A minimum height of 360 dp keeps the dialog at a steady size while the WebView is not
        // yet attached.
        contentLayout.setMinimumHeight(DisplayUtils.dpToPx(requireActivity(), 360.0F));

        webView = new WebView(requireActivity());
        webView.setBackgroundColor(Color.WHITE);
        // Pinch zoom stays available while the on-screen zoom buttons are hidden.
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link the page tries to open goes to the system as an ACTION_VIEW intent;
                // returning true stops the WebView from loading it itself.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                view.getContext().startActivity(intent);

                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // the web view is only attached once its first page has been rendered
                if (webView.getParent() == null) {
                    // The parent check keeps the WebView from being added twice, because
                    // onPageFinished runs again after each later bindCursor load.
                    contentLayout.addView(webView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                }
            }
        });
    }

    /**
     * Loader ids; bindCursor switches on loader.getId() against the same constants, so the two
     * values must stay distinct.
     */
    private final int ORDERNOTES_QUERYCODE = 101;
    private final int INVOICES_QUERYCODE = 102;

    @Override
    public Loader<ResultCursor> onCreateLoader(int i, Bundle bundle) {
        String sql = "";

        switch (i) {
            case ORDERNOTES_QUERYCODE:
                // Clearing the cached part makes bindCursor rebuild the notes from the new cursor.
                notesHtml = null;

                // With a dealer, customers and dealers are cross joined on the two ids, which
                // gives one row. customers_dealers is left joined, so that row is still returned
                // when no link exists. IFNULL turns missing notes into '', so the replace calls in
                // bindCursor always receive a string.
                if (this.dealerId != 0) {
                    sql = "SELECT " +
                            "c.code AS customer_code, c.name AS customer_name, IFNULL(c.notes, '') AS customer_notes, IFNULL(c.ordernotes, '') AS customer_order_notes, " +
                            "IFNULL(d.notes, '') AS dealer_notes, IFNULL(d.ordernotes, '') AS dealer_order_notes, " +
                            "IFNULL(cd.notes, '') AS customer_dealer_notes, IFNULL(cd.ordernotes, '') AS customer_dealer_order_notes " +
                            "FROM customers c, dealers d LEFT JOIN customers_dealers cd ON cd.dealers_id = d.id AND cd.customers_id = c.id WHERE c.id = " + this.customerId + " AND d.id = " + this.dealerId;
                } else {
                    sql = "SELECT " +
                            "c.code AS customer_code, c.name AS customer_name, IFNULL(c.notes, '') AS customer_notes, IFNULL(c.ordernotes, '') AS customer_order_notes " +
                            "FROM customers c WHERE c.id = " + this.customerId;
                }

                break;

            case INVOICES_QUERYCODE:
                invoicesHtml = null;

                // Selects only invoices with status 0 for this dealer and customer, newest first.
                // pending is the uncharged part: for example, grandtotal 150 with charged 100
                // gives 50.
                sql = "SELECT code, date_invoice, grandtotal, grandtotal - charged AS pending " +
                       "FROM invoices_header " +
                      "WHERE dealers_id = " + this.dealerId + " AND customers_id = " + this.customerId + " AND status = 0 ORDER BY date_invoice DESC";
                break;
        }

        return new ObservableQueryLoader(getActivity(), sql);
    }

    @Override
    public void onLoaderReset(Loader loader) {
        // Only the notes part is cleared here; invoicesHtml keeps its last value.
        notesHtml = null;
    }

    /**
     * Runs once per finished loader. It caches the part for that loader and then rebuilds the page
     * from both caches, so the first result shows alone and the second adds to it. A null cursor
     * skips the caching step but still reloads the page.
     */
    public void bindCursor(Loader<ResultCursor> loader, ResultCursor cursor) {
        // Masks off the alpha byte and formats the remaining 24 bits as six hex digits (for
        // example, 0xFF1A2B3C gives "#1A2B3C") for the invoice title cell background.
        String primaryColor = String.format("#%06X", (0xFFFFFF & ContextCompat.getColor(AppGlobal.getAppContext(), R.color.material_colorPrimary)));
        // Number of decimals used when reading the money columns, looked up per dealer with 3 as
        // the second argument.
        int decimalPlaces = AppUtils.decimals.getDealerDecimals(this.dealerId, 3);
        // Converts the headline dimension from pixels to sp and uses that number as the CSS px
        // size of the table title.
        int titleFontSize = (int) DisplayUtils.pxToSp(AppGlobal.getAppContext(), AppGlobal.getAppContext().getResources().getDimension(R.dimen.headlineTextSize));
        String currency = AppUtils.settings.currency;

        if (cursor != null) {
            switch (loader.getId()) {
                case ORDERNOTES_QUERYCODE:
                    if (cursor.moveToFirst()) {
                        // The notes are built only while the cache is empty, so a repeated
                        // delivery of the same result does not rebuild them.
                        if (notesHtml == null) {
                            StringBuilder formattedNotes = new StringBuilder();
                            String text = cursor.getString(cursor.getColumnIndex("customer_notes"));
                            // Newlines become <br> so line breaks survive in HTML.
                            String htmlText = text.replace("\n", "<br>");

                            // Each non-empty field gets its own h3 heading from the string
                            // resources; empty fields are left out entirely.
                            if (!TextUtils.isEmpty(htmlText)) {
                                // The [!] marker is removed only from the three general notes
                                // fields, never from the order notes fields.
                                htmlText = htmlText.replace("[!]", "");

                                formattedNotes.append("<h3>");
                                formattedNotes.append(getString(R.string.customer_notes));
                                formattedNotes.append("</h3>");
                                formattedNotes.append(htmlText);
                            }

                            text = cursor.getString(cursor.getColumnIndex("customer_order_notes"));
                            htmlText = text.replace("\n", "<br>");

                            if (!TextUtils.isEmpty(htmlText)) {
                                formattedNotes.append("<h3>");
                                formattedNotes.append(getString(R.string.customer_order_notes));
                                formattedNotes.append("</h3>");
                                formattedNotes.append(htmlText);
                            }

                            // These columns exist only in the dealer query, so reading them must
                            // stay behind the same dealerId test used in onCreateLoader.
                            if (this.dealerId != 0) {
                                text = cursor.getString(cursor.getColumnIndex("dealer_notes"));
                                htmlText = text.replace("\n", "<br>");

                                if (!TextUtils.isEmpty(htmlText)) {
                                    htmlText = htmlText.replace("[!]", "");

                                    formattedNotes.append("<h3>");
                                    formattedNotes.append(getString(R.string.dealer_notes));
                                    formattedNotes.append("</h3>");
                                    formattedNotes.append(htmlText);
                                }

                                text = cursor.getString(cursor.getColumnIndex("dealer_order_notes"));
                                htmlText = text.replace("\n", "<br>");

                                if (!TextUtils.isEmpty(htmlText)) {
                                    formattedNotes.append("<h3>");
                                    formattedNotes.append(getString(R.string.dealer_order_notes));
                                    formattedNotes.append("</h3>");
                                    formattedNotes.append(htmlText);
                                }

                                text = cursor.getString(cursor.getColumnIndex("customer_dealer_notes"));
                                htmlText = text.replace("\n", "<br>");

                                if (!TextUtils.isEmpty(htmlText)) {
                                    htmlText = htmlText.replace("[!]", "");

                                    formattedNotes.append("<h3>");
                                    formattedNotes.append(getString(R.string.customer_dealer_notes));
                                    formattedNotes.append("</h3>");
                                    formattedNotes.append(htmlText);
                                }

                                text = cursor.getString(cursor.getColumnIndex("customer_dealer_order_notes"));
                                htmlText = text.replace("\n", "<br>");

                                if (!TextUtils.isEmpty(htmlText)) {
                                    formattedNotes.append("<h3>");
                                    formattedNotes.append(getString(R.string.customer_dealer_order_notes));
                                    formattedNotes.append("</h3>");
                                    formattedNotes.append(htmlText);
                                }
                            }

                            // Can be an empty string when every field was empty; the page then
                            // shows the no-notes text.
                            notesHtml = formattedNotes.toString();
                        }
                    }

                    break;

                case INVOICES_QUERYCODE:
                    String code, invoiceDate, innerHtmlText;
                    BigDecimal total, pending;

                    if (cursor.moveToFirst()) {
                        if (invoicesHtml == null) {
                            // This local builder shadows the field and collects only the data
                            // rows; after the loop it is wrapped into this.invoicesHtml.
                            StringBuilder invoicesHtml = new StringBuilder();

                            while (!cursor.isAfterLast()) {
                                code = cursor.getStringValue("code");

                                if (!TextUtils.isEmpty(code)) {
                                    // Each row has four cells, in the same order as the header:
                                    // code, date, total, pending.
                                    invoicesHtml.append("<td>").append(code).append("</td>");
                                } else {
                                    invoicesHtml.append("<td>").append("</td>");
                                }

                                invoiceDate = cursor.getStringValue( "date_invoice");

                                if (!TextUtils.isEmpty(invoiceDate)) {
                                    // date_invoice holds an integer as text; it is parsed and
                                    // passed to AppUtils.formatDate with 2 as the second argument.
                                    innerHtmlText = AppUtils.formatDate(Integer.valueOf(invoiceDate), 2);
                                    invoicesHtml.append("<td>").append(innerHtmlText).append("</td>");
                                } else {
                                    invoicesHtml.append("<td>").append("</td>");
                                }

                                total = cursor.getDecimalValue("grandtotal", decimalPlaces);

                                // A zero amount prints as an empty cell rather than 0. For
                                // example, a fully charged invoice with grandtotal 80 and charged
                                // 80 shows a blank pending cell.
                                if (total.compareTo(BigDecimal.ZERO) != 0) {
                                    // toPlainString avoids exponent notation; the amount is
                                    // followed by a space and the currency setting.
                                    invoicesHtml.append("<td align=right>").append(total.toPlainString()).append(" ").append(currency).append("</td>");
                                } else {
                                    invoicesHtml.append("<td>").append("</td>");
                                }

                                pending = cursor.getDecimalValue("pending", decimalPlaces);

                                if (pending.compareTo(BigDecimal.ZERO) != 0) {
                                    invoicesHtml.append("<td align=right>").append(pending.toPlainString()).append(" ").append(currency).append("</td>");
                                } else {
                                    invoicesHtml.append("<td>").append("</td>");
                                }

                                invoicesHtml.append("</tr>");

                                cursor.moveToNext();
                            }

                            // Once moveToFirst succeeded, at least one row was appended, so this
                            // check passes whenever the loop ran.
                            if (!TextUtils.isEmpty(invoicesHtml)) {
                                // Wraps the rows in a full-width table. Its first row is a title
                                // spanning all four columns in the primary color, and its second
                                // row is the grey column header.
                                this.invoicesHtml = "<table cellspacing='0' cellpadding='3' border='1' style='border-collapse:collapse; width:100%;'><tbody><tr>";
                                this.invoicesHtml += "<td bgcolor='"+ primaryColor + "' colspan='4' style='font-size:" + titleFontSize + "px; color: #fff;'>" + AppGlobal.getAppContext().getString(R.string.invoices_management) + "</td></tr><tr>";
                                this.invoicesHtml += "<td bgcolor='#bfbfbf'>" + AppGlobal.getAppContext().getString(R.string.code) + "</td>" +
                                                     "<td bgcolor='#bfbfbf'>" + AppGlobal.getAppContext().getString(R.string.date) + "</td>" +
                                                     "<td bgcolor='#bfbfbf' align=right>" + AppGlobal.getAppContext().getString(R.string.total) + "</td>" +
                                                     "<td bgcolor='#bfbfbf' align=right>" + AppGlobal.getAppContext().getString(R.string.pending) + "</td></tr>";
                                this.invoicesHtml += invoicesHtml;
                                this.invoicesHtml += "</tbody></table>";
                                this.invoicesHtml += "<br>";
                            }
                        }
                    }

                    break;
            }
        }

        String pageHtml;

        // Without notes, the body shows the no-notes text instead, so the page is never blank; the
        // font is loaded from the app assets.
        if (TextUtils.isEmpty(notesHtml)) {
            pageHtml = "<html><head><style> @font-face {font-family: 'roboto';src: url('file:///android_asset/fonts/RobotoCondensed-Light.ttf');} body {font-family: 'roboto'; padding:0;} </style></head><body>" + getString(R.string.without_notes) + "</body></html>";
        } else {
            pageHtml = "<html><head><style> @font-face {font-family: 'roboto';src: url('file:///android_asset/fonts/RobotoCondensed-Light.ttf');} body {font-family: 'roboto'; padding:0;} </style></head><body>" + notesHtml + "</body></html>";
        }

        if (!TextUtils.isEmpty(invoicesHtml)) {
            // pageHtml is always set above, so the spacer is always added before the invoice
            // table.
            if (!TextUtils.isEmpty(pageHtml)) {
                pageHtml += "<br><br><br>";
            }

            pageHtml += invoicesHtml;
        }

        // Each call replaces the whole page; the load then triggers onPageFinished, which attaches
        // the WebView the first time.
        webView.loadDataWithBaseURL(null, pageHtml, "text/html", "utf-8", null);
    }
}
