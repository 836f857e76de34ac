package com.brinerex.sellforge.maintenance.activities;

import static org.junit.Assert.assertEquals;

import com.brinerex.sellforge.DemoData;
import com.brinerex.sellforge.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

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

        // Drawer row 2: "Active" (Lighthouse Cafe is inactive)
        Lists.tapDrawer(activity, 2);
        assertEquals(Arrays.asList("Dockside Market", "Marina Foods Ltd", "Ocean View Hotel"), Lists.names(activity, 3));
        Screens.save(activity, "CustomersActivity-active");
    }
}
