package com.brinerex.sellforge.maintenance.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.brinerex.sellforge.DemoData;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.Screens;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.Collections;

/** J9: the dealer list shows the demo datasource's dealers; the search narrows it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DealersActivityTest {

    @Test
    public void listsDealersAndSearchNarrowsThem() throws Exception {
        DemoData.open();
        DealersActivity activity = Robolectric.buildActivity(DealersActivity.class).setup().get();
        assertEquals(Arrays.asList("Blue Harbor Textiles", "Northwind Supplies"), Lists.names(activity, 2));
        Screens.save(activity, "DealersActivity");

        ((EditText) activity.findViewById(R.id.searchEditText)).setText("North");
        assertEquals(Collections.singletonList("Northwind Supplies"), Lists.names(activity, 1));

        // The row opens the dealer's details
        Lists.tapRow(activity, 0);
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("DealerFragment"));
        Screens.save(activity, "DealersActivity-details");
    }
}
