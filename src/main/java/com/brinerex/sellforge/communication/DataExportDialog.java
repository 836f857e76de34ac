/*
 * Runs a special export of selected rows for one data source inside a dialog and shows its
 * progress. The arguments give the data source id, a type code and the row ids. A DataUploader
 * built from them does the work: it streams status lines into an on-screen log and reports a
 * result code when it is done. The start and cancel buttons each carry an Integer tag that selects
 * what a click does, so the same two buttons start the export, confirm and perform a cancel, send
 * the log and exit. Because the instance is retained, widget state is copied into a field bundle
 * before the view goes and is reapplied when a new view is built.
 */
package com.brinerex.sellforge.communication;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.brinerex.sellforge.R;

import java.util.Date;

public class DataExportDialog extends DialogFragment
{
  public DataExportDialog()
  {
  }

  private long datasourceId;
  private int type;
  /**
   * Row ids to export. They must be present in the arguments, since their count is read when the
   * log header and subtitle are built.
   */
  private int[] rows;

  /**
   * Built once with a header giving the type and row count, then only appended to, so it survives
   * view rebuilds along with the retained instance.
   */
  private StringBuilder log;

  private View rootView;
  private TextView titleView;
  private TextView subtitleView;
  private TextView logView;
  private Button startButton;
  private Button cancelButton;
  private ProgressBar progressBar;
  /**
   * Created once in bindViews and kept with the retained instance, so a running export is not
   * restarted when the view is rebuilt.
   */
  private DataUploader exporter;
  /**
   * Snapshot taken by saveState. It is null until the first save, which makes restoreState show
   * the initial state instead.
   */
  private Bundle savedState;

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    setStyle(STYLE_NO_TITLE, 0);
    // Back presses and outside touches do not close the dialog; only the cancel/exit button does.
    setCancelable(false);
    // Keeps this fragment, its exporter and its log across configuration changes instead of
    // recreating them.
    setRetainInstance(true);

