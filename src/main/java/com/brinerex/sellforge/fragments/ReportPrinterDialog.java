/*
 * Title-less dialog that renders a report to a file on a background task, previews it in a
 * WebView, and can export it to a dated documents folder, either saving it or offering it through
 * a share chooser. The report id, style and an optional id list or select filter arrive as
 * arguments from newInstance, and loadContent copies them into fields. Because the instance is
 * retained, saveViewState keeps the title and loaded URL in a field that loadContent later uses to
 * reload the page instead of regenerating the report. The message view and WebView swap visibility
 * to show progress, errors or the finished page.
 */
package com.brinerex.sellforge.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;

import com.brinerex.sellforge.R;
import com.brinerex.sellforge.utils.AppUtils;
import com.brinerex.sellforge.utils.ReportGenerator;
import com.brinerex.sellforge.utils.ReportPrinter;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

public class ReportPrinterDialog extends DialogFragment {
    private View rootView;
    private TextView titleView;
    private TextView messageView;
    private WebView webView;
    private Button sendButton;
    private Button saveButton;
    private Button exitButton;
    private Bundle savedState;
    /**
     * Report id, used as the key into the reports table, and style id; both stay 0 until
     * loadContent reads the arguments.
     */
    private int reportType = 0;
    private int reportStyle = 0;
    /**
     * At most one of idFilters and selectFilter is filled from the arguments; idFilters stays null
     * and selectFilter empty when no filter was given.
     */
    private long[] idFilters = null;
    private String selectFilter = "";

    public static ReportPrinterDialog newInstance(int reportType, int style, long[] idFilters) {
        ReportPrinterDialog dialog = new ReportPrinterDialog();
        Bundle args = new Bundle();
        args.putInt("report", reportType);
        args.putInt("style", style);
        // A null or empty id array is not stored, so loadContent finds no idFilters key and falls
        // back to the select filter or to no filter.
        if (idFilters != null && idFilters.length > 0) {
            args.putLongArray("idFilters", idFilters);
        }

        dialog.setArguments(args);
        return dialog;
    }

    public static ReportPrinterDialog newInstance(int reportType, int style, String selectFilter) {
        ReportPrinterDialog dialog = new ReportPrinterDialog();
        Bundle args = new Bundle();
        args.putInt("report", reportType);
        args.putInt("style", style);
        // An empty filter string is left out of the arguments, which keeps selectFilter at its
        // empty default.
        if (selectFilter.length() > 0) {
            args.putString("selectFilter", selectFilter);
        }

        dialog.setArguments(args);
        return dialog;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style 1 is DialogFragment.STYLE_NO_TITLE, so the layout's titleView carries the report
        // name. Retaining the instance keeps the fields, including savedState, across
        // configuration changes.
        setStyle(1, 0);
        setCancelable(true);
        setRetainInstance(true);
    }

    public void onDestroyView() {
        // With a retained instance, clearing the dismiss message stops the dialog's teardown
        // during a configuration change from sending a dismiss that would remove this fragment.
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setDismissMessage(null);
        }

