package com.brinerex.sellforge.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.brinerex.sellforge.DemoData;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.Screens;
import com.brinerex.sellforge.base.database.MainDatabase;
import com.brinerex.sellforge.communication.DataDownloadService;
import com.brinerex.sellforge.communication.activities.UpdaterLogActivity;
import com.brinerex.sellforge.main.fragments.UpdateDatasourceDialogFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.File;
import java.util.ArrayList;

import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DatasourcesActivityTest {

    private StandIns standIns;
    private ActivityController<DatasourcesActivity> hub;

    /** The hub closed, so the bus is free for the next one. */
    @After
    public void tearDown() {
        // Null in tests that never build the hub; pause, stop and destroy follow the lifecycle
        // order.
        if (hub != null) {
            hub.pause().stop().destroy();
        }
        if (standIns != null) {
            standIns.stop();
        }
    }

    /**
     * The hub with the demo datasource and one linked to the datasource-server stand-in, whose row
     * is the last.
     */
    private DatasourcesActivity hubWithDemoAndLinked() throws Exception {
        DemoData.open();
        standIns = StandIns.start(RuntimeEnvironment.getApplication(), new File("target/standin-work"));
        // Counted before the activity handles the link, plus one for the datasource the link adds;
        // with one row already stored, two rows are awaited.
        long rows = MainDatabase.getInstance().countRows("datasources") + 1;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DatasourcesActivity.class)
                .setData(Uri.parse("sellforgedatasource:" + standIns.link()));
        hub = Robolectric.buildActivity(DatasourcesActivity.class, intent).setup();
        RecyclerView list = hub.get().findViewById(R.id.list);
        // Rows arrive in the background, so this polls up to 300 × 100 ms = 30 s. Each round
        // drains the main looper and lays the list out by hand in a 1080 × 1920 px frame, because
        // the list only makes child rows when laid out. If the rows never arrive, the loop ends
        // and later lookups fail.
        for (int wait = 0; wait < 300 && list.getChildCount() < rows; wait++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1920);
        }
        return hub.get();
    }

    /** The sync button of the first row (the demo datasource) or of the last (the linked one). */
    private static View syncButton(DatasourcesActivity activity, boolean linked) {
        RecyclerView list = activity.findViewById(R.id.list);
        // Assumes every row is laid out at once, so child 0 is the first row and the last child is
        // the linked one.
        return list.getChildAt(linked ? list.getChildCount() - 1 : 0).findViewById(R.id.synchronize);
    }

    @Test
    public void linkedRowShowsItsSyncButtonAndTheDemoRowNone() throws Exception {
        DatasourcesActivity activity = hubWithDemoAndLinked();
        Screens.save(activity, "DatasourcesActivity-demo-and-linked");

        assertEquals(View.GONE, syncButton(activity, false).getVisibility());
        assertEquals(View.VISIBLE, syncButton(activity, true).getVisibility());
        // Each row's buttons show their words, the sync button's only where it shows
        for (boolean linked : new boolean[] {false, true}) {
            View row = (View) syncButton(activity, linked).getParent();
            // isShown is true only when the view and all its ancestors are visible, so a label
            // hidden with its row's button counts as hidden.
            assertEquals(linked, row.findViewById(R.id.syncLabel).isShown());
            assertTrue(row.findViewById(R.id.optionsLabel).isShown());
        }
    }

    /**
     * The linked row's sync button starts the download; refused by the licence stand-in, it posts
     * a notification that opens UpdaterLogActivity on that download's log.
     */
    @Test
    public void downloadNotificationOpensTheLogOfThatDownload() throws Exception {
        DatasourcesActivity activity = hubWithDemoAndLinked();
        syncButton(activity, true).performClick();
        ShadowLooper.idleMainLooper();
        DialogFragment confirm = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(UpdateDatasourceDialogFragment.TAG);
        ((AlertDialog) confirm.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The activity only records the service it asked for, so the service is built and given
        // its start command here, with flags 0 and start id 1.
        Robolectric.buildService(DataDownloadService.class, shadowOf(activity).getNextStartedService())
                .create().startCommand(0, 1);

        ShadowNotificationManager notifications = shadowOf(activity.getSystemService(NotificationManager.class));
        String failed = activity.getString(R.string.sellforge_update_error);
        // The download runs off the main thread; this polls notification 1 for up to 30 s until
        // its title is the update error.
        for (int wait = 0; wait < 300 && !failed.equals(shadowOf(notifications.getNotification(1)).getContentTitle()); wait++) {
            Thread.sleep(100);
        }
        // The intent wrapped in the notification's PendingIntent, as it would be sent on a tap.
        Intent intent = shadowOf(notifications.getNotification(1).contentIntent).getSavedIntent();
        // Resolving through the package manager checks that the manifest sends this intent to
        // UpdaterLogActivity.
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertEquals(UpdaterLogActivity.class.getName(), target.activityInfo.name);
        UpdaterLogActivity log = Robolectric.buildActivity(UpdaterLogActivity.class, intent).setup().get();
        Screens.save(log, "UpdaterLogActivity");

        // Relies on the log screen's content being a ScrollView whose first child is the TextView
        // with the log.
        ScrollView content = (ScrollView) ((ViewGroup) log.findViewById(android.R.id.content)).getChildAt(0);
        String text = ((TextView) content.getChildAt(0)).getText().toString();
        assertTrue(text, text.contains(activity.getString(R.string.option_not_available_demo)));
    }

    /**
     * A "sellforgedatasource:" link whose JSON has "dsid" runs the datasource update for that id
     * (DatasourceUtilsTask through the progress dialog) and shows its result: here the refusal,
     * as no datasource 99 exists.
     */
    @Test
    public void linkWithDsidRunsTheUpdateOfThatDatasource() {
        String json = "{\"dsid\":\"99\",\"name\":\"Shop\"}";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DatasourcesActivity.class)
                .setData(Uri.parse("sellforgedatasource:" + json));

        DatasourcesActivity activity = Robolectric.buildActivity(DatasourcesActivity.class, intent).setup().get();

        Fragment result = activity.getSupportFragmentManager().findFragmentByTag("MessageDialogFragment");
        assertNotNull(result);
        String message = result.getArguments().getString("message");
        // endsWith, because the shown message may carry text before the not-found part.
        assertTrue(message, message.endsWith(activity.getString(R.string.ds_x_not_found, 99)));
    }

    /** The hub's add button and its menu show their words, not art alone. */
    @Test
    public void addButtonAndMenuShowWords() {
        hub = Robolectric.buildActivity(DatasourcesActivity.class).setup();
        DatasourcesActivity activity = hub.get();
        View root = activity.getWindow().getDecorView();

        // Hidden views and views whose text only contains the word are not counted.
        assertEquals(2, shown(root, activity.getString(R.string.add_datasource)));
        assertEquals(1, shown(root, activity.getString(R.string.add_demo_datasource)));
    }

    private static long shown(View root, String word) {
        ArrayList<View> views = new ArrayList<>();
        root.findViewsWithText(views, word, View.FIND_VIEWS_WITH_TEXT);
        // FIND_VIEWS_WITH_TEXT also matches text that merely contains the word, ignoring case;
        // contentEquals keeps exact matches only.
        return views.stream().filter(v -> v.isShown() && word.contentEquals(((TextView) v).getText())).count();
    }
}