    readArguments(getArguments());
  }


  @Override
  public void onDestroyView()
  {
    // Clearing the dismiss message keeps the retained dialog from being dismissed when its view is
    // destroyed during a configuration change.
    if (getDialog() != null && getRetainInstance())
      getDialog().setDismissMessage(null);

    super.onDestroyView();
  }

  @Override
  public void onSaveInstanceState(Bundle savedInstanceState)
  {
    // State goes into the savedState field, not the outgoing bundle, because the retained instance
    // itself carries it to the next onCreateView.
    saveState();

    super.onSaveInstanceState(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    rootView = inflater.inflate(R.layout.data_export, container, false);

    bindViews();
    setListeners();
    // Must follow bindViews and setListeners because it writes into the freshly bound widgets.
    restoreState();

    return rootView;
  }

  private void bindViews()
  {
    titleView = rootView.findViewById(R.id.data_export_title);
    subtitleView = rootView.findViewById(R.id.data_export_subtitle);
    logView = rootView.findViewById(R.id.data_export_log);

    startButton = rootView.findViewById(R.id.data_export_start);
    cancelButton = rootView.findViewById(R.id.data_export_cancel);
    progressBar = rootView.findViewById(R.id.data_export_progress);

    if (exporter == null)
      exporter = new DataUploader(datasourceId);

    // Example: type 1 with 5 rows gives a header of two lines ending in ": 1" and ": 5".
    if (log == null)
    {
      log = new StringBuilder();
      log
          .append(getString(R.string.type))
          .append(": ")
          .append(type)
          .append("\n")
          .append(getString(R.string.num_rows))
          .append(": ")
          .append(rows.length)
          .append("\n");
    }
  }

  /**
   * Called from onCreate, so these fields are set before any view is built.
   */
  private void readArguments(Bundle args)
  {
    datasourceId = args.getLong("datasourceId");
    type = args.getInt("type");
    rows = args.getIntArray("rows");
  }

  private void saveState()
  {
    savedState = new Bundle();
    savedState.putString("title", titleView.getText().toString());
    savedState.putString("subtitle", subtitleView.getText().toString());

    savedState.putBoolean("progressIndeterminate", progressBar.isIndeterminate());
    savedState.putInt("progressVisibility", progressBar.getVisibility());
    savedState.putInt("progressMax", progressBar.getMax());
    savedState.putInt("progress", progressBar.getProgress());

    savedState.putString("buttonStart", startButton.getText().toString());
    savedState.putBoolean("buttonStartEnabled", startButton.isEnabled());
    savedState.putString("buttonCancel", cancelButton.getText().toString());
    savedState.putBoolean("buttonCancelEnabled", cancelButton.isEnabled());
    // These casts rely on both tags having been set as Integers by showInitialState or by an
    // earlier restore.
    savedState.putInt("buttonStartTag", (Integer) startButton.getTag());
    savedState.putInt("buttonCancelTag", (Integer) cancelButton.getTag());
  }

  private void restoreState()
  {
    if (savedState == null)
      showInitialState();
    else
    {
      titleView.setText(savedState.getString("title"));
      subtitleView.setText(savedState.getString("subtitle"));

      progressBar.setIndeterminate(savedState.getBoolean("progressIndeterminate"));
      progressBar.setVisibility(savedState.getInt("progressVisibility"));
      progressBar.setMax(savedState.getInt("progressMax"));
      progressBar.setProgress(savedState.getInt("progress"));

      startButton.setText(savedState.getString("buttonStart"));
      startButton.setEnabled(savedState.getBoolean("buttonStartEnabled"));
      cancelButton.setText(savedState.getString("buttonCancel"));
      cancelButton.setEnabled(savedState.getBoolean("buttonCancelEnabled"));
      startButton.setTag(savedState.getInt("buttonStartTag"));
      cancelButton.setTag(savedState.getInt("buttonCancelTag"));
    }
  }

  /**
   * The indeterminate bar and tag 0 on both buttons mark the not-started state. For example, 5
   * rows of type 2 show "5" followed by the dealers contacts label.
   */
  private void showInitialState()
  {
    subtitleView.setText(String
        .valueOf(rows.length)
        .concat(" ")
        .concat(getTypeLabel()));
    progressBar.setIndeterminate(true);
    startButton.setTag(0);
    cancelButton.setTag(0);
  }

  /**
   * Type 1 gives the customers label and type 2 the dealers label, each combined with the contacts
   * and position data text. Any other code gives the undefined label. Every label starts with a
   * space.
   */
  private String getTypeLabel()
  {
    String label;
    switch (type)
    {
      case 1:
      {
        label = " " + getString(R.string.customers) + "." +
            getString(R.string.contacts) + ": " +
            getString(R.string.position_data);
        break;
      }
      case 2:
      {
        label = " " + getString(R.string.dealers) + "." +
            getString(R.string.contacts) + ": " +
            getString(R.string.position_data);
        break;
      }
      default:
        label = " " + getString(R.string.undefined);
        break;
    }
    return label;
  }

  private void setListeners()
  {
    startButton.setOnClickListener(this::onStartClicked);
    cancelButton.setOnClickListener(this::onCancelClicked);

    // Status lines from the exporter go to the on-screen log, and its final result code switches
    // the dialog to the finished state.
    exporter.setStatusListener(this::appendLog);
    exporter.setListener(this::showFinished);
  }

  private void onStartClicked(View view)
  {
    // Tag 0 means the export has not run yet. showFinished sets tag 1, after which the same button
    // mails the log.
    if ((Integer) startButton.getTag() == 0)
      startExport();
    else
      sendLog();
  }

  private void onCancelClicked(View view)
  {
    // While an export runs, the first press only relabels the button and sets tag 1 as a
    // confirmation step. The second press cancels and disables the button until showFinished
    // enables it again. When nothing is running, a press closes the dialog.
    if (exporter.isRunning())
    {
      if ((Integer) view.getTag() == 0)
      {
        ((Button)view).setText(getString(R.string.confirm_cancel));
        view.setTag(1);
      }
      else
      {
        exporter.cancel();
        view.setEnabled(false);
      }
    }
    else
      dismiss();
  }

  private void appendLog(String item)
  {
    // Each status line starts on a new line, and the whole log is redrawn every time.
    log
        .append("\n")
        .append(item);
    logView.setText(log.toString());
  }

  private void showFinished(int resultCode)
  {
    String result = "";
    // Codes 0 to 3 map to pending, running, ended and cancelled. Any other code maps to 0 and
    // leaves the result text empty.
    int res = DocumentTransfer.statusToResId(resultCode);
    if (res != 0)
      result = getString(res);

    progressBar.setVisibility(View.INVISIBLE);
    subtitleView.setText(getString(R.string.process)
        .concat(" ")
        .concat(result));

    // From here the start button sends the log (tag 1). Once the exporter no longer reports
    // running, pressing the exit button dismisses the dialog.
    startButton.setText(getString(R.string.send_log));
    startButton.setTag(1);
    startButton.setEnabled(true);

    cancelButton.setText(getString(R.string.exit));
    cancelButton.setEnabled(true);
  }

  private void startExport()
  {
    // Disabled at once so a second press cannot start another upload while this one runs.
    startButton.setEnabled(false);
    progressBar.setVisibility(View.VISIBLE);

    exporter.startSpecialUpload(type, rows);
  }

  private void sendLog()
  {
    // The mail carries the full log as its body and has a subject stamped with the current GMT
    // time. The chooser lets the user pick the sending app.
    final Intent email_intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
    email_intent.setType("plain/text");
    email_intent.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.sat_mail)});
    email_intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.special_export_log)+" - "+new Date().toGMTString());
    email_intent.putExtra(Intent.EXTRA_TEXT, log.toString());

    getActivity().startActivity(Intent.createChooser(email_intent, getString(R.string.sending_to_sat)));
  }
}
