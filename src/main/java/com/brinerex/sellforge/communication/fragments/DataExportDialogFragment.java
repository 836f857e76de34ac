/*
 * Dialog that shows which table and how many rows will be exported, starts an upload through
 * Uploader and follows it through bus events. onCreateDialog feeds either the newInstance
 * arguments or a saved-state bundle into setupVars and then setupViews. onSaveInstanceState writes
 * widget state back under the same keys, so button tags, texts, visibility and failure colouring
 * come back after recreation. The positive button starts the upload while its tag is 0 and mails
 * the log once it is 1. DataUpdaterEvent messages grow the log, and an UploaderEvent ends the run,
 * switches the buttons and posts an OK or ERROR DialogFragmentEvent.
 */
package com.brinerex.sellforge.communication.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.brinerex.sellforge.R;
import com.brinerex.sellforge.communication.DataDownloadService;
import com.brinerex.sellforge.communication.DataUpdater;
import com.brinerex.sellforge.communication.Uploader;
import com.brinerex.sellforge.communication.events.DataUpdaterEvent;
import com.brinerex.sellforge.communication.events.UploaderEvent;
import com.brinerex.sellforge.orders.events.DialogFragmentEvent;
import com.brinerex.sellforge.utils.AppUtils;
import com.brinerex.sellforge.utils.BusProvider;
import com.squareup.otto.Subscribe;

import java.text.DateFormat;
import java.util.Calendar;

public class DataExportDialogFragment extends DialogFragment {
    /**
     * Also sent as the source tag in every DialogFragmentEvent this dialog posts.
     */
    public final static String TAG = "DataExportDialogFragment";

    private View dialogView;
    private Button negativeButton, positiveButton;
    private ProgressBar progressBar;
    private TextView logView, subtitleView;
    private long datasourceId;
    /**
     * Row ids to export; each is narrowed to int before upload, and its length is shown in the
     * subtitle.
     */
    private long[] rows;
    /**
     * Passed unchanged to uploadData.
     */
    private int deepLevel;
    private String table;
    /**
     * Built once per instance, and the retained instance keeps it across recreation, so isBusy and
     * cancel still reach a running upload.
     */
    private Uploader uploader;
    /**
     * Drives the red log styling and is saved so a recreated dialog keeps it.
     */
    private boolean uploadFailed;

    /**
     * The framework recreates fragments through this no-argument constructor, so state travels
     * only in the bundle.
     */
    public DataExportDialogFragment() {
    }

    /**
     * Key names here must match those read in setupVars and written in onSaveInstanceState.
     */
    public static DataExportDialogFragment newInstance(long datasourceId, String table, long[] rows, int deepLevel) {
        DataExportDialogFragment frag = new DataExportDialogFragment();
        Bundle args = new Bundle();
        args.putLong("datasourceId", datasourceId);
        args.putString("table", table);
        args.putLongArray("rows", rows);
        args.putInt("deepLevel", deepLevel);
        frag.setArguments(args);
        return frag;
    }

    private void setupVars(Bundle bundle) {
        datasourceId = bundle.getLong("datasourceId");
        // Defaults to empty so the compareTo in setupViews never runs on null.
        table = bundle.getString("table", "");
        // Must be present, since setupViews and startUpload both read its length.
        rows = bundle.getLongArray("rows");
        deepLevel = bundle.getInt("deepLevel");
        // Skipped when the retained instance rebuilds its dialog, keeping the existing upload in
        // place.
        if (uploader == null)
            uploader = new Uploader(datasourceId);
    }

