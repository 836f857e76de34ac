/*
 * Dialog fragment that shows one MaterialEditText in a styled dialog and reports the entered text
 * to a TaskStatusListener. Its settings travel in the arguments bundle built by newInstance and
 * are re-read in onCreateDialog, preferring saved state, so text typed before a recreate replaces
 * the original currentValue. OK hides the keyboard and sends the text through onTaskWarning, and
 * Cancel hides it and calls onTaskStatus, both tagged with the dialog tag. For the email input
 * type a validator keeps OK enabled only while the trimmed text matches the platform email
 * pattern.
 */
package com.brinerex.sellforge.base.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.brinerex.materialwidgets.text.TextValidator;
import com.brinerex.materialwidgets.widget.MaterialEditText;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.queries.StyledDialogs.StyledDialogBuilder;
import com.brinerex.sellforge.tasks.TaskStatusListener;

public class InputDialogFragment extends DialogFragment {
    /**
     * Identifies this dialog to the listener in both callbacks; read from the "dialogTag" key.
     */
    private String tag;

    private int imageId;
    private int hintId;
    private int floatingLabelId;
    private int errorMessageId;
    /**
     * Serves both as the EditText input type and as the switch for email validation; it is stored
     * under the key "validator".
     */
    private int inputType;
    private String currentValue;
    /**
     * When false the field is disabled, so the value is shown read-only while OK still reports it.
     */
    private boolean allowEdit;

    /**
     * Null when no candidate implements the interface, in which case the buttons report nothing.
     */
    private TaskStatusListener listener;

    private MaterialEditText editText;

    /**
     * Kept so the validator and the show listener can reach the OK button; null until
     * onCreateDialog has run.
     */
    private AlertDialog dialog;

    public static InputDialogFragment newInstance(
            String tag, int imageId, int hintId, int floatingLabelId,
            int errorMessageId, int inputType, String currentValue, boolean allowEdit
    ) {
        InputDialogFragment fragment;
        fragment = new InputDialogFragment();

        Bundle args = new Bundle();
        args.putString("dialogTag", tag);
        args.putInt("imageId", imageId);
        args.putInt("hint", hintId);
        args.putInt("floating_label", floatingLabelId);
        args.putInt("error_message", errorMessageId);
        args.putInt("validator", inputType);
        args.putString("currentValue", currentValue);
        args.putBoolean("allowEdit", allowEdit);

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        StyledDialogBuilder builder = new StyledDialogBuilder(requireActivity());

        // Arguments must be read first, since setupEditText uses the hint, type, label, value and
        // edit flag they set.
        readArguments(savedInstanceState);
        setupEditText();

        builder
                .setCustomView(editText)
                .setHeaderImageRes(imageId)
                .addPositiveButton(android.R.string.ok, this::onPositiveClick)
                .addNegativeButton(android.R.string.cancel, this::onNegativeClick);

        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);

        // OK starts enabled only if the shown address is already valid; the validator then
        // switches it as the text changes
        if (inputType == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS) {
            dialog.setOnShowListener(this::enableOkOnShow);
        }
        return dialog;
    }

    private void onPositiveClick(DialogInterface dialog, int which) {
        InputMethodManager imm;
        imm = (InputMethodManager) requireActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when the input method manager reports itself active.
        if (imm != null && imm.isActive()) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }

        if (listener != null && editText.getText() != null) {
            listener.onTaskWarning(tag, new String[] {editText.getText().toString()});
        }
    }

    private void onNegativeClick(DialogInterface dialog, int which) {
        InputMethodManager imm;
        imm = (InputMethodManager) requireActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (imm != null && imm.isActive()) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }

        if (listener != null) {
            listener.onTaskStatus(tag);
        }
    }

    private void enableOkOnShow(DialogInterface dialog) {
        // Runs once the dialog is shown, when the OK button exists; an empty field or one like
        // "a@b" leaves OK disabled.
        this.dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(editText.getText() != null
                && Patterns.EMAIL_ADDRESS.matcher(editText.getText().toString().trim()).matches());
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The first non-null of target fragment or parent fragment decides; if it does not
        // implement the interface, the context is not tried, and the context is used only when
        // neither fragment exists.
        if (getTargetFragment() != null) {
            if (getTargetFragment() instanceof TaskStatusListener) {
                listener = (TaskStatusListener) getTargetFragment();
            }
        } else if (getParentFragment() != null) {
            if (getParentFragment() instanceof TaskStatusListener) {
                listener = (TaskStatusListener) getParentFragment();
            }
        } else {
            if (context instanceof TaskStatusListener) {
                listener = (TaskStatusListener) context;
            }
        }
    }

    @Override
    public void onDetach() {
        listener = null;
        // Clears the show listener so the dialog keeps no reference back to this fragment after
        // detach.
        dialog.setOnShowListener(null);
        super.onDetach();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("dialogTag", tag);
        outState.putInt("imageId", imageId);
        outState.putInt("hint", hintId);
        outState.putInt("floating_label", floatingLabelId);
        outState.putInt("error_message", errorMessageId);
        outState.putInt("validator", inputType);
        outState.putBoolean("allowEdit", allowEdit);
        // The live text is saved in place of the original currentValue, so a recreate restores
        // what the user typed.
        if (editText.getText() != null) {
            outState.putString("currentValue", editText.getText().toString());
        }
    }

    private void readArguments(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            savedInstanceState = getArguments();
        }
        if (savedInstanceState != null) {
            this.tag = savedInstanceState.getString("dialogTag");
            this.imageId = savedInstanceState.getInt("imageId");
            this.hintId = savedInstanceState.getInt("hint");
            this.floatingLabelId = savedInstanceState.getInt("floating_label");
            this.errorMessageId = savedInstanceState.getInt("error_message");
            this.inputType = savedInstanceState.getInt("validator");
            this.currentValue = savedInstanceState.getString("currentValue");
            // Missing ints read as 0 and a missing allowEdit as false, so a bundle without it
            // opens a disabled field.
            this.allowEdit = savedInstanceState.getBoolean("allowEdit", false);
        }
    }

    @SuppressLint("InflateParams")
    private void setupEditText() {
        TextValidator validator = null;
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Inflated with a null parent because the view is handed to the dialog builder as its
        // custom view.
        editText = (MaterialEditText) inflater.inflate(R.layout.edittext_primary_regular, null);
        editText.setHint(hintId);
        editText.setInputType(inputType);
        editText.setFloatingLabelText(getString(floatingLabelId));
        editText.setText(currentValue);
        editText.setEnabled(allowEdit);

        if (inputType == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS) {
            validator = new TextValidator(getString(R.string.required)) {
                @Override
                public boolean matches(CharSequence text, boolean isEmpty) {
                    String finalText = text.toString();
                    boolean isValid = Patterns.EMAIL_ADDRESS.matcher(finalText.trim()).matches();
                    if (dialog != null) {
                        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(isValid);
                    }
                    return isValid;
                }
            };
        }

        if (validator != null) {
            // Replaces the required-text message given to the constructor with the caller's error
            // message resource.
            validator.setText(getString(this.errorMessageId));
            editText.addValidator(validator);
            editText.setAutoValidate(true);
            editText.setValidateOnFocusLost(true);
        }
    }
}
