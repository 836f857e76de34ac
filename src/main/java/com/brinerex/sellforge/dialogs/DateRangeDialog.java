package com.brinerex.sellforge.dialogs;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.queries.StyledDialogs.StyledDialogBuilder;
import com.brinerex.sellforge.model.IntPair;
import com.brinerex.sellforge.utils.AppUtils;
import com.brinerex.sellforge.utils.SharedClientHolder;

import java.util.Calendar;

/**
 * Asks for a custom date range. Dates are seconds since the epoch, 0 meaning no bound: the start
 * is taken at 00:00:00 of its day and the end at 23:59:59 of its. Accepting posts the range on
 * the bus as an IntPair (from, to).
 */
public class DateRangeDialog extends DialogFragment {
    private int iconRes;
    private int dateFrom;
    private int dateTo;
    private Button fromButton;
    private Button toButton;

    public static DateRangeDialog newInstance(int iconRes, int dateFrom, int dateTo) {
        DateRangeDialog dialog = new DateRangeDialog();
        Bundle args = new Bundle();
        args.putInt("iconRes", iconRes);
        args.putInt("dateFrom", dateFrom);
        args.putInt("dateTo", dateTo);
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Saved state takes precedence over the arguments, so dates picked before a configuration
        // change are kept. onSaveInstanceState writes the same three keys.
        Bundle state = savedInstanceState != null ? savedInstanceState : requireArguments();
        iconRes = state.getInt("iconRes");
        dateFrom = state.getInt("dateFrom");
        dateTo = state.getInt("dateTo");

        LinearLayout content = new LinearLayout(requireActivity());
        content.setOrientation(LinearLayout.VERTICAL);
        fromButton = new Button(requireActivity());
        toButton = new Button(requireActivity());
        content.addView(fromButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        content.addView(toButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        fromButton.setOnClickListener(v -> pickDate(true));
        toButton.setOnClickListener(v -> pickDate(false));
        showDates();

        AlertDialog dialog = new StyledDialogBuilder(requireActivity())
                .setCustomView(content)
                .setHeaderImageRes(iconRes)
                .addPositiveButton(android.R.string.ok, (d, which) ->
                        SharedClientHolder.getClient().post(new IntPair(dateFrom, dateTo)))
                .addNegativeButton(android.R.string.cancel, null)
                .create();
        // A stray tap outside the dialog cannot drop the dates picked so far. Only OK or Cancel
        // closes it.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("iconRes", iconRes);
        outState.putInt("dateFrom", dateFrom);
        outState.putInt("dateTo", dateTo);
    }

    private void showDates() {
        fromButton.setText(getString(R.string.from) + " " + (dateFrom != 0 ? AppUtils.formatDate(dateFrom, 2) : ""));
        toButton.setText(getString(R.string.to) + " " + (dateTo != 0 ? AppUtils.formatDate(dateTo, 2) : ""));
    }

    private void pickDate(final boolean start) {
        int current = start ? dateFrom : dateTo;
        Calendar cal = Calendar.getInstance();
        // A bound of 0 means no date, so the picker then opens on today.
        if (current != 0) {
            cal.setTimeInMillis(AppUtils.toMillis(current));
        }
        new DatePickerDialog(requireActivity(), (view, year, month, day) -> {
            Calendar picked = Calendar.getInstance();
            // clear() resets the milliseconds that set() leaves alone, so the result is whole
            // seconds at the exact start or end of the day.
            picked.clear();
            if (start) {
                // The day is taken in the device time zone. A one-day range from this day to the
                // same day spans 86399 seconds.
                picked.set(year, month, day, 0, 0, 0);
                dateFrom = AppUtils.toEpochSeconds(picked.getTimeInMillis());
            } else {
                picked.set(year, month, day, 23, 59, 59);
                dateTo = AppUtils.toEpochSeconds(picked.getTimeInMillis());
            }
            showDates();
        }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)).show();
    }
}