        super.onDestroyView();
    }

    public void onSaveInstanceState(Bundle outState) {
        // State goes into the savedState field rather than outState; the retained instance keeps
        // that field, and loadContent reads it when the view is recreated.
        saveViewState();
        super.onSaveInstanceState(outState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // bindViews must run first because setupListeners and loadContent use the view fields it
        // assigns.
        this.rootView = inflater.inflate(R.layout.report_printer, container, false);
        this.bindViews();
        this.setupListeners();
        this.loadContent();
        return this.rootView;
    }

    private void saveViewState() {
        this.savedState = new Bundle();
        this.savedState.putString("title", this.titleView.getText().toString());
        // An empty URL is stored when nothing was loaded, and loadContent turns it into the
        // no-report message.
        if (this.webView.getUrl() != null) {
            this.savedState.putString("url", this.webView.getUrl());
        } else {
            this.savedState.putString("url", "");
        }

    }

    private void bindViews() {
        this.titleView = this.rootView.findViewById(R.id.reportPrinterTitle);
        this.messageView = this.rootView.findViewById(R.id.reportPrinterMessage);
        this.webView = this.rootView.findViewById(R.id.reportPrinterWebView);
        this.webView.getSettings().setBuiltInZoomControls(true);
        this.webView.getSettings().setSupportZoom(true);
        this.sendButton = this.rootView.findViewById(R.id.reportPrinterSend);
        this.saveButton = this.rootView.findViewById(R.id.reportPrinterSave);
        this.exitButton = this.rootView.findViewById(R.id.reportPrinterExit);
    }

    private void setupListeners() {
        this.webView.setLongClickable(false);
        // Every finished page load, including the blank page loaded after an error, switches from
        // the message view to the WebView.
        this.webView.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                showWebView();
            }

            // Hands a page the WebView could not load to an external viewer
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                try {
                    Uri uri = Uri.parse(failingUrl);
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setDataAndType(uri, "text/html");
                    startActivity(intent);
                    // After the URL is handed to another app, a blank page replaces the failed
                    // one; any failure here, including no app for the intent, is only printed.
                    webView.loadData("<html></html>", "text/html", "utf-8");
                } catch (Exception exception) {
                    exception.printStackTrace();
                }

            }
        });
        this.exitButton.setOnClickListener(ReportPrinterDialog.this::onExitClicked);
        this.sendButton.setOnClickListener(ReportPrinterDialog.this::onSendClicked);
        this.saveButton.setOnClickListener(ReportPrinterDialog.this::onSaveClicked);
    }

    private void onExitClicked(View v) {
        this.dismiss();
    }

    private void onSendClicked(View v) {
        // Demo sessions get a toast instead of an export; otherwise true makes exportReport build
        // a share intent.
        if (AppUtils.session.isDemo) {
            Toast.makeText(this.getActivity(), R.string.option_not_available_demo, Toast.LENGTH_LONG).show();
        } else {
            this.exportReport(true);
        }

    }

    private void onSaveClicked(View v) {
        if (AppUtils.session.isDemo) {
            Toast.makeText(this.getActivity(), R.string.option_not_available_demo, Toast.LENGTH_LONG).show();
        } else {
            // false makes exportReport only save, so the user sees a toast with the file path.
            this.exportReport(false);
        }

    }

    private void loadContent() {
        // A null savedState means this is the first view for this instance, so the report is
        // generated from the arguments; otherwise the saved title and page are restored without
        // regenerating.
        if (this.savedState == null) {
            Bundle args = this.getArguments();
            if (args != null) {
                this.reportType = args.getInt("report", 0);
                this.reportStyle = args.getInt("style", 0);
                // idFilters is checked first, so if both keys were present the select filter would
                // be ignored.
                if (args.containsKey("idFilters")) {
                    this.idFilters = args.getLongArray("idFilters");
                } else if (args.containsKey("selectFilter")) {
                    this.selectFilter = args.getString("selectFilter");
                }
            }

            this.generateReport();
        } else {
            this.titleView.setText(this.savedState.getString("title"));
            String sUrl = this.savedState.getString("url");
            if (!TextUtils.isEmpty(sUrl)) {
                this.webView.loadUrl(sUrl);
            } else {
                this.showMessage(this.getString(R.string.no_report_loaded));
            }
        }

    }

    private void generateReport() {
        // The task runs with (reportType, reportStyle) as params[0] and params[1]; doInBackground
        // only builds the file, and the views are touched only from onProgressUpdate and
        // onPostExecute on the UI thread.
        new AsyncTask<Integer, String, String>() {
            private String reportTitle = "";
            private String errorMessage = "";

            protected String doInBackground(Integer... params) {
                return this.buildReport(params);
            }

            protected void onPostExecute(String s) {
                this.showResult(s);
            }

            protected void onProgressUpdate(String... values) {
                ReportPrinterDialog.this.showMessage(values[0]);
            }

            protected String buildReport(Integer... params) {
                String resultText = "";

                try {
                    // The message is published to the UI thread, which updates the views.
                    this.publishProgress(getString(R.string.creating_doc));
                    // The type column of the reports row with this id chooses the renderer: a
                    // missing row or null value gives 0 and ReportPrinter, and any other value
                    // gives ReportGenerator.
                    Integer reportSource = AppUtils.database.selectInteger("reports", "type", "id", String.valueOf(params[0]));
                    reportSource = reportSource == null ? 0 : reportSource;
                    if (reportSource.intValue() == 0) {
                        ReportPrinter printer = new ReportPrinter();
                        printer.loadReport(params[0]);
                        printer.loadStyle(params[1]);
                        this.reportTitle = printer.getReportName();
                        // Ids take priority over the select filter; with neither, the report is
                        // rendered without a filter.
                        if (ReportPrinterDialog.this.idFilters != null && ReportPrinterDialog.this.idFilters.length > 0) {
                            printer.addIdFilter(ReportPrinterDialog.this.idFilters);
                        } else if (!TextUtils.isEmpty(ReportPrinterDialog.this.selectFilter)) {
                            printer.addIdFilter(ReportPrinterDialog.this.selectFilter);
                        }

                        // The returned string is used as a file path in showResult, which treats
                        // an empty one as failure.
                        resultText = printer.renderToTemp();
                    } else {
                        ReportGenerator generator = new ReportGenerator(params[0]);
                        // This renderer accepts only an id list; with only a select filter or no
                        // filter it records an error and leaves the result empty.
                        if (ReportPrinterDialog.this.idFilters != null && ReportPrinterDialog.this.idFilters.length > 0) {
                            resultText = generator.render(ReportPrinterDialog.this.idFilters);
                        } else {
                            this.errorMessage = getString(R.string.incorrect_filters);
                        }
                    }
                } catch (Exception exception) {
                    // An exception leaves resultText empty, because both assignments are the last
                    // calls that can throw, and keeps the exception message for showResult.
                    this.errorMessage = exception.getMessage();
                }

                return resultText;
            }

            protected void showResult(String resultText) {
                // Without a title (the ReportGenerator path, or a failure before getReportName),
                // the generic reports string is shown.
                if (this.reportTitle.length() > 0) {
                    ReportPrinterDialog.this.titleView.setText(this.reportTitle);
                } else {
                    ReportPrinterDialog.this.titleView.setText(ReportPrinterDialog.this.getString(R.string.reports));
                }

                if (resultText.length() > 0) {
                    ReportPrinterDialog.this.showMessage(getString(R.string.loading_doc));
                    ReportPrinterDialog.this.webView.loadUrl("file://" + resultText);
                } else {
                    ReportPrinterDialog.this.showMessage(this.errorMessage);
                }

                super.onPostExecute(resultText);
            }
        }.execute(this.reportType, this.reportStyle);
    }

    /**
     * INVISIBLE rather than GONE keeps both views in the layout while only one is shown.
     */
    private void showMessage(String message) {
        this.messageView.setText(message);
        this.messageView.setVisibility(View.VISIBLE);
        this.webView.setVisibility(View.INVISIBLE);
    }

    private void showWebView() {
        this.messageView.setVisibility(View.INVISIBLE);
        this.webView.setVisibility(View.VISIBLE);
    }

    private void exportReport(boolean send) {
        final StringBuilder folderName = new StringBuilder();
        Calendar calendar = Calendar.getInstance();
        // The folder path is the datasource path, then documents, then the reports string with the
        // year, month and day joined by underscores. Calendar field 1 is YEAR, 2 is the zero-based
        // MONTH and 5 is DAY_OF_MONTH. For example, month index 2 becomes 3 before
        // AppUtils.padLeft widens it to two characters.
        folderName.append(AppUtils.getCurrentDatasourcePath()).append("/").append("documents")
                .append("/").append(this.getText(R.string.reports)).append("_").append(calendar.get(1))
                .append("_").append(AppUtils.padLeft(String.valueOf(calendar.get(2) + 1), 2))
                .append("_").append(AppUtils.padLeft(String.valueOf(calendar.get(5)), 2));
        // The params are report id, style, target folder and mode: SEND builds a multi-file share
        // intent, SENDZIP zips the folder and shares the archive, and any other value only saves.
        AsyncTask<String, String, String> task = new AsyncTask<String, String, String>() {
            private Intent shareIntent = null;
            private String errorMessage = "";

            protected String doInBackground(String... params) {
                return this.buildDocument(params);
            }

            protected void onPostExecute(String s) {
                this.finishSending(s);
            }

            protected void onProgressUpdate(String... values) {
                this.showProgress(values);
            }

            protected String buildDocument(String... params) {
                String resultFileName = "";

                try {
                    this.publishProgress(getString(R.string.creating_doc));
                    Integer reportSource = AppUtils.database.selectInteger("reports", "type", "id", String.valueOf(params[0]));
                    // As in the preview, a missing type counts as 0 and selects ReportPrinter.
                    reportSource = reportSource == null ? 0 : reportSource;
                    String reportTitle = "";
                    if (reportSource == 0) {
                        ReportPrinter printer = new ReportPrinter();
                        printer.loadReport(Integer.valueOf(params[0]));
                        printer.loadStyle(Integer.valueOf(params[1]));
                        // As in preview, ids win over the select filter when both are set.
                        if (idFilters != null && idFilters.length > 0) {
                            printer.addIdFilter(idFilters);
                        } else if (!TextUtils.isEmpty(selectFilter)) {
                            printer.addIdFilter(selectFilter);
                        }

                        reportTitle = printer.getReportName();
                        // The returned file name decides success: an empty name means there is
                        // nothing to save or share.
                        resultFileName = printer.renderTo(params[2]);
                    } else {
                        ReportGenerator generator = new ReportGenerator(Integer.valueOf(params[0]));
                        // Unlike the preview path, this reads the title from the generator, so the
                        // share subject is set for both renderers.
                        reportTitle = generator.getName();
                        if (idFilters != null && idFilters.length > 0) {
                            resultFileName = generator.renderTo(idFilters, params[2]);
                        } else {
                            this.errorMessage = getString(R.string.incorrect_filters);
                        }
                    }

                    // The mode in params[3] is checked only when a file was produced; with any
                    // other mode shareIntent stays null and finishSending reports the saved path.
                    if (resultFileName.length() > 0) {
                        if (params[3].compareTo("SEND") == 0) {
                            ArrayList<Uri> fileUrisList = new ArrayList();
                            publishProgress(getString(R.string.preparing_mail));
                            // A detached fragment has no context, which leaves the URI list empty
                            // and turns the export into an error below.
                            if (ReportPrinterDialog.this.getContext() != null) {
                                // useOldAttach chooses raw file URIs; otherwise a FileProvider URI
                                // under the "<package>.provider" authority is used.
                                if (AppUtils.settings.useOldAttach) {
                                    fileUrisList.add(Uri.fromFile(new File(resultFileName)));
                                } else {
                                    fileUrisList.add(FileProvider.getUriForFile(ReportPrinterDialog.this.getContext(), ReportPrinterDialog.this.getContext().getApplicationContext().getPackageName() + ".provider", new File(resultFileName)));
                                }
                            }

                            if (fileUrisList.size() > 0) {
                                this.shareIntent = new Intent("android.intent.action.SEND_MULTIPLE");
                                this.shareIntent.setType("text/plain");
                                this.shareIntent.putExtra("android.intent.extra.SUBJECT", reportTitle);
                                this.shareIntent.putExtra("android.intent.extra.TEXT", ReportPrinterDialog.this.getString(R.string.report_in_attach));
                                this.shareIntent.putParcelableArrayListExtra("android.intent.extra.STREAM", fileUrisList);
                            } else {
                                this.errorMessage = getString(R.string.files_send_not_found);
                                // Clearing the file name makes finishSending show the error toast
                                // instead of the saved path.
                                resultFileName = "";
                            }
                        } else if (params[3].compareTo("SENDZIP") == 0) {
                            // Zip the report folder, delete the original and share the archive
                            File reportFolder = new File(params[2]);
                            // The archive takes the folder's name and goes under the datasource
                            // temp directory, so folder .../Reports_x becomes
                            // <datasource>/temp/Reports_x.zip.
                            String fileName = reportFolder.getName();
                            fileName = AppUtils.getCurrentDatasourcePath() + "/temp/" + fileName + ".zip";
                            this.publishProgress(getString(R.string.zipping_data));
                            // list() returns bare names, so each is prefixed with the folder path
                            // before zipping. A folder that cannot be listed returns null, and the
                            // resulting exception lands in the outer catch.
                            String[] fileList = reportFolder.list();
                            int fileCount = fileList.length;

                            ArrayList<Uri> uriList = new ArrayList<Uri>();
                            for (int i = 0; i < fileCount; ++i) {
                                fileList[i] = reportFolder.getPath() + "/" + fileList[i];
                            }

                            try {
                                // Zip and delete failures are only printed and do not stop the
                                // flow; the original folder is deleted only after zipping has been
                                // attempted.
                                AppUtils.zipFiles(fileList, fileName);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                            this.publishProgress("Eliminando documento original...");

                            try {
                                AppUtils.deleteRecursive(reportFolder);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                            this.publishProgress(getString(R.string.preparing_mail));
                            if (ReportPrinterDialog.this.getContext() != null) {
                                if (AppUtils.settings.useOldAttach) {
                                    uriList.add(Uri.fromFile(new File(fileName)));
                                } else {
                                    uriList.add(FileProvider.getUriForFile(ReportPrinterDialog.this.getContext(), ReportPrinterDialog.this.getContext().getApplicationContext().getPackageName() + ".provider", new File(fileName)));
                                }
                            }

                            // A single ACTION_SEND intent carries the archive, with the URI list
                            // placed in EXTRA_STREAM.
                            this.shareIntent = new Intent("android.intent.action.SEND");
                            this.shareIntent.setType("text/plain");
                            this.shareIntent.putExtra("android.intent.extra.SUBJECT", reportTitle);
                            this.shareIntent.putExtra("android.intent.extra.TEXT", ReportPrinterDialog.this.getString(R.string.report_in_attach));
                            this.shareIntent.putExtra("android.intent.extra.STREAM", uriList);
                        }
                    }
                } catch (Exception exception) {
                    // Any exception clears the file name so that finishSending reports the stored
                    // message.
                    this.errorMessage = exception.getMessage();
                    resultFileName = "";
                }

                return resultFileName;
            }

            protected void showProgress(String... values) {
                ReportPrinterDialog.this.showMessage(values[0]);
            }

            protected void finishSending(String fileName) {
                // The WebView is shown again first, hiding the progress text that publishProgress
                // left in the message view.
                ReportPrinterDialog.this.showWebView();
                // If the fragment was detached while the task ran, there is no activity to start a
                // chooser or show a toast, so nothing more happens.
                if (ReportPrinterDialog.this.getActivity() == null) {
                    return;
                }

                if (fileName.length() > 0) {
                    // A built share intent opens a chooser; a save-only export shows a toast with
                    // the file path.
                    if (this.shareIntent != null) {
                        ReportPrinterDialog.this.getActivity().startActivity(Intent.createChooser(this.shareIntent, ReportPrinterDialog.this.getString(R.string.sending_report)));
                    } else {
                        Toast.makeText(ReportPrinterDialog.this.getActivity(), ReportPrinterDialog.this.getString(R.string.report_created_in) + " " + fileName, Toast.LENGTH_LONG).show();
                    }
                } else {
                    // An exception without a message leaves errorMessage null, so it is replaced
                    // with an empty string before the toast text is built.
                    if (this.errorMessage == null) {
                        this.errorMessage = "";
                    }

                    Toast.makeText(ReportPrinterDialog.this.getActivity(), ReportPrinterDialog.this.getString(R.string.error_creating_report) + ": " + this.errorMessage, Toast.LENGTH_LONG).show();
                }

            }
        };
        // Only SEND or an empty mode is passed from here, choosing between sharing and saving.
        String withShare = send ? "SEND" : "";
        task.execute(String.valueOf(this.reportType), String.valueOf(this.reportStyle), folderName.toString(), withShare);
    }
}
