/*
 * A retained, non-cancelable dialog that runs a special upload of chosen rows through an Uploader
 * and shows its status messages as a growing log. newInstance packs the datasource id, type and
 * rows into the arguments, onCreate reads them back, and onCreateView inflates the layout, wires
 * the listeners and then restores the on-screen state. The start button's tag switches its role: 0
 * starts the export, and 1, set when the uploader reports that it has finished, sends the log.
 * Because the instance is retained, view values are kept in a Bundle field and not in outState,
 * and restoreState copies them onto the views rebuilt after a configuration change.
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

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.brinerex.sellforge.R;

import java.util.Date;

public class SpecialExportDialog extends DialogFragment {
  public final static String TAG = SpecialExportDialog.class.getName();
  private int type;
  private long datasourceId;
  private int[] rows;
  private Uploader uploader;
  private StringBuilder log;
  private Bundle savedState;
  private View rootView;
  private TextView titleView;
  private TextView subtitleView;
  private TextView logView;
  private ProgressBar progressBar;
  private Button startButton;
  private Button cancelButton;

  private void initViews() {
    titleView = rootView.findViewById(R.id.data_export_title);
    subtitleView = rootView.findViewById(R.id.data_export_subtitle);
    logView = rootView.findViewById(R.id.data_export_log);
    startButton = rootView.findViewById(R.id.data_export_start);
    cancelButton = rootView.findViewById(R.id.data_export_cancel);
    progressBar = rootView.findViewById(R.id.data_export_progress);
    // The uploader and log are built only on the first view creation, so a rebuilt view keeps the
    // same running upload and the log gathered so far.
    if (uploader == null) {
      uploader = new Uploader(datasourceId);
    }
    if (log == null) {
      log = new StringBuilder();
      log.append(getString(R.string.type)).append(": ").append(type).append("\n");
      // rows must be non-null here, because its length is read.
      log.append(getString(R.string.num_rows)).append(": ").append(rows.length).append("\n");
    }
  }

  private void setListeners() {
    startButton.setOnClickListener(v->{
      // The tag is an Integer set by showInitialState or restoreState before any click can happen,
      // so this cast always has a value to unbox.
      if((int)startButton.getTag()==0){//Start
        startExport();
      }else{//Success
        sendLog();
      }
    });
    cancelButton.setOnClickListener(v->{
      // While an upload is running, the first tap changes the label and sets the tag to 1 as a
      // confirmation step, and the second tap cancels and disables the button. When no upload is
      // running, a tap just closes the dialog.
      if (uploader.isBusy()) {
        if ((int)v.getTag() == 0) {
          ((Button) v).setText(getString(R.string.confirm_cancel));
          v.setTag(1);
        } else {
          uploader.cancelUploadData();
          v.setEnabled(false);
        }
      } else {
        dismiss();
      }

    });
    // The callbacks are registered again on each view creation so that they update the current
    // views rather than the ones destroyed on rotation.
    uploader.setStatusChangedListener(message -> {
      log.append("\n").append(message);
      logView.setText(log.toString());
    });
    uploader.setSpecialFinishedListener(process -> {
      // The status name comes back as a string resource id, and 0 means there is none, so the
      // subtitle then shows only the word for process.
      int rnd = DataUpdater.getProcessStatusName(process);
      String pname = rnd != 0 ? getString(rnd) : "";
      progressBar.setVisibility(View.INVISIBLE);
      subtitleView.setText(getString(R.string.process).concat(" ").concat(pname));
      startButton.setText(getString(R.string.send_log));
      startButton.setTag(1);
      startButton.setEnabled(true);
      cancelButton.setText(getString(R.string.exit));
      cancelButton.setEnabled(true);
    });
  }

  private void restoreState() {
    // savedState is null only before the first saveState, so a new dialog shows its initial state,
    // while a rebuilt one gets back its last texts, enabled flags, progress and tags.
    if (savedState == null) {
      showInitialState();
    } else {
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
   * This writes to a field and not to outState, which works only because setRetainInstance keeps
   * this object alive across recreation.
   */
  private void saveState() {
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
    savedState.putInt("buttonStartTag", (int) startButton.getTag());
    savedState.putInt("buttonCancelTag", (int) cancelButton.getTag());
  }

  private void sendLog() {
    // Addresses the message to a recipient taken from resources, puts a GMT timestamp in the
    // subject and the whole log in the body, and lets the user pick the sending app from a
    // chooser.
    final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);
    emailIntent.setType("plain/text");
    emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]
        { getString(R.string.sat_mail) });
    emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
        getString(R.string.special_export_log) + " - " +
            new Date().toGMTString());
    emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, log.toString());
    getActivity().startActivity(Intent.createChooser(emailIntent,
        getString(R.string.sending_to_sat)));
  }

  private void startExport(){
    // Disabling start prevents a second upload from being launched, and the finished listener
    // enables it again as the send-log button.
    startButton.setEnabled(false);
    progressBar.setVisibility(View.VISIBLE);
    uploader.uploadSpecial(type, rows);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    setCancelable(false);
    // The retained instance keeps the uploader, log and savedState across configuration changes.
    setRetainInstance(true);
    readArguments(getArguments());
  }

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container
      , Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.data_export, container, false);
    initViews();
    setListeners();
    restoreState();
    return rootView;
  }

  @Override
  public void onDestroyView() {
    if (getDialog() != null && getRetainInstance()) {
      // Clearing the dismiss message stops the dialog's dismiss callback from firing when its view
      // is torn down while the retained fragment lives on.
      getDialog().setDismissMessage(null);
    }
    super.onDestroyView();
  }

  @Override
  public void onSaveInstanceState(@NonNull Bundle outState) {
    saveState();
    super.onSaveInstanceState(outState);
  }

  private void readArguments(Bundle bundle) {
    datasourceId = bundle.getLong("datasourceId");
    type = bundle.getInt("type");
    // getIntArray returns null if there is no "rows" key, which would then fail in initViews and
    // showInitialState.
    rows = bundle.getIntArray("rows");

  }

  public static SpecialExportDialog newInstance(long datasourceId
      , int type
      , int[] rows) {
    SpecialExportDialog fragment = new SpecialExportDialog();
    Bundle extras = new Bundle();
    extras.putLong("datasourceId", datasourceId);
    extras.putInt("type", type);
    extras.putIntArray("rows", rows);
    fragment.setArguments(extras);
    return fragment;
  }

  /**
   * Builds the label from string resources; a customer contact type yields a leading space, then
   * the customers and contacts words joined by a dot, then a colon and the position data word. Any
   * other type gives the undefined word.
   */
  private String getTypeDescription() {
    switch (type) {
      case DataUpdater.SPECIAL_CUSTOMER_CONTACT_LOCALIZATION: // customer contacts
        return " " + getString(R.string.customers)
            + "." + getString(R.string.contacts)
            + ": " + getString(R.string.position_data);
      case DataUpdater.SPECIAL_DEALER_CONTACT_LOCALIZATION: // dealer contacts
        return " " + getString(R.string.dealers)
            + "." + getString(R.string.contacts)
            + ": " + getString(R.string.position_data);
      default:
        return " " + getString(R.string.undefined);
    }
  }

  private void showInitialState() {
    // For example, 12 rows gives "12", a space, and the type label, which starts with its own
    // space.
    subtitleView.setText(String.valueOf(rows.length)
        .concat(" ").concat(getTypeDescription()));
    progressBar.setIndeterminate(true);
    startButton.setTag(0);
    cancelButton.setTag(0);
  }
}
