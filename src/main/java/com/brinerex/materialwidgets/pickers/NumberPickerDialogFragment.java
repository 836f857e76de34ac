package com.brinerex.materialwidgets.pickers;

import android.app.Dialog;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.brinerex.materialwidgets.R;

import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * A number entry dialog on the platform NumberPicker: an optional sign, the whole part and, when
 * decimals are shown, the decimal part. Built and shown by MaterialPickerBuilder; the number set
 * goes to the builder's listener, else to the target fragment, else to the activity, whichever
 * implements NumberPickerDialogHandler.
 */
public class NumberPickerDialogFragment extends DialogFragment {

    /** Whole part range used when the builder sets neither a maximum nor a digit count. */
    private static final int DEFAULT_MAX = 999999;

    /**
     * These names are shared with MaterialPickerBuilder; renaming one means changing both sides.
     */
    static final String KEY_REFERENCE = "reference";
    static final String KEY_STYLE = "style";
    static final String KEY_PLUS_MINUS_VISIBILITY = "plusMinusVisibility";
    static final String KEY_DECIMAL_VISIBILITY = "decimalVisibility";
    static final String KEY_DECIMAL_PLACES = "decimalPlaces";
    static final String KEY_MIN = "min";
    static final String KEY_MAX = "max";
    static final String KEY_MIN_DIGITS = "minDigits";
    static final String KEY_MAX_DIGITS = "maxDigits";
    static final String KEY_CURRENT = "current";
    static final String KEY_LABEL = "label";
    static final String KEY_PASSWORD = "password";
    static final String KEY_OK_EXIT = "okExit";

    public interface NumberPickerDialogHandler {
        /**
         * number is the signed whole part, decimal the unsigned decimal part (0.25 for x.25),
         * fullNumber the signed value; exitAfter is true when the "OK and exit" button closed the
         * dialog.
         */
        void onDialogNumberSet(int reference, int number, double decimal, boolean isNegative, double fullNumber, boolean exitAfter);
    }

    /**
     * Not saved with the fragment; null after re-creation.
     */
    private NumberPickerDialogHandler listener;
    private NumberPicker signPicker, wholePicker, decimalPicker;

