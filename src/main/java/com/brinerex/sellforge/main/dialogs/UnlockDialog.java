/*
 * Tells the user the password was wrong for the session's user name, then offers a retry or a
 * remote unlock. The choice goes to the host TaskStatusListener under the tag
 * "UnlockDialogFragment". Retry calls onTaskWarning with null data, remote calls onTaskStatus, and
 * each then dismisses the dialog. The host is found once in onAttach, and the view is built in
 * onCreateDialog.
 */
package com.brinerex.sellforge.main.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.button.MaterialButton;
import com.brinerex.materialwidgets.widget.MaterialTextView;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.queries.StyledDialogs.StyledDialogBuilder;
import com.brinerex.sellforge.tasks.TaskStatusListener;
import com.brinerex.sellforge.utils.AppUtils;

public class UnlockDialog extends DialogFragment {
    private View dialogView;
    private TaskStatusListener listener;

    public static UnlockDialog newInstance() {
        return new UnlockDialog();
    }

    public UnlockDialog() {

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // The host is searched for in this order: target fragment, then parent fragment, then
        // context. A target fragment that is not a listener stops the search and leaves listener
        // null.
        if (getTargetFragment() != null) {
            if (getTargetFragment() instanceof TaskStatusListener)
                listener = (TaskStatusListener) getTargetFragment();
        } else if (getParentFragment() != null) {
            if (getParentFragment() instanceof TaskStatusListener)
                listener = (TaskStatusListener) getParentFragment();
        } else if (context instanceof TaskStatusListener) {
            listener = (TaskStatusListener) context;
        }
    }

    @Override
    public void onDetach() {
        // Dropped on detach so that clicks arriving after detach are ignored.
        listener = null;
        super.onDetach();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        StyledDialogBuilder builder = new StyledDialogBuilder(requireActivity());
        // dialogView is built here, so it must exist before setCustomView reads it.
        setupViews();

        builder.setCustomView(dialogView)
                .setHeaderImageRes(R.drawable.ic_baseline_vpn_key_24)
                .addNegativeButton(android.R.string.cancel, null);
        return builder.create();
    }

    private void setupViews() {
        // The text is the incorrect-password string plus the user name in brackets, for example
        // "<message> [admin]". It reads AppUtils.session.userName when the dialog is created, so a
        // session must already exist.
        String message = getString(R.string.incorrect_pass)
                .concat(" [").concat(AppUtils.session.userName).concat("]");

        dialogView = LayoutInflater.from(requireActivity())
                .inflate(R.layout.dialog_retry_unlock, null);

        MaterialTextView username = dialogView.findViewById(R.id.description);
        username.setText(message);

        MaterialButton retryButton = dialogView.findViewById(R.id.unlockRetry);
        retryButton.setOnClickListener(this::onRetryClicked);

        MaterialButton remoteButton = dialogView.findViewById(R.id.unlockRemote);
        remoteButton.setOnClickListener(this::onRemoteClicked);
    }

    private void onRetryClicked(View view) {
        // Without a listener the button does nothing and the dialog stays open.
        if (listener != null) {
            listener.onTaskWarning("UnlockDialogFragment", null);
            dismiss();
        }
    }

    private void onRemoteClicked(View view) {
        if (listener != null) {
            listener.onTaskStatus("UnlockDialogFragment");
            dismiss();
        }
    }
}
