package com.brinerex.materialwidgets.pickers;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.brinerex.materialwidgets.R;

/**
 * A date picker dialog on the platform DatePicker. The date chosen goes back to its listener with
 * the reference the caller gave, so one listener can tell its pickers apart.
 */
public class CalendarDatePickerDialog extends DialogFragment {

    public static final String TAG = "CalendarDatePickerDialog";

    private static final String KEY_REFERENCE = "reference";
    private static final String KEY_YEAR = "year";
    private static final String KEY_MONTH = "month";
    private static final String KEY_DAY = "day";

    public interface OnDateSetListener {
        /** monthOfYear counts from 0, as Calendar does. */
        void onDateSet(CalendarDatePickerDialog dialog, int reference, int year, int monthOfYear, int dayOfMonth);
    }

    private OnDateSetListener onDateSetListener;
    private DatePicker datePicker;

    /**
     * Everything but the listener goes into the arguments, which survive re-creation of the
     * fragment.
     */
    public static CalendarDatePickerDialog newInstance(OnDateSetListener listener, int reference, int year, int monthOfYear, int dayOfMonth) {
        CalendarDatePickerDialog dialog = new CalendarDatePickerDialog();
        Bundle args = new Bundle();
        args.putInt(KEY_REFERENCE, reference);
        args.putInt(KEY_YEAR, year);
        args.putInt(KEY_MONTH, monthOfYear);
        args.putInt(KEY_DAY, dayOfMonth);
        dialog.setArguments(args);
        dialog.setOnDateSetListener(listener);
        return dialog;
    }

    /**
     * The listener is not kept across re-creation; callers set it again when they resume.
     */
    public void setOnDateSetListener(OnDateSetListener listener) {
        this.onDateSetListener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Throws if the dialog was made without arguments, so create it through newInstance.
        Bundle args = requireArguments();
        View view = LayoutInflater.from(requireContext()).inflate(R.layout.mw_date_picker_dialog, null);
        datePicker = view.findViewById(R.id.mw_date_picker);
        // On re-creation the platform picker restores the date the user had moved to.
        datePicker.init(args.getInt(KEY_YEAR), args.getInt(KEY_MONTH), args.getInt(KEY_DAY), null);

        // Only OK reports a date; cancel and dismissal report nothing.
        return new AlertDialog.Builder(requireContext(), R.style.MaterialPickersDialogFragment)
                .setView(view)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> notifyDateSet())
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    private void notifyDateSet() {
        // Takes in a value still being typed in the picker before the date is read.
        datePicker.clearFocus();
        // With no listener set, as right after re-creation until the caller sets it again, the
        // chosen date is dropped.
        if (onDateSetListener != null) {
            onDateSetListener.onDateSet(this, requireArguments().getInt(KEY_REFERENCE),
                    datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
        }
    }
}
