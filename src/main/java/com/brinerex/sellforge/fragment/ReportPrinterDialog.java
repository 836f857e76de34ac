/*
 * Shows a report inside a dialog. newInstance packs the report id, style id and an optional id
 * list or select filter into the arguments. onCreateView binds the views, wires the listeners and
 * calls restoreState. On a first creation that renders the report in the background with
 * ReportEngine or CustomReportEngine and loads the file into the WebView; after recreation it
 * reloads the title and URL kept in savedState. The instance is retained, so the filter fields and
 * savedState outlive configuration changes. Send and Save rebuild the report under a dated
 * documents path on a background task, then open a share chooser or toast the saved path; demo
 * sessions are refused both.
 */
package com.brinerex.sellforge.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;

import com.brinerex.sellforge.R;
import com.brinerex.sellforge.utils.AppUtils;
import com.brinerex.sellforge.utils.CustomReportEngine;
import com.brinerex.sellforge.utils.ReportEngine;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

public class ReportPrinterDialog extends DialogFragment {
  public static final String TAG = ReportPrinterDialog.class.getName();
  /**
   * Set from the arguments in restoreState; it stays 0 if the dialog has no arguments.
   */
  private int reportId = 0;
  private int styleId = 0;
  /**
   * restoreState fills idFilters when that key exists and selectFilter otherwise, so a dialog uses
   * at most one of them. The custom engine accepts only idFilters.
   */
  private long[] idFilters = null;
  private String selectFilter = "";
  private View rootView;
  private TextView titleView;
  private TextView messageView;
  private WebView webView;
  private Button sendButton;
  private Button saveButton;
  private Button exitButton;
  /**
   * Filled by saveState in onSaveInstanceState and read back by restoreState; it lives in the
   * retained fragment object, not in the framework's bundle.
   */
  private Bundle savedState;
  public static ReportPrinterDialog newInstance(int report, int style) {
    // An empty filter string is not stored, so this dialog runs without any filter.
    return newInstance(report, style, "");
  }


  private void bindViews() {
    titleView = rootView.findViewById(R.id.reportPrinterTitle);
    messageView = rootView.findViewById(R.id.reportPrinterMessage);
    webView = rootView.findViewById(R.id.reportPrinterWebView);
    WebSettings webSettings = webView.getSettings();
    // Zoom lets the user scale the loaded report page inside the dialog.
    webSettings.setBuiltInZoomControls(true);
    webSettings.setSupportZoom(true);
    sendButton = rootView.findViewById(R.id.reportPrinterSend);
    saveButton = rootView.findViewById(R.id.reportPrinterSave);
    exitButton = rootView.findViewById(R.id.reportPrinterExit);
  }

