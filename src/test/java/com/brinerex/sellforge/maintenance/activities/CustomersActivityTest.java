/*
 * Exercises the customers screen under Robolectric against the demo datasource, on a phone and on
 * a tablet: the list and its drawer filter, the customer's details with photo, notes and map, and
 * the contact and dealer panes opened from the details' drop-downs. Each test opens DemoData and
 * may seed a contact or a picture; most then open the first customer through openDockside. That
 * helper keeps the controller in a field, so tearDown destroys the screen after every test. pane
 * and pick reach fragments whether they sit on the activity or, on a tablet, under a list
 * fragment's child manager. HarbourGeocoder replaces the platform geocoder in the map test.
 */
package com.brinerex.sellforge.maintenance.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.location.Address;
import android.location.Geocoder;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.brinerex.sellforge.DemoData;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.Rows;
import com.brinerex.sellforge.Screens;
import com.brinerex.sellforge.utils.AppUtils;
import com.brinerex.sellforge.widget.ReadOnlySpinner;

import com.google.android.gms.maps.model.LatLng;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** The customer list shows the demo datasource's customers; the drawer's status filter narrows it; a customer's panes. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CustomersActivityTest {

    /**
     * JUnit makes a new instance for each test, so this is null until a test builds the screen,
     * and tearDown then skips it.
     */
    private ActivityController<CustomersActivity> controller;

    @After
    public void tearDown() {
        // the panes' fragments leave the app's bus with the screen
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void listsCustomersAndFiltersByStatus() throws Exception {
        DemoData.open();
        controller = Robolectric.buildActivity(CustomersActivity.class).setup();
        CustomersActivity activity = controller.get();
        // Four names in this order, the inactive customer among them, before any filter is
        // applied.
        assertEquals(Arrays.asList("Dockside Market", "Lighthouse Cafe", "Marina Foods Ltd", "Ocean View Hotel"),
                Lists.names(activity, 4));
        Screens.save(activity, "CustomersActivity");
        // the toolbar's mail and call actions show their words on a phone
        for (int title : new int[] {R.string.send_mail, R.string.call}) {
            ArrayList<View> words = new ArrayList<>();
            activity.findViewById(R.id.toolbar).findViewsWithText(words, activity.getString(title), View.FIND_VIEWS_WITH_TEXT);
            // findViewsWithText matches by text, and exactly one view in the toolbar must carry
            // each title.
            assertEquals(1, words.size());
        }

        // Drawer row 2: "Active" (Lighthouse Cafe is inactive)
        Lists.tapDrawer(activity, 2);
        // The inactive customer drops out and the others keep their order.
        assertEquals(Arrays.asList("Dockside Market", "Marina Foods Ltd", "Ocean View Hotel"), Lists.names(activity, 3));
        Screens.save(activity, "CustomersActivity-active");

        // A row opens the customer's details; a contact's map opens with the served maps library
        Lists.tapRow(activity, 0);
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("CustomerFragment"));
        Screens.save(activity, "CustomersActivity-details");
        // its dealer row shows the image and each text apart
        Rows.assertApart(activity, "Blue Harbor Textiles");
        // a tap on the picture of a customer without pictures: the app's own answer
        activity.getSupportFragmentManager().findFragmentByTag("CustomerFragment").getView().findViewById(R.id.image).performClick();
        // The message is looked up by its string across the whole decor view; exactly one view
        // must carry it.
        ShadowLooper.idleMainLooper();
        ArrayList<View> answer = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(answer, activity.getString(R.string.without_images), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, answer.size());
        Screens.save(activity, "CustomersActivity-without-images");
        // Calls the activity's callback directly with a position and the customer's name and
        // street; after idling, a fragment tagged MapFragment must exist with its view created.
        activity.onLocationPicked(new LatLng(36.53, -6.29), "Dockside Market", "Harbour street 1");
        ShadowLooper.idleMainLooper();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("MapFragment").getView());
        Screens.save(activity, "CustomersActivity-map");
    }

    @Test
    public void panesNameEachValue() throws Exception {
        // Runs the shared pane checks on the default phone configuration.
        assertPanesNameEachValue("CustomersActivity-panes");
    }

    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    public void panesNameEachValueOnTablet() throws Exception {
        // Runs the same checks on a large landscape screen, where pane finds the fragments under a
        // list fragment's child manager.
        assertPanesNameEachValue("CustomersActivity-panes-tablet");
    }

    @Test
    public void customerPhotoShowsAndOpensTheGallery() throws Exception {
        DemoData.open();
        // The picture is written where the app looks for a customer's main image, under
        // customers/images_main and named after the id of code C003, and it must exist before the
        // screen opens.
        Lists.writePicture(AppUtils.getCurrentDatasourcePath() + "/customers/images_main/" + AppUtils.database.selectLong("customers", "id", "code", "C003", 0) + ".jpg");
        CustomersActivity activity = openDockside();
        ImageView image = pane(activity, "CustomerFragment").findViewById(R.id.image);
        assertTrue(Lists.showsPhoto(image));
        Screens.save(activity, "CustomersActivity-photo");
        // With a picture present, the tap opens the gallery fragment instead of the message from
        // the first test.
        image.performClick();
        ShadowLooper.idleMainLooper();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("GalleryFragment"));
    }

    @Test
    public void notesButtonOpensTheCustomerNotes() throws Exception {
        DemoData.open();
        CustomersActivity activity = openDockside();
        TextView notes = pane(activity, "CustomerFragment").findViewById(R.id.infoNotesButton);
        assertEquals(activity.getString(R.string.notes), notes.getText().toString());
        Rows.assertShows(notes);
        notes.performClick();
        ShadowLooper.idleMainLooper();
        // The notes dialog is shown from within CustomerFragment, so it is looked up in that
        // fragment's child manager rather than the activity's.
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("CustomerFragment")
                .getChildFragmentManager().findFragmentByTag("CustomerNotesDialog"));
    }

    @Test
    @Config(shadows = HarbourGeocoder.class)
    public void contactMapShowsAndOpensTheMap() throws Exception {
        DemoData.open();
        // The contact's id names its static map file, written just below under
        // customers/contacts/files with a _map.jpg suffix.
        long contact = addContact();
        Lists.writePicture(AppUtils.getCurrentDatasourcePath() + "/customers/contacts/files/" + contact + "_map.jpg");
        CustomersActivity activity = openDockside();
        pick(activity, R.id.contactsSpinner);
        ImageView map = pane(activity, "CustomerContactFragment").findViewById(R.id.imageMap);
        assertTrue(Lists.showsPhoto(map));
        // Scrolls the map into view immediately, with no animation, so the capture that follows
        // shows it.
        map.requestRectangleOnScreen(new Rect(0, 0, map.getWidth(), map.getHeight()), true);
        ShadowLooper.idleMainLooper();
        Screens.save(activity, "CustomersActivity-contact-map");
        // a tap on the map's word, over the map
        ArrayList<View> word = new ArrayList<>();
        pane(activity, "CustomerContactFragment").findViewsWithText(word, activity.getString(R.string.contact_show_map), View.FIND_VIEWS_WITH_TEXT);
        int[] at = new int[2];
        word.get(0).getLocationInWindow(at);
        // A raw DOWN then UP, 4 px inside the word's top-left corner, dispatched to the decor
        // view, so the event reaches whatever view takes touches at that point.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + 4, at[1] + 4, 0));
        }
        ShadowLooper.idleMainLooper();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("MapFragment"));
    }

    /** The customer, contact and dealer panes show every label with its word, before the value it names. */
    private void assertPanesNameEachValue(String screen) throws Exception {
        // addContact gives the customer one contact so the contacts drop-down has a row for pick
        // to choose.
        DemoData.open();
        addContact();
        CustomersActivity activity = openDockside();
        Rows.assertNamed(pane(activity, "CustomerFragment"), R.id.infoStatus, R.id.infoCode, R.id.infoNif, R.id.infoName, R.id.infoZone, R.id.infoCountry, R.id.infoTax);
        Screens.save(activity, screen);
        pick(activity, R.id.contactsSpinner);
        Rows.assertNamed(pane(activity, "CustomerContactFragment"), R.id.infoTypeName, R.id.infoName, R.id.infoPhone1, R.id.infoStreet, R.id.infoCity);
        Screens.save(activity, screen + "-contact");
        // The back press closes the contact pane before the dealers drop-down is used from the
        // customer pane.
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        pick(activity, R.id.dealersSpinner);
        Rows.assertNamed(pane(activity, "CustomerDealerFragment"), R.id.infoCode, R.id.infoName, R.id.infoRate, R.id.infoPaymentmode, R.id.infoDiscount1);
        Screens.save(activity, screen + "-dealer");
    }

    private CustomersActivity openDockside() throws Exception {
        // Keeps the controller in the field so tearDown destroys it, and waits for all four rows
        // before tapping row 0.
        controller = Robolectric.buildActivity(CustomersActivity.class).setup();
        CustomersActivity activity = controller.get();
        Lists.names(activity, 4);
        Lists.tapRow(activity, 0);
        return activity;
    }

    private static long addContact() {
        // The contact is tied to the customer with code C003 and stored at the same latitude and
        // longitude that HarbourGeocoder returns.
        AppUtils.database.execute("INSERT INTO customers_contacts (customers_id, name, phone1, street, city, latitude, longitude) VALUES (?, ?, ?, ?, ?, ?, ?)",
                AppUtils.database.selectLong("customers", "id", "code", "C003", 0), "Harbour office", "555 0101", "Harbour street 1", "Cadiz", 36.53, -6.29);
        // Reads the new contact's id back by its name, falling back to 0.
        return AppUtils.database.selectLong("customers_contacts", "id", "name", "Harbour office", 0);
    }

    /** The view of the pane of that tag, the screen's own or (on a tablet) its list's details. */
    private static View pane(CustomersActivity activity, String tag) {
        // Looks in the activity's manager first; otherwise each fragment's child manager is tried,
        // and the ternary keeps the first match. If no manager has the tag, pane stays null and
        // getView throws a NullPointerException.
        Fragment pane = activity.getSupportFragmentManager().findFragmentByTag(tag);
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            pane = pane != null ? pane : fragment.getChildFragmentManager().findFragmentByTag(tag);
        }
        return pane.getView();
    }

    /** Picks the one row of a pane's list, as its drop-down does with the row tapped. */
    private static void pick(CustomersActivity activity, int list) {
        ((ReadOnlySpinner) pane(activity, "CustomerFragment").findViewById(list)).setSelection(0);
        // Idled so the selection's handling runs and the picked pane exists before anything looks
        // it up.
        ShadowLooper.idleMainLooper();
    }

    /** The device's geocoder, which finds the contact's street here (there is no geocoding service). */
    @Implements(Geocoder.class)
    public static class HarbourGeocoder {

        /**
         * Ignores the name and the limit and always returns one address, at the coordinates
         * addContact stores.
         */
        @Implementation
        protected List<Address> getFromLocationName(String name, int max) {
            Address harbour = new Address(Locale.ROOT);
            harbour.setLatitude(36.53);
            harbour.setLongitude(-6.29);
            return Collections.singletonList(harbour);
        }
    }
}
