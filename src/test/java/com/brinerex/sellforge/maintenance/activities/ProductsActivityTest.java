/*
 * Robolectric tests that open the products screen on demo data, pick dealer D02 in the header
 * spinner as a user would, and then check the listed product names, the drawer's status filter,
 * the product details and the gallery they open. The phone test walks through list, filter,
 * details and photo tap. The tablet test checks the same named info rows in the pane shown beside
 * the list. Both tests go through openWithDealerD02, which stores the activity controller in a
 * field so the @After method can end the screen after every test.
 */
package com.brinerex.sellforge.maintenance.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.brinerex.sellforge.DemoData;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.Rows;
import com.brinerex.sellforge.Screens;
import com.brinerex.sellforge.utils.AppUtils;
import com.brinerex.sellforge.widget.ReadOnlySpinner;
import com.brinerex.sellforge.base.adapters.RecyclerListAdapter;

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

/** The product list shows a dealer's products once the dealer is picked; the drawer's status filter narrows it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProductsActivityTest {

    /**
     * Ids of the detail rows that Rows.assertNamed checks for a name beside each value; one array,
     * so the phone details and the tablet pane are held to the same set.
     */
    private static final int[] NAMED = {R.id.infoStatus, R.id.infoCode, R.id.infoViewOrder, R.id.infoName, R.id.infoCategory,
            R.id.infoStock, R.id.infoStockMin, R.id.infoWeight, R.id.infoBulk, R.id.infoPurchased, R.id.infoReserved,
            R.id.infoRetail, R.id.infoCost};

    /**
     * Set by openWithDealerD02; it stays null if a test stops before the screen is built, which is
     * why close checks it.
     */
    private ActivityController<ProductsActivity> controller;

    /** The screen closed, so the bus is free for the next one. */
    @After
    public void close() {
        if (controller != null) {
            // Pause, stop and destroy, in that order, finish the lifecycle that setup() began.
            controller.pause().stop().destroy();
        }
    }

    /** The products screen with dealer D02 picked in the list's header spinner, as the user does. */
    private ProductsActivity openWithDealerD02() throws Exception {
        // Demo data is opened before the activity is built, so the screen's first queries find the
        // dealers and products.
        DemoData.open();
        controller = Robolectric.buildActivity(ProductsActivity.class).setup();
        ProductsActivity activity = controller.get();
        // Runs main-thread work queued during setup before the spinner's adapter is read.
        ShadowLooper.idleMainLooper();
        long dealerId = AppUtils.database.selectLong("dealers", "id", "code", "D02", 0);
        ReadOnlySpinner spinner = activity.findViewById(R.id.headerSpinner);
        RecyclerListAdapter dealers = (RecyclerListAdapter) spinner.getAdapter();
        // The dealer list fills in the background, so this polls up to 200 times, 50 ms apart
        // (about 10 s), until D02 has a position above zero. A position of 0 also keeps the loop
        // waiting; after 200 rounds the selection below uses whatever position the adapter
        // reports.
        for (int wait = 0; wait < 200 && dealers.getPositionById(dealerId) <= 0; wait++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // The pick goes through the spinner's own selection, the path a user's tap takes, rather
        // than setting any screen state directly.
        spinner.setSelection(dealers.getPositionById(dealerId));
        return activity;
    }

    @Test
    public void listsDealerProductsAndFiltersByStatus() throws Exception {
        ProductsActivity activity = openWithDealerD02();
        // D02's three products are expected in exactly this order; Lists.names reads the given
        // number of rows.
        assertEquals(Arrays.asList("Cotton towel", "Deck chair cover", "Linen napkin"), Lists.names(activity, 3));
        Screens.save(activity, "ProductsActivity");

        // Drawer row 3: "Inactive"
        Lists.tapDrawer(activity, 3);
        // After the "Inactive" filter only one of the three products is left.
        assertEquals(Collections.singletonList("Deck chair cover"), Lists.names(activity, 1));

        // The row opens the product's details, each value with its name, its photo at the top; a tap on it the gallery
        Lists.tapRow(activity, 0);
        // On the phone layout the details are a fragment tagged "ProductFragment" in the
        // activity's own manager; the tablet test finds it nested instead.
        Fragment details = activity.getSupportFragmentManager().findFragmentByTag("ProductFragment");
        assertTrue(Lists.showsPhoto(details.getView().findViewById(R.id.image)));
        Screens.save(activity, "ProductsActivity-details");
        Rows.assertNamed(details.getView(), NAMED);
        // the box row's letter circle is its image, at the start; the check at its end stays hidden (no selection)
        View box = ((RecyclerView) details.getView().findViewById(R.id.boxesList)).getChildAt(0);
        // The first leaf view of the box row must be the image.
        assertTrue(Rows.leaves(box)[0] instanceof ImageView);
        assertFalse(box.findViewById(R.id.check).isShown());
        details.getView().findViewById(R.id.image).performClick();
        // The click's fragment transaction is queued on the main looper; idling runs it, so the
        // gallery can be found by its tag.
        ShadowLooper.idleMainLooper();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("GalleryFragment"));
        Screens.save(activity, "ProductsActivity-image");
    }

    /** On a tablet, the product pane beside the list names each value. */
    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    public void tabletProductPaneNamesEachValue() throws Exception {
        ProductsActivity activity = openWithDealerD02();
        // The list is read before the tap, as in the phone test; the returned names are not
        // checked here.
        Lists.names(activity, 3);
        Lists.tapRow(activity, 0);
        // In this tablet configuration the product fragment sits in the child fragment manager of
        // "ProductsFragment", not in the activity's manager.
        View pane = activity.getSupportFragmentManager().findFragmentByTag("ProductsFragment")
                .getChildFragmentManager().findFragmentByTag("ProductFragment").getView();
        Screens.save(activity, "ProductsActivity-tablet");
        Rows.assertNamed(pane, NAMED);
    }
}
