/*
 * Drives the orders list screen through its views, its event bus and its database, then checks the
 * stored rows. Each test opens the demo data and inserts orders with insertOrder. It then builds
 * the activity and keeps the controller so close can tear it down. Loading is asynchronous, so
 * steps poll with waitFor, which idles the main looper between tries. Rows are reached through
 * headerRow, which lays out the headers list before asking it for a view holder. Dialogs are
 * answered through answer, and the lines of two orders are compared as the text built by rows.
 */
package com.brinerex.sellforge.orders.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ToggleButton;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.ActionBarContextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.brinerex.sellforge.DemoData;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.Rows;
import com.brinerex.sellforge.Screens;
import com.brinerex.sellforge.base.adapters.RecyclerListAdapter;
import com.brinerex.sellforge.model.ReportEntry2;
import com.brinerex.sellforge.orders.events.HeaderEvent;
import com.brinerex.sellforge.utils.AppUtils;
import com.brinerex.sellforge.utils.SharedClientHolder;
import com.brinerex.sellforge.widget.ReadOnlySpinner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

/** The orders list (dashboard tile viewOrdersList): an order copied, deleted and recovered; its lines re-sorted. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OrdersListActivityTest {

    /**
     * Columns that rows reads by position: 0 product id, 1 units, 2 price, 3 total, one row per
     * line in line order. Two orders therefore compare equal only when their lines match one for
     * one in the same order.
     */
    private static final String LINES = "SELECT products_id, units, price, total FROM orders_line WHERE orders_header_id = ? ORDER BY line";

    /**
     * Kept in a field so close can destroy the screen after each test; it stays null when a test
     * fails before the activity is built.
     */
    private ActivityController<OrdersListActivity> controller;

    /** The screen closed, so the bus is free for the next one. */
    @After
    public void close() {
        // Skipped when the test stopped before setup, since there is then no screen to tear down.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void copiedOrderHoldsTheSameLinesAndADeletedOneIsRecovered() throws Exception {
        // The demo data must be open before insertOrder, which looks up dealers, customers and
        // products by code.
        DemoData.open();
        long order = insertOrder("D01", "C001", "P100", "P101");
        // A second order, for another customer: the header count after the copy is then 3, two
        // inserted plus the copy, and the copy's lookup below has to filter by customer.
        insertOrder("D02", "C003", "P200");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrdersListActivity.class)
                .putExtra("customerId", 0L).putExtra("customerName", "");
        // setup takes the activity through create, start and resume, so its views exist; the list
        // itself still loads later, which is why the row is polled for.
        controller = Robolectric.buildActivity(OrdersListActivity.class, intent).setup();
        OrdersListActivity activity = controller.get();
        waitFor(() -> headerRow(activity, order) != null);
        Screens.save(activity, "OrdersListActivity");

        // copy: the order tapped, then the menu's copy, answered yes
        headerRow(activity, order).performClick();
        // The menu is clicked only after the tap has set the activity's currentOrder, so copy runs
        // once the tapped order has been taken.
        waitFor(() -> hasCurrentOrder(activity));
        shadowOf(activity).clickMenuItem(R.id.action_copy);
        answer(activity, DialogInterface.BUTTON_POSITIVE);
        // The copy is written asynchronously; the header count going from 2 to 3 marks the moment
        // it exists.
        waitFor(() -> AppUtils.database.countRows("orders_header") == 3);
        // The newest header of customer C001 is the copy, because it was inserted after order;
        // filtering by C001 also checks the copy kept the customer.
        long copy = AppUtils.database.selectLong("orders_header", "MAX(id)", "customers_id",
                AppUtils.database.selectLong("customers", "id", "code", "C001", 0), 0);
        assertNotEquals(order, copy);
        // Same product, units, price and total on every line, as built by rows.
        assertEquals(rows(order), rows(copy));
        // The copy is stored with status 1, the status the recovered order is checked for below.
        assertEquals(1, (int) AppUtils.database.selectInteger("orders_header", "status", "id", copy));

        // delete from the list's selection (what its action mode posts), confirmed twice: kept as deleted
        SharedClientHolder.getClient().post(new HeaderEvent(HeaderEvent.Kind.HEADERS_DELETE, new long[]{order}));
        // The two dialogs come one after the other. The second call to answer first waits for the
        // new dialog, which the positive click on the first one opens.
        answer(activity, DialogInterface.BUTTON_POSITIVE);
        answer(activity, DialogInterface.BUTTON_NEUTRAL);
        // waitFor never fails on its own; the assertion after it is what reports a timeout.
        waitFor(() -> AppUtils.database.selectInteger("orders_header", "status", "id", order) == 999);
        assertEquals(999, (int) AppUtils.database.selectInteger("orders_header", "status", "id", order));

        // recover: the deleted orders shown, the order tapped, then the menu's recover
        activity.setPresenterId(999);
        waitFor(() -> headerRow(activity, order) != null);
        headerRow(activity, order).performClick();
        waitFor(() -> hasCurrentOrder(activity));
        shadowOf(activity).clickMenuItem(R.id.action_recover);
        waitFor(() -> AppUtils.database.selectInteger("orders_header", "status", "id", order) == 1);
        assertEquals(1, (int) AppUtils.database.selectInteger("orders_header", "status", "id", order));
        // The recovered order still holds the same lines as its copy.
        assertEquals(rows(copy), rows(order));
    }

    @Test
    public void sortDialogRenumbersTheOrdersLines() throws Exception {
        DemoData.open();
        // Three lines numbered 1, 2 and 3 for P100, P101 and P102. Before the sort, reading them
        // highest line first gives P102 P101 P100.
        long order = insertOrder("D01", "C001", "P100", "P101", "P102");
        controller = Robolectric.buildActivity(OrdersListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrdersListActivity.class)).setup();
        OrdersListActivity activity = controller.get();
        // the list sorted by zone, as the sort picker posts it
        SharedClientHolder.getClient().post(new ReportEntry2("orderBy", 5, ""));
        // The row is looked for only after the sort has been posted, so the tap lands on the
        // re-sorted list.
        waitFor(() -> headerRow(activity, order) != null);
        headerRow(activity, order).performClick();
        waitFor(() -> hasCurrentOrder(activity));

        // the lines bar and the new-order button show their words
        for (int label : new int[] {R.id.sortLinesLabel, R.id.listTypeLabel, R.id.FABLabel}) {
            assertTrue(activity.findViewById(label).isShown());
        }
        // the lines' sort button: by product name, descending (the toggle left off)
        activity.findViewById(R.id.sortLines).performClick();
        // Runs the queued work so the sort dialog is attached before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog is a child of the orders fragment, so it is found in that fragment's child
        // manager and not in the activity's.
        Fragment orders = activity.getSupportFragmentManager().findFragmentByTag("OrdersListFragment");
        DialogFragment dialog = (DialogFragment) orders.getChildFragmentManager().findFragmentByTag("SortLinesDialogFragment");
        ((ReadOnlySpinner) dialog.getDialog().findViewById(R.id.sortField1)).setSelection(6);
        // the toggle says the order the lines come out in
        assertEquals(activity.getString(R.string.sort_descending), ((ToggleButton) dialog.getDialog().findViewById(R.id.toggleField1)).getText().toString());
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Polls for the message dialog shown after the accept, also in the orders fragment's child
        // manager, before the lines are read back.
        waitFor(() -> orders.getChildFragmentManager().findFragmentByTag("OutputDialogFragment") != null);

        // numbered from the end: the list shows the highest line first
        android.database.Cursor cursor = AppUtils.database.query("SELECT product_code FROM orders_line WHERE orders_header_id = ? ORDER BY line DESC", order);
        // Each code is followed by a space, so three lines give a string that ends with a space.
        StringBuilder codes = new StringBuilder();
        for (boolean row = cursor.moveToFirst(); row; row = cursor.moveToNext()) {
            codes.append(cursor.getString(0)).append(' ');
        }
        cursor.close();
        // Without the sort this query would give P102 P101 P100; the new sequence shows the dialog
        // rewrote the line numbers, with P101 now the highest.
        assertEquals("P101 P100 P102 ", codes.toString());
    }

    /** On a tablet a multi-customer order lists each customer's order beside the orders, its values apart. */
    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    public void multiOrderRowsShowTheirValuesApart() throws Exception {
        DemoData.open();
        long order = insertOrder("D01", "C001", "P100");
        // Marks the order as a multi-customer order; the two rows inserted below tie it to C001
        // and C002 under dealer D01.
        AppUtils.database.execute("UPDATE orders_header SET multiorder = 1 WHERE id = ?", order);
        for (String code : new String[] {"C001", "C002"}) {
            AppUtils.database.execute("INSERT INTO multiorders_header (dealers_id, customers_id, orders_header_id) VALUES (?, ?, ?)",
                    AppUtils.database.selectLong("dealers", "id", "code", "D01", 0), AppUtils.database.selectLong("customers", "id", "code", code, 0), order);
        }
        controller = Robolectric.buildActivity(OrdersListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrdersListActivity.class)).setup();
        OrdersListActivity activity = controller.get();
        waitFor(() -> headerRow(activity, order) != null);
        headerRow(activity, order).performClick();
        // The customers' list sits in the orders fragment's child tagged
        // MultiOrderHeadersListAdapter, not in the headers list that findList returns.
        RecyclerView multi = activity.getSupportFragmentManager().findFragmentByTag("OrdersListFragment").getChildFragmentManager()
                .findFragmentByTag("MultiOrderHeadersListAdapter").getView().findViewById(R.id.list);
        // Two rows, one for each multiorders_header row inserted above.
        waitFor(() -> multi.getChildCount() == 2);
        Screens.save(activity, "OrdersListActivity-multiorder");
        // Only the first customer's row is checked.
        Rows.assertTextsApart(multi.getChildAt(0));
    }

    /** An order as the app stores it: a header row and its lines. */
    static long insertOrder(String dealerCode, String customerCode, String... productCodes) {
        // Codes are resolved to ids with 0 as the fallback, the value row also reads as no match.
        long dealer = AppUtils.database.selectLong("dealers", "id", "code", dealerCode, 0);
        long customer = AppUtils.database.selectLong("customers", "id", "code", customerCode, 0);
        // the demo dataset has no series nor boxes, which an order needs to be edited
        long serie = row("series", "code", "A", "name", "Serie A", "isdefault", 1);
        long box = row("boxes", "code", "U" + dealerCode, "name", "Unit", "dealers_id", dealer, "isdefault", 1);
        ContentValues header = new ContentValues();
        header.put("series_id", serie);
        header.put("series_name", "Serie A");
        header.put("rates_id", AppUtils.database.selectLong("rates", "id", "dealers_id", dealer, 0));
        header.put("boxes_id", box);
        header.put("dealers_id", dealer);
        header.put("dealers_name", AppUtils.database.selectString("dealers", "name", "id", dealer));
        header.put("customers_id", customer);
        header.put("customers_name", AppUtils.database.selectString("customers", "name", "id", customer));
        // Seconds since the epoch, from dividing the millisecond clock by 1000.
        header.put("date_order", System.currentTimeMillis() / 1000);
        // 12.5 per line, matching the lines below: two products give 25.0, three give 37.5.
        header.put("grandtotal", 12.5 * productCodes.length);
        long id = AppUtils.database.insert("orders_header", header);
        // Pre-incremented, so line numbers start at 1 and follow the order of productCodes, which
        // the sort test relies on.
        int line = 0;
        for (String code : productCodes) {
            long product = AppUtils.database.selectLong("products", "id", "code", code, 0);
            ContentValues values = new ContentValues();
            values.put("orders_header_id", id);
            values.put("dealers_id", dealer);
            values.put("products_id", product);
            values.put("product_code", code);
            values.put("name", AppUtils.database.selectString("products", "name", "id", product));
            values.put("line", ++line);
            // Every line has 5 units at 2.5, with a subtotal and total of 12.5, so lines differ
            // only in product and line number.
            values.put("units", 5);
            values.put("price", 2.5);
            values.put("subtotal", 12.5);
            values.put("total", 12.5);
            AppUtils.database.insert("orders_line", values);
        }
        return id;
    }

    /** The row of the table with these values, inserted when missing. */
    private static long row(String table, Object... pairs) {
        // The first pair's value is taken as the code, so callers must give code first; an id of 0
        // counts as no such row.
        long id = AppUtils.database.selectLong(table, "id", "code", (String) pairs[1], 0);
        if (id == 0) {
            ContentValues values = new ContentValues();
            for (int i = 0; i < pairs.length; i += 2) {
                // Every value goes in as its string form, including numbers such as isdefault's 1
                // and the dealer id.
                values.put((String) pairs[i], String.valueOf(pairs[i + 1]));
            }
            id = AppUtils.database.insert(table, values);
        }
        return id;
    }

    /**
     * One text line per order line. For an order of P100 and P101 this gives two lines, each the
     * product id followed by 5.0 2.5 12.5, since units are read with getDouble.
     */
    private static String rows(long orderId) {
        StringBuilder text = new StringBuilder();
        android.database.Cursor cursor = AppUtils.database.query(LINES, orderId);
        for (boolean row = cursor.moveToFirst(); row; row = cursor.moveToNext()) {
            text.append(cursor.getLong(0)).append(' ').append(cursor.getDouble(1)).append(' ')
                    .append(cursor.getDouble(2)).append(' ').append(cursor.getDouble(3)).append('\n');
        }
        cursor.close();
        return text.toString();
    }

    /**
     * Reads the activity's private currentOrder through reflection; true once a tapped order has
     * been set.
     */
    private static boolean hasCurrentOrder(OrdersListActivity activity) {
        try {
            java.lang.reflect.Field field = OrdersListActivity.class.getDeclaredField("currentOrder");
            field.setAccessible(true);
            return field.get(activity) != null;
        } catch (ReflectiveOperationException e) {
            // A missing field fails the test at once instead of reading as false, which waitFor
            // would poll for its full time.
            throw new AssertionError(e);
        }
    }

    /** The open message dialog answered with the given button. */
    private static void answer(OrdersListActivity activity, int button) throws InterruptedException {
        // The dialog is added asynchronously, so it is polled for by its tag before its button is
        // clicked.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("OutputDialogFragment") != null);
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("OutputDialogFragment");
        ((AlertDialog) dialog.getDialog()).getButton(button).performClick();
        // Dismissed, and the looper run, so the tag no longer finds this fragment; otherwise a
        // following answer could click this dialog again instead of the next one.
        dialog.dismissAllowingStateLoss();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row of the headers list showing the given order, laid out, or null. */
    private static View headerRow(OrdersListActivity activity, long orderId) {
        // Searches the whole window, since the headers list sits inside a fragment.
        RecyclerView list = findList(activity.getWindow().getDecorView());
        // Returns null rather than throwing while the list or its adapter is missing, so waitFor
        // can keep polling.
        if (list == null || list.getAdapter() == null) {
            return null;
        }
        // laid out at the size the screen gives it, once it has one
        int width = list.getWidth() > 0 ? list.getWidth() : 1080;
        int height = list.getHeight() > 0 ? list.getHeight() : 1920;
        // findViewHolderForAdapterPosition only returns holders that are laid out, so the list is
        // measured and laid out first.
        list.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getLeft() + width, list.getTop() + height);
        // getPositionById maps the order id to an adapter position; a negative value means the
        // order is not in the list.
        int position = ((RecyclerListAdapter) list.getAdapter()).getPositionById(orderId);
        // A position outside the laid-out area also has no holder and gives null.
        RecyclerView.ViewHolder holder = position < 0 ? null : list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private static RecyclerView findList(View view) {
        // The adapter's tag tells the headers list apart from the screen's other lists, such as
        // the one tagged MultiOrderHeadersListAdapter.
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof RecyclerListAdapter
                && "OrderHeadersListAdapter".equals(((RecyclerListAdapter) ((RecyclerView) view).getAdapter()).getTag())) {
            return (RecyclerView) view;
        }
        // Depth-first over the children, the first match in child order wins.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 200 tries 50 ms apart, about 10 seconds of real time, with the main looper idled
        // after each sleep so posted work is handled.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One more idle even when the condition held at once or never held; nothing is raised on
        // timeout.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** In the list's selection only the selected orders show the mark, none once it is closed; the rows' texts stay in place. */
    @Test
    public void selectedOrdersShowTheMarkUntilTheSelectionIsClosed() throws Exception {
        DemoData.open();
        // Two orders for different dealers and customers, so each row has its own texts.
        long[] orders = {insertOrder("D01", "C002", "P100"), insertOrder("D02", "C003", "P200")};
        controller = Robolectric.buildActivity(OrdersListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrdersListActivity.class)).setup();
        OrdersListActivity activity = controller.get();
        waitFor(() -> headerRow(activity, orders[1]) != null);
        // Both rows' texts joined, read again on each get; the same string before, during and
        // after the selection shows nothing moved as the marks came and went.
        Supplier<String> texts = () -> Rows.textsAt(headerRow(activity, orders[0])) + Rows.textsAt(headerRow(activity, orders[1]));
        String before = texts.get();

        // The long click opens the selection with the first order; the second row has no mark
        // until it is tapped.
        headerRow(activity, orders[0]).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(headerRow(activity, orders[1]).findViewById(R.id.check).isShown());
        // The title check below expects this tap to add the second order to the selection.
        headerRow(activity, orders[1]).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Screens.save(activity, "OrdersListActivity-selected");
        // The title of the selection bar starts with the count: 2 after the long click and the
        // tap.
        assertTrue(((ActionBarContextView) activity.findViewById(androidx.appcompat.R.id.action_mode_bar)).getTitle().toString().startsWith("2 orders,"));
        for (long order : orders) {
            Rows.assertShows(headerRow(activity, order).findViewById(R.id.check));
        }
        assertEquals(before, texts.get());

        // the selection closed from its bar's close button
        activity.findViewById(androidx.appcompat.R.id.action_mode_close_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (long order : orders) {
            assertFalse(headerRow(activity, order).findViewById(R.id.check).isShown());
        }
        assertEquals(before, texts.get());
    }
}
