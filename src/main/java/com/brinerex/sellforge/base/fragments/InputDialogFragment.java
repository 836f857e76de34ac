/*
 * Single-field input dialog: newInstance packs tag, icon, hint, label, error text, input type,
 * start value and editability into arguments, and onCreateDialog reads them (or the saved state),
 * builds a MaterialEditText and wraps it in a DialogHelper alert dialog. OK hides the keyboard and
 * passes the trimmed text with the dialog tag to IDialogFragmentCallbacks.onPositiveClick; Cancel
 * hides it and calls onNegativeClick. For email input a validator and a show listener keep OK
 * enabled only while the text matches Patterns.EMAIL_ADDRESS. onSaveInstanceState writes the
 * settings and current text under the argument keys, so a recreated dialog keeps what was typed.
 */
package com.brinerex.sellforge.base.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.brinerex.materialwidgets.text.TextValidator;
import com.brinerex.materialwidgets.widget.MaterialEditText;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.helpers.DialogHelper;
import com.brinerex.sellforge.tasks.IDialogFragmentCallbacks;

public class InputDialogFragment extends DialogFragment {

    public static final String TAG = "InputDialogFragment2";

    private String dialogTag;

    /**
     * Lets the email validator reach the OK button; it skips the button update while this is still
     * null.
     */
    private AlertDialog dialog;

    private int imageId;
    private int hint;
    private int floatingLabel;
    private int errorMessage;
    /**
     * An android.text.InputType value stored under the "validator" key; it also decides whether
     * email validation is attached.
     */
    private int inputType;
    private String currentValue;
    private boolean allowEdit;

    private MaterialEditText editText;
    private IDialogFragmentCallbacks callbacks;

    public static InputDialogFragment newInstance(String tag, @DrawableRes int imageId,
                                                  @StringRes int hint,
                                                  @StringRes int fLabel, @StringRes int errorMessage,
                                                  int inputType, String currentValue,
                                                  boolean allowEdit) {
        InputDialogFragment inputDialog = new InputDialogFragment();

        Bundle args = new Bundle();
        args.putString("dialogTag", tag);
        args.putInt("imageId", imageId);
        args.putInt("hint", hint);
        args.putInt("floating_label", fLabel);
        args.putInt("error_message", errorMessage);
        args.putInt("validator", inputType);
        args.putString("currentValue", currentValue);
        args.putBoolean("allowEdit", allowEdit);
        inputDialog.setArguments(args);

        return inputDialog;
    }

    /**
     * Saved state takes priority over the arguments, so typed text replaces the initial
     * currentValue after recreation. Missing keys leave the ints at 0 and allowEdit false.
     */
    private void setupVars(Bundle savedState) {
        if (savedState == null)
            savedState = getArguments();

        if (savedState != null) {
            dialogTag = savedState.getString("dialogTag");
            imageId = savedState.getInt("imageId");
            hint = savedState.getInt("hint");
            floatingLabel = savedState.getInt("floating_label");
            errorMessage = savedState.getInt("error_message");
            inputType = savedState.getInt("validator");
            currentValue = savedState.getString("currentValue");
            allowEdit = savedState.getBoolean("allowEdit", false);
        }
    }

    @SuppressLint("InflateParams")
    private void setupViews() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());

        // Inflated without a parent because the builder makes it the dialog's content; with
        // allowEdit false the value is shown but cannot be changed.
        editText = (MaterialEditText) inflater.inflate(R.layout.edittext_primary_regular, null);
        editText.setHint(hint);
        editText.setInputType(inputType);
        editText.setFloatingLabelText(getString(floatingLabel));
        editText.setText(currentValue);
        editText.setEnabled(allowEdit);
        TextValidator validator = null;

        // Compared for equality, so only the bare email variation gets a validator; a combined
        // value such as TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_EMAIL_ADDRESS (0x01 | 0x20 = 0x21)
        // does not match 0x20.
        if (inputType == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS) {
            validator = new TextValidator(getString(R.string.required)) {
                @Override
                public boolean matches(@NonNull CharSequence charSequence, boolean isEmpty) {
                    // Trimmed before matching, the same way the value sent on OK is trimmed; each
                    // check also switches the OK button on or off.
                    String email = charSequence.toString().trim();
                    boolean result = Patterns.EMAIL_ADDRESS.matcher(email).matches();
                    if (dialog != null)
                        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(result);
                    return result;
                }
            };
        }
        if (validator != null) {
            // Replaces the "required" text passed to the constructor with the caller's error
            // message; it is checked as the text changes and again when focus leaves the field.
            validator.setText(getString(errorMessage));
            editText.addValidator(validator);
            editText.setAutoValidate(true);
            editText.setValidateOnFocusLost(true);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        //get the listener
        if (getTargetFragment() != null) {
            if (getTargetFragment() instanceof IDialogFragmentCallbacks)
                callbacks = (IDialogFragmentCallbacks) getTargetFragment();
        } else if (getParentFragment() != null) {
            if (getParentFragment() instanceof IDialogFragmentCallbacks)
                callbacks = (IDialogFragmentCallbacks) getParentFragment();
        } else
        {
            if (context instanceof IDialogFragmentCallbacks)
                callbacks = (IDialogFragmentCallbacks) context;
        }
    }

    @Override
    public @NonNull
    Dialog onCreateDialog(Bundle savedInstanceState) {
        DialogHelper.Builder builder = new DialogHelper.Builder(requireActivity());

        // Fields are read before setupViews, which applies them to the new edit text.
        setupVars(savedInstanceState);
        setupViews();

        builder.setView(editText)
                .setImageId(imageId)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    InputMethodManager imm =  (InputMethodManager) requireActivity()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The keyboard is hidden before the callback so it does not stay open once the
                    // dialog closes.
                    if (imm != null && imm.isActive()) {
                        imm.hideSoftInputFromWindow(editText.getWindowToken(),0);
                    }
                    // Sent as a one-element array of the trimmed text to fit the shared callback
                    // signature.
                    if (callbacks != null && editText.getText() != null)
                        callbacks.onPositiveClick(dialogTag,
                                new String[] {editText.getText().toString().trim()});
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                    InputMethodManager imm =  (InputMethodManager) requireActivity()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null && imm.isActive()) {
                        imm.hideSoftInputFromWindow(editText.getWindowToken(),0);
                    }
                    if (callbacks != null)
                        callbacks.onNegativeClick(dialogTag);
                });

        dialog = builder.create();
        // Outside touches do not dismiss the dialog.
        dialog.setCanceledOnTouchOutside(false);

        if (inputType == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS) {
            // OK starts out enabled only if the shown address already matches; the validator then
            // switches it as the text changes.
            dialog.setOnShowListener(dialog1 ->
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                            .setEnabled(editText.getText() != null && Patterns.EMAIL_ADDRESS
                                    .matcher(editText.getText().toString().trim()).matches())
            );
        }

        return dialog;
    }

    @Override
    public void onDetach() {
        // Dropping the listener and show callback stops the dialog from calling into the host it
        // was attached to.
        callbacks = null;
        dialog.setOnShowListener(null);
        super.onDetach();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("dialogTag", dialogTag);
        outState.putInt("imageId", imageId);
        outState.putInt("hint", hint);
        outState.putInt("floating_label", floatingLabel);
        outState.putInt("error_message", errorMessage);
        outState.putInt("validator", inputType);
        outState.putBoolean("allowEdit", allowEdit);

        // Saved under "currentValue" so setupVars restores the typed input instead of the original
        // argument.
        if (editText.getText() != null)
            outState.putString("currentValue", editText.getText().toString());
    }
}