  private void setupListeners() {
    //Desactivar LongClick
    webView.setLongClickable(false);
    //Respuesta ante errores en la descarga
    webView.setWebViewClient(new WebViewClient(){
      @Override
      public void onPageFinished(WebView view, String url){
        // Called once the report file has loaded; it swaps the loading message for the page, which
        // showMessage kept hidden until then.
        showWebView();
      }
      @Override
      public void onReceivedError(WebView view, int errorCode, String description, String failingUrl){
        try {
          // A failed load is handed to an external viewer through an ACTION_VIEW intent, and the
          // WebView is then blanked. Any exception, for example when no app handles the intent, is
          // only printed.
          Uri uri = Uri.parse(failingUrl);
          Intent intent2 = new Intent(Intent.ACTION_VIEW);
          intent2.setDataAndType(uri, "text/html");
          startActivity(intent2);
          webView.loadData("<html></html>", "text/html", "utf-8");
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
    exitButton.setOnClickListener(view -> {
      dismiss();
    });
    sendButton.setOnClickListener(view -> {
      // Both buttons share this demo check; outside demo mode, send passes true and save passes
      // false to shareOrSaveReport.
      if (AppUtils.session.isDemo) {
        Toast.makeText(getActivity(), R.string.option_not_available_demo, Toast.LENGTH_LONG).show();
      } else {
        shareOrSaveReport(true);
      }
    });
    saveButton.setOnClickListener(view -> {
      if (AppUtils.session.isDemo) {
        Toast.makeText(getActivity(), R.string.option_not_available_demo, Toast.LENGTH_LONG).show();
      } else {
        shareOrSaveReport(false);
      }
    });
  }

  /**
   *Genera los datos iniciales
   */
  private void restoreState() {
    //Datos iniciales con el estado guardado, si lo hay
    if (savedState == null) {
      // No saved state means a first creation, so report, style and filter come from the
      // arguments; missing int keys read as 0.
      Bundle inArgs = this.getArguments();
      //Los datos del reporte vienen con los argumentos
      if (inArgs != null) {
        reportId = inArgs.getInt("report");
        styleId = inArgs.getInt("style");
        if (inArgs.containsKey("idFilters")) {
          idFilters = inArgs.getLongArray("idFilters");
        } else if (inArgs.containsKey("selectFilter")) {
          selectFilter = inArgs.getString("selectFilter");
        }
      }
      // Rendering starts even without arguments, in which case it requests report 0 with style 0.
      generateReport();
    } else {
      // After recreation the report is not rebuilt. The last loaded URL is reloaded, and an empty
      // one, stored when nothing had loaded, shows the no-report message.
      titleView.setText(savedState.getString("title"));
      String urlDoc = savedState.getString("url");
      if (!TextUtils.isEmpty(urlDoc)) {
        webView.loadUrl(urlDoc);
      } else {
        showMessage(getString(R.string.no_report_loaded));
      }
    }
  }

  /**
   * Salva el estado
   */
  private void saveState() {
    // Each call replaces the bundle. A null WebView URL is stored as an empty string, which
    // restoreState reads as nothing to reload.
    savedState = new Bundle();
    savedState.putString("title", titleView.getText().toString());
    if (webView.getUrl() != null) {
      savedState.putString("url", webView.getUrl());
    } else {
      savedState.putString("url", "");
    }
  }

  private void showWebView() {
    // INVISIBLE instead of GONE keeps both views in the layout while only one of them is drawn.
    messageView.setVisibility(View.INVISIBLE);
    webView.setVisibility(View.VISIBLE);
  }
  /**
   *Genera el reporte solicitado
   */
  private void generateReport() {
    // The task reads the dialog's filter fields directly; reportName and errorMessage carry
    // results from the background step to onPostExecute, which updates the views.
    @SuppressLint("StaticFieldLeak") AsyncTask<Integer, Void, String> task = new AsyncTask<Integer, Void, String>() {
      private String reportName = "";
      private String errorMessage = "";

      @Override
      protected void onPostExecute(String result) {
        // An empty name falls back to the generic reports title, as in the custom-report branch,
        // which never sets reportName.
        if (reportName.length() > 0) {
          titleView.setText(reportName);
        } else {
          titleView.setText(getString(R.string.reports));
        }
        if (result.length() > 0) {
          showMessage(getString(R.string.loading_doc));
          webView.loadUrl("file://" + result);
        } else {
          showMessage(errorMessage);
        }
        super.onPostExecute(result);
      }

      @Override
      protected String doInBackground(Integer... params) {
        String reportPath = "";
        try {
          // A null type read from the reports table counts as 0 and uses ReportEngine; any other
          // type uses CustomReportEngine.
          Integer reportType = AppUtils.database.getSingleIntValue("reports", "type", "id", String.valueOf(params[0]));
          switch (reportType != null ? reportType : 0) {
            case 0: //Report de Reports OK
              ReportEngine report = new ReportEngine();
              report.loadReport(params[0]);
              report.setStyle(params[1]);
              reportName = report.getReportName();
              // Non-empty idFilters take precedence; selectFilter applies only when there are no
              // ids.
              if ((idFilters != null) && (idFilters.length > 0)) {
                report.setFixedIdFilters(idFilters);
              } else if (!TextUtils.isEmpty(selectFilter)) {
                report.setFixedInSelectFilters(selectFilter);
              }
              reportPath = report.printReport();
              break;
            default: //Reporte de Reports Personalizados
              CustomReportEngine customReport = new CustomReportEngine(params[0]);
              // The custom engine is called only with ids; without them the path stays empty and
              // the incorrect-filters message is shown.
              if ((idFilters != null) && (idFilters.length > 0)) {
                reportPath = customReport.printCustomReport(idFilters);
              } else {
                errorMessage = getString(R.string.incorrect_filters);
              }
              break;
          }
        } catch (Exception e) {
          // Any exception leaves reportPath empty, so onPostExecute shows the exception's message
          // instead of loading a page.
          errorMessage = e.getMessage();
        }
        return reportPath;
      }
    };
    // The message is shown before execute, so the dialog body has text while the background work
    // runs.
    showMessage(getString(R.string.creating_doc));
    // params[0] is reportId and params[1] is styleId, as read in doInBackground.
    task.execute(reportId, styleId);
  }
  /**
   *Muestra un mensaje en el cuerpo del dialogo
   */
  private void showMessage(String message) {
    // The message and the WebView are shown in turn; showWebView reverses these two visibilities.
    messageView.setText(message);
    messageView.setVisibility(View.VISIBLE);
    webView.setVisibility(View.INVISIBLE);
  }
  /**
   *Genera y comparte o guarda el reporte solicitado
   */
  private void shareOrSaveReport(boolean share) {
    // Background steps report progress through publishProgress, which onProgressUpdate shows with
    // showMessage. sender stays null for a plain save and is set when a share intent is built.
    @SuppressLint("StaticFieldLeak") AsyncTask<String, String, String> task = new AsyncTask<String, String, String>() {
      private String errorMessage = "";
      private Intent sender = null;
      @Override
      protected String doInBackground(String... params) {
        // params are reportId, styleId, the target path built below, and the mode, which is SEND
        // for sharing or empty for saving.
        String reportPath = "";
        try {
          publishProgress(getString(R.string.creating_doc));
          Integer reportType = AppUtils.database.getSingleIntValue("reports", "type", "id", String.valueOf(params[0]));
          String reportName;
          switch (reportType != null ? reportType : 0) {
            case 0: //Report de Reports OK
              ReportEngine report = new ReportEngine();
              report.loadReport(Integer.valueOf(params[0]));
              report.setStyle(Integer.valueOf(params[1]));
              if ((idFilters != null) && (idFilters.length > 0)) {
                report.setFixedIdFilters(idFilters);
              } else if (!TextUtils.isEmpty(selectFilter)) {
                report.setFixedInSelectFilters(selectFilter);
              }
              // reportName becomes the mail subject if the report is shared.
              reportName = report.getReportName();
              // Writes the report under the given dated path and returns the file path; an empty
              // return skips sharing and counts as a failure.
              reportPath = report.printReport(params[2]);
              break;
            default: //Reporte de Reports Personalizados
              CustomReportEngine customReport = new CustomReportEngine(Integer.valueOf(params[0]));
              reportName = customReport.getReportName();
              if ((idFilters != null) && (idFilters.length > 0)) {
                reportPath = customReport.printCustomReport(idFilters, params[2]);
              } else {
                errorMessage = getString(R.string.incorrect_filters);
              }
              break;
          }
          // Only a produced file goes on to sharing; with an empty mode nothing more happens and
          // the path is reported as saved.
          if (reportPath.length() > 0) {
            if (params[3].compareTo("SEND") == 0) {
              ArrayList<Uri> attaches = new ArrayList<>();
              File reportFile;
              publishProgress(getString(R.string.preparing_mail));
              // Without a context no URI is added, and the empty list below becomes a
              // file-not-found error.
              if (getContext() != null) {
                if (AppUtils.settings.useOldAttach) {
                  reportFile = new File(reportPath);
                  attaches.add(Uri.fromFile(reportFile));
                } else {
                  reportFile = new File(reportPath);
                  attaches.add(FileProvider.getUriForFile(getContext(), getContext()
                    .getApplicationContext()
                    .getPackageName() + ".provider", reportFile));
                }
              }
              if (attaches.size() > 0) {
                // ACTION_SEND_MULTIPLE with a URI list in EXTRA_STREAM attaches the report for the
                // app the user picks.
                sender = new Intent(Intent.ACTION_SEND_MULTIPLE);
                sender.setType("text/plain");
                sender.putExtra(Intent.EXTRA_SUBJECT, reportName);
                sender.putExtra(Intent.EXTRA_TEXT, getString(R.string.report_in_attach));
                sender.putParcelableArrayListExtra(Intent.EXTRA_STREAM, attaches);
              } else {  //Fallo envio de informes
                errorMessage = getString(R.string.files_send_not_found);
                // Clearing the path makes onPostExecute report this error instead of a success.
                reportPath = "";
              }
            } else if (params[3].compareTo("SENDZIP") == 0) {
              // For SENDZIP, params[2] is treated as a folder. Its entries are zipped into the
              // data source's temp folder as <folder name>.zip, the folder is deleted and the zip
              // is attached.
              File rootFolder = new File(params[2]);
              String zipPathName = AppUtils.getCurrentDatasourcePath() + "/temp/" + rootFolder.getName() + ".zip";
              String[] documentList = rootFolder.list();
              int totalFiles = documentList.length;
              ArrayList<Uri> files = new ArrayList<>();
              publishProgress(getString(R.string.zipping_data));
              // list() returns bare names, so each is prefixed with the folder path before
              // zipping, for example a.pdf becomes <folder>/a.pdf.
              for (int i = 0; i < totalFiles; i++) {
                documentList[i] = rootFolder.getPath() + "/" + documentList[i];
              }
              try {
                // Zip and delete failures are only printed, so the task goes on to build the mail
                // either way.
                AppUtils.zipFiles(documentList, zipPathName);
              } catch (Exception e) {
                e.printStackTrace();
              }
              publishProgress("Eliminando documento original...");
              try {
                AppUtils.deleteRecursive(rootFolder);
              } catch (Exception e) {
                e.printStackTrace();
              }
              //Muestra el Panel de envio de emails
              File reportFile;
              publishProgress(getString(R.string.preparing_mail));
              if (getContext() != null) {
                if (AppUtils.settings.useOldAttach) {
                  reportFile = new File(zipPathName);
                  files.add(Uri.fromFile(reportFile));
                } else {
                  reportFile = new File(zipPathName);
                  files.add(FileProvider.getUriForFile(getContext(), getContext()
                    .getApplicationContext()
                    .getPackageName() + ".provider", reportFile));
                }
              }
              // This mode uses ACTION_SEND, with the URI list stored as EXTRA_STREAM.
              sender = new Intent(Intent.ACTION_SEND);
              sender.setType("text/plain");
              sender.putExtra(Intent.EXTRA_SUBJECT, reportName);
              sender.putExtra(Intent.EXTRA_TEXT, getString(R.string.report_in_attach));
              sender.putExtra(Intent.EXTRA_STREAM, files);
            }
          }
        } catch (Exception e) {
          // An exception discards any produced path, so the error toast is shown.
          errorMessage = e.getMessage();
          reportPath = "";
        }
        return reportPath;
      }
      @Override
      protected void onProgressUpdate(String... values) {
        // Progress text replaces the dialog body while the background steps run.
        showMessage(values[0]);
      }
      @Override
      protected void onPostExecute(String result) {
        // The WebView is shown again first because the progress messages hid the report that was
        // already loaded.
        showWebView();
        // A detached fragment has no activity for a toast or a chooser, so the result is dropped.
        if (getActivity() == null) {
          return;
        }
        if (result.length() > 0) {
          if (sender != null) { // Action to share the report with attachment
            // sender is set only when a share intent was built, so a plain save falls through to
            // the toast with the saved path.
            getActivity().startActivity(Intent.createChooser(sender, getString(R.string.sending_report)));
          } else { //Notification of where to find the report
            Toast.makeText(getActivity(), getString(R.string.report_created_in) + " " + result, Toast.LENGTH_LONG).show();
          }
        } else { //Error to create the report
          // An exception's message can be null, so it is replaced with an empty string before the
          // toast text is built.
          if (errorMessage == null) {
            errorMessage = "";
          }
          Toast.makeText(getActivity(), getString(R.string.error_creating_report) + ": " + errorMessage, Toast.LENGTH_LONG).show();
        }
      }
    };
    //Genera el documento final
    StringBuilder newReportPath = new StringBuilder();
    Calendar calendar = Calendar.getInstance();
    // The path is <data source>/documents/<reports text>_YEAR_MONTH_DAY. Calendar months start at
    // 0, so 1 is added before padLeft to width 2; month index 2 becomes 3, for example.
    newReportPath.append(AppUtils.getCurrentDatasourcePath()).append("/").append("documents").append("/").append(getText(R.string.reports)).append("_").append(calendar.get(Calendar.YEAR)).append("_").append(AppUtils.padLeft(String.valueOf(calendar.get(Calendar.MONTH) + 1), 2)).append("_").append(AppUtils.padLeft(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)), 2));
    // Share passes SEND and save passes an empty mode, which doInBackground treats as saving.
    task.execute(String.valueOf(reportId), String.valueOf(styleId), newReportPath.toString(), share ? "SEND" : "");
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // No title bar; the layout provides its own title view.
    setStyle(STYLE_NO_TITLE, 0);
    setCancelable(true);
    // Keeps this object, with its filter fields and savedState, across activity recreation, while
    // its views are rebuilt in onCreateView.
    setRetainInstance(true);
  }


  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceStates) {
    rootView = inflater.inflate(R.layout.report_printer, container, false);
    bindViews();
    setupListeners();
    // restoreState and the showMessage calls inside it use the views set by bindViews, so it must
    // come after bindViews and setupListeners.
    restoreState();
    return rootView;
  }

  @Override
  public void onDestroyView() {
    if (getDialog() != null && getRetainInstance()) {
      // Clearing the dismiss message on a retained instance keeps the dialog from closing when its
      // view is destroyed during recreation.
      getDialog().setDismissMessage(null);
    }
    super.onDestroyView();
  }

  @Override
  public void onSaveInstanceState(@NonNull Bundle outState) {
    // Fills only the savedState field and writes nothing into outState, so recovery depends on the
    // retained instance.
    saveState();
    super.onSaveInstanceState(outState);
  }

  /**
   *Generador del dialogo con filtro por ids
   *
   * @param report Id del reporte
   * @param style  Id del estilo
   * @param idAds  Lista de ids para filtrar el reporte
   */
  public static ReportPrinterDialog newInstance(int report, int style, long[] idAds) {
    ReportPrinterDialog f = new ReportPrinterDialog();
    Bundle args = new Bundle();
    args.putInt("report", report);
    args.putInt("style", style);
    // Null or empty id arrays are not stored, which leaves the dialog unfiltered.
    if ((idAds != null) && (idAds.length > 0)) {
      args.putLongArray("idFilters", idAds);
    }
    f.setArguments(args);
    return f;
  }

  /**
   *Generador del dialogo con filtro por select
   *
   * @param report  Id del reporte
   * @param style   Id del estilo
   * @param filters Select completo para ser usado como filtro
   */
  public static ReportPrinterDialog newInstance(int report, int style, String filters) {
    ReportPrinterDialog f = new ReportPrinterDialog();
    Bundle args = new Bundle();
    args.putInt("report", report);
    args.putInt("style", style);
    // filters must be non-null because length() is called on it; an empty string means no select
    // filter.
    if (filters.length() > 0) {
      args.putString("selectFilter", filters);
    }
    f.setArguments(args);
    return f;
  }

}
