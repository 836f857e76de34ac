/*
 * Drives the dashboard activity under Robolectric against the demo datasource. Each test opens
 * DemoData, seeds rows through AppUtils.database, builds MainActivity, then clicks tiles and
 * checks the counters, the views shown and the intents the clicks record. Work posted to the main
 * looper only runs when a test idles it, so a click that posts is followed by
 * ShadowLooper.idleMainLooper before any assertion. The tablet tests turn each recorded intent
 * into a second live activity through started, and destroy it before the next tile opens.
 * listWidth and settle measure and settle the panes that slide over a list.
 */
package com.brinerex.sellforge.main.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brinerex.sellforge.DemoData;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.Screens;
import com.brinerex.sellforge.maintenance.activities.DealersActivity;
import com.brinerex.sellforge.main.dialogs.UpdateLogsFragment;
import com.brinerex.sellforge.utils.AppUtils;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The dashboard's counters follow orders_header and invoices_charge; a locked section stays
 * shut; the customer picker's buttons show their words.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    @Test
    public void countsFollowOrdersAndLockedSectionStaysShut() throws Exception {
        // Opened before any insert, because the seeded rows go through AppUtils.database and the
        // counters are read while the activity is set up.
        DemoData.open();
        // Two orders with status 0 and one with status 1: the assertions below expect them counted
        // as "Open: 2" and "Pending: 1", so the counters split orders_header by its status column.
        insert("orders_header", "status", 0);
        insert("orders_header", "status", 0);
        insert("orders_header", "status", 1);
        // A single invoices_charge row with status 1, expected as the one pending charge.
        insert("invoices_charge", "status", 1);
        // Seeded before the activity is built, so the lock is already in place when the customer
        // tile is clicked; the test expects it to stop that tile from starting anything.
        ContentValues lock = new ContentValues();
        lock.put("parameter", "lock_customers");
        lock.put("value", "1");
        AppUtils.database.insert("parameters", lock);

        // setup() takes the activity through create, start and resume; idling afterwards lets any
        // posted counter updates land before the texts are read.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("Open: 2", text(main, R.id.valueOpened));
        assertEquals("Pending: 1", text(main, R.id.valuePending));
        assertEquals("Charges Pending: 1", text(main, R.id.valueInvoicesPending));
        // The licence stand-in refuses, so the session is a demo and the banner shows it
        assertEquals(View.VISIBLE, main.findViewById(R.id.demoText).getVisibility());
        assertEquals(main.getString(R.string.is_demo), text(main, R.id.demoText));

        main.findViewById(R.id.viewCustomer).performClick();
        ShadowLooper.idleMainLooper();
        // getNextStartedActivity returns null when no intent was recorded; the locked message is
        // then searched for in the activity's own decor view.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(shows(main.getWindow().getDecorView(), main.getString(R.string.customers_locked)));
        Screens.save(main, "MainActivity-customers-locked");

        // The dealers tile is not locked, so its click records an intent for DealersActivity;
        // Robolectric only records it and launches nothing.
        main.findViewById(R.id.viewDealers).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(DealersActivity.class.getName(), next.getComponent().getClassName());

        // The customer picker and its back button show their words; the picker's list (its search
        // field named) shows the active customers, and the one picked goes with the orders tile
        assertTrue(shows(main.getWindow().getDecorView(), main.getString(R.string.select_customer_hint)));
        assertTrue(shows(main.getWindow().getDecorView(), main.getString(R.string.search_back)));
        // The picker's rows arrive later, so the loop polls up to 200 rounds of 50 ms (about 10
        // s), sleeping and idling, until the list inside searchFrame has an adapter with at least
        // 3 items; the list is looked up again each round because it may not exist at first.
        main.findViewById(R.id.datasourceCustomer).performClick();
        RecyclerView list = null;
        for (int wait = 0; wait < 200 && (list == null || list.getAdapter() == null || list.getAdapter().getItemCount() < 3); wait++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            list = main.findViewById(R.id.searchFrame).findViewById(R.id.list);
        }
        assertEquals(main.getString(R.string.search), ((TextView) main.findViewById(R.id.searchEditText)).getHint().toString());
        // Measuring and laying the list out at 800 by 1600 px gives it a size, so
        // findViewHolderForAdapterPosition(0) has a bound holder to return.
        list.measure(0, 0);
        list.layout(0, 0, 800, 1600);
        // Row 0 of the picker is expected to be the customer with code C003, which the customerId
        // check below confirms.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Dockside Market", text(main, R.id.customerName));
        main.findViewById(R.id.viewOrdersList).performClick();
        // selectLong reads the id of the customer with code C003, falling back to 0; the orders
        // tile must pass that id as the customerId extra.
        assertEquals(AppUtils.database.selectLong("customers", "id", "code", "C003", 0),
                shadowOf(main).getNextStartedActivity().getLongExtra("customerId", 0));
    }

    /** On a tablet the invoices and the update log open from their tiles with their lists and details side by side. */
    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    public void tabletInvoicesAndUpdateLogOpenInTwoPanes() throws Exception {
        DemoData.open();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The qualifiers give a 1280 by 800 dp landscape screen with smallest width 800 dp, so the
        // invoices screen has room for both panes.
        main.findViewById(R.id.viewInvoicesList).performClick();
        ActivityController<? extends FragmentActivity> shown = started(main);
        FragmentActivity invoices = shown.get();
        ShadowLooper.idleMainLooper();
        // Each fragment is found by tag and its view's parent id checked: the headers list must
        // sit in headersLayout and the charges in detailsLayout.
        assertEquals(R.id.headersLayout, ((View) invoices.getSupportFragmentManager()
                .findFragmentByTag("InvoiceHeadersListAdapter").getView().getParent()).getId());
        assertEquals(R.id.detailsLayout, ((View) invoices.getSupportFragmentManager()
                .findFragmentByTag("InvoiceChargesFragment").getView().getParent()).getId());
        Screens.save(invoices, "InvoicesActivity-tablet");
        shown.pause().stop().destroy(); // frees the bus for the invoices of another test

        // The update log keeps its file list in a child fragment of UpdateLogsFragment, so the
        // lookup goes through that fragment's child manager.
        main.findViewById(R.id.viewUpdateLog).performClick();
        FragmentActivity logs = started(main).get();
        ShadowLooper.idleMainLooper();
        UpdateLogsFragment fragment = (UpdateLogsFragment) logs.getSupportFragmentManager().findFragmentByTag("UpdateLogsFragment");
        assertEquals(R.id.headersLayout, ((View) fragment.getChildFragmentManager()
                .findFragmentByTag("FilesListAdapter").getView().getParent()).getId());
        Screens.save(logs, "UpdateLogsActivity-tablet");
    }

    /** On a portrait tablet the navigation pane slides over the content, so the dealers' list (as the customers') and the invoices' keep a readable width. */
    @Test
    @Config(qualifiers = "sw600dp-w600dp-h960dp-port")
    public void portraitTabletListsKeepReadableWidth() throws Exception {
        DemoData.open();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Each pair is a tile id and the least width in dp its list must keep: 200 for the
        // dealers, 300 for the invoices.
        for (int[] tile : new int[][] {{R.id.viewDealers, 200}, {R.id.viewInvoicesList, 300}}) {
            main.findViewById(tile[0]).performClick();
            ActivityController<? extends FragmentActivity> shown = started(main);
            FragmentActivity screen = shown.get();
            ShadowLooper.idleMainLooper();
            assertTrue(listWidth(screen) >= tile[1]);
            // The toolbar's toggle brings the navigation pane over the list; picking another status puts the list back
            shadowOf(screen).clickMenuItem(android.R.id.home);
            settle(screen, "navigation");
            // With the pane over the list, the visible part of headersLayout ends at or before its
            // left edge, so the width comes out 0 or less.
            assertTrue(listWidth(screen) <= 0);
            ((RecyclerView) screen.findViewById(R.id.navigateList)).findViewHolderForAdapterPosition(2).itemView.performClick();
            settle(screen, "portrait");
            assertTrue(listWidth(screen) >= tile[1]);
            // Each screen is torn down inside the loop, before the next tile opens its own.
            shown.pause().stop().destroy();
        }
        // The settings lock the navigation pane, which has nothing for them: the toggle leaves their list in place
        main.findViewById(R.id.viewConfig).performClick();
        FragmentActivity settings = started(main).get();
        ShadowLooper.idleMainLooper();
        assertTrue(listWidth(settings) >= 300);
        shadowOf(settings).clickMenuItem(android.R.id.home);
        settle(settings, "home");
        assertTrue(listWidth(settings) >= 300);
    }

    /** The dp of the list pane that lie on the screen. */
    private static int listWidth(FragmentActivity screen) {
        // getGlobalVisibleRect fills the on-screen pixels of headersLayout; the right edge is
        // clamped to the display width and the span turned into dp. Example: left 0 and right 1000
        // on a 900 px display at density 2 gives (900 - 0) / 2 = 450 dp.
        Rect list = new Rect();
        screen.findViewById(R.id.headersLayout).getGlobalVisibleRect(list);
        DisplayMetrics metrics = screen.getResources().getDisplayMetrics();
        return (int) ((Math.min(list.right, metrics.widthPixels) - list.left) / metrics.density);
    }

    /** Lets the panes' slide run to its end: the drawing moves them. */
    private static void settle(FragmentActivity screen, String name) throws Exception {
        // One second of virtual time lets the slide run its frames; the capture sits between the
        // two idles because drawing carries the panes on, and the second idle runs what that
        // drawing posted.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Screens.save(screen, screen.getClass().getSimpleName() + "-" + name);
        ShadowLooper.idleMainLooper();
    }

    /** The activity the dashboard started, resolved through the manifest and set up. */
    private static ActivityController<? extends FragmentActivity> started(MainActivity main) throws Exception {
        // Takes the last intent the dashboard recorded and checks that the package manager
        // resolves it, which requires the activity to be declared in the manifest.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertTrue(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(next, 0) != null);
        // Builds the named class with that same intent, so its extras reach the new activity, and
        // setup() takes it to resumed.
        return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(FragmentActivity.class), next).setup();
    }

    /**
     * Inserts a row that sets only the given column, through the same database the activity reads
     * its counters from.
     */
    private static void insert(String table, String column, int value) {
        ContentValues values = new ContentValues();
        values.put(column, value);
        AppUtils.database.insert(table, values);
    }

    /**
     * Casts, so the id must belong to a TextView; the text is read as it stands after the last
     * idle.
     */
    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first search of the view tree for a TextView whose text equals the string exactly;
     * contentEquals compares characters, so styled text still matches. Visibility is not checked,
     * so a hidden view with the text counts too.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
