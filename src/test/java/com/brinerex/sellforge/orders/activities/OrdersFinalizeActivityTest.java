/*
 * Drives the order finalize screen end to end under Robolectric: each test seeds the demo
 * database, starts the screen from an intent carrying order, dealer and customer ids, and then
 * checks the database, files and result the screen leaves behind. The first test signs the pad,
 * clears it, signs again, adds notes and finishes. The second saves the signed screen's state and
 * checks that it fits in a parcel and restores the signature. The third builds a two-customer
 * order from the new-order screen and checks that finalizing it splits it into one order per
 * customer.
 */
package com.brinerex.sellforge.orders.activities;

import static com.brinerex.sellforge.orders.activities.OrderDetailsActivityTest.find;
import static com.brinerex.sellforge.orders.activities.OrderDetailsActivityTest.id;
import static com.brinerex.sellforge.orders.activities.OrderDetailsActivityTest.pickDealer;
import static com.brinerex.sellforge.orders.activities.OrderDetailsActivityTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.brinerex.materialwidgets.widget.MaterialEditText;
import com.brinerex.sellforge.DemoData;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.Rows;
import com.brinerex.sellforge.Screens;
import com.brinerex.sellforge.base.adapters.RecyclerListAdapter;
import com.brinerex.sellforge.catalogue.activities.CatalogueActivity;
import com.brinerex.sellforge.main.activities.MainActivity;
import com.brinerex.sellforge.orders.models.OrderEntry;
import com.brinerex.sellforge.utils.AppUtils;

import dev.seltadex.libs.asignature.SignatureView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;

