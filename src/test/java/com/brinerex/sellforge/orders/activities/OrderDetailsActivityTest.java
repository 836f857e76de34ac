/*
 * Drives the order screen the way a user does: opening it with a customer's extras, picking
 * products from the list, tapping +1, accepting, going back, and scanning. Afterwards it checks
 * both the rows written to orders_header, orders_line and orders_footer and what the screen shows.
 * Some tests add dealers' rates, payment modes, shippings or customers first, or build an order
 * directly with OrderEntry and open it by id. Each test opens the screen through open, which keeps
 * the controller in the static field screen. closeScreen then tears that controller down after the
 * test. Because much of the screen's work finishes in tasks that post back to the main looper,
 * settle is called after every user action.
 */
package com.brinerex.sellforge.orders.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brinerex.sellforge.DemoData;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.Rows;
import com.brinerex.sellforge.Screens;
import com.brinerex.sellforge.base.adapters.RecyclerListAdapter;
import com.brinerex.sellforge.orders.models.OrderEntry;
import com.brinerex.sellforge.utils.AppUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

/** A new order from the dashboard's "new order" (customer in the extras), its lines and barcode input. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OrderDetailsActivityTest {

    /**
     * Key columns of a line row: the order header and the product.
     */
    private static final String[] LINE = {"orders_header_id", "products_id"};
    /**
     * Key columns of a footer row: the order header and the tax; the tests pass 0 for the tax.
     */
    private static final String[] FOOTER = {"orders_header_id", "taxes_id"};

    /**
     * The controller from the last open, torn down after each test; every test must call open once
     * before closeScreen runs.
     */
    private static ActivityController<OrderDetailsActivity> screen;

    @Before
    public void openDemo() throws Exception {
        DemoData.open();
    }

    /** The screen is closed after each test, so it leaves the app's event bus. */
    @After
    public void closeScreen() {
        // Pause, stop, destroy is the order the lifecycle needs for the screen to leave the event
        // bus.
        screen.pause().stop().destroy();
    }

    /**
     * Two lines picked as the user does (add button, product list, +1, accept, back) are written to
     * orders_line; the header and the footer of their tax (none in the demo data) hold their totals.
     * The add button and the lines bar's sort and view-type buttons show their words.
     */
    @Test
    public void orderWithTwoLinesIsSavedWithItsTotals() throws Exception {
        OrderDetailsActivity activity = open("C002", new Intent());
        // The add button opens the product list that addLine picks from.
        activity.findViewById(R.id.FAB).performClick();
        settle();
        addLine(activity, "P100", 3);
        addLine(activity, "P101", 2);
        // Back closes the product list and returns to the order.
        activity.onBackPressed();
        settle();
        ((ViewPager) activity.findViewById(R.id.orderDetailsViewPager)).setCurrentItem(1, false);
        settle();
        Screens.save(activity, "OrderDetailsActivity-lines");
        for (int word : new int[] {R.string.barcode_config_add_line, R.string.sort, R.string.lines_view_type}) {
            // findText returns the first view showing each word; isShown also requires every
            // parent to be visible.
            assertTrue(findText(activity.getWindow().getDecorView(), activity.getString(word)).isShown());
        }

        // The demo customer C002 has no other order, so its id finds this order's header.
        long orderId = AppUtils.database.selectLong("orders_header", "id", "customers_id", id("customers", "C002"), 0);
        assertEquals(2, AppUtils.database.selectInteger("orders_line", "COUNT(*)", "orders_header_id", orderId, 0).intValue());
        assertAmount("3", "orders_line", "units", LINE, orderId, id("products", "P100"));
        // Worked numbers: 3 units for 18.60 means 6.20 a unit of P100, and 2 units for 2.80 means
        // 1.40 a unit of P101; together the lines make 21.40.
        assertAmount("18.60", "orders_line", "subtotal", LINE, orderId, id("products", "P100"));
        assertAmount("2.80", "orders_line", "subtotal", LINE, orderId, id("products", "P101"));
        assertAmount("21.40", "orders_footer", "lines_total", FOOTER, orderId, 0);
        assertAmount("21.40", "orders_header", "subtotal", new String[] {"id"}, orderId);
        // With no tax, discount or shipping, the subtotal and grandtotal are expected to equal the
        // lines' total.
        assertAmount("21.40", "orders_header", "grandtotal", new String[] {"id"}, orderId);
    }

    /**
     * With a rate of its own, discount 1 of 10 %, a payment mode with 2 % early-payment discount
     * and a shipping of 7.50, lines worth 43.60 give 38.46 and 45.96, stored at the dealer's decimals.
     */
    @Test
    public void headerDiscountsKeepTheDealersDecimals() throws Exception {
        long dealerId = id("dealers", "D01");
        // A rate owned by dealer D01 that prices P100 at 10.9; the new customer C009 is given this
        // rate and a first discount of 10.
        AppUtils.database.execute("INSERT INTO rates (code, dealers_id, name, isdefault) VALUES (?, ?, ?, ?)", "R9", dealerId, "Own", 0);
        AppUtils.database.execute("INSERT INTO rates_prices (products_id, rates_id, price) VALUES (?, ?, ?)", id("products", "P100"), id("rates", "R9"), 10.9);
        // As the dealer's default payment mode, Cash brings a 2 % early-payment discount to the
        // new order.
        AppUtils.database.execute("INSERT INTO paymentmodes (code, dealers_id, name, discount_early_payment, isdefault) VALUES (?, ?, ?, ?, ?)", "PM2", dealerId, "Cash", 2, 1);
        // A default shipping costing 7.50, with a free amount of 100 that the order stays below.
        AppUtils.database.execute("INSERT INTO shippings (code, dealers_id, name, type, cost, freeamount, isdefault) VALUES (?, ?, ?, ?, ?, ?, ?)", "SH", dealerId, "Courier", 1, 7.5, 100, 1);
        AppUtils.database.execute("INSERT INTO customers (code, name, status) VALUES (?, ?, ?)", "C009", "Harbour Bistro", 1);
        AppUtils.database.execute("INSERT INTO customers_dealers (code, customers_id, dealers_id, rates_id, discount1) VALUES (?, ?, ?, ?, ?)",
                "CD9", id("customers", "C009"), dealerId, id("rates", "R9"), 10);
        OrderDetailsActivity activity = open("C009", new Intent());
        activity.findViewById(R.id.FAB).performClick();
        settle();
        // Worked numbers: 4 × 10.9 = 43.60; less 10 % gives 39.24; less 2 % gives 38.4552, stored
        // as 38.46; adding 7.50 shipping gives 45.96.
        addLine(activity, "P100", 4);
        activity.onBackPressed();
        settle();
        Screens.save(activity, "OrderDetailsActivity-discounts");

        long orderId = AppUtils.database.selectLong("orders_header", "id", "customers_id", id("customers", "C009"), 0);
        // These are compared as strings, not with assertAmount, so the stored decimals themselves
        // are checked: 38.46, not 38.4552.
        assertEquals("38.46", AppUtils.database.selectString("orders_footer", "subtotal", "orders_header_id", orderId, ""));
        assertEquals("38.46", AppUtils.database.selectString("orders_header", "subtotal_discount", "id", orderId, ""));
        assertEquals("45.96", AppUtils.database.selectString("orders_header", "grandtotal", "id", orderId, ""));
    }

    /** The payment mode changed in the header from Cash (2 %) to Transfer (5 %) brings its own early-payment discount. */
    @Test
    public void changedPaymentModeBringsItsEarlyPaymentDiscount() throws Exception {
        long dealerId = id("dealers", "D01");
        // Cash, the default, comes onto the order first; Transfer at 5 % is picked afterwards in
        // the header.
        AppUtils.database.execute("INSERT INTO paymentmodes (code, dealers_id, name, discount_early_payment, isdefault) VALUES (?, ?, ?, ?, ?)", "PM2", dealerId, "Cash", 2, 1);
        AppUtils.database.execute("INSERT INTO paymentmodes (code, dealers_id, name, discount_early_payment, isdefault) VALUES (?, ?, ?, ?, ?)", "PM5", dealerId, "Transfer", 5, 0);
        OrderDetailsActivity activity = open("C002", new Intent());
        activity.findViewById(R.id.FAB).performClick();
        settle();
        addLine(activity, "P100", 1);
        activity.onBackPressed();
        settle();
        Spinner payment = activity.findViewById(R.id.headerPayment);
        // The spinner's position is looked up by the payment mode's id, so the test does not
        // depend on the list order.
        payment.setSelection(((RecyclerListAdapter) payment.getAdapter()).getPositionById(id("paymentmodes", "PM5")));
        settle();

        long orderId = AppUtils.database.selectLong("orders_header", "id", "customers_id", id("customers", "C002"), 0);
        // After the change, the header holds Transfer's 5 instead of Cash's 2.
        assertAmount("5", "orders_header", "discount_early_payment", new String[] {"id"}, orderId);
    }

    /** In demo mode an order holds 5 lines: the add button of a sixth shows the app's message. */
    @Test
    public void sixthLineInDemoModeIsRefused() throws Exception {
        long towel = id("products", "P200");
        // Builds the order directly, with no screen, to reach the 5-line limit before the screen
        // opens.
        OrderEntry order = new OrderEntry(0, id("dealers", "D02"), id("customers", "C003"), "", true);
        order.findOrAddLine(id("products", "P201"), 0, 0, true).addUnits(BigDecimal.ONE);
        for (String size : new String[] {"S", "M", "L"}) {
            // The towel in sizes S, M and L, each in colour WH, gives three separate lines.
            order.findOrAddLine(towel, id("sizes", size), id("colours", "WH"), true).addUnits(BigDecimal.ONE);
        }
        // Size S again, but in colour BL, so this is a fifth line and not more units on the S WH
        // line.
        order.findOrAddLine(towel, id("sizes", "S"), id("colours", "BL"), true).addUnits(BigDecimal.ONE);
        assertEquals(5, AppUtils.database.selectInteger("orders_line", "COUNT(*)", "orders_header_id", order.getHeaderId(), 0).intValue());

        // Opened by orderId, the screen loads this existing order.
        OrderDetailsActivity activity = open("C003", new Intent().putExtra("orderId", order.getHeaderId()));
        activity.findViewById(R.id.FAB).performClick();
        settle();

        assertNotNull(findText(activity.getWindow().getDecorView(), activity.getString(R.string.demo_maxlines_reached)));
        // The sixth line is refused: the message shows and the product list does not open.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("ExtendedListFragment"));
    }

    /** A sent order (status 2) is locked: its add button is hidden, and the button's word with it. */
    @Test
    public void sentOrderHidesTheAddButtonsWord() throws Exception {
        OrderEntry order = new OrderEntry(0, id("dealers", "D01"), id("customers", "C001"), "", true);
        order.findOrAddLine(id("products", "P100"), 0, 0, true).addUnits(BigDecimal.ONE);
        // Status 2 is written straight into the header, after the line was added, so the order is
        // sent when the screen opens.
        AppUtils.database.execute("UPDATE orders_header SET status = ? WHERE id = ?", 2, order.getHeaderId());

        OrderDetailsActivity activity = open("C001", new Intent().putExtra("orderId", order.getHeaderId()));
        // The word's view exists but is not shown; if findText found nothing, this line would
        // throw instead of failing the assertion.
        assertFalse(findText(activity.getWindow().getDecorView(), activity.getString(R.string.barcode_config_add_line)).isShown());
    }

    /**
     * With the dealer picked in the drawer, a handheld scanner's broadcast (the app's scanner
     * receiver posts the read as the Bluetooth scanner does) opens the scanned product's line, its
     * toolbar, tabs and pages apart; accepted, it is in the order.
     */
    @Test
    public void scannedBarcodeAddsItsProduct() throws Exception {
        OrderDetailsActivity activity = open("C001", new Intent());
        // The scan is sent only after the dealer is picked.
        pickDealer(activity, "D01");
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("unitech.scanservice.data")
                .putExtra("text", "8410000001007\n"));
        settle();

        Fragment line = activity.getSupportFragmentManager().findFragmentByTag("OrderLineFragment");
        assertEquals(id("products", "P100"), line.getArguments().getLong("productId"));
        // Rows.assertApart checks that the toolbar, tabs and pager of the line editor do not
        // overlap.
        Rows.assertApart(line.getView().findViewById(R.id.toolbar), line.getView().findViewById(R.id.slidingTab), line.getView().findViewById(R.id.viewPager));
        // One +1 then accept, so the line is written with 1 unit.
        line.getView().findViewById(R.id.buttonAdd).performClick();
        line.getView().findViewById(R.id.buttonAccept).performClick();
        settle();
        long orderId = AppUtils.database.selectLong("orders_header", "id", "customers_id", id("customers", "C001"), 0);
        assertAmount("1", "orders_line", "units", LINE, orderId, id("products", "P100"));
    }

    /**
     * On a tablet each view type the lines' spinner offers (grids, catalogue list and grid) shows
     * the values of a line, and of a line in a size and colour, apart; the napkin's line editor
     * shows its info beside its details.
     */
    @Test
    @Config(qualifiers = "sw600dp-w600dp-h960dp-port")
    public void tabletLineViewTypesAndEditorShowTheirValuesApart() throws Exception {
        OrderEntry order = new OrderEntry(0, id("dealers", "D02"), id("customers", "C003"), "", true);
        // One line without size or colour, and one line for the towel in size M and colour WH, so
        // each view type draws both kinds of row.
        order.findOrAddLine(id("products", "P201"), 0, 0, true).addUnits(BigDecimal.ONE);
        order.findOrAddLine(id("products", "P200"), id("sizes", "M"), id("colours", "WH"), true).addUnits(BigDecimal.ONE);
        OrderDetailsActivity activity = open("C003", new Intent().putExtra("orderId", order.getHeaderId()));
        RecyclerView lines = find(activity.findViewById(R.id.linesLayout), RecyclerView.class);
        // Types 2 through 6 give five layouts; children 0 and 1 of the list are the two lines'
        // rows.
        for (int type = 2; type <= 6; type++) {
            ((Spinner) activity.findViewById(R.id.listTypeSpinner)).setSelection(type);
            settle();
            Rows.assertApart(Rows.leaves(lines.getChildAt(0)));
            Rows.assertApart(Rows.leaves(lines.getChildAt(1)));
        }
        View napkin = findText(lines, "P201");
        // Walks up from the text to the row that is a direct child of the list, since the click
        // listener is on the row.
        while (napkin.getParent() != lines) {
            napkin = (View) napkin.getParent();
        }
        napkin.performClick();
        settle();
        Screens.save(activity, "OrderLineFragment-tablet");
        View line = activity.getSupportFragmentManager().findFragmentByTag("OrderLineFragment").getView();
        // On this tablet layout the editor shows left and right panes beside the toolbar, and none
        // of them overlap.
        Rows.assertApart(line.findViewById(R.id.toolbar), line.findViewById(R.id.leftLayout), line.findViewById(R.id.rightLayout));
    }

    /**
     * keys and values are matched pair by pair. compareTo ignores scale, so "3" matches a stored
     * "3.000"; an empty stored value makes new BigDecimal throw.
     */
    private static void assertAmount(String expected, String table, String column, String[] keys, long... values) {
        String stored = AppUtils.database.selectString(table, column, keys, values, "");
        assertEquals(table + "." + column, 0, new BigDecimal(expected).compareTo(new BigDecimal(stored)));
    }

    /**
     * Depth-first search in child order, starting with the view itself; the first TextView whose
     * text equals the given text wins. contentEquals also matches styled text.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // Returns null when no view shows the text; callers that use the result directly then
        // throw.
        return null;
    }

    private static OrderDetailsActivity open(String customerCode, Intent intent) throws Exception {
        // The customer's id and name go into the extras the screen reads; orderId, if a test put
        // it on the intent, stays.
        intent.setClass(RuntimeEnvironment.getApplication(), OrderDetailsActivity.class)
                .putExtra("customerId", id("customers", customerCode))
                .putExtra("customerName", AppUtils.database.selectString("customers", "name", "code", customerCode));
        // setup runs the screen through create, start and resume; settle then lets the loading it
        // started finish.
        screen = Robolectric.buildActivity(OrderDetailsActivity.class, intent).setup();
        settle();
        return screen.get();
    }

    /** The product picked from the open product list, +1 the given times, accept (back to the list). */
    private static void addLine(OrderDetailsActivity activity, String productCode, int units) throws Exception {
        Fragment list = activity.getSupportFragmentManager().findFragmentByTag("ExtendedListFragment");
        // The first RecyclerView inside the list fragment is the product list.
        RecyclerView products = find(list.getView(), RecyclerView.class);
        products.measure(0, 0);
        // Measuring and laying out at 1080 × 1920 makes the list bind its rows; without it
        // findViewHolderForAdapterPosition would return null.
        products.layout(0, 0, 1080, 1920);
        // The row is found by the product's id, so the list's order does not matter; a product
        // placed past the laid-out area would have no holder.
        int position = ((RecyclerListAdapter) products.getAdapter()).getPositionById(id("products", productCode));
        products.findViewHolderForAdapterPosition(position).itemView.performClick();
        settle();
        View line = activity.getSupportFragmentManager().findFragmentByTag("OrderLineFragment").getView();
        // Each tap on +1 adds one unit, so units taps give units units.
        for (int i = 0; i < units; i++) {
            line.findViewById(R.id.buttonAdd).performClick();
        }
        line.findViewById(R.id.buttonAccept).performClick();
        settle();
    }

    /** The dealer tapped in the order screen's dealers list. */
    static void pickDealer(OrderDetailsActivity activity, String code) throws Exception {
        RecyclerView dealers = activity.findViewById(R.id.drawerLayoutList);
        dealers.measure(0, 0);
        dealers.layout(0, 0, 1080, 1920);
        // As in addLine, the dealer's row is found by id after laying out the drawer list so that
        // its holder exists.
        int dealer = ((RecyclerListAdapter) dealers.getAdapter()).getPositionById(id("dealers", code));
        dealers.findViewHolderForAdapterPosition(dealer).itemView.performClick();
        settle();
    }

    static long id(String table, String code) {
        // Returns 0 when no row has the code, which would make later lookups miss silently.
        return AppUtils.database.selectLong(table, "id", "code", code, 0);
    }

    static void settle() throws Exception {
        // About 2 s in all: 40 passes of 50 ms, each idling the main looper so that results posted
        // from background work are delivered.
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * The first view of the type found depth-first, the given view included, or null if there is
     * none.
     */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The lines' view-type chooser shows its seven icons each in a shape of its own, whatever their colour. */
    @Test
    public void viewTypeIconsDiffer() throws Exception {
        OrderDetailsActivity activity = open("C002", new Intent());
        SpinnerAdapter types = ((Spinner) activity.findViewById(R.id.listTypeSpinner)).getAdapter();
        List<Bitmap> drawn = new ArrayList<>();
        for (int type = 0; type < types.getCount(); type++) {
            // Each type's row is built from the adapter with no parent, and its icon drawable is
            // taken from it.
            Drawable icon = ((ImageView) types.getView(type, null, null).findViewById(R.id.image)).getDrawable();
            Bitmap bitmap = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
            icon.setBounds(0, 0, 48, 48);
            icon.draw(new Canvas(bitmap));
            // Only the alpha is kept, so icons that differ only in colour count as the same shape.
            Bitmap shape = bitmap.extractAlpha();
            for (Bitmap other : drawn) {
                // Each new shape is compared with all the shapes before it, so any two equal icons
                // fail the test.
                assertFalse("view type " + type + " has the shape of another", shape.sameAs(other));
            }
            drawn.add(shape);
        }
        // The chooser offers exactly 7 types.
        assertEquals(7, drawn.size());
    }

    /**
     * The header of a new customer's order (its dealer asks for a tax id) shows its notes and
     * new-customer buttons with their words; a tap on each opens its editor.
     */
    @Test
    public void headerNotesAndNewCustomerInfoShowAndOpenTheirEditors() throws Exception {
        // A new customer served only by D01.
        AppUtils.database.execute("INSERT INTO customers (code, name, status, is_new_customer) VALUES (?, ?, ?, ?)", "C010", "Pier Kiosk", 1, 1);
        AppUtils.database.execute("INSERT INTO customers_dealers (code, customers_id, dealers_id) VALUES (?, ?, ?)", "CD10", id("customers", "C010"), id("dealers", "D01"));
        // Dealer D01 asks new customers for a required tax id, so the header's new-customer info
        // button has a field to show.
        AppUtils.database.execute("UPDATE dealers SET new_customer_info = ? WHERE code = ?", "[{\"c\":\"vat\",\"n\":\"Tax id\",\"r\":\"1\"}]", "D01");
        OrderDetailsActivity activity = open("C010", new Intent());
        Screens.save(activity, "OrderHeader-notes");
        for (int button : new int[] {R.id.showNotes, R.id.showNewCustomerInfo}) {
            Rows.assertShows(activity.findViewById(button));
            activity.findViewById(button).performClick();
            settle();
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            // Each dialog is dismissed, so the next button's check sees its own dialog as the
            // latest.
            ShadowDialog.getLatestDialog().dismiss();
        }
    }

    /** In view types 5 and 6 (the catalogue list and grid) a line row's +1 box and -1 box show and change its units by a box. */
    @Test
    public void catalogueViewTypeRowsAddAndSubtractABox() throws Exception {
        OrderEntry order = new OrderEntry(0, id("dealers", "D01"), id("customers", "C001"), "", true);
        // The line starts at 1 unit.
        order.findOrAddLine(id("products", "P100"), 0, 0, true).addUnits(BigDecimal.ONE);
        OrderDetailsActivity activity = open("C001", new Intent().putExtra("orderId", order.getHeaderId()));
        ((ViewPager) activity.findViewById(R.id.orderDetailsViewPager)).setCurrentItem(1, false);
        settle();
        for (int type = 5; type <= 6; type++) {
            ((Spinner) activity.findViewById(R.id.listTypeSpinner)).setSelection(type);
            settle();
            Screens.save(activity, "OrderDetailsActivity-viewtype" + type);
            // In each type +1 box takes the line from 1 to 2 units, then -1 box takes it back to
            // 1; so each type starts from 1 and P100's box is expected to hold one unit.
            for (String[] tap : new String[][] {{activity.getString(R.string.box_add_one), "2"}, {activity.getString(R.string.box_subtract_one), "1"}}) {
                View row = findText(activity.getWindow().getDecorView(), "P100");
                // The row is looked up again on each tap, since a settle may have rebound the list
                // with new views.
                while (!(row.getParent() instanceof RecyclerView)) {
                    row = (View) row.getParent();
                }
                // Rows.control finds the row's control by its word.
                Rows.control(row, tap[0]).performClick();
                settle();
                assertAmount(tap[1], "orders_line", "units", LINE, order.getHeaderId(), id("products", "P100"));
            }
        }
    }

    /** A long-pressed line (in a size and colour) shows the mark and the other line not, none once the selection is closed; the lines' texts stay in place. */
    @Test
    public void selectedLineShowsTheMarkUntilTheSelectionIsClosed() throws Exception {
        OrderEntry order = new OrderEntry(0, id("dealers", "D02"), id("customers", "C003"), "", true);
        order.findOrAddLine(id("products", "P201"), 0, 0, true).addUnits(BigDecimal.ONE);
        order.findOrAddLine(id("products", "P200"), id("sizes", "M"), id("colours", "WH"), true).addUnits(BigDecimal.ONE);
        OrderDetailsActivity activity = open("C003", new Intent().putExtra("orderId", order.getHeaderId()));
        ((ViewPager) activity.findViewById(R.id.orderDetailsViewPager)).setCurrentItem(1, false);
        settle();
        // Both rows' texts are joined, and each row is looked up again on each call so that the
        // current views are read; comparing them before and after shows the mark does not move the
        // texts.
        Supplier<String> texts = () -> Rows.textsAt(lineRow(activity, "P200")) + Rows.textsAt(lineRow(activity, "P201"));
        String before = texts.get();

        lineRow(activity, "P200").performLongClick();
        settle();
        Screens.save(activity, "OrderDetailsActivity-selected");
        // The long press selects the P200 row and starts the selection bar.
        Rows.assertShows(lineRow(activity, "P200").findViewById(R.id.check));
        assertFalse(lineRow(activity, "P201").findViewById(R.id.check).isShown());
        assertEquals(before, texts.get());

        // the selection closed from its bar's close button
        activity.findViewById(androidx.appcompat.R.id.action_mode_close_button).performClick();
        settle();
        assertFalse(lineRow(activity, "P200").findViewById(R.id.check).isShown());
        assertEquals(before, texts.get());
    }

    /** The row of the order's lines that shows the given product code. */
    private static View lineRow(OrderDetailsActivity activity, String code) {
        View row = findText(activity.getWindow().getDecorView(), code);
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** One of a product's size lines deleted, the product keeps the units and total of its other line. */
    @Test
    public void deletedSizeLineLeavesTheProductsOtherLine() throws Exception {
        long towel = id("products", "P200");
        OrderEntry order = new OrderEntry(0, id("dealers", "D02"), id("customers", "C003"), "", true);
        // Two lines of the same towel: 2 units in size S and 3 in size M, both in colour WH.
        order.findOrAddLine(towel, id("sizes", "S"), id("colours", "WH"), true).addUnits(new BigDecimal(2));
        order.findOrAddLine(towel, id("sizes", "M"), id("colours", "WH"), true).addUnits(new BigDecimal(3));
        OrderDetailsActivity activity = open("C003", new Intent().putExtra("orderId", order.getHeaderId()));
        assertNotNull(findText(activity.getWindow().getDecorView(), "P200"));

        // Called with false, findOrAddLine is used here to look up the S line's id to delete.
        order.deleteLines(new long[] {order.findOrAddLine(towel, id("sizes", "S"), id("colours", "WH"), false).getId()});
        settle();
        // The M line's own total, read after the deletion, which the product total should now
        // equal.
        BigDecimal remaining = order.findOrAddLine(towel, id("sizes", "M"), id("colours", "WH"), false).getTotal();
        assertEquals(1, AppUtils.database.selectInteger("orders_line", "COUNT(*)", "orders_header_id", order.getHeaderId(), 0).intValue());
        // stripTrailingZeros makes 3.00 and 3 compare as "3".
        assertEquals("product units", "3", order.getProductUnits(towel).stripTrailingZeros().toPlainString());
        assertEquals("product total", remaining.stripTrailingZeros().toPlainString(), order.getProductTotal(towel).stripTrailingZeros().toPlainString());
        assertTrue(remaining.signum() > 0);
    }

    /** A sent order's add button and its word stay hidden when the pager turns to the lines page and back. */
    @Test
    public void sentOrderKeepsTheAddButtonHiddenAcrossPages() throws Exception {
        OrderEntry order = new OrderEntry(0, id("dealers", "D01"), id("customers", "C001"), "", true);
        order.findOrAddLine(id("products", "P100"), 0, 0, true).addUnits(BigDecimal.ONE);
        AppUtils.database.execute("UPDATE orders_header SET status = ? WHERE id = ?", 2, order.getHeaderId());
        OrderDetailsActivity activity = open("C001", new Intent().putExtra("orderId", order.getHeaderId()));
        ViewPager pager = activity.findViewById(R.id.orderDetailsViewPager);
        // Pages 1 then 0 are visited, so the check covers turning to the lines page and back.
        for (int page : new int[] {1, 0}) {
            pager.setCurrentItem(page, false);
            settle();
            assertFalse("add button on page " + page, activity.findViewById(R.id.FAB).isShown());
            assertFalse("add button's word on page " + page, activity.findViewById(R.id.FABLabel).isShown());
        }
    }
}