    @SuppressLint("InflateParams")
    private void setupViews(Bundle bundle) {
        int colorId = ContextCompat.getColor(requireActivity(), R.color.material_colorAccent);
        dialogView = LayoutInflater.from(requireActivity()).inflate(R.layout.dialog_dataexport, null);
        progressBar = dialogView.findViewById(R.id.data_export_progress);
        subtitleView = dialogView.findViewById(R.id.data_export_subtitle);
        logView = dialogView.findViewById(R.id.data_export_log);
        positiveButton = dialogView.findViewById(R.id.positiveButton);
        negativeButton = dialogView.findViewById(R.id.negativeButton);

        progressBar.getIndeterminateDrawable().setColorFilter(colorId, PorterDuff.Mode.SRC_IN);
        // Each default below is the state of a fresh dialog; a saved bundle overrides it with what
        // was on screen.
        progressBar.setVisibility(bundle.getInt("progressVisibility", View.GONE));
        positiveButton.setEnabled(bundle.getBoolean("positiveEnabled", true));
        negativeButton.setEnabled(bundle.getBoolean("negativeEnabled", true));
        positiveButton.setVisibility(bundle.getInt("positiveVisibility", View.VISIBLE));
        negativeButton.setVisibility(bundle.getInt("negativeVisibility", View.VISIBLE));
        // A tag of 0 means the upload has not finished; UploaderEvent sets the positive tag to 1,
        // and the first cancel press sets the negative tag to 1.
        positiveButton.setTag(bundle.getInt("positiveTag", 0));
        negativeButton.setTag(bundle.getInt("negativeTag", 0));
        positiveButton.setOnClickListener(view -> {
            if ((int) view.getTag() == 0) {
                startUpload();
            } else {
                sendLog();
            }
        });
        // Cancelling takes two presses while busy: the first asks for confirmation, the second
        // cancels and disables the button so it cannot be sent twice; when idle the button simply
        // closes the dialog.
        negativeButton.setOnClickListener(view -> {
            if (uploader.isBusy()) {
                if ((int) view.getTag() == 0) {
                    negativeButton.setText(R.string.confirm_cancel);
                    view.setTag(1);
                } else {
                    uploader.cancelUploadData();
                    negativeButton.setEnabled(false);
                }
            } else {
                dismiss();
            }
        });

        // With a download service running, no upload is offered and only the close button remains.
        if (DataDownloadService.isServiceRunning(requireActivity())) {
            subtitleView.setText(getString(R.string.exist_update_process_check)
                    .concat("\n")
                    .concat(getString(R.string.process_canceled)));
            positiveButton.setVisibility(View.GONE);
        } else {
            // The orders header table is shown by its localized name, any other table by its raw
            // name.
            if (table.compareTo("orders_header") == 0) {
                subtitleView.setText(getString(R.string.table) + ": " +
                        getString(R.string.orders) + "\n" +
                        getString(R.string.rows) + ": " +
                        rows.length + "\n");
            } else {
                subtitleView.setText(getString(R.string.table) + ": " +
                        table + "\n" +
                        getString(R.string.rows) + ": " +
                        rows.length + "\n");
            }
        }
        // Only a saved-state bundle holds logText, so these restored texts replace the subtitle
        // just computed above.
        if (bundle.containsKey("logText")) {
            logView.setText(bundle.getCharSequence("logText"));
            subtitleView.setText(bundle.getCharSequence("subtitleText"));
            positiveButton.setText(bundle.getCharSequence("positiveText"));
            negativeButton.setText(bundle.getCharSequence("negativeText"));
        }
        uploadFailed = bundle.getBoolean("uploadFailed", false);
        if (uploadFailed) {
            logView.setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.material_red));
            logView.setTextColor(Color.WHITE);
        }
    }

    private void sendLog() {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        // The subject is the log title plus the current date and time in short format.
        String subject = getString(R.string.updater_log) + " - " + AppUtils.formatDateTime(AppUtils.toEpochSeconds(Calendar.getInstance().getTimeInMillis()), DateFormat.SHORT);
        // The body puts subtitle, session name and user name before the full log so the reader
        // sees the context first.
        String text = subtitleView.getText().toString() + "\n" +
                AppUtils.session.name + "\n" +
                AppUtils.session.userName + "\n" +
                logView.getText();
        emailIntent.setType("text/plain");
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{getString(R.string.sat_mail)});
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, text);
        requireActivity().startActivity(Intent.createChooser(emailIntent, getString(R.string.sending_to_sat)));
    }

    private void startUpload() {
        // Uploader takes int ids, and the cast keeps only the low 32 bits of each long id.
        int[] rids = new int[rows.length];
        int i = 0;
        for (long id : rows) {
            rids[i++] = (int) id;
        }
        // Disabled so a second upload cannot start; only a failed UploaderEvent enables it again.
        positiveButton.setEnabled(false);
        progressBar.setVisibility(View.VISIBLE);
        uploader.uploadData(table, rids, deepLevel);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back and outside touches are ignored, so the negative button is the only way out.
        setCancelable(false);
        // Keeps fields such as uploader alive across configuration changes, so onCreate and the
        // bus registration run once per instance.
        setRetainInstance(true);
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        BusProvider.getInstance().unregister(this);
        super.onDestroy();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity(), R.style.Sellforge_Material_Dialog);
        // Saved state wins over the original arguments, and an empty bundle is the last fallback.
        if (bundle == null)
            bundle = getArguments();
        if (bundle == null)
            bundle = new Bundle();
        setupVars(bundle);
        setupViews(bundle);
        builder.setTitle(R.string.data_export)
                .setView(dialogView);
        return builder.create();
    }

    @Override
    public void onDestroyView() {
        // Clearing the dismiss message stops the view teardown of a configuration change from
        // dismissing the retained dialog.
        if (getDialog() != null && getRetainInstance())
            getDialog().setDismissMessage(null);
        super.onDestroyView();
    }

    @Subscribe
    public void onEvent(DataUpdaterEvent event) {
        // Each message goes on a new line; an empty log therefore begins with a blank line.
        logView.setText(logView.getText().toString().concat("\n").concat(event.getMessage()));
    }

    @Override
    public void onPause() {
        // Registration follows onCreate/onDestroy, so events posted while paused are still
        // delivered to this dialog.
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("datasourceId", datasourceId);
        outState.putString("table", table);
        outState.putLongArray("rows", rows);
        outState.putInt("deepLevel", deepLevel);
        // Saved keys mirror the ones setupViews reads with defaults.
        outState.putInt("progressVisibility", progressBar.getVisibility());
        outState.putInt("positiveVisibility", positiveButton.getVisibility());
        outState.putInt("negativeVisibility", negativeButton.getVisibility());
        // Both tags were set as ints in setupViews, so the casts hold.
        outState.putInt("positiveTag", (Integer) positiveButton.getTag());
        outState.putInt("negativeTag", (Integer) negativeButton.getTag());
        outState.putBoolean("positiveEnabled", positiveButton.isEnabled());
        outState.putBoolean("negativeEnabled", negativeButton.isEnabled());
        outState.putCharSequence("logText", logView.getText());
        outState.putCharSequence("subtitleText", subtitleView.getText());
        outState.putCharSequence("positiveText", positiveButton.getText());
        outState.putCharSequence("negativeText", negativeButton.getText());
        outState.putBoolean("uploadFailed", uploadFailed);
    }

    @Subscribe
    public void onEvent(UploaderEvent event) {
        // Maps the status to a string resource id, where 0 means no name and leaves the status
        // text empty.
        int processStatus = DataUpdater.getProcessStatusName(event.getStatus());
        String status = (processStatus != 0 ? getString(processStatus) : "");
        progressBar.setVisibility(View.GONE);
        subtitleView.setText(getString(R.string.process).concat(" ").concat(status));
        positiveButton.setText(getString(R.string.send_log));
        positiveButton.setTag(1);
        negativeButton.setText(getString(R.string.exit));
        negativeButton.setEnabled(true);
        // Status 2 is success; any other value marks the log red and re-enables the button for
        // sending it.
        if (event.getStatus() != 2) {
            logView.setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.material_red));
            logView.setTextColor(Color.WHITE);
            uploadFailed = true;
            positiveButton.setEnabled(true);
            BusProvider.getInstance().post(new DialogFragmentEvent(DialogFragmentEvent.Type.ERROR, DataExportDialogFragment.TAG, null));
        } else {
            // On success there is no log to send, so the button is hidden and only exit remains.
            positiveButton.setVisibility(View.GONE);
            BusProvider.getInstance().post(new DialogFragmentEvent(DialogFragmentEvent.Type.OK, DataExportDialogFragment.TAG, null));
        }
    }
}