/** An order finalized through its steps (signature, notes) is saved, backed up and returned; the signature can be cleared and signed again. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OrdersFinalizeActivityTest {

    /**
     * Reads the activity's private order field by reflection; a non-null value means the
     * worker-thread load has delivered the order.
     */
    private static boolean loaded(OrdersFinalizeActivity activity) throws Exception {
        java.lang.reflect.Field order = OrdersFinalizeActivity.class.getDeclaredField("order");
        order.setAccessible(true);
        return order.get(activity) != null;
    }

    /**
     * Draws one stroke of six touch events 20 ms apart, at x from 40 to 240 in steps of 40 with y
     * alternating 60, 100, 60, and so on, so the pad gets a real path and not just a dot.
     */
    private static void sign(SignatureView pad) {
        long t = SystemClock.uptimeMillis();
        int[] xs = {40, 80, 120, 160, 200, 240};
        for (int i = 0; i < xs.length; i++) {
            // The first event is DOWN, the last (i == 5) is UP, and the four between are MOVE; the
            // pad needs this order to record a complete stroke.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, action, xs[i], 60 + (i % 2) * 40, 0));
        }
    }

    @Test
    public void finalizedOrderIsSavedWithSignatureAndNotes() throws Exception {
        DemoData.open();
        long dealerId = AppUtils.database.selectLong("dealers", "id", "code", "D01", 0);
        long customerId = AppUtils.database.selectLong("customers", "id", "code", "C001", 0);
        // The dealer asks for a signature on every order
        AppUtils.database.execute("UPDATE dealers SET signature = ? WHERE id = ?", 2, dealerId);
        // The demo dataset has no order series nor boxes: a default of each, as a download stores them
        AppUtils.database.execute("INSERT INTO series (code, name, isdefault) VALUES (?, ?, ?)", "A", "Orders", 1);
        AppUtils.database.execute("INSERT INTO boxes (code, name, dealers_id, isdefault) VALUES (?, ?, ?, ?)", "U", "Unit", dealerId, 1);
        // Building the entry creates the order header and returns its id; a positive id shows the
        // row exists before lines are attached to it.
        long orderId = new OrderEntry(0, dealerId, customerId, "", false).getHeaderId();
        assertTrue(orderId > 0);
        // Two lines on the order
        String[] products = {"P100", "P101"};
        for (int line = 1; line <= products.length; line++) {
            AppUtils.database.execute("INSERT INTO orders_line (orders_header_id, dealers_id, line, products_id, product_code, units) VALUES (?, ?, ?, ?, ?, ?)",
                    orderId, dealerId, line, AppUtils.database.selectLong("products", "id", "code", products[line - 1], 0), products[line - 1], 1);
        }

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrdersFinalizeActivity.class)
                .putExtra("orderId", orderId).putExtra("dealerId", dealerId).putExtra("customerId", customerId);
        // setup() takes the activity through create, start and resume, so the loader below is
        // already registered.
        OrdersFinalizeActivity activity = Robolectric.buildActivity(OrdersFinalizeActivity.class, intent).setup().get();
        // The order loads on a worker thread; the stepper waits for it
        Loader<?> loader = LoaderManager.getInstance(activity).getLoader(101);
        // Waits at most 100 rounds of 50 ms, about 5 seconds, and stops early once the loader is
        // no longer started or the order field is set; each round idles the main looper so load
        // callbacks can run.
        for (int i = 0; i < 100 && loader.isStarted() && !loaded(activity); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        SignatureView pad = activity.findViewById(R.id.signatureView);
        sign(pad);
        Screens.save(activity, "finalize-signature");
        // the pad's Delete shows its word and clears the signature
        Rows.assertShows(activity.findViewById(R.id.signatureDelete));
        // Clearing has to leave the pad empty, and it is then signed again so the signature step
        // has something to save when the test advances.
        activity.findViewById(R.id.signatureDelete).performClick();
        assertTrue(pad.isEmpty());
        sign(pad);
        // The first onNext leaves the signature step for the notes step; the second, after the
        // notes are set, finishes the order.
        activity.onNext();
        shadowOf(Looper.getMainLooper()).idle();

        ((MaterialEditText) activity.findViewById(R.id.orderNotes)).setText("Deliver before noon");
        Screens.save(activity, "finalize-notes");
        activity.onNext();
        shadowOf(Looper.getMainLooper()).idle();

        // A finished order closes the screen with RESULT_OK and returns the order and customer ids
        // as extras.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(orderId, shadowOf(activity).getResultIntent().getLongExtra("orderId", 0));
        assertEquals(customerId, shadowOf(activity).getResultIntent().getLongExtra("customerId", 0));
        // The signature is written as <orderId>_signature.png under the dealer's orders/files
        // folder; a length above zero shows a non-empty image was stored.
        assertTrue(new File(AppUtils.getCurrentDatasourcePath() + "/dealers/" + dealerId + "/orders/files/" + orderId + "_signature.png").length() > 0);
        assertEquals("Deliver before noon", AppUtils.database.selectString("orders_header", "notes", "id", orderId, ""));
        // The status column is read as a string, so the finalized value is compared as "1".
        assertEquals("1", AppUtils.database.selectString("orders_header", "status", "id", orderId, ""));
        // The backup holds the header and both lines
        JSONObject backup = new JSONObject(new String(Files.readAllBytes(new File(AppUtils.getCurrentDatasourcePath() + "/backup/orders/" + orderId + ".json").toPath())));
        // The backup JSON keeps one array per table: its first header must be this order, and the
        // lines array must hold both inserted lines.
        assertEquals(orderId, backup.getJSONArray("orders_header").getJSONObject(0).getLong("id"));
        assertEquals(2, backup.getJSONArray("orders_line").length());
    }

    /** A drawn signature, kept when a typical phone backgrounds the screen, fits the binder's 1 MB and comes back. */
    @Test
    @Config(qualifiers = "w411dp-h914dp-xxhdpi")
    public void drawnSignatureIsKeptWithinTheBinderLimit() throws Exception {
        DemoData.open();
        long dealerId = AppUtils.database.selectLong("dealers", "id", "code", "D01", 0);
        long customerId = AppUtils.database.selectLong("customers", "id", "code", "C001", 0);
        AppUtils.database.execute("UPDATE dealers SET signature = ? WHERE id = ?", 2, dealerId);
        AppUtils.database.execute("INSERT INTO series (code, name, isdefault) VALUES (?, ?, ?)", "A", "Orders", 1);
        AppUtils.database.execute("INSERT INTO boxes (code, name, dealers_id, isdefault) VALUES (?, ?, ?, ?)", "U", "Unit", dealerId, 1);
        long orderId = new OrderEntry(0, dealerId, customerId, "", false).getHeaderId();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrdersFinalizeActivity.class)
                .putExtra("orderId", orderId).putExtra("dealerId", dealerId).putExtra("customerId", customerId);
        // The controller is kept, not just the activity, so the test can drive the rest of the
        // lifecycle by hand.
        ActivityController<OrdersFinalizeActivity> screen = Robolectric.buildActivity(OrdersFinalizeActivity.class, intent).setup();
        settle();
        sign(screen.get().findViewById(R.id.signatureView));

        Bundle state = new Bundle();
        // The state is captured between pause and stop, as the platform does when a screen goes to
        // the background, and the first instance is destroyed before the restore.
        screen.pause().saveInstanceState(state).stop().destroy();
        Parcel parcel = Parcel.obtain();
        state.writeToParcel(parcel, 0);
        // Flattening the bundle into a parcel measures what would cross the binder; it must stay
        // under 1024 × 1024 = 1,048,576 bytes, and the message carries the actual size.
        assertTrue(parcel.dataSize() + " bytes", parcel.dataSize() < 1024 * 1024);
        parcel.recycle();
        // Restoring from the saved bundle must bring back the drawn strokes, checked on the pad
        // inside the fragment tagged step_0.
        OrdersFinalizeActivity again = Robolectric.buildActivity(OrdersFinalizeActivity.class, intent).setup(state).get();
        settle();
        assertFalse(((SignatureView) again.getSupportFragmentManager().findFragmentByTag("step_0").requireView().findViewById(R.id.signatureView)).isEmpty());
    }

    /**
     * With "Show multiorder" on, two customers picked together from the new-order screen's list
     * make one order for both; finalized, it becomes one order per customer.
     */
    @Test
    public void twoCustomersPickedMakeOneOrderThatFinalizesPerCustomer() throws Exception {
        DemoData.open();
        // Turning the multiorder setting on makes the customer list offer the multi-select button
        // checked below.
        AppUtils.settings.setIntSetting(AppUtils.database, "orders.showMultiorder", 1);
        // the dealer asks for no signature (the test above has it ask for one)
        AppUtils.database.execute("UPDATE dealers SET signature = ? WHERE code = ?", 0, "D01");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.viewNewOrder).performClick();
        // The order screen is built from the intent the main screen tried to start, so it gets the
        // same extras a real tap would give it.
        ActivityController<OrderDetailsActivity> screen = Robolectric.buildActivity(OrderDetailsActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        settle();
        OrderDetailsActivity activity = screen.get();
        View list = activity.getSupportFragmentManager().findFragmentByTag("ExtendedListFragment").getView();
        View several = list.findViewById(R.id.multiSelect);
        assertTrue(several.isShown());
        several.performClick();
        RecyclerView customers = find(list, RecyclerView.class);
        customers.measure(0, 0);
        // Measuring and laying the list out at 1080 × 1920 gives it view holders, so the rows for
        // C001 and C002 can be found and clicked.
        customers.layout(0, 0, 1080, 1920);
        for (String code : new String[] {"C001", "C002"}) {
            int position = ((RecyclerListAdapter) customers.getAdapter()).getPositionById(id("customers", code));
            customers.findViewHolderForAdapterPosition(position).itemView.performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
        Screens.save(activity, "OrderDetailsActivity-multiorder");
        // Confirming the multi-select creates one order for all the picked customers.
        list.findViewById(R.id.goMultiSelect).performClick();
        settle();
        pickDealer(activity, "D01");

        long orderId = AppUtils.database.selectLong("orders_header", "id", "multiorder", 1, 0);
        // The combined order has one multiorders_header row per picked customer, so two here.
        assertEquals(2, AppUtils.database.selectInteger("multiorders_header", "COUNT(*)", "orders_header_id", orderId, 0).intValue());
        // each customer's units, as the catalogue's per-customer list (OrderCustomerEntry) stores them
        AppUtils.database.execute("INSERT INTO multiorders_line (multiorders_header_id, products_id, sizes_id, colours_id, units, total) "
                + "SELECT id, ?, 0, 0, 2, 0 FROM multiorders_header WHERE orders_header_id = ?", id("products", "P100"), orderId);
        // the order screen opened the order's catalogue; finalized from its menu
        assertEquals(CatalogueActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        shadowOf(activity).clickMenuItem(R.id.action_order_finish);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Resolving the intent shows that it names an activity the package declares before it is
        // started by hand.
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0));
        // The order screen is paused while the finalize screen runs and resumed afterwards, as
        // happens when one screen opens on top of another.
        screen.pause();
        OrdersFinalizeActivity finalize = Robolectric.buildActivity(OrdersFinalizeActivity.class, intent).setup().get();
        settle();
        finalize.onNext();
        screen.resume();
        settle();

        // one finalized order per customer (made after the order of both), each with its customer's units; the order of both is gone
        assertEquals(0, AppUtils.database.selectInteger("orders_header", "COUNT(*)", "id", orderId, 0).intValue());
        for (String code : new String[] {"C001", "C002"}) {
            // Orders are matched with h.id above the combined order's id, so only the orders made
            // by the split count.
            Cursor lines = AppUtils.database.query("SELECT COUNT(*), SUM(l.units) FROM orders_header h JOIN orders_line l ON l.orders_header_id = h.id "
                    + "WHERE h.id > ? AND h.customers_id = ? AND h.status = 1 AND l.products_id = ?", orderId, id("customers", code), id("products", "P100"));
            // Each customer gets exactly one finalized P100 line, holding the 2 units inserted for
            // them.
            assertEquals(1, lines.getInt(0));
            assertEquals(2, lines.getInt(1));
            lines.close();
        }
        screen.pause().stop().destroy();
    }
}
