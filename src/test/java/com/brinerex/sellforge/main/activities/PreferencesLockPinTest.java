package com.brinerex.sellforge.main.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.brinerex.sellforge.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The settings screen's app-lock PIN: the four-digit number set in the picker is kept for the
 * catalogue's lock mode. (The picker offers 0000 to 9999 only; the code checks no other length.)
 */
@RunWith(RobolectricTestRunner.class)
public class PreferencesLockPinTest {

    @Test
    public void appLockPinIsKept() throws Exception {
        PreferencesActivity activity = PreferencesActivityTest.open();
        // Row 4 of the settings list and row 0 of its options. The indices follow the adapters'
        // order, so reordering either list moves these taps.
        PreferencesActivityTest.tap(activity, "PreferencesListAdapter", 4);       // App lock
        PreferencesActivityTest.tap(activity, "PreferenceOptionsListAdapter", 0); // set the PIN
        DialogFragment picker = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("NumberPickerDialogFragment");
        AlertDialog dialog = (AlertDialog) picker.getDialog();
        ((NumberPicker) dialog.findViewById(R.id.mw_number_whole)).setValue(4711);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button's work may be posted to the main looper. Idling lets the PIN be
        // stored before the preference is read.
        shadowOf(Looper.getMainLooper()).idle();

        // The catalogue's lock mode compares the PIN typed to unlock with this one
        assertEquals(4711, activity.getSharedPreferences("sellforgePref", Context.MODE_PRIVATE)
                .getInt("defaultCatalogueLockAppKey", 0));
    }
}
