package com.brinerex.materialwidgets.pickers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.DatePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.brinerex.materialwidgets.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class CalendarDatePickerDialogTest {

    @Test
    public void okReturnsTheChosenDateWithTheCallersReference() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Filled by the listener with reference, year, month and day, in that order.
        final int[] result = new int[4];
        CalendarDatePickerDialog picker = CalendarDatePickerDialog.newInstance(
                (dialog, reference, year, month, day) -> {
                    result[0] = reference;
                    result[1] = year;
                    result[2] = month;
                    result[3] = day;
                }, 7, 2024, Calendar.MARCH, 15);
        picker.show(activity.getSupportFragmentManager(), CalendarDatePickerDialog.TAG);
        // Runs the pending fragment transaction, so the dialog and its views exist.
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog dialog = (AlertDialog) picker.getDialog();
        DatePicker datePicker = dialog.findViewById(R.id.mw_date_picker);
        // It opens on the date given.
        assertEquals(2024, datePicker.getYear());
        assertEquals(Calendar.MARCH, datePicker.getMonth());
        assertEquals(15, datePicker.getDayOfMonth());

        // Year, month and day all change, so any value kept from the opening date fails the check.
        datePicker.updateDate(2025, Calendar.JANUARY, 31);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets anything the click posts run before the result is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertArrayEquals(new int[]{7, 2025, Calendar.JANUARY, 31}, result);
    }
}
