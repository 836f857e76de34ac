/*
 * Checks two items of the settings screen's Maintenance group, each reached by tapping the
 * preferences list and then the group's options list, as a user would. The first test waits for
 * the run's output dialog and checks the effects of the run: the day stored under app.slowlast,
 * then the datasource backup zip. The backup runs on its own thread, so it is polled for
 * separately. The second test makes the screen's disk image cache stay unopened, clears it, and
 * then checks that a disk read from that cache still returns.
 */
package com.brinerex.sellforge.main.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import com.brinerex.sellforge.Reflection;
import com.brinerex.sellforge.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.Calendar;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The settings screen's "run the maintenance actions now": MaintenanceActionsTask clears the old
 * files, records the day of the run and keeps the day's backup of the datasource database.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PreferencesMaintenanceTest {

    @Test
    public void maintenanceActionsRun() throws Exception {
        PreferencesActivity activity = PreferencesActivityTest.open();
        PreferencesActivityTest.tap(activity, "PreferencesListAdapter", 3);       // Maintenance
        PreferencesActivityTest.tap(activity, "PreferenceOptionsListAdapter", 0); // run them now
        // Polls up to 200 times at 50 ms, about 10 s, idling the main looper on each pass so that
        // results posted back to the UI thread add the dialog; the loop stops as soon as the
        // fragment shows up.
        for (int wait = 0; wait < 200 && activity.getSupportFragmentManager().findFragmentByTag("OutputDialogFragment") == null; wait++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("OutputDialogFragment"));
        int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        // The run is expected to store today's day of the year, for example 45 in mid February, so
        // a later check can tell whether it has already run today.
        assertEquals(today, (int) AppUtils.database.selectInteger("parameters", "value", "parameter", "app.slowlast", 0));

        // The day's backup of the datasource database runs on its own thread beside the task
        String weekday = "weekday_" + Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        // The backup is named after the day of the week, for example weekday_2.zip, with a
        // weekday_2.done marker that is polled for because its thread runs apart from the looper.
        File done = new File(AppUtils.getCurrentDatasourcePath() + "/backup/" + weekday + ".done");
        // No looper idling is needed here: the file appears from the backup's own thread, and the
        // poll gives it about 10 s.
        for (int wait = 0; wait < 200 && !done.exists(); wait++) {
            Thread.sleep(50);
        }
        assertTrue(new File(done.getParent(), weekday + ".zip").exists());
    }

    @Test
    public void clearingAnUnopenedImageCacheLeavesImageReadsFree() throws Exception {
        PreferencesActivity first = PreferencesActivityTest.open();
        // A cache size beyond the free space: the screen's disk cache stays unopened
        AppUtils.settings.diskCacheSize = Integer.MAX_VALUE;
        // A second screen is built from the first one's intent so that it reads the oversized
        // cache setting when it starts.
        PreferencesActivity activity = Robolectric.buildActivity(PreferencesActivity.class, first.getIntent()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        PreferencesActivityTest.tap(activity, "PreferencesListAdapter", 3);       // Maintenance
        PreferencesActivityTest.tap(activity, "PreferenceOptionsListAdapter", 3); // clear the image cache
        // SERIAL_EXECUTOR runs its tasks one after another, so once this countdown runs, every
        // task queued on it earlier has finished; the test relies on the clearing being queued
        // there.
        CountDownLatch cleared = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(cleared::countDown);
        assertTrue(cleared.await(10, TimeUnit.SECONDS));

        Object cache = Reflection.call(activity.getImageCache(), "getImageCache", new Class<?>[0]);
        // The read runs off the test thread so that a read blocked on the unopened cache shows up
        // as a live thread instead of hanging the test.
        Thread read = new Thread(() -> {
            try {
                Reflection.call(cache, "getBitmapFromDiskCache", new Class<?>[]{File.class, int.class, int.class, boolean.class},
                        new File(AppUtils.getCurrentDatasourcePath(), "images/P001.jpg"), 100, 100, false);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        // As a daemon, a stuck reader cannot keep the JVM alive after the test ends.
        read.setDaemon(true);
        read.start();
        // The test waits at most 5 s; if the thread is still alive after that, the read blocked
        // and the assertion below fails.
        read.join(5000);
        assertFalse(read.isAlive());
    }
}
