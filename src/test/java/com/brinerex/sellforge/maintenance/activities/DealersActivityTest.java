package com.brinerex.sellforge.maintenance.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.brinerex.sellforge.DemoData;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.Rows;
import com.brinerex.sellforge.Screens;
import com.brinerex.sellforge.base.adapters.RecyclerListAdapter;
import com.brinerex.sellforge.maintenance.models.DealerContactEntry;
import com.brinerex.sellforge.utils.AppUtils;
import com.brinerex.sellforge.widget.ReadOnlySpinner;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Collections;

/** The dealer list shows the demo datasource's dealers; the search narrows it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DealersActivityTest {

    private ActivityController<DealersActivity> controller;

    /** The screen closed, so the bus is free for the next one. */
    @After
    public void close() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void listsDealersAndSearchNarrowsThem() throws Exception {
        DemoData.open();
        controller = Robolectric.buildActivity(DealersActivity.class).setup();
        DealersActivity activity = controller.get();
        assertEquals(Arrays.asList("Blue Harbor Textiles", "Northwind Supplies"), Lists.names(activity, 2));
        Screens.save(activity, "DealersActivity");

        ((EditText) activity.findViewById(R.id.searchEditText)).setText("North");
        assertEquals(Collections.singletonList("Northwind Supplies"), Lists.names(activity, 1));

        // The row opens the dealer's details
        Lists.tapRow(activity, 0);
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("DealerFragment"));
        Screens.save(activity, "DealersActivity-details");
    }

    /** A dealer with a photo shows it at the top of its pane, a tap opens the gallery; each value and switch has its name. */
    @Test
    public void dealerShowsItsPhotoAndATapOpensTheGallery() throws Exception {
        DemoData.open();
        Lists.writePicture(AppUtils.getCurrentDatasourcePath() + "/dealers/images_main/"
                + AppUtils.database.selectLong("dealers", "id", "code", "D02", 0) + ".jpg");
        controller = Robolectric.buildActivity(DealersActivity.class).setup();
        DealersActivity activity = controller.get();
        Lists.names(activity, 2);
        Lists.tapRow(activity, 0);
        View pane = activity.getSupportFragmentManager().findFragmentByTag("DealerFragment").getView();
        assertTrue(Lists.showsPhoto(pane.findViewById(R.id.image)));
        Screens.save(activity, "DealersActivity-photo");
        Rows.assertNamed(pane, R.id.infoStatus, R.id.infoCode, R.id.infoNif, R.id.infoName, R.id.infoUseStock,
                R.id.infoStockDown, R.id.infoSizesColours, R.id.infoPartialBoxes, R.id.infoAllCustomers);

        pane.findViewById(R.id.image).performClick();
        ShadowLooper.idleMainLooper();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("GalleryFragment"));
    }

    /** On a tablet, the dealer and contact panes name each value; the contact's map shows, its word on it. */
    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    public void dealerAndContactPanesNameEachValueOnATablet() throws Exception {
        DemoData.open();
        AppUtils.database.execute("INSERT INTO dealers_contacts (dealers_id, code, name, phone1, email1, street, city) VALUES (?, ?, ?, ?, ?, ?, ?)",
                AppUtils.database.selectLong("dealers", "id", "code", "D02", 0), "C1", "Ann Lee", "555 0101", "ann@example.com", "Quay 1", "Old Town");
        controller = Robolectric.buildActivity(DealersActivity.class).setup();
        DealersActivity activity = controller.get();
        Lists.names(activity, 2);
        Lists.tapRow(activity, 0);
        View pane = activity.getSupportFragmentManager().findFragmentByTag("DealersFragment")
                .getChildFragmentManager().findFragmentByTag("DealerFragment").getView();
        ReadOnlySpinner contacts = pane.findViewById(R.id.contactsSpinner);
        for (int wait = 0; wait < 100 && contacts.getCount() == 0; wait++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        Screens.save(activity, "DealersActivity-tablet");
        Rows.assertNamed(pane, R.id.infoStatus, R.id.infoCode, R.id.infoNif, R.id.infoName, R.id.infoUseStock,
                R.id.infoStockDown, R.id.infoSizesColours, R.id.infoPartialBoxes, R.id.infoAllCustomers);

        // the contact, its static map kept where the app looks for it
        long contactId = ((DealerContactEntry) ((RecyclerListAdapter) contacts.getAdapter()).getItem(0)).getId();
        String contactsPath = AppUtils.getCurrentDatasourcePath() + "/dealers/"
                + AppUtils.database.selectLong("dealers", "id", "code", "D02", 0) + "/contacts";
        Lists.writePicture(contactsPath + "/files/" + contactId + "_map.jpg");
        contacts.setSelection(0);
        ShadowLooper.idleMainLooper();
        View contact = activity.getSupportFragmentManager().findFragmentByTag("DealerContactFragment").getView();
        ImageView map = contact.findViewById(R.id.imageMap);
        assertTrue(Lists.showsPhoto(map));
        Screens.save(activity, "DealersActivity-contact");
        Rows.assertNamed(contact, R.id.infoCode, R.id.infoName, R.id.infoPhone1, R.id.infoEmail1, R.id.infoStreet, R.id.infoCity);
        // the word "Show on map" lies on the map, so a tap on it reaches the map
        Rect onMap = new Rect();
        Rect word = new Rect();
        map.getHitRect(onMap);
        ((ViewGroup) map.getParent()).getChildAt(1).getHitRect(word);
        assertTrue(onMap.contains(word));

        // the contact's photo, kept in its dealer's folder: a tap on it opens the gallery
        Lists.writePicture(contactsPath + "/images_main/" + contactId + ".jpg");
        contact.findViewById(R.id.image).performClick();
        ShadowLooper.idleMainLooper();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("GalleryFragment"));
    }

    /** On a tablet, only the open dealer's row is tinted, and the tint follows a tap on the other row. */
    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    public void onlyTheOpenDealersRowIsTinted() throws Exception {
        DemoData.open();
        controller = Robolectric.buildActivity(DealersActivity.class).setup();
        DealersActivity activity = controller.get();
        Lists.names(activity, 2);
        Lists.tapRow(activity, 0);
        Screens.save(activity, "DealersActivity-open-row");
        int open = rowBackdrop(activity, 0);
        int other = rowBackdrop(activity, 1);
        assertNotEquals(open, other);

        Lists.tapRow(activity, 1);
        assertEquals(other, rowBackdrop(activity, 0));
        assertEquals(open, rowBackdrop(activity, 1));
    }

    /** The colour drawn at the top end corner of row `position`, where no text lies. */
    private static int rowBackdrop(DealersActivity activity, int position) {
        View row = ((RecyclerView) activity.findViewById(R.id.list)).findViewHolderForAdapterPosition(position).itemView;
        Bitmap drawn = Bitmap.createBitmap(row.getWidth(), row.getHeight(), Bitmap.Config.ARGB_8888);
        drawn.eraseColor(0xFFFFFFFF);
        row.draw(new Canvas(drawn));
        return drawn.getPixel(row.getWidth() - 2, 1);
    }
}