    void setListener(NumberPickerDialogHandler listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Bundle args = requireArguments();
        // 0 means no style was given, and the default dialog style is used.
        int style = args.getInt(KEY_STYLE);
        View view = LayoutInflater.from(requireContext()).inflate(R.layout.mw_number_picker_dialog, null);
        signPicker = view.findViewById(R.id.mw_number_sign);
        wholePicker = view.findViewById(R.id.mw_number_whole);
        decimalPicker = view.findViewById(R.id.mw_number_decimal);
        TextView separator = view.findViewById(R.id.mw_number_separator);
        TextView label = view.findViewById(R.id.mw_number_label);

        signPicker.setMinValue(0);
        signPicker.setMaxValue(1);
        // Index 0 is plus, 1 is minus; notifyNumberSet reads 1 as negative.
        signPicker.setDisplayedValues(new String[]{"+", "-"});
        // A missing key reads as 0, which is View.VISIBLE; the builder puts View.GONE by default.
        signPicker.setVisibility(args.getInt(KEY_PLUS_MINUS_VISIBILITY));

        final int maxDigits = args.getInt(KEY_MAX_DIGITS);
        // An explicit maximum wins, then the digit count (4 digits give 9999), then DEFAULT_MAX.
        // Ten or more digits saturate the int cast, giving 2147483646.
        int max = args.containsKey(KEY_MAX) ? args.getInt(KEY_MAX)
                : maxDigits > 0 ? (int) Math.pow(10, maxDigits) - 1 : DEFAULT_MAX;
        wholePicker.setMinValue(args.getInt(KEY_MIN));
        wholePicker.setMaxValue(max);
        final int minDigits = args.getInt(KEY_MIN_DIGITS);
        if (minDigits > 0) {
            // A PIN of four digits shows 7 as 0007.
            wholePicker.setFormatter(value -> String.format(Locale.ROOT, "%0" + minDigits + "d", value));
        }

        // Decimals show when asked for by places or by visibility; shown without places they
        // take two.
        int places = args.getInt(KEY_DECIMAL_PLACES);
        // -1 marks that the builder set no visibility, since every View visibility constant is 0
        // or more.
        int decimalVisibility = args.getInt(KEY_DECIMAL_VISIBILITY, -1);
        if (decimalVisibility == -1) {
            decimalVisibility = places > 0 ? View.VISIBLE : View.GONE;
        }
        // 3 places give a picker range of 0 to 999, shown as 000 to 999, so 7 shows as 007.
        final int decimalPlaces = places > 0 ? places : 2;
        decimalPicker.setMinValue(0);
        decimalPicker.setMaxValue((int) Math.pow(10, decimalPlaces) - 1);
        decimalPicker.setFormatter(value -> String.format(Locale.ROOT, "%0" + decimalPlaces + "d", value));
        decimalPicker.setVisibility(decimalVisibility);
        // The separator shown follows the default locale; setCurrentValue accepts either a comma
        // or a point.
        separator.setText(String.valueOf(DecimalFormatSymbols.getInstance().getDecimalSeparator()));
        separator.setVisibility(decimalVisibility);

        label.setText(args.getString(KEY_LABEL));

        // The value from the arguments is applied only on first creation, not again after
        // re-creation.
        if (savedInstanceState == null) {
            setCurrentValue(args.getString(KEY_CURRENT), decimalPlaces);
        }

        if (args.getBoolean(KEY_PASSWORD)) {
            // Only the whole part is masked, and only when the picker has an EditText as a direct
            // child.
            EditText input = findEditText(wholePicker);
            if (input != null) {
                input.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext(), style != 0 ? style : R.style.MaterialPickersDialogFragment)
                .setView(view)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> notifyNumberSet(false))
                .setNegativeButton(android.R.string.cancel, null);
        if (args.getBoolean(KEY_OK_EXIT)) {
            builder.setNeutralButton(R.string.mw_ok_and_exit, (dialog, which) -> notifyNumberSet(true));
        }
        Dialog dialog = builder.create();
        if (args.getBoolean(KEY_PASSWORD) && dialog.getWindow() != null) {
            // FLAG_SECURE keeps screenshots and screen recordings from capturing the digits.
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        return dialog;
    }

    private void setCurrentValue(String current, int decimalPlaces) {
        // Null, blank or unparsable text leaves every picker on its starting value.
        if (current == null || current.trim().isEmpty()) return;
        double value;
        try {
            // "12,5" and "12.5" both parse as 12.5.
            value = Double.parseDouble(current.trim().replace(',', '.'));
        } catch (NumberFormatException e) {
            return;
        }
        // Set even when the sign picker is hidden; notifyNumberSet then ignores it.
        signPicker.setValue(value < 0 ? 1 : 0);
        double abs = Math.abs(value);
        long whole = (long) Math.floor(abs);
        // Clamped to the picker's range: 1500 with a maximum of 999 opens on 999.
        wholePicker.setValue((int) Math.max(wholePicker.getMinValue(), Math.min(wholePicker.getMaxValue(), whole)));
        // 12.5 with 2 places opens on 50. A fraction that rounds up to a whole wraps to 0 without
        // a carry, so 3.999 opens on 3 and 00.
        decimalPicker.setValue((int) Math.round((abs - whole) * Math.pow(10, decimalPlaces)) % (decimalPicker.getMaxValue() + 1));
    }

    /**
     * Searches direct children only.
     */
    private static EditText findEditText(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof EditText) return (EditText) group.getChildAt(i);
        }
        return null;
    }

    private void notifyNumberSet(boolean exitAfter) {
        // Typed input is taken into the pickers' values when they lose focus.
        wholePicker.clearFocus();
        decimalPicker.clearFocus();

        Bundle args = requireArguments();
        // A hidden sign picker always gives a positive result.
        boolean negative = signPicker.getVisibility() == View.VISIBLE && signPicker.getValue() == 1;
        int whole = wholePicker.getValue();
        // The picker value over 10^places: 25 of 0 to 99 gives 0.25. Hidden decimals give 0.
        double decimal = decimalPicker.getVisibility() == View.VISIBLE
                ? decimalPicker.getValue() / (double) (decimalPicker.getMaxValue() + 1) : 0;
        double fullNumber = whole + decimal;
        // The maximum bounds the whole value: 100 with decimals stays 100.
        if (args.containsKey(KEY_MAX) && fullNumber > args.getInt(KEY_MAX)) {
            fullNumber = args.getInt(KEY_MAX);
            decimal = 0;
        }
        // whole never passes the maximum, since the picker's range ends there, so number agrees
        // with a clamped fullNumber.
        int number = negative ? -whole : whole;
        if (negative) fullNumber = -fullNumber;

        int reference = args.getInt(KEY_REFERENCE);
        Fragment target = getTargetFragment();
        // A listener from the builder goes first, then the target fragment, then the activity; if
        // none of them handles it, the result is dropped.
        if (listener != null) {
            listener.onDialogNumberSet(reference, number, decimal, negative, fullNumber, exitAfter);
        } else if (target instanceof NumberPickerDialogHandler) {
            ((NumberPickerDialogHandler) target).onDialogNumberSet(reference, number, decimal, negative, fullNumber, exitAfter);
        } else if (getActivity() instanceof NumberPickerDialogHandler) {
            ((NumberPickerDialogHandler) getActivity()).onDialogNumberSet(reference, number, decimal, negative, fullNumber, exitAfter);
        }
    }
}
