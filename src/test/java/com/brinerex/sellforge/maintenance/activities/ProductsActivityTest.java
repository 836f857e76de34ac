package com.brinerex.sellforge.maintenance.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.brinerex.sellforge.DemoData;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.Screens;
import com.brinerex.sellforge.utils.AppUtils;
import com.brinerex.sellforge.widget.ReadOnlySpinner;
import com.brinerex.sellforge.base.adapters.RecyclerListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Collections;

/** J10: the product list shows a dealer's products once the dealer is picked; the drawer's status filter narrows it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProductsActivityTest {

    @Test
    public void listsDealerProductsAndFiltersByStatus() throws Exception {
        DemoData.open();
        ProductsActivity activity = Robolectric.buildActivity(ProductsActivity.class).setup().get();
        ShadowLooper.idleMainLooper();

        // The dealer picked in the list's header spinner, as the user does
        long dealerId = AppUtils.database.selectLong("dealers", "id", "code", "D02", 0);
        ReadOnlySpinner spinner = activity.findViewById(R.id.headerSpinner);
        RecyclerListAdapter dealers = (RecyclerListAdapter) spinner.getAdapter();
        for (int wait = 0; wait < 200 && dealers.getPositionById(dealerId) <= 0; wait++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        spinner.setSelection(dealers.getPositionById(dealerId));
        assertEquals(Arrays.asList("Cotton towel", "Deck chair cover", "Linen napkin"), Lists.names(activity, 3));
        Screens.save(activity, "ProductsActivity");

        // Drawer row 3: "Inactive"
        Lists.tapDrawer(activity, 3);
        assertEquals(Collections.singletonList("Deck chair cover"), Lists.names(activity, 1));

        // The row opens the product's details, and its picture the demo datasource's image
        Lists.tapRow(activity, 0);
        Fragment details = activity.getSupportFragmentManager().findFragmentByTag("ProductFragment");
        Screens.save(activity, "ProductsActivity-details");
        // the box row's letter circle is its image, at the start; the check at its end stays empty
        View box = ((RecyclerView) details.getView().findViewById(R.id.boxesList)).getChildAt(0);
        assertNull(((ImageView) box.findViewById(R.id.check)).getDrawable());
        details.getView().findViewById(R.id.image).performClick();
        ShadowLooper.idleMainLooper();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("GalleryFragment"));
        Screens.save(activity, "ProductsActivity-image");
    }
}
