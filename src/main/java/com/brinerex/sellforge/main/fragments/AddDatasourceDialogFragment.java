/*
 * Shows a dialog offering two ways to add a datasource and reports the choice to a listener found
 * when the fragment attaches. onCreateDialog fills the content through setupViews and wraps it
 * with a DialogHelper builder. Each of the two buttons calls the listener, tagged with TAG, and
 * then dismisses. onDetach drops the listener.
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
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.helpers.DialogHelper;
import com.brinerex.sellforge.tasks.IDialogFragmentCallbacks;

public class AddDatasourceDialogFragment extends DialogFragment {
    public static final String TAG = "AddDatasourceDialogFragment";
    private IDialogFragmentCallbacks callbacks;
    private View dialogView;

    public static AddDatasourceDialogFragment newInstance() {

        return new AddDatasourceDialogFragment();
    }

    @SuppressLint("InflateParams")
    private void setupViews() {
        dialogView = LayoutInflater.from(requireActivity()).inflate(R.layout.dialog_add_datasource, null);
        //noinspection ConstantConditions
        MaterialButton ds_code = dialogView.findViewById(R.id.datasourceCode);
        // The code button maps to onPositiveClick with no payload; with no listener the click does
        // nothing and the dialog stays open.
        ds_code.setOnClickListener((view) -> {
            if (callbacks != null) {
                callbacks.onPositiveClick(TAG, null);
                dismiss();
            }
        });
        //noinspection ConstantConditions
        MaterialButton ds_qr = dialogView.findViewById(R.id.datasourceQR);
        // The QR button maps to onNegativeClick, behind the same listener check.
        ds_qr.setOnClickListener((view) -> {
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
        // parent that exists but lacks the interface ends the search there, leaving callbacks
        // null.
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
        // setupViews must run before setView so dialogView is already inflated.
        setupViews();
        // noinspection ConstantConditions
        builder.setView(dialogView)
                .setImageId(R.drawable.ic_storage_black_24dp)
                .setNegativeButton(android.R.string.cancel, null);
        return builder.create();
    }

    @Override
    public void onDetach() {
        // Cleared so a late click cannot reach a host that has detached.
        callbacks = null;
        super.onDetach();
    }
}
