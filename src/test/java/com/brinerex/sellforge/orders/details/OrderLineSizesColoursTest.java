package com.brinerex.sellforge.orders.details;

import static org.junit.Assert.assertEquals;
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
import com.brinerex.sellforge.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.math.BigDecimal;

/** J11: a product with sizes and colours (P200 of dealer D02) opens the sizes/colours grid; units per cell are order lines. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OrderLineSizesColoursTest {

    /** Units set on two cells (S/white 2, M/blue 3) are saved as two P200 lines of 5 units in all. */
    @Test
    public void unitsOfTwoCellsAreSavedAsLines() throws Exception {
        DemoData.open();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailsActivity.class)
                .putExtra("customerId", id("customers", "C003"))
                .putExtra("customerName", AppUtils.database.selectString("customers", "name", "code", "C003"));
        ActivityController<OrderDetailsActivity> screen = Robolectric.buildActivity(OrderDetailsActivity.class, intent).setup();
        settle();
        OrderDetailsActivity activity = screen.get();
        activity.findViewById(R.id.FAB).performClick();
        settle();
        click(find(activity.getSupportFragmentManager().findFragmentByTag("ExtendedListFragment").getView(), RecyclerView.class),
                id("products", "P200"));

        OrderLineFragment line = (OrderLineFragment) activity.getSupportFragmentManager().findFragmentByTag("OrderLineFragment");
        OrderLineSizesColoursFragment grid = null;
        for (Fragment child : line.getChildFragmentManager().getFragments()) {
            if (child instanceof OrderLineSizesColoursFragment) {
                grid = (OrderLineSizesColoursFragment) child;
            }
        }
        RecyclerView cells = grid.getView().findViewById(R.id.sizesColoursList);
        click(cells, cellId(grid, "S", "WH"));
        line.onDialogNumberSet(0, 0, 0, false, 2, false);
        click(cells, cellId(grid, "M", "BL"));
        line.onDialogNumberSet(0, 0, 0, false, 3, false);
        settle();
        Screens.save(activity, "OrderLineSizesColours");

        long orderId = AppUtils.database.selectLong("orders_header", "id", "customers_id", id("customers", "C003"), 0);
        String[] keys = {"orders_header_id", "products_id"};
        long[] values = {orderId, id("products", "P200")};
        assertEquals(2, AppUtils.database.selectInteger("orders_line", "COUNT(*)", keys, values, 0).intValue());
        assertEquals(0, new BigDecimal("5").compareTo(new BigDecimal(AppUtils.database.selectString("orders_line", "SUM(units)", keys, values, "0"))));
        screen.pause().stop().destroy();
    }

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
        int position = ((RecyclerListAdapter) list.getAdapter()).getPositionById(itemId);
        list.scrollToPosition(position);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        settle();
    }

    private static long id(String table, String code) {
        return AppUtils.database.selectLong(table, "id", "code", code, 0);
    }

    private static void settle() throws Exception {
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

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
