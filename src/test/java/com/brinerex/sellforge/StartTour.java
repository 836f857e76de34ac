package com.brinerex.sellforge;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.brinerex.sellforge.main.activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import standin.StandIns;

/**
 * The app's start as a user sees it, from the launcher's SplashActivity on, with its permissions
 * granted and the server stand-ins on loopback: every screen and dialog it reaches is written under
 * target/screens/ (PNG and texts): the hub, the demo datasource added and opened, the dashboard and
 * the screen of each of its tiles.
 * Run it with the README's start command; it is not part of the test suite. The system property
 * tour.qualifiers (e.g. sw800dp-w1280dp-h800dp-land) runs it on that device configuration.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTour {

    @Test
    public void tour() throws Exception {
        // Set before any activity is built, so resources resolve for that configuration.
        if (System.getProperty("tour.qualifiers") != null) {
            RuntimeEnvironment.setQualifiers(System.getProperty("tour.qualifiers"));
        }
        StandIns standIns = StandIns.start(RuntimeEnvironment.getApplication(), new File("target/standin-work"));
        // Granted before the splash starts, so no permission request interrupts the run.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(AppGlobal.requiredPermissions);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity activity = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        Activity hub = null;
        // Follows each started activity until none is started, capped at 10 screens so a cycle
        // ends; the last one shown is the hub.
        for (int screen = 0; activity != null && screen < 10; screen++) {
            show(activity, activity.getClass().getSimpleName());
            hub = activity;
            ActivityController<? extends Activity> next = started(activity);
            activity = next == null ? null : next.setup().get();
        }
        // The hub: the demo datasource added from its menu, then opened as the user taps its row
        shadowOf(hub).clickMenuItem(R.id.action_add_demo);
        RecyclerView list = hub.findViewById(R.id.list);
        // Waits up to 30 s (300 x 100 ms) in real time for the demo row, idling the main looper so
        // posted results arrive.
        for (int wait = 0; wait < 300 && list.getAdapter().getItemCount() == 0; wait++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        ShadowLooper.idleMainLooper();
        show(hub, "DatasourcesActivity-demo");
        list.measure(0, 0);
        // Laid out by hand at 1080x1920, so the holder for position 0 exists to be clicked.
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // setup() takes the main screen through create, start and resume.
        ActivityController<? extends Activity> mainController = started(hub).setup();
        Activity main = mainController.get();
        show(main, "MainActivity");
        // Each tile of the dashboard, as the user taps it
        int[] tiles = {R.id.viewCustomer, R.id.viewDealers, R.id.viewProducts, R.id.viewReports, R.id.viewNewOrder,
                R.id.viewOrdersList, R.id.viewInvoicesList, R.id.viewConfig, R.id.viewUpdateLog};
        for (int tile : tiles) {
            String name = main.getResources().getResourceEntryName(tile);
            try {
                main.findViewById(tile).performClick();
                ActivityController<? extends Activity> screen = started(main);
                if (screen != null) {
                    // The dashboard is paused under the screen, and the screen closed on back
                    mainController.pause().stop();
                    screen.setup();
                    show(screen.get(), name + "-" + screen.get().getClass().getSimpleName());
                    screen.pause().stop().destroy();
                    mainController.restart().resume();
                }
            } catch (Throwable e) {
                System.out.println("Tile " + name + " failed: " + e);
                e.printStackTrace(System.out);
            }
        }
        standIns.stop();
    }

    private static void show(Activity activity, String name) throws Exception {
        ShadowLooper.idleMainLooper();
        Screens.save(activity, name);
        // Only the latest dialog is saved, and only while it still shows.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            Screens.save(dialog, name + "-dialog");
        }
    }

    /** The activity that the given one started last, built but not yet created; null if none. */
    private static ActivityController<? extends Activity> started(Activity activity) throws Exception {
        // Each call takes the intent off the queue, so one start is built only once.
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
    }
}
