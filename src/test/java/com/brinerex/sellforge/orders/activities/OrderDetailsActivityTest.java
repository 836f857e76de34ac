package com.brinerex.sellforge.orders.activities;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.brinerex.sellforge.DemoData;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.Screens;
import com.brinerex.sellforge.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OrderDetailsActivityTest {

    private static void settle() throws Exception {
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void probe() throws Exception {
        DemoData.open();
        long customerId = AppUtils.database.selectLong("customers", "id", "code", "C002", 0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailsActivity.class)
                .putExtra("customerId", customerId).putExtra("customerName", "Ocean View Hotel");
        OrderDetailsActivity activity = Robolectric.buildActivity(OrderDetailsActivity.class, intent).setup().get();
        settle();
        Screens.save(activity, "probe1");
        System.out.println("PROBE headers=" + AppUtils.database.countRows("orders_header"));
        java.lang.reflect.Field fo = OrderDetailsActivity.class.getDeclaredField("order");
        fo.setAccessible(true);
        com.brinerex.sellforge.orders.models.OrderEntry order = (com.brinerex.sellforge.orders.models.OrderEntry) fo.get(activity);
        System.out.println("PROBE order=" + order + " errors=" + (order == null ? "" : order.hasErrors() + " " + order.getErrorsHtml() + " warn " + order.getWarningsHtml()));
        activity.findViewById(R.id.FAB).performClick();
        settle();
        Screens.save(activity, "probe2");
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) System.out.println("PROBE frag " + f.getTag() + " " + f);
        Fragment list = activity.getSupportFragmentManager().findFragmentByTag("ExtendedListFragment");
        RecyclerView rv = findRecycler(list.getView());
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        System.out.println("PROBE items=" + rv.getAdapter().getItemCount());
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        settle();
        Screens.save(activity, "probe3");
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) System.out.println("PROBE frag " + f.getTag() + " " + f);
    }

    private static RecyclerView findRecycler(View v) {
        if (v instanceof RecyclerView) return (RecyclerView) v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                RecyclerView r = findRecycler(g.getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }
}
