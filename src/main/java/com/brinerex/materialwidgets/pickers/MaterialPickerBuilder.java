package com.brinerex.materialwidgets.pickers;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * Sets up a NumberPickerDialogFragment and shows it.
 */
public class MaterialPickerBuilder {

    /**
     * show() looks up and replaces the previous picker under this tag, so only one is showing at a
     * time.
     */
    public static final String TAG = "NumberPickerDialogFragment";

    private FragmentManager fragmentManager;
    private Fragment targetFragment;
    private NumberPickerDialogFragment.NumberPickerDialogHandler listener;
    /**
     * Collected here and copied into each dialog that show() makes.
     */
    private final Bundle args = new Bundle();

    public MaterialPickerBuilder() {
        // The sign picker stays hidden unless setPlusMinusVisibility asks for it.
        args.putInt(NumberPickerDialogFragment.KEY_PLUS_MINUS_VISIBILITY, View.GONE);
    }

    public MaterialPickerBuilder setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        return this;
    }

    public MaterialPickerBuilder setStyleResId(int styleResId) {
        args.putInt(NumberPickerDialogFragment.KEY_STYLE, styleResId);
        return this;
    }

    /** View.VISIBLE, View.INVISIBLE or View.GONE, for the sign picker. */
    public MaterialPickerBuilder setPlusMinusVisibility(int visibility) {
        args.putInt(NumberPickerDialogFragment.KEY_PLUS_MINUS_VISIBILITY, visibility);
        return this;
    }

    /** View.VISIBLE, View.INVISIBLE or View.GONE, for the decimal part. */
    public MaterialPickerBuilder setDecimalVisibility(int visibility) {
        args.putInt(NumberPickerDialogFragment.KEY_DECIMAL_VISIBILITY, visibility);
        return this;
    }

    /**
     * Zero or less means two places when decimals are shown; more than zero also shows decimals
     * unless setDecimalVisibility says otherwise.
     */
    public MaterialPickerBuilder setDecimalPlaces(int decimalPlaces) {
        args.putInt(NumberPickerDialogFragment.KEY_DECIMAL_PLACES, decimalPlaces);
        return this;
    }

    /** null leaves the maximum open. */
    public MaterialPickerBuilder setMaxNumber(Integer maxNumber) {
        // Removing the key lets the dialog fall back to the digit count, or to 999999 without one.
        if (maxNumber == null) {
            args.remove(NumberPickerDialogFragment.KEY_MAX);
        } else {
            args.putInt(NumberPickerDialogFragment.KEY_MAX, maxNumber);
        }
        return this;
    }

    /**
     * Bounds the whole part only, not the sign or decimals.
     */
    public MaterialPickerBuilder setMinValue(int minValue) {
        args.putInt(NumberPickerDialogFragment.KEY_MIN, minValue);
        return this;
    }

    /**
     * Pads the whole part with leading zeros to this many digits.
     */
    public MaterialPickerBuilder setMinDigits(int minDigits) {
        args.putInt(NumberPickerDialogFragment.KEY_MIN_DIGITS, minDigits);
        return this;
    }

    /**
     * Used only when no maximum is set: 3 digits give a maximum of 999.
     */
    public MaterialPickerBuilder setMaxDigits(int maxDigits) {
        args.putInt(NumberPickerDialogFragment.KEY_MAX_DIGITS, maxDigits);
        return this;
    }

    /** The value the pickers open on, as text ("12.5" or "12,5"). */
    public MaterialPickerBuilder setCurrentValue(String currentValue) {
        args.putString(NumberPickerDialogFragment.KEY_CURRENT, currentValue);
        return this;
    }

    public MaterialPickerBuilder setLabelText(String labelText) {
        args.putString(NumberPickerDialogFragment.KEY_LABEL, labelText);
        return this;
    }

    public MaterialPickerBuilder setPasswordMode(boolean passwordMode) {
        args.putBoolean(NumberPickerDialogFragment.KEY_PASSWORD, passwordMode);
        return this;
    }

    /** Adds the "OK and exit" button, whose result has exitAfter set. */
    public MaterialPickerBuilder setOkExitButton(boolean okExitButton) {
        args.putBoolean(NumberPickerDialogFragment.KEY_OK_EXIT, okExitButton);
        return this;
    }

    public MaterialPickerBuilder setReference(int reference) {
        args.putInt(NumberPickerDialogFragment.KEY_REFERENCE, reference);
        return this;
    }

    public MaterialPickerBuilder setTargetFragment(Fragment targetFragment) {
        this.targetFragment = targetFragment;
        return this;
    }

    public MaterialPickerBuilder setListener(NumberPickerDialogFragment.NumberPickerDialogHandler listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Replaces a picker already showing. Without a fragment manager nothing is shown.
     */
    public void show() {
        // Returns quietly; no error is raised.
        if (fragmentManager == null) return;

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment previous = fragmentManager.findFragmentByTag(TAG);
        if (previous != null) {
            // Removed in the same transaction that adds the new dialog, so the tag never names two
            // pickers.
            transaction.remove(previous);
        }

        NumberPickerDialogFragment dialog = new NumberPickerDialogFragment();
        // A copy, so later setter calls on this builder do not reach a dialog already shown.
        dialog.setArguments(new Bundle(args));
        if (targetFragment != null) {
            dialog.setTargetFragment(targetFragment, 0);
        }
        // The listener is a field, not an argument, so a re-created dialog has none and results go
        // to the target fragment or the activity.
        dialog.setListener(listener);
        dialog.show(transaction, TAG);
    }
}
