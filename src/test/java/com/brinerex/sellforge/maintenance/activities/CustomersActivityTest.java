package com.brinerex.sellforge.maintenance.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import com.brinerex.sellforge.DemoData;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.Rows;
import com.brinerex.sellforge.Screens;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;

/** J8: the customer list shows the demo datasource's customers; the drawer's status filter narrows it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CustomersActivityTest {

    @Test
    public void listsCustomersAndFiltersByStatus() throws Exception {
        DemoData.open();
        CustomersActivity activity = Robolectric.buildActivity(CustomersActivity.class).setup().get();
        assertEquals(Arrays.asList("Dockside Market", "Lighthouse Cafe", "Marina Foods Ltd", "Ocean View Hotel"),
                Lists.names(activity, 4));
        Screens.save(activity, "CustomersActivity");
        // the toolbar's mail and call actions show their words on a phone
        for (int title : new int[] {R.string.send_mail, R.string.call}) {
            ArrayList<View> words = new ArrayList<>();
            activity.findViewById(R.id.toolbar).findViewsWithText(words, activity.getString(title), View.FIND_VIEWS_WITH_TEXT);
            assertEquals(1, words.size());
        }

        // Drawer row 2: "Active" (Lighthouse Cafe is inactive)
        Lists.tapDrawer(activity, 2);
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
        ShadowLooper.idleMainLooper();
        ArrayList<View> answer = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(answer, activity.getString(R.string.without_images), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, answer.size());
        Screens.save(activity, "CustomersActivity-without-images");
        activity.onLocationPicked(new LatLng(36.53, -6.29), "Dockside Market", "Harbour street 1");
        ShadowLooper.idleMainLooper();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("MapFragment").getView());
        Screens.save(activity, "CustomersActivity-map");
    }
}
