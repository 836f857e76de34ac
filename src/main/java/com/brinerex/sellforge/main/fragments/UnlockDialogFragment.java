/*
 * Shows a retry-or-remote dialog after a failed unlock, with a message naming the current session
 * user, and forwards the choice to a listener resolved at attach time. onCreateDialog builds the
 * content through setupViews and wraps it with a DialogHelper builder. Retry reports
 * onPositiveClick and remote reports onNegativeClick, both tagged with TAG and followed by
 * dismiss. onDetach clears the listener.
 */
package com.brinerex.sellforge.main.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.button.MaterialButton;
import com.brinerex.materialwidgets.widget.MaterialTextView;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.helpers.DialogHelper;
import com.brinerex.sellforge.tasks.IDialogFragmentCallbacks;
import com.brinerex.sellforge.utils.AppUtils;

public class UnlockDialogFragment extends DialogFragment {
    public static final String TAG = "UnlockDialogFragment";
    private IDialogFragmentCallbacks callbacks;
    private View dialogView;

    public static UnlockDialogFragment newInstance() {

        return new UnlockDialogFragment();
    }

    @SuppressLint("InflateParams")
    private void setupViews() {
        // The message ends with the current user name in brackets, so AppUtils.session must be set
        // before the dialog is built.
        String msg = getString(R.string.incorrect_pass).concat(" [").concat(AppUtils.session.userName).concat("]");
        dialogView = LayoutInflater.from(requireActivity()).inflate(R.layout.dialog_retry_unlock, null);
        //noinspection ConstantConditions
        ((MaterialTextView) dialogView.findViewById(R.id.description)).setText(msg);

        //noinspection ConstantConditions
        MaterialButton ds_retry = dialogView.findViewById(R.id.unlockRetry);
        // Retry maps to onPositiveClick with no payload; without a listener the click does nothing
        // and the dialog stays open.
        ds_retry.setOnClickListener((view) -> {
            if (callbacks != null) {
                callbacks.onPositiveClick(TAG, null);
                dismiss();
            }
        });
        //noinspection ConstantConditions
        MaterialButton ds_remote = dialogView.findViewById(R.id.unlockRemote);
        // Remote maps to onNegativeClick, behind the same listener check.
        ds_remote.setOnClickListener((view) -> {
            if (callbacks != null) {
                callbacks.onNegativeClick(TAG);
                dismiss();
            }
        });
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Lookup order is target fragment, then parent fragment, then host context; a target or
        // parent that exists but lacks the interface stops the search, leaving callbacks null.
        if (getTargetFragment() != null) {
            if (getTargetFragment() instanceof IDialogFragmentCallbacks) {
                callbacks = (IDialogFragmentCallbacks) getTargetFragment();
            }
        } else if (getParentFragment() != null) {
            if (getParentFragment() instanceof IDialogFragmentCallbacks) {
                callbacks = (IDialogFragmentCallbacks) getParentFragment();
            }
        } else if (context instanceof IDialogFragmentCallbacks) {
            callbacks = (IDialogFragmentCallbacks) context;
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        DialogHelper.Builder builder = new DialogHelper.Builder(requireActivity());
        // setupViews runs first so dialogView exists when it is handed to the builder.
        setupViews();
        // noinspection ConstantConditions
        builder.setView(dialogView)
                .setImageId(R.drawable.ic_baseline_vpn_key_24)
                .setNegativeButton(android.R.string.cancel, null);
        return builder.create();
    }

    @Override
    public void onDetach() {
        // Dropped so no callback fires into a detached host.
        callbacks = null;
        super.onDetach();
    }
}
