/*
 * Exercises the order-line editor reached from a customer's order screen, chiefly the
 * sizes-and-colours grid shown for products that have variants. Each test opens C003's order
 * screen through openLine, which presses add, picks the product and returns the line fragment; the
 * grid is found among that fragment's child fragments. The tests tap cells and header items, enter
 * units through the line's number dialog callback, and check the saved lines, the layout on a
 * tablet and a cell's taxed price. The screen opened by openLine is kept in a static field so the
 * @After method can tear it down.
 */
package com.brinerex.sellforge.orders.details;

import static com.brinerex.sellforge.Rows.assertApart;
import static com.brinerex.sellforge.Rows.assertShows;
import static com.brinerex.sellforge.Rows.leaves;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.brinerex.sellforge.DemoData;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.Screens;
import com.brinerex.sellforge.base.adapters.RecyclerListAdapter;
import com.brinerex.sellforge.orders.activities.OrderDetailsActivity;
import com.brinerex.sellforge.orders.models.OrderLineSizesColoursEntry;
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

/** A product with sizes and colours (P200 of dealer D02) opens the sizes/colours grid; units per cell are order lines. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OrderLineSizesColoursTest {

    /**
     * Set by openLine and torn down in closeScreen, so every test must open a line before it ends.
     */
    private static ActivityController<OrderDetailsActivity> screen;

    @Before
    public void openDemo() throws Exception {
        DemoData.open();
    }

    /** Units set on two cells (S/white 2, M/blue 3) are saved as two P200 lines of 5 units in all. */
    @Test
    public void unitsOfTwoCellsAreSavedAsLines() throws Exception {
        OrderLineFragment line = openLine("P200");
        OrderLineSizesColoursFragment grid = grid(line);
        RecyclerView cells = grid.getView().findViewById(R.id.sizesColoursList);
        // Tapping a cell selects it; the number callback that follows sets the units for that
        // cell, and 2 + 3 gives the 5 asserted below.
        click(cells, cellId(grid, "S", "WH"));
        line.onDialogNumberSet(0, 0, 0, false, 2, false);
        click(cells, cellId(grid, "M", "BL"));
        line.onDialogNumberSet(0, 0, 0, false, 3, false);
        settle();
        Screens.save(screen.get(), "OrderLineSizesColours");

        long orderId = AppUtils.database.selectLong("orders_header", "id", "customers_id", id("customers", "C003"), 0);
        String[] keys = {"orders_header_id", "products_id"};
        long[] values = {orderId, id("products", "P200")};
        assertEquals(2, AppUtils.database.selectInteger("orders_line", "COUNT(*)", keys, values, 0).intValue());
        // compareTo is used instead of equals because BigDecimal equals also compares scale, so
        // "5.00" would not equal 5.
        assertEquals(0, new BigDecimal("5").compareTo(new BigDecimal(AppUtils.database.selectString("orders_line", "SUM(units)", keys, values, "0"))));
    }

    /**
     * On a tablet the line's info, details and grid have a place each, a size or colour header shows
     * its name apart from its swatch, and the cells a colour's tap selects are listed apart in the
     * details.
     */
    @Test
    @Config(qualifiers = "sw600dp-w600dp-h960dp-port")
    public void tabletPanesHeadersAndSelectedCellsShowApart() throws Exception {
        View line = openLine("P200").getView();
        // The line's info, details and grid panes must not overlap on the 600 dp portrait tablet.
        assertApart(line.findViewById(R.id.leftLayout), line.findViewById(R.id.rightLayout), line.findViewById(R.id.sizesColoursLayout));
        View colour = ((ViewGroup) line.findViewById(R.id.coloursHeader)).getChildAt(0);
        assertApart(leaves(colour));
        assertApart(leaves(((ViewGroup) line.findViewById(R.id.sizesHeader)).getChildAt(0)));
        // Tapping the first colour header selects that colour's cells, and they appear as rows in
        // selectedLinesList.
        colour.performClick();
        settle();
        Screens.save(screen.get(), "OrderLineSizesColours-tablet");
        assertApart(leaves(((RecyclerView) line.findViewById(R.id.selectedLinesList)).getChildAt(0)));
    }

    /** A product in colours only shows each cell's colour over its units. */
    @Test
    public void colourOnlyCellsShowTheirNameOverTheirUnits() throws Exception {
        for (String colour : new String[] {"WH", "BL"}) {
            // Rows with sizes_id 0 give P201 colour-only variants, white and blue, each with 10 in
            // stock.
            AppUtils.database.execute("INSERT INTO products_sizes_colours (code, products_id, sizes_id, colours_id, stock, status) VALUES (?, ?, ?, ?, ?, ?)",
                    "P201-" + colour, id("products", "P201"), 0, id("colours", colour), 10, 1);
        }
        RecyclerView cells = grid(openLine("P201")).getView().findViewById(R.id.sizesColoursList);
        assertApart(leaves(cells.getChildAt(0)));
    }

    /** The grid's corner shows its word; a tap selects every available cell, each listed in the details. */
    @Test
    public void gridCornerSelectsEveryAvailableCell() throws Exception {
        OrderLineFragment line = openLine("P200");
        RecyclerListAdapter cells = grid(line).getAdapter();
        int available = 0;
        // Counts only the cells marked available; the corner tap must list exactly that many.
        for (int i = 0; i < cells.getItemCount(); i++) {
            available += ((OrderLineSizesColoursEntry) cells.getItem(i)).getAvailable() ? 1 : 0;
        }
        assertShows(line.getView().findViewById(R.id.gridCorner));
        line.getView().findViewById(R.id.gridCorner).performClick();
        settle();
        assertTrue(available > 1);
        assertEquals(available, ((RecyclerView) line.getView().findViewById(R.id.selectedLinesList)).getAdapter().getItemCount());
    }

    /**
     * The line editor of a product without sizes or colours (P201) shows its description, delete
     * and accept buttons: the description opens its editor, delete takes the line's 2 units away
     * (1 more makes 1), accept saves the line and closes the editor.
     */
    @Test
    public void lineEditorsDescriptionDeleteAndAcceptShowAndAct() throws Exception {
        OrderLineFragment line = openLine("P201");
        Screens.save(screen.get(), "OrderLineDetails-buttons");
        View details = line.getView();
        for (int button : new int[] {R.id.editDescription, R.id.buttonDelete, R.id.buttonAccept}) {
            assertShows(details.findViewById(button));
        }
        details.findViewById(R.id.editDescription).performClick();
        settle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        // Two adds make 2 units, delete takes them to 0, one more add makes 1, and accept saves
        // the line.
        for (int button : new int[] {R.id.buttonAdd, R.id.buttonAdd, R.id.buttonDelete, R.id.buttonAdd, R.id.buttonAccept}) {
            details.findViewById(button).performClick();
        }
        settle();

        assertFalse(line.isAdded());
        // MAX(id) picks C003's newest order, which is the one this editor saved into.
        long orderId = AppUtils.database.selectLong("orders_header", "MAX(id)", "customers_id", id("customers", "C003"), 0);
        assertEquals(0, BigDecimal.ONE.compareTo(new BigDecimal(AppUtils.database.selectString("orders_line", "units",
                new String[] {"orders_header_id", "products_id"}, new long[] {orderId, id("products", "P201")}, "0"))));
    }

    /** A cell's price with tax ([FT]) takes the product's tax: P200's 8.90 at VAT 21% shows 10.769. */
    @Test
    public void cellPriceWithTaxTakesTheProductsTax() throws Exception {
        AppUtils.database.execute("UPDATE products SET taxes_id = ? WHERE code = ?", id("taxes", "T21"), "P200");
        AppUtils.database.execute("INSERT INTO catalogue_items (location, name, field, prefix) VALUES (?, ?, ?, ?)", "4", "discounts", "price", "[FT]");
        OrderLineSizesColoursEntry cell = (OrderLineSizesColoursEntry) grid(openLine("P200")).getAdapter().getItem(0);
        // With tax T21 on P200, the [FT] price shows 8.90 × 1.21 = 10.769 in the first cell's
        // first value.
        assertEquals("10.769", cell.getValues()[0].text);
    }

    @After
    public void closeScreen() {
        screen.pause().stop().destroy();
    }

    /** The order screen of C003, its add button, the product picked: its line. */
    private static OrderLineFragment openLine(String product) throws Exception {
        // The intent carries C003's id and name, as the customer screen would send them.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailsActivity.class)
                .putExtra("customerId", id("customers", "C003"))
                .putExtra("customerName", AppUtils.database.selectString("customers", "name", "code", "C003"));
        screen = Robolectric.buildActivity(OrderDetailsActivity.class, intent).setup();
        settle();
        screen.get().findViewById(R.id.FAB).performClick();
        settle();
        click(find(screen.get().getSupportFragmentManager().findFragmentByTag("ExtendedListFragment").getView(), RecyclerView.class),
                id("products", product));
        // The picked product's editor is the fragment tagged OrderLineFragment.
        return (OrderLineFragment) screen.get().getSupportFragmentManager().findFragmentByTag("OrderLineFragment");
    }

    /**
     * Returns the first child of the line that is a grid fragment, or null when the product has no
     * grid.
     */
    private static OrderLineSizesColoursFragment grid(OrderLineFragment line) {
        for (Fragment child : line.getChildFragmentManager().getFragments()) {
            if (child instanceof OrderLineSizesColoursFragment) {
                return (OrderLineSizesColoursFragment) child;
            }
        }
        return null;
    }

    /**
     * Matches a cell by size and colour ids and fails the test with the pair it looked for when
     * none matches.
     */
    private static long cellId(OrderLineSizesColoursFragment grid, String size, String colour) {
        RecyclerListAdapter adapter = grid.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            com.brinerex.sellforge.orders.models.OrderLineSizesColoursEntry cell =
                    (com.brinerex.sellforge.orders.models.OrderLineSizesColoursEntry) adapter.getItem(i);
            if (cell.getSizeId() == id("sizes", size) && cell.getColourId() == id("colours", colour)) {
                return cell.getId();
            }
        }
        throw new AssertionError("no cell " + size + "/" + colour);
    }

    private static void click(RecyclerView list, long itemId) throws Exception {
        // The row is scrolled to and the list laid out at 1080 × 1920 first, because a view holder
        // only exists for an adapter position that has been laid out.
        int position = ((RecyclerListAdapter) list.getAdapter()).getPositionById(itemId);
        list.scrollToPosition(position);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        settle();
    }

    /**
     * Looks a row's id up by its code and returns 0 when no row has that code.
     */
    private static long id(String table, String code) {
        return AppUtils.database.selectLong(table, "id", "code", code, 0);
    }

    /**
     * Runs 40 rounds of 50 ms, about 2 seconds, idling the main looper each round so work done on
     * background threads can post its results.
     */
    private static void settle() throws Exception {
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Searches depth-first, checking each view before its children, and returns the first view of
     * the type or null.
     */
    private static <T extends View> T find(View view, Class<T> type) {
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
}
