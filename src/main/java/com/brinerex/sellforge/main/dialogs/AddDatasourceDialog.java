/*
 * Shows a dialog with two buttons for adding a datasource, one from a code and one from a QR scan,
 * and reports the choice to whichever host implements TaskStatusListener. onAttach finds that
 * host, and onCreateDialog inflates the view and wires the buttons before passing the view to the
 * styled builder. Both buttons report under the tag "AddDatasourceDialogFragment" and then
 * dismiss: the code button calls onTaskWarning with null data, and the QR button calls
 * onTaskStatus.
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
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.queries.StyledDialogs.StyledDialogBuilder;
import com.brinerex.sellforge.tasks.TaskStatusListener;

public class AddDatasourceDialog extends DialogFragment {
    private View dialogView;
    private TaskStatusListener listener;

    public static AddDatasourceDialog newInstance() {
        return new AddDatasourceDialog();
    }

    public AddDatasourceDialog() {

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // The lookup order is target fragment, then parent fragment, then the activity context. A
        // target fragment that exists but is not a listener ends the search, so listener stays
        // null and there is no fallback.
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
        // Clearing the listener stops a late click from reaching a host that has already detached.
        listener = null;
        super.onDetach();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        StyledDialogBuilder builder = new StyledDialogBuilder(requireActivity());
        // This call has to come before setCustomView, because it is what creates dialogView.
        setupButtons();

        builder.setCustomView(dialogView)
                .setHeaderImageRes(R.drawable.ic_storage_black_24dp)
                .addNegativeButton(android.R.string.cancel, null);
        return builder.create();
    }

    private void setupButtons() {
        dialogView = LayoutInflater.from(requireActivity())
                .inflate(R.layout.dialog_add_datasource, null);

        MaterialButton fromCodeButton = dialogView.findViewById(R.id.datasourceCode);
        fromCodeButton.setOnClickListener(this::onCodeClicked);

        MaterialButton fromQRButton = dialogView.findViewById(R.id.datasourceQR);
        fromQRButton.setOnClickListener(this::onQrClicked);
    }

    private void onCodeClicked(View view) {
        // With no listener the click does nothing and the dialog stays open, so only Cancel can
        // close it.
        if (listener != null) {
            listener.onTaskWarning("AddDatasourceDialogFragment", null);
            dismiss();
        }
    }

    private void onQrClicked(View view) {
        if (listener != null) {
            listener.onTaskStatus("AddDatasourceDialogFragment");
            dismiss();
        }
    }

}
