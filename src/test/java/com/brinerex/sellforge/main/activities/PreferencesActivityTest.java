package com.brinerex.sellforge.main.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.brinerex.sellforge.DemoData;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.Screens;
import com.brinerex.sellforge.utils.AppSettings;
import com.brinerex.sellforge.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;


/** The dashboard's settings tile: a preference switched and one picked, saved in parameters and read back. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PreferencesActivityTest {

    /**
     * Goes through the dashboard's tile, so the screen gets the intent MainActivity sends.
     */
    static PreferencesActivity open() throws Exception {
        DemoData.open();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.viewConfig).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        PreferencesActivity activity = Robolectric.buildActivity(PreferencesActivity.class, intent).setup().get();
        // Idled so the lists are filled before the first tap.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Taps the row at position of the list kept under tag. */
    static void tap(PreferencesActivity activity, String tag, int position) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        RecyclerView list = fragment.getView().findViewById(R.id.list);
        // The row must already be laid out; otherwise no holder is found and itemView throws.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void preferencesAreSavedAndReadBack() throws Exception {
        PreferencesActivity activity = open();
        Screens.save(activity, "PreferencesActivity");
        tap(activity, "PreferencesListAdapter", 0);          // Application
        tap(activity, "PreferenceOptionsListAdapter", 1);    // app.searchSpecialChars, off at first
        Screens.save(activity, "PreferencesActivity-application");

        // Saved as the string "1" under the preference's key.
        assertEquals("1", AppUtils.database.selectString("parameters", "value", "parameter", "app.searchSpecialChars"));
        // Read back through AppSettings too, not only from the table.
        assertTrue(AppSettings.getInstance(AppUtils.database, AppUtils.getCurrentDatasourceId(), true).searchSpecialChars);

        // A picked option: the Bluetooth reader's codes end with CR and LF
        activity.onBackPressed();
        tap(activity, "PreferencesListAdapter", 1);          // Orders
        tap(activity, "PreferenceOptionsListAdapter", 7);    // orders.barcodeReadConfig
        Dialog picker = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ArrayListDialogFragment")).getDialog();
        // The picker's list is found by walking its dialog's window, since it sits outside the
        // activity's views.
        RecyclerView options = list(picker.getWindow().getDecorView());
        options.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Picking position 1 saves the value 1.
        assertEquals("1", AppUtils.database.selectString("parameters", "value", "parameter", "orders.barcodeReadConfig"));
        assertEquals(1, AppSettings.getInstance(AppUtils.database, AppUtils.getCurrentDatasourceId(), true).barcodeReadConfig);
    }

    /**
     * Depth first; returns the first RecyclerView met, or null when the tree has none.
     */
    private static RecyclerView list(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = list(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
