package com.brinerex.sellforge.main.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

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


/** The dashboard's settings tile: a preference switched, saved in parameters and read back. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PreferencesActivityTest {

    static PreferencesActivity open() throws Exception {
        DemoData.open();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.viewConfig).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        PreferencesActivity activity = Robolectric.buildActivity(PreferencesActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Taps the row at position of the list kept under tag. */
    static void tap(PreferencesActivity activity, String tag, int position) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        RecyclerView list = fragment.getView().findViewById(R.id.list);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void switchedPreferenceIsSavedAndReadBack() throws Exception {
        PreferencesActivity activity = open();
        Screens.save(activity, "PreferencesActivity");
        tap(activity, "PreferencesListAdapter", 0);          // Application
        tap(activity, "PreferenceOptionsListAdapter", 1);    // app.searchSpecialChars, off at first
        Screens.save(activity, "PreferencesActivity-application");

        assertEquals("1", AppUtils.database.selectString("parameters", "value", "parameter", "app.searchSpecialChars"));
        assertTrue(AppSettings.getInstance(AppUtils.database, AppUtils.getCurrentDatasourceId(), true).searchSpecialChars);
    }
}
