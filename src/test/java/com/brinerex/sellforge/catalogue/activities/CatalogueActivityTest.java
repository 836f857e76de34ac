package com.brinerex.sellforge.catalogue.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.brinerex.sellforge.DemoData;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.Screens;
import com.brinerex.sellforge.catalogue.adapters.holders.CompositionViewHolder;
import com.brinerex.sellforge.catalogue.models.OrderLineViewModel;
import com.brinerex.sellforge.catalogue.models.SwatchEntry;
import com.brinerex.sellforge.orders.models.OrderEntry;
import com.brinerex.sellforge.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h600dp-land-mdpi")
public class CatalogueActivityTest {

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the catalogue with the extras the order screen's action_catalogue sends. */
    private static CatalogueActivity openFromOrder(OrderEntry order) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CatalogueActivity.class);
        intent.putExtra("orderId", order.getHeaderId());
        intent.putExtra("dealerId", order.getDealerId());
        intent.putExtra("customerId", order.getCustomerId());
        intent.putExtra("idsCustomer", (long[]) null);
        CatalogueActivity activity = Robolectric.buildActivity(CatalogueActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    private static CompositionViewHolder holderAt(RecyclerView recycler, int position) throws Exception {
        recycler.scrollToPosition(position);
        settle();
        return (CompositionViewHolder) recycler.findViewHolderForAdapterPosition(position);
    }

    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void opensOnRootsAndAddsLine() throws Exception {
        DemoData.open();
        long dealerId = AppUtils.database.selectLong("dealers", "id", "code", "D01", 0);
        long customerId = AppUtils.database.selectLong("customers", "id", "code", "C001", 0);
        OrderEntry order = new OrderEntry(0, dealerId, customerId, "", false);
        CatalogueActivity activity = openFromOrder(order);
        Screens.save(activity, "Catalogue");

        RecyclerView recycler = activity.findViewById(R.id.recycler);
        CompositionViewHolder root = holderAt(recycler, 0);
        assertEquals("Pantry", ((SwatchEntry) root.getItem()).getPreviewUrl());
        CompositionViewHolder product = holderAt(recycler, 2);
        assertEquals(AppUtils.database.selectLong("products", "id", "code", "P100", 0), product.getItem().getItemId());
        tap(product.image);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        Screens.save(activity, "Catalogue-actions");
        popup.getContentView().findViewById(R.id.actionRow1).performClick();
        settle();
        assertEquals(1, AppUtils.database.countRows("orders_line"));
    }
}
